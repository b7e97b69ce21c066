/*
 * Shows a grid of region short names loaded from a string-array resource, with one of them marked
 * as selected. The host passes in the preselected index and a selection listener before the view
 * is built. onCreateView fills a RegionAdapter, applies the index and attaches a
 * RegionItemClickListener that holds this fragment.
 */
package com.solrorix.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.epark.adapter.RegionAdapter;
import com.solrorix.android.widget.BaseFragment;

public class ParkCarNumRegionFragment extends BaseFragment {
    public static final String TAG = "ParkCarNumRegionFragment";
    @Bind(R.id.car_region_grid_view) GridView regionGridView;
    RegionAdapter regionAdapter;
    /**
     * Index into region_short_name. Only onCreateView reads it, so setting it after the view
     * exists does not change the grid already on screen.
     */
    int selectedRegion;
    RegionSelectListener regionListener;


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle reSavedInstanceState) {
        View v = inflater.inflate(R.layout.park_car_num_region_layout, parent, false);
        ButterKnife.bind(this, v);
        String[] region = getActivity().getResources().getStringArray(R.array.region_short_name);
        regionAdapter = new RegionAdapter(getActivity());
        regionAdapter.addAll(region);
        regionAdapter.setSelectedPosition(selectedRegion);
        regionGridView.setAdapter(regionAdapter);
        regionGridView.setOnItemClickListener(new RegionItemClickListener(this));
        return v;
    }

    public void setSelectedRegion(int region) {
        this.selectedRegion = region;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    public void setRegionSelectListener(RegionSelectListener regionS) {
        this.regionListener = regionS;
    }


    /**
     * Callback for a chosen region, giving its short name and its position in the grid.
     */
    public interface RegionSelectListener {
        public void onRegionSelected(String region, int poisition);
    }
}
