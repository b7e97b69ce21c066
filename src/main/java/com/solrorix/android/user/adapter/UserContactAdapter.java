/*
 * Shows a list of ContactModel entries in swipeable rows and reports row taps and confirmed
 * deletions to listeners set by the host. setData must supply the list before the RecyclerView
 * asks for its count, because getItemCount and onBindViewHolder read data directly. Binding writes
 * the row position onto the model and onto the delete button's tag. The shared onClick reads that
 * tag back, asks for confirmation in a ConfirmDialogFragment, and only after confirmation passes
 * the position to OnDeleteDoneListener. Tapping the data area hands the bound model to
 * OnEditDoneListener. The adapter only reports these events and leaves removing or editing items
 * to the listeners.
 */
package com.solrorix.android.user.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.solrorix.android.R;
import com.solrorix.android.business.account.ContactModel;
import com.solrorix.android.fragment.ConfirmDialogFragment;
import com.solrorix.android.widget.viewAnimator.Techniques;
import com.solrorix.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

public class UserContactAdapter extends RecyclerView.Adapter<UserContactAdapter.ViewHolder> implements View.OnClickListener {
    private Activity activity;
    private ArrayList<ContactModel> data;

    /**
     * Both listeners may stay null. Every call site checks for null first, so with no listener
     * set, taps and confirmations do nothing.
     */
    OnEditDoneListener onEditDoneListener;
    OnDeleteDoneListener onDeleteDoneListener;

    public UserContactAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
            // The tag holds the position written in onBindViewHolder, so it is the row's position
            // at its last bind. The final copy lets the dialog callback use it later.
            final int position = (int)v.getTag();
                ConfirmDialogFragment fragment1 = new ConfirmDialogFragment();
                fragment1.setText(activity.getString(R.string.del_sure));
                fragment1.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed() {
                        if(onDeleteDoneListener != null){
                            onDeleteDoneListener.onDeleteDone(position);
                        }
                    }
                });
                // Nothing is reported until the user confirms in the dialog.
                fragment1.show(activity.getFragmentManager(), "");
                break;
        }
    }

    public ArrayList<ContactModel> getData() {
        return data;
    }

    public void setData(ArrayList<ContactModel> data) {
        this.data = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mobile;
        TextView email;
        SwipeLayout swipeLayout;
        View btn;
        View tips;
        TextView circle;
        View topView;
        View dataLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.contact_textview);
            mobile = (TextView)itemView.findViewById(R.id.contact_telephone);
            email = (TextView)itemView.findViewById(R.id.contact_email);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            btn = itemView.findViewById(R.id.delete_btn);
            tips = itemView.findViewById(R.id.tips);
            circle = (TextView)itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
            dataLayout = itemView.findViewById(R.id.data_layout);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the inflater does not apply the layout params of the
        // item XML's root.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_contact_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first row shows the tips view. The else branch resets it because holders are
        // recycled between positions.
        if(position == 0){
            holder.tips.setVisibility(View.VISIBLE);
        }else {
            holder.tips.setVisibility(View.GONE);
        }
        final ContactModel model = data.get(position);
        // Title rows show the first-letter circle, with a new random background on each bind, plus
        // the top view. Other rows keep the circle's space (INVISIBLE) but drop the top view
        // (GONE).
        if(model.isTitle){
            // random opaque color for the initial-letter circle
            double colorValue = Math.random() * 0xffffff + 1;
            // Worked example: Math.random() near 0 gives colorValue 1.x, which casts to 1 and
            // negates to -1, that is 0xFFFFFFFF. Near 1 it gives 0xFFFFFF, which negates to
            // 0xFF000001. Every result in between has 0xFF in the top byte.
            int color = -(int)colorValue;
            holder.circle.setText(model.nameFirstLetter);
            holder.circle.setVisibility(View.VISIBLE);
            // This cast requires the circle's background to be a GradientDrawable. setColor
            // changes that drawable instance.
            GradientDrawable drawable = (GradientDrawable) holder.circle.getBackground();
            drawable.setColor(color);
            holder.topView.setVisibility(View.VISIBLE);
        }else {
            holder.circle.setVisibility(View.INVISIBLE);
            holder.topView.setVisibility(View.GONE);
        }
        // Stores the current position on the model itself, so code that holds the model can read
        // where it was last bound.
        model.index = position;
        holder.btn.setTag(position);
        holder.btn.setOnClickListener(this);
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
            }
        });
        String str = model.userName;
        holder.name.setText(str);
        holder.mobile.setText(model.mobilephone);
        holder.email.setText(model.email);
        // The click listener captures the model from this bind, so a tap reports the item
        // currently shown in the row.
        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditDoneListener!=null){
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
        // Runs after setText, so an empty email, including a null one that TextView shows as empty
        // text, hides the email line instead of leaving a blank gap.
        if(holder.email.getText().toString().equals("")){
            holder.email.setVisibility(View.GONE);
        }else {
            holder.email.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // data starts null, so this needs setData to have been called first.
        return data.size();
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public void setOnDeleteDoneListener(OnDeleteDoneListener onDeleteDone){
        this.onDeleteDoneListener = onDeleteDone;
    }

    public interface OnEditDoneListener {
        void onEditDone(ContactModel model);
    }

    public interface OnDeleteDoneListener {
        /**
         * The listener receives the position recorded at bind time rather than the model, and must
         * map it back to the data list itself.
         */
        void onDeleteDone(int position);
    }
}
