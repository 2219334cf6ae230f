/*
 * Hosts the Cordova web view. onCreate builds the view through CordovaActivity, records the
 * activity in a static field and loads the configured start page. getPermissions asks Android for
 * all the runtime permissions the plugins use in a single request.
 */
package com.lk361.ErpAppStone;

import android.Manifest;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {
    /**
     * Set on each onCreate, so it points at the most recently created instance; it stays null
     * until the first one.
     */
    public static MainActivity activity;

    private static final int REQUEST_PERMISSIONS = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);
    }

    /**
     * 申请插件用到的运行时权限
     */
    public void getPermissions() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }
}
