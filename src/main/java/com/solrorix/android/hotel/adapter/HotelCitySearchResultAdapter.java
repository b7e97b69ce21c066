/*
 * ArrayAdapter for city search suggestions. It starts with no items, and its filter matches the
 * typed prefix against the full list held in data. Up to ten matches are published into the
 * adapter's own item list, which getView renders.
 */
package com.solrorix.android.hotel.adapter;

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
import com.solrorix.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCitySearchResultAdapter extends ArrayAdapter<HotelCityModel> {

    /**
     * Upper bound on the number of matches one filter pass collects.
     */
    private static final int MAX_DISPLAY_COUNT = 10;
    /**
     * The full source list; the adapter's own items hold only the current matches.
     */
    private ArrayList<HotelCityModel> data;
    private Context context;
    private ArrayFilter mFilter;

    public HotelCitySearchResultAdapter(Context context, ArrayList<HotelCityModel> data) {
        // The resource id is 0 because getView inflates its own layout.
        super(context, 0);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a white background and a holder stored in its tag, and recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.text);
            holder.mTextView.setBackgroundColor(Color.WHITE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotelCityModel model = getItem(position);
        holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.mTextView.setText(model.name);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily on first use and reused afterwards.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }


    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if (!TextUtils.isEmpty(constraint)) {
                // The prefix is lowercased and compared with the lowercased spelling and with the
                // name unchanged. For example, "Be" becomes "be" and matches the spelling
                // "Beijing".
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<HotelCityModel> newValues = new ArrayList<>();
                // Filter runs performFiltering on a worker thread, and this loop reads the shared
                // data list there.
                for (HotelCityModel item : data) {
                    String name = item.name;
                    String enName = item.spelling.toLowerCase();
                    if (name.startsWith(prefixString) || enName.startsWith(prefixString)) {
                        newValues.add(item);
                    }
                    // Stops as soon as ten matches are collected, so the first ten matches in list
                    // order are kept.
                    if (newValues.size() == MAX_DISPLAY_COUNT) {
                        break;
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            } else {
                // An empty constraint yields an empty list, which publishResults passes to
                // addAll.
                results.values = new ArrayList<HotelCityModel>();
                results.count = 0;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<HotelCityModel> data = (ArrayList<HotelCityModel>) results.values;
            // publishResults runs on the UI thread and replaces the current items with the new
            // matches; clear and addAll each notify the view by default.
            clear();
            addAll(data);
        }
    }

    static class ViewHolder {
        TextView mTextView;
    }
}
