/*
 * Lists hotel orders in a RecyclerView, optionally followed by a loading row, and lets the user
 * pay for or guarantee an order from its card. The owning fragment supplies pages through setData,
 * addData and setHasMoreData. The count, view-type and bind methods read the same list and flag,
 * so the loading row lands after the last order. Binding turns the numeric status into text,
 * formats the stay dates and a relative booking time for the app language, and decides whether the
 * pay button shows and what it says. Taps reach onClick through view tags holding the order. Card
 * taps go to OnClickItemListener; pay-button taps open the fragment's guarantee page for status 13
 * and otherwise run the PayManager check, pay-type choice and reload-on-success flow.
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

import com.andexert.library.RippleView;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.user.activity.UserOrderListActivity;
import com.solrorix.android.user.fragment.OrderListFragment;
import com.solrorix.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class HotelOrderAdapter extends RecyclerView.Adapter<HotelOrderAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Backing list; null before setData and after clear, in which case getItemCount reports 0.
     */
    private ArrayList<HotelOrderModel> data;
    /**
     * When true, one extra position after the last order becomes a loading row.
     */
    boolean hasMoreData;
    Context context;
    /**
     * Asset path of the typeface applied to the price on each bind.
     */
    String fontPath = "Roboto-Bold.ttf";
    private OrderListFragment fragment;
    /**
     * Receives taps on a card's content area; while it is null those taps are ignored.
     */
    OnClickItemListener onClickItemListener;

    public HotelOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        UserOrderListActivity activity = (UserOrderListActivity) fragment.getActivity();
        // Both views are registered in onBindViewHolder with this adapter as listener. The id
        // picks the action and the tag holds that card's order.
        switch (v.getId()) {
            case R.id.content_layout:
                HotelOrderModel orderModel = (HotelOrderModel) v.getTag();
                if (onClickItemListener != null) {
                    onClickItemListener.setOnClickItem(orderModel);
                }
                break;
            case R.id.pay_btn_view:
                // The tag is read at tap time, so the delayed action uses this order even if the
                // holder is rebound within the 300 ms.
                final HotelOrderModel model = (HotelOrderModel) v.getTag();
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Status 13 goes to the guarantee page instead of payment. This check runs
                        // before any payment, so it applies even when the button was shown because
                        // canPay was true.
                        if (model.status == 13) {
                            fragment.toGuaranteePage(model);
                        } else {
                            showPayView(model);
                        }
                    }
                }, 300);
                break;
        }
    }

    /**
     * Registers the result listener before starting the check; on success the fragment reloads to
     * show the new status. A refusal shows errorMsg in a dialog, otherwise the pay-type dialog
     * opens and is told whether doCorpPay may be offered.
     */
    private void showPayView(HotelOrderModel model) {
        // Created with 1 as its second argument, where FlightOrderAdapter passes 0; the rest of
        // the flow matches that adapter.
        final PayManager payMananger = new PayManager(fragment.getActivity(),
                1);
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
                                            // doUnionPay with paySerialId, 2 calls doALiPay. Other
                                            // positions do nothing.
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

    /**
     * Codes 1 through 11 map to string resources, and 12 and 13 to literal text. Any other code
     * leaves the view's current text, which on a recycled holder is the previous order's status.
     */
    private void setOrderStatus(TextView textView, int status) {
        switch (status) {
            case 1:
                textView.setText(R.string.handle_ing);
                break;
            case 2:
                textView.setText(R.string.already_cancel);
                break;
            case 3:
                textView.setText(R.string.hotel_confirm);
                break;
            case 4:
                textView.setText(R.string.consumer_in);
                break;
            case 5:
                textView.setText(R.string.consumer_already_in);
                break;
            case 6:
                textView.setText(R.string.temporary_storage);
                break;
            case 7:
                textView.setText(R.string.already_pay);
                break;
            case 8:
                textView.setText(R.string.refund_money_ing);
                break;
            case 9:
                textView.setText(R.string.already_refund_money);
                break;
            case 10:
                textView.setText(R.string.already_del);
                break;
            case 11:
                textView.setText(R.string.refund_money_failed);
                break;
            case 12:
                textView.setText("待审批");
                break;
            case 13:
                textView.setText("待担保");
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the caller's list reference. No notify call is made, so the caller refreshes the
     * RecyclerView.
     */
    public void setData(ArrayList<HotelOrderModel> data) {
        this.data = data;
    }

    /**
     * Appends into the list stored by setData, which must have been called since the last clear.
     */
    public void addData(ArrayList<HotelOrderModel> data) {
        this.data.addAll(data);
    }

    /**
     * Changing this flag changes the item count and where the loading row sits; the caller has to
     * notify the RecyclerView.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to data.size(), and only while hasMoreData is set, is type 1,
        // the loading row.
        return (hasMoreData && position == data.size()) ? 1 : 0;
    }

    @Override
    public HotelOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Type 1 inflates the loading row and any other type an order card. The type is passed on
        // so ViewHolder looks up card views only for type 0.
        if (viewType == 1) {
            view = LayoutInflater.from(
                    fragment.getActivity().getApplicationContext()).inflate(
                    R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(
                    fragment.getActivity().getApplicationContext()).inflate(
                    R.layout.hotel_order_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(HotelOrderAdapter.ViewHolder holder, int position) {
        Typeface tf = Typeface.createFromAsset(this.context.getAssets(), this.fontPath);
        // The loading row has nothing to bind, and its holder's fields are null.
        if (hasMoreData && position == data.size()) {
        } else {
            // With 10 orders and hasMoreData false, position 9 equals getItemCount() - 1 and shows
            // the card's footerView. With hasMoreData true the count is 11, so no order card shows
            // it.
            if (position == getItemCount() - 1) {
                holder.mViewFooter.setVisibility(View.VISIBLE);
            } else {
                holder.mViewFooter.setVisibility(View.GONE);
            }

            HotelOrderModel model = data.get(position);
            holder.mTvHotelName.setText(model.hotelName);
            // comeDate and leaveDate are parsed by date4j's DateTime. In the patterns below, MM
            // and DD are zero-padded month and day, while M and D are unpadded.
            DateTime checkInDate = new DateTime(model.comeDate);
            DateTime checkOutDate = new DateTime(model.leaveDate);
            // In English, month 3 day 5 shows "03-05" in mTvInDate, and mTvOutDate shows the whole
            // stay as "5/3/" plus the four-digit year, a dash, then the leave date in the same
            // form. Otherwise both views use the month and day characters.
            if (CommonHelper.isEnlishLanuage(this.context.getApplicationContext())) {
                holder.mTvInDate.setText(checkInDate.format("MM-DD"));
                holder.mTvOutDate.setText(
                        checkInDate.format("D/M/YYYY") + "-" + checkOutDate.format("D/M/YYYY"));
            } else {
                holder.mTvInDate.setText(checkInDate.format("MM月DD日"));
                holder.mTvOutDate.setText(checkInDate.format("MM月DD日") + "-" + checkOutDate.format("MM月DD日"));
            }
            holder.mTvRoomName.setText(model.roomTypeName);
            setOrderStatus(holder.mTvStatus, model.status);
            holder.mTvPrice.setText(StringUtils.getPriceString(fragment.getActivity().getApplicationContext(), model.amount));
            holder.mTvPrice.setTypeface(tf);
            // Status 13 sets the button text to "继续担保"; the canPay branch restores the text
            // the layout was inflated with.
            if (model.canPay) {
                holder.mViewPayBtn.setVisibility(View.VISIBLE);
                holder.mTvPayBtn.setText(holder.mPayBtnText);
            } else if (model.status == 13) {
                holder.mViewPayBtn.setVisibility(View.VISIBLE);
                holder.mTvPayBtn.setText("继续担保");
            } else {
                // Orders that are neither payable nor status 13 get no button.
                holder.mViewPayBtn.setVisibility(View.GONE);
            }
            // When orderDate is empty, mTvBookdate is not updated and keeps whatever text it had,
            // which on a recycled holder is the previous order's booking time.
            if (!StringUtils.isEmpty(model.orderDate)) {
                SimpleDateFormat sdf = null;
                try {
                    // The pattern is parsed in the device's default time zone. PrettyTime then
                    // renders the instant relative to now, in English or Chinese; the Chinese text
                    // gets the booking string appended.
                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (CommonHelper.isEnlishLanuage(context)) {
                        PrettyTime prettyTime = new PrettyTime(Locale.ENGLISH);
                        Date date = sdf.parse(model.orderDate);
                        holder.mTvBookdate.setText(prettyTime.format(date));
                    } else {
                        PrettyTime prettyTime = new PrettyTime(Locale.CHINESE);
                        Date date = sdf.parse(model.orderDate);
                        holder.mTvBookdate.setText(prettyTime.format(date) + context.getString(R.string.booking));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // Tags are reset on every bind, so a recycled holder passes its current order to
            // onClick.
            holder.mViewPayBtn.setTag(model);
            holder.mViewPayBtn.setOnClickListener(this);
            holder.mViewContent.setTag(model);
            holder.mViewContent.setOnClickListener(this);
            // Turns off CardView's extra inner padding that keeps content clear of the rounded
            // corners.
            holder.mCardView.setPreventCornerOverlap(false);
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra position for the loading row while hasMoreData is set: 10 orders give
        // 11.
        return data == null ? 0 : (hasMoreData ? data.size() + 1 : data.size());
    }

    /**
     * Empties the caller's list passed to setData and drops the reference, so the count stays 0
     * until setData is called again.
     */
    public void clear() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    public interface OnClickItemListener {
        public void setOnClickItem(HotelOrderModel model);
    }

    public void setOnClickItemListener(OnClickItemListener callBack) {
        this.onClickItemListener = callBack;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvHotelName;
        TextView mTvInDate;
        TextView mTvOutDate;
        TextView mTvRoomName;
        TextView mTvStatus;
        TextView mTvPrice;
        TextView mTvPayBtn;
        TextView mTvBookdate;
        CharSequence mPayBtnText;
        RippleView mViewPayBtn;
        View mViewFooter;
        View mViewContent;
        CardView mCardView;

        public ViewHolder(View convertView, int viewType) {
            super(convertView);
            // Card views are looked up only for type 0; for the loading row every field stays
            // null.
            if (viewType == 0) {
                mViewContent = convertView
                        .findViewById(R.id.content_layout);
                mTvHotelName = (TextView) convertView
                        .findViewById(R.id.hotel_name);
                mTvInDate = (TextView) convertView.findViewById(R.id.in_date);
                mTvOutDate = (TextView) convertView
                        .findViewById(R.id.out_date);
                mTvRoomName = (TextView) convertView
                        .findViewById(R.id.room_name);
                mTvPrice = (TextView) convertView.findViewById(R.id.price);
                mTvStatus = (TextView) convertView.findViewById(R.id.status);
                mViewPayBtn = (RippleView) convertView
                        .findViewById(R.id.pay_btn_view);
                mTvPayBtn = (TextView) convertView.findViewById(R.id.pay_btn);
                // Captures the pay button's text from the layout once, so bind can restore it
                // after status 13 has replaced it on a recycled holder.
                mPayBtnText = mTvPayBtn.getText();
                mTvBookdate = (TextView) convertView.findViewById(R.id.book_date);
                // itemView is the view passed to super, so this searches the same tree as the
                // other lookups.
                mViewFooter = itemView.findViewById(R.id.footerView);
                mCardView = (CardView) convertView.findViewById(R.id.card_view);
                convertView.setTag(this);
            }
        }
    }
}
