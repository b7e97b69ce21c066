/*
 * Lists pending schedule items (flight, train and hotel orders and approvals) handed in by the
 * host. The user can approve or reject the approvals; other items open detail screens. The host
 * must call setScheduleAdapterData before the view is created, since onViewCreated feeds that list
 * to the adapter. Approve and reject go through a MaterialDialog, and then reject or hotelReject
 * sends the request. On success the item is removed with removeModel, and when the list empties
 * the OnCloseListener is told. The fields isreject, reasonString and remarkReason carry the open
 * dialog's choice into those request methods.
 */
package com.solrorix.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solrorix.android.home.activity.IndexActivity;
import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.adapter.ReasonAdapter;
import com.solrorix.android.business.account.ApprovalItemModel;
import com.solrorix.android.business.account.UserInfoResponse;
import com.solrorix.android.business.flight.ApprovalOperateRequest;
import com.solrorix.android.business.flight.ApprovalOperateResponse;
import com.solrorix.android.business.flight.GetRejectReasonRequest;
import com.solrorix.android.business.hotel.HotelApprovalOnline;
import com.solrorix.android.business.hotel.UpdateApprovalStatusRequest;
import com.solrorix.android.business.hotel.UpdateApprovalStatusResponse;
import com.solrorix.android.flight.helper.FlightBussinessHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.hotel.activity.HotelGuaranteeActivity;
import com.solrorix.android.hotel.helper.HotelBussinessHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.storage.CacheManager;
import com.solrorix.android.user.activity.FlightOrderDetailActivity;
import com.solrorix.android.user.activity.HotelOrderDetailActivity;
import com.solrorix.android.user.activity.TrainOrderDetailActivity;
import com.solrorix.android.user.adapter.ScheduleAdapter;
import com.solrorix.android.user.model.ScheduletemViewModel;
import com.solrorix.android.widget.MyLayoutManager;
import com.squareup.leakcanary.RefWatcher;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

