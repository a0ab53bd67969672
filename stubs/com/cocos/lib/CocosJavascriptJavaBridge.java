// Stand-in for the Cocos engine's JS bridge: there is no JS engine here, so each script is logged.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
