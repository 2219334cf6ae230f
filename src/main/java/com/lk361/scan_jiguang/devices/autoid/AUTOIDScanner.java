/*
 * Receives scan results from the device's scanner service by broadcast. resume registers a
 * receiver for the service's action and pause removes it. Each broadcast's "scannerdata" text then
 * becomes a success or an error for the listener that BaseScanner keeps.
 */
package com.lk361.scan_jiguang.devices.autoid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.devices.BaseScanner;
import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * AUTOID 扫码设备（通过广播接收扫码结果）
 */
public class AUTOIDScanner extends BaseScanner {
    private static final String BroadcastAction = "com.android.server.scannerservice.broadcast";

    // resume
    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        context.registerReceiver(mBroadcastReceiver, new IntentFilter(BroadcastAction));
    }

    // pause
    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        // Each pause needs a resume before it, because Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        context.unregisterReceiver(mBroadcastReceiver);
    }

    // 广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resultStr = intent.getStringExtra("scannerdata");
            if (mScannerListener == null) {
                return;
            }
            // A missing or empty extra counts as a failed scan.
            if (resultStr != null && !resultStr.isEmpty()) {
                mScannerListener.scanSuccess(resultStr);
            } else {
                mScannerListener.scanError("扫描失败");
            }
        }
    };
}
