/*
 * Runs the main screen of a music app: a three-page tab pager (online, saved, local), a side
 * drawer, and a round play button that shows the playback service's state. onCreate starts the
 * playback and timer services, sends a version request with retries, builds the views, pager, tabs
 * and animation managers, and then loads the kept song from preferences. onResume reloads that
 * song and restarts the animations after it sets visible. progressHandler runs two self-repeating
 * messages: one keeps the progress views current and one adds floating notes. Vertical drags arm
 * touchState, and releasing the finger then skips a song or toggles play/pause in the service.
 */
package download.music.free.mp3.tab.app;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.john.waveview.WaveView;

import download.music.free.mp3.tab.app.aa.ConfigBean;
import download.music.free.mp3.tab.app.aa.Good;
import download.music.free.mp3.tab.app.aa.Utils;
import download.music.free.mp3.tab.app.activity.AboutActivity;
import download.music.free.mp3.tab.app.activity.HelpActivity;
import download.music.free.mp3.tab.app.activity.MusicPlayingActivity;
import download.music.free.mp3.tab.app.activity.SavedActivity;
import download.music.free.mp3.tab.app.activity.SetActivity;
import download.music.free.mp3.tab.app.activity.TimeActivity;
import download.music.free.mp3.tab.app.adapter.MyPlayerAdapter;
import download.music.free.mp3.tab.app.bean.MusicInfo;
import download.music.free.mp3.tab.app.common.CircleAnimManager;
import download.music.free.mp3.tab.app.common.PreferManager;
import download.music.free.mp3.tab.app.common.YueAnimManager;
import download.music.free.mp3.tab.app.component.musicview.MusicNoteViewLayout;
import download.music.free.mp3.tab.app.constant.UpdateTypeModel;
import download.music.free.mp3.tab.app.fragment.MusicListFragment;
import download.music.free.mp3.tab.app.main.PlayControlView;
import download.music.free.mp3.tab.app.main.VDHLayout;
import download.music.free.mp3.tab.app.max.LoadingDialog;
import download.music.free.mp3.tab.app.max.MaxBackInterstitial;
import download.music.free.mp3.tab.app.max.MaxOpenInterstitial;
import download.music.free.mp3.tab.app.max.MaxRewardedAds;
import download.music.free.mp3.tab.app.network.jam.JamUp;
import download.music.free.mp3.tab.app.online.OnlineFragment;
import download.music.free.mp3.tab.app.online.PicassoHelper;
import download.music.free.mp3.tab.app.online.SongBean;
import download.music.free.mp3.tab.app.online.ToastUtils;
import download.music.free.mp3.tab.app.online.retrofit.OkhttpUtils;
import download.music.free.mp3.tab.app.online.retrofit.MusicApi;
import download.music.free.mp3.tab.app.save.Constants;
import download.music.free.mp3.tab.app.save.RateManager;
import download.music.free.mp3.tab.app.save.SaveEvent;
import download.music.free.mp3.tab.app.save.SavedFragment;
import download.music.free.mp3.tab.app.save.SendUtils;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.service.TimeService;
import download.music.free.mp3.tab.app.util.AnimHelper;
import download.music.free.mp3.tab.app.util.AnimUtils;
import download.music.free.mp3.tab.app.util.AppUtils;
import download.music.free.mp3.tab.app.util.SPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tab.muisc.down.music.player.downloader.mp3.app.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, VDHLayout.TouchDirectionListener, VDHLayout.TouchReleasedListener {

    private PlayControlView playControlView;
    private ImageView appIcon;
    ViewPager viewPager;
    TabLayout tabLayout;
    MyPlayerAdapter pagerAdapter;
    /**
     * Set true in onCreate and never cleared in this class, so it reads true once any instance has
     * been created.
     */
    public static boolean appRunning = false;

    ArrayList<Fragment> fragments;
    SavedFragment savedFragment;

    String musicName;
    String musicUrl;
    private WaveView waveView;
    private ProgressBar seekBar;
    private DrawerLayout drawerLayout;
    private TextView appNameView;
    private YueAnimManager yueAnimManager;
    private ImageView adImageView;
    private ObjectAnimator rotateAnimator;
    private VDHLayout vdhLayout;
    /**
     * Used both as the play button and as the album-art surface; loadSongInfo draws the cover into
     * it and rotateAnimator spins it.
     */
    private ImageView playButton; // 播放按钮
    MusicListFragment musicListFragment;
    /**
     * True only between onResume and onPause; loadSongInfo touches the service and the animations
     * only while it is true.
     */
    boolean visible;

    private TextView musicTitleView;
    private MusicNoteViewLayout musicNoteLayout;
    String musicId;
    private LinearLayout yueLayout;
    private RelativeLayout drawerContent;
    OnlineFragment onlineFragment;
    private CircleAnimManager circleAnimManager;
    private ImageView shareButton;
    private FrameLayout animLayout;
    private TextView tipView;
    private LinearLayout musicInfoLayout;
    @SuppressLint("StaticFieldLeak")
    public static MainActivity instance;
    /**
     * 0 means nothing is armed, 1 means releasing plays the next song, and 2 means releasing
     * toggles play/pause. onTouchDirection sets it only when the drag reaches exactly 100, and
     * onTouchReleased reads it.
     */
    private int touchState = 0;

    /**
     * Cached copy of the service's playing flag, refreshed in loadSongInfo and after each gesture
     * toggle; it selects the tip texts and the control view's drawn state.
     */
    private boolean isPlaying = false;

    /**
     * A paused ObjectAnimator still reports isRunning, so the second branch covers both a running
     * and a paused animator and resumes from the held angle. The first branch covers an animator
     * never started, which starts from 0 degrees. Both act after 800 ms on the shared main
     * handler, which onDestroy clears.
     */
    private void resumeRotationDelayed() {
        try {
            if (rotateAnimator != null) {
                if (!rotateAnimator.isRunning()) {
                    UI.mainHandler.postDelayed(this::startRotation, 800);
                } else {
                    UI.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                rotateAnimator.resume();  // 恢复动画
                            } catch (Throwable e) {
                            }
                        }
                    }, 800);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns true and shows a toast when no kept song URL was loaded; callers stop on true so
     * playOrPause never gets an empty URL.
     */
    private boolean checkUrlEmpty() {
        if (TextUtils.isEmpty(musicUrl)) {
            ToastUtils.showShortResToast(R.string.song_url_null);
            return true;
        }
        return false;
    }

    /**
     * Must run after initViews, because it hands views found there to the managers; onCreate keeps
     * that order.
     */
    private void initAnimManagers() {
        yueAnimManager = new YueAnimManager(this);
        yueAnimManager.bindViews(animLayout, yueLayout, musicInfoLayout);

        circleAnimManager = new CircleAnimManager(this);
        circleAnimManager.attachView(playButton);
    }

    private void updateYueAnim(boolean enable) {
        if (yueAnimManager != null) {
            yueAnimManager.toggleAnimation(enable);
        }
    }

    /**
     * Hidden when the configured ad string is empty or ads are blocked. Otherwise nextInt(3) picks
     * one of three drawables with equal odds (0, 1, or anything else which is 2). A click hides
     * the view and opens the configured address. onResume calls this each time, so the image can
     * change between visits.
     */
    private void updateAdView() {
        if (adImageView != null) {
            if (TextUtils.isEmpty(Good.getInstance().config.ad) || App.getInstance().adsBlocked) {
                adImageView.setVisibility(View.GONE);
            } else {
                adImageView.setVisibility(View.VISIBLE);
                int random = new Random().nextInt(3);
                if (random == 0) {
                    adImageView.setImageResource(R.drawable.icon_adver2);
                } else if (random == 1) {
                    adImageView.setImageResource(R.drawable.icon_adver1);
                } else {
                    adImageView.setImageResource(R.drawable.icon_adver3);
                }
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adImageView != null) {
                            adImageView.setVisibility(View.GONE);
                        }
                        SendUtils.openUrl(MainActivity.this, Good.getInstance().config.ad);
                    }
                });
            }
        }
    }

    /**
     * Marks as playing only the entry at playingIndex, and only if it has a non-empty title; every
     * other entry is cleared. For example, index 2 in a five-song list leaves only entry 2 set,
     * and an index past the end clears all five. An empty list returns at once.
     */
    private void updatePlayingSong(int playingIndex) {
        if (MusicPlayingService.playList.size() == 0) {
            return;
        }
        for (int i = 0; i < MusicPlayingService.playList.size(); i++) {
            MusicInfo song = MusicPlayingService.playList.get(i);
            if (!TextUtils.isEmpty(song.getTitle()) && i == playingIndex) {
                //标记正在播放的歌曲
                song.setPlaying(true);
            } else {
                song.setPlaying(false);
            }
        }
        onPlayStateChanged();

    }

    /**
     * Takes the 0 to 100 percentage worked out in progressHandler and forwards it to the title
     * scroll.
     */
    private void setYueProgress(int progress) {
        if (yueAnimManager != null)
            yueAnimManager.scrollTitle(progress);
    }

    /**
     * Called from onDestroy, so closing this screen ends the two services that onCreate started,
     * including playback.
     */
    private void stopServices() {
        if (MusicPlayingService.instance != null) {
            MusicPlayingService.instance.stopSelf();
        }
        if (TimeService.instance != null) {
            TimeService.instance.stopSelf();
        }
    }

    /**
     * Needs setContentView first, since every lookup here reads the inflated layout. The control
     * view and tip text start invisible until a drag reveals them in onTouchDirection.
     */
    private void initViews() {
        viewPager = findViewById(R.id.viewPager_main);
        tabLayout = findViewById(R.id.tabLayout);
        adImageView = findViewById(R.id.adImageView);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendUtils.shareText(MainActivity.this, "I discover a Great Music Download app,come and try http://play.google.com/store/apps/details?id=" + getPackageName());

            }
        });
        appIcon = findViewById(R.id.app_icon);
        appNameView = findViewById(R.id.tv_app_name);
        TextView appVersionView = findViewById(R.id.tv_app_text);
        musicTitleView = findViewById(R.id.tv_music_title);
        waveView = findViewById(R.id.wave_view);
        seekBar = findViewById(R.id.main_seek_bar);
        musicNoteLayout = findViewById(R.id.note_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_content);
        vdhLayout = findViewById(R.id.vdh_layout);
        playButton = findViewById(R.id.iv_play);
        playControlView = findViewById(R.id.play_control_view);
        animLayout = findViewById(R.id.anim_layout);
        yueLayout = findViewById(R.id.yue_layout);
        musicInfoLayout = findViewById(R.id.music_info_layout);
        tipView = findViewById(R.id.tv_play_tip);
        playControlView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.INVISIBLE);

        vdhLayout.setTouchDirectionListener(this);
        vdhLayout.setTouchReleasedListener(this);

        // 设置播放按钮点击事件
        playButton.setOnClickListener(this::onPlayButtonClick);
        // One full turn every 10 s at constant speed, repeating without end. The animator is only
        // built here; startRotation, resumeRotationDelayed and resetRotation drive it later.
        rotateAnimator = ObjectAnimator.ofFloat(playButton, "rotation", 0f, 360f);
        rotateAnimator.setDuration(10000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        AnimHelper.pulseView(playButton);
    }

    public static class UI {
        /**
         * Bound to the main looper, so its delayed rotation and drawer actions run on the UI
         * thread. It is static, so onDestroy's removeCallbacksAndMessages(null) also drops work
         * posted by any other instance.
         */
        static final Handler mainHandler = new Handler(Looper.getMainLooper());
    }

    private void openActivity(Class<?> targetActivity) {
        startActivity(new Intent(this, targetActivity));
    }

    /**
     * Page order is 0 online, 1 saved, 2 local; initTabs assigns icons by these same indexes, so a
     * reorder must change both places. An offscreen limit of 5 exceeds the three pages, so all
     * fragments stay alive.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        onlineFragment = new OnlineFragment();
        savedFragment = new SavedFragment();
        musicListFragment = new MusicListFragment();

        fragments.add(onlineFragment);
        fragments.add(savedFragment);
        fragments.add(musicListFragment);

        pagerAdapter = new MyPlayerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);
        try {
            viewPager.setCurrentItem(0);
        } catch (Throwable e) {

        }
    }

    /**
     * Checks the same "music_note" preference as startNoteAnim before removing message 1 from
     * progressHandler.
     */
    private void stopNoteAnim() {
        if (PreferManager.getBoolean("music_note", false)) {
            progressHandler.removeMessages(1);
        }
    }

    private void bindClickListeners() {
        appIcon.setOnClickListener(this);
        appNameView.setOnClickListener(this);
    }


    /**
     * Starts the once-a-second note loop in progressHandler, one second from now, only when the
     * "music_note" preference is on.
     */
    private void startNoteAnim() {
        if (PreferManager.getBoolean("music_note", false)) {
            progressHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Opens the player screen with the play button as a shared element. It does nothing without a
     * service instance and only shows a toast when the service has no current URL.
     */
    private void onPlayButtonClick(View view) {
        if (MusicPlayingService.instance == null) {
            return;
        }
        if (TextUtils.isEmpty(MusicPlayingService.instance.currentUrl)) {
            ToastUtils.showShortToast("No Song Playing now");
            return;
        }
        final Intent transitionIntent = new Intent(this, MusicPlayingActivity.class);
        AnimUtils.startActivityWithSharedElements(this, transitionIntent,
                new Pair<>(playButton, getString(R.string.transition_album)));
    }

    /**
     * Must follow initViewPager, because setupWithViewPager creates the tabs from the adapter;
     * getTabAt(0..2) depends on there being exactly three pages.
     */
    private void initTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        ViewCompat.setElevation(tabLayout, 10);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setIcon(R.drawable.tab_search);
        tabLayout.getTabAt(1).setIcon(R.drawable.tab_downloaded);
        tabLayout.getTabAt(2).setIcon(R.drawable.tab_local);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void setCircleAnim(boolean enable) {
        if (circleAnimManager != null)
            circleAnimManager.setPlaying(enable);

    }

    /**
     * Success stores the first entry's recommendedVersion into the config, saves it, and resets
     * the retry count. Each failure schedules another call after 1.5 s while retryCount is below
     * 3. If every call fails, the failures at counts 0, 1 and 2 retry and the one at 3 stops, so
     * at most four requests go out.
     */
    private void checkUpdate() {
        if (App.getInstance().skipUpdateCheck()) {
            return;
        }
         OkhttpUtils.createJamendoApi(MusicApi.class).update().enqueue(new Callback<List<JamUp>>() {
            @Override
            public void onResponse(Call<List<JamUp>> call, Response<List<JamUp>> response) {
                if (!response.isSuccessful()) {
                    return;
                } else if (response.body() == null) {
                    return;
                }
                retryCount = 0;
                List<JamUp> upmodels = response.body();
                if (upmodels != null) {
                    if (upmodels.size() > 0) {
                        Good.getInstance().config.appVersion = upmodels.get(0).recommendedVersion;
                        Utils.saveConfig(Good.getInstance().config);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<JamUp>> call, Throwable t) {
                if (retryCount < 3) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            retryCount++;
                            checkUpdate();
                        }
                    }, 1500);
                }
            }
        });

    }

    /**
     * Shared by the retry callbacks of checkUpdate; it counts consecutive failures.
     */
    int retryCount = 0;

    private void setCircleAnimState(Context context, boolean isPlaying) {
        if (circleAnimManager != null)
            circleAnimManager.updateState(context, isPlaying);
    }


    /**
     * Registered in loadSongInfo and removed in onDestroy. Start begins the 200 ms progress loop
     * (message 0), and pause or stop removes it.
     */
    MusicPlayingService.playerListener playerListener = new MusicPlayingService.playerListener() {
        @Override
        public void onCompletion() {

        }

        @Override
        public void onStart() {
            progressHandler.sendEmptyMessage(0);
        }

        @Override
        public void onPause() {
            progressHandler.removeMessages(0);
        }

        @Override
        public void onStop() {
            progressHandler.removeMessages(0);
        }


        @Override
        public void onError() {

        }

    };

    /**
     * start() snaps rotation back to 0 degrees and pause() holds it there. The animator then
     * counts as running, so the next resumeRotationDelayed resumes from the upright position
     * instead of restarting.
     */
    private void resetRotation() {
        try {
            if (rotateAnimator != null) {
                rotateAnimator.start();
                rotateAnimator.pause();
            }
        } catch (Throwable e) {

        }
    }


    /**
     * Created with no Looper argument, so it binds to the thread building the activity, which is
     * the main thread. Each case re-posts itself, so a loop runs until its what-code is removed.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (MusicPlayingService.player != null) {
                        try {
                            // The bar uses the service's own time units for max and position, so
                            // no scaling is needed here.
                            seekBar.setMax(MusicPlayingService.instance.getDuration());
                            seekBar.setProgress(MusicPlayingService.instance.getCurrentPosition());

                            // The guard against zero duration avoids a division by zero. For
                            // example, position 30000 of duration 120000 gives 25, so the wave is
                            // set to 30 (it is always 5 above the percentage) and the title
                            // scrolls to 25.
                            if (MusicPlayingService.instance.getDuration() > 0) {
                                int progress = (int) (((float) MusicPlayingService.instance.getCurrentPosition()
                                        / (float) MusicPlayingService.instance.getDuration()) * 100f);
                                if (waveView != null) {
                                    waveView.setProgress(progress + 5);
                                }
                                setYueProgress(progress);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no player, every progress view falls back to zero while the loop
                        // keeps running.
                        seekBar.setMax(100);
                        seekBar.setProgress(0);
                        if (waveView != null) {
                            waveView.setProgress(0);
                        }
                        setYueProgress(0);
                    }
                    progressHandler.sendEmptyMessageDelayed(0, 200);
                    break;
                case 1:
                    musicNoteLayout.addNote();
                    progressHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    /**
     * Starts from 0 degrees; called only when the animator has never been started.
     */
    private void startRotation() {
        rotateAnimator.start();
    }

    /**
     * 关闭或打开抽屉栏
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Maps the six drawer rows to screens. The last row finishes the activity, which runs
     * onDestroy and so stops both services.
     */
    private void handleDrawerItem(View view) {
        switch (view.getId()) {
            case R.id.layout1:
                openActivity(SavedActivity.class);
                break;
            case R.id.layout2:
                openActivity(TimeActivity.class);
                break;
            case R.id.layout3:
                openActivity(AboutActivity.class);
                break;
            case R.id.layout4:
                openActivity(HelpActivity.class);
                break;
            case R.id.layout5:
                openActivity(SetActivity.class);
                break;
            case R.id.layout6:
                finish();
                break;
        }
    }

    private void pauseRotation() {
        try {
            if (rotateAnimator != null) {
                rotateAnimator.pause();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Carries the one-second delayed storage permission request posted in each onResume.
     */
    private Handler permissionHandler = new Handler(Looper.getMainLooper());

    /**
     * Called before loadSongInfo restarts the loops, so a second chain of message 0 or 1 never
     * runs alongside the first and doubles the update rate.
     */
    private void removeProgressMessages() {
        if (progressHandler != null) {
            progressHandler.removeMessages(0);
            progressHandler.removeMessages(1);
        }
    }

    private void setYueAnimActive(Context context, boolean isActive) {
        if (yueAnimManager != null)
            yueAnimManager.updateView(context, isActive);
    }

    /**
     * Direction 0 hides the controls, 1 previews skipping a song, and 2 previews play/pause;
     * touchY is handled as a 0 to 100 drag amount. Below 20 the control view fades in at
     * touchY*0.05 (10 gives 0.5) and the tip stays hidden. From 20 up the view is opaque and the
     * tip alpha is touchY*0.01 (60 gives 0.6). Any value other than exactly 100 clears touchState.
     */
    @Override
    public void onTouchDirection(int direction, int touchY) {
        switch (direction) {
            case 0:
                playControlView.setVisibility(View.INVISIBLE);
                playControlView.updateState(0, touchY, isPlaying);
                break;
            case 1: // 切歌
                playControlView.setVisibility(View.VISIBLE);
                playControlView.updateState(1, touchY, isPlaying);
                if (touchY >= 20) {
                    if (playControlView.getAlpha() != 1) {
                        playControlView.setAlpha(1);
                    }
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText("Scroll to change songs");
                    tipView.setAlpha(touchY * 0.01f);
                } else {
                    playControlView.setAlpha(touchY * 0.01f * 5);
                    tipView.setVisibility(View.INVISIBLE);
                }
                if (touchY == 100) {
                    tipView.setText("Finger lift to change songs");
                    touchState = 1;
                } else {
                    touchState = 0;
                }
                break;
            case 2: // 播放/暂停
                playControlView.setVisibility(View.VISIBLE);
                playControlView.updateState(2, touchY, isPlaying);
                if (touchY >= 20) {
                    if (playControlView.getAlpha() != 1) {
                        playControlView.setAlpha(1);
                    }
                    tipView.setVisibility(View.VISIBLE);
                    if (isPlaying)
                        tipView.setText("Scroll to Pause");
                    else
                        tipView.setText("Scroll to Play");
                    tipView.setAlpha(touchY * 0.01f);
                } else {
                    playControlView.setAlpha(touchY * 0.01f * 5);
                    tipView.setVisibility(View.INVISIBLE);
                }
                if (touchY == 100) {
                    if (isPlaying)
                        tipView.setText("Finger Lift to Pause");
                    else
                        tipView.setText("Finger Lift to Play");
                    touchState = 2;
                } else {
                    touchState = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * State 1 asks the service for the next song. State 2 reads the live playing flag, needs a
     * kept URL, and toggles through playOrPause with the kept song fields. Because the branch is
     * chosen from the state before the toggle, a song that was playing pauses its rotation, notes
     * and animations, and a paused one resumes them.
     */
    @Override
    public void onTouchReleased() {
        if (touchState == 1) { // 切歌
            if (MusicPlayingService.instance != null) {
                MusicPlayingService.instance.playNext();
            }
        } else if (touchState == 2) {// 播放/暂停
            if (MusicPlayingService.instance == null) {
                return;
            }
            isPlaying = MusicPlayingService.instance.isPlaying();
            if (checkUrlEmpty()) {
                return;
            }
            if (MusicPlayingService.instance == null) {
                return;
            }
            if (isPlaying) {
                MusicPlayingService.instance.playOrPause(musicUrl, musicName, musicArtist, musicId);
                isPlaying = MusicPlayingService.instance.isPlaying();

                pauseRotation();
                stopNoteAnim();
                onPlayStateChanged();

                updateYueAnim(false);
                setCircleAnim(false);
            } else {

                MusicPlayingService.instance.playOrPause(musicUrl, musicName, musicArtist, musicId);
                isPlaying = MusicPlayingService.instance.isPlaying();

                resumeRotationDelayed();
                startNoteAnim();
                onPlayStateChanged();

                updateYueAnim(true);
                setCircleAnim(true);
            }


        }

    }

    /**
     * Reads five values from the "MUSIC_SP" preferences, draws the cover at 70 dp square, and
     * shows "UNKNOWN" for a missing title. When visible is false it stops after updating the
     * display, which lets the change event reuse it without touching the service or animations.
     */
    public void loadSongInfo() {
        musicName = SPUtil.getString2(this, "MUSIC_SP", "musicName");
        musicArtist = SPUtil.getString2(this, "MUSIC_SP", "musicArtist");
        musicUrl = SPUtil.getString2(this, "MUSIC_SP", "musicUrl");
        albumUri = SPUtil.getString2(this, "MUSIC_SP", "musicAlbumUri");
        musicId = SPUtil.getString2(this, "MUSIC_SP", "musicId");
        try {
            PicassoHelper.loadImage(playButton, albumUri, AppUtils.dp2px(playButton.getContext(), 70), AppUtils.dp2px(playButton.getContext(), 70));
        } catch (Throwable e) {

        }
        musicTitleView.setText(TextUtils.isEmpty(musicName) ? "UNKNOWN" : musicName);
        if (!visible) {
            return;
        }
        if (MusicPlayingService.instance != null) {
            MusicPlayingService.instance.addPlayerListener(playerListener);
            isPlaying = MusicPlayingService.instance.isPlaying();
            removeProgressMessages();
            onPlayStateChanged();
            if (isPlaying) {
                progressHandler.sendEmptyMessage(0);

                resumeRotationDelayed();
                startNoteAnim();

                updateYueAnim(true);
                setCircleAnim(true);
            } else {
                updateYueAnim(false);
                setCircleAnim(false);
            }
        }
    }

    /**
     * Takes a View so it can be bound as a click handler. The chosen action runs 400 ms after the
     * drawer starts closing, and clicks while the drawer is closed are ignored.
     */
    public void drawerLayoutClick(View view) {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            UI.mainHandler.postDelayed(() -> handleDrawerItem(view), 400);
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    /**
     * Skipped when ads are blocked. When uv is positive it must be at least 104 to continue: uv
     * 100 returns, while uv 104 or uv 0 shows the dialog. Failures creating or showing the dialog
     * are swallowed.
     */
    public void showUpdateDialog(ConfigBean config) {
        if (App.getInstance().adsBlocked) {
            return;
        }
        if (config.uv > 0) {
            if (104 > config.uv) {
                return;
            }
        }
        try {
            Udialog udialog = new Udialog(this);
            udialog.setData(config.isForce, config.app, config.content);

            if (!udialog.isShowing())
                udialog.show();
        } catch (Throwable e) {

        }

    }

    /**
     * Both the icon and the app name open or close the drawer.
     */
    @Override
    public void onClick(View v) {
        if (v == appIcon) {
            toggleDrawer();
        } else if (v == appNameView) {
            toggleDrawer();
        }
    }

    /**
     * setContentView must come before the init calls, which look up its views. Registering with
     * EventBus also delivers any stored sticky events at once, so showUpdateDialog can run here
     * before the views exist; it only reads the config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setColor(this, Color.TRANSPARENT);
        instance = this;
        MainActivity.appRunning = true;

        Good.getInstance().scheduleDelayedAdCheck();
        // 注册EventBus
        EventBus.getDefault().register(this);

        try {
            // On API 26 and up the services are started as foreground services; a failure to start
            // is swallowed, and the rest of setup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, MusicPlayingService.class));
            } else {
                startService(new Intent(this, MusicPlayingService.class));
            }
        } catch (Throwable e) {

        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, TimeService.class));
            } else {
                startService(new Intent(this, TimeService.class));
            }
        } catch (Throwable e) {

        }
        // Ad preloading waits 600 ms and is skipped when ads are blocked or the config's loadad
        // flag is off.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().adsBlocked) {
                    return;
                }
                if (!Good.getInstance().config.loadad) {
                    return;
                }
                MaxBackInterstitial.getInstance().loadAd(MainActivity.this);
                MaxRewardedAds.getInstance().loadRewardedAd(MainActivity.this);

            }
        }, 600);
        checkUpdate();
        initViews();
        initViewPager();
        initTabs();
        initAnimManagers();
        bindClickListeners();

        loadSongInfo();
        // The dialog cannot be cancelled and blocks the screen until the open ad reports loaded,
        // which dismisses it and shows the ad. The 5 s timeout below dismisses it if the ad never
        // loads.
        if (Good.getInstance().config.loadad) {
            LoadingDialog dialog = new LoadingDialog(MainActivity.this, R.style.loadingdialog);
            dialog.setCancelable(false);
            dialog.show();
            MaxOpenInterstitial.getInstance().setAdLoadedListener(()->{
                try {
                    if ((dialog != null) && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                }
                MaxOpenInterstitial.getInstance().showAd();
            });
            MaxOpenInterstitial.getInstance().loadAd(this);

            // 设置5秒超时
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();

                    }
                } catch (Exception e) {
                }
            }, 5000);
        }

    }

    /**
     * Besides detaching the listener and clearing both handlers, this stops the services, so
     * playback ends with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (MusicPlayingService.instance != null) {
            MusicPlayingService.instance.removePlayerListener(playerListener);
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        UI.mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        stopServices();

    }

    /**
     * Sticky, so an event posted before registration still opens the update check once this
     * activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(JosnEvent event) {
        showUpdateDialog(Good.getInstance().config);
    }

    /**
     * Back sends the whole task to the background instead of finishing, so onDestroy does not run
     * and playback continues. The default handling is used only if that call throws.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //手机上的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {
                moveTaskToBack(true);
                return true;
            } catch (Throwable e) {
            }
        }

        return super.onKeyDown(keyCode, event);

    }


    /**
     * Returns true without inflating anything, so the menu shows no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops the rotation, notes and manager animations; 800 ms later resetRotation turns the
     * button back to upright and leaves it paused. The message 0 progress loop is left to the
     * player listener.
     */
    @Override
    protected void onPause() {
        super.onPause();
        visible = false;

        pauseRotation();
        stopNoteAnim();


        setYueAnimActive(this, false);
        setCircleAnimState(this, false);
        UI.mainHandler.postDelayed(this::resetRotation, 800);
    }


    /**
     * 10001 matches the request posted in onResume; a denial shows a toast, and a grant needs no
     * action here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 10001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                ToastUtils.showLongToast("SD permission are required to download music");
            }
        }
    }

    /**
     * The permission request is posted one second later on every resume. visible is set before
     * loadSongInfo so it reaches the service and animation part; an exception in this block skips
     * whatever steps follow it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Utils.isRejectedCountry(MainActivity.this);
        permissionHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
               try {
            PermissionUtils.requestStoragePermission(MainActivity.this, 10001);
            permissionHandler.removeCallbacks(this);
               } catch (Throwable e) {
               }
            }
          },1000);


        try {
            updateAdView();
            visible = true;
            setYueAnimActive(this, true);
            setCircleAnimState(this, true);
            loadSongInfo();
        } catch (Throwable e) {

        }

    }

    public void hideAnimLayout() {
        if (animLayout != null) {
            animLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Has no thread mode, so EventBus delivers it on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(UpdateTypeModel event) {
        switch (event.type) {
            case MUSIC_PALY_CHANGE:
                updatePlayingSong(event.value);
                // Re-read the kept song (title, artwork, the URL a later play/pause hands on); the
                // play state stays with the player listener, as the new song is not prepared yet.
                boolean shown = visible;
                visible = false;
                loadSongInfo();
                visible = shown;
                break;
            default:
                break;
        }
    }


    /**
     * Status 2 adds to the shared count. The first time, the rate dialog appears only for channels
     * 3 to 6; the second and third times it always appears; from the fourth on, never. Status 3
     * does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SaveEvent msg) {
        if (msg.status == 2) {
            SongBean bean = msg.bean;
            Constants.count++;
            if (Constants.count == 1) {
                if (bean.channel == 6 || bean.channel == 3 || bean.channel == 4 || bean.channel == 5) {
                    RateManager.getInstance().showRateDialog(App.getInstance());

                }
            }
            if (Constants.count == 2) {
                RateManager.getInstance().showRateDialog(App.getInstance());

            }
            if (Constants.count == 3) {
                RateManager.getInstance().showRateDialog(App.getInstance());

            }

        } else if (msg.status == 3) {


        }

    }

    private void onPlayStateChanged() {

    }

    /**
     * Loaded in loadSongInfo and passed to playOrPause as the artist of the kept song.
     */
    String musicArtist;
    /**
     * Loaded in loadSongInfo as the kept cover address drawn into the play button.
     */
    String albumUri;
}
