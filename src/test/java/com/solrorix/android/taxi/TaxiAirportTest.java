/*
 * Runs an airport pickup booking from start to finish. It builds the pick-airport screen with
 * Beijing extras and looks up flight ca1502 on the flight screen, handing the result back by hand.
 * It then picks a destination and the first car product, submits, and checks the order the backend
 * stored. Screens are opened through TaxiOrders.open and closed after each test by
 * TaxiOrders.closeAll. Each asynchronous step waits on a visible effect, such as rows, adapter
 * counts or a started activity, and fixed time is used only in two one-second looper advances.
 */
package com.solrorix.android.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.taxi.activity.TaxiFlightInformationActivity;
import com.solrorix.android.taxi.activity.TaxiOrderActivity;
import com.solrorix.android.taxi.activity.TaxiPickAirportActivity;

import java.net.URLDecoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X3: book a car to meet a flight at the airport, the airport and time taken from the flight. */
@RunWith(RobolectricTestRunner.class)
public class TaxiAirportTest {

    /**
     * Runs after every test, even a failing one, so screens opened through TaxiOrders.open do not
     * carry over into the next test.
     */
    @After
    public void closeScreens() {
        TaxiOrders.closeAll();
    }

    @Test
    public void meetAFlightAndRideToTheTradeCentre() throws Exception {
        TestSupport.signIn();
        // as TaxiViewModel.nextTaxiPickAirportActivity starts it from the booking screen in Beijing
        TaxiCityModel beijing = new TaxiCityModel();
        beijing.cityId = 1;
        beijing.name = "北京";
        PoiItem here = new PoiItem("北京市东城区东长安街", new LatLonPoint(39.9060, 116.3975), "北京市东城区东长安街", "北京市东城区东长安街");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiPickAirportActivity.class);
        // The cast makes putExtra store the city as a Serializable.
        intent.putExtra("fromTaxiCity", (java.io.Serializable) beijing);
        intent.putExtra("fromPoiItem", here);
        // The same PoiItem is used as both the start point and the current location.
        intent.putExtra("location", here);
        final TaxiPickAirportActivity airport = TaxiOrders.open(TaxiPickAirportActivity.class, intent);
        // Moves the main looper's clock on by a second so that posts delayed during setup run
        // before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TestSupport.settle();

        airport.findViewById(R.id.flight_num_layout).performClick();
        // The lookup intent is kept because receiveResult must be given the intent the request was
        // made with.
        Intent lookUp = shadowOf(airport).getNextStartedActivity();
        assertEquals(TaxiFlightInformationActivity.class.getName(), lookUp.getComponent().getClassName());
        final Activity flights = TaxiOrders.open(TaxiFlightInformationActivity.class, lookUp);
        ((EditText) flights.findViewById(R.id.flight_number_input)).setText("ca1502");
        flights.findViewById(R.id.flight_search_btn).performClick();
        final android.widget.LinearLayout rows = (android.widget.LinearLayout) flights.findViewById(R.id.flight_result_layout);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        // Tapping a row finishes the flight screen with code 522. Separately built activities do
        // not pass results to each other, so the code and data are delivered to the airport screen
        // by hand.
        rows.getChildAt(0).performClick();
        assertEquals(522, shadowOf(flights).getResultCode());
        shadowOf(airport).receiveResult(lookUp, 522, shadowOf(flights).getResultIntent());

        // CA1502 lands at Beijing Capital T3 at 10:45: the pickup airport and time follow it
        assertEquals("北京首都国际机场T3", ((TextView) airport.findViewById(R.id.select_airport)).getText().toString());
        // Only the time is pinned with endsWith, because the date part depends on the day the test
        // runs.
        assertTrue(((TextView) airport.findViewById(R.id.booking_time)).getText().toString().endsWith("10:45:00"));

        // depart opens the place search. The search runs asynchronously after the text is set, so
        // the test waits for the adapter to have items.
        airport.findViewById(R.id.depart).performClick();
        ((EditText) airport.findViewById(R.id.search_text)).setText("国贸");
        final RecyclerView places = (RecyclerView) airport.findViewById(R.id.search_recyclerView);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getAdapter().getItemCount() > 0;
            }
        });
        // The row helper comes from TaxiBookingTest, and the tap goes to the row's
        // layout_container, which handles the click.
        TaxiBookingTest.firstRow(places).findViewById(R.id.layout_container).performClick();

        // The product list may not be inflated until select_type is handled, so the test waits
        // first for the view and then for exactly three products.
        airport.findViewById(R.id.select_type).performClick();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return airport.findViewById(R.id.products_recyclerView) != null;
            }
        });
        final RecyclerView products = (RecyclerView) airport.findViewById(R.id.products_recyclerView);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return products.getAdapter() != null && products.getAdapter().getItemCount() == 3;
            }
        });
        // At the rate in the comment below, 12 + 2.5 × 20.5 = 63.25, but only the type name is
        // checked.
        TaxiBookingTest.firstRow(products).findViewById(R.id.contact_item_layout).performClick();
        // the economy car for the 20.5 km from the terminal: 12 + 2.5 per km
        assertTrue(((TextView) airport.findViewById(R.id.taxi_type)).getText().toString().startsWith("经济型"));

        airport.findViewById(R.id.submit_taxi_type).performClick();
        // A second of looper time lets delayed posts after submit run before polling for the
        // started order screen.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(airport).peekNextStartedActivity() != null;
            }
        });
        Intent waiting = shadowOf(airport).getNextStartedActivity();
        assertEquals(TaxiOrderActivity.class.getName(), waiting.getComponent().getClassName());
        // The order is found by the tpOrderId extra passed to the order screen, which links the
        // screen and the stored order.
        JsonObject order = TestSupport.backend().store.first("taxiOrders", "OrderId", waiting.getStringExtra("tpOrderId"));
        // The flight number was typed as "ca1502" but is expected back upper-cased.
        assertEquals("CA1502", order.get("FlightCode").getAsString());
        // Addresses are stored URL-encoded, so they are decoded as UTF-8 before comparing.
        assertEquals("北京首都国际机场T3", URLDecoder.decode(order.get("StartAddr").getAsString(), "UTF-8"));
        assertEquals("国贸大厦", URLDecoder.decode(order.get("DestAddr").getAsString(), "UTF-8"));
        // OrderType and CarTypeName pin the kind of order and the product that was chosen.
        assertEquals(2, order.get("OrderType").getAsInt());
        assertEquals("经济型", order.get("CarTypeName").getAsString());
    }
}
