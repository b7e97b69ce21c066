/*
 * Shows the hotel sort choices from a string array resource as rows, each with an icon and a radio
 * button, and reports a tapped row to a listener as a sort type. Row position links the pieces:
 * getView picks the icon from resIds and the checked radio from currentSortType by position, and
 * sortHotels turns a tapped position back into a sort type. Positions 0, 1 and 2 stand for
 * recommended, price ascending and price descending.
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

public class HotelSortTypeAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] sortTypes;
    OnItemSelectedListener onItemSelectedListener;
    /**
     * Starts as the type given to the constructor and changes only in sortHotels.
     */
    private HotelSortEnum currentSortType;
    /**
     * Indexed by row position in getView, so the sort string array must not have more than three
     * entries.
     */
    private int[] resIds = {R.drawable.ic_take_off,R.drawable.ic_arrow_up,R.drawable.ic_arrow_down};

    public enum HotelSortEnum{
        sortByRecommend,
        sortByPriceAsc,
        sortByPriceDsc
    }

    static class ViewHolder {
        TextView text;
        RadioButton radio;
        View content;
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(HotelSortEnum name);
    }

    public HotelSortTypeAdapter(Context context, HotelSortEnum type) {
        super(context, 0);
        this.context = context;
        sortTypes = context.getResources().getStringArray(R.array.array_hotel_sort);
        addAll(sortTypes);
        currentSortType=type;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The list reuses rows, and the holder kept in the tag saves looking the child views up
        // again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            viewHolder.radio=(RadioButton)convertView.findViewById(R.id.radio);
            viewHolder.content=convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        String data = getItem(position);
        viewHolder.text.setText(data);
        viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(resIds[position], 0, 0, 0);

        // Only the row whose position matches currentSortType is checked. Every other row is
        // unchecked explicitly, because a reused row may still carry a check from the position it
        // showed before.
        if (currentSortType== HotelSortEnum.sortByPriceAsc && position==1){
            viewHolder.radio.setChecked(true);
        }
        else if (currentSortType== HotelSortEnum.sortByPriceDsc && position==2){
            viewHolder.radio.setChecked(true);}
        else if (currentSortType== HotelSortEnum.sortByRecommend && position==0){
            viewHolder.radio.setChecked(true);}
        else {
            viewHolder.radio.setChecked(false);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortHotels(position);
            }
        });
        convertView.setBackgroundResource(R.drawable.bg_pop_item);
        return convertView;
    }

    /**
     * The type changes and the listener is called only when a listener is set. A position outside
     * 0 to 2 leaves the type as it was but still reports it. The radio checks show the new type
     * only when getView next binds the rows.
     */
    private void sortHotels(int pos){
        if (onItemSelectedListener!=null) {
            switch (pos) {
                case 0:
                    currentSortType = HotelSortEnum.sortByRecommend;
                    break;
                case 1:
                    currentSortType = HotelSortEnum.sortByPriceAsc;
                    break;
                case 2:
                    currentSortType = HotelSortEnum.sortByPriceDsc;
                    break;
                default:

            }
            onItemSelectedListener.OnItemSelected(currentSortType);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener){
        onItemSelectedListener=listener;
    }
}
