/*
 * Lists the cached user's taxi orders with pay status 0, five per page, loading the next page when
 * the list is scrolled to its end. A pull-to-refresh, a detail-screen result or reloadData starts
 * again from page 1. getTaxiOrder builds a signed OrderListRequest from pageIndex and the user's
 * phone. Its success callback either replaces the adapter data (isFirstPage) or appends to it, and
 * updates the isLoading and hasMoreItems flags that gate the next scroll load. Errors and an empty
 * first page replace the list with an error layout whose retry text reruns mRetryTask. setData
 * must supply the hosting activity before an order's pay dialog is opened.
 */
package com.solrorix.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.encrypt.MD5;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.alipay.Base64;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.taxi.OrderListRequest;
import com.solrorix.android.business.taxi.OrderListResponse;
import com.solrorix.android.business.taxi.TaxiOrderModel;
import com.solrorix.android.helper.URLHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.manager.PayManager;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.taxi.help.TaxiBusinessHelper;
import com.solrorix.android.user.activity.TaxiOrderDetailActivity;
import com.solrorix.android.user.activity.UserOrderListActivity;
import com.solrorix.android.user.adapter.TaxiOrderListAdapter;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;
import com.squareup.leakcanary.RefWatcher;

import rx.Subscription;
import rx.functions.Action1;

public class TaxiOrderListFragment extends Fragment implements View.OnClickListener {
    RecyclerView mListView;
    MyLayoutManager myLayoutManager;
    View mLoadingView;
    View mErrorLayout;
    TextView mErrorText;
    TextView mRetryText;
    Runnable mRetryTask;
    ProgressBar loadingImg;
    SwipeRefreshLayout swipeRefreshLayout;
    TaxiOrderListAdapter taxiOrderListAdapter;
    /**
     * Starts true, so scrolling cannot request page 2 before the first response arrives. It is
     * cleared only by a success response that is not an empty first page.
     */
    boolean isLoading = true;
    /**
     * Kept in step with the adapter through setHasMoreItems; once false, the scroll listener stops
     * requesting pages.
     */
    boolean hasMoreItems = true;
    /**
     * One-based page number that is sent in the request and folded into the signature string. The
     * scroll listener raises it, and each reload path sets it back to 1.
     */
    int pageIndex = 1;
    /**
     * Tells the success callback to replace the adapter's data and attach the adapter, instead of
     * appending; it is reset together with pageIndex.
     */
    boolean isFirstPage = true;
    Context context;
    /**
     * Used only for delayed retry posts, all of which onDestroy removes.
     */
    Handler mHandler = new Handler();
    UserOrderListActivity activity;
    UserInfoResponse userInfo;
    Subscription taxiOrderSubscription;

    @Override
    public void onClick(View view) {
        // Only the retry text uses this listener. showEmptyView sets mRetryTask to null, so a tap
        // on the empty view does nothing. Otherwise the retry runs 600 ms after the loading view
        // is shown.
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }

