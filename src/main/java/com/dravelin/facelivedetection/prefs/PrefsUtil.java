/*
 * Static helpers over a single private SharedPreferences file named "share_data". put picks the
 * typed setter from the runtime class of the value, falling back to storing its toString(), and
 * get picks the matching getter from the class of the default value. Writes go through
 * ApplyHelper, which calls Editor.apply() found by reflection and uses commit() when that fails.
 */
package com.dravelin.facelivedetection.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtil {

    public static void put(Context context, String key, Object value) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // A null value matches no branch and reaches value.toString(), which throws
        // NullPointerException.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as text, so a Double 1.5 is saved as "1.5" and can only be
            // read back with a String default.
            editor.putString(key, value.toString());
        }
        ApplyHelper.apply(editor);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);

        // The default's type must match the stored value's type, otherwise the SharedPreferences
        // getter throws ClassCastException; a null or unsupported default returns null without
        // reading.
        if (defaultObject instanceof String) {
            return pref.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return pref.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return pref.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return pref.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return pref.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    public static void remove(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.remove(key);
        ApplyHelper.apply(editor);
    }

    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // Removes every key in the "share_data" file, not just those written through this class.
        editor.clear();
        ApplyHelper.apply(editor);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return pref.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences pref = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return pref.getAll();
    }

    // Uses Editor.apply() when available, falls back to commit()
    private static class ApplyHelper {

        /**
         * Looked up once when the class loads; null if the Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return Editor.class.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        public static void apply(Editor editor) {

            // Any reflection failure is ignored so that the write still happens through commit
            // below.
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {

            } catch (IllegalAccessException unused) {

            } catch (InvocationTargetException unused) {

            }
            // Reached only when apply is unavailable or its call failed; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
