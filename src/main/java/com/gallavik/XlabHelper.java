package com.gallavik;

import android.content.Context;

import com.adnetwork.AdNetwork;
import com.gallavik.utils.AppUtils;

/**
 * The SDK's entry points for the app: start-up, the game scene, ads and exit.
 */
public class XlabHelper {
    private static boolean sInGameScene = false;

    /**
     * Told whether a rewarded video was watched to the end.
     */
    public interface Action {
        void onReward(boolean videoIsOver);
    }

    public static void initSDK(Context context) {
        Xlab.sContext = context.getApplicationContext();
    }

    /**
     * The name that AppUtils.getUnityActivityName returns from now on.
     */
    public static void setGameActivityName(String name) {
        AppUtils.GAME_ACTIVITY_NAME = name;
    }

    public static void setInGameScene(boolean inGameScene) {
        sInGameScene = inGameScene;
    }

    public static boolean notInShieldedArea() {
        return !AdNetwork.isRegionShielded();
    }

    public static void showNativeAd(int arg1, int arg2, int arg3) {
        AdNetwork.showNativeAd(arg1, arg2, arg3);
    }

    public static void showBannerAd(int arg1, int arg2, int arg3) {
        AdNetwork.showBanner(arg1, arg2, arg3);
    }

    public static void hideBannerAd() {
        AdNetwork.hideBanner();
    }

    public static void showRewardVideoAd(Action action, int videoType) {
        action.onReward(AdNetwork.playRewardVideo(videoType));
    }

    /**
     * Ends the app by killing its own process.
     */
    public static void appExit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
