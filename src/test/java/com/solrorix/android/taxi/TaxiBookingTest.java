/*
 * Drives the taxi screens under Robolectric: booking a ride to a searched place with its estimate,
 * booking for a contact, the destination a car type needs, and the location button after the map
 * is moved. Each test signs in and opens the booking screen through bookingScreen, which waits
 * until the start address is filled in from the fixed position. Screens opened through
 * TaxiOrders.open are passed back to TaxiOrders.closeAll after every test. Results are checked
 * both on screen and in the backend's taxiOrders store.
 */
package com.solrorix.android.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.taxi.activity.SelectContactActivity;
import com.solrorix.android.taxi.activity.TaxiBookingActivity;
import com.solrorix.android.taxi.activity.TaxiOrderActivity;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** X1: book a car from where the user is to a searched place, with the estimate shown; X2 for someone else. */
@RunWith(RobolectricTestRunner.class)
public class TaxiBookingTest {

    /**
     * Runs after every test, even one that fails an assertion.
     */
    @After
    public void closeScreens() {
        TaxiOrders.closeAll();
    }

    @Test
    public void bookACarFromHereToTheTradeCentre() throws Exception {
        TestSupport.signIn();
        // the fixed position is on Tian'anmen square: the start is filled in from it
        final TaxiBookingActivity booking = bookingScreen();

        booking.findViewById(R.id.to_address_view).performClick();
        ((EditText) booking.findViewById(R.id.search_text)).setText("国贸");
        final RecyclerView results = (RecyclerView) booking.findViewById(R.id.search_recyclerView);
        // Place search results arrive asynchronously, so the test waits for at least one row.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getItemCount() > 0;
            }
        });
        // Picking the first result sets the destination and starts the estimate.
        firstRow(results).findViewById(R.id.layout_container).performClick();

        final TextView price = (TextView) booking.findViewById(R.id.taxi_didi_price);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return price.getText().toString().contains("￥");
            }
        });
        // the cheapest level, priced from the distance (about 5.3 km): 13 + 2.3 per km
        assertEquals("经济型", ((TextView) booking.findViewById(R.id.taxi_type)).getText().toString());
        // 13 + 2.3 × 5.3 is about 25.2, shown as ￥25.
        assertTrue(price.getText().toString().endsWith("￥25"));

        // Advancing the looper clock one second lets delayed work run before the submit tap and
        // again after it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        booking.findViewById(R.id.submit_taxi_type).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The order is placed asynchronously; the test waits until the waiting screen is started.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(booking).peekNextStartedActivity() != null;
            }
        });
        Intent waiting = shadowOf(booking).getNextStartedActivity();
        assertEquals(TaxiOrderActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("国贸大厦", waiting.getStringExtra("destLoc"));

        // Exactly one stored order must carry the tpOrderId that the waiting screen was given.
        List<JsonObject> orders = TestSupport.backend().store.where("taxiOrders", "OrderId", waiting.getStringExtra("tpOrderId"));
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertEquals(0, order.get("OrderStatus").getAsInt());
        // The stored destination is URL-encoded and is decoded as UTF-8 before it is compared.
        assertEquals("国贸大厦", URLDecoder.decode(order.get("DestAddr").getAsString(), "UTF-8"));
        assertEquals("the company pays: the user may book company rides", 1, order.get("ExpenseType").getAsInt());
        // The fee is a float, compared with a tolerance of 0.01.
        assertEquals(25f, order.get("EstimateFee").getAsFloat(), 0.01f);
    }

    /** X2: book for someone else, picked from the contacts. */
    @Test
    public void bookForAContact() {
        TestSupport.signIn();
        final TaxiBookingActivity booking = bookingScreen();
        booking.findViewById(R.id.booking_other_layout).performClick();
        Intent pick = shadowOf(booking).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        final SelectContactActivity contacts = TaxiOrders.open(SelectContactActivity.class, pick);
        final RecyclerView list = (RecyclerView) contacts.findViewById(R.id.list);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for exactly two contacts, the fixture's count.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        View row = firstRow(list);
        assertEquals("前台刘", ((TextView) row.findViewById(R.id.contact_textview)).getText().toString());
        row.findViewById(R.id.data_layout).performClick();
        // Tapping a contact row sets the result to CONTACT_EDIT.
        assertEquals(SelectContactActivity.CONTACT_EDIT, shadowOf(contacts).getResultCode());
        // Robolectric does not deliver the result by itself, so it is passed to the booking screen
        // by hand.
        shadowOf(booking).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // someone else: the name alone, without "for me"
        assertEquals("前台刘", ((TextView) booking.findViewById(R.id.booking_name)).getText().toString());
    }

    @Test
    public void carTypesNeedADestination() {
        TestSupport.signIn();
        final TaxiBookingActivity booking = bookingScreen();
        booking.findViewById(R.id.select_type).performClick();
        // With no destination chosen, tapping the car type shows only the choose_arrive toast.
        assertEquals(booking.getString(R.string.choose_arrive), ShadowToast.getTextOfLatestToast());
    }

    /** After dragging the map away, the location button brings the start back with its city. */
    @Test
    public void theLocationButtonKeepsTheStartCity() {
        TestSupport.signIn();
        final TaxiBookingActivity booking = bookingScreen();
        final TextView from = (TextView) booking.findViewById(R.id.from_address_view);
        // the user drags the map to the railway station, then taps the location button
        ((MapView) booking.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9029, 116.4272)));
        // Moving the map sets the start to the address under its centre.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return from.getText().toString().contains("毛家湾胡同");
            }
        });
        booking.findViewById(R.id.location_btn).performClick();
        // The location button puts the start back at the fixed position.
        TestSupport.settle();

        booking.findViewById(R.id.to_address_view).performClick();
        ((EditText) booking.findViewById(R.id.search_text)).setText("国贸");
        TestSupport.settle();
        // Searching a destination right after must not ask for a departure city, so the start's
        // city survived the move.
        assertFalse(TestSupport.latestDialogText().contains(booking.getString(R.string.title_select_depart_city)));
        final RecyclerView results = (RecyclerView) booking.findViewById(R.id.search_recyclerView);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.getAdapter().getItemCount() > 0;
            }
        });
        // The start is back at the fixed position's street.
        assertTrue(from.getText().toString().contains("东长安街"));
    }

    /** The booking screen as the home screen's taxi button opens it, once the start is known. */
    static TaxiBookingActivity bookingScreen() {
        TaxiBookingActivity booking = TaxiOrders.open(TaxiBookingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaxiBookingActivity.class));
        final TextView from = (TextView) booking.findViewById(R.id.from_address_view);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fixed position is on 东长安街, and the screen is handed back only once the start
                // shows it.
                return from.getText().toString().contains("东长安街");
            }
        });
        return booking;
    }

    static View firstRow(RecyclerView list) {
        // RecyclerView creates its rows only during layout, so a 1080×1920 measure and layout is
        // forced before the first child is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }
}
