/*
 * Copies the eight views that EvDialog drives out of the dialog's content into its package-private
 * fields, and clears them again. bind looks up each id with findRequiredView, which fails with the
 * quoted field description if the id is missing. It then casts each view to its field type: seven
 * Buttons and one LetterSpacingTextView for the title. ButterKnife.bind(this) in EvDialog.onCreate
 * reaches this binder, so setContentView must run first or every lookup fails.
 */
package com.dalvirix.academy.common;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dalvirix.academy.R;
import com.dalvirix.academy.utils.LetterSpacingTextView;

public class EvDialog$$ViewBinder<T extends EvDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * The layout must hold all eight ids, even the buttons that EvDialog later hides with GONE,
   * because every lookup here is required.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_camera, "field 'dialog_camera'");
    target.dialog_camera = (Button) finder.castView(view, R.id.dialog_camera, "field 'dialog_camera'");
    view = finder.findRequiredView(source, R.id.dialog_galley, "field 'dialog_galley'");
    target.dialog_galley = (Button) finder.castView(view, R.id.dialog_galley, "field 'dialog_galley'");
    view = finder.findRequiredView(source, R.id.dialog_cancel, "field 'dialog_cancel'");
    target.dialog_cancel = (Button) finder.castView(view, R.id.dialog_cancel, "field 'dialog_cancel'");
    view = finder.findRequiredView(source, R.id.dialog_but, "field 'dialog_but'");
    target.dialog_but = (Button) finder.castView(view, R.id.dialog_but, "field 'dialog_but'");
    view = finder.findRequiredView(source, R.id.dialog_but2, "field 'dialog_but2'");
    target.dialog_but2 = (Button) finder.castView(view, R.id.dialog_but2, "field 'dialog_but2'");
    view = finder.findRequiredView(source, R.id.dialog_but3, "field 'dialog_but3'");
    target.dialog_but3 = (Button) finder.castView(view, R.id.dialog_but3, "field 'dialog_but3'");
    view = finder.findRequiredView(source, R.id.dialog_cancel2, "field 'dialog_cancel2'");
    target.dialog_cancel2 = (Button) finder.castView(view, R.id.dialog_cancel2, "field 'dialog_cancel2'");
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'dialog_title'");
    target.dialog_title = (LetterSpacingTextView) finder.castView(view, R.id.dialog_title, "field 'dialog_title'");
  }

  /**
   * Sets to null the same eight fields that bind filled; any EvDialog code that dereferences them
   * after this throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.dialog_camera = null;
    target.dialog_galley = null;
    target.dialog_cancel = null;
    target.dialog_but = null;
    target.dialog_but2 = null;
    target.dialog_but3 = null;
    target.dialog_cancel2 = null;
    target.dialog_title = null;
  }
}
