/*
 * Central table of server endpoint strings plus one paging constant, grouped by feature area: ERP,
 * OA and online OA, common queries, OA car and notice lookups, driver login, and driver pickup and
 * delivery tasks. Every URL is a full absolute string on the same host and service prefix, so
 * moving the server means editing each constant in turn. Constants in an interface are implicitly
 * public static final, so the modifiers written here add nothing, and any implementing class
 * inherits the names unqualified.
 */
package com.galnelix.android.bo;

/**
 * PAGESIZE is 9, the number of items shown per page of a list. ERP_LOGIN and URL_ERPLOGIN hold the
 * identical string, so either name reaches the same login action. URL_DRIVER_UPDATE_STATUS is the
 * single endpoint for changing both pickup and delivery task state. Action names starting with
 * common cover login, registration, password change, the verification code and shared express and
 * site queries. The online-OA, OA and driver actions each sit under their own prefix.
 */
public interface IConstValue {

	/*****************************************
	 * Erp方法
	 **********************************************/
	/**
	 * Erp登录Url
	 * 
	 * */
	public static final String ERP_LOGIN = "http://203.0.113.10/HLWLForAndroid/commonerpLogin.action";

	/*****************************************
	 * OA方法
	 **********************************************/

	/** 每页显示的条数 */
	public static final int PAGESIZE = 9;
	/**
	 * OA注册
	 * */
	public static final String OA_REGSTER = "http://203.0.113.10/HLWLForAndroid/commonoaRegister.action";

	/** OA登录 */
	 public static final String URL_OALOGIN = "http://203.0.113.10/HLWLForAndroid/commonoaLogin.action";

	/** 获取OA信息列表 */
	public static final String URL_OALIST = "http://203.0.113.10/HLWLForAndroid/onlineoaqueryOAlist.action";

	/** OA 批示或者转发 */
	public static final String URL_OASTAR = "http://203.0.113.10/HLWLForAndroid/onlineoastarOA.action";

	/** OA 修改密码 */
	public static final String URL_OACHANGEPASSWORD = "http://203.0.113.10/HLWLForAndroid/commonoaChangePassword.action";

	/** OA在线--查询绑定关系 */
	public static final String URL_ONLINEOA_BIND = "http://203.0.113.10/HLWLForAndroid/onlineoabindOaAccount.action";

	/** Oa在线--查询OA内容 */
	public static final String URL_ONLINEOA_VIEWCONTENT = "http://203.0.113.10/HLWLForAndroid/onlineoaviewContent.action";

	/** Oa在线--查询收件人 */
	public static final String URL_ONLINEOA_SEARCH_RECEIVER = "http://203.0.113.10/HLWLForAndroid/onlineoasearchReceiver.action";

	/** Oa在线--查询OA */
	public static final String URL_ONLINEOA_SEARCH_OA = "http://203.0.113.10/HLWLForAndroid/onlineoasearchOA.action";

	/** Oa在线--发送OA */
	public static final String URL_ONLINEOA_SEND = "http://203.0.113.10/HLWLForAndroid/onlineoasend.action";

	/** Oa在线--回复OA */
	public static final String URL_ONLINEOA_REPLY = "http://203.0.113.10/HLWLForAndroid/onlineoareply.action";

	/*****************************************
	 * 公用方法
	 **********************************************/

	/** 查询快件 */
	public static final String URL_EXPRESS = "http://203.0.113.10/HLWLForAndroid/commonqueryExpress.action";

	/** 查询营业部(分组) */

	public static final String URL_BUSINESSDEPARTMENT = "http://203.0.113.10/HLWLForAndroid/commonquerySite2.action";

	/*****************************************
	 * oa在线
	 **********************************************/

	/** oa在线--获取车辆状态列表 */
	public static final String URL_CARSTATUS = "http://203.0.113.10/HLWLForAndroid/oaqueryCarStatus.action";

	/** 查询所有车辆 */
	public static final String URL_CARNUNBER = "http://203.0.113.10/HLWLForAndroid/oaqueryCarNumber.action";

	/** OA在线--用户获取常用联系人员列表 */
	public static final String URL_CONTACT = "http://203.0.113.10/HLWLForAndroid/oaqueryContact.action";

	/*****************************************
	 * oa在线-消息
	 **********************************************/
	/** OA在线消息列表 */
	public static final String URL_NOTICELIST = "http://203.0.113.10/HLWLForAndroid/oaviewNotices.action";

	/** OA在线消息详情 */
	public static final String URL_NOTICE_DETAIL = "http://203.0.113.10/HLWLForAndroid/oaviewNoticeDetail.action";

	/** 查营业部(分组) */
	public static final String URL_ONLINEOA_DEPARTMENT = "http://203.0.113.10/HLWLForAndroid/onlineoaqueryReciver.action";

	/*****************************************
	 * 司机登录接口
	 **********************************************/
	/** 登录 */
	public static final String DRIVER_LOGIN = "http://203.0.113.10/HLWLForAndroid/commondriverLogin.action";

	/** 注册 */
	public static final String DRIVER_REGISTER = "http://203.0.113.10/HLWLForAndroid/commondriverRegister.action";

	/** 获取验证码 */
	public static final String DRIVER_GETCODE = "http://203.0.113.10/HLWLForAndroid/commondriverGetVarifyCode.action";

	/*****************************************
	 * 司机提货任务、
	 **********************************************/

	/** 通过账号查询提货任务 */
	public static final String URL_DRIVERTAKE = "http://203.0.113.10/HLWLForAndroid/driverqueryTakeTask.action";

	/*****************************************
	 * 司机送货任务和状态编辑
	 **********************************************/

	/** 查询送货任务列表 */
	public static final String URL_DRIVERSEND = "http://203.0.113.10/HLWLForAndroid/driverquerySendTask.action";

	/** 更新送货和提货状态 */
	public static final String URL_DRIVER_UPDATE_STATUS = "http://203.0.113.10/HLWLForAndroid/driverchangeTaskStuatus.action";

	/*****************************************
	 * 网点登录接口
	 **********************************************/
	/** 登录 */
	public static final String URL_ERPLOGIN = "http://203.0.113.10/HLWLForAndroid/commonerpLogin.action";

}
