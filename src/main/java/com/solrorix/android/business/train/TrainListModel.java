/*
 * Holds one train from a train-list response, with Gson filling each public field from the JSON
 * key named above it. writeToParcel and CREATOR must handle the same eleven values in the same
 * order: ten strings from trainNumber to toStationPin, then runTime as an int. seat, currDistance,
 * the two station flags, seats and the two custom fields are not written, so a copy rebuilt from a
 * parcel has them null or false.
 */
package com.solrorix.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainListModel implements Parcelable {
	@SerializedName("Train_number")
	@Expose
	public String trainNumber;//车次
	@SerializedName("Train_type_name")
	@Expose
	public String trainType;//车型
	@SerializedName("FromStationName")
	@Expose
	public String fromStationName;//出发车站名
	@SerializedName("FromStationPin")
	@Expose
	public String fromStationPin;
	@SerializedName("DepDate")
	@Expose
	public String departDate;//出发日期
	@SerializedName("DepTime")
	@Expose
	public String departTime;//出发时间
	@SerializedName("ArrDate")
	@Expose
	public String arriveDate;//到达日期
	@SerializedName("ArriveTime")
	@Expose
	public String arriveTime;//到达时间
	@SerializedName("ToStationName")
	@Expose
	public String toStationName;//到达车站名
	@SerializedName("ToStationPin")
	@Expose
	public String toStationPin;
	@SerializedName("Seat")
	@Expose
	public String seat;//可用座位
	@SerializedName("CurrDistance")
	@Expose
	public String currDistance;//运行距离(火车)/预订日期(汽车)
	@SerializedName("Run_time")
	@Expose
	public int runTime;//历时时间
	@SerializedName("IsFirstStation")
	@Expose
	public boolean isFirstStation;
	@SerializedName("IsLastStation")
	@Expose
	public boolean isLastStation;

	/**
	 * Nested seat entries, each mapped by SeatModel's own annotations; this list is not parceled.
	 */
	@SerializedName("Seats")
	@Expose
	public ArrayList<SeatModel> seats;
	// 自定义变量
	public boolean hasSeatCanBooking; // 有可预定的座位
	public SeatModel firstCanBookingSeat; // 第一个可预定的座位

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(trainNumber);
		dest.writeString(trainType);
		dest.writeString(fromStationName);
		dest.writeString(fromStationPin);
		dest.writeString(departDate);
		dest.writeString(departTime);
		dest.writeString(arriveDate);
		dest.writeString(arriveTime);
		dest.writeString(toStationName);
		dest.writeString(toStationPin);
		dest.writeInt(runTime);
	}

	/**
	 * Reads back in write order. runTime is the only int and comes last, so it is read with
	 * readInt after the ten strings.
	 */
	public static Parcelable.Creator<TrainListModel> CREATOR = new Parcelable.Creator<TrainListModel>() {
		@Override
		public TrainListModel createFromParcel(Parcel source) {
			TrainListModel trainListModel = new TrainListModel();
			trainListModel.trainNumber = source.readString();
			trainListModel.trainType = source.readString();
			trainListModel.fromStationName = source.readString();
			trainListModel.fromStationPin = source.readString();
			trainListModel.departDate = source.readString();
			trainListModel.departTime = source.readString();
			trainListModel.arriveDate = source.readString();
			trainListModel.arriveTime = source.readString();
			trainListModel.toStationName = source.readString();
			trainListModel.toStationPin = source.readString();
			trainListModel.runTime = source.readInt();
			return trainListModel;
		}

		@Override
		public TrainListModel[] newArray(int size) {
			return null;
		}
	};
}
