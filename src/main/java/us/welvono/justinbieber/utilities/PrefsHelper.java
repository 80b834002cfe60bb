/*
 * Static get and set helpers over the SharedPreferences file that getPrefs opens in private mode.
 * Each setter opens a new editor, writes one key and calls commit, which writes to disk
 * synchronously on the calling thread. Each getter returns the stored value, or the caller's
 * default when the key is absent.
 */
package us.welvono.justinbieber.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All values live in one private preferences file.
 */
public class PrefsHelper {

    public static SharedPreferences getPrefs(Context context){
        final String PREFS_STRING = "DJ_MUSIC_PUSH_JUSTINBIEBER_PREFERENCES";
        return context.getSharedPreferences(PREFS_STRING, Context.MODE_PRIVATE);
    }

    public static void setInt(Context context, String key, int i){
        PrefsHelper.getEditor(context).putInt(key,i).commit();
    }

    public static void setLong(Context context, String key, long i){
        PrefsHelper.getEditor(context).putLong(key,i).commit();
    }

    public static void setString(Context context, String key, String value){
        PrefsHelper.getEditor(context).putString(key,value).commit();
    }

    public static void setBoolean(Context context, String key, boolean value){
        PrefsHelper.getEditor(context).putBoolean(key,value).commit();
    }


    /**
     * If a key was stored under a different type, these getters throw ClassCastException instead
     * of returning the default.
     */
    public static int getInt2(Context context, String key, int defaultInt){
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        return prefs.getInt(key,defaultInt);

    }

    public static long getLong2(Context context, String key, long defaultLong){
        final SharedPreferences prefs = PrefsHelper.getPrefs(context);
        return prefs.getLong(key, defaultLong);

    }

    /**
     * Callers that use this editor directly must call commit or apply themselves, or nothing is
     * saved.
     */
    public static SharedPreferences.Editor getEditor(Context context){
       return PrefsHelper.getPrefs(context).edit();
    }

    public static String getString2(Context context, String key, String defaultString){
        final SharedPreferences prefs = PrefsHelper.getPrefs(context);
        return prefs.getString(key, defaultString);
    }

    public static boolean getBoolean2(Context context, String key, boolean value){
        final SharedPreferences pref = PrefsHelper.getPrefs(context);
        return pref.getBoolean(key,value);
    }
}
