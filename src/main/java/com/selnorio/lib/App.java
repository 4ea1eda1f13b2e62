/*
 * Application subclass that starts the SDK through XlabHelper when the process starts, before any
 * activity, and names MainActivity as the game activity.
 */
package com.selnorio.lib;

import android.app.Application;

import com.gallavik.XlabHelper;

public class App  extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XlabHelper.initSDK(this);
        XlabHelper.setGameActivityName("com.selnorio.lib.MainActivity");
    }
}
