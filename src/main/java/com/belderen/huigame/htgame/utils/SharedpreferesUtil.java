package com.belderen.huigame.htgame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Reads and writes the app's SharedPreferences files by file name and key.
 */
public class SharedpreferesUtil {

    private static SharedPreferences getPreferences(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void saveValue(Context context, String file, String key, String value) {
        getPreferences(context, file).edit().putString(key, value).apply();
    }

    /**
     * The stored value, or null when there is none.
     */
    public static String getValue(Context context, String file, String key) {
        return getPreferences(context, file).getString(key, null);
    }

    /**
     * Stores a Serializable object as Base64 text of its serialised form.
     */
    public static void saveObjectr(Context context, String file, String key, Object object) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        saveValue(context, file, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    public static void clear(Context context, String file, String key) {
        getPreferences(context, file).edit().remove(key).apply();
    }

    public static void clear(Context context, String file) {
        getPreferences(context, file).edit().clear().apply();
    }
}
