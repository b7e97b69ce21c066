/*
 * Shows cost-center groups in a horizontal RecyclerView above a list of detail entries, and loads
 * groups through ApiClient with costCenterType 1 when the event bus delivers a String equal to
 * this fragment's TAG. Views are bound and the bus registered in onCreateView, adapters and layout
 * managers are built in onViewCreated, and the bus is unregistered in onDestroyView, so events
 * arrive only while the view exists. onGroupSelected redraws the group list and narrows detailList
 * to the entries whose CostCenterGradeId matches the chosen group. GroupDetailAdapter shows those
 * entries together with selectedGroup and the cached user name.
 */
package com.solrorix.android.common.fragment;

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

import com.solrorix.android.R;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.solrorix.android.common.adapter.GroupDetailAdapter;
import com.solrorix.android.common.adapter.GroupsAdapter;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.common.service.CostCenterService;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.widget.AutoNextLineLayoutManager;
import com.solrorix.android.widget.BaseFragment;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

public class ApprovalGroupFragment extends BaseFragment {

    private static final String TAG = "ApprovalGroupFragment";
    @Bind(R.id.group_list)
    RecyclerView mGroupsRecycler;

    @Bind(R.id.show_all_btn)
    View mBtnShowAll;

    @Bind(R.id.group_detail_list)
    RecyclerView mGroupDetailRecycler;
    private GroupsAdapter groupAdapter;
    private CostCenterService costCenterService;
    /**
     * Handed to groupAdapter on every onGroupSelected call; onViewCreated starts it as an empty
     * list.
     */
    ArrayList<GetCostCenterModel> groupList;
    private GroupDetailAdapter detailAdapter;
    /**
     * Last group delivered by the bus; it is set as the detail adapter's current item and passed
     * again with each new detail list.
     */
    GetCostCenterModel selectedGroup;
    private AutoNextLineLayoutManager groupLayoutManager;
    private UserInfoResponse userInfo;
    /**
     * filterDetails iterates this list directly, so it must hold the loaded entries before
     * showDetails runs.
     */
    ArrayList<GetCostCenterModel> detailList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_group_layout,container,false);
        ButterKnife.bind(this, view);

        // Paired with unregister in onDestroyView, so the bus stops calling the receivers below
        // once the view is gone.
        Bus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before any details are shown, because showDetails passes userInfo.userName
        // to the adapter.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());

        groupList = new ArrayList<>();

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupDetailRecycler.setLayoutManager(layoutManager);

        detailAdapter = new GroupDetailAdapter(getActivity());
        detailAdapter.setOnDoneListener(new DetailClickListener(this));
        detailAdapter.setOnSelectListener(new DetailSelectListener(this));

        mGroupDetailRecycler.setAdapter(detailAdapter);

        // The layout manager is given the display width in pixels, and collapse() puts it in the
        // collapsed state that showAllGroup later expands.
        groupLayoutManager = new AutoNextLineLayoutManager(getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
        groupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupLayoutManager.collapse();
        mGroupsRecycler.setLayoutManager(groupLayoutManager);

        groupAdapter = new GroupsAdapter(getActivity());
        groupAdapter.setOnClickDoneListener(new GroupSelectListener(this));

        mGroupsRecycler.setAdapter(groupAdapter);
        initLoadingView(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(),R.color.blue));
    }

    private void loadGroups() {
        GetPublicCorpCostCenterInfoRequest request = new GetPublicCorpCostCenterInfoRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getActivity());
        // This screen sends costCenterType 1 and no uid, whereas SelectGroupFragment sends 0 plus
        // the user's uid.
        request.costCenterType = 1;
        ApiClient.getCostCenterInfo(request).subscribe(new LoadSuccessCallback(this), new LoadErrorCallback(this));
    }

    /**
     * Re-sets the group adapter from groupList before showing details, so the group row is redrawn
     * and the detail list follows the chosen group.
     */
    public void onGroupSelected(GetCostCenterModel groupId) {
        groupAdapter.setData(groupList);
        groupAdapter.notifyDataSetChanged();
        showDetails(groupId);
    }

    /**
     * Expands every row in the layout manager, then notifies the adapter so the rows are laid out
     * again in expanded form.
     */
    @OnClick(R.id.show_all_btn) public void showAllGroup() {
        groupLayoutManager.expandAll();
        groupAdapter.notifyDataSetChanged();
    }


    public void showDetails(GetCostCenterModel groupId) {

        ArrayList<GetCostCenterModel> filteredDetails = filterDetails(groupId);
        // An empty result clears the adapter rather than calling setData, so no details from the
        // previously chosen group remain on screen.
        if(filteredDetails.size() == 0) {
            detailAdapter.clearData();
            detailAdapter.notifyDataSetChanged();
        }else {
            detailAdapter.setData(filteredDetails, selectedGroup, userInfo.userName);
            detailAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Keeps the detail entries whose CostCenterGradeId equals the given group's CostCenterListId;
     * with a null group it keeps those whose CostCenterGradeId is 0. For example, a group with
     * CostCenterListId 7 yields every entry with CostCenterGradeId 7, in detailList order.
     */
    public ArrayList<GetCostCenterModel> filterDetails(GetCostCenterModel groupId) {

        ArrayList<GetCostCenterModel> details = new ArrayList<>();
        for(GetCostCenterModel group : detailList) {
            if(groupId == null) {
                if(group.CostCenterGradeId == 0) {
                    details.add(group);
                }
            } else if(groupId.CostCenterListId == group.CostCenterGradeId){
                details.add(group);
            }
        }
        return details;
    }

    @Override
    public void onDestroyView() {
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Marks the received group as current in the detail adapter; the next showDetails also passes
     * it to setData.
     */
    @BusReceiver
    public void onSelectedGroupReceived(GetCostCenterModel group) {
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
