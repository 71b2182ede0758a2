package download.music.free.mp3.tab.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class SingingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer);

    }
}
