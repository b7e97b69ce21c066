/*
 * Lists AirportListModel entries in a RecyclerView using the same row layout as the place list,
 * showing the airport name in both text lines and hiding the icon. Data enters through addAll, add
 * and clearData, none of which notify the adapter, so the caller must refresh it afterwards.
 * Tapping a row forwards the model stored in the row container's tag to the OnEditDoneListener, if
 * one is set. Row taps go through listeners attached during binding, not through the class-level
 * onClick.
 */
package com.solrorix.android.taxi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.taxi.AirportListModel;

import java.util.ArrayList;

/**
 * 地点列表 适配器
 */

public class TaxiAirportAdapter extends RecyclerView.Adapter<TaxiAirportAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Keeps the Activity as a plain Context for inflating rows and loading resources.
     */
    public TaxiAirportAdapter(Activity context) {
        this.context = context;
    }

    ArrayList<AirportListModel> data = new ArrayList<>();
    Context context;

    /**
     * Does nothing; row taps are handled by the listener set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {

    }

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
        // There is no empty-list guard here; the position is always below getItemCount, which is
        // data.size().
        AirportListModel model = data.get(position);
        holder.text1.setText(model.name);
        holder.text2.setText(model.name);
        // Hides the icon entirely, so the text lines take up its space.
        holder.passengerName.setVisibility(View.GONE);
        holder.text1.setTextColor(context.getResources().getColor(R.color.dark_gray));
        // Stores the model on the container so the click handler can recover it without the
        // position.
        holder.layoutContainer.setTag(model);
        holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AirportListModel listModel = (AirportListModel) view.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(listModel);
                }
            }
        });
    }

    OnEditDoneListener onEditDoneListener;
    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends without clearing; call clearData first to replace the list.
     */
    public void addAll(ArrayList<AirportListModel> data) {
        this.data.addAll(data);
    }
    public void add(AirportListModel poiItem){
        data.add(poiItem);
    }

    public void clearData() {
        data.clear();
    }

    /**
     * Caches the row views once per holder; passengerName is the row's ImageView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView text1, text2;
        ImageView passengerName;
        View layoutContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            passengerName = itemView.findViewById(R.id.passenger_name);
            layoutContainer = itemView.findViewById(R.id.layout_container);
        }
    }

    public interface OnEditDoneListener {
        void onEditDone(AirportListModel poiItem);
    }
}
