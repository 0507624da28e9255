package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData game analytics SDK (not served by any registry): only the members
 * TalkingDataAnalysis calls, each writing its call to the Android log under the tag "TalkingData".
 */
public class TalkingDataGA {

    static final String TAG = "TalkingData";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channel);
    }

    public static void onEvent(String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
