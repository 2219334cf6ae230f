// Stand-in for the Baidu location SDK: what a LocationClient is asked for.
package com.baidu.location;

public class LocationClientOption {
    /**
     * This stub's LocationMode has only Hight_Accuracy, while the Baidu SDK also offers
     * Battery_Saving and Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    boolean openGps;
    boolean enableSimulateGps;
    String coorType;
    LocationMode locationMode;
    boolean isNeedLocationPoiList;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    int scanSpan;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setEnableSimulateGps(boolean enable) { this.enableSimulateGps = enable; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public void setIsNeedLocationPoiList(boolean need) { this.isNeedLocationPoiList = need; }
    public void setIsNeedAddress(boolean need) { this.isNeedAddress = need; }
    public void setIsNeedLocationDescribe(boolean need) { this.isNeedLocationDescribe = need; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
}
