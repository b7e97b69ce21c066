/*
 * Shows a list of strings on a wheel and reports the chosen index when the done button is tapped.
 * The host must call setData before the view is created, because onCreateView passes that list to
 * the wheel and selects item 0. A touch above the content panel is reported to
 * OnClickOutsideListener. Hiding or showing the fragment clears or restores a translucent dim on
 * its parent view.
 */
package com.solrorix.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.widget.WheelView;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class WheelViewFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "WheelViewFragment";

    ArrayList<String> dateListView;
    View doneBtn;
    WheelView dateWheelView;
    @Override
    public void onClick(View v) {
        // Only the done button is registered for clicks, and nothing is reported when no
        // OnDateSelectedListener is set. The index refers to the list given to setData.
        if(onDateSelectedListener!=null){
            int position = dateWheelView.getSeletedIndex();
            onDateSelectedListener.onDateSelected(position);
        }
    }

    public interface OnClickOutsideListener{
        void onClickOutside();
    }

    OnClickOutsideListener onClickOutSideListener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_datepicker_fragment_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch whose Y lies above the content panel's top edge counts as outside.
                if (event.getY() < contentView.getTop()){
                    if (onClickOutSideListener != null){
                        onClickOutSideListener.onClickOutside();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's normal handling still
                // applies.
                return false;
            }
        });
        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        dateWheelView = (WheelView) view.findViewById(R.id.date_wheel_view);
        dateWheelView.setOffset(1);
        dateWheelView.setItems(dateListView);
        dateWheelView.setSeletion(0);
        return view;
    }

    /**
     * Stores the reference without copying it. The list is read only in onCreateView, so a later
     * call does not refresh a wheel that is already built.
     */
    public void setData(ArrayList<String> dates){
        dateListView = dates;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutsideListener){
        onClickOutSideListener = onClickOutsideListener;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the parent's background is made fully transparent (alpha 0x00).
        if (hidden){
            if (getView()!=null){
                ViewParent parent = getView().getParent();
                if (parent!=null){
                    ((View)parent).setBackgroundColor(0x00000000);
                }
            }
        }else{
            // When shown again, the parent gets black at alpha 0x33, about 20% opacity, which dims
            // what lies behind it.
            if (getView()!=null){
                ViewParent parent = getView().getParent();
                if (parent!=null){
                    ((View)parent).setBackgroundColor(0x33000000);
                }
            }
        }
    }

    public interface OnDateSelectedListener{
        void onDateSelected(int position);
    }
    /**
     * Receives the selected index; it may be null.
     */
    OnDateSelectedListener onDateSelectedListener;
    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener){
        this.onDateSelectedListener  = onDateSelectedListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary, which reports it if the instance stays
        // reachable.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
