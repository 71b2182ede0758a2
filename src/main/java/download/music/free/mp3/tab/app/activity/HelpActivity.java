/*
 * Shows the activity_help layout under a shared header whose back icon and title are set in code;
 * the back icon finishes the screen. The status bar is coloured transparent once the content is
 * set.
 */
package download.music.free.mp3.tab.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;

import tab.muisc.down.music.player.downloader.mp3.app.R;

/**
 * Explains how the app is used: searching, downloading, the saved list, playing and the drawer.
 */
public class HelpActivity extends AppCompatActivity {
    ImageView backIcon;
    TextView tvActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        backIcon = findViewById(R.id.app_icon_back);
        backIcon.setImageResource(R.mipmap.icon_back);
        tvActivityName = findViewById(R.id.tv_activity_name);
        tvActivityName.setText("Help");
        backIcon.setOnClickListener(v -> finish());
    }
}
