/*
 * Shows cost-center groups in two lists: a wrapping horizontal row of groups, and a vertical list
 * of the children of a chosen group. The view is inflated and registered on the event bus in
 * onCreateView, wired to adapters in onViewCreated, and unregistered in onDestroyView. A String
 * bus event equal to TAG starts loadGroups, whose handlers receive this fragment. refreshGroupList
 * then pushes allGroups to the row, and filterChildGroups picks the detail entries out of
 * costCenters. GetCostCenterModel bus events only change the highlighted item.
 */
package com.solberio.android.common.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solberio.android.R;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.comm.GetCostCenterModel;
import com.solberio.android.business.comm.CostCenterRequest2;
import com.solberio.android.common.adapter.CostCenterAdapter;
import com.solberio.android.common.adapter.GroupAdapter;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.common.controller.GroupController;
import com.solberio.android.manager.AccountHelper;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.widget.AutoNextLineLayoutManager;
import com.solberio.android.widget.BaseFragment;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class ApprovalGroupFragment extends BaseFragment {

  private static final String TAG = "ApprovalGroupFragment";

  @Bind(R.id.group_list) RecyclerView mGroupsRecycler;
  @Bind(R.id.show_all_btn) View mBtnShowAll;
  @Bind(R.id.group_detail_list) RecyclerView mGroupDetailRecycler;

  private GroupController groupController;
  private AutoNextLineLayoutManager groupLayoutManager;
  private GroupAdapter groupAdapter;
  private CostCenterAdapter detailAdapter;

  ArrayList<GetCostCenterModel> allGroups;
  ArrayList<GetCostCenterModel> costCenters;
  GetCostCenterModel selectedGroup;

  private UserInfoResponse userInfo;

  /**
   * Switches the group row's layout manager from the collapsed mode set in onViewCreated to
   * expanded, then notifies the adapter so the row is laid out again.
   */
  @OnClick(R.id.show_all_btn) public void showAllGroup() {
    groupLayoutManager.expand();
    groupAdapter.notifyDataSetChanged();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.approval_group_layout, container, false);
    ButterKnife.bind(this, view);

    // Registered here and unregistered in onDestroyView, so bus events reach the fragment only
    // while its view exists.
    Bus.getDefault().register(this);

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    userInfo = UserInfoManager.getInstance().getUserInfo(getActivity());
    allGroups = new ArrayList<>();

    MyLayoutManager detailLayoutManager = new MyLayoutManager(getActivity());
    mGroupDetailRecycler.setLayoutManager(detailLayoutManager);
    detailAdapter = new CostCenterAdapter(getActivity());
    detailAdapter.setListener(new DetailClickListener(this));
    detailAdapter.setListener(new DetailSelectListener(this));
    mGroupDetailRecycler.setAdapter(detailAdapter);

    // The layout manager is given the full display width and starts collapsed until showAllGroup
    // expands it.
    groupLayoutManager = new AutoNextLineLayoutManager(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
    groupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    groupLayoutManager.collapse();
    mGroupsRecycler.setLayoutManager(groupLayoutManager);
    groupAdapter = new GroupAdapter(getActivity());
    groupAdapter.setListener(new GroupClickListener(this));
    mGroupsRecycler.setAdapter(groupAdapter);

    // The TAG given here is the same string onRefreshEvent matches before loading.
    initLoadingLayout(R.id.loading_layout, ApprovalGroupFragment.TAG, ContextCompat.getColor(getActivity(), R.color.blue));
  }

  private void loadGroups() {
    CostCenterRequest2 request = new CostCenterRequest2();
    request.token = AccountHelper.getToken(this.getActivity());
    // Group type 1 with no user id, unlike SelectGroupFragment, which sends type 0 and the user's
    // uid.
    request.groupType = 1;
    ApiService.getCostCenter(request).subscribe(new ApprovalGroupResponseHandler(this), new ApprovalGroupErrorHandler(this));
  }

  public void refreshGroupList(GetCostCenterModel pre) {
    groupAdapter.setData(allGroups);
    groupAdapter.notifyDataSetChanged();
    showDetailList(pre);
  }

  /**
   * An empty filter result clears the adapter instead of passing an empty list. Otherwise the
   * adapter also gets the current selection and the user name, so userInfo must already be loaded.
   */
  public void showDetailList(GetCostCenterModel account) {
    ArrayList<GetCostCenterModel> list = filterChildGroups(account);
    if (list.size() == 0) {
      detailAdapter.clear();
      detailAdapter.notifyDataSetChanged();
    } else {
      detailAdapter.setData(list, selectedGroup, userInfo.userName);
      detailAdapter.notifyDataSetChanged();
    }
  }

  /**
   * 无上级时返回顶级（CostCenterGradeId 为 0）的项，否则返回其下级项
   */
  public ArrayList<GetCostCenterModel> filterChildGroups(GetCostCenterModel account) {
    // Reads costCenters, which this class never assigns, so it must be filled before any call.
    // Example: an account whose CostCenterListId is 5 keeps every item whose CostCenterGradeId is
    // 5, in list order. An empty costCenters gives an empty list.
    ArrayList<GetCostCenterModel> filtered = new ArrayList<>();
    for (GetCostCenterModel item : costCenters) {
      if (account == null) {
        if (item.CostCenterGradeId==0) {
          filtered.add(item);
        }
      } else {
        if (account.CostCenterListId==item.CostCenterGradeId) {
          filtered.add(item);
        }
      }
    }
    return filtered;
  }

  @Override public void onDestroyView() {
    Bus.getDefault().unregister(this);
    super.onDestroyView();
  }

  @BusReceiver public void onSelectedGroupEvent(GetCostCenterModel pre) {
    this.selectedGroup = pre;
    // Only marks the selection; the detail list's contents are not refiltered.
    detailAdapter.setSelected(selectedGroup);
    detailAdapter.notifyDataSetChanged();
  }

  @BusReceiver public void onRefreshEvent(String source) {
    if (TAG.equals(source)) {
      loadGroups();
    }
  }
}
