/*
 * Shows a user's upcoming trips by querying train, taxi, flight and hotel orders one after another
 * and merging them into one time-sorted RecyclerView list. Each step's success callback starts the
 * next step. loadPage clears state and calls getNotTravelOrders, which leads on to getTaxiOrder,
 * getFlightOrderList and getHotelOrder, and then to processHotelOrder and filterDataTime, which
 * hand the merged list to the adapter. Every step appends to the shared notTravelList, and each
 * entry is tagged with a modelType and a takeOffTime string used for sorting. A failure in the
 * train, taxi or hotel step ends the chain with an error panel whose retry link reruns a stored
 * task, while a flight failure only skips ahead to hotels; onDestroy unsubscribes all four steps.
 */
package com.solrorix.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.GetFlightOrderListRequest;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.hotel.GetHotelPendingOrdersRequest;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.business.train.GetNotTravelOrdersRequest;
import com.solrorix.android.business.train.GetTrainOrdersResponse;
import com.solrorix.android.business.train.TrainOrderItemModel;
import com.solrorix.android.business.train.TrainOrderTicketModel;
import com.solrorix.android.flight.activity.FlightDynamicListActivity;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.flight.model.FlightTimeComparator;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;
import com.solrorix.android.user.activity.TaxiOrderDetailActivity;
import com.solrorix.android.user.activity.TrainOrderDetailActivity;
import com.solrorix.android.user.adapter.TravelAdapter;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;
import com.squareup.leakcanary.RefWatcher;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.functions.Action1;

public class TravelFragment extends Fragment implements View.OnClickListener {

  View mLoadingView;
  View mErrorLayout;

  TextView mErrorText;
  TextView mRetryText;

  RecyclerView recyclerView;

  ArrayList<ScheduletemViewModel> notTravelList;

  TravelAdapter travelAdapter;

  UserInfoResponse userInfo;

  SwipeRefreshLayout swipeRefreshLayout;

  /**
   * True during the first load, so only the full loading panel shows; once a step sets it false, a
   * later loadPage also shows the swipe spinner. The flight and hotel steps set it true again.
   */
  boolean isLoading = true;

  private Handler mHandler;
  /**
   * Set by showErrorView to the action to rerun. It stays null until the first error, so a tap on
   * retry before then does nothing.
   */
  private Runnable mRetryTask;

  /** The running request of each step, unsubscribed when the fragment is destroyed. */
  private Subscription trainSubscription, taxiSubscription, flightSubscription, hotelSubscription;

  @Override
  public void onClick(View v) {
    // Shows the loading panel first, then runs the stored retry task 600 ms later through a new
    // Handler on the main thread.
    if (mRetryTask != null) {
      showLoadingView();
      mHandler = new Handler();
      mHandler.postDelayed(mRetryTask, 600);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.travel_layout, container, false);
    // Created per view, so the list always belongs to the current view's adapter.
    notTravelList = new ArrayList<ScheduletemViewModel>();

    recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
    final MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    mLoadingView = view.findViewById(R.id.loading_layout);
    mErrorLayout = view.findViewById(R.id.error_layout);
    mErrorText = (TextView) view.findViewById(R.id.error_text);
    mRetryText = (TextView) view.findViewById(R.id.retry_text);
    // Taps on the retry text go to onClick, which runs mRetryTask.
    mRetryText.setOnClickListener(this);

    swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Loading starts only after onCreateView has found the panels, because addUserInfo may show
    // the error or loading panel at once.
    addUserInfo();
  }

  private void addUserInfo() {
    // With no cached user, the 2451 error panel appears and its retry reads the cache again.
    // Otherwise the adapter is built and the first load starts.
    userInfo = CacheManager.getInstance().getUserInfo(getActivity());
    if (userInfo == null) {
      showErrorView(2451, "", new Runnable() {
        @Override
        public void run() {
          addUserInfo();
        }
      });
    } else {
      addView();
    }
  }

