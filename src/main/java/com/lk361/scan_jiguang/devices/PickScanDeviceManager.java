/*
 * Picks one scanner implementation for the running hardware and forwards each IScanner call to it.
 * The constructor tests Build fields in a fixed order, and the first test that matches decides the
 * implementation stored in mScanner. If no test matches, mScanner stays null. Each delegating
 * method checks for null first, so on unrecognised hardware resume, pause, connect, disconnect and
 * setScannerListener do nothing and scan returns false. getInstance keeps one shared instance in a
 * static field.
 */
package com.lk361.scan_jiguang.devices;

import android.content.Context;
import android.os.Build;

import com.lk361.scan_jiguang.devices.autoid.AUTOIDScanner;
import com.lk361.scan_jiguang.listeners.IScanner;
import com.lk361.scan_jiguang.listeners.IScannerListener;

public class PickScanDeviceManager implements IScanner {

    /**
     * Holds the single instance handed out by getInstance.
     */
    private static PickScanDeviceManager instance;
    /**
     * Assigned at most once, in the constructor. Null means no supported scanner was recognised.
     */
    private IScanner mScanner;

    public static final int SCAN_RESULT = 100;
    public static final int SCAN_PAUSE = 101;
    public static final int SCAN_RESUME = 102;
    public static final int SCAN_ERROR = 103;

    // 获取单例
    public static PickScanDeviceManager getInstance(Context context) {
        // Only the first call constructs the instance. Later calls return the same object whatever
        // context they pass.
        if (instance == null) {
            instance = new PickScanDeviceManager(context);
        }
        return instance;
    }

    /**
     * 根据手机型号选择合适的扫描控制工具
     */
    public PickScanDeviceManager(Context context) {
        // The substring tests overlap, so order matters. The N5 and N2 checks run first and return
        // early, and in the chain below the first true condition wins. For example, DEVICE "MT90"
        // lowercases to "mt90" and selects NLSMT66_MT90Scanner before the MT60 or any later test
        // runs.
        if (isN5SerialDevice()) {
            mScanner = new N5SerialScanner();
            return;
        }

        if (isN2SerialDevice()) {
            mScanner = new N2SerialScanner();
            return;
        }

        // The "nft10" name goes through isNameDevice, which lowercases both sides before testing
        // containment.
        if (isMT66_MT90Device() || isNameDevice("nft10")) {
            mScanner = new NLSMT66_MT90Scanner();
        } else if (isMT60Device()) {
            mScanner = new NLSMT60Scanner();
        } else if (isAmsDevice()) {
            mScanner = new AmsScanner();
        } else if (isUbxI6200Device()) {
            // This branch runs before the UBXScanner branch, so a MODEL containing "i6200s"
            // selects I6200SScanner here.
            mScanner = new I6200SScanner();
        } else if (isAUTOIDDevice()) {
            mScanner = new AUTOIDScanner();
        } else if (isL2SerialDevice()) {
            mScanner = new L2Scanner();
        } else if (isRscjaDevice()) {
            // RscjaScanner, Mra58kScanner and IDataProScanner receive the constructor's context.
            // The other implementations are built without one.
            mScanner = new RscjaScanner(context);
        } else if (isMRA58KDevice()) {
            mScanner = new Mra58kScanner(context);
        } else if (isN60Device()) {
            mScanner = new N60Scanner();
        } else if (isUbxDevice() || isNameModel("i6310") || isNameModel("i6300a")
                || isNameModel("i6200s") || isNameModel("i6200t")) {
            mScanner = new UBXScanner();
        } else if (isMobyData()) {
            mScanner = new MobydataScanner();
        } else if (isNameProduct("S70")) {
            // If no branch matched, mScanner remains null.
            mScanner = new IDataProScanner(context);
        }
    }


    // 按 Build 字段判断机型（不区分大小写）
    private boolean isNameBrand(String s) {
        // Each isName* helper lowercases both the Build field and the argument and then tests
        // containment, so "NFT10" and "nft10" match the same devices.
        String brand = android.os.Build.BRAND;
        return brand.toLowerCase().contains(s.toLowerCase());
    }

    private boolean isNameDevice(String s) {
        String device = android.os.Build.DEVICE;
        return device.toLowerCase().contains(s.toLowerCase());
    }

    private boolean isNameModel(String s) {
        String model = android.os.Build.MODEL;
        return model.toLowerCase().contains(s.toLowerCase());
    }

    private boolean isNameProduct(String s) {
        String product = android.os.Build.PRODUCT;
        return product.toLowerCase().contains(s.toLowerCase());
    }

    private boolean isNameHardware(String s) {
        String hardware = android.os.Build.HARDWARE;
        return hardware.toLowerCase().contains(s.toLowerCase());
    }

