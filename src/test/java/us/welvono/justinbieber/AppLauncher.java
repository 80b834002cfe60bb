package us.welvono.justinbieber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: Page0 from the manifest's launcher intent, consent and Start through
 * its own views, then the main screen it opens. Writes a PNG of each screen to target/screens/ and
 * prints each screen's class and texts. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostDevice.Audio.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Runs the real launcher path end to end, so a change to consent, Start or the main screen's
     * loading shows up here first.
     */
    @Test
    public void start() throws Exception {
        // Must run before any activity starts, since the app reads the low-latency feature and
        // sound durations as it starts.
        HostDevice.setUp(true);
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher entry, so the test follows whatever screen the manifest
        // marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity page0 = start(launch);
        // One simulated second for the work the first screen posts before it takes clicks.
        idle(1000);
        // Consent must be ticked first; without it Start only shows a toast and opens nothing, and
        // the next step would get a null intent.
        page0.findViewById(R.id.cBPrivacy).performClick();
        page0.findViewById(R.id.buttonStart).performClick();
        show(page0);

        Activity main = start(shadowOf(page0).getNextStartedActivity());
        // The grid loads on a worker thread and the view keeps loading for two more seconds
        for (int i = 0; i < 40; i++) {
            // The real sleep gives the worker thread time while idle moves the looper clock: 40
            // rounds are 2 s real and 4 s simulated.
            Thread.sleep(50);
            idle(100);
        }
        show(main);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class named in the intent must be an Activity, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out,
        // which setup() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
