/*
 * Drives a scanner through a ScannerInterface object, which starts and stops reads. Results are
 * read from broadcasts with action RES_ACTION. The constructor creates the device object, resume
 * registers the result receiver, scan starts a read, and pause stops any read and unregisters.
 * Each result goes to the listener field inherited from the base class.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.devices.MRA58K.ScannerInterface;
import com.lk361.scan_jiguang.listeners.IScannerListener;

public class RscjaScanner extends BaseScanner {

    private static final String RES_ACTION = "com.rscja.android.DATA_RESULT";
    private ScannerInterface mScanDevice;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String codeResult=intent.getStringExtra("data");
            if (mScannerListener != null) {
                // A null or zero-length "data" extra is reported as a failure. Nothing is reported
                // when no listener is set.
                if (codeResult != null && codeResult.length()>0){
                    mScannerListener.scanSuccess(codeResult);
                }else{
                    mScannerListener.scanError("扫描失败");
                }
            }
        }
    };

    public RscjaScanner(Context context) {
        mScanDevice = new ScannerInterface(context);
        // 扫描结果通过广播返回
        mScanDevice.setOutputMode(1);
    }

    @Override
    public void resume(Context context, IScannerListener scannerListener) {
        super.resume(context, scannerListener);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(RES_ACTION);
        // The receiver is registered on every resume, so each resume must be paired with one
        // pause. Unregistering a receiver that is not registered throws IllegalArgumentException.
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void pause(Context context, IScannerListener scannerListener) {
        super.pause(context, scannerListener);
        stopScan();
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean scan(Context context) {
        if (mScanDevice == null) {
            return false;
        }
        // Only starts the read and returns true. The barcode arrives later through the receiver.
        mScanDevice.scan_start();
        return true;
    }

    public void stopScan() {
        mScanDevice.scan_stop();
    }
}
