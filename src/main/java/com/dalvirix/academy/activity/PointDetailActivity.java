/*
 * Shows a fixed title and loads one web page in a WebView, with two inner client classes handling
 * the progress bar, JavaScript dialogs and link routing. onCreate inflates the layout, binds the
 * views, gets the preference store, sets the title, then configures and loads the WebView; onStart
 * locks the side drawer shut. Navigation inside the page goes through handleUri. Ordinary links
 * load in place, and a toapp link asking for SubViewRootClose becomes a logout that clears stored
 * login state and restarts at the login screen.
 */
package com.dalvirix.academy.activity;

import android.annotation.SuppressLint;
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

public class PointDetailActivity extends BaseActivity {

    LetterSpacingTextView activity_top_title;

    WebView mWebView;

    ProgressBar progressBar;

    /**
     * Preference store written only by the logout branch of handleUri; assigned in onCreate before
     * the page can load.
     */
    AAData mAAData;

    // 제목과 URL (LeafDetailActivity, NoticeActivity가 생성자에서 바꾼다)
    int topTitle = R.string.mypage_pointdetail;
    /**
     * Both values are read once during onCreate: the title directly, the URL through
     * initializeWebView. They must therefore be assigned before onCreate runs for a change to
     * show.
     */
    String FullURL = Common.AppPointList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);

        // Binding must come before any use of activity_top_title, mWebView or progressBar below,
        // since those fields are null until it runs.
        ButterKnife.bind(this);

        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(topTitle));

        //Webview 설정
        initializeWebView();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's internal resources before the parent teardown; the null check
        // covers a teardown reached before binding assigned the field.
        if(mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        //EventDrawer 잠금
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // drawerLayout is an inherited field, looked up again on each start. Locking it closed
        // stops the side drawer from being swiped open, and removing touch-mode focus keeps it
        // from taking focus on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    private void initializeWebView() {
        // The bar starts hidden and is shown only by onProgressChanged once loading reports
        // progress.
        progressBar.setVisibility(View.GONE);
        // Both clients are installed before the loadUrl at the end, so the first load already
        // reports progress and dialogs to them.
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // With no HTTP cache and no app cache, every load fetches the page from the network.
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
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Fixing text zoom at 100 keeps page text from scaling with the system font size
            // setting.
            mWebView.getSettings().setTextZoom(100);
        }
        if (!CommonData.APP_DISTRIBUTION) { // 앱 내부 개발 테스트 간 에러 처리.
            // This is a static, process-wide switch, so remote debugging covers every WebView in
            // the app whenever the build is not flagged as a distribution build.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.loadUrl(FullURL);
    }

    @Override
    public void onSomeThingClick(View v) {
        super.onSomeThingClick(v);

        // Only the top back button is handled here; other IDs do nothing beyond the parent handler
        // that has already run.
        switch (v.getId()) {

            case R.id.top_back_bt:
                finish();
                // Applies the anim_prev pair as the closing transition, right after finish.
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The back key ends the same way as the top back button: finish, then the anim_prev
        // transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    class WebChromeClientClass extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown on every progress report and hidden from 60 on, so it is visible
            // only below 60. A report of 30 shows it; a later 60 or 100 hides it again.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView the alert is handled here; the JsResult goes to the
            // shared dialog helper so it can answer the page's waiting script.
            CommonMethod.showJsAlertDialog(PointDetailActivity.this, message, result);
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsConfirmDialog(PointDetailActivity.this, message, result);
            return true;
        }
    }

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
         * This request-based overload is the one newer WebView versions call, and the string
         * overload serves older ones; both funnel into handleUri.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Always returns true, so the WebView never navigates on its own: ordinary URLs are
         * reloaded into it explicitly and toapp links are consumed. The toapp prefix test ignores
         * case, but the action words after it must match exactly. For example,
         * toapp:::AppViewMove:::SubViewRootClose splits into three parts and reaches the logout
         * branch. A bare toapp throws on params[1], which the callers catch.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages

            String[] params = url.split(":::");

            if (url.toLowerCase().startsWith("toapp")) {

                if (params[1].equals("AppViewMove")) {
                    if (params[2].equals("SubViewRootClose")) {
                        // Logout resets each stored login field this screen touches: flags to N,
                        // strings to empty, counters to 0.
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

                        Intent intent = new Intent(PointDetailActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops the current task's activities,
                        // this one included, so back cannot return here from the login screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            } else {
                // Non-app links stay inside this WebView instead of opening an external browser.
                view.loadUrl(url);
            }
            return true;
        }
    }
}
