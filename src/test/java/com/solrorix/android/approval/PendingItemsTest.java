package com.solrorix.android.approval;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.Gson;
import com.solrorix.android.LoginActivity;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.user.adapter.ScheduleAdapter;
import com.solrorix.android.user.model.ScheduletemViewModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's pending-items list (S7): lisi approves a flight approval inline; the list
 * closes when nothing is left in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingItemsTest {

    @Test
    public void approvalIsApprovedInlineAndTheEmptyListCloses() {
        final LoginActivity login = TestSupport.typeSignIn("lisi", "123456");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent home = shadowOf(login).getNextStartedActivity();
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, home).setup().get();

        int id = Bookings.flight();
        // The alert strip's item, as the home screen builds it from ApprovalSearch.
        ScheduletemViewModel item = new ScheduletemViewModel();
        item.approvalItemModel = new Gson().fromJson(Bookings.row("approvals", "ApprovalID", id), ApprovalItemModel.class);
        item.modelType = ScheduleAdapter.FLIGHT_APPROVE;
        ArrayList<ScheduletemViewModel> items = new ArrayList<>();
        items.add(item);
        index.showSchedule(items);
        TestSupport.settle();

        Fragment schedule = index.getFragmentManager().findFragmentByTag("ScheduleFragment");
        RecyclerView list = (RecyclerView) schedule.getView().findViewById(R.id.list_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        View approve = list.getChildAt(0).findViewById(R.id.approval);
        approve.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ApprovalDetailTest.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ApprovalDetailTest.text(R.string.y_approval).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        TestSupport.settle();
        assertEquals(1, Bookings.row("approvals", "ApprovalID", id).get("ApprovalStatus").getAsInt());
        assertNull(index.getFragmentManager().findFragmentByTag("ScheduleFragment"));
    }
}
