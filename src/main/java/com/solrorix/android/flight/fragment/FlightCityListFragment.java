/*
 * Builds the sectioned city list used to pick a flight city. onCreate reads every city from the
 * database, and also the departure or arrival history. initData lays these out as one flat list: a
 * history section, a hot-city section and one section per letter of the first_letter array, with
 * the first item of each section flagged as a title. onViewCreated hands that list to the adapter
 * and the section labels to the index view. Touching a label scrolls to the matching entry of
 * indexPositions, which is filled in step with indexLetters. setData or setSelectArriveCity must
 * be called before onCreate, because that is where the history query is chosen.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.flight.adapter.FlightCityAdapter;
import com.solrorix.android.flight.model.FlightSearchConditionsModel;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.widget.ListIndexView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

/**
 * 城市选择列表Fragment
 *
 */

public class FlightCityListFragment extends Fragment {
    public static final String TAG = "FlightCityListFragment";

    RecyclerView mRecyclerView;
    ListIndexView mIndexView;

    FlightSearchConditionsModel condition;
    ArrayList<FlightCityModel> sourceData;//原始数据
    ArrayList<FlightCityModel> allData;//需要的数据（包含索引）
    ArrayList<String> indexLetters;
    ArrayList<Integer> indexPositions;

    boolean isSelectArriveCity;//是不是选择到达城市

    public void setData(FlightSearchConditionsModel condition, boolean isSelectArriveCity) {
        this.condition = condition;
        this.isSelectArriveCity = isSelectArriveCity;
    }

    public void setSelectArriveCity(boolean isSelectArriveCity) {
        this.isSelectArriveCity = isSelectArriveCity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        this.mRecyclerView.setLayoutManager(llm);

        this.mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        this.mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is the position of the touched label among those given to setIndexLetters,
                // so it maps one to one onto indexPositions. For example, with two history cities
                // and three hot cities, touching the third label jumps to position 5.
                mRecyclerView.scrollToPosition(indexPositions.get(index));
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CityListActivity activity = (CityListActivity) getActivity();
        FlightCityAdapter adapter = new FlightCityAdapter(activity, this.allData);
        this.mRecyclerView.setAdapter(adapter);

        this.mIndexView.setIndexLetters(indexLetters);//先给indexView设置索引
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if it is not
        // garbage collected afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Each section's start is recorded as allData.size() just before its rows are appended. Two
     * history cities and three hot cities give positions 0, 2 and 5 for history, hot and the first
     * letter section.
     */
    private void initData() {
        this.allData = new ArrayList<>();
        this.indexLetters = new ArrayList<>();
        this.indexPositions = new ArrayList<>();

        DBHelper dbHelper = new DBHelper(getActivity());
        this.sourceData = dbHelper.getFlightCities();

        ArrayList<FlightCityModel> historyCities;
        if (this.isSelectArriveCity) {
            historyCities = dbHelper.getFlightBackCityHistory();
        } else {
            historyCities = dbHelper.getFlightDepartCityHistory();
        }

        // The history section and its index label exist only when the query returns rows, so the
        // index may begin with the hot label.
        if (historyCities.size() > 0) {
            FlightCityModel firstHistoryCity = historyCities.get(0);
            firstHistoryCity.isTitle = true;
            firstHistoryCity.title = getString(R.string.history);

            this.indexLetters.add(getString(R.string.history));
            this.allData.addAll(historyCities);
            this.indexPositions.add(0);
        }

        // The hot rows are copies, so marking the first one as a title leaves that city's entry in
        // its letter section, which uses the sourceData object, unflagged. The list is read at
        // index 0 without a size check, so sourceData needs at least one hot city.
        ArrayList<FlightCityModel> hotCities = this.getHotCities(this.sourceData);
        FlightCityModel firstHotCity = hotCities.get(0);
        firstHotCity.title = getString(R.string.hot);
        firstHotCity.isTitle = true;
        this.indexPositions.add(this.allData.size());
        this.indexLetters.add(getString(R.string.hot));
        this.allData.addAll(hotCities);

        // Letter sections follow the order of the first_letter array, and cities keep their
        // sourceData order within a section. A city whose first letter matches no array entry is
        // not added to allData.
        String[] indexArray = getResources().getStringArray(R.array.first_letter);
        for (String indexString : indexArray) {
            // Only the first matching city of each letter gets the title flag and an index entry.
            // A letter with no cities adds neither a section nor a label.
            boolean isSetTitle = false;

            for (FlightCityModel flightCityModel : this.sourceData) {
                if (flightCityModel.getFirstLetter().equalsIgnoreCase(indexString)) {
                    if (!isSetTitle) {
                        flightCityModel.isTitle = true;
                        flightCityModel.title = indexString;
                        this.indexPositions.add(this.allData.size());
                        this.indexLetters.add(indexString);
                        isSetTitle = true;
                    }
                    this.allData.add(flightCityModel);
                }
            }
        }
    }


    /**
     * The copies carry only name, code, enName and isHot; every other field keeps
     * FlightCityModel's defaults.
     */
    private ArrayList<FlightCityModel> getHotCities(ArrayList<FlightCityModel> cities) {
        ArrayList<FlightCityModel> hotCities = new ArrayList<>();
        for (FlightCityModel city : cities) {

            if (city.isHot) {
                FlightCityModel hotCity = new FlightCityModel();
                hotCity.name = city.name;
                hotCity.code = city.code;
                hotCity.enName = city.enName;
                hotCity.isHot = true;
                hotCity.isTitle = false;

                hotCities.add(hotCity);
            }
        }
        return hotCities;
    }

    /**
     * Searches sourceData, so hot copies and history rows never appear twice in the results. Only
     * the English name is lowercased before comparing, and an empty keyword matches every city.
     * sourceData is filled in onCreate, which must run first.
     */
    public ArrayList<Object> filterCityByKeyword(String keyword) {
        ArrayList<Object> arrayList = new ArrayList<>();
        keyword = keyword.toLowerCase();
        for (FlightCityModel city : this.sourceData) {
            if (city.name.startsWith(keyword) || city.enName.toLowerCase().startsWith(keyword)) {
                arrayList.add(city);
            }
        }
        return arrayList;
    }
}
