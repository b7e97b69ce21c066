/*
 * Shows one train approval record and lets the user pass or reject it. onCreate either renders an
 * ApprovalDTO passed in the intent or fetches one by id behind a loading fragment. Both paths go
 * through setData, which stores the record in data and viewModel, then addView, which fills the
 * bound views, then isRefreshTenStatus, which starts a one-second timer whose ticks call
 * getApprovalInfo every thirty seconds while the status is 0, or 3 with currentPerson() true. Pass
 * and reject go through confirmation dialogs to the approval service; on success they hide the
 * buttons and set changeStatus, which onBackPressed returns to the caller. Matching local push
 * broadcasts also trigger a refresh, and onDestroy stops the timer and the receiver.
 */
package com.solrorix.android.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.ApprovalCustomer;
import com.solrorix.android.business.account.ApprovalDTO;
import com.solrorix.android.business.account.ApprovalLogging;
import com.solrorix.android.business.account.ApprovalUser;
import com.solrorix.android.business.account.ApprovedApprovalRequest;
import com.solrorix.android.business.account.ApprovedApprovalResponse;
import com.solrorix.android.business.account.GetApprovalInfoRequest;
import com.solrorix.android.business.account.GetApprovalInfoResponse;
import com.solrorix.android.business.account.TurnDownApprovalRequest;
import com.solrorix.android.business.account.TurnDownApprovalResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.YunBarPushModel;
import com.solrorix.android.business.flight.GetRejectReasonRequest;
import com.solrorix.android.common.activity.SelectApprovalGroupActivity;
import com.solrorix.android.common.helper.CommonBusinessHelper;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.viewModel.HotelApprovalDetailViewModel;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class TrainApprovalDetailActivity extends BaseActivity {

    public final static String TAG = "TrainApprovalDetailActivity";


    /**
     * The record being shown; each successful getApprovalInfo replaces it. Most methods below read
     * it without a null check, so they expect setData to have run first.
     */
    ApprovalDTO data;
    /**
     * Wrapper holding the same record as data under hotelApprovalItem; both setData overloads keep
     * the two in step.
     */
    ScheduletemViewModel viewModel;
    /**
     * Supplies the finish date, remaining-time text, apply date and per-passenger policy text for
     * data; addView rebuilds it on every call.
     */
    HotelApprovalDetailViewModel approvalViewModel;
    @Bind(R.id.approval_user)
    TextView mTvApprovalUser;
    @Bind(R.id.approval_surplus_time_title)
    TextView mTvApprovalSurplusTimeTitle;
    @Bind(R.id.approval_surplus_time)
    TextView mTvApprovalSurplusTime;
    @Bind(R.id.current_person_title)
    TextView mTvCurrentPersonTitle;
    @Bind(R.id.amount_price)
    TextView mTvAmountPrice;
    @Bind(R.id.policy_layout)
    LinearLayout mLayoutPolicyLayout;
    @Bind(R.id.approval_finish_date)
    TextView mTvApprovalFinishDate;
    @Bind(R.id.current_person)
    TextView mTvCurrentPerson;
    @Bind(R.id.amount_price_title)
    TextView mTvAmountPriceTitle;
    @Bind(R.id.policy_status)
    TextView mTvPolicyStatus;
    @Bind(R.id.approval_info)
    LinearLayout mLayoutApprovalInfo;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.apply_time)
    TextView mTvApplyTime;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    @Bind(R.id.train_consumer_name)
    LinearLayout mLayoutConsumer;
    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;
    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;
    UserInfoResponse userInfo;
    HotelApprovalDetailActivity.OnEditFinishedListener onEditFinishedListener;
    //拒绝审批Dailog
    TextView remarkReason;
    /**
     * Reason picked in the reject spinner and remark typed in a dialog; rejectBtn clears both so a
     * reason from an earlier dialog is not sent again.
     */
    String reasonString, remarkString;
    /**
     * Reason list from the server, null until rejectReason succeeds. Spinner positions are one
     * ahead of this list's indexes because position 0 is the prompt.
     */
    ArrayList<String> rejectReasons;
    /** The open reject dialog's adapter while the reasons are still on their way. */
    ReasonAdapter waitingReasonAdapter;
    /**
     * Read from the "isUserApproval" extra; when false, addView hides the pass and reject buttons
     * whatever the status.
     */
    boolean isUserApproval;
    /**
     * Tick counter for the refresh timer: each TimerTask run sends the current value as
     * Message.what and then increments it, starting from 1.
     */
    int time = 1;
    boolean isReject = false;
    /**
     * Result handed back by onBackPressed: it stays 10 if nothing was sent, becomes 1 after a
     * successful pass and 2 after a successful rejection.
     */
    int changeStatus = 10;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * Created by isRefreshTenStatus with the daemon flag set, so its thread does not keep the
     * process alive; cancelled in onDestroy or when polling is no longer wanted.
     */
    private Timer timer;
    TimerTask task;
    public interface OnEditFinishedListener {
        void setOnEditFinished(ScheduletemViewModel scheduleItemModel);
    }

    @OnClick(R.id.approval_btn)
    public void approval() {
        isReject = false;
        // Nothing is sent here; the request goes out only from the dialog's positive button.
        throughApprovalDialog();
    }

    @OnClick(R.id.reject_btn)
    public void rejectBtn() {
        isReject = true;
        // Cleared before the dialog is built, so checkValue only sees a reason chosen in this
        // dialog.
        reasonString = "";
        remarkString = "";
        rejectDialog().show();
    }

    @OnClick(R.id.approval_info)
    public void approvalInfo() {
        // An empty order list means there is nothing to open, so the click is ignored.
        if (data.orderList.size() == 0) {
            return;
        }
        String orderId = (String) mLayoutApprovalInfo.getTag();
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.setClass(this, HotelOrderDetailActivity.class);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_approval_layout);
        // Must follow setContentView, because binding looks the ids up in the inflated layout and
        // fails on any missing one.
        ButterKnife.bind(this);




        setUpToolbar();
        getSupportActionBar().setTitle("");

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View placeHolderView = findViewById(R.id.place_holder_view);

        // From Lollipop on, the status bar is made transparent and content is laid out behind it.
        // The placeholder is then INVISIBLE, which keeps its space in the layout; on older
        // versions it is GONE and takes no space.
        if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().
                    getDecorView().
                    setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        // May be null; currentPerson then returns false.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        Intent intent = getIntent();
        isUserApproval = intent.getBooleanExtra("isUserApproval", false);
        // With a "model" extra the record is drawn at once. Otherwise a loading fragment covers
        // loading_container and the record is fetched using the "approvalId" extra, which defaults
        // to 0 when absent.
        if (getIntent().getSerializableExtra("model") != null) {
            setData((ApprovalDTO) intent.getSerializableExtra("model"));
            addView();
            isRefreshTenStatus((ApprovalDTO) getIntent().getSerializableExtra("model"));
        } else {
            addLoadingFragment(R.id.loading_container, TAG,
                    ContextCompat.getColor(this, R.color.blue));
            getApprovalInfo(getIntent().getIntExtra("approvalId", 0));
        }

        registerReceiver();
        // Reasons are requested up front so the reject dialog usually finds them already in
        // rejectReasons.
        rejectReason();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Stops the tick task so no more refresh messages are sent once the activity is being
            // destroyed.
            timer.cancel();
        }
        if (mLocalBroadcastManager != null) {
            // mLocalBroadcastManager is set by registerReceiver during onCreate.
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives result code 200 with the status extra.
        intent.putExtra("status", changeStatus);
        setResult(200, intent);
        super.onBackPressed();
    }


    /**
     * Fetches the reason list. On success it stores the list and, if a reject dialog opened before
     * the list existed, fills that dialog's adapter once and then forgets it. Failures are
     * ignored, which leaves rejectReasons null so the next rejectDialog asks again.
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
     * Builds a new dialog on each call, with a reason spinner and a remark field. The positive
     * button copies the remark and calls reject, which returns false when no reason is chosen, so
     * the dialog stays open until a reason is picked.
     */
    public Dialog rejectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);

        // The adapter gets the spinner's prompt text; the selection handler below treats it as
        // item 0.
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(this, spinnerReason.getPrompt().toString());
        // rejectReasons is null until rejectReason() has answered; then it is asked again and
        // this dialog's reasons are filled in when they arrive.
        if (rejectReasons != null) {
            rejectReasonAdapter.addAll(rejectReasons);
        } else {
            // Only the most recently opened dialog is remembered here, so if several open before
            // the list arrives, only the last one is filled.
            waitingReasonAdapter = rejectReasonAdapter;
            rejectReason();
        }
        spinnerReason.setAdapter(rejectReasonAdapter);

        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing position 3 stores rejectReasons.get(2). Position 0, the
                // prompt, leaves reasonString unchanged, and rejectBtn had set it to "".
                if (position != 0) {
                    reasonString = rejectReasons.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        MaterialDialog dialog = ViewHelper.buildDialog(this, R.string.rejection_reason, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                remarkString = remarkReason.getText().toString();
                if (reject()) {
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }


    /**
     * Takes a wrapper and exposes its hotelApprovalItem as data.
     */
    public void setData(ScheduletemViewModel data) {
        viewModel = data;
        this.data = data.hotelApprovalItem;
    }

    /**
     * Wraps a bare record so viewModel and data refer to the same ApprovalDTO.
     */
    public void setData(ApprovalDTO data) {
        ScheduletemViewModel viewModel = new ScheduletemViewModel();
        viewModel.hotelApprovalItem = data;
        this.viewModel = viewModel;
        this.data = data;
    }

    /**
     * Renders data into the bound views and rebuilds the order, passenger and approval-path rows.
     * Each non-empty list's container is cleared before rows are added, so repeated calls from the
     * refresh path replace those rows instead of stacking them. Returns without changes when data
     * is null.
     */
    public void addView() {
        if (data == null) {
            return;
        } else {
            approvalViewModel = new HotelApprovalDetailViewModel(getApplicationContext(), data);
        }
        // Buttons show only when three things hold: the status is 0 or 3, the time in
        // effectiveTimeSpan is still ahead of now, and isUserApproval is true.
        if (data.approvalStatus == 3 || data.approvalStatus == 0) {
            if (approvalOvertime() > 0 && isUserApproval) {
                mLayoutBtnLayout.setVisibility(View.VISIBLE);
            } else {
                mLayoutBtnLayout.setVisibility(View.GONE);
            }
        } else {
            mLayoutBtnLayout.setVisibility(View.GONE);
        }

        // This bold asset font is applied to whichever view ends up showing the order amount.
        String fontPath = "Roboto-Bold.ttf";
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        if (StringUtils.isEmpty(data.approvalName)) {
            mTvApprovalUser.setText("");
        } else {
            mTvApprovalUser.setText(data.approvalName);
        }
        mTvApprovalFinishDate.setText(approvalViewModel.approvalFinishDate());
        // Two arrangements share the same views. When the remaining-time text is "finish", or the
        // status is neither 0 nor 3, the first row shows the current approvers and the second the
        // order total in red, and the policy row is hidden. Otherwise the rows read remaining time
        // in red, current approvers and order total, and the policy row shows the isOutOfLine
        // text.
        if (approvalViewModel.approvalSurplusTime().equals("finish") || data.approvalStatus != 0 && data.approvalStatus != 3) {
            mTvApprovalSurplusTimeTitle.setText(getString(R.string.current_approval_person));
            mTvApprovalSurplusTime.setText(currentApprovalPerson());
            mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.gray_3));

            mTvCurrentPersonTitle.setText(getString(R.string.order_total));
            // When StringUtils.isDecimal accepts the amount it is formatted via getFinalPrice;
            // otherwise it is cast to int before formatting.
            if (StringUtils.isDecimal(data.orderAmount)) {
                mTvCurrentPerson.setText(StringUtils.getPriceString(getApplicationContext(),
                        StringUtils.getFinalPrice(data.orderAmount)));
            } else {
                mTvCurrentPerson.setText(StringUtils.getPriceString(getApplicationContext(),
                        (int) data.orderAmount));
            }
            mTvCurrentPerson.setTextColor(getResources().getColor(R.color.red));
            mTvCurrentPerson.setTypeface(bTP);

            mTvAmountPriceTitle.setText(getString(R.string.select_reason1));
            mTvAmountPriceTitle.setVisibility(View.GONE);
            mTvAmountPrice.setText(data.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
            mTvAmountPrice.setVisibility(View.GONE);
            mLayoutPolicyLayout.setVisibility(View.GONE);

        } else {
            mLayoutPolicyLayout.setVisibility(View.VISIBLE);
            mTvApprovalSurplusTimeTitle.setText(getString(R.string.approval_surplus_time));
            mTvCurrentPersonTitle.setText(getString(R.string.current_approval_person));
            mTvAmountPriceTitle.setText(getString(R.string.order_total));
            mTvApprovalSurplusTime.setText(approvalViewModel.approvalSurplusTime());
            mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.red));
            mTvCurrentPerson.setText(currentApprovalPerson());
            if (StringUtils.isDecimal(data.orderAmount)) {
                mTvAmountPrice.setText(StringUtils.getPriceString(getApplicationContext(),
                        StringUtils.getFinalPrice(data.orderAmount)));
            } else {
                mTvAmountPrice.setText(StringUtils.getPriceString(getApplicationContext(),
                        (int) data.orderAmount));
            }
            mTvAmountPrice.setTypeface(bTP);
            mTvAmountPrice.setTextColor(getResources().getColor(R.color.red));
            mTvPolicyStatus.setText(data.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
        }
        // Concatenating with "" turns the numeric approvalID into text for the order id view.
        mTvOrderId.setText("" + data.approvalID);
        mTvApplyTime.setText(approvalViewModel.applyDate());
        mTvApprovalStatus.setText(getApprovalStatus(data.approvalStatus));
        // The loop bound of 1 renders only the first order. Its id is stored as the row's tag and
        // read back in the click handler, which opens the train order detail with isApproval set
        // to true.
        if (data.orderList.size() != 0) {
            mLayoutApprovalInfo.removeAllViews();
            for (int i = 0; i < 1; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                TextView goAndBack = (TextView) view.findViewById(R.id.go_and_back);
                View line = (View) view.findViewById(R.id.line);
                if (i == 0) {
                    line.setVisibility(View.GONE);
                }
                goAndBack.setText(data.orderHead);
                view.setTag(data.orderList.get(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.orderList.size() == 0) {
                            return;
                        }
                        String orderId = (String) v.getTag();
                        Intent intent = new Intent();
                        intent.putExtra("isApproval", true);
                        intent.putExtra("orderId", orderId);
                        intent.setClass(TrainApprovalDetailActivity.this, TrainOrderDetailActivity.class);
                        startActivityForResult(intent, 200);
                    }
                });
                mLayoutApprovalInfo.addView(view);
            }
        }
        // Adds one row per passenger with name, department and the policy text from
        // approvalViewModel.
        if (data.passengers.size() != 0) {
            mLayoutConsumer.removeAllViews();
            for (ApprovalCustomer approvalCustomerModel : data.passengers
                    ) {
                View passengerProgressView = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);
                TextView passenger = (TextView) passengerProgressView.findViewById(R.id.passenger);
                TextView passengerName = (TextView) passengerProgressView.findViewById(R.id.passenger_name);
                TextView policyPerson = (TextView) passengerProgressView.findViewById(R.id.policy_person);
                passengerName.setText(approvalCustomerModel.customerName);
                passenger.setText(approvalCustomerModel.departmentName);
                policyPerson.setText(approvalViewModel.policyPerson(approvalCustomerModel));
                mLayoutConsumer.addView(passengerProgressView);
            }
        }
        if (data.approvalLogList.size() != 0) {
            // Runs before the rows are built so the entries it appends appear at the end of the
            // path; it only runs when the server sent at least one log entry.
            addApprovalLogging();
            mLayoutApprovalPathInfo.removeAllViews();
            for (int i = 0; i < data.approvalLogList.size(); i++) {
                ApprovalLogging approvalPathModel = data.approvalLogList.get(i);
                View approvalPathView = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);
                ImageView circleIcon = (ImageView) approvalPathView.findViewById(R.id.circle_icon);
                TextView dottedLine = (TextView) approvalPathView.findViewById(R.id.dotted_line);
                TextView approvalUserName = (TextView) approvalPathView.findViewById(R.id.approval_user_name);
                TextView approvalRemark = (TextView) approvalPathView.findViewById(R.id.approval_remark);
                TextView approvalUserStatus = (TextView) approvalPathView.findViewById(R.id.approval_user_status);

                // The last entry gets the red finish icon and no dotted connector; every earlier
                // entry gets the green start icon.
                if (i == (data.approvalLogList.size() - 1)) {
                    circleIcon.setImageResource(R.drawable.ic_finish_red);
                    dottedLine.setVisibility(View.GONE);
                } else {
                    circleIcon.setImageResource(R.drawable.ic_start_green);
                }
                approvalRemark.setText("备注：" + approvalPathModel.remark);
                // Operation types 2 and 4 are coloured red and all others green. The label comes
                // from getApprovalStatus, so type 4 shows the cancel_approval text.
                if (approvalPathModel.operationType == 2 || approvalPathModel.operationType == 4) {
                    approvalUserStatus.setTextColor(getResources().getColor(R.color.red));
                } else {
                    approvalUserStatus.setTextColor(getResources().getColor(R.color.green));
                }
                if (!StringUtils.isEmpty(approvalPathModel.name)) {
                    // An entry named "System" is shown with the approval_error string instead of
                    // its name.
                    if (approvalPathModel.name.equals("System")) {
                        approvalUserName.setText(getString(R.string.approval_error));
                    } else {
                        approvalUserName.setText(approvalPathModel.name);
                    }

                } else {
                    approvalUserName.setText("");
                }
                approvalUserStatus.setText(getApprovalStatus(approvalPathModel.operationType));

                mLayoutApprovalPathInfo.addView(approvalPathView);
            }
        }
    }

    /**
     * Appends to data.approvalLogList, so the extra entries last only until the next fetch
     * replaces data. For status 0 or 3 it first adds a type 0 entry named after the current
     * approvers. It then adds a type 4 entry if the time in effectiveTimeSpan has passed. For
     * example, status 3 with that time one minute in the past adds both entries, and the type 4
     * entry becomes the last row.
     */
    private void addApprovalLogging() {
        if (data.approvalStatus == 0 || data.approvalStatus == 3) {
            ApprovalLogging approvalLogging = new ApprovalLogging();
            approvalLogging.remark = "待审批";
            approvalLogging.operationType = 0;
            approvalLogging.name = currentApprovalPerson();
            data.approvalLogList.add(approvalLogging);
        }

        if (data.approvalStatus == 0 || data.approvalStatus == 3) {
            if (approvalOvertime(data) <= 0) {
                ApprovalLogging approvalLogging = new ApprovalLogging();
                approvalLogging.remark = getString(R.string.approval_overtime);
                approvalLogging.operationType = 4;
                approvalLogging.name = getString(R.string.approval_overtime);
                data.approvalLogList.add(approvalLogging);
            }
        }
    }

    /**
     * Returns the milliseconds left until the time in effectiveTimeSpan. The text between the
     * first "(" and the first ")" is parsed as epoch milliseconds and the current time is
     * subtracted. For example, a value 90,000 above System.currentTimeMillis() gives 90000; zero
     * or less means the time has passed. A missing ")" makes substring throw, and non-numeric text
     * there makes parseLong throw.
     */
    private long approvalOvertime(ApprovalDTO approval) {
        long nowTime = System.currentTimeMillis();
        String comeDateString = approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        long remainingTime = comeTime - nowTime;

        return remainingTime;
    }

    /**
     * Joins the approvalName of each current approver with commas; for example, two approvers A
     * and B give "A,B". An empty list, or names that join to an empty string, yield the
     * no_approval_person text.
     */
    private String currentApprovalPerson() {
        String approvalPerson = "";
        String symbol = "";
        for (int i = 0; i < data.currentApprovalUser.size(); i++) {
            if (i != 0) {
                symbol = ",";
            }
            approvalPerson += symbol + data.currentApprovalUser.get(i).approvalName;
        }
        if (StringUtils.isEmpty(approvalPerson)) {
            approvalPerson = getString(R.string.no_approval_person);
        }
        return approvalPerson;
    }

    /**
     * Same computation as the overload above, applied to the field data.
     */
    private long approvalOvertime() {
        long nowTime = System.currentTimeMillis();
        String comeDateString = data.effectiveTimeSpan.substring(data.effectiveTimeSpan.indexOf("(") + 1, data.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        long remainingTime = comeTime - nowTime;

        return remainingTime;
    }

    /**
     * Returns false when no user is cached or when the cached uid equals the ApprovalUID of any
     * current approver. Otherwise it returns true, including for an empty approver list.
     * getApprovalStatus and isRefreshTenStatus branch on this for status 3.
     */
    private boolean currentPerson() {
        if (userInfo == null) {
            return false;
        }
        for (ApprovalUser approvalUser : data.currentApprovalUser
                ) {
            if (approvalUser.ApprovalUID.equals(userInfo.uid)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps codes 0 to 4 to display strings; any other code yields an empty string. For 3,
     * currentPerson() true gives the same text as 0, and false gives cast_approval. Log operation
     * types are passed through here too.
     */
    private String getApprovalStatus(int approvalStatus) {
        String status = "";
        switch (approvalStatus) {
            case 0:
                status = getString(R.string.user_wait_approve);
                break;
            case 1:
                status = getString(R.string.approval_through);
                break;
            case 2:
                status = getString(R.string.approval_reject);
                break;
            case 3:
                if (currentPerson()) {
                    status = getString(R.string.user_wait_approve);
                } else {
                    status = getString(R.string.cast_approval);
                }
                break;
            case 4:
                status = getString(R.string.cancel_approval);
                break;
        }
        return status;
    }

    /**
     * Returns false without sending anything when no reason is chosen. Otherwise it shows a
     * non-cancelable progress dialog, sends the rejection for data.approvalID and returns true at
     * once, before any reply arrives. The remark sent is the reason alone, or the reason and
     * remark joined by a comma: reason "X" with remark "Y" sends "X,Y".
     */
    private boolean reject() {
        if (checkValue()) {
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.send_submit));
            progressDialog.show(getFragmentManager(), "");
            // Read from the cache again rather than from the field; its uid identifies the
            // rejecting user.
            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
            TurnDownApprovalRequest request = new TurnDownApprovalRequest();
            request.uid = userInfo.uid;
            request.approvalId = data.approvalID;
            request.shortLinkType = 9;
            if (remarkString == null || remarkString.equals("")) {
                request.remark = reasonString;
            } else {
                request.remark = reasonString + "," + remarkString;
            }

            // On success the progress dialog reports it, the buttons are hidden so neither action
            // can be triggered again here, and changeStatus becomes 2. On failure a toast shows
            // the server message only for RequestErrorThrowable; other errors reach the progress
            // dialog with an empty message.
            CommonBusinessHelper.turnDownApproval(request).subscribe(
                    new Action1<TurnDownApprovalResponse>() {
                        @Override
                        public void call(TurnDownApprovalResponse turnDownApprovalResponse) {
                            progressDialog.loadSuccess(getString(R.string.reject_application));
                            mLayoutBtnLayout.setVisibility(View.GONE);
                            changeStatus = 2;
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String errorMsg = "";
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                errorMsg = error.getMessage();
                                int errorCode = error.getErrorCode();
                                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                            }
                            progressDialog.loadFailed(errorMsg);
                            progressDialog.loadFailed(errorMsg);
                        }
                    }
            );
            return true;
        } else {
            return false;
        }

    }

    private boolean checkValue() {
        if (reasonString == null || reasonString.equals("")) {
            ViewHelper.showToast(this.getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            return false;
        } else {
            return true;
        }

    }

    public void setOnEditFinishedListener(HotelApprovalDetailActivity.OnEditFinishedListener callBack) {
        onEditFinishedListener = callBack;
    }

    /**
     * Builds the pass confirmation with an optional remark field. The positive button dismisses
     * the dialog, copies the remark into remarkString and calls throughApproval; the negative
     * button only dismisses.
     */
    private void throughApprovalDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
        final EditText remark = (EditText) view.findViewById(R.id.remark_reason_edit);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.pass_approval_sure);
        builder.positiveText(R.string.pass);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.approval_normal);
        builder.positiveColorRes(R.color.approval_normal);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                remarkString = remark.getText().toString();
                if (throughApproval()) {
                    dialog.dismiss();
                }
            }
        });
        builder.build().show();
    }

    /**
     * Sends the pass for data.approvalID with the cached user's uid, adding the remark only when
     * it is non-empty, and returns true without waiting for the reply. Success hides the buttons
     * and sets changeStatus to 1; failures are reported as in reject.
     */
    public boolean throughApproval() {

        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        final ApprovedApprovalRequest request = new ApprovedApprovalRequest();
        request.uid = userInfo.uid;
        request.approvalId = data.approvalID;
        request.shortLinkType = 9;
        if (!(remarkString == null || remarkString.equals(""))) {
            request.remark = String.valueOf(remarkString);
        }
        CommonBusinessHelper.approvedApproval(request).subscribe(
                new Action1<ApprovedApprovalResponse>() {
                    @Override
                    public void call(ApprovedApprovalResponse approvedApprovalResponse) {
                        progressDialog.loadSuccess(getString(R.string.approval_through));
                        mLayoutBtnLayout.setVisibility(View.GONE);
                        changeStatus = 1;
                    }

                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String errorMsg = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            errorMsg = error.getMessage();
                            int errorCode = error.getErrorCode();
                            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                        }
                        progressDialog.loadFailed(errorMsg);
                        progressDialog.loadFailed(errorMsg);
                    }
                }
        );
        return true;
    }

    public void nextApproval() {
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", data.approvalID);
        intent.putExtra("Remark", remarkString);
        startActivity(intent);
    }


    /**
     * Fetches the record by id. Each success re-runs setData, addView and isRefreshTenStatus and
     * removes the loading fragment, so this one method serves the first load and every timer or
     * push refresh. On a RequestErrorThrowable the loading fragment, if still present, shows the
     * error code and message; other errors leave the screen as it was.
     */
    public void getApprovalInfo(int approvalID) {
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        request.approvalId = approvalID;
        request.shortLinkType = 9;

        CommonBusinessHelper.getApprovalInfo(request).subscribe(new Action1<GetApprovalInfoResponse>() {
            @Override
            public void call(GetApprovalInfoResponse getApprovalInfoResponse) {
                setData(getApprovalInfoResponse.approvalInfo);
                addView();
                isRefreshTenStatus(getApprovalInfoResponse.approvalInfo);
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment mLoadingFragment = findLoadingFragment();
                    if (mLoadingFragment != null) {
                        mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(),
                                requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    private void isRefreshTenStatus(ApprovalDTO data) {
        // Because && binds tighter than ||, polling runs for status 0 in every case and for status
        // 3 only when currentPerson() is true; anything else cancels the timer. The task runs at
        // once and then every 1000 ms on the timer's thread, and it only sends a message, so the
        // refresh itself runs in the handler.
        if (data.approvalStatus == 0 || data.approvalStatus == 3 && currentPerson()) {
            task = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = time++;
                    mHandler1.sendMessage(message);
                }
            };
            // A new TimerTask is built on every call, but it is only scheduled while timer is
            // null. After a cancel, timer stays non-null, so later calls schedule nothing.
            if (timer == null) {
                timer = new Timer(true);
                timer.schedule(task, 0, 1000); //立即开始，每1000ms执行一次
            }
        } else {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so its messages
     * are handled on the main thread, where views may be changed. Since what counts ticks from 1
     * at one per second, it first hits a multiple of 30 on the 30th tick, about 29 s after
     * scheduling, then on the 60th, so getApprovalInfo runs about every 30 seconds.
     */
    public Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what % 30 == 0) {
                getApprovalInfo(data.approvalID);
            }
        }
    };

    private void registerReceiver() {
        // Listens only for in-process broadcasts with action "ACTION" and passes any "PushModel"
        // extra to onReceivePushMsg; onDestroy unregisters the receiver.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null) {
                    onReceivePushMsg((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
            }
        };

        //注册广播接收者
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
    }

    private void onReceivePushMsg(YunBarPushModel model) {
        switch (model.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:

                // Push actions 6001–6004 refresh the screen only when the alert text contains
                // "火车" and model.infoId, which must parse as an int or parseInt throws, is the
                // shown approval.
                if (model.alert.contains("火车") && data != null
                        && Integer.parseInt(model.infoId) == data.approvalID) {
                    // Reuses the normal fetch, which redraws the screen and re-evaluates polling
                    // for the new status.
                    getApprovalInfo(data.approvalID);
                }
                break;

            default:
                break;
        }
    }

}
