/*
 * Lists parking orders, with an extra loading footer row after them when more pages are available.
 * Each order row shows the airport and terminal, an appointment time chosen by status code and the
 * status text. It shows the amount only for some status codes. Tapping a row passes its order to a
 * listener through the view's tag. setData sets the list, addData grows it, and setHasMoreData
 * decides whether the footer slot exists.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.FindModel;
import com.solrorix.android.user.fragment.OrderListFragment;
import com.solrorix.android.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ParkOrderAdapter extends RecyclerView.Adapter<ParkOrderAdapter.ViewHolder> implements View.OnClickListener
{
    private OrderListFragment fragment;
    ArrayList<FindModel> data;
    Context context;
    boolean hasMoreData;
    String fontPath = "Roboto-Bold.ttf";

    public ParkOrderAdapter(OrderListFragment fragment, Context context)
    {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Type 1 is the loading footer from getItemViewType. Its holder looks up no views.
        if (viewType == 1)
        {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        } else
        {
            // Inflated without a parent, so the inflater does not apply the layout parameters of
            // the row's root.
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.park_order_list_item, null);
        }
        ViewHolder vh = new ViewHolder(view, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Skips the loading footer slot, which sits at index data.size() only when hasMoreData is
        // true. Every other position is an order.
        if (!hasMoreData || position != data.size())
        {

            // footerView is inside the order layout and shows only at the last counted position,
            // which is an order only when hasMoreData is false. For example, with 5 orders and no
            // more data the count is 5, so position 4 shows it.
            if (position == getItemCount() - 1)
            {
                holder.footerView.setVisibility(View.VISIBLE);
            } else
            {
                holder.footerView.setVisibility(View.GONE);
            }
            FindModel model = data.get(position);
            holder.parkAirport.setText(model.parkedAirport + " " + model.terminal);
            // These status codes show the parking appointment. All others show the pickup
            // appointment.
            if (model.statusCode == 12
                    || model.statusCode == 13
                    || model.statusCode == 14
                    || model.statusCode == 120
                    || model.statusCode == 15
                    || model.statusCode == 70)
            {
                holder.parkTime.setText(context.getString(R.string.subTime) + ":" + dateFormat(model.parkedAppointment));
            } else
            {
                holder.parkTime.setText(context.getString(R.string.subTime) + ":" + dateFormat(model.takeCarAppointment));
            }

            holder.parkStatus.setText(model.orderStatus);

            Float am = Float.valueOf(model.amount);
            // The amount shows only for status codes 25, 31 and 32. A decimal amount goes through
            // getFinalPrice; any other amount is rounded with Math.round, so 12.6 gives 13.
            if (model.statusCode == 25 || model.statusCode == 31 || model.statusCode == 32)
            {
                if (StringUtils.isDecimal(am))
                {
                    holder.amount.setText(StringUtils.getPriceString(fragment.getActivity(), StringUtils.getFinalPrice(am)));
                } else
                {
                    holder.amount.setText(StringUtils.getPriceString(fragment.getActivity(), Math.round(am)));
                }
                holder.amount.setVisibility(View.VISIBLE);
            } else
            {
                holder.amount.setVisibility(View.GONE);
            }


            // Runs after the status text is set, so it can replace that text.
            setOrderStatus(holder.parkStatus, model.orderStatus);
            // The order is stored on the view's tag so the shared onClick can hand it to the
            // listener.
            holder.contentView.setTag(model);
            holder.contentView.setOnClickListener(this);
        }
    }


    @Override
    public int getItemCount()
    {
        // With 5 orders the count is 6 when hasMoreData is true (one extra slot for the footer)
        // and 5 when it is false. Null data counts as 0.
        return data == null ? 0 : (hasMoreData ? data.size() + 1 : data.size());
    }

    @Override
    public void onClick(View v)
    {
        // The adapter itself is every row's click listener. Only the order row container's id is
        // handled.
        switch (v.getId())
        {
            case R.id.park_item_linear_layout:
                if (onClickItemListener != null)
                {
                    onClickItemListener.setOnClickItem((FindModel) v.getTag());
                }

                break;
        }
    }

    /**
     * Empties the list and then drops the reference. setData keeps the caller's list, so the
     * caller's list is emptied too.
     */
    public void clear()
    {
        if (data != null)
        {
            data.clear();
            data = null;
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // The footer type 1 goes only at index data.size(), one past the last order.
        return hasMoreData && position == data.size() ? 1 : 0;
    }

    public void setData(ArrayList<FindModel> data)
    {
        this.data = data;
    }

    public void addData(ArrayList<FindModel> data)
    {
        // Appends to the list stored by setData, which is the caller's list, so setData must run
        // first.
        this.data.addAll(data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView parkAirport;
        TextView parkTime;
        View contentView;
        TextView parkStatus;
        TextView amount;
        View footerView;

        public ViewHolder(View convertView, int viewType)
        {
            super(convertView);
            // Footer holders leave every field null. onBindViewHolder skips the footer slot, so
            // those fields are never read there.
            if (viewType == 0)
            {
                parkAirport = (TextView) convertView.findViewById(R.id.park_airport);
                parkTime = (TextView) convertView.findViewById(R.id.park_time);
                contentView = convertView.findViewById(R.id.park_item_linear_layout);
                parkStatus = (TextView) convertView.findViewById(R.id.park_status);
                amount = (TextView) convertView.findViewById(R.id.amount);
                footerView = itemView.findViewById(R.id.footerView);
                convertView.setTag(this);
            }

        }
    }

    OnClickItemListener onClickItemListener;

    public interface OnClickItemListener
    {
        void setOnClickItem(FindModel model);
    }

    public void setOnClickItemListener(OnClickItemListener callBack)
    {
        this.onClickItemListener = callBack;
    }

    /**
     * Set this before notifying the view, because both the item count and the view type read it.
     */
    public void setHasMoreData(boolean hasMoreData)
    {
        this.hasMoreData = hasMoreData;
    }

    /**
     * A status that matches no case leaves the text set earlier unchanged.
     */
    private void setOrderStatus(TextView textView, String status)
    {
        switch (status)
        {
            case "":
                textView.setText(R.string.wait_pay);
                break;
        }
    }

    /**
     * Returns an empty string for empty input. Otherwise it parses the value and prints it again
     * as yyyy-MM-dd HH:mm, using the default time zone. Trailing seconds are dropped, and text
     * that cannot be parsed is returned as given.
     */
    public String dateFormat(String date)
    {
        if (StringUtils.isEmpty(date))
            return "";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");  //格式化对象

        try
        {
            Date d1 = df.parse(date);
            date = df.format(d1);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return date;
    }
}
