package com.dalvirix.academy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.MainActivity;
import com.dalvirix.academy.R;
import com.dalvirix.academy.activity.BaseActivity;
import com.dalvirix.academy.activity.ClassroomActivity;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.activity.NoticeActivity;
import com.dalvirix.academy.activity.SpecialClassroomActivity;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.MenuListManager;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.stub.AcademyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    Activity main;
    AcademyServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept so the empty-menu test can edit the rows it returns.
        server = AppHost.start();
        // MenuListManager keeps the list in a static field: a fresh process has none.
        Field list = MenuListManager.class.getDeclaredField("studyList");
        list.setAccessible(true);
        list.set(null, null);
        // Logged in as test01 the way the login page does it.
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent opens the login screen as the app icon would. The await waits until
        // its WebView has loaded a page before the page's link is called.
        Activity login = AppHost.open(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        // The page's LoginStatusSave call. The login screen then starts the main screen, which
        // follow opens.
        AppHost.link(login, "toapp:::AppFunction:::LoginStatusSave:::test01:::Y:::N:::20261217");
        main = AppHost.follow(login);
        // The rows come from the server's menu list asynchronously. Each test therefore begins
        // with the list fetched and kept in MenuListManager.
        assertTrue(AppHost.await(() -> study(main).getChildCount() > 0));
    }

    @Test
    public void studyRowsComeFromTheMenuListAndOpenTheirScreensClosingTheFrontDrawer() throws Exception {
        // the server's menu rows for every group and for test01's (STORE)
        List<String> names = Arrays.asList("강의실", "특강실", "매장 실습");
        // The rows appear in the order of the server's list.
        assertEquals(names, texts(study(main)));

        Intent classroom = tap(main, "강의실");
        assertEquals(ClassroomActivity.class.getName(), classroom.getComponent().getClassName());
        // A row's FullURL is Common.BASE_SEVER_URL followed by the row's path.
        assertEquals(Common.BASE_SEVER_URL + "/webview/renew/learn/learnList.do", classroom.getStringExtra("FullURL"));

        // The classroom's own drawer, built at once from the list now kept.
        Activity front = AppHost.open(ClassroomActivity.class, classroom);
        // The same rows with no wait: a later screen's drawer is built from the list
        // MenuListManager kept, not from a new request.
        assertEquals(names, texts(study(front)));
        Intent special = tap(front, "매장 실습");
        assertEquals(SpecialClassroomActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("매장 실습", special.getStringExtra("TopTitle"));
        // A row with a category goes to SpecialClassroomActivity, with the row's name as TopTitle
        // and the category in the URL's query.
        assertEquals(Common.BASE_SEVER_URL + "/webview/renew/learn/learnListOther.do?cate=STORE", special.getStringExtra("FullURL"));
    }

    /** The menu button of the main screen, then of a screen with the common top bar, opens its drawer. */
    @Test
    public void menuButtonOpensTheDrawerAndARowItsScreen() throws Exception {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // BaseActivity.onSomeThingClick opens the drawer in the static field, which is main's
        // drawer because main was started last.
        main.findViewById(R.id.top_menu_bt).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.ll_menu_notice).performClick();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());

        Activity front = AppHost.open(NoticeActivity.class, notice);
        DrawerLayout frontDrawer = front.findViewById(R.id.drawer_layout);
        // NoticeActivity was started after main, so the static field now holds its drawer, and the
        // same button opens that drawer.
        front.findViewById(R.id.top_menu_bt).performClick();
        slide(frontDrawer);
        assertTrue(frontDrawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void accordionsOpenToTheirRowsAndTheStudyOneClosesTheOther() {
        View study = study(main), mypage = main.findViewById(R.id.ll_menu_mypg_container);
        // Both accordion areas start collapsed (GONE).
        assertEquals(View.GONE, study.getVisibility());
        main.findViewById(R.id.ll_menu_study_anim).performClick();
        // 600 ms lets the expand animation finish, so the height read next is final.
        AppHost.pass(600);
        int rows = ((ViewGroup) study).getChildCount();
        assertEquals(View.VISIBLE, study.getVisibility());
        // The expanded height is the row height times the row count, plus the top margin. With 3
        // rows of height h it is 3h + menu_top_margin. This assumes every row has the first row's
        // height.
        assertEquals(rows * ((ViewGroup) study).getChildAt(0).getHeight()
                + (int) main.getResources().getDimension(R.dimen.menu_top_margin), study.getHeight());

        main.findViewById(R.id.ll_menu_mypg_anim).performClick();
        AppHost.pass(600);
        assertEquals(View.VISIBLE, mypage.getVisibility());
        // This tap on the study header leaves both areas hidden, the my-page one included.
        main.findViewById(R.id.ll_menu_study_anim).performClick();
        AppHost.pass(600);
        assertEquals(View.GONE, study.getVisibility());
        assertEquals(View.GONE, mypage.getVisibility());
    }

    /** A user the server gives no study rows: the empty list builds no rows, and a tap on the study area opens nothing. */
    @Test
    public void noStudyRowsLeaveTheStudyAreaEmptyAndInert() throws Exception {
        // server.menu belongs to the server shared by every test in this JVM. Its rows are
        // therefore copied and put back in finally.
        List<Map<String, String>> rows = new ArrayList<>(server.menu);
        server.menu.clear();
        try {
            Field list = MenuListManager.class.getDeclaredField("studyList");
            list.setAccessible(true);
            // Cleared again so the new main screen requests the list instead of reusing the one
            // fetched in setUp.
            list.set(null, null);
            Activity again = AppHost.open(MainActivity.class, main.getIntent());
            // There is no row count to wait for, so a fixed second lets the request and row
            // building finish.
            AppHost.pass(1000);
            assertEquals(0, study(again).getChildCount());
            // The container itself is tapped; with no rows nothing may start.
            study(again).performClick();
            assertNull(shadowOf(again).getNextStartedActivity());
        } finally {
            server.menu.addAll(rows);
        }
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        main.findViewById(R.id.ll_menu_logout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK is tested as a bit, so other flags may be set along with it.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        AAData data = AAData.getInstance(main);
        // Logout empties the stored login id and sets the auto-login and login-result flags to
        // "N".
        assertEquals("", data.getPREF_LOGIN_ID());
        assertEquals("N", data.getPREF_AUTO_LOGIN());
        assertEquals("N", data.getPREF_LOGIN_RESULT());
    }

    static ViewGroup study(Activity screen) {
        return screen.findViewById(R.id.ll_menu_study_container);
    }

    static List<String> texts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        // Each row is a ViewGroup whose first child is the TextView holding the row's name.
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getText().toString());
        return texts;
    }

    /** With the screen's drawer open, taps the study row of that name; returns what it started, once the drawer has closed. */
    static Intent tap(Activity screen, String name) {
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // The row's click closes the drawer through BaseActivity.closeDrawer, which uses the
        // static field. It must therefore be this screen's drawer for the close asserted below to
        // hold.
        assertSame(drawer, BaseActivity.drawerLayout);
        // Opened without animation, so the drawer is already open when the row is clicked.
        drawer.openDrawer(GravityCompat.START, false);
        // For an unknown name indexOf gives -1 and getChildAt returns null, so the test fails with
        // a NullPointerException.
        study(screen).getChildAt(texts(study(screen)).indexOf(name)).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The frames that draw the drawer sliding in or out. */
    static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 10; i++) {
            AppHost.pass(100);
            // Robolectric does not draw frames, so computeScroll is called by hand to move the
            // drawer's slide one step. Ten 100 ms steps give it a second.
            drawer.computeScroll();
        }
    }
}
