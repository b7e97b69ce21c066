/*
 * Shows a flight search result screen: a date strip, a FlightListFragment with the results, and
 * overlay panels for filter, sort, flight detail and date picking, all driven by the injected
 * FlightSearchData. onCreate sets the trip type, adds the list fragment under the tag
 * "FlightListFragment" and draws the date strip. Later list operations find that fragment by its
 * tag and do nothing if it is absent. Bus events reach the @BusReceiver methods, which redraw the
 * dates, toggle the bottom bar, apply filters or open the detail panel. The detailShown and
 * filterShown flags and the sort popup's state decide what the back button closes first.
 * Subclasses override initTripType to switch to the return leg, which changes the date the strip
 * centres on and the FlightCache slots that receive the chosen flight.
 */
package com.solberio.android.flight.activity;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.flight.FlightListModel;
import com.solberio.android.cache.FlightCache;
import com.solberio.android.common.model.DateHorizontalModel;
import com.solberio.android.di.component.DaggerFlightComponent;
import com.solberio.android.di.component.FlightModule;
import com.solberio.android.enumtype.FlightSortEnum;
import com.solberio.android.flight.adapter.FlightSortAdapter;
import com.solberio.android.flight.data.FlightSearchData;
import com.solberio.android.flight.fragment.FlightDetailFragment;
import com.solberio.android.flight.fragment.FlightFilterFragment;
import com.solberio.android.flight.fragment.FlightListFragment;
import com.solberio.android.flight.model.FlightListEvent;
import com.solberio.android.flight.model.FlightModel;
import com.solberio.android.fragment.DatePickerFragment;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.util.DateUtils;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

public class FlightListActivity extends BaseActivity {
    public static final String TAG = "FlightListActivity";

    @Bind(R.id.policy_text)
    TextView mTvPolicy;
    @Bind(R.id.date_space)
    View mDateSpace;
    @Bind(R.id.horizontalScrollView)
    HorizontalScrollView mScrollView;

    /**
     * Looked up by hand in onCreate rather than bound; holds the row of date items that
     * renderDates rebuilds.
     */
    LinearLayout dateLayout;
    @Bind(R.id.sort_btn)
    View sortBtn;
    /**
     * Set by initTripType and copied into searchData.isRoundTrip in onCreate; true selects the
     * return date for the strip and allows the policy menu item.
     */
    protected boolean isRoundTrip;
    FlightSortAdapter sortAdapter;
    /**
     * The popup and its adapter are created together on the first sort click and reused
     * afterwards; the popup is null until then, which onBackPressed checks.
     */
    ListPopupWindow sortPopup;
    /**
     * detailShown and filterShown record which overlay is open, so onBackPressed closes it instead
     * of leaving the screen.
     */
    boolean detailShown = false;
    private boolean filterShown = false;
    /**
     * Starts true because the bar is shown with the layout; showBottomBar and hideBottomBar read
     * it to avoid re-running an animation.
     */
    boolean bottomBarVisible = true;

    /**
     * Filled by the Dagger component built in injectComponent; holds the search request, dates,
     * prices and filter state that are handed on to the fragments.
     */
    @Inject
    FlightSearchData searchData;

    private View bottomBar;

    @OnClick(R.id.sort_btn)
    void sortOn() {
        showSortPopup();
    }

