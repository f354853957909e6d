/*
 * Static helpers that read or write single values in the default SharedPreferences of whatever
 * Context is passed in. Each setter uses apply(), so the new value is visible to readers at once
 * and is written to disk later.
 */
package telvavan.photoonkeyboard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in its default SharedPreferences. Unset values read as false and 0.
 */
public class Prefrences {

    /**
     * The store is looked up on every call, so any Context of the app reaches the same default
     * file.
     */
    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolPref(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setBoolPref(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getPref(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void setPref(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void setStringPref(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
