package com.anythink.core.api;

/**
 * Stand-in for the TopOn ad SDK (not served by any registry): only the members ToponAD calls.
 */
public class ATAdStatusInfo {

    private final boolean mLoading;
    private final boolean mReady;

    public ATAdStatusInfo(boolean loading, boolean ready) {
        mLoading = loading;
        mReady = ready;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isReady() {
        return mReady;
    }
}
