package us.welvono.justinbieber;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import java.time.Duration;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.main.SequencerView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the main screen as the app does and touches its pad view like a finger. Tests using it
 * run with @GraphicsMode(NATIVE), since the view finds a pad by the colour it drew there.
 */
public class MainScreen {

    public final MTCursor activity;
    public final SequencerView view;

    public MainScreen(boolean lowLatency) {
        HostDevice.setUp(lowLatency);
        // Built directly rather than through Page0, so the consent step never runs.
        activity = Robolectric.buildActivity(MTCursor.class).setup().get();
        view = activity.getEngine();
        waitForGrid();
    }

    /** The grid loads on a worker thread, and the view stays in loading for two more seconds. */
    public void waitForGrid() {
        // 30 rounds give the worker 600 ms of real time and move the looper 3 s, past the two
        // seconds of loading.
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle(100);
        }
        // The first frame paints the colour map, without which no touch can be resolved to a pad.
        frame();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Draws one frame, which also repaints the colour map that taps are resolved with. */
    public Bitmap frame() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Centre of grid cell (column, row) of the pad layout, counted from 0. */
    public float[] cell(int column, int row) {
        // Offset plus half a cell; with offsets 0 and 40 and cells 100 by 80, cell(0, 2) is (50,
        // 240).
        return new float[]{view.layout.pageOffsetX + view.layout.cellWidth * (column + 0.5f),
                view.layout.pageOffsetY + view.layout.cellHeight * (row + 0.5f)};
    }

    /** Centre of control cell i (0 menu, 1 grid page, 2 play) in the top row. */
    public float[] control(int i) {
        return new float[]{view.layout.cellWidth * (i + 0.5f), view.panelLayout.cellHeight * 0.5f};
    }

    /** Centre of panel cell (column, row) of the panel layout. */
    public float[] panel(int column, int row) {
        return new float[]{view.panelLayout.cellWidth * (column + 0.5f), view.panelLayout.cellHeight * (row + 0.5f)};
    }

    public void down(float[] at) {
        touch(MotionEvent.ACTION_DOWN, at);
    }

    public void move(float[] at) {
        touch(MotionEvent.ACTION_MOVE, at);
    }

    public void up(float[] at) {
        touch(MotionEvent.ACTION_UP, at);
    }

    /**
     * Down and up come with no looper time between them.
     */
    public void tap(float[] at) {
        down(at);
        up(at);
    }

    private void touch(int action, float[] at) {
        // Redrawn before every event, so changes since the last frame are in the colour map the
        // touch is resolved against.
        frame();
        long now = SystemClock.uptimeMillis();
        // Each event gets its own down time, the same as its event time.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
    }
}
