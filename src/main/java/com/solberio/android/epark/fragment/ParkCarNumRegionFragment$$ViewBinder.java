/*
 * Connects ParkCarNumRegionFragment's regionGridView field to the car_region_grid_view view when
 * bind runs. unbind clears the field again, so the fragment keeps no reference to that view
 * afterwards.
 */
package com.solberio.android.epark.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkCarNumRegionFragment$$ViewBinder<T extends com.solberio.android.epark.fragment.ParkCarNumRegionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so the inflated layout must
    // contain this grid.
    view = finder.findRequiredView(source, R.id.car_region_grid_view, "field 'regionGridView'");
    target.regionGridView = finder.castView(view, R.id.car_region_grid_view, "field 'regionGridView'");
  }

  @Override public void unbind(T target) {
    target.regionGridView = null;
  }
}
