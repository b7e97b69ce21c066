/*
 * Lists saved delivery addresses in swipeable rows, deletes an address on the server after the
 * user confirms, and reports taps on an address to an edit listener. The list comes from the
 * constructor or addAll, and getItemCount and binding read it directly. A delete click opens a
 * ConfirmDialogFragment. On confirmation, deleteMemberDelivery sends a DeleteDeliverRequest
 * through UserBusinessHelper while a ProgressPopDialog is shown. On success it drops the model
 * from the list and calls back into the owning UserDeliveryAddressActivity; on error it shows a
 * failure toast. The activity supplies the strings, the fragment manager and the window used for
 * toasts.
 */
package com.solrorix.android.user.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.ProgressPopDialog;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.activity.UserDeliveryAddressActivity;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.viewAnimator.Techniques;
import com.solrorix.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserDeliveryAddressAdapter extends RecyclerView.Adapter<UserDeliveryAddressAdapter.ViewHolder> {

    /**
     * This list is shared with callers: getData returns the same object, and deleteMemberDelivery
     * removes from it.
     */
    ArrayList<CommonDeliveryAddressModel> data;
    Context context;
    /**
     * Holds only the swipe layout of the most recently created holder, because each
     * onCreateViewHolder call overwrites it.
     */
    SwipeLayout swipe;
    OnEditDoneListener onEditDoneListener;
    UserDeliveryAddressActivity activity;
    int padding;

    public UserDeliveryAddressAdapter(Context context, UserDeliveryAddressActivity activity, ArrayList<CommonDeliveryAddressModel> data) {
        this.context = context;
        this.activity = activity;
        this.data = data;
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    /**
     * Replaces the list reference rather than appending to it.
     */
    public void addAll(ArrayList<CommonDeliveryAddressModel> data) {
        this.data = data;
    }

    public ArrayList<CommonDeliveryAddressModel> getData() {
        return data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView text1;
        View deleteBtn;
        SwipeLayout swipeLayout;
        View addressLayout;
        View tips;
        TextView circle;
        View topView;
        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView)itemView.findViewById(R.id.text);
            text1 = (TextView)itemView.findViewById(R.id.text1);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            addressLayout = itemView.findViewById(R.id.data_layout);
            tips = itemView.findViewById(R.id.tips);
            circle = (TextView)itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params of the item XML's root are not
        // applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.user_delivery_address_item, null);
        ViewHolder holder = new ViewHolder(convertView);
        swipe = holder.swipeLayout;
        // The listener is attached once per holder here, so recycling does not add more swipe
        // listeners. Opening a row plays the Tada animation on its trash view.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(final SwipeLayout layout) {
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
            }
            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
            }
        });
        // The delete button is looked up here rather than in the ViewHolder constructor.
        // onBindViewHolder therefore relies on holders that came from this method.
        holder.deleteBtn = convertView.findViewById(R.id.delete_btn);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the first row shows the tips view. The other rows must reset it because holders are
        // recycled.
        if(position == 0){
            holder.tips.setVisibility(View.VISIBLE);
        }else {
            holder.tips.setVisibility(View.GONE);
        }
        final CommonDeliveryAddressModel model = data.get(position);
        if(model.isTitle){
            // random opaque color for the initial-letter circle
            double colorValue = Math.random() * 0xffffff + 1;
            // Uses the same arithmetic as the contact list. The cast gives 1 to 0xFFFFFF, and
            // negating it, for example 0x10 to 0xFFFFFFF0, leaves 0xFF in the top byte.
            int color = -(int)colorValue;
            holder.circle.setText(model.nameFirstLetter);
            holder.circle.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable) holder.circle.getBackground();
            drawable.setColor(color);
            holder.topView.setVisibility(View.VISIBLE);
        }else {
            holder.circle.setVisibility(View.INVISIBLE);
            // Non-title rows hide the top view with INVISIBLE, so it still takes up space in the
            // row.
            holder.topView.setVisibility(View.INVISIBLE);
        }
        // The click handler below reads this tag back, so it carries the position from this bind.
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // This local shadows the bound position. It comes from the tag, so it matches the
                // row's most recent bind.
                final int position = (int) v.getTag();
                ConfirmDialogFragment fragment = new ConfirmDialogFragment();
                fragment.setText(activity.getString(R.string.del_sure));
                fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed() {
                        // Deletion starts only after the user confirms. The swipe layout closes
                        // right away, without waiting for the server.
                        deleteMemberDelivery(position);
                        holder.swipeLayout.close();
                    }
                });
                fragment.show(activity.getFragmentManager(), "");
            }
        });
        // The formatted address is built once and cached on the model, so later binds reuse
        // model.addressString.
        if (StringUtils.isEmpty(model.addressString)) {
            model.addressString = StringUtils.getDeliveryAddress(context, model);
        }
        // A null mobile is shown as an empty string, so the text is the receiver followed by a
        // space.
        holder.text.setText(model.receiver + " " + (model.mobile != null ? model.mobile : ""));
        // replaceAll removes every occurrence of the text null from the address before it is
        // shown.
        holder.text1.setText(model.addressString.replaceAll("null", ""));
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditDoneListener!=null){
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    private void deleteMemberDelivery(int position) {
        // The model is captured before the async call, so the success handler removes this object
        // with remove(Object) and does not depend on the index staying valid.
        final CommonDeliveryAddressModel model = data.get(position);
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(activity.getString(R.string.send_delete));
        // Both the success path and the error path dismiss this progress dialog.
        dialog.show(activity.getFragmentManager(), "");
        DeleteDeliverRequest request = new DeleteDeliverRequest();
        // Only the address id is placed in the request.
        request.AddID = model.addId;
        UserBusinessHelper.deleteDeliver(request)
                .subscribe(new Action1<DeleteDeliverResponse>() {
                    @Override
                    public void call(DeleteDeliverResponse deleteDeliverResponse) {
                        dialog.dismiss();
                        // After the local removal, the handler calls the activity's
                        // showLoadingFragment and getData rather than notifying this adapter.
                        data.remove(model);
                        activity.showLoadingFragment();
                        activity.getData();
                        ViewHelper.showToast(activity.getWindow().getDecorView(), R.string.delete_success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // Any error dismisses the dialog and shows a toast. A blank server
                        // message, or a non-request error, falls back to the generic failure text.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            dialog.dismiss();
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

    public interface OnEditDoneListener {
        void onEditDone(CommonDeliveryAddressModel model);
    }
}
