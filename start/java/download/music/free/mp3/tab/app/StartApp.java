/*
 * Runs the whole app under Robolectric as a manual start rather than as a check: it starts the
 * stub server, the FileDownloader service and Picasso's provider, then opens the splash screen. It
 * follows the intent the splash starts into MainActivity. It then alternates layout, fake-clock
 * steps and real sleeps so answers from background threads reach the screen. Finally it prints
 * every visible text and draws the decor view into a 1080×1920 PNG.
 */
package download.music.free.mp3.tab.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, as Android would. The App is created from the
 * manifest, the launcher activity is opened, and each activity it starts is built in turn. It
 * prints the visible text of each screen and saves a PNG of the main screen. Run it with the
 * README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // FileDownloader's service runs in the app's process; the system would start it.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        // Picasso takes its context from its provider, which the system would create at start.
        Robolectric.setupContentProvider(PicassoProvider.class);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("Splash", splash);
        // 1.5 s of app time lets the splash screen reach its start of the next activity. That
        // intent is then read from the shadow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window. print skips every view whose isShown is false, so without
        // it nothing on the main screen would be printed.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        View root = main.getWindow().getDecorView();
        // 6 s of the app's clock over 3 s of real time, for the answers of the network's threads;
        // laid out at the PNG's size first, so every row it shows is bound and its cover fetched
        for (int i = 0; i < 60; i++) {
            layout(root);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        show("Main", main);

        layout(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property chooses the output file. The default is relative to the
        // working directory.
        File png = new File(System.getProperty("start.png", "target/main-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void show(String name, Activity activity) {
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not shown ends the walk for its whole subtree, including children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are empty or only whitespace are skipped, so each printed line holds
            // something readable.
            if (text != null && text.toString().trim().length() > 0) System.out.println("  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
