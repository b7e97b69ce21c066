/*
 * Hotel search form screen. It gathers a destination city, check-in and check-out dates, pay type,
 * star filter, keyword and an optional area or current position into one HotelConditionModel, then
 * hands that model to HotelListActivity. onCreate builds the condition, picks the default city and
 * starts locating. Picker fragments and child activities write back into that same condition, and
 * reverse-geocode results arrive in onRegeocodeSearched, which resolves checkInCity for location
 * searches. The visibility flags make Back close open pickers first, and a search always runs
 * prepareSearch before startSearch.
 */
package com.solberio.android.hotel.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.solberio.android.BaseActivity;
import com.solberio.android.CityListActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.ApprovalConfigRequest;
import com.solberio.android.business.comm.BusinessListRequest;
import com.solberio.android.business.comm.GetBusinessAndDistinctList;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.common.PersonManager;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.flight.adapter.TextSpinnerAdapter;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.HistoryCityStore;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.helper.LocationHelper;
import com.solberio.android.hotel.fragment.HotelCityListFragment;
import com.solberio.android.hotel.fragment.HotelStarFragment;
import com.solberio.android.hotel.logic.HotelSearchRequester;
import com.solberio.android.hotel.model.HotelCityModel;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.MyRadioGroup;

import java.util.ArrayList;

public class HotelSearchActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, GeocodeSearch.OnGeocodeSearchListener,  MyRadioGroup.OnCheckedChangeListener {

    @Bind(R.id.edit_checkin_city) TextView editCheckInCity;
    @Bind(R.id.check_in_date) TextView checkInDate;
    @Bind(R.id.spinner_pay_type)  Spinner payTypeSpinner;
    @Bind(R.id.hotel_location)  TextView hotelLocation;
    @Bind(R.id.star)  TextView starBtn;
    @Bind(R.id.key_word)  EditText editKeyWords;
    @Bind(R.id.focus) LinearLayout focus;
    @Bind(R.id.location_layout) RelativeLayout mLocationLayout;
    @Bind(R.id.nights) TextView mNights;
    @Bind(R.id.location_address_label) TextView locationAddressLabel;
    @Bind(R.id.location_address) TextView locationAddress;
    @Bind(R.id.location_address_layout) LinearLayout mLocationAddressLayout;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;
    @Bind(R.id.spinner_layout) LinearLayout mLayoutSpinnerLayout;
    @Bind(R.id.length_line) View mViewLengthLine;


    /**
     * Last position read from locationHelper when a location-based search is prepared.
     */
    private LatLng latLng;
    /**
     * City matched from the reverse-geocoded address. It is kept apart from condition.cityModel
     * and only replaces it when nearby search is chosen or a location search is prepared.
     */
    HotelCityModel checkInCity;
    /**
     * The one search condition that every control on this screen edits and that is passed whole to
     * the result list.
     */
    HotelConditionModel condition;

    /**
     * Visibility flags read by onBackPressed. They must be updated whenever a picker opens or
     * closes, or Back will skip a dismissal or dismiss twice.
     */
    public boolean cityListVisible = false;
    public boolean useLocation = false;
    boolean datePickerVisible = false;
    boolean cityListRequested = false;
    boolean starPickerVisible = false;

    private DatePickerFragment datePickerFragment;
    private HotelStarFragment starFragment;
    GeocodeSearch geocodeSearch;
    private LocationHelper locationHelper;

    public static final String TAG = "HotelSearchActivity";
    private ActivityHelper cityHelper;
    HotelSearchRequester hotelRequester;

