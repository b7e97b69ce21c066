/*
 * Holds one seat option of a train as Gson reads it, and lets it pass between Android components
 * as a Parcelable. writeToParcel and CREATOR must handle the five fields in the same order.
 */
package com.solrorix.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 座位信息
 */
public class SeatModel implements Parcelable{

	/**
	 * 座位id
	 */
	@Expose
	@SerializedName("Seat_id")
	public int seatId;
	
	/**
	 * 座位价格
	 */
	@Expose
	@SerializedName("Seat_price")
	public String seatPrice;
	
	/**
	 * 座位名称
	 */
	@Expose
	@SerializedName("Seat_name")
	public String seatName;
	
	/**
	 * 是否可订
	 */
	@Expose
	@SerializedName("Seat_bookable")
	public int seatBookable;
	
	/**
	 * 余票
	 */
	@Expose
	@SerializedName("Seat_yupiao")
	public String seatYupiao;
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in createFromParcel, since a Parcel carries no
		// field names. A new field must be added at the same position in both.
		dest.writeInt(seatId);
		dest.writeString(seatPrice);
		dest.writeString(seatName);
		dest.writeInt(seatBookable);
		dest.writeString(seatYupiao);
	}
	
	public static Creator<SeatModel> CREATOR = new Creator<SeatModel>() {
		
		@Override
		public SeatModel createFromParcel(Parcel source) {
			SeatModel model = new SeatModel();
			model.seatId = source.readInt();
			model.seatPrice = source.readString();
			model.seatName = source.readString();
			model.seatBookable = source.readInt();
			model.seatYupiao = source.readString();
			return model;
		}
		
		@Override
		public SeatModel[] newArray(int size) {
			// Returns an array of nulls of the requested size, for the framework to fill.
			return new SeatModel[size];
		}
	};

	
	
}
