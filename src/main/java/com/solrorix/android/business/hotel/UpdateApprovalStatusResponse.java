/*
 * Result of the status update; it declares no fields or overrides of its own.
 */
package com.solrorix.android.business.hotel;

import com.solrorix.android.http.ResponseData;

public class UpdateApprovalStatusResponse extends ResponseData {
}
