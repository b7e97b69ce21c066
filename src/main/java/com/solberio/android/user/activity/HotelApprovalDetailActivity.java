/*
 * Renders one hotel approval record and lets an approver pass or reject it. onCreate either takes
 * an ApprovalDTO passed in the intent under "model" and renders it at once, or shows a loading
 * view and fetches the record by "approvalId" through loadApproval. Either way it registers a
 * local broadcast receiver and requests the reject reasons. showApprovalDetail turns the approval
 * field into text rows, passenger rows and an approval-path timeline, appending synthetic pending
 * and timeout entries first. submitApprove and submitReject send whatever remark and rejectReason
 * hold at that moment, along with the logged-in user's uid, and onBackPressed hands resultStatus
 * back to the caller.
 */
package com.solberio.android.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.common.activity.SelectApprovalGroupActivity;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.flight.api.FlightApi;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.user.helper.ApprovalViewHelper;
import com.solberio.android.user.model.ScheduleItemViewModel;
import com.solberio.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HotelApprovalDetailActivity extends BaseActivity {

    /**
     * Also used as the fragment tag passed to showLoading while the approval is being fetched.
     */
    public static final String TAG = "HotelApprovalDetailActivity";

    /**
     * Every render and request reads this record. showApprovalDetail also appends to its
     * approvalLogList, so the model object itself is changed.
     */
    ApprovalDTO approval;
    /**
     * Wraps approval. setApproval creates a fresh wrapper, while setScheduleItem takes the
     * approval out of the wrapper it is given.
     */
    ScheduleItemViewModel scheduleItem;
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
    @Bind(R.id.hotel_consumer_name)
    LinearLayout mLayoutConsumer;
    @Bind(R.id.approval_path_info)
    LinearLayout mLayoutApprovalPathInfo;
    @Bind(R.id.btn_layout)
    LinearLayout mLayoutBtnLayout;

    int pendingStatus = 1;
    /**
     * Points at the field of the latest reject dialog, and each createRejectDialog call replaces
     * it. showApproveDialog uses its own local EditText instead.
     */
    TextView remarkReasonEdit;
    ArrayList<String> rejectReasons;
    /**
     * Set to true by rejectBtn and to false by approval, in each case before the dialog opens.
     */
    boolean isRejecting = false;
    /**
     * Sent back as the "status" extra by onBackPressed; it stays 10 unless something else assigns
     * it.
     */
    int resultStatus = 10;

    /**
     * Wired to approval_btn by the generated binder; a fresh approve dialog is built on each tap.
     */
    @OnClick(R.id.approval_btn)
    public void approval() {
        isRejecting = false;
        showApproveDialog();
    }

    /**
     * Each tap inflates a new reject dialog rather than reusing an earlier one.
     */
    @OnClick(R.id.reject_btn)
    public void rejectBtn() {
        isRejecting = true;
        Dialog rejectDialog = createRejectDialog();
        rejectDialog.show();
    }

    /**
     * Does nothing when the approval has no orders. Otherwise the order id comes from the
     * container's own tag, cast to String.
     */
    @OnClick(R.id.approval_info)
    public void approvalInfo() {
        if (approval.orderList.size() != 0) {
            String orderId = (String) mLayoutApprovalInfo.getTag();

            Intent detailIntent = new Intent();
            detailIntent.putExtra("orderId", orderId);
            detailIntent.setClass(HotelApprovalDetailActivity.this, HotelOrderDetailActivity.class);
            // Request code 200 identifies the order-detail screen when its result comes back.
            startActivityForResult(detailIntent, 200);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_approval_layout);
        // Binding must follow setContentView, because the binder looks up every id in the inflated
        // layout and each lookup is required.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        final View place_holder_view = findViewById(R.id.place_holder_view);
        // From API 21 the layout extends under a transparent status bar. The placeholder stays
        // INVISIBLE so it still takes up space there, while older versions remove it with GONE.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            place_holder_view.setVisibility(View.INVISIBLE);
        } else {
            place_holder_view.setVisibility(View.GONE);
        }

        // Kept for isCurrentUserApprover, which returns false when this is null.
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        Intent intent = getIntent();
        // The pass and reject buttons can become visible only when this flag is true.
        userApproval = intent.getBooleanExtra("isUserApproval", false);
        // With a model extra the page renders at once and the refresh timer is set up. Otherwise
        // it fetches by id, and the id defaults to 0 when that extra is absent.
        if (getIntent().getSerializableExtra("model") != null) {
            this.setApproval((ApprovalDTO) intent.getSerializableExtra("model"));
            this.showApprovalDetail();
            this.updateRefreshTimer((ApprovalDTO) getIntent().getSerializableExtra("model"));
        } else {
            showLoading(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
            this.loadApproval(getIntent().getIntExtra("approvalId", 0));
        }

        // Both paths register the receiver and request reject reasons, so these run whichever way
        // the approval arrives.
        this.registerApprovalReceiver();
        this.loadRejectReasons();
    }

    @Override
    protected void onDestroy() {
        // timer exists only if updateRefreshTimer created it. Cancelling it and unregistering the
        // receiver stop further refresh runs and push handling once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("status", resultStatus);
        // Result code 200 is used whatever happened on the page; the caller reads the outcome from
        // the status extra.
        setResult(200, data);
        super.onBackPressed();
    }

    private void loadRejectReasons() {
        // The request is sent with its fields left at their defaults, and both callbacks are given
        // the activity.
        FlightListRequest request = new FlightListRequest();
        FlightApi.fetch(request).subscribe(new FlightSuccessCallback(this), new FlightErrorCallback(this));
    }

    /**
     * Builds a new reject dialog on every call and replaces remarkReasonEdit with the new dialog's
     * field. Until loadRejectReasons has filled rejectReasons, only the prompt is listed.
     */
    public Dialog createRejectDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkReasonEdit = (TextView) view.findViewById(R.id.remark_reason_edit);

        Spinner spinner = (Spinner) view.findViewById(R.id.spinner_reason);
        ReasonAdapter reasonAdapter = new ReasonAdapter(HotelApprovalDetailActivity.this, spinner.getPrompt().toString());
        if (rejectReasons != null) {
            reasonAdapter.addAll(rejectReasons);
        }

        spinner.setAdapter(reasonAdapter);
        spinner.setOnItemSelectedListener(new RejectReasonSelectListener(this));

        return DialogHelper.createDialog(this, R.string.rejection_reason, view,
                new RejectDialogConfirmListener(this));
    }

    /**
     * A null scheduleItem throws here. A null hotelApprovalItem leaves approval null, and
     * showApprovalDetail then draws nothing.
     */
    public void setScheduleItem(ScheduleItemViewModel scheduleItem) {
        this.scheduleItem = scheduleItem;
        this.approval = scheduleItem.hotelApprovalItem;
    }

    /**
     * Wraps the approval in a new ScheduleItemViewModel, so scheduleItem and approval refer to the
     * same record after this call.
     */
    public void setApproval(ApprovalDTO approval) {
        ScheduleItemViewModel model = new ScheduleItemViewModel();
        model.hotelApprovalItem = approval;

        this.scheduleItem = model;
        this.approval = approval;
    }

    /**
     * Registered through setListener; only one listener is held at a time.
     */
    public interface ScheduleChangeListener {
        void onScheduleChanged(ScheduleItemViewModel item);
    }

    ScheduleChangeListener listener;
    ApprovalViewHelper approvalHelper;

    public void showApprovalDetail() {
        if (approval != null) {
            // A new helper is bound to the current approval on every render, so finish date,
            // surplus time, apply time and policy text follow the latest model.
            approvalHelper = new ApprovalViewHelper(getApplicationContext(), approval);

            // Statuses 0 and 3 are the waiting states, as getApprovalStatusText shows. The buttons
            // appear only if the deadline is still ahead and userApproval is true. For example, a
            // deadline 60000 ms after now gives 60000 > 0, so the buttons show.
            if (approval.approvalStatus == 3 || approval.approvalStatus == 0) {
                long remainTime = this.getRemainingTime();
                if (remainTime > 0 && userApproval) {
                    mLayoutBtnLayout.setVisibility(View.VISIBLE);
                } else {
                    mLayoutBtnLayout.setVisibility(View.GONE);
                }
            } else {
                mLayoutBtnLayout.setVisibility(View.GONE);
            }

            Typeface typefaceRoboto = Typeface.createFromAsset(getAssets(),
                    "Roboto-Bold.ttf");
            if (StringUtils.isEmpty(approval.approvalName)) {
                mTvApprovalUser.setText("");
            } else {
                mTvApprovalUser.setText(approval.approvalName);
            }
            mTvApprovalFinishDate.setText(approvalHelper.getFinishDate());

            // Two layouts share the same rows. While the approval is waiting and the surplus time
            // is not "finish", four rows show time left, current approvers, total and policy.
            // Otherwise each title moves up one row: the time row shows approvers, the approvers
            // row shows the total, and the amount and policy rows are hidden.
            if ((!approvalHelper.getSurplusTime().equals("finish")) && ((approval.approvalStatus == 0) || (approval.approvalStatus == 3))) {
                mLayoutPolicyLayout.setVisibility(View.VISIBLE);
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.approval_surplus_time));
                mTvCurrentPersonTitle.setText(getString(R.string.current_approval_person));
                mTvAmountPriceTitle.setText(getString(R.string.order_total));
                mTvApprovalSurplusTime.setText(approvalHelper.getSurplusTime());
                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentPerson.setText(getCurrentApprovalNames());

                // Amounts with a fraction go through roundAmount, while whole amounts are cast, so
                // 350.0 formats as 350.
                if (StringUtils.hasDecimal(approval.orderAmount)) {
                    mTvAmountPrice.setText(StringUtils.formatPrice(getApplicationContext(), StringUtils.roundAmount(approval.orderAmount)));
                } else {
                    mTvAmountPrice.setText(StringUtils.formatPrice(getApplicationContext(), (int) approval.orderAmount));
                }
                mTvAmountPrice.setTypeface(typefaceRoboto);
                mTvAmountPrice.setTextColor(getResources().getColor(R.color.red));

                // isOutOfLine alone chooses between the violation and no-violation texts.
                String policyStatus = approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation);
                mTvPolicyStatus.setText(policyStatus);
            } else {
                mTvApprovalSurplusTimeTitle.setText(getString(R.string.current_approval_person));
                mTvApprovalSurplusTime.setText(getCurrentApprovalNames());
                mTvApprovalSurplusTime.setTextColor(getResources().getColor(R.color.gray_3));

                mTvCurrentPersonTitle.setText(getString(R.string.order_total));

                if (StringUtils.hasDecimal(approval.orderAmount)) {
                    mTvCurrentPerson.setText(StringUtils.formatPrice(getApplicationContext(), StringUtils.roundAmount(approval.orderAmount)));
                } else {
                    mTvCurrentPerson.setText(StringUtils.formatPrice(getApplicationContext(), (int) approval.orderAmount));
                }
                mTvCurrentPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentPerson.setTypeface(typefaceRoboto);

                mTvAmountPriceTitle.setText(getString(R.string.select_reason1));
                mTvAmountPriceTitle.setVisibility(View.GONE);
                String policyStatus = approval.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation);
                mTvAmountPrice.setText(policyStatus);
                mTvAmountPrice.setVisibility(View.GONE);
                mLayoutPolicyLayout.setVisibility(View.GONE);
            }

            // The order-id row shows approvalID, not an order number.
            mTvOrderId.setText(approval.approvalID + "");
            mTvApplyTime.setText(approvalHelper.getApplyTime());
            mTvApprovalStatus.setText(getApprovalStatusText(approval.approvalStatus));

            // With a loop bound of 1, only the first order is listed, with its divider hidden. Its
            // row's tag holds that order entry.
            if (approval.orderList.size() != 0) {
                mLayoutApprovalInfo.removeAllViews();
                for (int i = 0; i < 1; i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                    TextView go_and_back = (TextView) view.findViewById(R.id.go_and_back);
                    View line = view.findViewById(R.id.line);
                    if (i == 0) {
                        line.setVisibility(View.GONE);
                    }
                    go_and_back.setText(approval.orderHead);
                    view.setTag(approval.orderList.get(i));
                    view.setOnClickListener(new OrderItemClickListener(this));
                    mLayoutApprovalInfo.addView(view);
                }
            }

            // removeAllViews runs first so a re-render replaces the passenger rows instead of
            // stacking new rows under the old ones.
            if (approval.passengers.size() != 0) {
                mLayoutConsumer.removeAllViews();
                for (ApprovalCustomer user : approval.passengers) {
                    View customerView = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);

                    TextView passenger = (TextView) customerView.findViewById(R.id.passenger);
                    TextView passenger_name = (TextView) customerView.findViewById(R.id.passenger_name);
                    TextView policy_person = (TextView) customerView.findViewById(R.id.policy_person);

                    passenger_name.setText(user.customerName);
                    passenger.setText(user.departmentName);
                    policy_person.setText(approvalHelper.getPolicyText(user));

                    mLayoutConsumer.addView(customerView);
                }
            }

            if (approval.approvalLogList.size() != 0) {

                // Synthetic entries are added to the model's list before the timeline is built, so
                // they become its last rows.
                this.addPendingLogs();
                mLayoutApprovalPathInfo.removeAllViews();
                for (int i = 0; i < approval.approvalLogList.size(); i++) {
                    final ApprovalLogging log = approval.approvalLogList.get(i);
                    final View view = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);

                    ImageView circle_icon = (ImageView) view.findViewById(R.id.circle_icon);
                    TextView dotted_line = (TextView) view.findViewById(R.id.dotted_line);
                    TextView approval_user_name = (TextView) view.findViewById(R.id.approval_user_name);
                    TextView approval_remark = (TextView) view.findViewById(R.id.approval_remark);
                    TextView approval_user_status = (TextView) view.findViewById(R.id.approval_user_status);

                    // The last entry gets the red finish icon and no connector; every earlier
                    // entry gets the green start icon.
                    if (i == (approval.approvalLogList.size() - 1)) {
                        circle_icon.setImageResource(R.drawable.ic_finish_red);
                        dotted_line.setVisibility(View.GONE);
                    } else {
                        circle_icon.setImageResource(R.drawable.ic_start_green);
                    }
                    // The remark is shown after a fixed label; if log.remark is null, string
                    // concatenation prints the word null.
                    approval_remark.setText("备注：" + log.remark);
                    // Types 2 and 4 map to the reject and cancel texts, so they are drawn red; all
                    // other types are drawn green.
                    if (log.operationType == 2 || log.operationType == 4) {
                        approval_user_status.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        approval_user_status.setTextColor(getResources().getColor(R.color.green));
                    }
                    if (!StringUtils.isEmpty(log.name)) {
                        // Entries whose name is System show the approval_error text instead of the
                        // name.
                        if (log.name.equals("System")) {
                            approval_user_name.setText(getString(R.string.approval_error));
                        } else {
                            approval_user_name.setText(log.name);
                        }
                    } else {
                        approval_user_name.setText("");
                    }
                    approval_user_status.setText(getApprovalStatusText(log.operationType));
                    mLayoutApprovalPathInfo.addView(view);
                }
            }
        }
    }

    /**
     * Acts only for waiting statuses 0 and 3. In those cases it always adds a pending entry of
     * type 0 naming the current approvers. If the deadline has also passed, a timeout entry of
     * type 4 follows. For example, a remaining time of -1 ms adds both, leaving the red timeout
     * entry last.
     */
    private void addPendingLogs() {
        if (approval.approvalStatus == 0 || approval.approvalStatus == 3) {
            ApprovalLogging pendingLog = new ApprovalLogging();
            pendingLog.remark = "待审批";
            pendingLog.operationType = 0;
            pendingLog.name = getCurrentApprovalNames();
            approval.approvalLogList.add(pendingLog);
        }

        if ((approval.approvalStatus == 0 || approval.approvalStatus == 3) && this.calcRemainingTime(approval) <= 0) {
            ApprovalLogging timeoutLog = new ApprovalLogging();
            timeoutLog.remark = getString(R.string.approval_overtime);
            timeoutLog.operationType = 4;
            timeoutLog.name = getString(R.string.approval_overtime);
            approval.approvalLogList.add(timeoutLog);
        }
    }

    /**
     * Reads the deadline as the millisecond number between the first "(" and the first ")" of
     * effectiveTimeSpan, then subtracts now. For example, text holding (90000) at now 30000 gives
     * 60000. A missing ")" or non-numeric content throws.
     */
    private long calcRemainingTime(ApprovalDTO approval) {
        long now = System.currentTimeMillis();
        long timeOut = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")")));
        long remainingTime = timeOut - now;
        return remainingTime;
    }

    /**
     * Joins the current approvers' names with commas, so A and B give "A,B". An empty list, or
     * names that join to an empty string, fall back to the no_approval_person text.
     */
    private String getCurrentApprovalNames() {
        String users = "";
        String separator = "";
        for (int i = 0; i < approval.currentApprovalUser.size(); i++) {
            if (i == 0) {
                separator = "";
            } else {
                separator = ",";
            }
            users += separator + approval.currentApprovalUser.get(i).approvalName;
        }
        if (!StringUtils.isEmpty(users)) {
            return users;
        } else {
            return getString(R.string.no_approval_person);
        }
    }

    /**
     * Same computation as calcRemainingTime, applied to the approval field instead of a parameter.
     */
    private long getRemainingTime() {
        long now = System.currentTimeMillis();
        long timeOut = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(") + 1, approval.effectiveTimeSpan.indexOf(")")));
        long remainingTime = timeOut - now;
        return remainingTime;
    }

    // Returns true when the logged-in user is not among the current approvers.
    private boolean isCurrentUserApprover() {
        // Without user info the answer is false. For status 3, this result chooses between the
        // waiting text and the cast_approval text in getApprovalStatusText.
        if (userInfo != null) {
            for (ApprovalUser user : approval.currentApprovalUser) {
                if (user.ApprovalUID.equals(userInfo.uid)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Handles both approval status and log operationType codes 0 to 4; any other code yields an
     * empty string.
     */
    private String getApprovalStatusText(int operationType) {
        String statusText = "";
        switch (operationType) {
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
                if (this.isCurrentUserApprover()) {
                    statusText = getString(R.string.user_wait_approve);
                } else {
                    statusText = getString(R.string.cast_approval);
                }
                break;
            case 4:
                statusText = getString(R.string.cancel_approval);
                break;
            default:
                break;
        }
        return statusText;
    }


    private Timer timer;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;

    public Handler handler = new ApprovalHandler(this);

    /**
     * LocalBroadcastManager delivers only broadcasts sent within this app, and this filter accepts
     * only the action string "ACTION".
     */
    private void registerApprovalReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("ACTION");
        receiver = new ApprovalActionReceiver(this);
        broadcastManager.registerReceiver(receiver, iFilter);
    }

    /**
     * Push actions 6001 to 6004 reload the shown approval when infoId is its id, except when the alert
     * text contains the literal "机票". infoId must parse as an int, or this throws.
     */
    private void handlePush(YunBarPushModel model) {
        // Any other action is ignored.
        switch (model.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                if (!model.alert.contains("机票") && approval != null
                        && Integer.parseInt(model.infoId) == approval.approvalID) {
                    this.loadApproval(approval.approvalID);
                }
                break;
        }
    }

    /**
     * Checks the reason first. When no reason is chosen it returns false without sending or
     * showing the progress dialog. Otherwise it shows a progress dialog that cannot be cancelled.
     */
    final boolean submitReject() {
        if (!this.hasRejectReason()) {
            return false;
        }
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        // A fresh lookup shadows the userInfo field; a null result would throw on the next line.
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        ApprovalRejectRequest request = new ApprovalRejectRequest();
        request.uid = userInfo.uid;
        request.approvalId = approval.approvalID;
        // Type 9 is sent in the pass, reject and detail requests alike.
        request.type = 9;
        // A non-empty remark is appended after a comma, so reason R and remark M send "R,M";
        // otherwise the reason alone is sent.
        if (remark != null && !remark.equals("")) {
            String reason = rejectReason + "," + remark;
            request.remark = reason;
        } else {
            request.remark = rejectReason;
        }
        if (this.hasRejectReason()) {
            ApiService.rejectApproval(request).subscribe(new RejectSuccessCallback(this,
                    progressDialog), new RejectErrorCallback(this,
                    progressDialog));
            return true;
        }
        return false;
    }

    private boolean hasRejectReason() {
        if (rejectReason == null || rejectReason.equals("")) {
            // The message is anchored on the window's content view.
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            return false;
        }


        return true;
    }

    public void setListener(ScheduleChangeListener listener) {
        this.listener = listener;
    }

    private void showApproveDialog() {
        View view = LayoutInflater.from(HotelApprovalDetailActivity.this).inflate(R.layout.approval_through_dialog, null, false);
        // This local field is passed to the confirm listener and is separate from the
        // remarkReasonEdit field used by the reject dialog.
        EditText remarkReasonEdit = (EditText) view.findViewById(R.id.remark_reason_edit);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.a(R.string.pass_approval_sure);
        builder.v(R.string.pass);
        builder.D(R.string.cancel);
        builder.B(R.color.approval_normal);
        builder.x(R.color.approval_normal);
        builder.a(view, false);

        builder.a(new PassDialogConfirmListener(this, remarkReasonEdit));
        builder.h().show();
    }

    /**
     * rejectReason and remark are read at send time by submitReject, submitApprove and
     * goSelectApprovalGroup; no method of this class assigns them.
     */
    UserInfoResponse userInfo;
    boolean userApproval;
    String rejectReason;
    String remark;

    /**
     * Always returns true, and shows a non-cancellable progress dialog before sending. The remark
     * is set only when non-empty; otherwise the request's remark keeps its default.
     */
    public boolean submitApprove() {
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());

        ApprovalPassRequest request = new ApprovalPassRequest();
        request.uid = userInfo.uid;
        request.approvalId = approval.approvalID;
        request.type = 9;
        if (remark != null && !remark.equals("")) {
            request.remark = String.valueOf(remark);
        }
        ApiService.passApproval(request).subscribe(new ApproveSuccessCallback(this,
                progressDialog), new ApproveErrorCallback(this,
                progressDialog));
        return true;
    }

    /**
     * Passes the approval id and the current remark to group selection under the ApprovalID and
     * Remark extras.
     */
    public void goSelectApprovalGroup() {
        Intent detail = new Intent(this, SelectApprovalGroupActivity.class);
        detail.putExtra("ApprovalID", approval.approvalID);
        detail.putExtra("Remark", remark);
        startActivity(detail);
    }

    /**
     * Used for the first load when no model was passed, and for the reloads that handlePush
     * triggers.
     */
    public void loadApproval(int approvalID) {
        ApprovalDetailRequest request = new ApprovalDetailRequest();
        request.approvalId = approvalID;
        request.type = 9;
        ApiService.getApprovalDetail(request).subscribe(
                new LoadApprovalSuccessCallback(this),
                new LoadApprovalErrorCallback(this));
    }

    /**
     * Each pending call of updateRefreshTimer replaces this task, but only a task created while
     * timer is null gets scheduled.
     */
    TimerTask refreshTask;

    private void updateRefreshTimer(ApprovalDTO approval) {
        // Refreshes run for status 0, or for status 3 when isCurrentUserApprover is true; any
        // other status cancels an existing timer.
        if (approval.approvalStatus == 0
                || (approval.approvalStatus == 3 && isCurrentUserApprover())) {

            refreshTask = new RefreshTimerTask(this);
            if (timer == null) {
                // Runs on a daemon thread. The task runs immediately and then every 1000 ms.
                timer = new Timer(true);
                timer.schedule(refreshTask, 0, 1 * 1000);
            }
        } else {
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
