/*
 * Draws a paged grid of sound pads with a control strip, an optional menu panel and optional
 * effect sliders, and turns touches into per-pad actions. Each touch is hit-tested against
 * viewPort, an offscreen ColorMap into which every pad and slider draws its highlight. The touch
 * is then wrapped as a TapEvent, HoldEvent or FlickEvent and dispatched to primaryMachines, then
 * to the current mode's machineEvents, then to secondaryMachines. The mode flags decide which
 * handler type is built for every pad, and handlers report back through setters such as
 * setDeleteMachineEvent, which the 50 ms tick acts on. Main-thread Handler loops run the tick, the
 * memory record and playback clocks and a 16-step sequencer timed from bpm. A layout is rebuilt
 * from eight parallel saved strings parsed on a worker thread and posted back to the main thread
 * pad by pad.
 */
package us.welvono.justinbieber.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import us.welvono.justinbieber.ColorMap;
import us.welvono.justinbieber.R;
import us.welvono.justinbieber.DrawableIds;
import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.activity.BannerExample;
import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.grid.ExportHelper;
import us.welvono.justinbieber.grid.GridPrefs;
import us.welvono.justinbieber.grid.SoundSchedule;
import us.welvono.justinbieber.media.ActionScheduler;
import us.welvono.justinbieber.media.FxPad;
import us.welvono.justinbieber.media.GridMetrics;
import us.welvono.justinbieber.media.PadRow;
import us.welvono.justinbieber.media.ParticleSystem;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.SoundTrack;
import us.welvono.justinbieber.media.Vec2;
import us.welvono.justinbieber.paint.PadDrawer;
import us.welvono.justinbieber.paint.PadTouch;
import us.welvono.justinbieber.touch.BaseState;
import us.welvono.justinbieber.touch.BonusTrack;
import us.welvono.justinbieber.touch.ComboTrack;
import us.welvono.justinbieber.touch.DelayedDeleteState;
import us.welvono.justinbieber.touch.EffectHandler;
import us.welvono.justinbieber.touch.FxPitchController;
import us.welvono.justinbieber.touch.FxTouchController;
import us.welvono.justinbieber.touch.ModeTrack;
import us.welvono.justinbieber.touch.MoveMachineController;
import us.welvono.justinbieber.touch.PitchHandler;
import us.welvono.justinbieber.touch.PitchTouchController;
import us.welvono.justinbieber.touch.PlaybackHandler;
import us.welvono.justinbieber.touch.RouteDragger;
import us.welvono.justinbieber.touch.ScoreTrack;
import us.welvono.justinbieber.touch.SequencerLockState;
import us.welvono.justinbieber.touch.ShapeSelectHandler;
import us.welvono.justinbieber.touch.ShapeTouchHandler;
import us.welvono.justinbieber.touch.VolumeHandler;
import us.welvono.justinbieber.utilities.PrefsHelper;
import us.welvono.justinbieber.utilities.ShareHelper;
import us.welvono.justinbieber.utilities.SoundPlayer;

/**
 * Acts as the accelerometer listener only between registerSensor and unregisterSensor; the
 * readings it keeps steer the ball that drawBeat moves along the top of the view.
 */
public class SequencerView extends View implements SensorEventListener {

    /**
     * Holds the short clips: loadSound loads every clip shorter than 6000 ms into it
     * (MODE_3_POOL), and setPitchToAll changes their playback rate through it.
     */
    private SoundPlayer soundManager;

    /**
     * Chooses which saved grid kind rebuildLayout loads (FREE_TYPE or TRAINING_TYPE) and whether
     * the second control cell toggles recording or training. It is stored as PREF_USER_IS_FREE by
     * activateTraining and activateFree.
     */
    public boolean userIsFree;

    /**
     * A 1-based level number: the pick dialog checks item currentTraining - 1 and stores which +
     * 1, and rebuildLayout indexes the name array with currentTraining - 1.
     */
    public int currentTraining;

    /**
     * A 1-based position in the same way as currentTraining; saveShapesToPreferences also stores
     * the grid under this position in either mode.
     */
    public int currentFree;
    private int accentColor;

    /**
     * Scratch player used only while loadSound runs. It is released and nulled on every exit
     * except the long-clip case, where the same player is handed to the track and the field still
     * refers to it.
     */
    private MediaPlayer player;
    private Bitmap menuBitmap;
    private Bitmap configBitmap;
    private Bitmap volumeBitmap;
    private Bitmap modeBitmap;

    private Bitmap playBitmap;
    private Bitmap stopBitmap;
    private Bitmap editBitmap;
    private Bitmap basketBitmap;

    private Bitmap wheelIcon;
    private Bitmap moveBitmap;
    private Bitmap tempoBitmap;
    private Bitmap sequencerBitmap;
    private Bitmap pitchBitmap;

    private Bitmap handBitmap;

    /**
     * gridA to gridH mark pages 0 to 7 in drawControls, matching the eight pages that
     * cycleGridPage steps through; gridA's height also sizes both GridMetrics.
     */
    private Bitmap gridA;
    private Bitmap gridB;
    private Bitmap gridC;
    private Bitmap gridD;
    private Bitmap gridE;
    private Bitmap gridF;
    private Bitmap gridG;
    private Bitmap gridH;

    /**
     * Keyed by the field names of DrawableIds.Drawable; rebuildLayout resolves each saved sample
     * id through this map and skips ids it lacks.
     */
    private Map<String, SoundTrack> mediaList;

    private int width;
    private int height;

    /**
     * The full rectangle of the constructor's size, over which backgroundDrawable is tiled in both
     * directions.
     */
    Rect bounds;
    Bitmap background;
    BitmapDrawable backgroundDrawable;


    /**
     * Despite the names these are metres: half the view's width and height divided by pixels per
     * metre, less the 0.004 m ball, and they bound the ParticleSystem.
     */
    private float halfWidthInches;
    private float halfHeightInches;

    /**
     * Sound names flagged by the user; loaded before loadMediaList runs, because that method reads
     * both lists to set each track's flags, and edited through updateListEntry.
     */
    private List<String> listStarOn;
    private List<String> listBadOn;

    /**
     * Two GridMetrics built from the same sizes and differing only in the last argument (0 or 1):
     * layout places pads and control cells, panelLayout places the menu panel, tempo and sequencer
     * cells.
     */
    public GridMetrics layout;
    public GridMetrics panelLayout;
    private Paint drawPaint;
    private Paint backgroundPaint;
    private Paint gradientPaint;
    /**
     * Used only for drawing into viewPort's canvas; the constructor turns anti-aliasing off, so
     * edge pixels keep exactly the colour assigned to each pad.
     */
    private Paint shapePaint;

    /**
     * Spans the whole pad area and shares the shapes collection; its RouteDragger in
     * primaryMachines receives every touch, and addShapeMachine shifts each new pad by the current
     * scroll offset.
     */
    private PadRow scroller;

    /**
     * Stays null until the first onSizeChanged builds it from the view's size in metres; drawBeat
     * reads particles from it on every frame.
     */
    private ParticleSystem beatPulse;

    /**
     * Built only when activity.fxEnabled is true, so on other setups the sliders collection stays
     * empty; the right slider's selected index is passed to the other knobs when they are drawn.
     */
    private FxPad leftSlider;
    private FxPad centerSlider;
    private FxPad rightSlider;
    private FxPad bottomSlider;

    /**
     * The loop that stopRecordingIfActive closes; recordStartNanos is the System.nanoTime of the
     * first recorded press, and every recorded press or release is keyed as nanoseconds after it.
     */
    public ActionScheduler recordLoop;
    public Long recordStartNanos;


    private Bitmap ballBitmap;


    /**
     * Physical screen density from DisplayMetrics, converted in the constructor into pixels per
     * metre for the ball.
     */
    private float xDpi;
    private float yDpi;
    private float pixelsPerMeterX;
    private float pixelsPerMeterY;

    /**
     * Accelerometer readings remapped by onSensorChanged from device axes to the screen's current
     * rotation.
     */
    private float sensorX;
    private float sensorY;

    /**
     * The event time of the last reading and the local nanoTime at which it arrived; drawBeat adds
     * the time since arrival to the event time, so the ball keeps moving between readings.
     */
    private long sensorTimestamp;
    private long sensorNanoTime;

    /**
     * Scratch cell coordinates shared by handleTap and drawControls; each sets them from
     * layout.flipped immediately before using them, so no value carries over between calls.
     */
    private int slotX;
    private int slotY;


    /**
     * Wait after the last placement is posted before loading is cleared, so pads posted earlier
     * have been placed by the time drawing resumes.
     */
    private final int delayMillis = 2000;
    /**
     * While true, onDraw shows only the progress bar and taps, tick animation, sequencer steps and
     * memory playback are skipped.
     */
    private boolean loading = true;

    /**
     * Written by the rebuild worker thread and read by onDraw for the progress bar, as loadedCount
     * / loadTotal.
     */
    private float loadProgress = 0;
    private int loadedCount = 0;
    private int loadTotal = 0;


    /**
     * Created on the thread that builds the view, so everything posted to it, including each
     * placeMedia call from the worker, runs on that thread.
     */
    private Handler loadHandler = new Handler();
    private Runnable loadDoneRunnable = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    private long startTime = 0;
    /**
     * Set to black in loadBitmaps and used by onDraw to clear viewPort's canvas before every
     * frame.
     */
    private int backgroundRed;
    private int backgroundGreen;
    private int backgroundBlue;
    /**
     * One record per active pointer in placedSounds, keyed by pointer id; point is updated on each
     * move so moveSound can ignore events that did not move, and the colour parts are random
     * values from 0 to 99.
     */
    class TouchNote {
        public Vec2 point;
        public long id;
        int red;
        int green;
        int blue;
    }

    private ColorMap viewPort = new ColorMap();
    private Map<Long, TouchNote> placedSounds = new HashMap<Long, TouchNote>();
    /**
     * Vectors, so the draw, touch and rebuild loops share synchronized collections; the order of
     * shapes is the order in which pads are drawn and hit-painted.
     */
    private Collection<SoundPad> shapes = new Vector<>();
    private Collection<FxPad> sliders = new Vector<>();
    /**
     * Holds one handler per pad for the current mode and is rebuilt by every enter method;
     * primaryMachines and secondaryMachines are filled once in the constructor.
     */
    private Collection<BaseState> machineEvents = new Vector<>();
    public Collection<BaseState> primaryMachines = new Vector<>();
    public Collection<BaseState> secondaryMachines = new Vector<>();
    /**
     * Titles already placed; placeMedia refuses to place a second pad with a title already in this
     * collection.
     */
    private Collection<String> usedMediaIds = new Vector<>();
    private Map<SoundPad, BaseState> shapeMachines = new HashMap<>();
    /**
     * Slot number to pad, with slots counted from 1 down each column and then across, as
     * placeMedia assigns them.
     */
    private Map<Integer, SoundPad> shapesById = new HashMap<>();
    /**
     * Training schedule: milliseconds since training started mapped to the titles due then, plus
     * markers "switch-A" and "switch-B" that change the page. refreshSequence makes the stop map
     * the same object.
     */
    private Map<Integer, List<String>> startSwitchIds = new HashMap<>();
    private Map<Integer, List<String>> stopSwitchIds = new HashMap<>();


    /**
     * Memory take: memoryShapesA maps each 50 ms bucket of memoryMillis to the pads pressed in it,
     * and memoryShapesB maps it to the pads released; playback triggers the first and pauses the
     * second.
     */
    private Map<Integer, List<SoundPad>> memoryShapesA = new HashMap<>();
    private Map<Integer, List<SoundPad>> memoryShapesB = new HashMap<>();
    /**
     * Schedulers that clearSequencerState and pauseAll cancel.
     */
    public List<ActionScheduler> messages = new ArrayList<>();



    /**
     * Raw strings from GridPrefs.loadGridSettings; rebuildLayout splits each into a list, and
     * entry i of every list belongs to the same pad. saveLevel exports them unchanged.
     */
    private String sampleIds;
    private String pitchValues;
    private String rhythmValues;
    private String tempoValues;
    private String lengthValues;
    private String volumeValues;
    private String offsetValues;
    private String stepValues;



    /**
     * Tempo of the step sequencer: the tempo panel moves it by 10 between 60 and 240, and each
     * step lasts 60000 / bpm ms, e.g. 500 ms at 120.
     */
    private int bpm = 120;
    /**
     * True while the menu panel is shown; the next tap on the panel picks a mode or setting.
     */
    private boolean awaitingTap = false;
    private boolean bpmMode = false;
    private boolean editMode = false;

