/*
 * Drives a scanner that is controlled and read only through system broadcasts. resume sends a
 * scan-mode setting and registers a receiver for results. scan sends a trigger broadcast, and
 * pause stops scanning and unregisters the receiver. Results arrive later at the receiver, which
 * reports them through the listener field inherited from the base class.
 */
package com.lk361.scan_jiguang.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lk361.scan_jiguang.listeners.IScannerListener;

public class NLSMT66_MT90Scanner extends BaseScanner {

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
          String barcode = intent.getStringExtra("SCAN_BARCODE1");
          String barcodestr2D = intent.getStringExtra("SCAN_BARCODE2");
          int barcodeType = intent.getIntExtra("SCAN_BARCODE_TYPE", -1);
          String status = intent.getStringExtra("SCAN_STATE");
          // Only a state of exactly "ok" counts as success. A missing state, any other value, or a
          // differently cased one goes to scanError with a fixed failure message.
          if ("ok".equals(status)) {
              if (mScannerListener != null) {
                  mScannerListener.scanSuccess(barcode);
              }
          } else {
              if (mScannerListener != null) {
                  mScannerListener.scanError("扫描失败");
              }
          }
      }
    };

    @Override
    public void resume(Context context, IScannerListener scannerListener) {
        super.resume(context, scannerListener);
        // The mode setting is sent on every resume, before the result receiver is registered.
        context.sendBroadcast(new Intent("ACTION_BAR_SCANCFG").putExtra("EXTRA_SCAN_MODE", 3));
        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        context.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void pause(Context context, IScannerListener scannerListener) {
        super.pause(context, scannerListener);
        stopScan(context);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so each
        // pause must follow a matching resume.
        context.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public boolean scan(Context context) {
        Intent intent = new Intent("nlscan.action.SCANNER_TRIG");
        intent.putExtra( "timeout", 3 );
        context.sendBroadcast(intent);
        // Returns true as soon as the trigger is sent. The scan's outcome reaches the receiver
        // later and is not reflected in this return value.
        return true;
    }

    private void stopScan(Context context) {
        // 停止扫描
        context.sendBroadcast(new Intent("nlscan.action.STOP_SCAN"));
    }
}
