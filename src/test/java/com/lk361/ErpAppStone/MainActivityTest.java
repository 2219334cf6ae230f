/*
 * Checks a full start of the app: the application class, the static MainActivity.activity, the
 * loaded start URL and the plugin bound to the PluginManager service. It then sends one exec
 * through Cordova's own plugin manager, as the page would, and expects the toast that it shows.
 */
package com.lk361.ErpAppStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void appStartsAndThePageReachesPluginManager() {
        assertTrue(activity.getApplication() instanceof StoneApplication);
        assertSame(activity, MainActivity.activity);
        WebView webView = (WebView) appView.getView();
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://localhost/index.html", shadowWebView.getLastLoadedUrl());
        assertTrue(plugin("PluginManager") instanceof com.lk361.plugins.PluginManager);

        // cordova.js selects the bridge mode, then calls exec
        JsPromptResult prompt = new JsPromptResult(r -> { });
        // The gap_init default value makes this a bridge prompt rather than a page dialog.
        assertTrue(shadowWebView.getWebChromeClient().onJsPrompt(webView, shadowWebView.getLastLoadedUrl(), "3", "gap_init:3", prompt));
        // Unlike AppTest.exec, this call goes through the plugin manager with a callback id, as a
        // call from the page does.
        appView.getPluginManager().exec("PluginManager", "show", "cb1", "[\"hello\"]");
        idle();

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
