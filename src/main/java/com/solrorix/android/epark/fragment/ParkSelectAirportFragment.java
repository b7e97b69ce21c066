/*
 * Lets the user choose an airport from a city list grouped by first letter, then a terminal of
 * that airport. The host calls setCityData first. onCreateView then builds the grouped list with
 * buildIndex and, depending on mode, shows either the city list with its letter index or the
 * terminal panel. A chosen airport reaches setSelectedAirport, which fills the panel with one
 * clickable row per terminal. In pick-car mode the airport list cannot be reopened, and the host
 * is passed a null airport at start.
 */
package com.solrorix.android.epark.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.epark.AirportModel;
import com.solrorix.android.business.epark.CityModel;
import com.solrorix.android.business.epark.TerminalsModel;
import com.solrorix.android.epark.adapter.AirportAdapter;
import com.solrorix.android.epark.activity.ParkingActivity;
import com.solrorix.android.epark.activity.PickCarActivity;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.widget.BaseFragment;
import com.solrorix.android.widget.ListIndexView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

public class ParkSelectAirportFragment extends BaseFragment {
    public static final String TAG = "ParkSelectAirportFragment";
    public static final int MODE_PICK_CAR = 2;
    public static final int MODE_PARKING = 1;
    @Bind(R.id.airport_recycle) RecyclerView mRecyclerView;
    @Bind(R.id.airport_index) ListIndexView mIndexView;
    @Bind(R.id.terminal_building_layout) LinearLayout terminalBuildingLayout;
    @Bind(R.id.airport_view) TextView airportText;
    @Bind(R.id.building_view) TextView buildingText;
    /**
     * Set by setCityData. buildIndex reads every entry of it, so it must be set before the view is
     * created.
     */
    ArrayList<CityModel> cityList;
    CityModel currentCity;
    /**
     * Display order built by buildIndex: the current city first, then the cities under each index
     * letter.
     */
    ArrayList<CityModel> cityItems;
    ArrayList<String> indexLetters;
    ArrayList<Integer> sectionPositions;
    AirportModel selectedAirport;
    OnTerminalSelectedListener airportListener;
    /**
     * MODE_PARKING or MODE_PICK_CAR; any other value follows the non-parking branches of
     * onCreateView and onViewCreated.
     */
    int mode;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle reSavedInstanceState) {
        View v = inflater.inflate(R.layout.parking_select_airport_layout, parent, false);
        ButterKnife.bind(this, v);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity().getApplicationContext());
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mIndexView.setOnTouchIndexListener(new IndexTouchListener(this));
        buildIndex();
        if (mode == MODE_PARKING) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In parking mode the host must be a ParkingActivity, and the adapter gets the cityItems
        // built in onCreateView. Otherwise the host must be a PickCarActivity, which is passed a
        // null airport.
        com.mcxiaoke.bus.Bus.getDefault().register(this);
        if (mode == MODE_PARKING) {
            ParkingActivity activity = (ParkingActivity) getActivity();
            AirportAdapter adapter = new AirportAdapter(activity, cityItems);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mIndexView.setIndexLetters(indexLetters);

        } else {
            ((PickCarActivity) getActivity()).onAirportSelected((AirportModel) null);
        }
    }

    /**
     * Leaves the bus and hands the fragment to the application's RefWatcher once the fragment
     * itself is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        SolberioApplication.getRefWatcher(getActivity()).watch(this);
    }

    @OnClick(R.id.airport_view) public void showAirportLayout() {
        // In pick-car mode the list is never shown again; a message says that only the terminal
        // may change.
        if (mode == MODE_PICK_CAR) {
            DialogHelper.showMessage((getActivity().getWindow().getDecorView().findViewById(android.R.id.content)), "只能修改航站楼，机场与泊车机场一致，不能修改");
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.building_view) public void showBuildingLayout() {
        // The terminal panel can be reached only after an airport is chosen; otherwise a prompt is
        // shown.
        if (selectedAirport == null) {
            DialogHelper.showMessage((getActivity().getWindow().getDecorView().findViewById(android.R.id.content)), "请选择机场");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setCityData(ArrayList<CityModel> cityList, CityModel currentCityModel, int mode) {
        this.cityList = cityList;
        this.currentCity = currentCityModel;
        this.mode = mode;

    }

    /**
     * Rebuilds all three lists from scratch. Example: with a named current city, cityList [C1
     * 'B…', C2 'A…', C3 'B…'] and first_letter holding A then B, the result is cityItems [current,
     * C2, C1, C3], indexLetters [current-city label, A, B] and sectionPositions [0, 1, 2]. Cities
     * keep their cityList order within a section, and a city whose first letter matches no
     * first_letter entry is left out.
     */
    public void buildIndex() {
        cityItems = new ArrayList<>();
        indexLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        if (currentCity != null && !StringUtils.isEmpty(currentCity.cityName)) {
            indexLetters.add(getString(R.string.current_city));
            // Sets the flag on the very CityModel passed to setCityData, not on a copy.
            currentCity.isSucessLocation = true;
            cityItems.add(currentCity);
            sectionPositions.add(0);
        }
        String[] firstLetters = getResources().getStringArray(R.array.first_letter);
        for (String letter : firstLetters) {
            boolean isTitleAdded = false;
            for (int i = 0; i < cityList.size(); i++) {
                CityModel city = cityList.get(i);
                // Matching is case-insensitive and uses the first character of the name's
                // first-letter form.
                String firstCharter = StringUtils.getNameFirstLetter(city.cityName).substring(0, 1);
                if (firstCharter.equalsIgnoreCase(letter)) {
                    if (!isTitleAdded) {
                        //record indexes
                        sectionPositions.add(cityItems.size());
                        indexLetters.add(letter);
                        isTitleAdded = true;
                    }
                    cityItems.add(city);
                }
            }
        }
    }

    public void setSelectedAirport(AirportModel airport) {
        this.selectedAirport = airport;
        // Needs the bound views, so it works only after onCreateView.
        mRecyclerView.setVisibility(View.GONE);
        mIndexView.setVisibility(View.GONE);
        terminalBuildingLayout.setVisibility(View.VISIBLE);
        airportText.setText(airport.airportName);
        // Old rows are removed first, so picking again replaces the terminals instead of adding to
        // them.
        terminalBuildingLayout.removeAllViews();
        for (int i = 0; i < airport.terminals.size(); i++) {
            final TerminalsModel terminal = airport.terminals.get(i);
            View item = getActivity().getLayoutInflater().inflate(R.layout.park_airport_item, null);
            // This local variable shadows the airportText field and refers to the row's own label.
            TextView airportText = (TextView) item.findViewById(R.id.airport_text);
            TextView chargeText = (TextView) item.findViewById(R.id.charge_message);
            View buildeLine = (View) item.findViewById(R.id.build_line);
            buildeLine.setVisibility(View.VISIBLE);
            View contentlayout = item.findViewById(R.id.content_layout);
            contentlayout.setBackgroundColor(getResources().getColor(R.color.white));
            airportText.setText(terminal.terminalName);
            contentlayout.setOnClickListener(new TerminalClickListener(this, terminal, airport));
            // Example: with three terminals, rows 0 and 1 keep the divider and hide the charge
            // text, while row 2 drops the divider and shows the airport's charge message. With no
            // terminals no rows are added.
            if (i == (airport.terminals.size() - 1)) {
                buildeLine.setVisibility(View.GONE);
                chargeText.setVisibility(View.VISIBLE);
                chargeText.setText("收费标准:" + airport.chargeMessage);
            } else {
                buildeLine.setVisibility(View.VISIBLE);
                chargeText.setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            terminalBuildingLayout.addView(item, -1, -2);

        }

    }

    public void setTerminalListener(OnTerminalSelectedListener airportS) {
        this.airportListener = airportS;
    }

   public interface OnTerminalSelectedListener {
        public void onTerminalSelected(AirportModel airport, TerminalsModel terminal);
    }


}
