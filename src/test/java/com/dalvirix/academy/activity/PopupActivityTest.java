/*
 * Tests the event popup. setUp logs test02 in through the login screen, follows to the main
 * screen, and opens the PopupActivity that main starts. Ticking "not today" and exiting stores
 * today as the reject date, and the main screen then starts no popup that day. A mocked Calendar
 * shows that the hold ends the next day, even across a year end. Move links open their target
 * screen with a tab extra and store no reject date when the box is unticked.
 */
package com.dalvirix.academy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.dalvirix.academy.AppHost;
import com.dalvirix.academy.MainActivity;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    /**
     * The main screen's intent, kept so a test can open the main screen again after the popup.
     */
    Intent toMain;
    Activity popup;
    AAData data;

    /** test02 (push answered, so no push question) logs in; the main screen opens the day's event popup (type B). */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        eventPopup();
    }

    void eventPopup() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        data = AAData.getInstance(app);
        Activity login = AppHost.open(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        AppHost.link(login, "toapp:::AppFunction:::LoginStatusSave:::test02:::Y:::N:::20261217");
        // Peeking leaves the intent queued, so follow below still finds it.
        toMain = shadowOf(login).peekNextStartedActivity();
        Activity main = AppHost.follow(login);
        Intent[] next = new Intent[1];
        // Main starts the popup only after its own requests, so the queue is polled; the array
        // holds the intent because a lambda needs an effectively final variable.
        assertTrue(AppHost.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(PopupActivity.class.getName(), next[0].getComponent().getClassName());
        popup = AppHost.open(PopupActivity.class, next[0]);
    }

    @Test
    public void notTodayStoresTheRejectDateSoTheMainScreenShowsNoPopupThatDay() {
        assertEquals(Common.BASE_SEVER_URL + "/webview/ari/popup/eventPopup.do", AppHost.page(popup));
        popup.findViewById(R.id.popup_no_bt).performClick();
        // The not-today button ticks the checkbox, which decides whether a reject date is stored.
        assertTrue(((CheckBox) popup.findViewById(R.id.popup_no_box)).isChecked());
        AppHost.link(popup, "toapp:::AppViewMove:::PopupExit");
        assertTrue(popup.isFinishing());
        // the same day as the login screen's today
        assertEquals(data.getPREF_TODATE(), data.getPREF_REJDATE());

        Activity again = AppHost.open(MainActivity.class, toMain);
        // Waits for the user's name from the server's answer, then gives main time to decide; no
        // popup is started.
        assertTrue(AppHost.await(() -> "김영희".equals(data.getPREF_NAME())));
        AppHost.pass(1000);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** "Not today" on the last day of a year; the next login, in January, shows the event popup again. */
    @Test
    public void notTodayHoldsThePopupBackOnlyUntilTheNextDay() throws Exception {
        Calendar day = new GregorianCalendar(2026, Calendar.DECEMBER, 31);
        // CALLS_REAL_METHODS keeps other Calendar statics real; getInstance returns a clone of
        // day, so changing day later moves the clock for every later call.
        try (MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenAnswer(call -> day.clone());
            eventPopup();
            popup.findViewById(R.id.popup_no_bt).performClick();
            AppHost.link(popup, "toapp:::AppViewMove:::PopupExit");
            // The reject date is stored as year, month and day digits with no separators.
            assertEquals("20261231", data.getPREF_REJDATE());

            // eventPopup asserts that the popup opens again, which proves the hold ended with the
            // day change.
            day.set(2027, Calendar.JANUARY, 5);
            eventPopup();
        }
    }

    @Test
    public void movesOpenTheirScreenAndStoreNoDateUnlessTicked() {
        // The link's code is passed to ClassroomActivity as the tab extra.
        AppHost.link(popup, "toapp:::AppViewMove:::PopupToMove:::NEWCD010001");
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(ClassroomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("NEWCD010001", next.getStringExtra("tab"));
        assertTrue(popup.isFinishing());
        // The box was never ticked, so the reject date stays at "0".
        assertEquals("0", data.getPREF_REJDATE());
    }
}
