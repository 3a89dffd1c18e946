/*
 * Connects SearchActivity's layout to its fields: bind looks up each required view by id in the
 * source, casts it to the field's type and stores it on the target. For the input field, the close
 * button and the search button, bind also installs a click listener that forwards to the target's
 * onSomeThingClick. unbind nulls the same seven fields, and bind must run after the layout is set,
 * since each lookup expects its view to exist.
 */
package com.dalvirix.academy.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class SearchActivity$$ViewBinder<T extends com.dalvirix.academy.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the field and method for the error raised when a required view is
   * missing or has the wrong type; all three clickable views share one handler, which tells them
   * apart by view id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input_edittext, "field 'search_input_edittext' and method 'onSomeThingClick'");
    target.search_input_edittext = finder.castView(view, R.id.search_input_edittext, "field 'search_input_edittext'");
    // DebouncingOnClickListener drops clicks that arrive before the previous debounced click has
    // been released on the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSomeThingClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_close_btn, "field 'search_close_btn' and method 'onSomeThingClick'");
    target.search_close_btn = finder.castView(view, R.id.search_close_btn, "field 'search_close_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSomeThingClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_bt, "field 'search_bt' and method 'onSomeThingClick'");
    target.search_bt = finder.castView(view, R.id.search_bt, "field 'search_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSomeThingClick(p0);
      }
    });
    // The remaining four views are only stored and get no listener.
    view = finder.findRequiredView(source, R.id.search_mid3, "field 'search_mid3'");
    target.search_mid3 = finder.castView(view, R.id.search_mid3, "field 'search_mid3'");
    view = finder.findRequiredView(source, R.id.search_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.search_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.search_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.search_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.aa_activity_search, "field 'searchContainer'");
    target.searchContainer = finder.castView(view, R.id.aa_activity_search, "field 'searchContainer'");
  }

  /**
   * After unbind, any access through these fields sees null.
   */
  @Override public void unbind(T target) {
    target.search_input_edittext = null;
    target.search_close_btn = null;
    target.search_bt = null;
    target.search_mid3 = null;
    target.mWebView = null;
    target.progressBar = null;
    target.searchContainer = null;
  }
}
