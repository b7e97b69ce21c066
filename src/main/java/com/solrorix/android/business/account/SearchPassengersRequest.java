/*
 * Paged person search sent to the "_1_3/SearchPassengersByPage" interface under the account
 * business type. Page size, page number, keyword and company id form the payload, caching is
 * disabled and the request key is null.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class SearchPassengersRequest extends RequestData {
	/** 每页包含个数 */
	@Expose
	@SerializedName("PageSize")
	public int pageSize;
	/** 第几页 */
	@Expose
	@SerializedName("PageNumber")
	public int pageNumber;
	/** 关键字 */
	@Expose
	@SerializedName("keys")
	public String keyWord = "";
	/** 企业ID */
	@Expose
	@SerializedName("CorpID")
	public int corpId;

	/**
	 * Leaves pageSize, pageNumber and corpId at 0 and keyWord as an empty string until the caller
	 * sets them.
	 */
	public SearchPassengersRequest() {

	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_3/SearchPassengersByPage";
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
