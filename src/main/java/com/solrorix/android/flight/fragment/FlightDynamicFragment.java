/*
 * Shows the flight status search screen and passes taps on its search button to a listener set
 * from outside; the fragment itself holds no search state.
 */
package com.solrorix.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.squareup.leakcanary.RefWatcher;

/**
 * 航班动态
 */
public class FlightDynamicFragment extends Fragment {
    public static final String TAG = "FlightDynamicFragment";

    OnConfirmedListener mOnConfirmedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flight_dynamic, container, false);

        RippleView myTextViewBtn = (RippleView) view.findViewById(R.id.dynamic_search_btn);
        // The listener is called once the ripple effect completes, not on the first touch. With no
        // listener set, the tap does nothing.
        myTextViewBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary, which reports it if it is not garbage
        // collected afterwards.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }


    /**
     * Replaces any earlier listener; passing null stops notifications because of the null check on
     * tap.
     */
    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    public interface OnConfirmedListener {
        void onConfirmed();
    }
}
