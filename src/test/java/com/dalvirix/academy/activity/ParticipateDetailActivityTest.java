/*
 * Tests the reply box on the participation detail screen. The detail screen is reached through the
 * participation list's MissionToDetail link. A picture can be attached with the shared pick helper
 * before the reply is sent to the stub server. reply() waits until the server has stored a new
 * reply and the page was told to insert it, then returns that reply. The cases cover a picture
 * attached and removed, blank text, a second picture, an unknown entry, an unreadable gallery row,
 * and network and non-JSON failures. Static URLs that a test swaps are restored in finally.
 */
package com.dalvirix.academy.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.dalvirix.academy.activity.WriteSudaActivityTest.pick;
import static com.dalvirix.academy.activity.WriteSudaActivityTest.tint;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParticipateDetailActivityTest {

    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        // Replies sent after this login are stored under user test01, as the first test checks.
        server = WriteSudaActivityTest.login();
    }

    /** The participation list (as MainActivity opens it), then its MissionToDetail link. */
    static ParticipateDetailActivity detail(String seq) throws Exception {
        Activity list = AppHost.open(ParticipateActivity.class, new Intent(RuntimeEnvironment.getApplication(), ParticipateActivity.class));
        // The link carries the detail page URL and then the entry's seq; follow returns the detail
        // screen the list started.
        AppHost.link(list, "toapp:::AppViewMove:::MissionToDetail:::https://127.0.0.1:" + AppHost.port()
                + "/webview/ari/parti/partiView01.do?seq=" + seq + ":::" + seq);
        return (ParticipateDetailActivity) AppHost.follow(list);
    }

    /** Types the reply and sends it; returns the entry's new reply once the page was handed it. */
    Map<String, String> reply(ParticipateDetailActivity detail, String seq, String text) {
        // Counting first makes the new reply the one at index before; for an entry with no list
        // yet, that index is 0.
        int before = server.replies.containsKey(seq) ? server.replies.get(seq).size() : 0;
        AppHost.pass(200);
        detail.bottom_input_camera_edittext.setText(text);
        detail.findViewById(R.id.bottom_input_camera_writebt).performClick();
        assertTrue(AppHost.await(() -> {
            List<Map<String, String>> replies = server.replies.get(seq);
            // Success also needs the page's last script to be insertReply with the server's new
            // seq, so the screen's success path is checked, not only the upload.
            return replies != null && replies.size() > before && ("insertReply(\"" + replies.get(before).get("seq") + "\")")
                    .equals(shadowOf(detail.mWebView).getLastEvaluatedJavascript());
        }));
        return server.replies.get(seq).get(before);
    }

    @Test
    public void repliesWithAPictureAndWithTheRemovedOneLeftOut() throws Exception {
        ParticipateDetailActivity detail = detail("201");
        assertEquals("https://127.0.0.1:" + AppHost.port() + "/webview/ari/parti/partiView01.do?seq=201", AppHost.page(detail));
        View camera = detail.findViewById(R.id.bottom_input_camera);
        pick(detail, camera, true, Color.BLUE);
        assertEquals(View.VISIBLE, detail.bottom_input_line.getVisibility());
        Map<String, String> reply = reply(detail, "201", "참여 사진 댓글");
        assertEquals("test01 참여 사진 댓글", reply.get("userId") + " " + reply.get("content"));
        // The stored picture's bytes are compared by colour with the shared tint helper, showing
        // that the blue picture picked above is the one sent.
        assertEquals(Color.BLUE & 0xffc0c0c0, tint(server.pictures.get(reply.get("picture"))));

        pick(detail, camera, false, Color.RED);
        // Closing the first image slot removes the red picture, so the input line hides and the
        // reply below has no picture field.
        detail.aaimage[0].findViewById(R.id.write_image_close_bt).performClick();
        assertEquals(View.GONE, detail.bottom_input_line.getVisibility());
        reply = reply(detail, "201", "사진 뺀 참여 댓글");
        assertNull(reply.get("picture"));
    }

    @Test
    public void emptyReplyASecondPictureAndAFailedAnswerAreShown() throws Exception {
        ParticipateDetailActivity detail = detail("0");
        // A single space counts as empty: a toast is shown and nothing is sent.
        detail.bottom_input_camera_edittext.setText(" ");
        detail.findViewById(R.id.bottom_input_camera_writebt).performClick();
        assertEquals("댓글을 입력하여 주시기 바랍니다.", ShadowToast.getTextOfLatestToast());

        View camera = detail.findViewById(R.id.bottom_input_camera);
        pick(detail, camera, false, Color.RED);
        // With one picture already in its slot, another camera tap is refused with a toast.
        camera.performClick();
        assertEquals("더 이상 이미지를 등록 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

        AppHost.pass(200);
        detail.bottom_input_camera_edittext.setText("없는 참여에 댓글");
        detail.findViewById(R.id.bottom_input_camera_writebt).performClick();
        // Entry 0 is unknown to the server: its error message becomes the toast and no reply list
        // is created for it.
        assertTrue(AppHost.await(() -> "존재하지 않는 글입니다.".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(server.replies.get("0"));
    }

    @Test
    public void anUnreadablePictureAndRepliesWithNoAnswerLeaveTheScreenWorking() throws Exception {
        ParticipateDetailActivity detail = detail("201");
        // a gallery row whose file is gone: nothing is attached
        AppHost.pass(200);
        detail.findViewById(R.id.bottom_input_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_galley).performClick();
        ContentValues values = new ContentValues();
        // The row has only a display name and no file behind it, so opening its content fails.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "gone.jpg");
        Uri gone = detail.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(gone));
        // The failed read leaves the first image slot unset and the input line hidden.
        assertFalse(detail.aaimage[0].state);
        assertEquals(View.GONE, detail.bottom_input_line.getVisibility());

        // the upload runs in step with the test; the network fails (a closed port), then the server answers a page, not JSON
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String url = Common.AppPartiInsertReply;
        try {
            // The first URL fails on the connection; the second is the participation view page,
            // which answers with a page rather than JSON.
            for (String failing : new String[]{"https://127.0.0.1:9" + Common.PartiInsertReply, Common.AppPartiView01}) {
                Common.AppPartiInsertReply = failing;
                AppHost.pass(200);
                detail.bottom_input_camera_edittext.setText("보내지지 않은 댓글");
                detail.findViewById(R.id.bottom_input_camera_writebt).performClick();
                AppHost.pass(200);
            }
        } finally {
            Common.AppPartiInsertReply = url;
        }
        // A normal send after both failures still stores and shows a reply, so the screen kept
        // working.
        assertEquals("다시 보낸 댓글", reply(detail, "201", "다시 보낸 댓글").get("content"));
    }
}
