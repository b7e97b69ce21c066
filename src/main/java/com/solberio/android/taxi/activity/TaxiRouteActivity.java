/*
 * Shows a taxi order on an AMap map with the driver's details and lets the rider message, call or
 * cancel. onCreate reads coordinates, order ids and flags from Intent extras, binds the views and
 * registers a local broadcast receiver for "ACTION". It then sets up the map and location source,
 * sends an order query and starts a one-second polling timer. Order data either arrives in the
 * Intent, when bindOrderInfo fills the views at once, or is requested through loadOrderDetail.
 * Signed requests for detail and cancel go through TaxiApiService with callback objects that hold
 * this activity. onDestroy stops location updates, the receiver and the timer.
 */
package com.solberio.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.solberio.android.alipay.AlipayEncoder;
import com.solberio.android.alipay.Base64Util;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.YunBarPushModel;
import com.solberio.android.business.taxi.CallTaxiRequest;
import com.solberio.android.business.taxi.TaxiDriverRequest;
import com.solberio.android.business.taxi.TaxiOrderModel;
import com.solberio.android.business.taxi.TaxiOrderQueryRequest;
import com.solberio.android.common.CurrentUser;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.AppConfig;
import com.solberio.android.helper.DateRangeHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.home.activity.IndexActivity;
import com.solberio.android.hotel.fragment.HotelListMapFragment;
import com.solberio.android.taxi.api.TaxiOrderApi;
import com.solberio.android.taxi.service.TaxiApiService;
import com.solberio.android.taxi.overlay.DriveRouteOverlay;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.Timer;

/**
 * Serves as the map's location source, receives fixes from the location client and receives
 * results from route searches.
 */
