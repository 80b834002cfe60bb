/*
 * Closes the bonus tap-then-flick cycle. An event is accepted only when its kind equals
 * BonusTrack.lastKind, written by the preceding tap, and handling it clears the toggled flag that
 * tap set.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;

/**
 * Returns to firstStep and reinitialises the pad's shaders and saves the pads.
 */
class BonusSecondStepTransition extends StateMachine<Object, NoteEvent>.State.Transition {
    final BonusSecondStep step;

    BonusSecondStepTransition(BonusSecondStep bonusSecondStep, Object eventClass) {
        bonusSecondStep.super(eventClass);
        step=bonusSecondStep;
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
        // Only the kind is compared, not the pad; lastKind starts at -1, so before any tap only an
        // event of kind -1 would match.
        return (event.getKind()==step.track.lastKind);
    }

    public void onHit(NoteEvent event){
        step.track.machine.toggled= false;
        step.track.machine.initShaders();
        step.track.game.saveShapesToPreferences();
    }


}
