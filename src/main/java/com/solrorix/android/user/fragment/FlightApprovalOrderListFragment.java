/*
 * Shows approval items searched by the cached user's uid as a paged list with pull-to-refresh, and
 * lets the user approve or reject an item through dialogs. onCreateView binds the views, builds
 * the adapter and scroll listener, prefetches reject reasons and loads page one. getApproveList
 * starts a fresh search, and loadNextPage then advances that same request object page by page as
 * the list is scrolled to its end. The isLoading and hasMoreItems flags gate paging. The data and
 * isreject fields carry the chosen item and action from the adapter callback, through the dialogs,
 * into reject, which sends the operation and reloads the list on success. Errors and empty results
 * swap in an overlay whose retry link runs a stored task.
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
import com.solrorix.android.business.flight.ApprovalOperateRequest;
import com.solrorix.android.business.flight.ApprovalOperateResponse;
import com.solrorix.android.business.flight.ApprovalSearchRequest;
import com.solrorix.android.business.flight.ApprovalSearchResponse;
import com.solrorix.android.business.flight.GetRejectReasonRequest;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.fragment.ApprovalDetailFragment;
import com.solrorix.android.fragment.LoadingFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.adapter.UserApprovalOrderAdapter;
import com.solrorix.android.user.viewModel.UserApprovalOrderViewModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MyLayoutManager;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;

import rx.functions.Action1;

public class FlightApprovalOrderListFragment extends Fragment {
    /**
     * Created only when an approval is confirmed in creatDialog and dismissed by either outcome
     * callback in reject; it stays null on the reject path.
     */
    ProgressDialog progressDialog;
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
     * Set by showErrorView to the work a retry should redo, and cleared by showEmptyView so the
     * empty state has nothing to retry.
     */
    private Runnable mRetryTask;
    /**
     * Posts delayed retries on the main thread; onDestroy removes all of its pending callbacks.
     */
    private Handler mHandler = new Handler();
    UserApprovalOrderAdapter approvalOrderAdapter;
    UserApprovalOrderViewModel approvalOrderViewModel;
    /**
     * Holds the current search. getApproveList replaces it and loadNextPage changes its pageIndex
     * in place, so it must exist before any paging happens.
     */
    ApprovalSearchRequest request;
    /**
     * Paging gates read by the scroll listener. isLoading starts true so that no next page is
     * requested until the first page has arrived.
     */
    boolean hasMoreItems = true;
    boolean isLoading = true;
    /**
     * Set by the adapter callback to the action chosen for data; reject reads it to pick the
     * operation type and the success toast.
     */
    boolean isreject = false;
    String remarkString;
    /**
     * Reason picked in the reject spinner. It survives between dialogs and is cleared only after
     * an operation succeeds.
     */
    String reasonString;
    /**
     * Reject reasons from the server. The spinner lists them shifted by one, behind its prompt
     * entry.
     */
    ArrayList<String> reasonList;
    /** The open reject dialog's adapter while the reasons are still on their way. */
    ReasonAdapter waitingReasonAdapter;
    MyLayoutManager myLayoutManager;
    /**
     * Item last handed over by the adapter callback; reject takes the approvalID from here rather
     * than from its argument.
     */
    ApprovalItemModel data;

    @OnClick(R.id.retry_text)
    public void retry() {
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.approval_order_list_layout, null);
        ButterKnife.bind(this,root);
        showLoadingView();
        approvalOrderViewModel = new UserApprovalOrderViewModel();
        myLayoutManager = new MyLayoutManager(getActivity());
        mRecyclelistView.setLayoutManager(myLayoutManager);
        // Requests the next page when the user scrolls down onto the last adapter position, no
        // load is running and the last page was full. Example: with 11 positions, last visible 10
        // and dy 5, the check 10 >= 10 passes. isLoading is set first, which stops later scroll
        // events from firing a second request.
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
                if (!isLoading && hasMoreItems && lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    isLoading = true;
                    loadNextPage();
                }
            }
        });

        approvalOrderAdapter = new UserApprovalOrderAdapter(getActivity());
        approvalOrderAdapter.setFragment(this);
        // The adapter reports which item was acted on and whether it was a reject. The fields are
        // set before the dialogs open so that reject can read them later.
        approvalOrderAdapter.setOnEditFinishedListener(new UserApprovalOrderAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(ApprovalItemModel model,boolean isReject) {
                data = model;
                isreject = isReject;
                if (isreject){
                    rejectDialog(model).show();
                }else {
                    creatDialog(model);
                }

            }
        });
        // Pull-to-refresh empties the list and starts again at page one. Unlike loadData, it
        // leaves the loading overlay hidden while the swipe spinner shows progress.
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                getApproveList();
            }
        });
        mRecyclelistView.setAdapter(approvalOrderAdapter);
        // Reject reasons are fetched here. If that request fails, reasonList stays null until
        // rejectDialog, finding it null, asks again.
        rejectReason();
        loadData();
        // This registration is paired with the unregister in onDestroy.
        Bus.getDefault().register(this);
        return root;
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
        // Request code 200 is the one toApprovalDetailActivity uses. When that screen finishes
        // with result 100, the list is rebuilt from page one.
        if (requestCode==200&&resultCode==100){
            approvalOrderAdapter.clearData();
            approvalOrderAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    /**
     * Starts a fresh first-page search of ten items for the cached user's uid. With no cached user
     * info, no request is sent and the views are left as they are.
     */
    private void getApproveList() {
        request = new ApprovalSearchRequest();
        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(FlightApprovalOrderListFragment.this.getActivity());
        if (userInfoResponse != null) {
            request.approvalPersonUID = userInfoResponse.uid;
            request.pageIndex = 1;
            request.pageSize = 10;
            request.approvalStatus = "";
            request.businessType=1;
            approvalOrderViewModel.getApproveList(request).subscribe(new Action1<ApprovalSearchResponse>() {
                @Override
                public void call(ApprovalSearchResponse approvalSearchResponse) {
                    // pageIndex is 1 here, so a null list means there are no items at all, and the
                    // empty overlay replaces the list.
                    if (request.pageIndex ==1&&approvalSearchResponse.approvalList==null){
                        mLayoutSwipeRefresh.setRefreshing(false);
                        showEmptyView(getString(R.string.can_not_find_approval_order));
                    }else {
                        // A page shorter than the page size of 10 is taken as the last one. For
                        // example, 7 items clear hasMoreItems, while exactly 10 keep it set.
                        if (approvalSearchResponse.approvalList.size()<10){
                            hasMoreItems=false;
                            approvalOrderAdapter.setHasMoreItems(false);
                        }else {
                            hasMoreItems = true;
                            approvalOrderAdapter.setHasMoreItems(true);
                        }
                        approvalOrderAdapter.addAll(approvalSearchResponse.approvalList);
                        approvalOrderAdapter.notifyDataSetChanged();
                        mLayoutSwipeRefresh.setRefreshing(false);
                        showListView();
                        // Cleared only after the items are in, so the scroll listener cannot ask
                        // for page two while page one is still arriving.
                        isLoading=false;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only RequestErrorThrowable failures reach the error overlay, which uses the
                    // view model's approvalCode to choose the message; its retry task reruns this
                    // same search.
                    mLayoutSwipeRefresh.setRefreshing(false);
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable throwable1 = (RequestErrorThrowable) throwable;
                        String msg = throwable1.getMessage();
                        isLoading=false;
                        if (StringUtils.isEmpty(msg)) {
                            msg = getString(R.string.user_violation_order_fail);
                        }
                        showErrorView(approvalOrderViewModel.approvalCode, msg, new Runnable() {
                            @Override
                            public void run() {
                                getApproveList();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Advances the shared request to the next page and appends the result; the scroll listener
     * sets isLoading before calling.
     */
    public void loadNextPage() {
        request.pageIndex++;
        approvalOrderViewModel.getApproveList(request).subscribe(new Action1<ApprovalSearchResponse>() {
            @Override
            public void call(ApprovalSearchResponse approvalSearchResponse) {
                // A null list removes the last adapter position and appends nothing; isLoading
                // stays set, so no further page is requested.
                if (approvalSearchResponse.approvalList==null){
                    approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
                    approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
                    approvalOrderAdapter.notifyDataSetChanged();
                }else {
                    if (approvalSearchResponse.approvalList.size()<10){
                        hasMoreItems=false;
                        approvalOrderAdapter.setHasMoreItems(false);
                    }else {
                        hasMoreItems = true;
                        approvalOrderAdapter.setHasMoreItems(true);
                    }
                    initNextData(approvalSearchResponse);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Rolling the index back makes the next scroll ask for the same page again. For
                // example, a failed page 3 returns pageIndex to 2, and the next attempt increments
                // it back to 3.
                request.pageIndex--;
                approvalOrderAdapter.setHasMoreItems(true);
                isLoading = false;
            }
        });
    }

    /**
     * Removes the adapter's last position before appending the page's items and clearing
     * isLoading. An empty first page shows the empty overlay instead.
     */
    public void initNextData(ApprovalSearchResponse approvalSearchResponse) {
        if (request.pageIndex ==1&&approvalSearchResponse.approvalList.size()==0){
            showEmptyView(getString(R.string.can_not_find_approval_order));
        }else {
            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.addAll(approvalSearchResponse.approvalList);
            approvalOrderAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }

    /**
     * Passes the error to the fragment tagged LoadingFragment, with false as the third argument,
     * if the fragment manager holds one; otherwise nothing is shown.
     */
    private void showErrorView(int errorCode, String errorMessage) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            loadingFragment.showErrorView(errorCode, errorMessage, false);
        }

    }
    /**
     * Builds, without showing, the reject dialog with a reason spinner and a remark field. If the
     * reasons have not arrived, the new adapter is parked in waitingReasonAdapter and the fetch is
     * repeated, so the adapter fills in when the response comes. A later dialog opened before then
     * takes over that slot.
     */
    public Dialog rejectDialog(ApprovalItemModel data){
        View dialog= LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout,null,false);
        final TextView remarkReason =(TextView)dialog.findViewById(R.id.remark_reason_edit);
        Spinner rejectSpinner =(Spinner)dialog.findViewById(R.id.spinner_reason);
        // The spinner's prompt text is handed to the adapter, and the selection listener below
        // treats it as position 0.
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(getActivity(),rejectSpinner.getPrompt().toString());
        final ApprovalItemModel model =data;
        if (reasonList != null) {
            rejectReasonAdapter.addAll(reasonList);
        } else {
            waitingReasonAdapter = rejectReasonAdapter;
            rejectReason();
        }
        rejectSpinner.setAdapter(rejectReasonAdapter);
        rejectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the prompt entry
                if (position!=0){
                    reasonString =reasonList.get(position-1);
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
        builder.customView(dialog, false);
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
               boolean isreject = reject(model);
                if (isreject){
                    dialog.dismiss();
                }
            }
        });

        return builder.build();
    }

    /**
     * Builds and sends the operation for the cached user. It returns false only when a reject has
     * no reason selected; otherwise it returns true at once, before the server answers. The
     * outcome arrives on the callbacks, which dismiss any progress dialog, show a toast and, on
     * success, reload from page one.
     */
    private boolean reject(ApprovalItemModel model) {
        boolean isActiveSubmit =true;
        UserInfoResponse userInfoResponse =CacheManager.getInstance().getUserInfo(getActivity());
        UserInfoResponse userinfo =userInfoResponse;
        ApprovalOperateRequest approvalOperateRequest = new ApprovalOperateRequest();
        approvalOperateRequest.approvalPersonUID=userinfo.uid;
        approvalOperateRequest.approvalID=data.approvalID;
        if (isreject){
            // A null or empty remark leaves rejectRemark unset on the request.
            if (remarkString!=null&&!remarkString.equals("")){
                approvalOperateRequest.rejectRemark=String.valueOf(remarkString);
            }

            boolean isresult = checkValue();
            if (!isresult){
                return false;
            }
            approvalOperateRequest.rejectReason=reasonString;
            // The reject branch sends operation type 2 with the reason; the approve branch sends
            // type 1 with no reason or remark.
            approvalOperateRequest.operationType=2;
        }else {
            approvalOperateRequest.operationType=1;
        }

        FlightBussinessHelper.approvalOperate(approvalOperateRequest).subscribe(new Action1<ApprovalOperateResponse>() {
            @Override
            public void call(ApprovalOperateResponse approvalOperateResponse) {
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
                if (isreject){
                    ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.reject_application));
                }else {
                    ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.y_approval));
                }
               // With the reason cleared, the next reject dialog needs a fresh pick before
               // checkValue passes.
               reasonString="";
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                loadData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
                // Other failure types dismiss the progress dialog without a message.
                if (throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable requestErrorThrowable =(RequestErrorThrowable)throwable;
                    String errorMessage = requestErrorThrowable.getMessage();
                    ViewHelper.showToast(getActivity().getWindow().getDecorView(), errorMessage);
                }
            }
        });

        return isActiveSubmit;
    }
    /**
     * Drops the given item from the adapter's own list and redraws.
     */
    public void removeModel(ApprovalItemModel model){
        approvalOrderAdapter.getData().remove(model);
        approvalOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a toast and returns false when no reason has been picked, whether null or empty.
     */
    private boolean checkValue() {
        boolean result = false;
        if (reasonString==null||reasonString.equals("")){
            ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.select_rejection_reason));
        }else {
            result=true;
        }
        return result;
    }

    /**
     * Shows a confirmation for an approval. On OK it opens a non-cancelable progress dialog and
     * calls reject, whose callbacks dismiss it; with isreject false, the request carries operation
     * type 1.
     */
    public void creatDialog(ApprovalItemModel data){
        View dialog= LayoutInflater.from(getActivity()).inflate(R.layout.back_layout,null,false);
        TextView textView = (TextView)dialog.findViewById(R.id.message);
        textView.setText(getString(R.string.pass_approval_sure));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        final ApprovalItemModel model =data;
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(dialog,false);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        });

       builder.onPositive(new MaterialDialog.SingleButtonCallback() {
           @Override
           public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
               materialDialog.dismiss();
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
     * Full reload: shows the loading overlay, then starts the first-page search.
     */
    public void loadData(){
        showLoadingView();
        getApproveList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps a queued retry from running after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        Bus.getDefault().unregister(this);
    }
    /**
     * Fetches the reject reasons. On success the list is stored and, if a reject dialog is
     * waiting, loaded into its adapter once. On failure nothing changes, and reasonList keeps its
     * previous value.
     */
    private void rejectReason() {
        GetRejectReasonRequest getRejectReasonRequest = new GetRejectReasonRequest();
        FlightBussinessHelper.getRejectReason(getRejectReasonRequest).subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> strings) {
                reasonList=strings;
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
     * Opens the detail screen with the item under the extra key model; request code 200 routes its
     * result back to onActivityResult.
     */
    public void toApprovalDetailActivity(ApprovalItemModel model){
        Intent intent = new Intent();
        intent.setClass(getActivity(), ApprovalDetailFragment.class);
        intent.putExtra("model",model);
        startActivityForResult(intent,200);
    }
    /**
     * Hides both overlays; the list's own visibility is never changed.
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
     * Shows the error overlay with a message and icon chosen by code. The three listed codes use
     * fixed texts. Any other code uses errorMessage, or the fixed failure text when errorMessage
     * is empty. The task is stored for retry to run.
     */
    private void showErrorView(int errorCode, String errorMessage, Runnable task) {
        showLoadingErrorView();
        String msg;
        switch (errorCode) {
            case 2449:
                msg = "无网络链接,请检查网络设置";
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2450:
                msg = "连接超时,请检查网络或重试";
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                msg = "获取数据失败";
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                msg = "获取数据失败";
                if (!StringUtils.isEmpty(errorMessage)) {
                    msg = errorMessage;
                }
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        mRetryTask = task;
    }
    /**
     * Reuses the error overlay for an empty list, hiding the retry link and clearing the stored
     * task.
     */
    private void showEmptyView(String error) {
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(error);
        mRetryTask = null;
    }
}
