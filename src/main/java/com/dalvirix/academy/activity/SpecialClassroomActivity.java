/*
 * Shows special classroom content in a full-screen WebView and turns links from that page into app
 * navigation. onCreate binds the views, registers the activity in CommonData, sets the title and
 * calls initializeWebView. That method configures the view and loads either a full URL or a
 * type-based list URL from the intent. WebViewClientClass.handleUri opens detail, exam or
 * exam-result screens for toapp::: links, resets login data on session expiry, and loads ordinary
 * URLs in place. WebChromeClientClass drives the progress bar and replaces JavaScript alert and
 * confirm boxes with app dialogs.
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
import com.dalvirix.academy.fragment.MenuFragment;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;
import com.dalvirix.academy.utils.StringUtil;

public class SpecialClassroomActivity extends BaseActivity {

    LetterSpacingTextView activity_top_title;

    WebView mWebView;
    ProgressBar progressBar;
    MenuFragment MenuFragment;

    AAData mAAData;

    public static final int SUCCESS = 0x61;
    public static final int DRAWLAYOUTCLOSE = 0x62;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_common_menu);
        ButterKnife.bind(this);
        // Stores this instance in a static field on CommonData so other code can reach the open
        // screen.
        CommonData.specialClassroomActivity = SpecialClassroomActivity.this;

        mAAData = AAData.getInstance(getApplicationContext());

        // A "TopTitle" extra overrides the title; a missing or invalid value falls back to the
        // special classroom string resource.
        String sTitle = getIntent().getStringExtra("TopTitle");
        if (StringUtil.isValidString(sTitle)) {
            activity_top_title.setText(sTitle);
        } else {
            activity_top_title.setText(getString(R.string.gnb_special_classroom));
        }

        // Must come after ButterKnife.bind, because it dereferences mWebView and progressBar,
        // which are null until binding.
        initializeWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // drawerLayout is a BaseActivity field; locking it closed on every start keeps the side
        // menu from being swiped open on this screen.
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity fetches the page again, and with LOAD_NO_CACHE that
        // means a fresh network request.
        mWebView.reload();
    }

    private void initializeWebView() {
        // The bar stays hidden until the first progress callback from WebChromeClientClass shows
        // it.
        progressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // LOAD_NO_CACHE with the app cache off makes every load go to the network, including the
        // reload in onRestart.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Render priority only applies below API 18; on later versions the setting is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        // Text zoom is fixed at 100 percent so the system font size setting does not rescale the
        // page text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }

        // Remote debugging of web contents is turned on only when CommonData.APP_DISTRIBUTION is
        // false.
        if (!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        String sURL;
        // Example: with no valid "FullURL" extra and a "type" extra of "B", the loaded URL is
        // Common.AppLearnSpecialList followed by "?type=B". A missing "type" extra is concatenated
        // as "?type=null".
        if (StringUtil.isValidString(getIntent().getStringExtra("FullURL"))) {
            sURL = getIntent().getStringExtra("FullURL");
        } else {
            sURL = Common.AppLearnSpecialList + "?type=" + getIntent().getStringExtra("type");
        }

        mWebView.loadUrl(sURL);
    }

    @Override
    public void onSomeThingClick(View v) {
        // The base handler runs first. Only the back button id is handled here; other ids fall
        // through without effect.
        super.onSomeThingClick(v);

        switch (v.getId()) {
            case R.id.top_back_bt:
                finish();
                // Applied right after finish so the closing screen uses the backward slide
                // animation.
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity, and the pending transition then applies the
        // same backward animation the top back button uses.
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    class WebChromeClientClass extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Each callback shows the bar again, so it reappears on every new load. Example: a
            // progress of 20 leaves it visible, while 60 or more hides it in the same call.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) {//LOAD가 60% 진행되었을때 GONE
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsAlertDialog(SpecialClassroomActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsConfirmDialog(SpecialClassroomActivity.this, message, result);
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
         * Always returns true, so WebView never follows a link by itself. toapp links become app
         * actions, and any other URL is loaded explicitly with view.loadUrl.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            // Example: "toapp:::AppViewMove:::AcademyToExam:::u" splits into ["toapp",
            // "AppViewMove", "AcademyToExam", "u"], and params[3] becomes the exam screen's
            // "FullURL" extra.
            String params[] = url.split(":::");
            // The prefix check ignores case, but the action names below are compared exactly. An
            // unknown or differently cased action is therefore consumed with no effect.
            if (url.toLowerCase().startsWith("toapp")) {
                if (params[1].equals("AppViewMove")) {
                    if (params[2].equals("AcademyToDetail")) {
                        Intent nIntent = new Intent(getApplicationContext(), ClassroomDetailActivity.class);
                        nIntent.putExtra("FullURL", params[3]);
                        startActivity(nIntent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (params[2].equals("AcademyToExam")) {
                        Intent nIntent = new Intent(getApplicationContext(), ExamActivity.class);
                        nIntent.putExtra("FullURL", params[3]);
                        startActivity(nIntent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (params[2].equals("AcademyToExamResult")) {
                        Intent nIntent = new Intent(getApplicationContext(), ExamResultActivity.class);
                        nIntent.putExtra("FullURL", params[3]);
                        startActivity(nIntent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (params[2].equals("SubViewRootClose")) {
                        //세션 만료: 로그인 정보 초기화 후 로그인 페이지로 이동
                        mAAData.setPREF_AUTO_LOGIN("N");
                        mAAData.setPREF_LOGIN_RESULT("N");

                        // After the two login flags are set to "N", the identity fields are
                        // emptied and both counters are reset to zero.
                        mAAData.setPREF_LOGIN_ID("");
                        mAAData.setPREF_NAME("");
                        mAAData.setPREF_GROUP("");
                        mAAData.setPREF_DETAILGROUP("");
                        mAAData.setPREF_IMAGE("");
                        mAAData.setPREF_SCRAPCNT(0);
                        mAAData.setPREF_ALARMCNT(0);

                        Toast.makeText(getApplicationContext(), "세션이 만료되어 로그인 페이지로 이동합니다.", Toast.LENGTH_SHORT).show();

                        Intent i = new Intent(SpecialClassroomActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this activity and the rest of its task,
                        // leaving the login screen on its own.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            } else {
                //일반 WEBURL로드
                view.loadUrl(url);
            }
            return true;
        }
    }
}
