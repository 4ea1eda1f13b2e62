/*
 * Robolectric tests of MainActivity's message bridge with the page. Each test sends JSON strings
 * through the runtime stub's "sendToNative" function. It then checks the JSON replies collected
 * from "sendToJs", the started activities, the process kill, the clipboard and the ads that the
 * AdNetwork stub records. The stubs keep static state, so every test resets it before building a
 * fresh activity.
 */
package com.selnorio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.adnetwork.AdNetwork;
import com.gzcc.zlmxj.mi.R;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> replies = new ArrayList<>();
    private MainActivity activity;

    /**
     * Resets the AdNetwork switches and the shown list, because they are static and would
     * otherwise carry over between tests. The reply collector is registered before the activity is
     * built, so any reply sent during start-up is captured as well.
     */
    @Before
    public void start() {
        AdNetwork.regionShielded = false;
        AdNetwork.videoSkipped = false;
        AdNetwork.shown.clear();
        EgretNativeAndroid.setPageCallback(Constants.SENDTOJS, replies::add);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void send(String message) {
        EgretNativeAndroid.callNative("sendToNative", message);
    }

    @Test
    public void startRegistersBridgeAndAddsRuntimeViewAfterOneSecond() {
        // The runtime's root view is added to gameView only after a one-second delay on the main
        // looper. Idling 1100 ms therefore moves it from zero children to one.
        FrameLayout gameView = activity.findViewById(R.id.gameView);
        assertEquals(0, gameView.getChildCount());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1, gameView.getChildCount());
        // A true result means the activity registered "sendToNative". The empty object carries no
        // cmd, so it triggers no reply.
        assertTrue(EgretNativeAndroid.callNative("sendToNative", "{}"));
    }

    @Test
    public void initRepliesWithManifestVersion() {
        send("{\"cmd\":\"init\"}");
        // The version fields come from the test app's manifest (1.0.0 and code 1), and code 0
        // marks success.
        assertEquals(List.of("{\"cmd\":\"init\",\"code\":0,\"data\":"
                + "{\"versionName\":\"1.0.0\",\"versionCode\":1,\"os\":\"android\"}}"), replies);
    }

    @Test
    public void backAsksPageToExitAndExitGameKillsProcess() {
        // Back is consumed instead of closing the activity. It sends exitGame with code 4, and the
        // process is killed only when the page answers with exitGame.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(List.of("{\"cmd\":\"exitGame\",\"code\":4}"), replies);
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        send("{\"cmd\":\"exitGame\"}");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void openWebStartsBrowserOnlyForModelZero() {
        // Only model 0 opens the URL, as an ACTION_VIEW intent carrying the webUrl as its data.
        // Model 1 starts nothing.
        send("{\"cmd\":\"openWeb\",\"data\":{\"model\":1,\"webUrl\":\"https://example.com/\"}}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        send("{\"cmd\":\"openWeb\",\"data\":{\"model\":0,\"webUrl\":\"https://example.com/\"}}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/", started.getDataString());
    }

    @Test
    public void clipboardCopyThenRead() {
        // With an empty clipboard, getNativeBoard sends no reply at all.
        send("{\"cmd\":\"getNativeBoard\"}");
        assertEquals(List.of(), replies);
        // nativeCopy puts copyStr on the system clipboard and echoes it back. A later
        // getNativeBoard replies with the same text under its own cmd.
        send("{\"cmd\":\"nativeCopy\",\"data\":{\"copyStr\":\"code-7\"}}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        send("{\"cmd\":\"getNativeBoard\"}");
        assertEquals(List.of("{\"cmd\":\"nativeCopy\",\"code\":0,\"data\":{\"copyStr\":\"code-7\"}}",
                "{\"cmd\":\"getNativeBoard\",\"code\":0,\"data\":{\"copyStr\":\"code-7\"}}"), replies);
    }

    /**
     * Installs wifi and mobile network info, where a null mobile removes the mobile network
     * entirely. It then returns whatever single netState request produced, which is an empty
     * string if the reply was dropped.
     */
    private String netStateWith(boolean wifi, Boolean mobile) throws InterruptedException {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : network(ConnectivityManager.TYPE_MOBILE, mobile));
        Thread.sleep(1001); // MainActivity times the gap on the wall clock
        replies.clear();
        send("{\"cmd\":\"netState\"}");
        return String.join("", replies);
    }

    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void netStateReportsConnectionsAndDropsQuickRepeats() throws InterruptedException {
        // Wifi replies carry WifiInfo's SSID, which comes back wrapped in double quotes. In the
        // JSON reply those quotes appear escaped.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        String reply = "{\"cmd\":\"netState\",\"code\":0,\"data\":{\"netState\":%d,\"ssid\":\"%s\"}}";
        // netState counts wifi as 1 and mobile as 2, so both give 3 and none gives 0. The ssid is
        // filled only when wifi is connected.
        assertEquals(String.format(reply, 1, "\\\"home\\\""), netStateWith(true, false));
        assertEquals(String.format(reply, 2, ""), netStateWith(false, true));
        assertEquals(String.format(reply, 3, "\\\"home\\\""), netStateWith(true, true));
        assertEquals(String.format(reply, 0, ""), netStateWith(false, false));
        assertEquals(String.format(reply, 1, "\\\"home\\\""), netStateWith(true, null)); // no mobile radio
        // This request comes right after the previous one without the one-second wait, so it is
        // dropped and the reply list keeps one entry.
        send("{\"cmd\":\"netState\"}");
        assertEquals(1, replies.size());
    }

    @Test
    public void interstitialAndBannerFollowShieldedArea() {
        // Outside the shielded area, an interstitial appears as a native ad with arguments (2, 0,
        // 2), and the banner uses (3, 0, 2).
        send("{\"cmd\":\"showInterstitialAd\"}");
        send("{\"cmd\":\"showBannerAdvertisement\"}");
        assertTrue(AdNetwork.isBannerUp());
        send("{\"cmd\":\"hideBannerAdvertisement\"}");
        assertFalse(AdNetwork.isBannerUp());
        // Once the region is shielded, showInterstitialAd shows nothing, so the list ends with the
        // two earlier ads.
        AdNetwork.regionShielded = true;
        send("{\"cmd\":\"showInterstitialAd\"}");
        assertEquals(List.of("native ad (2, 0, 2)", "banner ad (3, 0, 2)"), AdNetwork.shown);
    }

    @Test
    public void gameEndShowsBannerOutsideAndNativeInsideShieldedArea() {
        // GameSuccess and GameFaill behave the same way: a banner outside the shielded area and a
        // native ad inside it.
        send("{\"cmd\":\"GameSuccess\"}");
        send("{\"cmd\":\"GameFaill\"}");
        AdNetwork.regionShielded = true;
        send("{\"cmd\":\"GameSuccess\"}");
        send("{\"cmd\":\"GameFaill\"}");
        assertEquals(List.of("banner ad (3, 0, 2)", "banner ad (3, 0, 2)", "native ad (2, 0, 2)", "native ad (2, 0, 2)"),
                AdNetwork.shown);
    }

    @Test
    public void rewardVideoRepliesWhetherWatched() {
        // The video type is accepted both as the number 2 and as the string "2". The reply data is
        // 1 when the video was watched to the end and 0 when it was skipped.
        send("{\"cmd\":\"showVideoAdvertisement\",\"data\":2}");
        AdNetwork.videoSkipped = true;
        send("{\"cmd\":\"showVideoAdvertisement\",\"data\":\"2\"}");
        assertEquals(List.of("{\"cmd\":\"showVideoAdvertisement\",\"code\":0,\"data\":1}",
                "{\"cmd\":\"showVideoAdvertisement\",\"code\":0,\"data\":0}"), replies);
    }

    @Test
    public void badMessagesAreIgnored() {
        // Invalid JSON, a missing cmd, an unknown cmd and openWeb without data each produce no
        // reply, no activity and no ad.
        send("not json");
        send("{\"data\":1}");
        send("{\"cmd\":\"fly\"}");
        send("{\"cmd\":\"openWeb\"}");
        assertEquals(List.of(), replies);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(), AdNetwork.shown);
    }
}
