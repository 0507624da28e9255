package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

/**
 * Stand-in for the TopOn ad SDK (not served by any registry): only the members ToponAD calls.
 * load() posts the loaded callback to the main looper, which makes the ad ready. show() of a ready
 * ad uses it up and posts show, video start, video end and close, in that order.
 * Every placement is served alike, and local extras change nothing.
 */
public class ATInterstitial {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATInterstitialExListener mListener;
    private boolean mReady;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialExListener listener) {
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
            mListener.onInterstitialAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        final ATAdInfo info = new ATAdInfo();
        mHandler.post(() -> {
            mListener.onInterstitialAdShow(info);
            mListener.onInterstitialAdVideoStart(info);
            mListener.onInterstitialAdVideoEnd(info);
            mListener.onInterstitialAdClose(info);
        });
    }
}
