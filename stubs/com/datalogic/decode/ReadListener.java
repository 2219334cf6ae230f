// Stand-in for the Datalogic scanner device: a listener of its BarcodeManager.
package com.datalogic.decode;

public interface ReadListener {
    void onRead(DecodeResult decodeResult);
}
