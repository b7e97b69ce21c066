/*
 * Drives a taxi order between an airport and a map place in two modes chosen by fromPoi. A
 * two-page pager holds one fragment per mode, and many methods push results into those fragments
 * through pickupPagerAdapter, so the fragments must exist before those methods run. Place search,
 * reverse geocoding and server requests answer asynchronously through listener and callback
 * objects, which write into the shared fields. Submitting validates the current mode and asks for
 * a price forecast only when the place or airport changed since the last product list. Product,
 * detail, date and city overlays are closed by the back key one layer at a time.
 */
package com.solberio.android.taxi.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.AlipayEncoder;
import com.solberio.android.alipay.Base64Util;
import com.solberio.android.business.account.AccountModel;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.CostCenterRequest;
import com.solberio.android.business.account.CostCenterSelectItem;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.FlightDynamicModel;
import com.solberio.android.business.taxi.AirportListModel;
import com.solberio.android.business.taxi.GetTaxiTypeResponse;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.business.taxi.TaxiProductModel;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.AppConfig;
import com.solberio.android.helper.DateRangeHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.LocationHelper;
import com.solberio.android.manager.AccountHelper;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.model.BaseResponse;
import com.solberio.android.taxi.adapter.AirportListAdapter;
import com.solberio.android.taxi.adapter.CityIndexAdapter;
import com.solberio.android.taxi.adapter.SearchResultAdapter;
import com.solberio.android.taxi.api.TaxiOrderApi2;
import com.solberio.android.taxi.comparator.TaxiProductComparator;
import com.solberio.android.taxi.fragment.TaxiCityListFragment;
import com.solberio.android.taxi.fragment.TaxiDatePickerFragment;
import com.solberio.android.taxi.fragment.TaxiPicUpkAirportFragment;
import com.solberio.android.taxi.fragment.TaxiProductDetailFragment;
import com.solberio.android.taxi.fragment.TaxiProductListFragment;
import com.solberio.android.taxi.fragment.TaxiSeeOffAirportFragment;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.ListIndexView;
import com.solberio.android.widget.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements both AMap search listeners itself, so geocode and place results arrive in
 * onRegeocodeSearched and onPoiSearched on this activity.
 */
