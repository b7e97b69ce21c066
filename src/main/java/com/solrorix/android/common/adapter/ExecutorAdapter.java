/*
 * Shows each PersonModel as a row with its userName and one travel policy description, picked by
 * the selectType fixed at construction. getView reuses rows through a ViewHolder kept in the view
 * tag.
 */
package com.solrorix.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.account.PersonModel;

public class ExecutorAdapter extends ArrayAdapter<PersonModel> {

    private Context context;
    private int selectType;

    public ExecutorAdapter(Context context, int selectType) {
        super(context, 0);
        this.context = context;
        this.selectType = selectType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent; later calls reuse this view and its tagged holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.executor_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.policy = (TextView) convertView.findViewById(R.id.policy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PersonModel person = getItem(position);
        holder.name.setText(person.userName);
        // selectType 0 shows the flight policy, 1 the hotel policy, and any other value the train
        // policy.
        if (selectType == 0) {
            holder.policy.setText(person.flightPolicyDesc);
        } else if (selectType == 1) {
            holder.policy.setText(person.hotelPolicyDesc);
        } else {
            holder.policy.setText(person.trainPolicyDesc);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView policy;
    }
}
