/*
 * Shows a training web page in a WebView under a fixed title, with a progress bar and with the
 * drawer kept locked shut. onCreate binds the views and configures the WebView once. Navigation
 * then runs through WebViewClientClass, whose handleUri either loads a URL in place or acts on a
 * toapp::: command. WebChromeClientClass drives the progress bar and turns JavaScript alerts and
 * confirms into app dialogs. Back, from the button or the key, steps through web history before
 * closing the screen.
 */
package com.dalvirix.academy.activity;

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
import com.dalvirix.academy.utils.LogUtil;

public class TraningActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate, as are mWebView and progressBar; they are null before
     * that call.
     */
    LetterSpacingTextView activity_top_title;

    WebView mWebView;

    ProgressBar progressBar;

    /**
     * Preference store whose login fields are cleared when the page sends SubViewRootClose.
     */
    AAData mAAData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.aa_activity_common_menu);

        // Must follow setContentView, since the binder looks the views up in the content just set;
        // the title text and initializeWebView then rely on the bound fields.
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(this.getApplicationContext());

        activity_top_title.setText(getString(R.string.menu_mypg_traning));

        initializeWebView();

    }

    @Override
    protected void onDestroy() {
        if (mWebView != null)  mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer is looked up again on each start and locked closed, so this screen offers no
        // swipe-open menu.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads the page, and with LOAD_NO_CACHE the content is fetched
        // fresh.
        mWebView.reload();
    }

    private void initializeWebView() {

        progressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);

        // No HTTP cache and no app cache, so each load goes to the network; DOM storage stays on
        // for the page's scripts.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // Render priority only applies below API 18; from API 15 on, text zoom is pinned at 100%,
        // so the system font size does not rescale the page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }

        // setWebContentsDebuggingEnabled is static and affects every WebView in the process; it is
        // turned on only when APP_DISTRIBUTION is false.
        if (!CommonData.APP_DISTRIBUTION) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.loadUrl(Common.AppTraining);

    }

    @Override
    public void onSomeThingClick(View view) {
        super.onSomeThingClick(view);
        switch (view.getId()) {
            case R.id.top_back_bt:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Web history is unwound one page per press; only when no history is left does the
        // activity finish with the reverse slide animation.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    }


    class WebChromeClientClass extends WebChromeClient {

        /**
         * The bar is shown on every callback and hidden from 60 on: progress 30 shows it and 75
         * hides it, so it disappears before the page has fully loaded.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true tells the WebView the dialog is handled here, so its own dialog is
            // not shown; the helper receives the JsResult that the page is waiting on.
            CommonMethod.showJsAlertDialog(TraningActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            CommonMethod.showJsConfirmDialog(TraningActivity.this, message, result);
            return true;
        }

    }

    class WebViewClientClass extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                return handleUri(webView, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            try {
                return handleUri(webView, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        // App commands from the page come as "toapp:::<command>:::<action>..."; other URLs load in place
        public boolean handleUri(WebView webView, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(webView)) return true;    // app links come only from the server's own pages
            // Example: toapp:::AppViewMove:::SubViewRootClose splits into toapp, AppViewMove and
            // SubViewRootClose, so params[2] is the action; the prefix test ignores case, but the
            // command names are matched exactly.
            String[] params = url.split(":::");
            LogUtil.d("should", "url=" + url);
            if (url.toLowerCase().startsWith("toapp")) {
                if (params[1].equals("AppViewMove")) {
                    if (params[2].equals("SubViewRootClose")) {
                        // Clears the stored login state: auto-login and login result are set to N,
                        // the identity strings are emptied and both counters are reset to 0.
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

                        Intent mIntent = new Intent(TraningActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity in the task, this one
                        // included, so pressing back from the login screen cannot return here.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);

                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }
                }
            } else {
                // Non-command URLs are loaded explicitly and true is returned, so the WebView
                // never follows a link on its own; unknown toapp commands are consumed with no
                // effect.
                webView.loadUrl(url);
            }
            return true;
        }

    }

}
