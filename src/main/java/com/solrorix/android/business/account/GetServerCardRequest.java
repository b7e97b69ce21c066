/*
 * Request for the "_1_1/GetCorpServerCardList" interface under the account business type, carrying
 * one company id. Caching is off, the period is zero and no request key is given.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class GetServerCardRequest extends RequestData {
	/**
	 * Sent under the JSON key "CorpID". As an int it stays 0 when the caller sets nothing.
	 */
	@Expose
	@SerializedName("CorpID")
	public int cropId;
	
	public GetServerCardRequest()
	{
		
	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/GetCorpServerCardList";
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0;
	}

	@Override
	public String getRequestKey() {
		return null;
	}

}
