/*
 * Shows a list of address models in a RecyclerView, one row per model with its phone field and an
 * address line, and passes a tapped row's model to a registered listener. The constructor takes
 * the list; onBindViewHolder builds a missing address string and stores it on the model itself, so
 * list entries are changed as rows are shown. Taps reach the caller only after
 * setOnEditDoneListener has set a listener.
 */
package com.solrorix.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.ZQAddressModel;
import com.solrorix.android.utils.StringUtils;
import com.solrorix.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class ZQAddressAdapter extends RecyclerView.Adapter<ZQAddressAdapter.ViewHolder> {

    ArrayList<ZQAddressModel> data ;
    Context context ;
    OnEditDoneListener onEditDoneListener ;
    int padding ;

    public ZQAddressAdapter(Context context , ArrayList<ZQAddressModel> data){
        super() ;
        this.context = context ;
        this.data = data ;
        this.padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin) ;
    }

    /**
     * Swaps in the given list reference instead of appending to the current list.
     */
    public void addAll(ArrayList<ZQAddressModel> data){
        this.data = data ;
    }


    @Override
    public ZQAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the row's root layout attributes are not resolved against the
        // RecyclerView.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        return holder ;
    }

    @Override
    public void onBindViewHolder(final ZQAddressAdapter.ViewHolder holder, final int viewPostion) {
        // The final model is captured by the click listener below, so each bind installs a
        // listener tied to this position's current item.
        final ZQAddressModel model = data.get(viewPostion);
        holder.tips.setVisibility(View.GONE);
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditDoneListener!=null){
                    onEditDoneListener.onEditDone(model);
                }
            }
        });

        // The built address is cached on the model, so later binds of the same item skip
        // StringUtils.getDeliveryAddress.
        if(StringUtils.isEmpty(model.addressString)){
            model.addressString = StringUtils.getDeliveryAddress(context,model);
        }

        // A null phone is shown as empty text.
        holder.text.setText(model.Phone!=null?model.Phone:"");
        holder.text1.setText(model.addressString);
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
        // The list must be non-null, whether it came from the constructor or from addAll.
        return data.size();
    }

    /**
     * Looks up the row's views by id once per inflated row, so binds reuse the references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View tips ;
        TextView text ;
        TextView text1 ;
        View addressLayout ;

        public ViewHolder(View view) {
            super(view);
            this.text = (TextView) view.findViewById(R.id.text);
            this.text1 = (TextView) view.findViewById(R.id.text1);
            this.addressLayout = view.findViewById(R.id.address1_nodata_layout) ;
            this.tips = view.findViewById(R.id.tips) ;
        }
    }


    public void setOnEditDoneListener(OnEditDoneListener onEditDoneListener){
        this.onEditDoneListener = onEditDoneListener ;
    }

    public interface OnEditDoneListener{
        void onEditDone(ZQAddressModel model);
    }
}
