package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.ActionScheduler;

class ShapeTouchHandler$1$1 extends StateMachine<Object,NoteEvent>.State.Transition
{
	final ShapeTouchHandler$1 outer;
	
	ShapeTouchHandler$1$1(ShapeTouchHandler$1 p0, Object p1) {
		p0.super(p1);
		outer = p0;
	}
	
	@Override
	public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.releaseWatcher; }
	@Override
	public void onEvent(NoteEvent p0) { this.handlePress((NoteEvent)p0); }
	/**
	 * Only taps whose target is this exact pad instance are accepted.
	 */
	public boolean matchesSelected(NoteEvent e) {
		return e.getTarget() == outer.owner.machine;
	}
	
	public void handlePress(NoteEvent e) {
        // Kept from an earlier press if startPoint was never cleared; the release handler resets
        // it to null.
        if (outer.owner.startPoint == null) 
            outer.owner.startPoint = e.getSource();
        
        // Later drag and release events are matched against this pointer kind.
        outer.owner.touchId =  e.getKind();
        
        // Pads with selectMode 0 clear the last pressed shape instead of setting it.
        outer.owner.host.setLastPressedShape(outer.owner.machine.lightMode > 0 ? outer.owner.machine : null);

		// Modes 1, 2 and 4 play while held; mode 3 toggles on each press.
		if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 2 || outer.owner.machine.triggerMode == 4) {
			outer.owner.machine.held = true;
			outer.owner.host.muteSameGroup(outer.owner.machine);
			// loopMode 0 pads start by enabling looping and scheduling the next random action, not
			// through trigger.
			if (outer.owner.machine.loopMode != 0)
				outer.owner.machine.trigger(false);
			else 
			{
				((ActionScheduler)outer.owner.machine).looping = true;
				((ActionScheduler)outer.owner.machine).nextRandom();
			}
		} else if (outer.owner.machine.triggerMode == 3) {
			// toggles between playing and stopped on each press
			outer.owner.machine.held = !outer.owner.machine.held;
			// A press that turns held off stops the pad here; release does nothing for mode 3.
			if (outer.owner.machine.held == false) {
				if (outer.owner.machine.loopMode == 0) {
					((ActionScheduler)outer.owner.machine).looping = false;
					((ActionScheduler)outer.owner.machine).cancelAll();
				}
				else
					outer.owner.machine.pausePlayback();
	
			} else {
				outer.owner.host.muteSameGroup(outer.owner.machine);
	
				if (outer.owner.machine.loopMode != 0)
					outer.owner.machine.trigger(true);
				else {
					((ActionScheduler)outer.owner.machine).looping = true;
					((ActionScheduler)outer.owner.machine).nextRandom();
				}
			}
		}
    }

	@Override
	public boolean accepts(NoteEvent e) { return this.matchesSelected((NoteEvent)e); }
}
