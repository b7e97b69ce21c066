package com.solrorix.android.common.fragment;

import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.adapter.GroupDetailAdapter;

/**
 * A cost center row tapped in ApprovalGroupFragment opens it: it joins the group path and its
 * sub-entries are listed.
 */
class DetailClickListener implements GroupDetailAdapter.OnDoneListener {

    private final ApprovalGroupFragment fragment;

    DetailClickListener(ApprovalGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(GetCostCenterModel model) {
        // Added to the path before onGroupSelected runs, so that call already sees the tapped
        // group as the last entry.
        fragment.groupList.add(model);
        fragment.onGroupSelected(model);
    }
}
