/*
 * Result of the guarantee submission; it adds no fields and clearData does nothing.
 */
package com.solrorix.android.business.hotel;

import com.solrorix.android.http.ResponseData;

public class SubmitWarrantyInfoResponse extends ResponseData {
    @Override
    public void clearData() {

    }
}
