package com.solrorix.android.taxi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.taxi.activity.TaxiOrderActivity;
import com.solrorix.android.taxi.activity.TaxiRouteActivity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** X4 wait for a driver, re-dispatch or cancel; X5 follow the assigned driver, cancel for a fee. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderTest {

    @After
    public void closeScreens() {
        TaxiOrders.closeAll();
    }

    @Test
    public void aDriverIsAssignedWhileWaitingAndCancellingThenCostsTheFee() {
        TestSupport.signIn();
        Intent intent = TaxiOrders.placeInBeijing();
        final TaxiRouteActivity tracking = tracked(intent);
        JsonObject order = order(intent);
        assertEquals(order.get("DriverName").getAsString(), ((TextView) tracking.findViewById(R.id.driver_name)).getText().toString());
        assertEquals(order.get("CarPlateId").getAsString(), ((TextView) tracking.findViewById(R.id.driver_carId)).getText().toString());
        // the driver is on the way: cancelling asks to accept the fee, then charges it
        assertEquals(35, order.get("OrderStatus").getAsInt());
        cancel(tracking);
        waitFor(() -> TestSupport.latestDialogText().contains(String.format(tracking.getString(R.string.cancelCost), 5f)));
        assertEquals(false, submitting(tracking));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(tracking::isFinishing);
        assertEquals(false, submitting(tracking));
        assertEquals(30, order.get("OrderStatus").getAsInt());
        assertEquals(5f, order.get("CancelFee").getAsFloat(), 0.01f);
    }

    @Test
    public void aDeclinedFeeIsAskedAgainOnTheNextCancel() {
        TestSupport.signIn();
        Intent intent = TaxiOrders.placeInBeijing();
        final TaxiRouteActivity tracking = tracked(intent);
        final String fee = String.format(tracking.getString(R.string.cancelCost), 5f);
        cancel(tracking);
        waitFor(() -> TestSupport.latestDialogText().contains(fee));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // cancelling again asks about the fee again rather than charging it
        cancel(tracking);
        waitFor(() -> TestSupport.latestDialogText().contains(fee) || tracking.isFinishing());
        assertEquals(35, order(intent).get("OrderStatus").getAsInt());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(tracking::isFinishing);
        assertEquals(30, order(intent).get("OrderStatus").getAsInt());
    }

    @Test
    public void aRefusedDriverLookupIsShown() {
        TestSupport.signIn();
        Intent intent = TaxiOrders.placeInBeijing();
        final TaxiOrderActivity waiting = waitingScreen(intent);
        waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null);
        // the server no longer knows the order when the route screen looks its driver up
        List<JsonObject> orders = TestSupport.backend().store.table("taxiOrders");
        JsonObject order = order(intent);
        orders.remove(order);
        final TaxiRouteActivity[] opened = new TaxiRouteActivity[1];
        try {
            TestSupport.withoutCrash(() -> {
                opened[0] = TaxiOrders.open(TaxiRouteActivity.class, shadowOf(waiting).getNextStartedActivity());
                waitFor(() -> TestSupport.latestDialogText().contains("订单不存在"));
            });
        } finally {
            orders.add(order);
        }
        final TaxiRouteActivity tracking = opened[0];
        // the order is still there to cancel, which frees its driver
        cancel(tracking);
        waitFor(() -> TestSupport.latestDialogText().contains(String.format(tracking.getString(R.string.cancelCost), 5f)));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(tracking::isFinishing);
    }

    @Test
    public void aRideOverIsNotCancelled() {
        TestSupport.signIn();
        Intent intent = TaxiOrders.placeInBeijing();
        // the route screen opened again looks the driver up again: the ride has ended meanwhile
        final TaxiRouteActivity again = TaxiOrders.open(TaxiRouteActivity.class, tracked(intent).getIntent());
        waitFor(() -> order(intent).get("OrderStatus").getAsInt() == 43);
        cancel(again);
        waitFor(() -> TestSupport.latestDialogText().contains("行程已结束，不能取消"));
        assertEquals(false, submitting(again));
    }

    @Test
    public void cancelWhileWaiting() {
        TestSupport.signIn();
        Intent intent = TaxiOrders.placeInBeijing();
        TaxiOrderActivity waiting = waitingScreen(intent);
        waiting.onBackPressed();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(waiting.getString(R.string.user_cancel), confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return waiting.getString(R.string.cancel_order_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(30, order(intent).get("OrderStatus").getAsInt());
    }

    @Test
    public void noDriverInTheCityThenDispatchAgain() {
        TestSupport.signIn();
        // there is no driver in Guangzhou: the order times out and may be sent again
        Intent intent = TaxiOrders.placeNow(2, "广州塔", 23.1064, 113.3245, "广州白云国际机场", 23.3924, 113.2988);
        final TaxiOrderActivity waiting = waitingScreen(intent);
        final View again = waiting.findViewById(R.id.again_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(311, order(intent).get("OrderStatus").getAsInt());
        again.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return waiting.getString(R.string.taxi_order_sucess).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(0, order(intent).get("OrderStatus").getAsInt());

        waiting.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return waiting.isFinishing();
            }
        });
    }

    /** The route screen the waiting screen opens once a driver is assigned, showing the driver. */
    static TaxiRouteActivity tracked(Intent intent) {
        final TaxiOrderActivity waiting = waitingScreen(intent);
        // the screen asks for the status every 5 seconds; the first answer brings a driver
        waitFor(() -> shadowOf(waiting).peekNextStartedActivity() != null);
        Intent route = shadowOf(waiting).getNextStartedActivity();
        assertEquals(TaxiRouteActivity.class.getName(), route.getComponent().getClassName());
        final TaxiRouteActivity tracking = TaxiOrders.open(TaxiRouteActivity.class, route);
        waitFor(() -> ((TextView) tracking.findViewById(R.id.driver_name)).getText().length() > 0);
        return tracking;
    }

    /** Taps the cancel menu item and confirms. */
    static void cancel(TaxiRouteActivity tracking) {
        shadowOf(tracking).clickMenuItem(R.id.cancel);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Whether a progress dialog still blocks the screen, once the next frame is drawn: a dialog's
     * removal posted while a layout waits for that frame runs only after it.
     */
    static boolean submitting(TaxiRouteActivity tracking) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        for (android.app.Fragment f : tracking.getFragmentManager().getFragments()) {
            if (f instanceof ProgressDialog) return true;
        }
        return false;
    }

    /**
     * The waiting screen pulses a marker for as long as it waits: its frames are drawn only as
     * the clock moves on (waitFor below), or running them would never end.
     */
    static TaxiOrderActivity waitingScreen(Intent intent) {
        ShadowChoreographer.setPaused(true);
        return TaxiOrders.open(TaxiOrderActivity.class, intent);
    }

    /** TestSupport.waitFor, moving the clock on 100 ms a round so that frames are drawn. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject order(Intent waiting) {
        return TestSupport.backend().store.first("taxiOrders", "OrderId", waiting.getStringExtra("tpOrderId"));
    }
}
