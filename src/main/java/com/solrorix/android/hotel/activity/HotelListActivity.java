/*
 * Runs the hotel search for the condition from the intent and keeps the list and map views in
 * step. onCreate adds both fragments to one container with the map hidden, asks for the corporate
 * policy and shows the loading fragment. A bus event carrying TAG then calls loadFirstPage, which
 * fills the list through HotelListViewModel and hides the loading fragment. A new sort or filter
 * writes into sortType or the shared condition and shows the loading fragment again, so the reload
 * takes the same path. Later pages, distances and map region searches all build on buildRequest.
 */
package com.solrorix.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.hotel.HotelListModel;
import com.solrorix.android.business.hotel.HotelListSearchRequest;
import com.solrorix.android.business.hotel.HotelListSearchResponse;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.hotel.adapter.HotelListAdapter;
import com.solrorix.android.hotel.adapter.HotelSortTypeAdapter;
import com.solrorix.android.hotel.fragment.HotelListFragment;
import com.solrorix.android.hotel.fragment.HotelListMapFragment;
import com.solrorix.android.hotel.fragment.HotelStarAndBusinessFragment;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.hotel.viewModel.HotelListViewModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Hotels found for the search condition HotelSearchActivity passes as "condition": a paged list
 * (HotelListFragment) or a map (HotelListMapFragment), a filter panel (HotelStarAndBusinessFragment)
 * and a sort menu. The corporate policy is loaded alongside, so the detail page gets the policy
 * text and price limit inside the condition.
 */
public class HotelListActivity extends BaseActivity {

    /**
     * Serves as the bus event that starts a first-page load and as the key passed to
     * LoadingFragment.newInstance, and onLoadEvent reacts only to events equal to it.
     */
    public static final String TAG = "HotelListActivity";

    View mBottomBar;
    TextView mSortBtn;
    TextView mSwitchBtn;
    View mSearchRegionBtn;
    View mSortLayout;
    ListView mSortList;

    /**
     * Shared search state: filter choices and policy results are written into it, buildRequest
     * reads it, and toDetailPage passes it on.
     */
    HotelConditionModel condition;
    HotelListViewModel mHotelListViewModel;
    HotelListFragment listFragment;
    HotelListMapFragment mapFragment;
    HotelStarAndBusinessFragment filterFragment;
    /**
     * Starts as recommended; only the two price sorts map to server codes other than 0 in
     * buildRequest.
     */
    HotelSortTypeAdapter.HotelSortEnum sortType = HotelSortTypeAdapter.HotelSortEnum.sortByRecommend;

