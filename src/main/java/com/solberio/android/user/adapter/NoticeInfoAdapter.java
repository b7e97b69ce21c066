/*
 * Shows a list of announcements in a RecyclerView. Each row is inflated from the notice card
 * layout, and bindItem fills its title, its content and a formatted date parsed from
 * lastUpdateTime. The list passed to the constructor is the one read on every bind and count.
 */
package com.solberio.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solberio.android.R;
import com.solberio.android.business.comm.AnnouncementContext;
import com.solberio.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class NoticeInfoAdapter extends RecyclerView.Adapter{

    private ArrayList<AnnouncementContext> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * The given list replaces the empty default by reference, so changes to the caller's list show
     * up here once the adapter is notified.
     */
    public NoticeInfoAdapter(ArrayList list){
        items = list;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_info_card_layout, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public void bindItem(ViewHolder holder, int position){
        // RecyclerView never binds when getItemCount is 0, so this check only matters for direct
        // calls to bindItem.
        if(items.size() == 0)return;

        holder.mTvTitleDate.setText(items.get(position).title);
        holder.mTvNoticeInfo.setText(items.get(position).content);

        // the timestamp is the number between the parentheses of lastUpdateTime
        String date = items.get(position).lastUpdateTime;
        // Example: for "a(123)b", indexOf("(") is 1 and indexOf(")") is 5, so substring(2, 5)
        // yields "123", read as 123 ms since the epoch.
        Long l = Long.parseLong(date.substring(date.indexOf("(") + 1, date.indexOf(")")));
        Date date2 = new Date();
        date2.setTime(l);
        holder.mTvDateView.setText(DateUtils.formatDate(date2.getTime()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_view) TextView mTvTitleDate;
        @Bind(R.id.info_view) TextView mTvNoticeInfo;
        @Bind(R.id.date_view) TextView mTvDateView;
        @Bind(R.id.taxi_card_view) LinearLayout mLinearLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
