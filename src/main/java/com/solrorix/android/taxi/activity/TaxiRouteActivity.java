/*
 * Shows a taxi trip in progress: the driver's details, a driving route from the intent's start
 * point to its destination drawn on an AMap map, and the user's live location. onCreate reads
 * coordinates and order data from the intent and registers a local receiver for COME, START and
 * FINISH broadcasts that change the title and actions; init then sets up the map and calls
 * getDriverByOrderId. Driver data comes from a passed TaxiOrderModel if there is one, otherwise
 * from a signed server query, and either path ends in an asynchronous route search that
 * onDriveRouteSearched draws. Cancelling goes through a confirm dialog to cancelTaxiOrder, whose
 * reply may carry a cost that, once accepted, resends the cancel with force set.
 */
package com.solrorix.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.taxi.CancelOrderTimelyRequest;
import com.solrorix.android.business.taxi.CancelOrderTimelyResponse;
import com.solrorix.android.business.taxi.GetDriverByOrderIdRequest;
import com.solrorix.android.business.taxi.GetDriverByOrderIdResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.viewModel.TaxiRouteViewModel;
import com.solrorix.android.taxi.widget.DrivingRouteTool;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import rx.functions.Action1;

/**
 * Acts as its own route search listener, as its map's location source and as the location
 * manager's listener, so route, map and location callbacks all land on this instance.
 */
