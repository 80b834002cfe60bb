/*
 * Ties the two mode states to the SequencerView and SoundPad they act on, with lastKind carrying
 * the tap's event kind over to the flick step.
 */
package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.main.SequencerView;
import us.welvono.justinbieber.media.SoundPad;

public class ModeTrack extends BaseState {
    long lastKind=-1;
    SequencerView game;
    /**
     * The state fields below are built before this body runs, so game and machine are still null
     * at that point and the states must read them only when handling events.
     */
    public ModeTrack(SequencerView g, SoundPad p) {
        game=g;
        machine=p;
    }

    public StateMachine<Object, NoteEvent>.State firstStep = new ModeFirstStep(this);
    public StateMachine<Object, NoteEvent>.State secondStep = new ModeSecondStep(this);
}
