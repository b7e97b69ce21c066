/*
 * Shows TaxiCityModel rows in a RecyclerView over a list passed in by the caller, each row holding
 * a city name plus a title badge that appears only on title entries. The adapter itself is the
 * click listener of every row's text view: binding stores the model in that view's tag and onClick
 * forwards it to OnSelectedListener. The list is held by reference, so changes the caller makes
 * appear once the caller notifies the adapter.
 */
package com.solrorix.android.taxi.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class TaxiCityAdapter
        extends RecyclerView.Adapter<TaxiCityAdapter.CityViewHolder> implements View.OnClickListener {
    private Activity activity;
    /**
     * The caller's list itself, not a copy.
     */
    private ArrayList<TaxiCityModel> allData;

    public TaxiCityAdapter(Activity activity, ArrayList<TaxiCityModel> allData) {
        this.activity = activity;
        this.allData = allData;
    }

    /**
     * Reads the model that onBindViewHolder stored as the view's tag.
     */
    @Override
    public void onClick(View view) {
        if (onSelectedListener != null) {
            onSelectedListener.onSelected((TaxiCityModel) view.getTag());
        }
    }

    public interface OnSelectedListener {
        void onSelected(TaxiCityModel cityModel);
    }

    OnSelectedListener onSelectedListener;
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public int getItemCount() {
        return allData.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the row's layout params without
        // adding the view twice.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        // Attached once per holder rather than per bind, because the model comes from the tag at
        // click time.
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        TaxiCityModel item = allData.get(position);
        holder.mTextView.setText(item.name);
        holder.mTextView.setTag(item);
        if (item.isTitle) {
            // random opaque color for the title badge
            int random = -(int) (Math.random() * 0xFFFFFF + 1);
            // The title view's background must be a GradientDrawable, otherwise this cast throws
            // ClassCastException.
            final GradientDrawable bgShape = (GradientDrawable) holder.mTitleText.getBackground();
            bgShape.setColor(random);
            holder.mTitleText.setText(item.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still reserves the badge's space, so city names stay aligned with those on
            // title rows.
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores viewType, so both types share one layout; the split only
        // keeps title rows and plain rows in separate recycle pools.
        return allData.get(position).isTitle ? 0 : 1;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        TextView mTitleText;

        public CityViewHolder(View contentView) {
            super(contentView);
            mTextView = (TextView) contentView.findViewById(R.id.text);
            mTitleText = (TextView) contentView.findViewById(R.id.title);
        }
    }
}
