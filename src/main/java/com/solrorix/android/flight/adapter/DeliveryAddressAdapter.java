/*
 * Shows a read-only list of corporate delivery addresses. Rows use a layout without swipe or
 * delete, the tips view is always hidden, and a tap on a row's address area hands its
 * CorpAddressModel to the OnEditDoneListener. Each bind formats and caches the address text on the
 * model and applies a gray ripple to the address area again.
 */
package com.solrorix.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.CorpAddressModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference and read without a null check by getItemCount and onBindViewHolder, so the
     * constructor and addAll must supply a non-null list.
     */
    ArrayList<CorpAddressModel> data;
    int padding;
    OnEditDoneListener onEditDoneListener;

    public DeliveryAddressAdapter(Context context, ArrayList<CorpAddressModel> data) {
        this.context = context;
        this.data = data;
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must refresh the adapter
     * to show the new rows.
     */
    public void addAll(ArrayList<CorpAddressModel> list) {
        this.data = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_* attributes on the row's root element are not
        // applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static,null);
        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CorpAddressModel model = data.get(position);
        // Hidden on every row, including the first.
        holder.tips.setVisibility(View.GONE);

        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
        // Formatted only when the model has no cached text, then stored on the model for later
        // binds.
        if (StringUtils.isEmpty(model.addressString)){
            model.addressString = StringUtils.getDeliveryAddress(context, model);
        }
        holder.text1.setText(model.addressString);
        // A null Mobile prints as empty text after the recipient's name and a space.
        holder.text.setText(model.RecipientName + " " + (model.Mobile != null ? model.Mobile : ""));
        // The ripple is gray at 0.8 alpha, drawn over the content, with a 280 ms ripple and a 100
        // ms fade. This builder runs on every bind, not once per holder.
        MaterialRippleLayout.on(holder.addressLayout)
                .rippleColor(context.getResources().getColor(R.color.gray))
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView text1;
        View addressLayout;
        View tips;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView)itemView.findViewById(R.id.text);
            text1 = (TextView)itemView.findViewById(R.id.text1);
            addressLayout = itemView.findViewById(R.id.address1_nodata_layout);
            tips = itemView.findViewById(R.id.tips);
        }
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public interface OnEditDoneListener {
        void onEditDone(CorpAddressModel model);
    }
}
