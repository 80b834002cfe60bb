/*
 * Models one sound pad on screen. It holds the pad's rectangle and ring radii, paints built from
 * the bound track's colours, a canvas transform for scrolling, and playback state. trigger,
 * pausePlayback and stopPlayback each take one of three routes: the cursor's fx engine when
 * cursor.fxEnabled and playMode is 2, the engine's sound manager when the track length is
 * positive, or else the track's own player. bind, which the longer constructor calls, stores the
 * track and builds the paints that draw and trigger read. draw picks a body style from selection,
 * hold and progress, then overlays text chosen by its show flags.
 */
package us.welvono.justinbieber.media;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Handler;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.paint.PaintPicker;

public class SoundPad {

    public float left;
    public float width;
    public float top;
    public float height;
    public float size;
    public float stepSize;
    public int padding;
    public float radius;
    public float ringRadius;
    public float outerRadius;
    public float innerRadius;
    public float progress;
    public int red = 0;
    public int green = 0;
    public int blue = 0;
    public long seed = 0;
    public Shader brightShader;
    public Shader dimShader;
    public Paint onPaint;
    public Paint offPaint;
    public Paint ringPaint;
    public Paint bezelPaint;
    public Paint activePaint;
    public Paint labelPaint;
    public Paint holdPaint;
    public Shader holdShader;
    public Float volume = 1.0f;
    public boolean held = false;
    public boolean toggled = false;
    /**
     * 2 sends trigger, pausePlayback and stopPlayback to the fx engine while cursor.fxEnabled is
     * set. trigger overwrites playMode with loadSound's result when the player fails to start.
     */
    public Integer playMode = 0;
    /**
     * Set by the first fx trigger, so the sound item is added to the cursor only once.
     * pausePlayback's fx route also requires it.
     */
    public boolean started = false;
    public Integer loopMode = 2;
    /**
     * 3, labelled REPEAT, makes a held pad retrigger itself through scheduleRelease. It also lets
     * draw's second body block run while another pad is selected.
     */
    public Integer triggerMode = 2;
    public Integer colorIndex = 0;
    public Integer colorIndex2 = 0;
    public Integer lightMode = 0;
    public Float offset = 0f;
    public String label = "";
    public String pathText = "";
    public Integer displayMode = 1;
    public SoundTrack track;
    public Handler handler;
    public Matrix transform;
    protected MTCursor cursor;
    public int slot;
    public int bank;
    public int tick;
    public Integer trackIndex = 0;


    public SoundPad(MTCursor prm_cursor, float left, float top, float width, float height, float prm_size, float prm_stepSize, int padding) {

        this.cursor = prm_cursor;
        setBounds(left, top, width, height, prm_size, prm_stepSize, padding);
    }

    /**
     * Geometry is set before bind because bind's shaders read left, top and width.
     */
    public SoundPad(MTCursor mtCursor, float left, float top, float width, float padHeight, float padHeight1, float padHeight2, int bank, int slot, SoundTrack track, Integer index, Integer prm_colorIndex, Integer prm_colorIndex2, Integer prm_lightMode, Integer dispMode, Integer padding) {

        this(mtCursor, left, top, width, padHeight, padHeight1, padHeight2, padding);
        bind(index, dispMode, bank, slot, track, prm_colorIndex, prm_colorIndex2, prm_lightMode);
    }

