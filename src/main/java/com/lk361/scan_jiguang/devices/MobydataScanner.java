/*
 * Drives a Datalogic BarcodeManager that lives from resume to pause. resume creates the manager
 * and attaches four listeners, scan calls startDecode, and pause stops decoding, detaches the
 * listeners, releases the manager and sets it to null. Only the read listener does any work: it
 * turns the raw bytes into UTF-8 text for the IScannerListener. While the manager is null, scan
 * returns false.
 */
package com.lk361.scan_jiguang.devices;

import android.content.Context;

import com.datalogic.decode.BarcodeManager;
import com.datalogic.decode.DecodeResult;
import com.datalogic.decode.ReadListener;
import com.datalogic.decode.StartListener;
import com.datalogic.decode.StopListener;
import com.datalogic.decode.TimeoutListener;
import com.lk361.scan_jiguang.listeners.IScannerListener;

/**
 * Mobydata 扫码硬件调用
 */
public class MobydataScanner extends BaseScanner {
    private BarcodeManager mBarcodeManager;

    // resume
    @Override
    public void resume(Context context, IScannerListener listener) {
        super.resume(context, listener);
        initScan();
    }

    // here is on resume
    private void initScan() {
        try {
            // A second resume without a pause in between skips setup, so only one set of listeners
            // is ever attached.
            if (mBarcodeManager == null) {
                mBarcodeManager = new BarcodeManager();
                mBarcodeManager.isInitialized();
                // The listener fields are assigned only here, together with a new manager, so
                // onPause removes the same instances that were added.
                readListener = new ReadListener() {
                    public void onRead(DecodeResult decodeResult) {
                        try {
                            // Raw bytes are decoded as UTF-8; any exception here drops the read
                            // without calling the listener.
                            String result = new String(decodeResult.getRawData(), "UTF-8");
                            if (!result.isEmpty()) {
                                if (mScannerListener != null) {
                                    mScannerListener.scanSuccess(result);
                                }
                            } else {
                                if (mScannerListener != null) {
                                    mScannerListener.scanError("扫描失败");
                                }
                            }
                        } catch (final Exception e) {
                            return;
                        }
                    }
                };
                startListener = new StartListener() {
                    public void onScanStarted() {
                    }
                };
                stopListener = new StopListener() {
                    public void onScanStopped() {
                    }
                };
                timeoutListener = new TimeoutListener() {
                    public void onScanTimeout() {
                    }
                };
                mBarcodeManager.addReadListener(readListener);
                mBarcodeManager.addStartListener(startListener);
                mBarcodeManager.addStopListener(stopListener);
                mBarcodeManager.addTimeoutListener(timeoutListener);
            }
        } catch (Exception ex) {
            // A setup failure returns silently; if the manager was already assigned, later resumes
            // skip setup because the field is no longer null.
            return;
        }
    }

    // pause
    @Override
    public void pause(Context context, IScannerListener listener) {
        super.pause(context, listener);
        onPause();
    }

    private void onPause() {
        try {
            if (mBarcodeManager != null) {
                mBarcodeManager.stopDecode();
                mBarcodeManager.removeReadListener(readListener);
                mBarcodeManager.removeStartListener(startListener);
                mBarcodeManager.removeStopListener(stopListener);
                mBarcodeManager.removeTimeoutListener(timeoutListener);
                mBarcodeManager.release();
                // Setting the field to null lets the next resume build a fresh manager, and scan
                // returns false until then.
                mBarcodeManager = null;
            }
        } catch (final Exception e) {
            return;
        }
    }

    @Override
    public boolean scan(Context context) {
        if (mBarcodeManager == null) {
            return false;
        }
        mBarcodeManager.startDecode();
        return true;
    }

    // 监听扫描服务
    // read listener
    private ReadListener readListener;

    // start listener
    private StartListener startListener;

    // stop listener
    private StopListener stopListener;

    // timeout listener
    private TimeoutListener timeoutListener;

}