public class TaxiPickAirportActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * True when the order starts at a place and ends at an airport (see-off); false when it starts
     * at an airport and ends at a place (pick-up). Most methods branch on it to choose which city,
     * place, airport, person and product fields they read or write.
     */
    boolean fromPoi;
    /**
     * These flags record which overlay is open. onBackPressed checks them in a fixed order so the
     * topmost layer closes first.
     */
    boolean searchShown;
    boolean datePickerShown = false;
    boolean airportListShown, cityListShown;
    /**
     * Set by the page fragments through setPayState and setCorpPayState. validateOrder requires a
     * cost center only when the flag for the current mode is on.
     */
    boolean payEnabled = true;
    boolean corpPayEnabled = true;
    boolean productListShown, productDetailShown;
    /**
     * Each holds either the localized "now" string or a formatted time. queryForecast treats the
     * "now" text as an immediate order and any other text as a booking at that time.
     */
    String pickBookingTime = "", seeOffBookingTime = "";
    /**
     * updateOrderType sets both to 2 when the order range check fails or corporate pay is not both
     * allowed and turned on, and to 1 otherwise.
     */
    int payType, payTypeCorp;
    String remarkText;
    String startFlightDate, startFlightTime;
    String pickDate, pickTime;
    /**
     * Snapshots start empty, so the first hasOrderChanged after a place is chosen returns true and
     * forces a forecast. hideProductList refills them for the current mode.
     */
    String pickPoiSnapshot = "", pickTimeSnapshot = "", pickAirportSnapshot = "";
    String seeOffPoiSnapshot = "", seeOffTimeSnapshot = "", seeOffAirportSnapshot = "";
    //order info
    String startAirportName;
    /**
     * Name and coordinates of the airport resolved by updateAirportFromFlight. The start fields
     * serve pick-up mode and the end fields serve see-off mode.
     */
    double startAirportLat, startAirportLng;
    String endAirportName;
    double endAirportLat, endAirportLng;
    int orderMode;
    /**
     * Products the user picked, one list per mode. validateOrder needs the list for the current
     * mode to be non-empty, and showProductList preselects its first element.
     */
    ArrayList<TaxiProductModel> pickProducts;
    ArrayList<TaxiProductModel> seeOffProducts;
    /**
     * applyContact writes into seeOffPerson in see-off mode and into passengerPerson otherwise.
     * validateOrder checks the phone of that same person.
     */
    PersonModel passengerPerson;
    PersonModel seeOffPerson;

    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    @Bind(R.id.airport_search_marker)
    ImageView mIvAirportSearchMarker;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.airport_list_layout)
    View mLayoutAirportList;
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.airport_recyclerView)
    RecyclerView mRecViewAirportList;
    @Bind(R.id.airport_city_view)
    TextView mTvAirportCity;
    @Bind(R.id.airport_search_text)
    TextView mTvAirportSearch;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.sliding_tabs)
    TabLayout tabLayout;

    //data
    PickupPagerAdapter pickupPagerAdapter;
    public String[] titleArray;
    RelativeLayout airportCityLayout;
    RecyclerView airportRecyclerView;
    /**
     * Parallel lists built by buildCityIndex: indexPositions[k] is the row in sortedCities where
     * the section for indexLetters[k] begins.
     */
    ArrayList<Integer> indexPositions;
    ArrayList<String> indexLetters;
    ArrayList<TaxiCityModel> sortedCities;

    LocationHelper locationHelper;
    GeocodeSearch geocodeSearch;
    /**
     * currentPoi is the device location found by reverse geocoding, tagged with ad code
     * "location". startPoi and endPoi are the chosen start and end places, whose names and
     * coordinates queryForecast reads.
     */
    PoiItem currentPoi;
    PoiItem startPoi;
    PoiItem endPoi;
    /**
     * Search city for places in see-off mode, and in both modes the source of the city_id sent
     * with the forecast. dropCity is the search city in pick-up mode.
     */
    TaxiCityModel pickCity;
    TaxiCityModel dropCity;
    TaxiOrderApi2 orderApi;
    AirportListAdapter airportAdapter;
    ArrayList<TaxiCityModel> cityList;
    /**
     * cityAirportCities is the subset of cityList that has at least one airport, in cityList
     * order. cityAirports holds the airports of the city last passed to filterAirportsByCity.
     */
    ArrayList<TaxiCityModel> cityAirportCities;
    UserInfoResponse userInfo;
    ArrayList<AirportListModel> cityAirports;
    ArrayList<AirportListModel> airportList;
    TaxiCityModel selectedAirportCity;
    /**
     * Kept so that onPoiSearched can drop the results of a query that a newer searchPoi call has
     * replaced.
     */
    PoiSearch.Query poiQuery;
    PoiSearch poiSearch;
    PoiResult poiResult;
    SearchResultAdapter searchAdapter;
    ArrayList<CostCenterSelectItem> costCenters;
    /**
     * selectedCostCenter is checked in pick-up mode and selectedCostCenterItem in see-off mode.
     * selectDefaultCostCenter sets both to the same item.
     */
    CostCenterSelectItem selectedCostCenter;
    CostCenterSelectItem selectedCostCenterItem;
    MaterialDialog tipsDialog;
    CityIndexAdapter cityIndexAdapter;
    ListIndexView indexView;
    /**
     * Last forecast answer for each mode. submitOrder reuses it when the place and airport are
     * unchanged.
     */
    GetTaxiTypeResponse pickProductResponse;
    GetTaxiTypeResponse seeOffProductResponse;

    @OnClick(R.id.city_view)
    void cityView() {//选择城市
        // Opens the city list only once cities are loaded; before that the tap does nothing.
        if (cityList != null) {
            showCityList();
        }
    }

    @OnClick(R.id.airport_city_view)
    void airportCityView() {
        showCitySelection();
    }

    /**
     * Without airport data, shows an error and calls loadCarTypes again. Otherwise shows the
     * airports of selectedAirportCity, falling back to pickCity the first time, so pickCity must
     * then be non-null because its name is read at once.
     */
    public void showAirportSelection() {

        if (airportList == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_airport_error));
            loadCarTypes();
        } else {
            if (selectedAirportCity == null) {//如果没有选择城市就显示当前城市的机场
                selectedAirportCity = pickCity;
            }
            filterAirportsByCity(selectedAirportCity);
            mTvAirportCity.setText(selectedAirportCity.name);
            mTvAirportSearch.setText("");
            // Hides the city grid so the airport list is what shows. The two flags keep
            // onBackPressed in step with what is visible.
            airportCityLayout.setVisibility(View.GONE);
            mRecViewAirportList.setVisibility(View.VISIBLE);
            airportListShown = true;
            cityListShown = false;
            getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
            showAirportPicker(selectedAirportCity);
        }
    }

    /**
     * Needs both cities and airports. If either is missing it reports the first one missing and
     * changes nothing; otherwise it shows the city grid inside the airport overlay in place of the
     * airport list.
     */
    public void showCitySelection() {

        if (cityList == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error));
        } else if (airportList == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_airport_error));
        } else {//显示全部的城市
            mLayoutAirportList.setVisibility(View.VISIBLE);
            airportCityLayout.setVisibility(View.VISIBLE);
            mRecViewAirportList.setVisibility(View.GONE);
            airportListShown = false;
            cityListShown = true;
            getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
        }
    }

    /**
     * Copies only the name and phone into the person of the current mode, so that person object
     * must already exist.
     */
    public void applyContact(ContactModel contact) {

        if (fromPoi) {
            seeOffPerson.userName = contact.userName;
            seeOffPerson.mobilephone = contact.mobilephone;
        } else {
            passengerPerson.userName = contact.userName;
            passengerPerson.mobilephone = contact.mobilephone;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with result 10 returns a picked city, which goes to pickCity in see-off mode
        // or dropCity in pick-up mode. The search box and list are reset so hits for the previous
        // city disappear.
        if (requestCode == 100 && resultCode == 10) {
            if (data != null) {
                TaxiCityModel selectCity = (TaxiCityModel) data.getSerializableExtra("model");//选择的城市
                if (fromPoi) {
                    pickCity = selectCity;
                } else {
                    dropCity = selectCity;
                }
                mTvCityView.setText(selectCity.name);
                mEditSearchView.setText("");
                searchAdapter.clear();
                // In see-off mode the current-location entry is put back at the top of the cleared
                // list.
                if (fromPoi) {
                    searchAdapter.addItem(currentPoi);//当前位置
                }
                searchAdapter.notifyDataSetChanged();
                mEditSearchView.requestFocus();
                showInput(mEditSearchView);
            }
        }
        // Request 107 is the flight screen started by openFlightInfo, and result 522 carries the
        // chosen flight. Its arrival city sets dropCity before the airport and times are taken
        // from the flight.
        if (requestCode == 107 && resultCode == 522) {
            if (null != data) {

                FlightDynamicModel flightInfo = (FlightDynamicModel) data.getSerializableExtra("flightDynamic");
                setDropCityByName(flightInfo.flightArr);
                onFlightInfoSelected(flightInfo.flightNo, flightInfo.flightArrAirport, flightInfo.flightTerminal, flightInfo.flightArrtimePlanDate, flightInfo.flightDepcode, flightInfo.flightArrcode, flightInfo.flightArr);
            }
        }

    }

    public void setPickupMode(boolean fromPoi) {
        this.fromPoi = fromPoi;
    }

    public void setPayState(boolean enabled, int payType) {
        payEnabled = enabled;
        this.payType = payType;
    }

    public void setCorpPayState(boolean enabled, int payType) {
        corpPayEnabled = enabled;
        this.payTypeCorp = payType;
    }

    /**
     * Does nothing until userInfo is loaded. Example: if the range check passes with
     * canUserCorpPay 1 and zcUseCorpPay 0, both types become 2; if both values are above zero,
     * both become 1.
     */
    public void updateOrderType() {
        if (null != userInfo) {
            if (!DateRangeHelper.isInRange(userInfo.orderRange)) {
                payType = 2;
                payTypeCorp = 2;
                return;
            }
            //可使用企业支付并且选择开启企业支付
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                payType = 1;
                payTypeCorp = 1;
            } else {
                payType = 2;
                payTypeCorp = 2;
            }
        }
    }

    /**
     * Opens the search overlay for the start place. The current-location entry and saved places
     * are listed only when a location is known. In that case the box is prefilled with startPoi,
     * which onRegeocodeSearched sets whenever it sets currentPoi.
     */
    public void showStartSearch() {
        searchShown = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        getSupportActionBar().setTitle(getString(R.string.taxi_start));
        mEditSearchView.setHint(getString(R.string.taxi_start));
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (pickCity != null) {
            mTvCityView.setText(pickCity.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_start);
        searchAdapter.clear();
        if (currentPoi != null) {
            mEditSearchView.setText(startPoi.toString());
            searchAdapter.addItem(currentPoi);
            ArrayList<PoiItem> searchList = new ActivityHelper(this).getSavedPois(fromPoi);
            searchAdapter.addItems(searchList);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Same overlay for the end place. It lists the saved places for the mode, puts the previous
     * endPoi in the box and shows dropCity as the city label.
     */
    public void showArriveSearch() {
        searchShown = true;
        mEditSearchView.requestFocus();
        showInput(mEditSearchView);
        searchAdapter.clear();
        ArrayList<PoiItem> searchList = new ActivityHelper(this).getSavedPois(fromPoi);
        searchAdapter.addItems(searchList);
        searchAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        if (endPoi != null) {
            mEditSearchView.setText(endPoi.toString());
        }
        if (dropCity != null) {
            mTvCityView.setText(dropCity.name);
        }
        mIvSearchMarker.setImageResource(R.drawable.marker_end);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        getSupportActionBar().setTitle(getString(R.string.choose_arrive));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife.bind fills the @Bind fields, so setContentView comes
        // first.
        setContentView(R.layout.taxi_pick_up_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        getSupportActionBar()
                .setBackgroundDrawable(new ColorDrawable(getResources()
                        .getColor(R.color.taxi_normal_color)));
        // orderApi must be created before loadRemarks, which sends its request through it.
        orderApi = new TaxiOrderApi2(this);
        loadRemarks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Adds the picker hidden in one transaction and shows it in a second, so the
     * slide-in-from-bottom animation plays on the show. The initial time comes from pickTime only
     * when onFlightInfoSelected has filled pickDate and needSeeFlightTime is true.
     */
    public void showDatePicker(boolean needSeeFlightTime) {

        TaxiDatePickerFragment picker = new TaxiDatePickerFragment();
        if (pickDate != null && !pickDate.equals("") && needSeeFlightTime) {
            picker.setInitialTime(pickTime);
        }
        picker.setOnDateTimeOkListener(new DateTimeOkListener(this));
        picker.setOnDateChangeListener(new DateChangeListener(this, needSeeFlightTime));
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.taxi_date_picker_layout, picker, "TaxiDatePickerFragment").hide(picker).commitAllowingStateLoss();

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(picker).commitAllowingStateLoss();


        datePickerShown = true;
    }

    /**
     * Hides the picker with the slide-out animation, then removes it so the next showDatePicker
     * adds a fresh one under the same tag. The flag stays set if no picker is found.
     */
    public void hideDatePicker() {
        Fragment latest = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (latest != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(latest).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(latest).commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    /**
     * Hands the airport and city lists to the flight screen; its answer arrives in
     * onActivityResult under request 107.
     */
    public void openFlightInfo() {
        Intent i = new Intent(this, TaxiFlightInformationActivity.class);
        i.putExtra("airportData", airportList);
        i.putExtra("citysList", cityList);

        startActivityForResult(i, 107);
    }


    /**
     * The airport is resolved first so startAirportName is filled before the page shows it.
     * flightDate becomes the pick-up booking time and the picker's initial time. The submit
     * buttons of both pages are enabled at the end, and pickFragment must already exist.
     */
    public void onFlightInfoSelected(String flightNumber, String arrivalAirport, String terminal, String flightDate, String departureTime, String flight_Arrc, String arrCityName) {
        updateAirportFromFlight(arrivalAirport, terminal, arrCityName);
        TaxiPicUpkAirportFragment fragment = pickupPagerAdapter.getPickFragment();
        fragment.updateFlightInfo(flightNumber, flightDate);
        fragment.setBookingTime(flightDate);
        pickupPagerAdapter.getPickFragment().setAirportText(startAirportName);
        pickDate = flightNumber;
        pickTime = flightDate;
        Log.e("time=====", flightDate);
        pickBookingTime = flightDate;
        startFlightDate = departureTime;
        startFlightTime = flight_Arrc;


        markFragmentsReady();
    }

    // takes the airports of the arrival city, stopping at one whose name contains the terminal
    public void updateAirportFromFlight(String arrivalAirport, String terminal, String arrivalCity) {
        if (null != airportList) {
            // The id stays 0 when no city matches, so only airports with cityId 0 could then be
            // taken.
            int cityId = 0;
            for (TaxiCityModel city : cityList) {
                if (arrivalCity.equals(city.name)) {
                    cityId = city.cityId;
                }
            }

            for (AirportListModel airports : airportList) {
                if (cityId == airports.cityId) {
                }
            }

            for (AirportListModel airports : airportList) {
                if (null != terminal && !terminal.equals("") && !terminal.equals("--")) {
                    Log.e("cityId", cityId + "");
                    Log.e("model.cityId", airports.cityId + "");
                    Log.e("model.name", airports.name + "");
                    Log.e("flightTerminal", terminal + "");

                    if (cityId == airports.cityId) {
                        if (fromPoi) {
                            endAirportLat = airports.lat;
                            endAirportLng = airports.lng;
                            endAirportName = airports.name;
                        } else {
                            startAirportLat = airports.lat;
                            startAirportLng = airports.lng;
                            startAirportName = airports.name;
                        }

                        if (airports.name.contains(terminal)) {


                            break;
                        }

                    }

                } else {

                    if (cityId == airports.cityId) {

                        if (fromPoi) {
                            endAirportLat = airports.lat;
                            endAirportLng = airports.lng;
                            endAirportName = airports.name;
                        } else {
                            startAirportLat = airports.lat;
                            startAirportLng = airports.lng;
                            startAirportName = airports.name;
                        }

                        break;
                    }

                }

            }


        }


    }

    /**
     * The first city with exactly that name wins, and dropCity keeps its old value when none
     * matches. cityList must already be loaded.
     */
    public void setDropCityByName(String cityName) {
        for (TaxiCityModel city : cityList) {
            if (city.name.equals(cityName)) {
                dropCity = city;
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (searchShown) {//关闭地图上面的搜索框
            mLayoutSearchList.setVisibility(View.GONE);
            searchShown = false;
            hideInput(mEditSearchView);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));

        } else if (airportListShown) {
            mLayoutAirportList.setVisibility(View.GONE);
            airportListShown = false;
            hideInput(mTvAirportSearch);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (cityListShown) {
            cityListShown = false;
            mLayoutAirportList.setVisibility(View.GONE);
            // The city grid lives inside the airport overlay, so both are hidden together.
            airportCityLayout.setVisibility(View.GONE);
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
        } else if (datePickerShown) {
            hideDatePicker();
        } else if (productDetailShown) {
            hideProductDetail();
        } else if (productListShown) {
            hideProductList();
        } else {
            super.onBackPressed();
        }
    }

    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toggleSoftInput flips the keyboard state, so calling this while the keyboard is already up
     * hides it instead.
     */
    public void showInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Searches in the city of the current mode and stops with a message when that city is not
     * chosen yet. Only the first page of at most 20 items is requested, and the results come back
     * to onPoiSearched.
     */
    public void searchPoi(String keyword) {
        String city;
        if (fromPoi) {
            if (pickCity == null) {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            }
            city = pickCity.name;

        } else {
            if (dropCity == null) {
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.select_canton));
                dialog.show(getFragmentManager(), "");
                return;
            }
            city = dropCity.name;
        }
        poiQuery = new PoiSearch.Query(keyword, "", city);
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(0);// 设置查第一页
        poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Code 1000 with a result counts as success; any other outcome shows a network error.
        if (rCode == 1000 && result != null) {
            if (result.getQuery() != null) {  // 搜索poi的结果
                // A result for an older query is dropped, so fast typing cannot bring back stale
                // hits after newer ones.
                if (result.getQuery().equals(poiQuery)) {  // 是否是同一条
                    poiResult = result;
                    ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
                    ArrayList<PoiItem> searchItems = poiResult.getPois();  // 取得第一页的poiitem数据，页数从0开始
                    // Items outside the search city are dropped by a substring test on the city
                    // name; for example, searchCity "Shanghai" keeps an item whose city is
                    // "Shanghai City". An empty page leaves the previous list on screen.
                    String searchCity = fromPoi ? pickCity.name : dropCity.name;
                    if (searchItems != null && searchItems.size() > 0) {

                        for (PoiItem item : searchItems) {
                            if (item.getCityName().contains(searchCity)) {
                                poiItems.add(item);
                            }
                        }
                        searchAdapter.clear();
                        if (fromPoi) {
                            searchAdapter.addItem(currentPoi);
                        }
                        searchAdapter.addItems(poiItems);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            DialogHelper.showSnackbar(getWindow().getDecorView()
                    .findViewById(android.R.id.content), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    final void loadCities() {
        ActivityHelper activityHelper = new ActivityHelper(this);
        cityList = activityHelper.getCities();
    }

    /**
     * Blocks the screen with a non-cancelable progress dialog and hands it to both callbacks,
     * which receive the car type answer.
     */
    final void loadCarTypes() {

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.taxi_wait));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        // the request is signed over the config key and the query parameters
        String sign_source = AppConfig.getInstance().signKey + "&appkey=YOUR_APP_KEY";
        Map<String, String> map = new HashMap<String, String>();
        map.put("appkey", "YOUR_APP_KEY");
        // sig is the Base64 form of the encoder's output for sign_source. sign_source and map must
        // therefore carry the same parameter values.
        String signature = Base64Util.encode(
                AlipayEncoder.encode(sign_source.getBytes()).getBytes());
        map.put("sig", signature);

        orderApi.getTaxiTypes(map).enqueue(new CarTypesSuccessCallback(this, dialog), new CarTypesErrorCallback(this, dialog));
    }

    /**
     * Runs only when the intent carries a booking time, and needs seeOffFragment to exist. It
     * starts locating and, when the intent names an airport and a terminal, resolves that airport
     * and locks it on the page.
     */
    public void initFromIntent() {
        if (getIntent().getStringExtra("bookingTime") != null) {
            fromPoi = getIntent().getBooleanExtra("isFromPoiItem", false);
            TaxiSeeOffAirportFragment fragment = pickupPagerAdapter.getSeeOffFragment();
            String bookingTime = getIntent().getStringExtra("bookingTime");
            // When the two-hour check (7200000 ms) passes, the car is booked two hours before the
            // given time, so 18:00 gives 16:00; otherwise the order is for now.
            if (DateUtils.isAfterNowBy(DateUtils.parse(bookingTime), 7200000L)) {
                long taxiTime = DateUtils.parse(bookingTime).getTime() - 7200000L;
                fragment.setBookingTimeText(DateUtils.format(taxiTime));
                seeOffBookingTime = DateUtils.format(taxiTime);
            } else {
                fragment.setBookingTimeText(getString(R.string.now));
                seeOffBookingTime = getString(R.string.now);
            }
            pickupPagerAdapter.getSeeOffFragment().setDepartText(getString(R.string.taxi_gain_address));
            // geocodeSearch is created before locating starts because reverseGeocode uses it, and
            // its results reach onRegeocodeSearched.
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            locationHelper = new LocationHelper();
            locationHelper.init(this);
            startLocating();
            if (getIntent().getStringExtra("airportString") != null && getIntent().getStringExtra("departAirportBuilding") != null) {
                updateAirportFromFlight(getIntent().getStringExtra("airportString"), getIntent().getStringExtra("departAirportBuilding"), getIntent().getStringExtra("flightDep"));
                // Locks the page to endAirportName, which updateAirportFromFlight fills when
                // fromPoi is true.
                pickupPagerAdapter.getSeeOffFragment().lockAirportText(endAirportName);

            }
        }
    }


    private void startLocating() {
        // The guard keeps a second call from starting another location session while one is
        // running.
        if (!locationHelper.isStarted()) {
            locationHelper.start(new LocationResultCallback(this));
        }
    }

    public void reverseGeocode(LatLonPoint latLonPoint) {
        // Asks for the address within 300 metres of the point; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Changes only titles, hints and visibility; the list contents come from filterAirportsByCity.
     */
    public void showAirportPicker(TaxiCityModel model) {
        airportListShown = true;
        getSupportActionBar().setTitle(getString(R.string.taxi_select_airport));
        mTvAirportSearch.setHint(getString(R.string.taxi_select_airport));
        mTvAirportCity.setText(model.name);
        mIvAirportSearchMarker.setImageResource(R.drawable.marker_start);
        mLayoutAirportList.setVisibility(View.VISIBLE);

    }


    // filters the airports of the selected city by the keyword
    public void filterAirports(String keyword) {
        ArrayList<AirportListModel> searchAirports = new ArrayList<AirportListModel>();
        // Works on cityAirports, so filterAirportsByCity must have run first. The match is
        // case-sensitive, and an empty keyword keeps every airport.
        for (AirportListModel airport : cityAirports) {
            if (airport.name.contains(keyword)) {
                searchAirports.add(airport);
            }
        }
        airportAdapter.clear();
        airportAdapter.addItems(searchAirports);
        airportAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces cityAirports with the airports whose cityId equals the city's, keeping airportList
     * order, and shows them. airportList must already be loaded.
     */
    public void filterAirportsByCity(TaxiCityModel model) {
        cityAirports = new ArrayList<AirportListModel>();
        for (AirportListModel airport : airportList) {
            if (model.cityId == airport.cityId) {
                cityAirports.add(airport);
            }
        }
        airportAdapter.clear();
        airportAdapter.addItems(cityAirports);
        airportAdapter.notifyDataSetChanged();
    }


    /**
     * Keeps each city of cityList once if any airport shares its cityId; for example, airports in
     * cities 3, 3 and 7 keep cities 3 and 7 once each. Returns without touching the index when no
     * airports are loaded.
     */
    public void buildCityAirportList() {
        if (airportList == null || airportList.size() == 0) {
            return;
        }
        cityAirportCities = new ArrayList<TaxiCityModel>();
        for (TaxiCityModel city : cityList) {
            boolean found = false;
            for (AirportListModel tmpAirport : airportList) {
                if (city.cityId == tmpAirport.cityId) {
                    // found stops a city with several airports from being added more than once.
                    if (!found) {
                        cityAirportCities.add(city);
                        found = true;
                    }
                }
            }
        }
        buildCityIndex();
    }





    public void showCostCenterDialog() {
        if (costCenters == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_cost_error));
        } else {
            // Names keep costCenters order, so the index picked in the dialog is also the index
            // into costCenters.
            String[] costNames = new String[costCenters.size()];
            for (int i = 0; i < costCenters.size(); i++) {
                costNames[i] = costCenters.get(i).itemText;
            }
            DialogHelper.createListDialog(this, R.string.select_costCenter_hint, costNames, new CostCenterSelectListener(this)).show();
        }
    }

    /**
     * Scans every item without stopping, so when several items match the default id the last one
     * wins. Needs userInfo, costCenters and both page fragments.
     */
    public void selectDefaultCostCenter() {
        for (int i = 0; i < costCenters.size(); i++) {
            if (userInfo.defaultCostCenter == costCenters.get(i).id) {
                selectedCostCenter = costCenters.get(i);
                selectedCostCenterItem = costCenters.get(i);
                pickupPagerAdapter.getPickFragment().setCostCenterText(selectedCostCenter.itemText);
                pickupPagerAdapter.getSeeOffFragment().setCostCenterText(selectedCostCenterItem.itemText);
            }
        }
    }

    final void loadCostCenters() {
        BaseResponse cachedResponse = UserInfoManager.getInstance().getCache(AccountModel.class.getName());
        if (cachedResponse != null) {
            // A cached account answer is used as is. Only the first entry's items are read, so
            // that list must be non-empty.
            costCenters = ((AccountModel) cachedResponse).data.get(0).selecteItems;
            selectDefaultCostCenter();
        } else {
            CostCenterRequest request = new CostCenterRequest();
            request.token = AccountHelper.getToken(this);
            // Without a cache the list is fetched, and the two callbacks receive the result.
            UserApi.getCostCenters(request).enqueue(new CostCentersSuccessCallback(this), new CostCentersErrorCallback(this));
        }
    }



    /**
     * Checks in order: the user's phone, then for the current mode the start place or airport, the
     * end airport or place, and the booking time. It stops at the first missing item with its own
     * message, and userInfo must be loaded.
     */
    public void submitOrder(boolean goForecast) {
        if (userInfo.mobile == null || "".equals(userInfo.mobile)) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_phone_error));
            return;
        }


        if (fromPoi) {
            if (startPoi == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start_error));
                return;
            }
            if (endAirportName == null || endAirportName.equals("")) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_airport_error));
                return;
            }
            if (seeOffBookingTime == null || seeOffBookingTime.equals("")) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_time));
                return;
            }
        } else {

            if (startAirportName == null || startAirportName.equals("")) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start_airport_error));
                return;
            }
            if (endPoi == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_arrive));
                return;
            }
            if (pickBookingTime == null || pickBookingTime.equals("")) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_time));
                return;
            }
        }

        // A changed route needs a fresh forecast. Otherwise the products of the last forecast for
        // this mode are shown again without a request, so that response must already be stored.
        if (hasOrderChanged()) {
            queryForecast(goForecast);
        } else {
            if (fromPoi) {
                showProductList(seeOffProductResponse.data.products);
            } else {
                showProductList(pickProductResponse.data.products);
            }
        }
    }

    /**
     * Compares the current place and airport names of the mode with the saved snapshot texts, and
     * the chosen place must be non-null. The booking time is not compared. Example: after
     * snapshots "Home" and "Airport A", switching to "Airport B" returns true.
     */
    public boolean hasOrderChanged() {
        if (fromPoi) {
            if (!pickPoiSnapshot.equals(startPoi.toString()) || !pickAirportSnapshot.equals(endAirportName)) {
                return true;
            }
        } else {
            if (!seeOffPoiSnapshot.equals(endPoi.toString()) || !seeOffAirportSnapshot.equals(startAirportName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records the place, time and airport of the current mode. It runs when the product list
     * closes, so the next submit can skip the forecast if nothing moved.
     */
    public void saveOrderSnapshot() {
        if (fromPoi) {
            pickPoiSnapshot = startPoi.toString();
            pickTimeSnapshot = seeOffBookingTime;
            pickAirportSnapshot = endAirportName;
        } else {
            seeOffPoiSnapshot = endPoi.toString();
            seeOffTimeSnapshot = pickBookingTime;
            seeOffAirportSnapshot = startAirportName;
        }

    }

    /**
     * Builds and sends the signed forecast request for the current mode under a non-cancelable
     * progress dialog. The callbacks receive the dialog and goForecast.
     */
    public void queryForecast(boolean goForecast) {
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.forecast));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        String orderTime = "";
        int orderType = 1;
        if (fromPoi) {
            // Comparing with the localized "now" text decides the type: type 1 sends
            // DateUtils.now() as the time, and type 2 sends the stored booking time text.
            if (seeOffBookingTime.equals(getString(R.string.now))) {
                orderType = 1;
                orderTime = DateUtils.now();
            } else {
                orderType = 2;
                orderTime = seeOffBookingTime;
            }
        } else {
            if (pickBookingTime.equals(getString(R.string.now))) {
                orderType = 1;
                orderTime = DateUtils.now();
            } else {
                orderType = 2;
                orderTime = pickBookingTime;
            }
        }
        String startName;
        double startLatitude;
        double startLongitude;
        String endName;
        double endLatitude;
        double endLongitude;
        String startPointJson;
        String endPointJson;

        // See-off runs from startPoi to the end airport, and pick-up runs from the start airport
        // to endPoi.
        if (fromPoi) {
            startName = startPoi.toString();
            startLatitude = startPoi.getLatLonPoint().getLatitude();
            startLongitude = startPoi.getLatLonPoint().getLongitude();
            endName = endAirportName;
            endLatitude = endAirportLat;
            endLongitude = endAirportLng;
        } else {

            startName = startAirportName;
            startLatitude = startAirportLat;
            startLongitude = startAirportLng;
            endName = endPoi.toString();
            endLatitude = endPoi.getLatLonPoint().getLatitude();
            endLongitude = endPoi.getLatLonPoint().getLongitude();
        }
        // Points are sent as object text with unquoted keys, for example
        // {addr:"Home",lat:31.2,lng:121.4}.
        startPointJson = "{addr:\"" + startName + "\",lat:" + startLatitude + ",lng:" + startLongitude + "}";
        endPointJson = "{addr:\"" + endName + "\",lat:" + endLatitude + ",lng:" + endLongitude + "}";

        // Parameters are listed alphabetically by name with the same values as the map entries
        // below. city_id always comes from pickCity, so pickCity must be set in both modes.
        String sign_source = AppConfig.getInstance().signKey + "&appkey=YOUR_APP_KEY"
                + "&city_id=" + pickCity.cityId + "&dest_loc=" + endPointJson
                + "&order_time=" + orderTime + "&order_type=" + orderType
                + "&start_loc=" + startPointJson + "&tp_customer_phone=" + userInfo.mobile;

        final Map<String, String> map = new HashMap<String, String>();

        map.put("appkey", "YOUR_APP_KEY");
        map.put("city_id", pickCity.cityId + "");
        map.put("dest_loc", endPointJson);
        map.put("order_time", orderTime + "");
        map.put("order_type", orderType + "");
        map.put("start_loc", startPointJson);
        map.put("tp_customer_phone", userInfo.mobile);
        String signature = Base64Util.encode(
                AlipayEncoder.encode(sign_source.getBytes()).getBytes());
        map.put("sig", signature);


        orderApi.getForecast(map).enqueue(new ForecastSuccessCallback(this, dialog, goForecast), new ForecastErrorCallback(this, dialog));
    }

    /**
     * Styles price text from the currency sign "￥" onward. The text must contain that sign,
     * because indexOf otherwise gives -1, which setSpan rejects. Example: "From ￥35" puts the sign
     * at 5, sizes it 10sp over [5,6) and the digits 16sp over [6,8).
     */
    public SpannableString formatPrice(String prefix) {
        SpannableString spannablePrice = new SpannableString(prefix);
        String tmpPrice = spannablePrice.toString();
        int sp = tmpPrice.indexOf("￥");
        spannablePrice.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style), sp, spannablePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new AbsoluteSizeSpan(10, true), sp, sp + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannablePrice.setSpan(new AbsoluteSizeSpan(16, true), sp + 1, spannablePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannablePrice;
    }

    /**
     * Adds the product list over the page, preselecting the first picked product of the mode if
     * there is one. products must not be empty, and pickProducts and seeOffProducts must exist,
     * because both are read without a null check.
     */
    public void showProductList(ArrayList<TaxiProductModel> products) {
        ArrayList<TaxiProductModel> myProducts = new ArrayList<TaxiProductModel>();
        myProducts.add(products.get(0));
        TaxiProductListFragment fragment = new TaxiProductListFragment();
        if (fromPoi) {
            fragment.setProducts(products, pickProducts.size() > 0 ? pickProducts.get(0) : null);
        } else {
            fragment.setProducts(products, seeOffProducts.size() > 0 ? seeOffProducts.get(0) : null);
        }
        // The list fragment reports selections and detail requests back through these listeners,
        // which hold this activity.
        fragment.setOnProductSelectListener(new ProductSelectListener(this));
        fragment.setOnProductDetailListener(new ProductDetailListener(this));
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.products_layout, fragment, "TaxiProductListFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.taxi_select_car));
        productListShown = true;
    }

    /**
     * Saves the snapshot when the list closes, so the next submit with the same place and airport
     * reopens the list from the stored response.
     */
    public void hideProductList() {
        Fragment latest = getFragmentManager().findFragmentByTag("TaxiProductListFragment");
        if (latest != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(latest).commitAllowingStateLoss();
            getSupportActionBar().setTitle(getString(R.string.taxi_order_type2));
            productListShown = false;
            saveOrderSnapshot();
        }
    }

    /**
     * Uses the same two-step add-hidden-then-show as showDatePicker, so the slide-in plays on the
     * show.
     */
    public void showProductDetail(ArrayList<TaxiProductModel> products) {
        TaxiProductDetailFragment fragment = new TaxiProductDetailFragment();
        fragment.setProducts(products);
        fragment.setOnCloseListener(new ProductDetailCloseListener(this));
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.taxi_product_detail_layout, fragment, "TaxiProductDetailFragment").hide(fragment).commitAllowingStateLoss();

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment).commitAllowingStateLoss();
        productDetailShown = true;
    }

    /**
     * Hides and then removes the detail, so a later showProductDetail adds a fresh fragment under
     * the same tag.
     */
    public void hideProductDetail() {
        Fragment latest = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");
        if (latest != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(latest).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(latest).commitAllowingStateLoss();
            productDetailShown = false;
        }
    }

    /**
     * Adds the city list fragment with CityListCallback to receive the choice, and drops the
     * keyboard left open from the search box.
     */
    private void showCityList() {

        TaxiCityListFragment fragment = new TaxiCityListFragment();
        fragment.setCities((ArrayList<TaxiCityModel>) null);
        fragment.setCallback(new CityListCallback(this));
        getFragmentManager().beginTransaction().add(R.id.taxi_airport_city_list_layout, fragment, "TaxiCityListFragment").commitAllowingStateLoss();
        hideInput(mEditSearchView);

    }

    /**
     * Only removes the fragment; no flag tracks this list's state.
     */
    public void hideCityList() {
        Fragment latest = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (latest != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(latest).commitAllowingStateLoss();
        }
    }

    /**
     * Sorts in place by pairwise exchange: for each i, every later j for which
     * compare(products[i], products[j]) returns exactly 1 swaps into slot i. With a comparator
     * that returns 1 when the first value is larger, [3,1,2] becomes [1,3,2] after i=0 and [1,2,3]
     * after i=1.
     */
    public void sortProducts(ArrayList<TaxiProductModel> products) {
        TaxiProductComparator comparator = new TaxiProductComparator();
        for (int i = 0; i < products.size(); i++) {
            for (int j = i; j < products.size(); j++) {
                TaxiProductModel product1 = products.get(i);
                TaxiProductModel product2 = products.get(j);
                if (comparator.compare(product1, product2) == 1) {
                    products.set(i, product2);
                    products.set(j, product1);
                }
            }
        }

    }

    /**
     * Enables submit on both pages, so both fragments must already exist.
     */
    public void markFragmentsReady() {
        pickupPagerAdapter.getPickFragment().setSubmitEnabled(true);
        pickupPagerAdapter.getSeeOffFragment().setSubmitEnabled(true);

    }

    /**
     * The dialog is shown first, and SubmitRunnable, which receives it, runs 500 ms later on the
     * UI thread through the view's postDelayed.
     */
    public void showSubmitProgress() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");

        mTvAirportSearch.postDelayed(new SubmitRunnable(this, dialog), 500);
    }

    public void showAccountConfirm() {
        DialogHelper.createConfirmDialog(this, getString(R.string.taxi_acount_confirm), new AccountConfirmListener(this)).show();

    }

    /**
     * Builds the tip dialog from taxi_pay_tips_layout with PayTipConfirmClickListener on its
     * confirm button, and keeps the dialog in tipsDialog. AccountHelper then records that the tip
     * was shown.
     */
    public void showPayTips() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.a(getString(R.string.taxi_pay_tip));
        dialogBuilder.B(R.color.blue);
        dialogBuilder.x(R.color.blue);
        View view = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tips);
        tv.setText(getString(R.string.taxi_tips));


        view.findViewById(R.id.confirm_btn).setOnClickListener(
                new PayTipConfirmClickListener(this));
        dialogBuilder.a(view, false);
        dialogBuilder.d(false);

        tipsDialog = dialogBuilder.h();
        tipsDialog.show();


        AccountHelper.markPayTipShown(getApplicationContext());
    }



    public void showMessage(String content) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(content);
        dialog.show(getFragmentManager(), "");
    }



    /**
     * Returns false at the first failed rule. The rules are: user data loaded (this one fails
     * silently); the order range, when either pay type is on; then, for the current mode, a picked
     * product, a cost center when that mode's pay flag is on, and a present, valid mobile number
     * for that mode's person.
     */
    public boolean validateOrder() {
        if (null == userInfo) {
            return false;
        }
        if (corpPayEnabled || payEnabled) {
            if (!DateRangeHelper.isInRange(userInfo.orderRange)) {
                showMessage(getString(R.string.text_info_orderRange));
                return false;
            }
        }

        if (fromPoi) {
            if (pickProducts.size() == 0) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_car_type));
                return false;
            }
            if (corpPayEnabled && selectedCostCenterItem == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_costCenter));
                return false;
            }
            if (seeOffPerson.mobilephone == null || seeOffPerson.mobilephone.equals("")) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_num));
                return false;
            }
            if (!StringUtils.isMobilePhone(seeOffPerson.mobilephone)) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_error));
                return false;
            }
        } else {
            if (seeOffProducts.size() == 0) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_car_type));
                return false;
            }
            if (payEnabled && selectedCostCenter == null) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_costCenter));
                return false;
            }
            if (passengerPerson.mobilephone == null || passengerPerson.mobilephone.equals("")) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_num));
                return false;
            }
            if (!StringUtils.isMobilePhone(passengerPerson.mobilephone)) {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_error));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A return code of 1000 is treated as success and 27 as a network failure. Any other code
        // is ignored without a message.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                if (addressName == null || addressName.length() == 0) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.taxi_start));
                    return;
                }

                // The formatted address serves as title and snippet of a new place at the queried
                // point.
                PoiItem tmpPoi = new PoiItem(addressName, result.getRegeocodeQuery().getPoint(), addressName, addressName);
                String cityName;
                // Only a fix that arrives with no city chosen derives the city and sets the
                // current-location entry. When the city field is empty the province name is used
                // instead, and the first cityList entry whose name it contains is taken; for
                // example, "Shanghai City" matches "Shanghai".
                if (pickCity == null) {
                    if (result.getRegeocodeAddress().getCity().equals("")) {
                        cityName = result.getRegeocodeAddress().getProvince();
                    } else {
                        cityName = result.getRegeocodeAddress().getCity();
                    }
                    for (TaxiCityModel city : cityList) {
                        if (cityName.contains(city.name)) {
                            pickCity = city;
                            break;
                        }
                    }
                    if (pickCity != null) {
                        mTvCityView.setText(pickCity.name);
                    }
                    tmpPoi.setAdCode("location");
                    currentPoi = tmpPoi;
                    pickupPagerAdapter.getSeeOffFragment().setDepartName(currentPoi.toString());
                    startPoi = tmpPoi;
                }
                // Every usable fix updates the start place and its text. locationHelper is stopped
                // right after, so updates end after the first usable address.
                startPoi = tmpPoi;
                pickupPagerAdapter.getSeeOffFragment().setDepartText(addressName);
                markFragmentsReady();
                locationHelper.stop();

            } else {
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.none));
            }
        } else if (rCode == 27) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void buildCityIndex() {
        sortedCities = new ArrayList<TaxiCityModel>();
        indexLetters = new ArrayList<String>();
        indexPositions = new ArrayList<Integer>();
        // The lists are reset before the early return, so a rebuild with no cities leaves them
        // empty.
        if (cityAirportCities == null || cityAirportCities.size() == 0) {
            return;
        }
        String[] allLetters = getResources().getStringArray(R.array.first_letter);
        // Example: letters A and B with cities Beijing, Anqing, Baotou give rows Anqing, Beijing,
        // Baotou, positions [0, 1] and letters [A, B]. Cities whose first letter is not in the
        // array are left out.
        for (String letter : allLetters) {
            boolean found = false;
            for (TaxiCityModel city : cityAirportCities) {// the first city of each letter becomes its section title
                if (city.getFirstLetter().equalsIgnoreCase(letter)) {
                    if (!found) {
                        city.isTitle = true;
                        city.title = letter;
                        // The position is recorded before the city is appended, so it equals the
                        // row of that section's first city.
                        indexPositions.add(sortedCities.size());
                        indexLetters.add(letter);
                        found = true;
                    }
                    sortedCities.add(city);
                }
            }
        }

        // Listeners and adapter are attached only after the lists are complete; indexView and
        // airportRecyclerView must already be set.
        indexView.setOnTouchIndexListener(new IndexTouchCallback(this));
        cityIndexAdapter = new CityIndexAdapter(this, sortedCities);
        cityIndexAdapter.setOnItemClickListener(new CityIndexClickListener(this));
        airportRecyclerView.setAdapter(cityIndexAdapter);
        indexView.setIndexLetters(indexLetters);
    }

    /**
     * The non-cancelable dialog is handed to RemarksSuccessCallback together with this activity.
     */
    private void loadRemarks() {
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.taxi_get_remarks));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
        orderApi.getRemarks(new RemarksSuccessCallback(this, dialog));
    }

    /**
     * Two pages: pick-up at index 0 and see-off at index 1. Fragments are created in getItem and
     * kept in fields, so getPickFragment and getSeeOffFragment return null until the pager has
     * asked for that page.
     */
    class PickupPagerAdapter extends FragmentPagerAdapter {
        TaxiPicUpkAirportFragment pickFragment;
        TaxiSeeOffAirportFragment seeOffFragment;
        /**
         * Read from the outer activity's resources when the adapter is constructed.
         */
        String[] tabsName = getResources().getStringArray(R.array.taxi_pick_or_carry_title_array);
        public PickupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabsName[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    pickFragment = new TaxiPicUpkAirportFragment();
                    // titleArray is read when the page is created, so remarks loaded later do not
                    // reach a page that already exists.
                    pickFragment.setRemarks(titleArray);
                    return pickFragment;

                case 1:
                    seeOffFragment = new TaxiSeeOffAirportFragment();
                    seeOffFragment.setRemarks(titleArray);
                    // A location found before this page exists is copied in here; later fixes
                    // reach it through setDepartName in onRegeocodeSearched.
                    if (currentPoi != null) {
                        seeOffFragment.setDepartName(currentPoi.toString());
                    }
                    return seeOffFragment;

            }
            // getCount is 2, so only positions 0 and 1 are requested.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        public TaxiPicUpkAirportFragment getPickFragment() {
            return pickFragment;
        }

        public TaxiSeeOffAirportFragment getSeeOffFragment() {
            return seeOffFragment;
        }
    }
}
