/*
 * Checks the analytics path from a bridge's commit to the reports the local server receives, using
 * LibTestCase's started game, activity controller and server. takeReports waits for the listed
 * report types and returns them keyed by type, so each test reads exactly the reports its own
 * commits cause. Online time is driven with ShadowSystemClock and the activity controller, and the
 * stored total is read back from the game's SharedPreferences. One test overrides onCommitEvent in
 * CommitRecorder to see what reaches it and on which thread. Another reads the TalkingData
 * bridge's calls back from the log.
 */
package com.pelvotia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.pelvotia.lib.GameAnalysisSDK.AnalysisType;
import com.pelvotia.lib.analysis.OKDataGA;
import com.pelvotia.lib.analysis.OKDataGAType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends LibTestCase {

    /** An analytics bridge that records what reaches onCommitEvent. */
    static class CommitRecorder extends GameAnalysisSDK {
        final List<AnalysisType> types = new ArrayList<>();
        Bundle data;
        Thread thread;

        @Override
        protected void onCommitEvent(AnalysisType type, Bundle data) {
            // Records in arrival order, so a second commit would show up as a second entry.
            types.add(type);
            this.data = data;
            // Kept to prove the call ran on the main looper's thread, not the caller's.
            this.thread = Thread.currentThread();
        }
    }

    private GameAnalysisSDK startAnalysis() throws Exception {
        startGame();
        // Consumes the type 100 report that startup sends, so later takeReports calls see only
        // what each test causes.
        takeReports(100);
        return (GameAnalysisSDK) SDKCenter.gameAnalysis().get("OKAnalysis");
    }

    @Test
    public void aCommitIsReportedWithTheGamesAppDeviceAndNetFieldsWhichAreThenCleared() throws Exception {
        GameAnalysisSDK analysis = startAnalysis();
        analysis.setOtherInfo(GameAnalysisSDK.ParamOpenID, "player-1");
        analysis.setOtherInfo(GameAnalysisSDK.ParamLevel, "3");
        analysis.setOtherInfo(GameAnalysisSDK.ParamRes, "2");
        analysis.setOtherInfo(GameAnalysisSDK.ParamLevelTime, "42");

        analysis.commit(AnalysisType.LevelEnd.ordinal());
        idleMain();

        JSONObject end = takeReports(201).get(201);
        assertEquals("player-1", end.getString("openid"));
        assertEquals("3", end.getString("level"));
        assertEquals("2", end.getString("res"));
        assertEquals("42", end.getString("levelDuration"));
        assertEquals("pelvotia-game", end.getString("gamekey"));
        assertEquals(Build.MODEL, end.getString("deviceModel"));
        assertEquals(Build.BRAND, end.getString("deviceBrand"));
        assertEquals(Build.VERSION.RELEASE, end.getString("deviceSystem"));
        assertEquals("0", end.getString("duration"));
        // Under Robolectric's default active network the net field reads "2"; the Wi-Fi case is
        // covered in the next test.
        assertEquals("2", end.getString("net"));

        analysis.commit(AnalysisType.LevelStart.ordinal());
        idleMain();
        JSONObject start = takeReports(200).get(200);
        // The second report leaves out res and levelDuration, even though the bridge was given
        // them before the first commit.
        assertFalse(start.has("res"));
        assertFalse(start.has("levelDuration"));
    }

    @Test
    public void theNetFieldIsOneForWifiAndLeftOutWithoutANetwork() throws Exception {
        GameAnalysisSDK analysis = startAnalysis();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        analysis.commit(AnalysisType.OpenMain.ordinal());
        idleMain();
        assertEquals("1", takeReports(102).get(102).getString("net"));

        // With no active network, the report carries no net field at all, not an empty one.
        shadowOf(manager).setActiveNetworkInfo(null);
        analysis.commit(AnalysisType.OpenLoading.ordinal());
        idleMain();
        assertFalse(takeReports(101).get(101).has("net"));
    }

    @Test
    public void onlineTimeIsKeptUnderThirtySecondsAndReportedInWholeSecondsOverItOrOnAPauseOverTen() throws Exception {
        startAnalysis();
        SharedPreferences prefs = activity.getSharedPreferences("pelvotia-game", Context.MODE_PRIVATE);
        // The few ms Robolectric's setup passed while resumed.
        controller.pause();
        long setup = prefs.getLong("online_time", -1);

        controller.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        controller.pause();
        // Five seconds is under both limits, so nothing is reported and the time is only stored.
        assertEquals(setup + 5000, prefs.getLong("online_time", -1));

        controller.resume();
        ShadowSystemClock.advanceBy(Duration.ofMillis(6500));
        // The total is now setup plus 11500 ms, which is over ten seconds on a pause, so 11 whole
        // seconds are reported and setup plus 500 ms stays stored.
        controller.pause();
        assertEquals("11", takeReports(300).get(300).getString("duration"));
        assertEquals(setup + 500, prefs.getLong("online_time", -1));

        // While resumed, OKDataGA's timer adds the time; over 30 s it is reported at once.
        controller.resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));
        // Called directly rather than waiting for the timer's tick.
        OKDataGA.getInstance().calcuOnlineTime();
        assertEquals("31", takeReports(300).get(300).getString("duration"));
        // The total of setup plus 31500 ms reports "31" and leaves the same remainder as before.
        assertEquals(setup + 500, prefs.getLong("online_time", -1));
    }

    @Test
    public void theTimersOnlineTimeReportTakesNoneOfTheFieldsAGameEventIsBeingBuiltWith() throws Exception {
        startAnalysis();
        OKDataGA data = OKDataGA.getInstance();
        // Puts the online time over 30 s, so the timer's next tick sends a report.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31));

        // A tick of OKDataGA's 5 s timer falls between an event's fields and its commit.
        data.addData("openid", "player-1");
        // This wait is real time, unlike the clock shift above, so the timer gets to tick during
        // it.
        Thread.sleep(6000);
        data.commit(OKDataGAType.LevelStart);
        idleMain();

        Map<Integer, JSONObject> reports = takeReports(200, 300);
        assertEquals("player-1", reports.get(200).getString("openid"));
        // The online-time report stays free of the openid that was added just before it.
        assertFalse(reports.get(300).has("openid"));
        assertEquals("31", reports.get(300).getString("duration"));
    }

    @Test
    public void exitIsReportedWhenTheGamesOwnActivityIsDestroyedOnly() throws Exception {
        startAnalysis();

        // Runs another activity's full lifecycle first; its destroy must not send Exit.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        controller.pause().stop().destroy();

        takeReports(9000);
        String body;
        // Keeps reading until one second passes with no body; any further body of type 9000 fails
        // the test.
        while ((body = server.takeBody(1000)) != null) {
            assertNotEquals("9000", new JSONObject(new JSONObject(body).getString("message")).getString("type"));
        }
    }

    @Test
    public void commitCarriesTheGamesFieldsToOnCommitEventOnTheMainThread() throws Exception {
        CommitRecorder recorder = new CommitRecorder();
        recorder.setOtherInfo(GameAnalysisSDK.ParamLevel, "7");

        Thread gameThread = new Thread(() -> recorder.commit(AnalysisType.LevelStart.ordinal()));
        gameThread.start();
        // After join, the commit has returned, yet nothing has reached onCommitEvent, because the
        // work is still waiting on the main looper.
        gameThread.join();
        assertEquals(0, recorder.types.size());
        idleMain();

        assertEquals(Arrays.asList(AnalysisType.LevelStart), recorder.types);
        assertEquals("7", recorder.data.getString(GameAnalysisSDK.ParamLevel));
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
    }

    @Test
    public void talkingDataGetsEventsTheLoginProfileWithItsGenderAndLevelMissions() {
        startGame();
        GameAnalysisSDK talkingData = (GameAnalysisSDK) SDKCenter.gameAnalysis().get("TalkingDataAnalysis");
        talkingData.setOtherInfo(GameAnalysisSDK.ParamOpenID, "player-1");
        talkingData.setOtherInfo(GameAnalysisSDK.ParamLevel, "3");

        talkingData.commit(AnalysisType.OpenMain.ordinal());
        // Each LoginSuccess logs setProfile and then setGender with the openid; while ParamSex is
        // unset, the gender logged is UNKNOW.
        talkingData.commit(AnalysisType.LoginSuccess.ordinal());
        idleMain();
        talkingData.setOtherInfo(GameAnalysisSDK.ParamSex, GameAnalysisSDK.SexMale);
        talkingData.commit(AnalysisType.LoginSuccess.ordinal());
        idleMain();
        talkingData.setOtherInfo(GameAnalysisSDK.ParamSex, GameAnalysisSDK.SexFemale);
        talkingData.commit(AnalysisType.LoginSuccess.ordinal());
        // LevelStart logs onBegin 3; LevelSkip and Exit together add just one more call to the
        // list, onCompleted 3.
        talkingData.commit(AnalysisType.LevelStart.ordinal());
        talkingData.commit(AnalysisType.LevelSkip.ordinal());
        talkingData.commit(AnalysisType.Exit.ordinal());
        idleMain();

        // Keeps only the log lines under the TalkingData tag, in the order they were written.
        List<String> calls = ShadowLog.getLogsForTag("TalkingData").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals(Arrays.asList("init appKey=TALKINGDATA-APP-KEY channel=default", "onEvent OpenMain",
                "setProfile player-1", "setGender player-1 UNKNOW", "setProfile player-1", "setGender player-1 MALE",
                "setProfile player-1", "setGender player-1 FEMALE", "onBegin 3", "onCompleted 3"), calls);
    }
}