    /**
     * The order of steps matters. Views are bound before anything touches them, and condition must
     * exist before applyTripType and initDefaultCity write into it. geocodeSearch and
     * locationHelper must be ready before startLocating runs at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_search_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle(R.string.hotel_search_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // If the permission is not yet granted, this first locating attempt may produce nothing.
        // onRequestPermissionsResult then starts locating again after the user grants access.
        requestLocationPermission();

        hotelRequester = new HotelSearchRequester(this);
        condition = new HotelConditionModel();

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        locationHelper = new LocationHelper();
        locationHelper.init(this);
        applyTripType(AccountHelper.getTripType(this.getApplicationContext()));

        initDefaultCity();        
        refreshCheckInCity();
        setupPayTypeSpinner(this);

        cityHelper = new ActivityHelper(this);
        // An empty service phone hides the call row. getServicePhone must not return null here,
        // since equals is called on its result.
        if (AccountHelper.getServicePhone(this.getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

        startLocating();
    }

    /**
     * Trip type -1 asks the server for the approval configuration and leaves the result to the
     * success or error action. Type 0 shows the pay-type spinner and marks the condition
     * available. Type 1 hides the spinner, shows the divider line and forces a domestic search.
     * Any other value changes nothing.
     */
    private void applyTripType(int tripType) {           
        switch (tripType) {
            case -1: {
                final ApprovalConfigRequest approvalConfigRequest = new ApprovalConfigRequest();
                approvalConfigRequest.userId = AccountHelper.getUserId(this);
                UserApi
                        .getApprovalConfig(approvalConfigRequest)
                        .b(new ApprovalConfigSuccessAction(this), new ApprovalConfigErrorAction(this));
            }
             
            break;
            case 0: {
                condition.isAvailable = true;

                mViewLengthLine.setVisibility(View.GONE);
                  mLayoutSpinnerLayout.setVisibility(View.VISIBLE);
            }
            break;
            case 1: {
                mViewLengthLine.setVisibility(View.VISIBLE);
                condition.isAvailable = false;
                condition.isInternational = false;
                   mLayoutSpinnerLayout.setVisibility(View.GONE);
            }
            break;
        }
    }
    /**
     * Request code shared by requestLocationPermission and onRequestPermissionsResult to recognize
     * their own request.
     */
    private static int permissionRequestCode = 10;
    public void requestLocationPermission() {
        // Runtime permission requests exist only from Android M. On older versions permissions are
        // granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is coarse location because of the request
        // array's order. Granting it restarts the locating that onCreate could not complete.
        if ((requestCode == permissionRequestCode) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            startLocating();
        }
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped before the activity is destroyed, so the helper stops
        // calling back into it.
        locationHelper.stopLocation();
        super.onDestroy();
    }

    @OnClick(R.id.select_date_layout)
    public void submit1() {
        openDatePicker();
        hideKeyboard();
    }

    @OnClick(R.id.city_layout)
    public void submit2() {
        openCityList();
        hideKeyboard();
    }

    @OnClick(R.id.search_btn)
    public void submit3() {
        // Persons held by PersonManager are cleared on every search tap, even when prepareSearch
        // then refuses to search.
        PersonManager.getInstance().clear();

        if (prepareSearch())
            startSearch();
        hideKeyboard();
    }

    @OnClick(R.id.image_around)
    public void submit4() {

        // Nearby search drops any chosen area and sets the sort type to 0, because those belong to
        // a city search. useLocation makes prepareSearch use coordinates instead.
        condition.address = null;
        condition.searchText = null;
        condition.sortType = 0;
        useLocation = true;

        editCheckInCity.setVisibility(View.GONE);
        mLocationAddressLayout.setVisibility(View.VISIBLE);
        mLocationLayout.setVisibility(View.GONE);

        // If a city was already resolved from an earlier location fix, it becomes the condition's
        // city at once. Otherwise a later fix sets checkInCity, and prepareSearch copies it in.
        if (checkInCity != null) {
            condition.cityModel = checkInCity;

        }

        startLocating();
        hideKeyboard();
    }

    @OnClick(R.id.location_layout)
    public void submit5() {
        // An area can only be picked inside a city, so without one a message is shown instead. The
        // chosen area comes back under request code 0x01 in onActivityResult, and the current
        // searchText is passed along as hotelPositionId.
        if (condition.cityModel == null) {
            View root = getWindow().getDecorView();
            DialogHelper.showMessage(root.findViewById(android.R.id.content), getString(R.string.hotel_no_select_city));
        } else {
            Intent intent = new Intent(HotelSearchActivity.this, HotelLocationListActivity.class);
            intent.putExtra("cityId", condition.cityModel.cityId);
            intent.putExtra("hotelPositionId", condition.searchText);
            startActivityForResult(intent, 0x01);
            hideKeyboard();
        }
    }

