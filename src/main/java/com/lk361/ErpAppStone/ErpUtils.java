/*
 * Answers two package-manager questions for the plugins: whether either of two QQ package names is
 * installed, and whether some activity would accept a given Intent.
 */
package com.lk361.ErpAppStone;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ErpUtils {
    /**
     * 判断是否安装了QQ（手机QQ或QQ轻聊版）
     */
    public static boolean isQQClientAvailable(Context context) {
        // The loop walks every installed package and stops at the first match; if neither name is
        // present it scans the whole list and returns false.
        for (PackageInfo pi : context.getPackageManager().getInstalledPackages(0)) {
            if (pi.packageName.equals("com.tencent.mobileqq") || pi.packageName.equals("com.tencent.qqlite")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有应用能打开此 Intent
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities in the default category, which are the ones
        // startActivity considers for an implicit intent.
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
