package com.solrorix.android.common.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;

import com.solrorix.android.R;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.flight.FlightClassModel;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.flight.model.FlightPolicyRuleModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C2 and C5: booking a flight for colleagues - the travellers are picked from the staff list,
 * their travel policy is shown and one is chosen to apply; a cabin over that policy reaches the
 * order page marked as breaking it, where a reason is then required.
 */
@RunWith(RobolectricTestRunner.class)
public class TravellerPolicyTest {

    private SelectPolicyActivity activity;

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    /** Opens the traveller picker as the flight list does for a cabin at the given discount. */
    private void openForCabin(float discount) {
        FlightSearchConditionsModel condition = new FlightSearchConditionsModel();
        condition.isForPublic = true;
        condition.isForSelf = false;
        condition.departDate = DateUtils.getCurrentDate().plusDays(10);
        condition.policyLowestPrice = 900;
        FlightClassModel cabin = new FlightClassModel();
        cabin.discount = discount;
        cabin.adultPrice = 900;
        GuestKeeper.getInstance().guests.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPolicyActivity.class);
        intent.putExtra("businessType", 0);
        intent.putExtra("condition", condition);
        intent.putExtra("classModel", cabin);
        intent.putExtra("isBackTrip", false);
        activity = Robolectric.buildActivity(SelectPolicyActivity.class, intent).setup().get();
        showing("王五");
    }

    private void showing(final String text) {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.screenText(activity).contains(text);
            }
        });
    }

    /** Ticks two colleagues, confirms, and returns what the policy step shows. */
    private String pickWangWuAndZhaoLiu() {
        Screens.tap(activity.getWindow().getDecorView(), "王五");
        Screens.tap(activity.getWindow().getDecorView(), "赵六");
        shadowOf(activity).clickMenuItem(R.id.done);
        showing("普通员工差旅标准");
        return TestSupport.screenText(activity);
    }

    private void confirm() {
        Fragment policyStep = activity.getFragmentManager().findFragmentByTag("SelectPassengerFragment");
        policyStep.getView().findViewById(R.id.btn).performClick();
    }

    private Intent orderPage() {
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void twoColleaguesAndTheirPolicyGoToTheOrderPage() {
        openForCabin(8);
        String shown = pickWangWuAndZhaoLiu();
        assertTrue(shown, shown.contains("王五"));
        assertTrue(shown, shown.contains("赵六"));
        assertTrue(shown, shown.contains("( 王五 赵六 )"));

        Screens.tap(activity.getWindow().getDecorView(), "普通员工差旅标准");
        confirm();

        Intent next = orderPage();
        assertEquals(2, GuestKeeper.getInstance().guests.size());
        assertEquals(1, GuestKeeper.getInstance().executor.policyId);
        assertNull("a cabin within the policy needs no reason", next.getSerializableExtra("data"));
    }

    @Test
    public void aCabinOverThePolicyReachesTheOrderPageMarkedForAReason() {
        openForCabin(10);
        pickWangWuAndZhaoLiu();
        Screens.tap(activity.getWindow().getDecorView(), "普通员工差旅标准");
        confirm();

        FlightPolicyRuleModel rule = (FlightPolicyRuleModel) orderPage().getSerializableExtra("data");
        assertFalse(rule.isLegal);
        assertFalse(rule.isDiscountLegal);
        assertEquals("普通员工差旅标准", rule.policy.policyName);
    }

    @Test
    public void noPolicyHolderChosenIsAskedFor() {
        openForCabin(8);
        pickWangWuAndZhaoLiu();
        confirm();
        assertTrue(TestSupport.latestDialogText().contains(activity.getString(R.string.select_policy_executor)));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
