/*
 * Runs a taxi booking map where location fixes and map drags are reverse geocoded into a start
 * address, a search list fills either the start or the destination, and once both places are known
 * a driving route is drawn and the order can go on to TaxiFillOrderActivity. Fixes flow from the
 * location client through onLocationChanged into regeocodeAt, and onRegeocodeSearched turns the
 * answer into fromPoi, fromCity and locationPoi. fromSelected decides which side a search or list
 * pick edits, while searching makes back close the list instead of leaving. A picked place is kept
 * only when its city matches one of the known cities, loaded from local storage or the taxi
 * service.
 */
package com.solberio.android.taxi.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.AlipayEncoder;
import com.solberio.android.alipay.Base64Util;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.business.taxi.TaxiCityRequest;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.business.taxi.TaxiOrderQuery;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.AppConfig;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.taxi.adapter.SearchResultAdapter;
import com.solberio.android.taxi.api.TaxiOrderApi;
import com.solberio.android.taxi.service.TaxiOrderService;
import com.solberio.android.taxi.overlay.DriveRouteOverlay;
import com.solberio.android.taxi.fragment.TaxiCityListFragment;
import com.solberio.android.util.DensityUtils;
import com.solberio.android.widget.MyLayoutManager;
import com.wunderlist.slidinglayer.SlidingLayer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The map, location, geocode, POI, route and sliding layer callbacks are all implemented here, so
 * every asynchronous answer lands on this object and works on its shared fields.
 */
