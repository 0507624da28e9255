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
import java.util.function.BooleanSupplier;

/**
 * Starts the library as the game does, from a clean state in each test: the library keeps its
 * state in statics, which live on from one test to the next in Robolectric's class loader.
 */
public abstract class LibTestCase {

    protected static final long WAIT_MS = 5000;

    // One analytics stand-in for the whole run; reports still in flight from an earlier test land
    // there too, so takeReport looks for the type it wants.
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
        if (activity != null && !activity.isFinishing() && activity.getWindow() != null && controller != null) {
            try {
                controller.pause();
            } catch (RuntimeException ignored) {
                // already paused or destroyed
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

    /** The "message" of the next report of that type the analytics stand-in got. */
    protected static JSONObject takeReport(int type) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        String body;
        while ((body = server.takeBody(Math.max(1, end - System.currentTimeMillis()))) != null) {
            JSONObject message = new JSONObject(new JSONObject(body).getString("message"));
            if (message.getString("type").equals(String.valueOf(type))) {
                return message;
            }
        }
        fail("no report of type " + type);
        return null;
    }
}
