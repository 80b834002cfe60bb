/*
 * On a tap aimed at the combo track's pad, silences that pad, advances its second color index and
 * sets toggled. It then records the event kind, which ComboSecondStepTransition requires before
 * control returns to firstStep.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;

class ComboFirstStepTransition extends StateMachine<Object, NoteEvent>.State.Transition {
    final ComboFirstStep step;

    ComboFirstStepTransition(ComboFirstStep comboFirstStep, Object eventClass) {
        comboFirstStep.super(eventClass);
        step=comboFirstStep;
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
        // Identity comparison, so only the exact SoundPad object the track was built with
        // qualifies.
        return event.getTarget() == step.track.machine;
    }

    // stops the pad's sound and steps the second color index through 0..10, wrapping to 0
    public void onHit(NoteEvent event){
        boolean hit;
         hit=false;
        step.track.game.getSoundManager()
                .stop(step.track.machine.track);
        if(!(step.track.machine.track.getPlayer()==null))
        {
            step.track.machine.track.setMaxVolume(100);
        }
        step.track.machine.held=false;
        // Example: 9 becomes 10, and hit blocks the wrap below in the same call, so the next tap
        // turns 10 into 0; a value above 10 is left as it is.
        if (step.track.machine.colorIndex2<10 && !hit)
        {
            hit=true;
            step.track.machine.colorIndex2++;
        }

        if(step.track.machine.colorIndex2==10 && !hit)
        {
            step.track.machine.colorIndex2=0;
        }
        step.track.machine.toggled=true;
        step.track.lastKind=event.getKind();
    }


}
