package com.solrorix.android.hotel.activity;

import android.support.v7.widget.RecyclerView;

/**
 * Asks HotelAroundActivity for the next page when the list is scrolled down to its last row. A
 * page is asked for once per list length, so repeated scroll events wait for the page to arrive;
 * a page that failed (its index stepped back) is asked for again.
 */
public class HotelAroundScrollListener extends RecyclerView.OnScrollListener {

    private HotelAroundActivity activity;
    private int requestedAtCount = -1;
    private int requestedPage;

    public HotelAroundScrollListener(HotelAroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem = activity.layoutManager.findLastVisibleItemPosition();
        int totalItemCount = activity.layoutManager.getItemCount();
        if (dy > 0 && activity.hasMore && !activity.isFirstLoad && lastVisibleItem >= totalItemCount - 1
                && (totalItemCount != requestedAtCount || activity.peripheralRequest.pageIndex != requestedPage)) {
            requestedAtCount = totalItemCount;
            activity.requestNextPage();
            requestedPage = activity.peripheralRequest.pageIndex;
        }
    }
}
