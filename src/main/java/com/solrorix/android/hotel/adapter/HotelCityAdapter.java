/*
 * RecyclerView adapter for the city list of CityListActivity. Each row shows the city's spelling
 * or name depending on the app language, plus an optional title label with a random background
 * colour. One shared click listener reads the city model from the tapped view's tag and passes it
 * to the activity's saveData after a 200 ms delay.
 */
package com.solrorix.android.hotel.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.R;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCityAdapter extends RecyclerView.Adapter<HotelCityAdapter.CityViewHolder>  implements View.OnClickListener {
    CityListActivity activity;
    private ArrayList<HotelCityModel> data;

    public HotelCityAdapter(CityListActivity activity, ArrayList<HotelCityModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        // Every row's text view shares this adapter as its listener; the clicked city is recovered
        // from the tag that onBindViewHolder sets.
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        HotelCityModel item = data.get(position);
        if (CommonHelper.isEnlishLanuage(activity)) {
            holder.mTextView.setText(item.spelling);
        } else {
            holder.mTextView.setText(item.name);
        }
        // The tag is set on every bind, so a recycled view always carries its current city.
        holder.mTextView.setTag(item);
        if (item.isTitle) {
            // Math.random() * 16777215 + 1 lies in [1, 16777216), so after truncation and negation
            // the int lies between -16777215 and -1, which is an opaque ARGB colour. For example,
            // 0.5 gives 8388608, and -8388608 is 0xFF800000.
            int random = -(int) (Math.random() * 16777215 + 1);
            // The title view's background must be a GradientDrawable, or this cast throws.
            GradientDrawable bgShape = (GradientDrawable) holder.mTitleText.getBackground();
            bgShape.setColor(random);
            holder.mTitleText.setText(item.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows without a title still
            // line up.
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(final View view) {
        // saveData runs 200 ms after the tap and reads the view's tag at that moment.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((CityListActivity) activity).saveData(view.getTag());
            }
        }, 200);
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        TextView mTitleText;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mTitleText = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
