/*
 * Tests the lecture detail screen: it is opened through the link ClassroomActivity's page sends,
 * and its replies are checked as the server receives them, each with a star rating and an optional
 * picture. Other tests cover a failed send that keeps the input, rejected empty or unrated input,
 * and full-screen video across rotation. setUp starts the server, registers Gallery under
 * MediaStore's "media" authority so picked image URIs resolve, and sets test01 as the login id the
 * replies carry. start builds the detail screen from the intent the link makes ClassroomActivity
 * start; click idles the main looper after each click; reply picks a star, types and sends.
 * Gallery writes PNG files and serves them; photos wraps a Gallery URI in the photos app's form.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassroomDetailActivityTest {

    /**
     * Set from AppHost.start; tests read replies and pictures from it and flip its down flag.
     */
    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // The id the server records as each reply's userId.
        AAData.getInstance(RuntimeEnvironment.getApplication()).setPREF_LOGIN_ID("test01");
    }

    /** The lecture list's page opens a lecture (ClassroomActivity as MainActivity opens it). */
    static ActivityController<ClassroomDetailActivity> start(String contSeq) {
        Activity classroom = AppHost.open(ClassroomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassroomActivity.class).putExtra("tab", "1"));
        // Replies are stored under "learn-" plus cont_seq, so open("31") leads to "learn-31", and
        // curs_seq=3 comes back in each reply.
        AppHost.link(classroom, "toapp:::AppViewMove:::AcademyToDetail:::" + Common.AppLearnView + "?cont_seq=" + contSeq + "&curs_seq=3");
        // The detail screen gets exactly the extras ClassroomActivity put in the intent it
        // started; setup brings it to resumed.
        return Robolectric.buildActivity(ClassroomDetailActivity.class, shadowOf(classroom).getNextStartedActivity()).setup();
    }

    static ClassroomDetailActivity open(String contSeq) {
        return start(contSeq).get();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs work the click posted, so its visible effects can be asserted at once;
        // server answers still need AppHost.await.
        shadowOf(screen.getMainLooper()).idle();
    }

    static void reply(Activity screen, int star, String text) {
        // The star is chosen before the text is typed and sent, the order a user follows.
        click(screen, star);
        ((EditText) screen.findViewById(R.id.bottom_input_edittext)).setText(text);
        click(screen, R.id.bottom_input_bt);
    }

    @Test
    public void ratedReplyWithPictureThenWithout() throws Exception {
        ClassroomDetailActivity detail = open("31");
        // Granted before the image button is clicked, since the pick intent is expected right
        // after the click.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(detail, R.id.bottom_image_select);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Gallery.picture(7);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_image_close).getVisibility());

        reply(detail, R.id.iv_bottom_star_3, "좋은 강의였어요");
        assertTrue(AppHost.await(() -> server.replies.containsKey("learn-31")));
        Map<String, String> sent = server.replies.get("learn-31").get(0);
        assertEquals("test01", sent.get("userId"));
        assertEquals("3", sent.get("curs_seq"));
        assertEquals("좋은 강의였어요", sent.get("reply_content"));
        // Star ids count from 0 and starPoint is one higher: iv_bottom_star_3 sends "4",
        // iv_bottom_star_0 sends "1", iv_bottom_star_2 sends "3".
        assertEquals("4", sent.get("starPoint"));
        // The reply's picture value keys the bytes the server received; they must equal the file
        // written for id 7.
        assertArrayEquals(Gallery.bytes(7), server.pictures.get(sent.get("picture")));
        // A reply the server accepts makes the screen reload its page once.
        assertTrue(AppHost.await(() -> shadowOf(detail.mWebView).getReloadInvocations() == 1));

        // the picture went with the first reply; the next one, rated 1, has none
        reply(detail, R.id.iv_bottom_star_0, "두 번째");
        List<Map<String, String>> replies = server.replies.get("learn-31");
        assertTrue(AppHost.await(() -> replies.size() == 2));
        assertEquals("1", replies.get(1).get("starPoint"));
        assertNull(replies.get(1).get("picture"));

        // a picture picked in the photos app
        click(detail, R.id.bottom_image_select);
        // The photos app's URI for picture 8 must reach the server as the same bytes.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photos(8)));
        reply(detail, R.id.iv_bottom_star_1, "세 번째");
        assertTrue(AppHost.await(() -> replies.size() == 3));
        assertArrayEquals(Gallery.bytes(8), server.pictures.get(replies.get(2).get("picture")));
    }

    @Test
    public void aReplyTheServerDoesNotTakeComesBackToTheInput() throws Exception {
        ClassroomDetailActivity detail = open("34");
        EditText input = detail.findViewById(R.id.bottom_input_edittext);
        // Counts toasts from here, since earlier ones may already have been shown.
        int toasts = ShadowToast.shownToastCount();
        server.down = true;   // the network fails
        // finally puts the server back even if the wait fails, so the later steps talk to a
        // working server.
        try {
            reply(detail, R.id.iv_bottom_star_2, "다시 보낼 댓글");
            assertTrue(AppHost.await(() -> ShadowToast.shownToastCount() == toasts + 1));
        } finally {
            server.down = false;
        }
        AAData.getInstance(detail).setPREF_LOGIN_ID("nobody");   // a user the server does not know: it answers 400
        // Sent again without retyping or re-rating: both the text and the star are kept from the
        // failed send.
        click(detail, R.id.bottom_input_bt);
        assertTrue(AppHost.await(() -> ShadowToast.shownToastCount() == toasts + 2));
        assertEquals("댓글 등록에 실패하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("다시 보낼 댓글", input.getText().toString());
        // Only star 2 is still selected after both failures.
        assertTrue(detail.findViewById(R.id.iv_bottom_star_2).isSelected() && !detail.findViewById(R.id.iv_bottom_star_3).isSelected());

        AAData.getInstance(detail).setPREF_LOGIN_ID("test01");
        click(detail, R.id.bottom_input_bt);
        assertTrue(AppHost.await(() -> server.replies.containsKey("learn-34")));
        // iv_bottom_star_2 gives starPoint "3".
        assertEquals("3", server.replies.get("learn-34").get(0).get("starPoint"));
    }

    @Test
    public void fullScreenVideoTurnsWithThePhoneAndBack() throws Exception {
        // The controller is kept so the rotation below can go through configurationChange.
        ActivityController<ClassroomDetailActivity> screen = start("32");
        ClassroomDetailActivity detail = screen.get();
        WebChromeClient chrome = shadowOf(detail.mWebView).getWebChromeClient();
        ViewGroup videoLayout = detail.findViewById(R.id.videoLayout);
        View nonVideoLayout = detail.findViewById(R.id.nonVideoLayout);
        View video = new FrameLayout(detail);
        // An array, so the lambda can record that the hide callback ran.
        boolean[] hidden = {false};

        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(videoLayout, video.getParent());
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(View.INVISIBLE, nonVideoLayout.getVisibility());
        assertTrue((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, detail.getRequestedOrientation());

        // the phone turned: the same screen goes on showing the video
        Configuration turned = new Configuration(detail.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        // Swaps the dp sizes, e.g. 360 by 640 becomes 640 by 360; width is read from the original
        // configuration because turned's height has already been overwritten.
        turned.screenHeightDp = detail.getResources().getConfiguration().screenWidthDp;
        screen.configurationChange(turned);
        // The same instance means the screen was not recreated by the rotation.
        assertSame(detail, screen.get());
        assertSame(videoLayout, video.getParent());

        // back on the video: the WebView leaves full screen
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, nonVideoLayout.getVisibility());
        assertFalse((detail.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Leaving full screen sets portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
    }

    @Test
    public void emptyTextOrNoRatingIsNotSent() throws Exception {
        ClassroomDetailActivity detail = open("33");
        EditText input = detail.findViewById(R.id.bottom_input_edittext);
        // Whitespace-only input is refused with a toast, and the field is left empty.
        input.setText("   ");
        click(detail, R.id.bottom_input_bt);
        assertEquals("댓글을 입력하여 주시기 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());

        // Text without a star is refused too, but the text is kept; neither attempt reaches the
        // server.
        input.setText("별점 없이");
        click(detail, R.id.bottom_input_bt);
        assertEquals("평점을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals("별점 없이", input.getText().toString());
        assertFalse(server.replies.containsKey("learn-33"));
    }

    /**
     * The authority of the photos app's provider, used to form its picture links.
     */
    static final String PHOTOS = "com.google.android.apps.photos.contentprovider";

    /** The photos app's link to a picture: it holds the picture's MediaStore link (Gallery answers both). */
    static Uri photos(long id) throws Exception {
        // Gallery answers this authority too; ContentUris.parseId reads the last path segment, the
        // id, so the photos URI maps to the same file as the MediaStore one.
        Robolectric.setupContentProvider(Gallery.class, PHOTOS);
        // Uri.encode escapes '/' and ':', so the embedded MediaStore URI stays one segment; for id
        // 8 the last segment is 8.
        Uri uri = Uri.parse("content://" + PHOTOS + "/-1/1/" + Uri.encode(Gallery.picture(id).toString()) + "/ORIGINAL/NONE/" + id);
        // Lets openInputStream on this URI return the picture's bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(Gallery.bytes(id)));
        return uri;
    }

    /**
     * The gallery's part (MediaStore's provider): the picked picture content://media/external/images/media/<id>
     * is the PNG <id>.png in the app's files, its _data column that file's path, its stream that file's bytes.
     */
    public static class Gallery extends ContentProvider {

        /**
         * The one file that picture writes, bytes reads and query names for an id.
         */
        static File file(Context context, long id) {
            return new File(context.getFilesDir(), id + ".png");
        }

        static Uri picture(long id) throws Exception {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // The colour depends on the id (7 gives 0xff3366d3), so pictures 7 and 8 have
            // different bytes.
            bitmap.eraseColor(0xff3366cc + (int) id);
            try (FileOutputStream out = new FileOutputStream(file(RuntimeEnvironment.getApplication(), id))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            // The supplier reads the file each time the stream is opened.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                    () -> new ByteArrayInputStream(bytes(id)));
            return uri;
        }

        static byte[] bytes(long id) {
            try {
                // Reads the file picture wrote; without it the IOException is rethrown unchecked,
                // which the stream supplier lambdas can pass on.
                return Files.readAllBytes(file(RuntimeEnvironment.getApplication(), id).toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the projection, returns one row with only the _data column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file(getContext(), ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery takes no writes: insert returns no URI, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
