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
import com.solrorix.android.taxi.activity.TaxiOrderActivity;
import com.solrorix.android.taxi.activity.TaxiRouteActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** X4 wait for a driver, re-dispatch or cancel; X5 follow the assigned driver. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderTest {

    @After
    public void closeScreens() {
        TaxiOrders.closeAll();
    }

    @Test
    public void aDriverIsAssignedWhileWaitingAndThenTracked() {
        TestSupport.signIn();
        Intent intent = TaxiOrders.placeInBeijing();
        final TaxiOrderActivity waiting = waitingScreen(intent);
        // the screen asks for the status every 5 seconds; the first answer brings a driver
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(waiting).peekNextStartedActivity() != null;
            }
        });
        Intent route = shadowOf(waiting).getNextStartedActivity();
        assertEquals(TaxiRouteActivity.class.getName(), route.getComponent().getClassName());
        JsonObject order = order(intent);
        assertEquals(35, order.get("OrderStatus").getAsInt());

        final TaxiRouteActivity tracking = TaxiOrders.open(TaxiRouteActivity.class, route);
        final TextView driver = (TextView) tracking.findViewById(R.id.driver_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return driver.getText().length() > 0;
            }
        });
        assertEquals(order.get("DriverName").getAsString(), driver.getText().toString());
        assertEquals(order.get("CarPlateId").getAsString(), ((TextView) tracking.findViewById(R.id.driver_carId)).getText().toString());
        // once tracked the ride ends, to be paid personally
        assertEquals(43, order.get("OrderStatus").getAsInt());
        assertEquals(25f, order.get("NotPayFee").getAsFloat(), 0.01f);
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
