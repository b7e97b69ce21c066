/*
 * Lets the user choose an airport by city and then one of its terminals, for a
 * TerminalSelectListener. A caller passes the city list, the located city and the source type
 * through setData before the view is built. onCreateView turns these into a sectioned list with
 * buildCityList and shows either that list or the terminal panel, depending on the type. In
 * parking mode onViewCreated fills the list through a CityAdapter tied to ParkingActivity.
 * Otherwise it calls the PickCarActivity's onAirportSelected with null. setAirport fills the
 * terminal panel with one clickable row per terminal.
 */
package com.solberio.android.epark.fragment;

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

import com.mcxiaoke.bus.Bus;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.epark.Airport;
import com.solberio.android.business.epark.CityModel;
import com.solberio.android.business.epark.Terminal;
import com.solberio.android.epark.activity.ParkingActivity;
import com.solberio.android.epark.activity.PickCarActivity;
import com.solberio.android.epark.adapter.CityAdapter;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.BaseFragment;
import com.solberio.android.widget.ListIndexView;

import java.util.ArrayList;

/**
 * 简要描述:选择机场简介页面
 */
public class ParkSelectAirportFragment extends BaseFragment {
    public static final String TAG = "ParkSelectAirportFragment";

    public static final int TYPE_PARKING = 1;
    public static final int TYPE_PICK_CAR = 2;

    @Bind(R.id.airport_index)
    ListIndexView mIndexView;
    @Bind(R.id.airport_recycle)
    RecyclerView mRecyclerView;
    @Bind(R.id.terminal_building_layout)
    LinearLayout terminalBuildingLayout;
    @Bind(R.id.airport_view)
    TextView airportText;
    @Bind(R.id.building_view)
    TextView buildingText;

    ArrayList<CityModel> cityList;
    CityModel currentCity;
    /**
     * filteredCities, sectionLetters and sectionPositions are parallel outputs of buildCityList:
     * entry k of sectionLetters labels the group that starts at index k of sectionPositions within
     * filteredCities.
     */
    ArrayList<CityModel> filteredCities;
    ArrayList<String> sectionLetters;
    ArrayList<Integer> sectionPositions;
    Airport selectedAirport;

    /**
     * Only compared with TYPE_PARKING. Any other value, including the default 0, takes the
     * terminal-panel path and casts the host to PickCarActivity in onViewCreated.
     */
    int sourceType;

    public interface TerminalSelectListener {
        void onTerminalSelected(Airport airport, Terminal terminal);
    }

    TerminalSelectListener listener;

    public ParkSelectAirportFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.parking_select_airport_layout, container, false);
        ButterKnife.bind(this, mView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mIndexView.setOnTouchIndexListener(new IndexTouchListener(this));
        // Must run after setData, because it reads cityList and currentCity.
        buildCityList();

        if (sourceType == TYPE_PARKING) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bus.getDefault().register(this);
        // The adapter is attached here, after onCreateView has already built filteredCities and
        // sectionLetters.
        if (sourceType == TYPE_PARKING) {
            CityAdapter adapter = new CityAdapter((ParkingActivity) getActivity(), filteredCities);
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mIndexView.setIndexLetters(sectionLetters);
        } else {
            ((PickCarActivity) getActivity()).onAirportSelected(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        SolberioApplication.getRefWatcher(getActivity()).watch(this);
    }

    @OnClick(R.id.airport_view)
    public void showAirportLayout() {
        // In pick-car mode the airport is fixed, so a tap only shows a message and the city list
        // stays hidden.
        if (sourceType == TYPE_PICK_CAR) {
            DialogHelper.showMessage(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "只能修改航站楼，机场与泊车机场一致，不能修改");
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mIndexView.setVisibility(View.VISIBLE);
            terminalBuildingLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.building_view)
    public void showBuildingLayout() {
        // The terminal panel can be reopened only after setAirport has stored an airport.
        if (selectedAirport == null) {
            DialogHelper.showMessage(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "请选择机场");
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setData(final ArrayList<CityModel> mCityList, final CityModel city, final int type) {
        cityList = mCityList;
        currentCity = city;
        sourceType = type;
    }

    public void buildCityList() {
        filteredCities = new ArrayList<>();
        sectionLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();

        // A located city with a non-empty name goes first under the current_city header at
        // position 0, and it is flagged as located.
        if (currentCity!= null && !StringUtils.isEmpty(currentCity.cityName)) {
            sectionLetters.add(getString(R.string.current_city));
            currentCity.isSucessLocation = true;
            filteredCities.add(currentCity);
            sectionPositions.add(0);
        }

        String[] letter = getResources().getStringArray(R.array.first_letter);

        // Cities are grouped in the order of the first_letter array, and the whole city list is
        // scanned once per letter. A city whose pinyin starts with no listed letter is dropped.
        // Example: a current city, letters A and B, and cities whose pinyin starts with a, b, a
        // give filteredCities [current, a1, a2, b1], sectionLetters [current, A, B] and
        // sectionPositions [0, 1, 3].
        for (String firstLetter : letter) {
            boolean isFirst = false;
            for (int i = 0; i < cityList.size(); i++) {
                CityModel city = cityList.get(i);
                String cityName = StringUtils.toPinyin(city.cityName);
                if (cityName.substring(0, 1).equalsIgnoreCase(firstLetter)) {
                    // isFirst resets for each letter, so a section entry is added only for letters
                    // with at least one city. It records the index that the first match is about
                    // to take.
                    if (!isFirst) {
                        isFirst = true;
                        sectionPositions.add(filteredCities.size());
                        sectionLetters.add(firstLetter);
                    }
                    filteredCities.add(city);
                }
            }
        }
    }

    /**
     * Switches to the terminal panel and rebuilds it from scratch; removeAllViews keeps repeated
     * calls from stacking rows.
     */
    public void setAirport(Airport airport) {
        selectedAirport = airport;
        mRecyclerView.setVisibility(View.GONE);
        mIndexView.setVisibility(View.GONE);
        terminalBuildingLayout.setVisibility(View.VISIBLE);
        airportText.setText(airport.name);
        terminalBuildingLayout.removeAllViews();
        for (int i = 0; i < airport.terminals.size(); i++) {
            Terminal terminal = airport.terminals.get(i);
            View buildingView = getActivity().getLayoutInflater().inflate(R.layout.park_airport_item, null);
            // This local shadows the airportText field, so the field keeps the airport name set
            // above.
            TextView airportText = (TextView) buildingView.findViewById(R.id.airport_text);
            TextView chargeMessage = (TextView) buildingView.findViewById(R.id.charge_message);
            View buildLine = buildingView.findViewById(R.id.build_line);
            buildLine.setVisibility(View.VISIBLE);
            View contentLayout = buildingView.findViewById(R.id.content_layout);
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
            airportText.setText(terminal.name);
            contentLayout.setOnClickListener(new TerminalClickListener(this, terminal, airport));

            // The last row hides its divider and carries the airport's charge standard, while
            // earlier rows show the divider. With three terminals, rows 0 and 1 show a line and
            // row 2 shows the charge text.
            if (i == airport.terminals.size() - 1) {
                buildLine.setVisibility(View.GONE);
                chargeMessage.setVisibility(View.VISIBLE);
                chargeMessage.setText("收费标准:" + airport.chargeStandard);
            } else {
                buildLine.setVisibility(View.VISIBLE);
                chargeMessage.setVisibility(View.GONE);
            }

            terminalBuildingLayout.addView(buildingView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(final TerminalSelectListener listener) {
        this.listener = listener;
    }
}
