/*
 * Generated ButterKnife binder that connects the PushPopUpActivity layout to the activity's fields
 * and click handler. bind finds each required view in the source, casts it and assigns the text
 * and image fields, then sends clicks on both buttons to onSomeThingClick. unbind clears the two
 * fields.
 */
package com.dalvirix.academy.fcm;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;
import com.dalvirix.academy.utils.LetterSpacingTextView;

public class PushPopUpActivity$$ViewBinder<T extends com.dalvirix.academy.fcm.PushPopUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poppush_text, "field 'poppush_text'");
    target.poppush_text = finder.<LetterSpacingTextView>castView(view, R.id.poppush_text, "field 'poppush_text'");
    view = finder.findRequiredView(source, R.id.poppush_image, "field 'poppush_image'");
    target.poppush_image = finder.<ImageView>castView(view, R.id.poppush_image, "field 'poppush_image'");
    view = finder.findRequiredView(source, R.id.poppush_cancel, "method 'onSomeThingClick'");
    // DebouncingOnClickListener drops a click that comes right after another one, so a quick
    // double tap calls onSomeThingClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onSomeThingClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.poppush_go, "method 'onSomeThingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onSomeThingClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the view fields are cleared here; the click listeners stay attached to the buttons.
    target.poppush_text = null;
    target.poppush_image = null;
  }
}
