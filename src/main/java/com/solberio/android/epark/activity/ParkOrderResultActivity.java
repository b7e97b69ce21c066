/*
 * Shows the result of a parking order and its follow-up actions. onCreate reads the tag, dateTime
 * and timeString extras. It picks the title and which of the cancel or pick-now buttons to show,
 * and displays the parking time with an allotment time 15 minutes earlier. Clicks open
 * confirmation dialogs or an order-time fragment, and date and time pickers are layered on top.
 * isDatePickerShown and isTimePickerShown let onBackPressed close the topmost piece first. Request
 * methods read the orderNumber extra, plus terminalName or the shown time, and hand the progress
 * dialog to their handlers.
 */
package com.solberio.android.epark.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.epark.ChangeTimeRequest;
import com.solberio.android.business.epark.OrderCancelRequest;
import com.solberio.android.business.epark.PickCarRequest;
import com.solberio.android.business.epark.PickupTimeRequest;
import com.solberio.android.epark.api.ParkApi;
import com.solberio.android.epark.fragment.DatePickerFragment;
import com.solberio.android.epark.fragment.ParkOrderTimeFragment;
import com.solberio.android.epark.fragment.ParkTimeFragment;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.manager.AccountHelper;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.util.Date;

/**E停车订单结果页
 * 
 */
public class ParkOrderResultActivity extends BaseActivity {

	/**
	 * Values of the "tag" intent extra read in onCreate; a missing extra gives TYPE_BOOKING (0).
	 * refreshTitle treats any value other than 0 or 2 like TYPE_ORDER.
	 */
	public static final int TYPE_BOOKING = 0;
	public static final int TYPE_ORDER = 1;
	public static final int TYPE_PICK_UP = 2;

	@Bind(R.id.time_view) TextView parkingTimeText;
	@Bind(R.id.allot_park_time) TextView allotParkTime;
	@Bind(R.id.success_title) TextView successTitle;
	@Bind(R.id.cancel_order_btn) PaperButton cancelBtn;
	@Bind(R.id.pick_car_now_btn) PaperButton pickNowBtn;
	@Bind(R.id.phone_layout) LinearLayout phoneLayout;

	ParkOrderTimeFragment timeFragment;
	
	/**
	 * Set only by the show methods and cleared by the hide methods; onBackPressed checks them to
	 * close an open picker before anything else.
	 */
	private boolean isDatePickerShown = false;
	private boolean isTimePickerShown = false;
	private DatePickerFragment datePickerFragment;
	
	/**
	 * orderDate is today's date and seeds both pickers; selectedDateTime and timeString hold the
	 * order's date and time as passed in.
	 */
	DateTime orderDate;
	DateTime selectedDateTime;
	String timeString = "";
	int orderType;

	@OnClick(R.id.select_time_layout) public void toChangeTime(){
		showTimeFragment();
	}

	@OnClick(R.id.cancel_order_btn) public void cancelPark(){
		confirmCancel();
	}

	@OnClick(R.id.pick_car_now_btn) public void pickCar(){
		confirmPickNow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_order_result_layout);
		ButterKnife.bind(this);
		
