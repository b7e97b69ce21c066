/*
 * Builds its list of times each time the view is created, from the day given to setDateTime. That
 * setter must be called before the view is created, or the title and the today filter are skipped.
 * A tapped time and a cancel both go out through listeners set by the host; with no listener set,
 * the tap does nothing. The fragment never hides itself; the host does that, as PickCarActivity's
 * listeners do.
 */
package com.solrorix.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Time picker of the parking screens: the half hours of the given day ("HH:mm"), on today only
 * those still ahead. A tapped time is handed with the day to the confirm listener.
 */
public class ParkTimeFragment extends Fragment {

    public static final String TAG = "ParkTimeFragment";
    /**
     * This is the step between offered times: 24*60/30 gives 48 entries for a full day.
     */
    static final int SLOT_MINUTES = 30;

    /**
     * This is the day the picker is for. When it is null, the picker shows no title and every slot
     * of the day, and null is handed to the confirm listener as is.
     */
    DateTime dateTime;
    OnConfirmListener confirmListener;
    OnCancelListener cancelListener;

    public interface OnConfirmListener {
        void onConfirm(DateTime date, String time);
    }

    public interface OnCancelListener {
        void onCancelCall();
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_time_layout, container, false);
        TextView title = (TextView) view.findViewById(R.id.park_time_title);
        if (dateTime != null) {
            title.setText(String.format(getString(R.string.park_select_time_of), DateUtils.formatDate(DateUtils.toDate(dateTime))));
        }
        // The list is final so the click handler can map a grid position back to the same string
        // the grid shows.
        final ArrayList<String> times = buildTimes();
        GridView grid = (GridView) view.findViewById(R.id.park_time_grid);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.park_time_item, R.id.park_time_text, times));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (confirmListener != null) {
                    // The position indexes times directly because the grid adapter was built on
                    // that same list.
                    confirmListener.onConfirm(dateTime, times.get(position));
                }
            }
        });
        view.findViewById(R.id.park_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancelCall();
                }
            }
        });
        return view;
    }

    /**
     * Every half hour of the day; for today only the ones after now, e.g. at 14:10 the list starts
     * at 14:30.
     */
    ArrayList<String> buildTimes() {
        // A value of 0 lets every slot through on any day other than today.
        int firstMinute = 0;
        if (dateTime != null && dateTime.isSameDayAs(DateTime.today(TimeZone.getDefault()))) {
            Calendar now = Calendar.getInstance();
            // The +1 drops the slot that equals the current minute. At 14:30, firstMinute is 871,
            // so 14:30 (870) is skipped and the list starts at 15:00. After 23:30 today, the list
            // is empty.
            firstMinute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1;
        }
        ArrayList<String> times = new ArrayList<>();
        // The minute runs 0, 30, and so on up to 1410; each kept value prints as HH:mm, e.g. 570
        // becomes 09:30.
        for (int minute = 0; minute < 24 * 60; minute += SLOT_MINUTES) {
            if (minute >= firstMinute) {
                times.add(String.format("%02d:%02d", minute / 60, minute % 60));
            }
        }
        return times;
    }
}
