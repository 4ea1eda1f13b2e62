/*
 * Stand-in for the ad network, which is not rebuilt. It shows an ad by printing it with its
 * arguments, keeps whether a banner is up, and reports a rewarded video as watched to the end and
 * the region as not shielded, unless a test sets videoSkipped or regionShielded.
 */
package com.adnetwork;

import java.util.ArrayList;
import java.util.List;

public class AdNetwork {
    public static boolean regionShielded = false;
    public static boolean videoSkipped = false;
    /** Every ad shown, in order. */
    public static final List<String> shown = new ArrayList<>();
    private static boolean bannerUp = false;

    public static boolean isRegionShielded() {
        return regionShielded;
    }

    public static boolean isBannerUp() {
        return bannerUp;
    }

    public static void showNativeAd(int arg1, int arg2, int arg3) {
        show("native ad (" + arg1 + ", " + arg2 + ", " + arg3 + ")");
    }

    public static void showBanner(int arg1, int arg2, int arg3) {
        bannerUp = true;
        show("banner ad (" + arg1 + ", " + arg2 + ", " + arg3 + ")");
    }

    public static void hideBanner() {
        bannerUp = false;
        System.out.println("ad hidden: banner");
    }

    /** Plays a rewarded video; true when it was watched to the end. */
    public static boolean playRewardVideo(int videoType) {
        show("rewarded video (" + videoType + ")");
        return !videoSkipped;
    }

    private static void show(String ad) {
        shown.add(ad);
        System.out.println("ad shown: " + ad);
    }
}
