/*
 * Reads and writes single values in the private preference file named by
 * IDatas.SharedPreferences.FILE_NAME, with a getData and a saveData overload for each of String,
 * int, boolean, float and long. Each call fetches the preferences from the given context, and the
 * overload is chosen by the static type of the default or value argument.
 */
package com.valbevan.tenma.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil
{

    /**
     * A null defvalue is allowed and comes back when the key is missing.
     */
    public static String getData(Context context, String key, String defvalue)
    {
        // A missing key returns the default. A key stored under another type throws
        // ClassCastException: saveData(ctx, key, 5) followed by getData(ctx, key, 5L) fails
        // because 5 was stored as an int.
        SharedPreferences sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE);
        return sp.getString(key, defvalue);
    }


    public static boolean saveData(Context context, String key, String value)
    {
        SharedPreferences.Editor sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded, and saveData passes that result back.
        return sp.commit();
    }

    public static int getData(Context context, String key, int defvalue)
    {
        SharedPreferences sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE);
        return sp.getInt(key, defvalue);
    }

    public static boolean saveData(Context context, String key, int value)
    {
        SharedPreferences.Editor sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE).edit();
        sp.putInt(key, value);
        return sp.commit();
    }

    public static boolean getData(Context context, String key, boolean defvalue)
    {
        SharedPreferences sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE);
        return sp.getBoolean(key, defvalue);
    }

    public static boolean saveData(Context context, String key, boolean value)
    {
        SharedPreferences.Editor sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE).edit();
        sp.putBoolean(key, value);
        return sp.commit();
    }

    public static float getData(Context context, String key, float defVaule)
    {
        SharedPreferences sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE);
        return sp.getFloat(key, defVaule);
    }

    public static boolean saveData(Context context, String key, float value)
    {
        SharedPreferences.Editor sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE).edit();
        sp.putFloat(key, value);
        return sp.commit();
    }

    public static long getData(Context context, String key, long defVaule)
    {
        SharedPreferences sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE);
        return sp.getLong(key, defVaule);
    }

    public static boolean saveData(Context context, String key, long value)
    {
        SharedPreferences.Editor sp = context.getSharedPreferences(IDatas.SharedPreferences.FILE_NAME,Context.MODE_PRIVATE).edit();
        sp.putLong(key, value);
        return sp.commit();
    }

}
