/*
 * Holds one ticket line of a train order, mapped by Gson and nested in TrainOrderItemModel's
 * parcel through CREATOR. writeToParcel writes eleven values in a fixed order that
 * createFromParcel reads back. orgSeatID, ticketOrgUnitPrice and ticketOrgAmount are not written,
 * so a rebuilt ticket has them as 0, 0.0 and null.
 */
package com.solrorix.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainOrderTicketModel implements Parcelable {
	@SerializedName("OrgSeatID")
	@Expose
	public int orgSeatID;
	@SerializedName("OrgSeatName")
	@Expose
	public String orgSeatName;
	@SerializedName("TrainNumber")
	@Expose
	public String trainNumber;
	@SerializedName("TrainType")
	@Expose
	public String trainType;
	/**
	 * The JSON key is matched exactly as spelled, so the annotation must stay as it is even if the
	 * field is renamed.
	 */
	@SerializedName("TicketQuatity")
	@Expose
	public int ticketQuatity;
	@SerializedName("TicketOrgUnitPrice")
	@Expose
	public float ticketOrgUnitPrice;
	@SerializedName("TicketOrgAmount")
	@Expose
	public String ticketOrgAmount;
	@SerializedName("FromStation")
	@Expose
	public String fromStation;
	@SerializedName("ToStation")
	@Expose
	public String toStation;
	@SerializedName("DepartDate")
	@Expose
	public String departDate;
	/**
	 * The key is ArriverDate while the field is arriveDate; only the annotation ties the two
	 * together.
	 */
	@SerializedName("ArriverDate")
	@Expose
	public String arriveDate;
	@SerializedName("DepartTime")
	@Expose
	public String departTime;
	@SerializedName("ArriveTime")
	@Expose
	public String arriveTime;
	@SerializedName("RCCode")
	@Expose
	public String rcCode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order starts at orgSeatName, because orgSeatID is not written. ticketQuatity is the
		// only int, so it sits fourth on both sides.
		dest.writeString(orgSeatName);
		dest.writeString(trainNumber);
		dest.writeString(trainType);
		dest.writeInt(ticketQuatity);
		dest.writeString(fromStation);
		dest.writeString(toStation);
		dest.writeString(departDate);
		dest.writeString(arriveDate);
		dest.writeString(departTime);
		dest.writeString(arriveTime);
		dest.writeString(rcCode);
	}

	/**
	 * TrainOrderItemModel.createFromParcel passes this to readTypedList to rebuild each ticket.
	 */
	public static final Creator<TrainOrderTicketModel> CREATOR = new Creator<TrainOrderTicketModel>() {
		@Override
		public TrainOrderTicketModel createFromParcel(Parcel source) {
			TrainOrderTicketModel model = new TrainOrderTicketModel();
			model.orgSeatName = source.readString();
			model.trainNumber = source.readString();
			model.trainType = source.readString();
			model.ticketQuatity = source.readInt();
			model.fromStation = source.readString();
			model.toStation = source.readString();
			model.departDate = source.readString();
			model.arriveDate = source.readString();
			model.departTime = source.readString();
			model.arriveTime = source.readString();
			model.rcCode = source.readString();
			return model;
		}

		@Override
		public TrainOrderTicketModel[] newArray(int size) {
			return null;
		}
	};
}
