/*
 * Registers PushIntentService with the Getui push SDK when the process starts. It also keeps
 * static plugin callbacks that other classes read when push or share results arrive.
 */
package com.lk361.plugins.push;

import android.app.Application;

import com.igexin.sdk.PushManager;

import org.apache.cordova.CallbackContext;

public class PushApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 推送 SDK 把 clientid 和透传消息交给 PushIntentService
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
    }

    /**
     * 插件回调，在推送、分享结果到达时使用
     */
    public static class CallbackContextManager {
        public static CallbackContext shareCallback;
        public static CallbackContext PluginPushCallbackContext;
        public static OnPushMessageListener PushMessageListener;
    }
}