    /**
     * The page last asked for; totalPage comes with each answer.
     */
    int page = 1;
    /**
     * Page count the server reports for the current search, compared with page to decide whether
     * more remain.
     */
    int totalPage;
    /**
     * True while the map fragment is the visible one; flipped at the end of switchListAndMap.
     */
    boolean isMapShown = false;
    /**
     * Read by onBackPressed so that back closes the filter panel before leaving the screen.
     */
    boolean isFilterShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_list_layout);
        setUpToolbar();
        mBottomBar = findViewById(R.id.bottom_bar);
        mSortBtn = (TextView) findViewById(R.id.sort_btn);
        mSwitchBtn = (TextView) findViewById(R.id.switch_btn);
        mSearchRegionBtn = findViewById(R.id.search_region_btn);
        mSortLayout = findViewById(R.id.sort_layout);
        mSortList = (ListView) findViewById(R.id.sort_list);
        // One listener serves all five controls and picks the action by view id; tapping the sort
        // overlay itself closes the menu.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.filter_btn:
                        showFilterFragment();
                        break;
                    case R.id.sort_btn:
                        showSortMenu();
                        break;
                    case R.id.switch_btn:
                        switchListAndMap();
                        break;
                    case R.id.search_region_btn:
                        searchRegion();
                        break;
                    case R.id.sort_layout:
                        hideSortMenu();
                        break;
                }
            }
        };
        findViewById(R.id.filter_btn).setOnClickListener(clickListener);
        mSortBtn.setOnClickListener(clickListener);
        mSwitchBtn.setOnClickListener(clickListener);
        mSearchRegionBtn.setOnClickListener(clickListener);
        mSortLayout.setOnClickListener(clickListener);

        // Must be present, because the title lines below and buildRequest read it directly.
        condition = getIntent().getParcelableExtra("condition");
        mHotelListViewModel = new HotelListViewModel();

        getSupportActionBar().setTitle(condition.cityName);
        getSupportActionBar().setSubtitle(DateUtils.shortDate(condition.checkInDate, getApplicationContext()) + "-"
                + DateUtils.shortDate(condition.checkOutDate, getApplicationContext()));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listFragment = new HotelListFragment();
        mapFragment = new HotelListMapFragment();
        // Both fragments share list_container and are created once; switching only hides and shows
        // them, so neither is rebuilt.
        getFragmentManager().beginTransaction()
                .add(R.id.list_container, listFragment, "HotelListFragment")
                .add(R.id.list_container, mapFragment, "HotelListMapFragment")
                .hide(mapFragment)
                .commitAllowingStateLoss();
        listFragment.setBottomBar(mBottomBar);

        // The policy request runs alongside the hotel load, so a detail page opened before it
        // answers gets a condition without policy fields.
        getPolicy();
        showLoadingFragment();
    }

    /**
     * Events carrying any other string are ignored.
     */
    @BusReceiver
    public void onLoadEvent(String event) {
        if (TAG.equals(event)) {
            loadFirstPage();
        }
    }

    private void showLoadingFragment() {
        LoadingFragment fragment = LoadingFragment.newInstance(TAG);
        getFragmentManager().beginTransaction().replace(R.id.loading_container, fragment, "LoadingFragment").commitAllowingStateLoss();
    }

    /**
     * Removed with a fade-out; if it is already gone, nothing happens.
     */
    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The policy text and limit are written into the condition by HotelHelper; a failure leaves the
     * condition without a policy.
     */
    private void getPolicy() {
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PreferencesKeeper.getUserPolicyId(getApplicationContext());
        mHotelListViewModel.getPolicy(request, new HotelListViewModel.OnResponseDoneListener() {
            @Override
            public void onResponse(boolean isSuccess, String errorMsg) {
                // On failure the condition keeps whatever isHotelBooking and policy fields it
                // already had.
                if (isSuccess) {
                    condition.isHotelBooking = mHotelListViewModel.corpPolicyResponse.isHotelBooking;
                    HotelHelper.getHotelPolicyDesc(getApplicationContext(), mHotelListViewModel.corpPolicyResponse, condition);
                }
            }
        });
    }

    /**
     * Builds the search from the condition. A nearby search sends the position and asks for
     * location type 2; sort codes are 0 (recommended), 2 (price up) and 5 (price down).
     */
    private HotelListSearchRequest buildRequest(int pageIndex) {
        HotelListSearchRequest request = new HotelListSearchRequest();
        // With no check-in city, the id sent is 0.
        request.cityID = condition.checkInCity != null ? condition.checkInCity.id : 0;
        request.page = pageIndex;
        request.hotelPostion = condition.hotelPosition;
        request.hotelPostionId = condition.hotelPositionId;
        request.locationType = condition.locationType;
        request.hotelKeyWord = condition.keyWord;
        request.priceLow = condition.priceLow;
        request.priceHigh = condition.priceHigh;
        request.starRated = condition.starRated;
        request.checkInDate = condition.checkInDate.format("YYYY-MM-DD");
        request.checkOutDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.isPrePay = condition.isPrePay;
        // A nearby search overrides the condition's location type and fixes the radius at 3000,
        // the same field searchVisibleRegion fills in meters.
        if (condition.isSearchNearBy) {
            request.latitude = String.valueOf(condition.latitude);
            request.longitude = String.valueOf(condition.longitude);
            request.locationType = 2;
            request.radius = 3000;
        }
        switch (sortType) {
            case sortByPriceAsc:
                request.sortBy = 2;
                break;
            case sortByPriceDsc:
                request.sortBy = 5;
                break;
            default:
                request.sortBy = 0;
                break;
        }
        return request;
    }

    /**
     * Starts the search over from page 1. Its result either replaces the list or leaves the
     * loading fragment with an empty or error view.
     */
    public void loadFirstPage() {
        page = 1;
        mHotelListViewModel.getHotelList(buildRequest(page)).subscribe(new Action1<HotelListSearchResponse>() {
            @Override
            public void call(HotelListSearchResponse response) {
                ArrayList<HotelListModel> hotels = response.data == null ? null : response.data.hotels;
                // An empty first page leaves the loading fragment up with an empty view and no
                // retry, and the list is not touched.
                if (hotels == null || hotels.size() == 0) {
                    showLoadingError(getString(R.string.can_not_find_hotel), false);
                    return;
                }
                // Reached only after the empty check, so response.data is not null here.
                totalPage = response.data.totalPage;
                hideLoadingFragment();
                setDistance(hotels);
                listFragment.setShowDistance(condition.isSearchNearBy);
                // For example, page 1 of a totalPage of 3 keeps the loading row, while page 1 of 1
                // removes it.
                listFragment.setHasMoreItems(page < totalPage);
                listFragment.setData(hotels);
                // Markers are redrawn here only while the map is visible; switching to the map
                // redraws them anyway.
                if (isMapShown) {
                    mapFragment.addMarkers();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // This is the canRetry path, so the server's message appears in the loading
                // fragment's error view.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    showLoadingError(error.getMessage(), true);
                }
            }
        });
    }

    /**
     * Called by HotelListFragment when the list is scrolled to its loading row.
     */
    public void loadNextPage() {
        // Incremented before the request so that buildRequest asks for the new page; the failure
        // handler steps it back.
        page++;
        mHotelListViewModel.getHotelList(buildRequest(page)).subscribe(new Action1<HotelListSearchResponse>() {
            @Override
            public void call(HotelListSearchResponse response) {
                // A missing data block or hotel list counts as an empty page.
                ArrayList<HotelListModel> hotels = response.data == null || response.data.hotels == null
                        ? new ArrayList<HotelListModel>() : response.data.hotels;
                // Missing data sets totalPage to page, which ends paging.
                totalPage = response.data == null ? page : response.data.totalPage;
                // For example, page 2 of 3 with 20 hotels keeps paging, while page 2 of 3 with no
                // hotels, or page 3 of 3, stops.
                listFragment.setHasMoreItems(page < totalPage && hotels.size() > 0);
                setDistance(hotels);
                listFragment.addData(hotels);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Stepping back makes a later attempt ask for the same page. Paging is switched
                // off and an empty batch is added, as for an empty page.
                page--;
                listFragment.setHasMoreItems(false);
                listFragment.addData(new ArrayList<HotelListModel>());
            }
        });
    }

    /**
     * A nearby search shows each hotel's distance from the search position.
     */
    private void setDistance(ArrayList<HotelListModel> hotels) {
        // Plain searches leave each model's distance as it is.
        if (!condition.isSearchNearBy) {
            return;
        }
        LatLng position = new LatLng(condition.latitude, condition.longitude);
        for (HotelListModel hotel : hotels) {
            // Hotel coordinates arrive as strings and are parsed before measuring.
            LatLng latLng = new LatLng(StringUtils.parseStringToDouble(hotel.latitude), StringUtils.parseStringToDouble(hotel.longitude));
            // AMapUtils.calculateLineDistance gives a straight-line distance in meters, which
            // StringUtils turns into the text shown.
            hotel.distance = StringUtils.convertDistance(this, AMapUtils.calculateLineDistance(position, latLng));
        }
    }

    /**
     * canRetry picks the error view, used when the request failed, over the empty view, used when
     * no hotels were found.
     */
    private void showLoadingError(String message, boolean canRetry) {
        // A first page is asked for only by the loading fragment, so it is still there.
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        // Without the loading fragment, the message is shown nowhere.
        if (fragment == null) {
            return;
        }
        LoadingFragment loadingFragment = (LoadingFragment) fragment;
        if (canRetry) {
            loadingFragment.showErrorView(-1, message, false);
        } else {
            loadingFragment.showEmptyView(message, false);
        }
    }

    /**
     * Called by the list and the map when a hotel is chosen.
     */
    public void toDetailPage(HotelListModel model) {
        // Each hotel field goes as its own extra, alongside the whole condition.
        Intent intent = new Intent(this, HotelDetailActivity.class);
        intent.putExtra("id", model.hotelId);
        intent.putExtra("idTC", model.hotelIdTC);
        intent.putExtra("name", model.hotelName);
        intent.putExtra("address", model.address);
        intent.putExtra("phone", model.hotelPhone);
        intent.putExtra("img", model.img);
        // The price is truncated to an int, so 299.9 is sent as 299.
        intent.putExtra("lowestPrice", (int) model.lowestPrice);
        // Carries the policy text and limit only if getPolicy has answered by now.
        intent.putExtra("condition", condition);
        startActivity(intent);
    }

    /**
     * The hotels loaded so far, which the map plots.
     */
    public HotelListAdapter getLoadedData() {
        // Returns the list adapter itself, so the map sees every page appended so far.
        return listFragment.getAdapter();
    }

    /**
     * Searches the hotels around the centre of the visible map, within the given radius in meters,
     * and plots them.
     */
    public void searchVisibleRegion(LatLng center, float radius) {
        // Starting from page 1 of the normal request keeps the dates, filters and sort. The
        // centre, radius and location type 2 then replace the position fields, so a radius of
        // 1523.7 is sent as 1523.
        HotelListSearchRequest request = buildRequest(1);
        request.latitude = String.valueOf(center.latitude);
        request.longitude = String.valueOf(center.longitude);
        request.radius = (int) radius;
        request.locationType = 2;
        mHotelListViewModel.getHotelList(request).subscribe(new Action1<HotelListSearchResponse>() {
            @Override
            public void call(HotelListSearchResponse response) {
                // A response with no data block plots null, the same as the failure handler below.
                mapFragment.addMarkers(response.data == null ? null : response.data.hotels);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mapFragment.addMarkers(null);
            }
        });
    }

    /**
     * Results of a map region search come in distance order, so the sort menu is switched off.
     */
    public void disableSortBtn() {
        // switchListAndMap enables it again when the list comes back.
        mSortBtn.setEnabled(false);
    }

    public void switchListAndMap() {
        // Any open sort menu is closed before switching.
        hideSortMenu();
        if (isMapShown) {
            getFragmentManager().beginTransaction().hide(mapFragment).show(listFragment).commitAllowingStateLoss();
            mSwitchBtn.setText(R.string.hotel_map);
            mSearchRegionBtn.setVisibility(View.GONE);
            // Undoes disableSortBtn, since the list uses its own sort again.
            mSortBtn.setEnabled(true);
        } else {
            getFragmentManager().beginTransaction().hide(listFragment).show(mapFragment).commitAllowingStateLoss();
            mSwitchBtn.setText(R.string.hotel_list);
            mSearchRegionBtn.setVisibility(View.VISIBLE);
            // The map is refreshed from the loaded list each time it is shown.
            mapFragment.addMarkers();
        }
        // Flipped last, so the branch above reads the state from before the switch.
        isMapShown = !isMapShown;
    }

    public void searchRegion() {
        mapFragment.searchVisibleRegion();
    }

    public void showSortMenu() {
        // A second tap on the sort button closes the menu instead of rebuilding it.
        if (mSortLayout.getVisibility() == View.VISIBLE) {
            hideSortMenu();
            return;
        }
        HotelSortTypeAdapter adapter = new HotelSortTypeAdapter(this, sortType);
        adapter.setOnItemSelectedListener(new HotelSortTypeAdapter.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(HotelSortTypeAdapter.HotelSortEnum name) {
                // Storing the choice and showing the loading fragment reloads from page 1 with the
                // new sort code.
                sortType = name;
                hideSortMenu();
                showLoadingFragment();
            }
        });
        mSortList.setAdapter(adapter);
        mSortLayout.setVisibility(View.VISIBLE);
    }

    public void hideSortMenu() {
        mSortLayout.setVisibility(View.GONE);
    }

    public void showFilterFragment() {
        hideSortMenu();
        // A new panel is built each time from the current condition, so it opens with the last
        // applied filters.
        filterFragment = new HotelStarAndBusinessFragment();
        filterFragment.setCondition(condition);
        filterFragment.setOnClickOutSideListener(new HotelStarAndBusinessFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideFilterFragment();
            }
        });
        filterFragment.setOnDateSelectedListener(new HotelStarAndBusinessFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String starRated, int leftIndex, int rightIndex, HotelConditionModel conditionModel, boolean isPrePay) {
                condition.starRated = starRated;
                condition.leftPricIndex = leftIndex;
                condition.rightPricIndex = rightIndex;
                // Prices come from the slider indices through the view model; the indices are kept
                // too, so the panel can restore them next time.
                condition.priceLow = mHotelListViewModel.getPriceRange(leftIndex);
                condition.priceHigh = mHotelListViewModel.getPriceRange(rightIndex);
                condition.isPrePay = isPrePay;
                hideFilterFragment();
                showLoadingFragment();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .replace(R.id.filter_container, filterFragment, HotelStarAndBusinessFragment.TAG).commitAllowingStateLoss();
        // onBackPressed relies on this flag rather than asking the fragment manager.
        isFilterShown = true;
    }

    public void hideFilterFragment() {
        // Null only if the panel was never opened; the flag is cleared either way.
        if (filterFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(filterFragment).commitAllowingStateLoss();
        }
        isFilterShown = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the filter panel first, then the sort menu, and only then leaves the screen.
        if (isFilterShown) {
            hideFilterFragment();
        } else if (mSortLayout.getVisibility() == View.VISIBLE) {
            hideSortMenu();
        } else {
            super.onBackPressed();
        }
    }
}
