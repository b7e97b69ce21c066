package com.solrorix.android.approval;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.flight.FlightBookingTest;
import com.solrorix.android.flight.activity.FlightFillOrderActivity;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.user.activity.UserSettingsActivity;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.utils.DateUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's pending-items list (S7): zhangsan books a flight too late for his policy, so
 * it waits for lisi, and a stay; lisi taps the home alert of his approvals and approves a flight
 * approval inline in the list it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingItemsTest {

    @Test
    public void aFlightApprovalIsApprovedInTheListTheHomeAlertOpens() {
        final FlightFillOrderActivity fill = FlightBookingTest.fillOrder(DateUtils.getCurrentDate().plusDays(1), R.id.public_myself);
        ((Spinner) fill.findViewById(R.id.spinner_days_reason)).setSelection(1);
        FlightBookingTest.submit(fill);
        waitFor(() -> shadowOf(fill).getNextStartedActivity() != null); // the order's result screen
        Bookings.hotel();

        // zhangsan signs out on the settings screen; lisi signs in
        final UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        TestSupport.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDefaultPositive).performClick();
        waitFor(() -> shadowOf(settings).getNextStartedActivity() != null); // the sign-in screen
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, TestSupport.signIn("lisi")).setup().get();
        waitFor(() -> index.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        TestSupport.settle(); // the alert shows with the first answers; the others come right after
        index.findViewById(R.id.notice_layout).performClick();
        TestSupport.settle();

        Fragment schedule = index.getFragmentManager().findFragmentByTag("ScheduleFragment");
        RecyclerView list = (RecyclerView) schedule.getView().findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 50000);
        // lisi approves the first flight approval listed (the alert asks for one: his oldest pending)
        int i = 0;
        while (((ScheduletemViewModel) list.getChildAt(i).findViewById(R.id.approval).getTag()).approvalItemModel == null) i++;
        View approve = list.getChildAt(i).findViewById(R.id.approval);
        int id = ((ScheduletemViewModel) approve.getTag()).approvalItemModel.approvalID;
        approve.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ApprovalDetailTest.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> ApprovalDetailTest.text(R.string.y_approval).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Bookings.row("approvals", "ApprovalID", id).get("ApprovalStatus").getAsInt());
    }
}
