/*
 * Opens the city picker for the flight, hotel and train business types, taps a city by its shown
 * text and checks the city handed back. pick starts the activity with the business type and one
 * boolean extra, then waits for it to finish. It asserts RESULT_OK and returns the result intent,
 * which each caller reads under its own key.
 */
package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.hotel.model.HotelCityModel;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * C7: the city picker of the flight, hotel and train searches lists the bundled database's
 * cities and hands the tapped one back. (In Chinese, on a tall screen that shows the whole list.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-h3000dp")
public class CityPickerTest {

    private static Intent pick(int businessType, String city, String extra, boolean flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class);
        intent.putExtra("businessType", businessType);
        // The extra's name comes from the caller, so each business type gets the flag it reads;
        // the hotel call passes one named unused, set to false.
        intent.putExtra(extra, flag);
        final CityListActivity activity = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        TestSupport.settle();
        Screens.tap(activity.getWindow().getDecorView(), city);
        // The list answers a tap after its touch feedback, 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // An activity that finishes without setting a result reports RESULT_CANCELED, so this
        // shows the picker set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void flightHotelAndTrainSearchesGetTheTappedCity() {
        FlightCityModel flightCity = pick(BusinessEnum.BUSINESS_FLIGHT.getValue(), "杭州", "isSelectBackCity", true)
                .getParcelableExtra("data");
        // Flight cities come back under data with a code, hotel cities under hotel with an id and
        // spelling, and train stations under model with siteSpell.
        assertEquals("HGH", flightCity.code);

        HotelCityModel hotelCity = pick(BusinessEnum.BUSINESS_HOTEL.getValue(), "深圳", "unused", false)
                .getParcelableExtra("hotel");
        assertEquals(4, hotelCity.id);
        assertEquals("shenzhen", hotelCity.spelling);

        TrainCityModel station = pick(BusinessEnum.BUSINESS_TRAIN.getValue(), "南京南", "isSelectDepartCity", true)
                .getParcelableExtra("model");
        assertEquals("nanjingnan", station.siteSpell);
    }
}
