/*
 * Shows the fare breakdown of an order's products in an overlay panel. With one product, only its
 * detail is drawn. With several, a row of tappable titles is drawn and the selected product's
 * detail appears below it. selectProducts and selectModel are the shared state: setSelectPruducts
 * sets them, and tapping a title replaces selectModel and redraws both layouts. A touch above the
 * content area is reported through OnClickOutsideListener, and hiding or showing the fragment
 * switches a dimmed backdrop on its parent.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrorix.android.R;
import com.solrorix.android.business.taxi.ZcProductsModel;

import java.util.ArrayList;

/**
 * Fare details of the products of a placed order, the order-detail counterpart of
 * TaxiProductDetailFragment. A product's PriceDetail holds comma-separated "title#.../#amount"
 * entries. setSelectPruducts must be called with a non-empty list before the view is created.
 */
public class TaxiOrderProductDetailFragment extends Fragment {

    public static final String TAG = "TaxiOrderProductDetailFragment";

    ArrayList<ZcProductsModel> selectProducts;
    /**
     * The product whose detail is drawn; it starts as the first product. addProductsLayout
     * compares it by reference with each list entry, so it must be one of the objects held in
     * selectProducts.
     */
    ZcProductsModel selectModel;

    LinearLayout productsLayout;
    LinearLayout productsDetailLayout;

    /**
     * May be null; the touch handler checks it before calling.
     */
    OnClickOutsideListener onClickOutSideListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_product_detail_layout, container, false);
        final View contentView = view.findViewById(R.id.contentView);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch whose y lies above the top edge of the content view counts as a tap
                // outside the panel.
                if (motionEvent.getY() < contentView.getTop() && onClickOutSideListener != null) {
                    onClickOutSideListener.onClickOutside();
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still gets it.
                return false;
            }
        });
        productsLayout = (LinearLayout) view.findViewById(R.id.products_layout);
        productsDetailLayout = (LinearLayout) view.findViewById(R.id.products_detail_layout);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single product needs no titles to choose from, and selectModel already points at it,
        // so only its detail is drawn.
        if (selectProducts.size() == 1) {
            addProductsDetailLayout();
        } else {
            addProductsLayout();
        }
    }

    /**
     * Rebuilds the title row from scratch. The title whose model is selectModel is highlighted,
     * and that step also redraws the detail, so one call refreshes both layouts. Each title's tag
     * holds its model, which the click handler reads back as the new selection before rebuilding.
     */
    public void addProductsLayout() {
        productsLayout.removeAllViews();
        for (int i = 0; i < selectProducts.size(); i++) {
            final ZcProductsModel model = selectProducts.get(i);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_products_title_item, null, false);
            TextView productsTitle = (TextView) contentView.findViewById(R.id.product_title);
            productsTitle.setText(model.Name);
            if (model == selectModel) {
                productsTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg_hotel));
                productsTitle.setTextColor(getResources().getColor(R.color.white));
                addProductsDetailLayout();
            }
            productsTitle.setTag(model);
            productsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectModel = (ZcProductsModel) view.getTag();
                    addProductsLayout();
                }
            });
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            productsLayout.addView(contentView, -1, -2);
        }
    }

    /**
     * Draws selectModel's total price, then one fee row per comma-separated PriceDetail entry. The
     * title is the text before the first "#" and the amount is the text after the first "/#". For
     * example, "Night#x/#12" gives the title "Night" and the amount "12".
     */
    public void addProductsDetailLayout() {
        productsDetailLayout.removeAllViews();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_products_detail_item, null, false);
        TextView taxiTypePrice = (TextView) contentView.findViewById(R.id.taxi_type_price);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.adjust_fee_layout);
        taxiTypePrice.setText("￥" + selectModel.Price);
        // indexOf > 0 needs a "#" after the first character. A null detail, or one with no such
        // "#", shows only the price.
        if (selectModel.PriceDetail != null && selectModel.PriceDetail.indexOf("#") > 0) {
            for (String str : selectModel.PriceDetail.split(",")) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.taxi_adjust_fee_item, null, false);
                TextView feeTitle = (TextView) view.findViewById(R.id.fee_title);
                TextView feeNumber = (TextView) view.findViewById(R.id.fee_number);
                feeTitle.setText(str.substring(0, str.indexOf("#")));
                feeNumber.setText(str.substring(str.indexOf("/#") + 2, str.length()));
                layout.addView(view, -1, -2);
            }
        }
        productsDetailLayout.addView(contentView, -1, -2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While shown, the parent is dimmed with 0x33000000 (black at alpha 0x33, about 20%); when
        // hidden it is made transparent. Before the view exists, nothing is changed.
        if (getView() != null && getView().getParent() != null) {
            ((View) (getView().getParent())).setBackgroundColor(hidden ? Color.TRANSPARENT : 0x33000000);
        }
    }

    /**
     * A null or empty list is ignored and any earlier selection is kept. Otherwise the list is
     * stored as given and its first product becomes the selection.
     */
    public void setSelectPruducts(ArrayList<ZcProductsModel> selectProducts) {
        if (selectProducts != null && selectProducts.size() != 0) {
            this.selectProducts = selectProducts;
            this.selectModel = selectProducts.get(0);
        }
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }
}
