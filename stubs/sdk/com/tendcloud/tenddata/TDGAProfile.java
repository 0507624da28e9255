package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for the TalkingData game analytics SDK (not served by any registry): only the members
 * TalkingDataAnalysis calls, each writing its call to the Android log under the tag "TalkingData".
 */
public class TDGAProfile {

    public enum Gender {
        UNKNOW,
        MALE,
        FEMALE,
    }

    private final String mAccountId;

    private TDGAProfile(String accountId) {
        mAccountId = accountId;
    }

    public static TDGAProfile setProfile(String accountId) {
        Log.i(TalkingDataGA.TAG, "setProfile " + accountId);
        return new TDGAProfile(accountId);
    }

    public void setGender(Gender gender) {
        Log.i(TalkingDataGA.TAG, "setGender " + mAccountId + " " + gender);
    }
}
