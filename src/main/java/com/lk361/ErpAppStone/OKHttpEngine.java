/*
 * Wraps one shared OkHttp client for asynchronous GET requests and hands each response body to an
 * HttpCallBack inside a JSONObject. initHttp must run first: it builds the client with 10-second
 * timeouts, retry on connection failure and a disk cache in the app's cache folder, then stores
 * the client and the context in static fields. get enqueues its request on that client, so both
 * callback methods run on OkHttp's worker thread, not the main thread.
 */
package com.lk361.ErpAppStone;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class OKHttpEngine {
    public static OKHttpEngine okHttpEngine;

    static OkHttpClient client;
    static Context context;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    static int cacheSize=10 * 1024 * 1024;

    public OKHttpEngine() {
    }

    public static OKHttpEngine initHttp(Context context) {
        // Later calls return the same instance, and the context they pass is ignored.
        if (okHttpEngine == null) {
            okHttpEngine = new OKHttpEngine();
            client = new OkHttpClient().newBuilder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .cache(new Cache(context.getCacheDir(), cacheSize))
                    .build();
            OKHttpEngine.context = context;
        }
        return okHttpEngine;
    }

    /**
     * OKhttp get 基本操作
     *
     * @param url    地址
     */

    public void get(String url, final HttpCallBack callBack) {
        // A null or empty url returns without calling either callback method.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callBack.failure(e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject jsonObj=new JSONObject();
                    // The whole body is read into memory and stored under the key "data".
                    jsonObj.put("data",response.body().bytes());
                    callBack.sucess(jsonObj);
                } catch (final Exception e) {
                    callBack.failure(e.getMessage());
                }
            }
        });
    }

}
