/*
 * Reason-code record mapped from JSON through Gson annotations. It can be moved as a Parcelable
 * and is also marked Serializable. All five fields are written and read back in the same order:
 * rID, corpId, reasonCode, rcClass, rcType.
 */
package com.solrorix.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReasonModel implements Parcelable, Serializable {
	/** 私有ID */
	@Expose
	@SerializedName("RID")
	public int rID;
	/** 公司ID */
	@Expose
	@SerializedName("CorpID")
	public int corpId;
	/** 原因代码 */
	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;
	/** 预定类型 */
	@Expose
	@SerializedName("RCClass")
	public int rcClass;
	/** 项目类型 */
	@Expose
	@SerializedName("RCType")
	public int rcType;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Any new field must be added here and in createFromParcel at the same position, or later
	 * values are read into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(rID);
		dest.writeInt(corpId);
		dest.writeString(reasonCode);
		dest.writeInt(rcClass);
		dest.writeInt(rcType);
	}

	public static final Parcelable.Creator<ReasonModel> CREATOR = new Parcelable.Creator<ReasonModel>() {
		// Creates an empty ReasonModel and fills it field by field in write order.
		public ReasonModel createFromParcel(Parcel source) {
			ReasonModel reason = new ReasonModel();
			reason.rID = source.readInt();
			reason.corpId = source.readInt();
			reason.reasonCode = source.readString();
			reason.rcClass = source.readInt();
			reason.rcType = source.readInt();
			return reason;
		}

		public ReasonModel[] newArray(int size) {
			return new ReasonModel[size];
		}
	};

}
