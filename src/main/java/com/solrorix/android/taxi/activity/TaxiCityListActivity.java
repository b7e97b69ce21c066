/*
 * Shows a scrollable city list grouped under letters and returns the tapped city to the caller.
 * onCreate takes its list from the intent's "data" extra or from the local database. A non-empty
 * "filterCityData" extra replaces that list, and then initData regroups it into allData with
 * header rows plus two parallel index lists. The index bar scrolls the RecyclerView through
 * indexPositions, and a selection finishes the activity with the chosen model.
 */
package com.solrorix.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.taxi.adapter.TaxiCityAdapter;
import com.solrorix.android.widget.ListIndexView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择城市
 */
public class TaxiCityListActivity extends BaseActivity {
    /**
     * Result code passed to setResult on selection in place of RESULT_OK, so the caller has to
     * check for 10.
     */
    public static final int TAXI_CITY_LIST = 10;
    public static final String TAG = "TaxiCityListActivity";
    FlightSearchConditionsModel condition;
    boolean isSelectArriveCity;
    ArrayList<TaxiCityModel> sourceData;
    ArrayList<TaxiCityModel> allData;
    ArrayList<String> indexLetters;
    ArrayList<Integer> indexPositions;

    ListIndexView mIndexView;
    RecyclerView mRecyclerView;
    /**
     * True only when the cities come from the "data" extra; initData then groups them by
     * enNameDiDi instead of getFirstLetter.
     */
    boolean isDiDiCityCar = false;

    public void setData(FlightSearchConditionsModel condition, boolean isSelectArriveCity){
        this.condition = condition;
        this.isSelectArriveCity = isSelectArriveCity;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_city_list_fragment);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.taxi_city_title));

        //获取城市数据
        if (getIntent().getParcelableArrayListExtra("data") != null) {
            // A non-null "data" extra takes priority over the database; the extra is read twice,
            // once for the check and once to keep.
            sourceData = getIntent().getParcelableArrayListExtra("data");
            isDiDiCityCar = true;
        } else {
            DBHelper dbHelper = new DBHelper(this);
            sourceData = new ArrayList<>();
            sourceData.clear();
            sourceData = dbHelper.getTaxiCityData();
        }
        //过滤参数
        @SuppressWarnings("unchecked")
        ArrayList<TaxiCityModel> filterCityData = (ArrayList<TaxiCityModel>) getIntent().getSerializableExtra("filterCityData");
        // An empty filter list counts as no filter. Otherwise its cities replace the contents of
        // whichever list was loaded above, in the filter's order.
        if (filterCityData != null && filterCityData.size() != 0) {
            sourceData.clear();
            sourceData.addAll(filterCityData);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_view);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        mIndexView = (ListIndexView) findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override public void onTouchIndex(int index) {
                // index is a position in indexLetters, which lines up with indexPositions because
                // initData appends to both lists together.
                mRecyclerView.scrollToPosition(indexPositions.get(index));
            }
        });

        // Must run before the adapter is built, because the adapter receives allData and the index
        // view receives the letters that initData fills.
        initData();

        TaxiCityAdapter adapter = new TaxiCityAdapter(this, allData);
        adapter.setOnSelectedListener(new TaxiCityAdapter.OnSelectedListener() {
            @Override public void onSelected(TaxiCityModel model) {
                Intent intent = new Intent();
                // The chosen city goes back as a Serializable extra under "model".
                intent.putExtra("model", (Serializable) model);
                setResult(TAXI_CITY_LIST, intent);
                finish();
            }
        });

        mRecyclerView.setAdapter(adapter);
        mIndexView.setIndexLetters(indexLetters);

    }

    /**
     * Walks the first_letter array in order and, for each letter, scans every source city; the
     * first match becomes that letter's header row. Example: letters A, B with cities Beijing(B),
     * Anshan(A), Baoding(B) give allData [Anshan, Beijing, Baoding], indexLetters [A, B] and
     * indexPositions [0, 1]. Cities whose letter is not in the array are left out, and a letter
     * with no city gets no index entry.
     */
    private void initData() {
        allData = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexPositions = new ArrayList<>();
        if (sourceData != null) {
            String[] firstLetters = getResources().getStringArray(R.array.first_letter);
            for (String letter : firstLetters) {
                boolean hasSetTitle = false;
                for (TaxiCityModel cityModel : sourceData) {
                    if (isDiDiCityCar) {
                        // In this branch the whole enNameDiDi value is compared with the letter,
                        // ignoring case.
                        if (cityModel.enNameDiDi.equalsIgnoreCase(letter)) {
                            if (!hasSetTitle) {
                                cityModel.isTitle = true;
                                cityModel.title = letter;
                                // allData.size() before the add is the position the header city is
                                // about to take.
                                indexPositions.add(allData.size());
                                indexLetters.add(letter);
                                hasSetTitle = true;
                            }
                            allData.add(cityModel);
                        }
                    } else {
                        if (cityModel.getFirstLetter().equalsIgnoreCase(letter)) {
                            if (!hasSetTitle) {
                                cityModel.isTitle = true;
                                cityModel.title = letter;
                                indexPositions.add(allData.size());
                                indexLetters.add(letter);
                                hasSetTitle = true;
                            }
                            allData.add(cityModel);
                        }
                    }
                }
            }
        }
    }

}
