/*
 * Shows the activity_user layout as this activity's screen when the framework creates it, with no
 * further logic.
 */
package download.music.free.mp3.tab.app.go;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class UseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
    }
}
