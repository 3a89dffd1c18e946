/*
 * Tests the launcher screen. On start it asks the stub server for popup settings, stores them and
 * loads the login web page. The page then uses toapp links to save the login state and report the
 * app version. Depending on the answers, the screen moves on to the main screen, the popup screen,
 * or the access info and permission steps. launch() opens the screen as the home screen would, and
 * started() drains its started-activity queue into class names. Server settings a test changes are
 * put back in finally.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.MainActivity;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The stub server; tests change its popup map and down flag and restore them.
     */
    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package's launcher intent, so the activity the manifest marks as launcher is
        // the one that opens.
        return AppHost.open(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static List<String> started(Activity screen) {
        List<String> names = new ArrayList<>();
        // Each call removes one intent, so the loop empties the queue; a second call on the same
        // screen returns an empty list.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) names.add(next.getComponent().getClassName());
        return names;
    }

    @Test
    public void launcherStoresThePopupAndLoadsTheLoginPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity login = AppHost.open(LoginActivity.class, launch);
        // The page stays null until the popup request has been answered and the login page is
        // loaded.
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));

        assertTrue(AppHost.page(login).startsWith("https://127.0.0.1:" + AppHost.port() + "/webview/ari/login.do?autoLoginYN=default"));
        AAData data = AAData.getInstance(app);
        // Both values come from the stub server's popup answer and are stored before the login
        // page loads.
        assertEquals("Y", data.getPREF_EXISTYN());
        assertEquals("B", data.getPREF_POPTYPE());
    }

    @Test
    public void currentVersionEndsTheIntroIntoAutoLogin() throws Exception {
        Activity first = launch();
        assertTrue(AppHost.await(() -> AppHost.page(first) != null));
        // LoginStatusSave stores the user id, two flags and a login time; the next launch sends
        // them back as query parameters.
        AppHost.link(first, "toapp:::AppFunction:::LoginStatusSave:::test01:::Y:::Y:::20261217");

        // the next start of the app
        Activity login = launch();
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        assertTrue(AppHost.page(login).contains("?autoLoginYN=Y&uid=test01&appType=A&loginCheckYn=Y&loginTime=20261217&"));
        // Reporting the app's own version name means no update is needed, so the screen finishes
        // and starts the main screen.
        AppHost.link(login, "toapp:::AppFunction:::UpdateYN:::N:::" + LoginActivity.getVersionName(login));

        assertTrue(AppHost.await(login::isFinishing));
        assertTrue(started(login).contains(MainActivity.class.getName()));
        // This path marks the push state as Y in the shared static data.
        assertEquals("Y", CommonData.pushAppState);
    }

    @Test
    public void newerVersionAsksFirstThenLaterGoesOnToAccessInfoAndPermissions() throws Exception {
        Activity login = launch();
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        AppHost.link(login, "toapp:::AppFunction:::UpdateYN:::N:::1.1.0");
        // Lets the intro's delayed step run; the intro stays visible while the update question is
        // open.
        AppHost.pass(3000);
        View intro = login.findViewById(R.id.intro);
        assertEquals(View.VISIBLE, intro.getVisibility());

        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(AppHost.await(() -> intro.getVisibility() == View.GONE));
        Intent toInfo = shadowOf(login).getNextStartedActivity();
        assertEquals(AccessInfoActivity.class.getName(), toInfo.getComponent().getClassName());

        Activity info = AppHost.open(AccessInfoActivity.class, toInfo);
        info.findViewById(R.id.poppush_go).performClick();
        // Robolectric does not deliver a result between activities on its own, so the info
        // screen's result is passed to the login screen by hand.
        shadowOf(login).receiveResult(toInfo, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // After the access info step, the login screen asks for storage read and write permission.
        assertArrayEquals(storage, shadowOf(login).getLastRequestedPermission().requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // Both permissions are denied by a hand-delivered result with the last request code; the
        // dialog that follows closes the app through its finish button.
        login.onRequestPermissionsResult(shadowOf(login).getLastRequestedPermission().requestCode, storage, new int[]{denied, denied});
        Dialog permission = ShadowDialog.getLatestDialog();
        permission.findViewById(R.id.finish).performClick();
        assertTrue(login.isFinishing());
    }

    /** The popup request answered with an error, then not answered at all: the login page loads all the same. */
    @Test
    public void aFailedPopupRequestStillLoadsTheLoginPage() throws Exception {
        // Only the prefix up to the query is matched, so any autoLogin variant counts as the login
        // page.
        String loginPage = "https://127.0.0.1:" + AppHost.port() + "/webview/ari/login.do?";
        try {
            // First the server answers with an error status, then down makes it not answer at all;
            // each case starts a fresh login screen.
            server.popup.put("status", "500");
            Activity answered = launch();
            assertTrue(AppHost.await(() -> AppHost.page(answered) != null && AppHost.page(answered).startsWith(loginPage)));
            server.down = true;
            Activity unanswered = launch();
            assertTrue(AppHost.await(() -> AppHost.page(unanswered) != null && AppHost.page(unanswered).startsWith(loginPage)));
        } finally {
            server.popup.remove("status");
            server.down = false;
        }
    }

    @Test
    public void popTypeAOpensThePopupBeforeTheLogin() throws Exception {
        // With popup type A, the login screen finishes and starts PopupActivity on the server's
        // goUrl, on the test host.
        server.popup.put("popType", "A");
        try {
            Activity login = launch();
            assertTrue(AppHost.await(login::isFinishing));
            Activity popup = AppHost.follow(login);
            assertEquals(PopupActivity.class, popup.getClass());
            assertEquals("https://127.0.0.1:" + AppHost.port() + server.popup.get("goUrl"), AppHost.page(popup));
        } finally {
            // Puts back type B, which the other tests expect.
            server.popup.put("popType", "B");
        }
    }
}
