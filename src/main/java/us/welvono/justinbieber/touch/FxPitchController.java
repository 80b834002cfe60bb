/*
 * Turns the horizontal position of a touch on one pad into an effect amount or a global pitch,
 * chosen by mode. A tap on the pad marks it held, remembers the tap's kind and computes a ratio of
 * the touch's x coordinate to the pad size. Holds of that same kind repeat the computation, and a
 * flick of that kind clears held and goes back to the start state. Mode 1 sends the ratio, scaled
 * to 0–100, to the cursor's effect engine and switches the effect off below 0.1. Mode 2 sets the
 * pitch of all pads on the host and snaps to 50 near the middle.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.HoldEvent;
import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;
import us.welvono.justinbieber.media.Vec2;

public class FxPitchController extends BaseState {
    SequencerView host;
    /**
     * Idle state: it waits for a tap whose target is this controller's pad, then hands over to
     * stopListener.
     */
    public StateMachine<Object, NoteEvent>.State startListener = new State() {
        StateMachine<Object, NoteEvent>.State.Transition tapTransition = new Transition(TapEvent.class) {
            public boolean accepts(NoteEvent event) {
                // This is an identity check, so only taps on this exact pad object start the
                // gesture.
                return event.getTarget() == machine;
            }

            public void onEvent(NoteEvent event) {
                machine.held = true;
                // The kind of the starting tap is stored so that later holds and flicks are
                // matched against it.
                lastId = event.getKind();
                machine.volume = computeRatio(event.getSource(), machine.size);
                // The cast truncates, so a ratio of 0.379 gives 37; a ratio above 1 gives a value
                // above 100.
                int volume = (int) (machine.volume * 100);
                if (mode == 1) {
                    notifyFxValue(volume);

                    // The value has already been sent by this point: a ratio of 0.05 sends 5, then
                    // switches the effect off and stores 0.
                    if (machine.volume < 0.1f) {
                        machine.volume = 0f;
                        notifyFxOff();
                    }
                }
                if (mode == 2) {
                    host.setPitchToAll(volume);
                    // snap to the neutral pitch near the middle
                    if (machine.volume > 0.45f && machine.volume < 0.55f) {
                        machine.volume = 0.5f;
                        host.setPitchToAll(50f);
                    }
                }
            }

            @Override
            public State getTarget() {
                return stopListener;
            }
        };
    };
    /**
     * Active while the touch is held: holds repeat the tap's computation and stay here, and a
     * flick ends the gesture.
     */
    public StateMachine<Object, NoteEvent>.State stopListener = new State() {
        StateMachine<Object, NoteEvent>.State.Transition holdTransition = new Transition(HoldEvent.class) {
            public boolean accepts(NoteEvent event) {
                // Matching compares only the remembered kind and ignores the event's target.
                return event.getKind() == lastId;
            }

            public void onEvent(NoteEvent event) {
                machine.volume = computeRatio(event.getSource(), machine.size);
                int volume = (int) (machine.volume * 100);
                if (mode == 1) {
                    notifyFxValue(volume);

                    if (machine.volume < 0.1f) {
                        machine.volume = 0f;
                        notifyFxOff();
                    }
                }
                if (mode == 2) {
                    host.setPitchToAll(volume);
                    // snap to the neutral pitch near the middle
                    if (machine.volume > 0.45f && machine.volume < 0.55f) {
                        machine.volume = 0.5f;
                        host.setPitchToAll(50f);
                    }
                }
            }

            @Override
            public State getTarget() {
                // Pointing back to the same state keeps further holds flowing through this
                // transition.
                return stopListener;
            }
        };
        StateMachine<Object, NoteEvent>.State.Transition flickTransition = new Transition(
                FlickEvent.class) {
            public boolean accepts(NoteEvent event) {
                return event.getKind() == lastId;
            }

            public void onEvent(NoteEvent event) {
                // Only held is cleared; volume and lastId keep their last values until the next
                // tap.
                machine.held = false;
            }

            @Override
            public State getTarget() {
                return startListener;
            }
        };
    };
    MTCursor cursor;
    /**
     * 1 drives the effect engine, 2 drives pitch; with any other value the handlers only update
     * the stored ratio.
     */
    int mode;
    long lastId = -1;

    public FxPitchController(SequencerView host, MTCursor cursor, SoundPad machine, int mode) {
        super();
        this.cursor = cursor;
        this.host = host;
        this.machine = machine;
        this.mode = mode;
    }

    /**
     * No clamping is done, so a touch beyond the pad or left of it yields a ratio above 1 or below
     * 0; a size of zero yields infinity or NaN.
     */
    private Float computeRatio(Vec2 point, float size) {
        return point.coordX / size;
    }

    /**
     * Both notifiers do nothing when the cursor has no effect engine attached.
     */
    final void notifyFxOff() {
        if (cursor.fxEngine != null) {
            cursor.fxEngine.onFxOff();
        }
    }

    final void notifyFxValue(int value) {
        if (cursor.fxEngine != null) {
            cursor.fxEngine.onFxValue(value);
        }
    }
}
