/*
 * Serializable holder for one date entry: its date text, weekday, date4j DateTime, lowest price
 * and two display flags, with clicking allowed by default.
 */
package com.solberio.android.common.model;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class DateHorizontalModel implements Serializable{
    /**
     * 时间
     */
    public String dateStr;
    /**
     * 星期
     */
    public String week;
    /**
     * 时间dateTime
     */
    public DateTime dateTime;
    /**
     * 是否可点击
     */
    public boolean isCanClick = true;

    /**
     * 最低价
     */
    public int lowestPrice;
    /**
     * 是否改变背景颜色
     */
    public boolean isChangeBackGround;
}
