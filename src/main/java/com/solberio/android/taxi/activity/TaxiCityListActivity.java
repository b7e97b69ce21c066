/*
 * Shows an alphabetically grouped city list with a side letter index for picking a taxi city.
 * Cities come from the data extra when it is present, otherwise from
 * ActivityHelper.getTaxiCityList, and a non-empty filterCityData extra replaces either source.
 * groupCities then builds cityItems, indexLetters and titlePositions. The adapter displays
 * cityItems, and the index view shows indexLetters.
 */
package com.solberio.android.taxi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.business.taxi.TaxiCityModel;
import com.solberio.android.flight.model.FlightCityInfo;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.taxi.adapter.CityIndexAdapter;
import com.solberio.android.widget.ListIndexView;

import java.util.ArrayList;

/**
 * 滴滴打车城市选择页面
 */
public class TaxiCityListActivity extends BaseActivity {
    public static final String TAG = "TaxiCityListActivity";
    public static final int DEFAULT_LIMIT = 10;
    RecyclerView recyclerView;
    ListIndexView indexView;
    ArrayList<TaxiCityModel> cityList;
    ArrayList<TaxiCityModel> cityItems;
    ArrayList<String> indexLetters;
    ArrayList<Integer> titlePositions;
    boolean isFlightMode;
    FlightCityInfo flightModel;
    boolean hasPresetCities = false;

    public TaxiCityListActivity() {
    }

    public void setFlightSource(FlightCityInfo model, boolean isFlightMode) {
        flightModel = model;
        this.isFlightMode = isFlightMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_city_list_fragment);
        setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_city_title));
        // hasPresetCities also changes grouping: preset cities are matched on enNameDiDi, the
        // others on getFirstLetter().
        if (getIntent().getParcelableArrayListExtra("data") != null) {
            cityList = getIntent().getParcelableArrayListExtra("data");
            hasPresetCities = true;
        } else {
            ActivityHelper activityHelper = new ActivityHelper(this);
            cityList = new ArrayList<>();
            cityList.clear();
            cityList = activityHelper.getTaxiCityList();
        }
        ArrayList<TaxiCityModel> filterCityList = (ArrayList<TaxiCityModel>) getIntent()
                .getSerializableExtra("filterCityData");
        // An empty or missing filter list is ignored, so it leaves the source list as it is.
        if (null != filterCityList && filterCityList.size() != 0) {
            cityList.clear();
            cityList.addAll(filterCityList);
        }
        recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView_view);
        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(llm);
        indexView = (ListIndexView) findViewById(R.id.index_view);
        indexView.setOnTouchIndexListener(new IndexTouchListener(this));
        groupCities();
        CityIndexAdapter adapter = new CityIndexAdapter(this, cityItems);
        adapter.setOnItemClickListener(new CityClickListener(this));
        recyclerView.setAdapter(adapter);
        indexView.setIndexLetters(indexLetters);
    }

    /**
     * 将数据分组
     */
    private void groupCities() {
        cityItems = new ArrayList<>();
        indexLetters = new ArrayList<>();
        titlePositions = new ArrayList<>();
        String[] firstLetters = getResources().getStringArray(R.array.first_letter);
        // If cityList is null, all three lists stay empty.
        if (null != cityList) {
            // Output order follows the first_letter array, not cityList, and within a letter
            // cities keep their source order. Cities that match no letter are left out. For
            // example, with letters A and B and cities Anshan, Beijing and Aksu, cityItems becomes
            // Anshan (title A), Aksu, Beijing (title B), titlePositions is [0, 2] and indexLetters
            // is [A, B].
            for (String letter : firstLetters) {
                boolean hasLetter = false;
                for (TaxiCityModel item : cityList) {
                    if (hasPresetCities) {
                        // The whole enNameDiDi value must equal the letter, ignoring case, for a
                        // preset city to match.
                        if (item.enNameDiDi.equalsIgnoreCase(letter)) {
                            if (!hasLetter) {
                                // The title flag is written onto the model objects themselves, and
                                // only the first match of each letter receives it.
                                item.isTitle = true;
                                item.title = letter;
                                // Recorded before the add, so this is the index the title item
                                // will have in cityItems.
                                titlePositions.add(cityItems.size());
                                indexLetters.add(letter);
                                hasLetter = true;

                            }
                            cityItems.add(item);
                        }
                    } else {
                        if (item.getFirstLetter().equalsIgnoreCase(letter)) {
                            if (!hasLetter) {
                                item.isTitle = true;
                                item.title = letter;
                                titlePositions.add(cityItems.size());
                                indexLetters.add(letter);
                                hasLetter = true;

                            }
                            cityItems.add(item);
                        }
                    }


                }
            }
        }
    }
}
