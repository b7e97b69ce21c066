/*
 * Shows a panel of taxi products. With more than one product it lists their names as tappable
 * titles and shows the price breakdown of the selected one beneath; with a single product it shows
 * only that breakdown. setSelectPruducts must be called with a non-empty list before the view is
 * created, because onViewCreated reads selectProducts and selectModel to build the rows. Tapping a
 * title swaps selectModel and rebuilds both layouts. Touches above the content area go to the
 * outside-click listener, and the parent view is dimmed while the fragment is shown.
 */
package com.solrorix.android.taxi.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.SolberioApplication;
import com.solrorix.android.R;
import com.solrorix.android.business.taxi.TaxiProductModel;
import com.squareup.leakcanary.RefWatcher;

import java.util.ArrayList;

public class TaxiProductDetailFragment extends Fragment {

    public static final String TAG = "TaxiProductDetailFragment";

    /**
     * Products passed in by setSelectPruducts; its size decides between the title list and the
     * single detail view.
     */
    ArrayList<TaxiProductModel> selectProducts;
    /**
     * Currently selected product, compared by reference with the list entries to find the
     * highlighted title.
     */
    TaxiProductModel selectModel;

    LinearLayout productsLayout;
    LinearLayout productsDetailLayout;

    OnDateSelectedListener onDateSelectedListener;

    OnClickOutsideListener onClickOutSideListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_detail_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The touch y is measured within the root view and compared with contentView's
                // top, so only touches in the area above the content count as outside clicks.
                float y = motionEvent.getY();
                if (y < contentView.getTop() && onClickOutSideListener != null) {
                    onClickOutSideListener.onClickOutside();
                }
                // Returning false leaves the event unconsumed, so this listener only watches
                // touches and does not block them.
                return false;
            }
        });
        productsLayout = (LinearLayout) view.findViewById(R.id.products_layout);
        productsDetailLayout = (LinearLayout) view.findViewById(R.id.products_detail_layout);
        return view;
    }


    public void addProductsLayout() {
        // Clearing first lets this method run again on every title tap without duplicating rows.
        productsLayout.removeAllViews();
        for (int i = 0; i < selectProducts.size(); i++) {
            final TaxiProductModel model = selectProducts.get(i);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_products_title_item, null, false);
            TextView productsTitle = (TextView) contentView.findViewById(R.id.product_title);
            productsTitle.setText(model.name);
            // Reference equality works because selectModel is always taken from this same list,
            // either its first entry or the tag of a clicked title.
            if (model == selectModel) {
                productsTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_hotel));
                productsTitle.setTextColor(getResources().getColor(R.color.white));
                // The detail panel is rebuilt from inside the loop, so it follows whichever title
                // is highlighted.
                addProductsDetailLayout();
            }
            productsTitle.setTag(model);
            productsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaxiProductModel taxiProductModel = (TaxiProductModel) view.getTag();
                    // The click only updates selectModel and rebuilds the list, which redraws the
                    // highlight and, through it, the detail panel.
                    selectModel = taxiProductModel;
                    addProductsLayout();
                }
            });
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            productsLayout.addView(contentView, -1, -2);
        }
    }


    public void addProductsDetailLayout() {
        productsDetailLayout.removeAllViews();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_products_detail_item, null, false);
        TextView taxiTypePrice = (TextView) contentView.findViewById(R.id.taxi_type_price);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.adjust_fee_layout);
        taxiTypePrice.setText("￥" + selectModel.price);
        // Adds one fee row per priceDetail entry; an empty array leaves only the total price
        // shown.
        for (int i = 0; i < selectModel.priceDetail.length; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_adjust_fee_item, null, false);
            TextView feeTitle = (TextView) view.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView) view.findViewById(R.id.fee_number);
            // entry holds the title before the first "#" and the amount after "/#"
            String str = selectModel.priceDetail[i];
            // Each entry must contain both "#" and "/#", otherwise substring throws. For example,
            // "Toll#x/#15" gives the title "Toll" and the amount "15".
            feeTitle.setText(str.substring(0, str.indexOf("#")));
            feeNumber.setText(str.substring(str.indexOf("/#") + 2, str.length()));
            layout.addView(view, -1, -2);
        }
        productsDetailLayout.addView(contentView, -1, -2);
    }


    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While the fragment is hidden the parent's background is cleared; when it is shown the
        // background is set to 0x33000000, black at alpha 0x33 (about 20%), which dims what lies
        // behind.
        if (hidden) {
            // Both branches check getView and its parent, because the view may not exist yet or
            // may be detached.
            if (getView() != null && getView().getParent() != null) {
                ((View) (getView().getParent())).setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            if (getView() != null && getView().getParent() != null) {
                ((View) (getView().getParent())).setBackgroundColor(0x33000000);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single product needs no title row, so only its breakdown is shown. selectProducts must
        // already be set, or size() throws NullPointerException.
        if (selectProducts.size() == 1) {
            addProductsDetailLayout();
        } else {
            addProductsLayout();
        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date, int tag, int index, boolean bookingFlag);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setSelectPruducts(ArrayList<TaxiProductModel> selectProducts) {
        // Null or empty input is ignored, leaving any earlier list and selection in place;
        // otherwise the first product becomes selected.
        if (selectProducts != null && selectProducts.size() != 0) {
            this.selectProducts = selectProducts;
            this.selectModel = selectProducts.get(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the fragment is handed to LeakCanary's RefWatcher, which reports it if
        // it is not garbage collected.
        RefWatcher refWatcher = SolberioApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
