/*
 * Holds a company's travel policy as Gson maps it from the response. It covers flight booking
 * limits and reason lists, hotel amount caps per city tier, insurance, and train seat and reason
 * settings. It implements both Parcelable and Serializable so the whole policy can move between
 * Android components or through Java serialization. For the Parcel path, writeToParcel and
 * CREATOR.createFromParcel must agree on field order and type. The five reason lists round-trip
 * through ReasonModel.CREATOR, so ReasonModel must stay Parcelable in step with this class.
 */
package com.solrorix.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

// 公司相关政策信息
public class CorpPolicyResponse extends ResponseData implements Parcelable,Serializable {
    @Expose
    @SerializedName("OrderRange")
    public int orderRange;

    //机票预定
    @Expose
    @SerializedName("IsFltBooking")
    public String isFltBooking;
    //预定限制
    @Expose
    @SerializedName("FltPreBookRC")
    public String fltPreBookRC;

    @Expose
    @SerializedName("FltPreBookDays")
    public int fltPreBookDays;

    // 超标原因
    @Expose
    @SerializedName("PreBookReasonCodeN")
    public ArrayList<ReasonModel> preBookingReason=new ArrayList<>();


    //机票价格
    @Expose
    @SerializedName("IsNeedRC_FltN")
    public String fltPriceRc;

    @Expose
    @SerializedName("PreMinute")
    public int preMinute;

    // 超标原因
    @Expose
    @SerializedName("FltPricelReasonCodeN")
    public ArrayList<ReasonModel> fltPriceReason= new ArrayList<>();


    // 机票超标原因
    @Expose
    @SerializedName("FltRateReasonCodeN")
    public ArrayList<ReasonModel> fltRateReason= new ArrayList<>();

    //机票折扣标准
    @Expose
    @SerializedName("IsFltDiscountRC")
    public String isFltDiscountRC;

    @Expose
    @SerializedName("FltDiscountRC")
    public int discountRc;

    //是否审批
    @Expose
    @SerializedName("IsNeedFltRC")
    public String isNeedFltRC;


    // 酒店预定
    @Expose
    @SerializedName("IsHotelBooking")
    public String isHotelBooking;

    @Expose
    @SerializedName("HtlOneAmountMax")
    public int hotelOneAmountMax;

    @Expose
    @SerializedName("HtlTwoAmountMax")
    public int hotelTwoAmountMax;

    @Expose
    @SerializedName("HotelRC")
    public String hotelRc;

    @Expose
    @SerializedName("HtlAmountLimtMax")
    public int hotelAmountLimtMax;

    @Expose
    @SerializedName("PolicyName")
    public String policyName;

    //超标原因
    @Expose
    @SerializedName("HotelReasonCodeN")
    public ArrayList<ReasonModel> hotelReason=new ArrayList<>();

    // 保险
    @Expose
    @SerializedName("Insurance")
    public String insuranceRc;

    // 适用的一线城市编号列表
    @Expose
    @SerializedName("OneCityItems")
    public String firstLevelCities;

    // 适用的二线城市编号列表
    @Expose
    @SerializedName("TwoCityItems")
    public String secondLevelCities;

    @Expose
    @SerializedName("IsTrainBooking")
    public String isTrainBooking;

    @Expose
    @SerializedName("IsNeedIns_Trn")
    public String isTrainNeedInsurance;

    @Expose
    @SerializedName("G_HightSpeed")
    public int gSeat;

    @Expose
    @SerializedName("D_Bullet")
    public int dSeat;

    @Expose
    @SerializedName("P_Common")
    public int commonSeat;

    @Expose
    @SerializedName("IsNeedRC_Trn")
    public String isTrainNeedRC;

    @Expose
    @SerializedName("TrainlReasonCodeN")
    public ArrayList<ReasonModel> trainReason=new ArrayList<>();



    /**
     * The override resets nothing, so an instance reused after this call keeps every value it
     * held.
     */
    @Override
    public void clearData() {

    }

