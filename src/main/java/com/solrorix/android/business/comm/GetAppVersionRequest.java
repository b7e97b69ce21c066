/*
 * Asks for the current app version. It sends one exposed field, channel, under the key of the same
 * name, names the GetAppVersion endpoint and turns caching off.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

/**
 * 说明:获取app version </br>
 * 
 */
public class GetAppVersionRequest extends RequestData{

	/*********************** implement RequestData ************************/
	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_COMMON;
	}

	@Override
	public String getInterfaceName() {
		return CommInterface.API_COMM_APP_VERSION;
	}

	@Override
	public boolean isNeedCache() {
		return false;
	}

	@Override
	public long getCachePeriod() {
		return 0L;
	}

	@Override
	public String getRequestKey() {
		// No key is built, so the channel value plays no part in caching here.
		return null;
	}

	/*********************** 接入字段 ************************/
	
	/* 渠道号 */
	@Expose
	@SerializedName("channel")
	public String channel;
}
