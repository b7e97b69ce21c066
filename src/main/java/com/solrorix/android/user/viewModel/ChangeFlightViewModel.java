/*
 * Turns fields of a ChangeModel into display strings, falling back to one string resource for
 * missing values. setDate must be called first, because each fix method reads the stored Context
 * for that fallback.
 */
package com.solrorix.android.user.viewModel;

import android.content.Context;

import com.solrorix.android.R;
import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.helper.FlightHelper;

import java.text.SimpleDateFormat;

//填充字段
public class ChangeFlightViewModel {

    private Context context;

    public void setDate(Context context){
        this.context = context;
    }

    /**
     * A null or empty expTime returns the hotel_star_one string; the two methods below follow the
     * same rule for expAirline and expClass.
     */
    public String fixHopeTime(ChangeModel model){
        String hopeDateString;
        if (model.expTime != null && !"".equals(model.expTime)) {
            hopeDateString = model.expTime;
        } else {
            hopeDateString = context.getString(R.string.hotel_star_one);
        }
        return hopeDateString;
    }

    public String fixHopeAirline(ChangeModel model){
        String hopeAirlineString;
        if (model.expAirline != null && !"".equals(model.expAirline)) {
            hopeAirlineString = model.expAirline;
        } else {
            hopeAirlineString = context.getString(R.string.hotel_star_one);
        }
        return hopeAirlineString;
    }

    public String fixHopeClass(ChangeModel model){
        String hopeClassString;
        if (model.expClass != null && !"".equals(model.expClass)) {
            hopeClassString = model.expClass;
        } else {
            hopeClassString = context.getString(R.string.hotel_star_one);
        }
        return hopeClassString;
    }

    /**
     * Takes the first two characters of changedFltNo as the airline code, so XY123 gives XY, then
     * looks up the airline name and prefixes it to the full number.
     */
    public String getAirLine(ChangeModel model){
        String airLineCode = "";
        if (model.changedFltNo != null) {
            if (model.changedFltNo.length() >= 2) {
                airLineCode = model.changedFltNo.substring(0, 2);
            } else {
                airLineCode = model.changedFltNo;
            }
        }
        String airlineName = FlightHelper.getAirLineName(airLineCode);
        return airlineName + model.changedFltNo;

    }
    /**
     * Reformats yyyy-MM-dd into the year-month-day pattern with 年月日; input in any other pattern
     * throws ParseException.
     */
    public String makeDate(String strDate) throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long dateTime = df.parse(strDate).getTime();
        SimpleDateFormat mDf = new SimpleDateFormat("yyyy年MM月dd日");
        return mDf.format(dateTime);
    }
}
