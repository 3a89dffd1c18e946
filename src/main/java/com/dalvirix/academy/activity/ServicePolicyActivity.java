/*
 * Shows the service terms page in a WebView inside the shared menu layout. onCreate inflates the
 * layout, lets the view binder fill the title, web view and progress bar, sets the title, then
 * configures the WebView and loads Common.AppTermsService. WebChromeClientClass drives the
 * progress bar and hands JavaScript alert and confirm dialogs to CommonMethod, while
 * WebViewClientClass sends every navigation through handleUri. handleUri reloads ordinary links in
 * place, and for a toapp session-expiry link it clears the login preferences in mAAData and
 * restarts at LoginActivity. Back, by system key or top button, finishes with the reverse
 * animation.
 */
package com.dalvirix.academy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
 * <서비스 이용 약관 Activity>
 */
public class ServicePolicyActivity extends BaseActivity {
    /**
     * Assigned by the view binder inside ButterKnife.bind and nulled by its unbind.
     */
    LetterSpacingTextView activity_top_title;
    WebView mWebView;
    ProgressBar progressBar;
    AAData mAAData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);
        // Must follow setContentView and precede any use of the bound fields, since it is what
        // assigns them.
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(getApplicationContext());
        activity_top_title.setText(getString(R.string.service_use_policy));
        initializeWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // drawerLayout is inherited; it is looked up again on each start and locked closed so the
        // side menu cannot be opened on this page.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        progressBar.setVisibility(View.GONE);
        // Set before the loadUrl at the end of this method so progress updates and link
        // interception are in place for the first page.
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // Pins text zoom at 100 percent so the system font size does not rescale the page.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }
        // This static switch enables remote debugging for every WebView in the app, not only this
        // one, on non-distribution builds.
        if (!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(Common.AppTermsService);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }


    @Override
    public void onSomeThingClick(View view) {
        // The base handler runs first; only the top back button is handled here, closing the page
        // the same way the system back key does.
        super.onSomeThingClick(view);
        switch (view.getId()) {
            case R.id.top_back_bt:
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
            // Shown on each report and hidden from 60 on within the same call: at 30 the bar stays
            // visible, while at 60 it is shown and then hidden again at once.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true suppresses the WebView's own dialog and leaves result to be resolved
            // through CommonMethod; onJsConfirm follows the same contract.
            CommonMethod.showJsAlertDialog(ServicePolicyActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            CommonMethod.showJsConfirmDialog(ServicePolicyActivity.this, message, result);
            return true;
        }
    }

    /**
     * WebViewClient 클래스
     */
    class WebViewClientClass extends WebViewClient {

        /**
         * Both overloads funnel into handleUri. The request form is used from API 24, the string
         * form on older versions.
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
         * Always returns true, so the WebView never follows a link by itself. A toapp URL is split
         * on ':::', so toapp:::AppViewMove:::SubViewRootClose gives toapp, AppViewMove and
         * SubViewRootClose. The prefix test ignores case, but action names must match exactly, and
         * any other action is consumed with no effect.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            String arrfun[] = url.split(":::");
            if ((url.toLowerCase()).startsWith("toapp")) {
                if (arrfun[1].equals("AppViewMove")) {
                    if (arrfun[2].equals("SubViewRootClose")) {//로그인만료처리
                        // Session expiry resets every stored login field, including the auto-login
                        // flag, before LoginActivity opens.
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
                        Intent intent = new Intent(ServicePolicyActivity.this, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK removes all activities in the task, this one
                        // too, so back cannot return here.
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
