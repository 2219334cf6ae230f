/*
 * Connects the page to the device scanner. The plugin lifecycle attaches this plugin as the
 * scanner's listener on resume and detaches it on pause. execute only stores the callback and
 * starts a scan, and the listener methods forward each code or error to the stored callback.
 */
package com.lk361.scan_jiguang;

import com.lk361.scan_jiguang.devices.PickScanDeviceManager;
import com.lk361.scan_jiguang.listeners.IScannerListener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

/**
 * The page's hardware barcode scanner: "scan" starts a scan, and every code or error (also from
 * later hardware-trigger scans) goes to the callback of the last "scan" call.
 */
public class ScanPlugin extends CordovaPlugin implements IScannerListener {
    private CallbackContext scanCallbackContext;

    private PickScanDeviceManager scanner() {
        return PickScanDeviceManager.getInstance(cordova.getActivity().getApplicationContext());
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        // Any other action returns false, which Cordova reports to the page as an invalid action.
        if (!"scan".equals(action)) {
            return false;
        }
        // A newer call replaces the stored callback, so a result still pending for the old call
        // goes to the new one.
        scanCallbackContext = callbackContext;
        scanner().scan(cordova.getActivity());
        return true;
    }

    @Override
    public void onResume(boolean multitasking) {
        // Results arrive only between resume and pause, while this plugin is registered as the
        // listener.
        scanner().resume(cordova.getActivity(), this);
    }

    @Override
    public void onPause(boolean multitasking) {
        scanner().pause(cordova.getActivity(), this);
    }

    @Override
    public void scanSuccess(String code) {
        send(new PluginResult(PluginResult.Status.OK, code));
    }

    @Override
    public void scanError(String msg) {
        send(new PluginResult(PluginResult.Status.ERROR, msg));
    }

    private void send(PluginResult result) {
        if (scanCallbackContext != null) {
            // Keeping the callback lets a single scan call receive many results; results arriving
            // before the first scan call are dropped.
            result.setKeepCallback(true);
            scanCallbackContext.sendPluginResult(result);
        }
    }
}
