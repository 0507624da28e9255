package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

import java.util.Map;

/**
 * Stand-in for the TopOn ad SDK (not served by any registry): only the members ToponAD calls.
 * A plain view: loadAd() posts loaded, then show, to the main looper. destroy() drops what is
 * still pending and takes the view out of its parent.
 * Every placement is served alike, and local extras change nothing.
 */
public class ATBannerView extends View {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ATBannerExListener mListener;
    private boolean mLoading;
    private boolean mReady;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        mListener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(mLoading, mReady);
    }

    public void loadAd() {
        mLoading = true;
        mHandler.post(() -> {
            mLoading = false;
            mReady = true;
            mListener.onBannerLoaded();
            mListener.onBannerShow(new ATAdInfo());
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoading = false;
        mReady = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
