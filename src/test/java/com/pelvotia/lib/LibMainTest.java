/*
 * Checks LibMain's start-up and its routing of lifecycle calls. Starting GameActivity creates the
 * configured analytics bridges in a fixed order and ToponAD with its config file and app id.
 * Start-up also fills DeviceInfo and sends OKDataGA's first report. Every LibMain lifecycle call
 * is handed to each bridge in SDKCenter, and pause and stop each close HttpLog's file. Before
 * initForUnity only some calls get through. A second initForUnity replaces the activity but keeps
 * the existing bridges.
 */
package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;

import com.pelvotia.lib.core.DeviceInfo;
import com.sdk.topon.ToponAD;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibMainTest extends LibTestCase {

    /** A bridge that records each lifecycle call SDKCenter hands on to it. */
    static class LifecycleRecorder extends ISDK {
        /**
         * Names are appended in call order, so the whole list can be compared with the expected
         * sequence.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Bundle savedInstanceState, Activity gameActivity) { calls.add("onCreate"); }
        @Override public void onDestroy(Activity gameActivity) { calls.add("onDestroy"); }
        @Override public void onResume(Activity gameActivity) { calls.add("onResume"); }
        @Override public void onPause(Activity gameActivity) { calls.add("onPause"); }
        @Override public void onStart(Activity gameActivity) { calls.add("onStart"); }
        @Override public void onReStart(Activity gameActivity) { calls.add("onReStart"); }
        @Override public void onStop(Activity gameActivity) { calls.add("onStop"); }
        @Override public void finish(Activity gameActivity) { calls.add("finish"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data, Activity gameActivity) { calls.add("onActivityResult"); }
        @Override public void onWindowFocusChanged(boolean hasFocus, Activity gameActivity) { calls.add("onWindowFocusChanged"); }
        @Override public void onConfigurationChanged(Configuration newConfig, Activity gameActivity) { calls.add("onConfigurationChanged"); }
        @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity gameActivity) { calls.add("onRequestPermissionsResult"); }
    }

    /**
     * Makes all thirteen calls once, in a fixed order, so that a dropped call shows up as a gap in
     * the recorder's list.
     */
    private static void callEveryLifecycleMethod(Activity activity) {
        LibMain.onCreate(null, activity);
        LibMain.onStart(activity);
        LibMain.onRestart(activity);
        LibMain.onResume(activity);
        LibMain.onPause(activity);
        LibMain.onStop(activity);
        LibMain.onDestroy(activity);
        LibMain.finish(activity);
        LibMain.onNewIntent(new Intent());
        LibMain.onActivityResult(1, Activity.RESULT_OK, null, activity);
        LibMain.onWindowFocusChanged(true, activity);
        LibMain.onConfigurationChanged(new Configuration(), activity);
        LibMain.onRequestPermissionsResult(2, new String[0], new int[0], activity);
    }

    @Test
    public void startCreatesTheConfiguredBridgesAndSetsThemGoing() throws Exception {
        startGame();

        assertSame(activity, LibMain.getsGameActivity());
        // Copying the key set into a list makes the comparison depend on the map's key order,
        // which the assertion expects to be stable.
        assertEquals(Arrays.asList("OKAnalysis", "TalkingDataAnalysis"), new ArrayList<>(SDKCenter.gameAnalysis().keySet()));
        ToponAD ad = (ToponAD) SDKCenter.gameAd().get("ToponAD");
        assertEquals("topon_placements.json", ad.configFileName);
        assertEquals("TOPON-APP-ID", ad.appid);
        // OKSDK handed the context to DeviceInfo, and OKAnalysis started OKDataGA with its appkey.
        assertEquals("1.0.0", DeviceInfo.getInstance().getAppVersion());
        // takeReports waits for the report of type 100. Its appVersion "100" differs from
        // DeviceInfo's "1.0.0", so the two values come from different sources.
        JSONObject init = takeReports(100).get(100);
        assertEquals("pelvotia-game", init.getString("gamekey"));
        assertEquals("100", init.getString("appVersion"));
        assertEquals("1", init.getString("appBuild"));
    }

    @Test
    public void lifecycleReachesEveryBridgeAndPauseAndStopCloseTheLog() throws Exception {
        // File logging needs mounted storage, and it must be enabled before startGame so that
        // HttpLog opens g_file during start-up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HttpLog.setEnableFileLog(true);
        startGame();
        assertNotNull(HttpLog.g_file);
        LifecycleRecorder recorder = new LifecycleRecorder();
        SDKCenter.gameAd().put("Recorder", recorder);

        LibMain.onPause(activity);
        assertNull(HttpLog.g_file);
        // The file is reopened so that the next check shows onStop closing it on its own.
        HttpLog.init(activity);
        LibMain.onStop(activity);
        assertNull(HttpLog.g_file);

        // Clearing drops the onPause and onStop recorded above, so the list holds only
        // callEveryLifecycleMethod's calls.
        recorder.calls.clear();
        callEveryLifecycleMethod(activity);
        // LibMain.onRestart reaches the bridge as onReStart. Every call arrives once, in the order
        // it was made.
        assertEquals(Arrays.asList("onCreate", "onStart", "onReStart", "onResume", "onPause", "onStop", "onDestroy",
                "finish", "onNewIntent", "onActivityResult", "onWindowFocusChanged", "onConfigurationChanged",
                "onRequestPermissionsResult"), recorder.calls);
    }

    @Test
    public void callsBeforeInitForUnityAreDroppedWhereLibMainGuardsThem() {
        LifecycleRecorder recorder = new LifecycleRecorder();
        SDKCenter.gameAd().put("Recorder", recorder);

        // The setup left LibMain uninitialised, and this plain activity is never passed to
        // initForUnity.
        callEveryLifecycleMethod(Robolectric.buildActivity(Activity.class).get());

        // onStart, onRestart, onResume, onPause, onStop, onDestroy, onNewIntent and
        // onActivityResult are dropped. The other five calls still get through.
        assertEquals(Arrays.asList("onCreate", "finish", "onWindowFocusChanged", "onConfigurationChanged",
                "onRequestPermissionsResult"), recorder.calls);
    }

    @Test
    public void aSecondInitForUnityKeepsTheNewActivityAndSetsNothingUpAgain() {
        startGame();
        // The ToponAD instance is kept so its identity can be compared after the second
        // initForUnity.
        ISDK ad = SDKCenter.gameAd().get("ToponAD");
        LifecycleRecorder recorder = new LifecycleRecorder();
        SDKCenter.gameAd().put("Recorder", recorder);
        Activity second = Robolectric.buildActivity(Activity.class).get();

        LibMain.initForUnity(null, second);

        assertSame(second, LibMain.getsGameActivity());
        // The same ToponAD object remains, and the recorder added after start-up is still present,
        // so the bridge map was neither rebuilt nor cleared.
        assertSame(ad, SDKCenter.gameAd().get("ToponAD"));
        assertSame(recorder, SDKCenter.gameAd().get("Recorder"));
    }
}
