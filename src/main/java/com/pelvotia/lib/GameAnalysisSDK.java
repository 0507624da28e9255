/*
 * Base class for analytics back ends. Calls queue a Message with a what code and a Bundle, and
 * handleMessage later turns code 4 into an onCommitEvent call that a subclass overrides. commit
 * sends an AnalysisType by its ordinal, and commitInMainThread maps that number back to the enum.
 * The three track methods pack an event id, a label and a parameter map under fixed keys.
 * GameAdSDK calls onCommitEvent directly, skipping the queue and passing null data.
 */
package com.pelvotia.lib;

import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GameAnalysisSDK extends ISDK {

    private static final int TrackEventMsg = 1;
    private static final int TrackEvenLabelMsg = 2;
    private static final int TrackEventLabelParametersMsg = 3;
    private static final int TrackEventCommit = 4;

    public static final String SexUnknown   = "0";
    public static final String SexMale      = "1";
    public static final String SexFemale    = "2";

    public static final String ParamSex      = "ParamSex";
    public static final String ParamCustom   = "ParamType";
    public static final String ParamGUID     = "ParamGUID";
    public static final String ParamOpenID   = "ParamOpenID";
    public static final String ParamIsMultiple = "ParamIsMultiple";
    public static final String ParamLevelTime = "ParamLevelTime";
    public static final String ParamLevel    = "ParamLevel";
    public static final String ParamRes       = "ParamRes";
    public static final String ParamGold      = "ParamGold";
    public static final String ParamPhoneNum  = "ParamPhoneNum";
    public static final String ParamCity = "ParamCity";
    public static final String ParamScore = "ParamScore";


    public GameAnalysisSDK() {

    }

    /**
     * commit passes these as ordinals, so their order fixes the numbers: OpenLoading is 0,
     * LevelStart is 3 and Custom is 22.
     */
    public enum AnalysisType {
        OpenLoading,
        OpenMain,
        LoginSuccess,
        LevelStart,
        LevelEnd,
        LevelTip,
        EndlessLevelStart,
        EndlessLevelEnd,
        LevelSkip,
        LevelGetReward,
        RewardADLoaded,
        RewardADPlayStart,
        RewardADClick,
        RewardADPlayEnd,
        InterstitialLoaded,
        InterstitialPlayStart,
        InterstitialClick,
        InterstitialPlayEnd,
        BannerLoaded,
        BannerPlayStart,
        BannerClick,
        Exit,
        Custom,
    }

    protected void onCommitEvent(final AnalysisType type, final Bundle data) {}


    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {
            case TrackEventMsg:
                break;
            case TrackEvenLabelMsg:
                break;
            case TrackEventLabelParametersMsg:

                break;
            case TrackEventCommit:
                commitInMainThread(msg.getData());
                break;
        }
    }

    protected void trackEventInGLThread(String eventId) {
        Message msg = Message.obtain();
        msg.what = TrackEventMsg;

        Bundle data = new Bundle();
        data.putString("event", eventId);
        msg.setData(data);

        sendMessage(msg);
    }

    protected void trackEventLabelInGLThread(String eventId, String l) {
        Message msg = Message.obtain();
        msg.what = TrackEvenLabelMsg;

        Bundle data = new Bundle();
        data.putString("event", eventId);
        data.putString("label", l);
        msg.setData(data);

        sendMessage(msg);
    }

    protected void trackEventLabelParameterInGLThread(String eventId, String l, HashMap<String, String> p) {
        Message msg = Message.obtain();
        msg.what = TrackEventLabelParametersMsg;

        Bundle data = new Bundle();
        data.putString("event", eventId);
        data.putString("label", l);
        // The map is stored as a Serializable under the key "parameter".
        data.putSerializable("parameter", p);
        msg.setData(data);

        sendMessage(msg);
    }

    /**
     * type must be an AnalysisType ordinal from 0 to 22; for example, commit(4) reaches
     * onCommitEvent as LevelEnd.
     */
    public void commit(int type) {
        Message msg = Message.obtain();
        msg.what = TrackEventCommit;
        Bundle b = new Bundle();
        b.putInt("AnalysisType",type);
        // The entries are added after the type, so an mOtherInfo key spelled AnalysisType would
        // replace the int that was put above.
        Set<Map.Entry<String, String>> rs = mOtherInfo.entrySet();
        for(Iterator<Map.Entry<String, String>> it = rs.iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            b.putString(entry.getKey(), entry.getValue());
        }
        msg.setData(b);
        this.sendMessage(msg);
    }

    protected void commitInMainThread(Bundle data) {
        int type = data.getInt("AnalysisType");
        // values()[type] throws ArrayIndexOutOfBoundsException for any number outside 0 to 22. The
        // whole Bundle, extra info included, goes on to the subclass.
        AnalysisType atype = AnalysisType.values()[type];
        onCommitEvent(atype,data);
    }

    public boolean isNullOrEmpty(String str)
    {
        // Returns true for null or a zero-length string; a string of only whitespace returns
        // false.
        if (null == str) return true;
        return str.equals("");
    }

    public void doLogout()
    {

    }
}
