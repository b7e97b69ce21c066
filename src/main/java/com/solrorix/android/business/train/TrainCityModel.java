/*
 * Represents a station, or a title row when built from a String. Only siteName and siteSpell are
 * written to and read back from a Parcel.
 */
package com.solrorix.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 火车站对象
 */
public class TrainCityModel implements Parcelable {
	
	public String name;
	public String shortName;
	public String firstChar;
	/** 城市名 */
	public String siteCity;
	/** 城市code */
	public String siteCitySpell;
	/** 站名 */
	public String siteName;
	/** 站名code */
	public String siteSpell;
	/** 是否为热门 */
	public boolean isHot;
	public boolean isTitle = false;
	public String title;
	
	public TrainCityModel() {
		super();
	}
	
	public TrainCityModel(String title) {
		// The title text goes into siteName, not title, and isTitle marks the row; the title field
		// itself stays null.
		siteName = title;
		isTitle = true;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only two fields are written, so a parceled copy comes back with the other strings null
		// and isHot and isTitle false.
		dest.writeString(siteName);
		dest.writeString(siteSpell);
	}
    
	public static final Parcelable.Creator<TrainCityModel> CREATOR = new Parcelable.Creator<TrainCityModel>() {
		
		@Override
		public TrainCityModel createFromParcel(Parcel source) {
			TrainCityModel instance = new TrainCityModel();
			instance.siteName = source.readString();
			instance.siteSpell = source.readString();
			return instance;
			
		}
		
		@Override
		public TrainCityModel[] newArray(int size) {
			return new TrainCityModel[size];
		}
	};
}
