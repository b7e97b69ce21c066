/*
 * An ArrayAdapter that shows the pay-type labels from R.array.array_trip_prepay as radio rows. The
 * selection is held as two flags, currentPayType and isBusHotel, and each of positions 0, 1 and 2
 * stands for one pair of them. getView checks the radio of the row whose pair matches the current
 * flags. A click sets the flags for that row and reports the pair to the listener. With no
 * listener set, a click changes nothing.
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

public class HotelPayTypeAdapter extends ArrayAdapter<String> {
    private Context context;
    private String[] payType;
    /*true:现付, false:所有*/
    private boolean currentPayType;
    OnItemListener onItemSelectedListener ;
    private boolean isBusHotel ;

    public HotelPayTypeAdapter(Context context, boolean currentPayType,boolean isBusHotel) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // superclass's.
        super(context, 0);
        this.context = context;
        this.isBusHotel = isBusHotel;
        payType = context.getResources().getStringArray(R.array.array_trip_prepay);
        addAll(payType);
        this.currentPayType = currentPayType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView  = LayoutInflater.from(context)
                    .inflate(R.layout.sort_menu_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final String data = getItem(position);
        holder.text.setText(data);
        // Mapping: (true, true) checks row 0, (false, false) checks row 1, and (true, false)
        // checks row 2. The pair (false, true) checks no row.
        if (currentPayType && position == 0 && isBusHotel) {
            holder.radio.setChecked(true);
        } else if (!currentPayType && position == 1 && !isBusHotel) {
            holder.radio.setChecked(true);
        } else if(currentPayType && position == 2 && !isBusHotel){
            holder.radio.setChecked(true);
        }else {
            // This explicit uncheck is needed because a recycled row keeps its previous checked
            // state.
            holder.radio.setChecked(false);
        }

        // The listener is reattached on every bind so that a recycled view reports its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortHotels(position);
            }
        });
        convertView.setBackgroundResource(R.drawable.bg_pop_item);
        return convertView;
    }

    private void sortHotels(int position)
    {
        // The flags change only when a listener exists. Nothing calls notifyDataSetChanged here,
        // so the checked radio updates only when the rows are redrawn.
        if (onItemSelectedListener != null) {
            // Positions above 2 leave the flags unchanged but still report them.
            switch (position) {
                case 0:
                    this.currentPayType = true;
                    this.isBusHotel = true;
                    break;
                case 1:
                    this.currentPayType = false;
                    this.isBusHotel = false;
                    break;
                case 2:
                    this.currentPayType = true;
                    this.isBusHotel = false;
                    break;
            }
            onItemSelectedListener.OnItemSelected(this.currentPayType,this.isBusHotel);
        }
    }
    static class ViewHolder{
        TextView text;
        RadioButton radio;
        View content;
    }

    public interface OnItemListener
    {
        public void OnItemSelected(boolean currentPayType,boolean isBusHotel);
    }

    public void setOnItemSelectedListener(OnItemListener onItemSelectedListener)
    {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
