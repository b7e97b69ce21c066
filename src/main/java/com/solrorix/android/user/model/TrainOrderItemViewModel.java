/*
 * Carries one train order as public, mutable fields and is Serializable, so a whole row can be
 * handed between screens in one piece. It defines no methods, so whatever code reads these fields
 * has to keep them consistent.
 */
package com.solrorix.android.user.model;

import com.solrorix.android.business.train.TrainOrderPassengerModel;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainOrderItemViewModel implements Serializable {
    public int status;
    public String id;
    public String payString;
    public String arriveTime;
    public String toStation;
    public String rcCode;
    public String arriveDate;
    public String departTime;
    public String fromStation;
    public String trainNumber;
    public String seatName;
    /**
     * A float, while amount below is a String, so totals built from this value and from amount
     * need converting first.
     */
    public float ticketPrice;
    public String departDate;
    public float serverFee;
    public String contactMobile;
    public String ExpensesType;
    public String payStatus;
    public String amount;

    public String paySerialId;
    public String createTime;
    public String corpServiceFee;//公司服务费
    public int trainProvider;
    public String contactName;
    public ArrayList<TrainOrderPassengerModel> passengers;
    public String createDate;
    public int ticketQuatity;

    /**
     * Boxed, so it stays null until a value is assigned.
     */
    public Long countDown;
    /**
     * Set locally when an Alipay payment of the order is still being confirmed.
     */
    public boolean isExistPending;
}
