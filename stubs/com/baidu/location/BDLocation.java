// Stand-in for the Baidu location SDK (its native libraries can't load here): one fix, filled by LocationClient.
package com.baidu.location;

import java.util.List;

/**
 * Coordinates are left as Android gives them; the Baidu SDK converts them to the option's
 * coordinate type.
 */
public class BDLocation {
    double latitude;
    double longitude;
    float radius;
    String addrStr;
    String locationDescribe;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;
    List<Poi> poiList;

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public String getAddrStr() { return addrStr; }
    public String getLocationDescribe() { return locationDescribe; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public List<Poi> getPoiList() { return poiList; }
}
