/*
 * Binds the Popup activity's two buttons: ids poppush_go and poppush_cancel go into fields
 * popup_go and popup_cancel, and unbind sets both fields back to null. Both ids must exist in the
 * content, because findRequiredView fails otherwise.
 */
package com.dalvirix.academy.common;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;

public class Popup$$ViewBinder<T extends Popup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poppush_go, "field 'popup_go'");
    target.popup_go = (Button) finder.castView(view, R.id.poppush_go, "field 'popup_go'");
    view = finder.findRequiredView(source, R.id.poppush_cancel, "field 'popup_cancel'");
    target.popup_cancel = (Button) finder.castView(view, R.id.poppush_cancel, "field 'popup_cancel'");
  }

  @Override public void unbind(T target) {
    target.popup_go = null;
    target.popup_cancel = null;
  }
}
