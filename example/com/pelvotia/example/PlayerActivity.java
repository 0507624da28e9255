/*
 * Gives the library a real activity lifecycle under Robolectric, the way the game's player
 * activity would. Each override lets Activity do its own work first and then tells LibMain. The
 * one exception is finish, where LibMain hears first. onCreate calls initForUnity ahead of
 * LibMain.onCreate, so the library is set up before its onCreate work runs.
 */
package com.pelvotia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelvotia.lib.LibMain;

/**
 * Does what the game's Unity player activity does: starts the library in onCreate and forwards each
 * other lifecycle callback to LibMain's method of the same name.
 */
public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LibMain.initForUnity(savedInstanceState, this);
        LibMain.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LibMain.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LibMain.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LibMain.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LibMain.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LibMain.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LibMain.onDestroy(this);
    }

    @Override
    public void finish() {
        // Called before super.finish, so LibMain is told while isFinishing() still returns false.
        LibMain.finish(this);
        super.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is passed on; LibMain gets no activity here, which matches
        // ISDK.onNewIntent.
        LibMain.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LibMain.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LibMain.onWindowFocusChanged(hasFocus, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LibMain.onConfigurationChanged(newConfig, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LibMain.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
