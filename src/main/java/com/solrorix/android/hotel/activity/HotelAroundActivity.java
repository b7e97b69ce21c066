/*
 * Shows a paged list of hotels around a selected hotel and opens a detail screen when one is
 * picked. onCreate reads the search condition, selected hotel and cached user, wires the list and
 * adapter, then shows a loading fragment. A bus event carrying this activity's request tag starts
 * the first-page fetch. handleResponse takes each page response, updates the title count, decides
 * whether more pages exist, and either replaces or appends the adapter's rows. One request object
 * is shared by the first and later page fetches, so the paging position lives in its pageIndex.
 */
package com.solrorix.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.hotel.GetHotelPeripheralRequest;
import com.solrorix.android.business.hotel.GetHotelPeripheralResponse;
import com.solrorix.android.business.hotel.HotelListModel;
import com.solrorix.android.business.hotel.HotelPeripheralModel;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.hotel.adapter.HotelAroundListAdapter;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

public class HotelAroundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list_view)
    RecyclerView mListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    HotelBussinessHelper searchHelper;
    HotelAroundListAdapter adapter;//周边酒店列表adapter
    /**
     * Built by requestFirstPage and reused by requestNextPage, which only bumps pageIndex, so a
     * first page must have been requested before any next page.
     */
    GetHotelPeripheralRequest peripheralRequest;
    HotelConditionModel condition;
    HotelListModel hotelList;
    int totalPages;//后台接口返回的总页代码
    final String requestTag = "GET_AROUND_HOTEL_LIST";
    boolean hasMore = true;//是否滚动加载更多
    UserInfoResponse userInfo;
    MyLayoutManager layoutManager;
    boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchHelper = new HotelBussinessHelper();
        condition = (HotelConditionModel) getIntent().getParcelableExtra("condition");
        hotelList = getIntent().getParcelableExtra("hotelListModel");
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new MyLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new HotelAroundScrollListener(this));

        adapter = new HotelAroundListAdapter(getApplicationContext());
        adapter.setOnEditFinishedListener(new HotelAroundItemListener(this));
        mListView.setAdapter(adapter);
        // No request is sent here; the first page is fetched only when onRequestTagEvent receives
        // this activity's tag.
        showLoadingFragment();
    }

    @Override
    public void onRefresh() {
        // A pull to refresh does not fetch directly: it brings back the loading fragment under the
        // same tag and at once stops the swipe spinner, leaving the fragment as the visible
        // progress.
        showLoadingFragment();
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onRequestTagEvent(String requestTag) {
        // Bus events carry plain strings, so the tag is compared to ignore events meant for other
        // screens.
        if (requestTag.equals(this.requestTag)) {
            requestFirstPage();
        }
    }

    private void showLoadingFragment() {
        addLoadingFragment(R.id.around_loading_fragment, requestTag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved.
        if (fragment != null)
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
    }

    public void requestFirstPage() {
        peripheralRequest = new GetHotelPeripheralRequest();
        // Hotel id, dates and lowest price come from the intent extras read in onCreate, so
        // condition, hotelList and userInfo must be non-null here.
        peripheralRequest.hotelId = String.valueOf(hotelList.hotelId);
        peripheralRequest.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        peripheralRequest.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        peripheralRequest.corpId = userInfo.corpID;
        //搜索周边酒店的请求类型为3
        peripheralRequest.requestType = 3;
        peripheralRequest.isAgentAddPrice = true;
        peripheralRequest.minPrice = hotelList.lowestPrice;
        // Restarting at page 1 makes a refresh begin from the top; handleResponse also uses page 1
        // to drop the selected hotel.
        peripheralRequest.pageIndex = 1;
        //请求一页十条数据
        peripheralRequest.pageSize = 10;
        HotelBussinessHelper.getHotelPeripheral(peripheralRequest)
                .subscribe(new HotelAroundFirstPageSuccess(this),
                        new HotelAroundFirstPageError(this));
    }

    public void requestNextPage() {
        // Advances the shared request; after page 2 has loaded, this asks for page 3 with every
        // other parameter unchanged.
        peripheralRequest.pageIndex++;
        adapter.setHasMoreItems(true);
        HotelBussinessHelper.getHotelPeripheral(peripheralRequest)
                .subscribe(new HotelAroundNextPageSuccess(this),
                        new HotelAroundNextPageError(this));
    }

    /**
     * shouldRemove true means the rows replace the list and the loading fragment is dismissed;
     * false means they are appended below the current rows.
     */
    void handleResponse(GetHotelPeripheralResponse getHotelPeripheralResponse, boolean shouldRemove) {
        setTitleCount(getHotelPeripheralResponse.totalRecordCount);
        // A missing or empty replacing result turns the loading fragment into an empty view with
        // the not-found message and returns before totalPages or the adapter change.
        if (shouldRemove && (getHotelPeripheralResponse.hotelPeripheralList == null || getHotelPeripheralResponse.hotelPeripheralList.size() == 0)) {
            showLoadingError(getString(R.string.can_not_find_hotel));
            return;
        }
        totalPages = getHotelPeripheralResponse.pages;
        if (shouldRemove && getFragmentManager().findFragmentByTag("LoadingFragment") != null) {
            hideLoadingFragment();
        }
        for (HotelPeripheralModel hotelPeripheralModel : getHotelPeripheralResponse.hotelPeripheralList) {
        }

        //如果是第一页，将截点号和列表中的所选酒店一致的元素去掉
        if (peripheralRequest.pageIndex == 1) {
            // Removes at most one entry whose numeric id equals the selected hotel's, so that
            // hotel is not listed around itself; the break right after remove ends the loop before
            // the iterator moves over the changed list.
            for (HotelPeripheralModel peripheralModel : getHotelPeripheralResponse.hotelPeripheralList) {
                if (hotelList.hotelId == Integer.parseInt(peripheralModel.hotelId)) {
                    getHotelPeripheralResponse.hotelPeripheralList.remove(peripheralModel);
                    break;
                }
            }
        }
        //如果只有一页，则设置hasMore为false
        if (totalPages == 1 || peripheralRequest.pageIndex == totalPages || getHotelPeripheralResponse.hotelPeripheralList.size() == 0) {
            hasMore = false;
            adapter.setHasMoreItems(hasMore);
        } else {
            hasMore = true;
            adapter.setHasMoreItems(hasMore);
        }
        if (shouldRemove)
            replaceHotelList(getHotelPeripheralResponse.hotelPeripheralList);
        else {
            appendHotelList(getHotelPeripheralResponse.hotelPeripheralList);
        }
    }

    public void replaceHotelList(ArrayList<HotelPeripheralModel> hotelPeripheralModelArrayList) {
        adapter.clearData();
        adapter.addAll(hotelPeripheralModelArrayList);
        adapter.notifyDataSetChanged();
        isFirstLoad = false;
    }

    public void appendHotelList(ArrayList<HotelPeripheralModel> hotelPeripheralModelArrayList) {
        // Drops the adapter's last row first; with 11 rows and a new page of 10, the last row is
        // removed, insertStart becomes 10, and positions 10 to 19 are announced as inserted.
        adapter.notifyItemRemoved(adapter.getItemCount() - 1);
        adapter.removePosition(adapter.getItemCount() - 1);
        int insertStart = adapter.getItemCount();
        adapter.addAll(hotelPeripheralModelArrayList);
        adapter.notifyItemRangeInserted(insertStart, adapter.getItemCount() - insertStart);
        isFirstLoad = false;
    }

    /**
     * Passes the hotel id parsed to int and minPrice cast to int, which drops any fraction,
     * together with the original search condition; flag names this activity as the caller.
     */
    public void openHotelDetail(HotelPeripheralModel hotelPeripheralModel) {
        Intent intent = new Intent(getApplicationContext(), HotelDetailActivity.class);
        intent.putExtra("id", Integer.parseInt(hotelPeripheralModel.hotelId));
        intent.putExtra("name", hotelPeripheralModel.hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("img", hotelPeripheralModel.image);
        intent.putExtra("isHotelBooking", condition.isHotelBooking);
        intent.putExtra("lowestPrice", (int) hotelPeripheralModel.minPrice);
        intent.putExtra("flag", "HotelAroundActivity");
        startActivity(intent);
    }

    protected void setTitleCount(int titleCount) {
        // The title resource is a format pattern that receives the total record count of the
        // latest response.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), titleCount));
    }

    /**
     * Asks an existing loading fragment to show its error view with the given container id and
     * tag; does nothing if no fragment has the tag "LoadingFragment".
     */
    private void showLoadingWithTag(int loadingFragmentId, String requestTag) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null)
            ((LoadingFragment) fragment).showErrorView(loadingFragmentId, requestTag, false);
    }

    /**
     * Used for the empty replacing result; it also does nothing when no loading fragment is
     * present.
     */
    void showLoadingError(String errorMessage) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null)
            ((LoadingFragment) fragment).showEmptyView(errorMessage, false);
    }

}
