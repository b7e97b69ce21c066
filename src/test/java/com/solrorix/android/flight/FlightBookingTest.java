package com.solrorix.android.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.GetInsuranceModel;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.flight.activity.FlightContactorActivity;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.flight.activity.FlightListActivity;
import com.solrorix.android.flight.activity.FlightSearchActivity;
import com.solrorix.android.user.activity.UserOrderListActivity;

import backend.StandInServer;

import hirondelle.date4j.DateTime;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * F3, F5: a flight from the search is opened, its cheapest cabin booked as a business trip for
 * the signed-in user, and the order then shows in the user's flight orders; booking the same
 * flight again is confirmed first; F7: a contact picked from the contact list goes with the order;
 * F8: the tickets are mailed the way chosen, at its fee, each express delivery adding its own fee
 * to the total, and going back before the user's addresses arrive is quiet; F9: the insurance
 * chosen is charged with the tickets, and a refused insurance list shows its error with a retry;
 * an order without a passenger is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightBookingTest {

    /** Searches Shanghai-Beijing, opens MU5101 and books its cheapest cabin as the given trip type; returns the flight list. */
    public static FlightListActivity bookCheapestCabin(DateTime day, int travelType) {
        FlightSearchActivity search = FlightSearchTest.searchOn(day);
        search.findViewById(R.id.search_btn).performClick();
        final FlightListActivity list = Flights.next(search, FlightListActivity.class);
        FlightSearchTest.listed(list);
        shadowOf(Looper.getMainLooper()).idle();

        Flights.tap(list.getWindow().getDecorView(), "MU5101");
        // the cabins of the flight, cheapest first, each with its booking button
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
        ShadowDialog.getLatestDialog().findViewById(travelType).performClick();
        return list;
    }

    public static FlightFillOrderActivity fillOrder(DateTime day, int travelType) {
        return orderPage(bookCheapestCabin(day, travelType));
    }

    /** The order page the screen opens, once it has loaded. */
    public static FlightFillOrderActivity orderPage(android.app.Activity from) {
        return loaded(Flights.next(from, FlightFillOrderActivity.class));
    }

    /** Waits for the order page's loading view to go. */
    static FlightFillOrderActivity loaded(final FlightFillOrderActivity fill) {
        // the contacts, delivery methods, cost centres and insurances arrive behind a loading view
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fill.getFragmentManager().findFragmentByTag("LoadingFragment") == null;
            }
        });
        return fill;
    }

    /** Taps submit; the order goes out half a second after the progress dialog shows. */
    public static void submit(FlightFillOrderActivity fill) {
        fill.findViewById(R.id.submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void theBookedFlightShowsInTheUsersFlightOrders() {
        DateTime day = Flights.day(20);
        FlightFillOrderActivity fill = fillOrder(day, R.id.public_myself);
        assertTrue(TestSupport.screenText(fill).contains("MU5101"));
        submit(fill);
        OrderResultActivity result = Flights.next(fill, OrderResultActivity.class);
        String orderId = result.getIntent().getStringExtra("orderId");
        assertNotNull(orderId);

        JsonObject order = TestSupport.backend().store.first("flightOrders", "ID", orderId);
        assertEquals("U1001", order.get("UID").getAsString());
        assertEquals("待支付", order.get("StatusStr").getAsString());
        assertEquals(day.format("YYYY-MM-DD") + " 07:00", order.get("DepartTime").getAsString());

        // the user's orders, flight tab
        UserOrderListActivity orders = Robolectric.buildActivity(UserOrderListActivity.class,
                new Intent().putExtra("index", 0)).setup().get();
        Flights.waitForText(orders, "MU5101");
        assertTrue(TestSupport.screenText(orders).contains("待支付"));
    }

    @Test
    public void anOrderWithoutPassengersIsRefused() {
        // a private trip starts with no passenger chosen
        FlightFillOrderActivity fill = fillOrder(Flights.day(20), R.id.private_others);
        int orders = TestSupport.backend().store.table("flightOrders").size();
        submit(fill);
        assertTrue(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains(fill.getString(R.string.select_passenger)));
        assertNull(shadowOf(fill).getNextStartedActivity());
        assertEquals(orders, TestSupport.backend().store.table("flightOrders").size());
    }

    @Test
    public void bookingTheSameFlightAgainIsConfirmedFirst() {
        DateTime day = Flights.day(25);
        FlightFillOrderActivity first = fillOrder(day, R.id.public_myself);
        submit(first);
        Flights.next(first, OrderResultActivity.class);
        final int orders = TestSupport.backend().store.table("flightOrders").size();

        final FlightFillOrderActivity again = fillOrder(day, R.id.public_myself);
        submit(again);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.latestDialogText().contains(again.getString(R.string.flight_booking_order));
            }
        });
        assertEquals(orders, TestSupport.backend().store.table("flightOrders").size());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Flights.next(again, OrderResultActivity.class);
        assertEquals(orders + 1, TestSupport.backend().store.table("flightOrders").size());
    }

    @Test
    public void theChosenInsuranceIsPaidForWithTheTickets() {
        FlightFillOrderActivity fill = fillOrder(Flights.day(22), R.id.public_myself);
        ViewGroup insurances = (ViewGroup) fill.findViewById(R.id.flight_insurance_list);
        SwitchCompat twenty = null;
        for (int i = 0; i < insurances.getChildCount(); i++) {
            SwitchCompat s = (SwitchCompat) insurances.getChildAt(i).findViewById(R.id.insurance_switch);
            if (((GetInsuranceModel) s.getTag()).insOnePrice == 20) twenty = s;
        }
        twenty.performClick();
        submit(fill);
        OrderResultActivity result = Flights.next(fill, OrderResultActivity.class);
        JsonObject order = TestSupport.backend().store.first("flightOrders", "ID", result.getIntent().getStringExtra("orderId"));
        assertEquals(20, order.get("InsuranceFee").getAsInt());
    }

    @Test
    public void theContactPickedFromTheListIsTheOrdersContact() {
        FlightFillOrderActivity fill = fillOrder(Flights.day(23), R.id.public_myself);
        fill.findViewById(R.id.edit_btn2).performClick();
        final FlightContactorActivity contacts = Flights.next(fill, FlightContactorActivity.class);
        Flights.waitForText(contacts, "前台刘");
        View row = (View) Flights.find(contacts.getWindow().getDecorView(), "前台刘").getParent();
        row.findViewById(R.id.check_box).performClick();
        shadowOf(contacts).clickMenuItem(R.id.done);
        assertTrue(contacts.isFinishing());
        shadowOf(fill).receiveResult(new Intent(fill, FlightContactorActivity.class), shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.screenText(fill).contains("13000130000"));

        submit(fill);
        OrderResultActivity result = Flights.next(fill, OrderResultActivity.class);
        JsonObject order = TestSupport.backend().store.first("flightOrders", "ID", result.getIntent().getStringExtra("orderId"));
        assertTrue(order.get("Contacts").toString(), order.get("Contacts").toString().contains("前台刘"));
    }

    @Test
    public void theTicketsAreMailedTheWayChosenAtItsFee() {
        FlightFillOrderActivity fill = fillOrder(Flights.day(24), R.id.public_myself);
        fill.findViewById(R.id.delivery_switch_pic).performClick();
        fill.findViewById(R.id.delivery_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Flights.waitForText(fill, "机场自取");
        // the regular delivery goes to the company's address; the express one to an address of the user's
        Flights.tap(fill.getWindow().getDecorView(), "定期配送");
        Flights.waitForText(fill, "上海上海浦东新区世纪大道100号18楼");
        Flights.tap(fill.getWindow().getDecorView(), "快递  ￥20");
        Flights.waitForText(fill, "望京街10号");
        Flights.tap(fill.getWindow().getDecorView(), "望京街10号");
        assertTrue(TestSupport.screenText(fill).contains(":快递  ￥20"));

        submit(fill);
        OrderResultActivity result = Flights.next(fill, OrderResultActivity.class);
        JsonObject order = TestSupport.backend().store.first("flightOrders", "ID", result.getIntent().getStringExtra("orderId"));
        assertEquals("快递  ￥20", order.getAsJsonObject("FltDeliver").get("DeliverTypeName").getAsString());
        assertEquals("望京街10号", order.getAsJsonObject("FltDeliver").get("DeliverAddress").getAsString());
        assertEquals(20, order.get("SendTicketFee").getAsInt());
    }

    @Test
    public void eachExpressDeliveryAddsItsOwnFeeToTheTotal() {
        FlightFillOrderActivity fill = fillOrder(Flights.day(26), R.id.public_myself);
        float before = total(fill);
        fill.findViewById(R.id.delivery_switch_pic).performClick();
        fill.findViewById(R.id.delivery_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the list offers two express deliveries, at 30 and at 20; the user takes the first
        Flights.waitForText(fill, "顺丰速运  ￥30");
        Flights.tap(fill.getWindow().getDecorView(), "顺丰速运  ￥30");
        Flights.waitForText(fill, "望京街10号");
        Flights.tap(fill.getWindow().getDecorView(), "望京街10号");
        assertTrue(TestSupport.screenText(fill).contains(":顺丰速运  ￥30"));
        assertEquals(before + 30, total(fill), 0.01);
    }

    @Test
    public void aRefusedInsuranceListShowsItsErrorAndTheFormLoadsOnRetry() {
        final FlightListActivity list = bookCheapestCabin(Flights.day(27), R.id.public_myself);
        final FlightFillOrderActivity[] fill = new FlightFillOrderActivity[1];
        Flights.withRoute("api/account_1_4/GetInsurance/api", r -> StandInServer.fail("保险产品暂不可用"), () -> {
            fill[0] = Flights.next(list, FlightFillOrderActivity.class);
            Flights.waitForText(fill[0], "保险产品暂不可用");
        });
        fill[0].findViewById(R.id.retry_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        loaded(fill[0]);
        assertTrue(TestSupport.screenText(fill[0]).contains("MU5101"));
    }

    @Test
    public void goingBackBeforeTheAddressesArriveDoesNotStopTheApp() {
        final FlightFillOrderActivity fill = fillOrder(Flights.day(28), R.id.public_myself);
        fill.findViewById(R.id.delivery_switch_pic).performClick();
        fill.findViewById(R.id.delivery_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Flights.waitForText(fill, "快递  ￥20");
        // the user's addresses are refused, but only once the user has gone back from the delivery list
        final CountDownLatch back = new CountDownLatch(1);
        TestSupport.withoutCrash(() -> Flights.withRoute("api/account_1_1/GetMemberDeliverList/api", r -> {
            TestSupport.await(back);
            return StandInServer.fail("请先登录");
        }, () -> {
            try {
                Flights.tap(fill.getWindow().getDecorView(), "快递  ￥20");
                fill.onBackPressed();
                TestSupport.settle();
            } finally {
                back.countDown();
            }
            TestSupport.settle();
        }));
        assertNull(fill.getFragmentManager().findFragmentByTag("DeliveryAddressFragment"));
    }

    /** The order's total as the form shows it. */
    static float total(FlightFillOrderActivity fill) {
        String text = ((TextView) fill.findViewById(R.id.total_price)).getText().toString();
        return Float.parseFloat(text.replaceAll("[^0-9.]", ""));
    }
}
