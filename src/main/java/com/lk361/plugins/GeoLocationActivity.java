/*
 * Map screen where the user confirms a position and an address, which go back to the caller as the
 * result extras lng, lat, address and accuracy. onCreate wires the two buttons and the map, then
 * doLocationData either shows a position passed in the starting intent or starts live location.
 * Each location fix updates the shared current fields and can trigger reverse geocoding, whose
 * result fills currentAddress and the address label. Confirming returns whatever those fields hold
 * at that moment; the return button gives RESULT_CANCELED with no extras.
 */
package com.lk361.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lk361.ErpAppStone.R;

import java.util.List;

public class GeoLocationActivity extends Activity {

    /**
     * Set to null in onDestroy, so the location listener ignores any fix that arrives afterwards.
     */
    MapView mMapView;
    BaiduMap mBaiduMap;

    /**
     * Created only when no position is passed in, which is also the only case where the location
     * listener that uses it is registered.
     */
    GeoCoder mSearch = null;
    public MyLocationListenner myListener = new MyLocationListenner();
    public MyGetGeoCoderResultListener myGeoListener = new MyGetGeoCoderResultListener();
    LocationClient mLocClient;
    Button sureButton;
    Button returnButton;

    BitmapDescriptor mCurrentMarker;

    /**
     * The given position, or else the latest location fix; with neither, confirming returns 0 and "".
     */
    private double currentLat = 0;
    private double currentLng = 0;
    private float currentRadius = 0;
    private String currentAddress = "";
    /**
     * Cleared by the first fix, so the map is centred once and later fixes do not pull the view
     * away from where the user moved it.
     */
    boolean isFirstLoc = true;// 是否首次定位

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        sureButton = findViewById(R.id.btnLocationSure);
        returnButton = findViewById(R.id.btnLocationReturn);

        sureButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent data = new Intent();
                        // These keys and types match what doLocationData reads from the starting
                        // intent.
                        data.putExtra("lng",currentLng);
                        data.putExtra("lat",currentLat);
                        data.putExtra("address",currentAddress);
                        data.putExtra("accuracy",currentRadius);
                        setResult(RESULT_OK, data);
                        GeoLocationActivity.this.finish();
                    }
                }
        );

        returnButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent data = new Intent();
                        setResult(RESULT_CANCELED, data);
                        GeoLocationActivity.this.finish();
                    }
                }
        );

        // 获取地图控件引用
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Runs after the map and its location layer are set up, because both branches write
        // location data to mBaiduMap.
        doLocationData();

    }

    private void doLocationData()
    {
        Intent intent = getIntent();
        String address = intent.getStringExtra("address");
        double lat = intent.getDoubleExtra("lat",0);
        double lng = intent.getDoubleExtra("lng",0);
        float accuracy = intent.getFloatExtra("accuracy",0);

        // A missing extra reads as 0, so a passed position is used only when both values are
        // positive. For example, lat 31.2 with lng 121.5 is shown directly at zoom 18, while a 0
        // or negative latitude or longitude falls through to live location.
        if (lat>0&& lng>0){
            MyLocationData.Builder builder = new MyLocationData.Builder();
            builder.accuracy(accuracy);
            builder.latitude(lat);
            builder.longitude(lng);
            MyLocationData locData = builder.build();
            TextView tvShowAddress = findViewById(R.id.textViewAddress);
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(lat,lng);
            MapStatus.Builder builderMap = new MapStatus.Builder();
            builderMap.target(ll).zoom(18.0f);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builderMap.build()));
            currentLat = lat;
            currentLng = lng;
            currentRadius = accuracy;
            // The passed address is used as given; no reverse geocoding happens in this branch.
            currentAddress = address;
            tvShowAddress.setText("当前地址：" + address);
        }else
        {
            // 初始化搜索模块，注册事件监听
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(myGeoListener);

            // 定位初始化
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(myListener); // 注册监听函数

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            // A 1000 ms scan span asks for a fix about every second, so fixes keep arriving until
            // onDestroy stops the client.
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }

    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        BDLocation lastlocation = null;
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null){
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Reverse geocoding is requested only when both latitude and longitude differ from the
            // stored values; a fix that changes only one of them keeps the old address. This check
            // must run before the fields are overwritten below.
            if (location.getLatitude()!=currentLat&&location.getLongitude()!=currentLng){
                // 反Geo搜索
                LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(ptCenter));
            }
            currentLat = location.getLatitude();
            currentLng = location.getLongitude();
            currentRadius = location.getRadius();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // The first fix animates the camera to zoom 18; later fixes only move the location
            // marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                        .newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
        public class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // On a failed search the previous currentAddress and label stay as they were.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //详细地址没找到
                    Toast.makeText(GeoLocationActivity.this, "抱歉，未能找到结果",
                            Toast.LENGTH_LONG).show();
                } else {
                    TextView tvShowAddress = findViewById(R.id.textViewAddress);
                    // Starts from the SDK's formatted address. When nearby POIs exist, it is
                    // replaced by province, city, district, the first POI's address and its name,
                    // joined with no separators.
                    currentAddress = result.getAddress();
                    ReverseGeoCodeResult.AddressComponent ad=  result.getAddressDetail();
                    List<PoiInfo> poiInfoList =  result.getPoiList();
                    if (!poiInfoList.isEmpty() && poiInfoList.size()>0){
                        PoiInfo poiInfo = poiInfoList.get(0);
                        currentAddress = ad.province + ad.city + ad.district + poiInfo.address + poiInfo.name;
                    }
                    tvShowAddress.setText("当前地址：" + currentAddress);
                }
            }
        }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            // The client is null when a position was passed in, hence the check before stopping
            // it.
            mLocClient.stop();
            mLocClient=null;
        }
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // From here on, the location listener returns early for any fix that is still delivered.
        mMapView = null;
        super.onDestroy();
    }

}
