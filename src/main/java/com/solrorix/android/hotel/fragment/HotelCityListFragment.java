/*
 * Shows a sectioned, letter-indexed list of hotel cities. initData runs from onCreate and reads
 * the cities and the history from DBHelper and the current city from the activity intent. It
 * flattens them into allData in this order: current city, history, hot cities, then one section
 * per first letter, with the first entry of each section marked as a title. At the same time it
 * appends each section's label to strs and the section's start index in allData to
 * sectionPositions. onViewCreated hands allData to HotelCityAdapter and strs to the index bar,
 * whose touches scroll the list to the matching section start.
 */
package com.solrorix.android.hotel.fragment;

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

import com.solrorix.android.CityListActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.hotel.adapter.HotelCityAdapter;
import com.solrorix.android.hotel.model.HotelCityModel;
import com.solrorix.android.hotel.model.HotelConditionModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.ListIndexView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelCityListFragment extends Fragment {
    public static final String TAG = HotelCityListFragment.class.getSimpleName();
    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;
    ListView searchResultList;
    EditText editText;
    /**
     * strs and sectionPositions are filled in step: entry i of strs is a label on the index bar,
     * and entry i of sectionPositions is the allData row where that section begins.
     */
    ArrayList<String> strs;
    ArrayList<Integer> sectionPositions;
    ArrayList<HotelCityModel> history;
    /**
     * data holds the cities returned by DBHelper and is what keyword search scans; allData is the
     * display list built from data plus the current city, the history and copies of the hot
     * cities.
     */
    ArrayList<HotelCityModel> data;
    ArrayList<HotelCityModel> allData;
    HotelCityModel currentCity;
    HotelConditionModel conditionModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The touched index is a position in strs, so sectionPositions at the same index
                // gives the first row of that section; scrollToPosition jumps there without
                // animating.
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CityListActivity activity = (CityListActivity) getActivity();

        HotelCityAdapter hotelCityAdapter = new HotelCityAdapter(activity, allData);
        mRecyclerView.setAdapter(hotelCityAdapter);
        hotelCityAdapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(strs);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // LeakCanary watches the destroyed fragment and reports it if it is still reachable after
        // garbage collection.
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerView and mIndexView through the binder; the lists built in onCreate are
        // kept, so a recreated view is filled from them again.
        ButterKnife.unbind(this);
    }

    public void setData(HotelConditionModel condition) {
        conditionModel = condition;
    }

    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it up.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hideSearchView() {
        hideInput();
        searchResultList.setVisibility(View.GONE);
        editText.setText("");
    }

    private void initData() {

        allData = new ArrayList<HotelCityModel>();
        data = new ArrayList<HotelCityModel>();
        strs = new ArrayList<String>();
        sectionPositions = new ArrayList<Integer>();

        DBHelper dbHelper = new DBHelper(getActivity());
        data = dbHelper.getHotelCites();
        history = dbHelper.getHotelCityHistory();

        // The current city arrives as the Parcelable extra "currentCity" and gets a section only
        // when its name is non-empty; that section always starts at row 0, because allData is
        // still empty here.
        currentCity = (HotelCityModel) getActivity().getIntent().getParcelableExtra("currentCity");
        if (currentCity != null && !StringUtils.isEmpty(currentCity.name)) {
            currentCity.isTitle = true;
            currentCity.title = getString(R.string.current_city);
            strs.add(getString(R.string.current_city));

            allData.add(currentCity);
            sectionPositions.add(0);
        }

        // Example: with a current city and three history entries, allData has 4 rows after addAll,
        // so the history section starts at 4 - 3 = 1.
        if (history.size() > 0) {
            HotelCityModel city = history.get(0);
            city.isTitle = true;
            city.title = getString(R.string.history);
            strs.add(getString(R.string.history));

            allData.addAll(history);
            // the history section starts where its first entry was appended
            sectionPositions.add(allData.size() - history.size());
        }
        // At least one city in data must be hot, since hotCities.get(0) throws
        // IndexOutOfBoundsException on an empty list. The hot section's start is taken before its
        // cities are appended, which gives 4 in the example above.
        ArrayList<HotelCityModel> hotCities = getHotCities();
        HotelCityModel city = hotCities.get(0);
        city.title = getString(R.string.hot);
        city.isTitle = true;

        sectionPositions.add(allData.size());
        strs.add(getString(R.string.hot));
        allData.addAll(hotCities);

        // Letter sections follow the order of the first_letter array, not of data, and cities keep
        // their data order inside a section. A city whose firstLetter matches no array entry is
        // left out of allData. Each letter scans all of data.
        String[] firstLetters = getResources().getStringArray(R.array.first_letter);

        for (String letter : firstLetters) {
            // hasSetTitle makes only the first matching city of each letter a title, so a letter
            // with no cities gets neither a section nor an index entry.
            boolean hasSetTitle = false;
            for (HotelCityModel cityModel : data) {

                if (cityModel.firstLetter.equalsIgnoreCase(letter)) {
                    if (!hasSetTitle) {
                        cityModel.isTitle = true;
                        cityModel.title = letter;
                        sectionPositions.add(allData.size());
                        strs.add(letter);
                        hasSetTitle = true;
                    }
                    allData.add(cityModel);
                }

            }
        }

    }

    /**
     * Returns new HotelCityModel copies of the isHot cities with only name, id and spelling set.
     * Because these are copies, turning the first one into the hot title leaves the same city's
     * row in its letter section unchanged.
     */
    private ArrayList<HotelCityModel> getHotCities() {
        ArrayList<HotelCityModel> hotCities = new ArrayList<HotelCityModel>();
        for (HotelCityModel city : data) {
            if (city.isHot) {
                HotelCityModel model = new HotelCityModel();
                model.name = city.name;
                model.id = city.id;
                model.spelling = city.spelling;
                model.isHot = true;
                model.isTitle = false;
                hotCities.add(model);
            }
        }
        return hotCities;
    }

    /**
     * Returns the cities in data whose name or spelling starts with keyword, ignoring case. Only
     * data is scanned, so the current city and the hot copies never appear. An empty keyword
     * matches every city, because every string starts with "".
     */
    public ArrayList<Object> filterCityByKeyword(String keyword) {
        ArrayList<Object> objects = new ArrayList<Object>();
        String s = keyword.toLowerCase();
        for (HotelCityModel cityModel : data) {
            if (cityModel.name.toLowerCase().startsWith(s) || cityModel.spelling.toLowerCase().startsWith(s)) {
                objects.add(cityModel);
            }
        }
        return objects;
    }
}
