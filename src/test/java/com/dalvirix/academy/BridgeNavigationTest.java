/*
 * Robolectric tests that feed toapp::: links straight into each screen's WebViewClient through
 * AppHost.link. Each test checks which screen the app starts, with what extras, title and first
 * loaded page. Links take the form toapp:::Category:::Target:::args, and most are built here from
 * the M prefix. route() drains earlier started Intents, fires the link, asserts on the next
 * started Intent, then opens that screen with the same Intent. Every test begins with
 * AppHost.start(), which resets the app's singletons and static push state, and it stores a login
 * id.
 */
package com.dalvirix.academy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalvirix.academy.activity.*;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.preference.AAData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 4 and 6: the pages' toapp::: links, handed to each screen's WebViewClient, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class BridgeNavigationTest {

    /**
     * Prefix of the screen-opening links; appending a target such as "Notice" gives a full link.
     */
    static final String M = "toapp:::AppViewMove:::";
    /**
     * A non-ASCII title, so the checks prove that titles survive URL encoding in the link and
     * decoding in the opened screen.
     */
    static final String TITLE = "매장 실습";
    /**
     * A page under BASE_SEVER_URL, passed as the URL argument in links that carry one and expected
     * back as the page the opened screen loads.
     */
    static final String U = Common.BASE_SEVER_URL + "/webview/page.do?seq=7";
    Context app;
    String enc;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        // URLEncoder writes a space as +, which is turned here into %20, the form a page's URL
        // uses; URLDecoder turns either form back into a space.
        enc = URLEncoder.encode(TITLE, "UTF-8").replace("+", "%20");
        AAData.getInstance(app).setPREF_LOGIN_ID("test01"); // logged in: the drawers' menu list loads
    }

    /** A tap on the view, and the turn of the main looper after it (ButterKnife takes the next tap only then). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    String s(int id) {
        return app.getString(id);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.activity_top_title)).getText().toString();
    }

    /** The page of `from` calls `link`: the screen started is `to` with the given extras (key, value...); opened
     *  with that Intent, it shows `title` (null: not checked) and loads `page` (null: not checked). */
    static Activity route(Activity from, String link, Class<? extends Activity> to, String title, String page, String... extras) throws Exception {
        while (next(from) != null) ;
        // The started queue was drained just before, so next(from) below is the Intent this link
        // started and not one left from an earlier route. A true return means the app took the
        // link instead of loading it.
        assertTrue(AppHost.link(from, link));
        Intent intent = next(from);
        // The link is the assert message, so a failure names the link that went wrong.
        assertEquals(link, to.getName(), intent.getComponent().getClassName());
        // Extras come as key, value pairs; a null value asserts that the extra is absent, as
        // routingRules does for TopTitle.
        for (int i = 0; i < extras.length; i += 2) assertEquals(link, extras[i + 1], intent.getStringExtra(extras[i]));
        // Opening the target with the very Intent the link started checks that the target accepts
        // what the caller put in it.
        Activity screen = AppHost.open(to, intent);
        if (title != null) assertEquals(link, title, title(screen));
        if (page != null) assertEquals(link, page, AppHost.page(screen));
        return screen;
    }

    /**
     * Builds an Intent from key, value pairs for screens that a test starts directly rather than
     * through a link.
     */
    Activity open(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return AppHost.open(type, intent);
    }

    @Test
    public void loginJoinAndPasswordReset() throws Exception {
        // Started with the launcher's Intent, as from the home screen; the login page loads
        // asynchronously, so the test waits until the WebView has a URL.
        Activity login = AppHost.open(LoginActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));

        // The join screen and its terms sub-view both carry the join title; SubViewClose
        // afterwards finishes the join screen.
        Activity join = route(login, M + "MemberJoin", UserJoinActivity.class, s(R.string.user_join), Common.AppJoinStep1);
        route(join, M + "URLtoSubView:::terms:::" + Common.AppTermsService, CommonWebActivity.class, s(R.string.user_join),
                Common.AppTermsService);
        AppHost.link(join, M + "SubViewClose");
        assertTrue(join.isFinishing());
        route(login, M + "PasswordReset", PWResetPageActivity.class, s(R.string.pw_reset), Common.AppResetPW);
        // MoveMarket starts a market Intent for the app's own package rather than another screen.
        AppHost.link(login, "toapp:::AppFunction:::MoveMarket");
        assertEquals("market://details?id=com.dalvirix.academy", next(login).getDataString());

        // LoginStatusSave's arguments are id, login result, auto-login flag and login time. The
        // login screen finishes, opens MainActivity and stores all four, which are read back
        // joined by |.
        route(login, "toapp:::AppFunction:::LoginStatusSave:::test01:::Y:::Y:::20261217", MainActivity.class, null, Common.AppMainURL);
        assertTrue(login.isFinishing());
        AAData data = AAData.getInstance(app);
        assertEquals("test01|Y|Y|20261217", data.getPREF_LOGIN_ID() + "|" + data.getPREF_LOGIN_RESULT() + "|"
                + data.getPREF_AUTO_LOGIN() + "|" + data.getPREF_LOGIN_TIME());
    }

    @Test
    public void mainRoutes() throws Exception {
        // All MainActivity routes are fired from one instance; since route drains the started
        // queue each time, the checks do not depend on each other's order.
        Activity main = open(MainActivity.class);
        route(main, M + "Participate", ParticipateActivity.class, s(R.string.parti_detailtitle), Common.AppPartiList01);
        route(main, M + "Talk", TalkActivity.class, s(R.string.nav_talk), Common.AppTalkList);
        route(main, M + "MyScrap", MyScrapActivity.class, s(R.string.mypage_scrap), Common.AppScrapList);
        // An argument after the target becomes a query: Classroom:::2 loads the classroom list
        // with ?tab=2.
        route(main, M + "Classroom:::2", ClassroomActivity.class, s(R.string.gnb_classroom), Common.AppLearnList + "?tab=2");
        // SpecialClassroom carries a type and an encoded title: the type becomes ?type=S1, and the
        // decoded title heads the screen.
        route(main, M + "SpecialClassroom:::S1:::" + enc, SpecialClassroomActivity.class, TITLE, Common.AppLearnSpecialList + "?type=S1");
        route(main, M + "ReferenceLibrary:::" + U, ReferenceLibraryActivity.class, s(R.string.reference_library), U);
        route(main, M + "ReferenceLibraryToDetail:::" + enc + ":::" + U, ReferenceLibraryDetailActivity.class, TITLE, U);
        route(main, M + "Notice", NoticeActivity.class, s(R.string.nav_notice), Common.AppNoticeList);
        route(main, M + "NoticeDetail:::" + U, NoticeDetailActivity.class, s(R.string.nav_notice), U);
        route(main, M + "MyPage", MyPageActivity.class, s(R.string.nav_mypage), Common.AppMypage);
        route(main, M + "UserInfoModify", InfoModifyActivity.class, s(R.string.myinfo_modify), Common.AppMypageModify);
        route(main, M + "MyPoint", PointDetailActivity.class, s(R.string.mypage_pointdetail), Common.AppPointList);
        route(main, M + "MyLeaf", LeafDetailActivity.class, s(R.string.mypage_leaf), Common.AppPetalList);
        route(main, M + "AcademyToDetail:::" + U, ClassroomDetailActivity.class, s(R.string.learn), U);
        route(main, M + "Alarm", MyAlarmActivity.class, s(R.string.my_notice), Common.AppAlarmList);
        route(main, M + "RegisterList", RegisterListActivity.class, s(R.string.mypage_registerlist), Common.AppCursList);
        // A path argument is appended to BASE_SEVER_URL, so /exam.do loads the server's exam page.
        route(main, M + "AcademyToExam:::/exam.do", ExamActivity.class, s(R.string.test), Common.BASE_SEVER_URL + "/exam.do");
        route(main, M + "AcademyToExamResult:::/result.do", ExamResultActivity.class, s(R.string.test_result), Common.BASE_SEVER_URL + "/result.do");
        route(main, M + "Training", TraningActivity.class, s(R.string.menu_mypg_traning), Common.AppTraining);
        route(main, M + "LearnLatelyList", RecentLectureActivity.class, s(R.string.menu_mypg_recent_lecture), Common.AppRecentLecture);
        route(main, M + "AcademyMypageToExam:::" + U, BusinessTestActivity.class, s(R.string.menu_mypg_test), U);
        route(main, M + "AcademyMypageToExamResult:::" + U, ExamResultStatisticsActivity.class, s(R.string.test_result), U);
    }

    @Test
    public void myPageAndAlarmRoutes() throws Exception {
        Activity myPage = open(MyPageActivity.class);
        route(myPage, M + "UserInfoModify", InfoModifyActivity.class, s(R.string.myinfo_modify), Common.AppMypageModify);
        route(myPage, M + "MyPoint", PointDetailActivity.class, s(R.string.mypage_pointdetail), Common.AppPointList);
        route(myPage, M + "MyLeaf", LeafDetailActivity.class, s(R.string.mypage_leaf), Common.AppPetalList);
        route(myPage, M + "MyScrap", MyScrapActivity.class, s(R.string.mypage_scrap), Common.AppScrapList);
        route(myPage, M + "AcademyToDetail:::" + U, ClassroomDetailActivity.class, s(R.string.learn), U);
        route(myPage, M + "ReferenceLibraryToDetail:::" + enc + ":::" + U, ReferenceLibraryDetailActivity.class, TITLE, U);
        route(myPage, M + "Alarm", MyAlarmActivity.class, s(R.string.my_notice), Common.AppAlarmList);
        route(myPage, M + "RegisterList", RegisterListActivity.class, s(R.string.mypage_registerlist), Common.AppCursList);
        // Without an argument, AcademyToExamResult from My Page loads AppMyExamResult, whereas
        // MainActivity's AcademyMypageToExamResult takes a URL.
        route(myPage, M + "AcademyToExamResult", ExamResultStatisticsActivity.class, s(R.string.test_result), Common.AppMyExamResult);

        Activity alarm = open(MyAlarmActivity.class);
        // MissionToDetail's last part becomes the RESEQ extra; TalkToDetail's parts are title,
        // URL, comSeq and comCate, in that order.
        route(alarm, M + "MissionToDetail:::" + U + ":::201", ParticipateDetailActivity.class, s(R.string.parti_detailtitle), U, "RESEQ", "201");
        route(alarm, M + "TalkToDetail:::" + enc + ":::" + U + ":::101:::COM_SYM", TalkDetailActivity.class, TITLE, U,
                "comSeq", "101", "comCate", "COM_SYM");
    }

    /** The search screen showing the results page of a search, whose links are handed on. */
    Activity search() {
        Activity search = open(SearchActivity.class);
        ((TextView) search.findViewById(R.id.search_input_edittext)).setText("교육");
        click(search, R.id.search_bt);
        return search;
    }

    @Test
    public void searchAndPopupRoutes() throws Exception {
        Activity search = search();
        route(search, M + "AcademyToDetail:::" + U, ClassroomDetailActivity.class, s(R.string.learn), U);
        route(search, M + "ReferenceLibraryToDetail:::" + enc + ":::" + U, ReferenceLibraryDetailActivity.class, TITLE, U);
        route(search, M + "MissionToDetail:::" + U + ":::201", ParticipateDetailActivity.class, s(R.string.parti_detailtitle), U, "RESEQ", "201");
        route(search, M + "TalkToDetail:::" + enc + ":::" + U + ":::101:::COM_SYM", TalkDetailActivity.class, TITLE, U, "comSeq", "101", "comCate", "COM_SYM");
        route(search, M + "NoticeDetail:::" + U, NoticeDetailActivity.class, s(R.string.nav_notice), U);

        // The popup reads its page from the stored PREF_GOURL, so the value is set before any
        // PopupActivity is opened.
        AAData.getInstance(app).setPREF_GOURL(U);
        // Each row holds the link target, the expected screen, its title and its page. A null
        // screen means the link must start nothing, and a null title means only the started class
        // is checked.
        Object[][] rows = {
                {"AcademyToDetail:::" + U, ClassroomDetailActivity.class, s(R.string.learn), U},
                {"ReferenceLibraryToDetail:::" + enc + ":::" + U, ReferenceLibraryDetailActivity.class, TITLE, U},
                {"NoticeDetail:::" + U, NoticeDetailActivity.class, s(R.string.nav_notice), U},
                {"Setting", SettingActivity.class, s(R.string.settings), Common.AppSetting + "?version=1.0.0"},
                {"PopupToMove:::NEWCD010001", ClassroomActivity.class, s(R.string.gnb_classroom), Common.AppLearnList + "?tab=NEWCD010001"},
                // started without the FullURL extra ReferenceLibraryActivity reads: it does not open (not mended, no URL to give)
                {"PopupToMove:::NEWCD010002", ReferenceLibraryActivity.class, null, null},
                {"PopupToMove:::NEWCD010003", NoticeActivity.class, s(R.string.nav_notice), Common.AppNoticeList},
                {"PopupToMove:::NEWCD010004", ParticipateActivity.class, s(R.string.parti_detailtitle), Common.AppPartiList01},
                {"PopupToMove:::NEWCD010005", TalkActivity.class, s(R.string.nav_talk), Common.AppTalkList},
                {"PopupToMove:::NEWCD010006", null},
                {"PopupExit", null}};
        // A fresh popup is opened for each row, because every one of these links finishes the
        // popup, as the last assertion in the loop requires.
        for (Object[] row : rows) {
            Activity popup = open(PopupActivity.class);
            if (row[1] == null) {
                AppHost.link(popup, M + row[0]);
                assertNull(next(popup));
            } else if (row[2] == null) {
                AppHost.link(popup, M + row[0]);
                assertEquals(((Class<?>) row[1]).getName(), next(popup).getComponent().getClassName());
            } else {
                route(popup, M + row[0], (Class<? extends Activity>) row[1], (String) row[2], (String) row[3]);
            }
            assertTrue((String) row[0], popup.isFinishing());
        }
        // MoveMarket is the exception: it starts the market Intent but leaves the popup open.
        Activity popup = open(PopupActivity.class);
        AppHost.link(popup, M + "MoveMarket");
        assertEquals("market://details?id=com.dalvirix.academy", next(popup).getDataString());
        assertFalse(popup.isFinishing());
    }

    @Test
    public void listRoutes() throws Exception {
        route(open(TalkActivity.class), M + "TalkToDetail:::" + enc + ":::" + U + ":::101:::COM_SYM", TalkDetailActivity.class, TITLE, U,
                "comSeq", "101", "comCate", "COM_SYM");
        // TalkWrite starts the write screen in insert mode for the given category; no title or
        // page is checked.
        route(open(TalkActivity.class), M + "TalkWrite:::COM_SYM", WriteSudaActivity.class, null, null, "TYPE", "COM_SYM", "WRITE", "insert");
        Activity aura = open(AuraActivity.class);
        // AuraActivity keeps TalkActivity's screen, so only its title and list URL differ, and its
        // TalkToDetail opens AuraDetailActivity instead.
        assertEquals(s(R.string.nav_aura) + " " + Common.AppAuraList, title(aura) + " " + AppHost.page(aura));
        route(aura, M + "TalkToDetail:::" + enc + ":::" + U + ":::101:::COM_SYM", AuraDetailActivity.class, TITLE, U);

        // Both classroom kinds handle the same three links, so they share one loop.
        for (Activity room : new Activity[]{open(ClassroomActivity.class, "tab", "1"), open(SpecialClassroomActivity.class, "type", "S1")}) {
            route(room, M + "AcademyToDetail:::" + U, ClassroomDetailActivity.class, s(R.string.learn), U);
            route(room, M + "AcademyToExam:::" + U, ExamActivity.class, s(R.string.test), U);
            route(room, M + "AcademyToExamResult:::" + U, ExamResultActivity.class, s(R.string.test_result), U);
        }
        // ReferenceLibraryActivity needs a FullURL extra to open, and RecentLectureActivity needs
        // none.
        for (Activity list : new Activity[]{open(ReferenceLibraryActivity.class, "FullURL", U), open(RecentLectureActivity.class)}) {
            route(list, M + "ReferenceLibraryToDetail:::" + enc + ":::" + U, ReferenceLibraryDetailActivity.class, TITLE, U);
            route(list, M + "AcademyToDetail:::" + U, ClassroomDetailActivity.class, s(R.string.learn), U);
        }
        route(open(PastParticipateDetailActivity.class, "FullURL", U), M + "MissionToDetail:::" + U + ":::201", ParticipateDetailActivity.class,
                s(R.string.parti_detailtitle), U, "RESEQ", "201");
        route(open(NoticeActivity.class), M + "NoticeDetail:::" + U, NoticeDetailActivity.class, s(R.string.nav_notice), U);
        route(open(InfoModifyActivity.class), M + "PWModify", PWModifyActivity.class, s(R.string.top_pw_modify), Common.AppChangePW);
    }

    /** Logged in, the page calls `link`: the session is cleared and LoginActivity starts on a cleared task. */
    void endsSession(Activity screen, String link) {
        // The session is filled with non-default values, so the final assertion proves that each
        // one is reset.
        AAData data = AAData.getInstance(app);
        data.setPREF_AUTO_LOGIN("Y");
        data.setPREF_LOGIN_RESULT("Y");
        data.setPREF_NAME("홍길동");
        data.setPREF_SCRAPCNT(3);
        data.setPREF_ALARMCNT(2);
        while (next(screen) != null) ;
        // The queue was drained first, so the Intent read next is the one this link started.
        AppHost.link(screen, link);
        Intent login = next(screen);
        String name = screen.getClass().getSimpleName();
        assertEquals(name, LoginActivity.class.getName(), login.getComponent().getClassName());
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The masked flags must equal the pair, so an Intent with only one of the two flags fails.
        assertEquals(name, clear, login.getFlags() & clear);
        // After clearing, auto-login and result are N, the id and name are empty (hence the two
        // spaces), and both counts are 0.
        assertEquals(name, "N N  0 0", data.getPREF_AUTO_LOGIN() + " " + data.getPREF_LOGIN_RESULT() + " " + data.getPREF_LOGIN_ID()
                + data.getPREF_NAME() + " " + data.getPREF_SCRAPCNT() + " " + data.getPREF_ALARMCNT());
    }

    /** Every web screen: title and page (of those no page link opens; the others are checked where their callers
     *  open them), the session ending from its page, and its back button. */
    @Test
    public void everyScreenEndsTheSessionAndGoesBack() throws Exception {
        // Each row is the screen class, the expected title and the expected page, then extra key,
        // value pairs. A null title skips the title and page check for screens that are checked
        // where a link opens them.
        Object[][] rows = {
                {ServicePolicyActivity.class, s(R.string.service_use_policy), Common.AppTermsService},
                {PrivatePolicyActivity.class, s(R.string.privacy_policy), Common.AppPrivacyPolicy},
                {PersonalPolicyActivity.class, s(R.string.personal_info_policy), Common.AppTermsCommission},
                {OpensourceLicenseActivity.class, s(R.string.menufragment_opensource), Common.AppOpensourceLicense},
                {PastParticipateDetailActivity.class, s(R.string.parti_pastmission), U, "FullURL", U},
                {MainActivity.class, null, null}, {UserJoinActivity.class, null, null}, {SettingActivity.class, null, null},
                {CommonWebActivity.class, null, null, "TopTitle", TITLE, "FullURL", U},
                {ClassroomActivity.class, null, null, "tab", "1"}, {SpecialClassroomActivity.class, null, null, "type", "S1"},
                {ClassroomDetailActivity.class, null, null, "FullURL", U}, {ExamActivity.class, null, null, "FullURL", U},
                {ExamResultActivity.class, null, null, "FullURL", U}, {ExamResultStatisticsActivity.class, null, null},
                {BusinessTestActivity.class, null, null}, {TraningActivity.class, null, null}, {RecentLectureActivity.class, null, null},
                {RegisterListActivity.class, null, null}, {PointDetailActivity.class, null, null}, {NoticeActivity.class, null, null},
                {PWModifyActivity.class, null, null}, {MyPageActivity.class, null, null}, {MyAlarmActivity.class, null, null},
                {TalkActivity.class, null, null}, {TalkDetailActivity.class, null, null, "TopTitle", enc, "FullURL", U, "comSeq", "101", "comCate", "COM_SYM"},
                {ParticipateDetailActivity.class, null, null, "FullURL", U, "RESEQ", "201"}, {ReferenceLibraryActivity.class, null, null, "FullURL", U},
                {PopupActivity.class, null, null}, {InfoModifyActivity.class, null, null}};
        AAData.getInstance(app).setPREF_GOURL(U);   // the event popup's page, as the login stores it
        for (Object[] row : rows) {
            // The extras are whatever follows the first three cells; for example, the
            // PastParticipateDetailActivity row yields FullURL and U.
            String[] extras = new String[row.length - 3];
            System.arraycopy(row, 3, extras, 0, extras.length);
            Activity screen = open((Class<? extends Activity>) row[0], extras);
            if (row[1] != null) assertEquals(row[1] + " " + row[2], title(screen) + " " + AppHost.page(screen));
            // SubViewRootClose from any screen's page ends the session and restarts at login.
            endsSession(screen, M + "SubViewRootClose");
            // Some screens have no back button, so the finish-on-back check runs only where
            // top_back_bt exists.
            if (screen.findViewById(R.id.top_back_bt) != null) {
                click(screen, R.id.top_back_bt);
                assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
            }
        }
        // LoginActivity and the search screen need their page loaded or a search run first, so
        // they are handled outside the table.
        Activity login = open(LoginActivity.class);
        assertTrue(AppHost.await(() -> AppHost.page(login) != null));
        endsSession(login, M + "SubViewRootClose");
        endsSession(search(), M + "SubViewRootClose");
    }

    /** What the pages of the setting, password, exam, lecture and library screens ask of their screen. */
    @Test
    public void screenFunctions() throws Exception {
        Activity setting = open(SettingActivity.class);
        // PushChange neither starts a screen nor closes Settings.
        AppHost.link(setting, "toapp:::AppFunction:::PushChange");
        assertNull(next(setting));
        assertFalse(setting.isFinishing());
        click(setting, R.id.top_back_bt);
        // Back from Settings returns RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        endsSession(setting, "toapp:::AppFunction:::LogOut");
        endsSession(open(InfoModifyActivity.class), "toapp:::AppFunction:::LogOut");

        // ChangePassword's arguments are the new login time and the auto-login flag; each of these
        // three screens stores them and finishes.
        for (Class<? extends Activity> type : new Class[]{PWModifyActivity.class, BusinessTestActivity.class, RecentLectureActivity.class}) {
            Activity screen = open(type);
            AppHost.link(screen, "toapp:::AppFunction:::ChangePassword:::20261218:::Y");
            AAData data = AAData.getInstance(app);
            assertEquals("20261218 Y", data.getPREF_LOGIN_TIME() + " " + data.getPREF_AUTO_LOGIN());
            assertTrue(screen.isFinishing());
            // The time is cleared so that the next screen's check cannot pass on the value the
            // previous one stored.
            data.setPREF_LOGIN_TIME("");
        }

        Activity exam = open(ExamActivity.class, "FullURL", U);
        // ExamTitleChange switches the title to the test-result label in place, without starting a
        // screen.
        AppHost.link(exam, M + "ExamTitleChange");
        assertEquals(s(R.string.test_result), title(exam));
        AppHost.link(exam, M + "SubViewClose");
        assertTrue(exam.isFinishing());

        Activity lecture = open(ClassroomDetailActivity.class, "FullURL", U);
        String related = Common.BASE_SEVER_URL + "/webview/data.do?seq=3";
        // ReferenceLibraryRelation loads the related page in the same lecture screen and shows its
        // decoded title.
        AppHost.link(lecture, M + "ReferenceLibraryRelation:::" + enc + ":::" + related);
        assertEquals(TITLE + " " + related, title(lecture) + " " + AppHost.page(lecture));
        route(lecture, M + "URLtoSubView:::exam:::" + U, ExamActivity.class, s(R.string.test), U);
        // URLtoSubView with exam opens the exam screen and finishes the lecture screen.
        assertTrue(lecture.isFinishing());

        Activity library = open(ReferenceLibraryActivity.class, "FullURL", U);
        // The filter buttons run in the order all, video, image, text. Each makes the page run
        // contentType with the letter at the same index of "AVPT"; for example, the second button
        // gives contentType('V').
        int[] filters = {R.id.bottom_filter_all, R.id.bottom_filter_mov, R.id.bottom_filter_img, R.id.bottom_filter_text};
        for (int i = 0; i < filters.length; i++) {
            click(library, filters[i]);
            assertEquals("javascript:contentType('" + "AVPT".charAt(i) + "')", AppHost.page(library));
        }
    }

    /** A link without its optional part, an unknown target, the prefix in other case, an ordinary link, a link
     *  without the part its target reads, a link from a page of another site. */
    @Test
    public void routingRules() throws Exception {
        Activity main = open(MainActivity.class);
        // The title part is optional: without it, no TopTitle extra is sent and the special
        // classroom label is shown.
        route(main, M + "SpecialClassroom:::S2", SpecialClassroomActivity.class, s(R.string.gnb_special_classroom),
                Common.AppLearnSpecialList + "?type=S2", "TopTitle", null);
        // An unknown target or category is still taken (true), but nothing starts and the page
        // stays at AppMainURL.
        assertTrue(AppHost.link(main, M + "Nowhere"));
        assertTrue(AppHost.link(main, "toapp:::AppElse:::Notice"));
        assertNull(next(main));
        assertEquals(Common.AppMainURL, AppHost.page(main));
        // The toapp prefix is matched regardless of case.
        route(main, "TOAPP:::AppViewMove:::Notice", NoticeActivity.class, s(R.string.nav_notice), Common.AppNoticeList);
        // An ordinary URL is also taken by the app, which loads it into the same WebView instead
        // of starting a screen.
        assertTrue(AppHost.link(main, U));
        assertNull(next(main));
        assertEquals(U, AppHost.page(main));

        Activity myPage = open(MyPageActivity.class);
        // AcademyToDetail without its URL part is taken but starts nothing.
        assertTrue(AppHost.link(myPage, M + "AcademyToDetail"));
        assertNull(next(myPage));

        Activity library = open(ReferenceLibraryActivity.class, "FullURL", U);
        // The library first moves to another site's page. Its toapp link from that page is then
        // taken but ignored: nothing starts and the login result stays Y.
        AppHost.link(library, "https://www.example.com/");
        AAData.getInstance(app).setPREF_LOGIN_RESULT("Y");
        assertTrue(AppHost.link(library, M + "SubViewRootClose"));
        assertNull(next(library));
        assertEquals("Y", AAData.getInstance(app).getPREF_LOGIN_RESULT());
    }
}
