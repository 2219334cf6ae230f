package com.lk361.plugins;

/**
 * Coordinates are kept as strings. They are parsed only when the second map app is opened.
 */
public class MapNavigateModel {
    public String currentLat;  //当前纬度
    public String currentLng;  //当前经度

    public String region;       //目的地区域
    public String destination;   //目的地名称
}
