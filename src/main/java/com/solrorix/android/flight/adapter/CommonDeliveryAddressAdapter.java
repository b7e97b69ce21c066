/*
 * Lists a member's saved delivery addresses in a RecyclerView whose rows swipe open to reveal a
 * delete button. Binding fills each row from a CommonDeliveryAddressModel, caches the formatted
 * address on the model, and sends a tap on the address area to the OnEditDoneListener. Deleting
 * takes two steps: a confirmation dialog, then deleteMemberDelivery, which shows a progress
 * dialog, sends a DeleteDeliverRequest and, on success, removes the model from the list and
 * redraws every row. The list is held by reference, so a removal also changes the list the caller
 * passed in.
 */
package com.solrorix.android.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.solrorix.android.R;
import com.solrorix.android.business.account.DeleteDeliverRequest;
import com.solrorix.android.business.account.DeleteDeliverResponse;
import com.solrorix.android.business.flight.CommonDeliveryAddressModel;
import com.solrorix.android.flight.fragment.DeliveryAddressFragment;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.ProgressPopDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.viewAnimator.Techniques;
import com.solrorix.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

import rx.functions.Action1;

public class CommonDeliveryAddressAdapter extends RecyclerView.Adapter<CommonDeliveryAddressAdapter.ViewHolder> {
    Context context;
    Activity activity;
    /**
     * Stays null after the first constructor until addAll supplies a list, and getItemCount and
     * onBindViewHolder read it without a check.
     */
    ArrayList<CommonDeliveryAddressModel> data;
    int padding;
    OnEditDoneListener onEditDoneListener;
    /**
     * Every onCreateViewHolder call overwrites this, so it refers only to the SwipeLayout of the
     * most recently created row.
     */
    SwipeLayout swipe;
    DeliveryAddressFragment fragment;

    public CommonDeliveryAddressAdapter(Context context, Activity activity, DeliveryAddressFragment fragment) {
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    /**
     * This constructor leaves fragment null; the delete callbacks read the activity field
     * instead, so deleting through an adapter built here still shows its messages.
     */
    public CommonDeliveryAddressAdapter(Context context, Activity activity, ArrayList<CommonDeliveryAddressModel> data) {
        this.context = context;
        this.activity = activity;
        this.data = data;
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    /**
     * Swaps in the caller's list without notifying the RecyclerView, so the new rows appear only
     * after the caller triggers a refresh.
     */
    public void addAll(ArrayList<CommonDeliveryAddressModel> list) {
        this.data = list;
    }

    /**
     * Returns the live list, which includes any removals made by successful deletes.
     */
    public ArrayList<CommonDeliveryAddressModel> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_* attributes on the row's root element are not
        // applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item,null);
        final ViewHolder holder = new ViewHolder(convertView);
        swipe = holder.swipeLayout;
        // The listener is attached once per holder rather than on each bind, so a recycled row
        // keeps a single listener. Opening a row plays a 500 ms Tada animation on its trash icon
        // after a 100 ms delay.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                YoYo.with(Techniques.Tada).duration(500L).delay(100L).playOn(layout.findViewById(R.id.trash));
            }
            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
            }
        });
        // deleteBtn is filled here and not in the ViewHolder constructor, and onBindViewHolder
        // relies on it being set.
        holder.deleteBtn = convertView.findViewById(R.id.delete_btn);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the first row shows the tips view. The else branch is needed because a recycled
        // holder may have been row 0 before.
        if (position == 0) {
            holder.tips.setVisibility(View.VISIBLE);
        } else {
            holder.tips.setVisibility(View.GONE);
        }

        final CommonDeliveryAddressModel model = data.get(position);

        // The position is stored on the button at bind time and read back on click, so a recycled
        // holder deletes the row it was last bound to.
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = (int) view.getTag();
                    ConfirmDialogFragment fragment = new ConfirmDialogFragment();
                    fragment.setText(activity.getString(R.string.del_sure));
                    fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                        @Override
                        public void onConfirmed() {
                            // Deletes by the index captured at bind time, then closes the swipe
                            // without waiting for the server's reply.
                            deleteMemberDelivery(position);
                            holder.swipeLayout.close();
                        }
                    });
                    fragment.show(activity.getFragmentManager(), "");
            }
        });

        // The address is formatted only once and cached on the model, so later binds reuse the
        // text.
        if (StringUtils.isEmpty(model.addressString)) {
            model.addressString = StringUtils.getDeliveryAddress(context, model);
        }
        // A null mobile prints as empty, so a receiver without a mobile shows as the name followed
        // by a single space.
        holder.text.setText(model.receiver + " " + (model.mobile != null ? model.mobile : ""));
        holder.text1.setText(model.addressString);

        // A new click listener is set on every bind so that it captures the model for the current
        // position.
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView text1;
        View addressLayout;
        SwipeLayout swipeLayout;
        View deleteBtn;
        View tips;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView)itemView.findViewById(R.id.text);
            text1 = (TextView)itemView.findViewById(R.id.text1);
            swipeLayout  = (SwipeLayout)itemView.findViewById(R.id.swipe);
            addressLayout = itemView.findViewById(R.id.address1_nodata_layout);
            tips = itemView.findViewById(R.id.tips);
        }
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public interface OnEditDoneListener {
        void onEditDone(CommonDeliveryAddressModel model);
    }

    /**
     * id is a list index, not a server id. The model is resolved first, so the success callback
     * removes that object by identity even if the list has shifted in the meantime.
     */
    private void deleteMemberDelivery(final int id) {
        final CommonDeliveryAddressModel model = data.get(id);

        // The progress dialog is shown before the request is sent, and both the success callback
        // and the error callback dismiss it.
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(activity.getString(R.string.send_delete));

        dialog.show(activity.getFragmentManager(), "");

        DeleteDeliverRequest request = new DeleteDeliverRequest();
        // The server identifies the address to delete by the model's addId.
        request.AddID = model.addId;
        UserBusinessHelper.deleteDeliver(request).subscribe(new Action1<DeleteDeliverResponse>() {
            @Override
            public void call(DeleteDeliverResponse deleteDeliverResponse) {
                dialog.dismiss();
                // Removing by object and then calling notifyDataSetChanged rebinds every row,
                // which also refreshes the position tags on the delete buttons.
                data.remove(model);
                notifyDataSetChanged();
                ViewHelper.showToast(activity.getWindow().getDecorView(), R.string.delete_success);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Request errors show the server's message; any other failure dismisses the
                // dialog and shows the generic delete-failed text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    dialog.dismiss();

                    String errorMsg = requestErrorThrowable.getMessage();
                    // An empty server message falls back to the generic delete_failed text.
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = activity.getString(R.string.delete_failed);
                    }

                    ViewHelper.showToast(activity.getWindow().getDecorView(), errorMsg);
                } else {
                    dialog.dismiss();
                    ViewHelper.showToast(activity.getWindow().getDecorView(), R.string.delete_failed);
                }
            }
        });
    }
}
