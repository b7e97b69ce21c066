/*
 * Connects the map fragment's view fields to views in its layout. bind finds each required view by
 * id, casts it to the field's type and stores it, then attaches a click listener built from this
 * binder and the target to the get_more view. unbind nulls the four view fields but leaves that
 * listener attached.
 */
package com.solberio.android.hotel.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.solberio.android.R;

public class HotelListMapFragment$$ViewBinder<T extends HotelListMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'maskView'");
    target.maskView = finder.castView(view, R.id.shadow_view, "field 'maskView'");
    view = finder.findRequiredView(source, R.id.count_message, "field 'mCountMessage'");
    target.mCountMessage = finder.castView(view, R.id.count_message, "field 'mCountMessage'");
    view = finder.findRequiredView(source, R.id.button_long, "field 'buttonLong'");
    // buttonLong is declared as a plain View, so the found view is stored without a cast.
    target.buttonLong = view;
    view = finder.findRequiredView(source, R.id.get_more, "method 'getHotelMore'");
    view.setOnClickListener(new GetMoreClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mapView = null;
    target.maskView = null;
    target.mCountMessage = null;
    target.buttonLong = null;
  }

}
