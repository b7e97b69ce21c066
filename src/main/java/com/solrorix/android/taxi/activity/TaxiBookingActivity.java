/*
 * Runs a single booking screen for a car trip. The user sets a start point, a destination, a time,
 * a passenger and either personal or company payment, then asks for a price estimate and submits a
 * signed order. The first location fix calls getCityCar, then getAddress, then
 * onRegeocodeSearched, which sets the start city, fromPoiItem and locationPoiTtem; searching and
 * price requests depend on these. switchView chooses between two pricing and ordering paths:
 * getTaxiTypePrice with product lists, or diEstimatePrice with car levels sorted by price. Both
 * paths end in searchRoute and a route drawn on the map. isFromPoiItem decides whether the shared
 * search overlay edits the start side or the destination side.
 */
package com.solrorix.android.taxi.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.encrypt.MD5;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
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
import com.solrorix.android.business.taxi.CityCarLevel;
import com.solrorix.android.business.taxi.GetCityCarRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceResponse;
import com.solrorix.android.business.taxi.GetTaxiTypeResponse;
import com.solrorix.android.business.taxi.PlaceOrderSolberioRequest;
import com.solrorix.android.business.taxi.PlaceOrderSolberioResponse;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.HttpHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.taxi.adapter.QueryPoiItemAdapter;
import com.solrorix.android.taxi.fragment.TaxiCityListFragment;
import com.solrorix.android.taxi.fragment.TaxiDatePickerFragment;
import com.solrorix.android.taxi.fragment.TaxiProductDetailFragment;
import com.solrorix.android.taxi.fragment.TaxiProductListFragment;
import com.solrorix.android.taxi.viewModel.TaxiViewModel;
import com.solrorix.android.taxi.widget.DrivingRouteTool;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.ABTextUtil;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.SlideSwitcher;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 出租车预定
 */
