/*
 * Holds one product. Gson reads it from ProductsListData's "products" list, and
 * PlaceOrderSolberioRequest sends the same type back under "Products".
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaxiProductModel implements Serializable {

    @SerializedName("name") @Expose
    public String name;
    @SerializedName("attr") @Expose
    public AttrModel attrModel;
    /**
     * prodId and sProdId are ints here; ZcProductsModel keeps ProdId as a long, and the
     * place-order request keeps its sProdId as text.
     */
    @SerializedName("prodId") @Expose
    public int prodId;
    @SerializedName("sProdId") @Expose
    public int sProdId;
    @SerializedName("photo") @Expose
    public String photo;
    @SerializedName("price") @Expose
    public double price;
    @SerializedName("price2") @Expose
    public double price2;
    @SerializedName("estTimeUsage") @Expose
    public int estTimeUsage;
    @SerializedName("estDistance") @Expose
    public float estDistance;
    /**
     * Null when the key is absent; otherwise holds one array element per JSON string.
     */
    @SerializedName("priceDetail") @Expose
    public String[] priceDetail;
    @SerializedName("couponScope") @Expose
    public String couponScope;
    @SerializedName("props") @Expose
    public int props;
}
