/*
 * Shows one hotel's photos, location, phone, remark and either its bookable rooms or its
 * introduction, then leads the user into booking. onCreate reads the hotel id, name, search
 * condition and phone from the intent, adds a loading fragment and starts the policy and image
 * requests. The detail request runs only when the bus delivers the loading key to onIntegerEvent;
 * its result goes through setDetail, and then either loadData builds the room rows or
 * setIntroductionDetail fills the introduction sections. A price button or room dialog ends in
 * showSelectType, which checks advance-day and stay-length rules before the travel type choice
 * opens the policy or order screen. The shared condition object carries dates, night count, the
 * prepay flag and the chosen policy and is changed along this path.
 */
package com.solrorix.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.hotel.GetHotelDetailResponse;
import com.solrorix.android.business.hotel.GetHotelImageListResponse;
import com.solrorix.android.business.hotel.HotelImageModel;
import com.solrorix.android.business.hotel.HotelRoomData;
import com.solrorix.android.business.hotel.HotelRoomModel;
import com.solrorix.android.business.hotel.HotelRoomSearchResponse;
import com.solrorix.android.business.hotel.HotelsRoomPricePolicie;
import com.solrorix.android.common.SelectPolicyActivity;
import com.solrorix.android.common.fragment.SelectTravelTypeFragment;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.HotelHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.adapter.HotelPictureAdapter;
import com.solrorix.android.hotel.fragment.HotelRoomDialogFragment;
import com.solrorix.android.hotel.fragment.RoomPolicyDialog;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.hotel.viewModel.HotelDetailViewModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.AutoScrollViewPager;
import com.solrorix.android.widget.PaperButton;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

