/*
 * Holds one product attached to an order, read from TaxiOrderModel's "ZCProducts" list.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Keys are capitalized, unlike TaxiProductModel's lowercase ones, so JSON for one does not fill
 * the other. Prices here are floats rather than doubles, and ProdId is a long.
 */
public class ZcProductsModel implements Serializable {
    /**
     * 产品ID
     */

        @SerializedName("ProdId") @Expose
        public long ProdId;
    /**
     * 团购ID
     */

        @SerializedName("OrderId") @Expose
        public String OrderId;
    /**
     * 产品名称
     */

        @SerializedName("Name") @Expose
        public String Name;
    /**
     * 产品类型描述
     */

        @SerializedName("PriceDetail") @Expose
        public String PriceDetail;
    /**
     * 产品图标
     */

        @SerializedName("Photo") @Expose
        public String Photo;
    /**
     * 产品单价
     */

        @SerializedName("Price") @Expose
        public float Price;
    /**
     * 单位价格
     */

        @SerializedName("Price2") @Expose
        public float Price2;
}
