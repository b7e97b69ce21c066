/*
 * Holds the train search and booking conditions and lets them travel between Android components as
 * a Parcelable. The constructor supplies default cities and today's date. writeToParcel and
 * CREATOR must read and write the same fields in the same order, and both encode booleans as 0 for
 * true. fromCity, toCity and trainReason are not written to the parcel.
 */
package com.solrorix.android.train.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrorix.android.business.account.ReasonModel;
import com.solrorix.android.business.train.TrainCityModel;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class TrainConditionModel implements Parcelable {

    public TrainCityModel departCity;
    public TrainCityModel arriveCity;
    public TrainCityModel fromCity;
    public TrainCityModel toCity;
    public DateTime departDate;
    public boolean isForPublic = true;//是否因公，默认是因公
    public boolean isForSelf = true;//是否预定本人，默认是true
    public String selectedReasonCode;//火车原因 reason id
    public ArrayList<ReasonModel> trainReason;//火车票的出差原因
    public String policyName;
    public boolean isTrainNeedRc;
    public int policyGSeat;
    public int policyDSeat;
    public int policyCSeat;
    public String isTrainBooking;

    /**
     * departCity and fromCity start as the same object, as do arriveCity and toCity, so editing
     * one city's fields before reassignment changes both.
     */
    public TrainConditionModel() {
        fromCity = new TrainCityModel();
        fromCity.siteName = "上海";
        fromCity.siteSpell = "shanghai";
        departCity = fromCity;
        toCity = new TrainCityModel();
        toCity.siteName = "北京";
        toCity.siteSpell = "beijing";
        arriveCity = toCity;
        // Today's date goes through DateUtils.formatDate and is parsed back by date4j, which
        // assumes the two use compatible text formats.
        departDate = new DateTime(DateUtils.formatDate(new Date()));
    }

    public static final Creator<TrainConditionModel> CREATOR = new Creator<TrainConditionModel>() {

        @Override
        public TrainConditionModel createFromParcel(Parcel source) {
            // Starting from the default constructor leaves fromCity and toCity at their default
            // cities. Only departCity and arriveCity are replaced with new objects rebuilt from
            // the parcel.
            TrainConditionModel model = new TrainConditionModel();
            model.departCity = new TrainCityModel();
            model.departCity.siteName = source.readString();
            model.departCity.siteSpell = source.readString();
            model.arriveCity = new TrainCityModel();
            model.arriveCity.siteName = source.readString();
            model.arriveCity.siteSpell = source.readString();
            model.departDate = new DateTime(source.readString());
            // A stored 0 means true, matching writeToParcel, which writes 0 for true and 1 for
            // false.
            final int trueValue = 0;
            int intVal = source.readInt();
            model.isForPublic = intVal == trueValue;
            intVal = source.readInt();
            model.isForSelf = intVal == trueValue;
            model.selectedReasonCode = source.readString();
            model.policyName = source.readString();
            intVal = source.readInt();
            model.isTrainNeedRc = intVal == trueValue;
            model.policyGSeat = source.readInt();
            model.policyDSeat = source.readInt();
            model.policyCSeat = source.readInt();
            model.isTrainBooking = source.readString();
            return model;
        }

        @Override
        public TrainConditionModel[] newArray(int size) {
            return null;
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departCity.siteName);
        dest.writeString(departCity.siteSpell);
        dest.writeString(arriveCity.siteName);
        dest.writeString(arriveCity.siteSpell);
        // The date4j pattern gives a 10-character date such as 2024-03-05. This is the string read
        // back and parsed in createFromParcel.
        dest.writeString(departDate.format("YYYY-MM-DD"));
        dest.writeInt(isForPublic ? 0 : 1);
        dest.writeInt(isForSelf ? 0 : 1);
        dest.writeString(selectedReasonCode);
        dest.writeString(policyName);
        // The reads of the three seat ints and isTrainBooking that follow must stay in this same
        // sequence.
        dest.writeInt(isTrainNeedRc ? 0 : 1);
        dest.writeInt(policyGSeat);
        dest.writeInt(policyDSeat);
        dest.writeInt(policyCSeat);
        dest.writeString(isTrainBooking);
    }
}
