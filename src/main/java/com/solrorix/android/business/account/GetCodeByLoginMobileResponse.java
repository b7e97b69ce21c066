/*
 * Parses the reply to that call; it adds no fields.
 */
package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

public class GetCodeByLoginMobileResponse extends ResponseData {
    @Override
    public void clearData() {

    }
}
