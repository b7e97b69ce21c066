/*
 * Lets the user submit a car pickup for an existing order, either now or at a chosen time. Order
 * number, airport, terminal and flight come from Intent extras, and the city list loads when a bus
 * event carries this class's name. Selector fragments for airport, date/time, date and time are
 * stacked over the form. onBackPressed closes them topmost first using tags and two visibility
 * flags. Both submit paths check the order, then send a request through ParkApi to success and
 * error callbacks.
 */
package com.solberio.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.epark.Airport;
import com.solberio.android.business.epark.CityListRequest;
import com.solberio.android.business.epark.CityModel;
import com.solberio.android.business.epark.PickCarRequest;
import com.solberio.android.business.epark.PickCarRequest2;
import com.solberio.android.business.epark.Terminal;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.epark.api.ParkApi;
import com.solberio.android.epark.fragment.DatePickerFragment;
import com.solberio.android.epark.fragment.ParkOrderTimeFragment;
import com.solberio.android.epark.fragment.ParkSelectAirportFragment;
import com.solberio.android.epark.fragment.ParkTimeFragment;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class PickCarActivity extends BaseActivity {
	//请求返回的所有的城市，在这里需要筛选出符合城市名称的和机场名称的机场
	private ArrayList<CityModel> cities;

	private ParkSelectAirportFragment airportFragment;//选择航站楼fragment
	/**
	 * Set by filterCitiesByAirport to the last airport whose name contains airportName.
	 */
	Airport selectedAirport;//选择的航站楼

	private DatePickerFragment datePickerFragment;//选择日期fragment
	/**
	 * Needed because the date picker is hidden rather than removed, so a tag lookup cannot tell
	 * whether it is on screen.
	 */
	private boolean datePickerShown = false;

	ParkOrderTimeFragment orderTimeFragment;//选择日期和时间集合fragment

	/**
	 * Counterpart of datePickerShown for the time selector, kept in step by showTimeSelector and
	 * hideTimeSelector.
	 */
	private boolean timeSelectorShown = false;//是否显示了选择时间fragment
	String selectedTime = "";//选择的时间
	DateTime selectedDateTime;
	/**
	 * Starting date for the date and time pickers, set to the current moment in onCreate.
	 */
	DateTime pickDateTime;//接送日期
	//UI
	@Bind(R.id.pick_building_text)
	TextView pickBuildingText;//停车楼
	@Bind(R.id.pick_time_text)
	TextView pickTimeText;//停车时间
	@Bind(R.id.phone_layout)
	LinearLayout phoneLayout;
	//页面变量
	private String airportName = "";
	/**
	 * Only its name is filled, from the terminalName extra; validateOrder, submitOrder and
	 * confirmPickNow all read it.
	 */
	Terminal terminal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_car_layout);
		ButterKnife.bind(this);
		initActionBar();
		getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
		// DateUtils turns the current time into a string that date4j's DateTime is built from.
		pickDateTime = new DateTime(DateUtils.format(new Date()));

		Intent intent = getIntent();
		airportName = intent.getStringExtra("pickAirport");
		terminal = new Terminal();
		terminal.name = intent.getStringExtra("terminalName");
		pickBuildingText.setText(airportName + terminal.name);
		// The phone row is hidden when the account has no stored phone number.
		if (AccountHelper.getPhone(getApplicationContext()).equals(""))
			this.phoneLayout.setVisibility(View.GONE);
		//显示loading动画
		showLoading();
	}
	/** 点击选择航站楼*/
	@OnClick(R.id.pick_building_select)
	public void buildingSelect(){
		showAirportSelector();
	}
	/** 点击日期和时间*/
	@OnClick(R.id.pick_date_and_time)
	public void pickDateAndTime(){
		showOrderTimePicker();
	}
	/**
	 * 现在取车
	 */
	@OnClick(R.id.submit_pick_btn_now)
	public void pickCarNow() {
			showPickNowConfirm();
	}


	/**
	 * 接送机
	 */
	@OnClick(R.id.submit_pick_btn)
	public void pickCar() {
		//验证订单
		if (validateOrder(false)) {
			final ProgressDialogFragment progress = new ProgressDialogFragment();
			progress.setCancelable(false);
			progress.setMessage(getString(R.string.submit));
			// The dialog is not cancelable, so it stays up until the callbacks that receive it
			// from submitOrder act on it.
			progress.show(getFragmentManager(), "");
			submitOrder(progress);
		}

	}


	@Override
	public void onBackPressed() {
		// The checks close the topmost overlay first; the same variable is reused for the airport
		// lookup.
		Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
		if (timeFragment != null && timeFragment.isAdded()) {
			hideOrderTimePicker();
		} else if ((timeFragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment")) != null
				&& timeFragment.isAdded()) {
			hideAirportSelector();
		} else if (datePickerShown) {
			hideDatePicker();
		} else if (timeSelectorShown) {
			hideTimeSelector();
		} else {
			super.onBackPressed();
		}
	}

	@BusReceiver
	public void onRefreshEvent(final String key) {
		if (key.equals(PickCarActivity.class.getName())) {
			loadCities();
		}
	}

	//加载城市
	private void loadCities() {
		// Both callbacks receive the activity, so results come back to it asynchronously.
		ParkApi.getCityList(new CityListRequest()).subscribe(new CityListSuccessCallback(this), new CityListErrorCallback(this));
	}


	//过滤出城市对应的机场
	private void filterCitiesByAirport(ArrayList<CityModel> cities) {
		// The field is replaced before the empty check, so empty input leaves an empty list, not
		// the old one.
		this.cities = new ArrayList<CityModel>();
		if (cities == null || cities.size() == 0) {
			return;
		}
		for (CityModel city : cities) {
			for (Airport airport : city.airports) {
				// Matching is a substring test: with airportName "Pudong", an airport named
				// "Shanghai Pudong" matches. A city is added once per matching airport, so a city
				// with two matches appears twice.
				if (airport.name.contains(airportName)) {
					this.cities.add(city);
					selectedAirport = airport;//默认选中该机场
				}
			}
		}
	}

	//加载Loading动画
	private void showLoading() {
		setLoadingProgress(R.id.pick_loading_layout, PickCarActivity.class.getName(), ContextCompat.getColor(getApplicationContext(), R.color.parking_normal));
	}

	//隐藏Loading动画
	final void hideLoading() {
		Fragment loading = getFragmentManager().findFragmentByTag("LoadingFragment");
		if (loading != null) {
			// commitAllowingStateLoss lets this run from an async callback even after the activity
			// state is saved.
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, android.R.animator.fade_out)
					.remove(loading)
					.commitAllowingStateLoss();
		}
	}

	//显示日期和时间fragment
	private void showOrderTimePicker() {
		// A new fragment is built on each open and receives the current selections. Its tag is
		// what onBackPressed and hideOrderTimePicker look up.
		orderTimeFragment = new ParkOrderTimeFragment();
		orderTimeFragment.setSourceType(4);
		orderTimeFragment.setDateTime(selectedDateTime, selectedTime);
		orderTimeFragment.setListener(new OrderTimeSelectedCallback(this));
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
				.add(R.id.pick_time_layout, orderTimeFragment, "ParkOrderTimeFragment")
				.commitAllowingStateLoss();
		getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
	}
	//隐藏日期和时间fragment
	public void hideOrderTimePicker() {
		Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
		if (timeFragment != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(timeFragment)
					.commitAllowingStateLoss();
		}
		// Restores the title that showOrderTimePicker replaced.
		getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
	}
	//显示选择机场的fragment
	private void showAirportSelector() {
		airportFragment = new ParkSelectAirportFragment();
		// Receives the filtered city list, which is still null if the cities have not loaded yet.
		airportFragment.setData(cities, null, 2);
		airportFragment.setListener(new AirportSelectedCallback(this));
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
				.add(R.id.pick_building_layout, airportFragment, "ParkSelectAirportFragment")
				.commitAllowingStateLoss();
		getSupportActionBar().setTitle(getResources().getString(R.string.park_select_airport));
	}
	//隐藏选择机场的fragment
	public void hideAirportSelector() {
		Fragment selector = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
		if (selector != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_right)
					.remove(selector)
					.commitAllowingStateLoss();
		}
		getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
	}

	//初始化日期选择器
	private void initDatePicker() {
		// A fresh fragment is added already hidden, so showDatePicker can reveal it with its own
		// animation.
		datePickerFragment = new DatePickerFragment();
		datePickerFragment.setListener(new DatePickedCallback(this));
		datePickerFragment.setCancelListener(new DatePickCancelCallback(this));

		getFragmentManager().beginTransaction()
				.add(R.id.pick_date_picker_layout, datePickerFragment, "DatePickerFragment")
				.hide(datePickerFragment)
				.commitAllowingStateLoss();
	}

	//显示日期选择器
	public void showDatePicker() {
		// Each show builds a new picker, and the picker is reset to pickDateTime before it
		// appears.
		initDatePicker();
		datePickerFragment.setDateTime(pickDateTime, null);
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_bottom, 0)
				.show(datePickerFragment)
				.commitAllowingStateLoss();
		datePickerShown = true;
	}

	//隐藏日期选择器
	public void hideDatePicker() {
		// Assumes showDatePicker ran first; datePickerFragment is null until then.
		datePickerFragment.setDateTime(pickDateTime, null);
		getFragmentManager().beginTransaction()
				.setCustomAnimations(0, R.animator.slide_out_bottom)
				.hide(datePickerFragment)
				.commitAllowingStateLoss();
		datePickerShown = false;
	}

	//显示时间选择器
	public void showTimeSelector() {
		// The fragment is added hidden in one transaction and shown in a second, so the show plays
		// the slide-in-bottom animation.
		ParkTimeFragment timeFragment = new ParkTimeFragment();
		timeFragment.setDate(pickDateTime);
		timeFragment.setListener(new TimeSelectedCallback(this));
		timeFragment.setCancelListener(new TimeSelectCancelCallback(this));
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
				.add(R.id.pick_time_select_layout, timeFragment, "ParkTimeFragment")
				.hide(timeFragment)
				.commitAllowingStateLoss();
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_bottom, 0)
				.show(timeFragment)
				.commitAllowingStateLoss();
		timeSelectorShown = true;
	}

	//隐藏时间选择器
	public void hideTimeSelector() {
		// Unlike the date picker, the time selector is removed, so each showTimeSelector builds a
		// new one.
		Fragment timeSelector = getFragmentManager().findFragmentByTag("ParkTimeFragment");
		if (timeSelector != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_bottom)
					.remove(timeSelector)
					.commitAllowingStateLoss();
		}
		timeSelectorShown = false;
	}
	//选择完机场回调
	public void onAirportSelected(Airport airport) {
		airportFragment.setSelectedAirport(selectedAirport);
	}


	final void showLoadingFailure(int height, String text) {
		// Does nothing once hideLoading has removed the loading fragment.
		Fragment loading = getFragmentManager().findFragmentByTag("LoadingFragment");
		if (loading != null) {
			((LoadingFragment) loading).showFailure(height, text, false);
		}
	}

	//提交订单
	private void submitOrder(final ProgressDialogFragment progress){
		PickCarRequest2 request = new PickCarRequest2();
		Intent intent = getIntent();
		request.orderNumber = intent.getStringExtra("orderNumber");
		// The time sent is whatever text the time row currently shows.
		request.time = pickTimeText.getText().toString();
		request.terminalName = terminal.name;
		// The flight number is only set when the extra is present and non-empty; otherwise the
		// request field keeps its default.
		if (!"".equals(intent.getStringExtra("fltNum")) && intent.getStringExtra("fltNum") != null) {
			request.flightNumber = intent.getStringExtra("fltNum");
		}
		ParkApi.submitPickCar(request).subscribe(new PickCarSubmitSuccessCallback(this,progress), new PickCarSubmitErrorCallback(this,progress));

	}
	//确认现在取车
	final void confirmPickNow(final ProgressDialogFragment progress){
		// Unlike submitOrder, this request carries no time or flight number.
		PickCarRequest request = new PickCarRequest();
		Intent intent = getIntent();
		request.orderNumber = intent.getStringExtra("orderNumber");
		request.terminalName = terminal.name;
		ParkApi.pickNow(request).subscribe(new PickNowSuccessCallback(this,progress),new PickNowErrorCallback(this,progress));
	}
	//显示现在取车确认框
	private void showPickNowConfirm(){
		// The dialog's callback holds the activity and decides whether the pickup goes ahead.
		DialogHelper.createConfirmDialog(this, getResources().getString(R.string.confirm_pick_now),
				new PickNowConfirmCallback(this)).show();
	}
	//验证订单
	private boolean validateOrder(boolean conFromPickNow) {
		// Checks run in order and stop at the first failure, so only one message shows.
		// conFromPickNow set to true skips the time check; pickCar passes false.
		MessageDialogFragment fragment;
		Intent intent = getIntent();
		// StringUtils.isEmpty is used here, while the terminal check below tests null and ""
		// directly.
		if (StringUtils.isEmpty(intent.getStringExtra("orderNumber"))) {
			fragment = new MessageDialogFragment();
			fragment.setMessage(getResources().getString(R.string.order_num_null));
			fragment.show(getFragmentManager(), "");
			return false;
		}
		if (terminal.name == null || "".equals(terminal.name)) {
			fragment = new MessageDialogFragment();
			fragment.setMessage(getResources().getString(R.string.please_select_terminal));
			fragment.show(getFragmentManager(), "");
			return false;
		}
		if (!conFromPickNow){
			if (StringUtils.isEmpty(pickTimeText.getText().toString())) {
				fragment = new MessageDialogFragment();
				fragment.setMessage(getResources().getString(R.string.please_select_order_time));
				fragment.show(getFragmentManager(), "");
				return false;
			}
		}

		return true;
	}

	/**
	 * It has the public void (View) signature that a layout android:onClick attribute needs, and
	 * the View argument is not used.
	 */
	public void customer_service_click(View view){
		DialogHelper.createConfirmDialog(this, getString(R.string.customer_service),
				new CustomerServiceCallback(this)).show();
	}
}
