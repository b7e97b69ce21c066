/*
 * Keeps its own copy of the letters, so later changes to the caller's list are not seen until
 * setIndexLetters is called again. Drawing and touch use the same equal row height over the padded
 * height, so the letter drawn in a row is the one reported when that row is touched. mTouchedIndex
 * holds the last row reported in the current gesture to suppress repeats.
 */
package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Side index bar of the city and contact lists: the index letters drawn top to bottom in equal
 * rows. Touching or sliding over the bar reports the index of the letter under the finger (once
 * per letter reached) to the OnTouchIndexListener, which scrolls the list to that section.
 */
public class ListIndexView extends View {

    public interface OnTouchIndexListener {
        void onTouchIndex(int index);
    }

    private final List<String> mLetters = new ArrayList<String>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchIndexListener mListener;
    /**
     * -1 between gestures, so the first DOWN always reports, even on the same letter as the
     * previous gesture.
     */
    private int mTouchedIndex = -1;

    public ListIndexView(Context context) {
        this(context, null);
    }

    public ListIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF2196F3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        this.mListener = listener;
    }

    public void setIndexLetters(List<String> letters) {
        mLetters.clear();
        // Null just clears the bar.
        if (letters != null) {
            mLetters.addAll(letters);
        }
        invalidate();
    }

    private float rowHeight() {
        // Callers check for an empty list first, so the division always has at least one row.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mLetters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        float rowHeight = rowHeight();
        // Letters are centred horizontally between the left and right padding.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mLetters.size(); i++) {
            float cy = getPaddingTop() + rowHeight * i + rowHeight / 2;
            canvas.drawText(mLetters.get(i), x, cy + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With a 260 px bar and 26 letters the rows are 10 px, so y = 47 below the top
                // padding gives index 4. A finger above or below the bar clamps to the first or
                // last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / rowHeight());
                index = Math.max(0, Math.min(mLetters.size() - 1, index));
                if (index != mTouchedIndex) {
                    mTouchedIndex = index;
                    if (mListener != null) {
                        mListener.onTouchIndex(index);
                    }
                }
                // Returning true on DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so the next gesture reports its first letter even if it is unchanged.
                mTouchedIndex = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
