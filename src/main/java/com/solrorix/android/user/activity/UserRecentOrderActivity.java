/*
 * Shows one merged list of the signed-in user's recent flight, hotel, train, taxi and parking
 * orders. On create and on every refresh it cancels running requests, clears its five lists and
 * starts five asynchronous loads. Each success action fills its list and each failure counts as an
 * empty answer, both through onOrdersLoaded, which bumps the shared loadState counter. When the
 * counter reaches five, setupAdapter merges the lists newest first and shows the orders from the
 * last three months, or an empty or error panel with a retry. Item taps, the retry and
 * service-phone views, and results from the order list and payment lead on to navigation, dialing
 * or a fresh reload.
 */
package com.solrorix.android.user.activity;

import android.app.Dialog;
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

import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.alipay.RsaSigner;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.epark.FindModel;
import com.solrorix.android.business.epark.FindOrderListRequest;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.FlightOrderShortModel;
import com.solrorix.android.business.flight.GetFlightOrderListRequest;
import com.solrorix.android.business.hotel.GetHotelOrdersRequest;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.hotel.HotelOrdersListModel;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.train.GetTrainOrdersRequest;
import com.solrorix.android.business.train.TrainOrderItemModel;
import com.solrorix.android.business.train.TrainOrderTicketModel;
import com.solrorix.android.business.epark.FindOrderListResponse;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.hotel.GetHotelOrdersResponse;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.train.GetTrainOrdersResponse;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.PreferencesKeeper;
import com.solrorix.android.data.PassengerStore;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.RealmHelper;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.user.adapter.RecentOrderAdapter;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.pay.PayHelper;
import com.solrorix.android.epark.helper.ParkBussinessHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

/**
 * Acts as its own swipe-refresh and click listener; the click handler covers only the retry and
 * all-orders views, while the service-phone view reaches call() through the generated binder.
 */
