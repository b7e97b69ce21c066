/*
 * A screen where the user picks passengers from a flight order, states a preferred date, time
 * window, airline and cabin class, and then submits a change request. setOrder must supply the
 * order before the view is created, because onViewCreated renders its passengers straight away.
 * The date row hands off to an outside DateListener, and setHopeDate is the public way to write a
 * chosen date back. When the user submits, validateSelection blocks an empty passenger set, and
 * submitChange copies the selected passengers and the hope fields into a ChangeRequest sent
 * through FlightApi.applyChange.
 */
package com.solberio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.flight.ChangeModel;
import com.solberio.android.business.flight.ChangePassenger;
import com.solberio.android.business.flight.ChangeRequest;
import com.solberio.android.business.flight.FlightListModel;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.FlightOrderPassengerModel;
import com.solberio.android.fragment.MessageDialogFragment;
import com.solberio.android.fragment.ProgressDialogFragment;
import com.solberio.android.flight.api.FlightApi;
import com.solberio.android.helper.AirlineHelper;
import com.solberio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class ApplyChangeFragment extends Fragment {
	public static final String TAG = "ApplyChangeFragment";
	@Bind(R.id.remarks)
	EditText mEditRemarks;
	@Bind(R.id.hope_date)
	TextView mTvHopeDate;
	@Bind(R.id.hope_time)
	TextView mTvHopeTime;
	@Bind(R.id.hope_airline)
	TextView mTvHopeAirLine;
	@Bind(R.id.hope_class)
	TextView mTvHopeClass;
	@Bind(R.id.passenger_list)
	LinearLayout mLayoutpassengerList;
	FlightOrderModel order;
	/**
	 * Starts as the current time, converted through DateUtils into a date4j DateTime.
	 * seclectHopeDate passes this value to the listener until setHopeDate replaces it.
	 */
	DateTime hopeDate = new DateTime(DateUtils.toDateTimeString(new Date()));
	AirlineHelper flightListHelper = new AirlineHelper();
	/**
	 * refreshPassengers checks each row against this list with contains, so a row's membership
	 * depends on how FlightOrderPassengerModel compares under equals.
	 */
	ArrayList<FlightOrderPassengerModel> selectedPassengers = new ArrayList<>();
	/**
	 * These four strings go into the ChangeRequest exactly as stored. Any value that is never
	 * assigned is sent as an empty string.
	 */
	String hopeDateText = "";
	String hopeTime = "";
	String hopeAirline = "";
	String hopeClass = "";
	/**
	 * A scratch slot reused while the class and time dialogs build their option lists. After those
	 * run it holds the last option built, not the user's choice.
	 */
	ChangeModel changeModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's layout params in the layout file are not resolved against
		// container.
		View view = inflater.inflate(R.layout.apply_change_layout, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The label uses a year-month-day pattern with Chinese unit characters, while hopeDateText
		// keeps YYYY-MM-DD for the request. Both are computed from the current time.
		mTvHopeDate.setText(new DateTime(DateUtils.toDateTimeString(new Date())).format("YYYY年MM月DD日"));
		hopeDateText = new DateTime(DateUtils.toDateTimeString(new Date())).format("YYYY-MM-DD");
		mTvHopeTime.setText(getString(R.string.no_limit));
		mTvHopeAirLine.setText(getString(R.string.no_limit));
		mTvHopeClass.setText(getString(R.string.no_limit));

		// refreshPassengers reads order.passengers, so a fragment shown without setOrder fails
		// here with a NullPointerException.
		refreshPassengers();
		// This registration is paired with the unregister in onDestroy, not in onDestroyView.
		com.mcxiaoke.bus.Bus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		com.mcxiaoke.bus.Bus.getDefault().unregister(this);
		// Hands the destroyed fragment to the leak watcher, so any reference that outlives it gets
		// reported.
		SolberioApplication.getRefWatcher(getActivity()).watch(this);
	}

	/**
	 * The first entry is a no-limit option with an empty airline code, followed by AirlineHelper's
	 * list in order. A chosen index i therefore maps to data.get(i), and index 0 means any
	 * airline.
	 */
	public void showAirlineDialog() {
		ArrayList<FlightListModel> data = new ArrayList<>();
		FlightListModel model = new FlightListModel();
		model.airlineCode = "";
		model.airlineName = getString(R.string.no_limit);
		data.add(model);
		data.addAll(flightListHelper.getAirlineList());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.delivery_type, null, false);
		String[] itemsName = new String[data.size()];
		for (int i = 0; i < data.size(); i++) {
			itemsName[i] = data.get(i).airlineName;
		}

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.B(R.color.blue);
		builder.x(R.color.blue);
		builder.a(R.string.select_hope_airline);
		builder.a(itemsName);
		// The listener receives the same list the names were copied from, so the selected index
		// lines up with its model.
		builder.a( new AirlineSelectListener(this,data));
		builder.i();
	}

	/**
	 * Three options, each with a displayed label in className and a separate text in changeClass.
	 * The changeClass text is empty for the no-limit option.
	 */
	public void showClassDialog() {
		ArrayList<ChangeModel> changeModels = new ArrayList<>();
		changeModel = new ChangeModel();
		changeModel.className = getString(R.string.no_limit);
		changeModel.changeClass = "";
		changeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = getString(R.string.coach_class);
		changeModel.changeClass = "经济舱";
		changeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = getString(R.string.business_or_first_class);
		changeModel.changeClass = "公务舱/头等舱";
		changeModels.add(changeModel);

		String[] itemsName = new String[changeModels.size()];
		for (int i = 0; i < changeModels.size(); i++) {
			itemsName[i] = changeModels.get(i).className;
		}

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.a(R.string.select_hope_class);
		builder.a(itemsName);
		builder.B(R.color.blue);
		builder.x(R.color.blue);
		builder.a(new ClassSelectListener(this,changeModels));
		builder.i();
	}

	/**
	 * Every row is rebuilt from scratch, so calling this again after the selection changes brings
	 * the check marks up to date.
	 */
	public void refreshPassengers() {

		mLayoutpassengerList.removeAllViews();
		for (FlightOrderPassengerModel item : order.passengers) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.apply_change_item, null, false);
			TextView mtvpassengerName = (TextView) view.findViewById(R.id.passenger_name);
			TextView mtvpassengerStaus = (TextView) view.findViewById(R.id.passenger_staus);
			AppCompatCheckBox containter = (AppCompatCheckBox) view.findViewById(R.id.check_box);
			View content = view.findViewById(R.id.content);
			RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.chang_item_layout);
			mtvpassengerName.setText(item.passengerName);
			// When the changes list is non-null, a row is selected by tapping its content area,
			// and rows are filtered by status. When it is null, every row is selectable through
			// its checkbox whatever its status.
			if(order.changes != null){
				// only ticketed or already changed passengers can apply for another change
				if (item.status == 3||item.status == 17) {
					content.setOnClickListener(new PassengerSelectListener(this,item));
					mtvpassengerStaus.setText(getStatusText(item.status));
				} else {
					// Disabled rows still show their status text, so the reason they cannot be
					// picked stays visible.
					layout.setBackgroundColor(getResources().getColor(R.color.gray_d));
					content.setEnabled(false);
					containter.setVisibility(View.GONE);
					mtvpassengerStaus.setText(getStatusText(item.status));
				}
			}else {
				containter.setOnClickListener(new PassengerCheckListener(this,item));
				mtvpassengerStaus.setText(getStatusText(item.status));
			}
			// The check state is restored from selectedPassengers because each rebuild creates new
			// views.
			if (selectedPassengers.contains(item)) {
				containter.setChecked(true);
			} else {
				containter.setChecked(false);
			}
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			mLayoutpassengerList.addView(view, -1, -2);
		}
	}

	public void setOrder(FlightOrderModel order) {
		this.order = order;
	}

	DateListener dateListener;

	/**
	 * Fired from the date row with the current hopeDate. The fragment does not pick dates itself.
	 */
	public interface DateListener {

		void onDateSelected(DateTime dateTime);

	}

	public void setDateListener(DateListener dateListener) {
		this.dateListener = dateListener;
	}

	@OnClick(R.id.hope_date_layout)
	public void seclectHopeDate() {
		// With no listener set, tapping the date row does nothing.
		if (dateListener != null) {
			dateListener.onDateSelected(hopeDate);
		}
	}

	@OnClick(R.id.hope_time_layout)
	public void seclectHopeTime() {
		showTimeDialog();
	}

	@OnClick(R.id.hope_airline_layout)
	public void seclectHopeAirLine() {

		showAirlineDialog();
	}

	@OnClick(R.id.hope_class_layout)
	public void seclectHopeClass() {
		showClassDialog();
	}

	@OnClick(R.id.apply_change_btn)
	public void applay() {
		if (validateSelection()) {
			submitChange();
		}
	}

	private void submitChange() {
		// The same progress dialog is passed to both the success and error listeners.
		ProgressDialogFragment dialog = new ProgressDialogFragment();
		dialog.setMessage(getString(R.string.send_submit));
		dialog.show(getFragmentManager(), "");

		// Only the id and name of each selected passenger go into the request.
		ArrayList<ChangePassenger> changePassengers = new ArrayList<>();
		for (int i = 0; i < selectedPassengers.size(); i++) {
			ChangePassenger changePassenger = new ChangePassenger();
			changePassenger.passengerId = selectedPassengers.get(i).id;
			changePassenger.passengerName = selectedPassengers.get(i).passengerName;
			changePassengers.add(changePassenger);
		}

		ChangeRequest request = new ChangeRequest();
		request.orderId = order.id;
		request.passengers = changePassengers;
		// If the user never chose a date, this is today in YYYY-MM-DD form as set in
		// onViewCreated. Otherwise it is whatever text setHopeDate last stored.
		request.hopeDate = hopeDateText;
		request.hopeTime = hopeTime;
		request.hopeAirline = hopeAirline;
		request.hopeClass = hopeClass;
		request.remarks = mEditRemarks.getText().toString();
		// The outcome of the call is delivered to the two listeners, each built with this fragment
		// and the dialog.
		FlightApi.applyChange(request).subscribe(new SubmitSuccessListener(this,dialog),new SubmitErrorListener(this,dialog));
	}

	private void showMessage(String msg) {
		MessageDialogFragment dialog = new MessageDialogFragment();
		dialog.setMessage(msg);
		dialog.show(getFragmentManager(), "");
	}

	/**
	 * With zero passengers selected, size() is 0, so an error dialog appears and false stops
	 * applay from submitting. Any non-empty selection returns true.
	 */
	private boolean validateSelection() {
		if (selectedPassengers.size() == 0) {
			MessageDialogFragment dialog = new MessageDialogFragment();
			dialog.setMessage(getString(R.string.select_change_error));
			dialog.show(getFragmentManager(), "");
			return false;
		}
		return true;
	}

	/**
	 * Seven options: index 0 is no limit with code "0", followed by six four-hour windows coded
	 * "1" to "6". For example, 08:00-12:00 is index 3 with code "3".
	 */
	public void showTimeDialog() {
		ArrayList<ChangeModel> changeTimeModels = new ArrayList<>();
		changeModel = new ChangeModel();
		changeModel.className = getString(R.string.no_limit);
		changeModel.changeClass = "0";
		changeTimeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = "00:00-04:00";
		changeModel.changeClass = "1";
		changeTimeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = "04:00-08:00";
		changeModel.changeClass = "2";
		changeTimeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = "08:00-12:00";
		changeModel.changeClass = "3";
		changeTimeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = "12:00-16:00";
		changeModel.changeClass = "4";
		changeTimeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = "16:00-20:00";
		changeModel.changeClass = "5";
		changeTimeModels.add(changeModel);
		changeModel = new ChangeModel();
		changeModel.className = "20:00-24:00";
		changeModel.changeClass = "6";
		changeTimeModels.add(changeModel);

		String[] itemsName = new String[changeTimeModels.size()];
		for (int i = 0; i < changeTimeModels.size(); i++) {
			itemsName[i] = changeTimeModels.get(i).className;
		}

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.a(R.string.select_hope_time);
		builder.a(itemsName);
		builder.B(R.color.blue);
		builder.x(R.color.blue);
		builder.a(new TimeSelectListener(this,changeTimeModels));
		builder.i();
	}

	/**
	 * Maps a passenger status code to its label. Any code not listed, such as 6 or 16, gives an
	 * empty string.
	 */
	private String getStatusText(int status) {
		String text;
		switch (status) {
			case 1:
				text = getString(R.string.wait_pay);
				break;
			case 2:
				text = getString(R.string.out_ticket_ing);
				break;
			case 3:
				text = getString(R.string.already_out_ticket);
				break;
			case 4:
				text = getString(R.string.reject);
				break;
			case 5:
				text = getString(R.string.already_cancel);
				break;
			case 9:
				text = getString(R.string.already_refund_ticket);
				break;
			case 10:
				text = getString(R.string.refund_part_ticket);
				break;
			case 14:
				text = getString(R.string.refund_ing);
				break;
			case 15:
				text = getString(R.string.wait_handle);
				break;
			case 17:
				text = getString(R.string.already_change);
				break;
			case 18:
				text = getString(R.string.apply_changeing);
				break;
			default:
				text = "";
				break;
		}
		return text;
	}

	/**
	 * formatText is both displayed and sent as the request's hopeDate. Callers therefore need to
	 * pass it in the form the request uses, not the year-month-day label format set in
	 * onViewCreated.
	 */
	public void setHopeDate(String formatText, DateTime date){
		hopeDate = date;
		mTvHopeDate.setText(formatText);
		hopeDateText = formatText;
	}

}
