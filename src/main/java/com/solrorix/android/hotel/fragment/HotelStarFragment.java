/*
 * Lets the user pick a hotel star level and a price range on a slider, and, outside the search
 * page, a pay-at-hotel or prepay option. It then reports the picks through a callback. The host
 * must call setCondition, and usually setDefault, before the view is created. onCreateView copies
 * the stored condition into the star buttons, slider thumbs and pay switch, and into the fields
 * starRated, leftIndex, rightIndex and isPrePay. After that, user input updates only those fields
 * through the radio group, slider and switch listeners, and the done button hands their current
 * values to OnDateSelectedListener. Touches above the content area go to OnClickOutsideListener,
 * and showing or hiding the fragment tints its parent view.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.widget.MyRadioGroup;
import com.solrorix.android.widget.RangeBar;
import com.squareup.leakcanary.RefWatcher;

/**
 * 酒店星级、价格及支付方式筛选界面
 */
public class HotelStarFragment extends Fragment implements View.OnClickListener,
        MyRadioGroup.OnCheckedChangeListener {
    /**
     * Notified when a touch lands above the content panel; it may be null, and such touches are
     * then ignored.
     */
    OnClickOutsideListener onClickOutSideListener;
    TextView title;
    TextView spotPay;
    TextView advancePay;
    View doneBtn;
    RadioButton radioStarOne;
    RadioButton radioStarTwo;
    RadioButton radioStarThree;
    RadioButton radioStarFour;
    RadioButton radioStarFive;
    MyRadioGroup radioGroupStar;
    TextView errorView;
    SwitchCompat insurance_switch;
    RangeBar rangeBar;
    HotelConditionModel condition;
    /**
     * Slider thumb indices: the defaults 0 and 5 span the whole bar, and both are overwritten from
     * the condition in onCreateView and later by the range bar listener.
     */
    int leftIndex = 0;
    int rightIndex = 5;
    /**
     * Star filter reported on done: "2" to "5" for those buttons, an empty string for the first
     * button, or the condition's value as given. It stays null if the condition had none and no
     * button was tapped.
     */
    String starRated;
    /**
     * Mirrors the pay switch so the click handler knows which way to flip it; after each click
     * isPrePay holds the same value.
     */
    boolean isSwitchOn = false;
    boolean isPrePay = false;
    /**
     * When true, the pay-type switch and its two labels are hidden; it is set through setDefault
     * before the view is built.
     */
    boolean isSearchPage = false;

    public static final String TAG = "HotelStarFragment";

    /**
     * 筛选结果回调
     **/
    private OnDateSelectedListener onDateSelectedListener;

    /**
     * 筛选结果监听器
     */
    public interface OnDateSelectedListener {
        /**
         * leftIndex and rightIndex are slider thumb positions, not prices; isPrePay is true when
         * the advance-pay option is chosen.
         */
        void onDateSelected(String starRated, int leftIndex, int rightIndex, boolean isPrePay);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    /**
     * 点击确定按钮
     */
    @Override
    public void onClick(View v) {
        // The done button is the only view registered with this listener. The callback is invoked
        // without a null check, so setOnDateSelectedListener must be called before the view can be
        // tapped.
        switch (v.getId()) {
            case R.id.done_btn:
                onDateSelectedListener.onDateSelected(starRated, leftIndex, rightIndex, isPrePay);
        }
    }

    /**
     * Builds the filter panel and seeds every control from condition, which must already be set
     * because it is read without a null check.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_star_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only touches whose y lies above the content panel's top count as outside.
                // Returning false leaves the event unconsumed, so normal touch handling continues.
                if (event.getY() < contentView.getTop() && onClickOutSideListener != null) {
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
        // starRated is assigned directly here because the radio group listener is attached only
        // later, so checking a button now does not run onCheckedChanged. Any value other than "2"
        // to "5", such as the empty string written for the first button, checks the first button.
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

        // Copying only non-default values has the same effect as copying both. For a condition
        // with indices 2 and 5, leftIndex becomes 2, rightIndex keeps 5, and the thumbs are placed
        // at 2 and 5.
        if (condition.leftPricIndex != 0) {
            leftIndex = condition.leftPricIndex;
        }

        if (condition.rightPricIndex != 5) {
            rightIndex = condition.rightPricIndex;
        }

        rangeBar.setThumbIndices(leftIndex, rightIndex);
        rangeBar.setTickHeight(0);
        rangeBar.setBarWeight(10);
        rangeBar.setThumbRadius(10);
        rangeBar.setBarColor(getResources().getColor(R.color.gray_9));

        radioGroupStar = (MyRadioGroup) view.findViewById(R.id.radio_group_star);
        radioGroupStar.setOnCheckedChangeListener(this);

        title = (TextView) view.findViewById(R.id.title);
        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        errorView = (TextView) view.findViewById(R.id.error_view);
        spotPay = (TextView) view.findViewById(R.id.spot_pay);
        advancePay = (TextView) view.findViewById(R.id.advance_pay);
        insurance_switch = (SwitchCompat) view.findViewById(R.id.pay_type_switch);
        // Both branches set the switch, the label colours and isSwitchOn together, so the click
        // handler below starts from a matching state. The active option's label is blue and the
        // other is gray.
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
        // The handler sets the checked state itself from isSwitchOn and then flips isSwitchOn,
        // keeping the switch, the label colours and isPrePay in step on every tap.
        insurance_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (isSearchPage) {
            insurance_switch.setVisibility(View.GONE);
            spotPay.setVisibility(View.GONE);
            advancePay.setVisibility(View.GONE);
        } else {
            insurance_switch.setVisibility(View.VISIBLE);
            spotPay.setVisibility(View.VISIBLE);
            advancePay.setVisibility(View.VISIBLE);
        }
        // Thumb moves only update the stored indices; nothing is reported until the done button is
        // tapped.
        rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                leftIndex = leftThumbIndex;
                rightIndex = rightThumbIndex;
            }
        });

        return view;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    /**
     * While the fragment is shown, dims the parent view with black at alpha 0x33 (about 20
     * percent); when hidden, clears it to fully transparent. It does nothing if the view or its
     * parent does not exist yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (getView() == null) {
                return;
            }

            ViewParent viewParent = getView().getParent();
            if (null == viewParent) {
                return;
            }
            View view = (View) viewParent;
            view.setBackgroundColor(0x00000000);
        } else {
            if (getView() == null) {
                return;
            }

            ViewParent viewParent = getView().getParent();
            if (null == viewParent) {
                return;
            }
            View view = (View) viewParent;
            view.setBackgroundColor(0x33000000);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 设置筛选结果监听器
     *
     * @param onDateSelectedListener l
     */
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Reads the group's checked id rather than checkedId; an id not listed here leaves starRated
     * unchanged.
     */
    @Override
    public void onCheckedChanged(MyRadioGroup radioGroup, int checkedId) {
        switch (radioGroup.getCheckedRadioButtonId()) {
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
     * Must be called before onCreateView. The fragment reads the object's fields but never writes
     * back to it.
     */
    public void setCondition(HotelConditionModel condition) {
        this.condition = condition;
    }

    public void setDefault(boolean isSearchPage) {
        this.isSearchPage = isSearchPage;
    }

    /**
     * Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if it is still
     * reachable after garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
