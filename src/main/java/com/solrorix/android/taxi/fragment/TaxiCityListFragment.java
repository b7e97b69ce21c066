/*
 * Shows a scrollable list of taxi cities grouped under letter headings, with a side letter index
 * that jumps to each group. setData must run before onCreateView. It picks either a supplied list
 * or the stored list, and onCreateView then calls initData to build two things: the flat, grouped
 * list the adapter shows, and the parallel letter and position lists the index view uses. Tapping
 * a city passes its model to the OnConfirmedListener, if one is set.
 */
package com.solrorix.android.taxi.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiCityModel;
import com.solrorix.android.helper.DBHelper;
import com.solrorix.android.taxi.adapter.TaxiCityAdapter;
import com.solrorix.android.widget.ListIndexView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class TaxiCityListFragment extends Fragment {

    public static final String TAG = "TaxiCityListFragment";
    public static final int TAXI_CITY_LIST = 10;
    ArrayList<TaxiCityModel> sourceData;
    OnConfirmedListener mOnConfirmedListener;
    RecyclerView mRecyclerView;
    ListIndexView mIndexView;
    ArrayList<String> indexLetters;
    ArrayList<Integer> indexPositions;
    ArrayList<TaxiCityModel> allData;
    /**
     * True only when setData received a non-null list; it makes initData group cities by
     * enNameDiDi instead of getFirstLetter().
     */
    boolean isDiDiCityCar=false;


    /**
     * 滴滴城市数据
     */
    public void setData(ArrayList<TaxiCityModel> sourceData) {
        if(sourceData!=null){
            this.sourceData =sourceData;
            isDiDiCityCar=true;
        }else {
            // A null argument falls back to the locally stored city list. DBHelper is built with
            // getActivity(), so this branch needs the fragment to be attached.
            DBHelper dbHelper = new DBHelper(getActivity());
            this.sourceData = new ArrayList<>();
            this.sourceData.clear();
            this.sourceData = dbHelper.getTaxiCityData();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_city_list_fragment1, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);


        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // index is a position in indexLetters, which runs parallel to indexPositions, so
                // it maps straight to the adapter row of that letter's title city.
                mRecyclerView.scrollToPosition(indexPositions.get(index));
            }
        });
        // Must run before the adapter is built, because it creates allData. If setData was never
        // called, sourceData is null and the list stays empty.
        initData();
        TaxiCityAdapter adapter = new TaxiCityAdapter(getActivity(), allData);
        adapter.setOnSelectedListener(new TaxiCityAdapter.OnSelectedListener() {
            @Override
            public void onSelected(TaxiCityModel model) {
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(model);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);


        // Every letter handed to the index view has at least one city, since initData adds a
        // letter only when it finds a match for it.
        mIndexView.setIndexLetters(indexLetters);
        return view;
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    private void initData() {
        allData = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexPositions = new ArrayList<>();

        if (sourceData != null) {
            // Grouping follows the order of this letter array, not the order of sourceData. A city
            // whose letter is not in the array never reaches allData.
            String[] firstLetters = getResources().getStringArray(R.array.first_letter);
            for (String letter : firstLetters) {
                boolean hasSetTitle=false;
                for (TaxiCityModel cityModel : sourceData) {
                    if(isDiDiCityCar){
                        if (cityModel.enNameDiDi.equalsIgnoreCase(letter)) {

                            // The first city found for a letter becomes the group's title row, and
                            // its allData position is recorded. For example, if the array lists B
                            // before S and sourceData is [Baoding, Shanghai, Beijing], allData
                            // becomes [Baoding(title B), Beijing, Shanghai(title S)], indexLetters
                            // becomes [B, S] and indexPositions becomes [0, 2].
                            if(!hasSetTitle){
                                cityModel.isTitle = true;
                                cityModel.title = letter;
                                indexPositions.add(allData.size());
                                indexLetters.add(letter);
                                hasSetTitle=true;
                            }
                            allData.add(cityModel);
                        }

                    }else {
                        if (cityModel.getFirstLetter().equalsIgnoreCase(letter)) {
                            if(!hasSetTitle){
                                cityModel.isTitle = true;
                                cityModel.title = letter;
                                indexPositions.add(allData.size());
                                indexLetters.add(letter);
                                hasSetTitle=true;
                            }
                            allData.add(cityModel);
                        }

                    }

                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary, which reports it if it is not garbage
        // collected afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public interface OnConfirmedListener {
        void onConfirmed(TaxiCityModel cityModel);
    }
}
