/*
 * ArrayAdapter of business areas or districts drawn with the platform simple_list_item_1 row.
 * selectId is compared with each item's id on every getView, and setSelectId does not notify, so
 * the caller must call notifyDataSetChanged to recolour visible rows.
 */
package com.solrorix.android.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetBusinessAndDistinctList;

/**
 * Lists business areas or districts by name; the row whose id equals the selected id is shown in
 * blue.
 */
public class BusinessListAdapter extends ArrayAdapter<GetBusinessAndDistinctList> {

    private Context context;
    private String selectId;

    public BusinessListAdapter(Context context, String selectId) {
        // Resource 0 is passed because getView inflates its own row, so ArrayAdapter's default
        // view path is not used.
        super(context, 0);
        this.context = context;
        this.selectId = selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row brings its ViewHolder along, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GetBusinessAndDistinctList model = getItem(position);
        holder.name.setText(model.name);
        // A null selected id matches the "no limit" row, whose id is "".
        String current = selectId == null ? "" : selectId;
        // Each branch sets a colour, so a recycled blue row cannot stay blue for an unselected
        // item. Example: selectId null and item id "" gives blue, while item id "12" gives gray.
        if (current.equals(model.id)) {
            holder.name.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.gray_6));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