public class ScheduleFragment extends Fragment {
    ScheduleAdapter scheduleAdapter;
    RecyclerView recyclerView;
    public static final String TAG = "ScheduleFragment";
    /**
     * Set by setScheduleAdapterData and added to the adapter in onViewCreated. removeModel deletes
     * entries from this list and then refreshes the adapter; an empty list closes the screen.
     */
    ArrayList<ScheduletemViewModel> scheduletemViewModelArrayList;
    /**
     * Set by each approve or reject tap. reject, hotelReject and their success callbacks read it
     * when they run, so it decides both the operation type and which toast is shown.
     */
    boolean isreject = false;
    /**
     * Null until the first fetch in rejectReason succeeds. A failed fetch leaves it null, and the
     * next rejectDialog fetches again.
     */
    ArrayList<String> rejectReasons;
    /** The open reject dialog's adapter while the reasons are still on their way. */
    ReasonAdapter waitingReasonAdapter;
    TextView remarkReason;
    /**
     * The reason chosen in the spinner. rejectDialog clears it to "", a successful request clears
     * it again, and checkValue refuses an empty one.
     */
    String reasonString;
    /**
     * Set only for items carrying an approvalItemModel, and reject reads its approvalID. Hotel
     * approvals go to hotelData, but hotelReject reads the model passed in instead.
     */
    ApprovalItemModel data;
    HotelApprovalOnline hotelData;
    IndexActivity activity;
    View mLoadingView;
    View mErrorLayout;
    FrameLayout layout;
    /**
     * The item whose detail screen was opened last; onActivityResult removes it when that screen
     * returns result code 100.
     */
    ScheduletemViewModel onClickModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scheduleAdapter = new ScheduleAdapter(this);
        scheduleAdapter.setOnEditFinishedListener(new ScheduleAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(ScheduletemViewModel model, boolean isReject) {
                // An item has either a general or a hotel approval; the other field keeps its
                // value from an earlier tap.
                if (model.approvalItemModel != null)
                    data = model.approvalItemModel;
                else
                    hotelData = model.approvalHotelItemModel;
                isreject = isReject;
                if (isreject)
                    rejectDialog(model);
                else
                    createDialog(model);
            }
        });
        scheduleAdapter.setOnClickFinishedListener(new ScheduleAdapter.OnClickFinishedListener() {
            @Override
            public void setOnClickFinishedListener(int flag, ScheduletemViewModel viewModel) {
                onClickModel = viewModel;
                // Flag 1 opens flight order detail, 2 train order detail, 3 approval detail, 4
                // hotel approval or hotel order detail, and 5 hotel guarantee; any other flag does
                // nothing. On return only the result code is checked, never these request codes.
                switch (flag) {
                    case 1:
                        Intent intentflt = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        intentflt.putExtra("data", viewModel.flightOrderModel);
                        startActivityForResult(intentflt, 2);
                        break;
                    case 2:
                        Intent intentTrain = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intentTrain.putExtra("data", viewModel.trainOrderItemModel);
                        startActivityForResult(intentTrain, 3);
                        break;
                    case 3:
                        Intent intentApproval = new Intent(getActivity(), ApprovalDetailFragment.class);
                        intentApproval.putExtra("model", viewModel.approvalItemModel);
                        startActivityForResult(intentApproval, 4);
                        break;
                    case 4:

                        // A hotel approval wins over a hotel order; with neither set, nothing
                        // starts.
                        if (viewModel.approvalHotelItemModel != null) {
                            Intent hotelintentApproval = new Intent(getActivity(), HotelApprovalDetailFragment.class);
                            hotelintentApproval.putExtra("model1", viewModel.approvalHotelItemModel);
                            startActivityForResult(hotelintentApproval, 5);
                        } else if (viewModel.hotelItemModel != null) {
                            Intent intentHotel = new Intent(getActivity(), HotelOrderDetailActivity.class);
                            intentHotel.putExtra("data", (Serializable) viewModel.hotelItemModel);
                            startActivityForResult(intentHotel, 5);
                        }
                        break;
                    case 5:
                        if (viewModel.hotelItemModel != null) {
                            // The guarantee screen receives the order fields as separate extras
                            // rather than as the model object.
                            Intent guaranteeIntent = new Intent(getActivity(), HotelGuaranteeActivity.class);

                            guaranteeIntent.putExtra("orderID", viewModel.hotelItemModel.orderID);
                            guaranteeIntent.putExtra("hotelName", viewModel.hotelItemModel.hotelName);
                            guaranteeIntent.putExtra("roomType", viewModel.hotelItemModel.roomTypeName);
                            guaranteeIntent.putExtra("roomNumber", viewModel.hotelItemModel.roomNumber);
                            guaranteeIntent.putExtra("comeDate", viewModel.hotelItemModel.comeDate);
                            guaranteeIntent.putExtra("leaveDate", viewModel.hotelItemModel.leaveDate);
                            guaranteeIntent.putExtra("amount", viewModel.hotelItemModel.amount);
                            startActivityForResult(guaranteeIntent, 5);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(scheduleAdapter);
        // Kept so that reject can show its progress dialog on the host's fragment manager.
        activity = (IndexActivity) getActivity();
        // Started here so the reasons are usually in place before a reject dialog opens; if they
        // are not, rejectDialog waits for them.
        rejectReason();
        // Uses the list given through setScheduleAdapterData, which must have been called before
        // the view is created.
        scheduleAdapter.addAll(scheduletemViewModelArrayList);
        scheduleAdapter.notifyDataSetChanged();
    }

    public void setScheduleAdapterData(ArrayList<ScheduletemViewModel> data) {
        scheduletemViewModelArrayList = data;
    }

    OnCloseListener listener;

    /**
     * Told when the list is done, so the host closes this screen.
     */
    public interface OnCloseListener {
        void onClose();
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Only tells the host; the fragment does not remove itself, so with no listener set an empty
     * list stays on screen.
     */
    private void removeFragment() {
        if (listener != null) {
            listener.onClose();
        }
    }

    // Refreshes the list every 30 seconds, rescheduling itself each time.
    public void rushData() {
        // onTick does nothing, so only onFinish matters. The timer is not stored and nothing here
        // cancels it, so each call to rushData starts another chain that runs alongside any
        // earlier one.
        CountDownTimer timer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                scheduleAdapter.notifyDataSetChanged();
                rushData();
            }
        };
        timer.start();
    }

    private void showListView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        // The periodic refresh only starts when the adapter has items.
        if (scheduleAdapter.getData().size() != 0) {
            rushData();
        }
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * On success the reasons are cached in rejectReasons. If a reject dialog opened before they
     * arrived, they are also copied into its adapter once, and the waiting reference is then
     * cleared so a later fetch does not add them twice. Errors are ignored.
     */
    private void rejectReason() {
        GetRejectReasonRequest request = new GetRejectReasonRequest();
        FlightBussinessHelper.getRejectReason(request)
            .subscribe(new Action1<ArrayList<String>>() {
                           @Override
                           public void call(ArrayList<String> strings) {
                               rejectReasons = strings;
                               if (waitingReasonAdapter != null) {
                                   waitingReasonAdapter.addAll(strings);
                                   waitingReasonAdapter = null;
                               }
                           }
                       },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * Asks the user to confirm an approval. The positive button sends the request with reject or
     * hotelReject, chosen by whether the model carries a general approval, and closes the dialog
     * only when that method returns true. Approving skips checkValue, so the dialog always closes.
     */
    public void createDialog(final ScheduletemViewModel model) {


        View view = LayoutInflater.from(getActivity()).inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getString(R.string.pass_approval_sure));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                if (model.approvalItemModel != null) {
                    if (reject(model)) {
                        dialog.dismiss();
                    }
                } else {
                    if (hotelReject(model)) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds the reject dialog: a spinner of reasons and a free remark field. The remark view and
     * the chosen reason are kept in fields so that reject and hotelReject can read them when the
     * positive button is pressed.
     */
    public void rejectDialog(final ScheduletemViewModel model) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout, null, false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);

        remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);
        // Cleared so that a reason picked in an earlier dialog is not sent with this one.
        reasonString = "";

        // The spinner prompt becomes the first row, which shifts every reason down by one
        // position.
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(getActivity(), spinnerReason.getPrompt().toString());

        if (rejectReasons != null) {
            rejectReasonAdapter.addAll(rejectReasons);
        } else {
            // The reasons are not cached yet, so this adapter is filled when the fetch below
            // returns. A second dialog opened before then replaces the waiting adapter, and only
            // the latest one is filled.
            waitingReasonAdapter = rejectReasonAdapter;
            rejectReason();
        }
        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Spinner position 3 selects rejectReasons index 2; selecting the prompt row leaves
            // reasonString unchanged.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt entry.
                if (position != 0)
                    reasonString = rejectReasons.get(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        builder.title(R.string.rejection_reason);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.ok);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Uses the same dispatch as createDialog, but here checkValue can make the request
                // method return false; the dialog then stays open so a reason can be picked.
                if (model.approvalItemModel != null) {
                    if (reject(model)) {
                        dialog.dismiss();
                    }
                } else {
                    if (hotelReject(model)) {
                        dialog.dismiss();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Sends an approve (operationType 1) or a reject (operationType 2) for a general approval. For
     * a reject it reads the remark, then returns false without sending if no reason is chosen.
     * Otherwise it shows a non-cancelable progress dialog until the response and returns true,
     * which only means the request was sent. On success the item is removed; on failure it stays,
     * and only a RequestErrorThrowable produces a toast.
     */
    private boolean reject(final ScheduletemViewModel model) {
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getActivity());
        ApprovalOperateRequest request = new ApprovalOperateRequest();
        request.approvalPersonUID = user.uid;
        // data was set by the edit callback from the same tap, so it matches the model passed in.
        request.approvalID = data.approvalID;
        if (isreject) {
            if (remarkReason.getText() != null)
                request.rejectRemark = String.valueOf(remarkReason.getText());
            if (checkValue() == false)
                return false;
            request.rejectReason = reasonString;
            request.operationType = 2;
        } else
            request.operationType = 1;
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setInfo(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(activity.getFragmentManager(), "");
        FlightBussinessHelper.approvalOperate(request)
            .subscribe(new Action1<ApprovalOperateResponse>() {
                           @Override
                           public void call(ApprovalOperateResponse approvalOperateResponse) {
                               progressDialog.dismiss();
                               // The response can arrive after the fragment is detached, so the
                               // toast needs a live activity; the item is removed from the list
                               // either way.
                               if (getActivity() != null) {
                                   if (isreject)
                                       ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.reject_application));
                                   else
                                       ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.y_approval));
                               }
                               reasonString = "";

                               removeModel(model);
                           }
                       },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        if (throwable instanceof RequestErrorThrowable && getActivity() != null) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), errorMsg);
                        }
                    }
                });
        return true;
    }

    /**
     * The hotel counterpart of reject. It uses the model's own hotel approval ID and shows no
     * progress dialog. The branch below always overwrites the first operationType, so the request
     * carries 2 for a reject and 1 for an approve, as reject does.
     */
    private boolean hotelReject(final ScheduletemViewModel model) {
        UserInfoResponse user = CacheManager.getInstance().getUserInfo(getActivity());
        UpdateApprovalStatusRequest request = new UpdateApprovalStatusRequest();
        request.approvalPersonUID = user.uid;
        request.approvalID = model.approvalHotelItemModel.ID;
        request.operationType = isreject ? 0 : 1;
        if (isreject) {
            // The remark is only sent when the field holds text.
            if (remarkReason != null && !remarkReason.getText().toString().equals("")) {
                request.rejectRemark = String.valueOf(remarkReason.getText());

            }
            if (!checkValue()) {
                return false;
            }
            request.rejectReason = reasonString;
            request.operationType = 2;
        } else
            request.operationType = 1;


        HotelBussinessHelper.updateApprovalStatus(request)
            .subscribe(new Action1<UpdateApprovalStatusResponse>() {
                @Override
                public void call(UpdateApprovalStatusResponse response) {
                    if (getActivity() != null) {
                        if (isreject)
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.reject_application));
                        else
                            ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.y_approval));
                    }
                    reasonString = "";

                    removeModel(model);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable && getActivity() != null) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMsg = requestErrorThrowable.getMessage();
                        ViewHelper.showToast(getActivity().getWindow().getDecorView(), errorMsg);
                    }
                }
            });
        return true;
    }

    /**
     * Removes the item by equals from scheduletemViewModelArrayList and refreshes the adapter;
     * when the last item goes, the host is told to close.
     */
    public void removeModel(ScheduletemViewModel viewModel) {
        scheduletemViewModelArrayList.remove(viewModel);
        scheduleAdapter.notifyDataSetChanged();
        if (scheduletemViewModelArrayList.size() == 0)
            removeFragment();
    }

    /**
     * Shows a toast and returns false when no reason was picked. reasonString stays "" until the
     * spinner selects a row other than the prompt.
     */
    private boolean checkValue() {
        if (reasonString == null || reasonString.equals("")) {
            ViewHelper.showToast(getActivity().getWindow().getDecorView(), getString(R.string.select_rejection_reason));
            return false;
        }
        return true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen returning result code 100 removes the item clicked last; any other code
        // leaves the list unchanged.
        if (onClickModel != null && resultCode == 100)
            removeModel(onClickModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the leak watcher.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
