/*
 * Shows a hotel's comments as a list. The caller passes the comments through setData before the
 * view is created; onViewCreated then sets grey dividers and fills a HotelCommentAdapter with the
 * comments.
 */
package com.solrorix.android.hotel.fragment;

import android.app.ListFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.business.hotel.HotelCommentListModel;
import com.solrorix.android.hotel.adapter.HotelCommentAdapter;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelCommentListFragment extends ListFragment {

    ArrayList<HotelCommentListModel> data;

    public HotelCommentListFragment() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setDivider(new ColorDrawable(0xFFCCCCCC));
        getListView().setDividerHeight(2);

        HotelCommentAdapter adapter = new HotelCommentAdapter(getActivity().getApplicationContext());
        adapter.addAll(data);
        getListView().setAdapter(adapter);
        // ListFragment shows a progress indicator until setListShown(true) swaps in the list.
        setListShown(true);
    }

    public void setData(ArrayList<HotelCommentListModel> data) {
        this.data = data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // LeakCanary reports this fragment if it stays reachable after being destroyed.
        refWatcher.watch(this);
    }
}