    private boolean isNameManuFacture(String s) {
        String manufacturer = android.os.Build.MANUFACTURER;
        return manufacturer.toLowerCase().contains(s.toLowerCase());
    }

    /**
     * isMobyData, isUbxDevice and isN60Device lowercase only the Build field, which works because
     * their literals are already lowercase.
     */
    public boolean isMobyData() {
        String brand = android.os.Build.BRAND.toLowerCase();
        if(brand.contains("mobydata"))
            return true;
        else
            return false;
    }

    public boolean isUbxDevice() {
        String model = android.os.Build.MODEL.toLowerCase();
        if(model.contains("i6310"))
            return true;
        else
            return false;
    }

    //60扫描
    public boolean isN60Device() {
        String device = android.os.Build.DEVICE.toLowerCase();
        if(device.contains("n60"))
            return true;
        else
            return false;
    }

    public boolean isRscjaDevice() {
        String brand = android.os.Build.BRAND;
        // Unlike most checks here, BRAND is compared without lowercasing, so only the exact
        // lowercase text "alps" matches.
        if(brand.contains("alps"))
            return true;
        else
            return false;
    }

    public boolean isL2SerialDevice() {
        String device = android.os.Build.DEVICE.toLowerCase();
        // A DEVICE containing either "l2" or "v2_pro" counts. For example, "v2_pro_x" matches.
        if (device.contains("l2") || device.contains("v2_pro")){
            return true;
        } else {
            return false;
        }
    }

    public boolean isN5SerialDevice() {
        String device = android.os.Build.DEVICE.toLowerCase();
        // Any DEVICE containing "n5" matches. This test runs first in the constructor, ahead of
        // every other check.
        if (device.contains("n5")){
            return true;
        } else {
            return false;
        }
    }

    public boolean isN2SerialDevice() {
        String device = android.os.Build.DEVICE.toLowerCase();
        if (device.contains("n2s")){
            return true;
        } else {
            return false;
        }
    }


    public boolean isAmsDevice() {
        String device = android.os.Build.DEVICE.toLowerCase();

        if (device.contains("u8000s")) {
            return true;
        }

        return false;
    }

    // i6200s
    public boolean isUbxI6200Device() {
        String model = android.os.Build.MODEL;
        // An empty MODEL returns false before the lowercase containment test runs.
        if (model.isEmpty()) {
            return false;
        }
        if (model.toLowerCase().contains("i6200s")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是不是IScanService硬件
     *
     * @return
     */
    private boolean isIScanDevice() {
        try {
            // The test is whether the class can be loaded at runtime. A ClassNotFoundException
            // prints a stack trace and yields false.
            Class.forName("android.os.IScanService");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是不是 MT66/MT90/MT65 扫描设备
     *
     * @return
     */
    private boolean isMT66_MT90Device() {
        String device = android.os.Build.DEVICE.toLowerCase();
        // All three DEVICE substrings lead to the same broadcast-based scanner.
        if (device.contains("mt66") || device.contains("mt90") || device.contains("mt65")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isMT60Device() {
        String device = android.os.Build.DEVICE.toLowerCase();
        if (device.contains("mt60")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isMRA58KDevice() {
        String hardware = android.os.Build.HARDWARE;
        // HARDWARE is lowercased, so any casing of "mt6735" matches.
        if (hardware.toLowerCase().contains("mt6735")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isAUTOIDDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        // MANUFACTURER is matched case-sensitively against the uppercase text "AUTOID".
        if (manufacturer.contains("AUTOID")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void resume(Context context, IScannerListener scannerListener) {
        // This null guard appears in every delegating method below and turns each call into a
        // no-op on unsupported hardware.
        if (mScanner == null) {
            return;
        }
        mScanner.resume(context, scannerListener);
    }

    @Override
    public void pause(Context context, IScannerListener scannerListener) {
        if (mScanner == null) {
            return;
        }
        mScanner.pause(context, scannerListener);
    }

    @Override
    public boolean scan(Context context) {
        if (mScanner == null) {
            // False here means no scanner was chosen. Otherwise the chosen implementation's own
            // result is returned.
            return false;
        }
        return mScanner.scan(context);
    }

    @Override
    public void connectDevice(Context context) {
        if (mScanner == null) {
            return;
        }
        mScanner.connectDevice(context);
    }

    @Override
    public void disconnectDevice(Context context) {
        if (mScanner == null) {
            return;
        }
        mScanner.disconnectDevice(context);
    }


    @Override
    public void setScannerListener(IScannerListener iScannerListener) {
        if (mScanner == null) {
            return;
        }
        mScanner.setScannerListener(iScannerListener);
    }
}
