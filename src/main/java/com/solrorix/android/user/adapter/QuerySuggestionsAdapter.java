/*
 * Lists autocomplete suggestions, each either a hotel or a named place, and reports a tapped row
 * to one listener. The caller fills the list with addAll and empties it with clearData; neither
 * notifies the RecyclerView, so the caller must do that itself. Each bind stores the row's model
 * as the container's tag, and the click handler reads it back from there.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solrorix.android.R;
import com.solrorix.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

/**
 * 自动完成查询联想adapter
 */
public class QuerySuggestionsAdapter extends RecyclerView.Adapter<QuerySuggestionsAdapter.ViewHolder> {

    /**
     * Receives the model of the suggestion row the user tapped.
     */
    public interface OnEditDoneListener {
        void onEditDone(GetBusinessAndDistinctList model);
    }

    /**
     * Starts empty and is only changed through addAll, clearData or the list returned by getData.
     */
    ArrayList<GetBusinessAndDistinctList> data = new ArrayList<>();
    Context context;
    OnEditDoneListener onEditDoneListener;

    public QuerySuggestionsAdapter(Context context) {
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View convertView = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item,null);
        ViewHolder holder = new ViewHolder(convertView);

        return holder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Throws IndexOutOfBoundsException if data shrank without the RecyclerView being notified.
        GetBusinessAndDistinctList model = data.get(position);
        // A non-null hotel makes this a hotel row with the city icon; otherwise the model's own
        // name and the marker icon are used.
        if (model.hotel != null) {
            holder.mTextView1.setText(model.hotel.hotelName);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_city));
        } else {
            holder.mTextView1.setText(model.name);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }
        // hide this in query suggestion row
        holder. mTextView2.setVisibility(View.GONE);
        // The tag carries the model into the click handler, so a recycled row always reports
        // whatever it was last bound to.
        holder.mLayoutContainer.setTag(model);
        holder.mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored.
                GetBusinessAndDistinctList model = (GetBusinessAndDistinctList)view.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends, so earlier results stay unless clearData was called first.
     */
    public void addAll(ArrayList<GetBusinessAndDistinctList> data){
        this.data.addAll(data);
    }

    public void clearData() {
        data.clear();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<GetBusinessAndDistinctList> getData() {return data;}

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text1)
        TextView mTextView1;
        @Bind(R.id.text2)
        TextView mTextView2;
        @Bind(R.id.layout_container)
        View mLayoutContainer;
        @Bind(R.id.passenger_name)
        ImageView mImageView;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces any earlier listener; null turns reporting off.
     */
    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        onEditDoneListener = onEditDone;
    }
}
