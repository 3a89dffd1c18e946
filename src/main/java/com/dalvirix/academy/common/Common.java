/*
 * Builds every server address the app uses, once, when the class is first loaded.
 * BASE_SEVER_PURE_IP comes from the system property academy.server or, when that is unset, from
 * one of two defaults chosen by CommonData.APP_DISTRIBUTION. Each App* field is BASE_SEVER_URL
 * followed by one of the relative paths declared above it. Because these are static initializers,
 * changing APP_DISTRIBUTION or the property after Common has loaded changes no URL. isServerPage
 * checks a WebView's current page against the same base.
 */
package com.dalvirix.academy.common;

import android.webkit.WebView;

public class Common {

    // 웹 서버 연결 부분 ( 개발 / 라이브해석)
    /**********************************************************************************************/
    /** web-server iP Address & URL
     * CommonData.APP_DISTRIBUTION
     */
    public static final String BASE_SEVER_PURE_IP    = System.getProperty("academy.server", (CommonData.APP_DISTRIBUTION) ? "203.0.113.10" : "192.168.3.139:8080");

    /**
     * The scheme is always https, even for the default with a port. The base has no trailing
     * slash, which is why every relative path below starts with '/'.
     */
    public static final String BASE_SEVER_URL        = "https://" + BASE_SEVER_PURE_IP;
    /**********************************************************************************************/

    // OPEN API
    public static String ImageURL;

    // Common
    public static final String JsonConnect = "/api/myInfo.do";
    /**
     * These are relative paths only. A full URL exists only where an App* field further down joins
     * one of them to BASE_SEVER_URL, so a new path needs its own App* field.
     */
    public static final String UploadKitkat = "/api/prfUploadKitkat.do";
    public static final String MenuStudyList = "/api/menuList.do";
    public static final String PartiInsertContent = "/webview/ari/parti/insertContent.json";
    public static final String PartiGetContent = "/webview/ari/parti/getContent.json";
    public static final String PartiInsertReply = "/webview/ari/parti/insertReply.json";
    public static final String TalkInsertContent = "/webview/renew/talk/insertContent.json";
    public static final String TalkGetContent = "/webview/renew/talk/getContent.json";
    public static final String TalkInsertReply = "/webview/renew/talk/insertReply.json";
    public static final String RecommendSearch = "/api/RecommendSearch.do";
    public static final String PopupAPI = "/api/popInfo.do";

    /**
     * A broadcast action name, not a path, so it is never prefixed with the server base.
     */
    public static final String ReceiverMenu2Depth = "com.dalvirix.academy.SEND_BROADCAST_MENU_2DEPTH";

    // Login & Member
    public static final String MainURL = "/webview/renew/main.do";
    public static final String LoginURL = "/webview/ari/login.do";
    public static final String LoginPOPURL = "/webview/ari/loginMain.do";
    public static final String ResetPW = "/webview/ari/join/reSetPw.do";
    public static final String JoinStep1 = "/webview/ari/join/joinStep1.do";
    public static final String JoinStep2 = "/webview/ari/join/joinStep2.do";
    public static final String JoinStep3 = "/webview/ari/join/joinStep3.do";
    /**
     * The terms and license paths already carry a query string, so any extra parameter has to be
     * added with '&' rather than '?'.
     */
    public static final String TermsService = "/webview/ari/join/terms.do?termsType=terms_service";
    public static final String TermsUse = "/webview/ari/join/terms.do?termsType=terms_use";
    public static final String TermsCommission = "/webview/ari/join/terms.do?termsType=terms_commission";
    public static final String OpensourceLicense = "/webview/ari/join/license.do?appType=A";
    public static final String PrivacyPolicy = "/webview/ari/join/terms.do?termsType=terms_process";
    public static final String AddInfo = "/webview/ari/join/addInfo.do";
    public static final String Setting = "/webview/ari/mypage/setting.do";
    public static final String Mypage = "/webview/ari/mypageinfo/main.do";
    public static final String ChangePW = "/webview/ari/mypage/changPw.do";
    public static final String MypageModify = "/webview/ari/mypage/main.do";

