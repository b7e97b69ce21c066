package com.solrorix.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.GetCorpInfoResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.flight.activity.FlightDynamicActivity;
import com.solrorix.android.flight.activity.FlightSearchActivity;
import com.solrorix.android.fragment.TravelFragment;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.hotel.activity.HotelSearchActivity;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.activity.TaxiBookingActivity;
import com.solrorix.android.train.activity.TrainSearchActivity;
import com.solrorix.android.user.adapter.TravelAdapter;
import com.solrorix.android.user.activity.TaxiOrderDetailActivity;
import com.solrorix.android.user.fragment.UserInfoFragment;
import com.solrorix.android.user.model.ScheduletemViewModel;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private IndexActivity start() {
        // Signing in comes first, and its intent is handed to the activity, so the home screen
        // starts with a session; setup takes the activity through its lifecycle up to visible.
        Intent home = TestSupport.signIn();
        return Robolectric.buildActivity(IndexActivity.class, home).setup().get();
    }

    /** A finished ride of the user's, paid personally and not paid yet. */
    private static JsonObject ride(String id) {
        JsonObject ride = new JsonObject();
        // Only OrderId and SpecialId depend on id, so ride("9001") gets OrderId "TX9001", which is
        // the value the started detail intent is checked against.
        ride.addProperty("OrderId", "TX" + id);
        ride.addProperty("SpecialId", id);
        ride.addProperty("UID", "U1001");
        ride.addProperty("CustomerPhone", "13800138000");
        ride.addProperty("OrderStatus", 43);
        ride.addProperty("ExpenseType", 2);
        ride.addProperty("EstimateFee", 36.5);
        ride.addProperty("NeedFee", 36.5);
        // The creation time is the current clock in milliseconds, wrapped in the "/Date(...)/"
        // text form.
        ride.addProperty("CreateTime", "/Date(" + System.currentTimeMillis() + ")/");
        ride.addProperty("StartAddr", "%E5%9B%BD%E8%B4%B8");
        ride.addProperty("DestAddr", "%E5%9B%BD%E8%B4%B8");
        ride.add("ZCProducts", new com.google.gson.JsonArray());
        return ride;
    }

    @Test
    public void homeShowsTheAnnouncementAndTheTaxiRidesLeftToPay() {
        JsonObject ride = ride("9001");
        // The table's list is changed in place here; others keeps the user's existing rows so that
        // finally can restore them after the test's own rides have been added.
        List<JsonObject> rides = TestSupport.backend().store.table("taxiOrders");
        List<JsonObject> others = TestSupport.backend().store.where("taxiOrders", "UID", "U1001");
        rides.removeAll(others);
        rides.add(ride);
        try {
            final IndexActivity index = start();
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both the announcement title and the notice bar must be up before the notice
                    // text is read, so the assertion sees loaded content.
                    return "年末差旅提醒".contentEquals(((TextView) index.findViewById(R.id.text_title)).getText())
                            && index.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals("您有一个用车订单尚未支付", ((TextView) index.findViewById(R.id.notice_text)).getText().toString());
            index.findViewById(R.id.notice_layout).performClick();
            // With a single unpaid ride the notice opens that ride's detail directly, and the
            // intent carries the ride as its "data" extra.
            Intent next = shadowOf(index).getNextStartedActivity();
            assertEquals(TaxiOrderDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("TX9001", ((TaxiOrderModel) next.getSerializableExtra("data")).OrderId);

            // two rides: the alert opens the list of both
            rides.add(ride("9002"));
            // A fresh home screen is built so that it loads the list now holding two rides.
            final IndexActivity again = start();
            TestSupport.waitFor(() -> again.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
            again.findViewById(R.id.notice_layout).performClick();
            TestSupport.settle();
            RecyclerView list = (RecyclerView) again.getFragmentManager().findFragmentByTag("ScheduleFragment").getView().findViewById(R.id.list_view);
            // A RecyclerView creates row views only when it is laid out, so it is measured and
            // placed in a 1080 by 5000 box large enough for both rows before the children are
            // counted.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 5000);
            assertEquals(2, list.getChildCount());
            // The fare of 36.5 from ride() has to appear with the currency sign; the row's texts
            // serve as the failure message.
            assertTrue(TestSupport.texts(list.getChildAt(0)), TestSupport.texts(list.getChildAt(0)).contains("￥36.5"));
        } finally {
            // Every U1001 row is removed first, including the rides the test added, and only then
            // are the saved rows added back, so no row is left twice.
            rides.removeAll(TestSupport.backend().store.where("taxiOrders", "UID", "U1001"));
            rides.addAll(others);
        }
    }

    @Test
    public void anUnpaidRideInTripsShowsItsFareAndPayOpensItsDetail() {
        List<JsonObject> rides = TestSupport.backend().store.table("taxiOrders");
        List<JsonObject> others = TestSupport.backend().store.where("taxiOrders", "UID", "U1001");
        rides.removeAll(others);
        rides.add(ride("9001"));
        try {
            IndexActivity index = start();
            ((BottomNavigation) index.findViewById(R.id.bottomNavigation)).setSelectedIndex(1, false);
            TestSupport.settle();
            RecyclerView trips = (RecyclerView) index.getFragmentManager().findFragmentByTag(TravelFragment.class.getSimpleName()).getView().findViewById(R.id.list_view);
            // The array lets the lambda write the index; the loop keeps the last row that has a
            // taxi order, and -1 means none has loaded yet.
            final int[] row = {-1};
            TestSupport.waitFor(() -> {
                List<ScheduletemViewModel> data = ((TravelAdapter) trips.getAdapter()).getData();
                for (int i = 0; i < data.size(); i++) if (data.get(i).taxiOrderModel != null) row[0] = i;
                return row[0] >= 0;
            });
            // Scrolling makes the row laid out, and the wait that follows lets its view holder
            // appear before it is read.
            trips.scrollToPosition(row[0]);
            TestSupport.waitFor(() -> trips.findViewHolderForAdapterPosition(row[0]) != null);
            assertEquals("￥36.5", ((TextView) trips.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.taxi_price)).getText().toString());
            trips.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.pay_view).performClick();
            // The looper clock is advanced by 300 ms so that anything the pay click posts with a
            // delay up to that runs before the started intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Intent next = shadowOf(index).getNextStartedActivity();
            assertEquals(TaxiOrderDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("TX9001", ((TaxiOrderModel) next.getSerializableExtra("data")).OrderId);
        } finally {
            rides.removeAll(TestSupport.backend().store.where("taxiOrders", "UID", "U1001"));
            rides.addAll(others);
        }
    }

    @Test
    public void signingInPrintsNoExceptionAndCachesTheCompanyInfo() {
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        // The stream autoflushes, so everything printed is in the buffer by the time it is read.
        System.setErr(new java.io.PrintStream(printed, true));
        try {
            start();
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return CacheManager.getInstance().getResponseFromMemoryCache(GetCorpInfoResponse.class.getName()) != null;
                }
            });
        } finally {
            // The real error stream is restored before the assertion, so a failure is reported
            // normally.
            System.setErr(err);
        }
        // The captured text becomes the failure message, which shows whatever exception was
        // printed.
        assertTrue(printed.toString(), !printed.toString().contains("Exception"));
    }

    @Test
    public void eachTabOpens() {
        IndexActivity index = start();
        BottomNavigation navigation = (BottomNavigation) index.findViewById(R.id.bottomNavigation);
        // Index 1 shows TravelFragment and index 2 shows UserInfoFragment; both are found by their
        // class's simple name as the tag.
        navigation.setSelectedIndex(1, false);
        TestSupport.settle();
        Fragment mine = index.getFragmentManager().findFragmentByTag(TravelFragment.class.getSimpleName());
        assertTrue(mine != null && mine.isVisible());
        navigation.setSelectedIndex(2, false);
        TestSupport.settle();
        Fragment user = index.getFragmentManager().findFragmentByTag(UserInfoFragment.class.getSimpleName());
        assertTrue(user != null && user.isVisible());
        // The trips fragment has to be hidden once the user tab is selected.
        assertTrue(!mine.isVisible());
        assertTrue(TestSupport.texts(user.getView()).contains("张三"));
    }

    @Test
    public void moduleButtonsOpenTheirParts() {
        IndexActivity index = start();
        // Buttons and screens are paired by index; each tap is followed by popping the one intent
        // it recorded.
        int[] buttons = {R.id.flight_btn_layout, R.id.hotel_btn_layout, R.id.train_btn_layout, R.id.taxi_btn_layout};
        Class<?>[] screens = {FlightSearchActivity.class, HotelSearchActivity.class, TrainSearchActivity.class, TaxiBookingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            TestSupport.tapRipple(index.findViewById(buttons[i]));
            Intent next = shadowOf(index).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        TestSupport.tapRipple(index.findViewById(R.id.flight_dynamic_btn_layout));
        assertEquals(FlightDynamicActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // the valet parking service is suspended: the button only says so
        TestSupport.tapRipple(index.findViewById(R.id.park_btn_layout));
        assertTrue(TestSupport.latestDialogText().contains("机场代泊服务已暂停"));
        // A null here means the parking button started no activity.
        assertEquals(null, shadowOf(index).getNextStartedActivity());
    }
}
