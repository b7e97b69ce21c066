package com.solrorix.android.widget;

import android.animation.Animator;

/**
 * Animator listener for callers that only care about the end of an animation: start, cancel and
 * repeat do nothing.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    /**
     * Redeclared abstract so subclasses must supply it. Android also calls onAnimationEnd after
     * onAnimationCancel, so this runs for cancelled animations too.
     */
    @Override
    public abstract void onAnimationEnd(Animator animation);

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
