/*
 * Checks the library's base bridges, with every test starting from the clean state the shared
 * setup gives. GameAdSDK passes each ad event to the native side, which ShadowGameAdSDK records as
 * "kind event detail" strings. It also turns a subset of those events into analysis types for
 * every analytics bridge in SDKCenter. The voice, push and remote-push base classes answer with
 * failure, zero, false or null. Device opens links, sets vibration by level and stores the obb
 * path it is given.
 */
package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.pelvotia.host.ShadowGameAdSDK;
import com.pelvotia.lib.GameAdSDK.ADEvent;
import com.pelvotia.lib.GameAnalysisSDK.AnalysisType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BridgesTest extends LibTestCase {

    @Test
    public void adEventsReachTheNativeSideByOrdinalAndOnlyTheListedOnesReachAnalytics() {
        AnalyticsTest.CommitRecorder analytics = new AnalyticsTest.CommitRecorder();
        // Registering under a key in SDKCenter's analysis map is enough for the recorder to
        // receive the commits that GameAdSDK triggers.
        SDKCenter.gameAnalysis().put("Recorder", analytics);
        GameAdSDK ad = new GameAdSDK();

        ad.notifyGameRewardADEvent(ADEvent.Click, null);
        ad.notifyGameRewardADEvent(ADEvent.Reward, null);
        ad.notifyGameInterstitialADEvent(ADEvent.PlayEnd, "end");
        ad.notifyGameInterstitialADEvent(ADEvent.LoadedFail, null);
        ad.notifyGameBannerADEvent(ADEvent.PlayEnd, null);
        ad.notifyGameBannerADEvent(ADEvent.Click, null);

        // Each call appears once and in call order, and a null detail is written out as "null".
        assertEquals(Arrays.asList("Reward Click null", "Reward Reward null", "Interstitial PlayEnd end",
                "Interstitial LoadedFail null", "Banner PlayEnd null", "Banner Click null"), ShadowGameAdSDK.events());
        // Only three of the six events reach analytics. The rewarded Reward event, the
        // interstitial LoadedFail and the banner PlayEnd are not mapped to any analysis type.
        assertEquals(Arrays.asList(AnalysisType.RewardADClick, AnalysisType.InterstitialPlayEnd, AnalysisType.BannerClick),
                analytics.types);
    }

    @Test
    public void baseBridgesAnswerFailureNothingAndNoTokenAndACustomAdEventReachesOnCustomEvent() {
        GameVoice voice = new GameVoice();
        // The base GameVoice returns -1 from joinTeamRoom and openMic, 0 as the mic level, and
        // false for result code 0.
        assertEquals(-1, voice.joinTeamRoom("team", GameVoice.GvmAnchor));
        assertEquals(-1, voice.openMic());
        assertEquals(0, voice.getMicLevel(true));
        assertFalse(voice.isVoiceSuccess(0));
        // The base localPush is only required not to throw.
        new PushSDK().localPush("title", "content", "data", PushSDK.PushTypeTimer, 1);
        assertNull(new RemotePushSDK().getToken());

        // A one-element array lets the anonymous subclass write back a value, because a local
        // variable it captures must be effectively final.
        Bundle[] custom = new Bundle[1];
        GameAdSDK ad = new GameAdSDK() {
            @Override
            protected void onCustomEvent(Bundle bundle) {
                custom[0] = bundle;
            }
        };
        ad.setOtherInfo(GameAdSDK.ParamCustomData, "chest-3");
        ad.onCustomEventInGLThread();
        // The queued event keeps the fields as they were when the game called.
        ad.setOtherInfo(GameAdSDK.ParamCustomData, "chest-4");
        // onCustomEventInGLThread only queues the event on the main looper, so onCustomEvent has
        // not run until this idle.
        idleMain();
        assertEquals("chest-3", custom[0].getString(GameAdSDK.ParamCustomData));
    }

    @Test
    public void deviceOpensUrlsInTheBrowserVibratesByLevelAndKeepsTheObbPath() throws Exception {
        // The game is started so that the test activity exists and its shadow can report the
        // intents that openURL starts.
        startGame();

        Device.getInstance().openURL("https://example.com/news");
        // openURL posts its work, and the idle runs it before the started intent is read.
        idleMain();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());
        // While Robolectric does not check activities, the link is sent explicitly to the
        // com.android.browser package.
        assertEquals("com.android.browser", intent.getComponent().getPackageName());

        // A device without the stock browser opens the link in the browser it has.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        Device.getInstance().openURL("https://example.com/help");
        idleMain();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/help"), intent.getData());
        // A null component means the intent was left implicit, so the system picks the browser
        // registered above.
        assertNull(intent.getComponent());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Levels 0, 1 and 2 map to vibrations of 30, 40 and 50 milliseconds.
        long[] milliseconds = {30, 40, 50};
        for (int level = 0; level < 3; level++) {
            Device.getInstance().setVibrator(level);
            assertEquals(milliseconds[level], shadowOf(vibrator).getMilliseconds());
        }

        // The path comes back unchanged.
        Device.getInstance().SetObbPath("/sdcard/Android/obb/main.obb");
        assertEquals("/sdcard/Android/obb/main.obb", Device.getInstance().GetObbPath());
    }
}
