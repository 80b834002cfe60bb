/*
 * Checks the mode panel's sample cue, where a ball moved by accelerometer tilt plays the next pad
 * in slot order each time it passes to the left. Fake accelerometer events go through the shadow
 * sensor manager, and frames are drawn in real time so that the ball's motion is computed from
 * elapsed time.
 */
package us.welvono.justinbieber.main;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSoundPool;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.R;
import us.welvono.justinbieber.utilities.PrefsHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SampleCueTest {

    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    /** Tilts the device sideways and lets the ball roll for a while of real time, frame by frame. */
    private void tilt(MainScreen screen, float x) throws InterruptedException {
        // Each event carries the current time, since the ball's movement depends on real elapsed
        // time rather than on Robolectric's clock.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{x, 0, 0}).setTimestamp(System.nanoTime()).build());
        // 15 frames about 20 ms apart give the ball roughly 300 ms of real time; each frame()
        // moves it further.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            screen.frame();
        }
    }

    @Test
    public void eachPassOfTheBallToTheLeftPlaysTheNextPad() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.setBoolean(context, "PREF_USER_IS_FREE", true);
        // The sensor is registered before the screen is built, so the view can find an
        // accelerometer when it starts.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        MainScreen screen = new MainScreen(false);
        ShadowSoundPool pool = MainMenu.pool(screen.view);
        // The mode panel's sample cue cell
        screen.tap(screen.control(2));
        screen.tap(screen.panel(2, 3));

        // Slot 1 holds the long bleu_1 (media player), slot 2 orange_1, slot 3 rouge_1
        tilt(screen, 10);
        assertTrue(screen.view.getMediaList().get("jub_friends_bleu_1").getPlayer().isPlaying());
        assertFalse(pool.wasResourcePlayed(R.raw.jub_friends_orange_1));
        // A second push to the same side plays nothing new; the ball has to come back (tilt -10)
        // before the next pass plays slot 2, and the same again for slot 3.
        tilt(screen, 10);
        assertFalse(pool.wasResourcePlayed(R.raw.jub_friends_orange_1));
        tilt(screen, -10);
        tilt(screen, 10);
        assertTrue(pool.wasResourcePlayed(R.raw.jub_friends_orange_1));
        assertFalse(pool.wasResourcePlayed(R.raw.jub_friends_rouge_1));
        tilt(screen, -10);
        tilt(screen, 10);
        assertTrue(pool.wasResourcePlayed(R.raw.jub_friends_rouge_1));
    }
}
