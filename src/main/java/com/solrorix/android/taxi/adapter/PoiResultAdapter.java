/*
 * Keeps its own list of PoiItem; callers rebuild it with clear, addLocation and addItems, and
 * since none of these calls notify, the caller has to tell the RecyclerView afterwards or it shows
 * stale rows. Each item's ad code is used as a marker that picks the row's look: "location" for
 * the current location, "cityName" for a place shown with its city name, anything else for a
 * search result with its snippet.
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
 * Places for the start or destination search of TaxiFillOrderActivity: the current location
 * first (when there is one), then recent places or search results. A tapped row is handed to
 * the OnItemClickListener.
 */
public class PoiResultAdapter extends RecyclerView.Adapter<PoiResultAdapter.ViewHolder> {

    ArrayList<PoiItem> data = new ArrayList<>();
    Context context;
    OnItemClickListener onItemClickListener;

    public PoiResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener made in this bind captures this position's item.
        final PoiItem model = data.get(position);
        holder.text1.setText(model.toString());
        // Each branch sets the text color, the second line and the icon together because holders
        // are recycled; a branch that left one of them out would keep the value of the item the
        // holder showed before.
        if ("location".equals(model.getAdCode())) {
            holder.text1.setTextColor(context.getResources().getColor(R.color.blue));
            holder.text2.setText(context.getString(R.string.hotel_address));
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.my_location));
        } else if ("cityName".equals(model.getAdCode())) {
            holder.text1.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.text2.setText(model.getCityName());
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.location_history));
        } else {
            holder.text1.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.text2.setText(model.getSnippet());
            holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }
        // A new listener on every bind replaces the old one, so a recycled row reports the item it
        // shows now.
        holder.layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
    }

    /** The current location, when it is known; null adds nothing. */
    public void addLocation(PoiItem location) {
        if (location != null) {
            data.add(location);
        }
    }

    /**
     * ArrayList.addAll throws NullPointerException on a null list, so callers pass an empty list
     * when there are no results.
     */
    public void addItems(ArrayList<PoiItem> items) {
        data.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(PoiItem item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;
        View layoutContainer;
        ImageView image;

        /**
         * The views are looked up once per holder here, not on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            layoutContainer = itemView.findViewById(R.id.layout_container);
            // In hotel_search_list_item the row's icon ImageView has the id passenger_name.
            image = (ImageView) itemView.findViewById(R.id.passenger_name);
        }
    }
}
