/*
 * Tests the pop-up that a type C push opens. Each test delivers a push through the app's messaging
 * service, then opens a real PushPopUpActivity with the intent the service started. It then checks
 * what the Go, cancel and back controls start. CommonData.pushAppState, which AppHost.start resets
 * to "N" before each test, decides whether Go follows the push's link or leads to the login
 * screen.
 */
package com.dalvirix.academy.fcm;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.activity.ReferenceLibraryDetailActivity;
import com.dalvirix.academy.activity.SpecialClassroomActivity;
import com.dalvirix.academy.common.CommonData;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushPopUpActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** A type C message (link null: none) delivered to the app's service, and the popup it starts. */
    static PushPopUpActivity popup(String link) throws Exception {
        // The entries alternate key and value. The message is URL-encoded, and the first test
        // expects the popup to show it decoded.
        String[] data = {"type", "C", "title", "t", "message", URLEncoder.encode("오늘의 이벤트", "UTF-8"), "imgurl", MyFcmListenerServiceTest.PICTURE, "linkurl", link};
        // Without a link only the first eight entries are kept: the pairs type, title, message and
        // imgurl. So the linkurl key is absent rather than null.
        MyFcmListenerServiceTest.deliver(link == null ? Arrays.copyOf(data, 8) : data);
        // The service starts the popup from the application context, so the started intent is read
        // from the application.
        return AppHost.open(PushPopUpActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A click, then the main looper runs (ButterKnife's debouncing lets the next click through). */
    static Intent click(PushPopUpActivity popup, int id) {
        popup.findViewById(id).performClick();
        // The started intent is read from the popup itself, so null means the click started
        // nothing.
        AppHost.pass(100);
        return shadowOf(popup).getNextStartedActivity();
    }

    @Test
    public void typeCShowsTheMessageAndPictureAndGoOpensTheLinkedScreen() throws Exception {
        // Running and logged in, so Go follows the push's link instead of going to login.
        CommonData.pushAppState = "Y";
        PushPopUpActivity popup = popup("toapp:::AppViewMove:::ReferenceLibraryToDetail:::Guide:::/ref/detail.do?seq=2");
        assertEquals("오늘의 이벤트", ((TextView) popup.findViewById(R.id.poppush_text)).getText().toString());
        // The picture from imgurl arrives asynchronously, so the test lets the app run until the
        // ImageView has a drawable.
        assertTrue(AppHost.await(() -> ((ImageView) popup.findViewById(R.id.poppush_image)).getDrawable() != null));

        Intent screen = click(popup, R.id.poppush_go);
        assertEquals(ReferenceLibraryDetailActivity.class.getName(), screen.getComponent().getClassName());
        // The link's fourth and fifth fields become the TopTitle and FullURL extras.
        assertEquals("Guide", screen.getStringExtra("TopTitle"));
        assertEquals("/ref/detail.do?seq=2", screen.getStringExtra("FullURL"));
        assertTrue(popup.isFinishing());
    }

    /** After an earlier pop-up push, the later one goes to its own link. */
    @Test
    public void goOnASpecialClassroomLinkOpensThatClassroom() throws Exception {
        CommonData.pushAppState = "Y";
        // An earlier pop-up push with another link; the later popup must still use its own.
        popup("toapp:::AppViewMove:::Talk");
        PushPopUpActivity popup = popup("toapp:::AppViewMove:::SpecialClassroom:::S1");
        Intent screen = click(popup, R.id.poppush_go);
        assertEquals(SpecialClassroomActivity.class.getName(), screen.getComponent().getClassName());
        // The code after SpecialClassroom is passed on as the type extra.
        assertEquals("S1", screen.getStringExtra("type"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void cancelAndBackCloseThePopup() throws Exception {
        // pushAppState is still "N" here; cancel and back close the popup without starting
        // anything.
        PushPopUpActivity popup = popup("toapp:::AppViewMove:::Talk");
        assertNull(click(popup, R.id.poppush_cancel));
        assertTrue(popup.isFinishing());

        PushPopUpActivity again = popup("toapp:::AppViewMove:::Talk");
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Go leads to the login screen when the message has no link, or when no one is logged in. */
    @Test
    public void goWithoutLinkOrLoginLeadsToTheLogin() throws Exception {
        CommonData.pushAppState = "Y";
        // A push without linkurl leads to login even when logged in. The login intent carries
        // exactly NEW_TASK and CLEAR_TASK.
        Intent login = click(popup(null), R.id.poppush_go);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());

        // Logged out, even a push with a link goes through login.
        CommonData.pushAppState = "N";
        login = click(popup("toapp:::AppViewMove:::Talk"), R.id.poppush_go);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
