/*
 * Shows a map that follows a valet meeting for one parking order. onCreate reads a ResultModel and
 * an isTake flag from the intent, and isTake picks the take-car or the parked-car fields for the
 * meeting point, address and valet details. When the map's location layer calls activate, a
 * repeating AMapLocationClient starts. The first successful fix stores currentPoint, reveals the
 * route button and frames both points on the map. Tapping that button requests a driving route
 * asynchronously, and onDriveRouteSearched draws the first path it returns.
 */
package com.solrorix.android.epark.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.utils.ABTextUtil;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.taxi.overlay.RouteOverlay;
import com.squareup.picasso.Picasso;

public class ParkRouteActivity extends BaseActivity implements AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener{
    @Bind(R.id.map)
    MapView mapView;

	/**
	 * Assigned in initMapAndDriver. addMeetMarker and the location and route callbacks all use it,
	 * so initMapAndDriver has to run first.
	 */
	private AMap aMap;
    private LocationSource.OnLocationChangedListener locationChangedListener;

    @Bind(R.id.driver_name)
    TextView driverName;

    @Bind(R.id.driver_phone)
    TextView driverPhone;

    private AMapLocationClient locationClient;
    private ResultModel resultModel;

    /**
     * Set once in onCreate from the order's take-car or parked meeting coordinates.
     */
    private LatLonPoint meetPoint;
    /**
     * Stays null until the first location fix with error code 0.
     */
    private LatLonPoint currentPoint;

    /**
     * Holds the same number that is shown in driverPhone, taken from the return or pick member
     * depending on isTake.
     */
    String driverMobile="";

    @Bind(R.id.driver_phone_btn)
    View mBtnDriverPhone;

    @Bind(R.id.imageView3)
    ImageView mViewCarPhoto;

    @Bind(R.id.search_route)
    View mViewSearchRoute;

