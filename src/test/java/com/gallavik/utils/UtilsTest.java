/*
 * Robolectric tests of the SDK utilities. One test checks which calls LogUtils prints under the
 * Config switches and the stored debugId preference. The other checks what AppUtils reports about
 * the test app's package. Config is static and shared between tests, so it is reset after each
 * one.
 */
package com.gallavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.gallavik.Config;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The Robolectric application provides the context for preferences and package lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Config's fields are static, so a value left behind by one test would change the log gate in
     * the next.
     */
    @After
    public void restoreConfig() {
        Config.IS_OPEN_DEBUG = "FALSE";
        Config.IS_OUT_GAME = false;
    }

    /**
     * Writes debugId into the same preferences file that SPUtils reads, and commits synchronously
     * so the very next log call sees it.
     */
    private void setDebugId(String id) {
        context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit().putString("debugId", id).commit();
    }

    @Test
    public void logGate() {
        // Only the three calls that the final assertion lists should print: the config force, the
        // forced out-game error, and the out-game call made while debugId is
        // "YOUR_DEBUG_ANDROID_ID".
        Config.IS_OPEN_DEBUG = "TRUE";
        LogUtils.d(false, "forced by config");
        Config.IS_OPEN_DEBUG = "FALSE";
        Config.IS_OUT_GAME = true;
        LogUtils.e(true, "out-game forced");
        LogUtils.d(false, "out-game dropped");
        setDebugId("YOUR_DEBUG_ANDROID_ID");
        LogUtils.e(false, "out-game debug device");
        setDebugId("other");
        Config.IS_OUT_GAME = false;
        LogUtils.d(false, "release dropped");
        // Reads back only the messages logged under the "Xlab2" tag, in order.
        List<String> printed = ShadowLog.getLogsForTag("Xlab2").stream().map(log -> log.msg).collect(Collectors.toList());
        assertEquals(List.of("forced by config", "out-game forced", "out-game debug device"), printed);
    }

    @Test
    public void packageLookups() {
        assertEquals("com.selnorio.lib.MainActivity", AppUtils.GAME_ACTIVITY_NAME);
        assertEquals("com.selnorio.lib.MainActivity", AppUtils.getUnityActivityName());
        // Even with the field set to "0", the lookup is expected to still return the same activity
        // name.
        AppUtils.GAME_ACTIVITY_NAME = "0";
        assertEquals("com.selnorio.lib.MainActivity", AppUtils.getUnityActivityName());
        assertEquals("com.selnorio.lib.MainActivity", AppUtils.getLauncherActivityName());
        assertEquals("Game", AppUtils.getAppName(context));
        // Unlike the other lookups, the version code is read without a context argument.
        assertEquals(1, AppUtils.getAppVersionCode());
        assertFalse(AppUtils.isAppDebug(context, ""));
        assertFalse(AppUtils.isAppDebug(context, "no.such.package"));
    }
}
