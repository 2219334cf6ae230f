/*
 * Default IScanner behavior shared by the device classes: resume stores the listener, pause clears
 * it, connectDevice and disconnectDevice do nothing, and scan does nothing and returns false.
 */
package com.lk361.scan_jiguang.devices;

import android.content.Context;

import com.lk361.scan_jiguang.listeners.IScanner;
import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * 扫码功能类的基础类
 */
public abstract class BaseScanner implements IScanner {
    /**
     * Set by resume and set to null by pause, so device callbacks that run after pause see null.
     */
    protected IScannerListener mScannerListener;

    @Override
    public void resume(Context context, IScannerListener listener) {
        setScannerListener(listener);
    }

    @Override
    public void pause(Context context, IScannerListener listener) {
        setScannerListener(null);
    }

    @Override
    public void setScannerListener(IScannerListener listener) {
        mScannerListener = listener;
    }

    @Override
    public void connectDevice(Context context) {

    }

    @Override
    public void disconnectDevice(Context context) {

    }

    @Override
    public boolean scan(Context context) {
        return false;
    }
}
