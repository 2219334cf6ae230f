/*
 * Receives each decoded code or error message from a scanner; ScanPlugin implements it.
 */
package com.lk361.scan_jiguang.listeners;

/**
 * 扫码结果回调
 */
public interface IScannerListener {
    void scanSuccess(String code);

    void scanError(String msg);
}
