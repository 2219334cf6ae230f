// Stand-in for the push SDK (no push server here): assigns this install a client id and hands it, and each message pushed to it, to the app's GTIntentService.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.function.Consumer;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Class<? extends GTIntentService> mIntentService;
    private Context mContext;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mIntentService = intentService;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        context.startService(new Intent(context, userServiceClass));
        initialize(context);
    }

    public void initialize(Context context) {
        mContext = context.getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("com.igexin.sdk", Context.MODE_PRIVATE);
        String clientid = prefs.getString("clientid", null);
        if (clientid == null) {
            clientid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientid).apply();
        }
        final String id = clientid;
        deliver(service -> service.onReceiveClientId(mContext, id));
    }

    /** The server side: a message pushed to this install; it reaches the app once initialized. */
    public void pushMessage(String content) {
        if (mContext != null) {
            deliver(service -> service.onReceiveMessageData(mContext, content));
        }
    }

    private void deliver(Consumer<GTIntentService> call) {
        mHandler.post(() -> {
            if (mIntentService == null) {
                return;
            }
            try {
                call.accept(mIntentService.newInstance());
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        });
    }
}
