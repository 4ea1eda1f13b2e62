/*
 * Static helpers that ask PackageManager about this app's own package: its debug flag, launcher
 * activity, the activity that hosts the game engine and that activity's orientation, version code,
 * first install time and label. Most of them use the context from Xlab.getContext(), and the rest
 * take one as an argument. Most lookup failures are caught and turned into fallback values such as
 * false, "", -1, portrait or "0". Both engine-activity methods test each declared activity with
 * metadataContainsKey, so they make one extra lookup per activity.
 */
package com.gallavik.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.gallavik.Xlab;

import java.util.List;

public class AppUtils {
    /**
     * The value "0" means no name has been set. Any other value makes getUnityActivityName return
     * it before it does any package lookup.
     */
    public static String GAME_ACTIVITY_NAME = "0";

    public static boolean isAppDebug(Context ctx) {
        return isAppDebug(ctx, ctx.getPackageName());
    }

    /**
     * Returns true only when the package exists and has FLAG_DEBUGGABLE set. A null or empty name
     * and an unknown package both give false.
     */
    public static boolean isAppDebug(Context ctx, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取主Activity名字
     */
    public static String getLauncherActivityName() {
        // Matches the MAIN/LAUNCHER pair that the home screen uses, limited to this package.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(Xlab.getContext().getPackageName());
        List<ResolveInfo> infos = Xlab.getContext().getPackageManager().queryIntentActivities(intent, 0);

        // With several launcher activities the first one returned wins. With none, the result is
        // "".
        if (infos != null && infos.size() != 0) {
            return infos.get(0).activityInfo.name;
        }
        return "";
    }

    /**
     * Search order is the stored name first. Next comes the first declared activity that has
     * unityplayer.UnityActivity meta-data or is named org.cocos2dx.javascript.AppActivity. Then
     * comes the first declared activity with one of three fixed names, and otherwise "".
     */
    public static String getUnityActivityName() {
        try {
            if (!GAME_ACTIVITY_NAME.equals("0"))
                return GAME_ACTIVITY_NAME;

            // GET_ACTIVITIES is needed to fill pkgInfo.activities. Without it the array is null
            // and the result is "".
            PackageInfo pkgInfo = Xlab.getContext().getPackageManager().getPackageInfo(Xlab.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pkgInfo.activities != null) {
                for (ActivityInfo actty : pkgInfo.activities) {
                    if (AppUtils.metadataContainsKey(actty.name, "unityplayer.UnityActivity")) {
                        return actty.name;
                    }

                    if (actty.name.equals("org.cocos2dx.javascript.AppActivity")) {
                        return actty.name;
                    }
                }

                //找不到就返回默认的
                for (ActivityInfo actty : pkgInfo.activities) {

                    // This fallback pass checks each activity against all three names, so manifest
                    // order decides the winner, not the order of these tests.
                    if (actty.name.equals("com.unity3d.player.UnityPlayerActivity")) {
                        return actty.name;
                    }
                    if (actty.name.equals("com.selnorio.lib.MainActivity")) {
                        return actty.name;
                    }
                    if (actty.name.equals("demo.MainActivity")) {
                        return actty.name;
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e(true, "Get unity activity name,e=" + e);
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Tests only that the key is present, whatever its value. The name is resolved in this app's
     * package, and an unknown activity or one with no meta-data gives false.
     */
    public static boolean metadataContainsKey(String activity, String key) {
        PackageManager pm = Xlab.getContext().getPackageManager();
        ComponentName cn = new ComponentName(Xlab.getContext(), activity);
        try {
            ActivityInfo ai = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.containsKey(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d(true, "metadata Contains Key,e=" + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取unity的activity的方向
     */
    public static int getUnityActivityScreenOrientation() {
        // Uses only the first-pass test of getUnityActivityName, not the stored name or the
        // fallback names. It returns that activity's declared screenOrientation, or portrait when
        // nothing matches or a lookup fails.
        try {
            PackageInfo pkgInfo = Xlab.getContext().getPackageManager().getPackageInfo(Xlab.getContext().getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pkgInfo.activities != null) {
                for (ActivityInfo actty : pkgInfo.activities) {

                    if (AppUtils.metadataContainsKey(actty.name, "unityplayer.UnityActivity")) {
                        return actty.screenOrientation;
                    }

                    if (actty.name.equals("org.cocos2dx.javascript.AppActivity")) {
                        return actty.screenOrientation;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 获取app versionCode
     */
    public static int getAppVersionCode(){
        try {
            PackageInfo packageInfo = Xlab.getContext().getPackageManager().getPackageInfo(Xlab.getContext().getPackageName(), 0);
            return packageInfo != null ? packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取安装时间
     */
    public static long getFirstInstallTime(Context context) {
        // firstInstallTime is in milliseconds since the epoch and is kept across updates. A value
        // of -1 marks a failed lookup.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo != null ? packageInfo.firstInstallTime : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /// 从AndroidManifest.xml中获取app的app_name
    public static String getAppName(Context context) {
        // "0" is returned if either lookup fails, for example when labelRes is 0 because the label
        // is a literal string rather than a resource.
        String appName = "0";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            LogUtils.e(true, "getAppName error,e=" + e);
            e.printStackTrace();
        }
        return appName;
    }
}
