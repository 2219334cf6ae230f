// Stand-in for the Datalogic scanner device: one decoded code.
package com.datalogic.decode;

public class DecodeResult {
    private final byte[] mRawData;

    DecodeResult(byte[] rawData) {
        mRawData = rawData;
    }

    public byte[] getRawData() {
        return mRawData;
    }
}
