/*
 * Drives the booking-for-colleagues flow under Robolectric against the test backend. A flight is
 * booked from the flight list for others, the traveller picker opens, colleagues are ticked and
 * the policy step is confirmed before the order page. The helpers wait for screen text or for a
 * started intent, because the screens load their data asynchronously. Each test checks one of
 * three things: what reaches the order page, which dialog stops the flow, or what the backend
 * stored.
 */
package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.flight.FlightBookingTest;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * C2 and C5: booking a flight for colleagues - the travellers are picked from the staff list,
 * their travel policy is shown and one is chosen to apply; a flight that breaks it is not booked
 * until a reason is given. A traveller who is not on the lists yet is added. (A tall screen shows the whole staff list.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TravellerPolicyTest {

    /**
     * The traveller picker under test, built by openFromTheFlightList from the intent the booking
     * flow started.
     */
    private SelectPolicyActivity activity;

    /** Books MU5101's cheapest cabin the given days ahead for colleagues, as the flight list does: the traveller picker. */
    private void openFromTheFlightList(int daysAhead) {
        // daysAhead decides whether the flight meets the policy's advance-booking rule: ten days
        // passes and one day does not.
        activity = next(FlightBookingTest.bookCheapestCabin(DateUtils.getCurrentDate().plusDays(daysAhead), R.id.public_for_others),
                SelectPolicyActivity.class);
    }

    private static void showing(final Activity screen, final String text) {
        // Polls until the text appears anywhere on the screen, because the list is filled after
        // the activity starts.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.screenText(screen).contains(text);
            }
        });
    }

    /** Ticks two colleagues (the list laid out again between the taps), confirms, and returns what the policy step shows. */
    private String pickWangWuAndZhaoLiu() {
        showing(activity, "王五");
        Screens.tap(activity.getWindow().getDecorView(), "王五");
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(activity.getWindow().getDecorView(), "赵六");
        // The done menu item ends the picking and moves to the policy step, which shows the policy
        // name once it has loaded.
        shadowOf(activity).clickMenuItem(R.id.done);
        showing(activity, "普通员工差旅标准");
        return TestSupport.screenText(activity);
    }

    private void confirm() {
        // The policy step is found by its fragment tag, and its btn confirms the travellers
        // together with any chosen policy.
        Fragment policyStep = activity.getFragmentManager().findFragmentByTag("SelectPassengerFragment");
        policyStep.getView().findViewById(R.id.btn).performClick();
    }

    /** Waits for the screen to start an activity of the type, and starts it. */
    private static <T extends Activity> T next(final Activity from, Class<T> type) {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class before building the screen gives a clear failure when the flow opens
        // a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void twoColleaguesAndTheirPolicyGoWithTheOrder() {
        openFromTheFlightList(10);
        String shown = pickWangWuAndZhaoLiu();
        assertTrue(shown, shown.contains("王五"));
        assertTrue(shown, shown.contains("赵六"));
        // Besides the separate names, the policy step must list both travellers together in
        // brackets, in the order they were picked.
        assertTrue(shown, shown.contains("( 王五 赵六 )"));

        // Tapping the policy chooses it as the one to apply; noPolicyHolderChosenIsAskedFor leaves
        // this step out.
        Screens.tap(activity.getWindow().getDecorView(), "普通员工差旅标准");
        confirm();

        FlightFillOrderActivity fill = FlightBookingTest.orderPage(activity);
        // The chosen policy is recorded on the keeper's executor, and 1 is its id in the test
        // data.
        assertEquals(1, GuestKeeper.getInstance().executor.policyId);
        assertNull("a cabin within the policy needs no reason", fill.getIntent().getSerializableExtra("data"));
        String order = TestSupport.screenText(fill);
        assertTrue(order, order.contains("王五") && order.contains("赵六"));
    }

    @Test
    public void aColleagueFlyingAgainstThePolicyIsNotBookedWithoutAReason() {
        // Booking tomorrow's flight: the policy asks for three days ahead.
        openFromTheFlightList(1);
        pickWangWuAndZhaoLiu();
        Screens.tap(activity.getWindow().getDecorView(), "普通员工差旅标准");
        confirm();

        FlightFillOrderActivity fill = FlightBookingTest.orderPage(activity);
        // Orders are counted before submitting, so an unchanged count shows that no order was
        // sent.
        int orders = TestSupport.backend().store.table("flightOrders").size();
        fill.findViewById(R.id.submit_btn).performClick();
        // Advances the main looper clock so the delayed reason dialog can appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        String asked = TestSupport.latestDialogText();
        assertTrue(asked, asked.contains(fill.getString(R.string.reason_predays_title)));
        assertEquals(orders, TestSupport.backend().store.table("flightOrders").size());
    }

    @Test
    public void noPolicyHolderChosenIsAskedFor() {
        openFromTheFlightList(10);
        pickWangWuAndZhaoLiu();
        confirm();
        TestSupport.settle();
        assertTrue(TestSupport.latestDialogText().contains(activity.getString(R.string.select_policy_executor)));
        // Nothing was started, so the flow stayed on the policy step.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aNewTravellerIsSavedAndListedWithTheContacts() {
        openFromTheFlightList(10);
        showing(activity, "王五");
        // The floating action button opens the add-traveller form.
        activity.findViewById(R.id.button_floating_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = activity.getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        ((EditText) form.getView().findViewById(R.id.user_passenger_name)).setText("周杰");
        ((EditText) form.getView().findViewById(R.id.user_card_number)).setText("11010119920304001X");
        form.getView().findViewById(R.id.passenger_submit_btn).performClick();

        // The form itself shows the name, so wait for it to close before looking at the list.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag("UserAddPassengerFragment") == null;
            }
        });
        showing(activity, "周杰");
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        JsonObject saved = null;
        // The new row is found by name among the signed-in user's travellers and removed before
        // the assertion, so the shared store is restored even if the check fails.
        for (JsonObject row : TestSupport.backend().store.where("passengers", "OwnerUID", "U1001")) {
            if ("周杰".equals(row.get("UserName").getAsString())) saved = row;
        }
        TestSupport.backend().store.table("passengers").remove(saved);
        // Only a name and a card number were typed, so the stored birthday must come from the card
        // number.
        assertEquals("1992-03-04", saved.get("Birthday").getAsString());
    }
}
