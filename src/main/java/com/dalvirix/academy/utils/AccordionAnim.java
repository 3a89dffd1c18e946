/*
 * Animates a view's layout height with a ValueAnimator, writing each frame's value back into the
 * view's LayoutParams. The duration is supplied per call.
 */
package com.dalvirix.academy.utils;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

/**
 * Slides a view's height between two values: size.x when closed and size.y when open. Opening
 * shows the view first; closing hides it (GONE) when the slide ends.
 */
public class AccordionAnim {

    private View view;
    private Point size;

    public AccordionAnim(View view, Point size) {
        this.view = view;
        this.size = size;
    }

    /**
     * open=true runs from size.x to size.y, and open=false runs the other way. For example, size
     * (0, 300) with duration 250 opens by setting the height to 0, showing the view, then growing
     * it to 300 over 250 ms.
     */
    public void animate(int duration, final boolean open) {
        int from = open ? size.x : size.y;
        int to = open ? size.y : size.x;

        // The height is set to the start value before the view is shown, so its first visible
        // frame is at the closed height rather than at whatever height it had.
        if (open) {
            setHeight(from);
            view.setVisibility(View.VISIBLE);
        }

        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setHeight((Integer) animator.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only at the end keeps the view visible while it shrinks; an opening run
                // leaves the visibility as it was set before start.
                if (!open) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        anim.start();
    }

    /**
     * setLayoutParams is called again so the view lays out again with the new height; changing the
     * field alone does not ask for a new layout.
     */
    private void setHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
