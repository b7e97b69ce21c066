package com.solrorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Range bar over the hours of a day: 25 ticks, indices 0 to 24, picking a departure period from
 * the left hour to the right hour. Its connecting line and pressed thumb colours can be set.
 */
public class RangeSeekBar extends RangeBar {

    public interface OnRangeSeekBarChangeListener {
        void onIndexChangeListener(RangeSeekBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the base constructor has run. rightIndex is recomputed because the field
        // initialiser used 6, giving hours 0 to 24.
        tickCount = 25;
        rightIndex = tickCount - 1;
    }

    public void setOnRangeSeekBarChangeListener(final OnRangeSeekBarChangeListener listener) {
        // Shares the single listener slot with setOnRangeBarChangeListener, so setting one
        // replaces the other. Null clears it.
        setOnRangeBarChangeListener(listener == null ? null : new OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                listener.onIndexChangeListener(RangeSeekBar.this, leftThumbIndex, rightThumbIndex);
            }
        });
    }

    public void setConnectingLineColor(int color) {
        connectingLineColor = color;
        invalidate();
    }

    public void setThumbColorPressed(int color) {
        thumbColorPressed = color;
        invalidate();
    }
}
