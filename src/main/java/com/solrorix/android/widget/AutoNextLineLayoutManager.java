package com.solrorix.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays items out left to right and starts a new line when the next item does not fit in the
 * width (the RecyclerView's own width once known, else the width given to the constructor). While
 * collapsed only the first line is shown; expandAll shows every line. The list does not scroll by
 * itself: it is as tall as its lines.
 */
public class AutoNextLineLayoutManager extends LinearLayoutManager {

    private final int maxWidth;
    private boolean collapsed = false;

    public AutoNextLineLayoutManager(Context context, int maxWidth) {
        super(context);
        this.maxWidth = maxWidth;
    }

    public void collapse() {
        collapsed = true;
        requestLayout();
    }

    public void expandAll() {
        collapsed = false;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT in both directions lets each item's own measured width decide where lines
        // break.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // onLayoutChildren ignores pre-layout state, so predictive animations stay off.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass scraps all views and lays them out again from position 0; nothing is kept
        // from the previous layout.
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int lineLeft = getPaddingLeft();
        // getWidth() is 0 before the RecyclerView is measured, so the constructor width stands in
        // until then.
        int lineRight = (getWidth() > 0 ? getWidth() : maxWidth) - getPaddingRight();
        int left = lineLeft;
        int top = getPaddingTop();
        int lineHeight = 0;

        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;

            // The left > lineLeft test stops a new line from starting before the first item on a
            // line. An item wider than the whole line sits alone and runs past the right edge.
            if (left + width > lineRight && left > lineLeft) {
                if (collapsed) {
                    // The first item that would wrap is recycled and layout stops, so only the
                    // first line is attached.
                    removeAndRecycleView(child, recycler);
                    break;
                }
                left = lineLeft;
                // The next line starts below the tallest item of the previous one.
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
