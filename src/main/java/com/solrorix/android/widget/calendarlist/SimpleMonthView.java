/*
 * Draws one month as a grid: a localized month title, a row of short weekday names starting on
 * Sunday, then the days in week rows. setMonth works out the row count from the first weekday and
 * the month length. Dates are turned into yyyymmdd integer keys, so onDraw and onTouchEvent can
 * check the min/max window, the begin/last picks and today with plain integer comparisons. The
 * month must be set before measuring, because onMeasure's height depends on numRows. The
 * constructor sets the current month, and setMonthParams later replaces it. Touches go back
 * through dayAt to a day number, and only days inside the window reach the listener.
 */
package com.solrorix.android.widget.calendarlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;

import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * One month of the date picker: the month title, the weekday names (Sunday first) and the days in
 * week rows. Days before the minimum date (today when none is given) or after the maximum date are
 * grey and cannot be tapped. The begin and last days given in the month params are drawn as filled
 * circles, the days between them on a light band. A tap on an open day goes to the
 * OnDayClickListener.
 *
 * Month params (setMonthParams): "year", "month" (1 to 12), "begin_day" and "last_day" (DateTime,
 * either may be absent or null).
 */
public class SimpleMonthView extends View {

    /**
     * Gets a tapped day that lies inside the window, as a date-only DateTime in this view's year
     * and month.
     */
    public interface OnDayClickListener {
        void onDayClick(SimpleMonthView simpleMonthView, DateTime dateTime);
    }

    private static final int DAYS_IN_WEEK = 7;
    private static final int DISABLED_COLOR = 0xFFCCCCCC;
    private static final int WEEK_LABEL_COLOR = 0xFF999999;

    /**
     * One paint serves the title, the weekday labels and the day numbers. onDraw sets its size,
     * bold flag and colour before each of these, so those settings must come first.
     */
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dayTextColor;
    private final int selectedColor;
    /**
     * These pixel heights come from dp values times density. onMeasure, onDraw and dayAt all place
     * rows with them, so drawing and hit-testing stay in step.
     */
    private final int headerHeight;
    private final int weekHeight;
    private final int rowHeight;
    /**
     * Both bounds are inclusive day keys. maxKey is Integer.MAX_VALUE when no maximum is given, so
     * every day passes the upper check.
     */
    private final int minKey;
    private final int maxKey;

    private int year;
    private int month;
    private DateTime beginDay;
    private DateTime lastDay;
    /**
     * Counts the empty cells before day 1 in the first row, from 0 when the month starts on Sunday
     * to 6 when it starts on Saturday.
     */
    private int firstDayOffset;
    private int daysInMonth;
    private int numRows;
    private OnDayClickListener mOnDayClickListener;

