/*
 * Reads the approval id, remark and cached user info in onCreate, and adds ApprovalGroupFragment
 * only on a fresh start. When a GetCostCenterModel arrives from the Bus, it asks for confirmation,
 * and only confirming calls forward. forward shows a progress dialog, builds a
 * ForwardingApprovalRequest from the stored fields and the chosen group, and subscribes to
 * ApiClient.forwardingApproval. On success it shows the name from the reply; on failure it shows
 * the server message, if there is one.
 */
package com.solrorix.android.common.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.solrorix.android.BaseActivity;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ForwardingApprovalRequest;
import com.solrorix.android.business.account.ForwardingApprovalResponse;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.comm.GetCostCenterModel;
import com.solrorix.android.common.api.ApiClient;
import com.solrorix.android.common.fragment.ApprovalGroupFragment;
import com.solrorix.android.fragment.ProgressDialog;
import com.solrorix.android.helper.DialogHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.storage.PreferencesKeeper;

import rx.functions.Action1;

/**
 * Forwards an approval to another approver group: ApprovalGroupFragment lists the company's
 * approval cost centers, the one chosen comes over the Bus (BaseActivity keeps the screen on it),
 * and once confirmed the approval ("ApprovalID" extra, with the "Remark" extra) is handed to that
 * group's approvers.
 */
public class SelectApprovalGroupActivity extends BaseActivity {

    /**
     * 0 when the intent has no "ApprovalID" extra; forward sends it as it is.
     */
    int approvalId;
    String remark;
    UserInfoResponse userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_group_order_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.select_approval_group);
        approvalId = getIntent().getIntExtra("ApprovalID", 0);
        remark = getIntent().getStringExtra("Remark");
        // Read once here. forward takes uid from it, so it must be non-null by the time the user
        // confirms.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.layout_container, new ApprovalGroupFragment(), "ApprovalGroupFragment")
                    .commit();
        }
    }

    /**
     * The group chosen in the fragment; the approval goes to it once the user confirms.
     */
    @BusReceiver
    public void onGroupSelected(final GetCostCenterModel group) {
        // The group's name goes into the confirm text, and nothing is sent unless the confirm
        // callback runs.
        DialogHelper.createConfirmDialog(this, getString(R.string.forward_approval_sure, group.CostCenterListName),
                new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        forward(group);
                    }
                }).show();
    }

    private void forward(GetCostCenterModel group) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        // Not cancellable, so back cannot dismiss it while the request runs; loadSuccess or
        // loadFailed ends it.
        progressDialog.show(getFragmentManager(), "");

        ForwardingApprovalRequest request = new ForwardingApprovalRequest();
        request.uId = userInfo.uid;
        request.approvalId = approvalId;
        request.costCenterId = group.CostCenterListId;
        // costCenterType and shortLinkType are fixed on every forward; only the cost center id
        // comes from the chosen group.
        request.costCenterType = 1;
        // The corp id comes from preferences, not from userInfo.
        request.corpId = PreferencesKeeper.getUserCropId(this);
        request.remark = remark;
        request.shortLinkType = 9;
        // ApiClient emits on the main thread, so both callbacks below may touch dialogs and views
        // directly.
        ApiClient.forwardingApproval(request).subscribe(new Action1<ForwardingApprovalResponse>() {
            @Override
            public void call(ForwardingApprovalResponse response) {
                // The screen closes once the result has been shown.
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                // The approvalName from approvalResult is formatted into the success text.
                progressDialog.loadSuccess(getString(R.string.forward_approval_done, response.approvalResult.approvalName));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable supplies a message, which is shown on the content
                // view and in the dialog. Any other error leaves the text empty and only sets the
                // dialog's failed state.
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    errorMsg = throwable.getMessage();
                    View content = getWindow().getDecorView().findViewById(android.R.id.content);
                    DialogHelper.showMessage(content, errorMsg);
                }
                progressDialog.loadFailed(errorMsg);
            }
        });
    }
}
