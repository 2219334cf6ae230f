/*
 * Hosts a captcha check and returns its outcome to the caller. onCreate configures the Captcha
 * with this activity as listener and starts validation, and each listener callback that ends the
 * check finishes the activity.
 */
package com.lk361.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lk361.ErpAppStone.R;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;

public class NECaptchaActivity extends Activity implements CaptchaListener {
    private Captcha mCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necaptcha);

        initCaptcha();
        startValidate();
    }


    @Override
    public void onValidate(String result, String validate, String message) {
        // A non-empty validate token is returned under the key "result" with RESULT_OK. On failure
        // no result is set, so the caller gets the default RESULT_CANCELED with no data.
        if (validate.length() > 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", validate);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        } else {
            toastMsg("验证失败：result = " + result + ", validate = " + validate + ", message = " + message);
        }

        finish();
    }

    @Override
    public void closeWindow() {
        finish();
    }

    @Override
    public void onError(String error) {
        toastMsg("错误信息：" + error);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onReady(boolean isSucceed) {

        // A successful load just waits for the user; only a failed load ends the activity.
        if (!isSucceed) {
            toastMsg( "验证码加载失败");
            finish();
        }
    }

    private void toastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initCaptcha() {
        mCaptcha = new Captcha(this);
        mCaptcha.setCaptchaId("YOUR_CAPTCHA_ID");
        mCaptcha.setBackgroundDimEnabled(false);
        mCaptcha.setCanceledOnTouchOutside(true);
        mCaptcha.setCaListener(this);
    }

    /**
     * Requires initCaptcha to have run first, since mCaptcha is null until then.
     */
    public void startValidate() {
        mCaptcha.start();
        mCaptcha.Validate();
    }
}
