/*
 * Lists a city's administrative district entries for the hotel destination picker, over the same
 * layout and loading and error panels as the business list. onCreateView binds the views, shows
 * loading and stores the host activity. onViewCreated attaches a BusinessListAdapter and calls
 * loadCantonList. That method uses a cached BusinessDistinctCache when present, or sends a
 * BusinessListRequest to separate response and error listeners. showError saves a retry action
 * that retry posts 600 ms later, and onDestroyView cancels it before the views are unbound.
 */
package com.solberio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.SolberioApplication;
import com.solberio.android.R;
import com.solberio.android.business.comm.BusinessDistinctCache;
import com.solberio.android.business.comm.BusinessListRequest;
import com.solberio.android.business.comm.GetBusinessAndDistinctList;
import com.solberio.android.model.BaseResponse;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.common.adapter.BusinessListAdapter;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.util.StringUtils;
import com.solberio.android.hotel.activity.HotelLocationListActivity;

import java.util.ArrayList;

/**
 * Description : 行政区选择fragment
 */
public class HotelCantonListFragment extends Fragment {
    @Bind(R.id.businessitem)
    ListView mBusinessList ;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;

    public static final String TAG = "HotelCantonListFragment";
    /**
     * Created in onViewCreated and filled by loadCantonList.
     */
    BusinessListAdapter adapter;
    /**
     * Assigned through setListener and null until then.
     */
    OnCantonSelectedListener listener;
    /**
     * Cast from the host in onCreateView; a host of another type throws ClassCastException.
     */
    HotelLocationListActivity activity;
    /**
     * Posts delayed retries; onDestroyView uses the same instance to remove a pending one.
     */
    private Handler handler = new Handler();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called when a fragment is no longer in use.  This is called after
     * {@link #onStop()} and before {@link #onDetach()}.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Passes the destroyed fragment to the application's ref watcher.
        SolberioApplication.getRefWatcher(getActivity()).watch(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.business_list_layout,container,false);

        ButterKnife.bind(this,layout);
        showLoading();
        activity= (HotelLocationListActivity) getActivity();

        return layout ;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs activity, which onCreateView sets, to read the position id.
        adapter = new BusinessListAdapter(getActivity(),activity.getHotelPositionId());

        mBusinessList.setAdapter(adapter);

        // Item clicks go to CallPhoneListener, which is built with this fragment.
        mBusinessList.setOnItemClickListener(new CallPhoneListener(this));

        loadCantonList(); //获取网络数据

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a queued retry so it cannot run once unbind has nulled the view fields.
        handler.removeCallbacks(retryAction);
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.retry_text)
    public void retry() {
        // Clicks are ignored until showError has stored a retry action. Loading is shown at once
        // and the action runs after 600 ms.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction,600);
        }
    }

    public void setListener(OnCantonSelectedListener listener) {
        this.listener = listener;
    }


    final void loadCantonList() {
        // The cache is looked up under the class name. A null result sends the network request
        // instead.
        BaseResponse response =   UserInfoManager.getInstance().getCachedResponse(BusinessDistinctCache.class.getName());// 获取服务器缓存商圈地址

        if(response != null){
            //获取到商圈数据
            BusinessDistinctCache bus = (BusinessDistinctCache) response;

            ArrayList<GetBusinessAndDistinctList> listDis = new ArrayList();
            GetBusinessAndDistinctList dis1 = new GetBusinessAndDistinctList();
            // The first row is a no-limit entry with an empty id and type 0.
            dis1.id = "";
            dis1.name = getString(R.string.no_limit);
            dis1.type = 0;
            listDis.add(dis1);
            if (response != null) {

                //行政区数据
                for(GetBusinessAndDistinctList res : bus.businessList){
                    // Keeps only type 3 entries. For example, cached types 2, 3, 3 give three
                    // rows: no limit plus the two type 3 entries.
                    if(res.type == 3){
                        listDis.add(res);
                    }
                }
            }
            // Here the panels are hidden before the rows are added, the reverse of the business
            // list fragment; either order ends with both panels hidden.
            hideStatus();
            adapter.addAll(listDis);

        }else {
            BusinessListRequest busReques = new BusinessListRequest();
            busReques.cityId = activity.getCityId();
            // Nothing here changes the panels, so loading stays visible. Both listeners receive
            // this fragment.
            ApiService.createRequest(busReques).send(new CantonListResponseListener(this),new CantonListErrorListener(this));

        }
    }


    public interface OnCantonSelectedListener {
        void onSelected(GetBusinessAndDistinctList canton);
    }

    private void removeLoadingFragment() {
        // Looks for a fragment tagged LoadingFragment. When none is found, nothing happens.
        Fragment loadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (loadingFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity state
            // has been saved.
            getFragmentManager().beginTransaction().setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .remove(loadingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hides the loading and error panels together.
     */
    final void hideStatus() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Shows loading and hides any error panel, so the two never show at once.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showErrorLayout() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Null until the first showError call; each call replaces it.
     */
    private Runnable retryAction;

    /**
     * Codes 2449, 2450 and 2451 get fixed texts and icons. Other codes show msg, or the fixed
     * failure text when msg is empty. For example, error 0 with a null msg shows that fallback
     * text with the network error icon.
     */
    final void showError(int error, String msg, Runnable retry) {
        showErrorLayout();

        switch (error) {
            case 2449://网络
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
                mErrorText.setText(StringUtils.isEmpty(msg) ? "获取数据失败" : msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }
        // Colors and retry visibility are applied on every call, whatever the code.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        retryAction = retry;
    }
}
