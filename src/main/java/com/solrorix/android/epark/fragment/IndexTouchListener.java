/*
 * Maps a touch on the side letter index to the adapter position of that letter's first city, then
 * scrolls the airport list there.
 */
package com.solrorix.android.epark.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.solrorix.android.widget.ListIndexView;

/**
 * A touched index letter scrolls the airport list to the first city of that letter.
 */
class IndexTouchListener implements ListIndexView.OnTouchIndexListener {

    private final ParkSelectAirportFragment fragment;

    IndexTouchListener(ParkSelectAirportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchIndex(int index) {
        // Touches outside the known sections, or touches before the section positions are built,
        // are ignored.
        if (fragment.sectionPositions == null || index < 0 || index >= fragment.sectionPositions.size()) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) fragment.mRecyclerView.getLayoutManager();
        // Offset 0 puts that city's row at the very top of the list instead of only scrolling it
        // into view.
        manager.scrollToPositionWithOffset(fragment.sectionPositions.get(index), 0);
    }
}
