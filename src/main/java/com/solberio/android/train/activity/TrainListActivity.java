/*
 * Shows the train search results: it reads a search condition from the launching intent, adds a
 * list fragment, and drives a loading view, a sort popup, a filter dialog, a detail fragment and a
 * horizontally scrolling bar of dates. Queries run through the presenter, whose condition, filter
 * types and selected station lists are shared state read by the dialog, the date bar and the
 * detail fragment. Bus string events trigger reloads, move the bottom bar and toggle the
 * empty-result layout. The presenter and the ButterKnife-bound views must exist before
 * renderDateBar runs, because it reads presenter.condition and scrolls mScrollView.
 */
package com.solberio.android.train.activity;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.account.CorpPolicyResponse;
import com.solberio.android.business.train.FeeInfoModel;
import com.solberio.android.business.train.TrainListModel;
import com.solberio.android.common.model.DateHorizontalModel;
import com.solberio.android.enumtype.TrainSortEnum;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.fragment.LoadingFragment;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.train.adapter.TrainSortAdapter;
import com.solberio.android.train.fragment.TrainDetailFragment;
import com.solberio.android.train.fragment.TrainListFragment;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.train.presenter.TrainPresenter;
import com.solberio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TrainListActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.date_space)
    View mDateSpace;
    @Bind(R.id.sort_btn)
    TextView sortBtn;
    @Bind(R.id.filter_btn)
    TextView filterBtn;
    @Bind(R.id.bottom_bar)
    LinearLayout bottomBar;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;
    @Bind(R.id.error_layout)
    RelativeLayout errorLayout;
    /**
     * Filled by renderDateBar with 15 day cells plus one trailing button cell; it is looked up by
     * id in onCreate rather than bound.
     */
    LinearLayout dateLayout;
    TrainListFragment listFragment;
    ListPopupWindow sortPopup;
    ListPopupWindow filterPopup;
    TrainPresenter presenter;
    TrainSortEnum sortType;
    /**
     * Read from the "filtrateGD" intent extra; onCreate maps true to gdFilterMode 1 and false to
     * 0.
     */
    boolean gdFilter = false;
    /**
     * Starts true, so the showBottomBar call in onCreate skips its animation; showBottomBar only
     * animates when this is false, and hideBottomBar only when it is true.
     */
    boolean bottomBarShown = true;
    FeeInfoModel feeInfo;
    ArrayList<TrainListModel> trains;
    int gdFilterMode;
    /**
     * Whole days from today (minDate) to the date last passed to renderDateBar; it is set to 7
     * when the distance is between 8 and 52.
     */
    long dayOffset;
    DateTime startDate;
    /**
     * Together with maxDate this bounds the selectable days, today through today plus 59 (60 days
     * in all); cells outside the range are greyed and disabled.
     */
    DateTime minDate;
    DateTime maxDate;
    DateTime conditionDate;
    /**
     * When set, this overrides the passed date, both for highlighting and for the scroll position
     * in renderDateBar.
     */
    DateTime selectedDate;
    /**
     * Screen width divided by 7 with integer division (for example, 1080 px gives 154 px), so
     * seven cells fill the visible part of the scroll view.
     */
    int dateItemWidth;
    /**
     * True while the detail fragment is on screen; onBackPressed checks it first, so Back closes
     * the detail instead of the activity.
     */
    private boolean detailShown = false;
    public static final String TAG = "TrainListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_list_layout);
        ButterKnife.bind(this);
        presenter = new TrainPresenter(this);
        initViews();

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        // The list fragment, the loading view and the title are only set up when the intent
        // carries a condition, which then becomes the presenter's shared condition.
        if (getIntent().getParcelableExtra("condition") != null) {
            presenter.condition = getIntent().getParcelableExtra("condition");
            gdFilter = getIntent().getBooleanExtra("filtrateGD", false);
            listFragment = new TrainListFragment();
            listFragment.setCondition(presenter.condition);
            CorpPolicyResponse response = (CorpPolicyResponse) UserInfoManager.getInstance().get(CorpPolicyResponse.class.getName());
            listFragment.setCorpPolicy(response);
            // commitAllowingStateLoss lets the add go ahead even after state has been saved, at
            // the cost of that change not being restored.
            getFragmentManager().beginTransaction().add(R.id.content_layout, listFragment, "TrainListFragment").commitAllowingStateLoss();
            showLoading();
            updateTitle();
        }


        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        dateItemWidth = wm.getDefaultDisplay().getWidth() / 7;

        minDate = DateUtils.today();
        maxDate = DateUtils.today().plusDays(59);
        // conditionDate keeps the originally searched day, and the bar is first built around it.
        conditionDate = presenter.condition.date;
        renderDateBar(presenter.condition.date);
        sortBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        // Since bottomBarShown is still true, this call does not animate; the next line makes the
        // bar visible directly.
        showBottomBar();
        bottomBar.setVisibility(View.VISIBLE);
        sortType = TrainSortEnum.sortByDepartTime;
        if (gdFilter) {
            gdFilterMode = 1;
        } else {
            gdFilterMode = 0;
        }
        // Work that needs measured sizes goes to LayoutReadyListener, which is given this activity
        // and runs on the date bar's global layout callbacks.
        dateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getDefault().b(this);
    }

    private void showSortPopup() {
        // A new popup is built on every tap. It is anchored under the sort button and made as wide
        // as the button; the adapter gets the current sortType, and selections go to
        // SortSelectListener.
        sortPopup = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        sortPopup.setAnchorView(sortBtn);
        sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        TrainSortAdapter adapter = new TrainSortAdapter(getApplicationContext(), sortType);
        adapter.setOnSortSelectListener(new SortSelectListener(this));
        sortPopup.setAdapter(adapter);
        sortPopup.setContentWidth(sortBtn.getWidth());
        sortPopup.show();
    }

    private void showFilterDialog() {
        // Trains whose number does not start with G, D or C count as common. For example, with 3
        // of 10 trains, both kinds exist and the type section stays; with 0 or 10, it is hidden.
        ArrayList<TrainListModel> commonTrains = new ArrayList<>();
        for (TrainListModel train : trains) {
            String trainNo = train.trainNumber;
            if (!trainNo.startsWith("G") && !trainNo.startsWith("D") && !trainNo.startsWith("C")) {
                commonTrains.add(train);
            }
        }
        View customView = getLayoutInflater().inflate(R.layout.train_screen_layout, null, false);
        LinearLayout hightTrain = (LinearLayout) customView.findViewById(R.id.height_train);
        LinearLayout comTrai = (LinearLayout) customView.findViewById(R.id.common_train);
        LinearLayout typeLayout = (LinearLayout) customView.findViewById(R.id.train_type_layout);
        AppCompatCheckBox pCheckbox = (AppCompatCheckBox) customView.findViewById(R.id.p_checkbox);
        AppCompatCheckBox gdCheckbox = (AppCompatCheckBox) customView.findViewById(R.id.gd_checkbox);
        // Each row listener and each checkbox listener gets the same checkbox, so a tap on the row
        // and a tap on the box itself act on one box.
        hightTrain.setOnClickListener(new HeightFilterListener(this, gdCheckbox));
        comTrai.setOnClickListener(new CommonFilterListener(this, pCheckbox));
        gdCheckbox.setOnClickListener(new GdFilterListener(this, gdCheckbox));
        pCheckbox.setOnClickListener(new PFilterListener(this, pCheckbox));
        if (commonTrains.size() == 0 || commonTrains.size() == trains.size()) {
            typeLayout.setVisibility(View.GONE);
        }
        // Earlier choices are restored from presenter.filterTypes: "height" checks gdCheckbox and
        // "common" checks pCheckbox.
        if (presenter.filterTypes.size() != 0) {
            if (presenter.filterTypes.contains("height")) gdCheckbox.setChecked(true);
            if (presenter.filterTypes.contains("common")) pCheckbox.setChecked(true);
        }

        /**
         * build from stations
         */
        buildStationFilter(customView, feeInfo.fromStations, presenter.fromStationsSelected, R.id.from_station_layout);
        /**
         * build to stations
         */
        buildStationFilter(customView, feeInfo.toStations, presenter.toStationsSelected, R.id.to_station_layout);
        // The dialog wraps customView, and its callback goes to FilterDialogCallback, which holds
        // this activity and can read the presenter lists the station rows changed.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.b(false);
        builder.customView(customView, false);
        builder.v(R.string.ok);
        builder.a(new FilterDialogCallback(this));
        builder.c(true);
        builder.i();
    }

    public void showBottomBar() {
        // Slides the bar from one bar-height below its resting place back to 0 over the platform
        // short animation time. A null bar, or one already marked shown, is skipped; this method
        // does not change the flag itself.
        if (null != bottomBar && !bottomBarShown) {
            int height = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator showAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", height, 0);
            showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnim.setDuration(duration);
            showAnim.addListener(new BottomBarShowListener(this));
            showAnim.start();
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomBar() {
        // The mirror of showBottomBar: it slides the bar down by its own height and leaves its
        // visibility as it is. bottomBar must already be bound when this runs.
        if (bottomBarShown) {
            int height = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0, height);
            hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnim.setDuration(duration);
            hideAnim.addListener(new BottomBarHideListener(this));
            hideAnim.start();
        }
    }

    /**
     * render date bar
     */

    public void renderDateBar(DateTime date) {
        // The bar is rebuilt from scratch on each call. dayOffset is the whole-day distance from
        // today to date, taken from the local midnights that toMillis returns.
        dateLayout.removeAllViews();
        dayOffset = (toMillis(date) - toMillis(minDate)) / (1000 * 60 * 60 * 24);
        startDate = date;
        // How far date is from today picks the window start. Up to 7 days ahead, the bar starts
        // today. From 8 to 52 days ahead, it starts 7 days before date. Beyond 52, date + 45 -
        // offset always lands on today + 45, so the 15 cells end exactly on maxDate. For example,
        // offset 20 starts at today + 13, and offset 55 shows today + 45 through today + 59.
        // Offsets of zero or less start at date itself.
        if (dayOffset > 0) {
            startDate = date.plusDays(-new Long(dayOffset).intValue());
            if (dayOffset > 7 && dayOffset <= 52) {
                startDate = date.plusDays(-7);
                dayOffset = 7L;
            }
            if (dayOffset > 52) {
                startDate = date.plusDays(45 - new Long(dayOffset).intValue());
            }
        }
        // Scrolls so the highlighted day sits in the fourth of the seven visible columns: if it is
        // d days after startDate, the scroll is (d - 3) cell widths. For example, d = 7 scrolls 4
        // cells; a d below 3 asks for a negative x, which HorizontalScrollView clamps.
        if (null != selectedDate) {
            int d = new Long((toMillis(selectedDate) - toMillis(startDate)) / (1000 * 60 * 60 * 24)).intValue();
            mScrollView.scrollTo((d - 3) * dateItemWidth, 0);
        } else {
            int d = new Long((toMillis(presenter.condition.date) - toMillis(startDate)) / (1000 * 60 * 60 * 24)).intValue();
            mScrollView.scrollTo((d - 3) * dateItemWidth, 0);
        }
        ArrayList<DateHorizontalModel> dates = new ArrayList<>();
        // compareDay starts as date and is replaced by selectedDate when one exists. It decides
        // which cell is highlighted and is also handed to every cell's click listener.
        DateTime compareDay = date;
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel item = new DateHorizontalModel();
            item.dateTime = startDate.plusDays(i);
            if (null != selectedDate) {
                compareDay = selectedDate;
            }
            // Days are matched by comparing their string forms.
            if (("" + item.dateTime).equals("" + compareDay)) {
                item.isChangeBackGround = true;
            }
            // Cells past maxDate or before today stay in the bar, but the block below greys and
            // disables them.
            if (item.dateTime.gt(maxDate)) {
                item.isCanClick = false;

            }
            if (item.dateTime.lt(minDate)) {
                item.isCanClick = false;
            }
            dates.add(item);
        }
        for (DateHorizontalModel itemDate : dates) {
            View dateView = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            TextView dateDay = (TextView) dateView.findViewById(R.id.date_day);
            TextView dateTip = (TextView) dateView.findViewById(R.id.date_tips);
            View arrowLayout = dateView.findViewById(R.id.arrow_down);
            View linearLayout = dateView.findViewById(R.id.date_layout);
            dateDay.setText(String.valueOf(itemDate.dateTime.getDay()));
            dateTip.setText(DateUtils.dayTips(itemDate.dateTime, getApplicationContext()));
            // Both branches hide the arrow, so the highlighted cell differs only in its text color
            // and arrow background.
            if (itemDate.isChangeBackGround) {
                dateDay.setTextColor(getResources().getColor(R.color.train_normal_color));
                dateTip.setTextColor(getResources().getColor(R.color.train_normal_color));
                arrowLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_arrow));
                arrowLayout.setVisibility(View.GONE);
            } else {
                dateDay.setTextColor(getResources().getColor(R.color.gray_6));
                dateTip.setTextColor(getResources().getColor(R.color.gray_6));
                arrowLayout.setVisibility(View.GONE);
            }

            // This runs after the highlight styling, so a disabled cell turns grey even when it is
            // the highlighted one.
            if (!itemDate.isCanClick) {
                dateDay.setTextColor(getResources().getColor(R.color.gray));
                dateTip.setTextColor(getResources().getColor(R.color.gray));
                linearLayout.setEnabled(false);
            }
            // The cell's day is stored as its tag for DateItemClickListener, which also receives
            // compareDay.
            linearLayout.setTag(itemDate.dateTime);
            linearLayout.setOnClickListener(new DateItemClickListener(this, compareDay));
            dateLayout.addView(dateView, dateItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A final cell of the same width shows only the flight_date drawable, with its tip text
        // and arrow hidden; its clicks go to FlightDateClickListener.
        View flightBtn = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
        TextView dateDay = (TextView) flightBtn.findViewById(R.id.date_day);
        TextView dateTip = (TextView) flightBtn.findViewById(R.id.date_tips);
        View arrowLayout = flightBtn.findViewById(R.id.arrow_down);
        View linearLayout = flightBtn.findViewById(R.id.date_layout);
        dateTip.setVisibility(View.GONE);
        arrowLayout.setVisibility(View.GONE);
        dateDay.setText("");
        dateDay.setBackground(getResources().getDrawable(R.drawable.flight_date));
        linearLayout.setOnClickListener(new FlightDateClickListener(this));
        dateLayout.addView(flightBtn, dateItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void showDatePicker() {
        // The picker is added to date_picker_layout already hidden, then shown in a second
        // transaction. In the first transaction's custom animations, only the pop-exit slot has
        // the slide-out; the other three are 0. Only the condition's date is passed, with null as
        // the second date.
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setType(3);
        fragment.setOnDateSelectListener(new DatePickerSelectListener(this));
        fragment.setOnCancelListener(new DatePickerCancelListener(this));
        fragment.setSingleMode(true);
        fragment.setDates(presenter.condition.date, null);
        getFragmentManager().beginTransaction().setCustomAnimations(0, 0, 0,
                R.animator.slide_out_bottom).add(R.id.date_picker_layout, fragment, "DatePickerFragment").hide(fragment).commit();
        getFragmentManager().beginTransaction().show(fragment).commit();

    }

    public void hideDatePicker() {
        // Finds the picker by the tag used in showDatePicker and hides it with the slide-out exit
        // animation; the fragment stays added.
        DatePickerFragment fragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
    }

    @BusReceiver
    public void onBusEvent(String action) {
        if (action.equals(TrainListActivity.class.getName())) {
            reloadTrains();
        } else if (action.equals("HIDEBOTTONBAR")) {
            hideBottomBar();
        } else {
            if (action.equals("SHOWBOTTONBAR")) {
                showBottomBar();
            }
            if (action.equals("notTrain")) {
                errorLayout.setVisibility(View.VISIBLE);
            }
            if (action.equals("haveTrain")){
                errorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_btn:
                showSortPopup();
                break;
            case R.id.filter_btn:
                showFilterDialog();
                break;
        }
    }

    public void showLoading() {
        // Needs listFragment, which only exists when the intent carried a condition. It resets the
        // list, hides the date spacer, and shows the loading fragment in loading_layout, passing
        // this class's name and the train color.
        listFragment.reset();
        mDateSpace.setVisibility(View.GONE);
        showLoadingFragment(R.id.loading_layout, TrainListActivity.class.getName(),
                ContextCompat.getColor(this, R.color.train_normal_color));
    }

    public void reloadTrains() {
        loadTrains(presenter.condition);
    }

    public void loadTrains(TrainConditionModel condition) {
        // Executes presenter.query() and hands the outcome to LoadSuccessCallback or
        // LoadFailCallback, each of which holds this activity.
        presenter.query().execute(new LoadSuccessCallback(this),new LoadFailCallback(this));
    }

    public TrainListFragment getListFragment() {
        // Returns the fragment added under the "TrainListFragment" tag, or null if no fragment is
        // found under that tag.
        TrainListFragment fragment = null;
        Fragment temp = getFragmentManager().findFragmentByTag("TrainListFragment");
        if (temp != null) {
            fragment = (TrainListFragment) temp;
        }
        return fragment;
    }

    @Override
    public LoadingFragment getLoadingFragment() {
        // Looks up the fragment tagged "LoadingFragment"; null when none is found.
        LoadingFragment fragment = null;
        Fragment temp = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (temp != null) {
            fragment = (LoadingFragment) temp;
        }
        return fragment;
    }

    @Override
    public void hideLoading() {
        LoadingFragment fragment = getLoadingFragment();
        // Removes the loading fragment only if it is found and still added, so a second call finds
        // nothing to remove.
        if (fragment != null && fragment.isAdded()) {
            fragment.removeFrom(getFragmentManager());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the detail fragment first, then an open sort popup, then an
        // open filter popup, and only then the activity. The popup checks also require
        // listFragment, so without one those popups are not dismissed here.
        if (detailShown) {
            hideTrainDetail();
            detailShown = false;
            return;
        } else if (null != listFragment && null != sortPopup && sortPopup.isShowing()) {
            sortPopup.dismiss();
            return;
        } else if (null != listFragment && null != filterPopup && filterPopup.isShowing()) {
            filterPopup.dismiss();
            return;
        } else {
            super.onBackPressed();
        }
    }

    public void updateTitle() {
        // The title is "from-to", using the pinyin fields under a Chinese locale and the name
        // fields otherwise.
        boolean isChina = LocaleHelper.isChinese(getApplicationContext());
        if (isChina) {
            getSupportActionBar().setTitle(presenter.condition.fromCity.pinyin + "-" + presenter.condition.toCity.pinyin);
        } else {
            getSupportActionBar().setTitle(presenter.condition.fromCity.name + "-" + presenter.condition.toCity.name);
        }
    }

    public void showTrainDetail(TrainListModel train) {
        // A null train is ignored. On API 21 and up, the status bar is recolored. The bottom bar
        // is hidden, and a detail fragment is added in detail_layout, given the train, the shared
        // presenter and the current fee info.
        if (null != train) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.green_2));
            }
            hideBottomBar();
            TrainDetailFragment fragment = new TrainDetailFragment();
            fragment.setTrainModel(train);
            fragment.setPresenter(presenter);
            fragment.setFeeInfo(feeInfo);
            getFragmentManager().beginTransaction().add(R.id.detail_layout, fragment, "TrainDetailFragment").commitAllowingStateLoss();
            detailShown = true;
        }

    }

    public void hideTrainDetail() {
        // Reverses showTrainDetail: it restores the dark status bar color, slides the bottom bar
        // back, and removes the detail fragment if it is found. It clears detailShown even when no
        // fragment was found.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.train_dark_color));
        }
        showBottomBar();
        Fragment f = getFragmentManager().findFragmentByTag("TrainDetailFragment");
        if (null != f) {
            TrainDetailFragment df = (TrainDetailFragment) f;
            getFragmentManager().beginTransaction().remove(df).commitAllowingStateLoss();
        }
        detailShown = false;
    }

    public long toMillis(DateTime date) {
        // Gives a date's local midnight in milliseconds by turning the date into text and parsing
        // its leading yyyy-MM-dd part. Dividing differences by 86,400,000 then yields day counts.
        // If parsing fails, the stack trace is printed and the Calendar's current time is returned
        // instead.
        long millionSeconds = 0;
        String dateStr = "" + date;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parsed = simpleDateFormat.parse(dateStr);
            calendar.setTime(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        millionSeconds = calendar.getTimeInMillis();
        return millionSeconds;
    }

    private void buildStationFilter(View customView, final ArrayList stations, final ArrayList selected, int layout) {
        // Lays the stations out two per row and checks each box whose station is already in
        // selected; every row and box listener gets that same list. The loop runs size/2 + 1
        // times. With 5 stations, the rows hold 0-1, 2-3 and then 4 alone. With 4 stations, the
        // rows hold 0-1 and 2-3, and the last pass matches no branch, so nothing is added. An
        // empty list adds no rows.
        LinearLayout parentView = (LinearLayout) customView.findViewById(layout);
        for (int i = 0; i <= stations.size() / 2; i++) {
            View child = getLayoutInflater().inflate(R.layout.train_from_station_layout, null, false);
            LinearLayout stationOne = (LinearLayout) child.findViewById(R.id.train_station_one);
            LinearLayout stationTwo = (LinearLayout) child.findViewById(R.id.train_station_two);
            TextView oneName = (TextView) child.findViewById(R.id.train_station_one_name);
            TextView twoName = (TextView) child.findViewById(R.id.train_station_two_name);
            AppCompatCheckBox oneCheck = (AppCompatCheckBox) child.findViewById(R.id.train_station_one_checkbox);
            AppCompatCheckBox twoCheck = (AppCompatCheckBox) child.findViewById(R.id.train_station_two_check_box);
            stationOne.setOnClickListener(new StationOneClickListener(this, oneCheck, oneName, selected));
            stationTwo.setOnClickListener(new StationTwoClickListener(this, twoCheck, twoName, selected));
            oneCheck.setOnClickListener(new StationOneCheckListener(this, oneCheck, oneName, selected));
            twoCheck.setOnClickListener(new StationTwoCheckListener(this, twoCheck, twoName, selected));
            if (stations.size() % 2 == 0 && i < stations.size() / 2) {
                oneName.setText(stations.get(i * 2).toString());
                twoName.setText(stations.get(i * 2 + 1).toString());
                if (selected.size() != 0) {
                    if (selected.contains(stations.get(i * 2))) {
                        oneCheck.setChecked(true);
                    }
                    if (selected.contains(stations.get(i * 2 + 1))) {
                        twoCheck.setChecked(true);
                    }

                }
                parentView.addView(child);
            } else if (i == stations.size() / 2 && stations.size() % 2 != 0) {
                oneName.setText(stations.get(i * 2).toString());
                twoCheck.setVisibility(View.GONE);
                twoName.setVisibility(View.GONE);
                if (selected.size() != 0) {
                    if (selected.contains(stations.get(i * 2))) {
                        oneCheck.setChecked(true);
                    }
                }
                parentView.addView(child);
            } else if (stations.size() % 2 != 0) {
                oneName.setText(stations.get(i * 2).toString());
                twoName.setText(stations.get(i * 2 + 1).toString());
                if (selected.size() != 0) {
                    if (selected.contains(stations.get(i * 2))) {
                        oneCheck.setChecked(true);
                    }
                    if (selected.contains(stations.get(i * 2 + 1))) {
                        twoCheck.setChecked(true);
                    }
                }
                parentView.addView(child);
            }
        }
    }


}