public class TaxiBookingActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener
        , GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener, LocationSource
        , AMapLocationListener, AMap.OnCameraChangeListener, RouteSearch.OnRouteSearchListener
        , SlidingLayer.OnInteractListener {
    /**
     * Address search overlay. submit and toAddressView show it, and onEditDone and onBackPressed
     * hide it; isSearchLayoutShow mirrors its visibility.
     */
    @Bind(R.id.search_layout)
    View mLayoutSearchList;
    @Bind(R.id.edit_layout)
    View mEditLayout;
    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    /**
     * Query box of the search overlay. Each text change may start a POI search through the
     * TextWatcher set up in onCreate.
     */
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    /**
     * Payment switch. Checked means personal payment, with payType 2 and the cost center row
     * hidden. Unchecked means company payment, which needs selectedCostCenter before the order can
     * pass checkValue.
     */
    @Bind(R.id.cost_switch)
    SlideSwitcher mCostSwitch;
    @Bind(R.id.from_address_view)
    TextView mTvFromAddress;
    @Bind(R.id.to_address_view)
    TextView mTvToAddress;
    @Bind(R.id.pay_select)
    TextView mTvPaySelect;
    @Bind(R.id.booking_name)
    TextView mTvBookingName;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.submit_taxi_type)
    PaperButton mTvSubmitTaxiType;
    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;
    @Bind(R.id.taxi_didi_price)
    TextView mTvTaxiDidiPrice;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.cost_center_info_layout)
    View mLayoutCostCenter;
    @Bind(R.id.cost_center_info)
    TextView mTvCostCenterInfo;
    /**
     * Pricing switch. Checked selects the getTaxiTypePrice/product path; unchecked selects the
     * diEstimatePrice/car-level path. The click listener set in onCreate always sets it back to
     * checked.
     */
    @Bind(R.id.switch_view)
    SlideSwitcher switchView;
    @Bind(R.id.est_layout)
    LinearLayout mLayoutEst;
    @Bind(R.id.map)
    MapView mMapView;
    /**
     * Centre pin over the map. While it is visible, a finished camera drag reverse-geocodes the
     * map centre into a new start point; searchRoute hides it once a route is requested.
     */
    @Bind(R.id.centerMarkerImg)
    ImageView mImageViewCenter;
    @Bind(R.id.buttom_layout)
    LinearLayout mButtomLayout;
    @Bind(R.id.location_btn)
    View locationBtn;
    /**
     * Bottom sliding panel. Sliding stays disabled until a diEstimatePrice response arrives, and
     * that response then opens it in preview.
     */
    @Bind(R.id.slidingLayer1)
    SlidingLayer slidingLayer;
    @Bind(R.id.taxi_airport)
    View taxiAirport;
    private Toolbar mToolbar;
    private AMap aMap;
    /**
     * Map callback handed over in activate and cleared in deactivate. onLocationChanged forwards
     * fixes only while this is non-null.
     */
    private OnLocationChangedListener listener;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Route end points kept from the last drive route result, so moveCameraByRoute can fit the
     * camera again after the sliding panel changes height.
     */
    LatLng routeStartPos;
    LatLng routeTargetPos;
    /**
     * Latest location fix. action() uses it to recenter the map, and onCameraChangeFinish uses it
     * to ignore camera moves that land exactly on it.
     */
    private AMapLocation aMapLocation;
    private Animation centerMarker;

    /**
     * Tag values set on the two SlideSwitchers in onCreate; onCheckEvent compares event tags
     * against them to tell which switch fired.
     */
    public static final String SLIDE_SWITCHER_COSTCENTER = "TaxiBookingActivity";
    public static final String SLIDE_SWITCHER_EST = "TaxiEstActivity";
    /**
     * Request code for the contact picker; onActivityResult accepts a result only for this code
     * together with result code 100.
     */
    public static final int TAXI_BOOKING_OTHER = 1;

    TaxiViewModel mTaxiViewModel;
    DBHelper dbHelper;
    GeocodeSearch geocoderSearch;
    /**
     * Either the localized R.string.now text, meaning an immediate order, or a date string from
     * the picker. Code compares it to R.string.now to choose order type 1 or 2, and an empty value
     * keeps the submit button grey.
     */
    String bookingTimeStr;
    QueryPoiItemAdapter queryPoiItemAdapter;
    CostCenterSelectItem selectedCostCenter;
    UserInfoResponse userInfo;
    MaterialDialog dialog;

    /**
     * Cost center choices taken from the first cost center model of the corp cost response; it
     * stays null until getCostCenter succeeds.
     */
    ArrayList<CostCenterSelectItem> itemModel;
    /**
     * taxiProductModelArrayList holds the products from the last getTaxiTypePrice response.
     * selectProducts holds the chosen product, and the shown code clears it before every add, so
     * it has at most one entry.
     */
    ArrayList<TaxiProductModel> taxiProductModelArrayList,selectProducts;
    /**
     * Display labels built in the same order as cityCarLevels, so a list dialog position indexes
     * both lists.
     */
    ArrayList<String> cityCarStr;
    ArrayList<CityCarLevel> cityCarLevels;
    ArrayList<TaxiCityModel> citysCarList;//滴滴城市
    /**
     * City list read from DBHelper in onCreate. switchView(true) uses it to remap the city models
     * and onCreate uses it to match a destination passed in by intent.
     */
    ArrayList<TaxiCityModel> citysList;

    //数据
    CityCarLevel selectedCarLevel;
    TaxiCityModel fromTaxiCityModel;//当前选中的出发城市
    TaxiCityModel toTaxiCityModel;//当前选中的到达城市
    /**
     * Last POI query sent. onPoiSearched compares the result's query with it, so results from
     * older, superseded searches are dropped.
     */
    PoiSearch.Query query;
    PoiSearch poiSearch;
    GetTaxiTypeResponse getTaxiTypeResponseYihao;
    GetDiEstimatePriceResponse responseDiEstimate;
    PoiResult poiResult;
    PoiItem fromPoiItem;//待查询的来源地址点
    PoiItem toPoiItem;//待查询的目标地址点
    /**
     * Reverse-geocoded current position, tagged with ad code "location". It is put first in the
     * start-side suggestions and passed to the airport screen.
     */
    PoiItem locationPoiTtem;//当前位置地址

    /**
     * Both flags are set when an end point changes and cleared when the matching estimate
     * succeeds. While a flag is false, the estimate methods reuse the cached response instead of
     * requesting again.
     */
    boolean isNeedYihaoLoad;//一号租车价格是否需要重新加载
    boolean isNeedDidiLoad;//滴滴价格是否需要重新加载
    boolean isTaxiDatePickerFragment = false;
    /**
     * Chooses which side the shared search overlay, city picker and POI results apply to: true
     * means the start side, false the destination side.
     */
    boolean isFromPoiItem = true; //true表示来源地址的data,false表示目标地址的data
    /**
     * Flags consulted by onBackPressed to decide which overlay to close first.
     */
    boolean isSearchLayoutShow = false;
    boolean isTaxiProductsDown = false;
    boolean isTaxiProductsDetailDown = false;
    /**
     * Set only when an intent destination has a booking time accepted by the one-hour advance
     * check; picking a date later then refetches the getTaxiTypePrice estimate.
     */
    boolean isHotelBooking = false;
    /**
     * Set by processRequest and passed to the order screen; getTaxiTypePrice uses its own local
     * orderType and does not touch this field.
     */
    int orderType; //1：立即出车，2：预约
    /**
     * Sent as request.payType. It is 1 only when the user has both corp-pay flags above zero;
     * showSubmitConfirm forces it to 2 before resubmitting.
     */
    int payType; //1：企业支付 2：个人支付
    /**
     * Passenger sent with the order. It defaults to the logged-in user in onCreate and is replaced
     * by a contact in onActivityResult.
     */
    PersonModel bookingPersonModel = new PersonModel();


    @OnClick(R.id.booking_time)
    void bookingOnClick() {
        addTaxiDatePickerFragment();
    }

    //选中城市view
    @OnClick(R.id.city_view)
    void cityView() {
        // Toggles the city picker. A visible edit row is hidden and the city list opens; otherwise
        // removeTaxiCityListFragment closes the list and shows the edit row again.
        if (mEditLayout.getVisibility() == View.VISIBLE) {
            mEditLayout.setVisibility(View.GONE);
            addTaxiCityListFragment();
        } else {
            removeTaxiCityListFragment();
        }
    }

    //来源输入地址view
    @OnClick(R.id.submit)
    void submit(View v) {
        // locationPoiTtem is set only by the first successful reverse geocode, so the start search
        // stays closed until the current position is known.
        if (locationPoiTtem == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_start));
        } else {
            isFromPoiItem = true;
            isSearchLayoutShow = true;//标记搜索列表已弹出
            queryPoiItemAdapter.clearData();
            // Start-side suggestions always begin with the current position, followed by the
            // stored history and saved addresses for the start side.
            queryPoiItemAdapter.add(locationPoiTtem);//来源地址联想列表先添加当前位置

            DBHelper dbHelper = new DBHelper(this);
            ArrayList<PoiItem> poiItemList = dbHelper.getTaxiSiteHistory(isFromPoiItem);
            queryPoiItemAdapter.addAll(poiItemList);//将历史地址和收藏地址加入List中
            queryPoiItemAdapter.notifyDataSetChanged();


            //初始化数据
            mEditSearchView.setHint(getString(R.string.taxi_start));
            // Pre-fills the query with the current start text. The TextWatcher skips a search when
            // the text equals fromPoiItem.toString().
            mEditSearchView.setText(mTvFromAddress.getText().toString());
            mIvSearchMarker.setImageResource(R.drawable.location_start);
            mLayoutSearchList.setVisibility(View.VISIBLE);

            if (fromTaxiCityModel != null) {
                mTvCityView.setText(fromTaxiCityModel.name);
            } else {
                mTvCityView.setText(getString(R.string.select_reason));
            }
            getSupportActionBar().setTitle(getString(R.string.taxi_start));
            // The toolbar is transparent over the map and made opaque only while an overlay is
            // open; the closing paths set alpha back to 0 and hide it.
            mToolbar.getBackground().setAlpha(255);
            mToolbar.setVisibility(View.VISIBLE);
            // showInput toggles the soft keyboard rather than forcing it open.
            showInput(v);
            invalidateOptionsMenu();
        }

    }

    //目标输入地址view
    @OnClick(R.id.to_address_view)
    void toAddressView(View v) {
        // The destination side gets history only, with no current-position entry, unlike submit.
        isFromPoiItem = false;
        isSearchLayoutShow = true;//标记搜索List已弹出
        queryPoiItemAdapter.clearData();
        DBHelper helper = new DBHelper(this);
        ArrayList<PoiItem> list = helper.getTaxiSiteHistory(isFromPoiItem);
        queryPoiItemAdapter.addAll(list);//将历史地址和收藏地址加入List中
        queryPoiItemAdapter.notifyDataSetChanged();

        //初始化数据
        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);
        mLayoutSearchList.setVisibility(View.VISIBLE);

        if (toTaxiCityModel != null) {
            mTvCityView.setText(toTaxiCityModel.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        getSupportActionBar().setTitle(getString(R.string.choose_arrive));
        mToolbar.getBackground().setAlpha(255);
        mToolbar.setVisibility(View.VISIBLE);

        mEditSearchView.requestFocus();
        showInput(v);
        invalidateOptionsMenu();
    }

    //提交按钮
    @OnClick(R.id.submit_taxi_type)
    void submitTaxiType(View v) {
        submitOrder();
    }

    //其他人布局
    @OnClick(R.id.booking_other_layout)
    void bookingOtherLayout(View v) {
        Intent intent = new Intent(this, SelectContactActivity.class);
        startActivityForResult(intent, TAXI_BOOKING_OTHER);
    }

    //费用归属布局
    @OnClick(R.id.cost_center_info_layout)
    void costLayout(View v) {
        showCostCenterDialog();
    }

    @OnClick(R.id.select_taxi_type)
    void selectType(View view) {
        // Preconditions are checked in order: start point, destination, booking time. Only then
        // does the pricing switch pick the product list or the car-level dialog.
        if (fromPoiItem == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_start));
        } else if (toPoiItem == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.choose_arrive));
        } else if (bookingTimeStr.equals("")) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_select_time));
        } else if (switchView.isCheck()) {  //显示一号租车车型
            addTaxiProductsFragment(taxiProductModelArrayList);
        } else {

            addTaxiCityCarFragment();//弹出滴滴车车型
        }
    }

    @OnClick(R.id.pay_tips)
    void payTips(View view) {
        showPayTipsDialog();
    }

    @OnClick(R.id.taxi_airport)
    void taxiAirport(View view) {
        // The airport screen needs a start city; it also receives the chosen start point and the
        // current position.
        if (fromTaxiCityModel == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_city_error));
        } else {
            mTaxiViewModel.nextTaxiPickAirportActivity(fromTaxiCityModel,fromPoiItem,locationPoiTtem);
        }
    }



    @OnClick(R.id.back)
    void back(View view) {
        onBackPressed();
    }


    //切换一号租车/滴滴预估价
    public void switchView(boolean b) {
        // Returns silently until the start city and both city lists are loaded, and shows an error
        // dialog when the device has no network.
        if (fromTaxiCityModel == null || citysList == null || citysCarList == null) return;
        if (!HttpHelper.hasNetwork(getApplicationContext())) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText("无网络链接,请检查网络设置");
            dialog.show(getFragmentManager(), "");
            return;
        }
        if (b) {
            // The user's own mobile is sent as tp_customer_phone in getTaxiTypePrice, so this path
            // is refused when it is empty.
            if (userInfo.mobile != null && !"".equals(userInfo.mobile)) {
                // Replaces each city model with the citysList entry whose name it contains. There
                // is no break, so the last match wins; for example, a current name "上海市" is
                // swapped for a list entry named "上海".
                for (TaxiCityModel model : citysList) {
                    if (fromTaxiCityModel.name.contains(model.name)) fromTaxiCityModel = model;
                    if (toTaxiCityModel != null && toTaxiCityModel.name.contains(model.name))
                        toTaxiCityModel = model;
                }
                // Fetches a price only when both cities and both points are set.
                if (fromTaxiCityModel != null && fromPoiItem != null && toTaxiCityModel != null && toPoiItem != null) {
                    getTaxiTypePrice();
                }
            } else {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_phone_error));
            }
        } else {
            String fromTaxiCityName = fromTaxiCityModel.name;
            // "--" stands in for a missing destination city, so contains() can run without a null
            // check and simply finds no match.
            String toTaxiCityName = "--";
            if (toTaxiCityModel != null) {
                toTaxiCityName = toTaxiCityModel.name;
            }
            boolean isFromDiDiCity = false;
            boolean isToDiDiCity = false;
            // Both ends must be found in citysCarList for this path. Any matched city is swapped
            // into the model even when the other end fails.
            for (TaxiCityModel model : citysCarList) {//如果滴滴城市，重新赋值城市信息
                if (fromTaxiCityName.contains(model.name)) {
                    fromTaxiCityModel = model;
                    isFromDiDiCity = true;
                }
                if (toTaxiCityName.contains(model.name)) {
                    toTaxiCityModel = model;
                    isToDiDiCity = true;
                }
            }
            if (isFromDiDiCity && fromPoiItem != null && isToDiDiCity && toPoiItem != null) {
                diEstimatePrice();
            } else {
                // On failure the pricing switch is set back to checked after 500 ms, which returns
                // the user to the other pricing path.
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_city_error1));
                switchView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchView.setChecked(true);
                    }
                }, 500);
            }
        }
    }

    @BusReceiver
    public void onCheckEvent(SlideSwitcher.checkChangedEvent event) {
        //开关控制支付方式
        if (SLIDE_SWITCHER_COSTCENTER.equals(event.getTag())) {
            if (event.checked()) {
                mLayoutCostCenter.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                mTvPaySelect.setText(getText(R.string.use_car_private));
                payType = 2;
            } else {//判断orderRange
                // Without booking access for userInfo.orderRange, company payment is refused, and
                // the switch is set back to personal after 500 ms.
                if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
                    showErrDialog(getString(R.string.text_info_orderRange));
                    mCostSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCostSwitch.setChecked(true);
                        }
                    }, 500);
                    mTvPaySelect.setText(getText(R.string.use_car_private));
                    payType = 2;
                    return;
                }
                //判断是否有企业支付权限
                if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                    payType = 1;
                    mTvPaySelect.setText(getText(R.string.use_car_company));
                } else {
                    payType = 2;
                    mTvPaySelect.setText(getText(R.string.use_car_private));
                }
                mLayoutCostCenter.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
            // Passes the event's checked value rather than reading mCostSwitch.
            updateSubmitBtn(event.checked());
        } else if (SLIDE_SWITCHER_EST.equals(event.getTag())) {    //开关控制预估价
            switchView(event.checked());
        }
    }

    @OnClick(R.id.action)
    public void action() {
        // Recenters on the last fix. With no destination chosen, it also clears the start city, so
        // onRegeocodeSearched derives the city again and rebuilds locationPoiTtem.
        if (aMapLocation != null) {
            if (toPoiItem == null) {
                fromTaxiCityModel = null;
                getAddress(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            }
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            animateCamera(latLng);
        }
    }

    /**
     * Pans the map to latLng over 1000 ms without changing zoom; both callbacks are empty.
     */
    public void animateCamera(LatLng latLng) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_booking_layout);
        // Views must be bound before any of the field access below, because ButterKnife fills the
        // @Bind fields here.
        ButterKnife.bind(TaxiBookingActivity.this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        // The toolbar starts transparent over the map; the overlays raise alpha to 255 while they
        // are open.
        mToolbar.getBackground().setAlpha(0);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        //初始化
        selectProducts = new ArrayList<>();
        taxiProductModelArrayList = new ArrayList<>();
        mTaxiViewModel = new TaxiViewModel(this);
        // Submit starts grey and disabled; updateSubmitBtn enables it once the trip and payment
        // data allow it.
        mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
        mTvSubmitTaxiType.setEnabled(false);
        mCostSwitch.setTag(SLIDE_SWITCHER_COSTCENTER);
        switchView.setTag(SLIDE_SWITCHER_EST);
        dbHelper = new DBHelper(this);
        citysList = dbHelper.getTaxiCityData();


        mTvFromAddress.setText(getString(R.string.taxi_gain_address));
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // userInfo comes from the cache, and the code below dereferences it without a null check.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(myLayoutManager);
        queryPoiItemAdapter = new QueryPoiItemAdapter(this);
        // Fires when a suggestion is picked. The item goes to whichever side isFromPoiItem names,
        // both estimates are marked stale, and the current pricing path refetches once both ends
        // are set.
        queryPoiItemAdapter.setOnEditDoneListener(new QueryPoiItemAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PoiItem model) {
                isSearchLayoutShow = false;
                mLayoutSearchList.setVisibility(View.GONE);
                if (isFromPoiItem) {//来源地址回填
                    mTvFromAddress.setText(model.toString());
                    fromPoiItem = model;
                    // The map follows a new start point only while the centre pin is shown, that
                    // is, before a route has replaced it.
                    if (mImageViewCenter.getVisibility() == View.VISIBLE) {
                        animateCamera(new LatLng(model.getLatLonPoint().getLatitude(), model.getLatLonPoint().getLongitude()));
                    }
                } else {    //终点地址回填
                    toPoiItem = model;
                    mTvToAddress.setText(model.toString());
                }
                isNeedYihaoLoad = true;
                isNeedDidiLoad = true;
                if (fromPoiItem != null && toPoiItem != null) {
                    if (switchView.isCheck()) {
                        getTaxiTypePrice();
                    } else {
                        diEstimatePrice();
                    }
                }
                updateSubmitBtn();
                hideInput(mEditSearchView);
                mToolbar.getBackground().setAlpha(0);
                mToolbar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }
        });
        searchRecyclerView.setAdapter(queryPoiItemAdapter);
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search runs only when the typed text differs from the selected item's text, so
                // programmatic pre-fills of the same text do not search.
                if (isFromPoiItem) {
                    if (!s.toString().equals(fromPoiItem.toString())) {
                        doSearchQuery(s.toString());//来源地址
                    }
                } else {
                    if (toPoiItem == null || !s.toString().equals(toPoiItem.toString())) {
                        doSearchQuery(s.toString());//目标地址
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //进入界面判断定时用车还是立即用车  更新UI
        if (getIntent().getParcelableExtra("toPoiItem") != null) {
            //酒店页面跳转过来的值
            taxiAirport.setVisibility(View.GONE);
            toPoiItem = getIntent().getParcelableExtra("toPoiItem");
            mTvToAddress.setText(toPoiItem.toString());
            String getbookingTime = getIntent().getStringExtra("bookingTime");
            // Advance of 1 × 60 × 60 × 1000 = 3,600,000 ms. When isPassBookingTime accepts it, the
            // pickup is shown one hour before the passed time; for example, a time of 18:00
            // becomes 17:00.
            long advance = 1 * 60 * 60 * 1000;
            if (DateUtils.isPassBookingTime(DateUtils.dateFromString4(getbookingTime), advance)) {
                long date = (DateUtils.dateFromString4(getbookingTime).getTime()) - advance;
                mTvBookingTime.setText(DateUtils.getDateFromLong2(date));
                isHotelBooking = true;//判断标志位，ui操作后调用网络请求
            } else {
                mTvBookingTime.setText(getString(R.string.now));
            }
            // bookingTimeStr takes the displayed text, either the date computed above or the
            // localized "now".
            bookingTimeStr = mTvBookingTime.getText().toString();
            //匹配city
            for (TaxiCityModel cityModel : citysList) {
                if (cityModel.name.contains(toPoiItem.getCityName())) {
                    toTaxiCityModel = cityModel;
                    mTvCityView.setText(toTaxiCityModel.name);
                    break;
                }
            }
            // A destination outside the known cities is dropped, and an error dialog is shown.
            if (toTaxiCityModel == null) {
                showErrDialog(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoiItem = null;
            }
        } else {
            bookingTimeStr = getString(R.string.now);
            mTvBookingTime.setText(bookingTimeStr);
        }
        //乘车人的账户默认值
        bookingPersonModel.userName = userInfo.userName;
        bookingPersonModel.mobile = userInfo.mobile;
        mTvBookingName.setText(getString(R.string.for_self) + " " + userInfo.userName);
        //请求企业费用归属
        getCostCenter();
        //显示支付提示
        if (!PreferencesKeeper.getHasTaxiPayTipsShown(getApplicationContext())) {
            showPayTipsDialog();
        }
        //判断支付类型
        initPayType();
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView.setChecked(true);
            }
        });
        centerMarker = AnimationUtils.loadAnimation(this, R.anim.center_map_bounds);
        //地图初始化
        mMapView.onCreate(savedInstanceState);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // The panel cannot be slid until diEstimatePrice enables it.
        slidingLayer.setSlidingEnabled(false);
        slidingLayer.setOnInteractListener(this);
        setUpMap();
    }

    private void setUpMap() {
        // Map and UI settings are set up only once; the location style and listeners below are
        // applied on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
            mUiSettings.setZoomControlsEnabled(false);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Accuracy circle with no outline and a translucent fill: alpha 20 of 255 on the colour
        // (0, 0, 180).
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        //显示定位蓝色小圆点，精度圈
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initMapListener();
    }

    private void initMapListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    public void showErrDialog(String errorText) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(errorText);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Applies the same rules as the payment switch handler at start-up: no booking access forces
     * personal payment, and company payment needs both corp-pay flags.
     */
    public void initPayType() {
        if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
            mCostSwitch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCostSwitch.setChecked(true);
                }
            }, 500);
            payType = 2;
            mTvPaySelect.setText(getText(R.string.use_car_private));
        } else {//判断是否有企业支付权限
            if (userInfo.canUserCorpPay > 0 && userInfo.zcUseCorpPay > 0) {
                payType = 1;
                mTvPaySelect.setText(getText(R.string.use_car_company));
            } else {
                payType = 2;
                mTvPaySelect.setText(getText(R.string.use_car_private));
            }
        }
    }

    //隐藏中心标记并规划驾车路线
    public void searchRoute() {
        // Hiding the pin and the locate button also stops onCameraChangeFinish from re-geocoding,
        // so the drawn route is left in place.
        mImageViewCenter.setVisibility(View.GONE);
        locationBtn.setVisibility(View.GONE);
        double startLat = fromPoiItem.getLatLonPoint().getLatitude();
        double startLang = fromPoiItem.getLatLonPoint().getLongitude();
        double destLat = toPoiItem.getLatLonPoint().getLatitude();
        double destLang = toPoiItem.getLatLonPoint().getLongitude();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));
        // Asynchronous driving query between the two chosen points with the default strategy; the
        // result comes back in onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    public void getCityCar(final LatLonPoint latLonPoint) {
        // Uses the city list stored in the database when it is non-empty. Otherwise it fetches the
        // list, stores it, and only then reverse-geocodes the position.
        ArrayList<TaxiCityModel> taxiCityList = dbHelper.getTaxiCityDiDiList();
        if (taxiCityList.size() > 0) {
            citysCarList = taxiCityList;
            getAddress(latLonPoint);
        } else {  //获取城市列表
            GetCityCarRequest request = new GetCityCarRequest();
            request.phone = "13000000000";
            request.rule = 201;
            mTaxiViewModel.queryDiDiCity(request).subscribe(new Action1<ArrayList<TaxiCityModel>>() {
                @Override
                public void call(ArrayList<TaxiCityModel> list) {
                    citysCarList = list;
                    mTaxiViewModel.insertTaxiCityList(list);
                    getAddress(latLonPoint);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Resetting isFirst makes the next location fix call getCityCar again.
                    isFirst = true;//下次定位回调时重新获取城市列表
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        ViewHelper.showToast(getWindow().getDecorView(), errorThrowable.getMessage());
                    }
                }
            });
        }

    }

    public void getAddress(LatLonPoint latLonPoint) {
        // Reverse geocode within 300 metres of the point; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Both cities must be set first. The search is limited to the city of the side being edited
     * and returns page 0 with up to 20 results.
     */
    public void doSearchQuery(String key) {
        //如果当前 的定位城市或者是目的地城市为null 则弹框
        if (fromTaxiCityModel == null) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.title_select_depart_city));
            dialog.show(getFragmentManager(), "");
        } else if (toTaxiCityModel == null) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.title_select_arrive_city));
            dialog.show(getFragmentManager(), "");
        } else {
            //判断定位城市和目的地城市
            query = new PoiSearch.Query(key, "", isFromPoiItem ? fromTaxiCityModel.name : toTaxiCityModel.name);// isFromPoiItem true表示来源地址的data,获取来源城市，false表示目标地址的data，获取目标城市
            query.setPageSize(20);
            query.setPageNum(0);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Sets the submit button's colour and enabled state. The trip checks run first and the payment
     * checks run last: personal payment enables it, and company payment enables it only when a
     * cost center is selected.
     */
    public void updateSubmitBtn() {
        if (bookingTimeStr.equals("") || fromPoiItem == null || toPoiItem == null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
        if (!mCostSwitch.isCheck()) {
            if (selectedCostCenter == null) {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                mTvSubmitTaxiType.setEnabled(false);
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            }
        } else { //个人支付下
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
    }

    /**
     * Same as the no-argument form, but the personal/company choice comes from the check argument
     * instead of mCostSwitch.
     */
    public void updateSubmitBtn(boolean check) {
        if (bookingTimeStr.equals("") || fromPoiItem == null || toPoiItem == null) {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
            mTvSubmitTaxiType.setEnabled(false);
        } else {
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
        if (!check) {
            if (selectedCostCenter == null) {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.gray));
                mTvSubmitTaxiType.setEnabled(false);
            } else {
                mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
                mTvSubmitTaxiType.setEnabled(true);
            }
        } else { //个人支付下
            mTvSubmitTaxiType.setColor(getResources().getColor(R.color.taxi_normal_color));
            mTvSubmitTaxiType.setEnabled(true);
        }
    }

    //隐藏输入法键盘
    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //显示输入法键盘
    public void showInput(View v) {
        InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //滴滴车型弹框
    public void addTaxiCityCarFragment() {
        // The list dialog shows cityCarStr labels. Because that list was built in cityCarLevels
        // order, the clicked position selects the matching level and its price.
        if (cityCarStr != null) {
            String[] items = new String[cityCarStr.size()];
            for (int i = 0; i < cityCarStr.size(); i++) {
                items[i] = cityCarStr.get(i);
            }
            MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.car_type, items, new ViewHelper.OnListItemClickedListener() {
                @Override
                public void onListItemClicked(int position, String text) {
                    selectedCarLevel = cityCarLevels.get(position);
                    mTvTaxiType.setText(selectedCarLevel.name);
                    mTvTaxiDidiPrice.setText(mTaxiViewModel.processEstPriceStyle(selectedCarLevel.price));
                }
            });
            dialog.show();
        }
    }

    //日期选择器fragment
    public void addTaxiDatePickerFragment() {
        // The fragment is added hidden in one transaction and shown in a second, so the slide-in
        // animation of the show step plays.
        TaxiDatePickerFragment fragment = new TaxiDatePickerFragment();
        fragment.setOnClickOutSideListener(new TaxiDatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiDatePickerFragment();
            }
        });
        fragment.setOnDateSelectedListener(new TaxiDatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String dateStr, String dateTimeStr) {
                // The display gets dateTimeStr, while bookingTimeStr keeps dateStr, which is later
                // sent as order_time.
                mTvBookingTime.setText(dateTimeStr);
                bookingTimeStr = dateStr;
                removeTaxiDatePickerFragment();
                updateSubmitBtn();
                // For a destination passed in with a booking time, a new date refreshes the
                // getTaxiTypePrice estimate when both ends are known.
                if (isHotelBooking && fromPoiItem != null && toPoiItem != null) {
                    getTaxiTypePrice();
                }
            }

        });
        //add阶段
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.taxi_date_picker_layout, fragment, "TaxiDatePickerFragment")
                .hide(fragment)
                .commitAllowingStateLoss();
        //show阶段
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        isTaxiDatePickerFragment = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the contact picker is accepted; other results leave the
        // passenger unchanged.
        if (requestCode == TAXI_BOOKING_OTHER && resultCode == 100) {
            if (data != null) {
                ContactModel contactModel = (ContactModel) data.getSerializableExtra("data"); //返回的人员信息
                if (contactModel != null) {
                    bookingPersonModel.userName = contactModel.userName;
                    bookingPersonModel.mobile = contactModel.mobilephone;
                    // Shown as "for self" only when both the phone and the name match the
                    // logged-in user.
                    if (contactModel.mobilephone.equals(userInfo.mobile) && contactModel.userName.equals(userInfo.userName)) {//为自己
                        mTvBookingName.setText(getString(R.string.for_self) + "  " + contactModel.userName);
                    } else {
                        mTvBookingName.setText(contactModel.userName);
                    }
                }
            }
        }
    }

    public void removeTaxiDatePickerFragment() {
        // Hides the fragment and then removes it in separate transactions, each with the slide-out
        // animation.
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

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time in this order: search overlay, product detail, date
        // picker, product list. Only when none is open does it finish with result 100.
        if (isSearchLayoutShow) {
            removeTaxiCityListFragment();
            mLayoutSearchList.setVisibility(View.GONE);
            isSearchLayoutShow = false;
            hideInput(mEditSearchView);
            mToolbar.getBackground().setAlpha(0);
            mToolbar.setVisibility(View.GONE);
        } else if (isTaxiProductsDetailDown) {
            removeTaxiProductsDetailFragment();
        } else if (isTaxiDatePickerFragment) {
            removeTaxiDatePickerFragment();
        } else if (isTaxiProductsDown) {
            removeTaxiProductsFragment();
        } else {
            setResult(100);
            finish();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) { //POI搜索结果返回函数
        // Code 0 means the search succeeded; only the result for the latest query is used.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    ArrayList<PoiItem> poiItemsList = new ArrayList<PoiItem>();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    String keyString;
                    if (isFromPoiItem) { //表示查询来源地址；
                        keyString = fromTaxiCityModel.name;
                    } else { //表示查询目的地地址
                        keyString = toTaxiCityModel.name;
                    }
                    // Keeps only POIs whose city name contains the active side's city name. With
                    // no POIs at all, the adapter keeps its previous items.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (PoiItem poi : poiItems) {
                            if (poi.getCityName().contains(keyString)) {
                                poiItemsList.add(poi);
                            }
                        }
                        queryPoiItemAdapter.clearData();
                        if (isFromPoiItem) {
                            queryPoiItemAdapter.add(locationPoiTtem);//来源地址联想列表先添加当前位置
                        }
                        queryPoiItemAdapter.addAll(poiItemsList);
                        queryPoiItemAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.none));
            }
        } else if (rCode == 27) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {
    }

    /*
   * 初始化一号租车数据,默认显示第一项车型
   */
    public void initTaxiTypePrice(GetTaxiTypeResponse response) {
        // Shows the first product by default; this expects a non-empty product list.
        String taxiType = response.data.products.get(0).name;
        mTvTaxiType.setText(taxiType);
        mTvTaxiDidiPrice.setText(mTaxiViewModel.processEstPriceStyle((int) response.data.products.get(0).price));
        taxiProductModelArrayList = response.data.products;
        selectProducts.add(response.data.products.get(0));
    }

    /*
     * init一号租车网络请求
     */
    public void getTaxiTypePrice() {
        // Reuses the cached response when no end point changed, showing the chosen product or else
        // the first one, without a network request.
        if (getTaxiTypeResponseYihao != null && !isNeedYihaoLoad) {
            TaxiProductModel product = selectProducts.size() > 0 ? selectProducts.get(0) : getTaxiTypeResponseYihao.data.products.get(0);
            String taxiType = product.name;
            mTvTaxiType.setText(taxiType);
            mTvTaxiDidiPrice.setText(mTaxiViewModel.processEstPriceStyle((int) product.price));
        } else {

            taxiProductModelArrayList.clear();
            selectProducts.clear();
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setInfo(getString(R.string.taxi_estimate_price));
            progressDialog.setCancelable(false);
            progressDialog.show(getFragmentManager(), "");
            String orderTime;
            int orderType;
            // Order type 1 (immediate) with a time from DateUtils.getProcessTime when "now" is
            // chosen; otherwise type 2 with the picked time string.
            if (bookingTimeStr.equals(getString(R.string.now))) {
                orderTime = DateUtils.getProcessTime();
                orderType = 1;
            } else {
                orderTime = bookingTimeStr;
                orderType = 2;
            }
            // Builds a location string such as {addr:"Station",lat:31.2,lng:121.4}; the same text
            // goes into both the signature and the map.
            String startLoc = "{addr:\"" + fromPoiItem.toString() + "\",lat:" + fromPoiItem.getLatLonPoint().getLatitude() + ",lng:" + fromPoiItem.getLatLonPoint().getLongitude() + "}";
            String destLoc = "{addr:\"" + toPoiItem.toString() + "\",lat:" + toPoiItem.getLatLonPoint().getLatitude() + ",lng:" + toPoiItem.getLatLonPoint().getLongitude() + "}";
            //sig签名串
            String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=solberio&city_id=" + fromTaxiCityModel.cityId + "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
            Map<String, String> map = new HashMap<>();
            map.put("appkey", "solberio");
            map.put("city_id", fromTaxiCityModel.cityId + "");
            map.put("dest_loc", destLoc);
            map.put("order_time", orderTime);
            map.put("order_type", orderType + "");//1：立即用车，2：预约
            map.put("start_loc", startLoc);
            map.put("tp_customer_phone", userInfo.mobile);
            // The MD5 helper's string output is Base64-encoded and sent as sig.
            map.put("sig", Base64.encode(MD5.a(sig.getBytes()).getBytes()));
            mTaxiViewModel.queryYihaoEstFee(map).subscribe(new Action1<GetTaxiTypeResponse>() {
                @Override
                public void call(GetTaxiTypeResponse getTaxiTypeResponse) {
                    // On success the response is cached, marked fresh, the first product is shown
                    // and the route is drawn; the completion action below closes the progress
                    // dialog.
                    getTaxiTypeResponseYihao = getTaxiTypeResponse;
                    isNeedYihaoLoad = false;
                    initTaxiTypePrice(getTaxiTypeResponseYihao);
                    searchRoute();
                    updateSubmitBtn();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    progressDialog.dismissAllowingStateLoss();
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        ViewHelper.showToast(getWindow().getDecorView(), requestErrorThrowable.getMessage());
                    }
                    // On failure the type field shows an error text and the price is cleared.
                    mTvTaxiType.setText(getString(R.string.taxi_estimate_error));
                    mTvTaxiDidiPrice.setText("");
                }
            }, new Action0() {
                @Override
                public void call() {
                    progressDialog.dismissAllowingStateLoss();
                }
            });
        }
    }

    //显示车型列表
    public void addTaxiProductsFragment(ArrayList<TaxiProductModel> productModels) {
        // An empty or null list shows a toast instead of the fragment. The current selection, or
        // else the first product, is marked in the list.
        if (productModels != null && productModels.size() != 0) {
            TaxiProductListFragment fragment = new TaxiProductListFragment();
            if (selectProducts.size() > 0) {
                fragment.setData(productModels, selectProducts.get(0));
            } else {
                fragment.setData(productModels, productModels.get(0));
            }
            fragment.setOnFinishedListener(new TaxiProductListFragment.OnFinishedListener() {
                @Override
                public void setOnEditFinished(TaxiProductModel model) {
                    // Picking a product replaces the single selected entry and updates the type
                    // and price labels.
                    selectProducts.clear();
                    selectProducts.add(model);
                    mTvTaxiType.setText(model.name);
                    mTvTaxiDidiPrice.setText(mTaxiViewModel.processEstPriceStyle((int) model.price));
                    removeTaxiProductsFragment();
                }
            });
            fragment.setOnClickDetailListener(new TaxiProductListFragment.OnClickDetailListener() {
                @Override
                public void setOnClickDetail(ArrayList<TaxiProductModel> productModels) {
                    addTaxiProductsDetailFragment(productModels);
                }
            });
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                    .add(R.id.products_layout, fragment, "TaxiProductListFragment")
                    .commitAllowingStateLoss();
            getSupportActionBar().setTitle(getString(R.string.taxi_select_car));
            mToolbar.getBackground().setAlpha(255);
            mToolbar.setVisibility(View.VISIBLE);
            isTaxiProductsDown = true;
        } else {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_estimate_error1));

        }
    }

    //关闭车型列表
    public void removeTaxiProductsFragment() {
        // Removing the list also restores the transparent, hidden toolbar; nothing happens when no
        // list is showing.
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            mToolbar.getBackground().setAlpha(0);
            mToolbar.setVisibility(View.GONE);
            isTaxiProductsDown = false;
        }
    }


    /*
      提交订单
     */
    public void submitOrder() {
        // The progress dialog appears at once, and the request starts 500 ms later from a post on
        // the submit button.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        mTvSubmitTaxiType.postDelayed(new Runnable() {
            @Override
            public void run() {
                processRequest(progressDialog);
            }
        }, 500);
    }

    public void processRequest(final ProgressDialog progressDialog) {
        // A failed checkValue has already shown its message, so only the dialog is closed here.
        if (!checkValue()) {
            progressDialog.dismissAllowingStateLoss();
            return;
        }
        PlaceOrderSolberioRequest request = new PlaceOrderSolberioRequest();
        //sign签名
        String orderTime;
        String sig;
        if (bookingTimeStr.equals(getString(R.string.now))) {
            orderTime = DateUtils.getProcessTime();
            orderType = 1;
        } else {
            orderTime = bookingTimeStr;
            orderType = 2;
        }
        String startLoc = "{addr:\"" + fromPoiItem.toString() + "\",lat:" + fromPoiItem.getLatLonPoint().getLatitude() + ",lng:" + fromPoiItem.getLatLonPoint().getLongitude() + "}";
        String destLoc = "{addr:\"" + toPoiItem.toString() + "\",lat:" + toPoiItem.getLatLonPoint().getLatitude() + ",lng:" + toPoiItem.getLatLonPoint().getLongitude() + "}";
        //个人支付
        if (mCostSwitch.isCheck()) {
            request.expenseType = 2;//个人支付
            sig = URLHelper.getInstance().TAXI_SERCRET + "&actual_user_name=" + bookingPersonModel.userName + "&actual_user_phone=" + bookingPersonModel.mobile + "&appkey=solberio&city_id=" + fromTaxiCityModel.cityId + "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
        } else {
            //公司账户
            sig = URLHelper.getInstance().TAXI_SERCRET + "&actual_user_name=" + bookingPersonModel.userName + "&actual_user_phone=" + bookingPersonModel.mobile + "&appkey=solberio&city_id=" + fromTaxiCityModel.cityId + "&cost_center_id=" + selectedCostCenter.id + "&cost_center_name=" + selectedCostCenter.itemText +
                    "&dest_loc=" + destLoc + "&order_time=" + orderTime + "&order_type=" + orderType + "&start_loc=" + startLoc + "&tp_customer_phone=" + userInfo.mobile;
            request.expenseType = 1;//企业支付
            request.costCenterId = selectedCostCenter.id + "";
            request.costCenterName = selectedCostCenter.itemText;
        }
        request.payType = payType;
        request.actualUserName = bookingPersonModel.userName;
        request.actualUserPhone = bookingPersonModel.mobile;
        request.cityId = fromTaxiCityModel.cityId;
        request.destLoc = destLoc;
        request.orderTime = orderTime;
        request.orderType = orderType;
        request.startLoc = startLoc;
        request.tpCustomerPhone = userInfo.mobile;
        // The signature string is MD5-hashed and Base64-encoded, the same way as in
        // getTaxiTypePrice.
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());
        //车型设置
        if (!switchView.isCheck()) {
            request.orderProvider = 19;
            request.rule = 201;
            request.requireLevel = selectedCarLevel.code + "";
            TaxiProductModel productModel = new TaxiProductModel();
            productModel.sProdId = selectedCarLevel.code;
            productModel.name = selectedCarLevel.name;
            productModel.price = selectedCarLevel.price;
            productModel.price2 = selectedCarLevel.price;
            String[] strings = new String[]{selectedCarLevel.normalUnitPrice + ""};
            productModel.priceDetail = strings;
            ArrayList<TaxiProductModel> productModels = new ArrayList<>();
            productModels.add(productModel);
            request.products = productModels;
            if (!bookingTimeStr.equals(getString(R.string.now))) {
                request.departureTime = orderTime;
            }
        } else {
            // Product path: provider 15, sending selectProducts as they are.
            request.orderProvider = 15;
            request.products = selectProducts;
        }
        mTaxiViewModel.submitTaxiOrder(request).subscribe(new Action1<PlaceOrderSolberioResponse>() {
            @Override
            public void call(PlaceOrderSolberioResponse orderResponse) {
                //跳转到出租车订单页
                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                intent.putExtra("tpOrderId", orderResponse.tpOrderId);
                intent.putExtra("orderId", orderResponse.orderId);
                intent.putExtra("startLoc", fromPoiItem.toString());
                intent.putExtra("start_lat", fromPoiItem.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang", fromPoiItem.getLatLonPoint().getLongitude());
                intent.putExtra("destLoc", toPoiItem.toString());
                intent.putExtra("dest_lat", toPoiItem.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang", toPoiItem.getLatLonPoint().getLongitude());
                intent.putExtra("orderType", orderType);
                intent.putExtra("switch", switchView.isCheck());
                startActivity(intent);
                DBHelper dbHelper = new DBHelper(getApplicationContext());
                dbHelper.insertTaxiSiteHistory(fromPoiItem.toString(), fromPoiItem.getLatLonPoint().getLatitude(), fromPoiItem.getLatLonPoint().getLongitude(), fromTaxiCityModel.name, true);
                dbHelper.insertTaxiSiteHistory(toPoiItem.toString(), toPoiItem.getLatLonPoint().getLatitude(), toPoiItem.getLatLonPoint().getLongitude(), toTaxiCityModel.name, false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    // Error code 10010 leads to a confirmation to pay personally; any other
                    // request error is shown in a dialog.
                    if (errorThrowable.getErrorCode() == 10010) {
                        showSubmitConfirm();
                    } else {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(errorThrowable.getMessage());
                        dialog.show(getFragmentManager(), "");
                    }
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                progressDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Confirming forces personal payType 2 and runs the whole submit flow again with a fresh
     * progress dialog.
     */
    public void showSubmitConfirm() {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.taxi_acount_confirm), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                payType = 2;
                dialog.dismiss();
                submitOrder();
            }
        }).show();
    }

    public boolean checkValue() {
        // Returns false when userInfo is null, without a message. Otherwise the first failing
        // check shows its message: name over 10 characters, missing or invalid phone, missing
        // cities, cost center and access for company payment, missing points, then the vehicle
        // choice of the active pricing path.
        boolean flg = false;
        if (userInfo != null) {
            if (bookingPersonModel.userName.length() > 10) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.input_name_num));
            } else if (bookingPersonModel.mobile == null || bookingPersonModel.mobile.equals("")) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.input_phone_num));
            } else if (!StringUtils.isPhone(bookingPersonModel.mobile)) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.input_phone_error));
            } else if (fromTaxiCityModel == null) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.title_select_depart_city));
            } else if (toTaxiCityModel == null) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.title_select_arrive_city));
            }
            else {
                //判断是否选择费用归属
                if (!mCostSwitch.isCheck()) {
                    if (selectedCostCenter == null) {
                        ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.select_costCenter));
                        return flg;
                    }
                    //判断是否有企业支付的权限
                    if (!TaxiHelper.hasBookingAccess(userInfo.orderRange)) {
                        showErrDialog(getString(R.string.text_info_orderRange));
                        return flg;
                    }
                }
                if (fromPoiItem == null) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_start_error));
                } else if (toPoiItem == null) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_dest_address));
                }
                else {//判断车型
                    if (!switchView.isCheck()) {
                        if (selectedCarLevel != null) {
                            flg = true;
                        } else {
                            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_select_car));
                        }
                    } else {
                        if (selectProducts.size() != 0) {
                            flg = true;
                        } else {
                            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.choose_car_type));
                        }
                    }
                }
            }
        }
        return flg;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) { //回调地址解析
        // Code 0 means success. The update is skipped when citysCarList is not loaded yet or the
        // result lists no POIs.
        if (i == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                String address = result.getRegeocodeAddress().getFormatAddress();
                if (address != null && address.length() != 0) {
                    //1，判断citysCarList是否为null,2，判断是否能获取到当前位置
                    if (citysCarList != null && result.getRegeocodeAddress().getPois().size() != 0) {
                        // Builds a start item from the formatted address, using the address text
                        // for all three text fields.
                        PoiItem poiItem = new PoiItem(address, result.getRegeocodeQuery().getPoint(), address, address);
                        if (fromTaxiCityModel == null) {//尚未确定出发城市
                            String cityName;
                            // An empty city name falls back to the province name for the city
                            // match.
                            if(result.getRegeocodeAddress().getCity().equals("")){
                                cityName = result.getRegeocodeAddress().getProvince();
                            }else {
                                cityName = result.getRegeocodeAddress().getCity();
                            }
                            // The first matching city becomes both the start and destination city.
                            for (TaxiCityModel model : citysCarList) {//如果滴滴城市，重新赋值城市信息
                                if (cityName.contains(model.name)) {
                                    fromTaxiCityModel = model;
                                    toTaxiCityModel = model;
                                    break;
                                }
                            }
                            if (fromTaxiCityModel != null) {
                                mTvCityView.setText(fromTaxiCityModel.name);
                            }
                            // Only the geocode that fixes the start city becomes locationPoiTtem.
                            // Later drags change fromPoiItem but leave the current-position entry
                            // as it is.
                            poiItem.setAdCode("location");
                            locationPoiTtem = poiItem;

                        }
                        fromPoiItem = poiItem;
                        mTvFromAddress.setText(address);
                        updateSubmitBtn();
                        // With a destination already set, a new start point refetches the
                        // diEstimatePrice estimate, whichever pricing switch state is active.
                        if (toPoiItem != null) {
                            diEstimatePrice();
                        }
                        mImageViewCenter.setImageResource(R.drawable.ic_mark_green);
                        // Clearing isFirstLocation lets onCameraChangeFinish re-geocode camera
                        // drags from now on.
                        isFirstLocation = false;
                    }
                } else {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_start));
                }
            } else {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.internet_failed));
            }
        } else if (i == 27) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.internet_failed));
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /*
* 初始化费用归属，显示用户的默认费用归属
*/
    public void initCostCenter() {
        // Selects the item whose id equals the user's default cost center. There is no break, so
        // with duplicate ids the last one wins; with no match selectedCostCenter stays null.
        for (int n = 0; n < itemModel.size(); n++) {
            if (userInfo.defaultCostCenter == itemModel.get(n).id) {
                mTvCostCenterInfo.setText(itemModel.get(n).itemText);
                selectedCostCenter = itemModel.get(n);
            }
        }
    }

    /*
    * 获取费用归属
    *
    */
    private void getCostCenter() {
        // Checks the memory cache first, keyed by the response class name; a fetched response is
        // stored under the same key. Only the first cost center model's items are used.
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (response != null) {
            GetCorpCostResponse model = (GetCorpCostResponse) response;
            itemModel = model.costCenters.get(0).selecteItems;
            initCostCenter();
            updateSubmitBtn();
        } else {
            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
            UserBusinessHelper.getCorpCost(request)
                    .subscribe(new Action1<GetCorpCostResponse>() {
                        @Override
                        public void call(GetCorpCostResponse response) {
                            CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                            CostCenterModel model = response.costCenters.get(0);
                            itemModel = model.selecteItems;
                            initCostCenter();
                            updateSubmitBtn();
                        }
                    }, new Action1<Throwable>() {
                        // Failures are ignored, so itemModel stays null and showCostCenterDialog
                        // then shows a toast.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }

    }

    /*
     * 选择费用归属
     *
     */
    public void showCostCenterDialog() {
        if (itemModel == null) {
            ViewHelper.showToast(getWindow().getDecorView(), "费用归属获取失败");
        } else {
            // Dialog positions follow itemModel order, so the clicked index selects the matching
            // item.
            String[] items = new String[itemModel.size()];
            for (int i = 0; i < itemModel.size(); i++) {
                items[i] = itemModel.get(i).itemText;
            }
            MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_costCenter_hint, items, new ViewHelper.OnListItemClickedListener() {
                @Override
                public void onListItemClicked(int position, String text) {
                    selectedCostCenter = itemModel.get(position);
                    mTvCostCenterInfo.setText(selectedCostCenter.itemText);
                    updateSubmitBtn();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Pausing stops the location updates through deactivate.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    //--------------------高德地图位置设置-----------------------
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Location is set up only once per manager: GPS is enabled and updates come every 2000 ms
        // or 10 metres of movement.
        listener = onLocationChangedListener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            //混合定位包含gps定位，每2秒或移动10米回调一次
            mAMapLocationManager.setGpsEnable(true);
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // The manager is destroyed and set to null, so the next activate builds a new one.
        listener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) { //定位当前位置的marker
        if (listener != null && aLocation != null) {
            aMapLocation = aLocation;
            listener.onLocationChanged(aLocation);//显示定位点
            // Only the first fix, or the next fix after a failed city fetch, starts the city load
            // and reverse geocode, and moves the camera there at zoom level 16.
            if (isFirst) {
                isFirst = false;
                getCityCar(new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * isFirst gates the one-time work in onLocationChanged. isFirstLocation keeps camera drags
     * from re-geocoding until the first reverse geocode has set the start point.
     */
    private boolean isFirst = true;
    private boolean isFirstLocation = true;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) { //地图拖动完毕之后的回调
        //如果真实定位和拖动止位置一样，则认为设置marker（刚打开的时候），不处理
        if (aMapLocation != null && aMapLocation.getLatitude() == cameraPosition.target.latitude && aMapLocation.getLongitude() == cameraPosition.target.longitude)
            return;
        //首次定位解析完成前不处理，由标志变量控制
        //如果marker未显示，不处理
        if (!isFirstLocation && mImageViewCenter.getVisibility() == View.VISIBLE) {
            // Plays the pin animation and reverse-geocodes the new map centre as the start point.
            mImageViewCenter.startAnimation(centerMarker);
            getAddress(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
        }
    }



    //------------------------路径规划接口----------------------------------------------
    private RouteSearch routeSearch;

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Code 0 means success. The map is cleared and only the first path is drawn, with node
        // icons hidden; its end points are saved and the camera is fitted to them.
        if (rCode == 0) { //路线规划搜索结果返回的函数
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                aMap.clear();
                DrivingRouteTool drivingRouteOverlay = new DrivingRouteTool(this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                routeStartPos = new LatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude());
                routeTargetPos = new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());
                moveCameraByRoute();
            } else {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onShowPreview() {
        //预览时加高底部布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ABTextUtil.dip2px(getApplicationContext(), 300));
        mButtomLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClose() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ABTextUtil.dip2px(getApplicationContext(), 100));
        mButtomLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onPreviewShowed() {
        // The route is refitted after the panel changes height, but only when a route was drawn.
        if (routeStartPos != null && routeTargetPos != null)
            moveCameraByRoute();

    }

    @Override
    public void onClosed() {
        if (routeStartPos != null && routeTargetPos != null)
            moveCameraByRoute();
    }


    public void moveCameraByRoute() {
        // Fits both route ends into view with 50 dp padding.
        LatLngBounds latLngBounds = new LatLngBounds.Builder().include(routeStartPos).include(routeTargetPos).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, ABTextUtil.dip2px(this, 50)));
    }


    //--------------------滴滴网络请求接口-----------------------
    public void initDiEstimatePrice(GetDiEstimatePriceResponse response) {
        cityCarLevels = new ArrayList<>();
        // Collects the map's car levels regardless of key. The price sort then makes index 0 the
        // cheapest; for example, prices 30, 18 and 25 become 18, 25, 30 and the level priced 18 is
        // selected.
        Iterator iter = response.data.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, CityCarLevel> entry = (Map.Entry<String, CityCarLevel>) iter.next();
            cityCarLevels.add(entry.getValue());
        }
        Collections.sort(cityCarLevels, new firstCityCarLevelComparator());
        selectedCarLevel = cityCarLevels.get(0);
        mTvTaxiType.setText(selectedCarLevel.name);
        mTvTaxiDidiPrice.setText(mTaxiViewModel.processEstPriceStyle(selectedCarLevel.price));
        cityCarStr = new ArrayList<>();
        if (cityCarLevels != null) {
            Iterator it = cityCarLevels.iterator();
            while (it.hasNext()) {
                CityCarLevel model = (CityCarLevel) it.next();
                // Each label reads as name, the estimate text, then "￥" and the price.
                cityCarStr.add(model.name + " " + getString(R.string.taxi_estimate) + "￥" + model.price);
            }
        }

    }

    /**
     * Orders car levels by ascending integer price; equal prices compare as 0, which leaves their
     * order unchanged under Collections.sort.
     */
    class firstCityCarLevelComparator implements Comparator<CityCarLevel> {
        @Override
        public int compare(CityCarLevel o1, CityCarLevel o2) {
            int s1 = o1.price;
            int s2 = o2.price;
            if (s1 > s2) {
                return 1;
            } else if (s1 < s2) {
                return -1;
            }
            return 0;
        }
    }

    public void diEstimatePrice() {
        //初始化车型价格
        if (responseDiEstimate != null && !isNeedDidiLoad) {
            selectedCarLevel = cityCarLevels.get(0);
            mTvTaxiType.setText(selectedCarLevel.name);
            mTvTaxiDidiPrice.setText(mTaxiViewModel.processEstPriceStyle(selectedCarLevel.price));
        } else {
            // Nothing is requested, and no message is shown, when either city is missing.
            if (fromTaxiCityModel != null && toTaxiCityModel != null) {
                final ProgressDialog progressDialog = new ProgressDialog();
                progressDialog.setInfo(getString(R.string.forecast));
                progressDialog.setCancelable(false);
                progressDialog.show(getFragmentManager(), "");

                GetDiEstimatePriceRequest request = new GetDiEstimatePriceRequest();
                request.phone = "13000000000";
                request.city = fromTaxiCityModel.cityId;
                request.rule = 201;
                request.fLat = fromPoiItem.getLatLonPoint().getLatitude() + "";
                request.fLng = fromPoiItem.getLatLonPoint().getLongitude() + "";
                request.tLat = toPoiItem.getLatLonPoint().getLatitude() + "";
                request.tLng = toPoiItem.getLatLonPoint().getLongitude() + "";
                mTaxiViewModel.queryDidiEstFee(request).subscribe(new Action1<GetDiEstimatePriceResponse>() {
                    @Override
                    public void call(GetDiEstimatePriceResponse response) {
                        // An empty price map closes the dialog and shows a toast, and the cached
                        // response is left as it was.
                        if (response.data == null || response.data.isEmpty()) {
                            progressDialog.dismissAllowingStateLoss();
                            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_estimate_error1));
                            return;
                        }
                        responseDiEstimate = response;
                        isNeedDidiLoad = false;
                        initDiEstimatePrice(responseDiEstimate);
                        updateSubmitBtn();
                        progressDialog.dismissAllowingStateLoss();
                        // The first successful estimate enables the sliding panel, opens its
                        // preview and requests the route.
                        slidingLayer.setSlidingEnabled(true);
                        slidingLayer.openPreview(true);

                        searchRoute();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error dialog is shown only while the activity still exists.
                        if (!isDestroyed()) {
                            progressDialog.dismissAllowingStateLoss();
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                ErrorInfoDialog dialog = new ErrorInfoDialog();
                                dialog.setErrorText(requestErrorThrowable.getMessage());
                                dialog.show(getFragmentManager(), "");
                            }
                        }
                    }
                });
            }
        }
    }

    private void addTaxiCityListFragment() {

        // The picker is refused until citysCarList is loaded. With the pricing switch checked it
        // gets null data instead of that list.
        if (citysCarList == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_city_error4));
        } else {
            TaxiCityListFragment fragment = new TaxiCityListFragment();
            if (switchView.isCheck()) {
                fragment.setData(null);
            } else {
                fragment.setData(citysCarList);
            }

            fragment.setOnConfirmedListener(new TaxiCityListFragment.OnConfirmedListener() {
                @Override
                public void onConfirmed(TaxiCityModel model) {
                    // The confirmed city goes to the side being edited. The query is cleared and
                    // the keyboard toggled back before the list closes.
                    if (isFromPoiItem) {
                        fromTaxiCityModel = model;
                        mTvCityView.setText(model.name);
                    } else {
                        toTaxiCityModel = model;
                        mTvCityView.setText(model.name);
                    }
                    mEditSearchView.setText(""); //清除text
                    mEditSearchView.requestFocus();//弹出键盘
                    showInput(mTvCityView);
                    removeTaxiCityListFragment();
                }
            });
            getFragmentManager().beginTransaction()
                    .add(R.id.city_list_layout, fragment, "TaxiCityListFragment")
                    .commitAllowingStateLoss();
            hideInput(mEditSearchView);
        }
    }

    /**
     * The edit row is shown again even when no list fragment was found.
     */
    public void removeTaxiCityListFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        mEditLayout.setVisibility(View.VISIBLE);
    }

    public void showPayTipsDialog() {
        // The dialog does not dismiss itself; only its own confirm button closes it, through the
        // dialog field. The shown flag is saved as soon as the dialog opens.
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
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        builder.customView(view, false);
        builder.autoDismiss(false);
        dialog = builder.build();
        dialog.show();
        PreferencesKeeper.setHasTaxiPayTipsShown(getApplicationContext());
    }

    //显示车型详情
    public void addTaxiProductsDetailFragment(ArrayList<TaxiProductModel> products) {
        // Uses the same hidden-add then show sequence as the date picker, so the slide-in
        // animation plays.
        TaxiProductDetailFragment fragment = new TaxiProductDetailFragment();
        fragment.setSelectPruducts(products);
        fragment.setOnClickOutSideListener(new TaxiProductDetailFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiProductsDetailFragment();
            }
        });
        //add阶段
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment")
                .hide(fragment)
                .commitAllowingStateLoss();
        //show阶段
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(fragment)
                .commitAllowingStateLoss();
        isTaxiProductsDetailDown = true;
    }

    //关闭车型详情
    public void removeTaxiProductsDetailFragment() {
        // Hides and then removes the detail fragment, and clears the flag that onBackPressed
        // checks.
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
}
