/*
 * Receives decode results as broadcasts. resume registers a receiver for the decode-data action
 * and pause unregisters it. Each broadcast's barcode string goes to the listener as success, or as
 * an error when it is missing or empty. scan returns false without starting anything, so reads
 * come from scans started outside this class.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * I6200S 扫码设备（通过广播接收扫码结果）
 */
public class I6200SScanner extends BaseScanner {
    /**
     * Action the receiver filters on; results are only seen if the sender uses this exact string.
     */
    private String BroadcastAction = "android.intent.ACTION_DECODE_DATA";

    // resume
    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        IntentFilter filter = new IntentFilter(BroadcastAction);
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    // pause
    @Override
    public void pause(Context context, IScannerListener listener) {
        // Clearing the listener first means a broadcast that arrives before unregistering is
        // dropped, not reported.
        super.pause(context, listener);
        stopScan(context);
        context.unregisterReceiver(mBroadcastReceiver);
    }

    // 广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resultStr = intent.getStringExtra("barcode_string");
            // A null extra and an empty string are both reported as a scan error.
            if (resultStr != null && !resultStr.isEmpty()) {
                if (mScannerListener != null) {
                    mScannerListener.scanSuccess(resultStr);
                }
            } else {
                if (mScannerListener != null) {
                    mScannerListener.scanError("扫描失败");
                }
            }
        }
    };

    @Override
    public boolean scan(Context context) {
        return false;
    }

    private void stopScan(Context context) {
    }
}
