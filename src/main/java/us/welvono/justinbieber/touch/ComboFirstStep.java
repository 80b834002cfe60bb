/*
 * First combo state, holding the transition that takes a TapEvent on the track's pad to
 * secondStep.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.events.TapEvent;

class ComboFirstStep extends StateMachine<Object, NoteEvent>.State {
    final ComboTrack track;
    ComboFirstStep(ComboTrack t) {
        // Binds this inner State to t; tapTransition is built before track is set, which does no
        // harm because it reads track only when an event arrives.
        t.super();
        track=t;
    }
    StateMachine<Object, NoteEvent>.State.Transition tapTransition = new ComboFirstStepTransition(this, TapEvent.class);
}
