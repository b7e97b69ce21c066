/*
 * Binds a ParkRouteActivity to the views of its inflated layout. bind looks up each required view
 * by resource id in source through the finder, casts it where the field is narrower than View,
 * stores it in the target's package-visible field, and attaches click listeners to the phone and
 * route buttons. unbind clears the same six fields.
 */
package com.solrorix.android.epark.activity;

import android.view.View;

import com.solrorix.android.R;

public class ParkRouteActivity$$ViewBinder<T extends com.solrorix.android.epark.activity.ParkRouteActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the binding, so a layout that lacks this id fails with a
    // message that says which field could not be bound.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
    target.driverPhone = finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
    view = finder.findRequiredView(source, R.id.driver_phone_btn, "field 'mBtnDriverPhone' and method 'driverPhone'");
    // The field is a plain View, so the found view is stored without a cast.
    target.mBtnDriverPhone = view;
    // Click handling for the phone button goes through a StatusSuccessCallback built from this
    // binder and the target.
    view.setOnClickListener(new StatusSuccessCallback(this, target));
    view = finder.findRequiredView(source, R.id.search_route, "field 'mViewSearchRoute' and method 'searchRouteBtn'");
    target.mViewSearchRoute = view;
    view.setOnClickListener(new StatusErrorCallback(this, target));
    view = finder.findRequiredView(source, R.id.imageView3, "field 'mViewCarPhoto'");
    target.mViewCarPhoto = finder.castView(view, R.id.imageView3, "field 'mViewCarPhoto'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.driverName = null;
    target.driverPhone = null;
    target.mBtnDriverPhone = null;
    target.mViewSearchRoute = null;
    target.mViewCarPhoto = null;
  }
}
