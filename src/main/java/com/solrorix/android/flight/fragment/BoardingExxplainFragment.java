/*
 * Shows a static explanation page: the fragment inflates one layout and keeps no state or
 * listeners.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrorix.android.R;

/**
 * 值机服务说明，盖在填写订单页上（FlightFillOrderActivity.showBoardingExplainFragment）
 */
public class BoardingExxplainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.boarding_explain_fragment, container, false);
    }
}
