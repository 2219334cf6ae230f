/*
 * Drives a scanner through the platform ScanManager and receives decoded barcodes by broadcast.
 * The first resume creates and opens the ScanManager, and later resumes reuse it. Every resume
 * looks up which broadcast action to listen for and registers the receiver. scan starts decoding,
 * and pause stops decoding and unregisters. The receiver turns each broadcast's byte array into a
 * string and passes it to the listener field inherited from the base class.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanManager;

import com.lk361.scan_jiguang.listeners.IScannerListener;

public class UBXScanner extends BaseScanner {

    private String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";
    private ScanManager mScanManager = null;

    @Override
    public void resume(Context context, IScannerListener scannerListener) {
        super.resume(context, scannerListener);
        // The ScanManager is created only here, so scan and pause depend on resume having run at
        // least once.
        if (mScanManager == null) {
            mScanManager = new ScanManager();
            mScanManager.openScanner();
            mScanManager.switchOutputMode(0);
        }

        final IntentFilter filter = new IntentFilter();
        // 读取设备配置的广播 action，没有则用默认值
        final String[] actions = mScanManager.getParameterString(new int[]{200000, 200002});
        if (actions != null && actions[0] != null && !actions[0].equals("")) {
            filter.addAction(actions[0]);

        } else {
            filter.addAction(SCAN_ACTION);
        }
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void pause(Context context, IScannerListener scannerListener) {
        super.pause(context, scannerListener);
        mScanManager.stopDecode();
        // As with any registered receiver, unregistering one that is not registered throws
        // IllegalArgumentException, so pause must follow resume.
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean scan(Context context) {
        mScanManager.startDecode();
        return true;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] barcode = intent.getByteArrayExtra("barcode");
            int barcodeLen = intent.getIntExtra("length", 0);
            String barcodeStr = "";
            // The "length" extra must lie between 0 and the array size. For example, a 12-byte
            // array with length 8 yields its first 8 bytes, decoded with the platform default
            // charset. A length of 20, or a missing array, leaves the string empty.
            if (barcode != null && barcodeLen >= 0 && barcodeLen <= barcode.length) {
                barcodeStr = new String(barcode, 0, barcodeLen);
            }
            // An empty result, including a length of 0, is reported as a failure rather than as a
            // scan.
            if (!barcodeStr.isEmpty()) {
                if (mScannerListener != null) {
                    mScannerListener.scanSuccess(barcodeStr);
                }
            } else {
                if (mScannerListener != null) {
                    mScannerListener.scanError("扫描失败");
                }
            }
        }
    };
}
