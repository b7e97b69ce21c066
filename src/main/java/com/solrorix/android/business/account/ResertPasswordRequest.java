/*
 * Request for the "_1_2/ResertPassword" interface under the account business type. It sends the
 * new password and a GUID under the JSON keys "TheNewPassword" and "GUID", with caching off and a
 * null request key.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class ResertPasswordRequest extends RequestData {
	/** 新密码 */		
	@Expose
	@SerializedName("TheNewPassword")
	public String TheNewPassword;
	/** 用户登录凭证 */
	@Expose
	@SerializedName("GUID")
	public String GUID;

	/**
	 * Both fields start null and are set by the caller.
	 */
	public ResertPasswordRequest() {

	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_2/ResertPassword";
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
