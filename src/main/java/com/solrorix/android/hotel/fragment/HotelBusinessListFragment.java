/*
 * Shows a city's entries of type 2, from a business-and-district response, in a list whose first
 * row is always a "no limit" entry, and passes the tapped entry to a listener. onCreateView
 * inflates and binds the views and shows the loading state. onViewCreated then builds the adapter
 * and starts the load. The load reads the in-memory cache first and makes a network request only
 * on a miss. A failed request shows an error panel and stores a task that retry runs again.
 * onDestroyView cancels the pending request and retry and unbinds the views. The host must be a
 * HotelLocationListActivity.
 */
package com.solrorix.android.hotel.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

public class HotelBusinessListFragment extends Fragment {

    public static final String TAG = "HotelBusinessListFragment";

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;


    /**
     * Gets the entry tapped in the list; the click handler calls it with no null check, so
     * setOnBusinessListener must be called before the list can be tapped.
     */
    OnBusinessListener mOnBusinessListener;
    BusinessListAdapter mBusinessListAdapter;
    /**
     * Host activity set in onCreateView; it supplies the city id for the cache key and request,
     * and the hotel position id for the adapter.
     */
    HotelLocationListActivity mHotelLocationListActivity;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.businessitem)
    ListView mBusinessList;

    /**
     * Set by showErrorView to a task that reloads the list; retry does nothing while it is null.
     */
    private Runnable mRetryTask;
    /**
     * The running network request; onDestroyView cancels it so a late response cannot touch views
     * that were unbound.
     */
    private Subscription mSubscription;
    private Handler mHandler = new Handler();
    /**
     * Shows the loading state right away and runs the stored task 600 ms later. The task is never
     * cleared, so each later tap schedules the same reload again.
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
        /**
         * In each load the list is built with the "no limit" entry first (id "", type 0), so a tap
         * on it passes that entry.
         */
        void onBusiness(GetBusinessAndDistinctList business);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary watches this fragment after destroy and reports it if it is still reachable
        // later.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // framework attaches the returned view.
        View mView = inflater.inflate(R.layout.business_list_layout, container, false);
        mBusinessList = (ListView) mView.findViewById(R.id.businessitem);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mHotelLocationListActivity = (HotelLocationListActivity) getActivity();
        ButterKnife.bind(this, mView);
        // Runs after bind, because mLoadingView and mErrorLayout are bound fields.
        showLoadingView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on onCreateView having already set mHotelLocationListActivity and bound
        // mBusinessList.
        mBusinessListAdapter = new BusinessListAdapter(getActivity(), mHotelLocationListActivity.getHotelPositionId());
        mBusinessList.setAdapter(mBusinessListAdapter);
        mBusinessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnBusinessListener.onBusiness(mBusinessListAdapter.getItem(position));
            }
        });
        // The load starts only once the adapter exists, because both of its paths add rows to the
        // adapter.
        getBusinessAndDistincet();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a request still in flight, so its callbacks cannot call showListView or
        // showErrorView on fields that unbind is about to null.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        // Removes a retry posted less than 600 ms ago, so a reload cannot start after the view is
        // gone.
        mHandler.removeCallbacks(mRetryTask);
        ButterKnife.unbind(this);
    }

    public void setOnBusinessListener(OnBusinessListener onBusinessListener){
        this.mOnBusinessListener = onBusinessListener;
    }
    /**
     * 获取商圈
     */
    private void getBusinessAndDistincet(){
        // The cache key is the response class name plus the city id, so this entry is shared
        // with HotelCantonListFragment for the same city only.
        ResponseData response = CacheManager.getInstance().getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.cacheKey(mHotelLocationListActivity.getCityId()));
        // On a cache hit the list is filled at once and no request is made.
        if (response != null) {
            GetBusinessAndDistinctByNameResponse businessResponse = (GetBusinessAndDistinctByNameResponse)response;
            ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<>();
            // The "no limit" row always comes first. For example, cached entries of types [2, 3,
            // 2] give [no limit, first entry, third entry].
            GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
            defult.id = "";
            defult.name = getString(R.string.no_limit);
            defult.type = 0;
            businessList.add(defult);
            for (GetBusinessAndDistinctList model : businessResponse.businessAndDistinctList){
                // Keeps only type 2; HotelCantonListFragment filters the same data for type 3.
                if (model.type == 2){
                businessList.add(model);}
            }
            // Fill the adapter, then hide both the loading overlay and the error overlay.
            mBusinessListAdapter.addAll(businessList);
            showListView();
        }else{
        // On a cache miss, request the data for the activity's current city.
        GetBusinessAndDistinctByNameRequest request = new GetBusinessAndDistinctByNameRequest();
        request.cityId = mHotelLocationListActivity.getCityId();
        mSubscription = CommonBusinessHelper.getBussDIsName(request).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>() {
            @Override
            public void call(GetBusinessAndDistinctByNameResponse response) {
                // Caches a non-null response under the same class-name key that is read above.
                if (response != null) {
                    CacheManager.getInstance().putBeanToMemoryCache(GetBusinessAndDistinctByNameResponse.cacheKey(mHotelLocationListActivity.getCityId()), response);
                }
                ArrayList<GetBusinessAndDistinctList> businessList = new ArrayList<>();
                GetBusinessAndDistinctList defult = new GetBusinessAndDistinctList();
                defult.id = "";
                defult.name = getString(R.string.no_limit);
                defult.type = 0;
                businessList.add(defult);
                // A null response still produces a one-row list holding only "no limit", and
                // nothing is cached.
                if(response != null){
                    for (GetBusinessAndDistinctList model : response.businessAndDistinctList){
                        if (model.type == 2){
                            businessList.add(model);}
                    }
                }
                mBusinessListAdapter.addAll(businessList);
                showListView();

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable switches to the error panel; any other failure
                // leaves the loading view showing with no retry task stored.
                if(throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    // The retry task calls this method again, so it checks the cache once more
                    // before it makes a new request.
                    showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
                        @Override
                        public void run() {
                            getBusinessAndDistincet();
                        }
                    });
                }
            }
        });
        }
    }

    /**
     * The ListView itself is never hidden; each state only shows or hides the two overlays laid on
     * top of it.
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
     * Switches to the error panel, sets the message and top icon for the code, and stores task for
     * retry.
     */
    private void showErrorView(int code, String msg, Runnable task) {
        showLoadingErrorView();
        // Codes 2449, 2450 and 2451 get fixed messages. Code 2451 uses the generic error icon, and
        // the other cases use the network-error icon.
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
                // For any other code, msg is shown as given; when StringUtils.isEmpty says it is
                // empty, the fixed failure text is shown instead.
                msg = StringUtils.isEmpty(msg) ? "获取数据失败" : msg;
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        }
        // Colours and the retry text's visibility are reset on every error, whichever branch ran.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Stored last, so the next retry tap runs the reload that this failure came from.
        mRetryTask = task;
    }
}
