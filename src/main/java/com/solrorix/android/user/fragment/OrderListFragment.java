/*
 * Shows one kind of travel order (flight, hotel or train, picked through setType) in a paged
 * RecyclerView that has pull-to-refresh, a loading overlay, an empty state and an error state.
 * onViewCreated builds the adapter for that type and fetches page 1. Scrolling to the last row
 * fetches the next page of 20 when no request is running and the server reported more pages.
 * pageIndex, isLoading and hasMoreItems are shared by the scroll listener, the refresh listener
 * and every response callback. On failure, pageIndex is rolled back and a retry Runnable is
 * stored, which onClick posts after 600 ms; the public static helpers turn server order models
 * into display fields.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.FlightOrderModel;
import com.solrorix.android.business.flight.GetFlightOrderListRequest;
import com.solrorix.android.business.flight.GetFlightOrderListResponse;
import com.solrorix.android.business.flight.OrderFlightModel;
import com.solrorix.android.business.hotel.GetHotelOrdersRequest;
import com.solrorix.android.business.hotel.GetHotelOrdersResponse;
import com.solrorix.android.business.hotel.HotelOrderModel;
import com.solrorix.android.business.train.GetTrainOrdersRequest;
import com.solrorix.android.business.train.GetTrainOrdersResponse;
import com.solrorix.android.business.train.TrainOrderItemModel;
import com.solrorix.android.business.train.TrainOrderTicketModel;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.helper.CommonHelper;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.hotel.activity.HotelGuaranteeActivity;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.train.help.TrainBusinessHelper;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;
import com.solrorix.android.user.activity.TrainOrderDetailActivity;
import com.solrorix.android.user.activity.UserOrderListActivity;
import com.solrorix.android.user.adapter.FlightOrderAdapter;
import com.solrorix.android.user.adapter.HotelOrderAdapter;
import com.solrorix.android.user.adapter.TrainOrderAdapter;
import com.solrorix.android.user.model.TrainOrderItemViewModel;
import com.solrorix.android.utils.DateUtils;
import com.solrorix.android.utils.StringUtils;
import com.squareup.leakcanary.RefWatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

/**
 * 订单列表的Fragment类
 */
public class OrderListFragment extends Fragment implements View.OnClickListener {

    /**
     * Values for type. In onViewCreated, any other value builds no adapter, but onScrolled and
     * reloadData treat every type that is not flight or hotel as train.
     */
    public static final int ORDER_TYPE_FLIGHT = 0;
    public static final int ORDER_TYPE_HOTEL = 1;
    public static final int ORDER_TYPE_TRAIN = 2;

    /**
     * Set by showErrorView to the request that just failed and cleared by showEmptyView; onClick
     * posts it only when it is non-null.
     */
    private Runnable mRetryTask;
    /**
     * Delays retry tasks. onDestroy removes everything still pending on it, so a queued retry does
     * not run after the fragment is destroyed.
     */
    private Handler mHandler = new Handler();

    Context context;
    RecyclerView mRecyclerView;
    FlightOrderAdapter flightOrderAdapter;
    HotelOrderAdapter hotelAdapter;
    TrainOrderAdapter trainOrderAdapter;

    View mLoadingView;
    View mErrorLayout;
    TextView mErrorText;
    TextView mRetryText;
    ProgressBar loadingImg;
    SwipeRefreshLayout swipeRefreshLayout;

    int type;

    /**
     * Starts true, so the scroll listener cannot request a page before the first response arrives.
     * Each fetch sets it true; a successful page while an activity is attached, or a failure, sets
     * it false. On an empty first page it stays true, which, together with hasMoreItems being
     * false, keeps paging stopped.
     */
    boolean isLoading = true;
    boolean hasMoreItems = false;
    /**
     * The 1-based page that the next request sends. Each fetch method reads it when it builds the
     * request, so callers must change it before calling.
     */
    int pageIndex = 1;

