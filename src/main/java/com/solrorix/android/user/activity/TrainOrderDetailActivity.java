/*
 * Shows one train ticket order, which comes from the launching intent under the key "data".
 * onCreate binds the views, makes the status bar transparent on Lollipop and later, and calls
 * initData. initData fills in the order, journey, passenger, seat and fee texts and uses the order
 * and passenger status codes to decide which of the pay, cancel and refund buttons are visible.
 * Those buttons start three flows: payment through PayManager after a can-pay check, cancellation
 * with a chosen reason, and refund of one selected passenger. Every flow that succeeds ends in
 * reloadListData, which sets result code 100 and finishes the activity.
 */
package com.solrorix.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.train.CancelOrderRequest;
import com.solrorix.android.business.train.CancelOrderResponse;
import com.solrorix.android.business.train.PartRefundResponse;
import com.solrorix.android.business.train.TrainOrderPassengerModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.user.fragment.TrainCancelReasonDialog;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.user.viewModel.TrainDetailViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.RadioButton;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

public class TrainOrderDetailActivity extends BaseActivity {

    public static final String TAG = "TrainOrderDetailFragment";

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
    /**
     * Asset font used for the numeric texts. initData and addSeatType each load it separately with
     * Typeface.createFromAsset.
     */
    private String fontPath = "Roboto-Bold.ttf";


    /**
     * The order on display. onCreate reads it from the intent, and initData, the dialogs and
     * cancelOrder all use it. setData can replace it, but the views are only filled once, by
     * initData from onCreate.
     */
    TrainOrderItemViewModel orderModel;
    ScheduletemViewModel viewModel;
    PayManager payMananger;
    /**
     * Summary text built by addSeatType. For each seat-type group it appends the type, a space,
     * the ticket count and the zhang string.
     */
    String seatType = "";
    TrainDetailViewModel detailViewModel;
    /**
     * Passengers picked in the refund dialog, shared by the dialog rows and refundTicketOrder. A
     * row click replaces the whole content with one passenger, and refund empties it before the
     * dialog opens.
     */
    ArrayList<TrainOrderPassengerModel> selectPassengerModel = new ArrayList<>();
    /**
     * initData sets this to true when at least one passenger's status is outside 7, 8, 10 and 11.
     * Nothing sets it back to false.
     */
    boolean isShowRefundBtn = false;