    @Override
    public int describeContents() {
        // Returns zero because no field written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is parcelled, so a round trip keeps the whole policy.
        dest.writeString(fltPreBookRC);
        dest.writeInt(fltPreBookDays);
        dest.writeString(fltPriceRc);
        dest.writeInt(preMinute);
        dest.writeString(hotelRc);
        dest.writeInt(discountRc);
        dest.writeInt(hotelAmountLimtMax);
        dest.writeString(policyName);
        dest.writeString(insuranceRc);
        // The lists are written in the order pre-book, flight price, hotel, train, flight rate.
        // This is not their declaration order, and createFromParcel reads them in this same order.
        dest.writeTypedList(preBookingReason);
        dest.writeTypedList(fltPriceReason);
        dest.writeTypedList(hotelReason);
        dest.writeTypedList(trainReason);
        dest.writeTypedList(fltRateReason);
        // The scalar fields after the lists follow their own fixed sequence. Any change here must
        // be mirrored read for read in createFromParcel, or values land in the wrong fields.
        dest.writeString(isFltBooking);
        dest.writeString(isHotelBooking);
        dest.writeString(isTrainBooking);
        dest.writeInt(orderRange);
        dest.writeString(isFltDiscountRC);
        dest.writeString(isNeedFltRC);
        dest.writeInt(hotelOneAmountMax);
        dest.writeInt(hotelTwoAmountMax);
        dest.writeString(firstLevelCities);
        dest.writeString(secondLevelCities);
        dest.writeString(isTrainNeedInsurance);
        dest.writeInt(gSeat);
        dest.writeInt(dSeat);
        dest.writeInt(commonSeat);
        dest.writeString(isTrainNeedRC);
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild Parcelable objects, so
     * this name and these modifiers must stay.
     */
    public static final Parcelable.Creator<CorpPolicyResponse> CREATOR = new Parcelable.Creator<CorpPolicyResponse>() {

        @Override
        public CorpPolicyResponse createFromParcel(Parcel source) {
            // Created through the no-argument constructor, so field initializers run first and
            // every assignment below replaces them.
            CorpPolicyResponse response=new CorpPolicyResponse();
            response.fltPreBookRC=source.readString();
            response.fltPreBookDays=source.readInt();
            response.fltPriceRc = source.readString();
            response.preMinute=source.readInt();
            response.hotelRc = source.readString();
            response.discountRc=source.readInt();
            response.hotelAmountLimtMax =source.readInt();
            response.policyName=source.readString();
            response.insuranceRc = source.readString();
            // Each list is read into a new ArrayList that then replaces the initializer's list,
            // with ReasonModel.CREATOR rebuilding every element.
            ArrayList<ReasonModel> preBookingReasons=new ArrayList<>();
            source.readTypedList(preBookingReasons, ReasonModel.CREATOR);
            response.preBookingReason= preBookingReasons;
            ArrayList<ReasonModel> fltPriceReasons=new ArrayList<>();
            source.readTypedList(fltPriceReasons, ReasonModel.CREATOR);
            response.fltPriceReason=fltPriceReasons;
            ArrayList<ReasonModel> hotelReasons=new ArrayList<>();
            source.readTypedList(hotelReasons, ReasonModel.CREATOR);
            response.hotelReason=hotelReasons;
            ArrayList<ReasonModel> trainlReasons=new ArrayList<>();
            source.readTypedList(trainlReasons, ReasonModel.CREATOR);
            response.trainReason=trainlReasons;
            ArrayList<ReasonModel> fltRateReasons=new ArrayList<>();
            source.readTypedList(fltRateReasons, ReasonModel.CREATOR);
            response.fltRateReason=fltRateReasons;
            // The scalar reads resume in exactly the order they were written. Swapping two reads
            // of the same type silently exchanges values, and a type mismatch misaligns every read
            // after it.
            response.isFltBooking=source.readString();
            response.isHotelBooking=source.readString();
            response.isTrainBooking=source.readString();
            response.orderRange=source.readInt();
            response.isFltDiscountRC=source.readString();
            response.isNeedFltRC=source.readString();
            response.hotelOneAmountMax=source.readInt();
            response.hotelTwoAmountMax=source.readInt();
            response.firstLevelCities=source.readString();
            response.secondLevelCities=source.readString();
            response.isTrainNeedInsurance=source.readString();
            response.gSeat=source.readInt();
            response.dSeat=source.readInt();
            response.commonSeat=source.readInt();
            response.isTrainNeedRC=source.readString();
            return response;
        }

        @Override
        public CorpPolicyResponse[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
            return new CorpPolicyResponse[size];
        }
    };
}
