/*
 * Carries one vehicle's owner, owner phone, plate, model and usage fields as plain strings. Only
 * the usage-property getter transforms its value, turning a stored numeric index into an enum
 * label, and toString yields the plate number.
 */
package com.galnelix.android.bo;

/**
 * 车辆信息
 */
public class CarInformation {
	private String truckOwner;//车主
	private String ownerPhone;//车主电话
	private String truckNO;//车牌号
	private String truckTypeDatil;//车型
	private String usingProperty;//使用性质
	private String usingType;//运营类型

	public String getTruckOwner() {
		return truckOwner;
	}

	public void setTruckOwner(String truckOwner) {
		this.truckOwner = truckOwner;
	}

	public String getOwnerPhone() {
		return ownerPhone;
	}

	public void setOwnerPhone(String ownerPhone) {
		this.ownerPhone = ownerPhone;
	}

	public String getTruckNO() {
		return truckNO;
	}

	public void setTruckNO(String truckNO) {
		this.truckNO = truckNO;
	}

	public String getTruckTypeDatil() {
		return truckTypeDatil;
	}

	public void setTruckTypeDatil(String truckTypeDatil) {
		this.truckTypeDatil = truckTypeDatil;
	}

	public String getUsingProperty() {
		if (usingProperty == null) {
			return "";
		} else {
			// The stored value must be a decimal index from 0 to 8. For example, "3" becomes
			// 区域合同车. A non-numeric string makes parseInt throw NumberFormatException, and an index
			// of 9 or more throws ArrayIndexOutOfBoundsException.
			Integer type = Integer.parseInt(usingProperty);
			UsingPropertyEnum[] UsingPropertyEnums = UsingPropertyEnum.values();
			return UsingPropertyEnums[type].toString();
		}
	}

	public void setUsingProperty(String usingProperty) {
		this.usingProperty = usingProperty;
	}

	// 返回车牌号
	public String toString() {
		return truckNO;
	}

	public String getUsingType() {
		return usingType;
	}

	public void setUsingType(String usingType) {
		this.usingType = usingType;
	}

	/**
	 * Declaration order defines the indices that getUsingProperty uses, so reordering entries
	 * changes which label each stored code maps to.
	 */
	enum UsingPropertyEnum {
		请选择车辆使用性质,
		自有干线车,
		干线合同车,
		区域合同车,
		干线临租车,
		自有普件车,
		自有商务车,
		自有其它车,
		普线临租车
	}
}
