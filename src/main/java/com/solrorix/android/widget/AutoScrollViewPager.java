package com.solrorix.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner ViewPager that turns to the next page every INTERVAL milliseconds between
 * startAutoScroll and stopAutoScroll. After the last page it goes back to the first when cycling
 * (setCycle), otherwise it stops there. A finger on the pager pauses the turning until it is
 * lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long INTERVAL = 3000;

    private boolean isCycle = false;
    private boolean isAutoScroll = false;
    private boolean isStoppedByTouch = false;

    /**
     * The task re-posts itself after each turn, so only one copy may be queued. The isAutoScroll
     * check ends the loop when a run is already under way as stopAutoScroll is called.
     */
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!isAutoScroll) {
                return;
            }
            scrollOnce();
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps a repeated start from queuing a second task, which would turn the
        // pages twice as often.
        removeCallbacks(mScrollTask);
        postDelayed(mScrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        removeCallbacks(mScrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to turn to. The task keeps running and checks
        // again each interval.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            if (!isCycle) {
                // Without cycling, the last page ends auto scroll. A later touch does not restart
                // it, since isStoppedByTouch is set only when a touch pauses a running scroll.
                stopAutoScroll();
                return;
            }
            // Jumps straight back to the first page instead of sliding back over every page.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a touch that paused a running scroll resumes it on lift. Resuming waits a full
        // INTERVAL again.
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStoppedByTouch) {
            isStoppedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // isAutoScroll is left as it was, so only a new startAutoScroll queues the task again.
        removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
