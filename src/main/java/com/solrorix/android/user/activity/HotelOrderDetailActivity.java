/*
 * Shows one hotel order, received as a serialized model in the launching Intent, and lets the user
 * pay, continue the guarantee step, cancel the order or open the hotel's page. onCreate binds the
 * views, makes the toolbar and status bar transparent, tags the pay button with the order and then
 * runs initData, which fills every text and decides which buttons and optional sections appear.
 * Successful payment, cancellation and a completed guarantee all end by setting result 100 and
 * finishing, so the opening screen learns it should refresh. Status 13 is handled apart: its pay
 * button starts HotelGuaranteeActivity with request code 2 instead of the payment flow.
 */
package com.solrorix.android.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.hotel.CancelHotelOrderResponse;
import com.solrorix.android.business.hotel.HotelOrderGuest;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.fragment.ErrorInfoDialog;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.activity.HotelDetailActivity;
import com.solrorix.android.hotel.activity.HotelGuaranteeActivity;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.fragment.HotelCancelReasonDialog;
import com.solrorix.android.user.viewModel.HotelDetailViewModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.text.DecimalFormat;
import java.util.ArrayList;

import rx.functions.Action1;

public class HotelOrderDetailActivity extends BaseActivity {

    public static final String TAG = "HotelOrderDetailFragment";

    @Bind(R.id.order_id)
    TextView mTvOrderNumber;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;
    @Bind(R.id.hotel_name)
    TextView mTvHotelName;
    @Bind(R.id.hotel_time)
    TextView mTvHotelTime;
    @Bind(R.id.date)
    TextView mTvCheckDate;
    @Bind(R.id.nights)
    TextView mTvNights;
    @Bind(R.id.room_name)
    TextView mTvRoomName;
    @Bind(R.id.room_number)
    TextView mTvRoomNum;
    @Bind(R.id.contactor)
    TextView mTvContactText;
    @Bind(R.id.contactor_mobile)
    TextView mTvContactorMobile;
    @Bind(R.id.service_fee_price)
    TextView mTvServiceFee;
    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateTime;
    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;
    @Bind(R.id.single_price)
    TextView mTvsinglePriceDay;
    @Bind(R.id.hotel_address)
    TextView mTvHotelAddress;
    @Bind(R.id.reason_price)
    TextView mTvReasonPrice;
    @Bind(R.id.hotel_layout)
    View mVHotel;
    @Bind(R.id.pay_btn)
    PaperButton mVPayBtn;
    @Bind(R.id.cancel_btn)
    PaperButton mVCancelBtn;
    @Bind(R.id.null_view)
    View mViewnull;
    @Bind(R.id.consumer_list)
    LinearLayout mLayoutConsumerList;
    @Bind(R.id.hotle_cost_layout)
    LinearLayout mLayoutCost;
    @Bind(R.id.hotel_state_layout)
    LinearLayout mLayoutState;
    @Bind(R.id.hotel_user_info_layout)
    LinearLayout mLayoutUserInfo;
    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;
    @Bind(R.id.service_fee_layout)
    RelativeLayout mLayoutServiceFee;

    /**
     * Set from the "data" Intent extra in onCreate and read by every handler; setData can replace
     * it, but nothing redraws the views afterwards.
     */
    HotelOrderModel orderModel;
    /**
     * Created in onCreate; only cancelOrder uses it, to send the cancel request.
     */
    HotelDetailViewModel detailViewModel;