    /**
     * Fills the padded rectangle, then alternates bezel and body circles to form rings. bodyCode 0
     * shrinks every circle by progress, so radius 40 at progress 0.25 becomes 30. Codes 1 and 2
     * draw the circles at full size, and 1 also adds the progress bar. Any other code draws only
     * the rectangle.
     */
    private void drawBody(Canvas prm_canvas, Paint prm_paint, int bodyCode) {

        prm_canvas.drawRect(left + padding, top + padding, left + width - padding, top + height - padding, prm_paint);
        if (bodyCode == 0) {
            prm_canvas.drawCircle(left + width / 2, top + height / 2, radius * (1 - progress), bezelPaint);
            prm_canvas.drawCircle(left + width / 2, top + height / 2, ringRadius * (1 - progress), prm_paint);
            if (loopMode == 0 || loopMode == 1) {
                prm_canvas.drawCircle(left + width / 2, top + height / 2, outerRadius * (1 - progress), bezelPaint);
                prm_canvas.drawCircle(left + width / 2, top + height / 2, innerRadius * (1 - progress), prm_paint);
            }

        } else if (bodyCode == 1 || bodyCode == 2) {

            prm_canvas.drawCircle(left + width / 2, top + height / 2, radius, bezelPaint);
            prm_canvas.drawCircle(left + width / 2, top + height / 2, ringRadius, prm_paint);
            if (loopMode == 0 || loopMode == 1) {
                prm_canvas.drawCircle(left + width / 2, top + height / 2, outerRadius, bezelPaint);
                prm_canvas.drawCircle(left + width / 2, top + height / 2, innerRadius, prm_paint);
            }
            if (bodyCode == 1) {
                labelPaint.setARGB(205, 255, 255, 255);
                drawProgressBar(prm_canvas, labelPaint, progress);
            }
        }
    }

    /**
     * The reverse colouring of drawBody: the rectangle takes the dark bezel paint and the rings
     * alternate starting with the given paint.
     */
    private void drawInverted(Canvas prm_canvas, Paint prm_paint) {

        prm_canvas.drawRect(left + padding, top + padding, left + width - padding, top + height - padding, bezelPaint);

        prm_canvas.drawCircle(left + width / 2, top + height / 2, radius, prm_paint);
        prm_canvas.drawCircle(left + width / 2, top + height / 2, ringRadius, bezelPaint);

        if (loopMode == 0 || loopMode == 1) {
            prm_canvas.drawCircle(left + width / 2, top + height / 2, outerRadius, prm_paint);
            prm_canvas.drawCircle(left + width / 2, top + height / 2, innerRadius, bezelPaint);
        }
    }

    /**
     * With a non-negative seed the result lies in [0, 1). The sequence depends only on the
     * starting seed, so equal seeds give equal colours.
     */
    private double nextRandom() {

        // Linear congruential step
        seed = (seed * 9301 + 49297) % 233280;

        return seed / (double) 233280;
    }

    /**
     * Needs a bound track, since both colours come from it via colorIndex. The bright gradient has
     * one colour at both ends and so fills flat. The dim one runs from -1, which as an ARGB int is
     * opaque white, at the centre to the inactive colour at radius width / 2. Centres use
     * untransformed coordinates because draw applies the transform to the canvas.
     */
    public void initShaders() {

        int brightColor = track.getActiveColor(colorIndex);
        int dimColor = track.getInactiveColor(colorIndex);

        brightShader = new RadialGradient(left + width / 2, this.top + height / 2, width / 2, brightColor, brightColor, Shader.TileMode.CLAMP);
        dimShader = new RadialGradient(left + width / 2, this.top + height / 2, width / 2, -1, dimColor, Shader.TileMode.CLAMP);

        labelPaint = new Paint();
        labelPaint.setColor(brightColor);
        onPaint = new Paint();
        offPaint = new Paint();
        ringPaint = new Paint();
        bezelPaint = new Paint();
        ringPaint.setARGB(255, 73, 78, 78);
        ringPaint.setARGB(255, 0, 0, 0);
        bezelPaint.setARGB(255, 18, 18, 18);

        onPaint.setShader(brightShader);
        offPaint.setShader(dimShader);
    }

    public void translate(float offsetX, float offsetY) {

        transform.postTranslate(offsetX, offsetY);
    }

    public void setBounds(float left, float top, float width, float height, float prm_size, float prm_stepSize, int padding) {

        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        // Each radius is half the shorter side minus a growing multiple of padding. Width 100,
        // height 120 and padding 2 give 42, 40, 38 and 36.
        radius = Math.min(width / 2, height / 2) - (padding * 4);
        ringRadius = Math.min(width / 2, height / 2) - (padding * 5);
        outerRadius = Math.min(width / 2, height / 2) - (padding * 6);
        innerRadius = Math.min(width / 2, height / 2) - (padding * 7);
        // A fresh identity matrix discards earlier scrolling, so calling setBounds on a scrolled
        // pad puts it back at its unscrolled position.
        transform = new Matrix();
        size = prm_size;
        stepSize = prm_stepSize;
        // seed is still 0 on the first call, so the clock seeds it. Later calls keep the seed and
        // continue the sequence, which gives new colours.
        setSeed(seed);
        randomizeColor();
    }

