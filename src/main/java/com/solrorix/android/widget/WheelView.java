package com.solrorix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the items in rows of equal height, offset rows visible above and below
 * the selected one (which is drawn dark, the others grey). After a scroll the wheel settles on the
 * nearest row, which becomes the selection, and the listener hears of it.
 *
 * Indices: getSeletedIndex is the position in the items given to setItems; the listener's
 * selectedIndex counts the offset padding rows too (position + offset), as setSeletion does not.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = 0xFF333333;
    private static final int NORMAL_COLOR = 0xFFBBBBBB;
    /**
     * Poll interval in ms while waiting for the scroll to stop.
     */
    private static final long SETTLE_CHECK_DELAY = 50;

    private final LinearLayout mItemsLayout;
    private final int itemHeight;
    /** Items with offset empty rows before and after them. */
    private final List<String> items = new ArrayList<String>();
    private int offset = 1;
    /**
     * Index into items, padding rows included.
     */
    private int selectedIndex = 1;
    private int lastCheckedY = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable mSettleCheck = new Runnable() {
        @Override
        public void run() {
            // The scroll counts as stopped once scrollY is unchanged across one poll.
            int y = getScrollY();
            if (y != lastCheckedY) {
                // Still moving (fling): check again shortly.
                lastCheckedY = y;
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            lastCheckedY = -1;
            // Nearest row. With 120 px rows, y = 290 gives 2.42, so the wheel settles at row 2 and
            // scrolls to 240.
            int row = Math.round((float) y / itemHeight);
            // Not on a row boundary, so it scrolls there and checks again. Selection waits until
            // the snap scroll has stopped too.
            if (row * itemHeight != y) {
                smoothScrollTo(0, row * itemHeight);
                postDelayed(this, SETTLE_CHECK_DELAY);
                return;
            }
            // Row r at the top of the wheel puts item r + offset in the middle row.
            selectedIndex = row + offset;
            refreshItemColors();
            if (onWheelViewListener != null && selectedIndex < items.size()) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // No overscroll, so scrollY stays within the content and row rounding stays in range.
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOffset(int offset) {
        // Padding rows are built by setItems, so set the offset before the items.
        this.offset = offset;
        requestLayout();
    }

    /**
     * Replaces the items; the selection goes back to the first item.
     */
    public void setItems(List<String> list) {
        items.clear();
        // offset empty rows on each side let the first and last items reach the middle row.
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        mItemsLayout.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            mItemsLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Drops a pending settle check that belongs to the old list.
        removeCallbacks(mSettleCheck);
        selectedIndex = offset;
        // Scroll 0 shows the first item in the middle row, which matches selectedIndex = offset.
        scrollTo(0, 0);
        refreshItemColors();
        requestLayout();
    }

    /**
     * Selects the item at position of the items and scrolls the wheel to it.
     */
    public void setSeletion(int position) {
        final int p = position;
        // Position 3 with offset 1 gives selectedIndex 4 and scroll y = 3 * itemHeight.
        selectedIndex = p + offset;
        refreshItemColors();
        // Posted so the scroll runs after layout. No settle check follows, so the listener is not
        // called.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, p * itemHeight);
            }
        });
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex - offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void refreshItemColors() {
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            ((TextView) mItemsLayout.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always offset rows above and below the selected one.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Settling starts only when a touch ends. A fling keeps moving and is caught by the
        // polling.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(mSettleCheck);
            // Seeded with the current y so the first check can tell whether the wheel is still
            // moving.
            lastCheckedY = getScrollY();
            postDelayed(mSettleCheck, SETTLE_CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Slower flings so the wheel does not race past the rows.
        super.fling(velocityY / 3);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending check so it does not run after the view is detached.
        removeCallbacks(mSettleCheck);
        super.onDetachedFromWindow();
    }
}
