/*
 * Backs the flight sort menu: one row per entry of array_flight_sort, each with an icon and a
 * radio button checked for the current sort type. Row positions 0 to 3 stand for sortByTime,
 * sortByPriceAsce, sortByPriceDsce and sortByDuration, and the icon array, the radio check and
 * sortFlights all use that order. A row tap sets the current type and reports it to the
 * OnItemSelectedListener; the adapter does not notify, so radio marks change only when rows are
 * next drawn.
 */
package com.solrorix.android.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.enumtype.FlightSortEnum;
import com.solrorix.android.widget.RadioButton;

public class SortTypeAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] sortTypes;

    OnItemSelectedListener onItemSelectedListener;

    private FlightSortEnum currentSortType;

    public SortTypeAdapter(Context context) {
        super(context, 0);
        this.context = context;

        // The rows come from the string array resource, and its order must match the position
        // mapping used throughout.
        sortTypes = context.getResources().getStringArray(R.array.array_flight_sort);
        addAll(sortTypes);
        // Starts as sortByTime, so row 0 is checked before any tap.
        currentSortType = FlightSortEnum.sortByTime;
    }

    public FlightSortEnum getCurrentSortType() {
        return currentSortType;
    }

    /**
     * Indexed by row position in getView; it holds four icons, so only positions 0 to 3 have one.
     */
    private int[] resIds = {R.drawable.ic_take_off, R.drawable.ic_arrow_up, R.drawable.ic_arrow_down, R.drawable.ic_duration};

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so the child lookups run only when the view
        // is first inflated.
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
        // Exactly the row matching currentSortType is checked; every other row is set unchecked
        // explicitly because recycled views keep their old state.
        if (currentSortType == FlightSortEnum.sortByTime && position == 0) {
            holder.radio.setChecked(true);
        } else if (currentSortType == FlightSortEnum.sortByPriceAsce && position == 1) {
            holder.radio.setChecked(true);
        } else if (currentSortType == FlightSortEnum.sortByPriceDsce && position == 2) {
            holder.radio.setChecked(true);
        } else if (currentSortType == FlightSortEnum.sortByDuration && position == 3) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // A new listener is attached on each getView so a tap reports the position this view now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortFlights(position);
            }
        });
        return convertView;
    }

    /**
     * Without a listener a tap does nothing, not even updating currentSortType; a position outside
     * 0 to 3 keeps the old type but still reports it.
     */
    private void sortFlights(int pos) {
        if (onItemSelectedListener != null) {
            switch (pos) {
                case 0:
                    currentSortType = FlightSortEnum.sortByTime;
                    break;
                case 1:
                    currentSortType = FlightSortEnum.sortByPriceAsce;
                    break;
                case 2:
                    currentSortType = FlightSortEnum.sortByPriceDsce;
                    break;
                case 3:
                    currentSortType = FlightSortEnum.sortByDuration;
                    break;
            }
            onItemSelectedListener.OnItemSelected(currentSortType);
        }
    }

    static class ViewHolder {
        TextView text;
        RadioButton radio;
        View content;
    }

    /**
     * Receives the sort type chosen by a tap.
     */
    public interface OnItemSelectedListener {
        void OnItemSelected(FlightSortEnum sortEnum);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