    @OnClick(R.id.cancel_btn)
    public void cancelHotel() {
        HotelCancelReasonDialog dialog = new HotelCancelReasonDialog();
        dialog.setOnSelectedListener(new HotelCancelReasonDialog.OnSelectedListener() {
            @Override
            public void OnSelected(int index) {
                cancelOrder(index + 1);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @OnClick(R.id.hotel_layout)
    public void toDetailPage() {
        Intent intent = new Intent(this, HotelDetailActivity.class);
        intent.putExtra("id", orderModel.hotelId);
        intent.putExtra("name", orderModel.hotelName);
        intent.putExtra("address", orderModel.hotelAddress);
        startActivity(intent);
    }

    @OnClick(R.id.pay_btn)
    public void payHotel(View view) {
        HotelOrderModel model = (HotelOrderModel) view.getTag();
        if (orderModel.status == 13) {
            Intent guaranteeIntent = new Intent(this, HotelGuaranteeActivity.class);
            guaranteeIntent.putExtra("orderID", model.orderID);
            guaranteeIntent.putExtra("hotelName", model.hotelName);
            guaranteeIntent.putExtra("roomType", model.roomTypeName);
            guaranteeIntent.putExtra("roomNumber", model.roomNumber);
            guaranteeIntent.putExtra("comeDate", model.comeDate);
            guaranteeIntent.putExtra("leaveDate", model.leaveDate);
            guaranteeIntent.putExtra("amount", model.amount);
            guaranteeIntent.putExtra("servicePrice", model.servicePrice);
            // Request code 2 is the value onActivityResult matches to recognise a finished
            // guarantee.
            startActivityForResult(guaranteeIntent, 2);
        } else {
            showPayView(model);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 100) {
            mVPayBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
            setResult(100);
            finish();
        }
    }

    private void showPayView(final HotelOrderModel model) {
        // The success listener is registered before the pay check starts, so it is already in
        // place when a payment method is chosen in the dialog below.
        final PayManager payMananger = new PayManager(this, 1);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String title;
                if (isSuccess) {
                    title = "支付成功";
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    reloadListData();
                } else {
                    title = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(HotelOrderDetailActivity.this, title).show();
            }
        });
        // The check runs against the order's pay string; if it fails, errorMsg is shown and no
        // payment dialog opens, and canUseCorpPay is passed to the picker so it can tell whether
        // the corporate option applies.
        payMananger.checkOrderCanPayWithPayString(model.payString, new PayManager.OnCheckCanPayDoneListener() {
            @Override
            public void onCheckCanPayDone(boolean canPay, boolean canUseCorpPay, String errorMsg) {
                if (!canPay) {
                    ViewHelper.buildNoTitleTextDialog(HotelOrderDetailActivity.this, errorMsg).show();
                } else {
                    ViewHelper.showSelectPayTypeDialog(getFragmentManager(), canUseCorpPay, new ViewHelper.OnListItemClickedListener() {
                        @Override
                        public void onListItemClicked(int pos, String value) {
                            // 公务
                            if (pos == 0) {
                                // Position 0 pays with the pay string, position 1 with the pay
                                // serial id, and position 2 passes nothing, so it relies on
                                // whatever state the PayManager already holds.
                                payMananger.doCorpPay(model.payString);
                            }
                            // 银联
                            if (pos == 1) {
                                payMananger.doUnionPay(model.paySerialId);
                            }
                            // 支付宝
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        detailViewModel = new HotelDetailViewModel();
        orderModel = (HotelOrderModel) getIntent().getSerializableExtra("data");
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        View view = findViewById(R.id.place_holder_view);
        // From API 21 on, the status bar is transparent and the layout extends underneath it; the
        // placeholder is then INVISIBLE so it still takes up space and keeps the content below the
        // bar. On older versions it is GONE and takes no space.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.GONE);

        }

        // payHotel reads this tag back, so the tag must be set before the first click can arrive.
        mVPayBtn.setTag(orderModel);
        initData();
    }

    public void setData(HotelOrderModel orderModel) {
        this.orderModel = orderModel;
    }

    private void initData() {
        String fontPath = "Roboto-Bold.ttf";
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderModel.orderID));
        mTvOrderNumber.setTypeface(bTP);
        mTvStatus.setText(String.format(getString(R.string.order_status), getOrderStatus(orderModel.status)));
        int i = 0;
        // With no arrival time the field is cleared. Otherwise the text is taken from the first
        // space onward, space included, so a value such as "day 18:00" shows " 18:00"; with no
        // space i stays 0 and the whole string is used. The result is formatted through
        // R.string.hotel_bed_width.
        if (StringUtils.isEmpty(orderModel.arrivedAt)) {
            mTvArriveTime.setText(null);
        } else {
            if (orderModel.arrivedAt.contains(" ")) {
                i = orderModel.arrivedAt.indexOf(" ");
            }
            mTvArriveTime.setText(String.format(getString(R.string.hotel_bed_width), orderModel.arrivedAt.substring(i, orderModel.arrivedAt.length())));
            mTvArriveTime.setTypeface(bTP);
        }

        String amount = String.format(getString(R.string.price_text_string), orderModel.amount);
        // The span positions are counted from the full-width colon: if it sits at index 4, index 5
        // gets the currency style and 6 to the end the price style. If the colon is missing,
        // indexOf gives -1, so the first character and then the rest of the string are styled.
        int startIndex = amount.indexOf("：");
        SpannableString ss = new SpannableString(amount);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), startIndex + 1, startIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), startIndex + 2, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(ss);
        mTvOrderAmount.setTypeface(bTP);
        mTvHotelName.setText(orderModel.hotelName);
        mTvHotelAddress.setText(orderModel.hotelAddress);

        // date4j parses comeDate and leaveDate; the English layout shows the day and month
        // unpadded ("D/M/YYYY"), the other layout zero-padded.
        DateTime checkInDate = new DateTime(orderModel.comeDate);
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            mTvHotelTime.setText(checkInDate.format("MM-DD"));
        } else {
            mTvHotelTime.setText(checkInDate.format("MM月DD日"));
        }
        DateTime checkOutDate = new DateTime(orderModel.leaveDate);

        // Counts the calendar days from check-in to check-out; the result is shown as the number
        // of nights and also used as the divisor for the per-night price.
        int days = checkInDate.numDaysFrom(checkOutDate);
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            mTvCheckDate.setText(checkInDate.format("D/M/YYYY") + "-" + checkOutDate.format("D/M/YYYY"));
        } else {
            mTvCheckDate.setText(checkInDate.format("YYYY年MM月DD日") + "-" + checkOutDate.format("YYYY年MM月DD日"));
        }

        mTvNights.setText(days + getString(R.string.night));

        if (orderModel.orderDate != null) {

            // Expects a space between date and time: newStr starts at that space and its first 6
            // characters keep hours and minutes, so " 09:30:15" becomes " 09:30", which is
            // appended to the month and day.
            DateTime checkDate = new DateTime(orderModel.orderDate);
            String str = orderModel.orderDate;
            String newStr = str.substring(str.indexOf(" "), str.length());


            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                mTvOrderCreateTime.setText(checkDate.format("MM-DD") + newStr.substring(0, 6));
            } else {
                mTvOrderCreateTime.setText(checkDate.format("MM月DD日") + newStr.substring(0, 6));
            }
        }

        // Per-room, per-night price after the service fee, shown with one decimal place: an amount
        // of 650 with a fee of 50, 2 nights and 3 rooms gives (600 / 2) / 3 = 100, shown as
        // "100.0".
        Float singlePrice = ((orderModel.amount - orderModel.servicePrice) / days) / orderModel.roomNumber;
        DecimalFormat format = new DecimalFormat("##0.0");
        String roomPrice = format.format(singlePrice);
        String avgPrice = "";
        // The average label is only added for stays of more than one night, so a one-night price
        // shows just the currency sign and the number.
        if (days > 1) avgPrice = getString(R.string.user_price);
        mTvRoomName.setText(orderModel.roomTypeName);
        mTvRoomNum.setText(orderModel.roomNumber + getString(R.string.hotel_count_room));


        String single = avgPrice + "￥" + roomPrice;
        // The currency sign sits right after the optional label, so index equals the label's
        // length and is 0 when there is no label. With the label, the label text gets the gray
        // style, the sign the currency style and the digits the price style; without it, only the
        // last two apply.
        int index = single.indexOf("￥");
        SpannableString spannableString = new SpannableString(single);
        if (single.contains(getString(R.string.user_price))) {
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_gary_16), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), index + 1, single.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), index + 1, single.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvsinglePriceDay.setText(spannableString);
        mTvsinglePriceDay.setTypeface(bTP);

