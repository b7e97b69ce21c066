package com.solrorix.android.business.hotel;

/**
 * 酒店业务接口集合
 */
public class HotelInterface {
    /**
     * 搜索酒店
     */
    public static final String SEARCH_HOTEL = "_1_2/SearchHotels";

    /**
     * 查询酒店房型
     */
    public static final String SEARCH_HOTEL_ROOMS = "_1_2/SearchHotelRooms";

    /**
     * 获取订单
     */
    public static final String GET_ORDERS = "_1_2/GetOrders";

    /**
     * 取消订单
     */
    public static final String CANCEL_ORDER = "_1_2/CancelOrder";

    /**
     * 获取酒店详情
     */
    public static final String GRT_HOTEL_DETAIL = "_1_2/GetHotelDetail";

    /**
     * 获取酒店点评列表
     */
    public static final String GET_COMMENT_LIST = "_1_2/GetCommentList";

    /**
     * 获取酒店图片列表
     */
    public static final String GET_HOTEL_IMAGE_LIST = "_1_2/GetHotelImageList";

    /**
     * 获取保证金和预定政策
     */
    public static final String GET_GUARANTEE_POLICY = "_1_2/GetGuaranteePolicy";

    /**
     * 验证信用卡
     */
    public static final String VALI_DATE_CREDIT_CARD = "_1_2/ValidateCreditCard";

    /**
     * 获取未处理订单
     */
    public static final String GET_PADDING_ORDERS = "_1_2/GetPendingOrders";

    /**
     * 提交订单
     */
    public static final String SUBMIT_ORDER = "_1_2/SubmitOrder";

    /**
     * 获取热搜商圈
     */
    public static final String GET_DISTRICT = "_1_2/GetDistricts";

    /**
     * 获取精品酒店
     */
    public static final String GET_BOUTIQUE_HOTELS = "_1_2/GetBoutiqueHotels";

    /**
     * 酒店审批列表
     */
    public static final String SEARCH_APPROVAL_ORDER = "_1_3/SearchApprovalOrder";

    /**
     * 提交担保信息
     */
    public static final String SUBMIT_WARRANTY_INFO = "_1_3/SubmitWarrantyInfo";

    /**
     * 更新审批状态
     */
    public static final String UPDATE_APPROVAL_STATUS = "_1_3/UpdateApprovalStatus";

    /**
     * 获取信用卡银行政策
     */
    public static final String GET_BANKS_POLICY = "_1_2/GeteLongCooperativeBanks";

    /**
     * 获取AES密钥
     */
    public static final String AES_KEY = "_1_2/AESEncrypt";
}
