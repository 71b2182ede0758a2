package com.applovin.impl.sdk.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import com.applovin.impl.sdk.tasks.o;
import com.applovin.impl.sdk.e.y;
import com.applovin.impl.sdk.k;
import com.applovin.impl.sdk.r;
import com.applovin.impl.sdk.utils.Utils;

import java.util.Set;

public final class SharedPreferencesManager
{
    private static k sdk;
    private static SharedPreferences sharedPrefs;
    private final SharedPreferences preferences;
    
    public SharedPreferencesManager(final k sdk) {
        // Each k gets its own preferences file, named by appending its identifier.
        final String fileName = "com.applovin.sdk.preferences." + sdk.getSdkKey();
        this.preferences = sdk.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // The static instance used by applyEditor is set only when this check is false. Until it
        // is set, every write uses apply().
        if (!sdk.isSecondaryInstance()) {
            SharedPreferencesManager.sdk = sdk;
        }
    }
    
    private static void applyEditor(final SharedPreferences.Editor editor) {
        try {
            // Synchronous commit is used only once the static sdk is set and this flag holds.
            // Otherwise the write goes through asynchronous apply.
            if (SharedPreferencesManager.sdk != null && SharedPreferencesManager.sdk.get(b.COMMIT_PREFERENCES)) {
                if (!Utils.isMainThread()) {
                    editor.commit();
                    return;
                }
                // On the main thread the commit is handed to a background task
                if (SharedPreferencesManager.sdk.getTaskManager() != null) {
                    SharedPreferencesManager.sdk.getTaskManager().scheduleTask(new y(SharedPreferencesManager.sdk, new Runnable() {
                        @Override
                        public void run() {
                            editor.commit();
                        }
                    }), o.a.BACKGROUND);
                    return;
                }
            }
            // Also reached on the main thread when there is no task runner to take the commit.
            editor.apply();
        }
        catch (Throwable t) {
            r.logError("SharedPreferencesManager", "Unable to apply changes", t);
        }
    }
    
    private static SharedPreferences getSharedPrefs(final Context context) {
        // The first context seen fixes the cached shared file. Contexts passed in later calls are
        // ignored.
        if (SharedPreferencesManager.sharedPrefs == null) {
            SharedPreferencesManager.sharedPrefs = context.getSharedPreferences("com.applovin.sdk.shared", Context.MODE_PRIVATE);
        }
        return SharedPreferencesManager.sharedPrefs;
    }
    
    /**
     * Reads key s as the type named by clazz, returning the default t when the key is absent, the
     * stored value is null, or the read throws. A stored value of another type makes the getter
     * throw, and the catch below turns that into the default.
     */
    public static <T> T readValue(final String s, final T t, final Class clazz, final SharedPreferences sharedPreferences) {
        // Disk reads are allowed for this call only; the finally block restores the caller's
        // policy on every path.
        final StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
        try {
            if (!sharedPreferences.contains(s)) {
                return t;
            }
            final Object value;
            if (Boolean.class.equals(clazz)) {
                if (t != null) {
                    value = sharedPreferences.getBoolean(s, ((Boolean) t).booleanValue());
                }
                else {
                    value = sharedPreferences.getBoolean(s, false);
                }
            }
            else if (Float.class.equals(clazz)) {
                if (t != null) {
                    value = sharedPreferences.getFloat(s, ((Float) t).floatValue());
                }
                else {
                    value = sharedPreferences.getFloat(s, 0.0f);
                }
            }
            else if (Integer.class.equals(clazz)) {
                if (t != null) {
                    // A Long default for an Integer key is narrowed with intValue, so a default of
                    // 4294967297L becomes 1.
                    if (t.getClass().equals(Long.class)) {
                        value = sharedPreferences.getInt(s, ((Long) t).intValue());
                    }
                    else {
                        value = sharedPreferences.getInt(s, ((Integer) t).intValue());
                    }
                }
                else {
                    value = sharedPreferences.getInt(s, 0);
                }
            }
            else if (Long.class.equals(clazz)) {
                if (t != null) {
                    if (t.getClass().equals(Integer.class)) {
                        value = sharedPreferences.getLong(s, ((Integer) t).longValue());
                    }
                    else {
                        value = sharedPreferences.getLong(s, ((Long) t).longValue());
                    }
                }
                else {
                    value = sharedPreferences.getLong(s, 0L);
                }
            }
            else if (Double.class.equals(clazz)) {
                if (t != null) {
                    // Doubles are kept as raw long bits, so this must match the putLong in
                    // writeRaw.
                    value = Double.longBitsToDouble(sharedPreferences.getLong(s, Double.doubleToRawLongBits(((Double) t).doubleValue())));
                }
                else {
                    // With no default, the fallback bits 0L decode to 0.0.
                    value = Double.longBitsToDouble(sharedPreferences.getLong(s, 0L));
                }
            }
            else if (String.class.equals(clazz)) {
                value = sharedPreferences.getString(s, (String) t);
            }
            else if (Set.class.isAssignableFrom(clazz)) {
                value = sharedPreferences.getStringSet(s, (Set<String>) t);
            }
            else {
                // Unsupported classes are never read and always yield the default.
                value = t;
            }
            if (value == null) {
                return t;
            }
            return (T) clazz.cast(value);
        }
        catch (Throwable t5) {
            r.logError("SharedPreferencesManager", "Error getting value for key: " + s, t5);
            return t;
        }
        finally {
            StrictMode.setThreadPolicy(allowThreadDiskReads);
        }
    }
    
