/*
 * Lets the user pick a departure city, an arrival city and a date, then opens
 * FlightDynamicListActivity with them as a leg search. onCreateView fills a
 * FlightSearchConditionsModel from the DBHelper city history or the model's defaults, shows the
 * cities and a date label, and adds a hidden DatePickerFragment. City taps launch CityListActivity
 * for a result, the swap control slides the two city layouts past each other and toggles isChange,
 * and the search button runs isValueValid and then checkCondition. While isChange is true the
 * arrive layout shows the departure city, so onActivityResult and setCity swap the model to match
 * whichever layout was tapped.
 */
package com.solrorix.android.flight.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.flight.activity.FlightDynamicListActivity;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.utils.DateUtils;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FlightDynamicLegSearchFragment extends Fragment implements
		View.OnClickListener {

	LinearLayout mLayoutEditArriveCity;
	LinearLayout mLayoutEditDepartCity;
	TextView mTvArriveCity;
	TextView mTvDepartCity;
	TextView mTvDateView;
	View mViewChange;

	/**
	 * Search state that every method here reads or writes; onCreateView and then initCity each
	 * replace it with a new instance, so a model given to setCondition before the view is created
	 * is not kept.
	 */
	FlightSearchConditionsModel condition;

	/**
	 * Current picker; addDatePicker replaces it with a new instance each time the date is opened.
	 */
	DatePickerFragment datePicker;

	/**
	 * Starts at 3, a value setDate writes no text for; ifToday overwrites it before setDate reads
	 * it.
	 */
	int timeType = 3; // 0:“今天” 1：“明天” 2：周几 4：“昨天”
	/**
	 * isChange is true while changeCity has the layouts swapped; isSelectBackCity records which
	 * layout was tapped (true for the arrive layout), not which city is being chosen.
	 */
	boolean isChange = false, isSelectBackCity;

	@Override
	public void onClick(View v) {
		// The five views wired in onCreateView all land here; the two city layouts differ only in
		// the isSelectBackCity value set before the city list opens.
		switch (v.getId()) {
		case R.id.edit_arrive_city_layout:
			isSelectBackCity = true;
			addCityListFragment();
			break;
		case R.id.edit_depart_city_layout:
			isSelectBackCity = false;
			addCityListFragment();
			break;
		case R.id.text_change:
			changeCity();
			break;
		case R.id.search_btn:
			// A failed check has already shown an error dialog, so nothing else happens.
			if (isValueValid()) {
				checkCondition();
			}
			break;
		case R.id.date:
			showDatePicker();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.flight_dynamic_leg_search_fragment,
				container, false);

		mLayoutEditArriveCity = (LinearLayout) view
				.findViewById(R.id.edit_arrive_city_layout);
		mLayoutEditDepartCity = (LinearLayout) view
				.findViewById(R.id.edit_depart_city_layout);
		mTvDepartCity = (TextView) view.findViewById(R.id.edit_depart_city);
		mViewChange = view.findViewById(R.id.text_change);
		mTvArriveCity = (TextView) view.findViewById(R.id.edit_arrive_city);
		mViewChange.setOnClickListener(this);
		view.findViewById(R.id.search_btn).setOnClickListener(this);
		mLayoutEditDepartCity.setOnClickListener(this);
		mLayoutEditArriveCity.setOnClickListener(this);

		mTvDateView = (TextView) view.findViewById(R.id.date);
		mTvDateView.setOnClickListener(this);
		condition = new FlightSearchConditionsModel();
		// setCity and setDate read the model's cities and departDate, so they run after initCity
		// has filled them.
		initCity();
		setCity();
		setDate();

		addDatePicker();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// LeakCanary's RefWatcher reports this fragment if it is still reachable after
		// destruction.
		RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
	}

	private void addDatePicker() {
		// Each call removes the previous picker, creates a new one and adds it hidden.
		// showDatePicker calls this again, so the field always points to the newest instance.
		if (datePicker != null) {
			getFragmentManager().beginTransaction().remove(datePicker)
					.commitAllowingStateLoss();
		}
		datePicker = new DatePickerFragment();
		datePicker.setSelectType(5);
		datePicker
				.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
					@Override
					public void onClickOutside() {
						hideDatePicker();
					}
				});
		datePicker
				.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
					@Override
					public void onDateSelected(DateTime fromDate, DateTime toDate) {
						// For a single trip the return date is derived as the day after departure,
						// e.g. departure on day N gives return on day N+1; otherwise the picker's
						// end date is used.
						condition.departDate = fromDate;
						if (condition.isSingleTrip) {
							condition.backDate = fromDate.plusDays(1);
						} else {
							condition.backDate = toDate;
						}
						// The label is refreshed before hiding, so the new date is visible as the
						// picker slides away.
						setDate();
						hideDatePicker();
					}
				});
		// Added hidden so it sits in the container without appearing until showDatePicker reveals
		// it; commitAllowingStateLoss lets this run even after the activity has saved its state,
		// and such a change is not restored.
		getFragmentManager().beginTransaction()
				.add(R.id.date_picker_layout11, datePicker).hide(datePicker)
				.commitAllowingStateLoss();
	}

	protected void showDatePicker() {
		// A fresh picker each time, so no state from an earlier opening carries over; fragment
		// transactions run in commit order, so the remove and add apply before the show below.
		addDatePicker();
		datePicker.setSingleChoice(condition.isSingleTrip);
		datePicker.setSelectedDate(condition.departDate, condition.backDate);
		// The four ids are enter, exit, popEnter and popExit, so the show itself is not animated;
		// unlike the other transactions here this uses commit, which throws if the activity has
		// already saved its state.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
				.show(datePicker).commit();
	}

	public void hideDatePicker() {
		// With only enter and exit given, hiding slides the picker out toward the bottom.
		getFragmentManager().beginTransaction()
				.setCustomAnimations(0, R.animator.slide_out_bottom)
				.hide(datePicker).commitAllowingStateLoss();
	}

	public void setDate() {
		// timeType must be computed first because every branch below picks its suffix from it.
		ifToday();
		// English shows the date as MM-DD, other languages as MM月DD日, each followed by two spaces
		// and a relative word or the DateUtils.getWeek text.
		if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
			if (timeType == 0) {
				mTvDateView.setText(condition.departDate.format("MM-DD") + "  "
						+ getString(R.string.today));
			} else if (timeType == 1) {
				mTvDateView.setText(condition.departDate.format("MM-DD") + "  "
						+ getString(R.string.tomorrow));
			} else if (timeType == 2) {
				mTvDateView.setText(condition.departDate.format("MM-DD")
						+ "  "
						+ DateUtils.getWeek(getActivity()
								.getApplicationContext(),
								condition.departDate.format("YYYY-MM-DD")));
			} else if (timeType == 4) {
				mTvDateView.setText(condition.departDate.format("MM-DD") + "  "
						+ getString(R.string.yesterday));
			}
		} else {
			if (timeType == 0) {
				mTvDateView.setText(condition.departDate.format("MM月DD日")
						+ "  " + getString(R.string.today));
			} else if (timeType == 1) {
				mTvDateView.setText(condition.departDate.format("MM月DD日")
						+ "  " + getString(R.string.tomorrow));
			} else if (timeType == 2) {
				mTvDateView.setText(condition.departDate.format("MM月DD日")
						+ "  "
						+ DateUtils.getWeek(getActivity()
								.getApplicationContext(),
								condition.departDate.format("YYYY-MM-DD")));
			} else if (timeType == 4) {
				mTvDateView.setText(condition.departDate.format("MM月DD日")
						+ "  " + getString(R.string.yesterday));
			}
		}
	}

	/**
	 * 获取‘今天’
	 */
	private void ifToday() {
		// Both dates are reduced to local midnight with the same format, so they can be compared
		// as exact millisecond values.
		SimpleDateFormat sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date choiceDate = null;
		try {
			choiceDate = sDate.parse(condition.departDate
					.format("YYYY-MM-DD") + " 00:00");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long choiceTime = choiceDate.getTime();
		final Date curDate = new Date(System.currentTimeMillis());// 当前时间
		final String now = sDate.format(curDate);
		Date dateNow;
		try {
			// Takes the date part of the formatted current time and appends midnight.
			dateNow = sDate.parse(now.substring(0, 11) + " 00:00");
			long sysTime = dateNow.getTime();
			// Worked case: if departDate is the day after today, choiceTime equals sysTime plus
			// 86,400,000 ms, giving 1 and the tomorrow label; two or more days away in either
			// direction gives 2.
			if (sysTime == choiceTime) {
				timeType = 0;
			} else if (choiceTime == (sysTime + 1000 * 60 * 60 * 24)) {
				timeType = 1;
			} else if(choiceTime == sysTime - 1000 * 60 * 60 * 24){
				timeType = 4;
			} else{
				timeType = 2;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	private void addCityListFragment() {
		// Request code 0 is sent, but onActivityResult does not check it.
		Intent intent = new Intent(getActivity(), CityListActivity.class);
		intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
		// The extra is flipped while isChange is true because the tapped layout then holds the
		// other city: tapping the arrive layout while swapped asks for a departure city. The field
		// itself keeps the value set in onClick for onActivityResult.
		boolean isSelectBackCity = this.isSelectBackCity;
		if (isChange) {
			isSelectBackCity = !isSelectBackCity;
		}
		intent.putExtra("isSelectBackCity", isSelectBackCity);
		startActivityForResult(intent, 0);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data is taken as a city pick, whatever the request or result code.
		if(data != null) {
	    	// Undoes the swap so the model matches the layouts. Worked case: depart A and arrive
	    	// B, swapped so the model holds depart B and arrive A, then C picked in the arrive
	    	// layout; this restores A and B, the assignment below gives A and C, and setCity swaps
	    	// to depart C and arrive A, with C in the arrive layout, which now sits on the
	    	// departure side.
	    	if(isChange){
	    		FlightCityModel depart = condition.departCity;
	    		FlightCityModel arrive = condition.arriveCity;
	    		condition.departCity = arrive;
	    		condition.arriveCity = depart;
	        if (CommonHelper.isEnlishLanuage(getActivity()
					.getApplicationContext())) {
				mTvDepartCity.setText(condition.departCity.enName);
				mTvArriveCity.setText(condition.arriveCity.enName);
			} else {
				mTvDepartCity.setText(condition.departCity.name);
				mTvArriveCity.setText(condition.arriveCity.name);
			}
	    	}
	    	// Keyed by the layout tapped rather than by the extra sent, matching the model order
	    	// restored above.
	    	if(isSelectBackCity){
	    		condition.arriveCity = (FlightCityModel) data.getParcelableExtra("data");
	    	}else{
	    		condition.departCity = (FlightCityModel) data.getParcelableExtra("data");
	    	}
	    	setCity();
		}
	}

	/**
	 * 交换出发城市与到达城市，并播放切换动画
	 */
	public boolean changeCity() {
		// Each call swaps the model cities and flips isChange; the text views keep their text and
		// the layouts move instead.
		isChange = !isChange;
		FlightCityModel depart = condition.departCity;
		FlightCityModel arrive = condition.arriveCity;
		condition.departCity = arrive;
		condition.arriveCity = depart;
		if(isChange){
			int screenWidth = getActivity().getWindowManager()
					.getDefaultDisplay().getWidth();
			ObjectAnimator textDepartCityAnim = null;
			ObjectAnimator textArriveCityAnim = null;
			// The layouts slide half a screen plus 15 px toward each other's spot, e.g. on a 1080
			// px wide screen to +555 and -555.
			textDepartCityAnim = ObjectAnimator.ofFloat(
					mLayoutEditDepartCity, "translationX", 0f,
					screenWidth / 2 + 15);
			textArriveCityAnim = ObjectAnimator.ofFloat(
					mLayoutEditArriveCity, "translationX", 0f, -screenWidth
							/ 2 - 15);

			AnimatorSet set = new AnimatorSet();
			set.setDuration(200);
			set.setInterpolator(new DecelerateInterpolator());
			set.playTogether(textArriveCityAnim, textDepartCityAnim);
			set.start();
			Drawable arrivePic = getResources().getDrawable(
					R.drawable.ic_arrive);
			arrivePic.setBounds(0, 0, arrivePic.getMinimumWidth(),
					arrivePic.getMinimumHeight());
			// The icons swap too, so the view showing the departure city carries the take-off icon
			// wherever it sits.
			mTvDepartCity.setCompoundDrawables(arrivePic, null, null, null);
			Drawable departPic = getResources().getDrawable(
					R.drawable.ic_take_off);
			departPic.setBounds(0, 0, departPic.getMinimumWidth(),
					departPic.getMinimumHeight());
			mTvArriveCity.setCompoundDrawables(departPic, null, null, null);
		}else{
			int screenWidth = getActivity().getWindowManager()
					.getDefaultDisplay().getWidth();
			ObjectAnimator textDepartCityAnim = null;
			ObjectAnimator textArriveCityAnim = null;
			// The reverse move starts from half a screen without the 15 px, e.g. 540 on a 1080 px
			// screen, and ends at 0.
			textDepartCityAnim = ObjectAnimator.ofFloat(
					mLayoutEditDepartCity, "translationX", screenWidth / 2, 0f);
			textArriveCityAnim = ObjectAnimator.ofFloat(
					mLayoutEditArriveCity, "translationX", -screenWidth / 2, 0f);

			AnimatorSet set = new AnimatorSet();
			set.setDuration(200);
			set.setInterpolator(new DecelerateInterpolator());
			set.playTogether(textArriveCityAnim, textDepartCityAnim);
			set.start();
			Drawable arrivePic = getResources().getDrawable(
					R.drawable.ic_take_off);
			arrivePic.setBounds(0, 0, arrivePic.getMinimumWidth(),
					arrivePic.getMinimumHeight());
			mTvDepartCity.setCompoundDrawables(arrivePic, null, null, null);
			Drawable departPic = getResources().getDrawable(
					R.drawable.ic_arrive);
			departPic.setBounds(0, 0, departPic.getMinimumWidth(),
					departPic.getMinimumHeight());
			mTvArriveCity.setCompoundDrawables(departPic, null, null, null);

		}
		// Returns the new swap state; onClick ignores it.
		return isChange;		
	}

	public void setCondition(FlightSearchConditionsModel condition) {
		this.condition = condition;
	}

	/**
	 * 初始化城市 查询历史城市表中的数据，不存在则使用默认城市
	 */
	private void initCity() {
		DBHelper dbHelper = new DBHelper(getActivity());
		condition = new FlightSearchConditionsModel();
		// Only cities the new model leaves null are filled: first from the first history row, or
		// from the model's default city when that history is empty.
		if (condition.departCity == null) {
			ArrayList<FlightCityModel> departCityHistory = dbHelper
					.getFlightDepartCityHistory();
			if (departCityHistory.size() > 0) {
				condition.departCity = departCityHistory.get(0);
			} else {
				condition.departCity = condition.defaultDCity;
			}
		}
		if (condition.arriveCity == null) {
			ArrayList<FlightCityModel> arriveCityHistory = dbHelper
					.getFlightBackCityHistory();
			if (arriveCityHistory.size() > 0) {
				condition.arriveCity = arriveCityHistory.get(0);
			} else {
				condition.arriveCity = condition.defaultACity;
			}
		}
	}

	public void setCity() {
		if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
			// With isChange true this expects the model in layout order, as onActivityResult
			// leaves it. It swaps the model back to route order and writes each city into the view
			// now on its side; calling it with the model already in route order while swapped
			// would reverse the route.
			if (isChange) {
				FlightCityModel depart = condition.departCity;
				FlightCityModel arrive = condition.arriveCity;
				condition.departCity = arrive;
				condition.arriveCity = depart;
				// A null city leaves that view's previous text in place.
				if (condition.arriveCity != null) {
					mTvDepartCity.setText(condition.arriveCity.enName);
				}
				if (condition.departCity != null) {
					mTvArriveCity.setText(condition.departCity.enName);
				}
			} else {
				if (condition.departCity != null) {
					mTvDepartCity.setText(condition.departCity.enName);
				}
				if (condition.arriveCity != null) {
					mTvArriveCity.setText(condition.arriveCity.enName);
				}
			}
		} else {
			if (isChange) {
				FlightCityModel depart = condition.departCity;
				FlightCityModel arrive = condition.arriveCity;
				condition.departCity = arrive;
				condition.arriveCity = depart;
				if (condition.arriveCity != null) {
					mTvDepartCity.setText(condition.arriveCity.name);
				}
				if (condition.departCity != null) {
					mTvArriveCity.setText(condition.departCity.name);
				}
			} else {
				if (condition.departCity != null) {
					mTvDepartCity.setText(condition.departCity.name);
				}
				if (condition.arriveCity != null) {
					mTvArriveCity.setText(condition.arriveCity.name);
				}
			}
		}
	}

	public void checkCondition() {
		// 保存城市历史
		DBHelper dbHelper = new DBHelper(getActivity());
		dbHelper.insertFlightCityHistory(condition.departCity,
				condition.arriveCity);

		Intent intent = new Intent(getActivity(),
				FlightDynamicListActivity.class);
		// The extras carry the codes and names from the model, with names in English or local form
		// to match the UI language.
		intent.putExtra("id", "legSearch");
		intent.putExtra("arriveCode", condition.arriveCity.code);
		intent.putExtra("departCode", condition.departCity.code);

		if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
			intent.putExtra("arriveCity", condition.arriveCity.enName);
			intent.putExtra("departCity", condition.departCity.enName);
			// The inner language test repeats the outer one, so this branch always sends mydate as
			// YYYY-MM-DD.
			if (CommonHelper.isEnlishLanuage(getActivity()
					.getApplicationContext())) {
				intent.putExtra("mydate",
						condition.departDate.format("YYYY-MM-DD"));
			} else {
				intent.putExtra("mydate",
						condition.departDate.format("YYYY-MM-DD"));
			}
			intent.putExtra("date", condition.departDate.format("YYYY-MM-DD"));
		} else {
			intent.putExtra("arriveCity", condition.arriveCity.name);
			intent.putExtra("departCity", condition.departCity.name);
			if (CommonHelper.isEnlishLanuage(getActivity()
					.getApplicationContext())) {
				intent.putExtra("mydate",
						condition.departDate.format("YYYY-MM-DD"));
			} else {
				// Only non-English sends mydate in the YYYY年MM月DD日 form; date is YYYY-MM-DD in
				// both branches.
				intent.putExtra("mydate",
						condition.departDate.format("YYYY年MM月DD日"));
			}
			intent.putExtra("date", condition.departDate.format("YYYY-MM-DD"));
		}
		startActivity(intent);
	}

	public boolean isValueValid() {
		boolean isValid = true;
		// Identical codes fail, e.g. SHA to SHA. The next two tests also reject any route within
		// {SHA, PVG} or within {PEK, NAY}, so SHA to PVG fails with the same message.
		if (condition.arriveCity.code.equals(condition.departCity.code)) {
			ErrorInfoDialog dialog = new ErrorInfoDialog();
			dialog.setErrorText(getString(R.string.city_error_2));
			dialog.show(getFragmentManager(), "");
			isValid = false;
		} else if ((condition.arriveCity.code.equals("SHA") || condition.arriveCity.code
				.equals("PVG"))
				&& (condition.departCity.code.equals("SHA") || condition.departCity.code
						.equals("PVG"))) {
			ErrorInfoDialog dialog = new ErrorInfoDialog();
			dialog.setErrorText(getString(R.string.city_error_2));
			dialog.show(getFragmentManager(), "");
			isValid = false;
		}else if ((condition.arriveCity.code.equals("PEK") || condition.arriveCity.code
				.equals("NAY"))
				&& (condition.departCity.code.equals("PEK") || condition.departCity.code
						.equals("NAY"))) {
			ErrorInfoDialog dialog = new ErrorInfoDialog();
			dialog.setErrorText(getString(R.string.city_error_2));
			dialog.show(getFragmentManager(), "");
			isValid = false;
		}
		return isValid;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown, the parent gets a 0x33000000 background, black at alpha 0x33 (about 20%);
		// when hidden it becomes fully transparent.
		if (hidden) {
			if (getView() != null) {
				ViewParent parent = getView().getParent();
				if (parent != null) {
					((View) parent).setBackgroundColor(0);
				}
			}
		} else {
			if (getView() != null) {
				ViewParent parent = getView().getParent();
				if (parent != null) {
					((View) parent).setBackgroundColor(0x33000000);
				}
			}
		}
	}

}
