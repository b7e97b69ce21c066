/*
 * Runs the order form for a chosen one-way or return flight. It gathers passengers, contacts,
 * insurance, paper delivery, boarding-check service and policy-violation reasons, keeps a running
 * total and posts a save-order request. onCreate draws what is already known from the cached user,
 * the intent extras and the FlightDataKeeper and GuestKeeper singletons. A LoadingFragment then
 * covers the form until a bus event starts the chain getContact, GetDeliveryType, getCostCenter,
 * getInsurance; the last step removes the cover and redraws the passengers. Submitting runs
 * checkValue, then a delayed processRequest, then isDataValid, then the view model's save call.
 */
package com.solrorix.android.flight.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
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
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ContactAdapter;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.account.CostCenterModel;
import com.solrorix.android.business.account.CostCenterSelectItem;
import com.solrorix.android.business.account.GetCorpCostResponse;
import com.solrorix.android.business.account.GetInsuranceModel;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.business.account.ReasonModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.business.flight.CorpAddressModel;
import com.solrorix.android.business.flight.DeliveryModel;
import com.solrorix.android.business.flight.FlightClassModel;
import com.solrorix.android.business.flight.FlightContactModel;
import com.solrorix.android.business.flight.FlightCostCenterItem;
import com.solrorix.android.business.flight.FlightDeliveryModel;
import com.solrorix.android.business.flight.FlightFirstRoute;
import com.solrorix.android.business.flight.FlightInsurance;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.business.flight.FlightPassenger;
import com.solrorix.android.business.flight.GetDeliveryTypesResponse;
import com.solrorix.android.business.flight.SaveOnlineOrderRequest;
import com.solrorix.android.business.flight.SaveOnlineOrderResponse;
import com.solrorix.android.business.flight.ZQAddressModel;
import com.solrorix.android.common.OrderResultActivity;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.flight.fragment.BoardingExxplainFragment;
import com.solrorix.android.flight.fragment.DeliveryAddressFragment;
import com.solrorix.android.flight.fragment.InsuranceInfoFragment;
import com.solrorix.android.flight.model.FlightPolicyRuleModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.flight.viewModel.FlightFillOrderViewModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ModifyPassengerFragment;
import com.solrorix.android.fragment.PersonListFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.FlightDataKeeper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.utils.LogUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.DurationLineView;
import com.solrorix.android.widget.ObserveScrollView;
import com.solrorix.android.widget.PaperButton;
import com.solrorix.android.widget.RadioButton;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import rx.functions.Action1;

/**
 * The listener interfaces each serve one group of views: clicks from rebuilt passenger and contact
 * rows, item selection from the six policy-reason spinners, checked changes from the insurance
 * switches, and scroll changes that fade the toolbar.
 */
public class FlightFillOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, ObserveScrollView.OnScrollYChangedListener {

    public static final String TAG = FlightFillOrderActivity.class.getSimpleName();
    /**
     * Passed to the passenger picker as the "orderType" extra and compared with the result code in
     * onActivityResult. The passenger list is rebuilt only when request 11 comes back with this
     * value.
     */
    private static final int orderType = 777;
    /**
     * Points at GuestKeeper's guests list once addPassenger has run and is null before that.
     * setBoardingResult and setServePrice read its size, so addPassenger or setPassenger has to
     * run first; onCreate does this before setViewData.
     */
    ArrayList<PersonModel> passengers = null;
    /**
     * Contacts sent with the order. It starts with the signed-in user when that user has a mobile
     * number. The list is replaced as a whole by the contact picker's result. addContacsItemView
     * hides the add button once it holds three.
     */
    ArrayList<ContactModel> contacts = new ArrayList<>();
    /**
     * Approver row the user picked, matched by PersonModel equality in addCostLeader. If it is
     * empty while isApproval is true for a business trip, checkValue blocks submission.
     */
    ArrayList<PersonModel> selectLeader = new ArrayList<>();
    /**
     * Cost-center choices taken from the first cost center in GetCorpCostResponse, or an empty
     * list when there is none. It stays null until getCostCenter finishes, and addPassenger skips
     * default cost-center matching and the approver list while it is null.
     */
    ArrayList<CostCenterSelectItem> itemModel;
    CommonDeliveryAddressModel commonDeliveryAddress;
    CorpAddressModel deliveryAddressModel;
    ZQAddressModel zqAddressModel;
    DeliveryModel deliveryTypeModel;
    FlightSearchConditionsModel condition;
    UserInfoResponse userInfo;
    ContactAdapter contactAdapter;
    GetInsuranceModel selectInsuranceModel;
    GetCorpCostResponse costResponse;
    FlightListModel myModel;
    GetDeliveryTypesResponse deliveryResponse;
    /**
     * Policy-check results for the outbound leg (data) and the return leg (backData). A null value
     * means that leg has no policy card, and addCostLeader treats it as within policy. On return
     * trips data comes from the "singleData" extra and backData from "data"; on one-way trips data
     * comes from "data".
     */
    FlightPolicyRuleModel data;
    FlightPolicyRuleModel backData;
    String mStPinYin;
    MenuItem searchItem;
    MenuItem doneItem;
    /**
     * Delivery type code handed back by the address fragment and sent as DeliverType when delivery
     * is needed.
     */
    int deliveryType;
    /**
     * insurancePrice is the computed insurance total added to the order price. insuranceNumber is
     * the copies bought per passenger per leg; zero means no insurance is selected, which
     * setInsurancePrice and checkValue both test.
     */
    int insurancePrice = 0;
    int insuranceNumber = 0;
    /**
     * Passenger count while the boarding-check switch is on, otherwise zero. It is added to the
     * total as-is, which fits the 1.0-per-person label built in onCreate: three passengers add 3.
     */
    int boardingAmount;
    /**
     * Cost id of the approver row picked in addCostLeader. processRequest sends it as
     * approvalCostID only when isApproval is set.
     */
    int mIntApprovalCostID;
    /**
     * Whole days between the outbound and return dates, computed in setViewData for return trips
     * only.
     */
    long day;
    /**
     * Together isRegular and isSelfTake choose which address model a delivery uses. Regular uses
     * deliveryAddressModel, self-take uses zqAddressModel, and neither means
     * commonDeliveryAddress. isDataValid and processRequest apply the same three-way choice.
     */
    boolean isRegular = false;
    boolean isSelfTake = false;
    boolean hasInsurance = false;
    boolean isNeedReimbursement = false;
    /**
     * Overlay flags set when a fragment is added over the form and cleared when it is removed.
     * onBackPressed checks them in a fixed order so that Back closes the top overlay before asking
     * to leave the page.
     */
    boolean isAddressListFragmentShown = false;
    boolean isInsuranceInfoActivity = false;
    boolean isShowModifyDown = false;
    /**
     * These flags mirror the delivery and boarding switches. The switch listeners flip them and
     * then force the switch to match.
     */
    boolean isDeliverySwitchOn = false;
    boolean isBoardingSwitchOn = false;
    boolean isBoardingExplainFragmentShow = false;
    /**
     * Set after the server answers a save request with code 506. processRequest then sends
     * checkPers as 0 instead of 1 on the confirmed resubmission.
     */
    boolean CheckPers = false;
    /**
     * GuestKeeper's isLegal value, read in onCreate before setPassenger clears the keeper and
     * written back by setPassenger.
     */
    boolean isLegal;
    /**
     * True when the user's boardingCheck is 1. addFlightData reads it to decide whether the
     * boarding switch can be enabled at all.
     */
    boolean isCanEnabled = false;
    /**
     * Delivery fee per leg. It is only set for the common-address case, and setTotalPrice counts
     * it twice on return trips and only while deliveryTypeModel is non-null.
     */
    double deliverPrice;
    /**
     * Outbound takeoff in epoch milliseconds, parsed from the search's departure date plus the
     * flight's takeoff time. It is compared with nowTime for the four-hour boarding rule.
     */
    long myTakeOffTime;   //起飞时间毫秒数
    long nowTime;
    /**
     * Lets the boarding-eligibility check in addFlightData run once, on the first call, which
     * setViewData makes for the outbound leg.
     */
    boolean isNoBack = true;
    /**
     * Values of payType. For third-party users, processRequest sends PAY_BY_SELF as "01" and
     * anything else as "04".
     */
    private static final int PAY_BY_SELF = 0;
    private static final int PAY_BY_CORP = 1;
    boolean isBackTrip;
    boolean isApproval = false;
    /**
     * Class and sub-class text of the last leg drawn by addFlightData, which is the return leg on
     * return trips. It is used in the body text passed to the order-result page.
     */
    String flightClass = "";
    int payType;
    /**
     * One of the three constants below, chosen in addInsurance from the price-40 options offered:
     * only one copy, only two copies, or a choice of either.
     */
    private int mFortyInsuranceCanBuyCount = 0; //可购买40元保险的数量
    private static final int FORTY_INSURANCE_ONLY_ONE = 1;
    private static final int FORTY_INSURANCE_ONLY_TWO = 2;
    private static final int FORTY_INSURANCE_ONE_OR_TWO = 3;
    /**
     * True when no zero-price insurance option is offered. The first option is then pre-checked,
     * and checkValue demands a selection on business trips.
     */
    private boolean mIsMustBuyInsurance = false;
    OnConfirmedListener mOnConfirmedListener;
    /**
     * The view model has a single listener slot, which getContact, getCostCenter, getInsurance and
     * getUserInfo each reassign after starting their request. Each loading step starts the next
     * one only from its own callback.
     */
    FlightFillOrderViewModel mViewModel;
    Toolbar mToolbar;

    /**
     * Policy, cost-center, approver and mandatory-insurance checks come first through checkValue.
     * The guest-keeper legality flag is cleared before the delayed submission, which runs
     * isDataValid.
     */
    @OnClick(R.id.submit_btn)
    public void submit() {
        if (checkValue()) {
            GuestKeeper.getInstance().isLegal = false;
            submitOrder();
        }
    }

    /**
     * ButterKnife binds this, but onCreate later calls setOnClickListener(this) on the same view,
     * so taps reach onClick's edit_btn2 case. Both routes open the contact picker.
     */
    @OnClick(R.id.edit_btn2)
    public void contactor() {
        contactListPage();
    }

    @OnClick(R.id.edit_btn)
    public void editBtn() {
        showSelectPassengerFragment();
    }

    @Bind(R.id.submit_btn)
    PaperButton mButton;
    @Bind(R.id.policy_title)
    TextView mTvPolicyTitle;
    @Bind(R.id.contactor_layout)
    LinearLayout mLayoutLinkmanLayout;
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;
    @Bind(R.id.edit_btn2)
    LinearLayout mLayoutLinkmanLayoutBtn;
    @Bind(R.id.flight_fill_order_scrollView)
    ObserveScrollView mScrollView;
    @Bind(R.id.total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.must_buy_tip)
    TextView mTvInsuranceMust;
    @Bind(R.id.flight_insurance_label)
    TextView mTvInsuranceLabel;
    @Bind(R.id.flight_insurance_list)
    LinearLayout mLayoutFlightInsurance;
    @Bind(R.id.insurance_view)
    ZDepthShadowLayout mLayoutInsuranceView;
    @Bind(R.id.flight_policy_layout)
    LinearLayout mLayoutFlightPolicyLayout;
    @Bind(R.id.flight_back_policy_layout)
    LinearLayout mLayoutBackFlightPolicyLayout;
    @Bind(R.id.serve_price)
    TextView mTvServePrice;
    @Bind(R.id.serve_title)
    TextView mTvServeTitle;
    //行程目的
    @Bind(R.id.travel_goal_view)
    TextView mTvTravelGoalView;
    @Bind(R.id.delivery_line)
    View mViewDeliveryLine;
    //配送方式
    @Bind(R.id.delivery)
    LinearLayout mLayoutDelivery;
    @Bind(R.id.delivery_type)
    TextView mTvDelType;
    @Bind(R.id.delivery_address_layout)
    RelativeLayout mLayoutDeliveryAddressLayout;
    @Bind(R.id.travel_title)
    TextView mTvTravelTitle;
    @Bind(R.id.delivery_address)
    TextView mTvDeliveryAddress;
    @Bind(R.id.delivery_receiver)
    TextView mTvDeliveryReceiver;
    @Bind(R.id.delivery_mobile)
    TextView mTvDeliveryMobile;
    @Bind(R.id.additional_edit)
    EditText mEtAdditional;
    @Bind(R.id.travel_remark)
    EditText mEtTravelRemark;
    @Bind(R.id.boardingCard_view)
    View mViewBoardingCardView;
    @Bind(R.id.back_card_view)
    LinearLayout mLayoutBackCardView;
    @Bind(R.id.oa_remark)
    TextView mOARemark;
    @Bind(R.id.boarding_switch)
    SwitchCompat mScBoardingSwitch;
    @Bind(R.id.boarding_title)
    TextView mTvBoardingTitle;
    @Bind(R.id.boarding_explain)
    TextView mTvBoardingExplain;
    @Bind(R.id.boarding_price)
    TextView mTvBoardingPrice;
    @Bind(R.id.rule_and_travel_goal)
    ZDepthShadowLayout mLayoutRuleAndTravelGoal;
    @Bind(R.id.cost_center_leader_layout1)
    ZDepthShadowLayout mLayoutLeaderLayout;
    @Bind(R.id.cost_center_leader_layout)
    LinearLayout mLayoutLeader;
    @Bind(R.id.depart_flight_info)
    View mViewDepartFlightInfo;

