/*
 * Plays a card-flip transition between two views: the first view turns edge-on and is hidden, then
 * the second view is placed edge-on from the opposite side, shown, and turned flat.
 */
package com.solrorix.android.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorHelper {

    public static void flip(View in, View out){
        AnimatorSet set = new AnimatorSet();
        Animator animator = ObjectAnimator.ofFloat(in, "rotationY", 90).setDuration(190);
        Animator animator2 = ObjectAnimator.ofInt(in, "visibility", View.GONE).setDuration(0);
        Animator animator3 = ObjectAnimator.ofFloat(out, "rotationY", -90).setDuration(0);
        Animator animator4 = ObjectAnimator.ofInt(out, "visibility", View.VISIBLE).setDuration(0);
        Animator animator5 = ObjectAnimator.ofFloat(out, "rotationY", 0).setDuration(190);

        // The steps run one after another, so the whole flip takes 190 + 190 = 380 ms. The
        // zero-duration steps swap visibility and preset the angle at the midpoint, where both
        // views are edge-on and cannot be seen.
        set.playSequentially(animator, animator2, animator3, animator4, animator5);
        set.start();
    }
}
