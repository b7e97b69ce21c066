/*
 * Drives a RecyclerView list that mixes several kinds of pending travel items: flight, train and
 * hotel orders awaiting payment or guarantee, flight and hotel approvals, taxi orders, and an
 * empty-list placeholder. Each item's modelType is returned as its view type. onCreateViewHolder
 * inflates the matching layout, the ViewHolder looks up only that layout's views, and
 * onBindViewHolder routes to the bind method for the same type. Bind methods store a model or
 * phone string in the tag of each clickable view and register the adapter as its click listener.
 * onClick reads the tag back and either forwards it to a listener set by the owner, runs the
 * PayManager payment flow, or starts a route, dialer or messaging activity. The list in orderLists
 * is shared with its owner, and a click meant for a listener is dropped while that listener is
 * unset.
 */
package com.solrorix.android.user.adapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.account.ApprovalOrderItemModel;
import com.solrorix.android.business.flight.FlightInfoModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.train.TrainOrderPassengerModel;
import com.solrorix.android.fragment.ScheduleFragment;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.taxi.activity.TaxiRouteActivity;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * One adapter instance is the click listener for every view it binds. onClick therefore tells rows
 * apart first by view id and then by the tag's type: a ScheduletemViewModel for most ids, a
 * TaxiOrderModel for the taxi card, and a plain phone String for the two driver buttons.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> implements
        View.OnClickListener {

    /**
     * View-type codes. Each ScheduletemViewModel.modelType must equal one of these, because
     * getItemViewType returns it unchanged and both onCreateViewHolder and onBindViewHolder switch
     * on it. Any other value gets a holder with no looked-up views and is never bound.
     */
    public static final int FLIGHT_WAIT_PAY = 2;
    public static final int TRAIN_WAIT_PAY = 3;
    public static final int HOTEL_APPROVE = 4;
    public static final int FLIGHT_APPROVE = 5;
    /**
     * Type of the empty-list placeholder row. It reuses the loading/error layout and shows only
     * its error part.
     */
    public static final int NOT_DATA = 9;
    /**
     * The two taxi types share one layout, one set of holder fields and one bind method. The two
     * hotel wait types below likewise share hotel_schedule_approval_item with HOTEL_APPROVE.
     */
    public static final int TAXI_WAIT = 10;
    public static final int TAXI_WAIT_PAY = 11;
    public static final int HOTEL_WAIT_PAY = 12;
    public static final int HOTEL_WAIT_GUARANTEE = 13;
    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder. It is public, and
     * addAll stores the caller's list itself, so the owner and the adapter work on the same
     * ArrayList.
     */
    public ArrayList<ScheduletemViewModel> orderLists = new ArrayList<>();
    private ScheduleFragment scheduleFragment;
    IndexActivity indexActivity;
    OnEditFinishedListener onEditFinishedListener;
    OnClickFinishedListener onClickFinishedListener;
    WindowManager windowManager;
    /**
     * Written inside the deferred approval and reject runnables just before it is handed to
     * onEditFinishedListener: false for approval, true for reject.
     */
    boolean isReject = false;
    /**
     * Asset path given to Typeface.createFromAsset in the flight and train wait-pay binders. The
     * font is loaded again on every bind of those rows.
     */
    private String fontPath = "Roboto-Bold.ttf";

    /**
     * The fragment must already be attached. getActivity() is dereferenced here for the window
     * manager and cast to IndexActivity, so a detached fragment throws a NullPointerException and
     * any other activity class throws a ClassCastException at construction.
     */
    public ScheduleAdapter(ScheduleFragment scheduleFragment) {
        this.scheduleFragment = scheduleFragment;
        windowManager = scheduleFragment.getActivity().getWindowManager();
        indexActivity = (IndexActivity) scheduleFragment.getActivity();
        this.scheduleFragment = scheduleFragment;
    }

    /**
     * Dispatches on the clicked view's id, and each case relies on the tag type its bind method
     * set. Listener cases pass fixed codes to OnClickFinishedListener: 1 for a flight order body,
     * 2 for a train order body, 3 for a flight approval card, 4 for a hotel card, and 5 for a
     * hotel guarantee on status 13. Payment cases pass a PayManager type: 0 for flight, 1 for
     * hotel and 2 for train.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                final ScheduletemViewModel orderModel = (ScheduletemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(1, orderModel);
                }
                break;
            case R.id.pay_btn:
                ScheduletemViewModel viewModel1 = (ScheduletemViewModel) v.getTag();
                final FlightOrderModel flightModel = viewModel1.flightOrderModel;
                // Starts payment with the flight order's payString and paySerialId. showPayView
                // removes the row only after the payment reports success.
                showPayView(viewModel1, flightModel.payString, flightModel.paySerialId, 0);
                break;
            case R.id.approval_msg:
                final ScheduletemViewModel viewModel = (ScheduletemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(3, viewModel);
                }
                break;
            // The approval and reject ids exist in both the hotel approval and the flight approval
            // layouts, so each case serves both kinds. The listener receives whichever
            // ScheduletemViewModel is tagged.
            case R.id.approval:
                // The work runs after 300 ms, and the tag is read only when the runnable fires.
                // The model passed on is therefore whatever is tagged on the view at that moment,
                // not at the time of the tap.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReject = false;
                        ScheduletemViewModel itemModel = (ScheduletemViewModel) v.getTag();
                        if (onEditFinishedListener != null) {
                            onEditFinishedListener.setOnEditFinished(itemModel, isReject);
                        }
                    }
                }, 300);
                break;
            case R.id.reject:
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReject = true;
                        ScheduletemViewModel rejectmodel = (ScheduletemViewModel) v.getTag();
                        if (onEditFinishedListener != null) {
                            onEditFinishedListener.setOnEditFinished(rejectmodel, isReject);
                        }
                    }
                }, 300);
                break;
            case R.id.guarantee:
                ScheduletemViewModel hotelModel = (ScheduletemViewModel) v.getTag();
                final HotelOrderModel hotelOrderItemModel = hotelModel.hotelItemModel;
                // Status 13 hands the row to the listener with code 5 and does not pay. Any other
                // status starts the hotel payment flow with PayManager type 1.
                // bindViewHotelWaitPayAndGuarantee chooses the button label on the same status.
                if (hotelOrderItemModel.status == 13) {
                    if (onClickFinishedListener != null) {
                        onClickFinishedListener.setOnClickFinishedListener(5, hotelModel);
                    }
                } else {
                    showPayView(hotelModel, hotelOrderItemModel.payString,
                            hotelOrderItemModel.paySerialId, 1);
                }
                break;
            case R.id.hotel_approval_msg:
                ScheduletemViewModel hotelViewModel = (ScheduletemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(4, hotelViewModel);
                }
                break;
            case R.id.taxi_card_view:
                // The taxi card's tag is the TaxiOrderModel itself, set in bindViewTaxi, not a
                // ScheduletemViewModel.
                TaxiOrderModel taxiOrderModel = (TaxiOrderModel) v.getTag();
                Intent route = new Intent(scheduleFragment.getActivity(), TaxiRouteActivity.class);
                // The route screen gets the start and destination coordinates as four separate
                // extras plus the whole model. putExtra accepts the model only because it is a
                // Serializable or Parcelable type.
                route.putExtra("start_lat", taxiOrderModel.StartLat);
                route.putExtra("start_lang", taxiOrderModel.StartLng);
                route.putExtra("dest_lat", taxiOrderModel.DestLat);
                route.putExtra("dest_lang", taxiOrderModel.DestLng);
                route.putExtra("taxiOrderModel", taxiOrderModel);
                scheduleFragment.getActivity().startActivity(route);
                break;
            case R.id.driver_phone:
                // Both driver buttons carry the raw DriverPhone string as their tag. Calling goes
                // through a confirmation dialog first, while messaging opens an SMS composer
                // straight away through an smsto: URI.
                final String driverPhone = (String) v.getTag();
                showConfirmPhoneDialog(driverPhone);
                break;
            case R.id.driver_message:
                String phone = (String) v.getTag();
                Intent in = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                scheduleFragment.getActivity().startActivity(in);
                break;
            case R.id.train_content_layout:
                ScheduletemViewModel trainOrderModel = (ScheduletemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(2, trainOrderModel);
                }
                break;
            case R.id.train_pay_btn:
                // Train payment is also deferred by 300 ms and reads the tag when it runs. It uses
                // PayManager type 2 with the train order's payString and paySerialId.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ScheduletemViewModel trainViewModel = (ScheduletemViewModel) v.getTag();
                        TrainOrderItemViewModel trainOrderItemModel = trainViewModel.trainOrderItemModel;
                        showPayView(trainViewModel, trainOrderItemModel.payString,
                                trainOrderItemModel.paySerialId, 2);
                    }
                }, 300);
                break;
        }
    }

    /**
     * Runs the payment flow for one row, building a new PayManager for each call with the type
     * code (0 flight, 1 hotel, 2 train). The success listener is registered before the can-pay
     * check, so it is in place before any payment method can run. On success the row's model is
     * removed through the fragment. In both outcomes a one-line dialog shows the result title.
     */
    private void showPayView(final ScheduletemViewModel model, final String payString, final String paySerialId, final int type) {
        final PayManager payMananger = new PayManager(scheduleFragment.getActivity(), type);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String title = "";
                if (isSuccess) {
                    title = "支付成功";
                    // Removal goes through scheduleFragment.removeModel, not through orderLists
                    // here. The dialog title differs only by the isSuccess flag.
                    scheduleFragment.removeModel(model);
                } else {
                    title = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(scheduleFragment.getActivity(), title).show();
            }
        });
        // The can-pay check decides whether payment may proceed and, through canUseCorpPay, what
        // the pay-type dialog offers. A refusal only shows errorMsg in a dialog.
        payMananger.checkOrderCanPayWithPayString(payString,
                new PayManager.OnCheckCanPayDoneListener() {
                    @Override
                    public void onCheckCanPayDone(boolean canPay, boolean canUseCorpPay,
                                                  String errorMsg) {
                        if (!canPay) {
                            ViewHelper.buildNoTitleTextDialog(scheduleFragment.getActivity(), errorMsg)
                                    .show();
                        } else {
                            ViewHelper.showSelectPayTypeDialog(scheduleFragment.getActivity()
                                            .getFragmentManager(), canUseCorpPay,
                                    new ViewHelper.OnListItemClickedListener() {
                                        @Override
                                        public void onListItemClicked(int pos, String value) {
                                            // Positions map to payment routes: 0 calls doCorpPay
                                            // with the full payString, 1 calls doUnionPay with the
                                            // serial id, and 2 calls doALiPay with no argument.
                                            // Any other position does nothing.
                                            if (pos == 0) {
                                                payMananger.doCorpPay(payString);
                                            }
                                            if (pos == 1) {
                                                payMananger.doUnionPay(paySerialId);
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
     * Asks before dialing the driver. Confirming dismisses the dialog and opens the dialer
     * prefilled through ACTION_DIAL, which does not place the call itself. Cancelling only
     * dismisses.
     */
    private void showConfirmPhoneDialog(final String driverPhone) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(scheduleFragment.getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(scheduleFragment.getActivity().getString(R.string.taxi_driver_phone));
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
                //用intent启动拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                scheduleFragment.getActivity().startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * Replaces the list reference without copying it and sends no change notification. The caller
     * must call notifyDataSetChanged or a similar method afterwards for the RecyclerView to
     * redraw.
     */
    public void addAll(ArrayList<ScheduletemViewModel> orderLists) {
        this.orderLists = orderLists;
    }

    /**
     * Empties the current list in place. Because addAll keeps the caller's list, this also empties
     * the list that was passed in. No change notification is sent.
     */
    public void clear() {
        orderLists.clear();
    }

    /**
     * Maps an order status code to a string resource and a text color on the given TextView. Codes
     * not listed, such as 1, leave the view's current text and color as they were.
     */
    private void setOrderStatus(TextView textView, int code) {
        switch (code) {
            case 2:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.blue));
                textView.setText(R.string.out_ticket_ing);
                break;
            case 3:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray_9));
                textView.setText(R.string.already_out_ticket);
                break;
            case 4:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray_6));
                textView.setText(R.string.reject);
                break;
            case 5:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray));
                textView.setText(R.string.already_cancel);
                break;
            case 9:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray));
                textView.setText(R.string.already_refund_ticket);
                break;
            case 10:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray_6));
                textView.setText(R.string.refund_part_ticket);
                break;
            case 15:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.dark_gray));
                textView.setText(R.string.wait_handle);
                break;
            case 14:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.dark_gray));
                textView.setText(R.string.refund_ing);
                break;
        }
    }

    /**
     * Returns the live list, not a copy. Changes made by the caller affect what the adapter shows
     * once it is notified.
     */
    public ArrayList<ScheduletemViewModel> getData() {
        return orderLists;
    }

    /**
     * The item's modelType doubles as the view type, so RecyclerView recycles a holder only into
     * rows with the same modelType. This lets each bind method rely on the holder fields looked up
     * for its own layout.
     */
    @Override
    public int getItemViewType(int position) {
        return orderLists.get(position).modelType;
    }

    /**
     * Inflates one layout per view type with attachToRoot false, so the parent supplies only
     * layout params. HOTEL_APPROVE and both hotel wait types inflate the same layout, and the two
     * taxi types share another. viewType is passed on so the ViewHolder looks up the ids that
     * layout contains.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unlisted type leaves contentView null. The ViewHolder constructor then looks up no
        // views at all.
        View contentView = null;
        switch (viewType) {
            case HOTEL_APPROVE:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.hotel_schedule_approval_item, parent, false);
                break;
            case FLIGHT_WAIT_PAY:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.flight_schedule_layout, parent, false);
                break;
            case TRAIN_WAIT_PAY:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.train_schedule_layout, parent, false);
                break;
            case FLIGHT_APPROVE:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.flight_schedule_approve_item, parent, false);
                break;
            case NOT_DATA:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.loading_error_layout, parent, false);
                break;
            case TAXI_WAIT:
            case TAXI_WAIT_PAY:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.taxi_schedule_item, parent, false);
                break;
            case HOTEL_WAIT_PAY:
            case HOTEL_WAIT_GUARANTEE:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.hotel_schedule_approval_item, parent, false);
                break;
        }
        ViewHolder viewHolder = new ViewHolder(contentView, viewType);
        return viewHolder;
    }

    /**
     * Routes on the item's modelType, which matches the holder's view type because getItemViewType
     * returns the same field.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ScheduletemViewModel orderModel = orderLists.get(position);
        int type = orderModel.modelType;
        switch (type) {
            case HOTEL_APPROVE:
                bindViewHotelApprove(viewHolder, orderModel);
                break;
            case FLIGHT_WAIT_PAY:
                bindViewFlightWaitPay(viewHolder, orderModel, position);
                break;
            case TRAIN_WAIT_PAY:
                bindViewTrainWaitPay(viewHolder, orderModel);
                break;
            case FLIGHT_APPROVE:
                bindViewFlightApprove(viewHolder, orderModel);
                break;
            case NOT_DATA:
                // The placeholder fills most of the screen: its minimum height is the display
                // height in pixels minus 200. For example, a 1920-pixel-tall screen gives 1920 -
                // 200 = 1720 px.
                int height = scheduleFragment.getActivity().getResources().getDisplayMetrics().heightPixels - 200;
                viewHolder.mErrorLayout.setMinimumHeight(height);

                // Only the error part of the reused loading layout is shown, with the empty icon
                // above the text and no retry text. setTextSize(13) is interpreted in scaled
                // pixels.
                viewHolder.mLoadingView.setVisibility(View.GONE);
                viewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                viewHolder.mRetryText.setVisibility(View.GONE);
                viewHolder.mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
                viewHolder.mErrorText.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray_6));
                viewHolder.mErrorText.setTextSize(13);
                viewHolder.mErrorText.setText(scheduleFragment.getActivity().getString(R.string.user_refresh_data));
                break;
            case TAXI_WAIT:
            case TAXI_WAIT_PAY:
                bindViewTaxi(viewHolder, orderModel.taxiOrderModel);
                break;
            case HOTEL_WAIT_PAY:
            case HOTEL_WAIT_GUARANTEE:
                bindViewHotelWaitPayAndGuarantee(viewHolder, orderModel);
                break;
        }
    }

    /**
     * Fills a taxi row. When zcProducts has exactly one entry, that product's Name is shown. With
     * zero or several entries the row falls back to the generic taxi_car_type string.
     */
    public void bindViewTaxi(ViewHolder viewHolder, final TaxiOrderModel orderModel) {
        if (orderModel.zcProducts.size() == 1) {
            viewHolder.taxiCarType.setText(orderModel.zcProducts.get(0).Name);
        } else {
            viewHolder.taxiCarType.setText(scheduleFragment.getActivity().getString(R.string.taxi_car_type));
        }
        try {
            // Addresses are URL-decoded as UTF-8, so "%20" and "+" both become spaces. UTF-8 is a
            // charset every Java platform must support, so the catch does not run for this charset
            // name.
            viewHolder.startLoc.setText(URLDecoder.decode(orderModel.StartAddr, "utf-8"));
            viewHolder.destLoc.setText(URLDecoder.decode(orderModel.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        viewHolder.driverName.setText(orderModel.DriverName);
        viewHolder.driverCarPlate.setText(orderModel.CarModel + "-" + orderModel.CarPlateId);
        // The fee is appended as a float, so it always has a decimal point. A fee of 30 shows as
        // "30.0".
        SpannableString ss = new SpannableString(scheduleFragment.getActivity().getString(R.string.taxi_estimate) + "￥" + orderModel.EstimateFee);
        // The first two characters, which come from the start of the taxi_estimate string, are
        // sized 12 dp because the dip flag is true. Everything from index 2 to the end, including
        // the ￥ sign and the fee, gets text_rmb_style.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(scheduleFragment.getActivity(), R.style.text_rmb_style), 2, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.taxiPrice.setText(ss);
        viewHolder.orderStatus.setText(TaxiHelper.getOrderStatus(orderModel.OrderStatus, scheduleFragment.getActivity()));
        viewHolder.driverMessage.setOnClickListener(this);
        // Both driver buttons are tagged with the same phone string. onClick tells them apart only
        // by view id.
        viewHolder.driverMessage.setTag(orderModel.DriverPhone);
        viewHolder.driverPhone.setOnClickListener(this);
        viewHolder.driverPhone.setTag(orderModel.DriverPhone);
        // For taxi layouts contentView is taxi_card_view. Its tag is the TaxiOrderModel, which the
        // taxi_card_view click case casts back and forwards to the route activity.
        viewHolder.contentView.setTag(orderModel);
        viewHolder.contentView.setOnClickListener(this);
    }

    /**
     * Fills a train wait-pay row. createTime must hold epoch milliseconds between its first '('
     * and first ')'; for example "(123456)" parses to 123456. If ')' is missing, substring throws,
     * and anything other than a plain long between the marks makes parseLong throw.
     */
    public void bindViewTrainWaitPay(ViewHolder holder, final ScheduletemViewModel viewModel) {
        Typeface tf = Typeface.createFromAsset(scheduleFragment.getActivity().getAssets(), fontPath);
        TrainOrderItemViewModel model = viewModel.trainOrderItemModel;
        String dateString = model.createTime.substring(
                model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
        long lTime = Long.parseLong(dateString);
        // minutes left of the one-hour payment window
        long coutdown = (3600000L - (System.currentTimeMillis() - lTime)) / (1000 * 60);
        // The countdown above truncates to whole minutes. A row created 20 minutes ago gives
        // (3,600,000 - 1,200,000) / 60,000 = 40. With 59 seconds left the result is 0, which
        // already counts as overtime.
        String text = "";
        // Zero or fewer minutes disables the pay button. A positive countdown enables it again.
        if (coutdown <= 0) {
            text = scheduleFragment.getActivity().getString(R.string.user_overtime);
            holder.payBtn.setEnabled(false);
        } else {
            text = coutdown + scheduleFragment.getActivity().getString(R.string.user_fail);
            holder.payBtn.setEnabled(true);
        }
        holder.date.setText(text);
        holder.numner.setText(model.trainNumber);
        holder.price.setText(StringUtils.getPriceString(scheduleFragment.getActivity(), model.amount));
        holder.price.setTypeface(tf);

        // Two specific seat names, the user_ringworm_down and user_sleeper_down strings, are cut
        // to the text before the first '下'. Every other seat name is shown whole. Both branches
        // set the ticket count to the passenger count plus the zhang suffix.
        if (model.seatName.equals(scheduleFragment.getActivity().getString(R.string.user_ringworm_down)) | model.seatName.equals(scheduleFragment.getActivity().getString(R.string.user_sleeper_down))) {
            String[] spStr = model.seatName.split("下");
            holder.seatName.setText(spStr[0]);
            holder.ticketCount.setText(model.passengers.size() + scheduleFragment.getActivity().getString(R.string.zhang));
        } else {
            holder.seatName.setText(model.seatName);
            holder.ticketCount.setText(model.passengers.size() + scheduleFragment.getActivity().getString(R.string.zhang));
        }
        // Each passenger name gets one leading space, so names A and B produce " A B". An empty
        // list leaves the text empty.
        String passengersName = "";
        for (TrainOrderPassengerModel trainModel : model.passengers) {
            passengersName += " " + trainModel.passengerName;
        }
        holder.trainPassenger.setText(passengersName);
        holder.departTime.setText(model.departTime);
        holder.departTime.setTypeface(tf);
        holder.departSatation.setText(model.fromStation);
        holder.arriveTime.setText(model.arriveTime);
        holder.arriveTime.setTypeface(tf);
        // Drops the first five characters, so a departDate shaped like "YYYY-MM-DD" shows as
        // "MM-DD". A string shorter than five characters makes substring throw.
        holder.departDate.setText(model.departDate.substring(5, model.departDate.length()));
        holder.arriveStation.setText(model.toStation);
        // Only status 1 shows the pay button. The status label below comes from setOrderStatus,
        // which has no entry for 1.
        if (model.status == 1) {
            holder.payBtn.setVisibility(View.VISIBLE);
        } else {
            holder.payBtn.setVisibility(View.GONE);
        }
        holder.payBtn.setTag(viewModel);
        holder.payBtn.setOnClickListener(this);

        setOrderStatus(holder.status, model.status);
        holder.contentView.setTag(viewModel);
        holder.contentView.setOnClickListener(this);
        holder.trainCardView.setPreventCornerOverlap(false);
    }

    /**
     * Fills a flight wait-pay row from the first flight segment only, so an order with an empty
     * flights list throws at get(0). The passenger count is the size of the passengers list.
     */
    public void bindViewFlightWaitPay(ViewHolder viewHolder, final ScheduletemViewModel viewModel,
                                      final int position) {
        Typeface tf = Typeface.createFromAsset(scheduleFragment.getActivity().getAssets(), fontPath);
        FlightOrderModel orderModel = viewModel.flightOrderModel;
        OrderFlightModel flight = orderModel.flights.get(0);
        int passengerCount = orderModel.passengers.size();
        viewHolder.airLine.setText(orderModel.airLineName + flight.flight);

        viewHolder.takeoffTime.setText(orderModel.takeOffTime);
        viewHolder.takeoffTime.setTypeface(tf);
        // Uses the same five-character cut as the train departDate: "YYYY-MM-DD" becomes "MM-DD".
        viewHolder.depDate.setText(orderModel.takeOffDate.substring(5,
                orderModel.takeOffDate.length()));

        viewHolder.arriveTime.setText(orderModel.arriveTime);
        viewHolder.arriveTime.setTypeface(tf);

        String departPort = flight.dCityName + orderModel.dAirPortName;
        viewHolder.departAirPort.setText(departPort);
        String arrivePort = flight.aCityName + orderModel.aAirPortName;
        viewHolder.arriveAirPort.setText(arrivePort);
        // Enables the pay button before the branch, so a recycled holder that an expired earlier
        // row disabled is reset. Only the expired case of non-VIBE orders below disables it again.
        viewHolder.payBtn.setEnabled(true);
        // Orders whose orderSource is exactly "VIBE" show orderDateStr and get no countdown. All
        // others count down from createTime, which is parsed the same way as in the train row.
        if (!orderModel.orderSource.equals("VIBE")) {
            String dateString = orderModel.createTime.substring(
                    orderModel.createTime.indexOf("(") + 1, orderModel.createTime.indexOf(")"));
            long time = Long.parseLong(dateString);
            // minutes left of the half-hour payment window
            long countDown = (1800000L - (System.currentTimeMillis() - time))
                    / (1000 * 60);
            // countDown truncates to whole minutes. A row created 10 minutes ago gives (1,800,000
            // - 600,000) / 60,000 = 20. At 30 minutes or later the value is 0 or negative, and the
            // row shows user_overtime.
            String text = "";
            if (countDown <= 0) {
                text = scheduleFragment.getActivity().getString(R.string.user_overtime);
                viewHolder.payBtn.setEnabled(false);
            } else {
                text = countDown + scheduleFragment.getActivity().getString(R.string.user_fail);
            }

            viewHolder.date.setText(text);

        } else {
            viewHolder.date.setText(orderModel.orderDateStr);
        }

        // className and subClass are joined by one literal backslash, because the doubled
        // backslash in source is a single character. For example, "C" and "Y" give "C\Y".
        viewHolder.className.setText(orderModel.className + "\\" + flight.subClass);
        // The passenger_count string is used as a String.format pattern with one int argument, the
        // size of the passengers list.
        viewHolder.passengerCount.setText(String.format(
                scheduleFragment.getActivity().getString(R.string.passenger_count), passengerCount));
        viewHolder.price.setText(StringUtils.getPriceString(scheduleFragment.getActivity().getApplicationContext(),
                orderModel.amount));
        viewHolder.price.setTypeface(tf);
        setOrderStatus(viewHolder.status, orderModel.status);

        // Status 1 replaces the status label with the pay button. Any other status shows the label
        // set above and hides the button.
        if (orderModel.status == 1) {
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.payBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.payBtn.setVisibility(View.GONE);
        }

        // The body and the pay button carry the same ScheduletemViewModel. content_layout clicks
        // reach the listener with code 1, and pay_btn clicks start payment type 0.
        viewHolder.contentLayout.setTag(viewModel);
        viewHolder.contentLayout.setOnClickListener(this);

        viewHolder.payBtn.setTag(viewModel);
        viewHolder.payBtn.setOnClickListener(this);
        viewHolder.flightCardView.setPreventCornerOverlap(false);
    }

    /**
     * Fills a hotel row that awaits payment or guarantee. The approval and reject controls of the
     * shared layout are hidden, and the guarantee button is always shown. Its label is chosen by
     * status 13 in the same way onClick chooses between the listener and payment.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindViewHotelWaitPayAndGuarantee(ViewHolder viewHolder,
                                                 ScheduletemViewModel viewModel) {
        HotelOrderModel model = viewModel.hotelItemModel;
        // The order time is written only when orderDate is present. With null, the date view keeps
        // whatever text it already had.
        if (model.orderDate != null) {
            DateTime checkDate = new DateTime(model.orderDate);
            String str = model.orderDate;
            // orderDate must contain a space, as in "YYYY-MM-DD hh:mm:ss". The text from that
            // space is " hh:mm:ss", and its first six characters " hh:mm" are appended to the
            // date4j month/day format, giving "MM月DD日 hh:mm". With no space, indexOf returns -1
            // and substring throws.
            String newStr = str.substring(str.indexOf(" "), str.length());
            viewHolder.date.setText(checkDate.format("MM月DD日") + newStr.substring(0, 6));
        }
        DateTime checkInDate = new DateTime(model.comeDate);
        DateTime checkOutDate = new DateTime(model.leaveDate);
        // Nights are the whole days from check-in to check-out. For example, check-in on the 1st
        // and check-out on the 3rd gives 2. date4j's DateTime must be able to parse comeDate and
        // leaveDate.
        int days = checkInDate.numDaysFrom(checkOutDate);
        viewHolder.hotelName.setText(model.hotelName);
        viewHolder.classType.setText(model.roomTypeName + "  " + days
                + scheduleFragment.getActivity().getString(R.string.check_night));
        // The price text is the rmb string followed by amount as Java string conversion prints it.
        viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) + model.amount);

        // The policy line is written only when a reason code is non-empty. Otherwise the TextView
        // is cleared.
        if (model.reasonCode != null && !"".equals(model.reasonCode)) {
            viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":"
                    + (model.reasonCode == null ? "无" : model.reasonCode));
        } else {
            viewHolder.reasonCode.setText("");
        }

        if (model.status == 13) {
            viewHolder.payBtnView.setText("继续担保");
        } else {
            viewHolder.payBtnView.setText("支付");
        }

        // Both hotel wait types show the guarantee button and hide approval and reject, because
        // the shared layout carries all three.
        viewHolder.guarantee.setVisibility(View.VISIBLE);
        viewHolder.guarantee.setTag(viewModel);
        viewHolder.guarantee.setOnClickListener(this);
        // The card is tagged with the view model, so hotel_approval_msg clicks reach the listener
        // with code 4.
        viewHolder.hotelApprovalCardView.setTag(viewModel);
        viewHolder.hotelApprovalCardView.setOnClickListener(this);
        viewHolder.approval.setVisibility(View.GONE);
        viewHolder.reject.setVisibility(View.GONE);
        viewHolder.hotelApprovalCardView.setPreventCornerOverlap(false);
    }

    /**
     * Unlike the wait-pay binder, this shows the approver line and wires both approval and reject.
     * The guarantee button appears only on status 13. The classType view holds the stay dates, and
     * the reasonCode view holds the room type and quantity with the night suffix.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindViewHotelApprove(ViewHolder viewHolder, ScheduletemViewModel viewModel) {
        // Fills a hotel approval row. creatTime, comeDate and leaveDate must hold epoch
        // milliseconds in parentheses. comeDate and leaveDate are also passed to DateTime, which
        // must accept them.
        HotelApprovalOnline model = viewModel.approvalHotelItemModel;
        DateTime checkInDate = new DateTime(model.comeDate);
        DateTime checkOutDate = new DateTime(model.leaveDate);

        // Each date field is cut between its first '(' and ')' and parsed as milliseconds; for
        // example "(123456)" gives 123456. The value is then formatted with
        // DateUtils.getDateFromLong8, and the stay appears as the come date, a hyphen, and the
        // leave date.
        String comeDateString = model.comeDate.substring(
                model.comeDate.indexOf("(") + 1, model.comeDate.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        String comeDate = DateUtils.getDateFromLong8(comeTime);
        String LeaveDateString = model.leaveDate.substring(
                model.leaveDate.indexOf("(") + 1, model.leaveDate.indexOf(")"));
        long leaveTime = Long.parseLong(LeaveDateString);

        long creatMillis = Long.parseLong(model.creatTime.substring(
                model.creatTime.indexOf("(") + 1, model.creatTime.indexOf(")")));
        // Keeps the shortDate2 text up to and including its first '日'. If that character is
        // absent, indexOf gives -1, index + 1 is 0, and the date view is set to an empty string.
        int index = DateUtils.shortDate2(DateUtils.toDate(creatMillis)).indexOf("日");
        String creatTime = DateUtils.shortDate2(DateUtils.toDate(creatMillis)).substring(0, index + 1);
        viewHolder.date.setText(creatTime);

        viewHolder.hotelName.setText(model.hotelName);
        viewHolder.classType.setText(comeDate + "-" + DateUtils.getDateFromLong8(leaveTime));
        viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) + model.amount);
        viewHolder.reasonCode.setText(model.roomTypeName + "  " + model.quantity
                + scheduleFragment.getActivity().getString(R.string.check_night));
        // Guarantee is offered only on status 13. Its click goes to the guarantee case in onClick.
        if (model.status == 13) {
            viewHolder.guarantee.setVisibility(View.VISIBLE);
            viewHolder.guarantee.setTag(viewModel);
            viewHolder.guarantee.setOnClickListener(this);
        } else {
            viewHolder.guarantee.setVisibility(View.GONE);
        }

        viewHolder.applenName.setVisibility(View.VISIBLE);
        viewHolder.applenName.setText("审批人:" + model.approvalUserName);
        viewHolder.hotelApprovalCardView.setTag(viewModel);
        viewHolder.hotelApprovalCardView.setOnClickListener(this);

        // approval and reject carry the same model. onClick defers both by 300 ms and reports
        // isReject false or true to onEditFinishedListener.
        viewHolder.approval.setTag(viewModel);
        viewHolder.approval.setOnClickListener(this);

        viewHolder.reject.setTag(viewModel);
        viewHolder.reject.setOnClickListener(this);

        viewHolder.hotelApprovalCardView.setPreventCornerOverlap(false);
    }

    /**
     * Fills a flight approval row. An approvalOrderList with exactly one order is shown as
     * one-way. Any other size, including zero, takes the round-trip branch, which reads the first
     * flight of orders 0 and 1, so fewer than two orders there throws.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindViewFlightApprove(ViewHolder viewHolder, final ScheduletemViewModel viewModel) {
        ApprovalItemModel model = viewModel.approvalItemModel;
        String reasonCodeDay = "";
        String reasonCodePrice = "";
        String reasonCodeDiscount = "";
        String noReson = "";
        if (model.approvalOrderList.size() == 1) {
            ApprovalOrderItemModel itemModel = model.approvalOrderList.get(0);
            // Only the first flight of the single order is shown, and the return-leg line is
            // hidden.
            FlightInfoModel infoModel = itemModel.flightList.get(0);
            viewHolder.classTypeBack.setVisibility(View.GONE);
            if (CommonHelper.isEnlishLanuage(scheduleFragment.getActivity())) {
                // Characters 0–1 and 3–4 of depatureDate are taken as month and day around a
                // one-character separator, as in "MM-DD". English shows "MM-DD"; other languages
                // append the month and day strings after each number.
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2) + "-" + infoModel.depatureDate.substring(3, 5));
            } else {
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2)
                        + scheduleFragment.getActivity().getString(R.string.month) + infoModel.depatureDate.substring(3, 5)
                        + scheduleFragment.getActivity().getString(R.string.day));
            }
            viewHolder.takeoffTime.setText(infoModel.depatureTime);
            viewHolder.middleLine.setBackground(scheduleFragment.getActivity().getResources().getDrawable(R.drawable.one_way));
            viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) + infoModel.amount);
            viewHolder.takeOffCity.setText(infoModel.depatureAirportShortName);
            viewHolder.arriveTime.setText(infoModel.arriveTime);
            viewHolder.arriveAirport.setText(infoModel.arriveAirportShortName);
            // discount must parse as a float, or Float.valueOf throws NumberFormatException.
            // StringUtils turns it into a language-specific label, and only the non-English text
            // adds the first order's customer count.
            float discount = Float.valueOf(infoModel.discount);
            if (CommonHelper.isEnlishLanuage(scheduleFragment.getActivity()
                    .getApplicationContext())) {
                viewHolder.classType.setText(infoModel.spaceType + " " + StringUtils.getDiscountByLanguage(discount, scheduleFragment.getActivity()));
            } else {
                viewHolder.classType.setText(infoModel.spaceType + " "
                        + StringUtils.getDiscountByLanguage(discount, scheduleFragment.getActivity())
                        + " " + model.approvalOrderList.get(0).customerList.size() + scheduleFragment.getActivity().getString(R.string.flight_people));
            }

            // When none of the three policy objects is set, the line shows conform_policy_rule
            // colored green_ll across its whole length. Otherwise each policy that is set
            // contributes its label.
            if (infoModel.advanceReservationPolicy == null && infoModel.lowestPricePolicy == null && infoModel.discountPolicy == null) {
                SpannableString ss = new SpannableString(scheduleFragment.getActivity().getString(R.string.conform_policy_rule));
                ss.setSpan(new ForegroundColorSpan(scheduleFragment.getActivity().getResources().getColor(R.color.green_ll)), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.reasonCode.setText(ss);
            } else {
                // Each policy slot is either its label or empty, and single spaces always separate
                // the slots. For example, with only discountPolicy set the text is
                // policy_violation, ":", two spaces, then the discount label.
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + (infoModel.advanceReservationPolicy != null ? scheduleFragment.getActivity().getString(R.string.user_ahead_day) : "") + " " + (infoModel.lowestPricePolicy != null ? scheduleFragment.getActivity().getString(R.string.the_lowest_price) : "") + " " + (infoModel.discountPolicy != null ? scheduleFragment.getActivity().getString(R.string.user_discount_limited) : ""));
            }
        } else {
            // Round trip: infoModel is the first flight of order 0 and infoModels the first flight
            // of order 1. The depart line shows date, class and raw discount. The back line adds
            // order 1's departure and arrival times.
            FlightInfoModel infoModel = model.approvalOrderList.get(0).flightList.get(0);
            FlightInfoModel infoModels = model.approvalOrderList.get(1).flightList.get(0);
            viewHolder.middleLine.setBackground(scheduleFragment.getActivity().getResources().getDrawable(R.drawable.round_trip));
            if (CommonHelper.isEnlishLanuage(scheduleFragment.getActivity())) {
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2) + "-" + infoModel.depatureDate.substring(3, 5));
            } else {
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2)
                        + scheduleFragment.getActivity().getString(R.string.month) + infoModel.depatureDate.substring(3, 5)
                        + scheduleFragment.getActivity().getString(R.string.day));
            }
            viewHolder.takeoffTime.setText(infoModel.depatureTime);
            viewHolder.takeOffCity.setText(infoModel.depatureAirportShortName);
            viewHolder.arriveTime.setText(infoModel.arriveTime);
            viewHolder.arriveAirport.setText(infoModel.arriveAirportShortName);

            viewHolder.classType.setText(scheduleFragment.getActivity().getString(R.string.depart_tip) + ":" + infoModel.depatureDate + " " + infoModel.spaceType
                    + " " + infoModel.discount + scheduleFragment.getActivity().getString(R.string.discount));
            viewHolder.classTypeBack.setText(scheduleFragment.getActivity().getString(R.string.back_trip) + "：" + infoModels.depatureDate + " " + infoModels.depatureTime + "-" + infoModels.arriveTime + " " +
                    infoModels.spaceType + " " + infoModels.discount + scheduleFragment.getActivity().getString(R.string.discount));

            // Policies are checked across both legs in a fixed priority: any advance-reservation
            // policy wins, then lowest price, then discount. Exactly one of the four strings is
            // set. For example, a depart leg with lowestPricePolicy and a back leg with
            // discountPolicy set only reasonCodePrice.
            if (infoModel.advanceReservationPolicy == null && infoModels.advanceReservationPolicy == null) {
                if (infoModel.lowestPricePolicy == null && infoModels.lowestPricePolicy == null) {
                    if (infoModel.discountPolicy == null && infoModels.discountPolicy == null) {
                        noReson = scheduleFragment.getActivity().getString(R.string.conform_policy_rule);
                    } else {
                        reasonCodeDiscount = scheduleFragment.getActivity().getString(R.string.user_discount_limited);
                    }
                } else {
                    reasonCodePrice = scheduleFragment.getActivity().getString(R.string.the_lowest_price);
                }
            } else {
                reasonCodeDay = scheduleFragment.getActivity().getString(R.string.user_ahead_day);
            }
            // With one value set above, the text becomes the select string, '：' and that label, or
            // noReson alone when both legs conform.
            if (reasonCodeDay.equals("") && reasonCodePrice.equals("")
                    && reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(noReson);
            } else if (!reasonCodeDay.equals("") && reasonCodePrice.equals("")
                    && reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.select) + "："
                        + reasonCodeDay);
            } else if (reasonCodeDay.equals("") && !reasonCodePrice.equals("")
                    && reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.select) + "："
                        + reasonCodePrice);
            } else if (reasonCodeDay.equals("") && reasonCodePrice.equals("")
                    && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.select) + "："
                        + reasonCodeDiscount);
            } else if (!reasonCodeDay.equals("") && !reasonCodePrice.equals("")
                    && reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.select) + "："
                        + reasonCodeDay + "," + reasonCodePrice);
            } else if (!reasonCodeDay.equals("") && reasonCodePrice.equals("")
                    && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.select) + "："
                        + reasonCodeDay + "," + reasonCodeDiscount);
            } else if (reasonCodeDay.equals("") && !reasonCodePrice.equals("")
                    && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.select) + "："
                        + reasonCodePrice + "," + reasonCodeDiscount);
            } else if (!reasonCodeDay.equals("") && !reasonCodePrice.equals("")
                    && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.select) + "："
                        + reasonCodeDay + "," + reasonCodePrice + "," + reasonCodeDiscount);
            }
            String cccString;
            SpannableString ccc;
            int i = 0;
            float totalPriceString = 0;
            // Adds the first flight's amount of every order as floats and rewrites the price on
            // each pass, so the last pass shows the total. For example, 500.5 and 300 give
            // "￥800.5", and whole totals print with ".0", such as "￥800.0". Each amount must parse
            // as a float.
            for (ApprovalOrderItemModel itemModelq : model.approvalOrderList) {
                i++;
                totalPriceString += Float.parseFloat(itemModelq.flightList.get(0).amount);
                SpannableString xx = new SpannableString("总额：￥" + String.valueOf(totalPriceString));
                cccString = "￥" + String.valueOf(totalPriceString);
                ccc = new SpannableString(cccString);
                // Only the ￥ sign, index 0 to 1, is shrunk to 12 dp. The number keeps the view's
                // own text size.
                ccc.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.price.setText(ccc);
            }
        }
        // approval_msg clicks on this card reach the listener with code 3. approval and reject
        // share the deferred edit flow with hotel approvals.
        viewHolder.approvalCardView.setTag(viewModel);
        viewHolder.approvalCardView.setOnClickListener(this);

        viewHolder.approval.setTag(viewModel);
        viewHolder.approval.setOnClickListener(this);

        viewHolder.reject.setTag(viewModel);
        viewHolder.reject.setOnClickListener(this);

        viewHolder.approvalCardView.setPreventCornerOverlap(false);
    }

    @Override
    public int getItemCount() {
        return orderLists.size();
    }

    /**
     * Receives approval clicks (isReject false) and reject clicks (isReject true) after their 300
     * ms delay. While this is null those clicks do nothing.
     */
    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * Receives body, card and guarantee clicks with the integer codes 1 to 5 described at onClick.
     * While this is null those clicks are ignored.
     */
    public void setOnClickFinishedListener(OnClickFinishedListener callBack) {
        this.onClickFinishedListener = callBack;
    }

    public interface OnEditFinishedListener {
        public void setOnEditFinished(ScheduletemViewModel itemModel, boolean isReject);
    }

    public interface OnClickFinishedListener {
        public void setOnClickFinishedListener(int type, ScheduletemViewModel itemModel);
    }

    /**
     * Holds the views of whichever layout its type inflated, and fields that type does not use
     * stay null. Besides price, date and status, the fields payBtn, contentView, arriveTime,
     * takeoffTime, reasonCode, classType, approval and reject are also shared by several types.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView approvalCardView;
        LinearLayout applyListOrder;
        TextView takeOffTime;
        TextView dateView;
        TextView scheduleTitle;
        TextView passenger;
        TextView classType;
        TextView classTypeBack;
        ImageView airLineLogo;
        TextView airLine;
        TextView price;
        TextView duration;
        TextView takeoffDate;
        TextView takeoffTime;
        TextView takeOffCity;
        TextView bookdate;
        TextView arriveDate;
        TextView arriveTime;
        TextView arriveAirport;
        ImageView middleLine;
        View approval;
        View reject;

        // for flight wait pay
        TextView date;
        TextView status;
        TextView depDate;
        TextView className;
        TextView passengerCount;
        TextView departAirPort;
        TextView arriveAirPort;
        View payBtn;
        View contentLayout;
        CardView flightCardView;


        // for hotel approve
        CardView hotelApprovalCardView;
        TextView hotelName;
        TextView reasonCode;
        TextView applenName;
        View guarantee;
        TextView payBtnView;


        //for not data

        TextView mErrorText;
        View mLoadingView;
        View mErrorLayout;
        TextView mRetryText;


        //for train wait pay
        TextView numner;
        TextView departTime;
        TextView departSatation;
        TextView arriveStation;
        TextView seatName;
        TextView ticketCount;
        TextView departDate;
        View contentView;
        TextView trainPassenger;
        CardView trainCardView;

        // taxi
        TextView taxiCarType;
        TextView startLoc;
        TextView destLoc;
        TextView driverName;
        TextView driverCarPlate;
        TextView taxiPrice;
        TextView orderStatus;
        View driverMessage;
        View driverPhone;

        /**
         * When itemView is null, as it is for an unlisted type, no field is looked up. The price,
         * date and status fields map to different view ids depending on the layout.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (itemView != null) {
                switch (type) {
                    case HOTEL_APPROVE:
                    case HOTEL_WAIT_PAY:
                    case HOTEL_WAIT_GUARANTEE:
                        // For all three hotel types the card is hotel_approval_msg, which onClick
                        // maps to listener code 4. All three find the same ids because they share
                        // one layout.
                        hotelApprovalCardView = (CardView) itemView.findViewById(R.id.hotel_approval_msg);
                        date = (TextView) itemView.findViewById(R.id.in_date);
                        price = (TextView) itemView.findViewById(R.id.price);
                        hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
                        classType = (TextView) itemView.findViewById(R.id.class_type);
                        reasonCode = (TextView) itemView.findViewById(R.id.reason_code);
                        applenName = (TextView) itemView.findViewById(R.id.apple_name);
                        guarantee = itemView.findViewById(R.id.guarantee);
                        reject = itemView.findViewById(R.id.reject);
                        approval = itemView.findViewById(R.id.approval);
                        payBtnView = (TextView) itemView.findViewById(R.id.pay_btn_view);
                        break;
                    // Here contentLayout (content_layout), not contentView, is the clickable body,
                    // which matches onClick's code-1 case.
                    case FLIGHT_WAIT_PAY:
                        flightCardView = (CardView) itemView.findViewById(R.id.flight_card_view);
                        contentLayout = itemView.findViewById(R.id.content_layout);
                        depDate = (TextView) itemView.findViewById(R.id.dep_date);
                        airLine = (TextView) itemView.findViewById(R.id.air_line);
                        takeoffTime = (TextView) itemView.findViewById(R.id.take_off_time);
                        departAirPort = (TextView) itemView.findViewById(R.id.take_off_city);
                        arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                        arriveAirPort = (TextView) itemView.findViewById(R.id.arrive_airport);
                        className = (TextView) itemView.findViewById(R.id.class_name);
                        passengerCount = (TextView) itemView.findViewById(R.id.passenger_count);
                        price = (TextView) itemView.findViewById(R.id.price);
                        status = (TextView) itemView.findViewById(R.id.status);
                        date = (TextView) itemView.findViewById(R.id.date);
                        payBtn = itemView.findViewById(R.id.pay_btn);
                        break;
                    case TRAIN_WAIT_PAY:
                        numner = (TextView) itemView.findViewById(R.id.number);
                        date = (TextView) itemView.findViewById(R.id.date);
                        price = (TextView) itemView.findViewById(R.id.price);
                        departTime = (TextView) itemView.findViewById(R.id.depart_time);
                        departSatation = (TextView) itemView.findViewById(R.id.depart_station);
                        arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                        arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                        seatName = (TextView) itemView.findViewById(R.id.seat_name);
                        ticketCount = (TextView) itemView.findViewById(R.id.ticket_count);
                        departDate = (TextView) itemView.findViewById(R.id.depart_date);
                        // The train body is stored in contentView under train_content_layout,
                        // which onClick maps to code 2. payBtn here is train_pay_btn, not the
                        // flight pay_btn.
                        contentView = itemView.findViewById(R.id.train_content_layout);
                        status = (TextView) itemView.findViewById(R.id.status);
                        payBtn = itemView.findViewById(R.id.train_pay_btn);
                        trainPassenger = (TextView) itemView.findViewById(R.id.train_passenger);
                        trainCardView = (CardView) itemView.findViewById(R.id.train_card_view);
                        break;
                    // The card is approval_msg, mapped to code 3. approval and reject use the same
                    // ids as in the hotel layout, so onClick handles both kinds in one case each.
                    case FLIGHT_APPROVE:
                        approvalCardView = (CardView) itemView.findViewById(R.id.approval_msg);
                        approval = itemView.findViewById(R.id.approval);
                        reject = itemView.findViewById(R.id.reject);
                        applyListOrder = (LinearLayout) itemView.findViewById(R.id.apply_list_order);
                        passenger = (TextView) itemView.findViewById(R.id.passenger);
                        classTypeBack = (TextView) itemView.findViewById(R.id.class_type_back);
                        classType = (TextView) itemView.findViewById(R.id.class_type);
                        takeoffTime = (TextView) itemView.findViewById(R.id.take_off_time);
                        takeOffCity = (TextView) itemView.findViewById(R.id.take_off_city);
                        dateView = (TextView) itemView.findViewById(R.id.date_view);
                        arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                        arriveAirport = (TextView) itemView.findViewById(R.id.arrive_airport);
                        price = (TextView) itemView.findViewById(R.id.price);
                        reasonCode = (TextView) itemView.findViewById(R.id.reason_code);
                        middleLine = (ImageView) itemView.findViewById(R.id.middle_line);
                        break;
                    // The placeholder needs only the loading and error parts of
                    // loading_error_layout, and the bind step hides the loading part.
                    case NOT_DATA:
                        mLoadingView = itemView.findViewById(R.id.loading_layout);
                        mErrorLayout = itemView.findViewById(R.id.error_layout);
                        mErrorText = (TextView) itemView.findViewById(R.id.error_text);
                        mRetryText = (TextView) itemView.findViewById(R.id.retry_text);
                        break;

                    case TAXI_WAIT:
                    case TAXI_WAIT_PAY:
                        taxiCarType = (TextView) itemView.findViewById(R.id.taxi_car_type);
                        startLoc = (TextView) itemView.findViewById(R.id.start_loc);
                        destLoc = (TextView) itemView.findViewById(R.id.dest_loc);
                        driverName = (TextView) itemView.findViewById(R.id.driver_name);
                        driverCarPlate = (TextView) itemView.findViewById(R.id.driver_car_plate);
                        taxiPrice = (TextView) itemView.findViewById(R.id.taxi_price);
                        orderStatus = (TextView) itemView.findViewById(R.id.order_status);
                        driverMessage = itemView.findViewById(R.id.driver_message);
                        driverPhone = itemView.findViewById(R.id.driver_phone);
                        // For taxi rows contentView is the whole taxi_card_view, whose tag
                        // bindViewTaxi sets to the TaxiOrderModel.
                        contentView = itemView.findViewById(R.id.taxi_card_view);
                        break;
                }
            }
        }
    }
}
