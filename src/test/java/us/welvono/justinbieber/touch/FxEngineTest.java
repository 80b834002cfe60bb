package us.welvono.justinbieber.touch;

import com.zallatix.SpPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.welvono.justinbieber.HostDevice;
import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;
import us.welvono.justinbieber.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostDevice.Audio.class, FxEngineTest.Engine.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FxEngineTest {

    /** Records the calls that reach the engine, whose native side is a stand-in. */
    @Implements(SpPlayer.class)
    public static class Engine {
        /**
         * Static, so it outlives each test. Every test drains it with taken() after building its
         * screen.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void onOpen2(String path, long[] offset, int channel) {
            calls.add("open " + channel);
        }

        @Implementation
        protected void onPlay(int channel) {
            calls.add("play " + channel);
        }

        @Implementation
        protected void onPause(int channel) {
            calls.add("pause " + channel);
        }

        @Implementation
        protected void onFxSelect(int effect) {
            calls.add("select " + effect);
        }

        @Implementation
        protected void onFxOff() {
            calls.add("off");
        }

        @Implementation
        protected void onFxValue(int value) {
            calls.add("value " + value);
        }

        @Implementation
        protected void setMusicPitch(int pitch, int channel) {
            // Only the pitch is recorded, so a call per channel shows up as identical entries.
            calls.add("pitch " + pitch);
        }
    }

    // Hands back the calls so far and clears them, so each check sees only the calls since the
    // last one.
    private static List<String> taken() {
        List<String> result = new ArrayList<>(Engine.calls);
        Engine.calls.clear();
        return result;
    }

    /** An FX pad opens its channel on the first press only and plays on each press. */
    @Test
    public void fxPadsPlayOnTheEngine() {
        MainScreen screen = new MainScreen(true);
        // Drops the calls made while the screen started.
        taken();
        // Slot 3 plays in engine channel 2
        screen.tap(screen.cell(0, 2));
        screen.tap(screen.cell(0, 2));
        assertEquals(Arrays.asList("open 2", "play 2", "play 2"), taken());
        // The FX pad's track does not play through the sound pool.
        assertTrue(MainMenu.pool(screen.view).getResourcePlaybacks(R.raw.jub_friends_rouge_1).isEmpty());

        // A repeat pad (slot 5, channel 4) plays again after its length while it stays on
        screen.tap(screen.cell(1, 0));
        // 3.1 s is longer than the pad's length, so it plays a second time before the second tap
        // turns it off. The 6 s after that bring no more plays.
        MainScreen.idle(3100);
        screen.tap(screen.cell(1, 0));
        MainScreen.idle(6000);
        assertEquals(Arrays.asList("open 4", "play 4", "play 4", "pause 4"), taken());
    }

    @Test
    public void effectsValueAndPitchReachTheEngine() {
        MainScreen screen = new MainScreen(true);
        taken();
        int strip = screen.view.layout.innerHeight;
        // The effect list: press its strip, slide to the third effect, let go; the last is off
        float[] effects = {10, strip + 10};
        screen.down(effects);
        screen.move(screen.panel(0, 3));
        screen.up(screen.panel(0, 3));
        screen.down(effects);
        screen.move(screen.panel(0, 7));
        screen.up(screen.panel(0, 7));
        assertEquals(Arrays.asList("select 2", "off"), taken());

        // The FX value strip maps x over the width; below a tenth the effect goes off
        float[] value = {160, strip + 10};
        screen.down(value);
        screen.move(new float[]{20, strip + 10});
        screen.up(new float[]{20, strip + 10});
        // x 160 gives 50 and x 20 gives 6, as on a strip 320 wide. 6 is below a tenth, so off
        // follows.
        assertEquals(Arrays.asList("value 50", "value 6", "off"), taken());

        // The pitch strip sets all 14 channels and the FX pads' tracks
        screen.tap(new float[]{240, strip + screen.view.layout.margin * 3 / 4f});
        assertEquals(Collections.nCopies(14, "pitch 5"), taken());
        assertEquals(5f, screen.view.getMediaList().get("jub_friends_rouge_1").getPitch(), 0);
    }
}
