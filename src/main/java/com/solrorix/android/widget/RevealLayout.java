package com.solrorix.android.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content can be revealed by a circle growing from a point (show) and hidden by
 * a circle shrinking back into a point (hide). Outside the circle nothing of the layout is drawn.
 * The Animation.AnimationListener given to show/hide hears the start and the end of the reveal.
 */
public class RevealLayout extends FrameLayout {

    public static final int DEFAULT_DURATION = 600;

    private final Path mClipPath = new Path();
    /**
     * False draws nothing at all. When mClipping is true, drawing is limited to the circle.
     */
    private boolean mContentShown = true;
    private boolean mClipping = false;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private ValueAnimator mAnimator;

    public RevealLayout(Context context) {
        super(context);
    }

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the whole layout at once, without animation.
     */
    public void setContentShown(boolean shown) {
        if (mAnimator != null) {
            // Cancelling a ValueAnimator also calls onAnimationEnd, so a running reveal's end
            // state and listener fire before this state is set.
            mAnimator.cancel();
        }
        mContentShown = shown;
        mClipping = false;
        invalidate();
    }

    /**
     * Reveals from the centre of the layout.
     */
    public void show() {
        // Before layout both sizes are 0, so the circle starts at the origin with a maximum radius
        // of 0.
        show(getWidth() / 2, getHeight() / 2);
    }

    public void show(int x, int y) {
        show(x, y, DEFAULT_DURATION, null);
    }

    public void show(int x, int y, int duration, Animation.AnimationListener listener) {
        animateReveal(x, y, duration, true, listener);
    }

    public void hide(int x, int y, int duration, Animation.AnimationListener listener) {
        animateReveal(x, y, duration, false, listener);
    }

    private void animateReveal(int x, int y, int duration, final boolean show,
                               final Animation.AnimationListener listener) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mCenterX = x;
        mCenterY = y;
        // Distance to the farthest corner, so the full circle covers the layout. For 400x300 at
        // (100, 50), this is hypot(300, 250) = 390.5.
        float maxRadius = (float) Math.hypot(Math.max(x, getWidth() - x), Math.max(y, getHeight() - y));
        // The listener is handed an Animation describing this reveal (its duration); the circle
        // itself is driven by the value animator.
        final Animation animation = new AnimationSet(true);
        animation.setDuration(duration);

        mAnimator = show ? ValueAnimator.ofFloat(0, maxRadius) : ValueAnimator.ofFloat(maxRadius, 0);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Boxed Float, because the animator was built with ofFloat.
                mRadius = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator a) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // Ends with clipping off. After a hide, mContentShown is false and nothing is
                // drawn.
                mClipping = false;
                mContentShown = show;
                invalidate();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator a) {
            }

            @Override
            public void onAnimationRepeat(Animator a) {
            }
        });
        // The content must be drawn during both directions, even a show that starts from hidden.
        mContentShown = true;
        mClipping = true;
        // Set before start so any frame drawn before the first update uses the starting radius.
        mRadius = show ? 0 : maxRadius;
        mAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        // Overrides draw, not onDraw, so the background and children are hidden or clipped as
        // well.
        if (!mContentShown) {
            return;
        }
        if (!mClipping) {
            super.draw(canvas);
            return;
        }
        // The clip is undone afterwards so it cannot leak into whatever is drawn later on this
        // canvas.
        int save = canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(mCenterX, mCenterY, mRadius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
