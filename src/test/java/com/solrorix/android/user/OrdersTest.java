package com.solrorix.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.fragment.TravelFragment;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.taxi.activity.TaxiBookingActivity;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;
import com.solrorix.android.user.activity.TaxiOrderDetailActivity;
import com.solrorix.android.user.activity.UserOrderListActivity;
import com.solrorix.android.user.activity.UserRecentOrderActivity;

import backend.StandInServer;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * U11-U13: "my orders", a tab per kind of order; recent orders of every kind; and "my trips", the
 * upcoming ones. Only these tests book for lisi (hotel rooms and a ride), so lisi has no flight or
 * train orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** Books a room for lisi at the seed's Shanghai hotel for tomorrow, as the hotel order page posts it. */
    private static void bookHotel() {
        // The ordinary booking, which is not paid in advance.
        bookHotel(false);
    }

    /** The same, paid in advance when prePaid: the order then waits for payment. */
    private static void bookHotel(boolean prePaid) {
        // Dates are relative to today, so the stay is always tomorrow and still upcoming: arrival
        // tomorrow at 14:00, departure the day after.
        LocalDate come = LocalDate.now().plusDays(1);
        JsonObject order = new JsonObject();
        order.addProperty("hotelId", 1001);
        order.addProperty("roomTypeId", "R1001-1");
        order.addProperty("OTAPolicyID", "OTA-P1001-1");
        order.addProperty("comeDate", come.toString());
        order.addProperty("leaveDate", come.plusDays(1).toString());
        order.addProperty("arriveTime", come + " 14:00");
        order.addProperty("roomNumber", 1);
        JsonArray guests = new JsonArray();
        JsonObject guest = new JsonObject();
        guest.addProperty("UserName", "李四");
        guests.add(guest);
        order.add("guests", guests);
        order.addProperty("contactName", "李四");
        order.addProperty("contactMobile", "13900139000");
        // Without prePaid the reserveType field is simply left out of the order.
        if (prePaid) order.addProperty("reserveType", 1);
        JsonObject answer = UserScreens.post("api/hotel_1_3/SubmitOrder/api", order);
        // A process_status of "0" marks an accepted order; the whole answer is the failure
        // message, so a refusal shows its reason.
        assertEquals(answer.toString(), "0", answer.get("process_status").getAsString());
    }

    @Test
    public void myOrdersListEachKindAndOpenAnOrder() {
        // Signs in with the account that only these tests book for, so its flight and train tabs
        // are empty.
        IndexActivity index = UserScreens.homeAs("lisi", "123456", UserScreens.TAB_USER);
        bookHotel();
        UserOrderListActivity orders = UserScreens.openFromHub(index, R.id.my_order, UserOrderListActivity.class);
        // Tab 0 shows flights; its empty-list text confirms the list loaded with no orders.
        UserScreens.waitForText(orders, orders.getString(R.string.no_flight_order));

        ViewPager pager = (ViewPager) orders.findViewById(R.id.view_pager);
        // Tab 1 lists hotel orders, where the stay booked above appears.
        pager.setCurrentItem(1);
        UserScreens.waitForText(orders, "上海外滩商务酒店");
        View row = rowShowing(orders, "上海外滩商务酒店");
        row.findViewById(R.id.content_layout).performClick();
        // The detail screen is only captured as an intent, not launched; the test checks its class
        // and that the order is passed as "data".
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(HotelOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.hasExtra("data"));

        // Tab 2 lists train orders, which is empty for this account.
        pager.setCurrentItem(2);
        UserScreens.waitForText(orders, orders.getString(R.string.no_train_order));
    }

    @Test
    public void myTripsShowABookedStay() {
        IndexActivity index = UserScreens.homeAs("lisi", "123456", UserScreens.TAB_USER);
        bookHotel();
        ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(UserScreens.TAB_MINE, false);
        // TAB_MINE holds the trips list, where the upcoming stay is expected.
        UserScreens.waitForText(index, "上海外滩商务酒店");
        View stay = rowShowing(index, "上海外滩商务酒店");
        // The row's texts include the arrival time, and the failure message lists all of them.
        assertTrue(TestSupport.texts(stay), TestSupport.texts(stay).contains("14:00"));
        // a taxi to the hotel is booked for an hour before the arrival
        stay.findViewById(R.id.hotel_taxi_booking).performClick();
        // Lets 300 ms of main-looper time pass so the taxi booking screen has been started before
        // its intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent intent = shadowOf(index).getNextStartedActivity();
        TaxiBookingActivity taxi = Robolectric.buildActivity(TaxiBookingActivity.class, intent).setup().get();
        String come = LocalDate.now().plusDays(1).toString();
        // Worked example: an arrival at 14:00 tomorrow gives a booking time of 13:00 tomorrow.
        assertEquals(come + " 13:00", ((TextView) taxi.findViewById(R.id.booking_time)).getText().toString());
    }

    @Test
    public void payOnAStayWaitingForPaymentInMyTripsOffersThePayTypes() {
        IndexActivity index = UserScreens.homeAs("lisi", "123456", UserScreens.TAB_USER);
        bookHotel(true);
        ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(UserScreens.TAB_MINE, false);
        TestSupport.settle();
        // The trips fragment is found by the tag equal to TravelFragment's simple name, and its
        // list by id within the fragment's view.
        final RecyclerView trips = (RecyclerView) index.getFragmentManager().findFragmentByTag(TravelFragment.class.getSimpleName())
                .getView().findViewById(R.id.list_view);
        final View[] pay = new View[1];
        // Polls the visible rows until one shows a pay button, which only a stay waiting for
        // payment has; if several do, the last one wins.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < trips.getChildCount(); i++) {
                View button = trips.getChildAt(i).findViewById(R.id.pay_btn);
                if (button != null && button.getVisibility() == View.VISIBLE) pay[0] = button;
            }
            return pay[0] != null;
        });
        pay[0].performClick();
        // Paying opens a fragment tagged PayTypeDialogFragment, and the test only waits for it to
        // appear.
        TestSupport.waitFor(() -> index.getFragmentManager().findFragmentByTag("PayTypeDialogFragment") != null);
    }

    @Test
    public void myTripsShowAnErrorWhenAnOrderListCannotBeRead() {
        IndexActivity index = UserScreens.home(UserScreens.TAB_USER);
        StandInServer server = TestSupport.backend();
        // paths and shown pair up by index: each error text is the one expected when that list
        // fails.
        String[] paths = {"api/train_1_1/GetNotTravelOrders/api", "api/SpecialCar_1_3/OrderList/api", "api/hotel_1_3/GetPendingOrders/api"};
        String[] shown = {index.getString(R.string.get_no_travel_train_order_failed), "获取数据失败", index.getString(R.string.get_hotel_order_failed)};
        StandInServer.Route[] routes = new StandInServer.Route[paths.length];
        // each list in turn is answered with no order list at all, so it cannot be read; the chain
        // stops at the first one, and each retry puts the one before back
        for (int i = 0; i < paths.length; i++) routes[i] = server.route(paths[i], r -> "[]");
        try {
            ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(UserScreens.TAB_MINE, false);
            TestSupport.settle();
            View trips = index.getFragmentManager().findFragmentByTag(TravelFragment.class.getSimpleName()).getView();
            for (int i = 0; i < paths.length; i++) {
                // From the second round on, the previous list is readable again, so on retry the
                // chain gets past it and fails at list i. For example, at i = 1 the train route is
                // restored and the ride list then fails with shown[1].
                if (i > 0) {
                    server.route(paths[i - 1], routes[i - 1]);
                    trips.findViewById(R.id.retry_text).performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                }
                TestSupport.waitFor(() -> trips.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
                // While the error layout is visible, the loading layout is gone.
                assertEquals(View.GONE, trips.findViewById(R.id.loading_layout).getVisibility());
                assertEquals(shown[i], ((TextView) trips.findViewById(R.id.error_text)).getText().toString());
            }
        } finally {
            // Restores every original route whatever the loop reached.
            for (int i = 0; i < paths.length; i++) server.route(paths[i], routes[i]);
        }
    }

    @Test
    public void leavingMyTripsWhileItLoadsEndsItsCalls() {
        // The home activity is built through a controller so the test can drive it to destroyed.
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class, TestSupport.signIn()).setup();
        TestSupport.settle();
        ((BottomNavigation) home.get().findViewById(R.id.bottomNavigation)).setSelectedIndex(UserScreens.TAB_MINE, false);
        // A single idle starts the trip requests without letting their answers be handled.
        shadowOf(Looper.getMainLooper()).idle();
        // the user leaves before the trips arrive; the app's main thread reports what would crash it
        home.pause().stop().destroy();
        // Two settles give the late answers time to arrive after the activity was destroyed.
        TestSupport.withoutCrash(() -> {
            TestSupport.settle();
            TestSupport.settle();
        });
    }

    @Test
    public void recentOrdersShowTheLatestAndLeadToTheirKindsList() {
        // nothing in the app starts this screen: it is opened as its manifest entry allows
        IndexActivity index = UserScreens.homeAs("lisi", "123456", UserScreens.TAB_USER);
        bookHotel();
        // Built straight from an explicit intent, with the home activity as its context.
        UserRecentOrderActivity recent = Robolectric.buildActivity(UserRecentOrderActivity.class,
                new Intent(index, UserRecentOrderActivity.class)).setup().get();
        UserScreens.waitForText(recent, "上海外滩商务酒店");
        // A retry label on the loaded list would mean the load was reported as failed.
        assertTrue("no retry under a loaded list", !TestSupport.screenText(recent).contains(recent.getString(R.string.retry_label)));
        rowShowing(recent, "上海外滩商务酒店").findViewById(R.id.hotel_item_linearlayout).performClick();
        Intent list = shadowOf(recent).getNextStartedActivity();
        assertEquals(UserOrderListActivity.class.getName(), list.getComponent().getClassName());
        // Index 1 is the hotel tab, matching the tab where myOrdersListEachKindAndOpenAnOrder
        // finds the hotel order.
        assertEquals(1, list.getIntExtra("index", -1));
    }

    @Test
    public void leavingMyOrdersWhileTheRidesReloadLeavesTheClosedPageAlone() {
        IndexActivity index = UserScreens.homeAs("lisi", "123456", UserScreens.TAB_USER);
        rideTaxi();
        // The click's intent is captured and the list is built through a controller, so the test
        // can destroy it later.
        index.findViewById(R.id.my_order).performClick();
        ActivityController<UserOrderListActivity> screen = Robolectric.buildActivity(UserOrderListActivity.class,
                shadowOf(index).getNextStartedActivity()).setup();
        UserOrderListActivity orders = screen.get();
        ((ViewPager) orders.findViewById(R.id.view_pager)).setCurrentItem(3);
        UserScreens.waitForText(orders, "国贸大厦");
        // The page fragment is looked up by the tag FragmentPagerAdapter gives it,
        // "android:switcher:" followed by the pager id and the position.
        View page = orders.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":3").getView();
        // the ride is cancelled on its detail screen; back on the list, the rides are asked for again
        rowShowing(orders, "国贸大厦").findViewById(R.id.taxi_card_view).performClick();
        // The detail screen is started for a result, and that result is what makes the list
        // reload.
        Intent open = shadowOf(orders).getNextStartedActivityForResult().intent;
        TaxiOrderDetailActivity detail = Robolectric.buildActivity(TaxiOrderDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.cancel_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.waitFor(detail::isFinishing);
        // Delivers the detail screen's result to the list, which starts reloading the rides and
        // shows its loading layout.
        shadowOf(orders).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        View loading = page.findViewById(R.id.loading_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // the user leaves before they come: the closed page is no longer touched
        orders.onBackPressed();
        screen.pause().stop().destroy();
        TestSupport.settle();
        // The loading layout is still visible after settling, so no answer arriving after destroy
        // has touched the closed page.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    /** Orders a ride now in Beijing for lisi, as the taxi booking page posts it. */
    private static void rideTaxi() {
        JsonObject order = new JsonObject();
        order.addProperty("city_id", 1);
        // Start and destination are sent as strings in the same object notation the booking page
        // uses; the list later shows the destination address.
        order.addProperty("start_loc", "{addr:\"北京市东城区东长安街\",lat:39.9060,lng:116.3975}");
        order.addProperty("dest_loc", "{addr:\"国贸大厦\",lat:39.9087,lng:116.4597}");
        order.addProperty("order_type", 1);
        order.addProperty("order_provider", 19);
        order.addProperty("tp_customer_phone", "13900139000");
        order.addProperty("actual_user_name", "李四");
        order.addProperty("actual_user_phone", "13900139000");
        // The product list is parsed from a JSON string and added as an array.
        order.add("Products", new JsonParser().parse("[{\"sProdId\":600,\"name\":\"经济型\",\"price\":25}]"));
        JsonObject answer = UserScreens.post("api/SpecialCar_1_3/PlaceOrder/api", order);
        assertEquals(answer.toString(), "0", answer.get("process_status").getAsString());
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    static View rowShowing(android.app.Activity activity, String text) {
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects every view whose text contains the
        // given text, ignoring case.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Walks up from each match until the parent is a RecyclerView and returns that child,
            // the row. The first match that sits in a list wins, and matches outside any list are
            // skipped.
            for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof RecyclerView) return v;
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
