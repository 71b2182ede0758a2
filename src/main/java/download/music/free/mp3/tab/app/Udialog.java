/*
 * Builds an untitled dialog from dialog_update; setData then fills the text and wires the buttons,
 * so it has to be called before the dialog is shown. The forced flag controls three things
 * together: whether the later button shows, whether Update dismisses, and whether back or an
 * outside touch cancels.
 */
package download.music.free.mp3.tab.app;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import download.music.free.mp3.tab.app.save.SendUtils;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * The update offer: "Update" opens the app's store page; a forced offer can't be dismissed.
 */
public class Udialog extends Dialog {

    public Udialog(Context context) {
        super(context);
        // Must come before setContentView, since Android throws when a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
    }

    public void setData(boolean isForce, final String app, String content) {
        TextView contentView = findViewById(R.id.tv_update_content);
        // Empty or null content falls back to the update_content string.
        contentView.setText(TextUtils.isEmpty(content) ? getContext().getString(R.string.update_content) : content);
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty app falls back to this app's own package, so the store page opened is
                // the app's own.
                String id = TextUtils.isEmpty(app) ? getContext().getPackageName() : app;
                SendUtils.openUrl(getContext(), "https://play.google.com/store/apps/details?id=" + id);
                // A forced dialog stays up after the store opens, so the user cannot get back past
                // it.
                if (!isForce) {
                    dismiss();
                }
            }
        });
        View laterView = findViewById(R.id.btn_update_later);
        laterView.setVisibility(isForce ? View.GONE : View.VISIBLE);
        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(!isForce);
        setCanceledOnTouchOutside(!isForce);
    }
}
