/*
 * Shows the open-source license page in a WebView under a fixed title, with the side drawer locked
 * shut. onCreate binds the views, gets the shared preference store, then sets up and loads the
 * WebView. A chrome client drives the progress bar and shows page alerts and confirms as app
 * dialogs. A view client keeps navigation inside the WebView and intercepts toapp::: links; its
 * one handled action clears the stored login and restarts at the login screen. Both the back key
 * and the top back button finish the activity with the same reverse animation.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

public class OpensourceLicenseActivity extends BaseActivity {
    /**
     * Shared preference store, set in onCreate. It is written only when a session-expiry link
     * arrives.
     */
    AAData mAAData;

    @Bind(R.id.activity_top_title)
    LetterSpacingTextView activity_top_title;
    @Bind(R.id.main_common_webview)
    WebView mWebView;
    @Bind(R.id.main_common_progressbar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);
        // Must come right after setContentView, because the title, WebView and progress bar fields
        // stay null until this call and the next lines use them.
        ButterKnife.bind(this);

        mAAData = AAData.getInstance(getApplicationContext());    //싱글턴객체 생성

        activity_top_title.setText(getString(R.string.menufragment_opensource));

        //웹뷰설정
        initializeWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer is fetched on every start and locked closed, so a swipe cannot open the menu
        // on this page.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //DrawerLayout 닫아놓고 터치막기
        drawerLayout.setFocusableInTouchMode(false);   //드로어 터치모드 포커스 해제
    }

    //웹뷰설정초기화
    private void initializeWebView() {

        // Starts hidden; the chrome client shows it on the first progress report.
        progressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());

        mWebView.getSettings().setJavaScriptEnabled(true);  //자바스크립트 사용
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //자바스크립트로 새창띄우기 허용
        mWebView.getSettings().setLoadsImagesAutomatically(true);   //자동이미지 보게 할지
        mWebView.getSettings().setUseWideViewPort(true);    //wide viewport 사용
        mWebView.getSettings().setSupportZoom(false);   //모바일에서 안드로이드 확대기능 막음
        // Every load goes to the network instead of the cache, so the page always reflects the
        // server's current text.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);   //웹뷰 캐시 해제
        mWebView.getSettings().setDomStorageEnabled(true);  //DOM 스토리지 사용
        mWebView.getSettings().setAllowFileAccess(true);    //파일엑세스 허용
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);  //오버스크롤 효과 없음
        mWebView.setVerticalScrollBarEnabled(false);    //웹뷰 세로스크롤바 가리기
        mWebView.setHorizontalScrollBarEnabled(false);  //웹뷰 가로스크롤바 가리기

        //Android 4.2.x 이하 렌더링 우선순위 높임
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Only reached below API 18, where render priority still has an effect.
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        //웹페이지 글자크기 비율 고정
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Pinning text zoom at 100 stops the system font-size setting from rescaling the page.
            mWebView.getSettings().setTextZoom(100); //100%
        }

        // Remote inspection of the page is turned on only in builds not flagged for distribution.
        if (!CommonData.APP_DISTRIBUTION)
            WebView.setWebContentsDebuggingEnabled(true);    //크롬디버깅하기위(크롬입력창 chrome://inspect/#devices)

        //웹뷰 내용 가져오기
        mWebView.loadUrl(Common.AppOpensourceLicense);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The back key and the top button close the screen the same way, so leaving looks
        // identical either way.
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    @OnClick({R.id.top_back_bt})
    public void onSomeThingClick(View view) {

        // The parent handler sees every click first. Only the top back button is handled here.
        super.onSomeThingClick(view);

        switch (view.getId()) {

            case R.id.top_back_bt:

                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
        }
    }

    //웹뷰 자바샌드박스 Alert 처리
    class WebChromeClientClass extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown on each progress update and hidden once progress reaches 60. With
            // updates 10, 40 and 70 it is visible after the first two and gone after the third; a
            // later update below 60 would show it again.
            progressBar.setVisibility(View.VISIBLE);

            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true tells the WebView that the app shows the dialog itself. The page's
            // script continues only once the passed JsResult is confirmed or cancelled.
            CommonMethod.showJsAlertDialog(OpensourceLicenseActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsConfirmDialog(OpensourceLicenseActivity.this, message, result);
            return true;
        }
    }

    class WebViewClientClass extends WebViewClient {

        //웹뷰 URL 로딩 가로채기
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // The old callback and the API 24 callback both route to handleUri, so link
                // handling is the same on every version.
                return handleUri(view, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        //API 24 이상에서 호출
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        public boolean handleUri(WebView view, String url) {
            // The prefix test ignores case, so TOAPP::: counts as an app link too. A rejected link
            // returns true, so it is neither loaded nor acted on.
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages

            // Splitting toapp:::AppViewMove:::SubViewRootClose gives [toapp, AppViewMove,
            // SubViewRootClose]. params[0] is never checked.
            String[] params = url.split(":::");

            if (url.toLowerCase().startsWith("toapp")) {
                // toapp:::AppViewMove has no params[2], so it throws here and the caller's catch
                // consumes it. If params[1] differs, the && short-circuits and nothing throws.
                if (params[1].equals("AppViewMove") && params[2].equals("SubViewRootClose")) {
                    //자동로그인 안함
                    mAAData.setPREF_AUTO_LOGIN("N");
                    //로그인정보 초기화
                    mAAData.setPREF_LOGIN_RESULT("N");
                    // The identity and profile fields are blanked along with the flags, so the
                    // login screen starts with no leftover user.
                    mAAData.setPREF_LOGIN_ID("");
                    mAAData.setPREF_NAME("");
                    mAAData.setPREF_GROUP("");
                    mAAData.setPREF_DETAILGROUP("");
                    mAAData.setPREF_IMAGE("");
                    //스크랩/알림 카운트 초기화
                    mAAData.setPREF_SCRAPCNT(0);
                    mAAData.setPREF_ALARMCNT(0);

                    Toast.makeText(getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();
                    Intent loginintent = new Intent(OpensourceLicenseActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this activity and everything under it, so
                    // pressing back on the login screen cannot return here.
                    loginintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    OpensourceLicenseActivity.this.startActivity(loginintent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {
                // Ordinary links load in this same WebView. True is returned because the load was
                // issued here; a toapp link that matches no action is simply consumed.
                view.loadUrl(url);
            }
            return true;
        }
    }
}
