/*
 * Fills a TalkActivity's title, web view and progress bar fields from its layout and routes
 * back-button clicks to onSomeThingClick. unbind nulls the same three fields after the base binder
 * has run.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class TalkActivity$$ViewBinder<T extends TalkActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Base fields are bound before the ones declared on TalkActivity.
        super.bind(finder, target, source);
        View view;
        // Each required lookup throws if the id is missing from the layout, and the quoted text
        // names the field or method in that error.
        view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
        target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
        view = finder.findRequiredView(source, R.id.main_common_webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.main_common_webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.main_common_progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.main_common_progressbar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
        // Debouncing ignores repeated taps that arrive while one is already being delivered.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onSomeThingClick(v);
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
