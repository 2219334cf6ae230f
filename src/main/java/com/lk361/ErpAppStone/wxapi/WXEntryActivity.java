/*
 * Handles WeChat requests routed through ShareSDK's WechatHandlerActivity. When WeChat delivers a
 * message, the activity brings the app to the front through its launch intent. When WeChat asks
 * the app to show a message, it toasts the extInfo of an app-extend media object.
 */
package com.lk361.ErpAppStone.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{

    public void onGetMessageFromWXReq(WXMediaMessage msg)
    {
        if(msg != null)
        {
            // The launch intent comes from the package manager, so this opens the app's main
            // launcher activity.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg)
    {
        if (msg != null)
        {
            if (msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject))
            {
                Toast.makeText(this, ((WXAppExtendObject)msg.mediaObject).extInfo, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
