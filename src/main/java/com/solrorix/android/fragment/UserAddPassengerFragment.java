/*
 * Collects one passenger's name, ID card type, card number and birthday, validates them, and sends
 * a save request for that single passenger. onCreateView builds the form and reveals it after the
 * first layout pass. onViewCreated picks the card-type list by type and attaches the spinner,
 * whose selection writes a card type code into the single IDCardModel held in cardListNew. The
 * submit button runs done, which fills that model and calls checkValue; checkValue also fills
 * first, middle, last and birthday, and only when it passes does savePassenger run. setType should
 * be called before onViewCreated, because the spinner list is chosen there.
 */
package com.solrorix.android.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.IDCardModel;
import com.solrorix.android.business.account.SavePassengerList;
import com.solrorix.android.business.account.SavePassengerListRequest;
import com.solrorix.android.business.account.SavePassengerListResponse;
import com.solrorix.android.helper.IDCardHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.adapter.LabelUserTypeSpinnerAdapter;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.NameUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.RevealLayout;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.functions.Action1;

public class UserAddPassengerFragment extends Fragment implements View.OnClickListener,TextWatcher {

	public static final String TAG = "UserAddPassengerFragment";
	public static final int FLAG_ADD_FLIGHT_PASSENGER = 0;
	public static final int FLAG_ADD_TRAIN_PASSENGER = 1;
	public static final int FLAG_ADD_COMMON_PASSENGER = 2;

