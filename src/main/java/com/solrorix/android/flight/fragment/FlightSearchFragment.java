/*
 * Runs a flight search form that edits one shared FlightSearchConditionsModel, covering departure
 * and arrival cities, trip type and dates, and hands off to a listener when the user confirms.
 * onCreateView fills any missing cities from stored history or the model's defaults, then draws
 * the cities and dates, sets up the trip-type spinner and adds the flight-dynamic panel below the
 * form. City choice goes through CityListActivity and comes back in onActivityResult, while dates
 * come from a DatePickerFragment that is rebuilt on each open. The isChange flag tracks a swap of
 * the two cities, and several methods must agree on it. Pressing search validates the pair,
 * records it in the city history and calls OnConfirmedListener.onConfirmed.
 */
package com.solrorix.android.flight.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.flight.activity.FlightDynamicActivity;
import com.solrorix.android.flight.activity.FlightListActivity;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.fragment.DatePickerFragment;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.storage.GuestKeeper;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

public class FlightSearchFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public static final String TAG = "FlightSearchFragment";

    /**
     * The search state shared by every handler, set through setData or setCondition before the
     * view exists or created by initCity. setDate and isValueValid dereference its fields without
     * null checks.
     */
    FlightSearchConditionsModel condition;

    Spinner spinnerWayType;
    TextView dateText;
    OnConfirmedListener mOnConfirmedListener;
    FlightListActivity activity;
    boolean isDatePickerShown = false;

    /**
     * True while departure and arrival are shown swapped. The model holds the swapped pair, but
     * each TextView keeps its original role and only its layout is moved.
     */
    boolean isChange = false;
    boolean isDynamicShown = false;

    /**
     * While true, touches below the form do not hide this fragment.
     */
    boolean isFirst = true;
    /**
     * Set by the first search press, valid or not. After it, closing the date picker no longer
     * brings the dynamic panel back.
     */
    boolean isSearch=false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date:
                showDatePicker();
                break;
            case R.id.edit_depart_city_layout:
                isSelectBackCity = false;
                addCityListFragment();
                break;
            case R.id.text_change:
                changeCity();
                break;
            case R.id.edit_arrive_city_layout:
                isSelectBackCity = true;
                addCityListFragment();
                break;
            // The dynamic panel is hidden and the guest store cleared before validation, so both
            // happen even when validation fails and shows an error.
            case R.id.search_btn:
                removeFlightDynamicFragment();
                GuestKeeper guestKeeper = GuestKeeper.getInstance();
                guestKeeper.clear();
                if (isValueValid()) {
                    checkCondition();
                }
                isSearch=true;
                break;
            default:
                break;
        }
    }

    TextView textArriveCity;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner position 0 means single trip. The Spinner also reports its initial selection
        // here after setAdapter, so the model takes the spinner's first value on creation.
        if (parent == spinnerWayType) {
            condition.isSingleTrip = (position == 0);
            setDate();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Writes the pair to the flight city history, so initCity will pick it up on the next
     * creation, and then notifies the listener.
     */
    public void checkCondition() {
        DBHelper dbHelper = new DBHelper(getActivity());
        dbHelper.insertFlightCityHistory(condition.departCity, condition.arriveCity);
        toListPage();
    }

    public interface OnConfirmedListener {
        void onConfirmed();
    }

    public void toListPage() {
        if (mOnConfirmedListener != null)
            mOnConfirmedListener.onConfirmed();
    }

    public void setData(FlightSearchConditionsModel condition) {
        this.condition = condition;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    /**
     * Rejects a pair when the two city codes are equal, or when both names contain the same
     * flight_SH text or the same flight_BJ text. Each case shows an error dialog and returns
     * false, and the first matching case wins.
     */
    public boolean isValueValid() {
        boolean isValid = true;
        if (condition.arriveCity.code.equals(condition.departCity.code)) {
            isValid = false;
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.city_error));
            errorDialog.show(getFragmentManager(), "");
        } else if (condition.arriveCity.name.contains(getString(R.string.flight_SH)) && condition.departCity.name.contains(getString(R.string.flight_SH))) {
            isValid = false;
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.city_error_2));
            errorDialog.show(getFragmentManager(), "");
        } else if (condition.arriveCity.name.contains(getString(R.string.flight_BJ)) && condition.departCity.name.contains(getString(R.string.flight_BJ))) {
            isValid = false;
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.city_error_2));
            errorDialog.show(getFragmentManager(), "");
        }
        return isValid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The cast fails with ClassCastException if any other activity hosts this fragment.
        activity = (FlightListActivity) getActivity();
        View view = inflater.inflate(R.layout.flight_search_fragment, container, false);

        edit_arrive_city_layout = (LinearLayout) view.findViewById(R.id.edit_arrive_city_layout);
        edit_depart_city_layout = (LinearLayout) view.findViewById(R.id.edit_depart_city_layout);
        textDepartCity = (TextView) view.findViewById(R.id.edit_depart_city);
        textchange = view.findViewById(R.id.text_change);
        textArriveCity = (TextView) view.findViewById(R.id.edit_arrive_city);
        textchange.setOnClickListener(this);
        edit_depart_city_layout.setOnClickListener(this);
        edit_arrive_city_layout.setOnClickListener(this);
        final View contentLayout = view.findViewById(R.id.flight_serach_content);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches below the bottom of the form content hide this fragment with a
                // slide-out, once isFirst is false. Returning false lets the touch reach other
                // handlers too.
                if (!isFirst && event.getY() > contentLayout.getBottom()) {
                    getActivity().getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_top).hide(FlightSearchFragment.this).commitAllowingStateLoss();
                }
                return false;
            }
        });
        dateText = (TextView) view.findViewById(R.id.date);
        dateText.setFocusable(true);
        dateText.setFocusableInTouchMode(true);
        dateText.requestFocus();
        dateText.setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        view.findViewById(R.id.line);
        // initCity creates a fresh model only when no condition was given through setData or
        // setCondition before the view is created.
        initCity();
        setCity();
        setDate();
        spinnerWayType = (Spinner) view.findViewById(R.id.spinner_way_type);
        initSpinners();
        // Adds a new FlightDynamicFragment each time the view is created.
        addFlightDynamicFragment();
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // A cancelled pick returns a null intent and leaves the cities as they were.
        if (returnedIntent != null) {
            // While swapped, the pair is swapped back so the returned city goes into the slot of
            // the widget that was tapped, and setCity then swaps again. Example with depart X and
            // arrive Y swapped to Y and X: tapping the depart widget (now on the right) restores X
            // and Y, sets depart to Z, then setCity gives depart Y and arrive Z, and that widget
            // shows Z.
            if (isChange) {
                FlightCityModel depart = condition.departCity;
                FlightCityModel arrive = condition.arriveCity;
                condition.departCity = arrive;
                condition.arriveCity = depart;
                textDepartCity.setText(condition.departCity.name);
                textArriveCity.setText(condition.arriveCity.name);
            }
            if (isSelectBackCity)
                condition.arriveCity = returnedIntent.getParcelableExtra("data");
            else
                condition.departCity = returnedIntent.getParcelableExtra("data");
            setCity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary so it reports if the instance is still
        // reachable later.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }


    TextView textDepartCity;
    View textchange;
    LinearLayout edit_arrive_city_layout;
    LinearLayout edit_depart_city_layout;

    /**
     * Toggles the swap, exchanges the two model cities and slides the two layouts across each
     * other over 200 ms without changing their text. Example: on a 1080-pixel-wide screen the
     * depart layout moves from 0 to 555 and the arrive layout from 0 to -555. It also swaps the
     * take-off and arrive icons to match. Returns the new isChange.
     */
    public boolean changeCity() {
        isChange = !isChange;
        FlightCityModel depart = condition.departCity;
        FlightCityModel arrive = condition.arriveCity;
        condition.departCity = arrive;
        condition.arriveCity = depart;
        if (isChange) {
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(edit_depart_city_layout, "translationX", 0.0F, screenWidth / 2 + 15);
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(edit_arrive_city_layout, "translationX", 0.0F, -screenWidth / 2 - 15);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();
            Drawable d = getResources().getDrawable(R.drawable.ic_arrive);
            // setCompoundDrawables draws with the drawable's own bounds, which are empty until set
            // here.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());//必须通过
            textDepartCity.setCompoundDrawables(d, null, null, null);
            d = getResources().getDrawable(R.drawable.ic_take_off);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());//必须通过
            textArriveCity.setCompoundDrawables(d, null, null, null);
        } else {
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(edit_depart_city_layout, "translationX", screenWidth / 2, 0.0F);
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(edit_arrive_city_layout, "translationX", -screenWidth / 2, 0.0F);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();
            Drawable d = getResources().getDrawable(R.drawable.ic_take_off);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());//必须通过
            textDepartCity.setCompoundDrawables(d, null, null, null);
            d = getResources().getDrawable(R.drawable.ic_arrive);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());//必须通过
            textArriveCity.setCompoundDrawables(d, null, null, null);
        }

        return isChange;
    }

    /**
     * Both dates are formatted with the date4j pattern, so backDate must be non-null even for a
     * single trip. A round trip joins the two with the flight_go and flight_break strings.
     */
    public void setDate() {
        String dStr = condition.departDate.format("MM月DD日");
        String bStr = condition.backDate.format("MM月DD日");
        if (condition.isSingleTrip) {
            dateText.setText(dStr);
        } else {
            dateText.setText(dStr + getString(R.string.flight_go) + bStr + getString(R.string.flight_break));
        }
    }

    public void setCondition(FlightSearchConditionsModel condition) {
        this.condition = condition;
    }


    /**
     * For each missing city, uses the most recent entry from its history list, or the model's
     * default when that list is empty. Cities already set on the model are kept.
     */
    private void initCity() {
        DBHelper dbHelper = new DBHelper(getActivity());
        if (condition == null)
            condition = new FlightSearchConditionsModel();
        if (condition.departCity == null) {
            ArrayList<FlightCityModel> fromCityHistory = dbHelper.getFlightDepartCityHistory();
            if (fromCityHistory.size() > 0)
                condition.departCity = fromCityHistory.get(0);
            else
                condition.departCity = condition.defaultDCity;
        }
        if (condition.arriveCity == null) {
            ArrayList<FlightCityModel> toCityHistory = dbHelper.getFlightBackCityHistory();
            if (toCityHistory.size() > 0)
                condition.arriveCity = toCityHistory.get(0);
            else
                condition.arriveCity = condition.defaultACity;
        }
    }

    /**
     * While swapped, exchanges the model pair again and writes it crosswise into the two
     * TextViews, since their layouts have changed places. Null cities leave their text unchanged.
     */
    public void setCity() {

        if (isChange) {
            FlightCityModel depart = condition.departCity;
            FlightCityModel arrive = condition.arriveCity;
            condition.departCity = arrive;
            condition.arriveCity = depart;
            if (condition.arriveCity != null)
                textDepartCity.setText(condition.arriveCity.name);
            if (condition.departCity != null)
                textArriveCity.setText(condition.departCity.name);
        } else {
            if (condition.departCity != null)
                textDepartCity.setText(condition.departCity.name);
            if (condition.arriveCity != null)
                textArriveCity.setText(condition.arriveCity.name);
        }

    }

    private void initSpinners() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.array_way_type, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerWayType.setAdapter(adapter);
        spinnerWayType.setOnItemSelectedListener(this);
    }


    public void setOnConfirmedListener(OnConfirmedListener listener) {
        this.mOnConfirmedListener = listener;
    }

    public FlightSearchConditionsModel getSearchCondition() {
        return condition;
    }

    /**
     * Replaced by addDatePicker on every open.
     */
    private DatePickerFragment datePicker;

    /**
     * A new picker is added on every call; addDatePicker removes the previous one first.
     */
    protected void showDatePicker() {
        addDatePicker();
        datePicker.setSingleChoice(true);
        datePicker.setSelectedDate(condition.departDate, condition.backDate);
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).show(datePicker).commit();
        isDatePickerShown = true;
        removeFlightDynamicFragment();
    }

    /**
     * commitAllowingStateLoss lets this run from picker callbacks even after state is saved.
     */
    public void hideDatePicker() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(datePicker).commitAllowingStateLoss();
        isDatePickerShown = false;
        if(!isSearch)
        showFlightDynamicFragment();
    }

    private void addDatePicker() {
        if (datePicker != null) {
            getFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
        }
        datePicker = new DatePickerFragment();
        // The date listener writes both dates into the model. A single trip sets the return one
        // day after departure, so setDate always has a backDate.
        datePicker.setSelectType(1);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime from, DateTime to) {
                condition.departDate = from;
                if (condition.isSingleTrip)
                    condition.backDate = from.plusDays(1);
                else
                    condition.backDate = to;
                setDate();
                hideDatePicker();
            }
        });


        getFragmentManager().beginTransaction().add(R.id.date_picker_layout111, datePicker).hide(datePicker).commitAllowingStateLoss();
    }

    boolean isSelectBackCity;

    /**
     * Request code 0, answered in onActivityResult. While swapped, the flag sent is inverted
     * because each widget now sits in the other city's position.
     */
    private void addCityListFragment() {
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        intent.putExtra("isSelectBackCity", isChange ? !isSelectBackCity : isSelectBackCity);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //处理父布局颜色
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

    FlightDynamicFragment flightDynamicFragment;

    private void addFlightDynamicFragment() {
        flightDynamicFragment = new FlightDynamicFragment();
        // Confirming in the dynamic panel opens FlightDynamicActivity with a fixed id extra.
        flightDynamicFragment.setOnConfirmedListener(new FlightDynamicFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                String id = "demo_user";
                Intent intent = new Intent(getActivity(), FlightDynamicActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).add(R.id.flight_dynamic_layout, flightDynamicFragment, "FlightDynamicFragment").commit();
    }

    private void showFlightDynamicFragment() {
        // Relies on addFlightDynamicFragment having run in onCreateView, because
        // flightDynamicFragment is not null-checked here.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).show(flightDynamicFragment).commit();
        isDynamicShown = true;
    }

    /**
     * Hides rather than removes, so showFlightDynamicFragment can show the same instance again.
     */
    public void removeFlightDynamicFragment() {
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(flightDynamicFragment).commitAllowingStateLoss();
        isDynamicShown = false;
    }
}
