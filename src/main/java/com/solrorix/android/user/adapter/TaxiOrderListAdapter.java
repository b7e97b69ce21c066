/*
 * Shows a user's taxi orders as cards in a RecyclerView, with an optional loading row at the end
 * for paging. Pages arrive through setData, which replaces or extends the list and may append a
 * marker order whose isLoading value of 1 becomes view type 1, so that row gets a footer layout
 * and is never bound. Clicks on the card, phone and pay views all reach this adapter's onClick,
 * which reads the order or phone number from the clicked view's tag and passes it to a listener or
 * to the dial dialog.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.user.fragment.TaxiOrderListFragment;
import com.solrorix.android.utils.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * 预约单列表Adapter
 */
public class TaxiOrderListAdapter extends RecyclerView.Adapter<TaxiOrderListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Receives the order whose card was tapped.
     */
    public interface OnEditDoneListener {
        void onEditDone(TaxiOrderModel orderModel);
    }

    /**
     * Receives the order whose pay button was tapped, 300 ms after the tap.
     */
    public interface OnConfirmedListener {
        void onConfirmed(TaxiOrderModel orderModel);
    }

    /**
     * Supplies the Activity for inflating and dialogs, and starts the dial intent.
     */
    TaxiOrderListFragment fragment;
    /**
     * Becomes null after clear(); only getItemCount tolerates that.
     */
    ArrayList<TaxiOrderModel> data = new ArrayList<>();
    Context context;
    OnEditDoneListener onEditDoneListener;
    OnConfirmedListener mOnConfirmedListener;

    /**
     * Read only inside setData, so setHasMoreItems must be called before the page is passed in.
     */
    boolean hasMoreItems = false;

    public TaxiOrderListAdapter(TaxiOrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * A single handler for all rows; the view id picks the action and the tag set during binding
     * carries the data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxi_card_view:
                TaxiOrderModel  orderModel = (TaxiOrderModel)v.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(orderModel);
                }
                break;
            case R.id.driver_phone:
                // The tag here is the order's DriverPhone string, not the order.
                String driverPhone = (String)v.getTag();
                showConfirmPhoneDialog(driverPhone);
                break;
            case R.id.pay_view:
                // The pay callback runs 300 ms later with the order tagged at click time.
                final TaxiOrderModel payOrder = (TaxiOrderModel) v.getTag();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnConfirmedListener != null) {
                            mOnConfirmedListener.onConfirmed(payOrder);
                        }
                    }
                }, 300);
                break;
        }
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    /**
     * After this, setData must get isFirst true, because appending to a null list throws.
     */
    public void clear() {
        if (data != null) {
            data.clear();
            this.data = null;
        }
    }

    /**
     * The positive button opens the dialer with the number filled in; ACTION_DIAL does not place
     * the call itself.
     */
    private void showConfirmPhoneDialog(final String driverPhoneStr) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(context.getString(R.string.taxi_driver_phone));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneStr));
                // Starts the dialer in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * This method returns the item type for the given position in the list.
     *
     * @param position int which is the item index.
     * @return Integer which specifies the type of the item.
     */
    @Override
    public int getItemViewType(int position) {
        // The marker's isLoading value is used directly as the view type, so 1 means loading
        // footer and anything else is an order card.
        return data.get(position).isLoading;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHelper;
        // The footer is inflated against parent without attaching, so it takes its layout params
        // from the RecyclerView.
        if (viewType == 1) {
            View loadingView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.loading_footer_view, parent, false);

            viewHelper = new ViewHolder(loadingView);
            loadingView.setTag(viewHelper);
        }
        else {
            // create a new view
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_schedule_item, null);
            viewHelper = new ViewHolder(v);
        }
        return  viewHelper;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Loading rows are not bound, so their holder fields are never read.
        if (getItemViewType(position) != 1) { // This is not the LoadingFooterView
            // The footer shows only on the true last position: with 5 orders plus a loading marker
            // the count is 6, so order index 4 keeps it hidden.
            if (position == getItemCount() - 1) {
                viewHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerView.setVisibility(View.GONE);
            }

            TaxiOrderModel orderModel = data.get(position);
            // Same extraction as a bracketed millisecond value: "x(12345)y" yields 12345; a
            // missing ")" makes substring throw.
            String dateString = orderModel.CreateTime.substring(
                    orderModel.CreateTime.indexOf("(") + 1, orderModel.CreateTime.indexOf(")"));
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);
            PrettyTime prettyTime;
            // PrettyTime formats the creation time relative to now, in English or Chinese.
            if (CommonHelper.isEnlishLanuage(context)) {
                prettyTime = new PrettyTime(Locale.ENGLISH);
            } else {
                prettyTime = new PrettyTime(Locale.CHINESE);
            }
            viewHolder.orderTime.setText(prettyTime.format(createDate));// 设置预约单创建时间

            try {
                // Addresses arrive URL-encoded; decoding turns "%20" or "+" into spaces.
                viewHolder.startLoc.setText(URLDecoder.decode(orderModel.StartAddr, "utf-8"));
                viewHolder.destLoc.setText(URLDecoder.decode(orderModel.DestAddr, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // 设置预估价
            if (orderModel.OrderStatus == 51 || orderModel.OrderStatus == 43) {
                SpannableString ss = new SpannableString("￥" + orderModel.PayFee);
                // ranmbi
                ss.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), 0, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // For "￥25" the currency sign, index 0 to 1, is 12dp and "25", index 1 to 3, is
                // 15dp.
                ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(15, true), 1, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.taxiPrice.setText(ss);
            }else {
                SpannableString ss = new SpannableString(context.getString(R.string.taxi_estimate) + "￥" + orderModel.MinEstimateFee);
                // index1 is where the currency sign starts, so for a 4-character label it is 4 and
                // the label gets 14dp while the sign and amount are styled as in the paid case.
                int index1 = ss.toString().indexOf("￥");
                // estimating
                ss.setSpan(new AbsoluteSizeSpan(14, true), 0, index1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // ranmbi
                ss.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), index1, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(12, true), index1, index1 + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(15, true), index1 + 1, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                viewHolder.taxiPrice.setText(ss);
            }
            // Status codes are turned into text by TaxiHelper.
            viewHolder.orderStatus.setText(TaxiHelper.getOrderStatus(orderModel.OrderStatus, context));
            // Each clickable view gets this adapter as its listener and its payload as its tag,
            // matching the cases in onClick.
            viewHolder.driverPhone.setOnClickListener(this);
            viewHolder.driverPhone.setTag(orderModel.DriverPhone);
            viewHolder.contentView.setTag(orderModel);
            viewHolder.contentView.setOnClickListener(this);
            viewHolder.payBtn.setOnClickListener(this);
            viewHolder.payBtn.setTag(orderModel);

            // The phone button shows only when a driver is assigned and the status is 35.
            if (orderModel.DriverName != null && orderModel.OrderStatus == 35) {
                viewHolder.driverPhone.setVisibility(View.VISIBLE);
            } else {
                viewHolder.driverPhone.setVisibility(View.GONE);
            }
            // 状态43时显示支付按钮
            if (orderModel.OrderStatus == 43) {
                viewHolder.payBtn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.payBtn.setVisibility(View.GONE);
            }
            // 如果要支付或者要联系司机就显示司机布局
            if (viewHolder.payBtn.getVisibility() == View.GONE && viewHolder.driverPhone.getVisibility() == View.GONE) {
                viewHolder.driverLayout.setVisibility(View.GONE);
            } else {
                viewHolder.driverLayout.setVisibility(View.VISIBLE);
            }
            // 还没有司机接单的放到这里处理
            if (orderModel.DriverName == null) {
                if (orderModel.OrderType == 2) {
                    viewHolder.driverCarPlate.setText(context.getString(R.string.user_car_subscribe));
                } else {
                    viewHolder.driverCarPlate.setText(context.getString(R.string.user_car_now));
                }
                if (orderModel.zcProducts != null) {
                    // One product shows its Name; zero or several show a generic label.
                    if (orderModel.zcProducts.size() == 1) {
                        viewHolder.taxiCarType.setText(orderModel.zcProducts.get(0).Name);
                    } else {
                        viewHolder.taxiCarType.setText(context.getString(R.string.taxi_car_type));
                    }
                }

            } else { // 已司机接单
                // With a driver, the lines show name and phone, then car model and plate.
                viewHolder.driverCarPlate.setText(orderModel.DriverName + "  "
                        + orderModel.DriverPhone);
                viewHolder.taxiCarType.setText(orderModel.CarModel + "  " + orderModel.CarPlateId);
            }

            if (CommonHelper.isEnlishLanuage(context)) {
                // Takes characters 5 to 16 of the formatted date for English and 5 to 17
                // otherwise; a shorter string throws.
                viewHolder.orderCreatTime.setText(DateUtils.getDateFromLong5(lTime,context.getApplicationContext()).substring(5,16));
            } else {
                viewHolder.orderCreatTime.setText(DateUtils.getDateFromLong5(lTime,context.getApplicationContext()).substring(5,17));
            }
            // Stops CardView from adding padding to keep content out of its rounded corners.
            viewHolder.contentView.setPreventCornerOverlap(false);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Returns 0 after clear(), when data is null.
        return (data == null) ? 0 : data.size();
    }

    public ArrayList<TaxiOrderModel> getData() {
        return data;
    }

    /**
     * isFirst true adopts the caller's list reference; false appends to the current list. Either
     * way, a marker is added at the end when hasMoreItems is set.
     */
    public void setData(ArrayList<TaxiOrderModel> data , Boolean isFirst) {
        if (isFirst) {
            this.data = data;
        } else {
            // A marker left over from the previous page stays ahead of the appended orders unless
            // removePositon removed it first: 10 orders plus marker, then 10 more, leaves the
            // marker at index 10.
            this.data.addAll(data);
        }
        if (hasMoreItems) {
            TaxiOrderModel hotel = new TaxiOrderModel();
            hotel.isLoading = 1;
            this.data.add(hotel);
        }
    }

    /**
     * Removes by index and does not notify the RecyclerView.
     */
    public void removePositon(int positon) {
        data.remove(positon);
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /**
     * Every view is looked up by id in whichever layout was inflated; for loading rows the fields
     * are never read.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View footerView;
        TextView startLoc;
        TextView destLoc;
        TextView driverName;
        TextView driverCarPlate;
        View driverPhone;
        CardView contentView;
        TextView taxiCarType;
        TextView taxiPrice;
        TextView orderStatus;
        View driverLayout;
        TextView orderTime;
        TextView orderCreatTime;
        View payBtn;
        public ViewHolder(View itemView) {
            super(itemView);
            footerView = itemView.findViewById(R.id.footerView);
            taxiCarType = (TextView)itemView.findViewById(R.id.taxi_car_type);
            startLoc = (TextView)itemView.findViewById(R.id.start_loc);
            destLoc = (TextView)itemView.findViewById(R.id.dest_loc);
            driverName = (TextView)itemView.findViewById(R.id.driver_name);
            driverCarPlate = (TextView)itemView.findViewById(R.id.driver_car_plate);
            taxiPrice = (TextView)itemView.findViewById(R.id.taxi_price);
            orderStatus = (TextView)itemView.findViewById(R.id.order_status);
            driverPhone = itemView.findViewById(R.id.driver_phone);
            contentView = (CardView)itemView.findViewById(R.id.taxi_card_view);
            driverLayout = itemView.findViewById(R.id.driver_layout);
            orderTime = (TextView)itemView.findViewById(R.id.order_time);
            orderCreatTime = (TextView)itemView.findViewById(R.id.order_create_date);
            payBtn = itemView.findViewById(R.id.pay_view);
        }
    }

    /**
     * Replaces any earlier listener; with null, card taps do nothing.
     */
    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        onEditDoneListener = onEditDone;
    }
}
