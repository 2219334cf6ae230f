// Stand-in for the WeChat part of the share SDK: an app-extend message's payload.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
