/*
 * Looks up six views of a ParkRouteActivity by resource id and stores them in its fields, and
 * attaches click listeners to the driver-phone button and the search-route view; unbind clears the
 * same six fields so the activity no longer holds the views.
 */
package com.solberio.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkRouteActivity$$ViewBinder<T extends com.solberio.android.epark.activity.ParkRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // bound layout, so every id here must exist in it.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
    target.driverPhone = finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
    view = finder.findRequiredView(source, R.id.driver_phone_btn, "field 'mBtnDriverPhone' and method 'driverPhone'");
    // The field is a plain View, so no cast is needed before storing it.
    target.mBtnDriverPhone = view;
    view.setOnClickListener(new DriverPhoneClickListener(this, target));
    view = finder.findRequiredView(source, R.id.search_route, "field 'mViewSearchRoute' and method 'searchRouteBtn'");
    target.mViewSearchRoute = view;
    view.setOnClickListener(new SearchRouteClickListener(this, target));
    view = finder.findRequiredView(source, R.id.imageView3, "field 'mViewCarPhoto'");
    target.mViewCarPhoto = finder.castView(view, R.id.imageView3, "field 'mViewCarPhoto'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.mapView = null;
    target.driverName = null;
    target.driverPhone = null;
    target.mBtnDriverPhone = null;
    target.mViewSearchRoute = null;
    target.mViewCarPhoto = null;
  }
}
