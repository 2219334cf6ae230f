// Stand-in for the push SDK: the app's class that PushManager hands the client id and each message to.
package com.igexin.sdk;

import android.content.Context;

public abstract class GTIntentService {
    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, String content);
}
