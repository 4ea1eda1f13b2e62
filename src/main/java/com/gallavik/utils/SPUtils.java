/*
 * Reads string values from the SDK's private "xlab" preferences file through the context stored in
 * Xlab, so initSDK must run first.
 */
package com.gallavik.utils;

import android.content.Context;

import com.gallavik.Xlab;

/**
 * Reads the SDK's own SharedPreferences file.
 */
public class SPUtils {
    static final String FILE_NAME = "xlab";

    public static String getString(String key, String def) {
        return Xlab.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, def);
    }
}
