/*
 * Binds seven views of a ParkingSucessActivity by id, five text views and two image views, casting
 * each to its field type. Both image views also get click listeners, and the booking button gets
 * one without being stored in a field. unbind clears the seven stored fields.
 */
package com.solberio.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkingSucessActivity$$ViewBinder<T extends com.solberio.android.epark.activity.ParkingSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
    // The same view serves as both the stored field and the click target, so the cast and the
    // listener apply to one object.
    target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
    view.setOnClickListener(new CarFrontPhotoClickListener(this, target));
    view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
    target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
    view.setOnClickListener(new CarDashboardPhotoClickListener(this, target));
    // As with the photo views' listeners, this view is needed only for its listener and is not
    // kept afterwards.
    view = finder.findRequiredView(source, R.id.booking_btn, "method 'bookingBtn'");
    view.setOnClickListener(new BookingClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Clearing these removes the activity's references to the views; the listeners remain
    // attached.
    target.mTvAirportName = null;
    target.mTvParkStartTime = null;
    target.mTvParkTime = null;
    target.mTvOrderId = null;
    target.mTvTakeCarPwd = null;
    target.mTvCarFrontPhoto = null;
    target.mTvCarDashboardPhoto = null;
  }
}
