/*
 * Extends SoundPad to play a timed sequence: nextRandom posts each pad in delayedActions to be
 * triggered, and each pad in delayedStops to be paused, after the delay given by its map key. It
 * also posts a step that calls nextRandom again after loopDelay while looping is true, so the
 * sequence repeats until looping is cleared or cancelAll runs. cancelAll removes every pending
 * post and pauses the pads that were due to be triggered. The track's velocity marks the state: 1
 * while a pass is scheduled and 0 after cancelling.
 */
package us.welvono.justinbieber.media;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import us.welvono.justinbieber.activity.MTCursor;

public class ActionScheduler extends SoundPad {
    public String label2;
    /**
     * Keys are delays in nanoseconds from the start of a pass, converted to milliseconds when
     * posted. Each key holds one pad, so two pads with the same delay cannot both be stored.
     */
    public Map<Long, SoundPad> delayedActions, delayedStops;
    /**
     * Every Handler that nextRandom creates is kept here so that cancelAll can remove its posts.
     */
    public List<Handler> actionHandlers, stopHandlers;
    public long loopDelay; // millis
    public boolean looping;

    public ActionScheduler(MTCursor cursor, int loopMode) {
        super(cursor, 0f, 0f, 0f, 0f, 0f, 0f, 10);
        delayedActions = new HashMap<>();
        delayedStops = new HashMap<>();
        actionHandlers = new ArrayList<>();
        stopHandlers = new ArrayList<>();
        loopDelay = 0L;
        looping = false;
        this.loopMode = loopMode;
    }

    public ActionScheduler(MTCursor cursor, int loopMode, String label) {
        super(cursor, 0f, 0f, 0f, 0f, 0f, 0f, 10);
        delayedActions = new HashMap<>();
        delayedStops = new HashMap<>();
        actionHandlers = new ArrayList<>();
        stopHandlers = new ArrayList<>();
        loopDelay = 0L;
        looping = false;
        this.loopMode = loopMode;
        label2 = label;
        track = new SoundTrack(0, label);
    }

    public void nextRandom() {
        track.setVelocity(1);
        for (Map.Entry<Long, SoundPad> entry : delayedActions.entrySet()) {
            final SoundPad action = entry.getValue();
            // Example: a key of 1500000000 ns becomes a 1500 ms delay, and any remainder below one
            // millisecond is dropped.
            final long delay = TimeUnit.NANOSECONDS.toMillis(entry.getKey());
            Handler handler = new Handler();
            actionHandlers.add(handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cursor.getEngine().muteSameGroup(action);
                    action.trigger(false);
                }
            }, delay);
        }
        for (Map.Entry<Long, SoundPad> entry : delayedStops.entrySet()) {
            final SoundPad action = entry.getValue();
            final long delay = TimeUnit.NANOSECONDS.toMillis(entry.getKey());
            Handler handler = new Handler();
            stopHandlers.add(handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action.pausePlayback();
                }
            }, delay);
        }

        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (looping) {
                    nextRandom();
                }
            }
        }, loopDelay);
        // Adding the loop handler to actionHandlers lets cancelAll stop the next pass as well as
        // the pending triggers.
        actionHandlers.add(delayHandler);
    }

    public void cancelAll() {
        track.setVelocity(0);
        for (Map.Entry<Long, SoundPad> entry : delayedActions.entrySet()) {
            entry.getValue().pausePlayback();
        }
        for (Handler handler : actionHandlers) {
            handler.removeCallbacksAndMessages(null);
        }
        for (Handler handler : stopHandlers) {
            handler.removeCallbacksAndMessages(null);
        }
        actionHandlers.clear();
        stopHandlers.clear();
    }
}
