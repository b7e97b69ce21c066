/*
 * Shows a list of TrainCityModel rows in a RecyclerView, each with a city label and, for rows
 * flagged isTitle, a title badge on a randomly coloured background. onBindViewHolder stores the
 * row's model as the label's tag. The shared click handler reads that tag back and hands it to the
 * hosting CityListActivity's saveData after a short delay.
 */
package com.solrorix.android.train.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.helper.CommonHelper;

import java.util.List;

public class TrainCityAdapter extends RecyclerView.Adapter<TrainCityAdapter.CityViewHolder> implements View.OnClickListener {
    private List<TrainCityModel> data;
    private CityListActivity activity;

    public TrainCityAdapter(CityListActivity activity, boolean isDepartCity, List<TrainCityModel> allData) {
        this.activity = activity;
        data = allData;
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

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        // The listener is attached once per holder, but each bind replaces the tag, so a recycled
        // label reports the item it currently shows.
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        TrainCityModel item = data.get(position);

        // English mode shows the siteSpell spelling; otherwise siteName is shown.
        if (CommonHelper.isEnlishLanuage(activity)) {
            holder.mTextView.setText(item.siteSpell);
        } else {
            holder.mTextView.setText(item.siteName);
        }
        holder.mTextView.setTag(item);

        if (item.isTitle) {
            // Math.random() is in [0, 1), so the cast yields 1 to 16777215 and the negation gives
            // -1 to -16777215, i.e. 0xFFFFFFFF down to 0xFF000001. The alpha byte is therefore
            // always 0xFF, an opaque colour.
            int randomColor = -(int) (1 + 16777215 * Math.random());
            GradientDrawable bgShape = (GradientDrawable) holder.mTitleText.getBackground();
            bgShape.setColor(randomColor);
            holder.mTitleText.setText(item.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the title occupies in the row's layout.
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onClick(final View view) {
        // saveData runs 200 ms after the tap, posted on the view's message queue, with the model
        // tagged at the last bind.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.saveData(view.getTag());
            }
        }, 200);
    }

    @Override
    public int getItemViewType(int position) {
        TrainCityModel item = data.get(position);
        // Title rows report view type 0 and plain rows type 1.
        return item.isTitle ? 0 : 1;
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getCount() {
        return data.size();
    }

}
