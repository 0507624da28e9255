/*
 * Connects the game's ad requests to an ad layer and reports ad outcomes back. Each request method
 * copies the current mOtherInfo entries into a Bundle and queues a message. In handleMessage, the
 * message's what code picks one of the play or remove hooks, and a subclass overrides those hooks.
 * The subclass reports progress through the three notify methods. Those forward loaded, started,
 * ended and clicked events to every registered analysis SDK, and pass every event to native code
 * as its enum ordinal plus a message string.
 */
package com.pelvotia.lib;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GameAdSDK extends ISDK {

    public static final String ParamBannerDir       = "ParamBannerDir";
    public static final String ParamVideoOrientation = "ParamVideoOrientation";
    public static final String ParamVideoInit       = "ParamVideoInit";
    public static final  String ParamVideoName      = "ParamVideoName";
    public static final  String ParamBannerDestroy  = "ParamBannerDestroy";

    public static final  String ParamUserID         = "ParamUserID";
    public static final  String ParamCustomData     = "ParamCustomData";

    /**
     * 1 为 TrackEventRewardAd
     * 2 为 TrackEventBanner
     * 3 为 TrackEventRemoveBanner
     * 4 为 TrackEventInterstitial
     * 5 为 onCustomEvent
     * */
    private static final  int TrackEventRewardAd    = 1;
    /**
     * These are the what codes handleMessage dispatches on; any other what value matches no case
     * and is dropped.
     */
    private static final  int TrackEventBanner      = 2;
    private static final  int TrackEventRemoveBanner = 3;
    private static final  int TrackEventInterstitial = 4;
    private static final  int TrackEventCustom       = 5;

    public enum ADBannerDir
    {
        Top,
        Bottom,
    }

    /**
     * The notify methods send event.ordinal() to native code, so LoadedSuccess is 0, PlayEnd is 4
     * and CallFinish is 7. Inserting or reordering constants changes the numbers the native side
     * receives.
     */
    public enum ADEvent
    {
        LoadedSuccess,
        LoadedFail,
        PlayStart,
        PlayFail,
        PlayEnd,
        Click,
        Reward,
        CallFinish,
    }

    public GameAdSDK() {}
    /**
     * Each hook receives the Bundle built by the matching InGLThread method, and a subclass
     * overrides the hooks it supports.
     */
    protected void onCustomEvent(Bundle bundle) {}

    protected void playBannerAd(Bundle bundle) {} // 在显示broadbanner 的时候 需要主动调用 notifyGameBannerADEvent LoadedSuccess 和 PlayStart 事件
    protected void playInterstitial(Bundle bundle){} // 在显示插屏广告 的时候 需要主动调用notifyGameInterstitialADEvent LoadedSuccess 和 PlayStart 事件
    protected void playRewardAd(Bundle bundle){} // 在播放激励视频的时候 需要主动调用 notifyGameRewardADEvent LoadedSuccess 和 PlayStart 事件
    protected void removeBanner(Bundle bundle) {}

    //通知激励视频广告事件
    public void notifyGameRewardADEvent(final ADEvent event, final String msg) {
        // Only LoadedSuccess, PlayStart, PlayEnd and Click are also sent to analytics, as the
        // matching RewardAD analysis types; the other four events go only to the native call.
        switch (event) {
            case LoadedSuccess:
                // The analysis map is fetched again for each event, so SDKs registered since the
                // last event are included. A null map skips analytics but not the native call.
                HashMap<String, ISDK> gameSDKs = SDKCenter.gameAnalysis();
                if (gameSDKs != null) {
                    Iterator iter = gameSDKs.keySet().iterator();
                    while (iter.hasNext()) {
                        // Every value in the analysis map is cast to GameAnalysisSDK, so only that
                        // type may be registered there; each event is committed with null data.
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.RewardADLoaded,null);
                    }
                }
                break;
            case PlayStart:
                HashMap<String, ISDK> gameSDKs1 = SDKCenter.gameAnalysis();
                if (gameSDKs1 != null) {
                    Iterator iter = gameSDKs1.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs1.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.RewardADPlayStart,null);
                    }
                }
                break;
            case PlayEnd:
                HashMap<String, ISDK> gameSDKs2 = SDKCenter.gameAnalysis();
                if (gameSDKs2 != null) {
                    Iterator iter = gameSDKs2.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs2.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.RewardADPlayEnd,null);
                    }
                }
                break;
            case Click:
                HashMap<String, ISDK> gameSDKs3 = SDKCenter.gameAnalysis();
                if (gameSDKs3 != null) {
                    Iterator iter = gameSDKs3.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs3.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.RewardADClick,null);
                    }
                }
                break;

            case CallFinish:
            case PlayFail:
            case LoadedFail:
            case Reward:
                break;
        }
        // Runs for every event once the switch is done; for example, Reward sends ordinal 6 along
        // with msg.
        didGameRewardADEvent(event.ordinal(),msg);
    }

    public static native void didGameRewardADEvent(int event,String msg);

    //通知GameInterstitialAD 播放插屏
    public void notifyGameInterstitialADEvent(final ADEvent event,final String msg) {
        // Same mapping as the reward path, but onto the Interstitial analysis types.
        switch (event) {
            case LoadedSuccess:
                HashMap<String, ISDK> gameSDKs = SDKCenter.gameAnalysis();
                if (gameSDKs != null) {
                    Iterator iter = gameSDKs.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.InterstitialLoaded,null);
                    }
                }
                break;
            case PlayStart:
                HashMap<String, ISDK> gameSDKs1 = SDKCenter.gameAnalysis();
                if (gameSDKs1 != null) {
                    Iterator iter = gameSDKs1.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs1.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.InterstitialPlayStart,null);
                    }
                }
                break;
            case PlayEnd:
                HashMap<String, ISDK> gameSDKs2 = SDKCenter.gameAnalysis();
                if (gameSDKs2 != null) {
                    Iterator iter = gameSDKs2.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs2.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.InterstitialPlayEnd,null);
                    }
                }
                break;
            case Click:
                HashMap<String, ISDK> gameSDKs3 = SDKCenter.gameAnalysis();
                if (gameSDKs3 != null) {
                    Iterator iter = gameSDKs3.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs3.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.InterstitialClick,null);
                    }
                }
                break;

            case CallFinish:
            case PlayFail:
            case LoadedFail:
            case Reward:
                break;
        }
        // Also reached for every event; PlayFail arrives on the native side as ordinal 3.
        didGameInterstitialADEvent(event.ordinal(),msg);
    }
    public static native void didGameInterstitialADEvent(int event,String msg);

    //通知Banner广告事件
    public void notifyGameBannerADEvent(final ADEvent event, final String msg) {
        // Only LoadedSuccess, PlayStart and Click are sent to analytics here; PlayEnd is not, and
        // AnalysisType has no banner play-end constant.
        switch (event) {
            case LoadedSuccess:
                HashMap<String, ISDK> gameSDKs = SDKCenter.gameAnalysis();
                if (gameSDKs != null) {
                    Iterator iter = gameSDKs.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.BannerLoaded,null);
                    }
                }
                break;
            case PlayStart:
                HashMap<String, ISDK> gameSDKs1 = SDKCenter.gameAnalysis();
                if (gameSDKs1 != null) {
                    Iterator iter = gameSDKs1.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs1.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.BannerPlayStart,null);
                    }
                }
                break;
            case Click:
                HashMap<String, ISDK> gameSDKs2 = SDKCenter.gameAnalysis();
                if (gameSDKs2 != null) {
                    Iterator iter = gameSDKs2.keySet().iterator();
                    while (iter.hasNext()) {
                        final GameAnalysisSDK sdk = (GameAnalysisSDK)gameSDKs2.get(iter.next());
                        sdk.onCommitEvent(GameAnalysisSDK.AnalysisType.BannerClick,null);
                    }
                }
                break;

            case CallFinish:
            case PlayFail:
            case LoadedFail:
            case Reward:
            case PlayEnd:
                break;
        }
        didGameBannerADEvent(event.ordinal(),msg);
    }
    public static native void didGameBannerADEvent(int event,String msg);

    @Override
    public void handleMessage(Message msg) {

        // The base class sees the message first, then this switch dispatches it by what.
        super.handleMessage(msg);

        // This is the Bundle the InGLThread method attached, and the same object is handed to the
        // hook.
        Bundle data = msg.getData();

        switch (msg.what) {
            case TrackEventRewardAd:
                playRewardAd(data);
                break;
            case TrackEventBanner:
                playBannerAd(data);
                break;
            case TrackEventRemoveBanner:
                removeBanner(data);
                break;
            case TrackEventInterstitial:
                playInterstitial(data);
                break;
            case TrackEventCustom:
                onCustomEvent(data);
                break;
        }
    }


    public void playRewardAdInGLThread() {
        // Message.obtain reuses a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = TrackEventRewardAd;
        Bundle b = new Bundle();
        // The entries are copied when the request is made, so later changes to mOtherInfo do not
        // alter the queued request.
        Set<Map.Entry<String, String>> rs = mOtherInfo.entrySet();
        for(Iterator<Map.Entry<String, String>> it = rs.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            b.putString(entry.getKey(), entry.getValue());
        }
        msg.setData(b);
        // Queued rather than run here; playRewardAd runs only when handleMessage receives what 1.
        this.sendMessage(msg);
    }

    public void playBannerAdInGLThread() {
        Message msg = Message.obtain();
        // Same copy-and-queue steps as the reward request, with what 2 so that handleMessage calls
        // playBannerAd.
        msg.what = TrackEventBanner;
        Bundle b = new Bundle();
        Set<Map.Entry<String, String>> rs = mOtherInfo.entrySet();
        for(Iterator<Map.Entry<String, String>> it = rs.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            b.putString(entry.getKey(), entry.getValue());
        }
        msg.setData(b);
        this.sendMessage(msg);
    }

    public void removeBannerAdInGLThread() {
        Message msg = Message.obtain();
        // What 3 routes to removeBanner, which gets the same mOtherInfo copy that a play request
        // would get.
        msg.what = TrackEventRemoveBanner;
        Bundle b = new Bundle();
        Set<Map.Entry<String, String>> rs = mOtherInfo.entrySet();
        for(Iterator<Map.Entry<String, String>> it = rs.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            b.putString(entry.getKey(), entry.getValue());
        }
        msg.setData(b);
        this.sendMessage(msg);
    }

    public void playInterstitialAdInGLThread() {
        Message msg = Message.obtain();
        // What 4 routes to playInterstitial.
        msg.what = TrackEventInterstitial;
        Bundle b = new Bundle();
        Set<Map.Entry<String, String>> rs = mOtherInfo.entrySet();
        for(Iterator<Map.Entry<String, String>> it = rs.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            b.putString(entry.getKey(), entry.getValue());
        }
        msg.setData(b);
        this.sendMessage(msg);
    }

    public void onCustomEventInGLThread() {
        Message msg = Message.obtain();
        // What 5 routes to onCustomEvent.
        msg.what = TrackEventCustom;
        Bundle b = new Bundle();
        Set<Map.Entry<String, String>> rs = mOtherInfo.entrySet();
        for(Iterator<Map.Entry<String, String>> it = rs.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            b.putString(entry.getKey(), entry.getValue());
        }
        msg.setData(b);
        this.sendMessage(msg);
    }
}
