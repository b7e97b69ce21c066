/*
 * Builds the sectioned station list for a train city picker and drives its letter index bar. On
 * creation it reads all stations and the station history from the database and flattens them into
 * one list: history first, then copies of hot stations, then stations grouped by first letter,
 * with the first row of each group marked as a title. Alongside, it records each section's label
 * and the list position of its title row in two parallel lists, which the index bar uses to
 * scroll. The flat list goes to the adapter once the view exists, and keyword search runs over the
 * raw station list.
 */
package com.solrorix.android.train.fragment;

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
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.train.adapter.TrainCityAdapter;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.widget.ListIndexView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.List;

public class TrainCityListFragment extends Fragment{
    public static final String TAG = "TrainCityListFragment";
    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.index_view)
    ListIndexView mIndexView;
    EditText mEditText;
    ListView searchResultList;
    View searchLayout;
    List<TrainCityModel> allData;
    List<TrainCityModel> data;
    List<TrainCityModel> history;
    /**
     * Section labels shown on the index bar, one per entry of sectionPositions and in the same
     * order.
     */
    ArrayList<String> strs;
    ArrayList<Integer> sectionPositions;
    /**
     * Read by initData during onCreate, so setIsDepartCity must be called before the fragment is
     * created to load the matching history.
     */
    boolean isDepartCity;
    TrainConditionModel conditionModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
    public void setCondition(TrainConditionModel conditionModel){
        this.conditionModel = conditionModel;
    }
    public void setIsDepartCity(boolean b){
        isDepartCity = b;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {

            @Override
            public void onTouchIndex(int section) {
                // The touched section index is looked up in sectionPositions, which works because
                // the bar is fed strs, built with the same order and length.
                mRecyclerView.scrollToPosition(sectionPositions.get(section));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CityListActivity activity = (CityListActivity)getActivity();
        // allData was built in onCreate, before any view existed; the index bar gets the matching
        // labels just below.
        TrainCityAdapter trainCityAdapter = new TrainCityAdapter(activity,isDepartCity,allData);
        mRecyclerView.setAdapter(trainCityAdapter);
        trainCityAdapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(strs);
    }

    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSearchView() {
        searchLayout.setVisibility(View.VISIBLE);
    }

    public void hideSearchView() {
        hideInput();
        searchResultList.setVisibility(View.GONE);
        mEditText.setText("");
    }


    private void initData(){
        allData = new ArrayList<>();
        data = new ArrayList<>();
        strs = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        DBHelper dbHelper = new DBHelper(getActivity());
        data = dbHelper.getAllTrainStations();

        if(isDepartCity){
            history = dbHelper.getTrainCityHistory(isDepartCity);
        }else{
            history = dbHelper.getTrainCityHistory(isDepartCity);
        }
        // History is optional: with no history rows neither a label nor a position is added, so
        // the hot section starts at position 0.
        if(history.size()>0) {
            TrainCityModel city = history.get(0);
            city.isTitle = true;
            city.title =  getString(R.string.history);
            strs.add( getString(R.string.history));
            allData.addAll(history);
            sectionPositions.add(0);
        }
        // Hot entries are fresh copies, so marking the first one as a title leaves the same
        // station's row in its letter section untouched; the get(0) below expects at least one hot
        // station.
        ArrayList<TrainCityModel> hotCities = getHotCities();
        TrainCityModel city = hotCities.get(0);
        city.title = getString(R.string.hot);
        city.isTitle = true;

        // Recorded before the hot rows are added, so it is the position of the hot title; e.g.
        // three history rows give 3, and five hot rows then push the first letter section to 8.
        sectionPositions.add(allData.size());
        strs.add(getString(R.string.hot));
        allData.addAll(hotCities);
        String[] firstLetters = getResources().getStringArray(R.array.first_letter);

        // Each letter scans the whole station list, so stations come out grouped in the array's
        // letter order and in database order within a group; letters with no stations get no
        // section, and stations whose firstChar matches no letter are left out of allData.
        for (String letter : firstLetters) {
            boolean hasSetTitle = false;
            for(TrainCityModel cityModel : data){
                if(cityModel.firstChar.equalsIgnoreCase(letter)){
                    // Only the first match per letter becomes the title row and adds a section
                    // entry.
                    if(!hasSetTitle){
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

    private ArrayList<TrainCityModel> getHotCities(){
        ArrayList<TrainCityModel> hotCities = new ArrayList<>();
        for(TrainCityModel city : data){
            if(city.isHot){
                TrainCityModel model = new TrainCityModel();
                model.name = city.name;
                model.siteSpell = city.siteSpell;
                model.siteName = city.siteName;
                model.isHot = true;
                model.isTitle = false;
                hotCities.add(model);
            }
        }
        return hotCities;
    }
    /**
     * Case-insensitive prefix match on either the spelled form or the name, over all stations
     * rather than allData; an empty keyword matches every station.
     */
    public ArrayList<Object> filterCityByKeyword(String keyword){
        ArrayList<Object> objects = new ArrayList<>();
        String s = keyword.toLowerCase();
        for(TrainCityModel cityModel : data){
            if(cityModel.siteSpell.toLowerCase().startsWith(s) || cityModel.siteName.toLowerCase().startsWith(s)){
                objects.add(cityModel);
            }
        }
        return objects;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary watches the destroyed fragment and reports it if it is not garbage collected.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated ViewBinder's unbind.
        ButterKnife.unbind(this);
    }
}
