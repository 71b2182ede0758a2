/*
 * Shows a rate prompt built entirely in code and counts how often it was offered. showRateActivity
 * is the entry point. It checks a counter in the "rate_activity" preferences against a limit held
 * in a static field, raises the counter, then starts this activity with title, message and target
 * package as extras. onCreate reads those extras back into a vertical layout whose only button
 * sends the user to the store page for that package and then closes the screen.
 */
package rate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's rate prompt: a screen with a title, a message and a five-star button that opens the
 * app's store page. It is shown at most the number of times set with setTotalRecommendCount (set
 * once per process); the shown count is kept in preferences.
 */
public class RateActivity extends Activity {

    private static final String PREFS = "rate_activity";
    /**
     * This limit lives only in memory. Until setTotalRecommendCount runs in this process it is 0,
     * and showRateActivity then returns without opening anything.
     */
    private static int totalRecommendCount;
    private static final String KEY_SHOWN = "shown";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_PACKAGE = "package";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The context argument is not used; only the static limit changes.
     */
    public static void setTotalRecommendCount(Context context, int count) {
        totalRecommendCount = count;
    }

    /**
     * Opens the prompt unless it has been shown the set number of times already. A null package
     * rates this app.
     */
    public static void showRateActivity(Context context, String title, String message, String packageName) {
        SharedPreferences sp = prefs(context);
        int shown = sp.getInt(KEY_SHOWN, 0);
        if (shown >= totalRecommendCount) return;
        // The counter is raised before the launch, so a launch that fails still uses up one
        // showing. With a limit of 3, the first three calls open the prompt and later ones return
        // early.
        sp.edit().putInt(KEY_SHOWN, shown + 1).apply();
        Intent intent = new Intent(context, RateActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_PACKAGE, TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName);
        // Starting an activity from a context that is not an Activity, such as the Application,
        // needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String pkg = getIntent().getStringExtra(EXTRA_PACKAGE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // Converts 24dp to pixels, for example 48 at density 2. The message gets half of this
        // above and below it.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        TextView messageView = new TextView(this);
        messageView.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);

        Button rateButton = new Button(this);
        rateButton.setText("\u2605\u2605\u2605\u2605\u2605");
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
                market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(market);
                } catch (Throwable e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                }
                // The prompt closes after either attempt, whichever one ran.
                finish();
            }
        });
        root.addView(rateButton);
        setContentView(root);
    }
}
