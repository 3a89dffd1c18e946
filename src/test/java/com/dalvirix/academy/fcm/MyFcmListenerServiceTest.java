/*
 * Tests push handling. deliver feeds FCM-style data to the app's own MESSAGING_EVENT service on a
 * worker thread. posted reads back the notification, and tap fires its content intent and returns
 * the screen that started. The cases cover type A and B pushes and URL-decoded title and text.
 * They also cover the icon and target chosen by the link, and a picture fetched from imgurl. Taps
 * are followed through PushContainer to the running MainActivity, through LoginActivity when
 * logged out, and to the browser for http links. Further cases cover an older notification keeping
 * its link, a bare % or a missing message, and token registration with no push service.
 */
package com.dalvirix.academy.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.MainActivity;
import com.dalvirix.academy.R;
import com.dalvirix.academy.activity.ClassroomActivity;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.activity.NoticeDetailActivity;
import com.dalvirix.academy.preference.AAData;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    /**
     * The picture is served by the local server on AppHost's port, so no outside network is
     * needed.
     */
    static final String PICTURE = "https://127.0.0.1:" + AppHost.port() + "/upload/profile01.png";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** What FCM does with a message: the app's MESSAGING_EVENT service handles it as a c2dm RECEIVE intent on a worker thread. */
    static void deliver(String... data) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The service is found through the manifest's MESSAGING_EVENT filter rather than by naming
        // it, and exactly one must match.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        deliver(Robolectric.buildService(
                Class.forName(found.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get(), data);
    }

    /** The same for the given service, with the notifications already shown left in place. */
    static void deliver(FirebaseMessagingService service, String... data) throws Exception {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The arguments are key/value pairs: ("type","A","title","t") gives extras type=A and
        // title=t. An odd count throws, and a null value is put as a null String.
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        Thread worker = new Thread(() -> service.handleIntent(message));
        worker.start();
        // The wait ends once the worker thread has died, so the notification is posted before any
        // assertion runs.
        assertTrue(AppHost.await(() -> !worker.isAlive()));
    }

    static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification must exist, so a push that posted none or several fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** The notification shown with this text. */
    static Notification posted(String text) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first notification whose EXTRA_TEXT equals the text; get() throws if none
        // matches.
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> text.equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
    }

    /** The user taps the notification: the screen it starts. */
    static Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent makes the started activity appear on the application's shadow.
        notification.contentIntent.send();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens LoginActivity through the launcher intent and waits until its page has loaded. It then
     * fires LoginStatusSave for test01 and returns the login screen, so the caller can take the
     * intent it started.
     */
    static Activity logIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity login = AppHost.open(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        AppHost.link(login, "toapp:::AppFunction:::LoginStatusSave:::test01:::Y:::N:::20260101");
        return login;
    }

    @Test
    public void typeAOpensTheLinkedScreenThroughTheRunningMainScreen() throws Exception {
        // The main screen is built from the intent the login started and kept running, so a later
        // intent reaches it through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(logIn()).getNextStartedActivity()).setup();

        // Title and message arrive URL-encoded, and the "%" in the message is sent as %25. The
        // notification must show both decoded.
        deliver("type", "A", "title", URLEncoder.encode("새 공지", "UTF-8"), "message", URLEncoder.encode("공지 3번을 확인하세요 (100%)", "UTF-8"),
                "imgurl", "", "linkurl", "toapp:::AppViewMove:::NoticeDetail:::/notice/detail.do?seq=3");
        Notification shown = posted();
        assertEquals("새 공지", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("공지 3번을 확인하세요 (100%)", shown.extras.getString(Notification.EXTRA_TEXT));
        // The NoticeDetail link selects menu_icon_08_off as the small icon.
        assertEquals(R.mipmap.menu_icon_08_off, shown.getSmallIcon().getResId());

        // The tap opens PushContainer, which must forward to MainActivity. The running main screen
        // then opens NoticeDetailActivity with the link's path as FullURL.
        Intent toMain = shadowOf(AppHost.open(PushContainer.class, tap(shown))).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        main.newIntent(toMain);
        Intent screen = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("/notice/detail.do?seq=3", screen.getStringExtra("FullURL"));
    }

    @Test
    public void typeAWhileLoggedOutOpensTheLinkedScreenAfterTheLogin() throws Exception {
        deliver("type", "A", "title", "t", "message", "m", "imgurl", "", "linkurl", "toapp:::AppViewMove:::Classroom:::2");
        // With nobody logged in, the tap leads through PushContainer to the login screen.
        Activity login = AppHost.follow(AppHost.open(PushContainer.class, tap(posted())));
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        AppHost.link(login, "toapp:::AppFunction:::LoginStatusSave:::test01:::Y:::N:::20260101");
        // After the login, the screen it led to opens ClassroomActivity with tab "2", taken from
        // the link's last field.
        Intent screen = shadowOf(AppHost.follow(login)).getNextStartedActivity();
        assertEquals(ClassroomActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("2", screen.getStringExtra("tab"));
    }

    @Test
    public void typeBShowsTheServersPictureAndAnHttpLinkOpensTheBrowser() throws Exception {
        deliver("type", "B", "title", "t", "message", "m", "imgurl", PICTURE, "linkurl", "https://www.example.com/event?id=7");
        Notification shown = posted();
        // A picture push uses BigPictureStyle, with the bitmap fetched from imgurl.
        assertEquals(Notification.BigPictureStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(16, ((Bitmap) shown.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        // An http link opens as a VIEW intent carrying the same URL.
        Intent open = tap(shown);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.example.com/event?id=7", open.getDataString());
    }

    /** Links starting with http are of type U (type A: the login screen), all others (none too) of type A: PushContainer, the icon the link picks. */
    @Test
    public void theLinkSelectsTheIconAndWhereTheNotificationLeads() throws Exception {
        // Each row gives the push type, the link, the expected small icon and the class the tap
        // must start.
        Object[][] cases = {
                {"A", "toapp:::AppViewMove:::SpecialClassroom:::1", R.mipmap.menu_icon_03_off, PushContainer.class},
                {"A", "", R.mipmap.dalvirix_ic, PushContainer.class},
                {"A", null, R.mipmap.dalvirix_ic, PushContainer.class},
                {"B", null, R.mipmap.dalvirix_ic, PushContainer.class},
                {"A", "https://www.example.com/event", R.mipmap.dalvirix_ic, LoginActivity.class},
                {"B", "toapp:::AppViewMove:::ReferenceLibrary:::/ref/list.do", R.mipmap.menu_icon_04_off, PushContainer.class}};
        for (Object[] c : cases) {
            String link = (String) c[1];
            deliver("type", (String) c[0], "title", "t", "message", "m", "imgurl", PICTURE, "linkurl", link);
            Notification shown = posted();
            // The link is used as the assertion message, so a failing row names itself, null
            // included.
            assertEquals(link, (int) c[2], shown.getSmallIcon().getResId());
            Intent open = tap(shown);
            assertEquals(link, ((Class<?>) c[3]).getName(), open.getComponent().getClassName());
            // PushContainer must receive the link unchanged in linkurl, a null link staying null.
            if (c[3] == PushContainer.class) assertEquals(link, open.getStringExtra("linkurl"));
        }
    }

    /** Two picture pushes with in-app links: the older notification still leads to its own link. */
    @Test
    public void anOlderPictureNotificationKeepsItsLink() throws Exception {
        deliver("type", "B", "title", "t", "message", "first", "imgurl", PICTURE, "linkurl", "toapp:::AppViewMove:::Talk");
        Thread.sleep(1000); // the notification's ID counts seconds
        // The second push goes through the overload that keeps the first notification, on a fresh
        // service.
        deliver(Robolectric.buildService(MyFcmListenerService.class).create().get(),
                "type", "B", "title", "t", "message", "second", "imgurl", PICTURE, "linkurl", "toapp:::AppViewMove:::Notice");
        // Tapping the first notification must still give the Talk link, so the second push's
        // PendingIntent did not replace its extras.
        assertEquals("toapp:::AppViewMove:::Talk", tap(posted("first")).getStringExtra("linkurl"));
    }

    /** A title with a bare % (not URL-encoded) is shown as it came; a push without a message is shown too. */
    @Test
    public void aBarePercentOrNoMessageIsStillShown() throws Exception {
        // The title is not URL-encoded and no imgurl is sent; the title must come through as it
        // came.
        deliver("type", "A", "title", "50% 할인", "message", "m", "linkurl", "toapp:::AppViewMove:::Talk");
        assertEquals("50% 할인", posted().extras.getString(Notification.EXTRA_TITLE));
        // With no message key at all, the title is still shown.
        deliver("type", "A", "title", "t", "linkurl", "toapp:::AppViewMove:::Talk");
        assertEquals("t", posted().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void registrationWithNoPushServiceLeavesTheTokenEmpty() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, RegistrationIntentService.class);
        // Exactly one service must resolve for the explicit intent.
        assertEquals(1, app.getPackageManager().queryIntentServices(start, 0).size());
        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, start).create().get();
        // onHandleIntent runs on its own thread, and the test waits for that thread to end.
        Thread worker = new Thread(() -> service.onHandleIntent(start));
        worker.start();
        assertTrue(AppHost.await(() -> !worker.isAlive()));
        // With no push service available, the stored token is left at "default".
        assertEquals("default", AAData.getInstance(app).getPREF_TOKEN());
    }
}
