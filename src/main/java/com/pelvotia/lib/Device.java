/*
 * Gives the game one shared object for device actions: short vibrations at three strengths,
 * opening web links and holding an OBB path string. init must run once before openURL or
 * setVibrator, because it builds the vibration data for the running API level and creates the
 * handler that opens links. openURL passes the link to that handler as a message, and the handler
 * starts a view intent aimed at the stock browser.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class Device {

    /**
     * Created on the first getInstance call and returned on every call after that.
     */
    private static Device 		s_Instance;
    private DeviceHandler 		m_handler;
    private String  			m_obbPath = ""; 					//obb path

    /**
     * Vibration patterns for API levels below O: {0, N} waits 0 ms and then vibrates for N ms.
     */
    private long[]              m_ligthLS;
    private long[]              m_mediumLS;
    private long[]              m_heavyLS;

    /**
     * One-shot effects for API level O and above, set under the same check that setVibrator uses.
     */
    private VibrationEffect     m_ligthEffect;
    private VibrationEffect     m_mediumEffect;
    private VibrationEffect     m_heavyEffect;
    
    private Device() {
    }

    public static Device getInstance() {
        if (s_Instance == null) {
            s_Instance = new Device();
        }
        return s_Instance;
    }

    public void init(){
        initVibratorEffect();
        // The handler gets no Looper argument, so it runs messages on the looper of the thread
        // that calls init.
        this.m_handler = new DeviceHandler(LibMain.getsGameActivity());
    }

    public void openURL(String url){
        // The URL travels in the message, so two calls before the first is handled open both.
        Message msg = new Message();
        msg.obj = url;
        this.m_handler.sendMessage(msg);
    }

    public String GetObbPath(){
        return m_obbPath;
    }

    public void SetObbPath(String obbpath){
        m_obbPath = obbpath;
    }

    private void initVibratorEffect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Lengths of 30, 40 and 50 ms at amplitude 1, so the three strengths differ only in
            // how long they last.
            m_ligthEffect = VibrationEffect.createOneShot(30,1);
            m_mediumEffect = VibrationEffect.createOneShot(40,1);
            m_heavyEffect = VibrationEffect.createOneShot(50,1);
        }
        else{
            m_ligthLS = new long[]{0, 30};
            m_mediumLS = new long[]{0, 40};
            m_heavyLS = new long[]{0, 50};
        }
    }

    /**
     * strengthLevel 0, 1 and 2 pick light, medium and heavy; any other value matches no case and
     * nothing vibrates. The version check repeats the one in initVibratorEffect, so each branch
     * reads only fields that init filled.
     */
    public void setVibrator(int strengthLevel) {
        Vibrator vibrator = (Vibrator) LibMain.getsGameActivity().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (strengthLevel) {
                case 0:
                    vibrator.vibrate(m_ligthEffect);
                    break;
                case 1:
                    vibrator.vibrate(m_mediumEffect);
                    break;
                case 2:
                    vibrator.vibrate(m_heavyEffect);
                    break;
            }
        } else {
            switch (strengthLevel) {
                case 0:
                    // Repeat index -1 plays the pattern once; for level 0 that is a 0 ms delay and
                    // then 30 ms of vibration.
                    vibrator.vibrate(m_ligthLS, -1);
                    break;
                case 1:
                    vibrator.vibrate(m_mediumLS, -1);
                    break;
                case 2:
                    vibrator.vibrate(m_heavyLS, -1);
                    break;
            }
        }
    }

    private class DeviceHandler extends Handler {
        protected Activity m_activity;

        public DeviceHandler(Activity activity) {
            this.m_activity = activity;
        }
        public void handleMessage(Message message) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse((String) message.obj));
            // The explicit component makes the stock browser the first choice; the catch below
            // retries without it.
            i.setClassName("com.android.browser","com.android.browser.BrowserActivity");
            try {
                this.m_activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                // Without the stock browser, the browser the device has opens the link.
                i.setComponent(null);
                this.m_activity.startActivity(i);
            }
        }
    }

    public static native String renderTexture(String imagePath);
}
