/*
 * Checks how the scan plugin picks a scanner from the Build values that Robolectric reports, and
 * how each kind delivers codes: broadcast scanners through received intents, and a listener
 * scanner through the ScannerManager stub's decode. The scanner manager lives in a static
 * instance, so each test sets the device first and then starts the app, after clearing that
 * instance by reflection. picked() instead builds a new manager and reads which scanner class it
 * chose. Failed or interrupted decodes reach the page as an error with the text 扫描失败.
 */
package com.lk361.ErpAppStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lk361.scan_jiguang.devices.I6200SScanner;
import com.lk361.scan_jiguang.devices.N5SerialScanner;
import com.lk361.scan_jiguang.devices.NLSMT66_MT90Scanner;
import com.lk361.scan_jiguang.devices.PickScanDeviceManager;
import com.lk361.scan_jiguang.devices.UBXScanner;
import com.lk361.scan_jiguang.devices.autoid.AUTOIDScanner;
import com.zltd.industry.ScannerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest extends AppTest {

    /**
     * Left empty so startOn can set the device before the app starts, because the scanner is
     * chosen when the manager is built.
     */
    @Override
    public void startApp() {
        // each test starts the app on its own device
    }

    private void startOn(Runnable device) throws Exception {
        device.run();
        // Without clearing the static instance, the next start would reuse the manager built for
        // an earlier device.
        ReflectionHelpers.setStaticField(PickScanDeviceManager.class, "instance", null);
        super.startApp();
    }

    private Class<?> picked(Runnable device) {
        // Build values are reset first, so the only device value seen is the one set by this call;
        // mScanner is null when no scanner matched.
        ShadowBuild.reset();
        device.run();
        Object scanner = ReflectionHelpers.getField(new PickScanDeviceManager(activity), "mScanner");
        return scanner == null ? null : scanner.getClass();
    }

    @Test
    public void broadcastScannerSendsEachCodeToThePage() throws Exception {
        startOn(() -> ShadowBuild.setDevice("MT66"));
        Callback scans = exec("ScanPlugin", "scan", "[]");
        assertTrue(scans.handled);
        // Starting a scan on this device sends the nlscan trigger broadcast.
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "nlscan.action.SCANNER_TRIG".equals(sent.getAction())));

        // When SCAN_STATE is ok the code is read from SCAN_BARCODE1, and the callback is kept so
        // later scans reach the page.
        activity.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "6901234567892").putExtra("SCAN_STATE", "ok"));
        idle();
        assertTrue(scans.isOk());
        assertEquals("6901234567892", scans.message());
        assertTrue(scans.last().getKeepCallback());

        // A fail state with no code gives an error result.
        activity.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_STATE", "fail"));
        idle();
        assertFalse(scans.isOk());
        assertEquals("扫描失败", scans.message());

        // While the activity is paused the result broadcast does not reach the page, so the
        // message is still the earlier failure; after resume the next code gets through.
        controller.pause();
        activity.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "1").putExtra("SCAN_STATE", "ok"));
        idle();
        assertEquals("扫描失败", scans.message());
        controller.resume();
        activity.sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "2").putExtra("SCAN_STATE", "ok"));
        idle();
        assertEquals("2", scans.message());
    }

    @Test
    public void byteAndAutoidBroadcastsReachThePage() throws Exception {
        startOn(() -> ShadowBuild.setModel("i6310"));
        Callback scans = exec("ScanPlugin", "scan", "[]");
        // Only the first length bytes are used: a length of 13 out of the 15 bytes gives the code
        // without the trailing XX.
        byte[] code = "6901234567892XX".getBytes();
        activity.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", code).putExtra("length", 13));
        idle();
        assertEquals("6901234567892", scans.message());
        // A length of 16 is more than the 15 bytes in the array, and the page gets a failure.
        activity.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", code).putExtra("length", 16));
        idle();
        assertEquals("扫描失败", scans.message());

        // startOn can run again in the same test; the AUTOID manufacturer picks a scanner that
        // reads the scannerdata string extra.
        startOn(() -> ShadowBuild.setManufacturer("AUTOID"));
        scans = exec("ScanPlugin", "scan", "[]");
        activity.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "A-1"));
        idle();
        assertEquals("A-1", scans.message());
    }

    @Test
    public void listenerScannerSendsEachCodeToThePage() throws Exception {
        startOn(() -> ShadowBuild.setDevice("N2S"));
        ScannerManager device = ScannerManager.getInstance();
        int before = device.singleScans;
        Callback scans = exec("ScanPlugin", "scan", "[]");
        // One scan request asks the device for one single scan and leaves it enabled.
        assertEquals(before + 1, device.singleScans);
        assertTrue(device.enabled);

        device.decode("6901234567892".getBytes());
        assertEquals("6901234567892", scans.message());
        // The device's interrupted-decode text becomes a failure instead of being passed on as a
        // code.
        device.decode("Decode is interruptted".getBytes());
        assertFalse(scans.isOk());
        assertEquals("扫描失败", scans.message());
    }

    @Test
    public void managerPicksTheFirstMatchingScanner() throws Exception {
        startOn(() -> { });
        assertNull(picked(() -> { }));
        // When no scanner matches, scan returns false.
        assertFalse(new PickScanDeviceManager(activity).scan(activity));
        // An n5_mt66 device picks the N5 serial scanner and not the MT66 one, and the i6200s and
        // i6200t models pick different scanners.
        assertEquals(N5SerialScanner.class, picked(() -> ShadowBuild.setDevice("n5_mt66")));
        assertEquals(NLSMT66_MT90Scanner.class, picked(() -> ShadowBuild.setDevice("nft10")));
        assertEquals(I6200SScanner.class, picked(() -> ShadowBuild.setModel("i6200s")));
        assertEquals(UBXScanner.class, picked(() -> ShadowBuild.setModel("i6200t")));
        assertEquals(AUTOIDScanner.class, picked(() -> ShadowBuild.setManufacturer("AUTOID")));
        // The manufacturer match is case-sensitive: AUTOID matches and autoid matches nothing.
        assertNull(picked(() -> ShadowBuild.setManufacturer("autoid")));
    }
}
