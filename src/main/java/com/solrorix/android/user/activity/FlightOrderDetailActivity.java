/*
 * Shows one flight order, passed in the launching intent under the key "data", as a long scrolling
 * page covering the flight, fares and fees, passengers, contacts, delivery, policy-violation
 * reasons, changes and refunds. onCreate binds the views with ButterKnife, reads the order, starts
 * the cost-center lookup through getCostCenter and then calls initData, which reads orderModel and
 * its first flight to decide what each section shows. The buttons start flows that share activity
 * fields: cancel and pay go through detailViewModel or PayManager, the refund dialog gathers
 * passengers in selectPassengerModel, and the change button lays ApplyChangeFragment over the page
 * with a DatePickerFragment above that. A successful cancel, payment or refund calls
 * reloadListData, which sets result code 100 and closes the screen.
 */
package com.solrorix.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.flight.CancelOrderResponse;
import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.FlightOrderPassengerModel;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.flight.RefundItem;
import com.solrorix.android.business.flight.RefundModel;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.user.fragment.ApplyChangeFragment;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.viewModel.FlightDetailViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * Everything is driven from orderModel, so any entry point that fills the views needs that field
 * set first; in onCreate it comes from the intent before getCostCenter and initData run.
 */
public class FlightOrderDetailActivity extends BaseActivity {

