/*
 * Gathers a user's upcoming flight, taxi, train and hotel orders into one list of
 * ScheduletemViewModel rows for a travel screen. loadAlertOrders resets the shared counters and
 * starts five asynchronous requests. Each success or failure path maps its orders to rows tagged
 * with an orderType code and reports once to addOrderData. addOrderData, locked on travelData,
 * counts replies and errors; on the fifth reply it hands the merged list to the finished listener,
 * or to the error listener if all five failed. When a request fails, it falls back to the last
 * successful response kept in CacheManager's memory cache, and still reports the throwable.
 */
package com.solrorix.android.fragment;

import android.content.Context;

import com.solrorix.android.alipay.Base64;
import com.alipay.sdk.encrypt.MD5;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.epark.ResultModel;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.GetFlightOrderListRequest;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.hotel.GetHotelTripOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelTripOrdersResponse;
import com.solrorix.android.business.hotel.TravelHotelItemModel;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.train.GetTripOrdersRequest;
import com.solrorix.android.business.train.GetTripOrdersResponse;
import com.solrorix.android.business.train.TrainTripOrdersDTO;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.helper.RealmHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class TravelFragmentViewModel {

    public PublishSubject<ArrayList<ScheduletemViewModel>> observable;

    private Context context;

    /**
     * Merged rows for the current load. It is also the lock object for addOrderData, and
     * parkFixTime edits its entries in place.
     */
    ArrayList<ScheduletemViewModel> travelData;

    public UserInfoResponse userInfo;

    /**
     * Replies received in the current load; the fifth reply completes the load.
     */
    private int callBackCount;

    /**
     * Replies in the current load that carried a throwable, including those served from cache.
     */
    private int callBackError;

    private Throwable errorThrowable;

    OnClickFinishedErrorListener onClickFinishedErrorListener;

    OnClickFinishedListener onClickFinishedListener;

    /**
     * Last taxi order whose OrderType isn't 2, held aside by taxiDate and dealt with by
     * addOrderData when the load completes.
     */
    private ScheduletemViewModel taxiModel;

    public ResultModel parkResultModel;

    // 是否有部分请求出错
    private boolean isOneError = false;

    // 待支付ID
    private String taxiNowNoPayId = "";

    /**
     * User info is read once here; if it is null, loadAlertOrders does nothing.
     */
    public TravelFragmentViewModel(Context context) {
        this.context = context;
        observable = PublishSubject.create();
        travelData = new ArrayList<>();
        userInfo = CacheManager.getInstance().getUserInfo(context);
        callBackCount = 0;
    }

    /**
     * Both listeners must be set before calling, because addOrderData calls whichever one applies
     * directly.
     */
    public void loadAlertOrders() {
        if (userInfo != null) {
            // 清空数据等待加载
            travelData.clear();
            // Everything addOrderData accumulates is reset so that the replies of this load are
            // counted from zero.
            isOneError = false;
            errorThrowable = null;
            taxiModel = null;
            callBackCount = 0;
            callBackError = 0;

            // Five requests, matching the five replies addOrderData waits for; each path of each
            // request ends in one addOrderData call.
            getFlightNotPayOrders();
            getTaxiOrder();
            getFlightOrderList();
            getTrainTripList();
            getHotelTripList();
        }
    }

    /**
     * Turns flight orders into rows with orderType 3 and reports them as one batch, passing on the
     * given throwable. Only the first flight segment supplies times, airports and the airline. An
     * order with status "待支付" is dropped if a Realm pending record of kind 1 exists, if the
     * segment has no adtk, or if its payment deadline has passed.
     */
    private void getFlightOrder(ArrayList<FlightOrderModel> orderLists, Throwable throwable) {
        ArrayList<ScheduletemViewModel> orders = new ArrayList<>();
        for (FlightOrderModel orderModel : orderLists) {
            RealmHelper realmHelper = new RealmHelper(context);
            boolean isExistPending = realmHelper.isHasAliOrderPend(orderModel.id, 1);
            // 待支付且pending表中已存在的订单不需要处理
            if (orderModel.statusStr.equals("待支付")) {
                if (isExistPending) {
                    continue;
                }
            }
            OrderFlightModel flight = orderModel.flights.get(0);
            if (orderModel.statusStr.equals("待支付")) {
                if (flight.adtk == null) {
                    continue;
                } else {
                    // The digits between the first "(" and ")" are read as epoch milliseconds.
                    // countDown is their distance from now: for example, a deadline 600000 ms
                    // ahead keeps the order.
                    String adtk = flight.adtk.substring(flight.adtk.indexOf("(") + 1, flight.adtk.indexOf(")"));
                    long adtKLong = Long.parseLong(adtk);
                    orderModel.countDown = adtKLong - System.currentTimeMillis();
                    // 倒计时小于等于0不显示
                    if (orderModel.countDown <= 0) {
                        continue;
                    }
                }
            }
            orderModel.duration = duration(flight.dateTakeOffTime, flight.dateArrivalTime);
            orderModel.airLineName = flight.airLineName;
            orderModel.dAirPortName = flight.dPortName;
            orderModel.aAirPortName = flight.aPortName;

            // 出发日期
            String[] dateTime = flight.takeOffTime.split(" ");
            orderModel.takeOffDate = dateTime[0];
            // 出发时间
            orderModel.takeOffTime = dateTime[1];

            // 到达日期
            String[] arriveDateTime = flight.arriveTime.split(" ");
            orderModel.arriveDate = arriveDateTime[0];
            // 到达时间
            orderModel.arriveTime = arriveDateTime[1];

            ScheduletemViewModel viewModel = new ScheduletemViewModel();
            viewModel.flightOrderModel = orderModel;
            viewModel.orderType = 3;
            viewModel.takeOffTime = orderModel.takeOffDate + " " + orderModel.takeOffTime;
            orders.add(viewModel);
        }
        addOrderData(orders, throwable);
    }

    /**
     * Reads the millisecond numbers inside the parentheses of both strings and converts their
     * difference to whole minutes. For example, (1000000) and (6400000) differ by 5400000 ms, so
     * 90 is passed to zeroGoneConvertDuration.
     */
    private String duration(String start, String finish) {
        String startString = start.substring(start.indexOf("(") + 1, start.indexOf(")"));
        long startLong = Long.parseLong(startString);
        String finishString = finish.substring(finish.indexOf("(") + 1, finish.indexOf(")"));
        long finishLong = Long.parseLong(finishString);
        long durationLong = finishLong - startLong;
        return DateUtils.zeroGoneConvertDuration((int) durationLong / (1000 * 60));
    }

    /**
     * Requests the first page of up to 50 train trip orders. On success, the response is cached
     * under its class name. On failure, the cached response is reused if one exists.
     */
    private void getTrainTripList() {
        GetTripOrdersRequest request = new GetTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        TrainBusinessHelper.getTripOrders(request).subscribe(new Action1<GetTripOrdersResponse>() {
            @Override
            public void call(GetTripOrdersResponse response) {
                processTravelTrainOrders(response.items, null);
                // 如果成功得到数据 缓存起来
                CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // 如果失败 读取缓存
                GetTripOrdersResponse response = (GetTripOrdersResponse) CacheManager.getInstance().getResponseFromMemoryCache(GetTripOrdersResponse.class.getName());
                if (response == null) {
                    // 缓存不存在 请求失败
                    addOrderData(null, throwable);
                } else {
                    // 缓存存在 请求缓存数据显示
                    processTravelTrainOrders(response.items, throwable);
                }
            }
        });
    }

    /**
     * Maps train trip orders to rows with orderType 5 and skips "待支付" orders that already have a
     * Realm pending record of kind 3. departDateStr becomes the row's takeOffTime.
     */
    private void processTravelTrainOrders(List<TrainTripOrdersDTO> orderLists, Throwable throwable) {
        ArrayList<ScheduletemViewModel> orders = new ArrayList<>();
        RealmHelper realmHelper = new RealmHelper(context);
        for (TrainTripOrdersDTO model : orderLists) {
            boolean isExistPending = realmHelper.isHasAliOrderPend(model.id, 3);
            // 待支付且pending表中已存在的订单不需要处理
            if (model.statusStr.equals("待支付")) {
                if (isExistPending) {
                    continue;
                }
            }

            ScheduletemViewModel trainViewModel = new ScheduletemViewModel();
            trainViewModel.orderType = 5;

            TravelTrainItemViewModel viewModel = new TravelTrainItemViewModel();
            viewModel.id = model.id;
            viewModel.trainType = model.trainType;
            viewModel.trainNumber = model.trainNumber;
            viewModel.fromStation = model.fromStation;
            viewModel.departTime = model.departTime;
            viewModel.duration = trainDuration(model);
            viewModel.toStation = model.toStation;
            viewModel.arriveTime = model.arriveTime;
            viewModel.passengers = model.passengers;
            viewModel.statusStr = model.statusStr;
            trainViewModel.takeOffTime = model.departDateStr;


            trainViewModel.travelTrainOrderItemModel = viewModel;
            orders.add(trainViewModel);
        }
        addOrderData(orders, throwable);
    }

    /**
     * Builds date4j DateTime values from the first ten characters of each date string plus the
     * time with ":00" appended, then turns the millisecond gap into minutes. For example, a
     * departure at 08:00 and an arrival at 10:30 on the same day give 150.
     */
    private String trainDuration(TrainTripOrdersDTO model) {
        DateTime start = new DateTime(model.departDateStr.substring(0, 10) + " " + model.departTime + ":00");
        DateTime finish = new DateTime(model.arriveDateStr.substring(0, 10) + " " + model.arriveTime + ":00");
        long ll = DateUtils.getDateTimeFromLong(finish) - DateUtils.getDateTimeFromLong(start);
        return DateUtils.zeroGoneConvertDuration((int) ll / (1000 * 60));
    }

    /**
     * Loads up to 50 hotel trip orders as rows with orderType 4, using comeDateStr as takeOffTime.
     * The success path and the cache fallback apply the same filter: status 6 orders with a Realm
     * pending record of kind 2, keyed by serialId, are dropped.
     */
    private void getHotelTripList() {
        GetHotelTripOrdersRequest request = new GetHotelTripOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        HotelBussinessHelper.getTripHotelOrders(request).subscribe(new Action1<GetHotelTripOrdersResponse>() {
            @Override
            public void call(GetHotelTripOrdersResponse response) {
                CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                RealmHelper realmHelper = new RealmHelper(context);
                ArrayList<ScheduletemViewModel> orders = new ArrayList<>();
                TravelHotelItemModel model;
                ScheduletemViewModel viewModel;
                for (int i = 0; i < response.items.size(); i++) {
                    model = response.items.get(i);
                    // 状态为6且pending表中已存在的订单不需要处理
                    if (model.status == 6) {
                        boolean isExistPending = realmHelper.isHasAliOrderPend(model.serialId, 2);
                        if (isExistPending) {
                            continue;
                        }
                    }

                    viewModel = new ScheduletemViewModel();
                    viewModel.orderType = 4;
                    viewModel.travelHotelItemModel = model;
                    viewModel.takeOffTime = model.comeDateStr;
                    orders.add(viewModel);
                }
                // A fresh response reports with no throwable, so it doesn't count as an error.
                addOrderData(orders, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GetHotelTripOrdersResponse response = (GetHotelTripOrdersResponse) CacheManager.getInstance().getResponseFromMemoryCache(GetHotelTripOrdersResponse.class.getName());
                if (response == null) {
                    addOrderData(null, throwable);
                } else {
                    RealmHelper realmHelper = new RealmHelper(context);
                    ArrayList<ScheduletemViewModel> orders = new ArrayList<>();
                    TravelHotelItemModel model;
                    ScheduletemViewModel viewModel;
                    for (int i = 0; i < response.items.size(); i++) {
                        model = response.items.get(i);
                        // 状态为6且pending表中已存在的订单不需要处理
                        if (model.status == 6) {
                            boolean isExistPending = realmHelper.isHasAliOrderPend(model.serialId, 2);
                            if (isExistPending) {
                                continue;
                            }
                        }

                        viewModel = new ScheduletemViewModel();
                        viewModel.orderType = 4;
                        viewModel.travelHotelItemModel = model;
                        viewModel.takeOffTime = model.comeDateStr;
                        orders.add(viewModel);
                    }
                    // Cached rows still carry the throwable, so this reply counts as an error even
                    // though rows are shown.
                    addOrderData(orders, throwable);
                }
            }
        });
    }

    // 汇总5个请求的结果，全部返回后回调监听
    private void addOrderData(ArrayList<ScheduletemViewModel> data, Throwable throwable) {
        // Counting and merging run under the travelData lock so that replies arriving concurrently
        // can't interleave their updates.
        synchronized (travelData) {
            if (throwable != null) {
                callBackError++;
            }
            // 全部出错
            if (callBackError == 5) {
                // The fifth error passes the last throwable to the error listener. callBackCount
                // isn't advanced on this path, so the finished listener doesn't fire for this
                // load.
                onClickFinishedErrorListener.setOnClickFinishedErrorListener(throwable);
                // 执行归0操作
                callBackError = 0;
            } else {
                // 存在部分异常（1到4个）
                if (callBackError > 0 && callBackError < 5) {
                    // callBackError only grows within a load, so one error keeps this true until
                    // the reset after notifying.
                    isOneError = true;
                } else {
                    isOneError = false;
                }
                callBackCount++;
                // Null data, from an empty or failed request, still counts as a reply.
                if (data != null) {
                    travelData.addAll(data);
                }

                // Example: replies arriving as ok, error, ok, ok, ok give callBackCount 5 and
                // callBackError 1, so the listener gets the merged rows with isOneError true.
                if (callBackCount == 5) {
                    // taxiModel isn't cleared after use; loadAlertOrders resets it before the next
                    // load.
                    if (taxiModel != null) {
                        // 状态为43时不插入，只记录订单ID
                        if (taxiModel.taxiOrderNewModel.OrderStatus != 43) {
                            travelData.add(0, taxiModel);
                        } else {
                            taxiNowNoPayId = taxiModel.taxiOrderNewModel.OrderId;
                        }
                    }
                    onClickFinishedListener.setOnClickFinishedListener(travelData, isOneError, taxiNowNoPayId);
                    // 执行归0操作
                    callBackCount = 0;
                    callBackError = 0;
                    isOneError = false;
                    taxiNowNoPayId = "";
                }
            }
        }
    }

    public void setOnClickFinishedListener(OnClickFinishedListener mOnClickFinishedListener) {
        onClickFinishedListener = mOnClickFinishedListener;
    }

    public void setOnClickFinishedErrorListener(OnClickFinishedErrorListener mOnClickFinishedErrorListener) {
        onClickFinishedErrorListener = mOnClickFinishedErrorListener;
    }

    /**
     * Receives the merged rows, whether any request failed, and either the id of a held taxi order
     * with status 43 or an empty string.
     */
    public interface OnClickFinishedListener {
        void setOnClickFinishedListener(ArrayList<ScheduletemViewModel> orders, boolean isOneError, String taxiNowNoPayId);
    }

    /**
     * Receives the last throwable when all five requests failed.
     */
    public interface OnClickFinishedErrorListener {
        void setOnClickFinishedErrorListener(Throwable throwable);
    }

    /**
     * Requests up to 10 flight orders with status "1" and isNotTravel false. The response is
     * cached under the key "getFlightNotPayOrders" because getFlightOrderList caches the same
     * response class under its class name, and the two must not overwrite each other.
     */
    private void getFlightNotPayOrders() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        request.uId = userInfo.uid;
        request.corpId = userInfo.corpID;
        request.pageIndex = 1;
        request.pageCount = 10;
        request.status = "1";
        request.isNotTravel = false;
        FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse response) {
                CacheManager.getInstance().putBeanToMemoryCache("getFlightNotPayOrders", response);
                // A missing or empty order list still reports once, with no rows.
                if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                    addOrderData(null, null);
                } else {
                    getFlightOrder(response.orderData.orderLists, null);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                GetFlightOrderListResponse response = (GetFlightOrderListResponse) CacheManager.getInstance().getResponseFromMemoryCache("getFlightNotPayOrders");
                if (response == null) {
                    addOrderData(null, throwable);
                } else {
                    if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                        addOrderData(null, throwable);
                    } else {
                        getFlightOrder(response.orderData.orderLists, throwable);
                    }
                }
            }
        });
    }

    /**
     * Wraps one parking result as an orderType 7 row. Status codes 12, 120, 13, 14 and 15 use
     * parkedAppointment as takeOffTime; all other codes use takeCarAppointment. A position other
     * than -1 replaces that index of travelData directly and reports nothing. A position of -1
     * reports the row through addOrderData as a reply.
     */
    private void processEParkOrder(ResultModel orderLists, int position, Throwable throwable) {
        if (orderLists == null || "".equals(orderLists)) {
            addOrderData(null, null);
        } else {
            ArrayList<ScheduletemViewModel> orders = new ArrayList<>();
            ScheduletemViewModel parkViewModel = new ScheduletemViewModel();
            parkViewModel.resultModel = orderLists;
            parkViewModel.orderType = 7;
            if (orderLists.orderDetail.statusCode == 12 || orderLists.orderDetail.statusCode == 120 ||
                    orderLists.orderDetail.statusCode == 13 || orderLists.orderDetail.statusCode == 14 ||
                    orderLists.orderDetail.statusCode == 15) {
                parkViewModel.takeOffTime = orderLists.orderDetail.parkedAppointment;
            } else {
                parkViewModel.takeOffTime = orderLists.orderDetail.takeCarAppointment;
            }
            if (position != -1) {
                travelData.set(position, parkViewModel);
            } else {
                orders.add(parkViewModel);
                addOrderData(orders, throwable);
            }
        }
    }

    /**
     * Queries up to 50 taxi orders with pay status 2 for the user's mobile number. sig appends the
     * request's parameters in alphabetical key order to a prefix from URLHelper, passes the bytes
     * through MD5.a, and Base64-encodes the result. The values in that string repeat the ones set
     * on the request fields.
     */
    public void getTaxiOrder() {
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(context.getApplicationContext());
        if (userInfo != null) {
            String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_pay_status=" + 2 + "&page_index=1&page_size=50&tp_customer_phone=" + userInfo.mobile;
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus = 2;
            request.pageIndex = 1;
            request.pageSize = 50;
            request.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());

            TaxiBusinessHelper.queryTaxiOrderList(request).subscribe(new Action1<OrderListResponse>() {
                @Override
                public void call(OrderListResponse orderNewListResponse) {
                    CacheManager.getInstance().putBeanToMemoryCache(orderNewListResponse.getClass().getName(), orderNewListResponse);
                    taxiDate(orderNewListResponse, null);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    OrderListResponse response = (OrderListResponse) CacheManager.getInstance().getResponseFromMemoryCache(OrderListResponse.class.getName());
                    if (response == null) {
                        addOrderData(null, throwable);
                    } else {
                        taxiDate(response, throwable);
                    }
                }
            });
        }
    }

    /**
     * Turns taxi orders into orderType 6 rows. takeOffTime comes from the millisecond value inside
     * OrderTime's parentheses, or from the current time when OrderTime is null. OrderType 2 orders
     * are reported now. Any other order overwrites taxiModel, so only the last such order reaches
     * addOrderData. A null or empty item list reports no rows.
     */
    private void taxiDate(OrderListResponse orderNewListResponse, Throwable throwable) {
        if (orderNewListResponse.zcOrderListModel.items == null || orderNewListResponse.zcOrderListModel.items.size() == 0) {
            addOrderData(null, throwable);
            return;
        }
        ArrayList<ScheduletemViewModel> orders = new ArrayList<>();
        for (TaxiOrderModel orderModel : orderNewListResponse.zcOrderListModel.items) {
            ScheduletemViewModel viewModel = new ScheduletemViewModel();
            viewModel.taxiOrderNewModel = orderModel;
            viewModel.orderType = 6;

            String dateString;
            long bookingtime;
            if (orderModel.OrderTime != null) {
                dateString = orderModel.OrderTime.substring(orderModel.OrderTime.indexOf("(") + 1, orderModel.OrderTime.indexOf(")"));
                bookingtime = Long.parseLong(dateString);
                viewModel.takeOffTime = DateUtils.getDateFromLong3(bookingtime);
            } else {
                viewModel.takeOffTime = DateUtils.getDateFromLong3(new Date().getTime());
            }
            // OrderType为2的订单直接加入列表，其余记为taxiModel
            if (orderModel.OrderType == 2) {
                orders.add(viewModel);
            } else {
                taxiModel = new ScheduletemViewModel();
                taxiModel.taxiOrderNewModel = orderModel;
                taxiModel.orderType = 6;
            }
        }
        addOrderData(orders, throwable);
    }

    /**
     * Requests up to 20 flight orders with isNotTravel true, caches the response under its class
     * name, and maps them through the same getFlightOrder filter as the unpaid request.
     */
    private void getFlightOrderList() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(context.getApplicationContext());
        if (userInfo != null) {
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;
            request.pageIndex = 1;
            request.pageCount = 20;
            request.isNotTravel = true;
            FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
                @Override
                public void call(GetFlightOrderListResponse response) {
                    CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                    if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                        addOrderData(null, null);
                    } else {
                        getFlightOrder(response.orderData.orderLists, null);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    GetFlightOrderListResponse response = (GetFlightOrderListResponse) CacheManager.getInstance().getResponseFromMemoryCache(GetFlightOrderListResponse.class.getName());
                    if (response == null) {
                        addOrderData(null, throwable);
                    } else {
                        if (response.orderData == null || response.orderData.orderLists.size() == 0) {
                            addOrderData(null, throwable);
                        } else {
                            getFlightOrder(response.orderData.orderLists, throwable);
                        }
                    }
                }
            });
        }
    }

    /**
     * Changes only the first row that holds a resultModel. It appends ":00" to time and stores the
     * result in takeCarAppointment if that is set, otherwise in parkedAppointment; for example,
     * "09:30" becomes "09:30:00".
     */
    public void parkFixTime(String time) {
        for (int i = 0; i < travelData.size(); i++) {
            if (travelData.get(i).resultModel == null) {
                continue;
            }
            if (travelData.get(i).resultModel.orderDetail.takeCarAppointment == null) {
                travelData.get(i).resultModel.orderDetail.parkedAppointment = time + ":00";
            } else {
                travelData.get(i).resultModel.orderDetail.takeCarAppointment = time + ":00";
            }
            break;
        }
    }
}
