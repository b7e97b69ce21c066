/*
 * Binds each HotelCommentListModel to a hotel_comment_item row, reusing recycled rows through a
 * ViewHolder kept in the row's tag so the three TextViews are looked up once per inflated row, not
 * on every bind.
 */
package com.solrorix.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelCommentListModel;

/**
 * One row per hotel comment: the overall rating, the date and the text.
 */
public class HotelCommentAdapter extends ArrayAdapter<HotelCommentListModel> {

    private Context context;

    /**
     * The 0 layout resource is never used because getView inflates rows itself; the items live in
     * the ArrayAdapter's own list.
     */
    public HotelCommentAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle: one is inflated without attaching
        // it to parent (the list attaches it) and its holder is stored in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_comment_item, parent, false);
            holder = new ViewHolder();
            holder.rating = (TextView) convertView.findViewById(R.id.rate);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelCommentListModel model = getItem(position);
        // overallRating is placed into the hotel_comment_rating format string; the date and the
        // text are shown as the model holds them.
        holder.rating.setText(String.format(context.getString(R.string.hotel_comment_rating), model.overallRating));
        holder.date.setText(model.createDate);
        holder.content.setText(model.content);
        return convertView;
    }

    static class ViewHolder {
        TextView rating;
        TextView date;
        TextView content;
    }
}
