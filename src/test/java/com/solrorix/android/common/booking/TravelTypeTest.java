package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.solrorix.android.TestSupport;
import com.solrorix.android.common.fragment.SelectTravelTypeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * C1: before a booking the traveller says whose trip it is; the detail screens get 11 (business,
 * for oneself), 22 (business, for others) or 33 (private).
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTypeTest {

    @Test
    public void theChosenTravelTypeGoesToTheDetailScreen() {
        TestSupport.signIn();
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> chosen = new ArrayList<Integer>();
        SelectTravelTypeFragment dialog = new SelectTravelTypeFragment();
        dialog.setSelfPolicyDesc("普通员工差旅标准,经济舱", 0);
        dialog.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(int result) {
                chosen.add(result);
            }
        });
        dialog.show(detail.getFragmentManager(), SelectTravelTypeFragment.TAG);
        TestSupport.settle();

        String shown = TestSupport.latestDialogText();
        assertTrue(shown, shown.contains("普通员工差旅标准,经济舱"));
        View form = dialog.getDialog().getWindow().getDecorView();
        Screens.tap(form, "为他人预订");
        Screens.tap(form, "因私出行");
        Screens.tap(form, "为本人预订");
        assertEquals(22, (int) chosen.get(0));
        assertEquals(33, (int) chosen.get(1));
        assertEquals(11, (int) chosen.get(2));
    }
}
