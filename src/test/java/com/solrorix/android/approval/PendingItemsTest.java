/*
 * Books two flights as the booking user through the flight fill-order screen, with a policy reason
 * chosen, and collects their approval ids from the result screen. It then counts the pending
 * approvals the backend holds, signs out on the settings screen, opens the home screen as the
 * approver and checks the alert text against that count. Clicking the alert lays out its list,
 * where both booked ids must appear. The first is approved inline and its stored status is read
 * back.
 */
package com.solrorix.android.approval;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.flight.FlightBookingTest;
import com.solrorix.android.flight.Flights;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.user.activity.UserSettingsActivity;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.utils.DateUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's pending-items list (S7): zhangsan books two flights too late for his policy,
 * so they wait for lisi; lisi's home alert counts both with what else waits for him, its list
 * shows both, and he approves one inline in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingItemsTest {

    @Test
    public void aFlightApprovalIsApprovedInTheListTheHomeAlertOpens() {
        List<Integer> booked = new ArrayList<>();
        for (int day = 1; day <= 2; day++) {
            // Departures one and two days ahead keep the two bookings apart, each filing its own
            // approval.
            FlightFillOrderActivity fill = FlightBookingTest.fillOrder(DateUtils.getCurrentDate().plusDays(day), R.id.public_myself);
            ((Spinner) fill.findViewById(R.id.spinner_days_reason)).setSelection(1);
            FlightBookingTest.submit(fill);
            OrderResultActivity result = Flights.next(fill, OrderResultActivity.class);
            // The result screen carries the new order id as its orderId extra, which approvalOf
            // turns into the approval id.
            booked.add(Bookings.approvalOf(result.getIntent().getStringExtra("orderId")));
        }
        // the alert counts every approval waiting for lisi, up to a page (10) of each kind
        int waiting = 0;
        for (String table : new String[] {"approvals", "hotelApprovals"}) {
            int pending = 0;
            // Only rows for ApprovalPersonUID U1002 with ApprovalStatus 0 count, and each table is
            // capped at 10 before summing. For example, 2 pending flights and no hotels give 2,
            // while 12 flights give 10.
            for (JsonObject a : TestSupport.backend().store.where(table, "ApprovalPersonUID", "U1002")) {
                if (a.get("ApprovalStatus").getAsInt() == 0) pending++;
            }
            waiting += Math.min(10, pending);
        }

        // zhangsan signs out on the settings screen; lisi signs in
        final UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        TestSupport.settle();
        // Logout asks for confirmation; after its positive button, the wait ends once the settings
        // screen has started another activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDefaultPositive).performClick();
        waitFor(() -> shadowOf(settings).getNextStartedActivity() != null); // the sign-in screen
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, TestSupport.signIn("lisi")).setup().get();
        waitFor(() -> index.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        TestSupport.settle(); // the alert shows with the first answers; the others come right after
        assertEquals("您有" + waiting + "个审批申请待审批", ((TextView) index.findViewById(R.id.notice_text)).getText().toString());
        index.findViewById(R.id.notice_layout).performClick();
        TestSupport.settle();

        Fragment schedule = index.getFragmentManager().findFragmentByTag("ScheduleFragment");
        RecyclerView list = (RecyclerView) schedule.getView().findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 50000);
        // both flights are listed; lisi approves the first
        List<Integer> listed = new ArrayList<>();
        View approve = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.approval);
            // Each row's approval view is tagged with a ScheduletemViewModel; rows whose
            // approvalItemModel is null are skipped for both the listing and the match.
            ApprovalItemModel flight = ((ScheduletemViewModel) row.getTag()).approvalItemModel;
            if (flight != null) listed.add(flight.approvalID);
            if (flight != null && flight.approvalID == booked.get(0)) approve = row;
        }
        // Once containsAll passes, the first booked id is among the listed ones, so approve was
        // set and the click below cannot hit null.
        assertTrue(listed.containsAll(booked));
        int id = booked.get(0);
        approve.performClick();
        // Advancing the main looper 400 ms lets work the click schedules with a delay run before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ApprovalDetailTest.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> ApprovalDetailTest.text(R.string.y_approval).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Bookings.row("approvals", "ApprovalID", id).get("ApprovalStatus").getAsInt());
    }
}
