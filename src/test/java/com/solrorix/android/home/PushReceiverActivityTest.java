/*
 * Feeds pushes to PushReceiverActivity, or to the home screen's local broadcast, and checks which
 * detail screen is started and with what data. open() is the shared path: it wraps a push in the
 * PushModel extra, builds the push screen, asserts that the screen finished itself, and returns
 * the intent it started. started() polls the shadow's queue for that intent, because a start may
 * come after setup returns. The order test uses Bookings to create real orders, so the detail
 * screens have something to show.
 */
package com.solrorix.android.home;

import static com.solrorix.android.TestSupport.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.PushReceiverActivity;
import com.solrorix.android.TestSupport;
import com.solrorix.android.approval.Bookings;
import com.solrorix.android.business.comm.YunBarPushModel;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.user.activity.ApprovalDetailActivity;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.HotelApprovalDetailActivity;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A push opens what it is about and closes the push screen: an approval push its approval, an
 * order push its order, also from the home screen's push dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverActivityTest {

    @Test
    public void anApprovalPushOpensItsApprovalByTheAlertText() {
        TestSupport.signIn();
        Intent flight = open(6001, "12", "您有一张机票订单待审批");
        assertEquals(ApprovalDetailActivity.class.getName(), flight.getComponent().getClassName());
        // The string infoId "12" comes back as the int extra 12; the default 0 makes a missing
        // extra fail.
        assertEquals(12, flight.getIntExtra("approvalId", 0));

        Intent hotel = open(6002, "34", "您有一张酒店订单待审批");
        assertEquals(HotelApprovalDetailActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals(34, hotel.getIntExtra("approvalId", 0));
    }

    @Test
    public void anOrderPushOpensItsOrder() {
        // The sign-in intent is kept so the home screen can be built from it later.
        Intent home = TestSupport.signIn();
        String flight = Bookings.flightOrder();
        String hotel = Bookings.hotelOrder();
        // The order detail is built from the intent the push screen started, and its text must
        // contain the id Bookings returned.
        Activity shown = Robolectric.buildActivity(FlightOrderDetailActivity.class, open(1001, flight, "您的机票订单已出票")).setup().get();
        assertTrue(screenText(shown).contains(flight));

        // while the home screen is open, the push comes as a dialog
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
        // sendBroadcastSync delivers on this thread, so the dialog already exists on the next
        // line; the intent uses the same PushModel extra key as open().
        LocalBroadcastManager.getInstance(index).sendBroadcastSync(new Intent("ACTION").putExtra("PushModel", push(2001, hotel, "您的酒店订单已确认")));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Here it is the home screen, not a push screen, that starts the hotel detail, so its own
        // queue is read.
        shown = Robolectric.buildActivity(HotelOrderDetailActivity.class, started(index)).setup().get();
        assertTrue(screenText(shown).contains(hotel));
    }

    /**
     * Only action, infoId and alert are set; every other field of the model keeps its default.
     */
    private static YunBarPushModel push(int action, String infoId, String alert) {
        YunBarPushModel push = new YunBarPushModel();
        push.action = action;
        push.infoId = infoId;
        push.alert = alert;
        return push;
    }

    /** Opens the push as the push service does; returns the screen it then starts. */
    public static Intent open(int action, String infoId, String alert) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushReceiverActivity.class).putExtra("PushModel", push(action, infoId, alert));
        PushReceiverActivity screen = Robolectric.buildActivity(PushReceiverActivity.class, intent).setup().get();
        // The push screen finishes during setup, so it only passes the push on.
        assertTrue(screen.isFinishing());
        return started(screen);
    }

    private static Intent started(final Activity from) {
        // peek leaves the intent queued while polling; the get on the next line then takes it off
        // the queue.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }
}
