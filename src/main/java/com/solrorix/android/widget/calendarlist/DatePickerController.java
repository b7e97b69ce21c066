/*
 * Callback for the month list: supplies how many months to show and receives picked days.
 */
package com.solrorix.android.widget.calendarlist;

import hirondelle.date4j.DateTime;

public interface DatePickerController {

    void onDayOfMonthSelected(DateTime beginDay, DateTime lastDay);

    int geMonthCount();
}
