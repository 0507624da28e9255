package com.pelvotia.host;

import com.pelvotia.lib.GameAdSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's native side, which implements GameAdSDK's native didGame*ADEvent
 * methods in the real game. A Robolectric shadow: it keeps and prints each call as
 * "Reward|Interstitial|Banner <ADEvent name> <message>".
 */
@Implements(GameAdSDK.class)
public class ShadowGameAdSDK {

    private static final List<String> sEvents = new ArrayList<>();

    @Implementation
    protected static void didGameRewardADEvent(int event, String msg) {
        record("Reward", event, msg);
    }

    @Implementation
    protected static void didGameInterstitialADEvent(int event, String msg) {
        record("Interstitial", event, msg);
    }

    @Implementation
    protected static void didGameBannerADEvent(int event, String msg) {
        record("Banner", event, msg);
    }

    private static void record(String ad, int event, String msg) {
        String line = ad + " " + GameAdSDK.ADEvent.values()[event] + " " + msg;
        System.out.println("native side got: " + line);
        synchronized (sEvents) {
            sEvents.add(line);
        }
    }

    /** The calls so far, oldest first. */
    public static List<String> events() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    public static void clear() {
        synchronized (sEvents) {
            sEvents.clear();
        }
    }
}
