package com.solrorix.android.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter over a string array (card types, name types). The closed spinner shows the label
 * in front of the chosen value; the drop-down rows show the values alone.
 */
public class LabelUserTypeSpinnerAdapter extends ArrayAdapter<String> {
    String label;

    public LabelUserTypeSpinnerAdapter(Context context, String label, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.label = label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // A null label shows the value alone. Only the closed view gets the label; drop-down rows
        // come from the inherited getDropDownView.
        view.setText((label == null ? "" : label) + getItem(position));
        return view;
    }
}
