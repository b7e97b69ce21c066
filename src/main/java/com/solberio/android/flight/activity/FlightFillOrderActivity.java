/*
 * Shows and submits the flight order form, using the flights and fare classes already stored in
 * FlightCache. Passengers live in PersonManager's shared list and are rebuilt into rows by
 * refreshPassengers. Contacts, policy models and payment or delivery choices are held in this
 * activity's fields, while the injected presenter holds order parameters, insurance, delivery
 * addresses and the price texts. onCreate must run in its set order: user info, then the contact
 * adapter, then the passenger list, then the policy models from intent extras, and finally the
 * flight summary and total price. Submitting runs checkOrder, validateRemarks, submitOrder,
 * validateOrder and CorpPayChecker, and submitRequest assembles the FlightOrderRequest. Overlay
 * pages for delivery, passenger editing and boarding help share one container, and per-page flags
 * tell onBackPressed which one to close.
 */
package com.solberio.android.flight.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.adapter.ContactAdapter;
import com.solberio.android.adapter.ReasonAdapter;
import com.solberio.android.business.account.ContactModel;
import com.solberio.android.business.account.CustomerModel;
import com.solberio.android.business.account.GetInsuranceModel;
import com.solberio.android.business.account.IDCardModel;
import com.solberio.android.business.account.PersonModel;
import com.solberio.android.business.account.ReasonModel;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.ApprovalRequest;
import com.solberio.android.business.comm.CheckApprovalCostCenterModel;
import com.solberio.android.business.comm.CheckApprovalResult;
import com.solberio.android.business.comm.CostCenterRequest;
import com.solberio.android.business.comm.GetCostCenterModel;
import com.solberio.android.business.flight.DeliveryAddressHolder;
import com.solberio.android.business.flight.FlightClassModel;
import com.solberio.android.business.flight.FlightListModel;
import com.solberio.android.business.flight.FlightOrderRequest;
import com.solberio.android.business.flight.OrderContact;
import com.solberio.android.business.flight.OrderCostCenter;
import com.solberio.android.business.flight.OrderDelivery;
import com.solberio.android.business.flight.OrderInsurance;
import com.solberio.android.business.flight.OrderPassenger;
import com.solberio.android.checker.CorpPayChecker;
import com.solberio.android.common.activity.SelectGroupOrderActivity;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.di.flight.DaggerFlightComponent;
import com.solberio.android.di.flight.FlightModule;
import com.solberio.android.flight.fragment.BoardingExplainFragment;
import com.solberio.android.flight.fragment.DeliveryAddressFragment;
import com.solberio.android.flight.fragment.ModifyPassengerFragment;
import com.solberio.android.flight.model.FlightPolicyRuleModel;
import com.solberio.android.flight.presenter.FlightFillOrderPresenter;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.PersonListFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.AirlineHelper;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.manager.AccountHelper;
import com.solberio.android.manager.FlightCache;
import com.solberio.android.manager.PersonManager;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.DurationLineView;
import com.solberio.android.widget.ObserveScrollView;
import com.solberio.android.widget.PaperButton;
import com.solberio.android.widget.RadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 机票填写订单页
 */
