/*
 * Binds ExamActivity's title, WebView and progress bar fields and its back-button click after
 * first running the parent binder, and on unbind clears them after the parent's unbind.
 */
package com.dalvirix.academy.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;
import com.dalvirix.academy.utils.LetterSpacingTextView;

public class ExamActivity$$ViewBinder<T extends ExamActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Fails with the quoted description if the layout has no view with this id.
    view = finder.castView(finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'"), R.id.activity_top_title, "field 'activity_top_title'");
    target.activity_top_title = (LetterSpacingTextView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.main_common_webview, "field 'mWebView'"), R.id.main_common_webview, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.castView(finder.findRequiredView(source, R.id.main_common_progressbar, "field 'progressBar'"), R.id.main_common_progressbar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
    // The click goes to target.onSomeThingClick, which resolves to ExamActivity's override; quick
    // repeat taps are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the three view fields are nulled here; the back button keeps its listener.
    super.unbind(target);

    target.activity_top_title = null;
    target.mWebView = null;
    target.progressBar = null;
  }
}
