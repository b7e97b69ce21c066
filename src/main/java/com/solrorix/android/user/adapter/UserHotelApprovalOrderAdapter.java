/*
 * Shows hotel approval orders as rows and appends a loading footer row when more pages exist.
 * addAll appends fetched orders and, if setHasMoreItems(true) was called first, adds a placeholder
 * whose isLoading is 1. getItemViewType returns isLoading, so that placeholder gets the footer
 * layout and a holder with no views looked up. Each order row rebuilds its detail view from the
 * model, cutting check-in and check-out dates out of the model's date strings. Taps go through the
 * shared onClick: a pending approval sign reports its model to OnEditFinishedListener, and the
 * message area asks the fragment given to setFragment to open the detail screen.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.user.fragment.HotelApprovalOrderListFragment;
import com.solrorix.android.utils.DateUtils;

import java.util.ArrayList;

public class UserHotelApprovalOrderAdapter extends RecyclerView.Adapter<UserHotelApprovalOrderAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    /**
     * Starts empty and grows only through addAll; clearData and removePositon shrink it. When a
     * footer placeholder is present, it is an element of this list.
     */
    ArrayList<HotelApprovalOnline> data = new ArrayList<>();
    /**
     * addAll reads this when it runs, so it must be set before each page is added.
     */
    boolean hasMoreItems = false;
    OnEditFinishedListener onEditFinishedListener;
    HotelApprovalOrderListFragment fragment;
    /**
     * Passed with every approval-sign tap. This class never changes it from false.
     */
    boolean isReject = false;

    public UserHotelApprovalOrderAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout applyOrderLayout;
        LinearLayout applyListOrder;
        TextView passenger;
        TextView approvalStatus;
        ImageView approvalSign;
        View contentView;
        View approval;
        View reject;
        View approvalbtn;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // View type 1 is the loading footer. Its holder leaves every field null, and
            // onBindViewHolder skips it.
            if (viewType != 1) {
                approval = itemView.findViewById(R.id.approval);
                reject = itemView.findViewById(R.id.reject);
                applyOrderLayout = (LinearLayout) itemView.findViewById(R.id.apply_layout);
                applyListOrder = (LinearLayout) itemView.findViewById(R.id.apply_list_order);
                passenger = (TextView) itemView.findViewById(R.id.passenger);
                approvalStatus = (TextView) itemView.findViewById(R.id.approval_status);
                approvalSign = (ImageView) itemView.findViewById(R.id.approval_sign);
                contentView = itemView.findViewById(R.id.approval_msg);
                approvalbtn = itemView.findViewById(R.id.approval_btn);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_sign:
                // onBindViewHolder sets this tag only on rows with approvalStatus 0 and a status
                // other than 2, which are the same rows that get this listener.
                HotelApprovalOnline model = (HotelApprovalOnline) v.getTag();
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(model, isReject);
                }
                break;
            case R.id.approval_msg:
                HotelApprovalOnline model1 = (HotelApprovalOnline) v.getTag();
                // Requires setFragment to have been called, since fragment is otherwise null.
                fragment.toHotelApprovalDetailActivity(model1);
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 1) {
            // Inflating with the parent and attachToRoot false keeps the XML layout params without
            // adding the view to the parent.
            View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new ViewHolder(loadingView, viewType);
            loadingView.setTag(holder);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.user_approval_order_item, parent, false);
            holder = new ViewHolder(convertView, viewType);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (getItemViewType(position) != 1) {
            HotelApprovalOnline model = data.get(position);
            // Recycled holders still contain the detail view from their previous bind, so clearing
            // first keeps rows from accumulating one detail view per bind.
            viewHolder.applyListOrder.removeAllViews();
            View contentView = LayoutInflater.from(context).inflate(R.layout.apply_list_hotel_order_item, null, false);
            TextView title = (TextView) contentView.findViewById(R.id.order_title);
            TextView dateTime = (TextView) contentView.findViewById(R.id.date_time);
            TextView totalPrice = (TextView) contentView.findViewById(R.id.total_price);
            TextView reasonCode = (TextView) contentView.findViewById(R.id.reason_code);
            title.setText(model.hotelName);
            totalPrice.setText("￥" + model.amount);
            // dates carry their milliseconds between parentheses
            String comeDateString = model.comeDate.substring(model.comeDate.indexOf("(") + 1, model.comeDate.indexOf(")"));
            long comeTime = Long.parseLong(comeDateString);
            // Keeps characters 5 to 16 of the formatted date and cuts it just after the first 日,
            // so the formatted string must be at least 17 characters long. If there is no 日, index
            // is -1 and the result is empty.
            int index = DateUtils.getDateFromLong5(comeTime, context).substring(5, 17).indexOf("日");
            String comeDate = DateUtils.getDateFromLong5(comeTime, context).substring(5, 17).substring(0, index + 1);
            String LeaveDateString = model.leaveDate.substring(model.leaveDate.indexOf("(") + 1, model.leaveDate.indexOf(")"));
            long leaveTime = Long.parseLong(LeaveDateString);

            int index1 = DateUtils.getDateFromLong5(leaveTime, context).substring(5, 17).indexOf("日");
            // Trims the leave date the same way. The next statement joins it to the come date with
            // a hyphen.
            String leaveDate = DateUtils.getDateFromLong5(leaveTime, context).substring(5, 17).substring(0, index1 + 1);

            dateTime.setText(comeDate + "-" + leaveDate + "  " + model.quantity
                    + context.getString(R.string.check_night));
            reasonCode.setText(model.roomTypeName + "  " + model.roomNumber + context.getString(R.string.hotel_count_room));
            viewHolder.applyListOrder.addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Status text and click listener are cleared before the switch, so a recycled holder
            // does not keep the previous row's values. Only rows with approvalStatus 0 and a
            // status other than 2 attach the listener again, with the model as the tag.
            viewHolder.approvalStatus.setText("");
            viewHolder.approvalSign.setOnClickListener(null);
            switch (model.approvalStatus) {
                case 0:
                    if (model.status == 2) {
                        viewHolder.approvalSign.setBackgroundResource(R.drawable.approve_cancel);
                    } else {
                        viewHolder.approvalSign.setBackgroundResource(R.drawable.approve_pending);
                        viewHolder.approvalSign.setOnClickListener(this);
                        viewHolder.approvalSign.setTag(model);
                    }
                    break;
                case 1:
                    viewHolder.approvalSign.setBackgroundResource(R.drawable.approve_pass);
                    break;
                case 2:
                    viewHolder.approvalSign.setBackgroundResource(R.drawable.approve_reject);
                    break;
            }
            // The message area is clickable on every order row and carries its model for onClick.
            viewHolder.contentView.setTag(model);
            viewHolder.contentView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addAll(ArrayList<HotelApprovalOnline> data) {
        // This appends after anything already in the list, including a footer placeholder from an
        // earlier page. Callers must remove that placeholder, for example with removePositon,
        // before adding the next page.
        this.data.addAll(data);
        if (hasMoreItems) {
            // Worked example: starting from an empty list, adding 10 orders while hasMoreItems is
            // true gives 11 items. The last one has isLoading 1 and so view type 1.
            HotelApprovalOnline model = new HotelApprovalOnline();
            model.isLoading = 1;
            this.data.add(model);
        }
    }

    public void setFragment(HotelApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's model decides its layout: isLoading 1 selects the footer, and any other value
        // selects the order layout.
        return data.get(position).isLoading;
    }

    public void clearData() {
        data.clear();
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    public void removePositon(int positon) {
        // Removes by index through ArrayList's int overload. Indexes include the footer
        // placeholder when one is present.
        data.remove(positon);
    }

    /**
     * Returns the live list, so changes made by callers affect what the adapter shows.
     */
    public ArrayList<HotelApprovalOnline> getData() {
        return data;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    public interface OnEditFinishedListener {
        void setOnEditFinished(HotelApprovalOnline model, boolean isReject);
    }
}
