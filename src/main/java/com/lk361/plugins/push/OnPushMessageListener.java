/*
 * Receives the push client id and the pass-through messages that PushIntentService forwards.
 */
package com.lk361.plugins.push;

/**
 * 个推推送的客户端 id 与透传消息
 */
public interface OnPushMessageListener {
    void onReceiveMessageData(String data);

    void onReceiveClientId(String id);
}
