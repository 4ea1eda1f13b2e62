package com.gallavik;

/**
 * Switches read by LogUtils' gate. Plain static fields, so that they can be set at run time.
 */
public class Config {
    public static boolean IS_OUT_GAME = false;
    /**
     * "TRUE" forces every log call to print.
     */
    public static String IS_OPEN_DEBUG = "FALSE";
}
