package com.selnorio.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a device would, with Robolectric as the host, and plays the game page: each
 * line of the file named by -Dmessages is sent to "sendToNative" (a line "back" presses the back
 * key). Prints what comes back on "sendToJs", the activities started and, through the ad
 * stand-in, the ads shown. Not part of the tests; run it with -Dtest=GameLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void play() throws Exception {
        EgretNativeAndroid.setPageCallback(Constants.SENDTOJS, s -> System.out.println("sendToJs: " + s));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("messages")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("page: " + line);
            if (line.trim().equals("back")) {
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                EgretNativeAndroid.callNative("sendToNative", line);
            }
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("activity started: " + started);
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("process killed");
                return;
            }
        }
    }
}
