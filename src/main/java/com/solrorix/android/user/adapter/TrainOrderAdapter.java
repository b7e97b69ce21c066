/*
 * Shows a user's train orders in a RecyclerView, with an optional loading row after the last order
 * while more pages remain. The hosting fragment supplies the list through setData and addData, and
 * setHasMoreData decides whether getItemCount adds the extra row that getItemViewType reports as
 * type 1. Each bound order row stores its model as the tag of its content area and its pay button,
 * and routes both taps to onClick. onClick either hands the model to the registered item listener
 * or, for unpaid orders, starts the payment flow in showPayView. A successful payment asks the
 * fragment to reload its data.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.user.activity.UserOrderListActivity;
import com.solrorix.android.user.fragment.OrderListFragment;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

public class TrainOrderAdapter extends RecyclerView.Adapter<TrainOrderAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * Used for the font asset and for string lookups during binding; the fragment is used for
     * resources, inflation and the payment dialogs.
     */
    Context context;

    OnClickItemListener onClickItemListener;
    /**
     * The list passed to setData, held by reference, so addData and clear also change the caller's
     * list. It is null until setData runs and again after clear.
     */
    ArrayList<TrainOrderItemViewModel> data;
    private OrderListFragment fragment;

    /**
     * Asset loaded into a Typeface on every bind and applied to the price and to both times.
     */
    String fontPath = "Roboto-Bold.ttf";

    /**
     * Looks up the order-row views only for view type 0. For the loading row every field stays
     * null, which is why onBindViewHolder returns before touching them at that position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView numner;
        TextView date;
        TextView price;

        TextView departDate;
        TextView departTime;
        TextView departSatation;

        TextView arriveTime;
        TextView arriveStation;

        TextView seatName;
        TextView ticketCount;

        View contentView;

        TextView status;
        View payBtn;
        View footerView;
        LinearLayout btnLayout;

        public ViewHolder(View convertView, int viewType) {
            super(convertView);
            if (viewType == 0) {
                this.cardView = (CardView) convertView.findViewById(R.id.card_view);
                this.numner = (TextView) convertView.findViewById(R.id.number);
                this.date = (TextView) convertView.findViewById(R.id.date);
                this.price = (TextView) convertView.findViewById(R.id.price);

                this.departDate = (TextView) convertView.findViewById(R.id.depart_date);
                this.departTime = (TextView) convertView.findViewById(R.id.depart_time);
                this.departSatation = (TextView) convertView.findViewById(R.id.depart_station);

                this.arriveTime = (TextView) convertView.findViewById(R.id.arrive_time);
                this.arriveStation = (TextView) convertView.findViewById(R.id.arrive_station);

                this.seatName = (TextView) convertView.findViewById(R.id.seat_name);
                this.ticketCount = (TextView) convertView.findViewById(R.id.ticket_count);

                this.contentView = convertView.findViewById(R.id.train_content_layout);

                this.status = (TextView) convertView.findViewById(R.id.status);
                this.payBtn = convertView.findViewById(R.id.train_pay_btn);
                // itemView is the same view as convertView once super has run.
                this.footerView = itemView.findViewById(R.id.footerView);
                this.btnLayout = (LinearLayout) convertView.findViewById(R.id.btn_layout);
                convertView.setTag(this);
            }
        }
    }

    public interface OnClickItemListener {

        void setOnClickItem(TrainOrderItemViewModel orderItemViewModel);
    }

    /**
     * When true, one extra row at index data.size() shows the loading footer.
     */
    boolean hasMoreData;

    /**
     * The fragment must be attached to an activity whenever rows are created or tapped, since
     * inflation and the pay flow both go through getActivity().
     */
    public TrainOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;

        this.context = context;

    }

    /**
     * Dispatches the two tappable areas set up in onBindViewHolder; both carry the row's
     * TrainOrderItemViewModel as their tag. The cast throws ClassCastException if the fragment is
     * hosted by any activity other than UserOrderListActivity.
     */
    public void onClick(final View v) {
        final UserOrderListActivity activity = (UserOrderListActivity) fragment.getActivity();
        switch (v.getId()) {
            case R.id.train_content_layout:

                // With no listener registered, taps on the order body are ignored.
                if (onClickItemListener != null) {
                    onClickItemListener.setOnClickItem((TrainOrderItemViewModel) v.getTag());
                }
                break;
            case R.id.train_pay_btn:
                // The tag is read at tap time, so a rebind of the button within the 300 ms delay
                // does not change the order paid.
                final TrainOrderItemViewModel model = (TrainOrderItemViewModel) v.getTag();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPayView(model);
                    }
                }, 300);
                break;
        }
    }

    /**
     * Registers the success listener first so that a payment started later from the selection
     * dialog reports back to it. The order is checked with its payString, and the pay-type dialog
     * is shown only when that check passes.
     */
    private void showPayView(final TrainOrderItemViewModel model) {
        final PayManager payMananger = new PayManager(fragment.getActivity(),
                2);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String text;
                // Both outcomes end in a one-line dialog; only success calls reloadData on the
                // fragment.
                if (isSuccess) {
                    text = "支付成功";
                    fragment.reloadData();
                } else {
                    text = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(
                        fragment.getActivity(), text).show();
            }
        });
        payMananger.checkOrderCanPayWithPayString(model.payString,
                new PayManager.OnCheckCanPayDoneListener() {
                    @Override
                    public void onCheckCanPayDone(boolean result, final boolean isCorpPayUsed,
                                                  String msg) {
                        // A failed check shows the message returned by the check and offers no pay
                        // types.
                        if (!result) {
                            ViewHelper.buildNoTitleTextDialog(
                                    fragment.getActivity(), msg).show();
                        } else {
                            ViewHelper.showSelectPayTypeDialog(
                                    fragment.getActivity().getFragmentManager(),
                                    isCorpPayUsed, new ViewHelper.OnListItemClickedListener() {
                                        @Override
                                        public void onListItemClicked(int index, String value) {


                                            // Index 0 pays with the payString, 1 pays with the
                                            // paySerialId, and 2 passes no order data; any other
                                            // index does nothing.
                                            if (index == 0) {
                                                payMananger.doCorpPay(model.payString);
                                            }
                                            if (index == 1) {
                                                payMananger.doUnionPay(model.paySerialId);
                                            }
                                            if (index == 2) {
                                                payMananger.doALiPay();
                                            }

                                        }
                                    });
                        }
                    }
                });
    }


    /**
     * Maps a numeric order status to its label, all shown in white. Codes 3 and anything above 11
     * have no label, so the view is left empty.
     */
    private void setOrderStatus(TextView status, int orderStatus) {
        switch (orderStatus) {

            case 1:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.wait_pay);
                break;
            case 2:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.already_pay);
                break;
            case 4:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.already_out_ticket1);
                break;
            case 5:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.cancel_handle_ing);
                break;
            case 6:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.already_cancel);
                break;

            case 7:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.already_refund_ticket);
                break;

            case 8:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.refund_handle_ing);
                break;
            case 9:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.buy_ticket_failed);

                break;
            case 10:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.refund_part_ticket);
                break;

            case 11:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText(R.string.refund_part_ticket_handle_ing);

                break;
            // Also reached for 0 and negative codes. The empty text clears any label a recycled
            // row still shows.
            default:
                status.setTextColor(fragment.getResources().getColor(R.color.white));
                status.setText("");
                break;

        }
    }

    /**
     * Replaces the list without notifying the RecyclerView, so callers must call a notify method
     * afterwards.
     */
    public void setData(ArrayList<TrainOrderItemViewModel> data) {
        this.data = data;
    }

    /**
     * Appends into the list from setData, so setData must have run since the last clear; otherwise
     * this throws NullPointerException.
     */
    public void addData(ArrayList<TrainOrderItemViewModel> data) {

        this.data.addAll(data);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Empties the list first, which also empties the caller's list shared through setData. It then
     * drops the reference so that getItemCount reports 0.
     */
    public void clear() {
        if (data != null) {
            data.clear();

            data = null;
        }

    }

    /**
     * Position data.size() exists only when hasMoreData is true. For example, with 5 orders and
     * more data, positions 0–4 are type 0 and position 5 is the loading row.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasMoreData && position == data.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View convertView = null;
        if (viewType == 1) {
            // Both layouts are inflated with the application context of the fragment's activity;
            // the parent is passed for layout params, but the view is not attached to it.
            convertView = LayoutInflater.from(this.fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.loading_footer_view, viewGroup, false);

        } else {
            convertView = LayoutInflater.from(this.fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.train_order_list_item, viewGroup, false);

        }


        ViewHolder viewHolder = new ViewHolder(convertView, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Created from the asset on every call, including for the loading row.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);


        if (hasMoreData && position == data.size()) {
            return;
        } else {
            // Only the last order row shows footerView, and only when no loading row follows it.
            // With 5 orders and hasMoreData false, getItemCount is 5 and position 4 shows it. With
            // hasMoreData true, getItemCount is 6, position 5 returned above, and position 4 hides
            // it.
            if (position == getItemCount() - 1) {
                holder. footerView.setVisibility(View.VISIBLE);
            } else {
                holder.footerView.setVisibility(View.GONE);
            }

        }
        TrainOrderItemViewModel model = this.data.get(position);
        holder.date.setText(String.format(fragment.getString(R.string.booking_time), model.createTime));
        holder.numner.setText(model.trainNumber);
        // Drops the last character of amount before formatting, so amount must be non-empty.
        holder.price.setText(StringUtils.getPriceString(
                fragment.getActivity().getApplicationContext(),
                model.amount.substring(0,model.amount.length()-1)
                ));
        holder.price.setTypeface(tf);

        // Each passenger name is followed by a space, so the string ends with one; an empty
        // passenger list gives an empty string.
        String passengers = "";
        for (int i = 0; i < model.passengers.size(); i++) {
            passengers += (model.passengers.get(i).passengerName + " ");
        }

        // For the two seat names matched here, the text before the character 下 is shown as the
        // seat, and the passenger names appear without the passenger label. seatName must be
        // non-null.
        if (model.seatName.equals(context.getString(R.string.user_ringworm_down))
                |model.seatName.equals(context.getString(R.string.user_sleeper_down))){
            String[] spStr = model.seatName.split("下");
            holder. seatName.setText(spStr[0]);
            holder.ticketCount.setText(passengers);
        }else {
            holder. seatName.setText(model.seatName);
            holder.ticketCount.setText(context.getString(R.string.passenger)+"："+passengers);
        }

        // Takes characters 5–6 and 8–9 of departDate as month and day, so departDate must hold at
        // least 10 characters. English shows them joined by a dash; other languages append the
        // month and day strings.
        if (CommonHelper.isEnlishLanuage(context.getApplicationContext())){
            holder.departDate.setText(model.departDate.substring(5, 7)+"-"
                    +model.departDate.substring(8, 10));
        }else {
            holder.departDate.setText(model.departDate.substring(5, 7)+context.getString(R.string.month)
                    +model.departDate.substring(8, 10)+context.getString(R.string.day));
        }

        holder.departTime.setText(model.departTime);
        holder.departTime.setTypeface(tf);

        holder.departSatation.setText(model.fromStation);

        holder.arriveTime.setText(model.arriveTime);
        holder.arriveTime.setTypeface(tf);

        holder.arriveStation.setText(model.toStation);

        // The button layout is visible only for status 1, so only those rows expose the pay
        // button.
        if (model.status == 1) {
            holder.btnLayout.setVisibility(View.VISIBLE);
        } else {
            holder.btnLayout.setVisibility(View.GONE);
        }
        // Tags and listeners are set on every bind, so a recycled row always carries its current
        // model.
        holder.payBtn.setTag(model);
        holder.payBtn.setOnClickListener(this);

        setOrderStatus(holder.status, model.status);
        holder.contentView.setTag(model);
        holder.contentView.setOnClickListener(this);
        holder.cardView.setPreventCornerOverlap(false);
    }

    @Override
    public int getItemCount() {
        // Zero while data is null, whatever hasMoreData is, so no loading row can appear before
        // setData.
        return data == null ? 0 : hasMoreData ? data.size() + 1 : data.size();
    }

    public void setOnClickItemListener(OnClickItemListener callBack) {
        this.onClickItemListener = callBack;
    }


}
