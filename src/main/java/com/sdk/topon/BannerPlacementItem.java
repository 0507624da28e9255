/*
 * Holds one banner placement's name, id and width and height.
 */
package com.sdk.topon;

class BannerPlacementItem {
    public String name;
    public String placementId;

    // 广告位宽高比
    public int width;
    public int height;

    public float getRatio() {
        // Multiplying by 1.0f avoids integer division, so 320 by 50 gives 6.4, not 6.
        return (width * 1.0f)/height;
    }
}
