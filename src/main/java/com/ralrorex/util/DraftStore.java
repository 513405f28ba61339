package com.ralrorex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.evrovan.groupwenwen.SGApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地键值存储（SharedPreferences），保存登录状态、用户信息、草稿和统计数据等
 */
public class DraftStore {
    private static final String PREFS_NAME = "wenwen_draft_store";

    /**
     * A null context falls back to the application instance, so background callers may pass null.
     */
    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context.getApplicationContext() : null;
        if (c == null) {
            c = SGApplication.getInstance();
        }
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /********************
     * 基本类型
     ***********************/

    public static int getInt(Context context, String key, int defValue) {
        try {
            return prefs(context).getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        try {
            return prefs(context).getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        try {
            return prefs(context).getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        try {
            return prefs(context).getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /********************
     * 按值的类型存取：Integer/Long/Boolean/Float/String 直接保存，其它可序列化对象序列化后保存
     ***********************/

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            String encoded = encode(value);
            if (encoded == null) {
                return;
            }
            editor.putString(key, encoded);
        }
        editor.apply();
    }

    /**
     * The type of defValue decides how the entry is read. A missing entry, or one stored with a
     * different type, gives defValue.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, T defValue) {
        SharedPreferences sp = prefs(context);
        if (!sp.contains(key)) {
            return defValue;
        }
        try {
            if (defValue instanceof Integer) {
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
            } else if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(sp.getFloat(key, (Float) defValue));
            } else if (defValue instanceof String) {
                return (T) sp.getString(key, (String) defValue);
            }
            Object value = decode(sp.getString(key, null));
            return value != null ? (T) value : defValue;
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static void put(Context context, String key, Object value) {
        putValue(context, key, value);
    }

    public static <T> T get(Context context, String key, T defValue) {
        return getValue(context, key, defValue);
    }

    public static void save(Context context, String key, Object value) {
        putValue(context, key, value);
    }

    /********************
     * 草稿
     ***********************/

    public static void saveDraft(Context context, String key, String content) {
        putString(context, key, content);
    }

    public static String loadDraft(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    /********************
     * 对象（Java序列化后以Base64字符串保存）
     ***********************/

    public static void saveObject(Context context, String key, Object object) {
        if (object == null) {
            remove(context, key);
            return;
        }
        String encoded = encode(object);
        if (encoded != null) {
            putString(context, key, encoded);
        }
    }

    /**
     * Returns null when nothing is stored, or when the stored object is not of the given type.
     */
    public static <T> T loadObject(Context context, String key, Class<T> clazz) {
        Object value = decode(getString(context, key, null));
        if (value != null && clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        return null;
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void removeValue(Context context, String key) {
        remove(context, key);
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static String encode(Object object) {
        if (!(object instanceof Serializable)) {
            Logger.logError("DraftStore: not serializable " + object.getClass().getName());
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logError("DraftStore: save failed " + e.getMessage());
            return null;
        }
    }

    private static Object decode(String encoded) {
        if (encoded == null || encoded.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            Object value = ois.readObject();
            ois.close();
            return value;
        } catch (Exception e) {
            Logger.logError("DraftStore: load failed " + e.getMessage());
            return null;
        }
    }
}
