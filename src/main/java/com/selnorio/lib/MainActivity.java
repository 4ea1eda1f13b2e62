/*
 * Hosts an Egret native runtime that renders the game page and bridges its JavaScript to Android.
 * JavaScript sends JSON with a cmd field through the sendToNative interface. The callback maps cmd
 * to an int code and the code to a handler, and several handlers reply through sendToJs with JSON
 * holding cmd, code and data. onCreate configures the runtime and registers the interface before
 * initialize, and the runtime follows the activity's pause and resume. Ad and exit requests go to
 * XlabHelper, while clipboard, browser and network requests are served here.
 */
package com.selnorio.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.gzcc.zlmxj.mi.R;
import com.gallavik.XlabHelper;
import com.gallavik.utils.AppUtils;
import com.gallavik.utils.ThreadUtils;
import com.selnorio.lib.utils.SystemUtils;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private final String TAG = "xlab3";
    private EgretNativeAndroid nativeAndroid;
    //最短间隔控制时间 网络启动事件间隔
    private long doNetStateTimeGap = 1 * 1000;
    //最短间隔控制时间 网络启动事件上次时间
    private long doNetStateTimeOld = 0;
    /**
     * mVersionName and mVersionCode are read once in onCreate and sent to JavaScript by
     * onInitEvent. mVersionCode is -1 if its lookup failed.
     */
    private String mVersionName;
    private int mVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_activity);
        // Immersive sticky mode hides the status and navigation bars, which reappear briefly on a
        // swipe and then hide again. The LAYOUT flags keep content sized as if the bars were
        // always gone.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                View.SYSTEM_UI_FLAG_FULLSCREEN
                |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // layoutInDisplayCutoutMode exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置组件是否全屏：异形屏.书本设备用此属性
            getWindow().getAttributes().layoutInDisplayCutoutMode  =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        mVersionName = SystemUtils.getVersionName(this);
        mVersionCode = AppUtils.getAppVersionCode();

        nativeAndroid = new EgretNativeAndroid(this);

        // Without OpenGL ES 2.0, setup stops here. No interface is registered, no page is loaded
        // and no game view is added, so only the empty layout shows.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        // The sendToNative handler is registered before the page is initialized.
        setExternalInterfaces();

        if (!nativeAndroid.initialize(Constants.GAME_URL)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        FrameLayout egretContainerView = nativeAndroid.getRootFrameLayout();
        FrameLayout gameView = findViewById(R.id.gameView);

        // The Egret root view is attached to gameView one second later on the UI thread. Until
        // then the layout shows without the game.
        ThreadUtils.runOnUiThreadDelayed(() -> gameView.addView(egretContainerView), 1000L);
    }

    private void showToast(String msgStr) {
        Toast.makeText(this, msgStr, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Keeps the runtime in step with the activity lifecycle. onResume makes the matching
        // resume call.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and reported to JavaScript as an exitGame message carrying the key
        // code, so the page decides what happens. The activity itself is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键交给js处理退出
            sendExitGame(keyCode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setExternalInterfaces() {
        //接收来自js的数据
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                try {
                    // Input looks like {"cmd":"openWeb","data":{"model":0,"webUrl":"..."}}.
                    // getString throws when cmd is missing, and the catch below only logs it.
                    JSONObject json = new JSONObject(s);
                    String cmd = json.getString("cmd");
                    // The value -1 remains for an unknown cmd, which falls to the default case and
                    // does nothing.
                    int code = -1;
                    Log.e(TAG,"code:"+cmd);
                    // Strings map to codes first and codes to handlers second. For example,
                    // "netState" becomes 8, which then calls onNetStateEvent. A new command needs
                    // a case in both switches.
                    switch (cmd){
                        case Constants.EXITGAME:
                            code = 4;
                            break;
                        case Constants.HIDE_BANNER_AD:
                            code = 11;
                            break;
                        case Constants.INIT:
                            code = 0;
                            break;
                        case Constants.LOGIN:
                            code = 1;
                            break;
                        case Constants.OPENWEB:
                            code = 5;
                            break;
                        case Constants.SHARE:
                            code = 2;
                            break;
                        case Constants.RESTART:
                            code = 3;
                            break;
                        case Constants.NATIVECOPY:
                            code = 6;
                            break;
                        case Constants.GETNATIVEBOARD:
                            code = 7;
                            break;
                        case Constants.NET_STATE:
                            code = 8;
                            break;
                        case Constants.SHOW_INTERSTITIALAD:
                            code = 9;
                            break;
                        case Constants.SHOW_BANNER_AD:
                            code = 10;
                            break;
                        case Constants.GAME_FAILL:
                            code = 14;
                            break;
                        case Constants.GAME_SUCCESS:
                            code = 13;
                            break;
                        case Constants.SHOW_VIDEO_AD:
                            code = 12;
                            break;
                    }
                    switch (code){
                        case 0:
                            onInitEvent();
                            break;
                        case 1:
                            onLoginEvent();
                            break;
                        // share and restart are recognized but have no action.
                        case 2:
                            break;
                        case 3:
                            break;
                        case 4:
                            onExitGameEvent();
                            break;
                        case 5:
                            // openWeb and nativeCopy need a data object, and
                            // showVideoAdvertisement needs data as an int. A missing field throws
                            // JSONException before the handler runs.
                            onOpenWebEvent(json.getJSONObject("data"));
                            break;
                        case 6:
                            onNativeCopyEvent(json.getJSONObject("data"));
                            break;
                        case 7:
                            onGetNativeBoardEvent();
                            break;
                        case 8:
                            onNetStateEvent();
                            break;
                        case 9:
                            onShowInterEvent();
                            break;
                        case 10:
                            onShowBannerEvent();
                            break;
                        case 11:
                            onHideBannerEvent();
                            break;
                        case 12:
                            onShowVideoEvent(json.getInt("data"));
                            break;
                        case 13:
                            onGameSuccessEvent();
                            break;
                        case 14:
                            onGameFaillEvent();
                            break;
                        default:
                            break;

                    }
                } catch (Exception e) {
                    // Every failure, including one thrown by a handler, is only logged, and no
                    // reply goes back to JavaScript.
                    Log.e(TAG, "sendToNative callback", e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
    }

    //通知js退出游戏
    public void sendExitGame(int keyCode) {
        try {
            // For the back key this sends {"cmd":"exitGame","code":4}, since KEYCODE_BACK is 4.
            JSONObject obj = new JSONObject();
            obj.put("cmd", Constants.EXITGAME);
            obj.put("code", keyCode);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, obj.toString());
        } catch (Exception e) {
            Log.d(TAG, "退出游戏失败");
        }
    }

    //退出游戏
    private void onExitGameEvent() {
        // Exit is left entirely to XlabHelper; this activity does not call finish.
        XlabHelper.appExit();
    }

    //游戏加载完成后把app版本信息发回给网页
    private void onInitEvent() {
        // Marks the game scene as active, then replies with, for example,
        // {"cmd":"init","code":0,"data":{"versionName":"1.2","versionCode":12,"os":"android"}}.
        XlabHelper.setInGameScene(true);
        JSONObject result = new JSONObject();
        try {
            result.put("cmd", Constants.INIT);
            result.put("code", 0);
            JSONObject data = new JSONObject();
            data.put("versionName", mVersionName);
            data.put("versionCode", mVersionCode);
            data.put("os", "android");
            result.put("data", data);
            Log.e(TAG, result.toString());
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, result.toString());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    //登陆
    private void onLoginEvent() {
    }

    //打开外部浏览器（model为0时打开系统浏览器）
    private void onOpenWebEvent(JSONObject data) {
        try {
            // getInt throws when model is missing. Only model 0 opens webUrl through ACTION_VIEW,
            // and other values do nothing. No reply is sent. If no app can handle the URL, the
            // exception from startActivity is not a JSONException, so the catch in the
            // sendToNative callback handles it.
            int model = data.getInt("model");
            //打开系统浏览器
            if (model == 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(data.getString("webUrl")));
                startActivity(intent);
            }

        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    //复制到本地剪贴板
    private void onNativeCopyEvent(JSONObject copyData) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // The reply echoes the stored text, for example
            // {"cmd":"nativeCopy","code":0,"data":{"copyStr":"abc"}}. Without copyStr, nothing is
            // copied and nothing is sent.
            cmb.setPrimaryClip(ClipData.newPlainText("text", copyData.getString("copyStr")));
            JSONObject result = new JSONObject();
            result.put("cmd", Constants.NATIVECOPY);
            result.put("code", 0);
            JSONObject data = new JSONObject();
            data.put("copyStr", copyData.getString("copyStr"));
            result.put("data", data);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, result.toString());
        } catch (Exception e) {
            Log.e(TAG, "复制失败\n" + e.toString());
        }
    }

    //获取本地剪贴板
    private void onGetNativeBoardEvent() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Each early return leaves JavaScript with no reply. That happens with no clip, a clip
        // that is not plain text, or a first item without text.
        if (!cmb.hasPrimaryClip()) {
            return;
        }
        ClipDescription description = cmb.getPrimaryClipDescription();
        if (!description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return;
        }
        ClipData clipData = cmb.getPrimaryClip();
        // Only the first item of the clip is read.
        ClipData.Item item = clipData.getItemAt(0);
        CharSequence chars = item.getText();
        if (chars == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("cmd", Constants.GETNATIVEBOARD);
            result.put("code", 0);
            JSONObject data = new JSONObject();
            data.put("copyStr", item.getText());
            result.put("data", data);
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, result.toString());
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    //网络事件
    private void onNetStateEvent() {
        //加一个最短间隔控车时间
        long doNetStateTimeNew = System.currentTimeMillis();
        // A request less than doNetStateTimeGap (1000 ms) after the last answered one is dropped
        // without a reply. For example, requests 400 ms and 1200 ms after an answered one: the
        // first is dropped and the second is answered. The timestamp is updated only when a
        // request is answered.
        if (doNetStateTimeNew - doNetStateTimeOld < doNetStateTimeGap) {
            return;
        }
        doNetStateTimeOld = doNetStateTimeNew;

        int netcode = 0;
        String ssid = "";
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        JSONObject result = new JSONObject();
        JSONObject data = new JSONObject();

        // A network type the device lacks counts as not connected. With neither, the reply is
        // netState 0 with an empty ssid.
        if ((gprs == null) && (wifi == null)) {
            //网络信息不可用时按无网络处理
        } else {
            //获取所有网络连接的信息
            boolean gprsConnected = gprs != null && gprs.isConnected();
            boolean wifiConnected = wifi != null && wifi.isConnected();
            // netState codes are 0 for none, 1 for Wi-Fi only, 2 for mobile only and 3 for both.
            if (gprsConnected || wifiConnected) {
                if (wifiConnected && gprsConnected) {
                    netcode = 3;
                } else {
                    if (!wifiConnected) {
                        if (gprsConnected) {
                            netcode = 2;
                        } else {
                            netcode = 0;
                        }
                    } else {
                        netcode = 1;
                    }
                }
            } else {
                netcode = 0;
            }

            if (wifiConnected) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // getSSID wraps the name in double quotes when it decodes as UTF-8, and JavaScript
                // receives it exactly as returned.
                ssid = wifiManager.getConnectionInfo().getSSID();
            }
        }

        try {
            result.put("cmd", Constants.NET_STATE);
            result.put("code", 0);
            data.put("netState", netcode);
            data.put("ssid", ssid);
            result.put("data", data);
            // A reply with both networks connected looks like
            // {"cmd":"netState","code":0,"data":{"netState":3,"ssid":"\"Home\""}}.
            nativeAndroid.callExternalInterface(Constants.SENDTOJS, result.toString());
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * 显示插页广告
     */
    private void onShowInterEvent() {
        // The interstitial command is served by showNativeAd. It runs only when
        // XlabHelper.notInShieldedArea() returns true; otherwise the request is dropped and
        // JavaScript gets no reply.
        if (XlabHelper.notInShieldedArea()) {
            XlabHelper.showNativeAd(2, 0, 2);
        }
    }

    /**
     * 显示Banner广告
     */
    private void onShowBannerEvent() {
        if (XlabHelper.notInShieldedArea()) {
            XlabHelper.showBannerAd(3, 0, 2);
        }
    }

    /**
     * 关闭Banner广告
     */
    private void onHideBannerEvent() {
        // Hiding is not gated by notInShieldedArea.
        XlabHelper.hideBannerAd();
    }

    /**
     * 显示视频广告，结果回传给js
     */
    private void onShowVideoEvent(int videoType) {
        // The callback replies with data 1 when videoIsOver is true and 0 otherwise, for example
        // {"cmd":"showVideoAdvertisement","code":0,"data":1}. videoType comes from the request's
        // data field.
        XlabHelper.showRewardVideoAd(new XlabHelper.Action() {
            @Override
            public void onReward(boolean videoIsOver) {
                try {
                    JSONObject result = new JSONObject();
                    result.put("cmd", Constants.SHOW_VIDEO_AD);
                    result.put("code", 0);
                    result.put("data", videoIsOver ? 1 : 0);
                    nativeAndroid.callExternalInterface(Constants.SENDTOJS, result.toString());
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        }, videoType);
    }

    /**
     * Success and failure take the same path: a banner when notInShieldedArea() is true, otherwise
     * the same native ad call that serves interstitials.
     */
    private void onGameSuccessEvent() {
        if (XlabHelper.notInShieldedArea()) {
            XlabHelper.showBannerAd(3, 0, 2);
        } else {
            XlabHelper.showNativeAd(2, 0, 2);
        }
    }

    /**
     * Identical to onGameSuccessEvent, and no reply is sent to JavaScript.
     */
    private void onGameFaillEvent() {
        if (XlabHelper.notInShieldedArea()) {
            XlabHelper.showBannerAd(3, 0, 2);
        } else {
            XlabHelper.showNativeAd(2, 0, 2);
        }
    }
}
