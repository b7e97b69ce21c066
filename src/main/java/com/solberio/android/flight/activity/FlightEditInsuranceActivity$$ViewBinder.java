/*
 * Wires FlightEditInsuranceActivity's three view fields and one click listener to views found by
 * id in the bound source, and clears those fields again in unbind.
 */
package com.solberio.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class FlightEditInsuranceActivity$$ViewBinder<T extends FlightEditInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    target.mFlightInsuranceList = finder.castView(view, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    view = finder.findRequiredView(source, R.id.must_buy_tip, "field 'mMustBuyTip'");
    target.mMustBuyTip = view;
    view = finder.findRequiredView(source, R.id.back_view, "field 'mBackView'");
    target.mBackView = view;
    // The description names the method 'insuranceInfo'; the view gets a new CallPhoneListener
    // built from this binder and the target, and unbind leaves that listener attached.
    view = finder.findRequiredView(source, R.id.insurance_info, "method 'insuranceInfo'");
    view.setOnClickListener(new CallPhoneListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mFlightInsuranceList = null;
    target.mMustBuyTip = null;
    target.mBackView = null;
  }
}
