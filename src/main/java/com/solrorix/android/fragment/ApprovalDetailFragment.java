/*
 * Shows one travel approval request (applicant, flight cards with fares, fees and policy notes,
 * passengers) and lets the approver pass or reject it. onCreate reads an ApprovalItemModel from
 * the launching intent's "model" extra, builds the screen through addView, and starts loading the
 * reject reasons in the background so the reject dialog can usually fill its spinner at once. Both
 * buttons lead, through a dialog, to reject(), which sends one approval operation and, on success,
 * notifies the optional OnEditFinishedListener, sets result code 100 and finishes. The isReject
 * and reasonString fields carry the user's choice from the button and the spinner into reject()
 * and its callbacks.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.account.ApprovalOrderItemModel;
import com.solrorix.android.business.account.CustomerModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.ApprovalOperateRequest;
import com.solrorix.android.business.flight.ApprovalOperateResponse;
import com.solrorix.android.business.flight.FlightInfoModel;
import com.solrorix.android.business.flight.GetRejectReasonRequest;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * A screen built on BaseActivity. Many TextView and LinearLayout fields below are re-pointed at
 * the views of each inflated order card inside addView, so after that loop they refer to the last
 * card only.
 */
public class ApprovalDetailFragment extends BaseActivity implements View.OnClickListener {
    private String lightFontPath = "Roboto-Light.ttf";
    public static final String TAG = "ApprovalDetailFragment";
    View approvalBtn;

    View rejectBtn;

    TextView passenger;

    TextView passengerName;

    TextView takeOffAirport;

    TextView takeOffTime;

    TextView arriveAirport;

    TextView arriveTime;

    TextView takeOffDate;

    TextView policyPerson;

    TextView discountPolicy;

    TextView pricePolicy;

    TextView dayPolicy;

    TextView noPolicy;

    TextView airLine;

    TextView coachType;

    TextView flightNum;

    TextView type;

    TextView orderIdView;

    TextView applyTimeView;

    TextView feeTitle;

    TextView coachTypeDiscount;

    TextView totalPrice;

    TextView price;

    TextView fee;

    TextView policyTitle;

    LinearLayout myLayout;

    LinearLayout infoLayout;

    LinearLayout passengerLayout;

    LinearLayout reasonLayout;

    LinearLayout contentLayout;

    LinearLayout flightPrice;

    LinearLayout otherFeeLayout;

    TextView rejectReason;

    TextView rejectRemark;

    LinearLayout rejectLayout;

    /**
     * The request being shown. It is set only through the setData overloads, which keep it in step
     * with viewModel, and addView, onCreate and reject all read it.
     */
    ApprovalItemModel data;

    LinearLayout information;

    LinearLayout my_content_layout;

    View btnLayout;

    TextView serverFee;

    TextView boardingFee;
    LinearLayout boardingFeeLayout;
    LinearLayout distributionFeeLayout;
    TextView serverFeeTitle;
    TextView insuranceFeeTitle;
    TextView sendTicketFeeTitle;
    TextView boardingFeeTitle;

    TextView insuranceFee;
    LinearLayout insuranceFeeLayout;

    TextView sendTicketFee;

    LinearLayout rejectRemarkLayout;

    OnEditFinishedListener onEditFinishedListener;
    /**
     * The wrapper handed to OnEditFinishedListener after a successful operation. When the screen
     * starts from an ApprovalItemModel, setData creates it around that model.
     */
    ScheduletemViewModel viewModel;
    /**
     * Reject reasons from the server, in spinner order after the prompt row. This stays null until
     * a fetch succeeds, and rejectDialog treats null as "not loaded yet" and starts another fetch.
     */
    ArrayList<String> rejectReasons;
    /** The open reject dialog's adapter while the reasons are still on their way. */
    ReasonAdapter waitingReasonAdapter;
    /**
     * Remark field of the most recently built reject dialog. reject() reads it when rejecting, so
     * it must belong to the dialog that is open.
     */
    TextView remarkReason;

