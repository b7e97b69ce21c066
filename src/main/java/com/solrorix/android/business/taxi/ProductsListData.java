/*
 * Wraps the product list. The list starts empty, so a reply without a "products" key leaves an
 * empty list rather than null.
 */
package com.solrorix.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductsListData implements Serializable {

    @SerializedName("products") @Expose public ArrayList<TaxiProductModel> products = new ArrayList<TaxiProductModel>();
}
