/*
 * Drives a header strip in a mode read from Global.getAnimMode. At 1 or below, the side layouts
 * show and the container hides. At 2, an app-name label in the container swings and bounces
 * sideways, and scrollTitle lifts it. At 3, nine letters loop across three rows on a 150 ms tick.
 * bindViews comes first, updateView swaps the layouts and builds the views, and toggleAnimation
 * starts or pauses the effect.
 */
package download.music.free.mp3.tab.app.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.test.example.R;

import download.music.free.mp3.tab.app.common.listener.SimpleAnimationListener;
import download.music.free.mp3.tab.app.constant.Global;
import download.music.free.mp3.tab.app.service.MusicPlayingService;
import download.music.free.mp3.tab.app.util.AnimHelper;
import download.music.free.mp3.tab.app.util.AppUtils;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class YueAnimManager {


    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private FrameLayout container;
    private TextView titleView;

    /**
     * Typed as View but backed by a nine-slot TextView array; slots stay null until mode 3 fills
     * them.
     */
    private View[] letterViews = new TextView[9];

    private Activity activity;

    /**
     * Created lazily by initExecutor and set back to null by stopTimer, so each pause-then-play
     * cycle uses a new pool.
     */
    private ScheduledExecutorService executor;

    private TimerTask timerTask;
    private int screenWidth;
    private int rowHeight;

    /**
     * Both title animators are built on first use in startTitleAnimation, and toggleAnimation
     * discards them when playback starts outside mode 2.
     */
    private ObjectAnimator translateAnimator;

    private ObjectAnimator rotateAnimator;

    public YueAnimManager(Activity activity) {
        this.activity = activity;
        screenWidth = AppUtils.getScreenWidth(activity);
        // 50 dp in pixels, for example 150 px at density 3; it places the middle and bottom rows
        // of the wave and caps the title's lift.
        rowHeight = AppUtils.dp2px(activity, 50.0F);
    }

    /**
     * Mode 1 or below restores the side layouts and stops everything. Higher modes show the
     * container while playing, building its views only when it was not visible; later calls just
     * match the animation to the service.
     */
    public void updateView(final Context context, boolean isPlaying) {
        int animMode = Global.getAnimMode();

        if (animMode <= 1) {

            showTitleMode();
            toggleAnimation(false);
            resetCounters();

        } else {
            // Only mode 3 keeps its letter counters across calls, so a paused wave resumes from
            // where it stopped.
            if (animMode != 3) {
                resetCounters();
            }

            if (!isPlaying) {
                toggleAnimation(false);
            } else {
                // A visible container means the views already exist, so only the animation is
                // synced, and nothing changes when the service instance is null.
                if (container.getVisibility() == View.VISIBLE) {
                    MusicPlayingService service = MusicPlayingService.instance;
                    if (service != null) {
                        if (service.isPlaying()) {
                            toggleAnimation(true);
                        } else {
                            toggleAnimation(false);
                        }
                    }

                    return;
                }
                showLetterMode();

                if (animMode == 2) {

                    container.removeAllViews();

                    titleView = new TextView(context);
                    titleView.setText(context.getString(R.string.app_name));
                    titleView.setTextSize(18);
                    titleView.setTextColor(ContextCompat.getColor(context,
                            tab.muisc.down.music.player.downloader.mp3.app.R.color.gray_light));
                    titleView.setVisibility(View.INVISIBLE);
                    titleView.setGravity(Gravity.CENTER);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.BOTTOM;
                    titleView.setLayoutParams(lp);
                    container.addView(titleView);

                } else if (animMode == 3) {

                    container.removeAllViews();

                    for (int i = 0; i < letters.length; i++) {
                        TextView textView = new TextView(context);
                        textView.setText(letters[i]);
                        textView.setTextSize(16);
                        textView.setTextColor(ContextCompat.getColor(context,
                                tab.muisc.down.music.player.downloader.mp3.app.R.color.gray_light));
                        textView.setVisibility(View.INVISIBLE);
                        textView.setGravity(Gravity.CENTER);
                        // Each letter is an 18 dp square, the same length advanceLetters uses as
                        // one step.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppUtils.dp2px(activity, 18.0F), AppUtils.dp2px(activity, 18.0F));
                        textView.setLayoutParams(lp);
                        letterViews[i] = textView;
                        container.addView(letterViews[i]);
                    }
                }
            }
        }


    }

    private void showLetterMode() {
        if (container != null && container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            AnimHelper.fadeInNoDelay(container, 1000);
        }

        if (leftLayout != null && leftLayout.getVisibility() != View.GONE) {
            leftLayout.setVisibility(View.GONE);
        }

        if (rightLayout != null && rightLayout.getVisibility() != View.GONE) {
            rightLayout.setVisibility(View.GONE);
        }
    }


    private String[] letters = new String[]{"M", "U", "S", "I", "C", "S", "O", "N", "G"};

    /**
     * Per-letter tick counters for the top, middle and bottom legs of the loop; each goes back to
     * 0 when its leg ends.
     */
    private int[] enterSteps = new int[9];
    private int[] holdSteps = new int[9];
    private int[] exitSteps = new int[9];

    /**
     * Highest letter index currently moving; it grows by one per tick up to 8, so letters join the
     * wave one tick apart.
     */
    private int currentIndex;
    private int stepCount;

    private void startTimer() {
        initExecutor();
        if (timerTask == null) {
            timerTask = new TimerTask() {

                void tickWave() {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    if (letterViews.length != letters.length) {
                        return;
                    }

                    advanceLetters();
                }

                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }

                    // The tick runs on a pool thread, but views must be changed on the main
                    // thread, so the work is posted there.
                    activity.runOnUiThread(() -> tickWave());
                }

            };

            // Each run only posts to the UI thread and returns at once, so the fixed 150 ms rate
            // holds even when UI work lags.
            executor.scheduleAtFixedRate(timerTask, 500, 150, TimeUnit.MILLISECONDS);
        }


    }

    /**
     * Resets only the index and counters; letters keep their current translation and visibility.
     */
    private void resetCounters() {
        currentIndex = 0;
        enterSteps = new int[9];
        holdSteps = new int[9];
        exitSteps = new int[9];
    }

    private void initExecutor() {
        if (executor == null) {
            BasicThreadFactory threadFactory = new BasicThreadFactory.Builder()
                    .namingPattern("scheduled-pool-%d")
                    .daemon(true)
                    .build();

            executor = new ScheduledThreadPoolExecutor(3, threadFactory);
        }
    }

    // Moves each active letter one step: right along the top, left through the middle, right along the bottom.
    private void advanceLetters() {

        // Only letters that have already joined are moved; a null slot ends the whole tick before
        // currentIndex advances.
        for (int i = 0; i <= currentIndex; i++) {

            if (letterViews[i] == null) {
                return;
            }

            // A letter hidden at the origin starts a new lap by becoming visible.
            if (letterViews[i].getTranslationX() == 0 && letterViews[i].getTranslationY() == 0 && letterViews[i].getVisibility() != View.VISIBLE) {
                letterViews[i].setVisibility(View.VISIBLE);
            }

            if (letterViews[i].getTranslationY() == 0) {
                // Worked example: a 1080 px screen at density 3 gives 18 dp = 54 px, so stepCount
                // is 20 and each step is 54 px.
                stepCount = screenWidth / AppUtils.dp2px(activity, 18.0F);

                int distancePerStep = screenWidth / stepCount;

                // The first tick of the leg only counts. The next 20 ticks move 54 px each to X =
                // 1080, and on the 20th move the counter reaches 21, which drops the letter to the
                // middle row.
                if (enterSteps[i] != 0) {
                    letterViews[i].setTranslationX(letterViews[i].getTranslationX() + distancePerStep);
                }

                enterSteps[i]++;

                if (enterSteps[i] == stepCount + 1) {
                    // Snapping to screenWidth absorbs the integer-division remainder: a width of
                    // 1000 gives 18 steps of 55 px, which covers only 990 px.
                    letterViews[i].setTranslationX(screenWidth);
                    int targetY = (rowHeight / 2) - (letterViews[i].getHeight() / 2);
                    letterViews[i].setTranslationY(targetY);
                    enterSteps[i] = 0;
                }

            }

            // Checked in the same tick, so a letter that has just reached the middle row counts
            // its first middle step immediately.
            int holdYTarget = (rowHeight / 2) - (letterViews[i].getHeight() / 2);
            if (letterViews[i].getTranslationY() == holdYTarget) {

                stepCount = screenWidth / AppUtils.dp2px(activity, 18.0F);
                int distancePerStep = screenWidth / stepCount;

                if (holdSteps[i] != 0) {
                    letterViews[i].setTranslationX(letterViews[i].getTranslationX() - distancePerStep);
                }

                holdSteps[i]++;

                // The middle leg makes 21 moves before the counter reaches 22. With the example
                // numbers, 1080 − 21 × 54 = −54, which matches the snap to −distancePerStep before
                // the drop to the bottom row.
                if (holdSteps[i] == stepCount + 2) {
                    letterViews[i].setTranslationX(-distancePerStep);
                    int targetY = rowHeight - letterViews[i].getHeight();
                    letterViews[i].setTranslationY(targetY);
                    holdSteps[i] = 0;
                }
            }

            // The bottom leg also starts counting on arrival; 21 moves of 54 px carry the letter
            // from −54 back to 1080, and then it returns hidden to the origin.
            int bottomY = rowHeight - letterViews[i].getHeight();
            if (letterViews[i].getTranslationY() == bottomY) {

                stepCount = screenWidth / AppUtils.dp2px(activity, 18.0F);
                int distancePerStep = screenWidth / stepCount;

                if (exitSteps[i] != 0) {
                    letterViews[i].setTranslationX(letterViews[i].getTranslationX() + distancePerStep);
                }

                exitSteps[i]++;

                if (exitSteps[i] == stepCount + 2) {
                    letterViews[i].setTranslationX(0);
                    letterViews[i].setTranslationY(0);
                    letterViews[i].setVisibility(View.INVISIBLE);
                    exitSteps[i] = 0;
                }

            }

        }

        // Capped at the last index, so from the ninth tick on every letter moves on every tick.
        currentIndex++;
        if (currentIndex > letters.length - 1) {
            currentIndex = letters.length - 1;
        }
    }

    private void showTitleMode() {
        if (container != null && container.getVisibility() != View.GONE) {
            container.setVisibility(View.GONE);
        }

        if (leftLayout != null && leftLayout.getVisibility() != View.VISIBLE) {
            leftLayout.setVisibility(View.VISIBLE);
            AnimHelper.fadeInNoDelay(leftLayout, 1000);
        }

        if (rightLayout != null && rightLayout.getVisibility() != View.VISIBLE) {
            rightLayout.setVisibility(View.VISIBLE);
            AnimHelper.fadeInNoDelay(rightLayout, 1000);
        }

    }

    /**
     * Must run before updateView reaches a playing state, because that path reads container
     * without a null check.
     */
    public void bindViews(FrameLayout container, LinearLayout leftLayout, LinearLayout rightLayout) {
        this.container = container;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    /**
     * Starts or pauses what the current mode uses, and a pause stops the letter wave in any mode;
     * other modes only drop the label animators when isPlaying is true.
     */
    public void toggleAnimation(boolean isPlaying) {
        int animMode = Global.getAnimMode();

        if (isPlaying) {
            // Clearing the animators outside mode 2 makes startTitleAnimation rebuild them, with a
            // freshly measured pivot and travel width, the next time mode 2 plays.
            if (animMode != 2) {
                rotateAnimator = null;
                translateAnimator = null;
            }
            if (animMode == 3) {
                startTimer();
            } else if (animMode == 2) {
                startTitleAnimation();
            }
        } else {
            // Stops the letter wave in any mode, also one left running from mode 3.
            stopTimer();
            // Only mode 2 pauses its animators, so a later resume continues them from the same
            // point.
            if (animMode == 2) {
                pauseAnimators();
            }
        }
    }

    private void pauseAnimators() {
        try {
            if (rotateAnimator != null)
                rotateAnimator.pause();

            if (translateAnimator != null)
                translateAnimator.pause();

        } catch (Throwable throwable) {

        }
    }

    /**
     * The body runs through titleView.post so the label is laid out and getWidth is real. Each
     * animator is created once, then resumed if paused or started if idle. Its end listener calls
     * this method again, so both effects repeat until they are paused.
     */
    private void startTitleAnimation() {

        if (titleView == null) {
            return;
        }

        titleView.post(new Runnable() {
            @Override
            public void run() {
                if (rotateAnimator == null) {
                    float pivot = titleView.getWidth() / 2f;
                    titleView.setPivotX(pivot);
                    titleView.setPivotY(0);

                    // A 600 ms swing out to ±14°, then 10° and −6°, returning to 0 between each,
                    // after a 3 s start delay. The delay applies on every restart, so a swing
                    // comes about every 3.6 s.
                    rotateAnimator = ObjectAnimator.ofFloat(titleView, "rotation",
                            -14, 0, 14, 0, -14, 0, 10, 0, -6, 0
                    );
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                    rotateAnimator.setDuration(600);
                    rotateAnimator.setStartDelay(3000);
                    rotateAnimator.addListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            startTitleAnimation();
                        }
                    });
                }

                if (rotateAnimator.isPaused()) {
                    try {
                        rotateAnimator.resume();
                    } catch (Throwable throwable) {
                    }
                } else {
                    if (!rotateAnimator.isRunning()) {
                        rotateAnimator.start();
                    }
                }

                if (translateAnimator == null) {

                    // The label travels to the right edge and back, for example 1080 − 300 = 780
                    // px for a 300 px label. BounceInterpolator shapes the whole 12 s run, which
                    // starts after a 1 s delay.
                    float endX = screenWidth - titleView.getWidth();
                    translateAnimator = ObjectAnimator.ofFloat(titleView, "translationX", 0, endX, 0);
                    translateAnimator.setInterpolator(new BounceInterpolator());
                    translateAnimator.setDuration(12000);
                    translateAnimator.setStartDelay(1000);
                    translateAnimator.addListener(new SimpleAnimationListener() {

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            startTitleAnimation();
                        }
                    });

                }

                if (translateAnimator.isPaused()) {
                    try {
                        translateAnimator.resume();
                    } catch (Throwable throwable) {

                    }
                } else if (!translateAnimator.isRunning()) {
                    translateAnimator.start();
                }

            }
        });
    }

    /**
     * Under the default ScheduledThreadPoolExecutor policy, shutdown cancels the periodic tick.
     * Clearing both fields lets startTimer build a new pool and task.
     */
    private void stopTimer() {
        cancelTimer();
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Lifts the mode-2 label in proportion to percent: with rowHeight 150, percent 40 gives −60
     * px. The lift is capped at rowHeight minus the label height, so a 60 px label at percent 100
     * stops at −90 instead of −150.
     */
    public void scrollTitle(int percent) {

        if (Global.getAnimMode() != 2) {
            return;
        }

        if (titleView == null) {
            return;
        }

        // updateView creates the label invisible, so the first scroll is what shows it.
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE);
        }

        float lift = (-rowHeight / 100f) * percent;
        titleView.setTranslationY(lift);

        if (titleView.getTranslationY() < -(rowHeight - titleView.getHeight())) {
            titleView.setTranslationY(-(rowHeight - titleView.getHeight()));
        }

    }
}
