package com.solrorix.android.epark.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A local broadcast "ACTION" (an order status push) makes the fragment ask for the status at once.
 */
class OrderStatusReceiver extends BroadcastReceiver {

    private final ParkingProcessFragment fragment;

    OrderStatusReceiver(ParkingProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A push can arrive after the fragment is detached, and then no request is made.
        if (fragment.getActivity() != null) {
            fragment.fetchOrderStatus();
        }
    }
}
