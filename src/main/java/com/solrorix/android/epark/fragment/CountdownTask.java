package com.solrorix.android.epark.fragment;

import java.util.TimerTask;

/**
 * Runs once a second on the fragment's timer thread and hands the tick to its handler on the main
 * thread.
 */
class CountdownTask extends TimerTask {

    private final ParkingProcessFragment fragment;

    CountdownTask(ParkingProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The timer thread must not touch views, so the tick goes to the main-thread handler.
        fragment.handler.sendEmptyMessage(FragmentHandler.MSG_TICK);
    }
}
