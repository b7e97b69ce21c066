/*
 * Shows ContactModel items as two-line rows, name above mobile number, reusing rows the list
 * recycles.
 */
package com.solrorix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.business.account.ContactModel;

/**
 * List of contacts, each row showing the name over the mobile number.
 */
public class ContactAdapter extends ArrayAdapter<ContactModel> {

    public ContactAdapter(Context context) {
        // The resource id 0 is never inflated, because getView builds every row itself.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when none is recycled; a reused row just has its two texts
        // replaced.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ContactModel model = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(model.userName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(model.mobilephone);
        return view;
    }
}
