/*
 * Robolectric tests of airport valet parking that move orders through the backend and check both
 * the screens and the stored rows. start() records each activity controller in a static list that
 * closeScreens destroys after every test, and @Before signs in and empties the parking orders.
 * book(), poll() and takeCar() call ParkBussinessHelper directly to create an order and push it
 * through its states without a screen. The UI helpers tap views and then settle, find fragments by
 * tag, and drive the shared date-and-time panel down to touch events on a calendar cell.
 */
package com.solrorix.android.park;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.epark.FindOrderDetailRequest;
import com.solrorix.android.business.epark.OrderModel;
import com.solrorix.android.business.epark.ParkCreateOrderRequest;
import com.solrorix.android.business.epark.ParkStatusResultRespone;
import com.solrorix.android.business.epark.TakingCarRequest;
import com.solrorix.android.business.epark.TakingCarResponse;
import com.solrorix.android.epark.activity.ParkOrderResultActivity;
import com.solrorix.android.epark.activity.ParkRouteActivity;
import com.solrorix.android.epark.activity.ParkingActivity;
import com.solrorix.android.epark.activity.ParkingOrderFinishActivity;
import com.solrorix.android.epark.activity.ParkingSucessActivity;
import com.solrorix.android.epark.activity.PickCarActivity;
import com.solrorix.android.epark.helper.ParkBussinessHelper;
import com.solrorix.android.user.activity.ParkOrderDetailActivity;
import com.solrorix.android.user.activity.UserRecentOrderActivity;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.calendarlist.DayPickerView;
import com.solrorix.android.widget.calendarlist.SimpleMonthView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import backend.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rx.functions.Action1;

