/*
 * Drives the train search screen: choosing departure and arrival stations, the travel date, and
 * the confirm step. initCity creates the TrainConditionModel that every other method reads and
 * writes, so it or setCondition must run first. The date comes from a DatePickerFragment rebuilt
 * on each showDataPicker, which writes its pick into the condition before setDate redraws the
 * label. isChange records whether the two station layouts are shown swapped: changeCity flips it,
 * and addCityListFragment and updateCity read it to map views onto model fields. checkCondition
 * saves the chosen pair to history and then calls OnConfirmedListener.
 */
package com.solrorix.android.train.viewModel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.List;

public class TrainSearchViewModel {
    boolean isDatePickerShown = false;
    TrainConditionModel mCondition;
    DatePickerFragment datePicker;
    Activity activity;
    OnConfirmedListener mOnConfirmedListener;
    /**
     * True while changeCity has the station layouts visually swapped.
     */
    boolean isChange = false;
    public boolean isSelectDepartCity;
    /**
     * Cleared the first time setDate moves the date forward, so that late-evening shift happens at
     * most once per instance.
     */
    boolean isDefault = true;

    public TrainSearchViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always starts from a new TrainConditionModel, dropping any earlier condition. Each city
     * takes the first entry of its history list (true for departure, false for arrival), or the
     * model's fromCity/toCity when that history is empty.
     */
    public TrainConditionModel initCity() {
        DBHelper dbHelper = new DBHelper(activity);

        mCondition = new TrainConditionModel();

        if (mCondition.departCity == null) {
            List<TrainCityModel> departCityHistory = dbHelper.getTrainCityHistory(true);
            if (departCityHistory.size() > 0) {
                mCondition.departCity = departCityHistory.get(0);
            } else {
                mCondition.departCity = mCondition.fromCity;
            }
        }

        if (mCondition.arriveCity == null) {
            List<TrainCityModel> arriveCityHistory = dbHelper.getTrainCityHistory(false);
            if (arriveCityHistory.size() > 0) {
                mCondition.arriveCity = arriveCityHistory.get(0);
            } else {
                mCondition.arriveCity = mCondition.toCity;
            }
        }
        return mCondition;
    }

