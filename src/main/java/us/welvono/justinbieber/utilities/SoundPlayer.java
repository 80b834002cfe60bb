/*
 * Wraps a SoundPool of up to 50 streams. Sounds are loaded by resource ID or file path, then
 * played once or looped with a left and right volume worked out here. A SoundTrack carries the
 * values: play passes getLength() as the sound ID, getPitch() as the rate and getMaxVolume() as
 * the volume. It stores the returned stream ID with setHitCount, which stop and applyVolume read
 * back.
 */
package us.welvono.justinbieber.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.widget.Toast;
import us.welvono.justinbieber.media.SoundTrack;

/**
 * Apply tracks and sources to an audio engine
 */
public class SoundPlayer {

    private SoundPool soundPool;
    private Context context;

    private float masterRate = 1.0f;
    private float volume = 1.0f;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    /**
     * Pan control: below 1, the left channel gets the full volume and the right gets volume ×
     * balance; at 1 or above, the right is full and the left gets volume × (2 − balance). With the
     * default 0.5 and a volume of 0.8, left is 0.8 and right is 0.4.
     */
    private float balance = 0.5f;
    private int streamId=0;

    public SoundPlayer(Context context) {
        // initialize soundPool based on API version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            initSoundPoolApi21();

        } else {

            initLegacyPool();

        }

        // store context
        this.context = context;
    }

    /**
     * load by resource id
     * @param id
     * @return
     */
    public int loadResId(int id) {

        // SoundPool loads asynchronously, so the returned sound ID can be played only after
        // loading finishes; play returns 0 before that.
        return soundPool.load(context, id, 1);

    }

    /**
     * load by path
     *
     * @param path
     * @return
     */
    public int loadPath(String path) {

        return soundPool.load(path, 1);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initSoundPoolApi21() {

        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes)
                .setMaxStreams(50)
                .build();

    }

    public void release() {
        soundPool.release();
    }

    public void setVolume(float value){
        volume = value;

        if (balance < 1.0f) {
            leftVolume = volume;
            rightVolume = volume * balance;
        } else {
            rightVolume = volume;
            leftVolume = volume * (2.0f - balance);
        }

    }

    public void setRate(int streamId, float rate){
        soundPool.setRate(streamId,rate);
    }

    public void stop(SoundTrack soundTrack){
        soundTrack.setVelocity(0);
        soundPool.stop(soundTrack.getHitCount());
    }

    @SuppressWarnings("deprecation")
    protected void initLegacyPool() {

        soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 100);

    }

    public void unload(int id) {

        soundPool.unload(id);

    }

    public void applyVolume(SoundTrack soundtrack) {
        setVolume(soundtrack.getMaxVolume());
        soundPool.setVolume(soundtrack.getHitCount(),leftVolume,rightVolume);
    }

    public void pauseStream(int streamId){
        soundPool.pause(streamId);
    }

    public void play(SoundTrack soundTrack) {
        soundTrack.setVelocity(1);

        setVolume(soundTrack.getMaxVolume());
        // Priority 1 and loop 0 play the sound once. A stream ID of 0 means the sound could not
        // start, so nothing is stored and a toast is shown instead.
        streamId = soundPool.play(soundTrack.getLength(),
                leftVolume, rightVolume, 1, 0,soundTrack.getPitch());

        if(streamId > 0){
            soundTrack.setHitCount(streamId);
        }else{
            Toast.makeText(context,"Test&",Toast.LENGTH_SHORT).show();
        }
    }

    public void playLoop(SoundTrack soundTrack) {

        setVolume(soundTrack.getMaxVolume());
        // Loop -1 repeats until stop is called; the result is stored without a check, so a failed
        // start stores 0.
        soundTrack.setHitCount(soundPool.play(soundTrack.getLength(),
                leftVolume, rightVolume, 1, -1,soundTrack.getPitch()));
    }
}
