/*
 * Runs the pad screen. onCreate builds a SequencerView the size of the display and a menu inflated
 * from a layout, then puts both in a SlideView. Along the way it creates the effects engine when
 * the device reports low-latency audio, loads the saved level, and fills the track and queue
 * lists. The lifecycle methods start the engine's ticks and sensor in onResume, stop them in
 * onPause, and release its sound manager in onDestroy. Menu buttons call into the engine, and the
 * record, replay and loop buttons then call toggleSlider. The static slideOpen flag records
 * whether the menu is showing.
 */
package us.welvono.justinbieber.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zallatix.SpPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.main.AppPrompts;
import us.welvono.justinbieber.main.QueueAdapter;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.main.SlideView;
import us.welvono.justinbieber.main.TrackListAdapter;
import us.welvono.justinbieber.media.ActionScheduler;
import us.welvono.justinbieber.media.SoundTrack;
import us.welvono.justinbieber.utilities.IndexableListView;

/**
 * Main pad screen: the SequencerView and its menu side by side in a SlideView.
 */
public class MTCursor extends Activity {

    /**
     * Static, so it is shared by every instance of the screen and outlives each one; onCreate sets
     * it back to false, and toggleSlider flips it.
     */
    public static boolean slideOpen = false;

    /**
     * Set once in onCreate from the low-latency audio feature; when false, fxEngine is never
     * created.
     */
    public boolean fxEnabled = false;
    /**
     * Stays null unless fxEnabled is true.
     */
    public SpPlayer fxEngine;
    /**
     * Takes the value engine.toggleRecording returns in onRecordClicked; stopRecording clears it
     * without calling the engine.
     */
    public boolean recording = false;
    // Loops recorded on this screen; names them, so a deleted loop's name is not given again
    private int loopsRecorded = 0;

    public TextView selectGridButton;
    public TextView trainingText;
    public TextView freeText;