    public static final String TAG = "FlightOrderDetailFragment";
    @Bind(R.id.zDepthShadowLayout_rect)
    ZDepthShadowLayout zDepthShadowLayout;
    @Bind(R.id.return_btn)
    View returnBtn;
    @Bind(R.id.change_btn)
    View changeBtn;
    @Bind(R.id.status_layout)
    LinearLayout mLayoutStatusLayout;
    @Bind(R.id.flight_null_view)
    TextView flightNullView;
    @Bind(R.id.oa_title)
    TextView mTvOaTitle;
    @Bind(R.id.oa_view)
    TextView mTvOaView;
    @Bind(R.id.order_id)
    TextView orderNumber;
    @Bind(R.id.status)
    TextView status;
    @Bind(R.id.order_create_date)
    TextView orderDate;
    @Bind(R.id.take_off_date)
    TextView takeOffDate;
    @Bind(R.id.take_off_time)
    TextView takeoffTime;
    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.air_line)
    TextView airLine;
    @Bind(R.id.tax_price)
    TextView taxPrice;
    @Bind(R.id.air_linenumber)
    TextView airLinenumber;
    @Bind(R.id.take_off_city)
    TextView departAirtPort;
    @Bind(R.id.arrive_airport)
    TextView arriveAirPort;
    @Bind(R.id.flight_cost_layout)
    RelativeLayout costLayout;
    @Bind(R.id.order_amount)
    TextView orderAmount;
    @Bind(R.id.order_amount_title)
    TextView orderAmountTitle;
    @Bind(R.id.contactor_list)
    LinearLayout contactorList;
    @Bind(R.id.deliveryAddress)
    TextView deliveryAddress;
    @Bind(R.id.sendTicketFee_title)
    TextView sendTicketFeetitle;
    @Bind(R.id.sendTicketFee_price)
    TextView sendTicketPrice;
    @Bind(R.id.boarding_price)
    TextView boardingPrice;
    @Bind(R.id.boarding_title)
    TextView boardingTitle;
    @Bind(R.id.insuranceFee_price)
    TextView insuranceFeePrice;
    @Bind(R.id.passenger_list)
    LinearLayout passengerList;
    @Bind(R.id.cancel_btn)
    View cancelBtn;
    @Bind(R.id.trip_purpose_title)
    TextView mTripPurposeTitle;
    @Bind(R.id.travel_reason_view)
    TextView travelReasonView;
    @Bind(R.id.travel_reason_remark_view)
    TextView travelReasonRemarkView;
    @Bind(R.id.extraMessage_layout)
    LinearLayout extraMessageLayout;
    @Bind(R.id.extraMessage)
    TextView extraMessage;
    @Bind(R.id.approval_layout)
    View approvalLayout;
    @Bind(R.id.insurance_label)
    TextView insuranceFeelabel;
    @Bind(R.id.changeMessage_layout)
    LinearLayout changeMessageLayout;
    @Bind(R.id.flight_changeMessage_layout)
    LinearLayout flightChangeMessageLayout;
    @Bind(R.id.pay_btn)
    View payBtn;
    @Bind(R.id.layout2)
    View layout2;
    @Bind(R.id.order_amount_layout)
    LinearLayout amountLayout;
    @Bind(R.id.approval_name)
    TextView approvalName;
    @Bind(R.id.approval_status)
    TextView approvalStatus;
    @Bind(R.id.approval_rejectReason)
    TextView approvalRejectReason;
    @Bind(R.id.approval_rejectReason_layout)
    LinearLayout approvalRejectReasonLayout;
    @Bind(R.id.approval_remark)
    TextView approvalRemark;
    @Bind(R.id.approval_remark_layout)
    View approvalRemarkLayout;
    @Bind(R.id.serverfee_price)
    TextView serverfeePrice;
    @Bind(R.id.serverfee_title)
    TextView serverfeetitle;
    @Bind(R.id.endorseList_layout)
    LinearLayout endorseListLayout;
    @Bind(R.id.refund_list)
    LinearLayout refundList;
    @Bind(R.id.reason_title)
    TextView reasonTitle;
    @Bind(R.id.reason_days)
    TextView reasonDays;
    @Bind(R.id.reason_rate)
    TextView reasonRate;
    @Bind(R.id.reason_price)
    TextView reasonPrice;
    @Bind(R.id.reason_days_view)
    View reasonDaysView;
    @Bind(R.id.reason_price_view)
    View reasonPriceView;
    @Bind(R.id.reason_layout)
    LinearLayout reasonLayout;
    @Bind(R.id.return_change_layout)
    LinearLayout returnChangeLayout;
    @Bind(R.id.flight_user_layout)
    LinearLayout userLayout;
    @Bind(R.id.flight_ticket_info_layout)
    View ticketInfoLayout;
    @Bind(R.id.contactor_layout)
    View contorLayout;
    @Bind(R.id.other_layout)
    View otherLayout;
    @Bind(R.id.refund_layout)
    View refundLayout;
    @Bind(R.id.oa_title_layout)
    View oaTitleLayout;
    @Bind(R.id.order_cancel_layout)
    LinearLayout orderCancelLayout;
    @Bind(R.id.order_cancel_date)
    TextView orderCancelDate;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.tgq_text)
    TextView changeText;
    /**
     * Counts how many of the three violation reasons (days, price, rate) initData filled in; a
     * count of zero hides the whole reason section. Nothing resets it, so it holds the tally from
     * the initData call in onCreate.
     */
    int isEmpty = 0;
    /**
     * Guest list, replaced wholesale by setData or by getGuests; it becomes null whenever
     * getGuests runs before a cost response is known.
     */
    ArrayList<PersonModel> list = new ArrayList<>();
    /**
     * Passengers ticked in the refund dialog. returnTicket clears it before each dialog, the row
     * and checkbox handlers toggle membership, and refundTicketOrder sends the IDs and takes the
     * order ID from the first entry.
     */
    ArrayList<FlightOrderPassengerModel> selectPassengerModel = new ArrayList<>();
    FlightHelper flightHelper;
    GetCorpCostResponse costResponse;
    /**
     * First element of orderModel.flights, set in initData; setChangeTextRule and
     * onCreateRefundDialog read it, so both depend on initData having run.
     */
    OrderFlightModel flight;
    /**
     * onBackPressed checks the two flags in a fixed order: an open date picker is hidden first,
     * then the change fragment is removed, and only when neither is shown does back leave the
     * screen.
     */
    boolean isApplyChangeShown = false;
    boolean isDatePickerShown = false;
    /**
     * Replaced by a new fragment on each showDataPicker call; hideDatePicker always hides the most
     * recently added one, so it needs showDataPicker to have run at least once.
     */
    DatePickerFragment datePicker;
    FlightOrderModel orderModel;
    /**
     * Created in onCreate before getCostCenter uses it, and later used by cancelOrder and
     * refundTicketOrder for their requests.
     */
    FlightDetailViewModel detailViewModel;
    ScheduletemViewModel viewModel;
    @Bind(R.id.flight_order_scrollView)
    ScrollView orderScrollView;

    /**
     * Asks for confirmation first; only onConfirmed reaches cancelOrder, so closing the dialog any
     * other way leaves the order untouched.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelFlight() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setText(getString(R.string.cancel_order_confirm_text));
        dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                cancelOrder();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.return_btn)
    public void returnTicket() {
        // Clearing first makes each refund dialog open with no passenger ticked, because the
        // selection list outlives any single dialog.
        selectPassengerModel.clear();
        onCreateRefundDialog(orderModel.passengers).show();
    }

    @OnClick(R.id.change_btn)
    public void changeTicket() {
        // Scrolls to the top and then freezes the page while the change form is open: a touch
        // listener returning true consumes every event. removeApplyChangeFragment installs one
        // returning false so scrolling works again.
        orderScrollView.scrollTo(0, 0);
        orderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addApplyChangeFragment(orderModel);
    }

    @OnClick(R.id.pay_btn)
    public void payFlight(View view) {
        // The order arrives as the button's tag, which onCreate sets to orderModel right after
        // binding.
        final FlightOrderModel model = (FlightOrderModel) view.getTag();
        showPayView(model);
    }

    /**
     * Asks PayManager whether model.payString can be paid; if not, its error message is shown,
     * otherwise a pay-type picker opens and the chosen row selects the method: row 0 calls
     * doCorpPay with payString, row 1 doUnionPay with paySerialId, row 2 doALiPay. The success
     * listener is attached before the check, so any payment started from the picker reports back
     * to it.
     */
    private void showPayView(final FlightOrderModel model) {
        final PayManager payMananger = new PayManager(this, 0);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String title;
                // On success both action buttons are hidden and reloadListData closes the screen
                // with result 100; on failure only the failure title is shown and the page stays
                // as it was.
                if (isSuccess) {
                    title = "支付成功";
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    reloadListData(model);
                } else {
                    title = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(FlightOrderDetailActivity.this, title).show();
            }
        });

        payMananger.checkOrderCanPayWithPayString(model.payString, new PayManager.OnCheckCanPayDoneListener() {
            @Override
            public void onCheckCanPayDone(boolean canPay, boolean canUseCorpPay, String errorMsg) {
                if (!canPay) {
                    ViewHelper.buildNoTitleTextDialog(FlightOrderDetailActivity.this, errorMsg).show();
                } else {
                    ViewHelper.showSelectPayTypeDialog(getFragmentManager(), canUseCorpPay,
                            new ViewHelper.OnListItemClickedListener() {
                                @Override
                                public void onListItemClicked(int pos, String value) {
                                    if (pos == 0) {
                                        payMananger.doCorpPay(model.payString);
                                    }
                                    if (pos == 1) {
                                        payMananger.doUnionPay(model.paySerialId);
                                    }
                                    if (pos == 2) {
                                        payMananger.doALiPay();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Order matters here: views must be bound before payBtn.setTag and initData touch them, and
     * orderModel must be read from the intent before getCostCenter, whose getGuests reads the
     * order's flights and passengers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        orderModel = (FlightOrderModel) getIntent().getSerializableExtra("data");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View placeHolderView = findViewById(R.id.place_holder_view);
        // From Lollipop on the layout draws behind a transparent status bar, so the placeholder
        // stays INVISIBLE and keeps its space; on older versions it is GONE and takes no space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        payBtn.setTag(orderModel);

        if (!Build.VERSION.RELEASE.substring(0, 1).equals("5") || !Build.VERSION.RELEASE.substring(0, 1).equals("6")) {
            findViewById(R.id.layout_container2).setPadding(0, 0, 0, 0);
        }
        detailViewModel = new FlightDetailViewModel();
        getCostCenter();

        initData();

    }

    /**
     * Replaces the order, schedule view model and guest list directly; it does not call initData,
     * so views already filled keep showing the previous order.
     */
    public void setData(ScheduletemViewModel viewModel, ArrayList<PersonModel> list) {
        this.viewModel = viewModel;
        orderModel = viewModel.flightOrderModel;
        this.list = list;
    }

    /**
     * Same as the other overload without a schedule view model; viewModel keeps whatever value it
     * had.
     */
    public void setData(FlightOrderModel model, ArrayList<PersonModel> list) {
        orderModel = model;
        this.list = list;
    }

    /**
     * Uses the GetCorpCostResponse held in the in-memory cache when there is one and builds the
     * guest list at once. Otherwise it starts a request through detailViewModel and installs a
     * listener that, on success, copies detailViewModel.costResponse and builds the list; on
     * failure list keeps its earlier value.
     */
    private void getCostCenter() {
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (response != null) {
            GetCorpCostResponse corpCostResponse = (GetCorpCostResponse) response;
            costResponse = corpCostResponse;
            list = getGuests(orderModel);
        } else {
            detailViewModel.getCostCenter(PreferencesKeeper.getUserCropId(getApplicationContext()));
            detailViewModel.mOnRequestListener = new FlightDetailViewModel.OnRequestListener() {
                @Override
                public void OnRequestDown(boolean isSuccess, String errorMsg) {
                    if (isSuccess) {
                        costResponse = detailViewModel.costResponse;
                        list = getGuests(orderModel);
                    }
                }
            };
        }
    }

    /**
     * Returns null until costResponse is set. Each passenger becomes a PersonModel carrying its
     * approvalType and name; cost heads and costId come from the item in the first cost center
     * whose id equals the passenger's costCenterID, and when several match, the last one wins.
     * Needs at least one flight and one cost center, since both are read at index 0.
     */
    public ArrayList<PersonModel> getGuests(FlightOrderModel model) {
        if (costResponse == null) {
            return null;
        }
        OrderFlightModel order = model.flights.get(0);
        ArrayList<PersonModel> list = new ArrayList<>();
        for (int i = 0; i < model.passengers.size(); i++) {
            PersonModel person = new PersonModel();
            person.approvalType = model.passengers.get(i).approvalType;
            person.userName = model.passengers.get(i).passengerName;
            person.costCenter = new CostCenterSelectItem();
            for (int j = 0; j < costResponse.costCenters.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem costCenterModel = costResponse.costCenters.get(0).selecteItems.get(j);

                if (model.passengers.get(i).costCenterID == costCenterModel.id) {
                    person.costCenter.costHeads = costCenterModel.costHeads;
                    person.costId = costCenterModel.id;
                }


                // For every cost-center item the shared GuestKeeper is cleared and then isLegal is
                // set false if any of the first flight's day, price or rate violation codes is
                // non-empty, so the state left behind comes from the last pass only. When all
                // three codes are null or empty, isLegal keeps whatever clear left in it, and with
                // no items at all GuestKeeper is not touched.
                GuestKeeper guestKeeper = GuestKeeper.getInstance();
                guestKeeper.clear();
                if (order.rCofDaysCode != null && !order.rCofDaysCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
                if (order.rCofPriceCode != null && !order.rCofPriceCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
                if (order.rCofRateCode != null && !order.rCofRateCode.equals("")) {
                    guestKeeper.isLegal = false;
                }
            }
            list.add(person);
        }
        return list;
    }

    /**
     * Fills every section from orderModel and its first flight, so it needs a non-null order with
     * at least one flight and one passenger, plus non-null orderDate, statusStr, privceRate and
     * contactor. The fee blocks near the middle relabel rows depending on which fees are zero,
     * then the reason, change, refund, travel-reason and cancel-time sections follow.
     */
    private void initData() {
        Typeface bTP = null;
        String fontPath = "Roboto-Bold.ttf";
        // The bold font is loaded from assets once here and applied to every price and time view
        // filled below.
        bTP = Typeface.createFromAsset(getAssets(), fontPath);
        flightHelper = new FlightHelper();

        //订单号
        orderNumber.setText(String.format(getString(R.string.order_number), orderModel.id));
        orderNumber.setTypeface(bTP);
        //oa备注
        if (orderModel.oATravelApplyOrder == null || orderModel.oATravelApplyOrder.equals("")) {
            mLayoutStatusLayout.setVisibility(View.GONE);
            mTvOaTitle.setText(getString(R.string.order_states));
            mTvOaView.setTextColor(getResources().getColor(R.color.blue));
            mTvOaView.setText(orderModel.statusStr);
        } else {
            mLayoutStatusLayout.setVisibility(View.VISIBLE);
            mTvOaTitle.setText(getString(R.string.oa_remark));
            mTvOaView.setText(orderModel.oATravelApplyOrder);
        }
        //订单状态
        status.setText(orderModel.statusStr);
        //下单时间
        DateTime checkInDate = new DateTime(orderModel.orderDate);
        String orderDateStr = orderModel.orderDate;
        // Keeps everything from the first space up to three characters before the end; for a value
        // shaped yyyy-MM-dd HH:mm:ss that is " HH:mm", appended to the month-day part. A value
        // without a space makes indexOf return -1 and substring throws.
        String newStr = orderDateStr.substring(orderDateStr.indexOf(" "), orderDateStr.length() - 3);
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            orderDate.setText(checkInDate.format("MM-DD") + newStr);
        } else {
            orderDate.setText(checkInDate.format("MM月DD日") + newStr);
        }
        //订单总价
        String amount = orderModel.amount + "";
        orderAmount.setText(StringUtils.getPriceString(getApplicationContext(), amount));
        orderAmount.setTypeface(bTP);
        flight = orderModel.flights.get(0);
        airLine.setText(orderModel.airLineName);
        airLinenumber.setText(flight.flight);
        airLinenumber.setTypeface(bTP);

        DateTime checkOffDate = new DateTime(orderModel.takeOffDate);
        // Formats as YYYY-MM-DD and slices from index 5, dropping the year; the end index comes
        // from checkOffDate.toString(), so the slice is exactly MM-DD when that string is ten
        // characters long.
        String takeofftime = checkOffDate.format("YYYY-MM-DD").substring(5,
                checkOffDate.toString().length());
        takeOffDate.setText(takeofftime);
        takeoffTime.setText(orderModel.takeOffTime);
        takeoffTime.setTypeface(bTP);
        arriveTime.setText(orderModel.arriveTime);
        arriveTime.setTypeface(bTP);
        departAirtPort.setText(flight.dCityName + orderModel.dAirPortName + flight.departAirportBuilding);
        arriveAirPort.setText(flight.aCityName + orderModel.aAirPortName + flight.arriveAirportBuilding);
        String boardingAmount = orderModel.checkAmount + "";
        String priceRate = flight.privceRate;
        // Drops the final character of privceRate and parses the rest as a float for the discount
        // label; a rate of "7.5" followed by one suffix character yields 7.5f. An empty rate makes
        // length() - 1 negative and substring throws.
        priceRate = priceRate.substring(0, priceRate.length() - 1);
        float discount = Float.valueOf(priceRate);


        // Builds "className\subClass discount". On non-English locales everything from the first
        // space to the end is drawn in black_9, so a space inside className moves the start of
        // that colored part.
        String text = orderModel.className + "\\" + flight.subClass + " " +
                StringUtils.getDiscountByLanguage(discount, getApplicationContext());
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int index = text.indexOf(" ");
        if (!CommonHelper.isEnlishLanuage(getApplicationContext())) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)),
                    index, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        className.setText(style);
        price.setText(StringUtils.getPriceString(getApplicationContext(), flight.price));
        price.setTypeface(bTP);
        addPassenger(orderModel.passengers);
        if (orderModel.contacts != null) {
            addContact(orderModel.contacts);
        }

        // Status codes up to 2 offer cancellation; the statusStr checks near the end of this
        // method can hide the button again.
        if (orderModel.status <= 2) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        taxPrice.setText(StringUtils.getPriceString(getApplicationContext(), flight.tax));
        taxPrice.setTypeface(bTP);
        setChangeTextRule();
        // The approval section shows only when an approver is named; an approvalStatus of -1
        // leaves its rows as laid out while the section stays visible. Reject reason and remark
        // rows are made visible only when their texts are non-empty.
        if (orderModel.approvalUserName != null) {
            if (orderModel.approvalStatus != -1) {
                String time = "";
                if (orderModel.approvalStatus != 0) {
                    String ss = orderModel.approvalTime
                            .substring(orderModel.approvalTime.indexOf("(") + 1, orderModel.approvalTime.indexOf(")"));
                    long lTime = Long.parseLong(ss);
                    Date createDate = new Date();
                    createDate.setTime(lTime);
                    time = DateUtils.formatDateWithTime(createDate);
                }
                if (!time.equals("")) {
                }
                approvalName.setText(":" + orderModel.approvalUserName);
                approvalStatus.setText(":" + getApprovalStatus(orderModel.approvalStatus));
                if (orderModel.rejectReason != null && !orderModel.rejectReason.equals("")) {
                    approvalRejectReason.setText(":" + orderModel.rejectReason);
                    approvalRejectReasonLayout.setVisibility(View.VISIBLE);
                }
                if (orderModel.approvalRemark != null && !orderModel.approvalRemark.equals("")) {
                    approvalRemark.setText(":" + orderModel.approvalRemark);
                    approvalRemarkLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            approvalLayout.setVisibility(View.GONE);
        }

        // Each fee above zero reveals its own label and price here; the blocks that follow then
        // move labels and prices between rows depending on which fees are zero.
        if (orderModel.checkAmount > 0) {
            boardingTitle.setText(getString(R.string.change_boarding_card));
            boardingTitle.setVisibility(View.VISIBLE);
            boardingPrice.setVisibility(View.VISIBLE);
            boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.checkAmount));
            boardingPrice.setTypeface(bTP);
        }
        if (orderModel.insuranceFee > 0) {
            insuranceFeelabel.setVisibility(View.VISIBLE);
            insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.insuranceFee));
            insuranceFeePrice.setTypeface(bTP);
        }

        if (orderModel.sendTicketFee > 0) {
            sendTicketFeetitle.setVisibility(View.VISIBLE);

            sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
            sendTicketPrice.setTypeface(bTP);
        }

        if (orderModel.serverFee > 0) {
            serverfeetitle.setVisibility(View.VISIBLE);
            serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.serverFee));
            serverfeePrice.setTypeface(bTP);
        }

        if (orderModel.note != null && !orderModel.note.equals("")) {
            extraMessageLayout.setVisibility(View.VISIBLE);
            extraMessage.setText(orderModel.note);
        }
        // When insurance is charged, the send-ticket and service rows get their own labels and
        // prices, matching the rows revealed just above.
        if (orderModel.insuranceFee > 0) {
            if (orderModel.sendTicketFee > 0) {

                String sendTicketFee = "￥" + orderModel.sendTicketFee;
                SpannableString msp = new SpannableString(sendTicketFee);
                sendTicketFeetitle.setText(getString(R.string.sendTicketFee_label));
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
            }
            if (orderModel.serverFee > 0) {
                String serverFeeText = "￥" + orderModel.serverFee;
                serverfeetitle.setText(getString(R.string.service_fee));
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.serverFee));
            }
        }

        if (orderModel.sendTicketFee > 0 && orderModel.serverFee > 0) {
            String serverFeeText = "￥" + orderModel.serverFee;
            serverfeetitle.setText(getString(R.string.service_fee));
            serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.serverFee));
        }
        // Each block from here to the all-zero one matches one zero or non-zero pattern of
        // insuranceFee, serverFee and sendTicketFee, so at most one runs, and when all three are
        // non-zero none does and the total stays in its own row. Apart from the all-zero block,
        // rows act as slots in the order insurance, service, send-ticket, boarding: non-zero fees
        // fill the first slots, the boarding amount follows when checkAmount is non-zero, and the
        // next slot shows the order total while the separate total views or their layout are
        // hidden.
        if (orderModel.insuranceFee == 0 && orderModel.serverFee != 0 &&
                orderModel.sendTicketFee != 0) {
            // Example: insuranceFee 0, serverFee 10, sendTicketFee 20, checkAmount 0 gives an
            // insurance row reading service fee 10, a service row reading send-ticket fee 20, a
            // send-ticket row holding the order total, and amountLayout gone.
            if (orderModel.checkAmount == 0) {
                insuranceFeelabel.setText(R.string.service_fee);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.serverFee));
                insuranceFeePrice.setTypeface(bTP);
                serverfeetitle.setText(R.string.sendTicketFee_label);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
                serverfeePrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeetitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            } else {
                insuranceFeelabel.setText(R.string.service_fee);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.serverFee));
                insuranceFeePrice.setTypeface(bTP);
                serverfeetitle.setText(R.string.sendTicketFee_label);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
                serverfeePrice.setTypeface(bTP);
                sendTicketFeetitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), boardingAmount));
                sendTicketPrice.setTypeface(bTP);
                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                boardingPrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
            }

        }

        if (orderModel.insuranceFee != 0 && orderModel.serverFee == 0 &&
                orderModel.sendTicketFee != 0) {
            if (orderModel.checkAmount == 0) {
                serverfeetitle.setText(R.string.sendTicketFee_label);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
                serverfeePrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeetitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            } else {
                serverfeetitle.setText(R.string.sendTicketFee_label);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
                serverfeePrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeetitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), boardingAmount));
                sendTicketPrice.setTypeface(bTP);
                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                boardingPrice.setTypeface(bTP);
            }
        }

        if (orderModel.insuranceFee != 0 && orderModel.serverFee != 0 &&
                orderModel.sendTicketFee == 0) {
            if (orderModel.checkAmount == 0) {
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeetitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            } else {
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                boardingPrice.setTypeface(bTP);
                sendTicketFeetitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), boardingAmount));
                sendTicketPrice.setTypeface(bTP);
            }
        }
        if (orderModel.insuranceFee == 0 && orderModel.serverFee == 0 &&
                orderModel.sendTicketFee != 0) {
            if (orderModel.checkAmount == 0) {
                insuranceFeelabel.setText(R.string.sendTicketFee_label);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
                insuranceFeePrice.setTypeface(bTP);
                serverfeetitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeetitle.setVisibility(View.GONE);
            } else {
                insuranceFeelabel.setText(R.string.sendTicketFee_label);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.sendTicketFee));
                insuranceFeePrice.setTypeface(bTP);
                serverfeetitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), boardingAmount));
                serverfeePrice.setTypeface(bTP);
                sendTicketFeetitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                sendTicketPrice.setTypeface(bTP);
            }

        }
        if (orderModel.insuranceFee != 0 && orderModel.serverFee == 0 &&
                orderModel.sendTicketFee == 0) {
            if (orderModel.checkAmount == 0) {
                serverfeetitle.setVisibility(View.VISIBLE);
                serverfeetitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeetitle.setVisibility(View.GONE);
            } else {
                serverfeetitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), boardingAmount));
                serverfeePrice.setTypeface(bTP);
                serverfeetitle.setVisibility(View.VISIBLE);
                sendTicketFeetitle.setText(R.string.order_total);
                sendTicketFeetitle.setVisibility(View.VISIBLE);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);

            }
        }

        if (orderModel.insuranceFee == 0 && orderModel.serverFee != 0 &&
                orderModel.sendTicketFee == 0) {
            if (orderModel.checkAmount == 0) {
                insuranceFeelabel.setText(R.string.service_fee);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.serverFee));
                insuranceFeePrice.setTypeface(bTP);
                serverfeetitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeetitle.setVisibility(View.GONE);
            } else {
                insuranceFeelabel.setText(R.string.service_fee);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), orderModel.serverFee));
                insuranceFeePrice.setTypeface(bTP);
                serverfeetitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), boardingAmount));
                serverfeePrice.setTypeface(bTP);
                sendTicketFeetitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            }
        }
        // With no fees and no boarding amount, the insurance row carries the total and layout2 is
        // hidden; with a boarding amount, the boarding row shows it and the service row carries
        // the total.
        if (orderModel.serverFee == 0 && orderModel.sendTicketFee == 0 &&
                orderModel.insuranceFee == 0) {

            if (orderModel.checkAmount == 0) {
                insuranceFeelabel.setText(R.string.order_total);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                insuranceFeePrice.setTypeface(bTP);
                layout2.setVisibility(View.GONE);//订单总价，订单子项
                amountLayout.setVisibility(View.GONE);
                sendTicketFeetitle.setVisibility(View.GONE);
            } else {
                boardingTitle.setVisibility(View.VISIBLE);
                boardingTitle.setText(getString(R.string.change_boarding_card));
                boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(), boardingAmount));
                boardingPrice.setTypeface(bTP);
                serverfeetitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(), amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeetitle.setVisibility(View.GONE);
            }
        }

        // A deliverType of -1 shows the no-delivery text. City and district names are looked up by
        // their codes through DBHelper and run together with the street address.
        if (orderModel.contactor.deliverType != -1) {
            DBHelper dbHelper = new DBHelper(FlightOrderDetailActivity.this);
            String city = dbHelper.getDeliveryCityByCode(String.valueOf(orderModel.contactor.deliverCity));
            String cantons = dbHelper.getDeliveryCantonsByCode(String.valueOf(orderModel.contactor.deliverDistricts));
            String type = "";
            String phone;
            String status = "";
            // Types other than 2 show the delivery kind (0 gives prompt_delivery, any other value
            // regular_delivery), the receiver name, the mobile or else the landline, and a status
            // line that reads waiting only when deliverStatus is 0. Type 2 shows only the mobile,
            // or nothing after the label when it is null, and leaves status empty.
            if (orderModel.contactor.deliverType != 2) {
                if (orderModel.contactor.deliverType == 0) {
                    type = getString(R.string.prompt_delivery);
                } else {
                    type = getString(R.string.regular_delivery);
                }
                phone = getString(R.string.receiver_label) + ": " + orderModel.contactor.receiveName + "\n" +
                        getString(R.string.receiver_phone) + ": " + (orderModel.contactor.receiveMobile != null ? orderModel.contactor.receiveMobile : orderModel.contactor.receivePhone);
                status = getString(R.string.delivery_status) + ": " + (orderModel.contactor.deliverStatus == 0 ? getString(R.string.user_waiting_delivery) : getString(R.string.user_already_delivery));
            } else {
                type = getString(R.string.user_itinerary_own);
                phone = getString(R.string.receiver_phone) + ": " + (orderModel.contactor.receiveMobile != null ? orderModel.contactor.receiveMobile : "");
            }
            String str =
                    getString(R.string.delivery_type) + ": " + type + "\n" +
                            getString(R.string.delivery_address) + ": " + city +
                            cantons + orderModel.contactor.deliverAddress + "\n"
                            + phone + "\n" + status;
            // Drops the trailing newline that the pickup branch leaves before its empty status.
            // Other branches keep the full status text.
            deliveryAddress.setText(str.endsWith("\n") ? str.substring(0, str.length() - 1) : str);
        } else {
            deliveryAddress.setText(getString(R.string.no_delvery));
        }

        // Parsing with yyyy-MM-dd reads only the leading date, so any time part is ignored. A
        // parse failure only logs, leaving the row text and isEmpty unchanged.
        if (flight.rCofDaysCode != null && !flight.rCofDaysCode.equals("")) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            try {
                Date createOrder = df.parse(orderModel.orderDate + "");
                Date takeOff = df.parse(orderModel.takeOffDate + "");
                // Whole days between ordering and take-off by integer division of the millisecond
                // gap; ordering on day 10 and flying on day 13 of the same month gives 3.
                long day = (takeOff.getTime() - createOrder.getTime()) / (24 * 60 * 60 * 1000);
                reasonDays.setText(getString(R.string.user_violation_type) + getString(R.string.user_advance_Reservation) + "\n" +
                        getString(R.string.user_violation_standard) + flight.rCofDays + getString(R.string.user_day) + "    " +
                        getString(R.string.user_actual_situation) + day + getString(R.string.user_day) + "\n" + getString(R.string.select_reason1) +
                        ":" + flight.rCofDaysCode + ((flight.rCofDaysRemark != null && !flight
                                .rCofDaysRemark.equals(""))
                                ? "\n" + getString(R.string.user_violation_memo) + flight.rCofDaysRemark : ""));
                isEmpty += 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The divider after the days row is hidden when neither a price nor a rate reason
            // follows it.
            if ((flight.rCofPriceCode == null || flight.rCofPriceCode
                    .equals("")) && (flight.rCofRateCode == null || flight
                    .rCofRateCode.equals(""))) {
                reasonDaysView.setVisibility(View.GONE);
            }
        } else {
            reasonDays.setVisibility(View.GONE);
            reasonDaysView.setVisibility(View.GONE);
        }
        // Shows the price standard rCofPrice against the flight's actual price, the chosen reason
        // code and, when present, the remark.
        if (flight.rCofPriceCode != null && !flight.rCofPriceCode.equals("")) {
            reasonPrice.setText(getString(R.string.user_violation_type) + getString(R.string.user_price_reminder) + "\n" +
                    getString(R.string.user_violation_standard) + flight.rCofPrice + getString(R.string.yuan) + "    " +
                    getString(R.string.user_actual_situation) + flight.price + getString(R.string.yuan) + "\n" + getString(R.string.select_reason1) +
                    ":" + flight.rCofPriceCode + ((flight.rCofPriceRemark != null && !flight
                            .rCofPriceRemark.equals(""))
                            ? "\n" + getString(R.string.user_violation_memo) + flight.rCofPriceRemark : ""));
            isEmpty += 1;
        } else {
            // Without a price reason, both the price row and the divider that would follow it are
            // hidden.
            reasonPrice.setVisibility(View.GONE);
            reasonPriceView.setVisibility(View.GONE);
        }
        // Shows the discount standard rCofRate against the raw privceRate text, the chosen reason
        // code and, when present, the remark.
        if (flight.rCofRateCode != null && !flight.rCofRateCode.equals("")) {
            reasonRate.setText(getString(R.string.user_violation_type) + getString(R.string.user_discount_limited) + "\n" +
                    getString(R.string.user_violation_standard) + flight.rCofRate + getString(R.string.discount) + "    " +
                    getString(R.string.user_actual_situation) + flight.privceRate + getString(R.string.discount) + "\n" + getString(R.string.select_reason1) +
                    ":" + flight.rCofRateCode + ((flight.rCofRateRemark != null && !flight
                            .rCofRateRemark.equals(""))
                            ? "\n" + getString(R.string.user_violation_memo) + flight.rCofRateRemark : ""));
            isEmpty += 1;
        } else {
            // Without a rate reason the price row has nothing after it, so its divider is hidden
            // along with the rate row.
            reasonPriceView.setVisibility(View.GONE);
            reasonRate.setVisibility(View.GONE);
        }

        // The whole reason section hides when no reason was filled or the first passenger has no
        // customizeItem1.
        if (isEmpty == 0 || orderModel.passengers.get(0).customizeItem1 == null) {
            reasonTitle.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
        }

        // Only status 3 reveals the return and change buttons.
        if (orderModel.status == 3) {
            returnChangeLayout.setVisibility(View.VISIBLE);
        }

        // A null change list hides the change section and its shadow; otherwise they show and one
        // row per change is appended.
        if (orderModel.changes == null) {
            changeMessageLayout.setVisibility(View.GONE);
            zDepthShadowLayout.setVisibility(View.GONE);
            flightChangeMessageLayout.setVisibility(View.GONE);
        } else {
            changeMessageLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            addChangeList(orderModel.changes);
        }
        // statusStr is compared with fixed literals, so a status text in another wording or
        // language triggers neither override. The second check hides pay and cancel together,
        // overriding the status <= 2 rule above.
        if (orderModel.statusStr.equals("待支付") == true) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }
        if (orderModel.statusStr.equals("待审批") == true) {
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // Refunds reuse the shadow and change-message containers, so those become visible whenever
        // refunds exist, even with no changes.
        if (orderModel.refunds != null) {
            refundLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            addRefundItem(orderModel.refunds);
        }

        // Without a travel reason, the trip-purpose pair shows the order status in blue instead
        // and the OA title row is hidden.
        if (orderModel.travelReasonCode != null && !"".equals(orderModel.travelReasonCode)) {
            travelReasonView.setText(orderModel.travelReasonCode);
        } else {
            mTripPurposeTitle.setText(getString(R.string.order_states));
            travelReasonView.setText(orderModel.statusStr);
            travelReasonView.setTextColor(getResources().getColor(R.color.blue));
            oaTitleLayout.setVisibility(View.GONE);
        }
        if (orderModel.travelReasonRemark != null && !orderModel.travelReasonRemark.equals("")) {
            travelReasonRemarkView.setVisibility(View.VISIBLE);
            travelReasonRemarkView.setText(getString(R.string.remark) + ":" + orderModel.travelReasonRemark);
        } else {
            travelReasonRemarkView.setVisibility(View.GONE);
        }


        // The digits between the first "(" and the next ")" are read as epoch milliseconds, for
        // example "(1500000000000)" gives 1500000000000; a missing bracket or non-digit content
        // throws.
        if (orderModel.cancelTime != null && !orderModel.cancelTime.equals("")) {
            //取消时间
            long lTime = Long.parseLong(orderModel.cancelTime
                    .substring(orderModel.cancelTime.indexOf("(") + 1, orderModel.cancelTime.indexOf(")")));

            // English keeps characters 5 to 16 of the formatted text, other languages 5 to 17, one
            // character more.
            String cancelTime = DateUtils.getDateFromLong5(lTime, getApplicationContext());
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                orderCancelDate.setText(cancelTime.substring(5, 16));
            } else {
                orderCancelDate.setText(cancelTime.substring(5, 17));
            }

        } else {
            orderCancelLayout.setVisibility(View.GONE);
            orderCancelDate.setVisibility(View.GONE);
        }

    }

    /**
     * add refund
     */
    public void addRefundItem(ArrayList<RefundModel> models) {
        for (int i = 0; i < models.size(); i++) {
            final RefundModel temp = models.get(i);
            final View temp_head = getLayoutInflater().inflate(R.layout.refund_item, null, false);
            TextView refundDate = (TextView) temp_head.findViewById(R.id.refund_date);
            TextView refundInfo = (TextView) temp_head.findViewById(R.id.refund_info);
            TextView refundStatus = (TextView) temp_head.findViewById(R.id.refund_status);
            TextView refundRemark = (TextView) temp_head.findViewById(R.id.refund_marks);
            View line = temp_head.findViewById(R.id.line);
            if (i == models.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            DateTime refund_temp = new DateTime(temp.createDateStr);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                // Characters 11 to 16 of createDateStr are appended as the time; for a value
                // shaped yyyy-MM-dd HH:mm:ss that is HH:mm, placed straight after the date with no
                // separator.
                refundDate.setText(refund_temp.format("YYYY-MM-DD") + temp.createDateStr.substring(11, 16));
            } else {
                refundDate.setText(refund_temp.format("YYYY年MM月DD日") + temp.createDateStr.substring(11, 16));
            }

            String refundPerson = "";
            // Lists every refund item's name followed by a comma, so items A and B give "A,B,";
            // with no items the refund's own PName is used.
            if (temp.refundItems.size() > 0) {
                for (RefundItem tempItem : temp.refundItems) {
                    refundPerson += tempItem.PName + ",";
                }
            } else {
                refundPerson = temp.PName;
            }

            refundInfo.setText(getString(R.string.passenger) + ":" + refundPerson);
            refundStatus.setText(temp.refundStatusStr);
            refundRemark.setText(getString(R.string.remark) + ":" + temp.remark);
            refundList.addView(temp_head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps 0, 1 and 2 to the waiting, passed and failed texts; any other value yields an empty
     * string, so the row shows just the colon.
     */
    public String getApprovalStatus(int approvalStatus) {
        String result = "";
        switch (approvalStatus) {
            case 0:
                result = getString(R.string.user_wait_approve);
                break;
            case 1:
                result = getString(R.string.user_pass_approve);
                break;
            case 2:
                result = getString(R.string.user_failed_approve);
                break;
        }

        return result;
    }

    /**
     * Joins the refund, change and transfer rules, one per line, skipping a rule that equals the
     * one just before it; refund A, change A, transfer A gives "A\n", while refund A, change B,
     * transfer A gives all three lines. When nothing is appended the none string is shown.
     */
    private void setChangeTextRule() {
        StringBuilder sb = new StringBuilder();
        String refund = flight.refund;
        if (!StringUtils.isEmpty(refund)) {
            sb.append(refund).append("\n");
        }

        String cdate = flight.cDate;
        if (!StringUtils.isEmpty(cdate) && !cdate.equals(refund)) {
            sb.append(cdate).append("\n");
        }

        String transfer = flight.transfer;
        if (!StringUtils.isEmpty(transfer) && !transfer.equals(cdate)) {
            sb.append(transfer).append("\n");
        }
        String text = sb.toString();
        if (StringUtils.isEmpty(text)) {
            text = getString(R.string.none);
        }
        changeText.setText(text);
    }

    /**
     * Clears the list first, so calling it again replaces rather than duplicates rows; a null
     * email shows as an empty line.
     */
    private void addContact(ArrayList<ContactModel> contacts) {
        contactorList.removeAllViews();
        for (int i = 0; i < contacts.size(); i++) {
            final ContactModel temp = contacts.get(i);
            View temp_head = getLayoutInflater().inflate(R.layout.flight_order_contact_item, null, false);
            TextView contactName = (TextView) temp_head.findViewById(R.id.name);
            TextView contactPhone = (TextView) temp_head.findViewById(R.id.contact_phone);
            TextView contactEmail = (TextView) temp_head.findViewById(R.id.contact_email);
            contactName.setText(temp.userName);
            contactPhone.setText(temp.mobilephone);
            contactEmail.setText(temp.email != null ? temp.email : "");
            contactorList.addView(temp_head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Rebuilds the passenger list from scratch; the card number goes into the seat_type view while
     * the card_number view is hidden.
     */
    @SuppressLint("InflateParams")
    private void addPassenger(ArrayList<FlightOrderPassengerModel> passengers) {
        passengerList.removeAllViews();
        final int margin = (int) (getResources().getDimensionPixelSize(
                R.dimen.default_padding) * 4.4);
        int count = passengers.size();
        for (int i = 0; i < count; i++) {
            final FlightOrderPassengerModel temp = passengers.get(i);
            View temp_head = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView name = (TextView) temp_head.findViewById(R.id.name);
            TextView cardName = (TextView) temp_head.findViewById(R.id.flight_card_name);
            cardName.setVisibility(View.VISIBLE);
            TextView info = (TextView) temp_head.findViewById(R.id.info);
            TextView cardNumberText = (TextView) temp_head.findViewById(R.id.card_number);
            cardNumberText.setVisibility(View.GONE);
            TextView cardNumber = (TextView) temp_head.findViewById(R.id.seat_type);
            View line = temp_head.findViewById(R.id.line);
            String infoText = "";
            name.setText(temp.passengerName);
            // A card type name of "0" after trimming shows the ID-card string; trim requires
            // cardTypeName to be non-null.
            if ("0".equals(temp.cardTypeName.trim())) {
                cardName.setText(R.string.IDCard);
            } else {
                cardName.setText(temp.cardTypeName);
            }
            cardNumber.setText(temp.cardTypeNumber);
            if (i == count - 1) {
                line.setVisibility(View.GONE);
            }
            // When customizeItem1 is present it is formatted through hotel_bed_width and shown
            // after the cost-center label; otherwise the info line is hidden.
            if (temp.customizeItem1 != null) {
                infoText += String.format(getString(R.string.hotel_bed_width),
                        temp.customizeItem1);
                info.setText(getString(R.string.select_costCenter_hint)+"："+infoText);
            } else {
                info.setVisibility(View.GONE);
            }
            passengerList.addView(temp_head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps 0, 1 and 2 to the no-approval, trip-approval and violation-approval texts; any other
     * value yields an empty string.
     */
    public String getApprovalType(int type) {
        String result = "";
        switch (type) {
            case 0:
                result = getString(R.string.user_no_approve);
                break;
            case 1:
                result = getString(R.string.user_trip_approve);
                break;
            case 2:
                result = getString(R.string.user_violation_approve);
                break;
        }
        return result;
    }

    /**
     * Shows a progress dialog, then sends the cancel request with the other_reason text as the
     * reason; each result path below closes the progress dialog before showing anything else.
     */
    private void cancelOrder() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setInfo(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        detailViewModel.cancelOrder(orderModel.id, getString(R.string.other_reason))
                .subscribe(new Action1<CancelOrderResponse>() {
                    @Override
                    public void call(CancelOrderResponse cancelOrderResponse) {
                        dialog.dismissAllowingStateLoss();
                        // Only isSuccess equal to 1 counts as cancelled, hiding both buttons and
                        // closing the screen via reloadListData; otherwise the server's
                        // cancelError is shown, or the generic failure text when it is empty.
                        if (cancelOrderResponse.isSuccess == 1) {
                            cancelBtn.setVisibility(View.GONE);
                            payBtn.setVisibility(View.GONE);
                            ViewHelper.showToast(
                                    getWindow().getDecorView(),
                                    R.string.cancel_order_success);
                            reloadListData(orderModel);
                        } else {
                            if (StringUtils.isEmpty(cancelOrderResponse.cancelError)) {
                                showErrorDialog(getString(R.string.cancel_order_failed));
                            } else {
                                showErrorDialog(cancelOrderResponse.cancelError);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // A RequestErrorThrowable shows its own message. Any other throwable
                        // dismisses the progress dialog and shows the generic failure text.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            dialog.dismiss();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.cancel_order_failed);
                            }

                            showErrorDialog(errorMsg);
                        } else {
                            dialog.dismissAllowingStateLoss();
                            showErrorDialog(getString(R.string.cancel_order_failed));
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (isDatePickerShown) {
            hideDatePicker();
        } else if (isApplyChangeShown) {
            removeApplyChangeFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs a non-empty selectPassengerModel, which onPositive checks before calling, because the
     * order ID comes from the first selected passenger. Success closes both dialogs, shows a toast
     * and ends the screen; a RequestErrorThrowable closes the refund dialog and shows its message
     * or a default, while other throwables only close the progress dialog and leave the refund
     * dialog open.
     */
    private void refundTicketOrder(String remake, final MaterialDialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        int[] passengerIDArray;
        // send selected model data
        passengerIDArray = new int[selectPassengerModel.size()];
        for (int i = 0; i < selectPassengerModel.size(); i++) {
            passengerIDArray[i] = selectPassengerModel.get(i).id;
        }
        detailViewModel.refundTicketOrder(selectPassengerModel.get(0).orderID, passengerIDArray,
                remake)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        progressDialog.dismissAllowingStateLoss();
                        dialog.dismiss();
                        ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.user_refund_access));
                        reloadListData(orderModel);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismissAllowingStateLoss();
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            dialog.dismiss();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.select_refundticket_error);
                            }
                            showErrorDialog(errorMsg);
                        }

                    }
                });

    }

    /**
     * Adds ApplyChangeFragment into layout_container2 under the tag "ApplyChangeFragment", which
     * removeApplyChangeFragment and the date picker's selection handler look up. From Lollipop on
     * the container gets 70 pixels of top padding, since the page draws under the status bar. The
     * fragment's date requests go to showDataPicker and its finish callback removes it.
     */
    public void addApplyChangeFragment(FlightOrderModel model) {
        final ApplyChangeFragment applyChangeFragment;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            findViewById(R.id.layout_container2).setPadding(0, 70, 0, 0);
        } else {

            findViewById(R.id.layout_container2).setPadding(0, 0, 0, 0);
        }

        applyChangeFragment = new ApplyChangeFragment();
        applyChangeFragment.setOnDatePickerListener(new ApplyChangeFragment.OnDatePickerListener() {
            @Override
            public void onDatePicker(DateTime time) {
                showDataPicker(time);
            }
        });
        applyChangeFragment.setModel(model);
        applyChangeFragment.setOnFinishListener(new ApplyChangeFragment.OnFinishListener() {
            @Override
            public void onFinishListener() {
                removeApplyChangeFragment();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations
                (R.animator.slide_in_right, 0).add(R.id.layout_container2, applyChangeFragment,
                "ApplyChangeFragment").addToBackStack("").commitAllowingStateLoss();

        getSupportActionBar().setIcon(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.change_submit_title));
        isApplyChangeShown = true;
    }

    /**
     * Unlocks scrolling and removes the tagged fragment if it is still attached; the title and
     * flag are reset even when no fragment was found.
     */
    public void removeApplyChangeFragment() {

        Fragment mKnowledgeFragment = getFragmentManager().findFragmentByTag
                ("ApplyChangeFragment");
        orderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (mKnowledgeFragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations
                    (R.animator.slide_in_left, R.animator.slide_out_right).remove
                    (mKnowledgeFragment).commitAllowingStateLoss();
        }

        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        isApplyChangeShown = false;
    }

    /**
     * Each call adds a fresh picker, which starts hidden, then shows it with a slide-in and sets
     * the flag onBackPressed checks first.
     */
    private void showDataPicker(DateTime time) {
        addDatePicker();
        datePicker.setSelectedDate(time, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker).commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    /**
     * Configures a single-choice picker of select type 3 and adds it already hidden, so
     * showDataPicker can reveal it with an animation. A picked date is passed to the change
     * fragment as formatted text plus the DateTime, and both a pick and a tap outside hide the
     * picker.
     */
    private void addDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(3);
        datePicker.setSingleChoice(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                Fragment mKnowledgeFragment = getFragmentManager().findFragmentByTag
                        ("ApplyChangeFragment");
                if (mKnowledgeFragment != null) {
                    ApplyChangeFragment fragment = (ApplyChangeFragment) mKnowledgeFragment;
                    fragment.setDatePicker(fromDate.format("YYYY年MM月DD日"), fromDate);
                }
                hideDatePicker();
            }
        });
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment").hide(datePicker).commitAllowingStateLoss();
    }

    /**
     * Needs datePicker to be set, which happens only in showDataPicker; onBackPressed calls this
     * only while isDatePickerShown is true.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker).commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    private void showErrorDialog(String errorMsg) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(errorMsg);
        errorDialog.show(getFragmentManager(), "");
    }

    /**
     * Result code 100 tells the launching screen to refresh its order list; the activity then
     * closes.
     */
    private void reloadListData(FlightOrderModel model) {
        setResult(100);
        finish();
    }

    /**
     * A null list adds nothing. Each change's createTime holds epoch milliseconds between "(" and
     * ")", formatted with DateUtils, and tapping a row opens that change's details dialog.
     */
    private void addChangeList(ArrayList<ChangeModel> models) {

        if (models == null) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            final ChangeModel temp = models.get(i);
            View temp_head = getLayoutInflater().inflate(R.layout.flight_order_endorse_item, null, false);
            RelativeLayout layout = (RelativeLayout) temp_head.findViewById(R.id.switch_layout);
            TextView changeCreateDate = (TextView) temp_head.findViewById(R.id.change_date);
            View line = temp_head.findViewById(R.id.line);
            if (i == models.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            //創建時間
            String ss = temp.createTime.substring(temp.createTime.indexOf("(") + 1, temp.createTime.indexOf(")"));
            long lTime = Long.parseLong(ss);
            Date createDate = new Date();
            createDate.setTime(lTime);
            String createTime = DateUtils.formatDateWithTime(createDate);
            changeCreateDate.setText(createTime);

            TextView changeStatus = (TextView) temp_head.findViewById(R.id.change_status);
            changeStatus.setText(temp.changeStatusStr);
            layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onCreateChangeInfo(temp).show();
                        }
                    }
            );
            endorseListLayout.addView(temp_head, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Builds the refund dialog with autoDismiss off, so a failed check keeps it open: the remark
     * must be non-blank after trimming and at least one passenger must be ticked. Only then does
     * refundTicketOrder run, and that method closes the dialog on success.
     */
    public Dialog onCreateRefundDialog(ArrayList<FlightOrderPassengerModel> passengers) {
        LayoutInflater inflater = LayoutInflater.from(FlightOrderDetailActivity.this);
        View view =
                inflater.inflate(R.layout.flight_order_return_dialog, null, false);
        TextView refundBottomView = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);
        refundBottomView.setText(flight.refund);
        final EditText ramark = (EditText) view.findViewById(R.id.remark_reason_edit);
        LinearLayout passengerListRadio = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        addRefundPerson(passengerListRadio, passengers);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(FlightOrderDetailActivity.this);
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.customView(view, false);
        builder.autoDismiss(false);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // send data to server
                if (ramark.getText().toString().trim().equals("")) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_remark_error));
                    errorDialog.show(getFragmentManager(), "");
                } else {
                    if (selectPassengerModel.size() == 0) {
                        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                        errorDialog.setErrorText(getString(R.string.select_return_error));
                        errorDialog.show(getFragmentManager(), "");
                    } else {
                        refundTicketOrder(ramark.getText().toString().trim(), dialog);
                    }
                }
            }
        });
        return builder.build();
    }

    /**
     * Rebuilds every row on each toggle so checkbox states always mirror selectPassengerModel.
     * Passengers with status 9 or 10 are left out and cannot be selected.
     */
    public void addRefundPerson(final LinearLayout linearLayout, final ArrayList<FlightOrderPassengerModel> passengers) {

        linearLayout.removeAllViews();
        for (final FlightOrderPassengerModel model : passengers) {
            if (model.status != 9 && model.status != 10) {
                View view = LayoutInflater.from(FlightOrderDetailActivity.this).inflate(R.layout.apply_change_item, null, false);
                TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
                final AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
                View content = view.findViewById(R.id.content);
                passengerName.setText(model.passengerName);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Row and checkbox share the same toggle, so a tap on either adds the
                        // passenger when absent and removes them when present.
                        if (selectPassengerModel.contains(model)) {
                            selectPassengerModel.remove(model);
                        } else {
                            selectPassengerModel.add(model);
                        }
                        addRefundPerson(linearLayout, passengers);
                    }
                });
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectPassengerModel.contains(model)) {
                            selectPassengerModel.remove(model);
                        } else {
                            selectPassengerModel.add(model);
                        }
                        addRefundPerson(linearLayout, passengers);
                    }
                });
                if (selectPassengerModel.contains(model)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                linearLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Expected date, time, airline and class come from the change; empty time, airline or class
     * fields fall back to the hotel_star_one text. Only changeStatus 4 fills the new-flight block
     * and the spread/changefee line, other statuses hide both.
     */
    public Dialog onCreateChangeInfo(ChangeModel model) {
        LayoutInflater inflater = LayoutInflater.from(FlightOrderDetailActivity.this);
        View convertView =
                inflater.inflate(R.layout.flight_order_change_info_dialog, null, false);
        TextView hopeDate = (TextView) convertView.findViewById(R.id.hope_date);
        TextView hopeTime = (TextView) convertView.findViewById(R.id.hope_time);
        TextView hopeAirline = (TextView) convertView.findViewById(R.id.hope_airline);
        TextView hopeClass = (TextView) convertView.findViewById(R.id.hope_class);
        TextView changePassenger = (TextView) convertView.findViewById(R.id.change_passenger);
        TextView endorseRemarks = (TextView) convertView.findViewById(R.id.endorse_remarks);
        TextView changePoundage = (TextView) convertView.findViewById(R.id.change_poundage);

        View newAirline = convertView.findViewById(R.id.new_airline_layout);

        View changePoundageLayout = convertView.findViewById(R.id.change_poundage_layout);

        TextView airTitle = (TextView) convertView.findViewById(R.id.air_title);
        airTitle.setText(getString(R.string.new_air) + ":");

        hopeDate.setText(getString(R.string.user_expectations_date) + model.expDate);
        if (model.expTime == null || "".equals(model.expTime)) {
            hopeTime.setText(getString(R.string.user_expectations_time) + getString(R.string.hotel_star_one));
        } else {
            hopeTime.setText(getString(R.string.user_expectations_time) + model.expTime);
        }
        if (model.expAirline == null || "".equals(model.expAirline)) {
            hopeAirline.setText(getString(R.string.user_hope_airline) + getString(R.string.hotel_star_one));
        } else {
            hopeAirline.setText(getString(R.string.user_hope_airline) + model.expAirline);
        }
        if (model.expClass == null || "".equals(model.expClass)) {
            hopeClass.setText(getString(R.string.user_hope_class) + getString(R.string.hotel_star_one));
        } else {
            hopeClass.setText(getString(R.string.user_hope_class) + model.expClass);
        }

        changePassenger.setText(getString(R.string.user_ticket_passenger) + model.passengerName);
        endorseRemarks.setText(getString(R.string.remark) + ":" + (model.note != null ? model.note : ""));
        if (model.changeStatus == 4) {
            changePoundage.setText(getString(R.string.poundage_title) + model.spread + "/" + model.changefee);
            /*---newinfo---*/
            TextView airLine = (TextView) convertView.findViewById(R.id.air_line);
            TextView takeoffTime = (TextView) convertView.findViewById(R.id.take_off_time);
            TextView departAirPort = (TextView) convertView.findViewById(R.id.take_off_airport);
            TextView arriveTime = (TextView) convertView.findViewById(R.id.arrive_time);
            TextView arriveAirPort = (TextView) convertView.findViewById(R.id.arrive_airport);
            TextView view = (TextView) convertView.findViewById(R.id.duration);
            TextView className = (TextView) convertView.findViewById(R.id.class_name);

            String changeClass = "";
            if (model.changeClass != null) {
                // Y maps to coach and F to first class; any other non-null value shows business
                // class, and a null class leaves the label empty.
                switch (model.changeClass) {
                    case "Y":
                        changeClass = getString(R.string.coach_class);
                        break;
                    case "F":
                        changeClass = getString(R.string.first_class_cabin);
                        break;
                    default:
                        changeClass = getString(R.string.business_class);
                        break;
                }
            }

            String airLineCode = "";
            // The airline name is looked up by the first two characters of the new flight number,
            // so "AB1234" looks up "AB"; shorter numbers are used whole.
            if (model.changedFltNo != null) {
                if (model.changedFltNo.length() >= 2) {
                    airLineCode = model.changedFltNo.substring(0, 2);
                } else {
                    airLineCode = model.changedFltNo;
                }
            }
            FlightHelper.getAirLineLogoByCode(airLineCode.toLowerCase());
            String airLineName = FlightHelper.getAirLineName(airLineCode);
            airLine.setText(airLineName + model.changedFltNo);

            // Replacing the space with a newline puts date and time on separate lines in the
            // narrow time views.
            takeoffTime.setText(model.changedTimeStr.replace(" ", "\n"));
            departAirPort.setText(model.changePortName);
            arriveTime.setText(model.changeArrivalTimeStr.replace(" ", "\n"));
            arriveAirPort.setText(model.changeArrPortName);

            className.setText(
                    changeClass + "\\" + model.changeSubClass
            );

            newAirline.setVisibility(View.VISIBLE);
            changePoundageLayout.setVisibility(View.VISIBLE);
        } else {
            newAirline.setVisibility(View.GONE);
            changePoundageLayout.setVisibility(View.GONE);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(FlightOrderDetailActivity.this);
        builder.title(R.string.change_title);
        builder.positiveText(R.string.ok);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(convertView, false);
        return builder.build();
    }

}
