/*
 * Booking screen where the user sets a start point and a destination on a map, then sees a driving
 * route and two price estimates. On the first location fix the city list is loaded, from the view
 * model's store or the network, and the fix is reverse geocoded to fill in the start address and
 * city. Once that succeeds, each camera stop reverse geocodes the map centre again. The from and
 * to fields open one shared search panel whose text drives a POI search in the chosen city, and
 * isFromPoiItem decides which end the panel edits. When both points exist, a drive-route search
 * and two chained price requests run, and the detail layout is shown.
 */
package com.solrorix.android.taxi.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.taxi.GetCityCarRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceRequest;
import com.solrorix.android.business.taxi.GetDiEstimatePriceResponse;
import com.solrorix.android.business.taxi.GetTaxiTypeResponse;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.adapter.QueryPoiItemAdapter;
import com.solrorix.android.taxi.fragment.TaxiCityListFragment;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.taxi.viewModel.TaxiViewModel;
import com.solrorix.android.taxi.widget.DrivingRouteTool;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.MaterialRippleLayout;
import com.solrorix.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class TaxiActivity extends BaseActivity implements AMap.OnMapClickListener,
        LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener, GeocodeSearch.OnGeocodeSearchListener
        , AMap.OnCameraChangeListener, RouteSearch.OnRouteSearchListener {

    @Bind(R.id.edit_layout)
    View mLayoutEdit;
    @Bind(R.id.centerMarkerImg)
    ImageView mImageViewCenter;
    @Bind(R.id.city_view)
    TextView mTvCityView;
    @Bind(R.id.from_view)
    TextView mTvFromView;
    @Bind(R.id.to_view)
    TextView mTvToView;
    @Bind(R.id.search_marker)
    ImageView mIvSearchMarker;
    @Bind(R.id.search_layout)
    View mSearchListLayout;
    @Bind(R.id.search_recyclerView)
    RecyclerView mRvSearchRecyclerView;
    @Bind(R.id.search_text)
    AppCompatEditText edtTxtSearchView;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.taxi_detail)
    View taxiLayout;


    /**
     * Read once in onCreate. getTaxiTypePrice needs its mobile number to build and sign the second
     * estimate.
     */
    private UserInfoResponse userInfo;
    /**
     * Played on the centre marker each time the camera settles somewhere other than the last fix.
     */
    private Animation centerMarker;

    private AMap aMap;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Given by the map in activate and set to null in deactivate. While it is null,
     * onLocationChanged ignores fixes.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Latest accepted fix. action recentres on it, and onCameraChangeFinish skips geocoding when
     * the camera rests exactly on it.
     */
    private AMapLocation aMapLocation;
    private QueryPoiItemAdapter queryPoiItemAdapter;
    private GeocodeSearch geocoderSearch;
    /**
     * Last POI query sent. onPoiSearched drops any reply whose query does not equal this one, so a
     * late reply to an earlier keystroke cannot replace newer results.
     */
    private PoiSearch.Query query;

    private ArrayList<TaxiProductModel> selectProducts;
    /**
     * Cities that the first estimate serves. It is null until getCityList sets it, and the picker,
     * the destination panel and the geocode handler all stop early while it is null.
     */
    private ArrayList<TaxiCityModel> citysCarList;
    /**
     * City list from the view model's local data. getTaxiTypePrice matches the start city against
     * it to get the city id for the second estimate.
     */
    private ArrayList<TaxiCityModel> citysList;

    /**
     * Replies of the two price requests. yihaoRespones is reset to null before each second request
     * is sent.
     */
    private GetDiEstimatePriceResponse didiRespones;
    private GetTaxiTypeResponse yihaoRespones;

    /**
     * City and POI for each end of the trip. A side's city limits the POI search for that side and
     * filters its results.
     */
    private TaxiCityModel fromTaxiCityModel;
    private PoiItem fromPoiItem;
    private PoiItem toPoiItem;
    /**
     * First POI of the address found for the user's own fix. It is offered first in the start-side
     * search list.
     */
    private PoiItem locationPoiItem;
    private TaxiCityModel toTaxiCityModel;
    private TaxiViewModel mTaxiViewModel;
    private RouteSearch routeSearch;

    /**
     * True while the search panel is open. It hides the airport menu item and makes back close the
     * panel instead of the screen.
     */
    private boolean isSearchLayoutShow = false;
    /**
     * Makes onLocationChanged load the city list and centre the map only for the first fix.
     */
    private boolean isFirst = true;
    /**
     * Which end the search panel edits: true for the start, false for the destination. City picks,
     * search results, history and onEditDone all branch on it.
     */
    private boolean isFromPoiItem = true;
    /**
     * Stays true until the first successful reverse geocode. Until then, camera stops during
     * start-up do not trigger another geocode.
     */
    private boolean isFirstLocation = true;

    @OnClick(R.id.location_btn)
    public void action() {
        // Without a fix yet, tapping the button does nothing.
        if (aMapLocation != null) {
            // With no destination chosen, the start city is cleared and the fix is reverse
            // geocoded so that the city is picked again.
            if (toPoiItem == null) {
                fromTaxiCityModel = null;
                getAddress(new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            }
            LatLng target = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            animateCamera(target);
        }
    }

    @OnClick(R.id.city_view)
    public void actionCity() {
        // Works only after the city list has loaded and the side being edited has a city. The edit
        // layout's visibility shows whether the picker is open, because adding the picker hides it
        // and removing the picker shows it.
        if (citysCarList != null && (isFromPoiItem ? fromTaxiCityModel != null : toTaxiCityModel != null)) {
            if (mLayoutEdit.getVisibility() == View.VISIBLE) {
                mLayoutEdit.setVisibility(View.GONE);
                addTaxiCityListFragment();
            } else {
                removeTaxiCityListFragment();
            }
        }
    }

    @OnClick(R.id.to_view)
    public void toView(View arg) {
        // The panel task runs 500 ms after the tap, on the UI thread, through the tapped view's
        // handler.
        arg.postDelayed(new Runnable() {
            @Override
            public void run() {
                tolayoutTask();
            }
        }, 500);
    }

    @OnClick(R.id.from_view)
    public void fromView(View arg) {
        arg.postDelayed(new Runnable() {
            @Override
            public void run() {
                fromlayoutTask();
            }
        }, 500);
    }

    /**
     * Shows the city picker in city_list_layout. Picking a city sets it for the side being edited
     * and clears the search text and list; for the start side the fix's POI is put back. Then the
     * picker closes.
     */
    private void addTaxiCityListFragment() {
        TaxiCityListFragment taxiCityListFragment = new TaxiCityListFragment();
        taxiCityListFragment.setData(citysCarList);
        taxiCityListFragment.setOnConfirmedListener(new TaxiCityListFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(TaxiCityModel item) {
                mTvCityView.setText(item.name);
                if (isFromPoiItem) {
                    fromTaxiCityModel = item;
                } else {
                    toTaxiCityModel = item;
                }

                edtTxtSearchView.setText("");
                queryPoiItemAdapter.clearData();
                if (isFromPoiItem) {
                    if (locationPoiItem != null) {
                        queryPoiItemAdapter.add(locationPoiItem);
                    }
                }
                queryPoiItemAdapter.notifyDataSetChanged();
                removeTaxiCityListFragment();
            }
        });

        // commitAllowingStateLoss lets the add run even after the state was saved. The tag is how
        // removeTaxiCityListFragment finds this fragment again.
        getFragmentManager().beginTransaction()
                .add(R.id.city_list_layout, taxiCityListFragment, "TaxiCityListFragment")
                .commitAllowingStateLoss();
        hideInput(edtTxtSearchView);
    }

    /**
     * Slides the picker out if it is present. The edit layout is shown again in every case, which
     * is the state actionCity reads as "picker closed".
     */
    public void removeTaxiCityListFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiCityListFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        mLayoutEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the search panel for the destination. Without a city list it only shows an error. With
     * no destination city yet, it opens the picker at once. The field is filled with the current
     * destination text and the list with destination history.
     */
    public void tolayoutTask() {
        if (citysCarList == null) {
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getString(R.string.taxi_city_error));
            errorInfoDialog.show(getFragmentManager(), "");
        } else {
            isFromPoiItem = false;
            isSearchLayoutShow = true;
            showInput(edtTxtSearchView);
            getSupportActionBar().setTitle(getString(R.string.choose_arrive));
            edtTxtSearchView.setHint(getString(R.string.taxi_arrive_add));
            mSearchListLayout.setVisibility(View.VISIBLE);
            if (toTaxiCityModel != null) {
                mTvCityView.setText(toTaxiCityModel.name);
            } else {
                mTvCityView.setText(getString(R.string.select_reason));
                if (citysCarList == null) {
                    return;
                }
                if (mLayoutEdit.getVisibility() == View.VISIBLE) {
                    mLayoutEdit.setVisibility(View.GONE);
                    addTaxiCityListFragment();
                }
            }
            edtTxtSearchView.requestFocus();

            mIvSearchMarker.setImageResource(R.drawable.location_dest);
            // setText fires the text watcher. When the text equals the chosen destination's text,
            // no search is sent.
            edtTxtSearchView.setText(mTvToView.getText().toString());
            queryPoiItemAdapter.clearData();
            ArrayList<PoiItem> poiItemList = mTaxiViewModel.getTaxiSiteHistory(isFromPoiItem);
            queryPoiItemAdapter.addAll(poiItemList);
            queryPoiItemAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }
    }

    /**
     * Start-side counterpart of tolayoutTask. It opens the panel even without a city list, but
     * with neither a start city nor the list it returns before the marker icon and search list are
     * filled.
     */
    public void fromlayoutTask() {
        isFromPoiItem = true;
        isSearchLayoutShow = true;
        showInput(edtTxtSearchView);
        getSupportActionBar().setTitle(getString(R.string.taxi_start));
        edtTxtSearchView.setHint(getString(R.string.taxi_start));
        mSearchListLayout.setVisibility(View.VISIBLE);
        if (fromTaxiCityModel != null) {
            mTvCityView.setText(fromTaxiCityModel.name);
        } else {
            if (citysCarList == null) {
                return;
            }

            if (mLayoutEdit.getVisibility() == View.VISIBLE) {
                mLayoutEdit.setVisibility(View.GONE);
                addTaxiCityListFragment();
            }
        }
        mIvSearchMarker.setImageResource(R.drawable.location_start);
        edtTxtSearchView.setText(mTvFromView.getText().toString());
        queryPoiItemAdapter.clearData();
        // The fix's POI comes first, above the start-side history.
        if (locationPoiItem != null)
            queryPoiItemAdapter.add(locationPoiItem);
        ArrayList<PoiItem> poiItemList = mTaxiViewModel.getTaxiSiteHistory(isFromPoiItem);
        queryPoiItemAdapter.addAll(poiItemList);
        queryPoiItemAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taxi_layout);
        // The views must be bound before any step below touches them.
        ButterKnife.bind(this);
        setUpToolbar();

        getSupportActionBar().setTitle(getString(R.string.use_car));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));

        mTaxiViewModel = new TaxiViewModel(this);
        mIvSearchMarker.setClickable(false);
        MyLayoutManager mLayoutManger = new MyLayoutManager(this);
        mRvSearchRecyclerView.setLayoutManager(mLayoutManger);

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        queryPoiItemAdapter = new QueryPoiItemAdapter(this);
        // Runs when a result row is chosen. Picking a start point loads prices if a destination
        // exists, and otherwise pans to the new start. Picking a destination always loads prices.
        // In both cases the panel closes and the default title returns.
        queryPoiItemAdapter.setOnEditDoneListener(new QueryPoiItemAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(PoiItem item) {
                isSearchLayoutShow = false;
                if (isFromPoiItem) {
                    fromPoiItem = item;
                    mTvFromView.setText(item.toString());
                    mSearchListLayout.setVisibility(View.GONE);
                    if (toPoiItem != null) {
                        loadPrice();
                    } else {
                        LatLng target = new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        animateCamera(target);
                    }
                } else {
                    toPoiItem = item;
                    mTvToView.setText(item.toString());
                    mSearchListLayout.setVisibility(View.GONE);
                    loadPrice();
                }
                getSupportActionBar().setTitle(getString(R.string.use_car));
                invalidateOptionsMenu();
                hideInput(edtTxtSearchView);
            }
        });
        mRvSearchRecyclerView.setAdapter(queryPoiItemAdapter);

        edtTxtSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                boolean isInvalid;
                if (isFromPoiItem) {
                    // A search runs only when the text differs from the chosen POI's text, so
                    // filling the field from a selection sends no query. With no POI chosen yet,
                    // every change searches.
                    isInvalid = fromPoiItem == null || !charSequence.toString().equals(fromPoiItem.toString());
                } else {
                    isInvalid = toPoiItem == null || !charSequence.toString().equals(toPoiItem.toString());
                }
                if (isInvalid) {
                    doSearchQuery(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // MapView needs the activity's lifecycle calls forwarded to it, starting with onCreate
        // before setUpMap calls getMap.
        mMapView.onCreate(savedInstanceState);
        setUpMap();
        // Placeholder text until the first reverse geocode replaces it with a real address.
        mTvFromView.setText(getString(R.string.taxi_gain_address));

        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        centerMarker = AnimationUtils.loadAnimation(this, R.anim.center_map_bounds);
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        selectProducts = new ArrayList<>();

        // Wraps both address views in ripple layouts with identical settings.
        MaterialRippleLayout.on(mTvFromView)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
        MaterialRippleLayout.on(mTvToView)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.taxi_menu, menu);
        MenuItem item = menu.findItem(R.id.taxi_airport);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The airport item is hidden while the search panel is open. Code that changes
        // isSearchLayoutShow calls invalidateOptionsMenu so this method runs again.
        if (isSearchLayoutShow) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return true;
    }

    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user forced it open.
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state instead of forcing it visible.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for home and the airport item, and defers every other item to the base
        // class.
        boolean isToasted = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.taxi_airport) {
            // The airport screen needs a start city. fromPoiItem and locationPoiItem are passed as
            // they are and may still be null.
            if (fromTaxiCityModel == null) {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_city_error));
            } else {
                mTaxiViewModel.nextTaxiPickAirportActivity(fromTaxiCityModel, fromPoiItem, locationPoiItem);
            }
        } else {
            isToasted = super.onOptionsItemSelected(item);
        }
        return isToasted;
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // getMap is read only the first time. The location style, location source and listeners
        // are set on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Accuracy circle in blue at alpha 20 of 255, with a transparent outline.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        // With this class as location source, enabling my-location makes the map call activate,
        // which starts the updates that feed the location dot.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        initMapListener();

    }

    private void initMapListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open search panel and restores the title, keyboard and menu. Only a
        // press with the panel closed leaves the screen.
        if (isSearchLayoutShow) {
            mSearchListLayout.setVisibility(View.GONE);
            isSearchLayoutShow = false;
            getSupportActionBar().setTitle(getString(R.string.use_car));
            hideInput(edtTxtSearchView);
            invalidateOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 开始进行poi搜索
     */
    public void doSearchQuery(String key) {
        // A search needs a city for the side being edited. Without one, an error dialog for that
        // side appears and no query is sent.
        if (isFromPoiItem ? fromTaxiCityModel == null : toTaxiCityModel == null) {
            if (isFromPoiItem) {
                ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                errorInfoDialog.setErrorText(getString(R.string.title_select_depart_city));
                errorInfoDialog.show(getFragmentManager(), "");
                return;
            }

            if (!isFromPoiItem) {
                ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                errorInfoDialog.setErrorText(getString(R.string.title_select_arrive_city));
                errorInfoDialog.show(getFragmentManager(), "");
                return;
            }
        }

        // An empty category searches all POI types. The city name limits the search area.
        String ctgr = "";
        String cityName = isFromPoiItem ? fromTaxiCityModel.name : toTaxiCityModel.name;
        query = new PoiSearch.Query(key, ctgr, cityName);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页

        // Each call builds a new PoiSearch. Replies arrive in onPoiSearched, which keeps only the
        // reply to the latest query.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Code 0 means success and 27 means a network failure. Any other code is ignored without a
        // message.
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                if (result.getQuery().equals(query)) {
                    ArrayList<PoiItem> poiItemsList = new ArrayList<>();
                    ArrayList<PoiItem> poiItems = result.getPois();
                    // Only POIs whose city name contains the chosen city's name are kept. For
                    // example, a city named "X" keeps a POI in "X City" but drops one elsewhere.
                    String key = isFromPoiItem ? fromTaxiCityModel.name : toTaxiCityModel.name;
                    // When the reply has no POIs, the current list stays as it is.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (PoiItem pointItem : poiItems) {
                            if (pointItem.getCityName().contains(key)) {
                                poiItemsList.add(pointItem);
                            }
                        }
                        queryPoiItemAdapter.clearData();
                        if (isFromPoiItem) {
                            queryPoiItemAdapter.add(locationPoiItem);
                        }
                        queryPoiItemAdapter.addAll(poiItemsList);
                        queryPoiItemAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                ViewHelper.showToast(getWindow().getDecorView(), "没有结果");
            }
        } else if (rCode == 27) {
            ViewHelper.showToast(getWindow().getDecorView(), "没有连接到网络");
        }
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView saves its own state here and needs the bundle forwarded to it.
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
        // deactivate stops location updates and clears mListener, so fixes are ignored while the
        // screen is paused.
        deactivate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // A manager is built only when none exists. It requests "lbs" updates with a 2000 ms time
        // setting and a 10 m distance setting, with GPS also enabled.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.setGpsEnable(true);
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        // Set to null on every path so that the next activate builds a fresh manager.
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Every accepted fix moves the location dot. Only the first one loads the city list and
        // centres the map at zoom 16 without animation.
        if (mListener != null && aLocation != null) {
            aMapLocation = aLocation;
            mListener.onLocationChanged(aLocation);
            if (isFirst) {
                isFirst = false;
                getCityList(new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()));
                // Camera-stop callbacks caused by these moves return early while isFirstLocation
                // is still true. The start address comes from the geocode that getCityList sends.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }
        }
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // Reverse geocodes within a 300 m radius in AMap coordinates. The reply arrives in
        // onRegeocodeSearched, which sets the start point and, if missing, the start city.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void animateCamera(LatLng target) {
        long duration = 1000;
        // Normally the camera pans over 1000 ms. With a destination set and the start-side panel
        // open, the move takes 1 ms, so it lands almost at once.
        if (isFromPoiItem && toPoiItem != null && mSearchListLayout.getVisibility() == View.VISIBLE) {
            duration = 1;
        }
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(target), duration, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Required by the listener interface. Fixes arrive through the AMapLocation overload above.
     */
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
     * Loads both city lists. If the view model already stores cities, they are used at once.
     * Otherwise they are fetched and stored through insertTaxiCityList. In both cases the fix is
     * reverse geocoded only after citysCarList is set, because onRegeocodeSearched needs the list
     * to choose the start city. On a fetch error, only a RequestErrorThrowable shows a message,
     * and citysCarList stays null.
     */
    public void getCityList(final LatLonPoint latLonPoint) {
        citysList = mTaxiViewModel.getTaxiCityData();
        ArrayList<TaxiCityModel> mCitysCarList = mTaxiViewModel.getTaxiCityDiDiList();
        if (mCitysCarList.size() > 0) {
            citysCarList = mCitysCarList;

            getAddress(latLonPoint);
            return;
        }

        GetCityCarRequest request = new GetCityCarRequest();
        request.phone = "13000000000";
        request.rule = 201;
        TaxiBusinessHelper.queryDiDiCity(request).subscribe(new Action1<ArrayList<TaxiCityModel>>() {
            @Override
            public void call(ArrayList<TaxiCityModel> taxiCityList) {
                citysCarList = taxiCityList;
                mTaxiViewModel.insertTaxiCityList(taxiCityList);
                getAddress(latLonPoint);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    ViewHelper.showToast(getWindow().getDecorView(), errorThrowable.getMessage());
                }
            }
        });
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // On success, the first nearby POI becomes the start point. The start city is chosen only
        // when none is set yet, so a city picked by hand survives later map moves.
        if (rCode == 0) {
            if (result == null
                    || result.getRegeocodeAddress() == null
                    || result.getRegeocodeAddress().getFormatAddress() == null) {
                ViewHelper.showToast(getWindow().getDecorView(), "无网络链接,请检查网络设置");
                return;
            }
            // An empty address leaves everything unchanged, including the marker icon and
            // isFirstLocation.
            if (result.getRegeocodeAddress().getFormatAddress().isEmpty()) {
                return;
            }
            String address = result.getRegeocodeAddress().getFormatAddress();
            if (address == null || address.length() == 0) {
                return;
            }

            // Without the city list no start city could be matched, so the reply is dropped.
            // getCityList sends its own geocode only after the list is set.
            if (citysCarList == null || result.getRegeocodeAddress().getPois().size() == 0) {
                return;
            }
            PoiItem item = result.getRegeocodeAddress().getPois().get(0);
            fromPoiItem = item;
            mTvFromView.setText(fromPoiItem.toString());
            if (fromTaxiCityModel == null) {
                String city;
                // An empty city name falls back to the province name.
                if (result.getRegeocodeAddress().getCity().equals("")) {
                    city = result.getRegeocodeAddress().getProvince();
                } else {
                    city = result.getRegeocodeAddress().getCity();
                }
                // The first listed city whose name is contained in the geocoded name is used for
                // both ends. For example, a model named "X" matches a geocoded "X City". List
                // order decides between names that overlap.
                for (TaxiCityModel cityModel : citysCarList) {
                    if (city.contains(cityModel.name)) {
                        fromTaxiCityModel = cityModel;
                        toTaxiCityModel = cityModel;
                        break;
                    }
                }

                if (fromTaxiCityModel != null) {
                    mTvCityView.setText(fromTaxiCityModel.name);
                }
                // Kept as locationPoiItem with the ad code "location", so that start-side lists
                // can show it first.
                item.setAdCode("location");
                locationPoiItem = item;
            }
            //设置为绿色marker
            mImageViewCenter.setImageResource(R.drawable.ic_mark_green);
            // From now on, each camera stop triggers a reverse geocode of the map centre.
            isFirstLocation = false;
        } else if (rCode == 27) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.internet_failed));
        }
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The marker switches to the moving icon during any camera change. A successful geocode
        // sets the settled icon back.
        mImageViewCenter.setImageResource(R.drawable.ic_mark_green1);

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        // Skipped when the marker is hidden because a price is shown, when the camera rests
        // exactly on the last fix, or before the first successful geocode.
        if (mImageViewCenter.getVisibility() == View.GONE
                || (aMapLocation != null
                && aMapLocation.getLatitude() == cameraPosition.target.latitude
                && aMapLocation.getLongitude() == cameraPosition.target.longitude)
                || isFirstLocation) //首次启动避免执行
            return;
        mImageViewCenter.startAnimation(centerMarker);
        getAddress(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
    }

    public void loadPrice() {
        // Needs a start city and a start point. Both callers in onEditDone run it only after
        // toPoiItem is set, which diEstimatePrice reads.
        if (fromTaxiCityModel == null || fromPoiItem == null) {
            return;
        }
        // Hiding the centre marker also stops onCameraChangeFinish from geocoding while the route
        // is shown.
        mImageViewCenter.setVisibility(View.GONE);
        diEstimatePrice();
    }

    /**
     * Starts the route search and the first estimate together. The second estimate runs only when
     * the first one completes; if the first fails, the dialog is closed.
     */
    public void diEstimatePrice() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.forecast));
        // The dialog cannot be cancelled, so it stays until a callback of the first or second
        // request dismisses it. Every error, early return and completion path below does so.
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");

        double fLat = fromPoiItem.getLatLonPoint().getLatitude();
        double fLng = fromPoiItem.getLatLonPoint().getLongitude();
        double tLat = toPoiItem.getLatLonPoint().getLatitude();
        double tLng = toPoiItem.getLatLonPoint().getLongitude();
        // The route search runs on its own. Its result arrives in onDriveRouteSearched, without
        // waiting for either estimate.
        searchRouteResult(new LatLonPoint(fLat, fLng), new LatLonPoint(tLat, tLng));
        GetDiEstimatePriceRequest request = new GetDiEstimatePriceRequest();
        request.phone = "13000000000";
        request.city = fromTaxiCityModel.cityId;
        request.rule = 201;
        // Coordinates are sent as strings by concatenation; for example, 39.9 becomes "39.9".
        request.fLat = "" + fromPoiItem.getLatLonPoint().getLatitude();
        request.fLng = "" + fromPoiItem.getLatLonPoint().getLongitude();
        request.tLat = "" + toPoiItem.getLatLonPoint().getLatitude();
        request.tLng = "" + toPoiItem.getLatLonPoint().getLongitude();
        // onNext stores the reply, onError closes the dialog, and onCompleted starts the second
        // estimate. Under the RxJava contract only one of onError and onCompleted runs.
        mTaxiViewModel.queryDidiEstFee(request).subscribe(new Action1<GetDiEstimatePriceResponse>() {
            @Override
            public void call(GetDiEstimatePriceResponse getDiEstimatePriceResponse) {
                didiRespones = getDiEstimatePriceResponse;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    final ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                    errorInfoDialog.setErrorText(requestErrorThrowable.getMessage());
                    errorInfoDialog.show(getFragmentManager(), "");
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                getTaxiTypePrice(progressDialog);
            }
        });
    }

    /**
     * Second estimate, sent as signed parameters. It needs the user's mobile number and a city in
     * citysList whose name is contained in the start city's name. If either is missing, it shows a
     * toast, hides the marker and closes the dialog.
     */
    public void getTaxiTypePrice(final ProgressDialog progressDialog) {
        if (userInfo.mobile == null || "".equals(userInfo.mobile)) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_phone_error));
            mImageViewCenter.setVisibility(View.GONE);
            progressDialog.dismissAllowingStateLoss();
            return;
        }

        TaxiCityModel model = null;
        yihaoRespones = null;
        // The loop does not break, so the last matching city in citysList wins.
        for (TaxiCityModel cityModel : citysList) {
            if (fromTaxiCityModel.name.contains(cityModel.name)) {
                model = cityModel;
            }
        }

        if (model == null) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_estimate_error));
            mImageViewCenter.setVisibility(View.GONE);
            progressDialog.dismissAllowingStateLoss();
            return;
        }

        int orderType = 1;
        String orderTime = DateUtils.getProcessTime();
        // Each location becomes a JSON-like text with unquoted keys, for example
        // {addr:"Park",lat:39.9,lng:116.4}.
        String startLoc = "{addr:" + "\"" + fromPoiItem.toString() + "\","
                + "lat:" + fromPoiItem.getLatLonPoint().getLatitude() + ","
                + "lng:" + fromPoiItem.getLatLonPoint().getLongitude() + "}";
        String destLoc = "{addr:" + "\"" + toPoiItem.toString() + "\","
                + "lat:" + toPoiItem.getLatLonPoint().getLatitude() + ","
                + "lng:" + toPoiItem.getLatLonPoint().getLongitude() + "}";
        // The signature input is the URLHelper constant followed by key=value pairs joined with &,
        // in alphabetical key order. sig is derived from this text, so its values must match the
        // ones put in the map below.
        String sig = URLHelper.getInstance().TAXI_SERCRET
                + "&appkey=YOUR_APP_KEY&city_id="
                + model.cityId + "&dest_loc=" + destLoc + "&order_time="
                + orderTime + "&order_type=" + orderType
                + "&start_loc=" + startLoc + "&tp_customer_phone="
                + userInfo.mobile;

        Map<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("city_id", "" + model.cityId);
        map.put("dest_loc", destLoc);
        map.put("order_time", orderTime);
        map.put("order_type", "" + orderType);
        map.put("start_loc", startLoc);
        map.put("tp_customer_phone", userInfo.mobile);
        // MD5.a is applied to the input's bytes, and the bytes of its text result are then Base64
        // encoded.
        map.put("sig", Base64.encode(MD5.a(sig.getBytes()).getBytes()));
        // Success shows the detail layout. Completion hides the marker and closes the dialog,
        // while an error closes the dialog and shows a message only for RequestErrorThrowable.
        mTaxiViewModel.queryYihaoEstFee(map).subscribe(new Action1<GetTaxiTypeResponse>() {
            @Override
            public void call(GetTaxiTypeResponse respones) {
                yihaoRespones = respones;
                taxiLayout.setVisibility(View.VISIBLE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    ViewHelper.showToast(getWindow().getDecorView(), requestErrorThrowable.getMessage());
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                mImageViewCenter.setVisibility(View.GONE);
                progressDialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo
                , RouteSearch.DrivingDefault, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Only code 0 is handled; any other code is ignored without a message.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                // Only the first driving path is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteTool drivingRouteOverlay = new DrivingRouteTool(this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.removeFromMap();
                // The route is drawn with node icons hidden, then the camera zooms to fit the
                // whole route.
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_none));
            }
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

    }
}
