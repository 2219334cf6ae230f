// Stand-in for the captcha service (not rebuilt): a plain dialog; confirming gives a validate string, cancelling calls onCancel.
package com.netease.nis.captcha;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import java.util.UUID;

public class Captcha {
    private final Context mContext;
    private String mCaptchaId;
    private boolean mBackgroundDim = true;
    private boolean mCanceledOnTouchOutside;
    private CaptchaListener mListener;

    public Captcha(Context context) {
        mContext = context;
    }

    public void setCaptchaId(String captchaId) { mCaptchaId = captchaId; }
    public void setBackgroundDimEnabled(boolean enabled) { mBackgroundDim = enabled; }
    public void setCanceledOnTouchOutside(boolean cancel) { mCanceledOnTouchOutside = cancel; }
    public void setCaListener(CaptchaListener listener) { mListener = listener; }

    public void start() {
        mListener.onReady(true);
    }

    /**
     * Unlike the NetEase challenge, this plain dialog always passes on OK, reporting "true" and
     * the captcha id plus a random UUID as validate.
     */
    public void Validate() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage("captcha " + mCaptchaId)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        mListener.onValidate("true", mCaptchaId + ":" + UUID.randomUUID(), ""))
                .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                .setOnCancelListener(d -> mListener.onCancel())
                .create();
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        if (!mBackgroundDim) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }
}
