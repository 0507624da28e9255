/*
 * Forwards the game's analysis events to TalkingData game analytics. onCreate initializes the SDK
 * from appKey and appChannel, and onCommitEvent then maps each event type to a plain event, a
 * player profile or a mission call.
 */
package com.sdk.talking_data;

import android.app.Activity;
import android.os.Bundle;

import com.pelvotia.lib.GameAnalysisSDK;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

public class TalkingDataAnalysis extends GameAnalysisSDK
{

    /**
     * Read by onCreate, so set it and appChannel before onCreate runs.
     */
    public String appKey;
    public String appChannel;

    TDGAProfile mProfile = null;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity context)
    {
        TalkingDataGA.init(context, appKey, appChannel);
    }

    @Override
    protected void onCommitEvent(GameAnalysisSDK.AnalysisType type, Bundle arg)
    {
        // Types not listed below fall to default and send nothing.
        switch (type)
        {
            case OpenLoading:
            case OpenMain:
                // The enum constant's name is the event id, so OpenMain is sent as "OpenMain".
                TalkingDataGA.onEvent(type.toString());
                break;
            case LoginSuccess:
            {
                // Kept in mProfile; the gender is set from the "ParamSex" value, and anything but
                // SexMale or SexFemale becomes UNKNOW.
                mProfile = TDGAProfile.setProfile(getOtherInfo("ParamOpenID"));
                String sex = getOtherInfo("ParamSex");
                if (sex.equals(SexMale)) {
                    mProfile.setGender(TDGAProfile.Gender.MALE);
                } else if (sex.equals(SexFemale)) {
                    mProfile.setGender(TDGAProfile.Gender.FEMALE);
                } else {
                    mProfile.setGender(TDGAProfile.Gender.UNKNOW);
                }
                break;
            }
            case LevelSkip:
            // A skipped level is reported as completed, just like a finished one, under its
            // "ParamLevel" name.
            case LevelEnd:
            {
                TDGAMission.onCompleted(getOtherInfo("ParamLevel"));
                break;
            }
            case LevelStart:
            {
                // Opens the mission that LevelEnd or LevelSkip later completes with the same level
                // name.
                TDGAMission.onBegin(getOtherInfo("ParamLevel"));
                break;
            }
            default:
                break;
        }
    }
}
