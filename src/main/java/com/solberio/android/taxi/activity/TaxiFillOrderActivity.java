/*
 * Drives the taxi order form: it collects start and destination points with their cities, booking
 * time, passenger, cost center and payment mode, fetches a price estimate, and places the order.
 * onCreate wires the views and restores points from the launching intent, or starts a location fix
 * whose reverse-geocoded address becomes the start point; it then loads cities, cost centers and
 * company-account settings. Changes to points, payment switch or cost center flow into
 * refreshEstimate, applyEstimate and updateSubmitButton, which share the point, city, time,
 * cost-center and cached-estimate fields. Submitting runs startSubmit, then placeOrder and
 * validateOrder; it builds a signed request and, on success, opens the order detail screen and
 * finishes.
 */
package com.solberio.android.taxi.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.account.AccountHelper;
import com.solberio.android.account.UserInfoManager;
import com.solberio.android.alipay.AlipayEncoder;
import com.solberio.android.alipay.Base64Util;
import com.solberio.android.business.account.CompanyAccount;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.CostCenterRequest;
import com.solberio.android.business.comm.GetCostCenterModel;
import com.solberio.android.business.comm.YunBarPushModel;
import com.solberio.android.business.taxi.CityCarLevel;
import com.solberio.android.business.taxi.GetDiEstimatePriceResponse;
import com.solberio.android.business.taxi.PlaceOrderSolberioRequest;
import com.solberio.android.business.taxi.PlaceOrderSolberioResponse;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.business.taxi.TaxiCityRequest;
import com.solberio.android.business.taxi.TaxiPriceRequest;
import com.solberio.android.business.taxi.TaxiProductModel;
import com.solberio.android.common.activity.SelectGroupOrderActivity;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.AppConfig;
import com.solberio.android.helper.DateRangeHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.LocationHelper;
import com.solberio.android.payment.CorpPayChecker;
import com.solberio.android.taxi.adapter.CarTypeAdapter;
import com.solberio.android.taxi.adapter.SearchResultAdapter;
import com.solberio.android.taxi.fragment.TaxiCityListFragment;
import com.solberio.android.taxi.fragment.TaxiDatePickerFragment;
import com.solberio.android.taxi.service.TaxiOrderService;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.MyLayoutManager;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.SlideSwitcher;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the TextWatcher for the three remark fields and as the listener for AMap POI searches
 * and reverse-geocoding results. The AMap search classes therefore call back into this activity
 * directly.
 */