    @Override
    @Nullable
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_layout);
        // initData reads these fields, so binding has to come right after setContentView and
        // before initData runs.
        ButterKnife.bind(this);
        // initData dereferences orderModel without a null check, so the intent must carry a
        // TrainOrderItemViewModel under "data".
        orderModel = (TrainOrderItemViewModel) getIntent().getSerializableExtra("data");
        setUpToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        detailViewModel = new TrainDetailViewModel();
        final View placeHolderView = findViewById(R.id.place_holder_view);
        // On Lollipop and later the content is laid out under a transparent status bar. The
        // placeholder is set INVISIBLE there, so it still takes up space beneath the bar; on older
        // versions it is GONE and takes up none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        payMananger = new PayManager(this, 2);

        initData();

    }

    public void setData(TrainOrderItemViewModel model) {
        this.orderModel = model;
    }

    /**
     * Also keeps the schedule item. Neither setter updates views that are already filled.
     */
    public void setData(ScheduletemViewModel viewModel) {
        this.viewModel = viewModel;
        this.orderModel = viewModel.trainOrderItemModel;
    }


    private void initData() {
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);

        mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderModel.id));
        mTvOrderNumber.setTypeface(bTP);

        String statusText = String.format(getString(R.string.order_status), getOrderStatus(orderModel.status));
        mTvStatus.setText(statusText);


        // createDate has to contain a space followed by a time with seconds. The substring runs
        // from the space to three characters before the end, so a value shaped like "date
        // HH:mm:ss" gives " HH:mm", which is appended to the month and day formatted for the
        // current language. A value with no space makes indexOf return -1, and the substring then
        // starts at that index.
        DateTime checkOrderDate = new DateTime(orderModel.createDate);
        String createDateText = orderModel.createDate;
        String newStr = createDateText.substring(createDateText.indexOf(" "), createDateText.length() - 3);
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            mTvOrderDate.setText(checkOrderDate.format("MM-DD") + newStr);
        } else {
            mTvOrderDate.setText(checkOrderDate.format("MM月DD日") + newStr);
        }

        // The last character of amount is dropped before it is formatted into price_text_string.
        // startIndex is the position of the full-width colon: the character right after it gets
        // text_rmb_style and the rest of the text gets text_price_style_amount.
        String amount = String.format(getString(R.string.price_text_string), orderModel.amount.substring(0, orderModel.amount.length() - 1));
        int startIndex = amount.indexOf("：");
        SpannableString ss = new SpannableString(amount);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), startIndex + 2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(ss);
        mTvOrderAmount.setTypeface(bTP);

        // This text starts with the currency sign and contains no full-width colon, so the index
        // is -1 and the span covers characters 0 to 1, which is the sign itself.
        String corpServiceFeeText = "￥" + orderModel.corpServiceFee;
        int corpServiceFeeIndex = corpServiceFeeText.indexOf("：");
        SpannableString corpServiceFeeSpan = new SpannableString(corpServiceFeeText);
        corpServiceFeeSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), corpServiceFeeIndex + 1, corpServiceFeeIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTripManagePrice.setText(corpServiceFeeSpan);
        mTvTripManagePrice.setTypeface(bTP);

        mTvTrainNumber.setText(orderModel.trainNumber);
        mTvTrainNumber.setTypeface(bTP);

        DateTime checkDate = new DateTime(orderModel.departDate);
        // Formatting as YYYY-MM-DD and then taking characters 5 to 10 leaves just MM-DD.
        String departDateText = checkDate.format("YYYY-MM-DD").substring(5, 10);
        mTvDepartDate.setText(departDateText);
        mTvDepartTime.setText(orderModel.departTime);
        mTvDepartTime.setTypeface(bTP);
        mTvArriveTime.setText(orderModel.arriveTime);
        mTvArriveTime.setTypeface(bTP);
        mTvFromStation.setText(orderModel.fromStation);
        mTvToStation.setText(orderModel.toStation);

        // Passenger rows are built first, and addSeatType then groups the same list by seat type.
        addPassenger(orderModel.passengers);
        addSeatType(orderModel.passengers);

        mTvContact.setText(orderModel.contactName);
        mTvContactorPhone.setText(orderModel.contactMobile);

        // When there is a service fee, the fee row shows it and the amount row stays visible. When
        // there is none, the fee row is relabelled order_total and shows the order amount with the
        // same two spans, and the separate amount row is hidden.
        if (orderModel.serverFee > 0) {
            mLayoutServiceFee.setVisibility(View.VISIBLE);

            String serverFeeText = "￥" + orderModel.serverFee;
            int serverFeeIndex = serverFeeText.indexOf("：");
            SpannableString serverFeeSpan = new SpannableString(serverFeeText);
            serverFeeSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), serverFeeIndex + 1, serverFeeIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServiceFee.setText(serverFeeSpan);
            mTvServiceFee.setTypeface(bTP);
        } else {
            SpannableString amountSpan = new SpannableString(amount);
            amountSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), startIndex + 2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServerfeeTitle.setText(R.string.order_total);
            mTvServiceFee.setText(amountSpan);
            mTvServiceFee.setTypeface(bTP);
            mLayoutOrderAmount.setVisibility(View.GONE);
        }
        // Cancel is offered only for order statuses 1 and 2, which getOrderStatus shows as
        // wait_pay and already_pay.
        if (orderModel.status == 1 || orderModel.status == 2) {
            mVCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mVCancelBtn.setVisibility(View.GONE);
        }

        // A null or empty rcCode hides both reason containers. Otherwise the code is shown exactly
        // as received.
        if (orderModel.rcCode == null || orderModel.rcCode.equals("")) {
            mLayoutZdeReason.setVisibility(View.GONE);
            mLayoutReason.setVisibility(View.GONE);
        } else {
            mTvReasonSeat.setText(orderModel.rcCode);
        }

        // Pay is offered only for status 1.
        if (orderModel.status == 1) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }

        for (TrainOrderPassengerModel model : orderModel.passengers) {
            //只要有一位乘客既未退票也不在退票处理中，就可以显示退票按钮
            if (model.status != 7
                    && model.status != 8
                    && model.status != 10
                    && model.status != 11) {
                isShowRefundBtn = true;
                break;
            }
        }

        // The refund button is only changed here when the order status is 4, 10 or 11 and
        // trainProvider is 0. In every other case it keeps the visibility it has in the layout.
        if (orderModel.status == 4 || orderModel.status == 10
                || orderModel.status == 11) {
            if (orderModel.trainProvider == 0) {
                if (isShowRefundBtn) {
                    mVRefundBtn.setVisibility(View.VISIBLE);
                } else {
                    mVRefundBtn.setVisibility(View.GONE);
                }
            }
        }

        // Whatever was decided above, refund is hidden once the current time reaches the departure
        // moment, which is parsed from departDate and departTime joined by a space.
        Long date = DateUtils.dateFromString7(orderModel.departDate + " " + orderModel.departTime).getTime();
        if (System.currentTimeMillis() >= date) {
            mVRefundBtn.setVisibility(View.GONE);
        }

        // payTrain reads the order back from this tag rather than from the field.
        mVPayBtn.setTag(orderModel);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Groups the passengers by realSeatType. The first loop counts how many passengers share each
     * passenger's seat type and stores that count in the id of a new model, so passengers of types
     * A, A, B give (A,2), (A,2), (B,1). The second loop removes the later duplicates, leaving
     * (A,2) and (B,1), each with the unit price of the first passenger of that type. Each
     * remaining group is then appended to seatType.
     */
    private void addSeatType(ArrayList<TrainOrderPassengerModel> model) {
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);

        int size = model.size();
        int j = 0;

        ArrayList<TrainOrderPassengerModel> seatTypeList = new ArrayList<>();
        //首先过滤出乘客数
        for (TrainOrderPassengerModel m : model) {
            for (TrainOrderPassengerModel n : model) {
                if (m.realSeatType.equals(n.realSeatType)) {
                    j++;
                }
            }
            TrainOrderPassengerModel newModel = new TrainOrderPassengerModel();
            newModel.id = j;
            newModel.realSeatType = m.realSeatType;
            newModel.realUnitPrice = m.realUnitPrice;
            seatTypeList.add(newModel);
            j = 0;
        }
        // k counts down from the end, so remove(k) only shifts entries that have already been
        // checked.
        for (int i = 0; i < seatTypeList.size() - 1; i++) {
            for (int k = seatTypeList.size() - 1; k > i; k--) {
                if (seatTypeList.get(k).realSeatType.equals(seatTypeList.get(i).realSeatType)) {
                    seatTypeList.remove(k);
                }
            }
        }
        for (TrainOrderPassengerModel m : seatTypeList) {
            View v = getLayoutInflater().inflate(R.layout.orderdetail_train_seat_item, null, false);

            String name = m.realSeatType + "  " + m.id + getString(R.string.zhang);
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            // Colours the last two characters of the seat text with black_9.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), name.length() - 2, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvSeatName.setText(style);

            // As with the fee texts, there is no full-width colon here, so the style span covers
            // only the leading currency sign.
            String myPrice = "￥" + m.realUnitPrice;
            int startIndex = myPrice.indexOf("：");
            SpannableString ss = new SpannableString(myPrice);
            ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(ss);
            mTvPrice.setTypeface(bTP);

            mLayoutSeatList.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutSeatList.setVisibility(View.GONE);
            seatType = seatType + m.realSeatType + " " + m.id + getString(R.string.zhang);
        }
    }

    /**
     * Rebuilds the passenger rows from scratch. Each row shows the passenger's name; for statuses
     * 7, 8, 10 and 11 the status text follows on a second line. Each row also shows the seat type
     * with the seat number when there is one, and the card type followed by the card number. The
     * divider is hidden on the last row.
     */
    @SuppressLint("InflateParams")
    private void addPassenger(ArrayList<TrainOrderPassengerModel> model) {
        mLayoutPassengerList.removeAllViews();
        View v;
        int padding = (int) (getResources().getDimensionPixelSize(R.dimen.default_padding) * 4.4);
        int count = model.size();
        for (int i = 0; i < count; i++) {
            TrainOrderPassengerModel viewModel = model.get(i);
            v = getLayoutInflater().inflate(R.layout.train_order_passenger_item, null, false);

            TextView name = (TextView) v.findViewById(R.id.name);
            TextView cardName = (TextView) v.findViewById(R.id.card_name);
            TextView cardNumber = (TextView) v.findViewById(R.id.card_number);
            TextView seatType = (TextView) v.findViewById(R.id.seat_type);
            TextView info = (TextView) v.findViewById(R.id.info);
            final String info_string = "";
            View line = v.findViewById(R.id.line);

            //对乘机人头部进行处理
            if (viewModel.status == 7 || viewModel.status == 8 || viewModel.status == 10
                    || viewModel.status == 11) {
                String passengerName = viewModel.passengerName + "\n" + getOrderStatus(viewModel.status);
                // The colour span starts at the newline, so only the status line is tinted and the
                // name is not.
                int colorStart = passengerName.indexOf("\n");

                SpannableStringBuilder style = new SpannableStringBuilder(passengerName);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), colorStart, passengerName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                name.setText(style);

            } else {
                name.setText(viewModel.passengerName);
            }

            if (count == 0) {
                cardNumber.setText(viewModel.cardTypeName);
                cardNumber.setText(viewModel.cardTypeNumber);
            } else {
                seatType.setText(viewModel.realSeatType + " " + (viewModel.seatNo != null ? viewModel.seatNo : ""));

                cardNumber.setText(viewModel.cardTypeName + " " + viewModel.cardTypeNumber);
            }

            if (i == count - 1) {
                line.setVisibility(View.GONE);
            }

            // The cost-centre line appears only when the order's ExpensesType is "PUB" and the
            // passenger has a customizeItem1. Calling equals on the literal means a null
            // ExpensesType simply gives false.
            if (!TextUtils.isEmpty(viewModel.customizeItem1) && "PUB".equals(orderModel.ExpensesType)) {
                info.setText(info_string + String.format(getString(R.string.train_cost_center), viewModel.customizeItem1));
            } else {
                info.setVisibility(View.GONE);
            }

            mLayoutPassengerList.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps a status code to its display string. Codes 3 and 0, and any value above 11, match no
     * case and return an empty string.
     */
    private String getOrderStatus(int type) {
        String showText = "";
        switch (type) {
            case 1:
                showText = getString(R.string.wait_pay);
                break;
            case 2:
                showText = getString(R.string.already_pay);
                break;
            case 4:
                showText = getString(R.string.already_out_ticket1);
                break;
            case 5:
                showText = getString(R.string.cancel_handle_ing);
                break;
            case 6:
                showText = getString(R.string.already_cancel);
                break;
            case 7:
                showText = getString(R.string.already_refund_ticket);
                break;
            case 8:
                showText = getString(R.string.refund_handle_ing);
                break;
            case 9:
                showText = getString(R.string.buy_ticket_failed);
                break;
            case 10:
                showText = getString(R.string.refund_part_ticket);
                break;
            case 11:
                showText = getString(R.string.refund_part_ticket_handle_ing);
                break;
        }
        return showText;
    }


    @OnClick(R.id.pay_btn)
    public void payTrain(View view) {
        // The tag was set at the end of initData, so this is the same object as orderModel.
        TrainOrderItemViewModel orderModel = (TrainOrderItemViewModel) view.getTag();
        showPayView(orderModel);
    }

    @OnClick(R.id.refund_btn)
    public void refund(View view) {
        // Emptying the selection first means the dialog opens with no passenger checked.
        selectPassengerModel.clear();
        onCreateRefundDialog(orderModel.passengers).show();
    }

    @OnClick(R.id.cancel_btn)
    public void cancel(View view) {
        // The reason picked in the dialog is passed straight to cancelOrder.
        final TrainCancelReasonDialog dialog = new TrainCancelReasonDialog();
        dialog.setOnSelectedListener(new TrainCancelReasonDialog.OnSelectedListener() {
            @Override
            public void OnSelected(String reason) {
                cancelOrder(reason);
            }
        });
        dialog.show(getFragmentManager(), "");
    }


    /**
     * Adds a result listener and then asks PayManager whether the order's payString can be paid.
     * On success the pay and cancel buttons are hidden and reloadListData closes the screen. Both
     * success and failure show a dialog with the outcome text.
     */
    private void showPayView(final TrainOrderItemViewModel model) {
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String payText = "";
                if (isSuccess) {
                    payText = "支付成功";
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    reloadListData();
                } else {
                    payText = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(TrainOrderDetailActivity.this, payText).show();

            }
        });

        // The pay-type dialog appears only after the check passes, and canUseCorpPay is passed
        // into it. Position 0 calls doCorpPay with payString, 1 calls doUnionPay with paySerialId,
        // and 2 calls doALiPay with no argument; any other position does nothing.
        payMananger.checkOrderCanPayWithPayString(model.payString, new PayManager.OnCheckCanPayDoneListener() {
            @Override
            public void onCheckCanPayDone(boolean canPay, boolean canUseCorpPay, String message) {
                if (!canPay) {
                    ViewHelper.buildNoTitleTextDialog(TrainOrderDetailActivity.this, message).show();
                    return;
                } else {
                    ViewHelper.showSelectPayTypeDialog(getFragmentManager(), canUseCorpPay, new ViewHelper.OnListItemClickedListener() {
                        @Override
                        public void onListItemClicked(int position, String value) {
                            if (position == 0) {
                                payMananger.doCorpPay(model.payString);
                            }
                            if (position == 1) {
                                payMananger.doUnionPay(model.paySerialId);
                            }
                            if (position == 2) {
                                payMananger.doALiPay();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows a progress dialog, sends the order id and the reason, and dismisses the progress
     * dialog in both callbacks. A response with a non-empty errorCode counts as a failure and
     * shows errorMsg. Otherwise pay and cancel are hidden, a toast is shown and the screen closes
     * with result 100. Errors that are not a RequestErrorThrowable only dismiss the progress
     * dialog, with no message.
     */
    private void cancelOrder(String reason) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setInfo(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderID = orderModel.id;
        request.cancelReason = reason;

        TrainBusinessHelper.cancelOrder(request).subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse cancelOrderResponse) {
                dialog.dismissAllowingStateLoss();
                if (!StringUtils.isEmpty(cancelOrderResponse.errorCode)) {
                    showErrorDialog(cancelOrderResponse.errorMsg);
                } else {
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.cancel_order_success, Toast.LENGTH_SHORT).show();
                    reloadListData();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    showErrorDialog(error.getMessage());
                }
            }
        });
    }

    private void showErrorDialog(String message) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(message);
        // The answer may arrive after the state was saved, so the dialog is added allowing state
        // loss, as the progress dialogs are dismissed.
        getFragmentManager().beginTransaction().add(dialog, "'").commitAllowingStateLoss();
    }

    /**
     * Every successful pay, cancel or refund ends here: the calling screen receives result code
     * 100 and this activity finishes.
     */
    private void reloadListData() {
        setResult(100);
        finish();
    }

    /**
     * 退票对话框
     */
    public Dialog onCreateRefundDialog(final ArrayList<TrainOrderPassengerModel> personList) {
        // Uses the flight refund layout but hides its bottom text and remark field, so only the
        // passenger radio list is left.
        final View view = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        TextView refundBottom = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);
        refundBottom.setVisibility(View.GONE);
        EditText remark = (EditText) view.findViewById(R.id.remark_reason_edit);
        remark.setVisibility(View.GONE);
        final LinearLayout passengerListRadio = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        addRefundPerson(passengerListRadio, personList);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(final MaterialDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(final MaterialDialog dialog) {
                super.onPositive(dialog);
                // Confirming with no passenger selected shows an error instead of sending a
                // request. The total passenger count, including those already refunded, is passed
                // on so that refundTicketOrder can tell whether the order has only one passenger.
                if (selectPassengerModel.size() == 0) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_return_error));
                    errorDialog.show(getFragmentManager(), "");
                } else {
                    refundTicketOrder(dialog, personList.size());
                }
            }
        });
        return builder.build();
    }


    /**
     * Lists only the passengers whose status is not 7, 8, 10 or 11. Tapping a row replaces the
     * selection with that passenger and rebuilds the whole list, which is how only one radio
     * button ends up checked. The checked state depends on contains, and so on the model's equals.
     */
    public void addRefundPerson(final LinearLayout passengerListRadio, final ArrayList<TrainOrderPassengerModel> personList) {
        passengerListRadio.removeAllViews();
        for (final TrainOrderPassengerModel model : personList) {
            if (model.status != 7 && model.status != 8 && model.status != 10
                    && model.status != 11) {
                View passengerItemView = LayoutInflater.from(this).inflate(R.layout.train_refund_item, null, false);
                TextView passengerName = (TextView) passengerItemView.findViewById(R.id.passenger_name);
                RadioButton checkBox = (RadioButton) passengerItemView.findViewById(R.id.check_box);
                View content = passengerItemView.findViewById(R.id.content);
                passengerName.setText(model.passengerName);
                passengerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPassengerModel.clear();
                        selectPassengerModel.add(model);
                        addRefundPerson(passengerListRadio, personList);
                    }
                });
                if (selectPassengerModel.contains(model)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                passengerListRadio.addView(passengerItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Sends the selected passengers through detailViewModel and dismisses both the progress dialog
     * and the refund dialog in either callback.
     */
    private void refundTicketOrder(final Dialog dialog, final int size) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        detailViewModel.refundTicketOrder(selectPassengerModel).subscribe(new Action1<PartRefundResponse>() {
            @Override
            public void call(PartRefundResponse response) {
                progressDialog.dismissAllowingStateLoss();
                dialog.dismiss();
                // The success message uses the first selected passenger's name. size == 1 means
                // the order holds only one passenger, so the refund button is hidden before the
                // screen closes.
                ViewHelper.showToast(getWindow().getDecorView(), selectPassengerModel.get(0).passengerName + getString(R.string.user_refund_access));
                if (size == 1) {
                    mVRefundBtn.setVisibility(View.GONE);
                }
                reloadListData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                dialog.dismiss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    showErrorDialog(error.getMessage());
                }
            }
        });
    }
}
