/*
 * RecyclerView adapter for the hotel result list. Rows come in two view types taken from each
 * model's isLoading value, with 1 meaning a loading footer. addAll appends one footer placeholder
 * after the new hotels whenever hasMoreItems is set, and that footer stays in the list until
 * removePosition or clearData removes it. A tap on a row's contact area reports that row's hotel
 * to the registered listener.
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
import com.solrorix.android.business.hotel.HotelListModel;
import com.solrorix.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.ViewHolder> {

    /**
     * Holds the hotels plus any footer placeholders that addAll appended.
     */
    ArrayList<HotelListModel> hotels = new ArrayList<>();

    Context context;
    /**
     * Read only inside addAll, so it has to be set before the addAll call it should affect.
     */
    boolean hasMoreItems = false;
    /**
     * When true, each row's rate line also shows the hotel's distance.
     */
    boolean showDistance;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mHotelImage;
        TextView mHotelName;
        TextView mAddress;
        TextView mRate;
        TextView mPrice;
        View contactLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mHotelImage = (ImageView) itemView.findViewById(R.id.image);
            mHotelName = (TextView) itemView.findViewById(R.id.hotel_name);
            mAddress = (TextView) itemView.findViewById(R.id.canton);
            mRate = (TextView) itemView.findViewById(R.id.rate);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            contactLayout = itemView.findViewById(R.id.contact_item_layout);
        }
    }


    public HotelListAdapter(Context context) {
        this.context = context;
    }

    public void showDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    @Override
    public int getItemViewType(int position) {

        // The model's isLoading value is used directly as the view type, and onCreateViewHolder
        // treats only 1 as the footer.
        return hotels.get(position).isLoading;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 1) {
            View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            // The footer reuses the same holder type; its lookups may find no views, but footers
            // are never bound.
            holder = new ViewHolder(loadingView);
            loadingView.setTag(holder);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // loading items have nothing to bind
        if (getItemViewType(position) != 1) {
            final HotelListModel model = hotels.get(position);

            // Without an image URL any pending load on a recycled view is cancelled and the
            // placeholder is shown.
            if (!StringUtils.isEmpty(model.img)) {
                Picasso.with(context).load(model.img).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.mHotelImage);
            } else {
                Picasso.with(context).cancelRequest(holder.mHotelImage);
                holder.mHotelImage.setImageResource(R.drawable.place_holder);
            }
            holder.mHotelName.setText(model.hotelName);
            holder.mAddress.setText(model.starRatedName);

            // Builds the rating line. For example, score "4.5", distance "1.2km" and 30 comments
            // give "4.5" plus the comment_good text, then "  1.2km", then " 30" followed by the
            // fixed suffix. A score that is empty or "-" is left out.
            String bStr = "";
            if (!StringUtils.isEmpty(model.score) && !"-".equals(model.score)) {
                bStr = bStr + model.score + context.getString(R.string.comment_good);
            }
            if (showDistance && model.distance != null) {
                bStr = bStr + "  " + model.distance;
            }

            String mCommentTotal = "";
            if (model.commentTotal > 0) {
                mCommentTotal = model.commentTotal + "条评论";
            }
            holder.mRate.setText(bStr + " " + mCommentTotal);
            // The price is truncated to an int, so 299.9 shows as "￥299". The 14dip size span
            // covers only the first character, the currency sign.
            SpannableString ss = new SpannableString("￥" + (int) model.lowestPrice);
            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mPrice.setText(ss);

            // A new listener is set on every bind and captures this position's model, replacing
            // the one a recycled view still carried.
            holder.contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps are ignored until a listener is registered.
                    if (onEditFinishedListener != null)
                        onEditFinishedListener.setOnEditFinished(model);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    /**
     * Neither this method nor addAll or clearData notifies the RecyclerView; the caller has to.
     */
    public void removePosition(int position) {
        hotels.remove(position);
    }

    public void addAll(ArrayList<HotelListModel> hotels) {
        this.hotels.addAll(hotels);

        if (hasMoreItems) {
            // The footer is a blank model whose isLoading is 1, placed after the hotels just
            // added.
            HotelListModel hotel = new HotelListModel();
            hotel.isLoading = 1;
            this.hotels.add(hotel);
        }
    }

    public void clearData() {
        hotels.clear();
    }

    /**
     * At the footer position this returns the placeholder model.
     */
    public HotelListModel getItem(int position) {
        return hotels.get(position);
    }

    OnEditFinishedListener onEditFinishedListener;

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        onEditFinishedListener = callBack;

    }

    public interface OnEditFinishedListener {
        void setOnEditFinished(HotelListModel hotelModel);
    }
}
