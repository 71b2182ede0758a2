/*
 * Keeps one boolean in the default shared preferences and uses it in two places:
 * bindLocalPlayerSwitch ties a switch and its label to it, and launchLocalPlayer reads it to
 * decide whether a file goes to another app. Both read the stored value fresh each time, so a
 * change on the switch applies to the next launch.
 */
package download.music.free.mp3.tab.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.io.File;

/**
 * The "play with local player" setting: a switch bound to it, and handing a downloaded file to an
 * external player while it is on.
 */
public class LocalPlayerUtil {

    /**
     * The key in the default shared preferences; the setting counts as off when it was never set.
     */
    public static final String KEY_LOCAL_PLAYER = "local_player";

    public static boolean isLocalPlayerOn(android.content.Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_LOCAL_PLAYER, false);
    }

    /**
     * Shows the stored setting on the switch and stores every change; a tap on the label flips it.
     */
    public static void bindLocalPlayerSwitch(TextView label, final SwitchCompat switchCompat) {
        // Without a switch nothing is bound, and the label gets no tap handler either.
        if (switchCompat == null) return;
        // Set before the listener is attached, so loading the stored value does not write it back.
        switchCompat.setChecked(isLocalPlayerOn(switchCompat.getContext()));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory value at once and writes to disk in the background,
                // so isLocalPlayerOn sees the change right away.
                PreferenceManager.getDefaultSharedPreferences(buttonView.getContext()).edit()
                        .putBoolean(KEY_LOCAL_PLAYER, isChecked).apply();
            }
        });
        if (label != null) {
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle fires the change listener, so label taps are stored as well.
                    switchCompat.toggle();
                }
            });
        }
    }

    /**
     * Opens a local file (a path or a content URI) in an external audio player when the setting
     * is on. Returns false, so the app's own player plays it, when the setting is off, the path is
     * a web address or no player takes it.
     */
    public static boolean launchLocalPlayer(Activity activity, String path) {
        if (activity == null || TextUtils.isEmpty(path) || !isLocalPlayerOn(activity)) return false;
        Uri uri;
        if (path.startsWith("content://")) {
            uri = Uri.parse(path);
        } else if (new File(path).exists()) {
            uri = Uri.fromFile(new File(path));
        } else {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "audio/*");
        // Lets the receiving app read a content URI that it could not open on its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
