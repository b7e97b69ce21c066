package com.solrorix.android.business.account;

import java.io.Serializable;

/**
 * The paging data of an approval page (ApprovalInfo.PageInfo); the app reads none of it.
 */
public class PageInfoModel implements Serializable {
}
