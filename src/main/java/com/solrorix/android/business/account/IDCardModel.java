/*
 * Identity-document record whose fields map to JSON keys through Gson annotations. It can be
 * passed as an Android Parcelable and is also Java-serializable. writeToParcel and CREATOR must
 * handle the same fields in the same order, or values shift into the wrong fields when they are
 * read back.
 */
package com.solrorix.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IDCardModel implements Parcelable,Serializable {

	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("UID")
	public String UId;
	/**
	 * 证件类型 1-身份证 2-护照 3-港澳回内地通行证 4-台湾回内地通行证 5-回乡证 6-台湾通行证 7-港澳居民来往内地通行证 5-8-士兵证 9 -其他 永居证 10-港澳通行证 11-户口本 12-军官证 13-驾驶证
	 */
	@Expose
	@SerializedName("CardType")
	public int cardType;
	/** 证件号 */
	@Expose
	@SerializedName("CardNumber")
	public String cardNumber;
	/** 是否默认 */
	@Expose
	@SerializedName("IsDefault")
	public String isDefault;
	/** 证件有效期 */
	@Expose
	@SerializedName("CardPeriodStr")
	public String cardPeriodStr;
	/** 证件有效期 */
	@Expose
	@SerializedName("CardPeriod")
	public String cardExpireString;
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes five values. cardPeriodStr is not among them, so a copy rebuilt from a Parcel has it
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(UId);
		dest.writeInt(cardType);
		dest.writeString(cardNumber);
		dest.writeString(isDefault);
		dest.writeString(cardExpireString);
	}
	
	/**
	 * Rebuilds a card by reading the values back in write order: string, int, string, string,
	 * string, into UId, cardType, cardNumber, isDefault and cardExpireString.
	 */
	public static final Parcelable.Creator<IDCardModel> CREATOR = new Parcelable.Creator<IDCardModel>() {
		public IDCardModel createFromParcel(Parcel source) {
			IDCardModel idCard = new IDCardModel();
			idCard.UId = source.readString();
			idCard.cardType = source.readInt();
			idCard.cardNumber = source.readString();
			idCard.isDefault = source.readString();
			idCard.cardExpireString = source.readString();
			return idCard;
		}

		public IDCardModel[] newArray(int size) {
			return new IDCardModel[size];
		}
	};

}