    /**
     * Builds the screen. The order of steps matters: views that addView writes to (type,
     * totalPrice, contentLayout, passengerLayout) are bound first, then setData stores the
     * intent's model, because addView reads data, then addView fills the cards and rejectReason()
     * prefetches the reasons. The action buttons are shown only when approvalStatus is 0 and the
     * first order's status is not 5. A rejection reason and remark from the model are shown in
     * their own rows only when they are non-empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_detail_layout);

        setUpToolbar();
        // Clears the toolbar title and makes its background transparent so the page header shows
        // through.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        View placeHolderView = findViewById(R.id.place_holder_view);

        // From Lollipop on, the content is laid out behind a transparent status bar. The
        // placeholder is made INVISIBLE, not GONE, so it still takes up room and keeps content
        // from sliding under the bar; older versions draw no such overlay, so the placeholder is
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }



        approvalBtn = findViewById(R.id.approval_btn);
        approvalBtn.setOnClickListener(this);

        rejectBtn = findViewById(R.id.reject_btn);
        rejectBtn.setOnClickListener(this);

        type = (TextView) findViewById(R.id.type);
        totalPrice = (TextView) findViewById(R.id.total_price);
        btnLayout = findViewById(R.id.btn_layout);
        rejectReason = (TextView) findViewById(R.id.reject_reason);
        rejectRemark = (TextView) findViewById(R.id.reject_remark);
        rejectRemarkLayout = (LinearLayout) findViewById(R.id.reject_remark_layout);
        rejectLayout = (LinearLayout) findViewById(R.id.reject_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        flightPrice = (LinearLayout) findViewById(R.id.flightPrice);
        passengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);
        btnLayout = findViewById(R.id.btn_layout);
        // The extra is cast straight to ApprovalItemModel, so the starting intent must carry that
        // type under "model".
        this.setData((ApprovalItemModel) getIntent().getSerializableExtra("model"));
        addView();
        rejectReason();
        information = (LinearLayout) findViewById(R.id.information);
        // Reads the first order, so an approval with no orders cannot reach this line (addView
        // already indexes it).
        if (data.approvalStatus == 0 && data.approvalOrderList.get(0).status != 5) {
            btnLayout.setVisibility(View.VISIBLE);
            data.approvalOrderList.size();
        } else {
            btnLayout.setVisibility(View.GONE);
        }

        // Null and the empty string are both treated as "no reason", and the row stays in its
        // layout default state.
        if (data.rejectReason != null && !data.rejectReason.equals("")) {
            rejectReason.setText(getString(R.string.approval_rejection_reason) + data.rejectReason);
            rejectLayout.setVisibility(View.VISIBLE);
        }
        if (data.approvalRemark != null && !data.approvalRemark.equals("")) {
            rejectRemark.setText(data.approvalRemark);
            rejectRemarkLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Set by onClick before any dialog opens. reject() uses it to choose operation type 2 (reject)
     * or 1 (approve), and the success callback uses it to choose the toast.
     */
    boolean isReject = false;
    /**
     * Text of the reason last picked in the spinner. Nothing resets it, so a choice made in an
     * earlier reject dialog still counts if the dialog is reopened.
     */
    String reasonString;

