package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Field names are the JSON keys as written, including "IsEmoloyee". Per its comment, PassengerID
 * is empty for a new person.
 */
public class SavePassengerList {
	/** 联系人或出行人的关键编码，新增为空。如果修改了姓名，直接修改替换Name字段 */
	@Expose
	public int PassengerID;
	/** 姓名 */
	@Expose
	public String Name;
	/** 姓 */
	@Expose
	public String FirstName;
	/** 中间名 */
	@Expose
	public String MiddleName;
	/** 名 */
	@Expose
	public String LastName;
	/** 手机号，有可能会当联系人 */
	@Expose
	public String MobilePhone;
	/** 联系方式(是否是联系人) */
	@Expose
	public String ContactConfirmType;
	/** 邮箱，有可能会当联系人 */
	@Expose
	public String Email;
	/** 固定电话，有可能会当联系人 */
	@Expose
	public String Telephone;
	/** 国籍 */
	@Expose
	public String Country;
	/** 传真，有可能会当联系人 */
	@Expose
	public String Fax;
	/** 生日 */
	@Expose
	public String Birthday;
	/** 人员CodeId 关联 联系人库lsc_member的GUID  用户的ID */
	@Expose
	public String CorpUID;
	/** 是否是员工 */
	@Expose
	public boolean IsEmoloyee;
	/**
	 * Sent under the key "IsServer"; it has the same meaning as PersonModel.isServerCard.
	 */
	@Expose
	public boolean IsServer;
	/** 1、乘机人
			2、联系人*/
	@Expose
	public int Type;
	/** 证件信息 */
	@Expose
	public ArrayList<IDCardModel> IDCardList;
}
