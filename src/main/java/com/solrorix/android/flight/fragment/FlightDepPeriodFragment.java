/*
 * Lets the user choose a departure period as a pair of indices between 0 and 24, either by tapping
 * one of three preset labels or by dragging the two thumbs of a range seek bar. The fields
 * leftIndex and rightIndex hold the current pair and are shared by the preset clicks, the seek bar
 * listener and the confirm button. setDefaultPeriod and initPeriodView turn that pair into label
 * highlighting, and confirm reports it through OnTimePeriodListener. A touch above the content
 * view is reported through OnClickOutsideListener. setIndex must be called before onCreateView for
 * the pair to reach the bar.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.widget.RangeSeekBar;

public class FlightDepPeriodFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FlightDepPeriodFragment";

    /**
     * The preset labels are assigned only in onCreateView, and initPeriodView dereferences all
     * three, so it must not run before the view exists.
     */
    TextView morningView;
    TextView noonView;
    TextView afternoonView;
    RangeSeekBar rangeBar;
    /**
     * The pair starts as the full span 0 to 24, and onCreateView copies whatever it holds into the
     * thumbs.
     */
    int leftIndex = 0;
    int rightIndex = 24;

    private OnClickOutsideListener onClickOutSideListener;
    private OnTimePeriodListener onTimePeriodListener;

    @Override
    public void onClick(View v) {

        // Each preset highlights its own label, stores a fixed pair and moves the thumbs to it;
        // for example, noon gives 12 and 18, and afternoon gives 18 and 24.
        switch (v.getId()) {
            case R.id.morning_view:
                initPeriodView(1);
                leftIndex = 0;
                rightIndex = 12;
                rangeBar.setThumbIndices(leftIndex, rightIndex);
                break;
            case R.id.noon_view:
                initPeriodView(2);
                leftIndex = 12;
                rightIndex = 18;
                rangeBar.setThumbIndices(leftIndex, rightIndex);
                break;
            case R.id.afternoon_view:
                initPeriodView(3);
                leftIndex = 18;
                rightIndex = 24;
                rangeBar.setThumbIndices(leftIndex, rightIndex);
                break;
            case R.id.confirm_btn:
                // Confirm sends the stored pair unchanged; with no listener set, the tap does
                // nothing.
                if (onTimePeriodListener != null) {
                    onTimePeriodListener.onTimePeriod(leftIndex, rightIndex);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dep_period_layout, container, false);

        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch counts as outside when its y coordinate lies above the top edge of the
                // content view; there is no check on the event action.
                if (event.getY() < contentView.getTop()) {
                    // event在dialog外部

                    if (onClickOutSideListener != null) {
                        onClickOutSideListener.onClickOutside();

                    }
                }
                // Returning false leaves the event unconsumed, so the touch still reaches whatever
                // would otherwise handle it.
                return false;
            }
        });


        morningView = (TextView) view.findViewById(R.id.morning_view);
        morningView.setOnClickListener(this);
        noonView = (TextView) view.findViewById(R.id.noon_view);
        noonView.setOnClickListener(this);
        afternoonView = (TextView) view.findViewById(R.id.afternoon_view);
        afternoonView.setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        rangeBar = (RangeSeekBar) view.findViewById(R.id.range_bar);
        // The thumbs start from the stored pair, so an earlier setIndex call decides the initial
        // range.
        rangeBar.setThumbIndices(leftIndex, rightIndex);
        rangeBar.setTickHeight(0);
        rangeBar.setBarWeight(10);
        rangeBar.setThumbRadius(10);
        rangeBar.setConnectingLineColor(getResources().getColor(R.color.blue));
        rangeBar.setThumbColorPressed(getResources().getColor(R.color.blue));
        rangeBar.setBarColor(getResources().getColor(R.color.gray_d));
        rangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeSeekBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Dragging stores the new pair and re-derives the highlight, so a dragged range
                // such as 0 to 12 lights the morning label just as tapping it would.
                leftIndex = leftThumbIndex;
                rightIndex = rightThumbIndex;
                setDefaultPeriod();
            }
        });
        // This applies the highlight for the initial pair once the labels exist.
        setDefaultPeriod();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears the parent's background, and showing dims it with ARGB 0x33000000, which
        // is black at alpha 0x33 out of 0xFF. Both branches skip the change when there is no view
        // or parent.
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null)
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null)
                    ((View) parent).setBackgroundColor(0x33000000);
            }
        }
    }

    /**
     * Codes 1, 2 and 3 give the morning, noon and afternoon label, respectively, the blue select
     * style and grey out the other two. Code 4 greys all three, and any other code changes
     * nothing. getActivity must be non-null here.
     */
    public void initPeriodView(int click) {
        switch (click) {
            case 1:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
            case 2:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
            case 3:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                break;
            case 4:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
            default:
                break;
        }

    }

    /**
     * Only the fields change; once the view exists, neither the thumbs nor the highlighting follow
     * until something else refreshes them.
     */
    public void setIndex(int leftIndex, int rightIndex) {
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
    }

    /**
     * Only the three exact preset pairs get a highlight; for example, (12, 18) maps to code 2,
     * while (0, 18) or (0, 24) falls to code 4 and clears all labels.
     */
    public void setDefaultPeriod() {
        if (leftIndex == 0 && rightIndex == 12) {
            initPeriodView(1);
        } else if (leftIndex == 12 && rightIndex == 18) {
            initPeriodView(2);
        } else if (leftIndex == 18 && rightIndex == 24) {
            initPeriodView(3);
        } else {
            initPeriodView(4);
        }
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    public void setOnTimePeriodListener(OnTimePeriodListener onTimePeriodListener) {
        this.onTimePeriodListener = onTimePeriodListener;
    }


    /**
     * The host implements this to close or hide the panel when a touch lands above the content.
     */
    public static interface OnClickOutsideListener {
        public void onClickOutside();
    }

    public static interface OnTimePeriodListener {
        public void onTimePeriod(int leftIndex, int rightIndex);
    }


}
