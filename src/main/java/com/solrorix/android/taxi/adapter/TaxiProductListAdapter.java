/*
 * Renders TaxiProductModel entries (photo, name, two tips and estimated price) in a RecyclerView
 * and shows a check mark on the row whose hashCode matches selectModel. addAll appends products
 * and replaces selectModel in one step, while clearData and removePositon change the list; none of
 * them notify the adapter, so the caller must refresh it. Each row has two tap targets:
 * click_taxi_layout sends a one-element list to OnEditFinishedListener, and contact_item_layout
 * sends the model itself to OnSelectedListener. Photos are loaded with Picasso, which shows the
 * place_holder drawable while loading and on error.
 */
package com.solrorix.android.taxi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.solrorix.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TaxiProductListAdapter extends RecyclerView.Adapter<TaxiProductListAdapter.ViewHolder> {
    ArrayList<TaxiProductModel> products = new ArrayList<>();
    Context context;
    /**
     * The product to mark as chosen; while it is null, bind leaves check-view visibility as it is.
     */
    TaxiProductModel selectModel;

    public TaxiProductListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //新建一个View，convertView
        View convertView = LayoutInflater.from(context).inflate(R.layout.taxi_product_list_item, parent, false);
        //传递convertView构建出ViewHolder实例
        ViewHolder holder = new ViewHolder(convertView);
        // The root view also carries its holder as a tag.
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TaxiProductModel model = products.get(position);
        // When the photo is empty no load starts, and the image view is left as it is.
        if (!StringUtils.isEmpty(model.photo)) {
            Picasso.with(context)
                    .load(model.photo)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(holder.mTaxiImage);
        }
        holder.mTaxiName.setText(model.name);
        // attrModel must be non-null, or binding throws NullPointerException.
        holder.tip1.setText(model.attrModel.tip1);
        holder.tip2.setText(model.attrModel.tip2);
        // The price is appended right after the taxi_estimate string, with no separator added
        // here.
        holder.taxiPrice.setText(context.getString(R.string.taxi_estimate) + model.price);
        holder.clickTaxiLayout.setTag(model);
        // Wraps the tapped model in a fresh one-element list, so the listener always receives
        // exactly one product.
        holder.clickTaxiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaxiProductModel selectModel = (TaxiProductModel) view.getTag();
                ArrayList<TaxiProductModel> selectProducts = new ArrayList<>();
                selectProducts.add(selectModel);
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(selectProducts);
                }
            }
        });
        if (selectModel != null) {
            // Matching relies on TaxiProductModel's hashCode, so the result depends on how that
            // class defines it.
            if (model.hashCode() == selectModel.hashCode()) {
                holder.mCheckView.setVisibility(View.VISIBLE);
            } else {
                holder.mCheckView.setVisibility(View.GONE);
            }
        }
        // Captures the final model directly instead of reading a tag; a new listener is set on
        // every bind.
        holder.contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSelectedListener != null) {
                    onSelectedListener.setOnSelected(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Removes by index without notifying; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void removePositon(int positon) {
        this.products.remove(positon);

    }

    /**
     * Appends rather than replaces, but always overwrites selectModel, even with null.
     */
    public void addAll(ArrayList<TaxiProductModel> products, TaxiProductModel selectModel) {
        this.products.addAll(products);
        this.selectModel = selectModel;
    }

    public void clearData() {
        this.products.clear();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTaxiName, tip1, tip2, taxiPrice;
        ImageView mCheckView, mTaxiImage;
        View contactLayout, clickTaxiLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTaxiImage = (ImageView) itemView.findViewById(R.id.image);
            mTaxiName = (TextView) itemView.findViewById(R.id.taxi_name);
            tip1 = (TextView) itemView.findViewById(R.id.tip1);
            tip2 = (TextView) itemView.findViewById(R.id.tip2);
            taxiPrice = (TextView) itemView.findViewById(R.id.taxi_price);
            contactLayout = itemView.findViewById(R.id.contact_item_layout);
            clickTaxiLayout = itemView.findViewById(R.id.click_taxi_layout);
            mCheckView = itemView.findViewById(R.id.check_view);
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the position is outside the list.
     */
    public TaxiProductModel getItem(int position) {
        return products.get(position);
    }

    /**
     * Receives the single-item list built when a row's click_taxi_layout is tapped.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(ArrayList<TaxiProductModel> products);
    }

    OnEditFinishedListener onEditFinishedListener;

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * Receives the row's model when its contact_item_layout is tapped.
     */
    public interface OnSelectedListener {
        void setOnSelected(TaxiProductModel products);
    }

    OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener callBack) {
        this.onSelectedListener = callBack;
    }

}
