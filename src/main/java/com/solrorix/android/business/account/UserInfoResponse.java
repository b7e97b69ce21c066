/*
 * Response model for the signed-in user's profile and company booking rules. Gson fills its
 * exposed fields from the JSON keys named in each @SerializedName: identity, company and
 * department, booking permissions, prepayment switches, approval and travel policy settings, hotel
 * price caps, ID cards and seat counts. Because it implements Serializable, a filled instance can
 * be passed or stored as a whole object.
 */
package com.solrorix.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrorix.android.http.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取个人信息
 * 
 */
public class UserInfoResponse  extends ResponseData implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 7818514274619058800L;
	@Expose
	@SerializedName("UID")
	public String uid;//用户UID
	@Expose
	@SerializedName("SourceFlag")
	public int sourceFlag; //: 用户来源标识，为 0-7
	
	@Expose
	@SerializedName("CorpUID")
	public String corpUID;//公司UID
	
	@Expose
	@SerializedName("CorpID")
	public int corpID;//公 司ID
	
	@Expose
	@SerializedName("CorpName")
	public String corpName;//公司名称
	
	/**
	 * These approval flags arrive as strings, unlike the int switches further down, so they are
	 * compared as text.
	 */
	@Expose
	@SerializedName("IsNeedRC_FltN")
	public String isFltNeedRC;//国内机票是否需要审批
	@Expose
	@SerializedName("IsNeedRC_Trn")
	public String isTrainNeedRC;//是否需要审 批火车
	
	@Expose
	@SerializedName("OrderForSelf")
	public int orderForSelf;//1 此客户仅可为自己订
	/**
	 * The general prepayment switch and the per-product switches arrive as separate keys and are
	 * stored independently, so each one is read on its own.
	 */
	@Expose
	@SerializedName("CanUseCorpPay")
	public int canUserCorpPay;//预付：0关闭预付，1打开预付
	@Expose
	@SerializedName("FCanUseCorpPay")
	public int fCanUseCorpPay;//国内机票预付：0 关闭国内机票预付，1打开 
	@Expose
	@SerializedName("HCanUseCorpPay")
	public int hCanUseCorpPay;//酒店预付
	@Expose
	@SerializedName("TCanUseCorpPay")
	public int tCanUseCorpPay;//火车票预付
	@Expose
	@SerializedName("ZCCanUseCorpPay")
	public int zcUseCorpPay;//尊程出境 机票是否允许使用公司预付款支付：0 禁用预付款，1 启用预付款
	@Expose
	@SerializedName("IsFltBooking")
	public String isFltBooking;//预定机票权限：是否控制机票预定
	@Expose
	@SerializedName("IsHotelBooking")
	public String isHotelBooking;//预定酒店权限：是否控制酒店预定
	@Expose
	@SerializedName("IsTrainBooking")
	public String isTrainBooking;//预定火车票权限：是否控制火车票 预定
	@Expose
	@SerializedName("CorpAccountSMSVerify")
	public int corpAccountSMSVerify;//公款支付：是否开通支付页面发送短信验
	@Expose
	@SerializedName("ApprovalType")
	public int approvalType;//审批类型：0.免审;1.出行审批;2.违规审批
	/**
	 * This key starts with a lowercase i and is distinct from FltDiscountRC below, which is an
	 * int.
	 */
	@Expose
	@SerializedName("isFltDiscountRC")
	public String isFltDiscountRC;//打折机票需要审批
	@Expose
	@SerializedName("LastMinute")
	public int lastMinute;//: 购买机票是否限制必须最后一分钟购票
	@Expose
	@SerializedName("PreMinute")
	public int preMinute;// 判断航班前多少分钟前的航班是否需要点评
	@Expose
	@SerializedName("BoardingCheck")
	public int boardingCheck;// 是否需要验证是否有登机牌
	/**
	 * The hotel amount caps are whole numbers; a missing key leaves them at 0.
	 */
	@Expose
	@SerializedName("HtlOneAmountMax")
	public int hotelOneAmountMax;//选择每日一住多少天是，允许的最大金额（入住久一点的数值大）
	@Expose
	@SerializedName("HtlTwoAmountMax")
	public int hotelTwoAmountMax;//选择每日两住多少天是，允许的最大金额（入住久一点的数值大）
	@Expose
	@SerializedName("HtlAmountLimtMax")
	public int hotelAmountLimtMax;//限制价格是，允许的最大金额（入住久一点的数值大）
	@Expose
	@SerializedName("HotelRC")
	public String hotelRC;//酒店点评
	@Expose
	@SerializedName("DefaultCostCenter")
	public int defaultCostCenter;//没有设置默认部门，默认用部门ID+默认项目
	
	@Expose
	@SerializedName("DeptName")
	public String deptName;//部门名称
	@Expose
	@SerializedName("DeptID")
	public int deptID;//部门的ID
	
	@Expose
	@SerializedName("FltPreBookRC")
	public String fltPreBookRC;//: 是否提前预定或者折扣要点评审批
	
	@Expose
	@SerializedName("FltPreBookDays")
	public int fltPreBookDays;//: 提前多少天
	
	@Expose
	@SerializedName("FltDiscountRC")
	public int fltDiscountRC;//折扣是多少质量才不需要点评
	
	@Expose
	@SerializedName("PolicyID")
	public int policyID;//差旅标准ID
	@Expose
	@SerializedName("PolicyName")
	public String policyName;//差旅标准名称
	@Expose
	@SerializedName("FltInsuranePrId")
	public String fltInsuranePrId;//保险id
	
	@Expose
	@SerializedName("InsurePurchaseType")
	public int insurePurchaseType; //: 是否必须购买保险，1必须、2自愿、3隐藏（不显示保险）

	@Expose
	@SerializedName("HasPolicy")
	public int hasPolicy; //  是否有差旅标准
	
	@Expose
	@SerializedName("Logo")
	public String logo;
	
	
	public IDCardModel mSelectedCard;
	@Expose
	@SerializedName("FirstName")
	public String firstName; // 名
	@Expose
	@SerializedName("MiddleName")
	public String middleName; //中
	@Expose
	@SerializedName("LastName")
	public String lastName; //姓
	@Expose
	@SerializedName("Gender")
	public String gender; //性别（M/F）
	@Expose
	@SerializedName("Birthday")
	public String birthday; //生日（/Date/）
	@Expose
	@SerializedName("Country")
	public String country; //国家（CN）
	@Expose
	@SerializedName("UserName")
	public String userName; //用户名
	/**
	 * The JSON key is Mobilephone with a lowercase p, so it must match exactly.
	 */
	@Expose
	@SerializedName("Mobilephone")
	public String mobile; //手机号
	@Expose
	@SerializedName("Email")
	public String userEmail; //邮箱

    @Expose
    @SerializedName("Insurance")
    public String insurance;

	@Expose
	@SerializedName("EmployeeID")
	public String employeeID; //员工ID
	
	/**
	 * It starts as an empty list, so it is non-null when the IDCardList key is absent; a JSON null
	 * for that key still replaces it with null.
	 */
	@Expose
	@SerializedName("IDCardList")
	public ArrayList<IDCardModel> cardList = new ArrayList<IDCardModel>();
	
	
	@Expose
	@SerializedName("AccessLevel")
	public int accessLevel; //出行人权限， 3-经理，2-预定；1-查看其他人信息;0-无任何权限
	
	/**
	 * The seat counts use the exact key spellings D_Bullet, G_HightSpeed and P_Common.
	 */
	@Expose
	@SerializedName("D_Bullet")
	public int dSeat; // 基础坐席余量 D_bullet 
	
	@Expose
	@SerializedName("G_HightSpeed")
	public int gSeat ; //高级坐席余量 G_HightSpeed
	@Expose
	@SerializedName("P_Common")
	public int commonSeat ;//灵活坐席余量 P_Common
	
	@Expose
	@SerializedName("FltDefaultNumber")
	public int  fltDefaultNumber;//预订国内机票的已有乘机人数量
	
	@Expose
	@SerializedName("OrderRange")
	public int orderRange;//预定使用
}
