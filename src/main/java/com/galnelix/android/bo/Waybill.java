/*
 * Represents one waybill inside the dispatch center: order numbers, sender and receiver details,
 * route stations, load figures, and string codes for status, service type and batching. The public
 * string constants list the codes those fields can hold. Two getters turn codes into Chinese
 * labels: getStatusString reads status and getServiceType reads serviceType, and each falls back
 * to 未知 for any code not listed.
 */
package com.galnelix.android.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * 运力调度中心--运单节点（内部使用）
 * 
 */
public class Waybill implements Serializable {
	/**
	 * 暂存
	 */
	public static final String temporary = "0";
	/**
	 * 网点已操作
	 */
	public static final String operationing = "1";
	/**
	 * 操作完成或信息审核
	 */
	public static final String operationed = "2";
	/**
	 * 出港
	 */
	public static final String outPort = "3";
	/**
	 * 进港
	 */
	public static final String intPort = "4";
	/**
	 * 派送
	 */
	public static final String delivere = "5";
	/**
	 * 已派送
	 */
	public static final String delivered = "6";
	/**
	 * 签收完成
	 */
	public static final String receiptCompleted = "7";
	/**
	 * 未生效
	 */
	public static final String noeffect = "8";
	/**
	 * 作废
	 */
	public static final String invalid = "9";

	/**
	 * 机场自提
	 * */
	public static final String SERVICE_AIRPORT = "1";
	/**
	 * 送货上楼
	 * */
	public static final String SERVICE_DOORUP = "2";
	/**
	 * 免费自提
	 * */
	public static final String SERVICE_FREE = "3";
	/**
	 * 网络自提
	 * */
	public static final String SERVICE_NETWORK = "4";
	/**
	 * 送货上门
	 * */
	public static final String SEVICE_TODOOR = "5";

	/**
	 * These batch flag values are stored as strings like every other code here, so comparisons
	 * must use equals on the string, not ==.
	 */
	public static final String ISBATCH_YES = "1";
	public static final String ISBATCH_NO = "0";

	private String waybillNum;
	private String customeOrderNum;
	private String customerTranNum;
	private String deliveryName;
	private String deliveryPhone;
	private String receivingAdress;
	/**
	 * createTime is the only Date field; every other field, including weight and volume, is a
	 * string.
	 */
	private Date createTime;
	private String receivingPhone;
	private String receviingName;
	private String startStation;
	private String endStation;
	/**
	 * status holds one of the codes "0" to "9" defined above, and serviceType one of "1" to "5".
	 * The two code sets overlap, so "1" means 网点已操作 as a status but 机场自提 as a service type.
	 */
	private String status;
	private String serviceType;
	private String transports;
	private String sign;
	private String oldnumber;
	private String packnumber;
	private String weight;
	private String volume;
	private String isBatch;

	public String getWaybillNum() {
		return waybillNum;
	}

	public void setWaybillNum(String waybillNum) {
		this.waybillNum = waybillNum;
	}

	public String getCustomeOrderNum() {
		return customeOrderNum;
	}

	public void setCustomeOrderNum(String customeOrderNum) {
		this.customeOrderNum = customeOrderNum;
	}

	public String getCustomerTranNum() {
		return customerTranNum;
	}

	public void setCustomerTranNum(String customerTranNum) {
		this.customerTranNum = customerTranNum;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getTransports() {
		return transports;
	}

	public void setTransports(String transports) {
		this.transports = transports;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Returns the raw flag, "1" (ISBATCH_YES) or "0" (ISBATCH_NO), with no conversion to a label,
	 * unlike status and serviceType.
	 */
	public String getIsBatch() {
		return isBatch;
	}

	public void setIsBatch(String isBatch) {
		this.isBatch = isBatch;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryPhone() {
		return deliveryPhone;
	}

	public void setDeliveryPhone(String deliveryPhone) {
		this.deliveryPhone = deliveryPhone;
	}

	public String getReceivingPhone() {
		return receivingPhone;
	}

	public void setReceivingPhone(String receivingPhone) {
		this.receivingPhone = receivingPhone;
	}

	public String getReceviingName() {
		return receviingName;
	}

	public void setReceviingName(String receviingName) {
		this.receviingName = receviingName;
	}

	/**
	 * Returns the raw status code; getStatusString gives the matching label.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReceivingAdress() {
		return receivingAdress;
	}

	public void setReceivingAdress(String receivingAdress) {
		this.receivingAdress = receivingAdress;
	}

	public String getOldnumber() {
		return oldnumber;
	}

	public void setOldnumber(String oldnumber) {
		this.oldnumber = oldnumber;
	}

	public String getPacknumber() {
		return packnumber;
	}

	public void setPacknumber(String packnumber) {
		this.packnumber = packnumber;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	/**
	 * 0:暂存 1:网点已操作 2:操作完成, 3:出港 4:进港, 5：派送 6：已派送 7:签收完成 8:未生效，9：作废
	 */
	public String getStatusString() {
		// Starts at 未知 and is overwritten by whichever constant matches. The codes are distinct,
		// so at most one branch fires: "4" gives 进港, while "12" leaves 未知. status must be
		// non-null, since status.equals throws NullPointerException otherwise.
		String statusString = "未知";
		if (status.equals(temporary)) {
			statusString = "暂存";
		}
		if (status.equals(operationing)) {
			statusString = "网点已操作";
		}
		if (status.equals(operationed)) {
			statusString = "操作完成";
		}
		if (status.equals(outPort)) {
			statusString = "出港";
		}
		if (status.equals(intPort)) {
			statusString = "进港";
		}
		if (status.equals(delivere)) {
			statusString = "派送";
		}
		if (status.equals(delivered)) {
			statusString = "已派送";
		}
		if (status.equals(receiptCompleted)) {
			statusString = "签收完成";
		}
		if (status.equals(noeffect)) {
			statusString = "未生效";
		}
		if (status.equals(invalid)) {
			statusString = "作废";
		}
		return statusString;
	}

	/**
	 * This accessor yields a display label, never the raw code: "2" gives 送货上楼, "5" gives 送货上门,
	 * and anything else gives 未知.
	 */
	public String getServiceType() {
		String type = "未知";
		// serviceType must be non-null; every check calls equals on it, so null throws
		// NullPointerException at the first comparison.
		if (serviceType.equals(SERVICE_AIRPORT)) {
			type = "机场自提";
		}
		if (serviceType.equals(SERVICE_DOORUP)) {
			type = "送货上楼";
		}
		if (serviceType.equals(SERVICE_FREE)) {
			type = "免费自提";
		}
		if (serviceType.equals(SERVICE_NETWORK)) {
			type = "网络自提";
		}
		if (serviceType.equals(SEVICE_TODOOR)) {
			type = "送货上门";
		}
		return type;
	}
}