public class TaxiRouteActivity extends BaseActivity implements
        RouteSearch.OnRouteSearchListener, LocationSource, AMapLocationListener {

    @Bind(R.id.map)
    MapView mapView;
    //司机姓名
    @Bind(R.id.driver_name)
    TextView driverName;
    //司机手机
    @Bind(R.id.driver_car_phone)
    TextView driverCarPhone;
    /**
     * Shows the CarLessor or carLessor value; the plate goes into driverCarId.
     */
    @Bind(R.id.driver_car_plate)
    TextView driverCarPlate;
    //司机车型
    @Bind(R.id.driver_car_model)
    TextView driverCarModel;
    @Bind(R.id.driver_carId)
    TextView driverCarId;
    /**
     * Plain View fields: the COME broadcast hides both, and clicks reach driverMessage() and
     * driverPhone().
     */
    @Bind(R.id.driver_message)
    View driverMessage;
    @Bind(R.id.driver_phone)
    View driverPhone;
    @Bind(R.id.driver_star)
    TextView driverStar;
    @Bind(R.id.imageView3)
    ImageView driverImage;

    /**
     * Number used by the dial and SMS intents. It stays empty until driver data arrives, so a tap
     * before then builds "tel:" or "smsto:" with no number.
     */
    String driverPhoneStr = "";

    /**
     * Start and destination coordinates from the intent; a missing extra gives 0, which the route
     * search then uses as it is.
     */
    double startLat, startLang, destLat, destLang;
    UserInfoResponse userInfo;

    /**
     * Sent as the cancel order id only when no taxiOrderModel was passed.
     */
    long orderId;
    /**
     * Order id used in the driver query and its signature; null if the intent carried none.
     */
    String tpOrderId;
    /**
     * When present, it supplies the driver details, the order status for the title and cancel
     * menu, and the cancel request's phone and id.
     */
    TaxiOrderModel taxiOrderModel;

    /**
     * Selects the provider code in cancelTaxiOrder: true gives 15, false gives 19.
     */
    boolean orderType = false;
    /**
     * Set when the user accepts the cost dialog, so the cancel then sent is forced. Showing that
     * dialog clears it, so a declined cost leaves the next cancel unforced.
     */
    boolean force = false;
    /**
     * Suffix added to the car model, e.g. model "Sedan" with colour "White" shows "Sedan(White)";
     * it stays empty when the colour is null or empty.
     */
    String carColor = "";
    /**
     * Set in onCreateOptionsMenu. The START receiver checks it for null because the broadcast can
     * arrive before the menu exists.
     */
    MenuItem cancelItem;


    TaxiRouteViewModel taxiRouteViewModel;
    AMapLocation aMapLocation;
    LocalBroadcastManager mLocalBroadcastManager;
    BroadcastReceiver mReceiver;
    /**
     * Holds the last route result that had at least one path.
     */
    DriveRouteResult driveRouteResult;
    AMap aMap;
    RouteSearch routeSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_route_layout);
        ButterKnife.bind(this);
        setUpToolbar();

        getSupportActionBar().setTitle(getString(R.string.taxi_route_planning));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));

        taxiRouteViewModel = new TaxiRouteViewModel();
        // The MapView must get onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);

        startLat = getIntent().getDoubleExtra("start_lat", 0);
        startLang = getIntent().getDoubleExtra("start_lang", 0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0);
        destLang = getIntent().getDoubleExtra("dest_lang", 0);

        if (getIntent().getStringExtra("tpOrderId") != null) {
            tpOrderId = getIntent().getStringExtra("tpOrderId");
        }

        if (getIntent().getSerializableExtra("taxiOrderModel") != null) {
            taxiOrderModel = (TaxiOrderModel) getIntent().getSerializableExtra("taxiOrderModel");
        }

        // getSerializableExtra returns the boxed Long when the extra exists, so this checks that
        // the extra is present before the primitive is read.
        if (getIntent().getSerializableExtra("orderId") != null) {
            orderId = getIntent().getLongExtra("orderId", 0l);
        }

        if (getIntent().getSerializableExtra("orderId") != null) {
            orderType = getIntent().getBooleanExtra("useType", false);
        }


        // Cached user; its mobile is the cancel phone when no order model was passed.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("COME");
        filter.addAction("START");
        filter.addAction("FINISH");

        // COME shows the arrival dialog and hides the message and phone buttons, START hides the
        // cancel action, and FINISH only shows a toast and retitles. The filter limits actions to
        // these three, so getAction is not null here.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("COME")) {
                    showConfirmDialog();
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);

                }
                if (intent.getAction().equals("START")) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_status1));
                    if (cancelItem != null) {
                        cancelItem.setVisible(false);
                    }

                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));

                }

                if (intent.getAction().equals("FINISH")) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.taxi_status3));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                }
            }
        };

        // Only broadcasts sent through this app's LocalBroadcastManager reach the receiver. It is
        // unregistered in both onBackPressed and onDestroy.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);

        // Runs last because it needs the bound mapView and the intent values read above.
        init();
    }

    //返回
    @Override
    public void onBackPressed() {
        // Result code 100 is set here and after a successful cancel, so the caller gets the same
        // code either way.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        setResult(100);
        finish();
        super.onBackPressed();
    }

    //司机到达弹出框
    private void showConfirmDialog() {
        // Information only: no buttons or callback are set, so nothing follows the dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        //显示标题
        builder.title(R.string.hint);
        //dialog的内容
        builder.content(getString(R.string.taxi_driver_tips));
        //显示dialog
        builder.show();
    }

    //是否取消行程
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        cancelItem = menu.findItem(R.id.cancel);
        cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (taxiOrderModel != null) {
            // Cancel stays visible only for status 0, 35 or 37 and is hidden for any other.
            // Without a passed model the item always stays visible.
            if (taxiOrderModel.OrderStatus != 0 && taxiOrderModel.OrderStatus != 35 && taxiOrderModel.OrderStatus != 37) {
                cancelItem.setVisible(false);
            }
        }

        return true;
    }

    // 按钮点击
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The toolbar's home arrow takes the same path as the back key, including the unregister
        // and the result code.
        if (item.getItemId() == android.R.id.home) {
            TaxiRouteActivity.this.onBackPressed();
        } else if (item.getItemId() == R.id.cancel) {
            showBackConfirmDialog();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    private void init() {
        // getMap is fetched once and reused by later init calls.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the source, setMyLocationEnabled(true) makes the map call
        // activate, which starts the location updates.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // Only this later setting takes effect, so the location button ends up hidden.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        // The listener is set before getDriverByOrderId, because that call can start a search
        // whose result comes back to this activity.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        getDriverByOrderId();
    }

    //根据经纬度规划起点到终点的驾车路线
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        // Uses the DrivingDefault strategy with no pass-through points, no avoid areas and an
        // empty avoid road; the result arrives later in onDriveRouteSearched.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }


    //司机信息从传入的订单获取，没有订单时向服务端查询
    public void getDriverByOrderId() {
        // With a model, everything is filled at once and the route search starts at the end.
        // Without one, ZCDriverByOrder does the same only after its request succeeds.
        if (taxiOrderModel != null) {
            driverPhoneStr = taxiOrderModel.DriverPhone;
            driverName.setText(taxiOrderModel.DriverName);
            driverCarPhone.setText(taxiOrderModel.DriverPhone);
            driverCarPlate.setText(taxiOrderModel.CarLessor);
            if (taxiOrderModel.CarColor != null && !taxiOrderModel.CarColor.equals("")) {
                carColor = "(" + taxiOrderModel.CarColor + ")";
            }
            driverCarModel.setText(taxiOrderModel.CarModel + carColor);
            driverCarId.setText(taxiOrderModel.CarPlateId);
            driverStar.setText(TaxiHelper.getDriverStar(taxiOrderModel.DriverStar));

            getSupportActionBar().setTitle(TaxiHelper.getOrderStatus(taxiOrderModel.OrderStatus, getApplicationContext()));

            // Loads the photo only when the URL is non-empty; the placeholder shows while loading
            // and on error, and CircleTransform is applied to the image.
            if (!StringUtils.isEmpty(taxiOrderModel.DriverPhoto)) {
                Picasso.with(this)
                        .load(taxiOrderModel.DriverPhoto)
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.user_modify_personal_info)
                        .error(R.drawable.user_modify_personal_info)
                        .into(driverImage);
            }

            searchRouteResult(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));

        } else {
            ZCDriverByOrder();
        }

    }

    //中车查询司机
    private void ZCDriverByOrder() {

        GetDriverByOrderIdRequest request = new GetDriverByOrderIdRequest();

        // The signature input is TAXI_SERCRET followed by appkey and order_id; it goes through
        // MD5.a, and the bytes of the returned string are Base64-encoded into sig.
        String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=APP_KEY_PLACEHOLDER&order_id=" + tpOrderId;

        request.orderId = tpOrderId;
        request.phone = "13000000000";
        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());

        // A success with a null driverName changes nothing and starts no route search.
        taxiRouteViewModel.queryDriverInfo(request).subscribe(new Action1<GetDriverByOrderIdResponse>() {
            @Override
            public void call(GetDriverByOrderIdResponse response) {
                if (response.driverName != null) {
                    driverPhoneStr = response.driverPhone;
                    driverName.setText(response.driverName);
                    driverCarPhone.setText(response.driverPhone);
                    driverCarPlate.setText(response.carLessor);
                    if (response.carColor != null && !response.carColor.equals("")) {
                        carColor = "(" + response.carColor + ")";
                    }
                    driverCarModel.setText(response.carModel + carColor);
                    driverCarId.setText(response.carPlateId);
                    driverStar.setText(TaxiHelper.getDriverStar(response.driverStar));

                    if (!StringUtils.isEmpty(response.driverPhoto)) {
                        Picasso.with(getApplicationContext())
                                .load(response.driverPhoto)
                                .transform(new CircleTransform())
                                .placeholder(R.drawable.user_modify_personal_info)
                                .error(R.drawable.user_modify_personal_info)
                                .into(driverImage);
                    }
                    searchRouteResult(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable shows an error dialog; any other error leaves the
                // screen unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(requestErrorThrowable.getMessage());
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to it: resume, pause, save state and
        // destroy.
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
        // Stops location updates and destroys the location manager, whether or not the map
        // deactivated it first.
        deactivate();

        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }


    /**
     * Required by the listener interface; only drive searches are issued here, so this and
     * onWalkRouteSearched stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Any rCode other than 0 is ignored with no message; the toast covers only a successful
        // search with no paths.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {

                driveRouteResult = result;
                // Only the first path is drawn, together with the search's start and target
                // positions.
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                DrivingRouteTool drivingRouteOverlay = new DrivingRouteTool(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();

            } else {
                //查询不到
                ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    //司机电话
    @OnClick(R.id.driver_phone)
    void driverPhone() {
        showConfirmPhoneDialog();
    }

    private void showConfirmPhoneDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        //显示标题
        builder.title(R.string.hint);
        //显示确定按钮
        builder.positiveText(R.string.ok);
        //显示取消按钮
        builder.negativeText(R.string.cancel);
        //设置取消按钮字体颜色
        builder.negativeColorRes(R.color.blue);
        //设置确定按钮字体颜色
        builder.positiveColorRes(R.color.blue);

        //dialog的内容
        builder.content(getString(R.string.taxi_driver_phone));
        //获取dialog回调
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                //关闭dialog
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        //显示dialog
        builder.show();

    }

    @OnClick(R.id.driver_message)
    void driverMessage() {
        // Opens a messaging app addressed to the driver; startActivity throws
        // ActivityNotFoundException if no app handles smsto.
        Intent in = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + driverPhoneStr));
        startActivity(in);
    }

    // 取消订单的消费提示
    private void showCanceOrderCostDialog(float costAmount) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        force = false;

        //显示标题
        builder.title(R.string.hint);
        //显示确定按钮
        builder.positiveText(R.string.ok);
        //显示取消按钮
        builder.negativeText(R.string.cancel);
        //设置取消按钮字体颜色
        builder.negativeColorRes(R.color.blue);
        //设置确定按钮字体颜色
        builder.positiveColorRes(R.color.blue);
        //dialog的内容
        builder.content(String.format(getString(R.string.cancelCost), costAmount));
        //获取dialog回调
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                //关闭dialog
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                //点击确定按钮，强制取消订单
                force = true;
                // Resends the cancel with force now true; if that reply asks for a cost again, the
                // dialog reopens and clears force.
                cancelTaxiOrder();

            }
        });
        //显示dialog
        builder.show();
    }

    public void cancelTaxiOrder() {
        // Both callbacks below dismiss this progress dialog.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        String userMobile;
        long useOrdeId;
        // Id and phone come from the model when one was passed. SpecialId must parse as a long, or
        // Long.parseLong throws NumberFormatException after the progress dialog is already shown
        // and before any request is sent.
        if (taxiOrderModel != null) {
            userMobile = taxiOrderModel.CustomerPhone;
            useOrdeId = Long.parseLong(taxiOrderModel.SpecialId);

        } else {
            userMobile = userInfo.mobile;
            useOrdeId = orderId;

        }

        int provider;
        if (orderType) {
            provider = 15;
        } else {
            provider = 19;
        }

        //中车
        String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=APP_KEY_PLACEHOLDER&order_id=" + useOrdeId + "&tp_customer_phone=" + userMobile;
        // This signature appends tp_customer_phone after order_id and follows the same MD5.a and
        // Base64 chain as the driver query; the id goes in as a decimal, e.g. 123 gives
        // order_id=123.
        CancelOrderTimelyRequest request = new CancelOrderTimelyRequest();
        request.orderId = useOrdeId;
        request.orderProvider = provider;
        request.tpCustomerPhone = userMobile;

        // request.force is written only when force is true; otherwise it keeps its default from
        // CancelOrderTimelyRequest.
        if (force) {
            request.force = true;
        }

        request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());

        taxiRouteViewModel.cancelTaxiOrder(request).subscribe(new Action1<CancelOrderTimelyResponse>() {
            @Override
            public void call(CancelOrderTimelyResponse response) {
                progressDialog.dismissAllowingStateLoss();
                // Code 0 closes the screen with result 100, and code 24 opens the cost dialog with
                // response.cost. Any other code only dismisses the progress dialog.
                int code = response.code;

                if (code == 0) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.cancel_order_success));
                    setResult(100);
                    finish();

                } else if (code == 24) {
                    showCanceOrderCostDialog(response.cost);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(requestErrorThrowable.getMessage());
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    //提示是否取消订单的提示
    private void showBackConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        //显示标题
        builder.title(R.string.hint);
        //显示确定按钮
        builder.positiveText(R.string.ok);
        //显示取消按钮
        builder.negativeText(R.string.cancel);
        //设置取消按钮字体颜色
        builder.negativeColorRes(R.color.blue);
        //设置确定按钮字体颜色
        builder.positiveColorRes(R.color.blue);
        //dialog的内容
        builder.content(getString(R.string.user_cancel));
        //获取dialog回调
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                //关闭dialog
                super.onNegative(dialog);
                dialog.dismiss();
            }

            // This confirm leaves force as it is, so the cancel is forced only if a cost dialog
            // was accepted earlier.
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                //点击确定按钮，取消订单
                cancelTaxiOrder();
            }
        });
        //显示dialog
        builder.show();
    }

    /**
     * Non-null only between activate and deactivate; onLocationChanged drops updates while it is
     * null.
     */
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;


    /**
     * The location manager is created once per activation and asks for updates every 2000 ms or
     * every 15 m. deactivate removes these updates and destroys the manager.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // A repeated activate only swaps the listener and does not create a second manager.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy
                    .getInstance(this);
            mAMapLocationManager.setGpsEnable(true);
            mAMapLocationManager.requestLocationData(
                    "lbs", 2000, 15, this);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            // Updates are removed before destory, and the field is cleared afterwards so that a
            // later activate builds a fresh manager.
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    /**
     * Makes only the first fix centre and zoom the camera; later fixes move the location dot
     * without moving the view the user may have panned.
     */
    boolean isFirst = true;


    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (mListener != null && aLocation != null) {
            aMapLocation = aLocation;
            mListener.onLocationChanged(aLocation);
            if (isFirst) {
                isFirst = false;
                // Two separate moves: first recentre on the fix, then set zoom level 15.
                aMap.moveCamera(CameraUpdateFactory
                        .changeLatLng(new LatLng(aLocation.getLatitude(),
                                aLocation.getLongitude())));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }
    }

    /**
     * Required by the listener interface; updates arrive through the AMapLocation overload above,
     * so this and the provider callbacks below are left empty.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
