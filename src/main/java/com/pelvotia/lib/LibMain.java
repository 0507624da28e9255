/*
 * Gives the host game activity a static entry point to start the library and to pass on its
 * Android lifecycle and system callbacks. initForUnity must run first. It stores the activity and
 * saved state, then sets up SDKCenter, Device, HTTP logging and OKSDK once, guarded by sIsInit.
 * Most callbacks return early until that flag is set; otherwise they forward to the matching
 * SDKCenter static method.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvotia.lib.core.OKSDK;
import com.pelvotia.lib.core.http.HttpDataTask;
import com.pelvotia.lib.core.http.HttpError;
import com.pelvotia.lib.core.http.HttpRequest;
import com.pelvotia.lib.core.http.HttpResponse;

public class LibMain
{
	/**
	 * Set only at the end of initForUnity, so callbacks that check it do nothing until setup has
	 * finished.
	 */
	private static boolean sIsInit 	= false;

	/**
	 * These two are overwritten on every initForUnity call, including repeat ones, so the getters
	 * return the most recent activity and state.
	 */
	private static Activity sGameActivity = null;
    private static Bundle sSavedInstanceState = null;
	
	public static void initForUnity(Bundle savedInstanceState, Activity gameActivity)
	{
		sGameActivity 			= gameActivity;
        sSavedInstanceState 	= savedInstanceState;

        // Repeat calls stop here after updating the stored activity and state, so the setup below
        // runs only once.
        if(sIsInit)
        {
            return;
        }

        SDKCenter.getInstance().init();
        Device.getInstance().init();

        HttpLog.init(gameActivity);
        // Sends each request, response and error that HttpDataTask reports to HttpLog, which is
        // set up with the activity on the line above.
        HttpDataTask.setLogCallback(new HttpDataTask.LogCallback() {
            @Override
            public void didLogRecv(HttpRequest request, HttpResponse response, HttpError error) {
                HttpLog.log(request, response, error);
            }
        });

        OKSDK.Init(gameActivity);

		sIsInit = true;
	}

    public static Activity getsGameActivity() {
        return sGameActivity;
    }

    public static Bundle getsSavedInstanceState() {
        return sSavedInstanceState;
    }

    /**
     * This method does not check sIsInit, so it forwards even before initForUnity has run.
     */
    public static void onCreate(Bundle savedInstanceState, Activity gameActivity)
    {
        SDKCenter.onCreate(savedInstanceState, gameActivity);
    }

	public static void onDestroy(Activity gameActivity)
	{
		if(!sIsInit)
		{
			return;
		}
		
		SDKCenter.onDestroy(gameActivity);
	}
	
	public static void onResume(Activity gameActivity)
	{
		if(!sIsInit)
		{
			return;
		}
		
		SDKCenter.onResume(gameActivity);
	}
	
	public static void onPause(Activity gameActivity)
	{
		if(!sIsInit)
		{
			return;
		}

		// HttpLog is closed on both pause and stop, before SDKCenter is told.
		HttpLog.close();
		SDKCenter.onPause(gameActivity);
	}

	public static void onStart(Activity gameActivity)
	{
		if(!sIsInit)
		{
			return;
		}
		
		SDKCenter.onStart(gameActivity);
	}

	public static void onRestart(Activity gameActivity)
	{
		if(!sIsInit)
		{
			return;
		}
		
		SDKCenter.onReStart(gameActivity);
	}

	public static void onStop(Activity gameActivity)
	{
		if(!sIsInit)
		{
			return;
		}
		HttpLog.close();
		SDKCenter.onStop(gameActivity);
	}

    public static void finish(Activity gameActivity)
    {
        SDKCenter.finish(gameActivity);
    }

    public static void onNewIntent(Intent intent)
    {
    	if(!sIsInit)
		{
			return;
		}
    	SDKCenter.onNewIntent(intent);
    }
    
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity gameActivity)
    {
    	if(!sIsInit)
		{
			return;
		}
    	SDKCenter.onActivityResult(requestCode, resultCode, data, gameActivity);
    }
    
    /**
     * This method and the two below skip the sIsInit check, as onCreate and finish do.
     */
    public static void onWindowFocusChanged(boolean hasFocus, Activity gameActivity)
    {
    	SDKCenter.onWindowFocusChanged(hasFocus, gameActivity);
    }
    
    public static void onConfigurationChanged(Configuration newConfig, Activity gameActivity)
    {
    	SDKCenter.onConfigurationChanged(newConfig, gameActivity);
    }
    
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity gameActivity)
    {
    	SDKCenter.onRequestPermissionsResult(requestCode, permissions, grantResults, gameActivity);
    }
}
