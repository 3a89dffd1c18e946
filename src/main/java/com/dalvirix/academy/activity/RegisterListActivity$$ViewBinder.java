/*
 * Connects the register list screen's title, WebView and progress bar to their fields, and sends
 * back-button clicks to onSomeThingClick through a debouncing listener, which drops a click that
 * comes too soon after another. unbind runs the base unbind and then nulls the three fields, so
 * they are only usable between bind and unbind.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class RegisterListActivity$$ViewBinder<T extends RegisterListActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails if the layout lacks this id, naming the described field in the
        // error.
        view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
        target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
        view = finder.findRequiredView(source, R.id.main_common_webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.main_common_webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.main_common_progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.main_common_progressbar, "field 'progressBar'");
        // The back button is only given a listener; it has no field, so unbind leaves it alone.
        view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSomeThingClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.activity_top_title = null;
        target.mWebView = null;
        target.progressBar = null;
    }
}
