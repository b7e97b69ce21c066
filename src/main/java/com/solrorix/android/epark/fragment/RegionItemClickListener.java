package com.solrorix.android.epark.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped plate region: it becomes the highlighted one and is handed to the host's listener.
 */
class RegionItemClickListener implements AdapterView.OnItemClickListener {

    private final ParkCarNumRegionFragment fragment;

    RegionItemClickListener(ParkCarNumRegionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is kept in the fragment as well as the adapter, before the listener is
        // told.
        fragment.selectedRegion = position;
        fragment.regionAdapter.setSelectedPosition(position);
        // Redrawing clears the old highlight and shows the new one.
        fragment.regionAdapter.notifyDataSetChanged();
        if (fragment.regionListener != null) {
            fragment.regionListener.onRegionSelected(fragment.regionAdapter.getItem(position), position);
        }
    }
}