/**
 * Airport valet parking as a user goes through it (the screens are started as Android starts their
 * manifest entries, with the intents their callers build): book at an airport for a time, follow
 * the order until the car is parked, book the pickup, pick up now, change a time, cancel, the
 * finished order and its detail, and the mistake the booking form points out.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    /**
     * Computed once when the class loads, in the default time zone, and DAY formats it as
     * year-month-day.
     */
    static final DateTime TOMORROW = DateTime.today(TimeZone.getDefault()).plusDays(1);
    static final String DAY = TOMORROW.format("YYYY-MM-DD");

    /** The screens a test opened; closed after it, so their polling stops. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy run in lifecycle order for every screen the test opened.
            controller.pause().stop().destroy();
        }
        // Clearing the list keeps the next test from destroying these screens again.
        opened.clear();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume before the test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void signIn() {
        TestSupport.signIn();
        // each test starts with no parking orders: the parking screen follows the current one
        TestSupport.backend().store.table("parkOrders").clear();
    }

    @Test
    public void bookParkingAtAnAirportForATime() {
        // With no orders stored, the parking screen shows its booking form.
        ParkingActivity parking = openBookingForm();
        fillBooking(parking, "A12345");
        click(parking.findViewById(R.id.park_submit_btn));
        Intent result = awaitStarted(parking);
        assertEquals(ParkOrderResultActivity.class.getName(), result.getComponent().getClassName());

        // The stored row is found by the order number that the parking screen passed to the result
        // screen.
        JsonObject order = TestSupport.backend().store.first("parkOrders", "orderNumber", result.getStringExtra("orderNumber"));
        // The stored row holds what the form sent: the prefix plus the typed plate, the airport
        // and terminal picked, and the 10:00 slot with seconds added.
        assertEquals("京A12345", order.get("carNumber").getAsString());
        assertEquals("北京首都国际机场", order.get("parkedAirport").getAsString());
        assertEquals("T3", order.get("parkedTerminal").getAsString());
        assertEquals(DAY + " 10:00:00", order.get("parkedAppointment").getAsString());
        assertEquals(12, order.get("statusCode").getAsInt());

        // the booking's result: where and when, and when a valet is assigned (15 minutes before)
        ParkOrderResultActivity screen = start(ParkOrderResultActivity.class, result);
        String text = TestSupport.screenText(screen);
        assertTrue(text, text.contains("北京首都国际机场 T3"));
        assertTrue(text, text.contains(DAY + " 10:00:00"));
        assertTrue(text, text.contains("09:45"));
    }

    @Test
    public void aMissingPlateNumberIsPointedOutAndNothingIsBooked() {
        ParkingActivity parking = openBookingForm();
        fillBooking(parking, "");
        // Counting first means an unchanged count proves no order was created.
        int before = TestSupport.backend().store.table("parkOrders").size();
        click(parking.findViewById(R.id.park_submit_btn));
        assertTrue(TestSupport.latestDialogText().contains(context().getString(R.string.park_car_number_null)));
        assertEquals(before, TestSupport.backend().store.table("parkOrders").size());
        // Nothing was started, so the form stayed where it was.
        assertEquals(null, shadowOf(parking).getNextStartedActivity());
    }

    @Test
    public void changeTheParkingTimeThenCancelTheBooking() {
        String number = book();
        // resultIntent rebuilds the intent the parking screen starts after booking the order that
        // book() created.
        ParkOrderResultActivity screen = start(ParkOrderResultActivity.class, resultIntent(number));

        click(screen.findViewById(R.id.select_time_layout));
        pickDayAndTime(screen, TOMORROW.plusDays(1), "15:30");
        click(fragmentView(screen, "ParkOrderTimeFragment").findViewById(R.id.confirm_btn));
        final JsonObject order = TestSupport.backend().store.first("parkOrders", "orderNumber", number);
        final String moved = TOMORROW.plusDays(1).format("YYYY-MM-DD") + " 15:30:00";
        // The same row object is polled, so this relies on the store updating that row in place
        // when the new time arrives.
        waitFor(() -> moved.equals(order.get("parkedAppointment").getAsString()));
        TestSupport.settle();
        // 15:15 is fifteen minutes before the new 15:30 slot.
        assertTrue(TestSupport.screenText(screen).contains("15:15"));

        click(screen.findViewById(R.id.cancel_order_btn));
        confirmLatestDialog();
        waitFor(() -> order.get("statusCode").getAsInt() == 70);
        TestSupport.settle();
        assertTrue(TestSupport.screenText(screen).contains(context().getString(R.string.park_order_cancelled)));
    }

    @Test
    public void followTheOrderUntilTheCarIsParked() {
        String number = book();
        // the parking screen finds the user's current order and follows it, asking for its
        // status as it goes: a valet takes it, parks the car, and the parked-car screen opens
        ParkingActivity parking = start(ParkingActivity.class, new Intent(context(), ParkingActivity.class));
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that was taken from the queue, and
        // waitLong allows for the screen's slow polling.
        waitLong(() -> (started[0] = shadowOf(parking).getNextStartedActivity()) != null);
        // The screen must show the valet name stored on the order.
        assertTrue(TestSupport.screenText(parking).contains(TestSupport.backend().store.first("parkOrders", "orderNumber", number)
                .get("pickMemberName").getAsString()));
        assertEquals(ParkingSucessActivity.class.getName(), started[0].getComponent().getClassName());

        ParkingSucessActivity parked = start(ParkingSucessActivity.class, started[0]);
        // The pickup code is read from the store after the screen's polling has moved the order
        // on.
        String code = TestSupport.backend().store.first("parkOrders", "orderNumber", number).get("fetchCarCode").getAsString();
        String text = TestSupport.screenText(parked);
        assertTrue(text, text.contains(code) && text.contains(number));
        click(parked.findViewById(R.id.booking_btn));
        Intent pickup = shadowOf(parked).getNextStartedActivity();
        assertEquals(PickCarActivity.class.getName(), pickup.getComponent().getClassName());
        assertEquals(number, pickup.getStringExtra("orderNumber"));
        // The pickup intent carries the order number and the terminal on to the pickup screen.
        assertEquals("T3", pickup.getStringExtra("terminalName"));
    }

    @Test
    public void theMeetingPointOpensTheValetsRoute() {
        String number = book();
        // One poll gets the order to the state where a valet has it before the parking screen
        // opens.
        poll(number, 1); // a valet has the order
        final ParkingActivity parking = start(ParkingActivity.class, new Intent(context(), ParkingActivity.class));
        // The description is read now, before the screen's own status request moves the order on.
        final String parkingNow = TestSupport.backend().store.first("parkOrders", "orderNumber", number).get("statusDescription").getAsString();
        // the next status asked for: the valet is parking the car; the meeting point opens the route
        waitLong(() -> parking.findViewById(R.id.address_map_layout) != null
                && !TestSupport.screenText(parking).contains(parkingNow));
        // The meeting point is only clicked once the description has changed.
        click(parking.findViewById(R.id.address_map_layout));
        Intent route = shadowOf(parking).getNextStartedActivity();
        assertEquals(ParkRouteActivity.class.getName(), route.getComponent().getClassName());
        ParkRouteActivity screen = start(ParkRouteActivity.class, route);
        JsonObject order = TestSupport.backend().store.first("parkOrders", "orderNumber", number);
        // The route screen shows the valet's name and phone as stored on the order.
        assertEquals(order.get("pickMemberName").getAsString(), ((TextView) screen.findViewById(R.id.driver_name)).getText().toString());
        assertEquals(order.get("pickMemberMobile").getAsString(), ((TextView) screen.findViewById(R.id.driver_phone)).getText().toString());
    }

    @Test
    public void bookThePickupAtATimeThenPickUpNow() {
        String number = book();
        // Three polls bring the order to the parked state, as the comment on this line says.
        poll(number, 3); // parked
        PickCarActivity pick = start(PickCarActivity.class, pickupIntent(number));
        TestSupport.settle();
        click(pick.findViewById(R.id.pick_date_and_time));
        pickDayAndTime(pick, TOMORROW, "18:00");
        click(fragmentView(pick, "ParkOrderTimeFragment").findViewById(R.id.confirm_btn));
        // The field shows the day and time without seconds; the stored appointment below adds
        // ":00".
        assertEquals(DAY + " 18:00", ((TextView) pick.findViewById(R.id.pick_time_text)).getText().toString());
        click(pick.findViewById(R.id.submit_pick_btn));
        Intent result = awaitStarted(pick);
        final JsonObject order = TestSupport.backend().store.first("parkOrders", "orderNumber", number);
        assertEquals(22, order.get("statusCode").getAsInt());
        assertEquals(DAY + " 18:00:00", order.get("takeCarAppointment").getAsString());
        // The pickup screen sets result code 100 when it opens the result screen.
        assertEquals(100, shadowOf(pick).getResultCode());

        // the pickup's result screen offers to pick the car up at once instead
        ParkOrderResultActivity screen = start(ParkOrderResultActivity.class, result);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pick_car_now_btn).getVisibility());
        // The result of a pickup shows a button to pick up now and hides cancelling.
        assertEquals(View.GONE, screen.findViewById(R.id.cancel_order_btn).getVisibility());
        click(screen.findViewById(R.id.pick_car_now_btn));
        confirmLatestDialog();
        // The flag is read from the same live row until the request has reached the store.
        waitFor(() -> order.get("isUseTakeCarImmediately").getAsBoolean());
        TestSupport.settle();
        assertEquals(View.GONE, screen.findViewById(R.id.pick_car_now_btn).getVisibility());
    }

    @Test
    public void theOrderDetailChangesThePickupTime() {
        String number = book();
        poll(number, 3);
        // takeCar books the pickup directly, as the pickup screen would.
        takeCar(number, DAY + " 18:00");
        ParkOrderDetailActivity detail = openDetail(number);
        String text = TestSupport.screenText(detail);
        assertTrue(text, text.contains("待取车") && text.contains(DAY + " 18:00") && text.contains("京A12345"));

        click(detail.findViewById(R.id.get_car_time));
        // No confirm button is tapped here, and the wait on the store below shows the change is
        // sent once the time is picked.
        pickDayAndTime(detail, TOMORROW.plusDays(1), "20:00");
        final JsonObject order = TestSupport.backend().store.first("parkOrders", "orderNumber", number);
        final String moved = TOMORROW.plusDays(1).format("YYYY-MM-DD") + " 20:00:00";
        waitFor(() -> moved.equals(order.get("takeCarAppointment").getAsString()));
    }

    @Test
    public void leavingBeforeTheCurrentOrderArrivesOpensNothing() {
        String number = book();
        poll(number, 3); // parked: the answer would open the parked-car screen
        // the current order is held until the parking screen is gone
        final CountDownLatch gone = new CountDownLatch(1);
        final boolean[] answered = new boolean[1];
        final StandInServer.Route[] real = new StandInServer.Route[1];
        // The wrapping handler blocks in TestSupport.await until the latch opens, then marks the
        // request answered and hands it to the real handler.
        real[0] = TestSupport.backend().route(CURRENT, r -> {
            TestSupport.await(gone);
            answered[0] = true;
            return real[0].handle(r);
        });
        try {
            // This screen is built without start(), so closeScreens does not try to destroy it a
            // second time.
            ActivityController<ParkingActivity> screen = Robolectric.buildActivity(ParkingActivity.class,
                    new Intent(context(), ParkingActivity.class)).setup();
            // The screen is destroyed while its request is still blocked.
            screen.pause().stop().destroy();
            // Releasing the latch only now makes the answer arrive after the screen is gone.
            gone.countDown();
            // This waits until the held request has been answered.
            waitFor(() -> answered[0]);
            TestSupport.settle();
            // The late answer must not start any screen from the destroyed activity.
            assertNull(shadowOf(screen.get()).getNextStartedActivity());
        } finally {
            // Counting down again is harmless at zero, and it frees a blocked handler if the test
            // failed before the release above.
            gone.countDown();
            TestSupport.backend().route(CURRENT, real[0]);
        }
    }

    @Test
    public void theFinishedOrderShowsItsFeeAndLeadsToTheDetail() {
        String number = book();
        poll(number, 3);
        takeCar(number, DAY + " 18:00");
        // After the pickup booking, two more polls bring the order to the state where the car has
        // been brought back.
        poll(number, 2); // the valet has brought the car
        ParkingActivity parking = start(ParkingActivity.class, new Intent(context(), ParkingActivity.class));
        final Intent[] started = new Intent[1];
        waitLong(() -> (started[0] = shadowOf(parking).getNextStartedActivity()) != null);
        assertEquals(ParkingOrderFinishActivity.class.getName(), started[0].getComponent().getClassName());
        // The parking screen finishes itself when it opens the finished-order screen.
        assertTrue(parking.isFinishing());

        ParkingOrderFinishActivity finish = start(ParkingOrderFinishActivity.class, started[0]);
        // The fee shown is the stored service price of 40.0.
        assertEquals("40.0", ((TextView) finish.findViewById(R.id.park_service_price)).getText().toString());
        click(finish.findViewById(R.id.booking_btn));
        Intent next = shadowOf(finish).getNextStartedActivity();
        assertEquals(ParkOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        ParkOrderDetailActivity detail = start(ParkOrderDetailActivity.class, next);
        // The detail loads asynchronously, so the test waits for the status text.
        waitFor(() -> TestSupport.screenText(detail).contains("已取车"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.park_serve_layout).getVisibility());
    }

    @Test
    public void theRecentOrdersListTheParkingOrders() {
        String parked = book();
        poll(parked, 3);
        // A second order is booked after the first one is parked, so the list holds one order in
        // each state.
        book();
        final UserRecentOrderActivity recent = start(UserRecentOrderActivity.class, new Intent(context(), UserRecentOrderActivity.class));
        // newest first: the order just booked waits for a valet, the earlier one is parked
        waitFor(() -> TestSupport.screenText(recent).contains("已停车"));
        String text = TestSupport.screenText(recent);
        assertTrue(text, text.contains("北京首都国际机场T3"));
        // This checks both that the first status is present and that it appears earlier than the
        // second in the screen text.
        assertTrue(text, text.indexOf("待接车") >= 0 && text.indexOf("待接车") < text.indexOf("已停车"));
    }

    // ---- helpers ----

    static final String CURRENT = "park/parking/Order/FindOrderDetail";

    static Context context() {
        // The application context is enough to build the explicit intents for these screens.
        return RuntimeEnvironment.application;
    }

    static ParkingActivity openBookingForm() {
        final ParkingActivity parking = start(ParkingActivity.class, new Intent(context(), ParkingActivity.class));
        // The booking form becomes visible only after the screen has found that no current order
        // exists.
        waitFor(() -> parking.findViewById(R.id.park_booking_layout).getVisibility() == View.VISIBLE);
        TestSupport.settle();
        return parking;
    }

    /** Beijing Capital T3, tomorrow 10:00, plate 京 + the number typed. */
    static void fillBooking(ParkingActivity parking, String plate) {
        // The airport row opens the fragment tagged ParkSelectAirportFragment.
        click(parking.findViewById(R.id.park_airport_row));
        View list = fragmentView(parking, "ParkSelectAirportFragment");
        clickRow(list, "北京首都国际机场");
        // The terminals are looked for inside the same fragment view, after the airport has been
        // picked.
        clickRow(list.findViewById(R.id.terminal_building_layout), "T3");
        TestSupport.settle();
        assertEquals("北京首都国际机场 T3", ((TextView) parking.findViewById(R.id.park_airport_text)).getText().toString());

        click(parking.findViewById(R.id.park_time_row));
        pickDayAndTime(parking, TOMORROW, "10:00");
        // The time panel only applies the day and time once its confirm button is tapped.
        click(fragmentView(parking, "ParkOrderTimeFragment").findViewById(R.id.confirm_btn));
        assertEquals(DAY + " 10:00", ((TextView) parking.findViewById(R.id.park_time_text)).getText().toString());
        ((EditText) parking.findViewById(R.id.park_car_number)).setText(plate);
    }

    /** In the open time panel: taps the date row and the day, then the time row and the time. */
    static void pickDayAndTime(Activity activity, DateTime day, String time) {
        // The time panel must already be open; fragmentView fails with its tag otherwise.
        View panel = fragmentView(activity, "ParkOrderTimeFragment");
        click(panel.findViewById(R.id.select_date_layout));
        // The date row opens a calendar fragment whose picker view is tapped on the wanted day.
        DayPickerView calendar = (DayPickerView) fragmentView(activity, "DatePickerFragment").findViewById(R.id.pickerView);
        tap(calendar, day);
        TestSupport.settle();
        // Picking a day may already open the time picker, so the time row is tapped only when it
        // is not open.
        Fragment timePicker = activity.getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (timePicker == null) {
            click(panel.findViewById(R.id.select_time_layout));
        }
        GridView times = (GridView) fragmentView(activity, "ParkTimeFragment").findViewById(R.id.park_time_grid);
        for (int i = 0; i < times.getCount(); i++) {
            // Grid items are compared to the time string with equals, so the text must match
            // exactly.
            if (time.equals(times.getItemAtPosition(i))) {
                // performItemClick runs the grid's item listener without a view.
                times.performItemClick(null, i, i);
                TestSupport.settle();
                return;
            }
        }
        // This is reached only when no grid entry matches the time.
        throw new AssertionError("no time " + time);
    }

    /** Taps the day's cell (day rows start 72dp down, 48dp each, 7 columns), scrolling to its month. */
    static void tap(DayPickerView picker, DateTime day) {
        DateTime today = DateUtils.getCurrentDate();
        // Each month is counted ahead of the current one: for a day in March with today in
        // November, (3 - 11 + 12) % 12 = 4.
        int monthIndex = (day.getMonth() - today.getMonth() + 12) % 12;
        // The picker scrolls only when that month is not already on screen.
        if (monthIndex < picker.getFirstVisiblePosition() || monthIndex > picker.getLastVisiblePosition()) {
            picker.setSelection(monthIndex);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Children are numbered from the first visible month, so the month's child index is
        // relative to it.
        SimpleMonthView month = (SimpleMonthView) picker.getChildAt(monthIndex - picker.getFirstVisiblePosition());
        float density = month.getResources().getDisplayMetrics().density;
        // date4j numbers weekdays from 1 for Sunday, so a month starting on a Wednesday (4) puts
        // day 10 in cell 3 + 9 = 12.
        int cell = DateTime.forDateOnly(day.getYear(), day.getMonth(), 1).getWeekDay() - 1 + day.getDay() - 1;
        // Cell 12 sits in column 12 % 7 = 5, so x is the centre of that column: width / 7 × 5.5.
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        // Cell 12 sits in row 12 / 7 = 1, so y is (72 + 48 + 24) dp, which is half a row below the
        // top of that row, times the density.
        float y = (72 + 48 * (cell / 7) + 24) * density;
        long now = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, make the month view read a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs what the tap posted before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View fragmentView(Activity activity, String tag) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message when no such fragment exists.
        assertNotNull(tag, fragment);
        return fragment.getView();
    }

    /** Clicks the clickable row around the text shown. */
    static void clickRow(View root, String text) {
        View found = find(root, text);
        assertNotNull(text, found);
        while (!found.isClickable()) found = (View) found.getParent();
        found.performClick();
        TestSupport.settle();
    }

    static View find(View view, String text) {
        // The search is depth-first in child order and returns the first view whose text matches
        // exactly, or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view and lets the screen answer (ButterKnife ignores a second tap until then). */
    static void click(View view) {
        view.performClick();
        // settle runs the click's work before the next tap can happen.
        TestSupport.settle();
    }

    static void confirmLatestDialog() {
        // Settling first lets the dialog show before it is read.
        TestSupport.settle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TestSupport.settle();
    }

    static Intent awaitStarted(final Activity activity) {
        // peek leaves the intent queued, and get then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Like waitFor, for what the order screen's polling (every few seconds) brings. */
    static void waitLong(Callable<Boolean> condition) {
        // The 30 s deadline runs on wall time, not on the looper's clock.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                // Settling between checks lets the screen's posted polling run.
                TestSupport.settle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Books Beijing Capital T3 tomorrow 10:00 for 京A12345 as the booking form sends it. */
    static String book() {
        ParkCreateOrderRequest request = new ParkCreateOrderRequest();
        request.airportName = "北京首都国际机场";
        request.terminalName = "T3";
        request.parkingTime = DAY + " 10:00";
        request.carNumber = "京A12345";
        // The empty flight number matches the empty one that pickupIntent sends.
        request.flightNumber = "";
        final String[] number = new String[1];
        // The order number comes from the callback, and waitFor holds the method until it has been
        // set.
        ParkBussinessHelper.creatOrder(request).subscribe(new Action1<OrderModel>() {
            @Override
            public void call(OrderModel orderModel) {
                number[0] = orderModel.orderNumber;
            }
        });
        waitFor(() -> number[0] != null);
        return number[0];
    }

    /** Asks for the order's status times times, as the order screen does (each moves it on). */
    static void poll(String number, int times) {
        // Each round waits for its answer before sending the next request, so the order moves one
        // step per round, in order.
        for (int i = 0; i < times; i++) {
            FindOrderDetailRequest request = new FindOrderDetailRequest();
            request.orderNumber = number;
            final boolean[] done = new boolean[1];
            ParkBussinessHelper.getOrderStatus(request).subscribe(new Action1<ParkStatusResultRespone>() {
                @Override
                public void call(ParkStatusResultRespone response) {
                    done[0] = true;
                }
            });
            waitFor(() -> done[0]);
        }
    }

    /**
     * Books the pickup at the given time for terminal T3, as the pickup screen would, and waits
     * for the answer.
     */
    static void takeCar(String number, String time) {
        TakingCarRequest request = new TakingCarRequest();
        request.orderNumber = number;
        request.terminalName = "T3";
        request.takingCarTime = time;
        final boolean[] done = new boolean[1];
        ParkBussinessHelper.getTakeCar(request).subscribe(new Action1<TakingCarResponse>() {
            @Override
            public void call(TakingCarResponse response) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** The intent the parking screen starts after booking. */
    static Intent resultIntent(String number) {
        // The day and time extras match what book() sends.
        return new Intent(context(), ParkOrderResultActivity.class)
                .putExtra("tag", ParkOrderResultActivity.TYPE_AIRPORT)
                .putExtra("dateTime", DAY)
                .putExtra("timeString", "10:00")
                .putExtra("orderNumber", number)
                .putExtra("terminalName", "T3")
                .putExtra("airportText", "北京首都国际机场 T3");
    }

    /** The intent the parked-car screen starts to book the pickup. */
    static Intent pickupIntent(String number) {
        // The flight extra is empty, like the flight number that book() sends.
        return new Intent(context(), PickCarActivity.class)
                .putExtra("orderNumber", number)
                .putExtra("pickAirport", "北京首都国际机场")
                .putExtra("terminalName", "T3")
                .putExtra("fltNum", "");
    }

    /** The detail as the finished-order screen opens it. */
    static ParkOrderDetailActivity openDetail(String number) {
        // The tag 2 and the "park" extra carrying the order number are how the finished-order
        // screen opens the detail.
        Intent intent = new Intent(context(), ParkOrderDetailActivity.class).putExtra("tag", 2).putExtra("park", number);
        final ParkOrderDetailActivity detail = start(ParkOrderDetailActivity.class, intent);
        // This waits until the number is on screen, which shows the detail has loaded the order.
        waitFor(() -> TestSupport.screenText(detail).contains(number));
        return detail;
    }
}
