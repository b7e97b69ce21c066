/*
 * Lists the current user's cost-center groups in one RecyclerView through GroupDetailAdapter. The
 * view and bus registration are set up in onCreateView, and the adapter and cached user in
 * onViewCreated. A String event equal to TAG triggers a load with costCenterType 0 and the user's
 * uid, and the bus is unregistered in onDestroyView. A GetCostCenterModel event marks that group
 * as current in the adapter.
 */
package com.solrorix.android.common.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.solrorix.android.common.adapter.GroupDetailAdapter;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.widget.BaseFragment;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class SelectGroupFragment extends BaseFragment{

    private static final String TAG = "SelectGroupFragment";
    @Bind(R.id.group_list)
    RecyclerView mGroupListRecycler;

    GroupDetailAdapter detailAdapter;
    UserInfoResponse userInfo;
    /**
     * Latest group from the bus, mirrored into detailAdapter as its current item.
     */
    GetCostCenterModel selectedGroup;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_group, container, false);
        ButterKnife.bind(this, view);

        Bus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadGroups reads userInfo.uid, so a load request can only be handled after this has run.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupListRecycler.setLayoutManager(layoutManager);
        detailAdapter = new GroupDetailAdapter(getActivity());
        // Only a done listener is set here; unlike ApprovalGroupFragment, no select listener is
        // attached.
        detailAdapter.setOnDoneListener(new CancelSuccessCallback(this));
        mGroupListRecycler.setAdapter(detailAdapter);

        initLoadingView(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(),R.color.blue));
    }

    private void loadGroups() {
        GetPublicCorpCostCenterInfoRequest request = new GetPublicCorpCostCenterInfoRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getActivity());
        request.costCenterType = 0;
        // Sends the cached user's uid, which ApprovalGroupFragment's request leaves unset.
        request.uid = userInfo.uid;
        ApiClient.getCostCenterInfo(request).subscribe(new GroupsSuccessCallback(this), new GroupsErrorCallback(this));
    }

    @Override
    public void onDestroyView() {
        // Paired with register in onCreateView, so no bus events reach a fragment whose view is
        // gone.
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @BusReceiver
    public void onGroupReceived(GetCostCenterModel group) {
        this.selectedGroup = group;
        detailAdapter.setCurrent(selectedGroup);
        detailAdapter.notifyDataSetChanged();
    }

    @BusReceiver
    public void onLoadRequested(String tag) {
        if(TAG.equals(tag)) {
            loadGroups();
        }
    }
}
