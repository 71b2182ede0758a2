/*
 * Reads and writes the "config" preference file of App, holding the config as Gson JSON and a
 * pending-check flag. Also reports the network, SIM and locale countries in lower case and the
 * conditions under which ads count as blocked; of these checks only isRejectedCountry also sets
 * App.adsBlocked.
 */
package download.music.free.mp3.tab.app.aa;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Locale;

import download.music.free.mp3.tab.app.App;

/**
 * The kept config, the device's countries and the checks that block ads.
 */
public class Utils {

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The country of the mobile network the device is on, lower case; "" when unknown. */
    public static String getNetworkCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getNetworkCountryIso();
        return country == null ? "" : country.toLowerCase();
    }

    /** The country of the SIM card, lower case; "" when unknown. */
    public static String getSimCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        return country == null ? "" : country.toLowerCase();
    }

    /** The country of the device's language setting, lower case. */
    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    public static void saveConfig(ConfigBean config) {
        // Stored as one JSON string; apply writes to disk in the background, while a getConfig
        // right after already sees the new value.
        prefs().edit().putString("config", new Gson().toJson(config)).apply();
    }

    /** The kept config, or null when none was kept yet. */
    public static ConfigBean getConfig() {
        String json = prefs().getString("config", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // A kept string that is not valid JSON for ConfigBean makes Gson throw here.
        return new Gson().fromJson(json, ConfigBean.class);
    }

    /** True until the first main screen has been up for a moment. */
    public static boolean isCheckPending() {
        // Defaults to true, so a fresh install reports pending until setCheckPending(false) is
        // called.
        return prefs().getBoolean("check_pending", true);
    }

    public static void setCheckPending(boolean pending) {
        prefs().edit().putBoolean("check_pending", pending).apply();
    }

    /** Traffic goes through a system proxy. */
    public static boolean isBlockedEnvironment() {
        return App.getInstance().hasSystemProxy();
    }

    /** USB debugging is switched on. */
    public static boolean isBlockedDevice(Context context) {
        // 0 is the default, so a missing setting counts as not blocked.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }

    /**
     * True when the network or language country is in the config's countryreject list; ads are
     * then blocked, as the config fetch does for such a country.
     */
    public static boolean isRejectedCountry(Context context) {
        String reject = Good.getInstance().config.countryreject;
        if (TextUtils.isEmpty(reject)) {
            return false;
        }
        String country = getNetworkCountry(context);
        String loc = getLocaleCountry();
        // contains is a substring test on the raw list: reject "cn,ru" and network country "ru"
        // match. An empty country is skipped, since "" is contained in every string and would
        // match anything.
        boolean rejected = (!TextUtils.isEmpty(country) && reject.contains(country))
                || (!TextUtils.isEmpty(loc) && reject.contains(loc));
        if (rejected) {
            // Only a match sets the flag; a non-match never clears an earlier true.
            App.getInstance().adsBlocked = true;
        }
        return rejected;
    }
}