    public static <T> T getValueFromContext(final d<T> storageKeys, final T t, final Context context) {
        return readValue(storageKeys.getName(), t, storageKeys.getType(), getSharedPrefs(context));
    }
    
    public static <T> void removeFromContext(final d<T> storageKeys, final Context context) {
        applyEditor(getSharedPrefs(context).edit().remove(storageKeys.getName()));
    }
    
    public static <T> void writeRaw(final String key, final T t, final SharedPreferences sharedPreferences, final SharedPreferences.Editor editor) {
        int n3;
        // Records whether the caller supplied the editor, since only internally created editors
        // are applied here.
        final int n = (editor != null) ? 1 : 0;
        n3 = 1;
        SharedPreferences.Editor edit;
        if ((edit = editor) == null) {
            edit = sharedPreferences.edit();
        }
        if (t != null) {
            if (t instanceof Boolean) {
                edit.putBoolean(key, (Boolean) t);
            }
            else if (t instanceof Float) {
                edit.putFloat(key, (Float) t);
            }
            else if (t instanceof Integer) {
                edit.putInt(key, (Integer) t);
            }
            else if (t instanceof Long) {
                edit.putLong(key, (Long) t);
            }
            else if (t instanceof Double) {
                // Doubles are stored as their raw long bits
                edit.putLong(key, Double.doubleToRawLongBits((Double) t));
            }
            else if (t instanceof String) {
                edit.putString(key, (String) t);
            }
            else if (t instanceof Set) {
                edit.putStringSet(key, (Set<String>) t);
            }
            else {
                r.logError("SharedPreferencesManager", "Unable to put default value of invalid type: " + t);
                // Nothing was staged, so the edit is not applied.
                n3 = 0;
            }
        }
        else {
            // A null value removes the key rather than storing null.
            edit.remove(key);
        }
        // A caller-supplied editor is left for the caller to apply
        if (n3 != 0 && n == 0) {
            applyEditor(edit);
        }
    }
    
    public static <T> void writeValue(final d<T> storageKeys, final T t, final Context context) {
        writeRaw(storageKeys.getName(), t, getSharedPrefs(context), null);
    }
    
    public <T> T read(final d<T> storageKeys, final T t, final SharedPreferences sharedPreferences) {
        return readValue(storageKeys.getName(), t, storageKeys.getType(), sharedPreferences);
    }
    
    public void clearAll(final SharedPreferences sharedPreferences) {
        applyEditor(sharedPreferences.edit().clear());
    }
    
    public <T> T readWithDefault(final d<T> storageKeys, final T t) {
        return this.read(storageKeys, t, this.preferences);
    }
    
    public <T> void putValueTo(final String s, final T t, final SharedPreferences sharedPreferences) {
        writeRaw(s, t, sharedPreferences, null);
    }
    
    public <T> void remove(final d<T> storageKeys) {
        applyEditor(this.preferences.edit().remove(storageKeys.getName()));
    }
    
    public <T> void write(final d<T> storageKeys, final T t) {
        this.writeDefinedTo(storageKeys, t, this.preferences);
    }
    
    public <T> void writeDefinedTo(final d<T> storageKeys, final T t, final SharedPreferences sharedPreferences) {
        this.putValueTo(storageKeys.getName(), t, sharedPreferences);
    }
    
    /**
     * The editor must be non-null, because there are no preferences to create one from. The caller
     * must apply it.
     */
    public <T> void writeWithEditor(final String s, final T t, final SharedPreferences.Editor editor) {
        writeRaw(s, t, null, editor);
    }
}
