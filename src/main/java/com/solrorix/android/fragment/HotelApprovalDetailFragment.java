/*
 * Shows one hotel approval request from the launching intent and lets the approver pass or reject
 * it. onCreate stores the model through setData, addView fills the hotel details and policy
 * section, and the action buttons appear only while the approval status is 0. The reject-reason
 * list is fetched at startup; the reject dialog uses it or, if it has not arrived, waits for it
 * through waitingReasonAdapter. Both the confirm dialog and the reject dialog submit through
 * reject(), which reads isReject set by onClick, posts the status update and, on success, notifies
 * the listener, sets result code 100 and finishes.
 */
package com.solrorix.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.GetRejectReasonRequest;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.business.hotel.UpdateApprovalStatusRequest;
import com.solrorix.android.business.hotel.UpdateApprovalStatusResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.utils.DateUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Runs as an activity and reads its approval model from the intent extra "model1".
 */
public class HotelApprovalDetailFragment extends BaseActivity implements View.OnClickListener {

    public final static String TAG = "ApprovalDetailFragment";

    /**
     * btnLayout holds both action buttons and is hidden once the approval is no longer pending.
     */
    View approvalBtn, btnLayout;
    View rejectBtn;

    TextView type, mTvHotelName, mTvHotelTime, mTvDate, dayPolicy, noPolicy, mTvApplyTime, totalPrice, mTvHotelNum;
    TextView mTvAmountPrice, mTvHotelConsumerName, mTvOrderId, mTvPolicyTitle, remarkReason;

    LinearLayout contentLayout, information, reasonLayout;

    /**
     * //单据审批字体
     */
    private String lightFontPath = "Roboto-Light.ttf";

    OnEditFinishedListener onEditFinishedListener;
    /**
     * Wraps data; setData always sets both, and this object is what the edit listener receives.
     */
    ScheduletemViewModel viewModel;

    HotelApprovalOnline data;

