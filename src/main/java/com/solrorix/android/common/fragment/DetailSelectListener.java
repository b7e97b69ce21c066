package com.solrorix.android.common.fragment;

import com.mcxiaoke.bus.Bus;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.adapter.GroupDetailAdapter;

/**
 * A cost center chosen with its radio button in ApprovalGroupFragment: it is posted on the Bus,
 * where the fragment marks it and the host screen takes it.
 */
class DetailSelectListener implements GroupDetailAdapter.OnSelectListener {

    private final ApprovalGroupFragment fragment;

    DetailSelectListener(ApprovalGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(GetCostCenterModel model) {
        // Posts only while the fragment is attached. Once getActivity() is null the choice is
        // dropped and no host receives it.
        if (fragment.getActivity() != null) {
            Bus.getDefault().post(model);
        }
    }
}
