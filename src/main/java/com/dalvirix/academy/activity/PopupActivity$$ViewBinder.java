/*
 * Connects PopupActivity's title, web view, progress bar, opt-out checkbox, its label and the
 * bottom bar to views in the source by ID. Taps on both the top back button and the opt-out button
 * go to the single onSomeThingClick, where the activity tells them apart by view ID. unbind clears
 * the six fields after the parent binder's cleanup but leaves the click listeners on their views.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class PopupActivity$$ViewBinder<T extends com.dalvirix.academy.activity.PopupActivity> extends com.dalvirix.academy.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup throws with its quoted description if the ID is missing, so the popup
    // layout must contain all eight IDs used in this method.
    view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
    target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
    view = finder.findRequiredView(source, R.id.popup_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.popup_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.popup_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.popup_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.popup_no_box, "field 'popup_no_box'");
    // The checkbox is bound as a field only; its checked state is flipped from onSomeThingClick
    // when the opt-out button is tapped.
    target.popup_no_box = finder.castView(view, R.id.popup_no_box, "field 'popup_no_box'");
    view = finder.findRequiredView(source, R.id.popup_no_txt, "field 'popup_no_txt'");
    target.popup_no_txt = finder.castView(view, R.id.popup_no_txt, "field 'popup_no_txt'");
    view = finder.findRequiredView(source, R.id.popup_bottom, "field 'popup_bottom'");
    target.popup_bottom = finder.castView(view, R.id.popup_bottom, "field 'popup_bottom'");
    view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSomeThingClick(v);
        }
      });
    // The opt-out button gets its own debouncing listener, so a fast double tap toggles the
    // checkbox once, not twice.
    view = finder.findRequiredView(source, R.id.popup_no_bt, "method 'onSomeThingClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSomeThingClick(v);
        }
      });
  }

  /**
   * Only fields are cleared here; the two listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.activity_top_title = null;
    target.mWebView = null;
    target.progressBar = null;
    target.popup_no_box = null;
    target.popup_no_txt = null;
    target.popup_bottom = null;
  }
}