	/**
	 * Passenger kind, one of the FLAG_ constants, and common (2) by default. It picks the
	 * instruction dialog, the spinner's card list, the position-to-code mapping and which name
	 * rules apply.
	 */
	int type = 2;
	ImageView instructionImage;
	EditText userName;
	TextInputLayout mUserPassengerNameInputLayout;
	Spinner addCardType;
	EditText userCardNumber;
	TextView mBirthDay;
	View birthDayLayout;
	/**
	 * Screen point the reveal animation starts from, set by setStartPosition. If either value is
	 * zero or negative, the layout's default reveal is used instead.
	 */
	int downX,downY;
	/**
	 * Text in yyyy-MM-dd form, written by the date picker or derived in checkValue, and sent as
	 * the passenger's Birthday.
	 */
	String birthday;
	LabelUserTypeSpinnerAdapter cardTypeAdapter;
	/**
	 * The spinner listener, done, checkValue and savePassenger all use element 0, which addCard
	 * appends.
	 */
	ArrayList<IDCardModel> cardListNew = new ArrayList<>();
	View passenger_submit_btn;
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.instruction_img:
				// Each of the three FLAG_ values opens its own instruction dialog, and any other
				// type value opens none.
				if (type==1){
					UserAddPassengerTrainInstruction dialogFragment = new UserAddPassengerTrainInstruction();
					dialogFragment.show(getFragmentManager(),"");
				}
				if (type==0){
					UserAddPassengerFlightInstruction dialogFragment = new UserAddPassengerFlightInstruction();
					dialogFragment.show(getFragmentManager(),"");
				}
				if (type == 2){
					UserAddPassengerInstructionFragment dialogFragment = new UserAddPassengerInstructionFragment();
					dialogFragment.show(getFragmentManager(),"");
				}
				break;
			case R.id.user_birthday_layout:
				showDatePicker();
				break;
			case R.id.passenger_submit_btn:
				done();
				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count){
		// Clears the "input name" error that checkValue puts on the layout, once the user types
		// into the focused name field.
		if (s.length() > 0 && userName.hasFocus())
			mUserPassengerNameInputLayout.setError(null);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public interface OnEditFinishedListener {
		void setOnEditFinished();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.user_passenger_add_layout, container, false);
		instructionImage = (ImageView) view.findViewById(R.id.instruction_img);
		instructionImage.setOnClickListener(this);

		userName = (AppCompatEditText) view.findViewById(R.id.user_passenger_name);
		userName.addTextChangedListener(this);
		mUserPassengerNameInputLayout = (TextInputLayout)view.findViewById(R.id.user_passenger_name_input_layout);
		userCardNumber = (EditText) view.findViewById(R.id.user_card_number);
		mBirthDay = (TextView)view.findViewById(R.id.user_birthday);
		addCardType = (Spinner) view.findViewById(R.id.user_card_type);
		birthDayLayout = view.findViewById(R.id.user_birthday_layout);
		birthDayLayout.setOnClickListener(this);

		passenger_submit_btn = view.findViewById(R.id.passenger_submit_btn);
		passenger_submit_btn.setOnClickListener(this);

		final RevealLayout mRevealLayout = (RevealLayout)view.findViewById(R.id.layout);
		// The content starts hidden and is revealed only after the first layout pass, when the
		// view has a size.
		mRevealLayout.setContentShown(false);
		mRevealLayout.setBackgroundColor(getResources().getColor(R.color.blue_cc));
		mRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener unregisters itself at once, so the reveal runs a single time and
				// not on every later layout.
				mRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mRevealLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (downX > 0 && downY > 0)
							mRevealLayout.show(downX,downY);
						else
							mRevealLayout.show();
					}
				},50);
			}
		});

		return view;
	}

	/**
	 * Stores the touch point truncated to whole pixels, so 120.7 becomes 120. The values are read
	 * only when the delayed reveal runs.
	 */
	public void setStartPosition(float x, float y){
		downX = (int) x;
		downY = (int) y;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Train passengers (type 1) get the train card list and every other type gets the general
		// list. Because type is read here, a later setType does not change the list.
		cardTypeAdapter = new LabelUserTypeSpinnerAdapter(getActivity(),"",type==1?getResources().getStringArray(R.array.train_id_card_type):getResources().getStringArray(R.array.id_card_type));
		cardTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		addCard();
	}

	public void setType(int type){
		this.type = type;
	}

	private void showDatePicker() {
		// Starts at 1980-01-01 unless the field already holds a date, which is the yyyy-MM-dd text
		// that onDateSet wrote.
		int year = 1980, month = 1, day = 1;
		if(!mBirthDay.getText().toString().equals("")) {
			DateTime dateTime = new DateTime(mBirthDay.getText().toString());
			year = dateTime.getYear();
			month = dateTime.getMonth();
			day = dateTime.getDay();
		}
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// The month is 1-based here, and the round trip through Date turns it into the 0-based
			// month the dialog expects. For example, January 1 gives _month 0.
			date = sdf.parse(year+"-"+month+"-"+day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cl = Calendar.getInstance();
		cl.setTime(date);
		cl.add(Calendar.MONTH,0);
		int _month = cl.getTime().getMonth();
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.datePicker_theme, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// The picker reports months counting from 0, so one is added and both fields are
				// zero-padded: month 2 with day 5 becomes 03 and 05.
				month++;
				String _month = month >= 10 ? "" + month : "0" + month;
				String _day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
				birthday = year + "-" + _month + "-" + _day;
				mBirthDay.setText(birthday);
			}
		}, year, _month, day);
		//限制显示birthday 年龄范围 12岁到71岁
		int year_max= Calendar.getInstance().get(Calendar.YEAR)-11;
		int year_min= Calendar.getInstance().get(Calendar.YEAR)-70;
		Calendar cal_min= Calendar.getInstance();
		// Day 0 of January rolls back to December 31 of the year before. The bounds are therefore
		// December 31 of the current year minus 71 and of the current year minus 12, each at the
		// current time of day.
		cal_min.set(year_min, 0, 0);
		Calendar cal_max= Calendar.getInstance();
		cal_max.set(year_max, 0, 0);
		DatePicker datePicker = dialog.getDatePicker();
		datePicker.setMinDate(cal_min.getTimeInMillis());
		datePicker.setMaxDate(cal_max.getTimeInMillis());
		dialog.show();
	}

	/**
	 * Attaches the adapter and the selection listener, then appends the one card model that the
	 * listener and done write to.
	 */
	private void addCard(){
		final  IDCardModel idCard = new IDCardModel();
		addCardType.setAdapter(cardTypeAdapter);
		addCardType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 maps to card type 0, whose birthday checkValue reads from the card
				// number, so the manual birthday row is hidden for it.
				if(position == 0){
					birthDayLayout.setVisibility(View.GONE);
				}else{
					birthDayLayout.setVisibility(View.VISIBLE);
				}

				// map the spinner position to the card type code
				int _position;
				// Spinner positions map to card type codes. For trains, 2 becomes 4 and 3 becomes
				// 5; for other types, 6 becomes 9. Every other position keeps its value, so train
				// position 1 stays 1.
				if(type==1)
					if(position == 2){
						_position = 4;
					}else if(position == 3){
						_position = 5;
					}else{
						_position = position;
					}
				else
					if(position == 6){
						_position = 9;
					}else{
						_position = position;
					}
				cardListNew.get(0).cardType = _position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cardListNew.add(idCard);
	}

	String first = "";
	String middle = "";
	String last = "";
	/**
	 * Copies the typed number into the card model and marks it default with "T" before validating.
	 * Saving happens only when checkValue returns true.
	 */
	private void done() {
		cardListNew.get(0).cardNumber = userCardNumber.getText().toString();
		cardListNew.get(0).isDefault = "T";
		if (checkValue(cardListNew.get(0)))
			savePassenger();
 	}

	/**
	 * Returns true only if the name and the card pass every check. On the first failure it shows
	 * the message, inline on the name field or in an error dialog for card problems, and returns
	 * false. As side effects it sets last, first, middle and birthday for savePassenger.
	 */
	private Boolean checkValue(IDCardModel mIdCard) {
		Boolean b;
		// The name parts are reset on every run, so a split from an earlier attempt is not sent
		// along with a later Chinese name.
		last = "";
		middle = "";
		first = "";
		String cnName = userName.getText().toString().trim();
		if(StringUtils.isEmpty(cnName)) {
			mUserPassengerNameInputLayout.setError(getString(R.string.tip_input_name));
			b = false;
		}
		else {
		// Card types other than 0 and 2 accept either a Chinese or an English name. Types 0 and 2
		// take the all-Chinese branch below.
		if(mIdCard.cardType!=0&&mIdCard.cardType!=2){
			String stirng = "";
			// stirng stays empty, which selects the English path, only when the name has no
			// Chinese and either is not all English letters or contains both a space and a slash.
			if (StringUtils.isAllENChar(cnName)&&!(cnName.contains(" ")&&cnName.contains("/")))
				stirng = getString(R.string.chinese_name);
			if(StringUtils.isContainChinese(cnName))
				stirng = getString(R.string.chinese_name);

			// For common passengers, a name that mixes Chinese with other characters is rejected
			// outright.
			if (type==2&&StringUtils.isContainChinese(cnName)&&!StringUtils.isAllChinses(cnName)){
				String str = getString(R.string.chinese_name_form);
				showNoAccessDialog(str,userName);
				return false;
			}

			if(stirng.equals("")) {
				String errorStr = NameUtils.checkENName(cnName, type);
				if (!errorStr.equals("")) {
					showNoAccessDialog(errorStr,userName);
							return false;
				} else {
					// Flight names take the form LAST/FIRST MIDDLE. The text before the slash is
					// the last name; the space-separated tokens after it give first and, when
					// there are exactly two, middle. For example, ZHANG/SAN FENG gives last ZHANG,
					// first SAN, middle FENG.
					if (type == 0) {
						String s = userName.getText().toString();
						int index = s.indexOf("/");
						last = s.substring(0, index);
						String[] arr = s.substring(index + 1, s.length()).split(" ");
						ArrayList<String> list = new ArrayList<String>();
						for (String ss : arr) {
							if (ss != null && !ss.equals("")) {
								list.add(ss);
							}
						}
						if (list.size() == 2) {
							first = list.get(0);
							middle = list.get(1);
						} else {
							first = list.get(0);
						}

					} else {

						// Other types split the whole name on spaces and drop empty tokens. Two
						// tokens are last then first, so SMITH JOHN gives last SMITH, first JOHN;
						// otherwise the first three tokens are last, first and middle.
						String s = userName.getText().toString();
						String[] arr = s.split(" ");
						ArrayList<String> list = new ArrayList<String>();
						for (String ss : arr) {
							if (ss != null && !ss.equals("")) {
								list.add(ss);
							}
						}
						if (list.size() == 2) {
							last = list.get(0);
							first = list.get(1);
						} else {
							last = list.get(0);
							first = list.get(1);
							middle = list.get(2);
						}

					}
				}
			}
			else{
				String errorStr = NameUtils.checkCNName(getActivity(), cnName,type);
				if (!errorStr.equals("")) {
					showNoAccessDialog(errorStr,userName);
					return false;
				}
			}
		}else{
			// The condition covers all three FLAG_ types, so for them these two card types need an
			// all-Chinese name before the Chinese-name check runs.
			if ((type==2||type==0||type==1)&&!StringUtils.isAllChinses(cnName)){
				String str = getString(R.string.iDCard_and_officers_name);
				showNoAccessDialog(str,userName);
				return false;
			}

			String errorStr = NameUtils.checkCNName(getActivity(), cnName,type);
			if (!errorStr.equals("")) {
				showNoAccessDialog(errorStr,userName);
				return false;
			}
		}

		// Card checks are reached only after the name has passed.
		if(mIdCard.cardNumber == null || mIdCard.cardNumber.equals("")){
			ErrorInfoDialog dialog = new ErrorInfoDialog();
			dialog.setErrorText(getString(R.string.input_cardNumber));
			dialog.show(getFragmentManager(), "");
			b = false;
		} else {
			if(mIdCard.cardType == 0){
				String cardNumber = mIdCard.cardNumber;
				try {
					// An empty result means the number passed validation, and any other string is
					// the message to show. The birthday is then taken from the card number itself.
					String result = IDCardHelper.IDCardValidate(cardNumber);
					if (!"".equals(result)) {
						ErrorInfoDialog dialog = new ErrorInfoDialog();
						dialog.setErrorText(result);
						dialog.show(getFragmentManager(), "");
						return false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					ErrorInfoDialog dialog = new ErrorInfoDialog();
					dialog.setErrorText(getString(R.string.input_cardNumber_error));
					dialog.show(getFragmentManager(), "");
					return false;
				}
				birthday = IDCardHelper.getBirthDayFromIDcardNum(cardNumber);
			} else {
				// Other card types need at least six characters and a birthday the user has
				// picked.
				if(mIdCard.cardNumber.length()<6){
					ErrorInfoDialog dialog = new ErrorInfoDialog();
					dialog.setErrorText(getString(R.string.input_cardNumber_error1));
					dialog.show(getFragmentManager(), "");
					return false;
				}
				birthday = mBirthDay.getText().toString();
				if (StringUtils.isEmpty(birthday)) {
					ErrorInfoDialog dialog = new ErrorInfoDialog();
					dialog.setErrorText(getString(R.string.no_birthday));
					dialog.show(getFragmentManager(), "");
					return false;
				}
			}
			b = true;
		}

	}
		return b;
	}

	/**
	 * Shows the message as the field's inline error and moves focus to the field; no dialog is
	 * opened.
	 */
	private void showNoAccessDialog(String str,EditText v){
		v.setError(str);
		v.requestFocus();
	}

	/**
	 * Builds a one-passenger request and posts it through UserBusinessHelper while a progress
	 * dialog is shown.
	 */
	private void savePassenger() {
		final ProgressDialog progressDialog = new ProgressDialog();
		progressDialog.setInfo(getString(R.string.send_save));
		progressDialog.show(getFragmentManager(), "");
		ArrayList<SavePassengerList> Passengers = new ArrayList<>();
		SavePassengerListRequest request = new SavePassengerListRequest();
		SavePassengerList passenger = new SavePassengerList();
		// An empty first means no English split happened, so the whole typed name goes in Name.
		// Otherwise the three parts are sent separately.
		if (first.equals("")){
			passenger.Name = userName.getText().toString();
		}else{
			passenger.FirstName = first;
			passenger.MiddleName = middle;
			passenger.LastName = last;
		}
		// The passenger is sent as new: ID 0, not an employee, with the single card from
		// cardListNew.
		passenger.IDCardList = cardListNew;
		passenger.Birthday = birthday;
		passenger.IsEmoloyee = false;
		passenger.IsServer = false;
		passenger.PassengerID = 0;
		passenger.Type = 0;
		Passengers.add(passenger);
		request.Passengers = Passengers;
		UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
			@Override
			public void call(SavePassengerListResponse savePassengerListResponse) {
				progressDialog.dismiss();
				// The fragment may be detached by the time the response arrives, so the toast
				// first checks for an activity.
				if (getActivity() != null)
					ViewHelper.showToast(getActivity().getWindow().getDecorView(), R.string.save_success);
				if (onEditFinishedListener != null)
					onEditFinishedListener.setOnEditFinished();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				// Only a RequestErrorThrowable is handled here. The progress dialog is dismissed
				// and the error's message is shown, or the generic failure text when that message
				// is empty.
				if (throwable instanceof RequestErrorThrowable) {
					RequestErrorThrowable error = (RequestErrorThrowable) throwable;
					String errorMessage = error.getMessage();
					progressDialog.dismiss();
					if (getActivity() == null)
						return;
					if (StringUtils.isEmpty(errorMessage)) {
						errorMessage = getString(R.string.save_failed);
					}
					ViewHelper.showToast(getActivity().getWindow().getDecorView(), errorMessage);
				}
			}
		});
	}

	/**
	 * Notified after a successful save; it may be null.
	 */
	OnEditFinishedListener onEditFinishedListener;

	public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
		this.onEditFinishedListener = callBack;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Hands the destroyed fragment to LeakCanary, which reports it if the instance is still
		// reachable afterwards.
		RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
	}

}
