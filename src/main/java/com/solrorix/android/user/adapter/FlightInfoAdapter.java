/*
 * Shows flights as one flat list. A title entry shows a flight's airline, number, airports and
 * times, and the entries after it show more class names for that flight. A class row shows a
 * divider line only when the next entry is also a class row. Taps on a class row, or on its rule
 * link, go to one listener with the row position. The list starts empty and is replaced through
 * setData.
 */
package com.solrorix.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightMModel;
import com.solrorix.android.user.fragment.ChangeFlightFragment;

import java.util.ArrayList;

public class FlightInfoAdapter extends RecyclerView.Adapter<FlightInfoAdapter.ViewHolder> {

    /**
     * Starts empty, so the count is 0 until setData is called.
     */
    private ArrayList<FlightMModel> myList = new ArrayList<>();
    private ChangeFlightFragment fragment;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public FlightInfoAdapter(ChangeFlightFragment changeFlightFragment) {
        this.fragment = changeFlightFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the inflater does not apply the layout parameters of the
        // row's root.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_change_info, null);
        // The holder looks up its views only for viewType 0, which is the value the base adapter's
        // default getItemViewType returns.
        ViewHolder viewHolder = new ViewHolder(view, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A title entry shows the flight header block and hides the class block and its divider.
        if (myList.get(position).isTitle) {
            holder.flightTitleLayout.setVisibility(View.VISIBLE);
            holder.classLayout.setVisibility(View.GONE);
            // Airport name and terminal building are joined with no separator. For example, a name
            // X and a building T2 give XT2.
            holder.airlineName.setText(myList.get(position).Airline.ShortName);
            holder.airlineNumber.setText(myList.get(position).Flight);
            holder.depAirport.setText(myList.get(position).DAirport.AirPortNewName + myList.get(position).DPortBuilding);
            holder.depTime.setText(myList.get(position).TakeOffTime);
            holder.arrAirport.setText(myList.get(position).AAirport.AirPortNewName + myList.get(position).APortBuilding);
            holder.arrTime.setText(myList.get(position).ArriveTime);
            holder.className.setText(myList.get(position).Class);
            holder.classLine.setVisibility(View.GONE);

        } else {
            //航班title隐藏
            if (position < myList.size() - 1) {
                // The divider shows only between two class entries in a row. For entries [title,
                // A, B, title, C], A shows it because B follows, and B hides it because a title
                // follows.
                if (myList.get(position + 1).isTitle) {
                    holder.classLine.setVisibility(View.GONE);
                } else {
                    holder.classLine.setVisibility(View.VISIBLE);
                }
            } else {
                // The last entry has no next entry to check, so it never shows the divider.
                holder.classLine.setVisibility(View.GONE);
            }

            holder.classLayout.setVisibility(View.VISIBLE);
            holder.flightTitleLayout.setVisibility(View.GONE);
            holder.className.setText(myList.get(position).Class);
        }

        //查看舱位详情
        holder.classRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule link and the class row both report the same position, so the listener
                // tells them apart by the view it is passed.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        //航线列表点击事件
        holder.classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Stores the caller's list by reference and does not call notifyDataSetChanged, so the caller
     * has to refresh the view.
     */
    public void setData(ArrayList<FlightMModel> list) {
        this.myList = list;
    }

    /**
     * Caches the views of both the header block and the class block, because every row holds both
     * and binding toggles which one is visible.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout flightTitleLayout;
        TextView airlineName, airlineNumber,
                depTime, depAirport,
                arrTime, arrAirport,
                className, classRule;

        View classLine;
        RelativeLayout classLayout;

        public ViewHolder(View view, int viewType) {
            super(view);

            if (viewType == 0) {
                flightTitleLayout = (LinearLayout) view.findViewById(R.id.content_layout);
                airlineName = (TextView) view.findViewById(R.id.airline_name);
                airlineNumber = (TextView) view.findViewById(R.id.airline_number);
                depTime = (TextView) view.findViewById(R.id.take_off_time);
                depAirport = (TextView) view.findViewById(R.id.take_off_airport);
                arrTime = (TextView) view.findViewById(R.id.arrive_time);
                arrAirport = (TextView) view.findViewById(R.id.arrive_airport);

                classLayout = (RelativeLayout) view.findViewById(R.id.class_layout);
                className = (TextView) view.findViewById(R.id.class_name);
                classRule = (TextView) view.findViewById(R.id.class_rule);
                classLine = view.findViewById(R.id.top_line);
                // The tag lets code that holds only the row view reach this holder.
                view.setTag(this);
            }
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
