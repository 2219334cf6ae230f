package com.lk361.scan_jiguang.devices.MRA58K;

import android.content.Context;
import android.content.Intent;

/**
 * Drives the device's scan service by broadcast; the service sends the decoded code back by
 * broadcast when the output mode is 1.
 */
public class ScannerInterface {
    public static final String ACTION_OUTPUT_MODE = "android.intent.action.SCANNER_OUTPUT_MODE";
    public static final String ACTION_SCAN_START = "android.intent.action.SCANNER_BUTTON_DOWN";
    public static final String ACTION_SCAN_STOP = "android.intent.action.SCANNER_BUTTON_UP";

    private final Context mContext;

    public ScannerInterface(Context context) {
        mContext = context;
    }

    // 输出模式：1 广播
    public void setOutputMode(int mode) {
        mContext.sendBroadcast(new Intent(ACTION_OUTPUT_MODE).putExtra("mode", mode));
    }

    public void scan_start() {
        mContext.sendBroadcast(new Intent(ACTION_SCAN_START));
    }

    public void scan_stop() {
        mContext.sendBroadcast(new Intent(ACTION_SCAN_STOP));
    }
}
