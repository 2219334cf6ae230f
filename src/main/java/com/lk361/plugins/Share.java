/*
 * Sends share requests. ShareMessage hands plain text to the system chooser, while SdkShareMessage
 * fills ShareSDK parameters and shares them to WeChat. When image URLs are given, each is first
 * downloaded to a local file, and the share runs once every file is present. The outcome of an SDK
 * share goes to PushApplication.CallbackContextManager.shareCallback; when that is unset, the
 * outcome is dropped.
 */
package com.lk361.plugins;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lk361.ErpAppStone.DownLoadFile;
import com.lk361.plugins.push.PushApplication;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class Share {

    /**
     * 系统分享文本
     */
    public static void ShareMessage(String text, CordovaInterface cordova) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        cordova.getActivity().startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 通过分享 SDK 分享到微信（miniProgram 为 true 时分享小程序），结果交给
     * PushApplication.CallbackContextManager.shareCallback
     */
    public static void SdkShareMessage(String wxUserName, String title, String titleUrl, String text, String imagePath,
                                       String imageUrl, String url, String site, String comment, String siteUrl,
                                       JSONArray imageArray, Boolean miniProgram, CordovaInterface cordova) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);
        sp.setText(text);
        sp.setImagePath(imagePath);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        sp.setSite(site);
        sp.setComment(comment);
        sp.setSiteUrl(siteUrl);
        // A null array and an empty one both mean no images, and the share then goes out at once.
        boolean hasImages = imageArray != null && imageArray.length() > 0;
        if (miniProgram) {
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
            sp.setWxUserName(wxUserName);
            sp.setWxPath("pages/index/index?url=" + url);
        } else {
            // A mini-program share keeps its own type even when images follow; otherwise images
            // make it an image share and no images make it a web page share.
            sp.setShareType(hasImages ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        }
        if (!hasImages) {
            share(sp);
            return;
        }
        // 多图分享需要本地文件：全部下载完成后再分享
        String[] paths = new String[imageArray.length()];
        for (int i = 0; i < paths.length; i++) {
            final int index = i;
            // Each download answers through a Handler on the main looper, so the callbacks run one
            // after another and the shared paths array needs no locking.
            new DownLoadFile().DoDownloadFile(new Handler(Looper.getMainLooper(), msg -> {
                // A failed download leaves its slot null, so the share for this call never starts.
                if (msg.obj == null) { // 下载失败
                    answer(PluginResult.Status.ERROR, "分享错误");
                    return true;
                }
                // Each file lands at its own index, so the array keeps imageArray's order whatever
                // order the downloads finish in; with three URLs the share starts on the third
                // completion.
                paths[index] = ((File) msg.obj).getAbsolutePath();
                if (!Arrays.asList(paths).contains(null)) {
                    sp.setImageArray(paths);
                    share(sp);
                }
                return true;
            }), imageArray.optString(i));
        }
    }

    private static void share(Platform.ShareParams sp) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                answer(PluginResult.Status.OK, "分享成功");
            }

            public void onError(Platform platform, int action, Throwable t) {
                answer(PluginResult.Status.ERROR, "分享错误");
            }

            public void onCancel(Platform platform, int action) {
                answer(PluginResult.Status.ERROR, "分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * The callback is read when the answer is sent, not when the share began.
     */
    private static void answer(PluginResult.Status status, String message) {
        CallbackContext callback = PushApplication.CallbackContextManager.shareCallback;
        if (callback != null) {
            callback.sendPluginResult(new PluginResult(status, message));
        }
    }
}
