/*
 * Records a short performance on the main screen with menu presses and finger taps, then exports
 * it and checks the text that goes into the mail. NATIVE graphics are needed because MainScreen
 * resolves a tap by the colour drawn under it.
 */
package us.welvono.justinbieber.grid;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import us.welvono.justinbieber.MainMenu;
import us.welvono.justinbieber.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportHelperTest {

    @Test
    public void exportsTheRecordedLevelAsText() {
        MainScreen screen = new MainScreen(false);
        MainMenu.press(screen.activity, "Record");
        // Each idle moves the looper clock 100 ms, so the taps land at distinct times: pad (0, 2)
        // at 100, pad (0, 1) at 200, the page control at 300.
        MainScreen.idle(100);
        screen.tap(screen.cell(0, 2));
        MainScreen.idle(100);
        screen.tap(screen.cell(0, 1));
        // A page switch is filed once, a pad at its time and four more steps of 50 ms
        MainScreen.idle(100);
        screen.tap(screen.control(1));
        // Pressing Record again stops the recording before Export reads it.
        MainMenu.press(screen.activity, "Record");
        MainMenu.press(screen.activity, "Export");

        Intent chooser = shadowOf(screen.activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("EXPORT", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Worked from the comment above: the first pad is filed at 100 and four more steps of 50
        // ms give 150, 200, 250 and 300.
        assertTrue(text.contains("add(\"jub_friends_rouge_1\");\ntimeAndListSoundName.put(100, soundNameAtTime1);\n"
                + "timeAndListSoundName.put(150, soundNameAtTime1);\n"));
        assertTrue(text.contains("timeAndListSoundName.put(300, soundNameAtTime1);\n"));
        assertTrue(text.contains("add(\"jub_friends_orange_1\");\ntimeAndListSoundName.put(200, soundNameAtTime2);\n"));
        // endsWith shows the page switch at 300 is the last entry written.
        assertTrue(text.endsWith("add(\"switch-A\");\ntimeAndListSoundName.put(300, soundNameAtTime3);\n"));
    }
}
