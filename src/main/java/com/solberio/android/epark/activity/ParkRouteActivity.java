/*
 * Shows a valet's meeting point on an AMap map next to the user's live position and, on request,
 * draws a driving route between them. onCreate reads a ResultModel and an isTake flag from the
 * intent, and isTake chooses between the take-car and park-car halves of the order for the title,
 * meeting point, contact and photo. The activity is its own location source: activate starts a
 * location client whose fixes flow into onLocationChanged, which records the first successful fix
 * as userPoint and frames both points. The search-route view then calls searchRoute, whose async
 * answer arrives in onDriveRouteSearched and is drawn as an overlay.
 */
package com.solberio.android.epark.activity;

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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.epark.ResultModel;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.taxi.overlay.DriveRouteOverlay;
import com.solberio.android.util.DensityUtils;
import com.solberio.android.util.StringUtils;
import com.squareup.picasso.Picasso;

public class ParkRouteActivity extends BaseActivity implements AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener {

    @Bind(R.id.map)
    MapView mapView;

    private AMap aMap;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;

    private RouteSearch routeSearch;
    private DriveRouteResult driveRouteResult;
    private ResultModel resultModel;
    private LatLonPoint meetPoint;
    private LatLonPoint userPoint;

    @Bind(R.id.driver_name) TextView driverName;
    @Bind(R.id.driver_phone) TextView driverPhone;
    @Bind(R.id.driver_phone_btn) View mBtnDriverPhone;
    @Bind(R.id.imageView3)
    ImageView mViewCarPhoto;

    @Bind(R.id.search_route) View mViewSearchRoute;


    /**
     * Holds the contact phone chosen in initMap and stays empty until then.
     */
    String driverMobile = "";



    @OnClick(R.id.driver_phone_btn)
    void driverPhone(){
        callDriver();
    }

