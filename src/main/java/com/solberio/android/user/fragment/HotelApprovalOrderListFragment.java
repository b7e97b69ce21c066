/*
 * Shows a paged list of approval orders in a RecyclerView, with loading, error and empty states
 * drawn over it. onCreateView binds the views and sets up the adapter, scroll listener and
 * swipe-refresh listener, then calls refresh, which shows the loading view and runs loadOrders for
 * page 1. When the last item becomes fully visible, the scroll listener appends a null footer item
 * and calls loadMore for the next page on the same shared request. Errors swap in the error layout
 * and store a Runnable that the retry text replays. Opening a detail uses request code 200, and a
 * result of 100 clears and reloads the list.
 */
package com.solberio.android.user.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.solberio.android.R;
import com.solberio.android.business.account.ApprovalDTO;
import com.solberio.android.business.account.ApprovalListRequest;
import com.solberio.android.business.account.ApprovalListResponse;
import com.solberio.android.business.account.UserInfoResponse;
import com.solberio.android.business.flight.FlightListRequest;
import com.solberio.android.business.flight.FlightListResponse;
import com.solberio.android.common.api.ApiService;
import com.solberio.android.flight.api.FlightApi;
import com.solberio.android.helper.DialogHelper;
import com.solberio.android.manager.UserInfoManager;
import com.solberio.android.user.activity.ApprovalDetailActivity;
import com.solberio.android.user.activity.HotelApprovalDetailActivity;
import com.solberio.android.user.adapter.ApprovalOrderAdapter;
import com.solberio.android.user.data.ApprovalCache;
import com.solberio.android.util.StringUtils;
import com.solberio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelApprovalOrderListFragment extends Fragment {

    /**
     * Created with the fragment; retry posts its delayed action through it.
     */
    private Handler handler = new Handler();

    /**
     * Shared by loadOrders and loadMore so the next page reuses the uid and page size; loadMore
     * increments page in place.
     */
    ApprovalListRequest orderListRequest;
    ArrayList<String> rejectReasons;

    String rejectReason;
    MyLayoutManager layoutManager;
    ApprovalOrderAdapter adapter;

    /**
     * The scroll listener sets isLoading after a load-more starts, and the response callbacks
     * clear it, so scrolling cannot start a second page request while one is pending.
     */
    boolean isLoading = false;
    boolean isRefreshing = false;
    boolean isFirstLoad = true;
    /**
     * When false, the scroll listener stops requesting pages; onOrdersLoaded sets it back to true.
     */
    boolean hasMore = true;
    boolean isDetailOpen = false;
    ApprovalDTO selectedApproval;

    ApprovalCache approvalDataHelper;

    @Bind(R.id.list_view)
    RecyclerView mRecycleListView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;

    /**
     * Set by showErrorWithRetry and cleared by showEmpty; retry does nothing while it is null.
     */
    private Runnable retryAction;

    /**
     * Holds only the first-page request, so onDestroyView unsubscribes just that one.
     */
    private Subscription loadSubscription;


    /**
     * Shows the loading view and runs the stored action after 600 ms; with no stored action the
     * tap is ignored and the error layout stays.
     */
    @OnClick(R.id.retry_text)
    public void retry() {

        if (retryAction != null) {
            showLoading();
            handler.postDelayed(retryAction, 600);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without a parent, so layout parameters from the container are not
        // applied to the layout's root.
        View view = inflater.inflate(R.layout.approval_order_list_layout, null);
        ButterKnife.bind(this, view);

        showLoading();
        approvalDataHelper = new ApprovalCache();

        layoutManager = new MyLayoutManager(getActivity());
        mRecycleListView.setLayoutManager(layoutManager);
        // Pages are requested only while no load is pending and hasMore is true.
        mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if (isLoading || !hasMore) {
                    return;
                }

                MyLayoutManager mgr = (MyLayoutManager) layoutManager;
                int lastCompletelyVisibleItemPosition = mgr.findLastCompletelyVisibleItemPosition();
                // total is the index of the last item. With 11 items total is 10, so loading
                // starts once position 10 is fully visible. With 10 or fewer items the condition
                // never holds.
                int total = adapter.getItemCount() - 1;
                if (lastCompletelyVisibleItemPosition == total && total >= 10) {
                    // A null footer item is added at position total + 1 before the request, and
                    // loadMore removes the last item when its page arrives.
                    adapter.addItem(null);
                    adapter.notifyItemInserted(total + 1);
                    loadMore();
                    // Blocks further triggers from scrolling until a response callback clears it.
                    isLoading = true;
                }

            }
        });

        adapter = new ApprovalOrderAdapter(getActivity());
        // Gives the adapter a reference to this fragment.
        adapter.setCallback(this);

        // The swipe spinner is stopped at once and the list emptied; the fragment's own loading
        // view, shown by refresh, indicates progress instead.
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                mLayoutSwipeRefresh.setRefreshing(false);
                adapter.clear();
                adapter.notifyDataSetChanged();
                refresh();
            }
        });
        mRecycleListView.setAdapter(adapter);
        refresh();

        Bus.a().a(this);

        return view;
    }


    /**
     * The home item is consumed with no further action; all other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }







    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is the request code openDetail uses. The adapter is emptied before refresh so the
        // page-1 reload starts from an empty list.
        if (requestCode == 200 && resultCode == 100) {
            // 详情页返回结果100时刷新列表
            adapter.clear();
            adapter.notifyDataSetChanged();
            refresh();
        }

    }


    /**
     * Builds a new page-1 request for 10 items for the current user and subscribes to it. If no
     * user info is stored it returns at once and the loading view shown by the caller stays up.
     */
    final void loadOrders() {
        UserInfoResponse userInfo = UserInfoManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (userInfo == null) {
            return;
        }
        orderListRequest = new ApprovalListRequest();
        orderListRequest.uid = userInfo.uid;
        orderListRequest.page = 1;
        orderListRequest.pageSize = 10;

        loadSubscription = ApiService.getApprovalList(orderListRequest)
                .subscribe(
                        new Action1<ApprovalListResponse>() {
                            @Override
                            public void call(final ApprovalListResponse response) {
                                // Status 501 returns before the flags are cleared, status 1 goes
                                // to onOrdersLoaded, and any other code shows an error whose retry
                                // reruns loadOrders.
                                if (response.statusCode == 501) {
                                    return;
                                }
                                isLoading = false;
                                isRefreshing = false;
                                if (response.statusCode == 1) {
                                    onOrdersLoaded(response);
                                    return;
                                }
                                showErrorWithRetry(response.statusCode, response.message, new Runnable() {
                                    @Override
                                    public void run() {
                                        loadOrders();
                                    }
                                });
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                isLoading = false;
                                isRefreshing = false;
                                // Code 0 falls to the default branch of showErrorWithRetry, which
                                // shows the throwable's message or a generic text when that is
                                // empty.
                                showErrorWithRetry(0, throwable.getLocalizedMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        loadOrders();
                                    }
                                });
                            }
                        }
                );
    }


    /**
     * Requires loadOrders to have created orderListRequest. Each call advances the shared page by
     * one, so after the first call the request asks for page 2.
     */
    public void loadMore() {
        orderListRequest.page = orderListRequest.page + 1;
        ApiService.getApprovalList(orderListRequest)
                .subscribe(
                        new Action1<ApprovalListResponse>() {
                            @Override
                            public void call(final ApprovalListResponse response) {
                                if (response.statusCode == 501) {
                                    return;
                                }
                                isLoading = false;
                                isRefreshing = false;
                                if (response.statusCode == 1) {
                                    // The footer is the last item, so its index is getItemCount()
                                    // - 1.
                                    adapter.notifyItemRemoved(adapter.getItemCount() - 1);
                                    adapter.removeItem(adapter.getItemCount() - 1);
                                    adapter.addAll(response.data.list.items);
                                    adapter.notifyDataSetChanged();
                                    // Set false after a page arrives, so the scroll listener stops
                                    // until onOrdersLoaded sets it true again.
                                    hasMore = false;
                                } else {
                                    Toast.makeText(getActivity(), "获取列表失败.", Toast.LENGTH_SHORT);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                isLoading = false;
                                isRefreshing = false;
                                Toast.makeText(getActivity(), "连接超时,请检查网络", Toast.LENGTH_SHORT);
                            }
                        }
                );


    }


    /**
     * Page 1 with no items shows the empty state with no retry. Otherwise it drops the last
     * adapter item, appends the new items, sets hasMore and hides both status layouts.
     */
    public void onOrdersLoaded(ApprovalListResponse response) {
        if (orderListRequest.page == 1 && response.data.list.items.size() == 0) {
            showEmpty(getString(R.string.can_not_find_approval_order));
        } else {
            adapter.notifyItemRemoved(adapter.getItemCount() - 1);
            adapter.removeItem(adapter.getItemCount() - 1);
            adapter.addAll(response.data.list.items);
            adapter.notifyDataSetChanged();
            hasMore = true;
            hideStatus();
        }
    }

    /**
     * A null or empty reason shows a message through DialogHelper over the activity's content view
     * and returns false; otherwise it returns true.
     */
    private boolean validateRejectReason() {
        if (this.rejectReason == null || this.rejectReason.equals("")) {
            Activity activity = getActivity();
            final Window window = activity.getWindow();
            final View contentView = window.getDecorView().findViewById(android.R.id.content);
            DialogHelper.show(contentView, getString(R.string.select_rejection_reason));
            return false;
        }
        return true;
    }

    /**
     * Always reloads from page 1, because loadOrders builds a new request.
     */
    public void refresh() {
        showLoading();
        this.loadOrders();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the first-page subscription is tracked; loadMore does not keep its subscriptions.
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.a().b(this);
    }



    /**
     * Requests a flight list with a default request and clears isLoading on either outcome; the
     * response itself is not read.
     */
    private void loadFlightData() {
        FlightApi.getFlightList(new FlightListRequest())
                .subscribe(
                        new Action1<FlightListResponse>() {
                            @Override
                            public void call(final FlightListResponse flightListResponse) {
                                isLoading = false;
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                isLoading = false;
                            }
                        }
                );
    }



    /**
     * Pending items open ApprovalDetailActivity and the rest open HotelApprovalDetailActivity.
     * Both get isUserApproval false and the dto as "model", and request code 200 lets
     * onActivityResult reload the list.
     */
    public void openDetail(ApprovalDTO dto, boolean pending) {
        Intent intent = new Intent();
        if (pending) {
            intent.setClass(getActivity(), ApprovalDetailActivity.class);
        } else {
            intent.setClass(getActivity(), HotelApprovalDetailActivity.class);
        }
        intent.putExtra("isUserApproval", false);
        intent.putExtra("model", dto);
        startActivityForResult(intent, 200);
    }




    /**
     * Hides both overlays, leaving the list visible.
     */
    final void hideStatus() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoading() {

        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);

    }

    private void showError() {

        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Codes 2449, 2450 and 2451 select fixed texts and icons. Any other code shows the given
     * message, or a fallback when it is empty, above the network icon.
     */
    final void showErrorWithRetry(int code, String message, Runnable retryAction) {

        showError();

        switch (code) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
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
                if (StringUtils.isEmpty(message)) {
                    message = "获取数据失败";
                }
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        }

        // Colors and retry visibility are set on every call because showEmpty changes the same
        // views.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);

        this.retryAction = retryAction;

    }


    private void showEmpty(String message) {
        showError();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(message);
        // Clearing the action makes retry a no-op while the empty state is shown.
        retryAction = null;
    }
}
