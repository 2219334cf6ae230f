/*
 * Drives an MRA58K ScannerInterface and listens for results on three broadcast actions, each with
 * its own extra key. The constructor creates the interface and sets its output mode. resume
 * registers one receiver for all three actions, scan calls scan_start, and pause stops scanning
 * and unregisters. For whichever action arrives, a non-empty string is reported as success and
 * anything else as an error.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.devices.MRA58K.ScannerInterface;
import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * MRA58K 扫码设备
 */
public class Mra58kScanner extends BaseScanner {
    private ScannerInterface mScanDevice;
    /**
     * Each action pairs with one extra key in onReceive: RES_ACTION1 with value, RES_ACTION2 with
     * data, RES_ACTION3 with BARCODE.
     */
    private static final String RES_ACTION1 = "android.intent.action.SCANRESULT";
    private static final String RES_ACTION2 = "com.rscja.android.DATA_RESULT";
    private static final String RES_ACTION3 = "com.barcode.sendBroadcast";

    public Mra58kScanner(Context context) {
        mScanDevice = new ScannerInterface(context);
        mScanDevice.setOutputMode(1);
    }

    // resume
    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(RES_ACTION1);
        filter.addAction(RES_ACTION2);
        filter.addAction(RES_ACTION3);
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    // pause
    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        // super.pause clears the listener first, so results that arrive while stopping are
        // dropped.
        stopScan();
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean scan(Context context) {
        if (mScanDevice == null) {
            return false;
        }
        mScanDevice.scan_start();
        // Returns true once the start is requested; the barcode arrives later as one of the three
        // broadcasts.
        return true;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action strings differ, so a broadcast matches at most one of these three
            // independent checks.
            if (RES_ACTION1.equals(intent.getAction())) {
                String intentstr = intent.getStringExtra("value");
                // The listener check wraps both outcomes, so a broadcast after pause reports
                // neither success nor error.
                if (mScannerListener != null) {
                    if (intentstr != null && intentstr.length() > 0) {
                        mScannerListener.scanSuccess(intentstr);
                    } else {
                        mScannerListener.scanError("扫描失败");
                    }
                }
            }
            if (RES_ACTION2.equals(intent.getAction())) {
                String intentstr = intent.getStringExtra("data");
                if (mScannerListener != null) {
                    if (intentstr != null && intentstr.length() > 0) {
                        mScannerListener.scanSuccess(intentstr);
                    } else {
                        mScannerListener.scanError("扫描失败");
                    }
                }
            }
            if (RES_ACTION3.equals(intent.getAction())) {
                String intentstr = intent.getStringExtra("BARCODE");
                if (mScannerListener != null) {
                    if (intentstr != null && intentstr.length() > 0) {
                        mScannerListener.scanSuccess(intentstr);
                    } else {
                        mScannerListener.scanError("扫描失败");
                    }
                }
            }
        }
    };

    public void stopScan() {
        // This has no null check because the constructor always assigns mScanDevice.
        mScanDevice.scan_stop();
    }
}
