/*
 * Notice list screen that reuses PointDetailActivity's web page and installs its own
 * WebViewClient. The client opens NoticeDetailActivity for the page's NoticeDetail link and hands
 * every other URL to the inherited handleUri.
 */
package com.dalvirix.academy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.dalvirix.academy.R;
import com.dalvirix.academy.common.Common;

// 공지사항 목록: PointDetailActivity와 같은 화면에 NoticeDetail 연동을 더한다
public class NoticeActivity extends PointDetailActivity {

    public NoticeActivity() {
        topTitle = R.string.nav_notice;
        FullURL = Common.AppNoticeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mWebView is available only once super.onCreate has run, so the client is swapped in
        // after it.
        mWebView.setWebViewClient(new NoticeWebViewClient());
    }

    class NoticeWebViewClient extends WebViewClientClass {

        @Override
        public boolean handleUri(WebView view, String url) {
            if (url.toLowerCase().startsWith("toapp") && !Common.isServerPage(view)) return true;    // app links come only from the server's own pages
            // A link is split on ":::", e.g. toapp:::AppViewMove:::NoticeDetail:::<url> gives
            // params[1] AppViewMove, params[2] NoticeDetail and params[3] the detail URL, which is
            // passed on as FullURL.
            String[] params = url.split(":::");
            // The prefix check lowercases the URL first, so TOAPP and toapp both match.
            if (url.toLowerCase().startsWith("toapp") && params[1].equals("AppViewMove") && params[2].equals("NoticeDetail")) {
                Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                intent.putExtra("FullURL", params[3]);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                return true;
            }
            return super.handleUri(view, url);
        }
    }
}
