/*
 * Turns the fields of a flight change request into display strings, showing 不限 for an empty wish
 * and mapping class codes to cabin names.
 */
package com.solrorix.android.user.presenter;

import com.solrorix.android.business.flight.ChangeModel;
import com.solrorix.android.helper.FlightHelper;
import com.solrorix.android.user.activity.FlightChangeInfoActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Texts of the change request screen (FlightChangeInfoActivity) built from a ChangeModel.
 */
public class ChangeFormatter {

    private FlightChangeInfoActivity view;

    public void attachView(FlightChangeInfoActivity view) {
        this.view = view;
    }

    /**
     * The requested departure time, "不限" when none was asked for.
     */
    public String formatHopeTime(ChangeModel model) {
        if (model.expTime == null || model.expTime.length() == 0) {
            return "不限";
        }
        return model.expTime;
    }

    /**
     * The requested class: "Y" is economy, "F" business or first, anything else as sent.
     */
    public String formatHopeClass(ChangeModel model) {
        if (model.expClass == null || model.expClass.length() == 0) {
            return "不限";
        }
        if ("Y".equals(model.expClass)) {
            return "经济舱";
        }
        if ("F".equals(model.expClass)) {
            return "公务舱/头等舱";
        }
        return model.expClass;
    }

    /**
     * "2016-05-01" becomes "2016年05月01日".
     */
    public String formatDate(String date) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat out = new SimpleDateFormat("yyyy年MM月dd日");
        // Input that does not begin with a yyyy-MM-dd date makes parse throw, and the
        // ParseException goes to the caller.
        return out.format(df.parse(date));
    }

    /**
     * The new flight's airline and number, e.g. "东航 MU5101".
     */
    public String formatFlightNumber(ChangeModel model) {
        // The first two characters of the number are taken as the airline code for FlightHelper; a
        // number shorter than two characters gets no prefix, and a null number gives an empty
        // string.
        String airline = model.changedFltNo == null || model.changedFltNo.length() < 2 ? "" : FlightHelper.getAirLineShortName(model.changedFltNo.substring(0, 2)) + " ";
        return airline + (model.changedFltNo == null ? "" : model.changedFltNo);
    }
}