    public void onDrag(float time, Vec2 point, boolean multi) {

    }

    public void onDragStep(float time, Vec2 point, boolean multi, float velocity) {
    }

    protected void setSeed(long seed) {
        if (seed == 0) {
            this.seed = System.currentTimeMillis();
        } else {
            this.seed = seed;
        }
    }

    /**
     * concat stacks the transform on whatever matrix the canvas already holds rather than
     * replacing it.
     */
    public void applyMatrix(Canvas prm_canvas, Paint prm_paint) {

        prm_canvas.concat(transform);
    }

    /**
     * A strip padding pixels tall along the bottom edge and width * progress wide, so progress 0.5
     * on a 100-wide pad covers 50.
     */
    public void drawProgressBar(Canvas prm_canvas, Paint prm_paint, float progress) {

        prm_canvas.drawRect(left, top + height - (padding), left + (width * progress), top + height, prm_paint);
    }

    /**
     * The first block handles a pad drawn while another is selected in non-exclusive mode. The
     * second handles no selection, exclusive mode, or a held repeat pad. With a selection and a
     * held repeat pad both blocks run, and the second paints over the first.
     */
    public void draw(Canvas prm_canvas, SoundPad selectedPad, boolean isExclusive, Paint playPaint, boolean showDisp, boolean showLevl, boolean showHold, boolean showStop, boolean showMode, boolean showChan, boolean showLite, boolean useHoldPaint, boolean showTextTest, int bodyCode, int txtSizeBig, int txtSizeSmall, float m_offset) {

        applyMatrix(prm_canvas, playPaint);
        progress = getProgress();
        if (selectedPad != null && !isExclusive) {
            if (useHoldPaint) {
                drawBody(prm_canvas, holdPaint, bodyCode);
            } else {
                if (progress > 0) {
                    drawBody(prm_canvas, onPaint, bodyCode);
                } else {
                    activePaint = PaintPicker.choosePaint(selectedPad, this);

                    if (activePaint == onPaint) {
                        drawInverted(prm_canvas, onPaint);
                    } else {
                        drawBody(prm_canvas, activePaint, bodyCode);
                    }
                }
            }
        }

        if (selectedPad == null || isExclusive || (triggerMode == 3 && held)) {
            if (useHoldPaint) {
                drawInverted(prm_canvas, holdPaint);
            } else {
                // A held or playing pad outside exclusive mode gets the filled onPaint body.
                // Exclusive mode or a held repeat pad uses playPaint. Every other case gets the
                // inverted look.
                if (held || isExclusive || progress != 0) {

                    if ((held || progress > 0) && !isExclusive) {

                        drawBody(prm_canvas, onPaint, bodyCode);
                    } else if (isExclusive || triggerMode == 3 && held == true) {
                        drawBody(prm_canvas, playPaint, bodyCode);
                    } else {
                        drawInverted(prm_canvas, onPaint);
                    }
                } else {
                    drawInverted(prm_canvas, onPaint);
                }
            }
        }

        // The FX tag appears only when none of the chan, mode or text-test overlays is shown.
        if (playMode == 2 && showChan == false && showMode == false && showTextTest == false) {
            playPaint.setARGB(255, 255, 255, 255);
            playPaint.setTextSize(txtSizeSmall);
            prm_canvas.drawText("FX", left + (txtSizeSmall * 1.1f), top + (txtSizeSmall * 1.1f), playPaint);
        }

        if (showLevl == true) {

            drawVolume(prm_canvas, labelPaint, volume);
        }


        // The first enabled flag among showStop, showMode, showDisp, showLite and showChan picks
        // the label. showTextTest draws independently of those flags. A toggled pad with showHold
        // shows HOLD PRESSED in place of all of them.
        labelPaint.setARGB(255, 255, 255, 255);
        if (toggled && showHold) {
            labelPaint.setTextSize(txtSizeBig);
            prm_canvas.drawText("HOLD", left + 10, top + txtSizeBig * 2, labelPaint);

            prm_canvas.drawText("PRESSED", left + 10, top + txtSizeBig * 3, labelPaint);

        } else {
            labelPaint.setTextSize(txtSizeBig);
            label = "-";
            if (showStop) {
                label = "STOP";
                // The label reads PLAY for a paused loop, PAUSE for a running loop, and STOP
                // otherwise.
                if (track.isLooping() == true && track.isPaused() == true) {
                    label = "PLAY";
                } else {
                    if (track.isLooping() == true && track.isPaused() == false) {
                        label = "PAUSE";
                    }
                }
                prm_canvas.drawText(label, left + 10, top + 40 + txtSizeBig, labelPaint);

            } else if (showMode) {

                if (triggerMode == 1) {
                    label = "PUSH";
                }
                if (triggerMode == 2) {
                    label = "SINGLE";
                }
                if (triggerMode == 3) {
                    label = "REPEAT";
                }
                if (triggerMode == 4) {
                    label = "PUSH";
                }

                prm_canvas.drawText(label, left + 10, top + 40 + txtSizeBig, labelPaint);
            } else if (showDisp) {

                if (displayMode == 0) {
                    label = "OFF";
                }
                if (displayMode == 1) {
                    label = "COLOR";
                }
                if (displayMode == 2) {
                    label = "GROUP A";
                }
                if (displayMode == 3) {
                    label = "GROUP B";
                }
                prm_canvas.drawText(label, left + 10, top + 40 + txtSizeBig, labelPaint);
            } else if (showLite == true) {
                if (lightMode == 0) {
                    label = "NO LIGHT";
                }
                if (lightMode == 1) {
                    label = "CHENILLARD V";
                }
                if (lightMode == 2) {
                    label = "CHENILLARD H";
                }
                if (lightMode == 3) {
                    label = "CHENILLARD VH";
                }
                if (lightMode == 4) {
                    label = "RANDOM";
                }
                labelPaint.setTextSize(txtSizeSmall);
                prm_canvas.drawText(label, left + 10, top + 40 + txtSizeBig, labelPaint);
            } else if (showChan) {
                // Without a player the pitch is cut to four characters, so 1.2345 becomes 1.23.
                // With a player the label is NO.
                if (track.getPlayer() == null) {
                    label = track.getPitch() + "";
                    if (label.length() > 4) {
                        label = label.substring(0, 4);
                    }
                } else {
                    label = "NO";
                }
                prm_canvas.drawText(label, left + (width / 2) - 25, top + 40 + txtSizeBig, labelPaint);
            }
            if (showTextTest) {
                prm_canvas.drawText(track.getKey(), left + 10, top + (height / 2) - 15, labelPaint);
                labelPaint.setTextSize(txtSizeSmall);
                pathText = track.getPath();
                // The path wraps into 15-character lines, at most five, and the last line takes
                // the rest. A 40-character path prints characters 0-14, 15-29 and 30-39, and
                // anything past 60 stays on line five.
                if (pathText.length() <= 15) {
                    prm_canvas.drawText(pathText, left + 10, top + (height / 2) + txtSizeSmall, labelPaint);
                } else if (pathText.length() <= 30) {
                    prm_canvas.drawText(pathText.substring(0, 15), left + 10, top + (height / 2) + txtSizeSmall, labelPaint);
                    prm_canvas.drawText(pathText.substring(15, pathText.length()), left + 10, top + (height / 2) + txtSizeSmall * 2, labelPaint);
                } else if (pathText.length() <= 45) {
                    prm_canvas.drawText(pathText.substring(0, 15), left + 10, top + (height / 2) + txtSizeSmall, labelPaint);
                    prm_canvas.drawText(pathText.substring(15, 30), left + 10, top + (height / 2) + txtSizeSmall * 2, labelPaint);
                    prm_canvas.drawText(pathText.substring(30, pathText.length()), left + 10, top + (height / 2) + txtSizeSmall * 3, labelPaint);
                } else if (pathText.length() <= 60) {
                    prm_canvas.drawText(pathText.substring(0, 15), left + 10, top + (height / 2) + txtSizeSmall, labelPaint);
                    prm_canvas.drawText(pathText.substring(15, 30), left + 10, top + (height / 2) + txtSizeSmall * 2, labelPaint);
                    prm_canvas.drawText(pathText.substring(30, 45), left + 10, top + (height / 2) + txtSizeSmall * 3, labelPaint);
                    prm_canvas.drawText(pathText.substring(45, pathText.length()), left + 10, top + (height / 2) + txtSizeSmall * 4, labelPaint);
                } else {
                    prm_canvas.drawText(pathText.substring(0, 15), left + 10, top + (height / 2) + txtSizeSmall, labelPaint);
                    prm_canvas.drawText(pathText.substring(15, 30), left + 10, top + (height / 2) + txtSizeSmall * 2, labelPaint);
                    prm_canvas.drawText(pathText.substring(30, 45), left + 10, top + (height / 2) + txtSizeSmall * 3, labelPaint);
                    prm_canvas.drawText(pathText.substring(45, 60), left + 10, top + (height / 2) + txtSizeSmall * 4, labelPaint);
                    prm_canvas.drawText(pathText.substring(60, pathText.length()), left + 10, top + (height / 2) + txtSizeSmall * 5, labelPaint);
                }
            }
        }

    }