    /**
     * Only one picker exists at a time: the old fragment is removed, then a new single-choice one
     * with select type 3 is added hidden into date_picker_layout. commitAllowingStateLoss lets the
     * transaction run even after the activity's state has been saved.
     */
    private void addDatePicker(final TextView view, final Context context) {
        if (datePicker != null) {
            activity.getFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
        }
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(3);
        datePicker.setSingleChoice(true);

        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                mCondition.departDate = fromDate;
                setDate(view, context);
                hideDatePicker();
            }
        });
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        activity.getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePicker, "DatePickerFragment").hide(datePicker).commitAllowingStateLoss();
    }

    /**
     * Rebuilds the picker, seeds it with the current departDate and slides it in from the bottom.
     */
    public void showDataPicker(TextView view, Context context) {
        addDatePicker(view, context);
        datePicker.setSelectedDate(mCondition.departDate, null);
        activity.getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(datePicker).commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    /**
     * Needs showDataPicker to have run first, since it uses datePicker. Resetting the selection to
     * departDate before hiding makes the picker reopen on the stored date.
     */
    public void hideDatePicker() {
        datePicker.setSelectedDate(mCondition.departDate, null);

        activity.getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePicker).commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    /**
     * Writes departDate as year-month-day plus the short weekday name. On the first call at or
     * after 21:00 the date first moves forward one day; at 20:59 it stays, and later calls never
     * move it again.
     */
    public void setDate(TextView dateView, Context context) {
        long time = System.currentTimeMillis();
        int currentTime = DateUtils.convertTimeStrToMinute(DateUtils.getDateFromLongMMHH(time));
        int standardTime = DateUtils.convertTimeStrToMinute("21:00");
        if (currentTime >= standardTime) {
            if (isDefault) {
                mCondition.departDate = mCondition.departDate.plusDays(1);
                isDefault = false;
            }
        }
        if (CommonHelper.isEnlishLanuage(activity.getApplicationContext())) {
            String dStrFestival = DateUtils.getWeekShortName(mCondition.departDate, context);
            String dDate = mCondition.departDate.format("YYYY年MM月DD日") + "  " + dStrFestival;
            // The span starts at the double-space separator, so the weekday text gets the smaller
            // grey style.
            int index = dDate.indexOf("  ");
            SpannableString ss = new SpannableString(dDate);
            ss.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12), index, dDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateView.setText(ss);
        } else {
            String dStrFestival = DateUtils.getWeekShortName(mCondition.departDate, context);
            String dDate = mCondition.departDate.format("YYYY年MM月DD日") + "  " + dStrFestival;
            int index = dDate.indexOf("  ");
            SpannableString ss = new SpannableString(dDate);
            ss.setSpan(new TextAppearanceSpan(context, R.style.text_gary_12), index, dDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            dateView.setText(ss);
        }
    }

    /**
     * Rejects a trip whose two stations share the same siteSpell, showing the station error
     * dialog; returns true otherwise.
     */
    public boolean isDataValid() {
        boolean isDataValid = true;
        if (mCondition.departCity.siteSpell.equals(mCondition.arriveCity.siteSpell)) {
            isDataValid = false;
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(activity.getString(R.string.train_station_error_tip));
            dialog.show(activity.getFragmentManager(), "");
        }
        return isDataValid;
    }

    /**
     * Saves the departure/arrival pair into DBHelper history, where initCity looks for defaults,
     * before handing control to the listener.
     */
    public void checkCondition() {
        DBHelper dbHelper = new DBHelper(activity);
        dbHelper.insertTrainHistory(mCondition.departCity, mCondition.arriveCity);
        toListPage();

    }

    /**
     * Does nothing when no listener is set.
     */
    public void toListPage() {
        if (mOnConfirmedListener != null) {
            mOnConfirmedListener.onConfirmed();
        }
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    public TrainConditionModel getCondition() {
        return mCondition;
    }

    public void setCondition(TrainConditionModel mCondition) {
        this.mCondition = mCondition;
    }

    /**
     * Each call swaps the model's departure and arrival cities, flips isChange and animates both
     * layouts over 200 ms. Entering the swapped state, the departure layout slides right by half
     * the screen width plus 15 px and the arrival one left by the same, e.g. 1080 px wide gives
     * 540 + 15 = 555; leaving it slides from half the width back to 0. Hint texts and left/right
     * gravities are exchanged to match. Returns the new isChange.
     */
    public boolean changeCity(LinearLayout mEditDepartCityLayout, LinearLayout mEditArriveCityLayout, TextView departCity, TextView arriveCity, TextView departHint, TextView arriveHint) {
        isChange = !isChange;
        //交换城市
        TrainCityModel depart = mCondition.departCity;
        TrainCityModel arrive = mCondition.arriveCity;
        mCondition.departCity = arrive;
        mCondition.arriveCity = depart;

        if (isChange) {
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(mEditDepartCityLayout, "translationX", new float[]{0, screenWidth / 2 + 15});
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(mEditArriveCityLayout, "translationX", new float[]{0, -screenWidth / 2 - 15});

            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();

            departHint.setText(activity.getResources().getString(R.string.flight_dynamic_arr));
            arriveHint.setText(activity.getResources().getString(R.string.depart));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT;
            arriveCity.setLayoutParams(lp);
            arriveHint.setLayoutParams(lp);

            LinearLayout.LayoutParams lpR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpR.gravity = Gravity.RIGHT;
            departCity.setLayoutParams(lpR);
            departHint.setLayoutParams(lpR);
        } else {
            int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(mEditDepartCityLayout, "translationX", new float[]{screenWidth / 2, 0});
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(mEditArriveCityLayout, "translationX", new float[]{-screenWidth / 2, 0});

            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();

            departHint.setText(activity.getResources().getString(R.string.depart));
            arriveHint.setText(activity.getResources().getString(R.string.flight_dynamic_arr));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT;
            departCity.setLayoutParams(lp);
            departHint.setLayoutParams(lp);

            LinearLayout.LayoutParams lpR = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpR.gravity = Gravity.RIGHT;
            arriveCity.setLayoutParams(lpR);
            arriveHint.setLayoutParams(lpR);
        }
        return isChange;
    }

    /**
     * Opens CityListActivity for the train business with request code 2, so the pick returns
     * through the activity's onActivityResult with that code. While isChange is set the flag is
     * inverted, because the tapped view now stands for the other end of the trip. The parameter
     * shadows the public isSelectDepartCity field, which stays unchanged.
     */
    public void addCityListFragment(boolean isSelectDepartCity) {
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_TRAIN.getValue());
        if (isChange) {
            isSelectDepartCity = !isSelectDepartCity ? true : false;
        }
        intent.putExtra("isSelectDepartCity", isSelectDepartCity);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Writes station names into the two views, siteSpell for English and siteName otherwise,
     * skipping null cities. With isChange set it first swaps the model's two cities again and then
     * fills each view from the opposite field.
     */
    public void updateCity(TextView departCity, TextView arriveCity) {
        if (isChange) {
            TrainCityModel depart = mCondition.departCity;
            TrainCityModel arrive = mCondition.arriveCity;
            mCondition.departCity = arrive;
            mCondition.arriveCity = depart;
            if (CommonHelper.isEnlishLanuage(activity.getApplicationContext())) {
                if (mCondition.arriveCity != null) {
                    departCity.setText(mCondition.arriveCity.siteSpell);
                }
                if (mCondition.departCity != null) {
                    arriveCity.setText(mCondition.departCity.siteSpell);
                }
            } else {
                if (mCondition.arriveCity != null) {
                    departCity.setText(mCondition.arriveCity.siteName);
                }
                if (mCondition.departCity != null) {
                    arriveCity.setText(mCondition.departCity.siteName);
                }
            }
        } else {
            if (CommonHelper.isEnlishLanuage(activity.getApplicationContext())) {
                if (mCondition.departCity != null) {
                    departCity.setText(mCondition.departCity.siteSpell);
                }
                if (mCondition.arriveCity != null) {
                    arriveCity.setText(mCondition.arriveCity.siteSpell);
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
    }

    public boolean getChange() {
        return isChange;
    }

    /**
     * Called by toListPage once checkCondition has stored the search.
     */
    public interface OnConfirmedListener {
        void onConfirmed();
    }

}
