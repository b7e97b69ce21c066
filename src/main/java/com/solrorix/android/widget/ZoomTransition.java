/*
 * Runs a Visibility transition for API 19 and up that scales the scene root's X and Y together
 * over 240 ms. Appearing scales it from 0 to 1, and disappearing scales it from 1 to 0.
 */
package com.solrorix.android.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(19)
public class ZoomTransition extends Visibility {

    private Animator createAnimation(View target, float from, float to) {
        // Returning null tells the transition framework that there is nothing to animate when the
        // start and end scales match.
        if (from == to) {
            return null;
        }

        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(target, "scaleX", from, to);
        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(target, "scaleY", from, to);
        animatorX.setDuration(240);
        animatorY.setDuration(240);
        AnimatorSet animatorSet = new AnimatorSet();
        // play(...).with(...) starts both axis animators at the same moment, so the view keeps its
        // proportions while it scales.
        animatorSet.play(animatorX).with(animatorY);
        return animatorSet;
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility, TransitionValues endValues, int endVisibility) {
        return createAnimation(sceneRoot, 0, 1);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, TransitionValues startValues, int startVisibility, TransitionValues endValues, int endVisibility) {
        return createAnimation(sceneRoot, 1, 0);
    }
}