    /**
     * Fades the toolbar in as the header scrolls away. m is the header height minus the toolbar
     * height and p is the fraction scrolled. For example, with m = 400 and scrollY = 200, p = 0.5
     * and the alpha is (int)(255 * 0.5) = 127. Above 1 the toolbar is opaque and the status bar
     * turns dark blue; at or below 0 it is transparent with the flight color. Between those limits
     * the status bar color is left as it was.
     */
    @Override
    public void onScrollChanged(int scrollY) {
        int m = getResources().getDimensionPixelOffset(R.dimen.flight_background) - mToolbar.getHeight();
        float p = (float) scrollY / m;
        if (p > 1) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
            }
            mToolbar.getBackground().setAlpha(255);
        } else if (p <= 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(R.color.flight));
            }
            mToolbar.getBackground().setAlpha(0);
        } else {
            mToolbar.getBackground().setAlpha((int) (255 * p));
        }

    }

    /**
     * Every view set-up below runs only when a cached user exists; otherwise the inflated layout
     * is left as it is. The steps depend on their order: adapter before contacts, passengers
     * before setViewData, and prices last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_fillorder_fragment);
        ButterKnife.bind(this);
        mViewModel = new FlightFillOrderViewModel();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Starts transparent to match onScrollChanged at scroll position zero.
        mToolbar.getBackground().setAlpha(0);//透明
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.fill_order));
        mScrollView.setOnScrollYChangedListener(this);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.flight));
        }
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            DurationLineView durationLineView = (DurationLineView) findViewById(R.id.durationLineView);
            durationLineView.setColor(getResources().getColor(R.color.white));

            mTvTravelGoalView.setOnClickListener(this);
            mTvTravelGoalView.setText(R.string.flight_trip_purpose);

            // Covers the form until getInsurance succeeds. It is found again by its tag in
            // removeLoadingFragment and showErrorView. The class name given to it is the same
            // string onStringEvent waits for before loading starts.
            LoadingFragment loadingFragment = LoadingFragment.newInstance(FlightFillOrderActivity.class.getName());
            getFragmentManager().
                    beginTransaction().
                    add(R.id.layout_container, loadingFragment, "LoadingFragment").
                    commitAllowingStateLoss();
            View backFlightInfo = findViewById(R.id.back_flight_info);
            findViewById(R.id.flight_info);

            DurationLineView backDurationLineView = (DurationLineView) backFlightInfo.findViewById(R.id.durationLineView);
            backDurationLineView.setColor(getResources().getColor(R.color.white));

            TextView title = (TextView) backFlightInfo.findViewById(R.id.trip_title);
            title.setFocusableInTouchMode(true);
            title.requestFocus();
            title.setText(R.string.back_trip);

            final SwitchCompat deliveryPic = (SwitchCompat) findViewById(R.id.delivery_switch_pic);
            // The flag, not the argument, decides the new state. When it was on, the fee is
            // cleared and the switch is forced off; otherwise it is forced on. setChecked with the
            // state the switch already has does not fire the listener again, so this does not
            // recurse.
            deliveryPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (isDeliverySwitchOn) {
                        deliverPrice = 0;
                        deliveryPic.setChecked(false);
                    } else {
                        deliveryPic.setChecked(true);
                    }
                    isDeliverySwitchOn = !isDeliverySwitchOn;
                    setDelivery();
                    setTotalPrice();
                }
            });
            // The search condition must be present: onCreate and most methods below dereference it
            // without a null check.
            condition = getIntent().getParcelableExtra("condition");
            RelativeLayout deliveryLayout = (RelativeLayout) findViewById(R.id.delivery_layout);
            mLayoutDelivery.setOnClickListener(this);
            //行程目的
            mTvTravelTitle.setText(getString(R.string.trip_purpose));
            View modifyBtn = findViewById(R.id.edit_btn);
            // The approver card exists for business trips only.
            if (!condition.isForPublic) {
                mLayoutLeaderLayout.setVisibility(View.GONE);
            }
            View payTypeView = findViewById(R.id.card_pay_type);
            TextView payTypeByCorp = (TextView) findViewById(R.id.pay_corp);
            View payLine = findViewById(R.id.pay_line);
            mLayoutLinkmanLayoutBtn.setOnClickListener(this);
            // The contact adapter has to exist before addContact, which adds the user to it.
            initAdapter();

            // Adds the user as the first contact, decides from policy whether insurance may be
            // offered, then draws the contact rows.
            addContact(userInfo);
            checkInsurance();
            addContacsItemView();
            // Three passenger cases. A business trip booked for oneself replaces the guests with
            // the user alone. A business trip for others keeps GuestKeeper's guests without the
            // edit button. A private trip keeps them and shows the edit button.
            if (condition.isForPublic && condition.isForSelf) {
                // Read before setPassenger calls keeper.clear(), which lets setPassenger write the
                // value back afterwards.
                isLegal = GuestKeeper.getInstance().isLegal;
                GuestKeeper.getInstance().guests.clear();
                setPassenger(userInfo);
                modifyBtn.setVisibility(View.GONE);
                LayoutInflater inflate = getLayoutInflater();
                View view = inflate.inflate(R.layout.passenger_item, null);
                View deleteBtn = view.findViewById(R.id.trash);
            } else if (condition.isForPublic) {
                addPassenger();
                modifyBtn.setVisibility(View.GONE);
            } else {
                addPassenger();
                modifyBtn.setVisibility(View.VISIBLE);
            }

            //如果第三方客户
            if (userInfo.sourceFlag == 1) {
                payTypeView.setVisibility(View.VISIBLE);
                if (userInfo.canUserCorpPay != 0) {
                    payTypeByCorp.setVisibility(View.GONE);
                    payLine.setVisibility(View.GONE);
                }
            }


            // The insurance card stays hidden only for a business trip whose executor has a policy
            // while insurance is not allowed; in every other case it is shown.
            if (!hasInsurance && condition.isForPublic && GuestKeeper.getInstance().executor.policyId != 0) {
                //不显示
            } else {
                //显示
                mLayoutInsuranceView.setVisibility(View.VISIBLE);
            }


            // The label reads "￥1.0/" plus the per-person word. The color span starts at index 4,
            // which is the slash, since ￥, 1, ., 0 fill indexes 0 to 3. The yuan sign and the text
            // from the slash on are set to 12dp.
            SpannableStringBuilder myStyle = new SpannableStringBuilder("￥1.0/" + getString(R.string.flight_people));
            myStyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_day)), 4, myStyle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            SpannableString ss = new SpannableString(myStyle);
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String s = "￥1.0/" + getString(R.string.flight_people);
            int index = s.lastIndexOf("/");
            SpannableString sss = new SpannableString(ss);
            sss.setSpan(new AbsoluteSizeSpan(12, true), index, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvBoardingPrice.setText(sss);
            // Boarding-check service is offered only when the user's boardingCheck is 1; otherwise
            // its card is hidden and addFlightData keeps the switch disabled.
            if (userInfo.boardingCheck == 1) {
                isCanEnabled = true;  //通航
                mScBoardingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (isBoardingSwitchOn) {
                            mScBoardingSwitch.setChecked(false);
                        } else {
                            mScBoardingSwitch.setChecked(true);
                        }
                        isBoardingSwitchOn = !isBoardingSwitchOn;
                        setBoardingResult();
                    }
                });

            } else {
                mViewBoardingCardView.setVisibility(View.GONE);
                isCanEnabled = false; //不通航
            }
            // The isBackTrip extra has to be supplied, because the cast result is unboxed into a
            // boolean.
            isBackTrip = (Boolean) getIntent().getSerializableExtra("isBackTrip");
            data = (FlightPolicyRuleModel) getIntent().getSerializableExtra("singleData");
            // Policy cards appear only for business trips with a policy. On return trips each
            // leg's card is hidden when its result is null, and the section title goes when both
            // are null.
            if (condition.isForPublic && condition.hasPolicy) {
                if (isBackTrip) {
                    mLayoutBackFlightPolicyLayout.setVisibility(View.VISIBLE);
                    backData = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                    if (backData != null) {
                        backFlightPolicy(backData);
                    } else {
                        mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                    }
                    if (data != null) {
                        flightPolicy(data);
                    } else {
                        mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                    }
                    if (data == null && backData == null) {
                        mTvPolicyTitle.setVisibility(View.GONE);
                    }

                } else {
                    mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                    data = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                    if (data == null) {
                        mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                        mTvPolicyTitle.setVisibility(View.GONE);
                    } else {
                        flightPolicy(data);
                    }
                }
            } else {
                mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                mTvPolicyTitle.setVisibility(View.GONE);

            }

            // The rule and trip-purpose card exists for business trips only.
            if (!condition.isForPublic) {
                mLayoutRuleAndTravelGoal.setVisibility(View.GONE);
            }

            // Draws the flight cards and service fee, then sets the insurance part and the total.
            setViewData();
            setInsurancePrice();
            setTotalPrice();
        }
    }

    /**
     * Receives string events from the bus. Only this class's name, the one handed to the
     * LoadingFragment, starts the chained loading.
     */
    @BusReceiver
    public void onStringEvent(String str) {
        if (str.equals(FlightFillOrderActivity.class.getName())) {
            loadData(userInfo.corpID);
        }
    }

    /**
     * Both menu items are inflated for later use and start hidden, so no action shows on this page
     * at first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        doneItem = menu.findItem(R.id.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Row views carry their list index as a tag, set when addPassenger or addContacsItemView
     * rebuilds the rows. Removing an entry and redrawing keeps the tags matching the list again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                int pos = (int) view.getTag();
                toModifyPassengerPage(pos);
                break;
            // Passenger removal is reachable for private trips only, because addPassenger clears
            // this listener on business trips and uses the view as an avatar.
            case R.id.trash:
                int p = (int) view.getTag();
                GuestKeeper.getInstance().guests.remove(p);
                addPassenger();
                break;
            case R.id.travel_goal_view:
                showTravelGoalDialog();

                break;
            case R.id.edit_btn2:
                contactListPage();
                break;
            case R.id.linkman_item_layout:
                contactListPage();
                break;
            // Removes the tagged contact and redraws. With one contact left, addContacsItemView
            // takes this listener away, so the list cannot become empty this way.
            case R.id.delete_linkman:
                int pose = (int) view.getTag();
                contacts.remove(pose);
                addContacsItemView();
                break;
            case R.id.cost_center_layout:
                int pp = (int) view.getTag();
                showCostCenterDialog(pp);
                break;
            default:
                break;
        }
    }

    /**
     * Request 1 is the contact picker, whose "model" extra replaces the whole contact list.
     * Request 11 is the passenger picker; GuestKeeper already holds its result, so only a redraw
     * is needed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode && data != null) {
            contacts = (ArrayList<ContactModel>) data.getSerializableExtra("model");// 选择不同的联系人之后    重新添加并显示联系人
            addContacsItemView();
        }
        if ((requestCode == 11) && (resultCode == orderType)) {
            addPassenger();
        }
    }

    @OnClick(R.id.boarding_explain)
    public void boardingExplain() {
        showBoardingExplainFragment();
    }

    /**
     * The address fragment decides for itself: it is removed only when its own onBackPressed
     * returns true, and otherwise keeps handling Back. With no overlay open, leaving asks for
     * confirmation.
     */
    @Override
    public void onBackPressed() {
        if (isAddressListFragmentShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
            if (fragment != null) {
                DeliveryAddressFragment ff = (DeliveryAddressFragment) fragment;
                if (ff.onBackPressed()) {
                    removeAddressFragment();
                }
            }
        } else if (isShowModifyDown) {
            removeModifyPassengerFragment();
        } else if (isInsuranceInfoActivity) {
            removeInsuranceInfo();
        } else if (isBoardingExplainFragmentShow) {
            removeBoardingExplainFragment();
        } else {
            showBackConfirmDialog();
        }
    }


    /**
     * Tag is the insurance model bound to the switch. Unchecking clears the selection only if that
     * switch held it. updateInsuranceSelection unchecks the other switches, and those calls land
     * here with false for models that are not selected, leaving the new choice in place.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        GetInsuranceModel insuranceModel = (GetInsuranceModel) compoundButton.getTag();
        if (b) {
            selectInsuranceModel = insuranceModel;
            insuranceNumber = selectInsuranceModel.insuranceNumber;
        } else if (selectInsuranceModel == insuranceModel) {
            selectInsuranceModel = null;
            insuranceNumber = 0;
        }
        updateInsuranceSelection(compoundButton, b);  // 改变保险上面的可选不可选
        setInsurancePrice();
        setTotalPrice();
    }

    /**
     * 选择配送方式
     */
    @OnClick(R.id.delivery)
    public void delivery() {
        addAddressListFragment();
    }

    /**
     * 选择火车或飞机保险信息查看
     */
    @OnClick(R.id.insurance_view)
    public void insuranceInfoOnClick() {
        insuranceInfo();
    }

    /**
     * 选择支付方式为个人支付
     */
    @OnClick(R.id.pay)
    public void pay() {
        payType = PAY_BY_SELF;
    }

    /**
     * 选择企业支付
     */
    @OnClick(R.id.pay_corp)
    public void payCorp() {
        payType = PAY_BY_CORP;
    }



    /**
     * 配送
     */
    public void setDelivery() {
        if (isDeliverySwitchOn) {
            mLayoutDelivery.setVisibility(View.VISIBLE);
            mViewDeliveryLine.setVisibility(View.VISIBLE);

            mTvDelType.setText(null);
        } else {
            mLayoutDelivery.setVisibility(View.GONE);
            mViewDeliveryLine.setVisibility(View.GONE);
            mTvDeliveryReceiver.setVisibility(View.GONE);
            mTvDeliveryMobile.setVisibility(View.GONE);
            mLayoutDeliveryAddressLayout.setVisibility(View.GONE);
            isNeedReimbursement = false;
            deliveryTypeModel = null;
        }
    }

    /**
     * Decides whether approval is needed and draws one approver row per distinct cost-center head.
     * Any passenger with approvalType 1 forces approval. Otherwise the first passenger with
     * approvalType 2 turns it on only when a policy result exists for a leg and the search has a
     * policy. When no passenger has type 1 or 2, isApproval keeps its earlier value. An empty list
     * draws nothing and hides the card.
     */
    public void addCostLeader(final ArrayList<PersonModel> passengerList) {
        mLayoutLeader.removeAllViews();
        boolean isOnlyApprovalRules = false;
        for (int i = 0; i <= passengerList.size() - 1; i++) {
            if (passengerList.get(i).approvalType == 1) {
                //一人审批
                mLayoutLeaderLayout.setVisibility(View.VISIBLE);
                isApproval = true;
                isOnlyApprovalRules = false;
                break;
            } else {
                isOnlyApprovalRules = true;
            }
        }
        //只选择审批规则,机票超标时才审批
        if (isOnlyApprovalRules) {
            for (int j = 0; j <= passengerList.size() - 1; j++) {
                if (passengerList.get(j).approvalType == 2) {
                    if ((isBackTrip && data != null) || (isBackTrip && backData != null)
                            || (!isBackTrip && data != null)) {
                        if (condition.hasPolicy) {
                            //机票超标    审批
                            isApproval = true;
                            mLayoutLeaderLayout.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            isApproval = false;
                        }

                    } else if ((isBackTrip && data == null && backData == null)
                            || (!isBackTrip && data == null)) {
                        //机票不超标    不审批
                        isApproval = false;
                        mLayoutLeaderLayout.setVisibility(View.GONE);
                    }

                    break;
                }
            }
        }
        // Only passengers with a cost center can name an approver; with none of them the card is
        // hidden.
        ArrayList<PersonModel> passengerCostList = new ArrayList<>();
        for (int i = 0; i < passengerList.size(); i++) {
            if (passengerList.get(i).costCenter != null) {
                passengerCostList.add(passengerList.get(i));
            }
        }
        if (passengerCostList.size() == 0) {
            mLayoutLeaderLayout.setVisibility(View.GONE);
        } else if (isApproval) {
            mLayoutLeaderLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutLeaderLayout.setVisibility(View.GONE);
        }

        // Copies the approver name and id from the loaded cost-center options, matched by item
        // text, onto each passenger's cost center so that rows can show them.
        for (int i = 0; i < passengerCostList.size(); i++) {
            for (int j = 0; j < itemModel.size(); j++) {
                if (passengerCostList.get(i).costCenter != null) {
                    if (passengerCostList.get(i).costCenter.itemText.equals(itemModel.get(j).itemText)) {
                        passengerCostList.get(i).costCenter.costHeads = itemModel.get(j).costHeads;
                        passengerCostList.get(i).costId = itemModel.get(j).id;
                    }
                }
            }
        }
        if (isApproval) {   //审批规则
            if (passengerCostList.size() == 0) {
                mLayoutLeaderLayout.setVisibility(View.GONE);
            } else {
                mLayoutLeaderLayout.setVisibility(View.VISIBLE);
            }
        }
        final ArrayList<PersonModel> leaderList = new ArrayList<>();
        leaderList.clear();
        leaderList.addAll(passengerCostList);
        // Removes later duplicates with the same approver and cost-center text, keeping the first.
        // For example, A(X, Sales), B(Y, Ops), C(X, Sales) leaves A and B.
        for (int i = 0; i < leaderList.size() - 1; i++) {
            for (int j = leaderList.size() - 1; j > i; j--) {
                if (leaderList.get(i).costCenter.costHeads.equals(leaderList.get(j).costCenter.costHeads)
                        && leaderList.get(i).costCenter.itemText.equals(leaderList.get(j).costCenter.itemText)) {
                    leaderList.remove(j);
                }
            }
        }
        boolean isApprovalLeaderDefault;
        // Exactly one remaining approver is selected automatically, and its cost id becomes the
        // approval id.
        if (leaderList.size() <= 1 && leaderList.size() != 0) {
            isApprovalLeaderDefault = true;
        } else {
            isApprovalLeaderDefault = false;
        }
        for (final PersonModel person : leaderList) {
            View view = getLayoutInflater().inflate(R.layout.cost_leader_item, null);
            TextView mTvLeaderName = (TextView) view.findViewById(R.id.leader_name);
            TextView mLeaderCenter = (TextView) view.findViewById(R.id.leader_center);//审批成本中心
            mLeaderCenter.setText(person.costCenter.itemText);
            mTvLeaderName.setText(person.costCenter.costHeads);//审批人姓名
            final RadioButton mRadioButton = (RadioButton) view.findViewById(R.id.leader_radio);
            View contentView = view.findViewById(R.id.content);
            // The selected row just shows as checked. The others get a click that replaces the
            // selection with that person and rebuilds the whole approver list from the same
            // passengers.
            if (selectLeader.contains(person)) {
                mRadioButton.setChecked(true);
            } else {
                final ArrayList<PersonModel> finalPassengerList = passengerList;
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectLeader.clear();
                        selectLeader.add(person);
                        mIntApprovalCostID = selectLeader.get(0).costId;
                        addCostLeader(finalPassengerList);
                    }
                });
            }
            if (isApprovalLeaderDefault) {  //如果只有一个成本中心    默认选中
                mRadioButton.setChecked(true);
                selectLeader.add(person);
                mIntApprovalCostID = person.costId;
            }
            mLayoutLeader.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
        }
        // The submit button switches to the approval wording once approval is required; nothing
        // here switches it back.
        if (isApproval) {
            mButton.setText(getString(R.string.submit_approve));
        }

    }

    /**
     * Refreshes the boarding charge from the current passenger count, then recomputes the total.
     */
    public void setBoardingResult() {
        if (isBoardingSwitchOn) {
            boardingAmount = passengers.size();
        } else {
            boardingAmount = 0;
        }
        setTotalPrice();
    }

    /**
     * Shows the boarding-check explanation over the form with a solid action bar, and sets the
     * flag that onBackPressed reads.
     */
    private void showBoardingExplainFragment() {
        BoardingExxplainFragment fragment = new BoardingExxplainFragment();
        getSupportActionBar().show();
        getFragmentManager().
                beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).
                add(R.id.modify_passenger_container, fragment, "BoardingExxplainFragment").
                commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.flight_boarding_check);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isBoardingExplainFragmentShow = true;

    }

    /**
     * Removal restores the form title. It does nothing when the fragment is not found, so the flag
     * then stays set.
     */
    private void removeBoardingExplainFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("BoardingExxplainFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).
                    remove(fragment).commitAllowingStateLoss();
            getSupportActionBar().setTitle(R.string.fill_order);

            isBoardingExplainFragmentShow = false;
        }
    }

    /**
     * Asks before leaving. Confirming finishes the activity and makes the toolbar background
     * opaque again.
     */
    private void showBackConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, null, false);
        MaterialDialog dialog = ViewHelper.buildDialog(this, R.string.hint, view,
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        dialog.dismiss();
                        finish();
                        mToolbar.getBackground().setAlpha(255);
                    }
                });
        dialog.show();
    }

    /**
     * The chosen purpose text is sent as travelReasonCode. isDataValid compares it with the
     * literal 其他 to require a remark.
     */
    public void showTravelGoalDialog() {
        final String[] items = getResources().getStringArray(R.array.travel_goal);
        MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_travel_hint, items, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                mTvTravelGoalView.setText(items[pos]);
            }
        });
        dialog.show();
    }

    /**
     * p is the passenger's index in GuestKeeper's guests. Picking an option stores that
     * cost-center item on the passenger and redraws, which also rebuilds the approver rows.
     */
    public void showCostCenterDialog(final int p) {
        String[] items = new String[itemModel.size()];

        for (int i = 0; i < itemModel.size(); i++) {
            items[i] = itemModel.get(i).itemText;
        }
        MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_costCenter_hint,
                items, new ViewHelper.OnListItemClickedListener() {
                    @Override
                    public void onListItemClicked(int pos, String value) {
                        PersonModel passenger = GuestKeeper.getInstance().guests.get(p);
                        CostCenterSelectItem selectedCostCenter = itemModel.get(pos);
                        passenger.costCenter = selectedCostCenter;
                        addPassenger();
                    }
                });
        dialog.show();

    }

    /**
     * Sets hasInsurance, which getInsurance reads before listing options. Private trips and
     * business trips for others without an executor policy allow insurance. Self bookings, or
     * bookings whose executor has a policy, need a cached CorpPolicyResponse and an insurance
     * policy flag of "T" in any case.
     */
    public void checkInsurance() {
        if (!condition.isForPublic) {
            hasInsurance = true;
        } else {
            if (condition.isForSelf || GuestKeeper.getInstance().executor.policyId != 0) {
                //for self booking, also depend on insurance policy setting
                ResponseData response = CacheManager.getInstance().
                        getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
                if (response == null) {
                    hasInsurance = false;
                } else {
                    CorpPolicyResponse response1 = (CorpPolicyResponse) response;
                    hasInsurance = "T".equalsIgnoreCase(condition.insurancePolicy);// 只判断政策中是否有保险项
                    Log.e("hasInsurance=====", hasInsurance + "");
                }
            } else {
                hasInsurance = true;
            }
        }
    }

    /**
     * The callback's parameters shadow the fields of the same names, so the fields are written
     * through FlightFillOrderActivity.this. Type, flags and model are stored and the fragment is
     * closed before the address is checked. If the matching address model or its text is null, the
     * callback returns before the address labels are filled.
     */
    private void addAddressListFragment() {
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();
        getSupportActionBar().show();
        fragment.setRegular(deliveryResponse);
        fragment.setOnAddressSelectedListener(new DeliveryAddressFragment.OnAddressSelectedListener() {
            @Override

            public void onAddressSelected(double price, DeliveryModel model, int type, String name, boolean isRegular, boolean isSelfTake, CorpAddressModel deliveryAddressModel,
                                          CommonDeliveryAddressModel commonAddress, ZQAddressModel zqAddressModel) {
                mTvDelType.setText(":" + name);
                deliveryType = type;
                FlightFillOrderActivity.this.isRegular = isRegular;
                FlightFillOrderActivity.this.isSelfTake = isSelfTake;
                deliveryTypeModel = model;
                deliverPrice = 0;
                setTotalPrice();
                // Marks delivery as required, so isDataValid demands an address and processRequest
                // fills the delivery block.
                isNeedReimbursement = true;
                removeAddressFragment();
                String address = null;
                String template = null;
                // For a regular address, an empty address string is rebuilt by StringUtils.
                // Otherwise it becomes city, province and district, a line break, then the
                // receiver and mobile where present.
                if (isRegular) {
                    if (deliveryAddressModel != null && deliveryAddressModel.addressString != null) {

                        if (StringUtils.isEmpty(deliveryAddressModel.addressString)) {
                            deliveryAddressModel.addressString = StringUtils.getDeliveryAddress(getApplicationContext(), deliveryAddressModel);
                        } else {
                            String receiver = deliveryAddressModel.RecipientName;
                            String mobile = deliveryAddressModel.Mobile;

                            StringBuilder builder = new StringBuilder();
                            if (receiver != null) {
                                builder.append(receiver);
                            }
                            if (mobile != null) {
                                builder.append(" ").append(mobile);
                            }
                            deliveryAddressModel.addressString = deliveryAddressModel.CityName + deliveryAddressModel.ProvinceName + deliveryAddressModel.CantonName + "\n" + builder;
                        }
                        address = "" + deliveryAddressModel.CityName + deliveryAddressModel.ProvinceName + deliveryAddressModel.CantonName + deliveryAddressModel.Address;
                        FlightFillOrderActivity.this.deliveryAddressModel = deliveryAddressModel;
                        if (deliveryAddressModel.Mobile == null) {
                            mTvDeliveryMobile.setVisibility(View.GONE);
                        }
                        if (deliveryAddressModel.RecipientName == null) {
                            mTvDeliveryReceiver.setVisibility(View.GONE);
                        } else {
                            template = deliveryAddressModel.Mobile;
                            mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                            mTvDeliveryMobile.setVisibility(View.VISIBLE);
                            mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                            mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":" + deliveryAddressModel.RecipientName);
                        }

                    } else {
                        return;
                    }
                }
                // A self-take address shows only the pick-up address and its phone; the receiver
                // line is hidden.
                if (isSelfTake) {
                    if (zqAddressModel != null && zqAddressModel.addressString != null) {


                        if (StringUtils.isEmpty(zqAddressModel.addressString)) {
                            zqAddressModel.addressString = StringUtils.getDeliveryAddress(getApplicationContext(), zqAddressModel);
                        } else {
                            StringBuilder sb = new StringBuilder();

                            String phone = zqAddressModel.Phone;
                            if (phone != null) {
                                sb.append("\n").append(phone);
                            }

                            zqAddressModel.addressString = zqAddressModel.Address + sb.toString();
                        }
                        address = "" + zqAddressModel.Address;
                        FlightFillOrderActivity.this.zqAddressModel = zqAddressModel;
                        mTvDeliveryReceiver.setVisibility(View.GONE);
                        mTvDeliveryMobile.setVisibility(View.GONE);
                        mTvDeliveryMobile.setVisibility(View.VISIBLE);
                        mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                        template = zqAddressModel.Phone;
                    } else {
                        return;
                    }

                }
                // A common address is the only kind that carries a delivery fee; a price of 0
                // leaves deliverPrice at zero. Its receiver and mobile labels are set only when
                // its address string was already non-empty.
                if (!isRegular && !isSelfTake) {
                    if (commonAddress != null && commonAddress.addressString != null) {

                        if (StringUtils.isEmpty(commonAddress.addressString)) {
                            commonAddress.addressString = StringUtils.getDeliveryAddress(getApplicationContext(), commonAddress);
                        } else {
                            String receiver = commonAddress.receiver;
                            String mobile = commonAddress.mobile;
                            StringBuilder builder = new StringBuilder();
                            if (receiver != null) {
                                builder.append(receiver);
                            }
                            if (mobile != null) {
                                builder.append(" ").append(mobile);
                            }
                            commonAddress.addressString = commonAddress.cityName + commonAddress.provinceName + commonAddress.cantonName + "\n" + builder;
                            if (commonAddress.mobile == null) {
                                mTvDeliveryMobile.setVisibility(View.GONE);
                            }
                            if (commonAddress.receiver == null) {
                                mTvDeliveryReceiver.setVisibility(View.GONE);
                            } else {
                                template = commonAddress.mobile;
                                mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                                mTvDeliveryMobile.setVisibility(View.VISIBLE);
                                mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                                mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":" + commonAddress.receiver);
                            }
                        }

                        address = "" + commonAddress.cityName + commonAddress.provinceName + commonAddress.cantonName + commonAddress.address;
                        commonDeliveryAddress = commonAddress;

                        // Only common delivery carries a price. A price of 0 leaves deliverPrice
                        // at zero.
                        if (price != 0) {
                            deliverPrice = price;
                            setTotalPrice();
                        }
                    } else {
                        return;
                    }

                }

                mTvDeliveryMobile.setText(getString(R.string.flight_receiver_phone) + ":" + template);
                mTvDeliveryAddress.setText(":" + address);
            }
        });
        // Added without the back stack. onBackPressed and removeAddressFragment find it by its tag
        // instead.
        getFragmentManager().
                beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).
                add(R.id.modify_passenger_container, fragment, "DeliveryAddressFragment").
                commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.choose_delivery_address);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isAddressListFragmentShown = true;
    }

    /**
     * Sets the title for step 1 (choose address) or step 2 (add address); any other value leaves
     * the title unchanged.
     */
    public void actionBar(int i) {
        switch (i) {
            case 1:
                getSupportActionBar().setTitle(R.string.choose_delivery_address);
                break;
            case 2:
                getSupportActionBar().setTitle(R.string.user_addAddress);
                break;
            default:
                break;
        }
    }

    public void removeAddressFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
        if (fragment != null) {
            DeliveryAddressFragment fragment2 = (DeliveryAddressFragment) fragment;
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).
                    remove(fragment).commitAllowingStateLoss();
            getSupportActionBar().setTitle(R.string.fill_order);

            isAddressListFragmentShown = false;
        }
    }

    /**
     * Shows the insurance details over the form and sets the flag that onBackPressed reads.
     */
    private void insuranceInfo() {
        InsuranceInfoFragment fragment = new InsuranceInfoFragment();
        getSupportActionBar().show();
        getFragmentManager().
                beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).
                add(R.id.modify_passenger_container, fragment, "InsuranceInfoFragment").
                commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.flight_insurance_info));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isInsuranceInfoActivity = true;

    }

    public void removeInsuranceInfo() {
        Fragment fragment = getFragmentManager().findFragmentByTag("InsuranceInfoFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).
                    remove(fragment).commitAllowingStateLoss();
            getSupportActionBar().setTitle(R.string.fill_order);

            isInsuranceInfoActivity = false;
        }
    }

    /**
     * Starts PersonListFragment as an activity for request 11. onActivityResult redraws the
     * passengers when it returns with orderType.
     */
    private void showSelectPassengerFragment() {
        Intent intent = new Intent(this, PersonListFragment.class);// 出差人列表
        intent.putExtra("orderType", orderType);
        startActivityForResult(intent, 11);
    }

    /**
     * Uses the action bar's themed context, so it has to run after setSupportActionBar in
     * onCreate.
     */
    private void initAdapter() {
        Context context = getSupportActionBar().getThemedContext();
        contactAdapter = new ContactAdapter(context);
    }

    private void loadData(int iCorpId) {
        getContact(iCorpId);
    }

    /**
     * The user becomes a contact only when a mobile number is known, in both the list and the
     * adapter.
     */
    private void addContact(UserInfoResponse userInfo) {
        ContactModel model = new ContactModel();
        model.userName = userInfo.userName;
        model.mobilephone = userInfo.mobile;
        model.email = userInfo.userEmail;
        model.uId = userInfo.uid;
        if (userInfo.mobile != null) {
            contacts.add(model);
            contactAdapter.add(model);
        }
    }

    /**
     * Turns the signed-in user into the sole passenger and the executor, whose policy id and corp
     * UID processRequest sends for business trips. It clears the keeper first and then restores
     * isLegal.
     */
    private void setPassenger(UserInfoResponse userInfo) {
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.clear();
        PersonModel passenger = new PersonModel();
        passenger.userName = userInfo.userName;
        passenger.birthday = userInfo.birthday;
        passenger.policyId = userInfo.policyID;
        passenger.firstName = userInfo.firstName;
        passenger.middleName = userInfo.middleName;
        passenger.lastName = userInfo.lastName;
        passenger.corpUID = "" + userInfo.uid;
        passenger.cardList = userInfo.cardList;
        passenger.approvalType = userInfo.approvalType;
        passenger.defaultCostCenter = userInfo.defaultCostCenter;
        passenger.isEmployee = true;

        if (keeper.guests == null) {
            keeper.guests = new ArrayList<>();
        }
        keeper.guests.add(passenger);
        keeper.executor = passenger;
        keeper.isLegal = isLegal;
        addPassenger();
    }

    /**
     * Rebuilds every passenger row from GuestKeeper's guests and caches that list in passengers.
     * It then refreshes the approver rows, insurance, total and boarding charge. It runs again
     * after each change to guests, cost centers or loaded data.
     */
    public void addPassenger() {
        mLayoutPassengerList.removeAllViews();
        passengers = GuestKeeper.getInstance().guests;
        int size = passengers.size();
        for (int i = 0; i < size; i++) {
            PersonModel passenger = passengers.get(i);
            LayoutInflater inflate = getLayoutInflater();
            View view = inflate.inflate(R.layout.passenger_item, null);
            View editBtn = view.findViewById(R.id.edit);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView info = (TextView) view.findViewById(R.id.info);
            TextView view1 = (TextView) view.findViewById(R.id.cost_info);
            TextView infoSector = (TextView) view.findViewById(R.id.cost_info_sector);
            TextView deleteBtn = (TextView) view.findViewById(R.id.trash);
            RelativeLayout costCenterLayout = (RelativeLayout) view.findViewById(R.id.cost_center_layout);
            costCenterLayout.setOnClickListener(this);
            costCenterLayout.setTag(i);
            FlightHelper.getDefaultCard(passenger);
            String infoText = "";
            // Marks the selected ID card as default and all others as non-default. processRequest
            // later picks the card marked "T".
            if (passenger.mSelectedCard != null) {
                infoText = StringUtils.getIDCardNamebyId(getApplicationContext(), passenger.mSelectedCard.cardType) + " " + passenger.mSelectedCard.cardNumber;
                for (IDCardModel m : passenger.cardList) {
                    if (m.cardType == passenger.mSelectedCard.cardType && (m.cardNumber == passenger.mSelectedCard.cardNumber)) {
                        m.isDefault = "T";
                    } else {
                        m.isDefault = "F";
                    }
                }
            }
            String enName = StringUtils.formatEmptyString(passenger.lastName) + "/" + StringUtils.formatEmptyString(passenger.firstName) + " " + StringUtils.formatEmptyString(passenger.middleName);
            // The display name is fixed the first time a passenger is drawn and stored as
            // applyUserName. It is the Chinese name when present, otherwise "Last/First Middle".
            // mStPinYin keeps its first letter, or the English form, for the avatar.
            if (passenger.applyUserName == null || passenger.applyUserName.equals("")) {
                if (passenger.userName == null || passenger.userName.equals("")) {
                    name.setText(enName);
                    mStPinYin = enName;
                    passenger.isUserCNName = false;
                } else {
                    name.setText(passenger.userName);
                    mStPinYin = StringUtils.getNameFirstLetter(passenger.userName);
                    passenger.isUserCNName = true;
                }
                passenger.applyUserName = name.getText().toString().trim();
            } else {

                name.setText(passenger.applyUserName);
                mStPinYin = StringUtils.getNameFirstLetter(passenger.applyUserName);

            }
            if (!condition.isForPublic) {
                costCenterLayout.setVisibility(View.GONE);
            }

            // A business passenger with a chosen cost center shows it. Otherwise, once options are
            // loaded, the passenger's default cost center is matched by id and also stored on the
            // passenger, which satisfies the check in checkValue.
            if (condition.isForPublic && passenger.costCenter != null) {
                infoSector.setText(": " + String.format(getString(R.string.flight_cost_center), passenger.costCenter.itemText));
            } else if (itemModel != null) {
                for (int n = 0; n < itemModel.size(); n++) {
                    if (passenger.defaultCostCenter == itemModel.get(n).id) {
                        infoSector.setText(": " + String.format(getString(R.string.flight_cost_center), itemModel.get(n).itemText));
                        passenger.costCenter = itemModel.get(n);
                    }
                }
            }

            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);
            info.setText(infoText);
            editBtn.setTag(i);
            editBtn.setOnClickListener(this);
            if (!condition.isForPublic) {
                deleteBtn.setBackgroundResource(R.drawable.allow);
                mLayoutPassengerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            } else {
                mLayoutPassengerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.passenger_list_height));
            }
            // On business trips the delete view becomes an avatar: the name's first letter on a
            // random opaque color, with its click removed. -(int)(Math.random() * 0xFFFFFF + 1)
            // ranges from -1 (0xFFFFFFFF) to -16777215 (0xFF000001), so the alpha byte stays 0xFF.
            if (condition.isForPublic) {
                String firstLetter = mStPinYin.substring(0, 1).toUpperCase();
                int random = -(int) (Math.random() * 0xFFFFFF + 1);
                deleteBtn.setText(firstLetter);
                GradientDrawable bgShape = (GradientDrawable) deleteBtn.getBackground();
                bgShape.setColor(random);
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(null);
            } else {
                setServePrice();
            }
        }
        // The approver rows need the cost-center options, so they are built only after
        // getCostCenter and on business trips.
        if (itemModel != null && condition.isForPublic) {
            addCostLeader(passengers);
        } else {
            mLayoutLeaderLayout.setVisibility(View.GONE);
        }
        setInsurancePrice();
        setTotalPrice();
        setBoardingResult();
    }


    /**
     * Caps contacts at three by hiding the add button, then draws one row per contact with its
     * index as the tag. The email line is hidden when the email is empty.
     */
    public void addContacsItemView() {
        mLayoutLinkmanLayout.removeAllViews();
        int size = contacts.size();
        if (contacts.size() >= 3) {
            mLayoutLinkmanLayoutBtn.setVisibility(View.GONE);
        } else {
            mLayoutLinkmanLayoutBtn.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            ContactModel contactModel = contacts.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_fillorder_linkman_item, null);
            LinearLayout linkman_item_layout = (LinearLayout) view.findViewById(R.id.linkman_item_layout);
            linkman_item_layout.setTag(i);
            linkman_item_layout.setOnClickListener(this);
            TextView delete = (TextView) view.findViewById(R.id.delete_linkman);
            TextView name = (TextView) view.findViewById(R.id.linkman_name);
            TextView phone = (TextView) view.findViewById(R.id.linkman_phone);
            TextView email = (TextView) view.findViewById(R.id.linkman_email);

            delete.setTag(i);
            delete.setOnClickListener(this);

            name.setText(contactModel.userName);
            phone.setText(contactModel.mobilephone);
            email.setText(contactModel.email);
            if (email.getText().toString().equals("")) {
                email.setVisibility(View.GONE);
            }
            mLayoutLinkmanLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_and_margin_height));

            if (contacts.size() == 1) {  //当联系人只有一个时,联系人后面的删除标志无法使用
                delete.setOnClickListener(null);
                delete.setBackgroundResource(R.drawable.prohibit);
            }
        }
    }

    /**
     * A cached response is used at once; otherwise the view model fetches it and answers through
     * the shared listener. Either way only the first cost center's items become the options, and
     * loading continues with getInsurance. A failure shows the error inside the loading fragment.
     */
    private void getCostCenter() {
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (response != null) {
            GetCorpCostResponse model = (GetCorpCostResponse) response;
            if (model.costCenters.size() > 0) {
                CostCenterModel costCenterModel = model.costCenters.get(0);
                itemModel = costCenterModel.selecteItems;
            } else {
                itemModel = new ArrayList<>();
            }
            costResponse = model;
            getInsurance();
        } else {
            mViewModel.getCorpCost(this);
            mViewModel.mOnFlightFillOrderListener = new FlightFillOrderViewModel.OnFlightFillOrderListener() {
                @Override
                public void OnFlightFillOrder(boolean isSucess, String message) {
                    if (isSucess) {
                        if (mViewModel.getCorpCostResponse.costCenters.size() > 0) {
                            CostCenterModel costCenterModel = mViewModel.getCorpCostResponse.costCenters.get(0);
                            itemModel = costCenterModel.selecteItems;
                        } else {
                            itemModel = new ArrayList<>();
                        }
                        costResponse = mViewModel.getCorpCostResponse;
                        getInsurance();
                    } else {
                        showErrorView(mViewModel.corpCostCode, message);
                    }
                }
            };

        }
    }

    /**
     * Unit price times passengers times copies, doubled for a return trip. For example, 20 per
     * copy, 3 passengers, 1 copy, return trip gives 20 * 3 * 1 * 2 = 120.
     */
    private void setInsurancePrice() {
        if (insuranceNumber > 0) {
            int passengerCount = GuestKeeper.getInstance().guests.size();
            if (!condition.isSingleTrip) {
                insurancePrice = selectInsuranceModel.insOnePrice * passengerCount * insuranceNumber * 2;
            } else {
                insurancePrice = selectInsuranceModel.insOnePrice * passengerCount * insuranceNumber;
            }
        } else {
            insurancePrice = 0;
        }
    }

    /**
     * Shows "￥fee x count" only when the outbound class has a service fee. For example, a fee of
     * 20.0 with 2 passengers gives "￥20.0x2". The yuan sign is set to 12dp, and from the "x" on
     * the text is 14dp in the day color.
     */
    public void setServePrice() {
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        float s = keeper.departFlightClass.serverFee;
        if (s == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            String serve = "￥" + keeper.departFlightClass.serverFee + "x" + passengers.size();
            SpannableString ss1 = new SpannableString(serve);
            ss1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index2 = serve.lastIndexOf(getString(R.string.rmb));
            ss1.setSpan(new AbsoluteSizeSpan(12, true), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = serve.lastIndexOf("x");
            ss1.setSpan(new AbsoluteSizeSpan(14, true), index, serve.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder style = new SpannableStringBuilder(ss1);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_day)), index, serve.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvServePrice.setText(style);

        }

    }

    /**
     * Draws the service fee label the same way setServePrice does, then the outbound card, and for
     * return trips the return card plus the day gap. Outbound and return dates three days apart
     * give day = 3. A parse failure leaves day at its earlier value.
     */
    private void setViewData() {
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        float s = keeper.departFlightClass.serverFee;
        if (s == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            String serve = "￥" + keeper.departFlightClass.serverFee + "x" + passengers.size();
            SpannableString ss1 = new SpannableString(serve);
            ss1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index2 = serve.lastIndexOf(getString(R.string.rmb));
            ss1.setSpan(new AbsoluteSizeSpan(12, true), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = serve.lastIndexOf("x");
            ss1.setSpan(new AbsoluteSizeSpan(14, true), index, serve.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder style = new SpannableStringBuilder(ss1);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_day)), index, serve.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvServePrice.setText(style);

        }
        addFlightData(mViewDepartFlightInfo, keeper.departListData, keeper.departFlightClass, false);
        String departDateString = keeper.departListData.takeOffDate;
        if (condition.isSingleTrip) {
            mLayoutBackCardView.setVisibility(View.GONE);
        } else {
            mLayoutBackCardView.setVisibility(View.VISIBLE);
            String backDateString = keeper.backListData.takeOffDate;
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            try {
                Date departdate = df.parse(departDateString + "");
                long departtime = departdate.getTime();
                Date backDate = df.parse(backDateString + "");
                long backtime = backDate.getTime();
                day = (backtime - departtime) / (24 * 60 * 60 * 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            addFlightData(mLayoutBackCardView, keeper.backListData, keeper.backFlightClass, true);
        }
    }

    /**
     * Total = (outbound + return fare, tax and service fee) times passengers, plus insurance and
     * boarding. For example, (850 + 750) * 2 + 80 + 2 = 3282. A delivery fee of 10 then adds 20 on
     * a return trip. It is shown as the currency string plus StringUtils.formatDouble1.
     */
    private void setTotalPrice() {
        int passengerCount = GuestKeeper.getInstance().guests.size();
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        FlightClassModel departClass = keeper.departFlightClass;
        float departPrice = departClass.adultPrice + departClass.adultTax + departClass.serverFee;

        float backTripPrice = 0;
        if (!condition.isSingleTrip) {
            FlightClassModel backClass = keeper.backFlightClass;
            backTripPrice = backClass.adultPrice + backClass.adultTax + backClass.serverFee;
        }
        float tripPrice = (departPrice + backTripPrice) * passengerCount + insurancePrice + boardingAmount;
        if (deliveryTypeModel != null) {
            tripPrice = (float) (condition.isSingleTrip ? tripPrice + deliverPrice : tripPrice + deliverPrice * 2);
        }
        String totalPriceText = getString(R.string.rmb) + StringUtils.formatDouble1(tripPrice);
        SpannableString ss = new SpannableString(totalPriceText);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTotalPrice.setText(ss);
    }

    /**
     * Fills one flight card. It returns early when the list or class data is missing, which leaves
     * the card as inflated. myModel ends up holding the last leg drawn.
     */
    private void addFlightData(View view, FlightListModel listModel, FlightClassModel classModel, boolean isBackTrip) {
        if (listModel == null || classModel == null) {
            return;
        }
        myModel = listModel;
        TextView date = (TextView) view.findViewById(R.id.date);

        TextView tripTitle = (TextView) view.findViewById(R.id.trip_title);
        TextView airLine = (TextView) view.findViewById(R.id.air_line);
        TextView flight = (TextView) view.findViewById(R.id.flight);
        TextView departText = (TextView) view.findViewById(R.id.depart_text);
        TextView takeoffDate = (TextView) view.findViewById(R.id.take_off_date_time);
        TextView arriveDate = (TextView) view.findViewById(R.id.arrive_date_time);
        TextView arriveText = (TextView) view.findViewById(R.id.arrive_text);
        TextView duration = (TextView) view.findViewById(R.id.duration);
        TextView departClass = (TextView) view.findViewById(R.id.class_name);
        TextView discount = (TextView) view.findViewById(R.id.dicount);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView taxPrice = (TextView) view.findViewById(R.id.tax_price);
        TextView taxTitle = (TextView) view.findViewById(R.id.tax_title);
        View stopInfoLayout = view.findViewById(R.id.stop_info_layout);
        View airlineLine = view.findViewById(R.id.airline_line);
        TextView stopInfoAirline = (TextView) view.findViewById(R.id.stop_info_airline);

        airLine.setText(listModel.airShortName);//航空公司简称
        flight.setText(listModel.flight);//航班号
        takeoffDate.setText(listModel.takeOffTime);
        arriveDate.setText(listModel.arriveTime);
        duration.setText(listModel.flyTime);//飞行时间
        // Runs once, on the first call. The boarding switch is enabled only when the user has the
        // service, the departure airport is one of six listed by string resources, and takeoff is
        // more than four hours away. Some airline and airport pairs then turn it off again, and
        // greying the title marks it unavailable.
        if (isNoBack) {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm"); //现在转换成日期
            String s = condition.departDate + " " + listModel.takeOffTime;
            try {
                myTakeOffTime = formatter.parse(s).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nowTime = System.currentTimeMillis();

            if (isCanEnabled == true) {     //如果通航
                if (listModel.dAirport.equals(getString(R.string.flight_GZ_air))
                        || listModel.dAirport.equals(getString(R.string.flight_WH_air))
                        || listModel.dAirport.equals(getString(R.string.flight_WZ_air))
                        || listModel.dAirport.equals(getString(R.string.flight_HF_air))
                        || listModel.dAirport.equals(getString(R.string.flight_SH_air))
                        || listModel.dAirport.equals(getString(R.string.flight_SHHQ_air))) {
                    mScBoardingSwitch.setEnabled(true);

                    // 起飞前4小时内不可选
                    if (nowTime + (4 * 60 * 60 * 1000) >= myTakeOffTime) {
                        mScBoardingSwitch.setEnabled(false); //登机牌自动化不通航
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                } else {
                    mScBoardingSwitch.setEnabled(false); //登机牌自动化不通航
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                }
                if (listModel.dAirport.equals(getString(R.string.flight_GZ_air))
                        || listModel.dAirport.equals(getString(R.string.flight_WH_air))) {
                    if (listModel.airShortName.equals(getString(R.string.flight_JY_air))
                            || listModel.airShortName.equals(getString(R.string.flight_CQ_air))
                            || listModel.airShortName.equals(getString(R.string.flight_XF_air))

                            ) {
                        mScBoardingSwitch.setEnabled(false); //登机牌自动化不通航
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));

                    }
                }
                if (listModel.dAirport.equals(getString(R.string.flight_WZ_air))) {
                    if (listModel.airShortName.equals(getString(R.string.flight_JY_air))
                            || listModel.airShortName.equals(getString(R.string.flight_RL_air))
                            ) {
                        mScBoardingSwitch.setEnabled(false); //登机牌自动化不通航
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));

                    }

                }
                if (listModel.dAirport.equals(getString(R.string.flight_HF_air))) {
                    if (listModel.airShortName.equals(getString(R.string.flight_XF_air))) {
                        mScBoardingSwitch.setEnabled(false); //登机牌自动化不通航
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }

                }
            } else {         //否则  不通航
                mScBoardingSwitch.setEnabled(false); //登机牌自动化不通航
                mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
            }
            isNoBack = false;
        }


        // For the return leg the dates come from backDate, for the outbound leg from departDate.
        // English shows airport code and terminal; other languages show the shortened airport name
        // followed by the terminal.
        if (isBackTrip) {
            String dairport = StringUtils.shortAirPortName(listModel.dAirport);
            dairport.contains(condition.arriveCity.name);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                departText.setText(listModel.dPortCode + " " + listModel.dPortBuilding);
            } else {
                departText.setText(dairport + listModel.dPortBuilding);
            }

            String aAirport = StringUtils.shortAirPortName(listModel.aAirport);
            aAirport.contains(condition.departCity.name);

            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                arriveText.setText(listModel.aPortCode + " " + listModel.aPortBuilding);
            } else {
                arriveText.setText(aAirport + listModel.aPortBuilding);
            }
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                date.setText(condition.backDate.format("D/M/YYYY"));
            } else {
                date.setText(condition.backDate.format("YYYY年MM月DD日"));
            }
        } else {
            String dairport = StringUtils.shortAirPortName(listModel.dAirport);
            dairport.contains(condition.departCity.name);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                departText.setText(listModel.dPortCode + " " + listModel.dPortBuilding);
            } else {
                departText.setText(dairport + listModel.dPortBuilding);
            }
            String aAirport = StringUtils.shortAirPortName(listModel.aAirport);
            aAirport.contains(condition.arriveCity.name);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                arriveText.setText(listModel.aPortCode + " " + listModel.aPortBuilding);
            } else {
                arriveText.setText(aAirport + listModel.aPortBuilding);
            }
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                date.setText(condition.departDate.format("D/M/YYYY"));
            } else {
                date.setText(condition.departDate.format("YYYY年MM月DD日"));
            }
        }
        if (condition.isSingleTrip) {
            tripTitle.setText(R.string.flight_single_way);

        } else {
            if (isBackTrip) {
                tripTitle.setText(R.string.back_trip);

            } else {
                tripTitle.setText(R.string.depart_tip);

            }
        }
        // Shows class and sub-class joined by a single backslash, and keeps the same text in
        // flightClass for the result page.
        String classNameString = classModel.flightClass.trim() + "\\" + classModel.subClass;
        departClass.setText(classNameString);
        flightClass = classModel.flightClass.trim() + "\\" + classModel.subClass;
        discount.setText(StringUtils.getDiscountByLanguage(classModel.discount, getApplicationContext()));

        // The fare is cast to int for display, so 1280.6 shows as ￥1280; the total uses the
        // unrounded value.
        SpannableString ss = new SpannableString("￥" + (int) classModel.adultPrice);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setText(ss);
        if (classModel.serverFee == 0) {
            taxTitle.setText(getString(R.string.airpoert_tax));
            String tax = "￥" + (int) classModel.adultTax;
            SpannableString ss1 = new SpannableString(tax);
            ss1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = tax.lastIndexOf(getString(R.string.rmb));
            ss1.setSpan(new AbsoluteSizeSpan(12, true), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            taxPrice.setText(ss1);
        } else {
            taxTitle.setText(getString(R.string.airpoert_tax));
            String tax = "￥" + (int) classModel.adultTax;
            SpannableString ss1 = new SpannableString(tax);
            ss1.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int index = tax.lastIndexOf(getString(R.string.rmb));
            ss1.setSpan(new AbsoluteSizeSpan(12, true), index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            taxPrice.setText(ss1);
        }

        // A stop replaces the plain airline divider with the stop row, and shows the stop city
        // when the stop item is present.
        if (listModel.stopFlightInfo != null) {
            stopInfoLayout.setVisibility(View.VISIBLE);
            airlineLine.setVisibility(View.GONE);
            //经停信息
            if (listModel.stopFlightInfo.stopItem != null) {
                stopInfoAirline.setText(listModel.stopFlightInfo.stopItem.city);
            }
        } else {
            stopInfoLayout.setVisibility(View.GONE);
            airlineLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Request 1: passes the current contacts, and onActivityResult takes back the replacement
     * list.
     */
    private void contactListPage() {
        Intent it = new Intent(getApplicationContext(), FlightContactorActivity.class);
        it.putExtra("links", contacts);
        startActivityForResult(it, 1);
    }

    /**
     * First loading step. On success the adapter gets the corporate contacts and the chain moves
     * on to delivery types; on failure the loading fragment shows the error.
     */
    private void getContact(int iCorpId) {
        mViewModel.getContact(iCorpId);
        mViewModel.mOnFlightFillOrderListener = new FlightFillOrderViewModel.OnFlightFillOrderListener() {
            @Override
            public void OnFlightFillOrder(boolean isSucess, String message) {
                if (isSucess) {
                    contactAdapter.addAll(mViewModel.getContactResponse.results);
                    GetDeliveryType();
                } else {
                    showErrorView(mViewModel.getContactCode, message);
                }
            }
        };
    }

    /**
     * Keeps the delivery types for the address fragment and continues with cost centers. Only
     * RequestErrorThrowable errors are shown, with their code and message.
     */
    private void GetDeliveryType() {
        mViewModel.getDeliveryType().subscribe(new Action1<GetDeliveryTypesResponse>() {
            @Override
            public void call(GetDeliveryTypesResponse response) {
                deliveryResponse = response;
                getCostCenter();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable ee = (RequestErrorThrowable) throwable;
                    String errorMsg = ee.getMessage();
                    int code = ee.getErrorCode();
                    showErrorView(code, errorMsg);

                }

            }
        });
    }

    /**
     * Opens the editor for the passenger at pos and adds it to the back stack. When editing
     * finishes it is removed and the rows are redrawn from GuestKeeper.
     */
    private void toModifyPassengerPage(int pos) {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        fragment.setData(pos, condition.isForPublic, 0);
        fragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isSucess) {
                removeModifyPassengerFragment();
                addPassenger();
            }
        });
        getFragmentManager().
                beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).
                add(R.id.modify_passenger_container, fragment, "ModifyPassengerFragment").
                addToBackStack("").commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isShowModifyDown = true;

    }

    /**
     * Checks run in order and stop at the first failure: passengers, contacts, delivery type and
     * address when delivery is needed, unique contact mobiles, and a remark when the purpose is
     * the "other" option.
     */
    private boolean isDataValid() {
        if (!CommonHelper.checkPassenger(this, GuestKeeper.getInstance().guests, 1)) {
            return false;
        }
        if (!CommonHelper.checkContacts(this, contacts)) {
            return false;
        }
        if (isNeedReimbursement) {
            if (deliveryTypeModel == null) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.select_dispatch_way));
                dialog.show(getFragmentManager(), "");
                return false;
            } else if ((isRegular && deliveryAddressModel == null) || (!isRegular && !isSelfTake && commonDeliveryAddress == null) || (isSelfTake && zqAddressModel == null)) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.choose_delivery_address));
                dialog.show(getFragmentManager(), "");
                return false;
            }
        }
        // 联系人手机号不能重复
        for (ContactModel model : contacts) {
            int sameMobileCount = 0;
            for (ContactModel model1 : contacts) {
                if (model.mobilephone.equals(model1.mobilephone)) {
                    sameMobileCount++;
                    if (sameMobileCount > 1) {
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(getString(R.string.flight_linkman_phone));
                        dialog.show(getFragmentManager(), "");
                        return false;
                    }
                }
            }
        }
        if (mTvTravelGoalView.getText().toString().equals("其他") && StringUtils.isEmpty(mEtTravelRemark.getText().toString())) {
            mEtTravelRemark.setError(getString(R.string.flight_purpose_remark));
            mEtTravelRemark.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Shows a non-cancelable progress dialog and runs processRequest 500 ms later on the button's
     * handler. processRequest dismisses the dialog on validation failure and in both result
     * callbacks.
     */
    private void submitOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setInfo(getString(R.string.submit));
        progressDialog.show(getFragmentManager(), "");
        mButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                processRequest(progressDialog);
            }
        }, 500);

    }

    /**
     * Builds the save request from the form, the search condition and the two keepers, and sends
     * it. Validation failure returns after dismissing the dialog.
     */
    public void processRequest(final ProgressDialog progressDialog) {
        if (!isDataValid()) {
            progressDialog.dismissAllowingStateLoss();
            return;
        }

        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        final SaveOnlineOrderRequest request = new SaveOnlineOrderRequest();
        if (!mOARemark.getText().toString().isEmpty()) {
            request.oATravelApplyOrder = mOARemark.getText().toString();   //OA单号
        }

        if (isApproval) {
            request.approvalCostID = mIntApprovalCostID;
        }
        request.isApproval = isApproval;

        if (isBoardingSwitchOn) {
            request.boardingCheck = "1";
        } else {
            request.boardingCheck = "0";
        }
        // Each city array holds name, code and code again. The return leg swaps the arrive and
        // depart cities.
        String[] departCityStr = new String[3];
        departCityStr[0] = condition.departCity.name;
        departCityStr[1] = condition.departCity.code;
        departCityStr[2] = condition.departCity.code;
        request.departCity1 = departCityStr;
        String[] arriveCityStr = new String[3];
        arriveCityStr[0] = condition.arriveCity.name;
        arriveCityStr[1] = condition.arriveCity.code;
        arriveCityStr[2] = condition.arriveCity.code;
        request.arriveCity1 = arriveCityStr;
        request.departDate1 = condition.departDate.format("YYYY-MM-DD");
        request.classType = "";
        request.passengerQuantity = 1;
        request.passengerType = "ADU";

        if (condition.isForPublic) {
            request.feeType = "PUB";
        } else {
            request.feeType = "OWN";
        }
        if (condition.isForSelf) {
            request.bookingType = "self";
        } else {
            request.bookingType = "other";
        }
        FlightFirstRoute departRoute = FlightHelper.fillOrderFlight(getApplicationContext(), false, condition, keeper.departListData,
                keeper.departFlightClass, keeper.policyLowestPrice, keeper.policyLargestPrice);
        request.firstRoute = departRoute;
        request.travelReasonCode = condition.isForPublic ? mTvTravelGoalView.getText().toString() : "";
        if (!mEtTravelRemark.getText().toString().isEmpty()) {
            request.travelReasonRemark = mEtTravelRemark.getText().toString();//出差事由填写
        }
        if (!condition.isSingleTrip) {   //往返
            String[] departCity2Str = new String[3];
            departCity2Str[0] = condition.arriveCity.name;
            departCity2Str[1] = condition.arriveCity.code;
            departCity2Str[2] = condition.arriveCity.code;
            request.departCity2 = departCity2Str;
            String[] arriveCity2Str = new String[3];
            arriveCity2Str[0] = condition.departCity.name;
            arriveCity2Str[1] = condition.departCity.code;
            arriveCity2Str[2] = condition.departCity.code;
            request.arriveCity2 = arriveCity2Str;
            request.departDate2 = condition.backDate.format("YYYY-MM-DD");
        }
        // "S" for one-way and "D" for return. Only a return trip adds the second route built from
        // the return flight and its policy prices.
        if (condition.isSingleTrip) {
            request.searchType = "S";
        } else {
            request.searchType = "D";
            FlightFirstRoute backRoute = FlightHelper.fillOrderFlight(getApplicationContext(), true, condition, keeper.backListData,
                    keeper.backFlightClass, keeper.backPolicyLowestPrice, keeper.backPolicyLargestPrice);
            request.secRoute = backRoute;
        }

        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        ArrayList<PersonModel> guests = guestKeeper.guests;
        ArrayList<FlightPassenger> array = new ArrayList<>();

        // Every passenger gets the selected insurance model, or null. The card sent is the last
        // one marked "T", falling back to the first card when none is marked.
        for (PersonModel passengerModel : guests) {
            passengerModel.insurance = selectInsuranceModel;
            FlightPassenger passenger = new FlightPassenger();
            passenger.PassengerID = passengerModel.passengerId;
            passenger.Name = passengerModel.applyUserName;
            passenger.AgeType = 1;//1表示成人
            passenger.BirthDate = passengerModel.birthday;
            IDCardModel cardModel = null;
            for (IDCardModel cModel : passengerModel.cardList) {
                if ("T".equals(cModel.isDefault)) {
                    cardModel = cModel;
                }
            }
            if (cardModel == null && passengerModel.cardList.size() > 0) {
                cardModel = passengerModel.cardList.get(0);
            }

            if (cardModel != null) {
                passenger.CardType = StringUtils.getZHCardTypebyId(cardModel.cardType);
                passenger.CardNumber = cardModel.cardNumber;

            }
            // Each insured passenger gets one insurance entry per leg: route 1, plus route 2 on
            // return trips, with the same type, copies and unit price.
            ArrayList<FlightInsurance> flightInsurances = new ArrayList<>();
            if (passengerModel.insurance != null) {
                FlightInsurance insurance = new FlightInsurance();
                insurance.RouteIndex = 1;
                insurance.InsuranceType = passengerModel.insurance.insurancePId;
                insurance.InsuranceNum = insuranceNumber;
                insurance.InsuranceUnitPrice = passengerModel.insurance.insOnePrice;
                flightInsurances.add(insurance);
                if (!condition.isSingleTrip) {
                    FlightInsurance insuranceBack = new FlightInsurance();
                    insuranceBack.RouteIndex = 2;
                    insuranceBack.InsuranceType = passengerModel.insurance.insurancePId;
                    insuranceBack.InsuranceNum = insuranceNumber;
                    insuranceBack.InsuranceUnitPrice = passengerModel.insurance.insOnePrice;
                    flightInsurances.add(insuranceBack);
                }
                passenger.orderInsurances = flightInsurances;
            }
            passenger.NationalityName = getString(R.string.China);
            passenger.NationalityCode = "CN";
            if (passengerModel.isEmployee) {
                passenger.CorpUID = passengerModel.corpUID;
            } else {
                passenger.CorpUID = null;
            }
            // Business passengers with a cost center send it as a single item with index 1.
            if (condition.isForPublic) {
                ArrayList<FlightCostCenterItem> ja = new ArrayList<>();
                CostCenterSelectItem item = passengerModel.costCenter;
                if (item != null) {
                    FlightCostCenterItem costCenterItem = new FlightCostCenterItem();
                    costCenterItem.costID = item.id;
                    costCenterItem.CcValue = item.itemValue;
                    costCenterItem.CcIndex = 1;
                    ja.add(costCenterItem);
                    passenger.costCenterItems = ja;
                }
            }
            array.add(passenger);
        }
        // Copies approver names and ids from the options onto each guest's cost center. This reads
        // costCenter without a null check, relying on checkValue having required one for every
        // business passenger.
        if (condition.isForPublic) {
            for (int i = 0; i < guestKeeper.guests.size(); i++) {
                for (int j = 0; j < itemModel.size(); j++) {
                    if (guestKeeper.guests.get(i).costCenter.itemText.equals(itemModel.get(j).itemText)) {
                        guestKeeper.guests.get(i).costCenter.costHeads = itemModel.get(j).costHeads;
                        guestKeeper.guests.get(i).costId = itemModel.get(j).id;
                    }
                }
            }
        }
        LogUtils.e("---DeliveryType--", array.toString() + "");
        request.passengers = array;
        ArrayList<FlightContactModel> contactArray = new ArrayList<>();
        for (ContactModel model : contacts) {
            FlightContactModel contactModel = new FlightContactModel();
            contactModel.ContactID = model.passengerID;
            contactModel.UserName = model.userName;
            contactModel.Mobilephone = model.mobilephone;
            contactModel.Email = model.email;
            contactArray.add(contactModel);
        }
        request.contacts = contactArray;
        request.addition = mEtAdditional.getText() != null ? mEtAdditional.getText().toString().trim() : "";
        request.payType = getString(R.string.third_pay);
        if (userInfo.sourceFlag == 1) {//表示第三方客户
            request.haoBaiPayWay = payType == 0 ? "01" : "04";  //01是个人支付
        }
        FlightDeliveryModel deliveryModel = new FlightDeliveryModel();

        // When no delivery is needed the block is sent with IsNeed and DeliverType at -1 and zero
        // or empty fields. Otherwise the address comes from the model matching isRegular,
        // isSelfTake or neither.
        if (!isNeedReimbursement) {
            deliveryModel.IsNeed = -1;
            deliveryModel.Province = 0;
            deliveryModel.DeliverType = -1;
            deliveryModel.City = 0;
            deliveryModel.Canton = 0;
            deliveryModel.Address = "";
            deliveryModel.ZipCode = "";
            deliveryModel.RecipientName = "";
            deliveryModel.AddID = 0;
            deliveryModel.Tel = "";
        } else {
            deliveryModel.IsNeed = 1;
            deliveryModel.DeliverType = deliveryType;
            if (isRegular) {
                deliveryModel.Province = deliveryAddressModel.ProvinceId;
                deliveryModel.City = deliveryAddressModel.CityId;
                deliveryModel.Canton = deliveryAddressModel.CantonId;
                deliveryModel.Address = deliveryAddressModel.Address;
                deliveryModel.ZipCode = deliveryAddressModel.ZipCode;
                deliveryModel.RecipientName = deliveryAddressModel.RecipientName;
                deliveryModel.AddID = deliveryAddressModel.ID;
                deliveryModel.Tel = deliveryAddressModel.Tel;
                deliveryModel.Mobile = deliveryAddressModel.Mobile;
            }
            if (isSelfTake) {
                deliveryModel.Address = zqAddressModel.Address;
                deliveryModel.Mobile = zqAddressModel.Phone;
            }
            if (!isRegular && !isSelfTake) {
                deliveryModel.Province = commonDeliveryAddress.provinceId;
                deliveryModel.City = commonDeliveryAddress.cityId;
                deliveryModel.Canton = commonDeliveryAddress.cantonId;
                deliveryModel.Address = commonDeliveryAddress.address;
                deliveryModel.ZipCode = commonDeliveryAddress.zipCode;
                deliveryModel.RecipientName = commonDeliveryAddress.receiver;
                deliveryModel.AddID = commonDeliveryAddress.addId;
                deliveryModel.Tel = commonDeliveryAddress.tel;
                deliveryModel.Mobile = commonDeliveryAddress.mobile;
            }
        }
        request.deliveryType = deliveryModel;
        if (condition.isForPublic) {
            request.policyID = guestKeeper.executor.policyId;
            request.policyUID = guestKeeper.executor.corpUID;
        }
        request.mailCode = 0;
        request.UID = userInfo.uid;
        request.corpID = userInfo.corpID;
        request.deviceId = PreferencesKeeper.getDeviceId(getApplicationContext());
        // 0 after the server's 506 answer has been confirmed, 1 otherwise.
        request.checkPers = CheckPers ? 0 : 1;
        URLHelper helper = URLHelper.getInstance();
        helper.getRequestUrl(BusinessEnum.BUSINESS_FLIGHT, "_1_2/NewSaveOnlineOrder1_2");
        // On success, saved policy reasons are cleared and the result page gets the order id,
        // amount, payment data, approval flag and the first order's ADTK value. finishAffinity
        // (API 16 and up) and finish close the booking pages after the cached user info is
        // rewritten.
        mViewModel.saveFlightOrder(request).subscribe(new Action1<SaveOnlineOrderResponse>() {
            @Override
            public void call(SaveOnlineOrderResponse response) {
                progressDialog.dismissAllowingStateLoss();
                FlightDataKeeper keeper = FlightDataKeeper.getInstance();
                keeper.clearReason();
                final Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                intent.putExtra("isSingleTrip", condition.isSingleTrip);
                intent.putExtra("OTAType", keeper.departListData.OTAType); // 单程或者往返的时候，此 OTAType 都取值为 ListData 里面取得的OTAType
                intent.putExtra("orderId", response.returnID);
                intent.putExtra("payType", payType);

                intent.putExtra("amount", response.amount + "");
                intent.putExtra("paySerialId", response.paySerialId);
                intent.putExtra("payString", response.payString);
                intent.putExtra("isApproval", isApproval);
                intent.putExtra("ADTK", response.orderList.get(0).timeADTK);
                if (!condition.isSingleTrip) {
                    intent.putExtra("backOTAType", keeper.backListData.OTAType);
                }
                // Summary line for the result page: departure month and day, the city pair, the
                // class text and the passenger count.
                String departDate = new DateTime(condition.departDate.toString()).format("MM月DD日");
                String body =departDate + " " + condition.departCity.name + "-" + condition.arriveCity.name
                        + " " + flightClass + " " +
                        String.format(getString(R.string.passenger_count)
                                , GuestKeeper.getInstance().guests.size());
                intent.putExtra("body",body);
                startActivity(intent);
                MobclickAgent.onEvent(getApplicationContext(), "submit_order_success", "Flight;-￥" + response.amount);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
                getUserInfo();
                finish();

            }
        }, new Action1<Throwable>() {
            // Code 506 asks the user to confirm and resubmits with CheckPers set. Other errors
            // show the server message, or a default when it is empty, and log an analytics event.
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable ee = (RequestErrorThrowable) throwable;
                    String errorMsg = ee.getMessage();
                    int code = ee.getErrorCode();
                    if (code == 506) {
                        CheckPers = true;
                        showConfirmSubmit();
                    } else {
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = getString(R.string.submit_order_failed);
                        }
                        ErrorInfoDialog dialog = new ErrorInfoDialog();
                        dialog.setErrorText(errorMsg);
                        dialog.show(getFragmentManager(), "");
                        MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "flight" + ": code:" + code + ",msg:" + errorMsg);
                    }

                }
            }
        });
    }

    /**
     * On success it saves the activity's userInfo policy and corp ids to preferences and rewrites
     * the cached user info with that object. On failure it shows a toast.
     */
    private void getUserInfo() {
        mViewModel.getUserInfo();
        mViewModel.mOnFlightFillOrderListener = new FlightFillOrderViewModel.OnFlightFillOrderListener() {
            @Override
            public void OnFlightFillOrder(boolean isSucess, String message) {
                if (isSucess) {
                    PreferencesKeeper.saveUserPolicyInfo(getApplicationContext(), userInfo.policyID, userInfo.corpID);
                    CacheManager.getInstance().deleteUserInfo(getApplicationContext());
                    CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
                } else {
                    ViewHelper.showToast(getWindow().getDecorView(), R.string.get_user_info_failed);
                }
            }

        };
    }

    /**
     * Confirming resubmits through submitOrder, which repeats validation and sends checkPers as 0
     * since CheckPers is now true.
     */
    private void showConfirmSubmit() {
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, null, false);
        TextView textView = (TextView) view.findViewById(R.id.message);
        textView.setText(R.string.flight_booking_order);
        MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(this, getString(R.string.flight_booking_order), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                submitOrder();
            }
        });
        dialog.show();

    }

    public interface OnConfirmedListener {
        public void onConfirmed();
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    /**
     * Last loading step. On success the cover is removed, insurance options are listed if
     * hasInsurance allows, and the passengers are redrawn now that cost centers are loaded.
     */
    private void getInsurance() {
        mViewModel.getInsurance();
        mViewModel.mOnFlightFillOrderListener = new FlightFillOrderViewModel.OnFlightFillOrderListener() {
            @Override
            public void OnFlightFillOrder(boolean isSucess, String message) {
                if (isSucess) {
                    removeLoadingFragment();
                    if (hasInsurance) {
                        addInsurance(mViewModel.getInsuranceResponse.insurances);
                    }
                    setInsurancePrice();
                    setTotalPrice();
                    addPassenger();
                } else {
                    showErrorView(mViewModel.getInsuranceCode, message);
                }
            }
        };
    }

    /**
     * Sorts the offered options. A zero-price option makes insurance optional. The first price-40
     * option is kept and sets ONLY_ONE or ONLY_TWO from its copy count. A second price-40 option
     * switches to ONE_OR_TWO and is dropped. For example, [0, 20, 40(n=1), 40(n=2)] lists 0, 20
     * and 40(n=1), optional, with a choice of one or two copies.
     */
    public void addInsurance(ArrayList<GetInsuranceModel> insurances) {
        int j;
        mIsMustBuyInsurance = true;
        int fortyInsuranceCount = 0;
        ArrayList<GetInsuranceModel> mList = new ArrayList<>();
        for (j = 0; j < insurances.size(); j++) {
            GetInsuranceModel model = insurances.get(j);
            if (model.insOnePrice == 0) {
                mIsMustBuyInsurance = false;
            } else if (model.insOnePrice == 40) {
                mFortyInsuranceCanBuyCount = model.insuranceNumber == 1 ? FORTY_INSURANCE_ONLY_ONE : FORTY_INSURANCE_ONLY_TWO;
                if (++fortyInsuranceCount == 2) {
                    mFortyInsuranceCanBuyCount = FORTY_INSURANCE_ONE_OR_TWO;
                } else {
                    mList.add(model);
                }
            } else {
                mList.add(model);
            }
        }
        // With nothing to list, both the option list and the insurance card are hidden.
        if (mList.size() == 0) {
            mLayoutFlightInsurance.setVisibility(View.GONE);
            mLayoutInsuranceView.setVisibility(View.GONE);
        } else {
            mLayoutFlightInsurance.setVisibility(View.VISIBLE);
            mLayoutInsuranceView.setVisibility(View.VISIBLE);
            mLayoutFlightInsurance.removeAllViews();
            for (int i = 0; i < mList.size(); i++) {
                final GetInsuranceModel getInsuranceModel = mList.get(i);
                View mViewInsuranceLayout = getLayoutInflater().inflate(R.layout.flight_insurance_item, null);
                final TextView mTvInsuranceIcon = (TextView) mViewInsuranceLayout.findViewById(R.id.insurance_icon);
                TextView mTvInsuranceType = (TextView) mViewInsuranceLayout.findViewById(R.id.insurance_type);
                final TextView mTvInsuranceInfo = (TextView) mViewInsuranceLayout.findViewById(R.id.insurance_info);
                final TextView view1 = (TextView) mViewInsuranceLayout.findViewById(R.id.insurance_view);
                final SwitchCompat mSwitchInsurance = (SwitchCompat) mViewInsuranceLayout.findViewById(R.id.insurance_switch);
                final TextView mTvTowInsurance = (TextView) mViewInsuranceLayout.findViewById(R.id.tow_insurance);
                SwitchCompat countSwitch = (SwitchCompat) mViewInsuranceLayout.findViewById(R.id.insurance_count_switch);
                View mViewBtoom = mViewInsuranceLayout.findViewById(R.id.view_btoom);
                countSwitch.setTextOff(getString(R.string.insurance_count_one));
                countSwitch.setTextOn(getString(R.string.insurance_count_two));
                mSwitchInsurance.setTag(getInsuranceModel);
                // The last row has no bottom divider.
                if (i == mList.size() - 1) {
                    mViewBtoom.setVisibility(View.GONE);
                }
                // When insurance is mandatory, the first row is pre-checked. The switch listener
                // is attached only further down, so the selection and copy count are set directly
                // here.
                if (mIsMustBuyInsurance && i == 0) {
                    mSwitchInsurance.setChecked(true);
                    selectInsuranceModel = getInsuranceModel;
                    insuranceNumber = selectInsuranceModel.insuranceNumber;
                }
                // The copy-count switch appears only on the price-40 row when both counts are
                // allowed. When only two copies are allowed, a fixed "2 copies" tag appears
                // instead.
                if (mFortyInsuranceCanBuyCount == FORTY_INSURANCE_ONE_OR_TWO && getInsuranceModel.insOnePrice == 40) {
                    countSwitch.setVisibility(View.VISIBLE);
                }
                if (mIsMustBuyInsurance && condition.isForPublic) {
                    mTvInsuranceMust.setVisibility(View.VISIBLE);
                } else {
                    mTvInsuranceMust.setVisibility(View.GONE);
                }

                if (mFortyInsuranceCanBuyCount == FORTY_INSURANCE_ONLY_TWO) {
                    countSwitch.setVisibility(View.GONE);
                    if (getInsuranceModel.insOnePrice == 40) {
                        mTvTowInsurance.setVisibility(View.VISIBLE);
                        String s = "2" + getString(R.string.flight_copy);
                        mTvTowInsurance.setText("  " + s);
                    }
                }
                // Sets the copy count to 2 or 1 and reprices. updateInsuranceSelection keeps this
                // switch enabled only while a price-40 option is selected.
                countSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            insuranceNumber = 2;
                            setInsurancePrice();
                            setTotalPrice();
                        } else {
                            insuranceNumber = 1;
                            setInsurancePrice();
                            setTotalPrice();
                        }
                    }
                });
                mSwitchInsurance.setOnCheckedChangeListener(this);
                GradientDrawable bgShape = (GradientDrawable) mTvInsuranceIcon.getBackground();
                // The icon shows the price's leading digits: Double.toString(20) is "20.0", cut to
                // "20". A zero price gives "0.0", cut to "0", next to the "not buying" label.
                if (getInsuranceModel.insOnePrice > 0) {
                    mTvInsuranceIcon.setText(Double.toString(getInsuranceModel.insOnePrice).substring(0, 2));
                    String s = "￥" + getInsuranceModel.insOnePrice + "/" + getString(R.string.flight_copy);
                    int index = s.lastIndexOf("/");
                    SpannableStringBuilder style = new SpannableStringBuilder(s);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_day)), index, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    SpannableString ss = new SpannableString(style);
                    ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableString sss = new SpannableString(ss);
                    sss.setSpan(new AbsoluteSizeSpan(12, true), index, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvInsuranceType.setText(sss);
                } else {
                    mTvInsuranceIcon.setText(Double.toString(getInsuranceModel.insOnePrice).substring(0, 1));
                    mTvInsuranceType.setText(getString(R.string.not_buy_insurance));
                }

                int random = -(int) (Math.random() * 0xFFFFFF + 1);
                switch (getInsuranceModel.insOnePrice) {
                    case 0:
                        bgShape.setColor(random);
                        mTvInsuranceInfo.setText(" ");
                    case 20:
                        bgShape.setColor(random);
                        String s = String.format(getString(R.string.insurance_info), getInsuranceModel.insuredAmount, getInsuranceModel.validPeriod);
                        mTvInsuranceInfo.setText(s);
                        break;
                    case 30:
                        bgShape.setColor(random);
                        String s30 = String.format(getString(R.string.insurance_info), getInsuranceModel.insuredAmount, getInsuranceModel.validPeriod);
                        mTvInsuranceInfo.setText(s30);
                        break;
                    case 40:
                        bgShape.setColor(random);
                        String s40 = String.format(getString(R.string.insurance_info), getInsuranceModel.insuredAmount, getInsuranceModel.validPeriod);
                        mTvInsuranceInfo.setText(s40);
                        break;
                    default:
                        break;
                }
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                mLayoutFlightInsurance.addView(mViewInsuranceLayout, -1, -2);
            }
        }
    }

    /**
     * Enables the copy-count switches only while a price-40 option is selected. When a switch is
     * turned on, every other row's switch is turned off, so the switches act as a single choice.
     * Each of those unchecks re-enters onCheckedChanged with false.
     */
    private void updateInsuranceSelection(CompoundButton button, boolean b) {
        for (int i = 0; i < mLayoutFlightInsurance.getChildCount(); i++) {
            View view = mLayoutFlightInsurance.getChildAt(i);

            View mViewInsuranceCountSwitch = view.findViewById(R.id.insurance_count_switch);

            if (mViewInsuranceCountSwitch != null) {
                boolean isForty = selectInsuranceModel != null && selectInsuranceModel.insOnePrice == 40;
                mViewInsuranceCountSwitch.setEnabled(isForty);

            }

            if (b) {
                SwitchCompat s = (SwitchCompat) view.findViewById(R.id.insurance_switch);
                if (!button.isChecked() || button != s) {
                    s.setChecked(false);
                }
            }
        }
    }

    /**
     * The fragment was added to the back stack, so the back stack is popped as well as the
     * fragment being removed.
     */
    private void removeModifyPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(getString(R.string.fill_order));

            isShowModifyDown = false;
        }
    }


    /**
     * Stops the spinner and removes the cover only while it is still attached.
     */
    public void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            if (loadingFragment.isAdded()) {
                loadingFragment.stopSpinning();
                getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
            }
        }
    }


    /**
     * Errors are shown inside the loading fragment with a default message when empty. If that
     * fragment is already gone, nothing is shown.
     */
    private void showErrorView(int code, String errorMsg) {
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.defalut_error_msg);
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showErrorView(code, errorMsg, false);

        }

    }

    /**
     * Sets up the return leg's reason spinners and texts. All three adapters use the days
     * spinner's prompt, and the saved return reasons are reset to null so that a new choice is
     * required. Each line whose rule is met is hidden; the others show current value against the
     * policy limit. A discount of 10 or more is shown as the literal 无 instead of a number.
     */
    public void backFlightPolicy(FlightPolicyRuleModel backData) {

        View preDaysReason = findViewById(R.id.back_day_reason);
        View priceReason = findViewById(R.id.back_price_reason);
        View discountReason = findViewById(R.id.back_discount_reason);

        TextView preDayReasonText = (TextView) findViewById(R.id.back_delay_text);
        TextView priceText = (TextView) findViewById(R.id.back_price_text);
        TextView discountText = (TextView) findViewById(R.id.back_discount_text);
        Spinner preDaySpinner = (Spinner) findViewById(R.id.back_spinner_days_reason);
        Spinner priceSpinner = (Spinner) findViewById(R.id.back_spinner_price_reason);
        Spinner discountSpinner = (Spinner) findViewById(R.id.back_spinner_dicount_reaosn);

        if (backData.policy != null) {
            ReasonAdapter daysReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            Iterator<ReasonModel> iterator = backData.policy.preBookingReason.iterator();
            while (iterator.hasNext()) {
                ReasonModel model = iterator.next();
                daysReasonAdapter.add(model.reasonCode);
            }
            daysReasonAdapter.addAll();
            preDaySpinner.setAdapter(daysReasonAdapter);
            preDaySpinner.setOnItemSelectedListener(this);

            ReasonAdapter priceReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            iterator = backData.policy.fltPriceReason.iterator();
            while (iterator.hasNext()) {
                priceReasonAdapter.add(iterator.next().reasonCode);
            }
            priceSpinner.setAdapter(priceReasonAdapter);
            priceSpinner.setOnItemSelectedListener(this);

            ReasonAdapter discountReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            iterator = backData.policy.fltRateReason.iterator();
            while (iterator.hasNext()) {
                discountReasonAdapter.add(iterator.next().reasonCode);
            }
            discountSpinner.setAdapter(discountReasonAdapter);
            discountSpinner.setOnItemSelectedListener(this);

            FlightDataKeeper backkeeper = FlightDataKeeper.getInstance();
            backkeeper.backPreDaysReason = null;
            backkeeper.backPriceReason = null;
            backkeeper.backDiscountReason = null;

            if (backData.isPreDaysLegal) {
                preDaysReason.setVisibility(View.GONE);
            } else {
                int currentPreDays = backData.currentPreDays;
                String text = String.format(getString(R.string.flight_predays_reason),
                        currentPreDays, backData.policy.fltPreBookDays, backData.policy.policyName);
                preDayReasonText.setText(text);
            }

            if (backData.isPriceLegal) {
                priceReason.setVisibility(View.GONE);
            } else {
                int policyPrice = backData.policyPrice;
                String text = String.format(getString(R.string.flight_price_reason),
                        backData.currentPrice, policyPrice,
                        backData.policy.policyName);
                priceText.setText(text);
            }
            if (backData.isDiscountLegal) {
                discountReason.setVisibility(View.GONE);
            } else {
                String text;
                text = String.format(getString(R.string.flight_discount_reason),
                        backData.currentDiscount >= 10 ? "无" : backData.currentDiscount + ""
                        , Integer.toString(backData.policy.discountRc),
                        backData.policy.policyName);
                discountText.setText(text);
            }
        }
    }

    /**
     * Same as backFlightPolicy but for the outbound leg's views and reasons, with a title set for
     * one-way or outbound. The discount is always shown as its number.
     */
    public void flightPolicy(FlightPolicyRuleModel data) {
        TextView singleWayTitle = (TextView) findViewById(R.id.single_way_title);

        View preDaysReason = findViewById(R.id.day_reason);
        View priceReason = findViewById(R.id.price_reason);
        View discountReason = findViewById(R.id.discount_reason);
        TextView preDayReasonText = (TextView) findViewById(R.id.delay_text);
        TextView priceText = (TextView) findViewById(R.id.price_text);
        TextView discountText = (TextView) findViewById(R.id.discount_text);
        Spinner preDaySpinner = (Spinner) findViewById(R.id.spinner_days_reason);
        Spinner priceSpinner = (Spinner) findViewById(R.id.spinner_price_reason);
        Spinner discountSpinner = (Spinner) findViewById(R.id.spinner_dicount_reaosn);

        if (condition.isSingleTrip) {
            singleWayTitle.setText(getString(R.string.flight_single_way));
        } else {
            singleWayTitle.setText(getString(R.string.depart_tip));
        }

        if (data.policy != null) {
            ReasonAdapter daysReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            Iterator<ReasonModel> iterator = data.policy.preBookingReason.iterator();
            while (iterator.hasNext()) {
                ReasonModel model = iterator.next();
                daysReasonAdapter.add(model.reasonCode);
            }
            daysReasonAdapter.addAll();
            preDaySpinner.setAdapter(daysReasonAdapter);
            preDaySpinner.setOnItemSelectedListener(this);

            ReasonAdapter priceReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            iterator = data.policy.fltPriceReason.iterator();
            while (iterator.hasNext()) {
                priceReasonAdapter.add(iterator.next().reasonCode);
            }
            priceSpinner.setAdapter(priceReasonAdapter);
            priceSpinner.setOnItemSelectedListener(this);

            ReasonAdapter discountReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            iterator = data.policy.fltRateReason.iterator();
            while (iterator.hasNext()) {
                discountReasonAdapter.add(iterator.next().reasonCode);
            }
            discountSpinner.setAdapter(discountReasonAdapter);
            discountSpinner.setOnItemSelectedListener(this);

            FlightDataKeeper keeper = FlightDataKeeper.getInstance();
            keeper.preDaysReason = null;
            keeper.priceReason = null;
            keeper.discountReason = null;

            if (data.isPreDaysLegal) {
                preDaysReason.setVisibility(View.GONE);
            } else {
                int currentPreDays = data.currentPreDays;
                String text = String.format(getString(R.string.flight_predays_reason),
                        currentPreDays, data.policy.fltPreBookDays, data.policy.policyName);
                preDayReasonText.setText(text);
            }

            if (data.isPriceLegal) {
                priceReason.setVisibility(View.GONE);
            } else {
                int policyPrice = data.policyPrice;
                String text = String.format(getString(R.string.flight_price_reason),
                        data.currentPrice, policyPrice,
                        data.policy.policyName);
                priceText.setText(text);
            }
            if (data.isDiscountLegal) {
                discountReason.setVisibility(View.GONE);
            } else {

                String text = String.format(getString(R.string.flight_discount_reason),
                        data.currentDiscount, Integer.toString(data.policy.discountRc),
                        data.policy.policyName);
                discountText.setText(text);
            }
        }
    }


    /**
     * Position 0 is taken as no choice, and position i maps to reason i - 1 of the list that fed
     * that spinner. The spinner id decides which keeper field is set, and checkValue reads those
     * fields.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i != 0) {
            FlightDataKeeper keeper = FlightDataKeeper.getInstance();

            switch (adapterView.getId()) {
                case R.id.spinner_days_reason:
                    ReasonModel model = data.policy.preBookingReason.get(i - 1);
                    keeper.preDaysReason = model;
                    break;
                case R.id.spinner_price_reason:
                    model = data.policy.fltPriceReason.get(i - 1);
                    keeper.priceReason = model;
                    break;
                case R.id.spinner_dicount_reaosn:
                    model = data.policy.fltRateReason.get(i - 1);
                    keeper.discountReason = model;
                    break;
                case R.id.back_spinner_days_reason:
                    ReasonModel backModel = backData.policy.preBookingReason.get(i - 1);
                    keeper.backPreDaysReason = backModel;
                    break;
                case R.id.back_spinner_price_reason:
                    backModel = backData.policy.fltPriceReason.get(i - 1);
                    keeper.backPriceReason = backModel;
                    break;
                case R.id.back_spinner_dicount_reaosn:
                    backModel = backData.policy.fltRateReason.get(i - 1);
                    keeper.backDiscountReason = backModel;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Each policy-violating line on a leg with a result needs a chosen reason, and the leg must be
     * bookable ("T"). The return leg is checked only on return trips. Then every business
     * passenger needs a cost center, an approver when approval applies, and insurance when it is
     * mandatory.
     */
    private boolean checkValue() {
        if (condition.isForPublic && condition.hasPolicy) {
            FlightDataKeeper keeper = FlightDataKeeper.getInstance();

            if (data != null) {
                if (!data.isPreDaysLegal && keeper.preDaysReason == null) {
                    showErrorDialog(getString(R.string.reason_predays_title));
                    return false;
                }
                if (!data.isPriceLegal && keeper.priceReason == null) {
                    showErrorDialog(getString(R.string.reason_price_title));
                    return false;
                }
                if (!data.isDiscountLegal && keeper.discountReason == null) {
                    showErrorDialog(getString(R.string.reason_discount_title));
                    return false;
                }
                if (!"T".equals(data.isFltBooking)) {
                    showErrorDialog(getString(R.string.can_not_booking));
                    return false;
                }
            }

            if (backData != null && isBackTrip) {
                FlightDataKeeper backkeeper = FlightDataKeeper.getInstance();
                if (!backData.isPreDaysLegal && backkeeper.backPreDaysReason == null) {
                    showErrorDialog(getString(R.string.reason_predays_title));
                    return false;
                }
                if (!backData.isPriceLegal && backkeeper.backPriceReason == null) {
                    showErrorDialog(getString(R.string.reason_price_title));
                    return false;
                }
                if (!backData.isDiscountLegal && backkeeper.backDiscountReason == null) {
                    showErrorDialog(getString(R.string.reason_discount_title));
                    return false;
                }
                if (!"T".equals(backData.isFltBooking)) {
                    showErrorDialog(getString(R.string.can_not_booking));
                    return false;
                }
            }
        }
        if (condition.isForPublic) {
            ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
            for (PersonModel p : guests) {
                if (p.costCenter == null) {
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(p.applyUserName + getString(R.string.select_costCenter));
                    dialog.show(getFragmentManager(), "");
                    return false;
                }
            }
        }
        // The first failing check shows its message and falls through to return false; only the
        // final branch passes.
        if (condition.isForPublic && selectLeader.size() == 0 && isApproval) {
            showErrorDialog(getString(R.string.select_approval1));
        } else if (insuranceNumber == 0 && mIsMustBuyInsurance && condition.isForPublic) {
            showErrorDialog(getString(R.string.select_insurance));
        } else {
            return true;
        }
        return false;
    }

    private void showErrorDialog(String s) {

        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(s);
        dialog.show(getFragmentManager(), "");


    }

}
