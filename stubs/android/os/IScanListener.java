// Stand-in for the iData scanner device: hears each decode.
package android.os;

public interface IScanListener {
    void onScanResults(String barcode, int length, long barcodelen, long time, String kind);
}
