/*
 * Shows the signed-in user's approval orders as a paged list and lets the user approve or reject
 * one. loadData adds a LoadingFragment tagged "LoadingFragment" and named after this class;
 * onStringEvent, on a bus string equal to that name, fetches page one, and scrolling to the end
 * fetches later pages into the same request. The adapter's edit listener stores the chosen item in
 * data and the choice in isreject, then opens a confirm or reject dialog; both paths end in
 * reject(), which sends the operation and reloads the list on success. Reject reasons are fetched
 * up front into s and reused by each reject dialog.
 */
package com.solrorix.android.user.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.BaseActivity;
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
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 审批单列表
 */
public class UserApprovalOrderListActivity extends BaseActivity {
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;
    @Bind(R.id.list_view)
    RecyclerView mRecyclelistView;

    UserApprovalOrderAdapter approvalOrderAdapter;
    UserApprovalOrderViewModel approvalOrderViewModel;
    MyLayoutManager myLayoutManager;
    /**
     * Current page query. getApproveList replaces it with a page-one request and loadNextPage
     * advances its pageIndex, so later pages keep the first page's filters.
     */
    ApprovalSearchRequest request;
    /**
     * Reject reasons from rejectReason; null until that request succeeds. Spinner positions map
     * onto it offset by one.
     */
    ArrayList<String> s;
    /** The open reject dialog's adapter while the reasons are still on their way. */
    ReasonAdapter waitingReasonAdapter;
    ProgressDialog progressDialog;
    /**
     * Reason picked in the spinner. It stays set across dialogs until a successful operation
     * resets it to "", and checkValue tests only this field to decide whether a reason was chosen.
     */
    String reasonString;
    /**
     * Remark typed in the reject dialog, read when OK is pressed and sent only when non-empty.
     */
    String remarkString;
    /**
     * Item last chosen through the adapter's listener; reject() takes the approval ID from here.
     */
    ApprovalItemModel data;
    /**
     * False once a page returns fewer than 10 items; together with isLoading it gates the scroll
     * trigger.
     */
    boolean hasMoreItems = true;
    /**
     * Starts true so scrolling loads nothing until the first page has arrived. It is set true
     * before each next-page request and false when one finishes or fails, keeping one page request
     * in flight.
     */
    boolean isLoading = true;
    /**
     * While true, onBackPressed swallows back presses.
     */
    boolean isApprovalDetailShown = false;
    /**
     * Which operation the last chosen item is for: true rejects (operationType 2), false approves
     * (operationType 1).
     */
    boolean isreject = false;

