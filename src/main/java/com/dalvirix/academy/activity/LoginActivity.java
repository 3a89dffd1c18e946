/*
 * Runs the app's entry screen. onCreate clears app data and asks a Retrofit popup endpoint what to
 * show; the callback either hands off to PopupActivity or calls init, which sets up the intro
 * animations and loads a login page into mWebView with the stored login state and push token, plus
 * a version page into mWebViewUpdateYn in distribution builds. Both pages drive the app through
 * toapp::: links that WebViewClientClass.handleUri splits and acts on, saving login results to
 * AAData and opening other screens. A shared animation listener, ordered by count, ends the intro
 * with auto-login, hiding the intro or asking for storage permissions.
 */
package com.dalvirix.academy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvirix.academy.Gson.PopupObject;
import com.dalvirix.academy.MainActivity;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.common.RetrofitService;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.ActivityManager;
import com.dalvirix.academy.utils.LogUtil;
import com.dalvirix.academy.utils.VersionStr;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    // Views are bound by LoginActivity$$ViewBinder
    ImageView logo;
    ImageView titles;
    WebView mWebView;
    WebView mWebViewUpdateYn;
    ProgressBar progressBar;
    RelativeLayout intro;

    AnimationSet titleAnim;
    AlphaAnimation fade;
    TranslateAnimation trans;
    PopupObject popupObject;
    Animation fadeIn;
    /**
     * Counts the animation ends reported to animationListener: 0 while the logo fade runs and 1
     * while the title animation runs.
     */
    int count = 0;

    AAData mAAData;
    Context context;

    /**
     * Push token written on the background thread in registerInBackground and then copied into
     * AAData.
     */
    String regid;

    FirebaseMessaging fcm;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Only builds and stores a receiver that tells the three registration actions apart; nothing
     * in this method registers it with a context.
     */
    public void registBroadcastReceiver(){

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if(action.equals("registrationReady")){

                }else if(action.equals("registrationGenerating")){

                }else if(action.equals("registrationComplete")){

                    String token = intent.getStringExtra("token");

                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before ButterKnife.bind has set the field.
        if( mWebView != null )
            mWebView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and out of non-secure
        // displays such as the recent-apps thumbnail.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.aa_activity_login);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        String id = getString(R.string.channelName);
        String name = getString(R.string.channel_name);
        // Notification channels exist only from Android O. Creating a channel again with the same
        // id on a later launch keeps any settings the user has changed.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel mChannel = null;
            mChannel = new NotificationChannel(id, name
                    , NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setDescription("test");
            mChannel.enableVibration(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(mChannel);
        }

        setStatusBarColor(this, getResources().getColor(R.color.dalvirix_menu_bg));
        // setContentView must come first, because bind looks up the six views in the inflated
        // layout through LoginActivity$$ViewBinder.
        ButterKnife.bind(this);

        // AAData is the preference store used by every later step; it has to exist before
        // requestPopUp, whose callback writes to it.
        mAAData = AAData.getInstance(getApplicationContext());
        // The request is asynchronous. init, and with it both WebViews and the animations, runs
        // later from the Retrofit callback, after the rest of onCreate has finished.
        requestPopUp();

        // Reset to N on each start here, and set to Y just before this screen opens MainActivity.
        CommonData.pushAppState = "N";

        // Deletes most of the app's data directory on every launch; clearApplicationData shows
        // which entries are kept.
        clearApplicationData(LoginActivity.this);

        // CookieSyncManager.getInstance in onPageFinished depends on this createInstance call,
        // which runs before any page can load.
        CookieSyncManager.createInstance(this);

        final ActivityManager mActivityManager = ActivityManager.getInstance();
        // removeAllAcitivity is called on the singleton only when its activity list is not empty.
        if(mActivityManager.getActivityList().size() > 0) {
            mActivityManager.removeAllAcitivity();
        }
    }

    /**
     * Runs from the popup callback, from its failure path and again after returning from
     * IpSettingActivity. It builds the intro animations, configures and loads the WebViews, and
     * stores today's date.
     */
    private void init(){


        // The version page's UpdateYN link later decides whether the logo fade, and with it the
        // whole intro chain, starts.
        if(CommonData.APP_DISTRIBUTION){
            updateCheckWebview();
        }

        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(1000);
        // fadeIn and titleAnim share animationListener, so the end of this fade is what starts the
        // title animation.
        fadeIn.setAnimationListener(animationListener);

        initializeWebView();
        toDate();

        // Non-distribution builds skip the version check, so the logo fade starts at once.
        if(!CommonData.APP_DISTRIBUTION){
            logo.setVisibility(View.VISIBLE);
            logo.startAnimation(fadeIn);
        }

        // The titles stay hidden until the logo fade ends; animationListener then shows them and
        // starts titleAnim.
        titles.setVisibility(View.INVISIBLE);
        // With shareInterpolator true, the set applies its own interpolator to both the fade and
        // the slide.
        titleAnim = new AnimationSet(true);

        fade = new AlphaAnimation(0.0f, 1.0f);
        titleAnim.setAnimationListener(animationListener);
        fade.setDuration(1000);
        fade.setInterpolator(new AccelerateInterpolator());
        // Slides the titles up from half their own height below their place. For example, a 200 px
        // tall image starts 100 px lower and reaches its place over the same 1000 ms as the fade.
        trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        trans.setDuration(1000);

        titleAnim.addAnimation(fade);
        titleAnim.addAnimation(trans);

    }

    /**
     * The first end (count 0, the logo fade) starts the title animation. The second end (count 1,
     * the title set) routes the user and then checks permissions.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(count == 0) {
                titles.setVisibility(View.VISIBLE);
                titles.startAnimation(titleAnim);
            } else if(count == 1) {
                // Routes by the popup state saved in requestPopUp. With existYN Y, only popType B
                // goes on to the auto-login check, and any other type leaves the intro showing.
                // With N, the auto-login flag alone decides. Any other value hides the intro.
                if(mAAData.getPREF_EXISTYN().equals("Y")) {

                    if(!mAAData.getPREF_POPTYPE().equals("A")){
                        if(!mAAData.getPREF_POPTYPE().equals("B")){

                        } else {
                            // Auto-login Y skips the form: MainActivity is opened and this
                            // activity finishes; otherwise the intro layout is hidden.
                            if(mAAData.getPREF_AUTO_LOGIN().equals("Y")) {
                                CommonData.pushAppState = "Y";
                                Intent nextActivity = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(nextActivity);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            } else {
                                intro.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if(mAAData.getPREF_EXISTYN().equals("N")) {
                    if(mAAData.getPREF_AUTO_LOGIN().equals("Y")) {
                        CommonData.pushAppState = "Y";
                        Intent nextActivity = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(nextActivity);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    } else {
                        intro.setVisibility(View.GONE);
                    }
                } else {
                    intro.setVisibility(View.GONE);
                }

                // Runtime permissions apply from Android M on. This check runs after the routing
                // above, whichever branch it took.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!hasPermissions(PERMISSIONS)) {
                       // When the agree-info flag is set, it is cleared and AccessInfoActivity is
                       // shown first. Its result returns to onActivityResult under
                       // PERMISSIONS_REQUEST_CODE, which then asks for the permissions. Otherwise
                       // the system prompt is shown directly.
                       if(mAAData.getPREF_AGREE_INFO()){
                           mAAData.setPREF_AGREE_INFO(false);
                           Context mContext = getBaseContext() ;

                           Intent mIntent = new Intent(mContext, AccessInfoActivity.class);
                           startActivityForResult(mIntent,PERMISSIONS_REQUEST_CODE);
                           overridePendingTransition(0, 0);

                       }else{
                           requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                       }

                    }
                }
            }
            // Incremented after every end, so values of 2 or more match neither branch.
            count ++;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Longest gap in ms between two back presses that still closes the screen.
     */
    private final long FINSH_INTERVAL_TIME = 2000;
    private long backPressedTime = 0;

    @Override
    public void onBackPressed() {
        // A press at 10000 ms after one at 8500 ms gives 1500 and exits. One at 11000 ms gives
        // 2500, so it only shows the toast and restarts the window. The first press compares
        // against 0, so it only toasts, and a negative interval from a clock change toasts too.
        long tempTime        = System.currentTimeMillis();
        long intervalTime    = tempTime - backPressedTime;

        if ( 0 <= intervalTime && FINSH_INTERVAL_TIME >= intervalTime ) {
            super.onBackPressed();
        }
        else {
            backPressedTime = tempTime;
            Toast.makeText(getApplicationContext(), "뒤로 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
        }


    }




    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Used by both WebViews: every navigation goes through handleUri, and each finished page syncs
     * cookies.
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

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Returns true for every URL, so the WebView never follows a link on its own. toapp links
         * become app actions, and any other URL is loaded again through loadUrl on the same view.
         */
        public boolean handleUri(WebView view, String url){
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            // The link is split on ':::'. For example, toapp:::AppViewMove:::MemberJoin gives
            // [toapp, AppViewMove, MemberJoin] and opens UserJoinActivity.
            String[] data = url.split(":::");
            LogUtil.d("tag", "test url : " + url);
            // The prefix test ignores case, but the action names in data[1] and data[2] must match
            // exactly.
            if( url.toLowerCase().startsWith("toapp") ) {
                // url 소문자 변환
                if (data[1].equals("AppViewMove")) {
                    if(data[2].equals("PasswordReset")) {
                        Intent intent = new Intent(LoginActivity.this, PWResetPageActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if(data[2].equals("MemberJoin")) {
                        Intent intent = new Intent(LoginActivity.this, UserJoinActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if(data[2].equals("SubViewRootClose")) {
                        // Logs out by clearing the stored login fields and counters, then restarts
                        // this activity in a new, cleared task so no earlier screen remains behind
                        // it.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);
                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                } else if(data[1].equals("AppFunction")) {
                    // Expects
                    // toapp:::AppFunction:::LoginStatusSave:::<id>:::<result>:::<autoLogin>:::<time>.
                    // The values are saved and MainActivity opened only while auto-login is N or
                    // default and the result is Y. In every other case the link does nothing.
                    if(data[2].equals("LoginStatusSave")) {
                        if(mAAData.getPREF_AUTO_LOGIN().equals("N") || mAAData.getPREF_AUTO_LOGIN().equals("default")) {
                            if(data[4].equals("Y")) {
                                mAAData.setPREF_LOGIN_ID(data[3]);
                                mAAData.setPREF_LOGIN_RESULT(data[4]);
                                mAAData.setPREF_AUTO_LOGIN(data[5]);
                                mAAData.setPREF_LOGIN_TIME(data[6]);

                                CommonData.pushAppState = "Y";
                                Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            }
                        }
                    } else if(data[2].equals("MoveMarket")) {
                        // Opens this package's store page; if no app can handle it, the catch
                        // leaves the user on this screen.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("market://details?id=com.dalvirix.academy"));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException e) {
                            // 마켓 앱이 없는 기기
                        }
                    } else if(data[2].equals("UpdateYN")){

                        // Expects toapp:::AppFunction:::UpdateYN:::<force>:::<version>, with the
                        // new version in data[4] compared against the installed versionName.
                        VersionStr currentVersion = new VersionStr(getVersionName(LoginActivity.this));
                        VersionStr newVersion = new VersionStr(data[4]);

                        // Equal or newer installed versions continue the intro by starting the
                        // logo fade, which triggers the title animation and then routing.
                        if(currentVersion.compareTo(newVersion) >= 0){
                            logo.setVisibility(View.VISIBLE);
                            logo.startAnimation(fadeIn);
                        }else{
                            // y shows a dialog that cannot be cancelled, whose only button opens
                            // the store and finishes this screen. n adds a later button that
                            // starts the logo fade instead. Any other value shows nothing and
                            // starts no fade.
                            if(data[3].toLowerCase().equals("y")){
                                new MaterialDialog.Builder(LoginActivity.this)
                                        .iconRes(R.mipmap.dalvirix_ic)
                                        .maxIconSize(120)
                                        .typeface(CommonMethod.getNormalFont(LoginActivity.this), CommonMethod.getNormalFont(LoginActivity.this))
                                        .title(getString(R.string.alert_title))
                                        .content("새로운 버전이 출시되었습니다.\n최신버전으로 업데이트 후 이용해보세요.")
                                        .positiveText(R.string.update_go)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalvirix.academy"));
                                                try {
                                                    startActivity(i);
                                                } catch (ActivityNotFoundException e) {
                                                    // 마켓 앱이 없는 기기
                                                }
                                                finish();
                                            }
                                        })
                                        .contentColorRes(R.color.dalvirix_color_txt1)
                                        .titleColorRes(R.color.dalvirix_color_txt1)
                                        .backgroundColorRes(R.color.colorWhite)
                                        .positiveColorRes(R.color.dalvirix_color_txt1)
                                        .cancelable(false)
                                        .show();
                            }else if(data[3].toLowerCase().equals("n")){
                                new MaterialDialog.Builder(LoginActivity.this)
                                        .iconRes(R.mipmap.dalvirix_ic)
                                        .maxIconSize(120)
                                        .title(getString(R.string.alert_title))
                                        .typeface(CommonMethod.getNormalFont(LoginActivity.this), CommonMethod.getNormalFont(LoginActivity.this))
                                        .content("새로운 버전이 출시되었습니다.\n최신버전으로 업데이트 후 이용해보세요.")
                                        .positiveText(R.string.update_go)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalvirix.academy"));
                                                try {
                                                    startActivity(i);
                                                } catch (ActivityNotFoundException e) {
                                                    // 마켓 앱이 없는 기기
                                                }
                                                finish();
                                            }
                                        })
                                        .negativeText(R.string.update_later)
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                logo.setVisibility(View.VISIBLE);
                                                logo.startAnimation(fadeIn);
                                            }
                                        })
                                        .contentColorRes(R.color.dalvirix_color_txt1)
                                        .titleColorRes(R.color.dalvirix_color_txt1)
                                        .backgroundColorRes(R.color.colorWhite)
                                        .positiveColorRes(R.color.dalvirix_color_txt1)
                                        .cancelable(false)
                                        .show();

                            }
                        }
                    }
                }
            } else {
                // Any non-toapp URL is reloaded in the same WebView, so navigation stays inside
                // it.
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Writes the cookies the pages set to storage after each load, so a session cookie
            // from the login page is kept.
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Distribution builds only. Sets up the second WebView with the same clients and loads
     * Common.AppVersion, whose UpdateYN link gates the intro.
     */
    private void updateCheckWebview(){

        // WebChromeClientClass shows the bar again on the next progress update below 60.
        progressBar.setVisibility(View.GONE);
        mWebViewUpdateYn.setWebViewClient(new WebViewClientClass());
        mWebViewUpdateYn.setWebChromeClient(new WebChromeClientClass());
        mWebViewUpdateYn.getSettings().setJavaScriptEnabled(true);

        if(!CommonData.APP_DISTRIBUTION){
            mWebViewUpdateYn.setWebContentsDebuggingEnabled(true);
        }

        mWebViewUpdateYn.loadUrl(Common.AppVersion);
    }

    /**
     * Configures the login WebView and requests Common.AppLoginURL, with the stored login state,
     * push token and version passed as query parameters.
     */
    private void initializeWebView() {

        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // With no cache, each load fetches the login page fresh.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // 웹 페이지의 글씨 크기 제한 -> 웹 크기: 보통
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }

        if(!CommonData.APP_DISTRIBUTION){
            mWebView.setWebContentsDebuggingEnabled(true);
        }

        context = getApplicationContext();
        fcm = FirebaseMessaging.getInstance();

        String autoLogin = mAAData.getPREF_AUTO_LOGIN();
        String loginID = mAAData.getPREF_LOGIN_ID();
        String loginResult = mAAData.getPREF_LOGIN_RESULT();
        String loginTime = mAAData.getPREF_LOGIN_TIME();

        // Runs asynchronously, so the token read below is whatever AAData held before this call,
        // not necessarily the token this run fetches.
        registerInBackground();

        String fcmToken = mAAData.getPREF_TOKEN();

        // Dots are stripped from the version name; for example, 2.1.3 becomes 213.
        String appVersion = getVersionName(this).replaceAll("\\.","");

        // The query carries autoLoginYN, uid, loginCheckYn and loginTime from AAData, the fixed
        // appType A, token_id and the stripped version.
        mWebView.loadUrl(Common.AppLoginURL + "?autoLoginYN=" + autoLogin + "&uid=" + loginID +
                "&appType=A&loginCheckYn=" + loginResult + "&loginTime=" + loginTime +
                "&token_id=" + fcmToken + "&version=" + appVersion
        );

        // The push token is masked in the logs
        LogUtil.d("AutoLogin", Common.AppLoginURL + "?autoLoginYN=" + autoLogin + "&uid=" + loginID +
                "&appType=A&loginCheckYn=" + loginResult + "&loginTime=" + loginTime +
                "&token_id=***" + "&version=" + appVersion);

        Log.d("LoginDebug", Common.AppLoginURL + "?autoLoginYN=" + autoLogin + "&uid=" + loginID +
                "&appType=A&loginCheckYn=" + loginResult + "&loginTime=" + loginTime +
                "&token_id=***" + "&version=" + appVersion);
    }
    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * From Lollipop on, the status bar color only shows when the window draws system bar
     * backgrounds and the translucent status flag is off. Earlier versions are left unchanged.
     */
    private void setStatusBarColor(Activity mActivity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Shows the progress bar on each update below 60% and hides it from 60% on. For example,
     * updates of 10, 40 and 70 leave it hidden after 70. JavaScript alerts and confirms go to
     * CommonMethod dialogs.
     */
    class WebChromeClientClass extends WebChromeClient { // 하이브리드 선언
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            if(newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CommonMethod.showJsAlertDialog(LoginActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
            CommonMethod.showJsConfirmDialog(LoginActivity.this, message, result);
            return true;
        }

    }

    /**
     * Fetches the Firebase token off the main thread and stores it in AAData through
     * sendRegistrationIdToBackend. regid is written from that background thread.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                regid = FirebaseInstanceId.getInstance().getToken();
                sendRegistrationIdToBackend();
                return "";
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.execute(null, null, null);
    }

    /**
     * Stores the registration ID in the preferences.
     */
    private void sendRegistrationIdToBackend() {

        mAAData.setPREF_TOKEN(regid);
    }

    /**
     * Stores today's date as yyyyMMdd. Calendar.MONTH counts from 0, hence the +1, so MONTH 2 and
     * DAY_OF_MONTH 5 end the string in 0305. Locale.US keeps the digits ASCII. A reject date still
     * at default is set to 0.
     */
    public void toDate(){

        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        String today = String.format(Locale.US, "%04d%02d%02d", mYear, mMonth, mDay);

        mAAData.setPREF_TODATE(today);

        if(mAAData.getPREF_REJDATE().equals("default")){
            mAAData.setPREF_REJDATE("0");
        }

     }

    /**
     * Stores existYN, goUrl and popType from the response in AAData. Only existYN Y with popType A
     * opens PopupActivity and finishes this screen. Any other successful response, an unsuccessful
     * or empty one, and a network failure all call init. An exception thrown inside onResponse is
     * only logged, and init is not called then.
     */
    public void requestPopUp() {
        Call<PopupObject> service = RetrofitService.retrofitRequestAppPopup.create(RetrofitService.class)
                .appPopup();

        service.enqueue(new Callback<PopupObject>() {
            @Override
            public void onResponse(Call<PopupObject> call, Response<PopupObject> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        Log.d("LoginActivity@@@", " >> isSuccessful ");
                        mAAData.setPREF_EXISTYN(response.body().getExistYN());
                        mAAData.setPREF_GOURL(response.body().getGoUrl());
                        mAAData.setPREF_POPTYPE(response.body().getPopType());

                        if(mAAData.getPREF_EXISTYN().equals("Y")) {
                            if(mAAData.getPREF_POPTYPE().equals("A")) {
                                Intent nextActivity = new Intent(LoginActivity.this, PopupActivity.class);
                                startActivity(nextActivity);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            } else {
                                init();
                            }
                        } else {
                            init();
                        }
                    } else {
                        init();
                    }
                } catch (Exception e) {
                    Log.d("LoginActivity@@@", " >> " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PopupObject> call, Throwable t) {
                Log.d("LoginActivity@@@", " >> onFailure" + t.getMessage());
                init();
            }
        });
    }

    /**
     * Deletes every entry in the app's data directory, the parent of the cache directory, except
     * lib and files. The cache directory itself is removed too, recursively through deleteDir.
     */
    public void clearApplicationData(Context mContext) {
        File cacheDirectory = mContext.getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (!fileName.equals("lib") && !fileName.equals("files")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Depth-first: a directory's children are deleted before the directory, because File.delete
     * cannot remove a non-empty directory. The first child that fails stops the walk and returns
     * false, leaving the remaining entries. A plain file is deleted directly.
     */
    private boolean deleteDir(File mFile) {
        if (mFile != null && mFile.isDirectory()) {
            String[] children = mFile.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(mFile, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return mFile.delete();
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    // 퍼미션 요청 구현
    final int PERMISSIONS_REQUEST_CODE = 1000;
    /**
     * PERMISSIONS_REQUEST_CODE serves both the AccessInfoActivity result and the runtime
     * permission request. 2000 marks the return from the system's app settings screen.
     */
    final int PERMISSIONS_REQUEST_SETTING_CODE = 2000;

    /**
     * External storage read and write, requested at runtime from Android M on.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Cancelling AccessInfoActivity finishes this screen, and any other result asks for the
     * permissions. Returning from app settings dismisses the permission dialog only if every
     * permission is now granted, otherwise the dialog stays up since it cannot be cancelled. The
     * IP setting screen's code runs init again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == PERMISSIONS_REQUEST_CODE) {
            if(resultCode == RESULT_CANCELED){
                finish();
            }else{
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE);
                }
            }
        }else if(requestCode == PERMISSIONS_REQUEST_SETTING_CODE){
            if (hasPermissions(PERMISSIONS)) {
                // The dialog exists here because the settings screen is opened only from that
                // dialog's button.
                permissionExitDialog.dismiss();
            }
        }else if(requestCode == IpSettingActivity.IP_SETTING_CODE){
            init();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The grants are ANDed, so a single denial shows the dialog; for example, [granted,
        // denied] gives false. An empty result array keeps true and shows nothing.
        boolean result = true;
        for(int i=0; i < grantResults.length; i++) {
            result &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }

        if(!result){

                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = layoutInflater.inflate(R.layout.aa_dialog_permission, null);

                TextView textView = (TextView)layout.findViewById(R.id.setting);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Opens this app's page in system settings; its return is handled under
                        // PERMISSIONS_REQUEST_SETTING_CODE.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, PERMISSIONS_REQUEST_SETTING_CODE);
                    }
                });

                TextView textView2 = (TextView)layout.findViewById(R.id.finish);
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionExitDialog.dismiss();
                        finish();
                    }
                });

                AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(this);
                permissionDialogBuilder.setView(layout);
                permissionExitDialog = permissionDialogBuilder.create();
                // Cannot be cancelled, so the user has to choose settings or finish.
                permissionExitDialog.setCancelable(false);
                permissionExitDialog.show();
        }
    }

    /**
     * Created in onRequestPermissionsResult and dismissed from its finish button or from
     * onActivityResult.
     */
    AlertDialog permissionExitDialog = null;

    /**
     * Below Android M, permissions are granted at install, so it returns true. From M on, it
     * returns false at the first permission not granted, and an empty array returns true.
     */
    private boolean hasPermissions(String[] permissions) {
        int ret = 0;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            //스트링 배열에 있는 퍼미션들의 허가 상태 여부 확인
            for (String perms : permissions) {
                ret = ActivityCompat.checkSelfPermission(this, perms);
                //퍼미션 허가 안된경우
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        //모든 퍼미션이 허가된 경우
        return true;
    }
}
