/*
 * Tests the location and openmapnav actions and GPSUtil on a faked device. DeviceGeocoder replaces
 * Geocoder.getFromLocation with a fixed address list, and placeDevice fills that list and
 * simulates a GPS fix. The picker tests run the GeoLocationActivity that the plugin starts, press
 * its buttons and hand its result back to MainActivity, then read the JSON the callback got.
 */
package com.lk361.ErpAppStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.TextView;

import com.lk361.plugins.GPSUtil;
import com.lk361.plugins.GeoLocationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest extends AppTest {

    /** The device's geocoder: answers every point with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The list is static and shared by all tests; placeDevice clears it before adding, and
         * pickerSaysWhenNoAddressIsFound empties it afterwards.
         */
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns the same list whatever point or maxResults is asked for.
            return addresses;
        }
    }

    private void grantLocation() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The device is at 30.27,120.15, in 杭州市西湖区 by 文三路 and 浙大. */
    private void placeDevice() {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "浙江省杭州市西湖区文三路90号");
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        address.setThoroughfare("文三路");
        address.setSubThoroughfare("90号");
        address.setFeatureName("浙大");
        DeviceGeocoder.addresses.clear();
        DeviceGeocoder.addresses.add(address);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // The fix's accuracy of 12 is what the picked result later reports as accuracy.
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private Intent pickerIntent;

    /** Opens the picker that the plugin started. */
    private GeoLocationActivity openPicker() {
        do { // past the permission requests
            // Intents without a component, such as the permission requests, are skipped until the
            // first explicit one; if none is left the call yields null and the test fails.
            pickerIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        } while (pickerIntent.getComponent() == null);
        assertEquals(GeoLocationActivity.class.getName(), pickerIntent.getComponent().getClassName());
        GeoLocationActivity picker = Robolectric.buildActivity(GeoLocationActivity.class, pickerIntent).setup().get();
        idle();
        return picker;
    }

    /** Presses one of the picker's buttons; its result goes back to the app. */
    private void press(GeoLocationActivity picker, int button) {
        picker.findViewById(button).performClick();
        assertTrue(picker.isFinishing());
        // Relies on openPicker having stored the intent, so the result matches the request the
        // plugin made.
        shadowOf(activity).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String address(GeoLocationActivity picker) {
        return ((TextView) picker.findViewById(R.id.textViewAddress)).getText().toString();
    }

    private static void assertPicked(Callback picked, double lat, double lng, String address, double accuracy) throws Exception {
        JSONObject result = new JSONObject(picked.message());
        assertEquals(lat, result.getDouble("lat"), 1e-9);
        assertEquals(lng, result.getDouble("lng"), 1e-9);
        assertEquals(address, result.getString("address"));
        assertEquals(accuracy, result.getDouble("accuracy"), 1e-6);
    }

    @Test
    public void pickerOpensAtTheGivenPosition() throws Exception {
        grantLocation();
        // The keys are unquoted and the strings single-quoted, which org.json's JSONArray accepts.
        String given = "[{locationData:{lat:23.13,lng:113.26,address:'广州市越秀区',accuracy:40.5}}]";
        Callback cancelled = exec("location", given);
        GeoLocationActivity picker = openPicker();
        assertEquals("当前地址：广州市越秀区", address(picker));
        press(picker, R.id.btnLocationReturn);
        // The return button finishes the picker without any result reaching the callback.
        assertTrue(cancelled.results.isEmpty());

        Callback picked = exec("location", given);
        // The sure button gives back the given point, address and accuracy unchanged.
        press(openPicker(), R.id.btnLocationSure);
        assertPicked(picked, 23.13, 113.26, "广州市越秀区", 40.5);
    }

    @Test
    public void pickerLocatesTheDeviceAndShowsItsAddress() throws Exception {
        grantLocation();
        placeDevice();
        Callback picked = exec("location", "[{}]");
        GeoLocationActivity picker = openPicker();
        // With no point given, the picker shows the geocoded province, city, district, street and
        // feature name (浙江省 + 杭州市 + 西湖区 + 文三路 + 浙大), without the house number 90号.
        assertEquals("当前地址：浙江省杭州市西湖区文三路浙大", address(picker));
        press(picker, R.id.btnLocationSure);
        assertPicked(picked, 30.27, 120.15, "浙江省杭州市西湖区文三路浙大", 12);
    }

    @Test
    public void pickerSaysWhenNoAddressIsFound() throws Exception {
        grantLocation();
        placeDevice();
        // The fix stays in place, but the geocoder now finds no address.
        DeviceGeocoder.addresses.clear();
        exec("location", "[{}]");
        openPicker();
        assertEquals("抱歉，未能找到结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doLocationAnswersWithOneFix() throws Exception {
        grantLocation();
        placeDevice();
        // doLocation answers directly, without opening the picker.
        Callback located = exec("location", "[{doLocation:true}]");
        JSONObject result = new JSONObject(located.message());
        assertEquals(30.27, result.getDouble("lat"), 1e-9);
        assertEquals(120.15, result.getDouble("lng"), 1e-9);
        // Unlike the picker's text, this address keeps the house number: 90号 sits between 文三路 and
        // 浙大.
        assertEquals("浙江省杭州市西湖区文三路90号浙大", result.getString("address"));
        assertEquals("文三路90号", result.getString("shortAddress"));
        JSONObject poi = result.getJSONArray("surroundingPois").getJSONObject(0);
        assertEquals("浙大", poi.getString("title"));
        assertEquals(30.27, poi.getJSONObject("point").getDouble("lat"), 1e-9);
        // A single fix must produce exactly one answer.
        assertEquals(1, located.results.size());
    }

    @Test
    public void locationAsksForItsPermissions() throws Exception {
        // Nothing has been granted yet, so the plugin first asks for permissions.
        Callback refused = exec("location", "[{doLocation:true}]");
        answerPermissions(false);
        assertEquals("没有定位权限,请手动开启定位权限", refused.message());
        assertFalse(refused.isOk());

        // A given point still passes through the permission request; after the grant, the picker
        // opens with that address.
        exec("location", "[{locationData:{lat:30.27,lng:120.15,address:'文三路90号'}}]");
        answerPermissions(true);
        assertEquals("当前地址：文三路90号", address(openPicker()));
    }

    @Test
    public void mapNavigationOpensBaiduElseGaode() throws Exception {
        String place = "[{lat:'39.915',lng:'116.404',address:'天安门'}]";
        // The point comes as strings; with neither map app installed, only a toast is shown.
        exec("openmapnav", place);
        assertEquals("您尚未安装百度地图，也未安装高德地图", ShadowToast.getTextOfLatestToast());

        install("com.autonavi.minimap");
        exec("openmapnav", place);
        // With only the second app installed, its URI carries the point converted by
        // GPSUtil.bd09_To_Gcj02 (the same numbers bd09ToGcj02 checks) and the Uri-encoded name.
        assertEquals("amapuri://route/plan?sourceApplication=示例应用&dname=" + Uri.encode("天安门") + "&dlat=39.90865673957631&dlon=116.39762729119315&dev=0&t=0",
                shadowOf(activity).getNextStartedActivity().getDataString());

        install("com.baidu.BaiduMap");
        exec("openmapnav", place);
        // With both apps installed, the Baidu URI is used and keeps the given point unconverted.
        assertEquals("baidumap://map/direction?destination=latlng:39.915,116.404|name:" + Uri.encode("天安门"),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bd09ToGcj02() {
        // Here x is 116.404 − 0.0065 = 116.3975 and y is 39.915 − 0.006 = 39.909, before the
        // radial and angular corrections.
        double[] gcj = GPSUtil.bd09_To_Gcj02(39.915, 116.404);
        assertEquals(39.90865673957631, gcj[0], 1e-9);
        assertEquals(116.39762729119315, gcj[1], 1e-9);
    }
}
