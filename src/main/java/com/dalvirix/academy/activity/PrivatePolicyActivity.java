/*
 * Shows the privacy policy page in a WebView under a fixed title, inside the shared menu layout
 * with its drawer locked shut. onCreate binds the views, then initializeWebView configures the
 * WebView, installs the two client classes and loads the page. Every link the page follows goes
 * through handleUri. Ordinary links are reloaded in the same WebView, while a toapp link from a
 * server page can clear the login session and restart at the login screen. The system back button
 * and the title bar's back button both finish the screen with the same reverse slide animation.
 */
package com.dalvirix.academy.activity;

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
 * PrivatePolicyActivity 개인정보취급방침
 */
public class PrivatePolicyActivity extends BaseActivity {
    /**
     * These three fields are set by the generated view binder during ButterKnife.bind, and are
     * null before that call and after unbind.
     */
    LetterSpacingTextView activity_top_title;
    WebView mWebView;
    ProgressBar progressBar;

    /**
     * Preference helper through which handleUri clears the stored login session.
     */
    AAData mAAData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);

        // Binding must come after setContentView, because the binder looks the views up in that
        // layout. It must also come before initializeWebView, which uses the bound fields.
        ButterKnife.bind(this);

        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(R.string.privacy_policy));
        initializeWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // drawerLayout is an inherited field. It is looked up again and locked closed on every
        // start, so the shared layout's menu drawer cannot be swiped open here.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    private void initializeWebView() {
        // The bar starts hidden and is shown only while onProgressChanged reports progress below
        // 60.
        progressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true); //화면 사이즈 맞추기 허용 & wide viewport를 사용하도록 설정
        mWebView.getSettings().setSupportZoom(false); //화면 줌 허용 여부
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐시 사용 모드
        mWebView.getSettings().setAppCacheEnabled(false); // 캐시 사용 여부
        mWebView.getSettings().setDomStorageEnabled(true); // 로컬 스토리지 (localStorage) 사용 여부
        mWebView.getSettings().setAllowFileAccess(true); // 파일 시스템 접근 가능 여부
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER); // 바운스 효과 OFF
        mWebView.setVerticalScrollBarEnabled(false); // 스크롤바가 생기지 않게끔
        mWebView.setHorizontalScrollBarEnabled(false); // 가로 스크롤 막기
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 웹뷰 렌더링 우선순위 높임
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100); // 글자크기 고정
        }

        // 디바그 모드 사용 여부
        if (!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // With LOAD_NO_CACHE set above, each visit fetches the policy page from the network again.
        mWebView.loadUrl(Common.AppPrivacyPolicy);
    }

    class WebViewClientClass extends WebViewClient {
        /**
         * Older WebView releases call this String overload and newer ones the WebResourceRequest
         * overload below. Both pass the URL to handleUri, so the link rules live in one place.
         */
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
         * Always returns true, so WebView never navigates on its own: each link is either loaded
         * here by hand or consumed. Links are split on ':::', so
         * 'toapp:::AppViewMove:::SubViewRootClose' gives params 'toapp', 'AppViewMove' and
         * 'SubViewRootClose'.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            String[] params = url.split(":::");
            // The prefix test lowercases the URL, so 'TOAPP:::...' also counts, but the action
            // names after it are matched case-sensitively.
            if ((url.toLowerCase()).startsWith("toapp")) {
                // Only this action pair is acted on. Any other toapp link falls through to return
                // true and is ignored.
                if ((params[1].equals("AppViewMove")) && (params[2].equals("SubViewRootClose"))) {
                    // Resets every stored login value, text values to empty and counters to zero,
                    // before the login screen opens.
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

                    Intent i = new Intent(PrivatePolicyActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the back stack, so this screen is removed
                    // without an explicit finish, and back from the login screen cannot return
                    // here.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                // Links of any other scheme are passed straight to loadUrl on this same WebView.
                view.loadUrl(url);
            }
            return true;
        }
    }

    class WebChromeClientClass extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar is shown on each progress report and hidden from 60 on. At 30 it shows; at
            // 60 or 100 the same call shows it and then hides it, so it is gone before the page
            // fully finishes.
            progressBar.setVisibility(View.VISIBLE);
            if (progress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells WebView the dialog is handled here, so the page's script waits
            // until the JsResult given to the helper is confirmed or cancelled.
            CommonMethod.showJsAlertDialog(PrivatePolicyActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Same contract as onJsAlert: the user's choice must come back through result.
            CommonMethod.showJsConfirmDialog(PrivatePolicyActivity.this, message, result);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is also called explicitly, and the transition call then replaces the default exit
        // animation with the reverse slide that the title-bar button uses.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onSomeThingClick(View v) {
        // Reached through the debounced listener the view binder puts on top_back_bt. The base
        // handler runs first with the same view.
        super.onSomeThingClick(v);
        if (v.getId() == R.id.top_back_bt) {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    }
}
