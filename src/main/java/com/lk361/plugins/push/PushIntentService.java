/*
 * Forwards the client id and the pass-through message data from the push SDK to the listener in
 * PushApplication.CallbackContextManager. With no listener set, both are dropped.
 */
package com.lk361.plugins.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;

/**
 * 接收推送 SDK 的 clientid 和透传消息，交给插件
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        if (PushApplication.CallbackContextManager.PushMessageListener != null) {
            PushApplication.CallbackContextManager.PushMessageListener.onReceiveClientId(clientid);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, String content) {
        // The listener is read at delivery time, so a listener set later only gets later messages.
        if (PushApplication.CallbackContextManager.PushMessageListener != null) {
            PushApplication.CallbackContextManager.PushMessageListener.onReceiveMessageData(content);
        }
    }
}
