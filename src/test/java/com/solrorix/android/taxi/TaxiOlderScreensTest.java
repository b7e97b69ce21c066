/*
 * Starts TaxiFillOrderActivity directly with a Beijing city, a start point and an end point. It
 * waits until the price text shows a ￥ amount, then checks the car type and price for the ride.
 * TaxiOrders.open builds the screen and closeAll closes it after the test.
 */
package com.solrorix.android.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.taxi.activity.TaxiFillOrderActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** X7: the older fill-order screen (only declared: nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class TaxiOlderScreensTest {

    @After
    public void closeScreens() {
        TaxiOrders.closeAll();
    }

    @Test
    public void fillOrderEstimatesTheRide() {
        TestSupport.signIn();
        // the extras the older booking screen passed it
        TaxiCityModel beijing = new TaxiCityModel();
        beijing.cityId = 1;
        beijing.name = "北京";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxiFillOrderActivity.class);
        // The cast makes putExtra store the city as a Serializable.
        intent.putExtra("fromTaxiCity", (java.io.Serializable) beijing);
        intent.putExtra("fromPoiItem", new PoiItem("天安门广场", new LatLonPoint(39.9055, 116.3976), "天安门广场", "东长安街"));
        // These two points are about 2.5 km apart by the comment below, so 13 + 2.3 × 2.5 = 18.75,
        // which the screen is expected to show as ￥19.
        intent.putExtra("toPoiItemTaxi", new PoiItem("北京站", new LatLonPoint(39.9029, 116.4272), "北京站", "毛家湾胡同甲13号"));
        final TaxiFillOrderActivity fill = TaxiOrders.open(TaxiFillOrderActivity.class, intent);
        final TextView price = (TextView) fill.findViewById(R.id.taxi_didi_price);
        // The estimate arrives asynchronously; the ￥ sign marks that the price text has been
        // filled.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return price.getText().toString().contains("￥");
            }
        });
        // 2.5 km: the economy level, 13 + 2.3 per km
        assertEquals("经济型", ((TextView) fill.findViewById(R.id.taxi_type)).getText().toString());
        // endsWith allows any label before the amount.
        assertTrue(price.getText().toString().endsWith("￥19"));
    }
}
