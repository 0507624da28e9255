/*
 * Holds one LinkedHashMap per bridge kind inside a lazily created singleton, fills the maps by
 * reflection from sdk_config.json, and fans each lifecycle call out to every bridge. init must run
 * after LibMain knows the game activity, because it reads the asset through that activity. Until
 * init succeeds, the maps stay empty and the dispatch methods do nothing. Each dispatch walks a
 * fresh snapshot: analytics bridges first, then ads, then bug reports, each kind in the order its
 * bridges were put in.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Creates the SDK bridges that the game's settings name and hands the activity's lifecycle on to
 * each of them. The game's scripts reach the bridges through gameAd(), gameAnalysis() and
 * bugReport().
 */
public class SDKCenter {

    public static final String CONFIG_FILE = "sdk_config.json";

    private static SDKCenter s_Instance;

    /**
     * Linked maps keep bridges in insertion order, which is the order in which lifecycle calls
     * reach them.
     */
    private final HashMap<String, ISDK> mGameAnalysis = new LinkedHashMap<String, ISDK>();
    private final HashMap<String, ISDK> mGameAd = new LinkedHashMap<String, ISDK>();
    private final HashMap<String, ISDK> mBugReport = new LinkedHashMap<String, ISDK>();

    /**
     * Every static accessor goes through here, so all callers share one set of maps.
     */
    public static SDKCenter getInstance() {
        if (s_Instance == null) {
            s_Instance = new SDKCenter();
        }
        return s_Instance;
    }

    /**
     * Reads sdk_config.json from the game activity's assets. Each kind ("gameAnalysis", "gameAd",
     * "bugReport") maps a bridge's name to its "class" and the values of its public String fields.
     * A config that cannot be read, or that names a missing class or field, throws; LibMain then
     * runs the whole setup again on its next call.
     */
    public void init() {
        // Clearing first means a retry after a failed init starts empty, instead of on top of the
        // bridges the failed attempt had already added.
        mGameAnalysis.clear();
        mGameAd.clear();
        mBugReport.clear();
        try {
            JSONObject config = new JSONObject(readConfig(LibMain.getsGameActivity()));
            // optJSONObject gives null for an absent kind, so a config with no bugReport entry,
            // for example, just leaves that map empty.
            createSDKs(config.optJSONObject("gameAnalysis"), mGameAnalysis);
            createSDKs(config.optJSONObject("gameAd"), mGameAd);
            createSDKs(config.optJSONObject("bugReport"), mBugReport);
        } catch (Exception e) {
            throw new RuntimeException("Cannot create the SDKs named in " + CONFIG_FILE, e);
        }
    }

    private void createSDKs(JSONObject sdks, HashMap<String, ISDK> kind) throws Exception {
        if (sdks == null) {
            return;
        }
        Iterator<String> names = sdks.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject settings = sdks.getJSONObject(name);
            // The class must extend ISDK and have a no-argument constructor that can be called
            // here; otherwise the cast or the instantiation throws and init fails.
            ISDK sdk = (ISDK) Class.forName(settings.getString("class")).getDeclaredConstructor().newInstance();
            Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.equals("class")) {
                    // getField finds only public fields, inherited ones included; for example, an
                    // entry with "appKey": "K" sets the bridge's public appKey field to "K".
                    sdk.getClass().getField(key).set(sdk, settings.getString(key));
                }
            }
            // A bridge is stored only after every one of its fields was set, so a bridge whose
            // settings fail is never added.
            kind.put(name, sdk);
        }
    }

    private static String readConfig(Activity activity) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(CONFIG_FILE), "UTF-8"));
        try {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line gets a newline, the last one included; JSON parsing ignores the extra
                // whitespace.
                text.append(line).append('\n');
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Returns the live map, not a copy, so whatever a caller puts in or removes here changes which
     * bridges get lifecycle calls.
     */
    public static HashMap<String, ISDK> gameAnalysis() {
        return getInstance().mGameAnalysis;
    }

    public static HashMap<String, ISDK> gameAd() {
        return getInstance().mGameAd;
    }

    public static HashMap<String, ISDK> bugReport() {
        return getInstance().mBugReport;
    }

    /**
     * Every bridge of every kind; the lifecycle calls go to each of them.
     */
    private static ArrayList<ISDK> allSDKs() {
        SDKCenter center = getInstance();
        // A new list on each call, so the dispatch loops iterate a snapshot.
        ArrayList<ISDK> sdks = new ArrayList<ISDK>(center.mGameAnalysis.values());
        sdks.addAll(center.mGameAd.values());
        sdks.addAll(center.mBugReport.values());
        return sdks;
    }

    public static void onCreate(Bundle savedInstanceState, Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onCreate(savedInstanceState, gameActivity);
        }
    }

    public static void onDestroy(Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onDestroy(gameActivity);
        }
    }

    public static void onResume(Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onResume(gameActivity);
        }
    }

    public static void onPause(Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onPause(gameActivity);
        }
    }

    public static void onStart(Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onStart(gameActivity);
        }
    }

    public static void onReStart(Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onReStart(gameActivity);
        }
    }

    public static void onStop(Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onStop(gameActivity);
        }
    }

    public static void finish(Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.finish(gameActivity);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ISDK sdk : allSDKs()) {
            sdk.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onActivityResult(requestCode, resultCode, data, gameActivity);
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onWindowFocusChanged(hasFocus, gameActivity);
        }
    }

    public static void onConfigurationChanged(Configuration newConfig, Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onConfigurationChanged(newConfig, gameActivity);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity gameActivity) {
        for (ISDK sdk : allSDKs()) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults, gameActivity);
        }
    }
}
