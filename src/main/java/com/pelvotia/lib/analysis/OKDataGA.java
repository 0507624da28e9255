/*
 * Records app events and foreground time and posts each event as a JSON report over HTTP. init
 * must be called first. It loads unreported time saved under the app key, sends an Init report,
 * starts a 5 s tick and registers lifecycle callbacks. Resume starts the foreground clock, the
 * tick and pause add elapsed time, and pause stops the clock. commit merges device and app fields
 * into the pending data, moves whole seconds of counted time into the report, saves the remainder
 * and sends. Pending data, the clock and the time total are shared fields.
 */
package com.pelvotia.lib.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.pelvotia.lib.core.DeviceInfo;
import com.pelvotia.lib.core.OKSDK;
import com.pelvotia.lib.core.http.HttpDataTask;
import com.pelvotia.lib.core.http.HttpError;
import com.pelvotia.lib.core.http.HttpRequest;
import com.pelvotia.lib.core.http.HttpResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OKDataGA {
    private static final String TAG = "OKDataGA";
    private static final String URL = "https://analytics.example";
    private static final String REPROT = "https://analytics.example/api/report/log";
    private static final String VERSION = "1";
    private static final String ONLINETIME = "online_time";

    // 在线时长超过30s才上报，否则只写入本地
    private static long REPORTOLTPER = 30 * 1000L;

    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static OKDataGA s_Instance = null;
    public static OKDataGA getInstance() {
        if (s_Instance == null) {
            s_Instance = new OKDataGA();
        }
        return s_Instance;
    }

    private Context mContext;
    private String mAppkey;
    private String mAppVersion;
    private String mAppBuild;
    private JSONObject mDataJson;
    private JSONObject mPostJson;

    /**
     * Milliseconds of foreground time not yet reported, mirrored in SharedPreferences under
     * ONLINETIME.
     */
    private long mOnlineTime;
    /**
     * elapsedRealtime of the last counting point while an activity is resumed, or -1 when nothing
     * is in the foreground.
     */
    private long mOLTStartTime;
    public void init(Context context, String appkey) {
        mContext = context;
        mAppkey = appkey;
        // Starting at -1 makes ticks add nothing until the first resume.
        mOLTStartTime = -1;
        // Dots are stripped, so "1.2.3" becomes "123".
        mAppVersion = DeviceInfo.getInstance().getAppVersion().replace(".", "");
        mAppBuild = DeviceInfo.getInstance().getAppBuild();
        SharedPreferences sp = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE);
        // Restores the remainder left by an earlier run, or 0 on the first run.
        mOnlineTime = sp.getLong(ONLINETIME, 0);

        commit(OKDataGAType.Init);
        // Every 5 s, time since the last tick is added, so at most about 5 s is lost if the
        // process dies. The tick runs on the main thread, with the events and lifecycle callbacks
        // that read and write the same fields.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        calcuOnlineTime();
                    }
                });
            }
        }, 0, 5000);
        ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (OKSDK.IsDebug()) {Log.d(TAG, "onActivityCreated: " + activity);}
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (OKSDK.IsDebug()) {Log.d(TAG, "onActivityStarted: " + activity);}
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // elapsedRealtime is monotonic, so wall-clock changes do not distort the count.
                mOLTStartTime = SystemClock.elapsedRealtime();
                if (OKSDK.IsDebug()) {Log.d(TAG, "onActivityResumed: " + activity);}
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The slice since the last tick is added before the clock is cleared, so
                // background time is never counted.
                calcuOnlineTime();
                mOLTStartTime = -1;
                // After the call above, any total over 30 s has already been reported, so this
                // sends a remainder between 10 s and 30 s at pause.
                if (mOnlineTime > 10 * 1000L) {
                    // 作为退出的同时上报在线时长
                    commit(OKDataGAType.OnlineTime);
                }
                if (OKSDK.IsDebug()) {Log.d(TAG, "onActivityPaused: " + activity);}
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (OKSDK.IsDebug()) { Log.d(TAG, "onActivityStopped: " + activity); }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                if (OKSDK.IsDebug()) {Log.d(TAG, "onActivitySaveInstanceState: " + activity);}
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (OKSDK.IsDebug()) {Log.d(TAG, "onActivityDestroyed: " + activity);}
                // Only the exact object passed to init triggers Exit, so Exit is sent only when
                // init received that activity.
                if (activity == mContext) {
                    commit(OKDataGAType.Exit);
                }
            }
        });
    }

    /**
     * Adds the time since the last counting point and then advances that point, so each interval
     * is counted once: resumed at 1000 and ticked at 6000 adds 5000, and the next tick counts from
     * 6000.
     */
    public void calcuOnlineTime() {
        if (mOLTStartTime > 0) {
            long curTime = SystemClock.elapsedRealtime();
            addOnlineTime(curTime - mOLTStartTime);
            mOLTStartTime = curTime;
        }
    }

    /**
     * Totals above 30 000 ms are reported, and commit keeps only the sub-second part. Smaller
     * totals are saved so they survive a restart: 28 000 + 5 000 = 33 000 reports 33 s and keeps
     * 0.
     */
    public void addOnlineTime(long value) {
        Log.d(TAG, "addOnlineTime: " + value);
        mOnlineTime += value;
        if (mOnlineTime > REPORTOLTPER) {
            commit(OKDataGAType.OnlineTime);
        } else {
            SharedPreferences.Editor sp = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE).edit();
            sp.putLong(ONLINETIME, mOnlineTime);
            // commit() writes synchronously on the calling thread, which is the main thread for
            // ticks and callbacks.
            sp.commit();
        }
    }

    /**
     * Creates the pending object on first use; a repeated key overwrites the earlier value. A null
     * key raises JSONException, which is logged, and the value is dropped.
     */
    public void addData(String key, String value) {
        try {
            if (mDataJson == null) {
                mDataJson = new JSONObject();
            }
            mDataJson.put(key, value);
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
            return;
        }
    }

    public void commit(OKDataGAType type) {
        DeviceInfo deviceinfo = DeviceInfo.getInstance();
        // These standard fields overwrite any caller value added under the same key.
        addData(OKDataGAParam.TYPE, String.valueOf(type.getValue()));
        addData(OKDataGAParam.GAMEKEY, mAppkey);
        addData(OKDataGAParam.APPVERSION, mAppVersion);
        addData(OKDataGAParam.APPBUILD, mAppBuild);
        addData(OKDataGAParam.DEVICEMODEL, deviceinfo.getDeviceModel());
        addData(OKDataGAParam.DEVICEBRAND, deviceinfo.getDeviceBrand());
        addData(OKDataGAParam.DEVICESYSTEM, deviceinfo.getDeviceSystem());
        addData(OKDataGAParam.MAC, deviceinfo.getMacAddress());
        addData(OKDataGAParam.TIMESTAP, String.valueOf(System.currentTimeMillis() / 1000L));
        addData(OKDataGAParam.DEVICEID, deviceinfo.getUniqueIdentifier());
        // Only whole seconds are reported. For 33 500 ms, 33 is sent, and 500 ms is kept and
        // saved.
        int onlinetime = (int)(mOnlineTime / 1000);
        addData(OKDataGAParam.ONLINETIME, String.valueOf(onlinetime));
        if (onlinetime > 0) {
            mOnlineTime -= 1000 * onlinetime;
            SharedPreferences.Editor sp = mContext.getSharedPreferences(mAppkey, Context.MODE_PRIVATE).edit();
            sp.putLong(ONLINETIME, mOnlineTime);
            sp.commit();
        }
        // Wifi sends "1" and mobile types send "2". Any other type leaves the field out.
        switch (DeviceInfo.getInstance().getNetType()) {
            case NetWifi:
                addData(OKDataGAParam.NET, "1");
                break;
            case Net2G:
            case Net3G:
            case Net4G:
            case NetMobile:
                addData(OKDataGAParam.NET, "2");
                break;
            default:
                break;
        }
        try {
            // The envelope is created once and reused; each commit replaces its "message" with the
            // pending data serialized as a string.
            if (mPostJson == null) {
                mPostJson = new JSONObject();
                mPostJson.put("version", VERSION);
            }
            mPostJson.put("message", mDataJson.toString());
        } catch (JSONException e) {
            Log.d(TAG, "Commit: " + e.toString());
        }
        // 发送请求
        HttpRequest request = new HttpRequest(System.getProperty("okdataga.url", URL) + "/api/report/log");
        request.setHttpMethod("POST");
        request.setJsonHttpBody(mPostJson.toString().getBytes());

        HttpDataTask task = new HttpDataTask();
        task.setCallback(new HttpDataTask.Callback() {
            @Override
            public void didComlection(HttpDataTask task, byte[] data, HttpResponse response, HttpError error) {
                // Errors are only logged; the report is not resent.
                if (error != null) {
                    Log.d(TAG, "report error : " + error.getDescription());
                }
            }
        });
        task.start(request);
        // Clears pending data, so fields added through addData after this go into the next report.
        mDataJson = null;
    }
}
