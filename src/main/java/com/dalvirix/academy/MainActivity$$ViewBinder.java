/*
 * ButterKnife binder for MainActivity. After the base binder runs, it looks up the required
 * main_webview view and stores it in mWebView. unbind calls the base unbind, then sets that field
 * back to null.
 */
package com.dalvirix.academy;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.dalvirix.academy.activity.BaseActivity$$ViewBinder;

public class MainActivity$$ViewBinder<T extends com.dalvirix.academy.MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.main_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.main_webview, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mWebView = null;
  }
}
