/*
 * Shows hotels in a RecyclerView and asks the hosting HotelListActivity for the next page when the
 * user scrolls down onto the last row. The activity pushes results in through setData for a first
 * page and addData for later pages. Both reopen the isLoading gate that each page request closes,
 * so a new request waits until the previous results arrive. setHasMoreItems keeps the fragment's
 * gate and the adapter's loading row in step, and setBottomBar hands in the bar that scrolling
 * hides and shows. A hotel picked in the adapter is passed to the activity's detail page.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelListModel;
import com.solrorix.android.hotel.activity.HotelListActivity;
import com.solrorix.android.hotel.adapter.HotelListAdapter;
import com.solrorix.android.widget.MyLayoutManager;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class HotelListFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.list_view)
    RecyclerView mListView;
    MyLayoutManager myLayoutManager;

    HotelListAdapter mHotelListAdapter;
    /**
     * Starts true so no page is requested before the first setData or addData call clears it.
     */
    boolean isLoading = true;
    boolean hasMoreItems = true;
    /**
     * Supplied by setBottomBar and used on every scroll event, so it must be set before the list
     * can scroll.
     */
    View mBottomBar;
    View mLoadingFooterView;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // Fires when the row just past the last visible one equals the total, e.g. first 10 + 5
        // visible = 15 of 15 rows.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;

        if (!isLoading && hasMoreItems && lastVisibleItem == totalItemCount) {
            HotelListActivity activity = (HotelListActivity) getActivity();
            isLoading = true;
            activity.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_list_fragment_layout, null);
        ButterKnife.bind(this, view);

        myLayoutManager = new MyLayoutManager(this.getActivity().getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);
        // The RecyclerView scroll callback, not onScroll above, is what drives paging and the
        // bottom bar here.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();

                // Scrolling down (positive dy) hides the bottom bar; scrolling up or a
                // zero-distance event shows it again.
                if (dy > 0) {
                    mBottomBar.setVisibility(View.GONE);
                } else {
                    mBottomBar.setVisibility(View.VISIBLE);
                }

                // Only a downward scroll that reaches the last row requests a page, e.g. 21 rows
                // with row 20 visible; the flag is set before the call so further scroll events do
                // not repeat it.
                if (!isLoading && hasMoreItems && (lastVisibleItem >= totalItemCount - 1) && dy > 0) {
                    HotelListActivity activity = (HotelListActivity) getActivity();
                    isLoading = true;
                    activity.loadNextPage();
                }
            }
        });

        mLoadingFooterView = inflater.inflate(R.layout.loading_footer_view, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getView().setBackgroundColor(Color.WHITE);
        // The adapter is created here, so setData, addData, setShowDistance and setHasMoreItems
        // need the view to exist first.
        mHotelListAdapter = new HotelListAdapter(getActivity());
        mHotelListAdapter.setOnEditFinishedListener(new HotelListAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(HotelListModel model) {
                HotelListActivity activity = (HotelListActivity) getActivity();
                activity.toDetailPage(model);
            }
        });
        mListView.setAdapter(mHotelListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Leaked Views Detector
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }


    /**
     * Replaces the whole list and redraws every row, then reopens paging.
     */
    public void setData(ArrayList<HotelListModel> hotels) {
        mHotelListAdapter.clearData();
        mHotelListAdapter.addAll(hotels);
        mHotelListAdapter.notifyDataSetChanged();

        isLoading = false;
    }

    public void addData(ArrayList<HotelListModel> hotels) {
        // Drops the adapter's last row, the loading row, before appending, notifying its removal
        // at that index.
        mHotelListAdapter.notifyItemRemoved(mHotelListAdapter.getItemCount() - 1);
        mHotelListAdapter.removePosition(mHotelListAdapter.getItemCount() - 1);

        // Notifies only the appended range, e.g. 21 rows minus the loading row leaves 20, and 20
        // new hotels give notifyItemRangeInserted(20, 20), counting whatever addAll appended.
        int insertStart = mHotelListAdapter.getItemCount();
        mHotelListAdapter.addAll(hotels);
        mHotelListAdapter.notifyItemRangeInserted(insertStart, mHotelListAdapter.getItemCount() - insertStart);

        isLoading = false;
    }


    public void setShowDistance(boolean showDistance) {
        mHotelListAdapter.showDistance(showDistance);
    }

    public void setBottomBar(View bottomBar) {
        mBottomBar = bottomBar;
    }

    /**
     * Stops the scroll trigger and tells the adapter whether to keep its loading row.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        mHotelListAdapter.setHasMoreItems(hasMoreItems);
    }

    public HotelListAdapter getAdapter() {
        return mHotelListAdapter;
    }
}
