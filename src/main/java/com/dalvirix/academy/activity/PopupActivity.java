/*
 * Shows a popup page whose address comes from stored preferences, with a "do not show" checkbox.
 * When the box is checked, rejDate stores today's date as a yyyyMMdd string in the preferences.
 * onCreate binds the views, loads the stored URL and shows or hides the bottom bar by the stored
 * popup type. Page links pass through handleUri: ordinary URLs load in place, while
 * toapp:::AppViewMove:::action links log out, open a detail, settings or section screen, close the
 * popup or open the store listing. The top back button and the closing link actions call rejDate
 * first when the box is checked; the back key and the logout action do not.
 */
package com.dalvirix.academy.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dalvirix.academy.common.Common;
import com.dalvirix.academy.R;
import com.dalvirix.academy.common.CommonData;
import com.dalvirix.academy.common.CommonMethod;
import com.dalvirix.academy.preference.AAData;
import com.dalvirix.academy.utils.LetterSpacingTextView;

import java.util.Calendar;
import java.util.Locale;

public class PopupActivity extends BaseActivity {

    LetterSpacingTextView activity_top_title;

    WebView mWebView;

    ProgressBar progressBar;

    /**
     * Opt-out flag; its checked state decides whether the closing paths call rejDate.
     */
    CheckBox popup_no_box;

    LetterSpacingTextView popup_no_txt;

    LinearLayout popup_bottom;

