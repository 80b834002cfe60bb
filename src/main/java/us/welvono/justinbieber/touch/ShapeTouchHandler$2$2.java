package us.welvono.justinbieber.touch;

import us.welvono.justinbieber.events.NoteEvent;
import us.welvono.justinbieber.media.ActionScheduler;

class ShapeTouchHandler$2$2 extends StateMachine<Object,NoteEvent>.State.Transition
{
	final ShapeTouchHandler$2 outer;
	
	ShapeTouchHandler$2$2(ShapeTouchHandler$2 p0, Object p1) {
		p0.super(p1);
		outer = p0;
	}
	
	@Override
	public StateMachine<Object,NoteEvent>.State getTarget() { return outer.owner.pressWatcher; }
	@Override
	public void onEvent(NoteEvent p0) { this.onRelease((NoteEvent)p0); }
	@Override
	public boolean accepts(NoteEvent e) { return this.matchesPointer((NoteEvent)e); }
	
	public boolean matchesPointer(NoteEvent t) {
            return t.getKind() == outer.owner.touchId; 
        }

        public void onRelease(NoteEvent e) {
            // Modes 1 and 4 stop as soon as the pointer lifts.
            if (outer.owner.machine.triggerMode == 1 || outer.owner.machine.triggerMode == 4) {
                outer.owner.machine.held = false;
                if (outer.owner.machine.loopMode == 0) {
                    ((ActionScheduler)outer.owner.machine).looping = false;
                    ((ActionScheduler)outer.owner.machine).cancelAll();
                }
                else
                    outer.owner.machine.pausePlayback();
            }
            else if (outer.owner.machine.triggerMode == 2) {
                outer.owner.machine.held = false;
                // Mode 2 only stops looping here; it halts fully only if the lift point is past
                // the distance threshold.
                if (outer.owner.machine.loopMode == 0) {
                    ((ActionScheduler)outer.owner.machine).looping = false;
                }
                outer.owner.transitionTo(e);
            }
            // Cleared so the next press records a fresh start point.
            outer.owner.startPoint = null;
        }
}
