/*
 * Tests the page-facing actions of PluginManager: opening a link, sending the task back, exiting,
 * phone calls behind CALL_PHONE, opening a QQ chat, saving a downloaded image to Pictures, and
 * checking and requesting permissions. AppTest.serve serves the downloads and they are answered on
 * another thread, so those tests wait with awaitResult. Permission requests made through
 * AndPermission are answered in its BridgeActivity.
 */
package com.lk361.ErpAppStone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageHelpersTest extends AppTest {

    @Test
    public void openPageBackAndExit() throws Exception {
        exec("openpage", "[\"https://example.com/a\"]");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        exec("apptoback", "[]");
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        exec("exit", "[]");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callNeedsThePhonePermission() throws Exception {
        // The number comes with spaces on both sides; the dialled URI below shows they are
        // trimmed.
        Callback denied = exec("call", "[\" 10086 \"]");
        assertEquals("没有手机通讯权限,请手动没有手机通讯权限", denied.message());
        assertFalse(denied.isOk());
        assertEquals("没有手机通讯权限,请手动没有手机通讯权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        exec("call", "[\" 10086 \"]");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void openQqChatsWhenQqIsInstalled() throws Exception {
        exec("openqq", "[\"12345\"]");
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Both the installed package and a handler for the chat URI are set up before the second
        // call.
        install("com.tencent.mobileqq");
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345"));
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new android.content.pm.ActivityInfo();
        handler.activityInfo.packageName = "com.tencent.mobileqq";
        handler.activityInfo.name = "Chat";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(chat, handler);
        exec("openqq", "[\"12345\"]");
        assertEquals(chat.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void downImageSavesTheServedBytes() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        CountDownLatch served = new CountDownLatch(1);
        // Each request blocks until the latch opens, so the download is still in flight while the
        // next action runs.
        HttpServer server = serve(path -> {
            try {
                served.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return png;
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
        try {
            Callback saved = exec("downImage", "[{url:'" + url + "',type:'png',filename:'goods.jpg'}]");
            // the page calls another action while the image is on its way
            Callback shown = exec("show", "[\"下载中\"]");
            // The latch is released only after show has returned, which shows that exec did not
            // wait for the download.
            served.countDown();
            awaitResult(saved);
            assertTrue(shown.results.isEmpty());
            // The download answers 1 for a saved file and 0 for a failure.
            assertEquals(1, Integer.parseInt(saved.message()));
            // The name goods.jpg with type png is saved as goods.png: the given extension gives
            // way to the type.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "goods.png");
            assertArrayEquals(png, Files.readAllBytes(file.toPath()));

            // the Pictures folder can't be made: a file stands in its way
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            for (File f : pictures.listFiles()) {
                f.delete();
            }
            pictures.delete();
            // A plain file at the folder's path makes both isDirectory and mkdirs fail, so no file
            // can be made in Pictures.
            assertTrue(pictures.createNewFile());
            // The latch is already open and the server answers at once, so the failure comes from
            // saving alone.
            Callback failed = exec("downImage", "[{url:'" + url + "',type:'png',filename:'goods2'}]");
            awaitResult(failed);
            assertEquals(0, Integer.parseInt(failed.message()));
        } finally {
            server.stop(0);
        }

        // nothing listens on the port any more: the connection is refused
        Callback refused = exec("downImage", "[{url:'" + url + "',type:'png',filename:'goods3'}]");
        // After stop, the connection is refused, which also answers 0.
        awaitResult(refused);
        assertEquals(0, Integer.parseInt(refused.message()));
    }

    @Test
    public void permissions() throws Exception {
        exec("initPermission", "[]");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Only a subset is checked: the request must include these three permissions and may ask
        // for more.
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Groups are comma-separated and every permission in them must be granted. Storage is
        // fully granted, but location has coarse without fine, so the answer is "0".
        assertEquals("0", exec("hasPermission", "[\"storage,location\"]").message());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine location added, every permission of both groups is granted, giving "1".
        assertEquals("1", exec("hasPermission", "[\"storage,location\"]").message());

        // both permissions of a group are asked for
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The answer comes back off the main thread, so the test waits for it instead of relying
        // on exec's idle.
        Callback located = exec("requestPermission", "[\"location\"]");
        // Granting in answer grants exactly the asked names, which is why hasPermission then
        // reports the whole group as granted.
        answerAndPermission(true);
        awaitResult(located);
        assertEquals("1", located.message());
        assertEquals("1", exec("hasPermission", "[\"location\"]").message());

        Callback granted = exec("requestPermission", "[\"camera\"]");
        answerAndPermission(true);
        awaitResult(granted);
        assertEquals("1", granted.message());
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Callback denied = exec("requestPermission", "[\"camera\"]");
        // A denial leaves the camera denied, and the request answers "0".
        answerAndPermission(false);
        awaitResult(denied);
        assertEquals("0", denied.message());
    }

    /** AndPermission asks through its BridgeActivity, from its own thread: the user answers there. */
    private void answerAndPermission(boolean grant) throws Exception {
        Intent bridge = null;
        // Polls up to 500 times at 10 ms, consuming and skipping any other started activity until
        // the bridge appears.
        for (int i = 0; i < 500 && (bridge == null || bridge.getComponent() == null
                || !bridge.getComponent().getClassName().equals(BridgeActivity.class.getName())); i++) {
            Thread.sleep(10);
            bridge = shadowOf(activity).getNextStartedActivity();
        }
        // Robolectric does not launch the bridge, so it is built from the captured intent.
        BridgeActivity asking = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // The answer goes straight to the bridge's onRequestPermissionsResult, as Android would
        // deliver it.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                answer(request.requestedPermissions, grant));
    }
}
