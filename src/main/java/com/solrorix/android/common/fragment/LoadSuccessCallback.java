/*
 * Rx success handler for ApprovalGroupFragment's cost center load. It does nothing after the
 * fragment has been detached. A null or empty list leaves the loading fragment in place, showing
 * the no-cost-center text.
 */
package com.solrorix.android.common.fragment;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.solrorix.android.fragment.LoadingFragment;

import rx.functions.Action1;

/**
 * ApprovalGroupFragment's answer to the cost center request: all entries are kept, and the
 * top-level ones are listed.
 */
class LoadSuccessCallback implements Action1<GetPublicCorpCostCenterInfoResponse> {

    private final ApprovalGroupFragment fragment;

    LoadSuccessCallback(ApprovalGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(GetPublicCorpCostCenterInfoResponse response) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (response.costCenters == null || response.costCenters.size() == 0) {
            LoadingFragment loadingFragment = fragment.findLoadingFragment();
            if (loadingFragment != null) {
                loadingFragment.showEmptyView(fragment.getString(R.string.no_cost_center), false);
            }
            return;
        }
        // The full response becomes detailList, and the group path is emptied before
        // showDetails(null). A reload therefore starts again from the root and not from a group
        // picked earlier; GroupSelectListener trims this same groupList.
        fragment.detailList = response.costCenters;
        fragment.groupList.clear();
        fragment.showDetails(null);
        fragment.removeLoadingFragment();
    }
}
