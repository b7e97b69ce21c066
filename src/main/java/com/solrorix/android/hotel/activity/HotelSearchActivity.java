/*
 * Drives a hotel search form by collecting the check-in city, date range, star and price filter,
 * pay type, keyword and optional district into one HotelConditionModel, which is passed to
 * HotelListActivity when the search button is pressed. onCreate binds the views, picks a default
 * city from history, shows the dates and starts location tracking. Click handlers either show the
 * date picker and star fragment inside this screen, or start CityListActivity (request 11) and
 * HotelLocationListActivity (request 1), whose results return through onActivityResult. A location
 * fix triggers an asynchronous AMap reverse geocode that fills the address line and currentCity.
 * The flags isFilterFragmentDown, isDatePickerShown and isCitySearchShown let onBackPressed close
 * an open overlay before leaving.
 */
package com.solrorix.android.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.CityListActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solrorix.android.business.comm.GetBusinessAndDistinctList;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.LocationHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.fragment.HotelCityListFragment;
import com.solrorix.android.hotel.fragment.HotelStarFragment;
import com.solrorix.android.hotel.model.HotelCityModel;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.hotel.viewModel.HotelSearchViewModel;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyRadioGroup;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

public class HotelSearchActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener, GeocodeSearch.OnGeocodeSearchListener, MyRadioGroup.OnCheckedChangeListener {
    public static final String TAG = "HotelSearchActivity";
    /**
     * Used for history inserts, price-index lookups, star labels and district requests on this
     * screen.
     */
    private HotelSearchViewModel mHotelSearchViewModel;

    @Bind(R.id.edit_checkin_city)
    TextView editCheckInCity;
    @Bind(R.id.location_address_label)
    TextView locationAddressLabel;
    @Bind(R.id.location_address)
    TextView locationAddress;
    @Bind(R.id.check_in_date)
    TextView checkInDate;
    @Bind(R.id.spinner_pay_type)
    Spinner payTypeSpinner;
    @Bind(R.id.hotel_location)
    TextView hotelLocation;
    @Bind(R.id.star)
    TextView starBtn;
    @Bind(R.id.key_word)
    EditText editKeyWords;
    @Bind(R.id.focus)
    LinearLayout focus;

    @Bind(R.id.location_layout)
    RelativeLayout mLocationLayout;
    @Bind(R.id.nights)
    TextView mNights;
    @Bind(R.id.location_address_layout)
    LinearLayout mLocationAddressLayout;

    private DatePickerFragment datePickerFragment;
    private HotelStarFragment filterFragment;


    /**
     * The single mutable search state; every handler writes into it, and it is handed to
     * HotelStarFragment and to HotelListActivity.
     */
    private HotelConditionModel conditionModel;
    /**
     * City matched from the reverse-geocoded address; null until a match is found, and passed to
     * the city list as its current city.
     */
    private HotelCityModel currentCity;
    /**
     * Last fix read by checkValue for a nearby search.
     */
    private LatLng location;

    private GeocodeSearch geocodeSearch;
    public boolean isCitySearchShown = false;
    /**
     * Chooses which branch checkValue validates; set by the around button and cleared when a city
     * is picked from the city list.
     */
    public boolean isSearchNear = false;

