/*
 * Connects WriteSudaActivity to the views of its inflated layout through Butter Knife. bind looks
 * up each id in source through the finder, casts the view to the type of the matching field and
 * stores it on the target. The commit and back views also get click listeners that forward to the
 * target's onSomeThingClick. unbind sets every bound field back to null, so bind must run before
 * any code reads those fields.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

/**
 * T may be WriteSudaActivity or a subclass; the binder only writes package-visible fields and
 * calls onSomeThingClick, so those members must stay reachable from this package.
 */
public class WriteSudaActivity$$ViewBinder<T extends com.dalvirix.academy.activity.WriteSudaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how an id is looked up in source, so the same body serves any kind of
   * source. Every view here is required: a missing id makes findRequiredView fail at once, and the
   * quoted string names the field in that error.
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
    view = finder.findRequiredView(source, R.id.suda_layout01, "field 'suda_layout01'");
    target.suda_layout01 = finder.castView(view, R.id.suda_layout01, "field 'suda_layout01'");
    view = finder.findRequiredView(source, R.id.suda_layout02, "field 'suda_layout02'");
    target.suda_layout02 = finder.castView(view, R.id.suda_layout02, "field 'suda_layout02'");
    view = finder.findRequiredView(source, R.id.suda_text01, "field 'suda_text01'");
    target.suda_text01 = finder.castView(view, R.id.suda_text01, "field 'suda_text01'");
    view = finder.findRequiredView(source, R.id.suda_text02, "field 'suda_text02'");
    target.suda_text02 = finder.castView(view, R.id.suda_text02, "field 'suda_text02'");
    view = finder.findRequiredView(source, R.id.suda_select01, "field 'suda_select01'");
    target.suda_select01 = finder.castView(view, R.id.suda_select01, "field 'suda_select01'");
    view = finder.findRequiredView(source, R.id.suda_select02, "field 'suda_select02'");
    target.suda_select02 = finder.castView(view, R.id.suda_select02, "field 'suda_select02'");
    view = finder.findRequiredView(source, R.id.suda_line01, "field 'suda_line01'");
    target.suda_line01 = finder.castView(view, R.id.suda_line01, "field 'suda_line01'");
    view = finder.findRequiredView(source, R.id.suda_line02, "field 'suda_line02'");
    target.suda_line02 = finder.castView(view, R.id.suda_line02, "field 'suda_line02'");
    view = finder.findRequiredView(source, R.id.suda_progressbar, "field 'suda_progressbar'");
    target.suda_progressbar = finder.castView(view, R.id.suda_progressbar, "field 'suda_progressbar'");
    view = finder.findRequiredView(source, R.id.suda_layout01_arrow, "field 'suda_layout01_arrow'");
    target.suda_layout01_arrow = finder.castView(view, R.id.suda_layout01_arrow, "field 'suda_layout01_arrow'");
    // The description names both the field and the handler, because this one view carries a click
    // binding as well as a field binding.
    view = finder.findRequiredView(source, R.id.write_commit_bt, "field 'write_commit_bt' and method 'onSomeThingClick'");
    target.write_commit_bt = finder.castView(view, R.id.write_commit_bt, "field 'write_commit_bt'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a quick double tap on submit reaches onSomeThingClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // p0 is the clicked view; onSomeThingClick branches on its id, which is why both buttons
        // can share one handler.
        @Override public void doClick(View p0) {
          target.onSomeThingClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_back_bt, "field 'top_back_bt' and method 'onSomeThingClick'");
    target.top_back_bt = finder.castView(view, R.id.top_back_bt, "field 'top_back_bt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSomeThingClick(p0);
        }
      });
  }

  /**
   * Clears the same eighteen fields that bind assigned; listeners already set on the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.add_photo = null;
    target.write_textview = null;
    target.write_limit_textview = null;
    target.write_edit = null;
    target.write_layout = null;
    target.activity_top_title = null;
    target.suda_layout01 = null;
    target.suda_layout02 = null;
    target.suda_text01 = null;
    target.suda_text02 = null;
    target.suda_select01 = null;
    target.suda_select02 = null;
    target.suda_line01 = null;
    target.suda_line02 = null;
    target.suda_progressbar = null;
    target.suda_layout01_arrow = null;
    target.write_commit_bt = null;
    target.top_back_bt = null;
  }
}
