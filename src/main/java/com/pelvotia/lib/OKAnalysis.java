/*
 * Sends game analytics events to the OKDataGA singleton. The GameAnalysisSDK base calls onCreate,
 * which initializes OKDataGA with the activity and appkey. It also calls onCommitEvent, which maps
 * each AnalysisType to an OKDataGAType. For each event, the handler reads values through
 * getOtherInfo using fixed Param keys, adds them as named fields, and then commits under the
 * mapped type.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.os.Bundle;

import com.pelvotia.lib.analysis.OKDataGA;
import com.pelvotia.lib.analysis.OKDataGAType;

public class OKAnalysis extends GameAnalysisSDK {

    /**
     * Passed to OKDataGA.init in onCreate, so it must be assigned before onCreate runs; nothing in
     * this class assigns it.
     */
    public String appkey;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity gameActivity) {
        // The base onCreate runs first, then OKDataGA is initialized with the same activity.
        super.onCreate(savedInstanceState, gameActivity);

        OKDataGA analysis = OKDataGA.getInstance();
        analysis.init(gameActivity, appkey);
    }

    @Override
    protected void onCommitEvent(AnalysisType type, Bundle other_info) {
        // The base class handling runs before the event is mapped and sent here.
        super.onCommitEvent(type, other_info);
        OKDataGA analysis = OKDataGA.getInstance();

        // An AnalysisType without a case here gets no addData or commit, so no event is sent for
        // it.
        switch (type)
        {
            // This is the only event committed with no fields, not even openid.
            case OpenLoading: {
                analysis.commit(OKDataGAType.OpenLoading);
            }break;
            case OpenMain:{
                // Every other case adds openid from ParamOpenID first, then its own fields, and
                // commits last, so all fields are added before the event is committed.
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.OpenMain);
            }break;
            case LoginSuccess:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                // Login success also carries level and gold, read from ParamLevel and ParamGold.
                analysis.addData("level", getOtherInfo("ParamLevel"));
                analysis.addData("gold", getOtherInfo("ParamGold"));
                analysis.commit(OKDataGAType.LoginSuccess);
            }break;
            case LevelStart:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.addData("level", getOtherInfo("ParamLevel"));
                analysis.commit(OKDataGAType.LevelStart);
            }break;
            case LevelEnd:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.addData("level", getOtherInfo("ParamLevel"));
                // res comes from ParamRes and exists only on LevelEnd.
                analysis.addData("res", getOtherInfo("ParamRes"));
                // The field levelDuration is read from the ParamLevelTime key; LevelTip and
                // LevelSkip use the same pairing.
                analysis.addData("levelDuration", getOtherInfo("ParamLevelTime"));
                analysis.commit(OKDataGAType.LevelEnd);
            }break;
            case LevelTip:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.addData("level", getOtherInfo("ParamLevel"));
                analysis.addData("levelDuration", getOtherInfo("ParamLevelTime"));
                analysis.commit(OKDataGAType.LevelTip);
            }break;
            case LevelSkip:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.addData("level", getOtherInfo("ParamLevel"));
                analysis.addData("levelDuration", getOtherInfo("ParamLevelTime"));
                analysis.commit(OKDataGAType.LevelSkip);
            }break;
            case LevelGetReward:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.addData("level", getOtherInfo("ParamLevel"));
                // Only LevelGetReward sends isMultiple, read from ParamIsMultiple.
                analysis.addData("isMultiple", getOtherInfo("ParamIsMultiple"));
                analysis.commit(OKDataGAType.LevelGetReward);
            }break;
            case RewardADLoaded:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.RewardADLoaded);
            }break;
            case RewardADPlayStart:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.RewardADPlayStart);
            }break;
            case RewardADClick:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.RewardADClick);
            }break;
            case RewardADPlayEnd:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.RewardADPlayEnd);
            }break;
            // Interstitial and banner cases commit OKDataGAType names that contain AD; for
            // example, InterstitialLoaded commits InterstitialADLoaded.
            case InterstitialLoaded:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.InterstitialADLoaded);
            }break;
            case InterstitialPlayStart:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.InterstitialADPlayStart);
            }break;
            case InterstitialClick:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.InterstitialADClick);
            }break;
            case InterstitialPlayEnd:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.InterstitialADPlayEnd);
            }break;
            case BannerLoaded:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.BannerADLoaded);
            }break;
            case BannerClick:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.BannerADClick);
            }break;
            case BannerPlayStart:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.BannerADPlayStart);
            }break;
            // Like the ad events, Exit sends only openid.
            case Exit:{
                analysis.addData("openid", getOtherInfo("ParamOpenID"));
                analysis.commit(OKDataGAType.Exit);
            }break;
        }
    }

}
