/*
 * Converts a point from BD-09 to GCJ-02 in closed form, keeping no state.
 */
package com.lk361.plugins;

/**
 * 坐标系转换
 */
public class GPSUtil {
    public static final double x_pi = Math.PI * 3000.0 / 180.0;

    /**
     * 百度坐标（BD-09）转火星坐标（GCJ-02，高德地图所用）
     *
     * @return {lat, lng}
     */
    public static double[] bd09_To_Gcj02(double lat, double lng) {
        // The result is {lat, lng}: for lat 39.915, lng 116.404 it gives 39.90865673957631,
        // 116.39762729119315.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
