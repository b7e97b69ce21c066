/*
 * Drives the approver's approval list in Robolectric for one flight approval and one hotel
 * approval, each booked fresh through Bookings against the test backend. Before each test the
 * approver account signs in. row waits for a list tab to lay out and returns a view from the row
 * whose card carries the wanted approval id. Each test approves one approval from its row, then
 * opens a second approval's detail screen and turns it down. It checks the toast and the status
 * the backend stored for each approval.
 */
package com.solrorix.android.approval;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.solrorix.android.LoginActivity;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.fragment.ApprovalDetailFragment;
import com.solrorix.android.fragment.HotelApprovalDetailFragment;
import com.solrorix.android.user.activity.ApprovalOrderListActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * lisi's approvals list (my approvals, flight tab): approving from the list, and turning one down
 * on the detail screen a row opens (ApprovalSearch / ApprovalOperate / GetRejectReason).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ApprovalListTest {

    @Before
    public void signInAsApprover() {
        // typeSignIn enters the approver's login name and password; the wait ends once the sign-in
        // screen has started its next activity, so no test begins before sign-in has moved on.
        final LoginActivity login = TestSupport.typeSignIn("lisi", "123456");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
    }

    /** The row of the approval in the flight (tab 0) or hotel (tab 1) list, once the list shows it. */
    static View row(final Activity list, final int tabIndex, final int approvalId, final int viewId) {
        // A one-slot array lets the anonymous Callable hand the matching view out, because it can
        // only capture effectively final locals; the slot stays null until a row matches.
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pager fragments carry the FragmentPagerAdapter tag android:switcher:<pager
                // id>:<position>, so tab 0 is the flight list and tab 1 the hotel list; until the
                // fragment and its view exist the condition stays false.
                android.app.Fragment tab = list.getFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tabIndex);
                if (tab == null || tab.getView() == null) return false;
                RecyclerView recycler = (RecyclerView) tab.getView().findViewById(R.id.list_view);
                // RecyclerView only attaches child views for rows it has laid out, so the list is
                // measured and laid out in a 1080 by 20000 box; without this, getChildCount can
                // stay at zero.
                recycler.measure(0, 0);
                recycler.layout(0, 0, 1080, 20000);
                for (int i = 0; i < recycler.getChildCount(); i++) {
                    View item = recycler.getChildAt(i).findViewById(viewId);
                    View card = recycler.getChildAt(i).findViewById(R.id.approval_msg);
                    Object tag = card == null ? null : card.getTag();
                    // && binds tighter than ||, so a row matches if its card tag is an
                    // ApprovalItemModel with that approvalID or a HotelApprovalOnline with that
                    // ID; a row without the card has a null tag and matches neither.
                    if (tag instanceof ApprovalItemModel && ((ApprovalItemModel) tag).approvalID == approvalId
                            || tag instanceof HotelApprovalOnline && ((HotelApprovalOnline) tag).ID == approvalId) {
                        found[0] = item;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    @Test
    public void flightApprovalsAreApprovedFromTheListAndTurnedDownOnTheirDetail() {
        int approved = Bookings.flight();
        int turnedDown = Bookings.flight();
        Activity list = Robolectric.buildActivity(ApprovalOrderListActivity.class,
                new Intent(RuntimeEnvironment.application, ApprovalOrderListActivity.class)).setup().get();

        row(list, 0, approved, R.id.approval_sign).performClick();
        ApprovalDetailTest.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ApprovalDetailTest.text(R.string.y_approval).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, Bookings.row("approvals", "ApprovalID", approved).get("ApprovalStatus").getAsInt());

        row(list, 0, turnedDown, R.id.approval_msg).performClick();
        // Robolectric records the start of the detail screen but does not launch it, so the
        // captured intent is used to build that activity directly.
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertNotNull(opened);
        final ApprovalDetailFragment detail = Robolectric.buildActivity(ApprovalDetailFragment.class, opened.intent).setup().get();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_layout).getVisibility());
        // turnDownDialog enters the given reason. After the positive button, the checks that
        // follow expect the detail to finish, the reject_application toast, result code 100,
        // status 2 and the same reason stored as ApprovalRemark.
        ApprovalDetailTest.turnDownDialog(detail, "行程有变").getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(ApprovalDetailTest.text(R.string.reject_application), ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals(2, Bookings.row("approvals", "ApprovalID", turnedDown).get("ApprovalStatus").getAsInt());
        assertEquals("行程有变", Bookings.row("approvals", "ApprovalID", turnedDown).get("ApprovalRemark").getAsString());
    }

    @Test
    public void hotelApprovalsAreApprovedFromTheListAndTurnedDownOnTheirDetail() {
        int approved = Bookings.hotel();
        int turnedDown = Bookings.hotel();
        Intent intent = new Intent(RuntimeEnvironment.application, ApprovalOrderListActivity.class);
        intent.putExtra("index", 1);
        Activity list = Robolectric.buildActivity(ApprovalOrderListActivity.class, intent).setup().get();

        row(list, 1, approved, R.id.approval_sign).performClick();
        ApprovalDetailTest.latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ApprovalDetailTest.text(R.string.y_approval).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, Bookings.row("hotelApprovals", "ID", approved).get("ApprovalStatus").getAsInt());

        row(list, 1, turnedDown, R.id.approval_msg).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        final HotelApprovalDetailFragment detail = Robolectric.buildActivity(HotelApprovalDetailFragment.class, opened.intent).setup().get();
        // the reasons the screen loads as it opens are in before the user turns the approval down
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // getDeclaredField only finds a field declared on HotelApprovalDetailFragment
                // itself, so renaming rejectReasons makes the Callable throw NoSuchFieldException;
                // setAccessible lets the private value be read.
                java.lang.reflect.Field reasons = HotelApprovalDetailFragment.class.getDeclaredField("rejectReasons");
                reasons.setAccessible(true);
                return reasons.get(detail) != null;
            }
        });
        // The reason is left empty here, yet the hotel approval must still be turned down and
        // store status 2.
        ApprovalDetailTest.turnDownDialog(detail, "").getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        assertEquals(ApprovalDetailTest.text(R.string.reject_application), ShadowToast.getTextOfLatestToast());
        assertEquals(2, Bookings.row("hotelApprovals", "ID", turnedDown).get("ApprovalStatus").getAsInt());
    }
}