    @OnClick(R.id.search_route)
    void searchRouteBtn(){
        // Routes from the meeting point to the user's position; userPoint is null until the first
        // successful location fix in onLocationChanged.
        searchRoute(meetPoint, userPoint);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_route_layout);
        // Binding must come before mapView.onCreate and any view access below, since the annotated
        // fields stay null until then.
        ButterKnife.bind(this);
        initActionBar();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));

        // MapView must get this call with the saved state, plus the matching onResume, onPause,
        // onSaveInstanceState and onDestroy calls below.
        mapView.onCreate(savedInstanceState);
        // A missing "model" extra leaves resultModel null, and the field reads below then throw.
        resultModel = (ResultModel)getIntent().getSerializableExtra("model");

        // isTake has to be set before the title, meetPoint and initMap, because all of them branch
        // on it.
        isTake = getIntent().getBooleanExtra("isTake", false);

        getSupportActionBar().setTitle(isTake ? "代泊员取车中" : "代泊员接车中");

        // Both coordinates come from the same half of orderService, so the point is either the
        // take-car or the parked meeting place, never a mix.
        meetPoint = new LatLonPoint(isTake? resultModel.orderService.takeCarMeetLat : resultModel.orderService.parkedMeetLat,
                isTake? resultModel.orderService.takeCarMeetLon : resultModel.orderService.parkedMeetLon);
        // initMap assigns aMap, which showMeetMarker uses to move the camera, so this order is
        // required.
        initMap();

        showMeetMarker();
    }

    public void showMeetMarker(){

        // The snippet follows isTake like the coordinates do, while the marker title stays the
        // same in both cases.
        String meetPlace = isTake? resultModel.orderService.takeCarAppointPlace : resultModel.orderService.parkedAppointmentPlace;
        LatLng ll = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_marker_big));

        // An anchor of 0.5, 0.5 centres the icon on the point rather than putting its bottom edge
        // there.
        Marker marker = mapView.getMap().addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(bitmapDescriptor)
                .position(ll)
                .title("接车地点:").snippet(meetPlace)
                .draggable(false));
        // Opening the info window at once shows the title and place without a tap.
        marker.showInfoWindow();

        // The centre moves first and zoom level 15 is set as a separate update; the first location
        // fix later reframes the camera to include the user.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(ll));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }


    private void initMap(){
        // mapView.getMap is only called when aMap is still null, so an existing map object is
        // reused.
        if(aMap == null){
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        // The accuracy circle gets a faint blue fill (alpha 20 of 255) and no visible border.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));

        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source makes the map ask it for updates
        // through activate and deactivate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(1);

        // Route results come back to this activity's onDriveRouteSearched.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // Name, phone and photo come from the return member when isTake is true, and from the pick
        // member otherwise.
        String companyNo = isTake? resultModel.orderService.returnMemberName : resultModel.orderService.pickMemberName;
        String phone = isTake? resultModel.orderService.returnMemberMobile : resultModel.orderService.pickMemberMobile ;
        String url = isTake? resultModel.orderService.returnMemberPhoto: resultModel.orderService.pickMemberPhoto;

        driverMobile = phone;

        // Empty URLs skip the load and leave the view as laid out; a failed load falls back to the
        // placeholder.
        if(!StringUtils.isEmpty(url))
            Picasso.with(this).load(url).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(mViewCarPhoto);

        driverName.setText(companyNo);
        driverPhone.setText(phone);
    }


    /**
     * Ensures the first successful location fix alone sets userPoint and frames the camera.
     */
    private boolean firstLocation = true;

    /**
     * 开始搜索路径规划方案
     */
    public void searchRoute(LatLonPoint startPoint, LatLonPoint endPoint) {

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0,
                null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        // Returns at once; the result and its error code arrive later in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    @Override protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // locationClient is null if deactivate already ran or activate never did; otherwise it is
        // stopped here so updates end with the activity.
        if(null != locationClient){
            locationClient.stopLocation();
        }
    }


    /**
     * Defaults to false; onCreate overwrites it from the "isTake" extra, and true selects the
     * take-car fields throughout.
     */
    private boolean isTake = false;
    private void callDriver(){
        // This only shows a dialog; what happens on confirm is left to CallDriverListener.
        DialogHelper.create(this, getString(R.string.taxi_driver_phone), new CallDriverListener(this)).show();
    }

    @Override
    public void onBackPressed() {
        // Result code 100 is set before finishing so a caller that started this screen for a
        // result receives it.
        setResult(100);
        finish();
        super.onBackPressed();
    }

    @Override public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

        // Any other errorCode is dropped without feedback, while code 1000 with no paths shows the
        // "none" message instead.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                // Only the first returned path is drawn.
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                // Fits the camera to the drawn route, replacing the framing made at the first
                // location fix.
                drivingRouteOverlay.zoomToSpan();
                // Hiding the trigger after a successful draw stops the route from being requested
                // again; after an empty result it stays visible for another try.
                mViewSearchRoute.setVisibility(View.GONE);
            } else {
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
            }
        }

    }

    @Override public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is replaced on every call, but the client is created only while
        // locationClient is null.
        locationChangedListener = onLocationChangedListener;
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            // Continuous high-accuracy updates every 2000 ms, with mock locations turned off.
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();

        }
    }


    @Override public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();

        }
        // Nulling the client lets a later activate build a fresh one.
        locationClient = null;

    }

    @Override public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationChangedListener != null && aMapLocation != null) {
            // Every non-null fix is passed on so the map dot follows the user, including fixes
            // that carry an error code.
            locationChangedListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            // Only a fix with error code 0 clears firstLocation; failed fixes leave it true, so a
            // later success still sets userPoint.
            if(firstLocation && aMapLocation.getErrorCode() == 0){
                firstLocation = false;

                userPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());

                // The route button appears only once userPoint exists, since searchRoute uses it
                // as its end point.
                mViewSearchRoute.setVisibility(View.VISIBLE);

                LatLng fromLocation = new LatLng(meetPoint.getLatitude(), meetPoint.getLongitude());
                LatLng toLocation = new LatLng(userPoint.getLatitude(), userPoint.getLongitude());

                // The bounds span both points whatever their order: a meeting point north-east of
                // the user makes those two the box's corners.
                LatLngBounds bounds  = new LatLngBounds.Builder().include(fromLocation).include(toLocation).build();
                // 50 dp converted to pixels pads the box so both points stay clear of the screen
                // edges.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, DensityUtils.dpToPx(this, 50f)));


            }
        }

    }


}