    public void setIndex(Integer index) {

        trackIndex = index;
    }


    /**
     * Null colour or light arguments keep the current values. The shaders are built last because
     * they read the track and both colour indexes set above.
     */
    public void bind(Integer index, Integer dispMode, int bank, int slot, SoundTrack track, Integer prm_colorIndex, Integer prm_colorIndex2, Integer prm_lightMode) {

        tick = 0;
        trackIndex = index;
        displayMode = dispMode;
        this.bank = bank;
        this.slot = slot;
        this.track = track;
        if (prm_colorIndex != null) {
            colorIndex = prm_colorIndex;
        }
        if (prm_colorIndex2 != null) {
            colorIndex2 = prm_colorIndex2;
        }
        if (prm_lightMode != null) {
            lightMode = prm_lightMode;
        }
        initShaders();
        initHoldShader();
    }

    public void trigger(boolean pressed) {

        // Cancelling first keeps a manual trigger from stacking with a scheduled repeat.
        cancelRelease();
        if (cursor.fxEnabled == true && playMode == 2) {
            // The sound item is registered once per pad. After that, each trigger sets velocity 1,
            // plays engine slot trackIndex - 1 and arms a repeat if needed.
            if (started == false) {
                started = true;
                cursor.addSoundItemAt(track.getPosition(), track.getAssetName(), trackIndex - 1);
            }
            track.setVelocity(1);
            cursor.fxEngine.onPlay(trackIndex - 1);
            scheduleRelease();
        } else if (track.getLength() > 0) {

            // Stopping first makes the sound restart from the beginning. pressed chooses looping
            // play over a single shot.
            cursor.getEngine().getSoundManager().stop(track);

            if (pressed == true) {
                cursor.getEngine().getSoundManager().playLoop(track);
            } else {
                cursor.getEngine().getSoundManager().play(track);
            }
        } else {

            // A fade still running from an earlier pause would silence the new start.
            track.cancelFade();
            // Any failure here, including a null player, falls back to loadSound, and its result
            // becomes the new playMode.
            try {
                track.getPlayer().setVolume(volume, volume);
                track.getPlayer().setLooping(pressed);
                track.getPlayer().seekTo(0);
                track.getPlayer().start();
            } catch (Exception e) {
                playMode = cursor.getEngine().loadSound(track, this.trackIndex.intValue(), this.loopMode.intValue());
            }
        }
    }

