/*
 * Gets one location fix from the location SDK and reports it as JSON to a Cordova callback. The
 * constructor configures the client and registers the listener but does not start locating; Start
 * does. The first non-null fix is built into a JSON object, the client is stopped and nulled, and
 * the object goes to callbackContext.success. Because Stop nulls the client, Start does nothing
 * after a fix until a new MapLocation is built. setCallbackContext only changes where that result
 * is sent.
 */
package com.lk361.plugins;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BitmapDescriptor;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class MapLocation {

    CallbackContext callbackContext;
    LocationClient mLocClient;
    Context context;
    BitmapDescriptor mCurrentMarker;

    public MyLocationListenner myListener = new MyLocationListenner();

    private double currentLat = 0;
    private double currentLng = 0;
    private float currentRadius = 0;
    private String currentAddress = "";

    public MapLocation(Context _context, CallbackContext _callbackContext)
    {
        try {
            context = _context;
            callbackContext = _callbackContext;
            // 定位初始化
            mLocClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setEnableSimulateGps(true);
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            // The POI list, address and location description are requested because the listener
            // reads getPoiList, getAddrStr, the province, city and street fields, and
            // getLocationDescribe.
            option.setIsNeedLocationPoiList(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);

            mLocClient.setLocOption(option);

            mLocClient.registerLocationListener(myListener); // 注册监听函数

        } catch (Exception e) {
            e.printStackTrace();
            // If setup fails, the client stays null and Start returns without locating.
            mLocClient = null;
        }
    }

    public void setCallbackContext(CallbackContext _callbackContext)
    {
        callbackContext = _callbackContext;
    }
    public void Start()
    {
        if (mLocClient==null){
            return;
        }
        mLocClient.start();
    }
    public void Stop()
    {
        mLocClient.stop();
        mLocClient=null;
    }
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        BDLocation lastlocation = null;
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location == null ) {
                return;
            }
            try {
                JSONObject jsonobjReturn = new JSONObject();
                JSONArray jsarrayPois = new JSONArray();

                List<Poi> plist = location.getPoiList();

                // Each POI becomes one entry holding its address and name; its point holds the
                // device's own fix, not the POI's position.
                if (plist!=null && !plist.isEmpty() && plist.size()>0){
                    for (int i=0;i<plist.size();i++){
                        Poi poi = plist.get(i);
                        JSONObject poiJsonObj =new JSONObject();
                        poiJsonObj.put("address",poi.getAddr());
                        poiJsonObj.put("title",poi.getName());
                        JSONObject point=new JSONObject();
                        point.put("lat",location.getLatitude());
                        point.put("lng",location.getLongitude());
                        poiJsonObj.put("point",point);
                        jsarrayPois.put(poiJsonObj);
                    }
                }else{
                    JSONObject poiJsonObj =new JSONObject();
                    poiJsonObj.put("address",location.getAddrStr());
                    poiJsonObj.put("title","");
                    JSONObject point=new JSONObject();
                    point.put("lat",location.getLatitude());
                    point.put("lng",location.getLongitude());
                    poiJsonObj.put("point",point);
                    jsarrayPois.put(poiJsonObj);
                }

                jsonobjReturn.put("lat",location.getLatitude());
                jsonobjReturn.put("lng",location.getLongitude());
                // address and baseAddress hold the same value, the address string followed by the
                // location description; shortAddress and baseShortAddress likewise both hold
                // street plus street number.
                jsonobjReturn.put("address",location.getAddrStr()+location.getLocationDescribe());
                jsonobjReturn.put("baseAddress",location.getAddrStr()+location.getLocationDescribe());
                jsonobjReturn.put("accuracy",location.getRadius());
                jsonobjReturn.put("surroundingPois",jsarrayPois);
                jsonobjReturn.put("province",location.getProvince());
                jsonobjReturn.put("city",location.getCity());
                jsonobjReturn.put("district",location.getDistrict());
                jsonobjReturn.put("baseShortAddress",location.getStreet()+location.getStreetNumber());
                jsonobjReturn.put("shortAddress",location.getStreet()+location.getStreetNumber());


                // Stop runs before success, so the one-shot result is not followed by further
                // fixes. If building the JSON throws, the message goes to error and the client is
                // left running.
                MapLocation.this.Stop();
                MapLocation.this.callbackContext.success(jsonobjReturn);
            } catch (Exception e) {
                MapLocation.this.callbackContext.error(e.getMessage());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


}
