/*
 * Drives the main screen under Robolectric: each test logs a user in through the login page's app
 * link, follows the activity it starts, then checks what the main screen stored, showed and
 * started next, against the user records in AppHost.server. setUp starts AppHost and empties
 * MenuListManager's studyList, so a menu left by an earlier test cannot satisfy a wait. tearDown
 * puts test01's pushYn back to "F". The helpers read state back: menu gives the menu names,
 * pushDialog gives the showing MaterialDialog, and next gives the class of the activity started
 * next. Anything that appears only after the app's own work runs is polled with AppHost.await.
 */
package com.dalvirix.academy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.Gson.Study2DepthItemObject;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.activity.PopupActivity;
import com.dalvirix.academy.activity.SettingActivity;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.MenuListManager;
import com.dalvirix.academy.preference.AAData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must run first; every later use of AppHost.server and each helper works against the host
        // it starts.
        AppHost.start();
        // MenuListManager keeps the list of the last test in a static field
        AppHost.clear(MenuListManager.class.getName(), "studyList");
    }

    @After
    public void tearDown() {
        // The first test's positive answer writes "Y" into test01's shared record, and the second
        // test expects "F", so without this reset the results would depend on test order.
        AppHost.server.users.get("test01").put("pushYn", "F");
    }

    /** The launcher, then the login page's LoginStatusSave link, as the user logs in. */
    static Activity login(String id) throws Exception {
        // Opened with ACTION_MAIN as the launcher would be; the link is handed over only once the
        // login WebView shows a page.
        Activity login = AppHost.open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        // Only the id varies between tests; follow then returns the screen the login activity
        // started, normally MainActivity.
        AppHost.link(login, "toapp:::AppFunction:::LoginStatusSave:::" + id + ":::Y:::N:::20261217");
        return AppHost.follow(login);
    }

    /**
     * Keeps the list's order. A null list, before the menu has arrived, gives an empty result, so
     * await conditions can call this at any time.
     */
    static List<String> menu(Activity main) {
        ArrayList<Study2DepthItemObject> list = MenuListManager.getInstance(main).getMenuList();
        List<String> names = new ArrayList<>();
        if (list != null) for (Study2DepthItemObject item : list) names.add(item.getMenuNm());
        return names;
    }

    /**
     * Robolectric keeps dismissed dialogs in its shown list, hence the isShowing check; null means
     * no dialog is up, which tests assert for a user who has already answered.
     */
    static MaterialDialog pushDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing()) return (MaterialDialog) dialog;
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees the next one, or
     * null.
     */
    static String next(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mainStoresMyInfoAndMenuThenAgreedPushGoesToServerAndEventPopup() throws Exception {
        Activity main = login("test01");
        assertEquals(Common.AppMainURL, AppHost.page(main));
        AAData data = AAData.getInstance(main);
        // Menu, push dialog and profile name can each appear at a different time, so the test
        // waits for all three before asserting any of them.
        assertTrue(AppHost.await(() -> !menu(main).isEmpty() && pushDialog() != null && "홍길동".equals(data.getPREF_NAME())));

        assertEquals("홍길동", data.getPREF_NAME());
        assertEquals("STORE", data.getPREF_GROUP());
        assertEquals("영업 매장", data.getPREF_DETAILGROUP());
        assertEquals(3, (int) data.getPREF_SCRAPCNT());
        assertEquals(2, (int) data.getPREF_ALARMCNT());
        assertEquals(Arrays.asList("강의실", "특강실", "매장 실습"), menu(main));

        // The positive answer should send consent and then open the event popup.
        pushDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // peek leaves the intent in place, so next() below still finds it.
        assertTrue(AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals("Y", AppHost.server.users.get("test01").get("pushYn"));
        assertEquals(PopupActivity.class.getName(), next(main));
    }

    @Test
    public void laterOpensSettingsAndTheEventPopupFollowsItsReturn() throws Exception {
        Activity main = login("test01");
        assertTrue(AppHost.await(() -> pushDialog() != null));
        // The negative answer opens SettingActivity first; the popup is expected only after
        // settings returns.
        pushDialog().getActionButton(DialogAction.NEGATIVE).performClick();

        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        Activity settings = AppHost.open(SettingActivity.class, toSettings);
        settings.onBackPressed();
        // Delivers settings' result to main as Android would on return, which is what lets main go
        // on to PopupActivity.
        shadowOf(main).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        // Choosing "later" leaves the server record at its tearDown value.
        assertEquals("F", AppHost.server.users.get("test01").get("pushYn"));
        assertEquals(PopupActivity.class.getName(), next(main));
    }

    @Test
    public void anIdTheServerDoesNotKnowGetsNoMenuAndIsNotLeftLoading() throws Exception {
        Activity main = login("nobody");
        // An unknown id gives nothing to wait for, so a fixed 1000 ms passes instead.
        AppHost.pass(1000);
        assertTrue(menu(main).isEmpty());
        assertFalse(main.isFinishing());
        // the answer without a profile closes the loading dialog
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void answeredUserGetsNoDialogAndNotTodayHoldsTheEventPopupBack() throws Exception {
        Activity main = login("test02");
        // test02 gets no push dialog, so the first thing main starts is the event popup.
        assertTrue(AppHost.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        // Kept so the main screen can be started again, as on the next launch.
        Intent toMain = main.getIntent();
        assertNull(pushDialog());

        Activity popup = AppHost.follow(main);
        assertEquals(PopupActivity.class, popup.getClass());
        popup.findViewById(R.id.popup_no_bt).performClick();
        // Lets the "not today" click's work finish before the popup is closed.
        AppHost.pass(100);
        popup.findViewById(R.id.top_back_bt).performClick();
        assertTrue(popup.isFinishing());

        // the next start of the main screen on the same day
        AppHost.clear(MenuListManager.class.getName(), "studyList");
        Activity again = AppHost.open(MainActivity.class, toMain);
        assertTrue(AppHost.await(() -> !menu(again).isEmpty()));
        AppHost.pass(1000);
        // Even after the menu and a further 1000 ms, nothing is started: the "not today" choice
        // holds the popup back.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void drawerPageOpensInMainAndBackTwiceQuits() throws Exception {
        Activity first = login("test01");
        first.findViewById(R.id.ll_menu_on_offline).performClick();
        // CLEAR_TOP then starts the main screen anew with the page, which a singleTop one would not load
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, first.getPackageManager().getActivityInfo(first.getComponentName(), 0).launchMode);
        Activity main = AppHost.follow(first);
        // The drawer's page is loaded in the new main screen, not in the first one.
        assertEquals(Common.AppOnlinewOfflineStudy, AppHost.page(main));

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("뒤로 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // The first back press only warns with the toast; the app state stays "Y" until the second
        // press finishes the screen.
        assertEquals("Y", CommonData.pushAppState);

        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals("N", CommonData.pushAppState);
    }
}
