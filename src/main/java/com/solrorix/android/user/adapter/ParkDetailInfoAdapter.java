/*
 * Shows parking order details as title and value rows taken from the ArrayAdapter's items. The
 * value on the pickup password row is painted red. When changes are allowed, a time icon appears
 * on the booked parking time row and opens a time picker on the activity passed to isCanChange.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.epark.viewModel.DetailModel;
import com.solrorix.android.user.activity.ParkOrderDetailActivity;

public class ParkDetailInfoAdapter extends ArrayAdapter<DetailModel>
{
    Context context;
    boolean isChange = false;
    ParkOrderDetailActivity detailActivity;
    public ParkDetailInfoAdapter(Context context)
    {
        // Passes 0 as the resource id, because getView inflates its own layout rather than using
        // the base class's.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        DetailModel model = getItem(position);
        // convertView is not reused: every call inflates a fresh row and builds a new holder.
        View rowView = LayoutInflater.from(context).inflate(R.layout.park_detail_info_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.detailTitle = (TextView) rowView.findViewById(R.id.detail_title);
        holder.detailInfo = (TextView) rowView.findViewById(R.id.detail_info);
        holder.timePic = (ImageView) rowView.findViewById(R.id.time_pic);
        rowView.setTag(holder);
        Log.e("model.title=", "" + model.title);
        holder.detailTitle.setText(model.title);
        holder.detailInfo.setText(model.info);
        // Matches the exact title string, so only that row gets red value text.
        if ("取车密码".equals(model.title))
        {
            holder.detailInfo.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The icon shows only when changes are allowed and the title matches exactly. Every other
        // row hides it.
        if (isChange && "预约泊车时间".equals(model.title))
        {
            holder.timePic.setVisibility(View.VISIBLE);
        }else{
            holder.timePic.setVisibility(View.GONE);
        }

        // The listener is set even when the icon is hidden. It calls the activity given to
        // isCanChange, so that activity must be set before the icon can show.
        holder.timePic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                detailActivity.showTakeCarTimeFragment();
            }
        });

        return rowView;
    }

    /**
     * Sets both values together. Call it before rows bind, or refresh the list afterwards, so
     * getView sees the new isChange and activity.
     */
    public void isCanChange(boolean isChange, ParkOrderDetailActivity detailActivity)
    {
        this.isChange = isChange;
        this.detailActivity = detailActivity;
    }

    static class ViewHolder
    {
        TextView detailTitle;
        TextView detailInfo;
        ImageView timePic;
    }
}
