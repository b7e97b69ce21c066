/*
 * Offers up to ten TrainCityModel matches for a typed prefix through a Filter. The full source
 * list stays in the data field, while the ArrayAdapter's own contents start empty and hold only
 * the latest filter result. ArrayFilter scans data in performFiltering, which Filter runs on its
 * worker thread, and publishResults replaces the displayed items with what it found. getView then
 * renders each shown item as the city's siteName beside a marker icon.
 */
package com.solrorix.android.train.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.train.TrainCityModel;

import java.util.ArrayList;
import java.util.List;

public class TrainCitySearchResultAdapter extends ArrayAdapter<TrainCityModel> {

    /**
     * Filtering stops as soon as this many matches are collected, so later entries in data are
     * never offered even if they match.
     */
    private static final int MAX_DISPLAY_COUNT = 10;
    private List<TrainCityModel> data;
    private Context context;
    private ArrayFilter mFilter;

    static class ViewHolder {
        TextView mTextView;
    }

    public TrainCitySearchResultAdapter(Context context, List<TrainCityModel> data) {
        // Resource id 0 is passed because getView inflates its own layout; the displayed item list
        // stays empty until a filter result is published.
        super(context, 0);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.text);
            // The white background is set only when a row is first created; later binds change
            // just the icon and text.
            holder.mTextView.setBackgroundColor(Color.WHITE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrainCityModel model = getItem(position);
        holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.mTextView.setText(model.siteName);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created on first request and reused for every later call.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }


    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            if (!TextUtils.isEmpty(prefix)) {
                // Example: typing "Ab" becomes "ab". An entry whose siteSpell lowercases to "abcd"
                // matches, and siteName is compared against the same lowercased prefix.
                final String prefixString = prefix.toString().toLowerCase();
                final int count = data.size();
                final ArrayList<TrainCityModel> newValues = new ArrayList(MAX_DISPLAY_COUNT);

                for (int i = 0; i < count; i++) {
                    final TrainCityModel model = data.get(i);
                    String name = model.siteName;
                    String enName = model.siteSpell.toLowerCase();
                    if (name.startsWith(prefixString) || enName.startsWith(prefixString)) {
                        newValues.add(model);
                    }
                    // Checking after each add caps the list at ten and keeps matches in their
                    // source order.
                    if (newValues.size() == MAX_DISPLAY_COUNT) {
                        break;
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            } else {
                // No list is built for an empty or null prefix, so values stays null.
                results.count = 0;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            @SuppressWarnings("unchecked")
            final ArrayList<TrainCityModel> data = (ArrayList<TrainCityModel>) results.values;
            // clear() runs before anything is added, so items from an earlier prefix never stay
            // visible.
            clear();
            // an empty constraint yields no values
            if (data != null) {
                addAll(data);
            }
        }
    }   //end class
}
