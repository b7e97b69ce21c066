/*
 * Reply type for a ticket change that adds no fields, with an empty clearData.
 */
package com.solrorix.android.business.flight;

import com.solrorix.android.http.ResponseData;

public class ChangeTicketResponse extends ResponseData {

    @Override
    public void clearData() {
    }
}
