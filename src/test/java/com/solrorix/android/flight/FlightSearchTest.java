package com.solrorix.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.flight.activity.FlightBackTripListActivity;
import com.solrorix.android.flight.activity.FlightListActivity;
import com.solrorix.android.flight.activity.FlightSearchActivity;
import com.solrorix.android.flight.adapter.FlightListAdapter;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.storage.FlightDataKeeper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * F1, F2, F4: a one-way search from Shanghai to Beijing on a chosen day lists that day's flights
 * between the two cities, and only those; the same city at both ends is refused; on a round trip
 * the return flights of the return day follow the chosen outbound flight; choosing a flight keeps
 * the lowest and highest fares of the flights leaving within an hour of it, for the order.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightSearchTest {

    /** Opens the search screen and picks the departure day on the calendar panel. */
    static FlightSearchActivity searchOn(DateTime day) {
        TestSupport.signIn();
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // right away.
        FlightSearchActivity search = Robolectric.buildActivity(FlightSearchActivity.class).setup().get();
        search.findViewById(R.id.search_date_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker fragment is added by the click, so it can only be found in
        // date_picker_layout111 after the looper has been idled.
        DatePickerFragment picker = (DatePickerFragment) search.getFragmentManager().findFragmentById(R.id.date_picker_layout111);
        // Passing the same day as both arguments selects that single day.
        picker.onDayOfMonthSelected(day, day);
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    /** The flights the list screen shows once they have arrived. */
    static List<FlightListModel> listed(Activity list) {
        final RecyclerView view = (RecyclerView) list.findViewById(R.id.list_view);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A search that returns no flights never meets this condition, because the adapter
                // must hold at least one row.
                return view.getAdapter() != null && view.getAdapter().getItemCount() > 0;
            }
        });
        // The list comes straight from the adapter, cast to FlightListAdapter, not read from the
        // screen.
        return ((FlightListAdapter) view.getAdapter()).getData();
    }

    @Test
    public void shanghaiToBeijingListsThatDaysFlightsBetweenTheTwoCitiesOnly() {
        DateTime day = Flights.day(15);
        FlightSearchActivity search = searchOn(day);
        search.findViewById(R.id.search_btn).performClick();
        FlightListActivity list = Flights.next(search, FlightListActivity.class);

        List<String> numbers = new ArrayList<>();
        for (FlightListModel flight : listed(list)) {
            numbers.add(flight.flight);
            // Departures from either Shanghai airport, SHA or PVG, are accepted; every arrival
            // must be PEK on the chosen date.
            assertTrue(flight.dPortCode, Arrays.asList("SHA", "PVG").contains(flight.dPortCode));
            assertEquals("PEK", flight.aPortCode);
            assertEquals(day.format("YYYY-MM-DD"), flight.takeOffDate);
        }
        // HO1251 flies on weekdays only (date4j: Sunday is 1, Saturday 7)
        List<String> expected = new ArrayList<>(Arrays.asList("CA1502", "HU7604", "MU5101", "MU5183"));
        // On a Saturday, getWeekDay() returns 7, so four numbers are expected; on a Wednesday it
        // returns 4 and HO1251 makes five.
        if (day.getWeekDay() != 1 && day.getWeekDay() != 7) expected.add("HO1251");
        // Both lists are sorted so the order of the screen does not matter; a duplicated flight
        // would still make the lists differ.
        Collections.sort(numbers);
        Collections.sort(expected);
        assertEquals(expected, numbers);
        Flights.waitForText(list, "MU5101");
    }

    @Test
    public void theSameCityAtBothEndsIsRefused() {
        FlightSearchActivity search = searchOn(Flights.day(15));
        // the arrival city is picked on the city list, as Shanghai
        search.findViewById(R.id.edit_arrive_city_layout).performClick();
        // The click only records the intent; the test answers it itself, so CityListActivity never
        // runs.
        Intent cityList = shadowOf(search).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), cityList.getComponent().getClassName());
        FlightCityModel shanghai = new FlightCityModel();
        shanghai.code = "SHA";
        shanghai.name = "上海";
        shanghai.enName = "Shanghai";
        // The chosen city comes back as the "data" extra of an OK result.
        shadowOf(search).receiveResult(cityList, Activity.RESULT_OK, new Intent().putExtra("data", shanghai));
        shadowOf(Looper.getMainLooper()).idle();

        search.findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains(search.getString(R.string.city_error)));
        // The earlier getNextStartedActivity call consumed the city-list intent, so null here
        // means the search started no new screen.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aRoundTripOffersTheReturnFlightsAfterTheOutboundIsChosen() {
        DateTime out = Flights.day(15);
        DateTime back = Flights.day(18);
        FlightSearchActivity search = searchOn(out);
        TabLayout tabs = (TabLayout) search.findViewById(R.id.sliding_tabs);
        // Tab 1 is the round-trip tab, which offers the return date picked next.
        tabs.getTabAt(1).select();
        search.findViewById(R.id.back_data_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DatePickerFragment) search.getFragmentManager().findFragmentById(R.id.date_picker_layout111)).onDayOfMonthSelected(back, back);
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_btn).performClick();

        // the outbound: MU5101, its cheapest cabin, a business trip for oneself
        final FlightListActivity list = Flights.next(search, FlightListActivity.class);
        listed(list);
        Flights.tap(list.getWindow().getDecorView(), "MU5101");
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewById(R.id.booking_btn) != null;
            }
        });
        list.findViewById(R.id.booking_btn).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.public_myself) != null;
            }
        });
        // On a round trip, choosing the trip type leads to the return-flight list instead of the
        // order page.
        ShadowDialog.getLatestDialog().findViewById(R.id.public_myself).performClick();

        FlightBackTripListActivity returns = Flights.next(list, FlightBackTripListActivity.class);
        List<FlightListModel> flights = listed(returns);
        for (FlightListModel flight : flights) {
            assertEquals("PEK", flight.dPortCode);
            assertTrue(flight.aPortCode, Arrays.asList("SHA", "PVG").contains(flight.aPortCode));
            assertEquals(back.format("YYYY-MM-DD"), flight.takeOffDate);
        }
        assertTrue(flights.size() >= 2);
    }

    @Test
    public void theLowestAndHighestFaresWithinAnHourOfTheChosenFlightAreKept() {
        FlightSearchActivity search = searchOn(Flights.day(15));
        // the arrival city is picked on the city list, as Guangzhou
        search.findViewById(R.id.edit_arrive_city_layout).performClick();
        FlightCityModel guangzhou = new FlightCityModel();
        guangzhou.code = "CAN";
        guangzhou.name = "广州";
        guangzhou.enName = "Guangzhou";
        // The city-list intent is answered directly here, without checking its class as the
        // same-city test does.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", guangzhou));
        shadowOf(Looper.getMainLooper()).idle();
        search.findViewById(R.id.search_btn).performClick();
        FlightListActivity list = Flights.next(search, FlightListActivity.class);
        listed(list);
        // CZ3524 at 07:40 (economy from 770) and MU5303 at 08:20 (from 680) leave within an hour of each other
        Flights.tap(list.getWindow().getDecorView(), "CZ3524");
        assertEquals(680, FlightDataKeeper.getInstance().policyLowestPrice);
        assertEquals(770, FlightDataKeeper.getInstance().policyLargestPrice);
    }
}
