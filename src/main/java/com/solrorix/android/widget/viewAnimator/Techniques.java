package com.solrorix.android.widget.viewAnimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The attention and entrance animations YoYo can play on a view.
 */
public enum Techniques {

    /**
     * Shrinks a little, then shakes rotating while slightly enlarged, and settles back.
     */
    Tada {
        @Override
        Animator animatorFor(View target) {
            AnimatorSet set = new AnimatorSet();
            // The ten keyframes of each property spread evenly over the duration. Rotation swings
            // between -3 and 3 degrees.
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1),
                    ObjectAnimator.ofFloat(target, "rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0));
            return set;
        }
    },

    /**
     * Drops in from above its place, overshoots, bounces back and settles, fading in.
     */
    BounceInDown {
        @Override
        Animator animatorFor(View target) {
            // Starts with the view's bottom edge at the parent's top, just out of sight. It then
            // passes 30 px below its place and comes back via -10.
            float from = -(target.getTop() + target.getHeight());
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                    ObjectAnimator.ofFloat(target, "translationY", from, 30, -10, 0));
            return set;
        }
    };

    /**
     * A new animator per call. Duration and delay are set by YoYo.
     */
    abstract Animator animatorFor(View target);
}
