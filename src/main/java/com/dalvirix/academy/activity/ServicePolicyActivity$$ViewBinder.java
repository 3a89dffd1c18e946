/*
 * Wires ServicePolicyActivity to its layout: bind stores the title view, web view and progress bar
 * in the activity's fields and sends taps on the top back button to onSomeThingClick, and unbind
 * sets those fields back to null. Each method calls the base binder first.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class ServicePolicyActivity$$ViewBinder<T extends ServicePolicyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so all four ids
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
    target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
    view = finder.findRequiredView(source, R.id.main_common_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.main_common_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.main_common_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.main_common_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
    // The debouncing listener ignores a tap that arrives too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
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