    /**
     * Views are bound before any use, and the adapter and refresh listeners are set before
     * loadData starts the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_order_list_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_order_list_title1);

        approvalOrderViewModel = new UserApprovalOrderViewModel();
        myLayoutManager = new MyLayoutManager(this);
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

                // Loads the next page only when idle, when more pages exist, when the last row is
                // visible and when the user scrolls down. For example, with 10 rows, position 9
                // visible and dy 12 the load starts, while dy 0 from a layout pass does not start
                // it.
                if (!isLoading && hasMoreItems
                        && (lastVisibleItem >= totalItemCount - 1 && dy > 0)) {
                    // 到达底部啦
                    isLoading = true;

                    loadNextPage();
                }
            }
        });

        approvalOrderAdapter = new UserApprovalOrderAdapter(this);
        // The adapter reports which item was acted on and whether this is a rejection. Both are
        // kept in fields because reject() reads data and isreject later instead of taking them
        // from its argument.
        approvalOrderAdapter.setOnEditFinishedListener(new UserApprovalOrderAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(ApprovalItemModel approvalItemModel, boolean isReject){
                data = approvalItemModel;
                isreject = isReject;
                if (isreject){
                    rejectDialog(approvalItemModel).show();
                }else {
                    creatDialog(approvalItemModel);
                }

            }
        });
        // Pull-to-refresh empties the list and calls loadData, the same entry point the first load
        // uses.
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        mRecyclelistView.setAdapter(approvalOrderAdapter);
        // Fetches reject reasons early so that reject dialogs opened later can fill their spinner
        // at once.
        rejectReason();
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        switch (item.getItemId()) {
            // 导航
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the one toApprovalDetailActivity uses; result code 100 from that
        // screen reloads the list from the start.
        if (requestCode == 200 && resultCode == 100) {
            approvalOrderAdapter.clearData();
            approvalOrderAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    /**
     * Builds a fresh page-one request for the cached user and shows the results; later pages go
     * through loadNextPage. If no user is cached it returns after replacing request, so nothing
     * loads.
     */
    private void getApproveList() {
        request = new ApprovalSearchRequest();
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(this);
        if (user == null) {
            return;
        }
        request.approvalPersonUID = user.uid;
        request.pageIndex = 1;
        // Page size 10 matches the below-10 test that ends paging.
        request.pageSize = 10;
        request.approvalStatus = "";
        request.businessType = 1;
        approvalOrderViewModel.getApproveList(request).subscribe(new Action1<ApprovalSearchResponse>() {
            @Override
            public void call(ApprovalSearchResponse approvalSearchResponse) {
                // A null list on the first page shows the empty view and leaves isLoading true, so
                // the scroll trigger stays off.
                if (request.pageIndex == 1 && approvalSearchResponse.approvalList == null) {
                    showEmptyView(getString(R.string.can_not_find_approval_order));
                    return;
                }
                // A short page is treated as the last one. For example, 7 items clear hasMoreItems
                // and exactly 10 keep it set, so a full final page is followed by one more
                // request.
                if (approvalSearchResponse.approvalList.size() < 10) {
                    //如果小于10条说明加载完毕
                    hasMoreItems = false;
                    approvalOrderAdapter.setHasMoreItems(false);
                } else {
                    hasMoreItems = true;
                    approvalOrderAdapter.setHasMoreItems(true);
                }
                approvalOrderAdapter.addAll(approvalSearchResponse.approvalList);
                approvalOrderAdapter.notifyDataSetChanged();
                // Removes the loading overlay and stops the refresh spinner only after the data is
                // in the adapter.
                hideLoadingFragment();
                mLayoutSwipeRefresh.setRefreshing(false);
                isLoading = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable reaches the UI. It re-enables loading and shows the
                // error in the LoadingFragment with the view model's approvalCode, using a stock
                // message when the text is empty.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errMsg = requestErrorThrowable.getMessage();
                    isLoading = false;
                    if (StringUtils.isEmpty(errMsg)) {
                        errMsg = getString(R.string.user_violation_order_fail);
                    }
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment mLoadingFragment = (LoadingFragment) fragment;
                        mLoadingFragment.showErrorView(approvalOrderViewModel.approvalCode, errMsg, false);
                    }
                }
            }
        });
    }

    /**
     * Called from the scroll listener with isLoading already true. pageIndex is advanced before
     * the request, and the error handler rolls it back.
     */
    public void loadNextPage() {
        request.pageIndex++;
        approvalOrderViewModel.getApproveList(request).subscribe(new Action1<ApprovalSearchResponse>() {
            @Override
            public void call(ApprovalSearchResponse approvalSearchResponse) {
                // A null list drops the adapter's last row and returns with isLoading still true,
                // so scrolling requests no further page.
                if (approvalSearchResponse.approvalList == null) {
                    approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
                    approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
                    approvalOrderAdapter.notifyDataSetChanged();
                    return;
                }

                // The same 10-item rule as the first page decides whether scrolling may fetch
                // again.
                if (approvalSearchResponse.approvalList.size() < 10) {
                    //如果小于10条说明加载完毕
                    hasMoreItems = false;
                    approvalOrderAdapter.setHasMoreItems(false);
                } else {
                    hasMoreItems = true;
                    approvalOrderAdapter.setHasMoreItems(true);
                }
                initNextData(approvalSearchResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Rolls pageIndex back so the next scroll asks for the same page again, and
                // reopens loading.
                request.pageIndex--;
                isLoading = false;
                // 加载下一页错误，表示当前还可以有下一页
                approvalOrderAdapter.setHasMoreItems(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the detail flag is set, back does nothing, and so does the toolbar home button,
        // which routes here.
        if (!isApprovalDetailShown) {
            super.onBackPressed();
        }
    }

    /**
     * Appends a later page: the adapter's last row is removed before the new items are added, then
     * isLoading clears so scrolling may fetch again. Since loadNextPage increments pageIndex
     * first, it always arrives here with a page above one, so the empty-view branch does not run
     * from that path.
     */
    public void initNextData(ApprovalSearchResponse approvalSearchResponse){
        if (request.pageIndex == 1 && approvalSearchResponse.approvalList.size() == 0) {
            showEmptyView(getString(R.string.can_not_find_approval_order));
        } else {
            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.addAll(approvalSearchResponse.approvalList);
            approvalOrderAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }

    /**
     * Shows an error with the given code in the LoadingFragment, if one is attached under its tag.
     */
    private void showErrorView(int errCode, String message) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment mLoadingFragment = (LoadingFragment) fragment;
            mLoadingFragment.showErrorView(errCode, message, false);
        }
    }

    /**
     * Shows the empty message in the LoadingFragment, if one is attached under its tag.
     */
    private void showEmptyView(String message) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            LoadingFragment mLoadingFragment = (LoadingFragment) fragment;
            mLoadingFragment.showEmptyView(message, false);
        }
    }

    /**
     * Removes the loading overlay with a fade-out. commitAllowingStateLoss lets this run from a
     * network callback even after the activity state has been saved.
     */
    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Builds the reject dialog without showing it: a spinner of reasons and a remark field. OK
     * stores the remark and calls reject(), and the dialog is dismissed only when reject() returns
     * true, so a missing reason keeps it open for another try.
     */
    public Dialog rejectDialog(final ApprovalItemModel model){
        View v = LayoutInflater.from(UserApprovalOrderListActivity.this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        final TextView remarkReason = (TextView)v.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner)v.findViewById(R.id.spinner_reason);
        // Each dialog gets its own adapter, seeded with the spinner's prompt text.
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(this, spinnerReason.getPrompt().toString());
        // s stays null until the reject reason request returns; while it is null the request is
        // sent again and this dialog's reasons are filled in when they arrive.
        if (s == null) {
            waitingReasonAdapter = rejectReasonAdapter;
            rejectReason();
        } else {
            rejectReasonAdapter.addAll(s);
        }

        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 sets nothing, so reasonString keeps any earlier value. Any other
                // position p reads s at p-1; for example, position 2 picks s.get(1).
                if (position != 0) {
                    reasonString = s.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        MaterialDialog.Builder builder = new MaterialDialog.Builder(UserApprovalOrderListActivity.this);
        builder.title(R.string.rejection_reason);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(v, false);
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
                if (reject(model)){
                    dialog.dismiss();
                }
            }
        });

        return builder.build();
    }
    /**
     * Sends approve or reject for the item stored in data and returns false only when a rejection
     * has no reason, in which case nothing is sent. The response arrives later, so true means the
     * request was sent, not that it succeeded.
     */
    private boolean reject(ApprovalItemModel model){
        boolean b = true;
        Object obj = CacheManager.getInstance().getUserInfo(this);
        final UserInfoResponse user = (UserInfoResponse)obj;

        ApprovalOperateRequest re = new ApprovalOperateRequest();
        re.approvalPersonUID = user.uid;
        // The ID comes from the data field set by the adapter listener, not from model.
        re.approvalID = data.approvalID;
        if (isreject){
            // rejectRemark stays unset when the remark is null or empty.
            if (!(remarkString == null || remarkString.equals(""))){
                re.rejectRemark = String.valueOf(remarkString);
            }
            b = checkValue();
            if (!b){
                return false;
            }
            re.rejectReason = reasonString;
            re.operationType = 2;
        }else {
            re.operationType = 1;
        }

        // Both outcomes dismiss the progress dialog if one exists; creatDialog's approve path
        // creates it before calling here.
        FlightBussinessHelper.approvalOperate(re).subscribe(new Action1<ApprovalOperateResponse>() {
            @Override
            public void call(ApprovalOperateResponse approvalOperateResponse) {
                // the reject dialog path shows no progress dialog
                if (progressDialog != null) {
                    progressDialog.dismissAllowingStateLoss();
                }
                if (isreject) {
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.reject_application));
                }else{
                    ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.y_approval));
                }
                // Success clears the chosen reason so the next reject dialog must pick one again,
                // then reloads the list from page one.
                reasonString = "";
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
                // Only RequestErrorThrowable messages are shown as a toast; the list stays as it
                // was.
                if (throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable rt = (RequestErrorThrowable) throwable;
                    String msg = rt.getMessage();
                    ViewHelper.showToast(getWindow().getDecorView(), msg);
                }
            }
        });
        return b;
    }

    /**
     * Drops one item from the adapter's list, matched by equals, and redraws the list.
     */
    public void removeModel(ApprovalItemModel model){
        approvalOrderAdapter.getData().remove(model);
        approvalOrderAdapter.notifyDataSetChanged();
    }

    /**
     * 校验输入内容
     *
     * @return 返回是否校验通过
     */
    private boolean checkValue() {
        boolean b = true;
        // A null or empty reason fails, with a toast asking the user to select one.
        if (reasonString == null || reasonString.equals("")) {
            ViewHelper.showToast(getWindow().getDecorView(), getString(R.string.select_rejection_reason));
            b = false;
        }
        return b;
    }

    /**
     * Shows a yes/no confirmation for approval. On OK it closes, shows a non-cancelable progress
     * dialog and calls reject(), which approves because the adapter listener set isreject to
     * false. Cancel only closes the dialog.
     */
    public void creatDialog(final ApprovalItemModel model){
        View v = LayoutInflater.from(this).inflate(R.layout.back_layout, null, false);
        TextView textView = (TextView)v.findViewById(R.id.message);
        textView.setText(getString(R.string.pass_approval_sure));
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
        dialogBuilder.title(R.string.hint);
        dialogBuilder.positiveText(R.string.ok);
        dialogBuilder.negativeText(R.string.cancel);
        dialogBuilder.negativeColorRes(R.color.blue);
        dialogBuilder.positiveColorRes(R.color.blue);
        dialogBuilder.customView(v, false);
        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                //发送请求
                progressDialog = new ProgressDialog();
                progressDialog.setCancelable(false);
                progressDialog.setInfo(getString(R.string.send_submit));
                progressDialog.show(getFragmentManager(), "");
                reject(model);
            }
        });
        MaterialDialog dialog = dialogBuilder.build();
        dialog.show();
    }
    public void loadData() {
        // Adds a new LoadingFragment on each call, under the tag the show/hide helpers search for,
        // and passes this class's name, the same string onStringEvent matches.
        LoadingFragment mLoadingFragment = LoadingFragment.newInstance(UserApprovalOrderListActivity.class.getName());
        getFragmentManager().beginTransaction().add(R.id.loading_fragment, mLoadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    /**
     * Bus string events equal to this class's name start the first-page fetch; other strings are
     * ignored.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(UserApprovalOrderListActivity.class.getName())) {
            getApproveList();
        }
    }

    /**
     * Fetches reject reasons into s. If a reject dialog opened before they arrived, it fills that
     * dialog's adapter once and then clears the waiting reference.
     */
    private void rejectReason(){
        final GetRejectReasonRequest r = new GetRejectReasonRequest();
        FlightBussinessHelper.getRejectReason(r).subscribe(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> stringArrayList) {
                s = stringArrayList;
                if (waitingReasonAdapter != null) {
                    waitingReasonAdapter.addAll(stringArrayList);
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
     * Opens the detail screen for the item with request code 200, so onActivityResult can reload
     * the list when that screen returns result 100.
     */
    public void toApprovalDetailActivity(ApprovalItemModel model) {
        Intent intent = new Intent();
        intent.setClass(this, ApprovalDetailFragment.class);
        intent.putExtra("model", model);
        startActivityForResult(intent, 200);
    }
}
