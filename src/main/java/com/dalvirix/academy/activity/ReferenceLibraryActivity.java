/*
 * Shows the web page named by the starting intent's "FullURL" extra in a WebView, with four filter
 * tabs and a back button. onCreate binds the views, records this instance in CommonData, and calls
 * initializeWebView, which installs the two client classes, sets up the WebView and loads the URL.
 * WebViewClientClass takes over every navigation: a "toapp" URL split on ":::" becomes an app
 * action, which is a logout to the login screen or opening a detail screen, and any other URL
 * loads in the same view. The filter tabs call the page's contentType function and highlight the
 * chosen tab, and onRestart asks the page to reload its list.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.fragment.MenuFragment;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

public class ReferenceLibraryActivity  extends BaseActivity {

    public static final int SUCCESS = 97;
    public static final int DRAWLAYOUTCLOSE = 98;

    /**
     * The view fields are filled by the matching ViewBinder during ButterKnife.bind and set back
     * to null by its unbind.
     */
    LetterSpacingTextView activity_top_title;

    WebView mWebView;
    ProgressBar progressBar;

    LinearLayout filter_all;
    LinearLayout filter_mov;
    LinearLayout filter_img;
    LinearLayout filter_text;

    AAData mAAData;

    MenuFragment MenuFragment;

    /**
     * Set once in onCreate from the intent and loaded by initializeWebView.
     */
    private String FullURL;
    private String topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_referencelibrary);
        ButterKnife.bind(this);
        mAAData = AAData.getInstance(getApplicationContext());
        // Stores this instance in a static field of CommonData so other code can reach this
        // screen; onDestroy clears it.
        CommonData.referenceLibraryActivity = this;

        // The starting intent must carry extras; getExtras() returns null when it has none, and
        // this line then throws.
        FullURL = getIntent().getExtras().getString("FullURL");

        activity_top_title.setText(getString(R.string.reference_library));

        // Must come after ButterKnife.bind, because initializeWebView uses the bound mWebView and
        // progressBar.
        initializeWebView();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only while it still points here, so destroying an older instance
        // does not erase a newer one that has registered itself.
        if (CommonData.referenceLibraryActivity == this) {
            CommonData.referenceLibraryActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // drawerLayout is inherited. Locking it closed keeps the side drawer from being swiped
        // open on this screen.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusableInTouchMode(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the screen returns after being stopped, for example back from a
        // detail screen opened by handleUri. The page's listReload function then refreshes the
        // list.
        mWebView.loadUrl("javascript:listReload()");
    }

    class WebViewClientClass extends WebViewClient {

        /**
         * This overload is called on older platform versions, and the WebResourceRequest overload
         * from API level N. Both pass the URL string to handleUri.
         */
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

        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            String[] params = url.split(":::");

            // The prefix test ignores case, but the segment names are matched exactly. A branch
            // reads up to index 4; a "toapp" URL with fewer parts throws
            // ArrayIndexOutOfBoundsException, and shouldOverrideUrlLoading drops it.
            if (url.toLowerCase().startsWith("toapp")) {
                // A "toapp" URL with a segment not matched here still reaches return true, so it
                // does nothing and the page stays as it is.
                if (params[1].equals("AppViewMove")) {
                    // Logout path: the stored login state is reset to "N", empty strings and zero
                    // counts before the login screen opens, so the next start does not log in
                    // automatically.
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
                        Intent intent = new Intent(ReferenceLibraryActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the current task, so pressing
                        // back on the login screen cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (params[2].equals("ReferenceLibraryToDetail")) {
                        Intent intent = new Intent(getApplicationContext(), ReferenceLibraryDetailActivity.class);
                        intent.putExtra("TopTitle", params[3]);
                        intent.putExtra("FullURL", params[4]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    } else if (params[2].equals("AcademyToDetail")) {
                        Intent intent = new Intent(getApplicationContext(), ClassroomDetailActivity.class);
                        intent.putExtra("FullURL", params[3]);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                    }
                }
            } else {
                // Any URL that does not start with "toapp", such as an ordinary link, loads in
                // this same WebView.
                view.loadUrl(url);
            }
            return true;
        }
    }

    class WebChromeClientClass extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The bar shows on every callback below 60 and hides at 60 or more. Progress 30 shows
            // it and 70 hides it, and a later callback below 60 shows it again.
            progressBar.setVisibility(View.VISIBLE);
            if (progress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            CommonMethod.showJsAlertDialog(ReferenceLibraryActivity.this, message, result);
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            CommonMethod.showJsConfirmDialog(ReferenceLibraryActivity.this, message, result);
            return true;
        }
    }

    /**
     * The bar starts hidden until the first progress callback. The clients and settings are all
     * applied before loadUrl, so the first page load is already intercepted and configured.
     */
    private void initializeWebView() {
        progressBar.setVisibility(View.GONE);
        mWebView.setWebViewClient(new ReferenceLibraryActivity.WebViewClientClass());
        mWebView.setWebChromeClient(new ReferenceLibraryActivity.WebChromeClientClass());

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // With LOAD_NO_CACHE every load goes to the network and ignores cached copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The render priority is set only below JELLY_BEAN_MR2, and text zoom only above
        // ICE_CREAM_SANDWICH.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Fixing text zoom at 100 keeps the system font-size setting from rescaling the page's
            // text.
            mWebView.getSettings().setTextZoom(100);
        }
        // Remote debugging of the WebView is turned on only when CommonData.APP_DISTRIBUTION is
        // false.
        if (!CommonData.APP_DISTRIBUTION) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(FullURL);
    }

    /**
     * The base handler runs first, then this switch acts on the id. Ids not listed here get no
     * extra handling.
     */
    public void onSomeThingClick(View v) {
        super.onSomeThingClick(v);

        switch (v.getId()) {
            case R.id.top_back_bt :
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;

            case R.id.bottom_filter_all :
                clickAll();
                break;

            case R.id.bottom_filter_mov :
                clickMov();
                break;

            case R.id.bottom_filter_img :
                clickImg();
                break;

            case R.id.bottom_filter_text :
                clickText();
                break;
        }
    }

    /**
     * super.onBackPressed finishes the screen, and the reverse slide animation then replaces the
     * default one.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    /**
     * The four filter methods differ only in the letter passed to the page's contentType ('A',
     * 'V', 'P', 'T') and in which tab gets bg2. The other three always get bg3, so exactly one tab
     * looks selected.
     */
    public void clickAll() {
        mWebView.loadUrl("javascript:contentType('A')");
        filter_all.setBackgroundResource(R.color.dalvirix_color_filter_bg2);
        filter_mov.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_img.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_text.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
    }

    public void clickMov() {
        mWebView.loadUrl("javascript:contentType('V')");
        filter_all.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_mov.setBackgroundResource(R.color.dalvirix_color_filter_bg2);
        filter_img.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_text.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
    }

    public void clickImg() {
        mWebView.loadUrl("javascript:contentType('P')");
        filter_all.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_mov.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_img.setBackgroundResource(R.color.dalvirix_color_filter_bg2);
        filter_text.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
    }

    public void clickText() {
        mWebView.loadUrl("javascript:contentType('T')");
        filter_all.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_mov.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_img.setBackgroundResource(R.color.dalvirix_color_filter_bg3);
        filter_text.setBackgroundResource(R.color.dalvirix_color_filter_bg2);
    }
}
