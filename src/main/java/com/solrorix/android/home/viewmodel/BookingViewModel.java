/*
 * Gathers the home screen's pending items for the cached user: approvals waiting for them, and
 * taxi, flight, hotel and train orders whose payment window is about to close, plus single items
 * for push messages and the announcement list. loadAlertOrders starts six loaders through the
 * business helpers. Each success or failure callback turns its answer into ScheduletemViewModel
 * items and hands them to addOrderData, which files them in the shared tipOrderData map under one
 * of three keys. When a batch of three callbacks has landed, the map itself is pushed through the
 * observable subject. getAlertMsg and getCurrentAlertOrders then read the map in a fixed priority
 * (approvals, then taxi, then other unpaid orders), while removeDataFromOrderMap takes an item out
 * and publishes the map again.
 */
package com.solrorix.android.home.viewmodel;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.AnnouncementContext;
import com.solrorix.android.business.comm.ShowAnnouncementRequest;
import com.solrorix.android.business.comm.ShowAnnouncementResponse;
import com.solrorix.android.business.flight.ApprovalSearchRequest;
import com.solrorix.android.business.flight.ApprovalSearchResponse;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.GetFlightOrderListRequest;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.hotel.GetHotelOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelOrdersResponse;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.hotel.SearchApprovalOrderRequest;
import com.solrorix.android.business.hotel.SearchApprovalOrderResponse;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.train.GetTrainOrdersRequest;
import com.solrorix.android.business.train.GetTrainOrdersResponse;
import com.solrorix.android.business.train.TrainOrderItemModel;
import com.solrorix.android.business.train.TrainOrderTicketModel;
import com.solrorix.android.common.helper.CommonBusinessHelper;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.RealmHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.user.adapter.ScheduleAdapter;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * 首页刷新model
 */

public class BookingViewModel {
    /**
     * The three keys under which tipOrderData stores lists; removeDataFromOrderMap maps orderType
     * 0 and 1, 3, and 4 to 6 back to them.
     */
    private static final String KEY_APPROVAL_APPLY = "approval_apply";
    private static final String KEY_OTHER_NOT_PAY_ORDERS = "other_not_pay_orders";
    private static final String KEY_TAXI_NOT_PAY_ORDER = "tax_not_pay_order";

    /**
     * Created empty here and not filled by any method of this class; getAnnouncement hands its
     * list to the subscriber instead of storing it.
     */
    public ArrayList<AnnouncementContext> corpAnnouncements;

    /**
     * Single item for a push message, set asynchronously by the two approval push lookups and by
     * getTaxiOrder(1), so it keeps its old value until the request answers; an empty answer clears
     * it, and so does a failure of an approval lookup.
     */
    public ScheduletemViewModel pushOrderData;
    /**
     * Read once from CacheManager in the constructor; while it is null, loadAlertOrders and the
     * push lookups send nothing, and getTaxiOrder must not be called, since it reads
     * userInfo.mobile directly.
     */
    public UserInfoResponse userInfo;

    /**
     * 订单数据缓存区，当callBackCount==3 时，表明数据已经填充完毕，此时通知观察者。
     */
    private HashMap<String, ArrayList<ScheduletemViewModel>> tipOrderData;
    /**
     * Emits the tipOrderData map itself rather than a copy, so a subscriber holding it sees later
     * additions and removals made to the same map.
     */
    public PublishSubject<HashMap<String, ArrayList<ScheduletemViewModel>>> observable;
    private Context context;

    /**
     * Counts callbacks for the approval and taxi keys; flight approvals, hotel approvals and the
     * unpaid taxi list make three.
     */
    private int callBackCount;  // 记录回调次数
    /**
     * Counts callbacks for KEY_OTHER_NOT_PAY_ORDERS from the flight, hotel and train unpaid
     * loaders; it starts at the int default of zero.
     */
    private int notPayCallBackCount;

