/*
 * Builds the request for _1_1/UpdateCropUserBaseByChinaUMSUID. It carries two identifier strings,
 * uses the account business type and is not cached.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class UpdateCropUserBaseByChinaUMSUIDRequest extends RequestData {
	@Expose
	public String ChinaUmsUID;
	@Expose
	public String UID;
	

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/UpdateCropUserBaseByChinaUMSUID";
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
