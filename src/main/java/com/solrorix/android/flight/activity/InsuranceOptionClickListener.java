package com.solrorix.android.flight.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.solrorix.android.business.account.GetInsuranceModel;

/**
 * Click on one insurance option of a passenger in FlightEditInsuranceActivity. The view's tag is
 * the passenger's current choice: tapping the chosen option again clears it, tapping another one
 * chooses it. The choice is recorded by passenger index and that passenger's options are redrawn.
 */
public class InsuranceOptionClickListener implements View.OnClickListener {

    private final FlightEditInsuranceActivity activity;
    private final GetInsuranceModel model;
    private final int passengerPosition;
    private final LinearLayout layout;

    public InsuranceOptionClickListener(FlightEditInsuranceActivity activity, GetInsuranceModel model,
                                        int passengerPosition, LinearLayout layout) {
        this.activity = activity;
        this.model = model;
        this.passengerPosition = passengerPosition;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        GetInsuranceModel checkedModel = (GetInsuranceModel) v.getTag();
        GetInsuranceModel newChoice = model;
        // Options are told apart by insOnePrice, so two options with the same price count as the
        // same choice and tapping either clears it.
        if (checkedModel != null && checkedModel.insOnePrice == model.insOnePrice) {
            newChoice = null;
        }
        // A null value records that the passenger has no insurance.
        activity.insuranceByPassenger.put(passengerPosition, newChoice);
        activity.addInsuranceOptions(layout, newChoice, passengerPosition);
    }
}
