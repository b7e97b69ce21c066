/*
 * Measures itself just tall enough for a dot plus its stroke. On each draw it places a stroked
 * dot, a line and a filled dot along the vertical centre of the padded area. Both dots are inset
 * by their radius and one stroke width, so their outlines stay inside the padding.
 */
package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line drawn between a departure and an arrival time: a thin horizontal line with a small
 * hollow dot at the start and a filled dot at the end, in one colour.
 */
public class DurationLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels: 3 dp, so 6 px at density 2.
     */
    private final float mDotRadius;

    public DurationLineView(Context context) {
        this(context, null);
    }

    public DurationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = 3 * density;
        mPaint.setColor(0xFF999999);
        // A stroke width of 1 dp, also used as an extra inset when measuring and placing the dots.
        mPaint.setStrokeWidth(density);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Covers a dot diameter plus one stroke width above and one below. At density 2 that is 12
        // + 4 = 16 px plus vertical padding, which resolveSize may shrink under an exact or
        // smaller at-most spec.
        int minHeight = (int) (mDotRadius * 2 + mPaint.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + mDotRadius + mPaint.getStrokeWidth();
        float right = getWidth() - getPaddingRight() - mDotRadius - mPaint.getStrokeWidth();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A view too narrow to hold both dots draws nothing.
        if (right <= left) {
            return;
        }

        // One Paint serves every shape, so its style is set before each: the start dot is an
        // outline, the end dot is filled.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(left, cy, mDotRadius, mPaint);
        // The line stops at the dot edges so it does not run into the hollow start dot.
        canvas.drawLine(left + mDotRadius, cy, right - mDotRadius, cy, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(right, cy, mDotRadius, mPaint);
    }
}