		initStatusBar();
		this.getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
		this.getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));

		// Today's Date is formatted by DateUtils and parsed back into a date4j DateTime.
		orderDate = new DateTime(DateUtils.formatDate(new Date()));
		orderType = getIntent().getIntExtra("tag", 0);
        selectedDateTime = new DateTime(getIntent().getStringExtra("dateTime"));
		timeString = getIntent().getStringExtra("timeString");

		// Hides the phone row when the stored phone number is the empty string.
		if (AccountHelper.getPhoneNumber(getApplicationContext()).equals("")){
			phoneLayout.setVisibility(View.GONE);
		}

		refreshTitle();
		// showAllotTime joins selectedDateTime's string form and timeString with a space and
		// parses them as one date-time.
		showAllotTime(selectedDateTime + "", timeString);
	}

	@Override
	public void onBackPressed() {
		// Closes the date picker first, then the time picker, then the order-time fragment; only
		// when none is open does the default back action run.
		if (isDatePickerShown){
			hideDatePicker();
		} else if (isTimePickerShown){
			hideTimePicker();
		} else {
			Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
			if (fragment != null && fragment.isAdded()){
				hideTimeFragment();
			} else {
				super.onBackPressed();
			}
		}
	}
	private void refreshTitle(){
		// Pick-up orders show only the pick-now button. Booking and order results show only the
		// cancel button, and the booking title is filled from the airportText extra.
		if (orderType == TYPE_PICK_UP){
            successTitle.setText(getResources().getString(R.string.pick_order_success));
            successTitle.setTextColor(getResources().getColor(R.color.red));
            cancelBtn.setVisibility(View.GONE);
            pickNowBtn.setVisibility(View.VISIBLE);
        } else {
			cancelBtn.setVisibility(View.VISIBLE);
			pickNowBtn.setVisibility(View.GONE);
            if (orderType == TYPE_BOOKING){
                successTitle.setText(String.format(getString(R.string.park_booking_airport),getIntent().getStringExtra("airportText")));
                successTitle.setTextColor(getResources().getColor(R.color.dark_gray));
				successTitle.setTextSize(18);
            } else {
                successTitle.setText(getResources().getString(R.string.park_order_success));
                successTitle.setTextColor(getResources().getColor(R.color.parking_normal));
            }
        }
	}
	final void showAllotTime(String rentDate, String rentTime){
		// Example: a rent time of 10:30 gives an allotment time of 10:15, because 15 * 60 * 1000 =
		// 900000 ms is subtracted.
		Date rent = DateUtils.parseDateTime(rentDate + " " + rentTime);
		Date allot = new Date(rent.getTime() - 15 * 60 * 1000);
		String timeText = DateUtils.formatTime(allot);
		SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.park_booking_allot_time), timeText));
		// Both spans cover timeText starting at index 3, so they line up only if the resource text
		// puts the time placeholder after exactly three characters.
		builder.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new AbsoluteSizeSpan(16, true), 3, 3 + timeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		allotParkTime.setText(builder);
		// The full rent date-time shown here is later read back from this view by
		// requestChangeTime and requestPickupTime as the time to send.
		parkingTimeText.setText(DateUtils.formatDateTime(rent));
	}
    private void showTimeFragment(){
		timeFragment = new ParkOrderTimeFragment();

		timeFragment.setSourceType(2);
		timeFragment.setDateTime(selectedDateTime, timeString);
        timeFragment.setListener(new OrderTimeListener(this));
		// Added under the tag that onBackPressed and hideTimeFragment look up, and put on the back
		// stack so popBackStack removes it. commitAllowingStateLoss lets the commit go through
		// even after the activity state is saved.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
				.add(R.id.date_and_time_result, timeFragment, "ParkOrderTimeFragment")
				.addToBackStack(null).commitAllowingStateLoss();
		this.getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));

	}

	/**
	 * Pops the back-stack entry from showTimeFragment, which also removes the fragment.
	 */
	final void hideTimeFragment() {
		Fragment fragmen = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
		if (fragmen != null) {
			getFragmentManager().popBackStack();
		}
		// Restores the title that onCreate set.
		this.getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
	}

	
	/**-----------------日历控件------------------------- */
	private void createDatePicker(){
		// Each call creates and adds a new DatePickerFragment, added hidden so that showDatePicker
		// can reveal it with the slide-in animation.
		datePickerFragment = new DatePickerFragment();
		datePickerFragment.setListener(new DateSelectListener(this));
		datePickerFragment.setListener(new DateCloseListener(this));
		getFragmentManager().beginTransaction()
				.add(R.id.date_picker_layout_result, datePickerFragment, "DatePickerFragment")
				.hide(datePickerFragment)
				.commitAllowingStateLoss();
	}
	
	public void showDatePicker(){
		createDatePicker();
		datePickerFragment.setDate(orderDate, null);
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_bottom, 0)
				.show(datePickerFragment)
				.commitAllowingStateLoss();
		isDatePickerShown = true;
	}
	public void hideDatePicker(){
		// Hides rather than removes the fragment, after resetting its date to orderDate.
		// datePickerFragment must already exist, which holds when this is reached through
		// onBackPressed, because only showDatePicker sets isDatePickerShown.
		datePickerFragment.setDate(orderDate, null);
		getFragmentManager().beginTransaction()
				.setCustomAnimations(0, R.animator.slide_out_bottom)
				.hide(datePickerFragment)
				.commitAllowingStateLoss();
		isDatePickerShown = false;
	}
	
	/**-----------------时间控件------------------------- */
	public void showTimePicker(){

		// This local shadows the timeFragment field, which holds the ParkOrderTimeFragment; the
		// picker is only found again through its tag.
		final ParkTimeFragment timeFragment = new ParkTimeFragment();
		timeFragment.setDate(orderDate);
		timeFragment.setListener(new TimeSelectListener(this));
		timeFragment.setListener(new TimeCloseListener(this));
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
				.add(R.id.time_picker_layout_result, timeFragment, "ParkTimeFragment")
				.hide(timeFragment)
				.commitAllowingStateLoss();

		// The fragment was added hidden above, and is shown here in a separate transaction that
		// carries the slide_in_bottom animation.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(R.animator.slide_in_bottom, 0)
				.show(timeFragment)
				.commitAllowingStateLoss();

		isTimePickerShown = true;
	}

	public void hideTimePicker(){
		// Unlike hideDatePicker, this removes the picker, so showTimePicker builds a new one each
		// time.
		Fragment fragmen = getFragmentManager().findFragmentByTag("ParkTimeFragment");
		if (fragmen != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_bottom)
					.remove(fragmen)
					.commitAllowingStateLoss();
		}
		isTimePickerShown = false;
	}

	private void confirmCancel(){
		AlertDialog dlg = DialogHelper.createDialog(this, getResources().getString(R.string.confirm_cancel_park_order),
				new CancelErrorCallback(this));
		dlg.show();
	}

	private void confirmPickNow(){
		AlertDialog dlg = DialogHelper.createDialog(this, getResources().getString(R.string.confirm_pick_now),
				new CountdownTask(this));
		dlg.show();
	}
	
	/**发起提车请求 */
	private void requestPickCar(final ProgressDialogFragment progressDialog){
		PickCarRequest request = new PickCarRequest();
		// Uses the same two extras that checkOrderParams validates.
		request.orderNumber = getIntent().getStringExtra("orderNumber");
		request.terminalName = getIntent().getStringExtra("terminalName");
		
		ParkApi.pickCar(request).subscribe(new FragmentHandler(this, progressDialog),
				new DetailErrorCallback(this, progressDialog));
	}
	
	/**发起取消订单请求
	 * @param progressDialog*/
	final void requestCancelOrder(final ProgressDialogFragment progressDialog){
		OrderCancelRequest request = new OrderCancelRequest();
		request.orderNumber = getIntent().getStringExtra("orderNumber");
		
		ParkApi.cancelOrder(request).subscribe(new CancelOrderResponseHandler(this, progressDialog),
				new CancelOrderErrorHandler(this, progressDialog));
	}

	/**
	 * 发起更改时间请求
	 */
	final void requestChangeTime(final ProgressDialogFragment progressDialog){
		ChangeTimeRequest request = new ChangeTimeRequest();
		request.orderNumber = getIntent().getStringExtra("orderNumber");
		// Sends whatever time parkingTimeText currently shows, so the view must hold the new time
		// before this is called.
		request.parkTime = parkingTimeText.getText().toString();
		ParkApi.changeTime(request).subscribe(new ChangeTimeResponseHandler(this, progressDialog), new ChangeTimeErrorHandler(this, progressDialog));
	}

	/**
	 * 发起取车时间请求
	 */
	final void requestPickupTime(final ProgressDialogFragment progressDialog){
		PickupTimeRequest request = new PickupTimeRequest();
		request.orderNumber = getIntent().getStringExtra("orderNumber");
		// Also sends the displayed time text.
		request.pickupTime = parkingTimeText.getText().toString();
		ParkApi.setPickupTime(request).subscribe(new PickupTimeResponseHandler(this, progressDialog), new PickupTimeErrorHandler(this, progressDialog));
	}

	final boolean checkOrderParams(){
		// Checks orderNumber before terminalName and reports only the first missing one, each
		// through its own message dialog; true means both extras are non-empty.
		if (StringUtils.isEmpty(getIntent().getStringExtra("orderNumber"))){
			MessageDialogFragment fragment = new MessageDialogFragment();
			fragment.setMessage(getResources().getString(R.string.order_num_null));
			fragment.show(getFragmentManager(), "");
			return false;
		}
		if (StringUtils.isEmpty(getIntent().getStringExtra("terminalName"))){
			MessageDialogFragment fragment = new MessageDialogFragment();
			fragment.setMessage(getResources().getString(R.string.terminal_null));
			fragment.show(getFragmentManager(), "");
			return false;
		}
		return true;
	}

	//客服电话onclik
	public void customer_service_click(View view) {
		// CallPhoneListener is handed to the customer-service dialog as its listener.
		CallPhoneListener phoneListener = new CallPhoneListener(this);
		AlertDialog dlg = DialogHelper.createDialog(this, getString(R.string.customer_service), phoneListener);
		dlg.show();
	}
}
