/*
 * On a tap aimed at the mode track's pad while its loopMode is above zero, pauses the pad's
 * playback and moves displayMode one step along its four-value cycle. It then sets toggled and
 * records the event kind for ModeSecondStepTransition.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;

class ModeFirstStepTransition extends StateMachine<Object, NoteEvent>.State.Transition {
    final ModeFirstStep step;

    ModeFirstStepTransition(ModeFirstStep modeFirstStep, Object eventClass) {
        modeFirstStep.super(eventClass);
        step=modeFirstStep;
    }

    @Override
    public StateMachine<Object, NoteEvent>.State getTarget() {
        return step.track.secondStep;
    }

    @Override
    public void onEvent(NoteEvent event) {
        onHit(event);
    }

    @Override
    public boolean accepts(NoteEvent event) {
        return matches(event);
    }

    public boolean matches(NoteEvent event) {
        // A pad with loopMode 0 or below does not accept taps at all, even when it is the right
        // pad.
        return event.getTarget() == step.track.machine && step.track.machine.loopMode>0;
    }

    // cycles the display mode 0 -> 1 -> 2 -> 3 -> 0
    public void onHit(NoteEvent event){
        boolean hit;
         hit=false;
        step.track.machine.pausePlayback();

        // The hit flag lets only one branch fire per call; without it, 0 would cascade through 1,
        // 2 and 3 and wrap back to 0 within a single tap.
        if(step.track.machine.displayMode==0) {
            hit=true;

            step.track.machine.displayMode=1;
        }

        if(step.track.machine.displayMode==1 && !hit) {

            hit = true;
            step.track.machine.displayMode = 2;
        }

        if(step.track.machine.displayMode==2 && !hit) {
            hit = true;

            step.track.machine.displayMode = 3;
        }


        if (step.track.machine.displayMode == 3 && !hit)
        {
            hit = true;
            step.track.machine.displayMode = 0;
        }

        // Any value outside 0..3, such as -1 or 7, falls through every branch and is reset to 0
        // here.
        if (!hit)
        {
            step.track.machine.displayMode = 0;
        }

        step.track.machine.toggled= true;
        step.track.lastKind=event.getKind();
    }


}