    public SimpleMonthView(Context context, TypedArray typedArray, DateTime minDate, DateTime maxDate) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        dayTextColor = typedArray.getColor(DayPickerView.ATTR_TEXT_COLOR, 0xFF333333);
        selectedColor = typedArray.getColor(DayPickerView.ATTR_ACCENT_COLOR, 0xFF2196F3);
        headerHeight = (int) (44 * density);
        weekHeight = (int) (28 * density);
        rowHeight = (int) (48 * density);
        // With no minDate, today is the lower bound, so earlier days are greyed out and cannot be
        // tapped.
        minKey = dayKey(minDate != null ? minDate : DateUtils.getCurrentDate());
        maxKey = maxDate != null ? dayKey(maxDate) : Integer.MAX_VALUE;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Sets a valid month straight away, so numRows and the measured height make sense before
        // any setMonthParams call.
        setMonth(DateUtils.getCurrentDate().getYear(), DateUtils.getCurrentDate().getMonth());
    }

    /**
     * yyyymmdd, so days compare as numbers whatever time part a DateTime carries.
     */
    static int dayKey(DateTime date) {
        // Month and day each take two decimal digits under the year, so numeric order matches
        // calendar order. For example, month 3 day 9 adds 309, which is always below month 4's 401
        // and up.
        return date.getYear() * 10000 + date.getMonth() * 100 + date.getDay();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.mOnDayClickListener = listener;
    }

    /**
     * Clears the picked days of a recycled view before it gets new month params.
     */
    public void reuse() {
        beginDay = null;
        lastDay = null;
        // Asks for a new measure and draw, so the cleared picks disappear.
        requestLayout();
    }

    public void setMonthParams(HashMap<String, Object> params) {
        // A missing key gives null, which onDraw treats as no pick.
        beginDay = (DateTime) params.get("begin_day");
        lastDay = (DateTime) params.get("last_day");
        // These are unboxed Integers, so a missing "year" or "month" throws NullPointerException
        // here.
        setMonth((Integer) params.get("year"), (Integer) params.get("month"));
        // The row count, and so the measured height, can change from one month to the next.
        requestLayout();
    }

    private void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        DateTime first = DateTime.forDateOnly(year, month, 1);
        // date4j numbers weekdays with 1 for Sunday, so subtracting 1 gives the Sunday-first
        // column of day 1.
        firstDayOffset = first.getWeekDay() - 1;
        daysInMonth = first.getNumDaysInMonth();
        // This is a ceiling division. An offset of 5 with 31 days gives (5+31+6)/7 = 6 rows, and
        // an offset of 0 with 28 days gives 34/7 = 4 rows.
        numRows = (firstDayOffset + daysInMonth + DAYS_IN_WEEK - 1) / DAYS_IN_WEEK;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec as it is. The height ignores heightMeasureSpec and fits
        // the content: with 5 rows at density 2 it is 88+56+5*96 = 624 px.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), headerHeight + weekHeight + numRows * rowHeight);
    }

    private float cellWidth() {
        // Splits the width inside the padding into seven equal float columns, so the cells don't
        // drift through integer rounding.
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / DAYS_IN_WEEK;
    }

    private String monthTitle() {
        // Calendar months start at zero, hence month - 1. clear() removes the current time fields
        // first, so only year, month and day 1 are set.
        Locale locale = getResources().getConfiguration().locale;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yyyyMMMM"), locale)
                .format(calendar.getTime());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text sizes use scaledDensity so they follow the user's font scale. The circle inset
        // further down uses this same value.
        float density = getResources().getDisplayMetrics().scaledDensity;
        float cellWidth = cellWidth();

        mTextPaint.setFakeBoldText(true);
        mTextPaint.setTextSize(16 * density);
        mTextPaint.setColor(dayTextColor);
        canvas.drawText(monthTitle(), getWidth() / 2f, centredBaseline(headerHeight / 2f), mTextPaint);

        mTextPaint.setFakeBoldText(false);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setColor(WEEK_LABEL_COLOR);
        // getShortWeekdays is indexed by Calendar constants, with an empty entry at index 0.
        // SUNDAY + i therefore gives Sunday through Saturday, matching the Sunday-first columns.
        String[] weekdays = new DateFormatSymbols(getResources().getConfiguration().locale).getShortWeekdays();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            canvas.drawText(weekdays[Calendar.SUNDAY + i], getPaddingLeft() + cellWidth * (i + 0.5f),
                    centredBaseline(headerHeight + weekHeight / 2f), mTextPaint);
        }

        // 0 stands for no pick. It never equals a real key, because every real key is positive.
        int beginKey = beginDay != null ? dayKey(beginDay) : 0;
        int lastKey = lastDay != null ? dayKey(lastDay) : 0;
        int todayKey = dayKey(DateUtils.getCurrentDate());
        // The circle fits the smaller of the column width and the row height, less a small margin.
        float radius = Math.min(cellWidth, rowHeight) / 2f - 2 * density;
        mTextPaint.setTextSize(15 * density);
        for (int day = 1; day <= daysInMonth; day++) {
            // For example, with offset 3, day 1 is cell 3 (row 0, column 3) and day 5 is cell 7
            // (row 1, column 0).
            int cell = firstDayOffset + day - 1;
            float cx = getPaddingLeft() + cellWidth * (cell % DAYS_IN_WEEK + 0.5f);
            float cy = headerHeight + weekHeight + rowHeight * (cell / DAYS_IN_WEEK + 0.5f);
            int key = year * 10000 + month * 100 + day;

            boolean picked = key == beginKey || key == lastKey;
            // The band is drawn only when both picks exist, and only for days strictly between
            // them. It spans the full cell width so that neighbouring days join into one strip,
            // and it is drawn before the text. The end days get circles instead.
            if (beginKey != 0 && lastKey != 0 && key > beginKey && key < lastKey) {
                // Keeps the accent's RGB and replaces its alpha byte with 0x33, which gives a
                // faint tint.
                mFillPaint.setColor((selectedColor & 0x00FFFFFF) | 0x33000000);
                canvas.drawRect(cx - cellWidth / 2, cy - radius, cx + cellWidth / 2, cy + radius, mFillPaint);
            }
            // The checks go in order: a picked day comes before a day outside the window, which
            // comes before today. A picked day outside the window is still drawn as picked.
            if (picked) {
                mFillPaint.setColor(selectedColor);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
                mTextPaint.setColor(0xFFFFFFFF);
            } else if (!isOpen(key)) {
                mTextPaint.setColor(DISABLED_COLOR);
            } else if (key == todayKey) {
                mTextPaint.setColor(selectedColor);
            } else {
                mTextPaint.setColor(dayTextColor);
            }
            canvas.drawText(String.valueOf(day), cx, centredBaseline(cy), mTextPaint);
        }
    }

    /**
     * Ascent is negative and descent positive, so taking away their mean centres the glyph box on
     * centreY. The result depends on the current text size, so call this after setTextSize.
     */
    private float centredBaseline(float centreY) {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return centreY - (fm.ascent + fm.descent) / 2;
    }

    private boolean isOpen(int key) {
        return key >= minKey && key <= maxKey;
    }

    /**
     * The day of this month at x, y, or 0 outside the day rows.
     */
    private int dayAt(float x, float y) {
        int top = headerHeight + weekHeight;
        // The right edge is exclusive, so the column stays between 0 and 6. A y below the last row
        // needs no check here, because its day comes out larger than daysInMonth.
        if (y < top || x < getPaddingLeft() || x >= getWidth() - getPaddingRight()) {
            return 0;
        }
        int row = (int) ((y - top) / rowHeight);
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        // For example, with offset 3, row 1 and column 2, the day is 7+2-3+1 = 7. Cells before day
        // 1 give 0 or less and are rejected.
        int day = row * DAYS_IN_WEEK + column - firstDayOffset + 1;
        return day >= 1 && day <= daysInMonth ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Claiming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
            case MotionEvent.ACTION_DOWN:
                return true;
            // The UP event is consumed even when it lands on no open day, so the parent never sees
            // it.
            case MotionEvent.ACTION_UP:
                int day = dayAt(event.getX(), event.getY());
                if (day != 0 && isOpen(year * 10000 + month * 100 + day) && mOnDayClickListener != null) {
                    mOnDayClickListener.onDayClick(this, DateTime.forDateOnly(year, month, day));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
