/*
 * Uses the system scans service. The first resume fetches ScansManager and configures it, and
 * every resume registers a receiver for the upload-barcode broadcast. scan calls startScan, and
 * pause stops scanning and unregisters. A non-empty barcode extra goes to the listener as success,
 * and anything else as an error.
 */
package com.lk361.scan_jiguang.devices;

import android.app.ScansManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * N60
 */
public class N60Scanner extends BaseScanner {
    private ScansManager mScansManager = null;
    private String BroadcastAction = "android.scanservice.action.UPLOAD_BARCODE_DATA";

    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        // Fetched once and reused. scan and pause call it without a null check, so resume must run
        // before either.
        if (mScansManager == null) {
            mScansManager = (ScansManager) context.getSystemService("scans");
            mScansManager.setInputMode(0);
            mScansManager.setExtras(0);
        }
        IntentFilter filter = new IntentFilter(BroadcastAction);
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        // Stopping happens after the listener is cleared, so a late result is not reported.
        mScansManager.stopScan();
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean scan(Context context) {
        mScansManager.startScan();
        // Returns true once the start is requested; the barcode arrives through
        // mBroadcastReceiver.
        return true;
    }

    // 广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String resultStr = intent.getStringExtra("barcode");
            // A null extra and an empty string both count as a failed scan.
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

}
