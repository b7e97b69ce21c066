/*
 * Shows train search results for one route and departure date: a horizontal strip of fifteen date
 * cells plus a calendar cell, sort and filter popups on a sliding bottom bar, and a detail pane.
 * The search condition arrives in the intent, is held by the view model, and is changed by date
 * taps, the date picker and the policy lookup. A date change calls loadAll, which only clears the
 * list and shows a LoadingFragment. The search itself runs in loadData, when a bus string event
 * equal to this class's name arrives. Results and errors go to TrainListFragment or to the loading
 * fragment.
 */
package com.solrorix.android.train.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyRequest;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.train.SearchTrainResponse;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.common.model.DateHorizontalModel;
import com.solrorix.android.enumtype.TrainSortEnum;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.train.adapter.TrainFilterMenuAdapter;
import com.solrorix.android.train.adapter.TrainSortAdapter;
import com.solrorix.android.train.fragment.TrainDetailFragment;
import com.solrorix.android.train.fragment.TrainListFragment;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.train.viewModel.TrainListViewModel;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.AnimatorEndListener;
import com.mcxiaoke.bus.annotation.BusReceiver;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import rx.functions.Action1;

public class TrainListActivity extends com.solrorix.android.BaseActivity implements View.OnClickListener {
    public static final String TAG = "TrainListActivity";

    @Bind(R.id.date_space) View mDateSpace;

    @Bind(R.id.sort_btn) TextView sortBtn;
    @Bind(R.id.filter_btn) TextView filterBtn;
    @Bind(R.id.bottom_bar) LinearLayout bottomBar;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;
    /**
     * Row inside mScrollView that addDateLayout empties and refills on every date change.
     */
    LinearLayout dateLayout;

    ListPopupWindow sortPopWindow;
    ListPopupWindow filterPopWindow;

    /**
     * Flipped only when a show or hide animation finishes, so the guards in showBottomBar and
     * hideBottomBar test the last finished state.
     */
    boolean isBottomBarVisible = true;
    TrainListFragment listFragment;
    /**
     * Current sort and filter choices are passed to each newly built popup so it marks the active
     * item.
     */
    TrainSortEnum currentSortType;
    int currentFilterType;
    /**
     * In addDateLayout, the whole days from today to the date the strip is built around, set to 7
     * when that gap is 8 to 52 days.
     */
    long mTime;

    /**
     * One seventh of the screen width. It is both the width of every date cell and the unit used
     * when scrolling the strip.
     */
    int displayWidth;
    /**
     * Dates from today to today+59 are selectable; cells outside that range are greyed and
     * disabled.
     */
    DateTime minDateDay;
    DateTime maxDateDay;
    /**
     * First date shown in the strip.
     */
    DateTime startDate;
    /**
     * Date the strip is laid out around. It changes only in onCreate and when the picker chooses a
     * date outside the current strip.
     */
    DateTime scopeDate;
    /**
     * Date tapped or picked inside the current strip. While non-null it, rather than the anchor,
     * is the highlighted cell and the scroll target.
     */
    DateTime districtDate;


    /**
     * Policy response, description and search response are kept only to hand to the detail
     * fragment.
     */
    private CorpPolicyResponse corpPolicyResponse;
    private TrainListViewModel mTrainListViewModel;
    private SearchTrainResponse mSearchTrainResponse;

