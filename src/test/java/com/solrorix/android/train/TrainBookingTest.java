/*
 * Drives the train screens through Robolectric as a user would. The helpers chain: search signs in
 * when needed and picks stations, bookSeat builds on it to open a train's seats and the
 * travel-type dialog, openOrderPage builds on that to reach the order page, and submit sends the
 * booking. Each screen is built from the Intent the previous one started, read with
 * getNextStartedActivity, which consumes it, so each step must take its Intent before anything
 * else is started. click idles the main looper after every tap so that posted work has run before
 * the next check, and bookings are checked against the backend store's tables.
 */
package com.solrorix.android.train;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.train.activity.TrainListActivity;
import com.solrorix.android.train.activity.TrainOrderActivity;
import com.solrorix.android.train.activity.TrainSearchActivity;
import com.solrorix.android.train.adapter.TrainListAdapter;
import com.solrorix.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The train part as a user goes through it: search two stations, the list (date, sort, filter),
 * a train's stops and seats, booking a seat for oneself, and the mistakes the screens point out.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainBookingTest {

    @Test
    public void searchListsOnlyTheTrainsBetweenTheStationsOnTheDate() {
        TrainListActivity list = search("上海虹桥", "shanghaihongqiao", "北京南", "beijingnan");
        // from that station to that station only, earliest first, on the day picked in the strip
        assertEquals("[G102, G2]", numbers(list).toString());
        // search has already moved the date strip to its third entry, so the first train must
        // leave on today plus two days, formatted the same way DateUtils.formatDate formats it.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(DateUtils.formatDate(day.getTime()), trains(list).get(0).departDate);
    }

    @Test
    public void theListSortsAndFilters() {
        TrainListActivity list = search("上海", "shanghai", "北京", "beijing");
        // City names rather than stations, so the search covers every station of both cities and
        // finds four trains, against two for one pair of stations.
        assertEquals(4, trains(list).size());
        // departure time first: the list comes sorted by it
        assertEquals("G102", trains(list).get(0).trainNumber);

        click(list.findViewById(R.id.sort_btn));
        TestSupport.settle();
        // clickPopupRow settles after the tap, so the adapter has been re-sorted before trains
        // reads it.
        clickPopupRow(list, 2); // shortest trip
        assertEquals("G2", trains(list).get(0).trainNumber);

        click(list.findViewById(R.id.filter_btn));
        TestSupport.settle();
        clickPopupRow(list, 2); // trains other than G, D and C
        // numbers reads whatever the adapter holds after the filter, in its order, so the list of
        // one also proves the other three were dropped.
        assertEquals("[T110]", numbers(list).toString());
    }

    @Test
    public void bookASeatForOneselfAndFindTheOrder() {
        TrainOrderActivity order = openOrderPage("上海虹桥", "shanghaihongqiao", "杭州东", "hangzhoudong", "G7301");
        String text = TestSupport.screenText(order);
        // The whole screen text is the failure message, so a failing run shows what the page held.
        assertTrue(text, text.contains("G7301") && text.contains("二等座") && text.contains("张三"));

        // submit returns the started Intent without opening that screen; only its class and extras
        // are checked.
        Intent result = submit(order);
        assertEquals(OrderResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(OrderResultActivity.ORDER_TYPE_TRAIN, result.getIntExtra("type", -1));

        // The orderId extra is the key into the trainOrders table under its ID column; first gives
        // null when no row matches, which assertNotNull catches.
        JsonObject booked = TestSupport.backend().store.first("trainOrders", "ID", result.getStringExtra("orderId"));
        assertNotNull(booked);
        assertEquals("U1001", booked.get("UID").getAsString());
        assertEquals("G7301", booked.getAsJsonArray("Tickets").get(0).getAsJsonObject().get("TrainNumber").getAsString());
        assertEquals("张三", booked.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("PassengerName").getAsString());
    }

    @Test
    public void mistakesArePointedOut() {
        // The search screen is built directly here rather than through search, so signing in is
        // done by hand.
        TestSupport.signIn();
        // the same station at both ends
        TrainSearchActivity search = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        pick(search, R.id.edit_depart_city_layout, station("杭州东", "hangzhoudong"));
        pick(search, R.id.edit_arrive_city_layout, station("杭州东", "hangzhoudong"));
        click(search.findViewById(R.id.search_btn));
        TestSupport.settle();
        assertTrue(TestSupport.latestDialogText().contains(search.getString(R.string.train_station_error_tip)));
        // getNextStartedActivity returning null shows the error dialog replaced the search and no
        // list screen was started.
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        // a passenger whose ID document was removed is not saved
        TrainOrderActivity order = openOrderPage("上海虹桥", "shanghaihongqiao", "杭州东", "hangzhoudong", "G7301");
        click(order.findViewById(R.id.edit));
        TestSupport.settle();
        LinearLayout cards = (LinearLayout) order.findViewById(R.id.card_type_list);
        // Child 0 assumes the passenger has at least one card; with none, getChildAt returns null
        // and the test fails on the lookup.
        click(cards.getChildAt(0).findViewById(R.id.delete_btn));
        click(order.findViewById(R.id.passenger_submit_btn));
        TestSupport.settle();
        assertTrue(TestSupport.latestDialogText().contains(order.getString(R.string.card_type_label_error1)));
    }

    @Test
    public void turningTheScreenWhileTheReasonIsAskedKeepsTheOrderPage() {
        // a hard seat is outside 王五's policy: the order page asks for a reason
        TrainListActivity list = bookSeat("上海", "shanghai", "北京", "beijing", "T110", "硬座", R.id.public_for_others);
        // The travel-type button for others starts SelectPolicyActivity, built here from the
        // Intent the list screen started.
        final SelectPolicyActivity travellers = Robolectric.buildActivity(SelectPolicyActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        final ListView staff = (ListView) travellers.findViewById(R.id.list_view);
        // The staff list fills in asynchronously; the loop below looks for the traveller by name
        // only once more than one entry is there.
        waitFor(() -> staff.getAdapter() != null && staff.getAdapter().getCount() > 1);
        for (int i = 0; i < staff.getAdapter().getCount(); i++) {
            // Every row whose userName matches is clicked, so two people with that name would both
            // be clicked.
            if ("王五".equals(((PersonModel) staff.getAdapter().getItem(i)).userName)) staff.performItemClick(null, i, i);
        }
        shadowOf(travellers).clickMenuItem(R.id.done);
        // Idling after done lets the next fragment attach, so findFragmentByTag finds it and its
        // view is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View policyStep = travellers.getFragmentManager().findFragmentByTag("SelectPassengerFragment").getView();
        click(((LinearLayout) policyStep.findViewById(R.id.executor_list)).getChildAt(0).findViewById(R.id.content));
        click(policyStep.findViewById(R.id.btn));
        waitFor(() -> shadowOf(travellers).peekNextStartedActivity() != null);
        // The controller is kept, not just the activity, so that recreate can destroy and rebuild
        // the page later.
        ActivityController<TrainOrderActivity> page = Robolectric.buildActivity(TrainOrderActivity.class, shadowOf(travellers).getNextStartedActivity()).setup();
        click(page.get().findViewById(R.id.submit_btn));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinner_reason));

        // the page comes back and asks again
        page.recreate();
        // After recreate, page.get() is the new activity, so the button is looked up again rather
        // than reused.
        click(page.get().findViewById(R.id.submit_btn));
        // getLatestDialog could still return the dialog shown before recreate; isShowing shows
        // that a live dialog is up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinner_reason));
    }

    /**
     * Signs in if need be, picks the stations on the search screen as the station list answers,
     * searches, and moves the list to the day after tomorrow.
     */
    static TrainListActivity search(String from, String fromSpell, String to, String toSpell) {
        // signed in again, the launcher would also go on by itself and open a second home screen
        if (!((SolberioApplication) RuntimeEnvironment.getApplication()).isLoggedIn()) {
            TestSupport.signIn();
        }
        TrainSearchActivity search = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        pick(search, R.id.edit_depart_city_layout, station(from, fromSpell));
        pick(search, R.id.edit_arrive_city_layout, station(to, toSpell));
        click(search.findViewById(R.id.search_btn));
        // This consumes the started Intent, so a later call sees only activities started after it.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(TrainListActivity.class.getName(), next.getComponent().getClassName());
        final TrainListActivity list = Robolectric.buildActivity(TrainListActivity.class, next).setup().get();
        // Waiting for the first answer gives before a real date; get(0) on an empty list would
        // throw.
        waitFor(() -> !trains(list).isEmpty());
        // the day after tomorrow in the date strip: the list is searched again for that day
        final String before = trains(list).get(0).departDate;
        ViewGroup strip = (ViewGroup) list.findViewById(R.id.date_layout);
        // The third child of the strip is tapped through its inner view of the same id, which
        // takes the tap.
        click(strip.getChildAt(2).findViewById(R.id.date_layout));
        // Waiting for a different departDate, not just a filled list, keeps the previous day's
        // trains the adapter still holds during the new search from being returned.
        waitFor(() -> !trains(list).isEmpty() && !trains(list).get(0).departDate.equals(before));
        return list;
    }

    /** Searches, opens the train's detail, books its second-class seat for oneself. */
    static TrainOrderActivity openOrderPage(String from, String fromSpell, String to, String toSpell, String train) {
        TrainListActivity list = bookSeat(from, fromSpell, to, toSpell, train, "二等座", R.id.public_myself);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(TrainOrderActivity.class.getName(), next.getComponent().getClassName());
        final TrainOrderActivity order = Robolectric.buildActivity(TrainOrderActivity.class, next).setup().get();
        // Settling lets the order page finish loading before callers read its text.
        TestSupport.settle();
        return order;
    }

    /** Searches, opens the train's detail, and books the seat for the travel type (a button of its dialog). */
    static TrainListActivity bookSeat(String from, String fromSpell, String to, String toSpell, String train, String seatName, int type) {
        final TrainListActivity list = search(from, fromSpell, to, toSpell);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_view);
        // RecyclerView children exist only after layout; waiting for them keeps getChildAt from
        // returning null.
        waitFor(() -> rows.getChildCount() > 0);
        // indexOf gives -1 when the train is not listed, and then getChildAt returns null and the
        // click fails; the position also assumes the row is among the laid-out children.
        int position = numbers(list).indexOf(train);
        click(rows.getChildAt(position).findViewById(R.id.content_layout));
        final LinearLayout seats = (LinearLayout) list.findViewById(R.id.seat_layout);
        final LinearLayout stops = (LinearLayout) list.findViewById(R.id.stop_info_list);
        // The detail is ready when both the stops and the seats are filled and the first seat's
        // yupiao view is visible.
        waitFor(() -> stops.getChildCount() > 0 && seats.getChildCount() > 0
                && seats.getChildAt(0).findViewById(R.id.yupiao).getVisibility() == View.VISIBLE);
        View seat = null;
        // Every seat row is checked; with duplicate names the last match wins.
        for (int i = 0; i < seats.getChildCount(); i++) {
            TextView name = (TextView) seats.getChildAt(i).findViewById(R.id.seat_name);
            if (seatName.equals(name.getText().toString())) seat = seats.getChildAt(i);
        }
        assertNotNull(seat);
        click(seat.findViewById(R.id.btn));
        TestSupport.settle();
        Dialog travelType = ShadowDialog.getLatestDialog();
        // type is a view id inside that dialog; tapping it makes the list screen start the next
        // activity, which callers read.
        click(travelType.findViewById(type));
        return list;
    }

        /** Submits the order, giving the first over-policy reason when the page asks for one; the next screen. */
    static Intent submit(final TrainOrderActivity order) {
        click(order.findViewById(R.id.submit_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog, or one without the reason spinner, means the order needs no reason.
        Spinner reasons = dialog == null ? null : (Spinner) dialog.findViewById(R.id.spinner_reason);
        // isShowing keeps a spinner found in an earlier, already closed dialog from being used.
        if (reasons != null && dialog.isShowing()) {
            reasons.setSelection(1);
            // Idling lets the spinner's selection reach the dialog before the positive button is
            // tapped.
            shadowOf(Looper.getMainLooper()).idle();
            click(((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE));
        }
        // The next screen is started only after the order is answered, so the test polls for it.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        return shadowOf(order).getNextStartedActivity();
    }

    /**
     * Taps the station field, takes the picker Intent it started, and answers it with RESULT_OK
     * and the station under the "model" extra.
     */
    static void pick(Activity activity, int id, TrainCityModel city) {
        click(activity.findViewById(id));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("model", city));
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only name and spell are set; every other field keeps its default.
     */
    static TrainCityModel station(String name, String spell) {
        TrainCityModel model = new TrainCityModel();
        model.siteName = name;
        model.siteSpell = spell;
        return model;
    }

    static ArrayList<TrainListModel> trains(TrainListActivity list) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_view);
        // Reads the adapter's data, not the drawn rows, so trains not laid out are included.
        return ((TrainListAdapter) rows.getAdapter()).getAllData();
    }

    /**
     * Kept in adapter order, so comparing the string checks both which trains and their order.
     */
    static List<String> numbers(TrainListActivity list) {
        List<String> numbers = new ArrayList<>();
        for (TrainListModel model : trains(list)) numbers.add(model.trainNumber);
        return numbers;
    }

    /** Taps a row of the sort or filter menu that is showing. */
    static void clickPopupRow(TrainListActivity list, int row) {
        // The latest list popup the app showed; assertTrue makes sure it is still open.
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = popup.getListView();
        // getView builds a fresh row view; performClick on it reaches only listeners set on that
        // view, not the ListView's item listener.
        click(menu.getAdapter().getView(row, null, menu));
        TestSupport.settle();
    }
}
