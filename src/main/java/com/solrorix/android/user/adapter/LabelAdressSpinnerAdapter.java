package com.solrorix.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.business.account.MyListItem;

import java.util.List;

/**
 * List of provinces, cities or districts (code and name) for the delivery address dialogs. Each
 * row shows the place's name; a place without a name shows the label (what the list is of).
 */
public class LabelAdressSpinnerAdapter extends ArrayAdapter<MyListItem> {
    String label;

    public LabelAdressSpinnerAdapter(Context context, String label, List<MyListItem> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.label = label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are cast straight to TextView. This holds because every row here is
        // simple_list_item_1, whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        MyListItem item = getItem(position);
        // A null or empty name falls back to the label.
        view.setText(item.name == null || item.name.length() == 0 ? label : item.name);
        return view;
    }
}
