package com.pelvotia.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Base of every SDK bridge. It is a handler on the main looper, so the *InGLThread methods that the
 * game calls from its own thread hand their work to the main thread. The game's scripts fill
 * mOtherInfo through setOtherInfo; SDKCenter hands each lifecycle call to the hooks below.
 */
public class ISDK extends Handler {

    protected HashMap<String, String> mOtherInfo = new HashMap<String, String>();

    public ISDK() {
        super(Looper.getMainLooper());
    }

    public void setOtherInfo(String key, String value) {
        mOtherInfo.put(key, value);
    }

    /**
     * An unset key gives "".
     */
    public String getOtherInfo(String key) {
        String value = mOtherInfo.get(key);
        return value == null ? "" : value;
    }

    public Activity getGameActivity() {
        return LibMain.getsGameActivity();
    }

    public void onCreate(Bundle savedInstanceState, Activity gameActivity) {}
    public void onDestroy(Activity gameActivity) {}
    public void onResume(Activity gameActivity) {}
    public void onPause(Activity gameActivity) {}
    public void onStart(Activity gameActivity) {}
    public void onReStart(Activity gameActivity) {}
    public void onStop(Activity gameActivity) {}
    public void finish(Activity gameActivity) {}
    public void onNewIntent(Intent intent) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity gameActivity) {}
    public void onWindowFocusChanged(boolean hasFocus, Activity gameActivity) {}
    public void onConfigurationChanged(Configuration newConfig, Activity gameActivity) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity gameActivity) {}
}
