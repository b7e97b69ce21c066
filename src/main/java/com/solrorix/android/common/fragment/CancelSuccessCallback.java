package com.solrorix.android.common.fragment;

import com.mcxiaoke.bus.Bus;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.adapter.GroupDetailAdapter;

/**
 * A cost center tapped in SelectGroupFragment: it is posted on the Bus, where the passenger
 * screen that opened the picker receives it, and the picker closes.
 */
class CancelSuccessCallback implements GroupDetailAdapter.OnDoneListener {

    private final SelectGroupFragment fragment;

    CancelSuccessCallback(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone(GetCostCenterModel model) {
        // Posted first, so the choice is on the Bus before the picker closes. getActivity() is
        // null once the fragment is detached.
        Bus.getDefault().post(model);
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
