/*
 * Shows the MusicFx screen with five vertical seek bars and five text labels beneath them.
 * onCreate inflates the layout, sets the back icon and title, looks up each label and bar by id,
 * and copies them into two index-matched arrays. It then routes the hardware volume keys to the
 * music stream while this screen is in front.
 */
package download.music.free.mp3.tab.app.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import download.music.free.mp3.tab.app.component.verticalseekbar.VerticalSeekBar;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class MusicFaceActivity
        extends
        AppCompatActivity
{
    /**
     * Index i in bottomTexts belongs with index i in seekBars. Both arrays are sized 5 to match
     * the five ids looked up in onCreate.
     */
    private TextView[] bottomTexts = new TextView[5];
    private VerticalSeekBar[] seekBars = new VerticalSeekBar[5];
    private TextView bottomText1, bottomText2, bottomText3, bottomText4,
            bottomText5;

    private VerticalSeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5;

    ImageView backIcon;
    TextView tvActivityName;

    private void initViews() {
        backIcon = findViewById(R.id.app_icon_back);
        backIcon.setImageResource(R.mipmap.icon_back);
        tvActivityName = findViewById(R.id.tv_activity_name);
        tvActivityName.setText("MusicFx");
        backIcon.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_music_fx);

        initViews();

        bottomText1 = findViewById(R.id.tv_bottom1);
        bottomText2 = findViewById(R.id.tv_bottom2);
        bottomText3 = findViewById(R.id.tv_bottom3);
        bottomText4 = findViewById(R.id.tv_bottom4);
        bottomText5 = findViewById(R.id.tv_bottom5);

        seekBar1 = findViewById(R.id.ver_seek_bar1);
        seekBar2 = findViewById(R.id.ver_seek_bar2);
        seekBar3 = findViewById(R.id.ver_seek_bar3);
        seekBar4 = findViewById(R.id.ver_seek_bar4);
        seekBar5 = findViewById(R.id.ver_seek_bar5);

        // Copying the separate fields into arrays lets code reach each label and bar pair by index
        // 0 to 4 instead of naming each field.
        bottomTexts[0] = bottomText1;
        bottomTexts[1] = bottomText2;
        bottomTexts[2] = bottomText3;
        bottomTexts[3] = bottomText4;
        bottomTexts[4] = bottomText5;

        seekBars[0] = seekBar1;
        seekBars[1] = seekBar2;
        seekBars[2] = seekBar3;
        seekBars[3] = seekBar4;
        seekBars[4] = seekBar5;

        // While this activity is in the foreground, volume keys adjust AudioManager.STREAM_MUSIC.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
