/*
 * ArrayAdapter for the city sort menu, whose entries come from a string array resource. Each row
 * gets an icon chosen by position and a radio button checked only for the current sort type. A tap
 * maps the row position to a sort enum, stores it and reports it to the listener. Positions 0, 1
 * and 2 map to recommend, price ascending and price descending in both getView and sortHotels.
 */
package com.solrorix.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.widget.RadioButton;

public class HotelSortCityTypeAdapter extends ArrayAdapter<String> {

    private String[] sortTypes;
    private Context context;
    /**
     * Icons are indexed by row position, so the string array needs no more than three entries or
     * getView throws.
     */
    private int[] resIds = {R.drawable.ic_take_off, R.drawable.ic_arrow_up, R.drawable.ic_arrow_down};
    private HotelCitySortEnum currentSortType;

    public HotelSortCityTypeAdapter(Context context, HotelCitySortEnum currentSortType) {
        super(context, 0);
        this.context = context;
        sortTypes = context.getResources().getStringArray(R.array.array_hotel_city_sort);
        // The menu strings become the adapter's items.
        addAll(sortTypes);
        this.currentSortType = currentSortType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String data = getItem(position);
        holder.text.setText(data);
        holder.text.setCompoundDrawablesWithIntrinsicBounds(resIds[position], 0, 0, 0);

        // Exactly one row, the one matching currentSortType, is checked; the explicit false clears
        // a recycled row.
        if (currentSortType == HotelCitySortEnum.sortByRecommend && position == 0) {
            holder.radio.setChecked(true);
        } else if (currentSortType == HotelCitySortEnum.sortByPriceAsc && position == 1) {
            holder.radio.setChecked(true);
        } else if (currentSortType == HotelCitySortEnum.sortByPriceDsc && position == 2) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // The listener is set again on every bind so that it captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortHotels(position);
            }
        });
        convertView.setBackgroundResource(R.drawable.bg_pop_item);

        return convertView;
    }

    private void sortHotels(int pos) {
        // With no listener registered, a tap leaves currentSortType unchanged as well.
        if (onItemSelectedListener != null) {
            switch (pos) {
                case 0:
                    currentSortType = HotelCitySortEnum.sortByRecommend;
                    break;
                case 1:
                    currentSortType = HotelCitySortEnum.sortByPriceAsc;
                    break;
                case 2:
                    currentSortType = HotelCitySortEnum.sortByPriceDsc;
                    break;
            }
            // Fires even when the current sort is chosen again; the radios are not redrawn here.
            onItemSelectedListener.OnItemSelected(currentSortType);
        }
    }

    static class ViewHolder {
        View content;
        RadioButton radio;
        TextView text;
    }

    /**
     * Constant order matches the menu positions 0 to 2.
     */
    public enum HotelCitySortEnum {
        sortByRecommend,
        sortByPriceAsc,
        sortByPriceDsc
    }

    OnItemSelectedListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(HotelCitySortEnum sortType);
    }
}
