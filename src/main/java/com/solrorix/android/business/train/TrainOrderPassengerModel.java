/*
 * Holds one passenger of a train order, mapped by Gson and carried either as a Parcelable or by
 * Java serialization. The parcel path writes ten fields in a fixed order that createFromParcel
 * repeats. corpUID is not in that order, so it is null after unparceling, while Java serialization
 * keeps it along with the other fields.
 */
package com.solrorix.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainOrderPassengerModel implements Parcelable, Serializable {
	@SerializedName("PassengerName")
	@Expose
	public String passengerName;
	@SerializedName("CardTypeName")
	@Expose
	public String cardTypeName;
	@SerializedName("CardTypeNumber")
	@Expose
	public String cardTypeNumber;
	@SerializedName("CustomizeItem1")
	@Expose
	public String customizeItem1;
	@SerializedName("ID")
	@Expose
	public int id;
	@SerializedName("OrderID")
	@Expose
	public String orderID;
	@SerializedName("Status")
	@Expose
	public int status;
	@SerializedName("CorpUID")
	@Expose
	public String corpUID;
	@SerializedName("RealSeatType")
	@Expose
	public String realSeatType;
	/**
	 * A primitive float, so a missing RealUnitPrice key leaves it at 0.
	 */
	@SerializedName("RealUnitPrice")
	@Expose
	public float realUnitPrice;
	@SerializedName("SeatNo")
	@Expose
	public String seatNo;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each write pairs with the read at the same position in createFromParcel. The ints (id,
		// status) and the float must keep the same type on both sides.
		dest.writeString(passengerName);
		dest.writeString(cardTypeName);
		dest.writeString(cardTypeNumber);
		dest.writeString(customizeItem1);
		dest.writeInt(id);
		dest.writeString(orderID);
		dest.writeInt(status);
		dest.writeString(realSeatType);
		dest.writeFloat(realUnitPrice);
		dest.writeString(seatNo);
	}

	/**
	 * TrainOrderItemModel hands this creator to readTypedList when it rebuilds its passengers, so
	 * its name and type must stay as they are.
	 */
	public static final Creator<TrainOrderPassengerModel> CREATOR = new Creator<TrainOrderPassengerModel>() {
		@Override
		public TrainOrderPassengerModel createFromParcel(Parcel source) {
			TrainOrderPassengerModel model = new TrainOrderPassengerModel();
			model.passengerName = source.readString();
			model.cardTypeName = source.readString();
			model.cardTypeNumber = source.readString();
			model.customizeItem1 = source.readString();
			model.id = source.readInt();
			model.orderID = source.readString();
			model.status = source.readInt();
			model.realSeatType = source.readString();
			model.realUnitPrice = source.readFloat();
			model.seatNo = source.readString();
			return model;
		}

		@Override
		public TrainOrderPassengerModel[] newArray(int size) {
			return null;
		}
	};

}
