/*
 * Holds only string constants: result codes such as the login-success and not-logged-in values,
 * plus the key names used to read and write fields of JSON results, paging data, app-update info,
 * push-service responses and domain objects. Keys are grouped by a name prefix for each object
 * kind. Several constants in different groups hold the same string, so they address the same field
 * name and either one works in a lookup.
 */
package com.valtavan.xinpantong.constant;

/**
 * json解析数据
 * 
 * 
 */
public class JsonConstant {
	/**返回错误信息*/
	public static final String RESULT_CODE_C0013 = "c0013";
	/** 登录成功结果标志 */
	public static final String LOGIN_SUCCESS_CODE = "c0000";
	/** 未登录结果标志 */
	public static final String LOGIN_NO_LOGIN = "c0001";
	/** 结果标识键 */
	public static final String KEY_STATUSCODE = "StatusCode";
	/** 结果描述键 */
	public static final String KEY_DESCRIPTION = "CodeDesc";
	/** 用户键 */
	public static final String KEY_USER = "user";
	/** 结果键 */
	public static final String KEY_RESULT = "result";
	/** 查询条数键 */
	public static final String KEY_COUNT = "recordCount";
	/** 当前页键 */
	public static final String KEY_CURRENTPAGE = "currentPage";
	/** 单页数量键 */
	public static final String KEY_PAGESIZE = "pageSize";
	/** 预约键 */
	public static final String KEY_reservation = "reservation";
	/** 分页计数Key */
	public static final String KEY_duplicateCount = "duplicateCount";

	/** Sessionid键 */
	public static String MAP_KEY_SESSIONID = "sessionId";

	/** 应用信息键 */
	public static final String KEY_APP_INFO = "appInfo";

	/** 服务端版本键 */
	public static final String KEY_SERVER_VERSION = "latestVersion";

	/** 更新地址键 */
	public static final String KEY_UPDATE_URL = "appUpdateUrl";

	//百度推送服务响应键
	public static final String KEY_BAIDU_RESPONSE_PARAMS = "response_params";
	/**
	 * These two use snake_case, unlike the camelCase keys elsewhere in this class, so they must be
	 * looked up exactly as written.
	 */
	public static final String KEY_BAIDU_CHANNEL_ID = "channel_id";
	public static final String KEY_BAIDU_USE_ID = "user_id";

	/** R对象键 */
	public static final String K_R_id = "id";
	/**
	 * Remaining field keys of the R group; K_R_id holds the same "id" string as K_Ba_id, K_B_id
	 * and K_C_contractId.
	 */
	public static final String K_R_brokerName = "brokerName";
	public static final String K_R_gardenName = "gardenName";
	public static final String K_R_customerName = "customerName";
	public static final String K_R_companyName = "companyName";
	public static final String K_R_deptName = "deptName";
	public static final String K_R_version = "version";
	/**
	 * The value is "erpDBKey" with a capital DB, which differs from "erpDbKey" in K_C_erpDbKey, so
	 * the two cannot stand in for each other in a case-sensitive lookup.
	 */
	public static final String K_R_erpDbKey = "erpDBKey";
	public static final String K_R_erpGardenId = "erpGardenId";
	public static final String K_R_latestStatus = "latestStatus";
	public static final String K_R_brokerTelNo = "brokerTelNo";
	public static final String K_R_customerSource = "customerSource";
	public static final String K_R_contractEntryStatus = "contractEntryStatus";
	public static final String K_R_bargainStatus = "bargainStatus";
	public static final String K_R_displayReservPhone = "displayReservPhone";
	
	/**合同数量*/
	public static final String K_contractCount = "contractCount";
	/**佣金*/
	public static final String K_cashBonus = "cashBonus";
	
	/**
	 * Holds the same "id" string as K_R_id, so either constant finds the same field.
	 */
	public static final String K_Ba_id="id";
	
	public static final String K_Ba_bargainCash="bargainCash";
	
