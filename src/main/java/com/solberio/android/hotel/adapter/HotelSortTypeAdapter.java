/*
 * Shows the hotel sort options as list rows with a title, a left icon and a radio button. The
 * titles come from the array_hotel_sort string array. A row's position picks its icon and its
 * HotelSortEnum value, so the resource order, the icons order and the enum order must match. The
 * sort value passed in checks one row. selectSortType maps a tapped position to a value and
 * forwards it to the listener given in setSortListener.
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

/**
 * Description : 排序选项adapter
 */
public class HotelSortTypeAdapter extends ArrayAdapter<String>{

    private Context context;

    private HotelSortEnum sortType;

    private String[] sortNames;

    /**
     * Indexed by row position, so it must have an entry for each title in the string array.
     */
    private int[] icons = new int[] {R.drawable.ic_take_off,  R.drawable.ic_arrow_up, R.drawable.ic_arrow_down};

    SortSelectedListener listener;

    public HotelSortTypeAdapter(Context context,HotelSortEnum sortType){
        // getView supplies the layout, so no item resource is given. addAll sets one row per
        // string.
        super(context, 0);
        this.context = context;
        sortNames = context.getResources().getStringArray(R.array.array_hotel_sort);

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

        // Only a left drawable is set; the zero arguments clear the other sides.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(icons[position],0,0,0);
        // The check order differs from the enum order but gives the same pairing: row 0 is
        // recommend, row 1 is price ascending and row 2 is price descending.
        if (sortType==HotelSortEnum.sortByPriceAsc&&position==1){
            holder.radio.setChecked(true);
        }else if (sortType==HotelSortEnum.sortByPriceDsc&&position==2){
            holder.radio.setChecked(true);
        }else if(sortType==HotelSortEnum.sortByRecommend&&position==0){
            holder.radio.setChecked(true);
        }else {
            // Needed because a reused view may still be checked from the row it showed before.
            holder.radio.setChecked(false);
        }

        // The click listener is rebuilt on each bind so it carries the position this view now
        // shows.
        itemView.setOnClickListener(new ServiceClickListener(this, position));
        itemView.setBackgroundResource(R.drawable.bg_pop_item);
        return itemView;
    }

    /**
     * Does nothing, not even changing sortType, while no listener is set. An unknown position
     * leaves sortType as it was and reports that old value.
     */
    private void selectSortType(int position){
        if(listener != null){
            switch (position){
                case 0:
                    sortType= HotelSortEnum.sortByRecommend;
                    break;
                case 1:
                    sortType= HotelSortEnum.sortByPriceAsc;
                    break;
                case 2:
                    sortType=HotelSortEnum.sortByPriceDsc;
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
     * The order of these constants is the row order the adapter relies on.
     */
    public enum HotelSortEnum {
        sortByRecommend,
        sortByPriceAsc,
        sortByPriceDsc,
    }

    public interface SortSelectedListener{
        void onSortSelected(HotelSortEnum sort);
    }
}
