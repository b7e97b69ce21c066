package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.common.fragment.SelectTravelTypeFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * C1: before a flight booking the traveller says whose trip it is; the detail screen gets 11
 * (business, for oneself), 22 (business, for others) or 33 (private). A user whose booking range
 * leaves flights out is told so and can only book privately.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTypeTest {

    /**
     * Every confirm is kept in order, so each tap's code is checked by its index.
     */
    private final List<Integer> chosen = new ArrayList<Integer>();
    private Activity detail;
    private SelectTravelTypeFragment dialog;

    /** Signs in as a user with the given booking range and shows the choice as the flight detail does. */
    private View showFor(int orderRange) {
        // The shared user row is changed only around the sign-in and put back in the finally
        // block. The range must therefore be read during signIn, while other tests see the old
        // value.
        JsonObject user = TestSupport.backend().store.first("users", "LoginName", TestSupport.USER);
        JsonElement range = user.get("OrderRange");
        user.addProperty("OrderRange", orderRange);
        try {
            TestSupport.signIn();
        } finally {
            user.add("OrderRange", range);
        }
        detail = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new SelectTravelTypeFragment();
        dialog.setSelfPolicyDesc("普通员工差旅标准", 0);
        dialog.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(int result) {
                chosen.add(result);
            }
        });
        dialog.show(detail.getFragmentManager(), SelectTravelTypeFragment.TAG);
        TestSupport.settle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void theChosenTravelTypeGoesToTheDetailScreen() {
        // With OrderRange 1, all three choices answer.
        View form = showFor(1);
        assertTrue(TestSupport.latestDialogText().contains("普通员工差旅标准"));
        // The taps run in a different order from the codes, so a swap of two codes shows.
        Screens.tap(form, detail.getString(R.string.travel_for_others));
        Screens.tap(form, detail.getString(R.string.travel_private));
        Screens.tap(form, detail.getString(R.string.travel_for_self));
        assertEquals(22, (int) chosen.get(0));
        assertEquals(33, (int) chosen.get(1));
        assertEquals(11, (int) chosen.get(2));
    }

    @Test
    public void withoutFlightRightsOnlyAPrivateTripIsOffered() {
        View form = showFor(4);
        // Built from the same resources the app uses, so wording changes keep the check valid.
        String tip = String.format(detail.getString(R.string.tip_self_no_access), detail.getString(R.string.flight_ticket));
        assertTrue(TestSupport.latestDialogText().contains(tip));
        assertFalse(form.findViewById(R.id.public_myself).isEnabled());
        assertFalse(form.findViewById(R.id.public_for_others).isEnabled());
        assertTrue(form.findViewById(R.id.private_others).isEnabled());
    }
}
