/*
 * Connects the talk detail layout to TalkDetailActivity. It binds six views onto the activity's
 * fields after the base binder has run, and it sends clicks on four views to the activity's
 * onSomeThingClick through debouncing listeners. unbind clears the same six fields.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;

public class TalkDetailActivity$$ViewBinder<T extends com.dalvirix.academy.activity.TalkDetailActivity> extends com.dalvirix.academy.activity.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so whatever it binds is in place before these views.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id, and the quoted text goes
    // into the error message. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
    target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
    view = finder.findRequiredView(source, R.id.board_activity_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.board_activity_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.board_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.board_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.bottom_input_camera_edittext, "field 'bottom_input_camera_edittext' and method 'onSomeThingClick'");
    target.bottom_input_camera_edittext = finder.castView(view, R.id.bottom_input_camera_edittext, "field 'bottom_input_camera_edittext'");
    // The debouncing listener drops a click that comes right after one it has already handled, so
    // a quick double tap calls onSomeThingClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSomeThingClick(p0);
        }
      });
    // The view id is bottom_input_camera_writebt, which is the id that onSomeThingClick switches
    // on, although the field is named bottom_input_camera_bt.
    view = finder.findRequiredView(source, R.id.bottom_input_camera_writebt, "field 'bottom_input_camera_bt' and method 'onSomeThingClick'");
    target.bottom_input_camera_bt = finder.castView(view, R.id.bottom_input_camera_writebt, "field 'bottom_input_camera_bt'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSomeThingClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bomttom_input_line, "field 'bottom_input_line'");
    target.bottom_input_line = finder.castView(view, R.id.bomttom_input_line, "field 'bottom_input_line'");
    // The back button and the camera icon get only a click handler. No field keeps a reference to
    // them.
    view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSomeThingClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_input_camera, "method 'onSomeThingClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSomeThingClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields assigned in bind are cleared. The click listeners stay on their views.
    target.activity_top_title = null;
    target.mWebView = null;
    target.progressBar = null;
    target.bottom_input_camera_edittext = null;
    target.bottom_input_camera_bt = null;
    target.bottom_input_line = null;
  }
}
