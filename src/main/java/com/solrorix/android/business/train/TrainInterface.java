/*
 * Holds the relative endpoint paths for train operations, each under the same _1_1 prefix, which
 * request classes return from getInterfaceName.
 */
package com.solrorix.android.business.train;

/**
 * 所有火车票的接口放在这
 */
public class TrainInterface {
	/**
	 * Changing a path redirects each request class that returns it; SearchCheciRequest returns
	 * this one.
	 */
	final public static String API_Train_SEARCH = "_1_1/SearchCheci";
	final public static String API_Train_ADDNEWORDER="_1_1/AddNewOrder";
	final public static String API_TRAIN_GETORDERS="_1_1/GetOrders";
	/**按订单号取消火车票订单*/
	final public static String API_TRAIN_CANCELORDER = "_1_1/CancelOrder";
	/**获取未出行火车订单*/
	final public static String API_TRAIN_NOTRAVELORDER = "_1_1/GetNotTravelOrders";
	/**行程中的火车订单*/
	final public static String API_TRAIN_TRIPORDERS = "_1_1/GetTripOrders";
	/**取消订单中的单个乘客*/
	final public static String API_TRAIN_PARTREFUND = "_1_1/PartRefund";
	/**退整笔订单*/
	final public static String API_TRAIN_REFUNDALL = "_1_1/RefundAll";
	/*城市对查询*/
	final public static String API_TRAIN_GET_TRAIN_LIST = "_1_1/GetTrainList";
	/*查询余票*/
	final public static String API_TRAIN_SEARCH_REMAINING_TICKETS = "_1_1/SearchRemainingTickets";

}
