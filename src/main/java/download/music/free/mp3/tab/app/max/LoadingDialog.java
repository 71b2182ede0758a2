/*
 * Builds its content in code on create: a vertical, centered column with a spinner above a fixed
 * "Loading..." label.
 */
package download.music.free.mp3.tab.app.max;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small spinner shown while an ad is awaited. The theme (R.style.loadingdialog) gives the
 * window its look; callers decide when it closes.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        // The theme id goes straight to Dialog, so the window style is chosen by the caller.
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp turned into pixels and rounded, e.g. 48 at density 2 and 36 at density 1.5.
        int padding = Math.round(24 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        TextView textView = new TextView(getContext());
        textView.setText("Loading...");
        layout.addView(textView);
        setContentView(layout);
    }
}
