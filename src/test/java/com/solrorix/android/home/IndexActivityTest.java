package com.solrorix.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.flight.activity.FlightSearchActivity;
import com.solrorix.android.fragment.TravelFragment;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.hotel.activity.HotelSearchActivity;
import com.solrorix.android.taxi.activity.TaxiBookingActivity;
import com.solrorix.android.train.activity.TrainSearchActivity;
import com.solrorix.android.user.fragment.UserInfoFragment;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private IndexActivity start() {
        Intent home = TestSupport.signIn();
        return Robolectric.buildActivity(IndexActivity.class, home).setup().get();
    }

    @Test
    public void homeShowsTheCompanysAnnouncement() {
        final IndexActivity index = start();
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "年末差旅提醒".contentEquals(((TextView) index.findViewById(R.id.text_title)).getText());
            }
        });
    }

    @Test
    public void eachTabOpens() {
        IndexActivity index = start();
        BottomNavigation navigation = (BottomNavigation) index.findViewById(R.id.bottomNavigation);
        navigation.setSelectedIndex(1, false);
        TestSupport.settle();
        Fragment mine = index.getFragmentManager().findFragmentByTag(TravelFragment.class.getSimpleName());
        assertTrue(mine != null && mine.isVisible());
        navigation.setSelectedIndex(2, false);
        TestSupport.settle();
        Fragment user = index.getFragmentManager().findFragmentByTag(UserInfoFragment.class.getSimpleName());
        assertTrue(user != null && user.isVisible());
        assertTrue(!mine.isVisible());
    }

    @Test
    public void moduleButtonsOpenTheirParts() {
        IndexActivity index = start();
        int[] buttons = {R.id.flight_btn_layout, R.id.hotel_btn_layout, R.id.train_btn_layout, R.id.taxi_btn_layout};
        Class<?>[] screens = {FlightSearchActivity.class, HotelSearchActivity.class, TrainSearchActivity.class, TaxiBookingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            TestSupport.tapRipple(index.findViewById(buttons[i]));
            Intent next = shadowOf(index).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }
}
