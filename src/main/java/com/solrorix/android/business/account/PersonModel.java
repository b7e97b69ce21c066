/*
 * Person record holding identity, department, travel-policy, booking-permission and document data.
 * Gson maps the annotated fields from JSON keys. The unannotated fields hold values set inside the
 * app, such as the selected card, cost center, insurance or list index. The class is Parcelable,
 * but writeToParcel and CREATOR move only a subset of fields, in one fixed order that both methods
 * must keep. Every other field comes back from a Parcel at its initial value. The three booleans
 * that are carried travel as ints, with 0 meaning true.
 */
package com.solrorix.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PersonModel implements Parcelable {
	/** 申请人姓名 */
	public String applyUserName;
	/** 唯一ID */
	@Expose
	@SerializedName("UniqueID")
	public String uId;
	
	/** 国籍 */
	public String country;
	/** 姓名首字母 */
	public String nameFirstLetter;
	/** 乘机人ID(只能在界面搜索产生，保存写入乘机人库时候需要剔除) */
	@Expose
	@SerializedName("PassengerID")
	public int passengerId;
	/** 出游用途 */
	public CostCenterSelectItem costCenter;
	/** 选择的成本中心（成本中心页） */
	public com.solrorix.android.business.comm.GetCostCenterModel costCenterModel;
	/** 是否发送通知短信："0" 发送 */
	public String isSend = "1";
	/** 用户名 */
	@Expose
	@SerializedName("UserName")
	public String userName;
	/** 当前人员所属企业 */
	@Expose
	@SerializedName("CorpUID")
	public String corpUID;
	/** 部门ID */
	@Expose
	@SerializedName("DeptID")
	public int deptId;
	/** 部门名称 */
	@Expose
	@SerializedName("DeptName")
	public String deptName;
	/** 差旅政策Id */
	@Expose
	@SerializedName("PolicyID")
	public int policyId;
	/** 差旅政策Name */
	@Expose
	@SerializedName("PolicyName")
	public String policyName;
	/** 提前预订时间 */
	@Expose
	@SerializedName("PreMinute")
	public int preMinute;
	/** 最晚预定时间 */
	@Expose
	@SerializedName("LastMinute")
	public int lastMinute;
	/** 国内机票提前预订天数 */
	@Expose
	@SerializedName("FltPreBookDays")
	public int fltPreBookDays;
	/** 国际机票提前预订天数 */
	@Expose
	@SerializedName("IntFltPreBookDays")
	public int intFltPreBookDays;
	/** 酒店价格上限 */
	@Expose
	@SerializedName("HtlAmountLimtMax")
	public int hotelAmountLimitMax;
	/** 员工ID */
	@Expose
	@SerializedName("EmployeeID")
	public String employeeId;
	/** 机票是否需要RC */
	@Expose
	@SerializedName("IsNeedFltRC")
	public String isNeedFltRC;

	/** 联系人 */
	public String contactConfirmtype;
	/** 性别 */
	public String gender;
	/** 电话号 */
	public String telephone;
	/** 邮箱 */
	@Expose
	@SerializedName("Email")
	public String email;
	/** 传真 */
	public String fax;
	/**
	 * Mapped from the JSON key "Mobile". Unlike telephone, email and fax, it is carried through
	 * the Parcel.
	 */
	@Expose
	@SerializedName("Mobile")
	/** 手机号 */
	public String mobile;
	/** 生日 */
	@Expose
	@SerializedName("Birthday")
	public String birthday;
	/** 是否是员工 */
	@Expose
	@SerializedName("IsEmoloyee")
	public boolean isEmployee;
	/** 是否为服务卡 */
	@Expose
	@SerializedName("IsServer")
	public boolean isServerCard;
	/** 是否给乘机人发送短信 */
	public boolean isSendSMS = true;
	/** 酒店预订策略 1-需要RC 2-冗余SKU 3-订单转审批 */
	@Expose
	@SerializedName("HotelRC")
	public String hotelRC;
	/** 用户酒店政策 */
	public String hotelPolicyDesc;
	/** 用户机票政策 */
	public String flightPolicyDesc;
	/** 用户火车票政策 **/
	public String trainPolicyDesc;
	/** 用户酒店政策 */
	@Expose
	@SerializedName("HotelPolicyTitle")
	public String hotelPolicy;
	/** 机票政策 */
	@Expose
	@SerializedName("FlightPolicyTitle")
	public String flightPolicy;
	/** 证件信息 */
	@Expose
	@SerializedName("IDCardList")
	public ArrayList<IDCardModel> cardList = new ArrayList<IDCardModel>();
	/***** 自己添加的，不是接口返回 *****/
	/** 所在索引，用于删除 */
	public int index;
	/** 是否为联系人 */
	public boolean isEmployeeList;
	/** 是否为显示中文 */
	public boolean isUserCNName = true;
	/** 是否有管理权限 */
	public boolean hasAdminAccess;
	/** 差旅保险 */
	public GetInsuranceModel insurance;
	/** 差旅类型 差旅/国内中转**/
	public int costId;
	/** 当前选择证件 */
	public IDCardModel mSelectedCard;
	/** 是否加载中 */
	public int isLoading = 0;
	/**
	 * String flag read from "IsNeedRC_Trn". It is not written to the Parcel, so a parceled copy
	 * has it null.
	 */
	@Expose
	@SerializedName("IsNeedRC_Trn")
	public String isNeedRC_Trn;
	/** 酒店oneAmountMax */
	@Expose
	@SerializedName("HtlOneAmountMax")
	public int hotelOneAmountMax;
	/** 国内酒店twoAmountMax */
	@Expose
	@SerializedName("HtlTwoAmountMax")
	public int hotelTwoAmountMax;
	/** 酒店预定策略是否显示 */
	public boolean isTitle;
	/**
	 * String from "FltPreBookRC". Among the flight flags only isNeedFltRC is parceled, so this
	 * one, isNeedRCFltN and isFltDiscountRC are lost in a Parcel round trip.
	 */
	@Expose
	@SerializedName("FltPreBookRC")
	public String fltPreBookRC;
	/** 订单排序 */
	@Expose
	@SerializedName("OrderRange")
	public int orderRange;
	/**
	 * Read from "IsNeedRC_FltN". It is a separate field from isNeedFltRC, which maps the key
	 * "IsNeedFltRC".
	 */
	@Expose
	@SerializedName("IsNeedRC_FltN")
	public String isNeedRCFltN;
	/** 国内机票协议价 */
	@Expose
	@SerializedName("IsFltDiscountRC")
	public String isFltDiscountRC;
	/** 国内机票协议价折扣 */
	@Expose
	@SerializedName("FltDiscountRC")
	public int fltDiscountRC;
	/** 承保/不承保  */
	@Expose
	@SerializedName("Insurance")
	public String insuranceRc;
	/** 预定策略 */
	/** P_Common-经济舱 D_Bullet-子弹头 G_HightSpeed-高铁舱*/
	/** 0标示无权限，1标示有，2标示需审批 */
	@Expose
	@SerializedName("P_Common")
	public int  commonSeat;
	/**
	 * Uses the same three-value scale described above commonSeat.
	 */
	@Expose
	@SerializedName("D_Bullet")
	public int	 dSeat;
	/**
	 * None of the three seat fields is written to the Parcel, so each reads back as 0.
	 */
	@Expose
	@SerializedName("G_HightSpeed")
	public int  gSeat;;
	/** 酒店是否有权预订 **/
	@Expose
	@SerializedName("IsHotelBooking")
	public String isHotelBooking;
	/** 机票是否有权预定 **/
	@Expose
	@SerializedName("IsFltBooking")
	public String isFltBooking;
	/** 火车票是否有权预定 **/
	@Expose
	@SerializedName("IsTrainBooking")
	public String isTrainBooking;
	/** 审批类型:1-不需审批 2-审批  3-黑名单 **/
	@Expose
	@SerializedName("ApprovalType")
	public int approvalType;

	/** 默认成本中心 */
	@Expose
	@SerializedName("DefaultCostCenter")
	public int defaultCostCenter;
	/** 姓 */
	@Expose
	@SerializedName("FirstName")
	public String firstName;
	/** 中间名 */
	@Expose
	@SerializedName("MiddleName")
	public String middleName;
	/** 名 */
	@Expose
	@SerializedName("LastName")
	public String lastName;
	/** 英文名 */
	@Expose
	@SerializedName("FullENName")
	public String fullENName;

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 31 entries in a fixed order that createFromParcel reads back one for one. Adding a
	 * field means inserting its write and its read at the same position in both methods; a
	 * mismatch shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uId);
		dest.writeInt(passengerId);
		dest.writeString(userName);
		dest.writeString(corpUID);
		dest.writeInt(deptId);
		dest.writeString(deptName);
		dest.writeInt(policyId);
		dest.writeString(policyName);
		dest.writeInt(preMinute);
		dest.writeInt(lastMinute);
		dest.writeInt(fltPreBookDays);
		dest.writeInt(intFltPreBookDays);
		dest.writeInt(hotelAmountLimitMax);
		dest.writeString(employeeId);
		dest.writeString(mobile);
		// Booleans go out as ints, 0 for true and 1 for false. For example, isEmployee true is
		// written as 0, and the reader turns 0 back into true.
		dest.writeInt((isEmployee ? 0 : 1));
		dest.writeInt((isServerCard ? 0 : 1));
		dest.writeString(hotelPolicy);
		dest.writeString(flightPolicy);
		dest.writeString(firstName);
		dest.writeString(middleName);
		dest.writeString(lastName);
		dest.writeString(fullENName);
		// Written as a typed list, so each card goes through IDCardModel.writeToParcel; it is read
		// back with IDCardModel.CREATOR at the same position.
		dest.writeTypedList(cardList);
		// Same inverted encoding as isEmployee: writes 0 when hasAdminAccess is true and 1
		// otherwise.
		dest.writeInt((hasAdminAccess ? 0 : 1));
		dest.writeInt(defaultCostCenter);
		dest.writeInt(approvalType);
		dest.writeString(isHotelBooking);
		dest.writeString(isFltBooking);
		dest.writeString(isTrainBooking);
		dest.writeString(isNeedFltRC);
	}

	/**
	 * Builds a fresh PersonModel, so fields that writeToParcel skips keep their declared initial
	 * values. For example, isSend stays "1", isSendSMS and isUserCNName stay true and isLoading
	 * stays 0, while the other skipped fields are null, false or 0.
	 */
	public static final Parcelable.Creator<PersonModel> CREATOR = new Parcelable.Creator<PersonModel>() {
		@Override
		public PersonModel createFromParcel(Parcel source) {
			PersonModel personModel = new PersonModel();
			personModel.uId = source.readString();
			personModel.passengerId = source.readInt();
			personModel.userName = source.readString();
			personModel.corpUID = source.readString();
			personModel.deptId = source.readInt();
			personModel.deptName = source.readString();
			personModel.policyId = source.readInt();
			personModel.policyName = source.readString();
			personModel.preMinute = source.readInt();
			personModel.lastMinute = source.readInt();
			personModel.fltPreBookDays = source.readInt();
			personModel.intFltPreBookDays = source.readInt();
			personModel.hotelAmountLimitMax = source.readInt();
			personModel.employeeId = source.readString();
			personModel.mobile = source.readString();
			// Reading 0 gives true, matching the writer, which encodes true as 0.
			personModel.isEmployee = (source.readInt() == 0);
			personModel.isServerCard = (source.readInt() == 0);
			personModel.hotelPolicy = source.readString();
			personModel.flightPolicy = source.readString();
			personModel.firstName = source.readString();
			personModel.middleName = source.readString();
			personModel.lastName = source.readString();
			personModel.fullENName = source.readString();
			// Fills a new list and then swaps it in, replacing the default cardList the new object
			// was created with.
			ArrayList<IDCardModel> list = new ArrayList<IDCardModel>();
			source.readTypedList(list, IDCardModel.CREATOR);
			personModel.cardList = list;
			// Reads the hasAdminAccess int written right after the card list; 0 decodes to true.
			personModel.hasAdminAccess = (source.readInt() == 0 ? true : false);
			personModel.defaultCostCenter = source.readInt();
			personModel.approvalType = source.readInt();
			personModel.isHotelBooking = source.readString();
			personModel.isFltBooking = source.readString();
			personModel.isTrainBooking = source.readString();
			personModel.isNeedFltRC = source.readString();
			return personModel;
		}

		@Override
		public PersonModel[] newArray(int size) {
			return new PersonModel[size];
		}
	};
}
