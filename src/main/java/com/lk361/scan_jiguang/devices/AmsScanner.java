/*
 * Drives a ScanDevice scanner and reads its results from a broadcast. The constructor creates the
 * device, resume registers the result receiver, scan starts the device, and each broadcast becomes
 * a string for the listener before the device is stopped. resume and pause must be called in
 * pairs, because pause unregisters the receiver that resume registered.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.ScanDevice;

import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * ScanDevice 扫码设备
 */
public class AmsScanner extends BaseScanner {
    public static final String SCAN_AIMASEN_ACTION = "scan.rcv.message";
    private ScanDevice mAimasenScanDevice;

    public AmsScanner() {
        mAimasenScanDevice = new ScanDevice();
        mAimasenScanDevice.setOutScanMode(0);
    }

    // resume
    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(SCAN_AIMASEN_ACTION);
        context.registerReceiver(scanAimasenBroadcastReceiver, iFilter);
    }

    // pause
    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        stopAimasonScan();
        // super.pause has already cleared the listener, so a broadcast that arrives while stopping
        // finds a null listener and is dropped.
        context.unregisterReceiver(scanAimasenBroadcastReceiver);
    }

    // AIMASEN
    @Override
    public boolean scan(Context context) {
        if (mAimasenScanDevice == null) {
            return false;
        }
        // Returns what startScan reports; the barcode itself arrives later through
        // scanAimasenBroadcastReceiver.
        return mAimasenScanDevice.startScan();
    }

    // aimasen scan broadcast receiver
    public BroadcastReceiver scanAimasenBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] barocode = intent.getByteArrayExtra("barocode");
            int barocodelen = intent.getIntExtra("length", 0);
            String result = ""; // 扫描到的内容
            // The length extra bounds how many bytes are decoded. For example, a 12-byte array
            // with length 8 gives a string of the first 8 bytes in the default charset. A missing
            // array, a negative length or a length past the end leaves result empty, which is
            // reported as an error.
            if (barocode != null && barocodelen >= 0 && barocodelen <= barocode.length) {
                result = new String(barocode, 0, barocodelen);
            }
            if (!result.isEmpty()) {
                if (mScannerListener != null) {
                    mScannerListener.scanSuccess(result);
                }
            } else {
                if (mScannerListener != null) {
                    mScannerListener.scanError("扫描失败");
                }
            }
            // The device is stopped after every broadcast, whether the read succeeded or failed.
            stopAimasonScan();
        }
    };

    // stop aimason scan
    public void stopAimasonScan() {
        if (mAimasenScanDevice != null) {
            mAimasenScanDevice.stopScan();
        }
    }

}
