// Stand-in for the iData scanner device: keeps its calls and hands each decoded code to the registered listeners.
package com.example.iscandemo;

import android.content.Context;
import android.os.IScanListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class iScanInterface {
    private static final List<IScanListener> LISTENERS = new CopyOnWriteArrayList<>();
    public boolean scanning;

    public iScanInterface(Context context) {
    }

    public void registerScan(IScanListener listener) { LISTENERS.add(listener); }
    public void unregisterScan(IScanListener listener) { LISTENERS.remove(listener); }
    public void scan_start() { scanning = true; }
    public void scan_stop() { scanning = false; }

    /** The device side: a code read by the scanner. */
    public static void decode(String barcode) {
        for (IScanListener listener : LISTENERS) {
            listener.onScanResults(barcode, barcode.length(), barcode.length(), System.currentTimeMillis(), "");
        }
    }
}
