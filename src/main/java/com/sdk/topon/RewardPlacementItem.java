/*
 * Holds one rewarded placement's name and placement id, read from JSON.
 */
package com.sdk.topon;

class RewardPlacementItem {
    public String name;
    public String placementId;
}
