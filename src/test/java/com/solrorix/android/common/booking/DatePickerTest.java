/*
 * Hosts the date picker fragment in a bare activity as a hotel range picker limited to 61 days
 * ahead, with a listener that records the chosen check-in and check-out into the two fields. The
 * tap helper scrolls the calendar to a day's month, works out that day's cell from the month's
 * first weekday, and sends a down and an up touch at the cell's centre. The test taps check-in,
 * presses done too early to get the missing-check-out tip and no callback, then taps check-out and
 * expects both dates handed over.
 */
package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.calendarlist.DayPickerView;
import com.solrorix.android.widget.calendarlist.SimpleMonthView;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * C8: the stay dates of a hotel search are picked on the calendar panel, check-in then
 * check-out; "done" before a check-out day is picked says what is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    /**
     * Every date in the test is counted from this value, read once when the test object is made.
     */
    private final DateTime today = DateUtils.getCurrentDate();
    /**
     * Written only by the listener; stays null until the picker hands dates over.
     */
    private DateTime pickedIn;
    private DateTime pickedOut;

    /** Taps the day's cell (day rows start 72dp down, 48dp each, 7 columns), scrolling to its month. */
    private void tap(DayPickerView picker, DateTime day) {
        // Treats list position 0 as today's month and wraps over the year end, so a January day
        // seen from November gives (1 - 11 + 12) % 12 = 2.
        int monthIndex = (day.getMonth() - today.getMonth() + 12) % 12;
        if (monthIndex < picker.getFirstVisiblePosition() || monthIndex > picker.getLastVisiblePosition()) {
            // Month rows off screen have no child view, so the list is scrolled first and the
            // looper idled to lay the row out.
            picker.setSelection(monthIndex);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // getChildAt counts only visible rows, so the month's position is made relative to the
        // first visible one.
        SimpleMonthView month = (SimpleMonthView) picker.getChildAt(monthIndex - picker.getFirstVisiblePosition());
        float density = month.getResources().getDisplayMetrics().density;
        // The cell is counted from the month's first box: date4j's getWeekDay gives 1 for Sunday,
        // so a month starting on Wednesday (4) puts day 10 at 3 + 9 = 12, which is column 5 of row
        // 1.
        int cell = DateTime.forDateOnly(day.getYear(), day.getMonth(), 1).getWeekDay() - 1 + day.getDay() - 1;
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        // Adding 24dp, half a 48dp row, aims at the row's middle; row 1 gives (72 + 48 + 24) dp =
        // 144dp, scaled by the screen density.
        float y = (72 + 48 * (cell / 7) + 24) * density;
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event reuses the down time as its gesture start and comes 50ms later, so the two
        // form one tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the tap posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkInThenCheckOutAreHandedToTheSearch() {
        // Added into the search screen's picker panel, as the hotel search does.
        Activity search = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout panel = new FrameLayout(search);
        // A generated id lets the fragment transaction name this panel as its container.
        panel.setId(View.generateViewId());
        search.setContentView(panel);
        DatePickerFragment picker = new DatePickerFragment();
        picker.setSelectType(DatePickerFragment.SELECT_TYPE_HOTEL);
        picker.setSingleChoice(false);
        picker.setMaxDate(today.plusDays(61));
        picker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                pickedIn = fromDate;
                pickedOut = toDate;
            }
        });
        search.getFragmentManager().beginTransaction().add(panel.getId(), picker, DatePickerFragment.TAG).commit();
        // commit only queues the transaction; idling runs it so getView below is not null.
        shadowOf(Looper.getMainLooper()).idle();

        View view = picker.getView();
        DayPickerView calendar = (DayPickerView) view.findViewById(R.id.pickerView);
        TextView title = (TextView) view.findViewById(R.id.title);
        assertEquals(search.getString(R.string.checkIn_date_title), title.getText().toString());

        tap(calendar, today.plusDays(3));
        view.findViewById(R.id.done_btn).performClick();
        TextView tip = (TextView) view.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getText().toString().startsWith(search.getString(R.string.tip_no_check_out_date)));
        // The listener was not called, so no check-in reached the search.
        assertNull(pickedIn);

        tap(calendar, today.plusDays(5));
        view.findViewById(R.id.done_btn).performClick();
        assertEquals(today.plusDays(3), pickedIn);
        assertEquals(today.plusDays(5), pickedOut);
    }
}
