/*
 * Holds one splash placement's name and placement id, read from JSON.
 */
package com.sdk.topon;

class SplashPlacementItem {
    public String name;
    public String placementId;
}
