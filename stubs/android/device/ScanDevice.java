// Stand-in for the AIMASEN (u8000s) scanner device: keeps its calls; the device broadcasts decoded codes itself.
package android.device;

public class ScanDevice {
    public int outScanMode;
    public boolean scanning;

    public void setOutScanMode(int mode) { outScanMode = mode; }
    public boolean startScan() { scanning = true; return true; }
    public boolean stopScan() { scanning = false; return true; }
}
