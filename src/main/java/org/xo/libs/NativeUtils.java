/*
 * Keeps the context that init receives and reads the APP_STORE_CHANNEL_ID manifest meta-data
 * through it, so init must run before getAppStoreChannelID; AppActivity does this in onCreate.
 */
package org.xo.libs;

import android.content.Context;
import android.content.pm.PackageManager;

public class NativeUtils {
    
    private static Context context;
    
    public static void init(Context context) {
        NativeUtils.context = context;
    }
    
    /**
     * The app-store channel this build is for, from the manifest's APP_STORE_CHANNEL_ID meta-data.
     */
    public static String getAppStoreChannelID() {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("APP_STORE_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty string, not null.
            return "";
        }
    }
}
