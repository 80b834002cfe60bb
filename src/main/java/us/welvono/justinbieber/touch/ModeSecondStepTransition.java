/*
 * Ends the mode tap-then-flick cycle. A flick is accepted when its kind equals ModeTrack.lastKind,
 * and handling it clears toggled without rebuilding any shader.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;

/**
 * Returns to firstStep and saves the pads.
 */
class ModeSecondStepTransition extends StateMachine<Object, NoteEvent>.State.Transition {
    final ModeSecondStep step;

    ModeSecondStepTransition(ModeSecondStep modeSecondStep, Object eventClass) {
        modeSecondStep.super(eventClass);
        step=modeSecondStep;
    }

    @Override
    public StateMachine<Object, NoteEvent>.State getTarget() {
        return step.track.firstStep;
    }

    @Override
    public void onEvent(NoteEvent event) {
        onHit(event);
    }

    @Override
    public boolean accepts(NoteEvent event) {
        return matches(event);
    }

    public boolean matches(NoteEvent event){
        // Only the kind is compared, not the pad; with lastKind at its initial -1, only an event
        // of kind -1 would match.
        return (event.getKind()==step.track.lastKind);
    }

    public void onHit(NoteEvent event){
        step.track.machine.toggled= false;
        step.track.game.saveShapesToPreferences();
    }


}
