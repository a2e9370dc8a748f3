// Stand-in for the Baidu location SDK: the options of a LocationClient; the stand-in always reads the GPS provider's last fix, so they change nothing.
package com.baidu.location;

public class LocationClientOption {
	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setTimeOut(int timeOut) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}

	public enum LocationMode { Hight_Accuracy }
}