        mTvContactText.setText(orderModel.contactName);
        mTvContactorMobile.setText(orderModel.contactMobile);

        addConsumer(orderModel.guests);

        // 并且需要让订单处于可支付状态
        if (orderModel.canPay) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            // A non-payable order still shows the button when it is awaiting a guarantee (status
            // 13), relabelled with the fixed guarantee text; payHotel then sends it to the
            // guarantee screen.
            if (orderModel.status == 13) {
                mVPayBtn.setVisibility(View.VISIBLE);
                mVPayBtn.setText("继续担保");
            } else {
                mVPayBtn.setVisibility(View.GONE);
            }
        }

        //可取消且状态为1、3、5、6、7时，或者待担保时，显示取消按钮
        if (orderModel.canCancel) {
            // A cancellable order in any other status, for example 2 or 4, gets no cancel button.
            if (orderModel.status == 1 || orderModel.status == 3 || orderModel.status == 5 || orderModel.status == 6 || orderModel.status == 7) {
                mVCancelBtn.setVisibility(View.VISIBLE);
            } else {
                mVCancelBtn.setVisibility(View.GONE);

            }
        } else {
            if (orderModel.status == 13) {
                mVCancelBtn.setVisibility(View.VISIBLE);
            } else {
                mVCancelBtn.setVisibility(View.GONE);
            }
        }
        // Shown only for a positive fee and never hidden here, so without a fee the row keeps its
        // layout visibility. Adding a float to a string gives "￥50.0" for a fee of 50.
        if (orderModel.servicePrice > 0) {
            mLayoutServiceFee.setVisibility(View.VISIBLE);
            mViewnull.setVisibility(View.VISIBLE);
            mTvServiceFee.setText("￥" + orderModel.servicePrice);
            mTvServiceFee.setTypeface(bTP);
        }
        // The reason row is shown only when reasonCode has at least one non-space character, and
        // the raw code is displayed as it is.
        if (orderModel.reasonCode != null && !orderModel.reasonCode.trim().equals("") && !orderModel.reasonCode.equals("")) {
            mLayoutReason.setVisibility(View.VISIBLE);
            mTvReasonPrice.setText(orderModel.reasonCode);
        }
    }

    @SuppressLint("InflateParams")
    private void addConsumer(ArrayList<HotelOrderGuest> guests) {
        mLayoutConsumerList.removeAllViews();
        TextView costCenter;
        TextView name;
        View line;
        int size = guests.size();
        for (int i = 0; i < size; i++) {
            HotelOrderGuest guest = guests.get(i);
            View itemLayout = getLayoutInflater().inflate(R.layout.hotel_consumer_orderitem, null, false);

            name = (TextView) itemLayout.findViewById(R.id.name);
            costCenter = (TextView) itemLayout.findViewById(R.id.dept);
            // infoText starts empty, so it ends up holding only the cost center formatted through
            // R.string.hotel_bed_width; a null or empty cost center hides that line.
            String infoText = "";
            line = (View) itemLayout.findViewById(R.id.line);
            name.setText(guest.userName);
            if (guest.costCenter != null && !guest.costCenter.equals("")) {
                infoText += String.format(getString(R.string.hotel_bed_width), guest.costCenter);
                costCenter.setText(infoText);
            } else {
                costCenter.setVisibility(View.GONE);
            }
            //最后一项不显示下面的横线
            if (i == size - 1) {
                line.setVisibility(View.GONE);
            }
            // 添加到mLayoutConsumerList下
            mLayoutConsumerList.addView(itemLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Maps the status codes 1 to 13 to display text; 12 and 13 use fixed literals rather than
     * string resources. Any other code returns an empty string, so the status line shows the
     * format text with nothing filled in.
     */
    private String getOrderStatus(int status) {
        String str = "";
        switch (status) {
            case 1:
                str = getString(R.string.handle_ing);
                break;
            case 2:
                str = getString(R.string.already_cancel);
                break;
            case 3:
                str = getString(R.string.hotel_confirm);
                break;
            case 4:
                str = getString(R.string.consumer_in);
                break;
            case 5:
                str = getString(R.string.consumer_already_in);
                break;
            case 6:
                str = getString(R.string.temporary_storage);
                break;
            case 7:
                str = getString(R.string.already_pay);
                break;
            case 8:
                str = getString(R.string.refund_money_ing);
                break;
            case 9:
                str = getString(R.string.already_refund_money);
                break;
            case 10:
                str = getString(R.string.already_del);
                break;
            case 11:
                str = getString(R.string.refund_money_failed);
                break;
            case 12:
                str = "待审批";
                break;
            case 13:
                str = "待担保";
                break;
        }
        return str;
    }

    private void cancelOrder(int reasonId) {
        // The progress dialog is dismissed first in both the result and error callbacks, so it
        // does not stay on screen whatever the outcome.
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setInfo(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");

        detailViewModel.cancelOrder(orderModel.orderID, reasonId)
                .subscribe(new Action1<CancelHotelOrderResponse>() {
                    @Override
                    public void call(CancelHotelOrderResponse cancelHotelOrderResponse) {
                        dialog.dismiss();

                        // A response with an empty orderId counts as a failed cancel even though
                        // the request itself succeeded.
                        if (cancelHotelOrderResponse.orderId.isEmpty()) {
                            showErrorDialog(getString(R.string.cancel_order_failed));
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.cancel_order_success, Toast.LENGTH_SHORT).show();
                            // Hides both buttons and finishes with result 100 through
                            // reloadListData; the status text is set after finish has been called.
                            mVCancelBtn.setVisibility(View.GONE);
                            mVPayBtn.setVisibility(View.GONE);
                            reloadListData();
                            mTvStatus.setText(getString(R.string.already_cancel));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();

                        // Only a RequestErrorThrowable produces a message, using its own text or
                        // the generic failure string when that text is empty; any other error just
                        // closes the progress dialog.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            String errorMsg;
                            if (StringUtils.isEmpty(error.getMessage())) {
                                errorMsg = getString(R.string.cancel_order_failed);
                            } else {
                                errorMsg = error.getMessage();
                            }
                            showErrorDialog(errorMsg);
                        }
                    }
                });
    }

    private void reloadListData() {
        // Does not reload anything itself: it returns 100, the same code onActivityResult passes
        // on, so the caller can refresh its list, and then closes this screen.
        setResult(100);
        finish();
    }

    private void showErrorDialog(String error) {
        // Shows the given text in an ErrorInfoDialog attached to the activity's fragment manager
        // with an empty tag.
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "");
    }

}