    @OnClick(R.id.driver_phone_btn)
    void driverPhone(){
        callDriver();
    }
    @OnClick(R.id.search_route)
    void searchRouteBtn(){
        searchDriveRoute(meetPoint,currentPoint);
    }



    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;
    /**
     * Keeps the camera framing and the storing of currentPoint to a single run, on the first good
     * fix.
     */
    private boolean firstLocation = true;
    /**
     * Defaults to false when the intent has no "isTake" extra, which selects the parked-car
     * fields.
     */
    private boolean isTake = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_route_layout);
        ButterKnife.bind(this);
        setUpToolbar();
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));
		mapView.onCreate(savedInstanceState);

        // The intent must carry a "model" extra with a non-null orderService, because the lines
        // below dereference it without a check.
        resultModel = (ResultModel) getIntent().getSerializableExtra("model");
        isTake = getIntent().getBooleanExtra("isTake",false);

		getSupportActionBar().setTitle(isTake?"代泊员取车中":"代泊员接车中");

        // With isTake true, the point is built from takeCarMeetLat and takeCarMeetLon; otherwise
        // it comes from parkedMeetLat and parkedMeetLon.
        meetPoint = new LatLonPoint(isTake?resultModel.orderService.takeCarMeetLat:resultModel.orderService.parkedMeetLat,
                isTake?resultModel.orderService.takeCarMeetLon:resultModel.orderService.parkedMeetLon);
        // Has to come before addMeetMarker, which calls aMap.moveCamera, and aMap is only assigned
        // inside initMapAndDriver.
        initMapAndDriver();

        addMeetMarker();
	}

    public void addMeetMarker(){
        String address = isTake?resultModel.orderService.takeCarAppointPlace:resultModel.orderService.parkedAppointmentPlace;
        LatLng latLng = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
        BitmapDescriptor meetDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));
        // showInfoWindow opens the marker's title and address snippet right away, without a tap.
        mapView.getMap().addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(meetDescriptor)
                .position(latLng)
                .title("接车地点:")
                .snippet(address).draggable(false)).showInfoWindow();
        // Two separate updates are made: the first centres the map on the meeting point, and the
        // second sets zoom level 15 while keeping that centre.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    private void initMapAndDriver() {
        // The map object is fetched only once, so a repeated call reuses the same instance.
        if(aMap==null){
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));

        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        // Makes the map call activate and deactivate on this activity to start and stop position
        // updates.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // This second call overrides the one above, so the built-in location button ends up
        // hidden.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);   //设置自定义的定位按钮显示
        aMap.getUiSettings().setZoomControlsEnabled(false);  //设置默认缩放控件不可见
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        routeSearch = new RouteSearch(this);
        // Driving results from this search object arrive in onDriveRouteSearched.
        routeSearch.setRouteSearchListener(this);

        // isTake chooses the return member's name, phone and photo; otherwise the pick member's
        // are used.
        String driverName = isTake?resultModel.orderService.returnMemberName:resultModel.orderService.pickMemberName;
        String telephone = isTake?resultModel.orderService.returnMemberMobile:resultModel.orderService.pickMemberMobile;
        String photoUrl = isTake?resultModel.orderService.returnMemberPhoto:resultModel.orderService.pickMemberPhoto;
        driverMobile=telephone;

        // With an empty URL nothing is loaded, and the image view keeps whatever the layout gives
        // it.
        if(!StringUtils.isEmpty(photoUrl)) {
            Picasso.with(this).load(photoUrl).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mViewCarPhoto);
        }

        this.driverName.setText(driverName);
        this.driverPhone.setText(telephone);
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchDriveRoute(LatLonPoint mStartPoint,LatLonPoint mEndPoint) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The call returns at once; the result is delivered to onDriveRouteSearched through the
        // listener set in initMapAndDriver.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

        // The client exists only if activate has run and deactivate has not cleared it.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
	}

    private void callDriver(){
        // The confirm action is handled by CancelConfirmCallback. The dialog text comes from the
        // taxi_driver_phone string.
        DialogHelper.createConfirmDialog(this, getString(R.string.taxi_driver_phone), new CancelConfirmCallback(this)).show();
    }

    @Override
    public void onBackPressed() {
        // Result code 100 is set before finishing, so a caller that started this screen for a
        // result receives it.
        setResult(100);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

        // Any other error code leaves the map unchanged and shows no message.
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                // Only the first of the returned paths is drawn.
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                RouteOverlay drivingRouteOverlay = new RouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.initialize();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                // Moves the camera so the whole drawn route is in view.
                drivingRouteOverlay.zoomToSpan();

                // After this the button stays hidden, because the only place that shows it runs on
                // the first fix alone, so the overlay is not added again.
                mViewSearchRoute.setVisibility(View.GONE);
            } else {
                // A successful search that returns no paths shows the "none" string message
                // against the content view.
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content),getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every activate, but a client is built only when none exists,
        // so repeated activations do not start a second client.
        this.locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置是否返回地址信息（默认返回地址信息）
            locationOption.setNeedAddress(true);
            // 设置是否只定位一次,默认为false
            locationOption.setOnceLocation(false);
            // 设置是否强制刷新WIFI，默认为强制刷新
            locationOption.setWifiActiveScan(true);
            // 设置是否允许模拟位置,默认为false，不允许模拟位置
            locationOption.setMockEnable(false);
            // 设置定位间隔,单位毫秒,默认为2000ms
            locationOption.setInterval(2000);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore later fixes. Nulling the client
        // lets the next activate build a fresh one.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        locationClient = null;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Each non-null location is forwarded, failed ones included; only the error-code check
        // below protects currentPoint.
        if (locationChangedListener != null && amapLocation != null) {
            locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            // Only the first good fix (error code 0) sets currentPoint and frames the camera; later
            // fixes only move the location dot, so the route start stays at that first position.
            if (firstLocation && amapLocation.getErrorCode() == 0){
                firstLocation = false;
                currentPoint = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
                mViewSearchRoute.setVisibility(View.VISIBLE);

                LatLng meetLatLon = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
                LatLng currentLatLng = new LatLng(currentPoint.getLatitude(),currentPoint.getLongitude());

                // The bounds are built to include both the meeting point and the first fix.
                LatLngBounds latLngBounds = new LatLngBounds.Builder().include(meetLatLon).include(currentLatLng).build();
                // The 50 dp padding is converted to pixels so both points sit inside the screen
                // edge.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, ABTextUtil.dip2px(this,50)));
            }
        }
    }
}
