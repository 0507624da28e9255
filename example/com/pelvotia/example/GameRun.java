/*
 * Drives the library the way a game would, end to end, against a local AnalyticsServer. The
 * server's URL goes into the okdataga.url system property before the activity exists. Each step
 * sets a bridge's inputs with setOtherInfo, calls the bridge from the test thread, then idles the
 * main looper. That idle is needed because ISDK is a Handler bound to that looper, and the work
 * these calls hand over only runs there. The run ends by draining the server's bodies until the
 * Exit report shows up or nothing more arrives in time.
 */
package com.pelvotia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.pelvotia.host.AnalyticsServer;
import com.pelvotia.lib.Device;
import com.pelvotia.lib.GameAdSDK;
import com.pelvotia.lib.GameAnalysisSDK;
import com.pelvotia.lib.HttpLog;
import com.pelvotia.lib.SDKCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Does what the game's scripts do, on Robolectric as the Android host: starts the player activity,
 * plays ads, reports levels, uses the device, then pauses and destroys the activity. It prints each
 * event the game's native side got, each report the analytics server got and the started intent.
 * Run it with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {

    @Test
    public void playTheGame() throws Exception {
        AnalyticsServer server = new AnalyticsServer();
        System.setProperty("okdataga.url", server.url());
        HttpLog.setEnableFileLog(true);

        step("start the player activity");
        // setup() takes the activity through create, start and resume, so PlayerActivity's
        // onCreate, onStart and onResume have all called into LibMain when it returns.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity activity = controller.get();
        runMainLooper();

        // The names must match keys in the game's sdk_config.json; an unknown name gives null
        // here, and the first call on it throws.
        GameAdSDK ad = (GameAdSDK) SDKCenter.gameAd().get("ToponAD");
        GameAnalysisSDK analysis = (GameAnalysisSDK) SDKCenter.gameAnalysis().get("OKAnalysis");
        analysis.setOtherInfo(GameAnalysisSDK.ParamOpenID, "player-1");

        step("rewarded video");
        ad.setOtherInfo(GameAdSDK.ParamVideoName, "reward_main");
        ad.setOtherInfo(GameAdSDK.ParamVideoInit, "false");
        ad.playRewardAdInGLThread();
        // playRewardAdInGLThread hands its work to the main looper; this idle is what runs that
        // work before the next step starts.
        runMainLooper();

        step("interstitial");
        ad.setOtherInfo(GameAdSDK.ParamVideoName, "interstitial_main");
        ad.playInterstitialAdInGLThread();
        runMainLooper();

        step("banner at the top, then removed");
        ad.setOtherInfo(GameAdSDK.ParamVideoName, "banner_main");
        ad.setOtherInfo(GameAdSDK.ParamBannerDir, "Top");
        ad.playBannerAdInGLThread();
        runMainLooper();
        ad.setOtherInfo(GameAdSDK.ParamBannerDestroy, "true");
        ad.removeBannerAdInGLThread();
        runMainLooper();

        step("level start and end");
        analysis.setOtherInfo(GameAnalysisSDK.ParamLevel, "3");
        // commit takes the type's ordinal rather than the enum, and its work also waits on the
        // main looper, so the idle after it is needed.
        analysis.commit(GameAnalysisSDK.AnalysisType.LevelStart.ordinal());
        runMainLooper();
        analysis.setOtherInfo(GameAnalysisSDK.ParamRes, "1");
        analysis.setOtherInfo(GameAnalysisSDK.ParamLevelTime, "42");
        analysis.commit(GameAnalysisSDK.AnalysisType.LevelEnd.ordinal());
        runMainLooper();

        step("open a URL and vibrate");
        Device.getInstance().openURL("https://example.com/news");
        runMainLooper();
        // Null when openURL started no activity.
        System.out.println("started intent: " + shadowOf(activity).getNextStartedActivity());
        Device.getInstance().setVibrator(1);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        System.out.println("vibrated for " + shadowOf(vibrator).getMilliseconds() + " ms");

        step("pause and destroy the player activity");
        // Destroying the game's own activity is what sends the Exit report that the loop below
        // waits for.
        controller.pause().stop().destroy();
        runMainLooper();

        // The reports go out on threads of their own; Exit (9000) is the last one sent.
        String body;
        while ((body = server.takeBody(5000)) != null) {
            System.out.println("analytics server got: " + body);
            // The report sits inside the body as an escaped JSON string, so its type field appears
            // in the text with backslash-escaped quotes.
            if (body.contains("\\\"type\\\":\\\"9000\\\"")) {
                break;
            }
        }
        server.stop();
    }

    private static void step(String name) {
        System.out.println("== " + name);
    }

    private static void runMainLooper() {
        // idle() runs every task already due on the main looper, on the calling thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