    public BookingViewModel(Context ctx) {
        this.context = ctx;
        this.tipOrderData = new HashMap<>();
        this.observable = PublishSubject.create();
        this.corpAnnouncements = new ArrayList<>();
        userInfo = CacheManager.getInstance().getUserInfo(ctx);
        callBackCount = 0;
    }

    /**
     * Appends a batch under its key, creating the list on first use, so even a null batch leaves
     * an empty list and counts as a callback. The whole step holds the map's lock because
     * callbacks may arrive on different threads and share the counters, and subscribers that stay
     * on the calling thread run inside that lock. Example: flight approvals answer with two items,
     * the taxi request fails, and hotel approvals answer with one. The third call brings
     * callBackCount to 3, so the map is published with three approval items and an empty taxi
     * list, and the counter returns to 0.
     */
    private void addOrderData(ArrayList<ScheduletemViewModel> orderItemModels, String key) {
        synchronized (tipOrderData) {
            ArrayList<ScheduletemViewModel> orders = tipOrderData.get(key);
            if (orders == null) {
                orders = new ArrayList<>();
                tipOrderData.put(key, orders);
            }
            if (orderItemModels != null) {
                orders.addAll(orderItemModels);
            }
            // Each batch is published on its third callback into this method, and its counter
            // is then reset to zero. Approval and taxi callbacks make one batch, the other unpaid
            // orders another. Success and failure paths both count, so a request that
            // errors still moves the batch forward.
            if (KEY_OTHER_NOT_PAY_ORDERS.equals(key)) {
                if (++notPayCallBackCount == 3) {
                    observable.onNext(tipOrderData);
                    notPayCallBackCount = 0;
                }
            } else if (++callBackCount == 3) {
                observable.onNext(tipOrderData);
                callBackCount = 0;
            }
        }
    }

    /**
     * Builds one banner line from the first non-empty list in priority order: approvals, then
     * unpaid taxi orders, then other unpaid orders. It returns null when all three are empty or
     * absent. A single approval is worded by its orderType (0 for flight, any other value for
     * hotel), and several are worded by their count. Any non-empty taxi list gives the one-order
     * message whatever its size. For other unpaid orders, a single item of type 4, 5 or 6 names
     * flight, hotel or train, a single item of any other type leaves null, and three items give
     * the message with 3.
     */
    public String getAlertMsg() {
        String result = null;
        ArrayList<ScheduletemViewModel> scheduleItemViewModels = tipOrderData.get(KEY_APPROVAL_APPLY);
        if (scheduleItemViewModels != null && scheduleItemViewModels.size() > 0) {
            if (scheduleItemViewModels.size() == 1) {
                ScheduletemViewModel item = scheduleItemViewModels.get(0);
                result = item.orderType == 0 ? "您有一个机票审批申请待审批" : "您有一个酒店审批申请待审批";
            } else {
                result = "您有" + scheduleItemViewModels.size() + "个审批申请待审批";
            }
        } else {
            ArrayList<ScheduletemViewModel> orderItemModels = tipOrderData.get(KEY_TAXI_NOT_PAY_ORDER);
            if (orderItemModels != null && orderItemModels.size() > 0) {
                result = "您有一个用车订单尚未支付";
            } else {
                ArrayList<ScheduletemViewModel> models = tipOrderData.get(KEY_OTHER_NOT_PAY_ORDERS);
                if (models != null && models.size() > 0) {
                    if (models.size() == 1) {
                        ScheduletemViewModel item = models.get(0);
                        switch (item.orderType) {
                            case 4:
                                result = "您有一个未支付的机票订单即将被取消";
                                break;
                            case 5:
                                result = "您有一个未支付的酒店订单即将被取消";
                                break;
                            case 6:
                                result = "您有一个未支付的火车票订单即将被取消";
                                break;
                        }
                    } else {
                        result = "您有" + models.size() + "个未支付的订单即将被取消";
                    }
                }
            }

        }

        return result;
    }

