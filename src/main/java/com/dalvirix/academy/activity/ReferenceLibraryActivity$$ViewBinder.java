/*
 * Connects the reference library screen's views to its fields and its click handler. bind first
 * lets the base binder do its part, then finds each required view by id and casts it into the
 * matching field. The four filter tabs and the back button each get a debouncing listener that
 * forwards to onSomeThingClick. unbind runs the base unbind, then nulls every field bind set, so
 * the fields are only usable between the two calls.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class ReferenceLibraryActivity$$ViewBinder<T extends ReferenceLibraryActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails when the layout has no view with this id, and the quoted
        // description names the field in that error.
        view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
        target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
        view = finder.findRequiredView(source, R.id.referncelibrary_activity_webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.referncelibrary_activity_webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.referncelibrary_progressbar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.referncelibrary_progressbar, "field 'progressBar'");
        // Each filter tab gets both a field and a listener; the same view reference is cast into
        // the field and then given the listener.
        view = finder.findRequiredView(source, R.id.bottom_filter_all, "field 'filter_all' and method 'onSomeThingClick'");
        target.filter_all = finder.castView(view, R.id.bottom_filter_all, "field 'filter_all'");
        // A debouncing listener drops a click that follows another too quickly, so a fast double
        // tap runs onSomeThingClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSomeThingClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bottom_filter_mov, "field 'filter_mov' and method 'onSomeThingClick'");
        target.filter_mov = finder.castView(view, R.id.bottom_filter_mov, "field 'filter_mov'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSomeThingClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bottom_filter_img, "field 'filter_img' and method 'onSomeThingClick'");
        target.filter_img = finder.castView(view, R.id.bottom_filter_img, "field 'filter_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSomeThingClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bottom_filter_text, "field 'filter_text' and method 'onSomeThingClick'");
        target.filter_text = finder.castView(view, R.id.bottom_filter_text, "field 'filter_text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSomeThingClick(p0);
            }
        });
        // The back button has a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSomeThingClick(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the listeners stay attached to the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.activity_top_title = null;
        target.mWebView = null;
        target.progressBar = null;
        target.filter_all = null;
        target.filter_mov = null;
        target.filter_img = null;
        target.filter_text = null;
    }
}
