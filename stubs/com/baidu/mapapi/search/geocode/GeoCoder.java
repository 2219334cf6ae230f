// Stand-in for the Baidu search SDK: reverse-geocodes with Android's Geocoder.
package com.baidu.mapapi.search.geocode;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    /**
     * Geocodes synchronously and calls the listener before returning true, unlike the Baidu SDK,
     * whose search answers later through the listener.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(ActivityThread.currentApplication())
                    .getFromLocation(option.location.latitude, option.location.longitude, 5);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses == null || addresses.isEmpty()) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Address first = addresses.get(0);
            result.address = first.getAddressLine(0);
            result.addressDetail.province = first.getAdminArea();
            result.addressDetail.city = first.getLocality();
            result.addressDetail.district = first.getSubLocality();
            for (Address near : addresses) {
                PoiInfo poi = new PoiInfo();
                poi.name = near.getFeatureName();
                poi.address = near.getThoroughfare();
                result.poiList.add(poi);
            }
        }
        if (mListener != null) {
            mListener.onGetReverseGeoCodeResult(result);
        }
        return true;
    }
}
