/*
 * Stores and fetches typed values in Android SharedPreferences, both in a per-instance file named
 * from the SDK key and in one shared file opened from a Context. Every read ends in readValue,
 * which picks a getter by the requested class and falls back to the caller's default. Every write
 * ends either in writeRaw, which picks a put method by the value's runtime type and treats null as
 * removal, or in a direct remove or clear. Writes are finished by applyEditor, which reads its
 * commit setting from a static sdk reference set by the constructor.
 */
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
    /**
     * Shared by all instances; each non-secondary construction overwrites it, so applyEditor
     * follows the most recent primary instance.
     */
    private static k sdk;
    /**
     * Opened once by getSharedPrefs and reused afterwards.
     */
    private static SharedPreferences sharedPrefs;
    private final SharedPreferences preferences;
    
    public SharedPreferencesManager(final k sdk) {
        // Each SDK key gets its own file, so instances with different keys never see each other's
        // values.
        final String fileName = "com.applovin.sdk.preferences." + sdk.getSdkKey();
        this.preferences = sdk.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Secondary instances leave the static reference alone, so they never change how
        // applyEditor commits.
        if (!sdk.isSecondaryInstance()) {
            SharedPreferencesManager.sdk = sdk;
        }
    }
    
    /**
     * Chooses between a synchronous commit and an asynchronous apply; any failure is logged and
     * swallowed, so callers never see an exception from here.
     */
    private static void applyEditor(final SharedPreferences.Editor editor) {
        try {
            // With no primary instance yet, or with the COMMIT_PREFERENCES setting off, control
            // falls through to editor.apply().
            if (SharedPreferencesManager.sdk != null && SharedPreferencesManager.sdk.get(b.COMMIT_PREFERENCES)) {
                // Off the main thread commit() blocks right here until the write is done.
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
            // Also reached on the main thread when no task manager is available yet.
            editor.apply();
        }
        catch (Throwable t) {
            r.logError("SharedPreferencesManager", "Unable to apply changes", t);
        }
    }
    
    /**
     * The Context is used only on the first call; later calls return the cached instance whatever
     * context they pass.
     */
    private static SharedPreferences getSharedPrefs(final Context context) {
        if (SharedPreferencesManager.sharedPrefs == null) {
            SharedPreferencesManager.sharedPrefs = context.getSharedPreferences("com.applovin.sdk.shared", Context.MODE_PRIVATE);
        }
        return SharedPreferencesManager.sharedPrefs;
    }
    
    /**
     * Reads key as the type named by clazz, returning defaultValue when the key is absent, the
     * stored value is null, or the read throws. A stored value of another type makes the getter
     * throw, and the catch below turns that into the default.
     */
    public static <T> T readValue(final String key, final T defaultValue, final Class clazz, final SharedPreferences sharedPreferences) {
        // The returned object is the previous thread policy, which the finally block puts back so
        // the relaxed disk-read check never outlives this call.
        final StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
        try {
            // Because a present key is required, the defaults passed to the getters below only
            // matter when the key disappears between the check and the read.
            if (!sharedPreferences.contains(key)) {
                return defaultValue;
            }
            final Object value;
            if (Boolean.class.equals(clazz)) {
                if (defaultValue != null) {
                    value = sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue());
                }
                else {
                    value = sharedPreferences.getBoolean(key, false);
                }
            }
            else if (Float.class.equals(clazz)) {
                if (defaultValue != null) {
                    value = sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue());
                }
                else {
                    value = sharedPreferences.getFloat(key, 0.0f);
                }
            }
            else if (Integer.class.equals(clazz)) {
                if (defaultValue != null) {
                    // An Integer read with a Long default narrows it with intValue; for example a
                    // default of 7L becomes 7, while 4294967297L would become 1.
                    if (defaultValue.getClass().equals(Long.class)) {
                        value = sharedPreferences.getInt(key, ((Long) defaultValue).intValue());
                    }
                    else {
                        value = sharedPreferences.getInt(key, ((Integer) defaultValue).intValue());
                    }
                }
                else {
                    value = sharedPreferences.getInt(key, 0);
                }
            }
            else if (Long.class.equals(clazz)) {
                if (defaultValue != null) {
                    // The mirror case widens an Integer default to long, so 5 becomes 5L with no
                    // loss.
                    if (defaultValue.getClass().equals(Integer.class)) {
                        value = sharedPreferences.getLong(key, ((Integer) defaultValue).longValue());
                    }
                    else {
                        value = sharedPreferences.getLong(key, ((Long) defaultValue).longValue());
                    }
                }
                else {
                    value = sharedPreferences.getLong(key, 0L);
                }
            }
            else if (Double.class.equals(clazz)) {
                if (defaultValue != null) {
                    // Pairs with writeRaw: a Double such as 2.5 is stored as
                    // doubleToRawLongBits(2.5) and longBitsToDouble turns those bits back into
                    // exactly 2.5.
                    value = Double.longBitsToDouble(sharedPreferences.getLong(key, Double.doubleToRawLongBits(((Double) defaultValue).doubleValue())));
                }
                else {
                    value = Double.longBitsToDouble(sharedPreferences.getLong(key, 0L));
                }
            }
            else if (String.class.equals(clazz)) {
                value = sharedPreferences.getString(key, (String) defaultValue);
            }
            else if (Set.class.isAssignableFrom(clazz)) {
                value = sharedPreferences.getStringSet(key, (Set<String>) defaultValue);
            }
            else {
                // Classes with no matching getter simply get the default back without touching
                // storage.
                value = defaultValue;
            }
            if (value == null) {
                return defaultValue;
            }
            // A mismatch between clazz and what the getter produced throws here and ends in the
            // catch, which returns the default.
            return (T) clazz.cast(value);
        }
        catch (Throwable ex) {
            r.logError("SharedPreferencesManager", "Error getting value for key: " + key, ex);
            return defaultValue;
        }
        finally {
            StrictMode.setThreadPolicy(allowThreadDiskReads);
        }
    }
    
    /**
     * The key object supplies both the stored name and the class used to choose the getter.
     */
    public static <T> T getValueFromContext(final d<T> storageKeys, final T defaultValue, final Context context) {
        return readValue(storageKeys.getName(), defaultValue, storageKeys.getType(), getSharedPrefs(context));
    }
    
    public static <T> void removeFromContext(final d<T> storageKeys, final Context context) {
        applyEditor(getSharedPrefs(context).edit().remove(storageKeys.getName()));
    }
    
    /**
     * When an editor is supplied, sharedPreferences is never touched and may be null.
     */
    public static <T> void writeRaw(final String key, final T value, final SharedPreferences sharedPreferences, final SharedPreferences.Editor editor) {
        int staged;
        // Recorded before edit is reassigned, because the later check must know whether the caller
        // owned the editor.
        final int editorSupplied = (editor != null) ? 1 : 0;
        staged = 1;
        SharedPreferences.Editor edit;
        if ((edit = editor) == null) {
            edit = sharedPreferences.edit();
        }
        if (value != null) {
            if (value instanceof Boolean) {
                edit.putBoolean(key, (Boolean) value);
            }
            else if (value instanceof Float) {
                edit.putFloat(key, (Float) value);
            }
            else if (value instanceof Integer) {
                edit.putInt(key, (Integer) value);
            }
            else if (value instanceof Long) {
                edit.putLong(key, (Long) value);
            }
            else if (value instanceof Double) {
                // Doubles are stored as their raw long bits
                edit.putLong(key, Double.doubleToRawLongBits((Double) value));
            }
            else if (value instanceof String) {
                edit.putString(key, (String) value);
            }
            else if (value instanceof Set) {
                edit.putStringSet(key, (Set<String>) value);
            }
            else {
                // An unsupported type stages nothing and clears the flag, so no apply or commit
                // happens for this call.
                r.logError("SharedPreferencesManager", "Unable to put default value of invalid type: " + value);
                staged = 0;
            }
        }
        else {
            // A null value deletes the key rather than storing a null.
            edit.remove(key);
        }
        // A caller-supplied editor is left for the caller to apply
        if (staged != 0 && editorSupplied == 0) {
            applyEditor(edit);
        }
    }
    
    public static <T> void writeValue(final d<T> storageKeys, final T value, final Context context) {
        // Passing no editor makes writeRaw create one and apply it immediately.
        writeRaw(storageKeys.getName(), value, getSharedPrefs(context), null);
    }
    
    public <T> T read(final d<T> storageKeys, final T defaultValue, final SharedPreferences sharedPreferences) {
        // Unlike readWithDefault, this can read any preferences file the caller passes in.
        return readValue(storageKeys.getName(), defaultValue, storageKeys.getType(), sharedPreferences);
    }
    
    public void clearAll(final SharedPreferences sharedPreferences) {
        // Removes every key in the given file, not only keys written through this class.
        applyEditor(sharedPreferences.edit().clear());
    }
    
    public <T> T readWithDefault(final d<T> storageKeys, final T defaultValue) {
        return this.read(storageKeys, defaultValue, this.preferences);
    }
    
    public <T> void putValueTo(final String key, final T value, final SharedPreferences sharedPreferences) {
        writeRaw(key, value, sharedPreferences, null);
    }
    
    public <T> void remove(final d<T> storageKeys) {
        // Deletes from this instance's own file, while removeFromContext deletes from the shared
        // file.
        applyEditor(this.preferences.edit().remove(storageKeys.getName()));
    }
    
    /**
     * Goes through writeDefinedTo and putValueTo to writeRaw with no editor, so the change is
     * applied straight away.
     */
    public <T> void write(final d<T> storageKeys, final T value) {
        this.writeDefinedTo(storageKeys, value, this.preferences);
    }
    
    public <T> void writeDefinedTo(final d<T> storageKeys, final T value, final SharedPreferences sharedPreferences) {
        this.putValueTo(storageKeys.getName(), value, sharedPreferences);
    }
    
    public <T> void writeWithEditor(final String key, final T value, final SharedPreferences.Editor editor) {
        // The editor must be non-null, since no SharedPreferences is given to create one from; the
        // staged change is applied only when the caller applies the editor.
        writeRaw(key, value, null, editor);
    }
}
