/*
 * Renders the user's trip list as a RecyclerView that mixes flight, hotel, train and taxi order
 * cards with a single empty-list placeholder. Each ScheduletemViewModel's modelType is used
 * directly as the view type: onCreateViewHolder inflates the matching layout, ViewHolder looks up
 * only that layout's views, and onBindViewHolder hands the row to one bind method. Each bind
 * method fills a card and tags its clickable views with the order model, which onClick casts back
 * to open details, book a taxi, dial a driver or start payment through showPayView. Flight cards
 * departing today also load live flight status through getFlightDyanmic, which caches the parsed
 * result in map by adapter position and rebinds that row. Callers fill the list with addAll and
 * must notify the adapter themselves.
 */
package com.solrorix.android.user.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.flight.FlightDynamicModel;
import com.solrorix.android.business.flight.FlightDynamicRequest;
import com.solrorix.android.business.flight.FlightDynamicResponse;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.FlightOrderPassengerModel;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.train.TrainOrderPassengerModel;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.TravelFragment;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.taxi.activity.TaxiBookingActivity;
import com.solrorix.android.taxi.activity.TaxiPickAirportActivity;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.DurationLineView;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * View type codes. getItemViewType returns ScheduletemViewModel.modelType unchanged, so the
     * models must carry these same values. A modelType outside these five leaves
     * onCreateViewHolder with no layout to inflate.
     */
    public static final int FLIGHT_TRAVEL = 1;
    public static final int HOTEL_TRAVEL = 3;
    public static final int TRAIN_TRAVEL = 4;
    public static final int NOT_DATA = 5;
    public static final int TAXI_TRAVEL = 6;

    /**
     * The rows the adapter shows, indexed by adapter position. addAll, clear and clearData change
     * it without notifying the adapter, and getData returns this same list.
     */
    public ArrayList<ScheduletemViewModel> data = new ArrayList<>();
    /**
     * Asset font for times and prices. Each flight, train and taxi bind loads a new Typeface from
     * this path.
     */
    private String fontPath = "Roboto-Bold.ttf";

    /**
     * Source of the Activity used for inflation, resources, dialogs and starting screens. Every
     * use calls getActivity(), so binds and clicks assume the fragment is attached.
     */
    TravelFragment fragment;
    /**
     * Overwritten by every flight bind. The hotel and train bind methods declare locals with the
     * same name, so this field never holds their dates.
     */
    DateTime checkInDate;
    OnEditDoneListener onEditDoneListener;
    OnDynamicListener onDynamicListener;
    TrainOrderPassengerModel trainModel;
    int myorderRange;
    int zcCostPay;
    int myUserCorpPay;

    /**
     * Live flight status per adapter position, filled only by a successful getFlightDyanmic and
     * emptied for a row by its reload click. While a row has an entry, its bind reads the entry
     * and sends no request. Hashtable rejects null keys and values, and the parsed list stored
     * here is never null.
     */
    private Map<Integer, ArrayList<FlightDynamicModel>> map = new Hashtable<Integer,ArrayList<FlightDynamicModel>>();
    /**
     * Holds the most recent parsed status response. The same list object is also stored in map
     * under the row that requested it.
     */
    private ArrayList<FlightDynamicModel> flightDynamiclist = new ArrayList<>();
    /**
     * The spin of the last reload icon that was tapped. It is shared by all rows, so any status
     * response, successful or not, cancels whichever spin is running.
     */
    private Animation rotateAnimation = null;
    /** The flight status requests; TravelFragment unsubscribes them when it is destroyed. */
    public CompositeSubscription dynamicSubscriptions = new CompositeSubscription();

    /**
     * The fragment is required: every bind and click reaches resources and the Activity through
     * it.
     */
    public TravelAdapter(TravelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each clickable id carries a different tag type, set in the matching bind method. A
        // FlightOrderModel is on content_layout and the flight buttons, a HotelOrderModel on the
        // hotel card, its pay button and taxi link, a TaxiOrderModel on the taxi card, a phone
        // String on driver_phone, and a ScheduletemViewModel on the train card and its pay button.
        switch (v.getId()) {
            // The flight card's click lands on content_layout rather than on the card itself. The
            // fragment must be hosted by IndexActivity for this cast to succeed.
            case R.id.content_layout:
                FlightOrderModel orderModel = (FlightOrderModel) v.getTag();
                IndexActivity activity = (IndexActivity) fragment.getActivity();
                ScheduletemViewModel viewModel = new ScheduletemViewModel();
                viewModel.flightOrderModel = orderModel;
                activity.openFlightOrderDetail(viewModel);
                break;
            case R.id.flight_send_machine_btn:
                // The taxi screen opens 300 ms after the tap. The tag is read inside the runnable,
                // when it runs, not at click time.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FlightOrderModel flightOrderModel = (FlightOrderModel) v.getTag();
                        Intent intentSend = new Intent(fragment.getActivity(), TaxiPickAirportActivity.class);
                        // The pickup time joins the order's take-off date and time with seconds
                        // appended, so a takeOffTime of "08:30" becomes "<takeOffDate> 08:30:00".
                        // Only the first flight segment supplies the terminal building.
                        intentSend.putExtra("bookingTime", flightOrderModel.takeOffDate + " " + flightOrderModel.takeOffTime + ":00");
                        intentSend.putExtra("airportString",flightOrderModel.dAirPortName);
                        intentSend.putExtra("departAirportBuilding",flightOrderModel.flights.get(0).departAirportBuilding);
                        intentSend.putExtra("isFromPoiItem", true);
                        fragment.getActivity().startActivity(intentSend);
                    }
                }, 300);
                break;
            case R.id.flight_dynamic_layout:
                FlightOrderModel dynamicModel = (FlightOrderModel) v.getTag();
                // Passes the first segment's flight number and the take-off date to the listener.
                // Unlike onEditDoneListener, this one is not null-checked, so setDynamicSearch
                // must be called before a flight card's status area can be tapped.
                onDynamicListener.onDynamicDone(dynamicModel.flights.get(0).flight, new DateTime(dynamicModel.takeOffDate));
                break;
            case R.id.hotel_card_view:
                HotelOrderModel hotelOrderModel = (HotelOrderModel) v.getTag();
                fragment.addHotelOrderDetail(hotelOrderModel);
                break;
            case R.id.hotel_taxi_booking:
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final HotelOrderModel model = (HotelOrderModel) v.getTag();
                        Intent intent = new Intent(fragment.getActivity(), TaxiBookingActivity.class);
                        // The taxi destination is a PoiItem at the hotel's coordinates, and the
                        // hotel address serves as its id, title and snippet. The pickup time is
                        // built like the flight case, e.g. an arrivedAt of "18:00" gives
                        // "<comeDate> 18:00:00".
                        PoiItem poiItem = new PoiItem(model.hotelAddress, new LatLonPoint(model.latitude, model.longitude), model.hotelAddress, model.hotelAddress);
                        poiItem.setCityName(model.cityName);
                        intent.putExtra("bookingTime", model.comeDate + " " + model.arrivedAt + ":00");
                        intent.putExtra("toPoiItem", poiItem);
                        fragment.getActivity().startActivity(intent);
                    }
                }, 300);
                break;
            // The whole taxi card and its pay_view button both go to the same listener, which
            // receives the tagged TaxiOrderModel. With no listener set, both taps do nothing.
            case R.id.taxi_card_view:
            case R.id.pay_view:
                TaxiOrderModel taxiOrderModel = (TaxiOrderModel) v.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(taxiOrderModel);
                }
                break;
            case R.id.driver_phone:
                // bindViewTaxi tags driver_phone with the bare phone string, not with the order.
                String driverPhoneStr = (String) v.getTag();
                showConfirmPhoneDialog(driverPhoneStr);
                break;
            case R.id.train_card_view:
                // Train cards are tagged with the whole ScheduletemViewModel, not with the inner
                // train order, so the fragment receives the row model.
                ScheduletemViewModel trainOrderModel = (ScheduletemViewModel) v.getTag();
                fragment.addTrainOrderDetail(trainOrderModel);
                break;
            case R.id.pay_btn:
                // The flight and hotel cards share this id; PayManager type 0 is flight, 1 hotel.
                if (v.getTag() instanceof FlightOrderModel) {
                    FlightOrderModel payFlight = (FlightOrderModel) v.getTag();
                    showPayView(payFlight.payString, payFlight.paySerialId, 0);
                } else {
                    // Any pay_btn tag that is not a flight order is treated as a hotel order.
                    // Train cards use their own train_pay_btn id, handled below.
                    HotelOrderModel payHotel = (HotelOrderModel) v.getTag();
                    showPayView(payHotel.payString, payHotel.paySerialId, 1);
                }
                break;
            case R.id.train_pay_btn:
                // Train payments use PayManager type 2. The pay strings come from the inner
                // TrainOrderItemViewModel of the tagged row.
                TrainOrderItemViewModel payTrain = ((ScheduletemViewModel) v.getTag()).trainOrderItemModel;
                showPayView(payTrain.payString, payTrain.paySerialId, 2);
                break;

        }
    }

    /**
     * Pay flow, as in the order lists: PayManager checks that the order can still be paid, then
     * the pay-type chooser opens. On success the trips are loaded again.
     */
    private void showPayView(final String payString, final String paySerialId, int type) {
        // A new PayManager is created for each tap. The same instance must run both the check and
        // the chosen payment, which is why the inner callbacks capture it.
        final PayManager payMananger = new PayManager(fragment.getActivity(), type);
        // The success listener is registered before the check starts, so a payment finished from
        // the chooser reaches it. Only a success reloads the trips through fragment.loadPage;
        // either outcome shows a one-line dialog with the result title.
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess) {
                String title;
                if (isSuccess) {
                    title = "支付成功";
                    fragment.loadPage();
                } else {
                    title = "支付失败";
                }
                ViewHelper.buildNoTitleTextDialog(fragment.getActivity(), title).show();
            }
        });
        // The order is checked first. The pay-type chooser opens only when canPay is true;
        // otherwise the errorMsg from the check is shown in a dialog.
        payMananger.checkOrderCanPayWithPayString(payString, new PayManager.OnCheckCanPayDoneListener() {
            @Override
            public void onCheckCanPayDone(boolean canPay, boolean canUseCorpPay, String errorMsg) {
                if (!canPay) {
                    ViewHelper.buildNoTitleTextDialog(fragment.getActivity(), errorMsg).show();
                } else {
                    // canUseCorpPay is handed to the chooser so it can decide about the corporate
                    // option. The positions handled below must match the chooser's item order.
                    ViewHelper.showSelectPayTypeDialog(fragment.getActivity().getFragmentManager(), canUseCorpPay,
                            new ViewHelper.OnListItemClickedListener() {
                                @Override
                                public void onListItemClicked(int pos, String value) {
                                    // 0 corporate pay, 1 UnionPay, 2 Alipay.
                                    if (pos == 0) {
                                        // Corporate pay takes the pay string, UnionPay takes the
                                        // serial id, and the third option takes no argument, so it
                                        // relies on what this PayManager already holds.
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
     * Asks for confirmation before opening the dialer with the driver's number. Both buttons
     * dismiss the dialog themselves.
     */
    private void showConfirmPhoneDialog(final String driverPhoneStr) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(fragment.getActivity().getString(R.string.taxi_driver_phone));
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
                // ACTION_DIAL only fills the number into the dialer and places no call. The phone
                // string is appended to "tel:" as it is, with no encoding.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public int getItemViewType(int position) {
        // No mapping is applied, so the row's stored modelType must be one of the five type
        // constants.
        return data.get(position).modelType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for an unknown view type, which then reaches the ViewHolder constructor
        // unchanged.
        View contentView = null;
        switch (viewType) {
            case FLIGHT_TRAVEL:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_schedule_travel_item, parent, false);
                break;
            case HOTEL_TRAVEL:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.hotel_schedule_travel_item, parent, false);
                break;
            case TRAIN_TRAVEL:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.train_travel_list_item, parent, false);
                break;
            case NOT_DATA:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_error_image_layout, parent, false);
                break;
            case TAXI_TRAVEL:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_travel_item, parent, false);
                break;
            default:
                break;
        }
        // The view type is passed along so the holder looks up only that layout's views.
        ViewHolder viewHolder = new ViewHolder(contentView, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        ScheduletemViewModel orderModel = data.get(position);
        int type = orderModel.modelType;
        // The placeholder holder never looks up the airline or top views, so they are touched only
        // for real order rows.
        if (type != NOT_DATA) {
            // Only the first row shows topViewLayout. Rows are recycled, so both branches set all
            // three visibilities explicitly instead of relying on a fresh layout.
            if (position == 0) {
                viewHolder.airlineSpace.setVisibility(View.GONE);
                viewHolder.airlineTop.setVisibility(View.GONE);
                viewHolder.topViewLayout.setVisibility(View.VISIBLE);

            } else {
                viewHolder.airlineSpace.setVisibility(View.GONE);
                viewHolder.airlineTop.setVisibility(View.GONE);
                viewHolder.topViewLayout.setVisibility(View.GONE);
            }

            // Both branches hide the bottom view, for the first, middle and last rows alike.
            if (position == getItemCount() - 1) {
                viewHolder.airlineButtom.setVisibility(View.GONE);
            } else {
                viewHolder.airlineButtom.setVisibility(View.GONE);

            }
        }


        switch (type) {
            case FLIGHT_TRAVEL:
                bindViewFlightTravel(viewHolder, orderModel.flightOrderModel,map,position);
                break;
            case HOTEL_TRAVEL:
                bindViewHotel(viewHolder, orderModel.hotelOrderModel);
                break;
            case TRAIN_TRAVEL:
                bindViewTrain(viewHolder, orderModel);
                break;
            case NOT_DATA:
                // The placeholder fills the screen height in pixels minus 150, e.g. a 1920 px
                // display gives a minimum height of 1770.
                int temp = fragment.getActivity().getResources().getDisplayMetrics().heightPixels;
                int mainH = temp - 150;
                viewHolder.mErrorLayout.setMinimumHeight(mainH);
                // The shared loading/error layout is reused as the empty state: the spinner and
                // retry text are hidden, and the no-trip picture is placed above the message.
                viewHolder.mLoadingView.setVisibility(View.GONE);
                viewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                viewHolder.mRetryText.setVisibility(View.GONE);
                viewHolder.mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_travel, 0, 0);
                viewHolder.mErrorText.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));
                viewHolder.mErrorText.setTextSize(13);
                viewHolder.mErrorText.setText(fragment.getActivity().getString(R.string.user_not_trip));
                break;
            case TAXI_TRAVEL:
                bindViewTaxi(viewHolder, orderModel.taxiOrderModel);
                break;

        }
    }

    public void bindViewTaxi(ViewHolder viewHolder, TaxiOrderModel orderModel) {
        // A fresh Typeface is read from assets on every taxi bind.
        Typeface tf = Typeface.createFromAsset(fragment.getActivity().getAssets(), fontPath);
        if (orderModel.zcProducts.size() == 1) {
        }
        try {
            // Both addresses are URL-decoded as UTF-8, so for example "Terminal+2" displays as
            // "Terminal 2". If decoding throws, the stack trace is printed and the views keep
            // their previous text.
            viewHolder.startLoc.setText(URLDecoder.decode(orderModel.StartAddr, "utf-8"));
            viewHolder.destLoc.setText(URLDecoder.decode(orderModel.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (orderModel.OrderTime != null) {
            // OrderTime must contain a number between "(" and ")". Only the digits between the
            // first "(" and the first ")" are kept, e.g. "x(12345)y" yields 12345, and that long
            // is handed to DateUtils.
            String dateString = orderModel.OrderTime.substring(orderModel.OrderTime.indexOf("(") + 1, orderModel.OrderTime.indexOf(")"));
            long bookingtime = Long.parseLong(dateString);
            if (CommonHelper.isEnlishLanuage(fragment.getActivity())) {
                viewHolder.bookingOrderTime.setText(DateUtils.getDateFromLongX(bookingtime));
            } else {
                // Both language branches use the same formatter.
                viewHolder.bookingOrderTime.setText(DateUtils.getDateFromLongX(bookingtime));
            }
        } else {
            // With no OrderTime, the current time is shown instead.
            viewHolder.bookingOrderTime.setText(DateUtils.getDateFromLong3(new Date().getTime()));
        }
        // Name and phone share one view, separated by a single space.
        viewHolder.driverName.setText(orderModel.DriverName+" "+orderModel.DriverPhone);
        viewHolder.driverCarPlate.setText(orderModel.CarModel + "  " + orderModel.CarPlateId);
        // The estimated fee is shown as it is, e.g. an EstimateFee of 30 displays "￥30.0". The span
        // styles only index 0, the currency sign.
        SpannableString ss = new SpannableString("￥" + orderModel.EstimateFee);
        ss.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.taxiPrice.setText(ss);
        viewHolder.taxiPrice.setTypeface(tf);
        // The phone string travels in the tag so onClick can pass it to the dial dialog.
        viewHolder.driverPhone.setOnClickListener(this);
        viewHolder.driverPhone.setTag(orderModel.DriverPhone);
        // payView and the card share the same TaxiOrderModel tag, and onClick treats the two ids
        // alike.
        viewHolder.payView.setTag(orderModel);
        viewHolder.payView.setOnClickListener(this);

        viewHolder.contentView.setTag(orderModel);
        viewHolder.contentView.setOnClickListener(this);
        // With corner-overlap prevention off, the CardView adds no inner padding for its rounded
        // corners.
        viewHolder.contentView.setPreventCornerOverlap(false);
    }


    public void bindViewFlightTravel(final ViewHolder viewHolder, final FlightOrderModel orderModel,Map<Integer, ArrayList<FlightDynamicModel>>map,final int position) {
        // date4j parses takeOffDate. Flight bind needs at least one entry in flights, since the
        // first segment supplies the flight number, cities and buildings.
        checkInDate = new DateTime(orderModel.takeOffDate);
        OrderFlightModel flight = orderModel.flights.get(0);
        int passengerCount = orderModel.passengers.size();

        // date4j's MM and DD print the zero-padded month and day between literal characters, e.g.
        // month 3, day 5 gives "03月05日".
        viewHolder.airLine.setText(checkInDate.format("MM月DD日"));
        viewHolder.flightNum.setText(orderModel.airLineName + flight.flight);
        viewHolder.takeoffTime.setText(orderModel.takeOffTime);
        Typeface tf = Typeface.createFromAsset(fragment.getActivity().getAssets(), fontPath);
        viewHolder.takeoffTime.setTypeface(tf);
        viewHolder.arriveTime.setText(orderModel.arriveTime != null ? orderModel.arriveTime : "");
        viewHolder.arriveTime.setTypeface(tf);
        // City, airport name and optional terminal are joined with no separator, e.g. city "A",
        // airport "B", building "T2" gives "ABT2". A null building adds nothing.
        String departPort = flight.dCityName + orderModel.dAirPortName + ((flight.departAirportBuilding != null) ? flight.departAirportBuilding : "");
        viewHolder.departAirPort.setText(departPort);
        String arrivePort = flight.aCityName + orderModel.aAirPortName + ((flight.arriveAirportBuilding != null) ? flight.arriveAirportBuilding : "");
        viewHolder.arriveAirPort.setText(arrivePort);
        String passengerName = "";
        // Each name is prefixed with a space, so the label reads ": Ann Bob" for two passengers.
        for (FlightOrderPassengerModel model : orderModel.passengers) {
            passengerName += " " + model.passengerName;
        }
        // The Java literal "\\" is one backslash, so class "Economy" and subclass "Y" display as
        // "Economy\Y".
        viewHolder.className.setText(orderModel.className+"\\"+flight.subClass);
        viewHolder.flightPassenger.setText(fragment.getActivity().getString(R.string.passenger) + ":" + passengerName);
        viewHolder.passengerCount.setText(String.format(fragment.getActivity().getString(R.string.passenger_count), passengerCount));
        viewHolder.price.setText(StringUtils.getPriceString(fragment.getActivity().getApplicationContext(),
                orderModel.amount));

        // Status 1 has no case in setOrderStatus, and for it the status text is hidden and the pay
        // button shown. Every other status shows the text and hides the button.
        setOrderStatus(viewHolder.status, orderModel.status);
        if (orderModel.status == 1) {
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.payBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.payBtn.setVisibility(View.GONE);
        }

        // The content area and the status area are both tagged with the order, and onClick reads
        // each tag back by view id.
        viewHolder.contentLayout.setTag(orderModel);
        viewHolder.contentLayout.setOnClickListener(this);
        viewHolder.flightDynamicLayout.setTag(orderModel);
        viewHolder.flightDynamicLayout.setOnClickListener(this);

        viewHolder.payBtn.setTag(orderModel);
        viewHolder.payBtn.setOnClickListener(this);
        // Both values are midnights of their days, so the send-to-airport button shows when
        // take-off falls on or before the date seven days from today. A flight eight days out
        // hides it.
        long takeTime = DateUtils.dateFromString(checkInDate.format("YYYY-MM-DD")).getTime();
        long limitDate = DateUtils.dateFromString(DateUtils.getCurrentDate().plusDays(7).format("YYYY-MM-DD")).getTime();

        if (takeTime > limitDate) {
            viewHolder.flightSendMachineBtn.setVisibility(View.GONE);
        } else {
            viewHolder.flightSendMachineBtn.setVisibility(View.VISIBLE);
        }
        viewHolder.flightSendMachineBtn.setTag(orderModel);
        viewHolder.flightSendMachineBtn.setOnClickListener(this);
        viewHolder.flightSendMachineBtn.setClickable(true);

        // 系统日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
        // The format gives exactly ten characters, so the later substring(0, 10) calls return the
        // whole string.
        final String sysDate = formatter.format(curDate);// 系统时间
        viewHolder.contentView.setPreventCornerOverlap(false);

        // 接机按钮不显示时，需要特殊处理一下
        if (viewHolder.flightSendMachineBtn.getVisibility() == View.GONE) {
            // When the button row is hidden, the passenger line gets 35 px of bottom padding in
            // its place. Nothing in this method shows the row again or removes the padding.
            viewHolder.btnLayout.setVisibility(View.GONE);
            viewHolder.flightPassenger.setPadding(0, 0, 0, 35);
        }

        // Live status is handled only on the take-off day. Both sides use the yyyy-MM-dd form, so
        // the string comparison matches days exactly; on any other day the status area is hidden.
        if (sysDate.substring(0,10).equals(checkInDate.format("YYYY-MM-DD"))) {
            // A cached result for this row is drawn from the map. With none cached, a request is
            // sent, and its success callback stores the result and rebinds this row, which then
            // takes this branch.
            if (map.get(position) != null) {
                for (int i = 0; i < map.get(position).size(); i++) {
                    // Only entries whose departure and arrival cities equal the first segment's
                    // city names are shown. If none match, the status area's visibility is left as
                    // it was.
                    if (map.get(position).get(i).flightArr.equals(orderModel.flights.get(0).aCityName) && map.get(position).get(i).flightDep.equals(orderModel.flights.get(0).dCityName)) {
                        viewHolder.flightDynamicLayout.setVisibility(View.VISIBLE);
                        // An empty gate, counter or baggage belt value is shown as "--".
                        if (map.get(position).get(i).boardGate.equals("")) {
                            viewHolder.boardingGateTV.setText("--");
                        } else {
                            viewHolder.boardingGateTV.setText(map.get(position).get(i).boardGate);
                        }
                        if (map.get(position).get(i).checkinTable.equals("")) {
                            viewHolder.counterTV.setText("--");
                        } else {
                            viewHolder.counterTV.setText(map.get(position).get(i).checkinTable);
                        }
                        if (map.get(position).get(i).baggageID.equals("")) {
                            viewHolder.luggageTV.setText("--");
                        } else {
                            viewHolder.luggageTV.setText(map.get(position).get(i).baggageID);
                        }
                        viewHolder.flightStatusTV.setText(map.get(position).get(i).flightState);

                        String state0 = "延误";
                        String state1 = "取消";
                        String state2 = "备降";
                        // Delayed, cancelled and diverted states turn the status text red. No
                        // branch sets it back to another color.
                        if (map.get(position).get(i).flightState.equals(state0) ||
                                map.get(position).get(i).flightState.equals(state1) ||
                                map.get(position).get(i).flightState.equals(state2)) {
                            viewHolder.flightStatusTV.setTextColor(fragment.getActivity().getResources().getColor(R.color.red));
                        }
                        if (map.get(position).get(i).flightState.equals(state0)) {
                            // For a delay with a known expected departure, substring(11, 16) keeps
                            // the HH:mm part of a "yyyy-MM-dd HH:mm:ss" value, e.g. "… 14:25:00"
                            // shows 14:25.
                            if (!map.get(position).get(i).flightDeptimeReadyDate.equals("")) {
                                viewHolder.timeView.setText("(预计起飞时间："+map.get(position).get(i).flightDeptimeReadyDate.substring(11, 16)+")");
                                viewHolder.timeView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // 点击重新加载
                    viewHolder.reloadLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            map.remove(position);
                            // Rotates 0 to 360 degrees around the icon's centre. The 1 passed for
                            // the y pivot type has the value of Animation.RELATIVE_TO_SELF.
                            rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, 1, 0.5f);
                            rotateAnimation.setInterpolator(new LinearInterpolator());
                            // 50 repeats give 51 turns of 800 ms, about 40.8 s of spinning, unless
                            // a response cancels the animation first.
                            rotateAnimation.setRepeatCount(50);
                            rotateAnimation.setFillAfter(true);
                            rotateAnimation.setDuration(800);
                            viewHolder.reload.startAnimation(rotateAnimation);
                            getFlightDyanmic(sysDate.substring(0,10), orderModel.flights.get(0).flight, position);
                        }
                    });
                }
            }else {
                // Nothing cached yet. The row is shown as bound, and the response refreshes it
                // through notifyItemChanged.
                getFlightDyanmic(sysDate.substring(0,10), orderModel.flights.get(0).flight, position);
            }
        } else {
            viewHolder.flightDynamicLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Maps a status code to a label and color. Codes without a case, such as 1, leave the view's
     * text and color as they were.
     */
    private void setOrderStatus(TextView textView, int code) {
        switch (code) {
            case 2:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.blue));
                textView.setText(R.string.out_ticket_ing);
                break;
            case 3:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_9));
                textView.setText(R.string.already_out_ticket);
                break;
            case 4:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
                textView.setText(R.string.reject);
                break;
            case 5:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray));
                textView.setText(R.string.already_cancel);
                break;
            case 9:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray));
                textView.setText(R.string.already_refund_ticket);
                break;
            case 10:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.gray_6));
                textView.setText(R.string.refund_part_ticket);
                break;
            case 15:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.dark_gray));
                textView.setText(R.string.wait_handle);
                break;
            case 14:
                textView.setTextColor(fragment.getActivity().getResources().getColor(R.color.dark_gray));
                textView.setText(R.string.refund_ing);
                break;
            default:
                break;
        }
    }

    public void bindViewHotel(ViewHolder holder, final HotelOrderModel model) {
        // The hotel row uses local dates. The result of numDaysFrom is not kept.
        DateTime checkInDate = new DateTime(model.comeDate);
        DateTime checkOutDate = new DateTime(model.leaveDate);
        checkInDate.numDaysFrom(checkOutDate);
        // The hotelName view receives the check-in date, while hotelNameView receives the hotel's
        // name.
        holder.hotelName.setText(checkInDate.format("MM月DD日"));
        holder.hotelNameView.setText(model.hotelName);

        // Shows the stay as two formatted dates joined by a hyphen, e.g. "03月05日-03月07日".
        holder.days.setText(checkInDate.format("MM月DD日") + "-" + checkOutDate.format("MM月DD日"));
        holder.hotelTaxiBooking.setTag(model);
        holder.hotelTaxiBooking.setOnClickListener(this);
        holder.hotelTaxiBooking.setClickable(true);
        holder.address.setText(model.hotelAddress);
        // The taxi link shows when check-in falls on or before the date two days from today, both
        // compared at midnight.
        long takeTime = DateUtils.dateFromString(checkInDate.format("YYYY-MM-DD")).getTime();
        long limitDate = DateUtils.dateFromString(DateUtils.getCurrentDate().plusDays(2).format("YYYY-MM-DD")).getTime();
        if (takeTime > limitDate) {
            holder.hotelTaxiBookingLayout.setVisibility(View.GONE);
        } else {
            holder.hotelTaxiBookingLayout.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(model.arrivedAt)) {
            holder.arriveTime.setText(null);
        } else {
            // When arrivedAt contains a space, the text from that space on is kept, so "<date>
            // 18:00" becomes " 18:00" with its leading space. Without a space, the whole value is
            // used.
            int i = (model.arrivedAt.contains(" ")) ? model.arrivedAt.indexOf(" ") : 0;
            holder.arriveTime.setText(String.format(fragment.getActivity().getString(R.string.arrvie_date_travel), model.arrivedAt.substring(i, model.arrivedAt.length())));
        }

        // Unlike flights and trains, hotels use the model's canPay flag rather than a status code
        // to decide on the pay button.
        if (model.canPay) {
            holder.payBtn.setVisibility(View.VISIBLE);
        } else {
            holder.payBtn.setVisibility(View.GONE);
        }

        // orderDate must be "yyyy-MM-dd HH:mm:ss". PrettyTime turns it into a relative phrase, its
        // spaces are removed, e.g. "3 hours ago" becomes "3hoursago", and the booking string is
        // appended. A parse failure leaves bookdate unchanged.
        if (!StringUtils.isEmpty(model.orderDate)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                PrettyTime prettyTime = new PrettyTime();
                Date date = sdf.parse(model.orderDate);
                holder.bookdate.setText(prettyTime.format(date).replaceAll(" ", "")+fragment.getActivity().getString(R.string.booking));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The hotel pay button shares the pay_btn id with flights, and onClick tells them apart by
        // the tag's type.
        holder.payBtn.setTag(model);
        holder.payBtn.setOnClickListener(this);

        holder.contentView.setTag(model);
        holder.contentView.setOnClickListener(this);
        holder.contentView.setPreventCornerOverlap(false);

    }

    /**
     * Empties the list without notifying the adapter, the same as clearData.
     */
    public void clear() {
        data.clear();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public void bindViewTrain(ViewHolder holder, ScheduletemViewModel viewModel) {
        // Each train bind reads the font from assets again.
        Typeface tf = Typeface.createFromAsset(fragment.getActivity().getAssets(), fontPath);
        TrainOrderItemViewModel model = viewModel.trainOrderItemModel;
        DateTime checkInDate = new DateTime(model.departDate);
        holder.numner.setText(model.trainNumber);
        // Dropping the first five characters removes the four-digit year and its "年" marker,
        // leaving "MM月DD日", e.g. "03月05日".
        holder.date.setText(checkInDate.format("YYYY年MM月DD日").substring(5,checkInDate.format("YYYY年MM月DD日").length()));
        holder.price.setText(StringUtils.getPriceString(fragment.getActivity(), model.amount));
        // A seat name equal to either lower-berth string is cut before its first "下". The
        // non-short-circuit | evaluates both comparisons, and a null seatName throws on the first.
        if (model.seatName.equals(fragment.getActivity().getString(R.string.user_ringworm_down)) | model.seatName.equals(fragment.getActivity().getString(R.string.user_sleeper_down))) {
            String[] spStr = model.seatName.split("下");
            // The label joins the seat type, a space, the passenger count and the ticket-count
            // suffix, e.g. 2 passengers give "<seat> 2" followed by the suffix.
            holder.seatName.setText(spStr[0] + " " + model.passengers.size() + fragment.getActivity().getString(R.string.zhang));
        } else {
            holder.seatName.setText(model.seatName + " " + model.passengers.size() + fragment.getActivity().getString(R.string.zhang));
        }
        String passengersName = "";
        for (TrainOrderPassengerModel trainModel : model.passengers) {
            passengersName += " " + trainModel.passengerName;

        }

        // With exactly one passenger, that passenger's seat number follows the name after two
        // spaces.
        if (model.passengers.size() == 1) {
            holder.trainPassenger.setText(fragment.getActivity().getString(R.string.passenger)+"："+passengersName + "  " + model.passengers.get(0).seatNo);
        } else {
            holder.trainPassenger.setText(fragment.getActivity().getString(R.string.passenger)+"："+passengersName);
        }

        holder.departTime.setText(model.departTime);
        holder.departTime.setTypeface(tf);
        holder.departSatation.setText(model.fromStation);
        holder.arriveTime.setText(model.arriveTime);
        holder.arriveTime.setTypeface(tf);
        holder.arriveStation.setText(model.toStation);
        // Status 1 swaps the status text for the pay button, as on flight cards.
        if (model.status == 1) {
            holder.payBtn.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
            holder.payBtn.setVisibility(View.GONE);
        }
        // For trains, payBtn is train_pay_btn, tagged with the whole row model, which is what
        // onClick expects for that id.
        holder.payBtn.setTag(viewModel);
        holder.payBtn.setOnClickListener(this);
        setOrderStatus(holder.status, model.status);

        holder.contentView.setTag(viewModel);
        holder.contentView.setOnClickListener(this);
        holder.contentView.setPreventCornerOverlap(false);

    }

    /**
     * Appends after any rows already present and does not notify, so the caller must refresh the
     * list afterwards.
     */
    public void addAll(ArrayList<ScheduletemViewModel> data){
        this.data.addAll(data);
    }
    public void clearData(){
         data.clear();
    }

    /**
     * Returns the live list itself, so changes made through it alter what the adapter shows.
     */
    public ArrayList<ScheduletemViewModel> getData(){
        return data;
    }

    /**
     * The listener receives taxi orders from taps on the taxi card and its pay view.
     */
    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    /**
     * Must be set before a flight card's status area is tapped, since that click calls it without
     * a null check.
     */
    public void setDynamicSearch(OnDynamicListener onDynamicDone){
        this.onDynamicListener = onDynamicDone;
    }

    /**
     * One holder class serves every view type. The constructor fills only the fields for its type,
     * so the rest stay null, and each bind method must touch only the fields its type looks up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // NOT_DATA
        View mLoadingView;
        View mErrorLayout;
        TextView mErrorText;
        TextView mRetryText;
        // FLIGHT_TRAVEL
        CardView contentView;

        TextView duration;
        DurationLineView durationLine;

        View contentLayout;
        ImageView airLineLogo;
        TextView airLine;
        TextView flightNum;
        TextView takeoffTime;
        TextView departAirPort;
        TextView arriveTime;
        TextView arriveAirPort;
        TextView className;
        TextView flightPassenger;
        TextView passengerCount;
        TextView price;
        TextView status;
        TextView date;
        View payBtn;
        View airlineSpace;
        View airlineTop;
        View airlineButtom;
        View topViewLayout;
        TextView flightSendMachineBtn;
        LinearLayout btnLayout;
        // 航班动态
        TextView boardingGateTV;
        TextView counterTV;
        TextView luggageTV;
        TextView flightStatusTV;
        RelativeLayout flightDynamicLayout;
        ImageView reload;
        RelativeLayout reloadLayout;
        TextView timeView;
        // HOTEL_TRAVEL
        TextView hotelName;
        TextView hotelNameView;
        TextView days;
        TextView roomName;
        TextView bookdate;
        TextView address;
        TextView hotelTaxiBooking;
        LinearLayout hotelTaxiBookingLayout;
        // TRAIN_TRAVEL
        TextView numner;
        TextView departTime;
        TextView departSatation;
        TextView arriveStation;
        TextView seatName;
        TextView trainPassenger;
        // TAXI_TRAVEL
        TextView startLoc;
        TextView destLoc;
        TextView driverName;
        TextView driverCarPlate;
        TextView taxiPrice;
        TextView driverPhone;
        TextView taxiCarType;
        TextView bookingOrderTime;
        TextView payView;

        TextView orderStatus;
        TextView trainArriveDate;
        TextView flightDynamicBtn;
        /**
         * The type passed in must match the layout inflated for itemView, or findViewById returns
         * null for the ids listed under that case.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case FLIGHT_TRAVEL:
                    // The flight card's clicks are set on content_layout, while hotel, train and
                    // taxi cards are clickable through the card view itself.
                    contentView = (CardView) itemView.findViewById(R.id.card_view);
                    duration = (TextView) itemView.findViewById(R.id.duration);
                    durationLine = (DurationLineView) itemView.findViewById(R.id.duration_line);
                    contentLayout = itemView.findViewById(R.id.content_layout);
                    airLineLogo = (ImageView) itemView.findViewById(R.id.air_line_logo);
                    airLine = (TextView) itemView.findViewById(R.id.air_line);
                    flightNum = (TextView) itemView.findViewById(R.id.flight_num);
                    takeoffTime = (TextView) itemView.findViewById(R.id.take_off_time);
                    departAirPort = (TextView) itemView.findViewById(R.id.take_off_city);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    arriveAirPort = (TextView) itemView.findViewById(R.id.arrive_airport);
                    className = (TextView) itemView.findViewById(R.id.class_name);
                    flightPassenger = (TextView) itemView.findViewById(R.id.flight_passenger);
                    passengerCount = (TextView) itemView.findViewById(R.id.passenger_count);
                    price = (TextView) itemView.findViewById(R.id.price);
                    status = (TextView) itemView.findViewById(R.id.status);
                    date = (TextView) itemView.findViewById(R.id.date);
                    // Flight and hotel pay buttons share the pay_btn id, and train uses
                    // train_pay_btn. onClick depends on this split.
                    payBtn = itemView.findViewById(R.id.pay_btn);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    airlineButtom = itemView.findViewById(R.id.airline_buttom);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    flightSendMachineBtn = (TextView)itemView.findViewById(R.id.flight_send_machine_btn);
                    btnLayout = (LinearLayout)itemView.findViewById(R.id.btn_layout);
                    btnLayout = (LinearLayout) itemView.findViewById(R.id.btn_layout);
                    boardingGateTV = (TextView) itemView.findViewById(R.id.flight_boarding_gate_value);
                    counterTV = (TextView) itemView.findViewById(R.id.flight_counter_value);
                    luggageTV = (TextView) itemView.findViewById(R.id.flight_luggage_value);
                    flightStatusTV = (TextView) itemView.findViewById(R.id.flight_status);
                    flightDynamicLayout = (RelativeLayout) itemView.findViewById(R.id.flight_dynamic_layout);
                    reload = (ImageView) itemView.findViewById(R.id.reload);
                    reloadLayout = (RelativeLayout) itemView.findViewById(R.id.reload_layout);
                    timeView = (TextView) itemView.findViewById(R.id.time_view);
                    break;
                case HOTEL_TRAVEL:
                    contentView = (CardView) itemView.findViewById(R.id.hotel_card_view);
                    hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
                    hotelNameView = (TextView) itemView.findViewById(R.id.hotel_name_view);
                    days = (TextView) itemView.findViewById(R.id.days);
                    roomName = (TextView) itemView.findViewById(R.id.room_name);
                    price = (TextView) itemView.findViewById(R.id.price);
                    status = (TextView) itemView.findViewById(R.id.status);
                    payBtn = itemView.findViewById(R.id.pay_btn);
                    bookdate = (TextView) itemView.findViewById(R.id.book_date);
                    address = (TextView) itemView.findViewById(R.id.address);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    airlineButtom = itemView.findViewById(R.id.airline_buttom);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    hotelTaxiBooking = (TextView) itemView.findViewById(R.id.hotel_taxi_booking);
                    hotelTaxiBookingLayout = (LinearLayout) itemView.findViewById(R.id.hotel_taxi_booking_layout);
                    break;
                case TRAIN_TRAVEL:
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    airlineButtom = itemView.findViewById(R.id.airline_buttom);
                    numner = (TextView) itemView.findViewById(R.id.number);
                    date = (TextView) itemView.findViewById(R.id.date);
                    price = (TextView) itemView.findViewById(R.id.price);
                    departTime = (TextView) itemView.findViewById(R.id.depart_time);
                    departSatation = (TextView) itemView.findViewById(R.id.depart_station);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                    seatName = (TextView) itemView.findViewById(R.id.seat_name);
                    contentView = (CardView) itemView.findViewById(R.id.train_card_view);
                    status = (TextView) itemView.findViewById(R.id.status);
                    payBtn = itemView.findViewById(R.id.train_pay_btn);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    trainPassenger = (TextView) itemView.findViewById(R.id.train_passenger);
                    break;
                case NOT_DATA:
                    // The placeholder uses only these four views; its airline and top fields stay
                    // null.
                    mLoadingView = itemView.findViewById(R.id.loading_layout);
                    mErrorLayout = itemView.findViewById(R.id.error_layout);
                    mErrorText = (TextView) itemView.findViewById(R.id.error_text);
                    mRetryText = (TextView) itemView.findViewById(R.id.retry_text);
                    break;
                case TAXI_TRAVEL:
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    airlineButtom = itemView.findViewById(R.id.airline_buttom);
                    startLoc = (TextView) itemView.findViewById(R.id.start_loc);
                    destLoc = (TextView) itemView.findViewById(R.id.dest_loc);
                    driverName = (TextView) itemView.findViewById(R.id.driver_name);
                    driverCarPlate = (TextView) itemView.findViewById(R.id.driver_car_plate);
                    taxiPrice = (TextView) itemView.findViewById(R.id.taxi_price);
                    driverPhone = (TextView) itemView.findViewById(R.id.driver_phone);
                    contentView = (CardView) itemView.findViewById(R.id.taxi_card_view);
                    bookingOrderTime = (TextView) itemView.findViewById(R.id.booking_order_time);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    payView = (TextView) itemView.findViewById(R.id.pay_view);
                    break;
            }
        }
    }


    /**
     * Stores the three values in the matching fields.
     */
    public void getInfo(int zcCost,int myOrderRange,int userCorpPay){
        this.myorderRange = myOrderRange;
        this.zcCostPay = zcCost;
        this.myUserCorpPay = userCorpPay;
    }


    /**
     * Requests live status for one flight on one day, and routes the answer to the adapter row at
     * position.
     */
    private void getFlightDyanmic(String date,String flightNo,final int position){
        FlightDynamicRequest request = new FlightDynamicRequest();
        request.date = date;
        request.fnum = flightNo;
        // The subscription joins dynamicSubscriptions so the fragment can drop pending requests
        // together.
        dynamicSubscriptions.add(FlightBussinessHelper.flightDynamic(request).subscribe(new Action1<FlightDynamicResponse>() {
            @Override
            public void call(FlightDynamicResponse flightDynamicResponse) {
                // 停止动画
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                }

                // 单条结果包装成数组再解析
                String str = flightDynamicResponse.FltVarFlightResult;
                if (!str.substring(0, 1).equals("[")) {
                    str = "[" + str + "]";
                }

                Gson gson = new Gson();
                Type listType = new TypeToken<List<FlightDynamicModel>>() {
                }.getType();
                // Gson builds a list of FlightDynamicModel from the JSON, and that list replaces
                // the shared field.
                flightDynamiclist = gson.fromJson(str, listType);

                // The first entry's error_code marks a failed lookup: its message is shown as a
                // toast and nothing is cached, so the next bind of this row on take-off day
                // requests again.
                if (flightDynamiclist.get(0).error_code != null && !flightDynamiclist.get(0).error_code.equals("")) {
                    ViewHelper.showToast(fragment.getActivity().getWindow().getDecorView(),flightDynamiclist.get(0).errorMsg);
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                    }
                } else {

                    // Caches by adapter position and rebinds just that row, whose bind then reads
                    // the map instead of requesting.
                    map.put(position,flightDynamiclist);
                    notifyItemChanged(position);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures show a toast and stop the spin. Other errors
                // are ignored, and the icon keeps spinning until its repeats end.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    ViewHelper.showToast(fragment.getActivity().getWindow().getDecorView(), errorMsg);
                    // 停止动画
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                    }
                }

            }
        }));
    }

    /**
     * Called when a taxi card or its pay view is tapped, with the tagged taxi order.
     */
    public interface OnEditDoneListener {
        void onEditDone(TaxiOrderModel taxiOrder);
    }

    public interface OnDynamicListener{
        /**
         * Called from the flight status area: the first argument receives the first segment's
         * flight number and the second the take-off date.
         */
        void onDynamicDone(String Date,DateTime takeOffDate);
    }
}
