/*
 * Runs the flight search form: depart and arrive cities, one-way or round trip, departure and
 * return dates, then a hand-off to the flight list. All choices live in searchHelper.searchModel,
 * which the screen reads to redraw texts. City taps open CityListActivity for a result, and
 * onActivityResult passes it to the helper. The swap button only flips isCitiesSwapped and
 * animates; refreshCityNames later swaps the model once, and isModelSwapped tracks that. Date taps
 * set isBackDateSelected before adding a DatePickerFragment, and search checks the city pair
 * before saving history and opening FlightListActivity.
 */
package com.solberio.android.flight.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.CityListActivity;
import com.solberio.android.R;
import com.solberio.android.business.flight.FlightCityModel;
import com.solberio.android.common.PersonManager;
import com.solberio.android.di.flight.FlightComponent;
import com.solberio.android.enumtype.BusinessEnum;
import com.solberio.android.flight.helper.FlightSearchHelper;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.HistoryCityStore;
import com.solberio.android.util.DateUtils;

import javax.inject.Inject;

public class FlightSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	public final static String TAG = "FlightSearchActivity";

	@Bind(R.id.edit_arrive_city_layout) LinearLayout mLayoutEditArriveCity;
	@Bind(R.id.edit_depart_city_layout) LinearLayout mLayoutEditDepartCity;
	@Bind(R.id.edit_arrive_city) TextView mTvArriveCity;
	@Bind(R.id.edit_depart_city) TextView mTvDepartCity;
	@Bind(R.id.search_date) TextView mTvDate;
	@Bind(R.id.back_date) TextView mTvBackDate;
	@Bind(R.id.arrive_hint) TextView mTvArriveHint;
	@Bind(R.id.depart_hint) TextView mTvDepartHint;
	@Bind(R.id.spinner_way_type) AppCompatSpinner mSpinnerWayType;
	@Bind(R.id.phone_layout) LinearLayout phoneLayout;

	LinearLayout backDataLayout;

	@Inject FlightSearchHelper searchHelper;

	/**
	 * Tells onCitySelected and openCityList which field the next city result fills; each city tap
	 * sets it before opening the list.
	 */
	private boolean isArriveCityEdit;

	/**
	 * Chooses which date showDatePicker edits; dataPicker clears it and backData sets it.
	 */
	boolean isBackDateSelected;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// Position 0 means one-way and any other position means round trip; e.g. position 1 sets
		// isOneway to false, so updateDates will also write the return date.
		if (parent == mSpinnerWayType) {
			searchHelper.searchModel.isOneway = (position == 0);

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_search_fragment);

		ButterKnife.bind(this);
		initToolbar();

		if (getSupportActionBar() != null){
			getSupportActionBar().setTitle(getResources().getString(R.string.flight_search_title));
		}

		backDataLayout = (LinearLayout)findViewById(R.id.back_data_layout);
		TabLayout tabLayout = (TabLayout)findViewById(R.id.sliding_tabs);
		// All the remaining setup, including helper init, data load and the spinner, runs only
		// when the layout has sliding_tabs.
		if (tabLayout != null) {
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
			tabLayout.setBackground(getResources().getDrawable(R.color.blue));

			// ARGB colours for normal and selected tab text.
			tabLayout.setTabTextColors(0xffeeeeee, 0xffffffff);
			tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_single_way)));
			tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_round_way)));
			tabLayout.setOnTabSelectedListener(new TabSelectListener(this));
			mTvDate.setFocusable(true);
			mTvDate.setFocusableInTouchMode(true);
			mTvDate.requestFocus();
			mTvBackDate.setFocusable(true);
			mTvBackDate.setFocusableInTouchMode(true);
			mTvBackDate.requestFocus();
			// This order matters: init precedes loadSearchData, and both precede refreshCityNames
			// and updateDates, which read searchModel.
			searchHelper.init(this.getApplicationContext());
			initSearchData();
			refreshCityNames();
			updateDates();
			setupWayTypeSpinner();
			// Hides the phone row when the stored phone number is empty.
			if (com.solberio.android.common.AccountHelper.getPhoneNumber(getApplicationContext()).equals("")){
				phoneLayout.setVisibility(View.GONE);
			}
		}
	}

    @Override
    protected void onRestart() {
        super.onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (isCitiesSwapped) {
				searchHelper.checkDisplayName();
				if (searchHelper.useDisplayName) {
					mTvDepartCity.setText(searchHelper.searchModel.departCity.displayName);
					mTvArriveCity.setText(searchHelper.searchModel.arriveCity.displayName);
				} else {
					mTvDepartCity.setText(searchHelper.searchModel.departCity.cityName);
					mTvArriveCity.setText(searchHelper.searchModel.arriveCity.cityName);
				}
			}
			if (isModelSwapped) {
				FlightCityModel tmp = searchHelper.searchModel.departCity;
				searchHelper.searchModel.departCity = searchHelper.searchModel.arriveCity;
				searchHelper.searchModel.arriveCity = tmp;
				isModelSwapped = false;
			}
			searchHelper.onCitySelected(isArriveCityEdit, data);
			refreshCityNames();
		}
	}

	@Override
	public void injectDependencies() {
		// searchHelper stays null until this has run; a new component is built on every call.
		FlightComponent component = com.solberio.android.di.flight.DaggerFlightComponent
				.builder()
				.flightModule(new com.solberio.android.di.flight.FlightModule())
				.build();

		component.inject(this);
	}

	@OnClick(R.id.search_date_layout)
	void dataPicker(){
		isBackDateSelected = false;
		showDatePicker();
	}

	@OnClick(R.id.back_data_layout)
	void backData(){
		isBackDateSelected = true;
		showDatePicker();
	}

	@OnClick(R.id.edit_depart_city_layout)
	void editaDepartCity(){
		isArriveCityEdit = false;
		openCityList();
	}
	@OnClick(R.id.text_change)
	void cityChang(){
		toggleCitySwap();
	}

	@OnClick(R.id.edit_arrive_city_layout)
	void editArriveCity(){
		isArriveCityEdit = true;
		openCityList();
	}
	@OnClick(R.id.search_btn)
	public void search() {
		// The person list is cleared on every tap, even when validation then fails.
		PersonManager.getInstance().clear();
		if (validateCities()) {
			saveSelectedCities();
		}
	}

	private void saveSelectedCities(){
		HistoryCityStore store = new HistoryCityStore(this);
		// Depart goes to history slot 0 and arrive to slot 1, before the list opens.
		store.save(searchHelper.searchModel.departCity, 0);
		store.save(searchHelper.searchModel.arriveCity, 1);
		openFlightList();
	}

	private void openFlightList() {
		startActivity(new Intent(this, FlightListActivity.class));
	}

	/**
	 * Three cases are rejected, each with a dialog and a false result: equal cityCode values, both
	 * names containing the flight_SH string (city_error_2), or both containing the flight_BJ
	 * string (also city_error_2).
	 */
	private boolean validateCities() {
		//Validate: Accurate to city level, no depc == arrc.
		boolean valid = false;

		if (searchHelper.searchModel.arriveCity.cityCode.equals(searchHelper.searchModel.departCity.cityCode)) {
			MessageDialogFragment dialog = new MessageDialogFragment();
			dialog.setMessage(getString(R.string.city_error));
			dialog.show(getFragmentManager(), "");
		} else if (searchHelper.searchModel.arriveCity.cityName.contains(getString(R.string.flight_SH))
				&& searchHelper.searchModel.departCity.cityName.contains(getString(R.string.flight_SH))) {
			MessageDialogFragment dialog = new MessageDialogFragment();
			dialog.setMessage(getString(R.string.city_error_2));
			dialog.show(getFragmentManager(), "");
		} else if (searchHelper.searchModel.arriveCity.cityName.contains(getString(R.string.flight_BJ))
				&& searchHelper.searchModel.departCity.cityName.contains(getString(R.string.flight_BJ))) {
			MessageDialogFragment dialog = new MessageDialogFragment();
			dialog.setMessage(getString(R.string.city_error_2));
			dialog.show(getFragmentManager(), "");
		} else {
			valid = true;
		}
		return valid;
	}

	private boolean isCitiesSwapped = false;

	private boolean isModelSwapped = false;

	/**
	 * Flips the swap flag and moves both city layouts across half the screen width plus 15 pixels.
	 * For example, with width 1080, depart slides 0→555 and arrive 0→-555; undoing slides 540→0
	 * and -540→0. Gravities and hint texts trade places, but the model itself is not touched here.
	 */
	private boolean toggleCitySwap() {
		isCitiesSwapped = !isCitiesSwapped;

		//Refresh
		searchHelper.refresh();
		int width = getWindowManager().getDefaultDisplay().getWidth();

		if (isCitiesSwapped) {
			animateSwap(mLayoutEditDepartCity, 0, width/2+15,
					mLayoutEditArriveCity, 0, -width/2-15);
			mTvArriveCity.setLayoutParams(createGravityParams(Gravity.START));
			mTvDepartCity.setLayoutParams(createGravityParams(Gravity.END));
			mTvArriveHint.setLayoutParams(createGravityParams(Gravity.START));
			mTvDepartHint.setLayoutParams(createGravityParams(Gravity.END));
			mTvDepartHint.setText(R.string.flight_dynamic_arr);
			mTvArriveHint.setText(R.string.depart);
		} else {
			animateSwap(mLayoutEditDepartCity, width/2, 0, mLayoutEditArriveCity, -width/2, 0);
			mTvDepartCity.setLayoutParams(createGravityParams(Gravity.START));
			mTvArriveCity.setLayoutParams(createGravityParams(Gravity.END));
			mTvDepartHint.setLayoutParams(createGravityParams(Gravity.START));
			mTvArriveHint.setLayoutParams(createGravityParams(Gravity.END));
			mTvDepartHint.setText(R.string.depart);
			mTvArriveHint.setText(R.string.flight_dynamic_arr);
		}
		return isCitiesSwapped;
	}

	/**
	 * In one-way mode the return-date text is left as it was.
	 */
	public void updateDates() {
		mTvDate.setText(searchHelper.getDepartDateText());
		if (!searchHelper.searchModel.isOneway){
			mTvBackDate.setText(searchHelper.getBackDateText());
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Redraws both dates from the model each time the screen comes back to the front.
		updateDates();
	}

	private void initSearchData() {
		searchHelper.loadSearchData();
	}

	private void refreshCityNames() {
		// With the cities swapped, this exchanges departCity and arriveCity in the model once;
		// isModelSwapped records that the model already holds the swapped order.
		if(isCitiesSwapped && !isModelSwapped) {
			FlightCityModel tmp = searchHelper.searchModel.departCity;
			searchHelper.searchModel.departCity = searchHelper.searchModel.arriveCity;
			searchHelper.searchModel.arriveCity = tmp;
			isModelSwapped = true;
		}
		// The helper picks each shown name using the swap flag.
		mTvDepartCity.setText(searchHelper.getDepartCityName(isCitiesSwapped));
		mTvArriveCity.setText(searchHelper.getArriveCityName(isCitiesSwapped));
	}

	private void setupWayTypeSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.array_way_type, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

		// Apply the adapter to the spinner
		mSpinnerWayType.setAdapter(adapter);
		mSpinnerWayType.setOnItemSelectedListener(this);
	}

	public void dismissDatePicker() {
		// Looks up the tag that showDatePicker uses; commitAllowingStateLoss lets the removal go
		// through even after state has been saved.
		Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");
		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_bottom)
					.remove(fragment).commitAllowingStateLoss();
		}
	}
	private void showDatePicker() {
		DatePickerFragment frg = new DatePickerFragment();
		frg.setMode(1);
		// Dates can be chosen up to 182 days from today. For the return date, the earliest date is
		// the departure date and the return date is preselected; otherwise the departure date is
		// preselected.
		frg.setMaxDate(DateUtils.today().plusDays(182));
		frg.setOnDatePickListener(new DatePickListener(this));
		frg.setOnCancelListener(new DatePickCancelListener(this));
		frg.setShowAnimation(true);
		if(isBackDateSelected){
			frg.setMinDate(searchHelper.searchModel.departDate);
			frg.setSelectedDate(searchHelper.searchModel.backDate, null);
		}else {
			frg.setSelectedDate(searchHelper.searchModel.departDate, null);
		}
		frg.setSelectBackDate(isBackDateSelected);
		// A new fragment is added on each tap, all under the same tag.
		getFragmentManager().beginTransaction().add(R.id.date_picker_layout111, frg ,"DatePickerFragment").commitAllowingStateLoss();
	}

	private void openCityList() {
		Intent intent = new Intent(this, CityListActivity.class);
		intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
		// True when exactly one of the two flags is set. For example, tapping the arrive layout
		// while swapped sends false, because that on-screen slot shows the depart city.
		intent.putExtra("isSelectBackCity", isCitiesSwapped != isArriveCityEdit);
		startActivityForResult(intent, 0);
	}

	private LinearLayout.LayoutParams createGravityParams(int gravity) {
		LinearLayout.LayoutParams params =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = gravity;
		return params;
	}

	/**
	 * Both layouts slide together over 200 ms with a decelerating curve.
	 */
	private void animateSwap(final View v1, float from1, float to1,
							 final View v2, float from2, float to2) {
		ObjectAnimator anim1 =
				ObjectAnimator.ofFloat(v1, "translationX", from1, to1);
		ObjectAnimator anim2 =
				ObjectAnimator.ofFloat(v2, "translationX", from2, to2);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(200);
		set.setInterpolator(new DecelerateInterpolator());
		set.playTogether(anim2, anim1);
		set.start();
	}

	/**
	 * 拨打客服电话
	 */
	public void customer_service_click(View v) {


		// Shows a confirmation dialog; confirming opens the dialer with the number filled in,
		// without placing the call.
		DialogHelper.createDialog(this, getString(R.string.customer_service), new DialogHelper.DialogListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000000000"));
				intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentPhone);
			}
		}).show();
	}
}
