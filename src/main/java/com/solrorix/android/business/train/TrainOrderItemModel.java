/*
 * Holds one train order as Gson maps it, with its tickets and passengers as nested lists.
 * writeToParcel and createFromParcel walk the same fourteen values in one order, and the two lists
 * go through each nested type's own CREATOR. payString and cancelReason are not written, so they
 * are null after a parcel round trip.
 */
package com.solrorix.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainOrderItemModel implements Parcelable {
	@SerializedName("ID")
	@Expose
	public String Id;
	@SerializedName("ContactName")
	@Expose
	public String contactName;
	@SerializedName("ContactMobile")
	@Expose
	public String contactMobile;
	@SerializedName("PaySerialId")
	@Expose
	public String paySerialId;
	/**
	 * Status is a number here, while payStatus next to it is kept as text.
	 */
	@SerializedName("Status")
	@Expose
	public int status;
	@SerializedName("PayStatus")
	@Expose
	public String payStatus;
	@SerializedName("Amount")
	@Expose
	public String amount;
	@SerializedName("CreateTime")
	@Expose
	public String createTime;
	/**
	 * A boxed Float, so it is null when the JSON has no ServerFee; the parcel keeps that null.
	 */
	@SerializedName("ServerFee")
	@Expose
	public Float serverFee;
	@SerializedName("Tickets")
	@Expose
	public ArrayList<TrainOrderTicketModel> tickets;
	@SerializedName("Passengers")
	@Expose
	public ArrayList<TrainOrderPassengerModel> passengers;
	@SerializedName("CorpServiceFee")
	@Expose
	public String corpServiceFee;
	@SerializedName("PayString")
	@Expose
	public String payString;
	@SerializedName("TrainProvider")
	@Expose
	public int trainProvider;
	@SerializedName("CancelReason")
	@Expose
	public String cancelReason;
	@SerializedName("ExpensesType")
	@Expose
	public String expensesType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the read order in createFromParcel; every later value depends on the ones
		// before it being in place.
		dest.writeString(Id);
		dest.writeString(contactName);
		dest.writeString(contactMobile);
		dest.writeString(paySerialId);
		dest.writeInt(status);
		dest.writeString(payStatus);
		dest.writeString(amount);
		dest.writeString(createTime);
		// writeValue stores a type tag before the value, so a null fee survives and readValue
		// needs no separate flag.
		dest.writeValue(serverFee);
		// writeTypedList writes a length and then each element through its own writeToParcel. A
		// null list is written with length -1 and reads back as empty rather than null.
		dest.writeTypedList(tickets);
		dest.writeTypedList(passengers);
		dest.writeString(corpServiceFee);
		dest.writeInt(trainProvider);
		dest.writeString(expensesType);
	}

	public static Parcelable.Creator<TrainOrderItemModel> CREATOR = new Parcelable.Creator<TrainOrderItemModel>() {
		@Override
		public TrainOrderItemModel createFromParcel(Parcel source) {
			TrainOrderItemModel model = new TrainOrderItemModel();
			model.Id = source.readString();
			model.contactName = source.readString();
			model.contactMobile = source.readString();
			model.paySerialId = source.readString();
			model.status = source.readInt();
			model.payStatus = source.readString();
			model.amount = source.readString();
			model.createTime = source.readString();
			model.serverFee = (Float) source.readValue(Float.class.getClassLoader());
			// readTypedList fills the list it is given, so a fresh list must exist before the
			// call.
			ArrayList<TrainOrderTicketModel> tickets = new ArrayList<>();
			source.readTypedList(tickets, TrainOrderTicketModel.CREATOR);
			model.tickets = tickets;
			ArrayList<TrainOrderPassengerModel> passengers = new ArrayList<>();
			source.readTypedList(passengers, TrainOrderPassengerModel.CREATOR);
			model.passengers = passengers;
			model.corpServiceFee = source.readString();
			// trainProvider and expensesType are the last two values written, so they are read
			// last.
			model.trainProvider= source.readInt();
			model.expensesType=source.readString();
			return model;
		}

		@Override
		public TrainOrderItemModel[] newArray(int size) {
			// Sized array used by the platform when it unparcels arrays of orders.
			return new TrainOrderItemModel[size];
		}
	};

}
