/*
 * Generated ButterKnife binder that connects FlightEditInsuranceActivity to its layout. bind looks
 * up three required views and stores them in the activity's fields, and wires the insurance_info
 * view to call insuranceInfo on click; unbind clears the same three fields so the activity no
 * longer holds those views.
 */
package com.solrorix.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class FlightEditInsuranceActivity$$ViewBinder<T extends com.solrorix.android.flight.activity.FlightEditInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // inflated layout, so every bound id must exist in the content view.
    view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    target.mFlightInsuranceList = finder.castView(view, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    view = finder.findRequiredView(source, R.id.must_buy_tip, "field 'mMustBuyTip'");
    target.mMustBuyTip = view;
    view = finder.findRequiredView(source, R.id.back_view, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.insurance_info, "method 'insuranceInfo'");
    // DebouncingOnClickListener drops rapid repeat taps, so insuranceInfo runs once per distinct
    // click.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.insuranceInfo();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on its view.
   */
  @Override public void unbind(T target) {
    target.mFlightInsuranceList = null;
    target.mMustBuyTip = null;
    target.mBackView = null;
  }
}
