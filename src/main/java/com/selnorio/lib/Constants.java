/*
 * Command names shared with the game's JavaScript. They are the values of the cmd field in the
 * JSON passed through the sendToNative and sendToJs interfaces, alongside the page URL that the
 * Egret runtime loads. MainActivity maps only some of these to handlers. SHOW_NATIVE_AD,
 * CUSTOM_INTERFACE, SHOW_APPBOX_AD and CLOSE_INTERSTITIALAD are not in its switch, so commands
 * carrying them do nothing.
 */
package com.selnorio.lib;

public class Constants {
    public static final String GAME_URL = "http://localhost/index.html";
    /**
     * Name of the JavaScript function that replies go through, not a cmd value.
     */
    public static final String SENDTOJS = "sendToJs";//发送事件至JS

    public static final String INIT = "init";//初始化
    /**
     * The switch in MainActivity compares exactly, so this spelling is the one it matches.
     */
    public static final String GAME_FAILL = "GameFaill";//游戏失败
    public static final String GAME_SUCCESS = "GameSuccess";//游戏成功
    public static final String SHOW_NATIVE_AD = "showNativeAdvertisement";//显示原生广告
    public static final String LOGIN = "login";//登录
    public static final String EXITGAME = "exitGame";//退出游戏


    public static final String SHOW_BANNER_AD = "showBannerAdvertisement";//显示Banner广告
    public static final String SHOW_INTERSTITIALAD = "showInterstitialAd";//显示插屏广告
    public static final String HIDE_BANNER_AD = "hideBannerAdvertisement";//关闭Banner广告

    public static final String CUSTOM_INTERFACE = "customInterface";//自定义interface

    public static final String SHARE = "share";//分享
    public static final String NATIVECOPY = "nativeCopy";//替换粘贴板
    public static final String NET_STATE = "netState";//网络状态
    public static final String SHOW_VIDEO_AD = "showVideoAdvertisement";//显示视频广告
    public static final String OPENWEB = "openWeb";//打开网页
    public static final String SHOW_APPBOX_AD = "showAppBoxAdvertisement";//显示AppBox广告
    public static final String CLOSE_INTERSTITIALAD = "closeInterstitialAd";//关闭插屏
    public static final String RESTART = "restart";//重启
    public static final String GETNATIVEBOARD = "getNativeBoard";//获取剪贴板信息
    public static final String ADMOB_INTERSTITIAL_Id = "";
    public static final String ADMOB_BANNER_Id = "";
}
