// Stand-in for the Datalogic scanner device: keeps its calls and hands each decoded code to the read listeners of the live managers.
package com.datalogic.decode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BarcodeManager {
    private static final List<BarcodeManager> LIVE = new CopyOnWriteArrayList<>();
    private final List<ReadListener> mReadListeners = new CopyOnWriteArrayList<>();
    private final List<Object> mOtherListeners = new CopyOnWriteArrayList<>();
    public boolean decoding;

    public BarcodeManager() {
        LIVE.add(this);
    }

    public boolean isInitialized() { return LIVE.contains(this); }
    public void addReadListener(ReadListener listener) { mReadListeners.add(listener); }
    public void removeReadListener(ReadListener listener) { mReadListeners.remove(listener); }
    /**
     * Start, stop and timeout listeners are stored but never called here, unlike a Datalogic
     * device, which fires them as scans start, stop or time out.
     */
    public void addStartListener(StartListener listener) { mOtherListeners.add(listener); }
    public void removeStartListener(StartListener listener) { mOtherListeners.remove(listener); }
    public void addStopListener(StopListener listener) { mOtherListeners.add(listener); }
    public void removeStopListener(StopListener listener) { mOtherListeners.remove(listener); }
    public void addTimeoutListener(TimeoutListener listener) { mOtherListeners.add(listener); }
    public void removeTimeoutListener(TimeoutListener listener) { mOtherListeners.remove(listener); }
    public void startDecode() { decoding = true; }
    public void stopDecode() { decoding = false; }
    public void release() { LIVE.remove(this); }

    /** The device side: a code read by the scanner. */
    public static void decode(byte[] rawData) {
        for (BarcodeManager manager : LIVE) {
            for (ReadListener listener : manager.mReadListeners) {
                listener.onRead(new DecodeResult(rawData));
            }
        }
    }
}
