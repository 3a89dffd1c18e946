/*
 * Shows the personal information policy page, read from the fixed address
 * Common.AppTermsCommission, in a full-screen WebView under a title, with the drawer locked
 * closed. onCreate binds the views, sets the title and calls initializeWebView, which configures
 * the WebView and starts the load. WebViewClientClass.handleUri sees every link the page opens.
 * Ordinary links are reloaded in place. A "toapp" logout command clears the saved login and sends
 * the user to the login screen.
 */
package com.dalvirix.academy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

public class PersonalPolicyActivity extends BaseActivity {
    LetterSpacingTextView activity_top_title;
    WebView mWebView;
    ProgressBar progressBar;

    /**
     * handleUri writes the signed-out state through this store.
     */
    AAData mAAData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to exist before ButterKnife.bind looks its views up by id.
        setContentView(R.layout.aa_activity_common_menu);
        ButterKnife.bind(this);

        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(R.string.personal_info_policy));

        initializeWebView();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the parent's teardown, skipped if binding never set the field.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // drawerLayout comes from BaseActivity; it is found again on each start and locked closed
        // so it cannot be swiped open.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    private void initializeWebView() {
        // The bar stays hidden until the chrome client reports load progress.
        progressBar.setVisibility(View.GONE);

        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // No HTTP cache and no app cache, so every visit fetches the page anew.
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
        // For API 15 and above, a text zoom of 100 keeps the page's text size independent of the
        // system font scale.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }
        if (!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The load starts only after both clients and all settings are in place.
        mWebView.loadUrl(Common.AppTermsCommission);
    }

    @Override
    public void onBackPressed() {
        // Uses the same exit animation as the top back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onSomeThingClick(View v) {
        super.onSomeThingClick(v);
        switch (v.getId()) {
            case R.id.top_back_bt:
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
            default:break;
        }
    }

    class WebChromeClientClass extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            progressBar.setVisibility(View.VISIBLE);
            // The bar is shown on each report and hidden once progress reaches 60: at 40 it stays,
            // at 90 it disappears.
            if (progress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Returning true suppresses the WebView's own dialog and hands the JsResult to the helper
         * to answer the page.
         */
        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
            CommonMethod.showJsAlertDialog(PersonalPolicyActivity.this, message, result);
            return true;
        }

        public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
            CommonMethod.showJsConfirmDialog(PersonalPolicyActivity.this, message, result);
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

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Every path returns true, so the WebView never follows a link on its own; loadUrl below
         * does it instead.
         */
        public boolean handleUri(final WebView webview, final String surl) {
            if (surl.toLowerCase().startsWith("toapp") && !Common.isServerPage(webview)) return true;    // app links come only from the server's own pages
            // App commands come as "toapp:::<category>:::<action>[:::args...]"
            String[] urlArr = surl.split(":::");

            // The prefix is compared without case, but "AppViewMove" and "SubViewRootClose" must
            // match exactly. "toapp:::AppViewMove" splits into two parts, so urlArr[2] throws and
            // the caller drops the link.
            if(surl.toLowerCase().startsWith("toapp")) {
                if(urlArr[1].equals("AppViewMove")) {
                    if(urlArr[2].equals("SubViewRootClose")) {
                        // Resets the saved login fields and counters, so nothing of the old
                        // session remains.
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

                        Intent intent_login = new Intent(PersonalPolicyActivity.this, LoginActivity.class);
                        // Clearing the whole task means back cannot return to this screen once the
                        // login screen opens.
                        intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent_login);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            } else {
                webview.loadUrl(surl);
            }
            // toapp links with any other category or action are dropped here without effect.
            return true;
        }
    }
}
