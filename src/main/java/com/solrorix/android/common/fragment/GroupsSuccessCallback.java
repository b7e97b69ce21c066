/*
 * Rx success handler for SelectGroupFragment's cost center load. Nothing happens once the fragment
 * is detached. A null or empty list keeps the loading fragment and shows the no-cost-center text
 * in it. Otherwise the adapter gets the list with the fragment's selectedGroup and user name, the
 * list is redrawn, and the overlay is removed.
 */
package com.solrorix.android.common.fragment;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.solrorix.android.fragment.LoadingFragment;

import rx.functions.Action1;

/**
 * SelectGroupFragment's answer to the cost center request: the list replaces the loading view, or
 * the loading view says there is none.
 */
class GroupsSuccessCallback implements Action1<GetPublicCorpCostCenterInfoResponse> {

    private final SelectGroupFragment fragment;

    GroupsSuccessCallback(SelectGroupFragment fragment) {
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
        // setData does not redraw by itself, so notifyDataSetChanged follows. The overlay is
        // removed last, so it covers the list until the adapter is refreshed.
        fragment.detailAdapter.setData(response.costCenters, fragment.selectedGroup, fragment.userInfo.userName);
        fragment.detailAdapter.notifyDataSetChanged();
        fragment.removeLoadingFragment();
    }
}
