package com.solrorix.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solrorix.android.PushReceiverActivity;
import com.solrorix.android.TestSupport;
import com.solrorix.android.business.comm.YunBarPushModel;
import com.solrorix.android.user.activity.ApprovalDetailActivity;
import com.solrorix.android.user.activity.HotelApprovalDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An approval push opens the approval it is about, and closes the push screen. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverActivityTest {

    @Test
    public void anApprovalPushOpensItsApprovalByTheAlertText() {
        TestSupport.signIn();
        Intent flight = open(6001, "12", "您有一张机票订单待审批");
        assertEquals(ApprovalDetailActivity.class.getName(), flight.getComponent().getClassName());
        assertEquals(12, flight.getIntExtra("approvalId", 0));

        Intent hotel = open(6002, "34", "您有一张酒店订单待审批");
        assertEquals(HotelApprovalDetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals(34, hotel.getIntExtra("approvalId", 0));
    }

    private static Intent open(int action, String infoId, String alert) {
        YunBarPushModel push = new YunBarPushModel();
        push.action = action;
        push.infoId = infoId;
        push.alert = alert;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushReceiverActivity.class).putExtra("PushModel", push);
        PushReceiverActivity screen = Robolectric.buildActivity(PushReceiverActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }
}
