/*
 * First mode state, holding the transition that takes a TapEvent on the track's pad to secondStep
 * while the pad's loopMode is positive.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;

class ModeFirstStep extends StateMachine<Object, NoteEvent>.State {
    final ModeTrack track;
    ModeFirstStep(ModeTrack t) {
        // Binds this inner State to t; tapTransition is built before track is set.
        t.super();
        track=t;
    }
    StateMachine<Object, NoteEvent>.State.Transition tapTransition = new ModeFirstStepTransition(this, TapEvent.class);
}
