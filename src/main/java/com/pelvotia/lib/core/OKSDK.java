package com.pelvotia.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Shared setup of the core helpers. Init runs once from LibMain.initForUnity.
 */
public class OKSDK {

    private static Context sContext;

    public static void Init(Activity activity) {
        sContext = activity.getApplicationContext();
        DeviceInfo.getInstance().init(sContext);
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean IsDebug() {
        return sContext != null && (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
