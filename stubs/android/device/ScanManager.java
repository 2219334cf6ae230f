// Stand-in for the UBX scanner device: keeps its calls; the device broadcasts decoded codes itself.
package android.device;

public class ScanManager {
    public boolean opened;
    public int outputMode;
    public boolean decoding;

    public boolean openScanner() { opened = true; return true; }
    public boolean switchOutputMode(int mode) { outputMode = mode; return true; }
    /** No parameter is configured on this stand-in: each value is null. */
    public String[] getParameterString(int[] ids) { return new String[ids.length]; }
    public boolean startDecode() { decoding = true; return true; }
    public boolean stopDecode() { decoding = false; return true; }
}
