/*
 * Shows car levels as rows, each with a label from a parallel string list and an image picked from
 * the level's name. Row taps go to a listener along with their position. setData must run before
 * the list is laid out, because getItemCount reads the level list directly. The row at the chosen
 * position gets a distinct text color.
 */
package com.solrorix.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.taxi.CityCarLevel;

import java.util.ArrayList;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<CityCarLevel> cityCarLevels;
    /**
     * Row labels, read by the same index as cityCarLevels, so this list needs at least as many
     * entries as there are levels.
     */
    private ArrayList<String> mCityCarStr;
    /**
     * Index of the preselected row. A value outside 0 to size minus 1 highlights no row.
     */
    int mSelectCarPos;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public CarTypeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores both lists by reference and does not call notifyDataSetChanged, so a list already on
     * screen changes only when the caller refreshes it.
     */
    public void setData(ArrayList<CityCarLevel> cityCarLevels, ArrayList<String> cityCarStr, int selectCarPos) {
        this.cityCarLevels = cityCarLevels;
        this.mCityCarStr = cityCarStr;
        this.mSelectCarPos = selectCarPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout parameters of the
        // row's root from the XML.
        View v = LayoutInflater.from(mContext).inflate(R.layout.car_type_item, null, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the selected row has its text color set here. Other rows keep whatever color the
        // view already has.
        if (position == mSelectCarPos) {
            holder.carInfoTV.setTextColor(mContext.getResources().getColor(R.color.taxi_normal_color));
        }
        holder.carInfoTV.setText(mCityCarStr.get(position));
        holder.carImage.setImageResource(selectCarImage(cityCarLevels.get(position).name));
        // A new listener is set on each bind and captures that bind's position for the callback.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Maps a level name to a drawable by exact string match. Any other name, including one with
     * extra spaces, gets the common image. The name must not be null, since equals is called on
     * it.
     */
    private int selectCarImage(String name){
        int imageId;
        if(name.equals("舒适型")){
            imageId = R.drawable.comfort_real_s;
        }else if(name.equals("豪华型")){
            imageId = R.drawable.luxury_real_s;
        }else if(name.equals("商务型")){
            imageId = R.drawable.business_real_s;
        }else if(name.equals("优选型")){
            imageId = R.drawable.perferably_real_s;
        }else{
            imageId = R.drawable.common_real_s;
        }

        return imageId;
    }

    @Override
    public int getItemCount() {
        // Counts levels, not labels. cityCarLevels starts null, so setData has to run before this
        // is called.
        return cityCarLevels.size();
    }


    /**
     * Looks up the label, the image and the clickable layout once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView carInfoTV;
        ImageView carImage;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            carInfoTV = (TextView) itemView.findViewById(R.id.car_type);
            carImage = (ImageView) itemView.findViewById(R.id.car_image);
            layout = (LinearLayout)itemView.findViewById(R.id.layout);
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
