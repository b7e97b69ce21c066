/*
 * Holds one flight segment of an order, as Gson maps it from the server's JSON keys. It can be
 * passed between Android components as a Parcelable or stored as a Serializable. writeToParcel
 * writes every field into a Parcel in a fixed sequence, and CREATOR rebuilds a new instance by
 * reading the fields back in that exact sequence, so the two methods form one contract. Prices and
 * fees are floats, while times, dates and the RCof values are kept as unparsed strings.
 */
package com.solrorix.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderFlightModel implements Parcelable, Serializable {

    /**
     * This is the only int field; it is parceled first with writeInt and read back first with
     * readInt.
     */
    @Expose
    @SerializedName("Sequence")
    public int sequence;
    @Expose
    @SerializedName("Flight")
    public String flight;
    @Expose
    @SerializedName("DCityName")
    public String dCityName;
    @Expose
    @SerializedName("ACityName")
    public String aCityName;
    @Expose
    @SerializedName("DPortName")
    public String dPortName;
    @Expose
    @SerializedName("APortName")
    public String aPortName;
    @Expose
    @SerializedName("ArrivalTimeeStr")
    public String arriveTime;
    @Expose
    @SerializedName("TakeOffTimeStr")
    public String takeOffTime;
    @Expose
    @SerializedName("AirlineCode")
    public String airLineCode;
    @Expose
    @SerializedName("AirLineName")
    public String airLineName;
    @Expose
    @SerializedName("Class")
    public String flightClass;
    @Expose
    @SerializedName("SubClass")
    public String subClass;
    /**
     * The three money values are floats, so a missing JSON key leaves 0.0, the Java default,
     * rather than null.
     */
    @Expose
    @SerializedName("OilFee")
    public float oilFee;
    @Expose
    @SerializedName("Tax")
    public float tax;
    @Expose
    @SerializedName("Price")
    public float price;
    @Expose
    @SerializedName("Refund")
    public String refund;
    @Expose
    @SerializedName("CDate")
    public String cDate;
    @Expose
    @SerializedName("Transfer")
    public String transfer;
    /**
     * The rate is kept as a string as sent, unlike the float price and fees.
     */
    @Expose
    @SerializedName("PriceRate")
    public String privceRate;
    @Expose
    @SerializedName("RCofDays")
    public String rCofDays;
    @Expose
    @SerializedName("RCofPrice")
    public String rCofPrice;
    @Expose
    @SerializedName("RCofRate")
    public String rCofRate;

    @Expose
    @SerializedName("RCofDaysCode")
    public String rCofDaysCode;
    @Expose
    @SerializedName("RCofPriceCode")
    public String rCofPriceCode;
    @Expose
    @SerializedName("RCofRateCode")
    public String rCofRateCode;
    @Expose
    @SerializedName("RCofDaysRemark")
    public String rCofDaysRemark;
    @Expose
    @SerializedName("RCofPriceRemark")
    public String rCofPriceRemark;
    @Expose
    @SerializedName("RCofRateRemark")
    public String rCofRateRemark;

    // 航厦（楼）
    @Expose
    @SerializedName("DepartAirportBuilding")
    public String departAirportBuilding;
    @Expose
    @SerializedName("ArriveAirportBuilding")
    public String arriveAirportBuilding;

    // 出票时限（/Date(毫秒)/），待支付订单在此之前支付
    @Expose
    @SerializedName("ADTK")
    public String adtk;

    // 起飞、到达时间（/Date(毫秒)/）
    @Expose
    @SerializedName("TakeOffTime")
    public String dateTakeOffTime;
    @Expose
    @SerializedName("ArrivalTime")
    public String dateArrivalTime;

    /**
     * Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances, so it
     * must keep that exact name and those modifiers.
     */
    public static final Creator<OrderFlightModel> CREATOR = new Creator<OrderFlightModel>() {
        @Override
        public OrderFlightModel createFromParcel(Parcel parcel) {
            // The instance starts from the no-arg constructor, so any field not read below stays
            // at its Java default.
            OrderFlightModel model = new OrderFlightModel();
            model.sequence = parcel.readInt();
            model.flight = parcel.readString();
            model.dCityName = parcel.readString();
            model.aCityName = parcel.readString();
            // Price is read fifth, between aCityName and subClass, because that is where
            // writeToParcel writes it; parcel order follows the write sequence, not the
            // declaration order.
            model.price = parcel.readFloat();
            model.subClass = parcel.readString();
            model.oilFee = parcel.readFloat();
            model.tax = parcel.readFloat();
            model.refund = parcel.readString();
            model.cDate = parcel.readString();
            model.transfer = parcel.readString();
            model.privceRate = parcel.readString();
            model.rCofDays = parcel.readString();
            model.rCofPrice = parcel.readString();
            model.rCofRate = parcel.readString();

            // The three RCof remark fields and the port, airport name, time, airline and class
            // fields are read last, after the airport buildings, where writeToParcel puts them.
            model.rCofDaysCode = parcel.readString();
            model.rCofPriceCode = parcel.readString();
            model.rCofRateCode = parcel.readString();

            model.departAirportBuilding = parcel.readString();
            model.arriveAirportBuilding = parcel.readString();
            model.dPortName = parcel.readString();
            model.aPortName = parcel.readString();
            model.arriveTime = parcel.readString();
            model.takeOffTime = parcel.readString();
            model.airLineCode = parcel.readString();
            model.airLineName = parcel.readString();
            model.flightClass = parcel.readString();
            model.rCofDaysRemark = parcel.readString();
            model.rCofPriceRemark = parcel.readString();
            model.rCofRateRemark = parcel.readString();
            model.adtk = parcel.readString();
            model.dateTakeOffTime = parcel.readString();
            model.dateArrivalTime = parcel.readString();
            return model;
        }

        // Android uses this to allocate typed arrays when unparceling collections of this model.
        @Override
        public OrderFlightModel[] newArray(int size) {
            return new OrderFlightModel[size];
        }
    };

    /**
     * The flags argument is not used. The write sequence here is the format that CREATOR reads, so
     * a new field must go at the same position in both methods, or every later read gets the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequence);
        dest.writeString(flight);
        dest.writeString(dCityName);
        dest.writeString(aCityName);
        // Floats must be read back with readFloat at the same position; reading a string here
        // instead would misalign every field after it.
        dest.writeFloat(price);
        dest.writeString(subClass);
        dest.writeFloat(oilFee);
        dest.writeFloat(tax);
        dest.writeString(refund);
        dest.writeString(cDate);
        dest.writeString(transfer);
        dest.writeString(privceRate);
        dest.writeString(rCofDays);
        dest.writeString(rCofPrice);
        dest.writeString(rCofRate);
        dest.writeString(rCofDaysCode);
        dest.writeString(rCofPriceCode);
        dest.writeString(rCofRateCode);
        dest.writeString(departAirportBuilding);
        dest.writeString(arriveAirportBuilding);
        dest.writeString(dPortName);
        dest.writeString(aPortName);
        dest.writeString(arriveTime);
        dest.writeString(takeOffTime);
        dest.writeString(airLineCode);
        dest.writeString(airLineName);
        dest.writeString(flightClass);
        dest.writeString(rCofDaysRemark);
        dest.writeString(rCofPriceRemark);
        dest.writeString(rCofRateRemark);
        // writeString accepts null and readString returns null for it, so unset strings survive a
        // parcel round trip.
        dest.writeString(adtk);
        dest.writeString(dateTakeOffTime);
        dest.writeString(dateArrivalTime);
    }
}
