package com.dalvirix.academy.activity;

import android.app.Activity;
import android.content.Intent;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoModifyActivityTest {

    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        AAData.getInstance(RuntimeEnvironment.getApplication()).setPREF_LOGIN_ID("test02");
        Robolectric.setupContentProvider(ClassroomDetailActivityTest.Gallery.class, "media");
    }

    /** My page (as MainActivity opens it) opens the profile edit; its page asks for a picture. */
    static InfoModifyActivity open() throws Exception {
        Activity mypage = AppHost.open(MyPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPageActivity.class));
        AppHost.link(mypage, "toapp:::AppViewMove:::UserInfoModify");
        InfoModifyActivity info = (InfoModifyActivity) AppHost.follow(mypage);
        AppHost.link(info, "toapp:::AppFunction:::FileUpload");
        return info;
    }

    /** The gallery the screen asked for. */
    static Intent picker(Activity info) {
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return pick;
    }

    @Test
    public void galleryPictureBecomesTheProfileImage() throws Exception {
        Map<String, String> user = server.users.get("test02");
        String before = user.get("profileImg");
        InfoModifyActivity info = open();
        shadowOf(info).receiveResult(picker(info), Activity.RESULT_OK, new Intent().setData(ClassroomDetailActivityTest.Gallery.picture(11)));

        assertTrue(AppHost.await(() -> AppHost.page(info).startsWith("javascript:")));
        try {
            assertArrayEquals(ClassroomDetailActivityTest.Gallery.bytes(11), server.pictures.get(user.get("profileImg")));
            assertEquals("javascript:prfUploadKitkat('http://127.0.0.1:" + AppHost.port() + "/upload/" + user.get("profileImg") + "')",
                    AppHost.page(info));
        } finally {
            user.put("profileImg", before);
        }
    }

    @Test
    public void failedUploadAnswerIsToldAndNoPictureSendsNothing() throws Exception {
        InfoModifyActivity info = open();
        Intent pick = picker(info);
        // the gallery closed without a picture
        shadowOf(info).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(Common.AppMypageModify, AppHost.page(info));

        // a user the server does not know
        AAData.getInstance(RuntimeEnvironment.getApplication()).setPREF_LOGIN_ID("nobody");
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ClassroomDetailActivityTest.Gallery.picture(12)));
        assertTrue(AppHost.await(() -> AppHost.page(info).startsWith("javascript:")));
        assertEquals("등록되지 않은 사용자입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:prfUploadKitkat('')", AppHost.page(info));
    }
}
