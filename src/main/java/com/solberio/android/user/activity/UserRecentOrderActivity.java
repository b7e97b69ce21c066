/*
 * Shows the signed-in user's recent flight, hotel, train, taxi and epark orders in one list,
 * newest first. Each refresh cancels any in-flight requests, empties the per-product lists and
 * starts one paged request per product. Results come back through listener objects that receive
 * this activity. When onLoadCompleted is called with type 5, the lists are merged by creation
 * time, keeping only orders from the last three months. The merged list drives an OrderAdapter,
 * and a shared panel shows either an error with a retry action or an empty-list message.
 * Subscriptions are kept in fields so that refresh, reload and onDestroy can cancel them.
 */
package com.solberio.android.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solberio.android.BaseActivity;
import com.solberio.android.R;
import com.solberio.android.alipay.Base64Util;
import com.solberio.android.alipay.AlipayEncoder;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.epark.FindModel;
import com.solberio.android.business.epark.ParkOrderRequest;
import com.solberio.android.business.flight.FlightOrderModel;
import com.solberio.android.business.flight.FlightOrderShortModel;
import com.solberio.android.business.flight.OrderListRequest2;
import com.solberio.android.business.hotel.HotelOrderModel;
import com.solberio.android.business.hotel.HotelOrderRequest;
import com.solberio.android.business.hotel.HotelOrderShortModel;
import com.solberio.android.business.taxi.TaxiOrderNewModel;
import com.solberio.android.business.taxi.TaxiOrderQuery;
import com.solberio.android.business.train.TrainOrderListItemModel;
import com.solberio.android.business.train.TrainOrderRequest;
import com.solberio.android.business.train.TrainOrderTicketModel;
import com.solberio.android.common.AccountHelper;
import com.solberio.android.common.PersonManager;
import com.solberio.android.common.UserInfoManager;
import com.solberio.android.payment.CorpPayChecker;
import com.solberio.android.epark.api.ParkApi;
import com.solberio.android.flight.api.FlightApi;
import com.solberio.android.helper.AppConfig;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.helper.HistoryCityStore;
import com.solberio.android.helper.LocaleHelper;
import com.solberio.android.home.activity.IndexActivity;
import com.solberio.android.hotel.api.HotelOrderService;
import com.solberio.android.taxi.api.TaxiOrderApi;
import com.solberio.android.train.api.TrainApiClient;
import com.solberio.android.user.adapter.OrderAdapter;
import com.solberio.android.user.model.TrainOrderItemViewModel;
import com.solberio.android.util.DateUtils;
import com.solberio.android.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;

/**
 * The activity is its own refresh listener for the swipe layout and its own click listener for the
 * retry and all-orders views; the service-phone click is wired by the generated binder instead.
 */
