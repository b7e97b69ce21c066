/*
 * Shows one leg of a flight search: a list fragment of flights, a horizontal strip of fifteen
 * selectable dates plus a calendar button, sort and filter buttons in a bottom bar, and a detail
 * panel for the chosen flight. The search condition arrives in the intent and is shared by
 * reference with the view model, so date picks, policy data and filter results all write to the
 * same object. Date choices from the strip or the picker update that condition, rebuild the strip
 * through addDateLayout and restart loading in the list fragment. The list reports back through
 * bus events that rebuild the strip again, toggle the bottom bar or open the detail view. The init
 * hook decides whether the screen handles the outbound or the return leg, and it must run before
 * anything reads isBackTrip.
 */
package com.solrorix.android.flight.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.common.model.DateHorizontalModel;
import com.solrorix.android.enumtype.FlightSortEnum;
import com.solrorix.android.flight.adapter.SortTypeAdapter;
import com.solrorix.android.flight.fragment.DetailInfoFragment;
import com.solrorix.android.flight.fragment.FlightFilterFragment;
import com.solrorix.android.flight.fragment.FlightListFragment;
import com.solrorix.android.flight.model.FlightDurationComparator;
import com.solrorix.android.flight.model.FlightModel;
import com.solrorix.android.flight.model.FlightPriceAsceComparator;
import com.solrorix.android.flight.model.FlightPriceDsceComparator;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.flight.model.FlightTimeComparator;
import com.solrorix.android.flight.viewModel.FlightListViewModel;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.FlightDataKeeper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

/**
 * Flight list activity
 */
