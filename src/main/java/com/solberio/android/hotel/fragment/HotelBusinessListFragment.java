/*
 * Lists a city's business area entries for the hotel destination picker, with a loading panel and
 * an error panel. onCreateView binds the views and shows loading. onViewCreated then attaches a
 * BusinessListAdapter and calls loadBusinessList. That method fills the list from a cached
 * BusinessDistinctCache, or without a cache sends a BusinessListRequest to separate response and
 * error listeners. showError stores a retry action that retry runs 600 ms later, and onDestroyView
 * cancels it before unbinding the views. The host must be a HotelLocationListActivity.
 */
package com.solberio.android.hotel.fragment;

import android.app.Activity;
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

//酒店目的地选择--商圈选择页
public class HotelBusinessListFragment extends Fragment {
    public static final String TAG = "HotelBusinessListFragment";

    /**
     * Set through setListener and null until then.
     */
    OnBusinessSelectedListener listener;

    @Bind(R.id.businessitem)
    ListView mBusinessList;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;

    //刷新重新加载
    @OnClick(R.id.retry_text)
    public void retry() {
        // Clicks before any showError call do nothing because retryAction is still null. The
        // loading panel appears at once and the action runs 600 ms later.
        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }
    }

    BusinessListAdapter adapter ;
    HotelLocationListActivity activity ;
    /**
     * The same Handler posts and cancels the retry, so removeCallbacks in onDestroyView can find a
     * pending post.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the application's ref watcher.
        SolberioApplication.getRefWatcher(getActivity()).watch(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.business_list_layout, container, false);

        mBusinessList = (ListView) layout.findViewById(R.id.businessitem);
        // This cast throws ClassCastException if the host is another activity type.
        activity = (HotelLocationListActivity) getActivity();

        ButterKnife.bind(this,layout);//绑定 butterknife
        showLoading();//加载中状态
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Depends on activity having been set in onCreateView.
        adapter = new BusinessListAdapter(getActivity(),activity.getHotelPositionId());

        mBusinessList.setAdapter(adapter);
        mBusinessList.setOnItemClickListener(new BusinessItemClickListener(this));

        loadBusinessList();//加载网络数据
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending retry so it cannot run after unbind sets the view fields to null.
        handler.removeCallbacks(retryAction);
        ButterKnife.unbind(this);
    }

    public void setListener(OnBusinessSelectedListener listener) {
        this.listener = listener;
    }

    final void loadBusinessList() {

        // The cache key is the class name. A null result sends the network request in the else
        // branch.
        BaseResponse response =   UserInfoManager.getInstance().getCachedResponse(BusinessDistinctCache.class.getName());// 获取服务器缓存商圈地址

        if(response != null){
            //获取到商圈数据
            BusinessDistinctCache bus = (BusinessDistinctCache) response;

            ArrayList<GetBusinessAndDistinctList> listDis = new ArrayList();
            GetBusinessAndDistinctList dis1 = new GetBusinessAndDistinctList();
            // The first row is always a no-limit entry with an empty id and type 0.
            dis1.id = "";
            dis1.name = getString(R.string.no_limit);
            dis1.type = 0;
            listDis.add(dis1);

            //商圈数据
            for(GetBusinessAndDistinctList res : bus.businessList){
                // Keeps only type 2 entries. For example, cached types 2, 3, 2 give three rows: no
                // limit plus the two type 2 entries.
                if(res.type == 2){
                    listDis.add(res);
                }
            }
            adapter.addAll(listDis);
            hideStatus();
        }else {
            BusinessListRequest busReques = new BusinessListRequest();
            busReques.cityId = activity.getCityId();
            // This branch does not call hideStatus. Both listeners receive this fragment.
            ApiService.createRequest(busReques).send(new BusinessListResponseListener(this),new BusinessListErrorListener(this));

        }
    }

    /**
     * Hides both the loading and the error panels.
     */
    final void hideStatus() {
        mLoadingView.setVisibility(View.GONE);//加载状态隐藏
        mErrorLayout.setVisibility(View.GONE);//错误信息隐藏
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showErrorLayout() {//显示错误信息
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Null until showError runs, and replaced on each later call.
     */
    private Runnable retryAction;

    /**
     * Codes 2449, 2450 and 2451 get fixed texts and icons. Any other code shows msg, or the fixed
     * failure text when msg is empty. For example, error 0 with an empty msg shows that fallback
     * text with the network error icon.
     */
    final void showError(int error, String msg, Runnable retry) {//错误信息设置

        showErrorLayout();

        switch (error) {//具体类型错误
            case 2449://无网络
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2450://网络超时
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451://请求状态异常
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                mErrorText.setText(StringUtils.isEmpty(msg) ? "获取数据失败" : msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }
        // Colors and retry visibility are set on every call, whatever the code.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        retryAction = retry;
    }


    public interface OnBusinessSelectedListener {
        void onSelected(GetBusinessAndDistinctList business);
    }

}
