/*
 * Hosts the my-page web content and acts as a hub that turns its toapp::: links into native
 * screens. onCreate binds views, sets the title and calls initializeWebView, which configures the
 * WebView, installs the two nested clients and loads the page; onRestart reloads it and onDestroy
 * destroys it. Each navigation passes through handleUri: for a toapp link the third part picks one
 * of nine screens or the session-timeout path, some screens taking further parts as extras, while
 * other URLs load in place. The chrome client toggles the progress bar and hands alerts and
 * confirms to app dialogs.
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

public class MyPageActivity extends BaseActivity {

    /**
     * Set in onCreate; only the SubViewRootClose branch of handleUri writes to it, clearing the
     * stored login.
     */
    AAData mAAData;

    // MyPageActivity$$ViewBinder 에서 바인딩
    LetterSpacingTextView activity_top_title;
    /**
     * Assigned by the binder inside ButterKnife.bind, so it can be used only after that call in
     * onCreate.
     */
    WebView mWebView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind, since the binder requires the title,
        // WebView, progress bar and back button views in it.
        setContentView(R.layout.aa_activity_common_menu);
        // Butter Knife
        ButterKnife.bind(this);
        //변수초기화
        mAAData = AAData.getInstance(getApplicationContext());
        // 헤더 타이틀 작성
        activity_top_title.setText(getString(R.string.nav_mypage));
        // 웹뷰 설정
        initializeWebView();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a teardown where binding never assigned the WebView; destroying it
        // before super releases it while the activity is still alive.
        if(mWebView!=null)
            mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The drawer is looked up and locked closed on every start, so this screen never opens
        // navigation.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);    //네비게이션 드로어 미사용을 선언
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    protected void onRestart() {
        // The reload refreshes the page when the user returns, for example from a point or scrap
        // screen reached through a link.
        super.onRestart();
        //웹뷰 새로고침
        mWebView.reload();
    }

    //웹뷰 설정
    private void initializeWebView() {
        // 프로그래스바 설정
        progressBar.setVisibility(View.GONE);
        // 웹뷰클라이언트 설정
        mWebView.setWebViewClient(new WebViewClientClass());
        // 웹크롬클라이언트 설정
        mWebView.setWebChromeClient(new WebChromeClientClass());

        // 웹 Environment 설정
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.getSettings().setSupportZoom(false);

        // No HTTP or app cache is used, so each load and reload asks the server again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // 고화질 설정
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
            // High render priority is requested only below Jelly Bean MR2, where the setting still
            // applies.
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        // Build 버전에 따른 웹 설정 변화
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Text zoom is fixed at 100 so the system font size does not rescale the page.
            mWebView.getSettings().setTextZoom(100);
        }

        // debug버전 확인
        if (!CommonData.APP_DISTRIBUTION)
            WebView.setWebContentsDebuggingEnabled(true);

        // 웹뷰 경로 지정
        mWebView.loadUrl(Common.AppMypage);
    }

    //safeOnclick 적용 함수
    @Override
    public void onSomeThingClick(View view) {
        super.onSomeThingClick(view);
        // Only the top back button is handled here, after the base handler has run.
        switch (view.getId()) {
            case R.id.top_back_bt:
                finish();
                overridePendingTransition(R.anim.anim_prev_in,R.anim.anim_prev_out);
                break;
        }
    }

    //뒤로가기 버튼 동작
    @Override
    public void onBackPressed() {
        // The reverse animation matches the one used by the on-screen back button, so both ways
        // out look alike.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_prev_in,R.anim.anim_prev_out);
    }

    // 웹뷰 클라이언트
    class WebViewClientClass extends WebViewClient {
        /**
         * Both overloads route into handleUri; a link too short for its screen throws
         * ArrayIndexOutOfBoundsException inside it and is caught here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                return handleUri(view, url);
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        @SuppressLint("ApplySharedPref")
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages

            // Example: "toapp:::AppViewMove:::ReferenceLibraryToDetail:::T:::U" gives params[2]
            // "ReferenceLibraryToDetail", params[3] "T" and params[4] "U".
            String params[] = url.split(":::");
            // The else-if chain takes the first screen name that matches; the prefix test ignores
            // case, but the names are compared exactly.
            if (url.toLowerCase().startsWith("toapp")) {                     //앱 연동 URL 체크 [ toapp:::명령:::화면:::파라미터 ]

                if (params[1].equals("AppViewMove")) {
                    //회원정보수정
                    if (params[2].equals("UserInfoModify")) {
                        // The intent is built on the application context, but startActivity runs
                        // on this activity, so the new screen joins the current task and the
                        // transition applies.
                        Intent infodi = new Intent(getApplicationContext(), InfoModifyActivity.class);
                        startActivity(infodi);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //마이포인트
                    else if (params[2].equals("MyPoint")) {
                        Intent st = new Intent(getApplicationContext(), PointDetailActivity.class);
                        startActivity(st);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //마이리프
                    else if (params[2].equals("MyLeaf")) {
                        Intent lf = new Intent(getApplicationContext(), LeafDetailActivity.class);
                        startActivity(lf);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //관심학습
                    else if (params[2].equals("MyScrap")) {
                        Intent ms = new Intent(getApplicationContext(), MyScrapActivity.class);
                        startActivity(ms);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //학습상세
                    else if (params[2].equals("AcademyToDetail")) {
                        // Only params[3] is read, so a four-part link such as
                        // "toapp:::AppViewMove:::AcademyToDetail:::U" is enough.
                        Intent IntentAPDetail = new Intent(getApplicationContext(), ClassroomDetailActivity.class);
                        IntentAPDetail.putExtra("FullURL", params[3]);
                        startActivity(IntentAPDetail);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //자료상세
                    else if (params[2].equals("ReferenceLibraryToDetail")) {
                        // Needs five parts: params[3] becomes TopTitle and params[4] FullURL.
                        Intent IntentRLDetail = new Intent(getApplicationContext(), ReferenceLibraryDetailActivity.class);
                        IntentRLDetail.putExtra("TopTitle", params[3]);
                        IntentRLDetail.putExtra("FullURL", params[4]);
                        startActivity(IntentRLDetail);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //마이알림
                    else if (params[2].equals("Alarm")) {
                        // Opens the alarm screen, whose own handleUri then handles links on its
                        // page.
                        Intent al = new Intent(getApplicationContext(), MyAlarmActivity.class);
                        startActivity(al);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //나의수강
                    else if (params[2].equals("RegisterList")) {
                        Intent RegisterListIntent = new Intent(getApplicationContext(), RegisterListActivity.class);
                        startActivity(RegisterListIntent);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //성적확인
                    else if (params[2].equals("AcademyToExamResult")) {
                        Intent ScoreIntent = new Intent(getApplicationContext(), ExamResultStatisticsActivity.class);
                        startActivity(ScoreIntent);
                        overridePendingTransition(R.anim.anim_next_in,R.anim.anim_next_out);
                    }
                    //세션타임아웃 안드로이드 처리
                    else if (params[2].equals("SubViewRootClose")) {
                        // Session timeout: the login flags become "N", the identity strings are
                        // emptied and both counters are reset to 0 before the login screen opens.
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Toast.makeText(MyPageActivity.this.getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(MyPageActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the whole task, this activity included,
                        // so pressing back from login does not return here.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);	//기존 액티비티 스택 제거
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            } else {        //앱 연동 URL이 아닌 경우 - 웹뷰에서 직접 로드
                // Non-toapp URLs load in this same WebView instead of leaving the app.
                view.loadUrl(url);
            }
            // Every branch returns true, so a link naming an unknown command or screen is consumed
            // with no effect.
            return true;
        }
    }

    // 웹뷰크롬 클라이언트
    class WebChromeClientClass extends WebChromeClient
    {
        public void onProgressChanged(WebView view, int progress)
        {
            // The bar shows on each progress update below 60; for example 40 keeps it visible and
            // 60 or more hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (progress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true suppresses the WebView's default dialog; the page's script waits
            // until the JsResult handed to the app dialog is confirmed or cancelled.
            CommonMethod.showJsAlertDialog(MyPageActivity.this,message,result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The user's choice on the app dialog sets the value confirm() returns in the page.
            CommonMethod.showJsConfirmDialog(MyPageActivity.this,message,result);
            return true;
        }
    }

}