    /**
     * Returns the list that getAlertMsg describes, chosen by the same priority, or null when
     * nothing is pending; the list returned is the one stored in the map, so changes made through
     * it change the map.
     */
    public List<ScheduletemViewModel> getCurrentAlertOrders() {
        List<ScheduletemViewModel> result = null;
        ArrayList<ScheduletemViewModel> scheduleItemViewModels = tipOrderData.get(KEY_APPROVAL_APPLY);
        if (scheduleItemViewModels != null && scheduleItemViewModels.size() > 0) {
            result = scheduleItemViewModels;
        } else {
            ArrayList<ScheduletemViewModel> orderItemModels = tipOrderData.get(KEY_TAXI_NOT_PAY_ORDER);
            if (orderItemModels != null && orderItemModels.size() > 0) {
                result = orderItemModels;
            } else {
                ArrayList<ScheduletemViewModel> models = tipOrderData.get(KEY_OTHER_NOT_PAY_ORDERS);
                if (models != null && models.size() > 0) {
                    result = models;
                }
            }

        }
        return result;
    }


    /**
     * Finds the key from orderType the same way the loaders assign it. Removal relies on equals on
     * ScheduletemViewModel.
     */
    public void removeDataFromOrderMap(ScheduletemViewModel orderModel) {
        if (orderModel != null) {
            // Type 2 and any orderType not listed keep the empty key, which addOrderData never
            // stores under, so the lookup below finds nothing and nothing is removed or published.
            String key = "";
            switch (orderModel.orderType) {
                case 0:
                case 1: {
                    key = KEY_APPROVAL_APPLY;
                    break;
                }
                case 3: {
                    key = KEY_TAXI_NOT_PAY_ORDER;
                    break;
                }
                case 4:
                case 5:
                case 6: {
                    key = KEY_OTHER_NOT_PAY_ORDERS;
                    break;
                }
            }
            ArrayList<ScheduletemViewModel> page = tipOrderData.get(key);
            if (page != null && page.size() != 0) {
                // If no equal item is in the list, the list stays as it was, but the map is still
                // published below.
                page.remove(orderModel);
                // A list that becomes empty is removed. The remaining data, possibly empty, is
                // published again.
                if (page.size() == 0) {
                    tipOrderData.remove(key);
                }
                observable.onNext(tipOrderData);
            }
        }
    }

    /**
     * Asks for at most 20 announcements and maps the response to its corpAnns list, which goes to
     * the subscriber and is not copied into corpAnnouncements.
     */
    public Observable<ArrayList<AnnouncementContext>> getAnnouncement() {
        ShowAnnouncementRequest req = new ShowAnnouncementRequest();
        req.maxsize = 20;
        return CommonBusinessHelper.showAnnouncement(req).map(new Func1<ShowAnnouncementResponse, ArrayList<AnnouncementContext>>() {
            @Override
            public ArrayList<AnnouncementContext> call(ShowAnnouncementResponse response) {
                return response.corpAnns;
            }
        });
    }

