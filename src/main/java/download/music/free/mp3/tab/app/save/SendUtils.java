/*
 * Two helpers that start another app through an implicit intent.
 */
package download.music.free.mp3.tab.app.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendUtils {

    /** Offers the text to any app that takes plain text, through a chooser. */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser wraps the send intent, so the user picks a target each time instead of a
        // saved default.
        Intent chooser = Intent.createChooser(intent, "Share");
        if (!(context instanceof Activity)) {
            // A context outside an Activity, such as a service or the application, has no task, so
            // NEW_TASK is needed to start an activity from it.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** Opens the address in whatever app views it. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
