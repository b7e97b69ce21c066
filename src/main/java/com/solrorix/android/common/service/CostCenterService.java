package com.solrorix.android.common.service;

/**
 * The cost center calls, which the app makes through common.api.ApiClient
 * (getCostCenterInfo, getCostCenterList). ApprovalGroupFragment only keeps a reference of this type.
 */
public interface CostCenterService {
}
