/*
 * Shows a bottom calendar panel that picks one date or a from–to range, set up through setters
 * before its view is created. onViewCreated turns the select type into a title, a month count and,
 * for flight or unlisted types, a 182-day limit. It then passes the stored selection, limits and
 * single-choice flag to DayPickerView, which calls back through DatePickerController. In
 * single-choice mode a tapped day is reported at once. In range mode the done button reports both
 * dates, or flashes a tip while the end date is missing. A touch above the panel hides the
 * fragment.
 */
package com.solrorix.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.calendarlist.DatePickerController;
import com.solrorix.android.widget.calendarlist.DayPickerView;
import com.solrorix.android.widget.viewAnimator.Techniques;
import com.solrorix.android.widget.viewAnimator.YoYo;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

/**
 * 描述：日历弹窗 有范围性(机票,酒店,火车,动态)
 * 有范围性(动态)
 */

public class DatePickerFragment extends Fragment implements DatePickerController, View.OnClickListener {
    public static final String TAG = "DatePickerFragment";
    public static final int SELECT_TYPE_FLIGHT = 1;
    public static final int SELECT_TYPE_HOTEL = 2;
    public static final int SELECT_TYPE_TRAIN = 3;
    /**
     * Types 4 and 5 get the same title and a month count of 2 in onViewCreated. The raw value is
     * also passed on to DayPickerView.
     */
    public static final int SELECT_TYPE_Dynamic = 4;
    public static final int SELECT_TYPE_DYNAMIC = 5;
    DayPickerView mDayPickerView;
    /**
     * Read in onViewCreated and onClick, so setSelectType must be called before the view is
     * created for the title, month count and tip to follow it.
     */
    private int setSelectType = SELECT_TYPE_FLIGHT;
    TextView title;
    View doneBtn;
    private DateTime fromDate;
    private DateTime toDate;
    /**
     * When true, the done button is hidden and the first tapped day is returned with a null end.
     * When false, a range needs a last date before done reports anything.
     */
    private boolean isSingleChoice;
    /**
     * Blocks a second tip while one is on screen. The delayed hide clears it after 3000 ms.
     */
    private boolean isTipShown = false;
    /**
     * Only used for a single-choice flight picker, to choose between the return-date title and the
     * departure title.
     */
    private boolean isBackDate=false;
    TextView errorView;
    private OnDateSelectedListener onDateSelectedListener;
    private OnClickOutsideListener onClickOutSideListener;
    private DateTime minDate;
    /**
     * Both limits go to DayPickerView in onViewCreated. For flight and unlisted types, maxDate is
     * replaced there by today plus 182 days, so a value set through setMaxDate is dropped for
     * those types.
     */
    private DateTime maxDate;

