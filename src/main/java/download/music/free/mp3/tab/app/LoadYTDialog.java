/*
 * A LoadingDialog built with a caller-chosen theme and no behaviour of its own.
 */
package download.music.free.mp3.tab.app;

import android.content.Context;

import download.music.free.mp3.tab.app.max.LoadingDialog;

/**
 * The spinner shown while a YT or sound result's audio sources are looked up.
 */
public class LoadYTDialog extends LoadingDialog {

    public LoadYTDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
