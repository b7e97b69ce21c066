/*
 * Binds the fragment's region grid. bind finds car_region_grid_view in the source, fails if it is
 * absent, and assigns it to regionGridView; unbind nulls that field so the view reference is
 * dropped.
 */
package com.solrorix.android.epark.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.solrorix.android.R;

public class ParkCarNumRegionFragment$$ViewBinder<T extends ParkCarNumRegionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_region_grid_view, "field 'regionGridView'");
    target.regionGridView = finder.castView(view, R.id.car_region_grid_view, "field 'regionGridView'");
  }

  @Override public void unbind(T target) {
    target.regionGridView = null;
  }
}
