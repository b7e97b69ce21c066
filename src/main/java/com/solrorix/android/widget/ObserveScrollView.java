package com.solrorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to a listener each time it changes, e.g.
 * to fade a toolbar in while the header scrolls away.
 */
public class ObserveScrollView extends ScrollView {

    public interface OnScrollYChangedListener {
        void onScrollChanged(int scrollY);
    }

    private OnScrollYChangedListener mOnScrollYChangedListener;

    public ObserveScrollView(Context context) {
        super(context);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollYChangedListener(OnScrollYChangedListener listener) {
        this.mOnScrollYChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base ScrollView handling runs first, then the listener hears the new position.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollYChangedListener != null) {
            // Only the new vertical offset t is passed on. The horizontal and previous offsets are
            // dropped, so a listener that needs the direction must keep the last value itself.
            mOnScrollYChangedListener.onScrollChanged(t);
        }
    }
}
