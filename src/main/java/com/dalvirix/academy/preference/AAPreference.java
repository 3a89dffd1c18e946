/*
 * Wraps one Android SharedPreferences handle with typed get and put helpers, adding read defaults
 * plus string encodings for lists and doubles that the platform lacks. Every write goes through an
 * Editor and apply(), so the in-memory value changes at once and the disk write happens in the
 * background. Lists are joined into a single string with a fixed separator and split apart again
 * on read. The base singleton opens the "pref.setting" file itself, while a subclass such as
 * AAData must assign mSharedPreferences in its own constructor.
 */
package com.dalvirix.academy.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class AAPreference {

    Context mContext;
    private static AAPreference sInstance;
    /**
     * Null until initializeInstance or a subclass constructor assigns it; every accessor below
     * dereferences it.
     */
    protected SharedPreferences mSharedPreferences;

    /**
     * Only stores the Context; the caller or subclass must set mSharedPreferences before any
     * accessor runs.
     */
    protected AAPreference(Context context) {
        mContext = context;
    }

    /**
     * Initialize singleton instance of this class.
     */
    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AAPreference(context);
            sInstance.mSharedPreferences = context.getSharedPreferences("pref.setting", Context.MODE_PRIVATE);
        }
    }

    /**
     * Get singleton instance of this class; throws if it has not been initialized.
     */
    public static synchronized AAPreference getInstance() {
        // Throws instead of creating the instance, because building it needs a Context that this
        // method does not receive.
        if (sInstance == null) {
            throw new IllegalStateException(AAPreference.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return sInstance;
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return mSharedPreferences.getInt(key, def);
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        // Unset keys return the literal string "default", not null; getDouble depends on that
        // string failing to parse.
        return mSharedPreferences.getString(key, "default");
    }

    public double getDouble(String key) {
        String value = getString(key);

        try {
            // For a key never written, value is "default", which throws NumberFormatException and
            // yields 0.0; a stored "2.5" returns 2.5.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putDouble(String key, double value) {
        // Stored as its decimal string, so the key must be read back with getDouble; getFloat or
        // getLong on it throws ClassCastException because SharedPreferences checks the stored
        // type.
        putString(key, String.valueOf(value));
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putList(String key, ArrayList<String> list) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Example: ["a","b"] is stored as a, the separator, then b; an element containing the
        // separator comes back as two elements, and an empty list is stored as an empty string.
        String strTest = TextUtils.join("‚‗‚", list.toArray(new String[list.size()]));
        editor.putString(key, strTest);
        editor.apply();
    }

    public ArrayList<String> getList(String key) {
        // A missing key reads as an empty string, which TextUtils.split turns into an empty array,
        // so the result is an empty list, never null.
        String[] strList = TextUtils.split((mSharedPreferences.getString(key, "")), "‚‗‚");
        return new ArrayList<String>(Arrays.asList(strList));
    }

    public void putListInt(String key, ArrayList<Integer> list, Context context) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Integer[] arrayInt = new Integer[list.size()];
        String strTest = TextUtils.join("‚‗‚", list.toArray(arrayInt));
        editor.putString(key, strTest);
        editor.apply();
    }

    public ArrayList<Integer> getListInt(String key, Context context) {
        String[] strList = TextUtils.split((mSharedPreferences.getString(key, "")), "‚‗‚");
        ArrayList<String> arrList = new ArrayList<String>(Arrays.asList(strList));
        ArrayList<Integer> arrInt = new ArrayList<Integer>();
        for (int i = 0; i < arrList.size(); i++) {
            // Each piece must parse as a decimal integer; any other text throws
            // NumberFormatException out of this method.
            arrInt.add(Integer.parseInt(arrList.get(i)));
        }
        return arrInt;
    }

    public void putListBoolean(String key, ArrayList<Boolean> list) {
        ArrayList<String> strings = new ArrayList<>();
        for (Boolean b: list) {
            if(b) {
                strings.add("true");
            } else {
                strings.add("false");
            }
        }
        putList(key, strings);
    }

    public ArrayList<Boolean> getListBoolean(String key) {
        ArrayList<Boolean> result = new ArrayList<>();
        ArrayList<String> list = getList(key);
        for (String s : list) {
            // Any text other than exactly "true" becomes false, so unexpected strings read as
            // false instead of throwing.
            if(s.equals("true")) {
                result.add(true);
            } else {
                result.add(false);
            }
        }
        return result;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getBooleanReverse(String key) {
        // Same as getBoolean except that an unset key reads as true.
        return mSharedPreferences.getBoolean(key, true);
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public float getFloat(String key) {
        return mSharedPreferences.getFloat(key, 0);
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public Boolean deleteImage(String key) {

        // Treats the argument as a file path, not a preference key, and returns whether
        // File.delete removed that file; stored preferences are untouched.
        return new File(key).delete();
    }

    public void clear() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Removes every key in the file, including those AAData reads and writes, since both
        // classes use the same preferences file.
        editor.clear();
        editor.apply();
    }

    public Map<String, ?> getAll() {
        return mSharedPreferences.getAll();
    }

    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds registered listeners weakly, so the caller must keep its own
        // reference or the listener may stop being called.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }



}
