/*
 * Shows one train order in detail and lets the user pay for it, cancel it or refund passengers.
 * onCreate binds the views and shows a loading view tagged FRAGMENT_TAG; a bus event carrying that
 * tag makes loadOrderDetail request the order by id. Once the order is stored in orderItem,
 * showOrderDetail renders it and decides which action buttons and hints are visible. The buttons
 * lead to payment through CorpPayChecker, to cancellation through a reason dialog, and to a refund
 * dialog whose choices collect in selectedPassengers before RefundService submits them. orderItem
 * must hold the order before rendering or any action handler runs.
 */
package com.solberio.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.train.CancelOrderRequest2;
import com.solberio.android.business.train.TrainOrderItemModel;
import com.solberio.android.business.train.TrainOrderPassengerModel;
import com.solberio.android.business.train.TrainOrderQuery;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.payment.CorpPayChecker;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.HistoryCityStore;
import com.solberio.android.train.api.TrainApiClient;
import com.solberio.android.user.service.RefundService;
import com.solberio.android.user.fragment.CancelReasonDialog;
import com.solberio.android.user.model.ScheduleItemViewModel;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.RadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TrainOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag passed to showLoading and matched in onDataTagEvent. Bus events carrying any other
     * string are ignored by this screen.
     */
    public static final String FRAGMENT_TAG = "TrainOrderDetailFragment";

    @Bind(R.id.order_id)
    TextView mTvOrderNumber;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_create_date)
    TextView mTvOrderDate;
    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;
    @Bind(R.id.number)
    TextView mTvTrainNumber;
    @Bind(R.id.depart_station)
    TextView mTvFromStation;
    @Bind(R.id.arrive_station)
    TextView mTvToStation;
    @Bind(R.id.depart_time)
    TextView mTvDepartTime;
    @Bind(R.id.date)
    TextView mTvDepartDate;
    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;
    @Bind(R.id.contactor)
    TextView mTvContact;
    @Bind(R.id.contactor_phone)
    TextView mTvContactorPhone;
    @Bind(R.id.serverfee_price)
    TextView mTvServiceFee;
    @Bind(R.id.serverfee_title)
    TextView mTvServerfeeTitle;
    @Bind(R.id.seat_name)
    TextView mTvSeatName;
    @Bind(R.id.price)
    TextView mTvPrice;
    @Bind(R.id.tripManage_price)
    TextView mTvTripManagePrice;
    @Bind(R.id.reason_seat)
    TextView mTvReasonSeat;
    @Bind(R.id.pay_btn)
    View mVPayBtn;

    @Bind(R.id.contactor_layout)
    View mVContactLayout;
    @Bind(R.id.cancel_btn)
    View mVCancelBtn;
    @Bind(R.id.refund_btn)
    View mVRefundBtn;

    @Bind(R.id.train_cost_layout)
    RelativeLayout mLayoutCost;
    @Bind(R.id.serverfee_layout)
    RelativeLayout mLayoutServiceFee;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;
    @Bind(R.id.order_amount_layout)
    LinearLayout mLayoutOrderAmount;
    @Bind(R.id.train_user_info_layout)
    LinearLayout mLayoutUserInfo;
    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassenger;
    @Bind(R.id.train_ticket_layout)
    LinearLayout mLayoutTicket;
    @Bind(R.id.train_reason_layout)
    LinearLayout mLayoutTrainReason;
    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;
    @Bind(R.id.seatType_layout)
    LinearLayout mLayoutSeatList;
    @Bind(R.id.zde_reason_layout)
    ZDepthShadowLayout mLayoutZdeReason;
    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.zde_travel_layout)
    ZDepthShadowLayout travelLayout;//行程管理相关
    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;
    @Bind(R.id.reason_text)
    TextView travelReasonText;
    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;
    @Bind(R.id.remark_text)
    TextView travelRemarkText;
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;

    /**
     * Asset path of the typeface used for the order number, prices and times. showOrderDetail and
     * buildSeatSummary each load it with createFromAsset on every call.
     */
    private String boldFontName = "Roboto-Bold.ttf";

    /**
     * Taken from the launching intent's "orderId" extra and sent as the only filter in
     * loadOrderDetail.
     */
    String orderId;
    /**
     * True when the intent's "travelList" extra is set. It changes the result code chosen by
     * onBackPressed and by finishWithResult.
     */
    boolean isTravelList;
    /**
     * The order on display. Every rendering and action method dereferences it, so it must be set
     * before showOrderDetail, payTrain, refund or cancel run.
     */
    TrainOrderItemModel orderItem;
    ScheduleItemViewModel scheduleItem;
    /**
     * Accumulates "<seat type> <count><zhang string>" for each distinct seat type, appended by
     * buildSeatSummary.
     */
    String seatSummary = "";
    /**
     * Passengers picked in the refund dialog. refund clears it before each dialog,
     * fillRefundPassengers reads it to restore check marks, and submitRefund sends it.
     */
    ArrayList<TrainOrderPassengerModel> selectedPassengers = new ArrayList<>();
    /**
     * Set by showOrderDetail when any passenger has a status other than 7, 8, 10 or 11. It gates
     * the refund button and is only ever set to true in this class.
     */
    boolean hasRefundablePassenger = false;
    RefundService refundService;
    /**
     * Looks up payment methods for startPayment and reports payment results to the PaymentCallback
     * installed there.
     */
    CorpPayChecker paymentHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_layout);
        // Binding must follow setContentView because the binder finds the views in the content
        // just set. swipeRefreshLayout and phoneLayout are used further down, so they must already
        // be bound.
        ButterKnife.bind(this);
        initToolbar();
        // An empty title and a transparent bar background let the page content show through the
        // toolbar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View placeHolderView = findViewById(R.id.place_holder_view);
        // On API 21 and up the status bar is transparent and content is laid out behind it. The
        // placeholder is kept INVISIBLE so it still occupies that space; older versions remove it
        // with GONE.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        paymentHelper = new CorpPayChecker(this);
        refundService = new RefundService();

        orderId = getIntent().getStringExtra("orderId");
        isTravelList = getIntent().getBooleanExtra("travelList", false);

        // Hides the phone row when the stored service phone is empty. equals is called on the
        // helper's result, so it must not return null.
        if (AccountHelper.getServicePhone(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

        // Shows the loading view under FRAGMENT_TAG. The order itself is fetched later, when
        // onDataTagEvent receives that tag.
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Receives string tags from the event bus. Only FRAGMENT_TAG starts a load, so tags posted for
     * other screens do nothing here.
     */
    @BusReceiver
    public void onDataTagEvent(String tag) {
        if (FRAGMENT_TAG.equals(tag)) {
            loadOrderDetail();
        }
    }

    /**
     * Reuses the order-list query, asking for page 1 with up to 50 results, filtered by orderId.
     * Success and failure go to OrderLoadSuccessListener and OrderLoadFailureListener, each built
     * with this activity.
     */
    private void loadOrderDetail() {
        TrainOrderQuery request = new TrainOrderQuery();
        request.pageIndex = 1;
        request.pageSize = 50;
        request.orderId = orderId;
        TrainApiClient.getOrderList(request).subscribe(new OrderLoadSuccessListener(this), new OrderLoadFailureListener(this));
    }

    /**
     * Parses the number between the first "(" and the first ")" as milliseconds and formats it
     * with DateUtils.formatDate. For example, "/Date(1500000000000)/" yields 1500000000000. A
     * string missing either parenthesis, or with other text such as an offset inside them, makes
     * substring or parseLong throw.
     */
    private String parseJsonDate(String dateString) {
        Date d = new Date();
        long time = Long.parseLong(dateString.substring(dateString.indexOf("(") + 1, dateString.indexOf(")")));
        d.setTime(time);
        return DateUtils.formatDate(d);
    }

    /**
     * Renders orderItem into every bound view, and the order of steps matters. The pay and refund
     * visibility must be settled before the late-night hint check near the end, and the pay
     * button's tag is set last so payTrain can read it.
     */
    final void showOrderDetail() {
        Typeface boldTypeFace = Typeface.createFromAsset(getAssets(),
                boldFontName);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderItem.orderNumber));
        mTvOrderNumber.setTypeface(boldTypeFace);
        // Only orders in status 1 are checked with HistoryCityStore.hasRecord(orderNumber, 3).
        // When it returns true, a fixed pending-handling status text replaces the normal one, and
        // the pay and cancel buttons are hidden further down.
        boolean isHandleState = false;
        if (orderItem.status == 1) {
            HistoryCityStore store = new HistoryCityStore(this);
            isHandleState = store.hasRecord(orderItem.orderNumber, 3);
        }
        if (isHandleState) {
            mTvStatus.setText("支付待处理");
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status) , getStatusText(orderItem.status)));
        }

        // Shows the formatted creation date minus its last three characters. parseJsonDate runs
        // twice on the same string here.
        mTvOrderDate.setText(parseJsonDate(orderItem.createDate).substring(0,
                parseJsonDate(orderItem.createDate).length()
                        - 3));

        String finalPriceText;
        // totalPrice is a string parsed with Float.valueOf, so a null or non-numeric value throws.
        // A whole amount prints through an int cast, so 128.0 shows as 128. Otherwise
        // StringUtils.roundPrice formats the fraction.
        float totalPrice = Float.valueOf(orderItem.totalPrice);
        if (StringUtils.hasDecimal(totalPrice))
            finalPriceText = String.format(getString(R.string.price_text_string), StringUtils.roundPrice(totalPrice));
        else
            finalPriceText = String.format(getString(R.string.price_text_string), (int) totalPrice);
        // Styling is anchored on the first full-width colon: the one character after it gets
        // text_rmb_style, and the rest gets text_price_style_amount. Without a colon, indexOf
        // gives -1 and the spans start at 0 and 1 instead.
        int index = finalPriceText.indexOf("：");
        SpannableString spannableText = new SpannableString(finalPriceText);
        spannableText.setSpan(new TextAppearanceSpan(
                        getApplicationContext(), R.style.text_rmb_style), index + 1,
                index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableText.setSpan(new TextAppearanceSpan(
                        getApplicationContext(), R.style.text_price_style_amount),
                index + 2, finalPriceText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(spannableText);
        mTvOrderAmount.setTypeface(boldTypeFace);

        String finalTripManagePriceText;
        float tripManagePrice = Float.valueOf(orderItem.tripManagePrice);
        if (StringUtils.hasDecimal(tripManagePrice))
            finalTripManagePriceText = "￥" + StringUtils.roundPrice(tripManagePrice);
        else
            finalTripManagePriceText = "￥" + (int) tripManagePrice;
        // This text is "￥" plus the amount and contains no full-width colon. tmIndex is therefore
        // -1, and the rmb style covers exactly the "￥" at index 0 to 1. The service fee and seat
        // prices use the same arrangement.
        int tmIndex = finalTripManagePriceText.indexOf("：");
        SpannableString spannableTMText = new SpannableString(finalTripManagePriceText);
        spannableTMText.setSpan(new TextAppearanceSpan(
                        getApplicationContext(), R.style.text_rmb_style), tmIndex + 1,
                tmIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTripManagePrice.setText(spannableTMText);
        mTvTripManagePrice.setTypeface(boldTypeFace);

        // Only the first segment is shown, and an order with no segments throws here.
        mTvTrainNumber.setText(orderItem.segments.get(0).trainNumber);
        mTvTrainNumber.setTypeface(boldTypeFace);
        String dataStr = parseJsonDate(orderItem.segments.get(0).departDate);
        // Keeps characters 5 through 9 of the formatted departure date.
        String date = dataStr.substring(5, 10);
        mTvDepartDate.setText(date);
        mTvDepartTime.setText(orderItem.segments.get(0).departTime);
        mTvDepartTime.setTypeface(boldTypeFace);
        mTvArriveTime.setText(orderItem.segments.get(0).arriveTime);
        mTvArriveTime.setTypeface(boldTypeFace);
        mTvFromStation.setText(orderItem.segments.get(0).fromStation);
        mTvToStation.setText(orderItem.segments.get(0).toStation);

        // Both calls iterate orderItem.passengers. showPassengers clears its list first;
        // buildSeatSummary appends.
        showPassengers(orderItem.passengers);
        buildSeatSummary(orderItem.passengers);

        mTvContact.setText(orderItem.contactName);
        mTvContactorPhone.setText(orderItem.contactPhone);
        String finalText;
        // A positive service fee gets its own row. Otherwise the same row is relabelled
        // R.string.order_total and shows the order total with the spans built above, and the
        // separate amount block is hidden so the total appears only once.
        if (orderItem.serviceFee > 0.0f) {
            mLayoutServiceFee.setVisibility(View.VISIBLE);
            float distance = orderItem.serviceFee;
            if (StringUtils.hasDecimal(distance))
                finalText = "￥" + StringUtils.roundPrice(distance);
            else
                finalText = "￥" + (int) distance;
            int index1 = finalText.indexOf("：");
            SpannableString spannableServiceFeeText = new SpannableString(finalText);
            spannableServiceFeeText.setSpan(new TextAppearanceSpan(
                            getApplicationContext(), R.style.text_rmb_style), index1 + 1,
                    index1 + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServiceFee.setText(spannableServiceFeeText);
            mTvServiceFee.setTypeface(boldTypeFace);
        } else {
            SpannableString spannableText2 = new SpannableString(finalPriceText);
            spannableText2.setSpan(new TextAppearanceSpan(
                            getApplicationContext(), R.style.text_rmb_style), index + 1,
                    index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText2.setSpan(new TextAppearanceSpan(
                            getApplicationContext(), R.style.text_price_style_amount),
                    index + 2, finalPriceText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServerfeeTitle.setText(R.string.order_total);
            mTvServiceFee.setText(spannableText2);
            mTvServiceFee.setTypeface(boldTypeFace);
            mLayoutOrderAmount.setVisibility(View.GONE);
        }

        // The seat-reason card and its row are hidden when the first segment's seatReason is null
        // or empty.
        if (orderItem.segments.get(0).seatReason != null && !orderItem.segments.get(0).seatReason.equals("")) {
            mTvReasonSeat.setText(orderItem.segments.get(0).seatReason);
        } else {
            mLayoutZdeReason.setVisibility(View.GONE);
            mLayoutReason.setVisibility(View.GONE);
        }

        // Pay is offered only in status 1; the cancel button below is offered in statuses 1 and 2.
        if (orderItem.status == 1) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }

        if (orderItem.status == 1 || orderItem.status == 2) {
            //待支付、已支付时显示取消按钮
            mVCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mVCancelBtn.setVisibility(View.GONE);
        }

        // The pending-handling state overrides both button choices made above.
        if (isHandleState) {
            mVPayBtn.setVisibility(View.GONE);
            mVCancelBtn.setVisibility(View.GONE);
        }
        // Stops at the first passenger whose status is not 7, 8, 10 or 11. These are the same four
        // statuses that showPassengers greys out and fillRefundPassengers leaves out of the refund
        // dialog.
        for (TrainOrderPassengerModel aOrderItem : orderItem.passengers) {
            if (aOrderItem.status != 7
                    && aOrderItem.status != 8
                    && aOrderItem.status != 10
                    && aOrderItem.status != 11) {
                hasRefundablePassenger = true;
                break;
            }
        }

        // The refund button needs order status 4, 10 or 11, refundState 0, more than 40 whole
        // minutes before departure, and at least one refundable passenger. When the outer
        // condition fails, this code does not touch the button's visibility.
        String boardDateString = orderItem.segments.get(0).departDate;
        //距开车超过40分钟才显示退票按钮
        if ((orderItem.status == 4 || orderItem.status == 10 || orderItem.status == 11)
                && orderItem.refundState == 0
                && isRefundAllowed(boardDateString)) {
            if (hasRefundablePassenger) {
                mVRefundBtn.setVisibility(View.VISIBLE);
            } else {
                mVRefundBtn.setVisibility(View.GONE);
            }
        }

        //行程管理
        if (StringUtils.isEmpty(orderItem.travelReason) && StringUtils.isEmpty(orderItem.travelRemark)) {//行程管理为空，不显示
            travelLayout.setVisibility(View.GONE);
        } else {
            travelLayout.setVisibility(View.VISIBLE);
            // Reason and remark each have their own row, shown only when that text is non-empty.
            if (!StringUtils.isEmpty(orderItem.travelReason)) {
                travelReasonLayout.setVisibility(View.VISIBLE);
                travelReasonText.setText(orderItem.travelReason);
            } else {
                travelReasonLayout.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(orderItem.travelRemark)) {
                travelRemarkLayout.setVisibility(View.VISIBLE);
                travelRemarkText.setText(orderItem.travelRemark);
            } else {
                travelRemarkLayout.setVisibility(View.GONE);
            }
        }
        remarkOne.setText(orderItem.remarkOne);
        remarkTwo.setText(orderItem.remarkTwo);
        remarkThree.setText(orderItem.remarkThree);
        remarkTitleOne.setText(orderItem.remarkTitleOne);
        remarkTitleTwo.setText(orderItem.remarkTitleTwo);
        remarkTitleThree.setText(orderItem.remarkTitleThree);

        // Each numbered remark and its title are hidden together when either one is empty. The
        // whole remark card is hidden below when all three titles, or all three values, are empty.
        if (StringUtils.isEmpty(orderItem.remarkTitleOne) || StringUtils.isEmpty(orderItem.remarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderItem.remarkTitleTwo) || StringUtils.isEmpty(orderItem.remarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(orderItem.remarkTitleThree) || StringUtils.isEmpty(orderItem.remarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(orderItem.remarkTitleOne) && StringUtils.isEmpty(orderItem.remarkTitleTwo)
                && StringUtils.isEmpty(orderItem.remarkTitleThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderItem.remarkOne) && StringUtils.isEmpty(orderItem.remarkTwo)
                && StringUtils.isEmpty(orderItem.remarkThree)) {
            remarkView.setVisibility(View.GONE);
        }

        // The late-night hint appears only when pay or refund is visible and isLateNight is true,
        // so this check must come after every visibility change above.
        if ((mVPayBtn.getVisibility() == View.VISIBLE || mVRefundBtn.getVisibility() == View.VISIBLE) && isLateNight()) {
            mTvTrainHint.setVisibility(View.VISIBLE);
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }


        // payTrain reads the order back from this tag.
        mVPayBtn.setTag(orderItem);
    }

    /**
     * When opened from the travel list, back sets result code 12 and finishes instead of using the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        if (isTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Counts passengers per realSeatType, removes duplicates, and writes one seat line per
     * distinct type. Example: seat types A, B, A first produce entries A(2), B(1), A(2). With j at
     * 0 the removal loop deletes the last A, leaving A with 2 and B with 1. seatSummary then gets
     * "A 2" and "B 1", each followed by the zhang string.
     */
    private void buildSeatSummary(
            ArrayList<TrainOrderPassengerModel> items) {
        Typeface boldTypeFace = Typeface.createFromAsset(getAssets(),
                boldFontName);
        int totalQuantity = items.size();
        ArrayList<TrainOrderPassengerModel> selectedItems = new ArrayList<>();
        for (TrainOrderPassengerModel aItem : items) {
            int quantity = 0;
            for (TrainOrderPassengerModel aItem2 : items) {
                if (aItem.realSeatType.equals(aItem2.realSeatType)) {
                    quantity++;
                }
            }
            TrainOrderPassengerModel newItem = new TrainOrderPassengerModel();
            // In these temporary models the id field holds the number of passengers sharing this
            // seat type, not an identifier.
            newItem.id = quantity;
            newItem.realSeatType = aItem.realSeatType;
            newItem.realUnitPrice =aItem.realUnitPrice;
            selectedItems.add(newItem);
        }
        // For each j, k runs backwards from the end, so removing index k never shifts an index
        // still to be compared. The first occurrence of each seat type survives, in the
        // passengers' order. The work grows with the square of the passenger count.
        for (int j = 0; j < selectedItems.size() - 1; j++) {
            for (int k = selectedItems.size() - 1; k > j; k--) {
                if (selectedItems.get(k).realSeatType
                        .equals(selectedItems.get(j).realSeatType)) {
                    selectedItems.remove(k);
                }
            }
        }
        for (TrainOrderPassengerModel item : selectedItems) {
            View rowView = getLayoutInflater().inflate(
                    R.layout.orderdetail_train_seat_item, null, false);
            String seatDesc = item.realSeatType + "  "
                    + item.id + getString(R.string.zhang);
            SpannableStringBuilder seatStyle = new SpannableStringBuilder(
                    seatDesc);
            // The final two characters of seatDesc are drawn in black_9.
            seatStyle.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.black_9)),
                    seatDesc.length() - 2, seatDesc.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSeatName.setText(seatStyle);
            String finalText;
            float totalPrice = item.realUnitPrice;
            if (StringUtils.hasDecimal(totalPrice))
                finalText = "￥" + StringUtils.roundPrice(totalPrice);
            else
                finalText = "￥" + (int) totalPrice;
            int index = finalText.indexOf("：");
            SpannableString spannableText = new SpannableString(finalText);
            spannableText.setSpan(new TextAppearanceSpan(
                            getApplicationContext(), R.style.text_rmb_style),
                    index + 1, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(spannableText);
            mTvPrice.setTypeface(boldTypeFace);
            mLayoutSeatList.addView(rowView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutSeatList.setVisibility(View.GONE);
            seatSummary = seatSummary + item.realSeatType + " "
                    + String.valueOf(item.id) + getString(R.string.zhang);
        }
    }

    /**
     * Clears and rebuilds the passenger list with one inflated row per passenger, so a repeated
     * load replaces the rows rather than adding to them.
     */
    @SuppressLint("InflateParams")
    private void showPassengers(ArrayList<TrainOrderPassengerModel> items) {
        mLayoutPassengerList.removeAllViews();
        int layoutHeight = (int) (4.40d * getResources().getDimensionPixelSize(R.dimen.default_padding));
        int count = items.size();
        for (int i = 0; i < count; i++) {
            TrainOrderPassengerModel newItem = items.get(i);
            View rowView = getLayoutInflater().inflate(
                    R.layout.train_order_passenger_item, null, false);
            TextView txtName = (TextView) rowView.findViewById(R.id.name);
            TextView cardNameText = (TextView) rowView.findViewById(R.id.card_name);
            TextView cardNumberText = (TextView) rowView
                    .findViewById(R.id.card_number);
            TextView messageText = (TextView) rowView.findViewById(R.id.message);
            TextView seatText = (TextView) rowView.findViewById(R.id.seat_type);
            TextView costText = (TextView) rowView.findViewById(R.id.info);
            View line = rowView.findViewById(R.id.line);
            // Passengers in status 7, 8, 10 or 11 get their status text on a second line. The span
            // runs from the newline to the end and colours that part black_9.
            if (newItem.status == 7
                    || newItem.status == 8
                    || newItem.status == 10
                    || newItem.status == 11) {
                String finalText = newItem.passengerName
                        + "\n" + getStatusText(newItem.status);
                int index = finalText.indexOf("\n");
                SpannableStringBuilder s = new SpannableStringBuilder(finalText);
                s.setSpan(
                        new ForegroundColorSpan(getResources().getColor(
                                R.color.black_9)), index, finalText.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                txtName.setText(s);
            }else{
                txtName.setText(newItem.passengerName);
            }
            // An isSend of 0 shows the booking-SMS note with the passenger's mobile number; any
            // other value shows the no-SMS text.
            String text = newItem.isSend == 0 ? ("发送预定短信,手机号码："
                    + newItem.passengerMobile) : "不发预定送短信";
            messageText.setText(text);
            if (count==0){
                cardNumberText.setText(newItem.cardTypeName);
                cardNumberText.setText(newItem.cardTypeNumber);
            }else {
                // When seatNo is null, only the seat type and a trailing space are shown.
                seatText.setText(newItem.realSeatType
                        + " "
                        + (newItem.seatNo != null ? newItem.seatNo : ""));
                cardNumberText.setText(newItem.cardTypeName + " "
                        + newItem.cardTypeNumber);
            }
            // Hides the divider under the last row, so there is no line below the list.
            if (i==count-1){
                line.setVisibility(View.GONE);
            }
            // A cost-centre line appears only for "PUB" fee-type orders whose passenger has a
            // non-empty customizeItem1. Otherwise the line is hidden.
            if (!TextUtils.isEmpty(newItem.customizeItem1) && "PUB".equals(orderItem.feeType)) {
                String costCenter = String.format(getString(R.string.train_cost_center),
                        newItem.customizeItem1);
                costText.setText("" + costCenter);
            } else {
                costText.setVisibility(View.GONE);
            }

            mLayoutPassengerList.addView(rowView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps order and passenger status codes to string resources. Status 3, and any code not
     * listed, returns an empty string.
     */
    private String getStatusText(int status) {
        String result="";
        switch (status) {
            case 1:
                result = this.getString(R.string.wait_pay);
                break;
            case 2:
                result = this.getString(R.string.already_pay);
                break;
            case 4:
                result = this.getString(R.string.already_out_ticket1);
                break;
            case 5:
                result = this.getString(R.string.cancel_handle_ing);
                break;
            case 6:
                result = this.getString(R.string.already_cancel);
                break;
            case 7:
                result = this.getString(R.string.already_refund_ticket);
                break;
            case 8:
                result = this.getString(R.string.refund_handle_ing);
                break;
            case 9:
                result = this.getString(R.string.buy_ticket_failed);
                break;
            case 10:
                result = this.getString(R.string.refund_part_ticket);
                break;
            case 11:
                result = this.getString(R.string.refund_part_ticket_handle_ing);
                break;
            default:
                break;
        }

        return result;
    }

    @OnClick(R.id.pay_btn)
    public void payTrain(View v) {
        // The tag is the order that showOrderDetail stored on the button.
        startPayment((TrainOrderItemModel)v.getTag());
    }

    @OnClick(R.id.refund_btn)
    public void refund(View v) {
        // Clears the selection from any earlier dialog, so each refund dialog opens with nothing
        // checked.
        selectedPassengers.clear();
        Dialog dialog = createRefundDialog(orderItem.passengers);
        dialog.show();
    }

    @OnClick(R.id.cancel_btn)
    public void cancel(View v) {
        // The chosen reason goes to CancelReasonListener, which is built with this activity.
        CancelReasonDialog dialog = new CancelReasonDialog();
        dialog.setListener(new CancelReasonListener(this));
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Shows a progress dialog, then asks CorpPayChecker for payment methods. The first argument is
     * true for "PUB" fee-type orders and is read from orderItem. The progress dialog and the
     * tagged order go to PayMethodCallback2, and payment results go to the PaymentCallback set
     * just before.
     */
    private void startPayment(TrainOrderItemModel item) {
        final ProgressDialogFragment progress = DialogHelper.showProgressDialog(this, "获取支付方式");
        paymentHelper.setListener(new PaymentCallback(this));
        paymentHelper.checkPayMethods(orderItem.feeType.equals("PUB"), 3, new PayMethodCallback2(this, progress, item));
    }

    /**
     * Sends the order number with the chosen reason. The same progress dialog is handed to both
     * the success listener and the failure listener.
     */
    private void cancelOrder(String reason) {
        ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage(getString(R.string.cancel_order_progress));
        progress.show(getFragmentManager(), "");

        CancelOrderRequest2 request = new CancelOrderRequest2();
        request.orderNumber = orderItem.orderNumber;
        request.reason = reason;

        TrainApiClient.cancelOrder(request).subscribe
                (new CancelOrderSuccessListener(this, progress), new CancelOrderFailureListener(this, progress));
    }

    final void showMessageDialog(String message) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(message);
        dialog.show(getFragmentManager(), "'");
    }

    /**
     * Sets result 22 when opened from the travel list and 100 otherwise, then finishes.
     */
    final void finishWithResult() {
        if(isTravelList){
            setResult(22);
        }else {
            setResult(100);
        }
        finish();
    }

    /**
     * Reuses the flight_order_return_dialog layout, hides its bottom text and remark field, and
     * fills it with the refundable passengers. The confirm handler is a RefundConfirmListener
     * built with the same passenger list.
     */
    public Dialog createRefundDialog(ArrayList<TrainOrderPassengerModel> passengers) {

        final View rowView = LayoutInflater.from(this).inflate(
                R.layout.flight_order_return_dialog, null, false);
        TextView passengerListLayoutBottomView = (TextView) rowView
                .findViewById(R.id.refund_dialog_bottom_view);
        passengerListLayoutBottomView.setVisibility(View.GONE);
        final EditText remarkEdit = (EditText) rowView
                .findViewById(R.id.remark_reason_edit);
        remarkEdit.setVisibility(View.GONE);
        LinearLayout passengerListLayout = (LinearLayout) rowView
                .findViewById(R.id.passengerList_layout);

        fillRefundPassengers(passengerListLayout, passengers);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.apply_refund);
        builder.v(R.string.ok);
        builder.D(R.string.cancel);
        builder.B(R.color.blue);
        builder.x(R.color.blue);
        builder.customView(rowView, false);
        builder.a(new RefundConfirmListener(this, passengers));
        MaterialDialog dialog = builder.h();
        return dialog;
    }

    /**
     * Rebuilds one row for each passenger whose status is not 7, 8, 10 or 11. Check marks come
     * from selectedPassengers.contains, so calling this again after the selection changes redraws
     * them to match. Each row's click listener gets the layout and the full list, which are the
     * same arguments this method takes.
     */
    public void fillRefundPassengers(LinearLayout layout, ArrayList<TrainOrderPassengerModel> passengers) {
        layout.removeAllViews();
        for (final TrainOrderPassengerModel item : passengers) {
            if (item.status != 7
                    && item.status != 8
                    && item.status != 10
                    && item.status != 11) {
                View rowView = LayoutInflater.from(this).inflate(
                        R.layout.train_refund_item, null, false);
                TextView passengerNameText = (TextView) rowView.findViewById(R.id.passenger_name);
                RadioButton checkBox = (RadioButton) rowView.findViewById(R.id.check_box);
                View parentLayout = rowView.findViewById(R.id.content);
                passengerNameText.setText(item.passengerName);
                rowView.setOnClickListener(new RefundPassengerClickListener(this, checkBox, item, layout, passengers));
                if (selectedPassengers.contains(item)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                layout.addView(rowView, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Submits selectedPassengers through RefundService behind a progress dialog. The success
     * listener gets the dialog, the progress and the type; the failure listener gets the dialog
     * and the progress.
     */
    private void submitRefund(Dialog dialog, int type) {
        final ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.setMessage(getString(R.string.send_submit));
        progress.show(getFragmentManager(), "");
        refundService.applyRefund(selectedPassengers).subscribe(new RefundSuccessListener(this, dialog, progress, type), new RefundFailureListener(this, dialog, progress));
    }

    /**
     * Builds the departure date and time, then reports whether more than 40 whole minutes remain
     * before it.
     */
    private boolean isRefundAllowed(String date) {
        long n = 40;
        String allowedDate = DateUtils.formatMillis(Long.valueOf(date.substring(date.indexOf("(") + 1,
                date.indexOf(")"))));
        // Replaces the last eight characters of the formatted departure date with departTime plus
        // ":00". The result must parse as yyyy-MM-dd HH:mm:ss.
        allowedDate = allowedDate.substring(0, allowedDate.length() - 8)
                + orderItem.segments.get(0).departTime + ":00";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long timeDate = 0L;
        try {
            timeDate = format.parse(allowedDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() >= timeDate) {

        }
        // Whole minutes, truncated. With departure at 14:30, now at 13:45 gives 45, which is more
        // than 40, so it returns true. Now at 13:50 gives 40, which is not more than 40, so it
        // returns false. Any moment after departure gives a negative number and false.
        long timeMinute = (timeDate - System.currentTimeMillis()) / (1000 * 60);
        return timeMinute > n;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once and the loading view under FRAGMENT_TAG shows in its
        // place. loadOrderDetail is also called directly here.
        showLoading(R.id.loading_container, FRAGMENT_TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setRefreshing(false);
        loadOrderDetail();
    }

    public void customer_service_click(View v) {
        // Opens the customer-service dialog. Its result goes to CustomerServiceCallback, which is
        // built with this activity.
        DialogHelper.createDialog(this, getString(R.string.customer_service), new CustomerServiceCallback(this)).show();
    }

    private boolean isLateNight() {
        //凌晨07：00 - 夜晚22：00为非深夜下单，
        // 反之为深夜下单
        int current = DateUtils.toMinutes(DateUtils.formatTime(System.currentTimeMillis()));
        int night = DateUtils.toMinutes("22:00");
        int next = DateUtils.toMinutes("7:00");
        // Both ends count as late night: a current time equal to the 22:00 value or to the 7:00
        // value returns true.
        return current >= night || current <= next;
    }
}
