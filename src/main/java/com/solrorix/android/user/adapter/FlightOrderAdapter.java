/*
 * Lists flight orders in a RecyclerView, optionally followed by a loading row, and starts payment
 * for an order from its card. The owning fragment supplies pages through setData, addData and
 * setHasMoreData. getItemCount, getItemViewType and onBindViewHolder all read the same data list
 * and hasMoreData flag, so they agree on where the loading row sits. Each bound card stores its
 * FlightOrderModel as the tag of its content area and pay button, and the adapter itself listens
 * for their clicks. A content tap is forwarded to OnClickItemListener; a pay tap runs showPayView,
 * which checks the order with PayManager, asks for a pay type and reloads the fragment after a
 * successful payment.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.user.fragment.OrderListFragment;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

public class FlightOrderAdapter extends RecyclerView.Adapter<FlightOrderAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Backing list of orders. It is null before setData and after clear, and getItemCount then
     * reports 0.
     */
    private ArrayList<FlightOrderModel> data;
    /**
     * When true, one extra position after the last order is reported and bound as a loading row
     * instead of an order card.
     */
    boolean hasMoreData;
    Context context;
    /**
     * Asset path of the typeface that onBindViewHolder loads and applies to the take-off time,
     * arrival time and price.
     */
    String fontPath = "Roboto-Bold.ttf";
    private OrderListFragment fragment;
    /**
     * Receives taps on a card's content area; while it is null those taps do nothing.
     */
    OnClickItemListener onClickItemListener;

    public FlightOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Keeps the caller's list reference itself, so later addData and clear calls change that same
     * list object. Nothing here notifies the RecyclerView, so the caller has to refresh it.
     */
    public void setData(ArrayList<FlightOrderModel> data) {
        this.data = data;
    }

    /**
     * Appends into the list stored by setData, so setData must have supplied a list since the last
     * clear.
     */
    public void addData(ArrayList<FlightOrderModel> data) {
        this.data.addAll(data);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Empties the list and then drops the reference. The list the caller passed to setData is
     * emptied as well, and the item count stays 0 until setData is called again.
     */
    public void clear() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    @Override
    public void onClick(View v) {
        // onBindViewHolder registers both views with this adapter as listener. The view id picks
        // the action, and the view's tag carries the order bound to that card.
        switch (v.getId()) {
            case R.id.content_layout:
                FlightOrderModel orderModel = (FlightOrderModel) v.getTag();
                if (onClickItemListener != null) {
                    onClickItemListener.setOnClickItem(orderModel);
                }
                break;
            case R.id.pay_btn:
                // The pay flow starts 300 ms later, but the tag is read at tap time, so a rebind
                // of the holder within those 300 ms does not change the order used.
                final FlightOrderModel payModel = (FlightOrderModel) v.getTag();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPayView(payModel);
                    }
                }, 300);
                break;
        }
    }

    /**
     * Registers the result listener before the check starts, so any payment started from this
     * manager reports back to it; on success the fragment reloads so the list shows the order's
     * new status. The check on payString either shows errorMsg in a dialog or opens the pay-type
     * dialog, which is told whether doCorpPay may be offered.
     */
    private void showPayView(
            FlightOrderModel model) {
        // Created with 0 as its second argument, where HotelOrderAdapter passes 1.
        final PayManager payMananger = new PayManager(fragment.getActivity(),
                0);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String title;
                if (isSuccess) {
                    title = "支付成功";
                    fragment.reloadData();
                } else {
                    title = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(fragment.getActivity(), title)
                        .show();
            }
        });
        payMananger.checkOrderCanPayWithPayString(model.payString,
                new PayManager.OnCheckCanPayDoneListener() {
                    @Override
                    public void onCheckCanPayDone(boolean canPay,
                                                  boolean canUseCorpPay, String errorMsg) {
                        if (!canPay) {
                            ViewHelper.buildNoTitleTextDialog(fragment.getActivity(),
                                    errorMsg).show();
                        } else {
                            ViewHelper.showSelectPayTypeDialog(fragment.getActivity()
                                    .getFragmentManager(), canUseCorpPay,
                                    new ViewHelper.OnListItemClickedListener() {
                                        @Override
                                        public void onListItemClicked(int pos,
                                                                      String value) {
                                            // Position 0 calls doCorpPay with payString, 1 calls
                                            // doUnionPay with paySerialId, and 2 calls doALiPay
                                            // with no order argument. Any other position does
                                            // nothing.
                                            if (pos == 0) {
                                                payMananger.doCorpPay(model.payString);
                                            }
                                            if (pos == 1) {
                                                payMananger.doUnionPay(model.paySerialId);
                                            }
                                            if (pos == 2) {
                                                payMananger.doALiPay();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // With 10 orders and hasMoreData true this returns 11, and position 10 is the loading row.
        // With hasMoreData false it returns 10.
        return data == null ? 0 : (hasMoreData ? data.size() + 1 : data.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 1 from getItemViewType is the loading row and any other type an order card. The
        // type is also passed to ViewHolder, which looks up card views only for type 0.
        if (viewType == 1) {
            view = LayoutInflater.from(
                    fragment.getActivity().getApplicationContext()).inflate(
                    R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(
                    fragment.getActivity().getApplicationContext()).inflate(
                    R.layout.flight_order_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last order is type 1, and only while hasMoreData is set.
        return (hasMoreData && position == data.size()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), this.fontPath);

        // The loading row has nothing to bind. Its holder's view fields were never looked up and
        // stay null, so they must not be touched here.
        if (hasMoreData && position == data.size()) {

        } else {
            // The card's own footerView shows only on the last order when no loading row follows.
            // With 10 orders and hasMoreData false, position 9 equals getItemCount() - 1. With
            // hasMoreData true the count is 11, and no order position reaches 10.
            if (position == getItemCount() - 1) {
                viewHolder.mViewFooter.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mViewFooter.setVisibility(View.GONE);
            }
            FlightOrderModel orderModel = data.get(position);
            OrderFlightModel flight;
            // City names, terminal, flight number and sub-class come only from the first leg, so
            // every order needs at least one flight.
            flight = orderModel.flights.get(0);
            int count = orderModel.passengers.size();
            if (CommonHelper.isEnlishLanuage(this.context.getApplicationContext())) {
                // substring(5,7) and substring(8,10) take the month and day digits of a yyyy-MM-dd
                // style value. In English they are joined by "-"; otherwise each is followed by
                // the month or day string resource.
                viewHolder.mTvAirLine.setText(orderModel.takeOffDate.substring(5,7)+"-"+orderModel.takeOffDate.substring(8,10));
            }else{
                viewHolder.mTvAirLine.setText(orderModel.takeOffDate.substring(5,7)+this.context.getString(R.string.month)+orderModel.takeOffDate.substring(8,10)+ this.context.getString(R.string.day));
            }

            viewHolder.mTvTakeoffTime.setText(orderModel.takeOffTime);
            viewHolder.mTvTakeoffTime.setTypeface(tf);
            viewHolder.mTvArriveTime.setText(orderModel.arriveTime);
            viewHolder.mTvArriveTime.setTypeface(tf);
            String departPort = flight.dCityName + orderModel.dAirPortName
                    + flight.departAirportBuilding;
            viewHolder.mTvDepartAirPort.setText(departPort);
            String arrivePort = flight.aCityName + orderModel.aAirPortName
                    + flight.arriveAirportBuilding;
            viewHolder.mTvArriveAirPort.setText(arrivePort);
            viewHolder.mTvDdate.setText(
                    String.format(fragment.getString(R.string.booking_time), orderModel.orderDateStr));
            // Shows airline name and flight number, two spaces, class name, a single backslash
            // (the literal is escaped), then the sub-class.
            viewHolder.mTvClassName.setText(orderModel.airLineName + flight.flight
                    + "  " + orderModel.className + "\\" + flight.subClass);
            String passengers = "";
            // Each name is followed by one space, so the text ends with a space. An empty
            // passenger list leaves only the label and colon.
            for (int i = 0; i < orderModel.passengers.size(); i++) {
                passengers += orderModel.passengers.get(i).passengerName + " ";
            }
            viewHolder.mTvPassengerCount.setText( this.context.getString(R.string.passenger) + ":" + passengers);
            viewHolder.mTvPrice.setText(StringUtils.getPriceString(fragment
                    .getActivity().getApplicationContext(), orderModel.amount));
            viewHolder.mTvPrice.setTypeface(tf);
            setOrderStatus(viewHolder.mTvStatus, orderModel.statusStr);
            // The pay button is shown only when the status text equals this literal. The status
            // text itself is visible in both branches.
            if (orderModel.statusStr.equals("待支付")) {
                viewHolder.mTvStatus.setVisibility(View.VISIBLE);
                viewHolder.mViewPayBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTvStatus.setVisibility(View.VISIBLE);
                viewHolder.mViewPayBtn.setVisibility(View.GONE);
            }
            // Tags are reset on every bind, so a recycled holder always hands its current order to
            // onClick.
            viewHolder.mViewContentLayout.setTag(orderModel);
            viewHolder.mViewContentLayout.setOnClickListener(this);
            viewHolder.mViewPayBtn.setTag(orderModel);
            viewHolder.mViewPayBtn.setOnClickListener(this);
            // Turns off CardView's extra inner padding that keeps content clear of the rounded
            // corners.
            viewHolder.mCardView.setPreventCornerOverlap(false);
        }
    }

    /**
     * Shows the status text supplied with the order unchanged.
     */
    private void setOrderStatus(TextView textView, String statusStr) {
        textView.setText(statusStr);
    }

    public interface OnClickItemListener {
        public void setOnClickItem(FlightOrderModel model);
    }

    public void setOnClickItemListener(OnClickItemListener callBack) {
        this.onClickItemListener = callBack;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvAirLine;
        TextView mTvTakeoffTime;
        TextView mTvDepartAirPort;
        TextView mTvArriveTime;
        TextView mTvArriveAirPort;
        TextView mTvClassName;
        TextView mTvPassengerCount;
        TextView mTvPrice;
        TextView mTvStatus;
        TextView mTvDdate;
        View mViewPayBtn;
        View mViewFooter;
        View mViewContentLayout;
        CardView mCardView;

        public ViewHolder(View view, int viewType) {
            super(view);
            // Views are looked up once per holder. For the loading row (type 1) every field stays
            // null.
            if (viewType == 0) {
                mViewContentLayout = view.findViewById(R.id.content_layout);
                mTvAirLine = (TextView) view.findViewById(R.id.air_line);
                mTvTakeoffTime = (TextView) view.findViewById(R.id.take_off_time);
                mTvDepartAirPort = (TextView) view.findViewById(R.id.take_off_city);
                mTvArriveTime = (TextView) view.findViewById(R.id.arrive_time);
                mTvArriveAirPort = (TextView) view.findViewById(R.id.arrive_airport);
                mTvClassName = (TextView) view.findViewById(R.id.class_name);
                mTvPassengerCount = (TextView) view.findViewById(R.id.passenger_count);
                mTvPrice = (TextView) view.findViewById(R.id.price);
                mTvStatus = (TextView) view.findViewById(R.id.status);
                mTvDdate = (TextView) view.findViewById(R.id.date);
                mViewPayBtn = view.findViewById(R.id.pay_btn);
                // itemView is the view passed to super, so this searches the same tree as the
                // other lookups.
                mViewFooter = itemView.findViewById(R.id.footerView);
                mCardView = (CardView) view.findViewById(R.id.card_view);
                view.setTag(this);
            }
        }
    }
}
