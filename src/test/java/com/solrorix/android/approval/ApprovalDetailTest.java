/*
 * Robolectric tests in which the approver account acts on approvals that Bookings creates before
 * each action. Flight and hotel screens are reached through the intents that
 * PushReceiverActivityTest.open routes to, and the train screen through a direct intent. open
 * waits until the action buttons appear. The tests then drive the approve or reject dialogs, wait
 * for the result text on the screen or in a dialog, and read the approval and order rows back
 * through Bookings to check their status codes. Forwarding goes through
 * SelectApprovalGroupActivity instead, and its group list is laid out by hand so that its rows
 * exist to be tapped.
 */
package com.solrorix.android.approval;

import static com.solrorix.android.TestSupport.screenText;
import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.LoginActivity;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.common.activity.SelectApprovalGroupActivity;
import com.solrorix.android.home.PushReceiverActivityTest;
import com.solrorix.android.user.activity.ApprovalDetailActivity;
import com.solrorix.android.user.activity.HotelApprovalDetailActivity;
import com.solrorix.android.user.activity.TrainApprovalDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * lisi, zhangsan's manager, acts on the approvals zhangsan's bookings filed, on the detail screens
 * the approval push opens (GetApprovalInfo / ApprovedApproval / TurnDownApproval).
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalDetailTest {

    /**
     * Sign-in is finished once LoginActivity starts its next screen, so every test runs signed in
     * as the approver.
     */
    @Before
    public void signInAsApprover() {
        final LoginActivity login = TestSupport.typeSignIn("lisi", "123456");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
    }

    /** Opens the approval as lisi's push does; the train one, which no push opens, by hand. */
    static <T extends Activity> T open(Class<T> screen, int approvalId) {
        // These extras are used only on the direct train path. For the other screens the intent is
        // replaced by the routed one, and the assertion checks that the routing picked the
        // expected screen class.
        Intent intent = new Intent(RuntimeEnvironment.application, screen);
        intent.putExtra("approvalId", approvalId);
        intent.putExtra("isUserApproval", true);
        if (screen != TrainApprovalDetailActivity.class) {
            intent = PushReceiverActivityTest.open(6001, "" + approvalId, screen == ApprovalDetailActivity.class ? "机票审批" : "酒店审批");
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The action buttons become visible only once the approval details have loaded, so
                // the tests wait for them before asserting on the screen.
                return activity.findViewById(R.id.btn_layout).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    static String text(int id) {
        return RuntimeEnvironment.application.getString(id);
    }

    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void waitForText(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A result counts whether it shows on the screen or in the latest dialog.
                return screenText(activity).contains(text) || TestSupport.latestDialogText().contains(text);
            }
        });
    }

    @Test
    public void flightApprovalIsApproved() {
        // A new booking for each test gives an approval that has not been acted on yet.
        int id = Bookings.flight();
        ApprovalDetailActivity screen = open(ApprovalDetailActivity.class, id);
        assertTrue(screenText(screen).contains("上海-北京 MU5101"));
        assertTrue(screenText(screen).contains("张三"));

        screen.findViewById(R.id.approval_btn).performClick();
        MaterialDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.remark_reason_edit)).setText("同意出差");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitForText(screen, text(R.string.approval_through));

        // After approval, the approval row gets status 1, and so does the flight order it lists.
        assertEquals(1, Bookings.row("approvals", "ApprovalID", id).get("ApprovalStatus").getAsInt());
        String orderId = Bookings.row("approvals", "ApprovalID", id).getAsJsonArray("ApprovalOrderList").get(0)
                .getAsJsonObject().get("OrderID").getAsString();
        assertEquals(1, Bookings.row("flightOrders", "ID", orderId).get("Status").getAsInt());
        // Once the approver has acted, the buttons are hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_layout).getVisibility());
    }

    /** Opens the reject dialog, picks the first reason once the reasons are in, types a remark. */
    static MaterialDialog turnDownDialog(Activity screen, String remark) {
        screen.findViewById(R.id.reject_btn).performClick();
        MaterialDialog dialog = latestDialog();
        // The reasons load after a call returns. The test waits for more than one entry and then
        // picks the one at index 1, the first after entry 0.
        final Spinner reasons = (Spinner) dialog.findViewById(R.id.spinner_reason);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reasons.getAdapter().getCount() > 1;
            }
        });
        reasons.setSelection(1);
        // Lets the selection's callbacks run before the remark is typed.
        TestSupport.settle();
        ((EditText) dialog.findViewById(R.id.remark_reason_edit)).setText(remark);
        return dialog;
    }

    /**
     * Approving needs no remark: confirming the dialog as it is must be enough.
     */
    static void approve(Activity screen) {
        screen.findViewById(R.id.approval_btn).performClick();
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void flightApprovalIsTurnedDownOnlyWithAReason() {
        int id = Bookings.flight();
        ApprovalDetailActivity screen = open(ApprovalDetailActivity.class, id);

        screen.findViewById(R.id.reject_btn).performClick();
        // Confirming without a reason must show the prompt to pick one and leave the approval at
        // status 0.
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitForText(screen, text(R.string.select_rejection_reason));
        assertEquals(0, Bookings.row("approvals", "ApprovalID", id).get("ApprovalStatus").getAsInt());

        turnDownDialog(screen, "改乘高铁").getActionButton(DialogAction.POSITIVE).performClick();
        waitForText(screen, text(R.string.reject_application));
        // With a reason picked, the approval gets status 2 and keeps a non-empty RejectReason, and
        // the flight order moves to status 4.
        assertEquals(2, Bookings.row("approvals", "ApprovalID", id).get("ApprovalStatus").getAsInt());
        String reason = Bookings.row("approvals", "ApprovalID", id).get("RejectReason").getAsString();
        assertTrue(reason.length() > 0);
        String orderId = Bookings.row("approvals", "ApprovalID", id).getAsJsonArray("ApprovalOrderList").get(0)
                .getAsJsonObject().get("OrderID").getAsString();
        assertEquals(4, Bookings.row("flightOrders", "ID", orderId).get("Status").getAsInt());
    }

    @Test
    public void hotelApprovalsAreApprovedAndTurnedDown() {
        // Two separate bookings give one approval to approve and one to turn down on the same
        // screen class.
        int approved = Bookings.hotel();
        int turnedDown = Bookings.hotel();
        HotelApprovalDetailActivity screen = open(HotelApprovalDetailActivity.class, approved);
        assertTrue(screenText(screen).contains("江景大床房"));
        approve(screen);
        waitForText(screen, text(R.string.approval_through));
        assertEquals(1, Bookings.row("hotelApprovals", "ID", approved).get("ApprovalStatus").getAsInt());
        String order = Bookings.row("hotelApprovals", "ID", approved).get("OrderId").getAsString();
        assertEquals(1, Bookings.row("hotelOrders", "OrderID", order).get("Status").getAsInt());

        screen = open(HotelApprovalDetailActivity.class, turnedDown);
        // A blank remark is accepted as long as a reason has been picked.
        turnDownDialog(screen, "").getActionButton(DialogAction.POSITIVE).performClick();
        waitForText(screen, text(R.string.reject_application));
        assertEquals(2, Bookings.row("hotelApprovals", "ID", turnedDown).get("ApprovalStatus").getAsInt());
        order = Bookings.row("hotelApprovals", "ID", turnedDown).get("OrderId").getAsString();
        // For hotels, a turned-down approval sets the order to status 2.
        assertEquals(2, Bookings.row("hotelOrders", "OrderID", order).get("Status").getAsInt());
    }

    @Test
    public void trainApprovalsAreApprovedAndTurnedDown() {
        int approved = Bookings.train();
        int turnedDown = Bookings.train();
        TrainApprovalDetailActivity screen = open(TrainApprovalDetailActivity.class, approved);
        assertTrue(screenText(screen).contains("上海虹桥-北京南 G2"));
        approve(screen);
        waitForText(screen, text(R.string.approval_through));
        assertEquals(1, Bookings.row("trainApprovals", "ApprovalID", approved).get("ApprovalStatus").getAsInt());

        screen = open(TrainApprovalDetailActivity.class, turnedDown);
        turnDownDialog(screen, "行程取消").getActionButton(DialogAction.POSITIVE).performClick();
        waitForText(screen, text(R.string.reject_application));
        String order = Bookings.row("trainApprovals", "ApprovalID", turnedDown).get("OrderID").getAsString();
        // A turned-down train approval cancels the order with status 6, and its CancelReason
        // carries the rejection text.
        assertEquals(6, Bookings.row("trainOrders", "ID", order).get("Status").getAsInt());
        assertTrue(Bookings.row("trainOrders", "ID", order).get("CancelReason").getAsString().contains("审批驳回"));
    }

    /** Taps a view of the approver group row named name, once the group list shows it. */
    static void tapGroup(final Activity screen, final String name, final int viewId) {
        // A one-element array lets the anonymous Callable hand back the view it found.
        final View[] found = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) screen.findViewById(R.id.group_detail_list);
                if (list == null) return false;
                // Measuring with an unspecified spec and laying out on a tall box makes the
                // RecyclerView create child rows that can be searched.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 5000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView text = (TextView) list.getChildAt(i).findViewById(R.id.cost_center_name);
                    if (text != null && name.equals(text.getText().toString())) {
                        found[0] = list.getChildAt(i).findViewById(viewId);
                        return true;
                    }
                }
                return false;
            }
        });
        // Taps only after the wait has found the row, then settles so the click's handlers and
        // calls can run.
        found[0].performClick();
        TestSupport.settle();
    }

    @Test
    public void approvalIsForwardedToAnotherApproverGroup() {
        final int id = Bookings.flight();
        // ApprovalID and Remark are the extras this screen reads for the forward.
        Intent intent = new Intent(RuntimeEnvironment.application, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", id);
        intent.putExtra("Remark", "请销售审批组处理");
        final Activity screen = Robolectric.buildActivity(SelectApprovalGroupActivity.class, intent).setup().get();

        // Taps one group's content area first, then the radio button of the target group, then
        // confirms.
        tapGroup(screen, "总经办", R.id.content_layout);
        tapGroup(screen, "销售审批组", R.id.radio_button);
        latestDialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The success text is a format string filled with the new approver's name.
        waitForText(screen, RuntimeEnvironment.application.getString(R.string.forward_approval_done, "李四"));
        // The screen closes once the result has been shown for a moment.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        // The log row records the forward with OperationType 3 and a remark naming the target
        // group, and the approval now points at the new approver's uid.
        com.google.gson.JsonObject log = Bookings.row("approvalLogs", "ApprovalID", id);
        assertEquals(3, log.get("OperationType").getAsInt());
        assertTrue(log.get("Remark").getAsString().contains("销售审批组"));
        assertEquals("U1002", Bookings.row("approvals", "ApprovalID", id).get("ApprovalPersonUID").getAsString());
    }
}
