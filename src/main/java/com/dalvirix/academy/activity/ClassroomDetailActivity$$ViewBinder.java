/*
 * Binds the learn-detail layout's views to ClassroomDetailActivity's fields and sends their clicks
 * to the activity's onSomeThingClick, after BaseActivity's binder has done its own part. bind
 * looks up each id in source through the ButterKnife Finder and casts it to the field's type. For
 * each clickable view it also installs a DebouncingOnClickListener. unbind nulls the same fields
 * so the activity no longer holds the views. bind must run before any of these fields is read, and
 * a field added to bind needs a matching null in unbind.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class ClassroomDetailActivity$$ViewBinder<T extends ClassroomDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each description string is the text findRequiredView puts in the error it raises when the id
   * is missing from the inflated layout. A missing view therefore stops binding instead of leaving
   * a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the fields BaseActivity declares are set before the ones
    // below.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
    target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
    view = finder.findRequiredView(source, R.id.learn_activity_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.learn_activity_webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.learn_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.learn_progressbar, "field 'progressBar'");
    // The edit text is both stored and made clickable; the activity uses that click to show the
    // cursor again after a submit has hidden it.
    view = finder.findRequiredView(source, R.id.bottom_input_edittext, "field 'bottom_input_edittext' and method 'onSomeThingClick'");
    target.bottom_input_edittext = finder.castView(view, R.id.bottom_input_edittext, "field 'bottom_input_edittext'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled and the main loop has moved on, so a double tap reaches onSomeThingClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_input_bt, "field 'bottom_input_bt' and method 'onSomeThingClick'");
    target.bottom_input_bt = finder.castView(view, R.id.bottom_input_bt, "field 'bottom_input_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_input_detail_layout, "field 'bottom_input_detail_layout'");
    target.bottom_input_detail_layout = finder.castView(view, R.id.bottom_input_detail_layout, "field 'bottom_input_detail_layout'");
    view = finder.findRequiredView(source, R.id.nonVideoLayout, "field 'nonVideoLayout'");
    target.nonVideoLayout = finder.castView(view, R.id.nonVideoLayout, "field 'nonVideoLayout'");
    view = finder.findRequiredView(source, R.id.bottom_input_layout, "field 'bottom_input_layout'");
    target.bottom_input_layout = finder.castView(view, R.id.bottom_input_layout, "field 'bottom_input_layout'");
    // All five star images share one handler, and the activity tells them apart by view id. Their
    // order from 0 to 4 matches the starView array built in onCreate.
    view = finder.findRequiredView(source, R.id.iv_bottom_star_0, "field 'iv_bottom_star_0' and method 'onSomeThingClick'");
    target.iv_bottom_star_0 = finder.castView(view, R.id.iv_bottom_star_0, "field 'iv_bottom_star_0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bottom_star_1, "field 'iv_bottom_star_1' and method 'onSomeThingClick'");
    target.iv_bottom_star_1 = finder.castView(view, R.id.iv_bottom_star_1, "field 'iv_bottom_star_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bottom_star_2, "field 'iv_bottom_star_2' and method 'onSomeThingClick'");
    target.iv_bottom_star_2 = finder.castView(view, R.id.iv_bottom_star_2, "field 'iv_bottom_star_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bottom_star_3, "field 'iv_bottom_star_3' and method 'onSomeThingClick'");
    target.iv_bottom_star_3 = finder.castView(view, R.id.iv_bottom_star_3, "field 'iv_bottom_star_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bottom_star_4, "field 'iv_bottom_star_4' and method 'onSomeThingClick'");
    target.iv_bottom_star_4 = finder.castView(view, R.id.iv_bottom_star_4, "field 'iv_bottom_star_4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_image_select, "field 'bottom_image_select' and method 'onSomeThingClick'");
    target.bottom_image_select = finder.castView(view, R.id.bottom_image_select, "field 'bottom_image_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom_image_name, "field 'bottom_image_name'");
    target.bottom_image_name = finder.castView(view, R.id.bottom_image_name, "field 'bottom_image_name'");
    view = finder.findRequiredView(source, R.id.bottom_image_close, "field 'bottom_image_close' and method 'onSomeThingClick'");
    target.bottom_image_close = finder.castView(view, R.id.bottom_image_close, "field 'bottom_image_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
    // The back button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSomeThingClick(v);
      }
    });
  }

  /**
   * unbind clears fields in the same set that bind filled, after the base binder has cleared its
   * own; views read after this point are null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.activity_top_title = null;
    target.mWebView = null;
    target.progressBar = null;
    target.bottom_input_edittext = null;
    target.bottom_input_bt = null;
    target.bottom_input_detail_layout = null;
    target.nonVideoLayout = null;
    target.bottom_input_layout = null;
    target.iv_bottom_star_0 = null;
    target.iv_bottom_star_1 = null;
    target.iv_bottom_star_2 = null;
    target.iv_bottom_star_3 = null;
    target.iv_bottom_star_4 = null;
    target.bottom_image_select = null;
    target.bottom_image_name = null;
    target.bottom_image_close = null;
  }
}