    /**
     * Appends a translation and always returns true.
     */
    public boolean scrollBy(float offsetX, float offsetY, boolean tick) {

        transform.postTranslate(offsetX, offsetY);
        return true;
    }

    /**
     * The same white-to-dim gradient as dimShader but built from colorIndex2, for draw's
     * useHoldPaint look.
     */
    public void initHoldShader() {

        int dimColor = track.getInactiveColor(colorIndex2);
        holdShader = new RadialGradient(left + width / 2, this.top + height / 2, width / 2, -1, dimColor, Shader.TileMode.CLAMP);
        holdPaint = new Paint();
        holdPaint.setShader(holdShader);
    }

    public void drawHighlight(Canvas prm_canvas, Paint bodyPaint) {

        applyMatrix(prm_canvas, bodyPaint);
        prm_canvas.drawRect(left, top, left + width, top + height, bodyPaint);
    }

    /**
     * A grey bar runs from width / 10 to width - width / 10, and a green fill ends at width *
     * volume - width / 10. With width 100, volume 0.5 fills 10 to 40, and volume 1 fills the whole
     * bar to 90.
     */
    public void drawVolume(Canvas prm_canvas, Paint prm_paint, float volume) {

        prm_paint.setARGB(115, 89, 89, 89);
        prm_canvas.drawRect(left + width / 10, top + height / 10, left + width - (width / 10), top + (height / 7), prm_paint);
        prm_paint.setARGB(250, 153, 204, 102);
        prm_canvas.drawRect(left + width / 10, top + height / 10, left + (width * volume) - (width / 10), top + (height / 7), prm_paint);

    }

