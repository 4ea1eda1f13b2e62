package com.gallavik.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /**
     * Runs the runnable on the main looper after ms milliseconds.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, ms);
    }
}
