/*
 * Serializable data for one date entry: week and date text, a DateTime, lowest price, and flags,
 * clickable by default.
 */
package com.solrorix.android.common.model;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class DateHorizontalModel implements Serializable{
    public String week;
    public String dateStr;
    public DateTime dateTime;

    public int lowestPrice;
    public boolean isCanClick=true;
    public boolean isChangeBackGround;
}
