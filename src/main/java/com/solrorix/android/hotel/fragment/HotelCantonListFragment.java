/*
 * Shows a city's entries of type 3 from the business-and-district response, with a leading "no
 * limit" row, and passes the tapped entry to a listener. The view is inflated and bound in
 * onCreateView. onViewCreated builds the adapter and loads the entries, from the in-memory cache
 * if it holds them and from the network if not. Unlike HotelBusinessListFragment, this fragment
 * never writes the cache. A failed request shows an error panel with a retry that reloads after
 * 600 ms. onDestroyView cancels the pending work and unbinds the views.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.solrorix.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.solrorix.android.business.comm.GetBusinessAndDistinctList;
import com.solrorix.android.common.adapter.BusinessListAdapter;
import com.solrorix.android.common.helper.CommonBusinessHelper;
import com.solrorix.android.hotel.activity.HotelLocationListActivity;
import com.solrorix.android.http.ResponseData;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.utils.StringUtils;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelCantonListFragment extends Fragment{

    public static final String TAG = "HotelCantonListFragment";
    /**
     * Called with the tapped entry and never null-checked, so it must be set before the list is
     * tapped.
     */
    OnBusinessListener mOnBusinessListener;
    BusinessListAdapter mBusinessListAdapter;
    HotelLocationListActivity mHotelLocationListActivity;
    @Bind(R.id.businessitem)
    ListView mBusinessList;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.loading_layout)
    View mLoadingView;
    private Subscription mSubscription;

    /**
     * Reload task stored by showErrorView; retry ignores taps while it is null.
     */
    private Runnable mRetryTask;
    private Handler mHandler = new Handler();

    /**
     * Shows the loading state and runs the stored reload 600 ms later; because the task is kept,
     * each tap schedules it again.
     */
    @OnClick(R.id.retry_text)
    public void retry() {
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }
    /**
     * 接口，传递选中项
     */
    public interface OnBusinessListener {
        void onBusiness(GetBusinessAndDistinctList business);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.business_list_layout, container, false);
        ButterKnife.bind(this, mView);
        showLoadingView();
        // Cast before onViewCreated reads the city id and hotel position id from it; any other
        // host activity throws ClassCastException.
        mHotelLocationListActivity = (HotelLocationListActivity) getActivity();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs onCreateView to have run first, so the activity field is set and mBusinessList is
        // bound.
        mBusinessListAdapter = new BusinessListAdapter(getActivity(), mHotelLocationListActivity.getHotelPositionId());
        mBusinessList.setAdapter(mBusinessListAdapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnBusinessListener.onBusiness(mBusinessListAdapter.getItem(position));
            }
        });
        // The load runs after the adapter is set, because both of its paths add rows to it.
        getBusinessAndDistincet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels an unfinished request, so its callbacks cannot reach views that are about to be
        // unbound.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Removes a reload that was posted but has not run yet, so nothing loads after the view is
        // gone.
        mHandler.removeCallbacks(mRetryTask);
        ButterKnife.unbind(this);
    }

    public void setOnBusinessListener(OnBusinessListener onBusinessListener){
        this.mOnBusinessListener = onBusinessListener;
    }


    /**
     * 获取行政区
     */
    private void getBusinessAndDistincet(){
        // Uses the same key as HotelBusinessListFragment. This class only reads the entry; in the
        // code shown it is written by that fragment's successful network load.
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.cacheKey(mHotelLocationListActivity.getCityId()));
        if (response != null) {
            GetBusinessAndDistinctByNameResponse businessResponse = (GetBusinessAndDistinctByNameResponse)response;
            ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<>();
            GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
            defult.id = "";
            defult.name = getString(R.string.no_limit);
            defult.type = 0;
            businessList.add(defult);
            if(response != null){
                for (GetBusinessAndDistinctList model : businessResponse.businessAndDistinctList){
                    // Keeps only type 3. For example, cached types [2, 3, 3] give [no limit,
                    // second entry, third entry].
                    if (model.type == 3){
                        businessList.add(model);}
                }
            }
            // The overlays are hidden before the rows are added; both steps run in the same call.
            showListView();
            mBusinessListAdapter.addAll(businessList);
        }else{
        GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
        request.cityId = mHotelLocationListActivity.getCityId();
        // On a cache miss, request the data for the activity's current city; the response is used
        // for this list only and is not cached.
        mSubscription = CommonBusinessHelper.getBussDIsName(request).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>() {
            @Override
            public void call(GetBusinessAndDistinctByNameResponse response) {
                ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<>();
                GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
                defult.id = "";
                defult.name = getString(R.string.no_limit);
                defult.type = 0;
                businessList.add(defult);
                // A null response leaves only the "no limit" row in the list.
                if(response != null){
                    for (GetBusinessAndDistinctList model : response.businessAndDistinctList){
                        if (model.type == 3){
                            businessList.add(model);}
                    }
                }
                showListView();
                mBusinessListAdapter.addAll(businessList);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable shows the error panel; any other failure leaves the
                // loading view showing with no retry stored.
                if(throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    Log.e("aaaaaaaaaaa", "787878787878");
                    // The retry task calls this method again, so the cache is checked once more
                    // before any new request.
                    showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
                        @Override
                        public void run() {
                            getBusinessAndDistincet();
                        }
                    });
                }
            }
        });            }
    }
    private void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in,
                            android.R.animator.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The ListView stays visible; each state changes only the loading overlay and the error
     * overlay.
     */
    private void showListView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to the error panel, sets the message and top icon for the code, recolours the texts
     * and stores task for retry.
     */
    private void showErrorView(int code, String msg, Runnable task) {
        showLoadingErrorView();
        switch (code) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);

                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                // For codes other than 2449, 2450 and 2451, msg is shown as given, or the fixed
                // failure text when it is empty.
                msg = StringUtils.isEmpty(msg) ? "获取数据失败" : msg;
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Kept until the next error replaces it, so every retry tap reruns this reload.
        mRetryTask = task;
    }
}
