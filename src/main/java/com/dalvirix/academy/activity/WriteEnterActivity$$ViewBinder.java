/*
 * Connects the views of a WriteEnterActivity to its fields and later detaches them. bind looks up
 * each view by id in source, casts it to the field's type and stores it. The commit and back
 * buttons also get a click listener that forwards to the activity's onSomeThingClick, so one
 * method handles both. unbind nulls the same nine fields.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class WriteEnterActivity$$ViewBinder<T extends WriteEnterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field and, where there is one, the
   * click method, so a failed lookup says which binding it belongs to.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_photo, "field 'add_photo'");
    target.add_photo = finder.castView(view, R.id.add_photo, "field 'add_photo'");
    view = finder.findRequiredView(source, R.id.write_textview, "field 'write_textview'");
    target.write_textview = finder.castView(view, R.id.write_textview, "field 'write_textview'");
    view = finder.findRequiredView(source, R.id.write_limit_textview, "field 'write_limit_textview'");
    target.write_limit_textview = finder.castView(view, R.id.write_limit_textview, "field 'write_limit_textview'");
    view = finder.findRequiredView(source, R.id.write_edit, "field 'write_edit'");
    target.write_edit = finder.castView(view, R.id.write_edit, "field 'write_edit'");
    view = finder.findRequiredView(source, R.id.write_layout, "field 'write_layout'");
    target.write_layout = finder.castView(view, R.id.write_layout, "field 'write_layout'");
    view = finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'");
    target.activity_top_title = finder.castView(view, R.id.activity_top_title, "field 'activity_top_title'");
    // The layout id enter_progress fills the field enter_progressbar, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.enter_progress, "field 'enter_progressbar'");
    target.enter_progressbar = finder.castView(view, R.id.enter_progress, "field 'enter_progressbar'");
    view = finder.findRequiredView(source, R.id.write_commit_bt, "field 'write_commit_bt' and method 'onSomeThingClick'");
    target.write_commit_bt = finder.castView(view, R.id.write_commit_bt, "field 'write_commit_bt'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not call onSomeThingClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onSomeThingClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.top_back_bt, "field 'top_back_bt' and method 'onSomeThingClick'");
    target.top_back_bt = finder.castView(view, R.id.top_back_bt, "field 'top_back_bt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onSomeThingClick(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.add_photo = null;
    target.write_textview = null;
    target.write_limit_textview = null;
    target.write_edit = null;
    target.write_layout = null;
    target.activity_top_title = null;
    target.enter_progressbar = null;
    target.write_commit_bt = null;
    target.top_back_bt = null;
  }
}
