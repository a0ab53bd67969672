/*
 * On creation, hands the application context to NativeUtils first, then sets up ADUtils with this
 * activity.
 */
package org.xo.libs;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeUtils.init(getApplicationContext());
        ADUtils.getInstance().initWithActivity(this);
    }
}