    // Errors of a media player are reported as handled, so no completion callback follows
    public MediaPlayer.OnErrorListener playerErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return true;
        }
    };

    /**
     * Created in onCreate. The lifecycle methods and every button handler use it, so none of them
     * may run before onCreate.
     */
    private SequencerView engine;
    private SlideView slideView;
    private View menuView;
    /**
     * Wraps engine.messages, the same list onLoopClicked appends to, so any change to that list
     * must be followed by notifyDataSetChanged.
     */
    private QueueAdapter queueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mtcursor);

        // The engine runs only on devices that report low-latency audio
        fxEnabled = getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        if (fxEnabled) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // AudioManager.getProperty returns the sample rate and the frames per buffer as
            // strings, and they are passed on as they are.
            fxEngine = new SpPlayer(audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE),
                    audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER),
                    Build.MANUFACTURER, 0, 0, 120, 120);
        }

        // Inflated with no parent, so the layout's own root parameters are dropped; the SlideView
        // callback below sets the size instead.
        menuView = getLayoutInflater().inflate(R.layout.screen_slider_menu, null);
        selectGridButton = (TextView) menuView.findViewById(R.id.selectGridButton);
        trainingText = (TextView) menuView.findViewById(R.id.trainingText);
        freeText = (TextView) menuView.findViewById(R.id.freeText);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Receives the full display size in pixels, plus the sensor service and display that
        // registerSensor later relies on.
        engine = new SequencerView(this, dm.widthPixels, dm.heightPixels,
                (SensorManager) getSystemService(Context.SENSOR_SERVICE), getWindowManager().getDefaultDisplay());
        // The view draws into a buffer of its own size, so it never lays out empty
        engine.setMinimumWidth(dm.widthPixels);

        // Loading the level named in the preferences rebuilds the grid
        if (engine.isUserFree()) {
            engine.activateFree(engine.currentFree);
        } else {
            engine.activateTraining(engine.currentTraining);
            engine.refreshSequence();
        }

        // Needs both engine and menuView, so it must stay after both are set.
        setupLists();

        slideOpen = false;
        slideView = (SlideView) findViewById(R.id.slideView);
        slideView.addViews(new View[]{menuView, engine}, 1, new SlideView.LayoutCallback() {
            @Override
            public void onBeforeLayout() {
            }

            @Override
            public void onPositionChild(int idx, int displayW, int displayH, int[] params) {
                // The menu takes four fifths of the screen, the pads all of it
                params[0] = idx == 0 ? displayW * 4 / 5 : displayW;
                params[1] = displayH;
            }
        });

        AppPrompts.checkRatePrompt(this, getResources());
    }

    private void setupLists() {
        List<SoundTrack> tracks = new ArrayList<>(engine.getMediaList().values());
        // Sorts by SoundTrack's own ordering, on a copy of the engine map's values, so the map
        // itself is left alone.
        Collections.sort(tracks);
        final TrackListAdapter trackAdapter = new TrackListAdapter(tracks, this, this);
        IndexableListView trackList = (IndexableListView) menuView.findViewById(R.id.trackList);
        trackList.setAdapter(trackAdapter);
        trackList.setFastScrollEnabled(true);

        ((EditText) menuView.findViewById(R.id.searchField)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resetting the items before every filter means each search starts from the full
                // list. Deleting characters therefore widens the results again instead of
                // filtering an already narrowed set.
                trackAdapter.resetItems();
                trackAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        queueAdapter = new QueueAdapter(engine.messages, this, this);
        ((ListView) menuView.findViewById(R.id.queueList)).setAdapter(queueAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts what onPause stops, so the ticks and the sensor run only while the screen is in
        // front.
        engine.startTick();
        engine.startSequencerTick();
        engine.registerSensor();
    }

    @Override
    protected void onPause() {
        // Stops playback and the sensor listener before the screen leaves the foreground, so
        // neither keeps running in the background.
        engine.stopAll();
        engine.unregisterSensor();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the sound manager's resources; the screen must not play any sound after this.
        engine.getSoundManager().release();
        super.onDestroy();
    }

    public SequencerView getEngine() {
        return engine;
    }

    public void toggleSlider() {
        // Reads slideOpen before flipping it. With a menu 864 px wide, an open menu scrolls to x =
        // 864, which hides it behind the pads, and a closed one scrolls to 0, which shows it. The
        // flag changes at once, while the scroll is still animating.
        slideView.smoothScrollTo(slideOpen ? menuView.getWidth() : 0, 0);
        slideOpen = !slideOpen;
    }

    public void stopRecording() {
        recording = false;
    }

    // Preview: the sound is loaded as a pad loads it and played from the start
    public void playSoundItem(SoundTrack track) {
        // A long sound gets a new player, so the one it had is let go first
        if (track.getPlayer() != null) {
            track.getPlayer().release();
        }
        // A result of 1 means loadSound gave the track a MediaPlayer, which is started here. Any
        // other result leaves the sound to the sound manager, which plays it.
        if (engine.loadSound(track, 0, 1) == 1) {
            track.getPlayer().start();
        } else {
            engine.getSoundManager().play(track);
        }
    }

    public void addSoundItemToEngine(SoundTrack track, int loopMode) {
        addSoundItemAt(null, track, loopMode);
    }

    // Places the pad in the first free slot of the grid
    public void addSoundItemAt(ActionScheduler action, SoundTrack track, int loopMode) {
        // action may be null, as addSoundItemToEngine passes it.
        engine.placeMedia(action, track, null, null, null, 0, 0, 0, 1, loopMode);
    }

    // Opens a raw resource, or else the asset path, in the given engine channel
    public void addSoundItemAt(int position, String name, int channel) {
        // Any positive position is taken as a raw resource id; zero or a negative value falls back
        // to name.
        if (position > 0) {
            try (AssetFileDescriptor descriptor = getResources().openRawResourceFd(position)) {
                // The raw resource sits inside the package file at the descriptor's offset and
                // length, so the engine opens the package path and reads only that span. The try
                // block closes the descriptor after onOpen2 returns. On an IOException the stack
                // trace is printed and nothing is opened.
                fxEngine.onOpen2(getPackageResourcePath(), new long[]{descriptor.getStartOffset(), descriptor.getLength()}, channel);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fxEngine.onOpen(name, channel);
        }
    }

    public void onUpgradeAppButtonClicked(View view) {
        startActivity(new Intent(this, BannerExample.class));
    }

    public void onTrainingClicked(View view) {
        engine.showTrainingDialog();
    }

    public void onFreeClicked(View view) {
        engine.showFreeDialog();
    }

    /**
     * Opens the dialog for whichever mode is active, free or training.
     */
    public void onSelectGridClicked(View view) {
        if (engine.isUserFree()) {
            engine.showFreeDialog();
        } else {
            engine.showTrainingDialog();
        }
    }

    public void onRecordClicked(View view) {
        recording = engine.toggleRecording();
        toggleSlider();
    }

    public void onReplayClicked(View view) {
        engine.togglePlayback();
        toggleSlider();
    }

    public void onLoopClicked(View view) {
        // The counter is incremented before use, so the first loop is "LOOP 1" and the second
        // "LOOP 2", even if an earlier loop has been deleted.
        engine.recordLoop = new ActionScheduler(this, 0, "LOOP " + (++loopsRecorded));
        engine.recordStartNanos = null;
        engine.messages.add(engine.recordLoop);
        // The queue list shows engine.messages directly and would not show the new loop without
        // this notification.
        queueAdapter.notifyDataSetChanged();
        engine.enterSequencerMode();
        toggleSlider();
    }

    public void onExportClicked(View view) {
        engine.saveLevel(0);
    }

    public void onRenameClicked(View view) {
        AppPrompts.showRenameDialog(this, getResources(), engine.currentFree - 1);
    }

    public void onShareClicked(View view) {
        startActivity(new Intent(this, ShareActivity.class));
    }

    public void onWebClicked(View view) {
        Intent intent = new Intent(this, WebViewActivity.class);
        // Every view wired to this handler needs a numeric string tag; Integer.parseInt throws
        // NumberFormatException on any other tag, including a missing one.
        intent.putExtra("type", Integer.parseInt((String) view.getTag()));
        startActivity(intent);
    }
}