public class TaxiBookingActivity extends BaseActivity implements AMapLocationListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapClickListener,
        LocationSource,
        GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener,
        RouteSearch.OnRouteSearchListener,
        SlidingLayer.a_2 {

    /**
     * Request code under which onActivityResult accepts a picked contact, together with result
     * code 100.
     */
    public static final int CONTACT_REQUEST_CODE = 1;

    @Bind(R.id.centerMarkerImg)
    ImageView mImageViewCenter;
    @Bind(R.id.location_btn)
    View locationBtn;

    private Toolbar toolbar;

    @Bind(R.id.from_address_view)
    TextView mTvFromAddress;
    @Bind(R.id.to_address_view)
    TextView mTvToAddress;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.edit_layout)
    View mEditLayout;


    @Bind(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;
    @Bind(R.id.search_text)
    AppCompatEditText mEditSearchView;
    @Bind(R.id.search_layout)
    View mLayoutSearchList;

    @Bind(R.id.toFillOrder_button)
    FloatingActionButton toFillOrderButton;
    @Bind(R.id.map)
    MapView mMapView;

    ArrayList<TaxiOrderNewModel> orders;
    AMap aMap;
    /**
     * Most recent fix from the location client; action recenters on it and onCameraChangeFinish
     * compares the camera target against it.
     */
    private AMapLocation lastLocation;
    private RouteSearch routeSearch;

    private OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private Animation centerAnimation;
    /**
     * Cities shown by the city list and matched against reverse geocode answers; null until
     * loadCityList or its callback supplies them.
     */
    ArrayList<TaxiCityModel> cityModels;
    private ActivityHelper localHelper;

    /**
     * Cities resolved for the start and destination; a start pick also copies its city into
     * toCity.
     */
    TaxiCityModel fromCity;
    TaxiCityModel toCity;
    PoiItem fromPoi;
    PoiItem toPoi;
    /**
     * Place built from a reverse geocode while fromCity was null, tagged with adCode "location"
     * and put at the top of the start-side list.
     */
    private PoiItem locationPoi;

    /**
     * Route endpoints kept by onDriveRouteSearched so the camera can be refit later; both stay
     * null until a route search succeeds.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;

    private boolean datePickerShown = false;
    /**
     * True while search edits the start, false for the destination; read by searchPoi,
     * onPoiSearched and the list click handler.
     */
    boolean fromSelected = true;
    /**
     * True while the search list is open; onBackPressed closes it before doing anything else.
     */
    boolean searching = false;
    private SearchResultAdapter adapter;
    /**
     * Full city list from local storage, used to accept or reject a picked place and checked first
     * in onRegeocodeSearched.
     */
    private ArrayList<TaxiCityModel> allCities;
    MaterialDialog dialog;
    TaxiOrderService taxiService;
    private UserInfoResponse userInfo;

    private GeocodeSearch geocodeSearch;
    /**
     * Latest keyword query; onPoiSearched drops any answer whose query no longer equals it.
     */
    private PoiSearch.Query poiQuery;

    /**
     * Ride contact, filled from the logged-in user and overwritten by a contact returned to
     * onActivityResult.
     */
    private PersonModel person = new PersonModel();

    Handler handler = new BookingHandler(this);

    @OnClick(R.id.city_view)
    void cityView() {
        if (mEditLayout.getVisibility() == View.VISIBLE) {
            mEditLayout.setVisibility(View.GONE);
            showCityList();
        } else {
            hideCityList();
        }
    }

    @OnClick(R.id.from_address_view)
    void submit(View view) {
        // Opens search for the start; the list begins with the current-location place followed by
        // saved start history.
        fromSelected = true;
        searching = true;
        adapter.clear();
        adapter.addPoi(locationPoi);
        ArrayList<PoiItem> pois = new ActivityHelper(this).getHistoryPois(fromSelected);
        adapter.addAll(pois);
        adapter.notifyDataSetChanged();


        mEditSearchView.setHint(getString(R.string.taxi_start));
        mEditSearchView.setText(mTvFromAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_start);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);
        // With no start city known yet the city label shows a prompt instead of a name.
        if (fromCity != null) {
            mTvCityView.setText(fromCity.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_start));
        }
        // The toolbar background turns fully opaque while searching; a rejected list pick sets it
        // back to transparent.
        toolbar.getBackground().setAlpha(255);
        toolbar.setVisibility(View.VISIBLE);

        DialogHelper.showKeyboard(view);

        invalidateOptionsMenu();
    }

    @OnClick(R.id.to_address_view)
    void toAddressView(View view) {
        // Destination search lists only saved destination history, with no current-location entry.
        fromSelected = false;
        searching = true;
        adapter.clear();
        ArrayList<PoiItem> pois = new ActivityHelper(this).getHistoryPois(fromSelected);
        adapter.addAll(pois);
        adapter.notifyDataSetChanged();

        mEditSearchView.setHint(getString(R.string.taxi_arrive_add));
        mEditSearchView.setText(mTvToAddress.getText().toString());
        mIvSearchMarker.setImageResource(R.drawable.location_dest);
        mLayoutSearchList.setVisibility(View.VISIBLE);
        toFillOrderButton.setVisibility(View.GONE);

        if (toCity != null) {
            mTvCityView.setText(toCity.name);
        } else {
            mTvCityView.setText(getString(R.string.select_reason));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.choose_arrive));
        }
        toolbar.getBackground().setAlpha(255);
        toolbar.setVisibility(View.VISIBLE);
        mEditSearchView.requestFocus();

        DialogHelper.showKeyboard(view);

        invalidateOptionsMenu();
    }

    @OnClick(R.id.toFillOrder_button)
    void toFillOrder() {
        if (isOrderReady()) {
            // Cities travel as Serializable extras and places as Parcelable extras under these
            // keys; the form is started for a result.
            Intent intent = new Intent(this, TaxiFillOrderActivity.class);
            intent.putExtra("toTaxiCityModel", (Serializable) toCity);
            intent.putExtra("fromTaxiCity", (Serializable) fromCity);
            intent.putExtra("fromPoiItem",  fromPoi);
            intent.putExtra("toPoiItemTaxi", toPoi);
            intent.putExtra("location", locationPoi);
            startActivityForResult(intent, 123);
        }
    }

    /**
     * Checks in a fixed order and shows a tip for only the first gap: missing user info fails
     * without a tip, then start city, start place and destination place; the destination city is
     * not checked.
     */
    private boolean isOrderReady() {
        if (userInfo == null) {
            return false;
        }
        if (fromCity == null) {
            DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error));
            return false;
        }
        if (fromPoi == null) {
            DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
            return false;
        }
        if (toPoi == null) {
            DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_dest_address));
            return false;
        }

        return true;
    }

    @OnClick(R.id.location_btn)
    public void action() {
        // Nothing happens before the first fix arrives.
        if (lastLocation != null) {
            // Only while no destination is chosen is the start re-resolved: clearing fromCity
            // makes onRegeocodeSearched match the city again and rebuild locationPoi. The explicit
            // regeocode is needed because onCameraChangeFinish skips a camera target that exactly
            // equals lastLocation.
            if (toPoi == null) {
                fromCity = null;
                regeocodeAt(new LatLonPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
            }
            animateToLatLng(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }
    }

    private void animateToLatLng(LatLng latLng) {
        // One-second camera animation; both callbacks are empty.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant while the location layer is active, the listener is saved, deactivate drops
        // the client and activate builds a new one, since activate creates a client only when none
        // exists. With no listener yet the map setup is rerun instead. A denial changes nothing.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (locationChangedListener != null) {
                    OnLocationChangedListener listener = locationChangedListener;
                    deactivate();
                    activate(listener);
                } else {
                    initMap();
                }
            }
        }
    }

    /**
     * Own request code so onRequestPermissionsResult reacts only to this prompt.
     */
    private static int PERMISSION_REQUEST_CODE = 0x0a;
    private void requestLocationPermission() {
        // Runtime permission prompts exist only from API 23, so older devices return here.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        // Only coarse location is checked, but coarse and fine are requested together; the answer
        // arrives in onRequestPermissionsResult.
        int accessPermissionCode = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        if (accessPermissionCode != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION" },
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_booking_layout);

        // Fields marked with Bind are filled here, so every view access below depends on this
        // running first.
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.use_car));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The permission prompt and the ongoing-order query both start before the rest of the
        // screen is set up.
        requestLocationPermission();
        queryOngoingOrders();

        taxiService = new TaxiOrderService(this);
        localHelper = new ActivityHelper(this);
        // Read synchronously, so the list click handler and onRegeocodeSearched can rely on it.
        allCities = localHelper.getAllCities();

        // Placeholder text until the first reverse geocode writes the start address.
        mTvFromAddress.setText(getString(R.string.taxi_gain_address));

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        MyLayoutManager layoutManager = new MyLayoutManager(this);
        searchRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter(this);
        // Handles a POI picked from the search list. The POI's city name must contain some city
        // name from allCities, otherwise the pick is undone and a tip is shown.
        adapter.setItemClickListener(new AdapterCallback.OnItemClickListener() {
            @Override
            public void onItemClick(PoiItem poi) {
                if (fromSelected) {
                    fromPoi = poi;
                    mTvFromAddress.setText(poi.getTitle());
                    // Clearing first means a pick with no matching city leaves fromCity null and
                    // is rejected below.
                    fromCity = null;
                    for (TaxiCityModel city :
                            allCities) {
                        if (poi.getCityName().contains(city.name)) {
                            fromCity = city;
                            break;
                        }
                    }
                    if (fromCity == null) {
                        showTipDialog(getString(R.string.taxi_city_error1));
                        mTvFromAddress.setText("");
                        fromPoi = null;
                        toolbar.getBackground().setAlpha(0);
                        return;
                    }
                    // A start pick sets the destination city to the same city, so a later
                    // destination search is limited to that district.
                    toCity = fromCity;
                    mTvCityView.setText(toCity.name);
                } else {
                    toPoi = poi;
                    mTvToAddress.setText(poi.getTitle());
                    toCity = null;
                    for (TaxiCityModel city :
                            allCities) {
                        if (poi.getCityName().contains(city.name)) {
                            toCity = city;
                            break;
                        }
                    }
                    if (toCity == null) {
                        showTipDialog(getString(R.string.taxi_city_error1));
                        mTvToAddress.setText("");
                        toPoi = null;
                        toolbar.getBackground().setAlpha(0);
                        return;
                    }
                    mTvCityView.setText(toCity.name);
                    mTvFromAddress.requestFocus();
                }
                // Only an accepted pick reaches here: it closes search, restores the address bar
                // and order button, and saves the place in the history for the side being edited.
                DialogHelper.hideKeyboard(mEditSearchView);
                mEditLayout.setVisibility(View.VISIBLE);
                mLayoutSearchList.setVisibility(View.GONE);
                searching = false;
                toFillOrderButton.setVisibility(View.VISIBLE);
                invalidateOptionsMenu();
                ActivityHelper helper = new ActivityHelper(TaxiBookingActivity.this);
                helper.saveHistory(poi, fromSelected);

                // The route is planned as soon as both ends are known, whichever side was picked
                // last.
                if (fromPoi != null && toPoi != null) {
                    planRoute();
                }
            }
        });
        searchRecyclerView.setAdapter(adapter);

        // Typing in the search box is handled by SearchTextWatcher2, which is given this activity.
        mEditSearchView.addTextChangedListener(new SearchTextWatcher2(this));


        // A destination passed in by the caller is kept only if some known city matches it;
        // otherwise it is cleared and a tip shown. fromPoi is not yet set at this point, so no
        // route is planned here.
        if (getIntent().getParcelableExtra("toPoiItem") != null) {
            toPoi = getIntent().getParcelableExtra("toPoiItem");
            if (fromPoi != null) {
                planRoute();
            }
            mTvToAddress.setText(toPoi.toString());
            for (TaxiCityModel city : allCities) {
                // Here a city matches when its name contains the place's city name, whereas a list
                // pick matches the other way round.
                if (city.name.contains(toPoi.getCityName())) {
                    toCity = city;
                    mTvCityView.setText(toCity.name);
                    break;
                }
            }
            if (toCity == null) {
                showTipDialog(getString(R.string.taxi_city_error1));
                mTvToAddress.setText("");
                toPoi = null;
            }
        }

        if (userInfo != null) {
            person.userName = userInfo.userName;
            // A missing mobile number is stored as an empty string.
            person.mobile = userInfo.mobile == null ? "" : userInfo.mobile;
        }

        // Users who are not logged in see the payment tip dialog on each creation of this screen.
        if (!AccountHelper.isLoggedIn(getApplicationContext())) {
            showPayTipDialog();
        }

        centerAnimation = AnimationUtils.loadAnimation(this, R.anim.center_map_bounds);
        // The MapView must receive onCreate before initMap calls getMap.
        mMapView.onCreate(savedInstanceState);
        // Driving route answers come back to onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        initMap();
        loadCityList();
    }

    private void initMap() {
        // The map object and its UI settings are fetched once; the location style, source and
        // listeners below are applied again on each call, which the permission result path relies
        // on.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(false);

            uiSettings.setZoomControlsEnabled(false);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));//设置定位蓝点的Style
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Accuracy circle with no outline and a faint blue fill at alpha 20 of 255.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));//设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // With this activity as location source and the location layer enabled, the map starts and
        // stops fixes through activate and deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        bindMapListeners();
    }

    private void bindMapListeners() {
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Shows the message in a dialog fragment added with an empty tag.
     */
    private void showTipDialog(String msg) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setMessage(msg);
        fragment.show(getFragmentManager(), "");
    }

    final void planRoute() {
        // Hiding the center marker also stops map drags from re-resolving the start, since
        // onCameraChangeFinish requires it visible.
        mImageViewCenter.setVisibility(View.GONE);

        // Both places must be non-null and carry coordinates; each caller checks fromPoi and toPoi
        // first.
        double fromLat = fromPoi.getLatLonPoint().getLatitude();
        double fromLng = fromPoi.getLatLonPoint().getLongitude();
        double toLat = toPoi.getLatLonPoint().getLatitude();
        double toLng = toPoi.getLatLonPoint().getLongitude();

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(fromLat, fromLng), new LatLonPoint(toLat, toLng));
        // Driving mode 0 with no waypoints, avoid areas or avoid road; the search runs
        // asynchronously.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

        // The location button is hidden once a route has been requested.
        locationBtn.setVisibility(View.GONE);
    }

    private void loadCityList() {
        // Uses the cached list when it has at least one entry; only an empty cache sends a request
        // to the taxi service, whose callbacks are given this activity.
        ArrayList<TaxiCityModel> cities = localHelper.getCityList();
        if (cities.size() > 0) {
            cityModels = cities;
        } else {
            TaxiCityRequest request = new TaxiCityRequest();
            request.cityCode = "13000000000";
            request.requestType = 201;
            taxiService.requestCities(request).enqueue(new CityListSuccessCallback(this), new CityListErrorCallback(this));
        }
    }

    /**
     * Looks up the address within 300 metres of the point in the map's own coordinate system; the
     * answer arrives in onRegeocodeSearched.
     */
    private void regeocodeAt(LatLonPoint point) {
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(point, 300,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    final void searchPoi(String keyword) {
        // Limits the search to the district of the edited side's city, or leaves it unrestricted
        // when that city is unknown; results come 20 per page starting at page 0.
        String district = "";
        if (fromSelected) {
            if (fromCity == null) {
                district = "";
            }
            else
            {
                district = fromCity.district;
            }
        } else {
            if (toCity == null) {
                district = "";
            } else {
                district = toCity.district;
            }
        }

        // Keeping the query in a field lets onPoiSearched discard answers to earlier keystrokes.
        poiQuery = new PoiSearch.Query(keyword, "", district);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);

        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with a ContactModel under "data" updates the ride contact; any
        // other result is ignored.
        if (requestCode == CONTACT_REQUEST_CODE && resultCode == 100) {
            if (data != null) {
                ContactModel model = (ContactModel) data.getSerializableExtra("data");
                if (model != null) {
                    person.userName = model.userName;
                    person.mobile = model.mobilephone;
                }
            }
        }
    }

    private void hideDatePicker() {
        // A hide and a remove transaction are both committed with the slide-out animation,
        // allowing state loss so this still works after onSaveInstanceState.
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiDatePickerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
            datePickerShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, then closes the date picker, and only otherwise finishes
        // with result code 100.
        if (searching) {
            hideCityList();

            mLayoutSearchList.setVisibility(View.GONE);
            toFillOrderButton.setVisibility(View.VISIBLE);

            searching = false;
            DialogHelper.hideKeyboard(mEditSearchView);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.use_car));
            }
            invalidateOptionsMenu();
        } else if (datePickerShown) {
            hideDatePicker();
        } else {
            setResult(100);
            finish();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery() != null && result.getQuery().equals(poiQuery)) {
                    ArrayList<PoiItem> pois = new ArrayList<>();
                    ArrayList<PoiItem> sourcePois = result.getPois();
                    // A null or empty result leaves the current list as it was instead of clearing
                    // it.
                    if (sourcePois != null && sourcePois.size() > 0) {
                        pois.addAll(sourcePois);
                        adapter.clear();
                        // The current-location place is put first only on the start side, matching
                        // submit.
                        if (fromSelected) {
                            adapter.addPoi(locationPoi);
                        }
                        adapter.addAll(pois);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    // true until the first reverse geocoding succeeds; camera moves are ignored meanwhile
    private boolean regeocodeDone = true;
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // No answer is applied before the stored city list exists.
        if (null == allCities) {
            return;
        }
        // Code 27 shows the same network tip as other failures but returns before the general
        // check.
        if (rCode == 27) {
            DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
            return;
        }
        if (result != null && rCode == AMapException.CODE_AMAP_SUCCESS && result.getRegeocodeAddress() != null) { // 解析result获取地址描述信息
            // An answer with no nearby POIs is dropped without a tip.
            if (result.getRegeocodeAddress().getPois().size() != 0) {
                String addressLine = result.getRegeocodeAddress().getFormatAddress();
                if (addressLine == null || addressLine.length() == 0) {
                    DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_start));
                    return;
                }
                // The formatted address serves as title and snippet of a new place at the queried
                // point.
                PoiItem item = new PoiItem(addressLine, result.getRegeocodeQuery().getPoint(), addressLine, addressLine);
                // City and locationPoi are resolved only while fromCity is null, that is on the
                // first answer or after action cleared it; later answers from map drags just
                // replace fromPoi and the address text.
                if (fromCity == null) {
                    String cityName = result.getRegeocodeAddress().getCity();
                    // An empty city name falls back to the province name; a city matches when that
                    // name contains the city's name, and a match sets both start and destination
                    // city.
                    if (cityName.equals("")) {
                        cityName = result.getRegeocodeAddress().getProvince();
                    }
                    if (cityModels != null) {
                        for (TaxiCityModel city : cityModels) {
                            if (cityName.contains(city.name)) {
                                fromCity = city;
                                toCity = city;
                                break;
                            }
                        }
                    }
                    if (fromCity != null) {
                        mTvCityView.setText(fromCity.name);
                    }
                    item.setAdCode("location");
                    locationPoi = item;
                }
                fromPoi = item;
                mTvFromAddress.setText(addressLine);
                mImageViewCenter.setImageResource(R.drawable.ic_mark_green);
                // Clearing the flag lets onCameraChangeFinish re-resolve the start when the user
                // drags the map.
                regeocodeDone = false;
            }
        } else {
            DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.internet_failed));
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView keeps its own state, so the bundle is passed on to it.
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
        // Location stops on pause; deactivate drops the client so the next activate builds a new
        // one.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on each call, but a client is built only when none exists, so a
        // repeated activate keeps the running one.
        locationChangedListener = onLocationChangedListener;

        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);

            //初始化定位参数
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息（默认返回地址信息）
            clientOption.setNeedAddress(true);
            //设置是否只定位一次,默认为false
            clientOption.setOnceLocation(false);
            //设置是否强制刷新WIFI，默认为强制刷新
            clientOption.setWifiActiveScan(true);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            clientOption.setMockEnable(false);
            //设置定位间隔,单位毫秒,默认为2000ms
            clientOption.setInterval(2000);

            // Fixes arrive every 2000 ms until stopLocation because single-shot mode is off;
            // startLocation begins them at once.
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // With the listener null, onLocationChanged ignores any fix that still arrives.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Set false after the first usable fix, so the initial centering and reverse geocode happen
     * once per activity instance.
     */
    private boolean firstLocate = true;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix is used only while a listener is registered, between activate and deactivate.
        if (aMapLocation != null && locationChangedListener != null) {
            lastLocation = aMapLocation;
            locationChangedListener.onLocationChanged(aMapLocation);

            // 地图第一次定位成功后自动定位到当前位置
            if (firstLocate) {
                firstLocate = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(
                        new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

                // This first reverse geocode fills the start address and city while fromCity is
                // still null.
                regeocodeAt(new LatLonPoint(
                        aMapLocation.getLatitude(), aMapLocation.getLongitude()
                ));
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Re-resolves the address under the map center only when the target differs from the last
        // fix or there is none, the center marker is visible so no route is planned, and a reverse
        // geocode has already succeeded. Example: after action animates to the fix itself, the
        // target equals lastLocation and nothing happens here.
        if ((lastLocation == null || (lastLocation.getLatitude() != cameraPosition.target.latitude
                || lastLocation.getLongitude() != cameraPosition.target.longitude)) &&
                mImageViewCenter.getVisibility() == View.VISIBLE && !regeocodeDone) {
            mImageViewCenter.startAnimation(centerAnimation);

            regeocodeAt(new LatLonPoint(
                    cameraPosition.target.latitude, cameraPosition.target.longitude
            ));
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first returned path is drawn.
                final DrivePath drivePath = result.getPaths().get(0);
                // Clearing removes every overlay, including an earlier route, before the new one
                // is added.
                aMap.clear();// 清理地图上的所有覆盖物
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                        this, aMap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();

                // Endpoints come from the result rather than fromPoi and toPoi, and stay for later
                // refits.
                startLatLng = new LatLng(result.getStartPos().getLatitude(), result.getStartPos().getLongitude());
                endLatLng = new LatLng(result.getTargetPos().getLatitude(), result.getTargetPos().getLongitude());

                fitRouteBounds();
            } else {
                // A successful search with no paths shows a tip; a failed errorCode shows nothing.
                DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public void i() {

    }

    @Override
    public void j() {

    }

    @Override
    public void k() {
        // Refits the camera to the route only once a route has been drawn; l does the same.
        if (startLatLng != null && endLatLng != null) {

            fitRouteBounds();
        }
    }

    @Override
    public void l() {
        if (startLatLng != null && endLatLng != null) {
            fitRouteBounds();
        }
    }

    private void fitRouteBounds() {
        // 50 dp is turned into pixels for the current screen density, giving the route a fixed
        // visual margin around both endpoints.
        final int padding = DensityUtils.dp2px(this, 50);
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(startLatLng)
                .include(endLatLng).build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
    }

    private void showCityList() {
        // Without a city list only a tip is shown.
        if (cityModels == null) {
            DialogHelper.showTip(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_city_error4));
        } else {
            TaxiCityListFragment fragment = new TaxiCityListFragment();
            fragment.setCities(cityModels);
            fragment.setListener(new CitySelectListener2(this));
            // hideCityList finds the fragment by this tag.
            getFragmentManager().beginTransaction().add(R.id.city_list_layout, fragment, "TaxiCityListFragment").commitAllowingStateLoss();
            DialogHelper.hideKeyboard(mEditSearchView);
        }
    }

    final void hideCityList() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(fragment).commitAllowingStateLoss();
        }
        // The address bar comes back whether or not a list fragment was found.
        mEditLayout.setVisibility(View.VISIBLE);
    }

    private void showPayTipDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a((CharSequence) getString(R.string.taxi_pay_tip));
        builder.B(R.color.blue);
        builder.x(R.color.blue);

        View view = getLayoutInflater().inflate(R.layout.taxi_pay_tips_layout, null);

        TextView textView = (TextView) view.findViewById(R.id.tips);
        textView.setText(getString(R.string.taxi_tips));
        // The custom layout's confirm button is handled by PayTipConfirmListener, which is given
        // this activity.
        view.findViewById(R.id.confirm_btn).setOnClickListener(new PayTipConfirmListener(this));
        builder.customView(view, false);
        builder.d(false);

        dialog = builder.h();
        dialog.show();
        // The tip is marked as shown right after it appears, before the user confirms it.
        AccountHelper.markPayTipShown(getApplicationContext());
    }

    private void queryOngoingOrders() {
        userInfo = UserInfoManager.getInstance().getUserInfo(this);
        // No query is sent for a user without a stored mobile number.
        if (userInfo == null || userInfo.mobile == null || userInfo.mobile.equals("")) {
            return;
        }
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setMessage("查询您是否有正在行程中的订单");
        progressDialogFragment.show(getFragmentManager(), "");

        // The signature is computed over this URL string rather than the query fields; the encrypt
        // output is Base64 encoded into query.sign.
        String url = AppConfig.getInstance().apiUrl + "&appkey=APP_KEY_PLACEHOLDER&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone=" + userInfo.mobile;

        TaxiOrderQuery query = new TaxiOrderQuery();
        query.customerPhone = userInfo.mobile;
        // Asks for page 1 with up to 50 orders for this phone number.
        query.payStatus = 4;
        query.pageIndex = 1;
        query.pageSize = 50;
        String sign = AlipayEncoder.encrypt(url.getBytes());
        query.sign = Base64Util.encode(sign.getBytes());

        // Both callbacks get the progress dialog along with the activity.
        TaxiOrderApi.queryOrders(query).enqueue(new OngoingOrderSuccessCallback(this, progressDialogFragment), new OngoingOrderErrorCallback(this, progressDialogFragment));
    }
}
