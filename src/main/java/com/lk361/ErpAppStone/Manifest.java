/*
 * Holds the app's custom permission names as string constants, read through Manifest.permission.
 */
package com.lk361.ErpAppStone;

public final class Manifest {
    public static final class permission {
        public static final String ErpAppStone = "getui.permission.GetuiService.com.lk361.ErpAppStone";

        public static final String bridge = "com.lk361.ErpAppStone.andpermission.bridge";
    }
}
