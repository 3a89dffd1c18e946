/*
 * Shows the server page at Common.AppCursList in a WebView under the register-list title, with a
 * back button. onCreate binds the views and calls initializeWebView, which installs
 * WebViewClientClass and WebChromeClientClass, sets up the WebView and loads the page.
 * WebViewClientClass takes over every navigation: a "toapp" URL split on ":::" is checked for the
 * logout action, which clears the stored login data and restarts at the login screen, and any
 * other URL loads in the same view. Unlike the reference library screen, it takes no intent extra
 * and has no filters or detail links.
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

public class RegisterListActivity extends BaseActivity {

    /**
     * Filled by RegisterListActivity$$ViewBinder during ButterKnife.bind and set to null by its
     * unbind.
     */
    LetterSpacingTextView activity_top_title;
    WebView mWebView;
    ProgressBar progressBar;

    AAData mAAData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(R.string.mypage_registerlist));

        // Runs after ButterKnife.bind, because it uses the bound mWebView and progressBar.
        initializeWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // drawerLayout is inherited. Locking it closed keeps the side drawer from opening on this
        // screen.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    class WebChromeClientClass extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar shows on each callback below 60 and hides at 60 or more, so 40 shows it and
            // 80 hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (progress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CommonMethod.showJsAlertDialog(RegisterListActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            CommonMethod.showJsConfirmDialog(RegisterListActivity.this, message, result);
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
         * Always returns true, so the WebView never loads a URL itself. Only
         * "toapp:::AppViewMove:::SubViewRootClose" acts; other "toapp" URLs with three or more
         * parts do nothing, and non-"toapp" URLs are loaded here explicitly.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            String[] params = url.split(":::");

            // Reads up to index 2; a "toapp" URL with fewer than three ":::" parts throws
            // ArrayIndexOutOfBoundsException, and shouldOverrideUrlLoading drops it.
            if (url.toLowerCase().startsWith("toapp")) {
                if (params[1].equals("AppViewMove")) {
                    // The login data is reset before the login screen starts, and CLEAR_TASK with
                    // NEW_TASK removes this screen from the back stack.
                    if (params[2].equals("SubViewRootClose")) {
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);
                        Toast.makeText(getApplicationContext(),"세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegisterListActivity.this, LoginActivity.class);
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

    /**
     * The bar starts hidden until progress is reported. The clients and settings are applied
     * before loadUrl so the first load is handled and configured.
     */
    private void initializeWebView() {
        progressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // LOAD_NO_CACHE fetches every load from the network. Remote debugging below is on only
        // when CommonData.APP_DISTRIBUTION is false.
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
            mWebView.getSettings().setTextZoom(100);
        }
        if (!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(Common.AppCursList);
    }

    /**
     * The base handler runs first. Only the back button is handled here, closing the screen with
     * the reverse slide animation.
     */
    public void onSomeThingClick(View v) {
        super.onSomeThingClick(v);

        switch (v.getId()) {
            case R.id.top_back_bt :
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
        }
    }

    /**
     * After super.onBackPressed and finish, the reverse slide animation replaces the default
     * transition.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

}
