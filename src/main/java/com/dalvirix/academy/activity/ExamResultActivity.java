/*
 * Shows a page, whose address arrives in the "FullURL" intent extra, in a WebView under the
 * test-result title, with the side drawer locked shut. onCreate binds the views, reads the extra
 * and calls initializeWebView, which configures the WebView, installs the two inner clients and a
 * key listener, then loads the page. WebViewClientClass loads ordinary links in the same WebView
 * and treats "toapp" links as app commands, one of which wipes saved login data and restarts at
 * LoginActivity. WebChromeClientClass drives the progress bar and shows JavaScript alerts and
 * confirms through shared dialogs.
 */
package com.dalvirix.academy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

public class ExamResultActivity extends BaseActivity {

    LetterSpacingTextView activity_top_title;
    WebView mWebView;
    ProgressBar progressBar;

    /**
     * Login and profile preferences; handleUri clears them on an expired-session link.
     */
    AAData mAAData;

    /**
     * Set once in onCreate from the intent and loaded by initializeWebView.
     */
    private String FullURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);

        ButterKnife.bind(this);

        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(R.string.test_result));
        // Expects the launching intent to carry extras with a "FullURL" string, read before
        // initializeWebView so that method can load it.
        Bundle extras = getIntent().getExtras();
        FullURL = extras.getString("FullURL");
        initializeWebView();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // drawerLayout is inherited from BaseActivity; locking it on every start keeps the side
        // menu from being swiped open over this page.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView() {
        progressBar.setVisibility(View.GONE);
        // Both clients are installed before loadUrl, so the first load already reports progress
        // and routes its links through handleUri.
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        //자바스크립트 사용 여부
        mWebView.getSettings().setJavaScriptEnabled(true);
        //window.open()으로 새창 열기 허용
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //여러 이미지를 스크롤하면서 매끄럽게 표시하는 경우 사용
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        //와이드뷰 사용하여 전체페이지를 한번에 보여주도록 구현
        mWebView.getSettings().setUseWideViewPort(true);
        //줌기능
        mWebView.getSettings().setSupportZoom(false);
        //캐시 설정
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //앱의 캐시모드 설정
        mWebView.getSettings().setAppCacheEnabled(false);
        //웹뷰에서 메모리사용 여부
        mWebView.getSettings().setDomStorageEnabled(true);
        // 파일 엑세스 허용
        mWebView.getSettings().setAllowFileAccess(true);
        //오버스크롤
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        //스크롤바 없애기
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        
        // Fixes page text at 100 percent so the system font-size setting does not scale it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }
        
        // The call is static, so outside distribution builds it opens every WebView in the process
        // to remote debugging, not just this one.
        if(!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
           public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Any event other than ACTION_DOWN is consumed, so a back press acts once, on its
                // down event, and its up event does nothing.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    return true;
                }
                return false;
            }
        });
        //웹뷰 컨텐츠 읽기
        mWebView.loadUrl( FullURL );

    }

    /**
     * Base handling runs first; only the top back button then closes the screen with the prev
     * animation pair.
     */
    @Override
    public void onSomeThingClick(View view) {
        super.onSomeThingClick(view);
        if (view.getId() == R.id.top_back_bt) {
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    }

    @Override
    public void onBackPressed() {
        // The finish after super has no further effect if the base call already finished;
        // overridePendingTransition sets the leaving animation.
        super.onBackPressed();

        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    class WebViewClientClass extends WebViewClient {

        /**
         * Pre-N callback; returning true keeps the WebView from loading the URL itself, leaving
         * every case to handleUri.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                return handleUri(webView, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * From Android N this overload is used instead and passes the request URL as a string to
         * the same handler.
         */
        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            Uri uri = request.getUrl();

            try {
                return handleUri(view, uri.toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Always returns true. Split on ":::", "toApp:::AppViewMove:::SubViewRootClose" gives
         * three parts and runs the logout below; "toapp:::AppViewMove" has two, so reading
         * params[2] throws and the caller drops the link; other toapp actions do nothing. Only the
         * prefix check ignores case.
         */
        public boolean handleUri(WebView webView, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(webView)) return true;    // app links come only from the server's own pages

            //WebView로 연결 처리 시작---------------------------------------------------
            String[] params = url.split(":::");

            if(url.toLowerCase().startsWith("toapp")){

                if (params[1].equals("AppViewMove") && params[2].equals("SubViewRootClose")) {
                    // Resets the stored session: auto-login and login result to "N", identity and
                    // profile strings blanked, scrap and alarm counts zeroed.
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

                    Intent intent = new Intent(ExamResultActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the task, this activity included, so
                    // LoginActivity starts alone and back cannot return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            }else{
                //이 경우는 WebView를 사용해서 링크 페이지 띄우는 경우
                webView.loadUrl(url);
                return true;
            }
            //WebView로 연결 처리 끝---------------------------------------------------

            return true;
        }

    }

    class WebChromeClientClass extends WebChromeClient {
        /**
         * Each call shows the bar and any value of 60 or more hides it again: at 30 it is visible,
         * from 60 to 100 hidden.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * Returning true suppresses WebView's own dialog; the page's script stays paused until the
         * passed JsResult is confirmed or cancelled.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CommonMethod.showJsAlertDialog(ExamResultActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            CommonMethod.showJsConfirmDialog(ExamResultActivity.this, message, result);
            return true;
        }
    }
}