public class FlightListActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FlightListActivity";

    @Bind(R.id.policy_text)
    TextView mTvPolicy;
    @Bind(R.id.date_space)
    View mDateSpace;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;
    /**
     * Search condition from the intent; the same object becomes mViewModel.conditionModel, so
     * writes through either name are seen by both.
     */
    protected FlightSearchConditionsModel condition;
    /**
     * True when this screen lists the return leg; set in init(), which onCreate calls before the
     * value is copied to the view model.
     */
    protected boolean isBackTrip;
    private View mViewDetail;
    /**
     * Tracks whether DetailInfoFragment is on screen; onBackPressed checks it first, so Back
     * closes the detail panel before anything else.
     */
    boolean isDetailViewShow = false;

    /**
     * Set while the filter fragment is shown and cleared by removeFilterFragment; it is the second
     * thing onBackPressed checks.
     */
    boolean isFilterFragmentShown = false;
    
    /**
     * Flipped only when a show or hide animation finishes, not when it starts.
     */
    private boolean isBottomBarVisible = true;
    FlightListFragment listFragment;
    /**
     * Created on the first sort tap and reused afterwards, so sortTypeAdapter stays null until
     * then.
     */
    private ListPopupWindow sortPopWindow;
    private View sortBtn;
    private View bottomBar;
    private SortTypeAdapter sortTypeAdapter;
    /**
     * Toolbar item that opens the policy dialog; null until onCreateOptionsMenu has run.
     */
    public MenuItem mMenuItemDateItem;
    
    FlightListViewModel mViewModel;
    /**
     * Policy name, a comma, then the text from FlightHelper; filled by the policy request and
     * handed to the detail panel.
     */
    private String policyDesc;
    /**
     * Day offset of the strip's base date from minDateDay; addDateLayout recomputes it and caps it
     * at 7. The local ints of the same name in the scroll code are separate variables.
     */
    long mTime = 3;
    
    LinearLayout dateLayout;
    /**
     * Width of one date cell: the screen width divided by seven, so seven cells fit across the
     * screen.
     */
    int displayWidth;
    DateTime minDateDay;//选择日期的最小值
    DateTime maxDateDay;//选择日期的最大值
    DateTime scopeDate;//当前的选择日期，主要是记住上次选择的不能滑动到的日期
    DateTime districtDate;//用户在日期栏中选中的日期
    DateTime myDateTime;//记住上次的出发日期

    /**
     * Scroll offsets and in-strip checks are counted in days from here; the strip covers startDate
     * through startDate plus 14.
     */
    DateTime startDate;//日期栏显示的第一天
    /**
     * Handles the two bottom-bar buttons registered in onCreate; clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_btn:
                showSortPopMenu();
                break;
            case R.id.filter_btn:
                showFilterFragment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_list_layout);
        setUpToolbar();
        ButterKnife.bind(this);
        mViewModel = new FlightListViewModel();

        // If the extra is absent, condition stays null, and setListTitle below dereferences it, so
        // callers must supply it.
        if (getIntent().getParcelableExtra("condition") != null) {
            this.condition = getIntent().getParcelableExtra("condition");
        }
        bottomBar = findViewById(R.id.bottom_bar);
        
        sortBtn = findViewById(R.id.sort_btn);
        sortBtn.setOnClickListener(this);
        View filterBtn = findViewById(R.id.filter_btn);
        filterBtn.setOnClickListener(this);
        
        // init must run before setListTitle and before isBackTrip is copied to the view model,
        // because both read the flag.
        init();
        setListTitle();

        mViewModel.conditionModel = this.condition;
        mViewModel.isBackTrip = isBackTrip;
        // The fragment gets this same view model, so its sorting, filtering and lowest-price
        // lookups work on this screen's condition.
        listFragment = new FlightListFragment();
        listFragment.setViewModel(mViewModel);

        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of not restoring it.
        getFragmentManager().beginTransaction().add(R.id.flight_list_content_fragment, listFragment, "FlightListFragment").commitAllowingStateLoss();

        // Policy is fetched only for the outbound leg. On success its flags and description go
        // into the shared condition and the memory cache, keyed by the response class name. On
        // failure the policy text is hidden.
        if (!isBackTrip) {
            mViewModel.getPolicy(getApplicationContext()).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse corpPolicyResponse) {
                    condition.isFltBooking = corpPolicyResponse.isFltBooking;
                    condition.isNeedFltRC = corpPolicyResponse.isNeedFltRC;
                    condition.insurancePolicy = corpPolicyResponse.insuranceRc;
                    CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), corpPolicyResponse);


                    policyDesc = corpPolicyResponse.policyName + ","
                            + FlightHelper.createPolicyDesc(getApplicationContext(), corpPolicyResponse);
                    condition.policyDesc = policyDesc;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mTvPolicy.setVisibility(View.GONE);
                }
            });
        }
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth() / 7;

        // Days more than 182 after today are drawn but disabled in the strip.
        maxDateDay = DateUtils.getCurrentDate().plusDays(182);
        // scopeDate starts at the outbound date; the return-leg branch replaces it with the return
        // date.
        scopeDate = mViewModel.conditionModel.departDate;

        // The return leg cannot be earlier than the outbound date, so that date becomes the lower
        // bound and the strip is built around the return date. The outbound strip's lower bound is
        // today.
        if(isBackTrip){
            scopeDate = mViewModel.conditionModel.backDate;
            districtDate = null;
            minDateDay = mViewModel.conditionModel.departDate;
            addDateLayout(mViewModel.conditionModel.backDate);
        }else {
            minDateDay = DateUtils.getCurrentDate();
            addDateLayout(mViewModel.conditionModel.departDate);
        }
        // addDateLayout already scrolls, but in onCreate the views have no size yet; this listener
        // repeats the scroll once after the first layout pass.
        ViewTreeObserver vto = dateLayout.getViewTreeObserver(); //回调接口直接设置全局的布局变化监听
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes this run only once, so later layout passes leave the
                // user's scroll alone.
                dateLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                /*这里设置scrollView滚动到第4个位置(距离左边第一个Item,有3个前面的Item出现在屏幕中不显示)*/
                if (districtDate != null) {
                    // Whole days from the strip start to the highlighted date. With an offset of
                    // 5, the strip scrolls two cells and the date shows fourth from the left. An
                    // offset of 3 or less needs no scroll, and beyond 7 the scroll stops at four
                    // cells.
                    int mTime = new Long((disposeDate(districtDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                    if(mTime > 3 && mTime <= 7){
                        mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
                    }else if(mTime > 7){
                        mScrollView.scrollTo(displayWidth * 4, 0);
                    }
                } else {
                    // Without a highlighted date, the outbound date sets the offset in both legs.
                    int mTime = new Long((disposeDate(mViewModel.conditionModel.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                    if (mTime > 3 && mTime <= 7) {
                        mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
                    } else if (mTime > 7) {
                        mScrollView.scrollTo(displayWidth * 4, 0);
                    }
                }
            }
        });

    }

    /**
     * Returns the number of days in the current month.
     */
    public static int getDayOfMonth() {
        // Uses the calendar's actual maximum, so February yields 28 or 29 depending on the year.
        int day = Calendar.getInstance(Locale.CHINA).getActualMaximum(Calendar.DAY_OF_MONTH);
        return day;
    }


    /**
     * 刷新日期选择控件
     */
    public void addDateLayout(DateTime selectDate) {
        // Rebuilds the strip from scratch: fifteen day cells starting at startDate, then one
        // calendar cell, so repeated calls never stack old cells.
        dateLayout.removeAllViews();

        // Whole days from the lower bound to selectDate; both pass through disposeDate, so they
        // compare as local midnights.
        mTime = (disposeDate(selectDate) - disposeDate(minDateDay)) / (24 * 60 * 60 * 1000);
        startDate = selectDate;
        // With minDateDay today: selectDate today+3 gives startDate today. today+10 gives today+3
        // and caps mTime at 7. today+180 gives today+168, so the fifteen cells end at today+182. A
        // selectDate at or before the bound becomes startDate itself.
        if(mTime > 0){
            startDate = selectDate.plusDays(-(new Long(mTime).intValue()));
            if(mTime > 7 && mTime <= 175){
                startDate = selectDate.plusDays(-7);
                mTime = 7;
            }if(mTime > 175){
                // Pins the strip start at the lower bound plus 168 days, so selectDate falls
                // somewhere within the last fifteen days.
                startDate = selectDate.plusDays(168 - new Long(mTime).intValue());
            }
        }
            // Scrolls by (offset − 3) cell widths so the highlighted date is the fourth visible
            // cell; for example, an offset of 7 scrolls four cells.
            if (districtDate != null) {
                int mTime = new Long((disposeDate(districtDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
            } else {
                int mTime = new Long((disposeDate(mViewModel.conditionModel.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
            }

        // For the return leg the scroll is recomputed from backDate, replacing the one just done
        // from departDate.
        if(isBackTrip){
            if (districtDate != null) {
                int mTime = new Long((disposeDate(districtDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
            } else {
                int mTime = new Long((disposeDate(mViewModel.conditionModel.backDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
            }
        }
        // Builds fifteen day models. Days outside minDateDay to maxDateDay are disabled, and the
        // one whose text equals the highlighted date is marked.
        ArrayList<DateHorizontalModel> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = startDate.plusDays(i);
            if (districtDate != null) {//有选中的日期时以它作为高亮日期
                selectDate = districtDate;
            }
            String mDateTime = model.dateTime+"";
            String mSelectDate = selectDate+"";//两个日期格式化成String进行比较
            if(mDateTime.equals(mSelectDate)){
                model.isChangeBackGround = true;
            }
            if (model.dateTime.gt(maxDateDay)) {
                model.isCanClick = false;
            }
            if (model.dateTime.lt(minDateDay)) {
                model.isCanClick = false;
            }
            list.add(model);
        }

        for (DateHorizontalModel model : list) {
            View view = LayoutInflater.from(FlightListActivity.this).inflate(R.layout.date_horizontal_item, null);
            TextView dateDay = (TextView) view.findViewById(R.id.date_day);
            TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
            View imageArrow = (View) view.findViewById(R.id.arrow_down);
            View dateBackGround = (View) view.findViewById(R.id.date_layout);
            dateDay.setText(String.valueOf(model.dateTime.getDay()));
            // A non-zero lowest price for the day replaces the label; zero falls back to the
            // weekday short name.
            int lowestPrice = mViewModel.getLowestPriceByDate(model.dateTime.toString());
            if (lowestPrice != 0) {
                dateTips.setText("￥"+lowestPrice);
            } else {
                dateTips.setText(DateUtils.getWeekShortName(model.dateTime,getApplicationContext()));

            }
            if (model.isChangeBackGround) {//如果是当前选中日期就需要是蓝色
                dateDay.setTextColor(getResources().getColor(R.color.blue));
                dateTips.setTextColor(getResources().getColor(R.color.blue));
                imageArrow.setVisibility(View.VISIBLE);
            } else {
                dateDay.setTextColor(getResources().getColor(R.color.gray_6));
                dateTips.setTextColor(getResources().getColor(R.color.gray_6));
                imageArrow.setVisibility(View.GONE);
            }
            // Disabled cells override the colours chosen above, and their background stops taking
            // clicks.
            if (!model.isCanClick) {
                dateDay.setTextColor(getResources().getColor(R.color.gray));
                dateTips.setTextColor(getResources().getColor(R.color.gray));
                dateBackGround.setEnabled(false);
            }
            // The tag carries each cell's date to its click handler.
            dateBackGround.setTag(model.dateTime);
            // Captures the highlighted date so the handler can tell a tap on it from a tap on
            // another day.
            final DateTime finalSelectDate = selectDate;
            dateBackGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    DateTime dateTime = (DateTime) v.getTag();
                    districtDate = dateTime;
                    //选择的日期晚于返程日期时，返程日期设为选择日期的后一天
                    if (disposeDate(mViewModel.conditionModel.backDate) < disposeDate(districtDate) && !isBackTrip) {
                        mViewModel.conditionModel.backDate = districtDate.plusDays(1);
                    }

                    // Keeps the outbound date as it was before this tap.
                    myDateTime = mViewModel.conditionModel.departDate;

                    // The tapped day becomes the date of whichever leg this screen shows.
                    if (isBackTrip) {
                        mViewModel.conditionModel.backDate = dateTime;
                    } else {
                        mViewModel.conditionModel.departDate = dateTime;
                    }
                    // Tapping the already highlighted day does nothing more. Any other day hides
                    // the empty-view spacer, restarts the loading fragment and rebuilds the strip
                    // from scopeDate, which keeps the same start day, with the new day highlighted
                    // through districtDate.
                    if (!finalSelectDate.equals(dateTime)) {
                        mDateSpace.setVisibility(View.GONE);
                        listFragment.removeLoadingFragment();
                        setListTitle();
                        listFragment.addLodingFragment();
                        addDateLayout(scopeDate);
                    }
                }
            });
            // Each cell gets a fixed width of one seventh of the screen and the full strip height.
            dateLayout.addView(view, displayWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // Sixteenth cell: a text-less icon that opens the date picker.
        View view = LayoutInflater.from(FlightListActivity.this).inflate(R.layout.date_horizontal_item, null);
        TextView dateDay = (TextView) view.findViewById(R.id.date_day);
        TextView dateTips = (TextView) view.findViewById(R.id.date_tips);
        View imageArrow = (View) view.findViewById(R.id.arrow_down);
        View dateBackGround = (View) view.findViewById(R.id.date_layout);
        dateTips.setVisibility(View.GONE);
        imageArrow.setVisibility(View.GONE);
        dateDay.setText("");
        dateDay.setBackground(getResources().getDrawable(R.drawable.flight_date));

        dateBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        dateLayout.addView(view, displayWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 排序按钮事件
     */
    private void showSortPopMenu(){
        // A tap while the popup is already open does nothing.
        if(sortPopWindow!=null&&sortPopWindow.isShowing()){
            return;
        }
        // The popup and its adapter are built once; the content width is taken from sortBtn at
        // that moment.
        if(sortPopWindow==null){
            sortPopWindow=new ListPopupWindow(this);
            sortPopWindow.setAnchorView(sortBtn);
            sortPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
            sortTypeAdapter =new SortTypeAdapter(this);
            sortTypeAdapter.setOnItemSelectedListener(new SortTypeAdapter.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(FlightSortEnum sortType) {
                    // Time order keeps lowest-price searching on; any other order turns it off and
                    // clears the list data before re-sorting.
                    if(sortType==FlightSortEnum.sortByTime) {
                        mViewModel.isSearchLowestPrice = true;
                    }else{
                        mViewModel.isSearchLowestPrice = false;
                        listFragment.clearData();
                    }
                    listFragment.sortAdapter(sortType);
                    sortPopWindow.dismiss();
                }
            });
            sortPopWindow.setAdapter(sortTypeAdapter);
            sortPopWindow.setContentWidth(sortBtn.getWidth());
        }
        sortPopWindow.show();
    }

    /**
     * 高级筛选按钮事件
     */
    public void showFilterFragment(){
        // A new fragment on each open, seeded with the view model's current filter model and
        // airlines.
        FlightFilterFragment filterFragment = new FlightFilterFragment();
        filterFragment.setData(mViewModel.filterModel, mViewModel.filterAirLines);
        filterFragment.setOnBeginFilterListener(new FlightFilterFragment.OnBeginFilterListener() {
            @Override
            public void onBeginFilter() {
                removeFilterFragment();
                // sortTypeAdapter exists only after the sort popup has been opened once, so time
                // order is the fallback.
                if(sortTypeAdapter!=null){
                    listFragment.filterAdapter(sortTypeAdapter.getCurrentSortType());
                }
                else{
                    listFragment.filterAdapter(FlightSortEnum.sortByTime);
                }
                // Data is cleared only when the view model reports an active filter; refresh runs
                // either way.
                if(mViewModel.isFiltered){
                    listFragment.clearData();
                }
                listFragment.refresh();
            }
        });
        // Added to the back stack so removeFilterFragment can close it with popBackStack, which
        // plays slide_out_bottom.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.flight_filter_container, filterFragment, "FlightFilterFragment")
                .addToBackStack(null).commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.flight_filter_title);
        isFilterFragmentShown = true;
    }

    /**
     * 关闭高级筛选
     */
    private void removeFilterFragment() {
        // popBackStack runs asynchronously, but the flag and title are reset at once.
        getFragmentManager().popBackStack();
        isFilterFragmentShown = false;
        setListTitle();
    }

    /**
     * 显示底部按钮栏动画
     */
    public void showBottomBar() {
        // Returns early when the bar is missing or already marked visible; because the flag
        // changes only at animation end, a call made during a hide animation is also skipped.
        if(bottomBar == null || isBottomBarVisible) return;

        int height = bottomBar.getHeight();
        int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Slides the bar up from one bar height below its place to zero; visibility is set right
        // after start so the bar is seen while it moves.
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", height, 0);
        showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnim.setDuration(mShortAnimTime);
        showAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isBottomBarVisible = true;
            }
        });
        showAnim.start();
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部按钮栏动画
     */
    public void hideBottomBar(){
        // The flag is still true while a hide runs, so repeated calls before it ends each start
        // another hide animation.
        if(!isBottomBarVisible)return;

        int height = bottomBar.getHeight();
        int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Moves the bar down by its own height but leaves it VISIBLE, so it keeps its layout slot.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 
                0, height);
        hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnim.setDuration(mShortAnimTime);
        hideAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isBottomBarVisible = false;
            }
        });
        hideAnim.start();
    }

    @BusReceiver
    public void onFlightModelEvent(FlightModel model) {
        // Flight events carry an outbound model, and that model is what opens the detail view.
        selectFlight(model.departModel);
    }

    @BusReceiver
    public void onFlightListModelEvent(FlightListModel model) {
        // Plain list-model events are acted on only by FlightBackTripListActivity instances.
        if (this instanceof FlightBackTripListActivity) {
            selectFlight(model);
        }
    }

    /**
     * 处理列表发来的事件
     */
    @BusReceiver
    public void onProcessDoneEvent(String event){
        // On processFlightDone, if the leg's date still lies 0 to 14 days after startDate, the
        // strip is rebuilt from scopeDate and keeps its window; otherwise it is rebuilt around
        // that date. For example, a startDate on the 1st and a date on the 20th give 19, so the
        // strip moves to the 20th.
        if (event.equals("processFlightDone")) {
            if(isBackTrip){
                if (new Long((disposeDate(mViewModel.conditionModel.backDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() <= 14 && new Long((disposeDate(mViewModel.conditionModel.backDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() >= 0) {
                    addDateLayout(scopeDate);
                }else{
                    addDateLayout(mViewModel.conditionModel.backDate);
                }
            }else {
                if (new Long((disposeDate(mViewModel.conditionModel.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() <= 14 && new Long((disposeDate(mViewModel.conditionModel.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() >= 0) {
                    // In the outbound window case, a return date before the highlighted day moves
                    // to the day after it and the strip is not rebuilt; a null districtDate is
                    // measured as the current time by disposeDate.
                    if(disposeDate(mViewModel.conditionModel.backDate) < disposeDate(districtDate)) {
                        mViewModel.conditionModel.backDate = districtDate.plusDays(1);
                    }else{
                        addDateLayout(scopeDate);
                    }
                }else{
                    addDateLayout(mViewModel.conditionModel.departDate);
                }
            }
        }else if(event.equals("showEmptyView")){
            // The other events are plain strings: showEmptyView reveals mDateSpace, while GONE and
            // VISIBLE hide or show the bottom bar.
            mDateSpace.setVisibility(View.VISIBLE);
        }else if(event.equals("GONE")){
           hideBottomBar();
        }else if(event.equals("VISIBLE")){
            showBottomBar();
        }
    }

    /**
     * Called once from onCreate before isBackTrip is read; this version selects the outbound leg.
     */
    protected void init() {
        isBackTrip = false;
    }


    /**
     * User selects a flight, show its detail
     */
    public void selectFlight(FlightListModel model) {
        // Stores the chosen flight in the shared keeper, in the slot for this leg.
        if (mViewModel.isBackTrip) {
            FlightDataKeeper.getInstance().backListData = model;
        } else {
            FlightDataKeeper.getInstance().departListData = model;
        }
        // Runs only when both fields are already set. The database value is split at its first
        // comma: "A,B" gives "A" to airCraftTypeString and "B" to airTypeNameString, so the value
        // must contain a comma.
        if (model.craftType != null && model.airCraftTypeString != null) {
            DBHelper db = new DBHelper(getApplicationContext());
            String type = db.getAirCraftType(model.craftType);
            model.airCraftTypeString = type.substring(0, type.indexOf(","));
            model.airTypeNameString = type.substring(type.indexOf(",") + 1, type.length());
        }
        // prices[0] is the lowest and prices[1] the largest fare the view model finds for this
        // take-off minute; both are stored per leg below.
        int[] prices = mViewModel.findLowestPriceInPolicyTime(model.takeOffTimeMinute);

        // The detail panel opens with a discount of 0.
        showDetailView(model, prices[0], 0);
        condition.policyLowestPrice = prices[0];
        if (mViewModel.isBackTrip) {
            FlightDataKeeper.getInstance().backPolicyLowestPrice = prices[0];
            FlightDataKeeper.getInstance().backPolicyLargestPrice = prices[1];
        } else {
            FlightDataKeeper.getInstance().policyLowestPrice = prices[0];
            FlightDataKeeper.getInstance().policyLargestPrice = prices[1];
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result ;

        // The toolbar_search item serves as the policy button on this screen.
        if (item.getItemId() == R.id.toolbar_search) {
            showPoliceDialog();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * 显示政策信息
     */
    public void showPoliceDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(getString(R.string.policy_label));
        // Without hasPolicy, the dialog shows the no-policy text even if policyDesc was filled.
        if (condition.hasPolicy) {
            builder.content(condition.policyDesc);
        } else {
            builder.content(getString(R.string.no_policy));
        }
        builder.build().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_date, menu);
        mMenuItemDateItem = menu.findItem(R.id.toolbar_search);
        mMenuItemDateItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item starts hidden and is shown only for a public-trip return leg; onBackPressed
        // later toggles it by leg alone.
        mMenuItemDateItem.setVisible(false);
        if (condition.isForPublic && isBackTrip) {
            mMenuItemDateItem.setVisible(true);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes, in priority order, the detail panel, the filter, the sort popup, and only
        // then the activity.
        if (isDetailViewShow) {
            shrinkDetailView();
            if (isBackTrip) {
                mMenuItemDateItem.setVisible(true);
            } else {
                mMenuItemDateItem.setVisible(false);
            }
        } else if (isFilterFragmentShown) {
            removeFilterFragment();
        } else if (sortPopWindow != null && sortPopWindow.isShowing()) {
            sortPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    public void setListTitle() {
        // The return leg swaps the city order; English names are used when the app language is
        // English.
        if (isBackTrip) {
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                getSupportActionBar().setTitle(condition.arriveCity.enName + "-" + condition.departCity.enName);
            } else {
                getSupportActionBar().setTitle(condition.arriveCity.name + "-" + condition.departCity.name);
            }
        } else {

            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                getSupportActionBar().setTitle(condition.departCity.enName + "-" + condition.arriveCity.enName);
            } else {
                getSupportActionBar().setTitle(condition.departCity.name + "-" + condition.arriveCity.name);

            }

        }
    }

    public void showDetailView(FlightListModel listModel, int policyLowestPrice, int discountRc) {
        // On Lollipop and later the status bar takes the detail colour; shrinkDetailView restores
        // dark_blue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flight_detail));
        }
        final DetailInfoFragment fragment = new DetailInfoFragment();
        fragment.setData(mViewModel, isBackTrip, condition, policyDesc, listModel, policyLowestPrice, discountRc);
        // Captured so the list-refresh callback can pass the same price and discount back to the
        // detail panel.
        final int price = policyLowestPrice;
        final int dis = discountRc;
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setInfo("更新价格...");
        // A refresh tap shows a non-cancelable progress dialog and asks the list to re-fetch that
        // flight's price; the list listener below closes the dialog.
        fragment.setOnClickRefreshListener(new DetailInfoFragment.OnClickRefreshListener() {
            @Override
            public void onClickRefresh(FlightListModel model) {
                progressDialog.show(getFragmentManager(), "");
                listFragment.reFreshPrice(model.flight);
            }
        });

        // Replaces any listener set by an earlier detail view. Refreshed data replaces the view
        // model's adapter data and is refiltered. The entry whose flight equals key updates the
        // panel; with null data or no match, the panel's classes are cleared.
        listFragment.setOnClickRefreshListener(new FlightListFragment.OnClickRefreshListener() {
            @Override
            public void onClickRefresh(ArrayList<FlightListModel> flightListModels, String key) {
                if (flightListModels != null) {
                    mViewModel.adapterFilterData = flightListModels;
                    ArrayList<FlightListModel> listModels = mViewModel.filterFlightData();

                    for (FlightListModel model : listModels) {
                        if (model.flight.equals(key)) {
                            fragment.setDetailData(model, price, dis);
                            progressDialog.dismissAllowingStateLoss();
                            return;
                        }
                    }
                }
                // no refreshed data for this flight
                fragment.clearClass();
                progressDialog.dismissAllowingStateLoss();
            }
        });
        // Not added to the back stack; Back reaches it through isDetailViewShow and
        // shrinkDetailView instead.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.flight_filter_container, fragment, "DetailInfoFragment").commitAllowingStateLoss();
        isDetailViewShow = true;
    }

    /**
     * Sorts the given list in place and returns that same list; a sort type without a case leaves
     * the order unchanged.
     */
    public ArrayList<FlightListModel> sortFlightListData(ArrayList<FlightListModel> data, FlightSortEnum sortType) {
        switch (sortType) {
            case sortByTime:
                Collections.sort(data, new FlightTimeComparator());
                break;
            case sortByPriceAsce:
                Collections.sort(data, new FlightPriceAsceComparator());
                break;
            case sortByPriceDsce:
                Collections.sort(data, new FlightPriceDsceComparator());
                break;
            case sortByDuration:
                Collections.sort(data, new FlightDurationComparator());
                break;
        }

        return data;
    }

    public void shrinkDetailView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.dark_blue));
        }
        // Finds the panel by the tag showDetailView used; if it is absent, only the colour and
        // flag are reset.
        Fragment fragment = getFragmentManager().findFragmentByTag("DetailInfoFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        isDetailViewShow = false;
    }

    protected void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);

        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                // The chosen dates overwrite both dates of the shared condition; a single trip
                // gets a return date one day after departure.
                condition.departDate = fromDate;

                if (condition.isSingleTrip) {
                    condition.backDate = fromDate.plusDays(1);
                } else {
                    condition.backDate = toDate;
                }
                // If the new outbound date falls within the current strip, it is highlighted and
                // the window stays. For example, startDate on the 1st and fromDate on the 10th
                // gives 9, which is inside. Otherwise the highlight is dropped and fromDate
                // becomes both scopeDate and the strip's base date.
                if (!isBackTrip) {
                    if (new Long((disposeDate(fromDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() <= 14 && new Long((disposeDate(fromDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() >= 0) {
                        districtDate = fromDate;
                        addDateLayout(scopeDate);
                    } else {
                        districtDate = null;
                        scopeDate = fromDate;
                        addDateLayout(fromDate);
                    }
                } else {
                    // The return leg tests departDate, already set to fromDate above, but
                    // highlights or rebuilds around toDate.
                    if (new Long((disposeDate(mViewModel.conditionModel.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() <= 14 && new Long((disposeDate(mViewModel.conditionModel.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue() >= 0) {
                        districtDate = toDate;
                        addDateLayout(scopeDate);
                    } else {
                        districtDate = null;
                        scopeDate = toDate;
                        addDateLayout(toDate);
                    }
                }
                // After the strip is redrawn, the title and list are restarted the same way a tap
                // on a strip cell restarts them.
                hideDatePicker();
                setListTitle();
                mDateSpace.setVisibility(View.GONE);
                listFragment.removeLoadingFragment();
                listFragment.addLodingFragment();

            }
        });
        // The picker shares the strip's lower bound; the return leg passes both dates so the whole
        // range is marked.
        datePicker.setMinDate(minDateDay);
        datePicker.setSingleChoice(condition.isSingleTrip);
        if (isBackTrip) {
            datePicker.setSelectedDate(condition.departDate, condition.backDate);
        } else {
            datePicker.setSelectedDate(condition.departDate, null);
        }

        // Uses commit, which, unlike commitAllowingStateLoss elsewhere, throws if state has
        // already been saved; the fragment is committed hidden and then shown by a second
        // transaction.
        getFragmentManager().beginTransaction().
                setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commit();
        getFragmentManager().beginTransaction().show(datePicker).commit();
    }

    public void hideDatePicker() {
        // Hides rather than removes, so the fragment stays attached under its tag after the picker
        // closes.
        DatePickerFragment fragment = (DatePickerFragment) getFragmentManager().findFragmentByTag("DatePickerFragment");

        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom).
                hide(fragment).commitAllowingStateLoss();

    }

    public long disposeDate(DateTime mDateTime) {
        // Converts a DateTime to epoch millis at local midnight by formatting it as text and
        // parsing the yyyy-MM-dd part; callers divide differences by 86,400,000 to get day counts.
        // A null argument yields the current time, and a parse failure leaves the calendar at the
        // current time.
        long selectTime;
        Calendar c = Calendar.getInstance();
        if (mDateTime == null) {
            selectTime = c.getTimeInMillis();
        }else {
            String dateTime = mDateTime + "";
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // parse reads from the start of the text, so anything after the date part is
                // ignored.
                Date date = formatter.parse(dateTime);
                c.setTime(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            selectTime = c.getTimeInMillis();
        }
        return selectTime;
    }

}
