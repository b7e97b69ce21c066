/*
 * Empty reply type for order cancellation; it adds no fields to ResponseData.
 */
package com.solrorix.android.business.train;

import com.solrorix.android.http.ResponseData;

public class CancelOrderResponse extends ResponseData {

}
