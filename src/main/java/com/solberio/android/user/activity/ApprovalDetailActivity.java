/*
 * Shows one approval request and lets the user approve or reject it: approver, deadline, amount,
 * policy result, order rows, passengers and the approval log. onCreate either takes an ApprovalDTO
 * passed in the intent under "model", binds it at once and may start a one-second timer, or shows
 * a loading view and fetches the approval by the "approvalId" extra through ApiService.
 * setApproval or setScheduleItem must set approval before bindDetail, which returns early while it
 * is null. submitApprove and submitReject read the remark and rejectReason fields instead of
 * taking parameters, show a non-cancelable progress dialog and send a request. Going back returns
 * resultStatus under "status" with result code 200.
 */
package com.solberio.android.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.adapter.ReasonAdapter;
import com.solberio.android.business.account.ApprovalCustomer;
import com.solberio.android.business.account.ApprovalDTO;
import com.solberio.android.business.account.ApprovalDetailRequest;
import com.solberio.android.business.account.ApprovalLogging;
import com.solberio.android.business.account.ApprovalPassRequest;
import com.solberio.android.business.account.ApprovalRejectRequest;
import com.solberio.android.business.account.ApprovalUser;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.YunBarPushModel;
import com.solberio.android.business.flight.FlightListRequest;
import com.solberio.android.common.activity.SelectApprovalGroupActivity;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.flight.api.FlightApi;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.user.helper.ApprovalInfoHelper;
import com.solberio.android.user.model.ScheduleItemViewModel;
import com.solberio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ApprovalDetailActivity extends BaseActivity {
    public static final String TAG = "ApprovalDetailActivity";

    @Bind(R.id.approval_user)
    TextView mTvApprovalUser;
    @Bind(R.id.approval_finish_date)
    TextView mTvApprovalFinishDate;
    @Bind(R.id.coach_type)
    TextView mTvCoachType;
    @Bind(R.id.remain_approval_time)
    TextView mTvRemainApprovalTime;
    @Bind(R.id.current_approval_person_title)
    TextView mTvCurrentApprovalPersonTitle;
    @Bind(R.id.current_approval_person)
    TextView mTvCurrentApprovalPerson;
    @Bind(R.id.total_price_title)
    TextView mTvTotalPriceTitle;
    @Bind(R.id.total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.policy_title_layout)
    LinearLayout mLayoutPolicyTitleLayout;
    @Bind(R.id.policy_text)
    TextView mTvPolicyText;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.apply_time)
    TextView mTvApplyTime;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassengerLayout;
    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;
    @Bind(R.id.approval_layout)
    RippleView approvalLayout;
    @Bind(R.id.reject_layot)
    RippleView mRejectLayout;

    @Bind(R.id.approval_info)
    LinearLayout mLayoutApprovalInfo;
    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;
    @Bind(R.id.approval_text)
    TextView mTvApprovalText;

    private UserInfoResponse userInfo;

    /**
     * Set from the "isUserApproval" extra, which defaults to false. bindDetail shows the approve
     * and reject buttons only when this is true.
     */
    boolean userApproval = false;
    int page = 1;

    boolean rejecting = false;
    boolean submitted = false;
    boolean pending = false;

    /**
     * Returned to the caller under "status" in onBackPressed; it starts at 10.
     */
    int resultStatus = 10;
    /**
     * policyPersonView, passengerNameView and passengerDepartmentView are reassigned for every
     * passenger row that bindDetail inflates. After binding they hold the last row's views.
     */
    TextView policyPersonView;

    TextView passengerNameView;
    /**
     * Points at the reason view of the most recently created reject dialog; each new dialog
     * replaces it.
     */
    TextView remarkReasonView;
    TextView passengerDepartmentView;
    /**
     * Free-text note sent with approve and reject. submitReject joins it after rejectReason with a
     * comma, and openApprovalGroup passes it on as "Remark".
     */
    String remark;
    /**
     * 拒绝原因
     */
    String rejectReason;

    /**
     * Created at most once by scheduleTimer and cancelled in onDestroy.
     */
    private Timer timer;
    TimerTask timerTask;
    /**
     * Copied into a new spinner adapter each time createRejectDialog runs.
     */
    ArrayList<String> rejectReasons;
    public Handler handler = new DetailHandler(this);
    ScheduleItemViewModel scheduleItem;

    /**
     * The approval on screen. setApproval and setScheduleItem keep it equal to
     * scheduleItem.flightApprovalItem. bindDetail both reads it and appends extra log entries to
     * its approvalLogList.
     */
    ApprovalDTO approval;
    ApprovalInfoHelper approvalHelper;

    ScheduleCallback callback;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    public interface ScheduleCallback {
        void onLoaded(ScheduleItemViewModel schedulerItem);
    }


    /**
     * Clears rejecting before opening the approve dialog, so the flag records which of the two
     * dialogs was opened last.
     */
    @OnClick(R.id.approval_btn)
    public void approval() {
        rejecting = false;
        showApproveDialog();
    }

    /**
     * Sets rejecting and builds a fresh reject dialog on every tap, so remarkReasonView always
     * follows the newest dialog.
     */
    @OnClick(R.id.reject_btn)
    public void rejectBtn() {
        rejecting = true;
        createRejectDialog().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because bind looks up every @Bind id
        // in the activity's view and fails on any id that is missing.
        setContentView(R.layout.approval_detail_layout);
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        // On API 21 and up the status bar is made transparent and the layout extends under it, so
        // the placeholder is set INVISIBLE to keep its height as spacing. On older versions
        // content is not drawn under the status bar, so the placeholder is set GONE and takes no
        // space.
        View statusBar = findViewById(R.id.place_holder_view);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            statusBar.setVisibility(View.INVISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
        }
        // Fetched once here and read by isCurrentUserApprover. submitApprove and submitReject
        // fetch the user again.
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        // The flight list request is sent on every create, whichever branch below loads the
        // approval.
        loadFlightInfo();

        userApproval = getIntent().getBooleanExtra("isUserApproval", false);
        // With a serialized model the screen binds immediately, without a network call. Otherwise
        // approvalId defaults to 0 when the extra is absent, and the detail is fetched while a
        // loading view covers loading_container.
        if (getIntent().getSerializableExtra("model") != null) {
            setApproval((ApprovalDTO) getIntent().getSerializableExtra("model"));
            bindDetail();
            scheduleTimer((ApprovalDTO) getIntent().getSerializableExtra("model"));
        } else {
            showLoading(R.id.loading_container,TAG, ContextCompat.getColor(this, R.color.blue));
            loadApproval(getIntent().getIntExtra("approvalId", 0));
        }
        registerReceiver();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown task from running again after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        // broadcastManager is null only if onCreate never reached registerReceiver.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The caller receives result code 200 with the current resultStatus, however the screen
        // was used.
        Intent intent = new Intent();
        intent.putExtra("status", resultStatus);
        setResult(200, intent);
        super.onBackPressed();
    }

    /**
     * Uses the same businessType 9 as the pass and reject requests. The result goes to
     * LoadApprovalSuccessCallback or LoadApprovalErrorCallback, both built on this activity.
     * handlePush also calls this to refresh the approval on screen.
     */
    public void loadApproval(int approvalId) {
        ApprovalDetailRequest request = new ApprovalDetailRequest();
        request.approvalId = approvalId;
        request.businessType = 9;
        ApiService.getApprovalDetail(request)
                .subscribe(new LoadApprovalSuccessCallback(this),
                        new LoadApprovalErrorCallback(this));
    }

    /**
     * Sends an empty FlightListRequest, and the outcome goes to the flight info callbacks.
     */
    private void loadFlightInfo() {
        FlightListRequest flightListRequest = new FlightListRequest();
        FlightApi.getFlightList(flightListRequest)
                .subscribe(new FlightInfoSuccessCallback(this),
                        new FlightInfoErrorCallback(this));
    }


    /**
     * Inflates a new dialog view on each call. The spinner adapter gets the spinner's prompt text
     * plus all rejectReasons, and item selection goes to a ReasonSelectedListener on this
     * activity. The dialog's button listener is a CallPhoneListener built on this activity.
     */
    public Dialog createRejectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        final TextView reasonEditView = (TextView) view.findViewById(R.id.remark_reason_edit);
        // Kept in a field so code outside this method can read the text typed into this dialog.
        remarkReasonView = reasonEditView;
        Spinner reasonSpinner = (Spinner) view.findViewById(R.id.spinner_reason);
        ReasonAdapter adapter = new ReasonAdapter(this, reasonSpinner.getPrompt().toString());
        adapter.addAll(rejectReasons);

        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setOnItemSelectedListener(new ReasonSelectedListener(this));
        Dialog dialog = DialogHelper.createDialog(this, R.string.rejection_reason, view,
                new CallPhoneListener(this));
        return dialog;
    }

    /**
     * Takes approval from the item. A null flightApprovalItem therefore leaves approval null,
     * which makes bindDetail return without binding.
     */
    public void setScheduleItem(ScheduleItemViewModel scheduleItem) {
        this.scheduleItem = scheduleItem;
        this.approval = scheduleItem.flightApprovalItem;
    }

    /**
     * Wraps the DTO in a new ScheduleItemViewModel so that scheduleItem and approval describe the
     * same approval.
     */
    public void setApproval(ApprovalDTO approval) {
        ScheduleItemViewModel view = new ScheduleItemViewModel();
        view.flightApprovalItem = approval;
        scheduleItem = view;
        this.approval = approval;
    }

    public void bindDetail() {
        if (approval == null) {
            return;
        }
        approvalHelper = new ApprovalInfoHelper(approval, getApplicationContext());
        // Buttons show only when the status is 0 or 3, the deadline has not passed and
        // userApproval is set. Because && stops at the first false, remainingTime() is parsed only
        // after the status check passes.
        if ((approval.approvalStatus == 3 || approval.approvalStatus == 0) && remainingTime() > 0 && userApproval) {
            mLayoutBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutBtnLayout.setVisibility(View.GONE);
        }

        // Loaded from assets on each bind; createFromAsset throws if the font file is missing from
        // assets.
        Typeface yPinTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        if (StringUtils.isEmpty(approval.approvalName)) {
            mTvApprovalUser.setText("");
        } else {
            mTvApprovalUser.setText(approval.approvalName);
        }

        mTvApprovalFinishDate.setText(approvalHelper.getFinishDate());


        // The four header rows change meaning by state. When the helper reports "finish" or the
        // status is neither 0 nor 3, they show approver names, order total and policy result, and
        // the policy row is hidden. Otherwise they show remaining time, approver names and order
        // total, and the policy result moves to mTvPolicyText with its row visible.
        if (approvalHelper.getRemainingTime().equals("finish") || (approval.approvalStatus != 0 && approval.approvalStatus != 3)) {
            mTvCoachType.setText(getString(R.string.current_approval_person));
            mTvRemainApprovalTime.setText(currentApprovalNames());

            mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.gray_3));
            //支付金额
            mTvCurrentApprovalPersonTitle.setText(getString(R.string.order_total));


            // Whole amounts are cast to int so no fraction is shown; for example 1200.0 becomes
            // "1200". Amounts with a fraction go through formatAmount instead.
            if (StringUtils.hasDecimal(approval.orderAmount)) {
                mTvCurrentApprovalPerson.setText(StringUtils.formatPrice(getApplicationContext(), "" + StringUtils.formatAmount(approval.orderAmount)));
            } else {
                mTvCurrentApprovalPerson.setText(StringUtils.formatPrice(getApplicationContext(), "" + (int) approval.orderAmount));
            }

            mTvCurrentApprovalPerson.setTextColor(getResources().getColor(R.color.red));
            mTvCurrentApprovalPerson.setTypeface(yPinTypeface);

            //违反政策
            mTvTotalPriceTitle.setText(getString(R.string.policy_violation));

            mTvTotalPrice.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));

            mLayoutPolicyTitleLayout.setVisibility(View.GONE);


        } else {
            //剩余时间
            mTvCoachType.setText(getString(R.string.approval_surplus_time));
            mTvCurrentApprovalPersonTitle.setText(getString(R.string.current_approval_person));
            mTvTotalPriceTitle.setText(getString(R.string.order_total));
            mLayoutPolicyTitleLayout.setVisibility(View.VISIBLE);

            mTvRemainApprovalTime.setText(approvalHelper.getRemainingTime());
            mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.red));
            mTvCurrentApprovalPerson.setText(currentApprovalNames());
            if (StringUtils.hasDecimal(approval.orderAmount)) {
                mTvTotalPrice.setText(StringUtils.formatPrice(getApplicationContext(), StringUtils.formatAmount(approval.orderAmount)));
            } else {
                mTvTotalPrice.setText(StringUtils.formatPrice(getApplicationContext(), "" + (int) approval.orderAmount));
            }

            mTvTotalPrice.setTypeface(yPinTypeface);
            mTvTotalPrice.setTextColor(getResources().getColor(R.color.red));
            mTvPolicyText.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));


        }

        // Concatenating with an empty string turns the numeric id into text. Calling setText with
        // an int would look the value up as a string resource id.
        mTvOrderId.setText("" + approval.approvalID);
        mTvApplyTime.setText(approvalHelper.getApplyTime());

        mTvApprovalStatus.setText(getStatusText(approval.approvalStatus));
        mTvApprovalText.setText(approval.orderHead);


        // With exactly two orders the rows are labelled outbound and return, and the header text
        // stays. With any other count each row repeats orderHead, the header text is hidden and
        // the first row's divider is removed. An empty list leaves earlier rows in place.
        if (approval.orderList.size() != 0) {
            mLayoutApprovalInfo.removeAllViews();
            for (int i = 0; i < approval.orderList.size(); i++) {
                View orderView = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                TextView orderText = (TextView) orderView.findViewById(R.id.go_and_back);
                View line = orderView.findViewById(R.id.line);
                if (approval.orderList.size() == 2) {
                    if (i == 0) {
                        orderText.setText(getString(R.string.depart_tip));
                    } else {
                        orderText.setText(getString(R.string.back_trip));
                    }
                } else {
                    if (i == 0) {
                        line.setVisibility(View.GONE);
                    }
                    mTvApprovalText.setVisibility(View.GONE);
                    orderText.setText(approval.orderHead);
                }
                // Each row is tagged with its own order and gets its own CancelClickListener built
                // on this activity.
                orderView.setTag(approval.orderList.get(i));
                orderView.setOnClickListener(new CancelClickListener(this));
                mLayoutApprovalInfo.addView(orderView);
            }
        }

        // The container is cleared only when passengers exist, so an empty list keeps any rows
        // from an earlier bind.
        if (approval.passengers.size() != 0) {
            mLayoutPassengerLayout.removeAllViews();
            for (ApprovalCustomer passenger : approval.passengers) {
                View view = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);
                passengerDepartmentView = (TextView) view.findViewById(R.id.passenger);
                passengerNameView = (TextView) view.findViewById(R.id.passenger_name);
                policyPersonView = (TextView) view.findViewById(R.id.policy_person);

                passengerNameView.setText(passenger.customerName);
                passengerDepartmentView.setText(passenger.departmentName);
                policyPersonView.setText(approvalHelper.getPolicyPerson(passenger));

                mLayoutPassengerLayout.addView(view);
            }
        }

        // addApprovalLogs runs before the rows are built, so its extra pending or overtime entries
        // appear last. They are appended to the DTO itself, so each bindDetail on the same object
        // adds them again. It runs only when the server sent at least one log.
        if (approval.approvalLogList.size() != 0) {
            addApprovalLogs();
            mLayoutApprovalPathInfo.removeAllViews();
            for (int i = 0; i < approval.approvalLogList.size(); i++) {
                ApprovalLogging approvalLogging = approval.approvalLogList.get(i);
                View approvalPath = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);
                ImageView circleIcon = (ImageView) approvalPath.findViewById(R.id.circle_icon);
                TextView dottedLine = (TextView) approvalPath.findViewById(R.id.dotted_line);
                TextView userNameView = (TextView) approvalPath.findViewById(R.id.approval_user_name);
                TextView remarkView = (TextView) approvalPath.findViewById(R.id.approval_remark);
                TextView approvalStatusView = (TextView) approvalPath.findViewById(R.id.approval_user_status);
                // The last entry gets the red finish icon and no dotted connector; every earlier
                // entry gets the green start icon.
                if (i == approval.approvalLogList.size() - 1) {
                    circleIcon.setImageResource(R.drawable.ic_finish_red);
                    dottedLine.setVisibility(View.GONE);
                } else {
                    circleIcon.setImageResource(R.drawable.ic_start_green);
                }
                remarkView.setText("备注：" + approvalLogging.remark);
                approvalStatusView.setText(getStatusText(approvalLogging.operationType));
                // Operation types 2 and 4 are shown in red and all others in green. getStatusText
                // maps these same numbers.
                if (approvalLogging.operationType == 2 || approvalLogging.operationType == 4) {
                    approvalStatusView.setTextColor(getResources().getColor(R.color.red));
                } else {
                    approvalStatusView.setTextColor(getResources().getColor(R.color.green));
                }
                if (!StringUtils.isEmpty(approvalLogging.name)) {
                    // A log named "System" shows the approval_error string instead of the name.
                    if (approvalLogging.name.equals("System")) {
                        userNameView.setText(getString(R.string.approval_error));
                    } else {
                        userNameView.setText(approvalLogging.name);
                    }

                } else {
                    userNameView.setText("");
                }

                mLayoutApprovalPathInfo.addView(approvalPath);
            }
        }
    }

    private void addApprovalLogs() {
        // Status 0 adds a pending entry named after the current approvers. Status 0 or 3 with a
        // deadline at or before now adds an overtime entry with operationType 4. A pending,
        // expired approval therefore gets both entries, in that order.
        if (approval.approvalStatus == 0) {
            ApprovalLogging pendingLogging = new ApprovalLogging();
            pendingLogging.remark = "待审批";
            pendingLogging.operationType = 0;
            pendingLogging.name = currentApprovalNames();
            approval.approvalLogList.add(pendingLogging);
        }

        if (approval.approvalStatus == 0 || approval.approvalStatus == 3) {
            if (remainingTimeOf(approval) <= 0) {
                ApprovalLogging overTimeApprovalLogging = new ApprovalLogging();
                overTimeApprovalLogging.remark = getString(R.string.approval_overtime);
                overTimeApprovalLogging.operationType = 4;
                overTimeApprovalLogging.name = getString(R.string.approval_overtime);
                approval.approvalLogList.add(overTimeApprovalLogging);
            }
        }

    }

    /**
     * Reads the digits between the first "(" and the first ")" of effectiveTimeSpan as epoch
     * milliseconds and subtracts now. For example, "(90000)" at now 30000 gives 60000; a result at
     * or below 0 means the deadline has passed. A missing parenthesis or non-numeric text throws.
     */
    private long remainingTimeOf(ApprovalDTO approval) {
        long now = System.currentTimeMillis();

        String timeSpan = approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")"));
        return Long.parseLong(timeSpan) - now;
    }

    /**
     * Joins the current approvers' names with commas; for example, A and B give "A,B". The
     * separator becomes "," once i passes 0. When StringUtils.isEmpty reports the joined text
     * empty, such as for an empty list, the no_approval_person string is returned.
     */
    private String currentApprovalNames() {
        String names = "";
        String line = "";
        for (int i = 0; i < approval.currentApprovalUser.size(); i++) {
            if (i != 0) {
                line = ",";
            }
            names = names + line + approval.currentApprovalUser.get(i).approvalName;
        }
        if (StringUtils.isEmpty(names)) {
            names = getString(R.string.no_approval_person);
        }
        return names;
    }

    /**
     * Same computation as remainingTimeOf, applied to the approval field.
     */
    private long remainingTime() {
        long now = System.currentTimeMillis();

        String timeSpan = approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")"));
        return Long.parseLong(timeSpan) - now;
    }

    /**
     * Returns false when userInfo is null or when any current approver's ApprovalUID equals
     * userInfo.uid. Otherwise it returns true, including when the approver list is empty.
     * getStatusText and scheduleTimer branch on this result.
     */
    private boolean isCurrentUserApprover() {
        if (userInfo != null) {
            for (ApprovalUser approvalUser : approval.currentApprovalUser) {
                if (approvalUser.ApprovalUID.equals(userInfo.uid)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Maps codes 0 to 4 to strings, and any other code gives an empty string. Code 3 picks between
     * two texts using isCurrentUserApprover. This serves both approval.approvalStatus and log
     * operationType values.
     */
    private String getStatusText(int status) {
        String approvalStatus = "";
        switch (status) {
            case 0:
                approvalStatus = getString(R.string.user_wait_approve);
                break;
            case 1:
                approvalStatus = getString(R.string.approval_through);
                break;
            case 2:
                approvalStatus = getString(R.string.approval_reject);
                break;
            case 3:
                if (isCurrentUserApprover()) {
                    approvalStatus = getString(R.string.user_wait_approve);
                } else {
                    approvalStatus = getString(R.string.cast_approval);

                }
                break;
            case 4:
                approvalStatus = getString(R.string.cancel_approval);
                break;
        }
        return approvalStatus;
    }

    /**
     * Returns false without sending anything when no reason is chosen. Otherwise it returns true
     * as soon as the request is subscribed, before the server answers. The user cannot cancel the
     * progress dialog, so it is handed to both result callbacks.
     */
    final boolean submitReject() {
        if (!validateReason()) {
            return false;
        }
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);

        progressDialogFragment.setMessage(getString(R.string.send_submit));
        progressDialogFragment.show(getFragmentManager(), "");

        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        ApprovalRejectRequest request = new ApprovalRejectRequest();
        request.uid = userInfo.uid;
        request.approvalId = approval.approvalID;
        request.businessType = 9;
        // For example, reason "R" and remark "note" are sent as "R,note"; a null or empty remark
        // sends the reason alone.
        if (remark != null && !remark.equals("")) {
            request.remark = rejectReason + "," + remark;
        } else {
            request.remark = rejectReason;
        }
        ApiService.rejectApproval(request)
                .subscribe(new ServiceClickListener(this, progressDialogFragment),
                        new MapClickListener(this, progressDialogFragment));
        return true;
    }

    private boolean validateReason() {
        // Shows the select_rejection_reason message on the content view and blocks submission
        // while rejectReason is null or empty.
        if (rejectReason == null || rejectReason.equals("")) {
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            return false;
        }
        return true;
    }

    public void setCallback(ScheduleCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a new dialog on each call around the remark field from approval_through_dialog. That
     * field and this activity are given to PassApprovalCallback.
     */
    private void showApproveDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
        final EditText remarkReasonView = (EditText) view.findViewById(R.id.remark_reason_edit);
        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(this);
        materialDialogBuilder.a(R.string.pass_approval_sure);
        materialDialogBuilder.v(R.string.pass);
        materialDialogBuilder.D(R.string.cancel);
        materialDialogBuilder.B(R.color.approval_normal);
        materialDialogBuilder.x(R.color.approval_normal);
        materialDialogBuilder.customView(view, false);
        materialDialogBuilder.a(new PassApprovalCallback(this,remarkReasonView));
        MaterialDialog dialog = materialDialogBuilder.build();
        dialog.show();
    }

    /**
     * Unlike submitReject, nothing is validated. The remark is attached only when non-empty;
     * otherwise the request's field keeps its default. The method returns true once the request is
     * subscribed.
     */
    public boolean submitApprove() {
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);

        progressDialogFragment.setMessage(getString(R.string.send_submit));
        progressDialogFragment.show(getFragmentManager(), "");

        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        ApprovalPassRequest request = new ApprovalPassRequest();
        request.uid = userInfo.uid;
        request.approvalId = approval.approvalID;
        request.businessType = 9;
        if (remark != null && !remark.equals("")) {
            request.remark = String.valueOf(remark);
        }
        ApiService.passApproval(request)
                .subscribe(new SubmitPassSuccessCallback(this, progressDialogFragment),
                        new SubmitPassErrorCallback(this, progressDialogFragment));
        return true;
    }

    /**
     * Hands the approval id and the current remark to SelectApprovalGroupActivity under the
     * "ApprovalID" and "Remark" extras.
     */
    public void openApprovalGroup() {
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", approval.approvalID);
        intent.putExtra("Remark", remark);
        startActivity(intent);
    }

    private void scheduleTimer(ApprovalDTO approval) {
        // The countdown runs only for status 0, or for status 3 when isCurrentUserApprover is
        // true; in any other case an existing timer is cancelled. Scheduling happens only while
        // timer is null, so only the first task created is ever scheduled. It runs at once and
        // then every 1000 ms on a daemon thread.
        if (!((approval.approvalStatus == 0) || (approval.approvalStatus == 3 && isCurrentUserApprover()))) {
            if (timer != null) {
                timer.cancel();
            }
            return;
        }
        timerTask = new CountdownTask(this);
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(timerTask, 0, 1000);
        }
    }

    private void registerReceiver() {
        // Listens for local broadcasts with action "ACTION" through an ApprovalReceiver on this
        // activity. The manager and receiver are kept in fields so onDestroy can unregister them.
        broadcastManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        receiver = new ApprovalReceiver(this);
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Push actions 6001 to 6004 reload the shown item only when the alert text contains "机票". infoId
     * must hold an int, or parseInt throws.
     */
    private void handlePush(YunBarPushModel yunBarPushModel) {
        // Any other action is ignored, and nothing is reloaded before approval has been set.
        switch (yunBarPushModel.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                if (yunBarPushModel.alert.contains("机票") && approval != null
                        && Integer.parseInt(yunBarPushModel.infoId) == approval.approvalID) {
                    loadApproval(approval.approvalID);
                }
                break;
        }
    }
}
