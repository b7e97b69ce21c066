/*
 * Builds the login request: username, password and a remember flag are serialized, and the
 * overrides send it uncached under the account business type to the Login interface path.
 */
package com.solrorix.android.business.comm;

import com.google.gson.annotations.Expose;
import com.solrorix.android.enumtype.BusinessEnum;
import com.solrorix.android.http.RequestData;

public class LoginRequest extends RequestData {

    /**
     * This starts as an empty string instead of null, so an unfilled request still carries the
     * key; by default Gson leaves out null fields.
     */
    @Expose
    public String username = "";

    @Expose
    public String password = "";

    /**
     * This is a plain method, not a RequestData override; caching for this call follows
     * isNeedCache below.
     */
    public boolean isCacheable() {
        return false;
    }

    /**
     * It is private, and nothing in this class assigns it again, so every login from this class
     * serializes it as true.
     */
    @Expose
    private boolean rememberMe = true;

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_ACCOUNT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_1/Login";
    }
}
