/*
 * Wires the route screen's views into a TaxiRouteActivity. bind looks up each view by id in
 * source, casts it and stores it in the target field, and attaches click listeners to the message
 * and phone views. unbind nulls the same fields. findRequiredView fails on a missing id, and the
 * description string names the field in the error.
 */
package com.solrorix.android.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.solrorix.android.R;

/**
 * Generic over T, so a subclass of TaxiRouteActivity is bound by the same direct field writes;
 * this needs the fields to be non-private.
 */
public class TaxiRouteActivity$$ViewBinder<T extends com.solrorix.android.taxi.activity.TaxiRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for each lookup, and each lookup runs before its cast, so a
    // missing id is reported before a wrong type.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = (MapView) finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = (TextView) finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_car_phone, "field 'driverCarPhone'");
    target.driverCarPhone = (TextView) finder.castView(view, R.id.driver_car_phone, "field 'driverCarPhone'");
    view = finder.findRequiredView(source, R.id.driver_car_plate, "field 'driverCarPlate'");
    target.driverCarPlate = (TextView) finder.castView(view, R.id.driver_car_plate, "field 'driverCarPlate'");
    view = finder.findRequiredView(source, R.id.driver_car_model, "field 'driverCarModel'");
    target.driverCarModel = (TextView) finder.castView(view, R.id.driver_car_model, "field 'driverCarModel'");
    view = finder.findRequiredView(source, R.id.driver_carId, "field 'driverCarId'");
    target.driverCarId = (TextView) finder.castView(view, R.id.driver_carId, "field 'driverCarId'");
    view = finder.findRequiredView(source, R.id.driver_message, "field 'driverMessage' and method 'driverMessage'");
    // driverMessage and driverPhone are plain View fields, so no cast is needed; the same view
    // also gets the click listener below.
    target.driverMessage = view;
    // DebouncingOnClickListener ignores a click that follows right after one it has just handled,
    // so a quick double tap calls the target method once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.driverMessage();
        }
      });
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone' and method 'driverPhone'");
    target.driverPhone = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.driverPhone();
        }
      });
    view = finder.findRequiredView(source, R.id.driver_star, "field 'driverStar'");
    target.driverStar = (TextView) finder.castView(view, R.id.driver_star, "field 'driverStar'");
    // The driverImage field comes from the layout id imageView3, not an id matching the field
    // name.
    view = finder.findRequiredView(source, R.id.imageView3, "field 'driverImage'");
    target.driverImage = (ImageView) finder.castView(view, R.id.imageView3, "field 'driverImage'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views and still hold target
   * through their closures.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.driverName = null;
    target.driverCarPhone = null;
    target.driverCarPlate = null;
    target.driverCarModel = null;
    target.driverCarId = null;
    target.driverMessage = null;
    target.driverPhone = null;
    target.driverStar = null;
    target.driverImage = null;
  }
}
