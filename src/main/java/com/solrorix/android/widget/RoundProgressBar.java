/*
 * Draws a progress ring in the largest square that fits inside the padding. setProgress clamps and
 * stores the percentage; onDraw fits and insets the oval, then draws the full track and the
 * progress arc over it. Each setter invalidates, so the next draw shows the change.
 */
package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress ring: a light grey track and, over it, an arc of the circle colour covering
 * progress percent (0 to 100, clamped) of the circle, starting at the top and running clockwise.
 */
public class RoundProgressBar extends View {

    /**
     * Progress is a percentage: 100 is a full 360-degree sweep.
     */
    private static final float MAX = 100f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float ringWidth = 4 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(ringWidth);
        mTrackPaint.setColor(0xFFE5E5E5);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(ringWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF2196F3);
    }

    public void setProgress(float progress) {
        // Values past the ends are clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public void setCricleColor(int color) {
        mArcPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets by half the stroke so the ring's outer edge stays inside the view instead of
        // being clipped.
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square on the longer axis: 200x100 content with no padding gives size 100
        // and left 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + half, top + half, left + size - half, top + size - half);

        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // -90 starts at twelve o'clock, so progress 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(mOval, -90, 360 * progress / MAX, false, mArcPaint);
    }
}