    @OnClick(R.id.filter_btn)
    void filterBtnOnClick() {
        showFilterFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before ButterKnife.bind and the findViewById calls below,
        // which look views up in it.
        setContentView(R.layout.flight_list_layout);
        initToolbar();
        ButterKnife.bind(this);

        bottomBar = findViewById(R.id.bottom_bar);
        // initTripType runs before isRoundTrip is copied into searchData and before the first
        // renderDates, so a subclass's trip type is in effect for both.
        initTripType();
        updateTitle();

        searchData.isRoundTrip = isRoundTrip;

        FlightListFragment flightListFragment = new FlightListFragment();
        flightListFragment.setSearchData(searchData);
        // commitAllowingStateLoss commits even if the activity state was already saved. Every
        // later list operation finds the fragment by the "FlightListFragment" tag set here.
        getFragmentManager().beginTransaction().add(R.id.flight_list_content_fragment, flightListFragment, "FlightListFragment").commitAllowingStateLoss();

        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        // renderDates reads its dates, prices and item width from searchData, so it is called only
        // after init.
        searchData.init(getApplicationContext());
        // A round trip centres the strip on the return date, a one-way trip on the departure date.
        if (isRoundTrip) {
            renderDates(searchData.request.returnDate);
        } else {
            renderDates(searchData.request.departDate);
        }

        // Registered after the first set of date items is added, so the first layout pass it sees
        // already includes them.
        dateLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new DateLayoutGlobalListener(this));

    }

    @Override
    public void injectComponent() {
        // Builds a new component on each call and injects the @Inject fields, including
        // searchData.
        DaggerFlightComponent.builder()
            .flightModule(new FlightModule())
            .build().inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_date, menu);
        MenuItem item = menu.findItem(R.id.toolbar_search);

        // The search item is hidden by default and shown only when the request has policies
        // enabled and the trip is round; policyEnabled on a one-way trip still leaves it hidden.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setVisible(false);
        if (searchData.request.policyEnabled && isRoundTrip) {
            item.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        // The search item opens the policy dialog rather than a search; every other item goes to
        // the base class.
        if (item.getItemId() == R.id.toolbar_search) {
            showPolicy();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay in a fixed order: detail, then filter, then the sort
        // popup. Only when none is open does the default back handling run.
        if (detailShown) {
            hideDetail();
            // Rebuilds the menu through onCreateOptionsMenu once the detail panel is gone.
            invalidateOptionsMenu();
        } else if (filterShown) {
            hideFilterFragment();
        } else if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @BusReceiver
    public void onFlightEvent(FlightListEvent event) {
        // event.tag is forwarded to the list fragment as the filter tag; nothing happens if that
        // fragment is missing.
        applyFilter(event.tag);
    }

    @BusReceiver
    public void onFlightModel(FlightModel flightModel) {
        // Only departModel of the posted model is shown in the detail panel.
        showFlightDetail(flightModel.departModel);
    }

    @BusReceiver
    public void onFlightListModel(FlightListModel flightListModel) {
        // Only the return-trip subclass opens the detail panel when a list item is posted. This
        // screen reacts to FlightModel events instead.
        if (this instanceof FlightBackTripListActivity)
            showFlightDetail(flightListModel);
    }

    @BusReceiver
    public void onStatusEvent(String msg) {
        // msg is compared by value, so only these four exact strings do anything and any other
        // string is ignored; a null msg would throw on equals.
        if (msg.equals("processFlightDone")) {
            // Days from today to the selected date decide whether the date strip can be centred on it
            if (isRoundTrip) {
                // Day gap: the millisecond difference divided by 86,400,000 and truncated to int.
                // Ten days ahead gives 10, which lies in 0..14, so the strip centres on
                // middleDate; twenty days ahead re-centres on the return date itself. Truncation
                // also maps a gap shorter than one day, in either direction, to 0.
                if ((int) ((DateUtils.toMillis(searchData.request.returnDate) - DateUtils.toMillis(searchData.today)) / (1000L * 60 * 60 * 24)) <= 14
                    && (int) ((DateUtils.toMillis(searchData.request.returnDate) - DateUtils.toMillis(searchData.today)) / (1000L * 60 * 60 * 24)) >= 0) {
                    renderDates(searchData.middleDate);
                } else {
                    renderDates(searchData.request.returnDate);
                }


            } else {

                // Same 0..14 day window, measured from the departure date.
                if ((int) ((DateUtils.toMillis(searchData.request.departDate) - DateUtils.toMillis(searchData.today)) / (1000L * 60 * 60 * 24)) <= 14
                    && (int) ((DateUtils.toMillis(searchData.request.departDate) - DateUtils.toMillis(searchData.today)) / (1000L * 60 * 60 * 24)) >= 0) {
                    // Inside the window, a return date earlier than selectedDate is moved to the
                    // day after selectedDate and the strip is left unchanged; otherwise the strip
                    // centres on middleDate.
                    if (DateUtils.toMillis(searchData.request.returnDate) < DateUtils.toMillis(searchData.selectedDate)) {
                        searchData.request.returnDate = searchData.selectedDate.plusDays(1);
                    } else {
                        renderDates(searchData.middleDate);
                    }
                } else {
                    renderDates(searchData.request.departDate);
                }
            }

        } else if (msg.equals("showEmptyView")) {
            // Nothing in this class hides the spacer again after this.
            mDateSpace.setVisibility(View.VISIBLE);
        } else if (msg.equals("BottomBar_Gone")) {
            hideBottomBar();
        } else if (msg.equals("BottomBar_Visible")) {
            showBottomBar();
        }

    }

    /**
     * Rebuilds the strip from scratch: it clears the row, records middleDay in searchData,
     * scrolls, then adds one item per date model followed by a calendar item at the end.
     */
    public void renderDates(DateTime middleDay) {
        dateLayout.removeAllViews();

        searchData.setMiddleDate(middleDay);
        // The scroll offset is read after setMiddleDate and applied before the new children are
        // added.
        mScrollView.scrollTo(searchData.getScrollX(), 0);
        for (DateHorizontalModel dateModel : searchData.getDateModels(middleDay)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.date_horizontal_item, null);
            TextView tvDate = (TextView) view.findViewById(R.id.date_day);
            TextView tvTips = (TextView) view.findViewById(R.id.date_tips);
            View arrowDown = view.findViewById(R.id.arrow_down);
            View layout = view.findViewById(R.id.date_layout);

            tvDate.setText(String.valueOf(dateModel.dateTime.getDay()));
            // getMinPrice is keyed by the date's string form and returns 0 for no price. A 0 shows
            // the date tip instead, while 580 shows the fixed symbol followed by 580.
            int minPrice = searchData.getMinPrice(dateModel.dateTime.toString());
            if (minPrice != 0) {
                tvTips.setText("\uFFE5" + minPrice);
            } else {
                tvTips.setText(DateUtils.getDateTip(dateModel.dateTime, getApplicationContext()));
            }


            // Highlighted dates get blue text and the others gray_6; the arrow is hidden in both
            // cases.
            if (dateModel.isChangeBackGround) {
                tvDate.setTextColor(ContextCompat.getColor(this, R.color.blue));
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.blue));
                arrowDown.setVisibility(View.GONE);
            } else {
                tvDate.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.gray_6));
                arrowDown.setVisibility(View.GONE);
            }

            // Runs after the colouring above, so an unclickable date always ends up gray with its
            // layout disabled, even when highlighted.
            if (!dateModel.isCanClick) {
                tvDate.setTextColor(ContextCompat.getColor(this, R.color.gray));
                tvTips.setTextColor(ContextCompat.getColor(this, R.color.gray));
                layout.setEnabled(false);
            }

            // Each item gets its own DateItemClickListener, and its DateTime is stored as the view
            // tag, the only per-item data attached to it.
            layout.setTag(dateModel.dateTime);
            layout.setOnClickListener(new DateItemClickListener(this));

            // Every item, including the trailing calendar one, is itemWidth wide and fills the row
            // height.
            dateLayout.addView(view, searchData.itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // The trailing item reuses the date layout with the tip and arrow hidden, empty text and
        // the calendar drawable as background. Taps go to CalendarClickListener, and the item
        // carries no tag.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.date_horizontal_item, null);
        TextView tvDate = (TextView) view.findViewById(R.id.date_day);
        TextView tvTips = (TextView) view.findViewById(R.id.date_tips);
        View arrowDown = view.findViewById(R.id.arrow_down);
        View layout = view.findViewById(R.id.date_layout);

        tvTips.setVisibility(View.GONE);
        arrowDown.setVisibility(View.GONE);

        tvDate.setText("");
        tvDate.setBackground(ContextCompat.getDrawable(this, R.drawable.flight_date));
        layout.setOnClickListener(new CalendarClickListener(this));
        dateLayout.addView(view, searchData.itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Opens the list only if it isn't already showing. The popup is anchored to sortBtn and sized
     * to the button's width at the first call, so later changes to that width don't resize it.
     */
    private void showSortPopup() {
        if (sortPopup == null || !sortPopup.isShowing()) {
            if (sortPopup == null) {
                sortPopup = new ListPopupWindow(this);
                sortPopup.setAnchorView(sortBtn);
                sortPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_popup));
                sortAdapter = new FlightSortAdapter(this);
                sortAdapter.setOnSortSelectedListener(new SortItemListener(this));
                sortPopup.setAdapter(sortAdapter);
                sortPopup.setContentWidth(sortBtn.getWidth());
            }
            sortPopup.show();
        }
    }

    private void showFilterFragment() {
        // A new filter fragment is created on each call and given searchData's filter model and
        // state. The title switches to the filter title, and filterShown lets back close the
        // panel.
        FlightFilterFragment fragment = new FlightFilterFragment();
        fragment.setFilterData(searchData.filterModel, searchData.filterState);
        fragment.setOnFilterListener(new FilterCallback(this));
        getFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.animator.slide_in_bottom, 0, 0,
                R.animator.slide_out_bottom)
            .add(R.id.flight_filter_container, fragment, "FlightFilterFragment")
            .commitAllowingStateLoss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.flight_filter_title);
        }
        filterShown = true;
    }

    final void hideFilterFragment() {
        // Removes the fragment that showFilterFragment added under the same tag, then restores the
        // search title through updateTitle.
        getFragmentManager()
            .beginTransaction()
            .setCustomAnimations(0, R.animator.slide_out_bottom)
            .remove(getFragmentManager().findFragmentByTag("FlightFilterFragment"))
            .commitAllowingStateLoss();
        filterShown = false;
        updateTitle();
    }

    private void showBottomBar() {
        // Slides the bar from its own height up to 0 over the platform's short animation time. It
        // runs only when the bar exists and is marked hidden; bottomBarVisible itself is not
        // changed in this method.
        if (bottomBar != null && !bottomBarVisible) {
            int bottomBarHeight = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", bottomBarHeight, 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.addListener(new BottomBarShowAnimListener(this));
            animator.start();
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomBar() {
        // Mirrors showBottomBar, sliding from 0 down by the bar's height when it is marked
        // visible. Neither the view's visibility nor bottomBarVisible is changed in this method.
        if (bottomBarVisible) {
            int bottomBarHeight = bottomBar.getHeight();
            int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, "TranslationY", 0, bottomBarHeight);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(duration);
            animator.addListener(new BottomBarHideAnimListener(this));
            animator.start();
        }
    }

    // 子类去修改
    protected void initTripType() {
        // Subclasses override this to set true; onCreate calls it before isRoundTrip is read
        // anywhere.
        isRoundTrip = false;
    }

    private void showFlightDetail(FlightListModel item) {
        // The chosen flight goes into the FlightCache slot for the current leg: backFlight on the
        // return leg, goFlight otherwise.
        if (searchData.isRoundTrip) {
            FlightCache.getInstance().backFlight = item;
        } else {
            FlightCache.getInstance().goFlight = item;
        }

        // Runs only when both fields are non-null. The craft info is split at its first comma:
        // "X,Y Z" gives airCraftTypeString "X" and airTypeNameString "Y Z", so the string from
        // getCraftInfo must contain a comma.
        if (item.craftType != null && item.airCraftTypeString != null) {
            ActivityHelper activityHelper = new ActivityHelper(getApplicationContext());
            String airLineInfo = activityHelper.getCraftInfo(item.craftType);
            item.airCraftTypeString = airLineInfo.substring(0, airLineInfo.indexOf(","));
            item.airTypeNameString = airLineInfo.substring(airLineInfo.indexOf(",") + 1, airLineInfo.length());
        }
        // getTimeColors yields a start and end colour for the take-off minute. Index 0 is passed
        // to the detail panel and stored in request.colorIndex, and both values go into the
        // current leg's cache slots.
        int[] colorCord = searchData.getTimeColors(item.takeOffTimeMinute);
        showDetail(item, colorCord[0], 0);
        searchData.request.colorIndex = colorCord[0];
        if (searchData.isRoundTrip) {
            FlightCache.getInstance().backStartColor = colorCord[0];
            FlightCache.getInstance().backEndColor = colorCord[1];
        } else {
            FlightCache.getInstance().goStartColor = colorCord[0];
            FlightCache.getInstance().goEndColor = colorCord[1];
        }

    }

    private void showPolicy() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title((CharSequence) getString(R.string.policy_label));
        // Falls back to the fixed no-policy string when the request has no policy.
        if (searchData.request.hasPolicy) {
            builder.content(searchData.request.policyText);
        } else {
            builder.content(getString(R.string.no_policy));
        }
        builder.build().show();
    }

    public void updateTitle() {
        if (getSupportActionBar() != null) {
            // The title text comes from searchData for the current locale; without an action bar
            // nothing changes.
            String str = searchData.getTitle(LocaleHelper.getLocale(getApplicationContext()));
            getSupportActionBar().setTitle(str);
        }
    }

    private void showDetail(FlightListModel mFlightModel, int minuteOfDay, int scrollY) {
        // setStatusBarColor exists only from Lollipop, so older devices keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.flight_detail));
        }
        FlightDetailFragment fragment = new FlightDetailFragment();
        fragment.setData(searchData, this.isRoundTrip, searchData.request, mFlightModel, minuteOfDay, scrollY);
        // Added over the filter container under the "DetailInfoFragment" tag, which hideDetail
        // uses to remove it.
        getFragmentManager()
            .beginTransaction()
            .setCustomAnimations(R.animator.slide_in_right, 0)
            .add(R.id.flight_filter_container, fragment, "DetailInfoFragment")
            .commitAllowingStateLoss();
        detailShown = true;
    }

    public void hideDetail() {
        // Restores the dark_blue status bar and removes the detail fragment if present;
        // detailShown is cleared either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dark_blue));
        }
        Fragment fragment = getFragmentManager()
            .findFragmentByTag("DetailInfoFragment");
        if (fragment != null) {
            getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(fragment).commitAllowingStateLoss();
        }
        detailShown = false;
    }

    /**
     * Type 1 picker with its minimum date taken from searchData; the return date is preselected
     * only on round trips.
     */
    protected void showDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setType(1);
        datePickerFragment.setOnDateSelectedListener(new DateSelectedCallback(this));
        datePickerFragment.setOnCloseListener(new DatePickerCloseCallback(this));
        datePickerFragment.setMinDate(searchData.minDate);
        datePickerFragment.setTips(searchData.request.dateTips);
        if (isRoundTrip) {
            datePickerFragment.setSelectedDates(searchData.request.departDate, searchData.request.returnDate);
        } else {
            datePickerFragment.setSelectedDates(searchData.request.departDate, null);
        }
        // Uses commit() rather than commitAllowingStateLoss, so calling this after the activity
        // state is saved throws IllegalStateException.
        getFragmentManager().beginTransaction().setCustomAnimations(0, 0, 0,
            R.animator.slide_out_bottom)
            .add(R.id.date_picker_layout, datePickerFragment
                , "DatePickerFragment").commit();
    }

    public void refreshFlightList() {
        // This and the list operations below each find the list fragment by the tag set in
        // onCreate and forward the call, doing nothing when the fragment isn't there.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment flightListFragment = (FlightListFragment) fragment;
            flightListFragment.refresh();
        }
    }

    public void reloadFlightList() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment flightListFragment = (FlightListFragment) fragment;
            flightListFragment.reload();
        }
    }

    final void notifyFlightListChanged() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment flightListFragment = (FlightListFragment) fragment;
            flightListFragment.notifyListChanged();
        }
    }

    private void applyFilter(String filterTag) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment flightListFragment = (FlightListFragment) fragment;
            flightListFragment.applyFilter(filterTag);
        }
    }

    private void applySort(FlightSortEnum anEnum) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment flightListFragment = (FlightListFragment) fragment;
            flightListFragment.applySort(anEnum);
        }
    }

    private void applySortOrder(FlightSortEnum anEnum) {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment flightListFragment = (FlightListFragment) fragment;
            flightListFragment.applySortOrder(anEnum);
        }
    }

    final void reloadFlightItems() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightListFragment");
        if (fragment != null) {
            FlightListFragment flightListFragment = (FlightListFragment) fragment;
            flightListFragment.reloadItems();
        }
    }

    public void hideDatePicker() {
        // Removes the picker that showDatePicker added under the same tag, sliding it out to the
        // bottom.
        DatePickerFragment fragment = (DatePickerFragment) getFragmentManager()
            .findFragmentByTag("DatePickerFragment");
        getFragmentManager().beginTransaction()
            .setCustomAnimations(0, R.animator.slide_out_bottom)
            .remove(fragment).commitAllowingStateLoss();
    }
}
