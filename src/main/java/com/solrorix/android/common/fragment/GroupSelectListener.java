package com.solrorix.android.common.fragment;

import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.adapter.GroupsAdapter;

/**
 * A group of the path tapped in ApprovalGroupFragment: the path is cut back to it and its
 * entries are listed.
 */
class GroupSelectListener implements GroupsAdapter.OnClickDoneListener {

    private final ApprovalGroupFragment fragment;

    GroupSelectListener(ApprovalGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickDone(GetCostCenterModel model) {
        // indexOf gives -1 for a model not in the path, and the loop then empties the path.
        int index = fragment.groupList.indexOf(model);
        // Drops every group after the tapped one, so the path ends at it.
        while (fragment.groupList.size() > index + 1) {
            fragment.groupList.remove(fragment.groupList.size() - 1);
        }
        fragment.onGroupSelected(model);
    }
}
