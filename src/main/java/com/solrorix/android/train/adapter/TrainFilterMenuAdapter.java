/*
 * Shows the labels of a string-array resource as radio rows and reports the position of a tapped
 * row to a listener as the filter type. The current filter is stored as a row position: the
 * constructor sets it, and a tap updates it before the callback fires. getView ticks the row
 * matching it, so the tick follows a tap when the rows are next drawn.
 */
package com.solrorix.android.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.widget.RadioButton;

/**
 * Filter menu of the train list, with three fixed entries in the order TrainListAdapter.filter
 * reads them: 0 all trains, 1 high-speed (G, D, C) and 2 the other trains.
 */
public class TrainFilterMenuAdapter extends ArrayAdapter<String> {

    /**
     * Kept to inflate the rows in getView.
     */
    Context context;
    /**
     * The position of the ticked row. Filter types and row positions must be the same numbers,
     * because one is used as the other.
     */
    int currentFilterType;
    OnItemSelectedListener onItemSelectedListener;

    public TrainFilterMenuAdapter(Context context, int filterType) {
        // The resource id is 0 because getView inflates its own row layout instead of the
        // superclass's.
        super(context, 0);
        this.context = context;
        currentFilterType = filterType;
        String[] filterLabels = context.getResources().getStringArray(R.array.array_train_filter);
        addAll(filterLabels);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row gets a holder stored in its tag; a recycled row reuses it, which avoids
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(getItem(position));
        // Only the row of the current filter is ticked; recycled rows are cleared.
        holder.radio.setChecked(position == currentFilterType);

        // The listener is set again on each bind, so a recycled row reports its current position
        // rather than an old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDone(position);
            }
        });
        return convertView;
    }

    /**
     * Records the tapped position as the current filter, then notifies the listener if one is set.
     */
    private void selectDone(int position) {
        currentFilterType = position;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.OnItemSelected(currentFilterType);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public static interface OnItemSelectedListener {
        void OnItemSelected(int filterType);
    }

    static class ViewHolder {
        TextView text;
        RadioButton radio;
    }
}
