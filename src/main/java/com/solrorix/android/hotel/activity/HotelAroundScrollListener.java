package com.solrorix.android.hotel.activity;

import android.support.v7.widget.RecyclerView;

/**
 * Asks HotelAroundActivity for the next page when the list is scrolled down to its last row. A
 * page is asked for once per list length, so repeated scroll events wait for the page to arrive.
 */
public class HotelAroundScrollListener extends RecyclerView.OnScrollListener {

    private HotelAroundActivity activity;
    /**
     * -1 matches no list length, so the first request is never blocked.
     */
    private int requestedAtCount = -1;

    public HotelAroundScrollListener(HotelAroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem = activity.layoutManager.findLastVisibleItemPosition();
        int totalItemCount = activity.layoutManager.getItemCount();
        if (dy > 0 && activity.hasMore && !activity.isFirstLoad && lastVisibleItem >= totalItemCount - 1
                && totalItemCount != requestedAtCount) {
            requestedAtCount = totalItemCount;
            activity.requestNextPage();
        }
    }
}
