/*
 * Drives a train order from booking through the order list into its detail screen, then checks
 * what cancelling and refunding write to the backend store. book and openDetail are the shared
 * steps: book returns the booking result intent that carries orderId. openDetail then follows the
 * user's path from OrderResultActivity through UserOrderListActivity to TrainOrderDetailActivity,
 * taking each started intent from Robolectric's shadow. trainRows finds the train tab's list by
 * the train number shown in its rows, so it relies on the booked train appearing on screen.
 */
package com.solrorix.android.train;

import static com.solrorix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.train.activity.TrainOrderActivity;
import com.solrorix.android.user.activity.TrainOrderDetailActivity;
import com.solrorix.android.user.activity.UserOrderListActivity;

import backend.TrainRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A booked train order from the order list: its detail, cancelling it with a reason, and refunding
 * one passenger's ticket once it is issued.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainOrderDetailTest {

    @Test
    public void cancelAnUnpaidOrderWithAReason() {
        Intent booked = book();
        String orderId = booked.getStringExtra("orderId");
        TrainOrderDetailActivity detail = openDetail(booked);
        // The booking's order id must appear on the detail screen, which shows openDetail reached
        // the right order.
        assertTrue(TestSupport.screenText(detail).contains(orderId));

        TrainBookingTest.click(detail.findViewById(R.id.cancel_btn));
        // settle lets the reason dialog be shown before it is fetched as the latest dialog.
        TestSupport.settle();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The reason is confirmed directly, and the check below expects the stored reason to be
        // the first entry of cancel_train_order_reasons.
        TrainBookingTest.click(((MaterialDialog) reasons).getActionButton(DialogAction.POSITIVE));
        // The detail screen finishing is taken as the sign that the cancel call is done, so the
        // store is read only after it.
        waitFor(() -> detail.isFinishing());

        JsonObject order = TestSupport.backend().store.first("trainOrders", "ID", orderId);
        assertEquals(6, order.get("Status").getAsInt());
        assertEquals(detail.getResources().getStringArray(R.array.cancel_train_order_reasons)[0],
                order.get("CancelReason").getAsString());
    }

    @Test
    public void refundOnePassengersTicket() {
        Intent booked = book();
        String orderId = booked.getStringExtra("orderId");
        // the company pays the order (the test's own call); its tickets are then issued
        assertTrue(TrainRoutes.markPaid(TestSupport.backend().store, "TRAIN-" + orderId));
        // The detail is opened only after payment, so it loads the paid order and shows the refund
        // button.
        TrainOrderDetailActivity detail = openDetail(booked);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.refund_btn).getVisibility());

        TrainBookingTest.click(detail.findViewById(R.id.refund_btn));
        TestSupport.settle();
        Dialog refund = ShadowDialog.getLatestDialog();
        // The refund dialog lists one child view per passenger; child 0 is the passenger whose
        // Status is checked at the end.
        LinearLayout people = (LinearLayout) refund.findViewById(R.id.passengerList_layout);
        TrainBookingTest.click(people.getChildAt(0));
        TrainBookingTest.click(((MaterialDialog) refund).getActionButton(DialogAction.POSITIVE));
        waitFor(() -> detail.isFinishing());

        JsonObject order = TestSupport.backend().store.first("trainOrders", "ID", orderId);
        // The passenger at index 0 and the order's own Status are both checked, so the refund must
        // update each of them.
        assertEquals(7, order.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("Status").getAsInt());
        assertEquals(7, order.get("Status").getAsInt());
    }

    /** Books G7301's second-class seat for the signed-in user through the app; the booking result. */
    static Intent book() {
        // Each station is given as a display name and a pinyin pair; G7301 is the train that
        // trainRows later searches for.
        final TrainOrderActivity order = TrainBookingTest.openOrderPage("上海虹桥", "shanghaihongqiao", "杭州东", "hangzhoudong", "G7301");
        return TrainBookingTest.submit(order);
    }

    /** From the booking result to the order list's train tab, then the newest order's detail. */
    static TrainOrderDetailActivity openDetail(Intent booked) {
        // The booking result screen is rebuilt from the returned intent, so openDetail works from
        // any intent that carries an order.
        OrderResultActivity result = Robolectric.buildActivity(OrderResultActivity.class, booked).setup().get();
        TestSupport.settle();
        TrainBookingTest.click(result.findViewById(R.id.order_detail));
        // getNextStartedActivity takes the intent that the order_detail tap started off the
        // shadow's queue.
        Intent list = shadowOf(result).getNextStartedActivity();
        final UserOrderListActivity orders = Robolectric.buildActivity(UserOrderListActivity.class, list).setup().get();
        final RecyclerView[] rows = new RecyclerView[1];
        // The assignment inside the lambda refreshes rows[0] on each poll, and the wait ends only
        // once the list exists and has at least one laid-out row.
        waitFor(() -> (rows[0] = trainRows(orders)) != null && rows[0].getChildCount() > 0);
        // Child 0 is taken as the newest order; tapping its content layout opens the detail.
        TrainBookingTest.click(rows[0].getChildAt(0).findViewById(R.id.train_content_layout));
        Intent next = shadowOf(orders).getNextStartedActivity();
        // Checking the component class makes a wrong destination fail here, before any detail
        // screen is built.
        assertEquals(TrainOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        TrainOrderDetailActivity detail = Robolectric.buildActivity(TrainOrderDetailActivity.class, next).setup().get();
        TestSupport.settle();
        return detail;
    }

    /** The list of the train tab: the recycler view whose rows are train orders. */
    static RecyclerView trainRows(UserOrderListActivity orders) {
        // Collects every view whose text contains G7301, then climbs each one's parents until a
        // parent is a RecyclerView; the first such list found is returned. Null means no row is on
        // screen yet, which the caller's wait retries.
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        orders.getWindow().getDecorView().findViewsWithText(found, "G7301", View.FIND_VIEWS_WITH_TEXT);
        for (View text : found) {
            // The climb stops at the root, whose parent is not a View.
            for (View v = text; v.getParent() instanceof View; v = (View) v.getParent()) {
                if (v.getParent() instanceof RecyclerView) return (RecyclerView) v.getParent();
            }
        }
        return null;
    }
}
