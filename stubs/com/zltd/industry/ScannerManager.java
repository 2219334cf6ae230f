// Stand-in for the N2/N5 serial scanner device: keeps its calls and hands each decoded code to its status listeners.
package com.zltd.industry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScannerManager {
    public interface IScannerStatusListener {
        void onScannerResultChanage(byte[] scanBytes);

        void onScannerStatusChanage(int status);
    }

    private static final ScannerManager INSTANCE = new ScannerManager();
    private final List<IScannerStatusListener> mListeners = new CopyOnWriteArrayList<>();
    public int scanMode;
    public boolean enabled;
    public boolean connected;
    public int singleScans;

    public static ScannerManager getInstance() { return INSTANCE; }
    public void setScanMode(int mode) { scanMode = mode; }
    public void addScannerStatusListener(IScannerStatusListener listener) { mListeners.add(listener); }
    public void scannerEnable(boolean enable) { enabled = enable; }
    public void connectDecoderSRV() { connected = true; }
    public void disconnectDecoderSRV() { connected = false; }
    public boolean isScanConnect() { return connected; }
    public void singleScan() { singleScans++; }

    /** The device side: what the scanner read (a code, or its error text). */
    public void decode(byte[] scanBytes) {
        for (IScannerStatusListener listener : mListeners) {
            listener.onScannerResultChanage(scanBytes);
        }
    }
}
