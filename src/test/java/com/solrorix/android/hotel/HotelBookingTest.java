package com.solrorix.android.hotel;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.comm.GetBusinessAndDistinctList;
import com.solrorix.android.business.hotel.HotelListModel;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.hotel.activity.HotelDetailActivity;
import com.solrorix.android.hotel.activity.HotelListActivity;
import com.solrorix.android.hotel.activity.HotelLocationListActivity;
import com.solrorix.android.hotel.activity.HotelOrderActivity;
import com.solrorix.android.hotel.activity.HotelSearchActivity;
import com.solrorix.android.hotel.adapter.HotelListAdapter;
import com.solrorix.android.hotel.fragment.HotelStarAndBusinessFragment;
import com.solrorix.android.hotel.model.HotelCityModel;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.calendarlist.DayPickerView;
import com.solrorix.android.widget.calendarlist.SimpleMonthView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hotels as a user books one: search a city and dates or nearby (H1), narrow it to a business area
 * (H2), the results and their map (H3), a hotel's rooms (H4), filling in and submitting the order
 * (H10), the mistakes the order form points out, and an over-policy stay sent for approval.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    /**
     * Read once when the class loads; tap counts month offsets from this month.
     */
    static final DateTime TODAY = DateUtils.getCurrentDate();

    @Test
    public void searchACityAndDatesListsOnlyThatCitysHotels() {
        HotelSearchActivity search = searchScreen();
        pickCity(search, 1, "北京", "beijing");
        pickDates(search, TODAY.plusDays(3), TODAY.plusDays(5));
        // Checking in three days out and leaving five days out gives 2 nights, so the count text
        // starts with "2".
        assertTrue(((TextView) search.findViewById(R.id.nights)).getText().toString().startsWith("2"));

        final HotelListActivity list = submit(search);
        // names returns a new list, so sorting it in place leaves the adapter alone and makes the
        // check independent of the order the list uses.
        assertEquals("[北京南站如家, 国贸商务酒店, 王府井大饭店]", sorted(names(list)).toString());
        HotelListModel first = hotels(list).get(0);
        assertTrue(first.lowestPrice > 0);

        // the filter: five stars only
        click(list.findViewById(R.id.filter_btn));
        View filter = list.getFragmentManager().findFragmentByTag(HotelStarAndBusinessFragment.TAG).getView();
        click(filter.findViewById(R.id.radio_star_five));
        click(filter.findViewById(R.id.done_btn));
        // The list reloads after the filter is applied, so the test waits rather than checking
        // once.
        waitFor(() -> names(list).equals(java.util.Collections.singletonList("王府井大饭店")));
    }

    @Test
    public void aBusinessAreaNarrowsTheSearch() {
        HotelSearchActivity search = searchScreen();
        pickCity(search, 1, "北京", "beijing");
        click(search.findViewById(R.id.location_layout));
        // The for-result start is popped here, and the same start is also popped from the plain
        // queue so that submit's getNextStartedActivity later reads the list's intent and not the
        // picker's.
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        shadowOf(search).getNextStartedActivity();
        final HotelLocationListActivity areas = Robolectric.buildActivity(HotelLocationListActivity.class, picker.intent).setup().get();
        final ListView rows = (ListView) areas.findViewById(R.id.businessitem);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        int position = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("国贸".equals(((GetBusinessAndDistinctList) rows.getAdapter().getItem(i)).name)) position = i;
        }
        // performItemClick needs the row's view, and the adapter builds one for that position.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        assertTrue(areas.isFinishing());
        // Choosing an area finishes the picker, and its result code and intent are passed to the
        // search screen the way the system would return them.
        shadowOf(search).receiveResult(picker.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("国贸", ((TextView) search.findViewById(R.id.hotel_location)).getText().toString());

        HotelListActivity list = submit(search);
        assertEquals("[国贸商务酒店]", names(list).toString());
    }

    @Test
    public void leavingTheAreaListRightAfterARetryClosesItQuietly() {
        // the server has no areas for 深圳: both tabs show the error and its retry
        HotelSearchActivity search = searchScreen();
        pickCity(search, 4, "深圳", "shenzhen");
        click(search.findViewById(R.id.location_layout));
        // The controller is kept so the picker can be paused, stopped and destroyed by hand later.
        ActivityController<HotelLocationListActivity> controller = Robolectric.buildActivity(HotelLocationListActivity.class,
                shadowOf(search).getNextStartedActivityForResult().intent).setup();
        final View[] retries = new View[2];
        for (int i = 0; i < 2; i++) {
            // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<index>", so
            // this finds the retry view of tab 0 and of tab 1.
            retries[i] = controller.get().getFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i)
                    .getView().findViewById(R.id.retry_text);
        }
        waitFor(() -> retries[0].isShown() && retries[1].isShown());
        for (View retry : retries) click(retry);

        // back before the retries start; the app's main thread reports what would crash it
        TestSupport.withoutCrash(() -> {
            controller.get().onBackPressed();
            controller.pause().stop().destroy();
            // After destroy, the clock is advanced one second so that any delayed work from the
            // retries runs inside withoutCrash.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            TestSupport.settle();
        });
    }

    @Test
    public void aNearbySearchShowsHowFarTheHotelsAre() {
        HotelSearchActivity search = searchScreen();
        click(search.findViewById(R.id.image_around));
        HotelListActivity list = submit(search);
        assertEquals("[王府井大饭店]", names(list).toString());
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_view);
        waitFor(() -> rows.getChildCount() > 0);
        String rate = ((TextView) rows.getChildAt(0).findViewById(R.id.rate)).getText().toString();
        // The distance text is the failure message if the first row does not show 1.4km.
        assertTrue(rate, rate.contains("1.4km"));
    }

    @Test
    public void aNearbySearchBeforeTheDeviceHasAFixSaysSoAndSearchesOnceItHasOne() {
        // the screen is up, but the device's location has not come in yet: nearby, then search
        ActivityController<HotelSearchActivity> controller = Robolectric.buildActivity(HotelSearchActivity.class, searchIntent()).create().start().resume();
        HotelSearchActivity search = controller.get();
        // submit4 and then submit3 are called directly on the activity; afterwards no activity
        // should have started and the latest toast should hold hotel_location_failed.
        search.submit4();
        search.submit3();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(search.getString(R.string.hotel_location_failed), ShadowToast.getTextOfLatestToast());

        // once it has, the search goes ahead
        controller.visible();
        // After visible(), the same search screen is searched through its button and lists the
        // nearby hotel.
        assertEquals("[王府井大饭店]", names(submit(search)).toString());
    }

    @Test
    public void theMapMarksEachListedHotelAndARegionsOwn() {
        HotelSearchActivity search = searchScreen();
        pickCity(search, 2, "上海", "shanghai");
        final HotelListActivity list = submit(search);
        // The switch button shows the map; each listed hotel's stored coordinates are then tapped,
        // and that hotel's name has to come up in the info window.
        click(list.findViewById(R.id.switch_btn));
        MapView map = (MapView) list.findViewById(R.id.map);
        for (HotelListModel hotel : hotels(list)) {
            assertEquals(hotel.hotelName, tapMap(map, hotel.latitude, hotel.longitude));
        }

        // moved over the airport, the region searched there: its one hotel's marker opens it
        map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.1979, 121.3363)));
        // The zoom level sets the visible region that the region search below uses.
        map.getMap().moveCamera(CameraUpdateFactory.zoomTo(14));
        click(list.findViewById(R.id.search_region_btn));
        // shadow_view becoming GONE is taken as the end of the region search.
        waitFor(() -> list.findViewById(R.id.shadow_view).getVisibility() == View.GONE);
        assertEquals("虹桥机场快捷酒店", tapMap(map, "31.1979", "121.3363"));
        // The info window is the map's last child, and clicking it starts the hotel's detail with
        // the name as an extra.
        map.getChildAt(map.getChildCount() - 1).performClick();
        assertEquals("虹桥机场快捷酒店", shadowOf(list).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void bookARoomForOneselfAndFindTheOrder() {
        HotelOrderActivity order = openOrderPage("上海外滩商务酒店", "无早");
        String text = TestSupport.screenText(order);
        assertTrue(text, text.contains("上海外滩商务酒店") && text.contains("高级大床房") && text.contains("张三"));
        // The spinner is filled asynchronously, so the test waits before it reads position 1.
        final Spinner costCentres = (Spinner) order.findViewById(R.id.cost_center_spinner);
        waitFor(() -> costCentres.getCount() > 0);
        assertEquals("技术部", costCentres.getItemAtPosition(1));
        costCentres.setSelection(1);

        Intent result = submitOrder(order);
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(OrderResultActivity.ORDER_TYPE_HOTEL, result.getIntExtra("type", -1));

        // The started result screen's orderId extra is the key used to fetch the saved order from
        // the store.
        JsonObject booked = TestSupport.backend().store.first("hotelOrders", "OrderID", result.getStringExtra("orderId"));
        assertNotNull(booked);
        assertEquals("U1001", booked.get("UID").getAsString());
        assertEquals(1, booked.get("Status").getAsInt());
        assertEquals("高级大床房", booked.get("RoomTypeName").getAsString());
        JsonObject guest = booked.getAsJsonArray("Guests").get(0).getAsJsonObject();
        assertEquals("张三", guest.get("UserName").getAsString());
        assertEquals("技术部", guest.get("CostCenter").getAsString());
        // The amount shown on the result screen has to equal the stored Amount as an integer
        // string.
        assertEquals(result.getStringExtra("amount"), String.valueOf(booked.get("Amount").getAsInt()));
    }

    @Test
    public void anOverPolicyStayWaitsForTheManagersApproval() {
        // 980 a night, over zhangsan's 600 in Shanghai
        HotelOrderActivity order = openOrderPage("陆家嘴江景酒店", "含双早");
        // The over-policy note is already visible on the form before anything is submitted.
        assertEquals(View.VISIBLE, order.findViewById(R.id.over_policy_text).getVisibility());
        Intent result = submitOrder(order);
        assertTrue(result.getBooleanExtra("isApproval", false));
        JsonObject booked = TestSupport.backend().store.first("hotelOrders", "OrderID", result.getStringExtra("orderId"));
        assertEquals(12, booked.get("Status").getAsInt());
        // The approval row is looked up by the ApprovalID that the order points to.
        JsonObject approval = TestSupport.backend().store.first("hotelApprovals", "ID", booked.get("ApprovalID").getAsInt());
        assertEquals("U1002", approval.get("ApprovalPersonUID").getAsString()); // lisi
        assertEquals(0, approval.get("ApprovalStatus").getAsInt());
    }

    @Test
    public void aRoomToBeBookedADayAheadIsBookedForAColleagueAWeekOut() {
        // This is the first price policy of the first room, taken from the store's object for the
        // hotel; the change below alters what the server answers, and the old AdvDays is kept so
        // finally can restore it.
        JsonObject noBreakfast = TestSupport.backend().store.first("hotels", "hotelName", "上海外滩商务酒店")
                .getAsJsonArray("rooms").get(0).getAsJsonObject().getAsJsonArray("PricePolicies").get(0).getAsJsonObject();
        JsonElement advDays = noBreakfast.get("AdvDays");
        noBreakfast.addProperty("AdvDays", 1);
        try {
            HotelSearchActivity search = searchScreen();
            // A stay a week out is more than the one day ahead the policy now asks for.
            pickDates(search, TODAY.plusDays(7), TODAY.plusDays(8));
            HotelDetailActivity detail = bookRoom(search, "上海外滩商务酒店", "无早", R.id.public_for_others);
            Intent next = shadowOf(detail).getNextStartedActivity();
            assertEquals(SelectPolicyActivity.class.getName(), next.getComponent().getClassName());
            final SelectPolicyActivity travellers = Robolectric.buildActivity(SelectPolicyActivity.class, next).setup().get();

            // tick 王五 among the staff, confirm, and take his policy
            final ListView staff = (ListView) travellers.findViewById(R.id.list_view);
            waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 1);
            for (int i = 0; i < staff.getAdapter().getCount(); i++) {
                // Ticking a row needs only its position, so no view is passed.
                if ("王五".equals(((PersonModel) staff.getAdapter().getItem(i)).userName)) staff.performItemClick(null, i, i);
            }
            // Confirming the staff choice shows the policy step, which runs once the looper is
            // idled.
            shadowOf(travellers).clickMenuItem(R.id.done);
            shadowOf(Looper.getMainLooper()).idle();
            View policyStep = travellers.getFragmentManager().findFragmentByTag("SelectPassengerFragment").getView();
            LinearLayout executors = (LinearLayout) policyStep.findViewById(R.id.executor_list);
            assertEquals("普通员工差旅标准", ((TextView) executors.getChildAt(0).findViewById(R.id.policy_name)).getText().toString());
            click(executors.getChildAt(0).findViewById(R.id.content));
            click(policyStep.findViewById(R.id.btn));

            // The tip is formatted with the same 1 day set on the policy, so it matches a dialog
            // that would refuse the booking.
            final String tip = String.format(travellers.getString(R.string.hotel_pre_days_tip), 1);
            // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
            // can still read it.
            waitFor(() -> shadowOf(travellers).peekNextStartedActivity() != null || TestSupport.latestDialogText().contains(tip));
            assertFalse(TestSupport.latestDialogText(), TestSupport.latestDialogText().contains(tip));
            Intent fill = shadowOf(travellers).getNextStartedActivity();
            assertEquals(HotelOrderActivity.class.getName(), fill.getComponent().getClassName());
            // GuestKeeper's singleton holds the chosen guests, and the colleague picked above has
            // to be the first.
            assertEquals("王五", GuestKeeper.getInstance().guests.get(0).userName);
        } finally {
            noBreakfast.add("AdvDays", advDays);
        }
    }

    @Test
    public void theOrderFormPointsOutMistakesAndTakesACard() {
        // two rooms need two guest names
        HotelOrderActivity order = openOrderPage("上海外滩商务酒店", "无早");
        // The room count dialog is set to 2 and confirmed, and the form then adds a guest row for
        // each room.
        order.findViewById(R.id.room_count_layout).performClick();
        TestSupport.settle();
        Dialog rooms = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) rooms.findViewById(R.id.number_picker)).setValue(2);
        ((com.afollestad.materialdialogs.MaterialDialog) rooms).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        LinearLayout guests = (LinearLayout) order.findViewById(R.id.guest_list);
        assertEquals(2, guests.getChildCount());
        order.findViewById(R.id.submit_btn).performClick();
        TestSupport.settle();
        // Submitting with empty guest names shows the hotel_tip_guest_name tip and starts nothing.
        assertTrue(TestSupport.latestDialogText().contains(order.getString(R.string.hotel_tip_guest_name)));
        assertNull(shadowOf(order).getNextStartedActivity());

        // a room that needs a card guarantee when arriving late is not booked without one
        HotelOrderActivity guaranteed = openOrderPage("上海外滩商务酒店", "含早担保");
        // The card section is hidden until the arrival time needs a guarantee.
        assertEquals(View.GONE, guaranteed.findViewById(R.id.guarantee_layout).getVisibility());
        guaranteed.findViewById(R.id.arrive_time_layout).performClick();
        TestSupport.settle();
        Dialog time = ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) time.findViewById(R.id.number_picker)).setValue(22);
        ((com.afollestad.materialdialogs.MaterialDialog) time).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Setting the arrival picker to 22 and confirming shows the guarantee section.
        assertEquals(View.VISIBLE, guaranteed.findViewById(R.id.guarantee_layout).getVisibility());
        guaranteed.findViewById(R.id.submit_btn).performClick();
        TestSupport.settle();
        // Without a card, submitting shows hotel_tip_add_card and does not leave the form.
        assertTrue(TestSupport.latestDialogText().contains(guaranteed.getString(R.string.hotel_tip_add_card)));
        assertNull(shadowOf(guaranteed).getNextStartedActivity());

        // with no network the card form says the banks could not be had
        HotelOrderTest.noNetwork();
        guaranteed.findViewById(R.id.card_text).performClick();
        // The toast text is polled, because the bank request fails asynchronously.
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.backend();

        // with a card of the bank chosen it is booked
        guaranteed.findViewById(R.id.card_text).performClick();
        TestSupport.settle();
        final Spinner banks = (Spinner) guaranteed.findViewById(R.id.spinner_bank);
        // The bank spinner is filled from the server, so the test waits before choosing position
        // 2.
        waitFor(() -> banks.getCount() > 0);
        assertEquals("中国银行", banks.getItemAtPosition(2));
        banks.setSelection(2);
        HotelOrderTest.type(guaranteed, R.id.card_number_text, "4111111111111111");
        HotelOrderTest.type(guaranteed, R.id.cvv_text, "123");
        guaranteed.findViewById(R.id.validity_layout).performClick();
        TestSupport.settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        HotelOrderTest.type(guaranteed, R.id.card_holder_name, "张三");
        HotelOrderTest.type(guaranteed, R.id.card_holder_mobile_text, "13800138000");
        HotelOrderTest.type(guaranteed, R.id.holder_id_text, "110101198503120033");
        // Confirming the card form comes before the order is submitted, so the order carries the
        // card.
        guaranteed.findViewById(R.id.btn).performClick();
        JsonObject booked = TestSupport.backend().store.first("hotelOrders", "OrderID", submitOrder(guaranteed).getStringExtra("orderId"));
        // The stored end code is the last four digits of the card number typed above.
        assertEquals("1111", booked.get("CardEndCode").getAsString());
        assertEquals("中国银行", booked.get("CardBank").getAsString());
    }

    // ---- the way there

    static HotelSearchActivity searchScreen() {
        // The intent comes from tapping hotel on the home screen, so the search starts the way a
        // user reaches it.
        return Robolectric.buildActivity(HotelSearchActivity.class, searchIntent()).setup().get();
    }

    /** Signs in if need be and taps hotel on the home screen; the search screen's intent. */
    static Intent searchIntent() {
        // signIn runs only when the application reports no session, so tests that call this more
        // than once sign in a single time.
        if (!((SolberioApplication) RuntimeEnvironment.getApplication()).isLoggedIn()) {
            TestSupport.signIn();
        }
        // The home screen is built with no intent; the session comes from the application.
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TestSupport.tapRipple(home.findViewById(R.id.hotel_btn_layout));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HotelSearchActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Picks the city on the search screen as the city list answers. */
    static void pickCity(HotelSearchActivity search, int id, String name, String spelling) {
        // The city list is never built; its answer is made up with a "hotel" extra carrying the
        // id, name and spelling.
        click(search.findViewById(R.id.city_layout));
        // The for-result start and its copy in the plain queue are both popped, as in
        // aBusinessAreaNarrowsTheSearch.
        ShadowActivity.IntentForResult picker = shadowOf(search).getNextStartedActivityForResult();
        shadowOf(search).getNextStartedActivity();
        HotelCityModel city = new HotelCityModel();
        city.id = id;
        city.name = name;
        city.spelling = spelling;
        shadowOf(search).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("hotel", city));
    }

    /** Opens the calendar, taps the check-in and the check-out day, and confirms. */
    static void pickDates(HotelSearchActivity search, DateTime in, DateTime out) {
        click(search.findViewById(R.id.select_date_layout));
        // The calendar sits in the fragment tagged DatePickerFragment, and done confirms both
        // taps.
        View panel = search.getFragmentManager().findFragmentByTag("DatePickerFragment").getView();
        DayPickerView calendar = (DayPickerView) panel.findViewById(R.id.pickerView);
        tap(calendar, in);
        tap(calendar, out);
        panel.findViewById(R.id.done_btn).performClick();
        TestSupport.settle();
    }

    /** Taps the day's cell (day rows start 72dp down, 48dp each, 7 columns), scrolling to its month. */
    static void tap(DayPickerView picker, DateTime day) {
        // This counts months from the current month, wrapping within a year: with the current
        // month 11 and a day in month 1 it gives (1 - 11 + 12) % 12 = 2, so only days less than
        // twelve months ahead map to the right month.
        int monthIndex = (day.getMonth() - TODAY.getMonth() + 12) % 12;
        // Only visible months have child views, so a month out of view is scrolled to and laid out
        // first.
        if (monthIndex < picker.getFirstVisiblePosition() || monthIndex > picker.getLastVisiblePosition()) {
            picker.setSelection(monthIndex);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Children are counted from the first visible month, so the month index is taken relative
        // to it.
        SimpleMonthView month = (SimpleMonthView) picker.getChildAt(monthIndex - picker.getFirstVisiblePosition());
        float density = month.getResources().getDisplayMetrics().density;
        // date4j counts weekdays from 1 for Sunday, so the 1st's column is getWeekDay() - 1; with
        // a month whose 1st gives 4, day 10 gets cell 3 + 9 = 12, which is row 1, column 5.
        int cell = DateTime.forDateOnly(day.getYear(), day.getMonth(), 1).getWeekDay() - 1 + day.getDay() - 1;
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        // Each row is 48dp, and 24dp is half a row, so the tap lands at the cell's centre; row 1
        // gives (72 + 48 + 24) dp = 144dp times the density.
        float y = (72 + 48 * (cell / 7) + 24) * density;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the month view.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps as a user does: the screens take the next tap once this one has been handled. */
    static void click(View view) {
        view.performClick();
        // Idling runs whatever the tap posted, so the next step sees its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps search and opens the result list it starts. */
    static HotelListActivity submit(HotelSearchActivity search) {
        click(search.findViewById(R.id.search_btn));
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), next.getComponent().getClassName());
        final HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, next).setup().get();
        // The wait ends once rows other than loading placeholders are in the adapter.
        waitFor(() -> !hotels(list).isEmpty());
        return list;
    }

    /** Searches Shanghai, opens the hotel, books the room policy for oneself on business. */
    static HotelOrderActivity openOrderPage(String hotel, String policy) {
        // Both order tests go through Shanghai and book for oneself.
        HotelDetailActivity detail = bookRoom(searchScreen(), hotel, policy, R.id.public_myself);
        Intent fill = shadowOf(detail).getNextStartedActivity();
        assertEquals(HotelOrderActivity.class.getName(), fill.getComponent().getClassName());
        HotelOrderActivity order = Robolectric.buildActivity(HotelOrderActivity.class, fill).setup().get();
        // settle lets the form finish loading before it is read.
        TestSupport.settle();
        return order;
    }

    /** Searches Shanghai, opens the hotel and books the room policy as the given trip type; returns the hotel's screen. */
    static HotelDetailActivity bookRoom(HotelSearchActivity search, String hotel, String policy, int travelType) {
        // Shanghai is city id 2, the same id the map test uses.
        pickCity(search, 2, "上海", "shanghai");
        HotelListActivity list = submit(search);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_view);
        waitFor(() -> rows.getChildCount() > 0);
        // names follows adapter order, so a hotel's index in it picks its row among the laid-out
        // children.
        rows.getChildAt(names(list).indexOf(hotel)).findViewById(R.id.contact_item_layout).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());

        final HotelDetailActivity detail = Robolectric.buildActivity(HotelDetailActivity.class, next).setup().get();
        final LinearLayout roomRows = (LinearLayout) detail.findViewById(R.id.room_layout);
        waitFor(() -> roomRows.getChildCount() > 0);
        View price = null;
        for (int i = 0; i < roomRows.getChildCount(); i++) {
            TextView name = (TextView) roomRows.getChildAt(i).findViewById(R.id.policy_name);
            // Rows without a policy_name are passed over, and the last row whose policy name
            // matches supplies the pay button.
            if (name != null && policy.equals(name.getText().toString())) price = roomRows.getChildAt(i).findViewById(R.id.pay_btn);
        }
        // The policy name is the failure message when no row offers it.
        assertNotNull(policy, price);
        price.performClick();
        TestSupport.settle();
        // Paying opens a dialog with the trip types, and the view with travelType's id is tapped
        // there.
        ShadowDialog.getLatestDialog().findViewById(travelType).performClick();
        return detail;
    }

    /** Submits the order; the screen it goes on to. */
    static Intent submitOrder(final HotelOrderActivity order) {
        order.findViewById(R.id.submit_btn).performClick();
        // The wait peeks so the intent stays queued for getNextStartedActivity to return.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        return shadowOf(order).getNextStartedActivity();
    }

    /** Taps the map at the place; the hotel name its info window shows then, or null. */
    static String tapMap(MapView map, String latitude, String longitude) {
        VisibleRegion region = map.getMap().getProjection().getVisibleRegion();
        double top = mercator(region.farLeft.latitude);
        // Longitude maps linearly across the width: with a view from 121.30 to 121.40 on a map
        // 1000 px wide, 121.3363 gives x = 0.0363 / 0.1 * 1000 = 363.
        float x = (float) ((Double.parseDouble(longitude) - region.farLeft.longitude) / (region.farRight.longitude - region.farLeft.longitude) * map.getWidth());
        // Latitude is not linear on screen, so y is the fraction of the Mercator distance from the
        // top edge to the point, taken against the distance from the top edge to the bottom edge
        // and scaled by the height.
        float y = (float) ((top - mercator(Double.parseDouble(latitude))) / (top - mercator(region.nearLeft.latitude)) * map.getHeight());
        // Only an ACTION_UP is dispatched at the computed point, and that is enough for the map to
        // handle the tap.
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // The info window's name view exists only while a window is open, so a tap with no marker
        // yields null.
        TextView name = (TextView) map.findViewById(R.id.name);
        return name == null ? null : name.getText().toString();
    }

    static double mercator(double latitude) {
        // This is the Mercator y for a latitude, ln(tan(π/4 + φ/2)), which is 0 at the equator and
        // grows towards the poles.
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    static ArrayList<HotelListModel> hotels(HotelListActivity list) {
        // The adapter is null until data loads, and the loop condition then returns an empty list.
        HotelListAdapter adapter = list.getLoadedData();
        ArrayList<HotelListModel> hotels = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Rows with a non-zero isLoading are placeholders and are left out.
            if (adapter.getItem(i).isLoading == 0) hotels.add(adapter.getItem(i));
        }
        return hotels;
    }

    static List<String> names(HotelListActivity list) {
        List<String> names = new ArrayList<>();
        for (HotelListModel model : hotels(list)) names.add(model.hotelName);
        return names;
    }

    static List<String> sorted(List<String> names) {
        // Sorts the given list in place and returns that same list.
        java.util.Collections.sort(names);
        return names;
    }
}
