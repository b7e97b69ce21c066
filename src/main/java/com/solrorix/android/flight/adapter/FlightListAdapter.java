/*
 * Lists flight search results in a RecyclerView and highlights fares against a time window around
 * a chosen flight. processItem selects a row, sets a window from 60 minutes before to 60 minutes
 * after that flight's take-off minute, finds the lowest adult price within the window and rebinds
 * every row. onBindViewHolder colours each card: red for in-window rows whose shown price equals
 * that lowest price, yellow for other in-window rows, white outside the window, and blue for the
 * selected row unless the same bind turned it red. Row taps post the tapped model on the default
 * Bus, wrapped in a FlightModel unless the fragment reports a return trip.
 */
package com.solrorix.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightListModel;
import com.solrorix.android.flight.fragment.FlightListFragment;
import com.solrorix.android.flight.model.FlightModel;
import com.solrorix.android.flight.model.FlightPriceAsceComparator;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.widget.DurationLineView;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Lowest in-window adult price, truncated to int; 0 after resetData and only replaced when the
     * window holds at least one flight.
     */
    int policyLowestPrice;  //Policy内价格
    int lowestPrice;
    String takeOffTime;   //顾问建议起飞时间
    /**
     * Rows are bound from this list; setData swaps in the caller's list object itself.
     */
    private ArrayList<FlightListModel> data = new ArrayList<>();
    private Context context;

    FlightListFragment listFragment;

    /**
     * Inclusive window bounds in minutes, with -1 meaning no selection. With both at -1 the window
     * is [-1, -1], so no flight with a non-negative takeOffTimeMinute counts as in-window.
     */
    int preTime = -1;
    int lastTime = -1;
    /**
     * selectFlightPosition is the adapter position of the chosen flight; the visible range passed
     * to processItem decides whether a red lowest-price row counts as shown on screen.
     */
    int selectFlightPosition = -1;
    int firstVisiblePosition = -1;
    int lastVisiblePosition = -1;

    int redColor;
    int yellowColor;
    int blueColor;
    int whiteColor;
    int blackColor;

    /**
     * Set during binding once a red lowest-price row inside the visible range has been bound, and
     * kept until resetData; it switches the toast to the message without a price.
     */
    boolean isVisibaleDisplay = false;

    public FlightListAdapter(Context context, FlightListFragment fragment) {
        super();
        this.context = context;
        this.listFragment = fragment;

        // Red is a literal opaque ARGB value; the other colours are read from resources once here.
        redColor = 0xFFFF0000; //红色最低价
        yellowColor = context.getResources().getColor(R.color.yellow);
        blueColor = context.getResources().getColor(R.color.blue);
        whiteColor = context.getResources().getColor(R.color.white);
        blackColor = context.getResources().getColor(R.color.black_3);
    }

    @Override
    public void onClick(View v) {
        // The tag is the FlightListModel set in onBindViewHolder.
        FlightListModel model = (FlightListModel) v.getTag();
        if (listFragment.isBackTrip()) {
            Bus.getDefault().post(model);
        } else {
            FlightModel flightModel = new FlightModel();
            flightModel.departModel = model;
            Bus.getDefault().post(flightModel);
        }
    }


    /**
     * Calling again with the current selection returns early, so the visible range is not
     * refreshed then. Otherwise the old state is cleared before the new selection is stored;
     * selectPos must be a valid index into data.
     */
    public void processItem(int selectPos, int firstVisible, int lastVisible) {
        if (selectPos == selectFlightPosition) return;
        resetData();
        selectFlightPosition = selectPos;
        firstVisiblePosition = firstVisible;
        lastVisiblePosition = lastVisible;

        // Example: a selected flight with takeOffTimeMinute 600 gives a window of 540 to 660 in
        // resetDepartTime.
        FlightListModel flightListModel = data.get(selectPos);
        int takeOffTimeMinuteTime = flightListModel.takeOffTimeMinute;
        takeOffTime = flightListModel.takeOffTime;
        resetDepartTime(takeOffTimeMinuteTime);
    }

    //获取最低价
    private void resetDepartTime(int takeOffTimeMinute) {
        // The selected flight always lies inside its own window, so the price search below finds
        // at least one model.
        preTime = takeOffTimeMinute - 60;
        lastTime = takeOffTimeMinute + 60;
        findLowestPriceInPolicyTime();
        // Every row is rebound because any row's colour can change with the new window.
        notifyDataSetChanged();
    }

    private void findLowestPriceInPolicyTime() {
        // Collects in-window flights into a separate list so sorting does not reorder data, the
        // list rows are bound from.
        ArrayList<FlightListModel> tempModels = new ArrayList<>();
        for (FlightListModel flightListModel : data) {
            if (flightListModel.takeOffTimeMinute >= preTime && flightListModel.takeOffTimeMinute <= lastTime) {
                tempModels.add(flightListModel);
            }
        }
        if (tempModels.size() > 0) {
            // The first element after sorting with FlightPriceAsceComparator is taken as the
            // lowest; the int cast truncates, e.g. 899.5 becomes 899.
            Collections.sort(tempModels, new FlightPriceAsceComparator());
            policyLowestPrice = (int) tempModels.get(0).adultPrice;
        }
    }

    /**
     * Stores the reference without notifying, so callers must call notifyDataSetChanged; clearData
     * later empties this same list object.
     */
    public void setData(ArrayList<FlightListModel> list) {
        data = list;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<FlightListModel> getData() {
        return data;
    }

    /**
     * Clears selection, window and flags without notifying, so rows keep their old colours until
     * the next notify; processItem calls it before storing the new selection.
     */
    public void resetData() {
        policyLowestPrice = 0;
        lowestPrice = 0;
        lastTime = -1;
        preTime = -1;
        selectFlightPosition = -1;
        isVisibaleDisplay = false;
        lastVisiblePosition = -1;
        firstVisiblePosition = -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.flight_list_item, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The footer shows only under the last row; the else branch resets recycled holders.
        if (position == getItemCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        FlightListModel data = this.data.get(position);
        holder.airLine.setText(data.airlineShortName + data.flight);

        holder.airLineLogo.setImageResource(data.airLineLogo);
        holder.takeoffTime.setText(data.takeOffTime);
        // In English the airport code and terminal are joined with a space; otherwise the short
        // airport name and terminal are joined directly.
        if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
            holder.departAirPort.setText(data.dPortCode + ' ' + data.dPortBuilding);
        } else {
            holder.departAirPort.setText(data.dAirportShortName + data.dPortBuilding);
        }
        holder.arriveTime.setText(data.arriveTime);
        if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
            holder.arriveAirPort.setText(data.aPortCode + ' ' + data.aPortBuilding);
        } else {
            holder.arriveAirPort.setText(data.aAirportShortName + data.aPortBuilding);
        }
        holder.duration.setText(data.flyTime);

        holder.contentView.setTag(data);
        holder.contentView.setOnClickListener(this);

        // A non-null stopFlightInfo swaps the plain route line for the stop layout; the stop city
        // is filled only when stopItem is present.
        if (data.stopFlightInfo != null) {
            holder.stopInfoLayout.setVisibility(View.VISIBLE);
            holder.airlineLine.setVisibility(View.GONE);
            if (data.stopFlightInfo.stopItem != null) {
                holder.stopInfoAirline.setText(data.stopFlightInfo.stopItem.city);
            }
        } else {
            holder.stopInfoLayout.setVisibility(View.GONE);
            holder.airlineLine.setVisibility(View.VISIBLE);
        }

        String cName = data.flightClass;
        String subClass = data.subClass;

        int price = 0;
        // When sub-classes exist, the first one supplies both the class label and the price;
        // otherwise the model's own class and adultPrice are used. The label joins class and
        // sub-class with a backslash.
        if (data.subClasses != null && data.subClasses.size() != 0) {
            holder.className.setText(data.subClasses.get(0).flightClass.trim() + "\\" + data.subClasses.get(0).subClass);
            price = (int) data.subClasses.get(0).adultPrice;
        } else {
            holder.className.setText(cName.trim() + "\\" + subClass);
            price = (int) data.adultPrice;
        }
        // The 12dp span covers only index 0, the first character of the rmb string, so that
        // character is drawn smaller than the digits that follow it.
        SpannableString ss = new SpannableString(context.getString(R.string.rmb) + price);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(ss);

        // True only when this row turned red while inside the visible range; it keeps the
        // selected-row branch below from painting the card blue.
        boolean isRedColoration = false;

        //是否是policy内价格
        if (data.takeOffTimeMinute >= preTime && data.takeOffTimeMinute <= lastTime) {


            //是否policy内的最低价
            if (price == policyLowestPrice) {
                // The shown price, which may come from the first sub-class, is compared with
                // policyLowestPrice, which was computed from each model's adultPrice.
                holder.cardView.setBackgroundColor(redColor);
                holder.lowestPrice.setVisibility(View.VISIBLE);
                holder.lowestPrice.setText(context.getString(R.string.flight_lowest_price));
                // Only rows bound inside the range captured by processItem count as visibly shown.
                if (firstVisiblePosition <= position && position <= lastVisiblePosition) {
                    isVisibaleDisplay = true;
                    isRedColoration = true;
                }
            } else {
                holder.cardView.setBackgroundColor(yellowColor);
                holder.lowestPrice.setVisibility(View.GONE);
            }
            // A toast is shown on every in-window bind: policy_standards with the suggested
            // take-off time once a visible lowest-price row has been bound, otherwise
            // policy_standards_price with that time and the lowest price.
            if (isVisibaleDisplay) {
                ViewHelper.showToast(listFragment.getActivity().getWindow().getDecorView(), String.format(context.getString(R.string.policy_standards), takeOffTime));
            } else {
                ViewHelper.showToast(listFragment.getActivity().getWindow().getDecorView(), String.format(context.getString(R.string.policy_standards_price), takeOffTime, policyLowestPrice));
            }
        } else {
            holder.cardView.setBackgroundColor(whiteColor);
            holder.lowestPrice.setVisibility(View.GONE);
        }

        // The selected row gets blue take-off text and the label, and a blue card unless this bind
        // made it red; other rows reset the text colour but keep the card colour set above.
        if (selectFlightPosition == position) {
            holder.takeoffTime.setTextColor(blueColor);
            holder.selectFlightPosition.setVisibility(View.VISIBLE);
            holder.selectFlightPosition.setText(context.getString(R.string.flight_consult_time));
            if (!isRedColoration) {
                holder.cardView.setBackgroundColor(blueColor);
            }
        } else {
            holder.selectFlightPosition.setVisibility(View.GONE);
            holder.takeoffTime.setTextColor(blackColor);
        }
    }

    @Override
    public int getItemCount() {
        // A null list from setData yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }


    /**
     * cardView and contentView both look up card_layout, so the coloured view and the click target
     * are the same view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View footerView;
        View cardView;
        ImageView airLineLogo;
        TextView airLine;
        TextView takeoffTime;
        TextView departAirPort;
        TextView arriveTime;
        TextView arriveAirPort;
        TextView duration;
        TextView className;
        TextView price;
        View contentView;
        DurationLineView line;
        View stopInfoLayout;
        View airlineLine;
        TextView stopInfoAirline;
        TextView lowestPrice;
        TextView selectFlightPosition;

        public ViewHolder(View itemView) {
            super(itemView);
            footerView = itemView.findViewById(R.id.foot);
            cardView = (View) itemView.findViewById(R.id.card_layout);
            airLineLogo = (ImageView) itemView.findViewById(R.id.air_line_logo);
            airLine = ((TextView) itemView.findViewById(R.id.air_line));
            takeoffTime = (TextView) itemView.findViewById(R.id.take_off_time);
            departAirPort = (TextView) itemView.findViewById(R.id.take_off_airport);
            arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
            arriveAirPort = (TextView) itemView.findViewById(R.id.arrive_airport);
            duration = (TextView) itemView.findViewById(R.id.duration);
            className = (TextView) itemView.findViewById(R.id.class_name);
            price = (TextView) itemView.findViewById(R.id.price);
            contentView = (View) itemView.findViewById(R.id.card_layout);
            line = (DurationLineView) itemView.findViewById(R.id.line);
            stopInfoLayout = itemView.findViewById(R.id.stop_info_layout);
            airlineLine = itemView.findViewById(R.id.airline_line);
            stopInfoAirline = (TextView) itemView.findViewById(R.id.stop_info_airline);
            lowestPrice = (TextView) itemView.findViewById(R.id.lowest_price);
            selectFlightPosition = (TextView) itemView.findViewById(R.id.select_flight_position);
        }
    }
}
