/*
 * Controls the scanner entirely by broadcasts. resume sends a configuration broadcast with the
 * scan mode and registers for result broadcasts, scan sends a trigger broadcast with a timeout,
 * and pause unregisters. A result counts as success only when its state extra equals ok, and the
 * data extra is then passed on unchanged.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * MT60
 */
public class NLSMT60Scanner extends BaseScanner {
    // resume
    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        Intent config = new Intent("ACTION_BAR_SCANCFG");
        // 扫描模式
        int mode = 3;
        config.putExtra("EXTRA_SCAN_MODE", mode);
        // The configuration is sent again on every resume, before the receiver is registered.
        context.sendBroadcast(config);
        IntentFilter filter = new IntentFilter("ACTION_BAR_SCAN");
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    // pause
    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        stopScan(context);
        context.unregisterReceiver(mBroadcastReceiver);
    }

    // 广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resultStr = intent.getStringExtra("EXTRA_SCAN_DATA");
            String state = intent.getStringExtra("EXTRA_SCAN_STATE");
            // Comparing from the literal means a null state counts as an error; on success
            // resultStr is passed on without a null or empty check.
            if ("ok".equals(state)) {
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
        Intent intent = new Intent("ACTION_BAR_TRIGSCAN");
        // 扫描超时时间
        intent.putExtra("timeout", 3);
        // Returns true once the trigger is sent; the outcome arrives later through
        // mBroadcastReceiver.
        context.sendBroadcast(intent);
        return true;
    }

    private void stopScan(Context context) {
    }

}
