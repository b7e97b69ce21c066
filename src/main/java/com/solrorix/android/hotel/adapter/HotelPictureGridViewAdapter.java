/*
 * Fills a grid with HotelImageModel items: each cell shows the picture's name and the image
 * Picasso loads from imageUrl, with place_holder shown while loading and when loading fails. Cells
 * are recycled through a ViewHolder in the view tag, and every bind replaces the cell's click
 * listener, so a tap reports the model the cell shows now, not the one a recycled cell held
 * before.
 */
package com.solrorix.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelImageModel;
import com.squareup.picasso.Picasso;

/**
 * Grid of hotel pictures with their names; a tap hands the picture to OnClickItemListener.
 */
public class HotelPictureGridViewAdapter extends ArrayAdapter<HotelImageModel> {

    private Context context;
    /**
     * Optional; while it is null, taps on cells do nothing.
     */
    private OnClickItemListener onClickItemListener;

    public HotelPictureGridViewAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        onClickItemListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_picture_grid_item, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.picture_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HotelImageModel model = getItem(position);
        holder.name.setText(model.imageName);
        // Loading into a recycled ImageView makes Picasso drop that view's earlier pending load,
        // so a cell scrolled into reuse does not end up showing an older picture.
        Picasso.with(context).load(model.imageUrl).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.image);
        // model is final so this anonymous listener can capture the item of this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so one set after the grid was drawn
                // still gets the taps.
                if (onClickItemListener != null) {
                    onClickItemListener.setOnClickItem(model);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
    }

    public interface OnClickItemListener {
        void setOnClickItem(HotelImageModel model);
    }
}
