/*
 * Shows flight status query results in a RecyclerView, one card per FlightDynamicModel from the
 * list given to the constructor. Each bind takes the airline name and logo from the first two
 * characters of the flight number, writes short airport names back into the model, cuts the
 * planned times out of the date strings, and maps the state text to a localized label and a
 * coloured background. Taps on a card reach this adapter's onClick, which passes the model stored
 * in the card's tag to an optional OnClickItemListener.
 */
package com.solrorix.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 动态查询列表
 */
public class FlightDynamicListAdapter extends RecyclerView.Adapter<FlightDynamicListAdapter.ViewHolder> implements View.OnClickListener {
    Context context;
    /**
     * Replaced in the constructor by the caller's own list reference, so later changes to that
     * list appear once the adapter is notified.
     */
    private ArrayList<FlightDynamicModel> mylist = new ArrayList<>();

    /**
     * State texts compared with FlightDynamicModel.flightState in onBindViewHolder; being final
     * fields set to constant strings, they can serve as switch case labels.
     */
    final String state0 = "延误";
    final String state1 = "取消";
    final String state2 = "起飞";
    final String state3 = "计划";
    final String state4 = "到达";
    final String state5 = "备降";

    /**
     * Null until setOnClickItemListener is called; card taps are ignored while it is null.
     */
    OnClickItemListener onClickItemListener;

    public FlightDynamicListAdapter(Context context, ArrayList<FlightDynamicModel> mylist) {
        super();
        this.context = context;
        this.mylist = mylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建一个View
        View v = View.inflate(parent.getContext(), R.layout.flight_state_item, null);

        // 创建一个ViewHolder
        ViewHolder viewHelper = new ViewHolder(v, viewType);
        // 返回ViewHolder
        return viewHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FlightDynamicModel model = mylist.get(position);
        // The airline code is the first two characters of the flight number, e.g. "MU5101" gives
        // "MU"; a flight number shorter than two characters throws here.
        String code = mylist.get(position).flightNo.substring(0, 2);
        String sName = FlightHelper.getAirLineName(code);
        int logo = FlightHelper.getAirLineLogoByCode(code);

        // The short names are stored on the model, so they stay on the list item after binding.
        model.dAirportShortName = StringUtils.shortAirPortName(model.flightDepAirport);
        model.aAirportShortName = StringUtils.shortAirPortName(model.flightArrAirport);

        // An empty lookup result falls back to the company name carried by the model.
        if (sName.equals("")) {
            sName = model.flightCompany;
        }

        holder.airLine.setText(sName + " " + model.flightNo);
        // Characters 11 to 15 are the hour and minute when the plan date is laid out as yyyy-MM-dd
        // HH:mm:ss; a string shorter than 16 characters throws.
        holder.takeOffTime.setText(model.flightDeptimePlanDate.substring(11, 16));
        holder.arriveTime.setText(model.flightArrtimePlanDate.substring(11, 16));

        holder.takeOffCity.setText(model.dAirportShortName);
        holder.arriveCity.setText(model.aAirportShortName);


        holder.airLineLogo.setImageResource(logo);
        // The model goes in the tag so onClick can hand it to the listener without looking up the
        // position.
        holder.contentLayout.setTag(model);
        holder.contentLayout.setOnClickListener(this);

        // A state matching none of the cases shows the raw state text.
        switch (model.flightState) {
            case state0:
                holder.state.setText(R.string.flight_dynamic_delayed);
                break;
            case state1:
                holder.state.setText(R.string.flight_dynamic_abolish);
                break;
            case state2:
                holder.state.setText(R.string.flight_dynamic_off);
                break;
            case state3:
                holder.state.setText(R.string.flight_dynamic_plan);
                break;
            case state4:
                holder.state.setText(R.string.flight_dynamic_arr);
                break;
            case state5:
                holder.state.setText(R.string.flight_alternate);
                break;
            default:
                holder.state.setText(model.flightState);
                break;
        }

        // Any state that contains the state1 text, not only an exact match, is relabelled with
        // flight_dynamic_abolish, overriding what the switch set.
        if (model.flightState.contains("取消")) {
            holder.state.setText(R.string.flight_dynamic_abolish);
        }
        // The background is chosen by comparing the raw flightState with the localized resource
        // texts: text containing flight_dynamic_abolish gets circle_back, text equal to
        // flight_dynamic_delayed gets circle_view_yellow, and any other text gets green.
        if (model.flightState.contains(context.getString(R.string.flight_dynamic_abolish))) {
            holder.state.setBackgroundResource(R.drawable.circle_back);
        } else if (model.flightState.equals(context.getString(R.string.flight_dynamic_delayed))) {
            holder.state.setBackgroundResource(R.drawable.circle_view_yellow);
        } else {
            holder.state.setBackgroundResource(R.drawable.circle_view_green);
        }

        // Only the first row shows the title hint; the else branch is needed because a recycled
        // holder may still carry VISIBLE from row 0.
        if (position == 0) {
            holder.titleHint.setVisibility(View.VISIBLE);
        } else {
            holder.titleHint.setVisibility(View.GONE);
        }
    }

    //创建viewHolder
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout contentLayout;
        TextView airLine, takeOffTime, takeOffCity, arriveTime, arriveCity, state, titleHint;
        ImageView airLineLogo;

        public ViewHolder(View view, int viewType) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            airLine = ((TextView) view.findViewById(R.id.air_line));
            takeOffTime = (TextView) view.findViewById(R.id.take_off_time);
            takeOffCity = (TextView) view.findViewById(R.id.take_off_city);
            arriveTime = (TextView) view.findViewById(R.id.arrive_time);
            arriveCity = (TextView) view.findViewById(R.id.arrive_city);
            airLineLogo = ((ImageView) view.findViewById(R.id.air_line_logo));
            state = (TextView) view.findViewById(R.id.state);
            titleHint = (TextView) view.findViewById(R.id.title_hint);
        }
    }

    @Override
    public int getItemCount() {
        return mylist.size();
    }


    @Override
    public void onClick(View v) {
        // Only content_layout clicks are handled, and the listener receives the model placed in
        // the tag during binding.
        switch (v.getId()) {
            case R.id.content_layout:
                if (onClickItemListener != null) {
                    FlightDynamicModel model = (FlightDynamicModel) v.getTag();
                    onClickItemListener.setOnClickItem(model);
                }
                break;
        }
    }


    /**
     * Callback for a tapped card, given the bound FlightDynamicModel.
     */
    public interface OnClickItemListener {
        void setOnClickItem(FlightDynamicModel model);
    }

    public void setOnClickItemListener(OnClickItemListener callBack) {
        this.onClickItemListener = callBack;
    }

}