    /**
     * activity is needed for its FragmentManager in showSelectPayTypeDialog; context is only
     * stored.
     */
    public void setData(UserOrderListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_order_list_layout, null);
        mListView = (RecyclerView) view.findViewById(R.id.taxi_list);
        myLayoutManager = new MyLayoutManager(getActivity());
        mListView.setLayoutManager(myLayoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItem = myLayoutManager.getItemCount();
                // Example: with 5 rows loaded, lastItem 4 >= 5 - 1 on a downward scroll (dy > 0)
                // requests page 2. Setting isLoading first stops later scroll events from sending
                // a second request before the reply.
                if (!isLoading && hasMoreItems && lastItem >= totalItem - 1 && dy > 0) {
                    pageIndex++;
                    isLoading = true;
                    getTaxiOrder();
                }
            }
        });
        taxiOrderListAdapter = new TaxiOrderListAdapter(this, getActivity());
        taxiOrderListAdapter.setOnEditDoneListener(new TaxiOrderListAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(TaxiOrderModel taxiOrderModel) {
                Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                intent.putExtra("data", taxiOrderModel);
                // Request code 1 is matched in onActivityResult, where result code 100 reloads the
                // list from page 1.
                startActivityForResult(intent, 1);
            }
        });

        taxiOrderListAdapter.setOnConfirmedListener(new TaxiOrderListAdapter.OnConfirmedListener() {
            @Override
            public void onConfirmed(TaxiOrderModel taxiOrderModel) {
                showSelectPayTypeDialog(taxiOrderModel);
            }
        });

        mLoadingView = view.findViewById(R.id.loading_layout);
        mErrorLayout = view.findViewById(R.id.error_layout);
        mErrorText = (TextView) view.findViewById(R.id.error_text);
        mRetryText = (TextView) view.findViewById(R.id.retry_text);
        mRetryText.setOnClickListener(this);
        loadingImg = (ProgressBar) view.findViewById(R.id.progress_wheel);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    private void showSelectPayTypeDialog(final TaxiOrderModel taxiOrder) {
        // A new PayManager is made for each dialog, so its success listener only reports the
        // payment for this order.
        final PayManager payMananger = new PayManager(getActivity(), -1);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean paySuccess) {
                String msg;
                if (paySuccess) {
                    msg = "支付成功";
                } else {
                    msg = "支付失败";
                }
                // Shows a fixed message that depends on paySuccess.
                ViewHelper.buildNoTitleTextDialog(getActivity(), msg).show();
            }
        });
        ViewHelper.showSelectPayTypeDialog(activity.getFragmentManager(), false, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int selectedItemPosition, String clickedItemText) {
                // Position 1 pays through the union-pay path with paySerialId, and position 2
                // through Alipay with alipayUrl. Any other position does nothing.
                if (selectedItemPosition == 1) {
                    payMananger.doUnionPay(taxiOrder.paySerialId);
                }
                if (selectedItemPosition == 2) {
                    payMananger.doALiPay(taxiOrder.alipayUrl);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The user is read from the cache only here, so getTaxiOrder and its retries use this
        // value until the view is created again.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        showLoadingView();
        getTaxiOrder();
        // The refresh path skips showLoadingView and relies on the swipe indicator, which both
        // request callbacks turn off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taxiOrderListAdapter.clear();
                taxiOrderListAdapter.notifyDataSetChanged();
                pageIndex = 1;
                isFirstPage = true;
                getTaxiOrder();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears through getData() instead of clear(), then resets paging like reloadData.
        if (requestCode == 1 && resultCode == 100) {
            showLoadingView();
            pageIndex = 1;
            isFirstPage = true;
            taxiOrderListAdapter.getData().clear();
            taxiOrderListAdapter.notifyDataSetChanged();
            getTaxiOrder();
        }
    }

    /**
     * Resets pageIndex and isFirstPage, like a refresh, so the next response replaces the list.
     */
    public void reloadData() {
        showLoadingView();
        pageIndex = 1;
        isFirstPage = true;
        taxiOrderListAdapter.clear();
        taxiOrderListAdapter.notifyDataSetChanged();
        getTaxiOrder();
    }

    public void getTaxiOrder() {
        // Without a phone number no request is sent. The retry calls this method again with the
        // same cached userInfo.
        if (userInfo == null || userInfo.mobile == null || userInfo.mobile.equals("")) {
            showErrorView(-1, getString(R.string.taxi_phone_error), new Runnable() {
                @Override
                public void run() {
                    getTaxiOrder();
                }
            }, false);
            return;
        }

        // The signature input repeats the request fields (appkey, pay status 0, page index, page
        // size 5, phone) after TAXI_SERCRET. It must change whenever those fields change, or the
        // signature no longer matches the request.
        String str = URLHelper.getInstance().TAXI_SERCRET + "&appkey=solberio&order_pay_status=0&page_index=" + pageIndex + "&page_size=5&tp_customer_phone=" + userInfo.mobile;
        OrderListRequest orderListRequest = new OrderListRequest();
        orderListRequest.tpCustomerPhone = userInfo.mobile;
        orderListRequest.orderPayStatus = 0;
        orderListRequest.pageIndex = pageIndex;
        orderListRequest.pageSize = 5;
        // The bytes of str go through MD5.a, and the bytes of that result are Base64-encoded into
        // sig.
        orderListRequest.sig = Base64.encode(MD5.a(str.getBytes()).getBytes());

        taxiOrderSubscription = TaxiBusinessHelper.queryTaxiOrderList(orderListRequest).subscribe(new Action1<OrderListResponse>() {
            @Override
            public void call(OrderListResponse orderListResponse) {
                swipeRefreshLayout.setRefreshing(false);
                // Only an empty first page shows the empty view. An empty later page falls through
                // and just sets hasMoreItems to false.
                if (pageIndex == 1 && orderListResponse.zcOrderListModel.items.size() == 0) {
                    showEmptyView(getString(R.string.no_taxi_order), false);
                    setHasMoreItems(false);
                } else {
                    // Example: pages 3 at pageIndex 2 keeps paging on, and pageIndex 3 turns it
                    // off. An empty page also turns it off even if pages differs.
                    if (orderListResponse.zcOrderListModel.pages != pageIndex && orderListResponse.zcOrderListModel.items.size() != 0) {
                        setHasMoreItems(true);
                    } else {
                        setHasMoreItems(false);
                    }
                    if (isFirstPage) {
                        isFirstPage = false;
                        taxiOrderListAdapter.setData(orderListResponse.zcOrderListModel.items, true);
                        mListView.setAdapter(taxiOrderListAdapter);
                        taxiOrderListAdapter.notifyDataSetChanged();
                        showListView();
                    } else {
                        // On later pages the adapter's last row is removed before the new items
                        // are appended with setData(..., false).
                        taxiOrderListAdapter.notifyItemRemoved(taxiOrderListAdapter.getItemCount() - 1);
                        taxiOrderListAdapter.removePositon(taxiOrderListAdapter.getItemCount() - 1);
                        taxiOrderListAdapter.setData(orderListResponse.zcOrderListModel.items, false);
                        taxiOrderListAdapter.notifyDataSetChanged();
                    }
                    isLoading = false;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                // Errors that are not RequestErrorThrowable, and those with code 408, only stop
                // the refresh indicator and leave the current view and isLoading as they are.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    if (requestErrorThrowable.getErrorCode() != 408) {
                        showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), new Runnable() {
                            @Override
                            public void run() {
                                getTaxiOrder();
                            }
                        }, false);
                    }
                }
            }
        });
    }

    /**
     * Sets both the fragment flag, which gates scroll loading, and the adapter's flag.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        taxiOrderListAdapter.setHasMoreItems(hasMoreItems);
    }

    private void showListView() {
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
     * Codes 2449, 2450 and 2451 replace errorMsg with fixed text and an icon of their own. Any
     * other code shows the given message, or a fixed fallback text when it is empty.
     * showRefreshButton is not read.
     */
    private void showErrorView(int errorCode, String errorMsg, Runnable retryTask, boolean showRefreshButton) {
        showLoadingErrorView();
        switch (errorCode) {
            case 2449:
                errorMsg = "无网络链接,请检查网络设置";
                mErrorText.setText(errorMsg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                errorMsg = "连接超时,请检查网络或重试";
                mErrorText.setText(errorMsg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                errorMsg = "获取数据失败";
                mErrorText.setText(errorMsg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "获取数据失败";
                }
                mErrorText.setText(errorMsg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Stored for onClick, which shows the loading view and runs this task after a 600 ms
        // delay.
        mRetryTask = retryTask;
    }

    /**
     * Hides the retry text and clears mRetryTask, so the empty state cannot be retried by tapping;
     * showClickAction is not read.
     */
    private void showEmptyView(String messsage, boolean showClickAction) {
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(messsage);
        mRetryTask = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending retry posts and ends the request subscription, so neither callback runs
        // against this fragment's views after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (taxiOrderSubscription != null) {
            taxiOrderSubscription.unsubscribe();
        }

        // LeakCanary
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
