package com.solrorix.android.widget.calendarlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import hirondelle.date4j.DateTime;

/**
 * Scrolling calendar of the date picker: one SimpleMonthView per month, from the current month,
 * as many months as the controller asks for. The SimpleMonthAdapter keeps the picked begin and
 * last day. Colours come from the view's android:textColor (day numbers) and android:colorAccent
 * (picked days).
 */
public class DayPickerView extends ListView {

    /** Attributes read for the month views, in ascending id order. */
    static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.colorAccent};
    /**
     * Indices into ATTRS, so they must follow its order; SimpleMonthView reads its colours through
     * them.
     */
    static final int ATTR_TEXT_COLOR = 0;
    static final int ATTR_ACCENT_COLOR = 1;

    private final TypedArray typedArray;
    private SimpleMonthAdapter mAdapter;
    private int type;
    private int selectType;
    private boolean singleChoice;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the view's whole life and handed to every month view the adapter builds.
        typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        setDivider(null);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * The picker type (DatePickerFragment.SELECT_TYPE_*) the adapter is built with; set it before
     * the controller.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setmController(DatePickerController controller) {
        // Every call makes a new adapter, so min, max and picked dates set before it are gone.
        // setMinDate, setMaxDate and setSelectedDate do nothing until this has run. Call setType
        // first.
        mAdapter = new SimpleMonthAdapter(getContext(), controller, typedArray, type);
        // Re-applies choices made before any adapter existed.
        mAdapter.setSingleChoice(singleChoice);
        mAdapter.setSelectType(selectType);
        setAdapter(mAdapter);
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        if (mAdapter != null) {
            mAdapter.setSingleChoice(singleChoice);
        }
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        if (mAdapter != null) {
            mAdapter.setSelectType(selectType);
        }
    }

    public void setSelectedDate(DateTime beginDay, DateTime lastDay) {
        if (mAdapter != null) {
            mAdapter.setSelectedDay(beginDay, lastDay);
        }
    }

    public void setMinDate(DateTime minDate) {
        if (mAdapter != null) {
            mAdapter.setMinDate(minDate);
        }
    }

    public void setMaxDate(DateTime maxDate) {
        if (mAdapter != null) {
            mAdapter.setMaxDate(maxDate);
        }
    }

    public DateTime getBeginDate() {
        // Null until setmController has been called.
        return mAdapter == null ? null : mAdapter.getBeginDate();
    }

    public DateTime getLastDate() {
        return mAdapter == null ? null : mAdapter.getLastDate();
    }
}
