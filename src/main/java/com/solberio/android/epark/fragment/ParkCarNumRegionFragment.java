/*
 * Shows the region short names from the region_short_name string array in a grid, with one cell
 * preselected. The caller sets selectedIndex and the listener on the fragment before its view is
 * built. onCreateView inflates the layout, binds the grid through ButterKnife, fills a
 * RegionAdapter with the names and marks the stored position. It then routes item clicks to a
 * RegionItemClickListener that receives this fragment.
 */
package com.solberio.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.R;
import com.solberio.android.epark.adapter.RegionAdapter;
import com.solberio.android.widget.BaseFragment;

/**
 *  简要描述:选择省份简称
 */
public class ParkCarNumRegionFragment extends BaseFragment {

    public static final String TAG = "ParkCarNumRegionFragment";

    @Bind(R.id.car_region_grid_view)
    GridView regionGridView;
    RegionAdapter regionAdapter;
    /**
     * Read only in onCreateView, so setting it after the view exists does not move the highlighted
     * cell. It defaults to 0, the first name.
     */
    int selectedIndex;

    public interface RegionSelectListener{
        void onRegionSelected(String shortName,int position);
    }
    RegionSelectListener regionListener;
    public ParkCarNumRegionFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.park_car_num_region_layout, container, false);
        ButterKnife.bind(this, mView);
        String[] shortNames = getActivity().getResources().getStringArray(R.array.region_short_name);
        regionAdapter = new RegionAdapter(getActivity());
        regionAdapter.addAll(shortNames);
        regionAdapter.setSelectedPosition(selectedIndex);
        regionGridView.setAdapter(regionAdapter);
        regionGridView.setOnItemClickListener(new RegionItemClickListener(this));
        return  mView;
    }

    public void setSelectedIndex(final int index){
        selectedIndex = index;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setRegionListener(final RegionSelectListener listener){
        regionListener = listener;
    }
}
