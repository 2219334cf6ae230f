// Stand-in for the Baidu location SDK: fixes come from Android's LocationManager, addresses from Android's Geocoder.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    @SuppressLint("MissingPermission")
    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        String provider = mOption.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // The scan span becomes the minimum update interval, so a span of 0 keeps updating,
        // whereas the Baidu SDK locates once for spans under 1000 ms.
        manager.requestLocationUpdates(provider, mOption.scanSpan, 0, this, Looper.getMainLooper());
        // The last known fix comes first, as the SDK reports one soon after start.
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            new Handler(Looper.getMainLooper()).post(() -> onLocationChanged(last));
        }
    }

    public void stop() {
        mStarted = false;
        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location fix) {
        if (!mStarted) {
            return;
        }
        BDLocation location = new BDLocation();
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        List<Address> addresses = null;
        // Geocoded only when the option asks for an address, a description or places.
        if (mOption.isNeedAddress || mOption.isNeedLocationDescribe || mOption.isNeedLocationPoiList) {
            try {
                addresses = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 5);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (addresses != null && !addresses.isEmpty()) {
            Address address = addresses.get(0);
            if (mOption.isNeedAddress) {
                location.addrStr = address.getAddressLine(0);
                location.province = address.getAdminArea();
                location.city = address.getLocality();
                location.district = address.getSubLocality();
                location.street = address.getThoroughfare();
                location.streetNumber = address.getSubThoroughfare();
            }
            if (mOption.isNeedLocationDescribe) {
                location.locationDescribe = address.getFeatureName();
            }
            if (mOption.isNeedLocationPoiList) {
                location.poiList = new ArrayList<>();
                // Places are the geocoder's results, up to five, each named by its feature name,
                // not the Baidu SDK's nearby points of interest.
                for (Address near : addresses) {
                    location.poiList.add(new Poi(near.getFeatureName(), near.getAddressLine(0)));
                }
            }
        }
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
