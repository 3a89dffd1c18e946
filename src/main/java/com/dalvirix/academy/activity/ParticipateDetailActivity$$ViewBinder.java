/*
 * Binds the views and click handlers that ParticipateDetailActivity uses, through ButterKnife.
 * bind runs the base binder first, then looks up six views by id and casts each into a field of
 * the target. It also attaches debounced click listeners to four views, and every one of them
 * calls target.onSomeThingClick. The activity tells the clicks apart by view id. unbind clears the
 * same six fields after the base unbind has run.
 */
package com.dalvirix.academy.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvirix.academy.R;

public class ParticipateDetailActivity$$ViewBinder<T extends ParticipateDetailActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // findRequiredView throws when the id is not in the inflated layout, so each id bound here
        // must exist in the activity's layout.
        target.activity_top_title = finder.castView(finder.findRequiredView(source, R.id.activity_top_title, "field 'activity_top_title'"),
                R.id.activity_top_title, "field 'activity_top_title'");

        target.mWebView = finder.castView(finder.findRequiredView(source, R.id.board_activity_webview, "field 'mWebView'"),
                R.id.board_activity_webview, "field 'mWebView'");

        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.board_progressbar, "field 'progressBar'"),
                R.id.board_progressbar, "field 'progressBar'");

        View view;

        // This view is used twice: it is cast into a field, and it also gets a click listener. For
        // that reason it is held in a local variable rather than looked up again.
        view = finder.findRequiredView(source, R.id.bottom_input_camera_edittext, "field 'bottom_input_camera_edittext' and method 'onSomeThingClick'");
        target.bottom_input_camera_edittext = finder.castView(view,
                R.id.bottom_input_camera_edittext, "field 'bottom_input_camera_edittext'");
        // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the
        // first one has been handled. This stops a double tap from running onSomeThingClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSomeThingClick(v);
            }
        });

        // The layout id is bottom_input_camera_writebt, but the field is bottom_input_camera_bt.
        // The activity's switch must therefore match on R.id.bottom_input_camera_writebt.
        view = finder.findRequiredView(source, R.id.bottom_input_camera_writebt, "field 'bottom_input_camera_bt' and method 'onSomeThingClick'");
        target.bottom_input_camera_bt = finder.castView(view,
                R.id.bottom_input_camera_writebt, "field 'bottom_input_camera_bt'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSomeThingClick(v);
            }
        });

        // The layout id is spelled bomttom_input_line, and it must match the layout exactly even
        // though the field name differs.
        target.bottom_input_line = finder.castView(finder.findRequiredView(source, R.id.bomttom_input_line, "field 'bottom_input_line'"),
                R.id.bomttom_input_line, "field 'bottom_input_line'");

        ((View) finder.findRequiredView(source, R.id.top_back_bt, "method 'onSomeThingClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onSomeThingClick(v);
                    }
                });

        ((View) finder.findRequiredView(source, R.id.bottom_input_camera, "method 'onSomeThingClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onSomeThingClick(v);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only fields are nulled here. The back button and the camera button are bound for clicks
        // only, so they have no field to clear.
        target.activity_top_title = null;
        target.mWebView = null;
        target.progressBar = null;
        target.bottom_input_camera_edittext = null;
        target.bottom_input_camera_bt = null;
        target.bottom_input_line = null;
    }
}
