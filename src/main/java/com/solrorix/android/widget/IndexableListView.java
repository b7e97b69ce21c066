/*
 * The index state is worked out anew by sections() on every draw and touch, so enabling it or
 * changing the adapter or its sections needs no other bookkeeping. Drawing splits the padded
 * height into one equal row per section, and sectionAt maps a touch y back to the same row. A DOWN
 * in the strip of mBarWidth at the right edge is taken from child views. mIndexTouched then keeps
 * the whole gesture, so list scrolling does not run under the index.
 */
package com.solrorix.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with an alphabet index along its right edge. setFastScrollEnabled(true) turns the index
 * on: the sections of the adapter (a SectionIndexer) are drawn top to bottom, and touching one
 * jumps the list to that section's first row.
 */
public class IndexableListView extends ListView {

    /**
     * Set only by setFastScrollEnabled; while false the list touches and draws like a plain
     * ListView.
     */
    private boolean mIndexEnabled;
    /**
     * True from a DOWN inside the index strip until UP or CANCEL. A finger that slides out of the
     * strip therefore keeps jumping between sections.
     */
    private boolean mIndexTouched = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The index strip is 24 dp wide, measured inward from the right padding.
        mBarWidth = 24 * getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFF2196F3);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Turns the section index on or off in place of the framework's fast scroll thumb.
     */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mIndexEnabled = enabled;
        invalidate();
    }

    private Object[] sections() {
        ListAdapter adapter = getAdapter();
        // Null means no index: it is disabled, the adapter is not a SectionIndexer, or there are
        // no sections. Callers test only for null.
        if (!mIndexEnabled || !(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    private int sectionAt(float y, int count) {
        // Uses the same equal rows as dispatchDraw. With 390 px usable and 26 sections each row is
        // 15 px, so y = 100 below the top padding gives section 6. A finger above or below the bar
        // clamps to the first or last section.
        float rowHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
        int section = (int) ((y - getPaddingTop()) / rowHeight);
        return Math.max(0, Math.min(count - 1, section));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = sections();
        if (sections == null) {
            return;
        }
        float rowHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / sections.length;
        float x = getWidth() - getPaddingRight() - mBarWidth / 2;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres each glyph vertically on
        // its row centre.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < sections.length; i++) {
            float cy = getPaddingTop() + rowHeight * i + rowHeight / 2;
            canvas.drawText(String.valueOf(sections[i]), x, cy + textOffset, mPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims the gesture from child views at its start, so the index strip receives the moves
        // that follow.
        if (sections() != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getX() >= getWidth() - getPaddingRight() - mBarWidth) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        if (sections != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Decided once per gesture; a touch that starts outside the strip goes to normal
                // list handling until the next DOWN.
                mIndexTouched = ev.getX() >= getWidth() - getPaddingRight() - mBarWidth;
            }
            if (mIndexTouched) {
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    int section = sectionAt(ev.getY(), sections.length);
                    // The adapter maps the section to its first position, and setSelection jumps
                    // the list there.
                    setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mIndexTouched = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
