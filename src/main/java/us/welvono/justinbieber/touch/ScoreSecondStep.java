/*
 * Second score state, holding the transition that takes a FlickEvent of the last tap's kind back
 * to firstStep.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.FlickEvent;
import us.welvono.justinbieber.events.NoteEvent;

class ScoreSecondStep extends StateMachine<Object, NoteEvent>.State {
    final ScoreTrack track;
    ScoreSecondStep(ScoreTrack t) {
        // As in the first step, flickTransition is built before track is set and reads it only on
        // events.
        t.super();
        track=t;
    }
    StateMachine<Object, NoteEvent>.State.Transition flickTransition = new ScoreSecondStepTransition(this, FlickEvent.class);
}
