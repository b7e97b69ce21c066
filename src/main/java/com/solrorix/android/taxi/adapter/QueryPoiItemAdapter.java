/*
 * Shows AMap PoiItem search results in a RecyclerView, inflating one row layout per holder and
 * picking the text, colour and icon for each item in onBindViewHolder. Callers fill the shared
 * data list through addAll, add and clearData; none of these notify the adapter, so the caller
 * must request a refresh afterwards. An adCode of "location" or "cityName" marks special rows with
 * their own styling. Tapping a row passes its PoiItem, read back from the container's tag, to the
 * OnEditDoneListener if one is set.
 */
package com.solrorix.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.solrorix.android.R;

import java.util.ArrayList;

/**
 * 地点列表 适配器
 *
 */
public class QueryPoiItemAdapter extends RecyclerView.Adapter<QueryPoiItemAdapter.ViewHolder> {
    /**
     * Starts empty, and getData hands out this same list, so edits made through it show at the
     * next bind.
     */
    ArrayList<PoiItem> data = new ArrayList<>();
    Context context;

    public QueryPoiItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflates with a null root, so the row's XML layout params are not resolved against the
     * RecyclerView parent.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新建一个View，convertView
        View convertView = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        //传递convertView构建出ViewHolder实例
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Leaves the holder untouched when there is nothing to show.
        if (data == null || data.size() == 0) {
            return;
        }
        PoiItem model = data.get(position);
        // A "location" marker row gets a blue title, the fixed hotel-address subtitle and the
        // my-location icon.
        if (model.getAdCode() != null && "location".equals(model.getAdCode())) {
            holder.text1.setText(model.toString());
            holder.text1.setTextColor(context.getResources().getColor(R.color.blue));
            holder.text2.setText(context.getString(R.string.hotel_address));
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.my_location));
        } else if (model.getAdCode() != null && "cityName".equals(model.getAdCode())){
            // A "cityName" row shows the city name as its subtitle and the history icon.
            holder.text1.setText(model.toString());
            holder.text2.setText(model.getCityName());
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.location_history));
        } else {
            // Ordinary results use the snippet as subtitle, a dark gray title and the grey marker
            // icon.
            if (model.toString() != null) {
                holder.text1.setText(model.toString());
                holder.text2.setText(model.getSnippet());
                holder.text1.setTextColor(context.getResources().getColor(R.color.dark_gray));
                holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
            }
        }
        // The click handler reads the item from this tag at click time instead of capturing the
        // bind position.
        holder.layoutContainer.setTag(model);
        holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoiItem model = (PoiItem) view.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends to the current list, so repeated calls without clearData accumulate items.
     */
    public void addAll(ArrayList<PoiItem> data) {
        this.data.addAll(data);
    }
    public void add(PoiItem poiItem){
        data.add(poiItem);
    }

    public void clearData() {
        data.clear();
    }

    /**
     * Looks up the row views once per holder; image is the view with id passenger_name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1, text2;
        View layoutContainer;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            layoutContainer = itemView.findViewById(R.id.layout_container);
            image = itemView.findViewById(R.id.passenger_name);
        }
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<PoiItem> getData() {
        return data;
    }
    OnEditDoneListener onEditDoneListener;
    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public interface OnEditDoneListener {
        void onEditDone(PoiItem poiItem);
    }

}
