/*
 * Shows one web page whose title and address arrive as intent extras, in a window that blocks
 * screenshots. onCreate binds the views, reads both extras and calls initializeWebView, which sets
 * up the WebView and its two inner clients before the single load. The Chrome client drives the
 * progress bar and turns page alerts and confirms into app dialogs. The view client passes every
 * navigation to handleUri, which keeps ordinary links in the WebView and acts on toapp::: links.
 */
package com.dalvirix.academy.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;
import com.dalvirix.academy.utils.LogUtil;

public class CommonWebActivity extends AppCompatActivity {
    LetterSpacingTextView activity_top_title;
    WebView mWebView;
    ProgressBar progressBar;

    AAData mAAData;

    private String topTitle; // 타이틀
    private String FullURL; // URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //========================================================
        // 화면 캡처 방지
        //========================================================
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.aa_activity_common_back_topbar);
        // Must follow setContentView, because the binder looks the views up by id in this layout
        // and fails if any is missing.
        ButterKnife.bind(this);

        mAAData = AAData.getInstance(getApplicationContext());

        Intent sintent = this.getIntent();
        // The starting intent must carry extras, since getExtras() returns null otherwise and this
        // throws; a missing key only gives a null string.
        topTitle = sintent.getExtras().getString("TopTitle");
        FullURL = sintent.getExtras().getString("FullURL");
        activity_top_title.setText(topTitle);

        initializeWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if(mWebView != null){
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hides the bar until the first progress callback, attaches both clients and applies every
     * setting before the one loadUrl call, so the first load already uses them.
     */
    private void initializeWebView() {
        // 프로그래스 바 사용
        progressBar.setVisibility(View.GONE);

        // 웹 뷰 클라이언트 연결
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());

        // 웹뷰 설정
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // Every load goes to the network rather than the cache, and the app cache is off too.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 웹뷰 캐쉬 제거
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            mWebView.getSettings().setTextZoom(100);

        // Only non-distribution builds turn on remote debugging; the setting is static and covers
        // every WebView in the process.
        if(!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // URL 로딩
        mWebView.loadUrl(FullURL);
    }

    /**
     * Reached through the binder's debounced listener; only the back button is handled, and
     * calling overridePendingTransition right after finish swaps in the reverse slide.
     */
    public void onSomeThingClick (View v) {
        switch (v.getId()){
            case R.id.top_back_bt :
                finish();
                this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;

            default : break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finishing, this swaps the default exit animation for the reverse slide.
        this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    class WebChromeClientClass extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setVisibility(View.VISIBLE);

            // Each callback first shows the bar and hides it again at 60 or more: progress 30
            // leaves it shown, while 60 or 100 leaves it hidden, so it goes away before the page
            // fully loads.
            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true means the app shows the dialog itself; the page's script waits until
            // the handed-over JsResult is confirmed or cancelled.
            CommonMethod.showJsAlertDialog(CommonWebActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsConfirmDialog(CommonWebActivity.this, message, result);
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
         * From API 24 the WebView calls this request overload instead of the String one; both
         * share handleUri and the same catch.
         */
        @TargetApi(Build.VERSION_CODES.N)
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
         * Returns true for every URL, so the WebView never follows a link on its own: ordinary
         * URLs are reissued with loadUrl and toapp links are consumed here.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            // Example: toapp:::AppViewMove:::SubViewRootClose splits into toapp, AppViewMove and
            // SubViewRootClose. The prefix test ignores case but the parts are matched exactly.
            // Because split drops trailing empty parts, toapp alone or toapp:::AppViewMove::: has
            // too few parts, and the reads below throw the exception the callers catch.
            String[]URLSplit = url.split(":::");
            LogUtil.d("should", "common web url="+url);
            if(url.toLowerCase().startsWith("toapp"))
            {
                // Only AppViewMove with SubViewRootClose acts; every other toapp link is swallowed
                // with no effect.
                if(URLSplit[1].equals("AppViewMove")){
                    if(URLSplit[2].equals("SubViewRootClose")){
                        // Stored login data is reset to a logged-out state before the login screen
                        // is started.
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

                        Intent intent = new Intent(CommonWebActivity.this, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK clears the task the login screen starts in, so
                        // it becomes that task's root and this screen is gone.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
            else	//아래 부분은 웹뷰 내에서 로딩된다.
            {
                view.loadUrl(url);
            }
            return true;
        }

    }
}
