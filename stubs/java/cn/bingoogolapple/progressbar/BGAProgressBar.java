// Stand-in for BGAProgressBar (cn.bingoogolapple.progressbar), a styled progress-bar library that
// is not served here: a plain horizontal ProgressBar (0..100) with the members the app calls.
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BGAProgressBar extends ProgressBar {

    public BGAProgressBar(Context context, AttributeSet attrs) {
        // Draws the platform's plain horizontal bar, unlike the library's own styled bar.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
