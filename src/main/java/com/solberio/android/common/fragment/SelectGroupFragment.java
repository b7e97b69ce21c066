/*
 * Lists the current user's cost-center groups in one vertical list and highlights the chosen one.
 * The view is inflated and registered on the event bus in onCreateView, the adapter and loading
 * layout are set up in onViewCreated, and the bus registration is dropped in onDestroyView. A
 * String bus event matching TAG triggers loadGroups, whose response handlers receive this
 * fragment. GetCostCenterModel bus events update the highlighted group.
 */
package com.solberio.android.common.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.R;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.GetCostCenterModel;
import com.solberio.android.business.comm.CostCenterRequest2;
import com.solberio.android.common.adapter.CostCenterAdapter;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.manager.AccountHelper;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.widget.BaseFragment;
import com.solberio.android.widget.MyLayoutManager;

public class SelectGroupFragment extends BaseFragment {

  private static final String TAG = "SelectGroupFragment";
  @Bind(R.id.group_list) RecyclerView mGroupListRecycler;
  CostCenterAdapter groupAdapter;

  UserInfoResponse userInfo;
  GetCostCenterModel selectedGroup;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.select_group, container, false);
    ButterKnife.bind(this, view);

    Bus.getDefault().register(this);

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Loaded before any request can run, because loadGroups reads uid from it.
    userInfo = UserInfoManager.getInstance().getUserInfo(this.getActivity());
    MyLayoutManager myLayoutManager = new MyLayoutManager(getActivity());
    mGroupListRecycler.setLayoutManager(myLayoutManager);
    groupAdapter = new CostCenterAdapter(getActivity());
    groupAdapter.setListener(new SelectGroupClickListener(this));
    mGroupListRecycler.setAdapter(groupAdapter);

    initLoadingLayout(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color.blue));
  }

  private void loadGroups() {
    CostCenterRequest2 request = new CostCenterRequest2();
    request.token = AccountHelper.getToken(getActivity());
    // Type 0 together with the user's uid; ApprovalGroupFragment sends type 1 without a user id.
    request.groupType = 0;
    request.userId = userInfo.uid;
    ApiService.getCostCenter(request).subscribe(new SelectGroupResponseHandler(this), new SelectGroupErrorHandler(this));
  }

  @Override public void onDestroyView() {
    Bus.getDefault().unregister(this);
    super.onDestroyView();
  }

  /**
   * Stores the selection and redraws the list; the list data itself is unchanged.
   */
  @BusReceiver public void onSelectedGroupEvent(GetCostCenterModel pre) {
    this.selectedGroup = pre;
    groupAdapter.setSelected(this.selectedGroup);
    groupAdapter.notifyDataSetChanged();
  }

  /**
   * Ignores refresh events whose source is not this fragment's TAG, which is the same tag given to
   * initLoadingLayout.
   */
  @BusReceiver public void onRefreshEvent(String source) {
    if (TAG.equals(source)) {
      loadGroups();
    }
  }
}
