/*
 * Wires ParkSelectAirportFragment to its layout. bind stores the recycler list, the letter index,
 * the terminal container and the airport and building labels in the fragment's fields. It also
 * gives the two labels debouncing click listeners that call showAirportLayout and
 * showBuildingLayout. Every id goes through findRequiredView, so the layout must contain all five
 * views.
 */
package com.solberio.android.epark.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.solberio.android.R;

public class ParkSelectAirportFragment$$ViewBinder<T extends com.solberio.android.epark.fragment.ParkSelectAirportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.airport_recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.airport_recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.airport_index, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.airport_index, "field 'mIndexView'");
    view = finder.findRequiredView(source, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    target.terminalBuildingLayout = finder.castView(view, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    // One lookup serves both the field and the click listener, and the description string names
    // both for the error message.
    view = finder.findRequiredView(source, R.id.airport_view, "field 'airportText' and method 'showAirportLayout'");
    target.airportText = finder.castView(view, R.id.airport_view, "field 'airportText'");
    ((android.view.View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showAirportLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.building_view, "field 'buildingText' and method 'showBuildingLayout'");
    target.buildingText = finder.castView(view, R.id.building_view, "field 'buildingText'");
    ((android.view.View)view).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showBuildingLayout();
      }
    });
  }

  /**
   * Clears all five bound fields; the two label click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
    target.terminalBuildingLayout = null;
    target.airportText = null;
    target.buildingText = null;
  }
}
