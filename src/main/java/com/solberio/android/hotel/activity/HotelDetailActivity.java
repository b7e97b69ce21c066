/*
 * Shows one hotel's details and its bookable rooms, and starts the map, pictures, introduction,
 * nearby-hotel and order screens. onCreate reads the hotel id, name and search condition from the
 * launching intent, binds the views and requests hotel info. While the activity is resumed, bus
 * events carrying hotelDetailTag or roomTypeTag trigger a detail refresh or a room-type load.
 * showRoomList renders each room's price policies as rows with price buttons. checkPolicyAndBook
 * validates a chosen policy, stores it in condition and calls bookRoom to submit the order
 * request. The condition object is shared state throughout: it supplies dates, stay length and the
 * chosen policy, and it is forwarded to the nearby, room detail and order screens.
 */
package com.solberio.android.hotel.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.account.AccountHelper;
import com.solberio.android.business.account.CorpPolicyRequest;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.hotel.HotelDetailResponse;
import com.solberio.android.business.hotel.HotelImageModel;
import com.solberio.android.business.hotel.HotelOrderRequest;
import com.solberio.android.business.hotel.HotelPictureData;
import com.solberio.android.business.hotel.HotelRoomModel;
import com.solberio.android.business.hotel.HotelsRoomPricePolicie;
import com.solberio.android.common.fragment.PolicyDialogFragment;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.RoomTextHelper;
import com.solberio.android.hotel.adapter.HotelRoomAdapter;
import com.solberio.android.hotel.api.HotelOrderService;
import com.solberio.android.hotel.data.HotelDetailRepository;
import com.solberio.android.hotel.fragment.RoomDetailFragment;
import com.solberio.android.hotel.fragment.TipDialogFragment;
import com.solberio.android.hotel.model.HotelConditionModel;
import com.solberio.android.user.api.UserApi;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.AutoScrollViewPager;
import com.solberio.android.widget.PaperButton;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.status_bar_mask_view)
    View statusBarMaskView;

    @Bind(R.id.img_count)
    TextView imgCount;
    @Bind(R.id.arriveAt_date)
    TextView arriveAtDateTX;
    @Bind(R.id.room_layout)
    LinearLayout roomLinearLayout;
    @Bind(R.id.polic_data_layout)
    LinearLayout policyDataLayout;
    @Bind(R.id.hotel_introduction_layout)
    View hotelIntroductionLayout;
    @Bind(R.id.phone_number_view)
    TextView mPhoneNumberText;
    @Bind(R.id.hotel_phone_layout)
    RelativeLayout mHotelPhoneLayout;
    @Bind(R.id.pic_pager)
    AutoScrollViewPager imageViewPager;
    @Bind(R.id.deco_date)
    TextView decoDate;
    @Bind(R.id.remark)
    TextView remarkText;
    @Bind(R.id.map_text)
    TextView mapText;
    @Bind(R.id.appbar)
    AppBarLayout mAppBar;
    @Bind(R.id.collapsing)
    CollapsingToolbarLayout mCTLayout;
    @Bind(R.id.introduction_layout)
    RelativeLayout introductionLayout;
    HotelDetailRepository hotelRepository;
    /**
     * Read from the "id" extra in onCreate. It is parsed from a string when the "flag" extra names
     * HotelAroundActivity; otherwise it is taken as an int that defaults to 0.
     */
    int hotelId;
    String hotelName;
    /**
     * Search condition from the launching intent. Later code reads its dates, stayDays,
     * isInternational and booking flags without null checks, and checkPolicyAndBook writes the
     * chosen policy into its pricePolicy.
     */
    HotelConditionModel condition;
    /**
     * Index of the picture page last selected in imageViewPager, kept up to date by
     * onPageSelected.
     */
    int currentPage;
    RoomDetailFragment roomDetailFragment;
    HotelRoomAdapter roomAdapter;
    HotelImageModel hotelImage;
    HotelPictureData pictureData;
    /**
     * address, lowestPrice, longitude, latitude and phone are filled by bindHotelInfo. Before that
     * they hold null or zero, and submit1 would forward those values as the map position.
     */
    String address;
    int lowestPrice;
    double longitude;
    double latitude;
    String phone;
    CorpPolicyResponse corpPolicy;
    boolean isPendingLoad = false;
    /**
     * Set true by showDatePicker. hideDatePicker sets it false only when it actually finds the
     * picker fragment.
     */
    boolean isDatePickerShown = false;
    /**
     * Both tags are final fields initialized with literals, which makes them compile-time
     * constants and lets onBusEvent use them as switch case labels.
     */
    final String hotelDetailTag = "GET_HOTEL_DETAIL";
    final String roomTypeTag = "GET_ROOM_TYPE";
    /**
     * Extra key whose int value submit1 copies from the incoming intent to the map screen,
     * defaulting to 0.
     */
    public static final String FROM_EXTRA = "FROM";


    @OnClick(R.id.map_layout)
    public void submit1(){
        // Latitude and longitude come from bindHotelInfo, while lowestPrice, condition and img are
        // copied from this activity's own intent. The incoming "address" extra wins over the
        // fetched address whenever it is present.
        Intent intent = new Intent(getApplicationContext(), HotelMapDetailActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("lowestPrice", getIntent().getIntExtra("lowestPrice", 0));
        intent.putExtra("condition", (Parcelable) getIntent().getParcelableExtra("condition"));
        if (getIntent().getStringExtra("address")!= null) {
            intent.putExtra("address", getIntent().getStringExtra("address"));
        }else{
            intent.putExtra("address", address);
        }
        intent.putExtra("img", getIntent().getStringExtra("img"));
        intent.putExtra(FROM_EXTRA,getIntent().getIntExtra(FROM_EXTRA, 0));
        startActivity(intent);
    }
    @OnClick(R.id.introduction_layout)
    public void submit2(){
        openIntroduction();
    }
    @OnClick(R.id.hotelDate_edit)
    public void submit3(){
        showDatePicker();
    }
    @OnClick(R.id.hotel_phone_layout)
    public void submit4(){
        // Dialog built from the phone hint string; the follow-up action is left to
        // PhoneDialogCallback, which receives this activity.
        DialogHelper.create((Context) this, getString(R.string.hotel_phone_hint),new PhoneDialogCallback(this ) ).show();
    }
    @OnClick(R.id.hotel_round)
    public void toAround(){
        Intent intent = new Intent(this, HotelAroundActivity.class);
        // Forwards the activity's condition field, which can differ from the incoming extra once
        // onCreate has set requestId, together with the untouched hotelListModel extra.
        intent.putExtra("condition", condition);
        intent.putExtra("hotelListModel", (Parcelable) getIntent().getParcelableExtra("hotelListModel"));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home. Handling it here routes it to
        // onBackPressed instead of passing it to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_detail_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The cast assumes the toolbar sits in a FrameLayout; any other parent raises
        // ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // From API 19 the status bar is translucent and content draws beneath it, so the toolbar
        // is pushed down by the status_bar_height dimension.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.status_bar_height), 0, 0);
            toolbar.setLayoutParams(params);
        }
        // On API 21 and up both blocks run. The top margin from the previous block stays, but the
        // translucent flag is replaced by a fullscreen-stable layout with a transparent status bar
        // that the window draws itself.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Binding has to come before any @Bind field is touched, since mCTLayout and
        // imageViewPager are used shortly after.
        ButterKnife.bind(this);

        hotelRepository = new HotelDetailRepository(this);

        // A launch from HotelAroundActivity carries the id as a string, so it is parsed, and
        // Integer.parseInt throws NumberFormatException on a non-numeric value. Other launches
        // pass an int, and a missing one becomes 0.
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))) {
            hotelId = Integer.parseInt(getIntent().getStringExtra("id"));
        } else {
            hotelId = getIntent().getIntExtra("id", 0);
        }
        hotelName = getIntent().getStringExtra("name");
        condition = getIntent().getParcelableExtra("condition");
        // requestId is overwritten only when the "ishotelbooking" extra is present. This path
        // requires the "condition" extra; without it, condition is null here.
        if (getIntent().getStringExtra("ishotelbooking") != null) {
            condition.requestId = getIntent().getStringExtra("ishotelbooking");
        }

        setSupportActionBar(toolbar);
        mCTLayout.setTitle(hotelName);
        mCTLayout.setExpandedTitleTextAppearance(R.style.expanded_title);
        mCTLayout.setExpandedTitleMarginBottom(88);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageViewPager.setCycle(true);

        // The status view is attached under the same tag onBusEvent matches for refreshDetail, and
        // this happens before the first info request goes out.
        setupBottomBar();
        requestDetail();

        mAppBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, toolbar));

    }

    private void setupBottomBar() {
        attachStatusView(R.id.bottom_container, hotelDetailTag, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    public void bookRoom(final HotelRoomModel room, final PaperButton btn) {
        // setCancelable(false) stops back presses and outside taps from closing the progress
        // dialog, so it stays until code dismisses it.
        final ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setMessage(getString(R.string.flight_get));
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");


        // Precondition: condition.pricePolicy must already hold the chosen policy, as
        // checkPolicyAndBook sets it just before calling here. With a null policy these reads
        // throw.
        HotelOrderRequest request = new HotelOrderRequest();
        request.checkInDate = String.valueOf(condition.checkInDate);
        request.checkOutDate = String.valueOf(condition.checkOutDate);
        request.hotelId = hotelId;
        request.roomTypeId = condition.pricePolicy.roomTypeId;
        request.ratePlanId = condition.pricePolicy.ratePlanId;
        request.policyId = condition.pricePolicy.policyId;
        request.cityCode = condition.cityModel.code;
        request.accountId = AccountHelper.getUserId(getApplicationContext());
        // Multi-night stays send the average price and single nights the first daily price. For
        // example, stayDays 3 with averagePrice 420.5 sends 420.5, while stayDays 1 sends
        // dailyPrices[0].price and needs that list to be non-empty.
        if (condition.stayDays > 1) {
            request.price = Float.valueOf(condition.pricePolicy.averagePrice);
        } else {
            request.price = condition.pricePolicy.dailyPrices.get(0).price;
        }
        // The progress dialog, room and button go to the success callback, and the dialog also
        // goes to the error callback, so both outcomes have access to the same dialog.
        HotelOrderService.submit(request).b(new RoomOrderCallback(this, dialog, room, btn),
                new OrderErrorCallback(this, dialog)
        );
    }

    public void loadUserAndBook(HotelRoomModel room, HotelsRoomPricePolicie police, ProgressDialogFragment dialog) {
        // Requests the company policy for the signed-in account's corp id with withPolicy set. The
        // room, the policy and the caller's progress dialog are carried into the success callback,
        // and the dialog into the error callback.
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.corpId = AccountHelper.getCorpId(getApplicationContext());
        request.withPolicy = true;
        UserApi.getCorpPolicy(request).b(new UserInfoSuccessCallback(this, dialog, room, police),
                new UserInfoErrorCallback(this, dialog));
    }

    @BusReceiver
    public void onBusEvent(String tag) {
        switch (tag) {
            case hotelDetailTag:
                refreshDetail();
                break;
            case roomTypeTag:
                loadRoomTypes();
                break;
            default:
                break;
        }
    }

    private void requestDetail() {
        // Fetches hotel info by hotelId. Handling of the result lives in the two callback classes,
        // which both receive this activity.
        hotelRepository.fetchHotelInfo(hotelId).b(new HotelInfoSuccessCallback(this), new HotelInfoErrorCallback(this));
    }

    final void updateDateText() {
        // Without a condition the date line keeps its previous text; otherwise it shows the
        // formatted check-in and check-out dates, each followed by its label.
        if (condition != null) {
            arriveAtDateTX.setText(DateUtils.formatDate(condition.checkInDate, getApplicationContext())
                    + getString(R.string.hotel_in) + "  " + DateUtils.formatDate(condition.checkOutDate, getApplicationContext())
                    + getString(R.string.hotel_out));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onPause() {
        imageViewPager.stopAutoScroll();
        Bus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        imageViewPager.startAutoScroll();
        Bus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void bindHotelInfo(HotelDetailResponse hotelInfo) {
        // Reads hotelInfo.detail without a null check, so the caller must pass a response whose
        // detail is set.
        mapText.setText(hotelInfo.detail.address);
        phone = hotelInfo.detail.phone;
        if (!StringUtils.isEmpty(phone)) {
            // A number longer than 12 characters is shown cut to its first 12; for example, a
            // 15-character string displays characters 0 to 11. An empty phone hides the whole
            // phone row instead.
            if(phone.length() > 12)
                mPhoneNumberText.setText(phone.substring(0,12));
            else
                mPhoneNumberText.setText(phone);
        } else {
            mHotelPhoneLayout.setVisibility(View.GONE);
        }
        latitude = hotelInfo.detail.latitude;
        longitude = hotelInfo.detail.longitude;
        // The cast drops the fraction, so a lowest price of 299.9 is stored as 299.
        lowestPrice = (int) hotelInfo.detail.lowestPrice;
        address = hotelInfo.detail.address;

        String remarkStr = hotelInfo.detail.remark;
        if (!StringUtils.isEmpty(remarkStr)) {
            remarkText.setVisibility(View.VISIBLE);
            // Newlines are stripped before formatting, and the same stripped text goes to
            // RemarkEllipsisTask, which later checks the laid-out remark for ellipsis.
            remarkStr = remarkStr.replaceAll("\n", "");
            remarkText.setText(String.format(getString(R.string.hotel_remark_text), remarkStr));
            new RemarkEllipsisTask(remarkStr).execute();
        }

        // Three cases: an empty decoration date shows only the star name; a decoration date equal
        // to openingDate uses hotel_intro_text4; any other uses hotel_intro_text5. The two
        // formatted cases expect a non-null openingDate and a decoDate with at least two
        // '-'-separated pieces, taken as year and month.
        if (StringUtils.isEmpty(hotelInfo.detail.decoDate)) {
            decoDate.setText(hotelInfo.detail.starRatedName);
        } else if (hotelInfo.detail.openingDate.equals(hotelInfo.detail.decoDate)) {
            String[] decoDateStr = hotelInfo.detail.decoDate.split("-");
            decoDate.setText(String.format(getString(R.string.hotel_intro_text4),
                    hotelInfo.detail.starRatedName, decoDateStr[0] + "年" + decoDateStr[1] + "月"));
        } else {
            String[] decoDateStr = hotelInfo.detail.decoDate.split("-");
            decoDate.setText(String.format(getString(R.string.hotel_intro_text5),
                    hotelInfo.detail.starRatedName, decoDateStr[0] + "年" + decoDateStr[1] + "月"));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void refreshDetail() {
        // Fetches the detail again for hotelId. onBusEvent calls this when the hotelDetailTag
        // event arrives.
        hotelRepository.fetchHotelDetail(hotelId).b(new DetailSuccessCallback(this), new DetailErrorCallback(this));
    }

    private void bindFacilities(HotelDetailResponse hotelInfo) {
        // These views are looked up on every call rather than bound, so their ids must exist in
        // the current content view when this runs.
        TextView introText = (TextView) findViewById(R.id.intro_text);
        View additionServiceLayout = findViewById(R.id.addition_service_layout);
        LinearLayout additionServiceList = (LinearLayout) findViewById(R.id.addition_service_list);

        View serviceLayout = findViewById(R.id.service_layout);
        LinearLayout serviceList = (LinearLayout) findViewById(R.id.service_list);

        View restaurantLayout = findViewById(R.id.restaurant_layout);
        LinearLayout restaurantList = (LinearLayout) findViewById(R.id.restaurant_list);

        View entertainmentLayout = findViewById(R.id.entertainment_layout);
        LinearLayout entertainmentList = (LinearLayout) findViewById(R.id.entertainment_list);

        View cardLayout = findViewById(R.id.card_layout);
        LinearLayout cardList = (LinearLayout) findViewById(R.id.card_list);

        View facilityLayout = findViewById(R.id.facility_layout);
        LinearLayout facilityList = (LinearLayout) findViewById(R.id.facility_list);

        String openingDate = hotelInfo.detail.openingDate;
        String decoDate = hotelInfo.detail.decoDate;
        introText.setText(hotelRepository.formatIntro(openingDate, decoDate, hotelInfo.detail.intro));

        String addition = hotelInfo.detail.additionalService;
        // Additional services are hidden when the value is empty, or when the none string ends
        // with it. A value equal to that string therefore counts as no service.
        if (!StringUtils.isEmpty(addition) && !getString(R.string.none).endsWith(addition)) {
            hotelRepository.fillServiceItems(addition, additionServiceList);
        } else {
            additionServiceLayout.setVisibility(View.GONE);
        }

        String serviceStr = hotelInfo.detail.service;
        // Each remaining section follows one rule: an empty string hides its container, otherwise
        // fillServiceItems fills its list from that string.
        if (StringUtils.isEmpty(serviceStr)) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            hotelRepository.fillServiceItems(serviceStr, serviceList);
        }

        String facilities = hotelInfo.detail.facility;
        if (StringUtils.isEmpty(facilities)) {
            facilityLayout.setVisibility(View.GONE);
        } else {
            hotelRepository.fillServiceItems(facilities, facilityList);
        }

        String restaurant = hotelInfo.detail.tocateringken;
        if (StringUtils.isEmpty(restaurant)) {
            restaurantLayout.setVisibility(View.GONE);
        } else {
            hotelRepository.fillServiceItems(restaurant, restaurantList);
        }
        String enter = hotelInfo.detail.recreation;
        if (StringUtils.isEmpty(enter)) {
            entertainmentLayout.setVisibility(View.GONE);
        } else {
            hotelRepository.fillServiceItems(enter, entertainmentList);
        }
        String cardStr = hotelInfo.detail.creditCard;
        if (StringUtils.isEmpty(cardStr)) {
            cardLayout.setVisibility(View.GONE);
        } else {
            hotelRepository.fillServiceItems(cardStr, cardList);
        }
    }

    public void openPictures() {
        // pictureData must be set before this runs, because its images are passed as the "data"
        // extra.
        Intent intent = new Intent(getApplicationContext(), HotelPicturesActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("data", pictureData.images);
        startActivity(intent);
    }

    private void openIntroduction() {
        Intent intent = new Intent(this, HotelIntroductionActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        startActivity(intent);
    }

    final void showDatePicker() {
        DatePickerFragment picker = new DatePickerFragment();
        picker.setPickerType(2);
        picker.setRangeMode(false);
        picker.setOnDateSelectedListener(new DatePickerSelectListener(this));
        // The picker receives the current check-in and check-out dates, so condition must be
        // non-null here.
        picker.setDateRange(condition.checkInDate, condition.checkOutDate);
        picker.setOnDismissListener(new DatePickerDismissListener(this));
        // Two transactions are used. The first adds the picker hidden into date_picker_layout, and
        // the second shows it with the slide-in animation, so the picker animates in rather than
        // appearing at once.
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, picker, "DatePickerFragment")
                .setCustomAnimations(R.animator.slide_in_bottom, 0).hide(picker).commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .show(picker).commit();
        isDatePickerShown = true;
    }

    final void hideDatePicker() {
        // Looks the picker up by the tag that showDatePicker used. If none is attached, nothing is
        // removed and isDatePickerShown keeps its value.
        Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");
        if (fragment != null) {
            DatePickerFragment picker = (DatePickerFragment) fragment;
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(picker).commitAllowingStateLoss();
            isDatePickerShown = false;
        }
    }

    private void loadRoomTypes() {
        // The id is rebuilt from the intent as a string rather than taken from hotelId. A
        // HotelAroundActivity launch passes its string through as-is; otherwise the int extra is
        // turned into text, so 1024 gives "1024".
        String id = "";
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))) {
            id = getIntent().getStringExtra("id");
        } else {
            id = "" + getIntent().getIntExtra("id", 0);
        }
        hotelRepository.fetchRoomTypes(this.condition, id).b(new RoomListCallback(this), new RoomErrorCallback(this));
    }

    int roomCount = 0;

    private void showRoomList(ArrayList<HotelRoomModel> roomList, boolean addFooter) {
        // Rebuilds the list from scratch: old rows are removed and roomCount restarts at 0, so
        // repeated calls don't stack rows.
        roomLinearLayout.removeAllViews();
        roomCount = 0;
        for (HotelRoomModel room : roomList) {
            boolean group = false;
            // A room with more than one policy gets a title row plus one compact row per policy,
            // while a room with one policy gets a single full row. For example, room A with 2
            // policies and room B with 1 give title A, two sub rows, then B's full row.
            if (room.policies.size() > 1) {
                addRoomTitle(room);
                group = true;
            }
            for (int i = 0; i < room.policies.size(); i++) {
                final HotelsRoomPricePolicie police = room.policies.get(i);
                if (group) {
                    View view = getLayoutInflater().inflate(R.layout.hotel_room_item_sub, null, false);
                    final TextView policyName = (TextView) view.findViewById(R.id.policy_name);
                    final TextView guarantee = (TextView) view.findViewById(R.id.guarantee);
                    final TextView breakfast = (TextView) view.findViewById(R.id.breakfast);
                    final PaperButton btn = (PaperButton) view.findViewById(R.id.pay_btn);
                    if (police.name != null && !police.name.equals("")) {
                        policyName.setText(police.name);
                    } else {
                        policyName.setText(getString(R.string.none));
                    }

                    String guaranteePersent = "";
                    // Guarantee type 1 adds the guarantee label only for non-international
                    // searches. Type 2 sets the prepay label for any search, and other types add
                    // nothing.
                    if (!condition.isInternational && police.guaranteeType == 1) {
                        guaranteePersent = getString(R.string.guarantee) + " ";
                    }

                    if (police.guaranteeType == 2) {
                        guaranteePersent = getString(R.string.prepay);
                    }
                    guarantee.setText(room.policies.get(i).ruleDesc + " " + guaranteePersent);
                    // A missing breakfast value is replaced by a fixed literal on the policy
                    // object itself, so later readers of the same policy see that literal too.
                    if (police.breakfast == null) {
                        police.breakfast = "无";
                    }
                    breakfast.setText(police.extraInfo + " " + police.breakfast);
                    SpannableString spannableString;

                    // Multi-night stays are priced by averagePrice. A fractional value is cut, not
                    // rounded, to two decimals from its string form: 123.456 gives "123.45" while
                    // 123.5 stays "123.5". A whole value prints without decimals.
                    if (condition.stayDays > 1) {
                        if (hasFraction(Float.valueOf(police.averagePrice).floatValue())) {
                            String temp = "" + police.averagePrice;
                            String floatValue = temp.substring(temp.indexOf("."), temp.length());
                            if (floatValue.length() > 2) {
                                //小数多于一位时截取到两位
                                temp = (int) police.averagePrice + floatValue.substring(0, 3);
                            } else {
                                temp = "" + police.averagePrice;
                            }
                            spannableString = new SpannableString(getString(R.string.rmb) + temp);

                        } else {
                            spannableString = new SpannableString(getString(R.string.rmb) + String.valueOf((int) police.averagePrice));
                        }
                    } else {
                        // The single-night text is built from dailyPrices[0] before hasFraction is
                        // checked. For a whole price such as 200.0 the suffix ".0" is only two
                        // characters, and the integer form 200 is shown instead.
                        String temp = "" + police.dailyPrices.get(0).price;
                        String floatValue = temp.substring(temp.indexOf("."), temp.length());
                        if (floatValue.length() > 2) {
                            //小数多于一位时截取到两位
                            temp = (int) police.dailyPrices.get(0).price + floatValue.substring(0, 3);
                        } else {
                            temp = "" + police.dailyPrices.get(0).price;
                        }

                        if (hasFraction(police.dailyPrices.get(0).price)) {
                            spannableString = new SpannableString(getString(R.string.rmb) + temp);
                        } else {
                            spannableString = new SpannableString(getString(R.string.rmb) + String.valueOf((int) police.dailyPrices.get(0).price));
                        }
                    }

                    btn.setText(spannableString.toString());
                    btn.setTag(room);
                    btn.setTag(R.id.tag_police, police);
                    btn.setOnClickListener(new RoomBookClickListener(this, btn));
                    // A nonzero roomStatus greys the button and replaces the price with a fixed
                    // literal. checkPolicyAndBook also returns early for such a policy.
                    if (police.roomStatus != 0) {
                        btn.setColor(getResources().getColor(R.color.gray_9));
                        btn.setText("订完");
                    }

                    roomCount++;
                    // Passing -1 for width and height means LayoutParams.MATCH_PARENT.
                    roomLinearLayout.addView(view, -1, -1);

                } else {
                    // Full row for a room with a single policy. Unlike the sub rows, the row
                    // itself is clickable, and the room carries its row index in position.
                    View view = getLayoutInflater().inflate(R.layout.hotel_room_item, null, false);
                    final TextView roomName = (TextView) view.findViewById(R.id.room_name);
                    final TextView bedType = (TextView) view.findViewById(R.id.bed_type);
                    final TextView guarantee = (TextView) view.findViewById(R.id.guarantee);
                    final TextView roomInfo = (TextView) view.findViewById(R.id.room_info);
                    final PaperButton btn = (PaperButton) view.findViewById(R.id.pay_btn);
                    roomName.setText(room.name);
                    roomInfo.setText(police.name);
                    SpannableString spannableString;
                    if (condition.stayDays > 1) {
                        if (hasFraction(Float.valueOf(police.averagePrice).floatValue())) {
                            String temp = "" + police.averagePrice;
                            String floatValue = temp.substring(temp.indexOf("."), temp.length());
                            if (floatValue.length() > 2) {
                                //小数多于一位时截取到两位
                                temp = (int) police.averagePrice + floatValue.substring(0, 3);
                            } else {
                                temp = "" + police.averagePrice;
                            }
                            spannableString = new SpannableString(getString(R.string.rmb) + temp);
                        } else {
                            spannableString = new SpannableString(getString(R.string.rmb) + String.valueOf((int) police.averagePrice));
                        }
                    } else {
                        if (hasFraction(police.dailyPrices.get(0).price)) {
                            String temp = "" + police.dailyPrices.get(0).price;
                            String floatValue = temp.substring(temp.indexOf("."), temp.length());
                            if (floatValue.length() > 2) {
                                //小数多于一位时截取到两位
                                temp = (int) police.dailyPrices.get(0).price + floatValue.substring(0, 3);
                            } else {
                                temp = "" + police.dailyPrices.get(0).price;
                            }
                            spannableString = new SpannableString(getString(R.string.rmb) + temp);

                        } else {
                            spannableString = new SpannableString(getString(R.string.rmb) + String.valueOf((int) police.dailyPrices.get(0).price));
                        }
                    }
                    btn.setText(spannableString.toString());

                    String guaranteePersent = "";
                    if (!condition.isInternational && police.guaranteeType == 1) {
                        guaranteePersent = getString(R.string.guarantee) + " ";
                    }

                    if (police.guaranteeType == 2) {
                        guaranteePersent = getString(R.string.prepay);
                    }
                    guarantee.setText(police.ruleDesc + " " + guaranteePersent);
                    if (police.breakfast == null) {
                        police.breakfast = "无";
                    }
                    if (guarantee.getText().equals("")) {
                        guarantee.setVisibility(View.GONE);
                        bedType.setText(getString(R.string.hotel_bed_type) + room.bedType + getString(R.string.hotel_breakfast) + police.breakfast +
                                "  " + getString(R.string.hotel_broadband) + room.broadband);
                    } else {
                        bedType.setText(getString(R.string.hotel_bed_type) + room.bedType + " " + getString(R.string.hotel_breakfast) + police.breakfast +
                                " " + getString(R.string.hotel_broadband) + room.broadband);
                    }
                    view.setTag(room);
                    // position records this row's index in roomLinearLayout before roomCount
                    // advances. In the earlier example, room B's row gets position 3, after title
                    // 0 and sub rows 1 and 2.
                    room.position = roomCount;
                    btn.setTag(room);
                    btn.setTag(R.id.tag_police, police);
                    btn.setOnClickListener(new RoomItemButtonClickListener(this, btn));
                    if (police.roomStatus != 0) {
                        btn.setColor(getResources().getColor(R.color.gray_9));
                        btn.setText("订完");
                    }

                    // Tapping the row, as opposed to its price button, goes to
                    // PolicyItemClickListener with this row's policy.
                    view.setOnClickListener(new PolicyItemClickListener(this, police));
                    roomCount++;
                    roomLinearLayout.addView(view, -1, -1);
                }

            }
        }

        // The footer is added only when requested and is not counted in roomCount.
        if (addFooter) {
            View footer = getLayoutInflater().inflate(R.layout.hotel_room_footer, null);
            roomLinearLayout.addView(footer);
        }
        updateAroundButton();
    }

    public void addRoomTitle(HotelRoomModel room) {
        // Title row for a multi-policy room: one line of bed type, description, broadband and
        // RoomTextHelper's text for the room-type code, with the room in the view's tag.
        View view = getLayoutInflater().inflate(R.layout.hotel_room_item_titile, null, false);
        TextView roomName = (TextView) view.findViewById(R.id.room_name);
        TextView bedType = (TextView) view.findViewById(R.id.bed_type);
        bedType.setMaxLines(1);
        roomName.setText(room.name);
        bedType.setText(getString(R.string.hotel_bed_type) + room.bedType + " " + room.description + " " + room.broadband + RoomTextHelper.getRoomText(getApplicationContext(), room.roomTypeCode));
        view.setTag(room);
        view.setOnClickListener(new RoomTitleClickListener(this));
        // Counting the title keeps roomCount equal to the number of rows added, which
        // room.position relies on.
        roomCount++;
        roomLinearLayout.addView(view, -1, -1);
    }

    final void updateAroundButton() {
        // The nearby-hotels button is hidden when this screen was itself opened with the
        // HotelAroundActivity flag, and shown otherwise.
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))) {
            findViewById(R.id.hotel_round).setVisibility(View.GONE);
        } else {
            findViewById(R.id.hotel_round).setVisibility(View.VISIBLE);
        }
    }


    public void showRoomPicker(HotelRoomModel room, HotelsRoomPricePolicie police) {
        // Creates a new RoomDetailFragment on each call and keeps it in roomDetailFragment. The
        // hotel id is derived from the intent the same way onCreate does it.
        roomDetailFragment = new RoomDetailFragment();
        roomDetailFragment.setRoom(room);
        roomDetailFragment.setRoomData(condition, police);
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))) {
            roomDetailFragment.setHotelId(Integer.parseInt(getIntent().getStringExtra("id")));
        } else {
            roomDetailFragment.setHotelId(getIntent().getIntExtra("id", 0));
        }
        roomDetailFragment.setCallback(new RoomDetailCallback(this, room));
        roomDetailFragment.show(getFragmentManager(), "");
    }

    public void checkPolicyAndBook(final HotelRoomModel room, final HotelsRoomPricePolicie police, final PaperButton btn) {
        // Sold-out policies are dropped without feedback. Then comes the advance-booking rule:
        // with preBookDays 3 and check-in 1 day away, the tip is shown and booking stops; with
        // preBookDays 0 the check is skipped.
        if (police.roomStatus != 0) return;
        //距入住日期的天数少于需提前预订的天数时提示
        if (police.preBookDays > 0
                && (DateUtils.getInstance().numDaysFrom(condition.checkInDate) < police.preBookDays)) {
            showTip(String.format(getString(R.string.hotel_pre_days_tip), police.preBookDays));
            return;
        }
        //入住天数少于连住天数要求时提示

        if (police.continuousFlag != 0) {
            // Checked only when continuousFlag is nonzero. For example, continuousDays 2 with
            // stayDays 1 shows the tip, while stayDays 2 or more passes.
            if (condition.stayDays < police.continuousDays) {
                showTip(String.format(getString(R.string.hotel_continuous_days_tip), police.continuousDays));
                return;
            }
        }

        // bookRoom reads its rate ids and price from condition.pricePolicy, so this assignment has
        // to stay before the call.
        condition.pricePolicy = police;
        bookRoom(room, btn);
    }

    public void showPolicyDialog(final HotelRoomModel room, final HotelsRoomPricePolicie police) {
        // Unlike the other dialogs in this class, this one is shown through the support fragment
        // manager. Its callback receives the dialog, the room and the policy.
        final PolicyDialogFragment dialog = new PolicyDialogFragment();
        dialog.setHotelInfo(condition.hotelName, 1);
        dialog.setCallback(new PolicyDialogCallback(this, dialog, room, police));
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showTip(String message) {
        // Tip dialog with a TipDialogCallback bound to this activity; checkPolicyAndBook uses it
        // when a booking rule blocks.
        TipDialogFragment dialog = new TipDialogFragment();
        dialog.setMessage(message);
        dialog.setCallback(new TipDialogCallback(this));
        dialog.show(getFragmentManager(), "");
    }

    public String getStatusText(int status) {
        // Status codes 1 to 5 map to fixed literals; any other code returns an empty string.
        String statusText = "";
        switch (status) {
            case 1:
                statusText = "房态无变化";
                break;
            case 2:
                statusText = "房型已下架";
                break;
            case 3:
                statusText = "房型价格变动";
                break;
            case 4:
                statusText = "预定时间段内缺少房型售卖信息";
                break;
            case 5:
                statusText = "满房";
                break;
        }
        return statusText;
    }

    public boolean hasFraction(float value) {
        // The cast truncates toward zero and the difference is compared with zero: 199.5 minus 199
        // is 0.5, so true; 200.0 minus 200 is 0, so false.
        int integer = (int) value;
        return 0 != (value - integer);
    }

    public void proceedToOrder(HotelRoomModel room, HotelsRoomPricePolicie police) {
        openOrder(room, police);
    }

    public void openOrder(HotelRoomModel room, HotelsRoomPricePolicie police) {
        // The order screen receives the room, policy, hotel id and name, condition, hotelImage,
        // and the idTC int extra copied from the incoming intent with default 0.
        Intent intent = new Intent(this, HotelOrderActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("roomPolice", police);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("hotelImage", hotelImage);
        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));

        // For multi-night stays the first daily price is overwritten with averagePrice on the
        // policy object. The comparison below, and any later reader of dailyPrices[0], therefore
        // sees the average.
        if (condition.stayDays > 1) {
            police.dailyPrices.get(0).price = Float.valueOf(police.averagePrice);
        }
        // Only when condition is both bookable and all-day, and the price exceeds starLevel, are
        // the policy price and corpPolicy attached. For example, price 450 with starLevel 400
        // attaches both, while 380 attaches neither.
        if (condition.isBookable && condition.isAllDay) {
            if (police.dailyPrices.get(0).price > condition.starLevel) {
                intent.putExtra("policyPrice", condition.starLevel);
                intent.putExtra("corpPolicyResponse", (Serializable) corpPolicy);
            }
        }
        startActivity(intent);
    }

    final void showMessage(String msg) {
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setMessage(msg);
        dialog.show(getFragmentManager(), "");
    }

    // Makes the remark clickable once its text gets ellipsized.
    class RemarkEllipsisTask extends AsyncTask<Void, Void, Void> implements View.OnClickListener {

        RemarkEllipsisTask(String remark) {
            this.remark = remark;
        }

        /**
         * Remark text with newlines removed, shown in full in the dialog when the remark is
         * tapped.
         */
        String remark;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // If no layout exists yet, a one-shot layout listener waits for it and reruns this
            // method once layout has happened.
            if (remarkText.getLayout() == null) {
                remarkText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself first, so the rerun cannot register a second
                        // copy of it.
                        remarkText.removeOnLayoutChangeListener(this);
                        onPostExecute(null);
                    }
                });
                return;
            }
            int lineCount = remarkText.getLayout().getLineCount();
            if (lineCount > 0 && remarkText.getLayout().getEllipsisCount(lineCount - 1) > 0) {
                remarkText.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The dialog shows the stored remark in full rather than the truncated on-screen text.
            Dialog dialog = DialogHelper.create(HotelDetailActivity.this, remark);
            dialog.show();
        }
    }
}
