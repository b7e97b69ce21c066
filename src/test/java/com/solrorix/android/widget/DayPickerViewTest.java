package com.solrorix.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.calendarlist.DatePickerController;
import com.solrorix.android.widget.calendarlist.DayPickerView;
import com.solrorix.android.widget.calendarlist.SimpleMonthView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The date range pick the flight and hotel searches rest on: taps on the calendar's days, as a
 * user makes them, set the begin and last day; closed days do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DayPickerViewTest {

    private static final int WIDTH = 700;

    private final DateTime today = DateUtils.getCurrentDate();
    private final List<DateTime[]> reported = new ArrayList<DateTime[]>();

    private DayPickerView showPicker(int type, boolean singleChoice, DateTime minDate) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayPickerView picker = new DayPickerView(activity);
        // The tall height lets both months be laid out as children, so tap can reach either.
        activity.setContentView(picker, new ViewGroup.LayoutParams(WIDTH, 5000));
        picker.setType(type);
        picker.setmController(new DatePickerController() {
            @Override
            public void onDayOfMonthSelected(DateTime beginDay, DateTime lastDay) {
                reported.add(new DateTime[]{beginDay, lastDay});
            }

            @Override
            public int geMonthCount() {
                // Two months are shown: today's and the next.
                return 2;
            }
        });
        picker.setSingleChoice(singleChoice);
        picker.setSelectType(type);
        picker.setMinDate(minDate);
        // Runs the posted layout and adapter work before the picker is used.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** Taps the cell of day in its month's view (day rows start 72dp down, 48dp each, 7 columns). */
    private void tap(DayPickerView picker, DateTime day) {
        // Months after today's, wrapping at the year end. With today in December and the day in
        // January, (1 - 12 + 12) % 12 = 1.
        int monthIndex = (day.getMonth() - today.getMonth() + 12) % 12;
        // getChildAt counts only laid-out children, so the first visible position is subtracted.
        SimpleMonthView monthView = (SimpleMonthView) picker.getChildAt(monthIndex - picker.getFirstVisiblePosition());
        float density = monthView.getResources().getDisplayMetrics().density;
        // date4j's getWeekDay runs from 1 for Sunday, so the grid starts on Sunday. If the 1st is
        // a Wednesday (4), day 10 is cell 3 + 9 = 12: row 1, column 5.
        int cell = DateTime.forDateOnly(day.getYear(), day.getMonth(), 1).getWeekDay() - 1 + day.getDay() - 1;
        // The centre of the cell's column. With 700 px and column 5, x = 100 * 5.5 = 550.
        float x = WIDTH / 7f * (cell % 7 + 0.5f);
        // The centre of the cell's row, in dp scaled to pixels. Row 1 gives 72 + 48 + 24 = 144 dp.
        float y = (72 + 48 * (cell / 7) + 24) * density;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap.
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hotelRangeTakesCheckInThenALaterCheckOut() {
        // Type 2 is the hotel range, with tomorrow as the first open day.
        DayPickerView picker = showPicker(2, false, today.plusDays(1));

        tap(picker, today);                       // before the minimum: closed
        assertNull(picker.getBeginDate());

        tap(picker, today.plusDays(3));
        tap(picker, today.plusDays(1));           // before the begin day: starts again from it
        tap(picker, today.plusDays(1));           // same day: ignored, a stay needs a night
        assertNull(picker.getLastDate());
        tap(picker, today.plusDays(2));

        assertEquals(today.plusDays(1), picker.getBeginDate());
        assertEquals(today.plusDays(2), picker.getLastDate());
        assertEquals(0, reported.size());          // a range is reported by the done button
    }

    @Test
    public void singleChoiceReportsTheTappedDayAtOnce() {
        // Type 1 with single choice; no minimum day.
        DayPickerView picker = showPicker(1, true, null);

        tap(picker, today.plusDays(1));

        assertEquals(1, reported.size());
        assertEquals(today.plusDays(1), reported.get(0)[0]);
        // A single choice reports no last day.
        assertNull(reported.get(0)[1]);
    }
}