public class HotelDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @Bind(R.id.arriveAt_date)
    TextView arriveAtDateTX;
    @Bind(R.id.introduction_layout)
    RelativeLayout introductionLayout;
    @Bind(R.id.room_layout)
    LinearLayout roomLinearLayout;
    @Bind(R.id.polic_data_layout)
    LinearLayout policyDataLayout;
    @Bind(R.id.pic_pager)
    AutoScrollViewPager imageViewPager;
    @Bind(R.id.map_text)
    TextView mapText;
    /**
     * Index of the last selected picture page, written by onPageSelected.
     */
    int currentPos;
    @Bind(R.id.remark)
    TextView remarkText;
    @Bind(R.id.remark_line)
    View remarkLine;
    @Bind(R.id.loading_img)
    View loadingImg;
    /**
     * Created only when the image response has at least one image.
     */
    HotelPictureAdapter picAdapter;
    @Bind(R.id.hotel_introduction_layout)
    View hotelIntroductionLayout;
    @Bind(R.id.phone_number_view)
    TextView mPhoneNumberText;
    @Bind(R.id.hotel_phone_layout)
    RelativeLayout mHotelPhoneLayout;
    /**
     * From the "id" extra, 0 when absent; passed to the detail, image and map requests and
     * screens.
     */
    int hotelId;
    String hotelName;
    HotelDetailViewModel mHotelDetailViewModel;
    /**
     * Search context from the "condition" extra. When it is null, the detail result shows the
     * introduction instead of rooms; otherwise it is changed in place by the date picker and
     * booking flow and forwarded to the next screens.
     */
    HotelConditionModel condition;
    /**
     * Full number from the "phone" extra; only the label is shortened.
     */
    String mPhoneNumber;
    /**
     * Key passed to the LoadingFragment and matched in onIntegerEvent. As a final String with a
     * constant value it is a compile-time constant, which lets it serve as a case label.
     */
    final String getHotelDetail = "GET_HOTEL_DETAIL";
    /**
     * Null until the image request succeeds; toPicturePage reads its data, so it depends on that
     * response having arrived.
     */
    GetHotelImageListResponse imageResponse;
    /**
     * First image of the list, forwarded to the order and policy screens; stays null when the list
     * is empty or fails.
     */
    HotelImageModel hotelImage;
    /**
     * Set only when the policy request succeeds; toFillOrderPage forwards it when a price exceeds
     * the policy maximum.
     */
    CorpPolicyResponse corpPolicyResponse;
    /**
     * Filled from the detail response and forwarded to the map page; 0.0 until the detail has
     * loaded.
     */
    double latitude, longitude;
    /**
     * Whole part of the detail's lowest price, e.g. 299.8 becomes 299.
     */
    int lowestPrice;

    /**
     * Becomes true after the detail request returns, on success and on failure alike.
     */
    boolean hasDataLoaded = false;
    boolean isDatePickerShown = false;


    /**
     * Intent extra key that submit1 copies from this screen's intent to the map page, defaulting
     * to 0.
     */
    public static final String KAY_FROM_TYPE = "FROM";

    /**
     * Opens the map page. Latitude and longitude come from the loaded detail, while price,
     * condition, address, image and source type are copied straight from this screen's own intent.
     */
    @OnClick(R.id.map_layout)
    public void submit1() {
        Intent intent = new Intent(getApplicationContext(), HotelMapDetailActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("lowestPrice", getIntent().getIntExtra("lowestPrice", 0));
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("condition", (Parcelable) getIntent().getParcelableExtra("condition"));
        intent.putExtra("address",getIntent().getStringExtra("address"));
        intent.putExtra("img",getIntent().getStringExtra("img"));
        intent.putExtra(KAY_FROM_TYPE,getIntent().getIntExtra(KAY_FROM_TYPE,0));
        startActivity(intent);
    }

    @OnClick(R.id.introduction_layout)
    public void submit2() {
        showIntroductionFragment();
    }

    @OnClick(R.id.hotelDate_edit)
    public void submit3() {
        addDatePicker();
    }

    /**
     * Asks for confirmation first; ACTION_DIAL only opens the dialer with the number filled in and
     * does not place the call.
     */
    @OnClick(R.id.hotel_phone_layout)
    public void submit4() {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.hotel_phone_hint), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                // The number is taken from the full phone extra, not from the shortened displayed
                // text.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNumber));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * The home item is the up arrow enabled in onCreate and acts like the back button; other items
     * go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the picture page the user has moved to.
     */
    @Override
    public void onPageSelected(int pos) {
        currentPos = pos;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind, and binding must finish
     * before any view field is touched below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_detail_layout);
        ButterKnife.bind(this);
        mHotelDetailViewModel = new HotelDetailViewModel(this);
        hotelId = getIntent().getIntExtra("id", 0);
        hotelName = getIntent().getStringExtra("name");
        condition = getIntent().getParcelableExtra("condition");
        mPhoneNumber = getIntent().getStringExtra("phone");
        // When the ishotelbooking extra is present, condition must also have been passed, because
        // it is written without a null check.
        if (getIntent().getStringExtra("ishotelbooking") != null) condition.isHotelBooking = getIntent().getStringExtra("ishotelbooking");


        setUpToolbar();

        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageViewPager.setCycle(true);

        mapText.setText(getIntent().getStringExtra("address"));

        // A null or empty number hides the phone row. A number longer than 12 characters is shown
        // cut to its first 12, e.g. a 15-character number shows 12, while dialing still uses all
        // 15.
        if (!StringUtils.isEmpty(mPhoneNumber)) {
            if (mPhoneNumber.length() > 12) {
                mPhoneNumberText.setText(mPhoneNumber.substring(0, 12));
            } else {
                mPhoneNumberText.setText(mPhoneNumber);
            }
        } else {
            mHotelPhoneLayout.setVisibility(View.GONE);
        }


        // getHotelDetail is not called here; it runs only from onIntegerEvent on the key handed to
        // this loading fragment.
        loadingManager();
        getHotelPolicy();
        getHotelImage();

    }

    /**
     * Bus callback keyed by plain strings; only the detail key is acted on and any other string is
     * ignored.
     */
    @BusReceiver
    public void onIntegerEvent(String event) {

        switch (event) {
            case getHotelDetail:
                getHotelDetail();
                break;
        }
    }


    /**
     * The "LoadingFragment" tag is what getHotelDetail looks up to show an error in it or remove
     * it. commitAllowingStateLoss lets the add go through even after state has been saved.
     */
    private void loadingManager() {

        LoadingFragment fragment = LoadingFragment.newInstance(getHotelDetail);

        getFragmentManager().beginTransaction().add(R.id.bottom_container, fragment, "LoadingFragment").commitAllowingStateLoss();

    }

    /**
     * On success the response is read back from the view model's field; on failure
     * corpPolicyResponse stays null and nothing is shown.
     */
    private void getHotelPolicy() {

        mHotelDetailViewModel.getPolicy(new HotelDetailViewModel.OnResponseDoneListener() {
            @Override
            public void onResponse(boolean isSuccess, String errMsg) {
                if (isSuccess)
                    corpPolicyResponse = mHotelDetailViewModel.corpPolicyResponse;
            }
        });

    }

    /**
     * The adapter is set and auto-scroll started only when there is at least one image. Errors are
     * ignored, leaving the pager empty.
     */
    private void getHotelImage() {
        mHotelDetailViewModel.getHotelImages(hotelId).subscribe(new Action1<GetHotelImageListResponse>() {
            @Override
            public void call(GetHotelImageListResponse getHotelImageListResponse) {
                imageResponse = getHotelImageListResponse;
                if (imageResponse.data != null && imageResponse.data.hotelImages != null && imageResponse.data.hotelImages.size() > 0) {
                    picAdapter = new HotelPictureAdapter(getFragmentManager(), imageResponse.data.hotelImages);
                    hotelImage = imageResponse.data.hotelImages.get(0);
                    imageViewPager.setAdapter(picAdapter);
                    imageViewPager.startAutoScroll();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * The date label is written only when condition has policy text. It reads as short check-in
     * date, in text, two spaces, short check-out date, out text. condition must be non-null.
     */
    private void initData() {
        if (condition.policyText != null) {
            arriveAtDateTX.setText(DateUtils.shortDate(condition.checkInDate, getApplicationContext()) + getString(R.string.hotel_in) + "  " + DateUtils.shortDate(condition.checkOutDate, getApplicationContext()) + getString(R.string.hotel_out));
        }
    }

    /**
     * super is not called, so no view or fragment state is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {


    }

    /**
     * Auto-scroll is stopped while the screen is not in the foreground and restarted in onResume.
     */
    @Override
    protected void onPause() {
        imageViewPager.stopAutoScroll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        imageViewPager.startAutoScroll();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores the location and price for later screens and copies the city name into the shared
     * condition. When the remark is non-empty, its line breaks are removed, e.g. "A\nB" becomes
     * "AB", before it is formatted into the label and handed to DataTask for the ellipsis check.
     */
    private void setDetail(GetHotelDetailResponse response) {
        latitude = response.data.latitude;
        longitude = response.data.longitude;
        lowestPrice = (int) response.data.lowestPrice;
        if (condition != null && condition.checkInCity != null) {
            condition.checkInCity.name = response.data.cityName;
        }
        String remark = response.data.remark;
        if (!StringUtils.isEmpty(remark)) {
            remarkText.setVisibility(View.VISIBLE);
            remarkLine.setVisibility(View.VISIBLE);
            remark = remark.replaceAll("\n", "");
            String remarkStr = String.format(getString(R.string.hotel_remark_text), remark);
            remarkText.setText(remarkStr);
            DataTask dataTask = new DataTask(remark);
            dataTask.execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A response with null data shows the default error in the loading fragment and leaves the
     * rest of the page as it was. Otherwise the detail is applied before the loading fragment
     * fades out. The page then goes to room mode when a condition exists, or introduction mode
     * when it does not.
     */
    private void getHotelDetail() {
        mHotelDetailViewModel.getHotelDetail(hotelId).subscribe(new Action1<GetHotelDetailResponse>() {
            @Override
            public void call(GetHotelDetailResponse getHotelDetailResponse) {
                Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");

                if (getHotelDetailResponse.data == null) {
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                    }
                } else {

                    setDetail(getHotelDetailResponse);

                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
                    }

                    hasDataLoaded = true;
                    // Room mode hides the inline introduction and fills the date label and room
                    // list. Introduction mode hides the policy and introduction-link panels and
                    // fills the sections inline.
                    if (condition != null) {
                        loadingImg.setVisibility(View.VISIBLE);
                        hotelIntroductionLayout.setVisibility(View.GONE);
                        initData();
                        loadData();
                    } else {
                        loadingImg.setVisibility(View.GONE);
                        policyDataLayout.setVisibility(View.GONE);
                        hotelIntroductionLayout.setVisibility(View.VISIBLE);
                        introductionLayout.setVisibility(View.GONE);
                        setIntroductionDetail(getHotelDetailResponse);
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request also counts as loaded. RequestErrorThrowable shows its message;
                // any other error shows the default error message.
                hasDataLoaded = true;
                invalidateOptionsMenu();

                // Either message appears only while the loading fragment is still attached; if it
                // has been removed, nothing is shown.
                if (throwable instanceof RequestErrorThrowable) {

                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");

                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                    }
                } else {
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showEmptyView(getString(R.string.defalut_error_msg), true);
                    }
                }
            }
        });
    }


    /**
     * These views are not bound fields, so they are looked up here. Each section is hidden when
     * its text is empty; otherwise pushStringToList fills its list container from the text.
     */
    private void setIntroductionDetail(GetHotelDetailResponse response) {
        TextView introText = (TextView) findViewById(R.id.intro_text);
        View additionServiceLayout = findViewById(R.id.addition_service_layout);
        LinearLayout additionServiceList = (LinearLayout) findViewById(R.id.addition_service_list);
        View serviceLayout = findViewById(R.id.service_layout);
        LinearLayout serviceList = (LinearLayout) findViewById(R.id.service_list);
        View restaurantLayout = findViewById(R.id.restaurant_layout);
        LinearLayout restaurantList = (LinearLayout) findViewById(R.id.restaurant_list);
        View entertainmentLayout = findViewById(R.id.entertainment_layout);
        LinearLayout entertainmentList = (LinearLayout) findViewById(R.id.entertainment_list);
        View cardsLayout = findViewById(R.id.card_layout);
        LinearLayout cardsList = (LinearLayout) findViewById(R.id.card_list);
        View facilityLayout = findViewById(R.id.facility_layout);
        LinearLayout facilityList = (LinearLayout) findViewById(R.id.facility_list);

        String openDate = response.data.openingDate;
        String decoDate = response.data.decoDate;
        introText.setText(mHotelDetailViewModel.getHotelIntro(openDate, decoDate, response.data.intro));
        String aService = response.data.additionalService;

        // The additional-service section is also hidden when the text equals the none string or
        // any trailing part of it, because the check is made with the none string's endsWith.
        if (!StringUtils.isEmpty(aService) && !getString(R.string.none).endsWith(aService)) {
            mHotelDetailViewModel.pushStringToList(aService, additionServiceList);
        } else {
            additionServiceLayout.setVisibility(View.GONE);
        }

        String service = response.data.service;
        if (StringUtils.isEmpty(service)) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(service, serviceList);
        }

        String facility = response.data.facility;
        if (StringUtils.isEmpty(facility)) {
            facilityLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(facility, facilityList);
        }

        String restaurant = response.data.tocateringken;
        if (StringUtils.isEmpty(restaurant)) {
            restaurantLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(restaurant, restaurantList);
        }

        String entertainment = response.data.recreation;
        if (StringUtils.isEmpty(entertainment)) {
            entertainmentLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(entertainment, entertainmentList);
        }

        String cards = response.data.creditCard;
        if (StringUtils.isEmpty(cards)) {
            cardsLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(cards, cardsList);
        }

    }


    /**
     * Opens the full picture list. It reads imageResponse.data, so the image request must have
     * returned first.
     */
    public void toPicturePage() {

        Intent intent = new Intent(getApplicationContext(), HotelPicturesActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("data", imageResponse.data);
        startActivity(intent);
    }

    /**
     * Opens a separate introduction screen with only the hotel id and name.
     */
    private void showIntroductionFragment() {
        Intent in = new Intent(this, HotelIntroductionActivity.class);
        in.putExtra("id", hotelId);
        in.putExtra("name", hotelName);
        startActivity(in);
    }

    /**
     * Builds a two-date picker preset to the current stay. A selection rewrites the check-in and
     * check-out dates and the night count (e.g. the 10th to the 13th gives 3), then refreshes the
     * label and the room list and closes the picker. condition must be non-null.
     */
    private void addDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSelectType(2);
        datePickerFragment.setSingleChoice(false);
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                condition.checkInDate = fromDate;
                condition.checkOutDate = toDate;
                condition.checkDays = fromDate.numDaysFrom(toDate);
                initData();
                loadData();
                removeDatePicker();
            }
        });
        datePickerFragment.setSelectedDate(condition.checkInDate, condition.checkOutDate);
        datePickerFragment.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeDatePicker();
            }
        });
        // The picker is added hidden in one transaction and shown in a second, whose custom
        // animations give the slide-in on show and the slide-out on pop.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").setCustomAnimations(R.animator.slide_in_bottom, 0).hide(datePickerFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).show(datePickerFragment).commit();

        isDatePickerShown = true;
    }

    /**
     * Looks the picker up by the tag used in addDatePicker; the shown flag is reset only when one
     * was found.
     */
    private void removeDatePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");

        if (fragment != null) {
            DatePickerFragment datePickerFragment = (DatePickerFragment) fragment;
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePickerFragment).commitAllowingStateLoss();
            isDatePickerShown = false;
        }
    }

    /**
     * The hotel id is read again from the intent as a string, e.g. 1024 becomes "1024". A server
     * error code shows its message, and an empty result or a first entry without rooms shows a
     * fixed notice. Otherwise every price policy of every entry is scanned for guaranteeType 1,
     * and only the first entry's rooms are drawn.
     */
    private void loadData() {

        String hotelID = "" + getIntent().getIntExtra("id", 0);

        mHotelDetailViewModel.getHotelRoom(condition, hotelID).subscribe(new Action1<HotelRoomSearchResponse>() {
            @Override
            public void call(HotelRoomSearchResponse response) {
                if (!StringUtils.isEmpty(response.errorCode)) {
                    noDataView(response.errorMsg);
                } else if (response.data == null || response.data.size() == 0 || response.data.get(0).rooms.size() == 0) {
                    noDataView("很抱歉，此酒店因房态维护或其他未知原因暂时不能提供预订，建议您选择其他酒店预订！");
                } else {
                    boolean hasGuaranteeRoom = false;
                    for (HotelRoomData roomData : response.data) {
                        for (HotelRoomModel model : roomData.rooms) {
                            for (HotelsRoomPricePolicie pricePolicy : model.pricePolicies) {
                                if (pricePolicy.guaranteeType == 1 && !hasGuaranteeRoom) {
                                    hasGuaranteeRoom = true;
                                }
                            }
                        }
                    }
                    // Prepaid searches never show the guarantee footer, matching the row labels
                    // that drop the guarantee text when prepaying.
                    if (condition.isPrePay) {
                        hasGuaranteeRoom = false;
                    }

                    addRoomLinearLayout(response.data.get(0).rooms, hasGuaranteeRoom);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable updates the list; a null message falls back to the
                // view model's text for code 0. Any other error leaves the current rows in place.
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (error.getMessage() == null) {
                        errMsg = mHotelDetailViewModel.getErrorStr(0, errMsg);
                    } else {
                        errMsg = error.getMessage();
                    }


                    noDataView(errMsg);

                }
            }
        });
    }

    /**
     * Replaces all room rows with one error block whose loading spinner and retry text are hidden.
     * An empty message falls back to the all-sold-out text.
     */
    public void noDataView(String error) {
        roomLinearLayout.removeAllViews();

        boolean isWhiteImage = false;

        View layout = getLayoutInflater().inflate(R.layout.loading_error_layout, null, false);
        layout.setBackgroundColor(getResources().getColor(R.color.white));


        LinearLayout mErrorLayout = (LinearLayout) layout.findViewById(R.id.error_layout);
        View mLoadingLayout = layout.findViewById(R.id.loading_layout);
        TextView mErrorText = (TextView) layout.findViewById(R.id.error_text);
        TextView retryText = (TextView) layout.findViewById(R.id.retry_text);
        if (!StringUtils.isEmpty(error)) {
            mErrorText.setText(error);
        } else {
            mErrorText.setText(getString(R.string.all_sale_out));
        }
        mLoadingLayout.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);


        // isWhiteImage is false here, so the gray text colors below are applied.
        if (isWhiteImage) {
            mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
        } else {
            mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
        }

        if (!isWhiteImage) {
            mErrorText.setTextColor(getResources().getColor(R.color.gray_9));
            retryText.setTextColor(getResources().getColor(R.color.gray_9));
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 30 dp top margin, converted to pixels for the screen's density.
        params.topMargin = mHotelDetailViewModel.dipsToPixels(30);
        roomLinearLayout.addView(layout, params);
    }


    /**
     * Clears and rebuilds the room list. A room with more than one price policy gets a title row
     * plus one compact row per policy, e.g. 3 policies give 4 rows. A room with exactly one policy
     * gets a single full row, and a room with none adds nothing. The guarantee footer is appended
     * once at the end.
     */
    private void addRoomLinearLayout(final ArrayList<HotelRoomModel> data, boolean hasGuaranteeRoom) {

        roomLinearLayout.removeAllViews();
        boolean isShowTitle = false;

        for (final HotelRoomModel model : data) {
            isShowTitle = false;

            if (model.pricePolicies.size() > 1) {
                isShowTitle = true;
                addHotelRoomTitle(model);
            }
            for (int i = 0; i < model.pricePolicies.size(); i++) {
                final HotelsRoomPricePolicie pricePolicie = model.pricePolicies.get(i);
                if (isShowTitle) {

                    View convertView = getLayoutInflater().inflate(R.layout.hotel_room_item_sub, null, false);

                    TextView policyName = (TextView) convertView.findViewById(R.id.policy_name);
                    TextView guarantee = (TextView) convertView.findViewById(R.id.guarantee);
                    TextView breakfast = (TextView) convertView.findViewById(R.id.breakfast);
                    PaperButton payBtn = (PaperButton) convertView.findViewById(R.id.pay_btn);

                    if (pricePolicie.policyName != null && !pricePolicie.policyName.equals("")) {
                        policyName.setText(pricePolicie.policyName);
                    } else {
                        policyName.setText(getString(R.string.none));
                    }
                    String guaranteeType = "";
                    // guaranteeType 1 adds the guarantee text only for non-prepaid searches;
                    // guaranteeType 2 always shows the prepay text. With 1 and prepay, the label
                    // is just the cancel type and a space.
                    if (!condition.isPrePay && pricePolicie.guaranteeType == 1) {

                        guaranteeType = getString(R.string.guarantee) + " ";
                    }
                    if (pricePolicie.guaranteeType == 2) {
                        guaranteeType = getString(R.string.prepay);
                    }

                    String cancelType = model.pricePolicies.get(i).cancelType;
                    guarantee.setText(cancelType + " " + guaranteeType);
                    breakfast.setText(pricePolicie.bedType + " " + pricePolicie.breakfast);

                    // A nonzero isCanBook grays the button; its click handler acts only when
                    // isCanBook is 0, so gray buttons do nothing.
                    if (pricePolicie.isCanBook != 0) {
                        payBtn.setColor(getResources().getColor(R.color.gray_9));

                    }

                    // Shows the first price entry's sale price as a whole number, e.g. 458.6 shows
                    // the currency sign and 458. Each policy must have at least one price entry.
                    payBtn.setText(new SpannableString(getString(R.string.rmb) + String.valueOf((int) pricePolicie.priceInfo.get(0).salePrice)).toString());
                    // The room goes in the default tag and the policy under tag_police, so the
                    // click handler reads both back from the clicked button.
                    payBtn.setTag(model);
                    payBtn.setTag(R.id.tag_police, pricePolicie);

                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HotelsRoomPricePolicie policies = (HotelsRoomPricePolicie) view.getTag(R.id.tag_police);
                            if (policies.isCanBook == 0) {
                                HotelRoomModel model = (HotelRoomModel) view.getTag();

                                showSelectType(model, policies);
                            }

                        }
                    });

                    roomLinearLayout.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {


                    View convertView = getLayoutInflater().inflate(R.layout.hotel_room_item, null, false);
                    TextView roomName = (TextView) convertView.findViewById(R.id.room_name);
                    TextView bedType = (TextView) convertView.findViewById(R.id.bed_type);
                    TextView breakfast = (TextView) convertView.findViewById(R.id.breakfast);
                    TextView wifi = (TextView) convertView.findViewById(R.id.wifi);
                    TextView guarantee = (TextView) convertView.findViewById(R.id.guarantee);
                    PaperButton payBtn = (PaperButton) convertView.findViewById(R.id.pay_btn);

                    String roomNameText = model.roomName;

                    roomName.setText(roomNameText);

                    if (pricePolicie.isCanBook != 0) {
                        payBtn.setColor(getResources().getColor(R.color.gray_9));
                    }

                    payBtn.setText(new SpannableString(getString(R.string.rmb) + String.valueOf((int) pricePolicie.priceInfo.get(0).salePrice)).toString());

                    String guaranteeType = "";
                    if (!condition.isPrePay && pricePolicie.guaranteeType == 1) {
                        guaranteeType = getString(R.string.guarantee) + " ";
                    }
                    if (pricePolicie.guaranteeType == 2) {
                        guaranteeType = getString(R.string.prepay);
                    }
                    String cancelType = pricePolicie.cancelType;


                    guarantee.setText(cancelType + " " + guaranteeType);
                    if (guarantee.getText().equals("")) {
                        guarantee.setVisibility(View.GONE);
                        bedType.setText(getString(R.string.hotel_bed_type) + model.bed + getString(R.string.hotel_breakfast) + pricePolicie.breakfast + "  " + getString(R.string.hotel_broadband) + model.broadbandDesc);
                        breakfast.setText("");
                        wifi.setText("");
                    } else {
                        bedType.setText(getString(R.string.hotel_bed_type) + model.bed + " " + getString(R.string.hotel_breakfast) + pricePolicie.breakfast + " " + getString(R.string.hotel_broadband) + model.broadbandDesc);
                    }

                    // The row's own tag is what its click listener reads to open the room dialog
                    // together with this row's policy.
                    convertView.setTag(model);
                    payBtn.setTag(model);
                    payBtn.setTag(R.id.tag_police, pricePolicie);

                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HotelsRoomPricePolicie policies = (HotelsRoomPricePolicie) view.getTag(R.id.tag_police);
                            if (policies.isCanBook == 0) {
                                HotelRoomModel model = (HotelRoomModel) view.getTag();
                                showSelectType(model, policies);
                            }
                        }
                    });

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HotelRoomModel model = (HotelRoomModel) view.getTag();
                            showHotelInfoDialog(model, pricePolicie);
                        }
                    });

                    roomLinearLayout.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }

        if (hasGuaranteeRoom) {

                View convertView = getLayoutInflater().inflate(R.layout.hotel_room_footer, null);
                roomLinearLayout.addView(convertView);

        }


    }

    /**
     * Title row for a room with several policies, showing bed, extra-bed, broadband and smoking
     * text on one line. Tapping it opens the room dialog with the first policy.
     */
    @SuppressWarnings("unchecked")
    public void addHotelRoomTitle(final HotelRoomModel model) {

        View convertView = getLayoutInflater().inflate(R.layout.hotel_room_item_titile, null, false);

        TextView roomName = (TextView) convertView.findViewById(R.id.room_name);
        TextView bedType = (TextView) convertView.findViewById(R.id.bed_type);

        bedType.setMaxLines(1);
        roomName.setText(model.roomName);
        bedType.setText(getString(R.string.hotel_bed_type)
                + model.bed + " " + model.addBedDesc + " " + model.broadbandDesc + HotelHelper.getSmokingStr(getApplicationContext(), model.noSmoking));

        convertView.setTag(model);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotelRoomModel model = (HotelRoomModel) view.getTag();

                showHotelInfoDialog(model, model.pricePolicies.get(0));
            }
        });


        roomLinearLayout.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * The dialog receives the shared condition and the chosen policy. On confirm, booking goes on
     * with this method's room and the policy the dialog returns.
     */
    public void showHotelInfoDialog(final HotelRoomModel model, HotelsRoomPricePolicie pricePolicie) {

        HotelRoomDialogFragment fragment = new HotelRoomDialogFragment();
        fragment.setData(model);
        fragment.setCondition(condition, pricePolicie);
        fragment.setIdTC(getIntent().getIntExtra("id", 0));
        fragment.setOnConfirmedListener(new HotelRoomDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(HotelRoomModel room, HotelsRoomPricePolicie policie) {
                showSelectType(model, policie);
            }
        });

        fragment.show(getFragmentManager(), "");
    }


    /**
     * Acts only on bookable policies. If the check-in date is fewer days away than advDays, e.g. 2
     * days against 3, a notice is shown and booking stops. Likewise, when continuousType is set
     * and the stay is shorter than continuousDays, e.g. 1 night against 2, it stops. Otherwise the
     * policy is stored in condition and the travel type choice is shown.
     */
    public void showSelectType(final HotelRoomModel roomModel, final HotelsRoomPricePolicie policies) {
        if (policies.isCanBook == 0) {
            int advDays = policies.advDays;

            if (advDays > 0) {
                int preDays = DateUtils.getCurrentDate().numDaysFrom(condition.checkInDate);
                if (preDays < advDays) {
                    showRoomPolicyDialog(String.format(getString(R.string.hotel_pre_days_tip), advDays));
                    return;
                }
            }
            if (policies.continuousType != 0) {
                int cDays = policies.continuousDays;

                if (condition.checkDays < cDays) {
                    showRoomPolicyDialog(String.format(getString(R.string.hotel_continuous_days_tip), cDays));
                    return;
                }
            }
            condition.pricePolicie = policies;

            final SelectTravelTypeFragment fragment = new SelectTravelTypeFragment();
            fragment.setSelfPolicyDesc(condition.policyText, 1);
            fragment.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
                @Override
                public void onConfirmed(int type) {
                    fragment.dismiss();
                    Intent intent;
                    // 11 books a public trip for oneself and opens the order page. 22 books a
                    // public trip for others: it clears the saved guests and opens policy
                    // selection. 33 books a private trip: it clears the guests, leaves isForSelf
                    // as it was and opens the order page. Any other type only dismisses.
                    switch (type) {
                        case 11:
                            condition.isForPublic = true;
                            condition.isForSelf = true;
                            toOrderDetail(roomModel, policies);
                            break;
                        case 22:
                            condition.isForPublic = true;
                            condition.isForSelf = false;
                            GuestKeeper.getInstance().guests.clear();
                            intent = new Intent(getApplicationContext(), SelectPolicyActivity.class);
                            intent.putExtra("businessType", 1);
                            intent.putExtra("condition", condition);
                            intent.putExtra("classModel", roomModel);
                            intent.putExtra("id", hotelId);
                            intent.putExtra("name", hotelName);
                            intent.putExtra("hotelImage", hotelImage);
                            intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
                            startActivity(intent);
                            break;
                        case 33:
                            GuestKeeper.getInstance().guests.clear();
                            condition.isForPublic = false;
                            toOrderDetail(roomModel, policies);
                            break;
                    }
                }
            });


            fragment.show(getFragmentManager(), "");
        }


    }

    /**
     * Confirming the notice reopens the date picker so the user can pick dates that meet the rule.
     */
    private void showRoomPolicyDialog(String msg) {
        RoomPolicyDialog dialog = new RoomPolicyDialog();
        dialog.setMessage(msg);
        dialog.setOnSelectDoneListener(new RoomPolicyDialog.OnSelectDoneListener() {
            @Override
            public void onSelectDone() {
                addDatePicker();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * The policy cap and corporate policy response are attached only for a public trip under a
     * policy whose first sale price is strictly above the cap, e.g. 600 against 500 but not 500
     * against 500.
     */
    public void toFillOrderPage(HotelRoomModel model, HotelsRoomPricePolicie policies) {
        Intent intent = new Intent(HotelDetailActivity.this, HotelOrderActivity.class);
        intent.putExtra("room", model);
        intent.putExtra("roomPolice", policies);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("hotelImage", hotelImage);
        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
        if (condition.isForPublic && condition.hasPolicy && policies.priceInfo.get(0).salePrice > condition.policyMaxPrice) {
            intent.putExtra("policyPrice", condition.policyMaxPrice);
            // The cast selects the Serializable overload of putExtra.
            intent.putExtra("corpPolicyResponse", (Serializable) corpPolicyResponse);
        }
        startActivity(intent);
    }

    /**
     * Booking entry point used by the travel type choices; it forwards unchanged to
     * toFillOrderPage.
     */
    public void toOrderDetail(HotelRoomModel model, HotelsRoomPricePolicie pricePolicie) {
        toFillOrderPage(model, pricePolicie);
    }


    // Makes the remark clickable to show its full text when it is ellipsized.
    class DataTask extends AsyncTask<Void, Integer, Void> implements View.OnClickListener {
        /**
         * The remark with line breaks removed and without the label's format text; the click
         * dialog shows it.
         */
        String remark;

        DataTask(String remark) {
            this.remark = remark;
        }

        /**
         * No background work is done; the task only defers the check in onPostExecute to a later
         * pass on the main thread, after the label's text is set.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            // getLayout is null if the text has not been laid out yet; the check then runs again
            // after its first layout. The listener is added only when the last line is ellipsized.
            if (remarkText.getLayout() == null) {
                remarkText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        remarkText.removeOnLayoutChangeListener(this);
                        onPostExecute(null);
                    }
                });
                return;
            }
            // The lines > 0 check guards the last-line index; a nonzero ellipsis count on the last
            // line means the text was cut off.
            int lines = remarkText.getLayout().getLineCount();
            if (lines > 0) {
                if (remarkText.getLayout().getEllipsisCount(lines - 1) > 0) {
                    remarkText.setOnClickListener(this);
                }

            }
        }

        /**
         * Shows the whole remark in a dialog with no title.
         */
        @Override
        public void onClick(View view) {
            ViewHelper.buildNoTitleTextDialog(HotelDetailActivity.this, remark).show();
        }
    }
}
