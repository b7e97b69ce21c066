/*
 * Opens the cost center picker as a signed-in user, with a PassengerScreen registered on the
 * default Bus. It waits for the list and checks which cost centers and approvers are shown and
 * which are left out. Tapping one must deliver that model to the receiver and finish the picker.
 */
package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.activity.SelectGroupOrderActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C4: a passenger's cost center is picked from the ones open to the user, and goes back over the
 * Bus to the passenger screen that opened the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class CostCenterPickerTest {

    /** Stands where the passenger screens stand: on the Bus, taking the chosen cost center. */
    public static class PassengerScreen {
        /**
         * Stays null until a delivery arrives, so it also shows whether anything was posted before
         * the tap.
         */
        GetCostCenterModel chosen;

        @BusReceiver
        public void onCostCenter(GetCostCenterModel costCenter) {
            chosen = costCenter;
        }
    }

    @Test
    public void thePickedCostCenterGoesBackToThePassenger() {
        TestSupport.signIn();
        PassengerScreen passenger = new PassengerScreen();
        // Registering before the picker opens means no delivery is missed; the finally block
        // unregisters, so the receiver does not stay on the shared default Bus for later tests.
        Bus.getDefault().register(passenger);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectGroupOrderActivity.class);
            intent.putExtra("pos", 0);
            final SelectGroupOrderActivity activity =
                    Robolectric.buildActivity(SelectGroupOrderActivity.class, intent).setup().get();
            TestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return TestSupport.screenText(activity).contains("研发中心");
                }
            });
            String shown = TestSupport.screenText(activity);
            assertTrue(shown, shown.contains("销售一部"));
            assertTrue(shown, shown.contains("审批人:  陈总 李四"));
            // An entry not open to this user must be absent, and assertNull then proves nothing
            // was delivered before a tap.
            assertTrue("not open to this user: " + shown, !shown.contains("市场推广"));
            assertNull(passenger.chosen);

            Screens.tap(activity.getWindow().getDecorView(), "研发中心");
            TestSupport.settle();

            // After the tap and settle, the receiver holds the tapped entry, id 2 with the same
            // name, and the picker is finishing.
            assertEquals(2, passenger.chosen.CostCenterListId);
            assertEquals("研发中心", passenger.chosen.CostCenterListName);
            assertTrue(activity.isFinishing());
        } finally {
            Bus.getDefault().unregister(passenger);
        }
    }
}
