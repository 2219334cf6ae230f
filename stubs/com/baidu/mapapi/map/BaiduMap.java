// Stand-in for the Baidu map SDK (no renderer here): keeps the location data and map status it is given.
package com.baidu.mapapi.map;

public class BaiduMap {
    public boolean myLocationEnabled;
    public MyLocationData myLocationData;
    public MapStatus mapStatus;

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationData(MyLocationData data) { myLocationData = data; }
    public void setMapStatus(MapStatusUpdate update) { mapStatus = update.status; }
    public void animateMapStatus(MapStatusUpdate update) { mapStatus = update.status; }
}