    @Override
    public void onClick(View v) {

        // Only the retry text has this fragment as its click listener. The loading overlay appears
        // at once and the stored request runs 600 ms later; after showEmptyView has cleared the
        // task, clicks do nothing.
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.order_list_fragment, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        // Must remain a LinearLayoutManager, because onScrolled casts the layout manager to that
        // type.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));

        // 监听是否滚动到底部
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lvip = llm.findLastVisibleItemPosition();

                // A fetch starts only when no request is in flight, the last response said more
                // pages exist, and the last visible position is the final item. For example, with
                // 20 rows loaded, position 19 coming into view requests page 2.
                if (!isLoading && hasMoreItems && lvip == llm.getItemCount() - 1) {

                    // Incremented before the call, because the fetch methods copy pageIndex into
                    // their requests; a failed page decrements it again.
                    pageIndex++;
                    if (type == ORDER_TYPE_FLIGHT) {
                        getFlightOrderList();
                    } else if (type == ORDER_TYPE_HOTEL) {
                        getHotelOrder();
                    } else {
                        getTrainOrders();
                    }
                }
            }
        });

        mLoadingView = view.findViewById(R.id.loading_layout);
        mErrorLayout = view.findViewById(R.id.error_layout);
        mErrorText = (TextView) view.findViewById(R.id.error_text);
        mRetryText = (TextView) view.findViewById(R.id.retry_text);
        // The retry text is the only view wired to onClick.
        mRetryText.setOnClickListener(this);
        loadingImg = (ProgressBar) view.findViewById(R.id.progress_wheel);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the host to be UserOrderListActivity, or a ClassCastException is
        // thrown. With no activity attached, nothing is set up and no adapter exists.
        UserOrderListActivity activity = (UserOrderListActivity) getActivity();
        if (activity != null) {

            // The loading overlay covers the list until a success callback calls showListView, or
            // an error or empty callback replaces it.
            showLoadingView();

            switch (type) {
                case ORDER_TYPE_FLIGHT:
                    flightOrderAdapter = new FlightOrderAdapter(this, getActivity().getApplicationContext());
                    flightOrderAdapter.setOnClickItemListener(new FlightOrderAdapter.OnClickItemListener() {
                        @Override
                        public void setOnClickItem(FlightOrderModel model) {
                            Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                            intent.putExtra("data", model);
                            // Request code 1 is the one onActivityResult checks, so a detail
                            // screen that returns result 100 reloads the list.
                            OrderListFragment.this.startActivityForResult(intent, 1);
                        }
                    });
                    mRecyclerView.setAdapter(flightOrderAdapter);
                    getFlightOrderList();
                    break;
                case ORDER_TYPE_HOTEL:
                    hotelAdapter = new HotelOrderAdapter(this, getActivity().getApplicationContext());
                    hotelAdapter.setOnClickItemListener(new HotelOrderAdapter.OnClickItemListener() {
                        @Override
                        public void setOnClickItem(HotelOrderModel model) {
                            Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                            // The cast selects the Serializable overload of putExtra. The flight
                            // and train models are passed without a cast, so their declared types
                            // choose the overload.
                            intent.putExtra("data", (Serializable) model);
                            OrderListFragment.this.startActivityForResult(intent, 1);
                        }
                    });
                    mRecyclerView.setAdapter(hotelAdapter);
                    getHotelOrder();
                    break;
                case ORDER_TYPE_TRAIN:
                    trainOrderAdapter = new TrainOrderAdapter(this, getActivity().getApplicationContext());
                    trainOrderAdapter.setOnClickItemListener(new TrainOrderAdapter.OnClickItemListener() {
                        @Override
                        public void setOnClickItem(TrainOrderItemViewModel model) {
                            Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                            intent.putExtra("data", model);
                            OrderListFragment.this.startActivityForResult(intent, 1);
                        }
                    });
                    mRecyclerView.setAdapter(trainOrderAdapter);
                    getTrainOrders();
                    break;
            }

            // A pull resets paging to page 1, then clears and notifies the adapter so the old rows
            // disappear before the new data arrives. The refresh spinner stays up until a callback
            // turns it off, and the loading overlay is not shown.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    pageIndex = 1;
                    switch (type) {
                        case ORDER_TYPE_FLIGHT:
                            flightOrderAdapter.clear();
                            flightOrderAdapter.notifyDataSetChanged();
                            getFlightOrderList();
                            break;
                        case ORDER_TYPE_HOTEL:
                            hotelAdapter.clear();
                            hotelAdapter.notifyDataSetChanged();
                            getHotelOrder();
                            break;
                        case ORDER_TYPE_TRAIN:
                            trainOrderAdapter.clear();
                            trainOrderAdapter.notifyDataSetChanged();
                            getTrainOrders();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the screen started with request code 1 (a detail or guarantee screen)
        // finishes with result code 100.
        if (requestCode == 1 && resultCode == 100) {
            reloadData();
        }
    }

    public void setType(int type) {
        // Nothing else assigns type, so this must be called before onViewCreated, where the switch
        // on type creates the adapter and starts the first fetch.
        this.type = type;
    }

    /**
     * Unlike pull-to-refresh, this shows the loading overlay and clears the adapter without
     * notifying it; the success callback notifies it once page 1 has been set. It needs the
     * adapter for the current type, so it works only after onViewCreated has built that adapter.
     */
    public void reloadData() {
        showLoadingView();
        pageIndex = 1;
        if (type == ORDER_TYPE_FLIGHT) {
            flightOrderAdapter.clear();
            getFlightOrderList();
        } else if (type == ORDER_TYPE_HOTEL) {
            hotelAdapter.clear();
            getHotelOrder();
        } else {
            trainOrderAdapter.clear();
            getTrainOrders();
        }
    }

    private void showListView() {
        // The RecyclerView itself is never hidden; the three view-state helpers only toggle the
        // loading and error overlays that sit over it.
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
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
     * The three known codes each choose a fixed message and icon, and any other code shows msg, or
     * a default text when msg is empty. All callers pass a msg that already falls back to a
     * type-specific string resource, so the default applies only when that resource is empty.
     */
    private void showErrorView(int code, String msg, Runnable task) {
        showLoadingErrorView();
        switch (code) {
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

                String error;
                if (StringUtils.isEmpty(msg)) {
                    error = "获取数据失败";
                } else {
                    error = msg;
                }
                mErrorText.setText(error);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);

        }// end of switch
        // The colors are set again on every call because showEmptyView styles the same TextView
        // differently.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Keeps only the latest failing request, so a retry repeats that request with the
        // pageIndex current at the moment it runs.
        mRetryTask = task;

    }

    private void showEmptyView(String msg) {
        showLoadingErrorView();
        // The empty state has no retry text, and it clears the task, so a stale retry cannot run
        // from here.
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(msg);
        mRetryTask = null;
    }

    private void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    private void getFlightOrderList() {
        // If there is no cached user info, the method returns before any request is made. In that
        // case isLoading stays true and the loading overlay stays visible.
        isLoading = true;

        GetFlightOrderListRequest request = new GetFlightOrderListRequest();

        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (userInfoResponse != null) {
            request.uId = userInfoResponse.uid;
            request.corpId = userInfoResponse.corpID;
        } else {
            return;
        }
        request.pageIndex = pageIndex;
        // The page size is 20, the same as the hotel and train requests.
        request.pageCount = 20;
        request.isNotTravel = false;
        FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse response) {
                // The response can arrive after the fragment has been detached; getString and
                // getResources need an attached fragment, so the whole callback is skipped then.
                if (OrderListFragment.this.isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);

                    // Only an empty first page counts as "no orders". An empty later page goes to
                    // the else branch and simply ends paging.
                    if (pageIndex == 1 && response.orderData.orderLists.size() == 0) {
                        setHasMoreItems(false);
                        showEmptyView(getString(R.string.no_flight_order));
                    } else {
                        // More pages are assumed while response.pages differs from the requested
                        // page and the page had rows. For example, with pages = 3, pages 1 and 2
                        // enable paging and page 3 disables it.
                        if (response.pages != pageIndex && response.orderData.orderLists.size() != 0) {
                            hasMoreItems = true;
                            flightOrderAdapter.setHasMoreData(true);

                        } else {
                            hasMoreItems = false;
                            flightOrderAdapter.setHasMoreData(false);
                        }

                        if (OrderListFragment.this.getActivity() != null) {
                            // The models are filled in place before they reach the adapter. Page 1
                            // replaces the adapter data and later pages are appended.
                            processFlightOrder(getActivity(), response.orderData.orderLists);

                            if (pageIndex == 1) {
                                flightOrderAdapter.setData(response.orderData.orderLists);
                            } else {
                                flightOrderAdapter.addData(response.orderData.orderLists);
                            }
                            flightOrderAdapter.notifyDataSetChanged();
                            showListView();
                            isLoading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (OrderListFragment.this.isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Only RequestErrorThrowable shows the error view. Any other throwable only
                    // turns off the spinner and resets the paging state, leaving whichever overlay
                    // was already visible.
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable)
                                throwable;
                        String errorMsg = requestErrorThrowable.getMessage();
                        int errorCode = requestErrorThrowable.getErrorCode();
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = getString(R.string.get_flight_order_failed);
                        }
                        showErrorView(errorCode, errorMsg, new Runnable() {

                            @Override
                            public void run() {
                                getFlightOrderList();

                            }
                        });
                    }
                    // Rolls back the increment from onScrolled, so the next scroll to the bottom
                    // asks for the failed page again. Page 1 is never decremented below 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    isLoading = false;
                    // This path disables paging for every kind of throwable, not only
                    // RequestErrorThrowable.
                    setHasMoreItems(false);
                }
            }
        });
    }


    private void getHotelOrder() {

        isLoading = true;
        GetHotelOrdersRequest request = new GetHotelOrdersRequest();
        // The hotel request carries only paging values and does not need the cached user info that
        // the flight request checks for.
        request.page = pageIndex;
        request.pageSize = 20;
        HotelBussinessHelper.getHotelOrders(request).subscribe(new Action1<GetHotelOrdersResponse>() {
            @Override
            public void call(GetHotelOrdersResponse getHotelOrdersResponse) {
                if (OrderListFragment.this.isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (pageIndex == 1 && getHotelOrdersResponse.data.size() == 0) {
                        setHasMoreItems(false);
                        showEmptyView(getString(R.string.no_hotel_order));
                    } else {
                        // The same more-pages rule as flights, except that the total page count
                        // comes from totalPage.
                        if (getHotelOrdersResponse.totalPage != pageIndex && getHotelOrdersResponse.data.size() != 0) {
                            hasMoreItems = true;
                            hotelAdapter.setHasMoreData(true);
                        } else {
                            hasMoreItems = false;
                            hotelAdapter.setHasMoreData(false);
                        }
                        if (OrderListFragment.this.getActivity() != null) {
                            if (pageIndex == 1) {
                                hotelAdapter.setData(getHotelOrdersResponse.data);
                            } else {
                                hotelAdapter.addData(getHotelOrdersResponse.data);
                            }
                            hotelAdapter.notifyDataSetChanged();
                            showListView();

                            isLoading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (OrderListFragment.this.isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Here the rollback and the isLoading reset happen before the error check, but
                    // paging is disabled only inside the RequestErrorThrowable branch.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    isLoading = false;
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        String errorMsg;
                        if (StringUtils.isEmpty(error.getMessage())) {
                            errorMsg = getString(R.string.get_hotel_order_failed);
                        } else {
                            errorMsg = error.getMessage();
                        }
                        setHasMoreItems(false);
                        showErrorView(error.getErrorCode(), errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                getHotelOrder();
                            }
                        });
                    }
                }
            }
        });
    }

    private void getTrainOrders() {
        isLoading = true;

        GetTrainOrdersRequest request = new GetTrainOrdersRequest();
        request.page = pageIndex;
        request.pageSize = 20;
        request.startDate = "";
        request.endDate = "";
        request.Id = "";
        request.payStatus = "";
        // Every filter field is set to an empty string, and only page and pageSize vary between
        // calls.
        request.status = "";

        TrainBusinessHelper.queryTrainOrders(request).subscribe(new Action1<GetTrainOrdersResponse>() {
            @Override
            public void call(GetTrainOrdersResponse response) {
                if (OrderListFragment.this.isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);

                    if (pageIndex == 1 && response.items.size() == 0) {
                        setHasMoreItems(false);
                        showEmptyView(getString(R.string.no_train_order));
                    } else {
                        if (response.pages != pageIndex && response.items.size() != 0) {
                            hasMoreItems = true;
                            trainOrderAdapter.setHasMoreData(true);
                        } else {
                            hasMoreItems = false;
                            trainOrderAdapter.setHasMoreData(false);
                        }

                        if (OrderListFragment.this.getActivity() != null) {
                            // processTrainOrders both converts the items and sets or appends them.
                            // It returns early on an empty list, so an empty later page leaves the
                            // adapter untouched.
                            processTrainOrders(response.items);
                            showListView();
                            isLoading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (OrderListFragment.this.isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // The same rollback as the other types, so a later scroll retries the page
                    // that failed.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    isLoading = false;
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        String errorMsg;
                        if (StringUtils.isEmpty(error.getMessage())) {
                            errorMsg = getString(R.string.get_train_order_failed);
                        } else {
                            errorMsg = error.getMessage();
                        }
                        // As for hotels, paging is disabled only when the failure is a
                        // RequestErrorThrowable.
                        setHasMoreItems(false);
                        showErrorView(error.getErrorCode(), errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                getTrainOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    private void processTrainOrders(List<TrainOrderItemModel> orderLists) {

        // A null or empty list changes nothing, not even the notification, so the rows already
        // shown stay on screen.
        if (orderLists == null || orderLists.size() == 0) {
            return;
        }

        ArrayList<TrainOrderItemViewModel> viewModelList = trainOrderViewModels(getActivity(), orderLists);

        // Page 1 replaces the adapter contents and later pages are appended, as the flight and
        // hotel callbacks do directly.
        if (pageIndex == 1) {
            trainOrderAdapter.setData(viewModelList);
        } else {
            trainOrderAdapter.addData(viewModelList);
        }
        trainOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Train orders as their rows and detail screen show them.
     */
    public static ArrayList<TrainOrderItemViewModel> trainOrderViewModels(Context context, List<TrainOrderItemModel> orderLists) {
        // Builds a new view model for each order and leaves the input models unchanged. Every
        // order must carry a createTime and at least one ticket with departDate and arriveDate in
        // which a number sits between "(" and ")"; otherwise substring, parseLong or get(0) throws
        // and the whole conversion fails.
        ArrayList<TrainOrderItemViewModel> viewModelList = new ArrayList<TrainOrderItemViewModel>();

        PrettyTime p;
        // The relative "time ago" text is worded in English when the language check passes, and in
        // Chinese otherwise.
        if (CommonHelper.isEnlishLanuage(context)) {
            p = new PrettyTime(Locale.ENGLISH);
        } else {
            p = new PrettyTime(Locale.CHINESE);
        }

        for (TrainOrderItemModel order : orderLists) {

            TrainOrderItemViewModel itemViewModel = new TrainOrderItemViewModel();
            itemViewModel.trainProvider = order.trainProvider;
            itemViewModel.id = order.Id;
            itemViewModel.contactName = order.contactName;
            itemViewModel.contactMobile = order.contactMobile;
            itemViewModel.status = order.status;
            itemViewModel.payStatus = order.payStatus;
            itemViewModel.paySerialId = order.paySerialId;
            itemViewModel.amount = order.amount;
            itemViewModel.payString = order.payString;
            itemViewModel.corpServiceFee = order.corpServiceFee;
            itemViewModel.ExpensesType = order.expensesType;

            // Takes the text between the first "(" and the first ")" as epoch milliseconds. For
            // example, "(123456)" gives 123456. Any other character in that span makes parseLong
            // throw.
            String dateString = order.createTime.substring(order.createTime.indexOf("(") + 1, order.createTime.indexOf(")"));
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);

            // The same instant is stored twice: as an absolute date and time in createDate, and as
            // relative wording in createTime.
            itemViewModel.createDate = DateUtils.formatDateWithTime(createDate);
            itemViewModel.createTime = p.format(createDate);

            // Only the first ticket supplies the seat, train and route fields; any further tickets
            // are not read.
            TrainOrderTicketModel ticket = order.tickets.get(0);
            itemViewModel.seatName = ticket.orgSeatName;
            itemViewModel.trainNumber = ticket.trainNumber;
            itemViewModel.ticketQuatity = ticket.ticketQuatity;
            itemViewModel.ticketPrice = ticket.ticketOrgUnitPrice;
            itemViewModel.fromStation = ticket.fromStation;
            itemViewModel.toStation = ticket.toStation;
            itemViewModel.rcCode = ticket.rcCode;

            String departYearMonth = ticket.departDate.substring(ticket.departDate.indexOf("(") + 1,
                    ticket.departDate.indexOf(")"));
            // The departure instant is turned into a string, parsed back into a Date and then
            // formatted again, so departDate uses formatDate's form whatever form getDateFromLong2
            // produces.
            String realDepartDate = DateUtils.getDateFromLong2(Long.parseLong(departYearMonth));

            Date date = DateUtils.dateFromString(realDepartDate);
            itemViewModel.departDate = DateUtils.formatDate(date);

            String arriveYearMonth = ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1,
                    ticket.arriveDate.indexOf(")"));
            String realArriveDate = DateUtils.getDateFromLong2(Long.parseLong(arriveYearMonth));

            date = DateUtils.dateFromString(realArriveDate);
            // The arrival date goes through the same string round trip as the departure date and
            // reuses the date variable.
            itemViewModel.arriveDate = DateUtils.formatDate(date);

            itemViewModel.departTime = ticket.departTime;
            itemViewModel.arriveTime = ticket.arriveTime;

            itemViewModel.passengers = order.passengers;
            itemViewModel.serverFee = order.serverFee;
            viewModelList.add(itemViewModel);
        }
        return viewModelList;
    }

    /**
     * Gives flight orders the display fields their rows and detail screen show.
     */
    public static void processFlightOrder(Context context, ArrayList<FlightOrderModel> orderLists) {

        // Fills display fields on each model in place and returns nothing, so the list that was
        // passed in is the one the adapter shows. Each order needs at least one flight, and only
        // flights.get(0) is read.
        PrettyTime p;
        if (CommonHelper.isEnlishLanuage(context)) {
            p = new PrettyTime(Locale.ENGLISH);
        } else {
            p = new PrettyTime(Locale.CHINESE);
        }

        for (FlightOrderModel orderModel : orderLists) {

            OrderFlightModel orderFlightModel = orderModel.flights.get(0);

            // The logo resource and airline name both come from the first segment's airline code.
            orderModel.airlogoResId = FlightHelper.getAirLineLogoByCode(orderFlightModel.airLineCode);
            orderModel.airLineName = FlightHelper.getAirLineName(orderFlightModel.airLineCode);
            // 日期与时间以空格分隔
            String[] dateTime = orderFlightModel.takeOffTime.split(" ");
            orderModel.takeOffDate = dateTime[0];
            orderModel.takeOffTime = dateTime[1];

            String[] arriveDateTime = orderFlightModel.arriveTime.split(" ");
            orderModel.arriveDate = arriveDateTime[0];
            orderModel.arriveTime = arriveDateTime[1];

            orderModel.dAirPortName = StringUtils.shortAirPortName(orderFlightModel.dPortName);
            orderModel.aAirPortName = StringUtils.shortAirPortName(orderFlightModel.aPortName);

            // The same parenthesis parse as for train orders: the digits between "(" and ")" are
            // read as epoch milliseconds.
            String dateString = orderModel.createTime.substring(orderModel.createTime.indexOf("(") + 1, orderModel.createTime.indexOf(")"));
            long time = Long.parseLong(dateString);
            orderModel.orderDate = DateUtils.getDateFromLong2(time);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            // orderDate holds the absolute form and orderDateStr the relative wording, both taken
            // from the same milliseconds value.
            orderModel.orderDateStr = p.format(cal);

            String flightClass = orderFlightModel.flightClass;
            // The class code is compared without regard to case, so "y" and "Y" both map to the
            // coach string. Unknown codes give an empty name, and a null code throws.
            if (flightClass.equalsIgnoreCase("Y")) {
                orderModel.className = context.getString(R.string.coach_class);
            } else if (flightClass.equalsIgnoreCase("F")) {
                orderModel.className = context.getString(R.string.first_class_cabin);
            } else if (flightClass.equalsIgnoreCase("C")) {
                orderModel.className = context.getString(R.string.business_class);
            } else {
                orderModel.className = "";
            }
        }
    }

    public void toGuaranteePage(HotelOrderModel hotelOrderModel) {
        // Called from outside this class and public; it passes the hotel order's fields as
        // separate extras rather than the model itself.
        Intent guaranteeIntent = new Intent(getActivity(),
                HotelGuaranteeActivity.class);

        guaranteeIntent.putExtra("orderID", hotelOrderModel.orderID);
        guaranteeIntent.putExtra("hotelName", hotelOrderModel.hotelName);
        guaranteeIntent.putExtra("roomType", hotelOrderModel.roomTypeName);
        guaranteeIntent.putExtra("roomNumber", hotelOrderModel.roomNumber);
        guaranteeIntent.putExtra("comeDate", hotelOrderModel.comeDate);
        guaranteeIntent.putExtra("leaveDate", hotelOrderModel.leaveDate);
        guaranteeIntent.putExtra("amount", hotelOrderModel.amount);
        guaranteeIntent.putExtra("servicePrice", hotelOrderModel.servicePrice);
        // Uses request code 1 like the detail screens, so a result of 100 from the guarantee
        // screen also reloads the list.
        startActivityForResult(guaranteeIntent, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message, including a retry still waiting out its
        // 600 ms delay.
        mHandler.removeCallbacksAndMessages(null);
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        // Registers the destroyed fragment with LeakCanary's RefWatcher so it reports if the
        // fragment stays reachable.
        refWatcher.watch(this);
    }

}
