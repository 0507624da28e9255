/*
 * Default voice-chat interface that a subclass overrides. The setters store app and user
 * identifiers in protected fields for that subclass, and every room, microphone, speaker,
 * recording and speech call here reports failure. Results of asynchronous work go back to native
 * code through the static native callbacks.
 */
package com.pelvotia.lib;

public class GameVoice extends ISDK {

    public static int GvmRealTime = 0;
    public static int GvmHIGHQUALITY = 4;

    public static int GvmMessages = 1;
    public static int GvmTranslation = 2;
    /**
     * The role values reuse 1 and 2 from the mode constants above, so only the parameter they are
     * passed in tells them apart. For example, joinNationalRoom(name, GvmRealTime, GvmAudience)
     * passes mode 0 and role 2.
     */
    public static int GvmAnchor = 1;
    public static int GvmAudience = 2;

    protected String mAppKey;
    protected String mOpenID;
    protected String mAppId;

    public GameVoice() {

    }

    public void setAppKey(String appKey)
    {
        this.mAppKey = appKey;
    }

    public void setOpenId(String openId) {
        mOpenID = openId;
    }

    public void setMode(int mode) {

    }

    public void setAppId(String appid)
    {
        this.mAppId = appid;
    }

    public boolean isVoiceSuccess(int code)
    {
        // These base versions treat no code as success, so callers see failure until a subclass
        // overrides them.
        return false;
    }

    public boolean isCompleteSuccess(int code)
    {
        return false;
    }

    /**
     * In this base class every int-returning action returns -1, testMic included; only getMicLevel
     * and getSpeakerLevel return 0.
     */
    public int joinNationalRoom(String roomName, int mode, int role) { return -1; }
    public int joinFMRoom(final String roomName, int role) { return -1; }
    public int joinTeamRoom(final String roomName, int role){ return -1; }
    public int quitRoom(String openId, int cb) { return -1; }

    public int applyMessageKey(int count){ return -1; }

    public int openMic() { return -1; }
    public int closeMic() { return -1;}
    public int setMaxMessageLength(int maxLen) { return -1; }
    public int getMicLevel(boolean force) { return 0; }

    public int openSpeaker(){ return -1; }
    public int closeSpeaker() { return -1; }
    public int setSpeakerVolume(int volume) { return -1; }
    public int getSpeakerLevel() { return 0; }

    public int startRecording(String path){ return -1; }
    public int stopRecording() { return -1; }
    public int uploadRecordedFile (String strFileID, int timeout) { return  -1;}
    public int downloadRecordedFile (String strFileID, String strSavePath, int timeout) { return -1;}
    public int playRecordedFile (String filepath) { return  -1;}
    public int stopPlayFile() { return -1;}
    public int speechToText(String fileID, int language, int timeout){return -1;}

    // 申请到语音消息Key回调
    public static native void onApplyMessageKey(int ec);
    // 有用户说话的回调
    public static native void onMemberVoice(int[] members, int count);
    // 进入房间事件的回调
    public static native void onJoinRoom(int ec, String openID, int role);
    // 退出房间的事件的回调
    public static native void onQuitRoom(int ec, String openID);
    // 上传录音文件回调
    public static native void onUploadFile(int ec, String filePath, final String response);
    // 下载录音文件回调
    public static native void onDownloadFile(int ec, String filePath, final String response);
    // 语音转文字回调
    public static native void onSpeechToText(int ec, String fileID, final String response);
    // 录音播放完成的回调
    public static native void onPlayRecordedFile(int ec, String fileID);
    // 流式语音转文字回调
    public static native void onStreamSpeechToText(int ec, int recognizedResult, final String response);
    // 语音状态更新的回调
    public static native void onStatusUpdate(int status, String filePath, int result);

    public int testMic(){return -1;};
}
