/*
 * Holds the flight search choices (trip type, purpose and policy flags, cities, dates, cabin class
 * and policy price data) and can be written to an Android Parcel. The constructor sets departDate
 * to today, backDate to the next day and two fallback cities, while departCity and arriveCity
 * start null. writeToParcel and CREATOR must handle fields in the same order. getInstance hands
 * out one shared, lazily created copy.
 */
package com.solrorix.android.flight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrorix.android.business.flight.FlightCityModel;
import com.solrorix.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class FlightSearchConditionsModel implements Parcelable {

    public boolean isSingleTrip = true;	//单程
    public boolean isForPublic = true;	//因公
    public boolean isForSelf = true;	//因私
    public boolean hasPolicy = true;	//有差标
    public FlightCityModel departCity;
    public FlightCityModel arriveCity;
    public DateTime departDate;
    public DateTime backDate;   //返程时间

    public FlightCityModel defaultDCity;
    public FlightCityModel defaultACity;

    public String classNo = "";
    public int policyLowestPrice;
    public String policyDesc;
    public String isFltBooking;
    public String isNeedFltRC;
    public String insurancePolicy;

    public FlightSearchConditionsModel() {
        // departDate is built from the text DateUtils.formatDate gives for the current time;
        // backDate is one day later.
        departDate = (new DateTime(DateUtils.formatDate(new Date())));
        backDate = departDate.plusDays(1);

        // These fallbacks are separate from departCity and arriveCity, which stay null until set;
        // only those two are parcelled, never the defaults.
        defaultDCity = new FlightCityModel();
        defaultDCity.code = "SHA";
        defaultDCity.name = "上海";
        defaultDCity.enName = "Shanghai";

        defaultACity = new FlightCityModel();
        defaultACity.code = "PEK";
        defaultACity.name = "北京";
        defaultACity.enName = "Beijing";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(departCity, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(arriveCity, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // Booleans are written inverted, true as 0 and false as 1. createFromParcel reads "== 0"
        // as true, so both sides must change together.
        dest.writeInt(isSingleTrip ? 0 : 1);
        // Only the date part survives, using the date4j YYYY-MM-DD pattern. departDate must be
        // non-null here.
        dest.writeString(departDate.format("YYYY-MM-DD"));
        dest.writeInt(isForPublic ? 0 : 1);
        dest.writeInt(isForSelf ? 0 : 1);
        dest.writeInt(hasPolicy ? 0 : 1);
        // backDate is written only for round trips. The reader uses the isSingleTrip value it has
        // already read to decide whether to read it, so that flag must stay ahead of this block.
        if(!isSingleTrip){    //往返程
            dest.writeString(backDate.format("YYYY-MM-DD"));
        }

        dest.writeInt(policyLowestPrice);
        dest.writeString(policyDesc);
        dest.writeString(isFltBooking);
        dest.writeString(classNo);
        dest.writeString(isNeedFltRC);
        dest.writeString(insurancePolicy);
    }

    public static final Creator<FlightSearchConditionsModel> CREATOR = new Creator<FlightSearchConditionsModel>() {
        @Override
        public FlightSearchConditionsModel createFromParcel(Parcel source) {
            // Starting from a fresh instance means unread fields keep their constructor values. A
            // one-way search comes back with backDate set to today plus one day, not derived from
            // the parcelled departDate, and the default cities are rebuilt.
            FlightSearchConditionsModel conditionsModel = new FlightSearchConditionsModel();
            conditionsModel.departCity =  source.readParcelable(FlightCityModel.class.getClassLoader());
            conditionsModel.arriveCity = source.readParcelable(FlightCityModel.class.getClassLoader());
            conditionsModel.isSingleTrip = source.readInt() == 0;
            conditionsModel.departDate = new DateTime(source.readString());
            conditionsModel.isForPublic = source.readInt() == 0 ;
            conditionsModel.isForSelf = source.readInt() == 0 ;
            conditionsModel.hasPolicy = source.readInt() == 0 ;
            if(!conditionsModel.isSingleTrip){
                String aDateStr = source.readString();
                conditionsModel.backDate = new DateTime(aDateStr);
            }

            conditionsModel.policyLowestPrice = source.readInt();
            conditionsModel.policyDesc = source.readString();
            conditionsModel.isFltBooking = source.readString();
            conditionsModel.classNo = source.readString();
            conditionsModel.isNeedFltRC = source.readString();
            conditionsModel.insurancePolicy = source.readString();

            return conditionsModel;
        }
        @Override
        public FlightSearchConditionsModel[] newArray(int size) {
            return new FlightSearchConditionsModel[size];
        }
    };

    /**
     * The search state shared by the flight screens; created on the first getInstance call.
     */
    private static final class Singleton {
        public static final FlightSearchConditionsModel instance = new FlightSearchConditionsModel();
    }

    /**
     * Always returns the same object. Instances made by CREATOR or by new are separate copies, so
     * changes to them do not reach the shared one.
     */
    public static FlightSearchConditionsModel getInstance() {
        return Singleton.instance;
    }
}
