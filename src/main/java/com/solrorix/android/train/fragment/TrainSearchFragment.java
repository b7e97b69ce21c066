/*
 * Shows a train search form as a fragment of TrainListActivity: departure and arrival stations, a
 * travel date and a search button, all held in one TrainConditionModel that onCreateView builds
 * from stored station history. Tapping a station opens CityListActivity for a result, and
 * onActivityResult writes the chosen station back into the model. The swap button exchanges the
 * two stations and slides their rows past each other, and isChange records that the rows are
 * crossed so later updates can map model fields to views. The date opens a DatePickerFragment in a
 * nested container. Search clears GuestKeeper, rejects identical stations, saves the pair to
 * history and calls the OnConfirmedListener.
 */
package com.solrorix.android.train.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.train.activity.TrainListActivity;
import com.solrorix.android.train.model.TrainConditionModel;
import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.util.List;

/**
 * The spinner callbacks are empty; all clicks are routed through onClick by view id.
 */
public class TrainSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Tag名
	 */
	public static final String TAG = "TrainSearchFragment";

	/**
	 * Notified by toListPage once a search passes validation and is saved; while null, a valid
	 * search only writes history.
	 */
	OnConfirmedListener mOnConfirmedListener;
	/**
	 * 日历控件layout
	 */

	View mDatePickerContainer;
	/**
	 * 交换站点 按钮
	 */
	View change;
	/**
	 * 站点信息 分割线
	 */
	View line;

	DatePickerFragment datePicker;
	/**
	 * 是否显示站点检索 页面
	 */
	public boolean isCitySearchShown = false;
	/**
	 * 是否显示日历控件
	 */
	boolean isDatePickerShown = false;
	/**
	 * 是否显示站点列表页面
	 */
	boolean isCityListShown = false;
	/**
	 * 是否选择 出发-到达站交换
	 */
	boolean isChange = false;
	/**
	 * 乘车站点信息model
	 */
	TrainConditionModel mCondition;
	/**
	 * While true, touches below the content area do not dismiss the fragment; setIsFirst changes
	 * it.
	 */
	boolean isFirst = true;
	/**
	 * Records which station field the pending CityListActivity result is for; it is set just
	 * before addCityListFragment and read in onActivityResult.
	 */
	boolean isSelectDepartCity;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.edit_depart_city_layout:
				isSelectDepartCity = true;
				addCityListFragment();
				break;
			case R.id.edit_arrive_city_layout:
				isSelectDepartCity = false;
				addCityListFragment();
				break;
			case R.id.date:
				showDataPicker();
				break;
			case R.id.text_change:
				changeCity();
				break;
			case R.id.search_btn:
				// Guest data is cleared on every search tap, before validation, so it is gone even
				// when the stations are rejected.
				GuestKeeper gk = GuestKeeper.getInstance();
				gk.clear();
				if (isDataValid()) {
					checkCondition();
				}
				break;
		}
	}

	/**
	 * 变化出发地、目的地
	 */
	public boolean changeCity() {
		// Both the flag and the model fields are swapped on every call, so two calls in a row
		// restore the original order.
		isChange = !isChange;
		TrainCityModel temp = mCondition.departCity;
		mCondition.departCity = mCondition.arriveCity;
		mCondition.arriveCity = temp;
		if (isChange) {
			// Each row travels half the display width plus 15 pixels; on a 1080-pixel display the
			// depart row goes from 0 to 555 and the arrive row to -555, so they cross.
			int actionBarHeight = getActivity().getWindowManager()
					.getDefaultDisplay().getWidth();
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(
					edit_depart_city_layout, "translationX", 0f,
					actionBarHeight / 2 + 15);
			ObjectAnimator anim2 = ObjectAnimator.ofFloat(
					edit_arrive_city_layout, "translationX", 0f, -actionBarHeight
							/ 2 - 15);
			AnimatorSet anims = new AnimatorSet();
			anims.setDuration(200);
			anims.setInterpolator(new DecelerateInterpolator());
			anims.playTogether(anim2, anim1);
			anims.start();
			Drawable drawable = getResources()
					.getDrawable(R.drawable.ic_arrive);
			// Compound drawables need explicit bounds; the minimum size keeps each icon at its
			// natural size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			departCity.setCompoundDrawables(drawable, null, null, null);
			Drawable drawable2 = getResources().getDrawable(
					R.drawable.ic_take_off);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			arriveCity.setCompoundDrawables(drawable2, null, null, null);

		} else {
			// Slides the rows back, starting from half the display width and ending at 0.
			int actionBarHeight = getActivity().getWindowManager()
					.getDefaultDisplay().getWidth();
			ObjectAnimator anim1 = ObjectAnimator.ofFloat(
					edit_depart_city_layout, "translationX",
					actionBarHeight / 2, 0);
			ObjectAnimator anim2 = ObjectAnimator.ofFloat(
					edit_arrive_city_layout, "translationX",
					-actionBarHeight / 2, 0);
			AnimatorSet anims = new AnimatorSet();
			anims.setDuration(200);
			anims.setInterpolator(new DecelerateInterpolator());
			anims.playTogether(anim2, anim1);
			anims.start();
			Drawable drawable = getResources().getDrawable(
					R.drawable.ic_take_off);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			departCity.setCompoundDrawables(drawable, null, null, null);
			Drawable drawable2 = getResources().getDrawable(R.drawable.ic_arrive);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
					drawable2.getMinimumHeight());
			arriveCity.setCompoundDrawables(drawable2, null, null, null);

		}
		return isChange;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i,
							   long l) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	/**
	 * 出发站点
	 */
	TextView departCity;
	/**
	 * 到达站点
	 */
	TextView arriveCity;
	/**
	 * 日期
	 */
	TextView dateView;
	LinearLayout edit_depart_city_layout;
	LinearLayout edit_arrive_city_layout;
	TrainListActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The cast requires the host to be TrainListActivity; removeCityFragment uses it to reset
		// the action bar title.
		activity = (TrainListActivity) getActivity();
		// 初始化 View
		View root = inflater.inflate(R.layout.train_search_layout, container,
				false);
		edit_arrive_city_layout = (LinearLayout) root
				.findViewById(R.id.edit_arrive_city_layout);
		edit_depart_city_layout = (LinearLayout) root
				.findViewById(R.id.edit_depart_city_layout);
		departCity = (TextView) root.findViewById(R.id.text_depart_city);
		arriveCity = (TextView) root.findViewById(R.id.text_arrive_city);
		change = root.findViewById(R.id.text_change);
		edit_depart_city_layout.setOnClickListener(this);
		edit_arrive_city_layout.setOnClickListener(this);
		change.setOnClickListener(this);
		line = root.findViewById(R.id.line);
		dateView = (TextView) root.findViewById(R.id.date);
		dateView.setOnClickListener(this);
		mDatePickerContainer = root.findViewById(R.id.date_picker_layout);
		root.findViewById(R.id.search_btn).setOnClickListener(this);
		final View contentLayout = root.findViewById(R.id.train_serach_content);

		// 点击内容区域以下时隐藏查询页面
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses only after isFirst is cleared and only for touches below the bottom of
				// the content layout, which is the area tinted by onHiddenChanged.
				if (!isFirst && event.getY() > contentLayout.getBottom()) {
					getActivity()
							.getFragmentManager()
							.beginTransaction()
							.setCustomAnimations(0, R.animator.slide_out_top)
							.hide(TrainSearchFragment.this)
							.commitAllowingStateLoss();
				}
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

		// initCity must run before updateCity and setDate, which both read mCondition.
		initCity();
		updateCity();

		setDate();
		return root;
	}

	private void addDatePicker() {
		// Any earlier picker is removed so only one is attached to date_picker_layout.
		if (datePicker != null) {
			getFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
		}
		datePicker = new DatePickerFragment();
		datePicker.setSelectType(3);
		datePicker.setSingleChoice(true);
		datePicker
				.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
					@Override
					public void onDateSelected(DateTime fromDate, DateTime date2) {
						// Only the first date is used because the picker is in single-choice mode.
						mCondition.departDate = fromDate;
						setDate();
						hideDatePicker();
					}
				});
		datePicker
				.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
					@Override
					public void onClickOutside() {
						hideDatePicker();
					}
				});

		// Added hidden; showDataPicker reveals it in a separate transaction.
		getFragmentManager().beginTransaction()
				.add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
				.hide(datePicker).commitAllowingStateLoss();
	}

	private void showDataPicker() {

		// A new DatePickerFragment replaces the previous one each time the picker opens. It is added
		// hidden and then shown in a second transaction, so the slide-in animation runs on the
		// show.
		addDatePicker();
		// Preselects the current departure date.
		datePicker.setSelectedDate(mCondition.departDate, null);

		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(R.animator.slide_in_bottom, 0)
				.show(datePicker)
				.commitAllowingStateLoss();
		isDatePickerShown = true;
	}

	/**
	 * Relies on showDataPicker having created datePicker; the picker's own listeners call it. The
	 * stored departure date is reselected so a reopened picker matches the model.
	 */
	public void hideDatePicker() {
		datePicker.setSelectedDate(mCondition.departDate, null);
		getFragmentManager()
				.beginTransaction()
				.setCustomAnimations(0, R.animator.slide_out_bottom)
				.hide(datePicker)
				.commitAllowingStateLoss();
		isDatePickerShown = false;
	}


	public TrainConditionModel getCondition() {
		return mCondition;
	}

	public void setCondition(TrainConditionModel condition) {
		this.mCondition = condition;
	}

	public void setDate() {
		// Renders year, month and day with date4j format tokens and Chinese unit characters;
		// departDate must be non-null.
		dateView.setText(mCondition.departDate.format("YYYY年MM月DD日"));
	}

	private void initCity() {
		DBHelper dbHelper = new DBHelper(getActivity());
		// A fresh model is created on every onCreateView, replacing any condition given to
		// setCondition earlier, so the null checks below depend only on the model's constructor.
		mCondition = new TrainConditionModel();

		if (mCondition.departCity == null) {
			// The first history entry is taken; with no history the model's fromCity value is
			// used, and toCity likewise for arrival.
			List<TrainCityModel> list = dbHelper.getTrainCityHistory(true);
			if (list.size() > 0) {
				mCondition.departCity = list.get(0);
			} else {
				mCondition.departCity = mCondition.fromCity;
			}
		}

		if (mCondition.arriveCity == null) {
			List<TrainCityModel> list = dbHelper.getTrainCityHistory(false);
			if (list.size() > 0) {
				mCondition.arriveCity = list.get(0);
			} else {
				mCondition.arriveCity = mCondition.toCity;
			}
		}
	}

	public void updateCity() {
		// When the rows are crossed, the model is swapped back and each text view gets the
		// opposite field, so each call with isChange set also flips the model order.
		if (isChange) {
			TrainCityModel temp = mCondition.departCity;
			mCondition.departCity = mCondition.arriveCity;
			mCondition.arriveCity = temp;
			// A null station leaves the existing text unchanged.
			if (mCondition.arriveCity != null) {
				departCity.setText(mCondition.arriveCity.siteName);
			}

			if (mCondition.departCity != null) {
				arriveCity.setText(mCondition.departCity.siteName);
			}
		} else {
			if (mCondition.departCity != null) {
				departCity.setText(mCondition.departCity.siteName);
			}

			if (mCondition.arriveCity != null) {
				arriveCity.setText(mCondition.arriveCity.siteName);
			}
		}
	}

	public boolean isDataValid() {
		boolean isParamValide = true;

		// 验证用户输入
		if (mCondition.departCity.siteSpell.equals(mCondition.arriveCity.siteSpell)) {
			ErrorInfoDialog dialog = new ErrorInfoDialog();
			dialog.setErrorText(getString(R.string.train_station_error_tip));
			dialog.show(getFragmentManager(), "");
			return false;

		}

		return isParamValide;
	}


	public void removeCityFragment(TrainCityListFragment trainCityListFragment) {

		// The labels are refreshed even when no fragment is given; the flags and title are reset
		// only when one is removed.
		updateCity();

		if (trainCityListFragment != null) {
			getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(trainCityListFragment).commitAllowingStateLoss();
			activity.getSupportActionBar().setTitle(R.string.train_search_label);
			isCityListShown = false;
			isCitySearchShown = false;
		}
	}

	private void hideCitySearchView() {
		// Both helpers find the city list by the tag TrainCityListFragment and need it to be
		// attached.
		TrainCityListFragment trainCityListFragment = (TrainCityListFragment) getFragmentManager().findFragmentByTag("TrainCityListFragment");
		trainCityListFragment.hideSearchView();
		isCitySearchShown = false;
	}

	private void showCitySearchView() {
		TrainCityListFragment trainCityListFragment = (TrainCityListFragment) getFragmentManager().findFragmentByTag("TrainCityListFragment");
		trainCityListFragment.showSearchView();
		isCitySearchShown = true;
	}

	private void checkCondition() {
		DBHelper dbHelper = new DBHelper(getActivity());
		// The pair is stored before the listener runs, so initCity can offer it as history on the
		// next onCreateView.
		dbHelper.insertTrainHistory(mCondition.departCity, mCondition.arriveCity);
		toListPage();
	}


	public void toListPage() {
		if (mOnConfirmedListener != null) {
			mOnConfirmedListener.onConfirmed();
		}
	}

	public void setOnConfirmedListener(OnConfirmedListener listener) {
		mOnConfirmedListener = listener;
	}

	/**
	 * Returns the same live model as getCondition, so changes made by callers reach this fragment.
	 */
	public TrainConditionModel getSearchConditon() {
		return mCondition;
	}

	public void setIsFirst(boolean flag) {
		isFirst = flag;
	}

	/**
	 * Implemented by the host to move on once a search is confirmed.
	 */
	public interface OnConfirmedListener {
		void onConfirmed();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown, the parent is tinted 0x33000000, black at alpha 0x33 (about 20 percent);
		// when hidden, the tint is cleared.
		if (hidden) {
			if (getView() != null) {
				ViewParent viewParent = getView().getParent();
				if (viewParent != null) {
					((View) viewParent).setBackgroundColor(Color.TRANSPARENT);
				}
			}
		} else {
			if (getView() != null) {
				ViewParent viewParent = getView().getParent();
				if (viewParent != null) {
					((View) viewParent).setBackgroundColor(0x33000000);
				}
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data is handled, whatever its request code.
		if (data != null) {
			// With crossed rows the model is swapped before the new station is stored and swapped
			// again by updateCity. Example: stations A and B, swapped to depart B, arrive A; a
			// result C with isSelectDepartCity set swaps back to A and B, stores depart C, then
			// updateCity swaps to depart B, arrive C, showing C in the depart view and B in the
			// arrive view.
			if (isChange) {
				TrainCityModel temp = mCondition.departCity;
				mCondition.departCity = mCondition.arriveCity;
				mCondition.arriveCity = temp;
				departCity.setText(mCondition.departCity.siteName);
				arriveCity.setText(mCondition.arriveCity.siteName);
			}

			if (isSelectDepartCity) {
				mCondition.departCity = (TrainCityModel) data.getParcelableExtra("model");
			} else {
				mCondition.arriveCity = (TrainCityModel) data.getParcelableExtra("model");
			}

			updateCity();
		}
	}

	private void addCityListFragment() {
		Intent intent = new Intent(getActivity(), CityListActivity.class);
		intent.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());
		// With crossed rows the tapped row shows the other field, so the flag passed to
		// CityListActivity is inverted.
		intent.putExtra("isSelectDepartCity", isChange ? !isSelectDepartCity : isSelectDepartCity);
		startActivityForResult(intent, 2);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registers the destroyed fragment with LeakCanary so it is reported if still reachable,
		// then unregisters it from the event bus.
		RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
		refWatcher.watch(this);
		Bus.getDefault().unregister(this);
	}

}
