/*
 * Reads and writes boolean flags in one private preferences file named by SETTING, which every key
 * shares.
 */
package com.we.yuedao.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    private static final String SETTING = "yuedao_setting";

    public static void putValue(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
        // defValue is returned when the key has never been written.
        return sp.getBoolean(key, defValue);
    }
}
