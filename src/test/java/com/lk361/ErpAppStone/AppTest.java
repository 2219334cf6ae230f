/*
 * Runs the app under Robolectric. Each test starts MainActivity, reaches its Cordova web view, and
 * drives plugins by calling execute directly with a recording Callback. idle delivers results
 * posted to the main looper, and awaitResult waits for results coming from other threads. The
 * helpers also fake installed packages, the user's answer to permission requests, and a loopback
 * HTTP server.
 */
package com.lk361.ErpAppStone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does and calls its Cordova plugins as the page does. */
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected CordovaWebView appView;

    @Before
    public void startApp() throws Exception {
        // setup runs the activity through create, start and resume, so the start page is loaded
        // and MainActivity.activity is set before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The test reads CordovaActivity's appView field by reflection to reach the plugin manager
        // that the helpers use.
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        appView = (CordovaWebView) field.get(activity);
    }

    protected CordovaPlugin plugin(String service) {
        return appView.getPluginManager().getPlugin(service);
    }

    /** Calls PluginManager's action as the page does; the returned callback keeps every result. */
    protected Callback exec(String action, String args) throws Exception {
        return exec("PluginManager", action, args);
    }

    protected Callback exec(String service, String action, String args) throws Exception {
        Callback callback = new Callback();
        // The args string is parsed as a JSON array before the call, so it must be one. execute's
        // return value is kept so a test can see whether the plugin accepted the action.
        callback.handled = plugin(service).execute(action, new JSONArray(args), callback);
        // Draining the main looper here means results that a plugin posts to the main thread are
        // already in the callback when exec returns.
        idle();
        return callback;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // The package becomes visible to getInstalledPackages, which is the list
        // ErpUtils.isQQClientAvailable walks.
        shadowOf(activity.getPackageManager()).installPackage(app);
    }

    /** The user grants or denies the asked permissions; gives the results that Android hands back. */
    protected int[] answer(String[] asked, boolean grant) {
        if (grant) {
            // A denial grants nothing and revokes nothing, so earlier grants stay in place.
            shadowOf(activity.getApplication()).grantPermissions(asked);
        }
        int[] results = new int[asked.length];
        // Every entry gets the same answer: three names asked and denied give three
        // PERMISSION_DENIED values.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        return results;
    }

    /** The user answers the app's last runtime permission request; Android hands the answer back. */
    protected void answerPermissions(boolean grant) {
        // Needs an earlier permission request from the activity. The answer is delivered as the
        // result of the request intent, with the names and results as extras.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = answer(asked, grant);
        shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(asked), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    /** A web server on this machine that answers each path with the body made from it. */
    protected static HttpServer serve(Function<String, byte[]> body) throws IOException {
        // Port 0 lets the system pick a free port; callers read it from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.apply(exchange.getRequestURI().getPath());
            // The exact body length is sent, so the client reads the whole body before the
            // exchange closes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Waits (up to 10 s) until another thread has answered the callback. */
    protected static void awaitResult(Callback callback) throws InterruptedException {
        // Runs 1000 rounds of 10 ms. On timeout it returns without failing and leaves the test's
        // assertions to fail.
        for (int i = 0; i < 1000 && callback.results.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    public class Callback extends CallbackContext {
        public final List<PluginResult> results = new ArrayList<>();
        public boolean handled;

        Callback() {
            super("test", appView);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            // The list is locked because plugins may answer from their own threads.
            synchronized (results) {
                results.add(pluginResult);
            }
        }

        public PluginResult last() {
            return results.isEmpty() ? null : results.get(results.size() - 1);
        }

        public boolean isOk() {
            // getStatus returns the status as an int, hence the comparison with the ordinal.
            return last() != null && last().getStatus() == PluginResult.Status.OK.ordinal();
        }

        public String message() {
            if (last() == null) {
                return null;
            }
            // String results give their raw text; other types give their encoded message.
            return last().getMessageType() == PluginResult.MESSAGE_TYPE_STRING ? last().getStrMessage() : last().getMessage();
        }
    }
}
