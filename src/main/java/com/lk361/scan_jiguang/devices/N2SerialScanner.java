/*
 * Drives a serial scanner through the shared ScannerManager instance, and this object receives
 * results as its status listener. The constructor sets the scan mode and registers itself. resume
 * and connectDevice enable the scanner, disconnectDevice disables it, and scan calls singleScan.
 * pause only clears the listener and leaves the scanner enabled. Results arrive as bytes, and a
 * text containing the interruption message counts as an error.
 */
package com.lk361.scan_jiguang.devices;

import android.content.Context;

import com.lk361.scan_jiguang.listeners.IScannerListener;
import com.zltd.industry.ScannerManager;

/**
 * N2 SerialScanner 使用串口的扫码设备
 */
public class N2SerialScanner extends BaseScanner implements ScannerManager.IScannerStatusListener {
    /**
     * Records whether this object has enabled the scanner, so repeated connect or disconnect calls
     * send scannerEnable only on a change.
     */
    private boolean isConnected = false;
    private ScannerManager mScannerManager;

    public N2SerialScanner() {
        mScannerManager = ScannerManager.getInstance();
        mScannerManager.setScanMode(1);
        // Registered in the constructor, not in resume, so results can arrive before resume; they
        // are dropped while mScannerListener is null.
        mScannerManager.addScannerStatusListener(this);
    }

    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        connectThimfoneDevice();
    }

    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
    }

    @Override
    public boolean scan(Context context) {
        if (mScannerManager == null) {
            return false;
        }
        mScannerManager.singleScan();
        // Returns true once singleScan is requested; the result comes back through
        // onScannerResultChanage.
        return true;
    }

    @Override
    public void connectDevice(Context context) {
        connectThimfoneDevice();
    }

    @Override
    public void disconnectDevice(Context context) {
        if (mScannerManager == null) {
            return;
        }
        if (isConnected) {
            isConnected = false;
            mScannerManager.scannerEnable(false);
        }
    }

    // this is connect thimfone device when resume
    public void connectThimfoneDevice() {
        if (mScannerManager == null) {
            return;
        }
        if (!isConnected) {
            isConnected = true;
            mScannerManager.scannerEnable(true);
        }
    }

    @Override
    public void onScannerResultChanage(byte[] scanBytes) {
        // Bytes are decoded with the platform default charset.
        final String result = new String(scanBytes);
        if (isErrorScan(result)) {
            if (mScannerListener != null) {
                mScannerListener.scanError("扫描失败");
            }
        } else {
            if (mScannerListener != null) {
                mScannerListener.scanSuccess(result);
            }
        }
    }

    @Override
    public void onScannerStatusChanage(int status) {

    }

    public boolean isErrorScan(String message) {
        // A substring match, so the device message must contain this exact text to count as a
        // failure.
        return message.contains("Decode is interruptted");
    }

}
