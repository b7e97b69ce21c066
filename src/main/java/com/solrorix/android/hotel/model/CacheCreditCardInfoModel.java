/*
 * Bundles a CreditCardInfoModel with bank name, bank index, endCode and key in one Serializable
 * object.
 */
package com.solrorix.android.hotel.model;

import java.io.Serializable;

public class CacheCreditCardInfoModel implements Serializable{
    public String endCode;//卡星英文编号
    public String cardBank;
    public int bankIndex;
    public String key;
    public CreditCardInfoModel cardModel;
}
