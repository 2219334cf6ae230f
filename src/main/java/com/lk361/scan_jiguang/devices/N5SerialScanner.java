/*
 * Drives a serial scanner through the shared ScannerManager instance, with this object registered
 * as its status listener. The constructor sets the scan mode and registers itself. resume and
 * connectDevice connect the decoder service, disconnectDevice disconnects it, and scan calls
 * singleScan. pause only clears the listener. Received bytes become a string, and a string
 * containing the interruption message is reported as an error.
 */
package com.lk361.scan_jiguang.devices;

import android.content.Context;

import com.lk361.scan_jiguang.listeners.IScannerListener;
import com.zltd.industry.ScannerManager;

/**
 * N5 SerialScanner 使用串口的扫码设备
 */
public class N5SerialScanner extends BaseScanner implements ScannerManager.IScannerStatusListener {
    /**
     * Set when this object has asked for a connection; it is checked together with the manager's
     * own connection state.
     */
    private boolean isConnected = false;
    private ScannerManager mScannerManager;

    public N5SerialScanner() {
        mScannerManager = ScannerManager.getInstance();
        mScannerManager.setScanMode(1);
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
            // The flag is cleared first so that the next connect call asks the manager again.
            mScannerManager.disconnectDecoderSRV();
        }
    }

    private boolean isScanConnected() {
        if (mScannerManager == null) {
            return false;
        }
        // Reports the manager's live connection state, which can differ from isConnected.
        boolean connected = mScannerManager.isScanConnect();
        if (connected) {
            return true;
        }
        return false;
    }

    // this is connect thimfone device when resume
    public void connectThimfoneDevice() {
        if (mScannerManager == null) {
            return;
        }
        // Reconnects when this object has not connected yet, or when the manager reports no
        // connection. For example, with isConnected true and isScanConnect false, a resume
        // connects again.
        if (!isConnected || !isScanConnected()) {
            isConnected = true;
            mScannerManager.connectDecoderSRV();
        }
    }

    @Override
    public void onScannerResultChanage(byte[] scanBytes) {
        // Bytes are decoded with the platform default charset; the interruption check runs on the
        // decoded text.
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
        return message.contains("Decode is interruptted");
    }

}