public class TaxiRouteActivity extends BaseActivity implements
        AMapLocationListener, LocationSource, RouteSearch.OnRouteSearchListener {
    @Bind(R.id.map)
    MapView mapView;
    /**
     * Taken from mapView once in initMap and reused after that.
     */
    AMap aMap;
    /**
     * The four coordinates come from Intent extras and stay 0.0 when an extra is missing.
     */
    double startLat;
    double startLng;
    double destLat;
    double destLng;
    /**
     * Only set when its extra is present; loadOrderDetail sends it as the order id.
     */
    private String orderIdText;
    private OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    /**
     * When the Intent carries this model, the driver views are filled from it. Otherwise
     * bindOrderInfo asks the server for the details.
     */
    private TaxiOrderModel taxiOrder;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_car_phone)
    TextView driverCarPhone;
    @Bind(R.id.driver_car_plate)
    TextView driverCarPlate;
    @Bind(R.id.driver_car_model)
    TextView driverCarModel;
    @Bind(R.id.driver_carId)
    TextView driverCarId;
    private RouteSearch routeSearch;
    @Bind(R.id.driver_message)
    View driverMessage;
    @Bind(R.id.driver_phone)
    View driverPhone;
    /**
     * Starts empty, so before an order is bound the SMS intent targets "smsto:" with no number.
     */
    String driverPhoneNumber = "";
    /**
     * Makes only the first location fix move the camera; later fixes just update the location dot.
     */
    private boolean firstLocation = true;
    @Bind(R.id.driver_star)
    TextView driverStar;
    @Bind(R.id.imageView3)
    ImageView driverImage;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver orderReceiver;
    /**
     * Stays 0 when no orderId extra is given, and queryTaxiOrder then sends "0".
     */
    long orderId;
    private UserInfoResponse userInfo;
    MenuItem cancelMenuItem;
    private TaxiApiService taxiApi;
    ProgressDialogFragment loadingDialog;
    private Marker driverMarker;
    private Timer pollTimer;
    /**
     * Chooses the state that requestCancelOrder sends: 15 when true, 19 otherwise.
     */
    private boolean useType = false;
    /**
     * Set as soon as the cancel-cost dialog is built, and from then on every cancel request
     * carries acceptCancelCost.
     */
    boolean cancelCostShown = false;
    /**
     * Kept as a field, so a color suffix set by an earlier bindOrderInfo call remains when a later
     * order has no color.
     */
    String carColorSuffix = "";
    int retryCount = 1;
    public Handler handler = new ActivityHandler(this);

    @OnClick(R.id.driver_message)
    void driverMessage() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
                + driverPhoneNumber));
        startActivity(intent);
    }

    @OnClick(R.id.driver_phone)
    void driverPhone() {
        showCallDriverDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_route_layout);
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    getString(R.string.taxi_route_planning));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        }
        taxiApi = new TaxiApiService();
        mapView.onCreate(savedInstanceState);
        startLat = getIntent().getDoubleExtra("start_lat", 0.0);
        startLng = getIntent().getDoubleExtra("start_lang", 0.0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0.0);
        destLng = getIntent().getDoubleExtra("dest_lang", 0.0);
        if (getIntent().getStringExtra("") != null) {
            orderIdText = getIntent().getStringExtra("");
        }
        if (getIntent().getSerializableExtra("taxiOrderModel") != null) {
            taxiOrder = (TaxiOrderModel) getIntent()
                    .getSerializableExtra("taxiOrderModel");
        }
        // The "activity" extra decides how orderId is stored. Without it, orderId is read as a
        // long extra. With it, orderId is parsed from a string, so "12345" gives 12345 and a
        // non-numeric string throws NumberFormatException.
        if (getIntent().getStringExtra("activity") == null) {
            if (getIntent().getSerializableExtra("orderId") != null) {
                orderId = getIntent().getLongExtra("orderId", 0);
            }
        } else {
            if (getIntent().getStringExtra("orderId") != null) {
                orderId = Long.valueOf(getIntent().getStringExtra("orderId"));
            }
        }
        // A long extra comes back from getSerializableExtra as a boxed Long, so a non-null result
        // means the orderId extra was present.
        if (getIntent().getSerializableExtra("orderId") != null) {
            useType = getIntent().getBooleanExtra("useType", false);
        }
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        localBroadcastManager = LocalBroadcastManager.getInstance(TaxiRouteActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        orderReceiver = new OrderPushReceiver(this);
        localBroadcastManager.registerReceiver(orderReceiver, intentFilter);
        // The map and location source are set up before the first order query is sent.
        initMap();
        queryTaxiOrder();
        OrderPollTask orderPollTask = new OrderPollTask(this);
        // Timer(true) runs the poll task on a daemon thread, first at once and then every 1000 ms,
        // until onDestroy cancels it.
        pollTimer = new Timer(true);
        pollTimer.schedule(orderPollTask, 0, 1000);
    }

    /**
     * Builds a dialog from the hint title and the driver-tips text.
     */
    final void showDriverTipsDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.b(getString(R.string.taxi_driver_tips));
        builder.i();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        cancelMenuItem = menu.findItem(R.id.cancel);
        cancelMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (taxiOrder != null) {
            if (taxiOrder.OrderStatus != 0 && taxiOrder.OrderStatus != 35 && taxiOrder.OrderStatus != 37) {
                cancelMenuItem.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSuccess = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.cancel) {
            showCancelOrderDialog();
        } else {
            isSuccess = super.onOptionsItemSelected(item);
        }
        return isSuccess;
    }

    /**
     * setLocationSource(this) makes the map call activate() and deactivate() on this activity. The
     * dot uses a transparent stroke and a faint translucent blue fill. The route search listener
     * is attached before the order is bound.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle
                .myLocationIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        bindOrderInfo();
    }

    /**
     * The search runs asynchronously, and its result comes back in onDriveRouteSearched.
     */
    private void requestDriveRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null, null, "");
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }

    /**
     * Fills the driver panel from taxiOrder, or requests the details when there is no model. The
     * model line is CarModel followed by the color in brackets, so model "X" with color "white"
     * shows "X(white)". A null CarModel shows as "null" because of String.valueOf. The photo is
     * loaded with a circle crop, and the same drawable is shown while loading and on error.
     */
    private void bindOrderInfo() {
        if (taxiOrder != null) {
            driverPhoneNumber = taxiOrder.DriverPhone;
            driverName.setText(taxiOrder.DriverName);
            driverCarPhone.setText(taxiOrder.DriverPhone);
            driverCarPlate.setText(taxiOrder.CarLessor);
            if (taxiOrder.CarColor != null && !taxiOrder.CarColor.equals("")) {
                carColorSuffix = "(" + taxiOrder.CarColor + ")";
            }
            StringBuilder carModelStringBuilder = new StringBuilder(String.valueOf(taxiOrder.CarModel));
            carModelStringBuilder.append(carColorSuffix);
            driverCarModel.setText(carModelStringBuilder.toString());
            driverCarId.setText(taxiOrder.CarPlateId);
            driverStar.setText(DateRangeHelper.formatStar(taxiOrder.DriverStar));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(DateRangeHelper.getOrderStatusText(taxiOrder.OrderStatus, getApplicationContext()));
            }
            if (!StringUtils.isEmpty(taxiOrder.DriverPhoto)) {
                String driverPhotoUrl = taxiOrder.DriverPhoto;
                Picasso.with(this).load(driverPhotoUrl)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.user_modify_personal_info)
                        .error(R.drawable.user_modify_personal_info)
                        .into(driverImage);
            }

        } else {
            loadOrderDetail();
        }
    }

    /**
     * The signature hashes the key and the parameter string with AlipayEncoder, then
     * Base64-encodes that result's bytes. The response goes to OrderDetailCallback.
     */
    private void loadOrderDetail() {
        TaxiDriverRequest request = new TaxiDriverRequest();
        // The request is signed with the configured key plus the order parameters
        String signSource = AppConfig.getInstance().signKey + "&appkey=YOUR_APP_KEY&order_id=" + orderIdText;
        String sign = AlipayEncoder.encode(signSource.getBytes());
        request.orderId = orderIdText;
        request.extra = "";
        request.sign = Base64Util.encode(sign.getBytes());
        taxiApi.getOrderDetail(request).g(new OrderDetailCallback(this));
    }

    /**
     * AMap's MapView needs each lifecycle call forwarded; these overrides pass on resume, pause
     * and saved state.
     */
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
        deactivate();
        localBroadcastManager.unregisterReceiver(orderReceiver);
        pollTimer.cancel();
    }

    /**
     * The confirm action is handled by CallDriverConfirmListener, which gets this activity.
     */
    private void showCallDriverDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.taxi_driver_phone));
        builder.a(new CallDriverConfirmListener(this));
        builder.i();
    }

    /**
     * The cost is put into the cancelCost string with String.format. The flag is set before
     * confirmation, so the next cancel request accepts the cost.
     */
    private void showCancelCostDialog(float cancelCost) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        cancelCostShown = true;
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(String.format(getString(R.string.cancelCost), cancelCost));
        builder.a(new CancelCostConfirmListener(this));
        builder.i();
    }

    /**
     * Shows a progress dialog, then sends a signed cancel request. With an order model, the phone
     * is CustomerPhone and the id is SpecialId parsed as a long, which throws if the id is not
     * numeric. Without one, the stored user's mobile and orderId are used. Both callbacks receive
     * the progress dialog.
     */
    public void requestCancelOrder() {
        ProgressDialogFragment cancelDialog = new ProgressDialogFragment();
        cancelDialog.setMessage(getString(R.string.send_submit));
        cancelDialog.show(getFragmentManager(), "");
        String phone;
        long taxiOrderId;
        if (taxiOrder != null) {
            phone = taxiOrder.CustomerPhone;
            taxiOrderId = Long.parseLong(taxiOrder.SpecialId);
        } else {
            phone = userInfo.mobile;
            taxiOrderId = orderId;
        }
        int order_state = 19;
        if (useType) {
            order_state = 15;
        }
        // The signature covers both the order id and the customer phone, so changing either one
        // after this line would make the signature stale.
        String signSource = AppConfig.getInstance().signKey + "&appkey=YOUR_APP_KEY&order_id=" + taxiOrderId + "&tp_customer_phone=" + phone;
        String sign = AlipayEncoder.encode(signSource.getBytes());
        CallTaxiRequest request = new CallTaxiRequest();
        request.orderId = taxiOrderId;
        request.orderState = order_state;
        request.customerPhone = phone;
        if (cancelCostShown) {
            request.acceptCancelCost = true;
        }
        request.sign = Base64Util.encode(sign.getBytes());
        taxiApi.cancelOrder(request).b(new CancelOrderSuccessCallback(this, cancelDialog), new CancelOrderErrorCallback(this, cancelDialog));
    }

    private void showCancelOrderDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.hint);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.b(getString(R.string.user_cancel));
        builder.a(new CancelOrderConfirmListener(this));
        builder.i();
    }

    @Override
    public void onBackPressed() {
        localBroadcastManager.unregisterReceiver(orderReceiver);
        setResult(100);
        Intent intent = new Intent(TaxiRouteActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                        this, aMap, drivePath, result.getStartPos(),
                        result.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
            } else {
                DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationClient.setLocationListener(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (locationListener != null && aLocation != null) {
            locationListener.onLocationChanged(aLocation);// 显示系统小蓝点
            if (firstLocation) {
                firstLocation = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(),
                        aLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }
    }

    /**
     * Only push action 4006 shows the call-car dialog; any other action does nothing.
     */
    private void showCallCarDialog(YunBarPushModel model) {
        if (model.action == 4006) {
            View view = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.a("");
            builder.c("");
            builder.x(R.color.blue);
            builder.a(view, false);
            builder.a(new CallCarDialogListener(this));
            MaterialDialog materialDialog = builder.h();
            materialDialog.show();

        }
    }

    /**
     * The order is requested for the current user's id, and the error callback gets the progress
     * dialog.
     */
    private void requestTaxiOrder(ProgressDialogFragment progressDialog) {
        CurrentUser currentUser = CurrentUser.getInstance();
        TaxiOrderApi.requestOrder(currentUser.userId).b(new TaxiOrderSuccessCallback(this, currentUser), new TaxiOrderErrorCallback(TaxiRouteActivity.this, progressDialog));
    }

    /**
     * The positive and negative choices are handled by separate listener objects, both bound to
     * this activity.
     */
    public void showAccountConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(getString(R.string.taxi_acount_confirm));
        builder.b(new AccountConfirmPositiveListener(this));
        builder.a(new AccountConfirmNegativeListener(this));
        builder.h().show();
    }

    /**
     * The dialog is not cancelable, so it stays up until a callback deals with it; it is kept in
     * loadingDialog.
     */
    public void showWaitingAndRequestTaxi() {
        loadingDialog = new ProgressDialogFragment();
        loadingDialog.setMessage(getString(R.string.send_submit));
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "");
        requestTaxiOrder(loadingDialog);
    }

    /**
     * Removing the old marker keeps at most one driver marker on the map. The icon is an inflated
     * layout drawn into a bitmap and anchored at its center.
     */
    private void showDriverMarker(double latitude, double longitude) {
        if (driverMarker != null) {
            driverMarker.remove();
        }
        LatLngBounds.Builder latlngBounds = new LatLngBounds.Builder();
        LatLng driverLocation = new LatLng(latitude, longitude);
        latlngBounds.include(driverLocation);
        View mMapView = View.inflate(this, R.layout.car_image_layout, null);
        Bitmap bitmap = HotelListMapFragment.viewToBitmap(mMapView);
        driverMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(driverLocation).draggable(false));
        driverMarker.showInfoWindow();
    }

    /**
     * The numeric orderId is sent as a string, and the success and error callbacks both hold this
     * activity.
     */
    final void queryTaxiOrder() {
        TaxiOrderQueryRequest taxiOrderQueryRequest = new TaxiOrderQueryRequest();
        taxiOrderQueryRequest.orderId = orderId + "";
        taxiOrderQueryRequest.extra = "";
        taxiApi.queryOrder(taxiOrderQueryRequest).b(new OrderQuerySuccessCallback(TaxiRouteActivity.this), new OrderQueryErrorCallback(this));
    }


}