	public static final String K_Ba_bargainTypeDesc="bargainTypeDesc";

	/** 佣金字段 */
	public static final String K_totalCommission = "totalCommission";
	
	/**
	 * Equals K_C_commission, and K_commissionPercent below equals K_C_commissionPercent, so each
	 * pair reads the same field.
	 */
	public static final String K_commission =   "commission";
	
	public static final String K_commissionPercent = "commissionPercent";
	/** b对象 */
	public static final String K_B_id = "id";
	public static final String K_B_name = "name";
	public static final String K_B_combineName = "combineName";
	
	/** C： 合同 */
	public static final String K_C_contractId = "id";
	public static final String K_C_contracts = "contracts";
	/**
	 * Matches K_R_erpGardenId exactly, unlike the ERP database key pair noted above.
	 */
	public static final String K_C_erpGardenId = "erpGardenId";
	public static final String K_C_erpDbKey = "erpDbKey";
	public static final String K_C_erpBuildingId = "erpBuildingId";
	public static final String K_C_erpFloorId = "erpFloorId";
	public static final String K_C_erpRoomId = "erpRoomId";
	public static final String K_C_houseNum = "houseNum";
	public static final String K_C_houseParlor = "houseParlor";
	public static final String K_C_houseRoom = "houseRoom";
	public static final String K_C_houseToilet = "houseToilet";
	public static final String K_C_paymentWay = "paymentWay";
	public static final String K_C_dealPrice = "dealPrice";
	public static final String K_C_room = "room";
	public static final String K_C_acreage = "acreage";
	public static final String K_C_dealUserId = "dealUserId";
	public static final String K_C_dealUserName = "dealUserName";
	public static final String K_C_subscribeDate = "subscribeDate";
	public static final String K_C_signDate = "signDate";
	public static final String K_C_customer = "customer";
	public static final String K_C_customerSource = "customerSource";
	public static final String K_C_telNum = "telNum";
	public static final String K_C_cardType = "cardType";
	public static final String K_C_cardNum = "cardNum";
	public static final String K_C_receiptNo = "receiptNo";
	public static final String K_C_commission = "commission";
	public static final String K_C_commissionPercent = "commissionPercent";

	/** o操作日志 */
	public static final String K_O_userName = "userName";
	/**
	 * The userName key here is the same string as UserInfoConstant.USERNAME.
	 */
	public static final String K_O_operationTypeDesc = "operationTypeDesc";
	public static final String K_O_operationTime = "operationTime";
	/** 分销列表 */
	public static final String K_distributeType = "distributeType";
	/**
	 * Distribution-commission field keys. Each name is a distinct string, for example
	 * fixedCommission here versus fixedOfCommission in the cooperation group.
	 */
	public static final String K_typeOfCashBonus="typeOfCashBonus";
	public static final String K_fixedCommission = "fixedCommission";
	public static final String K_rateOfCommission = "rateOfCommission";
	public static final String K_rateOfCash = "rateOfCash";
	/** 合作佣金 */
	public static final String K_distributeTypeOfCooperation = "distributeTypeOfCooperation";
	/**
	 * Cooperation-commission counterparts of the distribution keys. The word order differs between
	 * groups, for example rateOfCashSales versus rateOfCash.
	 */
	public static final String K_fixedOfCommission = "fixedOfCommission";
	public static final String K_rateOfCooperationCommission = "rateOfCooperationCommission";
	public static final String K_rateOfCashSales = "rateOfCashSales";
	public static final String K_rateOfCooperationCommissionSales = "rateOfCooperationCommissionSales";
	public static final String K_rateOfCommissionSales="rateOfCommissionSales";
	public static final String K_cooperationCommission = "cooperationCommission";

	/** s 数据字典 id name */
	public static final String K_S_ID = "ID";
	/**
	 * The data-dictionary keys are upper case, so they do not match the lower-case "id" key used
	 * by the other groups.
	 */
	public static final String K_S_NAME = "NAME";
}
