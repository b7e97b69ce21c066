/*
 * Shows a list of saved passengers in a RecyclerView and handles deleting and choosing them. Each
 * PersonModel in data becomes one row: isLoading 1 gives a loading footer, and any other value
 * gives a passenger row with a coloured initial circle, a name and the default ID card. Swiping a
 * row shows a delete button, which asks for confirmation, sends a delete request, and on success
 * removes the entry and calls the activity's reLoadData. Tapping the row content passes its model
 * to the OnEditDoneListener. addAll adds a footer only if setHasMoreItems(true) was called before
 * it.
 */
package com.solrorix.android.user.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.solrorix.android.R;
import com.solrorix.android.business.account.DeleteMemberPassengerRequest;
import com.solrorix.android.business.account.DeleteMemberPassengerResponse;
import com.solrorix.android.business.account.PersonModel;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.fragment.ProgressPopDialog;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.helper.ViewHelper;
import com.solrorix.android.rx.RequestErrorThrowable;
import com.solrorix.android.user.activity.UserPassengerActivity;
import com.solrorix.android.user.helper.UserBusinessHelper;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.viewAnimator.Techniques;
import com.solrorix.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserPassengerAdapter extends RecyclerView.Adapter<UserPassengerAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Holds passengers plus an optional trailing placeholder; getData returns this same list, so
     * callers who change it also change what the adapter shows.
     */
    ArrayList<PersonModel> data = new ArrayList<PersonModel>();


    UserPassengerActivity activity;
    /**
     * Read only by addAll, so it must be set before the page it applies to is added.
     */
    boolean hasMoreItems = false;

    public UserPassengerAdapter(UserPassengerActivity activity) {
        this.activity = activity;
    }

    OnEditDoneListener onEditDoneListener;

    @Override
    public void onClick(View view) {
        // The Integer tag is the row position stored on the delete button in onBindViewHolder.
        final int position = (int) view.getTag();
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setText(activity.getString(R.string.del_sure));
        confirmDialogFragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                // The index goes along with the id so the success callback can remove the matching
                // entry from data.
                deleteUserPassenger(data.get(position).passengerId, position);
            }
        });
        confirmDialogFragment.show(activity.getFragmentManager(), "");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHelper = null;
        // Type 1 comes from getItemViewType, which returns the model's isLoading flag.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.loading_footer_view, parent, false);
            viewHelper = new ViewHolder(view, viewType);
            view.setTag(viewHelper);
        } else {
            // Inflated with no parent, so the root's layout_ attributes are not applied.
            View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_passenger_item, null);
            viewHelper = new ViewHolder(v, viewType);
        }
        return viewHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (getItemViewType(position) != 1) {

            // The tips view appears above the first row only, and is hidden on recycled holders
            // shown at other positions.
            if (position == 0) {
                holder.tips.setVisibility(View.VISIBLE);
            } else {
                holder.tips.setVisibility(View.GONE);
            }
            final PersonModel model = data.get(position);
            // random opaque color (0xFF000001..0xFFFFFFFF) for the initial's circle
            int random = -(int) (Math.random() * 16777215 + 1);
            // The colour is picked again on every bind, so the same passenger can change colour
            // after scrolling.
            GradientDrawable bgShape = (GradientDrawable) holder.circle.getBackground();
            bgShape.setColor(random);
            // Title rows already carry their letter; other rows take the first character of the
            // value StringUtils derives from userName and upper-case it.
            if (model.isTitle) {
                holder.circle.setText(model.nameFirstLetter);

            } else {
                String pinyin = StringUtils.getNameFirstLetter(model.userName);
                String firstLetter = pinyin.substring(0, 1).toUpperCase();
                holder.circle.setText(firstLetter);
            }
            holder.circle.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);


            // A null or blank userName falls back to "last first [middle]", e.g. lastName "Li",
            // firstName "Wei", middleName null gives "Li Wei".
            if (model.userName != null) {
                if (model.userName.trim().equals("")) {

                    holder.passenger_name.setText(model.lastName + " " + model.firstName + (model.middleName != null ? " " + model.middleName : ""));
                } else {

                    holder.passenger_name.setText(model.userName);
                }
            } else {

                holder.passenger_name.setText(model.lastName + " " + model.firstName + (model.middleName != null ? " " + model.middleName : ""));
            }
            // The return value is ignored; the row then reads model.mSelectedCard.
            FlightHelper.getDefaultCard(model);
            if (model.mSelectedCard != null) {

                // cardType is a code that StringUtils maps to a display name.
                holder.passenger_type.setText(StringUtils.getIDCardNamebyId(activity.getApplicationContext(), model.mSelectedCard.cardType));
                holder.passenger_number.setText(model.mSelectedCard.cardNumber);
            } else {
                // Cleared so a recycled holder does not keep the previous passenger's card.
                holder.passenger_type.setText("");
                holder.passenger_number.setText("");
            }
            // The adapter itself is the click listener; onClick reads this tag to find the row.
            holder.btn.setTag(position);
            holder.btn.setOnClickListener(this);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {

                    // When the swipe opens, the trash icon shakes for 500 ms after a 100 ms delay.
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
                }
            });


            // The listener keeps the model bound at this moment and does nothing while no
            // OnEditDoneListener is set.
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEditDoneListener != null) {
                        onEditDoneListener.onEditDone(model);
                    }
                }
            });
        }
    }


    /**
     * Changes only the list; the caller must notify the adapter or reload for the screen to
     * update.
     */
    public void removePositon(int positon) {
        data.remove(positon);

    }

    @Override
    public int getItemViewType(int position) {

        // The int flag is used directly as the view type: 1 is the footer, and any other value is
        // a passenger row.
        return data.get(position).isLoading;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public ArrayList<PersonModel> getData() {
        return data;
    }

    /**
     * Appends the page and then, if more items are expected, one placeholder with isLoading 1, so
     * the footer ends up last. Observers are not notified here.
     */
    public void addAll(ArrayList<PersonModel> data) {
        this.data.addAll(data);
        if (hasMoreItems ) {
            PersonModel model = new PersonModel();
            model.isLoading = 1;
            this.data.add(model);
        }
    }

    /**
     * The progress dialog is shown before the request and dismissed in the success path and in
     * every error path.
     */
    private void deleteUserPassenger(int passengerID, final int index) {
        final ProgressPopDialog dialog = new ProgressPopDialog();
        dialog.setMessage(activity.getString(R.string.send_delete));
        dialog.show(activity.getFragmentManager(), "");
        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        request.passengerID = passengerID;

        // The first action handles a successful response and the second handles any error.
        UserBusinessHelper.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse>() {
            @Override
            public void call(DeleteMemberPassengerResponse passengerResponse) {
                dialog.dismiss();

                // The entry is found through the index captured when the delete button was
                // clicked, then removed.
                data.remove(data.get(index));
                activity.reLoadData();
                ViewHelper.showToast(activity.getWindow().getDecorView(), R.string.delete_success);
            }


        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A server error message is shown when it has text; otherwise, and for any other
                // throwable, the generic delete_failed string is shown.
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

    /**
     * For footer rows (viewType 1) every field stays null, which is safe only because
     * onBindViewHolder skips type 1.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        TextView passenger_name;
        TextView passenger_type;
        TextView passenger_number;
        View btn;
        SwipeLayout swipeLayout;
        View tips;
        View itemContent;
        TextView circle;
        View topView;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType != 1) {
                passenger_name = (TextView) itemView.findViewById(R.id.passenger_name);
                passenger_type = (TextView) itemView.findViewById(R.id.passenger_type);
                passenger_number = (TextView) itemView.findViewById(R.id.passenger_number);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                btn = itemView.findViewById(R.id.delete_btn);
                itemContent = itemView.findViewById(R.id.item_content);
                tips = itemView.findViewById(R.id.tips);
                circle = (TextView) itemView.findViewById(R.id.circle);
                topView = itemView.findViewById(R.id.top_view);
            }
        }
    }

    /**
     * Called with the model of the tapped row when a passenger row's content is clicked.
     */
    public interface OnEditDoneListener {
        public void onEditDone(PersonModel mPersonModel);
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    /**
     * Affects only later addAll calls; rows already added are unchanged.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }



}
