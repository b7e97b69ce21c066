/*
 * Screen that shows a hotel's text introduction and its lists of extra services, services,
 * facilities, restaurants, entertainment and accepted cards. onCreate reads the hotel id and name
 * from the intent, sets up the toolbar and shows a loading fragment. The request only starts when
 * a bus message equal to this class's simple name arrives, and that is the same tag handed to
 * showLoadingFragment. The presenter fetches the details, and each non-empty field is expanded
 * into item views while empty sections are hidden. Loading and result handling go through listener
 * objects that get this activity and the loading fragment.
 */
package com.solberio.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.hotel.HotelDetailResponse;
import com.solberio.android.business.hotel.HotelIntroRequest;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.hotel.presenter.HotelIntroPresenter;
import com.solberio.android.util.StringUtils;

public class HotelIntroductionActivity extends BaseActivity {
    @Bind(R.id.intro_text) TextView introText;
    @Bind(R.id.addition_service_list) LinearLayout additionServiceList;
    @Bind(R.id.addition_service_layout) LinearLayout additionServiceLayout;
    @Bind(R.id.service_list) LinearLayout serviceList;
    @Bind(R.id.service_layout) LinearLayout serviceLayout;
    @Bind(R.id.facility_list) LinearLayout facilityList;
    @Bind(R.id.facility_layout) LinearLayout facilityLayout;
    @Bind(R.id.restaurant_list) LinearLayout restaurantList;
    @Bind(R.id.restaurant_layout) LinearLayout restaurantLayout;
    @Bind(R.id.entertainment_list) LinearLayout entertainmentList;
    @Bind(R.id.entertainment_layout) LinearLayout entertainmentLayout;
    @Bind(R.id.card_list) LinearLayout cardsList;
    @Bind(R.id.card_layout) LinearLayout cardsLayout;

    /**
     * Taken from the "name" extra and shown as the toolbar title.
     */
    String hotelName;
    /**
     * From the "id" extra, defaulting to 0 when missing. It is sent in each introduction request.
     */
    int hotelId;

    /**
     * Builds the intro text, adds item views into the lists and performs the network request.
     */
    HotelIntroPresenter hotelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_introduction_fragment);
        ButterKnife.bind(this);

        hotelPresenter = new HotelIntroPresenter(this);

        hotelId = getIntent().getIntExtra("id", 0);
        hotelName = getIntent().getStringExtra("name");

        initToolbar();
        getSupportActionBar().setTitle(hotelName);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The introduction is not requested here. loadIntroduction runs only from onBusMessage.
        showLoading();
    }

    @BusReceiver
    public void onBusMessage(String message) {
        // Other bus strings are ignored, so a repeated matching message would issue the request
        // again.
        if (message.equals(HotelIntroductionActivity.class.getSimpleName())) {
            loadIntroduction();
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

    private void loadIntroduction() {
        // The fragment is looked up before the request so the listeners can act on it later. It
        // may be null if no fragment carries that tag.
        LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());

        HotelIntroRequest hotelIntroRequest = new HotelIntroRequest();
        hotelIntroRequest.hotelId = hotelId;

        // Success and error are handled by separate listener objects constructed with this
        // activity and the loading fragment.
        hotelPresenter.getIntroduction(hotelIntroRequest).subscribe(new IntroLoadSuccessListener(this, loadingFragment),
                new IntroLoadErrorListener(this, loadingFragment));
    }

    /**
     * Fills every section from one response. Sections with no data are set to GONE and are never
     * filled.
     */
    private void bindIntroduction(HotelDetailResponse response) {
        // intro
        String openingDate = response.data.openingDate;
        String decoDate = response.data.decoDate;
        String intro = response.data.intro;

        // Opening date, decoration date and intro text are merged into one string by the
        // presenter.
        introText.setText(hotelPresenter.buildIntroText(openingDate, decoDate, intro));

        // addition service
        String additionService = response.data.additionalService;

        // The extra-service section is hidden when the value is empty, or when the localized
        // "none" string ends with it. Otherwise its items go into the list.
        if (StringUtils.isEmpty(additionService) || getString(R.string.none).endsWith(additionService)) {
            additionServiceLayout.setVisibility(View.GONE);
        } else {
            hotelPresenter.addItemViews(additionService, additionServiceList);
        }

        // service
        String services = response.data.service;

        // The remaining five sections follow one pattern: a non-empty string becomes item views in
        // its list, and an empty one hides the outer layout.
        if (!StringUtils.isEmpty(services)) {
            hotelPresenter.addItemViews(services, serviceList);
        } else {
            serviceLayout.setVisibility(View.GONE);
        }

        // facility
        String facilities = response.data.facility;

        if (!StringUtils.isEmpty(facilities)) {
            hotelPresenter.addItemViews(facilities, facilityList);
        } else {
            facilityLayout.setVisibility(View.GONE);
        }

        // restaurant
        String restaurant = response.data.tocateringken;

        if (!StringUtils.isEmpty(restaurant)) {
            hotelPresenter.addItemViews(restaurant, restaurantList);
        } else {
            restaurantLayout.setVisibility(View.GONE);
        }

        // entertainment
        String entertainment = response.data.recreation;

        if (!StringUtils.isEmpty(entertainment)) {
            hotelPresenter.addItemViews(entertainment, entertainmentList);
        } else {
            entertainmentLayout.setVisibility(View.GONE);
        }

        // card
        String cards = response.data.creditCard;

        if (!StringUtils.isEmpty(cards)) {
            hotelPresenter.addItemViews(cards, cardsList);
        } else {
            cardsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the layout slot for the loading fragment, this class's simple name and the hotel
     * colour to the shared loading helper.
     */
    private void showLoading() {
        int color = ContextCompat.getColor(this, R.color.hotel_normal_color);
        showLoadingFragment(R.id.loading_fragment, HotelIntroductionActivity.class.getSimpleName(), color);
    }

    /**
     * Removes the loading fragment with a fade-out if it is present.
     */
    final void hideLoadingFragment() {
        final Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());

        // This also returns quietly when the loading fragment was never added or was already
        // removed.
        if (fragment == null)
        {
            return;
        }

        // commitAllowingStateLoss lets the removal go through even after the activity's state has
        // been saved.
        getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
    }
}
