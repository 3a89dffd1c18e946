/*
 * Tests editing a participation entry in WriteEnterActivity, opened through
 * ParticipateDetailActivity's Modify link. In the main path the entry's text and first picture
 * load, a camera picture is added, and the result is posted back over the same entry. Failure
 * cases cover empty text, a fourth picture, a server refusal, and an empty 404 or unreachable
 * address, after each of which the entry stays on screen to be sent again. The last test rewrites
 * the static Common.AppPartiInsertContent and restores it in finally.
 */
package com.dalvirix.academy.activity;

import android.graphics.Color;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.dalvirix.academy.activity.WriteSudaActivityTest.pick;
import static com.dalvirix.academy.activity.WriteSudaActivityTest.tint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** WriteEnterActivity is opened only by ParticipateDetailActivity's Modify link (WRITE update); nothing opens it to insert. */
@RunWith(RobolectricTestRunner.class)
public class WriteEnterActivityTest {

    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        server = WriteSudaActivityTest.login();
    }

    /**
     * Opens the detail for seq through ParticipateDetailActivityTest.detail, fires its Modify link
     * with the same seq and returns the screen that link started.
     */
    static WriteEnterActivity modify(String seq) throws Exception {
        ParticipateDetailActivity detail = ParticipateDetailActivityTest.detail(seq);
        AppHost.link(detail, "toapp:::AppViewMove:::Participate:::Modify:::" + seq);
        return (WriteEnterActivity) AppHost.follow(detail);
    }

    @Test
    public void modifyLinkOfTheDetailLoadsTheEntryAndPostsItBack() throws Exception {
        String content = server.posts.get("201").get("content");
        WriteEnterActivity write = modify("201");
        // Slot 0's state turns true once the entry's existing picture has loaded, and the tests
        // wait for it before changing the form.
        assertTrue(AppHost.await(() -> write.aaimage[0].state));
        assertEquals("글 수정", write.activity_top_title.getText().toString());
        assertEquals(content, write.write_edit.getText().toString());

        // The camera picture goes into the next free slot, so the entry keeps its server-named
        // first picture ("img…") and gains the green one as imgFile02.
        pick(write, write.add_photo, true, Color.GREEN);
        write.write_edit.setText(content + " (수정)");
        AppHost.pass(200);
        write.write_commit_bt.performClick();
        assertTrue(AppHost.await(write::isFinishing));
        Map<String, String> post = server.posts.get("201");
        assertEquals(content + " (수정)", post.get("content"));
        assertTrue(post.get("imgFile01").startsWith("img"));
        assertEquals(Color.GREEN & 0xffc0c0c0, tint(server.pictures.get(post.get("imgFile02"))));
    }

    @Test
    public void emptyTextAFourthPictureAndAFailedAnswerAreShown() throws Exception {
        WriteEnterActivity write = modify("201");
        assertTrue(AppHost.await(() -> write.aaimage[0].state));
        String content = server.posts.get("201").get("content");
        write.write_edit.setText("");
        write.write_commit_bt.performClick();
        assertEquals("게시글을 작성하여 주시기 바랍니다.", ShadowToast.getTextOfLatestToast());

        // The loaded picture plus the two picked here fill three slots, so the next tap on add is
        // refused.
        pick(write, write.add_photo, false, Color.RED);
        pick(write, write.add_photo, true, Color.BLUE);
        write.add_photo.performClick();
        assertEquals("더 이상 이미지를 등록 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

        AAData.getInstance(RuntimeEnvironment.getApplication()).setPREF_LOGIN_ID("nobody");   // gone from the server
        write.write_edit.setText("등록 안 된 사용자의 수정");
        AppHost.pass(200);
        write.write_commit_bt.performClick();
        assertTrue(AppHost.await(() -> "등록되지 않은 사용자입니다.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(write.isFinishing());
        // The stored content is unchanged, because the refused request wrote nothing.
        assertEquals(content, server.posts.get("201").get("content"));
        // the entry can be sent again or left
        assertTrue(write.write_commit_bt.isClickable() && write.top_back_bt.isClickable());
        write.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // asks before dropping the text
    }

    @Test
    public void noAnswerOrOneThatIsNotJsonLeavesTheEntryToSendAgain() throws Exception {
        WriteEnterActivity write = modify("201");
        assertTrue(AppHost.await(() -> write.aaimage[0].state));
        write.write_edit.setText("다시 보낸 수정");
        // The original URL is saved so that finally can put it back; the field is static and
        // shared by every later test in the run.
        String url = Common.AppPartiInsertContent;
        try {
            // the stand-in answers an unknown path with an empty 404; nothing listens on port 9
            for (String to : new String[]{Common.BASE_SEVER_URL + "/none.json", "https://127.0.0.1:9" + Common.PartiInsertContent}) {
                Common.AppPartiInsertContent = to;
                AppHost.pass(200);
                write.write_commit_bt.performClick();
                // The commit button becoming clickable again marks the end of the failed attempt,
                // and the screen must still be open.
                assertTrue(AppHost.await(write.write_commit_bt::isClickable));
                assertFalse(write.isFinishing());
            }
        } finally {
            Common.AppPartiInsertContent = url;
        }
        AppHost.pass(200);
        // With the real URL restored, the same text is sent once more and must now be stored over
        // entry 201.
        write.write_commit_bt.performClick();
        assertTrue(AppHost.await(write::isFinishing));
        assertEquals("다시 보낸 수정", server.posts.get("201").get("content"));
    }
}
