/*
 * Logcat wrappers under one tag that decide for each message whether to print it. If
 * Config.IS_OPEN_DEBUG equals "TRUE", everything prints. Otherwise, with Config.IS_OUT_GAME set, a
 * message prints only if it is forced or the debugId from SPUtils equals myAndroidId; without it,
 * a debuggable build prints too. Every call repeats the package and debugId lookups.
 */
package com.gallavik.utils;

import android.util.Log;

import com.gallavik.Config;
import com.gallavik.Xlab;

public class LogUtils {
    private static final String TAG = "Xlab2";
    private static final String myAndroidId = "YOUR_DEBUG_ANDROID_ID";

    /**
     * isForce is true here, so this prints in every branch.
     */
    public static void d(String msg) {
        d(true, msg);
    }

    /**
     * 调试设备（debugId匹配）总是打印
     *
     * @param isForce 是否强制忽略Debug开关，强制打印
     */
    public static void d(Boolean isForce, String msg) {
        boolean isDebug = AppUtils.isAppDebug(Xlab.getContext());
        String debugId = SPUtils.getString("debugId", "");
        boolean isMyAndroidId = debugId.equals(myAndroidId);
        boolean isOutGame = Config.IS_OUT_GAME;

        // The match is exact and case-sensitive, so "true" does not enable it.
        if (Config.IS_OPEN_DEBUG.equals("TRUE")) {//强制开启debug时总是打印
            Log.d(TAG, msg);
        } else {
            if (isOutGame) {
                if (isForce || isMyAndroidId)
                    Log.d(TAG, msg);
            } else {
                if (isForce || isDebug || isMyAndroidId)
                    Log.d(TAG, msg);
            }
        }
    }

    // Error
    public static void e(String msg) {
        e(true, msg);
    }

    /**
     * Same gate as d(Boolean, String), but at error level.
     */
    public static void e(Boolean isForce, String msg) {
        boolean isDebug = AppUtils.isAppDebug(Xlab.getContext());
        String debugId = SPUtils.getString("debugId", "");
        boolean isMyAndroidId = debugId.equals(myAndroidId);
        boolean isOutGame = Config.IS_OUT_GAME;

        if (Config.IS_OPEN_DEBUG.equals("TRUE")) {//强制开启debug时总是打印
            Log.e(TAG, msg);
        } else {
            if (isOutGame) {
                if (isForce || isMyAndroidId)
                    Log.e(TAG, msg);
            } else {
                if (isForce || isDebug || isMyAndroidId)
                    Log.e(TAG, msg);
            }
        }
    }


}
