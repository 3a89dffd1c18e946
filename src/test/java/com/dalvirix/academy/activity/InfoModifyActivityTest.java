/*
 * Robolectric tests for the profile edit screen, driven from My page against the stub academy
 * server. Each test logs in, switches the stored login id to test02 and registers a fake gallery
 * provider. It then opens the edit screen through web-page links and answers the screen's gallery
 * or chooser requests by hand. Results are checked in the server's stored pictures and in the
 * javascript URL the screen loads into its page. That URL carries the uploaded picture's address,
 * or an empty string when nothing was stored. The static upload URL and the user's profile image
 * outlive a single test, so a test that changes them restores them in a finally block.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoModifyActivityTest {

    /**
     * The stub server from the shared login helper; its users and pictures maps show what an
     * upload stored.
     */
    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        server = WriteSudaActivityTest.login();
        // Switched after the login helper has run, so uploads go to test02, whose profileImg entry
        // the first test reads and restores.
        AAData.getInstance(RuntimeEnvironment.getApplication()).setPREF_LOGIN_ID("test02");
        // Registers the fake gallery under the media authority, so the content URIs handed back as
        // picker results can be read by the screen.
        Robolectric.setupContentProvider(ClassroomDetailActivityTest.Gallery.class, "media");
    }

    /** My page (as MainActivity opens it) opens the profile edit; its page asks for a picture. */
    static InfoModifyActivity open() throws Exception {
        // Opened with a plain intent, as MainActivity would open it; the web links below then
        // steer it.
        Activity mypage = AppHost.open(MyPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPageActivity.class));
        AppHost.link(mypage, "toapp:::AppViewMove:::UserInfoModify");
        InfoModifyActivity info = (InfoModifyActivity) AppHost.follow(mypage);
        // The FileUpload link makes the edit screen start its gallery request for a result, which
        // picker() then reads, so open() must come before picker().
        AppHost.link(info, "toapp:::AppFunction:::FileUpload");
        return info;
    }

    /** The gallery the screen asked for. */
    static Intent picker(Activity info) {
        // Reading the next started-for-result intent removes it from the queue, so each FileUpload
        // link can be matched by only one picker() call.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return pick;
    }

    @Test
    public void galleryPictureBecomesTheProfileImage() throws Exception {
        Map<String, String> user = server.users.get("test02");
        String before = user.get("profileImg");
        String upload = Common.AppKitKatUpload;
        InfoModifyActivity info = open();
        shadowOf(info).receiveResult(picker(info), Activity.RESULT_OK, new Intent().setData(ClassroomDetailActivityTest.photos(11)));

        // The upload finishes off the test's thread, so the test polls until the page URL switches
        // from the edit page to a javascript: call.
        assertTrue(AppHost.await(() -> AppHost.page(info).startsWith("javascript:")));
        try {
            // The server stores the file under the name it writes into the user's profileImg, so
            // the bytes are looked up by that name and compared with gallery image 11.
            assertArrayEquals(ClassroomDetailActivityTest.Gallery.bytes(11), server.pictures.get(user.get("profileImg")));
            assertEquals("javascript:prfUploadKitkat('https://127.0.0.1:" + AppHost.port() + "/upload/" + user.get("profileImg") + "')",
                    AppHost.page(info));

            // the next upload gets no answer (nothing listens there): the page gets no picture, not the last one
            String shown = AppHost.page(info);
            // Only the host part is swapped; Common.UploadKitkat keeps the same path, so the
            // request fails on the connection rather than on the path.
            Common.AppKitKatUpload = "https://127.0.0.1:9" + Common.UploadKitkat;
            AppHost.link(info, "toapp:::AppFunction:::FileUpload");
            shadowOf(info).receiveResult(picker(info), Activity.RESULT_OK, new Intent().setData(ClassroomDetailActivityTest.Gallery.picture(13)));
            // Both the old and the new URL start with javascript:, so the wait is for any change
            // from the last one shown.
            assertTrue(AppHost.await(() -> !AppHost.page(info).equals(shown)));
            assertEquals("javascript:prfUploadKitkat('')", AppHost.page(info));
        } finally {
            // Restores the static URL and the stored image name so later tests see the server's
            // original state.
            Common.AppKitKatUpload = upload;
            user.put("profileImg", before);
        }
    }

    @Test
    public void aChooserClosedWithoutAPictureGivesThePageNoFile() throws Exception {
        // Granted before the screen opens, so the page's file chooser can include the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InfoModifyActivity info = open();
        // Takes the gallery request off the queue, so the next started-for-result intent read
        // below is the chooser's.
        picker(info);   // the upload button's gallery, left unanswered
        // the page's file input: the chooser offers the gallery and the camera
        WebView page = AppHost.find(info.getWindow().getDecorView(), WebView.class);
        // Seeded with a non-null value, so the assertNull below proves the callback ran with null
        // and was not simply skipped.
        Uri[][] given = {{Uri.EMPTY}};
        // A true return means the screen's web chrome client took over the file request.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> given[0] = uris, null));
        Intent chooser = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(info).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(given[0]);
    }

    @Test
    public void failedUploadAnswerIsToldAndNoPictureSendsNothing() throws Exception {
        InfoModifyActivity info = open();
        Intent pick = picker(info);
        // the gallery closed without a picture
        shadowOf(info).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled gallery leaves the page on the edit URL, so no upload was started.
        assertEquals(Common.AppMypageModify, AppHost.page(info));

        // a user the server does not know
        AAData.getInstance(RuntimeEnvironment.getApplication()).setPREF_LOGIN_ID("nobody");
        // The same gallery request is answered again after the id change; the test expects the
        // upload to use the id stored at that moment.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ClassroomDetailActivityTest.Gallery.picture(12)));
        assertTrue(AppHost.await(() -> AppHost.page(info).startsWith("javascript:")));
        assertEquals("등록되지 않은 사용자입니다.", ShadowToast.getTextOfLatestToast());
        // Even with the server's error, the page is still called, with an empty picture path.
        assertEquals("javascript:prfUploadKitkat('')", AppHost.page(info));
    }
}
