/*
 * Shows flight search results in a RecyclerView and lays a LoadingFragment over it for the
 * loading, empty and error states. setViewModel must be called before the view scrolls or loads,
 * since the scroll listener and both load paths read the view model. loadData and reFreshPrice
 * each run the view model's search, then either show the empty or error state on the overlay, or
 * process the data, remove the overlay and pass the list to the adapter; reFreshPrice also reports
 * the outcome through OnClickRefreshListener. Other components are reached through string events
 * on the default Bus: it posts "GONE", "VISIBLE" and "showEmptyView", and reacts to its own class
 * name and to "getStopInfo".
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.enumtype.FlightSortEnum;
import com.solrorix.android.flight.adapter.FlightListAdapter;
import com.solrorix.android.flight.viewModel.FlightListViewModel;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.functions.Action1;

public class FlightListFragment extends Fragment {
    public static final String TAG = "FlightListFragment";
    private RecyclerView mListView;
    private FlightListAdapter adapter;
    FlightListViewModel mViewModel;
    MyLayoutManager myLayoutManager;
    OnClickRefreshListener onClickRefreshListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_list_fragment, container, false);
        mListView = (RecyclerView) view.findViewById(R.id.list_view);

        myLayoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter is asked to process an item only when scrolling stops, lowest-price
                // search is on and no filter is applied. The chosen item sits three rows below the
                // first fully visible one: with first visible 5 the target is 8, used only if 8 is
                // less than itemCount minus 1, so the last item is never chosen this way.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mViewModel.isSearchLowestPrice && !mViewModel.isFiltered) {
                    FlightListAdapter adapter = (FlightListAdapter) recyclerView.getAdapter();
                    int specialPosition = myLayoutManager.findFirstCompletelyVisibleItemPosition() + 3;
                    if (specialPosition < myLayoutManager.getItemCount() - 1) {
                        adapter.processItem(specialPosition, myLayoutManager.findFirstCompletelyVisibleItemPosition(), myLayoutManager.findLastCompletelyVisibleItemPosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { //当RecyclerView向上滚动时 dy为正值
                    // While the list moves toward its end, "GONE" is posted until the last item is
                    // fully visible, then "VISIBLE"; a backward scroll or a dy of zero always
                    // posts "VISIBLE".
                    if (myLayoutManager.getItemCount() - 1 != myLayoutManager.findLastCompletelyVisibleItemPosition()) {
                        Bus.getDefault().post("GONE");
                    } else {
                        Bus.getDefault().post("VISIBLE");
                    }
                } else {
                    Bus.getDefault().post("VISIBLE");
                }
            }
        });

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false leaves every touch to the RecyclerView's own handling.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter only exists from here on, so methods that use it must not run before
        // onViewCreated.
        adapter = new FlightListAdapter(getActivity().getApplicationContext(), this);
        mListView.setAdapter(adapter);
        // The overlay is created with this class's name as its argument, and onStringEvent calls
        // loadData when that same string arrives on the bus.
        addLodingFragment();

        // Registration comes after the adapter exists because the bus handler uses it; onDestroy
        // unregisters, so events arriving between onDestroyView and onDestroy are still delivered.
        Bus.getDefault().register(this);
    }

    public void addLodingFragment() {
        adapter.resetData();
        // The overlay goes under the tag "LoadingFragment", which showErrorView, showEmptyView and
        // removeLoadingFragment look up. commitAllowingStateLoss commits even after state has been
        // saved, so the transaction may be lost if the activity is restored.
        LoadingFragment fragment = LoadingFragment.newInstance(FlightListFragment.class.getName());
        getFragmentManager().beginTransaction().add(R.id.flight_loading_fragment, fragment, "LoadingFragment").commitAllowingStateLoss();
    }

    public void reFreshPrice(final String key) {
        adapter.resetData();
        // Any current overlay is removed first so an earlier one is not left under the new
        // overlay, which gets "reFreshPrice" as its argument instead of the class name.
        removeLoadingFragment();
        // add LoadingFragment
        LoadingFragment fragment = LoadingFragment.newInstance("reFreshPrice");
        getFragmentManager().beginTransaction().add(R.id.flight_loading_fragment, fragment, "LoadingFragment").commitAllowingStateLoss();

        // Both callbacks check isAdded so a detached fragment never reaches its FragmentManager or
        // resources.
        mViewModel.searchFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
                                                 @Override
                                                 public void call(ArrayList<FlightListModel> data) {
                                                     if (isAdded()) {
                                                         if (data == null || data.size() == 0) {
                                                             Bus.getDefault().post("showEmptyView");
                                                             showEmptyView();
                                                             // On an empty result the listener receives null and
                                                             // the key, as it does on error.
                                                             if (onClickRefreshListener != null) {
                                                                 // The listener is called with null on an empty
                                                                 // result or an error, so it must accept null data. On
                                                                 // success it receives the same list given to the adapter.
                                                                 onClickRefreshListener.onClickRefresh(null, key);
                                                             }
                                                         } else {
                                                             // The data is processed by the view model before the
                                                             // adapter gets the same list.
                                                             mViewModel.processFlightData(data);
                                                             removeLoadingFragment();
                                                             adapter.setData(data);
                                                             adapter.notifyDataSetChanged();
                                                             if (onClickRefreshListener != null) {
                                                                 onClickRefreshListener.onClickRefresh(data, key);
                                                             }
                                                         }

                                                     }
                                                 }
                                             }, new Action1<Throwable>() {
                                                 @Override
                                                 public void call(Throwable throwable) {
                                                     if (isAdded()) {
                                                         // A RequestErrorThrowable shows its own message. Any
                                                         // other error shows the generic error text.
                                                         if (throwable instanceof RequestErrorThrowable) {
                                                             Bus.getDefault().post("showEmptyView");
                                                             RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                                             showErrorView(error.getErrorCode(), error.getMessage());
                                                         } else {
                                                             Bus.getDefault().post("showEmptyView");
                                                             showErrorView(-1, null);
                                                         }
                                                         if (onClickRefreshListener != null) {
                                                             onClickRefreshListener.onClickRefresh(null, key);
                                                         }
                                                     }

                                                 }
                                             }
        );
    }


    public void setOnClickRefreshListener(OnClickRefreshListener callBack) {
        this.onClickRefreshListener = callBack;
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // The full class name triggers a reload and "getStopInfo" only redraws the rows; any other
        // string is ignored.
        if (event.equals(FlightListFragment.class.getName())) {
            loadData();
        } else if (event.equals("getStopInfo")) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isBackTrip() {
        return mViewModel.isBackTrip;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public void loadData() {
        // Unlike reFreshPrice, this clears the adapter with clearData, adds no new overlay and
        // calls no listener. Resetting isFiltered lets the scroll listener's lowest-price
        // processing run again.
        adapter.clearData();
        mViewModel.isFiltered = false;
        mViewModel.searchFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
                                                 @Override
                                                 public void call(ArrayList<FlightListModel> data) {
                                                     if (isAdded()) {
                                                         if (data == null || data.size() == 0) {
                                                             Bus.getDefault().post("showEmptyView");
                                                             showEmptyView();
                                                         } else {
                                                             mViewModel.processFlightData(data);
                                                             removeLoadingFragment();
                                                             adapter.setData(data);
                                                             adapter.notifyDataSetChanged();
                                                         }
                                                     }
                                                 }
                                             }, new Action1<Throwable>() {
                                                 @Override
                                                 public void call(Throwable throwable) {
                                                     // A RequestErrorThrowable passes its own code and
                                                     // message; any other error passes -1 and null, which
                                                     // showErrorView replaces with the default text.
                                                     if (isAdded() && throwable instanceof RequestErrorThrowable) {
                                                         Bus.getDefault().post("showEmptyView");
                                                         RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                                         showErrorView(error.getErrorCode(), error.getMessage());
                                                     } else if (isAdded()) {
                                                         Bus.getDefault().post("showEmptyView");
                                                         showErrorView(-1, null);
                                                     }
                                                 }
                                             }
        );
    }


    /**
     * 加载出错
     *
     * @param errorMsg
     */
    private void showErrorView(int errorCode, String errorMsg) {
        // An empty message falls back to the default error string; when no overlay with the tag is
        // found, nothing is shown.
        if (StringUtils.isEmpty(errorMsg))
            errorMsg = getString(R.string.defalut_error_msg);
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(errorCode, errorMsg, false);
        }
    }

    public void showEmptyView() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment mLoadingFragment = (LoadingFragment) fragment;
            // The overlay shows the fixed flight-empty text with false as its flag.
            mLoadingFragment.showEmptyView(getString(R.string.flight_empty_msg), false);
        }
    }

    /**
     * 移除Loading页面
     */
    public void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment mLoadingFragment = (LoadingFragment) fragment;
            if (mLoadingFragment.isAdded()) {
                // The overlay is removed with a fade-out exit animation, and only while it is
                // still added, so calling this twice is harmless.
                getFragmentManager().beginTransaction().setCustomAnimations(-1, R.animator.fade_out).remove(mLoadingFragment).commitAllowingStateLoss();
            }
        }
    }

    //依赖
    public void setViewModel(FlightListViewModel mViewModel) {
        // The view model is injected from outside; it must be set before loadData, reFreshPrice,
        // the scroll listener or isBackTrip use it.
        this.mViewModel = mViewModel;
    }

    public void sortAdapter(FlightSortEnum sortEnum) {
        // Re-sorts whatever the adapter currently holds and keeps the filter as it is.
        adapter.setData(mViewModel.sortFlightListData(adapter.getData(), sortEnum));
        adapter.notifyDataSetChanged();
    }

    public void filterAdapter(FlightSortEnum sortEnum) {
        // Replaces the adapter's rows with the view model's filtered data, sorted by sortEnum.
        adapter.setData(mViewModel.sortFlightListData(mViewModel.filterFlightData(), sortEnum));
        adapter.notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the adapter through resetData but does not redraw the rows.
        adapter.resetData();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击刷新事件回调
     */
    public interface OnClickRefreshListener {
        /**
         * data is null on an empty result or an error, and otherwise is the same list the adapter
         * received; key is the string passed to reFreshPrice.
         */
        public void onClickRefresh(ArrayList<FlightListModel> data, String key);
    }
}
