/*
 * Shows one flight order in detail and carries out its follow-up actions: cancel, refund, change
 * and pay. The order comes either as a serialized "data" extra or, when only an id is known, from
 * refreshOrder, which takes the first result, derives display fields in fillFlightInfo and then
 * renders through showOrderDetail. showOrderDetail hands the order and its first flight to
 * OrderDetailPresenter and reads display texts back from it. The presenter's cancel and refund
 * outcomes are read in onBusEvent, which dispatches on string events. The refund dialog and the
 * change flow keep their picks in selectedPassengers and changeablePassengers, and each inflated
 * row list is cleared with removeAllViews before it is filled again.
 */
package com.solberio.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.ApprovalRequest;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.GetFlightOrderDetailResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.ChangeModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.FlightOrderPageModel;
import com.solberio.android.business.flight.FlightOrderPassengerModel;
import com.solberio.android.business.flight.OrderFlightModel;
import com.solberio.android.business.flight.OrderListRequest2;
import com.solberio.android.business.flight.RefundItem;
import com.solberio.android.business.flight.RefundModel;
import com.solberio.android.business.flight.RefundRequest;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.di.component.DaggerOrderDetailComponent;
import com.solberio.android.di.component.OrderDetailModule;
import com.solberio.android.flight.activity.FlightInsuranceInfoActivity;
import com.solberio.android.flight.api.FlightApi;
import com.solberio.android.fragment.CancelOrderDialog;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.AirlineHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.HistoryCityStore;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.payment.CorpPayChecker;
import com.solberio.android.payment.PaymentHelper;
import com.solberio.android.storage.AccountHelper;
import com.solberio.android.storage.UserInfoManager;
import com.solberio.android.user.presenter.OrderDetailPresenter;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

/**
 * Flight Order Detail
 */
public class FlightOrderDetailActivity extends BaseActivity {

    /**
     * Used as the tag of the loading view in showLoading and as the bus event string that makes
     * onBusEvent call refreshOrder.
     */
    public static final String TAG = "FlightOrderDetailActivity";