    public void randomizeColor() {

        this.red = ((Double) Math.floor(nextRandom() * 100)).intValue();
        this.green = ((Double) Math.floor(nextRandom() * 100)).intValue();
        this.blue = ((Double) Math.floor(nextRandom() * 100)).intValue();
    }

    /**
     * Uses the player's position over its duration, so 1500 of 6000 ms gives 0.25. Without a
     * player it divides the track's velocity by its delay. A player in an illegal state reports 0.
     */
    public float getProgress() {

        float p = 0;
        int t = 0;
        try {
            if (track.getPlayer() != null) {
                p = track.getPlayer().getCurrentPosition();
                t = track.getPlayer().getDuration();
            } else {
                p = track.getVelocity();
                t = track.getDelay();
            }
        } catch (IllegalStateException e) {
            return 0;
        }

        return p / (float) t;
    }

    public Integer getIndex() {

        return trackIndex;
    }

    /**
     * Checks flags 1 through 16 and skips index 0, so the array needs at least 17 entries. Any set
     * flag marks the track looping and paused; no set flag clears both.
     */
    public void updateLoopState() {

        for (int i = 1; i <= 16; i++) {
            if (track.flags[i]) {
                track.setLooping(true);
                track.setPaused(true);
                return;
            }
        }
        track.setLooping(false);
        track.setPaused(false);
    }

    /**
     * Only a held pad in trigger mode 3 repeats. The runnable calls trigger(false), which cancels
     * this handler and schedules the next, so repeats continue every track delay in milliseconds
     * until held is false or cancelRelease runs. new Handler() binds to the calling thread's
     * Looper, so that thread needs one.
     */
    public void scheduleRelease() {

        if (triggerMode == 3 && held) {
            handler = new Handler();
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    if (held == true) {
                        trigger(false);
                    }
                }
            };

            handler.postDelayed(r, track.getDelay());
        }
    }

    public void cancelRelease() {

        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The fx route applies only once started is set. A sound-manager track is stopped, and a
     * player track fades out through startFade(100) instead of stopping.
     */
    public void pausePlayback() {

        if (cursor.fxEnabled && playMode == 2 && started == true) {
            cursor.fxEngine.onPause(trackIndex - 1);
            track.setVelocity(0);
        } else if (track.getLength() > 0) {
            cursor.getEngine().getSoundManager().stop(track);
        } else {
            track.startFade(100);
        }
        cancelRelease();
    }

    /**
     * The fx route here does not check started. The other routes free resources: the sound manager
     * stops and unloads, and a player is paused, stopped and released with each failure ignored.
     * setPlayer(null) runs only if release did not throw.
     */
    public void stopPlayback() {

        if (cursor.fxEnabled && playMode == 2) {
            track.setVelocity(0);
            cursor.fxEngine.onPause(trackIndex - 1);
        } else {
            if (track.getLength() > 0) {
                cursor.getEngine().getSoundManager().stop(track);
                cursor.getEngine().getSoundManager().unload(track.getLength());
            } else {
                try {
                    track.getPlayer().pause();
                    track.getPlayer().stop();
                } catch (Exception e) {
                }
                try {
                    track.getPlayer().release();
                    track.setPlayer(null);
                } catch (Exception e) {
                }
            }
        }
        cancelRelease();
    }
}
