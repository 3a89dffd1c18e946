/*
 * Runs the app's main screen: a WebView that loads the server's main page, or an http(s) FullURL
 * extra, and turns toapp::: links into native screens. onCreate starts two independent Retrofit
 * calls. One reads the first-push status and may lead to a consent dialog, then an event popup.
 * The other reads my-page info and, on success, chains into the menu-list request. A loading
 * dialog opened just before the my-page call is closed by whichever step ends that chain, whether
 * it succeeds or fails. Push links reach the screen through the static CommonData.pushLinkGo,
 * which pushLinkGo reads and clears on create and on each new intent.
 */
package com.dalvirix.academy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.Gson.FirstPushObject;
import com.dalvirix.academy.Gson.MypageObject;
import com.dalvirix.academy.Gson.PushAgreeObject;
import com.dalvirix.academy.Gson.Study2DepthListObject;
import com.dalvirix.academy.activity.BaseActivity;
import com.dalvirix.academy.activity.BusinessTestActivity;
import com.dalvirix.academy.activity.ClassroomActivity;
import com.dalvirix.academy.activity.ClassroomDetailActivity;
import com.dalvirix.academy.activity.ExamActivity;
import com.dalvirix.academy.activity.ExamResultActivity;
import com.dalvirix.academy.activity.ExamResultStatisticsActivity;
import com.dalvirix.academy.activity.InfoModifyActivity;
import com.dalvirix.academy.activity.LeafDetailActivity;
import com.dalvirix.academy.activity.LoginActivity;
import com.dalvirix.academy.activity.MyAlarmActivity;
import com.dalvirix.academy.activity.MyPageActivity;
import com.dalvirix.academy.activity.MyScrapActivity;
import com.dalvirix.academy.activity.NoticeActivity;
import com.dalvirix.academy.activity.NoticeDetailActivity;
import com.dalvirix.academy.activity.ParticipateActivity;
import com.dalvirix.academy.activity.PointDetailActivity;
import com.dalvirix.academy.activity.PopupActivity;
import com.dalvirix.academy.activity.RecentLectureActivity;
import com.dalvirix.academy.activity.ReferenceLibraryActivity;
import com.dalvirix.academy.activity.ReferenceLibraryDetailActivity;
import com.dalvirix.academy.activity.RegisterListActivity;
import com.dalvirix.academy.activity.SettingActivity;
import com.dalvirix.academy.activity.SpecialClassroomActivity;
import com.dalvirix.academy.activity.TalkActivity;
import com.dalvirix.academy.activity.TraningActivity;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.common.MenuListManager;
import com.dalvirix.academy.common.RetrofitService;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LogUtil;
import com.dalvirix.academy.utils.StringUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.net.URLDecoder;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Window in milliseconds for the exit gesture: a second back press 2000 ms or less after the
     * toasted press closes the activity.
     */
    private final long FINSH_INTERVAL_TIME = 2000;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first gap
     * equal the current epoch time, far beyond the window, so the first press always toasts.
     */
    private long backPressedTime = 0;



    /**
     * Assigned by the generated ViewBinder during ButterKnife.bind; null before binding and after
     * unbind.
     */
    WebView mWebView;



    /**
     * Preference store used for the login ID and popup settings, and written with my-page results.
     * Every request method reads the login ID from it.
     */
    AAData mAAData;

    MypageObject mypageObject;
    Study2DepthListObject study2DepthObject;

    /**
     * Shared menu manager, filled by requestMenuList and checked again by getMenuList on restart.
     */
    MenuListManager mListManager;

    /**
     * Loading dialog shared by progressStart and progressEnd, kept so progressEnd dismisses the
     * same instance that progressStart showed.
     */
    Dialog progressDialog;

    /**
     * Order matters here. The layout is set first so ButterKnife can find main_webview, and
     * mAAData is set before the request methods read the login ID from it. initializeWebView needs
     * the bound view. The loading dialog opens just before requestMypage, whose chain closes it.
     * requestFirstPush is outside that chain, so its dialogs and popups may appear while loading
     * is still shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

//        초기화 로직
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        FirebaseInstanceId.getInstance().getToken();

//        Butterknife 바인딩
        try {
            // Binding must come before initializeWebView, which dereferences mWebView as assigned
            // by the generated binder; an exception here is only printed.
            ButterKnife.bind(this);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Must be set before requestFirstPush and requestMypage, both of which send the stored
        // login ID.
        mAAData = AAData.getInstance(getApplicationContext());

//        WebView 초기화
        initializeWebView();
//        폴더 생성 체크
        createAcademyFolder();
//        첫실행 푸시 여부
        requestFirstPush();
//        Progress 생성
        progressStart();
//        마이페이지 정보 조회
        requestMypage();

//        PUSH URL로 이동
        pushLinkGo();
    }



    /**
     * Handles a push that arrives while this activity already exists. The link comes from
     * CommonData.pushLinkGo, not from the new intent's extras. setIntent is not called, so
     * getIntent() keeps returning the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushLinkGo();
    }

    /**
     * On return from another screen, the menu is rebuilt only when the manager holds none, so a
     * list fetched earlier is kept.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("tag","test 123123 2");
        getMenuList();
    }

    /**
     * Runs after onCreate and again after every onRestart. Each time it locks the drawer closed
     * and reloads the launching intent's FullURL if that is an http or https URL.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Assigned here because onBackPressed reads drawerLayout and would fail if start had not
        // run.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //Drawer Swipe 제스처 막기
        drawerLayout.setFocusableInTouchMode(false);
        String url = getIntent().getStringExtra("FullURL");

        LogUtil.d("tag","main test 1 | " +url);

        // The string check runs first, so isWebUrl only sees values StringUtil accepts. A FullURL
        // such as file:... fails isWebUrl, and the current page is left as it is.
        if(StringUtil.isValidString(url) && isWebUrl(url)) {
                mWebView.loadUrl(url);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so it is not left attached to the window
        // of the activity being destroyed.
        progressEnd();
        super.onDestroy();
    }

    /**
     * An open drawer is closed and the timer is left alone; otherwise two presses within
     * FINSH_INTERVAL_TIME exit. Example: a press at 10000 ms stores 10000 and toasts. A press at
     * 11500 gives a gap of 1500, within 2000, so the app state becomes N and the default back
     * handling runs. A press at 12500 instead would toast again and restart the window.
     */
    @Override
    public void onBackPressed() {

        long curTime = System.currentTimeMillis();
        long gapTime = curTime - backPressedTime;

        if(drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawers();
        }else {

            // Requiring the gap to be at least 0 means a clock that moved backwards counts as a
            // first press, not as an exit.
            if (0 <= gapTime && FINSH_INTERVAL_TIME >= gapTime) {
                CommonData.pushAppState="N";
                super.onBackPressed();
            } else {
                // Each toasted press restarts the window from its own time.
                backPressedTime = curTime;
                Toast.makeText(getApplicationContext(), "뒤로 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void getMenuList(){

        // Returns the shared manager that requestMenuList also writes to.
        mListManager = MenuListManager.getInstance(this);
        // A null list and an empty list are both treated as missing; a list with one or more
        // entries is left untouched.
        if(mListManager.getMenuList() == null || mListManager.getMenuList().size() < 1){
            mListManager.setMenuList(mAAData.getPREF_LOGIN_ID());
        }
    }

    /**
     * Configures the WebView and loads the first page. It needs mWebView bound and is called once,
     * from onCreate.
     */
    private void initializeWebView() {

        // Every link goes through handleUri, and page alerts and confirms go to the app's own
        // dialogs.
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());

        // JavaScript and script-opened windows are allowed; the chrome client above handles the
        // alert and confirm calls that scripts make.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);     //pinch 확대/축소 기능 뺌
        // LOAD_NO_CACHE makes every page load go to the network, and the app cache is turned off
        // as well.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        // 오버스크롤 기능 제거
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        //스크롤바 없애기
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // Render priority is set only on versions before JELLY_BEAN_MR2.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Fixing text zoom at 100 keeps the system font size setting from scaling page text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }

        // Remote WebView debugging is switched on only when CommonData.APP_DISTRIBUTION is false.
        if(!CommonData.APP_DISTRIBUTION){
            mWebView.setWebContentsDebuggingEnabled(true);
        }

        // Default start page. It is replaced by the intent's FullURL only when that extra is an
        // http or https URL; a FullURL with a javascript: scheme is ignored and AppMainURL loads.
        String httpUrl = Common.AppMainURL;

        if(StringUtil.isValidString(getIntent().getStringExtra("FullURL")) && isWebUrl(getIntent().getStringExtra("FullURL"))){
           httpUrl = getIntent().getStringExtra("FullURL");
        }

        mWebView.loadUrl(httpUrl);

    }

    /**
     * Accepts only the http and https schemes, in any letter case: HTTPS:... passes, while
     * mailto:, file: or a string with no scheme fails. In the last case getScheme returns null,
     * and equalsIgnoreCase(null) is false.
     */
    private boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Shows PopupActivity with a fade when the stored rejection value is below the stored today
     * value and the pop type is B. For example, TODATE 15 and REJDATE 12 show it; REJDATE 15 does
     * not. Both preferences must hold integer strings, or parseInt throws NumberFormatException to
     * the caller.
     */
    public void showEventPopup() {
        int nDate = Integer.parseInt(mAAData.getPREF_TODATE());
        int rejDate = Integer.parseInt(mAAData.getPREF_REJDATE());

        if(rejDate < nDate && mAAData.getPREF_POPTYPE().equals("B"))
        {
            Intent intent = new Intent(this, PopupActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * A new non-cancelable loading dialog is created only when none exists or the current one is
     * hidden, so repeated calls do not stack dialogs. Any exception is discarded so the caller
     * continues.
     */
    private void progressStart() {
        try {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new Dialog(MainActivity.this, R.style.TranslucentNoTitle);
                progressDialog.setContentView(R.layout.loading);
                progressDialog.setCancelable(false);

                // The dialog is still created and kept when the activity is finishing, just not
                // shown.
                if (!isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null or already hidden dialog is skipped, so each of the paths that end loading can call
     * this; errors while dismissing are discarded.
     */
    private void progressEnd() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetches my-page info for the stored login ID asynchronously; Retrofit on Android delivers
     * the callback on the main thread, where the UI and preference updates run. Success stores the
     * values and starts requestMenuList, which then ends the loading dialog. Every other outcome
     * ends it here.
     */
    public void requestMypage() {

        retrofit2.Call<MypageObject> call = RetrofitService.retrofitRequestAppMyInfo.create(RetrofitService.class).appMyInfo(mAAData.getPREF_LOGIN_ID());
        call.enqueue(new retrofit2.Callback<MypageObject>() {
            @Override
            public void onResponse(retrofit2.Call<MypageObject> call, Response<MypageObject> response) {
                // isSuccessful covers HTTP 2xx only; any other status skips parsing and just ends
                // loading.
                if(response.isSuccessful()) {
                    try {
                        Log.d("MainActivity@@@"," >>MyPage " + "isSuccessful ");
                        // The counts arrive as strings and are parsed. A null body or a
                        // non-numeric count throws into the catch, which ends loading without
                        // requesting the menu; values stored before the failing line stay written.
                        mAAData.setPREF_SCRAPCNT(Integer.parseInt(response.body().getMyScrapCnt()));
                        mAAData.setPREF_ALARMCNT(Integer.parseInt(response.body().getAlarmCnt()));
                        mAAData.setPREF_NAME(response.body().getName());
                        // The two job codes are joined by one space; codes A1 and B2 are stored as
                        // A1 B2.
                        mAAData.setPREF_DETAILGROUP(response.body().getJobFirtstCd() + " "  + response.body().getJobSecondCd());
                        mAAData.setPREF_GROUP(response.body().getGroupCd());
                        mAAData.setPREF_SCRAPYN(response.body().getMyScrapYN());
                        mAAData.setPREF_ALARMYN(response.body().getAlarmYN());

                        // Chained only after the preferences are written, so each successful
                        // my-page response triggers exactly one menu request.
                        requestMenuList();

                    } catch (Exception e) {
                        Log.d("MainActivity@@@"," >>MyPage " + e.getMessage());
                        progressEnd();
                    }

                } else {
                    progressEnd();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<MypageObject> call, Throwable t) {
                Log.d("MainActivity@@@"," >>MyPage " + "onFailure ");
                progressEnd();
            }
        });
    }

    /**
     * Loads the menu list for the stored login ID and ends loading. Unsuccessful responses,
     * exceptions and network failures also end loading without touching the manager.
     */
    public void requestMenuList() {

        retrofit2.Call<Study2DepthListObject> call = RetrofitService.retrofitRequestAppMenuList.create(RetrofitService.class).appMenuList(mAAData.getPREF_LOGIN_ID());
        call.enqueue(new retrofit2.Callback<Study2DepthListObject>() {
            @Override
            public void onResponse(retrofit2.Call<Study2DepthListObject> call, Response<Study2DepthListObject> response) {
                if(response.isSuccessful()) {
                    try {
                        Log.d("MainActivity@@@"," >>MenuList " + "isSuccessful ");

                        mListManager = MenuListManager.getInstance(MainActivity.this);
                        // The server's list goes to the shared manager that getMenuList later
                        // checks for emptiness.
                        mListManager.setMenuList(response.body().getList());
                        progressEnd();


                    } catch (Exception e) {
                        Log.d("MainActivity@@@"," >>MenuList " + "" + e.getMessage());
                        progressEnd();
                    }

                } else {
                    progressEnd();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Study2DepthListObject> call, Throwable t) {
                Log.d("MainActivity@@@"," >>MenuList " + "onFailure ");
                progressEnd();
            }
        });
    }

    /**
     * Asks the server about push consent for this login ID. With result code 200, pushYn F opens
     * the consent dialog and any other value goes straight to the event popup. A non-200 code or
     * an unsuccessful HTTP status shows nothing, while an exception or a network failure still
     * runs the event popup check.
     */
    public void requestFirstPush() {

        retrofit2.Call<FirstPushObject> call = RetrofitService.retrofitRequestAppFirstPush.create(RetrofitService.class).appFirstPush(mAAData.getPREF_LOGIN_ID());
        call.enqueue(new retrofit2.Callback<FirstPushObject>() {
            @Override
            public void onResponse(retrofit2.Call<FirstPushObject> call, Response<FirstPushObject> response) {
                if(response.isSuccessful()) {
                    try {
                        Log.d("MainActivity@@@"," >>FirstPush " + "isSuccessful ");

                        // This is the result code string in the body, separate from the HTTP
                        // status checked above.
                        if("200".equals(response.body().getResultCode())){

                            if("F".equals(response.body().getPushYn())){
                                showPushAgreeAlert();
                            }else{
                                showEventPopup();
                            }
                        }
                    } catch (Exception e) {
                        Log.d("MainActivity@@@"," >>FirstPush " + "" + e.getMessage());
                        showEventPopup();
                    }

                }
            }

            @Override
            public void onFailure(retrofit2.Call<FirstPushObject> call, Throwable t) {
                Log.d("MainActivity@@@"," >>FirstPush " + "onFailure ");
                // A network failure still runs the event popup check.
                showEventPopup();
            }
        });
    }

    /**
     * Makes sure two directories exist under the external storage root, DCIM/OnlineAcademy and
     * OnlineAcademy. An existing directory is left alone, and mkdirs also creates any missing
     * parent.
     */
    public void createAcademyFolder() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/OnlineAcademy/");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        File dir2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/OnlineAcademy/");
        if (!dir2.isDirectory()) {
            dir2.mkdirs();
        }
    }

    /**
     * Shows a non-cancelable consent dialog with two choices. Agree sends Y through
     * requestPushAgree. Later opens SettingActivity with request code 99, and an OK result from it
     * is handled in onActivityResult.
     */
    public void showPushAgreeAlert() {

        String content = getString(R.string.push_agree_txt);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new MaterialDialog.Builder(this)
                    .iconRes(R.mipmap.dalvirix_ic)
                    .maxIconSize(120)
                    .title(getString(R.string.alert_title))
                    .typeface(CommonMethod.getNormalFont(this), CommonMethod.getNormalFont(this))
                    .content(content)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Agreeing always sends Y, which leads on to the event popup after a
                            // 200 reply.
                            requestPushAgree("Y");
                        }
                    })
                    .negativeText(R.string.later)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Request code 99 links the settings result to the event popup in
                            // onActivityResult.
                            startActivityForResult(intent, 99);
                        }
                    })
                    .contentColorRes(R.color.dalvirix_color_txt1)
                    .titleColorRes(R.color.dalvirix_color_txt1)
                    .backgroundColorRes(R.color.colorWhite)
                    .positiveColorRes(R.color.dalvirix_color_txt1)
                    .negativeColorRes(R.color.dalvirix_color_txt1)
                    .cancelable(false)
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .iconRes(R.mipmap.dalvirix_ic)
                    .maxIconSize(120)
                    .typeface(CommonMethod.getNormalFont(this), CommonMethod.getNormalFont(this))
                    .title(getString(R.string.alert_title))
                    .content(content)
                    .positiveText(R.string.agree)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            requestPushAgree("Y");
                        }
                    })
                    .negativeText(R.string.later)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivityForResult(intent, 99);
                        }
                    })
                    .contentColorRes(R.color.dalvirix_color_txt1)
                    .titleColorRes(R.color.dalvirix_color_txt1)
                    .backgroundColorRes(R.color.colorWhite)
                    .positiveColorRes(R.color.dalvirix_color_txt1)
                    .negativeColorRes(R.color.dalvirix_color_txt1)
                    .cancelable(false)
                    .show();
        }

    }

    /**
     * Sends the consent value for the stored login ID. Only result code 200 acts: Y continues to
     * the event popup, and any other value opens SettingActivity for result 99. Exceptions and
     * network failures go to the event popup check; an unsuccessful HTTP status does nothing.
     */
    public void requestPushAgree(String userPuhsYn) {


        retrofit2.Call<PushAgreeObject> call = RetrofitService.retrofitRequestAppAgreePush.create(RetrofitService.class).appAgreePush(mAAData.getPREF_LOGIN_ID(),userPuhsYn);
        call.enqueue(new retrofit2.Callback<PushAgreeObject>() {
            @Override
            public void onResponse(retrofit2.Call<PushAgreeObject> call, Response<PushAgreeObject> response) {
                if(response.isSuccessful()) {
                    try {
                        Log.d("MainActivity@@@"," >>AgreePush " + "isSuccessful ");

                        if("200".equals(response.body().getResultCode())){

                            if("Y".equals(userPuhsYn)){
                                showEventPopup();
                            }else{
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivityForResult(intent, 99);
                            }

                        }
                    } catch (Exception e) {
                        Log.d("MainActivity@@@"," >>AgreePush " + "" + e.getMessage());
                        showEventPopup();
                    }

                }
            }

            @Override
            public void onFailure(retrofit2.Call<PushAgreeObject> call, Throwable t) {
                Log.d("MainActivity@@@"," >>AgreePush " + "onFailure ");
                showEventPopup();
            }
        });
    }

    /**
     * Only RESULT_OK for request code 99 shows the event popup; cancelled or other results do
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, so the request code is checked inside the OK case.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 99) {
                    showEventPopup();
                }
                break;
            default:
        }
    }

    /**
     * Replaces WebView's own JavaScript alert and confirm dialogs with the app's dialogs.
     */
    class WebChromeClientClass extends WebChromeClient {

        /**
         * Returning true tells WebView the app shows the alert. The CommonMethod dialog must
         * confirm or cancel result, or the page's script stays waiting.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsAlertDialog(MainActivity.this,message,result);
            return true;
        }

        /**
         * Same contract for confirm: the dialog's answer must reach result through confirm or
         * cancel.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsConfirmDialog(MainActivity.this,message,result);
            return true;
        }
    }

    /**
     * Intercepts every navigation in the main WebView. Both overloads return handleUri's result,
     * which is always true, so WebView never navigates on its own and ordinary pages are loaded
     * through loadUrl.
     */
    class WebViewClientClass extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return handleUri(view, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Request overload, used from API 24 (N) onward.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Splits the URL on ::: and, for toapp links whose second part is AppViewMove, opens the
         * native screen named by the third part, passing later parts as extras. Example:
         * toapp:::AppViewMove:::Classroom:::2 splits into four parts and opens ClassroomActivity
         * with tab 2. Any other URL is loaded into the same WebView.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            // A URL inside a part stays whole, because its scheme separator is a colon followed by
            // slashes, not :::. split drops trailing empty parts, so
            // toapp:::AppViewMove:::Classroom::: gives three parts, and reading array[3] throws.
            String[] array = url.split(":::");
            LogUtil.d("should", "url=" + url);
            // The prefix test ignores case, but action and screen names below are compared
            // case-sensitively; an unmatched name does nothing and the link is still consumed.
            if (url.toLowerCase().startsWith("toapp")) {

                // Only AppViewMove is acted on; any other action falls through to return true
                // without loading anything.
                if (array[1].equals("AppViewMove")) {

                    if (array[2].equals("Participate")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ParticipateActivity.class);
                        // REORDER_TO_FRONT brings an existing instance of the target screen
                        // forward instead of stacking a new one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("Talk")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), TalkActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("MyScrap")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), MyScrapActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("Classroom")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ClassroomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // A fourth part is required here; without it the index error is caught by
                        // the caller and the link is dropped.
                        intent.putExtra("tab", array[3]);
                        Log.v(":::classroom", array[3]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("SpecialClassroom")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), SpecialClassroomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("type", array[3]);

                        // The title is optional: a fifth part is URL-decoded as UTF-8. If decoding
                        // throws, TopTitle is still put, with a null value.
                        if (array.length > 4) {
                            String topTitle = null;
                            try {
                                // Decoding turns %20 and + into spaces, so Special%20Class becomes
                                // Special Class.
                                topTitle = URLDecoder.decode(array[4], "UTF-8");
                            } catch (Exception e) {

                            }
                            intent.putExtra("TopTitle", topTitle);
                        }

                        Log.v(":::", array[3] + (array.length > 4 ? ":::" + URLDecoder.decode(array[4]) : ""));
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("ReferenceLibrary")) {
                        Log.v(":::", url);
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ReferenceLibraryActivity.class);
                        // The fourth part is passed on unchanged as FullURL.
                        intent.putExtra("FullURL", array[3]);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("ReferenceLibraryToDetail")) {
                        // Needs five parts, the title fourth and the URL fifth; a shorter link
                        // throws and is dropped by the caller.
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ReferenceLibraryDetailActivity.class);
                        intent.putExtra("TopTitle", array[3]);
                        intent.putExtra("FullURL", array[4]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("Notice")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), NoticeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("NoticeDetail")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), NoticeDetailActivity.class);
                        intent.putExtra("FullURL", array[3]);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("MyPage")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), MyPageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("SubViewRootClose")) {//세션 만료시 처리

                        // Clears the stored login flags, ID, profile fields and counts before
                        // sending the user to the login screen, so the next launch starts logged
                        // out.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Toast.makeText(MainActivity.this.getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the task before LoginActivity starts,
                        // so this activity is finished and back cannot return to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    } else if (array[2].equals("UserInfoModify")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), InfoModifyActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("MyPoint")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), PointDetailActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("MyLeaf")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), LeafDetailActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("MyScrap")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), MyScrapActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("AcademyToDetail")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ClassroomDetailActivity.class);
                        intent.putExtra("FullURL", array[3]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("ReferenceLibraryToDetail")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ReferenceLibraryDetailActivity.class);
                        intent.putExtra("TopTitle", array[3]);
                        intent.putExtra("FullURL", array[4]);
                        Log.v("::!!!", array[3] + "::" + array[4]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("Alarm")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), MyAlarmActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("RegisterList")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), RegisterListActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("AcademyToExam")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ExamActivity.class);
                        // Exam links carry a server-relative path: FullURL is BASE_SEVER_URL with
                        // the fourth part appended, so a fourth part /exam/5 gives BASE_SEVER_URL
                        // + /exam/5.
                        intent.putExtra("FullURL", Common.BASE_SEVER_URL + array[3]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("AcademyToExamResult")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ExamResultActivity.class);
                        intent.putExtra("FullURL", Common.BASE_SEVER_URL + array[3]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }else if (array[2].equals("Training")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), TraningActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }else if (array[2].equals("LearnLatelyList")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), RecentLectureActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("AcademyMypageToExam")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), BusinessTestActivity.class);
                        // Unlike AcademyToExam, the my-page exam variants pass the fourth part
                        // unchanged, without the server prefix.
                        intent.putExtra("FullURL", array[3]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (array[2].equals("AcademyMypageToExamResult")) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ExamResultStatisticsActivity.class);
                        intent.putExtra("FullURL", array[3]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }
                }
            } else {
                // Non-toapp URLs, including plain http links, are loaded in this same WebView, not
                // handed to another app.
                view.loadUrl(url);
            }
            return true;
        }
    }



    /**
     * Handles the pending push link in the shared CommonData.pushLinkGo. The value is copied and
     * the field set to empty first, so each link is acted on once even when onCreate and
     * onNewIntent both run. A null value does nothing. An empty string is not null, but it fails
     * the toapp prefix test, so it also does nothing.
     */
    private void pushLinkGo(){


        String pushUrl = CommonData.pushLinkGo;
        CommonData.pushLinkGo = "";

        if(pushUrl!=null){

            // Uses the same ::: layout as handleUri links; toapp:::AppViewMove:::Notice opens
            // NoticeActivity.
            String[] array = pushUrl.split(":::");
            if(pushUrl.toLowerCase().startsWith("toapp")) {

                if(array[1].equals("AppViewMove")) {
                    // Index errors from array[2] onward land in this catch, so a push link missing
                    // a needed part is dropped without any message.
                    try {
                        // Home restarts MainActivity as the root of a fresh task through NEW_TASK
                        // and CLEAR_TASK.
                        if(array[2].equals("Home")) {
                            Intent intent = new Intent(this.getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("Classroom")) {
                            Intent intent = new Intent(this.getApplicationContext(), ClassroomActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("tab", array[3]);
                            Log.v(":::pushclassroom", array[3]);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("SpecialClassroom")) {
                            Intent intent = new Intent(this.getApplicationContext(), SpecialClassroomActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("type", array[3]);
                            Log.v(":::specialClassroom", array[3]);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("AcademyToDetail")) {
                            Intent intent = new Intent(this.getApplicationContext(), ClassroomDetailActivity.class);
                            intent.putExtra("FullURL", array[3]);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("ReferenceLibrary")) {
                            Intent intent = new Intent(this.getApplicationContext(), ReferenceLibraryActivity.class);
                            intent.putExtra("FullURL", array[3]);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("ReferenceLibraryToDetail")) {
                            Intent intent = new Intent(this.getApplicationContext(), ReferenceLibraryDetailActivity.class);
                            intent.putExtra("TopTitle", array[3]);
                            intent.putExtra("FullURL", array[4]);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("Notice")) {
                            Intent intent = new Intent(this.getApplicationContext(), NoticeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("NoticeDetail")) {
                            Intent intent = new Intent(this.getApplicationContext(), NoticeDetailActivity.class);
                            intent.putExtra("FullURL", array[3]);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("Participate")) {
                            Intent intent = new Intent(this.getApplicationContext(), ParticipateActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        } else if (array[2].equals("Talk")) {
                            Intent intent = new Intent(this.getApplicationContext(), TalkActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        }
                    }catch (Exception e){

                    }
                }
            }
        }
    }

}
