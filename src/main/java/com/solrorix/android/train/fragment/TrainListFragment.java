/*
 * Shows a list of trains in a recycler view and reports scrolling through an event bus so a bottom
 * bar can be shown or hidden. The adapter is created in onViewCreated with the policy stored
 * beforehand; setData then marks each train with its first bookable seat, sorts the list with
 * TrainDepartTimeComparator and hands it to the adapter. Sorting is delegated to TrainHelper and
 * filtering to the adapter, which receives the full list kept here.
 */
package com.solrorix.android.train.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.train.SeatModel;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.enumtype.TrainSortEnum;
import com.solrorix.android.helper.TrainHelper;
import com.solrorix.android.train.activity.TrainListActivity;
import com.solrorix.android.train.adapter.TrainListAdapter;
import com.solrorix.android.train.model.TrainConditionModel;
import com.solrorix.android.train.model.TrainDepartTimeComparator;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;
import java.util.Collections;

public class TrainListFragment extends Fragment {
    public static final String TAG = "TrainListFragment";

    TrainListAdapter mListAdapter;
    RecyclerView mListView;
    MyLayoutManager myLayoutManager;
    ArrayList<TrainListModel> data;
    TrainConditionModel condition;
    CorpPolicyResponse policyResponse;

    public TrainListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.train_list_fragment, container, false);
        ButterKnife.bind(this, view);
        mListView = (RecyclerView) view.findViewById(R.id.list_view);
        myLayoutManager = new MyLayoutManager(getActivity().getApplicationContext());

        mListView.setLayoutManager(myLayoutManager);
        // Runs on each scroll step: while scrolling toward the end it posts SHOWBOTTONBAR only
        // once the last item is completely visible and HIDEBOTTONBAR otherwise; any step with dy
        // of zero or less posts SHOWBOTTONBAR.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //屏幕上滑
                if (dy > 0) {
                    // 最后一项
                    if (myLayoutManager.getItemCount() - 1 == myLayoutManager.findLastCompletelyVisibleItemPosition()) {
                        Bus.getDefault().post("SHOWBOTTONBAR");
                    } else {
                        Bus.getDefault().post("HIDEBOTTONBAR");
                    }
                } else {
                    Bus.getDefault().post("SHOWBOTTONBAR");
                }
            }
        });
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListAdapter = new TrainListAdapter((TrainListActivity) getActivity());
        mListView.setAdapter(mListAdapter);
        // Uses whatever setPolicy stored before the view was created; a later setPolicy call only
        // updates the field.
        mListAdapter.setPolicy(policyResponse);
    }

    public void clearData() {
        if (mListAdapter != null) {
            mListAdapter.clearData();
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null list becomes an empty one, which also empties the adapter. The view must exist first,
     * since initData uses mListAdapter without a null check.
     */
    public void setData(ArrayList<TrainListModel> data) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<TrainListModel>();
        }
        initData();
    }

    private void initData(){
        processTrainModel(data);
        // setData never leaves data null, so this branch runs on every call from there.
        if(data != null){
            Collections.sort(data,new TrainDepartTimeComparator());
            // The sort is in place, so it also reorders the caller's list, which the adapter then
            // receives after its old rows are cleared.
            mListAdapter.clearData();
            mListAdapter.setData(data);
            mListAdapter.notifyDataSetChanged();
        }
    }

    public void setCondition(TrainConditionModel conditionModel) {
        condition = conditionModel;
    }

    public void setPolicy(CorpPolicyResponse policy) {
        policyResponse = policy;
    }

    public void sort(TrainSortEnum sortEnum) {
        TrainHelper.sort(mListAdapter, sortEnum);
    }

    public void filter(int type){
        // Passes the full sorted list so the adapter has every train to filter from.
        mListAdapter.filter(type, data);
    }

    /**
     * Per train, the first seat with seatBookable 1 becomes firstCanBookingSeat and sets
     * hasSeatCanBooking; e.g. seats flagged 0, 1, 1 pick the second seat. The field is reset first
     * so a train processed again with no bookable seat drops an older choice and gets false.
     */
    private void processTrainModel(ArrayList<TrainListModel> trains) {
        if (trains == null || trains.size() == 0) return;
        for (TrainListModel trainListModel : trains) {
            trainListModel.firstCanBookingSeat = null;
            for (SeatModel seatModel : trainListModel.seats) {
                if (seatModel.seatBookable == 1) {
                    trainListModel.hasSeatCanBooking = true;
                    trainListModel.firstCanBookingSeat = seatModel;
                    break;
                }
            }

            if (trainListModel.firstCanBookingSeat == null) {
                trainListModel.hasSeatCanBooking = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary watches the destroyed fragment for leaks, then the fragment leaves the
        // default Bus.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
        Bus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
