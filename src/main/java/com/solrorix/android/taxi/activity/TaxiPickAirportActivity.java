/*
 * Runs an airport taxi booking screen with two tabs: pick-up, which goes from an airport to an
 * address, and see-off, which goes from an address to an airport. Both tabs share one set of
 * overlays: address search, airport list, city list, date picker and product list. The flag
 * isFromPoiItem decides whether a shared handler writes the see-off fields (true) or the pick-up
 * fields (false). At startup the city list is read from the local database and the airport list is
 * fetched. Only after that fetch succeeds are cost centers loaded and any preset see-off trip
 * applied. A price estimate must be fetched and a product chosen before submitOrder signs the
 * order, sends it and opens TaxiOrderActivity.
 */
package com.solrorix.android.taxi.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.encrypt.MD5;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.CostCenterModel;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostRequest;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.business.taxi.AirportListModel;
import com.solrorix.android.business.taxi.GetTaxiTypeResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.LocationHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.taxi.adapter.QueryPoiItemAdapter;
import com.solrorix.android.taxi.adapter.TaxiAirportAdapter;
import com.solrorix.android.taxi.adapter.TaxiCityAdapter;
import com.solrorix.android.taxi.fragment.TaxiCityListFragment;
import com.solrorix.android.taxi.fragment.TaxiDatePickerFragment;
import com.solrorix.android.taxi.fragment.TaxiPicUpkAirportFragment;
import com.solrorix.android.taxi.fragment.TaxiProductDetailFragment;
import com.solrorix.android.taxi.fragment.TaxiProductListFragment;
import com.solrorix.android.taxi.fragment.TaxiSeeOffAirportFragment;
import com.solrorix.android.taxi.model.TaxiProductPriceAsceComparator;
import com.solrorix.android.taxi.viewModel.TaxiPickAirportViewModel;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.ListIndexView;
import com.solrorix.android.widget.MyLayoutManager;
import com.solrorix.android.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Receives AMap POI search results in onPoiSearched and reverse-geocoding results in
 * onRegeocodeSearched. Each callback reads isFromPoiItem when it runs, not when the request was
 * made, so switching tabs while a request is pending changes where the result goes.
 */
