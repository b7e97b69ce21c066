/*
 * Shows the hotel city sort options as list rows, each with a title, a left icon and a radio
 * button. Titles come from a string array resource. The row position links each title to one icon
 * and one HotelCitySortEnum value, so the array order, the icons order and the enum order must
 * stay aligned. The value given at construction checks the matching row. selectSortType turns a
 * row position into a new value and reports it to the listener set through setSortListener.
 */
package com.solberio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberio.android.R;
import com.solberio.android.widget.RadioButton;

public class HotelSortCityTypeAdapter extends ArrayAdapter<String>{

    private Context context;

    private HotelCitySortEnum sortType;

    private String[] sortNames;

    /**
     * One icon per row, read by position in getView, so there must be at least as many icons as
     * titles in the string array.
     */
    private int[] icons = new int[] {R.drawable.ic_take_off,  R.drawable.ic_arrow_up, R.drawable.ic_arrow_down};

    SortSelectedListener listener;

    public HotelSortCityTypeAdapter(Context context, HotelCitySortEnum sortType){
        // Resource id 0 is passed because getView inflates its own layout. The addAll call below
        // makes the row count equal the string array length.
        super(context, 0);
        this.context = context;
        sortNames = context.getResources().getStringArray(R.array.array_hotel_city_sort);

        addAll(sortNames);
        this.sortType = sortType;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
        ViewHolder holder;
        if(itemView == null){
            itemView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) itemView.findViewById(R.id.text);
            holder.radio = (RadioButton) itemView.findViewById(R.id.radio);
            holder.content = itemView.findViewById(R.id.content);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        String name = getItem(position);

        holder.title.setText(name);

        // Zeros for top, right and bottom leave only the left icon.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[position],0,0,0);
        // Rows 0, 1 and 2 pair with the enum in declaration order. For example, sortByPriceAsc
        // checks only row 1.
        if (sortType==HotelCitySortEnum.sortByRecommend&&position==0){
            holder.radio.setChecked(true);
        }else if (sortType==HotelCitySortEnum.sortByPriceAsc&&position==1){
            holder.radio.setChecked(true);
        }else if(sortType==HotelCitySortEnum.sortByPriceDsc&&position==2){
            holder.radio.setChecked(true);
        }else {
            // Recycled rows keep their old checked state, so every row that does not match must be
            // unchecked here.
            holder.radio.setChecked(false);
        }

        // A new click listener is set on every bind because a recycled view may now show a
        // different position.
        itemView.setOnClickListener(new CancelClickListener(this, position));
        itemView.setBackgroundResource(R.drawable.bg_pop_item);
        return itemView;
    }

    /**
     * With no listener set, nothing happens and sortType is not updated. A position outside 0 to 2
     * keeps the current value but still notifies the listener with it.
     */
    private void selectSortType(int position){
        if(listener != null){
            switch (position){
                case 0:
                    sortType= HotelCitySortEnum.sortByRecommend;
                    break;
                case 1:
                    sortType= HotelCitySortEnum.sortByPriceAsc;
                    break;
                case 2:
                    sortType= HotelCitySortEnum.sortByPriceDsc;
                    break;
                default:break;
            }
            listener.onSortSelected(sortType);
        }
    }

    public void setSortListener(SortSelectedListener listener){
        this.listener = listener;
    }

    static class ViewHolder {
        TextView title;
        RadioButton radio;
        View content;
    }

    /**
     * Declaration order matches row positions 0 to 2, as used in getView and selectSortType.
     */
    public enum HotelCitySortEnum {
        sortByRecommend,
        sortByPriceAsc,
        sortByPriceDsc,
    }

    public interface SortSelectedListener{
        void onSortSelected(HotelCitySortEnum sort);
    }
}
