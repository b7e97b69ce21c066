/*
 * Touches on the wrapped view are intercepted by the layout unless they land on a clickable view
 * nested inside it, which keeps its own click. onTouchEvent records the press point and the hover
 * flag; an UP inside the bounds calls startRipple. startRipple runs one animator whose fraction
 * covers a grow phase and then a fade phase, writing radius and alpha. drawRipple paints them
 * under or over the children, depending on overlay. The builder copies its settings into the
 * layout's fields in create.
 */
package com.solrorix.android.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps one view and draws a material ripple over it when it is touched: a circle of the ripple
 * colour grows from the touch point over the ripple duration, then fades out. With hover on, the
 * pressed view is tinted meanwhile. A tap clicks the wrapped view (after the ripple when delay
 * click is on); click listeners set on the layout go to the wrapped view.
 *
 * Built with MaterialRippleLayout.on(view)...create(), which puts the layout where the view was.
 */
public class MaterialRippleLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These ripple settings are defaults until RippleBuilder.create overwrites them.
     */
    private int rippleColor = 0xFF000000;
    private float rippleAlpha = 0.2f;
    private boolean rippleHover = true;
    private boolean rippleOverlay = false;
    private boolean rippleDelayClick = false;
    private int rippleDuration = 350;
    private int rippleFadeDuration = 75;

    /**
     * Press point in this layout's coordinates and the centre of the ripple circle.
     */
    private float touchX;
    private float touchY;
    /**
     * radius and alpha are written by the animator on every frame and set back to 0 at its end;
     * drawRipple skips the circle while either is 0.
     */
    private float radius;
    private int alpha;
    /**
     * True from a DOWN (when hover is on) until the finger leaves the bounds, lifts or is
     * cancelled; it draws the pressed tint.
     */
    private boolean pressedHover;
    private ValueAnimator mAnimator;

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this a ViewGroup with no background may skip draw, and the ripple would never be
        // painted.
        setWillNotDraw(false);
        // Clickable, so the layout accepts the whole touch stream once it intercepts.
        setClickable(true);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    private View getChildView() {
        // Only the first child counts as the wrapped view.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // A listener set before any child exists stays on the layout and is not moved to a child
        // added later.
        View child = getChildView();
        if (child != null) {
            child.setOnClickListener(listener);
        } else {
            super.setOnClickListener(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches go to this layout unless another clickable view inside the wrapped view is hit.
        return isEnabled() && !hitsInnerClickable(getChildView(), event.getX(), event.getY(), true);
    }

    /**
     * x and y are in the coordinate space of view's parent, and each level subtracts view's left
     * and top before testing its children. The root is never a click target itself, so the wrapped
     * view's own clickability does not stop interception.
     */
    private boolean hitsInnerClickable(View view, float x, float y, boolean isRoot) {
        if (view == null || view.getVisibility() != VISIBLE || x < view.getLeft() || x >= view.getRight()
                || y < view.getTop() || y >= view.getBottom()) {
            return false;
        }
        if (!isRoot && view.isClickable()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // For a button at (10, 5) inside a child at (20, 30), a touch at (35, 40) becomes
                // (15, 10) in the child and lands on the button.
                if (hitsInnerClickable(group.getChildAt(i), x - view.getLeft(), y - view.getTop(), false)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Whether the pointer is still inside the layout; it decides hover loss on a move and
        // whether an UP ripples and clicks.
        boolean inside = event.getX() >= 0 && event.getX() < getWidth()
                && event.getY() >= 0 && event.getY() < getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // The tint starts only when hover is on.
                pressedHover = rippleHover;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Leaving the bounds drops the tint once; coming back does not restore it.
                if (!inside && pressedHover) {
                    pressedHover = false;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                pressedHover = false;
                // An UP outside the bounds only clears the tint, with no ripple and no click.
                if (inside) {
                    startRipple(true);
                } else {
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedHover = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        View child = getChildView();
        // The click goes to the wrapped view so its own listener runs; with no child the layout
        // clicks itself.
        return child != null ? child.performClick() : super.performClick();
    }

    private void startRipple(final boolean click) {
        // Cancelling a running animator delivers onAnimationEnd to its listener, which resets
        // radius and alpha and, with delay click, performs that earlier click first.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Distance from the press point to the farthest corner, so the full circle covers the
        // layout: a press at (20, 30) in a 200×100 layout gives hypot(180, 70) ≈ 193 px.
        final float maxRadius = (float) Math.hypot(Math.max(touchX, getWidth() - touchX),
                Math.max(touchY, getHeight() - touchY));
        final int maxAlpha = (int) (255 * rippleAlpha);
        // Each phase is at least 1, so the divisions below never divide by zero, even with a
        // setting of 0.
        final int grow = Math.max(1, rippleDuration);
        final int fade = Math.max(1, rippleFadeDuration);
        final int total = grow + fade;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(total);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction is scaled to grow + fade units. With 350 and 75, fraction
                // 0.5 gives 212.5: the radius is about 0.61 of the maximum and alpha is full (51
                // for alpha 0.2). At 0.9 (382.5) the radius is full and alpha drops to 51 × (1 −
                // 32.5/75) ≈ 28.
                float elapsed = animation.getAnimatedFraction() * total;
                radius = maxRadius * Math.min(1f, elapsed / grow);
                alpha = elapsed <= grow ? maxAlpha : (int) (maxAlpha * (1f - (elapsed - grow) / fade));
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                alpha = 0;
                invalidate();
                if (click && rippleDelayClick) {
                    performClick();
                }
            }
        });
        mAnimator.start();
        // Without delay click the wrapped view is clicked at once while the ripple plays.
        if (click && !rippleDelayClick) {
            performClick();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Overlay paints the ripple over the children; otherwise it is painted first, and an
        // opaque child hides it.
        if (rippleOverlay) {
            super.draw(canvas);
            drawRipple(canvas);
        } else {
            drawRipple(canvas);
            super.draw(canvas);
        }
    }

    private void drawRipple(Canvas canvas) {
        if (pressedHover) {
            mPaint.setColor(rippleColor);
            // The hover tint uses half the ripple alpha: 0.2 gives 25 of 255.
            mPaint.setAlpha((int) (255 * rippleAlpha / 2));
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        }
        if (radius > 0 && alpha > 0) {
            mPaint.setColor(rippleColor);
            mPaint.setAlpha(alpha);
            canvas.drawCircle(touchX, touchY, radius, mPaint);
        }
    }

    public static class RippleBuilder {

        private final View child;
        private int rippleColor = 0xFF000000;
        private float rippleAlpha = 0.2f;
        private boolean rippleHover = true;
        private boolean rippleOverlay = false;
        private boolean rippleDelayClick = false;
        private int rippleDuration = 350;
        private int rippleFadeDuration = 75;

        private RippleBuilder(View child) {
            this.child = child;
        }

        /**
         * The colour's own alpha byte is ignored: the alpha comes from rippleAlpha.
         */
        public RippleBuilder rippleColor(int color) {
            this.rippleColor = color | 0xFF000000;
            return this;
        }

        public RippleBuilder rippleAlpha(float alpha) {
            this.rippleAlpha = alpha;
            return this;
        }

        public RippleBuilder rippleHover(boolean hover) {
            this.rippleHover = hover;
            return this;
        }

        public RippleBuilder rippleOverlay(boolean overlay) {
            this.rippleOverlay = overlay;
            return this;
        }

        public RippleBuilder rippleDelayClick(boolean delayClick) {
            this.rippleDelayClick = delayClick;
            return this;
        }

        public RippleBuilder rippleDuration(int duration) {
            this.rippleDuration = duration;
            return this;
        }

        public RippleBuilder rippleFadeDuration(int fadeDuration) {
            this.rippleFadeDuration = fadeDuration;
            return this;
        }

        /**
         * Puts a ripple layout in the view's place in its parent (same index and layout params)
         * with the view inside it. A view already wrapped keeps its layout, which takes the new
         * settings.
         */
        public MaterialRippleLayout create() {
            MaterialRippleLayout layout;
            ViewGroup parent = (ViewGroup) child.getParent();
            if (parent instanceof MaterialRippleLayout) {
                layout = (MaterialRippleLayout) parent;
            } else {
                layout = new MaterialRippleLayout(child.getContext());
                ViewGroup.LayoutParams params = child.getLayoutParams();
                int index = 0;
                if (parent != null) {
                    index = parent.indexOfChild(child);
                    parent.removeView(child);
                }
                // Inside the ripple layout the child fills it, so the ripple area matches the slot
                // the child held.
                layout.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // A view with no parent is wrapped, but the new layout is not attached anywhere;
                // the caller must add it.
                if (parent != null) {
                    if (params != null) {
                        parent.addView(layout, index, params);
                    } else {
                        parent.addView(layout, index);
                    }
                }
            }
            // All seven settings are overwritten, including any the builder left at their
            // defaults.
            layout.rippleColor = rippleColor;
            layout.rippleAlpha = rippleAlpha;
            layout.rippleHover = rippleHover;
            layout.rippleOverlay = rippleOverlay;
            layout.rippleDelayClick = rippleDelayClick;
            layout.rippleDuration = rippleDuration;
            layout.rippleFadeDuration = rippleFadeDuration;
            return layout;
        }
    }
}
