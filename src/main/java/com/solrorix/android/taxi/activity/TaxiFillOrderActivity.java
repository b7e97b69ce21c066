/*
 * Order form for a ride: start and destination place, city, booking time, passenger, car level,
 * payment mode and cost centre, followed by a signed order request that opens TaxiOrderActivity on
 * success. onCreate seeds the form from intent extras, or from the device location through
 * LocationHelper and reverse geocoding, and starts loading cities, cost centres and payment
 * methods. Address search runs through AMap POI search into one shared adapter, and fromSearch
 * says which side it edits. Any change to places or time clears both cached estimates and calls
 * requestEstimate. Its result is cached per expense type in companyEstimate or privateEstimate and
 * shown by applyEstimate. Static nested callbacks hold the activity and read and write its
 * package-private fields directly.
 */
package com.solrorix.android.taxi.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Dialog;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.alipay.RsaSigner;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.GetPaymentMethodResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.GetCostCenterListRequest;
import com.solrorix.android.business.comm.GetCostCenterListResponse;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.business.comm.YunBarPushModel;
import com.solrorix.android.business.taxi.CityCarLevel;
import com.solrorix.android.business.taxi.GetCityCarRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.common.activity.SelectGroupOrderActivity;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.pay.PayHelper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.helper.LocationHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.taxi.adapter.CarTypeAdapter;
import com.solrorix.android.taxi.adapter.PoiResultAdapter;
import com.solrorix.android.taxi.fragment.TaxiCityListFragment;
import com.solrorix.android.taxi.fragment.TaxiDatePickerFragment;
import com.solrorix.android.taxi.viewModel.TaxiViewModel;
import com.solrorix.android.widget.MyLayoutManager;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The TextWatcher interface serves only the three remark fields. The address search box has its
 * own SearchTextWatcher. The two AMap listener interfaces receive the results of reverseGeocode
 * and searchPoi.
 */
