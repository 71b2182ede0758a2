/*
 * Settings screen that shows saved choices in radio buttons and writes each new choice back to
 * storage. onCreate inflates the layout, then initTitleBar wires the back icon and initViews finds
 * every control, checks buttons from saved values and only then attaches listeners. Play mode is
 * kept through SPUtil in the MUSIC_SP store. Bottom and circle animation styles and three on/off
 * flags are kept through PreferManager, and the two animation styles are also pushed into Global.
 * Two entries open MusicFaceActivity, and destroying the screen calls MaxBackInterstitial with the
 * MainActivity instance.
 */
package download.music.free.mp3.tab.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

import download.music.free.mp3.tab.app.MainActivity;
import download.music.free.mp3.tab.app.common.PreferManager;
import download.music.free.mp3.tab.app.constant.Global;
import download.music.free.mp3.tab.app.max.MaxBackInterstitial;
import download.music.free.mp3.tab.app.online.ToastUtils;
import download.music.free.mp3.tab.app.util.SPUtil;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class SetActivity extends Activity {
    /**
     * Holds the three play-mode buttons; its changes go to onPlayModeChanged.
     */
    RadioGroup setGroup;
    RadioGroup bottomAnimGroup;
    RadioGroup circleAnimGroup;
    RadioButton playModeRadio1;
    RadioButton playModeRadio2;
    RadioButton playModeRadio3;
    RadioButton bottomAnimRadio1;
    RadioButton bottomAnimRadio2;
    RadioButton bottomAnimRadio3;
    RadioButton circleAnimRadio1;
    RadioButton circleAnimRadio2;
    RadioButton circleAnimRadio3;
    RadioButton albumColorRadio;
    ImageView backIcon;
    TextView titleText;
    TextView fxText;
    RadioButton fxRadio;
    RadioButton musicNoteRadio;
    RadioButton listAnimRadio;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_set);
         StatusBarUtil.setColor(this, Color.TRANSPARENT);
         initTitleBar();
         initViews();
    }

    /** 初始化标题栏 */
    private void initTitleBar() {
         backIcon = findViewById(R.id.app_icon_back);
         backIcon.setImageResource(R.mipmap.icon_back);
         titleText = findViewById(R.id.tv_activity_name);
         titleText.setText("Setting");
         backIcon.setOnClickListener(v -> onBackClick(v));
    }

    /** 返回按钮点击 */
    private void onBackClick(View v) {
         finish();
    }

    private void initViews() {
         fxText = findViewById(R.id.tv_fx);
         setGroup = findViewById(R.id.set_group);
         bottomAnimGroup = findViewById(R.id.anim_group);
         circleAnimGroup = findViewById(R.id.circle_group);
         playModeRadio1 = findViewById(R.id.radioButton1);
         playModeRadio2 = findViewById(R.id.radioButton2);
         playModeRadio3 = findViewById(R.id.radioButton3);
         bottomAnimRadio1 = findViewById(R.id.anim1);
         bottomAnimRadio2 = findViewById(R.id.anim2);
         bottomAnimRadio3 = findViewById(R.id.anim3);
         circleAnimRadio1 = findViewById(R.id.c_anim1);
         circleAnimRadio2 = findViewById(R.id.c_anim2);
         circleAnimRadio3 = findViewById(R.id.c_anim3);
         fxRadio = findViewById(R.id.rb_fx);
         albumColorRadio = findViewById(R.id.radioButton_color_test);
         musicNoteRadio = findViewById(R.id.radioButton_note_test);
         listAnimRadio = findViewById(R.id.radioButton_open_list_anim);
         fxText.setOnClickListener(v -> openMusicFace(v));
         fxRadio.setOnClickListener(v -> onFxRadioClick(v));
         // A stored -1 is handled like 1, so the first button is checked; any value outside -1 to
         // 3 leaves the group with nothing checked.
         int playMode = SPUtil.getInt2(this, "MUSIC_SP", "playMode");
         switch (playMode) {
              case -1:
              case 1:
                   playModeRadio1.setChecked(true);
                   break;
              case 2:
                   playModeRadio2.setChecked(true);
                   break;
              case 3:
                   playModeRadio3.setChecked(true);
                   break;
         }
         // The -1 default means an absent key checks the first bottom-animation button; the circle
         // group below follows the same rule.
         int bottomAnim = PreferManager.getInt("main_bottom_anim", -1);
         switch (bottomAnim) {
              case -1:
              case 1:
                   bottomAnimRadio1.setChecked(true);
                   break;
              case 2:
                   bottomAnimRadio2.setChecked(true);
                   break;
              case 3:
                   bottomAnimRadio3.setChecked(true);
                   break;
         }
         int circleAnim = PreferManager.getInt("main_circle_anim", -1);
         switch (circleAnim) {
              case -1:
              case 1:
                   circleAnimRadio1.setChecked(true);
                   break;
              case 2:
                   circleAnimRadio2.setChecked(true);
                   break;
              case 3:
                   circleAnimRadio3.setChecked(true);
                   break;
         }
         // Listeners are attached only after the saved state is applied, so the setChecked calls
         // above do not fire these handlers, rewrite storage or show toasts.
         setGroup.setOnCheckedChangeListener((group, checkedId) -> onPlayModeChanged(group, checkedId));
         bottomAnimGroup.setOnCheckedChangeListener((group, checkedId) -> onBottomAnimChanged(group, checkedId));
         circleAnimGroup.setOnCheckedChangeListener((group, checkedId) -> onCircleAnimChanged(group, checkedId));
         // Each on/off button starts from its stored flag, default false, and its click handler
         // then flips that flag.
         if (PreferManager.getBoolean("album_color", false)) {
              albumColorRadio.setChecked(true);
         } else {
              albumColorRadio.setChecked(false);
         }
         albumColorRadio.setOnClickListener(v -> toggleAlbumColor(v));
         if (PreferManager.getBoolean("music_note", false)) {
              musicNoteRadio.setChecked(true);
         } else {
              musicNoteRadio.setChecked(false);
         }
         musicNoteRadio.setOnClickListener(v -> toggleMusicNote(v));
         if (PreferManager.getBoolean("list_anim", false)) {
              listAnimRadio.setChecked(true);
         } else {
              listAnimRadio.setChecked(false);
         }
         listAnimRadio.setOnClickListener(v -> toggleListAnim(v));
    }

    /**
     * Started from the fx text; onFxRadioClick starts the same screen from the fx radio button.
     */
    private void openMusicFace(View v) {
         Intent intent = new Intent(this, MusicFaceActivity.class);
         startActivity(intent);
    }

    /**
     * The stored flag, not the button's own state, decides the new value, because clicking an
     * already checked RadioButton leaves it checked. Both the view and the preference are set
     * explicitly, e.g. stored true gives an unchecked button and a stored false.
     */
    private void toggleAlbumColor(View v) {
         if (PreferManager.getBoolean("album_color", false)) {
              albumColorRadio.setChecked(false);
              PreferManager.putBoolean("album_color", false);
         } else {
              albumColorRadio.setChecked(true);
              PreferManager.putBoolean("album_color", true);
         }
    }

    /**
     * Shows the checked button's label, then maps its id to 1, 2 or 3, or -1 if no id matches.
     * Only choices 2 and 3 call notifyMainActivity so the main screen hides its animation layout;
     * choice 1 does not.
     */
    private void onBottomAnimChanged(RadioGroup group, int checkedId) {
         int selectId = group.getCheckedRadioButtonId();
         RadioButton radioButton = findViewById(selectId);
         ToastUtils.showShortToast(radioButton.getText().toString());
         int anim = -1;
         switch (selectId) {
              case R.id.anim1:
                   anim = 1;
                   break;
              case R.id.anim2:
                   anim = 2;
                   notifyMainActivity();
                   break;
              case R.id.anim3:
                   anim = 3;
                   notifyMainActivity();
                   break;
         }
         // The old style is copied to main_last_anim before it is overwritten, so both remain.
         // Switching from 2 to 3 leaves main_last_anim at 2 and main_bottom_anim at 3; the first
         // change ever copies the -1 default.
         PreferManager.putInt("main_last_anim", PreferManager.getInt("main_bottom_anim", -1));
         PreferManager.putInt("main_bottom_anim", anim);
         Global.setBottomAnim(anim);
    }

    /**
     * The values 1, 2 and 3 match those restored in initViews. A label equal to none of the three
     * strings stores -1, which initViews later shows as the first button.
     */
    private void onPlayModeChanged(RadioGroup group, int checkedId) {
         int selectId = group.getCheckedRadioButtonId();
         RadioButton radioButton = findViewById(selectId);
         ToastUtils.showShortToast(radioButton.getText().toString());
         // The play mode is derived from the label of the checked button
         int playMode = -1;
         if (radioButton.getText().equals("\u5217\u8868\u5faa\u73af")) {
             playMode = 1;
         } else if (radioButton.getText().equals("\u968f\u673a\u64ad\u653e")) {
             playMode = 2;
         } else if (radioButton.getText().equals("\u5355\u66f2\u5faa\u73af")) {
             playMode = 3;
         }
         SPUtil.putInt(SetActivity.this, "MUSIC_SP", "playMode", playMode);
    }

    /**
     * Same flip as toggleAlbumColor, applied to the list_anim flag.
     */
    private void toggleListAnim(View v) {
         if (PreferManager.getBoolean("list_anim", false)) {
              listAnimRadio.setChecked(false);
              PreferManager.putBoolean("list_anim", false);
         } else {
              listAnimRadio.setChecked(true);
              PreferManager.putBoolean("list_anim", true);
         }
    }

    private void onFxRadioClick(View v) {
         Intent intent = new Intent(SetActivity.this, MusicFaceActivity.class);
         startActivity(intent);
    }

    /**
     * Shows the same fixed toast whatever is picked, then stores 1 to 3, or -1 for an unknown id,
     * under main_circle_anim and in Global. Unlike the bottom group, it keeps no previous value
     * and does not notify MainActivity.
     */
    private void onCircleAnimChanged(RadioGroup group, int checkedId) {
         int selectId = group.getCheckedRadioButtonId();
         ToastUtils.showShortToast("Stay tuned ~");
         int anim = -1;
         switch (selectId) {
              case R.id.c_anim1:
                   anim = 1;
                   break;
              case R.id.c_anim2:
                   anim = 2;
                   break;
              case R.id.c_anim3:
                   anim = 3;
                   break;
         }
         PreferManager.putInt("main_circle_anim", anim);
         Global.setCircleAnim(anim);
    }

    /**
     * Same flip as toggleAlbumColor, applied to the music_note flag.
     */
    private void toggleMusicNote(View v) {
         if (PreferManager.getBoolean("music_note", false)) {
              musicNoteRadio.setChecked(false);
              PreferManager.putBoolean("music_note", false);
         } else {
              musicNoteRadio.setChecked(true);
              PreferManager.putBoolean("music_note", true);
         }
    }

    /**
     * MainActivity.instance is a static field that can be null; the call is skipped in that case.
     */
    private void notifyMainActivity() {
         MainActivity mainActivity = MainActivity.instance;
         if (mainActivity != null) {
            mainActivity.hideAnimLayout();
         }
    }

    @Override
    protected void onDestroy() {
         // The dialog is given MainActivity.instance as its host rather than this activity, which
         // is being destroyed.
         super.onDestroy();
         // 关闭界面时广告
         MaxBackInterstitial.getInstance().showLoadingDialog(MainActivity.instance);
    }

    /**
     * Adds no items to the menu but returns true.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         return true;
    }

    /**
     * action_settings is consumed with no effect; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         int id = item.getItemId();
         if (id == R.id.action_settings) {
              return true;
         }
         return super.onOptionsItemSelected(item);
    }
}
