package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn ad SDK (not served by any registry): only the members ToponAD calls.
 * What a banner reports to its listener.
 */
public interface ATBannerExListener {
    void onBannerLoaded();
    void onBannerFailed(AdError error);
    void onBannerClicked(ATAdInfo info);
    void onBannerShow(ATAdInfo info);
    void onBannerClose(ATAdInfo info);
    void onBannerAutoRefreshed(ATAdInfo info);
    void onBannerAutoRefreshFail(AdError error);
    void onDeeplinkCallback(ATAdInfo info, boolean isSuccess);
}
