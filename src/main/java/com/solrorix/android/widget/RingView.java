package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flight progress ring of the flight status page: a grey ring with an arc over the elapsed part of
 * the flight (getOffTempo, 0 to 1) and a dot at its head. The arc colour follows the status given
 * to getType: 1 planned or arrived (blue), 2 departed (green), 11 delayed or cancelled (red), other
 * codes grey. The ring is a third of the smaller screen side given to getSize.
 */
public class RingView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int diameter;
    private float proportion;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ring stroke of 6dp, in pixels.
        float ringWidth = 6 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(ringWidth);
        mTrackPaint.setColor(0xFFE0E0E0);
        mArcPaint.setStrokeWidth(ringWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF9E9E9E);
        // Diameter of 120dp until getSize is called.
        diameter = (int) (120 * getResources().getDisplayMetrics().density);
    }

    /**
     * Takes the screen height, then its width.
     */
    public void getSize(int height, int width) {
        // For example, 1920 by 1080 gives a diameter of 360 px.
        diameter = Math.min(height, width) / 3;
        requestLayout();
    }

    public void getType(int type) {
        switch (type) {
            case 1:
                mArcPaint.setColor(0xFF2196F3);
                break;
            case 2:
                mArcPaint.setColor(0xFF4CAF50);
                break;
            case 11:
                mArcPaint.setColor(0xFFF44336);
                break;
            default:
                mArcPaint.setColor(0xFF9E9E9E);
                break;
        }
        invalidate();
    }

    public void getOffTempo(float proportion) {
        this.proportion = Math.max(0f, Math.min(1f, proportion));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast applies before doubling. The stroke width on each side leaves room for the head
        // dot, whose radius equals the stroke width. At density 3, 360 + 2 * 18 = 396.
        int size = diameter + (int) mTrackPaint.getStrokeWidth() * 2;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = diameter / 2f;
        mOval.set(cx - r, cy - r, cx + r, cy + r);

        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        float sweep = 360 * proportion;
        // One paint draws both the arc, as a stroke, and the dot, as a fill, so the style is set
        // each time.
        mArcPaint.setStyle(Paint.Style.STROKE);
        // -90 degrees is the top of the ring, and the sweep runs clockwise.
        canvas.drawArc(mOval, -90, sweep, false, mArcPaint);

        // The dot sits at the arc's end. For proportion 0.25, the sweep is 90 degrees, the angle
        // is 0 and the dot is at (cx + r, cy).
        double angle = Math.toRadians(sweep - 90);
        mArcPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)),
                mArcPaint.getStrokeWidth(), mArcPaint);
    }
}
