/*
 * Holds plate region strings in an ArrayAdapter and draws each one as a text cell; at most one
 * position at a time is highlighted, with white text on the parking colour.
 */
package com.solrorix.android.epark.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;

/**
 * The plate regions (province short names) of the region grid; the selected one is highlighted.
 */
public class RegionAdapter extends ArrayAdapter<String> {

    /**
     * -1 matches no position, so nothing is highlighted until a region is chosen.
     */
    private int selectedPosition = -1;

    public RegionAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own layout and never uses the default
        // one.
        super(context, 0);
    }

    /**
     * This only stores the index; the grid redraws after notifyDataSetChanged, which
     * RegionItemClickListener calls right after this.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.park_region_item, parent, false);
        }
        TextView regionText = (TextView) convertView.findViewById(R.id.region_text);
        regionText.setText(getItem(position));
        boolean selected = position == selectedPosition;
        // Both states are set on every call because a recycled cell may still carry the highlight
        // of another position.
        regionText.setSelected(selected);
        regionText.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.dark_gray));
        regionText.setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.parking_normal : R.color.white));
        return convertView;
    }
}