    @Bind(R.id.flight_ticket_info_layout)
    LinearLayout ticketInfoLayout;
    /**
     * Pull-to-refresh calls refreshOrder; both the result and the error callback there stop this
     * spinner.
     */
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.flight_order_scrollView)
    ScrollView orderScrollView;
    /**
     * Shown by showOrderDetail for status 2 or lower, and hidden again for approval viewers,
     * orders waiting for approval and after a successful cancel.
     */
    @Bind(R.id.cancel_btn)
    View cancelBtn;
    @Bind(R.id.change_btn)
    View changeBtn;
    /**
     * Its tag is set to the rendered order in showOrderDetail, and payFlight reads the order back
     * from that tag.
     */
    @Bind(R.id.pay_btn)
    View payBtn;
    /**
     * Declared for the cost area; the fee rows below it are relabelled case by case in
     * showOrderDetail.
     */
    @Bind(R.id.flight_cost_layout)
    RelativeLayout costLayout;
    @Bind(R.id.reason_title)
    TextView reasonTitle;
    /**
     * Hidden by showOrderDetail whenever insuranceFee is positive.
     */
    @Bind(R.id.zde_insurance_layout)
    ZDepthShadowLayout zde_insurance_layout;
    /**
     * Card shared by the change and refund sections; either a changes list or a refunds list makes
     * it visible.
     */
    @Bind(R.id.zDepthShadowLayout_rect)
    ZDepthShadowLayout zDepthShadowLayout;
    @Bind(R.id.reason_ZDepthShadowLayout)
    ZDepthShadowLayout reasonZDepthShadowLayout;
    @Bind(R.id.approval_ZDepthShadowLayout)
    ZDepthShadowLayout approvalZDepthShadowLayout;
    @Bind(R.id.contactor_layout)
    View contorLayout;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    /**
     * Click target that opens the refund dialog through returnTicket.
     */
    @Bind(R.id.return_btn)
    View returnBtn;

    @Bind(R.id.trip_purpose_title)
    TextView mTripPurposeTitle;
    @Bind(R.id.travel_reason_view)
    TextView travelReasonView;
    /**
     * Shown only when order.changes is non-null; showEndorseList fills the nested
     * endorseListLayout.
     */
    @Bind(R.id.changeMessage_layout)
    LinearLayout changeMessageLayout;
    @Bind(R.id.endorseList_layout)
    LinearLayout endorseListLayout;

    @Bind(R.id.approval_layout)
    View approvalLayout;

    @Bind(R.id.refund_layout)
    View refundLayout;

    /**
     * Separate total row; most fee cases in showOrderDetail hide it because they write the total
     * into a fee row instead.
     */
    @Bind(R.id.order_amount_layout)
    LinearLayout amountLayout;

    /**
     * Forced visible when insurance and service fees are present without a send-ticket fee, and
     * hidden when there are no fees and no boarding amount.
     */
    @Bind(R.id.layout2)
    View layout2;


    /**
     * Hidden when the order has no travel reason code, since the status then takes over the reason
     * row.
     */
    @Bind(R.id.oa_title_layout)
    View oaTitleLayout;

    @Bind(R.id.oa_title)
    TextView mTvOaTitle;
    @Bind(R.id.oa_view)
    TextView mTvOaView;

    /**
     * Visible only when the order carries an OA travel apply order text.
     */
    @Bind(R.id.status_layout)
    LinearLayout mLayoutStatusLayout;

    @Bind(R.id.status)
    TextView myStatusTv;
    @Bind(R.id.take_off_city)
    TextView departAirport;
    @Bind(R.id.arrive_airport)
    TextView arriveAirPort;

    /**
     * Hidden together with orderCancelDate when the order has no cancel time.
     */
    @Bind(R.id.order_cancel_layout)
    LinearLayout orderCancelLayout;
    @Bind(R.id.travel_reason_remark_view)
    TextView travelReasonRemarkView;
    /**
     * Shows the presenter's change rule or the "none" string.
     */
    @Bind(R.id.tgq_text)
    TextView changeText;
    /**
     * Hidden in onCreate when the stored service phone is an empty string.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;


    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;

    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;

    /**
     * Header for the change and refund cards; shown when either list is present.
     */
    @Bind(R.id.flight_changeMessage_layout)
    LinearLayout flightChangeMessageLayout;
    @Bind(R.id.flight_null_view)
    TextView flightNullView;
    /**
     * Hidden in onCreate for approval viewers; showOrderDetail then shows it only when
     * order.status is 3.
     */
    @Bind(R.id.return_change_layout)
    LinearLayout returnChangeLayout;
    @Bind(R.id.other_layout)
    View otherLayout;

    /**
     * Injected in injectDependencies; holds the current order, flight, account setting and the
     * cancel and refund results read in onBusEvent.
     */
    @Inject
    OrderDetailPresenter presenter;
    /**
     * First flight of the order, set in showOrderDetail; createRefundDialog reads its refund text,
     * so the order must be rendered before the refund dialog opens.
     */
    private OrderFlightModel flight;
    /**
     * Order data
     */
    FlightOrderModel order;
    /**
     * Order ID
     */
    String orderId;
    /**
     * Passengers selected for refund
     */
    ArrayList<FlightOrderPassengerModel> selectedPassengers = new ArrayList<>();
    /**
     * ApplyChange Fragment is visible?
     */
    private boolean applyChangeShown = false;
    /**
     * Set from the "travelList" extra; selects result code 12 on back and 22 instead of 100 in
     * finishWithResult.
     */
    boolean fromTravelList;
    /**
     * DatePicker is visible?
     */
    private boolean datePickerShown = false;
    /**
     * isApproval order
     */
    private boolean isApproval = false;

    /**
     * Container refilled by showRefunds with one refund_item row per refund.
     */
    @Bind(R.id.refund_list)
    LinearLayout refundList;

    /**
     * Label of the second fee row; depending on which fees are non-zero it reads service fee,
     * send-ticket fee, boarding card or order total.
     */
    @Bind(R.id.serverfee_title)
    TextView serviceFeeTitle;

    /**
     * Value of the third fee row; may hold the send-ticket fee, the boarding amount or the order
     * total.
     */
    @Bind(R.id.sendTicketFee_price)
    TextView sendTicketPrice;

    /**
     * Label of the third fee row, relabelled by the same fee cases as the row above.
     */
    @Bind(R.id.sendTicketFee_title)
    TextView sendTicketFeeTitle;

    /**
     * Hidden together with orderAmount in the fee cases that move the total into a fee row.
     */
    @Bind(R.id.order_amount_title)
    TextView orderAmountTitle;


    @Bind(R.id.serverfee_price)
    TextView serverfeePrice;

    /**
     * Value of the first fee row; despite its name it can hold the service fee, the send-ticket
     * fee or the total.
     */
    @Bind(R.id.insuranceFee_price)
    TextView insuranceFeePrice;

    /**
     * Label of the first fee row; made INVISIBLE when insurance exists and reused as a label for
     * other fees when it does not.
     */
    @Bind(R.id.insurance_label)
    TextView insuranceFeeLabel;

    @Bind(R.id.insurance_introduce)
    ImageView insurance_introduce;

    /**
     * Filled from the parsed cancel time; hidden with orderCancelLayout when there is none.
     */
    @Bind(R.id.order_cancel_date)
    TextView orderCancelDate;


    /**
     * Boarding-card row, made visible when checkAmount is positive; some fee cases turn it into
     * the total row.
     */
    @Bind(R.id.boarding_title)
    TextView boardingTitle;

    @Bind(R.id.boarding_price)
    TextView boardingPrice;


    /**
     * Each remark value is paired with the title of the same number; both hide unless both texts
     * are non-empty.
     */
    @Bind(R.id.remarkOne)
    TextView remarkOne;

    @Bind(R.id.remarkTwo)
    TextView remarkTwo;

    @Bind(R.id.remarkThree)
    TextView remarkThree;

    /**
     * Asks for confirmation; the listener receives the reason typed in CancelOrderDialog but calls
     * cancelOrder, which sends the other_reason string.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelFlight() {
        String text = getString(R.string.cancel_order_confirm_text);

        CancelOrderDialog dialog = new CancelOrderDialog();
        dialog.setMessage(text);
        dialog.setListener(new CancelOrderDialog.CancelOrderListener() {
            @Override
            public void onCancelClick(String reason) {
                cancelOrder();
            }
        });
        dialog.show(getFragmentManager(), "");
    }


    /**
     * Clears earlier ticks first, so every refund dialog opens with no passenger selected; the
     * dialog itself fills selectedPassengers through showPassengerChecks.
     */
    @OnClick(R.id.return_btn)
    public void returnTicket() {
        selectedPassengers.clear();

        Dialog dialog = createRefundDialog(order.passengers);
        dialog.show();
    }


    /**
     * Recomputes the passengers who may still change and either shows a tip when none remain or
     * opens FlightApplyChangeActivity with the order under ORDER_MODEL and the list under
     * PASSENGER.
     */
    @OnClick(R.id.change_btn)
    public void changeTicket() {
        // getChangeablePassengers adds to the field's current contents; the field is emptied in
        // onRestart when the user comes back from another activity.
        getChangeablePassengers();
        if (changeablePassengers.size() == 0) {
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    "当前没有可以改签的乘机人");
        } else {
            Intent intent = new Intent(this, FlightApplyChangeActivity.class);
            intent.putExtra("ORDER_MODEL", order);
            intent.putExtra("PASSENGER", changeablePassengers);
            startActivity(intent);
        }
    }

    /**
     * Loads the approval history for this order and opens ApprovalDetailActivity with it.
     */
    @OnClick(R.id.approval_detail_layout)
    public void intentApprovalOrder() {
        loadApprovalDetail();
    }


    @OnClick(R.id.pay_btn)
    public void payFlight(View view) {
        // The clicked view is payBtn, whose tag showOrderDetail sets to the current order, so the
        // cast yields the order last rendered.
        FlightOrderModel order = (FlightOrderModel) view.getTag();
        showPayDialog(order);
    }

    /**
     * Reads the extras travelList, data, isApproval and orderId; with an order present it renders
     * at once, otherwise it shows the loading view and leaves the screen to be filled by
     * refreshOrder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        // Must come before any use of the @Bind fields below, which stay null until ButterKnife
        // binds them.
        ButterKnife.bind(this);
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            // The action bar keeps its place but gets a transparent background and an empty title.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        fromTravelList = getIntent().getBooleanExtra("travelList", false);

        order = (FlightOrderModel) getIntent().getSerializableExtra("data");
        isApproval = getIntent().getBooleanExtra("isApproval", false);
        // Approval viewers get a read-only screen: the refund/change row, pay and cancel are
        // hidden before any rendering.
        if (isApproval) {
            returnChangeLayout.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // Everything from here on, including the refresh listener and the first render, runs only
        // when the layout contains place_holder_view.
        View placeHolderView = findViewById(R.id.place_holder_view);
        if (placeHolderView != null) {
            // On Lollipop and later the content is drawn under a transparent status bar, and the
            // placeholder stays INVISIBLE so it still takes up layout space; older versions remove
            // it with GONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                placeHolderView.setVisibility(View.GONE);
            }

            if (!android.os.Build.VERSION.RELEASE.substring(0, 1).equals("5")
                    || !android.os.Build.VERSION.RELEASE.substring(0, 1).equals("6")) {
                findViewById(R.id.layout_container2).setPadding(0, 0, 0, 0);
            }

            // Read before the order check so the loading path has an id for refreshOrder; when an
            // order is passed in, its own id replaces this value.
            orderId = getIntent().getStringExtra("orderId");

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshOrder();
                }
            });

            // A passed order is rendered directly without fillFlightInfo, so its display fields
            // such as takeOffDate and orderDate must already be set.
            if (order != null) { //show order detail
                orderId = order.id;
                showOrderDetail();
            } else { //show progress and wait order detail
                showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
                // equals is called on the returned value, so getServicePhone must return a string
                // here; an empty one hides the phone row.
                if (AccountHelper.getServicePhone(getApplicationContext()).equals("")) {
                    phoneLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back closes overlays first, the date picker before the apply-change fragment; only with
        // neither shown does it leave the screen.
        if (datePickerShown) {
            hideDatePicker();
        } else if (applyChangeShown) {
            hideApplyChange();
        } else {
            if (fromTravelList) {
                // Result code 12 tells a caller from the travel list that the user left with back.
                setResult(12);
                finish();
            } else
                super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
    }

    @Override
    protected void onRestart() {
        // Empties changeablePassengers whenever the activity comes back to the front, so
        // changeTicket builds the list again from the current order.
        super.onRestart();
        changeablePassengers.clear();
    }

    @Override
    public void injectDependencies() {
        // Fills the @Inject presenter field; this has to happen before showOrderDetail, which
        // calls presenter methods.
        DaggerOrderDetailComponent.builder()
                .orderDetailModule(new OrderDetailModule())
                .build()
                .inject(this);
    }

    @BusReceiver
    public void onBusEvent(String event) {
        // Dispatches on the event string: TAG refreshes, the cancel and refund events read results
        // the presenter stored, and a change success shows the loading view again.
        if (TAG.equals(event)) {
            refreshOrder();
        } else if ("flightCancelOrderSuccess".equals(event)) {
            // A cancelResult code of 1 counts as success; any other code shows the presenter's
            // message or, if that is empty, the cancel_order_failed string.
            if (presenter.cancelResult.code == 1) {
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                DialogHelper.showTipRes(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        R.string.cancel_order_success
                );
                // Closes the screen right after the tip, returning 22 or 100 depending on
                // fromTravelList.
                finishWithResult();
            } else {
                String msg = presenter.cancelResult.message;
                if (StringUtils.isEmpty(msg)) {
                    msg = getString(R.string.cancel_order_failed);
                }
                showMessage(msg);
            }
        } else if ("flightRefundTicketSuccess".equals(event)) {
            DialogHelper.showTip(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.user_refund_access)
            );
            finishWithResult();
        } else if ("flightRefundTicketFailed".equals(event)) {
            // The refund failure text comes from presenter.refundErrorMessage, with
            // select_refundticket_error as the fallback when it is empty.
            String msg = presenter.refundErrorMessage;
            if (StringUtils.isEmpty(msg)) {
                msg = getString(R.string.select_refundticket_error);
            }
            showMessage(msg);
        }
        // A separate if rather than else-if; since the event strings all differ, at most one
        // branch runs for any event.
        if ("flightOrderChangeSuccess".equals(event)) {
            showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
        }

    }


    /**
     * Requests the order list filtered to orderId, page 1 with up to 50 results, and renders the
     * first match; when no user info is stored, no request is sent.
     */
    private void refreshOrder() {
        OrderListRequest2 listRequest = new OrderListRequest2();
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            listRequest.uid = userInfo.uid;
            listRequest.corpId = userInfo.corpID;
            listRequest.pageIndex = 1;
            listRequest.pageSize = 50;
            listRequest.approvalOnly = false;
            listRequest.orderId = orderId;
            // The first callback receives the page and the second any error; both stop the refresh
            // spinner.
            FlightApi.getOrderList(listRequest)
                    .b(new Action1<FlightOrderPageModel>() {
                        @Override
                        public void call(FlightOrderPageModel result) {
                            swipeRefreshLayout.setRefreshing(false);
                            ArrayList<FlightOrderModel> orders = result.orders;
                            // An empty result leaves the screen unchanged; otherwise the first
                            // order replaces the field before fillFlightInfo, which writes into
                            // this.order while reading its argument, so both must be the same
                            // object.
                            if (orders.size() > 0) {
                                order = orders.get(0);
                                fillFlightInfo(order);
                                showOrderDetail();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }


    /**
     * Derives display fields on this.order from the first flight and the raw creation time;
     * relative-time text uses English or Chinese depending on LocaleHelper.
     */
    private void fillFlightInfo(FlightOrderModel order) {
        PrettyTime p;
        if (LocaleHelper.isEnglish(this)) {
            p = new PrettyTime(Locale.ENGLISH);
        } else {
            p = new PrettyTime(Locale.CHINESE);
        }
        // The order needs at least one flight; only the first flight supplies the airline code,
        // times and airport names.
        OrderFlightModel flight = order.flights.get(0);
        this.order.airlogoResId = AirlineHelper.getLogoResId(flight.airLineCode);
        this.order.airLineName = AirlineHelper.getAirlineName(flight.airLineCode);

        // The time texts must contain a space: a value of the form "YYYY-MM-DD hh:mm" gives the
        // date part "YYYY-MM-DD" and the time part "hh:mm"; without a space parts[1] throws.
        String[] parts = flight.takeOffTime.split(" ");
        this.order.takeOffDate = parts[0];
        this.order.takeOffTime = parts[1];
        parts = flight.arriveTime.split(" ");
        this.order.arriveDate = parts[0];
        this.order.arriveTime = parts[1];
        this.order.dAirPortName = StringUtils.trimAirportName(flight.dPortName);
        this.order.aAirPortName = StringUtils.trimAirportName(flight.aPortName);
        String createTime = order.createTime;
        // The digits between the parentheses are read as epoch milliseconds: for a createTime of
        // the form "Date(12345)" the substring is "12345". Any non-digit between the brackets
        // makes parseLong throw NumberFormatException.
        long dateTime = Long.parseLong(
                createTime.substring(createTime.indexOf("(") + 1, createTime.indexOf(")"))
        );
        this.order.orderDate = DateUtils.formatDateTime(dateTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTime);
        // PrettyTime turns that instant into relative text in the locale chosen at the start of
        // the method.
        this.order.orderDateStr = p.format(calendar);

        this.order.className = flight.className;
    }

    /**
     * 显示 FlightOrderModel 状态和订单基础信息.
     */
    final void showOrderDetail() {
        // Renders the whole order: header, flight, passengers, contacts, fees, approval, reason,
        // changes, refunds and remarks, and decides which action buttons show. It needs a non-null
        // order with at least one flight and one passenger, and must run after injection because
        // it hands order and flight to the presenter before reading presenter texts.
        boolean isCorpApprovingStatus = false;
        payBtn.setTag(order);
        // For status 1, a HistoryCityStore record for this order id marks it as being in corporate
        // approval; that replaces statusStr with the pay_confirm text and later hides pay and
        // cancel.
        if (order.status == 1) {
            HistoryCityStore store = new HistoryCityStore(this);
            isCorpApprovingStatus = store.hasRecord(order.id, 1);
        }
        if (isCorpApprovingStatus) {
            order.statusStr = getString(R.string.pay_confirm);
        }
        flight = order.flights.get(0);
        presenter.setOrder(order, flight, getApplicationContext());
        presenter.setAccountSetting(AccountHelper.getAccountSetting(getApplicationContext()));
        // Loaded from assets on each render; createFromAsset throws if the font file is not in the
        // assets.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        orderNumber.setText(String.format(getString(R.string.order_number), order.id));//订单号
        orderNumber.setTypeface(typeface);

        // With an OA travel apply order the status row shows it; otherwise the row is hidden and
        // its title and value are set to the order status instead.
        if (order.oATravelApplyOrder != null && !order.oATravelApplyOrder.equals("")) {
            mLayoutStatusLayout.setVisibility(View.VISIBLE);
            mTvOaTitle.setText(getString(R.string.oa_remark));
            mTvOaView.setText(order.oATravelApplyOrder);
        } else {
            mLayoutStatusLayout.setVisibility(View.GONE);
            mTvOaTitle.setText(getString(R.string.order_states));
            mTvOaView.setTextColor(getResources().getColor(R.color.blue));
            mTvOaView.setText(order.statusStr);
        }
        // order.orderDate is parsed as a date4j DateTime so only its month and day are reformatted
        // per locale.
        DateTime orderDateTime = new DateTime(order.orderDate); //下单日期


        String timeResult = null;
        String orderTime = order.orderDate;
        // Takes the text from the first space to three characters before the end: for "YYYY-MM-DD
        // hh:mm:ss" it keeps " hh:mm", leading space included, which is appended to the month-day
        // text. orderDate must contain a space.
        String orderTimes = orderTime.substring(orderTime.indexOf(" "), orderTime.length() - 3);

        if (LocaleHelper.isEnglish(getApplicationContext())) { //英文
            timeResult = orderDateTime.format("MM-DD");
            orderDate.setText(timeResult + orderTimes);
        } else { //中文
            timeResult = orderDateTime.format("MM月DD日");
            orderDate.setText(timeResult + orderTimes);
        }


        String amountStr;
        // Whole amounts are cast to int so 1280.0 prints as "1280"; amounts with a fraction go
        // through StringUtils.toDecimal. amountStr is reused below wherever a fee case writes the
        // order total.
        if (StringUtils.hasDecimal(order.amount)) {
            amountStr = String.valueOf(StringUtils.toDecimal(order.amount));
        } else {
            amountStr = String.valueOf((int) order.amount);
        }

        orderAmount.setText(StringUtils.formatPrice(getApplicationContext(), amountStr)); //总价
        orderAmount.setTypeface(typeface);

        airLine.setText(order.airLineName); //航空公司名字
        airLinenumber.setText(flight.flight); //航班号
        airLinenumber.setTypeface(typeface);

        DateTime takeoffDate = new DateTime(order.takeOffDate); //起飞日期
        // For a "YYYY-MM-DD" date the substring from index 5 to the end of the text leaves
        // "MM-DD".
        takeOffDate.setText(takeoffDate.format("YYYY-MM-DD").substring(5, takeoffDate.toString().length())); //月-日
        takeoffTime.setText(order.takeOffTime); //起飞时间
        takeoffTime.setTypeface(typeface);

        arriveTime.setText(order.arriveTime); //降落时间
        arriveTime.setTypeface(typeface);

        departAirport.setText(flight.dCityName + order.dAirPortName + flight.departAirportBuilding); //起飞机场
        arriveAirPort.setText(flight.aCityName + order.aAirPortName + flight.arriveAirportBuilding); //降落机场

        // Built once here and reused by every fee case below that shows a boarding-card row.
        String checkAmountStr;
        if (StringUtils.hasDecimal((float) order.checkAmount)) {
            checkAmountStr = String.valueOf(StringUtils.toDecimal(order.checkAmount));
        } else {
            checkAmountStr = String.valueOf(order.checkAmount);
        }

        className.setText(presenter.getClassName()); //舱位
        if (StringUtils.hasDecimal(flight.price)) {
            price.setText(StringUtils.formatDecimalPrice(getApplicationContext(), StringUtils.toDecimal(flight.price))); //价格
        } else {
            price.setText(StringUtils.formatIntPrice(getApplicationContext(), (int)(flight.price))); //价格
        }

        price.setTypeface(typeface);

        // showPassengers reads order.insurances through the field, so the insurance list must be
        // present on this.order when this runs.
        showPassengers(order.passengers); //乘机人

        if (order.contacts != null) {
            showContacts(order.contacts); //联系人
        }
        // Status 2 or lower keeps cancel available; the approval checks further down can hide it
        // again.
        if (order.status <= 2) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        if (StringUtils.hasDecimal(flight.tax)) {
            taxPrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), StringUtils.toDecimal(flight.tax))); //税价
        } else {
            taxPrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int)(flight.tax))); //税价
        }
        taxPrice.setTypeface(typeface);
        showChangeReason();


        // Approval details show only when an approver name exists; a status of -1 leaves the
        // section visible with its texts unset. A reject reason and a remark get a ":" prefix, and
        // the reject row is made visible only when a reason is present.
        if (order.approvalUserName != null) { //审批信息
            if (order.approvalStatus != -1) {
                if (order.approvalStatus != 0) {
                    String approvalTimeTemp = order.approvalTime;
                    long timeLong = Long.parseLong(approvalTimeTemp.substring(approvalTimeTemp
                            .indexOf("(") + 1, approvalTimeTemp.indexOf(")")));
                    Date orderTime2 = new Date();
                    orderTime2.setTime(timeLong);
                }
                approvalName.setText(order.approvalUserName); // 姓名
                approvalStatus.setText(presenter.getApprovalStatusText(order.approvalStatus)); // 状态

                if (order.rejectReason != null && !order.rejectReason.equals(""))  {
                    approvalRejectReason.setText(":" + order.rejectReason);
                    approvalRejectReasonLayout.setVisibility(View.VISIBLE);
                }

                if (order.approvalRemark != null && !order.approvalRemark.equals("")) {
                    approvalRemark.setText(":" + order.approvalRemark); // 备注
                }
            }
        } else {
            approvalLayout.setVisibility(View.GONE);
            approvalZDepthShadowLayout.setVisibility(View.GONE);
        }
        // A positive boarding amount shows the boarding row with its own label; the fee cases
        // below may relabel it as the total row.
        if (order.checkAmount > 0) {
            boardingTitle.setText(getString(R.string.change_boarding_card));
            boardingTitle.setVisibility(View.VISIBLE);
            boardingPrice.setVisibility(View.VISIBLE);
            boardingPrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (order.checkAmount)));
            boardingPrice.setTypeface(typeface);
        }
        // With insurance, the first entry of order.insurances supplies company and policy number,
        // so the list must hold at least one entry whenever insuranceFee is positive; a null
        // company or number shows the placeholder text.
        if (order.insuranceFee > 0) {
            insuranceFeeLabel.setVisibility(View.INVISIBLE);
            zde_insurance_layout.setVisibility(View.GONE);

            insurance_price.setText(StringUtils.formatIntPrice(getApplicationContext(), (order.insuranceFee)));
            if (order.insurances.get(0).insOTAName != null) {
                insurance_company.setText(order.insurances.get(0).insOTAName);
            } else {
                insurance_company.setText("暂无");
            }
            insurance_type.setText("交通意外险");
            if (order.insurances.get(0).insuranceNo != null) {
                insurance_id.setText(order.insurances.get(0).insuranceNo);
            } else {
                insurance_id.setText("暂无");
            }

            insurance_price.setTypeface(typeface);
            // The listener casts the icon's tag to int and passes it to openInsuranceInfo, so the
            // tag must hold an Integer price when it is tapped.
            insurance_introduce.setOnClickListener(new View.OnClickListener() {
                /**
                 * 保险介绍
                 */
                @Override
                public void onClick(View v) {
                    openInsuranceInfo((int) v.getTag());
                }
            });


        }


        // Baseline fee rows: a positive send-ticket or service fee makes its own row visible under
        // its own label, formatted with decimals only when the value has a fraction. The case
        // blocks below may relabel and refill these rows.
        if (order.sendTicketFee > 0) {
            sendTicketFeeTitle.setVisibility(View.VISIBLE);
            if (StringUtils.hasDecimal(order.sendTicketFee)) {
                sendTicketPrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), StringUtils.toDecimal(order.sendTicketFee)));

            } else {
                sendTicketPrice.setText(StringUtils.formatIntPrice(getApplicationContext(), Math.round(order.sendTicketFee)));
            }
            sendTicketPrice.setTypeface(typeface);
        }

        if (order.serverFee > 0) {
            serviceFeeTitle.setVisibility(View.VISIBLE);
            if (StringUtils.hasDecimal(order.serverFee)) {
                serverfeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));

            } else {
                serverfeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (Math.round(order.serverFee))));
            }
            serverfeePrice.setTypeface(typeface);
        }

        // The extra message card is made visible only for a non-empty note.
        if (order.note != null && !order.note.equals("")) {
            extraMessageLayout.setVisibility(View.VISIBLE);
            extraMessage.setText(order.note);
        }


        // With insurance present, the send-ticket and service rows are written again under their
        // normal labels; the case blocks below then override them by fee combination.
        if (order.insuranceFee > 0) {
            if (order.sendTicketFee > 0) {
                sendTicketFeeTitle.setText(getString(R.string.sendTicketFee_label));
                if (StringUtils.hasDecimal(order.sendTicketFee)) {
                    sendTicketPrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), StringUtils.toDecimal(order.sendTicketFee)));

                } else {
                    sendTicketPrice.setText(StringUtils.formatIntPrice(getApplicationContext(), Math.round(order.sendTicketFee)));
                }
            }


            if (order.serverFee > 0) {
                serviceFeeTitle.setText(getString(R.string.service_fee));
                if (StringUtils.hasDecimal(order.serverFee)) {
                    serverfeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));

                } else {
                    serverfeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (Math.round(order.serverFee))));
                }
            }
        }

        // Both send-ticket and service fee present keeps the service row labelled as service fee
        // before the cases run.
        if (order.sendTicketFee > 0 && order.serverFee > 0) {
            serviceFeeTitle.setText(getString(R.string.service_fee));
            if (StringUtils.hasDecimal(order.serverFee)) {
                serverfeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));

            } else {
                serverfeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (Math.round(order.serverFee))));
            }
        }


        // Fee layout by which of insuranceFee, serverFee and sendTicketFee are non-zero: each
        // block moves the present fees up into the first rows, puts the order total into the next
        // free row and hides the separate total, and its inner branch adds a boarding-card row
        // when checkAmount is non-zero. Seven blocks cover every pattern except all three fees
        // non-zero, which keeps the baseline rows.
        if (order.insuranceFee == 0 && order.serverFee != 0 && order.sendTicketFee != 0) {
            // Example with insurance 0, service 10, send-ticket 20 and boarding 0: the first row
            // shows service 10, the second shows send-ticket 20, the third shows the total, and
            // amountLayout is hidden.
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasDecimal(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasDecimal(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.sendTicketFee))));
                } else {
                    serverfeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.sendTicketFee)));
                }

                serverfeePrice.setTypeface(typeface);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(typeface);

                amountLayout.setVisibility(View.GONE);

            } else {
                // With a boarding amount one more row is needed, so the third row shows boarding
                // and the total moves down to the boarding row while the top total row is hidden.
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasDecimal(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) order.serverFee));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasDecimal(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.sendTicketFee))));
                } else {
                    serverfeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) order.sendTicketFee));
                }
                serverfeePrice.setTypeface(typeface);

                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), checkAmountStr));
                sendTicketPrice.setTypeface(typeface);

                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                boardingPrice.setTypeface(typeface);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
            }
        }

        // Insurance and send-ticket present without a service fee: send-ticket moves to the second
        // row and the total goes to the third row, or with a boarding amount boarding takes the
        // third row and the total the boarding row.
        if (order.insuranceFee != 0 && order.serverFee == 0 && order.sendTicketFee != 0) {
            if (order.checkAmount == 0) {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasDecimal(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.sendTicketFee))));
                } else {
                    serverfeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) order.sendTicketFee));
                }
                serverfeePrice.setTypeface(typeface);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(typeface);

                amountLayout.setVisibility(View.GONE);

            } else {

                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasDecimal(order.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.sendTicketFee))));
                } else {
                    serverfeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.sendTicketFee)));
                }
                serverfeePrice.setTypeface(typeface);

                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);


                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), checkAmountStr));
                sendTicketPrice.setTypeface(typeface);

                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                boardingPrice.setTypeface(typeface);

            }
        }

        // Insurance and service present without a send-ticket fee: the first row is relabelled as
        // service fee, the second row carries the total, and the first row and layout2 are forced
        // visible.
        if (order.insuranceFee != 0 && order.serverFee != 0 && order.sendTicketFee == 0) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText("服务费");
                if (StringUtils.hasDecimal(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(typeface);
                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);

                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);

            } else {
                insuranceFeeLabel.setText("服务费");
                if (StringUtils.hasDecimal(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(typeface);
                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);

                amountLayout.setVisibility(View.GONE);

                // With a boarding amount the third row shows it, below the total in the second
                // row.
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), checkAmountStr));
                sendTicketPrice.setTypeface(typeface);

            }
        }


        // Only a send-ticket fee: it takes the first row and the total the second; with a boarding
        // amount, boarding sits in the second row and the total in the third.
        if (order.insuranceFee == 0 && order.serverFee == 0 && order.sendTicketFee != 0) {
            if (order.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasDecimal(order.sendTicketFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.sendTicketFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.sendTicketFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(typeface);

                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);

            } else {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringUtils.hasDecimal(order.sendTicketFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.sendTicketFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.sendTicketFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), checkAmountStr));
                serverfeePrice.setTypeface(typeface);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(typeface);
            }
        }

        // Only insurance: the second row shows the total, or, when checkAmount is non-zero, the
        // boarding amount with the total in the third row.
        if (order.insuranceFee != 0 && order.serverFee == 0.0f && order.sendTicketFee == 0.0f) {
            if (order.checkAmount != 0) {
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), checkAmountStr));
                serverfeePrice.setTypeface(typeface);
                serviceFeeTitle.setVisibility(View.VISIBLE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketFeeTitle.setVisibility(View.VISIBLE);
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(typeface);

                amountLayout.setVisibility(View.GONE);

            } else {
                serviceFeeTitle.setVisibility(View.VISIBLE);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), (amountStr)));
                serverfeePrice.setTypeface(typeface);

                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            }

        }

        // Only a service fee: it moves to the first row, then the boarding amount, if any, and the
        // total follow in the next rows.
        if (order.insuranceFee == 0 && order.serverFee != 0.0f && order.sendTicketFee == 0.0f) {
            if (order.checkAmount != 0) {

                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasDecimal(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);

                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), checkAmountStr));
                serverfeePrice.setTypeface(typeface);

                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                sendTicketPrice.setTypeface(typeface);

                amountLayout.setVisibility(View.GONE);

            } else {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.hasDecimal(order.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.formatDecimalPrice(getApplicationContext(), (StringUtils.toDecimal(order.serverFee))));
                } else {
                    insuranceFeePrice.setText(StringUtils.formatIntPrice(getApplicationContext(), (int) (order.serverFee)));
                }
                insuranceFeePrice.setTypeface(typeface);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(typeface);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);

            }
        }

        // No fees at all: with a boarding amount the boarding row shows it and the second row the
        // total; otherwise the total alone takes the first row and layout2 is hidden.
        if (order.serverFee == 0.0f && order.sendTicketFee == 0.0f && order.insuranceFee == 0) {
            if (order.checkAmount != 0) {

                boardingTitle.setVisibility(View.VISIBLE);
                boardingTitle.setText(getString(R.string.change_boarding_card));
                boardingPrice.setText(StringUtils.formatPrice(getApplicationContext(), checkAmountStr));
                boardingPrice.setTypeface(typeface);

                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                serverfeePrice.setTypeface(typeface);

                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);

            } else {
                insuranceFeeLabel.setText(R.string.order_total);
                insuranceFeePrice.setText(StringUtils.formatPrice(getApplicationContext(), amountStr));
                insuranceFeePrice.setTypeface(typeface);

                layout2.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            }
        }


        deliveryAddress.setText(presenter.getDeliveryAddress());//配送地址
        // An empty advance-days text hides both the value and its row; a non-empty one still hides
        // the row when the flight has neither a price nor a rate reason code.
        String reasonDaysStr = presenter.getAdvanceDaysText(); //提前天数
        if ("".equals(reasonDaysStr)) {
            reasonDays.setVisibility(View.GONE);
            reasonDaysView.setVisibility(View.GONE);
        } else {
            reasonDays.setText(reasonDaysStr);

            if ((flight.rCofPriceCode == null || flight.rCofPriceCode.equals("")) &&
                    (flight.rCofRateCode == null || flight.rCofRateCode.equals(""))) {
                reasonDaysView.setVisibility(View.GONE);
            }
        }
        // An empty price text hides both the price value and reasonPriceView.
        String reasonPriceStr = presenter.getPriceText();
        if ("".equals(reasonPriceStr)) {
            reasonPrice.setVisibility(View.GONE);
            reasonPriceView.setVisibility(View.GONE);
        } else reasonPrice.setText(reasonPriceStr);


        // The rate text shares reasonPriceView with the price text, so an empty rate text hides
        // that row even when a price text was set.
        String reasonRateStr = presenter.getRateText();
        if ("".equals(reasonRateStr)) {
            reasonPriceView.setVisibility(View.GONE);
            reasonRate.setVisibility(View.GONE);
        } else reasonRate.setText(reasonRateStr);

        // The reason card hides when the presenter does not require a reason or the first
        // passenger has no customizeItem1; reading passengers.get(0) needs at least one passenger.
        if (!presenter.isReasonRequired() || order.passengers.get(0).customizeItem1 == null) {
            reasonZDepthShadowLayout.setVisibility(View.GONE);
            reasonTitle.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
        }


        // Runs on every render and so decides the refund/change row after the approval hiding done
        // in onCreate.
        if (order.status == 3) {
            returnChangeLayout.setVisibility(View.VISIBLE);
        } else returnChangeLayout.setVisibility(View.GONE);


        // The change card, its header and the null-view text appear only with a non-null changes
        // list, which showEndorseList then fills.
        if (order.changes == null) { //改签信息
            changeMessageLayout.setVisibility(View.GONE);
            zDepthShadowLayout.setVisibility(View.GONE);
            flightChangeMessageLayout.setVisibility(View.GONE);
        } else {
            changeMessageLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            showEndorseList(order.changes);
        }


        // Pay shows when statusStr equals the wait_pay text; the approval check right after runs
        // second so it wins, and when isCorpApprovingStatus replaced statusStr above, this
        // comparison already fails.
        if (getString(R.string.wait_pay).equals(order.statusStr)) { //等待支付
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }
        if (getString(R.string.user_wait_approve).equals(order.statusStr) || isCorpApprovingStatus) { //等待审批
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // Refunds reuse the shared card and header, so a refunds list makes them visible even when
        // changes is null.
        if (order.refunds != null) {
            refundLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            showRefunds(order.refunds);
        }


        // Without a travel reason code the reason row is reused to show the order status in blue
        // and the OA title row is hidden.
        if (order.travelReasonCode != null && !"".equals(order.travelReasonCode)) { //差旅原因
            travelReasonView.setText(order.travelReasonCode);
        } else {
            mTripPurposeTitle.setText(getString(R.string.order_states));
            travelReasonView.setText(order.statusStr);
            travelReasonView.setTextColor(getResources().getColor(R.color.blue));
            oaTitleLayout.setVisibility(View.GONE);
        }
        myStatusTv.setText(order.statusStr);

        // The remark line shows the remark label, a ":" and the remark text, or hides when the
        // remark is empty.
        if (order.travelReasonRemark != null && !"".equals(order.travelReasonRemark)) {  //差旅备注
            travelReasonRemarkView.setVisibility(View.VISIBLE);
            travelReasonRemarkView.setText(getString(R.string.remark) + ":" +order.travelReasonRemark);
        } else {
            travelReasonRemarkView.setVisibility(View.GONE);
        }

        // cancelTime is parsed like createTime, from the digits inside the parentheses; the
        // English text keeps characters 5 to 15 of the formatted value and the Chinese text 5 to
        // 16, one character more, so for an English "YYYY-MM-DD hh:mm" value it keeps "MM-DD
        // hh:mm".
        if (order.cancelTime == null || "".equals(order.cancelTime)) {
            orderCancelLayout.setVisibility(View.GONE);
            orderCancelDate.setVisibility(View.GONE);
        } else {
            String dateOfCancel;
            long cancelTime = Long.parseLong(order.cancelTime.substring(order.cancelTime.indexOf("(")
                    + 1, order.cancelTime.indexOf(")")));
            dateOfCancel = DateUtils.formatLocalDateTime(cancelTime, getApplicationContext());

            if (LocaleHelper.isEnglish(getApplicationContext())) {
                orderCancelDate.setText(dateOfCancel.substring(5, 16));

            } else {
                orderCancelDate.setText(dateOfCancel.substring(5, 17));
            }
        }
        // Texts are set first and rows hidden afterwards; a remark pair stays visible only when
        // both its title and value are non-empty.
        remarkOne.setText(order.moreRemarkOne);
        remarkTwo.setText(order.moreRemarkTwo);
        remarkThree.setText(order.moreRemarkThree);

        remarkTitleOne.setText(order.noteTooLTipOne);
        remarkTitleTwo.setText(order.noteTooLTipTwo);
        remarkTitleThree.setText(order.noteTooLTipThree);

        if (StringUtils.isEmpty(order.noteTooLTipOne) || StringUtils.isEmpty(order.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(order.noteTooLTipTwo) || StringUtils.isEmpty(order.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(order.noteTooLTipThree) || StringUtils.isEmpty(order.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        // The remark card hides when all three titles are empty or all three values are empty;
        // mixed halves, such as title one with value two, leave it visible with every pair hidden.
        if (StringUtils.isEmpty(order.noteTooLTipOne) && StringUtils.isEmpty(order.noteTooLTipTwo) && StringUtils.isEmpty(order.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(order.moreRemarkOne) && StringUtils.isEmpty(order.moreRemarkTwo) && StringUtils.isEmpty(order.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
    }


    private void openInsuranceInfo(int type) {
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        // Maps the price tag to the "type" extra: 20 gives "twenty", and any other value, 30 or 25
        // alike, gives "thirty".
        intent.putExtra("type", type == 20 ? "twenty" : "thirty");
        startActivity(intent);
    }


    /**
     * 显示退票列表.
     */
    private void showRefunds(ArrayList<RefundModel> refunds) {
        // Inflates one row per refund, hides the separator on the last row, and lists passenger
        // names from refundItems, falling back to the refund's own PName when that list is empty.
        refundList.removeAllViews();

        for (int i = 0; i < refunds.size(); i++) {
            RefundModel endorse = refunds.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.refund_item, null, false);
            TextView refundDate = (TextView) itemView.findViewById(R.id.refund_date);
            TextView ticketInfo = (TextView) itemView.findViewById(R.id.refund_info);
            TextView refundStatus = (TextView) itemView.findViewById(R.id.refund_status);
            TextView refundMarks = (TextView) itemView.findViewById(R.id.refund_marks);
            View lineView = itemView.findViewById(R.id.line);
            if (i == refunds.size() - 1) {
                lineView.setVisibility(View.GONE);
            } else lineView.setVisibility(View.VISIBLE);
            // createDateStr must parse as a DateTime and have at least 16 characters: for
            // "YYYY-MM-DD hh:mm:ss" the date part is reformatted per locale and characters 11 to
            // 15 append "hh:mm".
            DateTime parse = new DateTime(endorse.createDateStr);

            if (LocaleHelper.isEnglish(getApplicationContext())) {
                refundDate.setText(parse.format("YYYY-MM-DD") + endorse.createDateStr.substring(11, 16));
            } else {
                refundDate.setText(parse.format("YYYY年MM月DD日") + endorse.createDateStr.substring(11, 16));
            }
            if (endorse.refundItems.size() > 0) {
                // Names are joined with a comma after each one, so passengers A and B show "A,B,".
                String passengerNames = "";
                for (RefundItem refundItem : endorse.refundItems) {
                    passengerNames += refundItem.PName + ",";
                }
                ticketInfo.setText(getString(R.string.passenger) + ":" + passengerNames);
            } else {
                ticketInfo.setText(getString(R.string.passenger) + ":" + endorse.PName);
            }

            refundStatus.setText(endorse.refundStatusStr);
            // An empty remark is replaced on the model itself with the placeholder text, so the
            // change stays in order.refunds for later renders.
            if (endorse.remark == null || endorse.remark.equals("")) {
                endorse.remark = "无";
            }
            refundMarks.setText(getString(R.string.remark) + ":" + endorse.remark);

            refundList.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

    }

    private void showChangeReason() {

        // Shows the presenter's change rule, or the "none" string when it is empty.
        String reason = presenter.getChangeRule();
        String content = StringUtils.isEmpty(reason) ? getString(R.string.none) : reason;
        changeText.setText(content);
    }


    /**
     * 显示联系人.
     */
    private void showContacts(ArrayList<ContactModel> contacts) {
        // Rebuilds the contact rows from scratch; a null email is passed to the view as an empty
        // string.
        contactorList.removeAllViews();

        for (int i = 0; i < contacts.size(); i++) {
            ContactModel contact = contacts.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.flight_order_contact_item, null, false);
            TextView name = (TextView) itemView.findViewById(R.id.name);
            TextView phone = (TextView) itemView.findViewById(R.id.contact_phone);
            TextView email = (TextView) itemView.findViewById(R.id.contact_email);

            name.setText(contact.userName);
            phone.setText(contact.mobilephone);
            email.setText(contact.email != null ? contact.email : "");
            contactorList.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 显示乘机人.
     */
    @SuppressLint("InflateParams")
    private void showPassengers(ArrayList<FlightOrderPassengerModel> passengers) {
        // Rebuilds one row per passenger with name, ID card, optional cost-centre line, SMS
        // choice, mobile and insurance; the last row hides its separator.
        passengerList.removeAllViews();
        int size = passengers.size();
        for (int i = 0; i < size; i++) {
            FlightOrderPassengerModel passenger = passengers.get(i);
            View itemView = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView name = (TextView) itemView.findViewById(R.id.name);
            TextView cardName = (TextView) itemView.findViewById(R.id.card_name);
            TextView cardNumber = (TextView) itemView.findViewById(R.id.card_number);
            TextView sendSMS = (TextView) itemView.findViewById(R.id.sendSMS);
            TextView userMobile = (TextView) itemView.findViewById(R.id.user_mobile);
            TextView insurancesPrice = (TextView) itemView.findViewById(R.id.insurances_price);
            TextView insurancesCount = (TextView) itemView.findViewById(R.id.insurances_count);
            TextView infomation = (TextView) itemView.findViewById(R.id.info);
            TextView insurancesName = (TextView) itemView.findViewById(R.id.insurances_name);
            ImageView insuranceIntroduce = (ImageView) itemView.findViewById(R.id.insurance_introduce);
            View line = itemView.findViewById(R.id.line);
            TextView phoneTitle = (TextView) itemView.findViewById(R.id.phone_title);

            name.setText(passenger.passengerName);
            cardName.setText(passenger.cardTypeName);
            cardNumber.setText(passenger.cardTypeNumber);

            // customizeItem1 is inserted through the hotel_bed_width format string and prefixed
            // with the cost-centre hint; without it the line is hidden.
            if(passenger.customizeItem1!=null){
                String customizeItemString = "";
                customizeItemString+= String.format(getString(R.string.hotel_bed_width),passenger.customizeItem1);
                infomation.setText(getString(R.string.select_costCenter_hint)+"："+customizeItemString);
            }else infomation.setVisibility(View.GONE);

            // An isSendSMS of 1 shows the send text; any other value shows the do-not-send text.
            if (passenger.isSendSMS == 1) {
                sendSMS.setText("发送预订短信");
            } else sendSMS.setText("不发送预订短信");
            // An empty mobile hides both the phone title and the number.
            if (!StringUtils.isEmpty(passenger.mobile)) {
                userMobile.setText(passenger.mobile);
            } else {
                phoneTitle.setVisibility(View.GONE);
                userMobile.setVisibility(View.GONE);
            }


            // Insurance is matched to the passenger by name, stopping at the first match. A
            // non-matching entry hides the price and sets the not-purchased text, but a later
            // match sets texts and visibility again: for insurances [B, A] and passenger A, entry
            // B hides the views and entry A restores them.
            if (order.insurances != null) {
                int size1 = order.insurances.size();
                for (int j = 0; j < size1; j++) {
                    if (passenger.passengerName.equals(order.insurances.get(j).passengerName)) {

                        String trim = order.insurances.get(j).insurancPrice + "";
                        // The price goes into the introduce icon's tag, which the click listener
                        // below casts back to int; icons with no match stay hidden, so an untagged
                        // icon is not tapped.
                        insuranceIntroduce.setTag(order.insurances.get(j).insurancPrice);
                        insurancesPrice.setText(trim);
                        String s2 = order.insurances.get(j).insuranceCount + "";
                        insurancesCount.setText("元保险" + s2 + "份");
                        // An empty policy number hides the insurance name line.
                        if ("".equals(order.insurances.get(j).insuranceNo)) {
                            insurancesName.setVisibility(View.GONE);
                        } else insurancesName.setText(order.insurances.get(j).insuranceNo);

                        insuranceIntroduce.setVisibility(View.VISIBLE);
                        insurancesPrice.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        insurancesPrice.setVisibility(View.GONE);
                        insuranceIntroduce.setVisibility(View.GONE);
                        insurancesCount.setText("未购买保险");
                    }
                }
            } else {
                insurancesPrice.setVisibility(View.GONE);
                insuranceIntroduce.setVisibility(View.GONE);
                insurancesCount.setText("未购买保险");
            }

            insuranceIntroduce.setOnClickListener(new View.OnClickListener() {
                /**
                 * 保险介绍
                 */
                @Override
                public void onClick(View v) {
                    openInsuranceInfo((int) v.getTag());
                }
            });
            // The last passenger row hides its separator line.
            if (i == size - 1) {
                line.setVisibility(View.GONE);
            }
            passengerList.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
    }


    /**
     * 取消订单.
     */
    final void cancelOrder() {
        // Shows a progress dialog and hands it to presenter.cancelOrder with the other_reason
        // text; onBusEvent reads presenter.cancelResult when the "flightCancelOrderSuccess" event
        // arrives.
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.cancel_order_progress));
        progressDialog.show(getFragmentManager(), "");

        presenter.cancelOrder(order.id, getString(R.string.other_reason), progressDialog);
    }

    /**
     * Sends a refund for the ticked passengers with the remark typed in the dialog; the progress
     * dialog and the refund dialog are both handed to presenter.refundTicket, and onBusEvent
     * handles the success and failure events.
     */
    private void submitRefund(String remarkReamrk, MaterialDialog dialog) {
        if (selectedPassengers.isEmpty()) {
            showMessage("请选择退票的乘机人");
            return;
        }
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        // Ids are copied in tick order: ticking passengers 7 then 3 gives [7, 3].
        int[] passengerIds = new int[selectedPassengers.size()];
        for (int i = 0; i < selectedPassengers.size(); i++) {
            passengerIds[i] = selectedPassengers.get(i).id;
        }
        RefundRequest refundRequest = new RefundRequest();
        // The order id comes from the first selected passenger; submitting with nobody ticked
        // only shows a message.
        refundRequest.orderId = selectedPassengers.get(0).orderID;
        refundRequest.passengerIds = passengerIds;
        refundRequest.remark = remarkReamrk;
        presenter.refundTicket(refundRequest, progressDialog, dialog);
    }


    /**
     * Undoes the apply-change overlay: the scroll view gets a touch listener returning false so
     * touches reach scrolling again, the fragment tagged ApplyChangeFragment slides out if
     * present, the title returns, and applyChangeShown is cleared for onBackPressed.
     */
    private void hideApplyChange() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        orderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        applyChangeShown = false;
    }


    /**
     * Result 22 goes to a caller from the travel list and 100 to any other caller, then the screen
     * closes.
     */
    final void finishWithResult() {
        if (fromTravelList) {
            setResult(22);
        } else setResult(100);
        finish();
    }

    /**
     * 显示改签列表.
     */
    private void showEndorseList(ArrayList<ChangeModel> changes) {
        // Builds one row per change with its passengers, creation date and status; tapping a row
        // opens another instance of this activity for the changed order.
        if (changes != null) {
            endorseListLayout.removeAllViews();
            for (int i = 0; i < changes.size(); i++) {
                final ChangeModel endorse = changes.get(i);
                View itemView = getLayoutInflater().inflate(R.layout.flight_order_endorse_item, null, false);
                RelativeLayout switchLayout = (RelativeLayout) itemView.findViewById(R.id.switch_layout);
                TextView changeDate = (TextView) itemView.findViewById(R.id.change_date);
                TextView changePassengers = (TextView) itemView.findViewById(R.id.changePassengers);
                View lineView = itemView.findViewById(R.id.line);

                changePassengers.setText("改签登机人:" + endorse.passengerName);
                if (i == changes.size() - 1) {
                    lineView.setVisibility(View.GONE);
                } else lineView.setVisibility(View.VISIBLE);
                String orderTime2 = endorse.createTime;
                // The creation time is parsed like the order's createTime, from the digits between
                // the parentheses, and shown through DateUtils.formatDate.
                long date2 = Long.parseLong(orderTime2.substring(orderTime2
                        .indexOf("(") + 1, orderTime2.indexOf(")")));
                Date orderTime3 = new Date();
                orderTime3.setTime(date2);

                changeDate.setText(DateUtils.formatDate(orderTime3));

                TextView changeStatus = (TextView) itemView.findViewById(R.id.change_status);
                changeStatus.setText(endorse.changeStatusStr);

                switchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FlightOrderDetailActivity.this, FlightOrderDetailActivity.class);
                        // Only the order id is passed, so the new screen takes the loading path;
                        // for a toOrderId of "A,B" it opens "A".
                        intent.putExtra("orderId", endorse.toOrderId.split(",")[0]);
                        startActivity(intent);
                    }
                });
                // Rows whose changeClassStr lacks the 舱 character are disabled, so tapping them
                // does nothing; changeClassStr must be non-null here.
                if (!endorse.changeClassStr.contains("舱")) {
                    switchLayout.setEnabled(false);
                }

                endorseListLayout.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Builds the refund dialog with the flight's refund rule text at the bottom, a remark field
     * and the passenger check list; the positive button passes the remark to submitRefund. It
     * reads flight, so showOrderDetail must have run first.
     */
    private Dialog createRefundDialog(ArrayList<FlightOrderPassengerModel> passengers) {
        View view = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        ((TextView) view.findViewById(R.id.refund_dialog_bottom_view)).setText(flight.refund);
        final EditText remarkEdit = (EditText) view.findViewById(R.id.remark_reason_edit);
        LinearLayout passengerListLayout = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        showPassengerChecks(passengerListLayout, passengers);


        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .a(R.string.apply_refund)
                .v(R.string.ok)
                .D(R.string.cancel)
                .a(view, false)
                .d(false)
                .B(R.color.blue)
                .x(R.color.blue)
                .a(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        String remarkReamrk = remarkEdit.getText().toString();
                        submitRefund(remarkReamrk, dialog);
                    }
                });
        // The dialog is created but not shown; returnTicket shows it.
        return builder.h();
    }

    /**
     * 选择要退票的乘机人
     */
    private void showPassengerChecks(final LinearLayout container, final ArrayList<FlightOrderPassengerModel> passengers) {
        // Rebuilds the check list, skipping passengers with status 9 or 10. Tapping the row or its
        // box toggles the model in selectedPassengers and calls this method again, so each box is
        // redrawn from the list rather than from its own click state.
        container.removeAllViews();
        for (final FlightOrderPassengerModel model : passengers) {
            if (model.status == 9 || model.status == 10) continue;
            View itemView = LayoutInflater.from(this).inflate(R.layout.apply_change_item, null, false);
            TextView passengerName = (TextView) itemView.findViewById(R.id.passenger_name);
            final AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.check_box);
            passengerName.setText(model.passengerName);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // contains and remove use FlightOrderPassengerModel's equals to find the
                    // passenger in the selection.
                    if (!selectedPassengers.contains(model)) {
                        selectedPassengers.add(model);
                    } else {
                        selectedPassengers.remove(model);
                    }
                    showPassengerChecks(container, passengers);
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!selectedPassengers.contains(model)) {
                        selectedPassengers.add(model);
                    } else {
                        selectedPassengers.remove(model);
                    }
                    showPassengerChecks(container, passengers);

                }
            });

            // The box state is derived only from selectedPassengers on each rebuild.
            if (selectedPassengers.contains(model)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            container.addView(itemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Filled by getChangeablePassengers and sent to FlightApplyChangeActivity; emptied in
     * onRestart.
     */
    ArrayList<FlightOrderPassengerModel> changeablePassengers = new ArrayList<>();


    public void customer_service_click(View view) {
        // After the user confirms, starts ACTION_CALL to the service number in a new task;
        // ACTION_CALL requires the CALL_PHONE permission.
        DialogHelper.createConfirmDialog((Context) this, getString(R.string.customer_service),

                new DialogHelper.DialogListener() {
                    @Override
                    public void onPositive() {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:4000000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }


    /**
     * 获取可改签的乘机人
     */
    private ArrayList<FlightOrderPassengerModel> getChangeablePassengers() {
        // Starts from every passenger and removes each whose name matches a change with status 2,
        // 6 or 7. Example: passengers A and B with a change for A at status 6 leave [B]; a change
        // for A at status 3 leaves [A, B]. Matching is by name, so two passengers with the same
        // name are treated alike.
        changeablePassengers.addAll(order.passengers);
        for (int i = 0; i < order.passengers.size(); i++) {
            if(order.changes!=null){
                for (int j = 0; j < order.changes.size(); j++) {
                    if (order.passengers.get(i).passengerName.equals(order.changes.get(j).passengerName)) {
                        if (order.changes.get(j).changeStatus == 2 ||
                                order.changes.get(j).changeStatus == 6 ||
                                order.changes.get(j).changeStatus == 7) {
                            if (changeablePassengers.contains(order.passengers.get(i))) {
                                changeablePassengers.remove(order.passengers.get(i));
                            }
                        }
                    }
                }
            }
        }
        return changeablePassengers;
    }
    private void showPayDialog(final FlightOrderModel order) {
        // Shows a progress dialog, asks CorpPayChecker which payment mode applies, and in its
        // callback pays through PaymentHelper with that same progress dialog; checker messages
        // appear in a message dialog.
        CorpPayChecker checker = new CorpPayChecker(this);
        final ProgressDialogFragment progressDialog = DialogHelper.showProgress(this, "获取支付方式");
        checker.setReceiver(new CorpPayChecker.Receiver() {
            @Override
            public void onReceive(String message) {
                showMessage(message);
            }
        });
        // Corporate mode is chosen when this.order's expensesType is "PUB"; payment uses the
        // parameter, which is the same object when the call comes from payBtn's tag. expensesType
        // must be non-null.
        boolean isCorp = this.order.expensesType.equals("PUB");
        checker.check(isCorp, 1, new CorpPayChecker.PayCheckerCallback() {
            @Override
            public void onPayVia(byte paymentMode, boolean isStore, int storeValue) {
                PaymentHelper helper = new PaymentHelper(FlightOrderDetailActivity.this);
                helper.pay(progressDialog, order, paymentMode, isStore, storeValue);
            }
        });
    }

    /**
     * Replaced by a new instance from createDatePicker each time showDatePicker runs;
     * hideDatePicker acts on whichever instance is current.
     */
    private DatePickerFragment datePickerFragment;

    /**
     * Show DatePicker
     */
    private void showDatePicker(DateTime defaultTime) {
        // Adds a new hidden picker, sets its date, shows it with a slide-in and sets
        // datePickerShown so back closes it first.
        createDatePicker();
        datePickerFragment.setDate(defaultTime, null);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = true;
    }

    /**
     * Create a DatePicker
     */
    private void createDatePicker() {
        // Both cancel and confirm only hide the picker; the picked date is not kept. The fragment
        // is added to date_picker_layout already hidden so showDatePicker can animate it in.
        datePickerFragment = new DatePickerFragment();
        datePickerFragment.setMode(3);
        datePickerFragment.setSingleMode(true);
        datePickerFragment.setDismissListener(new DatePickerFragment.DismissListener() {
            @Override
            public void cancel() {
                hideDatePicker();
            }

        });
        datePickerFragment.setPositiveListener(new DatePickerFragment.PositiveLister() {
            @Override
            public void positive(DateTime selectedDate, DateTime resultDate, boolean isOverTimeLimit) {
                hideDatePicker();
            }
        });
        getFragmentManager()
                .beginTransaction()
                .add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 隐藏 DatePicker
     */
    public void hideDatePicker() {
        // Slides the picker out and clears the flag; datePickerFragment must have been created by
        // createDatePicker beforehand.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        datePickerShown = false;
    }


    /**
     * Every message uses a new MessageDialogFragment shown with an empty tag.
     */
    private void showMessage(String msg) {
        MessageDialogFragment messageFragment = new MessageDialogFragment();
        messageFragment.setMessage(msg);
        messageFragment.show(getFragmentManager(), "");
    }


    private void loadApprovalDetail() {
        // Shows a non-cancelable progress dialog, requests the approval detail by order id, and
        // opens ApprovalDetailActivity only when the response carries a history; otherwise the
        // dialog just closes.
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);
        String message = "正在获取审批详情";
        progressDialogFragment.setMessage(message);
        progressDialogFragment.setCancelListener(new ProgressDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(DialogFragment dialog) {
            }
        });
        progressDialogFragment.show(getFragmentManager(), "");
        ApprovalRequest approvalRequest = new ApprovalRequest();
        approvalRequest.orderId = order.id;
        ApiService.getApprovalDetail(approvalRequest).b(new Action1<GetFlightOrderDetailResponse>() {
            @Override
            public void call(GetFlightOrderDetailResponse resp) {
                progressDialogFragment.dismissAllowingStateLoss();
                if (resp.history != null) {
                    Intent intent = new Intent(FlightOrderDetailActivity.this, ApprovalDetailActivity.class);
                    intent.putExtra("APPROVAL_HISTORY", resp.history);
                    startActivity(intent);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error path checks isAdded before dismissing; either way the network error
                // message is shown.
                if (progressDialogFragment.isAdded())
                    progressDialogFragment.dismissAllowingStateLoss();
                showMessage(getString(R.string.neterror));
            }
        });
    }




    @Bind(R.id.air_line)
    TextView airLine; //航空公司
    @Bind(R.id.air_linenumber)
    TextView airLinenumber; //航班号
    /**
     * Hidden with its title whenever a fee case moves the total into a fee row.
     */
    @Bind(R.id.order_amount)
    TextView orderAmount; //订单价格
    @Bind(R.id.take_off_date)
    TextView takeOffDate; //起飞日期
    @Bind(R.id.take_off_time)
    TextView takeoffTime; //起飞时间
    @Bind(R.id.arrive_time)
    TextView arriveTime; //降落时间
    @Bind(R.id.order_id)
    TextView orderNumber; //订单号
    @Bind(R.id.class_name)
    TextView className; //舱位
    /**
     * Flight price, shown with decimals only when the value has a fraction, otherwise cast to int.
     */
    @Bind(R.id.price)
    TextView price;


    /**
     * Tax, formatted the same way as the price.
     */
    @Bind(R.id.tax_price)
    TextView taxPrice;
    @Bind(R.id.order_create_date)
    TextView orderDate; //下单
    /**
     * Rebuilt by showContacts, which clears it first.
     */
    @Bind(R.id.contactor_list)
    LinearLayout contactorList; //联系人布局
    /**
     * Rebuilt by showPassengers, which clears it first.
     */
    @Bind(R.id.passenger_list)
    LinearLayout passengerList; //乘机人布局
    @Bind(R.id.deliveryAddress)
    TextView deliveryAddress; //配送地址

    /**
     * Hidden when the advance-days text is empty or the flight has no price and no rate reason
     * code.
     */
    @Bind(R.id.reason_days_view)
    View reasonDaysView;

    @Bind(R.id.reason_rate)
    TextView reasonRate;

    @Bind(R.id.reason_price)
    TextView reasonPrice;

    /**
     * Shared by the price and rate reason texts; either one being empty hides it.
     */
    @Bind(R.id.reason_price_view)
    View reasonPriceView;

    @Bind(R.id.reason_days)
    TextView reasonDays; //提前天数

    @Bind(R.id.approval_status)
    TextView approvalStatus; //审批状态

    @Bind(R.id.approval_name)
    TextView approvalName; //审批名称

    @Bind(R.id.approval_remark)
    TextView approvalRemark; //审批备注

    @Bind(R.id.approval_remark_layout)
    View approvalRemarkLayout;

    /**
     * Made visible only when the order has a reject reason.
     */
    @Bind(R.id.approval_rejectReason_layout)
    LinearLayout approvalRejectReasonLayout;

    @Bind(R.id.approval_rejectReason)
    TextView approvalRejectReason; //拒绝的理由

    @Bind(R.id.insurance_company)
    TextView insurance_company;

    @Bind(R.id.insurance_id)
    TextView insurance_id;

    @Bind(R.id.insurance_type)
    TextView insurance_type;

    /**
     * Shows the insurance fee as an integer price when insuranceFee is positive.
     */
    @Bind(R.id.insurance_price)
    TextView insurance_price;
    /**
     * Hidden with the reason card when no reason is required or the first passenger has no
     * customizeItem1.
     */
    @Bind(R.id.reason_layout)
    LinearLayout reasonLayout;
    /**
     * Shown only for a non-empty order note.
     */
    @Bind(R.id.extraMessage_layout)
    LinearLayout extraMessageLayout;
    @Bind(R.id.extraMessage)
    TextView extraMessage;
}
