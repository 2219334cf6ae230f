// Stand-in for the captcha SDK: hears how a captcha went.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onValidate(String result, String validate, String message);

    void closeWindow();

    void onError(String error);

    void onCancel();

    void onReady(boolean isSucceed);
}