    @OnClick(R.id.select_star_layout)
    public void submit6() {

        openStarPicker();
        focus.requestFocus();
        DialogHelper.hideSoftInput(getWindow().getDecorView());
        hideKeyboard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);

        }
        return b;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        // Position 0 of the pay-type list gives a domestic search; any other position is
        // international. For example, selecting position 1 sets isInternational to true.
        if (adapterView == payTypeSpinner) {
            if (pos == 0) {
                condition.isInternational = false;
            } else {
                condition.isInternational = true;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * With no city history, a fixed default city is used. Otherwise the first history entry
     * becomes the condition's city. The label shows the English or the local name, depending on
     * LocaleHelper.
     */
    private void initDefaultCity() {
        HistoryCityStore hotelCityStore = new HistoryCityStore(this);
        ArrayList<HotelCityModel> hotelCityModels = hotelCityStore.getHistoryCities();
        if (hotelCityModels.size() == 0 ) {
            HotelCityModel model = new HotelCityModel();
            model.cityName = "上海";
            model.cityEnName = "ShangHai";
            model.cityId = 448;
            condition.cityModel = model;

            if (LocaleHelper.isEnglish(this.getApplicationContext())) {
                editCheckInCity.setText(condition.cityModel.cityEnName);
            } else {
                editCheckInCity.setText(condition.cityModel.cityName);
            }

        } else {
            condition.cityModel=hotelCityModels.get(0);
            if (LocaleHelper.isEnglish(this.getApplicationContext())) {
                editCheckInCity.setText(hotelCityModels.get(0).cityEnName);
            } else {
                editCheckInCity.setText(hotelCityModels.get(0).cityName);
            }
        }

    }

    /**
     * The chosen city comes back under request code 0x0B. checkInCity is passed as the current
     * city, so it is null until a location fix has matched a city.
     */
    private void openCityList() {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_HOTEL.getValue());
        intent.putExtra("currentCity", checkInCity);
        startActivityForResult(intent,0x0B);

        cityListRequested = true;

    }


    /**
     * Finds the city list fragment by its tag and closes it. It then clears the flag, so the next
     * Back press falls through.
     */
    private void dismissCityList() {
        HotelCityListFragment fragment = (HotelCityListFragment) getFragmentManager().findFragmentByTag("HotelCityListFragment");
        fragment.close();

        cityListVisible = false;

    }

    /**
     * saveCondition runs before the price defaults are applied, so the saved copy keeps the raw
     * prices while the list receives normalized ones. A minPrice of 100000 becomes 0 and a
     * maxPrice of 0 becomes 100000. For example, an untouched range of 0 to 0 is sent as 0 to
     * 100000. cityModel must be set, which prepareSearch checks.
     */
    public void startSearch() {
        if (!StringUtils.isEmpty(editKeyWords.getText().toString())) {
            condition.keyword = editKeyWords.getText().toString();
        } else {
            condition.keyword = "";
        }

        hotelRequester.saveCondition(condition);

        if (condition.minPrice == 100000) {
            condition.minPrice = 0;
        }

        if (condition.maxPrice == 0) {
            condition.maxPrice = 100000;
        }

        // set hotel city

        condition.remark = condition.cityModel.cityName;

        Intent intent = new Intent(HotelSearchActivity.this, HotelListActivity.class);
        intent.putExtra("condition", condition);
        startActivity(intent);
    }


    /**
     * Back closes the topmost overlay first, in this order: star picker, then date picker, then
     * city list. It only leaves the screen when none of them is open.
     */
    @Override
    public void onBackPressed() {
        if (starPickerVisible) {
            hideStarPicker();
        } else {
            if (datePickerVisible) {
                hideDatePicker();
            } else {
                if (cityListVisible) {
                    dismissCityList();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only a result with code 1000 and a non-null address is handled. Anything else leaves the
        // address layout showing and keeps location running.
        if (i == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
            String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            // An empty address, or one shorter than three characters, counts as a failed fix and
            // is reported to the user.
            if (!TextUtils.isEmpty(formatAddress) && formatAddress.length() >= 3) {
                locationAddress.setText(formatAddress);

                String cityName;
                // When the address has no city, the province stands in for it. Only the first two
                // characters are used to search the local city list; for example, a five-character
                // name is searched by its first two. The first match becomes checkInCity, and with
                // no match the previous value stays.
                if (TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getCity())) {
                    cityName = regeocodeResult.getRegeocodeAddress().getProvince();
                } else {
                    cityName = regeocodeResult.getRegeocodeAddress().getCity();
                }

                ArrayList<HotelCityModel> cities = cityHelper.searchCities(cityName.substring(0, 2));
                if (cities.size() > 0) {
                    checkInCity = cities.get(0);
                }

            } else {
                View root = getWindow().getDecorView();
                DialogHelper.showMessage(root.findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
            }

            // After any handled result, success or failure, the form returns to city mode and
            // locating stops. Each startLocating run therefore ends after one handled fix.
            editCheckInCity.setVisibility(View.VISIBLE);
            mLocationAddressLayout.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.VISIBLE);
            locationHelper.stopLocation();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
    @Override
    public void onCheckedChanged(MyRadioGroup group, int checkedId) {
        // The choice follows the group's checked button rather than checkedId. The first button
        // clears brandCode to an empty string, and the others set "2" to "5".
        switch (group.getCheckedRadioButtonId()) {
            case R.id.radio_star_one:
                condition.brandCode = ""; 
                break;

            case R.id.radio_star_two:
                condition.brandCode = "2"; 
                break;
            case R.id.radio_star_three:
                condition.brandCode = "3"; 
                break;
            case R.id.radio_star_four:
                condition.brandCode = "4"; 
                break;
            case R.id.radio_star_five:
                condition.brandCode = "5"; 
                break;

        }
    }
   
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // City list result: with no data, the current city is kept. A new city turns off location
        // mode and clears the area label and area fields. It then loads the city's business areas
        // and redraws the city and date labels.
        if (0x0B == requestCode) {
            if (data == null) {
                return;
            }
            useLocation = false;

            editCheckInCity.setVisibility(View.VISIBLE);
            mLocationAddressLayout.setVisibility(View.GONE);
            mLocationLayout.setVisibility(View.VISIBLE);
            hotelLocation.setText("");
            condition.cityModel = data.getParcelableExtra("hotel");

            condition.address = null;
            condition.searchText = null;

            if (condition.cityModel != null) {
                loadCityInfo(condition.cityModel.cityId);
            }

            refreshCheckInCity();
        }

        // Area result: the name is always shown. Type 0 clears address and searchText, while any
        // other type stores the name and id. sortType takes the type in both cases.
        if (0x01 == requestCode && data != null) {
            GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) data.getSerializableExtra("model");
            hotelLocation.setText(model.name);
            condition.address = model.type != 0 ? model.name : null;
            condition.searchText = model.type != 0 ? model.id : null;
            condition.sortType = model.type;
        }
    }

    /**
     * Asks hotelRequester for the business areas of the given city. The response is handled inside
     * HotelSearchRequester.
     */
    private void  loadCityInfo(int cityId) {
        BusinessListRequest request = new BusinessListRequest();
        request.cityId = cityId;

        hotelRequester.loadBusinessList(request);
    }

    private void startLocating() {
        // The guard prevents a second location run while one is active. startLocating is called
        // from onCreate, from the permission result and from submit4.
        if (!locationHelper.isLocating()) {
            locationHelper.startLocation(new LocationResultListener(this));
        }
    }

    private void hideKeyboard() {
        HotelSearchActivity context = HotelSearchActivity.this;
        // Moving focus to the focus view takes it away from the keyword field before the soft
        // keyboard is hidden.
        focus.requestFocus();
        DialogHelper.hideSoftInput(context.getWindow().getDecorView());
    }
    /**
     * The fragment receives the shared condition. It is added hidden in one transaction and shown
     * in a second, so the slide-in animation plays on the show.
     */
    private void showStarPicker() {
        starFragment = new HotelStarFragment();
        starFragment.setCondition(condition);
        starFragment.setShowButtons(true);
        starFragment.setOnConfirmListener(new StarConfirmListener(this));
        starFragment.setOnCancelListener(new StarCancelListener(this));

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.star_layout, starFragment, "HotelStarFragment")
                .hide(starFragment)
                .commitAllowingStateLoss();

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(starFragment)
                .commitAllowingStateLoss();
    }
    private void openStarPicker() {
        showStarPicker();
        starPickerVisible = true;
    }
    /**
     * Dates can be chosen up to 61 days from today, and setSingleDate(false) allows more than one
     * date. The fragment is added hidden; openDatePicker shows it.
     */
    private void showDatePickerFragment() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSelectType(2);
        datePickerFragment.setSingleDate(false);
        datePickerFragment.setMaxDate(DateUtils.today().plusDays(61));

        datePickerFragment.setOnCancelListener(new DateCancelListener(this));

        datePickerFragment.setOnDateSelectedListener(new DateSelectedListener(this));

        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }
    /**
     * A new fragment is created on every open. It is seeded with the condition's current dates
     * before it is shown with the slide-in animation.
     */
    private void openDatePicker() {
        showDatePickerFragment();

        datePickerFragment.setDates(condition.checkInDate, condition.checkOutDate);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();

        datePickerVisible = true;
    }

    /**
     * The fragment is hidden and then removed, so the next open starts with a new one. The flag is
     * cleared for onBackPressed.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerVisible = false;
    }
    public void hideStarPicker() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(starFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .remove(starFragment)
                .commitAllowingStateLoss();
        starPickerVisible = false;
    }
    
    /**
     * Returns true only when a search can run. In location mode it needs checkInCity from a
     * reverse-geocode, and until then it shows a waiting message. Once ready, it copies
     * coordinates from locationHelper, sets the city and allows credit. In city mode it needs
     * condition.cityModel and disallows credit.
     */
    public boolean prepareSearch() {
        boolean toSearch = false;
        if (useLocation) {
            if (checkInCity == null) {
                final MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage("正在获取定位信息...");
                dialog.show(getFragmentManager(), "");
            } else {
                  latLng = locationHelper.getLatLng();
                condition.latitude = latLng.latitude;
                condition.longitude = latLng.longitude;
                condition.cityModel = checkInCity;
                condition.isAllowCredit = true;
                toSearch = true;
            }
        } else {
            if (condition.cityModel == null) {  
                final MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setMessage(getString(R.string.hotel_city_title));
                dialog.show(getFragmentManager(), "");
            } else {
                condition.isAllowCredit = false;
                toSearch = true;
            }
        }
        return toSearch;
    }

    private void refreshCheckInCity() {
        // The city label is skipped when there is no city or no local name, but the dates are
        // always redrawn.
        if (condition.cityModel != null && !StringUtils.isEmpty(condition.cityModel.cityName)) {
            if (LocaleHelper.isEnglish(HotelSearchActivity.this.getApplicationContext())) {
                editCheckInCity.setText(condition.cityModel.cityEnName);
            } else {
                editCheckInCity.setText(condition.cityModel.cityName);
            }
        }

        updateDateText();
    }

    public void updateDateText() {
        String checkInDay = DateUtils.formatDate(condition.checkInDate, getApplicationContext());
        String checkOutDay = DateUtils.formatDate(condition.checkOutDate, getApplicationContext());
        // The number of nights is computed from the two condition dates and stored back into
        // stayDays before the label shows it. Both dates must be non-null.
        condition.stayDays = condition.checkInDate.numDaysFrom(condition.checkOutDate);

        checkInDate.setText(checkInDay + "-" + checkOutDay);
        mNights.setText(condition.stayDays + getString(R.string.check_night));
    }

    /**
     * The entry order of array_trip_prepay must match onItemSelected, where position 0 means
     * domestic. The activity itself receives the selection events.
     */
    private void setupPayTypeSpinner(Context context) {
        final String[] payTypeArray = context.getResources().getStringArray(R.array.array_trip_prepay);
        TextSpinnerAdapter adapter = null;
            adapter = new TextSpinnerAdapter(context, "", payTypeArray);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        payTypeSpinner.setAdapter(adapter);
        payTypeSpinner.setOnItemSelectedListener(this);
        
    }
    
    /**
     * Builds a call dialog for the customer service number. Its button events go to
     * CustomerServiceDialogListener.
     */
    public void customer_service_click(View v) {     
        final String customer_service = getString(R.string.customer_service);       
        DialogHelper.createCallDialog(this, customer_service, new CustomerServiceDialogListener(this)).show();

    }  
   
    
}
