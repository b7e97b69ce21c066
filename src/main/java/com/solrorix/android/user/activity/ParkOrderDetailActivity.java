/*
 * Shows one parking order and lets the user act on it. The order arrives as a ResultModel from
 * FindOrderDetailResponse and is held in resultModel; showOrderDetail fills the bound views from
 * it and ends with updateViewsByStatus, which shows or hides sections by status code and by how
 * the parking or pickup appointment compares with the current clock. Buttons dial the parking or
 * pickup driver or a service number, cancel the order, open PickCarActivity, request an immediate
 * pickup, or open pickers that send a new appointment time through ParkBussinessHelper. Pickers
 * and the photo viewer are fragments layered over the page and tracked by flags or tags that
 * onBackPressed checks innermost first. Result codes 9, 10 and 100 tell the caller whether a time
 * changed or the order moved on.
 */
package com.solrorix.android.user.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.CancelOrderRequest;
import com.solrorix.android.business.epark.CancelOrderResponse;
import com.solrorix.android.business.epark.FindOrderDetailRequest;
import com.solrorix.android.business.epark.FindOrderDetailResponse;
import com.solrorix.android.business.epark.ModifyParkingTimeRequest;
import com.solrorix.android.business.epark.ModifyParkingTimeResponse;
import com.solrorix.android.business.epark.ModifyTakingTimeRequest;
import com.solrorix.android.business.epark.ModifyTakingTimeResponse;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.business.epark.TakingCaiImmediatelyRequest;
import com.solrorix.android.business.epark.TakingCaiImmediatelyResponse;
import com.solrorix.android.epark.activity.PickCarActivity;
import com.solrorix.android.epark.helper.ParkBussinessHelper;
import com.solrorix.android.epark.fragment.ParkOrderTimeFragment;
import com.solrorix.android.epark.fragment.ParkTimeFragment;
import com.solrorix.android.epark.viewModel.DetailModel;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.adapter.ParkDetailInfoAdapter;
import com.solrorix.android.user.fragment.ParkPicFragment;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.CircleTransform;
import com.solrorix.android.widget.PaperButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * The activity is the SwipeRefreshLayout's listener (registered in onCreate) and the click
 * listener for get_car_time (registered in showOrderDetail), so onRefresh and onClick are entered
 * only from those two views.
 */
