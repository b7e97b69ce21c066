/*
 * Binds six views of a ParkOrderResultActivity and wires three click targets: the cancel button to
 * cancelPark, the pick-now button to pickCar and the time row to toChangeTime. Every lookup is
 * required, so a missing id fails during bind with the quoted description.
 */
package com.solrorix.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorix.android.R;

public class ParkOrderResultActivity$$ViewBinder<T extends ParkOrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_view, "field 'parkingTimeText'");
    target.parkingTimeText = finder.castView(view, R.id.time_view, "field 'parkingTimeText'");
    view = finder.findRequiredView(source, R.id.allot_park_time, "field 'allotParkTime'");
    target.allotParkTime = finder.castView(view, R.id.allot_park_time, "field 'allotParkTime'");
    view = finder.findRequiredView(source, R.id.success_title, "field 'successTitle'");
    target.successTitle = finder.castView(view, R.id.success_title, "field 'successTitle'");
    // One lookup serves both the field and its click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.cancel_order_btn, "field 'cancelBtn' and method 'cancelPark'");
    target.cancelBtn = finder.castView(view, R.id.cancel_order_btn, "field 'cancelBtn'");
    // Debounced, so a quick double tap calls cancelPark once and opens only one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelPark();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'pickNowBtn' and method 'pickCar'");
    target.pickNowBtn = finder.castView(view, R.id.pick_car_now_btn, "field 'pickNowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickCar();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // The time row gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'toChangeTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toChangeTime();
      }
    });
  }

  /**
   * Nulls the six bound fields; the listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.parkingTimeText = null;
    target.allotParkTime = null;
    target.successTitle = null;
    target.cancelBtn = null;
    target.pickNowBtn = null;
    target.phoneLayout = null;
  }
}
