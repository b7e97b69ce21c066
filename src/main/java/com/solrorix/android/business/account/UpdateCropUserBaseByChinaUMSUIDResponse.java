/*
 * Response for UpdateCropUserBaseByChinaUMSUID; it adds no fields, and clearData does nothing.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class UpdateCropUserBaseByChinaUMSUIDResponse extends ResponseData {
	@Override
	public void clearData() {
		
	}

}