public class TaxiPickAirportActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.view_pager)
    MyViewPager mViewPager;

    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;

    @Bind(R.id.search_layout)
    View mLayoutSearchList;

    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;

    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;

    @Bind(R.id.airport_search_marker)
    ImageView mIvAirportSearchMarker;

    @Bind(R.id.airport_search_text)
    TextView mTvAirportSearch;

    @Bind(R.id.airport_list_layout)
    View mLayoutAirportList;

    @Bind(R.id.airport_recyclerView)
    RecyclerView mRecViewAirportList;

    @Bind(R.id.airport_city_view)
    TextView mTvAirportCity;

    @Bind(R.id.city_view)
    TextView mTvCityView;

    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;

    /**
     * Pager adapter for the two tabs. Its getPickFragment and getCarryFragment return null until
     * the pager has created that page, yet almost every handler below calls methods on them
     * directly.
     */
    TaxiPickPagerAdapter adapter;

    TaxiPickAirportViewModel taxiPickAirportViewModel;

    /**
     * Last estimate response for the pick-up tab. checkSelectCarTypeValue reuses it when the
     * address, time and airport are unchanged since the last product choice.
     */
    GetTaxiTypeResponse taxiPickUpTypeResponse;

    /**
     * Last estimate response for the see-off tab, reused in the same way as the pick-up one.
     */
    GetTaxiTypeResponse taxiSeeOffTypeResponse;

    QueryPoiItemAdapter queryPoiItemAdapter;
    PoiResult poiResult;
    /**
     * Start address of a see-off trip. It is set from the search list, the reverse geocoder or the
     * launching Intent.
     */
    PoiItem fromPoiItem;
    /**
     * Destination address of a pick-up trip. It is set only from the search list.
     */
    PoiItem toPoiItem;
    /**
     * Address built from the device location and tagged with ad code "location". In see-off mode
     * it is always put first in the search results.
     */
    PoiItem locationPoiItem;
    LocationHelper mLocationHelper;
    /**
     * The latest POI query. onPoiSearched drops any result whose query is not equal to this one,
     * so a slow reply to an earlier keystroke cannot replace newer results.
     */
    PoiSearch.Query query;
    PoiSearch poiSearch;
    /**
     * City for pick-up address searches and for the city_id of pick-up estimates and orders.
     */
    TaxiCityModel toTaxiCityModel;
    /**
     * City for see-off address searches and for the city_id of see-off estimates and orders.
     */
    TaxiCityModel fromTaxiCityModel;
    /**
     * City whose airports the airport list shows. initAirportData sets it to fromTaxiCityModel the
     * first time the list is opened.
     */
    TaxiCityModel selectAirportCityModel;
    /**
     * Airports of the selected city only. airportMatching rebuilds it and doAirportSearchQuery
     * filters it.
     */
    ArrayList<AirportListModel> airporlist;
    /**
     * All airports returned by the server. It stays null until getAirport succeeds, and several
     * methods treat null as "not loaded yet".
     */
    ArrayList<AirportListModel> airportData;
    /**
     * filterCityData regrouped by first letter, with the first city of each letter marked as a
     * title row.
     */
    ArrayList<TaxiCityModel> allData;
    /**
     * Cities that have at least one airport in airportData, kept in citysList order.
     */
    ArrayList<TaxiCityModel> filterCityData;
    TaxiAirportAdapter airportAdapter;

    MaterialDialog tipDialog;
    TaxiCityAdapter taxiCityadapter;
    /**
     * Selectable items of the first cost center in the corporate cost response.
     */
    ArrayList<CostCenterSelectItem> itemModel;
    CostCenterSelectItem pickUpSelectedCostCenter;
    CostCenterSelectItem seeOffSelectedCostCenter;
    /**
     * Person the ride is booked for on the pick-up tab. It starts as the logged-in user and can be
     * replaced by setBookingPersonModel.
     */
    PersonModel pickUpBookingPersonModel;
    PersonModel seeOffBookingPersonModel;

    UserInfoResponse userInfo;

    String flightNum;//航班号
    /**
     * Flight departure and arrival codes. They are sent only with pick-up orders that carry a
     * flight number.
     */
    String depCode;
    String arrCode;
    String flightNumTime;//航班号抵达时间

    ArrayList<TaxiCityModel> citysList;
    ArrayList<TaxiProductModel> pickSelectProducts;
    ArrayList<TaxiProductModel> seeSelectProducts;
    ArrayList<String> indexLetters;
    /**
     * Index in allData of each letter's first city. It runs parallel to indexLetters, so the
     * touched index of ListIndexView maps directly to a scroll position.
     */
    ArrayList<Integer> indexPositions;
    RecyclerView cityRecyclerView;
    ListIndexView mIndexView;
    RelativeLayout cityListLayout;
    /**
     * True while the date picker fragment is attached, so onBackPressed closes the picker before
     * leaving the screen.
     */
    boolean isTaxiDatePickerFragment = false;
    /**
     * True means the see-off tab is active, false means the pick-up tab is active. Every shared
     * overlay and callback branches on this flag.
     */
    boolean isFromPoiItem = false;

    boolean isSearchLayoutShow = false;
    /**
     * Empty means no time has been chosen yet. The localized "now" string means an immediate ride,
     * which becomes order type 1. Any other value is sent as the order time with type 2.
     */
    String pickUpBookingTimeStr = "";
    String pickUpAirportText;
    double pickUpLatitude;
    double pickUpLongitude;

    String seeOffBookingTimeStr = "";
    String seeOffAirportText;
    double seeOffLatitude;
    double seeOffLongitude;
    /**
     * Written by submitOrder just before the request. Its success callback reads it back for the
     * order screen.
     */
    int orderType;
    /**
     * Payment type per tab: 1 for corporate pay, 2 for personal pay, as set by initPayType.
     */
    int pickPayType;
    int seePayType;
    boolean isTaxiProductsDown = false;
    boolean isAirportListLayoutShown = false;
    boolean isCityListLayoutShown = false;
    /**
     * True means the pick-up ride is a corporate expense. A corporate order needs a cost center
     * and booking access before it can be submitted.
     */
    boolean isPickForPublic = true;
    boolean isSeeForPublic = true;
    boolean isTaxiProductsDetailDown = false;
    /**
     * Snapshot of the see-off and pick-up inputs taken when the product list was last closed.
     * isTheSameValue compares current inputs against it to decide whether a new estimate is
     * needed.
     */
    String fromAddress = "";
    String seeTime = "";
    String seeAirport = "";
    String toAddress = "";
    String pickTime = "";
    String pickAirport = "";
    /**
     * Name and estimated price of the last chosen product. It is passed to the order screen after
     * submission.
     */
    String carDetail;

    /**
     * Opens the city picker fragment for address search. Taps are ignored until the database city
     * list has been read.
     */
    @OnClick(R.id.city_view)
    void cityView() {
        if (citysList == null) {
            return;
        }
        addTaxiCityListFragment();
    }
    /**
     * Switches the airport overlay to its city list. toCityPage refuses with a toast while cities
     * or airports are missing.
     */
    @OnClick(R.id.airport_city_view) void airportCityView() {
        toCityPage();
    }

    /**
     * Order matters here. getCityList fills citysList synchronously before the loop below reads
     * it. getAirport only starts an asynchronous fetch, and its success callback later runs
     * initTravel, which relies on the pager fragments created by then.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_pick_up_layout);

        ButterKnife.bind(this);

        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));

        taxiPickAirportViewModel = new TaxiPickAirportViewModel();
        pickSelectProducts = new ArrayList<>();
        seeSelectProducts = new ArrayList<>();
        pickUpBookingPersonModel = new PersonModel();
        seeOffBookingPersonModel = new PersonModel();

        // The pager creates TaxiPicUpkAirportFragment at position 0 and TaxiSeeOffAirportFragment
        // at position 1.
        adapter = new TaxiPickPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(0);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The first color is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(0xff616161, 0xff000000);
        tabLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        tabLayout.setupWithViewPager(mViewPager);

        // Keeps the tab indicator in step with swipes. tabLayout.setupWithViewPager has already
        // bound tab clicks to the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // A bookingTime extra opens a fixed see-off booking. The pager jumps to the see-off page,
        // swiping is turned off and the tabs are hidden, so the pick-up tab cannot be reached.
        // initTravel reads the same extra later.
        if (getIntent().getStringExtra("bookingTime") != null) {
            mViewPager.setCurrentItem(1);
            mViewPager.setCanScroll(false);
            tabLayout.setVisibility(View.GONE);
        }

        // May be null. Later code guards it in some places, such as initPayType and checkValue,
        // but not in others, such as checkSelectCarTypeValue.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        // The marker is only an icon; setSeeOffValue and setPickUpValue swap its image between
        // start and end markers.
        mIvSearchMarker.setClickable(false);
        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(myLayoutManager);
        queryPoiItemAdapter = new QueryPoiItemAdapter(this);
        // A tapped search result becomes the see-off start (fromPoiItem) or the pick-up
        // destination (toPoiItem). The overlay then closes and the submit button is re-evaluated.
        queryPoiItemAdapter.setOnEditDoneListener(new QueryPoiItemAdapter.OnEditDoneListener() {
            @Override public void onEditDone(PoiItem model) {
                if (isFromPoiItem) {
                    fromPoiItem = model;
                    adapter.getCarryFragment().setDepartString(model.toString());
                } else {
                    toPoiItem = model;
                    adapter.getPickFragment().setDepartString(model.toString());
                }
                mLayoutSearchList.setVisibility(View.GONE);
                getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
                isSearchLayoutShow = false;
                hideInput(mEditSearchView);
                updateSubmitBtn();
            }
        });

        searchRecyclerView.setAdapter(queryPoiItemAdapter);

        // Each edit starts a new POI search, except when the text equals the already chosen
        // address. That exception keeps setSeeOffValue and setPickUpValue from searching when they
        // put the chosen address back into the box.
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // In see-off mode no search runs until a start address exists; a toast is shown
                // instead. In pick-up mode a missing toPoiItem means every edit searches.
                if (isFromPoiItem && fromPoiItem == null) {
                    ViewHelper.showToast(getWindow().getDecorView(),
                            getString(R.string.taxi_start_error1));

                } else {
                    if (isFromPoiItem) {
                        if (!charSequence.toString().equals(fromPoiItem.toString())) {
                            doSearchQuery(charSequence.toString());
                        }
                    } else {
                        if (toPoiItem == null || !charSequence.toString().equals(toPoiItem.toString())) {
                            doSearchQuery(charSequence.toString());
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        mIvAirportSearchMarker.setClickable(false);
        MyLayoutManager airportLayoutManager = new MyLayoutManager(this);
        mRecViewAirportList.setLayoutManager(airportLayoutManager);
        airportAdapter = new TaxiAirportAdapter(this);
        // A tapped airport becomes the see-off destination or the pick-up start. Its name,
        // latitude and longitude are copied into the matching fields, which are later used to
        // build start_loc or dest_loc.
        airportAdapter.setOnEditDoneListener(new TaxiAirportAdapter.OnEditDoneListener() {
            @Override public void onEditDone(AirportListModel model) {
                if (isFromPoiItem) {
                    adapter.getCarryFragment().setAirportString(model.name);
                    seeOffAirportText = model.name;
                    seeOffLatitude = model.lat;
                    seeOffLongitude = model.lng;
                } else {
                    adapter.getPickFragment().setAirportString(model.name);
                    pickUpAirportText = model.name;
                    pickUpLatitude = model.lat;
                    pickUpLongitude = model.lng;
                }

                isAirportListLayoutShown = false;
                getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
                mLayoutAirportList.setVisibility(View.GONE);
                hideInput(mEditSearchView);
                updateSubmitBtn();
            }
        });

        mRecViewAirportList.setAdapter(airportAdapter);

        getCityList();

        getAirport();

        // An Intent city preset fills both the see-off and the pick-up city. Each is then swapped
        // for the database entry whose name is contained in the preset's name.
        fromTaxiCityModel = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
        if (fromTaxiCityModel != null) {
            toTaxiCityModel = fromTaxiCityModel;
            for (TaxiCityModel model : citysList) {
                // There is no break, so when several database names match, the last match in
                // citysList wins. For example, a preset named "AB City" is replaced by an entry
                // named "AB".
                if (fromTaxiCityModel.name.contains(model.name)) {
                    fromTaxiCityModel = model;
                }
                if (toTaxiCityModel != null && toTaxiCityModel.name.contains(model.name)) {
                    toTaxiCityModel = model;
                }
            }
        }

        // The location item is read only together with fromPoiItem. Without the fromPoiItem extra
        // it stays null until the reverse geocoder fills it.
        if (getIntent().getParcelableExtra("fromPoiItem") != null) {
            fromPoiItem = getIntent().getParcelableExtra("fromPoiItem");
            locationPoiItem = getIntent().getParcelableExtra("location");
        }

        // Both tabs default to booking for the logged-in user's name and mobile number. Without
        // user info they stay empty and checkValue later rejects the order.
        if (userInfo != null) {
            pickUpBookingPersonModel.userName = userInfo.userName;
            pickUpBookingPersonModel.mobile = userInfo.mobile;
            seeOffBookingPersonModel.userName = userInfo.userName;
            seeOffBookingPersonModel.mobile = userInfo.mobile;
        }

        // These city list views are looked up by id rather than bound. They must exist before
        // initIndex runs in the airport fetch callback.
        cityListLayout = (RelativeLayout) findViewById(R.id.city_list_layout);
        cityRecyclerView = (RecyclerView) findViewById(R.id.city_recycle);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);    //平滑滑动
        cityRecyclerView.setLayoutManager(llm);
        mIndexView = (ListIndexView) findViewById(R.id.city_index);

        // The payment tip is shown only once per install, because showPayTipsDialog records the
        // flag as soon as it opens.
        if (!PreferencesKeeper.getHasTaxiPayTipsShown(getApplicationContext())) {
            showPayTipsDialog();
        }

        initPayType();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the date picker and shows it. On pick-up with a flight number, the flight's arrival
     * time is handed to the picker. A chosen date becomes the booking time of the current tab, and
     * the picker is removed either by a selection or by a tap outside it.
     */
    public void addTaxiDatePickerFragment(final boolean isPick) {
        TaxiDatePickerFragment fragment = new TaxiDatePickerFragment();
        if (flightNum != null && !flightNum.equals("") && isPick) {
            fragment.setflightNumDateTime(flightNumTime);
        }
        fragment.setOnClickOutSideListener(new TaxiDatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiDatePickerFragment();
            }
        });
        fragment.setOnDateSelectedListener(new TaxiDatePickerFragment.OnDateSelectedListener() {
            @Override public void onDateSelected(String date, String dateView) {
                if (isPick) {
                    TaxiPicUpkAirportFragment airportFragment = adapter.getPickFragment();
                    pickUpBookingTimeStr = date;
                    airportFragment.setBookingTime(date);
                } else {
                    TaxiSeeOffAirportFragment airportFragment = adapter.getCarryFragment();
                    seeOffBookingTimeStr = date;
                    airportFragment.setBookingTime(date);
                    airportFragment.setBookingTime(dateView);
                }
                removeTaxiDatePickerFragment();
                updateSubmitBtn();
            }
        });
        // The fragment is added hidden and then shown in a second transaction, so the
        // slide-in-bottom animation plays as a show transition. Removal must use the
        // "TaxiDatePickerFragment" tag set here.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0,
                        R.animator.slide_out_top)
                .add(R.id.taxi_date_picker_layout, fragment, "TaxiDatePickerFragment")
                .hide(fragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        isTaxiDatePickerFragment = true;
    }

    /**
     * Hides and then removes the picker in separate transactions so the slide-out animation runs.
     * The flag is cleared only when the fragment was found.
     */
    public void removeTaxiDatePickerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            isTaxiDatePickerFragment = false;
        }
    }

    /**
     * Opens flight lookup with the full airport list. Request code 107 is matched in
     * onActivityResult, which accepts only result code 522.
     */
    public void toFlightNumInfoPage() {
        Intent intent = new Intent(this, TaxiFlightInformationActivity.class);
        intent.putExtra("airportData", airportData);
        startActivityForResult(intent,107);
    }

    /**
     * Fills the pick-up tab from a chosen flight. flightNumMatchAirport must run first, because
     * setAirportString reads pickUpAirportText, which that method fills when isFromPoiItem is
     * false. The flight's arrival time also becomes the pick-up booking time.
     */
    public void setFlightData(String flightNumString, String airportString, String flightTerminal, String time, String departCode, String arriveCode) {
            flightNumMatchAirport(airportString, flightTerminal);
            TaxiPicUpkAirportFragment airportFragment = adapter.getPickFragment();
            airportFragment.setFlightNumString(flightNumString, time);
            airportFragment.setBookingTime(time);
            adapter.getPickFragment().setAirportString(pickUpAirportText);
            flightNum = flightNumString;
            flightNumTime = time;
            Log.e("time=====", time);
            pickUpBookingTimeStr = time;
            depCode = departCode;
            arrCode = arriveCode;
            updateSubmitBtn();
    }

    /**
     * 根据机场名称和航站楼在 airportData 中匹配对应的机场信息
     */
    public void flightNumMatchAirport(String airportString, String flightTerminal) {
        // Builds a short key aa from the flight's airport name. It then stops at the first
        // airportData entry whose own short key is contained in aa, copying that entry's name and
        // coordinates into the see-off fields when isFromPoiItem is true and into the pick-up
        // fields otherwise. If no entry matches, those fields keep their earlier values.
        String aa;
        // Appends the 机场 marker when it is missing, so indexOf below always finds it.
        if (!airportString.contains("机场")) {
            airportString = airportString + "机场";
        }
        int index = airportString.indexOf("机场");
        // Names longer than six characters keep the four characters before 机场; shorter ones keep
        // two. For example, an eight-character name ending in 机场 has the marker at index 6, so aa
        // is characters 2 to 5. A six-character name has the marker at index 4, so aa is
        // characters 2 and 3.
        if (airportString.length() > 6) {
            aa = airportString.substring(index - 4, index);
        } else {
            aa = airportString.substring(index - 2, index);
        }
        if (airportData != null) {
            for (AirportListModel model : airportData) {
                int index1 = model.name.indexOf("机场");
                String name;
                // Entries whose name lacks 机场 are skipped entirely.
                if (index1 != -1) {
                    // The entry key is the three characters before 机场 when more than three precede
                    // it and the name has no "(". Otherwise it is the two characters before the
                    // marker. For example, "ABCDE机场" yields "CDE", while "ABC机场" yields "BC".
                    if (model.name.substring(0, index1).length() > 3 && !model.name.contains("(")) {
                        name = model.name.substring(index1 - 3, index1);
                    } else {
                        name = model.name.substring(index1 - 2, index1);
                    }
                    // When a terminal is given, entries whose name contains "T" must also contain
                    // that terminal text. Entries without any "T" match on the key alone, so such
                    // an entry listed earlier wins over a later entry for a specific terminal.
                    if (flightTerminal != null && !flightTerminal.equals("")) {
                        if (model.name.contains("T")) {
                            if (aa.contains(name) && model.name.contains(flightTerminal)) {
                                if (isFromPoiItem) {
                                    seeOffLatitude = model.lat;
                                    seeOffLongitude = model.lng;
                                    seeOffAirportText = model.name;
                                    return;
                                } else {
                                    pickUpLatitude = model.lat;
                                    pickUpLongitude = model.lng;
                                    pickUpAirportText = model.name;
                                    return;
                                }
                            }

                        } else {
                            if (aa.contains(name)) {
                                if (isFromPoiItem) {
                                    seeOffLatitude = model.lat;
                                    seeOffLongitude = model.lng;
                                    seeOffAirportText = model.name;
                                    return;
                                } else {
                                    pickUpLatitude = model.lat;
                                    pickUpLongitude = model.lng;
                                    pickUpAirportText = model.name;
                                    return;
                                }
                            }
                        }
                    } else {
                        if (aa.contains(name)) {
                            if (isFromPoiItem) {
                                seeOffLatitude = model.lat;
                                seeOffLongitude = model.lng;
                                seeOffAirportText = model.name;
                                return;
                            } else {
                                pickUpLatitude = model.lat;
                                pickUpLongitude = model.lng;
                                pickUpAirportText = model.name;
                                return;
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Sets the pick-up city from the flight's arrival city by exact name, stopping at the first
     * match. With no match, toTaxiCityModel keeps its previous value.
     */
    public void macArrCity(String fltArrCity) {
        for (TaxiCityModel cityModel : citysList) {
            if (cityModel.name.equals(fltArrCity)) {
                toTaxiCityModel = cityModel;
                break;
            }
        }
    }

    /**
     * Back closes the topmost overlay first, in this fixed order: address search, airport list,
     * city list, date picker, product detail, product list. It leaves the activity only when none
     * of them is open.
     */
    @Override public void onBackPressed() {
        if (isSearchLayoutShow) {
            mLayoutSearchList.setVisibility(View.GONE);
            isSearchLayoutShow = false;
            hideInput(mEditSearchView);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (isAirportListLayoutShown) {
            mLayoutAirportList.setVisibility(View.GONE);
            isAirportListLayoutShown = false;
            hideInput(mTvAirportSearch);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (isCityListLayoutShown) {
            // The city list lives inside the airport overlay, so both layouts are hidden.
            isCityListLayoutShown = false;
            mLayoutAirportList.setVisibility(View.GONE);
            cityListLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (isTaxiDatePickerFragment) {
            removeTaxiDatePickerFragment();
        } else if (isTaxiProductsDetailDown) {
            removeTaxiProductsDetailFragment();
        } else if (isTaxiProductsDown) {
            removeTaxiProductsFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
     */
    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
     * visible can hide it instead of showing it.
     */
    public void showInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Searches POIs in the current tab's city: fromTaxiCityModel for see-off, toTaxiCityModel for
     * pick-up. With no city, an error dialog appears and nothing is searched. Each call replaces
     * query and poiSearch, so only the newest result is accepted. It asks for the first page (page
     * 0) of 20 results with no type filter.
     */
    public void doSearchQuery(String keyWord) {
        String keyCityName;
        if (isFromPoiItem) {
            if (fromTaxiCityModel == null) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            } else {
                keyCityName = fromTaxiCityModel.name;
            }
        } else {
            if (toTaxiCityModel == null) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            } else {
                keyCityName = toTaxiCityModel.name;
            }
        }
        query = new PoiSearch.Query(keyWord, "", keyCityName);
        query.setPageSize(20);
        query.setPageNum(0);

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Result code 0 is success and 27 shows the network failure toast. Any other code is
        // ignored without feedback.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Results for an older query are dropped; see the query field.
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    ArrayList<PoiItem> poiItemsList = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();

                    // Reads the city at callback time, so it assumes the city field checked in
                    // doSearchQuery is still set.
                    String key;
                    if (isFromPoiItem) {
                        key = fromTaxiCityModel.name;
                    } else {
                        key = toTaxiCityModel.name;
                    }

                    // Only POIs whose city name contains the selected city's name are kept. When
                    // the search returns no POIs at all, the adapter keeps its previous rows.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (PoiItem poi : poiItems) {
                            if (poi.getCityName().contains(key)) {
                                poiItemsList.add(poi);
                            }
                        }
                        // The list is rebuilt from scratch. In see-off mode the device-location
                        // item is put first, so it stays selectable whatever is typed.
                        queryPoiItemAdapter.clearData();
                        if (isFromPoiItem) {
                            queryPoiItemAdapter.add(locationPoiItem);
                        }
                        queryPoiItemAdapter.addAll(poiItemsList);
                        queryPoiItemAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.none));
            }
        } else if (rCode == 27) {
            ViewHelper.showToast(getWindow().getDecorView(),
                    getString(R.string.internet_failed));
        }
    }

    @Override public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {

    }

    /**
     * Reads the city list synchronously from the local database. Most city-dependent code assumes
     * it is non-null afterwards.
     */
    public void getCityList() {
        DBHelper dbHelper = new DBHelper(this);
        citysList = dbHelper.getTaxiCityData();
    }

    /**
     * Fetches all airports behind a modal progress dialog. On success it stores airportData,
     * builds the filtered and indexed city list, loads cost centers and applies any preset see-off
     * trip, in that order. On failure only a RequestErrorThrowable produces a toast; other errors
     * just close the dialog.
     */
    public void getAirport() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.taxi_wait));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        // The signature string is the TAXI_SERCRET value, "&", then the appkey parameter. The
        // result of MD5.a over its bytes is Base64-encoded and sent as sig next to appkey.
        String sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "appkey=your_app_key";
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "your_app_key");
        map.put("sig", Base64.encode(MD5.a(sig.getBytes()).getBytes()));
        taxiPickAirportViewModel.queryYihaoAirPort(map).subscribe(new Action1<ArrayList<AirportListModel>>() {
            @Override public void call(ArrayList<AirportListModel> airportListModels) {
                progressDialog.dismissAllowingStateLoss();
                airportData = airportListModels;
                FilterCityData();
                getCostCenter();
                initTravel();
            }
        }, new Action1<Throwable>() {
            @Override public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    ViewHelper.showToast(getWindow().getDecorView(), requestErrorThrowable.getMessage());
                }
            }
        });
    }

    /**
     * Does anything only when the screen was opened with a bookingTime extra. It then prepares a
     * fixed see-off trip: it takes isFromPoiItem from the Intent, derives the booking time, starts
     * locating the device to fill the start address, and matches the destination airport from the
     * Intent.
     */
    public void initTravel() {
        /**
         * Not allow modify
         */
        if (getIntent().getStringExtra("bookingTime") != null) {
            isFromPoiItem = getIntent().getBooleanExtra("isFromPoiItem", false);
            TaxiSeeOffAirportFragment airportFragment = adapter.getCarryFragment();
            String getbookingTime = getIntent().getStringExtra("bookingTime");
            // The advance is two hours in milliseconds, 2 × 60 × 60 × 1000 = 7 200 000.
            long advance = 2 * 60 * 60 * 1000;
            // When DateUtils.isPassBookingTime accepts the Intent time with the two-hour advance,
            // the ride is booked two hours earlier. For example, an Intent time of 18:00 gives
            // 16:00. Otherwise the ride is booked for "now".
            if (DateUtils.isPassBookingTime(DateUtils.dateFromString4(getbookingTime), advance)) {
                long date = DateUtils.dateFromString4(getbookingTime).getTime() - advance;
                airportFragment.setBookingTime(DateUtils.getDateFromLong2(date));
                seeOffBookingTimeStr = DateUtils.getDateFromLong2(date);
            } else {
                airportFragment.setBookingTime(getString(R.string.now));
                seeOffBookingTimeStr = getString(R.string.now);
            }
            // A placeholder start text is shown until onRegeocodeSearched replaces it with the
            // located address.
            adapter.getCarryFragment().setDepartString(getString(R.string.taxi_gain_address));
            // The geocoder must exist before checkLocation, because its location callback calls
            // getAddress, which uses geocoderSearch.
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            mLocationHelper = new LocationHelper();
            mLocationHelper.startLocation(this);
            checkLocation();
            // 根据传入的机场和航站楼匹配送机机场
            if (getIntent().getStringExtra("airportString") != null && getIntent().getStringExtra("departAirportBuilding") != null) {
                flightNumMatchAirport(getIntent().getStringExtra("airportString"), getIntent().getStringExtra("departAirportBuilding"));
                adapter.getCarryFragment().setAirportClick(seeOffAirportText);
            }
        }
    }

    /**
     * Registers for a location update only when none has been obtained yet. If a location already
     * exists, no reverse geocoding starts from here.
     */
    private void checkLocation() {
        if (!mLocationHelper.hasGetLocation()) {
            mLocationHelper.setOnLocationChangedListener(new LocationHelper.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(LatLng location) {
                    getAddress(new LatLonPoint(location.latitude, location.longitude));
                }
            });
        }
    }

    GeocodeSearch geocoderSearch;

    /**
     * 响应逆地理编码
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // Searches within 300 metres of the point using AMap coordinates. The answer arrives
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Shows the airport overlay titled with the city name. It does not fill the list; callers run
     * airportMatching first.
     */
    public void airport(TaxiCityModel model) {
        isAirportListLayoutShown = true;
        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
        mTvAirportSearch.setHint(getString(R.string.taxi_select_airport));
        mTvAirportCity.setText(model.name);
        mIvAirportSearchMarker.setImageResource(R.drawable.marker_start);
        mLayoutAirportList.setVisibility(View.VISIBLE);
    }

    /**
     * Filters the current city's airports by substring of the name. It relies on airporlist having
     * been built by airportMatching, and an empty keyword keeps every entry.
     */
    public void doAirportSearchQuery(String keyWord) {
        ArrayList<AirportListModel> airportArray = new ArrayList<>();
        for (AirportListModel model : airporlist) {
            if (model.name.contains(keyWord)) {
                airportArray.add(model);
            }
        }
        airportAdapter.clearData();
        airportAdapter.addAll(airportArray);
        airportAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the city list inside the airport overlay and hides the airport rows. The state flags
     * switch so that back closes the city list rather than the airport list.
     */
    public void toCityPage() {
        if (citysList == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_city_error));
            return;
        }
        if (airportData == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_airport_error));
            return;
        }
        mLayoutAirportList.setVisibility(View.VISIBLE);
        cityListLayout.setVisibility(View.VISIBLE);
        mRecViewAirportList.setVisibility(View.GONE);
        isAirportListLayoutShown = false;
        isCityListLayoutShown = true;
        getSupportActionBar().setTitle(getString(R.string.taxi_city_title));

    }

    /**
     * With no airport data it shows a toast and retries the fetch instead of opening the list.
     * Otherwise it opens the airport list for the last chosen city, or for the see-off city the
     * first time, which must then be non-null.
     */
    public void initAirportData() {
        if (airportData == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_airport_error));
            getAirport();
        } else {
            if (selectAirportCityModel == null) {
                selectAirportCityModel = fromTaxiCityModel;
            }
            airportMatching(selectAirportCityModel);
            mTvAirportCity.setText(selectAirportCityModel.name);
            mTvAirportSearch.setText("");
            cityListLayout.setVisibility(View.GONE);
            mRecViewAirportList.setVisibility(View.VISIBLE);
            isAirportListLayoutShown = true;
            isCityListLayoutShown = false;
            getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
            airport(selectAirportCityModel);
        }
    }

    /**
     * Keeps only airports whose cityId equals the city's, then replaces the adapter rows.
     * airporlist is recreated each time, so an earlier search filter is discarded.
     */
    public void airportMatching(TaxiCityModel model) {
        airporlist = new ArrayList<>();
        for (AirportListModel airportListModel : airportData) {
            if (model.cityId == airportListModel.cityId) {
                airporlist.add(airportListModel);
            }
        }
        airportAdapter.clearData();
        airportAdapter.addAll(airporlist);
        airportAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps each city that has at least one airport, once only and in citysList order. With no
     * airports it returns early and leaves the city index untouched. For example, cities [A, B, C]
     * with airports in A and C twice give [A, C].
     */
    public void FilterCityData() {
        if (airportData == null || airportData.size() == 0) {
            return;
        }
        filterCityData = new ArrayList<>();
        boolean isAdded;
        for (TaxiCityModel cityModel : citysList) {
            isAdded = false;
            for (AirportListModel airportModel : airportData) {
                if (cityModel.cityId == airportModel.cityId && !isAdded) {
                    filterCityData.add(cityModel);
                    isAdded = true;
                }
            }
        }
        initIndex();
    }

    /**
     * Lists the cost center item texts. The tapped position indexes itemModel directly, and the
     * choice goes to the current tab's cost center and label.
     */
    public void showCostCenterDialog() {
        if (itemModel == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_cost_error));
        } else {
            String[] items = new String[itemModel.size()];
            for (int i = 0; i < itemModel.size(); i++) {
                items[i] = itemModel.get(i).itemText;
            }

            MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_costCenter_hint, items,
                    new ViewHelper.OnListItemClickedListener() {
                        @Override
                        public void onListItemClicked(int pos, String value) {
                            if (isFromPoiItem) {
                                seeOffSelectedCostCenter = itemModel.get(pos);
                                adapter.getCarryFragment().setCostString(seeOffSelectedCostCenter.itemText);
                            } else {
                                pickUpSelectedCostCenter = itemModel.get(pos);
                                adapter.getPickFragment().setCostString(pickUpSelectedCostCenter.itemText);
                            }
                            updateSubmitBtn();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Preselects the user's default cost center on both tabs. There is no break, so a repeated id
     * leaves the last match selected. It needs userInfo and both pager fragments to exist.
     */
    public void initCostCenter() {
        for (int n = 0; n < itemModel.size(); n++) {
            if (userInfo.defaultCostCenter == itemModel.get(n).id) {
                pickUpSelectedCostCenter = itemModel.get(n);
                seeOffSelectedCostCenter = itemModel.get(n);
                adapter.getPickFragment().setCostString(pickUpSelectedCostCenter.itemText);
                adapter.getCarryFragment().setCostString(seeOffSelectedCostCenter.itemText);
            }
        }
    }

    /**
     * Uses a cost response cached in memory under the response class name if one exists. Otherwise
     * it fetches one and caches it. Only the first cost center's items are used.
     */
    private void getCostCenter() {
        ResponseData response = CacheManager.getInstance()
                .getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (response != null) {
            GetCorpCostResponse model
                    = (GetCorpCostResponse) response;
            itemModel = model.costCenters.get(0).selecteItems;
            initCostCenter();
        } else {
            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = PreferencesKeeper.getUserCropId(this);
            UserBusinessHelper.getCorpCost(request)
                    .subscribe(new Action1<GetCorpCostResponse>() {
                        @Override
                        public void call(GetCorpCostResponse response) {
                            CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                            CostCenterModel model = response.costCenters.get(0);
                            itemModel = model.selecteItems;
                            initCostCenter();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                ViewHelper.showToast(getWindow().getDecorView(), requestErrorThrowable.getMessage());
                            }
                        }
                    });

        }
    }

    /**
     * Switches which tab the shared overlays and callbacks write to.
     */
    public void setIsFrom(boolean isFrom) {
        isFromPoiItem = isFrom;
    }

    /**
     * Records whether the pick-up ride is corporate and its pay type. updateSubmitBtn and
     * checkValue read the corporate flag.
     */
    public void setPickCost(boolean isPublic, int payType) {
        isPickForPublic = isPublic;
        pickPayType = payType;
    }

    public void setSeeCost(boolean isPublic, int payType) {
        isSeeForPublic = isPublic;
        seePayType = payType;
    }

    /**
     * Users without booking access always pay personally (2). With access, corporate pay (1) needs
     * both canUserCorpPay and zcUseCorpPay to be positive. Without user info the pay types stay 0.
     */
    public void initPayType() {
        if (userInfo != null) {
            if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
                pickPayType = 2;
                seePayType = 2;
            } else {
                // canUserCorpPay 与 zcUseCorpPay 均可用时对公支付，否则默认个人支付
                if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                    pickPayType = 1;
                    seePayType = 1;
                } else {
                    pickPayType = 2;
                    seePayType = 2;
                }
            }
        }
    }

    /**
     * Opens address search for the see-off start, using the see-off city. When a device location
     * exists, the current start is put in the box, which triggers no search because it equals
     * fromPoiItem. The location item is listed first, followed by see-off history.
     */
    public void setSeeOffValue() {
        isSearchLayoutShow = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        getSupportActionBar().setTitle(getString(R.string.taxi_start));
        mEditSearchView.setHint(getString(R.string.taxi_start));
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (fromTaxiCityModel != null) {
            mTvCityView.setText(fromTaxiCityModel.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_start);
        queryPoiItemAdapter.clearData();
        if (locationPoiItem != null) {
            mEditSearchView.setText(fromPoiItem.toString());
            queryPoiItemAdapter.add(locationPoiItem);
            DBHelper dbHelper = new DBHelper(this);
            ArrayList<PoiItem> poiItemList = dbHelper.getTaxiSiteHistory(isFromPoiItem);
            queryPoiItemAdapter.addAll(poiItemList);
        }
        queryPoiItemAdapter.notifyDataSetChanged();
    }

    /**
     * Opens address search for the pick-up destination. It lists pick-up history and restores the
     * chosen destination text; setting that text runs no search because it matches toPoiItem.
     */
    public void setPickUpValue() {
        isSearchLayoutShow = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        queryPoiItemAdapter.clearData();
        DBHelper dbHelper = new DBHelper(this);
        ArrayList<PoiItem> poiItemList = dbHelper.getTaxiSiteHistory(isFromPoiItem);
        queryPoiItemAdapter.addAll(poiItemList);
        queryPoiItemAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        if (toPoiItem != null) {
            mEditSearchView.setText(toPoiItem.toString());
        }
        if (toTaxiCityModel != null) {
            mTvCityView.setText(toTaxiCityModel.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_end);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.choose_arrive));
    }

    /**
     * Validates the current tab's phone number, address, airport and time, stopping at the first
     * failure with a toast. It then fetches a fresh estimate only when inputs differ from the last
     * snapshot; otherwise it reopens the cached products. It assumes userInfo is non-null and that
     * a cached response exists whenever the inputs are unchanged.
     */
    public void checkSelectCarTypeValue() {

        if (userInfo.mobile == null || "".equals(userInfo.mobile)) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_phone_error));
            return;
        }
        if (isFromPoiItem) {
            if (fromPoiItem == null) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.taxi_start_error));
                return;
            }
            if (seeOffAirportText == null || seeOffAirportText.equals("")) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.taxi_select_airport_error));
                return;
            }
            if (seeOffBookingTimeStr == null || seeOffBookingTimeStr.equals("")) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.taxi_select_time));
                return;
            }
        } else {
            if (pickUpAirportText == null || pickUpAirportText.equals("")) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.taxi_start_airport_error));
                return;
            }
            if (toPoiItem == null) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.choose_arrive));
                return;
            }
            if (pickUpBookingTimeStr == null || pickUpBookingTimeStr.equals("")) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.taxi_select_time));
                return;
            }
        }
        if (isTheSameValue()) {
            getTaxiTypePrice();
        } else {
            if (isFromPoiItem) {
                addTaxiProductsFragment(taxiSeeOffTypeResponse.data.products);
            } else {
                addTaxiProductsFragment(taxiPickUpTypeResponse.data.products);
            }
        }
    }

    /**
     * 地址、时间或机场与上次估价时不同则返回 true
     */
    public boolean isTheSameValue() {
        // The snapshot starts as empty strings, so before any product choice this returns true
        // whenever an address is set. The comparison uses the POI's toString, so a different place
        // with the same text counts as unchanged.
        if (isFromPoiItem) {
            if (!fromAddress.equals(fromPoiItem.toString())
                    || !seeTime.equals(seeOffBookingTimeStr) || !seeAirport.equals(seeOffAirportText)) {
                return true;
            }
        } else {
            if (!toAddress.equals(toPoiItem.toString())
                    || !pickTime.equals(pickUpBookingTimeStr) || !pickAirport.equals(pickUpAirportText)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the current tab's address text, time and airport into the snapshot.
     * removeTaxiProductsFragment calls it, so the snapshot reflects the inputs of the last shown
     * product list.
     */
    public void reSetValues() {
        if (isFromPoiItem) {
            fromAddress = fromPoiItem.toString();
            seeTime = seeOffBookingTimeStr;
            seeAirport = seeOffAirportText;
        } else {
            toAddress = toPoiItem.toString();
            pickTime = pickUpBookingTimeStr;
            pickAirport = pickUpAirportText;
        }
    }

    /**
     * Requests price estimates for the current tab behind a modal dialog. It builds the same
     * signed parameters as an order but without person, cost center or flight fields. On success
     * it caches the response per tab and opens the product list. The dialog closes on completion
     * or on error.
     */
    public void getTaxiTypePrice() {
        String orderTime;
        // This local orderType shadows the field, so estimates never change the value submitOrder
        // stores.
        int orderType;
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.forecast));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        if (isFromPoiItem) {
            // "now" sends DateUtils.getProcessTime with type 1; a chosen time is sent as typed
            // with type 2.
            if (seeOffBookingTimeStr.equals(getString(R.string.now))) {
                orderTime = DateUtils.getProcessTime();
                orderType = 1;
            } else {
                orderTime = seeOffBookingTimeStr;
                orderType = 2;
            }
        } else {
            if (pickUpBookingTimeStr.equals(getString(R.string.now))) {
                orderTime = DateUtils.getProcessTime();
                orderType = 1;
            } else {
                orderTime = pickUpBookingTimeStr;
                orderType = 2;
            }
        }
        String startLoc;
        String destLoc;
        String sig;
        if (isFromPoiItem) {
            // Locations are sent as text in the form {addr:"…",lat:…,lng:…}. See-off starts at the
            // chosen address and ends at the airport; pick-up is the reverse.
            startLoc = "{addr:\"" + fromPoiItem.toString() + "\",lat:"
                    + fromPoiItem.getLatLonPoint().getLatitude() + ",lng:"
                    + fromPoiItem.getLatLonPoint().getLongitude() + "}";
            destLoc = "{addr:\"" + seeOffAirportText + "\",lat:"
                    + seeOffLatitude + ",lng:" + seeOffLongitude + "}";
            // The signed string is TAXI_SERCRET followed by every parameter in alphabetical key
            // order: appkey, city_id, dest_loc, order_time, order_type, start_loc,
            // tp_customer_phone. Each value must equal the one put into the map below.
            sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "appkey=your_app_key&city_id="
                    + fromTaxiCityModel.cityId + "&dest_loc=" + destLoc + "&order_time="
                    + orderTime + "&order_type=" + orderType + "&start_loc="
                    + startLoc + "&tp_customer_phone=" + userInfo.mobile;

        } else {
            startLoc = "{addr:\"" + pickUpAirportText + "\",lat:"
                    + pickUpLatitude + ",lng:" + pickUpLongitude + "}";
            destLoc = "{addr:\"" + toPoiItem.toString() + "\",lat:"
                    + toPoiItem.getLatLonPoint().getLatitude() + ",lng:"
                    + toPoiItem.getLatLonPoint().getLongitude() + "}";
            sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "appkey=your_app_key&city_id="
                    + toTaxiCityModel.cityId + "&dest_loc=" + destLoc + "&order_time="
                    + orderTime + "&order_type=" + orderType + "&start_loc="
                    + startLoc + "&tp_customer_phone=" + userInfo.mobile;
        }
        Map<String, String> map = new HashMap<>();
        map.put("appkey", "your_app_key");
        // The city is the start city for see-off and the destination city for pick-up, matching
        // the city_id in the signed string.
        map.put("city_id", "" + (isFromPoiItem ? fromTaxiCityModel : toTaxiCityModel).cityId);
        map.put("dest_loc", destLoc);
        map.put("order_time", orderTime);
        map.put("order_type", "" + orderType);
        map.put("start_loc", startLoc);
        map.put("tp_customer_phone", userInfo.mobile);
        map.put("sig", Base64.encode(MD5.a(sig.getBytes()).getBytes()));

        taxiPickAirportViewModel.queryYihaoEstFee(map)
                .subscribe(new Action1<GetTaxiTypeResponse>() {
                    @Override public void call(GetTaxiTypeResponse getTaxiTypeResponse) {
                        if (isFromPoiItem) {
                            taxiSeeOffTypeResponse = getTaxiTypeResponse;
                        } else {
                            taxiPickUpTypeResponse = getTaxiTypeResponse;
                        }
                        addTaxiProductsFragment(getTaxiTypeResponse.data.products);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        progressDialog.dismissAllowingStateLoss();
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            ViewHelper.showToast(getWindow().getDecorView(), requestErrorThrowable.getMessage());
                        }
                    }
                }, new Action0() {
                    @Override public void call() {
                        progressDialog.dismissAllowingStateLoss();
                    }
                });
    }

    /**
     * Styles a price text from its "￥" sign to the end: the sign at 10dp and the digits after it
     * at 16dp. It expects the text to contain "￥". For example, "Name ￥30" has the sign at index
     * 5, so the style covers 5–8, the 10dp span 5–6 and the 16dp span 6–8.
     */
    public SpannableString processPriceStyle(String text) {
        SpannableString ss = new SpannableString(text);
        int index1 = ss.toString().indexOf("￥");
        ss.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style),
                index1, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(10, true),
                index1, index1 + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16, true), index1 + 1, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Shows the product list for an estimate, preselecting the tab's earlier choice. Choosing a
     * product keeps it as the tab's only selection, shows its name and price, and closes the list.
     * It reads products.get(0), so the estimate must contain at least one product.
     */
    public void addTaxiProductsFragment(ArrayList<TaxiProductModel> products) {
        ArrayList<TaxiProductModel> select = new ArrayList<>();
        select.add(products.get(0));
        TaxiProductListFragment fragment = new TaxiProductListFragment();
        if (isFromPoiItem) {
            fragment.setData(products, seeSelectProducts.size() > 0 ? seeSelectProducts.get(0) : null);
        } else {
            fragment.setData(products, pickSelectProducts.size() > 0 ? pickSelectProducts.get(0) : null);
        }
        fragment.setOnFinishedListener(new TaxiProductListFragment.OnFinishedListener() {
            @Override public void setOnEditFinished(TaxiProductModel productModels) {
                carDetail = productModels.name + " " + getString(R.string.taxi_estimate) + productModels.price;
                if (isFromPoiItem) {
                    seeSelectProducts.clear();
                    seeSelectProducts.add(productModels);
                    adapter.getCarryFragment().setTaxiTypeString(processPriceStyle(productModels.name + "   "
                            + getString(R.string.taxi_estimate) + "￥" + productModels.price).toString());
                } else {
                    pickSelectProducts.clear();
                    pickSelectProducts.add(productModels);
                    adapter.getPickFragment().setTaxiTypeString(processPriceStyle(productModels.name + "   "
                            + getString(R.string.taxi_estimate) + "￥" + productModels.price).toString());
                }
                removeTaxiProductsFragment();
            }
        });
        fragment.setOnClickDetailListener(new TaxiProductListFragment.OnClickDetailListener() {
            @Override public void setOnClickDetail(ArrayList<TaxiProductModel> productModels) {
                addTaxiProductsDetailFragment(productModels);
            }
        });
        // Tagged "TaxiProductListFragment" so removeTaxiProductsFragment can find it. The flag
        // below lets back close it.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.products_layout, fragment, "TaxiProductListFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.taxi_select_car));
        isTaxiProductsDown = true;

    }

    /**
     * Besides removing the list, it snapshots the inputs through reSetValues, so the next check
     * can reuse the estimate if nothing changes.
     */
    public void removeTaxiProductsFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
            isTaxiProductsDown = false;
            reSetValues();
        }
    }


    /**
     * Same two-step add-hidden-then-show pattern as the date picker, so the enter animation runs.
     * Tapping outside removes it.
     */
    public void addTaxiProductsDetailFragment(ArrayList<TaxiProductModel> model) {
        TaxiProductDetailFragment fragment = new TaxiProductDetailFragment();
        fragment.setSelectPruducts(model);
        fragment.setOnClickOutSideListener(new TaxiProductDetailFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiProductsDetailFragment();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0,
                        R.animator.slide_out_top)
                .add(R.id.taxi_product_detail_layout, fragment, "TaxiProductDetailFragment")
                .hide(fragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        isTaxiProductsDetailDown = true;
    }

    public void removeTaxiProductsDetailFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            isTaxiProductsDetailDown = false;
        }
    }

    /**
     * Adds the city picker over the search overlay. The confirmed city becomes the current tab's
     * search city, and the keyboard is toggled back for typing.
     */
    private void addTaxiCityListFragment() {
        TaxiCityListFragment fragment = new TaxiCityListFragment();
        fragment.setData(null);
        fragment.setOnConfirmedListener(new TaxiCityListFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(TaxiCityModel model) {
                if (isFromPoiItem) {
                    fromTaxiCityModel = model;
                    mTvCityView.setText(model.name);
                } else {
                    toTaxiCityModel = model;
                    mTvCityView.setText(model.name);
                }
                showInput(mTvCityView);
                removeTaxiCityListFragment();
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.taxi_airport_city_list_layout, fragment, "TaxiCityListFragment")
                .commitAllowingStateLoss();
        hideInput(mEditSearchView);
    }

    /**
     * Removes only by tag and keeps no flag, so onBackPressed does not close this fragment itself.
     */
    public void removeTaxiCityListFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Sorts in place by swapping whenever the comparator returns exactly 1 for the element at pos
     * against a later one. The element at pos is reread each step, so after a swap later checks
     * compare against the new value. For example, prices [30,10,20] become [10,30,20] at pos 0 and
     * [10,20,30] at pos 1.
     */
    public void sortByPriceAsce(ArrayList<TaxiProductModel> data) {
        TaxiProductPriceAsceComparator priceAsceComparator = new TaxiProductPriceAsceComparator();
        for (int pos = 0; pos < data.size(); pos++) {
            for (int i = pos; i < data.size(); i++) {
                TaxiProductModel model = data.get(pos);
                TaxiProductModel model1 = data.get(i);
                if (priceAsceComparator.compare(model, model1) == 1) {
                    data.set(pos, model1);
                    data.set(i, model);
                }
            }
        }
    }

    /**
     * Enables the current tab's submit button only when time, address and airport are set and, for
     * a corporate ride, a cost center is chosen. The intermediate true calls are overwritten by
     * the last call, which decides the final state.
     */
    public void updateSubmitBtn() {
        if (isFromPoiItem) {
            if (seeOffBookingTimeStr.equals("") || fromPoiItem == null ||
                    seeOffAirportText == null || seeOffAirportText.equals("")) {
                adapter.getCarryFragment().updateSubmitBtn(false);
            } else {
                adapter.getCarryFragment().updateSubmitBtn(true);
                if (isSeeForPublic) {
                    if (seeOffSelectedCostCenter == null) {
                        adapter.getCarryFragment().updateSubmitBtn(false);
                    } else {
                        adapter.getCarryFragment().updateSubmitBtn(true);
                    }
                } else {
                    adapter.getCarryFragment().updateSubmitBtn(true);
                }
            }
        } else {
            if (pickUpBookingTimeStr.equals("") || toPoiItem == null ||
                    pickUpAirportText == null || pickUpAirportText.equals("")) {
                adapter.getPickFragment().updateSubmitBtn(false);
            } else {
                adapter.getPickFragment().updateSubmitBtn(true);
                if (isPickForPublic) {
                    if (pickUpSelectedCostCenter == null) {
                        adapter.getPickFragment().updateSubmitBtn(false);
                    } else {
                        adapter.getPickFragment().updateSubmitBtn(true);
                    }
                } else {
                    adapter.getPickFragment().updateSubmitBtn(true);
                }
            }
        }
    }

    /**
     * Shows a modal dialog and waits 500 ms on the UI thread before validating and building the
     * order. It posts through mTvAirportSearch only to get a delayed run on the UI thread. A
     * failed check closes the dialog; otherwise the dialog stays until the request completes or
     * fails.
     */
    public void submitOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        mTvAirportSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkValue()) {
                    progressDialog.dismissAllowingStateLoss();
                    return;
                }
                String orderTime;
                if (isFromPoiItem) {
                    // Writes the orderType field, not a local, because the success callback passes
                    // it to the order screen.
                    if (seeOffBookingTimeStr.equals(getString(R.string.now))) {
                        orderTime = DateUtils.getProcessTime();
                        orderType = 1;
                    } else {
                        orderTime = seeOffBookingTimeStr;
                        orderType = 2;
                    }
                } else {
                    if (pickUpBookingTimeStr.equals(getString(R.string.now))) {
                        orderTime = DateUtils.getProcessTime();
                        orderType = 1;
                    } else {
                        orderTime = pickUpBookingTimeStr;
                        orderType = 2;
                    }
                }
                // Flight fields stay empty unless a pick-up ride has a flight number, so see-off
                // orders always send empty codes.
                String flight_code = "";
                String depart_code = "";
                String arrive_code = "";
                String startLoc;
                String destLoc;
                String sig;
                PlaceOrderSolberioRequest request = new PlaceOrderSolberioRequest();
                if (isFromPoiItem) {
                    startLoc = "{addr:\"" + fromPoiItem.toString() + "\",lat:"
                            + fromPoiItem.getLatLonPoint().getLatitude() + ",lng:"
                            + fromPoiItem.getLatLonPoint().getLongitude() + "}";
                    destLoc = "{addr:\"" + seeOffAirportText + "\",lat:"
                            + seeOffLatitude + ",lng:" + seeOffLongitude + "}";
                    request.products = seeSelectProducts;
                    request.payType = seePayType;
                    if (isSeeForPublic) {
                        // Corporate rides add cost_center_id and cost_center_name to the signed
                        // string. Keys stay in alphabetical order: actual_user_name,
                        // actual_user_phone, appkey, city_id, cost_center_id, cost_center_name,
                        // dest_loc, order_time, order_type, start_loc, tp_customer_phone.
                        sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "actual_user_name="
                                + seeOffBookingPersonModel.userName + "&actual_user_phone="
                                + seeOffBookingPersonModel.mobile + "&appkey=your_app_key&city_id="
                                + fromTaxiCityModel.cityId + "&cost_center_id=" + seeOffSelectedCostCenter.id
                                + "&cost_center_name=" + seeOffSelectedCostCenter.itemText + "&dest_loc=" + destLoc
                                + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc="
                                + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        request.costCenterId = seeOffSelectedCostCenter.id + "";
                        request.costCenterName = seeOffSelectedCostCenter.itemText;
                        // Expense type 1 marks a corporate ride and 2 a personal one, matching the
                        // isSeeForPublic and isPickForPublic flags.
                        request.expenseType = 1;
                    } else {
                        sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "actual_user_name="
                                + seeOffBookingPersonModel.userName + "&actual_user_phone="
                                + seeOffBookingPersonModel.mobile + "&appkey=your_app_key&city_id="
                                + fromTaxiCityModel.cityId + "&dest_loc=" + destLoc
                                + "&order_time=" + orderTime + "&order_type=" + orderType
                                + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        request.expenseType = 2;
                    }
                } else {
                    startLoc = "{addr:\"" + pickUpAirportText + "\",lat:"
                            + pickUpLatitude + ",lng:" + pickUpLongitude + "}";
                    destLoc = "{addr:\"" + toPoiItem.toString() + "\",lat:" +
                            toPoiItem.getLatLonPoint().getLatitude() + ",lng:"
                            + toPoiItem.getLatLonPoint().getLongitude() + "}";
                    request.products = pickSelectProducts;
                    request.payType = pickPayType;
                    if (isPickForPublic) {
                        // With a flight number, arrive_code, depart_code and flight_code are added
                        // in their alphabetical slots, between appkey and city_id, after
                        // cost_center_name, and after dest_loc.
                        if (flightNum != null && !flightNum.equals("")) {
                            flight_code = flightNum;
                            depart_code = depCode;
                            arrive_code = arrCode;
                            sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "actual_user_name="
                                    + pickUpBookingPersonModel.userName + "&actual_user_phone="
                                    + pickUpBookingPersonModel.mobile + "&appkey=your_app_key&arrive_code="
                                    + arrive_code + "&city_id=" + toTaxiCityModel.cityId + "&cost_center_id="
                                    + pickUpSelectedCostCenter.id + "&cost_center_name=" + pickUpSelectedCostCenter.itemText
                                    + "&depart_code=" + depart_code + "&dest_loc=" + destLoc + "&flight_code="
                                    + flight_code + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc="
                                    + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        } else {
                            sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "actual_user_name="
                                    + pickUpBookingPersonModel.userName + "&actual_user_phone="
                                    + pickUpBookingPersonModel.mobile + "&appkey=your_app_key&city_id=" + toTaxiCityModel.cityId
                                    + "&cost_center_id=" + pickUpSelectedCostCenter.id + "&cost_center_name=" +
                                    pickUpSelectedCostCenter.itemText + "&dest_loc=" + destLoc +
                                    "&order_time=" + orderTime + "&order_type=" + orderType +
                                    "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;

                        }
                        request.costCenterId = pickUpSelectedCostCenter.id + "";
                        request.costCenterName = pickUpSelectedCostCenter.itemText;
                        request.expenseType = 1;
                    } else {
                        if (flightNum != null && !flightNum.equals("")) {
                            flight_code = flightNum;
                            depart_code = depCode;
                            arrive_code = arrCode;
                            sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "actual_user_name="
                                    + pickUpBookingPersonModel.userName + "&actual_user_phone="

                                    + pickUpBookingPersonModel.mobile + "&appkey=your_app_key&arrive_code="
                                    + arrive_code + "&city_id=" + toTaxiCityModel.cityId + "&depart_code="
                                    + depart_code + "&dest_loc=" + destLoc + "&flight_code=" + flight_code
                                    + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc="
                                    + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        } else {
                            sig = URLHelper.getInstance().TAXI_SERCRET + "&" + "actual_user_name="
                                    + pickUpBookingPersonModel.userName + "&actual_user_phone="
                                    + pickUpBookingPersonModel.mobile + "&appkey=your_app_key&city_id="
                                    + toTaxiCityModel.cityId + "&dest_loc=" + destLoc
                                    + "&order_time=" + orderTime + "&order_type=" + orderType
                                    + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
                        }
                        request.expenseType = 2;
                    }
                }
                // The ride is booked for the tab's booking person, while tp_customer_phone is
                // always the logged-in user's mobile number.
                if (isFromPoiItem) {
                    request.actualUserName = seeOffBookingPersonModel.userName;
                    request.actualUserPhone = seeOffBookingPersonModel.mobile;
                    request.cityId = fromTaxiCityModel.cityId;
                } else {
                    request.actualUserName = pickUpBookingPersonModel.userName;
                    request.actualUserPhone = pickUpBookingPersonModel.mobile;
                    request.cityId = toTaxiCityModel.cityId;
                }
                request.destLoc = destLoc;
                request.orderTime = orderTime;
                request.orderType = orderType;
                request.startLoc = startLoc;
                request.tpCustomerPhone = userInfo.mobile;
                // The same TAXI_SERCRET-prefixed string is passed through MD5.a and then Base64.
                // Any field added to the request must also go into that string in key order.
                request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
                if (!isFromPoiItem) {
                    request.flightCode = flight_code;
                    request.departCode = depart_code;
                    request.arriveCode = arrive_code;
                }
                // On success it opens the order screen with the order ids and route, and saves the
                // ride's address into this tab's history. The history write is why setSeeOffValue
                // and setPickUpValue can offer earlier addresses. This screen stays in the back
                // stack.
                taxiPickAirportViewModel.submitTaxiOrder(request).subscribe(new Action1<PlaceOrderSolberioResponse>() {
                    @Override
                    public void call(PlaceOrderSolberioResponse placeOrderSolberioResponse) {
                            Intent intent = new Intent(getApplicationContext(),TaxiOrderActivity.class);
                            intent.putExtra("tpOrderId",placeOrderSolberioResponse.tpOrderId);
                            intent.putExtra("orderId",placeOrderSolberioResponse.orderId);
                            intent.putExtra("orderType",orderType);
                            intent.putExtra("carDetail",carDetail);
                            intent.putExtra("switch",true);
                            if (isFromPoiItem) {
                                intent.putExtra("startLoc",fromPoiItem.toString());
                                intent.putExtra("start_lat",fromPoiItem.getLatLonPoint().getLatitude());
                                intent.putExtra("start_lang",fromPoiItem.getLatLonPoint().getLongitude());
                                intent.putExtra("destLoc",seeOffAirportText);
                                intent.putExtra("dest_lat",seeOffLatitude);
                                intent.putExtra("dest_lang",seeOffLongitude);
                                DBHelper dbHelper = new DBHelper(getApplicationContext());
                                dbHelper.insertTaxiSiteHistory(fromPoiItem.toString(),
                                        fromPoiItem.getLatLonPoint().getLatitude(),
                                        fromPoiItem.getLatLonPoint().getLongitude(),
                                        fromTaxiCityModel.name,
                                        isFromPoiItem);
                                startActivity(intent);

                            } else {
                                intent.putExtra("startLoc",pickUpAirportText);
                                intent.putExtra("start_lat",pickUpLatitude);
                                intent.putExtra("start_lang",pickUpLongitude);
                                intent.putExtra("destLoc",toPoiItem.toString());
                                intent.putExtra("dest_lat",toPoiItem.getLatLonPoint().getLatitude());
                                intent.putExtra("dest_lang",toPoiItem.getLatLonPoint().getLongitude());
                                DBHelper dbHelper = new DBHelper(getApplicationContext());
                                dbHelper.insertTaxiSiteHistory(toPoiItem.toString(),
                                        toPoiItem.getLatLonPoint().getLatitude(),
                                        toPoiItem.getLatLonPoint().getLongitude(),
                                        toTaxiCityModel.name,
                                        isFromPoiItem);
                                startActivity(intent);
                            }

                     }
                 }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                            // Server errors are shown in a dialog rather than a toast; other
                            // throwables only close the progress dialog.
                            progressDialog.dismissAllowingStateLoss();
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            ErrorInfoDialog dialog = new ErrorInfoDialog();
                            dialog.setErrorText(errorThrowable.getMessage());
                            dialog.show(getFragmentManager(), "");
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                            progressDialog.dismissAllowingStateLoss();

                    }
                });
            }
        }, 500);
    }

    /**
     * The dialog does not close itself (autoDismiss is false); only the custom confirm button
     * dismisses it. The shown flag is saved as soon as it opens, so it never reappears even if
     * closed another way.
     */
    public void showPayTipsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.taxi_pay_tip));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        View view = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.tips);
        textView.setText(getString(R.string.taxi_tips));
        View btnView = view.findViewById(R.id.confirm_btn);
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
            }
        });
        builder.customView(view, false);
        builder.autoDismiss(false);
        tipDialog = builder.build();
        tipDialog.show();
        PreferencesKeeper.setHasTaxiPayTipsShown(getApplicationContext());
    }

    public void showErrDialog(String errorText) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(errorText);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Final checks before sending. A corporate ride needs booking access, and every ride needs a
     * chosen product, a cost center when corporate, and a booking phone that passes
     * StringUtils.isPhone. Missing user info fails silently, leaving only the closed progress
     * dialog as feedback.
     */
    public boolean checkValue() {
        if (userInfo == null) {
            return false;
        }
        // 当前订单为对公时做权限校验
        if ((isFromPoiItem ? isSeeForPublic : isPickForPublic) && !TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
            showErrDialog(getString(R.string.text_info_orderRange));
            return false;
        }

        if (isFromPoiItem) {
            if (seeSelectProducts.size() == 0) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.choose_car_type));
                return false;
            }
            if (isSeeForPublic && seeOffSelectedCostCenter == null) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.select_costCenter));
                return false;
            }
            if ((seeOffBookingPersonModel.mobile == null ||
                    seeOffBookingPersonModel.mobile.equals(""))) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.input_phone_num));
                return false;
            }
            if (!StringUtils.isPhone(seeOffBookingPersonModel.mobile)) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.input_phone_error));
                return false;
            }
        } else {
            if (pickSelectProducts.size() == 0) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.choose_car_type));
                return false;
            }
            if (isPickForPublic && pickUpSelectedCostCenter == null) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.select_costCenter));
                return false;
            }
            if ((pickUpBookingPersonModel.mobile == null ||
                    pickUpBookingPersonModel.mobile.equals(""))) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.input_phone_num));
                return false;
            }
            if (!StringUtils.isPhone(pickUpBookingPersonModel.mobile)) {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.input_phone_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the current tab's booking person with the contact's name and mobile number;
     * validation happens later in checkValue.
     */
    public void setBookingPersonModel(ContactModel model) {
        if (isFromPoiItem) {
            seeOffBookingPersonModel.userName = model.userName;
            seeOffBookingPersonModel.mobile = model.mobilephone;
        } else {
            pickUpBookingPersonModel.userName = model.userName;
            pickUpBookingPersonModel.mobile = model.mobilephone;
        }

    }

    /**
     * Request 100 with result 10 sets the current tab's search city, clears the search text and
     * results, and refocuses the box. Request 107 with result 522 applies a chosen flight to the
     * pick-up tab. Any other combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 10 && data != null) {
            TaxiCityModel model = (TaxiCityModel) data.getSerializableExtra("model");
            if (isFromPoiItem) {
                fromTaxiCityModel = model;
            } else {
                toTaxiCityModel = model;
            }
            mTvCityView.setText(model.name);
            mEditSearchView.setText("");
            queryPoiItemAdapter.clearData();
            if (isFromPoiItem) {
                queryPoiItemAdapter.add(locationPoiItem);
            }
            queryPoiItemAdapter.notifyDataSetChanged();
            mEditSearchView.requestFocus();
            showInput(mEditSearchView);
        }
        if (requestCode == 107 && resultCode == 522 && data != null) {
            FlightDynamicModel model = (FlightDynamicModel) data.getSerializableExtra("flightDynamic");
            // The arrival city is set before setFlightData so the pick-up destination search uses
            // the flight's city.
            macArrCity(model.flightArr);
            setFlightData(
                    model.flightNo, model.flightArrAirport, model.flightTerminal,
                    model.flightArrtimePlanDate, model.flightDepcode, model.flightArrcode);
        }
    }

    @Override public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                if (address == null || address.length() == 0) {
                    ViewHelper.showToast(getWindow().getDecorView(),
                            getString(R.string.taxi_start));
                } else {
                    // The located address is used as the title, snippet and display text of a new
                    // PoiItem at the queried point.
                    PoiItem poiItem = new PoiItem(address, result.getRegeocodeQuery().getPoint(), address, address);
                    // On the first fix without a city, the city is derived from the address. The
                    // province is used when the city is empty, and the first database city whose
                    // name it contains is taken. The point then becomes both the location item and
                    // the see-off start. Later fixes, or fixes with a city already set, only
                    // replace the start address.
                    if (fromTaxiCityModel == null) {
                        String cityName;
                        if (result.getRegeocodeAddress().getCity().equals("")) {
                            cityName = result.getRegeocodeAddress().getProvince();
                        } else {
                            cityName = result.getRegeocodeAddress().getCity();
                        }
                        for (TaxiCityModel model : citysList) {
                            if (cityName.contains(model.name)) {
                                fromTaxiCityModel = model;
                                break;
                            }
                        }
                        if (fromTaxiCityModel != null) {
                            mTvCityView.setText(fromTaxiCityModel.name);
                        }
                        // The "location" ad code marks this item as the device-location entry.
                        poiItem.setAdCode("location");
                        locationPoiItem = poiItem;
                        adapter.getCarryFragment().setData(locationPoiItem.toString());
                        fromPoiItem = locationPoiItem;
                    } else {
                        fromPoiItem = poiItem;
                    }
                    adapter.getCarryFragment().setDepartString(address);
                    updateSubmitBtn();
                }
            } else {
                ViewHelper.showToast(getWindow().getDecorView(),
                        getString(R.string.none));
            }
        } else if (rCode == 27) {
            ViewHelper.showToast(getWindow().getDecorView(),
                    getString(R.string.internet_failed));
        }
    }

    @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * getItem creates each tab page and keeps a reference to it. FragmentPagerAdapter calls
     * getItem only when it has no fragment for that position, so the getters return null before a
     * page has been created. Titles come from a string array indexed by position.
     */
    private class TaxiPickPagerAdapter extends FragmentPagerAdapter {

        TaxiSeeOffAirportFragment carryFragment;
        TaxiPicUpkAirportFragment pickFragment;
        String[] titles = getResources().getStringArray(R.array.taxi_pick_or_carry_title_array);

        public TaxiPickPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override public Fragment getItem(int pos) {
            switch (pos) {
                case 0:
                    pickFragment = new TaxiPicUpkAirportFragment();
                    return pickFragment;
                case 1:
                    carryFragment = new TaxiSeeOffAirportFragment();
                    // A device location known before the see-off page exists is handed to it here;
                    // later ones arrive through onRegeocodeSearched.
                    if (locationPoiItem != null) {
                        carryFragment.setData(locationPoiItem.toString());
                    }
                    return carryFragment;
                default:
                    break;
            }
            return null;
        }

        @Override public int getCount() {
            return 2;
        }

        public TaxiPicUpkAirportFragment getPickFragment() {
            return pickFragment;
        }

        public TaxiSeeOffAirportFragment getCarryFragment() {
            return carryFragment;
        }
    }

    /**
     * Builds the lettered city list. Cities are grouped in the order of the first_letter array,
     * and each group's first city is marked as its title. Letters with no cities are skipped, so
     * indexLetters and indexPositions stay aligned. Cities whose first letter is not in the array
     * are left out. For example, letters A,B,C and cities [Bx, Ay, Bz] give [Ay, Bx, Bz], letters
     * [A,B] and positions [0,1].
     */
    private void initIndex() {
        allData = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexPositions = new ArrayList<>();
        if (filterCityData == null || filterCityData.size() == 0) {
            return;
        }
        String[] firstLetters = getResources().getStringArray(R.array.first_letter);
        //遍历firstLetter，相同放在一起
        TaxiCityModel cityModel;
        boolean hasSetTitle;
        for (String letter : firstLetters) {
            hasSetTitle = false;
            for (int pos = 0; pos < filterCityData.size(); pos++) {
                cityModel = filterCityData.get(pos);
                if (cityModel.getFirstLetter().equalsIgnoreCase(letter)) {
                    if (!hasSetTitle) {
                        // isTitle and title are written on the shared city objects themselves, so
                        // they stay marked for every later use of those objects.
                        cityModel.isTitle = true;
                        cityModel.title = letter;
                        indexPositions.add(allData.size());
                        indexLetters.add(letter);
                        hasSetTitle = true;
                    }
                    allData.add(cityModel);
                }
            }
        }
        //设置触摸监听
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The touched index picks the position of that letter's first city.
                cityRecyclerView.scrollToPosition(indexPositions.get(index));
            }
        });

        //设置适配器
        taxiCityadapter = new TaxiCityAdapter(this, allData);
        taxiCityadapter.setOnSelectedListener(new TaxiCityAdapter.OnSelectedListener() {
            @Override
            public void onSelected(final TaxiCityModel model) {
                // Selecting a city switches to its airport list after 300 ms. The selection
                // becomes the remembered airport city that initAirportData reopens next time.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectAirportCityModel = model;
                        airportMatching(model);
                        mTvAirportCity.setText(model.name);
                        mTvAirportSearch.setText("");
                        cityListLayout.setVisibility(View.GONE);
                        mRecViewAirportList.setVisibility(View.VISIBLE);
                        isAirportListLayoutShown = true;
                        isCityListLayoutShown = false;
                        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
                        airport(model);
                    }
                },300);


            }
        });
        cityRecyclerView.setAdapter(taxiCityadapter);
        mIndexView.setIndexLetters(indexLetters);
    }

}
