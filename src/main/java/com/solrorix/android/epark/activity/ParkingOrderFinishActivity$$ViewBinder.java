/*
 * Binds a ParkingOrderFinishActivity to its layout. bind looks up and casts the four text views
 * that show times and price, then attaches a ToParkingDetailListener to the booking button. unbind
 * clears the four stored fields.
 */
package com.solrorix.android.epark.activity;

import android.view.View;

import com.solrorix.android.R;

public class ParkingOrderFinishActivity$$ViewBinder<T extends com.solrorix.android.epark.activity.ParkingOrderFinishActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = finder.findRequiredView(source, R.id.parking_end_time, "field 'mTvParkEndTime'");
    target.mTvParkEndTime = finder.castView(view, R.id.parking_end_time, "field 'mTvParkEndTime'");
    view = finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.park_service_price, "field 'mTvParkServicePrice'");
    target.mTvParkServicePrice = finder.castView(view, R.id.park_service_price, "field 'mTvParkServicePrice'");
    // The booking button is looked up only so a listener can be attached; the target has no field
    // for it.
    view = finder.findRequiredView(source, R.id.booking_btn, "method 'toParkingDetail'");
    view.setOnClickListener(new ToParkingDetailListener(this, target));
  }

  /**
   * The booking button has no field, so only the four text fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mTvParkStartTime = null;
    target.mTvParkEndTime = null;
    target.mTvParkTime = null;
    target.mTvParkServicePrice = null;
  }
}
