package com.solrorix.android.epark.config;

import android.content.Context;

import com.solrorix.android.helper.ParkHelper;

/**
 * What the order-progress screen shows for one order: the stage (isTake: the car is being given
 * back rather than parked) and the last status code. getStatusMessage records the new status and
 * stage and gives its label, so whoever reads status before the call sees the earlier one.
 */
public class ParkingSettings {

    public boolean isTake = false;
    public int status;
    private Context context;

    public ParkingSettings(Context context) {
        // The application context is kept so that this object never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Pickup codes are the 2x ones (22, 23, 24, 25) and 220; the parking ones (12 to 15, 120)
     * clear isTake. Other codes leave the stage as it was.
     */
    public String getStatusMessage(int status) {
        // status is stored for every code, including those that leave the stage as it was.
        this.status = status;
        if (status == 220 || (status >= 22 && status <= 25)) {
            isTake = true;
        } else if (status == 120 || (status >= 12 && status <= 15)) {
            isTake = false;
        }
        return ParkHelper.getOrderStatus(status, context);
    }
}
