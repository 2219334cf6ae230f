/*
 * Bridges JavaScript calls from a Cordova web view to native Android features: picking a location,
 * sharing through ShareSDK, dialing, opening links, maps and QQ chats, a captcha screen, push
 * registration, behaviour tracking, file download and runtime permissions. execute dispatches on
 * the action string and stores the latest CallbackContext in pluginCallbackContext. The
 * asynchronous paths (activity results, permission results, dialing errors, permission checks)
 * answer through that field later, so a newer call replaces the target of a pending reply. Screens
 * started with startActivityForResult return through onActivityResult, keyed by LOCATION or
 * VALIDATE. Permission prompts return through onRequestPermissionResult, keyed by
 * REQUEST_PERMISSION or 56889. Push and share callbacks are kept in static fields of
 * PushApplication.CallbackContextManager, and this object registers itself there as the push
 * listener so push events reach JavaScript as kept callbacks.
 */
package com.lk361.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.igexin.sdk.PushManager;
import com.laiken.sdk.behaviortrack.BehaviorTrack;
import com.lk361.ErpAppStone.ErpUtils;
import com.lk361.ErpAppStone.FileUtils;
import com.lk361.ErpAppStone.HttpCallBack;
import com.lk361.ErpAppStone.MainActivity;
import com.lk361.ErpAppStone.OKHttpEngine;
import com.lk361.plugins.push.OnPushMessageListener;
import com.lk361.plugins.push.PushApplication;
import com.lk361.plugins.push.PushService;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPushMessageListener so the push side can hand it client ids and message payloads
 * once initPush has registered it.
 */
public class PluginManager extends CordovaPlugin implements OnPushMessageListener {

    /**
     * Callback of the most recent execute call; every later reply that is not bound to a local
     * copy goes here, so it must be set before any action that answers asynchronously.
     */
    private CallbackContext pluginCallbackContext;
    /**
     * Request code for GeoLocationActivity, matched in onActivityResult.
     */
    private static int LOCATION = 1;
    /**
     * Request code for the captcha screen's validation result, matched in onActivityResult.
     */
    private static int VALIDATE = 2;
    /**
     * Permission request code for the push permissions asked in initPush; distinct from the
     * literal 56889 used for location permissions.
     */
    private static final int REQUEST_PERMISSION = 101;


    /**
     * Arguments of the last location call, kept so onRequestPermissionResult can rerun
     * onLocationActivityStart with the same data after the user answers the prompt.
     */
    private JSONObject locationJsonObj;

