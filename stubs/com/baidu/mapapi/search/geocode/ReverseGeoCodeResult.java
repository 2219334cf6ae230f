// Stand-in for the Baidu search SDK: an address found for a point, by GeoCoder.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    String address;
    final AddressComponent addressDetail = new AddressComponent();
    final List<PoiInfo> poiList = new ArrayList<>();

    public String getAddress() { return address; }
    public AddressComponent getAddressDetail() { return addressDetail; }
    /**
     * This stub always returns a list, empty when no places were found, while the Baidu SDK can
     * return null.
     */
    public List<PoiInfo> getPoiList() { return poiList; }
}
