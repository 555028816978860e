// Stand-in for the Baidu location options: only the address choice matters to the stand-in.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean b) {
		needAddress = b;
	}

	public void setNeedDeviceDirect(boolean b) {
	}
}
