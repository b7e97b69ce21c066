/*
 * A reply type for client registration that adds no fields, so only what ResponseData maps is
 * read.
 */
package com.solrorix.android.business.comm;

import com.solrorix.android.http.ResponseData;

public class RegisterClientResponse extends ResponseData {
}
