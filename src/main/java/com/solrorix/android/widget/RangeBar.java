/*
 * Ticks sit at equal steps on a bar inset by the thumb radius at both ends, so a thumb on an end
 * tick stays inside the padding. tickX maps an index to x, and nearestIndex maps an x back to an
 * index. While a thumb is dragged it is drawn at the finger's x (pressedX), clamped so it cannot
 * pass the other thumb, while its index already follows the nearest tick. On release it snaps to
 * that tick. Both setThumbIndices and moveThumb keep leftIndex no greater than rightIndex.
 */
package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar of evenly spaced ticks (tickCount of them, indices 0 to tickCount - 1) with two
 * thumbs that mark a range of ticks. A thumb is dragged with the finger and lands on the nearest
 * tick; the left thumb never passes the right one. Each change of the thumb indices, by drag or by
 * setThumbIndices, is reported to the OnRangeBarChangeListener.
 *
 * The hotel price filter uses six ticks (price bands 0 to 5), the default here.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    /**
     * tickX and nearestIndex divide by tickCount − 1, so it must stay above 1. With 6 ticks the
     * right index starts at 5.
     */
    protected int tickCount = 6;
    protected int leftIndex = 0;
    protected int rightIndex = tickCount - 1;
    protected int barColor = 0xFFCCCCCC;
    protected int connectingLineColor = 0xFF2196F3;
    protected int thumbColor = 0xFF2196F3;
    protected int thumbColorPressed = 0xFF1565C0;

    private float tickHeight;
    /**
     * Bar thickness in raw pixels, unlike tick height and thumb radius, which are stored already
     * scaled from dp.
     */
    private float barWeight = 2;
    private float thumbRadius;
    private final float density;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeBarChangeListener mListener;

    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int pressedThumb = 0;
    /**
     * Finger x of the dragged thumb, clamped to the bar and to the other thumb; read only while
     * pressedThumb is not 0.
     */
    private float pressedX;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        tickHeight = 8 * density;
        thumbRadius = 12 * density;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Places both thumbs; indices out of 0..tickCount-1 or a left index past the right one are
     * refused with IllegalArgumentException.
     */
    public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
        // With six ticks, (2, 4) and (3, 3) are accepted, while (4, 2) or (0, 6) throw.
        if (leftThumbIndex < 0 || rightThumbIndex >= tickCount || leftThumbIndex > rightThumbIndex) {
            throw new IllegalArgumentException("Thumb indices " + leftThumbIndex + ", " + rightThumbIndex
                    + " out of 0.." + (tickCount - 1));
        }
        // Setting the current indices again redraws but does not notify.
        boolean changed = leftThumbIndex != leftIndex || rightThumbIndex != rightIndex;
        leftIndex = leftThumbIndex;
        rightIndex = rightThumbIndex;
        invalidate();
        if (changed && mListener != null) {
            mListener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }

    /**
     * Tick mark height in dp (0 hides the ticks).
     */
    public void setTickHeight(float tickHeight) {
        this.tickHeight = tickHeight * density;
        invalidate();
    }

    /**
     * Bar thickness in pixels.
     */
    public void setBarWeight(float barWeight) {
        this.barWeight = barWeight;
        invalidate();
    }

    /**
     * Thumb radius in dp.
     */
    public void setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius * density;
        // The radius changes the measured height and the bar insets, so a new layout pass is
        // needed.
        requestLayout();
        invalidate();
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        invalidate();
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float tickX(int index) {
        // For a bar from 24 to 524 px with six ticks, index 2 sits at 24 + 500 × 2 / 5 = 224.
        return barLeft() + (barRight() - barLeft()) * index / (tickCount - 1);
    }

    private int nearestIndex(float x) {
        float step = (barRight() - barLeft()) / (tickCount - 1);
        // Rounds to the closer tick. On that bar (step 100) x = 280 is 2.56 steps in and goes to
        // tick 3, while x = 260 is 2.36 steps in and goes to tick 2.
        int index = Math.round((x - barLeft()) / step);
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits a thumb diameter plus the taller of tick and bar: at density 2, 48 + 16 = 64 px
        // plus padding.
        int height = (int) (thumbRadius * 2 + Math.max(tickHeight, barWeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        mPaint.setStrokeWidth(barWeight);
        mPaint.setColor(barColor);
        canvas.drawLine(barLeft(), cy, barRight(), cy, mPaint);
        if (tickHeight > 0) {
            // Ticks are drawn at half the bar thickness, but never thinner than 1 px.
            mPaint.setStrokeWidth(Math.max(1, barWeight / 2));
            for (int i = 0; i < tickCount; i++) {
                canvas.drawLine(tickX(i), cy - tickHeight / 2, tickX(i), cy + tickHeight / 2, mPaint);
            }
        }

        // The dragged thumb follows the finger; the other stays on its tick.
        float leftX = pressedThumb == 1 ? pressedX : tickX(leftIndex);
        float rightX = pressedThumb == 2 ? pressedX : tickX(rightIndex);
        mPaint.setStrokeWidth(barWeight);
        mPaint.setColor(connectingLineColor);
        canvas.drawLine(leftX, cy, rightX, cy, mPaint);

        mPaint.setColor(pressedThumb == 1 ? thumbColorPressed : thumbColor);
        canvas.drawCircle(leftX, cy, thumbRadius, mPaint);
        mPaint.setColor(pressedThumb == 2 ? thumbColorPressed : thumbColor);
        canvas.drawCircle(rightX, cy, thumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Clamped to the bar ends, so neither thumb can be dragged beyond the first or last tick.
        float x = Math.max(barLeft(), Math.min(barRight(), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb is chosen by the raw touch x, so a touch in the padding still picks
                // the nearer thumb.
                float toLeft = Math.abs(event.getX() - tickX(leftIndex));
                float toRight = Math.abs(event.getX() - tickX(rightIndex));
                // With both thumbs on one tick, a touch right of it takes the right thumb.
                if (toLeft < toRight || (toLeft == toRight && event.getX() < tickX(leftIndex))) {
                    pressedThumb = 1;
                } else {
                    pressedThumb = 2;
                }
                pressedX = x;
                // Keeps parents such as scroll views or pagers from taking the drag; this is
                // undone on UP or CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 0) {
                    return true;
                }
                // The left thumb stops at the right thumb's tick, and the right thumb at the left
                // one's.
                pressedX = pressedThumb == 1 ? Math.min(x, tickX(rightIndex)) : Math.max(x, tickX(leftIndex));
                // The index updates during the drag, so the listener can fire several times per
                // gesture, once per tick reached.
                moveThumb(pressedThumb == 1, nearestIndex(pressedX));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    boolean left = pressedThumb == 1;
                    // Clearing pressedThumb after the last clamp makes the next draw put the thumb
                    // on its tick rather than under the finger.
                    pressedX = left ? Math.min(x, tickX(rightIndex)) : Math.max(x, tickX(leftIndex));
                    pressedThumb = 0;
                    moveThumb(left, nearestIndex(pressedX));
                    getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(boolean left, int index) {
        // An index that is unchanged, or that would cross the other thumb, changes nothing and
        // sends no notice.
        if (left && index != leftIndex && index <= rightIndex) {
            leftIndex = index;
        } else if (!left && index != rightIndex && index >= leftIndex) {
            rightIndex = index;
        } else {
            return;
        }
        if (mListener != null) {
            mListener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }
}