public class FlightFillOrderActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener,
        ObserveScrollView.OnScrollYChangedListener {

    /**
     * Filled by setupComponent through the Dagger flight component. Many methods read its
     * orderParams, insuranceResult, deliveryWay and address fields, and several of them replace
     * its single callback field, so only the last one assigned is active.
     */
    @Inject
    FlightFillOrderPresenter flightPresenter;

    public static final String TAG = "FlightFillOrderActivity";
    private static final int TYPE_DEPART = 0;
    private static final int TYPE_BACK = 1;
    /**
     * Compared as the result code, not the request code, when the person list opened with request
     * code 11 comes back.
     */
    private static final int REQUEST_PERSON_LIST = 777;

    /**
     * Loaded once in onCreate. When it is null, nothing below the first check in onCreate runs,
     * and later methods such as checkApproval and submitRequest dereference it without a check.
     */
    UserInfoResponse userInfo;
    /**
     * Built from the action bar's themed context. It stays null when there is no support action
     * bar, and addSelfContact adds to it directly.
     */
    ContactAdapter contactAdapter;
    /**
     * Read in submitRequest only while the leader layout is visible. Its costCenterList entries
     * are matched to passengers by display name.
     */
    CheckApprovalResult approvalModel;
    /**
     * Handed unchanged to each new DeliveryAddressFragment in showDeliveryAddress.
     */
    DeliveryAddressHolder addressHolder;
    Toolbar toolbar;

    @Bind(R.id.flight_fill_order_scrollView) ObserveScrollView mScrollView;  // 页面主视图

    @Bind(R.id.total_price) TextView mTvTotalPrice;                          // 订单总价
    @Bind(R.id.submit_btn) PaperButton mButton;                              // 提交按钮

    //        行程
    @Bind(R.id.travel_title) TextView mTvTravelTitle;
    @Bind(R.id.travel_goal_view) TextView mTvTravelGoalView;
    @Bind(R.id.travel_remark) EditText mEtTravelRemark;

    //        乘机人
    @Bind(R.id.passenger_hint) TextView mTvPassengerHint;
    @Bind(R.id.phone_layout) LinearLayout phoneLayout;
    @Bind(R.id.passenger_list) LinearLayout mLayoutPassengerList;

    //        联系人
    @Bind(R.id.edit_btn2) LinearLayout mLayoutLinkmanLayoutBtn;
    @Bind(R.id.contactor_layout) LinearLayout mLayoutLinkmanLayout;

    //        特惠及保险
    @Bind(R.id.serve_title) TextView mTvServeTitle;                                 // 服务费模块
    @Bind(R.id.serve_price) TextView mTvServePrice;                                 // 服务费模块
    @Bind(R.id.rule_and_travel_goal) ZDepthShadowLayout mLayoutRuleAndTravelGoal;   // 因私预订时隐藏
    @Bind(R.id.travel_goal_layout) View mLayoutTravelGoal;                          // 因私预订时隐藏

    //        航班信息
    @Bind(R.id.depart_flight_info) View mViewDepartFlightInfo;                      // 去程航班布局
    @Bind(R.id.back_card_view) LinearLayout mLayoutBackCardView;                    // 返程航班信息
    @Bind(R.id.policy_title) TextView mTvPolicyTitle;
    @Bind(R.id.flight_policy_layout) LinearLayout mLayoutFlightPolicyLayout;        // 去程政策说明
    @Bind(R.id.flight_back_policy_layout) LinearLayout mLayoutBackFlightPolicyLayout;//返程政策说明
    @Bind(R.id.delivery_line) View mViewDeliveryLine;
    @Bind(R.id.delivery_address_layout) RelativeLayout mLayoutDeliveryAddressLayout;  // 配送地址模块
    @Bind(R.id.delivery) LinearLayout mLayoutDelivery;

    //        登机安检
    @Bind(R.id.boardingCard_view) View mViewBoardingCardView;                       // 登机安检
    @Bind(R.id.boarding_title) TextView mTvBoardingTitle;
    @Bind(R.id.boarding_price) TextView mTvBoardingPrice;
    @Bind(R.id.boarding_switch) SwitchCompat mScBoardingSwitch;
    @Bind(R.id.boarding_explain) TextView mTvBoardingExplain;

    //        备注
    @Bind(R.id.additional_edit) EditText mEtAdditional;                             // 更多备注
    @Bind(R.id.oa_remark) TextView mOARemark;                                       // OA审批备注模块

    //        快递相关
    @Bind(R.id.delivery_type) TextView mTvDelType;                                  // 配送方式
    @Bind(R.id.delivery_address) TextView mTvDeliveryAddress;                       // 配送地址
    @Bind(R.id.delivery_receiver) TextView mTvDeliveryReceiver;                     // 收件人
    @Bind(R.id.delivery_mobile) TextView mTvDeliveryMobile;                         // 收件人联系方式

    @Bind(R.id.cost_center_leader_layout) LinearLayout mLayoutLeader;
    @Bind(R.id.cost_center_leader_layout1) ZDepthShadowLayout mLayoutLeaderLayout;
    @Bind(R.id.check_approval_tips) TextView checkApprovalTips;
    @Bind(R.id.instruction_layout) View instructionLayout;
    @Bind(R.id.instruction_view) LinearLayout instructionViewLayout;

    @Bind(R.id.remarkOne_input_layout) TextInputLayout remarkOneInput;
    @Bind(R.id.remarkTwo_input_layout) TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkThree_input_layout) TextInputLayout remarkThreeInput;

    @Bind(R.id.remarkOne) AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo) AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree) AppCompatEditText remarkThreeText;

    /**
     * Comma-split remark titles. Indexes 0 to 2 are read directly. An entry equal to "无" hides
     * that remark field and sends an empty title for it.
     */
    private String[] remarkHints;


    /**
     * The cost-center entry the user picks from the leader list. It is reset to null whenever the
     * cost center changes, and checkApproval and the approval branch of submitRequest read its
     * costCenter.
     */
    PersonModel selectedLeader;
    /**
     * Only sent, as payCode, when userInfo.sourceFlag is 1. Personal payment (0) maps to "01" and
     * anything else maps to "04".
     */
    int payType; // 0 个人支付, 1 公司支付
    /**
     * Copied into the delivery block only when isDeliveryEnabled is true.
     */
    int deliveryType;  // 物流快递类型
    private int spareCount;
    /**
     * Passed as the last argument of getTotalPriceText every time the total is refreshed.
     */
    double extraFee;
    /**
     * Equals the passenger list size only while isMultiPassenger is true and is 0 otherwise. For
     * example, three passengers in multi mode give 3, and the same three in single mode give 0.
     */
    private int passengerCount;
    /**
     * Taken from the "isBackTrip" intent extra. It decides how the policy extras are read and
     * doubles every insurance count shown in showInsuranceList.
     */
    private boolean isBackTrip;
    /**
     * After refreshPassengers it refers to the same list object as PersonManager's persons, so
     * removals made through either one show in the other.
     */
    private ArrayList<PersonModel> passengers = null; // 保存乘机人对象，用于刷新服务费
    /**
     * 选中的联系人，本人有手机号时会自动加入。
     */
    private ArrayList<ContactModel> contacts = new ArrayList<>();
    /**
     * Together with useNewAddress, picks which presenter address fills the delivery block. When
     * neither is set, both validateOrder and submitRequest fall back to defaultAddress.
     */
    boolean useSavedAddress = false;  //是否选择了已存地址
    boolean useNewAddress = false; // 是否选择了新地址
    /**
     * Forced back to false whenever the delivery section is hidden. While it is false,
     * submitRequest sends the "-1 / 0 / empty" delivery placeholders.
     */
    boolean isDeliveryEnabled = false;  // 是否需要配送行程单
    boolean isDeliveryVisible = false;      // 是否显示配送模块

    /**
     * These three flags mirror which overlay fragment is on screen. The show methods set them, the
     * hide methods clear them, and onBackPressed checks them in this order.
     */
    private boolean isDeliveryPageShown = false;
    private boolean isPassengerPageShown = false;
    private boolean isBoardingExplainShown = false;

    boolean isMultiPassenger = false;// 是否多人同行
    /**
     * Switches the progress message in submitOrder and makes submitRequest copy selectedLeader's
     * cost center into the request.
     */
    boolean isApprovalRequired = false;// 是否需要审批

    /**
     * Inverted when sent: true becomes payLater 0 and false becomes 1.
     */
    boolean isPayDeferred = false; // 是否需要迟付
    /**
     * Must be set before refreshFlightSummary runs, because the first bindFlightInfo call reads it
     * to enable or grey out the boarding switch.
     */
    private boolean isBoardingAvailable = false;
    /**
     * Parsed once from the departure date and take-off time. It stays 0 if parsing fails, and then
     * the four-hour check always disables boarding.
     */
    private long departTimeMillis;
    /**
     * Limits the boarding-switch checks to the first bindFlightInfo call, which is always the
     * departure flight in refreshFlightSummary.
     */
    private boolean isFirstRender = true;

    /**
     * Overwritten by every bindFlightInfo call. On a round trip the return class, which is bound
     * last, is the one left here.
     */
    String flightClassName = "";

    private FlightPolicyRuleModel departPolicy;
    private FlightPolicyRuleModel returnPolicy;

    /**
     * Cleared whenever no policy model is shown. It is then passed to getCostCenterLeaders and
     * copied into each customer and cost-center record.
     */
    private boolean isWithinPolicy = true;
    /**
     * Keeps PersonManager's cached flag from before the list is cleared for a self booking, so
     * addSelfPassenger can restore it after reset.
     */
    private boolean cachedFlag;
    /**
     * Starts true and is cleared for private trips or when any listed insurance costs 0. It is
     * passed to the insurance editor as "isMustInsurance".
     */
    private boolean isMustInsurance = true;

    boolean flag = false;

    /**
     * Needs at least one passenger. Otherwise it only shows a snackbar. It opens the insurance
     * editor with request code 10, and a result code of 20 redraws the insurance list and the
     * total.
     */
    @OnClick(R.id.instruction_view)
    void instructionViewLayout() {
        if (PersonManager.getInstance().persons.size() == 0)
        {
            DialogHelper.showSnackbar(getWindow().getDecorView()
                    .findViewById(android.R.id.content), "请添加出行人");
        }else {
            // If the insurance result has not loaded yet, the click does nothing.
            if (flightPresenter.insuranceResult != null) {
                ArrayList<GetInsuranceModel> insurances = flightPresenter.insuranceResult.insuranceList;
                Intent intent = new Intent(FlightFillOrderActivity.this, FlightEditInsuranceActivity.class);
                intent.putExtra("insuranceList", insurances);
                intent.putExtra("isMustInsurance", isMustInsurance);
                intent.putExtra("isBack", isBackTrip);
                startActivityForResult(intent, 10);

            }
        }

    }

    /**
     * One listener serves all the dynamic rows. Each row view's tag is the list index that was set
     * when the row was last rebuilt.
     */
    @Override
    public void onClick(View v) {  // 统一管理入口
        switch (v.getId()) {

            case R.id.edit:  // 编辑乘机人
                showModifyPassenger((Integer) v.getTag());
                break;

            case R.id.trash: // 删除乘机人
                // Removes by index, then rebuilds every row so the remaining tags are renumbered.
                // For example, deleting row 0 of three leaves rows tagged 0 and 1.
                int position = (int) v.getTag();
                PersonManager.getInstance().persons.remove(position);
                refreshPassengers();
                break;

            // Tapping an existing contact row or the add button both open the same contact picker
            // with the full current list.
            case R.id.linkman_item_layout://联系人添加
                openContactList();
                break;
            case R.id.edit_btn2:
                openContactList();
                break;

            case R.id.travel_goal_view: // 选择旅行目的
                showTravelGoalDialog();
                break;

            case R.id.delete_linkman:
                // After removal the list is redrawn. This renumbers the delete tags and shows the
                // add button again once fewer than three contacts remain.
                int position1 = (int) v.getTag();
                contacts.remove(position1);
                refreshContactList();
                break;
            case R.id.cost_layout:
                // The tag is the passenger index and is forwarded as the "pos" extra of the group
                // order screen.
                openGroupOrder((int) v.getTag());
                break;
        }
    }

    /**
     * Fades the toolbar in as the page scrolls. alpha is the scroll offset divided by the flight
     * background height minus the toolbar height. With a 300px background and a 100px toolbar, a
     * 100px scroll gives 0.5 and an alpha of 127.
     */
    @Override
    public void onScrollYChanged(int l) {
        float alpha;
        int window = getResources().getDimensionPixelOffset(R.dimen.flight_background);
        alpha = (float) l / (float) (window - toolbar.getHeight());

        // Scrolled past the background: the toolbar becomes fully opaque and, on API 21 and above,
        // the status bar turns dark blue.
        if (alpha > 1) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.dark_blue));
            }
            toolbar.getBackground().setAlpha(0xFF);
        } else if (alpha <= 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
            }
            toolbar.getBackground().setAlpha(0x00);
        } else {
            toolbar.getBackground().setAlpha((int) (alpha * 0xFF));
        }
    }

    /**
     * Row 0 of every reason spinner is skipped, so row n maps to the reason at index n-1. For
     * example, picking row 2 stores reason index 1.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }

        // Which depart or back reason field is written depends on the spinner id. The submit path
        // reads these cached reasons.
        final FlightCache cache = FlightCache.getInstance();
        switch (parent.getId()) {
            case R.id.spinner_days_reason:
                cache.departDaysReason = departPolicy.policy.preBookingReason.get(position - 1);
                break;
            case R.id.spinner_price_reason:
                cache.departPriceReason = departPolicy.policy.fltPriceReason.get(position - 1);
                break;
            case R.id.spinner_dicount_reaosn:
                cache.departDiscountReason = departPolicy.policy.fltRateReason.get(position - 1);
                break;
            case R.id.back_spinner_days_reason:
                cache.backDaysReason = returnPolicy.policy.preBookingReason.get(position - 1);
                break;
            case R.id.back_spinner_price_reason:
                cache.backPriceReason = returnPolicy.policy.fltPriceReason.get(position - 1);
                break;
            case R.id.back_spinner_dicount_reaosn:
                cache.backDiscountReason = returnPolicy.policy.fltRateReason.get(position - 1);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The setup order matters. User info comes first, the contact adapter must exist before
     * addSelfContact, passengers are prepared before SMS flags are cleared, and the boarding flag
     * is set before refreshFlightSummary binds the flights.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.flight_fillorder_fragment);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // The toolbar starts transparent, and onScrollYChanged raises its alpha as the content
            // scrolls.
            toolbar.getBackground().setAlpha(0x00);
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        getSupportActionBar().setTitle(getString(R.string.fill_order));

        mScrollView.setOnScrollYChangedListener(this);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
        }

        // The stored titles form one comma-separated string. For example, "A,无,C" becomes three
        // hints, and the second remark field is hidden.
        String spareCountString = AccountHelper.getRemarkTitles(getApplicationContext());
        if (!StringUtils.isEmpty(spareCountString)) {
            this.remarkHints = spareCountString.split(",");
        }

        // All view setup below depends on user info. If it is missing, the layout stays unbound
        // apart from the toolbar.
        userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null)
        {
            DurationLineView durationLineView = (DurationLineView) findViewById(R.id.durationLineView);
            if(durationLineView != null)
            {
                durationLineView.setColor(getResources().getColor(R.color.white));
            }
            mTvTravelGoalView.setOnClickListener(this);
            mTvTravelGoalView.setText(R.string.flight_trip_purpose);
            // The loading view is tagged with this class name, which is the same string
            // onTabSelected compares before loading corporate info.
            addLoadingView(R.id.layout_container, FlightFillOrderActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));

            // The return flight card, when present, gets a white duration line and a focused title
            // set to the return-trip text.
            View cancelView = findViewById(R.id.back_flight_info);
            if (cancelView != null)
            {
                DurationLineView durationLineView2 = (DurationLineView) cancelView.findViewById(R.id.durationLineView);
                durationLineView2.setColor(getResources().getColor(R.color.white));

                TextView tv_Title = (TextView) cancelView.findViewById(R.id.trip_title);
                tv_Title.setFocusableInTouchMode(true);
                tv_Title.requestFocus();
                tv_Title.setText(R.string.back_trip);
            }

            SwitchCompat companySwitch = (SwitchCompat) findViewById(R.id.delivery_switch_pic);
            if (companySwitch != null) {
                companySwitch.setOnCheckedChangeListener(new StatusSuccessCallback(this, companySwitch));
            }

            mLayoutDelivery.setOnClickListener(this);
            mTvTravelTitle.setText(getString(R.string.trip_purpose));

            View editButton = findViewById(R.id.edit_btn); // 编辑按钮

            // For private bookings, the cost-center leader card and the non-employee hint are
            // hidden from the start.
            if (!flightPresenter.orderParams.isBusiness) {
                mLayoutLeaderLayout.setVisibility(View.GONE);
                mTvPassengerHint.setVisibility(View.GONE);
            }

            View cardPayType = findViewById(R.id.card_pay_type);
            TextView payCorpView = (TextView) findViewById(R.id.pay_corp);
            View payLineView = findViewById(R.id.pay_line);
            mLayoutLinkmanLayoutBtn.setOnClickListener(this);

            // The adapter must exist before addSelfContact, which adds the user to both the
            // contact list and this adapter.
            contactAdapter = initContactAdapter();
            addSelfContact(userInfo);

            flightPresenter.init();  // 初始化相关数据
            refreshContactList();

            // Business self bookings clear the shared passenger list and put in only the user.
            // Other business bookings keep the existing list. Private bookings also keep it but
            // show the edit button.
            if (flightPresenter.orderParams.isBusiness && flightPresenter.orderParams.isForSelf) {
                cachedFlag = PersonManager.getInstance().cached;
                PersonManager.getInstance().persons.clear();
                addSelfPassenger(userInfo);
                if (editButton != null) {
                    editButton.setVisibility(View.GONE);
                }
            } else if(flightPresenter.orderParams.isBusiness) {
                refreshPassengers();

                if (editButton != null) {
                    editButton.setVisibility(View.GONE);
                }
            }
            else {
                refreshPassengers();
                if (editButton != null) {
                    editButton.setVisibility(View.VISIBLE);
                }
            }
            // 没有手机号的乘机人不发送短信
            clearSmsWithoutPhone();

            // The pay type card only appears when sourceFlag is 1. A non-zero canUserCorpPay then
            // hides the corporate option and its divider.
            if (userInfo.sourceFlag == 1) {
                if (cardPayType != null) {
                    cardPayType.setVisibility(View.VISIBLE);
                }
                if (userInfo.canUserCorpPay != 0) {
                    if (payCorpView != null) {
                        payCorpView.setVisibility(View.GONE);
                    }
                    if (payLineView != null) {
                        payLineView.setVisibility(View.GONE);
                    }
                }
            }
            // An empty stored service phone hides the phone block.
            if (AccountHelper.getServicePhone(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
            mTvBoardingPrice.setText(flightPresenter.getBoardingPrice(getApplicationContext()));
            // Boarding check is offered only when boardingCheck is 1. Otherwise its card is hidden
            // and the switch gets no listener.
            if (userInfo.boardingCheck == 1) {
                isBoardingAvailable = true;
                mScBoardingSwitch.setOnCheckedChangeListener(new BoardingSwitchListener(this));
            } else {
                mViewBoardingCardView.setVisibility(View.GONE);
                isBoardingAvailable = false;
            }
            // The starting intent must carry a Boolean "isBackTrip" extra, because the cast
            // unboxes it directly.
            isBackTrip = (boolean) getIntent().getSerializableExtra("isBackTrip"); //判断是否是往返
            // "singleData" holds the departure policy on a round trip. On a one-way trip it is
            // replaced by "data" below.
            departPolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("singleData");

            // Policy explanations appear only for business bookings that require a policy check.
            // In every other case both policy blocks and their title are hidden.
            if (flightPresenter.orderParams.isBusiness && flightPresenter.orderParams.checkPolicy) {
                // On a round trip, "data" carries the return policy and "singleData" the departure
                // policy. Each block is hidden when its model is missing.
                if (isBackTrip) {
                    mLayoutBackFlightPolicyLayout.setVisibility(View.VISIBLE);
                    returnPolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data"); // 返程政策说明model
                    if (returnPolicy != null) {
                        bindReturnPolicy(returnPolicy);
                    } else {
                        mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                    }
                    if (departPolicy != null) {
                        bindDepartPolicy(departPolicy);
                    } else {
                        mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                    }
                    // With no model for either direction, the title is hidden and the trip is
                    // treated as outside a policy.
                    if (departPolicy == null && returnPolicy == null) {
                        mTvPolicyTitle.setVisibility(View.GONE);
                        isWithinPolicy = false;
                    }
                } else {
                    // On a one-way trip only "data" is used, as the departure policy.
                    mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                    departPolicy = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                    if (departPolicy == null) {
                        mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                        mTvPolicyTitle.setVisibility(View.GONE);
                        isWithinPolicy = false;
                    } else {
                        bindDepartPolicy(departPolicy);
                    }
                }

            } else {
                mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                mTvPolicyTitle.setVisibility(View.GONE);
                isWithinPolicy = false;
            }

            // Private bookings hide the rule and trip purpose cards, so no purpose is asked for.
            if (!flightPresenter.orderParams.isBusiness) {
                mLayoutRuleAndTravelGoal.setVisibility(View.GONE);
                mLayoutTravelGoal.setVisibility(View.GONE);
            }

            // The activity is the watcher for all three remark fields. onTextChanged clears the
            // error of whichever field has focus.
            remarkOneText.addTextChangedListener(this);
            remarkTwoText.addTextChangedListener(this);
            remarkThreeText.addTextChangedListener(this);

            // Reads indexes 0 to 2 directly, so the stored title string is expected to have three
            // comma-separated entries.
            if (remarkHints != null) {  //设置备注的提示内容
                if (remarkHints[0].equals("无")) {
                    remarkOneInput.setVisibility(View.GONE);
                    remarkOneText.setVisibility(View.GONE);
                } else {
                    remarkOneInput.setHint(remarkHints[0]);
                }
                if (remarkHints[1].equals("无")) {
                    remarkTwoInput.setVisibility(View.GONE);
                    remarkTwoText.setVisibility(View.GONE);
                } else {
                    remarkTwoInput.setHint(remarkHints[1]);
                }
                if (remarkHints[2].equals("无")) {
                    remarkThreeInput.setVisibility(View.GONE);
                    remarkThreeText.setVisibility(View.GONE);
                } else {
                    remarkThreeInput.setHint(remarkHints[2]);
                }
            }

            // The summary binds both flight cards and runs the first-render boarding checks. That
            // is why it comes after isBoardingAvailable is set.
            refreshFlightSummary();
            refreshTotalPrice(); // 底部提示订单金额

        }

    }

    @Override
    public void setupComponent() {
        // Builds a flight component with a new FlightModule and injects this activity, which fills
        // flightPresenter.
        DaggerFlightComponent.builder().flightModule(new FlightModule()).build().inject(this);
    }

    /**
     * Bus event. It only reacts when the tag equals this class name, the same tag given to the
     * loading view in onCreate.
     */
    @BusReceiver
    public void onTabSelected(String tagName) {
        if (tagName.equals(FlightFillOrderActivity.class.getName())) {
            loadCorpInfo(userInfo.corpID);
        }
    }

    /**
     * Bus event after a cost center is picked. The passenger rows are redrawn, and for business
     * trips the leader choice is cleared and the leader list is rebuilt.
     */
    @BusReceiver
    public void onCostCenterChanged(GetCostCenterModel costCenter) {
        refreshPassengers();

        if (flightPresenter.orderParams.isBusiness) {
            selectedLeader = null;
            refreshLeaders();
        }
    }

    /**
     * Both menu items are inflated and pinned to the action bar, then hidden, so this page shows
     * neither.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);

        MenuItem item_done = menu.findItem(R.id.done);
        item_done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem item_search = menu.findItem(R.id.contact_search);
        item_search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        item_done.setVisible(false);
        item_search.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        // Up navigation goes through onBackPressed, so an open overlay page is closed before the
        // leave dialog appears.
        if (id == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Request 1 comes back from the contact picker, request 11 from the person list and request 10
     * from the insurance editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && data != null) { // 联系人添加
            // Any result with data replaces the whole contact list, whatever the result code is.
            contacts = (ArrayList<ContactModel>) data.getSerializableExtra("model");
            refreshContactList();
        }

        if (requestCode == 11 && resultCode == REQUEST_PERSON_LIST) {
            refreshPassengers();
        }

        if (requestCode == 10 && resultCode == 20) {  // 更新保险模块

            showInsuranceList();
            refreshTotalPrice();

        }
    }

    @Override
    public void onBackPressed() {

        // Back closes the delivery page first, then the passenger editor, then the boarding help.
        // Only when none is open does it ask whether to leave.
        if (isDeliveryPageShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");

            if (fragment != null) {
                // The delivery fragment can refuse to close, for example while it is on an inner
                // step. The page then stays open.
                boolean canClose = ((DeliveryAddressFragment) fragment).canClose();

                if (canClose) {
                    hideDeliveryAddress();
                }
            }
        } else if (isPassengerPageShown) {
            hideModifyPassenger();
        } else if (isBoardingExplainShown) {
            hideBoardingExplain();
        } else {
            showHintDialog();
        }
    }

    @OnClick(R.id.submit_btn)
    public void submit() {

        // The presenter's order check returns an empty string when everything passes. Any other
        // text is shown in a dialog and stops the submission.
        String message = flightPresenter.checkOrder(getApplicationContext(), departPolicy,returnPolicy, isBackTrip, selectedLeader, mLayoutLeaderLayout.getVisibility());

        if (!"".equals(message)) {
            showMessageDialog(message);
        } else {
            // The cached flag is cleared before remark validation, so it is cleared even if a
            // remark error stops the submission here.
            PersonManager.getInstance().cached = false;
            if (validateRemarks()) {
                submitOrder();
            }
        }
    }

    @OnClick(R.id.contactor_layout)
    public void contactor() {
        openContactList();
    }

    @OnClick(R.id.edit_btn)
    public void editBtn() {
        openPersonList();
    }

    @OnClick(R.id.card_personal_payment)
    public void pay() {
        payType = 0;
    }

    @OnClick(R.id.card_corp_payment)
    public void payCorp() {
        payType = 1;
    }

    @OnClick(R.id.delivery)
    public void delivery() {
        showDeliveryAddress();
    }

    @OnClick(R.id.boarding_explain)
    public void boardingExplain() {
        showBoardingExplain();
    }

    /**
     * Hiding delivery also disables it and clears the presenter's delivery way, so neither the
     * total nor the request includes delivery any more.
     */
    final void refreshDeliveryVisibility() {
        if (isDeliveryVisible) {
            mLayoutDelivery.setVisibility(View.VISIBLE);
            mViewDeliveryLine.setVisibility(View.VISIBLE);
            mTvDelType.setText(null);
        } else {
            mLayoutDelivery.setVisibility(View.GONE);
            mViewDeliveryLine.setVisibility(View.GONE);
            mTvDeliveryReceiver.setVisibility(View.GONE);
            mTvDeliveryMobile.setVisibility(View.GONE);
            mLayoutDeliveryAddressLayout.setVisibility(View.GONE);
            isDeliveryEnabled = false;
            flightPresenter.deliveryWay = null;
        }
    }

    /**
     * Passenger count feeds the total price only in multi-passenger mode. For example, two
     * passengers give 2, and 0 is used when the mode is off.
     */
    final void updatePassengerCount() {
        if (isMultiPassenger) {
            passengerCount = passengers.size();
        } else {
            passengerCount = 0;
        }

        refreshTotalPrice();
    }

    /**
     * Added without a back stack entry. The tag must match exactly the one hideBoardingExplain
     * looks up, including its spelling.
     */
    private void showBoardingExplain() {
        BoardingExplainFragment fragment = new BoardingExplainFragment();

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.modify_passenger_container, fragment, "BoardingExxplainFragment")
                .commitAllowingStateLoss();

        getSupportActionBar().setTitle(R.string.flight_boarding_check);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));

        isBoardingExplainShown = true;
    }

    /**
     * The title and flag are only reset when the fragment is found by its tag. Otherwise the flag
     * stays true.
     */
    private void hideBoardingExplain() {
        Fragment fragment = getFragmentManager().findFragmentByTag("BoardingExxplainFragment");

        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }

            isBoardingExplainShown = false;
        }
    }

    /**
     * The leave prompt uses a custom layout, and LeaveConfirmCallback handles the answer.
     */
    private void showHintDialog() {
        DialogHelper.createCustomDialog(this, R.string.hint,
                LayoutInflater.from(this).inflate(R.layout.back_layout, null, false),
                new LeaveConfirmCallback(this)).show();
    }

    /**
     * The callback receives the same purpose array as the list, so it can turn the chosen index
     * back into its text.
     */
    private void showTravelGoalDialog() {
        String[] purposes = getResources().getStringArray(R.array.travel_goal);
        DialogHelper.createListDialog(this, R.string.select_travel_hint, purposes,
                new TravelGoalSelectCallback(this, purposes)).show();
    }

    /**
     * The fragment shares the presenter and the address holder, so the addresses it picks are the
     * ones submitRequest reads from the presenter.
     */
    private void showDeliveryAddress() {
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();

        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }

        fragment.setData(addressHolder, flightPresenter);
        fragment.setCallback(new DeliveryAddressCallback(this));

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, fragment, "DeliveryAddressFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.choose_delivery_address);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));

        isDeliveryPageShown = true;
    }

    /**
     * Public so the delivery fragment can retitle the page. Step 1 is address selection, step 2 is
     * adding an address, and other values change nothing.
     */
    public void setTitleForStep(int step) {
        switch (step) {
            case 1:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.choose_delivery_address);
                }
                break;
            case 2:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.user_addAddress);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors hideBoardingExplain. The flag is cleared only when the tagged fragment exists.
     */
    final void hideDeliveryAddress() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");

        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }

            isDeliveryPageShown = false;
        }
    }

    /**
     * Opened with request code 11. The return-class quantity is only sent for round trips, because
     * backClass is only meaningful then.
     */
    private void openPersonList() {

        Intent intent =new Intent(this, PersonListFragment.class);
        intent.putExtra("orderType", 777);
        intent.putExtra("isForPrivate", true);
        intent.putExtra("type_color", 10);

        FlightCache cache = FlightCache.getInstance();
        intent.putExtra("type_color", 10);
        intent.putExtra("quantity_single", cache.departClass.quantity);
        if (!flightPresenter.orderParams.isSingleWay) {
            intent.putExtra("quantity_back", cache.backClass.quantity);
        }
        startActivityForResult(intent, 11);

    }

    /**
     * Returns null when there is no support action bar, which addSelfContact does not check.
     */
    private ContactAdapter initContactAdapter() {
        if (getSupportActionBar() != null) {
            Context context = getSupportActionBar().getThemedContext();
            return new ContactAdapter(context);
        }

        return null;
    }

    private void loadCorpInfo(int id) {
        initPresenter(id);
    }

    /**
     * The user is added as a contact only when a mobile number is present. It goes into both the
     * contact list and the adapter.
     */
    private void addSelfContact(UserInfoResponse userInfo) {
        final ContactModel selfContact = new ContactModel();
        selfContact.userName = userInfo.userName;
        selfContact.mobilephone = userInfo.mobile;
        selfContact.email = userInfo.userEmail;
        selfContact.uId = userInfo.uid;
        if (userInfo.mobile != null)
        {
            contacts.add(selfContact);
            contactAdapter.add(selfContact);
        }
    }

    /**
     * Resets PersonManager, then adds the user as the only employee passenger and its owner.
     * submitRequest later reads the owner's policyId and uid. The cached flag saved in onCreate is
     * then restored.
     */
    private void addSelfPassenger(UserInfoResponse userInfo) {
        PersonManager instance = PersonManager.getInstance();
        instance.reset();
        final PersonModel person = new PersonModel();
        person.userName = userInfo.userName;
        person.birthday = userInfo.birthday;
        person.policyId = userInfo.policyID;

        person.firstName = userInfo.firstName;
        person.middleName = userInfo.middleName;
        person.lastName = userInfo.lastName;

        person.uid = userInfo.uid + "";
        person.cardList = userInfo.cardList;
        person.approvalType = userInfo.approvalType;
        person.defaultCostCenter = userInfo.defaultCostCenter;
        person.mobile = userInfo.mobile;
        person.deptName = userInfo.deptName;
        person.isEmployee = true;
        // Guards against reset leaving the list null before the user is added.
        if (instance.persons == null)
            instance.persons = new ArrayList<>();
        instance.persons.add(person);
        instance.owner = person;
        instance.cached = cachedFlag;
        refreshPassengers();
    }

    /**
     * Rebuilds every passenger row from the shared list and ends by refreshing the total and the
     * passenger count.
     */
    public void refreshPassengers() {
        mLayoutPassengerList.removeAllViews();
        passengers = PersonManager.getInstance().persons;

        // In business mode the employee hint stays visible once any non-employee is found, and the
        // loop stops there. With an empty list the hint keeps its previous visibility.
        for (PersonModel model : passengers) {

            if (!model.isEmployee && flightPresenter.orderParams.isBusiness)  // 存在非员工乘机人
            {
                mTvPassengerHint.setVisibility(View.VISIBLE); //员工提示框
                break;
            } else
            {
                mTvPassengerHint.setVisibility(View.GONE);
            }

        }
        int size = passengers.size();

        for (int i = 0; i < size; i++) {
            PersonModel passenger = passengers.get(i);
            View view = getLayoutInflater().inflate(R.layout.passenger_item, null);
            final View edit = view.findViewById(R.id.edit);
            final TextView name = (TextView) view.findViewById(R.id.name);
            final TextView info = (TextView) view.findViewById(R.id.info);
            final TextView approvalInfo = (TextView) view.findViewById(R.id.approval_info);
            final TextView trash = (TextView) view.findViewById(R.id.trash);
            //成本中心cost
            final TextView costInfo = (TextView) view.findViewById(R.id.costInfo);
            final TextView orderInfo = (TextView) view.findViewById(R.id.orderInfo);

            // The cost row's tag is the passenger index, which onClick forwards to the group order
            // screen.
            RelativeLayout cost_layout = (RelativeLayout) view.findViewById(R.id.cost_layout);
            cost_layout.setTag(i);
            cost_layout.setOnClickListener(this);


            // Picks the passenger's default card so that selectedCard can be shown. Without one,
            // the row asks for ID details.
            AirlineHelper.setDefaultCard(passenger);

            String infoString = "请完善证件信息";
            if (passenger.selectedCard != null)
            {
                infoString = StringUtils.getCardTypeName(getApplicationContext(), passenger.selectedCard.cardType) + " " + passenger.selectedCard.cardNumber;

                // 设置默认证件
                for (IDCardModel idCard : passenger.cardList) {
                    if (idCard.cardType == passenger.selectedCard.cardType && idCard.cardNumber == passenger.selectedCard.cardNumber) {
                        idCard.isDefault = "T";
                    } else {
                        idCard.isDefault = "F";
                    }
                }
            }

            String approvalText;
            // Type 0 shows no approval, or the non-employee text for non-employees. Type 1 is trip
            // approval, and any other value is violation approval.
            if (passenger.approvalType == 0) {
                approvalText = getString(R.string.user_no_approve);

                if (!passenger.isEmployee) {
                    approvalText = getString(R.string.no_employee);
                }
            } else if (passenger.approvalType == 1) {
                approvalText = getString(R.string.user_trip_approve);
            } else {
                approvalText = getString(R.string.user_violation_approve);
            }

            approvalInfo.setText(approvalText);

            // Fallback "Last/First Middle" text. For example, last name "A", first name "B" and no
            // middle name give "A/B ".
            String passengerNameString = StringUtils.nullToEmpty(passenger.lastName)
                    + "/" + StringUtils.nullToEmpty(passenger.firstName) + " " + StringUtils.nullToEmpty(passenger.middleName);
            // The display name is computed only once and stored on the passenger. Later rebuilds
            // reuse it and take the pinyin of it for the avatar letter.
            if (passenger.displayName == null || passenger.displayName.equals("")) {
                if (passenger.userName == null || passenger.userName.equals("")) {
                    name.setText(passengerNameString);
                    passenger.hasChineseName = false;
                } else {
                    name.setText(passenger.userName);
                    passengerNameString = StringUtils.toPinyin(passenger.userName);
                    passenger.hasChineseName = true;
                }
                passenger.displayName = name.getText().toString().trim();

            } else {
                passengerNameString = StringUtils.toPinyin(passenger.displayName);
                name.setText(passenger.displayName);
            }
            String costCenter = "请选择成本中心";
            // Cost center text appears only for business trips, and only when the passenger has
            // one. Otherwise the row shows the selection prompt.
            if (flightPresenter.orderParams.isBusiness) {
                if (passenger.costCenter != null) {
                    costCenter = passenger.costCenter.CostCenterListName;
                }
            }
            String aqInfo = passenger.sendSms ? "发送短信" : "不发送短信";

            costInfo.setText(costCenter);
            orderInfo.setText(aqInfo);
            info.setText(infoString);
            trash.setTag(i);
            trash.setOnClickListener(this);
            edit.setTag(i);
            edit.setOnClickListener(this);

            // Private rows keep a delete button with the allow drawable, hide the cost row and use
            // the shorter row height.
            if (!flightPresenter.orderParams.isBusiness) {
                trash.setBackgroundResource(R.drawable.allow);
                cost_layout.setVisibility(View.GONE);
                mLayoutPassengerList.addView(view,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            } else {
                mLayoutPassengerList.addView(view,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        this.getResources().getDimensionPixelSize(R.dimen.flight_passenger_view_height));
            }

            // Business rows turn the delete button into a letter avatar and remove its listener,
            // so passengers cannot be deleted here. The colour is the negated random value, which
            // always has an alpha of 0xFF. For example, a random value of 0.5 gives -8388608,
            // which is 0xFF800000.
            if (flightPresenter.orderParams.isBusiness) {
                String catString = passengerNameString.substring(0, 1).toUpperCase();
                int randomColor = -(int) (Math.random() * 16777215 + 1);
                trash.setText(catString);
                GradientDrawable drawable = (GradientDrawable) trash.getBackground();
                drawable.setColor(randomColor);
                trash.setVisibility(View.VISIBLE);
                trash.setOnClickListener(null);
            } else {
                // Private bookings refresh the service fee for each row built, because the fee
                // text depends on the passenger list.
                refreshServeFeeByPassenger();  //刷新服务费
            }
        }
        // The total is refreshed here and again through updatePassengerCount, which also
        // recomputes the count used in the total.
        refreshTotalPrice();
        updatePassengerCount();

    }

    public void refreshLeaders() {
        // Leaders depend on whether the booking counts as within policy.
        showLeaders(flightPresenter.getCostCenterLeaders(isWithinPolicy));
    }

    /**
     * An empty list hides the whole leader card. Each row is checked when its cost center id
     * equals the selected leader's.
     */
    public void showLeaders(final ArrayList<PersonModel> persons) {
        mLayoutLeader.removeAllViews();
        if (persons.size() == 0) {
            mLayoutLeaderLayout.setVisibility(View.GONE);  //无需显示成本中心选择
        } else {
            mLayoutLeaderLayout.setVisibility(View.VISIBLE);
        }
        for (PersonModel person : persons) {
            View view = getLayoutInflater().inflate(R.layout.cost_leader_item, null);
            final TextView name = (TextView) view.findViewById(R.id.leader_name);
            final RadioButton leaderRadio = (RadioButton) view.findViewById(R.id.leader_radio);
            final View content = view.findViewById(R.id.content);
            name.setText(person.costCenter.CostCenterListName);
            if (selectedLeader != null) {
                if (person.costCenter.CostCenterListId == selectedLeader.costCenter.CostCenterListId) {
                    leaderRadio.setChecked(true);
                } else {
                    leaderRadio.setChecked(false);
                }
            }

            content.setTag(person);
            // Each listener gets the full list, and each row's tag is its own person, so one click
            // can update the selection across all rows.
            content.setOnClickListener(new LeaderClickListener(this, persons));
            mLayoutLeader.addView(view,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Needs selectedLeader and every passenger's costCenter to be non-null. A progress dialog that
     * cannot be cancelled is handed to both callbacks.
     */
    final void checkApproval() {
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.setMessage(getString(R.string.check_approval));
        progressDialogFragment.show(getFragmentManager(), "");

        final ApprovalRequest request = new ApprovalRequest();
        request.token = AccountHelper.getToken(getApplicationContext());
        request.orderType = 0;
        request.costCenterId = selectedLeader.costCenter.CostCenterListId;
        request.costCenterType = selectedLeader.costCenter.CostCenterListType;
        request.uid = userInfo.uid;

        ArrayList<CustomerModel> cmList = new ArrayList<>();
        ArrayList<PersonModel> passengers = PersonManager.getInstance().persons;

        // Builds one customer per passenger with its display name, cost center and uid. A missing
        // uid becomes an empty string.
        for (final PersonModel person : passengers) {
            final CustomerModel cm = new CustomerModel();
            cm.customerName = person.displayName;
            cm.costCenterId = person.costCenter.CostCenterListId;
            cm.CostCenterListType = person.costCenter.CostCenterListType;
            cm.customerUID = (person.uid == null) ? "" : person.uid;
            cm.isOutOfLine = isWithinPolicy;
            cmList.add(cm);
        }
        request.customers = cmList.toArray(new CustomerModel[cmList.size()]);

        ApiService.request(request)
                .b(new ApprovalSuccessCallback(this, progressDialogFragment),
                        new ApprovalErrorCallback(this, progressDialogFragment));
    }

    /**
     * 填写联系人界面刷新联系人
     */
    private void refreshContactList() {
        // At most three contacts: from three on, the add button is hidden.
        mLayoutLinkmanLayout.removeAllViews();
        final int size = contacts.size();
        if (contacts.size() >= 3) {
            mLayoutLinkmanLayoutBtn.setVisibility(View.GONE);
        } else {
            mLayoutLinkmanLayoutBtn.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < size; i++) {
            ContactModel selected = contacts.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_fillorder_linkman_item, null);
            final LinearLayout linkmanItemLayout = (LinearLayout) view.findViewById(R.id.linkman_item_layout);
            // Row and delete tags both hold the contact index that onClick uses.
            linkmanItemLayout.setTag(i);
            linkmanItemLayout.setOnClickListener(this);
            TextView deleteLinkman = (TextView) view.findViewById(R.id.delete_linkman);
            TextView linkmanName = (TextView) view.findViewById(R.id.linkman_name);
            TextView linkmanPhone = (TextView) view.findViewById(R.id.linkman_phone);
            TextView linkmanEmail = (TextView) view.findViewById(R.id.linkman_email);
            deleteLinkman.setTag(i);
            deleteLinkman.setOnClickListener(this);
            linkmanName.setText(selected.userName);
            linkmanPhone.setText(selected.mobilephone);
            linkmanEmail.setText(selected.email);
            if (linkmanEmail.getText().toString().equals(""))
                linkmanEmail.setVisibility(View.GONE);
            mLayoutLinkmanLayout.addView(view,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            // When only one contact remains, its delete button is disabled and shows the prohibit
            // drawable, so the UI never deletes the last contact.
            if (contacts.size() == 1) {
                deleteLinkman.setOnClickListener(null);
                deleteLinkman.setBackgroundResource(R.drawable.prohibit);
            }
        }
    }

    final void loadApprovalInfo() {
        // Builds cost-center parameters for this user and sends them, with
        // CostCenterSuccessCallback and StatusErrorCallback.
        CostCenterRequest request = new CostCenterRequest();
        request.token = AccountHelper.getToken(getApplicationContext());
        request.params = flightPresenter.getCostCenterParams(userInfo.uid);

        ApiService.request(request)
                .b(new CostCenterSuccessCallback(this),
                        new StatusErrorCallback(this));
    }

    // 根据乘机人个数刷新服务费
    private void refreshServeFeeByPassenger() {
        // Only the departure class's service fee decides whether the fee line is shown. A fee of
        // 0.0 hides the line.
        FlightCache cache = FlightCache.getInstance(); // 缓存信息
        if (cache.departClass.serverFee == 0.0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(flightPresenter.getServiceFeeText(getApplicationContext(), passengers));
        }

    }

    /**
     * Shows the fee line the same way as refreshServeFeeByPassenger, then binds the departure card
     * and, for round trips only, the return card.
     */
    private void refreshFlightSummary() {
        FlightCache cache = FlightCache.getInstance(); // 缓存信息
        if (cache.departClass.serverFee == 0.0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {

            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(flightPresenter.getServiceFeeText(getApplicationContext(), passengers));
        }
        bindFlightInfo(mViewDepartFlightInfo, cache.departFlight, cache.departClass, false); // 去程信息

        if (flightPresenter.orderParams.isSingleWay) {
            mLayoutBackCardView.setVisibility(View.GONE);
        } else {
            mLayoutBackCardView.setVisibility(View.VISIBLE);
            bindFlightInfo(mLayoutBackCardView, cache.backFlight, cache.backClass, true); // 返程信息
        }
    }

    /**
     * Sums the presenter's order amount with passenger count, delivery way and extra fee, all in
     * one text.
     */
    final void refreshTotalPrice() {  // 刷新总价格
        mTvTotalPrice.setText(
                flightPresenter.getTotalPriceText(getApplicationContext(),
                        flightPresenter.getOrderAmount(),
                        passengerCount,
                        flightPresenter.deliveryWay, extraFee));
    }

    /**
     * Does nothing when either the flight or the class is null, so a card can stay unbound.
     */
    private void bindFlightInfo(View view, FlightListModel item, final FlightClassModel classModel, final boolean isBack) {
        if (item != null && classModel != null) {
            final TextView date = (TextView) view.findViewById(R.id.date);
            final TextView tripTitle = (TextView) view.findViewById(R.id.trip_title);
            final TextView airLine = (TextView) view.findViewById(R.id.air_line);
            final TextView flight = (TextView) view.findViewById(R.id.flight);
            final TextView departText = (TextView) view.findViewById(R.id.depart_text);
            final TextView takeOffDataTime = (TextView) view.findViewById(R.id.take_off_date_time);
            final TextView arriveDatetime = (TextView) view.findViewById(R.id.arrive_date_time);
            final TextView arriveText = (TextView) view.findViewById(R.id.arrive_text);
            final TextView duration = (TextView) view.findViewById(R.id.duration);
            final TextView className = (TextView) view.findViewById(R.id.class_name);
            final TextView dicount = (TextView) view.findViewById(R.id.dicount);
            final TextView price = (TextView) view.findViewById(R.id.price);
            final TextView taxPrice = (TextView) view.findViewById(R.id.tax_price);
            final TextView taxTitle = (TextView) view.findViewById(R.id.tax_title);
            final View stopInfoLayout = view.findViewById(R.id.stop_info_layout);
            final View airlineLine = view.findViewById(R.id.airline_line);
            TextView stopInfoAirline = (TextView) view.findViewById(R.id.stop_info_airline);

            airLine.setText(item.airShortName);
            flight.setText(item.flight);
            takeOffDataTime.setText(item.takeOffTime);
            arriveDatetime.setText(item.arriveTime);
            // Drops a "00分" part from the flight time. For example, "2小时00分" is shown as "2小时".
            duration.setText(item.flyTime.replace("00分", ""));


            // The boarding checks run once, on the first bound flight, which is the departure
            // flight.
            if (isFirstRender) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Joins the departure date object's string form with the take-off time and parses
                // it as "yyyy-MM-dd HH:mm".
                String temp = flightPresenter.orderParams.departDate + " " + item.takeOffTime;

                try {
                    departTimeMillis = format.parse(temp).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long currentTime = System.currentTimeMillis();

                // Boarding can only be chosen for departure airports listed in string resources,
                // and only while boarding is available to this user.
                if (isBoardingAvailable) {
                    if (item.dAirport.equals(getString(R.string.flight_GZ_air))
                            || item.dAirport.equals(getString(R.string.flight_WH_air))
                            || item.dAirport.equals(getString(R.string.flight_WZ_air))
                            || item.dAirport.equals(getString(R.string.flight_HF_air))
                            || item.dAirport.equals(getString(R.string.flight_SH_air))
                            || item.dAirport.equals(getString(R.string.flight_SHHQ_air))) //登机安检只支持部分始发机场
                    {
                        mScBoardingSwitch.setEnabled(true);
                        // Four hours is 14,400,000 ms. For example, with take-off at 15:00 and the
                        // time now 11:30, 11:30 plus 4 hours is 15:30, which is at or after
                        // take-off, so the switch is disabled.
                        long offsetTime = 4 * (60 * 60 * 1000); // 距离起飞4小时以内不可使用登机安检
                        if (currentTime + offsetTime >= departTimeMillis) {
                            mScBoardingSwitch.setEnabled(false); // 乘机时间前4个小时，勾选开关变为灰色
                            mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6)); // 如果不能使用，颜色变灰
                        }
                    } else {
                        mScBoardingSwitch.setEnabled(false); // 始发机场不支持时不可勾选
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6)); // 如果不能使用，颜色变灰
                    }

                    // Some airport and airline pairs are excluded even when the airport is on the
                    // list. These checks can only disable the switch, never enable it.
                    if ((item.dAirport.equals(getString(R.string.flight_GZ_air))
                            || item.dAirport.equals(getString(R.string.flight_WH_air)))
                            && (item.airShortName.equals(getString(R.string.flight_JY_air))
                            || item.airShortName.equals(getString(R.string.flight_CQ_air))
                            || item.airShortName.equals(getString(R.string.flight_XF_air)))) //部分始发机场与航空公司的组合不能使用登机口安检
                    {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6)); // 如果不能使用，颜色变灰
                    }
                    if (item.dAirport.equals(getString(R.string.flight_WZ_air))
                            && (item.airShortName.equals(getString(R.string.flight_JY_air))
                            || item.airShortName.equals(getString(R.string.flight_RL_air))))
                    {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6)); // 如果不能使用，颜色变灰
                    }

                    if (item.dAirport.equals(getString(R.string.flight_HF_air))
                            && item.airShortName.equals(getString(R.string.flight_XF_air)))
                    {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6)); // 如果不能使用，颜色变灰
                    }

                } else {
                    mScBoardingSwitch.setEnabled(false); // 不支持登机安检时不可勾选
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6)); // 如果不能使用，颜色变灰
                }
                isFirstRender = false;
            }


            // Both branches show airport text the same way: code and terminal in English, short
            // name and terminal otherwise. They differ only in whether the back or depart date is
            // formatted.
            if (isBack) {  // 显示出发地-目的地
                String dAirportString = StringUtils.getAirportShortName(item.dAirport);
                if (LocaleHelper.isEnglish(getApplicationContext())) {
                    departText.setText(item.dPortCode + " " + item.dPortBuilding);
                } else {
                    departText.setText(dAirportString + item.dPortBuilding);
                }
                String aAirportString = StringUtils.getAirportShortName(item.aAirport);
                if (LocaleHelper.isEnglish(getApplicationContext())) {
                    arriveText.setText(item.aPortCode + " " + item.aPortBuilding);
                } else {
                    arriveText.setText(aAirportString + item.aPortBuilding);
                }
                if (LocaleHelper.isEnglish(getApplicationContext())) {
                    date.setText(flightPresenter.orderParams.backDate.format("D/M/YYYY"));// 起飞日期
                } else {
                    date.setText(flightPresenter.orderParams.backDate.format("YYYY年MM月DD日"));// 起飞日期
                }

            } else {
                String dAirportString = StringUtils.getAirportShortName(item.dAirport);
                if (LocaleHelper.isEnglish(getApplicationContext())) {
                    departText.setText(item.dPortCode + " " + item.dPortBuilding);
                } else {
                    departText.setText(dAirportString + item.dPortBuilding);
                }

                String aAirportString = StringUtils.getAirportShortName(item.aAirport);
                if (LocaleHelper.isEnglish(getApplicationContext())) {
                    arriveText.setText(item.aPortCode + " " + item.aPortBuilding);
                } else {
                    arriveText.setText(aAirportString + item.aPortBuilding);
                }
                if (LocaleHelper.isEnglish(getApplicationContext())) {
                    date.setText(flightPresenter.orderParams.departDate.format("D/M/YYYY"));// 起飞日期
                } else {
                    date.setText(flightPresenter.orderParams.departDate.format("YYYY年MM月DD日"));// 起飞日期
                }
            }

            // One-way trips show the single-trip title. Round trips label each card as the
            // outbound or return trip.
            if (flightPresenter.orderParams.isSingleWay) { // 是否单程还是往返
                tripTitle.setText(R.string.flight_single_way);// 单程
            } else {
                if (isBack) {
                    tripTitle.setText(R.string.back_trip); // 返程
                } else {
                    tripTitle.setText(R.string.depart_tip); // 去程
                }
            }
            FlightClassModel selectedClass = classModel; // 获取选择的舱位

            //舱位名称
            flightClassName = selectedClass.flightClass.trim();
            className.setText(flightClassName);
            //折扣
            dicount.setText(StringUtils.formatDiscount(selectedClass.discount, getApplicationContext()));

            //单机票价共计
            price.setText(flightPresenter.getPriceText(selectedClass));
            // Both branches set the same title and tax text, so the service fee does not change
            // this card.
            if (selectedClass.serverFee == 0) {
                taxTitle.setText(getString(R.string.airpoert_tax));
                taxPrice.setText(flightPresenter.getTaxText(selectedClass, getApplicationContext()));
            } else {
                taxTitle.setText(getString(R.string.airpoert_tax));
                taxPrice.setText(flightPresenter.getTaxText(selectedClass, getApplicationContext()));
            }

            // A stop replaces the plain airline line with the stop block, which shows the stop
            // city when one is given.
            if (item.stopFlightInfo != null) {
                stopInfoLayout.setVisibility(View.VISIBLE);
                airlineLine.setVisibility(View.GONE);
                if (item.stopFlightInfo.stopInfo != null) {
                    stopInfoAirline.setText(item.stopFlightInfo.stopInfo.cityName);
                }
            } else {
                stopInfoLayout.setVisibility(View.GONE);
                airlineLine.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openContactList() {   // 打开联系人列表
        // Opened with request code 1 and the current contacts, so the picker can return an edited
        // full list.
        Intent intent = new Intent(getApplicationContext(), FlightContactorActivity.class);
        intent.putExtra("links", contacts);
        startActivityForResult(intent, 1);
    }

    private void initPresenter(int corpID) {
        // Starts loading corporate info and then sets the presenter callback. That callback stays
        // in place until reloadOrder or loadPriceCheck replaces it.
        flightPresenter.loadCorpInfo(corpID);

        flightPresenter.callback = new CancelConfirmCallback(this);
    }

    public static interface ConfirmCallback {
        void onComplete();
    }

    final void loadFlightDetail() {
        // Passes CancelSuccessCallback and FlightDetailErrorCallback to the presenter's flight
        // detail request.
        flightPresenter.loadFlightDetail()
                .b(new CancelSuccessCallback(this),
                        new FlightDetailErrorCallback(this));
    }

    /**
     * Unlike the other overlays, this one is added to the back stack, which is why
     * hideModifyPassenger also pops it.
     */
    private void showModifyPassenger(int index) {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        fragment.setData(index, flightPresenter);
        fragment.setCallback(new ModifyPassengerCallback(this));

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, fragment, "FlightModifyPassengerFragment")
                .addToBackStack("")
                .commitAllowingStateLoss();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }

        isPassengerPageShown = true;
    }

    /**
     * Checks passengers and contacts first. Then, when delivery is on, it checks the delivery way
     * and address. Then it checks for duplicate contact phones and finally the trip purpose
     * remark. It returns false at the first problem.
     */
    private boolean validateOrder() {
        boolean isOkay = false;
        if (LocaleHelper.checkPassengers(this, PersonManager.getInstance().persons, 1) && LocaleHelper.checkContacts(this, contacts)) {
            if (isDeliveryEnabled) {
                if (flightPresenter.deliveryWay == null) {
                    final MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.select_dispatch_way));
                    messageDialogFragment.show(getFragmentManager(), "");
                    return false;
                }
                // Fails when the chosen address source is empty. The saved address is needed when
                // useSavedAddress is set, the new address when useNewAddress is set, and the
                // default address when neither is set.
                if ((useSavedAddress && flightPresenter.savedAddress == null) || (!useSavedAddress && !useNewAddress && flightPresenter.defaultAddress == null)
                        || (useNewAddress && flightPresenter.newAddress == null)) {
                    final MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                    messageDialogFragment.setMessage(getString(R.string.choose_delivery_address));
                    messageDialogFragment.show(getFragmentManager(), "");
                    return false;
                }
            }
            // Counts matches against the whole list, including the contact itself, so a count
            // above 1 means the number is shared. Two contacts with the same mobile number fail on
            // the first one checked.
            for (ContactModel model : contacts) {
                int count = 0;
                for (ContactModel model1 : contacts) {
                    if (model.mobilephone.equals(model1.mobilephone)) {
                        count++;
                        if (count > 1) {
                            final MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
                            messageDialogFragment.setMessage(getString(R.string.flight_linkman_phone));
                            messageDialogFragment.show(getFragmentManager(), "");
                            return false;
                        }
                    }
                }
            }
            // Choosing "其他" as the purpose needs a travel remark. The error goes on the remark
            // field, and isOkay stays false.
            if (mTvTravelGoalView.getText().toString().equals("其他")
                    && StringUtils.isEmpty(mEtTravelRemark.getText().toString())) {
                mEtTravelRemark.setError(getString(R.string.flight_purpose_remark));
                mEtTravelRemark.requestFocus();
            } else {
                isOkay = true;
            }
        }

        return isOkay;
    }


    /**
     * The progress dialog is shown before validation and dismissed if validation fails. Otherwise
     * it is handed on to the corporate pay check callback.
     */
    final void submitOrder() {
        final ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        progressDialogFragment.setCancelable(false);
        progressDialogFragment.setMessage(isApprovalRequired ?
                getString(R.string.approval_submit) : getString(R.string.submit));
        progressDialogFragment.show(getFragmentManager(), "");

        if (!validateOrder()) {   // 验证
            progressDialogFragment.dismissAllowingStateLoss();
        } else {                  // 验证成功执行
            // Runs CorpPayChecker with the business flag and 1, and hands it the progress dialog
            // through CorpPayCheckCallback.
            new CorpPayChecker(this)
                    .check(flightPresenter.orderParams.isBusiness, 1,
                            new CorpPayCheckCallback(this, progressDialogFragment));
        }
    }

    /**
     * 组装并提交订单请求
     */
    private void submitRequest(final ProgressDialogFragment dialog) {
        // Builds the full request from the cached flights, the presenter's order parameters, the
        // shared passenger list and this page's fields, then submits it through the presenter.
        FlightCache cache = FlightCache.getInstance();  // 缓存中已选好的航班数据
        FlightOrderRequest request = new FlightOrderRequest();

        if (!mOARemark.getText().toString().isEmpty()) {  // OA审核备注
            request.oaRemark = mOARemark.getText().toString();
        }

        // With approval, the selected leader's cost center fills the cost center fields and the
        // approval cost center id.
        if (isApprovalRequired) {
            request.costCenterId = selectedLeader.costCenter.CostCenterListId;
            request.costCenterType = selectedLeader.costCenter.CostCenterListType;
            request.approvalCostCenterId = selectedLeader.costCenter.CostCenterListId;
        }
        request.isApproval = isApprovalRequired;

        if (isMultiPassenger) {
            request.multiPassengerFlag = "1";  // 多人同行标志
        } else {
            request.multiPassengerFlag = "0";
        }

        // Each city is sent as code, name, name.
        request.departCity = new String[]{flightPresenter.orderParams.departCity.code, flightPresenter.orderParams.departCity.name, flightPresenter.orderParams.departCity.name};

        request.arriveCity = new String[]{flightPresenter.orderParams.arriveCity.code, flightPresenter.orderParams.arriveCity.name, flightPresenter.orderParams.arriveCity.name};

        request.departDate = flightPresenter.orderParams.departDate.format("YYYY-MM-DD");

        request.departTime = "";

        //孩子、成人数量标志
        request.passengerCount = 1;
        request.passengerType = "ADU";

        request.remarkOne = remarkOneText.getText().toString();
        request.remarkTwo = remarkTwoText.getText().toString();
        request.remarkThree = remarkThreeText.getText().toString();

        // A missing title list, or an entry equal to "无", sends an empty title for that remark.
        if (remarkHints == null || remarkHints[0].equals("无")) {
            request.remarkOneTitle = "";
        } else {
            request.remarkOneTitle = remarkHints[0];
        }

        if (remarkHints == null || remarkHints[1].equals("无")) {
            request.remarkTwoTitle = "";
        } else {
            request.remarkTwoTitle = remarkHints[1];
        }

        if (remarkHints == null || remarkHints[2].equals("无")) {
            request.remarkThreeTitle = "";
        } else {
            request.remarkThreeTitle = remarkHints[2];
        }

        if (flightPresenter.orderParams.isBusiness) {  // 公务标志
            request.feeType = "PUB";
        } else {
            request.feeType = "OWN";
        }
        if (flightPresenter.orderParams.isForSelf) {  // 自我、其他标志
            request.bookType = "self";
        } else {
            request.bookType = "other";
        }
        // Outbound segments are built from the cached departure flight, class, policy rule and
        // policy extra.
        request.departSegments = AirlineHelper.buildFlightSegments(getApplicationContext(), false, flightPresenter.orderParams, cache.departFlight, cache.departClass, cache.departPolicyRule, cache.departPolicyExtra);

        if (flightPresenter.orderParams.isBusiness) {
            request.travelPurpose = mTvTravelGoalView.getText().toString();
        } else {
            request.travelPurpose = "";  // 旅行目的
        }

        if (!mEtTravelRemark.getText().toString().isEmpty()) {
            request.travelRemark = mEtTravelRemark.getText().toString();
        }

        // The return leg swaps the outbound cities and uses the back date.
        if (!flightPresenter.orderParams.isSingleWay) {  // 往返时设置返程信息
            request.backDepartCity = new String[]{flightPresenter.orderParams.arriveCity.code, flightPresenter.orderParams.arriveCity.name, flightPresenter.orderParams.arriveCity.name};
            request.backArriveCity = new String[]{flightPresenter.orderParams.departCity.code, flightPresenter.orderParams.departCity.name, flightPresenter.orderParams.departCity.name};
            request.backDate = flightPresenter.orderParams.backDate.format("YYYY-MM-DD");
        }

        if (!flightPresenter.orderParams.isSingleWay) {
            request.tripType = "D";
            request.backSegments = AirlineHelper.buildFlightSegments(getApplicationContext(), true, flightPresenter.orderParams, cache.backFlight,
                    cache.backClass, cache.backPolicyRule, cache.backPolicyExtra);
        } else {
            request.tripType = "S";
        }

        PersonManager pm = PersonManager.getInstance();
        ArrayList<PersonModel> persons = pm.persons;

        final ArrayList<OrderPassenger> passengerlist = new ArrayList<>();
        for (PersonModel person : persons) {

            OrderPassenger pm1 = new OrderPassenger();

            pm1.sendSms = (person.sendSms) ? 1 : 0;  // 是否发送短信
            pm1.mobile = person.mobile;
            pm1.passengerId = person.passengerId;
            pm1.name = person.displayName;
            pm1.passengerType = 1;
            pm1.birthday = person.birthday;
            // Uses the last card marked "T". If none is marked, it uses the first card. With no
            // cards, no card fields are sent.
            IDCardModel selectedEntity = null;
            for (IDCardModel entity : person.cardList) {

                if ("T".equals(entity.isDefault)) {
                    selectedEntity = entity;
                }
            }
            if (selectedEntity == null && person.cardList.size() > 0) {
                selectedEntity = person.cardList.get(0);
            }
            if (selectedEntity != null) {   // 设置证件
                pm1.cardType = selectedEntity.cardType;
                pm1.cardNumber = selectedEntity.cardNumber;
            }

            ArrayList<OrderInsurance> ins = new ArrayList<>();
            // Passengers without insurance get no insurance list at all. Round trips add a second
            // segment using the same product and price.
            if (person.insurance != null) {

                OrderInsurance insurance = new OrderInsurance();
                // Segment 1 is outbound and segment 2 is return. Each segment's count is 1.
                insurance.segment = 1;
                insurance.insuranceId = person.insurance.insurancePId;
                insurance.count = 1;
                insurance.price = person.insurance.insOnePrice;
                ins.add(insurance);
                if (!flightPresenter.orderParams.isSingleWay) { // 往返时添加返程保险
                    insurance = new OrderInsurance();
                    insurance.segment = 2;
                    insurance.insuranceId = person.insurance.insurancePId;
                    insurance.count = 1;
                    insurance.price = person.insurance.insOnePrice;
                    ins.add(insurance);
                }
                pm1.insurances = ins;
            }
            // Nationality is always sent as China with code "CN".
            pm1.nationality = getString(R.string.China);
            pm1.nationalityCode = "CN";

            // Only employees send their uid. For others it is sent as null.
            if (person.isEmployee) {  // 员工乘机人传入uid
                pm1.uid = person.uid;
            } else {
                pm1.uid = null;
            }

            if (flightPresenter.orderParams.isBusiness)  // 获取审批接口的相关信息
            {
                ArrayList<CheckApprovalCostCenterModel> models = new ArrayList<>();
                // When the leader card is visible, the records come from the approval check
                // response and are matched to passengers by display name. Otherwise each
                // passenger's own cost center is used. The array is built from the whole list on
                // each pass, so it does not depend on the current passenger.
                if (mLayoutLeaderLayout.getVisibility() == View.VISIBLE)  // 使用审批检查返回的成本中心
                {
                    for (CheckApprovalCostCenterModel modelItem : approvalModel.data.costCenterList) {
                        for (PersonModel person2 : PersonManager.getInstance().persons) {
                            if (modelItem.customerName.equals(person2.displayName)) {
                                CheckApprovalCostCenterModel temp = new CheckApprovalCostCenterModel();
                                temp.approvalType = (modelItem.approvalType);
                                temp.CostCenter = person2.costCenter.CostCenterListName;
                                temp.CostCenterId = (modelItem.CostCenterId);
                                // The first approver of the cost center, if there is one, is sent
                                // as the leader name.
                                if (person2.costCenter.costCenterListApprovalModels != null && person2.costCenter.costCenterListApprovalModels.size() > 0) {
                                    temp.CostCenterLeader = person2.costCenter.costCenterListApprovalModels.get(0).ApproverName;
                                } else {
                                    temp.CostCenterLeader = null;
                                }
                                temp.CostCenterType = (person2.costCenter.CostCenterListType);
                                temp.customerName = (person2.displayName);
                                temp.CustomerUID = (modelItem.CustomerUID == null ? "" : modelItem.CustomerUID);
                                temp.DepartmentName = (person2.deptName);
                                temp.IsApproval = (modelItem.IsApproval);
                                temp.IsOutOfLine = (modelItem.IsOutOfLine);
                                models.add(temp);
                            }
                        }
                    }
                } else   // 使用乘机人自身的成本中心
                {
                    for (PersonModel person1 : PersonManager.getInstance().persons) {
                        CheckApprovalCostCenterModel temp = new CheckApprovalCostCenterModel();
                        temp.approvalType = (person1.approvalType + "");
                        temp.CostCenter = (person1.costCenter.CostCenterListName);
                        temp.CostCenterId = (person1.costCenter.CostCenterListId);
                        if (person1.costCenter.costCenterListApprovalModels != null && person1.costCenter.costCenterListApprovalModels.size() > 0) {
                            temp.CostCenterLeader = person1.costCenter.costCenterListApprovalModels.get(0).ApproverName;
                        } else {
                            temp.CostCenterLeader = null;
                        }
                        temp.CostCenterType = (person1.costCenter.CostCenterListType);
                        temp.customerName = (person1.displayName);
                        temp.CustomerUID = (person1.uid);
                        temp.DepartmentName = (person1.deptName);
                        temp.IsApproval = false;
                        temp.IsOutOfLine = isWithinPolicy;
                        models.add(temp);
                    }
                }

                request.costCenterApprovals = models.toArray(new CheckApprovalCostCenterModel[models.size()]);   // 成本中心选择

                ArrayList<OrderCostCenter> costCenters = new ArrayList<>();
                // Each business passenger also carries their own cost center as a single type-1
                // entry, when they have one.
                final GetCostCenterModel costCenterModel = person.costCenter; //得到人的成本中心
                if (costCenterModel != null) {
                    OrderCostCenter center = new OrderCostCenter();
                    center.costCenterId = (costCenterModel.CostCenterListId);
                    center.costCenterName = (costCenterModel.CostCenterListName);
                    center.type = (1);
                    costCenters.add(center);
                    pm1.costCenters = costCenters;
                }
            }

            passengerlist.add(pm1);
        }

        request.passengers = passengerlist;

        ArrayList<OrderContact> contacts1 = new ArrayList<>();

        for (ContactModel contact : contacts) {

            OrderContact oc = new OrderContact();
            oc.passengerId = contact.passengerID;
            oc.name = contact.userName;
            oc.mobile = contact.mobilephone;
            oc.email = contact.email;
            contacts1.add(oc);
        }

        request.contacts = contacts1;
        // Trimmed text of the extra remarks, or an empty string if the field has no text.
        request.additionalRemark = (mEtAdditional.getText() != null)
                ? mEtAdditional.getText().toString().trim()
                : "";

        request.payChannel = getString(R.string.third_pay);

        if (userInfo.sourceFlag == 1) {
            // Only when sourceFlag is 1: personal payment sends "01" and anything else sends "04".
            request.payCode = payType == 0 ? "01" : "04";
        }

        OrderDelivery delivery = new OrderDelivery();

        // Without delivery, the type and flag are -1, the ids are 0 and the strings are empty.
        if (!isDeliveryEnabled) {
            delivery.deliveryFlag = -1;
            delivery.provinceId = 0;
            delivery.deliveryType = -1;
            delivery.cityId = 0;
            delivery.cantonId = 0;
            delivery.address = "";
            delivery.zipCode = "";
            delivery.recipientName = "";
            delivery.addressId = 0;
            delivery.tel = "";
        } else {
            delivery.deliveryFlag = 1;
            delivery.deliveryType = deliveryType;

            if (useSavedAddress) {
                delivery.provinceId = flightPresenter.savedAddress.ProvinceId;
                delivery.cityId = flightPresenter.savedAddress.CityId;
                delivery.cantonId = flightPresenter.savedAddress.CantonId;
                delivery.address = flightPresenter.savedAddress.Address;
                delivery.zipCode = flightPresenter.savedAddress.ZipCode;
                delivery.recipientName = flightPresenter.savedAddress.RecipientName;
                delivery.addressId = flightPresenter.savedAddress.ID;
                delivery.tel = flightPresenter.savedAddress.Tel;
                delivery.mobile = flightPresenter.savedAddress.Mobile;
            }
            // A new address overwrites only the address and mobile. Any saved address fields set
            // just before are kept.
            if (useNewAddress) {
                delivery.address = flightPresenter.newAddress.address;
                delivery.mobile = flightPresenter.newAddress.mobile;

            }
            if (!(useSavedAddress || useNewAddress)) {
                delivery.provinceId = flightPresenter.defaultAddress.provinceId;
                delivery.cityId = flightPresenter.defaultAddress.cityId;
                delivery.cantonId = flightPresenter.defaultAddress.cantonId;
                delivery.address = flightPresenter.defaultAddress.address;
                delivery.zipCode = flightPresenter.defaultAddress.zipCode;
                delivery.recipientName = flightPresenter.defaultAddress.recipientName;
                delivery.addressId = flightPresenter.defaultAddress.id;
                delivery.tel = flightPresenter.defaultAddress.tel;
                delivery.mobile = flightPresenter.defaultAddress.mobile;
            }
        }

        request.delivery = delivery;

        // Business trips take policy id and uid from PersonManager's owner, so an owner must be
        // set.
        if (flightPresenter.orderParams.isBusiness) {
            request.policyId = pm.owner.policyId;
            request.policyUid = pm.owner.uid;
        }

        request.orderType = 0;
        request.uid = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.accountId = AccountHelper.getAccountId(getApplicationContext());
        request.payLater = isPayDeferred ? 0 : 1;  //是否需要迟付

        // The progress dialog from submitOrder is passed to both the success and the error
        // callbacks.
        flightPresenter.submitOrder(request)
                .b(new SubmitSuccessCallback(this, dialog),
                        new SubmitErrorCallback(this, dialog));
    }

    final void reloadOrder() {
        // Asks the presenter to reload and then puts ReloadOrderCallback in its callback field.
        flightPresenter.reloadOrder();

        flightPresenter.callback = new ReloadOrderCallback(this);
    }

    private void showErrorDialog(String message) {
        DialogHelper.createMessageDialog(this, message, new ErrorDialogCallback(this)).show();
    }

    /**
     * The button text is "重新查询" when the code is 202, and "重新预订" otherwise. The retry and cancel
     * callbacks share this activity.
     */
    private void showRetryDialog(String message, final int code) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.c("重新" + (code == 202 ? "查询" : "预订"));
        builder.e("确定");
        builder.x(R.color.blue);
        builder.B(R.color.blue);
        builder.b(message);
        builder.b(new RetryConfirmCallback(this));
        builder.a(new RetryCancelCallback(this));
        builder.h().show();
    }

    final void loadPriceCheck() {
        // Starts the price check and puts PriceCheckCallback in the presenter's callback field.
        flightPresenter.checkPrice();

        flightPresenter.callback = new PriceCheckCallback(this);
    }

    private void clearSmsWithoutPhone() {
        final PersonManager instance = PersonManager.getInstance();
        // Any passenger with an empty mobile number has SMS turned off. This is shown as "不发送短信"
        // on the row.
        for (PersonModel model : instance.persons) {
            if (StringUtils.isEmpty(model.mobile)) {
                model.sendSms = false;
            }
        }
    }

    /**
     * Clears every passenger's insurance first. With no products it stops there, and a single free
     * product hides the insurance section.
     */
    final void setupInsurance() {
        clearPassengerInsurance();

        if (flightPresenter.insuranceResult.insuranceList.size() == 0) {
            return;
        }
        else if(flightPresenter.insuranceResult.insuranceList.size() == 1 && flightPresenter.insuranceResult.insuranceList.get(0).insOnePrice == 0)
        {
                instructionLayout.setVisibility(View.GONE);
        }
        else
        {
            if (!flightPresenter.orderParams.isBusiness) {
                isMustInsurance = false;
            }
            // Every passenger gets the same first product instance. Setting buyInsuranceNumber to
            // 1 therefore writes to one object that all passengers share.
            if (flightPresenter.insuranceResult.insuranceList.get(0).insOnePrice != 0)
            {
                GetInsuranceModel insuranceModel = flightPresenter.insuranceResult.insuranceList.get(0);
                ArrayList<PersonModel> personList = PersonManager.getInstance().persons;
                for (PersonModel person : personList) {
                    person.insurance = insuranceModel;
                    person.insurance.buyInsuranceNumber = 1;
                }
            }

            // Business trips hide the section when the presenter says insurance is not shown. In
            // all other cases it is visible.
            if (!flightPresenter.showInsurance && flightPresenter.orderParams.isBusiness)
            {
                instructionLayout.setVisibility(View.GONE);
            }
            else {
                instructionLayout.setVisibility(View.VISIBLE);
            }

            showInsuranceList();
        }
    }

    public void clearPassengerInsurance() {
        final PersonManager instance = PersonManager.getInstance();
        for (PersonModel model : instance.persons) {
            model.insurance = null;
        }
    }

    /**
     * Free products are skipped and clear isMustInsurance. Each paid product gets a line with its
     * price and count.
     */
    public void showInsuranceList() {
        final ArrayList<GetInsuranceModel> insurances = flightPresenter.insuranceResult.insuranceList;
        instructionViewLayout.removeAllViews();
        for (GetInsuranceModel insurance : insurances) {
            if (insurance.insOnePrice == 0) {
                isMustInsurance = false;
                continue;
            }

            int number = countInsuredPassengers(insurance.insOnePrice);
            // Each insured passenger counts twice on a return trip. For example, three passengers
            // on a 20-yuan product give 6 on a round trip.
            number = number * (isBackTrip ? 2 : 1);
            // A count of 0 is shown in grey as "0份". Other counts are shown in red followed by
            // "份".
            String numberHtml = number == 0 ? "<font color=#424242>0份</font>" : "<font color=#F44336>" + number + "</font>份";

            TextView view = new TextView(this);
            view.setTextColor(getResources().getColor(R.color.dark_gray));
            view.setText(Html.fromHtml(insurance.insOnePrice + "元航空意外险 x " + numberHtml));
            instructionViewLayout.addView(view);
        }
    }

    public int countInsuredPassengers(int price) {
        int amount = 0;
        final PersonManager instance = PersonManager.getInstance();
        for (PersonModel model : instance.persons) {
            // Passengers are grouped by the price of their product, so two products with the same
            // price are counted together.
            if (model.insurance != null && model.insurance.insOnePrice == price) {
                amount++;
            }
        }

        return amount;
    }

    /**
     * Removes the editor and also pops the back stack entry that showModifyPassenger added. The
     * flag is cleared only when the fragment is found.
     */
    final void hideModifyPassenger() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightModifyPassengerFragment");

        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.fill_order));
            }

            isPassengerPageShown = false;
        }
    }

    private void showLoadingError(int errorCode, String errorMsg) {
        // An empty message is replaced by the default error text before it goes to the loading
        // fragment.
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = this.getString(R.string.defalut_error_msg);
        }

        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showError(errorCode, errorMsg, false);
        }
    }

    /**
     * Fills the departure policy block. It returns early if any view is missing, or before filling
     * spinners when there is no policy.
     */
    private void bindDepartPolicy(FlightPolicyRuleModel policyModel) {
        TextView singlwWayText = (TextView) this.findViewById(R.id.single_way_title);
        View dayReason = this.findViewById(R.id.day_reason);
        View priceReason = this.findViewById(R.id.price_reason);
        View discountReason = this.findViewById(R.id.discount_reason);
        TextView textViewDelay = (TextView) this.findViewById(R.id.delay_text);
        TextView textViewPrice = (TextView) this.findViewById(R.id.price_text);
        TextView textViewDiscount = (TextView) this.findViewById(R.id.discount_text);
        Spinner daySpinner = (Spinner) this.findViewById(R.id.spinner_days_reason);
        Spinner priceSpinner = (Spinner) this.findViewById(R.id.spinner_price_reason);
        Spinner discountSpinner = (Spinner) this.findViewById(R.id.spinner_dicount_reaosn);
        if (singlwWayText == null || dayReason == null || priceReason == null || discountReason == null || textViewDelay == null
                || textViewPrice == null || textViewDiscount == null || daySpinner == null || priceSpinner == null || discountSpinner == null)
            return;
        if (flightPresenter.orderParams.isSingleWay) {
            singlwWayText.setText(getString(R.string.flight_single_way));// 单程
        } else {
            singlwWayText.setText(getString(R.string.depart_tip));// 去程

        }
        if (policyModel.policy == null) {
            return;
        } else {
            // All three adapters use the days spinner's prompt, which sits in the row that
            // onItemSelected skips.
            ReasonAdapter adapter = new ReasonAdapter(this, daySpinner.getPrompt().toString());
            //预订天数原因
            for (ReasonModel reasonModel : policyModel.policy.preBookingReason) {
                adapter.add(reasonModel.reasonCode);
            }
            adapter.addAll(new String[]{});
            daySpinner.setAdapter(adapter);
            daySpinner.setOnItemSelectedListener(this);
            //价格原因
            ReasonAdapter priceAdapter = new ReasonAdapter(this, daySpinner.getPrompt().toString());
            for (ReasonModel reasonModel : policyModel.policy.fltPriceReason) {
                priceAdapter.add(reasonModel.reasonCode);
            }
            priceSpinner.setAdapter(priceAdapter);
            priceSpinner.setOnItemSelectedListener(this);

            //折扣原因
            ReasonAdapter discountAdapter = new ReasonAdapter(this, daySpinner.getPrompt().toString());
            for (ReasonModel reasonModel : policyModel.policy.fltRateReason) {
                discountAdapter.add(reasonModel.reasonCode);
            }
            discountSpinner.setAdapter(discountAdapter);
            discountSpinner.setOnItemSelectedListener(this);

            //清空已选原因
            FlightCache cache = FlightCache.getInstance();
            cache.departDaysReason = null;
            cache.departPriceReason = null;
            cache.departDiscountReason = null;

        }


        // Each rule that passes hides its reason row. Each rule that fails shows the current value
        // against the policy limit, with the policy name.
        if (policyModel.isPreDaysLegal) {
            dayReason.setVisibility(View.GONE);
        } else {
            int currentPreDays = policyModel.currentPreDays; //当前提前天数
            textViewDelay.setText(String.format(getString(R.string.flight_predays_reason), currentPreDays, policyModel.policy.fltPreBookDays, policyModel.policy.policyName));
        }
        if (policyModel.isPriceLegal) {
            priceReason.setVisibility(View.GONE);
        } else {
            int policyPrice = policyModel.policyPrice;
            textViewPrice.setText(String.format(getString(R.string.flight_price_reason), policyModel.currentPrice, policyPrice, policyModel.policy.policyName));
        }
        if (policyModel.isDiscountLegal) {
            discountReason.setVisibility(View.GONE);
        } else {
            textViewDiscount.setText(String.format(getString(R.string.flight_discount_reason), policyModel.currentDiscount, Integer.toString(policyModel.policy.discountRc), policyModel.policy.policyName));
        }
    }


    //隐藏软键盘
    public void hideInput(View view) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showMessageDialog(String message) {
        MessageDialogFragment messageDialog = new MessageDialogFragment();
        messageDialog.setMessage(message);
        messageDialog.show(getFragmentManager(), "");
    }

    /**
     * Checks the three remarks in order and puts an error only on the first invalid one, returning
     * false.
     */
    private boolean validateRemarks() {
        boolean valid = false;

        if (!flightPresenter.isValidRemark(remarkOneText.getText().toString().trim())) {
            remarkOneInput.setError(getString(R.string.remarks_not_special_character));
        } else if (!flightPresenter.isValidRemark(remarkTwoText.getText().toString().trim())) {
            remarkTwoInput.setError(getString(R.string.remarks_not_special_character));
        } else if (!flightPresenter.isValidRemark(remarkThreeText.getText().toString().trim())) {
            remarkThreeInput.setError(getString(R.string.remarks_not_special_character));
        } else {
            valid = true;
        }

        return valid;
    }


    public void customer_service_click(View view) {
        // Shows the customer service message, and CustomerServiceCallback handles the answer.
        DialogHelper.createMessageDialog(this, getString(R.string.customer_service), new CustomerServiceCallback(this)).show();
    }

    public void openGroupOrder(int index) {
        // Opens group order selection for the passenger at this index.
        Intent intent = new Intent(this, SelectGroupOrderActivity.class);
        intent.putExtra("pos", index);
        startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (remarkOneText.hasFocus()) {
                remarkOneInput.setError(null);
                return;
            }
            if (remarkTwoText.hasFocus()) {
                remarkTwoInput.setError(null);
                return;
            }
            if (remarkThreeText.hasFocus()) {
                remarkThreeInput.setError(null);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Same as bindDepartPolicy, but for the return spinners and cached back reasons, without a
     * title, and with its own formatting of the discount value.
     */
    public void bindReturnPolicy(FlightPolicyRuleModel policyModel) {
        TextView textViewPrice = (TextView) this.findViewById(R.id.back_price_text);
        TextView textViewDiscount = (TextView) this.findViewById(R.id.back_discount_text);
        TextView textViewDelay = (TextView) this.findViewById(R.id.back_delay_text);
        View dayReason = this.findViewById(R.id.back_day_reason);
        View priceReason = this.findViewById(R.id.back_price_reason);
        View discountReason = this.findViewById(R.id.back_discount_reason);
        Spinner daySpinner = (Spinner) this.findViewById(R.id.back_spinner_days_reason);
        Spinner priceSpinner = (Spinner) this.findViewById(R.id.back_spinner_price_reason);
        Spinner discountSpinner = (Spinner) this.findViewById(R.id.back_spinner_dicount_reaosn);
        if (daySpinner == null || priceSpinner == null || discountSpinner == null || dayReason == null || textViewDelay == null || priceReason == null
                || textViewPrice == null || discountReason == null || textViewDiscount == null)
            return;
        if (policyModel.policy == null)
            return;
        else {
            ReasonAdapter adapter = new ReasonAdapter(this, daySpinner.getPrompt().toString());
            //预订天数原因
            for (ReasonModel model1 : policyModel.policy.preBookingReason) {
                adapter.add(model1.reasonCode);
            }
            adapter.addAll(new String[]{});
            daySpinner.setAdapter(adapter);
            daySpinner.setOnItemSelectedListener(this);

            ReasonAdapter priceAdapter = new ReasonAdapter(this, daySpinner.getPrompt().toString());
            //价格原因
            for (ReasonModel model1 : policyModel.policy.fltPriceReason) {
                priceAdapter.add(model1.reasonCode);
            }
            priceSpinner.setAdapter(priceAdapter);
            priceSpinner.setOnItemSelectedListener(this);

            //折扣原因
            ReasonAdapter discountAdapter = new ReasonAdapter(this, daySpinner.getPrompt().toString());
            for (ReasonModel model1 : policyModel.policy.fltRateReason) {
                discountAdapter.add(model1.reasonCode);
            }
            discountSpinner.setAdapter(discountAdapter);
            discountSpinner.setOnItemSelectedListener(this);

            FlightCache cache = FlightCache.getInstance();
            cache.backDaysReason = null;
            cache.backPriceReason = null;
            cache.backDiscountReason = null;

        }


        if (policyModel.isPreDaysLegal) {
            dayReason.setVisibility(View.GONE);
        } else {
            int currentPreDays = policyModel.currentPreDays; //当前提前天数
            textViewDelay.setText(String.format(getString(R.string.flight_predays_reason), currentPreDays, policyModel.policy.fltPreBookDays, policyModel.policy.policyName));
        }
        if (policyModel.isPriceLegal) {
            priceReason.setVisibility(View.GONE);
        } else {
            int policyPrice = policyModel.policyPrice;
            textViewPrice.setText(String.format(getString(R.string.flight_price_reason), policyModel.currentPrice, policyPrice, policyModel.policy.policyName));
        }
        if (policyModel.isDiscountLegal) {
            discountReason.setVisibility(View.GONE);
        } else {
            // A discount below 10 is shown as it is, and any other value shows "无". For example,
            // 8.5 gives "8.5", and 10 gives "无".
            String currentDiscount = policyModel.currentDiscount < 10 ? policyModel.currentDiscount + "" : "无"; //当前折扣
            textViewDiscount.setText(String.format(getString(R.string.flight_discount_reason), currentDiscount, Integer.toString(policyModel.policy.discountRc), policyModel.policy.policyName));
        }
    }
}