public class TaxiFillOrderActivity extends BaseActivity implements TextWatcher, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * Also set as the tag of mCostSwitch, so that onPaySwitchChanged reacts only to switch events
     * coming from this screen.
     */
    public static final String TAG = "TaxiFillOrderActivity";
    /**
     * Kept so that CarTypeSelectListener can close the dialog once a car level has been picked.
     */
    MaterialDialog carTypeDialog;
    /**
     * Holds the pay-tips dialog built in showPayTips. PayTipsConfirmListener dismisses it through
     * this field, because that dialog does not close itself.
     */
    MaterialDialog estimateDialog;
    TaxiViewModel taxiService;
    /**
     * Text that applyEstimate builds for the selected level: start fee, per-kilometre price and
     * dynamic surcharge, one per line. showPriceDetail displays it.
     */
    String priceDetail;
    /**
     * Filled from the local cache or, asynchronously, from the network. While it is null,
     * showCityList only shows a snackbar and reverse geocoding cannot match a city.
     */
    ArrayList<TaxiCityModel> cityList;
    /**
     * onCreate sets toCity to fromCity when the intent brings no destination city. searchPoi and
     * validateOrder need both to be non-null.
     */
    TaxiCityModel fromCity, toCity;
    PoiItem fromPoi, toPoi;
    /**
     * Position in carLevels, which applyEstimate sorts cheapest first. applyEstimate clamps it to
     * the last position when a new estimate has fewer levels.
     */
    int selectedCarIndex = 0;
    @Bind(R.id.cost_switch)
    SlideSwitcher mCostSwitch;
    @Bind(R.id.edit_layout)
    View mEditLayout;
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.cost_center_info_layout)
    View mLayoutCostCenter;
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.booking_name)
    TextView mTvBookingName;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.cost_center_info)
    TextView mTvCostCenterInfo;
    @Bind(R.id.from_address_view)
    TextView mTvFromAddress;
    @Bind(R.id.pay_select)
    TextView mTvPaySelect;
    @Bind(R.id.submit_taxi_type)
    PaperButton mTvSubmitTaxiType;
    @Bind(R.id.taxi_didi_price)
    TextView mTvTaxiDidiPrice;
    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;
    @Bind(R.id.to_address_view)
    TextView mTvToAddress;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    /**
     * Read from CacheManager in onCreate and used without a null check there for the passenger
     * defaults and the cost-centre request.
     */
    UserInfoResponse userInfo;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    /**
     * The chosen cost centre. A company order, where the switch is off, needs it both in
     * validateOrder and in the signed request.
     */
    GetCostCenterModel costCenter;
    CityCarLevel selectedCarLevel;
    /**
     * Stays null until PayHelper delivers the company's payment methods. While it is null, the
     * submit button stays disabled for company orders, and errors 10010 and 10012 fall through to
     * the generic failure dialog.
     */
    GetPaymentMethodResponse paymentMethod;
    /**
     * The levels from the applied estimate, sorted by price. buildCarTypeList shows them together
     * with carLevelLabels, which has the same order.
     */
    ArrayList<CityCarLevel> carLevels;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Registered in onCreate for the action "ACTION". Incoming intents go to
     * showDispatchCancelled.
     */
    BroadcastReceiver localReceiver;
    /**
     * Created by startSubmit and read again by SubmitDelayRunnable 500 ms later, which hands it to
     * placeOrder and to the request callbacks that dismiss it.
     */
    ProgressDialog submitDialog;
    /**
     * Lets onBackPressed close the date picker before it finishes the screen.
     */
    private boolean datePickerShown = false;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    private LinearLayout carTypeListLayout;
    private LocationHelper locationHelper;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * The place found by reverse geocoding, marked with adCode "location". submit and
     * onPoiSearched put it first in the start-address list.
     */
    private PoiItem currentLocation;
    /**
     * Created only when the intent brings no start city, so reverseGeocode depends on that branch
     * of onCreate.
     */
    private GeocodeSearch geocodeSearch;
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    /**
     * The comma-separated remark hints from preferences. Entries 0 to 2 belong to remark fields
     * one to three. An entry equal to the marker 无 hides its field in setupRemarkInputs and is
     * sent as an empty tooltip by placeOrder.
     */
    private String[] remarkHints;
    private TaxiHelper taxiLocalStore;
    private PlaceOrderSolberioResponse placeOrderResponse;
    /**
     * Stays null until the cost-centre request succeeds. openCostCenter treats null as a failed
     * load and requests the list again.
     */
    List<GetCostCenterModel> costCenters;
    /**
     * Which side the search panel edits. It also picks the city district for searchPoi, the field
     * a chosen place or city goes to, and whether the current-location row is listed.
     */
    boolean fromSearch = true;
    /**
     * True while the address search panel is open. SearchTextWatcher searches only in this mode,
     * and back closes the panel first.
     */
    boolean searchMode = false;
    private PoiResultAdapter poiResultAdapter;
    /**
     * bookingTime is either the localized "now" string or a time string from the intent or the
     * picker. placeOrder and requestEstimate compare it with getString(R.string.now) to choose an
     * immediate or a booked order.
     */
    String bookingTimeText, bookingTime;
    private PersonModel passenger = new PersonModel();
    /**
     * orderType becomes 1 for "now" and 2 for a booked time in placeOrder. payType is sent as it
     * stands, and the switch handler and dialogs set it to 1 or 2.
     */
    int orderType, payType;
    private ArrayList<String> carLevelLabels;
    /**
     * Estimates cached per expense type. null means that type has to be fetched again. Changing a
     * place or the time clears both.
     */
    GetDiEstimatePriceResponse privateEstimate = null;
    GetDiEstimatePriceResponse companyEstimate = null;
    /**
     * True means requestEstimate must call the network. EstimateSuccessCallback sets it to false,
     * after which requestEstimate only reapplies the cached estimate of the current expense type.
     */
    boolean needsReload = true;
    /**
     * Only the first usable reverse-geocode result fills the start place. It is reset after a
     * result with an address or after a network error, but not after an empty address, so a later
     * location can still be used.
     */
    private boolean awaitingRegeocode = true;
    /**
     * 1 while the cost switch is off (company), 2 while it is on (personal). It picks which cached
     * estimate applies and is sent with estimate requests.
     */
    int expenseType = 1;
    @Bind(R.id.car_type_image)
    ImageView carTypeImageView;
    @Bind(R.id.estimate_price)
    LinearLayout estimatePriceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because bind looks up every bound id in
        // it and throws if one is missing.
        setContentView(R.layout.taxi_fill_order_layout);
        ButterKnife.bind(this);

        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle((CharSequence) getString(R.string.fill_order));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        // With no stored hints, remarkHints stays null, the remark fields keep their layout hints
        // and every tooltip is sent empty. Otherwise, for example, "A,无,C" hides only the second
        // field.
        String remarkHint = PreferencesKeeper.getRemarkHints(getApplicationContext());
        if (!StringUtils.isEmpty(remarkHint)) {
            remarkHints = remarkHint.split(",");
        }
        carTypeImageView.setBackground(getResources().getDrawable(R.drawable.common));
        // Created before loadCityList, whose network path calls it, and before any estimate or
        // order request.
        taxiService = new TaxiViewModel(this);
        // The button starts grey and disabled. updateSubmitButton and refreshSubmitState enable it
        // later, once places, time, cost centre and payment methods allow it.
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
        mTvSubmitTaxiType.setEnabled(false);
        mCostSwitch.setTag(TAG);
        // loadCityList reads its cache through this helper, so it has to exist first.
        taxiLocalStore = new TaxiHelper(this);
        loadCityList();
        fromCity = (TaxiCityModel) getIntent().getSerializableExtra("fromTaxiCity");
        toCity = (TaxiCityModel) getIntent().getSerializableExtra("toTaxiCityModel");
        // Without a start city the screen locates the device. It shows placeholder text, and the
        // first location fix goes through reverseGeocode to onRegeocodeSearched, which sets
        // fromCity, fromPoi and currentLocation.
        if (fromCity != null) {
            mTvCityView.setText(fromCity.name);
        } else {
            mTvFromAddress.setText(getString(R.string.taxi_gain_address));
            geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            locationHelper = new LocationHelper();
            locationHelper.startLocation(this);
            requestLocation();
        }
        if (toCity == null) {
            toCity = fromCity;
        }
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(myLayoutManager);
        poiResultAdapter = new PoiResultAdapter(this);
        poiResultAdapter.setOnItemClickListener(new PoiItemClickListener(this));
        searchRecyclerView.setAdapter(poiResultAdapter);
        mEditSearchView.addTextChangedListener(new SearchTextWatcher(this));
        // A start place in the intent brings the destination place and the current location with
        // it, so both address fields can be filled without a search.
        if (getIntent().getParcelableExtra("fromPoiItem") != null) {
            fromPoi = getIntent().getParcelableExtra("fromPoiItem");
            toPoi = getIntent().getParcelableExtra("toPoiItemTaxi");
            currentLocation = getIntent().getParcelableExtra("location");
            mTvFromAddress.setText(fromPoi.toString());
            if(toPoi != null)
                mTvToAddress.setText(toPoi.toString());
            if(companyEstimate != null)
                requestEstimate();
        }
        // A destination in the intent comes with a time. If DateUtils.isAheadOfNow accepts it with
        // a margin of 3600000 ms (one hour), the pickup is shown one hour earlier, so a time of
        // 15:00 shows 14:00. Otherwise the pickup is "now".
        if (getIntent().getParcelableExtra("toPoiItem") != null) {
            toPoi = getIntent().getParcelableExtra("toPoiItem");
            mTvToAddress.setText(toPoi.toString());
            String bookingTimeExtra = getIntent().getStringExtra("bookingTime");
            if (DateUtils.isAheadOfNow(DateUtils.parse(bookingTimeExtra), 3600000L)) {
                long time = DateUtils.parse(bookingTimeExtra).getTime() - 3600000L;
                mTvBookingTime.setText(DateUtils.format(time));
            } else {
                mTvBookingTime.setText(getString(R.string.now));
            }
            // bookingTime copies the displayed text, so it holds either the formatted time or the
            // "now" string that later decides the order type.
            bookingTime = mTvBookingTime.getText().toString();
            // Takes the first stored city whose name contains the destination's city name. That
            // city replaces toCity and the city label.
            for (TaxiCityModel taxiCityModel : taxiLocalStore.getAllCities()) {
                if (taxiCityModel.name.contains(toPoi.getCityName())) {
                    toCity = taxiCityModel;
                    mTvCityView.setText(toCity.name);
                    break;
                }
            }
            // toCity can only be null here if fromCity was null and no stored city matched. The
            // destination is then dropped, because a search or an order needs its city.
            if (toCity == null) {
                showMessage(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoi = null;
            }
        } else {
            bookingTime = getString(R.string.now);
            mTvBookingTime.setText(bookingTime);
        }
        // The passenger defaults to the signed-in user. onActivityResult replaces it with a
        // contact picked from SelectContactActivity.
        passenger.userName = userInfo.userName;
        passenger.mobile = userInfo.mobile;
        mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        loadCostCenters();
        // The pay tips appear only once, because showPayTips stores the shown flag as soon as it
        // opens the dialog.
        if (!PreferencesKeeper.getHasTaxiPayTipsShown(getApplicationContext())) {
            showPayTips();
        }
        // This calls equals on the stored value, so it expects PreferencesKeeper to return a non-null
        // string. An empty service phone hides the call-service row.
        if (PreferencesKeeper.getServicePhone(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        // The local broadcast receiver lets pushes reach this screen. onBackPressed and onDestroy
        // unregister it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        localReceiver = new ActionReceiver(this);
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        // Payment methods load asynchronously. Until RecentAddressCallback stores them,
        // paymentMethod is null and a company order cannot be submitted.
        loadRecentAddresses();
        // Runs after remarkHints is parsed above, because it hides or labels the remark fields
        // from those hints.
        setupRemarkInputs();
        // If the start and destination are already known, this fetches prices right away. If
        // either city or address is missing, it returns without doing anything.
        requestEstimate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
localBroadcastManager.unregisterReceiver(localReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the contact picker started by bookingOtherLayout. Result code 100 and
        // a ContactModel in "data" mean a contact was chosen.
        if (requestCode == 1 && resultCode == 100 && data != null) {
            ContactModel contact = (ContactModel) data.getSerializableExtra("data");
            if (contact != null) {
                passenger.userName = contact.userName;
                passenger.mobile = contact.mobilephone;
                // The "for self" prefix comes back only when both the mobile and the name equal
                // the signed-in user's. Any other contact shows just the name.
                if (contact.mobilephone.equals(userInfo.mobile) && contact.userName.equals(userInfo.userName)) {
                    mTvBookingName.setText(getString(R.string.for_self) + "  " + contact.userName);
                } else {
                    mTvBookingName.setText(contact.userName);
                }
            }
        }
    }

    @OnClick({R.id.booking_time_layout})
    void bookingOnClick() {
        showDatePicker();
    }

    @OnClick({R.id.city_view})
    void cityView() {
        // Toggles between the address edit panel and the city list. hideCityList removes the list
        // fragment and shows the edit panel again.
        if (mEditLayout.getVisibility() == View.VISIBLE) {
            mEditLayout.setVisibility(View.GONE);
            showCityList();
        } else {
            hideCityList();
        }
    }

    @OnClick({R.id.from_address_view})
    void submit(View view) {
        // fromSearch and searchMode are set before the setText below, because that call fires
        // SearchTextWatcher, which reads both of them.
        fromSearch = true;
        searchMode = true;
        poiResultAdapter.clear();
        // Start searches list the current location first, then the recent start addresses kept by
        // TaxiHelper.
        poiResultAdapter.addLocation(currentLocation);
        ArrayList<PoiItem> recentAddress = new TaxiHelper(this).getRecentAddresses(fromSearch);
        poiResultAdapter.addItems(recentAddress);
        poiResultAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_start));
        // The box is prefilled with the current address text. SearchTextWatcher skips a search
        // when the text equals the selected place's label, so the prefill does not start one.
        mEditSearchView.setText(mTvFromAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_start);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (fromCity != null) {
            mTvCityView.setText(fromCity.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle((CharSequence) getString(R.string.taxi_start));
        }
        showInput(view);
    }

    @OnClick({R.id.to_address_view})
    void toAddressView(View view) {
        // The destination side lists no current-location row, only recent destinations from
        // TaxiHelper.
        fromSearch = false;
        searchMode = true;
        poiResultAdapter.clear();
        ArrayList<PoiItem> recentAddress = new TaxiHelper(this).getRecentAddresses(fromSearch);
        poiResultAdapter.addItems(recentAddress);
        poiResultAdapter.notifyDataSetChanged();
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        if (toCity != null) {
            mTvCityView.setText(toCity.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle((CharSequence) getString(R.string.choose_arrive));
        }
        showInput(view);
    }

    @OnClick({R.id.submit_taxi_type})
    void submitTaxiType() {
        startSubmit();
    }

    @OnClick(R.id.booking_other_layout)
    void bookingOtherLayout() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("type_color", 13);
        // Request code 1 is matched in onActivityResult, which reads the chosen ContactModel from
        // the result.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.cost_center_info_layout)
    void costLayout() {
        openCostCenter();
    }

    @OnClick(R.id.select_type)
    void selectType() {
        // Checks run in order and only the first missing input is reported. Even after all three
        // pass, showCarTypeDialog does nothing until an estimate has produced the level labels.
        if (fromPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
        } else if (toPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.choose_arrive));
        } else if (bookingTime.equals("")) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_time));
        } else {
            showCarTypeDialog();
        }
    }

    @OnClick(R.id.pay_tips)
    void payTips() {
        showPayTips();
    }

    @OnClick(R.id.estimate_price)
    public void showDetail() {
        showPriceDetail();
    }

    public void showMessage(String message) {
        ErrorInfoDialog messageDialogFragment = new ErrorInfoDialog();
        messageDialogFragment.setErrorText(message);
        messageDialogFragment.show(getFragmentManager(), "");
    }

    public void loadRecentAddresses() {
        // The arguments true and 4 are passed to PayHelper.fetchPayTypes as they stand. The result arrives
        // in RecentAddressCallback.
        new PayHelper(this).fetchPayTypes(true, 4, new RecentAddressCallback(this));
    }

    /**
     * The positive button runs loadRecentAddresses again through PaymentRetryCallback. The
     * negative one only closes the dialog.
     */
    final void showPaymentRetryDialog(String content) {
        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(this);
        materialDialogBuilder.positiveText("重新获取");
        materialDialogBuilder.negativeText("取消");
        materialDialogBuilder.positiveColorRes(R.color.blue);
        materialDialogBuilder.negativeColorRes(R.color.blue);
        materialDialogBuilder.content(content);
        materialDialogBuilder.onPositive(new PaymentRetryCallback(this));
        materialDialogBuilder.callback(new PaymentRetryCancelCallback(this)).show();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    boolean resumed = true;
    boolean submitFailed = false;

    @Override
    protected void onStart() {
        resumed = true;
        super.onStart();
    }

    /**
     * Uses the cached city list when it is not empty. Otherwise it requests the cities, and
     * CityListSuccessCallback stores the list and writes it to the local store for the next visit,
     * so cityList stays null until that response.
     */
    public void loadCityList() {
        ArrayList<TaxiCityModel> cityListCopy = taxiLocalStore.getCachedCities();
        if (cityListCopy.size() > 0) {
            cityList = cityListCopy;
        } else {
            GetCityCarRequest cityCarRequest = new GetCityCarRequest();
            cityCarRequest.phone = "13000000000";
            cityCarRequest.rule = 201;
            taxiService.queryDiDiCity(cityCarRequest).subscribe(new CityListSuccessCallback(this), new CityListErrorCallback(this));
        }
    }

    private void requestLocation() {
        // The listener is attached only while LocationHelper has no fix. Each fix it reports goes
        // to reverseGeocode.
        if (!locationHelper.hasGetLocation()) {
            locationHelper.setOnLocationChangedListener(new LocationCallback(this));
        }
    }

    public void reverseGeocode(LatLonPoint latLonPoint) {
        // Asks AMap for an address within a 300-metre radius in its own "autonavi" coordinate
        // system. The answer arrives in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 300.0F, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public void onBackPressed() {
        localBroadcastManager.unregisterReceiver(localReceiver);
        // Back works in layers: it first closes the search panel and any city list, then the date
        // picker, and only then finishes with result code 100.
        if (searchMode) {
            hideCityList();
            mLayoutSearchList.setVisibility(View.GONE);
            searchMode = false;
            hideInput(mEditSearchView);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle((CharSequence) getString(R.string.fill_order));
            }
        } else if (datePickerShown) {
            hideDatePicker();
        } else {
            setResult(100);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The toolbar's home arrow takes the same layered path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void searchPoi(String key) {
        // Both cities must be known even when only one side is searched. The query is built from
        // the district of the side being edited.
        if (fromCity == null) {
            ErrorInfoDialog messageDialogFragment = new ErrorInfoDialog();
            messageDialogFragment.setErrorText(getString(R.string.title_select_depart_city));
            messageDialogFragment.show(getFragmentManager(), "");
        } else if (toCity == null) {
            ErrorInfoDialog messageDialogFragment = new ErrorInfoDialog();
            messageDialogFragment.setErrorText(getString(R.string.title_select_arrive_city));
            messageDialogFragment.show(getFragmentManager(), "");
        } else {
            // A new Query replaces poiQuery, and onPoiSearched compares each result's query with
            // this field, so results of older searches are dropped. Each search asks for the first
            // page of 20 results.
            poiQuery = new PoiSearch.Query(key, "", fromSearch ? fromCity.district : toCity.district);
            poiQuery.setPageSize(20);
            poiQuery.setPageNum(0);
            poiSearch = new PoiSearch(this, poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * The three checks run in order and each later one overwrites the state. With the switch on,
     * the button ends up enabled. With the switch off, it is enabled only when both a cost centre
     * and payment methods are present. For example, switch off, cost centre set and paymentMethod
     * null: the second block enables it and the third disables it.
     */
    public void updateSubmitButton() {
        if (bookingTime.equals("") || fromPoi == null || toPoi == null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
        if (mCostSwitch.isCheck()) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        } else {
            if (costCenter == null) {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                mTvSubmitTaxiType.setEnabled(false);
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            }
        }
        if (!mCostSwitch.isCheck() && paymentMethod == null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        }
    }

    /**
     * Same outcome as updateSubmitButton, but it uses the new switch state carried by the bus
     * event and not mCostSwitch.isCheck().
     */
    public void refreshSubmitState(boolean checked) {
        if (bookingTime.equals("") || fromPoi == null || toPoi == null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
        if (checked) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        } else {
            if (costCenter == null || paymentMethod == null) {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                mTvSubmitTaxiType.setEnabled(false);
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            }
        }
    }

    public void hideInput(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 2);
    }

    /**
     * toggleSoftInput flips the keyboard, so it raises the keyboard when it is hidden. It does not
     * target a particular view.
     */
    public void showInput(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Stays silent until applyEstimate has built carLevelLabels. The list is built again each time
     * so that it marks the current selectedCarIndex.
     */
    public void showCarTypeDialog() {
        if (carLevelLabels == null) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        buildCarTypeList();
        builder.customView(carTypeListLayout, false);
        builder.title(R.string.car_type);
        builder.positiveColorRes(R.color.blue);
        carTypeDialog = builder.build();
        carTypeDialog.show();
    }

    private void buildCarTypeList() {
        carTypeListLayout = new LinearLayout(this);
        carTypeListLayout.setOrientation(LinearLayout.VERTICAL);
        View view = getLayoutInflater().inflate(R.layout.car_type_recycle_layout, null);
        RecyclerView carTypeList = (RecyclerView) view.findViewById(R.id.car_type_rv);
        carTypeList.setLayoutManager(new MyLayoutManager(this));
        CarTypeAdapter adapter = new CarTypeAdapter(this);
        // The adapter gets the sorted levels, their labels at the same positions and the current
        // index. A tap goes to CarTypeSelectListener.
        adapter.setData(carLevels, carLevelLabels, selectedCarIndex);
        adapter.setOnItemClickListener(new CarTypeSelectListener(this));
        carTypeList.setAdapter(adapter);
        carTypeListLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Exact match on four fixed level names. Any other name, including an unknown new level, gets
     * the common icon. carTypeImageRes does the same for the larger pictures.
     */
    final int carTypeIcon(String carTypeName) {
        int resId = R.drawable.common;
        if (carTypeName.equals("舒适型")) {
            resId = R.drawable.comfort;
        } else if (carTypeName.equals("豪华型")) {
            resId = R.drawable.luxury;
        } else if (carTypeName.equals("商务型")) {
            resId = R.drawable.business;
        } else if (carTypeName.equals("优选型")) {
            resId = R.drawable.perferably;
        }
        return resId;
    }

    public void showDatePicker() {
        TaxiDatePickerFragment taxiDatePickerFragment = new TaxiDatePickerFragment();
        taxiDatePickerFragment.setOnDateSelectedListener(new DateSelectListener(this));
        taxiDatePickerFragment.setOnClickOutSideListener(new DateCancelListener(this));
        // The fragment is first added hidden and then shown in a second transaction, so it appears
        // with the slide-in animation. hideDatePicker finds it again by this tag.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.taxi_date_picker_layout, taxiDatePickerFragment, "TaxiDatePickerFragment").hide(taxiDatePickerFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(taxiDatePickerFragment).commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Hides and then removes the picker with the slide-out animation. The flag is cleared only
     * when the fragment was found.
     */
    public void hideDatePicker() {
        Fragment taxiDatePickerFragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (taxiDatePickerFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(taxiDatePickerFragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(taxiDatePickerFragment).commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // CODE_AMAP_SUCCESS is success and code 27 is a network failure. Other codes are ignored
        // without notice.
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            // Results whose query is not the latest poiQuery are dropped. A result without POIs
            // leaves the list as it was.
            if (poiResult != null && poiResult.getQuery() != null) {
                if (poiResult.getQuery().equals(poiQuery)) {
                    ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    String cityName = "";
                    if (fromSearch) {
                        if (fromCity != null) {
                            cityName = fromCity.name;
                        }
                    } else if (toCity != null) {
                        cityName = toCity.name;
                    }
                    if (pois != null && pois.size() > 0) {
                        poiItems.addAll(pois);
                        poiResultAdapter.clear();
                        // On the start side, the current-location row stays first above the new
                        // results.
                        if (fromSearch) {
                            poiResultAdapter.addLocation(currentLocation);
                        }
                        poiResultAdapter.addItems(poiItems);
                        poiResultAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Reached when the result or its query is null, not when the list is simply empty.
                DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
            }
        } else if (code == 27) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            // Only the first result counts. Later location fixes still trigger geocoding, but
            // their answers are ignored once the flag is false.
            if (awaitingRegeocode) {
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null) {
                    DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
                } else {
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    if (formatAddress == null || formatAddress.length() == 0) {
                        DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
                        // This return skips the flag reset below, so a later location can still
                        // fill the start address.
                        return;
                    }
                    // The formatted address serves as id, title and snippet, so this item shows
                    // the same text as the address field.
                    PoiItem poiItem = new PoiItem(formatAddress, regeocodeResult.getRegeocodeQuery().getPoint(), formatAddress, formatAddress);
                    // A city is matched only when none is known. The geocoded city name, or the
                    // province when the city is empty, must contain a stored city's name. This is
                    // the reverse of the direction onCreate uses for the destination.
                    if (fromCity == null) {
                        String cityName =  "";
                        if(regeocodeResult.getRegeocodeAddress().getCity().equals(""))
                            cityName = regeocodeResult.getRegeocodeAddress().getProvince();
                        else
                            cityName = regeocodeResult.getRegeocodeAddress().getCity();
                        if (cityList != null)
                        for (TaxiCityModel taxiCityModel : cityList) {
                            if (cityName.contains(taxiCityModel.name)) {
                                fromCity = taxiCityModel;
                                break;
                            }
                        }
                        if (fromCity != null) {
                            mTvCityView.setText(fromCity.name);
                        }
                        // The "location" adCode marks the item that becomes currentLocation, the
                        // first row of start-address lists. It is set only when the city had to be
                        // found here.
                        poiItem.setAdCode("location");
                        currentLocation = poiItem;
                    }
                    // The start place is set in both cases. The submit state and the estimate then
                    // follow from it, and requestEstimate returns quietly while the destination is
                    // missing.
                    fromPoi = poiItem;
                    mTvFromAddress.setText(formatAddress);
                    updateSubmitButton();
                    requestEstimate();
                }
                awaitingRegeocode = false;
            }
        } else if (errorCode == 27) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
            awaitingRegeocode = false;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    public void startSubmit() {
        // The dialog cannot be cancelled. placeOrder dismisses it when validation fails, and the
        // request callbacks dismiss it otherwise.
        submitDialog = new ProgressDialog();
        submitDialog.setMessage(getString(R.string.send_submit));
        submitDialog.setCancelable(false);
        submitDialog.show(getFragmentManager(), "");
        // placeOrder runs 500 ms later on the button's message queue, through SubmitDelayRunnable,
        // and reads submitDialog at that time.
        mTvSubmitTaxiType.postDelayed(new SubmitDelayRunnable(this), 500L); //500ms
    }

    private void placeOrder(ProgressDialog submitDialog) {
        // validateOrder has already shown the reason, so this only removes the progress dialog.
        boolean isValid = validateOrder();
        if (!isValid) {
            submitDialog.dismissAllowingStateLoss();
        } else {
            String orderTime = "";
            PlaceOrderSolberioRequest placeOrderRequest = new PlaceOrderSolberioRequest();
            // "now" gives an immediate order, type 1, with an empty order time. Any other text is
            // sent as the order time of a booked order, type 2.
            if (bookingTime.equals(getString(R.string.now))) {
                orderType = 1;
            } else {
                orderTime = bookingTime;
                orderType = 2;
            }
            // Each place becomes a JSON-like text with unquoted keys, for example
            // {addr:"Station",lat:30.25,lng:120.16}. The same text goes into both the signature
            // and the request.
            String beginLoc = "{addr:\"" + fromPoi.toString() + "\",lat:" + fromPoi.getLatLonPoint().getLatitude() + ",lng:" + fromPoi.getLatLonPoint().getLongitude() + "}";
            String endLoc = "{addr:\"" + toPoi.toString() + "\",lat:" + toPoi.getLatLonPoint().getLatitude() + ",lng:" + toPoi.getLatLonPoint().getLongitude() + "}";
            String sig = "";
            // The signed text starts with URLHelper's TAXI_SERCRET and lists the parameters in
            // alphabetical key order. The company branch adds cost_center_id and cost_center_name
            // and sets the request fields from the same cost centre.
            if (mCostSwitch.isCheck()) {
                placeOrderRequest.expenseType = 2;
                sig = URLHelper.getInstance().TAXI_SERCRET + "&actual_user_name=" + passenger.userName + "&actual_user_phone=" + passenger.mobile + "&appkey=YOUR_APP_KEY&city_id=" + fromCity.cityId + "&city_name=" + fromCity.name + "&dest_loc=" + endLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + beginLoc + "&tp_customer_phone=" + userInfo.mobile;
            } else {
                sig = URLHelper.getInstance().TAXI_SERCRET + "&actual_user_name=" + passenger.userName + "&actual_user_phone=" + passenger.mobile + "&appkey=YOUR_APP_KEY&city_id=" + fromCity.cityId + "&city_name=" + fromCity.name + "&cost_center_id=" + costCenter.CostCenterListId + "&cost_center_name=" + costCenter.CostCenterListName + "&dest_loc=" + endLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + beginLoc + "&tp_customer_phone=" + userInfo.mobile;
                placeOrderRequest.expenseType = 1;
                placeOrderRequest.costCenterId = costCenter.CostCenterListId + "";
                placeOrderRequest.costCenterName = costCenter.CostCenterListName;
            }
            placeOrderRequest.payType = payType;
            placeOrderRequest.actualUserName = passenger.userName;
            placeOrderRequest.actualUserPhone = passenger.mobile;
            placeOrderRequest.cityId = fromCity.cityId;
            placeOrderRequest.cityName = fromCity.name;
            placeOrderRequest.destLoc = endLoc;
            placeOrderRequest.orderTime = orderTime;
            placeOrderRequest.orderType = orderType;
            placeOrderRequest.startLoc = beginLoc;
            placeOrderRequest.tpCustomerPhone = userInfo.mobile;
            // The signature is RsaSigner.sign over the Base64 form of the joined text.
            // sig.getBytes uses the platform default charset, which on Android is UTF-8.
            placeOrderRequest.sig = RsaSigner.sign(Base64.encode(sig.getBytes()).getBytes());
            // The remarks are sent as typed. validateOrder checked their trimmed form.
            placeOrderRequest.moreRemarkOne = remarkOneText.getText().toString();
            placeOrderRequest.moreRemarkTwo = remarkTwoText.getText().toString();
            placeOrderRequest.moreRemarkThree = remarkThreeText.getText().toString();
            placeOrderRequest.dynamicMD5 = selectedCarLevel.dynamicMD5;
            // A missing hint list or the marker 无 sends an empty tooltip. Otherwise the hint at
            // the same position is sent with its remark.
            if (remarkHints == null || remarkHints[0].equals("无")) {
                placeOrderRequest.noteTooLTipOne = "";
            } else {
                placeOrderRequest.noteTooLTipOne = remarkHints[0];
            }
            if (remarkHints == null || remarkHints[1].equals("无")) {
                placeOrderRequest.noteTooLTipTwo = "";
            } else {
                placeOrderRequest.noteTooLTipTwo = remarkHints[1];
            }
            if (remarkHints == null || remarkHints[2].equals("无")) {
                placeOrderRequest.noteTooLTipThree = "";
            } else {
                placeOrderRequest.noteTooLTipThree = remarkHints[2];
            }
            // orderProvider 19 and rule 201 are fixed values. Rule 201 also goes into the city and
            // estimate requests.
            placeOrderRequest.orderProvider = 19;
            placeOrderRequest.rule = 201;
            placeOrderRequest.requireLevel = "" + selectedCarLevel.code;
            // The order carries one product built from the selected level. price and price2 both
            // receive the estimated price, and priceDetail holds only the per-kilometre price as
            // text.
            TaxiProductModel taxiProductModel = new TaxiProductModel();
            taxiProductModel.sProdId = selectedCarLevel.code;
            taxiProductModel.name = selectedCarLevel.name;
            taxiProductModel.price = selectedCarLevel.price;
            taxiProductModel.price2 = selectedCarLevel.price;
            taxiProductModel.priceDetail = new String[]{"" + selectedCarLevel.normalUnitPrice};
            ArrayList<TaxiProductModel> arrayList = new ArrayList<TaxiProductModel>();
            arrayList.add(taxiProductModel);
            placeOrderRequest.products = arrayList;
            // Only booked orders carry a departure time. It equals orderTime, which stays empty
            // for "now".
            if (!bookingTime.equals(getString(R.string.now))) {
                placeOrderRequest.departureTime = orderTime;
            }
            // RxJava's three-argument subscribe: success, error and completion. Each of them
            // dismisses the progress dialog.
            taxiService.submitTaxiOrder(placeOrderRequest).subscribe(new PlaceOrderSuccessCallback(this, placeOrderRequest, submitDialog), new PlaceOrderErrorCallback(this, submitDialog), new PlaceOrderFailCallback(this, submitDialog));
        }
    }

    /**
     * Reached for error 10010 when payment methods are known. If a third-party payment is allowed,
     * confirming switches payType to 2 and submits again. Otherwise the dialog only informs the
     * user.
     */
    final void showInsufficientBalanceDialog() {
        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(this);
        if (paymentMethod.isSupportThirdParty) {
            materialDialogBuilder.positiveText(R.string.ok);
            materialDialogBuilder.negativeText(R.string.cancel);
            materialDialogBuilder.positiveColorRes(R.color.blue);
            materialDialogBuilder.negativeColorRes(R.color.blue);
            materialDialogBuilder.content("公司账户余额不足，您是否选择用车结束后使用支付宝支付继续下单");
            materialDialogBuilder.onPositive(new InsufficientBalancePositiveListener(this));
            materialDialogBuilder.callback(new InsufficientBalanceNegativeListener(this));
        } else {
            materialDialogBuilder.positiveText("知道了");
            materialDialogBuilder.positiveColorRes(R.color.blue);
            materialDialogBuilder.content("呼叫专车失败，公司账户余额不足，请联系管理员处理");
            materialDialogBuilder.callback(new EstimateFailedListener(this));
        }
        materialDialogBuilder.build().show();
    }

    /**
     * Reached for error 10012. With third-party payment, confirming resubmits with payType 2.
     * Without it, the positive button resubmits with payType unchanged.
     */
    public void showCompanyPayFailedDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        if (paymentMethod.isSupportThirdParty) {
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.positiveColorRes(R.color.blue);
            builder.negativeColorRes(R.color.blue);
            builder.content(getString(R.string.taxi_acount_confirm));
            builder.onPositive(new CompanyPayConfirmListener(this));
            builder.callback(new CompanyPayCancelListener(this));
        } else {
            builder.positiveText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.positiveColorRes(R.color.blue);
            builder.negativeColorRes(R.color.blue);
            builder.content("公司账户代扣失败，请联系客服");
            builder.onPositive(new CompanyPayRetryListener(this));
            builder.callback(new CompanyPayDismissListener(this));
        }
        builder.build().show();
    }

    /**
     * Checks run in a fixed order, and only the first failure shows its message. A null userInfo
     * returns false without any message. The cost-centre and booking-access checks apply only when
     * the switch is off (company).
     */
    public boolean validateOrder() {
        boolean result = false;
        if (userInfo == null) {
            return result;
        }
        // Names longer than 10 characters are rejected. passenger.userName comes from the user or
        // from a picked contact and is not checked for null.
        if (passenger.userName.length() > 10) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_name_num));
        } else if (passenger.mobile == null || passenger.mobile.equals("")) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_num));
        } else if (!StringUtils.isMobile(passenger.mobile)) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.input_phone_error));
        } else if (fromCity == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.title_select_depart_city));
        } else if (toCity == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.title_select_arrive_city));
        } else if (!mCostSwitch.isCheck() && costCenter == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_costCenter));
        } else if (!mCostSwitch.isCheck() && !TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
            showMessage(getString(R.string.text_info_orderRange));
        } else if (fromPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start_error));
        } else if (toPoi == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_dest_address));
        } else if (selectedCarLevel == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_select_car));
        } else {
            // Each remark is trimmed before validation. The error is set on the EditText itself,
            // and the first invalid field stops the check.
            if (!taxiService.isValidRemark(remarkOneText.getText().toString().trim())) {
                remarkOneText.setError(getString(R.string.remarks_not_special_character));
            } else if (!taxiService.isValidRemark(remarkTwoText.getText().toString().trim())) {
                remarkTwoText.setError(getString(R.string.remarks_not_special_character));
            } else if (!taxiService.isValidRemark(remarkThreeText.getText().toString().trim())) {
                remarkThreeText.setError(getString(R.string.remarks_not_special_character));
            } else {
                result = true;
            }
        }
        return result;
    }

    private void loadCostCenters() {
        GetCostCenterListRequest request = new GetCostCenterListRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        // Asks for the cost centres of the company stored in preferences, for this one user. The
        // default one is selected in CostCenterLoadSuccessCallback.
        request.uids = new String[]{userInfo.uid};
        ApiClient.getCostCenterList(request).subscribe(new CostCenterLoadSuccessCallback(this), new CostCenterLoadErrorCallback(this));
    }

    public void openCostCenter() {
        // A null list means the load failed or has not finished. The snackbar says so and the
        // request is sent again.
        if (costCenters == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "成本中心接口获取失败");
            loadCostCenters();
        } else {
            Intent intent = new Intent(this, SelectGroupOrderActivity.class);
            intent.putExtra("data", (Serializable) costCenters);
            intent.putExtra("type_color", 13);
            // The screen is started without asking for a result. In the shown code, a cost centre
            // is set here only through onCostCenterSelected.
            startActivity(intent);
        }
    }

    /**
     * Bus receiver for a chosen cost centre. CostCenterLoadSuccessCallback also calls it directly
     * to preselect the user's default.
     */
    @BusReceiver
    public void onCostCenterSelected(GetCostCenterModel costCenter) {
        this.costCenter = costCenter;
        mTvCostCenterInfo.setText(costCenter.CostCenterListName);
        updateSubmitButton();
    }

    @BusReceiver
    public void onPaySwitchChanged(SlideSwitcher.checkChangedEvent event) {
        // Every SlideSwitcher posts to the same bus, so only events tagged with TAG belong to this
        // screen's switch.
        if (TAG.equals(event.getTag())) {
            // Checked means personal: the cost-centre row is hidden, and payType and expenseType
            // become 2. A cached personal estimate is reused, otherwise needsReload forces a new
            // request.
            if (event.checked()) {
                mLayoutCostCenter.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                mTvPaySelect.setText((CharSequence) getText(R.string.use_car_private));
                payType = 2;
                expenseType = 2;
                if(privateEstimate == null){
                    needsReload = true;
                    requestEstimate();
                }else{
                    applyEstimate(privateEstimate);
                }
                refreshSubmitState(event.checked());
            } else {
                // A user without booking access cannot turn the switch off. After 500 ms
                // SwitchDelayRunnable turns it back on, and the personal payment label stays.
                if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
                    showMessage(getString(R.string.text_info_orderRange));
                    mCostSwitch.postDelayed(new SwitchDelayRunnable(this), 500L);
                    mTvPaySelect.setText((CharSequence) getText(R.string.use_car_private));
                    payType = 2;
                    if(privateEstimate == null){
                        requestEstimate();
                    }else{
                        applyEstimate(privateEstimate);
                    }
                    refreshSubmitState(event.checked());
                } else {
                    // Withholding from a deposit or from credit gives payType 1. Third-party
                    // payment alone gives payType 2. In both cases the cost-centre row is shown
                    // because a company order needs a cost centre.
                    if (paymentMethod != null) {
                        if (paymentMethod.isSupportPreDepositWithhold || paymentMethod.isSupportCreditConsumeWithhold) {
                            payType = 1;
                            mTvPaySelect.setText((CharSequence) getText(R.string.use_car_company));
                            mLayoutCostCenter.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.VISIBLE);
                        } else if (paymentMethod.isSupportThirdParty) {
                            payType = 2;
                            mTvPaySelect.setText((CharSequence) getText(R.string.use_car_private));
                            mLayoutCostCenter.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.VISIBLE);
                        }
                        // When none of the three options is supported, the switch returns to
                        // personal after 500 ms and a notice explains why.
                        if (paymentMethod.isSupportPreDepositWithhold || paymentMethod.isSupportCreditConsumeWithhold || paymentMethod.isSupportThirdParty) {

                        } else {
                            mCostSwitch.postDelayed(new SwitchDelayRunnableTwo(this), 500L);
                            payType = 2;
                            mTvPaySelect.setText((CharSequence) getText(R.string.use_car_private));
                            DialogHelper.createNotice(this, "公司支付方式设置不支持因公出行，已为您设置因私用车").show();
                        }
                    } else {
                        // Without payment methods, the user is offered a new request and the
                        // switch returns to personal after 500 ms.
                        showPaymentRetryDialog("获取支付方式失败，请重新获取");
                        mCostSwitch.postDelayed(new SwitchDelayRunnableThree(this), 500L);
                        payType = 2;
                        mTvPaySelect.setText((CharSequence) getText(R.string.use_car_private));
                    }
                    // Every path in this branch ends with expense type 1 and a company estimate,
                    // including the paths that post the switch back to personal.
                    expenseType = 1;
                    if(companyEstimate == null){
                        needsReload = true;
                        requestEstimate();
                    }else{
                        applyEstimate(companyEstimate);
                    }
                    refreshSubmitState(event.checked());
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Once the focused remark has text, the error on its TextInputLayout is cleared. Other
        // fields are left alone.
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

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Sorts car levels by price, cheapest first. Equal prices compare as 0, and Collections.sort
     * is stable, so ties keep the order in which the map returned them.
     */
    class PriceComparator implements Comparator<Object> {
        @Override
        public int compare(Object left, Object right) {
            return compareByPrice((CityCarLevel) left, (CityCarLevel) right);
        }

        public int compareByPrice(CityCarLevel left, CityCarLevel right) {
            if (left.price > right.price) {
                return 1;
            } else if (left.price < right.price) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Copies the levels out of the response map, sorts them by price and clamps selectedCarIndex.
     * For example, index 3 with a new estimate of 2 levels becomes min(3, 1) = 1, the dearest
     * level. The selected level then fills the type and price views, the dialog labels and
     * priceDetail.
     */
    public void applyEstimate(GetDiEstimatePriceResponse estimatePriceResponse){
        carLevels = new ArrayList<CityCarLevel>();
        for (Map.Entry<String, CityCarLevel> carLevelEntry : estimatePriceResponse.data.entrySet()) {
            carLevels.add(carLevelEntry.getValue());
        }
        Collections.sort(carLevels, new TaxiFillOrderActivity.PriceComparator());
        selectedCarIndex = Math.min(selectedCarIndex, carLevels.size() - 1);
        selectedCarLevel = carLevels.get(selectedCarIndex);
        mTvTaxiType.setText(selectedCarLevel.name);
        // Whole prices drop the decimals, so 23.0 shows as 23. Others go through
        // StringUtils.formatPrice. The labels and the detail texts below follow the same rule.
        if (StringUtils.hasDecimal(selectedCarLevel.price)) {
            mTvTaxiDidiPrice.setText(taxiService.formatPriceText(StringUtils.formatPrice(selectedCarLevel.price) + ""));
        } else {
            mTvTaxiDidiPrice.setText(taxiService.formatPriceText(((int) selectedCarLevel.price) + ""));
        }
        // One label per level, at the same position as carLevels, in the form name, four spaces,
        // the estimate string, ￥ and the price.
        carLevelLabels = new ArrayList<String>();
        if (carLevels != null) {
            for (CityCarLevel carLevel : carLevels) {
                if (StringUtils.hasDecimal(carLevel.price)) {
                    carLevelLabels.add(carLevel.name + "    " + getString(R.string.taxi_estimate) + "￥" + StringUtils.formatPrice(carLevel.price));
                } else {
                    carLevelLabels.add(carLevel.name + "    " + getString(R.string.taxi_estimate) + "￥" + ((int) carLevel.price));
                }
            }
        }
        String unitPrice = "";
        if (StringUtils.hasDecimal(selectedCarLevel.normalUnitPrice)) {
            unitPrice = StringUtils.formatPrice(selectedCarLevel.normalUnitPrice) + "";
        } else {
            unitPrice = ((int) selectedCarLevel.normalUnitPrice) + "";
        }
        String dynamicPrice = "";
        if (StringUtils.hasDecimal(selectedCarLevel.dynamicPrice)) {
            dynamicPrice = StringUtils.formatPrice(selectedCarLevel.dynamicPrice) + "";
        } else {
            dynamicPrice = ((int) selectedCarLevel.dynamicPrice) + "";
        }
        // Three lines for the detail dialog: start fee, per-kilometre price and dynamic surcharge,
        // each formatted with the whole-number rule above except the start fee.
        priceDetail = selectedCarLevel.startPrice + "元起步费\n" + unitPrice + "元/公里\n" + dynamicPrice + "元动调溢价";
    }

    public void requestEstimate(){

        // Without a reload, the cached estimate of the current expense type is applied again and
        // the submit state refreshed, with no network call.
        if(!needsReload) {
            if(expenseType == 1)
                applyEstimate(companyEstimate);
            else
                applyEstimate(privateEstimate);
            updateSubmitButton();
            return;
        }else if(fromCity == null || toCity == null || fromPoi == null || toPoi == null){
            return;
        }
        // The loading dialog cannot be cancelled. EstimateSuccessCallback or EstimateErrorCallback
        // dismisses it.
        ProgressDialog taxiPriceLoadingDialog = new ProgressDialog();
        taxiPriceLoadingDialog.setMessage(getString(R.string.forecast));
        taxiPriceLoadingDialog.setCancelable(false);
        taxiPriceLoadingDialog.show(getFragmentManager(), "");
        GetDiEstimatePriceRequest priceRequest = new GetDiEstimatePriceRequest();
        priceRequest.phone = "13000000000";
        priceRequest.city = fromCity.cityId;
        priceRequest.rule = 201;
        // fromPoi and toPoi were checked above together with the cities, so both are set here.
        priceRequest.fLat = "" + fromPoi.getLatLonPoint().getLatitude();
        priceRequest.fLng = "" + fromPoi.getLatLonPoint().getLongitude();
        priceRequest.tLat = "" + toPoi.getLatLonPoint().getLatitude();
        priceRequest.tLng = "" + toPoi.getLatLonPoint().getLongitude();
        priceRequest.expenseType =  expenseType;
        priceRequest.type = 0;
        // Only the kind of time is sent: 0 for "now", 1 for a booked time. The booked time itself
        // is not part of the estimate request.
        if (bookingTime.equals(getString(R.string.now))) {
            priceRequest.type = 0;
        } else {
            priceRequest.type = 1;
        }
        taxiService.queryDidiEstFee(priceRequest).subscribe(new EstimateSuccessCallback(this, taxiPriceLoadingDialog), new EstimateErrorCallback(this, taxiPriceLoadingDialog));
    }

    private void setupRemarkInputs(){
        // The three remark fields share this activity as their TextWatcher, whose onTextChanged
        // clears the error of the focused field.
        remarkOneText.addTextChangedListener(this);
        remarkTwoText.addTextChangedListener(this);
        remarkThreeText.addTextChangedListener(this);
        // Hint positions 0 to 2 map to remark fields one to three. The marker 无 hides both the
        // field and its input layout. Any other text becomes the floating hint.
        if (remarkHints != null) {
            if (remarkHints[0].equals("无")) {
                remarkOneInput.setVisibility(View.GONE);
                remarkOneText.setVisibility(View.GONE);
            } else {
                remarkOneInput.setHint(remarkHints[0]);
            }
            if (remarkHints[1].equals("无")) {
                remarkTwoInput.setVisibility(View.GONE);
                remarkTwoText.setVisibility(View.GONE);
            } else {
                remarkTwoInput.setHint(remarkHints[1]);
            }
            if (remarkHints[2].equals("无")) {
                remarkThreeInput.setVisibility(View.GONE);
                remarkThreeText.setVisibility(View.GONE);
            } else {
                remarkThreeInput.setHint(remarkHints[2]);
            }
        }
    }

    private void showCityList() {
        // Cities load asynchronously, so a tap before they arrive only shows a snackbar.
        if (cityList == null) {
            DialogHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error4));
        } else {
            TaxiCityListFragment taxiCityListFragment = new TaxiCityListFragment();
            taxiCityListFragment.setData(cityList);
            taxiCityListFragment.setOnConfirmedListener(new CityListSelectListener(this));
            // Added with a tag so that hideCityList can find it. The chosen city comes back
            // through CityListSelectListener.
            getFragmentManager().beginTransaction().add(R.id.city_list_layout, taxiCityListFragment, "TaxiCityListFragment").commitAllowingStateLoss();
            hideInput(mEditSearchView);
        }
    }

    /**
     * The edit panel is shown again even when no list fragment was found. cityView and
     * onBackPressed rely on this.
     */
    public void hideCityList() {
        Fragment cityListFragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (cityListFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(cityListFragment).commitAllowingStateLoss();
        }
        mEditLayout.setVisibility(View.VISIBLE);
    }

    public void showPayTips() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title((CharSequence) getString(R.string.taxi_pay_tip));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        View content = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);
        TextView tips = (TextView) content.findViewById(R.id.tips);
        tips.setText(getString(R.string.taxi_tips));
        content.findViewById(R.id.confirm_btn).setOnClickListener(new PayTipsConfirmListener(this));
        builder.customView(content, false);
        // With autoDismiss off, the dialog stays open until its own confirm button runs
        // PayTipsConfirmListener. The shown flag is stored when the dialog opens, not when it is
        // confirmed.
        builder.autoDismiss(false);
        estimateDialog = builder.build();
        estimateDialog.show();
        PreferencesKeeper.setHasTaxiPayTipsShown(getApplicationContext());
    }

    public void customer_service_click(View v) {
        // Dials only after a confirmation. The number is read from preferences at dial time by
        // CustomerServiceListener.
        DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new CustomerServiceListener(this)).show();
    }

    private void showPriceDetail() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.taxi_estimate, null, false);
        // The view is filled from selectedCarLevel and priceDetail, both set by the last
        // applyEstimate.
        fillEstimateDetail(view);
        builder.title(R.string.taxi_price_detail);
        builder.customView(view, false);
        builder.positiveText(R.string.ok);
        builder.positiveColorRes(R.color.blue);
        builder.callback(new PriceDetailListener(this)).show();
    }

    private void fillEstimateDetail(View view) {
        ImageView carImage = (ImageView) view.findViewById(R.id.car_image);
        TextView carType = (TextView) view.findViewById(R.id.car_type);
        TextView carPrice = (TextView) view.findViewById(R.id.car_price);
        TextView priceDetail = (TextView) view.findViewById(R.id.price_detail);
        carType.setText(selectedCarLevel.name);
        if (StringUtils.hasDecimal(selectedCarLevel.price)) {
            carPrice.setText(taxiService.formatPriceText(StringUtils.formatPrice(selectedCarLevel.price) + ""));
        } else {
            carPrice.setText(taxiService.formatPriceText(((int) selectedCarLevel.price) + ""));
        }
        priceDetail.setText(this.priceDetail);
        carImage.setImageResource(carTypeImageRes());
    }

    /**
     * The same fixed names as carTypeIcon, but mapped to the large pictures for the detail dialog.
     * Unknown names get the common picture.
     */
    private int carTypeImageRes() {
        int resId = R.drawable.common_real;
        if (selectedCarLevel.name.equals("舒适型")) {
            resId = R.drawable.comfort_real;
        } else if (selectedCarLevel.name.equals("豪华型")) {
            resId = R.drawable.luxury_real;
        } else if (selectedCarLevel.name.equals("商务型")) {
            resId = R.drawable.business_real;
        } else if (selectedCarLevel.name.equals("优选型")) {
            resId = R.drawable.perferably_real;
        }
        return resId;
    }

    private void showDispatchCancelled(YunBarPushModel yunBarPushModel) {
        // Only push action 4006 opens this dialog. Any other action received through
        // ActionReceiver is ignored.
        if (yunBarPushModel.action == 4006) {
            View content = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title((CharSequence) "司机因故取消订单，请重新叫车");
            builder.positiveText("确定");
            builder.positiveColorRes(R.color.blue);
            builder.customView(content, false);
            builder.callback(new DispatchCancelledListener(this));
            builder.build().show();
        }
    }

    final void showSubmitFailed(int code, String message) {

        // Set here and not read again in the shown code.
        submitFailed = true;

        // Logs an analytics event whose text joins the error code, the message and the device id
        // from preferences.
        MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "Taxi" + "," +

                        "code:" + code +

                        ",msg=" + message +

                        "uid:" + PreferencesKeeper.getDeviceId(getApplicationContext()) +

                        "channel:" + "demo"

        );

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.positiveText(R.string.again_estimate);

        builder.negativeText(R.string.i_know);

        builder.positiveColorRes(R.color.blue);

        builder.negativeColorRes(R.color.blue);

        builder.content(message);

        // The positive button forces a new estimate. The negative one only closes the dialog.
        builder.onPositive(new SubmitFailedPositiveListener(this));

        builder.callback(new SubmitFailedNegativeListener(this))
                .show();
    }

    // ---- the screen's callbacks ----

    static class PoiItemClickListener implements PoiResultAdapter.OnItemClickListener {
        /**
         * Like the other nested callbacks, it keeps a strong reference to the activity for as long
         * as the adapter, request or dialog that holds it exists.
         */
        private final TaxiFillOrderActivity activity;

        PoiItemClickListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Puts the place on the side being edited and closes the panel. Both cached estimates are
         * cleared because the route has changed, then a new estimate is requested.
         */
        @Override
        public void onItemClick(PoiItem item) {
            if (activity.fromSearch) {
                activity.fromPoi = item;
                activity.mTvFromAddress.setText(item.toString());
            } else {
                activity.toPoi = item;
                activity.mTvToAddress.setText(item.toString());
            }
            activity.searchMode = false;
            activity.mLayoutSearchList.setVisibility(View.GONE);
            activity.hideInput(activity.mEditSearchView);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle((CharSequence) activity.getString(R.string.fill_order));
            }
            activity.needsReload = true;
            activity.companyEstimate = null;
            activity.privateEstimate = null;
            activity.updateSubmitButton();
            activity.requestEstimate();
        }
    }

    static class SearchTextWatcher implements TextWatcher {
        private final TaxiFillOrderActivity activity;

        SearchTextWatcher(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Searches only in search mode, only for non-empty text, and only when the text
            // differs from the label of the place already chosen. The prefill in submit and
            // toAddressView and the clearing in CityListSelectListener therefore start no search.
            PoiItem current = activity.fromSearch ? activity.fromPoi : activity.toPoi;
            if (activity.searchMode && s.length() > 0 && (current == null || !s.toString().equals(current.toString()))) {
                activity.searchPoi(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /** A push about this order: the driver cancelled, the car has to be called again. */
    static class ActionReceiver extends BroadcastReceiver {
        private final TaxiFillOrderActivity activity;

        ActionReceiver(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Intents without a "PushModel" extra are ignored. Others go to showDispatchCancelled,
         * which acts only on action 4006.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("PushModel") != null) {
                activity.showDispatchCancelled((YunBarPushModel) intent.getSerializableExtra("PushModel"));
            }
        }
    }

    /** The company's payment methods, which decide whether a company order can be paid. */
    static class RecentAddressCallback implements PayHelper.OnPayTypesLoadedListener {
        private final TaxiFillOrderActivity activity;

        RecentAddressCallback(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Storing the methods can enable the submit button for a company order.
         */
        @Override
        public void onPayTypesLoaded(GetPaymentMethodResponse paymentMethod) {
            activity.paymentMethod = paymentMethod;
            activity.updateSubmitButton();
        }

        /**
         * When the helper gives no message, the dialog shows a fixed message, and its positive
         * button requests the payment methods again.
         */
        @Override
        public void onPayTypesFailed(String message) {
            activity.showPaymentRetryDialog(StringUtils.isEmpty(message) ? "获取支付方式失败，请重新获取" : message);
        }
    }

    static class PaymentRetryCallback implements MaterialDialog.SingleButtonCallback {
        private final TaxiFillOrderActivity activity;

        PaymentRetryCallback(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            activity.loadRecentAddresses();
        }
    }

    static class PaymentRetryCancelCallback extends MaterialDialog.ButtonCallback {
        PaymentRetryCancelCallback(TaxiFillOrderActivity activity) {
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }

    static class CityListSuccessCallback implements Action1<ArrayList<TaxiCityModel>> {
        private final TaxiFillOrderActivity activity;

        CityListSuccessCallback(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Keeps the list for this screen and writes it through TaxiViewModel, so the next
         * loadCityList can read it from the cache.
         */
        @Override
        public void call(ArrayList<TaxiCityModel> cities) {
            activity.cityList = cities;
            activity.taxiService.insertTaxiCityList(cities);
        }
    }

    static class CityListErrorCallback implements Action1<Throwable> {
        private final TaxiFillOrderActivity activity;

        CityListErrorCallback(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Only RequestErrorThrowable errors are shown. Any other failure leaves cityList null
         * without a message.
         */
        @Override
        public void call(Throwable throwable) {
            if (throwable instanceof RequestErrorThrowable) {
                activity.showMessage(throwable.getMessage());
            }
        }
    }

    static class LocationCallback implements LocationHelper.OnLocationChangedListener {
        private final TaxiFillOrderActivity activity;

        LocationCallback(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLocationChanged(LatLng latLng) {
            // Converts the map LatLng to the search library's LatLonPoint for reverseGeocode.
            activity.reverseGeocode(new LatLonPoint(latLng.latitude, latLng.longitude));
        }
    }

    static class CarTypeSelectListener implements CarTypeAdapter.OnRecyclerViewItemClickListener {
        private final TaxiFillOrderActivity activity;

        CarTypeSelectListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * The index is set first. applyEstimate then picks selectedCarLevel from the current
         * expense type's cached estimate at that index, and the icon follows the new level's name.
         */
        @Override
        public void onItemClick(View view, int position) {
            activity.selectedCarIndex = position;
            activity.applyEstimate(activity.expenseType == 1 ? activity.companyEstimate : activity.privateEstimate);
            activity.carTypeImageView.setBackground(activity.getResources().getDrawable(activity.carTypeIcon(activity.selectedCarLevel.name)));
            activity.updateSubmitButton();
            if (activity.carTypeDialog != null) {
                activity.carTypeDialog.dismiss();
            }
        }
    }

    static class DateSelectListener implements TaxiDatePickerFragment.OnDateSelectedListener {
        private final TaxiFillOrderActivity activity;

        DateSelectListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * date is stored in bookingTime and sent with the order, while dateView is only displayed.
         * Both caches are cleared because the estimate depends on "now" versus booked.
         */
        @Override
        public void onDateSelected(String date, String dateView) {
            activity.bookingTime = date;
            activity.mTvBookingTime.setText(dateView);
            activity.hideDatePicker();
            activity.needsReload = true;
            activity.companyEstimate = null;
            activity.privateEstimate = null;
            activity.updateSubmitButton();
            activity.requestEstimate();
        }
    }

    static class DateCancelListener implements TaxiDatePickerFragment.OnClickOutsideListener {
        private final TaxiFillOrderActivity activity;

        DateCancelListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClickOutside() {
            activity.hideDatePicker();
        }
    }

    static class SubmitDelayRunnable implements Runnable {
        private final TaxiFillOrderActivity activity;

        SubmitDelayRunnable(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs 500 ms after startSubmit and passes on the dialog that startSubmit stored.
         */
        @Override
        public void run() {
            activity.placeOrder(activity.submitDialog);
        }
    }

    /** The order is placed: its places go to the history and the waiting screen opens. */
    static class PlaceOrderSuccessCallback implements Action1<PlaceOrderSolberioResponse> {
        private final TaxiFillOrderActivity activity;
        private final PlaceOrderSolberioRequest request;
        private final ProgressDialog dialog;

        PlaceOrderSuccessCallback(TaxiFillOrderActivity activity, PlaceOrderSolberioRequest request, ProgressDialog dialog) {
            this.activity = activity;
            this.request = request;
            this.dialog = dialog;
        }

        /**
         * Both places are saved to the history with the city name and a flag: true for the start,
         * false for the destination. The order screen then opens with the order ids and
         * coordinates, and this screen finishes.
         */
        @Override
        public void call(PlaceOrderSolberioResponse response) {
            dialog.dismissAllowingStateLoss();
            activity.placeOrderResponse = response;
            DBHelper dbHelper = new DBHelper(activity.getApplicationContext());
            dbHelper.insertTaxiSiteHistory(activity.fromPoi.toString(), activity.fromPoi.getLatLonPoint().getLatitude(), activity.fromPoi.getLatLonPoint().getLongitude(), activity.fromCity.name, true);
            dbHelper.insertTaxiSiteHistory(activity.toPoi.toString(), activity.toPoi.getLatLonPoint().getLatitude(), activity.toPoi.getLatLonPoint().getLongitude(), activity.toCity.name, false);
            Intent intent = new Intent(activity.getApplicationContext(), TaxiOrderActivity.class);
            intent.putExtra("tpOrderId", response.tpOrderId);
            intent.putExtra("orderId", response.orderId);
            intent.putExtra("startLoc", activity.fromPoi.toString());
            intent.putExtra("start_lat", activity.fromPoi.getLatLonPoint().getLatitude());
            intent.putExtra("start_lang", activity.fromPoi.getLatLonPoint().getLongitude());
            intent.putExtra("destLoc", activity.toPoi.toString());
            intent.putExtra("dest_lat", activity.toPoi.getLatLonPoint().getLatitude());
            intent.putExtra("dest_lang", activity.toPoi.getLatLonPoint().getLongitude());
            intent.putExtra("orderType", request.orderType);
            intent.putExtra("switch", false);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /** 10010: the company account is short of funds; 10012: the company could not be charged. */
    static class PlaceOrderErrorCallback implements Action1<Throwable> {
        private final TaxiFillOrderActivity activity;
        private final ProgressDialog dialog;

        PlaceOrderErrorCallback(TaxiFillOrderActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        /**
         * Error codes 10010 and 10012 get their payment dialogs only when the payment methods are
         * known. Other request errors go to showSubmitFailed. Any other throwable only closes the
         * progress dialog.
         */
        @Override
        public void call(Throwable throwable) {
            dialog.dismissAllowingStateLoss();
            if (throwable instanceof RequestErrorThrowable) {
                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                if (error.getErrorCode() == 10010 && activity.paymentMethod != null) {
                    activity.showInsufficientBalanceDialog();
                } else if (error.getErrorCode() == 10012 && activity.paymentMethod != null) {
                    activity.showCompanyPayFailedDialog();
                } else {
                    activity.showSubmitFailed(error.getErrorCode(), error.getMessage());
                }
            }
        }
    }

    static class PlaceOrderFailCallback implements Action0 {
        private final ProgressDialog dialog;

        PlaceOrderFailCallback(TaxiFillOrderActivity activity, ProgressDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Completion closes the progress dialog as well, whatever the outcome was.
         */
        @Override
        public void call() {
            dialog.dismissAllowingStateLoss();
        }
    }

    /** Go on with a personal payment after the ride. */
    static class InsufficientBalancePositiveListener implements MaterialDialog.SingleButtonCallback {
        private final TaxiFillOrderActivity activity;

        InsufficientBalancePositiveListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Switches to payType 2 and goes through startSubmit again, so validation and the
         * signature are redone.
         */
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            activity.payType = 2;
            activity.startSubmit();
        }
    }

    static class InsufficientBalanceNegativeListener extends MaterialDialog.ButtonCallback {
        InsufficientBalanceNegativeListener(TaxiFillOrderActivity activity) {
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }

    static class EstimateFailedListener extends MaterialDialog.ButtonCallback {
        EstimateFailedListener(TaxiFillOrderActivity activity) {
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }

    static class CompanyPayConfirmListener extends InsufficientBalancePositiveListener {
        CompanyPayConfirmListener(TaxiFillOrderActivity activity) {
            super(activity);
        }
    }

    static class CompanyPayCancelListener extends InsufficientBalanceNegativeListener {
        CompanyPayCancelListener(TaxiFillOrderActivity activity) {
            super(activity);
        }
    }

    static class CompanyPayRetryListener implements MaterialDialog.SingleButtonCallback {
        private final TaxiFillOrderActivity activity;

        CompanyPayRetryListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Resubmits with payType unchanged.
         */
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            activity.startSubmit();
        }
    }

    static class CompanyPayDismissListener extends InsufficientBalanceNegativeListener {
        CompanyPayDismissListener(TaxiFillOrderActivity activity) {
            super(activity);
        }
    }

    /** The company's cost centres; the user's default one is preselected. */
    static class CostCenterLoadSuccessCallback implements Action1<GetCostCenterListResponse> {
        private final TaxiFillOrderActivity activity;

        CostCenterLoadSuccessCallback(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Keeps the whole list for openCostCenter. Each centre whose id equals the user's default
         * is selected, so with duplicates the last one wins.
         */
        @Override
        public void call(GetCostCenterListResponse response) {
            activity.costCenters = response.costCenters;
            for (GetCostCenterModel model : response.costCenters) {
                if (model.CostCenterListId == activity.userInfo.defaultCostCenter) {
                    activity.onCostCenterSelected(model);
                }
            }
        }
    }

    static class CostCenterLoadErrorCallback implements Action1<Throwable> {
        CostCenterLoadErrorCallback(TaxiFillOrderActivity activity) {
        }

        @Override
        public void call(Throwable throwable) {
            // costCenters stays null: opening the cost centres says so and loads them again
        }
    }

    /** Back to a personal order. */
    static class SwitchDelayRunnable implements Runnable {
        private final TaxiFillOrderActivity activity;

        SwitchDelayRunnable(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Turns the switch back to personal. The Two and Three variants below behave the same way.
         */
        @Override
        public void run() {
            activity.mCostSwitch.setChecked(true);
        }
    }

    static class SwitchDelayRunnableTwo extends SwitchDelayRunnable {
        SwitchDelayRunnableTwo(TaxiFillOrderActivity activity) {
            super(activity);
        }
    }

    static class SwitchDelayRunnableThree extends SwitchDelayRunnable {
        SwitchDelayRunnableThree(TaxiFillOrderActivity activity) {
            super(activity);
        }
    }

    /** The estimate is kept for the kind of expense it was asked for. */
    static class EstimateSuccessCallback implements Action1<GetDiEstimatePriceResponse> {
        private final TaxiFillOrderActivity activity;
        private final ProgressDialog dialog;

        EstimateSuccessCallback(TaxiFillOrderActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        /**
         * The estimate is cached under the expense type current when the response arrives.
         * needsReload is cleared so that later calls reuse it.
         */
        @Override
        public void call(GetDiEstimatePriceResponse response) {
            dialog.dismissAllowingStateLoss();
            if (activity.expenseType == 1) {
                activity.companyEstimate = response;
            } else {
                activity.privateEstimate = response;
            }
            activity.needsReload = false;
            activity.applyEstimate(response);
            activity.updateSubmitButton();
        }
    }

    static class EstimateErrorCallback implements Action1<Throwable> {
        private final TaxiFillOrderActivity activity;
        private final ProgressDialog dialog;

        EstimateErrorCallback(TaxiFillOrderActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        /**
         * Closes the loading dialog. Only request errors are shown, and needsReload stays set so
         * the next call tries again.
         */
        @Override
        public void call(Throwable throwable) {
            dialog.dismissAllowingStateLoss();
            if (throwable instanceof RequestErrorThrowable) {
                activity.showMessage(throwable.getMessage());
            }
        }
    }

    static class CityListSelectListener implements TaxiCityListFragment.OnConfirmedListener {
        private final TaxiFillOrderActivity activity;

        CityListSelectListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Sets the city of the side being edited, but keeps the chosen place and the estimates.
         * Clearing the search text starts no search, because empty text is skipped.
         */
        @Override
        public void onConfirmed(TaxiCityModel cityModel) {
            if (activity.fromSearch) {
                activity.fromCity = cityModel;
            } else {
                activity.toCity = cityModel;
            }
            activity.mTvCityView.setText(cityModel.name);
            activity.mEditSearchView.setText("");
            activity.hideCityList();
        }
    }

    static class PayTipsConfirmListener implements View.OnClickListener {
        private final TaxiFillOrderActivity activity;

        PayTipsConfirmListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Closes the pay-tips dialog kept in estimateDialog, which stays open without this
            // click.
            if (activity.estimateDialog != null) {
                activity.estimateDialog.dismiss();
            }
        }
    }

    /** Calls the customer service number. */
    static class CustomerServiceListener implements DialogHelper.ConfirmCallback {
        private final TaxiFillOrderActivity activity;

        CustomerServiceListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            dialog.dismiss();
            // Opens the dialer with the stored service number but does not start the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getServicePhone(activity.getApplicationContext())));
            activity.startActivity(intent);
        }
    }

    static class PriceDetailListener extends MaterialDialog.ButtonCallback {
        PriceDetailListener(TaxiFillOrderActivity activity) {
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }

    /** The driver cancelled: the same order is called again. */
    static class DispatchCancelledListener extends MaterialDialog.ButtonCallback {
        private final TaxiFillOrderActivity activity;

        DispatchCancelledListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            // Runs startSubmit again with the form as it stands, so the same places, level and
            // payment mode are ordered once more.
            dialog.dismiss();
            activity.startSubmit();
        }
    }

    /** Estimate again: the price may have changed. */
    static class SubmitFailedPositiveListener implements MaterialDialog.SingleButtonCallback {
        private final TaxiFillOrderActivity activity;

        SubmitFailedPositiveListener(TaxiFillOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            // Forces a network estimate for the current expense type. The cached estimate of the
            // other type stays.
            activity.needsReload = true;
            activity.requestEstimate();
        }
    }

    static class SubmitFailedNegativeListener extends MaterialDialog.ButtonCallback {
        SubmitFailedNegativeListener(TaxiFillOrderActivity activity) {
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            dialog.dismiss();
        }
    }
}
