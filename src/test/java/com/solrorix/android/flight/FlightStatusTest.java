package com.solrorix.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.flight.activity.FlightDynamicActivity;
import com.solrorix.android.flight.activity.FlightDynamicListActivity;
import com.solrorix.android.fragment.DatePickerFragment;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F10: the status of a flight looked up by its number on a chosen day; a search without a
 * number is asked for one.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {

    @Test
    public void aFlightNumberShowsThatFlightsScheduleOnTheDay() {
        TestSupport.signIn();
        FlightDynamicActivity search = Robolectric.buildActivity(FlightDynamicActivity.class).setup().get();
        DateTime day = Flights.day(3);
        search.findViewById(R.id.date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerFragment) search.getFragmentManager().findFragmentByTag("DatePickerFragment")).onDayOfMonthSelected(day, day);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.flight_number_edit)).setText("mu5101");
        search.findViewById(R.id.search_btn).performClick();

        FlightDynamicListActivity status = Flights.next(search, FlightDynamicListActivity.class);
        assertEquals(day.format("YYYY-MM-DD"), status.getIntent().getStringExtra("date"));
        Flights.waitForText(status, "上海虹桥国际机场T2");
        TextView state = (TextView) status.findViewById(R.id.flight_condition);
        assertEquals(status.getString(R.string.flight_dynamic_plan), state.getText().toString());
        assertEquals("07:00", ((TextView) status.findViewById(R.id.plan_off_time)).getText().toString());
        assertEquals("北京首都国际机场T2", ((TextView) status.findViewById(R.id.plan_arrive_airport)).getText().toString());
    }

    @Test
    public void aSearchWithoutANumberIsAskedForOne() {
        TestSupport.signIn();
        FlightDynamicActivity search = Robolectric.buildActivity(FlightDynamicActivity.class).setup().get();
        search.findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.latestDialogText().contains(search.getString(R.string.flight_number_error)));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
