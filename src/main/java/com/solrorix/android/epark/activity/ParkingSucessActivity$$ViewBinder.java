/*
 * Binds a ParkingSucessActivity to its layout. bind looks up and casts five text views and two
 * image views. It attaches CarFrontPhotoListener and CarDashboardPhotoListener to the two photo
 * views and BookingBtnListener to the booking button, each built from this binder and the target.
 * unbind clears the seven stored fields.
 */
package com.solrorix.android.epark.activity;

import android.view.View;

import com.solrorix.android.R;

public class ParkingSucessActivity$$ViewBinder<T extends com.solrorix.android.epark.activity.ParkingSucessActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.airport_name, "field 'mTvAirportName'");
    target.mTvAirportName = finder.castView(view, R.id.airport_name, "field 'mTvAirportName'");
    view = finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.take_car_pwd, "field 'mTvTakeCarPwd'");
    target.mTvTakeCarPwd = finder.castView(view, R.id.take_car_pwd, "field 'mTvTakeCarPwd'");
    // This view is both stored as an ImageView field and given a click listener. The same variable
    // is used for the cast and for the listener, so both refer to the one found view.
    view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
    target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
    view.setOnClickListener(new CarFrontPhotoListener(this, target));
    view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
    target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
    view.setOnClickListener(new CarDashboardPhotoListener(this, target));
    // The booking button is looked up only to attach a listener; it is not stored on the target.
    view = finder.findRequiredView(source, R.id.booking_btn, "method 'bookingBtn'");
    view.setOnClickListener(new BookingBtnListener(this, target));
  }

  /**
   * Only fields are cleared here. The booking button was never stored, and the listeners on the
   * views stay attached.
   */
  @Override public void unbind(T target) {
    target.mTvAirportName = null;
    target.mTvParkStartTime = null;
    target.mTvParkTime = null;
    target.mTvOrderId = null;
    target.mTvTakeCarPwd = null;
    target.mTvCarFrontPhoto = null;
    target.mTvCarDashboardPhoto = null;
  }
}
