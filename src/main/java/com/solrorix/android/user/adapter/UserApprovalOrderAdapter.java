/*
 * Lists flight approval requests. Each row summarises the flight orders inside one approval item
 * and shows its approval state as an image. The list lives in the adapter itself: addAll appends
 * items and, when setHasMoreItems(true) was called first, a placeholder item whose isLoading of 1
 * makes getItemViewType select the loading footer. For each real item, onBindViewHolder inflates
 * one sub-view per order into apply_list_order, treating the second order as the return leg of a
 * round trip. Taps on the message area open the detail screen through the fragment, and taps on a
 * pending sign go to the OnEditFinishedListener.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.account.ApprovalOrderItemModel;
import com.solrorix.android.business.flight.FlightInfoModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.user.fragment.FlightApprovalOrderListFragment;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;

public class UserApprovalOrderAdapter extends
        RecyclerView.Adapter<UserApprovalOrderAdapter.ViewHolder> implements
        View.OnClickListener {
    Context context;
    /**
     * Holds both approval items and loading placeholders. Starting empty keeps getItemCount valid
     * before addAll.
     */
    ArrayList<ApprovalItemModel> data = new ArrayList<>();
    /**
     * Set through setFragment. It must be set before the message area is tapped, since onClick
     * calls it without a null check.
     */
    FlightApprovalOrderListFragment fragment;
    OnEditFinishedListener onEditFinishedListener;
    /**
     * Read only inside addAll, so it must be set before the addAll call it is meant to affect.
     */
    boolean hasMoreItems = false;
    ApprovalOrderItemModel itemModel;
    /**
     * For the loading type (1) no views are looked up, so every field stays null for placeholder
     * rows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View approval;
        View reject;
        LinearLayout applyOrderLayout;
        LinearLayout applyListOrder;
        TextView passenger;
        TextView approvalStatus;
        ImageView approvalSign;
        View contentView;
        View approvalbtn;
        View approvalbtnReject;
        View approvalBtnLayout;

        TextView approvalTitle;
        TextView approvalTitleOther;

        public ViewHolder(View itemView, int isLoading) {
            super(itemView);
            if (isLoading != 1) {
                this.approval = itemView.findViewById(R.id.approval);
                this.reject = itemView.findViewById(R.id.reject);
                this.applyOrderLayout = (LinearLayout) itemView
                        .findViewById(R.id.apply_layout);
                this.applyListOrder = (LinearLayout) itemView
                        .findViewById(R.id.apply_list_order);
                this. passenger = (TextView) itemView
                        .findViewById(R.id.passenger);
                this. approvalStatus = (TextView) itemView
                        .findViewById(R.id.approval_status);
                this.approvalSign = (ImageView) itemView
                        .findViewById(R.id.approval_sign);
                this.contentView = itemView.findViewById(R.id.approval_msg);
                this.approvalbtn = itemView.findViewById(R.id.approval_btn);
            }
        }
    }

    /**
     * Passed to OnEditFinishedListener with each sign tap.
     */
    boolean isReject = false;

    public interface OnEditFinishedListener {
        void setOnEditFinished(ApprovalItemModel itemModel, boolean isReject);
    }

    public UserApprovalOrderAdapter(Context context) {
        this.context = context;

    }
    /**
     * Discount label of the most recently bound first leg; a second leg puts it into its trip
     * text. Being a field, it keeps its value across binds.
     */
    String discountSingle;
    /**
     * Both tappable views carry the row's ApprovalItemModel as their tag, set in onBindViewHolder.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.approval_msg:
                ApprovalItemModel itemModel = (ApprovalItemModel) view.getTag();
                fragment.toApprovalDetailActivity(itemModel);
                break;
            // Only pending signs get this listener, so this branch runs only for approvalStatus 0
            // with a first order not in status 5.
            case R.id.approval_sign:
                ApprovalItemModel model = (ApprovalItemModel) view.getTag();
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(model,
                            isReject);
                }
                break;

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the placeholder's isLoading value; every other value gets the approval item
        // layout.
        if (viewType == 1) {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.loading_footer_view, parent, false);
            ViewHolder holder = new ViewHolder(convertView, viewType);
            convertView.setTag(holder);
            return holder;
        } else {
            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.user_approval_order_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView, viewType);
            convertView.setTag(holder);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Placeholder rows carry no orders, so binding stops here.
        if (getItemViewType(position) == 1) {
            return;
        }
        ApprovalItemModel model = data.get(position);
        String fightPlace = "";
        String tripInfo = "";
        String advanceReservationPolicy = "";
        String lowestPricePolicy = "";
        String discountPolicy = "";

        // tripType numbers the orders from 1 as the loop runs. Order 1 is formatted as the
        // outbound leg and order 2 as the return leg of a round trip; any later order takes the
        // non-first, non-round-trip branches.
        int tripType = 1;
        // Carries the first leg's price into the second leg so that the round-trip row shows the
        // sum.
        float amount = 0;
        // Clears sub-views left by a recycled row before new ones are added.
        viewHolder.applyListOrder.removeAllViews();
        for (ApprovalOrderItemModel itemModel : model.approvalOrderList) {
            viewHolder.applyListOrder.removeAllViews();
            // Only the first flight of each order is shown, so each flightList must be non-empty.
            FlightInfoModel infoModel = itemModel.flightList.get(0);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.apply_list_order_item, null, false);
            TextView titile = (TextView) contentView
                    .findViewById(R.id.order_title);
            TextView dateTime = (TextView) contentView
                    .findViewById(R.id.date_time);
            TextView place = (TextView) contentView.findViewById(R.id.place);
            TextView totalPrice = (TextView) contentView
                    .findViewById(R.id.total_price);
            TextView reasonCode = (TextView) contentView
                    .findViewById(R.id.reason_code);
            titile.setText(infoModel.routeType);
            // The discount must parse as a float; a null or non-numeric value throws here.
            float discount = Float.valueOf(infoModel.discount);
            // For the first leg, English keeps the departure date as given, while other languages
            // replace every '-' with the month string.
            if (tripType == 1) {
                if (CommonHelper.isEnlishLanuage(context.getApplicationContext())){
                    tripInfo = infoModel.depatureDate + " "
                            + infoModel.spaceType;
                }else {
                    tripInfo = infoModel.depatureDate.replace("-", context.getString(R.string.month))
                            +" "+infoModel.spaceType;
                }
                discountSingle = StringUtils.getDiscountByLanguage(
                        discount, context.getApplicationContext());
                if (CommonHelper.isEnlishLanuage(context.getApplicationContext())){
                    dateTime.setText(tripInfo + " "
                            + StringUtils.getDiscountByLanguage(
                            discount, context.getApplicationContext())+" "+
                            String.format(context.getString(R.string.flight_people_count),
                                    itemModel.customerList.size()));
                }else {
                    dateTime.setText(tripInfo + " "
                            + StringUtils.getDiscountByLanguage(
                            discount, context.getApplicationContext())
                            + " " + itemModel.customerList.size()+context.getString(R.string.flight_people));
                }
            } else {
                // A later leg builds on the previous leg's tripInfo and discountSingle, so the
                // line shows both legs. With a first leg of 'D1 S1', it becomes 'D1 S1 <first
                // discount> D2 S2' before this leg's discount and passenger count are appended.
                if (CommonHelper.isEnlishLanuage(context.getApplicationContext())){
                    tripInfo =  tripInfo+" "+discountSingle +" "+
                            infoModel.depatureDate + " " + infoModel.spaceType;
                }else {
                    tripInfo =  tripInfo+" "+discountSingle +" "+
                            infoModel.depatureDate.replace("-", context.getString(R.string.month)) +" "
                            + infoModel.spaceType;
                }

                if (CommonHelper.isEnlishLanuage(context.getApplicationContext())){
                    dateTime.setText(tripInfo + " "
                            + StringUtils.getDiscountByLanguage(
                            discount, context.getApplicationContext())+" "+
                            String.format(context.getString(R.string.flight_people_count),
                                    itemModel.customerList.size()));
                }else {
                    dateTime.setText(tripInfo + " "
                            + StringUtils.getDiscountByLanguage(
                            discount, context.getApplicationContext())
                            + " " + itemModel.customerList.size()+context.getString(R.string.flight_people));
                }


            }
            // The second leg's route is put before the first leg's, and everything up to the first
            // space is cut: 'C-D A-B' shows 'A-B' when the city names hold no spaces. The price is
            // added to the first leg's, so 500 and 400 give '￥900.0'.
            if (tripType == 2) {
                fightPlace = infoModel.depatureCity + "-"
                        + infoModel.arriveCity + " " + fightPlace;
                int index = fightPlace.indexOf(" ");
                place.setText(fightPlace.substring(index + 1,
                        fightPlace.length()));
                titile.setText(context.getString(R.string.flight_round_way));
                amount += Float.valueOf(infoModel.amount);
                totalPrice.setText("￥" + amount);
            } else {
                // Every other leg shows only its own route and price.
                fightPlace = infoModel.depatureCity + "-"
                        + infoModel.arriveCity;
                place.setText(fightPlace);
                amount = Float.valueOf(infoModel.amount);
                totalPrice.setText("￥" + amount);
            }
            // With no policy field set on the flight, the order is shown as conforming to policy.
            if (infoModel.advanceReservationPolicy == null
                    && infoModel.lowestPricePolicy == null
                    && infoModel.discountPolicy == null) {

                SpannableString ss=new SpannableString(context.getString(R.string.conform_policy_rule));
                reasonCode.setText(":"+ss);
            } else {
                // The locals start empty and are only ever given strings, so none of the null
                // checks below succeeds. This leg therefore shows the labels the first leg stored
                // in its else branch.
                if (tripType == 2) {
                    if (advanceReservationPolicy == null) {
                        advanceReservationPolicy += infoModel.advanceReservationPolicy != null ? context
                                .getString(R.string.user_ahead_day) : "";
                    }
                    if (lowestPricePolicy == null) {
                        lowestPricePolicy += infoModel.lowestPricePolicy != null ? context
                                .getString(R.string.the_lowest_price) : "";
                    }
                    if (discountPolicy == null) {
                        discountPolicy += infoModel.discountPolicy != null ? context
                                .getString(R.string.user_discount_limited) : "";
                    }
                    reasonCode
                            .setText(":"
                                    + advanceReservationPolicy
                                    + " "
                                    + lowestPricePolicy
                                    + " "
                                    + discountPolicy);
                } else {
                    // Stores each policy label for a following leg and shows the label for each
                    // policy field that is set; missing ones leave blanks between the separating
                    // spaces.
                    advanceReservationPolicy = infoModel.advanceReservationPolicy !=
                            null ? context.getString(R.string.user_ahead_day) : "";
                    lowestPricePolicy = infoModel.lowestPricePolicy != null ? context
                            .getString(R.string.the_lowest_price) : "";
                    discountPolicy = infoModel.discountPolicy != null ? context
                            .getString(R.string.user_discount_limited) : "";

                    reasonCode.setText(":"
                            + (infoModel.advanceReservationPolicy != null ? context
                            .getString(R.string.user_ahead_day) : "")
                            + " "
                            + (infoModel.lowestPricePolicy != null ? context
                            .getString(R.string.the_lowest_price) : "")
                            + " "
                            + (infoModel.discountPolicy != null ? context
                            .getString(R.string.user_discount_limited) : ""));
                }

            }
            // Added with full width and wrapped height.
            viewHolder.applyListOrder.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tripType++;
        }
        // Reads the first order's status, so approvalOrderList must hold at least one order.
        String status = getApprovalStatus(model.approvalStatus,
                model.approvalOrderList.get(0).status);
        // The status text is always blanked; the state is shown by the sign's background.
        viewHolder.approvalStatus.setText("");

        // Only pending items whose first order is not status 5 get a click listener on the sign.
        // The listener and tag from a recycled view are cleared first for other statuses.
        viewHolder.approvalSign.setOnClickListener(null);
        viewHolder.approvalSign.setTag(null);
        // Codes other than 0, 1 and 2 leave the background unchanged, so a recycled row keeps its
        // previous image.
        switch (model.approvalStatus) {
            case 0:
                // A pending item whose first order has status 5 shows the cancel image and is not
                // tappable.
                if (model.approvalOrderList.get(0).status == 5) {
                    viewHolder.approvalSign
                            .setBackgroundResource(R.drawable.approve_cancel);
                } else {
                    viewHolder.approvalSign
                            .setBackgroundResource(R.drawable.approve_pending);
                    viewHolder.approvalSign.setOnClickListener(this);
                    viewHolder.approvalSign.setTag(model);
                }
                break;
            case 1:
                viewHolder.approvalSign
                        .setBackgroundResource(R.drawable.approve_pass);
                break;
            case 2:
                viewHolder.approvalSign
                        .setBackgroundResource(R.drawable.approve_reject);
                break;

        }
        if (status.equals("")) {
        }
        viewHolder.contentView.setTag(model);
        viewHolder.contentView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Status 0 yields the cancelled label only when the order status is 5, and an empty string
     * otherwise. Unknown status codes also yield an empty string.
     */
    public String getApprovalStatus(int status, int orderStatus) {
        String resultStatus = "";

        switch (status) {
            case 0:
                if(orderStatus==5){
                    resultStatus = context.getString(R.string.already_cancel);
                }
                break;
            case 1:
                resultStatus = context.getString(R.string.user_pass_approve);
                break;
            case 2:
                resultStatus = context.getString(R.string.user_failed_approve);
                break;
        }
        return resultStatus;
    }

    /**
     * Appends after any items already present, including an earlier placeholder, which is not
     * removed here; removePositon or clearData can drop it. No notify call is made.
     */
    public void addAll(ArrayList<ApprovalItemModel> data) {
        this.data.addAll(data);
        if (hasMoreItems) {
            ApprovalItemModel model = new ApprovalItemModel();
            model.isLoading = 1;
            this.data.add(model);
        }
    }

    public void setFragment(FlightApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The item's isLoading value is returned directly as the view type.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).isLoading;

    }

    /**
     * Clears placeholders too, and no notify call is made.
     */
    public void clearData() {
        this.data.clear();
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /**
     * Removes by index without notifying the RecyclerView; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removePositon(int positon) {
        data.remove(positon);
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the adapter shows.
     */
    public ArrayList<ApprovalItemModel> getData() {
        return data;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;

    }

}
