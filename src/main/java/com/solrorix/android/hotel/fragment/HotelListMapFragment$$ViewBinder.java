/*
 * Binds the map view and the shadow view by id into the map fragment's fields, failing with the
 * named field if either is missing from the layout; unbind clears both fields so the fragment
 * keeps no views after its layout is gone.
 */
package com.solrorix.android.hotel.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.solrorix.android.R;

public class HotelListMapFragment$$ViewBinder<T extends HotelListMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'maskView'");
    target.maskView = finder.castView(view, R.id.shadow_view, "field 'maskView'");
  }

  @Override public void unbind(T target) {
    target.mapView = null;
    target.maskView = null;
  }
}
