package com.solrorix.android.epark.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the book-pickup button of ParkingSucessActivity: opens the pickup booking.
 */
class BookingBtnListener extends DebouncingOnClickListener {

    private final ParkingSucessActivity target;

    BookingBtnListener(ParkingSucessActivity$$ViewBinder binder, ParkingSucessActivity target) {
        this.target = target;
    }

    /**
     * DebouncingOnClickListener ignores a tap that follows another too closely, so a double tap
     * opens the booking once.
     */
    @Override
    public void doClick(View v) {
        target.bookingBtn();
    }
}
