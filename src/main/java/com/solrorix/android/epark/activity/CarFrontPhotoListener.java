package com.solrorix.android.epark.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Tap on the front photo of ParkingSucessActivity: opens the photo panel at it.
 */
class CarFrontPhotoListener extends DebouncingOnClickListener {

    private final ParkingSucessActivity target;

    CarFrontPhotoListener(ParkingSucessActivity$$ViewBinder binder, ParkingSucessActivity target) {
        this.target = target;
    }

    /**
     * DebouncingOnClickListener ignores a tap that follows another too closely, so the panel opens
     * once.
     */
    @Override
    public void doClick(View v) {
        target.carFrontPhoto();
    }
}
