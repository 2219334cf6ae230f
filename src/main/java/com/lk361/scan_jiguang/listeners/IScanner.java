package com.lk361.scan_jiguang.listeners;

import android.content.Context;

/**
 * 扫码设备的统一接口
 */
public interface IScanner {
    void resume(Context context, IScannerListener listener);

    void pause(Context context, IScannerListener listener);

    void setScannerListener(IScannerListener listener);

    void connectDevice(Context context);

    void disconnectDevice(Context context);

    /**
     * Starts a scan; false when this device starts none (its codes come by the hardware trigger).
     */
    boolean scan(Context context);
}
