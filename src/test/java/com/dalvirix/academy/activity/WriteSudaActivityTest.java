/*
 * Tests writing a talk post in WriteSudaActivity from the talk list's TalkWrite link, and editing
 * one through a detail's Modify link. It also holds static helpers other activity tests reuse:
 * login for a fresh start with a user logged in, pick to attach a single-colour photo from the
 * camera or gallery, tint to compare stored JPEGs by colour, and post to find a stored post by its
 * text. Results are read from the AcademyServer's posts and pictures maps. Failure cases cover
 * empty text, no category, the 200-character counter, a fourth picture, a server refusal, a 404 or
 * unreachable endpoint and a picked file that cannot be read.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteSudaActivityTest {

    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        server = login();
    }

    /** A fresh start with test01 logged in (what LoginStatusSave stores) and storage allowed. */
    static AcademyServer login() throws Exception {
        AcademyServer server = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // The login ID in AAData is what the screens treat as the logged-in user, so posts are
        // stored under test01.
        AAData.getInstance(app).setPREF_LOGIN_ID("test01");
        // Granting both storage permissions up front lets the camera and gallery flows run without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's public DCIM is on its external storage; FileProvider keeps the roots of the last test
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is private and static in FileProvider, so it can only be reached by reflection.
        // Clearing it makes FileProvider read its path roots again, this time against the current
        // test's storage directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    /** Taps add, picks camera or gallery in the EvDialog and hands back what that app would: a photo of one colour. */
    static void pick(Activity screen, View add, boolean camera, int color) throws Exception {
        AppHost.pass(200);   // the bound buttons take one click a frame
        add.performClick();
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.dialog_camera : R.id.dialog_galley).performClick();
        // The intent the dialog choice started is also the key receiveResult needs to route the
        // result back to the screen.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Intent data = null;
        File file;
        if (camera) {
            // the camera writes to EXTRA_OUTPUT, a FileProvider path on external storage (res/xml/file_paths.xml)
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
            Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The EXTRA_OUTPUT Uri path starts with the "/external/" root name. Stripping it maps
            // a path such as /external/a/b.jpg to a/b.jpg under external storage, which is where
            // the photo is written.
            file = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
        } else {
            // the gallery answers a MediaStore row; its DATA column names the picture's file
            assertEquals(Intent.ACTION_PICK, started.intent.getAction());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "g" + color + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Inserting a row into the MediaStore makes the provider assign a DATA path, and the
            // picture is then written to that file.
            Uri row = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor cursor = screen.getContentResolver().query(row, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                file = new File(cursor.getString(0));
            }
            // The gallery result carries the row Uri, while the camera result carries no data
            // because its photo already sits at EXTRA_OUTPUT.
            data = new Intent().setData(row);
        }
        // The target folder may not exist yet, and FileOutputStream would fail without it.
        file.getParentFile().mkdirs();
        // A 40×30 bitmap erased to one colour gives the same colour at every pixel, including
        // pixel (0,0), which tint reads back.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, data);
        // This pause gives the screen time to take in the returned picture before the caller goes
        // on.
        AppHost.pass(200);
    }

    /** The colour of a stored JPEG, to the top two bits of each channel. */
    static int tint(byte[] jpeg) throws Exception {
        // The mask keeps alpha and the top two bits of each channel, so small JPEG shifts do not
        // matter. Color.BLUE, 0xff0000ff, becomes 0xff0000c0.
        return ImageIO.read(new ByteArrayInputStream(jpeg)).getRGB(0, 0) & 0xffc0c0c0;
    }

    /**
     * Scans every stored post and returns the first whose content matches. It returns null when
     * none matches, which tests use to assert that nothing was stored.
     */
    static Map<String, String> post(AcademyServer server, String content) {
        for (Map<String, String> post : server.posts.values()) if (content.equals(post.get("content"))) return post;
        return null;
    }

    /**
     * Opens TalkActivity, fires its TalkWrite link with the given category type and returns the
     * screen the link started.
     */
    static WriteSudaActivity write(String type) throws Exception {
        Activity talk = AppHost.open(TalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class));
        AppHost.link(talk, "toapp:::AppViewMove:::TalkWrite:::" + type);
        return (WriteSudaActivity) AppHost.follow(talk);
    }

    @Test
    public void talkWriteLinkPostsTextAndPictures() throws Exception {
        WriteSudaActivity write = write("COM_QUEST");
        assertEquals("글쓰기", write.activity_top_title.getText().toString());
        write.write_edit.setText("프로모션 기간 문의");
        // The category dialog's button with id dialog_galley sets the questCate that is checked
        // below as NEWCD016002.
        write.suda_layout02.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_galley).performClick();   // 프로모션
        pick(write, write.add_photo, false, Color.RED);
        pick(write, write.add_photo, true, Color.BLUE);
        write.write_commit_bt.performClick();

        assertTrue(AppHost.await(write::isFinishing));
        Map<String, String> post = post(server, "프로모션 기간 문의");
        assertEquals("test01 COM_QUEST NEWCD016002", post.get("userId") + " " + post.get("comCate") + " " + post.get("questCate"));
        byte[] first = server.pictures.get(post.get("imgFile01"));
        // The first stored picture must match, byte for byte, the file the screen saved at
        // filePath plus fileName[0], so it is uploaded unchanged.
        assertArrayEquals(Files.readAllBytes(new File(write.filePath + write.fileName[0]).toPath()), first);
        assertEquals(Color.RED & 0xffc0c0c0, tint(first));
        assertEquals(Color.BLUE & 0xffc0c0c0, tint(server.pictures.get(post.get("imgFile02"))));
        // Only two pictures were picked, so the third picture field stays unset.
        assertNull(post.get("imgFile03"));
    }

    @Test
    public void modifyLinkOfTheDetailLoadsThePostAndPostsItBack() throws Exception {
        server.posts.get("101").put("imgFile03", "profile01.png");   // its second picture removed: a gap
        Activity talk = AppHost.open(TalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class));
        AppHost.link(talk, "toapp:::AppViewMove:::TalkToDetail:::%EA%B3%B5%EA%B0%90:::" + Common.BASE_SEVER_URL + "/talkView.do:::101:::COM_SYM");
        Activity detail = AppHost.follow(talk);
        AppHost.link(detail, "toapp:::AppViewMove:::Talk:::Modify:::101:::COM_SYM");
        // The link gives the seq and category, and the edit screen loads post 101 from the server.
        WriteSudaActivity write = (WriteSudaActivity) AppHost.follow(detail);

        String content = server.posts.get("101").get("content");
        // Both slots fill, because the pictures in imgFile01 and imgFile03 load despite the gap at
        // imgFile02.
        assertTrue(AppHost.await(() -> write.aaimage[0].state && write.aaimage[1].state));
        assertEquals(content, write.write_edit.getText().toString());
        assertEquals("글 수정 공감수다", write.activity_top_title.getText() + " " + write.suda_text01.getText());
        // The category is fixed while editing, so its row takes no clicks.
        assertFalse(write.suda_layout01.isClickable());

        write.write_edit.setText(content + " (수정)");
        write.write_commit_bt.performClick();
        assertTrue(AppHost.await(write::isFinishing));
        Map<String, String> post = server.posts.get("101");
        assertEquals(content + " (수정)", post.get("content"));
        // After the edit, the two pictures sit in imgFile01 and imgFile02 and imgFile03 is
        // cleared, so the gap is closed.
        assertTrue(post.get("imgFile01").startsWith("img") && post.get("imgFile02").startsWith("img"));
        assertNull(post.get("imgFile03"));
    }

    @Test
    public void emptyTextNoCategoryAndTheTextLimitAreShown() throws Exception {
        // The type "total" picks no category, so valid text gets as far as the category check.
        WriteSudaActivity write = write("total");
        int posts = server.posts.size();
        write.write_edit.setText("   ");
        write.write_commit_bt.performClick();
        assertEquals("게시글을 작성하여 주시기 바랍니다.", ShadowToast.getTextOfLatestToast());
        // Text of only spaces is refused, and the field is trimmed to empty.
        assertEquals("", write.write_edit.getText().toString());

        AppHost.pass(200);
        // Two hundred copies of one character fill the counter to 200; the text check passes, and
        // the category check refuses the post next.
        write.write_edit.setText(new String(new char[200]).replace('\0', '가'));
        write.write_commit_bt.performClick();
        assertEquals("카테고리를 선택하여 주시기 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("200 / ", write.write_limit_textview.getText().toString());
        // At 200 characters the counter turns to the warning colour #F8716E.
        assertEquals(Color.parseColor("#F8716E"), write.write_limit_textview.getCurrentTextColor());
        AppHost.pass(500);
        // After a further wait the post count is unchanged, so no refused attempt reached the
        // server.
        assertEquals(posts, server.posts.size());
    }

    @Test
    public void aFourthPictureIsRefusedUntilOneIsRemoved() throws Exception {
        WriteSudaActivity write = write("COM_SYM");
        pick(write, write.add_photo, false, Color.RED);
        pick(write, write.add_photo, false, Color.GREEN);
        pick(write, write.add_photo, true, Color.BLUE);
        write.add_photo.performClick();
        assertEquals("더 이상 이미지를 등록 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

        // Removing slot 0 drops the red picture. The rest move forward and yellow is added at the
        // end, giving green, blue and yellow in imgFile01 to imgFile03.
        write.aaimage[0].findViewById(R.id.write_image_close_bt).performClick();
        pick(write, write.add_photo, false, Color.YELLOW);
        write.write_edit.setText("사진 바꿈");
        write.write_commit_bt.performClick();
        assertTrue(AppHost.await(write::isFinishing));
        Map<String, String> post = post(server, "사진 바꿈");
        assertEquals(Color.GREEN & 0xffc0c0c0, tint(server.pictures.get(post.get("imgFile01"))));
        assertEquals(Color.BLUE & 0xffc0c0c0, tint(server.pictures.get(post.get("imgFile02"))));
        assertEquals(Color.YELLOW & 0xffc0c0c0, tint(server.pictures.get(post.get("imgFile03"))));
    }

    @Test
    public void aFailedAnswerIsShownAndTheScreenStays() throws Exception {
        WriteSudaActivity write = write("COM_SYM");
        AAData.getInstance(RuntimeEnvironment.getApplication()).setPREF_LOGIN_ID("nobody");   // gone from the server
        write.write_edit.setText("등록 안 된 사용자");
        write.write_commit_bt.performClick();
        assertTrue(AppHost.await(() -> "등록되지 않은 사용자입니다.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(write.isFinishing());
        assertNull(post(server, "등록 안 된 사용자"));
        // the post can be sent again or left
        assertTrue(write.write_commit_bt.isClickable() && write.top_back_bt.isClickable());
        write.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // asks before dropping the text
    }

    @Test
    public void noAnswerOrOneThatIsNotJsonLeavesThePostToSendAgain() throws Exception {
        WriteSudaActivity write = write("COM_SYM");
        write.write_edit.setText("다시 보낸 글");
        String url = Common.AppTalkInsertContent;
        try {
            // the stand-in answers an unknown path with an empty 404; nothing listens on port 9
            for (String to : new String[]{Common.BASE_SEVER_URL + "/none.json", "https://127.0.0.1:9" + Common.TalkInsertContent}) {
                // Each address fails in a different way, and the screen must stay open with the
                // button clickable again.
                Common.AppTalkInsertContent = to;
                AppHost.pass(200);
                write.write_commit_bt.performClick();
                assertTrue(AppHost.await(write.write_commit_bt::isClickable));
                assertFalse(write.isFinishing());
            }
        } finally {
            // The static URL is restored even if an assertion fails, so later tests post to the
            // real path.
            Common.AppTalkInsertContent = url;
        }
        AppHost.pass(200);
        write.write_commit_bt.performClick();
        assertTrue(AppHost.await(write::isFinishing));
        // With the real URL back, the same text posts and is stored under category COM_SYM.
        assertEquals("COM_SYM", post(server, "다시 보낸 글").get("comCate"));
    }

    @Test
    public void aPickedPictureThatCannotBeReadIsLeftOut() throws Exception {
        WriteSudaActivity write = write("COM_SYM");
        AppHost.pass(200);
        write.add_photo.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_galley).performClick();
        Intent gallery = shadowOf(write).getNextStartedActivityForResult().intent;
        // a gallery row whose file is gone
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "gone.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The row exists, but no file was ever written at its DATA path, so the screen cannot read
        // the picture.
        Uri row = write.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(write).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(row));
        // The unreadable pick leaves slot 0 empty.
        assertFalse(write.aaimage[0].state);

        pick(write, write.add_photo, false, Color.RED);
        // A readable pick afterwards takes slot 0, so the failed pick did not use up a slot.
        assertTrue(write.aaimage[0].state);
    }
}