    private String policyDesc;
    private boolean isDetailViewShow = false;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_btn:
                showSortPopMenu();
                break;
            case R.id.filter_btn:
                showFilterPopMenu();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_list_layout);
        // Must run before any bound field such as sortBtn or bottomBar is touched below.
        ButterKnife.bind(this);
        mTrainListViewModel = new TrainListViewModel(this);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));

        // The list fragment is created and the first load started only when a "condition" extra is
        // present.
        if (getIntent().getParcelableExtra("condition") != null) {
            mTrainListViewModel.condition = (TrainConditionModel)getIntent().getParcelableExtra("condition");
            listFragment = new TrainListFragment();
            listFragment.setCondition(mTrainListViewModel.condition);
            // The policy is read from the in-memory response cache, not fetched here.
            listFragment.setPolicy((CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName()));
            getFragmentManager().beginTransaction().add(R.id.content_layout, listFragment, "TrainListFragment").commitAllowingStateLoss();
            loadAll();
            setListTitle();
        }

        dateLayout= (LinearLayout) findViewById(R.id.date_layout);
        WindowManager wm = (WindowManager)this.getSystemService(this.WINDOW_SERVICE);
        // Example: a 1080-pixel-wide display gives cells 154 pixels wide, so about seven cells fit
        // on screen.
        displayWidth =  wm.getDefaultDisplay().getWidth()/7;

        minDateDay = DateUtils.getCurrentDate();
        maxDateDay = DateUtils.getCurrentDate().plusDays(59);
        // The first strip is anchored at the requested depart date.
        scopeDate = mTrainListViewModel.condition.departDate;
        addDateLayout(mTrainListViewModel.condition.departDate);

        sortBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        // A no-op at this point, because isBottomBarVisible starts true; the bar is made visible
        // directly on the next line.
        showBottomBar();
        bottomBar.setVisibility(View.VISIBLE);
        currentSortType = TrainSortEnum.sortByDepartTime;
        currentFilterType = 0;

        // The initial scroll waits for the first layout pass, when the strip's cells have been
        // measured.
        ViewTreeObserver vto = dateLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed at once so this scroll happens only after the first layout and not on
                // later relayouts.
                dateLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // This local shadows the mTime field and holds a day count between the highlighted
                // date and startDate.
                int mTime;

                if (districtDate != null) {
                    // Example: with startDate 5 days before districtDate, mTime is 5 and the strip
                    // scrolls 2 cells, leaving the chosen cell fourth from the left.
                    mTime = new Long((disposeDate(districtDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                    if (mTime > 3 && mTime <=7) {
                        mScrollView.scrollTo(displayWidth * (mTime - 3), 0);
                    } else if (mTime > 7) {
                        mScrollView.scrollTo(displayWidth * 4, 0);
                    }
                } else {
                    mTime = new Long((disposeDate(mTrainListViewModel.condition.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
                    if (mTime > 3) {
                        mScrollView.scrollTo(displayWidth * (mTime - 3), 0);

                    }
                }

            }
        });
    }

    /**
     * A new popup is built on every tap, with its width matched to the button. Picking an item
     * records the type, re-sorts the list fragment and closes the popup.
     */
    private void showSortPopMenu() {
        sortPopWindow = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        sortPopWindow.setAnchorView(sortBtn);
        sortPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        TrainSortAdapter sortAdapter = new TrainSortAdapter(getApplicationContext(), currentSortType);
        sortAdapter.setOnItemSelectedListener(new TrainSortAdapter.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(TrainSortEnum sortType) {
                currentSortType = sortType;
                listFragment.sort(sortType);
                sortPopWindow.dismiss();
            }
        });
        sortPopWindow.setAdapter(sortAdapter);
        sortPopWindow.setContentWidth(sortBtn.getWidth());
        sortPopWindow.show();
    }

    /**
     * Same flow as the sort popup, but the selected filter type is passed to listFragment.filter.
     */
    private void showFilterPopMenu() {
        filterPopWindow = new ListPopupWindow(getApplicationContext(), null, android.R.style.Widget_Holo_Light_ListPopupWindow);
        filterPopWindow.setAnchorView(filterBtn);
        filterPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_popup));
        TrainFilterMenuAdapter sortAdapter = new TrainFilterMenuAdapter(getApplicationContext(), currentFilterType);
        sortAdapter.setOnItemSelectedListener(new TrainFilterMenuAdapter.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(int filterType) {
                currentFilterType = filterType;
                listFragment.filter(filterType);
                filterPopWindow.dismiss();
            }
        });
        filterPopWindow.setAdapter(sortAdapter);
        filterPopWindow.setContentWidth(filterBtn.getWidth());
        filterPopWindow.show();
    }


    /**
     * Slides the bar up from its own height below its resting place to offset 0, using the short
     * system animation duration.
     */
    public void showBottomBar() {
        if (bottomBar != null && !isBottomBarVisible) {
            int height = bottomBar.getHeight();
            int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            ObjectAnimator showAnim = ObjectAnimator.ofFloat(bottomBar,
                    "TranslationY", height, 0);
            showAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            showAnim.setDuration(mShortAnimTime);
            showAnim.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    isBottomBarVisible = true;
                }
            });
            showAnim.start();
            // Sets the bar visible when the slide starts, because its visibility may have been
            // changed elsewhere.
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the bar down by its height but leaves it VISIBLE; only isBottomBarVisible records
     * that it is hidden.
     */
    public void hideBottomBar() {
        if (isBottomBarVisible) {
            int height = bottomBar.getHeight();
            int mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(bottomBar,
                    "TranslationY", 0, height);
            hideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            hideAnim.setDuration(mShortAnimTime);
            hideAnim.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    isBottomBarVisible = false;
                }
            });
            hideAnim.start();
        }
    }


    /**
     * Rebuilds the date strip around selectDate: it picks startDate, scrolls, then adds 15 day
     * cells and a trailing calendar cell. Tapping a day cell calls this method again with
     * scopeDate, so the strip stays in place while the highlight moves.
     */
    public void addDateLayout(DateTime selectDate) {
        dateLayout.removeAllViews();
        // Dividing the millisecond difference of the two dates by 86,400,000 gives whole days.
        mTime = (disposeDate(selectDate) - disposeDate(minDateDay))/(60 * 60 *24 *1000) ;
        startDate = selectDate;

        // If selectDate is today or earlier, startDate stays at selectDate.
        if (mTime > 0){

            // Example: a selectDate of today+5 gives startDate today, with the selected date in
            // the sixth cell.
            startDate = selectDate.plusDays(new Long(mTime).intValue() * (-1));
            // Example: a selectDate of today+20 gives startDate today+13, so the selected date is
            // the eighth cell.
            if (mTime > 7 && mTime <= 52) {
                startDate = selectDate.plusDays(-7);
                mTime = 7;
            }

            // Example: a selectDate of today+58 gives startDate today+45, so the last of the 15
            // cells is today+59, the latest selectable date.
            if (mTime >52) {
                startDate = selectDate.plusDays(45 - new Long(mTime).intValue());
            }
        }

        int i;
        // Scrolls so the target date lands three cells in from the left edge. For example, a gap
        // of 7 days scrolls 4 cell widths.
        if (districtDate != null){
            i = new Long((disposeDate(districtDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
            mScrollView.scrollTo(displayWidth * (i - 3), 0);//指定滑动到某个坐标点
        } else {
            i = new Long((disposeDate(mTrainListViewModel.condition.departDate) - disposeDate(startDate)) / (24 * 60 * 60 * 1000)).intValue();
            mScrollView.scrollTo(displayWidth * (i - 3), 0);

        }


        ArrayList<DateHorizontalModel> list = new ArrayList<DateHorizontalModel>();
        // The cells cover startDate through startDate+14.
        for (i = 0;i<15;i++){
            DateHorizontalModel model = new DateHorizontalModel();
            model.dateTime = startDate.plusDays(i);
            // A date chosen inside the strip replaces selectDate, both for the highlight and for
            // the tap check below.
            if (districtDate != null){
                selectDate = districtDate;
            }
            String mDateTime = "" + model.dateTime;
            String mSelectDate = "" + selectDate;
            // Dates are compared through their string forms, not with equals.
            if (mDateTime.equals(mSelectDate)){
                model.isChangeBackGround = true;
            }
            // Cells after today+59 or before today stay visible but greyed and not clickable.
            if (model.dateTime.gt(maxDateDay)){
                model.isCanClick = false;
            }
            if (model.dateTime.lt(minDateDay)){
                model.isCanClick = false;
            }
            list.add(model);
        }

        for (DateHorizontalModel model : list){
            View view = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
            TextView dateDay = (TextView)view.findViewById(R.id.date_day);
            TextView dateTips = (TextView)view.findViewById(R.id.date_tips);
            View imageArrow = view.findViewById(R.id.arrow_down);
            View dateBackGround = view.findViewById(R.id.date_layout);

            dateDay.setText(String.valueOf(model.dateTime.getDay()));
            dateTips.setText(DateUtils.getWeekShortName(model.dateTime, getApplicationContext()));
            if (model.isChangeBackGround){
                dateDay.setTextColor(getResources().getColor(R.color.train_normal_color));
                dateTips.setTextColor(getResources().getColor(R.color.train_normal_color));
                // The arrow stays GONE in both branches; only the text colour marks the selected
                // cell.
                imageArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_arrow));
                imageArrow.setVisibility(View.GONE);
            } else {
                dateDay.setTextColor(getResources().getColor(R.color.gray_6));
                dateTips.setTextColor(getResources().getColor(R.color.gray_6));
                imageArrow.setVisibility(View.GONE);
            }
            if (!model.isCanClick) {
                dateDay.setTextColor(getResources().getColor(R.color.gray));
                dateTips.setTextColor(getResources().getColor(R.color.gray));
                dateBackGround.setEnabled(false);
            }

            // The tag carries each cell's date into the shared click handler below.
            dateBackGround.setTag(model.dateTime);
            // Final copy of the highlighted date at build time, used to ignore taps on the cell
            // that is already selected.
            final DateTime finalSelectDate = selectDate;
            dateBackGround.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DateTime dateTime = (DateTime)view.getTag();

                    districtDate = dateTime;
                    mTrainListViewModel.condition.departDate = dateTime;
                    // A tap on the selected cell still sets districtDate and departDate, but
                    // starts no reload. Any other date reloads, updates the title and redraws the
                    // strip around the unchanged scopeDate.
                    if (!finalSelectDate.equals(dateTime)) {
                        loadAll();
                        setListTitle();
                        addDateLayout(scopeDate);
                    }
                }
            });
            // Each cell is displayWidth wide, so the 16 cells are wider than the screen and the
            // strip scrolls.
            dateLayout.addView(view,displayWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // The trailing calendar cell shows only an icon and opens the date picker.
        View view = LayoutInflater.from(this).inflate(R.layout.date_horizontal_item, null);
        TextView dateDay = (TextView)view.findViewById(R.id.date_day);
        TextView dateTips = (TextView)view.findViewById(R.id.date_tips);
        View imageArrow = view.findViewById(R.id.arrow_down);
        View dateBackGround = view.findViewById(R.id.date_layout);

        dateTips.setVisibility(View.GONE);
        imageArrow.setVisibility(View.GONE);
        dateDay.setText("");
        dateDay.setBackground(getResources().getDrawable(R.drawable.flight_date));

        dateBackGround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        dateLayout.addView(view,displayWidth,LinearLayout.LayoutParams.MATCH_PARENT);
    }


    /**
     * Shows a fresh single-date picker, with select type 3, preset to the current depart date. Any
     * earlier picker with the same tag is removed first.
     */
    protected void showDatePicker() {
        Fragment oldPicker = getFragmentManager().findFragmentByTag("DatePickerFragment");
        if (oldPicker != null) {
            getFragmentManager().beginTransaction().remove(oldPicker).commitAllowingStateLoss();
        }
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setSelectType(3);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                hideDatePicker();
                mTrainListViewModel.condition.departDate = fromDate;
                // Example: startDate plus 9 days falls inside the strip's 0 to 14 day window, so
                // only the highlight moves. Startdate plus 19 days falls outside, so the strip is
                // rebuilt with the picked date as its new anchor.
                if (new Long((disposeDate(fromDate) - disposeDate(startDate))/(24 * 60 * 60 * 1000)).intValue() <= 14 &&
                        new Long((disposeDate(fromDate) - disposeDate(startDate))/(24 * 60 * 60 * 1000)).intValue() >= 0) {
                    districtDate = fromDate;
                    addDateLayout(scopeDate);
                } else {
                    districtDate = null;
                    scopeDate = fromDate;
                    addDateLayout(fromDate);
                }
                // The title and reload follow in both branches, after the strip is rebuilt.
                setListTitle();
                loadAll();
            }
        });
        datePicker.setSingleChoice(true);
        datePicker.setSelectedDate(mTrainListViewModel.condition.departDate, null);
        // The picker is added hidden, then shown in a second transaction. slide_out_bottom is set
        // as the pop-exit animation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0,R.animator.slide_out_bottom)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commit();
        getFragmentManager().beginTransaction().show(datePicker).commit();
    }

    /**
     * Hides the picker with a slide-out animation but leaves it attached; showDatePicker removes
     * it on the next open.
     */
    public void hideDatePicker() {
        DatePickerFragment fragment = (DatePickerFragment)getFragmentManager().findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Bus string events: this class's name starts the network load, and the two bar strings hide
     * or show the bottom bar.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if(event.equals(TrainListActivity.class.getName())){
            loadData();
        } else if (event.equals("HIDEBOTTONBAR")) {
            hideBottomBar();
        } else if (event.equals("SHOWBOTTONBAR")) {
            showBottomBar();
        }
    }

    /**
     * Resets the screen for a new search: it clears the list, hides mDateSpace and replaces any
     * loading fragment. The new loading fragment is given this class's name, the same string that
     * onStringEvent answers with loadData.
     */
    public void loadAll() {
        listFragment.clearData();
        mDateSpace.setVisibility(View.GONE);
        removeLoadingFragment();
        LoadingFragment loadingFragment = LoadingFragment.newInstance(TrainListActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.loading_layout, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    /**
     * The policy is requested only for public-purpose searches; both requests update state when
     * their results arrive.
     */
    public void loadData() {
        searchTrain(mTrainListViewModel.condition);
        if (mTrainListViewModel.condition.isForPublic) {
            getPolicy(mTrainListViewModel.condition);
        }
    }

    /**
     * Copies policy results into the shared condition object, which the detail fragment receives
     * through the view model.
     */
    public void getPolicy(final TrainConditionModel condition) {

        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PreferencesKeeper.getUserPolicyId(getApplicationContext());
        UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse response) {
                corpPolicyResponse = response;
                condition.isTrainBooking = response.isTrainBooking;
                // Seat and reason limits are copied only when isTrainNeedRC is "T", compared
                // case-insensitively. Any other value clears isTrainNeedRc and keeps the earlier
                // policy fields.
                if ("T".equalsIgnoreCase(response.isTrainNeedRC)) {
                    condition.policyName = response.policyName;
                    condition.isTrainNeedRc = true;
                    condition.policyGSeat = response.gSeat;
                    condition.policyDSeat = response.dSeat;
                    condition.policyCSeat = response.commonSeat;
                    condition.trainReason = response.trainReason;
                } else {
                    condition.isTrainNeedRc = false;
                }
                policyDesc = TrainHelper.getTrainPolicy(getApplicationContext().getApplicationContext(), response);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a request error clears isTrainNeedRc; other failures leave the condition
                // unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    condition.isTrainNeedRc = false;
                }
            }
        });
    }

    /**
     * Runs the view model's search. An empty or null train list and request errors are shown on
     * the loading fragment; results go to the list fragment.
     */
    public void searchTrain(TrainConditionModel condition) {
        mTrainListViewModel.searchTrain().subscribe(new Action1<SearchTrainResponse>() {
            @Override
            public void call(SearchTrainResponse searchTrainResponse) {
                if (searchTrainResponse.trains == null || searchTrainResponse.trains.size() == 0) {
                    mDateSpace.setVisibility(View.VISIBLE);
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showEmptyView(getString(R.string.train_list_empty), false);
                    }
                } else {
                    // The loading fragment is removed only on success, so empty and error views
                    // stay on screen with mDateSpace visible.
                    removeLoadingFragment();
                    mSearchTrainResponse = searchTrainResponse;
                    listFragment.setData(searchTrainResponse.trains);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures other than RequestErrorThrowable leave the loading fragment as it was.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable)throwable;
                    mDateSpace.setVisibility(View.VISIBLE);
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(),errorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * Looks up the list fragment by the tag used in onCreate, rather than using the listFragment
     * field.
     */
    public TrainListFragment findListFragment() {
        TrainListFragment listFragment = (TrainListFragment)
                getFragmentManager().findFragmentByTag("TrainListFragment");
        return listFragment;
    }

    public LoadingFragment findLoadingFragment() {
        LoadingFragment fragment = (LoadingFragment)
                getFragmentManager().findFragmentByTag("LoadingFragment");
        return fragment;
    }

    public void removeLoadingFragment() {
        LoadingFragment loadingFragment = findLoadingFragment();
        // Also checks isAdded, since a fragment found by tag may not be attached.
        if (loadingFragment != null && loadingFragment.isAdded()) {
            getFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        return result;
    }

    /**
     * Back closes things in this order: the detail pane, then the sort popup, then the filter
     * popup. Only when none of these is open does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (isDetailViewShow) {
            removeDetailFragment();
            isDetailViewShow = false;
        } else if (listFragment != null
                && sortPopWindow != null && sortPopWindow.isShowing()) {
            sortPopWindow.dismiss();
        } else if (listFragment != null
                && filterPopWindow != null && filterPopWindow.isShowing()) {
            filterPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Title is departure city and arrival city joined by "-", using spelled names for English and
     * site names otherwise.
     */
    public void setListTitle() {
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            getSupportActionBar().setTitle(mTrainListViewModel.condition.departCity.siteSpell
                    + "-" + mTrainListViewModel.condition.arriveCity.siteSpell);
            getSupportActionBar().setSubtitle(DateUtils.shortDate(mTrainListViewModel.condition.departDate, getApplicationContext())
                    + getString(R.string.depart));
            // This second setSubtitle replaces the one before it, so the subtitle ends up as the
            // date alone, formatted as D/M.
            getSupportActionBar().setSubtitle(mTrainListViewModel.condition.departDate.format("D/M"));
        } else {
            getSupportActionBar().setTitle(mTrainListViewModel.condition.departCity.siteName
                    + "-" + mTrainListViewModel.condition.arriveCity.siteName);
            getSupportActionBar().setSubtitle(DateUtils.shortDate(mTrainListViewModel.condition.departDate, getApplicationContext())
                    + getString(R.string.depart));
            // As in the English branch, the date-only format, here month and day, is the subtitle
            // that remains.
            getSupportActionBar().setSubtitle(mTrainListViewModel.condition.departDate.format("MM月DD日"));
        }
    }

    /**
     * Opens the detail pane over the list, passing it the view model, policy description, search
     * response and corporate policy. A null model is ignored; on Lollipop and later the status bar
     * turns green and the bottom bar slides away.
     */
    public void addDetailFragment(TrainListModel listModel) {
        if (listModel != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.green_2));
            }
            hideBottomBar();

            TrainDetailFragment detailFragment = new TrainDetailFragment();
            detailFragment.setData(listModel);
            detailFragment.setViewModel(mTrainListViewModel);
            detailFragment.setPolicy(policyDesc);
            detailFragment.setSearchData(mSearchTrainResponse);
            detailFragment.setCorpPolicy(corpPolicyResponse);
            getFragmentManager().beginTransaction().add(R.id.detail_layout, detailFragment, "TrainDetailFragment").commitAllowingStateLoss();
            isDetailViewShow = true;
        }
    }

    /**
     * Reverses addDetailFragment: it restores the status bar colour, shows the bottom bar and
     * removes the detail fragment if one is attached.
     */
    public void removeDetailFragment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.train_dark_color));
        }
        showBottomBar();
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainDetailFragment");
        if (fragment != null) {
            TrainDetailFragment detailFragment = (TrainDetailFragment)fragment;
            getFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }
        isDetailViewShow = false;
    }

    /**
     * dispose date to make it translate as long mode.
     * @param mDateTime
     * @return time in millis.
     */
    public long disposeDate(DateTime mDateTime) {
        // Relies on the DateTime's string form starting with a yyyy-MM-dd date. Parsing gives
        // local midnight, so differences between two results divide by 86,400,000 to whole days.
        String dateTime = mDateTime + "";
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTimeInMillis();
    }
}
