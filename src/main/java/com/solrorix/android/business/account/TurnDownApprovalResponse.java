package com.solrorix.android.business.account;

import com.solrorix.android.http.ResponseData;

/**
 * Only the envelope: process_status "0" means the approval was turned down.
 */
public class TurnDownApprovalResponse extends ResponseData {
}
