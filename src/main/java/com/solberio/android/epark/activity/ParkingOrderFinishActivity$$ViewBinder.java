/*
 * Binds the four order-summary text views of a ParkingOrderFinishActivity by id and wires the
 * booking button's clicks to a listener; unbind clears those four fields.
 */
package com.solberio.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkingOrderFinishActivity$$ViewBinder<T extends com.solberio.android.epark.activity.ParkingOrderFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A layout lacking any of these ids makes findRequiredView fail with a message naming the
    // quoted field.
    view = finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = finder.findRequiredView(source, R.id.parking_end_time, "field 'mTvParkEndTime'");
    target.mTvParkEndTime = finder.castView(view, R.id.parking_end_time, "field 'mTvParkEndTime'");
    view = finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.park_service_price, "field 'mTvParkServicePrice'");
    target.mTvParkServicePrice = finder.castView(view, R.id.park_service_price, "field 'mTvParkServicePrice'");
    // booking_btn is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.booking_btn, "method 'toParkingDetail'");
    view.setOnClickListener(new ToParkingDetailClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    target.mTvParkStartTime = null;
    target.mTvParkEndTime = null;
    target.mTvParkTime = null;
    target.mTvParkServicePrice = null;
  }
}