    public interface OnDateSelectedListener {
        void onDateSelected(DateTime fromDate, DateTime toDate);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.date_picker_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch counts as outside when its y is above contentView's top edge. With the
                // top at 400, a touch at y=150 hides the panel and one at y=500 does not.
                // Returning false leaves the event unconsumed either way.
                if (event.getY() < contentView.getTop()) {
                    // Only an exit animation is set. commitAllowingStateLoss lets the hide go
                    // through even after the activity has saved its state.
                    getActivity().getFragmentManager().beginTransaction()
                            .setCustomAnimations(0, R.animator.slide_out_bottom).hide(DatePickerFragment.this).commitAllowingStateLoss();
                    if (onClickOutSideListener != null) {
                        onClickOutSideListener.onClickOutside();
                    }
                }
                return false;
            }
        });
        mDayPickerView = (DayPickerView) view.findViewById(R.id.pickerView);
        title = (TextView) view.findViewById(R.id.title);

        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        errorView = (TextView) view.findViewById(R.id.error_view);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mDayPickerView != null && onDateSelectedListener != null) {
            // Single choice accepts the begin date alone. Range mode needs getLastDate to be
            // non-null before it reports anything.
            if (isSingleChoice || mDayPickerView.getLastDate() != null) {
                onDateSelectedListener.onDateSelected(mDayPickerView.getBeginDate(), mDayPickerView.getLastDate());
            } else {
                if (!isTipShown) {
                    // Only flight and hotel build tip text. For other types the text stays empty
                    // and an empty tip is shown.
                    String text = "";
                    if (setSelectType == SELECT_TYPE_FLIGHT) {
                        text += getString(R.string.tip_no_back_date) + "\n";
                        String tipText = String.format(getString(R.string.tip_date_select), getString(R.string.depart_tip), getString(R.string.back_trip), getString(R.string.depart_tip));
                        text += tipText;
                    } else if (setSelectType == SELECT_TYPE_HOTEL) {
                        text += getString(R.string.tip_no_check_out_date) + "\n";
                        String tipText = String.format(getString(R.string.tip_date_select), getString(R.string.hotel_in), getString(R.string.hotel_out), getString(R.string.hotel_in));
                        text += tipText;
                    }

                    SpannableString ss = new SpannableString(text);
                    AbsoluteSizeSpan abs = new AbsoluteSizeSpan(12, true);
                    // The first line keeps its normal size and the rest is set to 12dip. When
                    // there is no newline, indexOf returns -1, so the span starts at 0.
                    ss.setSpan(abs, text.indexOf("\n") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    errorView.setText(ss);
                    errorView.setVisibility(View.VISIBLE);
                    // Hides the tip after 3 seconds and clears isTipShown, so the next done click
                    // can show it again.
                    errorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            errorView.setVisibility(View.GONE);
                            isTipShown = false;
                        }
                    }, 3000);
                    YoYo.with(Techniques.BounceInDown).duration(300).playOn(errorView);
                    isTipShown = true;
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding clears the parent's background, and showing sets it to translucent black at alpha
        // 0x33, so the parent acts as a dim scrim only while the panel is visible.
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x00000000);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A type outside these five cases leaves the layout's own title text unchanged.
        switch (setSelectType) {
            case SELECT_TYPE_DYNAMIC:
                title.setText(getString(R.string.date_select));
                break;
            case SELECT_TYPE_Dynamic:
                title.setText(getString(R.string.date_select));
                break;
            case SELECT_TYPE_FLIGHT:
                if (isSingleChoice) {
                    if(isBackDate){
                        title.setText(getString(R.string.select_back_date_title));
                    }else {
                        title.setText(getString(R.string.select_depart_date_title));
                    }
                } else {
                    title.setText(getString(R.string.date_select));
                }

                break;
            case SELECT_TYPE_HOTEL:
                title.setText(getString(R.string.checkIn_date_title));
                break;
            case SELECT_TYPE_TRAIN:
                title.setText(getString(R.string.select_depart_date_title));
                break;
        }
        // For train and hotel, the count is 2 when today and today plus 60 days fall in the same
        // month, and 3 otherwise. For example, Jan 10 plus 60 days is Mar 11, the months differ,
        // so count is 3.
        if (setSelectType == SELECT_TYPE_TRAIN || setSelectType == SELECT_TYPE_HOTEL) {
            DateTime currentDate = DateUtils.getCurrentDate();
            DateTime plusDay = currentDate.plusDays(60);
            if (currentDate.getMonth() == plusDay.getMonth()) {
                count = 2;
            } else {
                count = 3;
            }
        } else if (setSelectType == SELECT_TYPE_Dynamic) {
            count = 2;
        } else if(setSelectType == SELECT_TYPE_DYNAMIC) {
            count = 2;
        }else {
            // Flight and any unlisted type show 7 months and cap selection at today plus 182 days.
            count = 7;
            maxDate = DateUtils.getCurrentDate().plusDays(182);
        }
            // The controller is attached before the selection and limits are pushed. refreshData
            // runs here because setSingleChoice may have been called while the views were still
            // null.
            mDayPickerView.setType(setSelectType);
        mDayPickerView.setmController(this);
        refreshData();
        mDayPickerView.setSelectType(setSelectType);
        mDayPickerView.setSelectedDate(fromDate, toDate);
        mDayPickerView.setMinDate(minDate);
        mDayPickerView.setMaxDate(maxDate);
    }

    public void setMinDate(DateTime minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(DateTime maxDate) {
        this.maxDate = maxDate;
    }
    public void setBackDate(boolean isBackDate) {
        this.isBackDate = isBackDate;
    }
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.isSingleChoice = singleChoice;
        refreshData();
    }

    private void refreshData() {
        // Both views are null before onCreateView, and each is skipped when null. Early calls
        // therefore only store the flag until onViewCreated calls this again.
        if (doneBtn != null) {
            if (isSingleChoice) {
                doneBtn.setVisibility(View.GONE);
            } else {
                doneBtn.setVisibility(View.VISIBLE);
            }
        }
        if (mDayPickerView != null) {
            mDayPickerView.setSingleChoice(isSingleChoice);
        }
    }

    public void setSelectedDate(DateTime fromDate, DateTime toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public void setSelectType(int selectType) {
        this.setSelectType = selectType;
    }

    /**
     * Number of months for the calendar. It is set in onViewCreated and stays 0 until then.
     */
    int count;

    @Override
    public int geMonthCount() {
        return count;
    }

    @Override
    public void onDayOfMonthSelected(DateTime fromDate, DateTime date) {
        // Only single-choice mode reports here, passing the first argument as the begin date and
        // null as the end. Range selections wait for the done button.
        if (isSingleChoice) {
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onDateSelected(fromDate, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers the destroyed fragment with LeakCanary, which reports it if it is not
        // garbage-collected afterward.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
