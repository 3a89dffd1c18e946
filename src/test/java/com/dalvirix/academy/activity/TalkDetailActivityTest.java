/*
 * Tests the talk post detail screen, reached through the talk list's TalkToDetail link. Replies
 * are sent with a picture from the camera, from the gallery or from the photos app, and also with
 * a picked picture removed. An mp3 link must go to DownloadManager, and the completion toast must
 * come from a receiver that lives only as long as the screen. Empty text, a second picture and a
 * reply to a post the server lacks are each refused. setUp logs in through
 * WriteSudaActivityTest.login, whose AcademyServer supplies the replies and pictures maps the
 * assertions read. start builds the screen from the list's intent, and reply is the send-and-wait
 * step the tests share.
 */
package com.dalvirix.academy.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.dalvirix.academy.activity.WriteSudaActivityTest.pick;
import static com.dalvirix.academy.activity.WriteSudaActivityTest.tint;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TalkDetailActivityTest {

    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        server = WriteSudaActivityTest.login();
    }

    /**
     * Opens TalkActivity and feeds it a link whose ":::" fields carry a URL-encoded title, the
     * view URL on the local port, the seq twice and the category COM_QUEST. It then builds
     * TalkDetailActivity from the intent TalkActivity started, so the screen gets exactly what the
     * list hands over. setup() runs the screen through to resumed.
     */
    ActivityController<TalkDetailActivity> start(String seq) {
        Activity talk = AppHost.open(TalkActivity.class, new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class));
        AppHost.link(talk, "toapp:::AppViewMove:::TalkToDetail:::%EB%AC%B8%EC%9D%98+%EC%88%98%EB%8B%A4:::https://127.0.0.1:"
                + AppHost.port() + "/webview/renew/talk/talkView.do?seq=" + seq + ":::" + seq + ":::COM_QUEST");
        return Robolectric.buildActivity(TalkDetailActivity.class, shadowOf(talk).getNextStartedActivity()).setup();
    }

    /**
     * Used where the test needs no lifecycle steps beyond setup, so the controller is dropped.
     */
    TalkDetailActivity detail(String seq) {
        return start(seq).get();
    }

    /** Types the reply and sends it; returns the post's new reply once the page was handed it. */
    Map<String, String> reply(TalkDetailActivity detail, String seq, String text) {
        // The count before sending fixes the index of the new reply. A post with 2 replies gets
        // its new one at index 2, and a post with no list yet counts as 0.
        int before = server.replies.containsKey(seq) ? server.replies.get(seq).size() : 0;
        detail.bottom_input_camera_edittext.setText(text);
        detail.findViewById(R.id.bottom_input_camera_writebt).performClick();
        // The wait ends only when the server holds a new reply and the page has last been handed
        // insertReply with that reply's seq. The returned map is therefore the reply the round
        // trip produced.
        assertTrue(AppHost.await(() -> {
            List<Map<String, String>> replies = server.replies.get(seq);
            return replies != null && replies.size() > before
                    && AppHost.page(detail).equals("javascript:insertReply('" + replies.get(before).get("seq") + "')");
        }));
        return server.replies.get(seq).get(before);
    }

    @Test
    public void repliesWithAPictureAndWithTheRemovedOneLeftOut() throws Exception {
        TalkDetailActivity detail = detail("102");
        assertEquals("문의 수다", detail.activity_top_title.getText().toString());
        View camera = detail.findViewById(R.id.bottom_input_camera);
        // false picks from the gallery and true from the camera; either way a single-colour photo
        // is returned to the screen.
        pick(detail, camera, false, Color.RED);
        assertEquals(View.VISIBLE, detail.bottom_input_line.getVisibility());
        Map<String, String> reply = reply(detail, "102", "사진 댓글");
        assertEquals("test01 사진 댓글", reply.get("userId") + " " + reply.get("content"));
        // tint and the expected value keep only the top two bits of each channel, so JPEG loss
        // cannot change the result. Color.RED, 0xffff0000, masked with 0xffc0c0c0 gives
        // 0xffc00000.
        assertEquals(Color.RED & 0xffc0c0c0, tint(server.pictures.get(reply.get("picture"))));

        AppHost.pass(200);
        pick(detail, camera, true, Color.BLUE);
        // Closing the first image slot drops the blue picture just picked, so the line hides and
        // the next reply must carry no picture.
        detail.aaimage[0].findViewById(R.id.write_image_close_bt).performClick();
        assertEquals(View.GONE, detail.bottom_input_line.getVisibility());
        reply = reply(detail, "102", "사진 뺀 댓글");
        assertNull(reply.get("picture"));

        // a picture picked in the photos app
        Uri photo = ClassroomDetailActivityTest.photos(9);
        AppHost.pass(200);
        camera.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_galley).performClick();
        // The photos app hands back its content Uri directly as the result data, not through a
        // MediaStore row as pick does.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        AppHost.pass(200);
        reply = reply(detail, "102", "포토 앱 사진 댓글");
        // The server must hold exactly the bytes of gallery photo 9, so a picture from the photos
        // app is uploaded unchanged.
        assertArrayEquals(ClassroomDetailActivityTest.Gallery.bytes(9), server.pictures.get(reply.get("picture")));
    }

    @Test
    public void anMp3LinkIsHandedToTheDownloadManager() throws Exception {
        // The controller is kept so the test can pause, resume and destroy the screen afterwards.
        ActivityController<TalkDetailActivity> screen = start("102");
        TalkDetailActivity detail = screen.get();
        String mp3 = "https://127.0.0.1:" + AppHost.port() + "/upload/lecture01.mp3";
        AppHost.link(detail, mp3);
        DownloadManager downloads = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(1, shadow.getRequestCount());
        DownloadManager.Request request = shadow.getRequest(0);
        assertEquals(mp3, shadowOf(request).getUri().toString());
        // The download is saved under an OnlineAcademy folder with a file name of digits only and
        // the .mp3 extension.
        assertTrue(shadowOf(request).getDestination().getPath().matches(".*/OnlineAcademy/\\d+\\.mp3"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());

        // The toast is the screen's response to the system's download-complete broadcast.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppHost.pass(100);
        assertEquals("다운로드가 완료되었습니다.", ShadowToast.getTextOfLatestToast());

        // back on the screen after leaving it: one toast a download; none is heard once the screen is gone
        int toasts = ShadowToast.shownToastCount();
        // After a pause and resume, one broadcast must raise exactly one more toast, so resuming
        // must not leave two receivers listening.
        screen.pause().resume();
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        AppHost.pass(100);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        screen.pause().stop().destroy();
        // Once the screen is destroyed, no receiver for the action may remain registered with the
        // application.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    @Test
    public void emptyReplyASecondPictureAndAFailedAnswerAreShown() throws Exception {
        // The server has no post with seq 0, which the failure toast and the missing reply list
        // below confirm.
        TalkDetailActivity detail = detail("0");
        // Text of only spaces is refused on the screen itself, before any request goes out.
        detail.bottom_input_camera_edittext.setText("  ");
        detail.findViewById(R.id.bottom_input_camera_writebt).performClick();
        assertEquals("댓글을 입력하여 주시기 바랍니다.", ShadowToast.getTextOfLatestToast());

        View camera = detail.findViewById(R.id.bottom_input_camera);
        pick(detail, camera, false, Color.RED);
        // A reply takes one picture, so the second tap on the camera button is refused with a
        // toast.
        camera.performClick();
        assertEquals("더 이상 이미지를 등록 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

        AppHost.pass(200);
        detail.bottom_input_camera_edittext.setText("없는 글에 댓글");
        detail.findViewById(R.id.bottom_input_camera_writebt).performClick();
        // The server's refusal text is shown as a toast once the request has returned, and no
        // reply is stored for 0.
        assertTrue(AppHost.await(() -> "존재하지 않는 글입니다.".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(server.replies.get("0"));
    }
}
