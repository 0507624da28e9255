/*
 * Each test takes the ToponAD created at start-up, clears the event log, and drives plays,
 * preloads, failures and banner changes. It then compares the ordered "kind event detail" strings
 * that ShadowGameAdSDK recorded, and for full plays the analytics reports of each ad kind. Failure
 * and play hooks are sometimes called directly to stand in for the ad SDK's callbacks. The
 * placement tests read PlacementIdUtil's reward, interstitial and banner maps, which are filled
 * from the JSON file ToponAD is configured with or from a file named in the test.
 */
package com.sdk.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerView;

import com.anythink.core.api.AdError;
import com.pelvotia.host.ShadowGameAdSDK;
import com.pelvotia.lib.GameAdSDK;
import com.pelvotia.lib.LibTestCase;
import com.pelvotia.lib.SDKCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

/**
 * Rewarded video, interstitial, banner and placements through ToponAD. The rules tests call
 * ToponAD's play hooks as its handler does and let the stand-in SDK's loads stay pending until the
 * main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ToponADTest extends LibTestCase {

    /**
     * The SDK's error shows up in an event's detail as "code:4001, desc:no fill".
     */
    private static final AdError NO_FILL = new AdError("4001", "no fill");

    private ToponAD startAd() {
        startGame();
        // Clearing here means later assertions see only the events the test itself causes.
        ShadowGameAdSDK.clear();
        return (ToponAD) SDKCenter.gameAd().get("ToponAD");
    }

    /**
     * A videoInit of "true" marks the request as a preload, and "false" asks for the ad to be
     * shown.
     */
    private static Bundle request(String placement, String videoInit) {
        Bundle bundle = new Bundle();
        bundle.putString(GameAdSDK.ParamVideoName, placement);
        bundle.putString(GameAdSDK.ParamVideoInit, videoInit);
        return bundle;
    }

    /**
     * The log is cleared after each comparison, so the next call checks only the events that came
     * after it.
     */
    private static void assertEvents(String... events) {
        assertEquals(Arrays.asList(events), ShadowGameAdSDK.events());
        ShadowGameAdSDK.clear();
    }

    @Test
    public void rewardedVideoLoadsPlaysRewardsThenPlaysFromTheCache() throws Exception {
        ToponAD ad = startAd();
        // The InGLThread play reads the placement name and preload flag set through setOtherInfo.
        ad.setOtherInfo(GameAdSDK.ParamVideoName, "reward_main");
        ad.setOtherInfo(GameAdSDK.ParamVideoInit, "false");

        ad.playRewardAdInGLThread();
        // Loads and play callbacks run on the main looper, so one idle runs the whole load, play,
        // reward and close sequence.
        shadowOf(Looper.getMainLooper()).idle();

        // The close preloads the next ad.
        assertEvents("Reward LoadedSuccess null", "Reward PlayStart null", "Reward PlayEnd null",
                "Reward Reward null", "Reward CallFinish null", "Reward LoadedSuccess null");
        // Waiting for these three report types confirms they were sent, and keeps them out of
        // later tests' takeReports.
        takeReports(500, 501, 503);
        ad.playRewardAdInGLThread();
        shadowOf(Looper.getMainLooper()).idle();
        // The second play starts with PlayStart and no LoadedSuccess, because the ad preloaded on
        // close is used.
        assertEquals("Reward PlayStart null", ShadowGameAdSDK.events().get(0));
    }

    @Test
    public void interstitialLoadsPlaysAndSendsPlayEndOnceForVideoEndAndClose() throws Exception {
        ToponAD ad = startAd();
        ad.setOtherInfo(GameAdSDK.ParamVideoName, "interstitial_main");
        ad.setOtherInfo(GameAdSDK.ParamVideoInit, "false");

        ad.playInterstitialAdInGLThread();
        shadowOf(Looper.getMainLooper()).idle();

        // PlayEnd appears once, even though the video end and the close both happen.
        assertEvents("Interstitial LoadedSuccess null", "Interstitial PlayStart null", "Interstitial PlayEnd null",
                "Interstitial CallFinish null", "Interstitial LoadedSuccess null");
        takeReports(510, 511, 513);
    }

    @Test
    public void aPreloadShowsNothingAndAPlayAskedDuringTheLoadShowsWhenLoaded() {
        ToponAD ad = startAd();

        ad.playRewardAd(request("reward_main", "true"));
        ad.playRewardAd(request("reward_main", "false"));
        ad.playInterstitial(request("interstitial_main", "true"));
        ad.playInterstitial(request("interstitial_main", "false"));
        shadowOf(Looper.getMainLooper()).idle();
        // Both loads finish first. The waiting rewarded play then runs to CallFinish, then the
        // interstitial does, and each close starts a new preload.
        assertEvents("Reward LoadedSuccess null", "Interstitial LoadedSuccess null", "Reward PlayStart null",
                "Reward PlayEnd null", "Reward Reward null", "Reward CallFinish null", "Interstitial PlayStart null",
                "Interstitial PlayEnd null", "Interstitial CallFinish null", "Reward LoadedSuccess null",
                "Interstitial LoadedSuccess null");

        // Both ads are cached again: a preload neither loads nor shows.
        ad.playRewardAd(request("reward_main", "true"));
        ad.playInterstitial(request("interstitial_main", "true"));
        shadowOf(Looper.getMainLooper()).idle();
        // With no arguments, assertEvents requires that nothing happened.
        assertEvents();
    }

    @Test
    public void loadFailuresPlayFailuresAndAnEarlyClose() {
        ToponAD ad = startAd();

        ad.playRewardAd(request("reward_main", "false"));
        ad.onRewardedVideoAdFailed(NO_FILL);
        // A failed load that a play was waiting on also ends that play, with the SDK's error as
        // the CallFinish detail.
        assertEvents("Reward LoadedFail null", "Reward CallFinish code:4001, desc:no fill");
        ad.playRewardAd(request("reward_main", "true"));
        ad.onRewardedVideoAdFailed(NO_FILL);
        // A failed preload reports only LoadedFail, since no play is waiting for it.
        assertEvents("Reward LoadedFail null");
        ad.onRewardedVideoAdPlayFailed(NO_FILL, null);
        assertEvents("Reward CallFinish code:4001, desc:no fill");
        ad.onRewardedVideoAdPlayStart(null);
        ad.onRewardedVideoAdClosed(null);
        // Closing after PlayStart without a reward ends the play with the detail "cancel".
        assertEvents("Reward PlayStart null", "Reward CallFinish cancel");

        ad.playInterstitial(request("interstitial_main", "false"));
        ad.onInterstitialAdLoadFail(NO_FILL);
        assertEvents("Interstitial LoadedFail null", "Interstitial CallFinish code:4001, desc:no fill");
        ad.playInterstitial(request("interstitial_main", "true"));
        ad.onInterstitialAdLoadFail(NO_FILL);
        assertEvents("Interstitial LoadedFail null");
        ad.onInterstitialAdVideoError(NO_FILL);
        assertEvents("Interstitial CallFinish code:4001, desc:no fill");
    }

    @Test
    public void aLoadOverThreeSecondsEndsThePendingPlayAndALateLoadShowsNothing() throws Exception {
        ToponAD ad = startAd();
        ad.playRewardAd(request("reward_main", "false"));
        ad.playInterstitial(request("interstitial_main", "false"));

        // Moving the clock forward four seconds takes both pending loads past the three-second
        // limit.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));

        // One tick of ToponAD's timer ends both loads.
        waitUntil("both time-outs", () -> ShadowGameAdSDK.events().size() == 2);
        // A timed-out play finishes with the detail "ok time out".
        assertEvents("Reward CallFinish ok time out", "Interstitial CallFinish ok time out");
        shadowOf(Looper.getMainLooper()).idle();
        // The late loads still report LoadedSuccess but show nothing, so no PlayStart follows.
        assertEvents("Reward LoadedSuccess null", "Interstitial LoadedSuccess null");
    }

    @Test
    public void bannerShowsMovesResizesHidesAndIsBuiltAgainAfterDestroy() throws Exception {
        ToponAD ad = startAd();
        ad.setOtherInfo(GameAdSDK.ParamVideoName, "banner_main");
        ad.setOtherInfo(GameAdSDK.ParamBannerDir, "Top");
        ad.playBannerAdInGLThread();
        shadowOf(Looper.getMainLooper()).idle();

        ATBannerView view = ad.mBannerView;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(320, params.width);
        // banner_main is laid out 320 by 50, which matches the 6.4 ratio checked in
        // placementsComeFromTheFileToponADNames.
        assertEquals(50, params.height);
        assertEvents("Banner LoadedSuccess null", "Banner PlayStart null");
        takeReports(520, 521);

        // Another placement on the other side: resized by its ratio, the top rule dropped.
        ad.setOtherInfo(GameAdSDK.ParamVideoName, "banner_large");
        ad.setOtherInfo(GameAdSDK.ParamBannerDir, "Bottom");
        ad.playBannerAdInGLThread();
        shadowOf(Looper.getMainLooper()).idle();
        // The same params object changes, which shows the existing view was resized in place
        // rather than replaced.
        assertEquals(100, params.height);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Without ParamBannerDestroy the banner is only hidden.
        ad.removeBannerAdInGLThread();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the destroy flag the view stays attached and is only made invisible, and the
        // next play shows it again.
        assertEquals(View.INVISIBLE, view.getVisibility());
        ad.playBannerAdInGLThread();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());

        ViewGroup container = (ViewGroup) view.getParent();
        ad.setOtherInfo(GameAdSDK.ParamBannerDestroy, "true");
        ad.removeBannerAdInGLThread();
        ad.playBannerAdInGLThread();
        shadowOf(Looper.getMainLooper()).idle();
        // After a destroy the next play builds a new view and places it in the same container.
        assertNotSame(view, ad.mBannerView);
        assertSame(container, ad.mBannerView.getParent());
    }

    @Test
    public void anUnknownBannerShowsNothingAndOneWithoutASideGoesToTheBottom() {
        ToponAD ad = startAd();

        ad.playBannerAd(request("no_such_banner", null));
        shadowOf(Looper.getMainLooper()).idle();
        // An unknown placement builds no view and sends no event.
        assertNull(ad.mBannerView);
        assertEvents();

        ad.playBannerAd(request("banner_main", null));
        // The layout params are read without idling, because playBannerAd attaches the view
        // directly; with no side given, it is aligned to the bottom.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ad.mBannerView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
    }

    @Test
    public void placementsComeFromTheFileToponADNames() {
        startAd();

        assertEquals("b1000000000001", PlacementIdUtil.getRewardItem("reward_main").placementId);
        assertEquals("b1000000000002", PlacementIdUtil.getInterstitialItem("interstitial_main").placementId);
        assertEquals("b1000000000003", PlacementIdUtil.getBannerItem("banner_main").placementId);
        assertEquals(6.4f, PlacementIdUtil.getBannerItem("banner_main").getRatio(), 0.0001f);
        // An unknown placement name returns null instead of throwing.
        assertNull(PlacementIdUtil.getRewardItem("no_such_reward"));
    }

    @Test
    public void aMissingFileLeavesEveryMapEmptyAndABannerWithoutWidthEndsTheParse() {
        // Loading a valid file first fills the maps, so the following missing-file load shows that
        // init empties them.
        PlacementIdUtil.init(RuntimeEnvironment.getApplication(), "topon_placements.json");
        PlacementIdUtil.init(RuntimeEnvironment.getApplication(), "no_such_file.json");
        assertNull(PlacementIdUtil.getRewardItem("reward_main"));
        assertNull(PlacementIdUtil.getInterstitialItem("interstitial_main"));
        assertNull(PlacementIdUtil.getBannerItem("banner_main"));

        PlacementIdUtil.init(RuntimeEnvironment.getApplication(), "placements_banner_without_width.json");
        assertEquals("r1", PlacementIdUtil.getRewardItem("reward_kept").placementId);
        assertEquals("b1", PlacementIdUtil.getBannerItem("banner_kept").placementId);
        // Parsing stops at the banner that has no width. Entries read before it remain, while that
        // banner and the interstitial after it are missing.
        assertNull(PlacementIdUtil.getBannerItem("banner_without_width"));
        assertNull(PlacementIdUtil.getInterstitialItem("interstitial_after"));
    }
}
