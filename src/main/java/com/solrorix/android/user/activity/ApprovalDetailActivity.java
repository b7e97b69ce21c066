/*
 * Shows one approval request, lets the current approver pass or turn it down, and keeps the screen
 * current while it waits. onCreate takes the ApprovalDTO from the intent or fetches it by id;
 * setApproval stores it and updateViews redraws every field and row list from it, and the same
 * pair runs again on each reload. A one-second Timer posts ticks to ApprovalHandler on the main
 * thread, which updates the countdown and reloads on every thirtieth tick; matching push
 * broadcasts also reload. The dialogs set remark and rejectReason, the submit methods send them,
 * and their success callbacks set resultStatus, which onBackPressed returns.
 */
package com.solrorix.android.user.activity;

import android.app.Activity;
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
import com.andexert.library.RippleView;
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
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.viewModel.HotelApprovalDetailViewModel;
import com.solrorix.android.user.model.ScheduletemViewModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class ApprovalDetailActivity extends com.solrorix.android.BaseActivity{
    public static final String TAG = "ApprovalDetailActivity";
    /**
     * ButterKnife.bind in onCreate fills these fields through the ViewBinder; they stay
     * package-visible so the binder can assign them directly.
     */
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

    /**
     * After setApproval or setScheduleItem this always wraps the same DTO as approval; the rest of
     * the screen reads approval.
     */
    ScheduletemViewModel scheduleItem;
    ApprovalDTO approval;
    /**
     * These three point at the views of the last passenger row that updateViews inflated, because
     * each row overwrites them.
     */
    TextView departmentText;
    TextView policyPersonText;
    TextView passengerNameText;
    /**
     * Holds the remark field of the reject dialog built most recently; RejectConfirmListener reads
     * it when OK is pressed.
     */
    TextView remarkReasonText;
    /**
     * Stays null until RejectReasonSuccessCallback stores the server's list; the spinner shows
     * these entries after its prompt row.
     */
    ArrayList<String> rejectReasons;
    /**
     * Rebuilt on every updateViews; until the first one, ApprovalHandler ignores ticks.
     */
    HotelApprovalDetailViewModel infoFormatter;
    /**
     * Set from the dialog text right before submitApprove or submitReject runs, and also passed on
     * by openApprovalGroup.
     */
    String remark;
    /**
     * Set only when the user picks a spinner row other than the prompt. It is not reset when a new
     * dialog opens, so a later dialog keeps the earlier pick until another row is chosen.
     */
    String rejectReason;
    TimerTask refreshTask;
    ScheduleItemListener listener;
    /**
     * Created once by updateRefreshTimer, and cancelled in onDestroy or when the approval stops
     * waiting.
     */
    private Timer timer;
    private UserInfoResponse userInfo;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver receiver;
    /**
     * Read from the intent; when it is false, the pass and reject buttons stay hidden whatever the
     * status is.
     */
    boolean isUserApproval;
    int pageIndex = 1;
    boolean rejecting =false;
    boolean isLoading = false;
    boolean autoRefresh = false;
    /**
     * Returned to the caller on back. It stays 10 until a decision succeeds, then becomes 1 after
     * a pass or 2 after a turn-down.
     */
    int resultStatus = 10;

    /**
     * Built while the activity is constructed on the main thread, so messages that the timer
     * thread sends are handled on the UI thread.
     */
    public Handler handler = new ApprovalHandler(this);

    /**
     * Clears rejecting, then opens the pass dialog; nothing is sent until that dialog's OK is
     * pressed.
     */
    @OnClick(R.id.approval_btn)
    public void approval(){

        rejecting = false;
        showApproveDialog();
    }

    /**
     * A new dialog is built on every tap, so it shows whichever reasons have loaded by then.
     */
    @OnClick(R.id.reject_btn)
    public void rejectBtn(){
        rejecting =true;
        createRejectDialog().show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and bound before setUpToolbar and before any of the view access
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_detail_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        View placeHolderView = findViewById(R.id.place_holder_view);
        // On API 21 and up the content is drawn under a transparent status bar, and the
        // placeholder is set INVISIBLE so it keeps its space; below 21 it is set GONE and takes
        // none.
        if(Build.VERSION.SDK_INT >= 21){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        }else {
            placeHolderView.setVisibility(View.GONE);
        }
        // This cached user is what isCurrentUserApprover compares against; if it is null, the user
        // matches no approver.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // Fetched at once so the list is normally ready by the time the reject dialog is opened.
        loadRejectReasons();
        isUserApproval = getIntent().getBooleanExtra("isUserApproval",false);
        // A serialized DTO in the extra "model" is drawn at once, with no network call. Otherwise
        // a loading overlay covers the screen until ApprovalInfoSuccessCallback removes it, and a
        // missing approvalId is sent as id 0.
        if(getIntent().getSerializableExtra("model") !=null){
            setApproval((ApprovalDTO)getIntent().getSerializableExtra("model"));
            updateViews();
            // The timer decision uses the status of the same extra that was just drawn.
            updateRefreshTimer((ApprovalDTO)getIntent().getSerializableExtra("model"));
        }else {
            addLoadingFragment(R.id.loading_container,"ApprovalDetailActivity", ContextCompat.getColor(this,R.color.blue));
            loadApproval(getIntent().getIntExtra("approvalId",0));
        }
        // Registered last; onDestroy unregisters it through broadcastManager.
        registerPushReceiver();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks. Messages already queued can still arrive, and ApprovalHandler skips
        // them once the activity is finishing.
        if(timer!=null){
            timer.cancel();
        }

        if(broadcastManager !=null){
            broadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The result code is always 200, and the extra "status" carries resultStatus, for example
        // 1 after a successful pass.
        Intent iData = new Intent();
        iData.putExtra("status", resultStatus);
        setResult(200, iData);
        super.onBackPressed();
    }

    /**
     * Used for the first load, on every thirtieth tick and for matching pushes. Each success
     * replaces approval with the fetched DTO and redraws the whole screen, and every request of
     * this screen sends shortLinkType 9.
     */
    public void loadApproval(int approvalId){
        GetApprovalInfoRequest request  = new GetApprovalInfoRequest();
        request.approvalId  = approvalId;
        request.shortLinkType = 9;
        ApiClient.getApprovalInfo(request).subscribe( new ApprovalInfoSuccessCallback(this),  new ApprovalInfoErrorCallback(this));
    }

    /**
     * On success the list is stored in rejectReasons; a failure is ignored and leaves the field
     * null.
     */
    private void loadRejectReasons(){
        FlightBussinessHelper.getRejectReason(new GetRejectReasonRequest()).subscribe(new RejectReasonSuccessCallback(this),new RejectReasonErrorCallback(this));
    }

    /**
     * The adapter receives the spinner's prompt text, and the loaded reasons are added after it.
     * Each call replaces remarkReasonText with this dialog's field, and OK is handled by
     * RejectConfirmListener.
     */
    public Dialog createRejectDialog(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customView = layoutInflater.inflate(R.layout.approval_reject_dialog_layout,null,false);
        remarkReasonText = (TextView)customView.findViewById(R.id.remark_reason_edit);
        Spinner spinner = (Spinner)customView.findViewById(R.id.spinner_reason);
        ReasonAdapter spinnerAdapter = new ReasonAdapter(this,spinner.getPrompt().toString());
        spinnerAdapter.addAll(rejectReasons);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new RejectReasonSelectedListener(this));
        return DialogHelper.createDialog(this, R.string.rejection_reason, customView, new RejectConfirmListener(this));
    }

    /**
     * Takes approval from the item's flightApprovalItem, so the two fields stay in step just as
     * setApproval keeps them.
     */
    public void setScheduleItem(ScheduletemViewModel scheduleItem) {
        this.scheduleItem = scheduleItem;
        this.approval = scheduleItem.flightApprovalItem;
    }

    /**
     * Wraps the DTO in a fresh ScheduletemViewModel, so scheduleItem and approval always refer to
     * the same object.
     */
    public void setApproval(ApprovalDTO approval) {
        ScheduletemViewModel scheduleItemViewModel = new ScheduletemViewModel();
        scheduleItemViewModel.flightApprovalItem = approval;
        this.scheduleItem = scheduleItemViewModel;
        this.approval = approval;
    }

    /**
     * Redraws everything from approval and does nothing when approval is null. Each container is
     * cleared and refilled with freshly inflated rows, but a container whose list is empty keeps
     * the rows it already had.
     */
    public void updateViews(){
        if(approval!=null){
            infoFormatter = new HotelApprovalDetailViewModel(getApplicationContext(), approval);
            // The buttons show only when all three hold: the status is 0 or 3, the deadline has
            // not passed, and the screen was opened as the user's approval. For example, status 3
            // with 5000 ms left and isUserApproval true shows them, while the same case with -1 ms
            // left hides them.
            if(!(approval.approvalStatus == 0 || approval.approvalStatus == 3) ||!(getRemainingMillis()>0) || !isUserApproval ){
                mLayoutBtnLayout.setVisibility(View.GONE);
            }else {
                mLayoutBtnLayout.setVisibility(View.VISIBLE);
            }
            // The typeface is loaded from assets on every redraw and applied to whichever view
            // shows the price.
            Typeface boldTypeface = Typeface.createFromAsset(getAssets(),"Roboto-Bold.ttf");
            if (StringUtils.isEmpty(approval.approvalName)){
                mTvApprovalUser.setText("");
            }else{
                mTvApprovalUser.setText(approval.approvalName);
            }
            mTvApprovalFinishDate.setText(infoFormatter.approvalFinishDate());
            // While the approval is waiting (status 0 or 3) and the formatter does not return
            // "finish", each label and value stays in its own row. Otherwise every row moves up
            // one: the countdown row shows the current approvers in gray, the approver row shows
            // the price, the price row shows the policy result, and the policy row is hidden.
            if(!infoFormatter.approvalSurplusTime().equals("finish")&&(approval.approvalStatus == 0||approval.approvalStatus == 3)){
                mTvCoachType.setText(getString(R.string.approval_surplus_time));
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.current_approval_person));
                mTvTotalPriceTitle.setText(getString(R.string.order_total));
                mLayoutPolicyTitleLayout.setVisibility(View.VISIBLE);
                mTvRemainApprovalTime.setText(infoFormatter.approvalSurplusTime());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentApprovalPerson.setText(getCurrentApprovalNames());
                // If hasDecimal is false, the amount is cast to int before formatting, which
                // truncates; 1200.0, for example, becomes "1200".
                if(StringUtils.hasDecimal(approval.orderAmount)){
                    mTvTotalPrice.setText(StringUtils.formatPrice(getApplicationContext(),StringUtils.formatDecimal(approval.orderAmount)));
                }else{
                    mTvTotalPrice.setText(StringUtils.formatPrice(getApplicationContext(), ""+(int)approval.orderAmount));
                }
                mTvTotalPrice.setTypeface(boldTypeface);
                mTvTotalPrice.setTextColor(getResources().getColor(R.color.red));
                mTvPolicyText.setText(approval.isOutOfLine ? getString(R.string.violation):getString(R.string.no_policy_violation));
            }else{
                mTvCoachType.setText(getString(R.string.current_approval_person));
                mTvRemainApprovalTime.setText(getCurrentApprovalNames());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.gray_3));
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.order_total));
                if(StringUtils.hasDecimal(approval.orderAmount)){
                    mTvCurrentApprovalPerson.setText(StringUtils.formatPrice(getApplicationContext(),""+StringUtils.formatDecimal(approval.orderAmount)));
                }else{
                    mTvCurrentApprovalPerson.setText(StringUtils.formatPrice(getApplicationContext(),""+(int)approval.orderAmount));
                }
                mTvCurrentApprovalPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentApprovalPerson.setTypeface(boldTypeface);
                mTvTotalPriceTitle.setText(getString(R.string.policy_violation));
                mTvTotalPrice.setText(approval.isOutOfLine?getString(R.string.violation):getString(R.string.no_policy_violation));
                mLayoutPolicyTitleLayout.setVisibility(View.GONE);
            }
            // Concatenating with "" turns the numeric id into text.
            mTvOrderId.setText(""+approval.approvalID);
            mTvApplyTime.setText(infoFormatter.applyDate());
            mTvApprovalStatus.setText(getStatusText(approval.approvalStatus));
            mTvApprovalText.setText(approval.orderHead);
            // orderList, passengers and approvalLogList are read without null checks, so the DTO
            // must carry all three. Exactly two orders are labelled depart_tip and back_trip. With
            // any other count, the shared header is hidden, orderHead labels every row, and only
            // the first row's divider line is hidden.
            if(approval.orderList.size()!=0){
                mLayoutApprovalInfo.removeAllViews();
                for(int i = 0;i<approval.orderList.size();i++){
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View customView = layoutInflater.inflate(R.layout.approval_info_layout,null,false);
                    TextView goAndBackText = (TextView) customView.findViewById(R.id.go_and_back);
                    View lineView = (View)customView.findViewById(R.id.line);
                    if(approval.orderList.size() == 2){
                        if(i == 0){
                            goAndBackText.setText(getString(R.string.depart_tip));
                        }else {
                            goAndBackText.setText(getString(R.string.back_trip));
                        }
                    }else {
                        if(i == 0){
                            lineView.setVisibility(View.GONE);
                        }
                        mTvApprovalText.setVisibility(View.GONE);
                        goAndBackText.setText(approval.orderHead);
                    }
                    // The row's tag is its orderList entry, and CancelClickListener reads it back
                    // as the order id string.
                    customView.setTag(approval.orderList.get(i));
                    customView.setOnClickListener(new CancelClickListener(this));
                    mLayoutApprovalInfo.addView(customView);
                }
            }
            // Each customer gets one row showing the name, the department and the policy person
            // text from infoFormatter.
            if(approval.passengers.size()!=0){
                mLayoutPassengerLayout.removeAllViews();
                for(ApprovalCustomer customer:approval.passengers){
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View customView = layoutInflater.inflate(R.layout.approval_detail_passenger_layout,null,false);
                    departmentText = (TextView) customView.findViewById(R.id.passenger);
                    passengerNameText = (TextView)customView.findViewById(R.id.passenger_name);
                    policyPersonText = (TextView)customView.findViewById(R.id.policy_person);
                    passengerNameText.setText(customer.customerName);
                    departmentText.setText(customer.departmentName);
                    policyPersonText.setText(infoFormatter.policyPerson(customer));
                    mLayoutPassengerLayout.addView(customView);
                }
            }
            // addStatusLogs runs first, so its extra entries are drawn as the last rows, and it
            // runs only when the server's list already has entries. The entries go into the DTO's
            // own list, so drawing the same DTO again adds them again.
            if(approval.approvalLogList.size()!=0){
                addStatusLogs();
                mLayoutApprovalPathInfo.removeAllViews();
                for(int i= 0;i<approval.approvalLogList.size();i++){
                    ApprovalLogging approvalLogging =approval. approvalLogList.get(i);
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View customView = layoutInflater.inflate(R.layout.approval_path_layout,null,false);
                    ImageView startImage = (ImageView)customView.findViewById(R.id.circle_icon);
                    TextView textLine = (TextView)customView.findViewById(R.id.dotted_line);
                    TextView approvalUser = (TextView)customView.findViewById(R.id.approval_user_name);
                    TextView remarkText = (TextView)customView.findViewById(R.id.approval_remark);
                    TextView approvalStatus = (TextView)customView.findViewById(R.id.approval_user_status);
                    // The last row, which is the extra entry whenever addStatusLogs added one,
                    // gets the finish icon and no dotted connector; every earlier row gets the
                    // start icon.
                    if(i == approval.approvalLogList.size()-1){
                        startImage.setImageResource(R.drawable.ic_finish_red);
                        textLine.setVisibility(View.GONE);
                    }else {
                        startImage.setImageResource(R.drawable.ic_start_green);
                    }
                    // A fixed label is put in front of the remark, and a null remark appears as
                    // "null" after it.
                    remarkText.setText("备注："+approvalLogging.remark);
                    approvalStatus.setText(getStatusText(approvalLogging.operationType));
                    // Types 2 and 4 are shown in red, which includes the type-4 overtime entry
                    // from addStatusLogs; every other type, including the type-0 pending entry, is
                    // shown in green.
                    if(approvalLogging.operationType == 2 ||approvalLogging.operationType == 4) {
                        approvalStatus.setTextColor(getResources().getColor(R.color.red));
                    }else{
                        approvalStatus.setTextColor(getResources().getColor(R.color.green));
                    }

                    if(!StringUtils.isEmpty(approvalLogging.name)){
                        // Entries named "System" show the approval_error text instead of a
                        // person's name.
                        if(approvalLogging.name.equals("System")){
                            approvalUser.setText(getString(R.string.approval_error));
                        }else{
                            approvalUser.setText(approvalLogging.name);
                        }
                    } else {
                        approvalUser.setText("");
                    }

                    mLayoutApprovalPathInfo.addView(customView);
                }
            }
        }
    }

    /**
     * The two checks are independent. Status 0 past its deadline gets the pending entry and then
     * the overtime entry, while status 3 past its deadline gets only the overtime entry.
     */
    private void addStatusLogs(){
        if(approval.approvalStatus == 0){
           ApprovalLogging approvalLogging = new ApprovalLogging();
            approvalLogging.remark = "待审批";
            approvalLogging.operationType = 0;
            approvalLogging.name =  getCurrentApprovalNames();
            approval.approvalLogList.add(approvalLogging);
        }

        if((approval.approvalStatus == 0 ||approval.approvalStatus == 3) &&getRemainingTime(approval)<=0){
            ApprovalLogging approvalLogging = new ApprovalLogging();
            approvalLogging.remark = getString(R.string.approval_overtime);
            approvalLogging.operationType = 4;
            approvalLogging.name =  getString(R.string.approval_overtime);
            approval.approvalLogList.add(approvalLogging);
       }
    }

    // effectiveTimeSpan carries the deadline in milliseconds between parentheses
    private long getRemainingTime(ApprovalDTO dto){
        long endTime ,nowTime;
        nowTime = System.currentTimeMillis();
        // Takes the digits between the first "(" and the first ")". A span of "(90000)" with a
        // clock of 30000 returns 60000, and a negative result means the deadline has passed. If
        // the span lacks either parenthesis, substring throws.
        endTime = Long.parseLong(dto.effectiveTimeSpan.substring(dto.effectiveTimeSpan.indexOf("(")+1,dto.effectiveTimeSpan.indexOf(")")));
        return endTime-nowTime;
    }

    /**
     * Joins the names with commas, so approvers A, B and C give "A,B,C"; an empty list gives the
     * no_approval_person text.
     */
    private String getCurrentApprovalNames(){
        String names = "";
        String link = "";
        for(int i = 0;i<approval.currentApprovalUser.size();i++){
            if(i!=0){
                link =",";
            }
            names = names+link+approval.currentApprovalUser.get(i).approvalName;
        }
        if(StringUtils.isEmpty(names)){
            names = getString(R.string.no_approval_person);
        }
        return names;
    }

    /**
     * Parses the same way as getRemainingTime but always reads the current approval; updateViews
     * uses it to decide whether the buttons show.
     */
    private long getRemainingMillis(){
        long endTime ,nowTime;
        nowTime = System.currentTimeMillis();
        endTime = Long.parseLong(approval.effectiveTimeSpan.substring(approval.effectiveTimeSpan.indexOf("(")+1,approval.effectiveTimeSpan.indexOf(")")));
        return endTime-nowTime;
    }

    // false when no user is known or the user is among the current approvers
    private boolean isCurrentUserApprover(){
        boolean result = true;
        if(userInfo!=null){
            for(ApprovalUser approvalUser:approval.currentApprovalUser){
                // Compares each current approver's ApprovalUID with the cached uid and stops at
                // the first match; a known user with an empty approver list gets true.
                if(approvalUser.ApprovalUID.equals(userInfo.uid)){
                    result = false;
                    break;
                }
            }
        }else {
            result = false;
        }
        return result;
    }


    /**
     * Maps both approval statuses and log operation types to text. For status 3 the text depends
     * on isCurrentUserApprover, and any value outside 0 to 4 gives an empty string.
     */
    private String getStatusText(int status){
        String statusStr = "";
        switch (status){
            case 0:
                statusStr = getString(R.string.user_wait_approve);
                break;
            case 1:
                statusStr = getString(R.string.approval_through);
                break;
            case 2:
                statusStr = getString(R.string.approval_reject);
                break;
            case 3:
                if(isCurrentUserApprover()){
                    statusStr = getString(R.string.user_wait_approve);
                }else {
                    statusStr = getString(R.string.cast_approval);
                }
                break;
            case 4:
                statusStr = getString(R.string.cancel_approval);
                break;
            default:
                break;
        }
        return statusStr;
    }

    /**
     * Returns false, which leaves the dialog open, when no reason has been picked. Otherwise it
     * shows a progress dialog that cannot be cancelled and sends the turn-down, and both callbacks
     * report into that same progress dialog.
     */
    final boolean submitReject() {

        if(validateRejectReason()) {
            ProgressDialog dialogFragment = new ProgressDialog();
            dialogFragment.setCancelable(false);
            dialogFragment.setMessage(getString(R.string.send_submit));
            dialogFragment.show(getFragmentManager(), "");

            // The user is read again from the cache here instead of from the userInfo field.
            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
            TurnDownApprovalRequest approvalRequest = new TurnDownApprovalRequest();
            approvalRequest.uid = userInfo.uid;
            approvalRequest.approvalId = approval.approvalID;
            approvalRequest.shortLinkType = 9;
            // A typed remark is appended after a comma: reason "Too costly" with remark "late"
            // sends "Too costly,late", while an empty remark sends the reason alone.
            if(remark!=null && !remark.equals("")){
                approvalRequest.remark = rejectReason+","+remark;
            }else {
                approvalRequest.remark = rejectReason;
            }
            ApiClient.turnDownApproval(approvalRequest).subscribe(new ServiceClickListener(this,dialogFragment),new MapClickListener(this,dialogFragment));
            return true;
        }
        return false;
    }

    /**
     * While rejectReason is null or empty, this shows the select_rejection_reason prompt on the
     * content view and returns false.
     */
    private boolean validateRejectReason() {

        if (rejectReason == null ||rejectReason.equals("")) {
            DialogHelper.showMessage(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            return false;
        }
        return true;
    }

    public void setListener(ScheduleItemListener listener) {
        this.listener = listener;
    }

    /**
     * The dialog is built on each tap, and its remark field is handed to ApproveConfirmListener,
     * which reads it only when OK is pressed.
     */
    private void showApproveDialog(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customView = layoutInflater.inflate(R.layout.approval_through_dialog,null,false);
        EditText remarkText = (EditText) customView.findViewById(R.id.remark_reason_edit);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.pass_approval_sure);
        builder.positiveText(R.string.pass);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.approval_normal);
        builder.positiveColorRes(R.color.approval_normal);

        builder.customView(customView, false);
        builder.callback(new ApproveConfirmListener(this,remarkText));
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Always sends the request and returns true. The remark is set only when text was typed;
     * otherwise the request's remark field is left untouched.
     */
    public boolean submitApprove(){
        ProgressDialog dialogFragment = new ProgressDialog();
        dialogFragment.setCancelable(false);
        dialogFragment.setMessage(getString(R.string.send_submit));
        dialogFragment.show(getFragmentManager(), "");

        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        ApprovedApprovalRequest approvalRequest = new ApprovedApprovalRequest();
        approvalRequest.uid = userInfo.uid;
        approvalRequest.approvalId = approval.approvalID;
        approvalRequest.shortLinkType = 9;
        if(remark!=null && !remark.equals("")){
            approvalRequest.remark = remark+"";
        }
        ApiClient.approveApproval(approvalRequest).subscribe(new ApproveSuccessCallback(this,dialogFragment),new ApproveErrorCallback(this,dialogFragment));
        return true;
    }

    /**
     * Sends the approval id and the current remark to SelectApprovalGroupActivity, so the remark
     * has to be set beforehand for it to go along.
     */
    public void openApprovalGroup(){
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID",approval.approvalID);
        intent.putExtra("Remark",remark);
        startActivity(intent);
    }

    /**
     * Ticks run while the status is 0, or while it is 3 and isCurrentUserApprover returns true;
     * any other status cancels the timer. A timer is created and scheduled only while the field is
     * null, so the first call starts ticking at once and then every 1000 ms, and later calls from
     * reloads leave that schedule alone. A cancelled timer stays in the field, so no new timer
     * starts after it.
     */
    private void updateRefreshTimer(ApprovalDTO approvalDTO){
        if(approvalDTO.approvalStatus == 0||(approvalDTO.approvalStatus == 3 && isCurrentUserApprover())){
            refreshTask = new RefreshTimerTask(this);
            if(timer == null){
                timer = new Timer(true);
                timer.schedule(refreshTask,0,1000);
            }
        }else {
            if(timer!=null){
                timer.cancel();
            }
        }
    }

    /**
     * Listens on the app-local broadcast manager, for the action "ACTION" only.
     */
    private void registerPushReceiver(){
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");
        receiver = new ApprovalPushReceiver(this);
        broadcastManager.registerReceiver(receiver,filter);
    }

    /**
     * Actions 6001 to 6004 reload the screen when the alert text contains a fixed keyword and
     * infoId, parsed as an integer, equals the shown approval's id; all other pushes are ignored.
     * The null check on approval comes before the parse, so pushes that arrive before the first
     * load are skipped.
     */
    private void handlePush(final YunBarPushModel loginPushModel){
        switch (loginPushModel.action){
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                if(loginPushModel.alert.contains("机票") && approval != null
                        && Integer.parseInt(loginPushModel.infoId) == approval.approvalID){
                    loadApproval(Integer.parseInt(loginPushModel.infoId));
                }
                break;
            default:
                break;
        }
    }

    public interface ScheduleItemListener{
        void onScheduleItem(ScheduletemViewModel scheduleItem);
    }

    /**
     * Gets the timer's ticks on the main thread: each tick recounts the time left, and every 30th
     * reloads the approval from the server.
     */
    static class ApprovalHandler extends Handler {
        private final ApprovalDetailActivity activity;

        ApprovalHandler(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message message) {
            if (activity.isFinishing() || activity.approval == null || activity.infoFormatter == null) {
                return;
            }
            String remaining = activity.infoFormatter.approvalSurplusTime();
            // The countdown text is updated only while the approval is waiting and the formatter
            // does not return "finish", so a countdown that has ended keeps its last text until a
            // reload redraws the screen.
            if (!remaining.equals("finish") && (activity.approval.approvalStatus == 0 || activity.approval.approvalStatus == 3)) {
                activity.mTvRemainApprovalTime.setText(remaining);
            }
            // what holds the tick number, so ticks 30, 60, 90 and so on reload the approval, about
            // every 30 seconds at the 1000 ms period.
            if (message.what % 30 == 0) {
                activity.loadApproval(activity.approval.approvalID);
            }
        }
    }

    /**
     * Sends a tick to the handler every time the timer fires.
     */
    static class RefreshTimerTask extends TimerTask {
        private final ApprovalDetailActivity activity;
        /**
         * Starts at 1, so the first reload comes on the 30th tick rather than on the first one.
         */
        private int tick = 1;

        RefreshTimerTask(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs on the Timer's own daemon thread; sending the message moves the work onto the
            // handler's main-thread looper.
            Message message = new Message();
            message.what = tick++;
            activity.handler.sendMessage(message);
        }
    }

    static class ApprovalInfoSuccessCallback implements Action1<GetApprovalInfoResponse> {
        private final ApprovalDetailActivity activity;

        ApprovalInfoSuccessCallback(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetApprovalInfoResponse response) {
            // Order matters: setApproval must run before updateViews, which reads approval, and
            // the timer decision uses the fresh status. removeLoadingFragment also runs on every
            // later refresh, not only after the first load.
            activity.setApproval(response.approvalInfo);
            activity.updateViews();
            activity.updateRefreshTimer(response.approvalInfo);
            activity.removeLoadingFragment();
        }
    }

    /**
     * A refused request shows the server's message in the loading view.
     */
    static class ApprovalInfoErrorCallback implements Action1<Throwable> {
        private final ApprovalDetailActivity activity;

        ApprovalInfoErrorCallback(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
            // Only a RequestErrorThrowable is shown. Any other failure, or a failure after the
            // loading fragment has been removed, changes nothing on screen.
            if (throwable instanceof RequestErrorThrowable) {
                RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                LoadingFragment loadingFragment = activity.findLoadingFragment();
                if (loadingFragment != null) {
                    loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                }
            }
        }
    }

    static class RejectReasonSuccessCallback implements Action1<ArrayList<String>> {
        private final ApprovalDetailActivity activity;

        RejectReasonSuccessCallback(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(ArrayList<String> reasons) {
            // Replaces the whole list; a reject dialog built before this keeps the list it was
            // given.
            activity.rejectReasons = reasons;
        }
    }

    /**
     * Without reasons the list stays unset; nothing is shown.
     */
    static class RejectReasonErrorCallback implements Action1<Throwable> {
        private final ApprovalDetailActivity activity;

        RejectReasonErrorCallback(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
        }
    }

    /**
     * Row 0 is the spinner's prompt, so reason n is at row n + 1.
     */
    static class RejectReasonSelectedListener implements AdapterView.OnItemSelectedListener {
        private final ApprovalDetailActivity activity;

        RejectReasonSelectedListener(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Choosing the prompt row keeps any reason picked earlier; position 3, for example,
            // takes rejectReasons.get(2).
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
    static class RejectConfirmListener implements DialogHelper.ConfirmCallback {
        private final ApprovalDetailActivity activity;

        RejectConfirmListener(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            // remarkReasonText belongs to the dialog that createRejectDialog built last, which is
            // the one being confirmed here.
            activity.remark = activity.remarkReasonText.getText().toString();
            if (activity.submitReject()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * An order row opens the order; its tag is the order id.
     */
    static class CancelClickListener implements View.OnClickListener {
        private final ApprovalDetailActivity activity;

        CancelClickListener(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A reload can replace approval with a DTO whose orderList is empty while the old rows
            // stay on screen; in that case the tap is ignored.
            if (activity.approval.orderList.size() == 0) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("isApproval", true);
            // The tag must be a String or this cast throws; request code 200 opens the order
            // screen for a result.
            intent.putExtra("orderId", (String) v.getTag());
            intent.setClass(activity, FlightOrderDetailActivity.class);
            activity.startActivityForResult(intent, 200);
        }
    }

    /**
     * Turned down: the result is shown in the progress dialog, the buttons go and the caller is
     * told status 2.
     */
    static class ServiceClickListener implements Action1<TurnDownApprovalResponse> {
        private final ApprovalDetailActivity activity;
        private final ProgressDialog dialog;

        ServiceClickListener(ApprovalDetailActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void call(TurnDownApprovalResponse response) {
            dialog.loadSuccess(activity.getString(R.string.reject_application));
            activity.mLayoutBtnLayout.setVisibility(View.GONE);
            activity.resultStatus = 2;
        }
    }

    /**
     * A turn-down or pass that failed: the server's message is shown and the progress dialog says
     * it failed. The hotel approval screen uses it too.
     */
    static class MapClickListener implements Action1<Throwable> {
        private final Activity activity;
        private final ProgressDialog dialog;

        MapClickListener(Activity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void call(Throwable throwable) {
            // Any other throwable shows no message, and the progress dialog receives an empty
            // failure text.
            String errorMsg = "";
            if (throwable instanceof RequestErrorThrowable) {
                errorMsg = throwable.getMessage();
                DialogHelper.showMessage(activity.getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
            }
            dialog.loadFailed(errorMsg);
        }
    }

    /**
     * The pass dialog: OK takes the typed remark and submits, Cancel closes it.
     */
    static class ApproveConfirmListener extends MaterialDialog.ButtonCallback {
        private final ApprovalDetailActivity activity;
        private final EditText remarkText;

        ApproveConfirmListener(ApprovalDetailActivity activity, EditText remarkText) {
            this.activity = activity;
            this.remarkText = remarkText;
        }

        @Override
        public void onPositive(MaterialDialog dialog) {
            // The typed text becomes remark before submitApprove reads it, and the dialog is
            // closed once the request has been sent.
            super.onPositive(dialog);
            activity.remark = remarkText.getText().toString();
            if (activity.submitApprove()) {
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
    static class ApproveSuccessCallback implements Action1<ApprovedApprovalResponse> {
        private final ApprovalDetailActivity activity;
        private final ProgressDialog dialog;

        ApproveSuccessCallback(ApprovalDetailActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void call(ApprovedApprovalResponse response) {
            dialog.loadSuccess(activity.getString(R.string.approval_through));
            activity.mLayoutBtnLayout.setVisibility(View.GONE);
            activity.resultStatus = 1;
        }
    }

    /**
     * Behaves exactly like MapClickListener; only the constructor narrows the activity type.
     */
    static class ApproveErrorCallback extends MapClickListener {
        ApproveErrorCallback(ApprovalDetailActivity activity, ProgressDialog dialog) {
            super(activity, dialog);
        }
    }

    /**
     * A push broadcast carries its YunBarPushModel as "PushModel".
     */
    static class ApprovalPushReceiver extends BroadcastReceiver {
        private final ApprovalDetailActivity activity;

        ApprovalPushReceiver(ApprovalDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without the extra are ignored, so only real push payloads reach
            // handlePush.
            if (intent.getSerializableExtra("PushModel") != null) {
                activity.handlePush((YunBarPushModel) intent.getSerializableExtra("PushModel"));
            }
        }
    }
}
