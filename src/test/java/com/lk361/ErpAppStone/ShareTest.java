/*
 * Exercises the share plugin actions against the share SDK stub, which keeps each platform's last
 * ShareParams and listener so the tests can read what was shared and fire cancel or error
 * themselves. share hands the text to the system chooser. oneshare reports to the page callback
 * and can first download an image array from a local HTTP server. twoshare needs the WeChat
 * package installed and reports through toasts. The file also covers the privacy grant passed to
 * MobSDK and the WeChat intents handled by WXEntryActivity.
 */
package com.lk361.ErpAppStone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.lk361.ErpAppStone.wxapi.WXEntryActivity;
import com.mob.MobSDK;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {
    /**
     * The closing brace is left off so each test can append keys such as miniprogram or imageArray
     * and then close the object.
     */
    private static final String ONE_SHARE = "{title:'新品',text:'看看',imgUrl:'https://img/1.png',wxId:'gh_1',url:'https://shop/p/1'";

    @Test
    public void shareSendsTheText() throws Exception {
        exec("share", "[\"看看这个\"]");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("看看这个", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void oneShareGoesThroughTheShareSdk() throws Exception {
        // Without miniprogram the share is a web page, and imgUrl is passed on as imageUrl; the
        // stub completes during the share, so the callback already holds 分享成功.
        Callback done = exec("oneshare", "[" + ONE_SHARE + "}]");
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).lastShare;
        assertEquals("新品", shared.get("title"));
        assertEquals("看看", shared.get("text"));
        assertEquals("https://shop/p/1", shared.get("url"));
        assertEquals("https://img/1.png", shared.get("imageUrl"));
        assertEquals(Platform.SHARE_WEBPAGE, shared.get("shareType"));
        assertEquals("分享成功", done.message());

        // miniprogram switches to a mini program share: wxId becomes the user name, and the url is
        // appended to pages/index/index?url= to form the path.
        exec("oneshare", "[" + ONE_SHARE + ",miniprogram:true}]");
        shared = ShareSDK.getPlatform(Wechat.NAME).lastShare;
        assertEquals(Platform.SHARE_WXMINIPROGRAM, shared.get("shareType"));
        assertEquals("gh_1", shared.get("wxUserName"));
        assertEquals("pages/index/index?url=https://shop/p/1", shared.get("wxPath"));

        Callback cancelled = exec("oneshare", "[" + ONE_SHARE + "}]");
        // The stub has already reported completion, so the test fires the cancel itself; the
        // callback's latest result is then 分享取消.
        ShareSDK.getPlatform(Wechat.NAME).listener.onCancel(null, Platform.ACTION_SHARE);
        assertFalse(cancelled.isOk());
        assertEquals("分享取消", cancelled.message());
    }

    @Test
    public void oneShareFetchesTheImageArrayFirst() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The server answers each request with its own path as the body, so each saved file holds
        // /a or /b and shows which URL it came from.
        HttpServer server = serve(String::getBytes);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Callback done = exec("oneshare", "[" + ONE_SHARE + ",imageArray:['" + base + "/a','" + base + "/b']}]");
            // The result is awaited because it arrives after the downloads and not during exec.
            awaitResult(done);
            assertEquals("分享成功", done.message());
            // The share gets local file paths, in the same order as the URLs.
            String[] files = (String[]) ShareSDK.getPlatform(Wechat.NAME).lastShare.get("imageArray");
            assertEquals("/a", new String(Files.readAllBytes(new File(files[0]).toPath())));
            assertEquals("/b", new String(Files.readAllBytes(new File(files[1]).toPath())));
        } finally {
            server.stop(0);
        }

        // nothing listens on the port any more: the download fails and the page is told
        Callback failed = exec("oneshare", "[" + ONE_SHARE + ",imageArray:['" + base + "/a']}]");
        awaitResult(failed);
        assertFalse(failed.isOk());
        assertEquals("分享错误", failed.message());
    }

    @Test
    public void twoShareNeedsWechatAndReachesEachPlatform() throws Exception {
        String share = "{title:'新品',text:'看看',imgUrl:'http://img/1.png',url:'https://shop/p/1',wxId:'gh_1'";
        exec("twoshare", "[" + share + "}]");
        // Without the com.tencent.mm package the share is refused with a toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        String[] platforms = {WechatMoments.NAME, Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
        for (int type = 1; type <= 4; type++) {
            // Toasts are reset so that each pass checks only its own success toast.
            ShadowToast.reset();
            exec("twoshare", "[" + share + ",shareType:" + type + "}]");
            Platform platform = ShareSDK.getPlatform(platforms[type - 1]);
            assertEquals("https://img/1.png", platform.lastShare.get("imageUrl"));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
        // The SinaWeibo listener set by the last share turns an error, and then a cancel, into a
        // toast once idle() has run.
        ShareSDK.getPlatform(SinaWeibo.NAME).listener.onError(null, Platform.ACTION_SHARE, new Exception());
        idle();
        assertEquals("分享错误", ShadowToast.getTextOfLatestToast());
        ShareSDK.getPlatform(SinaWeibo.NAME).listener.onCancel(null, Platform.ACTION_SHARE);
        idle();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSubmitGrantReachesMobSdk() throws Exception {
        // Reset to null so the assertion shows the action set the grant itself.
        MobSDK.policyGranted = null;
        Callback granted = exec("shareSubmitGrant", "[]");
        assertEquals(Boolean.TRUE, MobSDK.policyGranted);
        assertTrue(granted.isOk());
    }

    @Test
    public void wechatMessagesReachWxEntryActivity() {
        Intent get = new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, "get");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, get).setup().get();
        // A get request from WeChat opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

        Intent show = new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, "show")
                .putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "order=42");
        Robolectric.buildActivity(WXEntryActivity.class, show).setup();
        // A show request toasts the extInfo of the message.
        assertEquals("order=42", ShadowToast.getTextOfLatestToast());
    }
}
