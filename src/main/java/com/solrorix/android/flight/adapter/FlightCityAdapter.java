/*
 * Lists flight cities in a RecyclerView and shows the English or the local name depending on the
 * app language, with a title badge on rows flagged isTitle. A tap on a city's text waits 200 ms
 * and then passes the bound FlightCityModel, read from the text view's tag, to
 * CityListActivity.saveData. The adapter is its own click listener and is attached once per
 * holder.
 */
package com.solrorix.android.flight.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.CityListActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.helper.CommonHelper;

import java.util.ArrayList;

public class FlightCityAdapter extends RecyclerView.Adapter<FlightCityAdapter.CityViewHolder> implements View.OnClickListener {

    private ArrayList<FlightCityModel> allData;
    private CityListActivity activity;

    public FlightCityAdapter(CityListActivity activity, ArrayList<FlightCityModel> allData) {
        this.activity = activity;
        this.allData = allData;
    }

    @Override
    public void onClick(final View view) {
        // The tag is read when the runnable fires, not at tap time, so it is whichever model the
        // view is bound to 200 ms later.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.saveData(view.getTag());
            }
        }, 200);
    }

    @Override
    public int getItemCount() {
        return allData.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is passed only for layout params, with attachToRoot false, because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        FlightCityModel item = allData.get(position);
        if (CommonHelper.isEnlishLanuage(activity)) {
            holder.mTextView.setText(item.enName);
        } else {
            holder.mTextView.setText(item.name);
        }

        holder.mTextView.setTag(item); // used to save
        if (item.isTitle) {
            // (Math.random() * 0xFFFFFF) + 1 truncates to n in 1..0xFFFFFF, and -n as an int
            // always has 0xFF in its top byte, so the color is opaque. For example, n = 1 gives
            // 0xFFFFFFFF and n = 0xFFFFFF gives 0xFF000001. A new color is drawn on every bind.
            final int color = (-(int) ((Math.random() * 0xFFFFFF) + 1)); //random color
            // The title's background must be a GradientDrawable, or this cast throws.
            GradientDrawable bgShape = (GradientDrawable) holder.mTitleText.getBackground();
            bgShape.setColor(color);
            holder.mTitleText.setText(item.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the row's layout.
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores the type and inflates the same layout, so the only effect is
        // that title rows and plain rows are recycled in separate pools.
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
