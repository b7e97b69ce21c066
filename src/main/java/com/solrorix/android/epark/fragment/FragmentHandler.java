package com.solrorix.android.epark.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The one-second tick of ParkingProcessFragment, on the main thread: counts the seconds waited,
 * shows them, empties the ring while no valet has the order, and every POLL_SECONDS asks for the
 * order's status.
 */
class FragmentHandler extends Handler {

    static final int MSG_TICK = 1;
    static final int POLL_SECONDS = 5;

    private final ParkingProcessFragment fragment;

    FragmentHandler(ParkingProcessFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The view may be gone while a tick is still queued.
        if (msg.what != MSG_TICK || fragment.mTextViewTime == null || fragment.getActivity() == null) {
            return;
        }
        // The clock only advances and shows while waitSeconds is not negative.
        if (fragment.waitSeconds >= 0) {
            fragment.waitSeconds++;
            fragment.mTextViewTime.setText(String.format("%02d:%02d", fragment.waitSeconds / 60, fragment.waitSeconds % 60));
            if (fragment.orderModel == null) {
                // The ring drains one percent every 9 seconds: after 450 seconds it shows 50, and
                // after 900 it is empty.
                fragment.roundProgress.setProgress(Float.valueOf("" + (100 - fragment.waitSeconds / 9.0)));
            }
        }
        // Polls fall on multiples of waited seconds, not every fifth tick. After waitSeconds is
        // set to 12, the next poll comes at 15.
        if (fragment.waitSeconds % POLL_SECONDS == 0) {
            fragment.fetchOrderStatus();
        }
    }
}
