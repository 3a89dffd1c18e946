/*
 * Shows a sign-up web flow in a screenshot-protected WebView with its own status-bar color, taking
 * its title and start URL from the topTitle and FullURL fields. onCreate binds the views and
 * configures the WebView. WebViewClientClass.handleUri then loads ordinary links in place and acts
 * on toapp::: commands that close this screen, open a URL in CommonWebActivity, or reset login
 * state and restart at LoginActivity. WebChromeClientClass drives the progress bar and routes
 * JavaScript dialogs to app dialogs. Back from the top button or from the WebView's key listener
 * walks web history first, while the activity-level back always closes.
 */
package com.dalvirix.academy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;
import com.dalvirix.academy.utils.LogUtil;

public class UserJoinActivity extends AppCompatActivity {

    LetterSpacingTextView activity_top_title;

    WebView mWebView;

    ProgressBar progressBar;

    AAData mAAData;

    // 제목과 URL (PWResetPageActivity가 생성자에서 바꾼다)
    int topTitle = R.string.user_join;
    /**
     * Read once, in onCreate and initializeWebView; topTitle is also passed on as the title of any
     * CommonWebActivity opened from this page.
     */
    String FullURL = Common.AppJoinStep1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.aa_activity_common_back_topbar);
        setStatusBarColor(this, getResources().getColor(R.color.dalvirix_menu_bg));

        // Must follow setContentView, because the binder finds the views in that layout; topTitle
        // is read after this call, so any value set beforehand is what appears.
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(this.getApplicationContext());

        activity_top_title.setText(getString(topTitle));
        initializeWebView();

    }

    @Override
    protected void onDestroy() {
        if (mWebView != null)  mWebView.destroy();
        super.onDestroy();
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

        // Every load goes to the network with no HTTP cache or app cache; DOM storage stays
        // enabled for the page.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // Render priority only matters below API 18; from API 15 on, text zoom is fixed at 100%,
        // so the system font size does not rescale the page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mWebView.getSettings().setTextZoom(100);
        }

        // This static switch opens web debugging for every WebView in the process and is set only
        // when APP_DISTRIBUTION is false.
        if (!CommonData.APP_DISTRIBUTION) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every event other than a key-down, including every key-up, is consumed here; on
                // key-down only BACK is handled, and other keys fall through to the WebView by
                // returning false.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Same history-first rule as the top back button: go back one page if
                        // possible, otherwise finish with the reverse slide.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                        }
                        return true;
                    }
                    return false;
                }
            }
        });

        mWebView.loadUrl(FullURL);

    }

    /**
     * Reached when the WebView's key listener does not take BACK, for instance when the WebView
     * lacks focus; it closes the screen without walking web history.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    public void onSomeThingClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_bt:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                }
                break;
        }
    }

    /**
     * Setting the status bar color takes effect only with system bar backgrounds drawn and
     * translucent status cleared; below API 21 the theme's color stays.
     */
    private void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }


    class WebChromeClientClass extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Shown on each callback and hidden once progress reaches 60: a value of 40 leaves it
            // visible and 60 hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true means the WebView shows no dialog of its own; the helper gets the
            // JsResult that the page is blocked on.
            CommonMethod.showJsAlertDialog(UserJoinActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            CommonMethod.showJsConfirmDialog(UserJoinActivity.this, message, result);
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
            // Example: toapp:::AppViewMove:::URLtoSubView:::<a>:::<url> splits into five parts,
            // and params[4] is the URL; with fewer parts, reading params[4] throws and the link is
            // dropped.
            String[] params = url.split(":::");
            LogUtil.d("should", "join!!! url=" + url);
            if (url.toLowerCase().startsWith("toapp")) {
                if (params[1].equals("AppViewMove")) {
                    if (params[2].equals("SubViewClose")) {
                        UserJoinActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    } else if (params[2].equals("URLtoSubView")) {
                        Intent mIntent = new Intent(UserJoinActivity.this, CommonWebActivity.class);
                        // The child screen reuses this screen's title and takes its URL from the
                        // fifth part; params[3] is never read.
                        mIntent.putExtra("TopTitle", getString(topTitle));
                        mIntent.putExtra("FullURL", params[4]);
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (params[2].equals("SubViewRootClose")) {
                        // Resets the login state: auto-login and login result are set to N, the
                        // identity strings are emptied, and the scrap and alarm counts are zeroed.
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

                        Intent mIntent = new Intent(UserJoinActivity.this, LoginActivity.class);
                        // Clearing the task removes this screen and any screen below it, so the
                        // login screen becomes the only one left.
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);

                        overridePendingTransition(android.R.anim.fade_in,
                                android.R.anim.fade_out);
                    }
                }
            } else {
                // Ordinary links are loaded explicitly and true is returned, so the WebView never
                // navigates by itself; unmatched toapp commands are consumed with no effect.
                webView.loadUrl(url);
            }
            return true;
        }
    }

}