    /**
     * Preference store supplying the popup type and page URL, written by rejDate and by the logout
     * branch. Assigned in onCreate before the WebView loads.
     */
    AAData mAAData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_activity_popup);

        ButterKnife.bind(this);

        mAAData = AAData.getInstance(getApplicationContext());

        activity_top_title.setText(getString(R.string.popup_title));

        //Webview 설정
        initializeWebView();

        // Type A hides the bottom bar and B shows it; any other value leaves the visibility the
        // layout declares.
        if(mAAData.getPREF_POPTYPE().equals("A")) {
            popup_bottom.setVisibility(View.GONE);
        }
        else if(mAAData.getPREF_POPTYPE().equals("B")) {
            popup_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the parent teardown; the null check covers a teardown
        // reached before binding assigned the field.
        if(mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    private void initializeWebView() {
        progressBar.setVisibility(View.GONE);
        // Both clients are installed before the loadUrl below, so the first load already reports
        // progress and dialogs to them.
        mWebView.setWebViewClient(new WebViewClientClass());
        mWebView.setWebChromeClient(new WebChromeClientClass());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(false);
        // No HTTP cache and no app cache, so the popup page is fetched fresh from the network each
        // time it opens.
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
            // Fixed text zoom keeps page text from scaling with the system font size.
            mWebView.getSettings().setTextZoom(100);
        }
        if (!CommonData.APP_DISTRIBUTION) { // 앱 내부 개발 테스트 간 에러 처리.
            // A static, process-wide switch: every WebView in the app becomes remotely debuggable
            // in non-distribution builds.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The page address is read once, here, from the stored GOURL preference.
        mWebView.loadUrl(mAAData.getPREF_GOURL());
    }

    @Override
    public void onSomeThingClick(View v) {
        super.onSomeThingClick(v);

        switch (v.getId()) {

            case R.id.popup_no_bt:
                // Flips the checkbox and recolours its label: black when unchecked, the
                // input-button colour when checked.
                if(popup_no_box.isChecked()) {
                    popup_no_box.setChecked(false);
                    popup_no_txt.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                else {
                    popup_no_box.setChecked(true);
                    popup_no_txt.setTextColor(getResources().getColor(R.color.dalvirix_color_input_btbg));
                }
                break;

            case R.id.top_back_bt:

                // The date is stored before finish so the opt-out choice outlives the popup.
                if(popup_no_box.isChecked()) {
                    rejDate();
                }

                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Closes without calling rejDate, so a checked box is not recorded on this path.
        super.onBackPressed();
        finish();
    }

    public void rejDate(){
        // yyyyMMdd, zero-padded; Calendar.MONTH is zero-based, hence the +1. Whatever reads this
        // preference must build its comparison value the same way.
        Calendar cal = Calendar.getInstance();

        int year    = cal.get(Calendar.YEAR);
        int month   = cal.get(Calendar.MONTH) + 1;
        int day     = cal.get(Calendar.DATE);

        // Locale.US keeps the digits ASCII whatever the device locale. With month index 2 and day
        // 5, the last four characters are 0305.
        String rejDate = String.format(Locale.US, "%04d%02d%02d", year, month, day);

        // Overwrites any earlier stored date, so only the latest dismissal is kept.
        mAAData.setPREF_REJDATE(rejDate);
    }

    class WebChromeClientClass extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is visible only while reported progress is below 60: a report of 30 shows
            // it, and a later 60 hides it.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 60) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true marks the alert as handled here; the JsResult goes to the shared
            // helper so it can answer the page's waiting script.
            CommonMethod.showJsAlertDialog(PopupActivity.this, message, result);
            return true;
        }
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            CommonMethod.showJsConfirmDialog(PopupActivity.this, message, result);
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
         * Newer WebView versions call this request overload and older ones the string form; both
         * reach the same handleUri.
         */
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                return handleUri(view, request.getUrl().toString());
            } catch (ArrayIndexOutOfBoundsException e) {
                return true;    // a toapp::: link without the parts its action reads is dropped
            }
        }

        /**
         * Always returns true, so the WebView never follows a link on its own. After splitting on
         * ":::", params[1] must be AppViewMove, params[2] names the action and later parts are its
         * arguments. For example, toapp:::AppViewMove:::NoticeDetail:::X gives params[3] = X as
         * the notice address. An action or code not listed below does nothing and leaves the popup
         * open; too few parts throw, which the callers catch.
         */
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            String[] params = url.split(":::");

            if (url.toLowerCase().startsWith("toapp")) {
                if(params[1].equals("AppViewMove")) {
                    if(params[2].equals("SubViewRootClose")) {
                        // Logout clears the stored login state and restarts at the login screen in
                        // a fresh task; no rejection date is recorded on this path.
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

                        Intent intent = new Intent(PopupActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }
                    else if(params[2].equals("AcademyToDetail")) {

                        // rejDate runs before the new screen starts, so the stored date is already
                        // in place when the popup finishes.
                        if(popup_no_box.isChecked()) {
                            rejDate();
                        }

                        Intent academyDetail = new Intent(getApplicationContext(), ClassroomDetailActivity.class);
                        // params[3] is passed on unchanged as the detail page address.
                        academyDetail.putExtra("FullURL", params[3]);
                        startActivity(academyDetail);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        // finish comes after startActivity and the transition, so the popup leaves
                        // the back stack while the detail screen opens over it.
                        finish();
                    }
                    else if(params[2].equals("ReferenceLibraryToDetail")) {

                        if(popup_no_box.isChecked()) {
                            rejDate();
                        }

                        Intent rdetail = new Intent(getApplicationContext(), ReferenceLibraryDetailActivity.class);
                        // This action takes two arguments: params[3] becomes the title and
                        // params[4] the address.
                        rdetail.putExtra("TopTitle", params[3]);
                        rdetail.putExtra("FullURL", params[4]);
                        startActivity(rdetail);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        finish();
                    }
                    else if(params[2].equals("NoticeDetail")) {
                        if(popup_no_box.isChecked()) {
                            rejDate();
                        }

                        Intent notice = new Intent(getApplicationContext(), NoticeDetailActivity.class);
                        notice.putExtra("FullURL", params[3]);
                        startActivity(notice);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        finish();
                    }
                    else if(params[2].equals("Setting")) {
                        if(popup_no_box.isChecked()) {
                            rejDate();
                        }
                        Intent setting = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(setting);
                        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                        finish();
                    }
                    else if(params[2].equals("PopupExit")) {
                        if(popup_no_box.isChecked()) {
                            rejDate();
                        }

                        finish();
                    }
                    else if(params[2].equals("PopupToMove")) {

                        // params[3] is a section code matched exactly against six fixed values.
                        // Each match closes the popup after opening its screen, except the last,
                        // which only closes.
                        if(params[3].equals("NEWCD010001")){

                            if(popup_no_box.isChecked()) {
                                rejDate();
                            }

                            Intent in = new Intent(getApplicationContext(), ClassroomActivity.class);
                            // REORDER_TO_FRONT brings an existing instance of the section screen
                            // forward instead of stacking a new one.
                            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            // Only this section screen receives the code itself, as the tab extra.
                            in.putExtra("tab", params[3]);
                            startActivity(in);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            finish();

                        }
                        else if(params[3].equals("NEWCD010002")){

                            if(popup_no_box.isChecked()) {
                                rejDate();
                            }

                            // Unlike the first section, this one gets no extra and opens at its
                            // own default.
                            Intent in = new Intent(getApplicationContext(), ReferenceLibraryActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(in);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            finish();

                        }
                        else if(params[3].equals("NEWCD010003")){

                            if(popup_no_box.isChecked()) {
                                rejDate();
                            }

                            Intent in = new Intent(getApplicationContext(), NoticeActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(in);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            finish();

                        }
                        else if(params[3].equals("NEWCD010004")){

                            if(popup_no_box.isChecked()) {
                                rejDate();
                            }

                            Intent in = new Intent(getApplicationContext(), ParticipateActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(in);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            finish();

                        }
                        else if(params[3].equals("NEWCD010005")){

                            if(popup_no_box.isChecked()) {
                                rejDate();
                            }

                            Intent in = new Intent(getApplicationContext(), TalkActivity.class);
                            in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(in);
                            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            finish();

                        }
                        else if(params[3].equals("NEWCD010006")){

                            if(popup_no_box.isChecked()) {
                                rejDate();
                            }

                            // The last code opens nothing; it closes the popup, recording the date
                            // if checked.
                            finish();

                        }
                    }
                    else if(params[2].equals("MoveMarket")) {

                        // 마켓 연동
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the store listing for this app's package. This branch neither
                        // records the date nor closes the popup.
                        intent.setData(Uri.parse("market://details?id=com.dalvirix.academy"));
                        // On a device with no app for market URIs, startActivity throws
                        // ActivityNotFoundException, which is ignored and leaves the popup as it
                        // was.
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // 마켓 앱이 없는 기기
                        }

                    }
                }
            }
            else {
                // Non-app links load inside this WebView instead of going to an external browser.
                view.loadUrl(url);
            }

            return true;
        }
    }
}