public class TaxiFillOrderActivity extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener,
        GeocodeSearch.OnGeocodeSearchListener {
    public static final String TAG = "TaxiFillOrderActivity";
    TaxiOrderService taxiService;
    /**
     * toCity starts as fromCity when no destination city is passed in. searchPoi uses the district
     * of whichever city matches the side being edited.
     */
    TaxiCityModel fromCity, toCity;
    /**
     * Comes from the intent or from reverse geocoding. It must be non-null before an estimate is
     * requested or an order is placed.
     */
    PoiItem fromPoi;
    PoiItem toPoi;
    /**
     * The reverse-geocoded current position, tagged with the ad code "location". It is listed
     * first when searching for a start point.
     */
    private PoiItem locationPoi;
    UserInfoResponse userInfo;
    /**
     * Defaults to the logged-in user's name and mobile. A contact picked in SelectContactActivity
     * replaces both.
     */
    private PersonModel passenger = new PersonModel();
    /**
     * Holds either the text of R.string.now or a formatted time. Comparing it with
     * getString(R.string.now) selects an immediate or a booked order, in both the estimate and the
     * order request.
     */
    String bookingTime;

    private ActivityHelper taxiHelper;
    /**
     * One estimate is cached per payment mode, so toggling the switch back reapplies a stored
     * response instead of calling the server again.
     */
    GetDiEstimatePriceResponse privateEstimate = null;
    GetDiEstimatePriceResponse companyEstimate = null;
    /**
     * Sent as the order's pay type. It is set to 1 when the company account can pay and to 2 for
     * private payment, including the retry after a failed company charge.
     */
    int payType;

    /**
     * While true, refreshEstimate calls the server. After the first successful estimate it becomes
     * false, and later calls reapply the cached response for the current payMode.
     */
    boolean needRefresh = true;
    /**
     * Lets onBackPressed close the date picker before it considers leaving the screen.
     */
    private boolean datePickerShown = false;
    MaterialDialog carTypeDialog;
    private LinearLayout carTypeLayout;

    /**
     * These fields are assigned by the generated ViewBinder in the same package, so they must stay
     * non-private and keep the types that binder casts to.
     */
    @Bind(R.id.car_type_image)
    ImageView carTypeImageView;
    @Bind(R.id.estimate_price)
    LinearLayout estimatePriceLayout;
    @Bind(R.id.cost_center_info)
    TextView mTvCostCenterInfo;
    @Bind(R.id.cost_center_info_layout)
    View mLayoutCostCenter;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;
    @Bind(R.id.booking_name)
    TextView mTvBookingName;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.from_address_view)
    TextView mTvFromAddress;
    @Bind(R.id.edit_layout)
    View mEditLayout;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.to_address_view)
    TextView mTvToAddress;
    @Bind(R.id.submit_taxi_type)
    PaperButton mTvSubmitTaxiType;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.cost_switch)
    SlideSwitcher mCostSwitch;
    @Bind(R.id.pay_select)
    TextView mTvPaySelect;
    @Bind(R.id.taxi_didi_price)
    TextView mTvTaxiDidiPrice;
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    ProgressDialogFragment loadingDialog;
    /**
     * 1 for an immediate order, 2 for a booked one; set in placeOrder.
     */
    int orderType;

    /**
     * Reads selectedCar and priceDetail, which only applyEstimate fills.
     */
    @OnClick(R.id.estimate_price)
    public void showDetail(){
        showPriceDetail();
    }

    @OnClick(R.id.booking_time_layout)
    void bookingOnClick() {
        showDatePicker();
    }

    /**
     * When the address edit area is visible, it is hidden and the city list fragment is shown in
     * its place; otherwise hideCityList removes the list and shows the edit area again.
     */
    @OnClick(R.id.city_view)
    void cityView() {
        if (mEditLayout.getVisibility() == View.VISIBLE) {
            mEditLayout.setVisibility(View.GONE);
            showCityList();
        }else {
            hideCityList();
        }
    }

    /**
     * Opens the search panel in start mode. The result list is seeded with the current-location
     * entry followed by previously used start points, and the search box is prefilled with the
     * current start text.
     */
    @OnClick(R.id.from_address_view)
    void submit(View view) {
        // searchingFrom chooses which city's district the POI query uses. It also decides whether
        // the location entry is put at the top of the results.
        searchingFrom = true;
        searchActive = true;
        searchAdapter.clear();
        searchAdapter.addItem(locationPoi);
        ArrayList<PoiItem> pois = new ActivityHelper(this).getHistoryPois(searchingFrom);
        searchAdapter.addItems(pois);
        searchAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_start));
        mEditSearchView.setText(mTvFromAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_start);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        // The city label shows the city of the side being edited, or a placeholder when that city
        // is still unknown.
        if(fromCity != null) {
            mTvCityView.setText(fromCity.name);
        }else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.taxi_start));
        // showInput toggles the keyboard rather than forcing it open.
        showInput(view);
    }

    /**
     * Same as submit, but for the destination: no current-location entry is listed and the
     * destination marker and title are used.
     */
    @OnClick(R.id.to_address_view)
    void toAddressView(View view) {
        searchingFrom = false;
        searchActive = true;
        searchAdapter.clear();
        ArrayList<PoiItem> pois = new ActivityHelper(this).getHistoryPois(searchingFrom);
        searchAdapter.addItems(pois);
        searchAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if(toCity != null) {
            mTvCityView.setText(toCity.name);
        }else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.choose_arrive));
        showInput(view);
    }

    @OnClick(R.id.submit_taxi_type)
    void submitTaxiType() {
        startSubmit();
    }

    /**
     * Request code 1 is matched in onActivityResult, which only accepts result code 100 from the
     * contact picker.
     */
    @OnClick(R.id.booking_other_layout)
    void bookingOtherLayout() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("type_color", 13);
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    void costLayout() {
        openCostCenters();
    }

    /**
     * Checks the prerequisites in order and shows a tip for the first missing one. The car-type
     * dialog opens only when start, destination and booking time are all set.
     */
    @OnClick(R.id.select_type)
    void selectType() {
        if (fromPoi == null) {
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_start));
        } else if (toPoi == null) {
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.choose_arrive));
        } else if (bookingTime.equals("")) {
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_select_time));
        } else {
            showCarTypeDialog();
        }
    }

    @OnClick(R.id.pay_tips)
    void payTips() {
        showPayTips();
    }

    /**
     * Built by applyEstimate, one line per car level in price order. It stays null until the first
     * estimate, and until then showCarTypeDialog does nothing.
     */
    private ArrayList<String> priceTexts;
    /**
     * Also decides whether onPoiSearched puts locationPoi above the search results.
     */
    boolean searchingFrom = true;// 搜索出发地时为true，否则为false
    /**
     * Split on commas from the stored note tips. Indices 0 to 2 map to the three remark fields; an
     * entry equal to "无" hides that field and sends an empty tip.
     */
    private String[] noteTips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_fill_order_layout);
        // Must follow setContentView, since binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        initToolbar();
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(getString(R.string.fill_order));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        String tipsStr = AccountHelper.getNoteTips(getApplicationContext());
        if(!StringUtils.isEmpty(tipsStr)){
            noteTips = tipsStr.split(",");
        }
        carTypeImageView.setBackground(getResources().getDrawable(R.drawable.common));
        taxiService = new TaxiOrderService(this);

        // The submit button starts grey and disabled until updateSubmitButton decides otherwise.
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
        mTvSubmitTaxiType.setEnabled(false);
        // onPaymentSwitched ignores switch events with any other tag, so only this form's switch
        // changes the payment mode.
        mCostSwitch.setTag("TaxiFillOrderActivity");

        taxiHelper = new ActivityHelper(this);
        // Cached cities are used at once; when the cache is empty the list arrives later from the
        // server.
        loadCities();

        fromCity = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
        toCity = (TaxiCityModel) getIntent().getSerializableExtra("toTaxiCityModel");
        // When no start city is passed in, the start label shows a placeholder and a location fix
        // starts. Its reverse-geocoded address later fills fromPoi and, if possible, fromCity.
        if(fromCity != null) {
            mTvCityView.setText(fromCity.name);
        }else {
            mTvFromAddress.setText(getString(R.string.taxi_gain_address));
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            locationHelper = new LocationHelper();
            locationHelper.init(this);
            initLocation();
        }
        if(toCity == null){
            toCity = fromCity;
        }

        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        MyLayoutManager mLayoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(mLayoutManager);
        searchAdapter = new SearchResultAdapter(this);

        searchAdapter.setOnItemClickListener(new SearchItemClickListener(this));
        searchRecyclerView.setAdapter(searchAdapter);
        mEditSearchView.addTextChangedListener(new SearchTextWatcher(this));

        // When the caller passes a start point, the destination and location entries are restored
        // with it. The destination label is filled only when a destination exists.
        if(getIntent().getParcelableExtra("fromPoiItem") != null){
            fromPoi = getIntent().getParcelableExtra("fromPoiItem");
            toPoi = getIntent().getParcelableExtra("toPoiItemTaxi");
            locationPoi = getIntent().getParcelableExtra("location");
            mTvFromAddress.setText(fromPoi.toString());
            if(toPoi != null){
                mTvToAddress.setText(toPoi.toString());
            }
            if(companyEstimate != null)refreshEstimate();
        }
        // A passed destination also brings a booking time. When DateUtils.isLaterThan accepts that
        // time with a one-hour (3,600,000 ms) margin, pickup is set one hour earlier, e.g. 15:00
        // becomes 14:00; otherwise the order is immediate.
        if(getIntent().getParcelableExtra("toPoiItem")!=null){
            toPoi = getIntent().getParcelableExtra("toPoiItem");
            mTvToAddress.setText(toPoi.toString());
            String bookingTime = getIntent().getStringExtra("bookingTime");

            if(DateUtils.isLaterThan(DateUtils.parse(bookingTime),60 * 60 * 1000L)){
                long time = DateUtils.parse(bookingTime).getTime() - 60 * 60 * 1000L;
                mTvBookingTime.setText(DateUtils.format(time));
            }else {
                mTvBookingTime.setText(getString(R.string.now));
            }
            // bookingTime copies the label text, so the later comparisons with R.string.now see
            // exactly what is displayed.
            this.bookingTime = mTvBookingTime.getText().toString();
            // The first cached city whose name contains the destination's city name becomes
            // toCity.
            for (TaxiCityModel city : taxiHelper.getCities()){
                if (city.name.contains(toPoi.getCityName())){
                    toCity = city;
                    mTvCityView.setText(toCity.name);
                    break;
                }
            }
            // A destination without a known city is rejected: a message is shown and the
            // destination is cleared.
            if(toCity == null){
                showMessage(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoi = null;
            }
        }else {
            // Without a passed destination the order defaults to immediate.
            bookingTime = getString(R.string.now);
            mTvBookingTime.setText(bookingTime);
        }
        passenger.userName = userInfo.userName;
        passenger.mobile = userInfo.mobile;
        mTvBookingName.setText(getString(R.string.for_self)+" "+userInfo.userName);

        loadCostCenters();

        if(!AccountHelper.isPayTipShown(getApplicationContext())){
            showPayTips();
        }
        if(AccountHelper.getServicePhone(getApplicationContext()).equals("")){
            phoneLayout.setVisibility(View.GONE);
        }
        // Listens for local broadcasts with action "ACTION". The receiver is unregistered in
        // onDestroy and onBackPressed.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        actionReceiver = new ActionBroadcastReceiver(this);
        localBroadcastManager.registerReceiver(actionReceiver, intentFilter);

        // Company-account settings and cost centers load asynchronously. refreshEstimate returns
        // early unless both cities and both points are already known.
        fetchAccountInfo();
        setupRemarkInputs();
        refreshEstimate();
    }
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver actionReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(actionReceiver);
    }

    /**
     * The picked contact becomes the passenger. The "for self" prefix is kept only when both
     * mobile and name equal the logged-in user's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 100) {
            if (data != null) {
                ContactModel model = (ContactModel) data.getSerializableExtra("data");
                if (model != null) {
                    passenger.userName = model.userName;
                    passenger.mobile = model.mobilephone;
                    if (model.mobilephone.equals(userInfo.mobile) && model.userName.equals(userInfo.userName)) {
                        mTvBookingName.setText(getString(R.string.for_self)+"  "+model.userName);
                    } else mTvBookingName.setText(model.userName);
                }
            }
        }
    }

    /**
     * Back closes layers in order: first the search panel and any city list, then the date picker.
     * Only when neither is open does it set result 100 and finish.
     */
    @Override
    public void onBackPressed() {
        localBroadcastManager.unregisterReceiver(actionReceiver);
        if(searchActive){
            hideCityList();
            mLayoutSearchList.setVisibility(View.GONE);
            searchActive = false;
            hideInput(mEditSearchView);
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(getString(R.string.fill_order));
        }else if(datePickerShown){
            hideDatePicker();
        }else {
            setResult(100);
            finish();
        }
    }

    /**
     * Shows a modal message dialog with an empty fragment tag.
     */
    public void showMessage(String tip) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.setMessage(tip);
        messageDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * On a successful check, the account is stored and the payment switch is reset so company
     * payment becomes available. A non-null failed result offers a retry, and a null result does
     * nothing.
     */
    public void fetchAccountInfo() {
        CorpPayChecker d = new CorpPayChecker(this);
        d.check(true, 4, data -> {
            if(data != null && data.succee){
                companyAccount = data;
                mCostSwitch.setenabled();
                mCostSwitch.reset();
            }else if (data != null) {
                showRetryDialog("获取支付方式失败，请重新获取");
            }
        });
    }

    /**
     * Null until fetchAccountInfo succeeds. While it is null, the update methods keep the submit
     * button disabled in company mode, and onPaymentSwitched forces private payment.
     */
    CompanyAccount companyAccount;

    /**
     * The first callback runs fetchAccountInfo again and the second only dismisses the dialog, so
     * retries can repeat until the check succeeds.
     */
    final void showRetryDialog(String tip){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.c("重新获取");
        builder.e("取消");
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(tip);
        builder.b((dialog, which) -> {
            fetchAccountInfo();
            dialog.dismiss();
        });
        builder.a((dialog, which) -> {
            dialog.dismiss();
        }).i();
    }

    /**
     * False between onPause and the next onStart. loadCities shows its error dialogs only while
     * this is true, because showing a dialog fragment after the state is saved throws.
     */
    boolean resumed = true;
    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        resumed = true;
        super.onStart();
    }

    /**
     * Used both by the city picker and to match the reverse-geocoded city. It stays null when the
     * cache is empty and the request fails.
     */
    ArrayList<TaxiCityModel> cityList;

    /**
     * Uses cached cities when the cache is not empty. Otherwise it requests them with rule 201: a
     * response with code 200 and a non-null list fills cityList, and any other result shows an
     * error while the screen is active.
     */
    public void loadCities() {
        ArrayList<TaxiCityModel> cities = taxiHelper.getCachedCities();
        if (cities.size() > 0) {
            cityList = cities;
        } else {
            TaxiCityRequest r = new TaxiCityRequest();
            r.channelId = "YOUR_CHANNEL_ID";
            r.rule = 201;
            taxiService.getCities(r)
                    .b(data -> {
                        if (data != null && data.code == 200 && data.cities != null) {
                            cityList = data.cities;
                        } else if(resumed) {
                            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                            messageDialogFragment.setMessage(getString(R.string.taxi_city_error2));
                            messageDialogFragment.show(getFragmentManager(),"");
                        }
                    }, discard -> {
                        if (resumed) {
                            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                            messageDialogFragment.setMessage(getString(R.string.taxi_city_error3));
                            messageDialogFragment.show(getFragmentManager(),"");
                        }
                    });
        }
    }

    private LocationHelper locationHelper;
    private GeocodeSearch geocodeSearch;

    /**
     * Runs only when no request is active. A fix with error code 0 is reverse-geocoded; any other
     * result, or an error, shows a tip and re-initialises the helper.
     */
    private void initLocation() {
        if (!locationHelper.isStarted()) {
            locationHelper.requestLocation(new LocationHelper.LocationCallback() {
                @Override
                public void onResult(AMapLocation data) {
                    if (data != null && data.getErrorCode() == 0) {
                        reverseGeocode(new LatLonPoint(data.getLatitude(), data.getLongitude()));
                    } else {
                        DialogHelper.showTip(getWindow().getDecorView().findViewById(
                                android.R.id.content), getString(R.string.location_unavailable));
                        locationHelper.init(TaxiFillOrderActivity.this);
                    }
                }
                @Override
                public void onError() {
                    DialogHelper.showTip(getWindow().getDecorView().findViewById(
                            android.R.id.content), getString(R.string.location_unavailable));
                    locationHelper.init(TaxiFillOrderActivity.this);
                }
            });
        }
    }

    /**
     * Makes sure only the first reverse-geocode callback fills the start point. It turns false
     * after success, an empty result or error 27, so later callbacks are ignored.
     */
    private boolean needGeocode = true;
    /**
     * Asks for the address within a 300 m radius of the point, in AMap coordinates. The answer
     * arrives in onRegeocodeSearched.
     */
    public void reverseGeocode(LatLonPoint point) {
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 300, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private PoiSearch.Query poiQuery;
    private PoiSearch poiSearch;
    private SearchResultAdapter searchAdapter;
    boolean searchActive = false;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Requires both cities, because the query is limited to the district of the side being edited.
     * It requests the first page of up to 20 POIs, and results arrive in onPoiSearched.
     */
    public void searchPoi(String key){

        if (null == fromCity) {
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.title_select_depart_city));
            messageDialogFragment.show(getFragmentManager(), "");
        }else if(toCity == null){
            MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
            messageDialogFragment.setMessage(getString(R.string.title_select_arrive_city));
            messageDialogFragment.show(getFragmentManager(), "");
        }else{
            poiQuery = new PoiSearch.Query(key, "", searchingFrom ? fromCity.district : toCity.district);
            poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
            poiQuery.setPageNum(0);// 设置查第一页
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Acts only on code 1000, or on 27 to show a network tip.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // A result whose query is not the latest poiQuery is dropped, so a slow earlier
                // search cannot overwrite newer results.
                if(poiResult.getQuery().equals(poiQuery)){// 是否是同一条
                    ArrayList<PoiItem> poiItems = new ArrayList<>();
                    ArrayList<PoiItem>
                            list = poiResult.getPois();
                    String depPro = searchingFrom && fromCity != null ? fromCity.name : toCity != null ? toCity.name : "";
                    // An empty result list leaves the previous results on screen.
                    if(list != null && list.size() > 0) {
                        poiItems.addAll(list);
                        searchAdapter.clear();
                        if(searchingFrom)searchAdapter.addItem(locationPoi);
                        searchAdapter.addItems(poiItems);
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            } else {// 没有搜索到相关数据
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.none));
            }
        } else if (i == 27) {// 网络错误
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * On code 1000, the first usable address becomes the start point and its label; when fromCity
     * is still unknown it also becomes locationPoi. The screen then refreshes the submit button
     * and estimate.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 1000) {
            if(needGeocode) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    if (address == null || address.length() == 0) {
                        DialogHelper.showTip(
                                getWindow().getDecorView().findViewById(android.R.id.content),
                                getString(R.string.taxi_start));
                        return;
                    }
                    // The formatted address is used as the POI's title and snippet, with the
                    // queried point as its coordinates.
                    PoiItem poiItem = new PoiItem(address, regeocodeResult.getRegeocodeQuery().getPoint(), address, address);
                    // A city is matched only when none was passed in. The geocoded city, or the
                    // province when the city is empty, must contain a cached city name, so a
                    // geocoded "X City" matches the list entry "X".
                    if (fromCity == null) {
                        String city = regeocodeResult.getRegeocodeAddress().getCity();
                        if (city.equals("")) {
                            city = regeocodeResult.getRegeocodeAddress().getProvince();
                        }
                        if (cityList != null) {
                            for (TaxiCityModel c : cityList) {
                                if (city.contains(c.name)) {
                                    fromCity = c;
                                    break;
                                }
                            }
                        }
                        if (fromCity != null) mTvCityView.setText(fromCity.name);
                        // The "location" ad code marks this entry as the current position in the
                        // search list.
                        poiItem.setAdCode("location");
                        locationPoi = poiItem;
                    }
                    fromPoi = poiItem;
                    mTvFromAddress.setText(address);
                    updateSubmitButton();
                    refreshEstimate();
                } else {
                    DialogHelper.showTip(
                            getWindow().getDecorView().findViewById(android.R.id.content),
                            getString(R.string.none));
                }
                needGeocode = false;
            }
        } else if (rCode == 27) {
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.internet_failed));
            needGeocode = false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Works in three stages, each overwriting the last. The final state depends only on the
     * switch, costCenter and companyAccount: private mode ends enabled, and company mode needs
     * both a cost center and an account. For example, private mode with no destination still ends
     * enabled, and validateOrder then catches the missing point.
     */
    public void updateSubmitButton() {
        if (!bookingTime.equals("") && fromPoi != null && toPoi != null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        }
        if (!mCostSwitch.isOn()) {
            if (costCenter == null) {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                mTvSubmitTaxiType.setEnabled(false);
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            }
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }

        if(!mCostSwitch.isOn() && companyAccount == null){
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        }
    }

    /**
     * Like updateSubmitButton, but it uses the switch state carried by the event rather than
     * reading the switch. In company mode, cost center and account are checked together.
     */
    public void updateSubmitButtonBySwitch(boolean isChecked) {
        if (!bookingTime.equals("") && fromPoi != null && toPoi != null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        }
        if (!isChecked) {
            if (costCenter == null || companyAccount == null) {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                mTvSubmitTaxiType.setEnabled(false);
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            }
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
    }

    public void hideInput(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Toggles the soft keyboard, so calling it while the keyboard is open hides it.
     */
    public void showInput(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Rebuilds the car-type list each time so it reflects the latest priceTexts and selectedIndex.
     * Nothing is shown before an estimate exists.
     */
    public void showCarTypeDialog() {
        if (priceTexts != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            createCarTypeView();
            builder.a(carTypeLayout, false);
            builder.a(R.string.car_type);
            builder.x(R.color.blue);
            carTypeDialog = builder.h();
            carTypeDialog.show();
        }
    }

    /**
     * Index into carLevels, which applyEstimate sorts by ascending price, so 0 is the cheapest
     * level.
     */
    int selectedIndex = 0;

    /**
     * A fresh container is built each time, so no view is reused across dialogs.
     */
    private void createCarTypeView() {
        carTypeLayout = new LinearLayout(this);
        carTypeLayout.setOrientation(LinearLayout.VERTICAL);
        View v = getLayoutInflater().inflate(R.layout.car_type_recycle_layout, null);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.car_type_rv);
        MyLayoutManager mLayoutManager = new MyLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        CarTypeAdapter adapter = new CarTypeAdapter(this);
        adapter.setData(carLevels, priceTexts, selectedIndex);
        adapter.setOnItemClickListener(new CarTypeSelectListener(this));
        recyclerView.setAdapter(adapter);
        carTypeLayout.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Maps a car-level name to its small icon; any unlisted name gets the common icon.
     */
    final int getCarTypeDrawable(String name) {
        return name.equals("舒适型") ? R.drawable.comfort
                : name.equals("豪华型") ? R.drawable.luxury
                : name.equals("商务型") ? R.drawable.business
                : name.equals("优选型") ? R.drawable.perferably
                : R.drawable.common;
    }

    /**
     * The fragment is first added hidden and then shown in a second transaction, so the slide-in
     * animation runs on the show. commitAllowingStateLoss avoids a crash when called after the
     * state is saved.
     */
    public void showDatePicker() {
        TaxiDatePickerFragment taxiDatePickerFragment = new TaxiDatePickerFragment();
        taxiDatePickerFragment.setOnDatePickListener(new DatePickListener(this));
        taxiDatePickerFragment.setOnCancelListener(new DateCancelListener(this));
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.taxi_date_picker_layout, taxiDatePickerFragment,
                        "TaxiDatePickerFragment").hide(taxiDatePickerFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0).show(taxiDatePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Hides with the slide-out animation and then removes the fragment. The flag is cleared only
     * when the fragment was found.
     */
    public void hideDatePicker() {
        Fragment f = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (f != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom).hide(f)
                    .commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom).remove(f)
                    .commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    /**
     * Shows a non-cancelable progress dialog and starts placeOrder 500 ms later on the button's
     * handler. That same dialog is passed along so every outcome can dismiss it.
     */
    public void startSubmit() {
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");

        mTvSubmitTaxiType.postDelayed(() -> placeOrder(loadingDialog),500);
    }

    /**
     * Builds and sends the order only after validateOrder succeeds. Location, time, passenger,
     * city, remarks, note tips and the selected car are copied into the request, and a signature
     * is added. On a response with code 200 and an orderId, the order detail screen opens and this
     * screen finishes.
     */
    private void placeOrder(ProgressDialogFragment loadingDialog) {
        if (!validateOrder()) {
            loadingDialog.dismissAllowingStateLoss();
        } else {
            String otime = "";
            PlaceOrderSolberioRequest request = new PlaceOrderSolberioRequest();
            String signSource;
            // An immediate order sends an empty order time and type 1. A booked order sends the
            // booking text as the order time with type 2.
            if (bookingTime.equals(getString(R.string.now))) {
                orderType = 1;
            } else {
                otime = bookingTime;
                orderType = 2;
            }
            // Locations are sent as object-like strings, e.g. {addr:"Main St",lat:31.2,lng:121.4}.
            // The same string goes into both the signature and the request.
            String startLoc = "{addr:\""+ fromPoi.toString()+"\",lat:"+fromPoi.getLatLonPoint().getLatitude()+",lng:"+
                    fromPoi.getLatLonPoint().getLongitude()+"}";
            String destLoc = "{addr:\""+ toPoi.toString()+"\",lat:"+toPoi.getLatLonPoint().getLatitude()+",lng:"+
                    toPoi.getLatLonPoint().getLongitude()+"}";
            // Switch on means private payment (expense type 2, no cost center). Switch off means
            // company payment (expense type 1), which adds the cost center id and name to both the
            // signed text and the request. Keys follow the signing key in alphabetical order.
            if (mCostSwitch.isOn()) {
                signSource = AppConfig.getInstance().signKey
                        + "&actual_user_name=" + passenger.userName
                        + "&actual_user_phone=" + passenger.mobile
                        + "&appkey=YOUR_APP_KEY"
                        + "&city_id=" + fromCity.cityId
                        + "&city_name=" +fromCity.name
                        + "&dest_loc=" + destLoc
                        + "&order_time=" + otime
                        + "&order_type=" + orderType
                        + "&start_loc=" + startLoc
                        + "&tp_customer_phone=" + userInfo.mobile;
                request.expenseType = 2;
            } else {
                signSource = AppConfig.getInstance().signKey
                        + "&actual_user_name=" + passenger.userName
                        + "&actual_user_phone=" + passenger.mobile
                        + "&appkey=YOUR_APP_KEY"
                        + "&city_id=" + fromCity.cityId
                        + "&city_name=" + fromCity.name
                        + "&cost_center_id=" + costCenter.CostCenterListId
                        + "&cost_center_name=" + costCenter.CostCenterListName
                        + "&dest_loc=" + destLoc
                        + "&order_time=" + otime
                        + "&order_type=" + orderType
                        + "&start_loc=" + startLoc
                        + "&tp_customer_phone=" + userInfo.mobile;
                request.expenseType = 1;
                request.costCenterId = "" + costCenter.CostCenterListId;
                request.costCenterName = costCenter.CostCenterListName;
            }
            request.payType = payType;
            request.actualUserName = passenger.userName;
            request.actualUserPhone = passenger.mobile;
            request.cityId = fromCity.cityId;
            request.cityName = fromCity.name;
            request.destLoc = destLoc;
            request.orderTime = otime;
            request.orderType = orderType;
            request.startLoc = startLoc;
            request.tpCustomerPhone = userInfo.mobile;
            // The signature is the concatenated text, turned into bytes, encoded by AlipayEncoder
            // and then Base64-encoded. Any field added to the signed text must hold the same value
            // as the request field it mirrors.
            signSource = Base64Util.encode(AlipayEncoder.encode(signSource.getBytes()).getBytes());
            request.sig = signSource;

            request.moreRemarkOne = remarkOneText.getText().toString();
            request.moreRemarkTwo = remarkTwoText.getText().toString();
            request.moreRemarkThree = remarkThreeText.getText().toString();
            request.dynamicMD5 = selectedCar.dynamicMD5;
            // A missing tips list or the "无" marker sends an empty tip; otherwise the configured
            // tip text is sent.
            if(noteTips == null || noteTips[0].equals("无")){
                request.noteTooLTipOne = "";
            }else {
                request.noteTooLTipOne = noteTips[0];
            }
            if(noteTips == null || noteTips[1].equals("无")){
                request.noteTooLTipTwo = "";
            }else {
                request.noteTooLTipTwo = noteTips[1];
            }
            if(noteTips == null || noteTips[2].equals("无")){
                request.noteTooLTipThree = "";
            }else {
                request.noteTooLTipThree = noteTips[2];
            }
            request.orderProvider = 19;
            request.rule = 201;
            // The selected car level's code is sent as the required level, and the same level is
            // wrapped as the single product.
            request.requireLevel = selectedCar.code + "";
            TaxiProductModel carTypeInfo = new TaxiProductModel();
            carTypeInfo.sProdId = selectedCar.code;
            carTypeInfo.name = selectedCar.name;
            // The estimated price fills both price fields, and the normal unit price is the only
            // price detail entry.
            carTypeInfo.price = selectedCar.price;
            carTypeInfo.price2 = selectedCar.price;
            carTypeInfo.priceDetail = new String[]{selectedCar.normalUnitPrice+""};
            ArrayList<TaxiProductModel> products = new ArrayList<>();
            products.add(carTypeInfo);
            request.products = products;
            // Departure time is set only for booked orders, matching orderType 2.
            if (!bookingTime.equals(getString(R.string.now))) {
                request.departureTime = otime;
            }
            taxiService.placeOrder(request).b(data -> {
                PlaceOrderSolberioResponse plaOrderResponse = (PlaceOrderSolberioResponse) data;
                // A 200 response without an orderId is treated as a network failure.
                if (data != null && plaOrderResponse.code == 200) {
                    if (plaOrderResponse.orderId != null) {
                        Intent intent = new Intent(this, TaxiOrderDetailActivity.class);
                        intent.putExtra("TaxiPlaceOrderRequest", (Serializable) request);
                        intent.putExtra("orderId", plaOrderResponse.orderId);
                        // The pending-order count is passed on only when the user has at least
                        // one.
                        if (userInfo.businessQty > 0) {
                            intent.putExtra("unCompletedCount", userInfo.businessQty);
                        }
                        loadingDialog.dismissAllowingStateLoss();

                        startActivity(intent);
                        finish();
                    } else {
                        loadingDialog.dismissAllowingStateLoss();
                        DialogHelper.showTip(
                                getWindow().getDecorView().findViewById(android.R.id.content),
                                getString(R.string.internet_failed));
                    }
                } else {
                    loadingDialog.dismissAllowingStateLoss();
                    String msg;
                    if (plaOrderResponse != null && plaOrderResponse.msg != null) {
                        msg = plaOrderResponse.msg;
                    } else {
                        msg = getString(R.string.internet_failed);
                    }
                    // With no response, code 0 is recorded in the failure event.
                    showSubmitFailed(plaOrderResponse != null ? plaOrderResponse.code : 0, msg);
                }
            }, err -> {
                loadingDialog.dismissAllowingStateLoss();
                showSubmitFailed(0,getString(R.string.internet_failed));
            }, complete -> loadingDialog.dismissAllowingStateLoss());
        }
    }

    /**
     * Uses companyAccount, so it needs a completed account check. When personal payment is
     * allowed, confirming switches payType to 2 and resubmits; otherwise the dialog only informs.
     */
    final void showBalanceInsufficientDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (companyAccount.allowPersonalPay) {
            builder.v(R.string.ok);
            builder.D(R.string.cancel);
            builder.x(R.color.blue);
            builder.B(R.color.blue);
            builder.b("公司账户余额不足，您是否选择用车结束后使用支付宝支付继续下单");
            builder.b((dialog, which) -> {
                payType = 2;
                dialog.dismiss();
                startSubmit();
            });
            builder.a((dialog, which) -> {
                dialog.dismiss();
            });
        } else {
            builder.c("知道了");
            builder.x(R.color.blue);
            builder.b("呼叫专车失败，公司账户余额不足，请联系管理员处理");
            builder.a((dialog, which) -> {
                dialog.dismiss();
            });
        }
        builder.h().show();
    }

    /**
     * Same flow as the balance dialog: with personal payment allowed, confirming resubmits with
     * payType 2. Otherwise both buttons only dismiss.
     */
    public void showDeductFailedDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (companyAccount.allowPersonalPay) {
            builder.v(R.string.ok);
            builder.D(R.string.cancel);
            builder.x(R.color.blue);
            builder.B(R.color.blue);
            builder.b(getString(R.string.taxi_acount_confirm));
            builder.b((dialog, which) -> {
                payType = 2;
                dialog.dismiss();
                startSubmit();
            });
            builder.a((dialog, which) -> {
                dialog.dismiss();
            });
        } else {
            builder.v(R.string.ok);
            builder.D(R.string.cancel);
            builder.x(R.color.blue);
            builder.B(R.color.blue);
            builder.b("公司账户代扣失败，请联系客服");
            builder.b((dialog, which) -> {
                dialog.dismiss();
            });
            builder.a((dialog, which) -> {
                dialog.dismiss();
            });
        }
        builder.h().show();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. A null userInfo returns
     * false with no message.
     */
    public boolean validateOrder() {
        boolean result = false;
        if (userInfo != null) {
            // Names longer than 10 characters are rejected, e.g. an 11-character name fails here.
            if (passenger.userName.length() > 10) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.input_name_num));
            } else if (passenger.mobile == null || passenger.mobile.equals("")) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.input_phone_num));
            } else if (!StringUtils.isMobile(passenger.mobile)) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.input_phone_error));
            } else if (fromCity == null) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.title_select_depart_city));
            } else if (toCity == null) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.title_select_arrive_city));
            } else if (!mCostSwitch.isOn() && costCenter == null) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.select_costCenter));
            } else if(!DateRangeHelper.isInRange(userInfo.orderRange) && !mCostSwitch.isOn()){
                showMessage(getString(R.string.text_info_orderRange));
            } else if (fromPoi == null) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.taxi_start_error));
            } else if (toPoi == null) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.taxi_dest_address));
            } else if (selectedCar == null) {
                DialogHelper.showTip(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.taxi_select_car));
            } else if(!taxiService.isValidRemark(remarkOneText.getText().toString().trim())){
                remarkOneText.setError(getString(R.string.remarks_not_special_character));
            } else if(!taxiService.isValidRemark(remarkTwoText.getText().toString().trim())){
                remarkTwoText.setError(getString(R.string.remarks_not_special_character));
            } else if(!taxiService.isValidRemark(remarkThreeText.getText().toString().trim())){
                remarkThreeText.setError(getString(R.string.remarks_not_special_character));
            } else {
                result = true;
            }
        }
        return result;
    }

    List<GetCostCenterModel> costCenters;

    /**
     * Requests cost centers for the user's corp and uid. Only a code-200 response with a list
     * fills costCenters; other responses show a tip, and errors are ignored.
     */
    private void loadCostCenters() {
        CostCenterRequest r = new CostCenterRequest();
        r.corpId = AccountHelper.getCorpId(getApplicationContext());
        r.uids = new String[]{userInfo.uid};
        ApiService.getCostCenters(r)
                .b(data -> {
                    if (data != null && data.code == 200 && data.costCenterModels != null) {
                        costCenters = data.costCenterModels;
                    } else {
                        DialogHelper.showTip(
                                getWindow().getDecorView().findViewById(android.R.id.content),
                                "成本中心接口获取失败");
                    }
                }, err -> {
                });
    }

    /**
     * With no list loaded, it shows a tip and requests the list again. Otherwise it passes the
     * list to the selection screen.
     */
    public void openCostCenters(){
        if (costCenters == null) {
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    "成本中心接口获取失败");
            loadCostCenters();
        } else {
            Intent intent = new Intent(this, SelectGroupOrderActivity.class);
            intent.putExtra("data", (Serializable) costCenters);
            intent.putExtra("type_color", 13);
            startActivity(intent);
        }
    }

    GetCostCenterModel costCenter;

    /**
     * Receives the chosen cost center as a bus event, shows its name and re-evaluates the submit
     * button.
     */
    @BusReceiver
    public void onCostCenterSelected(GetCostCenterModel model) {
        costCenter = model;
        mTvCostCenterInfo.setText(model.CostCenterListName);
        updateSubmitButton();
    }

    /**
     * 1 requests and caches the company estimate, 2 the private one. It is also sent as the
     * estimate request's payMode.
     */
    int payMode = 1;

    /**
     * Switch on selects private payment: the cost center row is hidden and the cached or freshly
     * fetched private estimate is shown. Switch off tries company payment. That is refused outside
     * the user's order range or when company payment is not allowed, and without a loaded account
     * it falls back to private with a retry dialog.
     */
    @BusReceiver
    public void onPaymentSwitched(SlideSwitcher.SwitchChangeEvent event) {
        if(!"TaxiFillOrderActivity".equals(event.getTag())){
            return;
        }

        if (event.isOn()) {
            mLayoutCostCenter.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mTvPaySelect.setText(getText(R.string.use_car_private));
            payType = 2;
            payMode = 2;
            if(privateEstimate == null){
                needRefresh = true;
                refreshEstimate();
            }else {
                applyEstimate(privateEstimate);
            }
            updateSubmitButtonBySwitch(event.isOn());
        } else {
            // Outside the allowed order range, the form keeps private payment text and payType 2.
            // The private estimate is reapplied or fetched.
            if(!DateRangeHelper.isInRange(userInfo.orderRange)){
                showMessage(getString(R.string.text_info_orderRange));
                mCostSwitch.postDelayed(() -> {
                    try{
                        mCostSwitch.setChecked(false);
                        mCostSwitch.setClickable(true);
                        mCostSwitch.invalidate();
                    }catch (Exception ex){
                        Log.i(TAG,"ex:"+ex.toString());
                    }
                },500);
                mTvPaySelect.setText(getText(R.string.use_car_private));
                payType = 2;
                if(privateEstimate == null){
                    refreshEstimate();
                }else {
                    applyEstimate(privateEstimate);
                }
                updateSubmitButtonBySwitch(event.isOn());
            } else {
                if (companyAccount != null) {
                    if (companyAccount.companyPayEnabled || companyAccount.companyPrepayEnabled) {
                        payType = 1;
                        mTvPaySelect.setText(getText(R.string.use_car_company));
                        mLayoutCostCenter.setVisibility(View.VISIBLE);
                        mLine.setVisibility(View.VISIBLE);
                    }
                    else if (companyAccount.allowPersonalPay) {
                        payType = 2;
                        mTvPaySelect.setText(getText(R.string.use_car_private));
                        mLayoutCostCenter.setVisibility(View.VISIBLE);
                        mLine.setVisibility(View.VISIBLE);
                    }

                    // With no company or personal payment allowed, the switch is set back on after
                    // 500 ms and locked, and the user is told private payment is used.
                    if(!companyAccount.companyPayEnabled && !companyAccount.companyPrepayEnabled
                            && !companyAccount.allowPersonalPay){
                        mCostSwitch.postDelayed(() -> {
                            mCostSwitch.setChecked(true);
                            mCostSwitch.setClickable(false);
                            mCostSwitch.invalidate();
                        },500);
                        payType = 2;
                        mTvPaySelect.setText(getText(R.string.use_car_private));
                        DialogHelper.makeToast(this,"公司支付方式设置不支持因公出行，已为您设置因私用车").show();
                    }
                } else {
                    showRetryDialog("获取支付方式失败，请重新获取");

                    mCostSwitch.postDelayed(() -> {
                        try{
                            mCostSwitch.setChecked(true);
                            mCostSwitch.setClickable(false);
                            mCostSwitch.invalidate();
                        }catch (Exception ex){
                            Log.i(TAG,"ex:"+ex.toString());
                        }
                    },500);

                    payType = 2;
                    mTvPaySelect.setText(getText(R.string.use_car_private));
                }

                payMode = 1;

                // Even after a fallback to private payType, the company estimate is shown for
                // payMode 1.
                if(companyEstimate == null){
                    needRefresh = true;
                    refreshEstimate();
                }else {
                    applyEstimate(companyEstimate);
                }

                updateSubmitButtonBySwitch(event.isOn());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Once the focused remark field has text, its TextInputLayout error is cleared.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() > 0) {
            if (remarkOneText.hasFocus()) {
                remarkOneInput.setError(null);
            } else if (remarkTwoText.hasFocus()) {
                remarkTwoInput.setError(null);
            } else if (remarkThreeText.hasFocus()) {
                remarkThreeInput.setError(null);
            }
        }
    }

    ArrayList<CityCarLevel> carLevels;
    CityCarLevel selectedCar;
    String priceDetail;

    /**
     * Flattens the response map, sorts levels by ascending price and selects the level at
     * selectedIndex. It then fills the type and price labels, the per-level price texts and the
     * priceDetail breakdown.
     */
    public void applyEstimate(GetDiEstimatePriceResponse response) {

        carLevels = new ArrayList<>();
        for(Map.Entry<String,CityCarLevel> carLevel : response.data.entrySet()){
            carLevels.add(carLevel.getValue());
        }
        Collections.sort(carLevels,new PriceComparator());
        selectedCar = carLevels.get(selectedIndex);

        mTvTaxiType.setText(selectedCar.name);
        // A price that StringUtils.hasDecimal reports as whole is cut to an int, so 30.0 shows as
        // 30. Other prices go through formatDecimal.
        if (StringUtils.hasDecimal(selectedCar.price)) {
            mTvTaxiDidiPrice.setText(taxiService.formatPrice("" + StringUtils.formatDecimal(selectedCar.price)));
        } else {
            mTvTaxiDidiPrice.setText(taxiService.formatPrice("" + (int) selectedCar.price));
        }
        priceTexts = new ArrayList<>();
        if (carLevels != null) {
            for(CityCarLevel level : carLevels){
                if (StringUtils.hasDecimal(level.price)) {
                    priceTexts.add(level.name+"    "
                            +getString(R.string.taxi_estimate)+"￥" + StringUtils.formatDecimal(level.price));
                }else {
                    priceTexts.add(level.name+"    "
                            +getString(R.string.taxi_estimate)+"￥" +(int)level.price);
                }
            }
        }
        String normal = StringUtils.hasDecimal(selectedCar.normalUnitPrice) ? (StringUtils.formatDecimal(selectedCar.normalUnitPrice) + "") : (((int)selectedCar.normalUnitPrice) + "");
        String dynamic = StringUtils.hasDecimal(selectedCar.dynamicPrice) ? (StringUtils.formatDecimal(selectedCar.dynamicPrice) + "") : (((int)selectedCar.dynamicPrice) + "");
        // Three lines: start fee, per-kilometre price and dynamic surcharge.
        priceDetail = selectedCar.startPrice + "元起步费\n" + normal + "元/公里\n" + dynamic + "元动调溢价";
    }

    /**
     * With needRefresh false, it reapplies the cached estimate for payMode and updates the button
     * without any network call. Otherwise it requests a new estimate behind a non-cancelable
     * progress dialog.
     */
    public void refreshEstimate(){
        if (!needRefresh) {
            if(payMode == 1){
                applyEstimate(companyEstimate);
            }else {
                applyEstimate(privateEstimate);
            }
            updateSubmitButton();
        }else {
            // No request is made until both cities and both points are known.
            if(fromCity == null || toCity == null || fromPoi == null || toPoi == null)return;
            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
            progressDialogFragment.setMessage(getString(R.string.forecast));
            progressDialogFragment.setCancelable(false);
            progressDialogFragment.show(getFragmentManager(),"");
            TaxiPriceRequest request = new TaxiPriceRequest();
            request.channelId = "YOUR_CHANNEL_ID";
            request.cityId = fromCity.cityId;
            request.rule = 201;
            request.startLat = fromPoi.getLatLonPoint().getLatitude() + "";
            request.startLng = fromPoi.getLatLonPoint().getLongitude() + "";
            request.destLat = toPoi.getLatLonPoint().getLatitude()+ "";
            request.destLng = toPoi.getLatLonPoint().getLongitude()+ "";
            request.payMode = payMode;
            // timeType 0 means an immediate order and 1 a booked one, following the same
            // bookingTime check as placeOrder.
            request.timeType = 0;
            if(bookingTime.equals(getString(R.string.now))){
                request.timeType = 0;
            }else {
                request.timeType = 1;
            }
            taxiService.getEstimatePrice(request)
                    .b(data -> {
                        progressDialogFragment.dismissAllowingStateLoss();
                        // The result is cached under the payMode current at response time.
                        // Clearing needRefresh makes later calls reuse it.
                        if (data != null && data.code == 200) {
                            if(payMode == 1){
                                companyEstimate = data;
                                applyEstimate(companyEstimate);
                            }else {
                                privateEstimate = data;
                                applyEstimate(privateEstimate);
                            }
                            needRefresh = false;
                            updateSubmitButton();
                        }else {
                            DialogHelper.showTip(
                                    getWindow().getDecorView().findViewById(android.R.id.content),
                                    "预估价失败");
                        }
                    },err -> {
                        progressDialogFragment.dismissAllowingStateLoss();
                        Toast.makeText(this, getString(R.string.forecast_failed), Toast.LENGTH_SHORT).show();
                    });
        }
    }

    /**
     * The activity watches all three remark fields. Each tip entry either sets the field's hint
     * or, for "无", hides the field and its layout.
     */
    private void setupRemarkInputs() {
        remarkOneText.addTextChangedListener(this);
        remarkTwoText.addTextChangedListener(this);
        remarkThreeText.addTextChangedListener(this);
        if(noteTips != null){
            if(noteTips[0].equals("无")){
                remarkOneInput.setVisibility(View.GONE);
                remarkOneText.setVisibility(View.GONE);
            }else {
                remarkOneInput.setHint(noteTips[0]);
            }
            if(noteTips[1].equals("无")){
                remarkTwoInput.setVisibility(View.GONE);
                remarkTwoText.setVisibility(View.GONE);
            }else {
                remarkTwoInput.setHint(noteTips[1]);
            }
            if(noteTips[2].equals("无")){
                remarkThreeInput.setVisibility(View.GONE);
                remarkThreeText.setVisibility(View.GONE);
            }else {
                remarkThreeInput.setHint(noteTips[2]);
            }
        }
    }

    /**
     * Without a city list it only shows a tip. Otherwise it adds the picker fragment and hides the
     * keyboard so the list is not covered.
     */
    private void showCityList() {
        if(cityList == null){
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.taxi_city_error4));
        }else {
            TaxiCityListFragment taxiCityListFragment = new TaxiCityListFragment();
            taxiCityListFragment.setCities(cityList);
            taxiCityListFragment.setOnCitySelectListener(new CitySelectListener(this));
            getFragmentManager().beginTransaction().add(
                    R.id.city_list_layout, taxiCityListFragment, "TaxiCityListFragment")
                    .commitAllowingStateLoss();
            hideInput(mEditSearchView);
        }
    }

    /**
     * Shows the edit area again even when no city list fragment exists.
     */
    public void hideCityList() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment)
                    .commitAllowingStateLoss();
        }
        mEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Kept in a field so the confirm button's listener can dismiss the dialog it belongs to.
     */
    MaterialDialog payTipsDialog;

    /**
     * Called at start when the tip has not been shown before, and again by the pay tips button.
     * Each call marks the tip as shown.
     */
    public void showPayTips(){

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a((CharSequence) getString(R.string.taxi_pay_tip));
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        View contentView = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tipsView = (TextView) contentView.findViewById(R.id.tips);
        tipsView.setText(getString(R.string.taxi_tips));
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            payTipsDialog.dismiss();
        });
        builder.a(contentView, false);
        builder.d(false);
        payTipsDialog = builder.h();
        payTipsDialog.show();

        AccountHelper.setPayTipShown(this.getApplicationContext());

    }
    /**
     * Takes a single View parameter, the form an android:onClick layout handler needs. Confirming
     * opens the dialer with the number filled in but does not place the call.
     */
    public void customer_service_click(View view) {
        DialogHelper.createConfirmDialog(
                this,
                getString(R.string.customer_service),
                new DialogHelper.DialogListener() {
                    @Override
                    public void onYes() {
                        String tel = "4000000000";
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        startActivity(intent);
                    }

                    @Override
                    public void onNo() {
                    }
                })
                .show();
    }

    private void showPriceDetail() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.taxi_estimate,null,false);
        fillPriceDetail(contentView);
        builder.a(R.string.taxi_price_detail);
        builder.a(contentView, false);
        builder.v(R.string.ok);
        builder.x(R.color.blue);
        builder.a((dialog, which) -> {
            dialog.dismiss();
        }).i();
    }

    /**
     * Needs selectedCar and priceDetail from applyEstimate. The price uses the same
     * whole-or-decimal formatting as the main price label.
     */
    private void fillPriceDetail(View v){
        ImageView carTypeImage = (ImageView) v.findViewById(R.id.car_image);
        TextView carTypeTV = (TextView) v.findViewById(R.id.car_type);
        TextView priceTV = (TextView) v.findViewById(R.id.car_price);
        TextView priceDetailTV = (TextView) v.findViewById(R.id.price_detail);

        carTypeTV.setText(selectedCar.name);
        if (StringUtils.hasDecimal(selectedCar.price)) {
            priceTV.setText(taxiService.formatPrice("" + StringUtils.formatDecimal(selectedCar.price)));
        } else {
            priceTV.setText(taxiService.formatPrice("" + (int) selectedCar.price));
        }

        priceDetailTV.setText(priceDetail);

        int typeImage = getCarImageRes();
        carTypeImage.setImageResource(typeImage);
    }

    /**
     * Same name mapping as getCarTypeDrawable, but it returns the large images used in the detail
     * dialog.
     */
    private int getCarImageRes() {
        return selectedCar.name.equals("舒适型") ? R.drawable.comfort_real
                : selectedCar.name.equals("豪华型") ? R.drawable.luxury_real
                : selectedCar.name.equals("商务型") ? R.drawable.business_real
                : selectedCar.name.equals("优选型") ? R.drawable.perferably_real
                : R.drawable.common_real;
    }

    /**
     * Orders levels by ascending price, e.g. 18.0 before 25.5. Ties return 0, so Collections.sort,
     * being stable, keeps their map order.
     */
    class PriceComparator implements Comparator<CityCarLevel> {

        @Override
        public int compare(CityCarLevel lhs, CityCarLevel rhs) {
            return compareCarLevels(lhs,rhs);
        }

        public int compareCarLevels(CityCarLevel lht, CityCarLevel rhs){

            float leftPrice = lht.price;
            float rightPrice = rhs.price;

            if(leftPrice > rightPrice){
                return 1;
            }else if(leftPrice < rightPrice){
                return -1;
            }else {
                return 0;
            }
        }
    }

    /**
     * Only action 4006 shows the driver-cancelled dialog; other actions are ignored.
     */
    private void showCancelDialog(YunBarPushModel yunBarPushModel){
        if(yunBarPushModel.action == 4006){
            View contentView = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.a((CharSequence) "司机因故取消订单，请重新叫车");
            builder.c("确定");
            builder.x(R.color.blue);
            builder.a(contentView, false);
            builder.a((dialog, which) -> {
                dialog.dismiss();
            });
            builder.h().show();
        }
    }

    boolean orderFailed = false;
    /**
     * Records an analytics event with the code, message and uid, then shows the message. The first
     * button requests a fresh estimate and the second only dismisses.
     */
    final void showSubmitFailed(int code, String msg){
        orderFailed = true;
        MobclickAgent.onEvent(getApplicationContext(),
                "submit_order_failed","Taxi,code:"+code +
                        ",msg="+msg+
                        "uid:"+ AccountHelper.getUid(getApplicationContext())+"channel:acmetravel");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.v(R.string.again_estimate);
        builder.D(R.string.i_know);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(msg);
        builder.b((dialog, which) -> {
            refreshEstimate();
            dialog.dismiss();
        });
        builder.a((dialog, which) -> {
            dialog.dismiss();
        }).i();
    }

}