public class UserRecentOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    
    @Bind(R.id.error_text)
    TextView mErrorText;
    
    @Bind(R.id.retry_text)
    TextView mRetryText;
    
    @Bind(R.id.all_order)
    TextView all_order;

    @Bind(R.id.and_layout)
    LinearLayout andLayout;

    @Bind(R.id.service_phone)
    TextView servicePhone;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recent_order_list)
    RecyclerView recent_order_list;

    FindModel parkModel;

    /**
     * Opens the dialer prefilled with the service number kept in preferences, without placing the
     * call; the new-task flag starts the dialer in its own task.
     */
    @OnClick(R.id.service_phone)
    public void call(){
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + PreferencesKeeper.getServicePhone(UserRecentOrderActivity.this)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Count of order sources that have answered in the current round, success or failure;
     * setupAdapter acts only when it reaches 5. It must be zeroed before each new round, which
     * onRefresh, reload and the retry action do.
     */
    int loadState = 0;
    /**
     * Per-source results of the current round, appended by the loaded actions and read by
     * buildRecentItems; clearLists empties them before each round so results are not doubled.
     */
    ArrayList<FlightOrderShortModel> flightOrders = new ArrayList<FlightOrderShortModel>();
    ArrayList<HotelOrdersListModel> hotelOrders = new ArrayList<HotelOrdersListModel>();
    List<TrainOrderItemViewModel> trainOrders = new ArrayList<TrainOrderItemViewModel>();
    ArrayList<TaxiOrderModel> taxiOrders = new ArrayList<TaxiOrderModel>();
    ArrayList<FindModel> parkOrders = new ArrayList<FindModel>();

    /**
     * The merged rows given to the adapter; item clicks index into this list by position, so it
     * must hold the same rows the adapter shows.
     */
    ArrayList<RecentOrderAdapter.RecentOrderModel> recentItems = new ArrayList<RecentOrderAdapter.RecentOrderModel>();

    /**
     * Kept so unsubscribeAll can cancel the current round; each stays null until its source
     * subscribes, which happens only when cached user info exists.
     */
    private rx.Subscription flightSubscription, hotelSubscription, trainSubscription, taxiSubscription;

    private rx.Subscription parkSubscription;
    private RecentOrderAdapter adapter;
    /**
     * Main-thread handler that runs the retry action 600 ms after the retry tap.
     */
    private Handler handler = new Handler();
    /**
     * What the retry view runs; showError sets it to reload all five sources and showEmpty clears
     * it, so a retry tap then does nothing.
     */
    private Runnable retryAction;
    /**
     * The intent's "index" extra, or -1 when absent; any other value makes Back go to the home
     * screen instead of the previous one.
     */
    private int orderIndex;


    /**
     * Candidate head of one source during the merge: type is the source code used by
     * buildRecentItems, time is the creation time in epoch milliseconds that pickLatest compares.
     */
    private class OrderEntry {
        public int type = 0;
        private Object item;
        public long time;

        private OrderEntry(int type, Object item, long time) {
            this.type = type;
            this.item = item;
            this.time = time;
        }

        /**
         * Drops the time, which only orders the merge, and keeps the source type and order object
         * for the adapter row.
         */
        private RecentOrderAdapter.RecentOrderModel toItem() {
            return new RecentOrderAdapter.RecentOrderModel(type, item);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_text:
                if (retryAction != null) {
                    // The spinner shows at once and the reload follows 600 ms later; with
                    // retryAction null after showEmpty the tap is ignored.
                    showRefreshing();
                    handler.postDelayed(retryAction, 600);
                }
                break;
            case R.id.all_order:
                // Opens the full order list with no "index" extra, unlike item taps, which pass
                // the order type.
                Intent intent = new Intent(getApplicationContext(), UserOrderListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one item taps use to open the order list; result code 100 from it
        // reloads every source.
        if (requestCode == 1 && resultCode == 100) {
            reload();
        }
        // Result code 9 is checked for any request code; its "time" extra goes into both
        // appointment fields of parkModel and the rows are redrawn without a reload.
        if (resultCode == 9) {
            String appointment = data.getStringExtra("time");
            parkModel.parkedAppointment = appointment;
            parkModel.takeCarAppointment = appointment;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Like reload, a swipe cancels requests that are still running and resets loadState.
     */
    @Override
    public void onRefresh() {
        mErrorLayout.setVisibility(View.GONE);
        // Unsubscribing first keeps late callbacks of the previous round from adding to the new
        // lists or bumping loadState toward 5 early.
        unsubscribeAll();
        loadState = 0;
        // The adapter is null until the first non-empty build, so the first refresh from onCreate
        // skips this.
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        clearLists();
        loadAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending loads so no callback reaches the views after the activity is destroyed.
        unsubscribeAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_order_activity);
        // Binding must precede every use of the view fields below.
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_recent_order_title);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }
        recent_order_list.setLayoutManager(new LinearLayoutManager(this));
        mRetryText.setOnClickListener(this);
        all_order.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is switched on through the view's message queue rather than during
        // this setup call; onRefresh below starts the loads right away.
        swipeRefreshLayout.post(new StartRefreshingTask(this));
        orderIndex = getIntent().getIntExtra("index", -1);
        // The initial load and a swipe follow the same path, since onRefresh is also the swipe
        // callback.
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        // Opened with an index, Back goes home instead of to the previous screen.
        if(orderIndex != -1){
            goHome();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Empties the shared passenger store, opens the home screen and finishes this one.
     */
    private void goHome(){
        PassengerStore.getInstance().passengers.clear();//重置乘机人
        startActivity(new Intent(getApplicationContext(), IndexActivity.class));
        finish();
    }

    /**
     * Starts all five requests without waiting; they complete in any order, and each answer,
     * success or failure, advances loadState once. A source whose cached user info is missing does
     * not subscribe at all.
     */
    final void loadAll() {
        loadFlightOrders();
        loadHotelOrders();
        loadTrainOrders();
        loadTaxiOrders();
        loadParkOrders();
    }

    /**
     * Called with the new loadState after every answer; below 5 it does nothing. At 5 it builds
     * the merged list and either shows the empty panel or installs a fresh adapter with the click
     * listener and stops the spinner.
     */
    private void setupAdapter(int statusCode) {
        // 5 means all five order sources have reported back
        if (statusCode == 5) {
            // Replaces recentItems with the merged list, which the click listener later indexes by
            // position.
            recentItems = buildRecentItems();
            if (recentItems.size() == 0) {
                showEmpty("最近暂无订单");
            } else {
                adapter = new RecentOrderAdapter(getApplicationContext(), recentItems);

                adapter.setOnItemClickListener(new RecentOrderActionListener(this));

                recent_order_list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Zeroed here on success; on the empty path it stays 5 until the next refresh,
                // reload or retry zeroes it.
                loadState = 0;

                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    // Merges the five order lists newest first, stopping at orders older than three months.
    // Entry types: 0 flight, 1 hotel, 2 train, 3 taxi, 4 park.
    private ArrayList<RecentOrderAdapter.RecentOrderModel> buildRecentItems() {
        // A flag turns false once its list has no entry left at its index; the loop ends when all
        // five are false or the newest remaining head is older than the cut-off.
        boolean flightHasMore = true,
                hotelHasMore = true,
                trainHasMore = true,
                taxiHasMore = true,parkHasMore = true;
        int flightIndex = 0,
                hotelIndex = 0,
                trainIndex = 0,
                taxiIndex = 0,parkIndex=0;
        ArrayList<RecentOrderAdapter.RecentOrderModel> items = new ArrayList<RecentOrderAdapter.RecentOrderModel>();
        // Cut-off in epoch milliseconds; the first chosen head older than this ends the merge.
        long limitTime = getThreeMonthsAgo();
        // Each pass takes the head of every list and keeps the newest. Example with flight times
        // 900 and 300, hotel 600, the rest empty, limit 400: pass one picks flight 900, pass two
        // hotel 600, pass three finds only flight 300, below 400, and stops, giving flight 900,
        // hotel 600. The result is newest first only as far as each source list is itself newest
        // first.
        while (flightHasMore || hotelHasMore || trainHasMore || taxiHasMore||parkHasMore) {
            OrderEntry latestOrder = null;
            ArrayList<OrderEntry> recentOrderList = new ArrayList<OrderEntry>();
            if (flightOrders.size() > 0 && flightIndex < flightOrders.size()) {
                FlightOrderShortModel fm = flightOrders.get(flightIndex);
                // The creation time is the number between the first "(" and the first ")", read as
                // epoch milliseconds; text like "x(1500)y" gives 1500. A value with neither
                // parenthesis throws.
                long time0 = Long.parseLong(fm.creatTime.substring(fm.creatTime.indexOf("(") + 1, fm.creatTime.indexOf(")")));
                OrderEntry entry = new OrderEntry(0, fm, time0);
                recentOrderList.add(entry);
            } else {
                flightHasMore = false;
            }
            if (hotelOrders.size() > 0 && hotelIndex < hotelOrders.size()) {
                HotelOrdersListModel hm = hotelOrders.get(hotelIndex);
                // Hotel and park dates are text parsed by parseTime; an unparseable one gets time
                // 0, which is picked only when every other head is also 0 or earlier, and then
                // ends the merge as older than the cut-off.
                long time1 = parseTime(hm.orderDate);
                OrderEntry entry = new OrderEntry(1, hm, time1);
                recentOrderList.add(entry);
            } else {
                hotelHasMore = false;
            }
            if (trainOrders.size() > 0 && trainIndex < trainOrders.size()) {
                TrainOrderItemViewModel tm = trainOrders.get(trainIndex);
                // createDate was written by convertTrainOrders, so it goes through the same parser
                // as the hotel date.
                long time2 = parseTime(tm.createDate);
                OrderEntry entry = new OrderEntry(2, tm, time2);
                recentOrderList.add(entry);
            } else {
                trainHasMore = false;
            }
            if (taxiOrders.size() > 0 && taxiIndex < taxiOrders.size()) {
                TaxiOrderModel cm = taxiOrders.get(taxiIndex);
                // Taxi times use the same parenthesised-milliseconds form as flight times.
                long time3 = Long.parseLong(cm.CreateTime.substring(cm.CreateTime.indexOf("(") + 1, cm.CreateTime.indexOf(")")));
                OrderEntry entry = new OrderEntry(3, cm, time3);
                recentOrderList.add(entry);
            } else {
                taxiHasMore = false;
            }
            if (parkOrders.size() > 0 && parkIndex < parkOrders.size()) {
                FindModel cm = parkOrders.get(parkIndex);
                long time3 = parseTime(cm.created);
                OrderEntry entry = new OrderEntry(4, cm, time3);
                recentOrderList.add(entry);
            } else {
                parkHasMore = false;
            }
            latestOrder = pickLatest(recentOrderList);
            // A null latest means every list is used up, so nothing is added and the flags already
            // end the loop; otherwise a head older than the cut-off ends the merge, since no
            // remaining head is newer.
            if (latestOrder == null || latestOrder.time >= limitTime) {
                if (latestOrder != null) {
                    items.add(latestOrder.toItem());
                    // Only the list that supplied the row advances, so the other heads are
                    // compared again on the next pass.
                    switch (latestOrder.type) {
                        case 0:
                            flightIndex++;
                            break;
                        case 1:
                            hotelIndex++;
                            break;
                        case 2:
                            trainIndex++;
                            break;
                        case 3:
                            taxiIndex++;
                            break;
                        case 4:
                            parkIndex++;
                        default:
                            break;
                    }
                }
            } else {
                break;
            }
        }
        return items;
    }

    /**
     * Returns the entry with the largest time, or null for an empty list. The strict comparison
     * keeps the earlier entry on ties, so equal times favour flight, then hotel, train, taxi and
     * park, the order in which buildRecentItems adds them.
     */
    private OrderEntry pickLatest(ArrayList<OrderEntry> orders) {
        if (orders.size() == 0) {
            return null;
        } else {
            OrderEntry latestOrder = orders.get(0);
            for (OrderEntry orderPoint : orders) {
                if (orderPoint.time > latestOrder.time) {
                    latestOrder = orderPoint;
                }
            }
            return latestOrder;
        }
    }

    /**
     * Current time moved back three calendar months in the default time zone; Calendar clamps the
     * day, so from the 31st it lands on the target month's last day.
     */
    private long getThreeMonthsAgo() {
        Date date1 = new Date();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        cal1.add(Calendar.MONTH, -3);
        Date date2 = cal1.getTime();
        return date2.getTime();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default zone and returns epoch milliseconds, or 0 when
     * the text does not match; the ParseException is only logged.
     */
    private static long parseTime(String time) {

        SimpleDateFormat sdftime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdftime.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (date == null) ? 0 : date.getTime();
    }

    /**
     * Requests the first 50 flight orders for the cached user's id and company id; without cached
     * user info nothing is requested and the source never answers.
     */
    private void loadFlightOrders() {
        GetFlightOrderListRequest param = new GetFlightOrderListRequest();
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (user != null) {
            param.uId = user.uid;
            param.corpId = user.corpID;
            param.pageIndex = 1;
            param.pageCount = 50;
            param.isNotTravel = false;
            // Success and failure go to the static actions, which report through onOrdersLoaded or
            // onOrdersFailed.
            flightSubscription = FlightBussinessHelper.getFlightOrderList(param).subscribe(new FlightOrdersLoadedAction(this), new FlightOrdersFailedAction(this));
        }
    }

    /**
     * Sets isExistPending only on status-1 flight orders, from RealmHelper.isHasAliOrderPend for
     * the order id with kind 1; the hotel, train and taxi checks pass 2, 3 and 4.
     */
    private void checkFlightPending(ArrayList<FlightOrderShortModel> orders) {
        for (FlightOrderShortModel orderModel : orders) {
            if (orderModel.status == 1) {
                RealmHelper db = new RealmHelper(this);
                orderModel.isExistPending = db.isHasAliOrderPend(orderModel.orderId, 1);
            }
        }
    }

    /**
     * The cached user info only gates the request; the hotel request carries paging alone, page 1
     * of 50.
     */
    private void loadHotelOrders() {
        GetHotelOrdersRequest param = new GetHotelOrdersRequest();
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (user != null) {
            param.page = 1;
            param.pageSize = 50;
            hotelSubscription = HotelBussinessHelper.getHotelOrders(param).subscribe(new HotelOrdersLoadedAction(this), new HotelOrdersFailedAction(this));
        }
    }

    private void checkHotelPending(ArrayList<HotelOrdersListModel> orders) {
        for (HotelOrdersListModel orderModel : orders) {
            if (orderModel.status == 6) {
                RealmHelper db = new RealmHelper(this);
                orderModel.isExistPending = db.isHasAliOrderPend(orderModel.orderId, 2);
            }
        }
    }

    /**
     * Empty strings for the date, id, pay-status and status filters; the request otherwise asks
     * for page 1 of 50.
     */
    private void loadTrainOrders() {
        GetTrainOrdersRequest param = new GetTrainOrdersRequest();
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (user != null) {
            param.page = 1;
            param.pageSize = 50;
            param.startDate = "";
            param.endDate = "";
            param.Id = "";
            param.payStatus = "";
            param.status = "";
            trainSubscription = TrainBusinessHelper.queryTrainOrders(param).subscribe(new TrainOrdersLoadedAction(this), new TrainOrdersFailedAction(this));
        }
    }

    /**
     * Turns server train orders into view models: the creation time becomes both an absolute
     * createDate, re-parsed later by buildRecentItems, and a relative createTime text in English
     * or Chinese. Trip fields come from the first ticket only, so each order needs at least one
     * ticket.
     */
    private ArrayList<TrainOrderItemViewModel> convertTrainOrders(List<TrainOrderItemModel> listModels) {
        ArrayList<TrainOrderItemViewModel> result = new ArrayList<TrainOrderItemViewModel>();
        PrettyTime f = (CommonHelper.isEnlishLanuage(getApplicationContext())) ? new PrettyTime(Locale.ENGLISH) : new PrettyTime(Locale.CHINESE);
        for (TrainOrderItemModel itemModel : listModels) {
            TrainOrderItemViewModel item = new TrainOrderItemViewModel();
            item.id = itemModel.Id;
            item.status = itemModel.status;
            item.amount = itemModel.amount;
            long createTime = Long.parseLong(itemModel.createTime.substring(itemModel.createTime.indexOf("(") + 1, itemModel.createTime.indexOf(")")));
            Date date = new Date();
            date.setTime(createTime);
            item.createDate = DateUtils.formatDateTime(date);
            item.createTime = f.format(date);
            TrainOrderTicketModel ticket = itemModel.tickets.get(0);
            item.seatName = ticket.orgSeatName;
            item.trainNumber = ticket.trainNumber;
            item.ticketQuatity = ticket.ticketQuatity;
            item.ticketPrice = ticket.ticketOrgUnitPrice;
            item.fromStation = ticket.fromStation;
            item.toStation = ticket.toStation;
            item.rcCode = ticket.rcCode;
            // Departure and arrival are parenthesised milliseconds reduced to their date part; the
            // times of day come separately from departTime and arriveTime.
            item.departDate = DateUtils.toDateOnly(DateUtils.formatDateTime(DateUtils.toDate(Long.parseLong(ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")"))))));
            item.arriveDate = DateUtils.toDateOnly(DateUtils.formatDateTime(DateUtils.toDate(Long.parseLong(ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")"))))));
            item.departTime = ticket.departTime;
            item.arriveTime = ticket.arriveTime;
            item.passengers = itemModel.passengers;
            // Only status-1 orders get the pending flag, looked up with kind 3.
            if (itemModel.status == 1) {
                RealmHelper db = new RealmHelper(this);
                item.isExistPending = db.isHasAliOrderPend(itemModel.Id, 3);
            }
            result.add(item);
        }
        return result;
    }

    /**
     * Signs the taxi query: the parameters, preceded by a value from URLHelper, are joined into
     * one string, its bytes Base64-encoded and the encoded text signed by RsaSigner, giving
     * request.sig. The request itself is keyed by the user's mobile number and asks for page 1 of
     * 50 with pay status 0.
     */
    private void loadTaxiOrders() {
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (user != null) {
            String orderStatus = "0";
            String sign = "tp_customer_phone=" + user.mobile;
            String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_pay_status=" + orderStatus + "&page_index=1&page_size=5&" + sign;
            byte[] bytes = sig.getBytes();
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = user.mobile;
            request.orderPayStatus = 0;
            request.pageIndex = 1;
            request.pageSize = 50;
            String toEn = Base64.encode(bytes);
            String signEn = RsaSigner.sign(toEn.getBytes());
            request.sig = signEn;
            taxiSubscription = TaxiBusinessHelper.queryTaxiOrderList(request).subscribe(new TaxiOrdersLoadedAction(this), new TaxiOrdersFailedAction(this));
        }
    }

    /**
     * Only status-43 taxi orders get the pending flag, looked up with kind 4.
     */
    final void checkTaxiPending(ArrayList<TaxiOrderModel> orders) {
        for (TaxiOrderModel orderModel : orders) {
            if (orderModel.OrderStatus == 43) {
                RealmHelper db = new RealmHelper(this);
                orderModel.isExistPending = db.isHasAliOrderPend(orderModel.OrderId, 4);
            }
        }
    }

    /**
     * Park orders ask for page 1 of 50; the cached user info only gates the request.
     */
    private void loadParkOrders() {
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (user != null) {
            FindOrderListRequest param = new FindOrderListRequest();
            param.pageSize = 50;
            param.pageIndex = 1;
            parkSubscription = ParkBussinessHelper.getOrderList(param).subscribe(new ParkOrdersLoadedAction(this), new ParkOrdersFailedAction(this));
        }
    }

    /**
     * Confirm dialog; the number is dialed only on confirm, through DriverPhoneCallback.
     */
    private void showDriverPhone(String driverTel) {
        DialogHelper.createConfirmDialog(this, getString(R.string.taxi_driver_phone), new DriverPhoneCallback(this, driverTel)).show();
    }

    /**
     * Casts the order object by type, 0 flight, 1 hotel, 2 train, so a mismatched object throws
     * ClassCastException; other types skip the cast. Payment then starts through PayHelper, and a
     * success reloads the list through PayReturnListener.
     */
    final void pay(Object orderModel, int type) {
        String orderId = "";
        switch (type) {
            case 0:
                FlightOrderModel fm = (FlightOrderModel) orderModel;
                orderId = fm.payString;
                break;
            case 1:
                HotelOrderModel hm = (HotelOrderModel) orderModel;
                orderId = hm.payString;
                break;
            case 2:
                TrainOrderItemViewModel tm = (TrainOrderItemViewModel) orderModel;
                orderId = tm.payString;
                break;
            default:
                break;
        }
        PayHelper pay = new PayHelper(this);
        pay.start(new PayReturnListener(this));
    }

    /**
     * Same reset as onRefresh but also shows the spinner; it expects the adapter to exist, which
     * holds once a non-empty list has been shown.
     */
    final void reload() {
        showRefreshing();
        unsubscribeAll();
        loadState = 0;
        adapter.clear();
        adapter.notifyDataSetChanged();
        clearLists();
        loadAll();
    }

    /**
     * Posted rather than called, like the start task in onCreate.
     */
    private void stopRefreshing() {
        swipeRefreshLayout.post(new StopRefreshingTask(this));
    }

    /**
     * Spinner on, error panel hidden; used before a delayed retry and by reload.
     */
    private void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Stops the spinner and fills the error panel: three specific codes get fixed texts and icons,
     * any other code shows msg, or a default text when msg is empty. It then shows the retry view
     * with action as retryAction, plus the service-phone view and andLayout.
     */
    private void showError(int state, String msg, Runnable action) {
        stopRefreshing();
        String errorHint;
        switch (state) {
            case 2449:
                errorHint = "无网络链接,请检查网络设置";
                mErrorText.setText(errorHint);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                errorHint = "连接超时,请检查网络或重试";
                mErrorText.setText(errorHint);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                String empty = StringUtils.isEmpty(msg) ? "获取数据失败" : msg;
                mErrorText.setText(empty);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        retryAction = action;
        mErrorLayout.setVisibility(View.VISIBLE);
        servicePhone.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the error panel with the empty icon and the given message but hides the retry view.
     */
    private void showEmpty(String message) {
        stopRefreshing();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(message);
        retryAction = null;
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Empties in place, so the list objects stay the ones the load actions append to and the merge
     * reads.
     */
    final void clearLists() {
        recentItems.clear();
        flightOrders.clear();
        hotelOrders.clear();
        trainOrders.clear();
        taxiOrders.clear();
        parkOrders.clear();
    }

    /**
     * Null checks cover sources that never subscribed because no user info was cached.
     */
    final void unsubscribeAll() {
        if (flightSubscription != null) flightSubscription.unsubscribe();
        if (hotelSubscription != null) hotelSubscription.unsubscribe();
        if (trainSubscription != null) trainSubscription.unsubscribe();
        if (taxiSubscription != null) taxiSubscription.unsubscribe();
        if (parkSubscription != null) parkSubscription.unsubscribe();
    }


    /**
     * Holds the activity directly and turns the spinner on when run through post.
     */
    static class StartRefreshingTask implements Runnable {
        private final UserRecentOrderActivity activity;

        StartRefreshingTask(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Counterpart that turns the spinner off, posted by stopRefreshing.
     */
    static class StopRefreshingTask implements Runnable {
        private final UserRecentOrderActivity activity;

        StopRefreshingTask(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * One of the five lists has answered; the recent list is built once all five have.
     */
    static void onOrdersLoaded(UserRecentOrderActivity activity) {
        // The counter is bumped before setupAdapter reads it, so the fifth answer, whichever
        // source it comes from, triggers the build.
        activity.loadState++;
        activity.setupAdapter(activity.loadState);
    }

    /**
     * A failed list counts as answered with no orders. When nothing at all could be shown, the
     * last error is shown with a retry that loads all five again.
     */
    static void onOrdersFailed(final UserRecentOrderActivity activity, Throwable throwable) {
        // Counting first lets setupAdapter build and, when the merge is empty, show the empty
        // panel, which the error below then overwrites.
        onOrdersLoaded(activity);
        // The error panel appears only for the fifth answer, only when that answer is a failure,
        // the merged list is empty and the failure is a RequestErrorThrowable; other cases keep
        // whatever setupAdapter showed.
        if (activity.loadState == 5 && activity.recentItems.size() == 0 && throwable instanceof RequestErrorThrowable) {
            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
            activity.showError(error.getErrorCode(), error.getMessage(), new Runnable() {
                @Override
                public void run() {
                    // The retry zeroes the counter and clears the lists itself, without
                    // unsubscribing, then starts all five loads again.
                    activity.loadState = 0;
                    activity.clearLists();
                    activity.loadAll();
                }
            });
        }
    }

    /**
     * Copies each server flight order into a short model, using only its first flight segment, so
     * every order needs at least one segment.
     */
    static class FlightOrdersLoadedAction implements Action1<GetFlightOrderListResponse> {
        private final UserRecentOrderActivity activity;

        FlightOrdersLoadedAction(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetFlightOrderListResponse response) {
            ArrayList<FlightOrderShortModel> orders = new ArrayList<FlightOrderShortModel>();
            if (response.orderData != null && response.orderData.orderLists != null) {
                for (FlightOrderModel model : response.orderData.orderLists) {
                    OrderFlightModel flight = model.flights.get(0);
                    FlightOrderShortModel shortModel = new FlightOrderShortModel();
                    shortModel.orderId = model.id;
                    shortModel.status = model.status;
                    shortModel.statusStr = model.statusStr;
                    shortModel.creatTime = model.createTime;
                    shortModel.FlightNum = flight.flight;
                    shortModel.airLineName = flight.airLineName;
                    // The cabin letter maps case-insensitively: Y, F and C pick the coach, first
                    // and business string resources; any other letter leaves the class name empty.
                    if ("Y".equalsIgnoreCase(flight.flightClass)) {
                        shortModel.className = activity.getString(R.string.coach_class);
                    } else if ("F".equalsIgnoreCase(flight.flightClass)) {
                        shortModel.className = activity.getString(R.string.first_class_cabin);
                    } else if ("C".equalsIgnoreCase(flight.flightClass)) {
                        shortModel.className = activity.getString(R.string.business_class);
                    } else {
                        shortModel.className = "";
                    }
                    shortModel.takeOffTimeStr = flight.takeOffTime;
                    shortModel.arrivalTimeStr = flight.arriveTime;
                    shortModel.dPortName = flight.dPortName;
                    shortModel.DepartAirportBuilding = flight.departAirportBuilding;
                    shortModel.aPortName = flight.aPortName;
                    shortModel.ArriveAirportBuilding = flight.arriveAirportBuilding;
                    shortModel.parPrice = model.amount;
                    orders.add(shortModel);
                }
            }
            // Pending flags are set before the orders join flightOrders, and the list is filled
            // before onOrdersLoaded, because the fifth answer builds the merge at once.
            activity.checkFlightPending(orders);
            activity.flightOrders.addAll(orders);
            onOrdersLoaded(activity);
        }
    }

    /** Any of the five lists failing; the other kinds' failed actions are this one. */
    static class FlightOrdersFailedAction implements Action1<Throwable> {
        private final UserRecentOrderActivity activity;

        FlightOrdersFailedAction(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Throwable throwable) {
            onOrdersFailed(activity, throwable);
        }
    }

    /**
     * Copies each hotel order, reformatting arrival and departure dates through toListDate;
     * orderDate stays as sent because buildRecentItems parses it with parseTime.
     */
    static class HotelOrdersLoadedAction implements Action1<GetHotelOrdersResponse> {
        private final UserRecentOrderActivity activity;

        HotelOrdersLoadedAction(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetHotelOrdersResponse response) {
            ArrayList<HotelOrdersListModel> orders = new ArrayList<HotelOrdersListModel>();
            if (response.data != null) {
                for (HotelOrderModel model : response.data) {
                    HotelOrdersListModel listModel = new HotelOrdersListModel();
                    listModel.orderId = model.orderID;
                    listModel.status = model.status;
                    listModel.orderDate = model.orderDate;
                    listModel.hotelName = model.hotelName;
                    listModel.roomTypeName = model.roomTypeName;
                    listModel.roomNumber = model.roomNumber;
                    listModel.amount = model.amount;
                    listModel.comeDate = toListDate(model.comeDate);
                    listModel.leaveDate = toListDate(model.leaveDate);
                    listModel.payString = model.payString;
                    orders.add(listModel);
                }
            }
            activity.checkHotelPending(orders);
            activity.hotelOrders.addAll(orders);
            onOrdersLoaded(activity);
        }
    }

    /**
     * The hotel list's dates ("yyyy-MM-dd") as the recent list shows them: "yyyy/MM/dd HH:mm".
     */
    static String toListDate(String date) {
        // Null passes through; a value that already contains a space keeps its own time part,
        // otherwise midnight is appended, so "a-b" becomes "a/b 00:00".
        if (date == null) {
            return null;
        }
        String listDate = date.replace('-', '/');
        return listDate.indexOf(' ') < 0 ? listDate + " 00:00" : listDate;
    }

    static class HotelOrdersFailedAction extends FlightOrdersFailedAction {
        HotelOrdersFailedAction(UserRecentOrderActivity activity) {
            super(activity);
        }
    }

    static class TrainOrdersLoadedAction implements Action1<GetTrainOrdersResponse> {
        private final UserRecentOrderActivity activity;

        TrainOrdersLoadedAction(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(GetTrainOrdersResponse response) {
            // A null item list still counts as an answer, adding no train orders.
            if (response.items != null) {
                activity.trainOrders.addAll(activity.convertTrainOrders(response.items));
            }
            onOrdersLoaded(activity);
        }
    }

    static class TrainOrdersFailedAction extends FlightOrdersFailedAction {
        TrainOrdersFailedAction(UserRecentOrderActivity activity) {
            super(activity);
        }
    }

    static class TaxiOrdersLoadedAction implements Action1<OrderListResponse> {
        private final UserRecentOrderActivity activity;

        TaxiOrdersLoadedAction(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(OrderListResponse response) {
            // Taxi items are added as received, after their pending flags are set; a missing model
            // or item list counts as an empty answer.
            if (response.zcOrderListModel != null && response.zcOrderListModel.items != null) {
                activity.checkTaxiPending(response.zcOrderListModel.items);
                activity.taxiOrders.addAll(response.zcOrderListModel.items);
            }
            onOrdersLoaded(activity);
        }
    }

    static class TaxiOrdersFailedAction extends FlightOrdersFailedAction {
        TaxiOrdersFailedAction(UserRecentOrderActivity activity) {
            super(activity);
        }
    }

    static class ParkOrdersLoadedAction implements Action1<FindOrderListResponse> {
        private final UserRecentOrderActivity activity;

        ParkOrdersLoadedAction(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void call(FindOrderListResponse response) {
            // Park results are added as received, with no pending check.
            if (response.result != null) {
                activity.parkOrders.addAll(response.result);
            }
            onOrdersLoaded(activity);
        }
    }

    static class ParkOrdersFailedAction extends FlightOrdersFailedAction {
        ParkOrdersFailedAction(UserRecentOrderActivity activity) {
            super(activity);
        }
    }

    /**
     * A tapped order opens its kind's tab of the order list (0 flight, 1 hotel, 2 train, 3 taxi),
     * where it can be opened and paid; the call button of a taxi order offers to call the driver.
     */
    static class RecentOrderActionListener implements RecentOrderAdapter.OnRecyclerViewItemClickListener {
        private final UserRecentOrderActivity activity;

        RecentOrderActionListener(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // position indexes recentItems, the list setupAdapter gave the adapter, so both must
            // hold the same rows.
            RecentOrderAdapter.RecentOrderModel item = activity.recentItems.get(position);
            // The order object is cast to TaxiOrderModel, so this view must only appear in taxi
            // rows.
            if (view.getId() == R.id.call_driver) {
                activity.showDriverPhone(((TaxiOrderModel) item.orderObject).DriverPhone);
            } else if (item.orderType < 4) {
                Intent intent = new Intent(activity, UserOrderListActivity.class);
                intent.putExtra("index", item.orderType);
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    static class DriverPhoneCallback implements DialogHelper.ConfirmCallback {
        private final UserRecentOrderActivity activity;
        private final String driverTel;

        DriverPhoneCallback(UserRecentOrderActivity activity, String driverTel) {
            this.activity = activity;
            this.driverTel = driverTel;
        }

        @Override
        public void onConfirm(Dialog dialog) {
            // Dismisses before dialing; the tel URI carries the driver number as given.
            dialog.dismiss();
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverTel)));
        }
    }

    static class PayReturnListener implements PayManager.OnPaySuccessListener {
        private final UserRecentOrderActivity activity;

        PayReturnListener(UserRecentOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPaySuccess(Boolean isSuccess) {
            // Only a successful payment reloads; otherwise the list stays as it is.
            if (isSuccess) {
                activity.reload();
            }
        }
    }
}
