/*
 * Lists train search results in a RecyclerView, showing number, times, stations, run time and the
 * cheapest seat for each TrainListModel. The activity supplies the list through setData or filter,
 * and filter also narrows it by train-number prefix and refreshes the view. Each bound row tags
 * its content view with its adapter position, so a tap looks the model up in the current list and
 * passes it to the activity's addDetailFragment. A row fades and slides in when it is bound at a
 * position beyond the highest one animated so far.
 */
package com.solrorix.android.train.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.account.CorpPolicyResponse;
import com.solrorix.android.business.train.SeatModel;
import com.solrorix.android.business.train.TrainListModel;
import com.solrorix.android.train.activity.TrainListActivity;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.widget.DurationLineView;

import java.util.ArrayList;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.TrainItemViewHolder> implements View.OnClickListener {

    /**
     * Highest position animated so far; it starts at 0, so row 0 never animates.
     */
    private int lastPosition;
    private int height;
    private CorpPolicyResponse policy;
    /**
     * Starts as an empty list so getItemCount is 0 before any data is set.
     */
    private ArrayList<TrainListModel> data = new ArrayList<TrainListModel>();
    private TrainListActivity context;

    public TrainListAdapter(TrainListActivity context) {
        this.context = context;

    }

    @Override
    public void onClick(View v) {
        // The tag holds the position written at bind time; the model is looked up in whatever list
        // data holds when the tap happens.
        int position = (int) v.getTag();
        TrainListModel model = data.get(position);
        context.addDetailFragment(model);
    }

    public void setData(ArrayList<TrainListModel> data) {
        // Stores the caller's list object itself and does not notify the view; clearData later
        // empties that same object.
        this.data = data;
    }

    public void clearData() {
        data.clear();
        this.notifyDataSetChanged();
    }

    public void setPolicy(CorpPolicyResponse policy) {
        this.policy = policy;
    }

    /**
     * Type 0 shows the given list as is, 1 keeps only numbers starting with G, D or C, and 2 keeps
     * all others. Any other value leaves the current list and view unchanged.
     */
    public void filter(int filterType, ArrayList<TrainListModel> trainListModels) {
        switch (filterType) {
            case 0:
                setData(trainListModels);
                this.notifyDataSetChanged();
                break;
            case 1:
                ArrayList<TrainListModel> list = filterHighSpeedTrain(trainListModels);
                setData(list);
                this.notifyDataSetChanged();
                break;

            case 2:
                ArrayList<TrainListModel> list2 = filterNormalTrain(trainListModels);
                setData(list2);
                this.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private ArrayList<TrainListModel> filterHighSpeedTrain(ArrayList<TrainListModel> trainList) {
        ArrayList<TrainListModel> list = new ArrayList<TrainListModel>();
        for (TrainListModel model : trainList) {
            String number = model.trainNumber;
            // The two filters use complementary conditions, so together they split any list with
            // no overlap and no loss.
            if (number.startsWith("G") || number.startsWith("D") || number.startsWith("C")) {
                list.add(model);
            }
        }
        return list;
    }

    private ArrayList<TrainListModel> filterNormalTrain(ArrayList<TrainListModel> trainList) {
        ArrayList<TrainListModel> list = new ArrayList<TrainListModel>();
        for (TrainListModel model : trainList) {
            String number = model.trainNumber;
            if (!number.startsWith("G") && !number.startsWith("D") && !number.startsWith("C")) {
                list.add(model);
            }
        }
        return list;
    }

    @Override
    public TrainItemViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // With a null root, layout_ attributes on the row's root element are not applied from a
        // parent when inflating.
        View convertView = LayoutInflater.from(context).inflate(R.layout.train_list_item, null);
        TrainItemViewHolder viewHolder = new TrainItemViewHolder(convertView);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    public void setHeight(int h) {
        this.height = h;
    }

    @Override
    public void onBindViewHolder(TrainItemViewHolder holder, int position) {

        TrainListModel model = data.get(position);

        // Only the last row shows the footer; every other row hides it with GONE so it takes no
        // space.
        if (position == (getItemCount() - 1)) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }

        holder.durationLineView.setColor(R.color.gray_6);
        holder.number.setText(model.trainNumber);
        holder.departTime.setText(model.departTime);
        holder.arriveTime.setText(model.arriveTime);

        if (model.isFirstStation) {
            holder.departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            holder.departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.departStation.setText(model.fromStationName);

        if (model.isLastStation) {
            holder.arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            holder.arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.arriveStation.setText(model.toStationName);
        holder.duration.setText(DateUtils.convertDuration((model.runTime)));

        String seatName = null;
        double lowestPrice = 0;
        // Both fields are cleared first so a recycled row does not keep the previous train's seat
        // and price.
        holder.seatType.setText("");
        holder.price.setText("");
        // The outer loop only runs its body at i == 0 and then breaks. The inner loop finds the
        // cheapest seat. With no seats, seatType and price are left empty.
        // For example, prices "553.5", "345" and "933.5" give 345.0 and that seat's name.
        for (int i = 0; i < model.seats.size(); i++) {
            SeatModel seat = model.seats.get(i);
            if (i == 0) {
                // seatPrice must parse as a number; otherwise parseDouble throws during binding.
                lowestPrice = Double.parseDouble(seat.seatPrice);
                seatName = seat.seatName;
                for (int j = 0; j < model.seats.size(); j++) {
                    double tmp2 = Double.parseDouble(model.seats.get(j).seatPrice);
                    // Strict less-than means a tie keeps the earlier seat, so among equal prices
                    // the first one listed is shown.
                    if (tmp2 < lowestPrice) {
                        lowestPrice = tmp2;
                        seatName = model.seats.get(j).seatName;
                    }
                }

                holder.seatType.setText(seatName);
                holder.price.setTextColor(0xFF666666);
                // The string resource is formatted with an empty string and the price, so the
                // layout of the text comes from that resource.
                String aaa = String.format(context.getString(R.string.train_lowest_price), "", lowestPrice);

                SpannableString ss = new SpannableString(aaa);
                // The currency sign gets the rmb style and every character after it the amount
                // style; for a text like "￥345.0" the sign spans 0 to 1 and the amount 1 to 6.
                int rmb = aaa.indexOf("￥");
                ss.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), rmb, rmb + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context, R.style.text_price_style_amount), rmb + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.price.setTextColor(0xFF666666);
                holder.price.getPaint().setFakeBoldText(false);
                holder.price.setText(ss);
                break;
            }
        }

        // Tag and listener are set on every bind so a recycled row reports its new position.
        holder.contentView.setTag(position);
        holder.contentView.setOnClickListener(this);

        setAnimation(holder.contentView, position);

    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f, 1f);
            // The slide starts one measured height below its resting place; a view that has not
            // been measured has height 0 and only fades in.
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewToAnimate, "translationY", viewToAnimate.getMeasuredHeight(), 0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(alphaAnimator, animator);
            set.setDuration(240);
            set.start();
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the live list rather than a copy, so any change the caller makes goes straight into
     * what the adapter shows.
     */
    public ArrayList<TrainListModel> getAllData() {
        return data;
    }

    /**
     * Holds direct references to every view a row updates, looked up once per inflated row.
     */
    public static class TrainItemViewHolder extends RecyclerView.ViewHolder {

        View footerView;
        TextView number;
        TextView price;
        TextView departTime;
        TextView departStation;
        TextView arriveTime;
        TextView arriveStation;
        TextView duration;
        View contentView;
        DurationLineView durationLineView;
        TextView seatType;

        public TrainItemViewHolder(View itemView) {
            super(itemView);
            footerView = itemView.findViewById(R.id.foot);
            number = (TextView) itemView.findViewById(R.id.number);
            price = (TextView) itemView.findViewById(R.id.price);
            departTime = (TextView) itemView.findViewById(R.id.depart_time);
            departStation = (TextView) itemView.findViewById(R.id.depart_station);
            arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
            arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
            duration = (TextView) itemView.findViewById(R.id.duration);
            contentView = itemView.findViewById(R.id.content_layout);
            durationLineView = (DurationLineView) itemView.findViewById(R.id.duration_line);
            seatType = (TextView) itemView.findViewById(R.id.seat_type);
        }

    }

}
