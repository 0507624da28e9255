package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

/**
 * Stand-in for the TopOn ad SDK (not served by any registry): only the members ToponAD calls.
 * load() posts the loaded callback to the main looper, which makes the ad ready. show() of a ready
 * ad uses it up and posts play start, play end, reward and close, in that order.
 * Every placement is served alike, and local extras change nothing.
 */
public class ATRewardVideoAd {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoExListener mListener;
    private boolean mReady;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void load() {
        mHandler.post(() -> {
            mReady = true;
            mListener.onRewardedVideoAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        final ATAdInfo info = new ATAdInfo();
        mHandler.post(() -> {
            mListener.onRewardedVideoAdPlayStart(info);
            mListener.onRewardedVideoAdPlayEnd(info);
            mListener.onReward(info);
            mListener.onRewardedVideoAdClosed(info);
        });
    }
}
