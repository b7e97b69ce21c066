/*
 * Binds ParkOrderResultActivity's views and click handlers after its content view is set. Each id
 * goes through findRequiredView, so a missing view fails during bind. The cancel and pick-now
 * buttons get both a field and a click listener, and each listener is built from this binder and
 * the target activity. unbind nulls the six fields.
 */
package com.solberio.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkOrderResultActivity$$ViewBinder<T extends ParkOrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_view, "field 'parkingTimeText'");
    target.parkingTimeText = finder.castView(view, R.id.time_view, "field 'parkingTimeText'");
    view = finder.findRequiredView(source, R.id.allot_park_time, "field 'allotParkTime'");
    target.allotParkTime = finder.castView(view, R.id.allot_park_time, "field 'allotParkTime'");
    view = finder.findRequiredView(source, R.id.success_title, "field 'successTitle'");
    target.successTitle = finder.castView(view, R.id.success_title, "field 'successTitle'");
    view = finder.findRequiredView(source, R.id.cancel_order_btn, "field 'cancelBtn' and method 'cancelPark'");
    target.cancelBtn = finder.castView(view, R.id.cancel_order_btn, "field 'cancelBtn'");
    view.setOnClickListener(new CancelParkClickListener(this, target));
    view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'pickNowBtn' and method 'pickCar'");
    target.pickNowBtn = finder.castView(view, R.id.pick_car_now_btn, "field 'pickNowBtn'");
    view.setOnClickListener(new PickCarClickListener(this, target));
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // This layout is bound only for its click listener, so it has no field and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'toChangeTime'");
    view.setOnClickListener(new ChangeTimeClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.parkingTimeText = null;
    target.allotParkTime = null;
    target.successTitle = null;
    target.cancelBtn = null;
    target.pickNowBtn = null;
    target.phoneLayout = null;
  }
}
