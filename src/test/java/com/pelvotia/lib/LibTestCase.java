package com.pelvotia.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvotia.host.AnalyticsServer;
import com.pelvotia.host.ShadowGameAdSDK;
import com.pelvotia.lib.analysis.OKDataGA;
import com.pelvotia.lib.core.DeviceInfo;
import com.pelvotia.lib.core.OKSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the library as the game does, from a clean state in each test: the library keeps its
 * state in statics, which live on from one test to the next in Robolectric's class loader.
 */
public abstract class LibTestCase {

    protected static final long WAIT_MS = 5000;

    // One analytics stand-in for the whole run; reports still in flight from an earlier test land
    // there too, so takeReports looks for the types it wants.
    protected static AnalyticsServer server;

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    @Before
    public void resetLibrary() throws Exception {
        if (server == null) {
            server = new AnalyticsServer();
        }
        System.setProperty("okdataga.url", server.url());
        while (server.takeBody(0) != null) {
        }
        HttpLog.close();
        HttpLog.setEnableFileLog(false);
        setStatic(LibMain.class, "sIsInit", false);
        setStatic(LibMain.class, "sGameActivity", null);
        setStatic(SDKCenter.class, "s_Instance", null);
        setStatic(Device.class, "s_Instance", null);
        setStatic(OKDataGA.class, "s_Instance", null);
        setStatic(DeviceInfo.class, "s_Instance", null);
        setStatic(OKSDK.class, "sContext", null);
        ShadowGameAdSDK.clear();
    }

    @After
    public void pauseGame() {
        // A paused game counts no online time, so no timer of this test reports into the next.
        if (controller != null) {
            try {
                controller.pause();
            } catch (RuntimeException alreadyGone) {
                // the test destroyed the activity itself
            }
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Creates, starts and resumes the player activity, then runs what it posted. */
    protected GameActivity startGame() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idleMain();
        return activity;
    }

    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The "message" of a report of each type, as the analytics stand-in got them, by type. */
    protected static Map<Integer, JSONObject> takeReports(int... types) throws Exception {
        Map<Integer, JSONObject> reports = new HashMap<>();
        long end = System.currentTimeMillis() + WAIT_MS;
        while (reports.size() < types.length) {
            String body = server.takeBody(Math.max(1, end - System.currentTimeMillis()));
            if (body == null) {
                fail("reports of types " + Arrays.toString(types) + " expected, got " + reports.keySet());
            }
            JSONObject message = new JSONObject(new JSONObject(body).getString("message"));
            int type = Integer.parseInt(message.getString("type"));
            if (Arrays.stream(types).anyMatch(t -> t == type)) {
                reports.put(type, message);
            }
        }
        return reports;
    }
}
