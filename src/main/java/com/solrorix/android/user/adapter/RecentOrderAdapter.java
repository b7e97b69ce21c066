/*
 * Binds a mixed list of recent travel orders (flight, hotel, train, taxi and parking) to a
 * RecyclerView, all sharing one inflated row layout. Each RecentOrderModel carries an integer type
 * plus an untyped order object; onBindViewHolder switches on the type, casts the object to the
 * matching order class, fills that card's views and hides the other four cards. Click handling
 * goes through MaterialRippleLayout wrappers that the ViewHolder creates around the tappable
 * regions; setRippleClickListener attaches handlers to them, and each handler forwards the row
 * position to a single listener set by the host. Status codes become display text through local
 * lookup helpers or TaxiHelper, and prices are formatted through StringUtils.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.epark.FindModel;
import com.solrorix.android.business.flight.FlightOrderShortModel;
import com.solrorix.android.business.hotel.HotelOrdersListModel;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.TaxiHelper;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MaterialRippleLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Adapter holding the caller's list by reference; one view type is used for every row, so the
 * visibility of each card is reset on every bind rather than chosen by layout.
 */
public class RecentOrderAdapter extends RecyclerView.Adapter<RecentOrderAdapter.ViewHolder> {

    /**
     * Shared with the caller: the constructor stores this exact list, so edits made through clear
     * or by the owner change what the adapter shows once it is notified.
     */
    private ArrayList<RecentOrderModel> data;

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * May stay null; the click handlers check it at click time, so it can be set before or after
     * rows are bound.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * The inflater is built once from the given context and reused for every row; the context also
     * supplies strings, assets and styles during binding.
     */
    public RecentOrderAdapter(Context context, ArrayList<RecentOrderModel> data) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    /**
     * Empties the shared list in place and tolerates a null list; it sends no change notification,
     * so the caller has to notify the adapter afterwards or the RecyclerView keeps stale row
     * positions.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Replaces any earlier listener; handlers already attached read the field when clicked, so
     * they pick up the new one.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Every row inflates the same layout containing all five order cards; attachToRoot is false
     * because the RecyclerView adds the view itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = layoutInflater.inflate(R.layout.recent_order_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Fills one row according to data.get(i).orderType; each case makes exactly one card VISIBLE
     * and the other four GONE, which matters because holders are recycled across types. A type
     * outside 0 to 4 matches no case and the recycled holder keeps whatever the previous bind left
     * in it; an orderObject that is not the class expected for its type fails with
     * ClassCastException.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        // Loaded from the app assets on each bind and applied to times and prices in the flight,
        // hotel and train cards.
        Typeface robotoBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
        switch (data.get(i).orderType) {
            case 0:
                // Flight: takeOffTimeStr is read as "yyyy-MM-dd HH:mm", so characters 5 to 6 are
                // the month and 8 to 9 the day; English shows them as "MM-dd", other languages
                // append the localized month and day words after each number.
                FlightOrderShortModel orderModel = (FlightOrderShortModel) data.get(i).orderObject;
                if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
                    viewHolder.flight_date.setText(orderModel.takeOffTimeStr.substring(5, 7) + "-" + orderModel.takeOffTimeStr.substring(8, 10));
                } else {
                    viewHolder.flight_date.setText(orderModel.takeOffTimeStr.substring(5, 7) + context.getString(R.string.month) + orderModel.takeOffTimeStr.substring(8, 10) + context.getString(R.string.day));
                }
                // Splitting on a space leaves the time part at index 1, which is shown as
                // departure and arrival time; a string without a space makes index 1 out of range.
                String[] dateTime = orderModel.takeOffTimeStr.split(" ");
                String[] arriveDateTime = orderModel.arrivalTimeStr.split(" ");
                viewHolder.air_line.setText(orderModel.airLineName + orderModel.FlightNum);
                viewHolder.flight_take_off_time.setText(dateTime[1]);
                viewHolder.flight_take_off_time.setTypeface(robotoBold);
                viewHolder.flight_arrive_time.setText(arriveDateTime[1]);
                viewHolder.flight_arrive_time.setTypeface(robotoBold);
                String departPort = orderModel.dPortName + orderModel.DepartAirportBuilding;
                viewHolder.flight_take_off_city.setText(departPort);
                String arrivePort = orderModel.aPortName + orderModel.ArriveAirportBuilding;
                viewHolder.flight_arrive_city.setText(arrivePort);
                viewHolder.flight_class.setText(orderModel.className);
                // A pending confirmation flag takes priority over the server-supplied status text;
                // the same rule is used for hotel, train and taxi rows.
                viewHolder.flight_status.setText(orderModel.isExistPending ? context.getString(R.string.pay_confirm) : orderModel.statusStr);
                // Branches on StringUtils.isDecimal: true sends the price through getFinalPrice,
                // false casts it to int, dropping any fraction (120.0 becomes 120) before
                // getPriceString formats it.
                if (StringUtils.isDecimal(orderModel.parPrice)) {
                    viewHolder.flight_price.setText(StringUtils.getPriceString(context, StringUtils.getFinalPrice(orderModel.parPrice)));
                } else {
                    viewHolder.flight_price.setText(StringUtils.getPriceString(context, (int) orderModel.parPrice));
                }
                viewHolder.flight_price.setTypeface(robotoBold);
                // The flight card never shows its pay button or the spacer beside it.
                viewHolder.flight_pay.setVisibility(View.GONE);
                viewHolder.flight_space.setVisibility(View.GONE);
                viewHolder.flight_item_layout.setVisibility(View.VISIBLE);
                viewHolder.hotel_item_layout.setVisibility(View.GONE);
                viewHolder.train_item_layout.setVisibility(View.GONE);
                viewHolder.taxi_item_layout.setVisibility(View.GONE);
                viewHolder.park_item_layout.setVisibility(View.GONE);
                // Only the whole-card ripple gets a handler for flights; the flight pay wrapper
                // built in the ViewHolder is left without one here.
                setRippleClickListener(viewHolder.flight_item_ripplelayout, i);
                break;
            case 1:
                HotelOrdersListModel hotelOrdersListModel = (HotelOrdersListModel) data.get(i).orderObject;
                // Hotel dates are cut at the first space and split on "/", so "year/month/day
                // time" yields [year, month, day]; a date with no space makes indexOf return -1
                // and substring throw.
                String[] comeDateStr = hotelOrdersListModel.comeDate.substring(0, hotelOrdersListModel.comeDate.indexOf(" ")).split("/");
                String[] leaveDateStr = hotelOrdersListModel.leaveDate.substring(0, hotelOrdersListModel.leaveDate.indexOf(" ")).split("/");
                // Shows "month月day日 - month月day日" using literal Chinese characters regardless of
                // the app language.
                viewHolder.hotel_book_date.setText(comeDateStr[1] + "月" + comeDateStr[2] + "日 - " + leaveDateStr[1] + "月" + leaveDateStr[2] + "日");
                viewHolder.hotel_name.setText(hotelOrdersListModel.hotelName);
                // Room names longer than six characters are cut to their first six and given
                // "...", so an eight-character name shows six characters plus the ellipsis.
                if (hotelOrdersListModel.roomTypeName.length() > 6) {
                    viewHolder.room_name.setText(hotelOrdersListModel.roomTypeName.substring(0, 6) + "...");
                } else {
                    viewHolder.room_name.setText(hotelOrdersListModel.roomTypeName);
                }
                // The room count is followed by a literal Chinese counting word, again not
                // localized.
                viewHolder.room_num.setText(" " + hotelOrdersListModel.roomNumber + "间");
                viewHolder.hotel_status.setText(hotelOrdersListModel.isExistPending ? context.getString(R.string.pay_confirm) : getHotelOrderStatus(hotelOrdersListModel.status));
                String price = "";
                // The amount is turned into text and parsed back into a Float so the same
                // isDecimal and getFinalPrice path used for flights can apply; an amount that does
                // not parse as a float throws NumberFormatException.
                if (StringUtils.isDecimal(Float.valueOf("" + hotelOrdersListModel.amount))) {
                    price = price + StringUtils.getFinalPrice(Float.valueOf("" + hotelOrdersListModel.amount).floatValue());
                } else {
                    price = price + (int) Float.valueOf(hotelOrdersListModel.amount).floatValue();
                }
                viewHolder.hotel_price.setText(StringUtils.getPriceString(context, price));
                viewHolder.hotel_price.setTypeface(robotoBold);
                viewHolder.hotel_pay.setVisibility(View.GONE);
                viewHolder.hotel_space.setVisibility(View.GONE);
                viewHolder.flight_item_layout.setVisibility(View.GONE);
                viewHolder.hotel_item_layout.setVisibility(View.VISIBLE);
                viewHolder.train_item_layout.setVisibility(View.GONE);
                viewHolder.taxi_item_layout.setVisibility(View.GONE);
                viewHolder.park_item_layout.setVisibility(View.GONE);
                // Both the card and the hotel pay wrapper report the same position, so the click
                // listener tells them apart by the view it receives.
                setRippleClickListener(viewHolder.hotel_item_ripplelayout, i);
                setRippleClickListener(viewHolder.hotel_pay_ripplelayout, i);
                break;
            case 2:
                TrainOrderItemViewModel model = (TrainOrderItemViewModel) data.get(i).orderObject;
                if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
                    viewHolder.train_date.setText(model.departDate.substring(5, 7) + "-" + model.departDate.substring(8, 10));
                } else {
                    viewHolder.train_date.setText(model.departDate.substring(5, 7) + context.getString(R.string.month) + model.departDate.substring(8, 10) + context.getString(R.string.day));
                }
                viewHolder.train_number.setText(model.trainNumber);
                viewHolder.train_take_off_time.setText(model.departTime);
                viewHolder.train_take_off_time.setTypeface(robotoBold);
                viewHolder.train_take_off_city.setText(model.fromStation);
                viewHolder.train_arrive_time.setText(model.arriveTime);
                viewHolder.train_arrive_time.setTypeface(robotoBold);
                viewHolder.train_arrive_city.setText(model.toStation);
                // For the two lower-berth seat names read from resources, the text is split on the
                // character 下 and only the part before it is shown; other seat names are shown
                // unchanged.
                if (model.seatName.equals(context.getString(R.string.user_ringworm_down)) | model.seatName.equals(context.getString(R.string.user_sleeper_down))) {
                    String seatName = model.seatName;
                    String[] spStr = seatName.split("下");
                    viewHolder.seat_name.setText(spStr[0]);
                } else {
                    viewHolder.seat_name.setText(model.seatName);
                }
                viewHolder.train_status.setText(model.isExistPending ? context.getString(R.string.pay_confirm) : getOrderStatus(model.status));
                // The last character of amount is removed before parsing, so a value such as
                // "85.5" followed by one unit character becomes "85.5"; an empty amount makes
                // substring throw, and leftover text that is not a number throws
                // NumberFormatException.
                String amountString = model.amount.substring(0, model.amount.length() - 1);
                if (StringUtils.isDecimal(Float.valueOf(amountString))) {
                    viewHolder.train_price.setText(StringUtils.getPriceString(context, StringUtils.getFinalPrice(Float.valueOf(amountString).floatValue())));
                } else {
                    viewHolder.train_price.setText(StringUtils.getPriceString(context, (int) Float.valueOf(amountString).floatValue()));
                }
                viewHolder.train_price.setTypeface(robotoBold);
                // Both branches hide the pay button and spacer, so the train card shows neither
                // whatever the status.
                if (model.status == 1) {
                    viewHolder.train_pay.setVisibility(View.GONE);
                    viewHolder.train_space.setVisibility(View.GONE);
                } else {
                    viewHolder.train_pay.setVisibility(View.GONE);
                    viewHolder.train_space.setVisibility(View.GONE);
                }
                // Only the train card stays visible; its card and pay wrappers both forward this
                // position.
                viewHolder.flight_item_layout.setVisibility(View.GONE);
                viewHolder.hotel_item_layout.setVisibility(View.GONE);
                viewHolder.train_item_layout.setVisibility(View.VISIBLE);
                viewHolder.taxi_item_layout.setVisibility(View.GONE);
                viewHolder.park_item_layout.setVisibility(View.GONE);
                setRippleClickListener(viewHolder.train_item_ripplelayout, i);
                setRippleClickListener(viewHolder.train_pay_ripplelayout, i);
                break;
            case 3:
                TaxiOrderModel taxiOrderModel = (TaxiOrderModel) data.get(i).orderObject;
                String dateString;
                // Taxi: for OrderType 2 the timestamp comes from OrderTime, for any other type
                // from CreateTime; the digits between the first "(" and the first ")" are taken,
                // so "X(1500)Y" yields "1500".
                if (taxiOrderModel.OrderType == 2) {
                    dateString = taxiOrderModel.OrderTime.substring(taxiOrderModel.OrderTime.indexOf("(") + 1, taxiOrderModel.OrderTime.indexOf(")"));
                } else {
                    dateString = taxiOrderModel.CreateTime.substring(taxiOrderModel.CreateTime.indexOf("(") + 1, taxiOrderModel.CreateTime.indexOf(")"));
                }
                // The extracted text must be a plain long, otherwise parseLong throws
                // NumberFormatException and binding stops.
                long lTime = Long.parseLong(dateString);
                // The formatted date loses its first five characters; OrderType 2 keeps the next
                // 11 characters in English and 12 otherwise, other types keep 5 or 6, so every
                // non-English range is one character longer than the English one.
                if (CommonHelper.isEnlishLanuage(context)) {
                    if (taxiOrderModel.OrderType == 2) {
                        viewHolder.taxi_date.setText(DateUtils.getDateFromLong5(lTime, context).substring(5, 16));
                    } else {
                        viewHolder.taxi_date.setText(DateUtils.getDateFromLong5(lTime, context).substring(5, 10));
                    }
                } else {
                    if (taxiOrderModel.OrderType == 2) {
                        viewHolder.taxi_date.setText(DateUtils.getDateFromLong5(lTime, context).substring(5, 17));
                    } else {
                        viewHolder.taxi_date.setText(DateUtils.getDateFromLong5(lTime, context).substring(5, 11));
                    }
                }
                // The use-type label is hidden (INVISIBLE, so it keeps its space) for OrderType 2
                // and shown for all other types; the same rule is applied again when no driver is
                // assigned.
                if (taxiOrderModel.OrderType == 2) {
                    viewHolder.taxi_use_type.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.taxi_use_type.setVisibility(View.VISIBLE);
                }
                String carTypeName;
                // A comma in carTypeName means several car types, shown as a single literal
                // Chinese label; null or comma-free values pass through unchanged.
                if (taxiOrderModel.carTypeName != null && taxiOrderModel.carTypeName.contains(",")) {
                    carTypeName = "多车型";
                } else {
                    carTypeName = taxiOrderModel.carTypeName;
                }
                // Without a driver the car type is shown; with one, driver name with phone and car
                // model with plate are written here, though the later driver block rewrites
                // driver_name with the name alone, which is what remains on screen.
                if (taxiOrderModel.DriverName == null) {
                    if (taxiOrderModel.OrderType == 2) {
                        viewHolder.taxi_use_type.setVisibility(View.INVISIBLE);
                    } else {
                        viewHolder.taxi_use_type.setVisibility(View.VISIBLE);
                    }
                    viewHolder.taxi_order_type.setText(carTypeName);
                } else {
                    viewHolder.driver_name.setText(taxiOrderModel.DriverName + "  " + taxiOrderModel.DriverPhone);
                    viewHolder.taxi_type.setText(taxiOrderModel.CarModel + "  " + taxiOrderModel.CarPlateId);
                }
                // Status text comes from TaxiHelper unless a pending confirmation exists.
                viewHolder.taxi_status.setText(taxiOrderModel.isExistPending ? context.getString(R.string.pay_confirm) : TaxiHelper.getOrderStatus(taxiOrderModel.OrderStatus, context));
                // Status 51 or 43 labels the fee as the actual cost and later shows PayFee; any
                // other status labels it as an estimate and shows EstimateFee.
                if (taxiOrderModel.OrderStatus == 51 || taxiOrderModel.OrderStatus == 43) {
                    viewHolder.price_text.setText("实际费用");
                } else {
                    viewHolder.price_text.setText("预估费用");
                }
                // Addresses arrive URL-encoded and are decoded as UTF-8; if decoding fails, the
                // stack trace is printed and both place views keep their previous text.
                try {
                    viewHolder.taxi_depart_place.setText(URLDecoder.decode(taxiOrderModel.StartAddr, "utf-8"));
                    viewHolder.taxi_arrive_place.setText(URLDecoder.decode(taxiOrderModel.DestAddr, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A non-null DriverName decides which pair of rows is visible: driver and car rows
                // with their labels, or the car-type row with its label; the two pairs never show
                // together.
                if (taxiOrderModel.DriverName != null) {
                    viewHolder.driver_name.setText(taxiOrderModel.DriverName);
                    viewHolder.taxi_type.setText(taxiOrderModel.CarModel + "  " + taxiOrderModel.CarPlateId);
                    viewHolder.driver_name_textview.setVisibility(View.VISIBLE);
                    viewHolder.taxi_type_textview.setVisibility(View.VISIBLE);
                    viewHolder.driver_name.setVisibility(View.VISIBLE);
                    viewHolder.taxi_type.setVisibility(View.VISIBLE);
                    viewHolder.taxi_order_type_textview.setVisibility(View.GONE);
                    viewHolder.taxi_order_type.setVisibility(View.GONE);
                } else {
                    viewHolder.driver_name_textview.setVisibility(View.GONE);
                    viewHolder.taxi_type_textview.setVisibility(View.GONE);
                    viewHolder.driver_name.setVisibility(View.GONE);
                    viewHolder.taxi_type.setVisibility(View.GONE);
                    viewHolder.taxi_order_type_textview.setVisibility(View.VISIBLE);
                    viewHolder.taxi_order_type.setVisibility(View.VISIBLE);
                    viewHolder.taxi_order_type.setText(carTypeName);

                }
                // Paid fee: the fullwidth yuan sign U+FFE5 is prefixed, the whole string gets
                // text_rmb_style, then the sign is sized 12dp and the digits 18dp (the true flag
                // makes sizes density-independent).
                if (taxiOrderModel.OrderStatus == 51 || taxiOrderModel.OrderStatus == 43) {
                    SpannableString ss;
                    if (StringUtils.isDecimal(taxiOrderModel.PayFee)) {
                        ss = new SpannableString("\uffe5" + StringUtils.getFinalPrice(taxiOrderModel.PayFee));
                    } else {
                        ss = new SpannableString("\uffe5" + (int) taxiOrderModel.PayFee);
                    }
                    ss.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The size spans are added after the appearance span, so over the same range
                    // they set the final text size.
                    ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(18, true), 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.taxi_price.setText(ss);
                } else {
                    SpannableString ss;
                    // Estimated fee uses the same decimal or int choice as the paid branch,
                    // applied to EstimateFee.
                    if (StringUtils.isDecimal(taxiOrderModel.EstimateFee)) {
                        ss = new SpannableString("\uffe5" + StringUtils.getFinalPrice(taxiOrderModel.EstimateFee));
                    } else {
                        ss = new SpannableString("\uffe5" + (int) taxiOrderModel.EstimateFee);
                    }
                    // The string begins with the yuan sign, so index1 is 0; the 14dp span before
                    // it covers no characters, and the result matches the paid branch: 12dp sign,
                    // 18dp digits.
                    int index1 = ss.toString().indexOf("\uffe5");
                    ss.setSpan(new AbsoluteSizeSpan(14, true), 0, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), index1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(12, true), index1, index1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new AbsoluteSizeSpan(18, true), index1 + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.taxi_price.setText(ss);
                }
                viewHolder.taxi_pay.setVisibility(View.GONE);
                // Calling the driver is offered only when a driver is assigned and the status is
                // 35 or 37; the spacer follows the same condition so it appears only alongside the
                // button.
                if (taxiOrderModel.DriverName != null && (taxiOrderModel.OrderStatus == 35 || taxiOrderModel.OrderStatus == 37)) {
                    viewHolder.call_driver.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.call_driver.setVisibility(View.GONE);
                }
                if (taxiOrderModel.DriverName != null && (taxiOrderModel.OrderStatus == 35 || taxiOrderModel.OrderStatus == 37)) {
                    viewHolder.taxi_space.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.taxi_space.setVisibility(View.GONE);
                }
                viewHolder.flight_item_layout.setVisibility(View.GONE);
                viewHolder.hotel_item_layout.setVisibility(View.GONE);
                viewHolder.train_item_layout.setVisibility(View.GONE);
                viewHolder.taxi_item_layout.setVisibility(View.VISIBLE);
                viewHolder.park_item_layout.setVisibility(View.GONE);
                setRippleClickListener(viewHolder.taxi_item_ripplelayout, i);
                // The call-driver wrapper shares the row position with the card, so the listener
                // must use the clicked view to tell them apart.
                setRippleClickListener(viewHolder.call_driver_ripplelayout, i);
                break;
            case 4:
                // Parking: airport name and terminal are joined without a separator.
                FindModel parkModel = (FindModel) data.get(i).orderObject;
                viewHolder.park_airport.setText(parkModel.parkedAirport + parkModel.terminal);
                // For status codes 12, 120, 13, 14, 15 and 70 the parking appointment time is
                // shown, for any other code the car pickup appointment time; both go through
                // dateFormat.
                if (parkModel.statusCode == 12 || parkModel.statusCode == 120 || parkModel.statusCode == 13 || parkModel.statusCode == 14 || parkModel.statusCode == 15 || parkModel.statusCode == 70) {
                    viewHolder.park_time.setText(context.getString(R.string.subTime) + ":" + dateFormat(parkModel.parkedAppointment));
                } else {
                    viewHolder.park_time.setText(context.getString(R.string.subTime) + ":" + dateFormat(parkModel.takeCarAppointment));
                }
                // Parking status text is shown as supplied; this card has no pending confirmation
                // check.
                viewHolder.park_status.setText(parkModel.orderStatus);
                viewHolder.flight_item_layout.setVisibility(View.GONE);
                viewHolder.hotel_item_layout.setVisibility(View.GONE);
                viewHolder.train_item_layout.setVisibility(View.GONE);
                viewHolder.taxi_item_layout.setVisibility(View.GONE);
                viewHolder.park_item_layout.setVisibility(View.VISIBLE);
                setRippleClickListener(viewHolder.park_item_ripplelayout, i);
                break;
        }
    }

    /**
     * Wraps the given view in a MaterialRippleLayout with a light grey ripple at 0.8 alpha, 280 ms
     * ripple and 100 ms fade, and returns the wrapper; click handlers are set on the wrapper
     * rather than on the inner view.
     */
    private MaterialRippleLayout getRippleLayout(View view) {
        return MaterialRippleLayout.on(view)
                .rippleColor(0xD3D3D3)
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDelayClick(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
    }

    /**
     * Replaces any earlier handler on the wrapper, which matters because recycled holders are
     * rebound with new positions; the position captured is the one passed at bind time, and clicks
     * before a listener is set do nothing.
     */
    public void setRippleClickListener(final MaterialRippleLayout view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Maps train order status codes to localized text, with code 12 as a literal Chinese string; 3
     * and any code not listed yield an empty string, so the status view goes blank.
     */
    private String getOrderStatus(int statu) {
        String status = "";

        switch (statu) {
            case 1:
                status = context.getString(R.string.wait_pay);
                break;
            case 2:
                status = context.getString(R.string.already_pay);
                break;
            case 4:
                status = context.getString(R.string.already_out_ticket1);
                break;
            case 5:
                status = context.getString(R.string.cancel_handle_ing);
                break;
            case 6:
                status = context.getString(R.string.already_cancel);
                break;
            case 7:
                status = context.getString(R.string.already_refund_ticket);
                break;
            case 8:
                status = context.getString(R.string.refund_handle_ing);
                break;
            case 9:
                status = context.getString(R.string.buy_ticket_failed);
                break;
            case 10:
                status = context.getString(R.string.refund_part_ticket);
                break;
            case 11:
                status = context.getString(R.string.refund_part_ticket_handle_ing);
                break;
            case 12:
                status = "待审批";
                break;
        }
        return status;
    }


    /**
     * Writes hotel status text straight into a TextView using the same code table as
     * getHotelOrderStatus; an unlisted code leaves the view's existing text unchanged instead of
     * clearing it.
     */
    private void setOrderStatus(TextView textView, int statu) {
        switch (statu) {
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

        }
    }

    /**
     * Maps hotel order status codes 1 to 13 to text, with 12 and 13 as literal Chinese strings;
     * any other code returns an empty string.
     */
    private String getHotelOrderStatus(int statu) {
        String status = "";
        switch (statu) {
            case 1:
                status = context.getString(R.string.handle_ing);
                break;
            case 2:
                status = context.getString(R.string.already_cancel);
                break;
            case 3:
                status = context.getString(R.string.hotel_confirm);
                break;
            case 4:
                status = context.getString(R.string.consumer_in);
                break;
            case 5:
                status = context.getString(R.string.consumer_already_in);
                break;
            case 6:
                status = context.getString(R.string.temporary_storage);
                break;
            case 7:
                status = context.getString(R.string.already_pay);
                break;
            case 8:
                status = context.getString(R.string.refund_money_ing);
                break;
            case 9:
                status = context.getString(R.string.already_refund_money);
                break;
            case 10:
                status = context.getString(R.string.already_del);
                break;
            case 11:
                status = context.getString(R.string.refund_money_failed);
                break;
            case 12:
                status = "待审批";
                break;
            case 13:
                status = "待担保";
                break;
        }
        return status;
    }

    /**
     * Reads the shared list directly, so the list must be non-null whenever the RecyclerView asks
     * for a count.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every view of all five cards once per holder so binding never searches the
     * hierarchy; the holder relies on the row layout defining each of these ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout item_layout;

        public TextView flight_date, air_line, flight_take_off_time, flight_take_off_city, flight_arrive_time, flight_arrive_city,
                flight_class, flight_status, flight_price, flight_pay;

        public TextView train_date, train_number, train_take_off_time, train_take_off_city, train_arrive_time, train_arrive_city,
                seat_name, train_status, train_price, train_pay;

        public TextView hotel_book_date, hotel_name, room_name, room_num, hotel_status, hotel_price, hotel_pay;

        public TextView taxi_date, taxi_use_type, price_text, taxi_status, taxi_depart_place, taxi_arrive_place, driver_name_textview,
                taxi_type_textview, driver_name, taxi_type, taxi_price, taxi_pay, call_driver, taxi_order_type_textview, taxi_order_type;

        public TextView park_airport, park_time, park_status;
        public ImageView park_icon;

        /**
         * The five order cards; onBindViewHolder makes exactly one of them visible per row.
         */
        public CardView flight_item_layout, hotel_item_layout, train_item_layout, taxi_item_layout, park_item_layout;

        public LinearLayout flight_item_linearlayout, hotel_item_linearlayout, train_item_linearlayout, taxi_item_linearlayout, park_item_linear_layout;

        /**
         * Ripple wrappers produced by getRippleLayout; these, not the underlying linear layouts or
         * text views, receive the click handlers.
         */
        public MaterialRippleLayout flight_item_ripplelayout, hotel_item_ripplelayout, train_item_ripplelayout, taxi_item_ripplelayout, park_item_ripplelayout,
                flight_pay_ripplelayout, hotel_pay_ripplelayout, train_pay_ripplelayout, taxi_pay_ripplelayout, call_driver_ripplelayout;


        public Space flight_space, hotel_space, train_space, taxi_space;

        /**
         * The wrappers are made after the inner layouts and pay or call views are found, since
         * getRippleLayout needs those views to wrap.
         */
        public ViewHolder(View view) {
            super(view);

            item_layout = (LinearLayout) view.findViewById(R.id.item_layout);

            flight_date = (TextView) view.findViewById(R.id.flight_date);
            air_line = (TextView) view.findViewById(R.id.air_line);
            flight_take_off_time = (TextView) view.findViewById(R.id.flight_take_off_time);
            flight_take_off_city = (TextView) view.findViewById(R.id.flight_take_off_city);
            flight_arrive_time = (TextView) view.findViewById(R.id.flight_arrive_time);
            flight_arrive_city = (TextView) view.findViewById(R.id.flight_arrive_city);
            flight_class = (TextView) view.findViewById(R.id.flight_class);
            flight_status = (TextView) view.findViewById(R.id.flight_status);
            flight_price = (TextView) view.findViewById(R.id.flight_price);
            flight_pay = (TextView) view.findViewById(R.id.flight_pay);

            train_date = (TextView) view.findViewById(R.id.train_date);
            train_number = (TextView) view.findViewById(R.id.train_number);
            train_take_off_time = (TextView) view.findViewById(R.id.train_take_off_time);
            train_take_off_city = (TextView) view.findViewById(R.id.train_take_off_city);
            train_arrive_time = (TextView) view.findViewById(R.id.train_arrive_time);
            train_arrive_city = (TextView) view.findViewById(R.id.train_arrive_city);
            seat_name = (TextView) view.findViewById(R.id.seat_name);
            train_status = (TextView) view.findViewById(R.id.train_status);
            train_price = (TextView) view.findViewById(R.id.train_price);
            train_pay = (TextView) view.findViewById(R.id.train_pay);


            hotel_book_date = (TextView) view.findViewById(R.id.hotel_book_date);
            hotel_name = (TextView) view.findViewById(R.id.hotel_name);
            room_name = (TextView) view.findViewById(R.id.room_name);
            room_num = (TextView) view.findViewById(R.id.room_num);
            hotel_status = (TextView) view.findViewById(R.id.hotel_status);
            hotel_price = (TextView) view.findViewById(R.id.hotel_price);
            hotel_pay = (TextView) view.findViewById(R.id.hotel_pay);

            taxi_date = (TextView) view.findViewById(R.id.taxi_date);
            taxi_use_type = (TextView) view.findViewById(R.id.taxi_use_type);
            price_text = (TextView) view.findViewById(R.id.price_text);
            taxi_status = (TextView) view.findViewById(R.id.taxi_status);
            taxi_depart_place = (TextView) view.findViewById(R.id.taxi_depart_place);
            taxi_arrive_place = (TextView) view.findViewById(R.id.taxi_arrive_place);
            driver_name_textview = (TextView) view.findViewById(R.id.driver_name_textview);
            taxi_type_textview = (TextView) view.findViewById(R.id.taxi_type_textview);
            driver_name = (TextView) view.findViewById(R.id.driver_name);
            taxi_type = (TextView) view.findViewById(R.id.taxi_type);
            taxi_price = (TextView) view.findViewById(R.id.taxi_price);
            taxi_pay = (TextView) view.findViewById(R.id.taxi_pay);
            call_driver = (TextView) view.findViewById(R.id.call_driver);
            taxi_order_type_textview = (TextView) view.findViewById(R.id.taxi_order_type_textview);
            taxi_order_type = (TextView) view.findViewById(R.id.taxi_order_type);

            park_airport = (TextView) view.findViewById(R.id.park_airport);
            park_time = (TextView) view.findViewById(R.id.park_time);
            park_status = (TextView) view.findViewById(R.id.park_status);

            flight_item_layout = (CardView) view.findViewById(R.id.flight_item_layout);
            hotel_item_layout = (CardView) view.findViewById(R.id.hotel_item_layout);
            train_item_layout = (CardView) view.findViewById(R.id.train_item_layout);
            taxi_item_layout = (CardView) view.findViewById(R.id.taxi_item_layout);
            park_item_layout = (CardView) view.findViewById(R.id.park_item_layout);


            flight_item_linearlayout = (LinearLayout) view.findViewById(R.id.flight_item_linearlayout);
            hotel_item_linearlayout = (LinearLayout) view.findViewById(R.id.hotel_item_linearlayout);
            train_item_linearlayout = (LinearLayout) view.findViewById(R.id.train_item_linearlayout);
            taxi_item_linearlayout = (LinearLayout) view.findViewById(R.id.taxi_item_linearlayout);
            park_item_linear_layout = (LinearLayout) view.findViewById(R.id.park_item_linear_layout);

            // Each wrapper is built once per holder, so rebinding reuses it and only swaps its
            // click handler.
            flight_item_ripplelayout = getRippleLayout(flight_item_linearlayout);
            hotel_item_ripplelayout = getRippleLayout(hotel_item_linearlayout);
            train_item_ripplelayout = getRippleLayout(train_item_linearlayout);
            taxi_item_ripplelayout = getRippleLayout(taxi_item_linearlayout);
            park_item_ripplelayout = getRippleLayout(park_item_linear_layout);
            flight_pay_ripplelayout = getRippleLayout(flight_pay);
            hotel_pay_ripplelayout = getRippleLayout(hotel_pay);
            train_pay_ripplelayout = getRippleLayout(train_pay);
            taxi_pay_ripplelayout = getRippleLayout(taxi_pay);
            call_driver_ripplelayout = getRippleLayout(call_driver);

            flight_space = (Space) view.findViewById(R.id.flight_space);
            hotel_space = (Space) view.findViewById(R.id.hotel_space);
            train_space = (Space) view.findViewById(R.id.train_space);
            taxi_space = (Space) view.findViewById(R.id.taxi_space);
        }
    }

    /**
     * Pairs an order object with the type code that selects its card: 0 flight, 1 hotel, 2 train,
     * 3 taxi and 4 parking, each cast to its own order class during binding.
     */
    public static class RecentOrderModel {
        public RecentOrderModel(int type, Object order) {
            this.orderType = type;
            this.orderObject = order;
        }

        /**
         * Defaults to 0, the flight case, when only the field is set outside the constructor.
         */
        public int orderType = 0;
        public Object orderObject;
        public String orderNumber;
    }

    /**
     * Returns "" for input that StringUtils.isEmpty accepts; otherwise the text is parsed and
     * re-formatted with "yyyy-MM-dd HH:mm", and text that cannot be parsed is printed as a stack
     * trace and returned unchanged.
     */
    public String dateFormat(String strDate) {

        if (StringUtils.isEmpty(strDate)) {
            return "";
        }

        // A new SimpleDateFormat is built per call with the device's default locale and time zone;
        // parse and format use the same zone, so minutes are not shifted.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {

            // parse(String) reads from the start and ignores text after the pattern, so an input
            // carrying seconds comes back with them dropped.
            Date d1 = df.parse(strDate);
            return df.format(d1);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strDate;
    }

    /**
     * Receives the clicked ripple wrapper and the row's position from bind time; several wrappers
     * in one row report the same position.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
