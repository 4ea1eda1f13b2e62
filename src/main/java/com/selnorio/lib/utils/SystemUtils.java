/*
 * Looks up the app's versionName through the package manager and returns an empty string when the
 * package lookup fails.
 */
package com.selnorio.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {
    /**
     * The package's versionName, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
