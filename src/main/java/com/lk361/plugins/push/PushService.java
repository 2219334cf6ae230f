/*
 * A service with no binding interface: onBind returns null, so clients cannot bind to it.
 */
package com.lk361.plugins.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送 SDK 运行所需的服务
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
