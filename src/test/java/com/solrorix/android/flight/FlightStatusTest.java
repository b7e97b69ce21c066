/*
 * Three status tests. The first signs in, picks a date by calling the picker fragment's callback
 * directly, types a flight number and checks that the status list gets the date and shows the
 * scheduled times and airports. The second books a flight through FlightBookingTest, moves the
 * stored order to late today, and opens its status from the trips tab on the home screen. The
 * third searches with no number and expects the error dialog and no new screen.
 */
package com.solrorix.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.flight.activity.FlightDynamicActivity;
import com.solrorix.android.flight.activity.FlightDynamicListActivity;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.TravelFragment;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.user.adapter.TravelAdapter;
import com.solrorix.android.user.model.ScheduletemViewModel;

import hirondelle.date4j.DateTime;
import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F10: the status of a flight looked up by its number on a chosen day; a search without a
 * number is asked for one; U13: today's booked flight on the trips tab opens its status.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusTest {

    @Test
    public void aFlightNumberShowsThatFlightsScheduleOnTheDay() {
        TestSupport.signIn();
        FlightDynamicActivity search = Robolectric.buildActivity(FlightDynamicActivity.class).setup().get();
        DateTime day = Flights.day(3);
        search.findViewById(R.id.date).performClick();
        // Idling lets the picker fragment be added, so it can be found by its tag below.
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerFragment) search.getFragmentManager().findFragmentByTag("DatePickerFragment")).onDayOfMonthSelected(day, day);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.flight_number_edit)).setText("mu5101");
        search.findViewById(R.id.search_btn).performClick();

        // Flights.next returns the screen the search opened; the date extra must match the chosen
        // day in YYYY-MM-DD form.
        FlightDynamicListActivity status = Flights.next(search, FlightDynamicListActivity.class);
        assertEquals(day.format("YYYY-MM-DD"), status.getIntent().getStringExtra("date"));
        // The flight's details arrive after the screen opens, so the fields are read only once the
        // departure airport is shown.
        Flights.waitForText(status, "上海虹桥国际机场T2");
        TextView state = (TextView) status.findViewById(R.id.flight_condition);
        assertEquals(status.getString(R.string.flight_dynamic_plan), state.getText().toString());
        assertEquals("07:00", ((TextView) status.findViewById(R.id.plan_off_time)).getText().toString());
        assertEquals("北京首都国际机场T2", ((TextView) status.findViewById(R.id.plan_arrive_airport)).getText().toString());
    }

    @Test
    public void todaysFlightOnTheTripsTabOpensItsStatus() {
        FlightFillOrderActivity fill = FlightBookingTest.fillOrder(Flights.day(30), R.id.public_myself);
        FlightBookingTest.submit(fill);
        String orderId = Flights.next(fill, OrderResultActivity.class).getIntent().getStringExtra("orderId");
        // the day comes: the flight leaves later today
        JsonObject order = TestSupport.backend().store.first("flightOrders", "ID", orderId);
        // Flights.day(0) is today; the order's departure and its first flight's take-off are both
        // set to 23:59, so the trips tab treats the flight as leaving later today.
        String today = Flights.day(0).format("YYYY-MM-DD");
        // The order object from the store is changed in place, so what the store serves afterwards
        // carries the new time.
        order.addProperty("DepartTime", today + " 23:59");
        order.getAsJsonArray("Flts").get(0).getAsJsonObject().addProperty("TakeOffTimeStr", today + " 23:59");

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(1, false);
        TestSupport.settle();
        // The trips fragment is found by its class's simple name used as its tag.
        final RecyclerView trips = (RecyclerView) index.getFragmentManager().findFragmentByTag(TravelFragment.class.getSimpleName()).getView().findViewById(R.id.list_view);
        // A one-element array lets the lambda below hand the found row back out.
        final int[] row = {-1};
        TestSupport.waitFor(() -> {
            List<ScheduletemViewModel> data = ((TravelAdapter) trips.getAdapter()).getData();
            // Scans the adapter's rows for a flight order whose id is the booked one; if several
            // match, the last one found is kept.
            for (int i = 0; i < data.size(); i++) if (data.get(i).flightOrderModel != null && orderId.equals(data.get(i).flightOrderModel.id)) row[0] = i;
            return row[0] >= 0;
        });
        // A row gets a view holder only when it is laid out, so the list is scrolled to it before
        // the holder is looked up.
        trips.scrollToPosition(row[0]);
        TestSupport.waitFor(() -> {
            RecyclerView.ViewHolder holder = trips.findViewHolderForAdapterPosition(row[0]);
            // Waits until the row's status text is filled in, which shows the flight's status has
            // arrived for the card.
            return holder != null && ((TextView) holder.itemView.findViewById(R.id.flight_status)).getText().length() > 0;
        });
        View card = trips.findViewHolderForAdapterPosition(row[0]).itemView;
        card.findViewById(R.id.flight_dynamic_layout).performClick();
        FlightDynamicListActivity status = Flights.next(index, FlightDynamicListActivity.class);
        // The status screen is opened with the booked flight's number and today's date as extras.
        assertEquals("MU5101", status.getIntent().getStringExtra("flightNo"));
        assertEquals(today, status.getIntent().getStringExtra("date"));
        Flights.waitForText(status, "上海虹桥国际机场T2");
        assertTrue(((TextView) status.findViewById(R.id.flight_condition)).getText().length() > 0);
    }

    @Test
    public void aSearchWithoutANumberIsAskedForOne() {
        TestSupport.signIn();
        FlightDynamicActivity search = Robolectric.buildActivity(FlightDynamicActivity.class).setup().get();
        // No flight number was typed, so the search is tried with an empty field.
        search.findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.latestDialogText().contains(search.getString(R.string.flight_number_error)));
        // No activity started confirms the search stopped at the error.
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
