package com.solrorix.android.widget.viewAnimator;

import android.animation.Animator;
import android.view.View;

/**
 * Plays a Techniques animation on a view: YoYo.with(Techniques.Tada).duration(500).delay(100)
 * .playOn(view).
 */
public class YoYo {

    /**
     * Milliseconds.
     */
    private static final long DEFAULT_DURATION = 1000;

    private final Techniques technique;
    private long duration = DEFAULT_DURATION;
    private long delay = 0;

    private YoYo(Techniques technique) {
        this.technique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    public YoYo delay(long delay) {
        this.delay = delay;
        return this;
    }

    /**
     * Starts the animation on target (after the delay) and returns it.
     */
    public Animator playOn(View target) {
        // Rotations and scales turn about the view's centre.
        target.setPivotX(target.getWidth() / 2f);
        // Before layout the size is 0, so the pivot falls on the top-left corner.
        target.setPivotY(target.getHeight() / 2f);
        // Each playOn builds a fresh animator, so one YoYo can play on several views.
        Animator animator = technique.animatorFor(target);
        // On an AnimatorSet this applies to every child animation.
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
        return animator;
    }
}