    // Online Study
    public static final String LearnList = "/webview/renew/learn/learnList.do";
    public static final String LearnView = "/webview/renew/learn/learnView.do";
    public static final String PartiList01 = "/webview/ari/parti/partiList01.do";
    public static final String PartiView01 = "/webview/ari/parti/partiView01.do";
    public static final String PartiView02 = "/webview/ari/parti/partiView02.do";
    public static final String PartiList02 = "/webview/ari/parti/partiList02.do";
    public static final String PartiView03 = "/webview/ari/parti/partiView03.do";
    public static final String TalkList = "/webview/renew/talk/talkList.do";
    public static final String TalkView = "/webview/renew/talk/talkView.do";
    public static final String AuraList = "/webview/ari/talk/auraList.do";
    public static final String LearnSpecialList = "/webview/renew/learn/learnListOther.do";

    // Board
    public static final String BoardList = "/webview/renew/main.do?tab=1";
    /**
     * BoardList above is not a board path: it is the main page with tab=1.
     */
    public static final String BoardView = "/webview/ari/board/boardView.do";
    public static final String NoticeList = "/webview/ari/notice/noticeList.do";
    public static final String ScrapList = "/webview/ari/scrap/scrapList.do";
    public static final String PetalList = "/webview/ari/petal/petalList.do";
    public static final String PetalView = "/webview/ari/petal/petalView.do";

    // Mypage
    public static final String AlarmList = "/webview/renew/alarm/alarmList.do";
    public static final String CursList = "/webview/ari/mypageinfo/cursPage.do";
    public static final String ExamResult = "/webview/renew/exam/examResult.do";
    public static final String MyExamResult = "/webview/renew/mypageinfo/myExamList.do";
    public static final String PointList = "/webview/ari/point/pointList.do";

    // Etc
    public static final String Search = "/webview/renew/search/searchList.do";
    public static final String FirstPush = "/webview/ari/mypage/firstPush.json";
    public static final String PushAgree = "/webview/ari/mypage/updatePuhsYn.json";
    /**
     * Unlike the other endpoints, this is a static .html file at the server root.
     */
    public static final String Version = "/versionCheck.html";

    // Suda
    public static final String RecentLecture = "/webview/renew/learn/learnLatelyList.do"; //최근 학습한 강의 링크
    public static final String BusinessTest = "/webview/renew/exam/main.do";

    public static final String ExamTest = "/webview/renew/exam/examTest.do";
    /**
     * The same page as MainURL and BoardList, but it selects tab=2 where BoardList selects tab=1.
     */
    public static final String OnlinewOfflineStudy = "/webview/renew/main.do?tab=2";
    public static final String Training = "/webview/renew/training/trainingList.do";
    public static final String ReplyInsert = "/webview/renew/learn/replyInsert.do"; //과목 이어듣기 답변 제출


    /**********************************************************************************************/
    // OPEN API
    // Common
    public static String AppJsonConnect = BASE_SEVER_URL + JsonConnect;
    /**
     * The OPEN API full URLs in this block are not final and can be reassigned at runtime.
     * Reassigning one changes only that field, because each concatenation was done at class load
     * and nothing recomputes it.
     */
    public static String AppKitKatUpload = BASE_SEVER_URL + UploadKitkat;
    public static String AppPartiInsertContent = BASE_SEVER_URL + PartiInsertContent;
    public static String AppPartiGetContent = BASE_SEVER_URL + PartiGetContent;
    public static String AppPartiInsertReply = BASE_SEVER_URL + PartiInsertReply;
    public static String AppTalkInsertContent = BASE_SEVER_URL + TalkInsertContent;
    public static String AppTalkGetContent = BASE_SEVER_URL + TalkGetContent;
    public static String AppTalkInsertReply = BASE_SEVER_URL + TalkInsertReply;
    public static String AppRecommendSearch = BASE_SEVER_URL + RecommendSearch;
    public static String AppPopupAPI = BASE_SEVER_URL + PopupAPI;

