/*
 * Listens for the code-received broadcast. resume registers the receiver and pause unregisters it.
 * Each broadcast's data string goes to the listener, or is reported as an error when it is null or
 * empty. scan returns false without starting a read, so results come only from scans triggered
 * elsewhere.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * L2扫码（商米）
 */
public class L2Scanner extends BaseScanner {

    private static final String ACTION_DATA_CODE_RECEIVED = "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED";
    /**
     * Extra key that holds the decoded text as a String.
     */
    private static final String DATA = "data";
    private static final String SOURCE = "source_byte";

    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DATA_CODE_RECEIVED);
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        // Must follow a matching resume, since unregistering a receiver that is not registered
        // throws.
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean scan(Context context) {
        return false;
    }

    private void registerReceiver() {
    }

    // 广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String barcode = intent.getStringExtra(DATA);
            // A missing data extra and an empty one are both treated as a failed scan.
            if (barcode != null && !barcode.isEmpty()) {
                if (mScannerListener != null) {
                    mScannerListener.scanSuccess(barcode);
                }
            } else {
                if (mScannerListener != null) {
                    mScannerListener.scanError("扫描失败");
                }
            }
        }
    };

    private void stopScan(Context context) {
    }

}
