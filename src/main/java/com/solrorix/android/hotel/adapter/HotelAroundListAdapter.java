/*
 * A RecyclerView adapter that lists nearby hotels, showing each hotel's image, name, star-rating
 * text, distance and price, with an optional loading row at the end. All rows come from one
 * ArrayList of HotelPeripheralModel. A model whose isLoading is 1 becomes the loading view type,
 * and binding skips it. addAll appends such a placeholder after each batch only if
 * setHasMoreItems(true) was called before it. Tapping a row's contact layout passes that row's
 * model to the registered OnEditFinishedListener.
 */
package com.solrorix.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelPeripheralModel;
import com.solrorix.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelAroundListAdapter extends RecyclerView.Adapter<HotelAroundListAdapter.ViewHolder>{
    /**
     * Backing list for every row, both hotel rows and placeholder rows whose isLoading is 1.
     */
    ArrayList<HotelPeripheralModel> hotels = new ArrayList<>();
    /**
     * Only addAll reads this, so a change takes effect on the next append.
     */
    boolean hasMoreItems = false;
    Context context;
    OnEditFinishedListener onEditFinishedListener;

    public HotelAroundListAdapter(Context a_context)
    {
        this.context = a_context;

    }
    public void setHasMoreItems(boolean a_hasMoreItems) {
        hasMoreItems = a_hasMoreItems;
    }
    @Override
    public int getItemViewType(int position) {
        // isLoading doubles as the view type: 1 selects the loading layout and any other value
        // selects the hotel item layout.
        return hotels.get(position).isLoading;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        ViewHolder holder = null;
        // Both branches build the same ViewHolder type. Any id missing from the loading layout
        // leaves that field null, which is harmless because onBindViewHolder never touches loading
        // rows.
        if (viewType == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // Loading rows are shown as inflated, with no data bound.
        if (getItemViewType(position) != 1) {
            final HotelPeripheralModel model = this.hotels.get(position);
            // With no image URL, any pending load on a recycled holder is cancelled and the
            // placeholder is shown.
            if(!StringUtils.isEmpty(model.image)) {
                Picasso.with(context).load(model.image).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.mHotelImage);
            } else {
                Picasso.with(context).cancelRequest(holder.mHotelImage);
                holder.mHotelImage.setImageResource(R.drawable.place_holder);
            }
            holder.mHotelName.setText(model.hotelName);
            holder.mAddress.setText(model.starRatedName);
            holder.mRate.setText(StringUtils.convertDistance(context,(float)model.distance));
            // The int cast drops the fraction, so 299.9 shows as "￥299".
            SpannableString ss = new SpannableString("￥" + (int)model.minPrice);
            // Only the currency sign (index 0 to 1) is set to 14, with true meaning dip units, so
            // the digits keep the TextView's own size.
            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mPrice.setText(ss);
            // The listener field is read at click time, so a listener set after binding still
            // applies. The model passed is the one captured for this position at bind time.
            holder.contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEditFinishedListener != null) {
                        onEditFinishedListener.setOnEditFinished(model);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return this.hotels.size();
    }
    public void removePosition(int pos)
    {
        // Does not notify the RecyclerView, so the caller must call a notify method for the change
        // to show.
        this.hotels.remove(pos);
    }
    public void addAll(ArrayList<HotelPeripheralModel> hotels) {
        // Appends without notifying the RecyclerView, like the other mutators here.
        this.hotels.addAll(hotels);
        if(this.hasMoreItems)
        {
            // Only isLoading is set on this placeholder, because binding never reads its other
            // fields.
            HotelPeripheralModel hotel = new HotelPeripheralModel();
            hotel.isLoading = 1;
            this.hotels.add(hotel);
        }
    }
    public void clearData()
    {
        this.hotels.clear();
    }
    public HotelPeripheralModel getItem(int pos)
    {
        // May return a loading placeholder if pos points at one.
        return this.hotels.get(pos);
    }

    /**
     * Caches the child view lookups once per inflated row so binding avoids repeated findViewById
     * calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mHotelImage;
        TextView mHotelName;
        TextView mPrice;
        TextView mAddress;
        TextView mRate;
        View contactLayout;
        public ViewHolder(View view) {
            super(view);
            mHotelImage = (ImageView) view.findViewById(R.id.image);
            mHotelName = (TextView)view.findViewById(R.id.hotel_name);
            mAddress = (TextView)view.findViewById(R.id.canton);
            mRate = (TextView)view.findViewById(R.id.rate);
            mPrice = (TextView)view.findViewById(R.id.price);
            // This view, not the whole row, receives the click that fires OnEditFinishedListener.
            contactLayout = view.findViewById(R.id.contact_item_layout);
        }
    }

    public void setOnEditFinishedListener(OnEditFinishedListener a_callBack)
    {
        this.onEditFinishedListener = a_callBack;
    }

    public interface OnEditFinishedListener
    {
        public void setOnEditFinished(HotelPeripheralModel contactModel);
    }
}
