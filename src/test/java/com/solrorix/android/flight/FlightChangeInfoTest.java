package com.solrorix.android.flight;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.user.activity.FlightChangeInfoActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * F15: a change asked for on the order's detail is priced by the agent (status 7); its screen shows
 * the passenger, the new flight and the fee, and paying the fee reaches the payment.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightChangeInfoTest {

    @Test
    public void theFeeOfAChangeAskedForInTheAppIsPaid() {
        String id = FlightAfterSaleTest.book(true);
        // The change as applied for is turned into the model the screen takes as its CHANGEMODEL
        // extra.
        ChangeModel model = new Gson().fromJson(FlightAfterSaleTest.applyForChange(id), ChangeModel.class);

        FlightChangeInfoActivity info = Robolectric.buildActivity(FlightChangeInfoActivity.class, new Intent()
                .putExtra("expensesType", "PUB").putExtra("CHANGEMODEL", model)).setup().get();
        String shown = TestSupport.screenText(info);
        assertTrue(shown, shown.contains("张三"));
        assertTrue(shown, shown.contains("国航 CA1502"));
        // the same flight and cabin: no fare difference, and B's 5% change fee of its 990 fare
        assertTrue(shown, shown.contains("¥0/¥49.5"));
        info.findViewById(R.id.pay_btn).performClick();
        // the company's payment methods come; the screen pays by Alipay, which stays unpaid
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast text is compared exactly.
                return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
