/*
 * Connects the game's ad requests from the GameAdSDK base to the AnyThink/TopOn SDK for rewarded
 * video, interstitial and banner ads, and turns SDK listener callbacks back into
 * notifyGame...ADEvent calls. onCreate loads the placement config through PlacementIdUtil,
 * initialises the SDK with appid and appkey, and starts a one-second timer, so those fields are
 * read there. Rewarded and interstitial requests follow one pattern: show a cached ad at once, or
 * start a load with a countdown and remember whether the game is waiting to see it. The load
 * callbacks and the timer both resolve that waiting request, under this object's lock. Banners sit
 * in a full-screen RelativeLayout laid over the activity, sized from the screen width and a
 * per-placement ratio.
 */
package com.sdk.topon;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.pelvotia.lib.GameAdSDK;
import com.pelvotia.lib.LibMain;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ToponAD extends GameAdSDK
        implements ATRewardVideoExListener,ATInterstitialExListener, ATBannerExListener {

    private final static String TAG = "ToponAD";

    /**
     * Gates the SDK's network logging and every Log call in this class; nothing here assigns it,
     * so logging stays off.
     */
    private static boolean IS_DEBUG = false;

    //单次加载超时时间 单位毫秒
    private static long LOADING_TIME = 3000;

    /**
     * Name of the placement config file passed to PlacementIdUtil.init in onCreate, so it has to
     * be set before onCreate runs.
     */
    public String configFileName;

    /**
     * App credentials passed to ATSDK.init in onCreate, together with appkey below.
     */
    public String appid;

    public String appkey;

    //banner
    private String mBannerPlacementName;

    /**
     * Null until the first playBannerAd builds it, and null again after removeBanner with destroy;
     * hiding only makes it invisible.
     */
    ATBannerView mBannerView;

    /**
     * Side the banner was anchored to when built, compared in playBannerAd to decide whether the
     * layout rules must be swapped.
     */
    private ADBannerDir mBannerDir;

    private ViewGroup mBannerContainer;

    //reward
    private boolean mIsPlayRewardADAfterLoad;

    /**
     * True from a load start until the load succeeds, fails or the timer times it out; while true,
     * playRewardAd starts nothing and only records a show request.
     */
    private boolean mIsLoadingRewardAD;

    /**
     * Milliseconds left before the current rewarded load counts as timed out, -1 before any load;
     * the timer subtracts real elapsed time from it.
     */
    private long mLoadingRewardTime = -1;

    /**
     * Placement the current mRewardVideoAd was built for; a request with a different name builds a
     * new ad object.
     */
    private String mRewardPlacementName;

    private ATRewardVideoAd mRewardVideoAd;

    /**
     * Shared by rewarded and interstitial requests: cleared and refilled with the latest
     * ParamCustomData before a load that carries one, then handed to the SDK as local extra.
     */
    Map<String, Object> mCustomDataMap;

    /**
     * Set by onReward and read in onRewardedVideoAdClosed to tell an earned view from a cancelled
     * one; reset when playback starts and after close.
     */
    private boolean mIsGetReward;

    //interstitial
    private String mInterstitialPlacementName;

    /**
     * Interstitial countdown, loading flag and show flag below work like their rewarded
     * counterparts.
     */
    private long mLoadingInterstitialTime = -1;

    private boolean mIsLoadingInterstitialAD;

    private boolean mIsPlayInterstitialADAfterLoad;

    private ATInterstitial mInterstitialVideoAd;

    //timer
    private long mLastTime;

    /**
     * Lets only one of video end or close report PlayEnd for a view; whichever arrives first sends
     * it and sets this flag.
     */
    private boolean mIsInterstitialPlayEnd;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        super.onCreate(savedInstanceState,activity);
        // Placement lookups in the play methods read the config loaded here.
        PlacementIdUtil.init(activity,configFileName);
        ATSDK.setNetworkLogDebug(IS_DEBUG);
        if (IS_DEBUG) {
            Log.i(TAG, "TopOn SDK version: " + ATSDK.getSDKVersionName());
        }
        ATSDK.integrationChecking(activity);
        ATSDK.init(activity, appid, appkey);

        // Clear the reward flags so an early timer tick finds no pending request.
        mIsPlayRewardADAfterLoad = false;
        mIsLoadingRewardAD = false;

        // Seed the reference time so the first tick subtracts only the time since this point, not
        // the time since boot.
        mLastTime = SystemClock.elapsedRealtime();
        Timer timer = new Timer();
        // TimerTask runs on the Timer's own thread, not the UI thread, and reads and writes the
        // same loading fields as the ad callbacks, so all of them hold this object's lock.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onElpaseEvent();
            }
        }, 0, 1000);
    }

    //ticks once per second and ends loads that exceed LOADING_TIME
    private synchronized void onElpaseEvent() {
        // sub is the real time since the previous tick, so the countdown follows the clock even if
        // ticks run late; ticks 1005 ms apart take 3000 to 1995, 990, then -15, and -15 triggers
        // the timeout.
        long now = SystemClock.elapsedRealtime();
        long sub = now - mLastTime;
        //load reward
        if (mLoadingRewardTime > 0) {
            mLoadingRewardTime -= sub;
            if (mLoadingRewardTime < 0 && mIsLoadingRewardAD) {
                if (IS_DEBUG) {
                    Log.i(TAG, "onElpaseEvent reward time out");
                }
                mIsLoadingRewardAD = false;
                // A timed-out load finishes the game's call only when a show was waiting; an
                // init-only preload ends silently. Nothing here cancels the SDK load, so if its
                // success arrives later it only reports LoadedSuccess, since the show flag is
                // already cleared.
                if (mIsPlayRewardADAfterLoad) {
                    mIsPlayRewardADAfterLoad = false;
                    notifyGameRewardADEvent(ADEvent.CallFinish,"ok time out");
                }
            }
        }
        //load interstitial
        if (mLoadingInterstitialTime > 0) {
            mLoadingInterstitialTime -= sub;
            if (mLoadingInterstitialTime < 0 && mIsLoadingInterstitialAD) {
                if (IS_DEBUG) {
                    Log.i(TAG, "onElpaseEvent interstitial time out");
                }
                mIsLoadingInterstitialAD = false;
                if (mIsPlayInterstitialADAfterLoad) {
                    mIsPlayInterstitialADAfterLoad = false;
                    notifyGameInterstitialADEvent(ADEvent.CallFinish, "ok time out");
                }
            }
        }

        // Updated on every tick, whether or not a countdown runs, so the next sub covers a single
        // interval.
        mLastTime = now;
    }

    //reward
    @Override
    protected synchronized void playRewardAd(Bundle bundle) {
        // ParamVideoInit defaults to "true", which only preloads; the game must pass another value
        // to have the ad shown.
        boolean isInit = bundle.getString("ParamVideoInit", "true").equalsIgnoreCase("true");
        // While a load runs no second load starts; a show request is just queued for the load
        // callback or the timeout to answer.
        if (mIsLoadingRewardAD) {
            if (!isInit) {
                mIsPlayRewardADAfterLoad = true;
            }
            return;
        }
        super.playRewardAd(bundle);
        String placementName = bundle.getString("ParamVideoName");
        // The ad object is rebuilt only when the placement name changes; a name missing from the
        // config returns without any event and keeps the previous ad and name.
        if (mRewardPlacementName == null || !mRewardPlacementName.equals(placementName)) {
            RewardPlacementItem item = PlacementIdUtil.getRewardItem(placementName);
            if (item == null) {
                if (IS_DEBUG) {
                    Log.e(TAG, "Reward: can not find: " + placementName);
                }
                return;
            }
            mRewardPlacementName = placementName;
            // Built against the game activity from LibMain and reports back to this object's
            // listener methods.
            mRewardVideoAd = new ATRewardVideoAd(LibMain.getsGameActivity(), item.placementId);
            mRewardVideoAd.setAdListener(this);
        }
        if (mRewardVideoAd.isAdReady()) {//有缓存时直接播放
            // An init call with an ad already cached has nothing to do.
            if(isInit){
                return;
            }
            mRewardVideoAd.show(LibMain.getsGameActivity());
        } else {//没有缓存时加载与播放都设置
            // Custom data is attached only to a new load, not to showing a cached ad.
            String customData = bundle.getString("ParamCustomData");
            if (customData != null) {
                if (mCustomDataMap == null) {
                    mCustomDataMap = new HashMap<>();
                } else {
                    mCustomDataMap.clear();
                }
                mCustomDataMap.put("user_custom_data", customData);
                mRewardVideoAd.setLocalExtra(mCustomDataMap);
            }
            // Start the countdown the timer checks; the show flag is set only for non-init calls,
            // so a preload that fails or times out sends no CallFinish.
            mLoadingRewardTime = LOADING_TIME;
            mIsLoadingRewardAD = true;
            if (!isInit) {
                mIsPlayRewardADAfterLoad = true;
            }
            mRewardVideoAd.load();
        }
    }

    @Override
    public synchronized void onRewardedVideoAdLoaded() {
        // Sent on each load callback, including preloads and the reload started after close; a
        // queued show request is then served from the fresh cache.
        notifyGameRewardADEvent(ADEvent.LoadedSuccess, null);
        mIsLoadingRewardAD = false;
        if (mIsPlayRewardADAfterLoad) {
            mIsPlayRewardADAfterLoad = false;
            mRewardVideoAd.show(LibMain.getsGameActivity());
        }
    }

    @Override
    public synchronized void onRewardedVideoAdFailed(AdError errorCode) {
        if (IS_DEBUG) {
            Log.i(TAG, "onRewardedVideoAdFailed: " + errorCode.getFullErrorInfo());
        }
        // A failed load reports LoadedFail, and CallFinish with the SDK's error text only when a
        // show was waiting.
        notifyGameRewardADEvent(ADEvent.LoadedFail, null);
        mIsLoadingRewardAD = false;
        if (mIsPlayRewardADAfterLoad) {
            mIsPlayRewardADAfterLoad = false;
            notifyGameRewardADEvent(ADEvent.CallFinish, errorCode.getFullErrorInfo());
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        // Reset at each start so a reward from an earlier view cannot mark this one as earned.
        mIsGetReward = false;
        notifyGameRewardADEvent(ADEvent.PlayStart, null);
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        notifyGameRewardADEvent(ADEvent.PlayEnd, null);
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
        if (IS_DEBUG) {
            Log.i(TAG, "onRewardedVideoAdPlayFailed: " + errorCode.getFullErrorInfo());
        }
        // A play failure ends the game's call with the error text and starts no reload.
        notifyGameRewardADEvent(ADEvent.CallFinish, errorCode.getFullErrorInfo());
    }

    @Override
    public synchronized void onRewardedVideoAdClosed(ATAdInfo entity) {
        // A reload starts as soon as the ad closes so the next request can show from cache; it
        // uses the same countdown and loading flag as any load, so requests during it are queued.
        mLoadingRewardTime = LOADING_TIME;
        mIsLoadingRewardAD = true;
        mRewardVideoAd.load();
        // An empty message means the reward was earned; "cancel" means the ad closed before
        // onReward arrived.
        if (mIsGetReward) {
            notifyGameRewardADEvent(ADEvent.CallFinish, null);
        } else {
            notifyGameRewardADEvent(ADEvent.CallFinish, "cancel");
        }
        mIsGetReward = false;
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        notifyGameRewardADEvent(ADEvent.Click, null);
    }

    @Override
    public void onReward(ATAdInfo entity) {
        // Only this callback marks the view as earned for the close handler.
        mIsGetReward = true;
        notifyGameRewardADEvent(ADEvent.Reward, null);
    }

    @Override
    public void onDeeplinkCallback(boolean isSuccess, ATAdInfo entity,boolean isReward) {
        if (IS_DEBUG) {
            Log.i(TAG, "onDeeplinkCallback: ");
        }
    }

    //interstitial
    @Override
    protected synchronized void playInterstitial(Bundle bundle) {
        super.playInterstitial(bundle);
        boolean isInit = bundle.getString("ParamVideoInit", "true").equalsIgnoreCase("true");
        // Same queue-while-loading rule as rewarded ads.
        if (mIsLoadingInterstitialAD) {
            if (!isInit) {
                mIsPlayInterstitialADAfterLoad = true;
            }
            return;
        }
        super.playRewardAd(bundle);
        String placementName = bundle.getString("ParamVideoName");
        // Rebuilt only when the placement changes; an unknown name returns silently.
        if (mInterstitialPlacementName == null || !mInterstitialPlacementName.equals(placementName)) {
            InterstitialPlacementItem item = PlacementIdUtil.getInterstitialItem(placementName);
            if (item == null) {
                if (IS_DEBUG) {
                    Log.e(TAG, "Interstitial : can not find: " + placementName);
                }
                return;
            }
            mInterstitialPlacementName = placementName;
            mInterstitialVideoAd = new ATInterstitial(LibMain.getsGameActivity(), item.placementId);
            mInterstitialVideoAd.setAdListener(this);
        }
        if (mInterstitialVideoAd.isAdReady()) {//有缓存时直接播放
            if(isInit){
                return;
            }
            mInterstitialVideoAd.show(LibMain.getsGameActivity());
        } else {//没有缓存时加载与播放都设置
            String customData = bundle.getString("ParamCustomData");
            if (customData != null) {
                if (mCustomDataMap == null) {
                    mCustomDataMap = new HashMap<>();
                } else {
                    mCustomDataMap.clear();
                }
                mCustomDataMap.put("user_custom_data", customData);
                mInterstitialVideoAd.setLocalExtra(mCustomDataMap);
            }
            // Starts the interstitial countdown polled by onElpaseEvent.
            mLoadingInterstitialTime = LOADING_TIME;
            mIsLoadingInterstitialAD = true;
            if (!isInit) {
                mIsPlayInterstitialADAfterLoad = true;
            }
            mInterstitialVideoAd.load();
        }
    }

    @Override
    public synchronized void onInterstitialAdLoaded() {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdLoaded: ");
        }
        // Reports success, then serves a queued show from the fresh cache.
        notifyGameInterstitialADEvent(ADEvent.LoadedSuccess, null);
        mIsLoadingInterstitialAD = false;
        if (mIsPlayInterstitialADAfterLoad) {
            mIsPlayInterstitialADAfterLoad = false;
            mInterstitialVideoAd.show(LibMain.getsGameActivity());
        }
    }

    @Override
    public synchronized void onInterstitialAdLoadFail(AdError errorCode) {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdLoadFail: " + errorCode.getFullErrorInfo());
        }
        // LoadedFail always, CallFinish with error text only when the game was waiting to see the
        // ad.
        notifyGameInterstitialADEvent(ADEvent.LoadedFail, null);
        mIsLoadingInterstitialAD = false;
        if (mIsPlayInterstitialADAfterLoad) {
            mIsPlayInterstitialADAfterLoad = false;
            notifyGameInterstitialADEvent(ADEvent.CallFinish, errorCode.getFullErrorInfo());
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdClicked: ");
        }
        notifyGameInterstitialADEvent(ADEvent.Click, null);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdShow: ");
        }
    }

    @Override
    public synchronized void onInterstitialAdClose(ATAdInfo entity) {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdClose: ");
        }
        // If onInterstitialAdVideoEnd did not already send PlayEnd, it is sent here, so the game
        // gets PlayEnd before CallFinish.
        if (!mIsInterstitialPlayEnd) {
            mIsInterstitialPlayEnd = true;
            notifyGameInterstitialADEvent(ADEvent.PlayEnd, null);
        }
        // Reload for the next show, as with rewarded ads; CallFinish carries no message, so
        // closing an interstitial is reported as a plain finish.
        mLoadingInterstitialTime = LOADING_TIME;
        mIsLoadingInterstitialAD = true;
        mInterstitialVideoAd.load();
        notifyGameInterstitialADEvent(ADEvent.CallFinish, null);
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo entity) {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdVideoStart: ");
        }
        // Clearing the flag lets exactly one of video end or close report PlayEnd for this view.
        mIsInterstitialPlayEnd = false;
        notifyGameInterstitialADEvent(ADEvent.PlayStart, null);
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo entity) {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdVideoEnd: ");
        }
        if (!mIsInterstitialPlayEnd) {
            mIsInterstitialPlayEnd = true;
            notifyGameInterstitialADEvent(ADEvent.PlayEnd, null);
        }
    }

    @Override
    public void onInterstitialAdVideoError(AdError errorCode) {
        if (IS_DEBUG) {
            Log.i(TAG, "onInterstitialAdVideoError: ");
        }
        // A video error ends the call with the error text and starts no reload.
        notifyGameInterstitialADEvent(ADEvent.CallFinish, errorCode.getFullErrorInfo());
    }

    //banner
    @Override
    protected void playBannerAd(Bundle bundle) {
        super.playBannerAd(bundle);
        // ParamBannerDir must name an ADBannerDir constant; valueOf throws for any other text, and
        // a missing value means Bottom.
        String placementName = bundle.getString("ParamVideoName");
        ADBannerDir newBannerDir = ADBannerDir.valueOf(bundle.getString("ParamBannerDir", "Bottom"));
        //ad is null
        if (mBannerView == null) {
            // An unknown placement returns before any view is made or loaded.
            BannerPlacementItem item = PlacementIdUtil.getBannerItem(placementName);
            if (item == null) {
                if (IS_DEBUG) {
                    Log.e(TAG, "Banner: can not find: " + placementName + " when init");
                }
                return;
            }
            //initBanner start
            mBannerPlacementName = placementName;
            Activity activity = LibMain.getsGameActivity();

            // The full-screen container is created once and laid over the activity content. It
            // outlives a destroyed banner, so a new banner is added to the same container.
            if (mBannerContainer == null) {
                mBannerContainer = new RelativeLayout(activity);
                activity.addContentView(mBannerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            mBannerView = new ATBannerView(activity);

            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // Height follows the placement ratio at full screen width; a 1080-pixel screen with
            // ratio 6.4 gives 1080 / 6.4 = 168.75, cast to a 168-pixel banner.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width / item.getRatio()));
            mBannerDir = newBannerDir;

            // Only Top and Bottom add a rule; any other direction leaves the view at
            // RelativeLayout's default top-left position.
            switch (newBannerDir) {
                case Top:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case Bottom:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
            }
            mBannerContainer.addView(mBannerView, layoutParams);

            // Placement and listener are set after the view is added; the load below is shared
            // with the reuse path.
            mBannerView.setPlacementId(item.placementId);
            mBannerView.setBannerAdListener(this);
            //initBanner end
        } else {
            // A banner hidden by removeBanner is shown again on the next request.
            if (View.INVISIBLE == mBannerView.getVisibility()) {
                mBannerView.setVisibility(View.VISIBLE);
            }
            // On a placement change the same view is reused with the new id and a height computed
            // from the new ratio.
            if (!mBannerPlacementName.equals(placementName)) {
                //reset placement
                mBannerPlacementName = placementName;
                BannerPlacementItem newItem = PlacementIdUtil.getBannerItem(mBannerPlacementName);
                if (newItem == null) {
                    if (IS_DEBUG) {
                        Log.e(TAG, "Banner:  can not find: " + placementName + " when change");
                    }
                    return;
                }
                mBannerView.setPlacementId(newItem.placementId);

                //changeLayout
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
                layoutParams.width = getGameActivity().getResources().getDisplayMetrics().widthPixels;
                layoutParams.height = (int) (layoutParams.width / newItem.getRatio());
            }
            //change position
            if (newBannerDir != mBannerDir) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
                switch (newBannerDir) {
                    case Top:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case Bottom:
                        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                }
            }
        }
        //load status
        ATAdStatusInfo adStatusInfo = mBannerView.checkAdStatus();
        if (adStatusInfo.isLoading() && adStatusInfo.isReady()) {
            return;
        }
        //如果是admob需要重新设置localextra
        try {
            Class<?> admobClass = Class.forName("com.anythink.network.admob.AdmobATConst");
            if (admobClass != null) {
                Map<String, Object> admobInit = new HashMap<>();
                // Each key and value is read from the adapter's own static fields, so the map uses
                // whatever strings and objects that class defines.
                admobInit.put(
                        (String) admobClass.getDeclaredField("ADAPTIVE_TYPE").get(null),
                        admobClass.getDeclaredField("ADAPTIVE_ANCHORED").get(null)
                );
                admobInit.put(
                        (String) admobClass.getDeclaredField("ADAPTIVE_ORIENTATION").get(null),
                        admobClass.getDeclaredField("ORIENTATION_CURRENT").get(null)
                );
                admobInit.put(
                        (String) admobClass.getDeclaredField("ADAPTIVE_WIDTH").get(null),
                        getGameActivity().getResources().getDisplayMetrics().widthPixels
                );
                mBannerView.setLocalExtra(admobInit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each request that gets this far starts a new load, including one that only un-hides a
        // banner.
        mBannerView.loadAd();
    }

    @Override
    protected void removeBanner (Bundle bundle) {
        super.removeBanner(bundle);
        // Defaults to hiding: only "true", in any case, destroys the view, so the next
        // playBannerAd rebuilds it inside the kept container.
        boolean destroy = bundle.getString("ParamBannerDestroy", "false").equalsIgnoreCase("true");
        if (mBannerView != null) {
            if (destroy) {
                mBannerView.destroy();
                mBannerView = null;
            } else {
                mBannerView.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onBannerLoaded() {
        if (IS_DEBUG) {
            Log.i(TAG, "onBannerLoaded: ");
        }
        // Banner callbacks only forward events to the game; none retries or changes state.
        notifyGameBannerADEvent(ADEvent.LoadedSuccess, null);
    }

    @Override
    public void onBannerFailed(AdError adError) {
        if (IS_DEBUG) {
            Log.i(TAG, "onBannerFailed: " + adError.getFullErrorInfo());
        }
        notifyGameBannerADEvent(ADEvent.LoadedFail, null);
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        if (IS_DEBUG) {
            Log.i(TAG, "onBannerClicked: ");
        }
        notifyGameBannerADEvent(ADEvent.Click, null);
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        if (IS_DEBUG) {
            Log.i(TAG, "onBannerShow: ");
        }
        // A banner impression is reported to the game as PlayStart.
        notifyGameBannerADEvent(ADEvent.PlayStart, null);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        if (IS_DEBUG) {
            Log.i(TAG, "onBannerClose: ");
        }
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        // Auto-refresh results are only logged and not forwarded to the game.
        if (IS_DEBUG) {
            Log.i(TAG, "onBannerAutoRefreshed: ");
        }
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        if (IS_DEBUG) {
            Log.i(TAG, "onBannerAutoRefreshFail: ");
        }
    }

    /**
     * This listener overload is left empty; the other onDeeplinkCallback only logs.
     */
    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
    }
}
