package us.welvono.justinbieber;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: what a device would report to the app. Tests and the launcher that need audio
 * properties run with @Config(shadows = HostDevice.Audio.class).
 */
public class HostDevice {

    /**
     * Kept as strings because getProperty reports every value as a string.
     */
    public static final String SAMPLE_RATE = "48000";
    public static final String FRAMES_PER_BUFFER = "192";

    /**
     * Static and never cleared, so durations stay known across setUp calls in one run.
     */
    private static final Map<DataSource, Integer> durations = new HashMap<>();

    /** The device's audio output, as AudioManager.getProperty reports it. */
    @Implements(AudioManager.class)
    public static class Audio extends ShadowAudioManager {
        @Implementation
        protected String getProperty(String key) {
            if (AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE.equals(key)) return SAMPLE_RATE;
            if (AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key)) return FRAMES_PER_BUFFER;
            // Any other key reports null, as for a property the device does not have.
            return null;
        }
    }

    /**
     * Sets the low-latency feature and lets MediaPlayer know each sound's duration, read from the
     * WAV header of the file it is given.
     */
    public static void setUp(boolean lowLatency) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY, lowLatency);
        // Each descriptor MediaPlayer opens becomes the key "fd@offset", and its duration is read
        // right then, while the descriptor is still open.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String key = fd + "@" + offset;
            durations.put(DataSource.toDataSource(key), wavMillis(fd, offset));
            return key;
        });
        // A source never seen through the transform reports duration 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durations.getOrDefault(source, 0), 0));
    }

    private static int wavMillis(java.io.FileDescriptor fd, long offset) {
        try {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // The positional read leaves the channel position alone. With a byte rate of 176400
            // and 88200 data bytes this gives 500 ms; the 1000L keeps data sizes above about 2 MB
            // from overflowing int.
            new FileInputStream(fd).getChannel().read(header, offset);
            // byte rate at 28, data size at 40
            return (int) (header.getInt(40) * 1000L / header.getInt(28));
        } catch (IOException e) {
            // An unreadable file reports 0 ms, the same as an unknown source.
            return 0;
        }
    }
}
