package com.gallavik;

import android.content.Context;

/**
 * Holds the application context that XlabHelper.initSDK was given; the SDK's utilities read it.
 */
public class Xlab {
    static Context sContext;

    public static Context getContext() {
        return sContext;
    }
}
