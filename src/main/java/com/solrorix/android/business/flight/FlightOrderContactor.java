/*
 * Holds the contact and delivery details of a flight order. Gson fills it from JSON through the
 * SerializedName keys, and it travels between Android components as a Parcelable. CREATOR rebuilds
 * an instance by reading eleven values, strings and ints interleaved, in exactly the order
 * writeToParcel writes them. It is also Serializable, which lets it sit inside the Serializable
 * order model as its contactor field.
 */
package com.solrorix.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightOrderContactor implements Parcelable, Serializable {
    public static final Creator<FlightOrderContactor> CREATOR = new Creator<FlightOrderContactor>() {

        @Override
        public FlightOrderContactor createFromParcel(Parcel source) {
            // Each read must match writeToParcel one for one, because the parcel carries no field
            // names. Swapping deliverType and deliverAddress, for example, would make readInt
            // consume string data and shift every value read after it.
            FlightOrderContactor contactor = new FlightOrderContactor();
            contactor.contactName = source.readString();
            contactor.ContactMobile = source.readString();
            contactor.deliverTypeName = source.readString();
            contactor.deliverType = source.readInt();
            contactor.deliverAddress = source.readString();
            contactor.deliverCity = source.readInt();
            contactor.deliverDistricts = source.readInt();
            contactor.receiveName = source.readString();
            contactor.receiveMobile = source.readString();
            contactor.receivePhone = source.readString();
            contactor.deliverStatus = source.readInt();
            return contactor;
        }

        @Override
        public FlightOrderContactor[] newArray(int size) {
            return new FlightOrderContactor[size];
        }
    };

    /**
     * The JSON key is capitalised, so Gson maps ContactName onto this lower-case field only
     * through this annotation.
     */
    @SerializedName("ContactName")
    @Expose
    public String contactName;//联系人姓名
    @SerializedName("ContactMobile")
    @Expose
    public String ContactMobile;//联系人手机号码
    @SerializedName("DeliverTypeName")
    @Expose
    public String deliverTypeName;
    @SerializedName("DeliverType")
    @Expose
    public int deliverType;
    @SerializedName("DeliverAddress")
    @Expose
    public String deliverAddress;//收件地址
    @SerializedName("DeliverCity")
    @Expose
    public int deliverCity;
    @SerializedName("DeliverDistricts")
    @Expose
    public int deliverDistricts;//收件区县
    @SerializedName("ReceiveName")
    @Expose
    public String receiveName;//收件人
    @SerializedName("ReceiveMobile")
    @Expose
    public String receiveMobile;//收件人手机号码
    @SerializedName("ReceivePhone")
    @Expose
    public String receivePhone;//收件人电话
    @SerializedName("DeliverStatus")
    @Expose
    public int deliverStatus;//快递状态

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout that createFromParcel reads back. Add any
        // new field at the same position in both methods.
        dest.writeString(contactName);
        dest.writeString(ContactMobile);
        dest.writeString(deliverTypeName);
        dest.writeInt(deliverType);
        dest.writeString(deliverAddress);
        dest.writeInt(deliverCity);
        dest.writeInt(deliverDistricts);
        dest.writeString(receiveName);
        dest.writeString(receiveMobile);
        dest.writeString(receivePhone);
        dest.writeInt(deliverStatus);
    }
}
