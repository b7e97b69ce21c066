/*
 * Lists hotels near the hotel passed in the intent, loading them into a RecyclerView ten at a
 * time. Opening the screen or pulling to refresh shows a loading fragment tagged requestTag. When
 * that tag comes back over the event bus, requestHotelList sends page one, and loadMoreHotels
 * resends the same request object with the next page index. handleHotelListResult takes a response
 * and replaces the list on a first request or appends to it otherwise. It also drops the current
 * hotel from page one and decides from the page count whether the load-more footer stays.
 * openHotelDetail starts the detail screen with the same stay conditions.
 */
package com.solberio.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.hotel.HotelListModel;
import com.solberio.android.business.hotel.HotelListRequest;
import com.solberio.android.business.hotel.HotelListResponse;
import com.solberio.android.business.hotel.HotelPeripheralModel;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.hotel.api.HotelOrderService;
import com.solberio.android.hotel.adapter.HotelAroundAdapter;
import com.solberio.android.hotel.tracking.HotelTracker;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;

public class HotelAroundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * This tag is handed to the loading fragment and matched in onLoadEvent, so the two uses must
     * stay equal for the first request to fire.
     */
    final  String requestTag = "GET_AROUND_HOTEL_LIST";
    HotelConditionModel condition;
    HotelTracker tracker;
    UserInfoResponse userInfo;
    /**
     * Cleared once the last page arrives or a page comes back empty, which also hides the footer.
     */
    boolean  hasMore = true;
    boolean firstPage = true;
    /**
     * Holds the response's page count, not a hotel count, and is compared against the current page
     * index.
     */
    int totalCount;
    /**
     * Built by requestHotelList and then mutated by loadMoreHotels, so it must exist before any
     * load-more.
     */
    HotelListRequest listRequest;
    @Bind(R.id.list_view) RecyclerView mListView;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    HotelAroundAdapter adapter;
    MyLayoutManager layoutManager;
    HotelListModel hotelListModel;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tracker = new HotelTracker();
        // Both extras and userInfo are required, because requestHotelList dereferences condition,
        // hotelListModel and userInfo without checks.
        condition = getIntent().getParcelableExtra("condition");
        hotelListModel = getIntent().getParcelableExtra("hotelListModel");
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new HotelAroundScrollListener(this));
        adapter = new HotelAroundAdapter(getApplicationContext());
        adapter.setListener(new AdapterLoadMoreListener(this));
        mListView.setAdapter(adapter);
        // Only shows the loading fragment; the network request starts later from onLoadEvent.
        loadAroundHotels();
    }

    @Override
    public void onRefresh() {
        loadAroundHotels();
        // The swipe spinner is stopped at once, so only the loading fragment shows progress.
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onLoadEvent(String tag) {
        // Bus events here are plain strings, so any other tag is ignored.
        if (tag.equals(requestTag)) {
            requestHotelList();
        }
    }

    private void loadAroundHotels() {
        showLoadingFragment(R.id.around_loading_fragment, requestTag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    private void dismissLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // was saved, at the cost of it not being restored.
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
        }
    }

    public void requestHotelList() {
        // A fresh request resets pageIndex to 1 each time, so a refresh restarts paging.
        listRequest = new HotelListRequest();
        listRequest.hotelId = String.valueOf(hotelListModel.hotelId);
        listRequest.checkInDate = condition.checkInDate.format("YYYY-MM-DD");
        listRequest.checkOutDate = condition.checkOutDate.format("YYYY-MM-DD");
        listRequest.corpId = userInfo.corpID;
        listRequest.queryType = 3;
        listRequest.isAround = true;
        listRequest.location = hotelListModel.location;
        listRequest.pageIndex = 1;
        listRequest.pageSize = 10;
        HotelOrderService.getAroundHotels(listRequest).execute(new HotelListSuccessCallback(this), new HotelListErrorCallback(this));
    }

    public void loadMoreHotels() {
        listRequest.pageIndex += 1; //往后加1
        // The footer is switched on before the next page is requested, so it is visible while that
        // page loads.
        adapter.setShowFooter(true);
        HotelOrderService.getAroundHotels(listRequest).execute(new LoadMoreSuccessCallback(this), new LoadMoreErrorCallback(this));
    }
    //请求列表结果
    private void handleHotelListResult (HotelListResponse response, boolean isFirstRequest) {
        showLoadingMessage(response.message);
        // Only an empty first response stops here, leaving the loading fragment up with the
        // not-found text and the list untouched; an empty later page falls through and ends paging
        // below.
        if (isFirstRequest && (response.hotels == null || response.hotels.size() == 0)) {
            showLoadingMessage(getString(R.string.can_not_find_hotel));
        } else {
            totalCount = response.pageCount;
            if (isFirstRequest) {
                Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                if (fragment != null) {
                    dismissLoadingFragment();
                }
            }
            // the first page may contain the current hotel itself; drop it
            if (listRequest.pageIndex == 1) {
                Iterator<HotelPeripheralModel> iterator = response.hotels.iterator();
                while (iterator.hasNext()) {
                    HotelPeripheralModel model = iterator.next();
                    if (hotelListModel.hotelId == Integer.parseInt(model.hotelId)) {
                        // Removing through the list during iteration works only because the loop
                        // breaks right after; going on would make the iterator throw
                        // ConcurrentModificationException. Only the first match is removed.
                        response.hotels.remove(model);
                        break;
                    }
                }
            }

            // Example with a page count of 3: pages 1 and 2 keep the footer and page 3 hides it. A
            // first page that held only the current hotel is empty after filtering and also ends
            // paging.
            if (totalCount == 1 || listRequest.pageIndex == totalCount
                    ||response.hotels.size() == 0) {
                hasMore = false;
                adapter.setShowFooter(hasMore);
            } else {
                hasMore = true;
                adapter.setShowFooter(hasMore);
            }
            if (isFirstRequest) {
                setHotelList(response.hotels);
            } else {
                appendHotels(response.hotels);
            }
        }
    }

    /**
     * Replaces the whole list, so a refresh discards any appended pages.
     */
    public void setHotelList(ArrayList<HotelPeripheralModel> list) {
        this.adapter.clear();
        this.adapter.addAll(list);
        this.adapter.notifyDataSetChanged();
        firstPage = false;
    }

    /**
     * Drops the adapter's last position before appending. The removal is announced with the index
     * computed before removeItem, and insertStart is read after it. Example: 11 items before,
     * index 10 removed, insertStart 10, ten appended, range (10, 10) notified.
     */
    public void appendHotels(ArrayList<HotelPeripheralModel> appendHotels ) {
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        this.adapter.removeItem(adapter.getItemCount() - 1);
        int insertStart = adapter.getItemCount();
        this.adapter.addAll(appendHotels);
        this.adapter.notifyItemRangeInserted(insertStart, adapter.getItemCount() - insertStart);
        firstPage = false;
    }

    /**
     * Goto Hotel detail of param {@link HotelPeripheralModel}
     * @param model hotel to open
     */
    public void openHotelDetail(HotelPeripheralModel model) {
        // The stay condition is forwarded whole, with isHotelBooking also sent as its own extra,
        // and minPrice is narrowed to an int.
        Intent intent = new Intent(getApplicationContext(), HotelDetailActivity.class);
        intent.putExtra("id", model.hotelId);
        intent.putExtra("name", model.hotelName);
        intent.putExtra("condition",condition);
        intent.putExtra("img", model.image);
        intent.putExtra("isHotelBooking", condition.isHotelBooking);
        intent.putExtra("lowestPrice", (int)model.minPrice);
        intent.putExtra("flag", "HotelAroundActivity");
        startActivity(intent);
    }

    protected void setTitleCount(int count) {
        // Replaces the fixed title set in onCreate with one formatted from the count.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), count));
    }

    private void showLoading(int color, String message) {
        // Both loading helpers do nothing when no fragment is tagged LoadingFragment, for example
        // after it was dismissed.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null)
            ((LoadingFragment) fragment).showMessage(color, message, false);
    }

    private void showLoadingMessage(String message) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) ((LoadingFragment) fragment).showMessage(message, false);
    }


}