    /**
     * Set by onClick before either dialog opens, then read by reject() and its success callback to
     * choose the operation type and the toast text.
     */
    boolean isReject = false;
    /**
     * The reason picked in the spinner; stays null until a non-zero position is chosen, and
     * checkValue refuses null or empty.
     */
    String reasonString;
    /**
     * Null until the reason request succeeds, and stays null if it fails.
     */
    ArrayList<String> rejectReasons;
    /** The open reject dialog's adapter while the reasons are still on their way. */
    ReasonAdapter waitingReasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_approval_detail_layout);
        setUpToolbar();

        //忽略actionBar背景
        getSupportActionBar().setTitle("");
        // A transparent action bar lets the header content show through behind the toolbar.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View slidingView = findViewById(R.id.place_holder_view);
        // On Lollipop and later the layout draws behind a transparent status bar, so the
        // placeholder stays INVISIBLE to keep its height as padding; on older versions it is
        // removed with GONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            slidingView.setVisibility(View.INVISIBLE);
        } else {
            slidingView.setVisibility(View.GONE);
        }

        approvalBtn = findViewById(R.id.approval_btn);
        approvalBtn.setOnClickListener(this);

        rejectBtn = findViewById(R.id.reject_btn);
        rejectBtn.setOnClickListener(this);

        type = (TextView) findViewById(R.id.type);
        mTvHotelConsumerName = (TextView) findViewById(R.id.hotel_consumer_name);
        totalPrice = (TextView) findViewById(R.id.total_price);

        btnLayout = (View) findViewById(R.id.btn_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        information = (LinearLayout) this.findViewById(R.id.information);

        // setData must run before addView and the status check below, since both read data.
        setData((HotelApprovalOnline) this.getIntent().getSerializableExtra("model1"));
        addView();

        // Starts loading reasons now so they are usually ready by the time the reject dialog
        // opens.
        rejectReason();

        // Only status 0 shows the pass and reject buttons; any other value hides them.
        if (data.approvalStatus == 0) {
            btnLayout.setVisibility(View.VISIBLE);
        } else {
            btnLayout.setVisibility(View.GONE);
        }

    }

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
     * For a pass, reject() sends the request and returns true, so the dialog closes right after
     * the tap.
     */
    public void showConfirmDialog() {
        MaterialDialog dialog = ViewHelper.buildTextDialog(this, getString(R.string.pass_approval_sure), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                if (reject()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Caches the fetched reasons; if a reject dialog opened before they arrived, its adapter is
     * filled here and the reference cleared so a later response does not add the list twice.
     * Failures are ignored, leaving rejectReasons null so the next dialog requests again.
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
     * Builds a fresh dialog on each call and reassigns remarkReason, so reject() reads the remark
     * box of the dialog that was opened last.
     */
    public Dialog rejectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);

        // The adapter gets the spinner prompt text, and the listener below treats position 0 as no
        // choice.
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
            public void onItemSelected(AdapterView<?> parent,
                                       android.view.View view, int position, long id) {
                // Positions are offset by one against rejectReasons: position 2 maps to index 1,
                // the second reason. Choosing position 0 leaves any earlier reasonString in place.
                if (position != 0) {
                    reasonString = rejectReasons.get(position - 1);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // The dialog stays open while reject() returns false, which happens when no reason was
        // chosen.
        MaterialDialog dialog = ViewHelper.buildDialog(this, R.string.rejection_reason, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                if (reject()) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Keeps the caller's view model and takes the approval from it, so the listener later gets
     * that same object back.
     */
    public void setData(ScheduletemViewModel model) {
        this.viewModel = model;
        data = viewModel.approvalHotelItemModel;
    }

    /**
     * Wraps a bare approval in a new view model so viewModel is set for the edit listener.
     */
    public void setData(HotelApprovalOnline model) {
        ScheduletemViewModel viewModel = new ScheduletemViewModel();
        viewModel.approvalHotelItemModel = model;
        this.viewModel = viewModel;
        this.data = model;
    }

    /**
     * Inflates the detail card and policy block, fills them from data and appends the card to
     * contentLayout; each call adds another card.
     */
    public void addView() {
        String fontPath = "Roboto-Bold.ttf";
        // The bold face is applied only to the amount.
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), fontPath);
        type.setText(data.approvalUserName);
        mTvHotelConsumerName.setText(data.GuestName);

        View view = null, detailReasonLayout = null;
        view = (View) LayoutInflater.from(this).inflate(R.layout.approval_hotel_detail_info_layout, null, false);
        detailReasonLayout = (View) LayoutInflater.from(this).inflate(R.layout.approval_detail_reason_layout, null, false);


        mTvHotelTime = (TextView) view.findViewById(R.id.hotel_time);
        reasonLayout = (LinearLayout) view.findViewById(R.id.reason_layout);
        mTvDate = (TextView) view.findViewById(R.id.date);
        mTvHotelName = (TextView) view.findViewById(R.id.hotel_name);
        mTvOrderId = (TextView) view.findViewById(R.id.order_id);
        mTvApplyTime = (TextView) view.findViewById(R.id.apply_time);
        mTvHotelNum = (TextView) view.findViewById(R.id.hotelNum);
        mTvAmountPrice = (TextView) view.findViewById(R.id.amount_price);
        mTvPolicyTitle = (TextView) view.findViewById(R.id.policy_title);


        dayPolicy = (TextView) detailReasonLayout.findViewById(R.id.day_policy);
        noPolicy = (TextView) detailReasonLayout.findViewById(R.id.no_policy);


        // The date strings carry a millisecond count between parentheses, e.g. "(12345)" gives
        // "12345"; both parentheses and a plain long between them are needed or parsing throws.
        String creatTime = data.creatTime.substring(data.creatTime.indexOf("(") + 1, data.creatTime.indexOf(")"));
        long long_creatTime = Long.parseLong(creatTime);
        String creatTimeResult = DateUtils.getDateFromLong5(long_creatTime, getApplicationContext());
        int creatDayIndex = creatTimeResult.substring(5, 17).indexOf("日");


        String comeTime = data.comeDate.substring(data.comeDate.indexOf("(") + 1, data.comeDate.indexOf(")"));
        long long_comeTime = Long.parseLong(comeTime);
        String comeTimeResult = DateUtils.getDateFromLong5(long_comeTime, getApplicationContext());
        int comeDayIndex = comeTimeResult.substring(5, 17).indexOf("日");
        // Keeps characters 5 to 16 of the formatted date and cuts after the first "日", inclusive;
        // with no "日", indexOf gives -1 and the result is empty.
        String comeTimeResult1 = comeTimeResult.substring(5, 17).substring(0, comeDayIndex + 1);

        String leaveTime = data.leaveDate.substring(data.leaveDate.indexOf("(") + 1, data.leaveDate.indexOf(")"));
        long long_leaveTime = Long.parseLong(leaveTime);
        String leaveTimeResult = DateUtils.getDateFromLong5(long_leaveTime, getApplicationContext());
        int leaveDayIndex = leaveTimeResult.substring(5, 17).indexOf("日");
        String leaveTimeResult1 = leaveTimeResult.substring(5, 17).substring(0, leaveDayIndex + 1);


        // The stay is shown as check-in text, a hyphen, then check-out text.
        mTvHotelTime.setText(comeTimeResult1 + "-" + leaveTimeResult1);
        mTvDate.setText(comeTimeResult1);
        mTvHotelName.setText(data.hotelName);
        mTvOrderId.setText(data.orderId);
        // The apply time shows characters 5 to 16 of the formatted creation time, not trimmed at
        // "日".
        mTvApplyTime.setText(DateUtils.getDateFromLong5(long_creatTime, getApplicationContext()).substring(5, 17));


        mTvHotelNum.setText(data.roomTypeName);

        mTvAmountPrice.setText("" + data.amount);
        mTvAmountPrice.setTypeface(boldTypeface);
        // isOutOfLine 1 shows the reason code when present; any other value shows the in-policy
        // text. Both branches show the policy title and attach the reason block.
        if (data.isOutOfLine == 1) {
            mTvPolicyTitle.setVisibility(View.VISIBLE);

            if (data.reasonCode != null) {
                dayPolicy.setVisibility(View.VISIBLE);
                dayPolicy.setText(data.reasonCode);
            }

            reasonLayout.addView(detailReasonLayout);
        } else {
            mTvPolicyTitle.setVisibility(View.VISIBLE);
            noPolicy.setVisibility(View.VISIBLE);
            noPolicy.setText(getString(R.string.conform_policy_rule));
            reasonLayout.addView(detailReasonLayout);
        }


        contentLayout.addView(view);
    }


    /**
     * 提交审批结果（通过或驳回）
     */
    private boolean reject() {
        // Returns false only for a reject with no reason, so the calling dialog stays open;
        // otherwise it shows progress, sends the request and returns true.
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(this);
        final UpdateApprovalStatusRequest request = new UpdateApprovalStatusRequest();
        request.approvalPersonUID = user.uid;
        request.approvalID = data.ID;
        // For a reject the branch below ends with 2, for a pass with 1.
        request.operationType = isReject ? 0 : 1;
        if (isReject) {
            // The remark is copied before the reason check; if the check fails nothing is sent.
            if (remarkReason.getText() != null) {
                request.rejectRemark = String.valueOf(remarkReason.getText());
            }

            if (!checkValue()) {
                return false;
            }
            request.rejectReason = reasonString;
            request.operationType = 2;
        } else {
            request.operationType = 1;
        }

        // A non-cancelable progress dialog blocks further taps until a response arrives; both
        // callbacks dismiss it with dismissAllowingStateLoss, since they may run after state is
        // saved.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");

        HotelBussinessHelper.updateApprovalStatus(request).subscribe(new Action1<UpdateApprovalStatusResponse>() {
            @Override
            public void call(UpdateApprovalStatusResponse response) {
                progressDialog.dismissAllowingStateLoss();
                if (isReject) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.reject_application));
                } else {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.y_approval));
                }

                // The listener, if set, gets viewModel; the caller then sees result code 100 and
                // the activity closes.
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(viewModel);
                }

                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("model", data);
                intent.putExtras(b);
                setResult(100);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                // Only RequestErrorThrowable messages are shown; any other error just closes the
                // progress dialog.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String str = requestErrorThrowable.getMessage();
                    ViewHelper.showToast(getWindow().getDecorView(), str);
                }
            }
        });
        return true;
    }

    /**
     * Shows a toast and returns false when no reject reason is selected.
     */
    private boolean checkValue() {
        boolean r = false;
        if (reasonString == null || reasonString.equals("")) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.select_rejection_reason));
        } else {
            r = true;
        }
        return r;
    }

    /**
     * 修改回调接口
     */
    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        onEditFinishedListener = callBack;
    }

    /**
     * Told after an approval is processed, with the view model of that approval.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(ScheduletemViewModel result);
    }
}
