/*
 * Shows the app's settings page in a WebView inside the shared menu layout. onCreate binds the
 * views, sets the title and configures the WebView; the WebView's own load of Common.AppSetting is
 * then replaced by a second load that appends the installed versionName as a version query
 * parameter. WebChromeClientClass drives the progress bar and passes JavaScript alert and confirm
 * dialogs to CommonMethod, while WebViewClientClass routes every navigation to handleUri.
 * handleUri reloads ordinary links in place, and for the toapp logout and session-expiry actions
 * it clears the login preferences in mAAData and restarts at LoginActivity. Both back paths set
 * RESULT_OK for the caller.
 */
package com.dalvirix.academy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

/**
 * <설정 Activity>
 */
public class SettingActivity extends BaseActivity {
    /**
     * Assigned by the view binder during ButterKnife.bind and set to null by its unbind.
     */
    LetterSpacingTextView activity_top_title;
    WebView mWebView;
    ProgressBar progressBar;
    /**
     * versionName of the installed package, read once in onCreate and sent to the settings page.
     */
    private String mAppVersion;
    AAData mAAData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);
        // Has to come after setContentView and before initializeWebView, which uses the bound web
        // view and progress bar.
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(getApplicationContext());
        activity_top_title.setText(getString(R.string.settings));

        // Loads Common.AppSetting without parameters; the loadUrl below follows straight away and
        // replaces that load with the versioned URL.
        initializeWebView();

        try {        //액티비티가 우선 생성될 때 패키지 매니저를 통해 버전정보 가져와서 멤버변수에 저장
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            mAppVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the installed version is 2.1, for example, the page requested is Common.AppSetting
        // followed by ?version=2.1.
        mWebView.loadUrl(Common.AppSetting + "?version=" + mAppVersion);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // drawerLayout is an inherited field; finding it again and locking it on every start keeps
        // the side menu shut on this page.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        progressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // Text zoom stays at 100 percent so the system font size does not scale the page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }
        // The static switch turns on remote debugging for all WebViews in the app when this is not
        // a distribution build.
        if (!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(Common.AppSetting);
    }

    @Override
    public void onBackPressed() {
        // The system back path and the top back button both report RESULT_OK to the caller; set
        // before super.onBackPressed(), which finishes the activity.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }


    @Override
    public void onSomeThingClick(View view) {
        // The base handler runs first; this switch acts only on the top back button, which reports
        // RESULT_OK and closes with the reverse animation, just as the system back key does.
        super.onSomeThingClick(view);
        switch (view.getId()) {
            case R.id.top_back_bt:
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
        }
    }

    /**
     * WebChromeClient 클래스
     */
    class WebChromeClientClass extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Made visible on every report and hidden in the same call from 60 upward: at 40 it
            // stays up, while at 60 it is shown and then hidden.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true keeps the WebView from showing its own dialog and leaves result to
            // CommonMethod's dialog; onJsConfirm works the same way.
            CommonMethod.showJsAlertDialog(SettingActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            CommonMethod.showJsConfirmDialog(SettingActivity.this, message, result);
            return true;
        }
    }

    /**
     * WebViewClient 클래스
     */
    class WebViewClientClass extends WebViewClient {

        /**
         * The API 24+ overload and the older string overload both route to handleUri.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return handleUri(view, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Consumes every navigation by returning true. For toapp URLs the parts separated by ':::'
         * select an action, so toapp:::AppFunction:::LogOut splits into toapp, AppFunction and
         * LogOut. Case is ignored only for the prefix; AppFunction, AppViewMove and their
         * sub-actions must match exactly, and anything else is consumed with no effect.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            String arrfun[] = url.split(":::");
            // Logs each URL that passes the origin check above, so toapp links refused there are
            // not logged.
            Log.d("should", "url=" + url);
            if ((url.toLowerCase()).startsWith("toapp")) {
                if (arrfun[1].equals("AppFunction")) {        //로그아웃 처리
                    if (arrfun[2].equals("PushChange")) {
                    } else if (arrfun[2].equals("LogOut")) {
                        // Logout resets every stored login field, including the auto-login flag,
                        // then opens LoginActivity without a toast.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK plus CLEAR_TASK empties the task, this activity included, so
                        // back cannot return to settings.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                } else if (arrfun[1].equals("AppViewMove")) {
                    if (arrfun[2].equals("SubViewRootClose")) {//로그인만료처리
                        // Session expiry clears the same fields as logout but also shows a toast
                        // before moving to LoginActivity.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Toast.makeText(getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

}
