/*
 * Application subclass that keeps a static reference to itself, set after PushApplication's own
 * onCreate.
 */
package com.lk361.ErpAppStone;

import com.lk361.plugins.push.PushApplication;

public class StoneApplication extends PushApplication {
    public static StoneApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application=this;
    }


}
