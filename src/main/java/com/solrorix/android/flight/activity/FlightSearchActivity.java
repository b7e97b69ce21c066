/*
 * Drives the flight search screen. It keeps one FlightSearchConditionsModel holding the two
 * cities, the two dates and the single/round-trip flag, and writes it to the on-screen labels.
 * City picks come back through CityListActivity results, and date picks come from a
 * DatePickerFragment that is swapped with a flight dynamic fragment in the same screen. The
 * isChange flag records whether the city labels are visually swapped, and several methods read it
 * to decide which condition field a label stands for. onCreate must set up condition and the
 * dynamic fragment before any handler runs, because the handlers dereference both.
 */
package com.solrorix.android.flight.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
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

import com.solrorix.android.BaseActivity;
import com.solrorix.android.CityListActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.flight.fragment.FlightDynamicFragment;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.flight.viewModel.FlightSearchViewModel;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.storage.GuestKeeper;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

// 机票搜索页面
public class FlightSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
    public static final String TAG = "FlightSearchActivity";

    @Bind(R.id.back_date)
    TextView mTvBackDate;
    @Bind(R.id.search_date)
    TextView mTvDate;
    @Bind(R.id.arrive_hint)
    TextView mTvArriveHint;
    @Bind(R.id.depart_hint)
    TextView mTvDepartHint;
    @Bind(R.id.edit_arrive_city)
    TextView mTvArriveCity;
    @Bind(R.id.edit_depart_city)
    TextView mTvDepartCity;
    @Bind(R.id.edit_depart_city_layout)
    LinearLayout mLayoutEditDepartCity;
    @Bind(R.id.edit_arrive_city_layout)
    LinearLayout mLayoutEditArriveCity;
    @Bind(R.id.spinner_way_type)
    AppCompatSpinner mSpinnerWayType;

    /**
     * True while the date picker is choosing the return date and false for the departure date. It
     * is set just before showDatePicker and is read again when a date is selected.
     */
    boolean isBack;
    /**
     * Toggled by each changeCity call. True means the departure and arrival layouts are shifted
     * into each other's places and their hint labels are exchanged.
     */
    boolean isChange = false;
    /**
     * Records which city row was tapped before opening the city list. onActivityResult uses it to
     * decide which condition field receives the returned city.
     */
    boolean isSelectBackCity;
    boolean isDynamicShown = false;
    boolean isDatePickerShown = false;
    FlightDynamicFragment flightDynamicFragment;
    LinearLayout mLayoutBackData;
    FlightSearchConditionsModel condition;
    FlightSearchViewModel mViewModel;
    boolean isSearch = false;// 是否点击了搜索
    private DatePickerFragment datePicker;
    /**
     * Lets the late-evening date shift in setDate happen at most once per activity instance.
     * Without it, every later setDate call would push the dates one more day forward.
     */
    boolean isDefault = true;

    /**
     * The order here matters: ButterKnife.bind fills the view fields that the tab listener and the
     * focus calls use. initCity creates condition before setCity, setDate and the spinner listener
     * read it. addFlightDynamicFragment must run before any show or hide of that fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_search_fragment);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.flight_search_title));

        // This layout is also bound to the backData click by the binder, but it has no annotated
        // field, so it is looked up here for visibility toggling.
        mLayoutBackData = (LinearLayout) findViewById(R.id.back_data_layout);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setBackground(getResources().getDrawable(R.color.blue));
        tabLayout.setTabTextColors(0xffeeeeee, 0xffffffff);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_single_way)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_round_way)));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is single trip: the return-date row is hidden and only the departure date
                // is redrawn. Any other tab shows the row, and setDate then fills both date
                // labels.
                if (tab.getPosition() == 0) {
                    condition.isSingleTrip = true;
                    mLayoutBackData.setVisibility(View.GONE);
                    setDate();
                } else {
                    mLayoutBackData.setVisibility(View.VISIBLE);
                    condition.isSingleTrip = false;
                    setDate();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Both date labels are made focusable. mTvBackDate requests focus last, so it is the one
        // left holding focus.
        mTvDate.setFocusable(true);
        mTvDate.setFocusableInTouchMode(true);
        mTvDate.requestFocus();
        mTvBackDate.setFocusable(true);
        mTvBackDate.setFocusableInTouchMode(true);
        mTvBackDate.requestFocus();
        initCity();
        setCity();
        setDate();
        initSpinners();
        addFlightDynamicFragment();
    }

    /**
     * Clears the search flag when the user comes back from another activity, so a later
     * hideDatePicker will bring the dynamic fragment back again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        isSearch = false;
    }


    /**
     * Any non-null result is treated as a city pick, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // While swapped, the two condition cities are exchanged and written straight to the
            // labels. setCity below exchanges them once more before redrawing.
            if (isChange) {
                // 城市交换后需要颠倒顺序
                FlightCityModel depart = condition.departCity;
                FlightCityModel arrive = condition.arriveCity;
                condition.departCity = arrive;
                condition.arriveCity = depart;

                // 点击交换标志，根据切换isChange的值进行
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    mTvDepartCity.setText(condition.departCity.enName);
                    mTvArriveCity.setText(condition.arriveCity.enName);
                } else {
                    mTvDepartCity.setText(condition.departCity.name);
                    mTvArriveCity.setText(condition.arriveCity.name);
                }
            }
            // 选择到达城市
            if (isSelectBackCity) {
                condition.arriveCity = data.getParcelableExtra("data");
            } else {
                // 选择出发城市
                condition.departCity = data.getParcelableExtra("data");
            }
            setCity();
        }
    }

    /**
     * Opening for the departure date: isBack must be set before showDatePicker, because that
     * method and the selection callback both branch on it.
     */
    @OnClick(R.id.search_date_layout)
    void dataPicker() {
        isBack = false;
        showDatePicker();

    }

    @OnClick(R.id.back_data_layout)
    void backData() {
        isBack = true;
        showDatePicker();

    }

    @OnClick(R.id.edit_depart_city_layout)
    void editaDepartCity() {
        isSelectBackCity = false;
        addCityListFragment();
    }

    @OnClick(R.id.text_change)
    void cityChang() {

        changeCity();
    }

    @OnClick(R.id.edit_arrive_city_layout)
    void editArriveCity() {
        isSelectBackCity = true;
        addCityListFragment();
    }

    // 点击搜索按钮
    @OnClick(R.id.search_btn)
    public void search() {
        // The shared GuestKeeper instance is cleared on every search tap, even when validation
        // fails.
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.clear();
        if (isValueValid()) {
            checkCondition();
        }
        // Set whether or not the search went ahead. While true, closing the date picker leaves the
        // dynamic fragment hidden until onRestart resets the flag.
        isSearch = true;

    }

    // 存储城市历史并跳转到查询结果页
    public void checkCondition() {
        // 存储城市
        DBHelper dbHelper = new DBHelper(this);
        // Saves the current pair to the city history before leaving, so initCity can offer it on
        // the next launch.
        dbHelper.insertFlightCityHistory(condition.departCity, condition.arriveCity);
        toListPage();

    }

    /**
     * Passes the whole condition object to FlightListActivity under the "condition" extra.
     */
    public void toListPage() {
        Intent intent = new Intent(this, FlightListActivity.class);
        intent.putExtra("condition", condition);
        startActivity(intent);
    }

    /**
     * Replaces the condition reference outright. onCreate builds a fresh condition in initCity, so
     * a value set before onCreate does not survive it.
     */
    public void setData(FlightSearchConditionsModel model) {
        condition = model;
    }

    // 判断字段值是否有效，一般用于点击搜索按扭
    public boolean isValueValid() {
        // Checks run in order and only the first match shows a dialog. Equal city codes give
        // city_error. Both names containing the flight_SH string, or both containing the flight_BJ
        // string, give city_error_2. True is returned only when none match.
        boolean isValid = false;
        if (condition.arriveCity.code.equals(condition.departCity.code)) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.city_error));
            dialog.show(getFragmentManager(), "");
        }else if(condition.arriveCity.name.contains(getString(R.string.flight_SH))&&condition.departCity.name.contains(getString(R.string.flight_SH))) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.city_error_2));
            dialog.show(getFragmentManager(), "");
        }
        else if(condition.arriveCity.name.contains(getString(R.string.flight_BJ))&&condition.departCity.name.contains(getString(R.string.flight_BJ))) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.city_error_2));
            dialog.show(getFragmentManager(), "");
        }
        else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Flips isChange, swaps the two condition cities, then animates both layouts and exchanges the
     * hint texts. It returns the new isChange value.
     */
    public boolean changeCity() {
        isChange = !isChange;
        // 城市交换后需要颠倒顺序
        FlightCityModel depart = condition.departCity;
        FlightCityModel arrive = condition.arriveCity;
        condition.departCity = arrive;
        condition.arriveCity = depart;

        if (isChange) {

            // Each layout slides about half the screen width plus 15 pixels toward the other side.
            // For example, on a 1080-pixel-wide screen the departure layout moves from 0 to 555
            // and the arrival layout from 0 to -555 over 200 ms.
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(mLayoutEditDepartCity, "translationX", 0, screenWidth / 2 + 15);
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(mLayoutEditArriveCity, "translationX", 0, -screenWidth / 2 - 15);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();
            // One LEFT-gravity and one RIGHT-gravity params object are shared by a label and its
            // hint. The arrival views are aligned left and the departure views right, so the text
            // hugs the side its layout now sits on.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT;
            mTvArriveCity.setLayoutParams(lp);
            LinearLayout.LayoutParams lpR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpR.gravity = Gravity.RIGHT;
            mTvDepartCity.setLayoutParams(lpR);
            mTvArriveHint.setLayoutParams(lp);
            mTvDepartHint.setLayoutParams(lpR);
            mTvDepartHint.setText(R.string.flight_dynamic_arr);
            mTvArriveHint.setText(R.string.depart);
        } else {
            // Swapping back animates from plus or minus half the screen width to 0. Both layouts
            // return to their own places and get their original alignment and hint texts.
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(mLayoutEditDepartCity, "translationX", screenWidth / 2, 0);
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(mLayoutEditArriveCity, "translationX", -screenWidth / 2, 0);

            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.LEFT;
            mTvDepartCity.setLayoutParams(lp);
            LinearLayout.LayoutParams lpR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpR.gravity = Gravity.RIGHT;
            mTvArriveCity.setLayoutParams(lpR);
            mTvDepartHint.setLayoutParams(lp);
            mTvArriveHint.setLayoutParams(lpR);
            mTvDepartHint.setText(R.string.depart);
            mTvArriveHint.setText(R.string.flight_dynamic_arr);
        }
        return isChange;
    }

    // 出发日期和到达日期
    public void setDate() {
        // The current time of day and a fixed "21:00" are both converted through
        // DateUtils.convertTimeStrToMinute so they can be compared as integers.
        long time = System.currentTimeMillis();

        int currentTime = DateUtils.convertTimeStrToMinute(DateUtils.getDateFromLongMMHH(time));
        int standardTime = DateUtils.convertTimeStrToMinute("21:00");
        // From 21:00 onward, and only on the first call, the departure date moves one day ahead
        // and the return date is set to the day after that.
        if (currentTime >= standardTime && isDefault) {
            condition.departDate = condition.departDate.plusDays(1);
            condition.backDate  = condition.departDate.plusDays(1);
            isDefault = false;
        }
        String dStr;
        String bStr;
        // Dates are formatted with date4j patterns: "D/M" when the app language is English,
        // otherwise month and day with the 月 and 日 characters.
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            dStr = condition.departDate.format("D/M");
            bStr = condition.backDate.format("D/M");
        } else {
            dStr = condition.departDate.format("MM月DD日");
            bStr = condition.backDate.format("MM月DD日");
        }
        String dDate, bDate;
        int index;
        // Single trip only writes the departure label. The round-trip branch builds both labels
        // the same way.
        if (condition.isSingleTrip) {
            String dStrFestival = DateUtils.getWeekShortName(condition.departDate, this);
            // If the may_day string contains the weekday short name returned by DateUtils, that
            // name is replaced by the full may_day string.
            if (this.getString(R.string.may_day).contains(dStrFestival)&&dStrFestival!= "") {
                dStrFestival = this.getString(R.string.may_day);
            }
            dDate=dStr + "  " + dStrFestival;
            // The label is the date, two spaces, then the suffix. The text_gary_12 span starts at
            // the first double space and runs to the end, so only the suffix is styled. For
            // example, "05月03日" plus two spaces and a suffix gives an index of 6.
            index = dDate.indexOf("  ");
            SpannableString ss = new SpannableString(dDate);
            ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_gary_12), index, dDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDate.setText(ss);
        } else {
            String dStrFestival = DateUtils.getWeekShortName(condition.departDate, this);
            String bStrFestival = DateUtils.getWeekShortName(condition.backDate, this);

            if (this.getString(R.string.may_day).contains(bStrFestival)&&bStrFestival!= "") {
                bStrFestival = this.getString(R.string.may_day);
            }
            if (this.getString(R.string.may_day).contains(dStrFestival)&&dStrFestival != "") {
                dStrFestival = this.getString(R.string.may_day);
            }


            dDate=dStr + "  " + dStrFestival;
            index = dDate.indexOf("  ");
            SpannableString ss = new SpannableString(dDate);
            ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_gary_12), index, dDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            bDate=bStr + "  " + bStrFestival;
            int index1 = bDate.indexOf("  ");
            SpannableString ss1 = new SpannableString(bDate);
            ss1.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_gary_12), index1, bDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvDate.setText(ss);
            mTvBackDate.setText(ss1);
        }
    }

    /**
     * Same effect as setData: it replaces the condition reference without redrawing any label.
     */
    public void setCondition(FlightSearchConditionsModel mCondition) {
        condition = mCondition;
    }

    // 初始化出发城市和到达城市
    private void initCity() {
        DBHelper dbHelper = new DBHelper(this);
        // condition初始化
        condition = new FlightSearchConditionsModel();
        if (condition.departCity == null) {
            ArrayList<FlightCityModel> departCityHistory = dbHelper.getFlightDepartCityHistory();
            if (departCityHistory.size() > 0) {
                condition.departCity = departCityHistory.get(0);
            } else {
                condition.departCity = condition.defaultDCity;
            }
        }
        if (condition.arriveCity == null) {
            ArrayList<FlightCityModel> arriveCityHistory = dbHelper.getFlightBackCityHistory();
            if (arriveCityHistory.size() > 0) {
                condition.arriveCity = arriveCityHistory.get(0);
            } else {
                condition.arriveCity = condition.defaultACity;
            }
        }
    }

    public void setCity() {
        //切换一下位置
        if (isChange) {

            // 城市交换后需要颠倒顺序
            FlightCityModel depart = condition.departCity;
            FlightCityModel arrive = condition.arriveCity;
            condition.departCity = arrive;
            condition.arriveCity = depart;

            // 点击交换标志，根据切换isChange的值进行
            if (condition.arriveCity != null) {
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    mTvDepartCity.setText(condition.arriveCity.enName);
                } else {
                    mTvDepartCity.setText(condition.arriveCity.name);
                }
            }

            if (condition.departCity != null) {
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    mTvArriveCity.setText(condition.departCity.enName);
                } else {
                    mTvArriveCity.setText(condition.departCity.name);
                }
            }
        } else {
            if (condition.departCity != null) {
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    mTvDepartCity.setText(condition.departCity.enName);
                } else {
                    mTvDepartCity.setText(condition.departCity.name);
                }
            }

            if (condition.arriveCity != null) {
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    mTvArriveCity.setText(condition.arriveCity.enName);
                } else {
                    mTvArriveCity.setText(condition.arriveCity.name);
                }
            }
        }
    }

    // 初始化下拉框
    private void initSpinners() {
        // The way-type choices come from R.array.array_way_type. Setting this listener lets the
        // adapter's initial selection call onItemSelected, which in turn calls setDate.
        ArrayAdapter<CharSequence> wayTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.array_way_type, R.layout.spinner_item);
        wayTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerWayType.setAdapter(wayTypeAdapter);
        mSpinnerWayType.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 means single trip, the same as tab 0. Unlike the tab listener, this path does
        // not change the return-date row's visibility.
        if (parent == mSpinnerWayType) {
            condition.isSingleTrip = position == 0;
            setDate();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    // 确定选择
    public interface OnConfirmedListener {
        void onConfirmed();
    }
    OnConfirmedListener mOnConfirmedListener;


    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    // 显示DatePicker
    public void showDatePicker() {
        // A new picker fragment is added on every call; addDatePicker removes the previous one.
        addDatePicker();
        // The picker is configured only after addDatePicker has created a new one, so no setting
        // from an earlier picker carries over.
        datePicker.setSingleChoice(true);
        // For the return date, days before the departure date are blocked, and the current return
        // date is preselected.
        if (isBack) {
            datePicker.setMinDate(condition.departDate);
            datePicker.setSelectedDate(condition.backDate, null);
        }else{
            datePicker.setSelectedDate(condition.departDate, null);
        }
        datePicker.setBackDate(isBack);
        // Showing runs in a second transaction after the hidden add in addDatePicker, so the
        // picker slides in from the bottom. The dynamic fragment is hidden to make room.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .show(datePicker).commit();
        isDatePickerShown = true;
        removeFlightDynamicFragment();
    }

    /**
     * Called from both the outside-tap and the date-selected callbacks. It uses
     * commitAllowingStateLoss, so a hide that arrives after state is saved does not throw.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker).commitAllowingStateLoss();
        isDatePickerShown = false;
        if (!isSearch) {
            showFlightDynamicFragment();
        }
    }

    /**
     * Only the latest picker is kept: the previous one is removed before a new one is created,
     * wired and added hidden to date_picker_layout111.
     */
    private void addDatePicker() {
        if (datePicker != null) {
            getFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
        }
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);
        // Dates can be chosen up to 182 days after the current date.
        datePicker.setMaxDate(DateUtils.getCurrentDate().plusDays(182));
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                // Only fromDate is used. If a new departure date falls after the return date, the
                // return date moves to the following day. For example, with a return date on the
                // 10th, picking the 12th for departure sets the return date to the 13th.
                if (isBack) {
                    condition.backDate = fromDate;
                } else {
                    condition.departDate = fromDate;
                    if (condition.departDate.gt(condition.backDate)) {
                        condition.backDate = fromDate.plusDays(1);
                    }
                }
                setDate();
                hideDatePicker();
            }
        });

        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout111, datePicker)
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    private void addCityListFragment() {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // While isChange is true, the departure row sits where the arrival row was, so the flag
        // sent to CityListActivity is inverted to match the row's current role.
        intent.putExtra("isSelectBackCity", isChange?!isSelectBackCity:isSelectBackCity);
        startActivityForResult(intent, 0);
    }


    /**
     * The fragment is added under the tag "FlightDynamicFragment" in flight_dynamic_layout. Its
     * confirm callback opens FlightDynamicActivity with an "id" extra.
     */
    private void addFlightDynamicFragment() {
        flightDynamicFragment = new FlightDynamicFragment();
        //注册傻瓜式接口
        flightDynamicFragment.setOnConfirmedListener(new FlightDynamicFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                String id = "testuser";
                Intent intent = new Intent(FlightSearchActivity.this, FlightDynamicActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.flight_dynamic_layout, flightDynamicFragment, "FlightDynamicFragment")
                .commit();
    }

    /**
     * Only shows the fragment added in onCreate, never adds a new one. isDynamicShown tracks its
     * current state.
     */
    private void showFlightDynamicFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .show(flightDynamicFragment).commit();
        isDynamicShown = true;
    }

    /**
     * The name says remove, but the fragment is only hidden, so showFlightDynamicFragment can
     * bring back the same instance.
     */
    public void removeFlightDynamicFragment() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(flightDynamicFragment).commitAllowingStateLoss();
        isDynamicShown = false;
    }
}
