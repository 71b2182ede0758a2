/*
 * Shows the About screen. onCreate inflates the layout, makes the status bar transparent, wires
 * the back icon, title and version label, and then makes the layout_yue view tappable. Tapping
 * that view plays a hide animation, waits 2000 ms, plays a show animation, and after another 1000
 * ms clears the animating flag so the next tap can run the sequence again. onCreateOptionsMenu
 * inflates no menu, and the item handler consumes action_settings without acting on it.
 */
package download.music.free.mp3.tab.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;

import download.music.free.mp3.tab.app.util.AppUtils;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class AboutActivity extends AppCompatActivity {
    TextView versionText;
    RelativeLayout yueLayout;
    // Ignores clicks until the hide/show animation sequence has finished
    boolean animating = false;
    ImageView backIcon;
    TextView tvActivityName;

    /**
     * The back icon ends the activity. The version label is "VERSION : V" followed by
     * AppUtils.getVersionName; for example, a version name of 1.2 shows "VERSION : V1.2".
     */
    private void initViews() {
        backIcon = findViewById(R.id.app_icon_back);
        backIcon.setImageResource(R.mipmap.icon_back);
        tvActivityName = findViewById(R.id.tv_activity_name);
        versionText = findViewById(R.id.tv_version);
        tvActivityName.setText("About");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionText.setText("VERSION : V" + AppUtils.getVersionName(this));
    }

    /**
     * While animating is true, taps are ignored. This means a tap during the roughly 3000 ms cycle
     * (a 2000 ms wait, then 1000 ms) never restarts or stacks the two animations.
     */
    private void setupYueAnimation() {
        yueLayout = findViewById(R.id.layout_yue);
        yueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating) {
                    animating = true;
                    yueLayout.startAnimation(AnimationUtils.loadAnimation(AboutActivity.this, R.anim.yue_hide_scale_rotate_from_center));
                    // A Handler built with no Looper uses the current thread's. Because this runs
                    // in a click callback, both delayed runnables run on the UI thread, where
                    // starting view animations is allowed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            yueLayout.startAnimation(AnimationUtils.loadAnimation(AboutActivity.this, R.anim.view_show_translate_scale_from_top));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animating = false;
                                }
                            }, 1000);
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        initViews();
        setupYueAnimation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is reported as handled but does nothing; any other item falls through to
        // the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
