package com.dalvirix.academy.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.R;
import com.dalvirix.academy.gcm.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older copy of the push service, given its messages as MyFcmListenerServiceTest gives them. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    static void deliver(String... data) throws Exception {
        MyFcmListenerServiceTest.deliver(Robolectric.buildService(MyFirebaseMessagingService.class).create().get(), data);
    }

    /** Text and picture pushes without a link, a title with a bare % and a push without a message are shown, on the app's channel. */
    @Test
    public void pushesWithoutLinkOrEncodedTextAreShown() throws Exception {
        String[][] pushes = {
                {"type", "A", "title", "t", "message", "m"},
                {"type", "B", "title", "t", "message", "m", "imgurl", MyFcmListenerServiceTest.PICTURE},
                {"type", "A", "title", "50% 할인", "message", "m", "linkurl", "toapp:::AppViewMove:::Talk"},
                {"type", "A", "title", "t", "linkurl", "toapp:::AppViewMove:::Talk"}};
        for (String[] push : pushes) {
            ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            deliver(push);
            Notification shown = MyFcmListenerServiceTest.posted();
            assertEquals(push[3], shown.extras.getString(Notification.EXTRA_TITLE));
            // on the app's channel, as Android 8 and later show only notifications that have one
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.channelName), shown.getChannelId());
        }
    }

    /** The older of two in-app link notifications leads to its own link; a second pop-up push shows its own message. */
    @Test
    public void eachNotificationAndPopUpKeepsItsOwnPush() throws Exception {
        deliver("type", "A", "title", "t", "message", "first", "linkurl", "toapp:::AppViewMove:::Talk");
        Thread.sleep(1000); // the notification's ID counts seconds
        deliver("type", "A", "title", "t", "message", "second", "linkurl", "toapp:::AppViewMove:::Notice");
        assertEquals("toapp:::AppViewMove:::Talk", MyFcmListenerServiceTest.tap(MyFcmListenerServiceTest.posted("first")).getStringExtra("linkurl"));

        deliver("type", "C", "title", "t", "message", "first");
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        deliver("type", "C", "title", "t", "message", "second");
        assertEquals("second", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("push_msg"));
    }
}
