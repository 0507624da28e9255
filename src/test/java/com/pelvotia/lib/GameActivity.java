/*
 * Test player activity that forwards its lifecycle to LibMain, and each forward runs after the
 * framework's own super call.
 */
package com.pelvotia.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's player activity in the tests: it calls LibMain as the game's does.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initForUnity has to come before LibMain.onCreate, because LibMain drops several
        // lifecycle calls until it has been initialised.
        LibMain.initForUnity(savedInstanceState, this);
        LibMain.onCreate(savedInstanceState, this);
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
}