    /**
     * Routes the two buttons. Approve opens a plain confirmation, and reject builds a fresh reject
     * dialog each time, which rebinds remarkReason.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_btn:
                isReject = false;
                showConfirmDialog();
                break;
            case R.id.reject_btn:
                isReject = true;
                rejectDialog().show();
                break;
        }
    }

    /**
     * The confirm button calls reject() with isReject false, so an approve request goes out. The
     * dialog closes only when reject() returns true, which on this path happens once the request
     * is sent.
     */
    public void showConfirmDialog() {
        MaterialDialog dialog = ViewHelper.buildTextDialog(this, getString(R.string.pass_approval_sure), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                if (reject())
                    dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the reject reasons and caches them in rejectReasons. If a reject dialog opened
     * before they arrived, its adapter is filled and then released, so a later fetch does not add
     * the same entries twice. Failures are ignored: rejectReasons stays null, and the next dialog
     * opening tries again.
     */
    private void rejectReason() {
        GetRejectReasonRequest request = new GetRejectReasonRequest();
        FlightBussinessHelper.getRejectReason(request).subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> strings) {
                rejectReasons = strings;
                if (waitingReasonAdapter != null) {
                    waitingReasonAdapter.addAll(strings);
                    waitingReasonAdapter = null;
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Builds the reject dialog from its own layout. The adapter is created with the spinner's
     * prompt as its first row, and the server reasons are added after it. If the reasons are
     * already cached they are added now; otherwise this adapter is parked in waitingReasonAdapter
     * and a new fetch fills it later.
     */
    public Dialog rejectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(this, spinnerReason.getPrompt().toString());
        if (rejectReasons != null) {
            rejectReasonAdapter.addAll(rejectReasons);
        } else {
            waitingReasonAdapter = rejectReasonAdapter;
            rejectReason();
        }
        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row, so choosing it leaves reasonString unchanged. Real
                // reasons are shifted by one: picking position 3 reads rejectReasons.get(2).
                // rejectReasons is assigned before the waiting adapter gets its items, so it is
                // non-null whenever a real row can be chosen.
                if (position != 0) {
                    reasonString = rejectReasons.get(position - 1);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The dialog stays open when reject() returns false, which happens when no reason has been
        // chosen; checkValue then shows a toast instead.
        MaterialDialog dialog = ViewHelper.buildDialog(this, R.string.rejection_reason, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                if (reject())
                    dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Takes a list-row view model and keeps its inner ApprovalItemModel as the displayed data, so
     * the listener later gets this same object back.
     */
    public void setData(ScheduletemViewModel model) {
        this.viewModel = model;
        this.data = model.approvalItemModel;
    }

    /**
     * Takes a bare model, as onCreate does, and wraps it in a new ScheduletemViewModel so
     * viewModel is never left unset after this call.
     */
    public void setData(ApprovalItemModel model) {
        ScheduletemViewModel scheduletemViewModel = new ScheduletemViewModel();
        scheduletemViewModel.approvalItemModel = model;
        this.viewModel = scheduletemViewModel;
        this.data = model;
    }

    /**
     * Inflates one card per order, showing the first flight of that order, and then one row per
     * passenger of the first order. It does nothing when data is null. Each card gets its own
     * policy section, and the header total is the sum of every card's first-flight amount.
     */
    public void addView() {
        if (data == null) {
            return;
        }

        String typeFontPath = "Roboto-Bold.ttf";
        Typeface typeFace = Typeface.createFromAsset(getAssets(), typeFontPath);
        int orderNumber = 0;
        int i = 0;
        // getTypeString maps 0, 1 and 2 to resource strings and any other value to an empty
        // string, so an unknown type shows as "name ()".
        String typeStr = getTypeString(data.applyApprovalType);
        type.setText(data.applyUserName + " " + "(" + typeStr + ")");
        float priceString = 0;
        for (ApprovalOrderItemModel orderItemModel : data.approvalOrderList) {
            i++;
            // The total order count. Of the values it can take, only 2 changes behavior below,
            // where the two cards are labelled outbound and return.
            orderNumber = data.approvalOrderList.size();
            FlightInfoModel model = orderItemModel.flightList.get(0);
            // Running total, rewritten on every pass so the header ends up with the full sum. For
            // amounts "800" and "650.5" it shows "￥800.0" and then "￥1450.5". A non-numeric amount
            // makes parseFloat throw NumberFormatException.
            priceString += Float.parseFloat(model.amount);
            String priceStr = "总额：￥" + priceString;
            priceStr = "￥" + String.valueOf(priceString);
            SpannableString priceStyle = new SpannableString(priceStr);
            // Shrinks only the first character, the currency sign, to 12dip while the digits keep
            // the view's size.
            priceStyle.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalPrice.setText(priceStyle);
            totalPrice.setTypeface(typeFace);

            View contentView = LayoutInflater.from(this).inflate(R.layout.approval_detail_info_layout, null, false);
            View reasonView = LayoutInflater.from(this).inflate(R.layout.approval_detail_reason_layout, null, false);

            myLayout = (LinearLayout) contentView.findViewById(R.id.my_layout);
            infoLayout = (LinearLayout) contentView.findViewById(R.id.info_layout);
            takeOffAirport = (TextView) contentView.findViewById(R.id.take_off_airport);
            takeOffTime = (TextView) contentView.findViewById(R.id.take_off_time);
            arriveAirport = (TextView) contentView.findViewById(R.id.arrive_airport);
            arriveTime = (TextView) contentView.findViewById(R.id.arrive_time);
            takeOffDate = (TextView) contentView.findViewById(R.id.take_off_date);

            policyTitle = (TextView) contentView.findViewById(R.id.policy_title);
            airLine = (TextView) contentView.findViewById(R.id.air_Line);

            flightNum = (TextView) contentView.findViewById(R.id.flightNum);
            coachType = (TextView) contentView.findViewById(R.id.coach_type);
            reasonLayout = (LinearLayout) contentView.findViewById(R.id.reason_layout);
            coachTypeDiscount = (TextView) contentView.findViewById(R.id.coach_type_zhe);
            price = (TextView) contentView.findViewById(R.id.price);
            feeTitle = (TextView) contentView.findViewById(R.id.fee_title);
            fee = (TextView) contentView.findViewById(R.id.fee);
            applyTimeView = (TextView) contentView.findViewById(R.id.apply_time);
            orderIdView = (TextView) contentView.findViewById(R.id.order_id);
            otherFeeLayout = (LinearLayout) contentView.findViewById(R.id.other_fee_layout);
            boardingFee = (TextView) contentView.findViewById(R.id.boarding_fee);
            boardingFeeLayout = (LinearLayout) contentView.findViewById(R.id.boarding_fee_layout);
            serverFeeTitle = (TextView) contentView.findViewById(R.id.server_fee_title);
            insuranceFeeTitle = (TextView) contentView.findViewById(R.id.insurance_fee_title);

            sendTicketFeeTitle = (TextView) contentView.findViewById(R.id.sendTicketFee_title);
            boardingFeeTitle = (TextView) contentView.findViewById(R.id.boarding_fee_title);

            insuranceFeeLayout = (LinearLayout) contentView.findViewById(R.id.insurance_fee_layout);
            distributionFeeLayout = (LinearLayout) contentView.findViewById(R.id.distribution_fee_layout);
            serverFee = (TextView) contentView.findViewById(R.id.server_fee);
            insuranceFee = (TextView) contentView.findViewById(R.id.insurance_fee);
            sendTicketFee = (TextView) contentView.findViewById(R.id.sendTicket_fee);
            dayPolicy = (TextView) reasonView.findViewById(R.id.day_policy);
            pricePolicy = (TextView) reasonView.findViewById(R.id.price_policy);
            discountPolicy = (TextView) reasonView.findViewById(R.id.discount_policy);
            noPolicy = (TextView) reasonView.findViewById(R.id.no_policy);
            takeOffAirport.setText(model.depatureAirportShortName);
            takeOffTime.setText(model.depatureTime);
            takeOffTime.setTypeface(typeFace);
            arriveAirport.setText(model.arriveAirportShortName);
            arriveTime.setText(model.arriveTime);
            arriveTime.setTypeface(typeFace);

            // The second card's date is aligned left, while the first keeps its layout gravity.
            if (i == 2) {
                takeOffDate.setGravity(Gravity.LEFT);
            }

            // With exactly two orders the dates are labelled as outbound and return trip.
            // Otherwise the date is cut from characters 0–1 and 3–4 of depatureDate, so it must be
            // at least 5 characters long, or substring throws. A value starting "05-12" becomes
            // "05-12" in English, or "05" + month + "12" + day in other languages.
            if (orderNumber == 2) {
                if (i == 1) {

                    takeOffDate.setText(getString(R.string.depart_tip) + "  " + model.depatureDate);
                } else {
                    takeOffDate.setText(getString(R.string.back_trip) + "  " + model.depatureDate);

                }

            } else if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                String simpleDate = model.depatureDate.substring(0, 2) + "-" + model.depatureDate.substring(3, 5);
                takeOffDate.setText(simpleDate);
            } else {
                String simpleDate = model.depatureDate.substring(0, 2) + getString(R.string.month) + model.depatureDate.substring(3, 5) + getString(R.string.day);
                takeOffDate.setText(simpleDate);
            }

            airLine.setText(model.airLineName);

            flightNum.setText(model.flightNumber);
            flightNum.setTypeface(typeFace);

            feeTitle.setText(getString(R.string.machine_charge));
            coachType.setText(model.spaceType);
            // Float.valueOf throws NumberFormatException when the discount text is not a number.
            float num = Float.valueOf(model.discount);
            coachTypeDiscount.setText(StringUtils.getDiscountByLanguage(num, getApplicationContext()));

            orderIdView.setText(orderItemModel.orderID);
            applyTimeView.setText(data.applyTime);
            // Base fare shown on the card: the flight amount minus the service, send-ticket and
            // insurance fees, minus the per-person fee times the passenger count, minus
            // checkAmount (multiplied and then divided by the passenger count). For amount 1000,
            // fees 20, 10 and 30, fee "50", 2 passengers and checkAmount 15, it is 1000 − 20 − 10
            // − 30 − 100 − 15 = 825, shown as the rmb sign followed by "825.0".
            String pricetip = getString(R.string.rmb) + String.valueOf(Float.valueOf(model.amount) - orderItemModel.serverFee - orderItemModel.sendTicketFee - orderItemModel.insuranceFee - Float.valueOf(model.fee) * orderItemModel.customerList.size() - (orderItemModel.checkAmount * orderItemModel.customerList.size() / orderItemModel.customerList.size()));
            SpannableString ss = new SpannableString(pricetip);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setText(ss);

            String machinePrice = "￥" + model.fee;
            // Per-person fee as set on the card, the rmb string followed by the raw fee text, with
            // its first character shrunk like the total.
            machinePrice = getString(R.string.rmb) + String.valueOf(model.fee);
            SpannableString machineStyle = new SpannableString(machinePrice);
            machineStyle.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fee.setText(machineStyle);
            fee.setTypeface(typeFace);

            serverFee.setTypeface(typeFace);
            sendTicketFee.setTypeface(typeFace);
            insuranceFee.setTypeface(typeFace);

            boardingFee.setTypeface(typeFace);
            // The eight blocks below each match exactly one pattern of zero and non-zero service,
            // send-ticket and insurance fees, so only one runs per order. Each packs the fees that
            // are present into the fee rows from the top in the order service, insurance,
            // send-ticket, and puts checkAmount, the boarding-card change charge, in the next row,
            // or hides that row when it is 0. Here all three are present, so the boarding row is
            // the fourth row.
            if ((orderItemModel.serverFee != 0) && (orderItemModel.sendTicketFee != 0) && (orderItemModel.insuranceFee != 0)) {
                otherFeeLayout.setVisibility(View.VISIBLE);
                serverFeeTitle.setText(getString(R.string.service_fee));
                serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.serverFee));
                insuranceFeeLayout.setVisibility(View.VISIBLE);
                insuranceFeeTitle.setText(getString(R.string.insurancefree_label));
                insuranceFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.insuranceFee));
                distributionFeeLayout.setVisibility(View.VISIBLE);
                sendTicketFeeTitle.setText(getString(R.string.sendTicketFee_label));
                sendTicketFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.sendTicketFee));
                if (orderItemModel.checkAmount != 0) {
                    boardingFeeLayout.setVisibility(View.VISIBLE);
                    boardingFeeTitle.setText(getString(R.string.change_boarding_card));
                    boardingFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    boardingFeeLayout.setVisibility(View.GONE);
                }
            }

            // No service fee: insurance moves to the first row and send-ticket to the second. For
            // insurance 30, send-ticket 10 and checkAmount 0, the rows read insurance 30 and
            // send-ticket 10, and the third row is hidden.
            if ((orderItemModel.serverFee == 0) && (orderItemModel.sendTicketFee != 0) && (orderItemModel.insuranceFee != 0)) {
                otherFeeLayout.setVisibility(View.VISIBLE);
                serverFeeTitle.setText(getString(R.string.insurancefree_label));
                serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.insuranceFee));
                insuranceFeeLayout.setVisibility(View.VISIBLE);
                insuranceFeeTitle.setText(getString(R.string.sendTicketFee_label));
                insuranceFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.sendTicketFee));
                distributionFeeLayout.setVisibility(View.VISIBLE);
                sendTicketFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.sendTicketFee));
                if (orderItemModel.checkAmount != 0) {
                    distributionFeeLayout.setVisibility(View.VISIBLE);
                    sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                    sendTicketFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    distributionFeeLayout.setVisibility(View.GONE);
                }
            }

            // No send-ticket fee: service and insurance keep the first two rows, and the third row
            // is used only for a non-zero checkAmount.
            if ((orderItemModel.serverFee != 0) && (orderItemModel.sendTicketFee == 0) && (orderItemModel.insuranceFee != 0)) {
                otherFeeLayout.setVisibility(View.VISIBLE);
                serverFeeTitle.setText(getString(R.string.service_fee));
                serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.serverFee));
                insuranceFeeLayout.setVisibility(View.VISIBLE);
                insuranceFeeTitle.setText(getString(R.string.insurancefree_label));
                insuranceFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.insuranceFee));
                if (orderItemModel.checkAmount != 0) {
                    distributionFeeLayout.setVisibility(View.VISIBLE);
                    sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                    sendTicketFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    distributionFeeLayout.setVisibility(View.GONE);
                }
            }

            // No insurance fee: send-ticket moves up to the second row, and the third row is used
            // only for checkAmount.
            if ((orderItemModel.serverFee != 0) && (orderItemModel.sendTicketFee != 0) && (orderItemModel.insuranceFee == 0)) {
                otherFeeLayout.setVisibility(View.VISIBLE);
                serverFeeTitle.setText(getString(R.string.service_fee));
                serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.serverFee));
                insuranceFeeLayout.setVisibility(View.VISIBLE);
                insuranceFeeTitle.setText(getString(R.string.sendTicketFee_label));
                insuranceFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.sendTicketFee));
                if (orderItemModel.checkAmount != 0) {
                    distributionFeeLayout.setVisibility(View.VISIBLE);
                    sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                    sendTicketFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    distributionFeeLayout.setVisibility(View.GONE);
                }
            }

            // Only insurance is charged, so it takes the first row and checkAmount, if any, the
            // second.
            if ((orderItemModel.serverFee == 0) && (orderItemModel.sendTicketFee == 0) && (orderItemModel.insuranceFee != 0)) {
                otherFeeLayout.setVisibility(View.VISIBLE);
                serverFeeTitle.setText(getString(R.string.insurancefree_label));
                serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.insuranceFee));
                if (orderItemModel.checkAmount != 0) {
                    insuranceFeeLayout.setVisibility(View.VISIBLE);
                    insuranceFeeTitle.setText(getString(R.string.change_boarding_card));
                    insuranceFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    insuranceFeeLayout.setVisibility(View.GONE);
                }

            }
            // Only the send-ticket fee is charged, so it takes the first row and checkAmount, if
            // any, the second.
            if ((orderItemModel.serverFee == 0) && (orderItemModel.sendTicketFee != 0) && (orderItemModel.insuranceFee == 0)) {
                otherFeeLayout.setVisibility(View.VISIBLE);
                serverFeeTitle.setText(getString(R.string.sendTicketFee_label));
                serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.sendTicketFee));
                if (orderItemModel.checkAmount != 0) {
                    insuranceFeeLayout.setVisibility(View.VISIBLE);
                    insuranceFeeTitle.setText(getString(R.string.change_boarding_card));
                    insuranceFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    insuranceFeeLayout.setVisibility(View.GONE);
                }
            }

            // Only the service fee is charged, so it keeps the first row and checkAmount, if any,
            // goes in the second.
            if ((orderItemModel.serverFee != 0) && (orderItemModel.sendTicketFee == 0) && (orderItemModel.insuranceFee == 0)) {
                otherFeeLayout.setVisibility(View.VISIBLE);
                serverFeeTitle.setText(getString(R.string.service_fee));
                serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.serverFee));
                if (orderItemModel.checkAmount != 0) {
                    insuranceFeeLayout.setVisibility(View.VISIBLE);
                    insuranceFeeTitle.setText(getString(R.string.change_boarding_card));
                    insuranceFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    insuranceFeeLayout.setVisibility(View.GONE);
                }
            }

            // No fees at all: the whole extra-fee block appears only when there is a boarding-card
            // charge, which then fills the first row.
            if ((orderItemModel.serverFee == 0) && (orderItemModel.sendTicketFee == 0) && (orderItemModel.insuranceFee == 0)) {
                if (orderItemModel.checkAmount != 0) {
                    otherFeeLayout.setVisibility(View.VISIBLE);
                    serverFeeTitle.setText(getString(R.string.change_boarding_card));
                    serverFee.setText(StringUtils.getPriceString(getApplicationContext(), orderItemModel.checkAmount));
                } else {
                    otherFeeLayout.setVisibility(View.GONE);
                }

            }


            // Each non-null policy string gets its own line. When all three are null, the card
            // shows the conform_policy_rule text instead, so the policy title is always visible.
            // Null is the only test, so an empty string still shows an empty line.
            if ((model.discountPolicy != null) || (model.lowestPricePolicy != null) || (model.advanceReservationPolicy != null)) {
                policyTitle.setVisibility(View.VISIBLE);
                if (model.discountPolicy != null) {
                    discountPolicy.setVisibility(View.VISIBLE);
                    discountPolicy.setText(model.discountPolicy);
                }
                if (model.lowestPricePolicy != null) {
                    pricePolicy.setVisibility(View.VISIBLE);
                    pricePolicy.setText(model.lowestPricePolicy);
                }
                if (model.advanceReservationPolicy != null) {
                    dayPolicy.setVisibility(View.VISIBLE);
                    dayPolicy.setText(model.advanceReservationPolicy);
                }

                reasonLayout.addView(reasonView);

            } else {
                policyTitle.setVisibility(View.VISIBLE);
                noPolicy.setVisibility(View.VISIBLE);
                noPolicy.setText(getString(R.string.conform_policy_rule));
                reasonLayout.addView(reasonView);
            }

            // The card is added only after its policy section is attached, so cards appear in
            // order-list order.
            contentLayout.addView(contentView);

        }


        // Passengers are listed from the first order only, so any other orders are assumed to
        // share them.
        ApprovalOrderItemModel model = data.approvalOrderList.get(0);
        for (CustomerModel customerModel : model.customerList) {
            View content = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);
            passenger = (TextView) content.findViewById(R.id.passenger);
            passengerName = (TextView) content.findViewById(R.id.passenger_name);
            policyPerson = (TextView) content.findViewById(R.id.policy_person);
            passengerName.setText(customerModel.customerName);
            passenger.setText(customerModel.costCenter);
            // A missing or empty cost-centre leader shows the none string after the label, so the
            // row is never left blank.
            if (customerModel.costCenterLeader != null && !customerModel.costCenterLeader.equals("")) {
                policyPerson.setText(getString(R.string.policy_rule_responsible) + ":  " + customerModel.costCenterLeader);
            } else {
                policyPerson.setText(getString(R.string.policy_rule_responsible) + ":  " + getString(R.string.none));
            }
            passengerLayout.addView(content);
        }

    }

    /**
     * Sends an approve or reject operation for this approval, signed with the cached user's uid.
     * When rejecting, the dialog's remark is always copied, but the request is sent only if a
     * reason was picked; otherwise it returns false and nothing is sent. Once the request is sent
     * it returns true without waiting for the answer, so the calling dialog closes while a
     * non-cancelable progress dialog covers the screen.
     */
    private boolean reject() {
        boolean returnValue = false;
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(this);
        ApprovalOperateRequest request = new ApprovalOperateRequest();
        request.approvalPersonUID = userInfo.uid;
        request.approvalID = data.approvalID;
        if (isReject) {
            if (remarkReason.getText() != null) {
                request.rejectRemark = String.valueOf(remarkReason.getText());
            }
            if (checkValue()) {
                request.rejectReason = reasonString;
                request.operationType = 2;
            } else {
                return returnValue;
            }

        } else {
            request.operationType = 1;
        }
        // Blocks the UI until the request finishes, since it cannot be cancelled.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        FlightBussinessHelper.approvalOperate(request).subscribe(new Action1<ApprovalOperateResponse>() {
            @Override
            public void call(ApprovalOperateResponse approvalOperateResponse) {
                // On success the progress dialog is closed with state loss allowed, a toast
                // matches the action, the listener (if set) gets viewModel, result code 100 is set
                // and the screen finishes, so the caller can refresh its list.
                progressDialog.dismissAllowingStateLoss();
                if (isReject) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.reject_application));
                } else {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.y_approval));
                }

                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(viewModel);
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", data);
                intent.putExtras(bundle);
                setResult(100);
                finish();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the screen stays open so the user can try again. Only a
                // RequestErrorThrowable shows its message; any other error just closes the
                // progress dialog.
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    ViewHelper.showToast(getWindow().getDecorView(), errorMsg);
                }
            }
        });
        return true;

    }

    /**
     * Accepts any non-empty reasonString. When it is missing, it shows the select_rejection_reason
     * toast and returns false, so reject() sends nothing.
     */
    private boolean checkValue() {
        boolean result = false;
        if (reasonString != null && !reasonString.equals("")) {
            result = true;
        } else {
            ViewHelper.showToast(this.getWindow().getDecorView(), getString(R.string.select_rejection_reason));
        }
        return result;
    }

    /**
     * Each of 0, 1 and 2 picks one resource string (msg_and_email, msg, email), and every other
     * value returns an empty string.
     */
    private String getTypeString(int type) {
        String type_string = "";
        if (type == 0) {
            type_string = getString(R.string.msg_and_email);
        }
        if (type == 1) {
            type_string = getString(R.string.msg);
        }
        if (type == 2) {
            type_string = getString(R.string.email);
        }
        return type_string;
    }

    /**
     * Optional. It may stay null, and reject() skips the callback then. When set, it is called at
     * most once, on success, before the screen finishes.
     */
    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * Callback that receives the wrapper of the approval that was just acted on.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(ScheduletemViewModel approvalItemModel);
    }

}