public class UserRecentOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @Bind(R.id.all_order)
    TextView all_order;
    @Bind(R.id.recent_order_list)
    RecyclerView recent_order_list;

    /**
     * Assigned only in onLoadCompleted when the merged list is non-empty, so it is null until the
     * first non-empty load; onRefresh checks for that, reloadOrders does not.
     */
    OrderAdapter orderAdapter;

    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.and_layout)
    LinearLayout andLayout;
    @Bind(R.id.service_phone)
    TextView servicePhone;

    /**
     * Set by showError and cleared by showEmptyState; a retry click runs it only when it is
     * non-null.
     */
    private Runnable retryAction;

    /**
     * Each subscription is assigned only when user info is available, so any of them may still be
     * null when cancelRequests runs.
     */
    private Subscription flightOrderSubscription;
    private Subscription hotelOrderSubscription;
    private Subscription trainOrderSubscription;
    private Subscription taxiOrderSubscription;
    private Subscription eparkOrderSubscription;

    /**
     * onActivityResult writes appointment times into this model when the result code is 9.
     */
    FindModel appointmentModel;

    /**
     * Read from the "index" extra, defaulting to -1; any other value makes Back open the index
     * screen instead of simply closing.
     */
    private int launchIndex;

    /**
     * Reset to 0 on each refresh, reload and non-empty completed load.
     */
    int pendingCount =0;

    //各项原始订单
    ArrayList<FlightOrderShortModel> flightOrders = new ArrayList<>();
    ArrayList<HotelOrderShortModel> hotelOrders = new ArrayList<>();
    /**
     * Train orders are held as converted view models; the merge reads their createDate text, not
     * the raw response.
     */
    List<TrainOrderItemViewModel> trainOrders = new ArrayList<>();
    ArrayList<TaxiOrderNewModel> taxiOrders = new ArrayList<>();
    ArrayList<FindModel> eparkOrders = new ArrayList<>();

    //合并排序后的订单
    ArrayList<OrderAdapter.Item> recentItems = new ArrayList<>();

    /**
     * A merge candidate: the type code (0 flight, 1 hotel, 2 train, 3 taxi, 4 epark), the order
     * object and its creation time in milliseconds.
     */
    private class OrderEntry {
        public int type = 0;
        private Object payload;
        public long timestamp;

        private OrderEntry(int type, Object payload, long timestamp) {
            this.type = type;
            this.payload = payload;
            this.timestamp = timestamp;
        }

        /**
         * The timestamp is dropped here; the adapter receives only the type code and the order
         * object.
         */
        private OrderAdapter.Item toRecentItem(){
            return new OrderAdapter.Item(type,payload);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it,
     * such as the delayed retry, run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    @OnClick(R.id.service_phone)
    public void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AccountHelper.getServicePhone(this)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
                if (retryAction != null) {
                    showLoadingState();
                    // The spinner is shown first, and the stored action runs 600 ms later.
                    handler.postDelayed(retryAction, 600);
                }
                break;
            case R.id.all_order:
                startActivity(new Intent(getApplicationContext(),UserOrderListActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 100 reloads everything; reloadOrders needs orderAdapter
        // to exist already.
        if (requestCode == 1) {
            if (resultCode == 100) {
                reloadOrders();
            }
        }
        // This is checked for any request code. It needs data, appointmentModel and orderAdapter
        // to be non-null. The same time string goes into both appointment fields, and the list is
        // redrawn without reloading.
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            appointmentModel.parkedAppointment = time;
            appointmentModel.takeCarAppointment = time;
            orderAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
        // In-flight requests are cancelled before the lists are emptied, so that earlier
        // subscriptions stop delivering into lists that are being rebuilt.
        cancelRequests();
        pendingCount = 0;
        if (orderAdapter != null) {
            orderAdapter.clear();
            orderAdapter.notifyDataSetChanged();
        }
        // The lists must be empty before loading, because the merge reads whatever they hold.
        clearOrders();
        loadAllOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelRequests();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_order_activity);
        // Binding must come before any use of the annotated fields below.
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_recent_order_title);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }
        recent_order_list.setLayoutManager(new LinearLayoutManager(this));
        mRetryText.setOnClickListener(this);
        all_order.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.post(new ShowRefreshingTask(this));
        launchIndex = getIntent().getIntExtra("index", -1);

        // The first load takes the same path as a swipe refresh.
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        if (launchIndex != -1) {
            returnToIndex();
        } else {
            super.onBackPressed();
        }
    }

    private void returnToIndex() {
        // The shared persons list is emptied before the index screen opens and this activity
        // finishes.
        PersonManager.getInstance().persons.clear();
        startActivity(new Intent(getApplicationContext(), IndexActivity.class));
        finish();
    }

    /**
     * 获取各项产品最新订单
     */
    final void loadAllOrders() {
        // The five requests are started one after another without waiting, so the order of these
        // calls does not fix the order in which responses arrive.
        loadFlightOrders();
        loadHotelOrders();
        loadTrainOrders();
        loadTaxiOrders();
        loadEparkOrders();
    }

    /**
     * 订单加载完成
     */
    private void onLoadCompleted(int type) {
        // Only type 5 triggers the merge; every other value does nothing here.
        if (type == 5){
            recentItems = mergeOrdersByTime();
            if (recentItems.size() == 0) {
                // In the empty case orderAdapter keeps its previous value, and the spinner is
                // stopped through showEmptyState.
                showEmptyState("最近暂无订单");
            } else {
                // A new adapter is built for each completed non-empty load and bound to the
                // freshly merged list.
                orderAdapter = new OrderAdapter(getApplicationContext(),recentItems);
                orderAdapter.setOnPayClickListener(new OrderPayListener(this));
                recent_order_list.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
                pendingCount = 0;
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * This is a five-way merge: each round takes the head of every list that still has unread
     * items, picks the newest, appends it and advances only that list's index. The result is
     * newest-first only if each source list already is. For example, with heads flight 1000, hotel
     * 3000 and taxi 2000, hotel is appended; in the next round the next hotel order is compared
     * with the unchanged flight and taxi heads.
     */
    private ArrayList<OrderAdapter.Item> mergeOrdersByTime() {
        ArrayList<OrderAdapter.Item> recentItems = new ArrayList<>();
        int iFlight = 0;
        int iHotel = 0;
        int iTrain = 0;
        int iTaxi = 0;
        int iPark = 0;

        // The cutoff is three calendar months before now; older orders end the merge.
        long minTimestamp = threeMonthsAgoMillis();

        while (iFlight < flightOrders.size() || iHotel < hotelOrders.size() || iTrain < trainOrders.size() || iTaxi < taxiOrders.size() || iPark < eparkOrders.size()) {
            //List of OrderEntry
            ArrayList<OrderEntry> cs = new ArrayList<>();

            if (flightOrders.size() > 0 && iFlight < flightOrders.size()) {
                FlightOrderShortModel flightOrder = flightOrders.get(iFlight);
                // Takes the digits between the parentheses, so "/Date(1500000000000)/" gives
                // 1500000000000. A string without both parentheses makes substring throw, and
                // non-digits between them make parseLong throw.
                long timestamp = Long.parseLong(flightOrder.creatTime.substring(flightOrder.creatTime.indexOf("(") + 1, flightOrder.creatTime.indexOf(")")));
                cs.add(new OrderEntry(0, flightOrder, timestamp));
            }

            if (hotelOrders.size() > 0 && iHotel < hotelOrders.size()) {
                HotelOrderShortModel hotelOrder = hotelOrders.get(iHotel);
                // Hotel, train and epark dates are text in yyyy-MM-dd HH:mm:ss form; a string that
                // fails to parse yields 0.
                long timestamp = parseDateToMillis(hotelOrder.createTime);
                cs.add(new OrderEntry(1, hotelOrder, timestamp));
            }

            if (trainOrders.size() > 0 && iTrain < trainOrders.size()) {
                TrainOrderItemViewModel trainOrder = trainOrders.get(iTrain);
                long timestamp = parseDateToMillis(trainOrder.createDate);
                cs.add(new OrderEntry(2, trainOrder, timestamp));
            }

            if (taxiOrders.size() > 0 && iTaxi < taxiOrders.size()) {
                TaxiOrderNewModel taxiOrder = taxiOrders.get(iTaxi);
                long timestamp = Long.parseLong(taxiOrder.CreateTime.substring(taxiOrder.CreateTime.indexOf("(") + 1, taxiOrder.CreateTime.indexOf(")")));
                cs.add(new OrderEntry(3, taxiOrder, timestamp));
            }

            if (eparkOrders.size() > 0 && iPark < eparkOrders.size()) {
                FindModel eparkOrder = eparkOrders.get(iPark);
                long timestamp = parseDateToMillis(eparkOrder.created);
                cs.add(new OrderEntry(4, eparkOrder, timestamp));
            }

            OrderEntry latest = pickLatest(cs);
            // Because latest is the newest of all current heads, once it falls before the cutoff
            // every remaining head is older too, given sorted lists, so the whole merge can stop.
            if (latest != null && latest.timestamp < minTimestamp) {
                break;
            }
            // latest is non-null whenever the loop condition holds, because at least one list has
            // an unread item, so some index always advances and the loop ends.
            if (latest != null){
                recentItems.add(latest.toRecentItem());
                switch (latest.type) {
                    case 0:
                        iFlight += 1;
                        break;
                    case 1:
                        iHotel += 1;
                        break;
                    case 2:
                        iTrain += 1;
                        break;
                    case 3:
                        iTaxi += 1;
                        break;
                    case 4:
                        iPark += 1;
                        break;
                }
            }
        }

        return recentItems;
    }

    /**
     * The comparison uses strict >, so on equal timestamps the earlier entry wins, which is the
     * lower type code given the order entries are added in. An empty list gives null.
     */
    private OrderEntry pickLatest(ArrayList<OrderEntry> cs) {
        OrderEntry latest;
        if (cs.size() == 0) {
            latest = null;
        } else {
            latest = cs.get(0);
            for (OrderEntry order : cs) {
                if (order.timestamp > latest.timestamp) {
                    latest = order;
                }
            }
        }
        return latest;
    }

    /**
     * Calendar.add clamps the day of month, so May 31 minus three months becomes the last day of
     * February. The calculation uses the device's default time zone.
     */
    private long threeMonthsAgoMillis() {
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        c.add(Calendar.MONTH,-3);
        Date startDate = c.getTime();
        return startDate.getTime();
    }

    /**
     * A fresh SimpleDateFormat is built on each call, so no formatter instance is shared. Parsing
     * uses the default time zone. On a ParseException the stack trace is printed and 0 is
     * returned, which lies before any cutoff.
     */
    private static long parseDateToMillis(String dateString) {
        long timestamp = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(dateString);
            timestamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Asks for the first page of 50 current (non-history) orders, using the user's uid and corpID.
     * With no user info, no request is made and the subscription field is left as it was.
     */
    private void loadFlightOrders() {
        OrderListRequest2 flightOrderRequest = new OrderListRequest2();
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            flightOrderRequest.uid = userInfo.uid;
            flightOrderRequest.corpId = userInfo.corpID;
            flightOrderRequest.pageIndex = 1;
            flightOrderRequest.pageSize = 50;
            flightOrderRequest.isHistory = false;

            flightOrderSubscription = FlightApi.getOrderList(flightOrderRequest).subscribe(new FlightSuccess(this), new FlightError(this));
        }
    }

    /**
     * 标记机票订单是否存在待处理事项
     */
    private void markFlightPending(ArrayList<FlightOrderShortModel> orders) {
        // Only status-1 orders are looked up in the store, with product code 1; other orders keep
        // the isExistPending value they arrived with.
        for (FlightOrderShortModel order : orders) {
            if (order.status == 1) {
                HistoryCityStore store = new HistoryCityStore(this);
                order.isExistPending = store.hasPendingOrder(order.orderId, 1);
            }
        }
    }

    private void loadHotelOrders() {
        HotelOrderRequest hotelOrderRequest = new HotelOrderRequest();
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            hotelOrderRequest.pageIndex = 1;
            hotelOrderRequest.pageSize = 50;
            // User info is checked but none of its fields are copied; only the first page of 50 is
            // requested.
            hotelOrderSubscription = HotelOrderService.getOrderList(hotelOrderRequest).subscribe(new HotelSuccess(this), new HotelError(this));
        }
    }

    /**
     * 标记酒店订单是否存在待处理事项
     */
    private void markHotelPending(ArrayList<HotelOrderShortModel> orders) {
        for (HotelOrderShortModel order : orders) {
            // Only status-6 hotel orders are looked up, with product code 2.
            if (order.status == 6) {
                HistoryCityStore store = new HistoryCityStore(this);
                order.isExistPending = store.hasPendingOrder(order.orderId, 2);
            }
        }
    }

    private void loadTrainOrders() {
        TrainOrderRequest trainOrderRequest = new TrainOrderRequest();
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            trainOrderRequest.pageIndex = 1;
            trainOrderRequest.pageSize = 50;
            // Every filter is sent as an empty string, and only the first page of 50 is asked for.
            trainOrderRequest.orderNo = "";
            trainOrderRequest.passengerName = "";
            trainOrderRequest.startDate = "";
            trainOrderRequest.endDate = "";
            trainOrderRequest.orderStatus = "";
            trainOrderSubscription = TrainApiClient.getOrderList(trainOrderRequest).subscribe(new TrainSuccess(this), new TrainError(this));
        }
    }


    /**
     * Flattens each train order together with its first ticket into one view model, formatting
     * dates both as absolute text and as relative text.
     */
    private ArrayList<TrainOrderItemViewModel> convertTrainOrders(List<TrainOrderListItemModel> models) {
        ArrayList<TrainOrderItemViewModel> orders = new ArrayList<>();
        PrettyTime prettyTime;
        // The relative-time text follows the app language: English when LocaleHelper reports
        // English, Chinese otherwise.
        if (LocaleHelper.isEnglish(getApplicationContext())) {
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }
        for (TrainOrderListItemModel model : models) {
            TrainOrderItemViewModel order = new TrainOrderItemViewModel();
            order.id = model.orderId;
            order.status = model.status;
            order.amount = model.amount;
            long createDateStamp = Long.parseLong(model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")")));
            Date date = new Date();
            date.setTime(createDateStamp);
            order.createDate = DateUtils.formatDateTime(date);
            // createDate is the absolute text that the merge parses with the yyyy-MM-dd HH:mm:ss
            // pattern, so DateUtils.formatDateTime must produce that form or the order gets
            // timestamp 0. createTime is relative text such as "2 days ago".
            order.createTime = prettyTime.format(date);
            // Only the first ticket is read; an order with an empty tickets list makes get(0)
            // throw.
            TrainOrderTicketModel ticket = model.tickets.get(0);
            order.seatName = ticket.seatName;
            order.trainNumber = ticket.trainNumber;
            order.ticketQuatity = ticket.ticketQuantity;
            order.ticketPrice = ticket.ticketPrice;
            order.fromStation = ticket.fromStation;
            order.toStation = ticket.toStation;
            order.rcCode = ticket.rcCode;
            long departDateStamp = Long.parseLong(ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")")));
            order.departDate = DateUtils.toDisplayDate(DateUtils.formatDateTime(DateUtils.toDate(departDateStamp)));
            long arriveDateStamp = Long.parseLong(ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")")));
            order.arriveDate = DateUtils.toDisplayDate(DateUtils.formatDateTime(DateUtils.toDate(arriveDateStamp)));
            order.departTime = ticket.departTime;
            order.arriveTime = ticket.arriveTime;
            order.persons = model.persons;
            // Only status-1 train orders are looked up, with product code 3.
            if (model.status == 1) {
                HistoryCityStore store = new HistoryCityStore(this);
                order.isExistPending = store.hasPendingOrder(model.orderId, 3);
            }

            orders.add(order);
        }
        return orders;
    }


    private void loadTaxiOrders() {
        String travellerPhone = "";
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            travellerPhone = userInfo.mobile;
            // The signature is built over the sign key joined with the query parameters. It passes
            // through AlipayEncoder and then Base64 before being set as query.sign.
            String plainString = AppConfig.getInstance().taxiSignKey + "&appkey=YOUR_APP_KEY" + "&order_pay_status=" + 0 + "&page_index=" + 1 + "&page_size=" + 5 + "&tp_customer_phone=" + travellerPhone;
            String encryptSignature = Base64Util.encode(AlipayEncoder.encode(plainString.getBytes()).getBytes());
            final TaxiOrderQuery query = new TaxiOrderQuery();
            query.phone = travellerPhone;
            query.payStatus = 0;
            query.pageIndex = 1;
            query.pageSize = 50;
            query.sign = encryptSignature;
            taxiOrderSubscription = TaxiOrderApi.getOrderList(query).subscribe(new TaxiSuccess(this), new TaxiError(this));
        }
    }

    /**
     * 标记打车订单是否存在待处理事项
     */
    final void markTaxiPending(ArrayList<TaxiOrderNewModel> orders) {
        // Only orders with OrderStatus 43 are looked up, with product code 4; the store is created
        // anew for each match.
        for (TaxiOrderNewModel order : orders) {
            if (order.OrderStatus == 43) {
                HistoryCityStore store = new HistoryCityStore(this);
                order.isExistPending = store.hasPendingOrder(order.OrderId, 4);
            }
        }
    }

    private void loadEparkOrders() {
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            ParkOrderRequest parkOrderRequest = new ParkOrderRequest();
            parkOrderRequest.pageSize = 50;
            parkOrderRequest.pageIndex = 1;
            // Asks for the first page of 50; user info is checked but not copied into the request.
            eparkOrderSubscription = ParkApi.getOrderList(parkOrderRequest).subscribe(new ParkSuccess(this), new ParkError(this));
        }
    }

    private void showTaxiDriverDialog(String driverPhone) {
        // The listener receives the driver's phone along with this activity.
        DialogHelper.createDialog(this, getString(R.string.taxi_driver_phone), new TaxiDriverDialogListener(this,driverPhone)).show();
    }

    /**
     * data is cast by type (0 flight, 1 hotel, 2 train), so a type that does not match the object
     * throws ClassCastException.
     */
    final void payOrder(Object data, int type) {
        String payString;
        switch (type) {
            case 0:
                FlightOrderModel flightOrder = (FlightOrderModel) data;
                payString = flightOrder.payString;
                break;
            case 1:
                HotelOrderModel hotelOrder = (HotelOrderModel) data;
                payString = hotelOrder.payString;
                break;
            case 2:
                TrainOrderItemViewModel trainOrder = (TrainOrderItemViewModel) data;
                payString = trainOrder.payString;
                break;
        }
        // The corporate pay check runs the same way whatever the type.
        new CorpPayChecker(this).check(new CorpPayListener(this));
    }

    /**
     * Works like onRefresh but shows the loading state first, and it calls orderAdapter without a
     * null check.
     */
    final void reloadOrders() {
        showLoadingState();
        cancelRequests();
        pendingCount = 0;
        orderAdapter.clear();
        orderAdapter.notifyDataSetChanged();
        clearOrders();
        loadAllOrders();
    }

    private void hideRefreshing() {
        swipeRefreshLayout.post(new ReloadRefreshTask(this));
    }

    /**
     * Turns the spinner on and hides the error panel, so a retry starts from a clean screen.
     */
    private void showLoadingState() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示订单加载失败
     *
     * @param errorType 错误类型
     * @param message   错误提示
     * @param action    重试动作
     */
    private void showError(int errorType, String message, Runnable action) {
        hideRefreshing();
        switch (errorType) {
            // Three specific codes get fixed messages and icons; any other code shows the message
            // passed in.
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                // An empty or missing message falls back to the generic failure text.
                if (StringUtils.isEmpty(message)) {
                    message = "获取数据失败";
                }
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // The action stored here is what a later tap on the retry view runs.
        retryAction = action;
        mErrorLayout.setVisibility(View.VISIBLE);
        // The service-phone view and andLayout appear only with errors; showEmptyState leaves
        // their visibility as it was.
        servicePhone.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 显示空列表
     *
     * @param emptySummary 空列表摘要
     */
    private void showEmptyState(String emptySummary) {
        hideRefreshing();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(emptySummary);
        // Clearing the action makes a tap on the retry view do nothing while the empty message
        // shows.
        retryAction = null;
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    final void clearOrders() {
        // The merge rebuilds recentItems from scratch, but the per-product lists must be empty
        // before new responses arrive.
        recentItems.clear();
        flightOrders.clear();
        hotelOrders.clear();
        trainOrders.clear();
        taxiOrders.clear();
        eparkOrders.clear();
    }

    /**
     * Called from refresh, reload and onDestroy; the null checks cover products whose request was
     * never started.
     */
    final void cancelRequests() {
        if (flightOrderSubscription != null) {
            flightOrderSubscription.unsubscribe();
        }
        if (hotelOrderSubscription != null) {
            hotelOrderSubscription.unsubscribe();
        }

        if (trainOrderSubscription != null) {
            trainOrderSubscription.unsubscribe();
        }

        if (taxiOrderSubscription != null) {
            taxiOrderSubscription.unsubscribe();
        }

        if (eparkOrderSubscription != null) {
            eparkOrderSubscription.unsubscribe();
        }
    }
}
