/*
 * Shows the current user's hotel approval orders in a paged RecyclerView and lets the user approve
 * or reject an order. onCreateView wires the list, swipe-to-refresh and adapter callbacks, then
 * loadHotelData fetches page 1 through getApproveList. Scrolling to the end calls loadNextPage,
 * which advances the shared request's pageIndex. The adapter's edit callback stores the chosen
 * order in data and the mode in isreject, then opens the reject or approve dialog. Both dialogs
 * end in reject(), which sends the status update and reloads the list from page 1. Loading, error
 * and empty states are switched by toggling mLoadingView and mErrorLayout.
 */
package com.solrorix.android.user.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.GetRejectReasonRequest;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.business.hotel.SearchApprovalOrderRequest;
import com.solrorix.android.business.hotel.SearchApprovalOrderResponse;
import com.solrorix.android.business.hotel.UpdateApprovalStatusRequest;
import com.solrorix.android.business.hotel.UpdateApprovalStatusResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.HotelApprovalDetailFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.adapter.UserHotelApprovalOrderAdapter;
import com.solrorix.android.user.viewModel.UserHotelApprovalOrderViewModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelApprovalOrderListFragment extends Fragment {

    @Bind(R.id.list_view)
    RecyclerView mRecyclelistView;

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
     * Shared by getApproveList and loadNextPage. getApproveList replaces it with a page-1 request
     * and loadNextPage increments its pageIndex, so loadNextPage relies on getApproveList having
     * built it first.
     */
    SearchApprovalOrderRequest request;

    UserHotelApprovalOrderViewModel approvalOrderViewModel;

    UserHotelApprovalOrderAdapter approvalOrderAdapter;

    ProgressDialog progressDialog;

    MyLayoutManager myLayoutManager;

    /**
     * Remark typed in the reject dialog, read by reject() only when isreject is true.
     */
    String remarkString;

    /**
     * Reason picked in the reject spinner. checkValue refuses null or empty, and a successful
     * update resets it to empty.
     */
    String reasonString;

    /**
     * Reject reasons cached after the first successful fetch in rejectReason; while this is null,
     * each reject dialog starts a new fetch.
     */
    ArrayList<String> reasons;

    /** The open reject dialog's adapter while the reasons are still on their way. */
    ReasonAdapter waitingReasonAdapter;

    /**
     * Order chosen in the adapter callback; reject() sends this field's ID rather than its own
     * parameter.
     */
    HotelApprovalOnline data;

    /**
     * Set by showErrorView and cleared by showEmptyView; retry() acts only while it is non-null.
     */
    private Runnable mRetryTask;
    private Handler mHandler = new Handler();
    boolean hasMoreItems = true;

    /**
     * Starts true so that scrolling cannot request a next page before the first page has arrived.
     */
    boolean isLoading = true;

    /**
     * Set in the adapter callback and read later by reject() and its success toast, so it reflects
     * the most recently opened dialog.
     */
    boolean isreject = false;


    /**
     * Shows the loading view at once and runs the stored task 600 ms later on mHandler; onDestroy
     * removes any such pending post.
     */
    @OnClick(R.id.retry_text)
    public void retry() {
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_order_list_layout,null);
        ButterKnife.bind(this, view);
        showLoadingView();
        approvalOrderViewModel = new UserHotelApprovalOrderViewModel();
        myLayoutManager = new MyLayoutManager(getActivity());
        mRecyclelistView.setLayoutManager(myLayoutManager);
        mRecyclelistView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();

                // Loads the next page only when no load is running, more items are expected, the
                // last row is visible and the user scrolled down (dy > 0). Example: with 11 rows,
                // a last visible position of 10 satisfies 10 >= 10. isLoading is set first so
                // later scroll events cannot fire a second load before this one completes.
                if (!isLoading && hasMoreItems && (lastVisibleItem >= totalItemCount - 1) && dy > 0) {
                    isLoading = true;
                    loadNextPage();
                }
            }
        });

        approvalOrderAdapter = new UserHotelApprovalOrderAdapter(getActivity());
        approvalOrderAdapter.setFragment(this);
        approvalOrderAdapter.setOnEditFinishedListener(new UserHotelApprovalOrderAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(HotelApprovalOnline model, boolean isReject) {
                // The order and mode are kept in fields because reject() reads data and isreject
                // rather than its argument.
                data = model;
                isreject = isReject;
                if (isreject) {
                    rejectDialog(model).show();
                } else {
                    creatDialog(model);
                }
            }
        });
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the adapter and reloads page 1 without switching to the loading
                // view, so the swipe spinner is the only progress shown.
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                getApproveList();

            }
        });
        mRecyclelistView.setAdapter(approvalOrderAdapter);
        loadHotelData();
        // Registered here and unregistered in onDestroy.
        Bus.getDefault().register(this);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 only for request code 200, the one used by
        // toHotelApprovalDetailActivity, together with result code 100.
        if (requestCode == 200 && resultCode == 100){
            approvalOrderAdapter.clearData();
            approvalOrderAdapter.notifyDataSetChanged();
            loadHotelData();
        }
    }

    /**
     * 获取审批列表
     */
    private void getApproveList() {
        // A fresh request is built on each call, so a refresh restarts paging at page 1.
        request = new SearchApprovalOrderRequest();

        Object obj = CacheManager.getInstance().getUserInfo(getActivity());
        UserInfoResponse user = null;
        // Without cached user info nothing is requested and the current view stays as it is, with
        // isLoading unchanged.
        if (obj == null) return;
        user = (UserInfoResponse) obj;
        request.approvalPersonUID = user.uid;//审批人id
        request.pageIndex = 1;  //当前页
        request.pageSize =10;   //每页显示条数
        request.approvalStatus = -1;   //审批状态
        approvalOrderViewModel.searchApprovalOrder(request)
                .subscribe(new Action1<SearchApprovalOrderResponse>() {
                    @Override
                    public void call(SearchApprovalOrderResponse response) {
                        // A missing list on page 1 shows the empty view. An empty but non-null
                        // list goes to the else branch, which shows the list view with nothing
                        // added.
                        if ((request.pageIndex == 1 && response.approvalList == null)){
                            showEmptyView(getString(R.string.can_not_find_approval_order));
                            mLayoutSwipeRefresh.setRefreshing(false);
                            isLoading = false;
                        } else {
                            // A page shorter than the page size of 10 means the end was reached.
                            // For example, 10 items keep paging on and 7 turn it off.
                            if (response.approvalList.size() < 10) {
                                hasMoreItems = false;
                                approvalOrderAdapter.setHasMoreItems(false);
                            } else {
                                hasMoreItems = true;
                                approvalOrderAdapter.setHasMoreItems(true);
                            }
                            approvalOrderAdapter.addAll(response.approvalList);
                            approvalOrderAdapter.notifyDataSetChanged();
                            mLayoutSwipeRefresh.setRefreshing(false);
                            showListView();
                            isLoading = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every error stops the refresh spinner; only RequestErrorThrowable updates
                        // the rest of the UI. Any other error leaves the loading view shown and
                        // isLoading true.
                        mLayoutSwipeRefresh.setRefreshing(false);
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            isLoading = false;
                            if (StringUtils.isEmpty(errorMsg))
                                errorMsg = getString(R.string.user_violation_order_fail);
                            // The view model's approvalCode selects the error text in
                            // showErrorView; the retry task reruns this page-1 load.
                            showErrorView(approvalOrderViewModel.approvalCode, errorMsg, new Runnable() {
                                @Override
                                public void run() {
                                    getApproveList();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 请求下一页数据
     */
    public void loadNextPage() {
        // pageIndex is advanced before the call and stepped back in the error handler, so a failed
        // page is requested again next time.
        request.pageIndex += 1;
        approvalOrderViewModel.searchApprovalOrder(request)
                .subscribe(new Action1<SearchApprovalOrderResponse>() {
                    @Override
                    public void call(SearchApprovalOrderResponse response) {
                        // A null list removes the adapter's last row. The paging flags are left
                        // untouched and isLoading is not reset in this branch.
                        if (response.approvalList == null) {
                            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
                            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
                            approvalOrderAdapter.notifyDataSetChanged();
                        } else {
                            if (response.approvalList.size() < 10) {
                                hasMoreItems = false;
                                approvalOrderAdapter.setHasMoreItems(false);
                            } else {
                                hasMoreItems = true;
                                approvalOrderAdapter.setHasMoreItems(true);
                            }
                            initNextData(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        request.pageIndex -= 1;
                        // After a failure the footer is kept and isLoading is reset, so further
                        // scrolling retries the same page.
                        approvalOrderAdapter.setHasMoreItems(true);
                        isLoading = false;
                    }
                });
    }


    /**
     * Removes the adapter's last row and appends the new page's items. The page-1 empty check
     * matches only when pageIndex is 1; when called from loadNextPage, pageIndex is at least 2.
     */
    public void initNextData(SearchApprovalOrderResponse response) {
        if ((request.pageIndex == 1 && response.approvalList.size() == 0)){
            showEmptyView(getString(R.string.can_not_find_approval_order));
        }else {
            // The removal is announced for the last index before removePositon runs; the
            // notifyDataSetChanged that follows redraws every row anyway.
            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.addAll(response.approvalList);
            approvalOrderAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }


    /**
     * 驳回申请
     */
    public Dialog rejectDialog(final HotelApprovalOnline model) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout,null,false);
        final TextView remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);
        // The adapter is built with the spinner's prompt text. onItemSelected treats position 0 as
        // no reason and maps position n to reasons[n-1]; for example, position 3 gives
        // reasons.get(2).
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(getActivity(), spinnerReason.getPrompt().toString());
        // Cached reasons fill the adapter at once. Otherwise this adapter is parked in
        // waitingReasonAdapter, and rejectReason fills it when the fetch returns.
        if (reasons != null) {
            rejectReasonAdapter.addAll(reasons);
        } else {
            waitingReasonAdapter = rejectReasonAdapter;
            rejectReason();
        }
        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0){
                    reasonString = reasons.get(position-1);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.rejection_reason);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view,false);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                remarkString = remarkReason.getText().toString();
                // The dialog stays open when reject() returns false, that is, when no reason was
                // chosen, so the user can pick one and press OK again.
                if (reject(model)) {
                    dialog.dismiss();
                }
            }
        });
        return builder.build();
    }

    /**
     * Sends the approve or reject update for data. It returns true as soon as the request is
     * started, without waiting for its result. It returns false only for a reject with no reason
     * selected, before anything is sent. The final operationType is 2 for a reject and 1 for an
     * approval.
     */
    private boolean reject(HotelApprovalOnline model) {
        Object obj = CacheManager.getInstance().getUserInfo(getActivity());
        UserInfoResponse user = null;
        user = (UserInfoResponse) obj;
        UpdateApprovalStatusRequest request = new UpdateApprovalStatusRequest();
        request.approvalPersonUID = user.uid;//审批人id
        request.approvalID = data.ID;
        request.operationType = isreject ? 0 : 1;
        if (isreject) {
            // The remark is optional and attached only when non-empty, while checkValue makes the
            // reason mandatory.
            if (remarkString != null && !remarkString.equals("")) {
                request.rejectRemark = String.valueOf(remarkString);
            }
            if (!checkValue())  return false;
            request.rejectReason = reasonString;
            request.operationType = 2;
        } else {
            request.operationType = 1;
        }

        HotelBussinessHelper  .updateApprovalStatus(request)
                .subscribe(new Action1<UpdateApprovalStatusResponse>() {
                    @Override
                    public void call(UpdateApprovalStatusResponse response) {
                        // progressDialog is created only in creatDialog's approve path.
                        if (progressDialog != null) {
                            progressDialog.dismissAllowingStateLoss();
                        }
                        if (isreject){
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.reject_application));
                        }else {
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.y_approval));
                        }
                        // Clearing reasonString makes the next reject require a new choice; the
                        // list is then reloaded from page 1 behind the loading view.
                        reasonString = "";
                        approvalOrderAdapter.clearData();
                        approvalOrderAdapter.notifyDataSetChanged();
                        loadHotelData();

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (progressDialog != null) {
                            progressDialog.dismissAllowingStateLoss();
                        }
                        // Only a RequestErrorThrowable shows a toast; any other error just closes
                        // the progress dialog.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), errorMsg);
                        }
                    }
                });
        return true;
    }

    /**
     * Removes the given item from the adapter's backing list by equality and redraws.
     */
    public void removeModel(ApprovalItemModel model) {
        approvalOrderAdapter.getData().remove(model);
        approvalOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false and shows a toast when no reject reason is chosen.
     */
    private boolean checkValue() {
        boolean flag = true;
        if (reasonString == null || reasonString.equals("") ) {
            flag = false;
            ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.select_rejection_reason));
        }

        return flag;
    }
    /**
     * 通过申请
     */
     public void creatDialog(final HotelApprovalOnline model) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getString(R.string.pass_approval_sure));
        MaterialDialog.Builder  builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                progressDialog = new ProgressDialog();
                progressDialog.setCancelable(false);
                progressDialog.setInfo(getString(R.string.send_submit));
                progressDialog.show(getFragmentManager(), "");
                reject(model);
            }
        });
        builder.build().show();
    }

    /**
     * Each call fetches the reasons, caches them in reasons and fills the waiting dialog's
     * adapter. It then clears waitingReasonAdapter so a later result cannot fill that adapter a
     * second time. Errors are ignored, leaving reasons null so the next dialog fetches again.
     */
    private void rejectReason() {
        FlightBussinessHelper.getRejectReason(new GetRejectReasonRequest()).subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> strings) {
                reasons = strings;
                if (waitingReasonAdapter != null) {
                    waitingReasonAdapter.addAll(strings);
                    waitingReasonAdapter = null;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Shows the loading view before fetching page 1. It is used on first display, after a status
     * update and after the detail screen returns.
     */
    public void loadHotelData() {
        showLoadingView();
        getApproveList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any retry task still queued by retry(), so it cannot run after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        Bus.getDefault().unregister(this);
    }

    /**
     * Passes the order under the key "model1" with request code 200, which onActivityResult
     * checks.
     */
    public void toHotelApprovalDetailActivity(HotelApprovalOnline model) {
        Intent intent  = new Intent();
        intent.setClass(getActivity(), HotelApprovalDetailFragment.class);
        intent.putExtra("model1", model);
        startActivityForResult(intent, 200);
    }


    /**
     * The list itself is never hidden; these helpers toggle only the loading and error overlays
     * above it.
     */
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
     * Switches to the error layout and chooses text and icon from code. Three specific codes get
     * fixed text; any other code uses msg, or a fixed text when msg is empty. The task is stored
     * for retry().
     */
    private void showErrorView(int code, String msg, Runnable task) {
        showLoadingErrorView();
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
                String errorText = StringUtils.isEmpty(msg) ? "获取数据失败" : msg;
                mErrorText.setText(errorText);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.ic_network_error, 0, 0);
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        mRetryTask = task;
    }

    /**
     * Uses the same layout as the error view, but hides the retry text and clears mRetryTask, so
     * retry() does nothing here.
     */
    private void showEmptyView(String msg) {
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(msg);
        mRetryTask = null;
    }

}
