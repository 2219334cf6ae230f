// Stand-in for the N60 scanner service ("scans"): keeps its calls; the device broadcasts decoded codes itself.
package android.app;

public class ScansManager {
    public int inputMode;
    public int extras;
    public boolean scanning;

    public void setInputMode(int mode) { inputMode = mode; }
    public void setExtras(int value) { extras = value; }
    public void startScan() { scanning = true; }
    public void stopScan() { scanning = false; }
}
