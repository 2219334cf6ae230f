/*
 * Wraps an iScanInterface: resume registers a result listener with it, scan calls scan_start, and
 * pause stops scanning and unregisters. Results reach the listener on the interface's side and are
 * posted as Messages to a Handler. The Handler then calls the IScannerListener, with what set to 0
 * for success and -1 for an error.
 */
package com.lk361.scan_jiguang.devices;

import android.content.Context;
import android.os.Handler;
import android.os.IScanListener;
import android.os.Message;

import com.example.iscandemo.iScanInterface;
import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * iData Pro
 */
public class IDataProScanner extends BaseScanner {
    private iScanInterface miScanInterface;

    public IDataProScanner(Context context) {
        miScanInterface = new iScanInterface(context);
    }

    // resume
    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        System.out.println("===================== resume miScanInterface = " + miScanInterface);
        // The same scanResltListener instance must be passed to unregisterScan in pause.
        miScanInterface.registerScan(scanResltListener);
    }

    // pause
    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        stopScan();
        miScanInterface.unregisterScan(scanResltListener);
    }

    @Override
    public boolean scan(Context context) {
        System.out.println("===================== scan miScanInterface = " + miScanInterface);
        if (miScanInterface == null) {
            return false;
        }
        miScanInterface.scan_start();
        // Returns true as soon as the start is requested; the result comes later through
        // scanResltListener.
        return true;
    }

    // iscan scan listener
    private IScanListener scanResltListener = new IScanListener() {
        @Override
        public void onScanResults(String barcode, int length, long barcodelen, long time, String kind) {
            // A zero length, a null barcode or an empty barcode is an error, posted with an empty
            // string as its message.
            if (0 == length || barcode == null || barcode.length() == 0) {
                send(-1, "");
            } else {
                send(0, barcode);
            }
        }
    };

    public void stopScan() {
        if (miScanInterface != null) {
            miScanInterface.scan_stop();
        }
    }

    /**
     * Built with no Looper argument, so it runs on the looper of the thread that constructs this
     * scanner, which must have one.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // obj holds the barcode on success, or the empty text that send posts for an error.
            String resultStr = (String) msg.obj;
            if (msg.what == -1) {
                mScannerListener.scanError(resultStr);
            } else {
                mScannerListener.scanSuccess(resultStr);
            }
        }
    };

    /**
     * Wraps the code and text in a Message so the result is delivered on the handler's thread.
     */
    private void send(int code, String resultStr) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = resultStr;
        handler.sendMessage(msg);
    }

}
