/*
 * Empty reply type for a single-passenger refund; it adds nothing to ResponseData.
 */
package com.solrorix.android.business.train;

import com.solrorix.android.http.ResponseData;

public class PartRefundResponse extends ResponseData {

}
