package com.solrorix.android.common.model;

import io.realm.RealmObject;

/**
 * Realm-stored record of an order whose Alipay payment was started but not yet confirmed.
 * orderType is one of RealmHelper's *_ORDER_PENDING values (1 flight, 2 hotel, 3 train, 4 taxi).
 */
public class AliOrderPendRealmModel extends RealmObject {
    private String orderId;
    /**
     * This is an int, not BusinessEnum, because the numbers differ: hotel is 2 here and 1 there.
     */
    private int orderType;
}