    private boolean idleMode = true;        //PLAY MODE ON BY DEFAULT

    private boolean recordMode = false;


    /**
     * Flipped by toggleMenu.
     */
    private boolean menuOpen = false;

    /**
     * Mode flags: each enter method clears them all through clearModeFlags and then sets its own,
     * and drawShape and addShapeMachine read them.
     */
    private boolean normalMode = true;
    private boolean volumeMode = false;
    private boolean pitchMode = false;
    private boolean playerMode = false;
    private boolean buttonColorMode = false;
    private boolean lightColorMode = false;
    private boolean lightFxMode = false;
    private boolean removeMode = false;

    private boolean moveMode = false;
    private boolean configMode = false;
    private boolean recordSlotMode = false;
    private boolean sequencerMode = false;

    private boolean chokeMode = false;

    /**
     * styleIndex cycles 0 to 2; lockSequencer makes handleTap skip one tap in the sequencer
     * editor; highlighted is scratch state rewritten by drawShape for each pad.
     */
    private int styleIndex = 0;
    private boolean legendVisible = false;
    private boolean lockSequencer = false;
    private boolean highlighted = false;

    private boolean trainingActive = false;
    private boolean premiumUnlocked = false;
    private boolean memoryRecording = false;
    private boolean memoryPlaying = false;
    /**
     * The pad whose press animation is running: the tick adds 0.1 to its offset every 50 ms and
     * clears it once offset reaches 1, about 10 ticks or 500 ms.
     */
    private SoundPad lastPressedShape;
    public SequencerView(Context context, int width, int height, SensorManager sensorManager, final Display display) {
        super(context);

        // The context must be an MTCursor, because the cast fails otherwise and the view reads
        // that activity's fields throughout.
        activity = (MTCursor) context;

        this.width = width;
        this.height = height;

        // Bitmaps must be decoded before createLayouts, which reads the menu and grid icon
        // heights, and createLayouts must run before initGradientPaint, which reads layout.
        loadBitmaps();
        createLayouts(activity.fxEnabled);


        drawPaint = new Paint();
        shapePaint = new Paint();
        shapePaint.setAntiAlias(false);
        initBackgroundPaint();
        initGradientPaint();
        setStartTime(startTime);

        accentColor = ContextCompat.getColor(activity, R.color.colorApp);

        bounds = new Rect(0, 0, width, height);

        background = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.background_pads_3_);

        backgroundDrawable = new BitmapDrawable(context.getResources(), background);
        backgroundDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        backgroundDrawable.setBounds(bounds);

        // The row covers the pad area, and its drag handler goes into primaryMachines, so it sees
        // every touch before the mode handlers do.
        scroller = new PadRow(activity, 0, 0, layout.innerWidth, layout.innerHeight, shapes);
        RouteDragger scrollTouchHandler = new RouteDragger(this, scroller);

        primaryMachines.add(scrollTouchHandler);

        // Each slider is paired with its touch controller in secondaryMachines, so slider touches
        // are dispatched after the pads' own handlers.
        if (activity.fxEnabled) {
            leftSlider = new FxPad(activity, layout.cellWidth * 0, layout.innerHeight + layout.margin / 2, layout.columns * layout.cellWidth, layout.margin / 2, layout.innerWidth, layout.innerHeight, 2);
            sliders.add(leftSlider);
            FxPitchController pcL = new FxPitchController(this, activity, leftSlider, 2);
            secondaryMachines.add(pcL);

            bottomSlider = new FxPad(activity, 0, 0, layout.cellHeight / 2, layout.cellHeight / 2);
            bottomSlider.setBounds(0, height, bottomSlider.width, bottomSlider.height, bottomSlider.size, bottomSlider.stepSize, bottomSlider.padding);
            sliders.add(bottomSlider);
            secondaryMachines.add(new PitchTouchController(this, bottomSlider));

            // rightSlider is added to sliders last, after centerSlider, so it is hit-painted and
            // drawn last; its EffectHandler uses index 0 while the pitch controllers use 1 and 2.
            rightSlider = new FxPad(activity, 0, layout.innerHeight, layout.cellWidth * 1 / 3, layout.innerHeight + layout.margin, layout.innerWidth, layout.innerHeight, 1);
            centerSlider = new FxPad(activity, layout.cellWidth * 0, layout.innerHeight, layout.columns * layout.cellWidth, layout.margin / 2, layout.innerWidth, layout.innerHeight, 1);
            sliders.add(centerSlider);
            FxPitchController pcC = new FxPitchController(this, activity, centerSlider, 1);
            secondaryMachines.add(pcC);
            sliders.add(rightSlider);

            EffectHandler eh = new EffectHandler(this, activity, rightSlider, 0);
            secondaryMachines.add(eh);
        }

        soundManager = new SoundPlayer(getContext());

        // Stored mode and level positions, falling back to training mode at level 1 and free
        // position 1.
        userIsFree = PrefsHelper.getBoolean2(getContext(), "PREF_USER_IS_FREE", false);
        currentTraining = PrefsHelper.getInt2(getContext(), "PREF_CURRENT_TRAINING", 1);
        currentFree = PrefsHelper.getInt2(getContext(), "PREF_CURRENT_FREE", 1);

        // The star and bad lists are loaded first because loadMediaList reads them to set every
        // track's flags.
        setListStarOn(GridPrefs.loadStarList(context));
        setListBadOn(GridPrefs.loadBadList(context));
        setMediaList(loadMediaList());


        this.sensorManager = sensorManager;
        this.display = display;
        // The sensor is looked up here but is not listened to until registerSensor is called.
        this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        beatPulse = null;

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        xDpi = dm.xdpi;
        yDpi = dm.ydpi;
        // A metre is 1 / 0.0254 inches, so dots per inch become pixels per metre; at 320 dpi that
        // is about 12598 px per metre.
        pixelsPerMeterX = xDpi / 0.0254f;
        pixelsPerMeterY = yDpi / 0.0254f;