    private DBHelper mDBHelper;
    private LocationHelper mLocationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_search_layout);

        // Binding must come before setDefaultCity, setData and initSpinners, which all write to
        // bound views.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.hotel_search_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mHotelSearchViewModel = new HotelSearchViewModel(this);
        // Created before setDefaultCity and setData, which fill it and read it.
        conditionModel = new HotelConditionModel();

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        mLocationHelper = new LocationHelper();
        // Location starts here; checkLocation below registers the reverse-geocode listener only if
        // no fix has arrived yet.
        mLocationHelper.startLocation(this);

        setDefaultCity();
        setData();
        initSpinners(this);
        // Created before checkLocation, so it is ready when onRegeocodeSearched reads the city
        // history.
        mDBHelper = new DBHelper(this);
        checkLocation();
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the activity is torn down.
        mLocationHelper.stopLocation();
        super.onDestroy();
    }

    @OnClick(R.id.select_date_layout)
    public void submit1() {
        showDatePicker();
        isClickDone();
    }

    @OnClick(R.id.city_layout)
    public void submit2() {
        addCityListFragment();
        isClickDone();
    }

    @OnClick(R.id.search_btn)
    public void submit3() {//搜索
        // The GuestKeeper singleton is cleared on every press, even when validation then fails and
        // no search starts.
        GuestKeeper mGuestKeeper = GuestKeeper.getInstance();
        mGuestKeeper.clear();
        if (checkValue()) {
            checkCondition();
        }
        isClickDone();
    }
    
    @OnClick(R.id.image_around)
    public void submit4()//附近搜索
    {
        // Switches the form to nearby mode by showing the address row instead of the city text and
        // district row; onRegeocodeSearched or a city pick switches the rows back.
        isSearchNear = true;
        editCheckInCity.setVisibility(View.GONE);
        mLocationAddressLayout.setVisibility(View.VISIBLE);
        mLocationLayout.setVisibility(View.GONE);
        checkLocation();
        isClickDone();
    }

    @OnClick(R.id.location_layout)
    public void submit5() {
        // The district list is keyed by city id, so without a city only a toast is shown. The
        // chosen entry comes back under request code 1, and hotelPositionId may be null when no
        // district has been picked.
        if (conditionModel.checkInCity == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.hotel_no_select_city));
        } else {
            Intent in = new Intent(this, HotelLocationListActivity.class);
            in.putExtra("cityId", conditionModel.checkInCity.id);
            in.putExtra("hotelPositionId", conditionModel.hotelPositionId);
            startActivityForResult(in, 1);
            isClickDone();
        }
    }

    @OnClick(R.id.select_star_layout)
    public void submit6() {
        showFilterFragment();
        focus.requestFocus();
        ViewHelper.hideInput(getWindow().getDecorView());
        isClickDone();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 means not prepaid and every other position means prepaid; selections from
        // other adapters are ignored.
        if (parent == payTypeSpinner) {
            if (position == 0) {
                conditionModel.isPrePay = false;
            } else {
                conditionModel.isPrePay = true;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void setDefaultCity() {
        // Uses its own DBHelper because onCreate calls this method before mDBHelper is created.
        DBHelper dbHelper = new DBHelper(this);
        ArrayList<HotelCityModel> modelArrayList = dbHelper.getHotelCityHistory();
        // With empty history, a fixed fallback city is built from a name, a spelling and an id;
        // otherwise the first history entry is used. Either way, the label shows the spelling in
        // English and the name otherwise.
        if (modelArrayList.size() == 0) {
            HotelCityModel hotelCityModel = new HotelCityModel();
            hotelCityModel.name = "上海";
            hotelCityModel.spelling = "ShangHai";
            hotelCityModel.id = 448;
            conditionModel.checkInCity = hotelCityModel;
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                editCheckInCity.setText(conditionModel.checkInCity.spelling);
            } else {
                editCheckInCity.setText(conditionModel.checkInCity.name);
            }
        } else {
            conditionModel.checkInCity = modelArrayList.get(0);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                editCheckInCity.setText(modelArrayList.get(0).spelling);
            } else {
                editCheckInCity.setText(modelArrayList.get(0).name);
            }
        }
    }

    boolean isCityListShown = false;

    /**
     * Starts the city list activity for result 11, passing the hotel business type and
     * currentCity, which may still be null.
     */
    private void addCityListFragment() {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_HOTEL.getValue());
        intent.putExtra("currentCity", currentCity);
        startActivityForResult(intent, 11);
        isCityListShown = true;
    }

    /**
     * Reached only from onBackPressed while isCitySearchShown is true; it asks the fragment tagged
     * HotelCityListFragment to hide its search view, then clears the flag.
     */
    private void hideCitySearchView() {
        HotelCityListFragment hotelCityListFragment = (HotelCityListFragment) getFragmentManager().
                findFragmentByTag("HotelCityListFragment");
        hotelCityListFragment.hideSearchView();
        isCitySearchShown = false;
    }

    public void checkCondition() {
        if (!StringUtils.isEmpty(editKeyWords.getText().toString())) {
            conditionModel.keyWord = editKeyWords.getText().toString();
        } else {
            conditionModel.keyWord = "";
        }
        // History receives the condition before the price bounds below are normalised.
        mHotelSearchViewModel.insertHistory(conditionModel);
        // The bounds are normalised to the full range: a low of 100000 becomes 0 and a high of 0
        // becomes 100000, so low 100000 with high 0 ends up as 0 to 100000.
        if (conditionModel.priceLow == 100000) {
            conditionModel.priceLow = 0;
        }
        if (conditionModel.priceHigh == 0) {
            conditionModel.priceHigh = 100000;
        }
        // Requires checkInCity to be non-null; checkValue ensures this only in city mode.
        conditionModel.cityName = conditionModel.checkInCity.name;

        Intent in = new Intent(this, HotelListActivity.class);
        in.putExtra("condition", conditionModel);
        startActivity(in);
    }

    @Override
    public void onBackPressed() {
        // Open overlays close in this order (star filter, date picker, city search view), and only
        // when none is open does back leave the screen.
        if (isFilterFragmentDown) {
            hideFilterFragment();
        } else if (isDatePickerShown) {
            hideDatePicker();
        } else if (isCitySearchShown) {
            hideCitySearchView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 0 with a non-null address is handled; any other outcome leaves the form
        // unchanged.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null) {
                String formatAddress = result.getRegeocodeAddress().getFormatAddress();

                // When history is not empty, the check-in city is reset to its first entry
                // whenever a geocode result arrives.
                ArrayList<HotelCityModel> historyModelArrayList = mDBHelper.getHotelCityHistory();
                if (historyModelArrayList.size() > 0) {
                    conditionModel.checkInCity = historyModelArrayList.get(0);
                }
                // An address shorter than three characters counts as a failed location and only
                // shows a toast.
                if (!TextUtils.isEmpty(formatAddress) && formatAddress.length() >= 3) {
                    locationAddress.setText(formatAddress);
                    String cityName = "";
                    // When the geocoder returns no city, the province name is used for the city
                    // lookup.
                    if (TextUtils.isEmpty(result.getRegeocodeAddress().getCity())) {
                        cityName = result.getRegeocodeAddress().getProvince();
                    } else {
                        cityName = result.getRegeocodeAddress().getCity();
                    }
                    // Only the first two characters of the geocoded city or province name are used
                    // to look up the local city table. A name shorter than two characters finds no
                    // city, and an empty lookup result leaves currentCity unchanged.
                    ArrayList<HotelCityModel> searchResult = cityName.length() < 2 ? new ArrayList<HotelCityModel>() : mDBHelper.getHotelCityCodeByName(cityName.substring(0, 2));
                    if (searchResult.size() > 0) {
                        currentCity = searchResult.get(0);
                    }
                } else {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.hotel_location_failed));
                }

                // Any handled result switches the form back to city mode, even after the failure
                // toast.
                editCheckInCity.setVisibility(View.VISIBLE);
                mLocationAddressLayout.setVisibility(View.GONE);
                mLocationLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // Reads the group's current checked id rather than the checkedId argument. radio_star_one
        // clears the star filter to an empty string, the others set "2" to "5", and any other id
        // leaves starRated unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_star_one:
                conditionModel.starRated = "";
                break;
            case R.id.radio_star_two:
                conditionModel.starRated = "2";
                break;
            case R.id.radio_star_three:
                conditionModel.starRated = "3";
                break;
            case R.id.radio_star_four:
                conditionModel.starRated = "4";
                break;
            case R.id.radio_star_five:
                conditionModel.starRated = "5";
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 returns from the city list; a null data intent ends the method with no
        // change, and resultCode is not consulted.
        if(11 == requestCode)
        {
            if(null == data) return;
            isSearchNear = false;
            editCheckInCity.setVisibility(View.VISIBLE);
            mLocationAddressLayout.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.VISIBLE);
            hotelLocation.setText("");
            conditionModel.checkInCity = (HotelCityModel) data.getParcelableExtra("hotel");
            // The district belongs to the previous city, so it is cleared along with its label
            // before the new city's districts are requested.
            conditionModel.hotelPosition = null;
            conditionModel.hotelPositionId = null;
            if(null != conditionModel.checkInCity )
            {
                getBusinessAndDistinct(conditionModel.checkInCity.id);
            }
            setData();

        }
        if(1 == requestCode)
        {
            if(null == data) return;

            GetBusinessAndDistinctList getBusinessAndDistinctList = (GetBusinessAndDistinctList) data.getSerializableExtra("model");
            hotelLocation.setText(getBusinessAndDistinctList.name);
            // An entry of type 0 still shows its name but leaves hotelPosition and hotelPositionId
            // null; for example type 0 stores locationType 0 with no position, while type 1 stores
            // both name and id.
            conditionModel.hotelPosition = getBusinessAndDistinctList.type != 0 ? getBusinessAndDistinctList.name : null;
            conditionModel.hotelPositionId = getBusinessAndDistinctList.type != 0 ? getBusinessAndDistinctList.id : null;
            conditionModel.locationType = getBusinessAndDistinctList.type;
        }
    }

    /**
     * Sends a request carrying only the city id to the view model, which handles the response.
     */
    private void getBusinessAndDistinct(int cityId) {
        GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
        request.cityId = cityId;
        mHotelSearchViewModel.getBusinessAndDistinct(request);
    }

    private void checkLocation() {
        // With a fix already present, no listener is registered and no reverse geocode starts from
        // here.
        if (!mLocationHelper.hasGetLocation()) {
            mLocationHelper.setOnLocationChangedListener(new LocationHelper.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(LatLng latLng) {
                    // Each new fix starts an asynchronous reverse geocode within a 300 radius in
                    // AMap coordinates; the answer arrives in onRegeocodeSearched.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 300, GeocodeSearch.AMAP);
                    geocodeSearch.getFromLocationAsyn(query);
                }
            });
        }
    }

    /**
     * Moves focus to the focus layout and hides the soft keyboard, so the keyword field loses
     * focus after any form action.
     */
    private void isClickDone() {
        focus.requestFocus();
        ViewHelper.hideInput(getWindow().getDecorView());
    }


    /**
     * A new star fragment is built on every open and seeded with conditionModel and its defaults.
     */
    private void addFilterFragment() {
        filterFragment = new HotelStarFragment();
        filterFragment.setCondition(conditionModel);
        filterFragment.setDefault(true);
        filterFragment.setOnClickOutSideListener(new HotelStarFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideFilterFragment();
            }
        });
        filterFragment.setOnDateSelectedListener(new HotelStarFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String star, int leftIndex, int rightIndex, boolean isPrepay) {
                conditionModel.starRated = star;
                conditionModel.leftPricIndex = leftIndex;
                conditionModel.rightPricIndex = rightIndex;
                conditionModel.priceLow = mHotelSearchViewModel.getPriceRange(leftIndex);
                conditionModel.priceHigh = mHotelSearchViewModel.getPriceRange(rightIndex);
                conditionModel.isPrePay = isPrepay;

                // Low 100000, high 0 or the full 0 to 100000 range show as unlimited. Otherwise,
                // high 100000 with low 300 gives the rmb string, 300 and the above text; low 0
                // with high 500 gives the rmb string, 500 and the below text; and low 200 with
                // high 500 gives both bounds joined by a dash.
                if (conditionModel.priceLow == 100000 || conditionModel.priceHigh == 0 || (conditionModel.priceLow == 0 && conditionModel.priceHigh == 100000)) {
                    starBtn.setText(mHotelSearchViewModel.getStarTextById(star) + "，" + getString(R.string.hotel_price_unlimited));
                } else if (conditionModel.priceHigh == 100000) {
                    starBtn.setText(mHotelSearchViewModel.getStarTextById(star) + "，" + getString(R.string.rmb) + conditionModel.priceLow + getString(R.string.hotel_price_above));
                } else if (conditionModel.priceLow == 0 && conditionModel.priceHigh != 100000) {
                    starBtn.setText(mHotelSearchViewModel.getStarTextById(star) + "，" + getString(R.string.rmb) + conditionModel.priceHigh + getString(R.string.hotel_price_below));
                } else {
                    starBtn.setText(mHotelSearchViewModel.getStarTextById(star) + "，" + getString(R.string.rmb) + conditionModel.priceLow + "-" + getString(R.string.rmb) + conditionModel.priceHigh);
                }
                hideFilterFragment();
            }
        });
        // The fragment is added hidden in one transaction and shown in a second one, so the
        // slide_in_bottom animation plays on the show.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.star_layout, filterFragment, "HotelStarFragment").hide(filterFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(filterFragment).commitAllowingStateLoss();
    }

    private void showFilterFragment() {
        addFilterFragment();
        // Lets onBackPressed close the filter before anything else.
        isFilterFragmentDown = true;
    }


    private void addDatePicker() {
        datePickerFragment = new DatePickerFragment();
        // A date range is picked (not a single day), and the latest selectable day is today plus
        // 61 days.
        datePickerFragment.setSelectType(2);
        datePickerFragment.setSingleChoice(false);
        datePickerFragment.setMaxDate(DateUtils.getCurrentDate().plusDays(61));
        datePickerFragment.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                // Both dates are stored before setDate recomputes the nights, and only then is the
                // picker hidden.
                conditionModel.checkInDate = fromDate;
                conditionModel.checkOutDate = toDate;
                setDate();
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").hide(datePickerFragment).commitAllowingStateLoss();
    }

    boolean isDatePickerShown = false;

    private void showDatePicker() {
        // The picker is rebuilt on every open and preloaded with the current dates before it is
        // shown with the slide-in animation.
        addDatePicker();
        datePickerFragment.setSelectedDate(conditionModel.checkInDate, conditionModel.checkOutDate);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePickerFragment).commitAllowingStateLoss();
        isDatePickerShown = true;

    }

    public void hideDatePicker() {
        // Hide and remove run as separate transactions so the slide-out plays and the next open
        // starts from a fresh fragment; datePickerFragment must already exist from showDatePicker.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePickerFragment).commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    boolean isFilterFragmentDown = false;

    public void hideFilterFragment() {
        // Uses the same hide-then-remove sequence for the star filter, so filterFragment must
        // already have been created by showFilterFragment.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(filterFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).remove(filterFragment).commitAllowingStateLoss();
        isFilterFragmentDown = false;
    }

    public boolean checkValue() {
        // Returns true only when the chosen mode has its input: a location fix for a nearby
        // search, or a check-in city otherwise.
        if (isSearchNear) {
            // Until LocationHelper holds a fix, getLocation returns null and the nearby search
            // waits for it.
            location = mLocationHelper.getLocation();
            if (location == null) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.hotel_location_failed));
                return false;
            }
            conditionModel.latitude = location.latitude;
            conditionModel.longitude = location.longitude;
            conditionModel.isSearchNearBy = true;
        } else {
            // A missing city opens an error dialog instead of a toast and stops the search.
            if (conditionModel.checkInCity == null) {
                ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                errorInfoDialog.setErrorText(getString(R.string.hotel_city_title));
                errorInfoDialog.show(getFragmentManager(), "");
                return false;
            } else {
                conditionModel.isSearchNearBy = false;
            }
        }
        return true;

    }

    private void setData() {
        // The label changes only when the city has a non-empty name; in English it then shows the
        // spelling, even if that is empty. The dates are refreshed either way.
        if (conditionModel.checkInCity != null) {
            if (!StringUtils.isEmpty(conditionModel.checkInCity.name)) {
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    editCheckInCity.setText(conditionModel.checkInCity.spelling);
                } else {
                    editCheckInCity.setText(conditionModel.checkInCity.name);
                }
            }
        }
        setDate();
    }


    public void setDate() {
        String iStr = DateUtils.shortDate(conditionModel.checkInDate, getApplicationContext());
        String oStr = DateUtils.shortDate(conditionModel.checkOutDate, getApplicationContext());
        // Both dates must be non-null. The night count is the day difference from check-in to
        // check-out, so check-in on the 3rd and check-out on the 5th of the same month gives 2.
        conditionModel.checkDays = conditionModel.checkInDate.numDaysFrom(conditionModel.checkOutDate);
        checkInDate.setText(iStr + "-" + oStr);
        mNights.setText(conditionModel.checkDays + getString(R.string.check_night));
    }

    private void initSpinners(Context context) {

        // The spinner options come from array_trip_prepay, and the activity listens so
        // onItemSelected can turn the selected position into isPrePay.
        LabelUserTypeSpinnerAdapter purposeAdapter = new LabelUserTypeSpinnerAdapter(context, "", getResources().getStringArray(R.array.array_trip_prepay));
        purposeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        payTypeSpinner.setAdapter(purposeAdapter);
        payTypeSpinner.setOnItemSelectedListener(this);
    }
}
