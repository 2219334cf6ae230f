/*
 * Runs the necaptcha action end to end. The plugin opens NECaptchaActivity for a result. Pressing
 * the positive button of the captcha's dialog must give an OK result with a non-empty string, and
 * pressing the negative button must give the error "验证失败".
 */
package com.lk361.ErpAppStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lk361.plugins.NECaptchaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest extends AppTest {

    /** Runs the captcha that necaptcha opens, pressing one of its dialog's buttons. */
    private Callback captcha(int button) throws Exception {
        Callback callback = exec("necaptcha", "[]");
        // Takes the intent the plugin started for a result; Robolectric does not launch it, so the
        // captcha activity is built from this intent by hand.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        NECaptchaActivity captcha = Robolectric.buildActivity(NECaptchaActivity.class, started).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        assertTrue(captcha.isFinishing());
        // The captcha's result code and intent go back to the main activity under the same request
        // intent, as Android would return them.
        shadowOf(activity).receiveResult(started, shadowOf(captcha).getResultCode(), shadowOf(captcha).getResultIntent());
        return callback;
    }

    @Test
    public void confirmedCaptchaGivesTheValidateString() throws Exception {
        Callback passed = captcha(DialogInterface.BUTTON_POSITIVE);
        assertTrue(passed.isOk());
        assertFalse(passed.message().isEmpty());

        Callback cancelled = captcha(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(cancelled.isOk());
        assertEquals("验证失败", cancelled.message());
    }
}
