/*
 * Lists search suggestions in a RecyclerView and binds each one into a row with a name, an icon
 * and a clickable container. Callers fill the list with addSuggestions and clearSuggestions and
 * register a SuggestionListener with setListener. Each row's container gets a
 * SuggestionClickListener built around this adapter, with the suggestion stored as the container's
 * tag.
 */
package com.solberio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.R;
import com.solberio.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

public class QuerySuggestionsAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty and is changed in place; getSuggestions hands out this same list, not a copy.
     */
    ArrayList<GetBusinessAndDistinctList> suggestions = new ArrayList<>();
    SuggestionListener listener;
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public QuerySuggestionsAdapter(Context context){
        this.context = context;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType){
        // Rows are inflated with the context given to the constructor rather than the parent's
        // context.
        View v = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position){
        GetBusinessAndDistinctList suggestion = suggestions.get(position);

        // A suggestion with a hotel shows the hotel's name and the city icon, while one without a
        // hotel shows its own name and the marker icon.
        if(suggestion.hotel != null){
            holder.mTextView1.setText(suggestion.hotel.name);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_city));
        }else{
            holder.mTextView1.setText(suggestion.name);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }
        // The second text line is hidden on every row.
        holder.mTextView2.setVisibility(View.GONE);
        // A click handler that receives the container can read this row's suggestion back from its
        // tag.
        holder.mLayoutContainer.setTag(suggestion);
        holder.mLayoutContainer.setOnClickListener(new SuggestionClickListener(this));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * Neither this method nor clearSuggestions notifies the RecyclerView, so the caller must call
     * a notify method afterwards for the rows to change.
     */
    public void addSuggestions(ArrayList<GetBusinessAndDistinctList> list){
        this.suggestions.addAll(list);
    }

    public void clearSuggestions(){
        this.suggestions.clear();
    }

    public ArrayList<GetBusinessAndDistinctList> getSuggestions(){
        return suggestions;
    }

    public void setListener(SuggestionListener listener){
        this.listener = listener;
    }

    public interface SuggestionListener{
        public void onSuggestionClick(GetBusinessAndDistinctList suggestion);
    }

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

}
