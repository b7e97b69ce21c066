/*
 * Shows one hotel approval request and lets a current approver pass or reject it. onCreate either
 * renders an ApprovalDTO handed over in the intent or shows a loading view and fetches it by
 * approvalId. Each loaded DTO goes through setApproval, renderDetail and updateRefreshTimer, whose
 * one-second Timer ticks reach MessageHandler on the main thread for countdown updates and
 * periodic reloads. Pass and reject dialogs store remark and rejectReason in fields before
 * submitting, and success sets resultStatus, which onBackPressed returns to the caller.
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
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.viewModel.HotelApprovalDetailViewModel;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class HotelApprovalDetailActivity extends BaseActivity {

    /**
     * Also the tag of the loading fragment that onCreate adds while the approval is fetched.
     */
    public static final String TAG = "HotelApprovalDetailActivity";


    /**
     * These package-private fields are filled by the view binder during ButterKnife.bind(this) in
     * onCreate and stay null before that.
     */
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
    /**
     * Holds the order row that renderDetail inflates; approvalInfo reads this container's own tag
     * as the order id.
     */
    @Bind(R.id.approval_info)
    LinearLayout mLayoutApprovalInfo;
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.apply_time)
    TextView mTvApplyTime;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    @Bind(R.id.hotel_consumer_name)
    LinearLayout mLayoutConsumer;
    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;
    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;

    /**
     * Created at most once in updateRefreshTimer and cancelled either there or in onDestroy.
     */
    private Timer refreshTimer;

    private LocalBroadcastManager localBroadcastManager;

    private BroadcastReceiver pushReceiver;

    /**
     * Reassigned each time createRejectDialog inflates a dialog; RejectDialogCallback reads the
     * remark from it on OK.
     */
    TextView remarkView;

    int pageIndex = 1;

    boolean isRejecting = false;

    /**
     * From the intent extra, default false; renderDetail shows the pass and reject buttons only
     * when it is true.
     */
    boolean isUserApproval;

    /**
     * Null until loadRejectReasons succeeds; ReasonSelectedListener indexes into it by spinner
     * row.
     */
    ArrayList<String> rejectReasons;

    ScheduleItemCallback scheduleItemListener;

    TimerTask refreshTask;

    /**
     * Null until a non-prompt spinner row is picked; submitRejection sends nothing while it is
     * null or empty.
     */
    String rejectReason;
    /**
     * Last text taken from the pass or reject dialog, read when the request is built.
     */
    String remark;
    /**
     * Stays 10 unless a pass (1) or reject (2) succeeds; onBackPressed returns it as the "status"
     * extra.
     */
    int resultStatus = 10;
    /**
     * setApproval and setScheduleItem keep scheduleItem.hotelApprovalItem and approval pointing at
     * the same DTO.
     */
    ScheduletemViewModel scheduleItem;
    /**
     * Rebuilt by every renderDetail call; MessageHandler ignores ticks while it is still null.
     */
    HotelApprovalDetailViewModel approvalInfoHelper;

    ApprovalDTO approval;
    /**
     * Cached user read once in onCreate; isCurrentUserNotApprover compares its uid against the
     * current approvers.
     */
    UserInfoResponse currentUser;

    /**
     * Built with the activity on the main thread, so messages that RefreshTimerTask sends from the
     * timer thread are handled there.
     */
    public Handler handler = new MessageHandler(this);

    @OnClick(R.id.approval_btn)
    public void approval() {
        isRejecting = false;
        showPassDialog();
    }

    @OnClick(R.id.reject_btn)
    public void rejectBtn() {
        isRejecting = true;
        createRejectDialog().show();
    }

    @OnClick(R.id.approval_info)
    public void approvalInfo() {
        // With no orders there is no detail screen to open, so the tap is ignored.
        if(approval.orderList.size() == 0) return;

        String key = (String) mLayoutApprovalInfo.getTag();
        Intent intent = new Intent();
        intent.putExtra("orderId", key);
        intent.setClass(this, HotelOrderDetailActivity.class);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_approval_layout);

        // Binding has to come after setContentView, because the views it looks up only exist once
        // the layout is inflated.
        ButterKnife.bind(this);

        setUpToolbar();

        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View view = findViewById(R.id.place_holder_view);
        // On API 21 and up the content is laid out behind a transparent status bar, and the
        // placeholder stays INVISIBLE so it still takes up space; below that it is GONE and takes
        // none.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // Read once here; the submit methods read the cached user again when they build their
        // requests.
        currentUser = CacheManager.getInstance().getUserInfo(getApplicationContext());

        Intent intent = getIntent();

        isUserApproval = intent.getBooleanExtra("isUserApproval", false);

        // With a DTO in the intent the screen renders at once with no loading view; otherwise it
        // is fetched by the "approvalId" extra, which defaults to 0.
        if (getIntent().getSerializableExtra("model") != null) {
            setApproval((ApprovalDTO) intent.getSerializableExtra("model"));
            renderDetail();
            updateRefreshTimer((ApprovalDTO) getIntent().getSerializableExtra("model"));
        } else {
            addLoadingFragment(R.id.loading_container, TAG,
                    ContextCompat.getColor(this, R.color.blue));
            // The loading view stays until ApprovalInfoSuccessListener removes it or
            // ApprovalInfoErrorListener turns it into an error view.
            loadApprovalInfo(getIntent().getIntExtra("approvalId", 0));

        }

        // Registered on both paths; handlePush reloads only once approval is set.
        registerPushReceiver();

        // Reasons arrive asynchronously, and rejectReasons stays null until the request succeeds.
        loadRejectReasons();
    }

    @Override
    protected void onDestroy() {

        // Cancelling stops ticks from reaching this activity after it is destroyed.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(pushReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // setResult has to run before super.onBackPressed finishes the activity, or the caller
        // would not receive the result code 200 and the status extra.
        Intent intent = new Intent();
        intent.putExtra("status", resultStatus);
        setResult(200, intent);
        super.onBackPressed();
    }

    private void loadRejectReasons() {

        GetRejectReasonRequest request = new GetRejectReasonRequest();

        // Success stores the list in rejectReasons; errors are swallowed.
        FlightBussinessHelper.getRejectReason(request).subscribe(new RejectReasonSuccessListener(this),
                new RejectReasonErrorListener(this));
    }


    public Dialog createRejectDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.approval_reject_dialog_layout, null, false);

        // Kept in a field because the confirm callback reads the remark after the dialog is shown.
        remarkView = (TextView) view.findViewById(R.id.remark_reason_edit);

        Spinner rejectSpinner = (Spinner) view.findViewById(R.id.spinner_reason);
        // The spinner's prompt text goes to ReasonAdapter as the placeholder shown in row 0.
        String emptyText = rejectSpinner.getPrompt().toString();
        ReasonAdapter adapter = new ReasonAdapter(this, emptyText);
        adapter.addAll(rejectReasons);
        rejectSpinner.setAdapter(adapter);
        // Row 0 leaves rejectReason unchanged, so a reason picked in an earlier dialog still
        // counts until another row is chosen.
        rejectSpinner.setOnItemSelectedListener(new ReasonSelectedListener(this));

        // RejectDialogCallback decides whether the dialog closes after OK.
        return DialogHelper.createDialog(this, R.string.rejection_reason, view, new RejectDialogCallback(this));
    }

    public void setScheduleItem(ScheduletemViewModel item) {
        this.scheduleItem = item;
        this.approval = item.hotelApprovalItem;
    }

    /**
     * Wraps a bare approval in a new ScheduletemViewModel so scheduleItem and approval always
     * refer to the same DTO.
     */
    public void setApproval(ApprovalDTO hotelApprovalItem) {
        ScheduletemViewModel s = new ScheduletemViewModel();
        s.hotelApprovalItem = hotelApprovalItem;
        this.scheduleItem = s;
        this.approval = hotelApprovalItem;
    }

    /**
     * Does nothing while approval is null; otherwise it fills the header, then either the open or
     * the closed layout, then the order, passenger and approval-path lists.
     */
    public void renderDetail() {

        if (approval != null) {

            // A fresh helper is made for every DTO, so the countdown and dates always read the
            // current approval.
            approvalInfoHelper = new HotelApprovalDetailViewModel(getApplicationContext(), approval);

            // Buttons need status 0 or 3, a deadline still ahead and the user-approval entry; for
            // example, status 3 with 5000 ms left and isUserApproval true shows them, while the
            // same case with the deadline passed hides them.
            if ((approval.approvalStatus == 3 || approval.approvalStatus == 0) &&
                    getRemainingMillis() > 0 && isUserApproval) {
                mLayoutBtnLayout.setVisibility(View.VISIBLE);
            } else {
                mLayoutBtnLayout.setVisibility(View.GONE);
            }

            // The bold font is loaded from assets on every render and used for the amount text.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
            if (StringUtils.isEmpty(approval.approvalName)) {
                mTvApprovalUser.setText("");
            } else {
                mTvApprovalUser.setText(approval.approvalName);
            }

            mTvApprovalFinishDate.setText(approvalInfoHelper.approvalFinishDate());

            // Closed layout: when the countdown reports "finish" or the status is no longer 0 or
            // 3, the rows are relabelled so the time row lists approvers and the approver row
            // shows the order total, while the amount and policy rows are hidden.
            if (approvalInfoHelper.approvalSurplusTime().equals("finish") ||
                    approval.approvalStatus != 0 && approval.approvalStatus != 3) {
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.current_approval_person));
                mTvApprovalSurplusTime.setText(getApproverNames());

                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.gray_3));

                mTvCurrentPersonTitle.setText(getString(R.string.order_total));
                // When hasDecimal is false, the float is cast to int before formatting, which
                // drops any fraction.
                if (StringUtils.hasDecimal(approval.orderAmount)) {
                    mTvCurrentPerson.setText(StringUtils.formatPrice(getApplicationContext(), StringUtils.formatDecimal(approval.orderAmount)));
                } else {
                    float s = approval.orderAmount;
                    mTvCurrentPerson.setText(StringUtils.formatPrice(getApplicationContext(), (int) s));
                }
                mTvCurrentPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentPerson.setTypeface(typeface);

                // The title and policy text are still set here, but both rows are hidden just
                // after.
                mTvAmountPriceTitle.setText(getString(R.string.select_reason1));
                mTvAmountPriceTitle.setVisibility(View.GONE);
                mTvAmountPrice.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
                mTvAmountPrice.setVisibility(View.GONE);

                mLayoutPolicyLayout.setVisibility(View.GONE);
            } else {
                // Open layout: the time row counts down in red, the approver row lists the current
                // approvers, and the amount and policy rows are shown.
                mLayoutPolicyLayout.setVisibility(View.VISIBLE);
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.approval_surplus_time));
                mTvCurrentPersonTitle.setText(getString(R.string.current_approval_person));
                mTvAmountPriceTitle.setText(getString(R.string.order_total));

                mTvApprovalSurplusTime.setText(approvalInfoHelper.approvalSurplusTime());
                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.red));

                mTvCurrentPerson.setText(getApproverNames());

                if (StringUtils.hasDecimal(approval.orderAmount)) {
                    mTvAmountPrice.setText(StringUtils.formatPrice(getApplicationContext(), StringUtils.formatDecimal(approval.orderAmount)));
                } else {
                    float s = approval.orderAmount;
                    mTvAmountPrice.setText(StringUtils.formatPrice(getApplicationContext(), (int) s));
                }

                mTvAmountPrice.setTypeface(typeface);
                mTvAmountPrice.setTextColor(getResources().getColor(R.color.red));

                mTvPolicyStatus.setText(approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));

            }

            // Concatenating with an empty string turns the int id into text.
            mTvOrderId.setText("" + approval.approvalID);
            mTvApplyTime.setText(approvalInfoHelper.applyDate());

            mTvApprovalStatus.setText(getStatusText(approval.approvalStatus));

            // The loop runs only for i = 0, so only the first order gets a row, its separator line
            // is hidden, and it shows orderHead rather than per-order text.
            if (approval.orderList.size() != 0) {
                // Clearing first means a reload replaces the rows instead of stacking new ones
                // under the old.
                mLayoutApprovalInfo.removeAllViews();
                for (int i = 0; i < 1; i++) {
                    LayoutInflater inflater = LayoutInflater.from(this);

                    View view = inflater.inflate(R.layout.approval_info_layout, null, false);


                    TextView viewById = (TextView) view.findViewById(R.id.go_and_back);
                    View viewById1 = view.findViewById(R.id.line);
                    if (i == 0) viewById1.setVisibility(View.GONE);
                    viewById.setText(approval.orderHead);

                    // OrderClickListener casts this tag to String and sends it as the order id.
                    view.setTag(approval.orderList.get(i));

                    view.setOnClickListener(new OrderClickListener(this));

                    mLayoutApprovalInfo.addView(view);
                }
            }

            // Each passenger gets one row with name, department and the helper's policy text; an
            // empty list leaves the old rows in place.
            if (approval.passengers.size() != 0) {

                mLayoutConsumer.removeAllViews();

                for (ApprovalCustomer passenger : approval.passengers) {
                    LayoutInflater inflater = LayoutInflater.from(this);

                    View view = inflater.inflate(R.layout.approval_detail_passenger_layout, null, false);

                    TextView passengerBelong = (TextView) view.findViewById(R.id.passenger);
                    TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
                    TextView policyPerson = (TextView) view.findViewById(R.id.policy_person);

                    passengerName.setText(passenger.customerName);
                    passengerBelong.setText(passenger.departmentName);
                    policyPerson.setText(approvalInfoHelper.policyPerson(passenger));

                    mLayoutConsumer.addView(view);
                }

            }

            // Runs only when the server sent at least one log, and addStatusLogs appends to the
            // DTO's own list before the rows are drawn.
            if (approval.approvalLogList.size() != 0) {

                addStatusLogs();

                mLayoutApprovalPathInfo.removeAllViews();
                for (int i = 0; i < approval.approvalLogList.size(); i++) {
                    ApprovalLogging data = approval.approvalLogList.get(i);

                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.approval_path_layout, null, false);

                    ImageView imageView = (ImageView) view.findViewById(R.id.circle_icon);
                    TextView dottedLineView = (TextView) view.findViewById(R.id.dotted_line);
                    TextView approvalUserView = (TextView) view.findViewById(R.id.approval_user_name);
                    TextView approvalRemarkView = (TextView) view.findViewById(R.id.approval_remark);
                    TextView approvalUserStatus = (TextView) view.findViewById(R.id.approval_user_status);

                    // The last entry gets the red finish icon with no dotted line below; earlier
                    // entries get the green start icon.
                    if (i == approval.approvalLogList.size() - 1) {
                        imageView.setImageResource(R.drawable.ic_finish_red);
                        dottedLineView.setVisibility(View.GONE);
                    } else {
                        imageView.setImageResource(R.drawable.ic_start_green);
                    }

                    approvalRemarkView.setText("备注：" + data.remark);

                    // Operation types 2 and 4 are coloured red, which covers the reject and cancel
                    // codes in getStatusText and the overtime entry from addStatusLogs; every
                    // other type is green.
                    if (data.operationType == 2 || data.operationType == 4) {
                        approvalUserStatus.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        approvalUserStatus.setTextColor(getResources().getColor(R.color.green));
                    }

                    if (StringUtils.isEmpty(data.name)) {
                        approvalUserView.setText("");
                    } else {
                        // An entry named "System" is shown under the approval_error string instead
                        // of that name.
                        if (data.name.equals("System")) {
                            approvalUserView.setText(getString(R.string.approval_error));
                        } else {
                            approvalUserView.setText(data.name);
                        }
                    }

                    // Uses the same mapping as the header, so a log entry of type 3 also depends
                    // on whether the current user is an approver.
                    approvalUserStatus.setText(getStatusText(data.operationType));

                    mLayoutApprovalPathInfo.addView(view);

                }
            }

        }
    }

    /**
     * For a pending approval (status 0 or 3) this appends a type 0 entry naming the current
     * approvers, then, if the deadline has passed, a type 4 overtime entry; for example, status 3
     * past its deadline ends the path with the red overtime row.
     */
    private void addStatusLogs() {

        if (approval.approvalStatus == 0 || approval.approvalStatus == 3) {
            ApprovalLogging approvalLogging = new ApprovalLogging();
            approvalLogging.remark = "待审批";
            approvalLogging.operationType = 0;
            approvalLogging.name = getApproverNames();
            approval.approvalLogList.add(approvalLogging);
        }

        if (approval.approvalStatus == 0 || approval.approvalStatus == 3) {

            long remainingTime = calcRemainingTime(approval);

            if (remainingTime <= 0) {
                ApprovalLogging approvalLogging = new ApprovalLogging();
                approvalLogging.remark = getString(R.string.approval_overtime);
                approvalLogging.operationType = 4;
                approvalLogging.name = getString(R.string.approval_overtime);
                approval.approvalLogList.add(approvalLogging);
            }
        }
    }

    // effectiveTimeSpan carries the deadline in milliseconds between parentheses
    private long calcRemainingTime(ApprovalDTO approvalDTO) {
        long currentTimeMillis = System.currentTimeMillis();
        String effectiveTimeSpan = approvalDTO.effectiveTimeSpan;
        // Takes the text between the first "(" and the first ")" as a long; for example,
        // "a(90000)b" at a current time of 60000 gives 30000, while text without both parentheses
        // throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException.
        String substring = effectiveTimeSpan.substring(effectiveTimeSpan.indexOf("(") + 1, effectiveTimeSpan.indexOf(")"));
        long aLong = Long.parseLong(substring);
        return aLong - currentTimeMillis;
    }

    /**
     * Joins current approver names with a bare comma, for example ["Li", "Wang"] gives "Li,Wang";
     * an empty list, or names that join to an empty string, gives the no_approval_person text.
     */
    private String getApproverNames() {
        String approverName = "";
        String tmp = "";
        for (int i = 0; i < approval.currentApprovalUser.size(); i++) {
            if (i != 0) {
                tmp = ",";
            }
            approverName = approverName + tmp + approval.currentApprovalUser.get(i).approvalName;
        }
        return StringUtils.isEmpty(approverName) ? getString(R.string.no_approval_person) : approverName;
    }

    /**
     * Parses approval.effectiveTimeSpan the same way as calcRemainingTime; a negative or zero
     * result means the deadline has passed.
     */
    private long getRemainingMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        String effectiveTimeSpan = approval.effectiveTimeSpan;
        String substring = effectiveTimeSpan.substring(effectiveTimeSpan.indexOf("(") + 1, effectiveTimeSpan.indexOf(")"));
        long aLong = Long.parseLong(substring);
        return aLong - currentTimeMillis;
    }

    /**
     * Returns true only when a cached user exists and no current approver's ApprovalUID equals its
     * uid; with no cached user it returns false, and with a user but an empty approver list it
     * returns true.
     */
    private boolean isCurrentUserNotApprover() {
        if (currentUser != null) {
            for (ApprovalUser user : approval.currentApprovalUser) {
                if (user.ApprovalUID.equals(currentUser.uid)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Maps status codes 0 to 4 to display text and any other code to an empty string; for code 3,
     * non-approvers see the waiting text and approvers see cast_approval.
     */
    private String getStatusText(int status) {
        String statusText = "";

        switch (status) {
            case 0:
                statusText = getString(R.string.user_wait_approve);
                break;
            case 1:
                statusText = getString(R.string.approval_through);
                break;
            case 2:
                statusText = getString(R.string.approval_reject);
                break;
            case 3:
                statusText = isCurrentUserNotApprover() ?
                                getString(R.string.user_wait_approve) : getString(R.string.cast_approval);
                break;
            case 4:
                statusText = getString(R.string.cancel_approval);
                break;
        }

        return statusText;
    }


    /**
     * If no reason was chosen, no request is sent and the result is false. The optional remark is
     * appended after a comma, for example "Too expensive,see note".
     */
    final boolean submitRejection() {

        boolean valid = false;
        if (!validateRejectReason()) {
            return valid;
        }

        // The progress dialog cannot be cancelled and stays up until a success or error listener
        // finishes it.
        ProgressDialog progressDialogFragment = new ProgressDialog();
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.setMessage(getString(R.string.send_submit));
        progressDialogFragment.show(getFragmentManager(), "");

        // The uid comes from the cache at submit time, not from currentUser.
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext());

        TurnDownApprovalRequest request = new TurnDownApprovalRequest();
        request.uid = user.uid;
        request.approvalId = approval.approvalID;
        // Same shortLinkType as the approve and info requests in this activity.
        request.shortLinkType = 9;
        if (remark != null && !remark.equals("")) {
            request.remark = rejectReason + "," + remark;
        } else {
            request.remark = rejectReason;
        }

        if (validateRejectReason()) {
            ApiClient.turnDownApproval(request).subscribe(
                    new TurnDownSuccessListener(this, progressDialogFragment),
                    new TurnDownErrorListener(this, progressDialogFragment));
            valid = true;
        }


        return valid;
    }

    /**
     * A null or empty reason shows the select_rejection_reason message on the content view and
     * returns false.
     */
    private boolean validateRejectReason() {
        if (rejectReason == null || rejectReason.equals("")) {
            View v = getWindow().getDecorView().findViewById(android.R.id.content);

            DialogHelper.showMessage(v, getString(R.string.select_rejection_reason));

            return false;
        } else {
            return true;
        }
    }

    public void setScheduleItemListener(ScheduleItemCallback listener) {
        this.scheduleItemListener = listener;
    }

    public interface ScheduleItemCallback {
        void accept(ScheduletemViewModel scheduleItem);
    }

    /**
     * The EditText goes to the callback so the remark is read when OK is pressed, not when the
     * dialog opens.
     */
    private void showPassDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.approval_through_dialog, null, false);

        EditText remarkEdit = (EditText) view.findViewById(R.id.remark_reason_edit);

        MaterialDialog.Builder materialDialogBuilder = new MaterialDialog.Builder(this);

        materialDialogBuilder.title(R.string.pass_approval_sure);
        materialDialogBuilder.positiveText(R.string.pass);
        materialDialogBuilder.negativeText(R.string.cancel);
        materialDialogBuilder.negativeColorRes(R.color.approval_normal);
        materialDialogBuilder.positiveColorRes(R.color.approval_normal);
        materialDialogBuilder.customView(view, false);
        materialDialogBuilder.callback(new PassApprovalCallback(this, remarkEdit));

        materialDialogBuilder.build().show();
    }


    /**
     * There is no check here and the result is always true, so the pass dialog always closes after
     * OK.
     */
    public boolean submitApproval() {

        ProgressDialog progressDialogFragment = new ProgressDialog();
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.setMessage(getString(R.string.send_submit));
        progressDialogFragment.show(getFragmentManager(), "");

        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext());

        ApprovedApprovalRequest request = new ApprovedApprovalRequest();
        request.uid = user.uid;
        request.approvalId = approval.approvalID;
        request.shortLinkType = 9;

        // An empty remark leaves request.remark at its default instead of sending an empty string.
        if (remark != null && !remark.equals("")) {
            request.remark = String.valueOf(remark);
        }

        ApiClient.approveApproval(request).subscribe(new ApprovedSuccessListener(this, progressDialogFragment),
                new ApprovedErrorListener(this, progressDialogFragment));

        return true;
    }

    public void openApprovalGroup() {
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", approval.approvalID);
        intent.putExtra("Remark", remark);
        startActivity(intent);
    }

    /**
     * On success, ApprovalInfoSuccessListener re-renders and updates the timer; on failure,
     * ApprovalInfoErrorListener updates the loading view.
     */
    public void loadApprovalInfo(int approvalId) {
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();

        request.approvalId = approvalId;
        request.shortLinkType = 9;

        ApiClient.getApprovalInfo(request).subscribe(new ApprovalInfoSuccessListener(this), new ApprovalInfoErrorListener(this));
    }

    private void updateRefreshTimer(ApprovalDTO approval) {
        // Because && binds tighter than ||, this runs for status 0 always, or for status 3 only
        // when the current user is not among the approvers; for example, status 3 seen by an
        // approver cancels the timer.
        if (approval.approvalStatus == 0 || approval.approvalStatus == 3 && isCurrentUserNotApprover()) {
            refreshTask = new RefreshTimerTask(this);
            if (refreshTimer == null) {
                // The daemon timer thread does not keep the process alive; the first tick runs at
                // once and the rest follow every 1000 ms.
                refreshTimer = new Timer(true);
                refreshTimer.schedule(refreshTask, 0, 1000);
            }
        } else {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        }
    }

    private void registerPushReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(HotelApprovalDetailActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with the action "ACTION" reach PushReceiver.
        intentFilter.addAction("ACTION");
        pushReceiver = new PushReceiver(this);
        localBroadcastManager.registerReceiver(pushReceiver, intentFilter);
    }

    private void handlePush(YunBarPushModel pushModel) {
        // Approval actions 6001 to 6004 for the shown approval trigger a reload. Alerts containing "机票" (flight tickets)
        // are skipped. infoId must be numeric, or parseInt throws.
        switch (pushModel.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                if (!pushModel.alert.contains("机票") && approval != null
                        && Integer.parseInt(pushModel.infoId) == approval.approvalID)
                    loadApprovalInfo(approval.approvalID);
                break;
            default:
                break;
        }
    }

    /**
     * Told with the row when the approval has been acted on; TrainApprovalDetailActivity keeps its
     * listener as this type too.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(ScheduletemViewModel scheduleItemModel);
    }

    /**
     * Gets the timer's ticks on the main thread: each tick recounts the time left, and every 30th
     * reloads the approval from the server.
     */
    static class MessageHandler extends Handler {
        private final HotelApprovalDetailActivity activity;

        MessageHandler(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message) {
            // Ticks are dropped while finishing or before the first render, when the fields they
            // read are not set yet.
            if (activity.isFinishing() || activity.approval == null || activity.approvalInfoHelper == null) {
                return;
            }
            String remaining = activity.approvalInfoHelper.approvalSurplusTime();
            // The countdown text is written only while pending; otherwise the row keeps the
            // approver names that renderDetail put there.
            if (!remaining.equals("finish") && (activity.approval.approvalStatus == 0 || activity.approval.approvalStatus == 3)) {
                activity.mTvApprovalSurplusTime.setText(remaining);
            }
            // With one tick per second starting at 1, ticks 30, 60 and so on reload the approval,
            // about every 30 seconds.
            if (message.what % 30 == 0) {
                activity.loadApprovalInfo(activity.approval.approvalID);
            }
        }
    }

    /**
     * Sends a tick to the handler every time the timer fires.
     */
    static class RefreshTimerTask extends TimerTask {
        private final HotelApprovalDetailActivity activity;
        /**
         * Starting at 1 means the first tick sent, at time zero, does not trigger a reload, since
         * 1 % 30 is not 0.
         */
        private int tick = 1;

        RefreshTimerTask(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the Timer thread, so views are left to the handler, which runs on the main
            // thread.
            Message message = new Message();
            message.what = tick++;
            activity.handler.sendMessage(message);
        }
    }

    static class RejectReasonSuccessListener implements Action1<ArrayList<String>> {
        private final HotelApprovalDetailActivity activity;

        RejectReasonSuccessListener(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(ArrayList<String> reasons) {
            // Replaces the list; only dialogs created after this see the reasons.
            activity.rejectReasons = reasons;
        }
    }

    /**
     * Without reasons the list stays unset; nothing is shown.
     */
    static class RejectReasonErrorListener implements Action1<Throwable> {
        private final HotelApprovalDetailActivity activity;

        RejectReasonErrorListener(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
        }
    }

    /**
     * Row 0 is the spinner's prompt, so reason n is at row n + 1.
     */
    static class ReasonSelectedListener implements AdapterView.OnItemSelectedListener {
        private final HotelApprovalDetailActivity activity;

        ReasonSelectedListener(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                activity.rejectReason = activity.rejectReasons.get(position - 1);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The reject dialog's OK: takes the typed remark and submits; the dialog closes only when the
     * request was sent.
     */
    static class RejectDialogCallback implements DialogHelper.ConfirmCallback {
        private final HotelApprovalDetailActivity activity;

        RejectDialogCallback(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            // The remark is stored before submitting because submitRejection builds the request
            // from the field.
            activity.remark = activity.remarkView.getText().toString();
            if (activity.submitRejection()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The order row opens the hotel order; its tag is the order id.
     */
    static class OrderClickListener implements View.OnClickListener {
        private final HotelApprovalDetailActivity activity;

        OrderClickListener(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The tag set in renderDetail is the first order from orderList.
            intent.putExtra("orderId", (String) v.getTag());
            intent.setClass(activity, HotelOrderDetailActivity.class);
            activity.startActivityForResult(intent, 200);
        }
    }

    /**
     * Turned down: the result is shown in the progress dialog, the buttons go and the caller is
     * told status 2.
     */
    static class TurnDownSuccessListener implements Action1<TurnDownApprovalResponse> {
        private final HotelApprovalDetailActivity activity;
        private final ProgressDialog dialog;

        TurnDownSuccessListener(HotelApprovalDetailActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void call(TurnDownApprovalResponse response) {
            // Hiding the buttons keeps the user from acting again, and resultStatus 2 goes back to
            // the caller on back press.
            dialog.loadSuccess(activity.getString(R.string.reject_application));
            activity.mLayoutBtnLayout.setVisibility(View.GONE);
            activity.resultStatus = 2;
        }
    }

    /**
     * Error handling is shared with ApprovalDetailActivity.MapClickListener and gets the same
     * progress dialog.
     */
    static class TurnDownErrorListener extends ApprovalDetailActivity.MapClickListener {
        TurnDownErrorListener(HotelApprovalDetailActivity activity, ProgressDialog dialog) {
            super(activity, dialog);
        }
    }

    /**
     * The pass dialog: OK takes the typed remark and submits, Cancel closes it.
     */
    static class PassApprovalCallback extends MaterialDialog.ButtonCallback {
        private final HotelApprovalDetailActivity activity;
        private final EditText remarkEdit;

        PassApprovalCallback(HotelApprovalDetailActivity activity, EditText remarkEdit) {
            this.activity = activity;
            this.remarkEdit = remarkEdit;
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            super.onPositive(dialog);
            // The remark is copied from the EditText at OK time, then submitApproval builds the
            // request from the field.
            activity.remark = remarkEdit.getText().toString();
            if (activity.submitApproval()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
        }
    }

    /**
     * Passed: the result is shown in the progress dialog, the buttons go and the caller is told
     * status 1.
     */
    static class ApprovedSuccessListener implements Action1<ApprovedApprovalResponse> {
        private final HotelApprovalDetailActivity activity;
        private final ProgressDialog dialog;

        ApprovedSuccessListener(HotelApprovalDetailActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void call(ApprovedApprovalResponse response) {
            // Hiding the buttons keeps the user from acting again, and resultStatus 1 goes back to
            // the caller on back press.
            dialog.loadSuccess(activity.getString(R.string.approval_through));
            activity.mLayoutBtnLayout.setVisibility(View.GONE);
            activity.resultStatus = 1;
        }
    }

    static class ApprovedErrorListener extends ApprovalDetailActivity.MapClickListener {
        ApprovedErrorListener(HotelApprovalDetailActivity activity, ProgressDialog dialog) {
            super(activity, dialog);
        }
    }

    static class ApprovalInfoSuccessListener implements Action1<GetApprovalInfoResponse> {
        private final HotelApprovalDetailActivity activity;

        ApprovalInfoSuccessListener(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetApprovalInfoResponse response) {
            // setApproval has to run first because renderDetail and the handler read approval; the
            // timer is updated from the same DTO, and the loading view is removed only after
            // rendering.
            activity.setApproval(response.approvalInfo);
            activity.renderDetail();
            activity.updateRefreshTimer(response.approvalInfo);
            activity.removeLoadingFragment();
        }
    }

    /**
     * A refused request shows the server's message in the loading view.
     */
    static class ApprovalInfoErrorListener implements Action1<Throwable> {
        private final HotelApprovalDetailActivity activity;

        ApprovalInfoErrorListener(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
            // Other failure types leave the loading view unchanged.
            if (throwable instanceof RequestErrorThrowable) {
                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                LoadingFragment loadingFragment = activity.findLoadingFragment();
                if (loadingFragment != null) {
                    loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                }
            }
        }
    }

    /**
     * A push broadcast carries its YunBarPushModel as "PushModel".
     */
    static class PushReceiver extends BroadcastReceiver {
        private final HotelApprovalDetailActivity activity;

        PushReceiver(HotelApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "PushModel" extra are ignored.
            if (intent.getSerializableExtra("PushModel") != null) {
                activity.handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
            }
        }
    }
}
