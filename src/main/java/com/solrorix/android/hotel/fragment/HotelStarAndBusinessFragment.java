/*
 * Builds a hotel filter panel with three tabs: a star rating and price range tab, a business-area
 * list and a district list, plus a pay-at-hotel or prepay switch. The caller must pass a
 * HotelConditionModel through setCondition before the view is created, because onCreateView reads
 * it to preset every control. onCreateView then loads the area lists from the memory cache or over
 * the network and splits them into the two adapters. The star choice, the price thumb indices and
 * the pay mode are held in fields until the done button hands them to OnDateSelectedListener
 * together with the condition, whose location fields the list clicks have already updated in
 * place.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solrorix.android.business.comm.GetBusinessAndDistinctList;
import com.solrorix.android.common.adapter.BusinessListAdapter;
import com.solrorix.android.common.helper.CommonBusinessHelper;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.widget.MyRadioGroup;
import com.solrorix.android.widget.RangeBar;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class HotelStarAndBusinessFragment extends Fragment implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener {

    public static final String TAG = "HotelStarAndBusinessFragment";

    TextView title;

    View doneBtn;

    TextView errorView;

    RangeBar rangeBar;

    RadioButton radioStarOne;

    RadioButton radioStarTwo;

    RadioButton radioStarThree;

    RadioButton radioStarFour;

    RadioButton radioStarFive;

    MyRadioGroup radioGroupStar;

    /**
     * Receives the final selection when the done button is clicked; it must be set before that
     * click, since onClick calls it without a null check.
     */
    private OnDateSelectedListener onDateSelectedListener;

    /**
     * Shared with the caller, so the list item clicks write the chosen area straight into the
     * caller's model before done is pressed.
     */
    HotelConditionModel condition;

    TextView starView;

    TextView businessView;

    TextView cantonView;

    View starLayout;

    ListView businessListView;

    ListView cantonListView;

    /**
     * Stays null if the condition had no star rating and no radio button has changed since;
     * onCheckedChanged sets it to "" for the first button and to "2" through "5" for the others.
     */
    String starRated;

    BusinessListAdapter businessAdapter;

    BusinessListAdapter cantonAdapter;

    /**
     * The thumb indices default to 0 and 5, the full range of the bar, and the range bar listener
     * keeps them current.
     */
    int leftIndex = 0;

    int rightIndex = 5;

    TextView spotPay;

    TextView advancePay;

    SwitchCompat insurance_switch;

    /**
     * Mirrors the switch state so the change listener can tell which way it moved; isPrePay is the
     * value reported on done.
     */
    boolean isSwitchOn = false;

    boolean isPrePay = false;

    /**
     * Kept so onDestroyView can cancel a pending area request before the adapters lose their
     * views.
     */
    private Subscription businessSubscription;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_star_business_layout, container, false);

        final View contentView = view.findViewById(R.id.contentView);
        // The listener returns false, so the touch still reaches the child views.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch above the content area counts as a click outside
                if (event.getY() < contentView.getTop()) {

                    if (onClickOutSideListener != null)
                        onClickOutSideListener.onClickOutside();
                }

                return false;
            }
        });

        rangeBar = (RangeBar) view.findViewById(R.id.range_bar);
        radioStarOne = (RadioButton) view.findViewById(R.id.radio_star_one);
        radioStarTwo = (RadioButton) view.findViewById(R.id.radio_star_two);
        radioStarThree = (RadioButton) view.findViewById(R.id.radio_star_three);
        radioStarFour = (RadioButton) view.findViewById(R.id.radio_star_four);
        radioStarFive = (RadioButton) view.findViewById(R.id.radio_star_five);

        // Preselects the radio button for the stored rating; "2" to "5" pick their own button and
        // any other non-null value falls to the first button.
        if (condition.starRated != null) {

            starRated = condition.starRated;

            switch (condition.starRated) {

                case "2":
                    radioStarTwo.setChecked(true);
                    break;
                case "3":
                    radioStarThree.setChecked(true);
                    break;
                case "4":
                    radioStarFour.setChecked(true);
                    break;
                case "5":
                    radioStarFive.setChecked(true);
                    break;
                default:
                    radioStarOne.setChecked(true);
                    break;
            }
        }

        // A stored index that equals the default leaves the field unchanged. For example,
        // leftPricIndex 2 and rightPricIndex 4 put the thumbs at ticks 2 and 4.
        if (condition.leftPricIndex != 0) {

            leftIndex = condition.leftPricIndex;
        }

        if (condition.rightPricIndex != 5) {

            rightIndex = condition.rightPricIndex;
        }

        rangeBar.setThumbIndices(leftIndex, rightIndex);
        rangeBar.setTickHeight(0f);
        rangeBar.setBarWeight(10f);
        rangeBar.setThumbRadius(10f);
        rangeBar.setBarColor(getResources().getColor(R.color.gray_9));

        radioGroupStar = (MyRadioGroup) view.findViewById(R.id.radio_group_star);
        radioGroupStar.setOnCheckedChangeListener(this);

        title = (TextView) view.findViewById(R.id.title);

        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);

        errorView = (TextView) view.findViewById(R.id.error_view);

        // Only the indices are stored here; nothing is sent until done is clicked.
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex,
                                              int rightThumbIndex) {

                leftIndex = leftThumbIndex;
                rightIndex = rightThumbIndex;
            }
        });

        // The star tab is the one visible at start, so its label begins in the selected color.
        starView = (TextView) view.findViewById(R.id.star_view);
        starView.setTextColor(getResources().getColor(R.color.blue));
        starView.setOnClickListener(this);
        businessView = (TextView) view.findViewById(R.id.business_view);
        businessView.setOnClickListener(this);
        cantonView = (TextView) view.findViewById(R.id.canton_view);
        cantonView.setOnClickListener(this);

        starLayout = view.findViewById(R.id.star_layout);
        businessListView = (ListView) view.findViewById(R.id.business_list);
        cantonListView = (ListView) view.findViewById(R.id.canton_list);

        // Both adapters start with the stored location id as their selection, so a previously
        // chosen area shows as selected after the list loads.
        businessAdapter = new BusinessListAdapter(getActivity(), condition.hotelPositionId);
        cantonAdapter = new BusinessListAdapter(getActivity(), condition.hotelPositionId);
        businessListView.setAdapter(businessAdapter);
        // A tap copies the item's name, id and type into the condition, then gives the same id to
        // both adapters so the two lists agree on a single selection.
        businessListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) parent.getAdapter().getItem(position);
                condition.hotelPosition = model.name;
                condition.hotelPositionId = model.id;
                condition.locationType = model.type;
                businessAdapter.setSelectId(model.id);
                businessAdapter.notifyDataSetChanged();
                cantonAdapter.setSelectId(model.id);
                cantonAdapter.notifyDataSetChanged();
            }
        });
        cantonListView.setAdapter(cantonAdapter);
        cantonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) parent.getAdapter().getItem(position);
                condition.hotelPosition = model.name;
                condition.hotelPositionId = model.id;
                condition.locationType = model.type;
                cantonAdapter.setSelectId(model.id);
                cantonAdapter.notifyDataSetChanged();
                businessAdapter.setSelectId(model.id);
                businessAdapter.notifyDataSetChanged();
            }
        });

        spotPay = (TextView) view.findViewById(R.id.spot_pay);
        advancePay = (TextView) view.findViewById(R.id.advance_pay);

        // The switch, the two pay labels and the two flags are all set from condition.isPrePay, so
        // they start out in step with each other.
        insurance_switch = (android.support.v7.widget.SwitchCompat) view.findViewById(R.id.pay_type_switch);
        if (condition.isPrePay) {
            insurance_switch.setChecked(true);
            spotPay.setTextColor(getResources().getColor(R.color.gray_6));
            advancePay.setTextColor(getResources().getColor(R.color.blue));
            isSwitchOn = true;
            isPrePay = condition.isPrePay;
        } else {
            insurance_switch.setChecked(false);
            spotPay.setTextColor(getResources().getColor(R.color.blue));
            advancePay.setTextColor(getResources().getColor(R.color.gray_6));
            isSwitchOn = false;
            isPrePay = condition.isPrePay;
        }

        // Each change flips isSwitchOn and recolors the labels. The setChecked call repeats the
        // state the switch already has, so the listener does not fire again. For example, turning
        // it on from off takes the else branch, sets isPrePay to true and leaves isSwitchOn true.
        insurance_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isSwitchOn) {
                    insurance_switch.setChecked(false);
                    spotPay.setTextColor(getResources().getColor(R.color.blue));
                    advancePay.setTextColor(getResources().getColor(R.color.gray_6));
                    isPrePay = false;
                } else {
                    insurance_switch.setChecked(true);
                    spotPay.setTextColor(getResources().getColor(R.color.gray_6));
                    advancePay.setTextColor(getResources().getColor(R.color.blue));
                    isPrePay = true;
                }
                isSwitchOn = !isSwitchOn;
            }
        });

        // Runs last, after both adapters exist, because the cached path fills them right away.
        getBusinessAndDistincet();

        return view;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutsideListener) {
        this.onClickOutSideListener = onClickOutsideListener;
    }

    OnClickOutsideListener onClickOutSideListener;

    public interface OnClickOutsideListener {

        public void onClickOutside();
    }

    /**
     * Uses a cached response for the check-in city when there is one; otherwise it requests one,
     * caches it under the same key and fills the adapters from it. Either way, an item of type 2
     * goes to the business list and every other type goes to the district list. For example, types
     * 2, 1, 2 give three business rows and two district rows, counting the default row.
     */
    private void getBusinessAndDistincet() {

        // The cache key combines the response class name and the check-in city id, so only a
        // cached response for the same city is reused.
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.cacheKey(condition.checkInCity.id));

        if (response != null) {

            GetBusinessAndDistinctByNameResponse businessResponse = (GetBusinessAndDistinctByNameResponse) response;

            List<GetBusinessAndDistinctList> businessList = new ArrayList<>();
            List<GetBusinessAndDistinctList> cantonList = new ArrayList<>();

            // The default row has an empty id and comes first in both lists, so a user can pick no
            // particular area.
            GetBusinessAndDistinctList defaults = new GetBusinessAndDistinctList();
            defaults.id = "";
            defaults.name = getString(R.string.no_limit);
            defaults.type = 0;

            // The same object goes into both lists, so both adapters hold that one default row.
            businessList.add(defaults);
            cantonList.add(defaults);

            if (response != null) {
                for (GetBusinessAndDistinctList model : businessResponse.businessAndDistinctList) {

                    if (model.type == 2) {
                        businessList.add(model);
                    } else {
                        cantonList.add(model);
                    }
                }
            }

            businessAdapter.addAll(businessList);
            cantonAdapter.addAll(cantonList);

        } else {

            final GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
            request.cityId = condition.checkInCity.id;

            businessSubscription = CommonBusinessHelper.getBussDIsName(request).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>() {
                @Override
                public void call(GetBusinessAndDistinctByNameResponse response) {

                    // Caching before the lists are built lets the next open of this panel for the
                    // same city skip the request.
                    CacheManager.getInstance().putBeanToMemoryCache(GetBusinessAndDistinctByNameResponse.cacheKey(request.cityId), response);

                    List<GetBusinessAndDistinctList> businessList = new ArrayList<>();
                    List<GetBusinessAndDistinctList> cantonList = new ArrayList<>();

                    GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
                    defult.id = "";
                    defult.name = "不限";
                    defult.type = 0;

                    businessList.add(defult);
                    cantonList.add(defult);

                    if (response != null) {
                        for (GetBusinessAndDistinctList model : response.businessAndDistinctList) {

                            if (model.type == 2) {
                                businessList.add(model);
                            } else {
                                cantonList.add(model);
                            }
                        }
                    }

                    businessAdapter.addAll(businessList);
                    cantonAdapter.addAll(cantonList);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {

                    // Only request errors are shown, and only when a fragment tagged
                    // "LoadingFragment" is present; any other failure is dropped.
                    if (throwable instanceof RequestErrorThrowable) {

                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                        if (fragment != null) {
                            LoadingFragment loadingFragment = (LoadingFragment) fragment;
                            loadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the parent container to a translucent black (alpha 0x33) while the panel is shown and
     * clears it when the panel is hidden. Both branches skip the change if the view or its parent
     * is absent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {

            if (getView() != null) {

                ViewParent viewParent = getView().getParent();

                if (viewParent != null) {

                    View parent = (View) viewParent;

                    parent.setBackgroundColor(0);
                }
            }
        } else {

            if (getView() != null) {

                ViewParent viewParent = getView().getParent();

                if (viewParent != null) {

                    View parent = (View) viewParent;

                    parent.setBackgroundColor(0x33000000);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Done reports the current selection. Each tab label shows its own pane, hides the other two
     * with INVISIBLE and marks itself in blue.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_btn:
                onDateSelectedListener.onDateSelected(starRated, leftIndex, rightIndex, condition, isPrePay);
                break;
            case R.id.star_view:
                starLayout.setVisibility(View.VISIBLE);
                businessListView.setVisibility(View.INVISIBLE);
                cantonListView.setVisibility(View.INVISIBLE);
                starView.setTextColor(getResources().getColor(R.color.blue));
                businessView.setTextColor(getResources().getColor(R.color.black));
                cantonView.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.business_view:
                starLayout.setVisibility(View.INVISIBLE);
                businessListView.setVisibility(View.VISIBLE);
                cantonListView.setVisibility(View.INVISIBLE);
                starView.setTextColor(getResources().getColor(R.color.black));
                businessView.setTextColor(getResources().getColor(R.color.blue));
                cantonView.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.canton_view:
                starLayout.setVisibility(View.INVISIBLE);
                businessListView.setVisibility(View.INVISIBLE);
                cantonListView.setVisibility(View.VISIBLE);
                starView.setTextColor(getResources().getColor(R.color.black));
                businessView.setTextColor(getResources().getColor(R.color.black));
                cantonView.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    /**
     * The group's checked id is read back, not the checkedId argument. An id with no case leaves
     * starRated unchanged.
     */
    @Override
    public void onCheckedChanged(MyRadioGroup radioGroup, int checkedId) {
        int id = radioGroup.getCheckedRadioButtonId();

        switch (id) {

            case R.id.radio_star_one:
                starRated = "";
                break;
            case R.id.radio_star_two:
                starRated = "2";
                break;
            case R.id.radio_star_three:
                starRated = "3";
                break;
            case R.id.radio_star_four:
                starRated = "4";
                break;
            case R.id.radio_star_five:
                starRated = "5";
                break;
        }
    }

    /**
     * Must be called before onCreateView, which reads the condition without a null check.
     */
    public void setCondition(HotelConditionModel condition) {

        this.condition = condition;
    }

    /**
     * Unsubscribing before the views are torn down stops a late response from filling the adapters
     * of a destroyed view.
     */
    @Override
    public void onDestroyView() {
        if (businessSubscription != null) {
            businessSubscription.unsubscribe();
            businessSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * Hands the fragment to LeakCanary's RefWatcher, which reports it if it is still reachable
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * The caller gets the star string, both price thumb indices, the shared condition and the pay
     * mode in one call.
     */
    public interface OnDateSelectedListener {

        void onDateSelected(String starRated, int leftIndex, int rightIndex, HotelConditionModel condition, boolean isPrePay);
    }
}
