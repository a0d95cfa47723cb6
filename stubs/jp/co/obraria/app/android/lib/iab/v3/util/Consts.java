/*
 * Plain stand-in for the maker's in-app billing library (a billing service, not rebuilt): its
 * settings.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

public class Consts {

    /** The preferences file in which handled orders are marked. */
    public static final String SP_FILE_NAME = "for_in_app";

    static boolean debug = false;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }
}