    /**
     * Set once by initPush and never cleared; growingtrack calls are dropped until it is true.
     */
    private boolean mPushInited = false;

    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) throws JSONException {
        // Overwritten on every call, including ones that reply synchronously, so async replies are
        // tied to whichever call came last.
        pluginCallbackContext = callbackContext;

        // Each handled branch returns true after starting its work; results, if any, are sent
        // later through a callback, and branches such as openpage, show, apptoback and exit send
        // none.
        if (action.equals("location")) {
            locationJsonObj = args.getJSONObject(0);
            onLocationActivityStart(locationJsonObj, false);
            return true;
        } else if (action.equals("share")) {
            Share.ShareMessage(args.getString(0), this.cordova);
            return true;
        } else if (action.equals("oneshare")) {

            // Each getString below throws JSONException when its key is missing, which propagates
            // out of execute; only imageArray and miniprogram are optional.
            JSONObject shareObj = args.getJSONObject(0);
            String title = shareObj.getString("title");
            String desc = shareObj.getString("text");
            String imgurl = shareObj.getString("imgUrl");
            String wx_path = shareObj.getString("wxId");
            String url = shareObj.getString("url");

            JSONArray imageArray = null;
            if (shareObj.has("imageArray")) {
                imageArray = shareObj.getJSONArray("imageArray");
            }
            Boolean miniProgramType = false;
            if (shareObj.has("miniprogram")) {
                miniProgramType = shareObj.getBoolean("miniprogram");
            }

            // Kept in a static field of CallbackContextManager, where later changes to
            // pluginCallbackContext do not affect it.
            PushApplication.CallbackContextManager.shareCallback = callbackContext;
            // The url value fills several parameters of SdkShareMessage, and a fixed literal and
            // an empty string fill two others.
            Share.SdkShareMessage(wx_path, title, url, desc, "", imgurl, url, "示例商城", title, url, imageArray, miniProgramType, this.cordova);
            return true;
        } else if (action.equals("twoshare")) {
            JSONObject json_share = args.getJSONObject(0);
            share_Wx(json_share);
            return true;
        } else if (action.equals("openpage")) {
            String url = args.getString(0);
            // ACTION_VIEW lets the system pick the handler for the URL's scheme; startActivity
            // throws ActivityNotFoundException when no app can handle it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // 此处填链接，打开的是链接指定的页面
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            cordova.getActivity().startActivity(intent);
            return true;
        } else if (action.equals("openmapnav")) {
            JSONObject json_map = args.getJSONObject(0);
            // Coordinates and destination are passed as strings; getString coerces numeric JSON
            // values to text.
            MapNavigateModel m = new MapNavigateModel();
            m.currentLat = json_map.getString("lat");
            m.currentLng = json_map.getString("lng");
            m.destination = json_map.getString("address");
            MapNavigate.OpenMap(this.cordova.getActivity(), m);
            return true;
        } else if (action.equals("show")) {
            String msg = args.getString(0);
            Toast.makeText(this.cordova.getActivity(), msg, Toast.LENGTH_SHORT).show();
            return true;
        } else if (action.equals("apptoback")) {
            // Moves the whole task to the background without finishing the activity, unlike exit
            // below.
            cordova.getActivity().moveTaskToBack(true);
            return true;
        } else if (action.equals("exit")) {
            cordova.getActivity().finish();
            return true;
        } else if (action.equals("call")) {
            String phoneno = args.getString(0);
            callPhone(phoneno);
            return true;
        } else if (action.equals("getuipush")) {
            // The callback is stored before initPush runs because onReceiveClientId and
            // onReceiveMessageData read it from this static field and send repeated results to it.
            PushApplication.CallbackContextManager.PluginPushCallbackContext = callbackContext;
            initPush();
            return true;
        } else if (action.equals("openqq")) {
            String qqno = args.getString(0);
            openQQService(qqno);
            return true;
        } else if (action.equals("necaptcha")) {
            // The captcha outcome arrives in onActivityResult under VALIDATE and answers
            // pluginCallbackContext.
            startNECaptcha();
            return true;
        } else if (action.equals("growingtrack")) {
            // Until initPush has run, tracking is ignored but still returns true, so JavaScript
            // gets no error for dropped events.
            if (!mPushInited){
                return true;
            }
            JSONObject track = args.getJSONObject(0);
            if (track != null) {
                String eventId = "";
                if(track.has("eventId")){
                    eventId = track.getString("eventId");
                }
                int number = 0;
                if(track.has("number")){
                    number = track.getInt("number");
                }
                JSONObject eventLevelVariable = null;
                if(track.has("eventLevelVariable")){
                    eventLevelVariable = track.getJSONObject("eventLevelVariable");
                }
                // A number of 0 selects the overloads without a count: {eventId:"buy", number:2}
                // calls track("buy", 2), while {eventId:"buy"} calls track("buy"); a missing
                // eventId becomes an empty string.
                if(number != 0){
                    if (eventLevelVariable != null){
                        BehaviorTrack.getInstance().track(eventId,number,eventLevelVariable);
                    }else{
                        BehaviorTrack.getInstance().track(eventId,number);
                    }
                }else{
                    if (eventLevelVariable != null){
                        BehaviorTrack.getInstance().track(eventId,eventLevelVariable);
                    }else{
                        BehaviorTrack.getInstance().track(eventId);
                    }
                }
            }
            return true;
        } else if (action.equals("growingupload")) {
            JSONObject upload = args.getJSONObject(0);
            if (upload != null) {
                // Both keys are required; a missing one throws JSONException out of execute.
                String id = upload.getString("id");
                String content = upload.getString("content");
                BehaviorTrack.getInstance().upload(id, content);
            }
            return true;
        } else if (action.equals("growingsetpeople")) {
            JSONObject setpeople = args.getJSONObject(0);
            if (setpeople != null) {
                BehaviorTrack.getInstance().setPeopleVariable(setpeople);
            }
            return true;
        }else if (action.equals("growingsetpage")) {
            JSONObject setpage = args.getJSONObject(0);
            String pageName = setpage.getString("page");
            JSONObject pageJsonObj = setpage.getJSONObject("pageJsonObj");
            BehaviorTrack.getInstance().setPageVariable(pageName, pageJsonObj);
            return true;
        }else if (action.equals("growingsetuserid")) {
            JSONObject user = args.getJSONObject(0);
            String userId = user.getString("userId");
            // An empty userId is ignored rather than sent to the tracker.
            if(!TextUtils.isEmpty(userId)) {
                BehaviorTrack.getInstance().setUserId(userId);
            }
            return true;
        }else if (action.equals("growingclearuserid")) {
            BehaviorTrack.getInstance().clearUserId();
            return true;
        } else if (action.equals("downImage")) {
            JSONObject obj = args.getJSONObject(0);
            String url = obj.getString("url");
            String type = obj.getString("type");
            // Keeps the text before the first dot: "photo.v2.jpg" gives "photo", and a name
            // without a dot is used whole.
            String filename = obj.getString("filename").split("\\.")[0];
            // The HTTP callback answers through the local callbackContext, so the reply reaches
            // this call even if pluginCallbackContext changes meanwhile.
            OKHttpEngine.initHttp(cordova.getActivity()).get(url, new HttpCallBack<JSONObject>() {
                @Override
                public void sucess(JSONObject data) {
                    try {
                        // Any failure creating or writing the file, including data that does not
                        // hold a byte array, is reported as success(0), so JavaScript tells
                        // outcomes apart by the 1 or 0 value and never through the error callback.
                        File file = FileUtils.createCaptureFile(type, cordova.getActivity(), filename);
                        FileUtils.writeData((byte[]) data.get("data"), file);
                        callbackContext.success(1);
                    } catch (Exception e) {
                        callbackContext.success(0);
                    }
                }

                @Override
                public void failure(String error) {
                    callbackContext.success(0);
                }
            });
            return true;
        } else if (action.equals("shareSubmitGrant")) {
            // _innerAgreePolicy copies pluginCallbackContext when constructed here, binding the
            // asynchronous result to this call.
            MobSDK.submitPolicyGrantResult(true, new _innerAgreePolicy());
            return true;
        } else if (action.equals("initPermission")) {
            // MainActivity.activity is a static reference; when it is null the call returns true
            // and does nothing.
            if (MainActivity.activity != null) {
                MainActivity.activity.getPermissions();
            }
            return true;
        } else if ("hasPermission".equals(action)) {
            // The argument is a comma-separated list of short names that parsePermissions maps to
            // Android permissions.
            String permissions = args.getString(0);
            this.hasPermission(permissions);
            return true;
        } else if ("requestPermission".equals(action)) {
            String permissions = args.getString(0);
            this.requestPermission(permissions);
            return true;
        } else {
            // False tells Cordova this plugin does not handle the action.
            return false;
        }
    }

    /**
     * The result comes back to this plugin because it is passed to cordova.startActivityForResult
     * along with the VALIDATE code.
     */
    private void startNECaptcha() {
        Context context = cordova.getActivity().getApplicationContext();
        Intent intent = new Intent(context, NECaptchaActivity.class);
        cordova.startActivityForResult(this, intent, VALIDATE);

    }

    /**
     * 拨号
     */

    public void callPhone(String phoneNumber) {
        // trim throws on a null number; a blank number does nothing and sends no callback.
        phoneNumber = phoneNumber.trim();
        if(!phoneNumber.equals("")) {
            boolean hasPhoneCallPermission;   //是否具有拨号权限
            // From API 23 permissions are granted at runtime, so the check uses ActivityCompat;
            // older versions read the install-time grant from PackageManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasPhoneCallPermission = (ActivityCompat.checkSelfPermission(cordova.getActivity().getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
            } else {
                PackageManager pkm = cordova.getActivity().getPackageManager();
                hasPhoneCallPermission = (pkm.checkPermission(Manifest.permission.CALL_PHONE, cordova.getActivity().getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
            }
            // Only the denied case replies; a placed call sends nothing back to JavaScript, and no
            // permission prompt is shown here.
            if (!hasPhoneCallPermission) {
                Toast.makeText(cordova.getActivity().getApplicationContext(), "没有手机通讯权限,请手动没有手机通讯权限", Toast.LENGTH_SHORT).show();
                pluginCallbackContext.error("没有手机通讯权限,请手动没有手机通讯权限");
                return;
            }
            // ACTION_CALL dials at once, which is why CALL_PHONE is checked first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            cordova.getActivity().startActivity(intent);
        }
    }

    private void openQQService(String qqno) {
        if (ErpUtils.isQQClientAvailable(cordova.getActivity())) {
            // The number is appended unencoded to the chat URI; when the intent check fails
            // nothing is launched and no toast is shown.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqno;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (ErpUtils.isValidIntent(cordova.getActivity(), intent)) {
                cordova.getActivity().startActivity(intent);//打开企业QQ
            }
        } else {
            Toast.makeText(cordova.getActivity(), "没有安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cordova routes results of startActivityForResult calls made with this plugin here; codes
     * other than LOCATION and VALIDATE are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PluginManager.LOCATION) {
            // Only RESULT_OK with a non-null intent replies; cancellation or a null intent leaves
            // the JavaScript callback unanswered.
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    return;
                }
                JSONObject location = new JSONObject();
                try {
                    // Missing numeric extras default to 0, so lat, lng and accuracy are always
                    // present, while a null address drops that key because JSONObject.put with
                    // null removes the mapping.
                    location.put("lat", intent.getDoubleExtra("lat", 0.00));
                    location.put("lng", intent.getDoubleExtra("lng", 0.00));
                    location.put("address", intent.getStringExtra("address"));
                    location.put("accuracy", intent.getFloatExtra("accuracy", 0.00F));
                    pluginCallbackContext.success(location);
                } catch (JSONException e) {
                    pluginCallbackContext.error(e.getMessage());
                    return;
                }
            }
        } else if (requestCode == PluginManager.VALIDATE) {
            // A success reply needs RESULT_OK and a non-empty "result" extra; a missing intent or
            // extra gives the same failure message as cancellation.
            String msg = "";
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    msg = intent.getStringExtra("result");
                }
                if (msg != null && !msg.isEmpty()) {
                    pluginCallbackContext.success(msg);
                } else {
                    pluginCallbackContext.error("验证失败");
                }
            } else {
                pluginCallbackContext.error("验证失败");
            }
        }
    }


    /**
     * Needs coarse location, fine location and phone state before doing anything. With them,
     * locationData presets GeoLocationActivity, doLocation runs MapLocation directly, and any
     * other object opens GeoLocationActivity with zeros and an empty address. isAgainStart is true
     * only on the rerun after the permission prompt, so a second denial replies with an error
     * instead of prompting again in a loop.
     */
    private void onLocationActivityStart(JSONObject vdata, boolean isAgainStart) {
        boolean hasCoarseLocationPermission = false;
        boolean hasPhoneStatePermission = false;
        boolean hasFineLocationPermission = false;
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCoarseLocationPermission = (ActivityCompat.checkSelfPermission(cordova.getActivity().getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            hasFineLocationPermission = (ActivityCompat.checkSelfPermission(cordova.getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            hasPhoneStatePermission = (ActivityCompat.checkSelfPermission(cordova.getActivity().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        } else {
            PackageManager pkm = cordova.getActivity().getPackageManager();
            hasCoarseLocationPermission = (pkm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, cordova.getActivity().getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasPhoneStatePermission = (pkm.checkPermission(Manifest.permission.READ_PHONE_STATE, cordova.getActivity().getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
            hasFineLocationPermission = (pkm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, cordova.getActivity().getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        }
        // If any of the three is missing, the first pass requests all three under code 56889 and
        // returns, leaving the reply to the rerun.
        if (!hasCoarseLocationPermission || !hasPhoneStatePermission || !hasFineLocationPermission) {
            if (isAgainStart) {
                Toast.makeText(cordova.getActivity().getApplicationContext(), "没有定位权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
                pluginCallbackContext.error("没有定位权限,请手动开启定位权限");
            } else {
                cordova.requestPermissions(this, 56889, permissions);
            }
            return;
        }
        Intent intent;
        double lng = 0, lat = 0;
        String address = "";
        float accuracy = 0.00F;
        try {
            // locationData wins when both keys are present; absent inner keys fall back to 0 or an
            // empty string.
            if (vdata.has("locationData")) {
                JSONObject data = vdata.getJSONObject("locationData");
                lat = data.has("lat") ? data.getDouble("lat") : 0.00;
                lng = data.has("lng") ? data.getDouble("lng") : 0.00;
                address = data.has("address") ? data.getString("address") : "";
                accuracy = data.has("accuracy") ? (float) data.getDouble("accuracy") : 0.00F;
            } else if (vdata.has("doLocation")) {
                // 直接定位，结果由 MapLocation 回调
                new MapLocation(cordova.getActivity().getApplicationContext(), pluginCallbackContext).Start();
                return;
            }
        } catch (JSONException e) {
            // A JSON error, such as a non-numeric lat, is only logged; fields read before it keep
            // their values, the rest stay at their defaults, and the activity still opens.
            e.printStackTrace();
        }
        Context context = cordova.getActivity().getApplicationContext();
        intent = new Intent(context, GeoLocationActivity.class);
        intent.putExtra("lng", lng);
        intent.putExtra("lat", lat);
        intent.putExtra("address", address);
        intent.putExtra("accuracy", accuracy);
        // The chosen place returns through onActivityResult under LOCATION.
        cordova.startActivityForResult(this, intent, LOCATION);
    }

    /**
     * Cordova delivers answers to cordova.requestPermissions here; other codes go to the base
     * class.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        Context context = cordova.getActivity().getApplicationContext();
        if (requestCode == REQUEST_PERMISSION) {
            // Both outcomes initialise push with PushService, so a denial does not stop
            // registration.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PushManager.getInstance().initialize(context, PushService.class);
            } else {
                PushManager.getInstance().initialize(context, PushService.class);
            }
        } else if (requestCode == 56889) {
            // Reruns with isAgainStart true, so a denial now ends in an error reply instead of a
            // new request; the grant arrays are not read because the rerun checks permissions
            // again itself.
            onLocationActivityStart(locationJsonObj, true);
        } else {
            super.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * mPushInited is set before any permission check, so later calls return at once whatever
     * happened here. On API 23 and later it asks for storage and phone state, with the answer
     * arriving in onRequestPermissionResult, and it also initialises immediately when both are
     * already granted; below 23 it initialises when phone state is granted.
     */
    private void initPush() {
        if(mPushInited){
            return;
        }
        mPushInited = true;
        // Registers this instance as the static listener that receives client ids and messages.
        PushApplication.CallbackContextManager.PushMessageListener = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

            cordova.requestPermissions(this, REQUEST_PERMISSION, permissions);
        }

        //判断是否获取到权限
        boolean hasWriteStoragePermission = false;
        boolean hasPhoneStatePermission = false;
        PackageManager packageManager = cordova.getActivity().getPackageManager();
        String packageName = cordova.getActivity().getPackageName();
        Context context = cordova.getActivity().getApplicationContext();

        // requestPermissions returns without waiting, so these checks reflect the state before the
        // user answers the prompt.
        hasWriteStoragePermission = (packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_GRANTED);
        hasPhoneStatePermission = (packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName) == PackageManager.PERMISSION_GRANTED);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasWriteStoragePermission) {
            if (hasPhoneStatePermission) {
                PushManager.getInstance().initialize(context);
            }
        }
    }

    @Override
    public void onReceiveMessageData(String data) {
        if (PushApplication.CallbackContextManager.PluginPushCallbackContext != null) {
            JSONObject pluginCallbackDataObj = new JSONObject();
            try {
                pluginCallbackDataObj.put("type", "message");
                pluginCallbackDataObj.put("platform", "android");
                pluginCallbackDataObj.put("content", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, pluginCallbackDataObj);
            pluginResult.setKeepCallback(true);
            PushApplication.CallbackContextManager.PluginPushCallbackContext.sendPluginResult(pluginResult);
        }
    }

    @Override
    public void onReceiveClientId(String id) {
        if (PushApplication.CallbackContextManager.PluginPushCallbackContext != null) {
            JSONObject pluginCallbackDataObj = new JSONObject();
            try {
                pluginCallbackDataObj.put("type", "init");
                pluginCallbackDataObj.put("platform", "android");
                pluginCallbackDataObj.put("clientid", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, pluginCallbackDataObj);
            pluginResult.setKeepCallback(true);
            PushApplication.CallbackContextManager.PluginPushCallbackContext.sendPluginResult(pluginResult);
        }
    }

    @Override
    public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) {
        PushApplication.CallbackContextManager.PushMessageListener = this;
        pluginCallbackContext = callbackContext;
    }


    /**
     * Shares to one platform chosen by shareType (default 2): 1 is moments, 2 is a WeChat friend,
     * 3 is QQ, 4 is Weibo, and anything else is a WeChat friend. Only a toast is shown unless an
     * installed package name contains com.tencent.mm. The outcome appears as a toast through
     * handler and is never sent to JavaScript.
     */
    private void share_Wx(JSONObject json) throws JSONException {
        boolean haveWeixin = false;
        //判断是否安装微信
        final List<PackageInfo> pinfo = cordova.getActivity().getPackageManager().getInstalledPackages(0);
        // Matching is by substring, so any installed package whose name contains the string
        // counts; the loop stops at the first match.
        if (!pinfo.isEmpty()) {
            for (PackageInfo pi : pinfo) {
                if (pi.packageName.contains("com.tencent.mm")) {
                    haveWeixin = true;
                    break;
                }
            }
        }
        //分享内容分解
        String title = json.getString("title");
        String desc = json.getString("text");
        String img_url = json.getString("imgUrl");
        String url = json.getString("url");

        // Missing shareType defaults to 2, while title, text, imgUrl, url and wxId are required
        // and throw JSONException when absent.
        int share_tp = 2;
        if (json.has("shareType")) {
            share_tp = json.getInt("shareType");
        }
        String wx_path = json.getString("wxId");

        if (haveWeixin) {
            Platform.ShareParams sp = new Platform.ShareParams();
            Platform platform = null;
            if (share_tp == 1) {
                //微信朋友圈
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
            } else if (share_tp == 2) {
                //微信好友
                platform = ShareSDK.getPlatform(Wechat.NAME);
                sp.setWxUserName(wx_path);
                sp.setWxPath("pages/index/index?url=" + url);
            } else if (share_tp == 3) {
                //QQ好友
                platform = ShareSDK.getPlatform(QQ.NAME);
            } else if (share_tp == 4) {
                //新浪微博
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            } else {
                //微信好友
                platform = ShareSDK.getPlatform(Wechat.NAME);
                sp.setWxUserName(wx_path);
                sp.setWxPath("pages/index/index?url=" + url);
            }
            // The mini program share type is set for every platform choice, not only WeChat
            // friends.
            sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
            sp.setTitle(title);//设置分享标题
            sp.setText(desc);//设置分享文本
            sp.setUrl(url);//设置网页链接
            //设置图片链接
            if (img_url.startsWith("http:")) {
                //图片链接改用https
                img_url = img_url.replace("http:", "https:");
            }
            sp.setImageUrl(img_url);
            sp.setImagePath(null);

            if (share_tp == 2) {
                sp.setImageData(null);
            }
            // SDK callbacks post to handler instead of calling Toast directly, so the toast is
            // shown on the handler's thread.
            platform.setPlatformActionListener(new PlatformActionListener() {
                public void onError(Platform platform, int action, Throwable t) {
                    Message message = new Message();
                    message.obj = "分享错误";
                    handler.sendMessage(message);

                }

                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {
                    Message message = new Message();
                    message.obj = "分享成功";
                    handler.sendMessage(message);
                }

                public void onCancel(Platform platform, int action) {
                    Message message = new Message();
                    message.obj = "分享取消";
                    handler.sendMessage(message);
                }
            });
            platform.share(sp);

        } else {
            Toast.makeText(cordova.getActivity().getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built with the no-argument constructor, it binds to the Looper of the thread that creates
     * the plugin and shows each message's obj as a short toast.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(PluginManager.this.cordova.getActivity().getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * 隐私协议授权结果，交给 shareSubmitGrant 的回调
     */
    private class _innerAgreePolicy extends OperationCallback<Void> {
        /**
         * Captured when the callback object is built in execute, so the policy result answers that
         * call even if pluginCallbackContext is replaced later.
         */
        private final CallbackContext callbackContext = pluginCallbackContext;

        @Override
        public void onComplete(Void data) {
            callbackContext.success();
        }

        @Override
        public void onFailure(Throwable t) {
            callbackContext.error(t.getMessage());
        }
    }

    /// pemission ======================================

    // 此处用了权限管理的框架
    private String[] parsePermissions(String permissions) {
        // Names are matched exactly after a plain comma split with no trimming: "storage,camera"
        // yields READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA, while "storage, camera"
        // drops " camera". Unknown names are skipped, so the array can be empty.
        String[] cordovaPermissions = permissions.split(",");
        List<String> androidPermissions = new ArrayList<>();
        for (String perm : cordovaPermissions) {
            if ("storage".equals(perm)) {
                androidPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                androidPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if ("location".equals(perm)) {
                androidPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                androidPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            } else if ("camera".equals(perm)) {
                androidPermissions.add(Manifest.permission.CAMERA);
            } else if ("phone".equals(perm)) {
                androidPermissions.add(Manifest.permission.CALL_PHONE);
            }
        }
        String[] result = new String[androidPermissions.size()];
        return androidPermissions.toArray(result);
    }

    // 此处用了权限管理的框架
    private void hasPermission(String permission) {
        // Replies 1 when AndPermission reports the mapped permissions granted and 0 otherwise,
        // using MainActivity.activity as the context; any exception becomes an error reply.
        try {
            String[] permissions = parsePermissions(permission);
            boolean has = AndPermission.hasPermissions(MainActivity.activity, permissions);
            this.pluginCallbackContext.success(has ? 1 : 0);
        } catch (Exception e) {
            System.out.println("============== Exception = " + e);
            this.pluginCallbackContext.error(e.getMessage());
        }
    }

    // 此处用了权限管理的框架
    private void requestPermission(String permission) {
        // Copied to a local before the asynchronous request so the grant or denial answers this
        // call rather than a later one.
        CallbackContext callbackContext = this.pluginCallbackContext;
        try {
            String[] permissions = parsePermissions(permission);
            AndPermission.with(MainActivity.activity)
                    .runtime()
                    .permission(permissions)
                    .onGranted(permissions1 -> {
                        System.out.println("============== exec = 获得权限");
                        // Both outcomes use success, with 1 for granted and 0 for denied; error is
                        // used only when starting the request throws.
                        callbackContext.success(1);
                    })
                    .onDenied(permissions1 -> {
                        System.out.println("============== exec = 拒绝权限");
                        callbackContext.success(0);
                    }).start();
        } catch (Exception e) {
            System.out.println("============== Exception = " + e);
            this.pluginCallbackContext.error(e.getMessage());
        }
    }
}
