/*
 * Serializable holder that pairs a cached credit card's details with its bank index, bank name and
 * key.
 */
package com.solberio.android.hotel.model;

import java.io.Serializable;

/**
 * 缓存的酒店信用卡信息
 */
public class CacheCreditCardInfoModel implements Serializable {

	public CreditCardInfoModel cardModel;

	public int bankIndex;

	public String endCode;

	public String cardBank;

	public String key;
	
}
