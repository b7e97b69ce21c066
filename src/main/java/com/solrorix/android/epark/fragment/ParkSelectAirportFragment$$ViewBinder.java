/*
 * Binds the airport fragment's views. The city list, the letter index, the terminal container and
 * the two header texts are found by id and assigned to fields. Both header texts also get click
 * listeners that hold the binder and the target. bind fails through the finder if any id is
 * missing; unbind nulls all five fields but leaves the listeners on their views.
 */
package com.solrorix.android.epark.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.widget.ListIndexView;

public class ParkSelectAirportFragment$$ViewBinder<T extends ParkSelectAirportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.airport_recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.airport_recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.airport_index, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.airport_index, "field 'mIndexView'");
    view = finder.findRequiredView(source, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    target.terminalBuildingLayout = finder.castView(view, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both of them.
    view = finder.findRequiredView(source, R.id.airport_view, "field 'airportText' and method 'showAirportLayout'");
    target.airportText = finder.castView(view, R.id.airport_view, "field 'airportText'");
    view.setOnClickListener(new AirportViewClickListener(this, target));
    view = finder.findRequiredView(source, R.id.building_view, "field 'buildingText' and method 'showBuildingLayout'");
    target.buildingText = finder.castView(view, R.id.building_view, "field 'buildingText'");
    view.setOnClickListener(new BuildingViewClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
    target.terminalBuildingLayout = null;
    target.airportText = null;
    target.buildingText = null;
  }
}