    /**
     * Looks up the user's flight approvals with status "0" and business type 1, and keeps only the
     * first one as pushOrderData with orderType 0. A null or empty list and any failure clear
     * pushOrderData, and none of this counts toward addOrderData's batches.
     */
    public void getFlightApproveApplyByPushMsg() {
        if (userInfo != null) {
            ApprovalSearchRequest req = new ApprovalSearchRequest();
            req.approvalPersonUID = userInfo.uid;
            req.approvalStatus = "0";
            req.businessType = 1;
            FlightBussinessHelper.approvalSearch(req)
                    .subscribe(new Action1<ApprovalSearchResponse>() {
                        @Override
                        public void call(ApprovalSearchResponse response) {
                            if (response.approvalList != null && response.approvalList.size()
                                    != 0) {
                                ScheduletemViewModel item = new ScheduletemViewModel();
                                item.orderType = 0;
                                item.approvalItemModel = response.approvalList.get(0);
                                pushOrderData = item;
                            } else {
                                pushOrderData = null;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            pushOrderData = null;
                        }
                    });
        }
    }

    /**
     * Hotel counterpart of the flight push lookup: it asks for page 1, page size 10, of hotel
     * approvals with status 0, keeps the first as pushOrderData with orderType 1, and leaves null
     * on an empty answer or failure.
     */
    public void getHotelApproveApplyByPushMsg() {
        if (userInfo != null) {
            SearchApprovalOrderRequest request = new SearchApprovalOrderRequest();
            request.approvalPersonUID = userInfo.uid;
            request.pageIndex = 1;
            request.pageSize = 10;
            request.approvalStatus = 0;
            HotelBussinessHelper.searchApprovalOrder(request)
                    .subscribe(new Action1<SearchApprovalOrderResponse>() {
                        @Override
                        public void call(SearchApprovalOrderResponse response) {
                            if (response.approvalList != null && response.approvalList
                                    .size() != 0) {
                                ScheduletemViewModel item = new ScheduletemViewModel();
                                item.orderType = 1;
                                item.approvalHotelItemModel = response.approvalList.get(0);
                                pushOrderData = item;
                            } else {
                                pushOrderData = null;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            pushOrderData = null;
                        }
                    });
        }
    }


    /**
     * Starts the alerts' requests, when user info is cached: the approvals waiting for the user and
     * the taxi orders to pay make one batch of three answers, the flight, hotel and train orders to
     * pay another.
     */
    public void loadAlertOrders() {

        // Without cached user info no loader starts and neither counter moves, so no batch is
        // published.
        if (userInfo != null) {
            getFlightApproveOrder();
            getHotelApproveOrder();
            // Argument 3 picks the unpaid-taxi path in getTaxiOrder, whose callback files into
            // KEY_TAXI_NOT_PAY_ORDER and is the approval batch's third.
            getTaxiOrder(3);
            getFlightNotPayOrders();
            getHotelNotPayOrders();
            getTrainNotPayOrders();
        }
    }


    /**
     * Sends the same query as the flight push lookup, but every approval becomes an item with
     * orderType 0 and the FLIGHT_APPROVE row type. If this success action throws, RxJava 1's
     * SafeSubscriber passes the error to the failure action, which still counts the callback with
     * a null batch.
     */
    private void getFlightApproveOrder() {
        ApprovalSearchRequest req = new ApprovalSearchRequest();
        req.approvalPersonUID = userInfo.uid;
        req.approvalStatus = "0";
        req.businessType = 1;
        FlightBussinessHelper.approvalSearch(req)
                .subscribe(new Action1<ApprovalSearchResponse>() {
                    @Override
                    public void call(ApprovalSearchResponse response) {
                        ArrayList<ScheduletemViewModel> result = new ArrayList<>();
                        for (ApprovalItemModel approvalItemModel : response.approvalList) {
                            ScheduletemViewModel item = new ScheduletemViewModel();
                            item.orderType = 0;
                            item.modelType = ScheduleAdapter.FLIGHT_APPROVE;
                            item.approvalItemModel = approvalItemModel;
                            result.add(item);
                        }
                        // Flight and hotel approvals share KEY_APPROVAL_APPLY, so their items are
                        // appended to one list in the order the callbacks arrive.
                        addOrderData(result, KEY_APPROVAL_APPLY);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        addOrderData(null, KEY_APPROVAL_APPLY);
                    }
                });

    }

    /**
     * Hotel approvals become items with orderType 1 and the HOTEL_APPROVE row type, and only page
     * 1 with page size 10 is requested. The userInfo check repeats the one in loadAlertOrders; if
     * it failed here, no callback would be counted for this loader.
     */
    private void getHotelApproveOrder() {
        if (userInfo != null) {
            SearchApprovalOrderRequest request = new SearchApprovalOrderRequest();
            request.approvalPersonUID = userInfo.uid;
            request.pageIndex = 1;
            request.pageSize = 10;
            request.approvalStatus = 0;
            HotelBussinessHelper.searchApprovalOrder(request)
                    .subscribe(new Action1<SearchApprovalOrderResponse>() {
                        @Override
                        public void call(SearchApprovalOrderResponse response) {
                            ArrayList<ScheduletemViewModel> result = new ArrayList<>();
                            for (HotelApprovalOnline approvalItemModel : response.approvalList) {
                                ScheduletemViewModel item = new ScheduletemViewModel();
                                item.orderType = 1;
                                item.modelType = ScheduleAdapter.HOTEL_APPROVE;
                                item.approvalHotelItemModel = approvalItemModel;
                                result.add(item);
                            }
                            addOrderData(result, KEY_APPROVAL_APPLY);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            addOrderData(null, KEY_APPROVAL_APPLY);
                        }
                    });
        }
    }

    /**
     * Asks for page 1, page count 10, of this user's and corp's flight orders with status "1". A
     * success is filtered by processFlightOrder, which makes the addOrderData call, and a failure
     * counts with a null batch.
     */
    private void getFlightNotPayOrders() {
        GetFlightOrderListRequest req = new GetFlightOrderListRequest();
        req.uId = this.userInfo.uid;
        req.corpId = this.userInfo.corpID;
        req.pageIndex = 1;
        req.pageCount = 10;
        req.status = "1";
        req.isNotTravel = false;
        FlightBussinessHelper.getFlightOrderList(req)
                .subscribe(new Action1<GetFlightOrderListResponse>() {
                    @Override
                    public void call(GetFlightOrderListResponse response) {
                        processFlightOrder(response.orderData.orderLists);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        addOrderData(null, KEY_OTHER_NOT_PAY_ORDERS);
                    }
                });

    }

    /**
     * Requests page 1 of hotel orders with status 0 and page size 10, and the request carries no
     * user fields. Orders with status 6 that RealmHelper.isHasAliOrderPend reports for type code 2
     * are skipped. Orders with status 6 or 12 are then kept only while their 30-minute window has
     * between 0 and 5 minutes left.
     */
    private void getHotelNotPayOrders() {
        GetHotelOrdersRequest hReq = new GetHotelOrdersRequest();
        hReq.status = 0;
        hReq.page = 1;
        hReq.pageSize = 10;
        HotelBussinessHelper.getHotelOrders(hReq)
                .subscribe(new Action1<GetHotelOrdersResponse>() {
                    @Override
                    public void call(GetHotelOrdersResponse hotelOrdersResponse) {

                        RealmHelper helper = new RealmHelper(context);
                        ArrayList<ScheduletemViewModel> result = new ArrayList<>();
                        for (HotelOrderModel itemModel : hotelOrdersResponse.data) {
                            if (itemModel.status == 6) {
                                boolean isExistPending = helper.isHasAliOrderPend(itemModel
                                        .orderID, 2);
                                if (isExistPending) {
                                    continue;
                                }
                            }
                            if (itemModel.status == 6 || itemModel.status == 12) {
                                // countDown is 30 minutes minus the time since orderDate. Example:
                                // an order made 27 minutes ago gives 1,800,000 − 1,620,000 =
                                // 180,000 ms and is kept. One made 20 minutes ago leaves 600,000
                                // ms and is skipped, as is one older than 30 minutes, whose
                                // countDown is negative.
                                Long countDown = 30 * 60 * 1000 - (System.currentTimeMillis() -
                                        DateUtils.dateFromYYYYHHMMSS(itemModel.orderDate).getTime
                                                ());
                                if (countDown > 0) {
                                    if (countDown < 5 * 60 * 1000) {
                                        ScheduletemViewModel item = new ScheduletemViewModel();
                                        item.orderType = 5;
                                        item.modelType = ScheduleAdapter.HOTEL_WAIT_PAY;
                                        item.hotelItemModel = itemModel;
                                        result.add(item);
                                    }
                                }
                            }
                        }
                        // Called even when no order qualified, so an empty batch still counts
                        // toward the unpaid batch's three.
                        addOrderData(result, KEY_OTHER_NOT_PAY_ORDERS);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        addOrderData(null, KEY_OTHER_NOT_PAY_ORDERS);
                    }
                });

    }

    /**
     * orderType is sent as orderPayStatus and also picks the path. With 1, the first order becomes
     * pushOrderData with orderType 2; with any other value, every order that isHasAliOrderPend
     * does not report for type code 4 is filed under KEY_TAXI_NOT_PAY_ORDER. Only orderType 3
     * counts a callback on failure, so a failed request with another value adds nothing to a
     * batch.
     */
    public void getTaxiOrder(int orderType) {
        //orderType=1 用车到期支付推荐
        if (userInfo.mobile != null) {
            OrderListRequest req = new OrderListRequest();
            req.tpCustomerPhone = userInfo.mobile;
            req.orderPayStatus = orderType;
            req.pageIndex = 1;
            req.pageSize = 10;

            TaxiBusinessHelper.queryTaxiOrderList(req)
                    .subscribe(new Action1<OrderListResponse>() {
                        @Override
                        public void call(OrderListResponse response) {
                            if (orderType == 1) {
                                // Only the first order is used for the push item; any further
                                // orders in the answer are ignored.
                                if (response.zcOrderListModel.items.size() > 0) {
                                    ScheduletemViewModel item = new ScheduletemViewModel();
                                    item.taxiOrderModel = response.zcOrderListModel.items.get(0);
                                    item.orderType = 2;
                                    pushOrderData = item;
                                } else {
                                    pushOrderData = null;
                                }
                            } else {
                                RealmHelper helper = new RealmHelper(context);
                                ArrayList<ScheduletemViewModel> result = new ArrayList<>();
                                for (TaxiOrderModel orderModel : response.zcOrderListModel.items) {
                                    boolean isExistPending = helper.isHasAliOrderPend(orderModel
                                            .OrderId, 4);
                                    if (!isExistPending) {
                                        ScheduletemViewModel item = new ScheduletemViewModel();
                                        item.taxiOrderModel = orderModel;
                                        item.orderType = 3;
                                        item.modelType = ScheduleAdapter.TAXI_WAIT_PAY;
                                        result.add(item);
                                    }
                                }
                                addOrderData(result, KEY_TAXI_NOT_PAY_ORDER);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (orderType == 3) {
                                addOrderData(null, KEY_TAXI_NOT_PAY_ORDER);
                            }
                        }
                    });
        } else if (orderType == 3) {
            // Without a mobile number no request goes out, but the unpaid-taxi path still counts
            // its callback so the approval batch can complete.
            addOrderData(null, KEY_TAXI_NOT_PAY_ORDER);
        }
    }


    /**
     * Requests page 1, page size 20, of train orders with status "1". A success is filtered by
     * processTrainOrders, and a failure counts with a null batch.
     */
    private void getTrainNotPayOrders() {
        GetTrainOrdersRequest req = new GetTrainOrdersRequest();
        req.page = 1;
        req.pageSize = 20;
        req.status = "1";
        TrainBusinessHelper.queryTrainOrders(req)
                .subscribe(new Action1<GetTrainOrdersResponse>() {
                    @Override
                    public void call(GetTrainOrdersResponse response) {
                        processTrainOrders(response.items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        addOrderData(null, KEY_OTHER_NOT_PAY_ORDERS);
                    }
                });
    }


    //region 处理数据
    private void processFlightOrder(ArrayList<FlightOrderModel> orderLists) {
        // Keeps flight orders that isHasAliOrderPend does not report for type code 1 and whose
        // adtk deadline is 0 to 5 minutes away, fills their display fields and files them as
        // orderType 4 items. createTime and the first flight's adtk carry milliseconds between the
        // first "(" and the first ")". A value missing the ")" or holding non-numeric text there
        // throws, and RxJava 1 then routes that error to getFlightNotPayOrders' failure action,
        // which still counts the callback.
        PrettyTime prettyTime = new PrettyTime();

        ArrayList<ScheduletemViewModel> result = new ArrayList<>();
        for (FlightOrderModel orderModel : orderLists) {
            RealmHelper helper = new RealmHelper(context);
            boolean isExistPending = helper.isHasAliOrderPend(orderModel.id, 1);
            if (!isExistPending) {
                // The parsed milliseconds become orderDate and also set the Calendar used for the
                // relative time further down.
                String dateString = orderModel.createTime.substring(orderModel
                                .createTime.indexOf
                                ("(") + 1,
                        orderModel.createTime.indexOf(")"));
                long time = Long.parseLong(dateString);
                OrderFlightModel flight = orderModel.flights.get(0);
                orderModel.orderDate = DateUtils.getDateFromLong2(time);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(time);

                //count down
                String adtk = flight.adtk.substring(flight.adtk.indexOf("(") + 1,
                        flight.adtk.indexOf(")"));
                long adtKLong = Long.parseLong(adtk);
                orderModel.countDown = adtKLong - System.currentTimeMillis();

                // countDown is the adtk time minus now, and an order is kept only when 0 <
                // countDown ≤ 300,000 ms. Example: an adtk 4 minutes ahead gives 240,000 and is
                // kept; one 6 minutes ahead (360,000) or already past (negative) is skipped before
                // any display work.
                if (orderModel.countDown <= 0 || orderModel.countDown > 5 * 60 * 1000) {
                    continue;
                }

                orderModel.airlogoResId = FlightHelper.getAirLineLogoByCode(flight
                        .airLineCode);
                orderModel.airLineName =
                        FlightHelper.getAirLineName(flight.airLineCode);

                // takeOffTime and arriveTime are split on a space: the first part becomes the date
                // and the second the time, so a value with no space throws on index 1.
                String[] dateTime = flight.takeOffTime.split(" ");
                orderModel.takeOffDate = dateTime[0];
                orderModel.takeOffTime = dateTime[1];

                //arrive
                String[] arriveDateTime = flight.arriveTime.split(" ");
                orderModel.arriveDate = arriveDateTime[0];
                orderModel.arriveTime = arriveDateTime[1];

                orderModel.dAirPortName = StringUtils.shortAirPortName(flight.dPortName);
                orderModel.aAirPortName = StringUtils.shortAirPortName(flight.aPortName);

                // PrettyTime formats the creation time relative to now, and every space is
                // stripped from its text.
                orderModel.orderDateStr = prettyTime.format(cal).replaceAll(" ", "");

                // Y, F and C map case-insensitively to the coach, first and business class
                // strings; any other letter leaves className empty.
                String flightClass = flight.flightClass;
                if (flightClass.equalsIgnoreCase("Y")) {
                    orderModel.className = context.getString(R.string.coach_class);
                } else if (flightClass.equalsIgnoreCase("F")) {
                    orderModel.className = context.getString(R.string
                            .first_class_cabin);
                } else if (flightClass.equalsIgnoreCase("C")) {
                    orderModel.className = context.getString(R.string.business_class);
                } else {
                    orderModel.className = "";
                }

                ScheduletemViewModel item = new ScheduletemViewModel();
                item.flightOrderModel = orderModel;
                item.orderType = 4;
                item.modelType = ScheduleAdapter.FLIGHT_WAIT_PAY;
                result.add(item);
            }
        }
        // Reached even when every order was skipped, so the unpaid batch still counts this
        // callback with an empty list.
        addOrderData(result, KEY_OTHER_NOT_PAY_ORDERS);
    }

    private void processTrainOrders(List<TrainOrderItemModel> items) {
        {

            // Keeps train orders whose one-hour window has 0 to 5 minutes left and that
            // isHasAliOrderPend does not report for type code 3. Each kept order's fields and
            // first ticket are copied into a TrainOrderItemViewModel, which is filed as an
            // orderType 6 item.
            ArrayList<ScheduletemViewModel> result = new ArrayList<>();
            for (TrainOrderItemModel model : items) {
                String dateString = model.createTime.substring(model
                                .createTime.indexOf
                                ("(") + 1,
                        model.createTime.indexOf(")"));
                long lTime = Long.parseLong(dateString);
                // countDown is 3,600,000 ms minus the time since creation, and 0 < countDown ≤
                // 300,000 keeps orders aged 55 to 60 minutes. Example: an order created 57 minutes
                // ago gives 3,600,000 − 3,420,000 = 180,000 and is kept.
                long countDown = 3600000 - (System.currentTimeMillis() -
                        lTime);
                if (countDown > 0 && countDown <= 300000) {
                    // The pending lookup runs only for orders already inside the time window.
                    RealmHelper helper = new RealmHelper(context);
                    boolean isExistPending = helper.isHasAliOrderPend(model.Id, 3);
                    if (!isExistPending) {
                        ScheduletemViewModel trainViewModel = new ScheduletemViewModel();
                        trainViewModel.orderType = 6;
                        trainViewModel.modelType = ScheduleAdapter.TRAIN_WAIT_PAY;
                        TrainOrderItemViewModel viewModel = new TrainOrderItemViewModel();
                        viewModel.trainProvider = model.trainProvider;
                        viewModel.id = model.Id;
                        viewModel.contactName = model.contactName;
                        viewModel.contactMobile = model.contactMobile;
                        viewModel.status = model.status;
                        viewModel.payStatus = model.payStatus;
                        viewModel.paySerialId = model.paySerialId;
                        viewModel.amount = model.amount;
                        viewModel.payString = model.payString;
                        viewModel.corpServiceFee = model.corpServiceFee;
                        Date createDate = new Date();
                        createDate.setTime(lTime);
                        // createDate is rebuilt from the parsed milliseconds for display, while
                        // createTime keeps the server's raw text.
                        viewModel.createDate = DateUtils.formatDateWithTime(createDate);
                        viewModel.createTime = model.createTime;
                        viewModel.countDown = countDown;

                        // Only the first ticket supplies seat, train number, stations and dates,
                        // so an order without tickets throws here.
                        TrainOrderTicketModel ticket = model.tickets.get(0);
                        viewModel.seatName = ticket.orgSeatName;
                        viewModel.trainNumber = ticket.trainNumber;
                        viewModel.ticketQuatity = ticket.ticketQuatity;
                        viewModel.ticketPrice = ticket.ticketOrgUnitPrice;
                        viewModel.fromStation = ticket.fromStation;
                        viewModel.toStation = ticket.toStation;
                        viewModel.rcCode = ticket.rcCode;
                        // Each ticket date goes from millisecond text through getDateFromLong2 to
                        // a string, then through dateFromString to a Date, and finally through
                        // formatDate; it uses the same parenthesised form as createTime.
                        Date date = DateUtils.dateFromString(DateUtils
                                .getDateFromLong2(Long.parseLong(ticket.departDate.substring
                                        (ticket.departDate.indexOf("(") + 1, ticket.departDate
                                                .indexOf(")")))));
                        viewModel.departDate = DateUtils.formatDate(date);
                        viewModel.arriveDate = DateUtils.formatDate(DateUtils.dateFromString
                                (DateUtils.getDateFromLong2(Long.parseLong(ticket.arriveDate
                                        .substring(ticket.arriveDate
                                                .indexOf("(") + 1, ticket.arriveDate
                                                .indexOf(")"))))));
                        viewModel.departTime = ticket.departTime;
                        viewModel.arriveTime = ticket.arriveTime;
                        viewModel.passengers = model.passengers;
                        viewModel.serverFee = model.serverFee;
                        trainViewModel.trainOrderItemModel = viewModel;

                        result.add(trainViewModel);
                    }
                }
            }
            // Reached after the loop even when no order qualified, so an empty result still fills
            // one of the unpaid batch's three callbacks.
            addOrderData(result, KEY_OTHER_NOT_PAY_ORDERS);
        }
    }
    //endregion



}
