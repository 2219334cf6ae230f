/*
 * Launches directions to a destination in an installed map app, chosen by package name: OpenMap
 * asks OpenBaiduMap first and, only when that returns false, OpenGaoMap, then shows a toast when
 * both return false. Each opener checks installation through isAvilible before building a VIEW
 * intent from the model's latitude, longitude and destination.
 */
package com.lk361.plugins;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MapNavigate {
    /**
     * Collects every installed package name into a list and tests it for the target name; a null
     * package list yields false.
     */
    private static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    private static boolean OpenBaiduMap(Context context, MapNavigateModel model) {
        if (isAvilible(context, "com.baidu.BaiduMap")) {
            Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + model.currentLat + "," + model.currentLng + "|name:" + Uri.encode(model.destination)); // 终点
            Uri uri2 = Uri.parse("baidumap://map/navi?location=" + model.currentLat + "," + model.currentLng + "&query=" + model.destination);  // 终点
            // Only uri is launched. If no activity handles it, startActivity throws, and the
            // exception leaves OpenMap without trying the next app.
            context.startActivity(new Intent("android.intent.action.VIEW", uri));

            return true;
        } else {
            return false;
        }
    }

    private static boolean OpenGaoMap(Context context, MapNavigateModel model) {
        if (isAvilible(context, "com.autonavi.minimap")) {
            // Double.valueOf throws on a null or non-numeric latitude or longitude. The returned
            // array is read as [0] for latitude and [1] for longitude.
            double[] gaodeLatLng = GPSUtil.bd09_To_Gcj02(Double.valueOf(model.currentLat), Double.valueOf(model.currentLng));

            Uri uri = Uri.parse("androidamap://navi?sourceApplication=示例应用&poiname=" + model.destination + "&lat=" + Double.toString(gaodeLatLng[0]) + "&lon=" + Double.toString(gaodeLatLng[1]) + "&dev=0");

            Uri uri2 = Uri.parse("amapuri://route/plan?sourceApplication=示例应用&dname=" + Uri.encode(model.destination) + "&dlat=" + Double.toString(gaodeLatLng[0]) + "&dlon=" + Double.toString(gaodeLatLng[1]) + "&dev=0&t=0");

            // The intent uses uri2, whose destination name is encoded; true is returned once the
            // activity starts.
            context.startActivity(new Intent("android.intent.action.VIEW", uri2));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries com.baidu.BaiduMap first, then com.autonavi.minimap. The toast shows only when neither
     * is installed. The destination name is percent-encoded into the URI.
     */
    public static void OpenMap(Context context, MapNavigateModel model) {
        // The nested checks fix the order: the second opener runs only if the first returns false.
        if (!OpenBaiduMap(context, model)) {
            if (!OpenGaoMap(context, model)) {
                Toast.makeText(context, "您尚未安装百度地图，也未安装高德地图", Toast.LENGTH_LONG).show();
            }
        }
    }
}