    // Login & Membership
    public static final String AppMainURL                  = BASE_SEVER_URL + MainURL;
    public static final String AppLoginURL                 = BASE_SEVER_URL + LoginURL;
    public static final String AppLoginPOPURL              = BASE_SEVER_URL + LoginPOPURL;
    public static final String AppResetPW                  = BASE_SEVER_URL + ResetPW;
    public static final String AppJoinStep1                = BASE_SEVER_URL + JoinStep1;
    public static final String AppJoinStep2                = BASE_SEVER_URL + JoinStep2;
    public static final String AppJoinStep3                = BASE_SEVER_URL + JoinStep3;
    /**
     * Because TermsService already has a query string, AppTermsService ends in
     * terms.do?termsType=terms_service.
     */
    public static final String AppTermsService             = BASE_SEVER_URL + TermsService;
    public static final String AppTermsUse                 = BASE_SEVER_URL + TermsUse;
    public static final String AppTermsCommission          = BASE_SEVER_URL + TermsCommission; // 수탁사
    public static final String AppOpensourceLicense        = BASE_SEVER_URL + OpensourceLicense;
    public static final String AppPrivacyPolicy            = BASE_SEVER_URL + PrivacyPolicy;
    public static final String AppAddInfo                  = BASE_SEVER_URL + AddInfo;
    public static final String AppSetting                  = BASE_SEVER_URL + Setting;
    public static final String AppMypage                   = BASE_SEVER_URL + Mypage;
    public static final String AppChangePW                 = BASE_SEVER_URL + ChangePW;
    public static final String AppMypageModify             = BASE_SEVER_URL + MypageModify;

    // Partecipate
    public static final String AppPartiList01             = BASE_SEVER_URL + PartiList01;
    public static final String AppPartiView01             = BASE_SEVER_URL + PartiView01;
    public static final String AppPartiView02             = BASE_SEVER_URL + PartiView02;
    public static final String AppPartiList02             = BASE_SEVER_URL + PartiList02;
    public static final String AppPartiView03             = BASE_SEVER_URL + PartiView03;
    public static final String AppTalkList                = BASE_SEVER_URL + TalkList;
    public static final String AppTalkView                = BASE_SEVER_URL + TalkView;
    public static final String AppAuraList                = BASE_SEVER_URL + AuraList;

    // Board
    public static final String AppNoticeList              = BASE_SEVER_URL + NoticeList;
    public static final String AppScrapList               = BASE_SEVER_URL + ScrapList;
    public static final String AppPetalList               = BASE_SEVER_URL + PetalList;
    public static final String AppPetalView               = BASE_SEVER_URL + PetalView;
    /**
     * Built from PointList, which is declared in the Mypage paths, although this field sits with
     * the board URLs.
     */
    public static final String AppPointList               = BASE_SEVER_URL + PointList;

    // Online
    public static final String AppLearnList               = BASE_SEVER_URL + LearnList;
    public static final String AppLearnView               = BASE_SEVER_URL + LearnView;
    public static final String AppExamTest                = BASE_SEVER_URL + ExamTest;   //평가화면으로 내려오는거
    public static final String AppExamResult              = BASE_SEVER_URL + ExamResult; //결과화면으로 내려오는거
    public static final String AppLearnSpecialList        = BASE_SEVER_URL + LearnSpecialList;
    /**
     * Resolves to the main page with tab=1, the same page as AppMainURL with a tab selected.
     */
    public static final String AppBoardList               = BASE_SEVER_URL + BoardList;
    public static final String AppBoardView               = BASE_SEVER_URL + BoardView;

    // Mypage
    public static final String AppAlarmList               = BASE_SEVER_URL + AlarmList;
    public static final String AppCursList                = BASE_SEVER_URL + CursList;
    public static final String AppMyExamResult            = BASE_SEVER_URL + MyExamResult;

    // Search
    public static final String AppSearch                  = BASE_SEVER_URL + Search;

    // PUSH
    public static final String AppFirstPush               = BASE_SEVER_URL + FirstPush;
    /**
     * Like FirstPush, this path ends in .json rather than .do.
     */
    public static final String AppPushAgree               = BASE_SEVER_URL + PushAgree;

    // APP
    public static final String AppVersion                 = BASE_SEVER_URL + Version;

    //Suda
    public static final String AppMenuStudyList           = BASE_SEVER_URL + MenuStudyList;
    public static final String AppTraining                = BASE_SEVER_URL + Training;
    public static final String AppOnlinewOfflineStudy     = BASE_SEVER_URL + OnlinewOfflineStudy;
    public static final String AppRecentLecture           = BASE_SEVER_URL + RecentLecture;
    public static final String AppBusinessTest            = BASE_SEVER_URL + BusinessTest;


    public static final String AppReplyInsert             = BASE_SEVER_URL + ReplyInsert;

    /** True when view shows one of this server's pages: only those may call the app with toapp::: links. */
    public static boolean isServerPage(WebView view) {
        // getUrl returns null before any page has loaded, and that case returns false.
        String page = view.getUrl();
        return page != null && page.startsWith(BASE_SEVER_URL + "/");
    }

}
