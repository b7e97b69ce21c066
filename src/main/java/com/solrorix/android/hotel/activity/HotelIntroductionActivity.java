/*
 * Shows a hotel's introduction screen: an intro text, then six optional lists covering additional
 * services, services, facilities, restaurants, entertainment and cards. onCreate reads the hotel
 * id and name from the intent, sets up the toolbar and adds a LoadingFragment. The detail request
 * is sent only when a bus event carries the string this activity passed to that fragment. A
 * successful response fills the sections through the view model and removes the loading fragment,
 * while a missing payload or a failure leaves the fragment in place showing an empty or error
 * view.
 */
package com.solrorix.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.GetHotelDetailRequest;
import com.solrorix.android.business.hotel.GetHotelDetailResponse;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.hotel.viewModel.HotelIntroductionViewModel;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.utils.StringUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

import rx.functions.Action1;

public class HotelIntroductionActivity extends BaseActivity {

    @Bind(R.id.intro_text)
    TextView introText;
    @Bind(R.id.addition_service_list)
    LinearLayout additionServiceList;
    @Bind(R.id.addition_service_layout)
    LinearLayout additionServiceLayout;
    @Bind(R.id.service_list)
    LinearLayout serviceList;
    @Bind(R.id.service_layout)
    LinearLayout serviceLayout;
    @Bind(R.id.facility_list)
    LinearLayout facilityList;
    @Bind(R.id.facility_layout)
    LinearLayout facilityLayout;
    @Bind(R.id.restaurant_list)
    LinearLayout restaurantList;
    @Bind(R.id.restaurant_layout)
    LinearLayout restaurantLayout;
    @Bind(R.id.entertainment_list)
    LinearLayout entertainmentList;
    @Bind(R.id.entertainment_layout)
    LinearLayout entertainmentLayout;
    @Bind(R.id.card_list)
    LinearLayout cardsList;
    @Bind(R.id.card_layout)
    LinearLayout cardsLayout;

    /**
     * Hotel id from the "id" extra, 0 when absent; it is the only value copied into the detail
     * request.
     */
    int hotelId;
    String hotelName;

    HotelIntroductionViewModel mHotelIntroductionViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_introduction_fragment);
        ButterKnife.bind(this);

        mHotelIntroductionViewModel = new HotelIntroductionViewModel(this);
        hotelId = getIntent().getIntExtra("id", 0);
        hotelName = getIntent().getStringExtra("name");

        setUpToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showLoadingFragment();
    }

    @BusReceiver
    public void onIntegerEvent(String evetnCode) {
        if (evetnCode.equals("HotelIntroductionActivity")) {
            getHotelDetail();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void getHotelDetail() {
        // The loading fragment is looked up once, before subscribing, and both callbacks use this
        // captured reference. If it is not found, failures and empty responses change nothing on
        // screen.
        final LoadingFragment fragment = (LoadingFragment)getFragmentManager().findFragmentByTag("LoadingFragment");
        GetHotelDetailRequest requset = new GetHotelDetailRequest();
        requset.hotelId = hotelId;

        mHotelIntroductionViewModel.getHotelDetail(requset)
            .subscribe(new Action1<GetHotelDetailResponse>() {
                @Override
                public void call(GetHotelDetailResponse getHotelDetailResponse) {

                    // A response with no data keeps the loading fragment visible and switches it
                    // to the empty view with the default message, instead of filling the sections.
                    if (getHotelDetailResponse.data == null) {
                        if (fragment != null) {
                            fragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                        }
                        return;
                    }

                    setIntroductionDetail(getHotelDetailResponse);

                    // Sections are filled before the loading fragment is removed, so the fade-out
                    // reveals content that is already populated.
                    hideLoadingFragment();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(final Throwable throwable) {
                    // Only RequestErrorThrowable reaches the error view. Any other throwable
                    // switches the loading fragment to the empty view with the default message.
                    invalidateOptionsMenu();
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable)throwable;
                        if (fragment != null) {
                            fragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                        }
                    } else if (fragment != null) {
                        fragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                    }
                }
            });
    }

    /**
     * Requires a non-null data payload, which the success callback checks first. Each list section
     * follows one pattern: if its string is empty the whole section layout is hidden, otherwise
     * the view model fills the section's list container from the string.
     */
    private void setIntroductionDetail(GetHotelDetailResponse getHotelDetailResponse) {
        String openData = getHotelDetailResponse.data.openingDate;
        String decoData = getHotelDetailResponse.data.decoDate;
        String intro = getHotelDetailResponse.data.intro;

        // The view model combines the opening date, the deco date and the intro into the single
        // intro text.
        introText.setText(mHotelIntroductionViewModel.getHotelIntro(openData, decoData, intro));

        String additionData = getHotelDetailResponse.data.additionalService;
        // Unlike the other sections, additional services are also hidden when the localized none
        // string ends with the received text, for example when the text equals that string.
        if (StringUtils.isEmpty(additionData) || getString(R.string.none).endsWith(additionData)){
            additionServiceLayout.setVisibility(View.GONE);
        } else {
            mHotelIntroductionViewModel.pushStringToList(additionData, additionServiceList);
        }

        String serviceData = getHotelDetailResponse.data.service;
        if (StringUtils.isEmpty(serviceData)){
            serviceLayout.setVisibility(View.GONE);
        } else {
            mHotelIntroductionViewModel.pushStringToList(serviceData, serviceList);
        }

        String facilityData = getHotelDetailResponse.data.facility;
        if (StringUtils.isEmpty(facilityData)){
            facilityLayout.setVisibility(View.GONE);
        } else {
            mHotelIntroductionViewModel.pushStringToList(facilityData, facilityList);
        }

        // Restaurant entries come from the tocateringken field.
        String restaurantData = getHotelDetailResponse.data.tocateringken;
        if (StringUtils.isEmpty(restaurantData)){
            restaurantLayout.setVisibility(View.GONE);
        } else {
            mHotelIntroductionViewModel.pushStringToList(restaurantData, restaurantList);
        }

        String entertainmentData = getHotelDetailResponse.data.recreation;
        if (StringUtils.isEmpty(entertainmentData)){
            entertainmentLayout.setVisibility(View.GONE);
        } else {
            mHotelIntroductionViewModel.pushStringToList(entertainmentData, entertainmentList);
        }

        String cardsData = getHotelDetailResponse.data.creditCard;
        if (StringUtils.isEmpty(cardsData)){
            cardsLayout.setVisibility(View.GONE);
        } else {
            mHotelIntroductionViewModel.pushStringToList(cardsData, cardsList);
        }
    }

    private void showLoadingFragment() {
        // The tag passed to newInstance is the string onIntegerEvent waits for. The
        // "LoadingFragment" tag is how getHotelDetail and hideLoadingFragment find this fragment
        // again.
        LoadingFragment mLoadingFragment = LoadingFragment.newInstance("HotelIntroductionActivity");
        getFragmentManager().beginTransaction()
            .add(R.id.loading_fragment, mLoadingFragment, "LoadingFragment")
            .commitAllowingStateLoss();
    }

    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            // The removal uses enter animation 0 and a fade-out exit. commitAllowingStateLoss lets
            // the removal go through when the response arrives after the activity's state has been
            // saved, where a plain commit would throw.
            getFragmentManager().beginTransaction().setCustomAnimations(
                0, android.R.animator.fade_out).remove(fragment)
                .commitAllowingStateLoss();
        }
    }

}
