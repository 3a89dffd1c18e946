/*
 * Binds the top menu button, when the layout has one, to the target's onSomeThingClick.
 * findOptionalView lets screens without that button bind without error, and unbind has nothing to
 * release.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.top_menu_bt, "method 'onSomeThingClick'");
    if (view != null) {
      // The debouncing listener accepts one click per main-looper turn, so a quick second tap is
      // dropped.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSomeThingClick(p0);
        }
      });
    }
  }

  @Override public void unbind(T target) {
  }
}