        // The ball is scaled to 0.004 m on screen, rounded to the nearest pixel: at 12598 px per
        // metre, 50.4 + 0.5 gives 50 px.
        ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball);
        ballBitmap = Bitmap.createScaledBitmap(ballBitmap,
                (int) (pixelsPerMeterX * 0.004f + 0.5f),
                (int) (pixelsPerMeterY * 0.004f + 0.5f), true);
    }

    private SensorManager sensorManager;
    private Display display;
    private Sensor accelerometer;
    private MTCursor activity;

    /**
     * Runs from the tick, not from the touch handler that picked the pad. The pad is dropped from
     * machineEvents, shapes, shapeMachines, shapesById and the sequencer list before the layout is
     * saved, and deleteMachineEvent is cleared so the next tick does not repeat the removal.
     */
    private void removeSelectedMachine() {
        // The pad's player is released before the pad leaves the collections, while its handler
        // and usedMediaIds still refer to it.
        PadTouch.releasePlayer(deleteMachineEvent, usedMediaIds);
        machineEvents.remove(deleteMachineEvent);
        shapes.remove(deleteMachineEvent.getMachine());
        shapeMachines.remove(deleteMachineEvent.getMachine());
        shapesById.remove(deleteMachineEvent.getMachine().getIndex());
        listSequencerPlayersActivated.remove(deleteMachineEvent.getMachine().getIndex());
        saveShapesToPreferences();
        deleteMachineEvent = null;
    }

    // Exchanges slot index and position of the two pads picked for moving
    private void swapMachines() {
        // Both slot indices are read before either setIndex call, so each pad receives the other's
        // original slot.
        int index1 = moveMachineEvent1.getMachine().getIndex();
        int index2 = moveMachineEvent2.getMachine().getIndex();

        // Both pads are stopped, and their players let go, before they are loaded again below.
        moveMachineEvent1.getMachine().stopPlayback();
        moveMachineEvent2.getMachine().stopPlayback();
        moveMachineEvent1.getMachine().setIndex(index2);
        moveMachineEvent2.getMachine().setIndex(index1);

        // The positions are swapped through temporaries, so each pad takes the other's screen
        // cell.
        float temp1X = moveMachineEvent1.getMachine().left;
        float temp1Y = moveMachineEvent1.getMachine().top;
        float temp2X = moveMachineEvent2.getMachine().left;
        float temp2Y = moveMachineEvent2.getMachine().top;

        moveMachineEvent1.getMachine().left = temp2X;
        moveMachineEvent1.getMachine().top = temp2Y;

        moveMachineEvent2.getMachine().left = temp1X;
        moveMachineEvent2.getMachine().top = temp1Y;

        // Both entries are removed before either is put back, so neither new entry is overwritten
        // by the other swap.
        shapesById.remove(index1);
        shapesById.remove(index2);

        shapesById.put(index2, moveMachineEvent1.getMachine());
        shapesById.put(index1, moveMachineEvent2.getMachine());
        // The sequencer list follows the pads to their new slots.
        int sequenced1 = listSequencerPlayersActivated.indexOf(index1);
        int sequenced2 = listSequencerPlayersActivated.indexOf(index2);
        if (sequenced1 >= 0) listSequencerPlayersActivated.set(sequenced1, index2);
        if (sequenced2 >= 0) listSequencerPlayersActivated.set(sequenced2, index1);

        // Toggled state is cleared and shaders rebuilt because the pads now draw in new cells.
        moveMachineEvent1.getMachine().toggled = false;
        moveMachineEvent2.getMachine().toggled = false;
        moveMachineEvent1.getMachine().initShaders();
        moveMachineEvent2.getMachine().initShaders();

        // Sounds are reloaded with the new slot because loadSound's choice of play mode depends on
        // the slot (only slots up to 14 qualify for MODE_2_ADVANCED).
        moveMachineEvent1.getMachine().playMode = loadSound(moveMachineEvent1.getMachine().track, moveMachineEvent1.getMachine().getIndex(), moveMachineEvent1.getMachine().loopMode);
        moveMachineEvent2.getMachine().playMode = loadSound(moveMachineEvent2.getMachine().track, moveMachineEvent2.getMachine().getIndex(), moveMachineEvent2.getMachine().loopMode);

        // started is cleared so neither pad counts as playing after the reload.
        moveMachineEvent1.getMachine().started = false;
        moveMachineEvent2.getMachine().started = false;


        moveMachineEvent1 = null;
        moveMachineEvent2 = null;

        saveShapesToPreferences();
    }

    private void loadBitmaps() {
        // The hit-map background colour is black, the colour viewPort is cleared to before each
        // frame.
        backgroundRed = 0;
        backgroundGreen = 0;
        backgroundBlue = 0;
        menuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.menu2);
        configBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.config4);
        volumeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.volume);
        modeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mode);
        basketBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.basket);
        editBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.edit);

        playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.play);

        stopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stop);
        moveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.move);
        tempoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tempo);

        sequencerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seq);
        pitchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pitch);
        wheelIcon = BitmapFactory.decodeResource(getResources(), R.drawable.wheel);
        handBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hand);


        gridA = BitmapFactory.decodeResource(getResources(), R.drawable.grid_a);
        gridB = BitmapFactory.decodeResource(getResources(), R.drawable.grid_b);
        gridC = BitmapFactory.decodeResource(getResources(), R.drawable.grid_c);
        gridD = BitmapFactory.decodeResource(getResources(), R.drawable.grid_d);
        gridE = BitmapFactory.decodeResource(getResources(), R.drawable.grid_e);
        gridF = BitmapFactory.decodeResource(getResources(), R.drawable.grid_f);
        gridG = BitmapFactory.decodeResource(getResources(), R.drawable.grid_g);
        gridH = BitmapFactory.decodeResource(getResources(), R.drawable.grid_h);

    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint();

        backgroundPaint.setARGB(255, 0, 0, 0);
    }

    private void initGradientPaint() {
        gradientPaint = new Paint();
        gradientPaint.setDither(true);
        // The gradient spans the inner width and one row height and mirrors beyond, so it repeats
        // as a band down the grid.
        gradientPaint.setShader(new LinearGradient(0, 0, layout.innerWidth, layout.cellHeight,
                0xff2c3131, 0xffababab,
                Shader.TileMode.MIRROR));
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // During a rebuild only the progress bar is drawn, so neither the view nor viewPort shows
        // half-placed pads.
        if (loading) {
            PadDrawer.drawProgressBar(canvas,accentColor,
                    drawPaint, layout, loadProgress, loadedCount, loadTotal);
            return;
        }



        // viewPort is cleared and reset on every frame, so pads that moved or were removed leave
        // no hit colour behind.
        viewPort.canvas.drawARGB(255, backgroundRed, backgroundGreen, backgroundBlue);
        viewPort.reset();

        canvas.drawRect(0, 0, layout.innerWidth, layout.innerHeight, backgroundPaint);



        // The first matching state wins: the menu panel, then the tempo bar, then the step editor,
        // otherwise the pads and sliders; the controls and the ball are drawn over all four.
        if (awaitingTap) {
            PadDrawer.drawPadLabels(canvas, drawPaint, panelLayout,
                    legendVisible, memoryRecording, memoryPlaying, sampleCueEnabled, styleIndex);

            drawGridLines(canvas, 255, true);
            PadDrawer.drawSectionLabels(canvas, drawPaint, panelLayout);


        } else if (bpmMode) {
            drawTempoBar(canvas);
        } else if (editMode) {
            drawSequencerBar(canvas);
        } else {
            drawMachines(canvas);
            drawSliders(canvas);

        }


        drawControls(canvas);
        drawBeat(canvas, beatPulse);

    }

    /**
     * Only the thirteen mode flags are cleared; awaitingTap, bpmMode, editMode and recordMode are
     * left for the callers to set.
     */
    private void clearModeFlags() {
        normalMode = false;
        volumeMode = false;
        pitchMode = false;
        playerMode = false;
        buttonColorMode = false;
        lightColorMode = false;
        lightFxMode = false;
        chokeMode = false;
        removeMode = false;
        moveMode = false;
        configMode = false;
        recordSlotMode = false;
        sequencerMode = false;
    }

    private void clearStartedFlags() {
        for (SoundPad shape : shapes) {
            shape.started = false;
        }
    }

    // Scrolls to the next grid page, wrapping back to the first one when no pads remain beyond it
    private void cycleGridPage() {
        // On page 0 with no more pads than one page holds, the page stays put and the grid_helper
        // text is shown.
        if (gridPage == 0 && shapes.size() <= layout.iconSize * 1) {
            String message = getResources().getString(R.string.grid_helper);
            Snackbar.a(this, message, Snackbar.LENGTH_SHORT).d();
            clearStartedFlags();
            return;
        }

        // Moving forward scrolls one inner width to the left; wrapping to page 0 scrolls right by
        // page × inner width. For example, with an iconSize of 16 and 20 pads, page 0 goes to 1,
        // and from page 1 (20 ≤ 32) it returns to 0 with a scroll of one width.
        if (gridPage == 0 && shapes.size() > layout.iconSize * 1) {
            gridPage = 1;
            scroller.scrollBy(-layout.innerWidth, 0, false);
        } else if (gridPage == 1 && shapes.size() <= layout.iconSize * 2) {
            gridPage = 0;
            scroller.scrollBy(layout.innerWidth, 0, false);
        } else if (gridPage == 1 && shapes.size() > layout.iconSize * 2) {
            gridPage = 2;
            scroller.scrollBy(-layout.innerWidth, 0, false);
        } else if (gridPage == 2 && shapes.size() <= layout.iconSize * 3) {
            gridPage = 0;
            scroller.scrollBy(layout.innerWidth * 2, 0, false);
        } else if (gridPage == 2 && shapes.size() > layout.iconSize * 3) {
            gridPage = 3;
            scroller.scrollBy(-layout.innerWidth, 0, false);
        } else if (gridPage == 3 && shapes.size() <= layout.iconSize * 4) {
            gridPage = 0;
            scroller.scrollBy(layout.innerWidth * 3, 0, false);
        } else if (gridPage == 3 && shapes.size() > layout.iconSize * 4) {
            gridPage = 4;
            scroller.scrollBy(-layout.innerWidth, 0, false);
        } else if (gridPage == 4 && shapes.size() <= layout.iconSize * 5) {
            gridPage = 0;
            scroller.scrollBy(layout.innerWidth * 4, 0, false);
        } else if (gridPage == 4 && shapes.size() > layout.iconSize * 5) {
            gridPage = 5;
            scroller.scrollBy(-layout.innerWidth, 0, false);
        } else if (gridPage == 5 && shapes.size() <= layout.iconSize * 6) {
            gridPage = 0;
            scroller.scrollBy(layout.innerWidth * 5, 0, false);
        } else if (gridPage == 5 && shapes.size() > layout.iconSize * 6) {
            gridPage = 6;
            scroller.scrollBy(-layout.innerWidth, 0, false);
        } else if (gridPage == 6 && shapes.size() <= layout.iconSize * 7) {
            gridPage = 0;
            scroller.scrollBy(layout.innerWidth * 6, 0, false);
        } else if (gridPage == 6 && shapes.size() > layout.iconSize * 7) {
            gridPage = 7;
            scroller.scrollBy(-layout.innerWidth, 0, false);
        } else if (gridPage == 7) {
            gridPage = 0;
            scroller.scrollBy(layout.innerWidth * 7, 0, false);
        } else {
            Snackbar.a(this, "BUG GRID", Snackbar.LENGTH_SHORT).d();
        }
        // Pads lose their started state on every page change.
        clearStartedFlags();
    }

    private int gridPage = 0;

    /**
     * The three checks are independent, so a sequencer loop, a memory take and the activity's
     * recording can all be closed by one tap.
     */
    private void stopRecordingIfActive() {
        if (sequencerMode) {
            recordMode = false;
            idleMode = true;
            awaitingTap = false;
            // The loop lasts from the first recorded press until now, or 0 if nothing was pressed;
            // e.g. a first press 2.5 s ago gives 2500 ms, which also becomes the track's delay.
            recordLoop.loopDelay = (recordStartNanos == null) ? 0
                    : TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - recordStartNanos);
            enterNormalMode();
            recordLoop.track.setDelay((int) recordLoop.loopDelay);
            Snackbar.a(this, "REC LOOP STOPPED (duration:"
                    + Long.toString(recordLoop.loopDelay) + "ms)", Snackbar.LENGTH_SHORT).d();
        }

        // memoryRecording is cleared before the save clock stops, so a later toggleRecording
        // starts a new take.
        if (memoryRecording) {
            recordMode = false;
            idleMode = true;
            awaitingTap = false;
            enterNormalMode();
            memoryRecording = false;
            stopMemorySave();
        }

        if (activity.recording) {
            recordMode = false;
            idleMode = true;
            awaitingTap = false;
            activity.stopRecording();

        }
    }

    /**
     * The eight strings come back in a fixed order, and rebuildLayout relies on each being a list
     * of the same length.
     */
    private void loadSequencerStrings(int type, int position) {
        String[] what = GridPrefs.loadGridSettings(getContext(), type, position);
        sampleIds = what[0];
        pitchValues = what[1];
        rhythmValues = what[2];
        tempoValues = what[3];
        lengthValues = what[4];
        volumeValues = what[5];
        offsetValues = what[6];
        stepValues = what[7];
    }

    // Builds a track for every public field of the sound id class
    public Map<String, SoundTrack> loadMediaList() {
        Map<String, SoundTrack> map = new HashMap<>();
        // Each field's static int value is the resource id of the track, read with getInt(null); a
        // field that cannot be read that way throws and is left out of the map.
        for (Field field : DrawableIds.Drawable.class.getFields()) {
            try {
                String name = field.getName();
                map.put(name, new SoundTrack(field.getInt(null), name,
                        GridPrefs.containsName(listStarOn, name), GridPrefs.containsName(listBadOn, name),
                        "Hero", GridPrefs.getArtistName(name), name));
            } catch (IllegalArgumentException | IllegalAccessException ex) {
            }
        }
        return map;
    }

    public void refreshSequence() {
        // The schedule comes from the current training level, so it must be refreshed whenever
        // currentTraining changes.
        startSwitchIds = SoundSchedule.getSchedule(currentTraining);
        // One schedule of switches: a due pad that is held is due to stop.
        stopSwitchIds = startSwitchIds;
    }

    public void showTrainingDialog() {
        // Usage is read once when the dialog opens, and every choice in it is checked against that
        // value.
        final int usage = PrefsHelper.getInt2(getContext(), "PREF_TIME_USAGE", 0);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        builderSingle.setTitle(getResources().getString(R.string.training_mode));
        builderSingle.setSingleChoiceItems(GridPrefs.getDefaultNames(getContext())
                , currentTraining -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.toggleSlider();
                        trainingDialog.dismiss();

                        // isLevelUnlocked receives the 0-based choice; a locked level shows the
                        // message and calls the upgrade handler without changing the level.
                        if (!GridPrefs.isLevelUnlocked(which, usage, premiumUnlocked)) {
                            Snackbar.a(SequencerView.this, "PREMIUM REQUIRED", Snackbar.LENGTH_SHORT).d();
                            activity.onUpgradeAppButtonClicked(null);
                        } else {
                            // The choice is stored 1-based, the ball's cue restarts at slot 1, and
                            // the level is loaded before its schedule is refreshed.
                            currentTraining = which + 1;
                            sampleCursor = 1;
                            activateTraining(currentTraining);
                            refreshSequence();
                            trainingActive = false;

                        }
                    }
                });

        trainingDialog= builderSingle.create();
        trainingDialog.show();
    }

    private AlertDialog trainingDialog;

    public void showFreeDialog() {
        // The same flow as the training dialog, over all names; a pick here loads the free grid
        // and does not refresh the training schedule.
        final int usage = PrefsHelper.getInt2(getContext(), "PREF_TIME_USAGE", 0);
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        builderSingle.setTitle(getResources().getString(R.string.free_mode));
        builderSingle.setSingleChoiceItems(GridPrefs.getAllNames(getContext())
                , currentFree -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.toggleSlider();
                        freeDialog.dismiss();

                        if (!GridPrefs.isLevelUnlocked(which, usage, premiumUnlocked)) {
                            Snackbar.a(SequencerView.this, "PREMIUM REQUIRED", Snackbar.LENGTH_SHORT).d();
                            activity.onUpgradeAppButtonClicked(null);
                        } else {
                            currentFree = which + 1;
                            sampleCursor = 1;
                            activateFree(currentFree);
                        }
                    }
                });

        freeDialog = builderSingle.create();
        freeDialog.show();
    }

    private AlertDialog freeDialog;


    public void togglePlayback(){
        // Any memory recording is ended first, so playback always uses a finished take.
        stopMemorySave();
        memoryRecording = false;
        awaitingTap = false;
        recordMode = false;
        idleMode = true;
        enterNormalMode();
        // A memoryMillis of 0 means no take has been recorded, so there is nothing to play.
        if (memoryMillis == 0) {
            Snackbar.a(SequencerView.this, "MEMORY EMPTY", Snackbar.LENGTH_SHORT).d();
        } else {
            memoryPlaying = !memoryPlaying;
            if (memoryPlaying) {
                stopMemorySave();
                // Playback restarts from the start of the take each time it is turned on.
                memoryPlayMillis = 0;
                startMemoryPlay();
            } else {
                stopMemoryPlay();
            }
        }
    }

    /**
     * Returns the new recording state. Starting clears both take maps and the clock and puts every
     * pad under FxTouchController; stopping returns the pads to normal handlers.
     */
    public boolean toggleRecording(){
        memoryRecording = !memoryRecording;

        if (memoryRecording) {
            awaitingTap = false;
            recordMode = false;
            idleMode = true;
            memoryShapesA.clear();
            memoryShapesB.clear();
            enterRecordSlotMode();
            memoryMillis = 0;
            startMemorySave();
        } else {
            enterNormalMode();
            stopMemorySave();
        }
        return memoryRecording;
    }

    /**
     * Clears all pads and handlers, resets to page 0, then reads the saved strings on a worker
     * thread, which hands each pad to the main thread to place. Synchronized together with
     * placeMedia. The eight lists are parallel: entry i of each describes the same pad.
     */
    public synchronized void rebuildLayout() {
        // Drawing is switched off while the collections are cleared; the finally below switches it
        // back on as soon as the worker thread has started.
        setWillNotDraw(true);
        // Drops what an earlier rebuild still has queued: its pads and its end of loading.
        loadHandler.removeCallbacksAndMessages(null);
        // Sequencer state is cleared before shapes is emptied, because it walks shapes to stop and
        // release every pad.
        clearSequencerState();
        usedMediaIds.clear();
        shapes.clear();
        machineEvents.clear();
        shapeMachines.clear();
        shapesById.clear();
        gridPage = 0;
        // Scrolling by minus the current offset brings the row back to offset 0, matching gridPage
        // 0.
        scroller.scrollBy(-scroller.getOffsetX(), 0, false);

        // The mode and position chosen here decide which strings are loaded and how the mode
        // labels are coloured and underlined.
        if (userIsFree) {
            loadSequencerStrings(FREE_TYPE, currentFree);
            activity.selectGridButton.setText(getResources()
                    .getString(R.string.free_mode)+ currentFree + " " + GridPrefs.getAllNames(getContext())[currentFree-1]);
            activity.trainingText.setTextColor(ContextCompat.getColor(activity, R.color.sysWhite));
            activity.freeText.setTextColor(ContextCompat.getColor(activity, R.color.colorApp));
            activity.trainingText.setPaintFlags(activity.trainingText.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            activity.freeText.setPaintFlags(activity.freeText.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
        } else {
            loadSequencerStrings(TRAINING_TYPE, currentTraining);
            activity.selectGridButton.setText(getResources()
                    .getString(R.string.training_mode)+ currentTraining + " " + GridPrefs.getDefaultNames(getContext())[currentTraining-1]);
            activity.trainingText.setTextColor(ContextCompat.getColor(activity, R.color.colorApp));
            activity.freeText.setTextColor(ContextCompat.getColor(activity, R.color.sysWhite));
            activity.trainingText.setPaintFlags(activity.trainingText.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
            activity.freeText.setPaintFlags(activity.freeText.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
        }

        // The pattern is a character class, so both '/' and '*' split: "a*b/c" gives a, b and c.
        // An empty string gives one empty entry, which the loop counts and skips.
        final String[] sampleIdsTemp = sampleIds.split("[/"+ SEPARATOR+"/]");
        final String[] pitchValuesTemp = pitchValues.split("["+ "/"+SEPARATOR+"/]");
        final String[] rhythmValuesTemp = rhythmValues.split("["+ "/"+SEPARATOR+"/]");
        final String[] tempoValuesTemp = tempoValues.split("["+ "/"+SEPARATOR+"/]");
        final String[] lengthValuesTemp = lengthValues.split("["+ "/"+SEPARATOR+"/]");
        final String[] volumeValuesTemp = volumeValues.split("["+ "/"+SEPARATOR+"/]");
        final String[] offsetValuesTemp = offsetValues.split("["+ "/"+SEPARATOR+"/]");
        final String[] stepValuesTemp = stepValues.split("["+ "/"+SEPARATOR+"/]");

        Runnable r = new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread: it only parses and counts here, and every pad is
                // handed to loadHandler to place.
                loading = true;
                loadedCount = 0;
                loadTotal = sampleIdsTemp.length;

                for (int i = 0; i < sampleIdsTemp.length; i++) {
                    loadedCount++;
                    // Progress counts every entry, empty ones included; e.g. 3 of 12 gives 0.25.
                    loadProgress = (float)loadedCount / loadTotal;
                    if ( sampleIdsTemp[i] != null && sampleIdsTemp[i].length()>0) {
                        try {
                            String sampleId = sampleIdsTemp[i];
                            // A number that fails to parse, or a list shorter than the id list,
                            // throws; the catch below logs it and skips only that pad.
                            Integer length = Integer.valueOf(lengthValuesTemp[i]);
                            Integer volume = Integer.valueOf(volumeValuesTemp[i]);
                            Integer mix = Integer.valueOf(offsetValuesTemp[i]);
                            Integer step = Integer.valueOf(stepValuesTemp[i]);
                            Integer freq = Integer.valueOf(pitchValuesTemp[i]);
                            Integer rhythm = Integer.valueOf(rhythmValuesTemp[i]);
                            Float tempo = Float.valueOf(tempoValuesTemp[i]);

                            SoundTrack media = getMediaList().get(sampleId);
                            if (media != null) {
                                // The value from the pitch list is passed in the freq position,
                                // which placeMedia treats as the target slot. DELAY_MEDIUM (2) is
                                // passed as the loop mode. The pad is placed on the main thread,
                                // which draws and touches the same lists.
                                loadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        placeMedia(null, media, freq, rhythm, tempo, length, volume, mix, step,
                                                Integer.valueOf(DELAY_MEDIUM));
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // Loading ends 2000 ms after the last placement is posted; the placements were
                // posted with no delay, so they run first.
                loadHandler.postDelayed(loadDoneRunnable, delayMillis);
            }
        };

        // The ConcurrentModificationException branch shows a count of loaded pads in a toast.
        try {
            new Thread(r).start();
        } catch (ConcurrentModificationException cme) {
            Toast.makeText(activity, "ConcurrentModificationException " + loadedCount, Toast.LENGTH_SHORT).show();
        } finally {
            setWillNotDraw(false);
        }
    }

    public boolean isUserFree() {
        return userIsFree;
    }

    public boolean isPremiumUnlock() {
        return premiumUnlocked;
    }

    public void registerSensor() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this);
    }

    /**
     * Returns the play mode for a pad's sound. The checks run in order: loop mode 0 gives
     * MODE_0_DISABLED; clips of 100 to 20000 ms on slots up to 14 with loop mode above 1 and
     * effects on give MODE_2_ADVANCED; clips of 6000 ms or longer keep the MediaPlayer
     * (MODE_1_RESOURCE); anything else is loaded into the sound pool (MODE_3_POOL).
     */
    public int loadSound(SoundTrack track, int slot, int loopMode) {
        AssetFileDescriptor descriptor = null;


        player = new MediaPlayer();
        try {
            // A positive position is a raw resource id opened through a file descriptor; otherwise
            // the track's asset name is used as the data source.
            if (track.getPosition() > 0) {
                descriptor = activity.getResources().openRawResourceFd(track.getPosition());
                // A resource that cannot be opened disables the pad at once, and the new player is
                // released.
                if (descriptor == null) {
                    player.release();
                    player = null;
                    return MODE_0_DISABLED;
                }

                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            } else {
                player.setDataSource(track.getAssetName());
            }

            // Failures are only logged, so the code below still runs with the player in whatever
            // state it reached.
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();

        }

        if (loopMode > LOOP_MODE_DISABLED) {
            player.setOnErrorListener(activity.playerErrorListener);

            // The duration also becomes the track's delay, which the tick uses as the length of
            // the pad's progress cycle.
            int player2Duration = player.getDuration();

            track.setDelay(player2Duration);

            // Example: with effects on, an 8000 ms clip in slot 3 with loop mode 2 gives
            // MODE_2_ADVANCED, while the same clip in slot 20 fails the slot test and becomes
            // MODE_1_RESOURCE because it is at least 6000 ms.
            if (activity.fxEnabled && player2Duration >= 100 && player2Duration <= MAX_ALLOWED_DURATION
                    && (slot <= 14) && (loopMode > 1)) {

                player.stop();
                player.release();
                player = null;

                return MODE_2_ADVANCED;

            } else if (player2Duration >= 6000) {



                // The long clip keeps its prepared player, which now belongs to the track.
                track.setPlayer(player);
                return MODE_1_RESOURCE;
            } else {

                // Short clips are loaded into the pool by resource id or by path, and the track's
                // length is set from what loadResId or loadPath returns.
                if (track.getPosition() > 0) {
                    track.setLength(soundManager.loadResId( track.getPosition()));
                } else {
                    track.setLength(soundManager.loadPath(track.getAssetName()));
                }


                player.stop();
                player.release();
                player = null;
                return MODE_3_POOL;
            }
        }

        player.release();
        player = null;
        return MODE_0_DISABLED;
    }

    /**
     * Logs the opening or closing and flips menuOpen; the view is redrawn.
     */
    public void toggleMenu() {
        if (menuOpen) {
            ShareHelper.logEvent(getContext(), "Closing menuFx");
            for (SoundPad soundTouchHandler : shapes) {

            }
        } else {
            ShareHelper.logEvent(getContext(), "Opening menuFx");
            for (SoundPad soundTouchHandler : shapes) {

            }
        }

        menuOpen = !menuOpen;

        invalidate();
    }

    public void activateTraining(int level) {
        // loading is set first so the progress bar shows at once; the mode and currentTraining are
        // stored before the rebuild reads them.
        loading = true;
        userIsFree = false;
        recordMode = false;
        idleMode = true;
        trainingActive = false;

        PrefsHelper.setBoolean(getContext(), "PREF_USER_IS_FREE",userIsFree);
        PrefsHelper.setInt(getContext(), "PREF_CURRENT_TRAINING",currentTraining);

        enterNormalMode();
        rebuildLayout();
        Snackbar.a(this, getResources().getString(R.string.training_activated),
                Snackbar.LENGTH_SHORT).d();
    }

    public void updateListEntry(int action, String entry) {
        // Each change is saved at once; an action other than 1 to 4 changes nothing.
        switch (action) {
            case LIST_ACTION_ADD_STAR_ON:
                getListStarOn().add(entry);
                GridPrefs.saveStarList(getListStarOn(), getContext());
                break;
            case LIST_ACTION_REMOVE_STAR_ON:
                getListStarOn().remove(entry);
                GridPrefs.saveStarList(getListStarOn(), getContext());
                break;
            case LIST_ACTION_ADD_BAD_ON:
                getListBadOn().add(entry);
                GridPrefs.saveBadList(getListBadOn(), getContext());
                break;
            case LIST_ACTION_REMOVE_BAD_ON:
                getListBadOn().remove(entry);
                GridPrefs.saveBadList(getListBadOn(), getContext());
                break;
        }
    }

    public void setSequencerMode(boolean shouldEdit, Integer pos) {
        // Editing shows the step editor for slot pos; leaving it shows the menu panel again
        // instead of returning to the pads.
        editMode = shouldEdit;
        awaitingTap = !shouldEdit;
        selectedSequencer = pos;
    }

    public void stopTick() {
        // The tick re-posts itself every 50 ms, so removing the pending post stops it.
        tickHandler.removeCallbacks(tickRunnable);
    }

    public void recordShapeEvent(SoundPad shape) {
        // The first recorded press sets the origin of the loop, so it is stored at offset 0.
        if (recordStartNanos == null) {
            recordStartNanos = System.nanoTime();
        }

        // Keys are nanoseconds since that first press; e.g. a press 1.2 s later is stored under
        // 1,200,000,000.
        recordLoop.delayedActions.put(System.nanoTime() - recordStartNanos, shape);
    }

    public void startTick() {
        tickHandler.postDelayed(tickRunnable, 50);
    }

    public void recordShapeRelease(SoundPad shape) {
        // recordStartNanos must already be set by recordShapeEvent, because unboxing a null here
        // throws.
        recordLoop.delayedStops.put(System.nanoTime() - recordStartNanos, shape);
    }

    public void stopMemorySave() {
        memoryHandler.removeCallbacks(memoryRunnable);
        Snackbar.a(this, "MEMORY SAVE STOPPED", Snackbar.LENGTH_SHORT).d();
    }

    public void addMemorySaveShape(SoundPad shape) {
        // Presses are grouped by the clock's current value, in 50 ms buckets; a second press in
        // the same bucket joins the same list.
        currentMemorySave = memoryShapesA.get(memoryMillis);
        if (currentMemorySave == null) {
            currentMemorySave = new ArrayList<>();
        }
        currentMemorySave.add(shape);
        memoryShapesA.put(memoryMillis, currentMemorySave);
    }

    public void startMemorySave() {
        memoryHandler.postDelayed(memoryRunnable, 50);
        Snackbar.a(this, "MEMORY SAVE STARTED", Snackbar.LENGTH_SHORT).d();
    }

    public void addMemoryPlayShape(SoundPad shape) {
        // Releases are grouped the same way in memoryShapesB, which playback uses to pause pads.
        currentMemoryPlay = memoryShapesB.get(memoryMillis);
        if (currentMemoryPlay == null) {
            currentMemoryPlay = new ArrayList<>();
        }
        currentMemoryPlay.add(shape);
        memoryShapesB.put(memoryMillis, currentMemoryPlay);
    }

    public void stopMemoryPlay() {
        memoryPlayHandler.removeCallbacks(memoryPlayRunnable);
        Snackbar.a(this, "MEMORY PLAY FINISHED", Snackbar.LENGTH_SHORT).d();
    }

    public void startMemoryPlay() {
        // Playback reads both take maps in 50 ms steps until it reaches memoryMillis.
        memoryPlayHandler.postDelayed(memoryPlayRunnable, 50);
        Snackbar.a(this, "MEMORY PLAY STARTED", Snackbar.LENGTH_SHORT).d();
    }

    public BaseState getDeleteMachineEvent() {
        return deleteMachineEvent;
    }

    public List<String> getListBadOn() {
        return listBadOn;
    }

    public List<Integer> getListSequencerPlayersActivated() {
        return listSequencerPlayersActivated;
    }

    public List<String> getListStarOn() {
        return listStarOn;
    }

    public Map<String, SoundTrack> getMediaList() {
        return mediaList;
    }

    public BaseState getMoveMachineEvent1() {
        return moveMachineEvent1;
    }

    public BaseState getMoveMachineEvent2() {
        return moveMachineEvent2;
    }

    public SoundPlayer getSoundManager() {
        return soundManager;
    }

    /**
     * Stops every timer and recording but leaves pads that are sounding as they are.
     */
    public void stopAll() {
        stopTick();
        stopSequencerTick();

        if (memoryPlaying) {
            stopMemoryPlay();
            memoryPlaying = false;
        }

        if (memoryRecording) {
            stopMemorySave();
            memoryRecording = false;
        }

        if (activity.recording) {
            activity.stopRecording();
        }
    }

    public void clearSequencerState() {
        // The pad loop only stops pads that are still in shapes, so it must run before shapes is
        // cleared.
        listSequencerPlayersActivated.clear();
        memoryMillis = 0;
        memoryShapesA.clear();
        memoryShapesB.clear();

        for (SoundPad shape : shapes) {
            shape.stopPlayback();
            shape.held = false;
        }

        for (ActionScheduler actionScheduler : messages) {
            actionScheduler.cancelAll();
        }
    }

    public void pauseAll() {
        // The effects engine exists only on some setups, so it is paused only when present.
        if (activity.fxEngine != null) {
            activity.fxEngine.onPlayPause(false);
        }

        // Pads are paused rather than stopped, and held is cleared so none stays latched.
        for (SoundPad shape : shapes) {
            shape.pausePlayback();
            shape.held = false;
        }

        for (ActionScheduler actionScheduler : messages) {
            actionScheduler.cancelAll();
        }
    }

    public void enterConfigMode() {
        clearModeFlags();
        configMode = true;
        // Every pad gets a SequencerLockState while config mode is on.
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            SequencerLockState touchHandler = new SequencerLockState(this, shape);
            machineEvents.add(touchHandler);
        }
    }

    public void enterRecordSlotMode() {
        clearModeFlags();
        recordSlotMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            FxTouchController mt = new FxTouchController(this, activity, shape);
            machineEvents.add(mt);
        }
    }

    public void enterSequencerMode() {
        clearModeFlags();
        // Entering sequencer mode also leaves record mode and closes the menu panel.
        awaitingTap = false;

        recordMode = false;
        idleMode = true;
        sequencerMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            ShapeSelectHandler mt = new ShapeSelectHandler(this, activity, shape);
            machineEvents.add(mt);
        }
    }

    public void enterRemoveMode() {
        clearModeFlags();
        removeMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            BaseState bh = new DelayedDeleteState(this, shape);
            machineEvents.add(bh);
        }
    }

    public void enterMoveMode() {
        clearModeFlags();
        moveMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            MoveMachineController bh = new MoveMachineController(this, shape);
            machineEvents.add(bh);
        }
    }

    public void enterVolumeMode() {
        clearModeFlags();
        volumeMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            VolumeHandler bh = new VolumeHandler(this, shape);
            machineEvents.add(bh);
        }
    }

    public void enterButtonColorMode() {
        clearModeFlags();
        buttonColorMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            BonusTrack bh = new BonusTrack(this, shape);
            machineEvents.add(bh);
        }
    }

    public void enterLightColorMode() {
        clearModeFlags();
        lightColorMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            ComboTrack bh = new ComboTrack(this, shape);
            machineEvents.add(bh);
        }
    }

    public void enterLightFxMode() {
        clearModeFlags();
        lightFxMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            ScoreTrack bh = new ScoreTrack(this, shape);
            machineEvents.add(bh);
        }
    }

    public void enterPitchMode() {
        clearModeFlags();
        pitchMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            PitchHandler bh = new PitchHandler(this, activity, shape);
            machineEvents.add(bh);
        }

    }

    public void enterPlayerMode() {
        clearModeFlags();
        playerMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            PlaybackHandler bh = new PlaybackHandler(this, shape);
            machineEvents.add(bh);
        }
    }

    /**
     * Every enter method rebuilds machineEvents with one handler per pad of that mode's type.
     * Normal and choke also clear each pad's toggled state.
     */
    public void enterNormalMode() {
        clearModeFlags();
        normalMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            shape.toggled = false;
            ShapeTouchHandler soundTouchHandler = new ShapeTouchHandler(this, activity, shape);
            machineEvents.add(soundTouchHandler);
        }
    }

    public void enterChokeMode() {
        clearModeFlags();
        chokeMode = true;
        machineEvents.clear();

        for (SoundPad shape : shapes) {
            shape.toggled = false;
            ModeTrack mt = new ModeTrack(this, shape);
            machineEvents.add(mt);
        }
    }

    public void saveShapesToPreferences() {
        // The grid is saved under currentFree in either mode; placeMedia calls this only for free
        // users when it places a new pad.
        GridPrefs.saveGridPresets(getContext(), shapes, currentFree);
    }

    /**
     * Longest clip in ms that can take MODE_2_ADVANCED.
     */
    private final int MAX_ALLOWED_DURATION = 20000;
    /**
     * Put into the split pattern together with '/', so either character divides the saved lists.
     */
    private final String SEPARATOR = "*";
    /**
     * Play modes returned by loadSound and stored in SoundPad.playMode; setPitchToAll treats
     * MODE_2_ADVANCED differently from the rest.
     */
    private final int MODE_0_DISABLED = 0;
    private final int MODE_1_RESOURCE = 1;
    private final int MODE_2_ADVANCED = 2;
    private final int MODE_3_POOL = 3;
    /**
     * Grid kinds passed to GridPrefs.loadGridSettings.
     */
    private final int TRAINING_TYPE = 1;
    private final int FREE_TYPE = 2;

    /**
     * Action codes accepted by updateListEntry.
     */
    private final int LIST_ACTION_ADD_STAR_ON = 1;
    private final int LIST_ACTION_REMOVE_STAR_ON = 2;
    private final int LIST_ACTION_ADD_BAD_ON = 3;
    private final int LIST_ACTION_REMOVE_BAD_ON = 4;

    /**
     * Loop mode given to every pad that rebuildLayout restores; being above 1, it lets short clips
     * qualify for MODE_2_ADVANCED.
     */
    private final int DELAY_MEDIUM = 2;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings from any other sensor are ignored.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // Device axes are turned into screen axes for the current rotation; at ROTATION_90, for
        // instance, screen x is minus device y and screen y is device x.
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                sensorX = event.values[0];
                sensorY = event.values[1];
                break;
            case Surface.ROTATION_90:
                sensorX = -event.values[1];
                sensorY = event.values[0];
                break;
            case Surface.ROTATION_180:
                sensorX = -event.values[0];
                sensorY = -event.values[1];
                break;
            case Surface.ROTATION_270:
                sensorX = event.values[1];
                sensorY = -event.values[0];
                break;
        }

        sensorTimestamp = event.timestamp;
        sensorNanoTime = System.nanoTime();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // viewPort is resized with the view, so hit-map pixels line up with touch coordinates.
        viewPort.setSize(w, h);

        // offsetX and offsetY place the ball's top-left corner so that particle position 0 is the
        // centre of the view.
        offsetX = (w - ballBitmap.getWidth()) * 0.5f;
        offsetY = (h - ballBitmap.getHeight()) * 0.5f;
        // Example: 1080 px at 12598 px per metre is 0.0857 m, less 0.004 is 0.0817, halved to
        // about 0.041 m.
        halfWidthInches = (w / pixelsPerMeterX - 0.004f) * 0.5f;
        halfHeightInches = (h / pixelsPerMeterY - 0.004f) * 0.5f;

        // The ParticleSystem is built only once, so later size changes do not change its bounds.
        if (beatPulse == null) {
            beatPulse = new ParticleSystem(halfWidthInches, halfHeightInches);
        }
    }

    private float offsetX;
    private float offsetY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        System.out.println("---");
        final int action = MotionEventCompat.getActionMasked(event);
        final int index = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, index);

        switch (action) {
            // A new pointer uses the action index; moves below go through every pointer, because
            // one move event carries all of them.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                float x = MotionEventCompat.getX(event, index);
                float y = MotionEventCompat.getY(event, index);
                placeSound(new Vec2(x, y), pointerId);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                float x = MotionEventCompat.getX(event, index);
                float y = MotionEventCompat.getY(event, index);
                releaseSound(new Vec2(x, y), pointerId);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    float x = MotionEventCompat.getX(event, i);
                    float y = MotionEventCompat.getY(event, i);
                    int pointerId2 = MotionEventCompat.getPointerId(event, i);
                    moveSound(new Vec2(x, y), pointerId2);
                }
                break;
            }
        }

        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    private void placeSound(Vec2 point, int pointerId) {
        // The pad under the point comes from the hit map, not from pad geometry.
        SoundPad sound = (SoundPad) viewPort.getAt(point);

        TapEvent fe = new TapEvent(pointerId, point, sound, 0f);

        // Dispatch order is fixed: the page drag first, then the current mode's handlers, then the
        // slider controllers.
        for (BaseState mech : primaryMachines) {
            mech.dispatch(TapEvent.class, fe);
        }

        for (BaseState mech : machineEvents) {
            mech.dispatch(TapEvent.class, fe);
        }

        for (BaseState mech : secondaryMachines) {
            mech.dispatch(TapEvent.class, fe);
        }

        // The pointer's note is stored after dispatch so moveSound can track it; its colour parts
        // are random values from 0 to 99.
        TouchNote note = new TouchNote();
        note.point = point;
        note.id = pointerId;
        note.red = (int) Math.floor(Math.random() * 100);
        note.green = (int) Math.floor(Math.random() * 100);
        note.blue = (int) Math.floor(Math.random() * 100);
        placedSounds.put(note.id, note);

        invalidate();
    }



    private void moveSound(Vec2 point, int pointerId) {
        // The int pointer id is boxed as a Long to match the long ids placeSound stored; an
        // Integer key would never be equal.
        TouchNote note = placedSounds.get(Long.valueOf(pointerId));

        float move = Vec2.distance(note.point, point);

        // Move events that did not change the pointer's position are not dispatched.
        if (move > 0) {
            SoundPad sound = (SoundPad) viewPort.getAt(point);

            HoldEvent de = new HoldEvent(pointerId, point, sound, 0f);
            for (BaseState mech : primaryMachines) {
                mech.dispatch(HoldEvent.class, de);
            }

            for (BaseState mech : machineEvents) {
                mech.dispatch(HoldEvent.class, de);
            }

            for (BaseState mech : secondaryMachines) {
                mech.dispatch(HoldEvent.class, de);
            }

            note.point = point;
        }

        invalidate();
    }

    private void releaseSound(Vec2 point, int pointerId) {
        // Control cells respond to lift, not press, so the control strip and panel are handled
        // before handlers see the FlickEvent.
        handleTap(point);

        SoundPad sound = (SoundPad) viewPort.getAt(point);

        FlickEvent ue = new FlickEvent(pointerId, point, sound, 0f);
        for (BaseState mech : primaryMachines) {
            mech.dispatch(FlickEvent.class, ue);
        }

        for (BaseState mech : machineEvents) {
            mech.dispatch(FlickEvent.class, ue);
        }

        for (BaseState mech : secondaryMachines) {
            mech.dispatch(FlickEvent.class, ue);
        }


        // The pointer's note is dropped, so a reused pointer id starts afresh.
        placedSounds.remove(Long.valueOf(pointerId));

        invalidate();
    }

    private void setStartTime(long ts) {
        // 0 means now.
        startTime = (ts == 0) ? System.currentTimeMillis() : ts;
    }

    private void createLayouts(boolean fxEnabled) {
        int menuHeight = menuBitmap.getHeight();
        int gridHeight = gridA.getHeight();
        // The last argument, 0 or 1, is the only difference between the two metrics.
        layout = new GridMetrics(getResources(), width, height, menuHeight, gridHeight, fxEnabled, 0);
        panelLayout = new GridMetrics(getResources(), width, height, menuHeight, gridHeight, fxEnabled, 1);
    }

    /**
     * Slots of pads driven by the step sequencer; swapMachines moves entries when their pads
     * change slots.
     */
    private List<Integer> listSequencerPlayersActivated = new ArrayList<>();
    /**
     * Slot shown in the step editor until setSequencerMode picks another.
     */
    public int selectedSequencer = 25;

    private void handleTap(Vec2 point) {

        // Taps are ignored during a rebuild, though handlers still receive the touch events.
        if (loading) {
            return;
        }

        // Cell (0, 0) of the strip toggles the activity's slider and closes any recording.
        if (PadTouch.isInCell(point, layout.cellWidth, panelLayout.cellHeight, 0, 0)) {
            activity.toggleSlider();
            stopRecordingIfActive();
            return;
        }



        // When flipped is 0 the control cells run along the top row, otherwise down the left
        // column; cell 1 is the page button and cell 2 the play button.
        if (layout.flipped == 0) {
            slotX = 1;
            slotY = 0;
        } else {
            slotX = 0;
            slotY = 1;
        }

        if (PadTouch.isInCell(point, layout.cellWidth, panelLayout.cellHeight, slotX, slotY)) {
            cycleGridPage();
            // During a memory take or training, a page change is stored in the take as a
            // "switch-A" step.
            if (memoryRecording || trainingActive) {
                addMemorySaveShape(new ActionScheduler(activity,1,"switch-A"));
            }
            return;
        }



        if (layout.flipped == 0) {
            slotX = 2;
            slotY = 0;
        } else {
            slotX = 0;
            slotY = 2;
        }




        // The four branches split on mode: free users switch between record and idle, training
        // users start or stop training; the cell test is repeated in each, so a tap elsewhere
        // falls to the last branch.
        if (recordMode && userIsFree && PadTouch.isInCell(point, layout.cellWidth, panelLayout.cellHeight, slotX, slotY)) {
            recordMode = false;
            idleMode = true;
            awaitingTap = false;
            bpmMode = false;
            editMode = false;
            enterNormalMode();

        } else if (idleMode && userIsFree && PadTouch.isInCell(point, layout.cellWidth, panelLayout.cellHeight, slotX, slotY)) {
            // Entering record mode opens the menu panel and first closes any recording still
            // running.
            recordMode = true;
            idleMode = false;
            awaitingTap = true;
            stopRecordingIfActive();

        } else if (trainingActive && !userIsFree && PadTouch.isInCell(point, layout.cellWidth, panelLayout.cellHeight, slotX, slotY)) {
            trainingActive = false;

            pauseAll();
            Snackbar.a(this, getResources().getString(R.string.training_stopped), Snackbar.LENGTH_SHORT).d();
        } else if (!trainingActive && !userIsFree && PadTouch.isInCell(point, layout.cellWidth, panelLayout.cellHeight, slotX, slotY)) {
            pauseAll();
            trainingActive = true;

            Snackbar.a(this, getResources().getString(R.string.training_started), Snackbar.LENGTH_SHORT).d();
            // The training clock restarts, so schedule keys count from this tap.
            trainingMillis = 0;
        } else {
            // Panel of 4 columns and rows 1-4. Row 1: volume, player, move, remove. Row 2:
            // button colour, light colour, light FX, pitch. Row 3: choke, legend, sample cue,
            // style. Row 4: tempo, config, config with all playing, config with all stopped. A
            // tap outside the panel keeps it waiting.
            if (awaitingTap) {
                if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 0, 1)) {
                    enterVolumeMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 1, 1)) {
                    enterPlayerMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 2, 1)) {
                    enterMoveMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 3, 1)) {
                    enterRemoveMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 0, 2)) {
                    enterButtonColorMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 1, 2)) {
                    enterLightColorMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 2, 2)) {
                    enterLightFxMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 3, 2)) {
                    enterPitchMode();
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 0, 3)) {
                    awaitingTap = false;
                    enterChokeMode();
                    return;
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 1, 3)) {
                    legendVisible = !legendVisible;
                    awaitingTap = false;
                    recordMode = false;
                    idleMode = true;
                    enterNormalMode();
                    return;
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 2, 3)) {
                    sampleCueEnabled = !sampleCueEnabled;
                    sampleCursor = 1;
                    awaitingTap = false;
                    recordMode = false;
                    idleMode = true;
                    enterNormalMode();
                    return;
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 3, 3)) {
                    styleIndex += 1;
                    // styleIndex cycles through 0, 1, 2.
                    if (styleIndex > 2) styleIndex = 0;
                    awaitingTap = false;
                    recordMode = false;
                    idleMode = true;
                    enterNormalMode();
                    return;
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 0, 4)) {
                    enterNormalMode();
                    awaitingTap = false;
                    bpmMode = true;
                    return;
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 1, 4)) {
                    enterConfigMode();
                    awaitingTap = false;
                    return;
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 2, 4)) {
                    setAllSequencerPlaying(true);
                    enterConfigMode();
                    awaitingTap = false;
                    return;
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 3, 4)) {
                    setAllSequencerPlaying(false);
                    enterConfigMode();
                    awaitingTap = false;
                    return;
                } else {
                    return;
                }

                // The modes picked from rows 1 and 2 fall through to here, which closes the panel.
                awaitingTap = false;

            } else if (bpmMode) {
                // Only the outer cells of row 1 change the tempo, by 10 each tap; from 120, three
                // taps on the right cell give 150, and the checks keep bpm between 60 and 240.
                if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 0, 1)) {
                    if (bpm > 60) {
                        bpm = bpm - 10;
                    }
                } else if (PadTouch.isInCell(point, panelLayout.cellWidth, panelLayout.cellHeight, 3, 1)) {
                    if (bpm < 240) {
                        bpm = bpm + 10;
                    }
                }


            } else if (editMode) {
                // A tap toggles the step under the point for the pad being edited; lockSequencer
                // makes exactly one tap pass without a toggle, and the flag is cleared after every
                // tap.
                SoundPad shape = shapesById.get(selectedSequencer);
                if (shape != null && !lockSequencer) {
                    PadTouch.togglePadsAt(shape, point, panelLayout.cellWidth, panelLayout.cellHeight);
                    shape.updateLoopState();
                }
                setLockSequencer(false);
            }
        }
    }

    public void setLockSequencer(boolean lockSequencer) {
        this.lockSequencer = lockSequencer;
    }

    // Walks the grid column by column and puts the pad into the first matching slot
    public synchronized void placeMedia(SoundPad shape, SoundTrack media, Integer freq, Integer rhythm, Float tempo,
                            Integer beat, Integer vol, Integer tone, Integer shade, Integer type) {

        // Slots are counted from 1 down each column and then across, through all eight pages; with
        // four rows per column, slot = (column − 1) × 4 + row, so slot 5 is column 2, row 1.
        Integer slot = 1;
        int posX = layout.pageOffsetX;
        int column = 1;
        boolean isValueSet = false;


        while (posX < layout.innerWidth * MAX_PAGES) {
            int posY = layout.pageOffsetY;
            int row = 1;
            while (posY <= layout.innerHeight - layout.cellHeight) {


                // A title already on the grid is never placed again: the message shows once,
                // isValueSet stops both loops after the first column, and the second error is not
                // shown.
                if (usedMediaIds.contains(media.getTitle())) {

                    if (!isValueSet) {
                        String message = getResources().getString(R.string.place_media_error_1);
                        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        isValueSet = true;
                    }

                    slot = slot + 1;
                    row++;
                    posY += layout.cellHeight;
                    continue;
                }

                // A cell is skipped unless either no slot was asked for and this slot is empty, or
                // this slot is the requested one; a requested slot is used even when another pad
                // holds it, and shapesById then points at the new pad.
                if ((freq != null || shapesById.get(slot) != null || isValueSet)
                        && (freq == null || !slot.equals(freq) || isValueSet)) {
                    slot = slot + 1;
                    row++;
                    posY += layout.cellHeight;
                    continue;
                }


                // A loop mode of 0 skips loading and leaves the pad disabled.
                Integer mode = MODE_0_DISABLED;
                if (type.intValue() > 0) {
                    mode = loadSound(media, slot.intValue(), type.intValue());
                }


                // A given pad is reused by rebinding it to the new cell and values; otherwise a
                // new pad is built.
                if (shape == null) {
                    shape = new SoundPad(activity, posX, posY, layout.cellWidth, layout.cellHeight, layout.innerWidth, layout.innerHeight, column, row, media, slot, beat, vol, tone, shade, Integer.valueOf(layout.hairlinePx));
                } else {
                    shape.setBounds(posX, posY, layout.cellWidth, layout.cellHeight, layout.innerWidth, layout.innerHeight, layout.hairlinePx);
                    shape.bind(slot, shade, column, row, media, beat, vol, tone);
                }
                shape.playMode = mode;
                shape.loopMode = type;

                if (rhythm != null) {
                    shape.triggerMode = rhythm;
                }

                // The restored tempo value sets both the pad's volume and the track's maximum
                // volume.
                if (tempo != null) {
                    shape.volume = tempo;
                    media.setMaxVolume(tempo.floatValue());
                }


                // Only placements with no slot requested are saved, and only for free users; a
                // rebuild passes a slot, so it does not save during loading.
                isValueSet = addShapeMachine(shape, slot, media);
                if (freq == null && userIsFree) {
                    saveShapesToPreferences();
                }
                break;
            }

            column++;

            // Once the pad is placed, both loops end.
            if (isValueSet) {
                break;
            }
            posX += layout.cellWidth;
        }



        if (!isValueSet) {
            String message = getResources().getString(R.string.place_media_error_2);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches the eight page icons and cycleGridPage's pages 0 to 7.
     */
    private static final int MAX_PAGES = 8;
    /**
     * All created on the main thread, so every runnable below runs there and shares the view's
     * state without locks.
     */
    private Handler tickHandler = new Handler();
    private Handler memoryHandler = new Handler();
    private Handler memoryPlayHandler = new Handler();
    private Handler sequencerHandler = new Handler();
    private int sequencerStep = 0;

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // elapsedMillis and trainingMillis grow in exact 50 ms steps, so schedule keys must be
            // multiples of 50 to be found by the exact lookups below.
            elapsedMillis += 50;

            if ( trainingActive) {
                trainingMillis += 50;
                // A "switch-A" or "switch-B" entry at this moment shows a toast and moves to the
                // next page.
                if (startSwitchIds != null
                        && startSwitchIds.get(trainingMillis) != null && startSwitchIds.get(trainingMillis).contains("switch-A")) {
                    Toast.makeText(activity, "SWITCH A ", Toast.LENGTH_LONG).show();
                    cycleGridPage();
                }

                if (startSwitchIds != null
                        && startSwitchIds.get(trainingMillis) != null && startSwitchIds.get(trainingMillis).contains("switch-B")) {
                    Toast.makeText(activity, "SWITCH B ", Toast.LENGTH_LONG).show();
                    cycleGridPage();
                }
            }

            // Only one pending change runs per tick, in this order: a deletion, then a swap once
            // both pads are chosen, then the end-of-training check.
            if (deleteMachineEvent != null) {

                removeSelectedMachine();
            } else if (moveMachineEvent1 != null && moveMachineEvent2 != null) {

                swapMachines();
            } else if (GridPrefs.isScoreThresholdMet( trainingActive,currentTraining,trainingMillis)) {


                // When GridPrefs reports the score threshold met, training stops; the action on
                // the message hands the level and mode to GridPrefs.
                trainingMillis = 0;
                trainingActive = false;
                Snackbar.a(SequencerView.this, getResources().getString(R.string.training_end), Snackbar.LENGTH_INDEFINITE)
                        .a(getResources().getString(R.string.tutorial_movie), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GridPrefs.openYoutube(activity,currentTraining,currentFree,userIsFree);
                    }
                }).d();
            }

            // Every 300000 ms (5 minutes) of ticking, 5 is added to PREF_TIME_USAGE, and
            // BannerExample's retry screen is started when premium is not unlocked. The same
            // counter gates levels in the two pick dialogs.
            if (elapsedMillis % 300000 == 0) {
                // Reached once per 6000 ticks, since elapsedMillis is a multiple of 50.
                int usage = PrefsHelper.getInt2(getContext(), "PREF_TIME_USAGE", 0);
                PrefsHelper.setInt(getContext(), "PREF_TIME_USAGE", usage + 5);

                if (!premiumUnlocked) {
                    if (MTCursor.slideOpen) {
                        activity.toggleSlider();
                    }
                    Intent intent = new Intent(activity, BannerExample.class);
                    intent.putExtra("retry", true);
                    activity.startActivity(intent);
                }
            }




        if (!loading) {

        // Each pad's velocity counts up in 50 ms steps once set above 0, and wraps to 0 when it
        // reaches the track's delay; e.g. with a 400 ms delay, 50 runs through to 400 and then 0.
        for (SoundPad shape : shapes) {

            if (shape.track.getVelocity() > 0 && shape.track.getVelocity() < shape.track.getDelay()) {
                shape.track.setVelocity(shape.track.getVelocity() + 50);
            }

            if (shape.track.getVelocity() >= shape.track.getDelay()) {
                shape.track.setVelocity(0);
            }
        }

            // The press animation advances 0.1 per tick and ends after about 10 ticks.
            if (lastPressedShape != null) {
                lastPressedShape.offset = lastPressedShape.offset + 0.1f;
                if (lastPressedShape.offset >= 1) {

                    lastPressedShape = null;
                }
            }
        }

            // Re-posted on every run, so the tick continues until stopTick removes the post.
            tickHandler.postDelayed(tickRunnable, 50);

            invalidate();
        }
    };

    private int memoryMillis = 0;
    private int memoryPlayMillis = 0;

    private Runnable memoryRunnable = new Runnable() {
        @Override
        public void run() {
            // The take clock counts in 50 ms steps while recording; addMemorySaveShape and
            // addMemoryPlayShape file events under its current value.
            memoryMillis += 50;
            memoryHandler.postDelayed(memoryRunnable, 50);
        }
    };

    List<SoundPad> currentMemorySave = null;
    List<SoundPad> currentMemoryPlay = null;

    private Runnable memoryPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // The playback clock is advanced before the lookup, so bucket 50 is the first one
            // read.
            memoryPlayMillis += 50;

            if (!loading) {
                // currentMemorySave is the same field that addMemorySaveShape and saveLevel use,
                // so playback overwrites it.
                currentMemorySave = memoryShapesA.get(memoryPlayMillis);
                if (currentMemorySave != null && !currentMemorySave.isEmpty()) {
                    for (SoundPad memory : currentMemorySave) {
                        // Grouped pads are muted before each press is replayed, as muteSameGroup
                        // does for live presses.
                        muteSameGroup(memory);
                        memory.trigger(false);
                    }
                }

                currentMemoryPlay = memoryShapesB.get(memoryPlayMillis);
                if (currentMemoryPlay != null && !currentMemoryPlay.isEmpty()) {
                    for (SoundPad memory : currentMemoryPlay) {
                        memory.pausePlayback();
                    }
                }
            }

            // Playback ends once it reaches the recorded length and clears memoryPlaying itself.
            if (memoryPlayMillis < memoryMillis) {
                memoryPlayHandler.postDelayed(memoryPlayRunnable, 50);
            } else {
                memoryPlaying = false;
                stopMemoryPlay();

            }
        }
    };

    private Runnable sequencerRunnable = new Runnable() {
        @Override
        public void run() {

            // Steps run 1 to 16: after 16 it resets to 0 and adds 1, so each pad's flags array is
            // read at indices 1 to 16.
            if (sequencerStep == 16) {
                sequencerStep = 0;
            }
            sequencerStep += 1;

            if (!loading) {
                for (Integer shape : listSequencerPlayersActivated) {

                    SoundPad activatedShape = shapesById.get(shape);

                    if (activatedShape != null && activatedShape.track!=null) {

                        // Only tracks whose paused flag is set and whose step is on are triggered;
                        // setAllSequencerPlaying sets that flag to make pads take part.
                        if (activatedShape.track.isPaused() &&
                                activatedShape.track.flags[sequencerStep]) {
                            activatedShape.held = false;
                            activatedShape.trigger(false);
                        }
                    }
                }
            }

            // One step per beat: 60000 / bpm ms, e.g. 500 ms at 120 and 250 ms at 240.
            int delay = (int) (1000.0f / (bpm / 60.0f));
            sequencerHandler.postDelayed(sequencerRunnable, delay);
        }
    };

    public void startSequencerTick() {
        // The first step comes one beat after starting.
        int delay = (int) (1000.0f / (bpm / 60.0f));
        sequencerHandler.postDelayed(sequencerRunnable, delay);
    }

    public void stopSequencerTick() {
        sequencerHandler.removeCallbacks(sequencerRunnable);
    }

    private int elapsedMillis = 0;
    private int trainingMillis = 0;
    /**
     * sampleCursor is the next slot the ball's cue triggers, cycling 1 to 84; sampleMarked is set
     * when the ball passes the first cell edge and cleared when it fires.
     */
    private int sampleCursor = 1;
    private boolean sampleMarked = false;
    private boolean sampleCueEnabled = false;

    /**
     * Set by the mode handlers and acted on by the next tick; the tick swaps pads only when both
     * move events are set.
     */
    private BaseState deleteMachineEvent;
    private BaseState moveMachineEvent1;
    private BaseState moveMachineEvent2;

    private void drawGridLines(Canvas canvas, int factor, boolean withSecond) {

        drawPaint.setARGB(255, 255, 255, 255);
        drawPaint.setStrokeWidth(panelLayout.hairlinePx / 20);

        // The centre line and the optional lines at one, two and three cell widths split rows 1 to
        // 4 into panel cells; horizontal lines run from row 1 to row 5.
        canvas.drawLine(panelLayout.innerWidth / 2, panelLayout.cellHeight, panelLayout.innerWidth / 2, panelLayout.cellHeight * 5, drawPaint);

        if (withSecond) {
            canvas.drawLine(panelLayout.cellWidth * 1, panelLayout.cellHeight, panelLayout.cellWidth * 1, panelLayout.cellHeight * 5, drawPaint);
            canvas.drawLine(panelLayout.cellWidth * 2, panelLayout.cellHeight, panelLayout.cellWidth * 2, panelLayout.cellHeight * 5, drawPaint);
            canvas.drawLine(panelLayout.cellWidth * 3, panelLayout.cellHeight, panelLayout.cellWidth * 3, panelLayout.cellHeight * 5, drawPaint);
        }

        for (int i = panelLayout.cellHeight * 1; i <= panelLayout.cellHeight * 5; i += panelLayout.cellHeight) {
            canvas.drawLine(0, i, panelLayout.innerWidth, i, drawPaint);
        }
    }

    // Moves the tilt ball; with the cue enabled each pass to the left triggers the next pad
    private void drawBeat(Canvas canvas, ParticleSystem particleSystem) {

        // Extrapolates the last reading's time by the time elapsed since it arrived.
        final long now = sensorTimestamp + (System.nanoTime() - sensorNanoTime);

        particleSystem.update(sensorX, sensorY, now);

        final float xc = offsetX;
        final float yc = offsetY;
        final float sx = pixelsPerMeterX;
        final float sy = pixelsPerMeterY;
        final Bitmap bitmap = ballBitmap;
        final int count = particleSystem.getParticleCount();
        for (int i = 0; i < count; i++) {


            // Particle positions are in metres from the centre and are converted to pixels; only x
            // is used, and the ball is drawn along the top edge.
            final float x = particleSystem.getParticleX(i) * sx + xc;

            // Passing right of the first cell edge arms the cue; coming back left of half that
            // width fires it, so one swing triggers one pad. With a cell width of 200, x = 210
            // arms it and x = 90 fires it.
            if (sampleCueEnabled && x >= layout.cellWidth) {
                sampleMarked = true;
            }

            drawPaint.setARGB(255, 255, 255, 255);
            drawPaint.setStrokeWidth(layout.hairlinePx * 3);


            // The marker at the cell edge turns red while armed; the stroke width ends as one
            // hairline either way.
            if (sampleCueEnabled && sampleMarked) {
                drawPaint.setARGB(255, 255, 0, 0);
                drawPaint.setStrokeWidth(layout.hairlinePx * 3);
            }

            drawPaint.setStrokeWidth(layout.hairlinePx * 1);

            canvas.drawLine(layout.cellWidth, 2, layout.cellWidth, layout.cellHeight / 7, drawPaint);


            if (sampleCueEnabled && sampleMarked && x < layout.cellWidth / 2) {


                SoundPad shape = shapesById.get(sampleCursor);


                if (shape != null && shape.track != null) {
                    shape.held = false;
                    shape.trigger(false);
                }

                // Moves to the next slot whether or not a pad was found there, wrapping after 84.
                sampleCursor += 1;
                if (sampleCursor > 84) {
                    sampleCursor = 1;
                }

                sampleMarked = false;
            }

            if (sampleCueEnabled) {
                canvas.drawBitmap(bitmap, x, 0, null);
            }
        }
    }

    private void drawControls(Canvas canvas) {
        // The play cell is shaded while the pads are not in plain normal mode, while the tempo bar
        // is up or while the panel is open.
        if (!normalMode || (normalMode && bpmMode) || awaitingTap) {
            drawPaint.setARGB(255, 76, 76, 76);

            float top;
            float bottom;
            float left;
            float right;

            if (layout.flipped == 0) {
                left = layout.cellWidth * 2;
                top = 0;
                right = layout.cellWidth * 3;
                bottom = panelLayout.cellHeight;

            } else {
                left = layout.cellWidth * 0;
                top = layout.cellHeight * 2;
                right = layout.cellWidth * 1;
                bottom = layout.cellHeight * 3;

            }

            canvas.drawRect(left, top,
                    right, bottom,
                    drawPaint);
        }

        canvas.drawBitmap(menuBitmap, layout.borderInsetX, panelLayout.borderInsetY, null);

        // In record mode the play cell shows the current mode's icon; the play or stop icon below
        // is drawn over it in the same cell when one applies.
        if (recordMode) {

            if (layout.flipped == 0) {
                slotX = 2;
                slotY = 0;
            } else {
                slotX = 0;
                slotY = 2;
            }

            Bitmap overlayBitmap = null;

            if (volumeMode) {
                overlayBitmap = volumeBitmap;
            } else if (playerMode) {
                overlayBitmap = modeBitmap;
            } else if (moveMode) {
                overlayBitmap = moveBitmap;
            } else if (removeMode) {
                overlayBitmap = basketBitmap;
            } else if (bpmMode) {
                overlayBitmap = tempoBitmap;
            } else if (editMode || configMode) {
                overlayBitmap = sequencerBitmap;
            } else if (pitchMode) {
                overlayBitmap = pitchBitmap;
            } else if (chokeMode) {
                overlayBitmap = handBitmap;
            } else if (buttonColorMode || lightColorMode || lightFxMode) {
                overlayBitmap = wheelIcon;
            } else {
                overlayBitmap = editBitmap;
            }

            canvas.drawBitmap(overlayBitmap, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        }

        drawPaint.setTextSize(layout.largePx * 2.2f);
        drawPaint.setARGB(255, 255, 255, 255);

        if (layout.flipped == 0) {
            slotX = 1;
            slotY = 0;
        } else {
            slotX = 0;
            slotY = 1;
        }

        // The page icon in cell 1 follows gridPage.
        if (gridPage == 0) {
            canvas.drawBitmap(gridA, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        } else if (gridPage == 1) {
            canvas.drawBitmap(gridB, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        } else if (gridPage == 2) {
            canvas.drawBitmap(gridC, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        } else if (gridPage == 3) {
            canvas.drawBitmap(gridD, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        } else if (gridPage == 4) {
            canvas.drawBitmap(gridE, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        } else if (gridPage == 5) {
            canvas.drawBitmap(gridF, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        } else if (gridPage == 6) {
            canvas.drawBitmap(gridG, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        } else if (gridPage == 7) {
            canvas.drawBitmap(gridH, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        }

        if (layout.flipped == 0) {
            slotX = 2;
            slotY = 0;
        } else {
            slotX = 0;
            slotY = 2;
        }

        Bitmap overlayBitmap = null;
        // Play shows only when nothing is running; stop shows while training, a memory take, the
        // sequencer loop or the activity's recording is running. In record mode neither may apply,
        // leaving the mode icon visible.
        if (idleMode && !trainingActive && !memoryRecording && !sequencerMode && !activity.recording) {
            overlayBitmap = playBitmap;
        } else if (trainingActive || memoryRecording || sequencerMode || activity.recording) {
            overlayBitmap = stopBitmap;

        }

        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, slotX * layout.cellWidth + layout.markerInsetX, slotY * layout.cellHeight + panelLayout.markerInsetY, null);
        }
    }

    private void drawMachines(Canvas canvas) {

        if (loading) {
            return;
        }


        // The row lies under the pads, so a touch beside them finds the row and drags the pages
        viewPort.assignColor(scroller, shapePaint);
        viewPort.canvas.drawRect(0, 0, layout.innerWidth, layout.innerHeight, shapePaint);

        // Each pad draws its highlight into the hit map with its own colour and then draws itself
        // on the screen; save and restore keep one pad's canvas changes from reaching the next.
        for (SoundPad shape : shapes) {

            viewPort.canvas.save();
            viewPort.assignColor(shape, shapePaint);
            shapePaint.setARGB(255, shape.red, shape.green, shape.blue);
            shape.drawHighlight(viewPort.canvas, shapePaint);
            viewPort.canvas.restore();
            canvas.save();
            drawShape(shape, canvas);
            canvas.restore();
        }
    }

    private void drawSliders(Canvas canvas) {

        if (loading) {
            return;
        }

        // sliders is empty when effects are off, so rightSlider is read here only after it has
        // been built. The bottom slider matches neither branch and is drawn only into the hit map.
        for (FxPad slider : sliders) {
            viewPort.canvas.save();
            viewPort.assignColor(slider, shapePaint);
            shapePaint.setARGB(255, slider.red, slider.green, slider.blue);
            slider.drawHighlight(viewPort.canvas, shapePaint);
            viewPort.canvas.restore();
            canvas.save();
            if (slider == rightSlider) {
                slider.drawEffectList(canvas, drawPaint, panelLayout, accentColor);
            } else if (slider == centerSlider || slider == leftSlider) {
                slider.drawKnob(canvas, drawPaint, layout, Integer.valueOf(rightSlider.selected), accentColor);
            }
            canvas.restore();
        }
    }

    /**
     * The highlight flag is shared by all pads, so it is reset for each one. Later checks override
     * the colour of earlier ones: pink, then black in remove mode, red when a training start is due,
     * and yellow when a training stop is due.
     */
    private void drawShape(SoundPad shape, Canvas canvas) {

        // Pink applies to toggled pads outside normal mode, or to looping pads in config mode,
        // since && binds tighter than ||.
        highlighted = false;

        if (shape.toggled && !normalMode || (shape.track.isLooping() && configMode)) {
            drawPaint.setARGB(255, 255, 153, 204);
            highlighted = true;
        }

        if (shape.toggled && removeMode) {
            drawPaint.setARGB(255, 0, 0, 0);
            highlighted = true;
        }

        // Training highlights use exact lookups at the current 50 ms step, so a cue shows for one
        // tick.
        if (trainingActive && !shape.held && startSwitchIds.get(trainingMillis) != null && startSwitchIds.get(trainingMillis).contains(shape.track.getTitle())) {
            drawPaint.setARGB(255, 255, 0, 0);
            highlighted = true;
        }

        if (trainingActive && shape.held
                && stopSwitchIds.get(trainingMillis) != null && stopSwitchIds.get(trainingMillis).contains(shape.track.getTitle())) {
            drawPaint.setARGB(255, 255, 222, 0);
            highlighted = true;
        }

        // The intensity from PadTouch is passed to the pad's own draw.
        float accentProgress = PadTouch.intensityFor(shape);

        shape.draw(canvas, lastPressedShape, highlighted, drawPaint, chokeMode, volumeMode,
                removeMode, configMode, playerMode, pitchMode, lightFxMode, lightColorMode,
                legendVisible, styleIndex, layout.mediumPx, layout.tinyPx, accentProgress);

    }

    private boolean addShapeMachine(SoundPad shape, Integer i, SoundTrack media) {
        // A new pad is shifted by the row's current offset, so it lines up with the page being
        // shown.
        shape.scrollBy(scroller.getOffsetX(), 0, false);
        shapes.add(shape);
        shapesById.put(i, shape);
        BaseState touchHandler = null;
        usedMediaIds.add(media.getTitle());

        // The pad gets the handler of whichever mode is on, matching what the enter methods would
        // have built for it.
        if (normalMode) {
            touchHandler = new ShapeTouchHandler(this, activity, shape);

        } else if (removeMode) {
            touchHandler = new DelayedDeleteState(this, shape);

        } else if (playerMode) {
            touchHandler = new PlaybackHandler(this, shape);

        } else if (pitchMode) {
            touchHandler = new PitchHandler(this, activity, shape);

        } else if (volumeMode) {
            touchHandler = new VolumeHandler(this, shape);

        } else if (buttonColorMode) {
            touchHandler = new BonusTrack(this, shape);

        } else if (lightColorMode) {
            touchHandler = new ComboTrack(this, shape);

        } else if (lightFxMode) {
            touchHandler = new ScoreTrack(this, shape);

        } else if (moveMode) {
            touchHandler = new MoveMachineController(this, shape);

        } else if (configMode) {
            touchHandler = new SequencerLockState(this, shape);

        } else if (recordSlotMode) {
            touchHandler = new FxTouchController(this, activity, shape);

        } else if (sequencerMode) {
            touchHandler = new ShapeSelectHandler(this, activity, shape);

        } else if (chokeMode) {
            touchHandler = new ModeTrack(this, shape);

        } else {

            Toast.makeText(getContext(), "BUG MACHINE", Toast.LENGTH_SHORT).show();
            // With no mode flag set the pad is kept without a handler, and the method still
            // reports the placement as done.
            return true;
        }

        machineEvents.add(touchHandler);
        shapeMachines.put(shape, touchHandler );


        return true;
    }

    private void drawTempoBar(Canvas canvas) {
        drawPaint.setARGB(255, 50, 57, 57);
        // Row 1 holds the tempo controls; the minus and plus sit in cells 0 and 3, the cells
        // handleTap tests, with fixed pixel nudges to centre the glyphs.
        canvas.drawRect(0, panelLayout.cellHeight, panelLayout.innerWidth, panelLayout.cellHeight * 2, drawPaint);

        drawPaint.setARGB(255, 255, 255, 255);
        drawPaint.setTextSize(panelLayout.largePx * 3);


        canvas.drawText("-", (0 * panelLayout.cellWidth + panelLayout.cellWidth / 2) - 30, panelLayout.cellHeight * 1 + 45 + panelLayout.cellHeight / 2, drawPaint);

        canvas.drawText("+", (3 * panelLayout.cellWidth + panelLayout.cellWidth / 2) - 50, panelLayout.cellHeight * 1 + 45 + panelLayout.cellHeight / 2, drawPaint);

        drawPaint.setTextSize(panelLayout.mediumPx);
        canvas.drawText(bpm + " BPM", panelLayout.cellWidth * 2 - 60, panelLayout.cellHeight * 1 + panelLayout.cellHeight / 2, drawPaint);

    }

    private void drawSequencerBar(Canvas canvas) {
        drawPaint.setARGB(255, 50, 57, 57);
        // Rows 1 to 4 show the steps of the pad in selectedSequencer, with the current
        // sequencerStep lit.
        canvas.drawRect(0, panelLayout.cellHeight, panelLayout.innerWidth, panelLayout.cellHeight * 5, drawPaint);

        PadDrawer.drawActivePads(canvas, shapesById.get(Integer.valueOf(selectedSequencer)), drawPaint, panelLayout.innerWidth, panelLayout.innerHeight, panelLayout.cellWidth, panelLayout.cellHeight);
        PadDrawer.drawLitCell(canvas, drawPaint, panelLayout.innerWidth, panelLayout.innerHeight, panelLayout.cellWidth, panelLayout.cellHeight, sequencerStep);

        drawPaint.setARGB(255, 255, 255, 255);
        drawPaint.setTextSize(layout.smallPx);

    }

    public void setDeleteMachineEvent(BaseState machineEvent) {
        this.deleteMachineEvent = machineEvent;
    }

    public void setListBadOn(List<String> listBadOn) {
        this.listBadOn = listBadOn;
    }

    public void setListSequencerPlayersActivated(List<Integer> listSequencerPlayersActivated) {
        this.listSequencerPlayersActivated = listSequencerPlayersActivated;
    }

    public void setListStarOn(List<String> listStarOn) {
        this.listStarOn = listStarOn;
    }

    public void setMediaList(Map<String, SoundTrack> mediaList) {
        this.mediaList = mediaList;
    }

    public void setMoveMachineEvent1(BaseState moveMachineEvent) {
        this.moveMachineEvent1 = moveMachineEvent;
    }

    public void setMoveMachineEvent2(BaseState moveMachineEvent) {
        this.moveMachineEvent2 = moveMachineEvent;
    }

    public void saveLevel(Integer minutes) {
        // Exports the last bucket list, the whole press map and the eight saved strings for the
        // given number of minutes.
        ExportHelper.exportSoundTimes(getContext(), minutes, currentMemorySave, memoryShapesA,
                sampleIds, pitchValues, rhythmValues, tempoValues,
                lengthValues, volumeValues, offsetValues, stepValues);
    }

    public void muteSameGroup(SoundPad shape) {
        // A displayMode of 0 means no group. Mode 1 groups pads by colorIndex, any other mode
        // groups pads with the same displayMode; only other pads with a loop mode above 0 are
        // paused. For example, pressing a pad in mode 3 pauses every other looping pad in mode 3.
        if (shape.displayMode > DISPLAY_MODE_ZERO) {
            for (SoundPad shape2 : shapes) {
                if (shape != shape2 && shape2.loopMode > LOOP_MODE_DISABLED) {
                    if (shape.displayMode == 1 ? shape2.colorIndex == shape.colorIndex :
                            shape2.displayMode == shape.displayMode) {
                        shape2.held = false;
                        shape2.pausePlayback();
                    }
                }
            }
        }
    }

    private static final int LOOP_MODE_DISABLED = 0;
    private static final int DISPLAY_MODE_ZERO = 0;

    public void activateFree(int positionInArray) {
        // Same steps as activateTraining, for the free grid at currentFree.
        loading = true;
        userIsFree = true;
        recordMode = false;
        idleMode = true;
        trainingActive = false;

        PrefsHelper.setBoolean(getContext(), "PREF_USER_IS_FREE",userIsFree);
        PrefsHelper.setInt(getContext(), "PREF_CURRENT_FREE",currentFree);

        enterNormalMode();
        rebuildLayout();
        Snackbar.a(this, getResources().getString(R.string.training_deactivated),
                Snackbar.LENGTH_SHORT).d();
    }

    public void setPremiumUnlock (boolean premiumUnlock) {
        this.premiumUnlocked = premiumUnlock;
    }

    public void setUserIsFree (boolean isFree) {
        this.userIsFree = isFree;
    }

    public void setLastPressedShape(SoundPad shape) {
        // A new press animation starts only when none is running, so presses during one are not
        // animated.
        if (lastPressedShape == null  && shape != null) {
            lastPressedShape = shape;
            shape.offset = 0f;
        }
    }

    public void setSoundManager(SoundPlayer soundPlayer) {
        this.soundManager = soundPlayer;
    }

    public void setPitchToAll (float rate) {
        // A rate of 50 is neutral: ratio = rate / 50, and xRate is a whole step count truncated
        // from (rate − 50) / 4.17. For rate 75 the ratio is 1.5 and xRate is 5 (from 5.99).
        int xRate = (int)((rate - 50)/ 4.17);
        float ratio = (rate) / 50;

        for (SoundPad shape : shapes) {
            // MODE_2_ADVANCED pads take the step count; every other pad takes the ratio, which is
            // also applied to its stream in the sound pool.
            if (activity.fxEnabled && shape.playMode == MODE_2_ADVANCED) {
                shape.track.setPitch(xRate);
            } else {
                shape.track.setPitch(ratio);
                soundManager.setRate(shape.track.getHitCount(), ratio);
            }
        }

        if (activity.fxEngine != null ) {
            // The engine's channels 0 to 13 all get the same step count.
            for (int i = 0; i < 14; i++) {
                activity.fxEngine.setMusicPitch(xRate, i);
            }
        }
    }

    public void setAllSequencerPlaying(boolean shouldPlay) {
        for (Integer shape : listSequencerPlayersActivated) {

            SoundPad activatedShape = shapesById.get(shape);

            // The sequencer fires only tracks whose paused flag is set, so true makes the listed
            // pads play on their steps; false clears the flag and pauses them at once.
            activatedShape.track.setPaused(shouldPlay);

            if (!shouldPlay) {
                activatedShape.pausePlayback();
            }
        }
    }

}
