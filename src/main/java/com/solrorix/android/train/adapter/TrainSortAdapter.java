/*
 * Presents three sort choices as menu rows, each with an icon and a radio button, and reports the
 * chosen TrainSortEnum to a listener. Labels come from a string array, and each position maps to
 * one sort type. currentSortType decides which row's radio is checked when rows are drawn. Tapping
 * a row updates currentSortType through selectDone and then calls the registered listener, if one
 * is set.
 */
package com.solrorix.android.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.enumtype.TrainSortEnum;
import com.solrorix.android.widget.RadioButton;

public class TrainSortAdapter extends ArrayAdapter<String> {

    /**
     * Indexed by position in getView, so the label array must have no more than three entries.
     */
    private int[] resIds = {R.drawable.ic_take_off, R.drawable.ic_arrive, R.drawable.ic_duration};
    Context context;
    TrainSortEnum currentSortType;
    OnItemSelectedListener onItemSelectedListener;

    public TrainSortAdapter(Context context,TrainSortEnum sortType) {
        super(context, 0);
        this.context = context;
        currentSortType = sortType;
        String[] sortLabels = context.getResources().getStringArray(R.array.array_train_sort);
        // Positions 0, 1 and 2 of this array are tied to depart time, arrive time and duration in
        // getView and selectDone, so its order must match that mapping.
        addAll(sortLabels);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String data = getItem(position);
        holder.text.setText(data);
        holder.text.setCompoundDrawablesWithIntrinsicBounds(resIds[position], 0, 0, 0);

        // Every branch sets the radio explicitly, so a recycled row never keeps an earlier check
        // state.
        if (currentSortType == TrainSortEnum.sortByDepartTime && position == 0) {
            holder.radio.setChecked(true);
        } else if (currentSortType == TrainSortEnum.sortByArriveTime && position == 1) {
            holder.radio.setChecked(true);
        } else if (currentSortType == TrainSortEnum.sortByDuration && position == 2) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // A new listener is set on each call so a recycled row captures its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDone(position);
            }
        });
        return convertView;
    }

    private void selectDone(int position) {
        switch (position) {
            case 0:
                currentSortType = TrainSortEnum.sortByDepartTime;
                break;
            case 1:
                currentSortType = TrainSortEnum.sortByArriveTime;
                break;
            case 2:
                currentSortType = TrainSortEnum.sortByDuration;
                break;
            // Any other position keeps the current sort type, and the listener is still called
            // with it.
            default:
                break;
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.OnItemSelected(currentSortType);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Implemented by the caller to receive the sort type after each row tap.
     */
    public static interface OnItemSelectedListener {
        void OnItemSelected(TrainSortEnum sortType);
    }

    static class ViewHolder {
        TextView text;
        RadioButton radio;
        View content;
    }
}