  private void addView() {

    showLoadingView();

    travelAdapter = new TravelAdapter(TravelFragment.this);

    // Passes the user's corporate-pay and order-range settings to the adapter before any rows
    // exist.
    travelAdapter.getInfo(userInfo.zcUseCorpPay, userInfo.orderRange, userInfo.canUserCorpPay);

    travelAdapter.setOnEditDoneListener(new TravelAdapter.OnEditDoneListener() {
      @Override
      public void onEditDone(TaxiOrderModel orderModel) {
        Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
        intent.putExtra("data", orderModel);
        // Request code 1 is the code onActivityResult checks to decide whether to reload.
        startActivityForResult(intent, 1);
      }
    });

    travelAdapter.setDynamicSearch(new TravelAdapter.OnDynamicListener() {
      @Override
      public void onDynamicDone(String flightNo, DateTime date) {
        // The date is sent twice: as YYYY-MM-DD in the date extra, and in a display pattern with
        // Chinese year, month and day markers in the mydate extra.
        String mydate = date.format("YYYY-MM-DD");
        String id = "travel";
        Intent dynamic = new Intent(getActivity(), FlightDynamicListActivity.class);
        dynamic.putExtra("flightNo", flightNo);
        dynamic.putExtra("mydate", date.format("YYYY年MM月DD日"));
        dynamic.putExtra("date", mydate);
        dynamic.putExtra("id", id);
        startActivity(dynamic);
      }
    });

    recyclerView.setAdapter(travelAdapter);

    // A pull to refresh reruns the whole four-step chain from the train step.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

      @Override
      public void onRefresh() {

        loadPage();
      }
    });

    loadPage();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Detail screens are started with request code 1, and only a result code of 100 from them
    // reloads the list.
    if (requestCode == 1 && resultCode == 100) {
      loadPage();
    }
  }

  public void loadPage() {
    if (!isLoading) {
      swipeRefreshLayout.setRefreshing(true);
    }
    // Both the accumulated list and the adapter are emptied before the chain starts, because every
    // step only appends.
    notTravelList.clear();
    travelAdapter.clear();
    travelAdapter.notifyDataSetChanged();
    getNotTravelOrders();
  }

  public void getNotTravelOrders() {
    GetNotTravelOrdersRequest request = new GetNotTravelOrdersRequest();
    // Only the first page of up to 50 train orders is requested.
    request.page = 1;
    request.pageSize = 50;
    trainSubscription = TrainBusinessHelper.queryNotTravelOrders(request).subscribe(new Action1<GetTrainOrdersResponse>() {
          @Override
          public void call(GetTrainOrdersResponse orderLists) {
            // Train results are converted only when there are some; in both cases the chain moves
            // on to taxi orders.
            if (orderLists.items == null || orderLists.items.size() == 0) {
              getTaxiOrder();
            } else {
              processTrainOrders(orderLists.items);
              getTaxiOrder();
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // Any failure stops the chain with an error view; one of another type shows the
            // train failure text.
            if (throwable instanceof RequestErrorThrowable) {
              isLoading = false;
              RequestErrorThrowable error = (RequestErrorThrowable) throwable;
              String message;
              // An empty server message falls back to the train failure string.
              if (StringUtils.isEmpty(error.getMessage())) {
                message = getString(R.string.get_no_travel_train_order_failed);
              } else {
                message = error.getMessage();
              }
              showErrorView(error.getErrorCode(), message, new Runnable() {
                @Override
                public void run() {
                  loadPage();
                }
              });
            } else {
              isLoading = false;
              showErrorView(-1, getString(R.string.get_no_travel_train_order_failed), new Runnable() {
                @Override
                public void run() {
                  loadPage();
                }
              });
            }
          }
        }
    );
  }

  /**
   * Turns each train order into a type 4 schedule entry built from the order and its first ticket.
   * The entry's takeOffTime is the departure date joined to the depart time by a space.
   */
  private void processTrainOrders(List<TrainOrderItemModel> orderLists) {
    if (orderLists == null || orderLists.size() == 0) {
      return;
    }
    for (TrainOrderItemModel orderItem : orderLists) {
      TrainOrderItemViewModel trainOrderItemViewModel = new TrainOrderItemViewModel();
      trainOrderItemViewModel.trainProvider = orderItem.trainProvider;//车次供应商
      trainOrderItemViewModel.id = orderItem.Id;
      trainOrderItemViewModel.contactName = orderItem.contactName;
      trainOrderItemViewModel.contactMobile = orderItem.contactMobile;
      trainOrderItemViewModel.payStatus = orderItem.payStatus;
      trainOrderItemViewModel.paySerialId = orderItem.paySerialId;
      trainOrderItemViewModel.amount = orderItem.amount;//总费用
      trainOrderItemViewModel.payString = orderItem.payString;
      trainOrderItemViewModel.corpServiceFee = orderItem.corpServiceFee;//公司服务费
      // Times arrive as text with milliseconds between parentheses, and only the digits between
      // "(" and ")" are parsed, so "x(1234)y" gives 1234 ms. Text without both parentheses makes
      // substring or parseLong throw inside the callback.
      String dateString = orderItem.createTime.substring(orderItem.createTime.indexOf("(") + 1, orderItem.createTime.indexOf(")"));
      long lTime = Long.parseLong(dateString);
      Date createDate = new Date();
      createDate.setTime(lTime); // 订单生成时间
      trainOrderItemViewModel.createDate = DateUtils.formatDateWithTime(createDate);
      trainOrderItemViewModel.createTime = orderItem.createTime;

      // Seat, train, station, price and time data come from the first ticket only.
      TrainOrderTicketModel ticket = orderItem.tickets.get(0);
      trainOrderItemViewModel.seatName = ticket.orgSeatName;
      trainOrderItemViewModel.trainNumber = ticket.trainNumber;
      trainOrderItemViewModel.ticketQuatity = ticket.ticketQuatity;
      trainOrderItemViewModel.ticketPrice = ticket.ticketOrgUnitPrice;
      trainOrderItemViewModel.fromStation = ticket.fromStation;
      trainOrderItemViewModel.toStation = ticket.toStation;
      trainOrderItemViewModel.rcCode = ticket.rcCode;
      // The depart and arrive milliseconds are turned into a date string, parsed back into a Date,
      // and then formatted.
      Date date = DateUtils.dateFromString(DateUtils.getDateFromLong2(Long.parseLong(ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")")))));
      trainOrderItemViewModel.departDate = DateUtils.formatDate(date);
      trainOrderItemViewModel.arriveDate = DateUtils.formatDate(DateUtils.dateFromString(DateUtils.getDateFromLong2(Long.parseLong(ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")"))))));
      trainOrderItemViewModel.departTime = ticket.departTime;
      trainOrderItemViewModel.arriveTime = ticket.arriveTime;
      trainOrderItemViewModel.passengers = orderItem.passengers;
      trainOrderItemViewModel.serverFee = orderItem.serverFee;
      trainOrderItemViewModel.status = orderItem.status;//订单状态

      ScheduletemViewModel model = new ScheduletemViewModel();
      model.modelType = 4;
      model.trainOrderItemModel = trainOrderItemViewModel;
      model.takeOffTime = trainOrderItemViewModel.departDate + " " + trainOrderItemViewModel.departTime;
      model.trainOrderItemModel.status = trainOrderItemViewModel.status;

      notTravelList.add(model);
    }
  }

  public void getTaxiOrder() {
    // Taxi orders are looked up by phone number, so a user without a mobile skips straight to
    // flights.
    if (userInfo.mobile != null && !userInfo.mobile.equals("")) {
      // The signature input joins a prefix from URLHelper to the query parameters in alphabetical
      // order. It repeats the same status, page, size and phone values that are set on the request
      // below.
      String sig = URLHelper.getInstance().TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_pay_status=2&page_index=1&page_size=50&tp_customer_phone=" + userInfo.mobile;

      OrderListRequest orderListRequest = new OrderListRequest();
      orderListRequest.tpCustomerPhone = userInfo.mobile;
      orderListRequest.orderPayStatus = 2;
      orderListRequest.pageIndex = 1;
      orderListRequest.pageSize = 50;
      // sig is the Base64 encoding of MD5.a's result for the signature string.
      orderListRequest.sig = Base64.encode(MD5.a(sig.getBytes()).getBytes());

      taxiSubscription = TaxiBusinessHelper.queryTaxiOrderList(orderListRequest).subscribe(new Action1<OrderListResponse>() {
        @Override
        public void call(OrderListResponse orderListResponse) {
          // Each taxi order becomes a type 6 entry. One without an OrderTime gets the current
          // moment as its takeOffTime.
          if (orderListResponse.zcOrderListModel.items != null && orderListResponse.zcOrderListModel.items.size() != 0) {
            for (TaxiOrderModel orderModel : orderListResponse.zcOrderListModel.items) {

              ScheduletemViewModel taxi = new ScheduletemViewModel();
              taxi.taxiOrderModel = orderModel;
              taxi.modelType = 6;
              if (orderModel.OrderTime != null) {
                String dateString = orderModel.OrderTime.substring(orderModel.OrderTime.indexOf("(") + 1, orderModel.OrderTime.indexOf(")"));
                long bookingtime = Long.parseLong(dateString);
                taxi.takeOffTime = DateUtils.getDateFromLong3(bookingtime);
              } else {
                taxi.takeOffTime = DateUtils.getDateFromLong3(new Date().getTime());
              }

              notTravelList.add(taxi);
            }
            getFlightOrderList();
          } else {
            getFlightOrderList();
          }
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
          // A request error shows its own code and message; any other failure shows the generic
          // 2451 error.
          if (throwable instanceof RequestErrorThrowable) {
            isLoading = false;
            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
            showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
              @Override
              public void run() {
                loadPage();
              }
            });
          } else {
            isLoading = false;
            showErrorView(2451, "", new Runnable() {
              @Override
              public void run() {
                loadPage();
              }
            });
          }
        }
      });
    } else {
      getFlightOrderList();
    }
  }

  /**
   * Loads up to 20 unflown flight orders, using the uid and corpID from a fresh cache read. If
   * that read returns null, no request is made, and neither the flight step nor the hotel step
   * runs.
   */
  private void getFlightOrderList() {
    isLoading = true;
    GetFlightOrderListRequest getFlightOrderListRequest = new GetFlightOrderListRequest();
    UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
    if (userInfo != null) {
      String uID = userInfo.uid;
      int corpId = userInfo.corpID;
      getFlightOrderListRequest.uId = uID;
      getFlightOrderListRequest.corpId = corpId;
      getFlightOrderListRequest.pageIndex = 1;
      getFlightOrderListRequest.pageCount = 20;
      getFlightOrderListRequest.isNotTravel = true;

      flightSubscription = FlightBussinessHelper.getFlightOrderList(getFlightOrderListRequest).subscribe(new Action1<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse getFlightOrderListResponse) {
              // An empty order list skips conversion and goes straight to hotels.
              if (getFlightOrderListResponse.orderData.orderLists.size() == 0) {
                getHotelOrder();
              } else {
                processFlightOrder(getFlightOrderListResponse.orderData.orderLists);
                getHotelOrder();
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              // A flight failure is never shown; the chain goes on to hotels with whatever the
              // earlier steps collected.
              isLoading = false;
              getHotelOrder();
            }
          }
      );
    }
  }

  /**
   * Fills each flight order's display fields from its first flight and wraps the order as a type 1
   * entry.
   */
  private void processFlightOrder(ArrayList<FlightOrderModel> orderLists) {
    PrettyTime prettyTime = new PrettyTime();
    for (FlightOrderModel model : orderLists) {
      OrderFlightModel flight = model.flights.get(0);
      model.airlogoResId = FlightHelper.getAirLineLogoByCode(flight.airLineCode);
      model.airLineName = FlightHelper.getAirLineName(flight.airLineCode);

      // The takeoff and arrival values are split on a space, so "d t" gives date d and time t. A
      // value with no space throws when index 1 is read.
      String[] dateTimes = flight.takeOffTime.split(" ");
      model.takeOffDate = dateTimes[0];
      model.takeOffTime = dateTimes[1];

      dateTimes = flight.arriveTime.split(" ");
      model.arriveDate = dateTimes[0];
      model.arriveTime = dateTimes[1];
      model.dAirPortName = StringUtils.shortAirPortName(flight.dPortName);
      model.aAirPortName = StringUtils.shortAirPortName(flight.aPortName);

      String dateString = model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
      long time = Long.parseLong(dateString);
      // createTime is parsed from its parenthesised milliseconds in the same way as the train
      // times.
      model.orderDate = DateUtils.getDateFromLong2(time);

      Calendar cal = Calendar.getInstance();
      cal.setTimeInMillis(time);
      // Remaining time of a 30-minute window from creation: 1,800,000 ms minus the elapsed time.
      // For an order created 10 minutes ago this is 1,800,000 − 600,000 = 1,200,000 ms, and it
      // goes negative after 30 minutes.
      model.countDown = 30 * 60 * 1000 - (System.currentTimeMillis() - time);

      // Relative creation time from PrettyTime, with every space removed.
      model.orderDateStr = prettyTime.format(cal).replaceAll(" ", "");

      String flightClass = flight.flightClass;
      // The class letters Y, F and C map to string resources; any other letter leaves the class
      // name empty.
      if (flightClass.equalsIgnoreCase("Y")) {
        model.className = getString(R.string.coach_class);
      } else if (flightClass.equalsIgnoreCase("F")) {
        model.className = getString(R.string.first_class_cabin);
      } else if (flightClass.equalsIgnoreCase("C")) {
        model.className = getString(R.string.business_class);
      } else {
        model.className = "";
      }

      ScheduletemViewModel flightModel = new ScheduletemViewModel();
      flightModel.flightOrderModel = model;
      flightModel.modelType = 1;
      // The sort key is the takeoff date and time joined by a space, the same shape as the train
      // and hotel keys.
      flightModel.takeOffTime = model.takeOffDate + " " + model.takeOffTime;
      notTravelList.add(flightModel);
    }

  }

  /**
   * Last step of the chain: fetches pending hotel orders and decides what the list finally shows.
   */
  private void getHotelOrder() {
    isLoading = true;
    GetHotelPendingOrdersRequest request = new GetHotelPendingOrdersRequest();
    hotelSubscription = HotelBussinessHelper.getHotelPendingOrders(request).subscribe(new Action1<ArrayList<HotelOrderModel>>() {
          @Override
          public void call(ArrayList<HotelOrderModel> hotelOrderModels) {
            // Stops the swipe spinner on every success, whether or not anything was found.
            swipeRefreshLayout.setRefreshing(false);

            // When no step found anything, a single type 5 entry goes to the adapter unsorted.
            // Otherwise the hotel orders are added and the whole list is sorted before display.
            if (hotelOrderModels.size() == 0 && notTravelList.size() == 0) {

              ScheduletemViewModel model = new ScheduletemViewModel();
              model.modelType = 5;
              notTravelList.add(model);

              travelAdapter.addAll(notTravelList);
              travelAdapter.notifyDataSetChanged();

              showListView();
            } else {
              processHotelOrder(hotelOrderModels);
              showListView();
              isLoading = false;
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // Hotel failures stop the chain like train failures do, with the hotel failure string
            // as the fallback text.
            isLoading = false;
            if (throwable instanceof RequestErrorThrowable) {
              RequestErrorThrowable error = (RequestErrorThrowable) throwable;
              String message;
              if (StringUtils.isEmpty(error.getMessage())) {
                message = getString(R.string.get_hotel_order_failed);
              } else {
                message = error.getMessage();
              }
              showErrorView(error.getErrorCode(), message, new Runnable() {
                @Override
                public void run() {
                  loadPage();
                }
              });
            } else {
              showErrorView(-1, getString(R.string.get_hotel_order_failed), new Runnable() {
                @Override
                public void run() {
                  loadPage();
                }
              });
            }
          }
        }
    );
  }

  private void showListView() {
    mLoadingView.setVisibility(View.GONE);
    mErrorLayout.setVisibility(View.GONE);
  }

  /**
   * Switches to the error panel, picks the text and top icon by code, and stores task for the
   * retry link. Codes 2449, 2450 and 2451 use fixed texts and their own icons and ignore msg. Any
   * other code shows msg, or the same text as 2451 when msg is empty.
   */
  private void showErrorView(int code, String msg, Runnable task) {
    showLoadingErrorView();

    switch (code) {
      case 2449:
        mErrorText.setText("无网络链接,请检查网络设置");
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_network, 0, 0);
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
        msg = StringUtils.isEmpty(msg) ? "获取数据失败" : msg;
        mErrorText.setText(msg);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
    }

    // Colours and retry visibility are set on every call, whatever the code.
    mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
    mRetryText.setTextColor(getResources().getColor(R.color.blue));
    mRetryText.setVisibility(View.VISIBLE);
    // Replaces any earlier task, so retry always reruns the most recent failing action.
    mRetryTask = task;
  }

  private void showLoadingView() {
    mLoadingView.setVisibility(View.VISIBLE);
    mErrorLayout.setVisibility(View.GONE);
  }

  private void showLoadingErrorView() {
    mLoadingView.setVisibility(View.GONE);
    mErrorLayout.setVisibility(View.VISIBLE);
  }

  /**
   * Adds each hotel order as a type 3 entry keyed by arrival date and time, then sorts the whole
   * list and publishes it.
   */
  public void processHotelOrder(ArrayList<HotelOrderModel> orderLists) {
    for (HotelOrderModel model : orderLists) {
      ScheduletemViewModel scheduletemViewModel = new ScheduletemViewModel();
      scheduletemViewModel.modelType = 3;
      scheduletemViewModel.hotelOrderModel = model;
      scheduletemViewModel.takeOffTime = model.comeDate + " " + model.arrivedAt;
      notTravelList.add(scheduletemViewModel);
    }

    filterDataTime();
  }

  // 按时间排序
  public void filterDataTime() {

    // Same object as notTravelList, so the sort reorders the shared list in place.
    ArrayList<ScheduletemViewModel> orderLists = notTravelList;

    FlightTimeComparator comparator = new FlightTimeComparator();
    // For each position i, every later item j is compared with the item at i and swapped in when
    // the comparator returns above zero, so i ends holding the smallest. For items ranked 3,1,2:
    // i=0 swaps with j=1 giving 1,3,2; i=1 swaps with j=2 giving 1,2,3. Cost grows with the square
    // of the list size.
    for (int i = 0; i < orderLists.size(); i++) {
      for (int j = i; j < orderLists.size(); j++) {

        ScheduletemViewModel order1 = orderLists.get(i);
        ScheduletemViewModel order2 = orderLists.get(j);
        int com = comparator.compareApprovle(order1, order2);
        if (com > 0) {
          orderLists.set(i, order2);
          orderLists.set(j, order1);
        }
      }
    }

    // The adapter was cleared in loadPage, and this hands it the sorted entries.
    travelAdapter.addAll(orderLists);
    travelAdapter.notifyDataSetChanged();
  }

  /**
   * Opens a hotel order's detail screen under request code 1, so a result of 100 reloads the list.
   */
  public void addHotelOrderDetail(HotelOrderModel hotelOrderModel) {
    Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
    intent.putExtra("data", (Serializable) hotelOrderModel);
    startActivityForResult(intent, 1);
  }

  /**
   * Sends the train view model, not the raw order, under request code 1.
   */
  public void addTrainOrderDetail(ScheduletemViewModel model) {
    Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
    intent.putExtra("data", model.trainOrderItemModel);
    startActivityForResult(intent, 1);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unsubscribing stops any pending step callback from touching this fragment's views after
    // destruction.
    if (trainSubscription != null) {
      trainSubscription.unsubscribe();
    }
    if (taxiSubscription != null) {
      taxiSubscription.unsubscribe();
    }
    if (flightSubscription != null) {
      flightSubscription.unsubscribe();
    }
    if (hotelSubscription != null) {
      hotelSubscription.unsubscribe();
    }
    if (travelAdapter != null) {
      // Also stops the adapter's own flight-status requests.
      travelAdapter.dynamicSubscriptions.unsubscribe();
    }
    // Hands the destroyed fragment to LeakCanary so it reports the fragment if it stays reachable.
    RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
    refWatcher.watch(this);
  }
}
