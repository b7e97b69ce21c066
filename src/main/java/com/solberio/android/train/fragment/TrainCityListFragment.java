/*
 * Builds a sectioned list of train cities. In onCreate, loadCities fills allCities with history
 * cities, then copies of the hot cities, then each city grouped by first letter, marking the first
 * entry of each section as its header and recording each section's start and label. onViewCreated
 * gives allCities to a CityListAdapter and the labels to the ListIndexView. filterCities offers a
 * separate prefix search.
 */
package com.solberio.android.train.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.CityListActivity;
import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.train.TrainCityModel;
import com.solberio.android.helper.ActivityHelper;
import com.solberio.android.helper.HistoryCityStore;
import com.solberio.android.train.adapter.CityListAdapter;
import com.solberio.android.train.model.TrainConditionModel;
import com.solberio.android.widget.ListIndexView;

import java.util.ArrayList;
import java.util.List;

public class TrainCityListFragment extends Fragment {

    public static final String FRAGMENT_TAG = "TrainCityListFragment";
    TrainConditionModel conditionModel;

    EditText searchEditText;
    View emptyView;
    ListView cityListView;
    boolean filtrateGd;

    @Bind(R.id.index_view)
    ListIndexView mIndexView;
    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    /**
     * allCities is the flat list the adapter shows; sectionPositions and sectionLetters run in
     * parallel, one entry per non-empty section, holding its start index and label.
     */
    List<TrainCityModel> allCities;
    List<TrainCityModel> searchResults;
    List<TrainCityModel> cityList;
    ArrayList<Integer> sectionPositions;
    ArrayList<String> sectionLetters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading before onCreateView means the list and labels are ready when onViewCreated
        // builds the adapter.
        loadCities();

    }

    public void setCondition(TrainConditionModel condition) {
        this.conditionModel = condition;
    }

    /**
     * Affects the history section only if called before onCreate, because loadCities reads the
     * flag then.
     */
    public void setFiltrateGd(boolean filtrateGD) {
        this.filtrateGd = filtrateGD;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, v);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        //创建设置列表的索引栏
        mIndexView = (ListIndexView) v.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new IndexTouchListener(this));
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a CityListActivity, or this cast throws ClassCastException.
        CityListActivity cityListActivity = (CityListActivity) getActivity();
        CityListAdapter mCityListAdapter = new CityListAdapter(cityListActivity, filtrateGd, allCities);
        mRecyclerView.setAdapter(mCityListAdapter);
        mCityListAdapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(sectionLetters);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }


    public void clearSearch() {
        hideKeyboard();
        cityListView.setVisibility(View.GONE);
        searchEditText.setText("");
    }

    private void loadCities() {
        allCities = new ArrayList<>();
        cityList = new ArrayList<>();
        sectionLetters = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        Activity activity = getActivity();
        ActivityHelper activityHelper = new ActivityHelper(activity);
        HistoryCityStore historyCityEngine = new HistoryCityStore(activity);
        cityList = activityHelper.getTrainCities();
        searchResults = historyCityEngine.getHistoryCities(filtrateGd);
        TrainCityModel searchCity;
        // History comes first when present, starting at index 0 with its first entry as header.
        if (searchResults.size() > 0) {
            searchCity = searchResults.get(0);
            searchCity.isHeader = true;
            searchCity.headerTitle = getString(R.string.history);
            sectionLetters.add(getString(R.string.history));
            allCities.addAll(searchResults);
            sectionPositions.add(0);
        }
        // Hot cities are new objects, so marking the first as header leaves that city's
        // letter-group entry untouched. At least one city must be flagged hot, since get(0) throws
        // on an empty list. With three history entries the hot section starts at 3.
        ArrayList<TrainCityModel> hotCities = getHotCities();
        TrainCityModel hotCity = hotCities.get(0);
        hotCity.headerTitle = getString(R.string.hot);
        hotCity.isHeader = true;
        sectionPositions.add(allCities.size());
        sectionLetters.add(getString(R.string.hot));
        allCities.addAll(hotCities);

        // Letters follow the first_letter array and each pass scans all of cityList, so cities
        // keep source order within a letter and a city whose firstLetter matches no entry is left
        // out.
        String[] mIndex = getResources().getStringArray(R.array.first_letter);
        TrainCityModel city;
        for (String mCity : mIndex) {
            boolean find = false;
            // 将以某个字母开头的城市加入列表，并把其中第一个城市标记为该字母的头部
            for (TrainCityModel city1 : cityList) {
                if (city1.firstLetter.equalsIgnoreCase(mCity)) {
                    // Only the first match opens a section. With 2 history and 5 hot cities, 3
                    // cities under the first letter give a section at 7, and the next non-empty
                    // letter starts at 10.
                    if (!find) {
                        city = city1;
                        city.isHeader = true;
                        city.headerTitle = mCity;
                        sectionPositions.add(allCities.size());
                        sectionLetters.add(mCity);
                        find = true;
                    }
                    allCities.add(city1);
                }
            }
        }
    }

    private ArrayList<TrainCityModel> getHotCities() {
        ArrayList<TrainCityModel> hotCityList = new ArrayList<>();
        for (TrainCityModel city : cityList) {
            if (city.isHot) {
                TrainCityModel trainCity = new TrainCityModel();
                trainCity.code = city.code;
                trainCity.pinyin = city.pinyin;
                trainCity.name = city.name;
                trainCity.isHot = true;
                trainCity.isHeader = false;
                hotCityList.add(trainCity);
            }
        }
        return hotCityList;
    }

    /**
     * Matches the query case-insensitively as a prefix of pinyin or name, in cityList order. An
     * empty query matches every city, and a null one throws.
     */
    public ArrayList<Object> filterCities(String query) {
        ArrayList<Object> filteredCityList = new ArrayList<>();
        query = query.toLowerCase();
        for (TrainCityModel city : cityList) {
            if (city.pinyin.toLowerCase().startsWith(query) || city.name.toLowerCase().startsWith(query)) {
                filteredCityList.add(city);
            }
        }
        return filteredCityList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the fragment goes to the app's leak watcher, which reports it if it
        // stays reachable.
        SolberioApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound view fields are cleared here.
        ButterKnife.unbind(this);
    }
}
