/*
 * Holds one interstitial placement's name and placement id, read from JSON.
 */
package com.sdk.topon;

class InterstitialPlacementItem {
    public String name;
    public String placementId;
}
