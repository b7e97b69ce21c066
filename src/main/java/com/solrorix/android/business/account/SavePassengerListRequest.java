/*
 * Request for the "_1_1/SavePassengerList" interface under the account business type, carrying a
 * list of SavePassengerList entries. Caching is off, with a zero period and a null request key.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

import java.util.ArrayList;

public class SavePassengerListRequest extends RequestData {

	/** 同步人员列表List<SavePassengerList> */
	@Expose
	public ArrayList<SavePassengerList> Passengers;

	public SavePassengerListRequest() {

	}

	@Override
	public BusinessEnum getBusinessType() {
		return BusinessEnum.BUSINESS_ACCOUNT;
	}

	@Override
	public String getInterfaceName() {
		return "_1_1/SavePassengerList";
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
