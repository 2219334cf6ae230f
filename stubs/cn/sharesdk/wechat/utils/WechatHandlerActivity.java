// Stand-in for the WeChat part of the share SDK: turns the intent from WeChat into its message calls.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    /** Intent extras: what WeChat asks ("get" or "show") and an app-extend message's extInfo. */
    public static final String EXTRA_COMMAND = "wx_command";
    public static final String EXTRA_EXT_INFO = "wx_ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject extend = new WXAppExtendObject();
            extend.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = extend;
        }
        if ("get".equals(intent.getStringExtra(EXTRA_COMMAND))) {
            onGetMessageFromWXReq(msg);
        } else if ("show".equals(intent.getStringExtra(EXTRA_COMMAND))) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
