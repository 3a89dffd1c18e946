/*
 * Connects LoginActivity's view fields to the views in its layout. bind looks up each required
 * view by resource id and casts it to the field's declared type, and unbind clears the same six
 * fields so the activity stops holding the views.
 */
package com.dalvirix.academy.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, and each quoted field description is what ButterKnife puts in its
   * error when an id is missing or its view has the wrong type. castView returns the type of the
   * field it is assigned to: ImageView, WebView, ProgressBar or RelativeLayout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.intro_icon_view, "field 'logo'");
    target.logo = finder.castView(view, R.id.intro_icon_view, "field 'logo'");
    view = finder.findRequiredView(source, R.id.intro_logo_view, "field 'titles'");
    target.titles = finder.castView(view, R.id.intro_logo_view, "field 'titles'");
    view = finder.findRequiredView(source, R.id.login_activity_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.login_activity_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.login_activity_webview2, "field 'mWebViewUpdateYn'");
    target.mWebViewUpdateYn = finder.castView(view, R.id.login_activity_webview2, "field 'mWebViewUpdateYn'");
    view = finder.findRequiredView(source, R.id.login_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.login_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.intro, "field 'intro'");
    target.intro = finder.castView(view, R.id.intro, "field 'intro'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order; the views themselves are left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.logo = null;
    target.titles = null;
    target.mWebView = null;
    target.mWebViewUpdateYn = null;
    target.progressBar = null;
    target.intro = null;
  }
}