public class ParkOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * TAG is the bus tag that onParkOrderRefresh reacts to and the source name handed to
     * ParkPicFragment; the same text is passed as a literal when the loading fragment is added.
     */
    public static final String TAG = "ParkOrderDetailActivity";
    /**
     * 各种文字信息
     */
    @Bind(R.id.call_service_title)
    TextView mTvCallServiceTitle;
    @Bind(R.id.get_car_call_service_title)
    TextView mTvGetCarCallServiceTitle;
    @Bind(R.id.serve_finish_title)
    TextView mTvServeFinishTitle;
    @Bind(R.id.park_user_photo)
    ImageView mTvParkUserPhoto;
    @Bind(R.id.park_user_name)
    TextView mTvParkUserName;
    @Bind(R.id.park_user_phone)
    TextView mTvParkUserPhone;
    @Bind(R.id.park_user_address)
    TextView mTvParkUserAddress;
    @Bind(R.id.get_car_user_photo)
    ImageView mTvGetCarUserPhoto;
    @Bind(R.id.get_car_user_name)
    TextView mTvGetCarUserName;
    @Bind(R.id.get_car_user_phone)
    TextView mTvGetCarUserPhone;
    @Bind(R.id.get_car_user_address)
    TextView mTvGetCarUserAddress;
    @Bind(R.id.get_car_terminal)
    TextView mTvGetCarTerminal;
    @Bind(R.id.get_car_time)
    TextView mTvGetCarTime;
    @Bind(R.id.serve_start_time)
    TextView mTvServeStartTime;
    @Bind(R.id.serve_finish_time)
    TextView mTvServeFinishTime;
    @Bind(R.id.serve_cost)
    TextView mTvServeCost;
    @Bind(R.id.user_phone)
    TextView mTvUserPhone;
    @Bind(R.id.cost_center)
    TextView mTvCostCenter;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.order_status)
    TextView mTvOrderStatus;
    @Bind(R.id.pay_status)
    TextView mTvPayStatus;
    @Bind(R.id.park_time)
    TextView mTvParkTime;
    @Bind(R.id.car_front_photo)
    ImageView mTvCarFrontPhoto;
    @Bind(R.id.car_dashboard_photo)
    ImageView mTvCarDashboardPhoto;
    @Bind(R.id.park_hint)
    TextView mTvParkHint;

    /**
     * 各种按钮
     */
    @Bind(R.id.call_get_diver)
    TextView mTvCallGetDiver;
    @Bind(R.id.call_park_driver)
    TextView mTvCallParkDriver;
    @Bind(R.id.take_car)
    PaperButton mPbTakeCar;
    @Bind(R.id.cancel_btn)
    PaperButton mPbCancelBtn;
    @Bind(R.id.pick_car_now_btn)
    PaperButton mPbPickCarNowBtn;//立即取车按钮
    @Bind(R.id.call_service)
    PaperButton mPbCallService;
    @Bind(R.id.get_car_call_service)
    PaperButton mPbGetCarCallService;
    @Bind(R.id.allot_park_user_layout)
    RelativeLayout mRlAllotParkLayout;//等待分配接车人ui
    /**
     * 各种布局
     */
    @Bind(R.id.park_user_info_layout)
    LinearLayout mLayoutParkUserInfo;//接车人信息ui
    @Bind(R.id.get_car_info)
    LinearLayout mLayoutGetCarInfo;
    @Bind(R.id.get_car_user_layout)
    RelativeLayout mLayoutGetCarUser;
    @Bind(R.id.get_car_user_info_layout)
    LinearLayout mLayoutGetCarUserInfo;
    @Bind(R.id.serve_layout)
    LinearLayout mLayoutServeLayout;//服务状态ui
    @Bind(R.id.toolbar_layout)
    LinearLayout mTbToolbarLayout;
    @Bind(R.id.park_serve_layout)
    LinearLayout mLayoutParkServeLayout;
    @Bind(R.id.pay_status_layout)
    LinearLayout mLayoutPayStatusLayout;
    @Bind(R.id.photo_layout)
    LinearLayout mLayoutPhotoLayout;//停车照片ui
    @Bind(R.id.park_detail_background)
    LinearLayout mLayoutParkDetailBackground;//停车详情背景ui
    @Bind(R.id.car_region_layout)
    FrameLayout carRegionLayout;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * 刷新
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.park_detail_grid)
    GridView detailInfoGrid;
    /**
     * 订单详情
     */
    ArrayList<DetailModel> detailItems;
    /**
     * Both detailItems and this adapter are replaced on every showOrderDetail call, so no row
     * state carries over between reloads.
     */
    ParkDetailInfoAdapter detailInfoAdapter;
    @Bind(R.id.park_scrollview)
    ScrollView mSvParkScrollview;
    @Bind(R.id.place_holder_view)
    View placeHolderView;
    /**
     * 订单详情
     */
    ResultModel resultModel;
    /**
     * Holds the pickup time fragment from the latest showTakeCarTimeFragment; hiding finds the
     * fragment by its tag instead of through this field.
     */
    ParkOrderTimeFragment parkOrderTimeFragment;
    /**
     * Replaced by createDatePicker on every showDatePicker; hideDatePicker acts on the last
     * instance created, so it requires that showDatePicker has run at least once.
     */
    private DatePickerFragment datePickerFragment;
    /**
     * The picked date and time are kept separately and joined with a space when sent to the
     * server. appointmentDate starts null and is set by onClick from takeCarAppointment or by a
     * picker; setBackResult reads it whenever timeChanged is true.
     */
    DateTime appointmentDate;
    String appointmentTime = "";
    /**
     * Today's date, taken once in onCreate; the date picker is reset to it on every show and hide.
     */
    DateTime currentDateTime;
    /**
     * The order number onParkOrderRefresh reloads. It is set only in onCreate, from the intent's
     * ResultModel or its "park" extra, and stays empty if that branch of onCreate does not run.
     */
    private String orderNumber = "";
    /**
     * 标志位
     */
    private boolean timeSelectShown = false;
    /**
     * Each flag marks an overlay that onBackPressed closes before the page itself; the matching
     * show and hide methods set and clear it.
     */
    private boolean datePickerShown = false;
    private boolean photoFragmentShown = false;
    boolean dataChanged = false;
    /**
     * timeChanged is set only after the server accepts a time change, and setBackResult turns it
     * into result code 9.
     */
    boolean timeChanged = false;

    /**
     * 传递数据
     */
    private ArrayList<String> photoPaths;

    /**
     * Toolbar back button: sets the same result as a system back press with no overlay open, then
     * finishes.
     */
    @OnClick(R.id.back_btn_layout)
    public void back() {
        setBackResult();
        finish();
    }

    /**
     * A changed time returns 9 with the "time" extra; otherwise the caller receives 10.
     */
    private void setBackResult() {
        if (timeChanged) {
            Intent intent = new Intent();
            // This builds "yyyy-MM-dd" plus a space plus the picked time string. appointmentDate
            // must be non-null at this point, which holds whenever timeChanged is true, because
            // timeChanged is set only after a time picker has set appointmentDate.
            intent.putExtra("time", DateUtils.formatDate(DateUtils.toDate(appointmentDate)) + " " + appointmentTime);
            setResult(9, intent);
        } else {
            setResult(10);
        }
    }

    /**
     * Opens the dialer with the parking driver's number filled in; ACTION_DIAL needs no call
     * permission and leaves placing the call to the user. resultModel.orderService must be
     * non-null here; updateViewsByStatus sets this button visible only for statuses 13 and 14.
     */
    @OnClick(R.id.call_park_driver)
    public void callParkDriver() {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + resultModel.orderService.pickMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Same as callParkDriver but with returnMemberMobile; updateViewsByStatus sets this button
     * visible for statuses 23 and 24.
     */
    @OnClick(R.id.call_get_diver)
    public void callGetDriver() {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + resultModel.orderService.returnMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * cancelOrder runs only from the confirm callback, so the request is never sent without the
     * user agreeing in the dialog.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelBtn() {
        final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setText(getString(R.string.cancel_order_confirm_text));
        confirmDialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                cancelOrder();
            }
        });
        confirmDialog.show(getFragmentManager(), "");
    }

    /**
     * Passes flight number, parked airport, order number and parked terminal to PickCarActivity
     * under these extra names. Request code 1 is what onActivityResult checks when it returns.
     */
    @OnClick(R.id.take_car)
    public void takeCar() {
        Intent intent = new Intent(this, PickCarActivity.class);
        intent.putExtra("fltNum", resultModel.orderDetail.goFlightNumber);
        intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
        intent.putExtra("orderNumber", resultModel.orderDetail.orderNumber);
        intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the viewer at position 0, the front photo, only when both photo fields are non-empty.
     * The viewer fragment exists only when showOrderDetail found both photos.
     */
    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        if (!"".equals(resultModel.orderService.carFrontPhoto) && !"".equals(resultModel.orderService.carDashboardPhoto)) {
            showParkPhoto(0);
        }
    }

    /**
     * Same guard as carFrontPhoto; position 1 is the dashboard photo in photoPaths.
     */
    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        if (!"".equals(resultModel.orderService.carFrontPhoto) && !"".equals(resultModel.orderService.carDashboardPhoto)) {
            showParkPhoto(1);
        }
    }

    /**
     * Dials the service number stored in preferences, or the number written in the code when that
     * is empty; getCallService below does the same for the pickup section's button.
     */
    @OnClick(R.id.call_service)
    public void callService() {
        Intent intent;
        if (StringUtils.isEmpty(PreferencesKeeper.getServicePhone(getApplicationContext()))) {
            intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
        } else {
            intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + PreferencesKeeper.getServicePhone(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.get_car_call_service)
    public void getCallService() {
        Intent intent;
        if (StringUtils.isEmpty(PreferencesKeeper.getServicePhone(getApplicationContext()))) {
            intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
        } else {
            intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + PreferencesKeeper.getServicePhone(getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Reachable only when updateViewsByStatus shows the button: status 15, or status 22 or 220
     * with orderService present, a pickup at least 15 minutes away and immediate pickup not yet
     * used.
     */
    @OnClick(R.id.pick_car_now_btn)
    public void pickCarNow() {
        confirmTakeCarNow();
    }

    /**
     * Only request 1 (from takeCar) with result code 100 is handled: the order is reloaded in
     * place and 100 becomes this activity's own result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 100) {
            loadOrderDetail(resultModel.orderDetail.orderNumber);
            setResult(100);
        }
    }

    /**
     * Only get_car_time is routed here, and showOrderDetail registers it only while the pickup
     * time may still be changed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_car_time:
                mSvParkScrollview.scrollTo(0, 0);
                // Scrolls to the top, then installs a touch listener that consumes every event,
                // locking scrolling while the picker is open; hideTakeCarTimeFragment replaces it
                // with one that returns false.
                mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // Clearing this flag makes onBackPressed go to the ParkOrderTimeFragment branch
                // rather than try to hide a date picker.
                datePickerShown = false;
                // With a stored pickup time, the picker starts from it: the date part is
                // reformatted by DateUtils and rebuilt as a date4j DateTime. Without one,
                // appointmentDate and appointmentTime keep their earlier values.
                if (!StringUtils.isEmpty(resultModel.orderDetail.takeCarAppointment)) {
                    appointmentDate = new DateTime(DateUtils.formatDate(DateUtils.stringToDate(resultModel.orderDetail.takeCarAppointment)));
                    // For a value shaped yyyy-MM-dd HH:mm:ss, index 10 is the space and length
                    // minus 3 cuts off ":ss", so appointmentTime becomes the space followed by
                    // HH:mm.
                    appointmentTime = resultModel.orderDetail.takeCarAppointment.substring(10, resultModel.orderDetail.takeCarAppointment.length() - 3);
                }
                showTakeCarTimeFragment();
                break;
        }
    }

    /**
     * Swipe-to-refresh adds the loading fragment again and reloads. For tag 1 it first restores
     * resultModel from the intent's "data" extra, so the order number comes from that copy, not
     * from the last server response.
     */
    @Override
    public void onRefresh() {
        // The "tag" extra must be an Integer: the cast unboxes it, so a missing extra throws
        // NullPointerException. Tag 1 means a whole ResultModel is under "data"; any other value
        // means "park" holds just the order number.
        int tag = (int) getIntent().getSerializableExtra("tag");
        addLoadingFragment(R.id.loading_container, "ParkOrderDetailActivity", ContextCompat.getColor(this, R.color.parking_normal));
        String number;
        if (tag == 1) {
            resultModel = (ResultModel) getIntent().getSerializableExtra("data");
            number = resultModel.orderDetail.orderNumber;
        } else {
            number = (String) getIntent().getSerializableExtra("park");
        }
        loadOrderDetail(number);
    }

    /**
     * Inflates the layout, binds views, makes the toolbar and status bar transparent, then works
     * out which order to show. It adds the loading fragment but sends no request; in this class
     * loadOrderDetail is reached from onParkOrderRefresh, onRefresh, onActivityResult and a failed
     * time change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epark_order_detail_layout);
        // Binding must come before any use of the @Bind fields below, such as placeHolderView and
        // swipeRefreshLayout.
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        View topView = findViewById(R.id.top_place_holder_view);
        // All remaining setup, including reading the order extras, adding the loading fragment and
        // registering the refresh listener, runs only when the layout contains
        // top_place_holder_view.
        if (topView != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw under the transparent
                // status bar. topView is shown, and placeHolderView is set INVISIBLE rather than
                // GONE, so it keeps its space in the layout.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                topView.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else { // don't show the top view.
                topView.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }
            // DateUtils.formatDate output is parsed by date4j, giving a date-only DateTime for
            // today that the date picker is reset to.
            currentDateTime = new DateTime(DateUtils.formatDate(new Date()));
            int tag = (int) getIntent().getSerializableExtra("tag");
            if (tag == 1) {
                resultModel = (ResultModel) getIntent().getSerializableExtra("data");
                orderNumber = resultModel.orderDetail.orderNumber;
            } else {
                orderNumber = (String) getIntent().getSerializableExtra("park");
            }
            // The loading fragment goes into loading_container; loadOrderDetail later removes it
            // on success or shows its error view on failure.
            addLoadingFragment(R.id.loading_container, "ParkOrderDetailActivity", ContextCompat.getColor(this, R.color.parking_normal));
            swipeRefreshLayout.setOnRefreshListener(this);
            // Hides the service phone row when no service number is stored.
            if (PreferencesKeeper.getServicePhone(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the innermost overlay first, in this order: date picker, time select, pickup time
     * fragment, photo viewer. Only when none is open does it set the back result and leave.
     */
    @Override
    public void onBackPressed() {
        if (datePickerShown) { // hide the date picker.
            hideDatePicker();
        } else if (timeSelectShown) {
            hideTimeSelectFragment();
        } else if (getFragmentManager().findFragmentByTag("ParkOrderTimeFragment") != null && getFragmentManager().findFragmentByTag("ParkOrderTimeFragment").isAdded()) {
            hideTakeCarTimeFragment();
        } else if (photoFragmentShown) {
            hideParkPhoto();
        } else {
            setBackResult();
            super.onBackPressed();
        }
    }

    /**
     * Receives String events from the bus; only an event equal to TAG triggers a reload, using
     * orderNumber from onCreate.
     */
    @BusReceiver
    public void onParkOrderRefresh(String tag) {
        if (TAG.equals(tag)) {
            loadOrderDetail(orderNumber);
        }
    }

    /*
     * 加载停车详情
     */
    private void loadOrderDetail(String number) {
        // The swipe spinner is stopped as soon as the request starts, not when it completes; the
        // loading fragment, where present, covers the wait.
        swipeRefreshLayout.setRefreshing(false);
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        request.orderNumber = number;
        // The loading fragment is captured before the request so the error callback can still
        // reach it.
        final LoadingFragment fragment = findLoadingFragment();
        ParkBussinessHelper.getOrderItem(request).subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(final FindOrderDetailResponse response) {
                // Success replaces resultModel with the server's copy, removes the loading
                // fragment and re-renders the whole page from it.
                resultModel = response.resultmodel;
                removeLoadingFragment();
                showOrderDetail();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable error) {
                // The loading fragment is gone once a load has succeeded (a later refresh fails quietly).
                if (fragment != null) {
                    fragment.showErrorView(0, getString(R.string.message_network_load_failed_and_try_again), false);
                }
            }
        });
    }

    /**
     * Builds the detail grid rows in display order. Airport, terminal, car number and parking
     * appointment are always added; flight number, fetch code and remark are added only when
     * non-empty. For example, an order with no flight number, no orderService and a remark yields
     * 5 rows.
     */
    public ArrayList<DetailModel> buildDetailItems() {
        ArrayList<DetailModel> results = new ArrayList<>();

        // 代泊机场
        DetailModel parkAirportItem = new DetailModel();
        parkAirportItem.title = "代泊机场";
        parkAirportItem.info = resultModel.orderDetail.parkedAirport;
        results.add(parkAirportItem);
        // 代泊航站楼
        DetailModel parkTerminalItem = new DetailModel();
        parkTerminalItem.title = "代泊航站楼";
        parkTerminalItem.info = resultModel.orderDetail.parkedTerminal;
        results.add(parkTerminalItem);

        // 航班号
        if (!StringUtils.isEmpty(resultModel.orderDetail.goFlightNumber)) {
            DetailModel flightItem = new DetailModel();
            flightItem.title = "航班号";
            flightItem.info = resultModel.orderDetail.goFlightNumber;
            results.add(flightItem);
        }

        // 车牌号
        DetailModel carNumberItem = new DetailModel();
        carNumberItem.title = "车牌号";
        carNumberItem.info = resultModel.orderDetail.carNumber;
        results.add(carNumberItem);

        // 预约泊车时间
        DetailModel parkAppointmentItem = new DetailModel();
        parkAppointmentItem.title = "预约泊车时间";
        parkAppointmentItem.info = resultModel.orderDetail.parkedAppointment;
        results.add(parkAppointmentItem);
        // 取车密码
        if (resultModel.orderService != null) {
            if (!StringUtils.isEmpty(resultModel.orderService.fetchCarCode)) {
                DetailModel takeCarAppointmentItem = new DetailModel();
                takeCarAppointmentItem.title = "取车密码";
                takeCarAppointmentItem.info = resultModel.orderService.fetchCarCode;
                results.add(takeCarAppointmentItem);
            }
        }
        // 备注
        if (!StringUtils.isEmpty(resultModel.orderDetail.remark)) {
            DetailModel remarkItem = new DetailModel();
            remarkItem.title = "备注";
            remarkItem.info = resultModel.orderDetail.remark;
            results.add(remarkItem);
        }
        return results;
    }

    /**
     * Renders the whole page from resultModel in a fixed order: photos, detail grid, time editing,
     * staff info, addresses, times and fee, order and pay status, and finally updateViewsByStatus.
     * That call runs last so its visibility choices override those made earlier in this method.
     */
    public void showOrderDetail() {
        if (resultModel.orderService != null) {
            // The photo section appears only when both photo URLs pass isEmptyValue; otherwise, or
            // with no orderService, the background is shown and both photo views are hidden.
            // photoPaths holds the front photo at index 0 and the dashboard photo at index 1,
            // matching the positions the photo click handlers pass.
            if (!isEmptyValue(resultModel.orderService.carFrontPhoto) && !isEmptyValue(resultModel.orderService.carDashboardPhoto)) {
                mLayoutParkDetailBackground.setVisibility(View.GONE);
                mLayoutPhotoLayout.setVisibility(View.VISIBLE);
                photoPaths = new ArrayList<>();
                photoPaths.add(resultModel.orderService.carFrontPhoto);
                photoPaths.add(resultModel.orderService.carDashboardPhoto);
                // The viewer is added hidden only once; on later reloads the tag lookup finds the
                // existing fragment, so it is not added again. commitAllowingStateLoss lets the
                // commit go through even after the activity has saved its state, as can happen
                // when a response arrives late.
                if (getFragmentManager().findFragmentByTag("ParkPicFragment") == null) {
                    ParkPicFragment parkPicFragment = new ParkPicFragment();
                    parkPicFragment.setImageUrls(photoPaths);
                    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).
                            add(R.id.park_loading_fragment, parkPicFragment, "ParkPicFragment").hide(parkPicFragment).commitAllowingStateLoss();
                }

                if (!isEmptyValue(resultModel.orderService.carFrontPhoto)) {
                    // Picasso shows park_icon while loading and if the download fails.
                    Picasso.with(ParkOrderDetailActivity.this).load(resultModel.orderService.carFrontPhoto).placeholder(R.drawable.park_icon).error(R.drawable.park_icon).into(mTvCarFrontPhoto);
                }
                if (!isEmptyValue(resultModel.orderService.carDashboardPhoto)) {
                    Picasso.with(ParkOrderDetailActivity.this).load(resultModel.orderService.carDashboardPhoto).placeholder(R.drawable.park_icon).error(R.drawable.park_icon).into(mTvCarDashboardPhoto);
                }
            } else {
                mLayoutParkDetailBackground.setVisibility(View.VISIBLE);
                mTvCarDashboardPhoto.setVisibility(View.GONE);
                mTvCarFrontPhoto.setVisibility(View.GONE);
            }
        } else {
            mLayoutParkDetailBackground.setVisibility(View.VISIBLE);
            mTvCarDashboardPhoto.setVisibility(View.GONE);
            mTvCarFrontPhoto.setVisibility(View.GONE);
        }

        detailItems = buildDetailItems();
        detailInfoAdapter = new ParkDetailInfoAdapter(getApplicationContext());
        // Detail rows may be changed only for status 12 or 120 while the parking appointment is
        // not within the next 15 minutes; the flag is set on a fresh adapter each render, so each
        // reload re-evaluates it.
        if ((resultModel.orderDetail.statusCode == 120 || resultModel.orderDetail.statusCode == 12) && !isStartingSoon(resultModel.orderDetail.parkedAppointment)) {
            detailInfoAdapter.isCanChange(true, ParkOrderDetailActivity.this);
        } else {
            detailInfoAdapter.isCanChange(false, ParkOrderDetailActivity.this);
        }
        detailInfoAdapter.addAll(detailItems);
        detailInfoGrid.setAdapter(detailInfoAdapter);
        // The grid is disabled after the adapter is set, so it does not react to item clicks.
        detailInfoGrid.setEnabled(false);

        // The pickup time row is clickable, with an edit icon, only for status 22 or 220 while the
        // pickup appointment is not within the next 15 minutes. The else branch clears both
        // because the same views are reused across reloads and would otherwise keep an earlier
        // state.
        if ((resultModel.orderDetail.statusCode == 22 || resultModel.orderDetail.statusCode == 220)
                && !isStartingSoon(resultModel.orderDetail.takeCarAppointment)) {
            mTvGetCarTime.setOnClickListener(this);
            Drawable drawable = ContextCompat.getDrawable(ParkOrderDetailActivity.this, R.drawable.park_time_edit);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvGetCarTime.setCompoundDrawables(null, null, drawable, null);
        } else {
            mTvGetCarTime.setOnClickListener(null);
            mTvGetCarTime.setCompoundDrawables(null, null, null, null);
        }

        if (resultModel.orderService != null) {
            if (!isEmptyValue(resultModel.orderService.pickMemberPhoto)) {
                // Staff photos are cropped to a circle and fall back to user_personal_info while
                // loading or on error.
                Picasso.with(ParkOrderDetailActivity.this).load(resultModel.orderService.pickMemberPhoto).transform(new CircleTransform()).placeholder(R.drawable.user_personal_info).error(R.drawable.user_personal_info).into(mTvParkUserPhoto);
            }

            if (!isEmptyValue(resultModel.orderService.returnMemberPhoto)) {
                Picasso.with(ParkOrderDetailActivity.this).load(resultModel.orderService.returnMemberPhoto).transform(new CircleTransform()).placeholder(R.drawable.user_personal_info).error(R.drawable.user_personal_info).into(mTvGetCarUserPhoto);
            }
        }

        if (resultModel.orderService != null) {
            mTvParkUserName.setText(resultModel.orderService.pickMemberName);
            mTvParkUserPhone.setText(resultModel.orderService.pickMemberMobile);
            mTvGetCarUserName.setText(resultModel.orderService.returnMemberName);
            mTvGetCarUserPhone.setText(resultModel.orderService.returnMemberMobile);
            mTvServeStartTime.setText(formatDateTime(resultModel.orderService.chargeStart));
        }
        // Address rows collapse with GONE when the value is missing, empty or the text "null",
        // instead of showing blank text.
        if (resultModel.orderService != null && !isEmptyValue(resultModel.orderService.parkedAppointmentPlace)) {
            mTvParkUserAddress.setVisibility(View.VISIBLE);
            mTvParkUserAddress.setText(resultModel.orderService.parkedAppointmentPlace);
        } else {
            mTvParkUserAddress.setVisibility(View.GONE);
        }
        if (resultModel.orderService != null && !isEmptyValue(resultModel.orderService.takeCarAppointPlace)) {
            mTvGetCarUserAddress.setVisibility(View.VISIBLE);
            mTvGetCarUserAddress.setText(resultModel.orderService.takeCarAppointPlace);
        } else {
            mTvGetCarUserAddress.setVisibility(View.GONE);
        }
        mTvGetCarTerminal.setText(resultModel.orderDetail.takeCarTerminal);
        mTvGetCarTime.setText(formatDateTime(resultModel.orderDetail.takeCarAppointment));
        // The bold Roboto font is loaded from assets on every render and applied only to the fee
        // text.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // An empty chargeEnd, or no orderService, means the service is still running: the finish
        // row then shows time elapsed since chargeStart under the park_time title, and the serve
        // layout is hidden. With chargeEnd set, the row shows the finish time and mTvParkTime the
        // chargeStart-to-chargeEnd duration. updateViewsByStatus may still change
        // mLayoutParkServeLayout, for example hiding it for status 15.
        if (resultModel.orderService == null || isEmptyValue(resultModel.orderService.chargeEnd)) {
            Log.e("222222", "222222");
            mLayoutParkServeLayout.setVisibility(View.GONE);
            mTvServeFinishTime.setText(formatServeDuration(false));
            mTvServeFinishTitle.setText(getString(R.string.park_time));
        } else {
            Log.e("1111111", "11111111");
            Log.e("true===", "" + formatServeDuration(true));
            Log.e("false===", "" + formatServeDuration(true));
            mLayoutParkServeLayout.setVisibility(View.VISIBLE);
            mTvParkTime.setText(formatServeDuration(true));
            mTvServeFinishTime.setText(formatDateTime(resultModel.orderService.chargeEnd));
            // serviceFee is numeric. A value that StringUtils.hasFraction accepts goes through
            // parseFee; any other is truncated to int before formatting.
            if (StringUtils.hasFraction(resultModel.orderService.serviceFee)) {
                mTvServeCost.setText(StringUtils.formatFee(this, StringUtils.parseFee(resultModel.orderService.serviceFee)));
            }else{
               mTvServeCost.setText(StringUtils.formatFee(this, (int)resultModel.orderService.serviceFee));
            }

            mTvServeCost.setTypeface(typeface);
        }
        mTvUserPhone.setText(resultModel.orderDetail.mobile);
        mTvCostCenter.setText(resultModel.orderDetail.feeCostCenter);

        mTvOrderId.setText(resultModel.orderDetail.orderNumber);
        // The status text becomes allot_park_user only for status 12 in the 15 minutes before the
        // parking time, or status 22 in the 15 minutes before the pickup time; otherwise the
        // server's statusMessage is shown.
        if ((resultModel.orderDetail.statusCode == 12 && isStartingSoon(resultModel.orderDetail.parkedAppointment)) || (resultModel.orderDetail.statusCode == 22 && isStartingSoon(resultModel.orderDetail.takeCarAppointment))) {
            mTvOrderStatus.setText(getString(R.string.allot_park_user));
        } else {
            mTvOrderStatus.setText(resultModel.orderDetail.statusMessage);
        }
        // Payment status is shown only for statuses 31 and 32; its text is set for every status
        // but stays hidden otherwise.
        if (resultModel.orderDetail.statusCode == 31 || resultModel.orderDetail.statusCode == 32) {
            mLayoutPayStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutPayStatusLayout.setVisibility(View.GONE);
        }
        mTvPayStatus.setText(resultModel.orderDetail.withholdStatus);

        // Display user information and data per status.
        updateViewsByStatus(resultModel.orderDetail.statusCode);
    }

    /**
     * Treats null, "" and the literal text "null" as empty, so a field that arrives as the word
     * null counts as missing.
     */
    public static boolean isEmptyValue(String s) {
        return (s == null || "".equals(s) || "null".equals(s));
    }

    /**
     * Sets section and button visibility per status code. Each case touches only some views, so a
     * view a case leaves out keeps the visibility from the layout or a previous render, and
     * unknown codes change nothing. The time checks compare resultModel's appointments with the
     * current clock, so the same order can render differently on a later refresh.
     */
    private void updateViewsByStatus(int status) {
        switch (status) {
            case 100:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);

                mRlAllotParkLayout.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Status 120 always shows the parking hint until the parking time has passed, then
            // replaces it with mRlAllotParkLayout.
            case 120:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                if (isAppointmentPast(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Status 12 differs from 120 in that the hint shows only in the 15 minutes before the
            // parking time; after that time mRlAllotParkLayout replaces it.
            case 12:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                if (isStartingSoon(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.VISIBLE);
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                } else {
                    mTvParkHint.setVisibility(View.GONE);
                }
                if (isAppointmentPast(resultModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses 13 and 14 show the parking driver's info and the button that dials them,
            // and hide cancel.
            case 13:
            case 14:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.VISIBLE);
                break;
            // Status 15 offers both take_car (PickCarActivity) and the immediate pickup button,
            // and hides the serve-time layout that showOrderDetail may have shown.
            case 15:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                break;
            case 22:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                // The pick-now button needs orderService, a pickup time at least 15 minutes away
                // and isUseTakeCarImmediately false; a pickup 10 minutes ahead, for example, hides
                // it.
                if (resultModel.orderService != null
                        && !isWithinFifteenMinutes(resultModel.orderDetail.takeCarAppointment)
                        && !resultModel.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }
                // Without immediate pickup, the hint appears in the 15 minutes before the pickup
                // time and mLayoutGetCarUser once that time has passed; more than 15 minutes
                // ahead, the hint keeps its earlier visibility. With immediate pickup, the hint_1
                // text stays up until 15 minutes after the appointment, then mLayoutGetCarUser
                // replaces it.
                if (resultModel.orderService == null || !resultModel.orderService.isUseTakeCarImmediately) {
                    mLayoutGetCarUser.setVisibility(View.GONE);
                    if (isStartingSoon(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    }
                    if (isAppointmentPast(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isPastGracePeriod(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // Status 220 follows 22, except that the hint is visible from the start rather than
            // only in the last 15 minutes before pickup.
            case 220:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                if (resultModel.orderService != null
                        && !isWithinFifteenMinutes(resultModel.orderDetail.takeCarAppointment)
                        && !resultModel.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }
                // Without immediate pickup the hint text is set explicitly here, and it stays
                // visible until the pickup time passes, when mLayoutGetCarUser replaces it.
                if (resultModel.orderService == null || !resultModel.orderService.isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    if (isAppointmentPast(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (isPastGracePeriod(resultModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // Statuses 23 and 24 add the pickup driver's info and the button that dials them.
            case 23:
            case 24:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.VISIBLE);
                break;
            // Statuses 25, 31 and 32 show every section with no action buttons and retitle the
            // finish row with serve_finish_time, replacing any park_time title set by
            // showOrderDetail.
            case 25:
            case 31:
            case 32:
                mTvServeFinishTitle.setText(getString(R.string.serve_finish_time));
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Status 70 hides every view it names; mTvCallParkDriver is not among them.
            case 70:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * True only when the appointment lies strictly between now and 15 minutes (900000 ms) ahead:
     * 10 minutes ahead gives a difference of 600000 and returns true, while exactly now or 20
     * minutes ahead returns false.
     */
    private boolean isStartingSoon(String dateString) {
        Long startTime = DateUtils.parseDate(dateString).getTime();
        Long currentTime = System.currentTimeMillis();
        return startTime - currentTime < (15 * 60 * 1000) && startTime - currentTime > 0;
    }

    /**
     * True once the appointment is even one millisecond in the past.
     */
    private boolean isAppointmentPast(String dateString) {
        Long startTime = DateUtils.parseDate(dateString).getTime();
        Long currentTime = System.currentTimeMillis();
        return startTime - currentTime < 0;
    }

    /**
     * Adds a 900000 ms grace period: an appointment 10 minutes ago gives −600000 + 900000 = 300000
     * and returns false, while one 20 minutes ago gives −300000 and returns true.
     */
    private boolean isPastGracePeriod(String dateString) {
        Long startTime = DateUtils.parseDate(dateString).getTime();
        Long currentTime = System.currentTimeMillis();
        return startTime + (15 * 60 * 1000) - currentTime < 0;
    }

    /**
     * Unlike isStartingSoon this has no lower bound, so past appointments also count; the pick-now
     * checks therefore hide that button for a pickup time already passed or less than 15 minutes
     * away.
     */
    private boolean isWithinFifteenMinutes(String dateString) {
        Long startTime = DateUtils.parseDate(dateString).getTime();
        Long currentTime = System.currentTimeMillis();
        return startTime - currentTime < (15 * 60 * 1000);
    }

    /**
     * Opens the pickup time picker over car_region_layout: the toolbar becomes visible and
     * coloured, and the region is pushed below it. appointmentDate and appointmentTime, set by
     * onClick when a pickup time is stored, preselect the current value.
     */
    public void showTakeCarTimeFragment() {
        mTbToolbarLayout.setVisibility(View.VISIBLE);
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) carRegionLayout.getLayoutParams();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));
        }
        // The toolbar's height is known only after layout, so the top margin is set from a global
        // layout listener; the listener is not removed and applies the margin again on every later
        // layout pass of that tree.
        mTbToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        params.setMargins(0, mTbToolbarLayout.getMeasuredHeight(), 0, 0);
                    }
                }
        );
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.parking_dark_bg));
        }
        carRegionLayout.setLayoutParams(params);
        parkOrderTimeFragment = new ParkOrderTimeFragment();
        parkOrderTimeFragment.setSourceType(3);
        parkOrderTimeFragment.setSelectedDateAndTime(appointmentDate, appointmentTime);
        parkOrderTimeFragment.setOrderTimeSelectListener(new ParkOrderTimeFragment.OrderTimeSelectListener() {
            @Override
            public void onTimeSelected(DateTime selectedDate, String selectTime) {
                dataChanged = true;
                appointmentDate = selectedDate;
                appointmentTime = selectTime;
                // The new time is shown before the server confirms it. If the request fails, the
                // order detail is reloaded.
                mTvGetCarTime.setText(appointmentDate + " " + appointmentTime);
                hideTakeCarTimeFragment();
                ProgressDialog progressDialogFragment = new ProgressDialog();
                progressDialogFragment.show(getFragmentManager(), "");
                // Opened from the parking time row (status 12 or 120) the new time is the parking
                // time; from the pickup time row it is the pickup time.
                if (resultModel.orderDetail.statusCode == 12 || resultModel.orderDetail.statusCode == 120) {
                    modifyParkingTime(progressDialogFragment);
                } else {
                    modifyTakingTime(progressDialogFragment);
                }
            }
        });
        // A new fragment is added on every call under the tag ParkOrderTimeFragment, which
        // onBackPressed and hideTakeCarTimeFragment look up.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left).
                add(R.id.car_region_layout, parkOrderTimeFragment, "ParkOrderTimeFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.subTime));
    }

    /**
     * Reverses showTakeCarTimeFragment: transparent status bar and toolbar, toolbar hidden,
     * scrolling unlocked, fragment removed by tag, and the title set to the literal text. The
     * status bar is reset only when an action bar exists.
     */
    final void hideTakeCarTimeFragment() {
        if (getSupportActionBar() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        mTbToolbarLayout.setVisibility(View.GONE);
        Fragment timeSelectFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        // Returning false hands touches back to the ScrollView, undoing the lock that onClick
        // installed.
        mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (timeSelectFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).
                    remove(timeSelectFragment).commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle("泊车");
    }

    /**
     * Each call builds and adds a new hidden DatePickerFragment through createDatePicker, then
     * shows it in a second transaction with the slide-in animation and its selection reset to
     * today.
     */
    public void showDatePicker() {
        createDatePicker();
        datePickerFragment.setSelectedDate(currentDateTime, null);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Resets the selection to today before hiding, so a reopened picker does not keep the last
     * choice.
     */
    public void hideDatePicker() {
        datePickerFragment.setSelectedDate(currentDateTime, null);
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePickerFragment).commitAllowingStateLoss();
        datePickerShown = false;
    }

    /**
     * Choosing a date hides the picker, stores the day in appointmentDate and opens
     * showTimeSelectFragment, so a time must still be confirmed before anything is sent; a tap
     * outside only hides the picker.
     */
    private void createDatePicker() {
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSingleChoice(true);
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {

            // 选择泊车时间日期
            @Override
            public void onDateSelected(DateTime selectedDay, DateTime toDate) {
                hideDatePicker();
                appointmentDate = selectedDay;
                showTimeSelectFragment();
            }
        });

        datePickerFragment.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });

        // Added hidden so that showDatePicker can reveal it with its own animation.
        getFragmentManager().beginTransaction().add(R.id.park_date_picker_layout, datePickerFragment, "DatePickerFragment").hide(datePickerFragment).commitAllowingStateLoss();
    }

    /**
     * Second step after the date picker. Confirming stores both values, closes the fragment, shows
     * a progress dialog and sends the change; cancelling only closes it and leaves appointmentDate
     * as the date picker set it.
     */
    public void showTimeSelectFragment() {
        ParkTimeFragment timeSelectFragment = new ParkTimeFragment();
        timeSelectFragment.setDateTime(appointmentDate);
        timeSelectFragment.setOnConfirmListener(new ParkTimeFragment.OnConfirmListener() {
            @Override
            public void onConfirm(DateTime date, String time) {
                dataChanged = true;
                appointmentDate = date;
                appointmentTime = time;
                hideTimeSelectFragment();
                ProgressDialog progressDialogFragment = new ProgressDialog();
                progressDialogFragment.show(getFragmentManager(), "");
                // The time change is sent for status 22 or 220 (pick-up) and 12 or 120 (parking),
                // the only statuses that open the time pickers.
                if (resultModel.orderDetail.statusCode == 22 || resultModel.orderDetail.statusCode == 220) {
                    modifyTakingTime(progressDialogFragment);
                } else if (resultModel.orderDetail.statusCode == 12 || resultModel.orderDetail.statusCode == 120) {
                    modifyParkingTime(progressDialogFragment);
                }
            }
        });
        timeSelectFragment.setOnCancelListener(new ParkTimeFragment.OnCancelListener() {
            @Override
            public void onCancelCall() {
                hideTimeSelectFragment();
            }
        });
        // Adding the fragment hidden and then showing it in a separate transaction lets the
        // slide_in_bottom animation play on the show; the tag is what hideTimeSelectFragment looks
        // up.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).add(R.id.park_time_select_layout, timeSelectFragment, "ParkTimeFragment").hide(timeSelectFragment).commitAllowingStateLoss();

        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(timeSelectFragment).commitAllowingStateLoss();
        timeSelectShown = true;
    }

    /**
     * Removes the fragment, so the next showTimeSelectFragment builds a fresh one; the flag is
     * cleared even if no fragment was found.
     */
    final void hideTimeSelectFragment() {
        Fragment timeSelectFragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (timeSelectFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).
                    remove(timeSelectFragment).commitAllowingStateLoss();
        }
        timeSelectShown = false;
    }

    /**
     * Modify the parking time.
     */
    private void modifyParkingTime(final ProgressDialog progressDialog) {
        ModifyParkingTimeRequest request = new ModifyParkingTimeRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        // The value is appointmentDate's text, a space, appointmentTime and ":00", so a picked
        // time of 14:30 is sent as that date followed by 14:30:00.
        request.parkingTime = appointmentDate + " " + appointmentTime + ":00";
        ParkBussinessHelper.getModifyParkingTime(request).subscribe(new Action1<ModifyParkingTimeResponse>() {
            @Override
            public void call(ModifyParkingTimeResponse response) {
                progressDialog.dismiss();
                // The page is not re-rendered here; timeChanged makes setBackResult return code 9
                // with the new time.
                timeChanged = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
                // On failure the order is reloaded, replacing any time the picker callback already
                // wrote into the page.
                loadOrderDetail(resultModel.orderDetail.orderNumber);
            }
        });
    }

    /**
     * Modify the picking car time.
     */
    private void modifyTakingTime(final ProgressDialog progressDialog) {
        ModifyTakingTimeRequest request = new ModifyTakingTimeRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        // takingCarTime is the date text, a space and appointmentTime, with no ":00" suffix,
        // unlike the parking request.
        request.takingCarTime = String.valueOf(appointmentDate) + " " + appointmentTime;
        ParkBussinessHelper.getModifyTakingTime(request).subscribe(new Action1<ModifyTakingTimeResponse>() {
            @Override
            public void call(ModifyTakingTimeResponse response) {
                progressDialog.dismiss();
                // Writes the confirmed value to the pickup time row, the same text the picker
                // callback may already have shown.
                mTvGetCarTime.setText(appointmentDate + " " + appointmentTime);
                timeChanged = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (progressDialog!=null) {
                    progressDialog.dismiss();
                }
                loadOrderDetail(resultModel.orderDetail.orderNumber);
            }
        });
    }

    /**
     * Cancel the order.
     */
    public void cancelOrder() {
        // The progress dialog stays up until the request ends, whether it succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.cancel_order_progress));
        progressDialog.show(getFragmentManager(), "");
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        ParkBussinessHelper.getCancelOrder(request).
                subscribe(new Action1<CancelOrderResponse>() {
                            @Override
                            public void call(CancelOrderResponse response) {
                                progressDialog.dismiss();
                                // A successful cancel closes the page with result code 100.
                                finishWithResult();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable error) {
                                // A failure only closes the dialog; the page stays as it was and
                                // no message is shown.
                                progressDialog.dismiss();
                            }
                        }
                );
    }

    /**
     * Depends on the hidden ParkPicFragment that showOrderDetail adds when both photos are
     * present; position 0 is the front photo and 1 the dashboard photo.
     */
    private void showParkPhoto(int position) {
        ParkPicFragment parkPicFragment = (ParkPicFragment) getFragmentManager().findFragmentByTag("ParkPicFragment");
        parkPicFragment.showPage(position);
        parkPicFragment.setFromActivity(TAG);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(parkPicFragment).commitAllowingStateLoss();
        photoFragmentShown = true;
    }

    /**
     * Hides rather than removes the viewer, so it can be shown again without being rebuilt.
     */
    public void hideParkPhoto() {
        Fragment parkPhotoFragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (parkPhotoFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(parkPhotoFragment).commitAllowingStateLoss();
            photoFragmentShown = false;
        }
    }

    /*
     * 立即取车
     */
    private void confirmTakeCarNow() {
        // The progress dialog is created only after the user confirms, and takeCarImmediately
        // dismisses it when the request ends.
        final Dialog dialog = DialogHelper.createConfirmDialog(this, "确认立即取车？", new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm(final Dialog dialog) {
                ProgressDialog progressDialog = new ProgressDialog();
                progressDialog.show(getFragmentManager(), "");
                takeCarImmediately(progressDialog);
            }

            public void onCancel(Dialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Sends the order number and the parked terminal. On success the page closes with code 100; on
     * failure only the dialog closes and the page stays.
     */
    private void takeCarImmediately(final ProgressDialog progressDialog) {
        TakingCaiImmediatelyRequest request = new TakingCaiImmediatelyRequest();
        request.orderNumber = resultModel.orderDetail.orderNumber;
        request.terminalName = resultModel.orderDetail.parkedTerminal;
        ParkBussinessHelper.getTakeCarNoW(request).subscribe(new Action1<TakingCaiImmediatelyResponse>() {
                                           @Override
                                           public void call(TakingCaiImmediatelyResponse response) {
                                               progressDialog.dismiss();
                                               finishWithResult();
                                           }
                                       }, new Action1<Throwable>() {
                                           @Override
                                           public void call(Throwable error) {
                                               progressDialog.dismiss();
                                           }
                                       }
        );
    }

    /**
     * Shortens a timestamp to minute precision. SimpleDateFormat.parse reads from the start of the
     * text and ignores anything after the pattern, so an input ending in 14:30:45 comes out ending
     * in 14:30. Empty, null or "null" gives an empty string, and unparsable input is returned
     * unchanged.
     */
    final String formatDateTime(String dateTimeStr) {
        String dateTimeStrNew = "";
        if (isEmptyValue(dateTimeStr)) {
            return dateTimeStrNew;
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(dateTimeStr);
            dateTimeStrNew = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dateTimeStrNew = dateTimeStr;
        }
        return dateTimeStrNew;
    }

    /**
     * Returns a duration text, from chargeStart to chargeEnd when isFinished and from chargeStart
     * to now otherwise. Both timestamps must match yyyy-MM-dd HH:mm:ss; if parsing fails, value
     * stays 0 and the text is 0小时0分钟.
     */
    private String formatServeDuration(boolean isFinished) {
        if (resultModel.orderService == null) {
            return "";
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long value = 0L;
        if (isFinished) {
            try {
                Date beginDate = df.parse(resultModel.orderService.chargeStart);//开始时间
                Date endDate = df.parse(resultModel.orderService.chargeEnd);//结束时间
                value = endDate.getTime() - beginDate.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Long startTime = System.currentTimeMillis();
                Date beginDate = df.parse(resultModel.orderService.chargeStart);
                value = startTime - beginDate.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Whole minutes only; leftover seconds are dropped by integer division.
        long minute = value / (1000 * 60);
        StringBuilder serveDuration = new StringBuilder();
        // A day or more shows days and hours, dropping minutes: 1640 minutes is 1640 / 1440 = 1
        // day and 200 / 60 = 3 hours, giving 1天3小时. Under a day, 95 minutes gives 1小时35分钟 and 40
        // minutes gives 0小时40分钟.
        if (minute >= 60 * 24) {
            long day = minute / (60 * 24);
            long hour = (minute % (60 * 24)) / 60;
            serveDuration.append(day).append("天").append(hour).append("小时");
        } else if (minute >= 60) {
            long hour = minute / 60;
            minute = minute % 60;
            serveDuration.append(hour).append("小时").append(minute).append("分钟");
        } else {
            serveDuration.append(0).append("小时").append(minute).append("分钟");
        }
        return serveDuration.toString();
    }

    /**
     * Result code 100 matches the code onActivityResult forwards after PickCarActivity, so the
     * caller gets the same code for a cancel, an immediate pickup or that return.
     */
    final void finishWithResult() {
        setResult(100);
        finish();
    }

    /**
     * Public with a single View parameter, the signature the framework needs for an
     * android:onClick layout attribute. Confirming always dials the number written here, not the
     * one stored in preferences.
     */
    public void customer_service_click(View v) {
        Dialog dialog = DialogHelper.createConfirmDialog(this, getString(R.string.customer_service), new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm(final Dialog dialog) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            public void onCancel(final Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
