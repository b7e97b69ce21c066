/*
 * Overlays an inflated view on a RecyclerView found in an activity and moves it according to
 * scroll direction. attach inflates the view and wraps the RecyclerView in a new FrameLayout that
 * takes its place, with the view pinned to the top or bottom edge. It then installs a scroll
 * listener that sums same-sign deltas. updateScrollDirection compares that sum with a threshold,
 * and only a change of direction triggers updatePosition, which moves the view after layout.
 */
package com.solrorix.android.helper;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PoppyViewHelper {
    /**
     * DIRECTION_UP is RecyclerView.NO_POSITION (-1), so DIRECTION_DOWN is +1.
     */
    private final static int DIRECTION_UP = RecyclerView.NO_POSITION;
    private final static int DIRECTION_DOWN = -DIRECTION_UP;

    private final static int SCROLL_THRESHOLD = 5;
    /**
     * Starts at SCROLL_STATE_IDLE (0), which matches neither direction, so the first scroll event
     * always repositions the view.
     */
    int scrollDirection = RecyclerView.SCROLL_STATE_IDLE;
    int lastDirection = DIRECTION_UP;
    View popupView;
    PoppyViewPosition position;
    private Activity activity;
    private LayoutInflater inflater;

    public PoppyViewHelper(Activity activity, PoppyViewPosition position) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.position = position;
    }

    public PoppyViewHelper(Activity activity) {
        this(activity, PoppyViewPosition.TOP);
    }

    public View attach(@IdRes int recyclerViewId, @LayoutRes int viewLayout,
                       LinearLayoutManager layoutManager, RecyclerView.OnScrollListener listener) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(recyclerViewId);
        // Inflated with no parent, so its layout params come from wrapInFrameLayout.
        this.popupView = inflater.inflate(viewLayout, null);
        setupScrollListener(recyclerView, layoutManager, listener);
        return popupView;
    }

    public View attach(@IdRes int recyclerViewId, @LayoutRes int viewLayout,
                       LinearLayoutManager layoutManager) {
        return attach(recyclerViewId, viewLayout, layoutManager, null);
    }

    /**
     * Requires the view to already sit in a ViewGroup parent; the frame takes its index and
     * original params so siblings keep their layout, and the popup, added last, draws above the
     * list.
     */
    private void wrapInFrameLayout(View view) {
        // Step 1: Get recycler view params
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);

        // Step 2: Create a new frame layout,put it at the index of the recycler view
        FrameLayout frameLayout = new FrameLayout(activity);

        // Step 3: Remove recycler from parent and put it into frame layout
        parent.removeView(view);
        parent.addView(frameLayout, index, params);
        frameLayout.addView(view);

        // Step 4: Config popup view with FrameLayout.LayoutParams
        FrameLayout.LayoutParams params_view = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params_view.gravity = position == PoppyViewPosition.BOTTOM ? Gravity.BOTTOM : Gravity.TOP;
        // Set reference view above the recycler view
        frameLayout.addView(this.popupView, params_view);
        parent.invalidate();
    }

    final void updateScrollDirection(int scrollDy, int scrollThreshold) {
        int mScrollDirection;
        // A sum above 5 counts as UP; e.g. a sum of 12 gives UP, while 3 or -4 gives DOWN.
        if (scrollThreshold < scrollDy) {
            mScrollDirection = DIRECTION_UP;
        } else {
            mScrollDirection = DIRECTION_DOWN;
        }

        if (mScrollDirection != scrollDirection) {
            scrollDirection = mScrollDirection;
            updatePosition();
        }
    }

    private void updatePosition() {
        // Posted so that getHeight returns the measured height. At BOTTOM, DOWN gives translation
        // 0 and UP pushes the view down by its own height; at TOP, DOWN sets y to minus the height
        // and UP sets y to 0.
        popupView.post(new Runnable() {
            @Override
            public void run() {
                if (position == PoppyViewPosition.BOTTOM) {
                    popupView.setTranslationY(scrollDirection == DIRECTION_DOWN
                            ? 0 : popupView.getHeight());
                } else {
                    popupView.setY(scrollDirection == DIRECTION_DOWN
                            ? -popupView.getHeight() : 0);
                }
            }
        });
    }

    private void setupScrollListener(final RecyclerView view,
                                     final LinearLayoutManager layoutManager,
                                     final RecyclerView.OnScrollListener scrollListener) {
        wrapInFrameLayout(view);
        // setOnScrollListener replaces any earlier listener, and the caller's listener receives
        // only onScrolled.
        view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            int sumDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The sum resets when the sign changes or dy is 0; e.g. a sum of 8 with dy -3
                // gives a product of -24, so it resets and becomes -3, which is DOWN.
                if (sumDy * dy < 0 || dy == 0) {
                    sumDy = 0;
                }
                sumDy = sumDy + dy;
                updateScrollDirection(sumDy, SCROLL_THRESHOLD);

                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public enum PoppyViewPosition {
        TOP,
        BOTTOM,
    }
}
