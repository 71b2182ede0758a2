/*
 * Shows the sleep-timer choices and the time left. The current choice is read from
 * TimeService.instance when the screen opens, and a new choice is sent to TimeService as an Intent
 * carrying EXTRA_MINUTES. A handler loop, running only between onResume and onPause, redraws the
 * time left once a second.
 */
package download.music.free.mp3.tab.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;

import download.music.free.mp3.tab.app.online.ToastUtils;
import download.music.free.mp3.tab.app.service.TimeService;

import java.util.Locale;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Sleep timer screen: each radio button carries its minutes in its tag (0 turns the timer off);
 * the choice goes to TimeService, and the time left is shown every second.
 */
public class TimeActivity extends AppCompatActivity {
    ImageView backIcon;
    TextView tvActivityName;
    TextView timeLeftText;
    RadioGroup timeGroup;
    /**
     * Tied to the looper of the thread that builds the activity, the main one, so showTimeLeft
     * runs on the UI thread.
     */
    private final Handler handler = new Handler();

    private final Runnable showTimeLeft = new Runnable() {
        @Override
        public void run() {
            long left = TimeService.instance == null ? 0 : TimeService.instance.getRemainingMillis();
            if (left > 0) {
                // Rounds up so 00:00 appears only when nothing is left: 61001 ms gives 62 s and
                // shows 01:02, and 500 ms shows 00:01.
                long seconds = (left + 999) / 1000;
                timeLeftText.setText(getString(R.string.settings_timer_left,
                        String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)));
            } else {
                // No running service, or zero or negative time, shows the timer as off.
                timeLeftText.setText(R.string.settings_timer_off);
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        backIcon = findViewById(R.id.app_icon_back);
        backIcon.setImageResource(R.mipmap.icon_back);
        tvActivityName = findViewById(R.id.tv_activity_name);
        tvActivityName.setText("Timer");
        backIcon.setOnClickListener(v -> finish());
        timeLeftText = findViewById(R.id.tv_time_left);
        timeGroup = findViewById(R.id.time_group);
        // With no service, minutes is 0, so the button tagged "0" is the one checked, if there is
        // one.
        int minutes = TimeService.instance == null ? 0 : TimeService.instance.getMinutes();
        for (int i = 0; i < timeGroup.getChildCount(); i++) {
            View child = timeGroup.getChildAt(i);
            // Tags are compared as strings, so each must be the plain minute count such as "15"; a
            // child with no tag never matches.
            if (String.valueOf(minutes).equals(child.getTag())) {
                ((RadioButton) child).setChecked(true);
            }
        }
        // Attached after the running timer's choice is checked, so opening the screen sets nothing.
        timeGroup.setOnCheckedChangeListener((group, checkedId) -> onTimeChanged(checkedId));
    }

    private void onTimeChanged(int checkedId) {
        // A tag that is not a whole number throws NumberFormatException here.
        int minutes = Integer.parseInt((String) findViewById(checkedId).getTag());
        Intent intent = new Intent(this, TimeService.class);
        intent.putExtra(TimeService.EXTRA_MINUTES, minutes);
        // Sent for 0 as well, so turning the timer off also goes through the service.
        startService(intent);
        if (minutes > 0) {
            ToastUtils.showShortToast(getString(R.string.settings_timer_set, minutes));
        } else {
            ToastUtils.showShortToast(getString(R.string.settings_timer_off));
        }
        // Restarts the loop so the new time shows at once, without a second loop running.
        handler.removeCallbacks(showTimeLeft);
        handler.post(showTimeLeft);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the once-a-second redraw; onPause removes it.
        handler.post(showTimeLeft);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(showTimeLeft);
    }
}
