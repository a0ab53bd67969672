// Stand-in for the AnyThink (TopOn) ad SDK's entry point: there is no ad network here, so it only logs.
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    public static void init(Context context, String appId, String appKey) {
        Log.i("ATSDK", "init app " + appId);
    }

    public static void start() {
        Log.i("ATSDK", "start");
    }
}
