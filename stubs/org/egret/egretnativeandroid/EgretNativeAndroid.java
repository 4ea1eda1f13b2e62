/*
 * Stand-in for the Egret runtime, a game engine and renderer that no registry serves. It renders
 * nothing and runs no JavaScript: it gives the activity a root view and carries the string
 * messages between the native side and the page. The page's side (callNative, setPageCallback)
 * lets a launcher or a test play the game's JavaScript.
 */
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer.INativeInterface;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    /** The runtime whose page was loaded last: the one the page's side talks to. */
    private static EgretNativeAndroid sLoaded;
    private static final Map<String, INativeInterface> sPageCallbacks = new HashMap<>();

    public final Config config = new Config();
    private final Activity activity;
    private final Map<String, INativeInterface> nativeFunctions = new HashMap<>();
    private FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Activity activity) {
        this.activity = activity;
    }

    /** Nothing is rendered, so every device is good enough. */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        rootFrameLayout = new FrameLayout(activity);
        sLoaded = this;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    /** Registers a native function that the page can call by name. */
    public void setExternalInterface(String name, INativeInterface callback) {
        nativeFunctions.put(name, callback);
    }

    /** Hands value to the page's callback registered under name; dropped when there is none. */
    public void callExternalInterface(String name, String value) {
        INativeInterface pageCallback = sPageCallbacks.get(name);
        if (pageCallback != null) {
            pageCallback.callback(value);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * The page calls the native function registered under name with value. False when the loaded
     * page has no such function.
     */
    public static boolean callNative(String name, String value) {
        INativeInterface function = sLoaded == null ? null : sLoaded.nativeFunctions.get(name);
        if (function == null) {
            return false;
        }
        function.callback(value);
        return true;
    }

    /** The page registers its callback under name. */
    public static void setPageCallback(String name, INativeInterface callback) {
        sPageCallbacks.put(name, callback);
    }
}
